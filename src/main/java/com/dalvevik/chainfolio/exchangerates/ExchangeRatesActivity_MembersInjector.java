/*
 * Injects an ApiManager into the apiManager field of an existing ExchangeRatesActivity, reading it
 * from the provider kept since construction.
 */
package com.dalvevik.chainfolio.exchangerates;

import com.dalvevik.chainfolio.ApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExchangeRatesActivity_MembersInjector
    implements MembersInjector<ExchangeRatesActivity> {
  private final Provider<ApiManager> apiManagerProvider;

  public ExchangeRatesActivity_MembersInjector(Provider<ApiManager> apiManagerProvider) {
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  public static MembersInjector<ExchangeRatesActivity> create(
      Provider<ApiManager> apiManagerProvider) {
    return new ExchangeRatesActivity_MembersInjector(apiManagerProvider);
  }

  @Override
  public void injectMembers(final ExchangeRatesActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // There is one provider lookup per call. Repeated injection overwrites the field with the
    // provider's latest result, which may or may not be the same object.
    instance.apiManager = apiManagerProvider.get();
  }
}
