/*
 * Runs one two-player match, either over a Wi-Fi socket or in a Play Games realtime room.
 * onSocketConnected or startRealtimeMatch builds localConfig and a MessageConnection. Incoming
 * text reaches updateRemoteFigures, which hands anything that is not valid JSON to
 * handleControlMessage, and applyRemoteConfig. Rounds run through resetGame, startNextRound and
 * onRoundEnd, all acting on the canvas's multiplayer state, while pause, resume, next round and
 * quit are mirrored to the peer. UI work is posted to the activity as small Runnable tasks, and
 * gson must be set by initGson or startHosting before updateRemoteFigures runs.
 */
package app.multiplayer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;

import app.connection.MessageConnection;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.components.game.CanvasArea;
import com.mivivia.snowballfighters.components.game.RemoteCharacter;
import com.mivivia.snowballfighters.components.game.entities.FigureBox;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;

@SuppressLint("NewApi")
public class MultiplayerSession {

    /**
     * Set in the constructor from FigureMapType, so gson builds a HashMap<Integer, FigureState>
     * rather than a map of untyped objects.
     */
    Type mapType;
    /**
     * Null until initGson or startHosting assigns it; updateRemoteFigures dereferences it.
     */
    Gson gson;
    /**
     * Replaced by each message that updateRemoteFigures parses.
     */
    HashMap<Integer,FigureState> remoteFigures;


    public NsdController nsdController;
    public Socket socket = null;
    FullscreenActivity activity;

    /**
     * 0 after construction, 12 for a Wi-Fi match and 13 for a realtime match; onStateChanged also
     * handles 11.
     */
    public int state;

    public CanvasArea canvas;
    public MessageConnection connection = null;

    /**
     * round starts at 1 and grows by one in each startNextRound; both countdowns are reset to 3 by
     * resetGame and startNextRound.
     */
    public int round=1;
    public int localScore = 0;
    public int remoteScore = 0;
    public int countdown = 3;
    public int remoteCountdown = 3;
    public boolean isHost = false;
    public DeviceConfiguration localConfig = null;
    public int wins = 0;
    public ProgressDialog connectingDialog = null;
    public String remoteName = "";
    /**
     * Keys 0 to 2, rebuilt by resetGame and startNextRound; updateRemoteFigures looks figures up
     * by the keys of the remote map.
     */
    public SparseArray<RemoteCharacter> figures = new SparseArray<>();
    /**
     * Cleared only by resetGame.
     */
    public SparseArray<RemoteCharacter> ownFigures = new SparseArray<>();
    /**
     * Copied from the activity in initGson and used by stopMultiplayer to leave the room.
     */
    RealtimeMultiplayerManager playServices = null;
    public DeviceConfiguration remoteConfig = null;
    public boolean realtimeMatch = false;

    public MultiplayerSession( FullscreenActivity _activity)
    {
        // canvas is found in the activity's layout, so the activity must already have its content
        // view set.
        activity = _activity;
        canvas = activity.findViewById(R.id.playerfield);
        loadWins();
        mapType = new FigureMapType(this).getType();
        state = 0;
    }

    private void sendNextRound()
    {

        // The connection's figure states are reset before the next-round notice goes out.
        connection.resetFigureStates();
        connection.sendNextRound();
    }

