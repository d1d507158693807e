/*
 * Walks a view tree depth-first, detaching background drawables from their views and emptying each
 * container so bitmaps can be reclaimed.
 */
package jp.melvoza.girlspic.plus.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * メモリ解放用ユーティリティ
 */
public class MemoryUtil {

    /**
     * View 以下の Drawable の参照を外し、Bitmap を解放できるようにする
     *
     * @param view ルートの View
     */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            // Clearing the callback breaks the drawable's link back to the view.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are visited before removeAllViews, because after removal the loop would
                // find none.
                unbindDrawables(group.getChildAt(i));
            }
            // An AdapterView does not support removeAllViews.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}
