package app.connection;

import android.util.Log;
import android.util.SparseArray;

import app.multiplayer.DeviceConfiguration;
import app.multiplayer.FigureState;
import app.multiplayer.SnowballState;

import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.components.game.CanvasArea;
import com.mivivia.snowballfighters.components.game.entities.FigureBox;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Line-based link to the other player. SendThread sends JSON figure states out, and ReceiveThread
 * reads lines in. It uses a TCP socket over Wi-Fi and realtimeMultiplayer in a realtime match.
 */
public class MessageConnection {
    CanvasArea canvas = null;
    public boolean configured = false;
    public DeviceConfiguration config = null;
    public SendThread sendThread = null;
    public ReceiveThread receiveThread = null;
    boolean running = true;
    Socket socket = null;
    int sendMode = 1;
    int lastAction = 0;
    public boolean paused = false;
    long lastRateReset = 0;
    long lastReadTime = 0;
    int bytesThisSecond = 0;
    SparseArray<FigureState> figureStates = null;
    FullscreenActivity activity = null;
    int counter = 0;
    long lastSent = 0;
    long lastPingTime = 0;
    String lastMessage = "";
    int idleTicks;
    public String json;
    String receivedLine;
    private OutputStream output;
    private BufferedReader reader;

    public MessageConnection(Socket socket, DeviceConfiguration config, CanvasArea canvas, FullscreenActivity activity) {

        this.activity = activity;
        // running stays false until startSendThread or startThreads is called.
        this.running = false;
        // Only the Wi-Fi path opens socket streams. In a realtime match, socket, reader and output
        // stay null, and send goes through sendRealtime.
        if (!activity.multiplayer.realtimeMatch) {

            this.socket = socket;
            BufferedReader reader;
            OutputStream outputStream;
            try {
                reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                outputStream = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
                // If a stream cannot be opened, the constructor returns early and leaves the
                // threads and figureStates null.
                return;
            }
            this.configured = false;
            this.canvas = canvas;
            this.config = config;
            this.reader = reader;
            this.output = outputStream;
            // json starts as the serialized config; SendThread resends whatever json holds while
            // the canvas is suspended.
            this.json = new Gson().toJson(config) + "\n";
            this.sendThread = new SendThread();
            this.receiveThread = new ReceiveThread();
            this.figureStates = new SparseArray<FigureState>();
            // Slots 0 to 2, indexed by spriteKind, all start not ready, so nothing goes out until
            // they are queued.
            this.figureStates.put(0, new FigureState());
            this.figureStates.put(1, new FigureState());
            this.figureStates.put(2, new FigureState());
            figureStates.get(0).setReady(false);
            figureStates.get(1).setReady(false);
            figureStates.get(2).setReady(false);


        } else {
            this.configured = false;
            this.canvas = canvas;
            this.config = config;
            this.json = new Gson().toJson(config) + "\n";
            this.sendThread = new SendThread();
            this.receiveThread = new ReceiveThread();
            this.figureStates = new SparseArray<FigureState>();
            this.figureStates.put(0, new FigureState());
            this.figureStates.put(1, new FigureState());
            this.figureStates.put(2, new FigureState());
            figureStates.get(0).setReady(false);
            figureStates.get(1).setReady(false);
            figureStates.get(2).setReady(false);

        }
    }

