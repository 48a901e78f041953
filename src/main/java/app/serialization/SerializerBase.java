package app.serialization;

/**
 * Adds nothing; Kotlin serializers of this package extend kotlinx's internal
 * AbstractPolymorphicSerializer through it.
 */
public abstract class SerializerBase extends kotlinx.serialization.internal.AbstractPolymorphicSerializer {
}
