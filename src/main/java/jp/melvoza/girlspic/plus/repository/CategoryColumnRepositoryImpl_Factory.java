/*
 * Builds CategoryColumnRepositoryImpl instances for Dagger. It holds a Provider of the Context and
 * passes that Context into the constructor each time get is called.
 */
package jp.melvoza.girlspic.plus.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryColumnRepositoryImpl_Factory implements Factory<CategoryColumnRepositoryImpl> {
  private final Provider<Context> contextProvider;
  
  public CategoryColumnRepositoryImpl_Factory(Provider<Context> contextProvider) {  
    // This check runs only when assertions are enabled. Otherwise a null provider goes unnoticed
    // until get is called.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CategoryColumnRepositoryImpl get() {    
    // Each call creates a new repository. Sharing a single instance depends on the scoping done by
    // the component.
    return new CategoryColumnRepositoryImpl(contextProvider.get());
  }

  public static Factory<CategoryColumnRepositoryImpl> create(Provider<Context> contextProvider) {    
    return new CategoryColumnRepositoryImpl_Factory(contextProvider);
  }
}
