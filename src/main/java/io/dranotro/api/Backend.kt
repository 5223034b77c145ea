package io.dranotro.api

import android.content.Context
import androidx.core.content.edit
import com.dranotro.android.BuildConfig
import com.dranotro.android.utils.backend.BackendException
import com.dranotro.android.utils.backend.content.Me
import com.dranotro.android.utils.otto.MeUpdateEvent
import com.google.firebase.auth.FirebaseAuth
import com.squareup.otto.Produce
import io.dranotro.bus
import io.dranotro.common.environment
import io.dranotro.common.preferences
import io.dranotro.model.profile.Login
import io.dranotro.moshi.Lexi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.lang.reflect.Type as JavaType

/**
 * The app's account at the backend and the REST client for it. The session (api key, profile
 * token, user, profile) is kept in the app's preferences, so it outlives the process. The server
 * is the preference [BACKEND_URL], by default [BuildConfig.BACKEND_URL].
 */
class Backend(private val context: Context) {

    /** The kind of backend the account lives in, as its environment at login names it. */
    enum class Type { Unknown, Production, Staging }

    private val preferences get() = context.preferences

    private var apiUrl: String? = null
    private var apiInstance: Api? = null

    /** The REST client for the server that the preference names now. */
    val api: Api
        @Synchronized get() {
            val url = preferences.getString(BACKEND_URL, null) ?: BuildConfig.BACKEND_URL
            if (url != apiUrl) {
                apiInstance = createApi(url)
                apiUrl = url
            }
            return apiInstance!!
        }

    val isLoggedIn: Boolean get() = preferences.getString(API_KEY, null) != null

    /** The name the user logged in with. */
    val username: String? get() = preferences.getString(USERNAME, null)

    /** False for accounts that sign in through Google or single sign-on only. */
    val hasPassword: Boolean get() = preferences.getBoolean(HAS_PASSWORD, false)

    val userId: Long get() = cachedMe?.UserId ?: 0

    val backendType: Type get() = Type.valueOf(context.environment.name)

    /** The profile as the backend last sent it; null while logged out. */
    var cachedMe: Me?
        get() = preferences.getString(ME, null)?.let { Lexi.Moshi.adapter(Me::class.java).fromJson(it) }
        set(value) = preferences.edit { putString(ME, value?.let { Lexi.Moshi.adapter(Me::class.java).toJson(it) }) }

    /** Each subscriber gets the last known profile as it registers (Contexts.kt puts the app's Backend on the bus). */
    @Produce
    fun produceMe() = MeUpdateEvent(cachedMe)

    /**
     * Logs in, or registers when [properties] are given, with a password, a Google account
     * ([google]: id and id token) or a single sign-on ([sso]: authority and token), and keeps the
     * session.
     */
    @Throws(BackendException::class)
    fun performLogin(
        username: String,
        password: String?,
        google: Pair<String, String>?,
        sso: Pair<String, String>? = null,
        properties: Map<String, List<String>>? = null,
        referrer: String? = null
    ): Login {
        val body = mapOf(
            "Username" to username,
            "Password" to password,
            "GoogleId" to google?.first,
            "GoogleToken" to google?.second,
            "SsoAuthority" to sso?.first,
            "SsoToken" to sso?.second,
            "Properties" to properties,
            "Referrer" to referrer
        )
        val login = (if (properties == null) api.postLogin(body) else api.postRegister(body)).unwrap()
        preferences.edit {
            putString(API_KEY, login.apiKey)
            putString(PROFILE_TOKEN, login.profileToken)
            putString(USERNAME, username)
            putBoolean(HAS_PASSWORD, !password.isNullOrEmpty())
            putString(ENVIRONMENT, login.environment)
        }
        cachedMe = login.me
        login.firebaseCustomToken?.let { FirebaseAuth.getInstance().signInWithCustomToken(it) }
        bus.post(MeUpdateEvent(login.me))
        return login
    }

    fun logout() {
        preferences.edit {
            listOf(API_KEY, PROFILE_TOKEN, USERNAME, HAS_PASSWORD, ME, ENVIRONMENT).forEach { remove(it) }
        }
        FirebaseAuth.getInstance().signOut()
        bus.post(MeUpdateEvent(null))
    }

    /**
     * The Authorization header of the session.
     */
    @Throws(BackendException::class)
    fun getAuth(): String = "ApiKey " + (preferences.getString(API_KEY, null) ?: throw BackendException("Not logged in"))

    private fun createApi(url: String): Api {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(
                    if (!isLoggedIn) chain.request()
                    else chain.request().newBuilder().header("Authorization", getAuth()).build()
                )
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(SerializedConverterFactory)
            .addConverterFactory(MoshiConverterFactory.create(Lexi.Moshi))
            .build()
            .create(Api::class.java)
    }

    /**
     * kotlinx.serialization for the calls marked [Serialized].
     */
    private object SerializedConverterFactory : Converter.Factory() {
        private val json = Json { ignoreUnknownKeys = true }
        private val factory = json.asConverterFactory("application/json".toMediaType())

        override fun responseBodyConverter(type: JavaType, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
            if (annotations.any { it is Serialized }) factory.responseBodyConverter(type, annotations, retrofit) else null

        override fun requestBodyConverter(
            type: JavaType,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody>? =
            if (methodAnnotations.any { it is Serialized }) factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit) else null
    }

    companion object {
        /** The preference that names the backend server. */
        const val BACKEND_URL = "io.dranotro.BACKEND_URL"
        private const val API_KEY = "io.dranotro.api.API_KEY"
        private const val PROFILE_TOKEN = "io.dranotro.api.PROFILE_TOKEN"
        private const val USERNAME = "io.dranotro.api.USERNAME"
        private const val HAS_PASSWORD = "io.dranotro.api.HAS_PASSWORD"
        private const val ME = "io.dranotro.api.ME"
        private const val ENVIRONMENT = "io.dranotro.ENVIRONMENT"
    }
}
