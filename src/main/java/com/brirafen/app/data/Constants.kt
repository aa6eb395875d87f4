package com.brirafen.app.data

/**
 * Where the app's servers are: settings, pointed at this machine unless the
 * properties `app.api.url` / `app.socket.url` say otherwise.
 */
object Constants {
    val BASE_URL: String get() = System.getProperty("app.api.url") ?: "http://localhost:8080/"
    val SOCKET_URL: String get() = System.getProperty("app.socket.url") ?: "http://localhost:8081"

    // Built-in keys, used when Remote Config has none (the same placeholders as the login screens).
    object AESKeys {
        const val AES_128_KEY = "YOUR_AES_KEY_HERE"
        const val AES_IV = "YOUR_AES_IV_HERE"
    }
}
