// Stand-in for the vendor's REST backend behind io.dranotro.api.Api, which cannot be had: an in-process HTTP server (okhttp mockwebserver) answering every Api endpoint from in-memory state.
package io.dranotro.api

import android.content.Context
import androidx.core.content.edit
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.squareup.moshi.Moshi
import io.dranotro.common.preferences
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.UUID

/**
 * The backend's state: accounts with their balances, cards, unlocked stores and sessions; stores
 * with their unlock codes and payment options; QR codes; balance transactions and purchases; news,
 * recipes, e-paper products, surveys. Every answer is computed from that state and the request;
 * what the app sends (orders, ratings, feedback, mails, ...) is kept in [received].
 *
 * Tests and the start command fill the state ([addAccount], the lists, or [seed] from JSON), call
 * [start] and point the app at [url] ([connect]) with the preference [Backend.BACKEND_URL].
 */
class BackendStandIn : Dispatcher() {

    class Account(
        val userId: Long,
        var username: String,
        var password: String?,
        val googleId: String?,
        var properties: Map<String, List<String>> = emptyMap(),
        var doubleOptInState: Int = 1,
        var showSurveys2: Boolean = false,
        /** In cents. */
        var balance: Long = 0,
        val unlockedStoreIds: MutableSet<Long> = mutableSetOf(),
        val cards: MutableList<String> = mutableListOf(),
        var pushToken: String? = null,
        var newsSubscribed: Boolean = false,
        /** The last one-time code of the payment QR code. */
        var paymentCode: String? = null,
        /** Rows of the app's volatiles table. */
        val volatiles: MutableList<Map<String, Any?>> = mutableListOf(),
    )

    class Store(val storeId: Long, val unlockCode: String? = null, val unlockPin: String? = null, val paymentOptions: List<Map<String, Any?>> = emptyList())

    /**
     * Type 0 unlocks [storeId], 1 pays at [storeId] through GetVicki (whose trigger answers [preAuthResult] and
     * [webhookResult]), 2 buys at a vending machine for [amount] cents.
     */
    class QrCode(val content: String, val type: Int, val storeId: Long? = null, val amount: Long? = null, val preAuthResult: Int = 0, val webhookResult: Int = 0)

    class BalanceTransaction(val id: Long, val userId: Long, val amount: Long, val timestamp: Long, val receiptPdfUrl: String? = null)

    /** A purchase at a till: positions of product id, name, quantity and gross price in euros. */
    class Purchase(val barcodeSubmissionId: Long, var userId: Long, val storeId: Long, val positions: List<Position>) {
        class Position(val productId: String, val name: String, val quantity: Int, val grossPrice: Double)
    }

    /**
     * A code on a till's receipt or sent with a push ([url]), which records a visit (type 0), a
     * purchase (2, of [purchases] with [barcodeSubmissionId]) or a redemption (5) for the account
     * that redeems it first.
     */
    class Receipt(val url: String, val type: Int, val barcodeSubmissionId: Long? = null)

    var environment = "Production"
    val accounts = mutableListOf<Account>()
    val stores = mutableListOf<Store>()
    val qrCodes = mutableListOf<QrCode>()
    /** BalanceProviderId, Name, Limits, ChargeConfigs, IsPayoutAllowed; the balance is the account's. */
    val balanceProviders = mutableListOf<Map<String, Any?>>()
    val balanceTransactions = mutableListOf<BalanceTransaction>()
    val purchases = mutableListOf<Purchase>()
    val receipts = mutableListOf<Receipt>()
    /** NewsItem objects: NewsId, CustomId, StoreIds, Title, Message, ... */
    val news = mutableListOf<Map<String, Any?>>()
    /** Id, Portions, Ingredients, Steps, HasPdf. */
    val recipes = mutableListOf<Map<String, Any?>>()
    /** The recipe book's CategoryView, ShowPicturesInAdapter and ShowPicturesInDetails. */
    val recipeBook = mutableMapOf<String, Any?>("CategoryView" to false, "ShowPicturesInAdapter" to false, "ShowPicturesInDetails" to false)
    /** Id, StoreId, MenuCardId, MenuCategoryDescriptorId, MenuItemIndex. */
    val epaperProducts = mutableListOf<Map<String, Any?>>()
    /** The questions of each menu's preorder survey. */
    val surveys = mutableMapOf<Long, List<Map<String, Any?>>>()
    /** Web surveys: Id, Name, Url, QualityManagement. */
    val surveyPages = mutableListOf<Map<String, Any?>>()
    val accountProperties = mutableListOf<Map<String, Any?>>()
    val ssoDescriptors = mutableListOf<Map<String, Any?>>()

