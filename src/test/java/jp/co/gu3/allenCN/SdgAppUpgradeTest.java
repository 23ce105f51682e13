/*
 * Tests the SdgAppUpgrade start-up gate against a local UpdateServer whose latest, forced and apk
 * fields set what the gate finds. With no newer version the gate starts Allen and finishes. A
 * newer version raises a dialog; accepting it downloads the package with a progress bar and
 * launches the installer, and a damaged download shows an error status instead. tearDown returns
 * latest and forced to their defaults after each test.
 */
package jp.co.gu3.allenCN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;
import jp.co.gu3.sword.Allen;
import jp.co.gu3.sword.RunApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class SdgAppUpgradeTest {
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        RunApp.host();
        server = UpdateServer.start();
    }

    @After
    public void tearDown() {
        // Later tests expect an up-to-date server unless they change these fields themselves.
        server.latest = "1.0";
        server.forced = false;
    }

    @Test
    public void upToDateStartsTheGame() {
        SdgAppUpgrade gate = Robolectric.buildActivity(SdgAppUpgrade.class).setup().get();
        assertEquals(gate.getString(R.string.strAlreadyNewest),
                ((TextView) gate.findViewById(R.id.upgradeStatusText)).getText().toString());
        assertEquals(Allen.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void optionalUpdateAsksDownloadsWithProgressAndInstalls() throws Exception {
        server.latest = "1.1";
        SdgAppUpgrade gate = Robolectric.buildActivity(SdgAppUpgrade.class).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The test expects the prompt used for a download over mobile data.
        assertEquals("on mobile data", gate.getString(R.string.strUpgradeMobile), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ProgressBar bar = gate.findViewById(R.id.upgrade_progress);
        Intent[] installer = new Intent[1];
        // A one-element array lets the lambda store the started intent, since lambdas can only
        // capture effectively final locals.
        assertTrue(RunApp.pumpUntil(() -> (installer[0] = shadowOf(gate).getNextStartedActivity()) != null, 10000));
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The download is saved as allen-1.1.apk in an SdgUpgrade folder and opened as a package
        // archive.
        assertTrue(installer[0].getDataString().endsWith("/SdgUpgrade/allen-1.1.apk"));
        // A short pump lets the last progress and status updates land before they are checked.
        RunApp.pumpUntil(() -> false, 100);
        assertEquals(100, bar.getProgress());
        assertEquals("下载完成，正在安装", ((TextView) gate.findViewById(R.id.upgrade_check_status)).getText().toString());
    }

    @Test
    public void forcedUpdateAsksAndABrokenDownloadShowsItsError() throws Exception {
        server.latest = "2.0";
        server.forced = true;
        SdgAppUpgrade gate = Robolectric.buildActivity(SdgAppUpgrade.class).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // A forced update uses its own prompt message.
        assertEquals(gate.getString(R.string.strUpgrade2), shadowOf(ask).getMessage().toString());
        // A 10-byte package makes the download fail, and the status must show the upgrade error
        // followed by the download-failed text.
        server.apk = new byte[10];
        try {
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TextView status = gate.findViewById(R.id.upgrade_check_status);
            assertTrue(RunApp.pumpUntil(() -> status.getText().toString().equals(
                    gate.getString(R.string.gl_upgrade_error) + ": [下载更新文件出错]"), 10000));
        } finally {
            // The usual 64 KiB package is restored even if the wait fails, so other tests download
            // normally.
            server.apk = new byte[64 * 1024];
        }
    }
}
