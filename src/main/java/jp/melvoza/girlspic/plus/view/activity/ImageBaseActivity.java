/*
 * Base for screens that receive an image picked on the device. The login and logout callbacks
 * inherited from LoginBroadcastActivity are left empty, so subclasses need not implement them.
 * isAvailableImageUri checks the picker's returned Intent to decide whether its URI points to
 * usable image content; getImageUri just extracts that URI, or null.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Intent;
import android.net.Uri;

import jp.melvoza.girlspic.plus.util.ContentImageUtil;
import jp.melvoza.girlspic.plus.util.FileUtil;
import jp.melvoza.girlspic.plus.util.LogUtil;

/**
 * 画像選択後のActivityがここから継承
 * 画像取得後の画像確認などの処理を持つ
 */
public class ImageBaseActivity extends LoginBroadcastActivity {

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLoginFailure(Throwable throwable) {

    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onLogoutFailure(Throwable throwable) {

    }

    /**
     * 編集対象の画像が存在するかを調べます
     * @param data デヴァイスから画像選択した時のIntent
     * @return 画像が存在すればtrue,しなければfalse
     */
    protected boolean isAvailableImageUri(android.content.Intent data) {

        LogUtil.mrt("min-mout");

        // Stays false for a null Intent, a null URI, a scheme other than content or file, or
        // content that ContentImageUtil does not report available.
        boolean result = false;
        //files has data
        if (data != null && data.getData() != null) {
            LogUtil.mrt("####CHECK_URI = [" + data.getData().toString() + "]");

            String path = null;
            //get uri from filesystem
            if ("content".equals(data.getData().getScheme()) || "file".equals(data.getData().getScheme())) {
                try {
                    // If the lookup throws, the exception is logged and path stays null; the
                    // finally block still runs, so an unresolvable path goes on to the content
                    // check just like a jpg or png.
                    path = FileUtil.getRealPathFromURI(this, data.getData());
                } catch (Exception e) {
                    LogUtil.me(e);
                } finally {
                    //パスが取得できない、またはjpg/pngの場合
                    if (path == null || FileUtil.isJpg(path) || FileUtil.isPng(path)) {
                        //画像アクセス
                        if (ContentImageUtil.isAvailableContents(getContentResolver(), data.getData())) {
                            LogUtil.mrt("uri contents is not available");
                            // True needs a content or file scheme, a null or jpg/png path, and
                            // available content; a resolved path that FileUtil rates neither jpg
                            // nor png gives false without the content being checked.
                            result = true;
                        }
                    }
                }
            } else {
                //other
                LogUtil.mrt("getScheme() is not content:// or file://");
            }
        } else {
            LogUtil.mrt("data or data.getData() is null");
        }
        return result;
    }

    /**
     * Returns the picked URI without the scheme or content checks, or null when the Intent or its
     * data is null.
     */
    protected Uri getImageUri(android.content.Intent data) {

        LogUtil.mrt("min-mout");

        Uri result = null;
        //files has data
        if (data != null && data.getData() != null) {
            result = data.getData();
        }
        return result;
    }
}
