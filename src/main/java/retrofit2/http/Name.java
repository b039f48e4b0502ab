/*
 * Marks a field with one required string, kept at runtime; with no default, every use must give
 * the value.
 */
package retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//这个参数是让键值去覆盖实例对象对应的 字段属性
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Name  {
    String value();
}
