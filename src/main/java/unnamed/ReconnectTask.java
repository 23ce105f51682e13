/*
 * Runnable that just calls GTPushService.triggerStart for the given service, for use where a task
 * is expected.
 */
package unnamed;

import com.belvatro.android.gt.sdk.push.GTPushService;

public class ReconnectTask implements Runnable {

    final GTPushService service;

    public ReconnectTask(GTPushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        GTPushService.triggerStart(service);
    }
}
