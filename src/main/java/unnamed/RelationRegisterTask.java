/*
 * HTTP task for the alias registration request. On success it sets "isRelationed" in the default
 * shared preferences, and PushHelper.bindAliasWithCallback checks that flag to avoid registering
 * again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

class RelationRegisterTask extends HttpRequestTask {

    private final Context context;

    RelationRegisterTask(String url, Context context) {
        super(url);
        this.context = context;
    }

    @Override
    protected void onSuccess(Map result) {
        if (this.context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isRelationed", true);
            // commit writes to storage before it returns.
            editor.commit();
        }

    }
}
