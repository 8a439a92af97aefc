/*
 * Supplies an existing DailyNotificationJob with an ApiManager by writing the provider's result
 * into its apiManager field. create() is a static shortcut for the constructor.
 */
package com.dalvevik.chainfolio.jobs;

import com.dalvevik.chainfolio.ApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DailyNotificationJob_MembersInjector
    implements MembersInjector<DailyNotificationJob> {
  private final Provider<ApiManager> apiManagerProvider;

  public DailyNotificationJob_MembersInjector(Provider<ApiManager> apiManagerProvider) {
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  public static MembersInjector<DailyNotificationJob> create(
      Provider<ApiManager> apiManagerProvider) {
    return new DailyNotificationJob_MembersInjector(apiManagerProvider);
  }

  @Override
  public void injectMembers(final DailyNotificationJob instance) {
    // The check comes before the provider call, so a null job never triggers creation of an
    // ApiManager.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiManager = apiManagerProvider.get();
  }
}
