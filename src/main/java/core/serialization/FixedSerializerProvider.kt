/*
 * Supplies one fixed serializer for every request, with equality and hashing both based on that
 * serializer.
 */
package core.serialization

import kotlinx.serialization.KSerializer

internal class FixedSerializerProvider(private val serializer: KSerializer<*>) : SerializerProvider() {
    /**
     * Type arguments are ignored, so an empty list works.
     */
    override fun serializerFor(typeArgs: List<KSerializer<*>>): KSerializer<*> {
        return serializer
    }

    override fun equals(other: Any?): Boolean {
        return other is FixedSerializerProvider && other.serializer == serializer
    }

    override fun hashCode(): Int {
        return serializer.hashCode()
    }
}
