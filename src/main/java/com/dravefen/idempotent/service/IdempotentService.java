/*
 * Declares a service whose generic handle takes a callback that fills an IdempotentContext and
 * runs the work.
 */
package com.dravefen.idempotent.service;

import com.dravefen.idempotent.model.IdempotentContext;

/**
 * 通用幂等服务接口
 */
public interface IdempotentService {
    <T> T handle(IdempotentCallback<T> callback) throws Throwable;

    interface IdempotentCallback<T> {
        void initContext(IdempotentContext context);

        /**
         * Returns the same T that handle returns.
         */
        T execute() throws Throwable;
    }
}
