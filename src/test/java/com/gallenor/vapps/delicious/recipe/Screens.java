package com.gallenor.vapps.delicious.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import recipeserver.RecipeServer;

// Runs the app's screens under Robolectric against the recipe server stand-in (port 80, as the app's URLs say).
public final class Screens {
    /**
     * Shared by every test class in the run; it is started once and replaced only by
     * withServerDown.
     */
    private static RecipeServer server;

    /**
     * Each test class may call this; after the first call the running server is kept, so port 80
     * is never bound twice.
     */
    public static synchronized void startServer() throws IOException {
        if (server == null) {
            server = RecipeServer.start(80);
        }
    }

    // Runs the steps with the stand-in stopped, as when the network fails, and starts it again after them.
    public static synchronized void withServerDown(Runnable steps) throws IOException {
        // Needs startServer first, as server is null until then.
        server.stop();
        try {
            steps.run();
        } finally {
            // The finally block starts a new server even when a step fails, so later tests still
            // find one on port 80.
            server = RecipeServer.start(80);
        }
    }

    // Whether a dialog that a screen showed, such as its wait dialog, is still up.
    public static boolean aDialogIsShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    // Runs the main looper and the app's clock along with real time, for the background work, until the condition holds.
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time: 15 seconds of real waiting, however far the looper's
        // clock has moved.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Each turn moves the looper clock 20 ms and runs what fell due, so delayed posts
            // fire; the condition is checked only after this.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                // The real sleep gives background threads, such as network calls, time to finish
                // and post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // The text of every shown TextView under the root, in layout order, as the eye reads it (trimmed).
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, false);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean onScreen) {
        // A view that is not VISIBLE hides its whole subtree. onScreen is true only from
        // screenTexts, which also drops views with no part inside the window.
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Blank and whitespace-only texts are skipped; buttons and edit fields are TextViews, so
        // their texts count too.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, onScreen);
            }
        }
    }

    // The texts each row of a list shows, those scrolled out of sight too.
    public static List<List<String>> rows(View list) {
        List<List<String>> rows = new ArrayList<>();
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                // A fresh holder is made and bound for each position, so rows never laid out are
                // read as well; the adapter's bind code runs again for each one.
                RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                rows.add(texts(holder.itemView));
            }
        } else {
            // Any list that is not a RecyclerView must be an AdapterView, or this cast throws.
            Adapter adapter = ((AdapterView<?>) list).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // A null convertView makes the adapter build a new view for each position.
                rows.add(texts(adapter.getView(i, null, (ViewGroup) list)));
            }
        }
        return rows;
    }

    /**
     * Gives the index of the first row with a text equal to the given one after trimming, or -1;
     * part of a longer text does not match.
     */
    public static int rowShowing(View list, String text) {
        List<List<String>> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    // Waits until the list shows each text.
    public static void showsAll(View list, String... texts) {
        for (String text : texts) {
            waitUntil(text + " in the list", () -> rowShowing(list, text) >= 0);
        }
    }

    // Scrolls the row of a list or grid that shows the text into sight and taps it, as a finger would.
    public static void clickRow(AdapterView<?> list, String text) {
        int position = rowShowing(list, text);
        if (position < 0) {
            fail("no row shows " + text + " in " + rows(list));
        }
        // setSelection only asks for the scroll; idling the looper lays the list out so the row
        // has a child view.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are numbered from the first visible position: position 12 with 10 first visible
        // is child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // A row with its own listener handles the tap itself; performItemClick would reach only
        // the list's item listener.
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
    }

    // The texts of a screen that are within its window (not on a tab scrolled out of sight).
    public static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, true);
        return texts;
    }

    // Starts the activity that the given one started last, as the system would.
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the shadow's list, so a second follow from
        // the same screen needs a second start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity started from " + from.getClass().getSimpleName());
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
