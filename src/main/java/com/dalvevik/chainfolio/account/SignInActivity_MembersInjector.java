/*
 * Sets the accountPresenter field of an existing SignInActivity from a Provider of
 * AccountPresenter held since construction.
 */
package com.dalvevik.chainfolio.account;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInActivity_MembersInjector implements MembersInjector<SignInActivity> {
  private final Provider<AccountPresenter> accountPresenterProvider;

  public SignInActivity_MembersInjector(Provider<AccountPresenter> accountPresenterProvider) {
    assert accountPresenterProvider != null;
    this.accountPresenterProvider = accountPresenterProvider;
  }

  public static MembersInjector<SignInActivity> create(
      Provider<AccountPresenter> accountPresenterProvider) {
    return new SignInActivity_MembersInjector(accountPresenterProvider);
  }

  @Override
  public void injectMembers(final SignInActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The activity gets whatever object the provider returns. With AccountPresenter_Factory as the
    // provider, that is a new, already-injected presenter on each call.
    instance.accountPresenter = accountPresenterProvider.get();
  }
}