    /**
     * Start a  new round.
     */
    private void startNextRound()
    {
        // From round 1 the first call gives round 2, and the overlay below shows the round string
        // followed by 2.
        round++;

        canvas.multiplayer.roundRunning = true;
        canvas.multiplayer.finishedCount = 0;
        canvas.multiplayer.hud.visible = true;
        countdown = 3;
        remoteCountdown = 3;
        canvas.multiplayer.showBonusText = false;
        canvas.multiplayer.targets.clear();

        // debugMode stays true while targets and figures are rebuilt and is set back to false
        // further down.
        activity.playerField.multiplayer.debugMode = true;

        try {
            // Blocks the calling thread for 100 ms; an interrupt only prints the stack trace, and
            // the round still starts.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        RemoteCharacter f;
        for (int i = 0; i < 3; i++) {
            FigureBox s = new FigureBox(i, canvas,activity,3);
            canvas.multiplayer.targets.add(s);
            // Local targets are placed from the right edge: with width 1000, i = 0, 1 and 2 give x
            // = 900, 830 and 760.
            s.targetX = (int)(canvas.width-canvas.width*(0.1+(i*0.07)));
            s.targetY = canvas.multiplayer.getAnchorY140(s.targetX);

            s.placeAtOrigin();
            s.spriteKind = i;
        }
        figures.clear();
        for (int i = 0; i < 3; i++) {
            f = new RemoteCharacter(canvas, activity, i);
            f.spriteKind = i;
            // Remote figures start from the left edge: with width 1000 they get x = 0, 50 and 100.
            f.targetX = (int) (i * 0.05 * canvas.width);
            f.targetY = canvas.multiplayer.getAnchorY30(f.targetX);
            figures.put(i, f);

        }
        canvas.multiplayer.roundRunning = true;

        activity.playerField.multiplayer.debugMode = false;
        canvas.multiplayer.paused = false;
        activity.playSound(8);
        canvas.multiplayer.overlay.show(activity.getString(R.string.round)+round);

    }

    /**
     * Count down and, once the countdown reaches zero, end the round for the remote side.
     */
    public void onRoundEnd() {

        // Each call takes one from countdown. From 3, the third call reaches 0 and scores for the
        // remote side; a fourth call makes it -1, which never equals 0 again until the countdown
        // is reset.
        countdown--;
        if(countdown==0)
        {
            remoteScore++;
            canvas.multiplayer.touchCount=0;


            activity.runOnUiThread(new RoundLostTask(this));
            int index;

            for(index = 0;index < figures.size();index++)
            {
                int key = figures.keyAt(index);
                RemoteCharacter sprite = figures.get(key);

                // Figures already in state 7 keep it; every other remote figure is put into state
                // 5.
                if(sprite.state!=7)
                {
                    sprite.state = 5;
                }
            }
            // The clear happens while holding the touchTargets monitor, in step with any other
            // code that locks the list.
            synchronized (canvas.multiplayer.touchTargets) {
                canvas.multiplayer.touchTargets.clear();
                canvas.multiplayer.touchCount = 0;
            }
        }
    }

    public void sendFigure(FigureBox figure)
    {
        // connection must already exist, so this works only after onSocketConnected or
        // startRealtimeMatch.
        connection.queueFigure(figure);

    }
    public void handleControlMessage(String message)
    {
        Log.v("SendAndReceiveThread", "handling control message "+message);
        // Each command must match exactly, with or without one trailing newline; any other text,
        // including other whitespace, is ignored.
        if(message.equals("pause")||message.equals("pause\n"))
        {
            // A pause that arrives while the game is already paused is dropped.
            if(canvas.multiplayer.paused) {
                return;
            }
            connection.handleCommand(3);
        }
        else if(message.equals("resume")||message.equals("resume\n"))
        {
            // resume is acted on only while paused, so a duplicate resume does nothing.
            if(!canvas.multiplayer.paused) {
                return;
            }
            connection.handleCommand(4);
            canvas.multiplayer.menu.reset();
            activity.runOnUiThread(new RemoteResumeTask(this));

        }
        else if(message.equals("nextround")||message.equals("nextround\n"))
        {
            // nextround is acted on only while paused; one that arrives during a running round is
            // ignored.
            if(!canvas.multiplayer.paused) {
                return;
            }
            Log.v("SendAndReceiveThread", "treating as next round");
            canvas.multiplayer.menu.reset();
            // The UI task is only posted, and startNextRound then runs on this thread at once.
            activity.runOnUiThread(new RemoteNextRoundTask(this));
            startNextRound();
        }
        else if(message.equals("quit")||message.equals("quit\n"))
        {

            // stopMultiplayer disconnects and sets gameState to 3 before any dialog is posted.
            stopMultiplayer();
            // The opponent-left dialog appears only while the match runs (round below 3), over
            // Wi-Fi as over Play Games. QuitToMenuTask is posted for every quit.
            if (round < 3)
                activity.runOnUiThread(new OpponentLeftTask(this));
            activity.runOnUiThread(new QuitToMenuTask(this));
        };
    }

    public void onSocketConnected(Socket socket)
    {
        // A null socket is stored, but nothing else happens.
        this.socket = socket;
            if(this.socket!=null) {
                realtimeMatch = false;
                // The Wi-Fi counterpart of startRealtimeMatch's 13: onStateChanged ends the match on pause.
                state = 12;

                canvas.multiplayer.rebuildScene();
                // The screen size is set up before config copies canvas.width and canvas.height
                // below.
                canvas.initScreenSize();

                DeviceConfiguration config = new DeviceConfiguration();
                config.height = canvas.height;
                config.width = canvas.width;
                config.isSmallScreen = isHost;
                config.isTablet = activity.isTablet;
                config.phoneName = activity.gameData.playerName;
                // The default name becomes "Unknown 1" on the host and "Unknown 2" on the client,
                // so the two sides show different names.
                if (config.phoneName.equals("Unknown")) {
                    if (isHost) {
                        config.phoneName += " 1";
                    }
                    else {
                        config.phoneName += " 2";
                    }
                }
                config.scale = activity.displayScale;

                localConfig = config;
                connection = new MessageConnection(this.socket, localConfig,canvas,activity);



                    // The connecting dialog is posted before the threads start; applyRemoteConfig
                    // dismisses it once the peer's config arrives.
                    activity.runOnUiThread(new ConnectingDialogTask(this));

                connection.startThreads();

            }
    }

    /**
     * playServices.leaveRoom runs only in a realtime match. playServices is set by initGson, so that must have run
     * first. The game ends in state 3.
     */
    public void stopMultiplayer()
    {

        canvas.multiplayer.hud.visible = false;
        stopSending();
        if(realtimeMatch)
            playServices.leaveRoom();
        connection.disconnect();
        // With paused set, a later pause message returns early in handleControlMessage, while
        // resume and nextround are let through.
        canvas.multiplayer.paused = true;
        activity.runOnUiThread(new ResetBannerTask(this));
        activity.gameState = 3;
    }
    public void queueMessage(String message)
    {
        // Only enqueues the message; it is processed elsewhere.
        Log.v("SendAndReceiveThread", "adding message for processing");
        activity.playerField.multiplayer.enqueueMessage(message);
    }

    public void stopSending()
    {

        // Only disconnects; the pause flag, HUD and game state are left unchanged.
        connection.disconnect();
    }

    /*
       Deserialize the incoming remote figure state
     */

    public void updateRemoteFigures(String data) {
        RemoteCharacter figure;
        FigureState pojo;
        try {

            Log.v("SendAndReceiveThread", "updateRemoteDataFromOtherDevice: processing message " + data);
            // Expects a JSON object keyed by figure index, for example {"0":{"slot":1,"x":12.5}};
            // Gson turns the string keys into Integer.
            remoteFigures = gson.fromJson(data, mapType);

            Log.v("SendAndReceiveThread", "updateRemoteDataFromOtherDevice: generated jsonMap " + remoteFigures);
            // Gson returns null for empty input, which skips the whole update.
            if (remoteFigures != null) {
                for (HashMap.Entry<Integer, FigureState> entry : remoteFigures.entrySet()) {

                    pojo = entry.getValue();
                    // Each entry in slot 7 lowers remoteCountdown by one, so two such entries in
                    // one message lower it by two.
                    if (pojo.slot == 7)
                        remoteCountdown--;

                    // The keys are the indices figures was filled with, 0 to 2 after resetGame or
                    // startNextRound.
                    figure = figures.get(entry.getKey());
                    Log.v("SendAndReceiveThread", "updateRemoteDataFromOtherDevice: created following POJO, now updating figure " + pojo);
                    figure.applyServerState(pojo);

                }
                // wasHeld is set only when a map was parsed.
                activity.playerField.multiplayer.wasHeld = true;
            }
        } catch (JsonSyntaxException jsonEx) {

            jsonEx.printStackTrace();
            // Text that is not valid JSON, such as "pause\n", is retried as a control message.
            this.handleControlMessage(data);
        }
}
// Reacts to the current connection state

public void onStateChanged(){
    // State 11 stops NSD. States 12 and 13 pause, stop and post StateChangeBannerTask. Any other state
    // does nothing.
    switch (state){
        case 11:
            nsdController.stopNsd();
            break;
        case 12:
        case 13:
            // suspendGame pauses locally and sends pause to the peer before stopMultiplayer closes
            // the connection.
            suspendGame();
            stopMultiplayer();
            activity.runOnUiThread(new StateChangeBannerTask(this));
            break;
        default:
            break;
    }
}


public void applyRemoteConfig(String data){

        try {
            // Empty input gives a null config, and the method returns before anything is
            // configured.
            remoteConfig = new Gson().fromJson(data, DeviceConfiguration.class);
            if (remoteConfig == null)
                return;
            Log.v("REMOTECoNFIG", "config is: " + remoteConfig);


                // Logging only: width 1080 at scale 3.0 logs 360.0, and the int cast drops any
                // fraction.
                Log.e(null, "remote dps: " + (float)((int)(remoteConfig.width/remoteConfig.scale))+"|"+(float)((int) (remoteConfig.height/remoteConfig.scale)))	;
                Log.v("REMOTECoNFIG", "ownDP are: " + (float)((int)(canvas.width/activity.displayScale))+"|"+(float)((int) (canvas.height/activity.displayScale)));
                if(remoteConfig.isSmallScreen)
                {

                    Log.e(null, "town scale is: " + activity.displayScale)	;

                    Log.e(null, "taking over remote scale: " + activity.displayScale)	;

                }

            this.connection.setSendMode(2);
            activity.runOnUiThread(new NoOpTask(this));
            // On malformed JSON the catch below skips this line, so configured keeps its old
            // value.
            this.connection.configured = true;
            // Over Wi-Fi only, the dialog created by ConnectingDialogTask is dismissed, so that
            // task must already have run; after that come command 2 and clearing serverThread.
            if (!realtimeMatch) {
                this.connectingDialog.dismiss();
                this.connection.handleCommand(2);
                this.nsdController.serverThread = null;
            }

        }catch(JsonSyntaxException jsonEx)

        {
            jsonEx.printStackTrace();
        }
}
public void startFirstRound(){

        Log.e("Muliplayer","Starting first round");
        // stopNsd sets gameState to 3 and resetGame then sets it to 8, so this order leaves the
        // game in state 8; nsdController must be set.
        this.nsdController.stopNsd();
        this.resetGame();
        this.activity.runOnUiThread(new StartRoundTask(this));
}
    public void startRealtimeMatch()
    {

        // Unlike onSocketConnected, the phone name gets no suffix and no connecting dialog is
        // shown.
        this.realtimeMatch = true;


        DeviceConfiguration config = new DeviceConfiguration();
        config.height = this.canvas.height;
        config.width = this.canvas.width;
        config.isSmallScreen = isHost;
        config.isTablet = activity.isTablet;
        config.phoneName = activity.gameData.playerName;
        config.scale = activity.displayScale;


            this.localConfig = config;
            state = 13;
            this.connection = new MessageConnection(socket, this.localConfig, canvas, activity);
            this.canvas.multiplayer.rebuildScene();
            this.canvas.initScreenSize();
            // Only the send thread is started here; localConfig is then sent from its own thread
            // by SendRemoteDataTask.
            connection.startSendThread();
            new Thread(new SendRemoteDataTask(this)).start();

    }


    public void loadWins()
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        // Reads the same key that saveWins writes, with 0 when it is unset.
        wins = settings.getInt("numberofmultiplayerwins", 0);
    }

