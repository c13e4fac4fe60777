package com.dravefen.idempotent.configuration;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Configuration;

/**
 * Registers every MyBatis mapper interface under com.dravefen.idempotent.mapper as a Spring bean.
 */
@MapperScan(value = "com.dravefen.idempotent.mapper")
@Configuration
public class IdempotentMapperScan {
}
