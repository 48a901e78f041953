/*
 * Describes values of an open polymorphic hierarchy rooted at baseClass as two elements, a string
 * "type" and a contextual "value" named after the base class. Only the descriptor and toString are
 * defined here.
 */
package app.serialization

import kotlin.reflect.KClass
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

class BaseClassSerializer(override val baseClass: KClass<*>) : SerializerBase() {

	@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
	private val lazyDescriptor = lazy(LazyThreadSafetyMode.PUBLICATION) {
		buildSerialDescriptor(
			"kotlinx.serialization.Polymorph",
			PolymorphicKind.OPEN
		) {
			element(
				"type", String.serializer()
					.descriptor
			)
			element(
				"value",
				buildSerialDescriptor("kotlinx.serialization.Polymorphic<${baseClass.simpleName}>", SerialKind.CONTEXTUAL)
			)
		}
	}

	override val descriptor: SerialDescriptor
		get() = lazyDescriptor.value

	override fun toString() = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