    /**
     * Pause the game.
     */
    public void pauseGame()
    {
        canvas.multiplayer.paused = true;
        canvas.multiplayer.hud.visible = false;
        activity.runOnUiThread(new PauseBannerTask(this));

        canvas.multiplayer.menu.showPausedStats();
        // The connection's figure states are reset after the pause menu is shown.
        connection.resetFigureStates();

    }
    /**
     * Pause the game and tell the remote side to pause.
     */
    public void suspendGame()
    {
        pauseGame();
        sendPause();

    }

    /**
     * Start a new round, notify remote that old one is over.
     */
    public void restartRound()
    {
        // The local round starts first, and then the peer is told.
        startNextRound();
        sendNextRound();
    }

    /**
     * playServices comes from the activity and is used by stopMultiplayer in a realtime match.
     */
    public void initGson()
    {
        gson = new Gson();
        playServices = activity.playServices;
        // Because this clears realtimeMatch, calling it after startRealtimeMatch would turn a
        // realtime match into a Wi-Fi one for stopMultiplayer and applyRemoteConfig.
        realtimeMatch = false;

    }

    public void disconnect()
    {

        // quit must be out before stopMultiplayer closes the socket, so its thread is joined.
        Thread quit = new Thread(new SendQuitTask(this));
        quit.start();
        try {
            quit.join();
        } catch (InterruptedException e) {
            // An interrupt only prints the stack trace; the shutdown below still runs.
            e.printStackTrace();
        }

        stopMultiplayer();
        activity.runOnUiThread(new ReturnToMenuTask(this));
    }

