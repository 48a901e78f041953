/*
 * Final subclass of AbstractJsonTreeDecoder; its constructor passes the event and element through
 * unchanged.
 */
package app.serialization3;

import core.serialization.JsonElement;

public final class JsonTreeDecoderImpl extends AbstractJsonTreeDecoder {
    public JsonTreeDecoderImpl(SimpleEvent simpleEvent, JsonElement jsonElement) {
        super(simpleEvent, jsonElement);
    }
}
