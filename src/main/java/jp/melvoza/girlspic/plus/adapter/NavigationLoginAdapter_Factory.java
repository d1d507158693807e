/*
 * Builds NavigationLoginAdapter instances: get asks the provider for a UserRepository, passes it
 * to the constructor, then runs the members injector on the new adapter before returning it, so
 * each call yields a new adapter.
 */
package jp.melvoza.girlspic.plus.adapter;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.repository.UserRepository;

public final class NavigationLoginAdapter_Factory implements Factory<NavigationLoginAdapter> {
  private final MembersInjector<NavigationLoginAdapter> membersInjector;
  private final Provider<UserRepository> userRepositoryProvider;

  public NavigationLoginAdapter_Factory(
      MembersInjector<NavigationLoginAdapter> membersInjector,
      Provider<UserRepository> userRepositoryProvider) {
    // These null checks run only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public NavigationLoginAdapter get() {
    NavigationLoginAdapter instance =
        new NavigationLoginAdapter(userRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<NavigationLoginAdapter> create(
      MembersInjector<NavigationLoginAdapter> membersInjector,
      Provider<UserRepository> userRepositoryProvider) {
    return new NavigationLoginAdapter_Factory(membersInjector, userRepositoryProvider);
  }
}
