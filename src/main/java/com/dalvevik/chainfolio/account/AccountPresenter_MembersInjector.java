/*
 * Fills two fields of an existing AccountPresenter, api and userManager, each from its own
 * provider given at construction. Both providers are checked for null only when assertions are
 * enabled, and injectMembers rejects a null target.
 */
package com.dalvevik.chainfolio.account;

import com.dalvevik.chainfolio.api.Api;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountPresenter_MembersInjector
    implements MembersInjector<AccountPresenter> {
  private final Provider<Api> apiProvider;
  private final Provider<UserManager> userManagerProvider;

  public AccountPresenter_MembersInjector(
      Provider<Api> apiProvider, Provider<UserManager> userManagerProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<AccountPresenter> create(
      Provider<Api> apiProvider, Provider<UserManager> userManagerProvider) {
    return new AccountPresenter_MembersInjector(apiProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(final AccountPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order, api first. If the Api provider throws, userManager is left
    // untouched.
    instance.api = apiProvider.get();
    instance.userManager = userManagerProvider.get();
  }
}
