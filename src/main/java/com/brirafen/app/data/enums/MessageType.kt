/*
 * Kinds of chat message; the constant names are used exactly as written.
 */
package com.brirafen.app.data.enums

enum class MessageType { TEXT, AUDIO, PHOTO, VIDEO, icebreaker, audio_prompt, image_message }
