/*
 * A frame that holds one ImageView showing a drawable over a background resource, as wide as the
 * frame and as tall as the image.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class EffectTabContentView extends FrameLayout {

	public EffectTabContentView(Context context) {
		super(context);
	}

	/**
	 * resid is the image drawable and background is the background resource; getDrawable throws if
	 * resid is not a valid resource.
	 */
	public EffectTabContentView(Context context, int resid, int background) {
		this(context);
		// メイン画像のImageViewを生成
		ImageView view = new ImageView(context);

		view.setBackgroundResource(background);
		view.setImageDrawable(getResources().getDrawable(resid));
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(view);

	}

}
