/*
 * Fills the api field of an existing ApiManager from an Api provider held since construction.
 * injectMembers changes the target in place and returns nothing.
 */
package com.dalvevik.chainfolio;

import com.dalvevik.chainfolio.api.Api;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApiManager_MembersInjector implements MembersInjector<ApiManager> {
  private final Provider<Api> apiProvider;

  public ApiManager_MembersInjector(Provider<Api> apiProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<ApiManager> create(Provider<Api> apiProvider) {
    return new ApiManager_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(ApiManager instance) {
    // A null target fails fast here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each injection, so whether the Api is shared is up to that
    // provider.
    instance.api = apiProvider.get();
  }
}
