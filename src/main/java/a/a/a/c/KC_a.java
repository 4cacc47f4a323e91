package a.a.a.c;

import android.content.Context;

import com.norratia.android.NorratiaConfig;

/**
 * Looks up the SDK's resources by type and name.
 */
public class KC_a {
    public static int a(String type, String name) {
        Context context = NorratiaConfig.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
