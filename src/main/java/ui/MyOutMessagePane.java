package ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class MyOutMessagePane extends JPanel {
	private static final long serialVersionUID = 1L;

	// The title as a label above the area, the area in a scroll pane of width x height
	public MyOutMessagePane(String title, JTextPane area, int width, int height) {
		super(new BorderLayout());
		add(new JLabel(title), BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane(area);
		scrollPane.setPreferredSize(new Dimension(width, height));
		add(scrollPane, BorderLayout.CENTER);
	}
}
