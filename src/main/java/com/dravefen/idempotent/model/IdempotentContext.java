/*
 * Carries one call's key, stringified result, time window and response strategy.
 */
package com.dravefen.idempotent.model;

import lombok.Data;

@Data
public class IdempotentContext {
    private String idempotentKey;
    private String result;
    private int idempotentMinutes;
    private int responseStrategy;
}
