/*
 * Converts faceted metadata to and from JSON with Gson. A facet has a key, a size, a value type,
 * and a list of value/count pairs whose Java value class follows that type. Both directions of the
 * adapter from newTypeAdapter switch on the type field to choose between String, Integer and
 * Double values. Reading parses the whole object into a tree first, so fields may come in any
 * order and fields it does not know are ignored.
 */
package com.norratia.android.server.model.sdk.metadata;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MetadataFacet<T> {
    /**
     * Decides both the JSON form of each value and the Java class that read stores; facets built
     * directly in code start as STRING.
     */
    public MetadataType type = MetadataType.STRING;
    public int size = 0;
    public String key;
    /**
     * Each entry's value must be of the class that type names, because write casts it, for example
     * Integer for INTEGER; when the list is null, write leaves out the values array.
     */
    public List<FacetValue<T>> values;

    public static TypeAdapter<MetadataFacet> newTypeAdapter() {
        return new TypeAdapter<MetadataFacet>() {
            @Override
            public void write(JsonWriter out, MetadataFacet value) throws IOException {
                // A facet with no type is written as JSON null, since its values could not be
                // encoded.
                if (value == null || value.type == null) {
                    out.nullValue();
                    return;
                }
                out.beginObject();
                out.name("type").value(value.type.name());
                out.name("size").value(value.size);
                out.name("key").value(value.key);
                if (value.values != null) {
                    out.name("values");
                    out.beginArray();
                    for (Object object : value.values) {
                        FacetValue facetValue = (FacetValue) object;
                        out.beginObject();
                        // Each pair becomes an object with value and count, and the cast follows
                        // type, so an INTEGER pair (7, 2) is written as {"value":7,"count":2}.
                        switch (value.type) {
                            case STRING:
                                out.name("value").value((String) facetValue.value);
                                break;
                            case INTEGER:
                                out.name("value").value(((Integer) facetValue.value).intValue());
                                break;
                            case DOUBLE:
                                out.name("value").value(((Double) facetValue.value).doubleValue());
                                break;
                        }
                        out.name("count").value(facetValue.count);
                        out.endObject();
                    }
                    out.endArray();
                }
                out.endObject();
            }

            @Override
            public MetadataFacet read(JsonReader in) throws IOException {
                MetadataFacet result = null;
                // The tree is built first so that type can be read before values, whatever their
                // order in the input.
                JsonElement root = JsonParser.parseReader(in);
                if (root.isJsonObject()) {
                    JsonObject obj = (JsonObject) root;
                    // Input that is not an object, or that has no type field, gives null.
                    if (obj.has("type")) {
                        MetadataType type;
                        try {
                            type = MetadataType.valueOf(obj.getAsJsonPrimitive("type").getAsString());
                        } catch (IllegalArgumentException e) {
                            // An unknown type name also gives null instead of an exception.
                            return result;
                        }

                        switch (type) {
                            case STRING:
                                result = new MetadataFacet<String>();
                                result.type = type;
                                break;
                            case INTEGER:
                                result = new MetadataFacet<Integer>();
                                result.type = type;
                                break;
                            case DOUBLE:
                                result = new MetadataFacet<Double>();
                                result.type = type;
                                break;
                        }
                        // size is copied from the JSON as given and is not derived from the number
                        // of values.
                        if (obj.has("size")) {
                            result.size = obj.getAsJsonPrimitive("size").getAsInt();
                        }
                        if (obj.has("key")) {
                            result.key = obj.getAsJsonPrimitive("key").getAsString();
                        }
                        // The list is created only when values is present; otherwise it stays
                        // null, and write then leaves it out.
                        if (obj.has("values")) {
                            JsonArray values = obj.getAsJsonArray("values");
                            switch (type) {
                                case STRING:
                                    result.values = new ArrayList<FacetValue<String>>();
                                    break;
                                case INTEGER:
                                    result.values = new ArrayList<FacetValue<Integer>>();
                                    break;
                                case DOUBLE:
                                    result.values = new ArrayList<FacetValue<Double>>();
                                    break;
                            }
                            for (int i = 0; i < values.size(); i++) {
                                JsonObject o = values.get(i).getAsJsonObject();
                                // Entries missing value or count are skipped, so
                                // [{"value":"a","count":3},{"value":"b"}] gives a list with one
                                // pair.
                                if (o.has("value") && o.has("count")) {
                                    switch (type) {
                                        case STRING:
                                            result.values.add(new FacetValue<String>(o.get("value").getAsString(), o.get("count").getAsInt()));
                                            break;
                                        case INTEGER:
                                            // Gson's primitive getters convert numeric strings, so
                                            // a JSON value of "5" becomes the Integer 5 here.
                                            result.values.add(new FacetValue<Integer>(o.get("value").getAsInt(), o.get("count").getAsInt()));
                                            break;
                                        case DOUBLE:
                                            result.values.add(new FacetValue<Double>(o.get("value").getAsDouble(), o.get("count").getAsInt()));
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
                return result;
            }
        };
    }

    /**
     * One distinct facet value, with the number of items that have it.
     */
    public static class FacetValue<T> {
        public T value;
        public int count;

        public FacetValue(T value, int count) {
            this.value = value;
            this.count = count;
        }
    }
}
