/*
 * Runnable that passes a chat message and the channel of its PubNub message result to the listener
 * in PubnubManager's static field. The listener is read when run() executes, not when the task is
 * built, and a null listener makes the task do nothing.
 */
package app.analytics;

import com.brirafen.app.data.response.home.chat.ChatMessage;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;

public final class MessageDeliveryTask implements Runnable {

    public final ChatMessage chatMessage;
    public final PNMessageResult pnMessageResult;

    public MessageDeliveryTask(ChatMessage chatMessage, PNMessageResult pnMessageResult) {
        this.chatMessage = chatMessage;
        this.pnMessageResult = pnMessageResult;
    }

    @Override
    public void run() {
        ChatMessage chatMessage = this.chatMessage;
        PNMessageResult pnMessageResult = this.pnMessageResult;
        ChatListener listener = PubnubManager.listener;
        if (listener != null) {
            listener.onMessagePublished(chatMessage, pnMessageResult.getChannel());
        }
    }
}
