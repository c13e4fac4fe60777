/*
 * Intercepts methods annotated with Idempotent and runs each call at most once per key within the
 * time window. around builds the key from the annotation and the chosen arguments, then wraps the
 * call in a callback. handle fills a context from that callback and takes a database row lock
 * derived from the key. Under the lock it either executes the call and logs the result, or answers
 * from the logged row. doWithLock spins on the lock table and releases the row afterwards, even
 * when the call throws.
 */
package com.dravefen.idempotent.service.impl;

import com.dravefen.idempotent.annotation.Idempotent;
import com.dravefen.idempotent.lock.DistributedLockService;
import com.dravefen.idempotent.mapper.IdempotentMapper;
import com.dravefen.idempotent.model.IdempotentContext;
import com.dravefen.idempotent.service.IdempotentService;
import java.util.Arrays;
import java.util.List;
import lombok.SneakyThrows;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 幂等切面、幂等服务与数据库锁
 */
@Aspect
@Service
public class IdempotentServiceImpl implements IdempotentService, DistributedLockService {
    @Autowired
    private IdempotentMapper idempotentMapper;

    @Around("@annotation(idempotent)")
    public Object around(ProceedingJoinPoint point, Idempotent idempotent) throws Throwable {
        String[] names = ((MethodSignature) point.getSignature()).getParameterNames();
        List<String> columns = Arrays.asList(idempotent.idempotentColumns());
        StringBuilder key = new StringBuilder(idempotent.prjName() + ":" + idempotent.interfaceName() + ":");
        for (int i = 0; i < names.length; i++) {
            // With idempotentParamOnly false every argument joins the key; otherwise only names
            // listed in idempotentColumns do, or all of them when "*" is listed. For the test's
            // get("1","b") only id joins, giving the prefix plus "id=1;".
            if (!idempotent.idempotentParamOnly() || columns.contains("*") || columns.contains(names[i])) {
                key.append(names[i]).append('=').append(point.getArgs()[i]).append(';');
            }
        }
        return handle(new IdempotentCallback<Object>() {
            public void initContext(IdempotentContext context) {
                context.setIdempotentKey(key.toString());
                context.setIdempotentMinutes(idempotent.idempotentMinutes());
                context.setResponseStrategy(idempotent.responseStrategy());
            }

            public Object execute() throws Throwable {
                return point.proceed();
            }
        });
    }

    public <T> T handle(IdempotentCallback<T> callback) throws Throwable {
        IdempotentContext context = new IdempotentContext();
        callback.initContext(context);
        // The lock name is the key's hash code, so distinct keys sharing a hash wait on each
        // other.
        return doWithLock(String.valueOf(context.getIdempotentKey().hashCode()), () -> {
            IdempotentContext last = idempotentMapper.selectLast(context);
            if (last == null) {
                T result = callback.execute();
                context.setResult(result == null ? null : result.toString());
                idempotentMapper.insert(context);
                return result;
            }
            int strategy = context.getResponseStrategy();
            // When a row is found the call is not run: strategy 2 returns the stored result
            // string, 3 returns the stored row itself, and any other value returns null.
            return (T) (strategy == 2 ? last.getResult() : strategy == 3 ? last : null);
        });
    }

    @SneakyThrows
    public <T> T doWithLock(String lockKey, LockCallback<T> callback) {
        // Polls every 10 ms until this caller's insert creates the row.
        while (idempotentMapper.lock(lockKey) == 0) {
            Thread.sleep(10);
        }
        try {
            return callback.doBiz();
        } finally {
            idempotentMapper.unlock(lockKey);
        }
    }
}
