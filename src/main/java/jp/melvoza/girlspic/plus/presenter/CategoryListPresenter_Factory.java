/*
 * Dagger factory that builds a new CategoryListPresenter on each get(), taking the repository from
 * the provider at that moment. create() is the static way to obtain the factory.
 */
package jp.melvoza.girlspic.plus.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;

public final class CategoryListPresenter_Factory implements Factory<CategoryListPresenter> {
  private final Provider<CategoryColumnRepository> repositoryProvider;

  public CategoryListPresenter_Factory(Provider<CategoryColumnRepository> repositoryProvider) {  
    // This check runs only when the JVM has assertions enabled.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CategoryListPresenter get() {  
    return new CategoryListPresenter(repositoryProvider.get());
  }

  public static Factory<CategoryListPresenter> create(Provider<CategoryColumnRepository> repositoryProvider) {  
    return new CategoryListPresenter_Factory(repositoryProvider);
  }
}
