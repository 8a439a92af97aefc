/*
 * Sets the api field of an already constructed CurrencyManager from a Provider of Api.
 * CurrencyManager_Factory runs this right after it constructs each instance.
 */
package com.dalvevik.chainfolio.transactions;

import com.dalvevik.chainfolio.api.Api;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CurrencyManager_MembersInjector
    implements MembersInjector<CurrencyManager> {
  private final Provider<Api> apiProvider;

  public CurrencyManager_MembersInjector(Provider<Api> apiProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<CurrencyManager> create(Provider<Api> apiProvider) {
    return new CurrencyManager_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(CurrencyManager instance) {
    // A null target fails at once with a clear message instead of leaving the field unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
  }
}
