/*
 * get takes an implementation from the provider and hands it to
 * RepositoryModule.getCategoryColumnRepository, whose result it returns as
 * CategoryColumnRepository. A null result becomes a NullPointerException.
 */
package jp.melvoza.girlspic.plus.di.modules;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepositoryImpl;

/**
 * Binds CategoryColumnRepository to the implementation that the provider supplies.
 */
public final class RepositoryModule_GetCategoryColumnRepositoryFactory implements Factory<CategoryColumnRepository> {
  private final RepositoryModule module;
  private final Provider<CategoryColumnRepositoryImpl> categoryColumnRepositoryProvider;

  public RepositoryModule_GetCategoryColumnRepositoryFactory(RepositoryModule module, Provider<CategoryColumnRepositoryImpl> categoryColumnRepositoryProvider) {  
    // Asserts take effect only with assertions enabled; without them a null module or provider
    // fails at the first get.
    assert module != null;
    this.module = module;
    assert categoryColumnRepositoryProvider != null;
    this.categoryColumnRepositoryProvider = categoryColumnRepositoryProvider;
  }

  @Override
  public CategoryColumnRepository get() {  
    // Nothing is cached here, so every request reaches the provider and the module again; whether
    // one repository is shared depends on how the provider is scoped.
    CategoryColumnRepository provided = module.getCategoryColumnRepository(categoryColumnRepositoryProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CategoryColumnRepository> create(RepositoryModule module, Provider<CategoryColumnRepositoryImpl> categoryColumnRepositoryProvider) {  
    return new RepositoryModule_GetCategoryColumnRepositoryFactory(module, categoryColumnRepositoryProvider);
  }
}
