/*
 * Injects an ApiManager into an EditTransactionActivity's apiManager field. The provider handed to
 * create is kept, and each injectMembers call reads a value from it.
 */
package com.dalvevik.chainfolio.transactions;

import com.dalvevik.chainfolio.ApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditTransactionActivity_MembersInjector
    implements MembersInjector<EditTransactionActivity> {
  private final Provider<ApiManager> apiManagerProvider;

  public EditTransactionActivity_MembersInjector(Provider<ApiManager> apiManagerProvider) {
    // This is an assert, so it is enforced only when assertions are enabled at runtime.
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  public static MembersInjector<EditTransactionActivity> create(
      Provider<ApiManager> apiManagerProvider) {
    return new EditTransactionActivity_MembersInjector(apiManagerProvider);
  }

  @Override
  public void injectMembers(EditTransactionActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The instance is filled in place and nothing is returned; the activity must exist before
    // injection.
    instance.apiManager = apiManagerProvider.get();
  }
}
