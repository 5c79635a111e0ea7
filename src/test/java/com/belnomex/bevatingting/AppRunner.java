package com.belnomex.bevatingting;

import com.belnomex.stub.server.StubServer;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric with the machine around the app: the stub server on an ephemeral loopback port with
 * the JVM proxy setting pointing at it, and the speaker's UDP address on this machine, set before
 * any Application is created.
 */
public class AppRunner extends RobolectricTestRunner {
	static final StubServer SERVER = StubServer.start(0);

	static {
		SERVER.useAsProxy();
		System.setProperty("bevatt.speaker.host", "127.0.0.1");
	}

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}
}
