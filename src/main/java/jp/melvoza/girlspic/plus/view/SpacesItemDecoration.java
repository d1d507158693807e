/*
 * Adds a fixed left gap before every item of a horizontal RecyclerView except the one at adapter
 * position 0.
 */
package jp.melvoza.girlspic.plus.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a gap of the given size between neighbouring items of a horizontal list; the first item
 * gets none before it.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

	private final int mSpace;

	/**
	 * @param space 間隔のピクセル数
	 */
	public SpacesItemDecoration(int space) {
		mSpace = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// With a space of 8, position 0 gets a left offset of 0 and positions 1, 2 and so on get
		// 8, and only the left edge is ever offset.
		outRect.set(parent.getChildAdapterPosition(view) == 0 ? 0 : mSpace, 0, 0, 0);
	}
}
