package ui;

import javax.swing.JTextPane;

// The text pane of the console and of both input areas
public class MyTextPane extends JTextPane {
	private static final long serialVersionUID = 1L;
}
