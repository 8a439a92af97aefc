/*
 * Creates AccountPresenter objects. get() calls the no-argument constructor, then runs the stored
 * members injector so the presenter's injected fields are set before it is returned.
 */
package com.dalvevik.chainfolio.account;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AccountPresenter_Factory implements Factory<AccountPresenter> {
  private final MembersInjector<AccountPresenter> accountPresenterMembersInjector;

  public AccountPresenter_Factory(MembersInjector<AccountPresenter> accountPresenterMembersInjector) {
    assert accountPresenterMembersInjector != null;
    this.accountPresenterMembersInjector = accountPresenterMembersInjector;
  }

  @Override
  public AccountPresenter get() {
    // Construction and injection happen in one step, so callers receive the presenter only after
    // injection has run.
    return MembersInjectors.injectMembers(accountPresenterMembersInjector, new AccountPresenter());
  }

  public static Factory<AccountPresenter> create(MembersInjector<AccountPresenter> accountPresenterMembersInjector) {
    return new AccountPresenter_Factory(accountPresenterMembersInjector);
  }
}
