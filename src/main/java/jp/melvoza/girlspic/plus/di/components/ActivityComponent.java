/*
 * Declares the per-activity injection graph built from an ActivityModule, reached through
 * ApplicationComponent.addSubGraph, so it sees the application singletons as well as the activity
 * Context and FragmentManager.
 */
package jp.melvoza.girlspic.plus.di.components;

import dagger.Subcomponent;

import jp.melvoza.girlspic.plus.di.PerActivity;
import jp.melvoza.girlspic.plus.di.modules.ActivityModule;
import jp.melvoza.girlspic.plus.view.activity.MelvozaTrackingActivity;
import jp.melvoza.girlspic.plus.view.activity.LoginBroadcastActivity;
import jp.melvoza.girlspic.plus.view.activity.MainActivity;
import jp.melvoza.girlspic.plus.view.activity.ModalWebViewActivity;
import jp.melvoza.girlspic.plus.view.activity.MovieArticleDetailActivity;
import jp.melvoza.girlspic.plus.view.activity.PhotoArticleDetailActivity;

/**
 * The component for activity module.
 */
@PerActivity
@Subcomponent(modules = ActivityModule.class)
public interface ActivityComponent {
	/**
	 * An activity's fields are filled only when it passes itself to its matching overload.
	 */
	void inject(MelvozaTrackingActivity target);

	void inject(LoginBroadcastActivity target);

	void inject(MainActivity target);

	void inject(ModalWebViewActivity target);

	void inject(MovieArticleDetailActivity target);

	void inject(PhotoArticleDetailActivity target);
}
