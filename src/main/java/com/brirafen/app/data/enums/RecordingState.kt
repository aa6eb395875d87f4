/*
 * The three states a recording can be in: play, pause or stop.
 */
package com.brirafen.app.data.enums

enum class RecordingState { PLAY, PAUSE, STOP }
