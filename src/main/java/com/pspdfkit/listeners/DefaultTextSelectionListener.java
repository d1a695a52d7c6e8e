/*
 * An action mode is started when a selection begins and finished when it ends. Each menu click
 * reads the fragment's current selection, acts on it and then clears the selection. The actionMode
 * field tracks whether this listener's mode is showing. It is cleared before the mode is finished
 * from this side, so that onDestroyActionMode clears the selection only when the mode was closed
 * some other way.
 */
package com.pspdfkit.listeners;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.pspdfkit.R;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.text.SpeakFunction;
import com.pspdfkit.framework.text.TtsCall;
import com.pspdfkit.framework.text.TtsSubscriber;
import com.pspdfkit.ui.PSPDFKitFragment;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The viewer activity's selection handling: while text is selected an action mode offers copy,
 * share and speak for the fragment's selected text.
 */
public class DefaultTextSelectionListener implements TextSelectionListener, ActionMode.Callback {
    /**
     * Item ids shared by onCreateActionMode and the switch in onActionItemClicked.
     */
    static final int MENU_COPY = 1;
    static final int MENU_SHARE = 2;
    static final int MENU_SPEAK = 3;

    private final Activity activity;
    private final PSPDFKitFragment fragment;
    /**
     * Non-null only while a mode started here is showing.
     */
    private ActionMode actionMode;

    public DefaultTextSelectionListener(Activity activity, PSPDFKitFragment fragment, int iconsColor) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public boolean onTextSelectionStarted(PSPDFDocument document, int page, int startIndex, int endIndex) {
        // A selection start while the mode is already showing reuses it rather than stacking a
        // second one.
        if (actionMode == null) {
            actionMode = activity.startActionMode(this);
        }
        return true;
    }

    @Override
    public void onTextSelectionChanged(PSPDFDocument document, int page, int startIndex, int endIndex) {
    }

    @Override
    public void onTextSelectionEnded(int page) {
        if (actionMode != null) {
            // The field is nulled before finish, because finish leads to onDestroyActionMode,
            // which then sees null and does not clear a selection that has already ended.
            ActionMode mode = actionMode;
            actionMode = null;
            mode.finish();
        }
    }

    /** Puts the text on the clipboard. */
    public void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("PSPDFKit", text));
    }

    /** Offers the text to other apps. */
    public void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A chooser with no title, so the user picks the receiving app each time.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** Reads the text aloud; the engine is shut down when it is done. */
    public void speak(String text) {
        // Defer postpones creating the engine until subscription, which subscribeOn moves to the
        // io scheduler.
        Observable.defer(new TtsCall(activity.getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .flatMap(new SpeakFunction(text))
                .subscribe(new TtsSubscriber());
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(0, MENU_COPY, 0, android.R.string.copy);
        menu.add(0, MENU_SHARE, 0, R.string.pspdf__action_share);
        menu.add(0, MENU_SPEAK, 0, R.string.pspdf__action_speak);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the system the menu built in onCreateActionMode needs no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Read at click time, so the action uses the selection as it is now.
        String text = fragment.getSelectedText();
        switch (item.getItemId()) {
            case MENU_COPY:
                copy(text);
                break;
            case MENU_SHARE:
                share(text);
                break;
            case MENU_SPEAK:
                speak(text);
                break;
            default:
                // Unknown ids are left unhandled and the selection is kept.
                return false;
        }
        fragment.clearTextSelection();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Reached with the field set only when the mode closed without onTextSelectionEnded, so
        // the selection is cleared here to match.
        if (actionMode != null) {
            actionMode = null;
            fragment.clearTextSelection();
        }
    }
}
