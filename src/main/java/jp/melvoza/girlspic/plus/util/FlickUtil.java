package jp.melvoza.girlspic.plus.util;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import jp.melvoza.girlspic.plus.constants.ApplicationConst;

/**
 * フリックユーティリティ
 */
public final class FlickUtil {

    /**
     * offset値取得
     *
     * フリック文字列のクエリからoffset値を返す
     *
     * @return offset値
     */
    public static int getOffset(@Nullable final String flick) {
        int offset = 0;
        if (!TextUtils.isEmpty(flick) && flick.contains("?")) {
            // Only the part from "?" onward is kept and appended to the API domain so Uri can
            // parse the query. Without "?", there is no query and offset stays 0.
            final Uri uri = Uri.parse(ApplicationConst.Api.DOMAIN +
                    flick.substring(flick.indexOf("?")));
            final String offsetStr = uri.getQueryParameter("offset");
            // A non-numeric offset throws NumberFormatException to the caller.
            if (!TextUtils.isEmpty(offsetStr)) offset = Integer.parseInt(offsetStr);
        }
        return offset;
    }
}
