/*
 * Darkens the image with a translucent grey filter while a finger is down on it. The filter is
 * removed when the touch slides outside the view's bounds, lifts or is cancelled. ImageView then
 * handles the event as usual.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            setColorFilter(Color.parseColor("#44666666"), PorterDuff.Mode.SRC_ATOP);

            // Touch coordinates are relative to the view, so an x below 0 or above the width means
            // the finger has left the view.
            if (getWidth() < (int) e.getX() || (int) e.getX() < 0 || getHeight() < (int) e.getY() || (int) e.getY() < 0) {
                clearColorFilter();
            }
            break;
        default:
            clearColorFilter();
        }

        return super.onTouchEvent(e);
    }

}
