/*
 * Binds the hosting FragmentActivity as the Context named activityContext for the fragment graph,
 * kept for that graph's activity scope.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import dagger.Provides;

import javax.inject.Named;

import jp.melvoza.girlspic.plus.di.PerActivity;

/**
 * The dependencies for fragment component.
 */
@dagger.Module
public class FragmentModule {
	/**
	 * Unlike ActivityModule, this module exposes no FragmentManager.
	 */
	@NonNull
	FragmentActivity mActivity;

	public FragmentModule(@NonNull FragmentActivity activity) {
		super();
		mActivity = activity;
	}

	@Provides
	@PerActivity
	@Named("activityContext")
	Context provideActivityContext() {
		return mActivity;
	}
}
