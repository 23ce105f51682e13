/*
 * Resolves resource ids by name through Resources.getIdentifier in the context's own package. Each
 * public method fixes the resource type and delegates to find. The pairs getLayoutId and
 * getLayout, getStringId and getString, and getStyleId and getStyle each do the same lookup.
 */
package unnamed;

import android.content.Context;

/**
 * Resource ids of the share SDK, looked up by name in the app's package; 0 when there is none.
 */
public class ShareResources {

    /**
     * The lookup happens by name at run time, so a resource that is renamed or missing from the
     * build shows up only as a 0 id where it is used, not as a compile error.
     */
    private static int find(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int getLayout(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return find(context, name, "id");
    }

    public static int getDimenId(Context context, String name) {
        return find(context, name, "dimen");
    }

    public static int getIntegerId(Context context, String name) {
        return find(context, name, "integer");
    }

    public static int getStringId(Context context, String name) {
        return find(context, name, "string");
    }

    /**
     * Despite its name, this returns the string resource's id, not its text.
     */
    public static int getString(Context context, String name) {
        return find(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return find(context, name, "style");
    }

    public static int getStyle(Context context, String name) {
        return find(context, name, "style");
    }

    public static int getDrawable(Context context, String name) {
        return find(context, name, "drawable");
    }
}
