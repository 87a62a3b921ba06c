/*
 * Robolectric tests of the palette editor activity, which opens a stored palette named Sunset with
 * three colour stops, shown both as list rows and as a gradient. Helpers open the activity, reach
 * its adapter, run the main looper so the list lays out before rows are read, and click views by
 * id. The tests cover adding stops, picking a colour, saving, resetting, deleting and ending a
 * refresh.
 */
package app.palette;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.zirodiv.android.FireCamera.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaletteEditorTest {
    /**
     * The stops of the stored palette in list order, which are also the gradient's colours.
     */
    static final int[] BUILT_IN = {0xFFFF5722, 0xFFFFC107, 0xFF3F51B5};

    static PaletteEditorActivity open() {
        return Robolectric.buildActivity(PaletteEditorActivity.class).setup().get();
    }

    static GradientAdapter adapter(PaletteEditorActivity activity) {
        return (GradientAdapter) activity.editor.getGradientAdapter();
    }

    /** Lets the list lay out its rows again. */
    static RecyclerView rows(PaletteEditorActivity activity) {
        // Running 100 ms of the main looper lets posted layout passes finish, so rows read
        // afterwards match the adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.editor.mDragListView.getRecyclerView();
    }

    static String hex(RecyclerView rows, int position) {
        // Child index equals adapter position only while every row is laid out and the list is not
        // scrolled, as with these short lists.
        return ((TextView) rows.getChildAt(position).findViewById(R.id.text)).getText().toString();
    }

    static void click(PaletteEditorActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void openShowsTheStoredPalette() {
        PaletteEditorActivity activity = open();
        assertEquals("Sunset", activity.editor.nameField.getText().toString());
        RecyclerView rows = rows(activity);
        assertEquals(3, rows.getChildCount());
        assertEquals("#ffffc107", hex(rows, 1));
        assertArrayEquals(BUILT_IN, ((GradientDrawable) activity.editor.gradientView.getDrawable()).getColors());
    }

    @Test
    public void addStopUpToTen() {
        PaletteEditorActivity activity = open();
        click(activity, R.id.addStopButton);
        // A new stop is appended in yellow after the three stored ones.
        assertEquals(Color.YELLOW, adapter(activity).getColors()[3]);
        // Ten more clicks try to reach 14 stops; the count stops at 10 and the last click shows
        // the limit toast.
        for (int i = 0; i < 10; i++)
            click(activity, R.id.addStopButton);
        assertEquals(10, adapter(activity).getItemCount());
        assertEquals("Up to ten stops are allowed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapStopPicksItsColour() {
        PaletteEditorActivity activity = open();
        // Swapping the first two stops puts BUILT_IN[0] at position 1. The blue pick then replaces
        // it, and the expected order is BUILT_IN[1], blue, BUILT_IN[2].
        adapter(activity).changeItemPosition(0, 1);
        rows(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The click posts the dialog, so the looper is run before the dialog is looked up by its
        // fragment tag.
        shadowOf(Looper.getMainLooper()).idle();
        ColorPickerDialog dialog = (ColorPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Color picker");
        ((ColorPickerView) dialog.getDialog().findViewById(R.id.cpv_color_picker_view)).setColor(Color.BLUE, true);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView rows = rows(activity);
        assertEquals("#ff0000ff", hex(rows, 1));
        assertArrayEquals(new int[]{BUILT_IN[1], Color.BLUE, BUILT_IN[2]}, ((GradientDrawable) activity.editor.gradientView.getDrawable()).getColors());
        // The unique id 0 moved with the first stop, so position 1 still reports it after the
        // recolour.
        assertEquals(0, adapter(activity).getUniqueItemId(1));
    }

    @Test
    public void saveKeepsNameAndColours() {
        PaletteEditorActivity activity = open();
        activity.editor.nameField.setText("Dusk");
        click(activity, R.id.addStopButton);
        // Save writes the name and four colours; a new activity reads them back from storage.
        click(activity, R.id.saveButton);
        PaletteEditorActivity again = open();
        assertEquals("Dusk", again.editor.nameField.getText().toString());
        assertArrayEquals(new int[]{BUILT_IN[0], BUILT_IN[1], BUILT_IN[2], Color.YELLOW}, adapter(again).getColors());
    }

    @Test
    public void resetDropsUnsavedEdits() {
        PaletteEditorActivity activity = open();
        activity.editor.nameField.setText("Dusk");
        click(activity, R.id.addStopButton);
        // Reset reloads the stored palette, dropping the new name and the added stop.
        click(activity, R.id.resetButton);
        assertEquals("Sunset", activity.editor.nameField.getText().toString());
        assertArrayEquals(BUILT_IN, adapter(activity).getColors());
    }

    @Test
    public void deleteRemovesThePaletteAndCloses() {
        PaletteEditorActivity activity = open();
        activity.editor.nameField.setText("Dusk");
        click(activity, R.id.saveButton);
        // Deleting after a save finishes the screen and leaves the palette preferences empty.
        click(activity, R.id.deleteButton);
        assertTrue(activity.isFinishing());
        assertTrue(activity.palettes.preferences.getAll().isEmpty());
    }

    @Test
    public void refreshEnds() {
        PaletteEditorActivity activity = open();
        activity.editor.refreshLayout.setRefreshing(true);
        // onRefresh is called directly; idle() runs the work it posts before refreshing is
        // checked.
        new RefreshListener(activity.editor).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.editor.refreshLayout.isRefreshing());
    }
}