    public void resumeConnection()
    {
        // The peer acts on resume only while it is paused (see handleControlMessage), and this
        // side resumes right after sending.
        connection.sendResume();
        resumeGame();
    }

    /**
     * Resume a paused game.
     */
    public void resumeGame()
    {
        canvas.multiplayer.hud.visible = true;
        canvas.multiplayer.menu.reset();
        activity.runOnUiThread(new ResumeRoundTask(this));
        // paused is cleared after the resume task is posted, not when the task runs.
        canvas.multiplayer.paused =false;
        connection.resetFigureStates();
    }

    /**
     * Store the number of multiplayer wins.
     */
    public void saveWins()
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putInt("numberofmultiplayerwins", wins);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
        updateWinsAchievement();
    }

    /**
     * Reset the figure states and tell the remote side to pause.
     */
    public void sendPause()
    {

        connection.resetFigureStates();
        connection.sendPause();

    }
    /**
     * Handle disconnect from remote.
     */
    public void notifyDisconnected() {

        // No connection-lost dialog is shown while the connection is paused.
        if(!connection.paused)
        {
            activity.runOnUiThread(new ConnectionLostTask(this));
        }
    }
    public void resetGame()
    {
        canvas.multiplayer.showBonusText = false;
        canvas.multiplayer.finishedCount = 0;
        // A fresh fair queue with room for 168 messages; anything queued before is dropped.
        canvas.multiplayer.messageQueue = new ArrayBlockingQueue<>(168, true);
        localScore = 0;
        remoteScore = 0;
        round = 1;
        remoteCountdown = 3;
        countdown = 3;
        canvas.multiplayer.paused = false;

        canvas.multiplayer.targets.clear();

        // snowballs can be null here, so it is cleared only when present.
        if(canvas.multiplayer.snowballs!=null)
            canvas.multiplayer.snowballs.clear();
        for (int i = 0; i < 3; i++) {
            FigureBox s = new FigureBox(i, canvas,activity,3);
            canvas.multiplayer.targets.add(s);
            s.targetX = (int)(canvas.width-canvas.width*(0.1+(i*0.07)));
            s.targetY = canvas.multiplayer.getAnchorY140(s.targetX);
            s.placeAtOrigin();
            s.spriteKind = i;
        }
        ownFigures.clear();
        figures.clear();
        RemoteCharacter f;
        for (int i = 0; i < 3; i++) {
            f = new RemoteCharacter(canvas, activity, i);
            f.spriteKind = i;
            f.targetX = (int) (i * 0.05 * canvas.width);
            f.targetY = canvas.multiplayer.getAnchorY30(f.targetX);
            figures.put(i, f);

        }
        canvas.multiplayer.roundRunning = true;

        activity.playerField.multiplayer.debugMode = false;
        activity.gameState = 8;
        activity.playSound(8);

        canvas.multiplayer.overlay.show("Round " + round);
    }

    /**
     *  Start the local network server and service discovery for a multiplayer game.
     */
    public void startHosting() {
        // The controller is created once and then reused on later hosting attempts.
        if (nsdController == null)
            nsdController = new NsdController(activity, this);
        nsdController.startNsdHost();
        // An alternative to initGson for setting gson, though this leaves playServices untouched.
        gson = new Gson();
    }
    /**
     * Submit the number of achieved multiplayer wins to the achievement.
     */
    public void updateWinsAchievement()
    {
        // Submits only when there is at least one win and a signed-in account.
        if(wins>0)
        {
            if(activity.signedInAccount!=null) {
                activity.submitWinsScore(wins);

            }

        }
    }

}
