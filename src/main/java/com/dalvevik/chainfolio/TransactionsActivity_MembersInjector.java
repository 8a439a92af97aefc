/*
 * Fills the apiManager field of an existing TransactionsActivity from a Provider of ApiManager.
 * Nothing is returned; the target is changed in place.
 */
package com.dalvevik.chainfolio;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionsActivity_MembersInjector
    implements MembersInjector<TransactionsActivity> {
  private final Provider<ApiManager> apiManagerProvider;

  public TransactionsActivity_MembersInjector(Provider<ApiManager> apiManagerProvider) {
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  public static MembersInjector<TransactionsActivity> create(
      Provider<ApiManager> apiManagerProvider) {
    return new TransactionsActivity_MembersInjector(apiManagerProvider);
  }

  @Override
  public void injectMembers(final TransactionsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider afresh, so injecting twice replaces the field with whatever the
    // provider hands out at that moment.
    instance.apiManager = apiManagerProvider.get();
  }
}
