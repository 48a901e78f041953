/*
 * Decoder that is also a CompositeDecoder and exposes a kotlinx Json instance via getJson.
 */
package app.serialization3;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;

public interface JsonDecoder extends Decoder, CompositeDecoder {
    kotlinx.serialization.json.Json getJson();
}
