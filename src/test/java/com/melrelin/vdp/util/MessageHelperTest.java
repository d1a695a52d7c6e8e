/*
 * Checks MessageHelper's on-screen messages in a bare Robolectric activity. Each show call
 * replaces helper.crouton, the AppMsg being displayed, and the tests read that field after idling
 * the main looper, because showing and hiding run as queued main-thread work. An error stays up
 * until its remove button is clicked, a later message hides the earlier one, and a message given a
 * view group is added to that group.
 */
package com.melrelin.vdp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.melrelin.vdp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageHelperTest {

    private Activity activity;
    private MessageHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new MessageHelper(activity);
    }

    /**
     * Idles the main looper for one simulated second so that queued show and hide work runs before
     * the next assertion.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads the text the message shows from the standard message TextView inside its view.
     */
    private static String text(AppMsg msg) {
        return ((TextView) msg.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void errorStaysUntilItsRemoveButtonDismissesIt() {
        helper.showError("Payment failed");
        settle();
        AppMsg shown = helper.crouton;
        assertTrue(shown.isShowing());
        assertEquals("Payment failed", text(shown));

        // Thirty simulated seconds pass, so a message that timed out within that time would no
        // longer be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue("a sticky error does not time out", shown.isShowing());

        shown.getView().findViewById(R.id.remove_btn).performClick();
        settle();
        assertFalse(shown.isShowing());
    }

    @Test
    public void aNewMessageReplacesTheOneShown() {
        helper.showInfo("Downloading");
        settle();
        AppMsg first = helper.crouton;
        assertTrue(first.isShowing());

        helper.showWarning("Connection lost");
        settle();
        assertFalse(first.isShowing());
        assertTrue(helper.crouton.isShowing());
        assertEquals("Connection lost", text(helper.crouton));
    }

    @Test
    public void aMessageAttachedToAGroupIsShownInIt() {
        FrameLayout group = new FrameLayout(activity);
        activity.setContentView(group);
        helper.show("Saved", 0, 2, false, true, group);
        settle();
        assertSame(group, helper.crouton.getView().getParent());
    }
}
