/*
 * Socket.IO listeners that print connect, disconnect and error events.
 */
package com.core.app.ui.splash

import com.brirafen.app.ui.splashScreen.SplashActivity
import io.socket.emitter.Emitter

class SocketConnectListener(activity: SplashActivity) : Emitter.Listener {
    override fun call(vararg args: Any?) = println("Socket connected")
}

class SocketDisconnectListener(activity: SplashActivity) : Emitter.Listener {
    override fun call(vararg args: Any?) = println("Socket disconnected")
}

object SocketErrorListener : Emitter.Listener {
    /**
     * Prints only the first argument, or null when none was passed.
     */
    override fun call(vararg args: Any?) = println("Socket error: ${args.firstOrNull()}")
}
