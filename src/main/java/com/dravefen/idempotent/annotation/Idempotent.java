package com.dravefen.idempotent.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通用幂等接口服务
 *
 * 使用泛型程序调用
 *
 * @see com.dravefen.idempotent.service.IdempotentService
 *
 *
 * Sample code:
 *  @Idempotent( idempotentColumns = {"*" }, interfaceName = "createPolicy", prjName = "demo01" )
 * public class StudentServiceImpl implements IStudentService {
 *
 *     @Idempotent( idempotentColumns = { "*" }, interfaceName = "userIdempotent", prjName = "demo01")
 *     @Override
 *     public String saveStudentAddr(String stu_id, String addr) {
 *         return "方法接口幂等性保存 addr:" + addr;
 *     }
 *
 *     @Idempotent( idempotentColumns = {"*"}, interfaceName = "getStudentName", prjName = "demo01" )
 *     @Override
 *     public Student getStudentName(String stu_id) {
 *         Student stu = new Student();
 *         stu.setStu_id(stu_id);
 *         stu.setStu_name("动态代理" + stu_id);
 *         return stu;
 *     }
 * }
 *
 *
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Idempotent {
    // Both names default to empty. The sample sets them on the class and on each method, since the
    // annotation fits either target and is kept at runtime.
    String prjName() default "";
    String interfaceName() default "";
    // The default is a one-element array, not an empty one; the sample passes "*".
    String[] idempotentColumns() default {""};

    /**
     * 方法的所有参数信息都用来保证唯一 ： false
     * 只有idempotent() 到的参数值才是唯一值 ： true
     */
    boolean idempotentParamOnly() default false;

    /**
     * 指定时间多分钟内重复发起请求，才存入操作日志
     */
    int idempotentMinutes() default 0;

    /**
     * 指定出现非幂等访问时的响应策略
     * 1 不做反馈
     * 2 返回上次执行结果
     * 3 把本次执行结果的日志记录返回，包括请求类 请求参数,异常信息，执行结果
     */
    int responseStrategy() default 0;
}
