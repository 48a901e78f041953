package app.serialization;

/**
 * Adds nothing, so this package can name the base type from app.serialization2.
 */
public abstract class SerializerBase extends kotlinx.serialization.internal.AbstractPolymorphicSerializer {
}
