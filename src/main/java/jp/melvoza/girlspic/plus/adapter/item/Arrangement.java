/*
 * Holds one layout: a list of rectangles, each given by its left, top, right and bottom edges,
 * plus an icon resource id. It can also produce a copy that has its own list.
 */
package jp.melvoza.girlspic.plus.adapter.item;

import java.util.ArrayList;
import java.util.List;

public class Arrangement {
	public List<Points> pointsList;
	public int iconResourceId;

	public Arrangement(int iconResourceId) {
		this.pointsList = new ArrayList<>();
		this.iconResourceId = iconResourceId;
	}

	public void setPointsList(List<Points> pointsList) {
		this.pointsList = pointsList;
	}

	/**
	 * The copy gets a new list but adds the same Points objects to it. Changing a rectangle's
	 * fields in the copy therefore also changes the source. A null list in the source gives an
	 * empty list in the copy.
	 */
	public Arrangement copy() {
		Arrangement dst = new Arrangement(iconResourceId);
		dst.pointsList = new ArrayList<>();
		if (pointsList != null) {
			for (Points p : pointsList) {
				dst.pointsList.add(p);
			}
		}
		return dst;
	}

	public static class Points {
		public float left, top, right, bottom;

		/**
		 * @param left   左端位置
		 * @param top    上位置
		 * @param right  右端位置
		 * @param bottom 下位置
		 */
		Points(float left, float top, float right, float bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}
}
