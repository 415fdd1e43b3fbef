/*
 * Plays one looping soundtrack through a single MediaPlayer held in a static field, so every
 * MusicPlayer instance shares it. getPlayer creates the player on demand, and stopMusic releases
 * and clears it.
 */
package app.connection;

import android.app.Activity;
import android.media.MediaPlayer;

import com.mivivia.snowballfighters.R;

public class MusicPlayer {

    Activity activity;
    static MediaPlayer player;

    public MusicPlayer(Activity activity) {

        this.activity = activity;

    }

    public void stopMusic() throws MusicPlayerException{

        // Nothing plays once the music was stopped: a new player would be created just to be
        // paused before it started, which throws IllegalStateException.
        if ( this.player == null ) {
            return;
        }
        getPlayer().pause();
        getPlayer().stop();
        getPlayer().release();
        // Cleared after release, so the next playMusic builds a new player.
        this.player = null;

    }

    public void playMusic() throws MusicPlayerException{
        getPlayer().setLooping(true);
        getPlayer().start();

    }

    /**
     * Creates the player lazily; MediaPlayer.create returns null when it fails, and that case
     * becomes a MusicPlayerException.
     */
    MediaPlayer getPlayer() throws MusicPlayerException {
        if ( this.player == null ) {
            this.player = MediaPlayer.create(this.activity, R.raw.soundtrack);
            if ( this.player == null ) {
                throw new MusicPlayerException("Media Player could not be created. Player is null");
            }
            return this.player;
        }
        else {
            return this.player;
        }
    }

    public class MusicPlayerException extends Exception {

        public MusicPlayerException(String message) {
            super(message);
        }
    }
}
