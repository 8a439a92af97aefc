/*
 * Supplies ApiManager objects. Each get() call builds a fresh one and fills its fields through the
 * stored members injector before returning it.
 */
package com.dalvevik.chainfolio;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ApiManager_Factory implements Factory<ApiManager> {
  private final MembersInjector<ApiManager> apiManagerMembersInjector;

  public ApiManager_Factory(MembersInjector<ApiManager> apiManagerMembersInjector) {
    assert apiManagerMembersInjector != null;
    this.apiManagerMembersInjector = apiManagerMembersInjector;
  }

  @Override
  public ApiManager get() {
    // Nothing here caches the result, so two calls to get() yield two distinct ApiManager objects.
    return MembersInjectors.injectMembers(apiManagerMembersInjector, new ApiManager());
  }

  public static Factory<ApiManager> create(MembersInjector<ApiManager> apiManagerMembersInjector) {
    return new ApiManager_Factory(apiManagerMembersInjector);
  }
}
