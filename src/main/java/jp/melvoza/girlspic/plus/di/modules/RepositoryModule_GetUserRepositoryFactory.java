/*
 * Supplies a UserRepository by taking a fresh UserRepositoryImpl from the provider on each get()
 * and passing it through RepositoryModule.getUserRepository, which decides what is returned. The
 * module and provider are fixed at construction. create() is the static way to build the factory.
 */
package jp.melvoza.girlspic.plus.di.modules;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.repository.UserRepository;
import jp.melvoza.girlspic.plus.repository.UserRepositoryImpl;

/**
 * Binds UserRepository to the implementation that the provider supplies.
 */
public final class RepositoryModule_GetUserRepositoryFactory implements Factory<UserRepository> {
  private final RepositoryModule module;
  private final Provider<UserRepositoryImpl> userRepositoryProvider;

  public RepositoryModule_GetUserRepositoryFactory(RepositoryModule module, Provider<UserRepositoryImpl> userRepositoryProvider) {  
    assert module != null;
    this.module = module;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UserRepository get() {  
    UserRepository provided = module.getUserRepository(userRepositoryProvider.get());
    // A null from the module method is rejected here, so callers of get() never receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UserRepository> create(RepositoryModule module, Provider<UserRepositoryImpl> userRepositoryProvider) {  
    return new RepositoryModule_GetUserRepositoryFactory(module, userRepositoryProvider);
  }
}
