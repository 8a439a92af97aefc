/*
 * Injects an ApiManager and a UserManager into an existing ProfileActivity, reading each from the
 * matching provider passed to the constructor or to create(). The assert lines check providers
 * only when Java assertions are enabled. Otherwise a null provider shows up later as a
 * NullPointerException inside injectMembers.
 */
package com.dalvevik.chainfolio.account;

import com.dalvevik.chainfolio.ApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<ApiManager> apiManagerProvider;
  private final Provider<UserManager> userManagerProvider;

  public ProfileActivity_MembersInjector(
      Provider<ApiManager> apiManagerProvider, Provider<UserManager> userManagerProvider) {
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<ProfileActivity> create(
      Provider<ApiManager> apiManagerProvider, Provider<UserManager> userManagerProvider) {
    return new ProfileActivity_MembersInjector(apiManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(final ProfileActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // apiManager is set before userManager, so a failing ApiManager provider leaves both fields
    // unchanged.
    instance.apiManager = apiManagerProvider.get();
    instance.userManager = userManagerProvider.get();
  }
}
