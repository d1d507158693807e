/*
 * Binds the repository interfaces to their implementations, so requests for
 * CategoryColumnRepository or UserRepository receive the implementation instance that the graph
 * supplies as the parameter.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepositoryImpl;
import jp.melvoza.girlspic.plus.repository.UserRepository;
import jp.melvoza.girlspic.plus.repository.UserRepositoryImpl;

@dagger.Module
public class RepositoryModule {

	@Provides
	@Singleton
	@NonNull CategoryColumnRepository getCategoryColumnRepository(@NonNull CategoryColumnRepositoryImpl categoryColumnRepository) {
		// Returned unchanged; the Singleton scope caches it behind the interface binding.
		return categoryColumnRepository;
	}

	@Provides
	@Singleton
	@NonNull UserRepository getUserRepository(@NonNull UserRepositoryImpl userRepository) {
		return userRepository;
	}

}
