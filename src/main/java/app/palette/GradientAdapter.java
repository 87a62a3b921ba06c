/*
 * Backs a draggable list of gradient color stops, each a pair of a stable Long key and an ARGB
 * color int. Every row bind fills in the row's hex label and background. It also rebuilds the
 * shared preview ImageView as a linear gradient of all stops in list order. Tapping a row reads
 * its current position and opens a color picker dialog; a picked color replaces that stop in
 * place, rebinds every row and raises paletteChanged. The list passed in is held by reference, so
 * edits made here show up in the caller's list too.
 */
package app.palette;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.analytics.Analytics;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.woxthebox.draglistview.DragItemAdapter;

import com.zirodiv.android.FireCamera.R;

import java.util.ArrayList;

public class GradientAdapter extends DragItemAdapter<Pair<Long, Integer>, GradientAdapter.ColorHolder>
{
    /**
     * Layout inflated for each row.
     */
    public int itemLayoutRes;
    /**
     * Passed to each holder as its drag handle view id, with dragEnabled as its drag flag.
     */
    public int textViewId;
    public boolean dragEnabled;
    /**
     * Preview image that each row bind replaces with a fresh gradient of all stops.
     */
    public ImageView gradientView;

    public GradientAdapter(ArrayList<Pair<Long, Integer>> list, int itemLayoutRes, int textViewId, boolean dragEnabled, ImageView gradientView) {
        this.itemLayoutRes = itemLayoutRes;
        this.textViewId = textViewId;
        this.dragEnabled = dragEnabled;
        this.gradientView = gradientView;
        // Assigns the caller's list itself to the library's item list, without copying it.
        mItemList = list;
        notifyDataSetChanged();
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutRes, parent, false);
        return new ColorHolder(view);
    }

    /**
     * Set true after a color is picked in the dialog; the fragment also sets it when a stop is
     * added.
     */
    public boolean paletteChanged = false;

    @Override
    public long getUniqueItemId(int position) {
        // Uses the stop's Long key rather than its position, so a row keeps its id while it is
        // dragged to another index.
        return mItemList.get(position).first.longValue();
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        bindColorHolder(holder, position);
    }

    public int[] getColors()
    {
        // Colors in list order, so dragging a row changes the gradient order; with no stops the
        // array is empty.
        int[] colors = new int[mItemList.size()];
        for(int i=0;i<mItemList.size();i++)
        {
            colors[i] = mItemList.get(i).second.intValue();
        }
        return colors;
    }

    public void bindColorHolder(final ColorHolder holder, int position) {
        // Lets the library set up its own drag state for the holder before the row's views are
        // filled.
        super.onBindViewHolder(holder, position);

        Integer colorI = mItemList.get(position).second;
        // Cached for the click handler and the dialog callback, which read it later.
        holder.position = position;

        // Integer.toHexString drops leading zeros, so a color with an alpha of 0x0F or less shows
        // fewer than eight digits.
        holder.hexText.setText("#"+Integer.toHexString(colorI));

        // The mask is needed after the shift because >> keeps the sign of an opaque color, whose
        // top bit is set.
        int alpha = colorI >> 24 & 0xff;
        // Mostly transparent colors (alpha below 128) take 144, which is above the bound, so they
        // get black text; otherwise the value is the mean of the three channels. Example:
        // 0xFF336699 gives (153 + 102 + 51) / 3 = 102, which is below 136, so the label is white.
        int
        lightnessDegreeCalc =
                alpha < 128
                        ?
                        12*12
                        :
                        ((colorI & 0xff)
                                +
                                (colorI >> 8 & 0xff)
                                +
                                (colorI >> 16 & 0xff)) / 3;

        int lightnessBound = 136;

        if (lightnessDegreeCalc < lightnessBound) { // if not that light
            holder.hexText.setTextColor(Color.WHITE);
        } else {
            holder.hexText.setTextColor(Color.BLACK);
        }
        holder.linearLayout.setBackgroundColor(colorI);

        //tag the item view with its color stop
        holder.itemView.setTag(mItemList.get(position));

        //set initial gradient
        GradientDrawable gradient = new GradientDrawable();

        // Rebuilt from the whole list on each row bind, so any rebind refreshes the preview,
        // including the one after an insert.
        gradient.setColors(getColors());

        // linear gradient
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // rectangle shape
        gradient.setShape(GradientDrawable.RECTANGLE);
        // Zero width, so no border is drawn.
        gradient.setStroke(0, Color.BLACK);

        gradientView.setImageDrawable(gradient);
    }

    public class ColorHolder extends DragItemAdapter.ViewHolder {

        public TextView hexText;

        public LinearLayout linearLayout;

        /**
         * Set at bind and refreshed on click; the dialog callback writes to the stop at this
         * index.
         */
        public int position;
        public ColorHolder(final View itemView) {
            // The library view holder receives the adapter's handle id and drag flag.
            super(itemView, textViewId, dragEnabled);

            hexText = itemView.findViewById(R.id.text);
            linearLayout = itemView.findViewById(R.id.item_layout);
        }

        @Override
        public boolean onItemLongClicked(final View view) {
            // Returns true so the long press is consumed here.
            return true;
        }


        @Override
        public void onItemClicked(View v) {
            // The row layout's view id is passed to the dialog as its id.
            final int id = linearLayout.getId();
            int color;
            // The row may have moved since it was bound, so its position is read again.
            position = getAdapterPosition();

            // getAdapterPosition can be -1 when the row is not laid out, and get then throws; the
            // error is logged with the list size and the click is dropped.
            try {
                color = GradientAdapter.this.mItemList.get(position).second.intValue();
            }
            catch (Exception e)
            {
                Analytics.log("Position = " + position + " mItemList size " + GradientAdapter.this.mItemList.size());
                Analytics.recordException(e);
                return;
            }

            final int[] palette = ColorPickerDialog.MATERIAL_COLORS;

            // color picker dialog for this stop
            ColorPickerDialog dialog = new ColorPickerDialog();
            // Settings go by key straight into the dialog's arguments bundle, so the keys must
            // match the names the dialog reads. The stop's current color is the starting color,
            // and alpha editing is on.
            Bundle args = new Bundle();
            args.putInt("id", id);
            args.putInt("dialogType", 0);
            args.putInt("color", color);
            args.putIntArray("presets", palette);
            args.putBoolean("alpha", true);
            args.putBoolean("allowCustom", true);
            args.putBoolean("allowPresets", false);
            args.putInt("dialogTitle", R.string.cpv_default_title);
            args.putBoolean("showColorShades", true);
            args.putInt("colorShape", 1);
            args.putInt("presetsButtonText", R.string.cpv_presets);
            args.putInt("customButtonText", R.string.cpv_custom);
            args.putInt("selectedButtonText", R.string.cpv_select);
            dialog.setArguments(args);

            dialog.setColorPickerDialogListener(new ColorPickerDialogListener(){
                @Override
                public void onColorSelected(int dialogId, int color) {
                    // Recolors the tapped row at once, before the list itself changes.
                    linearLayout.setBackgroundColor(color);

                    try
                    {
                        // The replacement stop keeps the stop's Long key.
                        GradientAdapter.this.mItemList.set(position, new Pair<>(mItemList.get(position).first, color));
                    }
                    catch (Exception e)
                    {
                        // If the index is no longer valid, the exception is recorded and the list
                        // and paletteChanged are left as they were.
                        Analytics.recordException(e);
                        return;
                    }

                    // Rebinds every row, which also redraws the preview gradient with the new
                    // color.
                    GradientAdapter.this.notifyDataSetChanged();
                    paletteChanged = true;
                }

                @Override
                public void onDialogDismissed(int dialogId) {
                }
            });

            // The row's context must be a FragmentActivity, or this cast throws.
            FragmentManager fm = ((FragmentActivity) v.getContext()).getSupportFragmentManager();
            dialog.show(fm, "Color picker");
        }
    }
}
