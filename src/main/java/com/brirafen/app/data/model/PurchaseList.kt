/*
 * The Play purchases sent to restoreSubscription, serialised under the key purchases.
 */
package com.brirafen.app.data.model

import com.google.gson.annotations.SerializedName

class PurchaseList(@SerializedName("purchases") val purchases: List<Any>)
