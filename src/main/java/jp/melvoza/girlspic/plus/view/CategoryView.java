/*
 * Callback that hands a screen a non-null list of category columns to render.
 */
package jp.melvoza.girlspic.plus.view;

import android.support.annotation.NonNull;

import java.util.List;

import jp.melvoza.girlspic.plus.model.CategoryColumn;

public interface CategoryView {
    void renderCategory(@NonNull List<CategoryColumn> items);
}
