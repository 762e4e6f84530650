package us.renbenix.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.interaction.R;
import us.renbenix.weakhandler.WeakHandler;

/** The common dialog shows its texts and hands a button tap to its listener; the weak handler runs what is posted. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void dialogShowsTextsAndRunsButtonListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> taps = new ArrayList<>();
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle("Delete photo");
        dialog.setMessage("The photo will be removed.");
        dialog.setLeftButton("Cancel", v -> taps.add("left"));
        dialog.setRightButton("Delete", v -> {
            taps.add("right");
            dialog.closeDialog();
        });
        dialog.displayDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The photo will be removed.", ((TextView) dialog.findViewById(R.id.dialog_md_message)).getText().toString());

        dialog.findViewById(R.id.dialog_md_rightbtn).performClick();
        assertEquals("[right]", taps.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void weakHandlerRunsPostedWorkAndDropsRemovedWork() {
        WeakHandler handler = new WeakHandler(Looper.getMainLooper());
        final List<String> ran = new ArrayList<>();
        Runnable kept = () -> ran.add("kept");
        Runnable removed = () -> ran.add("removed");
        handler.post(kept);
        handler.postDelayed(removed, 1000);
        handler.removeCallbacks(removed);
        // Posted twice, removed once with a token and once without: neither post runs.
        handler.post(removed);
        handler.post(removed);
        handler.removeCallbacks(removed, null);
        handler.removeCallbacks(removed);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("[kept]", ran.toString());
    }
}
