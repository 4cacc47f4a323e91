package com.b.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

/**
 * Reads the next JSON value of a reader as a tree.
 */
public class KC_a {
    public JsonElement a(JsonReader in) {
        return JsonParser.parseReader(in);
    }
}
