/*
 * Runs start detect on both tabs through Window and checks the console. detect clears the console,
 * types the input into the chosen tab and presses the button, so each test sees only its own
 * output. The window is built once for the class.
 */
package ui;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** "start detect" on each tab, as a user runs it: text typed into the tab's area, the button pressed, the console read. */
public class StartDetectTest {
	private static final int DATA_REPORT = 0;
	private static final int SEND_COMMAND = 1;

	@BeforeClass
	public static void start() throws Exception {
		Window.start();
	}

	private static String detect(int tab, String input) throws Exception {
		Window.press("clear log");
		Window.type(tab, input);
		Window.press("start detect");
		return Window.console();
	}

	@Test
	public void reportFrameIsDecodedAndAcked() throws Exception {
		// A type 00 report: reading 00 00 30 39 is 12345 and battery 5A is 90. The ack is 03, then
		// the acked type 00, then errcode 00.
		String log = detect(DATA_REPORT, "00 00 00 30 39 5A");
		assertTrue(log, log.contains("\"reading\" : 12345"));
		assertTrue(log, log.contains("report data is success!"));
		assertTrue(log, log.contains("encode ack result is 030000"));
		assertTrue(log, log.contains("encode ack result success!"));
	}

	@Test
	public void commandIsEncodedFromItsParas() throws Exception {
		// After type 02, mid 7 becomes 00 07 and the single value of paras, 1, becomes 01.
		String log = detect(SEND_COMMAND, "{\"identifier\":\"0\",\"msgType\":\"cloudReq\",\"serviceId\":\"Valve\","
				+ "\"cmd\":\"SET_VALVE\",\"paras\":{\"state\":1},\"hasMore\":0,\"mid\":7}");
		assertTrue(log, log.contains("encode command result is 02000701"));
		assertTrue(log, log.contains("encode cmd result success!"));
	}

	@Test
	public void commandResultFrameReportsItsErrcode() throws Exception {
		// A type 01 result: mid 00 07, errcode 01, valve state 00.
		String log = detect(DATA_REPORT, "01 00 07 01 00");
		assertTrue(log, log.contains("report command result success,errcode = 1"));
	}

	@Test
	public void commandChecksRejectAMissingMidAndAnotherMsgType() throws Exception {
		// This input has no mid; the next one has msgType cloudRsp.
		String log = detect(SEND_COMMAND, "{\"msgType\":\"cloudReq\",\"serviceId\":\"Valve\",\"cmd\":\"SET_VALVE\",\"paras\":{\"state\":1},\"hasMore\":0}");
		assertTrue(log, log.contains("ERROR CODE = 4008,"));
		log = detect(SEND_COMMAND, "{\"msgType\":\"cloudRsp\",\"serviceId\":\"Valve\",\"cmd\":\"SET_VALVE\",\"paras\":{},\"hasMore\":0,\"mid\":7}");
		assertTrue(log, log.contains("ERROR CODE = 4004,"));
	}
}
