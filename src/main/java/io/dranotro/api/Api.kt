package io.dranotro.api

import com.dranotro.android.utils.backend.content.AccountProperty
import com.dranotro.android.utils.backend.content.Answer
import com.dranotro.android.utils.backend.content.AnswerResponse
import com.dranotro.android.utils.backend.content.BarcodeScan
import com.dranotro.android.utils.backend.content.DranotroScan
import com.dranotro.android.utils.backend.content.Me
import com.dranotro.android.utils.backend.content.NewsItem
import com.dranotro.android.utils.backend.content.Question
import com.dranotro.android.utils.backend.content.Survey
import io.dranotro.menu.preorder.model.FirestoreBasketRequest
import io.dranotro.model.Image
import io.dranotro.model.menu.EpaperProduct
import io.dranotro.model.payment.PaymentOption
import io.dranotro.model.profile.BalanceProvider
import io.dranotro.model.profile.LinkCard
import io.dranotro.model.profile.Login
import io.dranotro.model.profile.SsoDescriptor
import io.dranotro.model.recipebook.RecipeBook
import io.dranotro.model.recipebook.RecipeDetails
import io.dranotro.model.scanner.ResolvedQrCode
import io.dranotro.model.transaction.GetVickiTriggerResponse
import io.dranotro.recipebook.RecipeRequest
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's REST interface. Bodies are JSON through Lexi.Moshi; [ResolvedQrCode] is read with
 * kotlinx.serialization ([Serialized]). Calls other than login and registration carry the
 * session's Authorization header.
 */
interface Api {
    /** Body: Username, Password, or GoogleId and GoogleToken, or SsoAuthority and SsoToken. */
    @POST("account/login")
    fun postLogin(@Body credentials: Map<String, @JvmSuppressWildcards Any?>): Call<Login>

    /** Body: as for [postLogin], plus Properties (id to values) and Referrer. */
    @POST("account/register")
    fun postRegister(@Body registration: Map<String, @JvmSuppressWildcards Any?>): Call<Login>

    @GET("account/me")
    fun getMe(): Call<Me>

    @GET("account/properties")
    fun getAccountPropertiesConfig(): Call<Array<AccountProperty>>

    /** The user's values of the account properties (and FirstName, Surname, Gender): id to values. */
    @GET("account/properties/values")
    fun getAccountPropertyValues(): Call<Map<String, List<String>>>

    /** Changes the values of the properties it names. */
    @PUT("account/properties/values")
    fun putAccountPropertyValues(@Body values: Map<String, @JvmSuppressWildcards List<String>>): Call<Unit>

    /** Sends the mail that confirms the user's e-mail address again. */
    @POST("account/confirmation")
    fun postConfirmationMail(): Call<Unit>

    /** Body: Username. */
    @POST("account/password/forgot")
    fun postForgotPassword(@Body request: Map<String, String>): Call<Unit>

    /** Body: OldPassword, NewPassword. */
    @PUT("account/password")
    fun putPassword(@Body request: Map<String, String>): Call<Unit>

    @DELETE("account")
    fun deleteAccount(): Call<Unit>

    @POST("account/cards")
    fun postLinkCard(@Body card: LinkCard): Call<Me>

    /** Body: Code or Pin; the profile with the stores it unlocks. */
    @POST("account/unlock")
    fun postUnlock(@Body request: Map<String, String>): Call<Me>

    /** Body: Token. */
    @PUT("account/pushtoken")
    fun putPushToken(@Body request: Map<String, String>): Call<Unit>

    @PUT("account/topics/news")
    fun putNewsTopic(@Query("subscribed") subscribed: Boolean): Call<Unit>

    /** Rows of the local volatiles table: column to value. */
    @GET("account/volatiles")
    fun getVolatiles(): Call<List<Map<String, @JvmSuppressWildcards Any?>>>

    @GET("sso")
    fun getSsoDescriptors(): Call<List<SsoDescriptor>>

    /** Body: Url, a code scanned or sent with a push; the visit, purchase or redemption it records. */
    @POST("scans")
    fun postScan(@Body request: Map<String, String>): Call<DranotroScan>

