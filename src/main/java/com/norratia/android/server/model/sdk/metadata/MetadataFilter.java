/*
 * Converts a typed metadata filter, made of a key, a comparison operator, a value and a value
 * type, to and from JSON with Gson. The type field decides how write encodes value and which Java
 * class read gives it: String, Integer or Double. read parses the whole object first, so fields
 * can come in any order, and it returns null when there is no usable type.
 */
package com.norratia.android.server.model.sdk.metadata;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class MetadataFilter<T>{
    /**
     * These defaults apply to filters built in code, and the operator default also applies when
     * read finds no operator field.
     */
    public MetadataType type = MetadataType.STRING;
    public MetadataOperator operator = MetadataOperator.EQ;
    public String key;
    public T value;

    public static TypeAdapter<MetadataFilter> newTypeAdapter() {
        return new TypeAdapter<MetadataFilter>() {
            @Override
            public void write(JsonWriter out, MetadataFilter value) throws IOException {
                // A filter with no type is written as JSON null.
                if (value == null || value.type == null) {
                    out.nullValue();
                    return;
                }
                out.beginObject();
                out.name("type").value(value.type.name());
                // operator must be non-null, because its name is taken with no check.
                out.name("operator").value(value.operator.name());
                out.name("key").value(value.key);
                // numeric values, held as strings or read back as numbers, are converted when written
                switch (value.type) {
                    case STRING:
                        // For STRING the value is cast, so it must already be a String or null.
                        out.name("value").value((String)value.value);
                        break;
                    case INTEGER:
                        // "42" and 42 are both written as the number 42. A non-numeric string
                        // throws NumberFormatException.
                        out.name("value").value(Integer.parseInt(String.valueOf(value.value)));
                        break;
                    case DOUBLE:
                        // As with INTEGER, "2.5" and 2.5 are both written as the number 2.5.
                        out.name("value").value(Double.parseDouble(String.valueOf(value.value)));
                        break;
                }
                out.endObject();
            }

            @Override
            public MetadataFilter read(JsonReader in) throws IOException {
                // Numeric values come back as Integer or Double, not String; write takes both.
                MetadataFilter result = null;
                // Parsing into a tree first lets type be read before value.
                JsonElement root = JsonParser.parseReader(in);
                if (root.isJsonObject()) {
                    JsonObject obj = (JsonObject) root;
                    if (obj.has("type")) {
                        MetadataType type;
                        try {
                            type = MetadataType.valueOf(obj.getAsJsonPrimitive("type").getAsString());
                        } catch (IllegalArgumentException e) {
                            // An unknown type name gives null instead of an exception.
                            return result;
                        }
                        switch (type) {
                            case STRING:
                                result = new MetadataFilter<String>();
                                break;
                            case INTEGER:
                                result = new MetadataFilter<Integer>();
                                break;
                            case DOUBLE:
                                result = new MetadataFilter<Double>();
                                break;
                        }
                        result.type = type;
                        // Without an operator field, the EQ default stays.
                        if (obj.has("operator")) {
                            // A name that is not a MetadataOperator constant makes valueOf throw
                            // IllegalArgumentException, and this method does not catch it.
                            result.operator = MetadataOperator.valueOf(obj.getAsJsonPrimitive("operator").getAsString());
                        }
                        if (obj.has("key")) {
                            result.key = obj.getAsJsonPrimitive("key").getAsString();
                        }
                        // Without a value field, value stays null.
                        if (obj.has("value")) {
                            switch (type) {
                                case STRING:
                                    result.value = obj.getAsJsonPrimitive("value").getAsString();
                                    break;
                                case INTEGER:
                                    result.value = obj.getAsJsonPrimitive("value").getAsInt();
                                    break;
                                case DOUBLE:
                                    result.value = obj.getAsJsonPrimitive("value").getAsDouble();
                                    break;
                            }
                        }
                    }
                }
                return result;
            }
        };
    }
}
