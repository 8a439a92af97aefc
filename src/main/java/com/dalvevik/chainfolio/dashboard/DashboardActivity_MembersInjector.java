/*
 * Populates an existing DashboardActivity with an ApiManager and a UserManager, taking each from
 * the provider supplied to the constructor or to create(). The providers are stored once and
 * queried on every injectMembers call, which modifies the target in place and returns nothing.
 */
package com.dalvevik.chainfolio.dashboard;

import com.dalvevik.chainfolio.ApiManager;
import com.dalvevik.chainfolio.account.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardActivity_MembersInjector
    implements MembersInjector<DashboardActivity> {
  private final Provider<ApiManager> apiManagerProvider;
  private final Provider<UserManager> userManagerProvider;

  public DashboardActivity_MembersInjector(
      Provider<ApiManager> apiManagerProvider, Provider<UserManager> userManagerProvider) {
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<DashboardActivity> create(
      Provider<ApiManager> apiManagerProvider, Provider<UserManager> userManagerProvider) {
    return new DashboardActivity_MembersInjector(apiManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(final DashboardActivity instance) {
    // Because this check runs first, neither provider is queried for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // apiManager is assigned before userManager, so an exception from the ApiManager provider
    // leaves both fields as they were.
    instance.apiManager = apiManagerProvider.get();
    instance.userManager = userManagerProvider.get();
  }
}
