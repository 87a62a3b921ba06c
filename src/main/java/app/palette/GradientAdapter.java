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

import b.m.b.e_2;
import b.m.b.r;

import c.e.a.a.f_2;
import c.e.a.a.g_2;

import com.zirodiv.android.FireCamera.R;

import java.util.ArrayList;

public class GradientAdapter extends c.g.a.c_2
{
    /**
     * Layout inflated for each row; textViewId and dragEnabled go to the ColorHolder superclass.
     */
    public int itemLayoutRes;
    public int textViewId;
    public boolean dragEnabled;
    public ImageView gradientView;

    public GradientAdapter(ArrayList<b.i.i.b_2<Long, Integer>> list, int itemLayoutRes, int textViewId, boolean dragEnabled, ImageView gradientView) {
        this.itemLayoutRes = itemLayoutRes;
        this.textViewId = textViewId;
        this.dragEnabled = dragEnabled;
        this.gradientView = gradientView;
        g = list;
        a.b();
    }

    @Override
    public void c(RecyclerView.a0 holder, int position) {
        bindColorHolder((ColorHolder) holder, position);
    }

    @Override
    public RecyclerView.a0 d(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutRes, parent, false);
        return new ColorHolder(view);
    }

    public boolean paletteChanged = false;

    /**
     * Row id is the Long half of each stop pair, so two stops with equal keys share an id.
     */
    @Override
    public long g(int position) {
        return g.get(position).a.longValue();
    }

    @Override
    public void c(c.g.a.c_2.b_2 holder, int position) {
        bindColorHolder((ColorHolder) holder, position);
    }

    /**
     * One entry per stop in current list order, so a dragged reorder shows up here; an empty list
     * gives an empty array.
     */
    public int[] getColors()
    {
        int[] colors = new int[g.size()];
        for(int i=0;i<g.size();i++)
        {
            colors[i] = g.get(i).b.intValue();
        }
        return colors;
    }

    public void bindColorHolder(final ColorHolder holder, int position) {
        super.c(holder, position);

        Integer colorI = g.get(position).b;
        // Stored so the click handler and picker callback know which stop this row shows.
        holder.position = position;

        // Integer.toHexString does not zero-pad, so a color with alpha 0, such as 0x00FF0000,
        // shows as "#ff0000".
        holder.hexText.setText("#"+Integer.toHexString(colorI));

        // Shift binds tighter than &, so this is (colorI >> 24) & 0xff.
        int alpha = colorI >> 24 & 0xff;
        // Under half alpha the value is forced to 144, above the bound, so black text; otherwise
        // it is the channel mean, e.g. 0xFF808080 gives (128+128+128)/3 = 128, under 136, so white
        // text.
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
        holder.a.setTag(g.get(position));

        //set initial gradient
        GradientDrawable gradient = new GradientDrawable();

        // The preview is rebuilt from every stop on each bind, so it always matches the whole
        // list, not just this row.
        gradient.setColors(getColors());

        // linear gradient
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // rectangle shape
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setStroke(0, Color.BLACK);

        gradientView.setImageDrawable(gradient);
    }

    public class ColorHolder extends c.g.a.c_2.b_2 {

        public TextView hexText;

        public LinearLayout linearLayout;

        public int position;
        public ColorHolder(final View itemView) {
            super(itemView, textViewId, dragEnabled);

            hexText = itemView.findViewById(R.id.text);
            linearLayout = itemView.findViewById(R.id.item_layout);
        }

        @Override
        public boolean x(final View view) {
            return true;
        }


        @Override
        public void w(View v) {
            // The layout id is passed to the dialog and comes back as dialogId in the callback.
            final int id = linearLayout.getId();
            int color;

            // If the stored position is out of range, the error is logged and no dialog opens.
            try {
                color = GradientAdapter.this.g.get(position).b.intValue();
            }
            catch (Exception e)
            {
                c.h.a.a_2.e("Position = " + position + " mItemList size " + GradientAdapter.this.g.size());
                c.h.a.a_2.g(e);
                return;
            }

            final int[] palette = f_2.C0;

            // color picker dialog for this stop
            f_2 dialog = new f_2();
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
            dialog.n0(args);

            dialog.i0 = new g_2(){
                @Override
                public void x(int dialogId, int color) {
                    linearLayout.setBackgroundColor(color);

                    // position is read here when the color is picked, not when the dialog opened,
                    // so a holder rebound in between writes to its new position.
                    try
                    {
                        // The replacement stop takes the row position as its Long key.
                        GradientAdapter.this.g.set(position, new b.i.i.b_2<>((long)position, color));
                    }
                    catch (Exception e)
                    {
                        c.h.a.a_2.g(e);
                        return;
                    }

                    GradientAdapter.this.a.b();
                    paletteChanged = true;
                }

                @Override
                public void o(int dialogId) {
                }
            };

            r fm = ((e_2) v.getContext()).r();
            dialog.g0 = false;
            dialog.h0 = true;
            b.m.b.a_2 ft =  new b.m.b.a_2(fm);
            ft.f(0, dialog, "Color picker", 1);
            ft.d();
        }
    }
}
