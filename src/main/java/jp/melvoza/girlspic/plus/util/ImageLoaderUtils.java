/*
 * Builds Universal Image Loader display options that cache images both in memory and on disc. Each
 * call creates a new options instance.
 */
package jp.melvoza.girlspic.plus.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderUtils {

    /**
     * ImageLoaderにてキャッシュ使用するオプションを生成
     * @return DisplayImageOptions
     */
    public static DisplayImageOptions getImageLoaderCacheOnOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
    }
}
