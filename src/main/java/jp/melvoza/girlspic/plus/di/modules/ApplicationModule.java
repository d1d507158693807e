/*
 * Binds the PlusApplication it is given as the unqualified Context, so plain Context requests
 * receive the application rather than an activity.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

import jp.melvoza.girlspic.plus.model.PlusApplication;

/**
 * The dependencies for application component.
 */
@dagger.Module
public class ApplicationModule {
	@NonNull
	private PlusApplication mApplication;

	public ApplicationModule(@NonNull PlusApplication application) {
		super();
		mApplication = application;
	}

	@Provides
	@Singleton
	@NonNull Context getApplicationContext() {
		return mApplication;
	}
}
