package com.dravefen.idempotent.lock;

public interface DistributedLockService {
    /**
     * 执行带锁的业务
     * @param lockKey key
     * @param callback bizcallback
     */
    <T> T doWithLock(String lockKey, LockCallback<T> callback);

    interface LockCallback<T> {
        /**
         * doWithLock declares no checked exceptions, so implementations must rethrow any Throwable
         * from here unchecked.
         */
        T doBiz() throws Throwable;
    }
}
