/*
 * Fills the userManager field of an existing SettingsActivity from a Provider of UserManager. The
 * static create method only wraps the constructor. The provider is kept so that each call to
 * injectMembers can ask it for a value.
 */
package com.dalvevik.chainfolio.settings;

import com.dalvevik.chainfolio.account.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<UserManager> userManagerProvider;

  public SettingsActivity_MembersInjector(Provider<UserManager> userManagerProvider) {
    // This check runs only when the JVM has assertions enabled.
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<SettingsActivity> create(Provider<UserManager> userManagerProvider) {
    return new SettingsActivity_MembersInjector(userManagerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked anew on each injection, so whether two activities share one
    // UserManager depends on the provider passed in.
    instance.userManager = userManagerProvider.get();
  }
}
