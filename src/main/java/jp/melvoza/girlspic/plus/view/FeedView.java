/*
 * Callbacks for a feed screen: a full item list to render, toggle updates addressed by item code
 * and list position, and the inherited offline notice.
 */
package jp.melvoza.girlspic.plus.view;

import android.support.annotation.NonNull;

import java.util.List;

import jp.melvoza.girlspic.plus.model.FeedItem;

public interface FeedView extends NetworkStateView {

    void renderFeed(@NonNull List<FeedItem> items);

    void updatePlus(long code, int position, boolean plus);

    void updateLike(long code, int position, boolean like);
}
