package sojo.mobile.sbh;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import sojo.mobile.sbh.utilities.messages.SBHDisruptiveDialog;

/**
 * Answers the disruptive dialog that an activity started for a result, as a user would: the dialog
 * activity is run, its button clicked, and its result handed back to the activity.
 */
final class Dialogs {

    private Dialogs() {
    }

    /** Returns the dialog's message after clicking the button with the given id. */
    static String answer(Activity owner, int buttonId) {
        ShadowActivity.IntentForResult request = shadowOf(owner).getNextStartedActivityForResult();
        assertNotNull("no dialog was started", request);
        SBHDisruptiveDialog dialog = Robolectric.buildActivity(SBHDisruptiveDialog.class, request.intent).setup().get();
        String message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
        dialog.findViewById(buttonId).performClick();
        shadowOf(owner).receiveResult(request.intent, shadowOf(dialog).getResultCode(), null);
        return message;
    }
}
