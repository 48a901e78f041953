/*
 * Record event whose toString prints the pitch as SetTtsPitch(pitch=...).
 */
package app.reader;

/** TTS pitch change. */
public record SetTtsPitch(float pitch) implements ReaderEvent {

    @Override
    public String toString() {
        return "SetTtsPitch(pitch=" + pitch + ")";
    }
}
