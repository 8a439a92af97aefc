/*
 * Adapts ApiModule's provideUserManager method to Dagger's Factory interface, calling the module
 * each time get runs.
 */
package com.dalvevik.upjs.dagger;

import com.dalvevik.chainfolio.account.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideUserManagerFactory
    implements Factory<UserManager> {
  private final ApiModule module;

  public ApiModule_ProvideUserManagerFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserManager get() {
    // If the module returns null, this throws a NullPointerException with the given message
    // instead of passing null on. The component wraps this factory in DoubleCheck, so the module
    // method runs once per component.
    return Preconditions.checkNotNull(
        module.provideUserManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserManager> create(ApiModule module) {
    return new ApiModule_ProvideUserManagerFactory(module);
  }
}
