/*
 * Defines how the app saves its category list locally and reads back only the categories that are
 * meant to be shown.
 */
package jp.melvoza.girlspic.plus.repository;

import android.support.annotation.NonNull;

import java.util.List;

import jp.melvoza.girlspic.plus.model.CategoryColumn;

public interface CategoryColumnRepository {

    /**
     * 対象のカテゴリ一覧をローカルへ保存する
     *
     * @param categoryColumnList カテゴリ
     */
    public void save(@NonNull final List<CategoryColumn> categoryColumnList);

    /**
     * 非表示を除いたカテゴリリストを返す
     *
     * @return 表示するカテゴリリスト
     */
    @NonNull
    public List<CategoryColumn> findAvailable();


    /**
     * Returns true when the given id belongs to one of the categories that findAvailable would
     * return.
     */
    public boolean isAvailableCategoryId(int categoryId);
}
