/*
 * Signals a rejected serializer argument as an IllegalArgumentException carrying a message.
 */
package core.serialization

internal class SerializerArgumentException(message: String) : IllegalArgumentException(message)
