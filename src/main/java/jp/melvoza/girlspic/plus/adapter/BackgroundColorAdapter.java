/*
 * Offers a fixed palette of 27 color resources as round swatches and tracks which one is selected.
 * Each bind draws a fresh circular drawable filled with the resolved color. A click moves the
 * selection inside the adapter, redraws the rows, and then reports the color's resource ID, not
 * its ARGB value, to the listener.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.listener.OnRecyclerViewItemClickListener;

/**
 * BackgroundColorAdapterクラス.<br>
 */
public class BackgroundColorAdapter extends RecyclerView.Adapter<BackgroundColorAdapter.ViewHolder> {

    /** 色の一覧 */
    private int[] mColorArray = {
        R.color.gp_collage_palette_001,
        R.color.gp_collage_palette_002,
        R.color.gp_collage_palette_003,
        R.color.gp_collage_palette_004,
        R.color.gp_collage_palette_005,
        R.color.gp_collage_palette_006,
        R.color.gp_collage_palette_007,
        R.color.gp_collage_palette_008,
        R.color.gp_collage_palette_009,
        R.color.gp_collage_palette_010,
        R.color.gp_collage_palette_011,
        R.color.gp_collage_palette_012,
        R.color.gp_collage_palette_013,
        R.color.gp_collage_palette_014,
        R.color.gp_collage_palette_015,
        R.color.gp_collage_palette_016,
        R.color.gp_collage_palette_017,
        R.color.gp_collage_palette_018,
        R.color.gp_collage_palette_019,
        R.color.gp_collage_palette_020,
        R.color.gp_collage_palette_021,
        R.color.gp_collage_palette_022,
        R.color.gp_collage_palette_023,
        R.color.gp_collage_palette_024,
        R.color.gp_collage_palette_025,
        R.color.gp_collage_palette_026,
        R.color.gp_collage_palette_027,
    };
    /**
     * Starts at 0, so the first swatch shows the selection ring before any click.
     */
    private int mSelected;

    private OnRecyclerViewItemClickListener<Integer> mOnItemClickListener;

    /**
     * onCreateViewHolder.<br>
     *
     * @param parent   ViewGroup.
     * @param viewType int.
     * @return ViewHolder.
     */
    @Override
    public BackgroundColorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the parent's layout params are not applied to the item root.
        View view = View.inflate(parent.getContext(), R.layout.item_collage_color, null);
        return new ViewHolder(view);
    }

    /**
     * onBindViewHolder.<br>
     *
     * @param holder   ViewHolder.
     * @param position int.
     */
    @Override
    public void onBindViewHolder(BackgroundColorAdapter.ViewHolder holder, final int position) {
        // Holds a color resource ID; this same ID is what the click listener receives.
        final int colorId = mColorArray[position];
        GradientDrawable drawable = new GradientDrawable();
        // Width and height of 48 pixels with a corner radius of half that, 24, make the shape a
        // full circle.
        drawable.setSize(48, 48);
        drawable.setCornerRadius(24f);
        Context context = holder.root.getContext();
        drawable.setColor(context.getResources().getColor(colorId));
        // A new drawable is built on every bind, so the outline given to the first entry never
        // carries over to a recycled row showing another color.
        if (colorId == R.color.gp_collage_palette_001) {
            drawable.setStroke(1, Color.parseColor("#e8e9ec"));
        }
        holder.palette.setImageDrawable(drawable);
        // INVISIBLE rather than GONE keeps the ring's space, so swatches do not shift when the
        // selection moves.
        holder.circle.setVisibility(mSelected == position ? View.VISIBLE : View.INVISIBLE);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated and every row redrawn before the listener runs, so the
                // old ring is cleared and the new one drawn. The captured position stays valid
                // because the palette never changes.
                mSelected = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, colorId, position);
                }
            }
        });
    }

    /**
     * getItemCount.<br>
     *
     * @return int.
     */
    @Override
    public int getItemCount() {
        // Always 27, the length of the fixed palette.
        return mColorArray.length;
    }

    /**
     * setOnItemClickListener.<br>
     *
     * @param onItemClickListener OnRecyclerViewItemClickListener.
     */
    public void setOnItemClickListener(
        OnRecyclerViewItemClickListener<Integer> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * ViewHolder.<br>
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * root object.<br>
         */
        View root;
        /**
         * palette object.<br>
         */
        ImageView palette;
        /**
         * circle object.<br>
         */
        ImageView circle;

        /**
         * ViewHolder.<br>
         *
         * @param itemView view.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.palette = (ImageView) itemView.findViewById(R.id.collage_palette_color);
            this.circle = (ImageView) itemView.findViewById(R.id.collage_palette_circle);
        }
    }
}
