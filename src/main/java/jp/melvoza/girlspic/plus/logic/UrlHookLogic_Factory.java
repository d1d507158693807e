/*
 * Dagger factory that builds a new UrlHookLogic on each get(), pulling a context, a category
 * repository and a user repository from their providers. The constructor subscribes to the current
 * user, so each get() starts a fresh subscription. The asserts check for null providers only when
 * Java assertions are enabled.
 */
package jp.melvoza.girlspic.plus.logic;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;
import jp.melvoza.girlspic.plus.repository.UserRepository;

public final class UrlHookLogic_Factory implements Factory<UrlHookLogic> {
  private final Provider<Context> activityContextProvider;

  private final Provider<CategoryColumnRepository> repositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public UrlHookLogic_Factory(
      Provider<Context> activityContextProvider,
      Provider<CategoryColumnRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    assert activityContextProvider != null;
    this.activityContextProvider = activityContextProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UrlHookLogic get() {
    return new UrlHookLogic(
        activityContextProvider.get(), repositoryProvider.get(), userRepositoryProvider.get());
  }

  /**
   * Static entry point that returns the factory typed as its Factory interface; it does nothing
   * beyond calling the constructor.
   */
  public static Factory<UrlHookLogic> create(
      Provider<Context> activityContextProvider,
      Provider<CategoryColumnRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new UrlHookLogic_Factory(
        activityContextProvider, repositoryProvider, userRepositoryProvider);
  }
}
