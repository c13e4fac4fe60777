/*
 * Spring Boot test checking that a repeat call whose key arguments match returns the first logged
 * result instead of running again.
 */
package com.dravefen.idempotent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dravefen.idempotent.annotation.Idempotent;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.stereotype.Service;

@SpringBootTest
@SpringBootApplication
class IdempotentTest {
    @Service
    static class StudentService {
        @Idempotent(idempotentColumns = "id", idempotentParamOnly = true, idempotentMinutes = 1, responseStrategy = 2)
        public String get(String id, String addr) {
            return id + addr;
        }
    }

    @Autowired
    StudentService studentService;

    @Test
    void repeatAnswersFirstResult() {
        assertEquals("1a", studentService.get("1", "a"));
        // addr is left out of the key, so this matches the first call within one minute and
        // strategy 2 returns "1a".
        assertEquals("1a", studentService.get("1", "b"));
        assertEquals("2b", studentService.get("2", "b"));
    }
}
