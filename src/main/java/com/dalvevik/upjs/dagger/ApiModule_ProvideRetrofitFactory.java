/*
 * Produces a Retrofit on every get by pulling a Gson and a UserManager from their providers and
 * passing them, in that order, to ApiModule.provideRetrofit. A null result from the module becomes
 * a NullPointerException, so callers get a Retrofit or an exception.
 */
package com.dalvevik.upjs.dagger;

import com.dalvevik.chainfolio.account.UserManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApiModule_ProvideRetrofitFactory(
      ApiModule module, Provider<Gson> gsonProvider, Provider<UserManager> userManagerProvider) {
    // These null checks run only when the JVM enables assertions.
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are asked again on each get, so every Retrofit is built from whatever Gson
    // and UserManager they yield at that moment.
    return Preconditions.checkNotNull(
        module.provideRetrofit(gsonProvider.get(), userManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      ApiModule module, Provider<Gson> gsonProvider, Provider<UserManager> userManagerProvider) {
    return new ApiModule_ProvideRetrofitFactory(module, gsonProvider, userManagerProvider);
  }
}
