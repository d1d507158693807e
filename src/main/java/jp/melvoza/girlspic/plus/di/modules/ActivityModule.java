/*
 * Supplies activity-scoped bindings from the FragmentActivity it is given: the activity as the
 * Context named activityContext, and the activity's support FragmentManager.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import dagger.Provides;

import javax.inject.Named;

import jp.melvoza.girlspic.plus.di.PerActivity;

/**
 * The dependencies for activity component.
 */
@dagger.Module
public class ActivityModule {
	@NonNull
	FragmentActivity mActivity;

	public ActivityModule(@NonNull FragmentActivity activity) {
		super();
		mActivity = activity;
	}

	@Provides
	@PerActivity
	@Named("activityContext")
	Context provideActivityContext() {
		return mActivity;
	}

	@Provides
	@PerActivity
	FragmentManager provideFragmentManager() {
		// Read from the activity on first request, then kept for the activity scope.
		return mActivity.getSupportFragmentManager();
	}
}
