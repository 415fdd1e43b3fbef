package com.mivivia.snowballfighters.wifi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The other device, in a JVM of its own: the game's statics (GameSprite's activity and canvas,
 * Snowball's activity, GameGlobals) hold one game per process, as on a phone. Run by JUnitCore in a
 * child process (surefire does not pick it), it answers the lines on its stdin with Device's
 * answers on its stdout, prefixed "@@ ".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Peer {

	@Test
	public void serve() throws IOException {
		PrintStream out = System.out;
		Device device = new Device();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			String answer;
			try {
				answer = device.call(line.split("\t"));
			} catch (Throwable e) {
				answer = "!" + e;
			}
			out.println("@@ " + answer.replace('\n', ' '));
			out.flush();
		}
	}

	/** Starts the peer JVM on the test's class path; the returned side forwards each call to it. */
	static Side start() throws IOException {
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classPath,
				"-Drobolectric.usePreinstrumentedJars=false", "org.junit.runner.JUnitCore", Peer.class.getName())
				.redirectError(new File(System.getProperty("java.io.tmpdir"), "wifi-peer.log")).start();
		BlockingQueue<String> answers = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				// JUnitCore's progress dots may lead a line
				for (String line; (line = r.readLine()) != null; )
					if (line.contains("@@ "))
						answers.add(line.substring(line.indexOf("@@ ") + 3));
			} catch (IOException e) {
				// the peer has gone
			}
		});
		reader.setDaemon(true);
		reader.start();
		Writer commands = new java.io.OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
		return new Remote(process, commands, answers);
	}

	static final class Remote implements Side {
		final Process process;
		final Writer commands;
		final BlockingQueue<String> answers;

		Remote(Process process, Writer commands, BlockingQueue<String> answers) {
			this.process = process;
			this.commands = commands;
			this.answers = answers;
		}

		@Override
		public String call(String... words) {
			try {
				commands.write(String.join("\t", words) + "\n");
				commands.flush();
				// the first answer waits for the peer's JVM and Robolectric to start
				String answer = answers.poll(180, TimeUnit.SECONDS);
				if (answer == null || answer.startsWith("!"))
					throw new AssertionError("peer, " + words[0] + ": " + (answer == null ? "no answer" : answer));
				return answer;
			} catch (IOException | InterruptedException e) {
				throw new AssertionError("peer, " + words[0] + ": " + e, e);
			}
		}

		/** The device vanishes: its process ends, and its sockets with it. */
		void kill() throws InterruptedException {
			process.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
		}

		boolean alive() {
			return process.isAlive();
		}
	}
}
