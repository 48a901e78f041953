/*
 * Annotation kept at runtime, so reflection can read its single discriminator string.
 */
package app.serialization3;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ClassDiscriminator {
    String discriminator();
}