    public void disconnect() {
        this.running = false;
        // The threads and figure states exist only if the constructor ran to completion.
        if (sendThread != null && receiveThread != null) {
            this.sendThread.interrupt();
            this.receiveThread.interrupt();
            this.sendThread.dirty = false;
            this.resetFigureStates();
        }
        // Only the Wi-Fi path owns a socket to close.
        if (!activity.multiplayer.realtimeMatch)
            try {
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    /**
     * handles a command coming from the other player
     *
     * @param code 2 starts the first round, 3 pauses, 4 resumes, 5 quits; other codes are only recorded
     */
    public void handleCommand(int code) {
        // Every code is recorded before dispatch, including codes with no case below.
        this.lastAction = code;
        switch (code) {
            case 2:
                this.activity.multiplayer.startFirstRound();
                // Once the first round has started, the send mode switches to 2.
                setSendMode(2);
                break;
            case 3:
                this.activity.multiplayer.pauseGame();
                break;
            case 4:
                this.activity.multiplayer.resumeGame();
                break;
            case 5:
                this.activity.multiplayer.notifyDisconnected();
                // Code 5 tears down in this order: notify the player, run the ad pacing on the UI
                // thread, then stop multiplayer.
                this.activity.runOnUiThread(new AdPacingRunnable(this));
                this.activity.multiplayer.stopMultiplayer();
                break;
        }
    }

    /**
     * Adds the given FigureBox to the ones that will be sent along with the other sprites.
     * If the sprite is already scheduled to be sent, it will replace this sprite, keeping its pending snowballs.
     *
     * @param figure the FigureBox to be added to sending
     */
    public void queueFigure(FigureBox figure) {
        Log.v("SendAndReceiveThread", "adding following figure to send: " + figure.spriteKind);
        if (figure != null) {

            // Locked on figureStates, as SendThread is, so a snapshot never sees a half-replaced
            // slot.
            synchronized (this.figureStates) {
                FigureState figureState = figure.toSpriteState();
                figure.clearTrail();
                // Unsent snowballs from a ready slot are appended to the new state, so replacing
                // the slot does not drop them.
                if (this.figureStates.get(figure.spriteKind).getReady() && this.figureStates.get(figure.spriteKind).snowballs.size() > 0) {
                    ArrayList<SnowballState> snowballs = this.figureStates.get(figure.spriteKind).snowballs;
                    figureState.snowballs.addAll(snowballs);

                    Log.v("SendAndReceiveThread", "already there  at " + figure.spriteKind + ", putting: " + figureState);
                    this.figureStates.put(figure.spriteKind, figureState);
                } else {
                    Log.v("SendAndReceiveThread", "no change at " + figure.spriteKind + ", putting: " + figureState);
                    this.figureStates.put(figure.spriteKind, figureState);
                }
                // slots 6 and 7 are sent without waiting for the send interval
                if (figureState.slot == 7 || figureState.slot == 6) {
                    // Zero makes the 20 ms check in shouldSend pass at once.
                    this.sendThread.lastSendTime = 0;
                }
                this.sendThread.dirty = true;

                // SendThread sleeps 200 ms after a ping; interrupting it cuts that short so the
                // new state is not delayed.
                if (this.sendThread.getState() == Thread.State.TIMED_WAITING) {
                    this.sendThread.interrupt();
                }
            }
        }
    }

    public void writeLine(String line) {

        try {
            output.write(line.getBytes());
        } catch (IOException e) {
            // A failed write is handled as a quit (code 5), after any connecting dialog is closed.
            if(this.activity.multiplayer.connectingDialog != null && this.activity.multiplayer.connectingDialog.isShowing()) {
                this.activity.multiplayer.connectingDialog.dismiss();
            }
            // After disconnect cleared running, the failure is the own close, not a lost peer.
            if (this.running) {
                this.handleCommand(5);
            }
            e.printStackTrace();
        }
    }

    public void resetFigureStates() {
        // Slots that are not ready are left out of the next snapshot.
        this.figureStates.get(0).setReady(false);
        this.figureStates.get(1).setReady(false);
        this.figureStates.get(2).setReady(false);
    }

    public void setSendMode(int mode) {
        this.sendMode = mode;
    }

    /**
     * Over Wi-Fi, the message is written to the socket on the caller's thread. In a realtime match,
     * it is sent as a reliable message.
     */
    public void send(String message) {
        if (!activity.multiplayer.realtimeMatch) {
            this.writeLine(message);
        } else {
            sendRealtime(message);
        }
    }

    public void sendNextRound() {
        new NextRoundSendThread(this).start();
    }

    public void sendRealtime(String message) {
        activity.playServices.sendReliableMessage(message.getBytes());
    }

    public void sendPause() {
        new PauseSendThread(this).start();
    }

    public void sendQuit() {
        new QuitSendThread(this).start();
    }

    public void sendResume() {
        new ResumeSendThread(this).start();
    }

    /**
     * Starts only SendThread, while startThreads starts both. A Thread can be started only once
     * per instance.
     */
    public void startSendThread() {
        this.running = true;
        this.paused = false;
        this.sendThread.start();

    }

    public void startThreads() {
        this.running = true;
        this.receiveThread.start();
        this.paused = false;
        this.sendThread.start();


    }

    /**
     * Reads lines until running is cleared or the stream ends or fails; "ping" lines are ignored.
     */
    public class ReceiveThread extends Thread {


        @Override
        public void run() {

            while (running == true) {
                idleTicks = 0;
                receivedLine = "";
                lastReadTime = System.currentTimeMillis();
                try {
                    receivedLine = reader.readLine();
                    Log.v("SendAndReceiveThread", "received: " + receivedLine);
                    if (receivedLine != null) {
                        if (receivedLine.equals("ping")) {
                            // keep-alive, nothing to handle
                        } else {
                            Log.v("SendAndReceiveThread", "received: " + receivedLine);
                            // Until configured is set, every line is treated as the remote config.
                            if (!configured) {
                                Log.v("SendAndReceiveThread", "handling as configuration message");
                                activity.multiplayer.applyRemoteConfig(receivedLine);
                            } else {
                                Log.v("SendAndReceiveThread", "handling as game message");
                                // While the game is paused, lines go to the control handler
                                // instead of the game queue.
                                if (activity.playerField.multiplayer.paused == false) {
                                    activity.multiplayer.queueMessage(receivedLine);
                                } else {
                                    activity.multiplayer.handleControlMessage(receivedLine);
                                }

                            }
                        }

                    } else {
                        // readLine returns null at end of stream: the peer has closed, so reading
                        // ends after a short sleep; the next failed write reports the lost connection.
                        Thread.sleep(10);
                        break;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Log.v("SendAndReceiveThread", "encountered error when reading: " + e);
                    // A failed read (a reset connection) fails again on every pass, so reading ends.
                    break;
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }

            }
        }
    }

    /**
     * Sends the ready figure states as one JSON line whenever dirty is set, and sends "ping" after
     * 2 s without a send.
     */
    public class SendThread extends Thread {
        HashMap<Integer, FigureState> pendingFigures;
        FigureState currentFigure;
        public long lastSendTime = 0;
        public volatile boolean dirty = true;

        private boolean shouldSend() {

            if (!activity.multiplayer.realtimeMatch) {
                return this.dirty;
            } else {
                // In a realtime match, sends are at least 20 ms apart; for example, a send at t=1000
                // allows the next only after t=1020.
                return this.dirty && System.currentTimeMillis() > this.lastSendTime + 20;
            }
        }

        @Override
        public void run() {
            while (running == true) {

                if (shouldSend()) {
                    this.lastSendTime = System.currentTimeMillis();
                    // bytesThisSecond restarts every second and is used only for logging.
                    if (System.currentTimeMillis() > lastRateReset + 1000) {
                        lastRateReset = System.currentTimeMillis();
                        bytesThisSecond = 0;
                    }
                    // While the canvas is suspended, the last json is resent unchanged instead of
                    // building a new snapshot.
                    if (!canvas.multiplayer.roundRunning) {
                        synchronized (figureStates) {
                            // Holds only ready slots, keyed by slot. With slot 1 not ready, Gson
                            // writes {"0":{...},"2":{...}}.
                            pendingFigures = new HashMap<Integer, FigureState>();
                            for (int i = 0; i < figureStates.size(); i++) {
                                int key = figureStates.keyAt(i);
                                currentFigure = figureStates.get(key);
                                if(currentFigure.getReady()) {
                                    pendingFigures.put(key, currentFigure);
                                }
                                Log.v("SendAndReceiveThread", "SendThread: adding to dirtyfigures, " + key + ": " + currentFigure);
                            }

                            json = new Gson().toJson(pendingFigures) + "\n";

                            send(json);
                            dirty = false;

                            // After a send, every slot stays not ready until it is queued again.
                            resetFigureStates();


                            Log.v("SendAndReceiveThread", "SendThread: writing: " + json);
                        }
                    } else {
                        send(json);

                        dirty = false;
                        Log.v("SendAndReceiveThread", "SendThread: writing: " + json);
                    }
                    bytesThisSecond += json.getBytes().length;
                    Log.v("SendAndReceiveThread", "sent number of bytes this second:" + bytesThisSecond);
                } else {
                    // Keep-alive: after 2000 ms with no send, a "ping" line goes out and the
                    // thread sleeps 200 ms.
                    if (lastSendTime + 2000 < System.currentTimeMillis()) {
                        send("ping\n");
                        lastSendTime = System.currentTimeMillis();
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
