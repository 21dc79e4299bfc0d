/*
 * Checks SeqStatistics.sendAndGetJson against three answers: a recording server, an answer with a
 * nonzero err, and an answer 6 s late. answering points the static SeqConstants.SERVER_URL at a
 * local HttpServer, which later reports in the same JVM use until it is reassigned.
 */
package com.valdafen.android.utils.seq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.valdafen.stubs.StatisticsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeqStatisticsTest {

	/** Starts a loopback server at SeqConstants.SERVER_URL that answers body after delayMillis. */
	public static HttpServer answering(String body, long delayMillis) throws IOException {
		// Port 0 lets the system pick a free port, which is read back into SERVER_URL below.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try {
				// An interrupted sleep just answers early.
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
			}
			byte[] answer = body.getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		SeqConstants.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return server;
	}

	@Test
	public void theServersErrDecidesTheResult() throws Exception {
		StatisticsServer statistics = new StatisticsServer();
		SeqConstants.SERVER_URL = statistics.url();
		assertTrue(new SeqStatistics("com.example.app", "WGT-7", "80012345", 42).sendAndGetJson());
		// The recorded session carries the duration passed to the constructor, 42.
		assertEquals(42, statistics.sessions.get(0).duration);
		statistics.stop();

		HttpServer refusing = answering("{\"err\":3}", 0);
		assertFalse(new SeqStatistics("com.example.app", "WGT-7", "80012345", 42).sendAndGetJson());
		refusing.stop(0);
	}

	@Test
	public void aServerThatAnswersLaterThanTheTimeoutFailsTheReport() throws Exception {
		// A 6000 ms delay outlasts the report's wait, so the result is false.
		HttpServer late = answering("{\"err\":0}", 6000);
		assertFalse(new SeqStatistics("com.example.app", "WGT-7", "80012345", 42).sendAndGetJson());
		late.stop(0);
	}
}
