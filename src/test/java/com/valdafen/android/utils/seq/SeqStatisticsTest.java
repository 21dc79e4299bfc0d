package com.valdafen.android.utils.seq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.valdafen.stubs.StatisticsServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeqStatisticsTest {

	@Test
	public void theServersErrDecidesTheResult() throws Exception {
		StatisticsServer statistics = new StatisticsServer();
		SeqConstants.SERVER_URL = statistics.url();
		assertTrue(new SeqStatistics("com.example.app", "WGT-7", "80012345", 42).sendAndGetJson());
		assertEquals(42, statistics.sessions.get(0).duration);
		statistics.stop();

		HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		refusing.createContext("/", exchange -> {
			byte[] answer = "{\"err\":3}".getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		refusing.start();
		SeqConstants.SERVER_URL = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/";
		assertFalse(new SeqStatistics("com.example.app", "WGT-7", "80012345", 42).sendAndGetJson());
		refusing.stop(0);
	}
}
