/*
 * Builds the preset collage layouts for a given picture count, from 1 to 9, as a list of
 * Arrangement objects. The single static method create picks, by a switch on the count, two
 * parallel literal tables: one array of Points groups and one array of drawable resource ids. A
 * loop then walks both tables by the same index and pairs entry i of each into one Arrangement. No
 * state is kept between calls, and every call builds new arrays and a new list. Any count outside
 * 1 to 9 ends in an IllegalArgumentException before any list is made.
 */
package jp.melvoza.girlspic.plus.adapter.item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.melvoza.girlspic.plus.R;

/**
 * Holds only static code, so callers use ArrangementProvider.create directly and never hold an
 * instance.
 */
public class ArrangementProvider {
	/**
	 * A private constructor stops any code outside this class from making an instance; all work
	 * goes through the static create method.
	 */
	private ArrangementProvider() {
	}

	/**
	 * Returns one Arrangement per preset layout for nPicture pictures, in table order. For
	 * example, create(2) returns 6 Arrangements with 2 Points each, and create(9) returns 7
	 * Arrangements with 9 Points each. Each call allocates fresh tables, so callers may hold or
	 * change the returned list without touching any later call's result. Values below 1 or above 9
	 * throw IllegalArgumentException.
	 */
	public static List<Arrangement> create(int nPicture) {
		// One row per layout, and each row holds one Points per picture slot. In every case below,
		// each row has exactly nPicture entries, so the row length matches the picture count asked
		// for.
		Arrangement.Points[][] pointsList;
		// Parallel to pointsList: drawableIds[i] is the resource shown for the layout whose slots
		// are pointsList[i]. Both tables must stay in the same order and at the same length.
		int[] drawableIds;

		// Every branch assigns both local arrays or throws. This lets the compiler accept their
		// use after the switch without initial values.
		switch (nPicture) {
		// A single picture. All eleven rows use one Points whose four values lie between 0 and 1.
		// For example, collage_1_8 is (0, 0, 0.5f, 1), the left half in the first-two/last-two
		// pairing the tables use.
		case 1:
			pointsList = new Arrangement.Points[][] {
					{new Arrangement.Points(0, 0, 1, 1)}, // collage_1_1
					{new Arrangement.Points(0, 0, 1, 0.75f)}, // collage_1_2
					{new Arrangement.Points(0.25f, 0, 1, 1)}, // collage_1_3
					{new Arrangement.Points(0, 0.25f, 1, 1)}, // collage_1_4
					{new Arrangement.Points(0, 0, 0.75f, 1)}, // collage_1_5
					{new Arrangement.Points(0, 0.25f, 1, 0.75f)}, // collage_1_6
					{new Arrangement.Points(0.25f, 0, 0.75f, 1)}, // collage_1_7
					{new Arrangement.Points(0, 0, 0.5f, 1)}, // collage_1_8
					{new Arrangement.Points(0, 0, 1, 0.5f)}, // collage_1_9
					{new Arrangement.Points(0.5f, 0, 1, 1)}, // collage_1_10
					{new Arrangement.Points(0, 0.5f, 1, 1)}, // collage_1_11
			};
			// Eleven ids in the same order as the eleven rows above; the trailing label on each
			// row names the id at the same index.
			drawableIds = new int[] {
					R.drawable.collage_1_1,
					R.drawable.collage_1_2,
					R.drawable.collage_1_3,
					R.drawable.collage_1_4,
					R.drawable.collage_1_5,
					R.drawable.collage_1_6,
					R.drawable.collage_1_7,
					R.drawable.collage_1_8,
					R.drawable.collage_1_9,
					R.drawable.collage_1_10,
					R.drawable.collage_1_11, };
			// Each break leaves the switch with both tables set for the shared loop after it.
			break;
		// Two pictures, six rows. In collage_2_1 the first Points ends at 0.5f where the second
		// starts, so the two halves meet with no gap. collage_2_3 stops at 0.4f and restarts at
		// 0.6f, leaving a band of 0.2 between them.
		case 2:
			// Each row here lists its two Points in reading order. The list index of a Points
			// inside an Arrangement follows this written order, because Arrays.asList keeps array
			// order.
			pointsList = new Arrangement.Points[][] {
					{
							// collage_2_1
							new Arrangement.Points(0, 0, 0.5f, 1),
							new Arrangement.Points(0.5f, 0, 1, 1), },
					{
							// collage_2_2
							new Arrangement.Points(0, 0, 1, 0.5f),
							new Arrangement.Points(0, 0.5f, 1, 1), },
					{
							// collage_2_3
							new Arrangement.Points(0, 0, 0.4f, 1),
							new Arrangement.Points(0.6f, 0, 1, 1), },
					{
							// collage_2_4
							new Arrangement.Points(0, 0, 1, 0.4f),
							new Arrangement.Points(0, 0.6f, 1, 1), },
					{
							// collage_2_5
							new Arrangement.Points(0.25f, 0, 0.75f, 0.5f),
							new Arrangement.Points(0.25f, 0.5f, 0.75f, 1), },
					{
							// collage_2_6
							new Arrangement.Points(0, 0.25f, 0.5f, 0.75f),
							new Arrangement.Points(0.5f, 0.25f, 1, 0.75f), },
			};
			// Six ids matching the six two-slot rows above, index for index.
			drawableIds = new int[] {
					R.drawable.collage_2_1,
					R.drawable.collage_2_2,
					R.drawable.collage_2_3,
					R.drawable.collage_2_4,
					R.drawable.collage_2_5,
					R.drawable.collage_2_6, };
			break;
		// Three pictures, fourteen rows. Thirds are written as 0.33f and 0.66f, so in collage_3_5
		// the strips measure 0.33, 0.33 and 0.34 wide. The last strip takes the rounding remainder
		// up to 1.
		case 3:
			// Rows 3_7 to 3_10 stagger their slots: in collage_3_9 each column spans 0.7 of the
			// height (0.3 to 1, 0.15 to 0.85, 0 to 0.7). Rows 3_11 to 3_14 pair a half-size slot
			// offset by 0.25 with two quarters on the other side.
			pointsList = new Arrangement.Points[][] {
					{
							// collage_3_1
							new Arrangement.Points(0, 0, 0.5f, 1),
							new Arrangement.Points(0.5f, 0, 1, 0.5f),
							new Arrangement.Points(0.5f, 0.5f, 1, 1), },
					{
							// collage_3_2
							new Arrangement.Points(0, 0, 1, 0.5f),
							new Arrangement.Points(0.5f, 0.5f, 1, 1),
							new Arrangement.Points(0, 0.5f, 0.5f, 1), },
					{
							// collage_3_3
							new Arrangement.Points(0.5f, 0, 1, 1),
							new Arrangement.Points(0, 0.5f, 0.5f, 1),
							new Arrangement.Points(0, 0, 0.5f, 0.5f), },
					{
							// collage_3_4
							new Arrangement.Points(0, 0.5f, 1, 1),
							new Arrangement.Points(0, 0, 0.5f, 0.5f),
							new Arrangement.Points(0.5f, 0, 1, 0.5f), },
					{
							// collage_3_5
							new Arrangement.Points(0, 0, 0.33f, 1),
							new Arrangement.Points(0.33f, 0, 0.66f, 1),
							new Arrangement.Points(0.66f, 0, 1, 1), },
					{
							// collage_3_6
							new Arrangement.Points(0, 0, 1, 0.33f),
							new Arrangement.Points(0, 0.33f, 1, 0.66f),
							new Arrangement.Points(0, 0.66f, 1, 1), },
					{
							// collage_3_7
							new Arrangement.Points(0, 0.5f, 0.33f, 1),
							new Arrangement.Points(0.33f, 0.25f, 0.66f, 0.75f),
							new Arrangement.Points(0.66f, 0, 1, 0.5f), },
					{
							// collage_3_8
							new Arrangement.Points(0, 0, 0.5f, 0.33f),
							new Arrangement.Points(0.25f, 0.33f, 0.75f, 0.66f),
							new Arrangement.Points(0.5f, 0.66f, 1, 1), },
					{
							// collage_3_9
							new Arrangement.Points(0, 0.3f, 0.33f, 1),
							new Arrangement.Points(0.33f, 0.15f, 0.66f, 0.85f),
							new Arrangement.Points(0.66f, 0, 1, 0.7f), },
					{
							// collage_3_10
							new Arrangement.Points(0, 0, 0.7f, 0.33f),
							new Arrangement.Points(0.15f, 0.33f, 0.85f, 0.66f),
							new Arrangement.Points(0.3f, 0.66f, 1, 1), },
					{
							// collage_3_11
							new Arrangement.Points(0, 0.25f, 0.5f, 0.75f),
							new Arrangement.Points(0.5f, 0, 1, 0.5f),
							new Arrangement.Points(0.5f, 0.5f, 1, 1), },
					{
							// collage_3_12
							new Arrangement.Points(0.25f, 0, 0.75f, 0.5f),
							new Arrangement.Points(0.5f, 0.5f, 1, 1),
							new Arrangement.Points(0, 0.5f, 0.5f, 1), },
					{
							// collage_3_13
							new Arrangement.Points(0.5f, 0.25f, 1, 0.75f),
							new Arrangement.Points(0, 0.5f, 0.5f, 1),
							new Arrangement.Points(0, 0, 0.5f, 0.5f), },
					{
							// collage_3_14
							new Arrangement.Points(0.25f, 0.5f, 0.75f, 1),
							new Arrangement.Points(0, 0, 0.5f, 0.5f),
							new Arrangement.Points(0.5f, 0, 1, 0.5f), },
			};
			// Fourteen ids, one per three-slot row, in the same order as the labels on those rows.
			drawableIds = new int[] {
					R.drawable.collage_3_1,
					R.drawable.collage_3_2,
					R.drawable.collage_3_3,
					R.drawable.collage_3_4,
					R.drawable.collage_3_5,
					R.drawable.collage_3_6,
					R.drawable.collage_3_7,
					R.drawable.collage_3_8,
					R.drawable.collage_3_9,
					R.drawable.collage_3_10,
					R.drawable.collage_3_11,
					R.drawable.collage_3_12,
					R.drawable.collage_3_13,
					R.drawable.collage_3_14, };
			break;
		// Four pictures, twelve rows. Most rows cut the unit range at 0.5f, 0.33f/0.66f or 0.25f
		// steps. collage_4_10 instead stops at 0.45f and restarts at 0.55f, so its four slots are
		// 0.45 square with a 0.1 band between them.
		case 4:
			// Rows 4_2 to 4_9 put one large slot first and the small ones after it. For example,
			// collage_4_2 starts with (0, 0, 0.66f, 1) and then lists three 0.33-high slots from
			// bottom to top.
			pointsList = new Arrangement.Points[][] {
					{
							// collage_4_1
							new Arrangement.Points(0, 0, 0.5f, 0.5f),
							new Arrangement.Points(0.5f, 0, 1, 0.5f),
							new Arrangement.Points(0, 0.5f, 0.5f, 1),
							new Arrangement.Points(0.5f, 0.5f, 1, 1), },
					{
							// collage_4_2
							new Arrangement.Points(0, 0, 0.66f, 1),
							new Arrangement.Points(0.66f, 0.66f, 1, 1),
							new Arrangement.Points(0.66f, 0.33f, 1, 0.66f),
							new Arrangement.Points(0.66f, 0, 1, 0.33f), },
					{
							// collage_4_3
							new Arrangement.Points(0, 0, 1, 0.66f),
							new Arrangement.Points(0, 0.66f, 0.33f, 1),
							new Arrangement.Points(0.33f, 0.66f, 0.66f, 1),
							new Arrangement.Points(0.66f, 0.66f, 1, 1), },
					{
							// collage_4_4
							new Arrangement.Points(0.33f, 0, 1, 1),
							new Arrangement.Points(0, 0, 0.33f, 0.33f),
							new Arrangement.Points(0, 0.33f, 0.33f, 0.66f),
							new Arrangement.Points(0, 0.66f, 0.33f, 1), },
					{
							// collage_4_5
							new Arrangement.Points(0, 0.33f, 1, 1),
							new Arrangement.Points(0.66f, 0, 1, 0.33f),
							new Arrangement.Points(0.33f, 0, 0.66f, 0.33f),
							new Arrangement.Points(0, 0, 0.33f, 0.33f), },
					{
							// collage_4_6
							new Arrangement.Points(0, 0, 0.5f, 1),
							new Arrangement.Points(0.5f, 0, 1, 0.33f),
							new Arrangement.Points(0.5f, 0.33f, 1, 0.66f),
							new Arrangement.Points(0.5f, 0.66f, 1, 1), },
					{
							// collage_4_7
							new Arrangement.Points(0, 0, 1, 0.5f),
							new Arrangement.Points(0.66f, 0.5f, 1, 1),
							new Arrangement.Points(0.33f, 0.5f, 0.66f, 1),
							new Arrangement.Points(0, 0.5f, 0.33f, 1), },
					{
							// collage_4_8
							new Arrangement.Points(0.5f, 0, 1, 1),
							new Arrangement.Points(0, 0.66f, 0.5f, 1),
							new Arrangement.Points(0, 0.33f, 0.5f, 0.66f),
							new Arrangement.Points(0, 0, 0.5f, 0.33f), },
					{
							// collage_4_9
							new Arrangement.Points(0, 0.5f, 1, 1),
							new Arrangement.Points(0, 0, 0.33f, 0.5f),
							new Arrangement.Points(0.33f, 0, 0.66f, 0.5f),
							new Arrangement.Points(0.66f, 0, 1, 0.5f), },
					{
							// collage_4_10
							new Arrangement.Points(0, 0, 0.45f, 0.45f),
							new Arrangement.Points(0.55f, 0, 1, 0.45f),
							new Arrangement.Points(0, 0.55f, 0.45f, 1),
							new Arrangement.Points(0.55f, 0.55f, 1, 1), },
					{
							// collage_4_11
							new Arrangement.Points(0, 0, 0.25f, 1),
							new Arrangement.Points(0.25f, 0, 0.5f, 1),
							new Arrangement.Points(0.5f, 0, 0.75f, 1),
							new Arrangement.Points(0.75f, 0, 1, 1), },
					{
							// collage_4_12
							new Arrangement.Points(0, 0, 1, 0.25f),
							new Arrangement.Points(0, 0.25f, 1, 0.5f),
							new Arrangement.Points(0, 0.5f, 1, 0.75f),
							new Arrangement.Points(0, 0.75f, 1, 1), },
			};
			// Twelve ids for the twelve four-slot rows; adding a row above needs an id added here
			// at the same position, or the loop below misaligns.
			drawableIds = new int[] {
					R.drawable.collage_4_1,
					R.drawable.collage_4_2,
					R.drawable.collage_4_3,
					R.drawable.collage_4_4,
					R.drawable.collage_4_5,
					R.drawable.collage_4_6,
					R.drawable.collage_4_7,
					R.drawable.collage_4_8,
					R.drawable.collage_4_9,
					R.drawable.collage_4_10,
					R.drawable.collage_4_11,
					R.drawable.collage_4_12, };
			break;
		// Five pictures, fourteen rows. Many rows mix a half or two-thirds region with smaller
		// ones. In collage_5_1, a 0.66 square sits at the origin, two 0.33-high slots fill the
		// right column, and two halves share the remaining 0.34-high band.
		case 5:
			// collage_5_9 and collage_5_10 centre one wide slot (0.25f to 0.75f on one axis) and
			// put two slots on each side of it. The rows after them split a half region into four
			// 0.25 cells.
			pointsList = new Arrangement.Points[][] {
					{
							// collage_5_1
							new Arrangement.Points(0, 0, 0.66f, 0.66f),
							new Arrangement.Points(0.66f, 0, 1, 0.33f),
							new Arrangement.Points(0.66f, 0.33f, 1, 0.66f),
							new Arrangement.Points(0, 0.66f, 0.5f, 1),
							new Arrangement.Points(0.5f, 0.66f, 1, 1), },
					{
							// collage_5_2
							new Arrangement.Points(0.33f, 0, 1, 0.66f),
							new Arrangement.Points(0.33f, 0.66f, 0.66f, 1),
							new Arrangement.Points(0.66f, 0.66f, 1, 1),
							new Arrangement.Points(0, 0, 0.33f, 0.5f),
							new Arrangement.Points(0, 0.5f, 0.33f, 1), },
					{
							// collage_5_3
							new Arrangement.Points(0.33f, 0.33f, 1, 1),
							new Arrangement.Points(0, 0.33f, 0.33f, 0.66f),
							new Arrangement.Points(0, 0.66f, 0.33f, 1),
							new Arrangement.Points(0, 0, 0.5f, 0.33f),
							new Arrangement.Points(0.5f, 0, 1, 0.33f), },
					{
							// collage_5_4
							new Arrangement.Points(0, 0.33f, 0.66f, 1),
							new Arrangement.Points(0, 0, 0.33f, 0.33f),
							new Arrangement.Points(0.33f, 0, 0.66f, 0.33f),
							new Arrangement.Points(0.66f, 0, 1, 0.5f),
							new Arrangement.Points(0.66f, 0.5f, 1, 1), },
					{
							// collage_5_5
							new Arrangement.Points(0, 0, 0.5f, 0.5f),
							new Arrangement.Points(0, 0.5f, 0.5f, 1),
							new Arrangement.Points(0.5f, 0, 1, 0.33f),
							new Arrangement.Points(0.5f, 0.33f, 1, 0.66f),
							new Arrangement.Points(0.5f, 0.66f, 1, 1), },
					{
							// collage_5_6
							new Arrangement.Points(0.5f, 0, 1, 0.5f),
							new Arrangement.Points(0, 0, 0.5f, 0.5f),
							new Arrangement.Points(0.66f, 0.5f, 1, 1),
							new Arrangement.Points(0.33f, 0.5f, 0.66f, 1),
							new Arrangement.Points(0, 0.5f, 0.33f, 1), },
					{
							// collage_5_7
							new Arrangement.Points(0.5f, 0.5f, 1, 1),
							new Arrangement.Points(0.5f, 0, 1, 0.5f),
							new Arrangement.Points(0, 0.66f, 0.5f, 1),
							new Arrangement.Points(0, 0.33f, 0.5f, 0.66f),
							new Arrangement.Points(0, 0, 0.5f, 0.33f), },
					{
							// collage_5_8
							new Arrangement.Points(0, 0.5f, 0.5f, 1),
							new Arrangement.Points(0.5f, 0.5f, 1, 1),
							new Arrangement.Points(0, 0, 0.33f, 0.5f),
							new Arrangement.Points(0.33f, 0, 0.66f, 0.5f),
							new Arrangement.Points(0.66f, 0, 1, 0.5f), },
					{
							// collage_5_9
							new Arrangement.Points(0, 0.25f, 1, 0.75f),
							new Arrangement.Points(0, 0, 0.5f, 0.25f),
							new Arrangement.Points(0.5f, 0, 1, 0.25f),
							new Arrangement.Points(0, 0.75f, 0.5f, 1),
							new Arrangement.Points(0.5f, 0.75f, 1, 1), },
					{
							// collage_5_10
							new Arrangement.Points(0.25f, 0, 0.75f, 1),
							new Arrangement.Points(0.75f, 0, 1, 0.5f),
							new Arrangement.Points(0.75f, 0.5f, 1, 1),
							new Arrangement.Points(0, 0, 0.25f, 0.5f),
							new Arrangement.Points(0, 0.5f, 0.25f, 1), },
					{
							// collage_5_11
							new Arrangement.Points(0, 0, 0.5f, 1),
							new Arrangement.Points(0.5f, 0, 0.75f, 0.5f),
							new Arrangement.Points(0.75f, 0, 1, 0.5f),
							new Arrangement.Points(0.5f, 0.5f, 0.75f, 1),
							new Arrangement.Points(0.75f, 0.5f, 1, 1), },
					{
							// collage_5_12
							new Arrangement.Points(0, 0, 1, 0.5f),
							new Arrangement.Points(0.5f, 0.5f, 1, 0.75f),
							new Arrangement.Points(0.5f, 0.75f, 1, 1),
							new Arrangement.Points(0, 0.5f, 0.5f, 0.75f),
							new Arrangement.Points(0, 0.75f, 0.5f, 1), },
					{
							// collage_5_13
							new Arrangement.Points(0.5f, 0, 1, 1),
							new Arrangement.Points(0.25f, 0.5f, 0.5f, 1),
							new Arrangement.Points(0, 0.5f, 0.25f, 1),
							new Arrangement.Points(0.25f, 0, 0.5f, 0.5f),
							new Arrangement.Points(0, 0, 0.25f, 0.5f), },
					{
							// collage_5_14
							new Arrangement.Points(0, 0.5f, 1, 1),
							new Arrangement.Points(0, 0.25f, 0.5f, 0.5f),
							new Arrangement.Points(0, 0, 0.5f, 0.25f),
							new Arrangement.Points(0.5f, 0.25f, 1, 0.5f),
							new Arrangement.Points(0.5f, 0, 1, 0.25f), },
			};
			// Fourteen ids matching the fourteen five-slot rows, in label order.
			drawableIds = new int[] {
					R.drawable.collage_5_1,
					R.drawable.collage_5_2,
					R.drawable.collage_5_3,
					R.drawable.collage_5_4,
					R.drawable.collage_5_5,
					R.drawable.collage_5_6,
					R.drawable.collage_5_7,
					R.drawable.collage_5_8,
					R.drawable.collage_5_9,
					R.drawable.collage_5_10,
					R.drawable.collage_5_11,
					R.drawable.collage_5_12,
					R.drawable.collage_5_13,
					R.drawable.collage_5_14, };
			break;
		// Six pictures, ten rows. collage_6_1 is a grid of three columns at 0.33f/0.66f and two
		// rows at 0.5f; collage_6_2 is the same grid turned, with two columns and three rows.
		case 6:
			// Rows 6_7 to 6_10 put a 0.66 by 0.66 slot in one corner and five 0.33 cells around
			// it. The cells that reach the far edges end at 1, so they are 0.34 wide on that side.
			pointsList = new Arrangement.Points[][] {
					{
							// collage_6_1
							new Arrangement.Points(0, 0, 0.33f, 0.5f),
							new Arrangement.Points(0.33f, 0, 0.66f, 0.5f),
							new Arrangement.Points(0.66f, 0, 1, 0.5f),
							new Arrangement.Points(0, 0.5f, 0.33f, 1),
							new Arrangement.Points(0.33f, 0.5f, 0.66f, 1),
							new Arrangement.Points(0.66f, 0.5f, 1, 1), },
					{
							// collage_6_2
							new Arrangement.Points(0, 0, 0.5f, 0.33f),
							new Arrangement.Points(0, 0.33f, 0.5f, 0.66f),
							new Arrangement.Points(0, 0.66f, 0.5f, 1),
							new Arrangement.Points(0.5f, 0, 1, 0.33f),
							new Arrangement.Points(0.5f, 0.33f, 1, 0.66f),
							new Arrangement.Points(0.5f, 0.66f, 1, 1), },
					{
							// collage_6_3
							new Arrangement.Points(0, 0, 0.33f, 1),
							new Arrangement.Points(0.33f, 0, 0.66f, 0.5f),
							new Arrangement.Points(0.33f, 0.5f, 0.66f, 1),
							new Arrangement.Points(0.66f, 0, 1, 0.33f),
							new Arrangement.Points(0.66f, 0.33f, 1, 0.66f),
							new Arrangement.Points(0.66f, 0.66f, 1, 1), },
					{
							// collage_6_4
							new Arrangement.Points(0, 0, 1, 0.33f),
							new Arrangement.Points(0.5f, 0.33f, 1, 0.66f),
							new Arrangement.Points(0, 0.33f, 0.5f, 0.66f),
							new Arrangement.Points(0.66f, 0.66f, 1, 1),
							new Arrangement.Points(0.33f, 0.66f, 0.66f, 1),
							new Arrangement.Points(0, 0.66f, 0.33f, 1), },
					{
							// collage_6_5
							new Arrangement.Points(0.66f, 0, 1, 1),
							new Arrangement.Points(0.33f, 0.5f, 0.66f, 1),
							new Arrangement.Points(0.33f, 0, 0.66f, 0.5f),
							new Arrangement.Points(0, 0.66f, 0.33f, 1),
							new Arrangement.Points(0, 0.33f, 0.33f, 0.66f),
							new Arrangement.Points(0, 0, 0.33f, 0.33f), },
					{
							// collage_6_6
							new Arrangement.Points(0, 0.66f, 1, 1),
							new Arrangement.Points(0, 0.33f, 0.5f, 0.66f),
							new Arrangement.Points(0.5f, 0.33f, 1, 0.66f),
							new Arrangement.Points(0, 0, 0.33f, 0.33f),
							new Arrangement.Points(0.33f, 0, 0.66f, 0.33f),
							new Arrangement.Points(0.66f, 0, 1, 0.33f), },
					{
							// collage_6_7
							new Arrangement.Points(0, 0, 0.66f, 0.66f),
							new Arrangement.Points(0.66f, 0, 1, 0.33f),
							new Arrangement.Points(0.66f, 0.33f, 1, 0.66f),
							new Arrangement.Points(0, 0.66f, 0.33f, 1),
							new Arrangement.Points(0.33f, 0.66f, 0.66f, 1),
							new Arrangement.Points(0.66f, 0.66f, 1, 1), },
					{
							// collage_6_8
							new Arrangement.Points(0.33f, 0, 1, 0.66f),
							new Arrangement.Points(0.66f, 0.66f, 1, 1),
							new Arrangement.Points(0.33f, 0.66f, 0.66f, 1),
							new Arrangement.Points(0, 0, 0.33f, 0.33f),
							new Arrangement.Points(0, 0.33f, 0.33f, 0.66f),
							new Arrangement.Points(0, 0.66f, 0.33f, 1), },
					{
							// collage_6_9
							new Arrangement.Points(0.33f, 0.33f, 1, 1),
							new Arrangement.Points(0, 0.66f, 0.33f, 1),
							new Arrangement.Points(0, 0.33f, 0.33f, 0.66f),
							new Arrangement.Points(0.66f, 0, 1, 0.33f),
							new Arrangement.Points(0.33f, 0, 0.66f, 0.33f),
							new Arrangement.Points(0, 0, 0.33f, 0.33f), },
					{
							// collage_6_10
							new Arrangement.Points(0, 0.33f, 0.66f, 1),
							new Arrangement.Points(0, 0, 0.33f, 0.33f),
							new Arrangement.Points(0.33f, 0, 0.66f, 0.33f),
							new Arrangement.Points(0.66f, 0.66f, 1, 1),
							new Arrangement.Points(0.66f, 0.33f, 1, 0.66f),
							new Arrangement.Points(0.66f, 0, 1, 0.33f), },
			};
			// Ten ids for the ten six-slot rows above, index for index.
			drawableIds = new int[] {
					R.drawable.collage_6_1,
					R.drawable.collage_6_2,
					R.drawable.collage_6_3,
					R.drawable.collage_6_4,
					R.drawable.collage_6_5,
					R.drawable.collage_6_6,
					R.drawable.collage_6_7,
					R.drawable.collage_6_8,
					R.drawable.collage_6_9,
					R.drawable.collage_6_10, };
			break;
		// Seven pictures, ten rows. collage_7_1 and collage_7_2 list a central slot (0.25f to
		// 0.75f on both axes) first, then six slots around it. The rest divide the range in 0.25f
		// steps with one half-size or full-length slot.
		case 7:
			// Rows in this case use only the values 0, 0.25f, 0.5f, 0.75f and 1, so neighbouring
			// slots meet exactly with no 0.33/0.66 rounding band.
			pointsList = new Arrangement.Points[][] {
					{
							// collage_7_1
							new Arrangement.Points(0.25f, 0.25f, 0.75f, 0.75f),
							new Arrangement.Points(0, 0, 0.5f, 0.25f),
							new Arrangement.Points(0.5f, 0, 1, 0.25f),
							new Arrangement.Points(0, 0.25f, 0.25f, 0.75f),
							new Arrangement.Points(0.75f, 0.25f, 1, 0.75f),
							new Arrangement.Points(0, 0.75f, 0.5f, 1),
							new Arrangement.Points(0.5f, 0.75f, 1, 1), },
					{
							// collage_7_2
							new Arrangement.Points(0.25f, 0.25f, 0.75f, 0.75f),
							new Arrangement.Points(0.75f, 0, 1, 0.5f),
							new Arrangement.Points(0.75f, 0.5f, 1, 1),
							new Arrangement.Points(0.25f, 0, 0.75f, 0.25f),
							new Arrangement.Points(0.25f, 0.75f, 0.75f, 1),
							new Arrangement.Points(0, 0, 0.25f, 0.5f),
							new Arrangement.Points(0, 0.5f, 0.25f, 1), },
					{
							// collage_7_3
							new Arrangement.Points(0, 0, 0.25f, 1),
							new Arrangement.Points(0.25f, 0, 0.5f, 0.5f),
							new Arrangement.Points(0.5f, 0, 0.75f, 0.5f),
							new Arrangement.Points(0.75f, 0, 1, 0.5f),
							new Arrangement.Points(0.25f, 0.5f, 0.5f, 1),
							new Arrangement.Points(0.5f, 0.5f, 0.75f, 1),
							new Arrangement.Points(0.75f, 0.5f, 1, 1), },
					{
							// collage_7_4
							new Arrangement.Points(0, 0, 1, 0.25f),
							new Arrangement.Points(0.5f, 0.25f, 1, 0.5f),
							new Arrangement.Points(0.5f, 0.5f, 1, 0.75f),
							new Arrangement.Points(0.5f, 0.75f, 1, 1),
							new Arrangement.Points(0, 0.25f, 0.5f, 0.5f),
							new Arrangement.Points(0, 0.5f, 0.5f, 0.75f),
							new Arrangement.Points(0, 0.75f, 0.5f, 1), },
					{
							// collage_7_5
							new Arrangement.Points(0.75f, 0, 1, 1),
							new Arrangement.Points(0.5f, 0.5f, 0.75f, 1),
							new Arrangement.Points(0.25f, 0.5f, 0.5f, 1),
							new Arrangement.Points(0, 0.5f, 0.25f, 1),
							new Arrangement.Points(0.5f, 0, 0.75f, 0.5f),
							new Arrangement.Points(0.25f, 0, 0.5f, 0.5f),
							new Arrangement.Points(0, 0, 0.25f, 0.5f), },
					{
							// collage_7_6
							new Arrangement.Points(0, 0.75f, 1, 1),
							new Arrangement.Points(0, 0.5f, 0.5f, 0.75f),
							new Arrangement.Points(0, 0.25f, 0.5f, 0.5f),
							new Arrangement.Points(0, 0, 0.5f, 0.25f),
							new Arrangement.Points(0.5f, 0.5f, 1, 0.75f),
							new Arrangement.Points(0.5f, 0.25f, 1, 0.5f),
							new Arrangement.Points(0.5f, 0, 1, 0.25f), },
					{
							// collage_7_7
							new Arrangement.Points(0, 0, 0.5f, 0.5f),
							new Arrangement.Points(0.5f, 0, 1, 0.25f),
							new Arrangement.Points(0.5f, 0.25f, 1, 0.5f),
							new Arrangement.Points(0, 0.5f, 0.5f, 0.75f),
							new Arrangement.Points(0, 0.75f, 0.5f, 1),
							new Arrangement.Points(0.5f, 0.5f, 1, 0.75f),
							new Arrangement.Points(0.5f, 0.75f, 1, 1), },
					{
							// collage_7_8
							new Arrangement.Points(0.5f, 0, 1, 0.5f),
							new Arrangement.Points(0.75f, 0.5f, 1, 1),
							new Arrangement.Points(0.5f, 0.5f, 0.75f, 1),
							new Arrangement.Points(0.25f, 0, 0.5f, 0.5f),
							new Arrangement.Points(0, 0, 0.25f, 0.5f),
							new Arrangement.Points(0.25f, 0.5f, 0.5f, 1),
							new Arrangement.Points(0, 0.5f, 0.25f, 1), },
					{
							// collage_7_9
							new Arrangement.Points(0.5f, 0.5f, 1, 1),
							new Arrangement.Points(0, 0.75f, 0.5f, 1),
							new Arrangement.Points(0, 0.5f, 0.5f, 0.75f),
							new Arrangement.Points(0.5f, 0.25f, 1, 0.5f),
							new Arrangement.Points(0.5f, 0, 1, 0.25f),
							new Arrangement.Points(0, 0.25f, 0.5f, 0.5f),
							new Arrangement.Points(0, 0, 0.5f, 0.25f), },
					{
							// collage_7_10
							new Arrangement.Points(0, 0.5f, 0.5f, 1),
							new Arrangement.Points(0, 0, 0.25f, 0.5f),
							new Arrangement.Points(0.25f, 0, 0.5f, 0.5f),
							new Arrangement.Points(0.5f, 0.5f, 0.75f, 1),
							new Arrangement.Points(0.75f, 0.5f, 1, 1),
							new Arrangement.Points(0.5f, 0, 0.75f, 0.5f),
							new Arrangement.Points(0.75f, 0, 1, 0.5f), },
			};
			// Ten ids for the ten seven-slot rows, same order as their labels.
			drawableIds = new int[] {
					R.drawable.collage_7_1,
					R.drawable.collage_7_2,
					R.drawable.collage_7_3,
					R.drawable.collage_7_4,
					R.drawable.collage_7_5,
					R.drawable.collage_7_6,
					R.drawable.collage_7_7,
					R.drawable.collage_7_8,
					R.drawable.collage_7_9,
					R.drawable.collage_7_10, };
			break;
		// Eight pictures, twelve rows. collage_8_1 to collage_8_4 use one 0.75 by 0.75 slot and
		// seven 0.25 cells in an L around it. collage_8_5 and collage_8_6 are plain grids of two
		// by four and four by two.
		case 8:
			// collage_8_7 and collage_8_8 mix 0.33f thirds with a 0.5f cut in the same row, so
			// their middle or shared edges do not line up with the quarter-based rows around them.
			pointsList = new Arrangement.Points[][] {
					{
							// collage_8_1
							new Arrangement.Points(0, 0, 0.75f, 0.75f),
							new Arrangement.Points(0.75f, 0, 1, 0.25f),
							new Arrangement.Points(0.75f, 0.25f, 1, 0.5f),
							new Arrangement.Points(0.75f, 0.5f, 1, 0.75f),
							new Arrangement.Points(0.75f, 0.75f, 1, 1),
							new Arrangement.Points(0.5f, 0.75f, 0.75f, 1),
							new Arrangement.Points(0.25f, 0.75f, 0.5f, 1),
							new Arrangement.Points(0, 0.75f, 0.25f, 1), },
					{
							// collage_8_2
							new Arrangement.Points(0.25f, 0, 1, 0.75f),
							new Arrangement.Points(0.75f, 0.75f, 1, 1),
							new Arrangement.Points(0.5f, 0.75f, 0.75f, 1),
							new Arrangement.Points(0.25f, 0.75f, 0.5f, 1),
							new Arrangement.Points(0, 0.75f, 0.25f, 1),
							new Arrangement.Points(0, 0.5f, 0.25f, 0.75f),
							new Arrangement.Points(0, 0.25f, 0.25f, 0.5f),
							new Arrangement.Points(0, 0, 0.25f, 0.25f), },
					{
							// collage_8_3
							new Arrangement.Points(0.25f, 0.25f, 1, 1),
							new Arrangement.Points(0, 0.75f, 0.25f, 1),
							new Arrangement.Points(0, 0.5f, 0.25f, 0.75f),
							new Arrangement.Points(0, 0.25f, 0.25f, 0.5f),
							new Arrangement.Points(0, 0, 0.25f, 0.25f),
							new Arrangement.Points(0.25f, 0, 0.5f, 0.25f),
							new Arrangement.Points(0.5f, 0, 0.75f, 0.25f),
							new Arrangement.Points(0.75f, 0, 1, 0.25f), },
					{
							// collage_8_4
							new Arrangement.Points(0, 0.25f, 0.75f, 1),
							new Arrangement.Points(0, 0, 0.25f, 0.25f),
							new Arrangement.Points(0.25f, 0, 0.5f, 0.25f),
							new Arrangement.Points(0.5f, 0, 0.75f, 0.25f),
							new Arrangement.Points(0.75f, 0, 1, 0.25f),
							new Arrangement.Points(0.75f, 0.25f, 1, 0.5f),
							new Arrangement.Points(0.75f, 0.5f, 1, 0.75f),
							new Arrangement.Points(0.75f, 0.75f, 1, 1), },
					{
							// collage_8_5
							new Arrangement.Points(0, 0, 0.5f, 0.25f),
							new Arrangement.Points(0, 0.25f, 0.5f, 0.5f),
							new Arrangement.Points(0, 0.5f, 0.5f, 0.75f),
							new Arrangement.Points(0, 0.75f, 0.5f, 1),
							new Arrangement.Points(0.5f, 0, 1, 0.25f),
							new Arrangement.Points(0.5f, 0.25f, 1, 0.5f),
							new Arrangement.Points(0.5f, 0.5f, 1, 0.75f),
							new Arrangement.Points(0.5f, 0.75f, 1, 1), },
					{
							// collage_8_6
							new Arrangement.Points(0, 0, 0.25f, 0.5f),
							new Arrangement.Points(0.25f, 0, 0.5f, 0.5f),
							new Arrangement.Points(0.5f, 0, 0.75f, 0.5f),
							new Arrangement.Points(0.75f, 0, 1, 0.5f),
							new Arrangement.Points(0, 0.5f, 0.25f, 1),
							new Arrangement.Points(0.25f, 0.5f, 0.5f, 1),
							new Arrangement.Points(0.5f, 0.5f, 0.75f, 1),
							new Arrangement.Points(0.75f, 0.5f, 1, 1), },
					{
							// collage_8_7
							new Arrangement.Points(0.33f, 0, 0.66f, 0.5f),
							new Arrangement.Points(0.33f, 0.5f, 0.66f, 1),
							new Arrangement.Points(0, 0, 0.33f, 0.33f),
							new Arrangement.Points(0, 0.33f, 0.33f, 0.66f),
							new Arrangement.Points(0, 0.66f, 0.33f, 1),
							new Arrangement.Points(0.66f, 0, 1, 0.33f),
							new Arrangement.Points(0.66f, 0.33f, 1, 0.66f),
							new Arrangement.Points(0.66f, 0.66f, 1, 1), },
					{
							// collage_8_8
							new Arrangement.Points(0.5f, 0.33f, 1, 0.66f),
							new Arrangement.Points(0, 0.33f, 0.5f, 0.66f),
							new Arrangement.Points(0.66f, 0, 1, 0.33f),
							new Arrangement.Points(0.33f, 0, 0.66f, 0.33f),
							new Arrangement.Points(0, 0, 0.33f, 0.33f),
							new Arrangement.Points(0.66f, 0.66f, 1, 1),
							new Arrangement.Points(0.33f, 0.66f, 0.66f, 1),
							new Arrangement.Points(0, 0.66f, 0.33f, 1), },
					{
							// collage_8_9
							new Arrangement.Points(0, 0.25f, 0.5f, 0.75f),
							new Arrangement.Points(0.5f, 0.5f, 1, 1),
							new Arrangement.Points(0.5f, 0, 0.75f, 0.5f),
							new Arrangement.Points(0.75f, 0, 1, 0.5f),
							new Arrangement.Points(0, 0, 0.25f, 0.25f),
							new Arrangement.Points(0.25f, 0, 0.5f, 0.25f),
							new Arrangement.Points(0, 0.75f, 0.25f, 1),
							new Arrangement.Points(0.25f, 0.75f, 0.5f, 1), },
					{
							// collage_8_10
							new Arrangement.Points(0.25f, 0, 0.75f, 0.5f),
							new Arrangement.Points(0, 0.5f, 0.5f, 1),
							new Arrangement.Points(0.5f, 0.5f, 1, 0.75f),
							new Arrangement.Points(0.5f, 0.75f, 1, 1),
							new Arrangement.Points(0.75f, 0, 1, 0.25f),
							new Arrangement.Points(0.75f, 0.25f, 1, 0.5f),
							new Arrangement.Points(0, 0, 0.25f, 0.25f),
							new Arrangement.Points(0, 0.25f, 0.25f, 0.5f), },
					{
							// collage_8_11
							new Arrangement.Points(0.5f, 0.25f, 1, 0.75f),
							new Arrangement.Points(0, 0, 0.5f, 0.5f),
							new Arrangement.Points(0.25f, 0.5f, 0.5f, 1),
							new Arrangement.Points(0, 0.5f, 0.25f, 1),
							new Arrangement.Points(0.75f, 0.75f, 1, 1),
							new Arrangement.Points(0.5f, 0.75f, 0.75f, 1),
							new Arrangement.Points(0.75f, 0, 1, 0.25f),
							new Arrangement.Points(0.5f, 0, 0.75f, 0.25f), },
					{
							// collage_8_12
							new Arrangement.Points(0.25f, 0.5f, 0.75f, 1),
							new Arrangement.Points(0.5f, 0, 1, 0.5f),
							new Arrangement.Points(0, 0.25f, 0.5f, 0.5f),
							new Arrangement.Points(0, 0, 0.5f, 0.25f),
							new Arrangement.Points(0, 0.75f, 0.25f, 1),
							new Arrangement.Points(0, 0.5f, 0.25f, 0.75f),
							new Arrangement.Points(0.75f, 0.75f, 1, 1),
							new Arrangement.Points(0.75f, 0.5f, 1, 0.75f), },
			};
			// Twelve ids for the twelve eight-slot rows, index for index.
			drawableIds = new int[] {
					R.drawable.collage_8_1,
					R.drawable.collage_8_2,
					R.drawable.collage_8_3,
					R.drawable.collage_8_4,
					R.drawable.collage_8_5,
					R.drawable.collage_8_6,
					R.drawable.collage_8_7,
					R.drawable.collage_8_8,
					R.drawable.collage_8_9,
					R.drawable.collage_8_10,
					R.drawable.collage_8_11,
					R.drawable.collage_8_12, };
			break;
		// Nine pictures, seven rows, the highest count handled. collage_9_1 is a three by three
		// grid on 0.33f/0.66f. The others put one half-size slot on a side, or one centred 0.5
		// band, with eight 0.25 cells beside it.
		case 9:
			// Only this case and a few earlier rows have a grid with no large slot. In collage_9_1
			// the bottom and right cells are 0.34 wide because the cuts are 0.33f and 0.66f.
			pointsList = new Arrangement.Points[][] {
					{
							// collage_9_1
							new Arrangement.Points(0, 0, 0.33f, 0.33f),
							new Arrangement.Points(0.33f, 0, 0.66f, 0.33f),
							new Arrangement.Points(0.66f, 0, 1, 0.33f),
							new Arrangement.Points(0, 0.33f, 0.33f, 0.66f),
							new Arrangement.Points(0.33f, 0.33f, 0.66f, 0.66f),
							new Arrangement.Points(0.66f, 0.33f, 1, 0.66f),
							new Arrangement.Points(0, 0.66f, 0.33f, 1),
							new Arrangement.Points(0.33f, 0.66f, 0.66f, 1),
							new Arrangement.Points(0.66f, 0.66f, 1, 1), },
					{
							// collage_9_2
							new Arrangement.Points(0, 0, 0.5f, 1),
							new Arrangement.Points(0.5f, 0, 0.75f, 0.25f),
							new Arrangement.Points(0.5f, 0.25f, 0.75f, 0.5f),
							new Arrangement.Points(0.5f, 0.5f, 0.75f, 0.75f),
							new Arrangement.Points(0.5f, 0.75f, 0.75f, 1),
							new Arrangement.Points(0.75f, 0, 1, 0.25f),
							new Arrangement.Points(0.75f, 0.25f, 1, 0.5f),
							new Arrangement.Points(0.75f, 0.5f, 1, 0.75f),
							new Arrangement.Points(0.75f, 0.75f, 1, 1), },
					{
							// collage_9_3
							new Arrangement.Points(0, 0, 1, 0.5f),
							new Arrangement.Points(0.75f, 0.5f, 1, 0.75f),
							new Arrangement.Points(0.5f, 0.5f, 0.75f, 0.75f),
							new Arrangement.Points(0.25f, 0.5f, 0.5f, 0.75f),
							new Arrangement.Points(0, 0.5f, 0.25f, 0.75f),
							new Arrangement.Points(0.75f, 0.75f, 1, 1),
							new Arrangement.Points(0.5f, 0.75f, 0.75f, 1),
							new Arrangement.Points(0.25f, 0.75f, 0.5f, 1),
							new Arrangement.Points(0, 0.75f, 0.25f, 1), },
					{
							// collage_9_4
							new Arrangement.Points(0.5f, 0, 1, 1),
							new Arrangement.Points(0.25f, 0.75f, 0.5f, 1),
							new Arrangement.Points(0.25f, 0.5f, 0.5f, 0.75f),
							new Arrangement.Points(0.25f, 0.25f, 0.5f, 0.5f),
							new Arrangement.Points(0.25f, 0, 0.5f, 0.25f),
							new Arrangement.Points(0, 0.75f, 0.25f, 1),
							new Arrangement.Points(0, 0.5f, 0.25f, 0.75f),
							new Arrangement.Points(0, 0.25f, 0.25f, 0.5f),
							new Arrangement.Points(0, 0, 0.25f, 0.25f), },
					{
							// collage_9_5
							new Arrangement.Points(0, 0.5f, 1, 1),
							new Arrangement.Points(0, 0.25f, 0.25f, 0.5f),
							new Arrangement.Points(0.25f, 0.25f, 0.5f, 0.5f),
							new Arrangement.Points(0.5f, 0.25f, 0.75f, 0.5f),
							new Arrangement.Points(0.75f, 0.25f, 1, 0.5f),
							new Arrangement.Points(0, 0, 0.25f, 0.25f),
							new Arrangement.Points(0.25f, 0, 0.5f, 0.25f),
							new Arrangement.Points(0.5f, 0, 0.75f, 0.25f),
							new Arrangement.Points(0.75f, 0, 1, 0.25f), },
					{
							// collage_9_6
							new Arrangement.Points(0, 0.25f, 1, 0.75f),
							new Arrangement.Points(0, 0, 0.25f, 0.25f),
							new Arrangement.Points(0.25f, 0, 0.5f, 0.25f),
							new Arrangement.Points(0.5f, 0, 0.75f, 0.25f),
							new Arrangement.Points(0.75f, 0, 1, 0.25f),
							new Arrangement.Points(0, 0.75f, 0.25f, 1),
							new Arrangement.Points(0.25f, 0.75f, 0.5f, 1),
							new Arrangement.Points(0.5f, 0.75f, 0.75f, 1),
							new Arrangement.Points(0.75f, 0.75f, 1, 1), },
					{
							// collage_9_7
							new Arrangement.Points(0.25f, 0, 0.75f, 1),
							new Arrangement.Points(0, 0, 0.25f, 0.25f),
							new Arrangement.Points(0, 0.25f, 0.25f, 0.5f),
							new Arrangement.Points(0, 0.5f, 0.25f, 0.75f),
							new Arrangement.Points(0, 0.75f, 0.25f, 1),
							new Arrangement.Points(0.75f, 0, 1, 0.25f),
							new Arrangement.Points(0.75f, 0.25f, 1, 0.5f),
							new Arrangement.Points(0.75f, 0.5f, 1, 0.75f),
							new Arrangement.Points(0.75f, 0.75f, 1, 1), },
			};
			// Seven ids for the seven nine-slot rows above.
			drawableIds = new int[] {
					R.drawable.collage_9_1,
					R.drawable.collage_9_2,
					R.drawable.collage_9_3,
					R.drawable.collage_9_4,
					R.drawable.collage_9_5,
					R.drawable.collage_9_6,
					R.drawable.collage_9_7, };
			break;
		// Reached for 0, negative counts and anything from 10 up. The exception ends the call
		// before the loop, so no partial list is returned.
		default:
			throw new IllegalArgumentException("number of pictures should be smaller than 10");
		}
		// The loop fills a new ArrayList, so the caller gets a list it can add to or remove from,
		// unlike the fixed-size per-row lists below.
		List<Arrangement> list = new ArrayList<Arrangement>();
		// Length comes from drawableIds only. pointsList must have at least as many rows, or
		// indexing it throws ArrayIndexOutOfBoundsException; extra rows in pointsList are silently
		// skipped. In the tables above both lengths match in every case.
		for (int i = 0, len = drawableIds.length; i < len; i++) {
			// Row i of the points table belongs with id i; for create(3) at i = 4 this is the
			// three vertical strips labelled collage_3_5.
			Arrangement.Points[] pointsArray = pointsList[i];
			// The drawable id is the only value passed to the constructor; the slots are attached
			// in the next step.
			Arrangement ar = new Arrangement(drawableIds[i]);
			// Arrays.asList gives a fixed-size list backed by this row's array. Adding or removing
			// through it throws UnsupportedOperationException, and writes to it change the array.
			// Each row array is created fresh in this call, so nothing is shared with other calls.
			ar.setPointsList(Arrays.asList(pointsArray));
			// Appending in loop order keeps the result in the same order as the tables, so list
			// index i matches the ith labelled layout of the chosen case.
			list.add(ar);
		}
		// Never empty on return, because every case has at least seven rows; create(1) yields 11
		// items and create(9) yields 7.
		return list;
	}
}
