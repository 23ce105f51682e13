/*
 * Adapts FileObserver to PushIdWatcher: every event on the watched path is forwarded unchanged to
 * onFileEvent, which decides what to do.
 */
package unnamed;

import android.os.FileObserver;

class PushIdFileObserver extends FileObserver {

    final PushIdWatcher manager;
    String watchPath;

    public PushIdFileObserver(PushIdWatcher mgr, String path, int mask) {
        super(path, mask);
        manager = mgr;
        watchPath = path;
    }

    @Override
    public void onEvent(int event, String path) {
        manager.onFileEvent(event, path);
    }
}
