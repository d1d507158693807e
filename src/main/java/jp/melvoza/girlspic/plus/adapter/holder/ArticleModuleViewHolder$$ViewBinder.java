/*
 * Finds the required show-more layout in `source` and sends its clicks, debounced, to the holder's
 * onShowMoreClick. No field is stored, so `unbind` has nothing to clear.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class ArticleModuleViewHolder$$ViewBinder<T extends ArticleModuleViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.module_show_more_layout, "method 'onShowMoreClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowMoreClick();
            }
        });
    }

    @Override public void unbind(T target) {
    }
}