    /** A one-time Code that pays from the account at a store's till (the payment QR code). */
    @GET("account/paymentcode")
    fun getPaymentCode(): Call<Map<String, String>>

    @GET("scans/{barcodeSubmissionId}")
    fun getScans(@Path("barcodeSubmissionId") barcodeSubmissionId: Long): Call<BarcodeScan>

    @GET("balance/providers")
    fun getBalanceChargeOptions(): Call<List<BalanceProvider>>

    @GET("balance/transactions/{id}")
    fun getBalanceTransactions(@Path("id") id: Long): Call<DranotroScan>

    @Serialized
    @POST("qrcodes/resolve")
    fun postResolveQrCode(@Body content: String): Call<ResolvedQrCode>

    @GET("stores/{storeId}/paymentoptions")
    fun getStorePaymentOptions(@Path("storeId") storeId: Long): Call<List<PaymentOption>>

    @POST("getvicki/trigger")
    suspend fun triggerGetVicki(@Body qrCode: String): Response<GetVickiTriggerResponse>

    /** The news after [newsId] and after [customId]; all news when both are null. */
    @GET("news")
    fun getNewsFeed(
        @Query("newsId") newsId: Long?,
        @Query("storeId") storeId: Long?,
        @Query("customId") customId: Long?
    ): Call<Array<NewsItem>>

    @GET("news/{newsId}")
    fun getNews(@Path("newsId") newsId: Long, @Query("customId") customId: Long?): Call<NewsItem>

    @POST("news/{newsId}/opened")
    fun postNewsOpened(@Path("newsId") newsId: String, @Query("customId") customId: String?): Call<Unit>

    /** The surveys open to the user; only those of quality management when [qualityManagement]. */
    @GET("surveys")
    fun getSurveys(@Query("qualityManagement") qualityManagement: Boolean): Call<List<Survey>>

    @GET("recipes")
    fun getRecipeBook(): Call<RecipeBook>

    @GET("recipes/{id}")
    fun getRecipe(@Path("id") id: Long): Call<RecipeDetails>

    @POST("recipes/send")
    fun sendRecipe(@Body request: RecipeRequest): Call<Unit>

    @GET("epaper/{id}")
    suspend fun resolveEpaperId(@Path("id") id: String): Response<EpaperProduct>

    @GET("menus/{menuCardId}/survey")
    fun getMenuPreorderSurvey(@Path("menuCardId") menuCardId: Long): Call<Array<Question>>

    /** A rating of a product of a menu. */
    @POST("menus/{menuCardId}/ratings")
    fun postRating(@Path("menuCardId") menuCardId: Long, @Body answer: Answer): Call<AnswerResponse>

    /** Uploads a picture (the body) of an answer, e.g. a product's rating; the answer names it by the filename given back. */
    @POST("images")
    fun postImage(@Query("guid") guid: String, @Query("questionId") questionId: Long, @Query("productId") productId: Long,
                  @Body picture: RequestBody): Call<Image>

    @POST("baskets/{basketId}/evaluate")
    fun postBasketEvaluate(@Path("basketId") basketId: String): Call<Unit>

    /** Orders the basket; the basket document then names the preorder. */
    @POST("preorders")
    fun postPreorder(@Body request: FirestoreBasketRequest): Call<Unit>

    /** New quantities of the preorder's products: position id to quantity. */
    @PUT("preorders/{preorderId}")
    fun putPreorder(@Path("preorderId") preorderId: Long, @Body quantities: Map<Long, Int>): Call<Unit>

    @DELETE("preorders/{preorderId}")
    fun deletePreorder(@Path("preorderId") preorderId: Long): Call<Unit>

    @POST("preorders/{preorderId}/feedback")
    fun postPreorderFeedback(@Path("preorderId") preorderId: Long, @Body answers: List<@JvmSuppressWildcards Answer>): Call<Unit>
}

/**
 * The call's body is read with kotlinx.serialization instead of Moshi.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Serialized
