/*
 * Checks `ArrangementProvider.create` over its whole range. For each count from 1 to 9, every
 * layout must have an icon, exactly one cell per picture inside the unit square, and no two cells
 * overlapping. Counts 0 and 10 must throw IllegalArgumentException.
 */
package jp.melvoza.girlspic.plus.adapter.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.List;

public class ArrangementProviderTest {

    @Test
    public void everyLayoutPlacesEachPictureInItsOwnCellInsideTheCollage() {
        for (int n = 1; n <= 9; n++) {
            final List<Arrangement> layouts = ArrangementProvider.create(n);
            assertFalse(layouts.isEmpty());
            for (Arrangement layout : layouts) {
                assertTrue(layout.iconResourceId != 0);
                assertEquals(n, layout.pointsList.size());
                for (int i = 0; i < n; i++) {
                    final Arrangement.Points a = layout.pointsList.get(i);
                    // Cell edges are fractions of the collage, from 0 to 1, and each cell must
                    // have a positive width and height.
                    assertTrue(0 <= a.left && a.left < a.right && a.right <= 1);
                    assertTrue(0 <= a.top && a.top < a.bottom && a.bottom <= 1);
                    for (int j = i + 1; j < n; j++) {
                        final Arrangement.Points b = layout.pointsList.get(j);
                        // Overlap must exceed 1e-4 on both axes, so cells that share an edge pass.
                        // For example, with a.right 0.5 and b.left 0.49995: 0.49995 < 0.5 - 0.0001
                        // = 0.4999 is false, so this is no overlap.
                        final boolean overlap = a.left < b.right - 1e-4 && b.left < a.right - 1e-4
                                && a.top < b.bottom - 1e-4 && b.top < a.bottom - 1e-4;
                        assertFalse("pictures " + i + " and " + j + " of " + n + " overlap", overlap);
                    }
                }
            }
        }
    }

    @Test
    public void noLayoutsForNoPicturesOrMoreThanNine() {
        // Values just outside the accepted range of 1 to 9 pictures.
        for (int n : new int[]{0, 10}) {
            try {
                ArrangementProvider.create(n);
                fail("layouts for " + n);
            } catch (IllegalArgumentException expected) {
                // only 1 to 9 pictures
            }
        }
    }
}
