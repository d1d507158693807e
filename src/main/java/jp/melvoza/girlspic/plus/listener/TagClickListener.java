/*
 * Callback for a tag click by name; an implementation may throw UnsupportedEncodingException.
 */
package jp.melvoza.girlspic.plus.listener;

import android.support.annotation.NonNull;

import java.io.UnsupportedEncodingException;

public interface TagClickListener {

    void onTagClick(@NonNull String tagName) throws UnsupportedEncodingException;
}
