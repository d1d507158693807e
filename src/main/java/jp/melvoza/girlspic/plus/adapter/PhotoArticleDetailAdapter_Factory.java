/*
 * Builds PhotoArticleDetailAdapter instances: get takes a CategoryColumnRepository and a
 * PhotoPagerAdapter from their providers, passes both to the constructor and then runs the members
 * injector on the new adapter. Each call builds a new detail adapter; whether the pager adapter is
 * new each time depends on its provider. The static create method only wraps the constructor.
 */
package jp.melvoza.girlspic.plus.adapter;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;

public final class PhotoArticleDetailAdapter_Factory
    implements Factory<PhotoArticleDetailAdapter> {
  private final MembersInjector<PhotoArticleDetailAdapter> membersInjector;
  private final Provider<CategoryColumnRepository> repositoryProvider;
  private final Provider<PhotoPagerAdapter> photoPagerAdapterProvider;

  public PhotoArticleDetailAdapter_Factory(
      MembersInjector<PhotoArticleDetailAdapter> membersInjector,
      Provider<CategoryColumnRepository> repositoryProvider,
      Provider<PhotoPagerAdapter> photoPagerAdapterProvider) {
    // These checks run only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert photoPagerAdapterProvider != null;
    this.photoPagerAdapterProvider = photoPagerAdapterProvider;
  }

  @Override
  public PhotoArticleDetailAdapter get() {
    PhotoArticleDetailAdapter instance =
        new PhotoArticleDetailAdapter(repositoryProvider.get(), photoPagerAdapterProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PhotoArticleDetailAdapter> create(
      MembersInjector<PhotoArticleDetailAdapter> membersInjector,
      Provider<CategoryColumnRepository> repositoryProvider,
      Provider<PhotoPagerAdapter> photoPagerAdapterProvider) {
    return new PhotoArticleDetailAdapter_Factory(
        membersInjector, repositoryProvider, photoPagerAdapterProvider);
  }
}
