/*
 * Binds the view with id imageViewer to the activity's mImageView field, failing with a message
 * naming that field if the view is missing or has the wrong type; unbind clears the field so the
 * view is no longer referenced.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import jp.melvoza.girlspic.plus.R;

public class ImageViewerActivity$$ViewBinder<T extends ImageViewerActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imageViewer, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.imageViewer, "field 'mImageView'");
    }

    @Override public void unbind(T target) {
        target.mImageView = null;
    }
}
