package app.reader;

/** TTS speech rate change. */
public record SetTtsRate(float rate) implements ReaderEvent {

    /**
     * The rate prints as a float, e.g. 1.5 for 1.5f.
     */
    @Override
    public String toString() {
        return "SetTtsRate(rate=" + rate + ")";
    }
}
