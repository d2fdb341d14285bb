/*
 * Runs the voice recognition dialog from an activity with the voice.text system property setting
 * what is heard. Each run uses a subclass that records only the partial text, registers a listener
 * for the final bundle, shows the dialog and waits for that bundle. Once the bundle arrives, the
 * dialog must already have closed. The heard text must reach both the partial display and the
 * final results in the input and search modes; with no text set, the results carry no recognition
 * key.
 */
package com.baidu.voicerecognition.android.ui;

import static android.speech.SpeechRecognizer.RESULTS_RECOGNITION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.smartcalendar.TestHelp;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A caller opens the voice dialog from its activity; the stand-in recogniser hears the text of voice.text. */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecognitionDialogTest {
    private static final String SPOKEN = "明天上午九点开会";
    /**
     * Last partial text the dialog showed; null if it never showed one.
     */
    private String shown;

    @After
    public void tearDown() throws Exception {
        // Clearing the property makes the next test hear nothing unless it sets the property
        // again.
        System.clearProperty("voice.text");
        TestHelp.freshSingletons();
    }

    /** The caller: opens the dialog in this speech mode, shows the partial text, returns what its listener gets. */
    private Bundle listen(int speechMode) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putInt(SpeechRecognitionDialog.PARAM_SPEECH_MODE, speechMode);
        // The callbacks are abstract hooks of the dialog, so each needs a body; only partial
        // results are recorded, the rest do nothing.
        SpeechRecognitionDialog dialog = new SpeechRecognitionDialog(activity, params) {
            @Override protected void onPartialResults(Bundle partial) {
                shown = partial.getStringArrayList(RESULTS_RECOGNITION).get(0);
            }
            @Override protected void onRecognitionStart() { }
            @Override protected void onPrepared() { }
            @Override protected void onBeginningOfSpeech() { }
            @Override protected void onVolumeChanged(float volume) { }
            @Override protected void onEndOfSpeech() { }
            @Override protected void onFinish(int error, int arg1) { }
            @Override protected void onDismiss() { }
        };
        // A one-element array lets the lambda set the result, since a local captured by a lambda
        // must stay effectively final.
        Bundle[] results = new Bundle[1];
        dialog.setDialogRecognitionListener(bundle -> results[0] = bundle);
        dialog.show();
        TestHelp.waitUntil("the dialog's results", () -> results[0] != null);
        // The listener is reached only after the dialog closes, so a dialog still showing fails
        // here.
        assertFalse(dialog.isShowing());
        return results[0];
    }

    @Test
    public void inInputAndSearchModeTheCallerGetsTheHeardText() throws Exception {
        System.setProperty("voice.text", SPOKEN);
        for (int mode : new int[] {SpeechRecognitionDialog.SPEECH_MODE_INPUT, SpeechRecognitionDialog.SPEECH_MODE_SEARCH}) {
            // Reset for each mode, so the second mode cannot pass on the text shown in the first.
            shown = null;
            assertEquals(Arrays.asList(SPOKEN), listen(mode).getStringArrayList(RESULTS_RECOGNITION));
            assertEquals(SPOKEN, shown);
        }
    }

    @Test
    public void withNothingHeardTheDialogEndsWithNoResult() throws Exception {
        // Without voice.text the final bundle has no RESULTS_RECOGNITION key and no partial text
        // is ever shown.
        assertFalse(listen(SpeechRecognitionDialog.SPEECH_MODE_INPUT).containsKey(RESULTS_RECOGNITION));
        assertNull(shown);
    }
}
