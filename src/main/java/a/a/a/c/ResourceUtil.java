package a.a.a.c;

import android.content.Context;

import com.norratia.android.NorratiaConfig;

/**
 * Looks up the SDK's resources by type and name.
 */
public class ResourceUtil {
    /**
     * Gives 0 when no such resource exists; NorratiaConfig's context must be set first.
     */
    public static int getId(String type, String name) {
        Context context = NorratiaConfig.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
