/*
 * Injects an ApiManager into a WalletsActivity's apiManager field. Each injectMembers call takes a
 * value from the provider stored by the constructor.
 */
package com.dalvevik.chainfolio.wallets;

import com.dalvevik.chainfolio.ApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WalletsActivity_MembersInjector implements MembersInjector<WalletsActivity> {
  private final Provider<ApiManager> apiManagerProvider;

  public WalletsActivity_MembersInjector(Provider<ApiManager> apiManagerProvider) {
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  public static MembersInjector<WalletsActivity> create(
      Provider<ApiManager> apiManagerProvider) {
    return new WalletsActivity_MembersInjector(apiManagerProvider);
  }

  @Override
  public void injectMembers(WalletsActivity instance) {
    // A null activity is rejected before its field is touched, so the exception names the actual
    // cause.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether this is a new or a shared ApiManager depends entirely on the provider given to
    // create.
    instance.apiManager = apiManagerProvider.get();
  }
}
