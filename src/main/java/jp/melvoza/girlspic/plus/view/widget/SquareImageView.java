/*
 * An ImageView that measures itself using its width spec for both dimensions, so its height
 * follows its width.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height always equals its width, like the stamp layer above it.
 */
public class SquareImageView extends ImageView {

    /**
     * This is the only constructor, the one used when the view is inflated from a layout.
     */
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice keeps the view square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
