/*
 * Declares the fragment injection graph built from a FragmentModule, which binds the host activity
 * as the Context named activityContext. Each inject method fills one fragment or dialog fragment
 * type. It carries the activity scope, so its scoped bindings live as long as this component
 * instance.
 */
package jp.melvoza.girlspic.plus.di.components;

import dagger.Subcomponent;

import jp.melvoza.girlspic.plus.di.PerActivity;
import jp.melvoza.girlspic.plus.di.modules.FragmentModule;
import jp.melvoza.girlspic.plus.view.fragment.MelvozaTrackingFragment;
import jp.melvoza.girlspic.plus.view.fragment.CategorizedArticleListFragment;
import jp.melvoza.girlspic.plus.view.fragment.CategoryPagerFragment;
import jp.melvoza.girlspic.plus.view.fragment.DecoEditFragment;
import jp.melvoza.girlspic.plus.view.fragment.DecoTopFragment;
import jp.melvoza.girlspic.plus.view.fragment.FeedTimelineFragment;
import jp.melvoza.girlspic.plus.view.fragment.MultiColumnCategorizedArticleListFragment;
import jp.melvoza.girlspic.plus.view.fragment.SingleColumnCategorizedArticleListFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.MelvozaTrackingDialogFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.WebFragment;

/**
 * The component for fragment module.
 */
@PerActivity
@Subcomponent(modules = FragmentModule.class)
public interface FragmentComponent {
	/**
	 * Injection follows the declared parameter type, so a subclass passed as its parent type gets
	 * only the parent's members.
	 */
	void inject(MelvozaTrackingFragment target);

	void inject(CategorizedArticleListFragment target);

	void inject(CategoryPagerFragment target);

	void inject(DecoEditFragment target);

	void inject(DecoTopFragment target);

	void inject(FeedTimelineFragment target);

	void inject(MultiColumnCategorizedArticleListFragment target);

	void inject(SingleColumnCategorizedArticleListFragment target);

	void inject(MelvozaTrackingDialogFragment target);

	void inject(WebFragment target);
}
