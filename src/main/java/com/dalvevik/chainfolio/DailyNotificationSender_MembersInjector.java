/*
 * Injects an ApiManager into the apiManager field of an existing DailyNotificationSender. The
 * provider is stored at construction and queried once per injectMembers call.
 */
package com.dalvevik.chainfolio;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DailyNotificationSender_MembersInjector
    implements MembersInjector<DailyNotificationSender> {
  private final Provider<ApiManager> apiManagerProvider;

  public DailyNotificationSender_MembersInjector(Provider<ApiManager> apiManagerProvider) {
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  public static MembersInjector<DailyNotificationSender> create(
      Provider<ApiManager> apiManagerProvider) {
    return new DailyNotificationSender_MembersInjector(apiManagerProvider);
  }

  @Override
  public void injectMembers(final DailyNotificationSender instance) {
    // A null target is rejected with NullPointerException instead of being silently skipped, and
    // no ApiManager is requested for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiManager = apiManagerProvider.get();
  }
}
