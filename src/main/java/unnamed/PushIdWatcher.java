/*
 * Keeps the push id file present: a FileObserver watches its path, and when the file is deleted
 * the watcher rewrites it from GTPushService.clientId and restarts observation. startWatching and
 * stopWatching are guarded by the observer field, so repeated calls create at most one observer
 * and stopping twice is harmless.
 */
package unnamed;

import android.os.FileObserver;

import com.belvatro.android.gt.sdk.push.GTPushService;

public class PushIdWatcher {

    private PushIdFileObserver observer;
    private String watchPath = "" + PushPaths.idFile.getAbsolutePath();
    private int eventMask = 4095;

    public PushIdWatcher() {
        // The default watches only deletions of the id file, replacing the field's initial mask.
        this(PushPaths.idFile.getAbsolutePath(), FileObserver.DELETE | FileObserver.DELETE_SELF);
    }

    public PushIdWatcher(String path, int mask) {
        watchPath = path;
        eventMask = mask;
    }

    public void startWatching() {
        if (observer == null) {
            observer = new PushIdFileObserver(this, watchPath, eventMask);
            observer.startWatching();
        }
    }

    public void onFileEvent(int event, String path) {
        switch (event) {
            case FileObserver.DELETE:
            case FileObserver.DELETE_SELF:
                // id文件被删除时重新写入并重新监听
                if (!StringUtils.isBlank(GTPushService.clientId)) {
                    // Nothing is rewritten while clientId is blank, so a deletion before an id is
                    // known leaves the file missing.
                    String pushId = GTPushService.clientId;
                    LogUtil.printMessage("FILE_PUSH_ID is rebulid!!" + pushId);
                    FileUtils.writeFile(PushPaths.idFile.getAbsolutePath(), pushId);
                    if (observer != null) {
                        observer.stopWatching();
                        // The observer is replaced with one created after the rewrite, so
                        // observation attaches to the recreated file.
                        observer = new PushIdFileObserver(this, watchPath, eventMask);
                        observer.startWatching();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void stopWatching() {
        if (observer != null) {
            observer.stopWatching();
            observer = null;
        }
    }
}
