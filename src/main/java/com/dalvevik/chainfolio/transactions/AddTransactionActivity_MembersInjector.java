/*
 * Fills the apiManager field of an existing AddTransactionActivity through Dagger's
 * MembersInjector contract. The component builds one injector with create, and each injectMembers
 * call asks the stored provider for an ApiManager at that moment.
 */
package com.dalvevik.chainfolio.transactions;

import com.dalvevik.chainfolio.ApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddTransactionActivity_MembersInjector
    implements MembersInjector<AddTransactionActivity> {
  private final Provider<ApiManager> apiManagerProvider;

  public AddTransactionActivity_MembersInjector(Provider<ApiManager> apiManagerProvider) {
    // This check runs only when JVM assertions are enabled; otherwise a null provider goes
    // unnoticed until the first injectMembers call.
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  public static MembersInjector<AddTransactionActivity> create(
      Provider<ApiManager> apiManagerProvider) {
    return new AddTransactionActivity_MembersInjector(apiManagerProvider);
  }

  @Override
  public void injectMembers(AddTransactionActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so whether two activities share an ApiManager depends
    // on the provider passed in, not on this class.
    instance.apiManager = apiManagerProvider.get();
  }
}
