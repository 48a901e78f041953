package app.serialization3;

import app.decoding.SerialDecoder;

import kotlinx.serialization.encoding.Decoder;

/**
 * Implementations meet both decoder contracts and add a single accessor.
 */
public interface JsonDecoder extends Decoder, SerialDecoder {
    kotlinx.serialization.json.b_2 getJson();
}
