/*
 * Checks that MetadataFacet and MetadataFilter go through Gson and back using their own type
 * adapters. The cases are facets of each type, an unknown type read or written as null, incomplete
 * facet entries dropped, filter values held as strings written as their type's number, and an
 * unknown operator rejected.
 */
package com.norratia.android.server.model.sdk.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.util.List;

public class MetadataJsonTest {
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(MetadataFacet.class, MetadataFacet.newTypeAdapter())
            .registerTypeAdapter(MetadataFilter.class, MetadataFilter.newTypeAdapter())
            .create();

    /** Reads JSON, written with ' for ", as type and writes it again. */
    private String again(String json, Class<?> type) {
        // The ' and " swap both ways, so the expected JSON needs no escapes. This only works for
        // values that contain no quote characters.
        return gson.toJson(gson.fromJson(json.replace('\'', '"'), type), type).replace('"', '\'');
    }

    @Test
    public void facetsOfEachTypeGoToJsonAndBack() {
        // writing casts each value to its type's class, so a value read as another class fails
        for (String json : List.of("{'type':'STRING','size':2,'key':'map','values':[{'value':'caves','count':4},{'value':'docks','count':1}]}",
                "{'type':'INTEGER','size':2,'key':'level','values':[{'value':3,'count':4},{'value':5,'count':1}]}",
                "{'type':'DOUBLE','size':2,'key':'speed','values':[{'value':0.5,'count':4},{'value':2.25,'count':1}]}")) {
            assertEquals(json, again(json, MetadataFacet.class));
        }
    }

    @Test
    public void facetWithoutTypeIsNullAndIncompleteEntriesAreSkipped() {
        MetadataFacet<String> untyped = new MetadataFacet<String>();
        untyped.type = null;
        assertEquals("null", gson.toJson(untyped, MetadataFacet.class));
        // An unknown type such as DATE reads as a null facet, which writes as the literal null.
        assertEquals("null", again("{'type':'DATE','key':'day'}", MetadataFacet.class));
        // Entries without a value or a count are dropped. size, absent from the input, is written
        // as 0 and is not counted from the one entry kept.
        assertEquals("{'type':'INTEGER','size':0,'values':[{'value':3,'count':4}]}",
                again("{'type':'INTEGER','values':[{'value':1},{'count':2},{'value':3,'count':4}]}", MetadataFacet.class));
    }

    @Test
    public void filterValueHeldAsStringIsWrittenAndReadAsItsType() {
        MetadataFilter<String> filter = new MetadataFilter<String>();
        filter.type = MetadataType.INTEGER;
        filter.key = "level";
        filter.value = "42";
        String json = gson.toJson(filter, MetadataFilter.class);
        // The INTEGER type sends the string "42" as a bare number. The operator is written as EQ,
        // though this test never sets it.
        assertEquals("{\"type\":\"INTEGER\",\"operator\":\"EQ\",\"key\":\"level\",\"value\":42}", json);
        // This passes only if the value read back is the Integer 42.
        assertEquals(42, gson.fromJson(json, MetadataFilter.class).value);
        assertEquals(json, gson.toJson(gson.fromJson(json, MetadataFilter.class), MetadataFilter.class));
        filter.type = MetadataType.DOUBLE;
        filter.value = "2.5";
        // For DOUBLE the round trip turns the string "2.5" into the Double 2.5.
        assertEquals(2.5, gson.fromJson(gson.toJson(filter, MetadataFilter.class), MetadataFilter.class).value);
    }

    @Test
    public void filterOfUnknownTypeIsNullAndUnknownOperatorThrows() {
        assertEquals("null", again("{'type':'DATE','key':'day'}", MetadataFilter.class));
        // An unknown operator is not read as null, as an unknown type is; it throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> again("{'type':'STRING','operator':'LIKE'}", MetadataFilter.class));
    }
}
