package app.serialization;
import app.bookdetails.SharedHelpers;

public class UnknownFieldException extends SerialException {
    /**
     * The message is built from the index and a fixed prefix by string concatenation.
     */
    public UnknownFieldException(int idx) {
        super("An unknown field for index " + idx);
    }

    public UnknownFieldException(String message) {
        super(message);
    }
}
