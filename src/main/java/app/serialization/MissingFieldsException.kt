/*
 * Holds the list of missing field names alongside the usual message and cause.
 */
package app.serialization

class MissingFieldsException(val missingFields: ArrayList<String>, message: String?, cause: MissingFieldsException?) : SerialException(message, cause)
