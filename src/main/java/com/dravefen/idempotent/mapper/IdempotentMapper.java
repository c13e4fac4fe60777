/*
 * MyBatis SQL for idempotency: results logged per key in idempotent_log, plus a row-based lock in
 * idempotent_lock.
 */
package com.dravefen.idempotent.mapper;

import com.dravefen.idempotent.model.IdempotentContext;
import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;

public interface IdempotentMapper {
    /**
     * A zero idempotentMinutes matches a row of any age; otherwise only rows created within that
     * many minutes count, e.g. 1 keeps rows newer than one minute.
     */
    @Select("select * from idempotent_log where idempotentKey = #{idempotentKey} and (#{idempotentMinutes} = 0"
            + " or createTime > timestampadd(minute, -#{idempotentMinutes}, now())) limit 1")
    IdempotentContext selectLast(IdempotentContext context);

    @Insert("insert into idempotent_log values (#{idempotentKey}, #{result}, now())")
    int insert(IdempotentContext context);

    /**
     * Returns 0 when the row already exists, which doWithLock treats as the lock being held.
     */
    @Insert("insert ignore into idempotent_lock values (#{lockKey})")
    int lock(String lockKey);

    @Delete("delete from idempotent_lock where lockKey = #{lockKey}")
    int unlock(String lockKey);
}
