/*
 * Sets the apiManager field of an already-created ExchangeRateHistoryActivity from a stored
 * Provider of ApiManager. The instance is changed in place and nothing is returned.
 */
package com.dalvevik.chainfolio.exchangerates;

import com.dalvevik.chainfolio.ApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExchangeRateHistoryActivity_MembersInjector
    implements MembersInjector<ExchangeRateHistoryActivity> {
  private final Provider<ApiManager> apiManagerProvider;

  public ExchangeRateHistoryActivity_MembersInjector(Provider<ApiManager> apiManagerProvider) {
    // This is checked only when Java assertions are enabled. Without them, a null provider
    // surfaces as a NullPointerException at the first injection.
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  public static MembersInjector<ExchangeRateHistoryActivity> create(
      Provider<ApiManager> apiManagerProvider) {
    return new ExchangeRateHistoryActivity_MembersInjector(apiManagerProvider);
  }

  @Override
  public void injectMembers(final ExchangeRateHistoryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiManager = apiManagerProvider.get();
  }
}
