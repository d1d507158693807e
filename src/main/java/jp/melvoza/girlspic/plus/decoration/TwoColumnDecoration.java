/*
 * Spaces the cells of a two-column grid: each cell's outer side and top take the full margin and
 * its inner side takes half, so the gap between the columns equals the outer margin.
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

public class TwoColumnDecoration extends RecyclerView.ItemDecoration {
	private static final int SPAN_SIZE = 2; // the number of recycler view columns

	private final int mMarginDip;
	private final int mHalfMarginDip;

	@Inject
	public TwoColumnDecoration(@NonNull Context context) {
		mMarginDip = context.getResources().getDimensionPixelSize(R.dimen.two_column_margin);
		// Integer division: an odd margin such as 9 gives a half of 4, which leaves an 8-pixel gap
		// between the columns.
		mHalfMarginDip = mMarginDip / 2;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int itemPosition = parent.getChildAdapterPosition(view);

		GridLayoutManager layoutManager = (GridLayoutManager)parent.getLayoutManager();
		int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(itemPosition, SPAN_SIZE);
		boolean isLeftItem = spanIndex == 0;

		int left = isLeftItem ? mMarginDip : mHalfMarginDip;
		int right = isLeftItem ? mHalfMarginDip : mMarginDip;
		int top = mMarginDip;
		// Rows are spaced only by each row's top margin, so the last row gets nothing below it.
		int bottom = 0;

		outRect.set(left, top, right, bottom);
	}
}
