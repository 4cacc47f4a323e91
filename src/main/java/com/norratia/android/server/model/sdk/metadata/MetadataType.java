package com.norratia.android.server.model.sdk.metadata;

/**
 * The type of a metadata value.
 */
public enum MetadataType {
    /**
     * A type name outside these makes a facet or filter read as null.
     */
    STRING, INTEGER, DOUBLE
}
