/*
 * Adapts ShowMoreClickListener for category lists: subclasses implement the variant that takes a
 * category ID, and the no-argument callback does nothing.
 */
package jp.melvoza.girlspic.plus.listener;

public abstract class ShowMoreCategoryClickListener implements ShowMoreClickListener {
    /**
     * もっとみるクリックイベントリスナ
     *
     * @param categoryId カテゴリID
     */
    public abstract void onShowMoreClickListener(int categoryId);

    @Override
    public void onShowMoreClickListener() {
        //NOP
    }
}
