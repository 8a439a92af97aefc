/*
 * Declares the REST endpoints as a Retrofit interface, and Retrofit generates its implementation.
 * Each relative path is joined to the base URL of the Retrofit instance, and the reply body is
 * decoded into the matching response class. FormUrlEncoded calls send their Field arguments as a
 * form body, while GET calls put their Query arguments in the URL. Each method returns an RxJava
 * Observable, so an RxJava call adapter must be registered on the Retrofit instance.
 */
package com.dalvevik.chainfolio.api

import com.dalvevik.chainfolio.api.responses.AllExchangeRateResponse
import com.dalvevik.chainfolio.api.responses.BalanceHistoryResponse
import com.dalvevik.chainfolio.api.responses.BalancesResponse
import com.dalvevik.chainfolio.api.responses.CurrenciesResponse
import com.dalvevik.chainfolio.api.responses.CurrentExchangeRateResponse
import com.dalvevik.chainfolio.api.responses.ExchangeRateResponse
import com.dalvevik.chainfolio.api.responses.LoginResponse
import com.dalvevik.chainfolio.api.responses.MultipleBalanceHistoryResponse
import com.dalvevik.chainfolio.api.responses.TransactionResponse
import com.dalvevik.chainfolio.api.responses.TransactionsResponse
import io.reactivex.Observable
import java.math.BigDecimal
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Requests to our Rest Api
 */
interface Api {

    /**
     * Email and password go in the POST body rather than the URL, and the reply is a
     * LoginResponse, the same type the register calls return.
     */
    @FormUrlEncoded
    @POST("login")
    fun login(@Field("email") email: String,
              @Field("password") password: String
    ): Observable<LoginResponse>

    @FormUrlEncoded
    @POST("login/fb")
    fun loginWithFacebook(@Field("facebook_token") fbToken: String): Observable<LoginResponse>

    /**
     * Has no FormUrlEncoded annotation and no fields, so the POST is sent without a body and still
     * yields a LoginResponse.
     */
    @POST("register/skip")
    fun skipRegistration(): Observable<LoginResponse>

    @FormUrlEncoded
    @POST("register")
    fun register(@Field("name") name: String,
                 @Field("email") email: String,
                 @Field("password") password: String
    ): Observable<LoginResponse>

    /**
     * Uses LoginResponse as its result type, like the login and register calls.
     */
    @FormUrlEncoded
    @POST("password/reset")
    fun resetPassword(@Field("email") email: String): Observable<LoginResponse>

    @GET("balances")
    fun getBalances(@Query("currency_id") currencyId: Int)
            : Observable<BalancesResponse>

    @GET("exchange_rates/all")
    fun getAllExchangeRates(@Query("to_currency") toCurrency: Int)
            : Observable<AllExchangeRateResponse>

    /**
     * Asks for one rate at a single date, while getExchangeRates below asks for a from/to date
     * range; both pass dates as Long query values.
     */
    @GET("exchange_rates/current")
    fun getExchangeRate(@Query("date") date: Long,
                        @Query("from_currency") fromCurrency: Int,
                        @Query("to_currency") toCurrency: Int
    ): Observable<CurrentExchangeRateResponse>

    @GET("exchange_rates")
    fun getExchangeRates(@Query("from_currency") fromCurrency: Int,
                        @Query("to_currency") toCurrency: Int,
                        @Query("from_date") fromDate: Long,
                        @Query("to_date") toDate: Long
    ): Observable<ExchangeRateResponse>

    @GET("currencies")
    fun getCurrencies(): Observable<CurrenciesResponse>

    @GET("transactions")
    fun getTransactions(@Query("currency_id") currencyId: Int,
                        @Query("crypto_currency_id") cryptoCurrencyId: Int
    ): Observable<TransactionsResponse>

    /**
     * Uses the same from/to range parameters as getExchangeRates, adds one cryptocurrency id and
     * returns a single balance history.
     */
    @GET("value")
    fun getPortfolioValue(@Query("from_date") fromDate: Long,
                          @Query("to_date") toDate: Long,
                          @Query("currency_id") currencyId: Int,
                          @Query("crypto_currency_id") cryptoCurrencyId: Int
    ): Observable<BalanceHistoryResponse>

    /**
     * Takes all cryptocurrency ids as one String query value, so the caller has to join them in
     * the format the server expects.
     */
    @GET("value/all")
    fun getPortfolioValueMultiple(@Query("from_date") fromDate: Long,
                                  @Query("to_date") toDate: Long,
                                  @Query("currency_id") currencyId: Int,
                                  @Query("crypto_currency_ids") cryptoCurrencyIds: String
    ): Observable<MultipleBalanceHistoryResponse>

    /**
     * Retrofit converts the BigDecimal change to text before writing it into the form body.
     */
    @FormUrlEncoded
    @POST("transactions/add")
    fun addTransaction(@Field("crypto_currency_id") cryptoCurrencyId: Int,
                        @Field("change") change: BigDecimal,
                        @Field("time") time: Long,
                        @Field("note") note: String
    ): Observable<TransactionResponse>

    @FormUrlEncoded
    @POST("transactions/delete")
    fun deleteTransaction(@Field("transaction_id") transactionID: Int): Observable<TransactionResponse>

    /**
     * Unlike addTransaction, it sends no time field, only the transaction id, change and note.
     */
    @FormUrlEncoded
    @POST("transactions/update")
    fun editTransaction(@Field("transaction_id") transactionID: Int,
                        @Field("change") change: BigDecimal,
                        @Field("note") note: String
    ): Observable<TransactionResponse>

}
