/*
 * Robolectric tests drive the update check from the settings screen, the about screen and the
 * launch of MainActivity, and assert on the check button's state, toasts, the offer dialog and the
 * downloaded file. The server answers come from StandInServerRule. The first test writes its own
 * update.tsv into the rule's data directory, the third breaks the network, and the others use the
 * data the rule already provides. Background work is awaited with TestHelp.waitUntil instead of
 * being assumed done.
 */
package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.widget.UpdateDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check against the stand-in server: by hand in settings and about, and at launch with "ignore this version". */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Tests control what the update check answers by writing files into this rule's dataDir, as
     * the first test does with update.tsv.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void freshState() throws Exception {
        // Runs after every test so that singletons obtained with getInstance, such as
        // AppPreferences, start the next test afresh.
        TestHelp.freshSingletons();
    }

    @Test
    public void theAppsOwnVersionIsAnsweredWithNoNewerVersion() throws Exception {
        // A header naming the tab-separated columns and one row for the app's package with vercode
        // 1, which the not_find_high_version toast asserted below shows is not above the installed
        // version.
        Files.write(new File(server.dataDir(), "update.tsv").toPath(), ("package\tvercode\tvername\tchangelog\tfile\tsname\n"
                + "com.baidu.smartcalendar\t1\t1.0\t<p>首个版本</p>\tsmartcalendar-1.1.apk\t智能日历\n").getBytes(StandardCharsets.UTF_8));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView check = (TextView) settings.findViewById(R.id.checkupdate_view);
        check.performClick();
        // While the request runs, the button is disabled and shows the checking text.
        assertFalse(check.isEnabled());
        assertEquals(settings.getString(R.string.update_checking), check.getText().toString());
        // The answer arrives off the main thread, so the test polls until the button is enabled
        // again before checking its restored label and the toast.
        TestHelp.waitUntil("the answer", check::isEnabled);
        assertEquals(settings.getString(R.string.check_new_version), check.getText().toString());
        assertEquals(settings.getString(R.string.not_find_high_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOffersTheNewerVersionAndDownloadsItWithProgress() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.about_view).performClick();
        // The about entry starts AboutActivity by intent; Robolectric records it instead of
        // launching it, so the test builds the activity from that same intent.
        Intent next = shadowOf(settings).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        about.findViewById(R.id.about_checkupdate_button).performClick();
        // updateDialog only exists after the server has answered, so both the null check and
        // isShowing are polled.
        TestHelp.waitUntil("the offer", () -> about.updateDialog != null && about.updateDialog.isShowing());
        TextView changelog = (TextView) about.updateDialog.findViewById(R.id.update_changelog);
        assertTrue(changelog.getText().toString().contains("新增封面故事分享"));
        // The about screen offers no "ignore": its button starts the download.
        assertEquals(View.GONE, about.updateDialog.findViewById(R.id.update_ignore_tv).getVisibility());
        // Clicking the bottom control starts the download, and progressDialog is already showing
        // right after the click, before the download finishes.
        about.updateDialog.findViewById(R.id.update_botom_ctrl).performClick();

        assertTrue(about.progressDialog.isShowing());
        String done = "smartcalendar-1.1.apk " + about.getString(R.string.download_success);
        // The download counts as finished once the progress message reads the file name followed
        // by the success text; the progress is then 100.
        TestHelp.waitUntil("the download", () -> done.equals(shadowOf(about.progressDialog).getMessage().toString()));
        assertEquals(100, about.progressDialog.getProgress());
        File apk = new File(about.getExternalFilesDir(null), "smartcalendar-1.1.apk");
        // Equal lengths show that the whole file served from files/ in the data directory reached
        // the app's external files directory.
        assertEquals(new File(server.dataDir(), "files/smartcalendar-1.1.apk").length(), apk.length());
    }

    @Test
    public void aFailedCheckRestoresTheButtonAndSaysSo() throws Exception {
        // Binding port 0 takes a free port, and closing it at once leaves a port with no listener;
        // requests routed through that proxy port then fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView check = (TextView) about.findViewById(R.id.about_checkupdate_button);
        check.performClick();
        assertFalse(check.isEnabled());
        // On failure the button comes back enabled with its normal label, and the network error
        // toast is shown.
        TestHelp.waitUntil("the failure", check::isEnabled);
        assertEquals(about.getString(R.string.check_new_version), check.getText().toString());
        assertEquals(about.getString(R.string.network_data_error_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVersionIgnoredAtLaunchIsNotOfferedAgain() throws Exception {
        // educated_version 1 takes MainActivity past its intro so that the launch-time offer
        // dialog can appear.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putInt("educated_version", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Advances the main looper's clock by 2100 ms so that tasks posted with a delay during
        // launch run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        TestHelp.waitUntil("the offer", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        TextView ignore = (TextView) offer.findViewById(R.id.update_ignore_tv);
        assertEquals(View.VISIBLE, ignore.getVisibility());
        // Ticking ignore turns the bottom control into a close button, which is checked next.
        ignore.performClick();
        TextView button = (TextView) offer.findViewById(R.id.update_botom_ctrl);
        assertEquals(offer.getContext().getString(R.string.update_close), button.getText().toString());
        button.performClick();
        assertFalse(offer.isShowing());
        // Closing the offer with ignore ticked stores the offered version code, "2", under the key
        // ignore in the default shared preferences.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("ignore", null));

        // A second launch gets an answer whose mStatus is "0", and the latest dialog is still the
        // first offer, so no new offer was shown.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        TestHelp.waitUntil("the second answer", () -> again.clientUpdateInfo != null);
        assertEquals("0", again.clientUpdateInfo.mStatus);
        assertSame(offer, ShadowDialog.getLatestDialog());
    }
}
