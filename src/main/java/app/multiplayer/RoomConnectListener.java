/*
 * Success callback for connecting to a realtime room. It passes the returned string to
 * room.getParticipantId and stores the result as myParticipantId on the holder's controller, for
 * later realtime messaging.
 */
package app.multiplayer;

import android.util.Log;

import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.tasks.OnSuccessListener;

class RoomConnectListener implements OnSuccessListener<String> {
    final RoomEventListener holder;
    final Room room;

    RoomConnectListener(RoomEventListener holder, Room room) {
        super();
        this.holder = holder;
        this.room = room;
    }

    @Override
    public void onSuccess(String result) {
        Log.d("REALTIMEMULTIPLAYER", "Room connection succeeded ");
        holder.controller.myParticipantId = room.getParticipantId(result);
    }
}
