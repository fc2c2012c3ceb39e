/*
 * Checks that the start reads every part of the package without an ERROR, that PathUtil takes the
 * run folder from the class path, and that clear log empties the console.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import util.PathUtil;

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
	public void runFolderIsTakenFromTheFirstClassPathEntry() throws Exception {
		String classPath = System.getProperty("java.class.path");
		try {
			// Two entries joined by the platform's separator; the folder of the first entry is the
			// one expected back.
			System.setProperty("java.class.path", "\\run\\pluginDetector.jar" + File.pathSeparator + "\\lib\\jackson.jar");
			assertEquals("\\run", PathUtil.getPath());
		} finally {
			// Restored so that later tests in this JVM see the real class path.
			System.setProperty("java.class.path", classPath);
		}
	}

	@Test
	public void clearLogEmptiesTheConsole() throws Exception {
		Window.start();
		Window.press("clear log");
		assertEquals("", Window.console());
	}
}
