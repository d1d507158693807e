/*
 * Callbacks for the main screen: it sets up the navigation drawer and content for a user, marks
 * new notifications, shows or dismisses deco download progress and its error, opens the photo
 * selector, and inherits the offline notice.
 */
package jp.melvoza.girlspic.plus.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import jp.melvoza.girlspic.plus.model.Notification;
import jp.melvoza.girlspic.plus.model.User;

public interface MainView extends NetworkStateView {

    /**
     * The user is nullable, so implementations must handle the case where there is no user.
     */
    void onInitializeNavigationDrawerByUser(@Nullable User user);

    void onInitializeContentFragment(@Nullable User user);

    void onUpdateNavigationNewIcon(@NonNull Notification notification);

    void showDecoDownloading();

    void dismissDecoDownloading();

    void showDecoDownloadError();

    void showPhotoSelector();
}
