/*
 * Builds the palette editing screen. The palette's colors become a list of (index key, color)
 * stops, shown in a DragListView through GradientAdapter, which also paints the preview ImageView.
 * The palette field must be set before the view is created, since onCreateView builds the list
 * from it, and nameField must exist before setPalette runs. The buttons add a yellow stop (at most
 * ten), copy the name and current colors back into the palette before asking the host to save, or
 * pass reset and delete on to the host, which must implement EditorActions. updatePalette swaps in
 * another palette once the view exists.
 */
package app.palette;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.camera.app.Palettes;

import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;
import com.woxthebox.draglistview.swipe.ListSwipeHelper;
import com.zirodiv.CameraApp.GradientEditor.MySwipeRefreshLayout;
import com.zirodiv.android.FireCamera.R;

import java.util.ArrayList;
import java.util.List;

public class PaletteEditorFragment extends Fragment {

    /**
     * Its refresh gesture is switched off in onCreateView, and its listener only stops the
     * spinner.
     */
    public MySwipeRefreshLayout refreshLayout;


    /**
     * Stops built by setPalette; the adapter holds this same list, so its edits land here.
     */
    public ArrayList<Pair<Long, Integer>> colors;

    public ImageView gradientView;

    /**
     * Palette being edited; save writes the name and colors back into this object.
     */
    public Palettes.Palette palette;

    public EditText nameField;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.gradient_edit, container, false);


        gradientView = (ImageView) layout.findViewById(R.id.idGradientView);

        refreshLayout = (MySwipeRefreshLayout) layout.findViewById(R.id.swipe_refresh_layout);
        // Disabled so pulling down does not start a refresh.
        refreshLayout.setEnabled(false);
        mDragListView = (DragListView) layout.findViewById(R.id.drag_list_view);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        mDragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
        });

        nameField = layout.findViewById(R.id.paletteName);

        // Must come after nameField is found, because setPalette writes the name into it.
        setPalette(palette);

        refreshLayout.setScrollingView(mDragListView.getRecyclerView());
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.app_color));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        mDragListView.setSwipeListener(new ListSwipeHelper.OnSwipeListenerAdapter(){
        });

        mDragListView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));

        // Rows use R.layout.gradient_item with R.id.image as the handle id, and the drag flag is
        // false.
        GradientAdapter listAdapter = new GradientAdapter(
                colors,
                R.layout.gradient_item, R.id.image,
                false,gradientView);
        mDragListView.setAdapter(listAdapter, true);
        mDragListView.setCanDragHorizontally(false);
        // Dragged rows use the same row layout; GradientDragItem copies the label and color onto
        // the drag view.
        mDragListView.setCustomDragItem(new GradientDragItem(getContext(), R.layout.gradient_item));

        layout.findViewById(R.id.addStopButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each new stop takes the current count as its key and goes at the end. Example:
                // three stops keyed 0, 1 and 2 get a fourth keyed 3 at index 3. Reordering keeps
                // the keys 0 to n-1, so the new key stays unique.
                int nMaxPickers = 10;

                int nPickers = mDragListView.getAdapter().getItemCount();

                // With ten stops already present, the add is refused with a toast.
                if (nPickers >= nMaxPickers) {
                    Toast.makeText(getContext(), "Up to ten stops are allowed", Toast.LENGTH_SHORT).show();
                } else {
                    DragItemAdapter adapter = mDragListView.getAdapter();
                    Pair<Long, Integer> stop = new Pair<>((long) nPickers, Color.YELLOW);
                    List items = adapter.getItemList();
                    // Guards the insert index against a list that is missing or shorter than the
                    // count.
                    if (items != null && items.size() >= nPickers) {
                        adapter.getItemList().add(nPickers, stop);
                        // Binding the new row also redraws the preview, since each bind rebuilds
                        // the gradient.
                        adapter.notifyItemInserted(nPickers);
                    }

                    ((GradientAdapter) (mDragListView.getAdapter())).paletteChanged = true;

                }

            }
        });

        layout.findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Writes straight into the palette object before the host saves it. The colors
                // come from the adapter in current list order, so drags and color picks are
                // included.
                palette.name = nameField.getText().toString();
                palette.colors = ((GradientAdapter) (getGradientAdapter())).getColors();
                ((EditorActions) getActivity()).save();
            }
        });
        layout.findViewById(R.id.resetButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((EditorActions) getActivity()).reset();
            }
        });
        layout.findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((EditorActions) getActivity()).delete();
            }
        });

        return layout;
    }

    public static class GradientDragItem extends DragItem {

        public GradientDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View dragView, View itemView) {

            // Copies the hex label and the background color from the first view to the second.
            CharSequence val = ((TextView) dragView.findViewById(R.id.text)).getText();
            ((TextView) itemView.findViewById(R.id.text)).setText(val);
            View dragItem = dragView.findViewById(R.id.item_layout);
            Drawable background = dragItem.getBackground();
            // The cast holds because row backgrounds are set with setBackgroundColor, which leaves
            // a ColorDrawable.
            int itemColor = ((ColorDrawable) background).getColor();
            try {
                    (itemView.findViewById(R.id.item_layout)).setBackgroundColor(itemColor);
            }
            catch (Exception e)
            {
                // A failure to color the view is printed and otherwise ignored.
                e.printStackTrace();
            }
        }
    }

    public DragListView mDragListView;

    public DragItemAdapter getGradientAdapter()
    {
        return mDragListView.getAdapter();
    }

    /**
     * Stores the palette, rebuilds the color list and shows the palette name.
     * @param p
     */
    public void setPalette(Palettes.Palette p)
    {
        // Null, missing or empty colors leave the palette, the list and the name field unchanged.
        if (p == null
                || p.colors == null
                || p.colors.length == 0)
            return;

        palette = p;

        // A new list on each call; updatePalette must hand it to the adapter, which would
        // otherwise keep the old one.
        colors = new ArrayList<>();

        // Keys are the indices: colors {c0, c1, c2} give (0, c0), (1, c1), (2, c2).
        for(int i=0;i<p.colors.length;i++)
            colors.add(new Pair<Long, Integer>((long) i, p.colors[i]));

        String name = p.name ;
        nameField.setText(name);
    }

    public void updatePalette(Palettes.Palette p)
    {
        // update palette and listView colors
        setPalette(p);
        // Apply also a change to the current mItemlist
        DragItemAdapter adapter = getGradientAdapter();
        // Needed because setPalette replaced colors with a new list.
        adapter.setItemList(colors);
        adapter.notifyDataSetChanged();
        getGradientAdapter().notifyDataSetChanged();
    }

    /**
     * Sets the action bar title; the host must be an AppCompatActivity with a support action bar.
     */
    @Override
    public void onActivityCreated(Bundle b)
    {
        super.onActivityCreated(b);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Palette editor");
    }

    /**
     * Actions the host activity must implement; the save, reset and delete buttons cast
     * getActivity() to this type.
     */
    public interface EditorActions
    {
        void save();
        void delete();
        void reset();
    }

    @Override
    public void onCreate(Bundle b)
    {
        super.onCreate(b);
        // Registers the fragment for options menu callbacks.
        setHasOptionsMenu(true);

    }
}
