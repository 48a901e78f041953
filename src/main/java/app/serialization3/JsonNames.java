/*
 * Annotation kept at runtime, holding an array of name strings readable through reflection.
 */
package app.serialization3;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonNames {
    String[] names();
}
