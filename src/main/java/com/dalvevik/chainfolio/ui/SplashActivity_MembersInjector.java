/*
 * Fills a SplashActivity's currencyManager and userManager fields, each taken from its own
 * provider at the moment injectMembers runs. Both providers are fixed when the injector is
 * created.
 */
package com.dalvevik.chainfolio.ui;

import com.dalvevik.chainfolio.account.UserManager;
import com.dalvevik.chainfolio.transactions.CurrencyManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector
    implements MembersInjector<SplashActivity> {
  private final Provider<CurrencyManager> currencyManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public SplashActivity_MembersInjector(
      Provider<CurrencyManager> currencyManagerProvider,
      Provider<UserManager> userManagerProvider) {
    // Both null checks are asserts, so they are effective only when assertions are enabled.
    assert currencyManagerProvider != null;
    this.currencyManagerProvider = currencyManagerProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<CurrencyManager> currencyManagerProvider,
      Provider<UserManager> userManagerProvider) {
    return new SplashActivity_MembersInjector(currencyManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The currency manager is set first. With DaggerAppComponent's wiring, this provider builds a
    // new CurrencyManager on each call. The user manager comes from a cached provider, so every
    // splash screen receives the same UserManager.
    instance.currencyManager = currencyManagerProvider.get();
    instance.userManager = userManagerProvider.get();
  }
}
