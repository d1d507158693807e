/*
 * Builds NavigationNoLoginAdapter instances: get calls the no-argument constructor, then runs the
 * members injector on the result, returning a new adapter on each call.
 */
package jp.melvoza.girlspic.plus.adapter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class NavigationNoLoginAdapter_Factory implements Factory<NavigationNoLoginAdapter> {
  private final MembersInjector<NavigationNoLoginAdapter> membersInjector;

  public NavigationNoLoginAdapter_Factory(
      MembersInjector<NavigationNoLoginAdapter> membersInjector) {
    // Checked only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public NavigationNoLoginAdapter get() {
    NavigationNoLoginAdapter instance = new NavigationNoLoginAdapter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<NavigationNoLoginAdapter> create(
      MembersInjector<NavigationNoLoginAdapter> membersInjector) {
    return new NavigationNoLoginAdapter_Factory(membersInjector);
  }
}
