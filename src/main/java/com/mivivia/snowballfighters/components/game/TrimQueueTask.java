/*
 * Trims the session's message queue from the head and leaves lastMessage holding the last message
 * peeked or removed.
 */
package com.mivivia.snowballfighters.components.game;

import android.util.Log;

class TrimQueueTask implements Runnable {
    final GameController session;

    TrimQueueTask(GameController session) {
        this.session = session;
    }

    @Override
    public void run() {
        // drops queued messages from the head until one containing "id" is reached
        for (int i = 0, n = session.messageQueue.size(); i < n; i++) {
            session.lastMessage = session.messageQueue.peek();
            if (session.lastMessage.contains("id"))
                return;

            session.lastMessage = session.messageQueue.poll();
            Log.v("SendAndReceiveThread", "queue is full, removing: " + session.lastMessage);
        }
    }
}
