/*
 * Marks a method parameter with options that can be read at runtime; it has a named encoding
 * string instead of an encoded switch.
 */
package retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface PartBean {
    boolean parent() default false;
    int parentLevel() default 1;

    //自定义编码类型 , 默认为 binary
    String encoding() default "binary";
}
