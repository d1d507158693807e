/*
 * Decorates a RecyclerView so that every item is followed by the theme's list divider.
 * getItemOffsets reserves room after each item, and onDraw paints the divider into that room
 * beneath the items. Both methods read the same drawable and orientation, which are fixed at
 * construction.
 */
package jp.melvoza.girlspic.plus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider after each item of a list laid out in the given orientation, a
 * vertical line in a horizontal list and a horizontal line in a vertical one. The divider's height
 * is its thickness either way.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * This is null when the theme has no listDivider, and then no space is reserved and nothing is
	 * drawn.
	 */
	private final Drawable mDivider;
	private final int mOrientation;

	/**
	 * @param orientation LinearLayoutManager.HORIZONTAL または VERTICAL
	 */
	public DividerItemDecoration(Context context, int orientation) {
		TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
		mDivider = a.getDrawable(0);
		a.recycle();
		mOrientation = orientation;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			return;
		}
		// The loop covers only attached children, and the divider also follows the last item,
		// which matches the offset reserved for it.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (mOrientation == LinearLayoutManager.HORIZONTAL) {
				int left = child.getRight() + params.rightMargin;
				// The strip starts at the child's right edge plus its margin, is as wide as the
				// divider's intrinsic height and spans the parent's padded height. For example, a
				// 2 px divider after a child ending at x=100 with no margin gets bounds from 100
				// to 102.
				mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicHeight(),
						parent.getHeight() - parent.getPaddingBottom());
			} else {
				int top = child.getBottom() + params.bottomMargin;
				mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
						top + mDivider.getIntrinsicHeight());
			}
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			return;
		}
		if (mOrientation == LinearLayoutManager.HORIZONTAL) {
			// The right offset equals the divider's thickness, so the strip drawn in onDraw lands
			// exactly in this gap.
			outRect.set(0, 0, mDivider.getIntrinsicHeight(), 0);
		} else {
			outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
		}
	}
}
