package jp.melvoza.girlspic.plus.listener;

/**
 * Callback for a tap on a top-level category, identified only by its integer ID.
 */
public interface CategoryClickListener {

    /**
     * 大カテゴリーのクリックイベントリスナ
     *
     * @param categoryId カテゴリーID
     */
    void onCategoryClick(int categoryId);
}
