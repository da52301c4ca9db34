// Stand-in for LitePal (org.litepal), which no registry here serves: marks a model field that is
// kept out of the table.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** True keeps the field out of the table. */
    boolean ignore() default false;
}
