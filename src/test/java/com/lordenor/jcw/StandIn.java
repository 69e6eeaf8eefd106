package com.lordenor.jcw;

import com.lordenor.jcw.standin.StandInServer;

import org.junit.rules.ExternalResource;

/**
 * A fresh stand-in server for each test class, as its class rule:
 * {@code @ClassRule public static final StandIn standIn = new StandIn();}. Robolectric runs the
 * rule in its sandbox before the class's first test, so the server is up (and the jcw.host setting
 * points at it) before the app object is created; it stops after the class's last test.
 */
public final class StandIn extends ExternalResource {

	private StandInServer server;

	@Override
	protected void before() throws Exception {
		server = StandInServer.start();
	}

	@Override
	protected void after() {
		server.stop();
	}

	public StandInServer server() {
		return server;
	}
}
