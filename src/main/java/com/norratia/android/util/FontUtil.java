package com.norratia.android.util;

import android.graphics.Typeface;

import com.norratia.android.NorratiaConfig;

import java.lang.reflect.Field;

public class FontUtil {
    /**
     * Loads the font assetName from the SDK context's assets into Typeface's static field
     * fieldName, so that text in that family uses it.
     */
    public static void setFont(String fieldName, String assetName) throws ReflectiveOperationException {
        // Throws when the asset is missing; the field must be static, as set passes null for the
        // owner.
        Typeface typeface = Typeface.createFromAsset(NorratiaConfig.getContext().getAssets(), assetName);
        Field field = Typeface.class.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, typeface);
    }
}
