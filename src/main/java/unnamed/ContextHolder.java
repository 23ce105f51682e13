package unnamed;

import android.content.Context;

/**
 * Keeps the application context of the push service.
 */
public class ContextHolder {
    static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
