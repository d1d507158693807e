/*
 * Spaces the cells of a three-column grid: each outer column gets the side margin on its outer
 * edge, and every other edge gets the half margin.
 */
package jp.melvoza.girlspic.plus.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.R;

public class ThreeColumnDecoration extends RecyclerView.ItemDecoration {
	private static final int SPAN_SIZE = 3; // the number of recycler view columns

	private final int mSideMarginDip;
	private final int mHalfMarginDip;

	@Inject
	public ThreeColumnDecoration(@NonNull Context context) {
		// Both values are read once as pixel sizes, so the offsets are pixels despite the Dip
		// suffix.
		mSideMarginDip = context.getResources().getDimensionPixelSize(R.dimen.three_column_side_margin);
		mHalfMarginDip = context.getResources().getDimensionPixelSize(R.dimen.three_column_between_half_margin);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int itemPosition = parent.getChildAdapterPosition(view);

		GridLayoutManager layoutManager = (GridLayoutManager)parent.getLayoutManager();
		// The cast fails unless the parent uses a GridLayoutManager, and the span index is
		// computed for three spans.
		int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(itemPosition, SPAN_SIZE);
		boolean isLeftItem = spanIndex == 0;
		boolean isRightItem = spanIndex == SPAN_SIZE - 1;

		// Example: with side 16 and half 4, the left column gets 16 and 4, the middle gets 4 and
		// 4, and the right gets 4 and 16.
		int left = isLeftItem ? mSideMarginDip : mHalfMarginDip;
		int right = isRightItem ? mSideMarginDip : mHalfMarginDip;
		int top = mHalfMarginDip;
		int bottom = mHalfMarginDip;

		outRect.set(left, top, right, bottom);
	}
}
