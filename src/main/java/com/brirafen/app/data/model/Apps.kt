/*
 * Pairs an app's display name with its package name.
 */
package com.brirafen.app.data.model

data class Apps(val appName: String, val packageName: String)
