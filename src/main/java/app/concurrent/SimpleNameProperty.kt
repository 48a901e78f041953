package app.concurrent

import kotlin.jvm.internal.w_2

/**
 * Property reference returning simple class name from the receiver.
 */
class SimpleNameProperty(
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    descriptor: String,
    flags: Int
) : w_2(boundReceiver, owner, name, descriptor, flags) {
    /**
     * Returns the receiver's runtime class simple name, e.g. "String".
     */
    override fun get(): Any? {
        return receiver.javaClass.simpleName
    }
}
