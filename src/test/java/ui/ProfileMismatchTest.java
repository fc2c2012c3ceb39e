package ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Runs in a JVM of its own (surefire reuseForks=false): the start reads a profile whose model the package does not have. */
public class ProfileMismatchTest {

	@Test
	public void startReportsAModelThatDiffersFromTheProfile() throws Exception {
		// Takes effect only if no start ran earlier in this JVM, as Window.start keeps its first
		// log.
		String log = Window.startWithProfile("\"model\": \"WM100\"", "\"model\": \"WM200\"");
		assertTrue(log, log.contains("ERROR CODE = 1022,"));
		assertTrue(log, log.contains("check model in package-info and devicetype-capability.json"));
	}
}
