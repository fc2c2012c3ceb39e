package ui;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/** The tool as a user has it: started as main starts it, read and pressed through the window's own components. */
public class Window {
	/**
	 * Null until the first start; from then on every call returns this log without running init
	 * again.
	 */
	private static String startLog;

	/** Runs Simulator.init on the event thread once a JVM (it builds the window each time) and gives what it printed. */
	public static synchronized String start() throws Exception {
		// init builds a new window each call, so it runs once per JVM; a test needing another
		// start needs a JVM of its own.
		if (startLog == null) {
			SwingUtilities.invokeAndWait(Simulator::init);
			startLog = console();
		}
		return startLog;
	}

	/** Starts with the run folder's profile edited (from replaced by to), and puts the profile back after. */
	public static String startWithProfile(String from, String to) throws Exception {
		Path profile = Paths.get("devicetype-capability.json");
		// Kept byte for byte, so the profile is restored exactly even if start throws.
		byte[] original = Files.readAllBytes(profile);
		try {
			Files.write(profile, new String(original, StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
			// If start already ran in this JVM, the edited profile is never read.
			return start();
		} finally {
			Files.write(profile, original);
		}
	}

	/** The console text, read on the event thread. */
	public static String console() throws Exception {
		String[] text = new String[1];
		// The console is the first JTextPane in add order.
		SwingUtilities.invokeAndWait(() -> text[0] = find(JTextPane.class, Simulator.getInstance()).get(0).getText());
		return text[0];
	}

	/** Types text into the area of the tab (0 "data report", 1 "send command") and selects that tab. */
	public static void type(int tab, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			find(JTabbedPane.class, Simulator.getInstance()).get(0).setSelectedIndex(tab);
			// The tab areas follow the console in add order, so the area of tab n is pane n + 1.
			find(JTextPane.class, Simulator.getInstance()).get(tab + 1).setText(text);
		});
	}

	/** Presses the button with that text, as a click does. */
	public static void press(String buttonText) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (AbstractButton button : find(AbstractButton.class, Simulator.getInstance())) {
				if (buttonText.equals(button.getText())) {
					// Every button with this text is clicked; if none has it, nothing happens and
					// nothing fails.
					button.doClick();
				}
			}
		});
	}

	/** The components of that type below the container, in the order they were added. */
	private static <T extends Component> List<T> find(Class<T> type, Container container) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			// Matches are searched too, so components nested in them are found after their
			// container.
			if (component instanceof Container) {
				found.addAll(find(type, (Container) component));
			}
		}
		return found;
	}
}
