/*
 * Callbacks for a swipeable list of items of type T: onNextItems appends more items, one article
 * is rendered, and toggles are updated by position alone.
 */
package jp.melvoza.girlspic.plus.view;

import android.support.annotation.NonNull;

import java.util.List;

import jp.melvoza.girlspic.plus.model.Article;

public interface FlickView<T> {

    void onNextItems(List<T> items);

    void onRenderArticle(@NonNull Article data);

    void updatePlus(int position, boolean plus);

    void updateLike(int position, boolean like);
}
