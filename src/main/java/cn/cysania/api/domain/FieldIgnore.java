/*
 * Runtime-visible marker; a request field marked with ignore=true is not posted.
 */
package cn.cysania.api.domain;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldIgnore {

	boolean ignore() default false;

}
