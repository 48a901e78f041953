package app.serialization;

import app.bookdetails.ChapterLabels;

public class UnknownFieldException extends SerialException {
    /**
     * The message is built from the index and a fixed prefix through ChapterLabels.concat.
     */
    public UnknownFieldException(int idx) {
        super(ChapterLabels.concat(idx, "An unknown field for index "));
    }

    public UnknownFieldException(String message) {
        super(message);
    }
}
