/*
 * An image view that switches between its plain image and a two-layer drawable when selected; the
 * second layer is its XML background. Only the two-argument constructor, which is the one used
 * when inflating from XML, builds the layers. The other constructors leave them null.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.melvoza.girlspic.plus.util.LogUtil;

public class FontColorImageView extends ImageView {
	
	protected Drawable mSourceDrawable;
	protected Drawable mSelectedDrawable;
	protected LayerDrawable mSelectedLayerDrawable;
	
	public FontColorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FontColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// レイヤーになるImageの設定
		mSourceDrawable = this.getDrawable();
		mSelectedDrawable = this.getBackground();
		
		// Layer 0 is the src image and layer 1 is the background drawable, drawn on top of it.
		mSelectedLayerDrawable = new LayerDrawable(new Drawable[] {mSourceDrawable, mSelectedDrawable});
		int inset = this.getPaddingLeft();
		
		// Insets are in the order left, top, right, bottom. With a left padding of 5, the overlay
		// is inset 10 on the left and bottom and reaches 5 past the top and right.
		mSelectedLayerDrawable.setLayerInset(1, inset * 2, -inset, -inset, inset * 2);
		
		// The background is made transparent, so the background drawable is only seen through the
		// selected layer.
		setBackgroundColor(Color.argb(0, 0, 0, 0));
		setImageDrawable(mSourceDrawable);
		
	}

	public FontColorImageView(Context context) {
		super(context);
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		
		// Each call swaps the whole image drawable to match the new state.
		if (selected == true) {
		    LogUtil.mrt("#####CHECK_SELECT fontcolorimageview selected");
		    setImageDrawable(mSelectedLayerDrawable);
		} else {
			LogUtil.mrt("#####CHECK_SELECT fontcolorimageview not selected");
			setImageDrawable(mSourceDrawable);
		}
	}
}
