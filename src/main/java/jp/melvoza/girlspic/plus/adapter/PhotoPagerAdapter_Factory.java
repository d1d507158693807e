/*
 * Each get builds a new adapter with its no-argument constructor and runs the members injector on
 * it before returning, so nothing is cached here.
 */
package jp.melvoza.girlspic.plus.adapter;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * Creates the pager adapter with no constructor arguments and then applies member injection.
 */
public final class PhotoPagerAdapter_Factory implements Factory<PhotoPagerAdapter> {
  private final MembersInjector<PhotoPagerAdapter> membersInjector;

  public PhotoPagerAdapter_Factory(MembersInjector<PhotoPagerAdapter> membersInjector) {
    // The assert checks only when assertions are enabled; otherwise a null injector fails later,
    // in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public PhotoPagerAdapter get() {
    PhotoPagerAdapter instance = new PhotoPagerAdapter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PhotoPagerAdapter> create(MembersInjector<PhotoPagerAdapter> membersInjector) {
    return new PhotoPagerAdapter_Factory(membersInjector);
  }
}
