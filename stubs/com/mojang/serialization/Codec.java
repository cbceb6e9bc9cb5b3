// Plain stand-in for DataFixerUpper's Codec: decodes a value from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    A parse(JsonElement input);

    /** A codec for a value that has no fields: any input decodes to it. */
    static <A> Codec<A> unit(A value) {
        return input -> value;
    }
}
