/*
 * Unchecked serialization error with an optional cause; catching IllegalArgumentException also
 * catches it.
 */
package app.serialization;

public class SerialException extends IllegalArgumentException {
    public SerialException(String message) {
        super(message);
    }

    public SerialException(String message, Throwable cause) {
        super(message, cause);
    }
}
