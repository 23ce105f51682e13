/*
 * Looks up resource ids by name in the calling app's own package, for layouts, drawables and view
 * ids, via Resources.getIdentifier. getIdentifier returns 0 when no resource of that name and type
 * exists, so callers must check for 0 before inflating a layout or finding a view.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtils {
    public static int getLayoutId(Context context, String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return resources.getIdentifier(name, "layout", packageName);
    }

    public static int getDrawableId(Context context, String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return resources.getIdentifier(name, "drawable", packageName);
    }

    public static int getViewId(Context context, String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return resources.getIdentifier(name, "id", packageName);
    }
}
