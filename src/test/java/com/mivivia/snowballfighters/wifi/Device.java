package com.mivivia.snowballfighters.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import app.connection.ServerThread;
import app.multiplayer.MultiplayerSession;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.activity.SplashActivity;
import com.mivivia.snowballfighters.components.game.GameController;
import com.mivivia.snowballfighters.components.game.RemoteCharacter;
import com.mivivia.snowballfighters.components.game.entities.FigureBox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNsdManager;

/**
 * One device of a Wi-Fi match, in whichever JVM it runs: its player's part (touches on the drawn
 * screen, dialog buttons) and Android's part (the looper, the frames, the NSD registry and
 * callbacks). Commands are tab-separated lines "method\targ..." answered by one line, so the test
 * drives a device in its own JVM and one in a peer JVM (Peer) alike.
 */
public final class Device implements Side {
	static final String TYPE = "_sf._tcp.";
	ActivityController<FullscreenActivity> controller;
	FullscreenActivity game;
	Canvas frame;

	@Override
	public String call(String... words) {
		try {
			for (Method m : Device.class.getDeclaredMethods())
				if (m.getName().equals(words[0]) && m.getParameterCount() == words.length - 1)
					return String.valueOf(m.invoke(this, (Object[]) Arrays.copyOfRange(words, 1, words.length)));
			throw new IllegalArgumentException("no command " + words[0]);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(words[0] + ": " + e.getCause(), e.getCause());
		}
	}

	/** Boots the device (model as Build.MODEL, the name it advertises) and launches the game as the launcher does. */
	String launch(String model) throws Exception {
		close();
		ShadowNsdManager.reset();
		ShadowDialog.reset();
		ShadowBuild.setModel(model);
		// the soundtrack runs an hour, as a real track does: a short looping one piles up completions
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		controller = Robolectric.buildActivity(FullscreenActivity.class, next).setup();
		game = controller.get();
		// the draw thread exists but does not run: tick plays its loop
		game.playerField.stopThread();
		game.playerField.startThread();
		frame = new Canvas(Bitmap.createBitmap(game.playerField.width, game.playerField.height, Bitmap.Config.ARGB_8888));
		return tick("3");
	}

	/** n passes of the draw loop: the main looper, the game's updates and queue, one frame. */
	String tick(String n) throws InterruptedException {
		for (int i = 0; i < Integer.parseInt(n); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			game.playerField.processQueue();
			game.playerField.render(frame);
			Thread.sleep(16);
		}
		return "" + game.gameState;
	}

	/** Main menu: Start, Multiplayer, Wi-Fi game. */
	String openWifi() throws Exception {
		for (String button : new String[] {"startButton", "multiplayerButton", "wifiGameButton"})
			tapButton(button);
		return "" + game.gameState;
	}

	/** Taps a button of the menu by its field name in MainMenuView. */
	String tapButton(String button) throws Exception {
		return tap((Rect) get(get(game.playerField.mainMenu, button), "bounds"));
	}

	/** What Android's registry holds for this device: "name\tport", once registered. */
	String service() throws Exception {
		for (int i = 0; i < 300; i++) {
			Map<?, ?> registered = (Map<?, ?>) get(null, ShadowNsdManager.class, "registeredListeners");
			for (Object o : registered.values())
				return ((NsdServiceInfo) o).getServiceName() + "\t" + ((NsdServiceInfo) o).getPort();
			tick("1");
		}
		return "";
	}

	/** Android finds the other device's service and resolves it to this machine and its port. */
	String found(String name, String port) throws Exception {
		NsdManager nsd = game.getSystemService(NsdManager.class);
		for (NsdManager.DiscoveryListener l : shadowOf(nsd).getDiscoveryListeners(TYPE))
			l.onServiceFound(info(name));
		NsdServiceInfo resolved = info(name);
		resolved.setHost(InetAddress.getLoopbackAddress());
		resolved.setPort(Integer.parseInt(port));
		for (NsdManager.ResolveListener l : shadowOf(nsd).getResolveListeners(info(name)))
			l.onServiceResolved(resolved);
		return tick("2");
	}

	/** Android reports the service gone; as on a device, the lost info carries no host. */
	String lost(String name) throws Exception {
		NsdManager nsd = game.getSystemService(NsdManager.class);
		for (NsdManager.DiscoveryListener l : shadowOf(nsd).getDiscoveryListeners(TYPE))
			l.onServiceLost(info(name));
		return tick("2");
	}

	static NsdServiceInfo info(String name) {
		NsdServiceInfo info = new NsdServiceInfo();
		info.setServiceName(name);
		info.setServiceType(TYPE);
		return info;
	}

