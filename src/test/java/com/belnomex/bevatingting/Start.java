package com.belnomex.bevatingting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app from its manifest's launcher, its own clock running for
 * start.seconds (default 20), a PNG of each screen that comes to the front under target/screens.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() {
		AppHost host = new AppHost("target/screens");
		host.launch();
		host.run(Long.getLong("start.seconds", 20) * 1000);
		System.out.println("in front: " + host.current().getClass().getName());
	}
}
