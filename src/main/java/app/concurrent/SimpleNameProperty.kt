package app.concurrent

import kotlin.jvm.internal.PropertyReference0Impl

/**
 * Property reference returning simple class name from the receiver.
 */
class SimpleNameProperty(
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    descriptor: String,
    flags: Int
) : PropertyReference0Impl(boundReceiver, owner, name, descriptor, flags) {
    /**
     * Returns the receiver's runtime class simple name, e.g. "String".
     */
    override fun get(): Any? {
        return receiver.javaClass.simpleName
    }
}
