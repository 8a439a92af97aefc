/*
 * Builds CurrencyManager objects for Dagger. Each get call constructs a fresh object with its
 * no-argument constructor, then runs the given members injector on it, so the fields are set
 * before the caller receives it.
 */
package com.dalvevik.chainfolio.transactions;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CurrencyManager_Factory implements Factory<CurrencyManager> {
  private final MembersInjector<CurrencyManager> currencyManagerMembersInjector;

  public CurrencyManager_Factory(MembersInjector<CurrencyManager> currencyManagerMembersInjector) {
    assert currencyManagerMembersInjector != null;
    this.currencyManagerMembersInjector = currencyManagerMembersInjector;
  }

  @Override
  public CurrencyManager get() {
    // Nothing is cached here: two get calls return two separate CurrencyManager objects, each
    // injected on its own, unless the caller wraps this factory.
    return MembersInjectors.injectMembers(
        currencyManagerMembersInjector, new CurrencyManager());
  }

  public static Factory<CurrencyManager> create(
      MembersInjector<CurrencyManager> currencyManagerMembersInjector) {
    return new CurrencyManager_Factory(currencyManagerMembersInjector);
  }
}
