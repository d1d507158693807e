/*
 * Fills the injected fields of a MultiColumnCategorizedArticleListFragment. The parent class's
 * fields are filled first, through the supertype injector. The two-column and three-column
 * decorations then come from their providers. create is a static factory that takes the same three
 * collaborators as the constructor.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.decoration.ThreeColumnDecoration;
import jp.melvoza.girlspic.plus.decoration.TwoColumnDecoration;

public final class MultiColumnCategorizedArticleListFragment_MembersInjector implements MembersInjector<MultiColumnCategorizedArticleListFragment> {
  private final MembersInjector<CategorizedArticleListFragment> supertypeInjector;
  private final Provider<TwoColumnDecoration> mTwoColumnDecorationProvider;
  private final Provider<ThreeColumnDecoration> mThreeColumnDecorationProvider;

  public MultiColumnCategorizedArticleListFragment_MembersInjector(MembersInjector<CategorizedArticleListFragment> supertypeInjector, Provider<TwoColumnDecoration> mTwoColumnDecorationProvider, Provider<ThreeColumnDecoration> mThreeColumnDecorationProvider) {  
    // These asserts run only when assertions are enabled on the JVM. Otherwise a null collaborator
    // is stored and surfaces only when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mTwoColumnDecorationProvider != null;
    this.mTwoColumnDecorationProvider = mTwoColumnDecorationProvider;
    assert mThreeColumnDecorationProvider != null;
    this.mThreeColumnDecorationProvider = mThreeColumnDecorationProvider;
  }

  @Override
  public void injectMembers(MultiColumnCategorizedArticleListFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent's fields are injected before this class's own, so anything the parent receives is
    // already set.
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider anew; whether it yields a shared or a fresh decoration depends
    // on the provider's binding.
    instance.mTwoColumnDecoration = mTwoColumnDecorationProvider.get();
    instance.mThreeColumnDecoration = mThreeColumnDecorationProvider.get();
  }

  public static MembersInjector<MultiColumnCategorizedArticleListFragment> create(MembersInjector<CategorizedArticleListFragment> supertypeInjector, Provider<TwoColumnDecoration> mTwoColumnDecorationProvider, Provider<ThreeColumnDecoration> mThreeColumnDecorationProvider) {  
      return new MultiColumnCategorizedArticleListFragment_MembersInjector(supertypeInjector, mTwoColumnDecorationProvider, mThreeColumnDecorationProvider);
  }
}
