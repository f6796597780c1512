/*
 * Manages Google Play Billing subscriptions: it connects a BillingClient, loads subscription
 * product details into a map keyed by product id, launches the purchase flow, and later
 * acknowledges an unacknowledged purchase and registers it with the backend through
 * SubscriptionRepository. Callers are expected to call setup first. A successful connection
 * triggers fetchSubscriptionsList and acknowledgePendentPurchases, and purchase does nothing until
 * the product map has been filled. UI state is exposed through inProgressDialog and
 * subscribedDialog, and analytics and Logger record each outcome. Failed backend registrations are
 * counted per order in shared preferences before being reported to Crashlytics.
 */
package org.quatetra.android.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.google.common.collect.ImmutableList
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.launch
import org.quatetra.android.app.App
import org.quatetra.android.model.UserModel
import org.quatetra.android.network.Success
import org.quatetra.android.repository.SubscriptionRepository
import org.quatetra.android.service.AnalyticsService
import org.quatetra.android.states.UpgradeViewState
import org.quatetra.android.util.Logger
import org.quatetra.android.util.SharedPreferencesHelper

class BillingViewModel(
    private val subscriptionRepository: SubscriptionRepository,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
) : ViewModel() {

    /**
     * Compose state that is true while acknowledgePendentPurchases is acknowledging and
     * registering a purchase; it is reset after either success or a caught failure.
     */
    var inProgressDialog: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Set through postValue once a purchase has been acknowledged and registered, and reset to
     * false in onCleared.
     */
    val subscribedDialog: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    /**
     * Stays null until a product-details query returns a non-empty list; purchase looks up its
     * subscription id here.
     */
    private var productDetailsParamsList: Map<String, ProductDetailsParams>? = null

    /**
     * Defaults to a callback that ignores its argument until a caller assigns one.
     */
    var feedbackDialog: (UpgradeViewState) -> Unit = { _ -> }

    private val analyticsService = AnalyticsService.getInstance(App.instance)

    /**
     * Only reports the outcome of the purchase flow; acknowledgement and backend registration
     * happen separately in acknowledgePendentPurchases.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult: BillingResult, purchases: MutableList<Purchase>? ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                Logger.logUserEvent("Purchase - Success")
                analyticsService.sendLog("billing_purchase")
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Logger.logUserEvent("Purchase - Fail - User Canceled")
            } else {
                Logger.logUserEvent("Purchase - Fail - Error(${billingResult.responseCode})")
                // The numeric response code is sent as a string under error_id so failures can be
                // grouped by code.
                val bundle = Bundle()
                bundle.putString("error_id", billingResult.responseCode.toString())
                analyticsService.sendLog("purchase_error", bundle)
            }
        }

    /**
     * Pending purchases are enabled for one-time products; the listener above receives every
     * purchase update from this client.
     */
    private var billingClient: BillingClient =
        BillingClient.newBuilder(App.instance)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .build()

    fun setup() {
        // An already connected client skips reconnection and does not refetch product details; it
        // only checks for unacknowledged purchases.
        if (billingClient.isReady) {
            acknowledgePendentPurchases()
            return
        }

        retriableBillingServiceConnection()
    }

    private fun retriableBillingServiceConnection() {
        // The counter advances only when startConnection throws, so the loop ends either when the
        // listener sets finished or after five attempts that threw.
        var totalRetryTimes = 1
        var finished = false
        // Response codes after which further connection attempts are pointless
        val validationBillingFailureCodes =
            listOf(
                BillingResponseCode.BILLING_UNAVAILABLE,
                BillingResponseCode.DEVELOPER_ERROR,
                BillingResponseCode.FEATURE_NOT_SUPPORTED,
                BillingResponseCode.ITEM_UNAVAILABLE,
            )

        while (totalRetryTimes <= 5 && !finished) {
            try {

                billingClient.startConnection(
                    object : BillingClientStateListener {
                        override fun onBillingServiceDisconnected() {
                            Logger.logUserEvent("Launch Billing Flow - Disconnected")
                        }

                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            // Response codes that are in neither branch leave finished false.
                            when {

                                validationBillingFailureCodes.contains(billingResult.responseCode) -> {
                                    finished = true
                                }

                                billingResult.responseCode == BillingResponseCode.OK -> {
                                    finished = true
                                    // The product map is loaded before the acknowledgement check
                                    // runs, and both need the connection that just succeeded.
                                    fetchSubscriptionsList()
                                    acknowledgePendentPurchases()
                                }
                            }
                        }
                    },
                )
            } catch (e: Exception) {
                totalRetryTimes++
            }
        }
    }

    private fun queryProductDetailsParam(productId: String): QueryProductDetailsParams.Product =
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

    private fun productDetailsParam(productDetails: ProductDetails): ProductDetailsParams =
        ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(productDetails.subscriptionOfferDetails?.first()?.offerToken ?: "")
            .build()

    fun fetchSubscriptionsList() {
        val queryProductsDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    ImmutableList.of(
                        queryProductDetailsParam("premium_monthly"),
                        queryProductDetailsParam("dev-det-m7dft"),
                        queryProductDetailsParam("premium_yearly"),
                        queryProductDetailsParam("educator_yearly"),
                        queryProductDetailsParam("producer_circle_monthly"),
                        queryProductDetailsParam("producer_circle_yearly"),
                    ),
                )
                .build()
        // The BillingResult is ignored; only a non-empty list replaces the map, so an empty
        // response keeps any earlier product details.
        billingClient.queryProductDetailsAsync(queryProductsDetailsParams) {
                _: BillingResult,
                productDetailsList: MutableList<ProductDetails>,
            ->
            if (productDetailsList.isNotEmpty()) {
                productDetailsParamsList =
                    productDetailsList.associate { it.productId to productDetailsParam(it) }
            }
        }
    }

    fun purchase(subscription: String, activity: Activity) {
        // Without loaded product details the call returns silently, with no log and no billing
        // flow.
        if (!productDetailsParamsList.isNullOrEmpty()) {
            Logger.logUserEvent("Launch Billing Flow")
            val billingResult: BillingResult =
                billingClient.launchBillingFlow(
                    activity,
                    BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(listOf(productDetailsParamsList!![subscription]))
                        .build(),
                )

            // Only OK and ERROR are logged; other response codes from launching the flow pass
            // without a log entry.
            when (billingResult.responseCode) {
                BillingResponseCode.OK ->
                    run {
                        Logger.logUserEvent("Launch Billing Flow - Success")
                        Logger.logUserEvent("Purchase - Start")
                    }

                BillingResponseCode.ERROR -> {
                    Logger.logUserEvent("Launch Billing Flow - Fail")
                }
            }
        }
    }

    internal fun acknowledgePendentPurchases() {
        viewModelScope.launch {
            val params =
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
                    .build()
            val pendingPurchases = billingClient.queryPurchasesAsync(params)

            // Only the first unacknowledged subscription purchase is handled per call; any others
            // wait for a later call.
            val purchase = pendingPurchases.purchasesList.firstOrNull { !it.isAcknowledged }
            purchase
                ?: return@launch

            try {
                inProgressDialog.value = true
                // Acknowledging with Play comes before backend registration; an
                // AcknowledgeException here skips registration and falls into the generic
                // Throwable branch, which reports to Crashlytics without touching the retry
                // counter.
                acknowledgePurchase(purchase)
                // A null user model from registration skips caching and the subscription-update
                // event, but the success events and dialog below still fire.
                updateSubscriptionLevel(purchase)?.let {
                    it.saveOnCache()
                    analyticsService.sendLog("billing_subscription_update")
                }

                analyticsService.sendLog("in_app_purchase")
                analyticsService.sendLog("billing_acknowledge")

                Logger.logUserEvent("In App Purchase - Success")
                subscribedDialog.postValue(true)
            } catch (e: SubscriptionRegisterException) {
                // Only backend registration failures reach the per-order retry counting.
                handleSubscriptionFlowException(purchase, e)
            } catch (e: Throwable) {
                Firebase.crashlytics.recordException(e)
            }

            inProgressDialog.value = false
        }
    }

    private fun handleSubscriptionFlowException(
        purchase: Purchase,
        exception: Throwable,
    ) {
        // The remote value is read as a double and truncated, so 3.0 gives a limit of 3.
        val maxTries = Firebase.remoteConfig.getDouble("subscription_max_tries").toInt()
        // The count is read before it is incremented, so the first failure for an order sees 0 and
        // stores 1, and the fourth sees 3 and stores 4.
        val tries =
            sharedPreferencesHelper.getInt(
                "subscription-tries(${purchase.orderId})",
                0,
            )
        sharedPreferencesHelper.setInt("subscription-tries(${purchase.orderId})", tries + 1)

        when {
            tries == 0 -> {
                viewModelScope.launch { }
            }

            // Crashlytics receives the exception only on the failure where the stored count equals
            // maxTries; later failures for the same order match neither branch.
            tries == maxTries -> {
                purchase.orderId?.let {
                    Firebase.crashlytics.setCustomKey("orderId", it)
                }
                Firebase.crashlytics.setCustomKey("state", purchase.purchaseState.toString())
                Firebase.crashlytics.setCustomKey("maxTries", maxTries.toString())
                Firebase.crashlytics.setCustomKey("tries", tries.toString())
                Firebase.crashlytics.recordException(exception)

                viewModelScope.launch { }
            }
        }
    }

    private suspend fun updateSubscriptionLevel(purchase: Purchase): UserModel? {
        // Only the first product of the purchase is used to derive the period and level.
        val productId = purchase.products.first()
        val token = purchase.purchaseToken

        val period =
            when {
                // Period comes from substrings of the product id; for example
                // producer_circle_monthly gives month and educator_yearly gives year.
                productId.contains("monthly") -> "month"
                productId.contains("yearly") -> "year"
                else ->
                    throw RuntimeException(
                        "productId($productId does not match with any period id",
                    )
            }

        val id =
            when {
                productId.contains("member") -> 1
                productId.contains("premium") -> 2
                productId.contains("educator") -> 3
                productId.contains("producer") -> 4
                else ->
                    throw RuntimeException(
                        "productId($productId does not match with any subscription id",
                    )
            }

        try {
            // A null order id and any non-Success repository result are both turned into
            // exceptions so the catch below wraps them uniformly.
            if (purchase.orderId == null) throw RuntimeException()
            val result =
                subscriptionRepository.validate(
                    id,
                    productId,
                    token,
                    period,
                    purchase.orderId!!,
                )
            if (result !is Success) throw RuntimeException()

            Logger.logUserEvent("Subscription Register Flow - Success")
            return result.data
        } catch (e: Exception) {
            Logger.logUserEvent("Subscription Register Flow - Failure")
            // Falls back to a dash when the underlying exception has no message.
            throw SubscriptionRegisterException(e.message ?: "-", e)
        }
    }

    @Throws(AcknowledgeException::class)
    private suspend fun acknowledgePurchase(purchase: Purchase) {
        // Purchases that are not yet PURCHASED, or already acknowledged, return without error, so
        // the caller still goes on to backend registration for them.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
            !purchase.isAcknowledged
        ) {
            Logger.logUserEvent("Acknowledge Register Flow - Start")
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)

            val billingResult =
                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
            if (billingResult.responseCode != BillingResponseCode.OK) {
                Logger.logUserEvent("Acknowledge Register Flow - Failure (${billingResult.responseCode})")
                throw AcknowledgeException("Acknowledge - Fail (${billingResult.responseCode})")
            }

            Logger.logUserEvent("Acknowledge Register Flow - Success")
            // The token is stored only after Play confirms the acknowledgement with OK.
            sharedPreferencesHelper.setString("purchaseToken", purchase.purchaseToken)
        }
    }

    override fun onCleared() {
        // Clears both dialog flags so nothing observing them stays shown after the view model is
        // cleared.
        inProgressDialog.value = false
        subscribedDialog.value = false

        super.onCleared()
    }

    /**
     * Raised by updateSubscriptionLevel for any failure during backend validation;
     * acknowledgePendentPurchases uses this type to choose retry counting.
     */
    data class SubscriptionRegisterException(override val message: String, override val cause: Throwable) :
        Exception(message, cause)

    /**
     * Raised when Play returns a non-OK response to an acknowledgement; its message carries that
     * response code.
     */
    data class AcknowledgeException(override val message: String) : Exception(message)
}