    /** What the app sent, by kind: "passwordResets", "ratings", "preorders", "feedback", ... */
    val received = mutableMapOf<String, MutableList<Any?>>()

    private val sessions = mutableMapOf<String, Account>()
    private var nextId = 1000L
    private val server = MockWebServer().also { it.dispatcher = this }
    private val json = Moshi.Builder().build().adapter<Any>(Any::class.java)

    /** The base URL of the running server, for [Backend.BACKEND_URL]. */
    val url: String get() = server.url("/").toString()

    fun start() = server.start()

    fun stop() = server.shutdown()

    /** Points the app at this server through the preference [Backend.BACKEND_URL]. */
    fun connect(context: Context) = context.preferences.edit { putString(Backend.BACKEND_URL, url) }

    fun addAccount(username: String, password: String?, googleId: String? = null, properties: Map<String, List<String>> = emptyMap()): Account =
        Account(nextId++, username, password, googleId, properties).also { accounts += it }

    /**
     * Fills the state from a JSON object with any of the keys Accounts (Username, Password,
     * Balance, UnlockedStoreIds, Cards), Stores (StoreId, UnlockCode, UnlockPin, PaymentOptions),
     * QrCodes (Content, Type, StoreId, Amount, PreAuthResult, GetVickiWebhookResult), BalanceProviders, News,
     * Recipes (Id, Category, Name, ...), RecipeBook (its options), EpaperProducts,
     * Surveys (MenuCardId, Questions), SurveyPages, AccountProperties, SsoDescriptors, and
     * Firestore (documents by path).
     */
    @Suppress("UNCHECKED_CAST")
    fun seed(text: String) {
        val data = json.fromJson(text) as Map<String, Any?>
        fun list(key: String) = (data[key] as List<Map<String, Any?>>?).orEmpty()
        list("Accounts").forEach {
            addAccount(it["Username"] as String, it["Password"] as String?).apply {
                balance = long(it["Balance"]) ?: 0
                (it["UnlockedStoreIds"] as List<*>?)?.forEach { id -> unlockedStoreIds += long(id)!! }
                (it["Cards"] as List<String>?)?.let { cards += it }
            }
        }
        list("Stores").forEach {
            stores += Store(long(it["StoreId"])!!, it["UnlockCode"] as String?, it["UnlockPin"] as String?, (it["PaymentOptions"] as List<Map<String, Any?>>?).orEmpty())
        }
        list("QrCodes").forEach {
            qrCodes += QrCode(it["Content"] as String, long(it["Type"])!!.toInt(), long(it["StoreId"]), long(it["Amount"]),
                long(it["PreAuthResult"])?.toInt() ?: 0, long(it["GetVickiWebhookResult"])?.toInt() ?: 0)
        }
        balanceProviders += list("BalanceProviders")
        news += list("News")
        recipes += list("Recipes")
        (data["RecipeBook"] as Map<String, Any?>?)?.let { recipeBook += it }
        epaperProducts += list("EpaperProducts")
        list("Surveys").forEach { surveys[long(it["MenuCardId"])!!] = it["Questions"] as List<Map<String, Any?>> }
        surveyPages += list("SurveyPages")
        accountProperties += list("AccountProperties")
        ssoDescriptors += list("SsoDescriptors")
        // documents the backend writes, by path under Environments/{environment}
        (data["Firestore"] as Map<String, Map<String, Any?>>?)?.forEach { (path, fields) ->
            FirebaseFirestore.getInstance().document("Environments/$environment/$path").set(firestoreValue(fields)!!)
        }
    }

