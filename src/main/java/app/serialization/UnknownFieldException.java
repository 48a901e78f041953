package app.serialization;

public class UnknownFieldException extends SerialException {
    /**
     * The message is built from the index and a fixed prefix by string concatenation.
     */
    public UnknownFieldException(int index) {
        super("An unknown field for index " + index);
    }

    public UnknownFieldException(String message) {
        super(message);
    }
}
