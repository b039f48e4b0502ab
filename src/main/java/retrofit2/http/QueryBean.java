/*
 * Marks a method parameter with options that can be read at runtime; every option has a default,
 * so a bare use takes the values written here.
 */
package retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface QueryBean {
    boolean parent() default false;
    //设置父级层数 ，默认为1 ，父类的父类为2 依此类推 ~
    int parentLevel() default 1;
    boolean encoded() default false;
}