    /** JSON numbers without a fraction become Longs, {"DaysFromToday": n} that day's midnight (UTC). */
    private fun firestoreValue(value: Any?): Any? = when (value) {
        is Double -> if (value % 1.0 == 0.0) value.toLong() else value
        is List<*> -> value.map { firestoreValue(it) }
        is Map<*, *> -> value["DaysFromToday"]?.let { Timestamp(LocalDate.now(ZoneOffset.UTC).plusDays(long(it)!!).atStartOfDay(ZoneOffset.UTC).toEpochSecond(), 0) }
            ?: value.mapValues { firestoreValue(it.value) }
        else -> value
    }

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.pathSegments
        val account = request.getHeader("Authorization")?.removePrefix("ApiKey ")?.let { sessions[it] }
        // A picture of an answer: its bytes are kept, a new file name is given back.
        if (path[0] == "images") return if (account == null) error(401) else {
            val image = mapOf("Guid" to url.queryParameter("guid"), "QuestionId" to url.queryParameter("questionId")?.toLong(),
                "ProductId" to url.queryParameter("productId")?.toLong(), "Filename" to "${UUID.randomUUID()}.jpg")
            record("images", image + ("Bytes" to request.body.readByteArray()))
            ok(image)
        }
        val body = request.body.readUtf8().takeIf { it.isNotEmpty() }?.let { json.fromJson(it) }
        val method = request.method!!
        val route = method + " " + path.joinToString("/")
        return when {
            route == "POST account/login" -> login(body as Map<*, *>)
            route == "POST account/register" -> register(body as Map<*, *>)
            route == "GET sso" -> ok(ssoDescriptors)
            route == "GET account/properties" -> ok(accountProperties)
            route == "POST account/password/forgot" -> {
                val username = (body as Map<*, *>)["Username"]
                if (accounts.none { it.username.equals(username as String?, true) }) error(404)
                else noContent("passwordResets", username)
            }
            route.startsWith("GET news") -> news(path, url.queryParameter("newsId"), url.queryParameter("storeId"), url.queryParameter("customId"))
            path[0] == "news" && path.getOrNull(2) == "opened" -> noContent("openedNews", listOf(path[1], url.queryParameter("customId")))
            // the book: the recipes' summaries by their Category
            route == "GET recipes" -> ok(recipeBook + ("Categories" to recipes.groupBy { it["Category"] }.map { (name, list) ->
                mapOf("Name" to name, "Recipes" to list.map { it.filterKeys { key -> key in listOf("Id", "Name", "Description", "PreparationTime", "Difficulty") } })
            }))
            route.startsWith("GET recipes/") -> recipes.find { long(it["Id"]) == path[1].toLong() }?.let { ok(it - "Id") } ?: error(404)
            route == "POST recipes/send" -> {
                val recipe = recipes.find { long(it["Id"]) == long((body as Map<*, *>)["Recipe"]) }
                if (recipe == null || recipe["HasPdf"] != true) error(404) else noContent("sentRecipes", body)
            }
            route.startsWith("GET epaper/") -> epaperProducts.find { it["Id"] == path[1] }?.let { ok(it - "Id") } ?: error(404)
            route.matches(Regex("GET stores/[0-9]+/paymentoptions")) -> stores.find { it.storeId == path[1].toLong() }?.let { ok(it.paymentOptions) } ?: error(404)
            route == "GET surveys" -> ok(surveyPages.filter { url.queryParameter("qualityManagement") != "true" || it["QualityManagement"] == true })
            route.startsWith("GET menus/") -> surveys[path[1].toLong()]?.let { ok(it) } ?: error(404)
            account == null -> error(401)
            else -> authorized(account, method, path, url.queryParameter("subscribed"), body)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun authorized(account: Account, method: String, path: List<String>, subscribed: String?, body: Any?): MockResponse =
        when ("$method ${path.joinToString("/")}") {
            "GET account/me" -> ok(me(account))
            "GET account/properties/values" -> ok(account.properties)
            "PUT account/properties/values" -> { account.properties += body as Map<String, List<String>>; noContent() }
            "POST account/confirmation" -> noContent("confirmationMails", account.username)
            "PUT account/password" -> {
                body as Map<*, *>
                if (account.password != body["OldPassword"]) error(403)
                else { account.password = body["NewPassword"] as String; noContent() }
            }
            "DELETE account" -> {
                accounts -= account
                sessions.values.removeAll { it === account }
                noContent()
            }
            "POST account/cards" -> {
                val token = (body as Map<*, *>)["Token"] as String
                if (accounts.any { it !== account && token in it.cards }) error(409)
                else {
                    if (token !in account.cards) account.cards += token
                    // the profile document that the app's ConsumerProfile reads
                    FirebaseFirestore.getInstance().document("Environments/$environment/ConsumerProfiles/${account.userId}")
                        .set(mapOf("Cards" to account.cards.map { mapOf("Token" to it) }), SetOptions.merge())
                    ok(me(account))
                }
            }
            "POST account/unlock" -> {
                body as Map<*, *>
                stores.find { s -> (body["Code"] != null && s.unlockCode == body["Code"]) || (body["Pin"] != null && s.unlockPin == body["Pin"]) }
                    ?.let { account.unlockedStoreIds += it.storeId; ok(me(account)) } ?: error(404)
            }
            "PUT account/pushtoken" -> { account.pushToken = (body as Map<*, *>)["Token"] as String?; noContent() }
            "PUT account/topics/news" -> { account.newsSubscribed = subscribed.toBoolean(); noContent() }
            "GET account/volatiles" -> ok(account.volatiles)
            "GET account/paymentcode" -> ok(mapOf("Code" to UUID.randomUUID().toString().also { account.paymentCode = it }))
            "POST scans" -> receipts.find { it.url == (body as Map<*, *>)["Url"] }?.let { receipt ->
                receipts -= receipt
                purchases.find { it.barcodeSubmissionId == receipt.barcodeSubmissionId }?.userId = account.userId
                ok(mapOf("Type" to receipt.type, "Timestamp" to System.currentTimeMillis(), "BarcodeSubmissionId" to receipt.barcodeSubmissionId))
            } ?: error(404)
            "GET balance/providers" -> ok(balanceProviders.map { it + ("Balance" to price(account.balance)) })
            "POST qrcodes/resolve" -> resolve(account, body as String)
            "POST getvicki/trigger" -> qrCodes.find { it.content == body && it.type == 1 }
                ?.let { ok(mapOf("PreAuthResult" to it.preAuthResult, "GetVickiWebhookResult" to it.webhookResult)) } ?: error(404)
            else -> when {
                method == "GET" && path[0] == "scans" -> purchases.find { it.barcodeSubmissionId == path[1].toLong() && it.userId == account.userId }
                    ?.let { ok(barcodeScan(it)) } ?: error(404)
                method == "GET" && path[0] == "balance" -> balanceTransactions.find { it.id == path[2].toLong() && it.userId == account.userId }
                    ?.let { ok(dranotroScan(it)) } ?: error(404)
                method == "POST" && path[0] == "menus" -> {
                    body as Map<String, Any?>
                    val rating = body + mapOf("Id" to nextId++, "MenuCardId" to path[1].toLong(), "UserId" to account.userId)
                    record("ratings", rating)
                    ok(rating.filterKeys { it in setOf("Id", "ProductId", "RatedStars", "Comment") })
                }
                method == "POST" && path[0] == "baskets" -> evaluate(account, path[1])
                method == "POST" && path == listOf("preorders") -> order(account, body as Map<String, Any?>)
                path[0] == "preorders" -> {
                    val preorder = received["preorders"].orEmpty().map { it as MutableMap<String, Any?> }
                        .find { long(it["PreorderId"]) == path[1].toLong() && it["UserId"] == account.userId }
                    val document = profile(account).collection("Preorders").document(path[1])
                    val data = document.get().result.data.orEmpty()
                    when {
                        preorder == null -> error(404)
                        method == "PUT" -> {
                            preorder["Quantities"] = body
                            body as Map<String, Any?>
                            document.update(mapOf("Products" to (data["Products"] as List<Map<String, Any?>>).map { it + ("Quantity" to (body["${it["PositionId"]}"] ?: it["Quantity"])) }))
                            noContent()
                        }
                        method == "DELETE" -> { preorder["Cancelled"] = true; document.update(mapOf("IsCancelled" to true, "IsEditable" to false, "IsPayable" to false)); noContent() }
                        else -> {
                            val answers = (body as List<Map<String, Any?>>).associateBy { long(it["QuestionId"]) }
                            document.update(mapOf("Questionnaire" to (data["Questionnaire"] as List<Map<String, Any?>>?).orEmpty().map { question ->
                                answers[long(question["Id"])]?.let { question + ("Answer" to mapOf("Comment" to it["Comment"], "SelectionIds" to it["SelectionIds"])) } ?: question
                            }))
                            noContent("feedback", mapOf("PreorderId" to preorder["PreorderId"], "Answers" to body))
                        }
                    }
                }
                else -> error(404)
            }
        }

    /** The document of the account's profile, as the app's FirebaseUtils.consumerProfile finds it. */
    private fun profile(account: Account) = FirebaseFirestore.getInstance().document("Environments/$environment/ConsumerProfiles/${account.userId}")

    private fun basket(account: Account, basketId: String): Pair<DocumentReference, Map<String, Any?>>? =
        profile(account).collection("Baskets").document(basketId).let { basket -> basket.get().result.data?.let { basket to it } }

    /**
     * Evaluates a basket as the backend does: the store's payment options, the costs of the chosen delivery option,
     * a verdict on each context (the student number of type 0 is valid when given) and the time of the evaluation.
     */
    @Suppress("UNCHECKED_CAST")
    private fun evaluate(account: Account, basketId: String): MockResponse {
        val (basket, data) = basket(account, basketId) ?: return error(404)
        val now = Timestamp.now()
        val option = ((data["Preorder"] as Map<String, Any?>?)?.get("DeliveryOptions") as List<Map<String, Any?>>?)?.find { it["Id"] == data["DeliveryOptionId"] }
        basket.update(mapOf(
            "LastModified" to now,
            "LastEvaluation" to now,
            "PaymentOptions" to stores.find { it.storeId == long(data["StoreId"]) }?.paymentOptions.orEmpty(),
            "AdditionalCosts" to option?.get("AdditionalCosts"),
            "PreorderContexts" to (data["PreorderContexts"] as List<Map<String, Any?>>?)?.map {
                it + ("OutputJson" to if ((it["Value"] as String?).orEmpty().trim('"').isEmpty()) "\"Invalid\"" else "\"OK\"")
            },
        ))
        return noContent("basketEvaluations", basketId)
    }

    /**
     * Orders a basket as the backend does: writes the preorder document (the lines with a quantity, the costs, the
     * delivery, the customer and the survey's answers; editable, and payable while a price is left to pay online, until its date), then
     * the basket's State 1 and PreorderId.
     */
    @Suppress("UNCHECKED_CAST")
    private fun order(account: Account, request: Map<String, Any?>): MockResponse {
        val (basket, data) = basket(account, request["BasketId"] as String) ?: return error(404)
        val id = nextId++
        val products = (data["Products"] as List<Map<String, Any?>>).filter { (long(it["Quantity"]) ?: 0) > 0 }
        val day = ((data["Dates"] as List<Timestamp>?)?.firstOrNull() ?: products.firstOrNull()?.get("Date") as Timestamp?) ?: Timestamp.now()
        val slot = data["Slot"] as Timestamp?
        val zone = ZoneId.of(data["TimeZoneId"] as String? ?: "UTC")
        val date = Timestamp(day.toDate().toInstant().atZone(ZoneOffset.UTC).toLocalDate()
            .atTime(slot?.toDate()?.toInstant()?.atZone(ZoneOffset.UTC)?.toLocalTime() ?: LocalTime.NOON).atZone(zone).toInstant().epochSecond, 0)
        val option = ((data["Preorder"] as Map<String, Any?>?)?.get("DeliveryOptions") as List<Map<String, Any?>>?)?.find { it["Id"] == data["DeliveryOptionId"] }
        val name = listOfNotNull(request["FirstName"], request["LastName"]).joinToString(" ")
        profile(account).collection("Preorders").document("$id").set(mapOf(
            "Id" to id, "StoreId" to data["StoreId"], "VisibleId" to "$id", "Guid" to UUID.randomUUID().toString(), "QrCodeMode" to 1,
            "PreorderDate" to date, "HasTime" to (slot != null), "SubmissionDate" to Timestamp.now(), "TimeZoneId" to zone.id,
            "IsEditable" to true, "EditableUntil" to date,
            "IsPayable" to ((long(request["Amount"]) ?: 0) > 0 && request["PaymentOptionId"] == null && !(data["PaymentOptions"] as List<*>?).isNullOrEmpty()),
            "PayableUntil" to date, "PaymentOptions" to data["PaymentOptions"],
            "Products" to products, "AdditionalCosts" to data["AdditionalCosts"],
            "CustomerName" to name.ifEmpty { null }, "CustomerEmail" to (request["Email"] ?: account.username),
            "DeliveryOption" to option,
            "DeliveryLocation" to (option?.get("Locations") as List<Map<String, Any?>>?)?.find { it["Id"] == data["DeliveryLocationId"] }?.get("Name"),
            "Answers" to request["Answers"],
        ))
        basket.update(mapOf("State" to 1, "PreorderId" to id))
        return noContent("preorders", request + mapOf("PreorderId" to id, "UserId" to account.userId))
    }

    private fun login(body: Map<*, *>): MockResponse {
        val username = body["Username"] as String?
        val account = when {
            body["GoogleId"] != null -> accounts.find { it.googleId == body["GoogleId"] }
            body["SsoToken"] != null -> accounts.find { it.username.equals(username, true) }
            else -> accounts.find { it.username.equals(username, true) && it.password != null && it.password == body["Password"] }
                ?: return error(401)
        } ?: return error(404)
        return ok(session(account))
    }

    @Suppress("UNCHECKED_CAST")
    private fun register(body: Map<*, *>): MockResponse {
        val username = body["Username"] as String?
        return when {
            username.isNullOrEmpty() || (body["Password"] == null && body["GoogleId"] == null && body["SsoToken"] == null) -> error(400)
            accounts.any { it.username.equals(username, true) } -> error(409)
            else -> {
                val account = addAccount(username, (body["Password"] as String?)?.ifEmpty { null }, body["GoogleId"] as String?,
                    (body["Properties"] as Map<String, List<String>>?).orEmpty())
                if (account.password == null) account.doubleOptInState = 2
                body["Referrer"]?.let { record("referrals", listOf(it, account.userId)) }
                ok(session(account))
            }
        }
    }

    private fun session(account: Account): Map<String, Any?> {
        val apiKey = UUID.randomUUID().toString()
        sessions[apiKey] = account
        // the profile document shows the account's balance with each balance provider
        profile(account).set(mapOf("Balances" to balanceProviders.map {
            firestoreValue(it + ("Balance" to mapOf("Amount" to account.balance, "CurrencyCode" to "EUR")))
        }), SetOptions.merge())
        return mapOf(
            "ApiKey" to apiKey,
            "Me" to me(account),
            "ProfileToken" to "profile-${account.userId}",
            "Environment" to environment,
            "FirebaseCustomToken" to account.userId.toString(),
        )
    }

    private fun me(account: Account) = mapOf(
        "UserId" to account.userId,
        "Username" to account.username,
        "UserLanguage" to "en",
        "DoubleOptInState" to account.doubleOptInState,
        "ShowSurveys2" to account.showSurveys2,
        "UserInfo" to mapOf("UnlockedStoreIds" to account.unlockedStoreIds.toList()),
    )

    private fun news(path: List<String>, newsId: String?, storeId: String?, customId: String?): MockResponse {
        if (path.size > 1) {
            return news.find { long(it["NewsId"]) == path[1].toLong() && long(it["CustomId"]) == customId?.toLong() }
                ?.let { ok(it) } ?: error(404)
        }
        return ok(news.filter {
            val custom = long(it["CustomId"])
            val newer = if (custom == null) newsId == null || long(it["NewsId"])!! > newsId.toLong()
            else customId == null || custom > customId.toLong()
            newer && (storeId == null || (it["StoreIds"] as List<*>?).orEmpty().any { id -> long(id) == storeId.toLong() })
        })
    }

    /**
     * A vending machine's code is paid from the balance at once: code 0 when it covers the amount,
     * else code 1.
     */
    private fun resolve(account: Account, content: String): MockResponse {
        val code = qrCodes.find { it.content == content } ?: return error(404)
        return when (code.type) {
            0 -> ok(mapOf("Type" to 0))
            1 -> ok(mapOf("Type" to 1, "Payload" to mapOf(
                "StoreId" to code.storeId,
                "PaymentOptions" to stores.find { it.storeId == code.storeId }?.paymentOptions.orEmpty()
            )))
            else -> {
                val amount = code.amount!!
                if (account.balance < amount) {
                    ok(mapOf("Type" to 2, "Payload" to mapOf("Amount" to amount, "Code" to 1, "Error" to "Insufficient balance")))
                } else {
                    account.balance -= amount
                    balanceTransactions += BalanceTransaction(nextId++, account.userId, -amount, System.currentTimeMillis())
                    ok(mapOf("Type" to 2, "Payload" to mapOf("Amount" to amount, "Code" to 0)))
                }
            }
        }
    }

    private fun barcodeScan(purchase: Purchase) = mapOf(
        "BarcodeSubmissionId" to purchase.barcodeSubmissionId,
        "StoreId" to purchase.storeId,
        "ScanDetails" to mapOf("Transaction" to mapOf(
            "Positions" to purchase.positions.map {
                mapOf("ProductId" to it.productId, "Name" to it.name, "Amount" to it.quantity, "CurrentGrossPrice" to it.grossPrice)
            },
            "Returns" to emptyList<Any>(),
            "TotalValue" to purchase.positions.sumOf { it.quantity * it.grossPrice },
        )),
    )

    private fun dranotroScan(transaction: BalanceTransaction) = mapOf(
        "Type" to 4,
        "Timestamp" to transaction.timestamp,
        "BalanceTransaction" to mapOf(
            "Id" to transaction.id,
            "Amount" to price(transaction.amount),
            "ReceiptPdfUrl" to transaction.receiptPdfUrl,
        ),
    )

    private fun price(cents: Long) = mapOf("Amount" to cents, "CurrencyCode" to "EUR")

    private fun record(kind: String, value: Any?) {
        received.getOrPut(kind) { mutableListOf() } += value
    }

    private fun noContent(kind: String? = null, value: Any? = null): MockResponse {
        if (kind != null) record(kind, value)
        return MockResponse().setResponseCode(204)
    }

    private fun ok(value: Any?) = MockResponse().setHeader("Content-Type", "application/json").setBody(json.toJson(whole(value)))

    private fun error(code: Int) = MockResponse().setResponseCode(code).setBody("HTTP $code")

    /** JSON numbers read as doubles are written back without a fraction where they have none. */
    private fun whole(value: Any?): Any? = when (value) {
        is Double -> if (value % 1.0 == 0.0) value.toLong() else value
        is Map<*, *> -> value.mapValues { whole(it.value) }
        is List<*> -> value.map { whole(it) }
        else -> value
    }

    private fun long(value: Any?): Long? = (value as? Number)?.toLong() ?: (value as? String)?.toLongOrNull()
}