	/** The texts the screen draws now, joined by "|". */
	String texts() {
		List<String> drawn = new ArrayList<>();
		game.playerField.render(new Canvas(Bitmap.createBitmap(game.playerField.width, game.playerField.height, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		});
		return String.join("|", drawn);
	}

	/** Taps the first device slot of the Wi-Fi panel. */
	String tapDevice() throws Exception {
		tap((Rect) get(game.playerField.mainMenu.friendsPanel.firstSlot, "bounds"));
		return "" + game.gameState;
	}

	/** Headers of the dialogs showing now, joined by "|". */
	String dialogs() {
		List<String> shown = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.dialogheader) instanceof TextView)
				shown.add(((TextView) d.findViewById(R.id.dialogheader)).getText().toString());
		return String.join("|", shown);
	}

	/** Presses yes or no on the dialog shown last. */
	String press(String button) throws InterruptedException {
		ShadowDialog.getLatestDialog().findViewById(button.equals("yes") ? R.id.dialogbuttonyes : R.id.dialogbuttonno).performClick();
		return tick("2");
	}

	/** "game G overlay O round R score L:R" as the two sides' screens and counters read. */
	String screen() throws Exception {
		MultiplayerSession m = game.multiplayer;
		GameController c = game.playerField.multiplayer;
		return "game " + game.gameState + " overlay " + (c.menu == null ? 0 : get(c.menu, "state")) + " round " + m.round + " score " + m.localScore + ":" + m.remoteScore;
	}

	/** True while the round is on: its intro over, touches taken, not paused. */
	String playing() {
		GameController c = game.playerField.multiplayer;
		return "" + (game.gameState == 8 && !c.roundRunning && c.nextActionTime < System.currentTimeMillis() && !c.paused);
	}

	/**
	 * Lives of this side's figures, of the opponent's as shown here, the opponent's snowballs in
	 * flight here, and the figures standing by this side's counts (own:opponent's).
	 */
	String figures() {
		StringBuilder s = new StringBuilder("mine");
		for (FigureBox f : game.playerField.multiplayer.targets)
			s.append(' ').append(f.lives);
		s.append(" theirs");
		int balls = 0;
		for (int i = 0; i < game.multiplayer.figures.size(); i++) {
			RemoteCharacter r = game.multiplayer.figures.valueAt(i);
			s.append(' ').append(r.lives);
			balls += r.snowballs.size();
		}
		s.append(" balls ").append(balls);
		return s.append(" standing ").append(game.multiplayer.countdown).append(':').append(game.multiplayer.remoteCountdown).toString();
	}

	/**
	 * Throws as a player does: holds the first figure, drags it to where the line of flight (up-left,
	 * two across for one up) crosses the opponent's figure, and lets go once charged enough.
	 */
	String throwAt(String figure) throws Exception {
		GameController c = game.playerField.multiplayer;
		RemoteCharacter target = game.multiplayer.figures.get(Integer.parseInt(figure));
		FigureBox thrower = c.targets.get(0);
		// aim where this side's view of the figure and the figure itself on the other side overlap
		int aimX = target.posX + 38, aimY = target.posY + 34, s = 80, x, y;
		// the ball's centre starts 8 px up-left of the figure's corner
		do {
			s += 10;
			x = aimX + 8 + 2 * s;
			y = aimY + 8 + s;
		} while (!c.canPlaceAt(x, y));
		float power = Math.min(1f, (2 * s + 60) / (game.playerField.width * 0.7f));
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, thrower.bounds.centerX(), thrower.bounds.centerY(), t);
		// the power bar fills while held, in 800 ms
		for (int i = 0; i < 100 && thrower.chargeRatio < power; i++)
			tick("1");
		int fingerX = x + thrower.image.getWidth() / 2, fingerY = y + thrower.image.getHeight();
		touch(MotionEvent.ACTION_MOVE, fingerX, fingerY, t);
		// the finger follows up where the figure lands under it
		fingerX += x - thrower.posX;
		fingerY += y - thrower.posY;
		touch(MotionEvent.ACTION_MOVE, fingerX, fingerY, t);
		touch(MotionEvent.ACTION_UP, fingerX, fingerY, t);
		return tick("1");
	}

	/** Taps the pause button of the match's top bar. */
	String pause() throws Exception {
		return tap((Rect) get(null, game.playerField.multiplayer.hud.getClass(), "pauseRect"));
	}

	/** Taps the result or pause screen's "forward" or "back" button. */
	String overlay(String button) throws Exception {
		return tap((Rect) get(game.playerField.multiplayer.menu, button + "Rect"));
	}

	String tap(Rect r) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), t);
		touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY(), t);
		return tick("2");
	}

	void touch(int action, int x, int y, long downTime) {
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		game.playerField.onTouch(game.playerField, e);
		e.recycle();
	}

	/** The player leaves the game (paused, stopped, destroyed); its match connection and server socket end. */
	String close() throws Exception {
		if (controller != null) {
			controller.pause().stop().destroy();
			if (game.multiplayer.connection != null)
				game.multiplayer.connection.disconnect();
			if (game.multiplayer.nsdController != null && get(game.multiplayer.nsdController, "serverThread") != null)
				((ServerThread) get(game.multiplayer.nsdController, "serverThread")).closeSockets();
			controller = null;
		}
		return "";
	}

	static Object get(Object o, String name) throws ReflectiveOperationException {
		return get(o, o.getClass(), name);
	}

	static Object get(Object o, Class<?> c, String name) throws ReflectiveOperationException {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// declared further up
			}
		}
		throw new NoSuchFieldException(name);
	}
}
