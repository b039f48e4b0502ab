/*
 * Marks a method parameter with options that are kept at runtime, so reflection can read them on
 * the parameter.
 */
package retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)

public @interface FieldBean {
    boolean parent() default false;
    int parentLevel() default 1;
    boolean encoded() default false;
}
