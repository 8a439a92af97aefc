/*
 * Builds the app's dependency graph from a single ApiModule and fills fields in activities, a
 * notification sender and a notification job. The Builder supplies the module and creates a
 * default one if none is set. The private constructor calls initialize once, which creates every
 * provider and members injector and stores them in fields. After that, each inject method only
 * forwards to the stored injector for its type. Gson, UserManager, Retrofit and Api are cached for
 * the life of the component, while ApiManager, CurrencyManager and AccountPresenter are rebuilt on
 * each request.
 */
package com.dalvevik.upjs.dagger;

import com.google.gson.Gson;
import com.dalvevik.chainfolio.ApiManager;
import com.dalvevik.chainfolio.ApiManager_Factory;
import com.dalvevik.chainfolio.ApiManager_MembersInjector;
import com.dalvevik.chainfolio.DailyNotificationSender;
import com.dalvevik.chainfolio.DailyNotificationSender_MembersInjector;
import com.dalvevik.chainfolio.TransactionsActivity;
import com.dalvevik.chainfolio.TransactionsActivity_MembersInjector;
import com.dalvevik.chainfolio.account.AccountPresenter;
import com.dalvevik.chainfolio.account.AccountPresenter_Factory;
import com.dalvevik.chainfolio.account.AccountPresenter_MembersInjector;
import com.dalvevik.chainfolio.account.ProfileActivity;
import com.dalvevik.chainfolio.account.ProfileActivity_MembersInjector;
import com.dalvevik.chainfolio.account.SignInActivity;
import com.dalvevik.chainfolio.account.SignInActivity_MembersInjector;
import com.dalvevik.chainfolio.account.UserManager;
import com.dalvevik.chainfolio.api.Api;
import com.dalvevik.chainfolio.dashboard.DashboardActivity;
import com.dalvevik.chainfolio.dashboard.DashboardActivity_MembersInjector;
import com.dalvevik.chainfolio.exchangerates.ExchangeRateHistoryActivity;
import com.dalvevik.chainfolio.exchangerates.ExchangeRateHistoryActivity_MembersInjector;
import com.dalvevik.chainfolio.exchangerates.ExchangeRatesActivity;
import com.dalvevik.chainfolio.exchangerates.ExchangeRatesActivity_MembersInjector;
import com.dalvevik.chainfolio.jobs.DailyNotificationJob;
import com.dalvevik.chainfolio.jobs.DailyNotificationJob_MembersInjector;
import com.dalvevik.chainfolio.settings.SettingsActivity;
import com.dalvevik.chainfolio.settings.SettingsActivity_MembersInjector;
import com.dalvevik.chainfolio.transactions.AddTransactionActivity;
import com.dalvevik.chainfolio.transactions.AddTransactionActivity_MembersInjector;
import com.dalvevik.chainfolio.transactions.CurrencyManager;
import com.dalvevik.chainfolio.transactions.CurrencyManager_Factory;
import com.dalvevik.chainfolio.transactions.CurrencyManager_MembersInjector;
import com.dalvevik.chainfolio.transactions.EditTransactionActivity;
import com.dalvevik.chainfolio.transactions.EditTransactionActivity_MembersInjector;
import com.dalvevik.chainfolio.ui.SplashActivity;
import com.dalvevik.chainfolio.ui.SplashActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * This Gson is built once and handed to the Retrofit factory.
   */
  private Provider<Gson> provideGsonProvider;
  
  /**
   * There is one UserManager per component. It feeds Retrofit as well as the splash, dashboard,
   * profile, settings and account presenter injectors.
   */
  private Provider<UserManager> provideUserManagerProvider;
  
  private Provider<Retrofit> provideRetrofitProvider;
  
  /**
   * This is the cached Api built from Retrofit. The ApiManager, CurrencyManager and
   * AccountPresenter injectors read from it.
   */
  private Provider<Api> provideApiProvider;
  
  private MembersInjector<ApiManager> apiManagerMembersInjector;
  
  /**
   * This provider is not wrapped in DoubleCheck, so each get constructs and injects a new
   * ApiManager, although every one of them receives the same cached Api.
   */
  private Provider<ApiManager> apiManagerProvider;
  
  private MembersInjector<TransactionsActivity> transactionsActivityMembersInjector;
  
  private MembersInjector<CurrencyManager> currencyManagerMembersInjector;
  
  /**
   * This is also uncached: each splash injection gets its own CurrencyManager.
   */
  private Provider<CurrencyManager> currencyManagerProvider;
  
  private MembersInjector<SplashActivity> splashActivityMembersInjector;
  
  private MembersInjector<DashboardActivity> dashboardActivityMembersInjector;
  
  private MembersInjector<AddTransactionActivity> addTransactionActivityMembersInjector;
  
  private MembersInjector<AccountPresenter> accountPresenterMembersInjector;
  
  /**
   * Each SignInActivity injection gets a new AccountPresenter that carries the shared Api and
   * UserManager.
   */
  private Provider<AccountPresenter> accountPresenterProvider;
  
  private MembersInjector<SignInActivity> signInActivityMembersInjector;
  
  private MembersInjector<ProfileActivity> profileActivityMembersInjector;
  
  private MembersInjector<ExchangeRatesActivity> exchangeRatesActivityMembersInjector;
  
  private MembersInjector<ExchangeRateHistoryActivity> exchangeRateHistoryActivityMembersInjector;
  
  private MembersInjector<DailyNotificationSender> dailyNotificationSenderMembersInjector;
  
  private MembersInjector<DailyNotificationJob> dailyNotificationJobMembersInjector;
  
  private MembersInjector<EditTransactionActivity> editTransactionActivityMembersInjector;
  
  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;
  
  /**
   * Only the Builder calls this. All wiring happens here, so every field is set before any inject
   * method can run.
   */
  private DaggerAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }
  
  public static Builder builder() {  
    return new Builder();
  }
  
  /**
   * This is a shortcut for a component built with a default ApiModule.
   */
  public static AppComponent create() {  
    return builder().build();
  }
  
  /**
   * Order matters here. Each create call captures the provider reference it receives, so a
   * provider must be assigned before anything that depends on it. For example, moving the Retrofit
   * line above the UserManager line would hand that factory a null.
   */
  private void initialize(final Builder builder) {  
    // DoubleCheck makes the provider lazy and cached: the module method runs on the first get
    // only, and later calls return that same object, even across threads.
    this.provideGsonProvider = DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(builder.apiModule));
    this.provideUserManagerProvider = DoubleCheck.provider(ApiModule_ProvideUserManagerFactory.create(builder.apiModule));
    // Retrofit needs both Gson and UserManager, so both cached providers above must already be
    // set.
    this.provideRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideRetrofitFactory.create(builder.apiModule, provideGsonProvider, provideUserManagerProvider));
    this.provideApiProvider = DoubleCheck.provider(ApiModule_ProvideApiFactory.create(builder.apiModule, provideRetrofitProvider));
    // ApiManager receives its Api through field injection after construction, so this injector
    // must exist before the factory on the next line.
    this.apiManagerMembersInjector = ApiManager_MembersInjector.create(provideApiProvider);
    this.apiManagerProvider = ApiManager_Factory.create(apiManagerMembersInjector);
    this.transactionsActivityMembersInjector = TransactionsActivity_MembersInjector.create(apiManagerProvider);
    this.currencyManagerMembersInjector = CurrencyManager_MembersInjector.create(provideApiProvider);
    this.currencyManagerProvider = CurrencyManager_Factory.create(currencyManagerMembersInjector);
    // This pairs the per-call CurrencyManager provider with the shared UserManager provider.
    this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(currencyManagerProvider, provideUserManagerProvider);
    this.dashboardActivityMembersInjector = DashboardActivity_MembersInjector.create(apiManagerProvider, provideUserManagerProvider);
    this.addTransactionActivityMembersInjector = AddTransactionActivity_MembersInjector.create(apiManagerProvider);
    this.accountPresenterMembersInjector = AccountPresenter_MembersInjector.create(provideApiProvider, provideUserManagerProvider);
    // This follows the same pattern as ApiManager: the factory constructs the presenter, then the
    // injector fills its Api and UserManager fields.
    this.accountPresenterProvider = AccountPresenter_Factory.create(accountPresenterMembersInjector);
    this.signInActivityMembersInjector = SignInActivity_MembersInjector.create(accountPresenterProvider);
    this.profileActivityMembersInjector = ProfileActivity_MembersInjector.create(apiManagerProvider, provideUserManagerProvider);
    this.exchangeRatesActivityMembersInjector = ExchangeRatesActivity_MembersInjector.create(apiManagerProvider);
    this.exchangeRateHistoryActivityMembersInjector = ExchangeRateHistoryActivity_MembersInjector.create(apiManagerProvider);
    this.dailyNotificationSenderMembersInjector = DailyNotificationSender_MembersInjector.create(apiManagerProvider);
    this.dailyNotificationJobMembersInjector = DailyNotificationJob_MembersInjector.create(apiManagerProvider);
    this.editTransactionActivityMembersInjector = EditTransactionActivity_MembersInjector.create(apiManagerProvider);
    // The settings screen depends only on the cached UserManager.
    this.settingsActivityMembersInjector = SettingsActivity_MembersInjector.create(provideUserManagerProvider);
  }
  
  @Override
  public void inject(TransactionsActivity activity) {  
     // Each inject method only forwards to the matching injector built in initialize. Fields are
     // filled in place on the given object and nothing is returned.
     transactionsActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(SplashActivity activity) {  
     // This sets currencyManager to a newly built instance and userManager to the cached one. A
     // null activity throws NullPointerException inside the injector.
     splashActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(DashboardActivity activity) {  
     dashboardActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(AddTransactionActivity activity) {  
     // The activity receives an ApiManager built just for this call, which wraps the shared Api.
     addTransactionActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(SignInActivity activity) {  
     signInActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(ProfileActivity activity) {  
     profileActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(ExchangeRatesActivity activity) {  
     exchangeRatesActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(ExchangeRateHistoryActivity activity) {  
     exchangeRateHistoryActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(DailyNotificationSender sender) {  
     dailyNotificationSenderMembersInjector.injectMembers(sender);
  }
  
  @Override
  public void inject(DailyNotificationJob job) {  
     dailyNotificationJobMembersInjector.injectMembers(job);
  }
  
  @Override
  public void inject(EditTransactionActivity activity) {  
     // The edit screen is wired the same way as the add screen: it gets a fresh ApiManager on each
     // injection.
     editTransactionActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(SettingsActivity activity) {  
     settingsActivityMembersInjector.injectMembers(activity);
  }
  
  /**
   * The Builder holds the optional ApiModule until build creates the component.
   */
  public static final class Builder {
    private ApiModule apiModule;
    
    private Builder() {  
    }
    
    public AppComponent build() {  
      // If apiModule was never called, this falls back to ApiModule's no-argument constructor, so
      // create() and builder().build() give the same result.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerAppComponent(this);
    }
    
    public Builder apiModule(ApiModule apiModule) {  
      // A null module is rejected here with a NullPointerException. Calling this method twice
      // keeps the last module passed in.
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }
}
