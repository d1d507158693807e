/*
 * Connects an ImagePreviewFragment to its inflated layout. bind looks up the preview, frame and
 * filter views by ID, stores them in the fragment's fields, and wires clicks on the stamp area to
 * onClickStampFrameLayout. unbind clears the three view fields, but the click listener stays on
 * the view.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.view.widget.SquareImageView;
import jp.co.renralix.FilterEngineView;

// Generated code from Butter Knife. Do not modify!
public class ImagePreviewFragment$$ViewBinder<T extends ImagePreviewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field when the ID is missing from the
    // layout, so a renamed layout ID breaks binding at once.
    view = finder.findRequiredView(source, R.id.imageviewPreview, "field 'mPreviewImageView'");
    target.mPreviewImageView = finder.castView(view, R.id.imageviewPreview, "field 'mPreviewImageView'");
    view = finder.findRequiredView(source, R.id.imageviewFrame, "field 'mFrameImageView'");
    target.mFrameImageView = finder.castView(view, R.id.imageviewFrame, "field 'mFrameImageView'");
    view = finder.findRequiredView(source, R.id.filterEngineView, "field 'mFilterEngineView'");
    target.mFilterEngineView = finder.castView(view, R.id.filterEngineView, "field 'mFilterEngineView'");
    view = finder.findRequiredView(source, R.id.stampFrame, "method 'onClickStampFrameLayout'");
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a rapid double tap is delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickStampFrameLayout();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPreviewImageView = null;
    target.mFrameImageView = null;
    target.mFilterEngineView = null;
  }
}
