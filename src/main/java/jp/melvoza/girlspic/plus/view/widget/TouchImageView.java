/*
 * A plain ImageView subclass with only the code constructor, so it is created in code and not
 * inflated from layouts.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * Base image view of the collage cells; the collage fragment handles their touches (a long press
 * starts dragging a cell onto another).
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }
}
