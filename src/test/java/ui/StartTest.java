package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void startLoadsAndChecksTheStandInPackage() throws Exception {
		String log = Window.start();
		assertTrue(log, log.contains("read profile complete!"));
		assertTrue(log, log.contains("read package-info.json complete!"));
		assertTrue(log, log.contains("read init.json complete!"));
		assertTrue(log, log.contains("read **.xml under OSGI-INF complete!"));
		assertFalse(log, log.contains("ERROR"));
	}

	@Test
	public void clearLogEmptiesTheConsole() throws Exception {
		Window.start();
		Window.press("clear log");
		assertEquals("", Window.console());
	}
}
