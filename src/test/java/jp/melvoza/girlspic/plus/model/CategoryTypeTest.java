/*
 * Checks CategoryType's lookups. `valueOf(int)` maps ids 1 to 4 to their categories and any other
 * id to ALL, and TOP and ALL carry no id. `valueOfString` matches names in any case and falls back
 * to ALL.
 */
package jp.melvoza.girlspic.plus.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CategoryTypeTest {

    @Test
    public void apiIdsMapToCategoriesAndUnknownOnesToAll() {
        assertEquals(CategoryType.NAIL, CategoryType.valueOf(1));
        assertEquals(CategoryType.HAIR, CategoryType.valueOf(2));
        assertEquals(CategoryType.MAKEUP, CategoryType.valueOf(3));
        assertEquals(CategoryType.FASHION, CategoryType.valueOf(4));
        // 99 stands for any id outside 1 to 4.
        assertEquals(CategoryType.ALL, CategoryType.valueOf(99));
        // The top column is stored with id -1, which is no category.
        assertEquals(CategoryType.ALL, CategoryType.valueOf(-1));
        // TOP and ALL give null rather than a number.
        assertNull(CategoryType.TOP.getCategoryId());
        assertNull(CategoryType.ALL.getCategoryId());
    }

    @Test
    public void namesMapBackWhateverTheirCase() {
        // ArticleDetailViewHolder looks the icon up by name().
        assertEquals(CategoryType.MAKEUP, CategoryType.valueOfString(CategoryType.MAKEUP.name()));
        // The lowercase name finds the same constant as `name()`.
        assertEquals(CategoryType.MAKEUP, CategoryType.valueOfString("makeup"));
        // A name that matches no constant gives ALL instead of throwing.
        assertEquals(CategoryType.ALL, CategoryType.valueOfString("unknown"));
    }
}
