package com.norratia.android.server.model.sdk.metadata;

/**
 * How a filter compares a metadata value with its own; EQ: equal.
 */
public enum MetadataOperator {
    /**
     * A filter naming any other operator fails to read with IllegalArgumentException.
     */
    EQ
}
