/*
 * Builds a horizontal find bar with a text field, find and clear buttons and a status label. A
 * search runs as an operation queued on the session; it asks the InterfaceFinding component for a
 * FindingList. It then posts to the Swing event thread to store that list in foundList, show a
 * count and hand the start element to objectFound. Arrow, page, Home, End and F3 keys then walk
 * foundList and report each element to objectFound, keeping the status label in step. Enter in the
 * field acts as a click on the find button.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class FindingPanel extends JPanel {
	private class FindingAIFOperation extends AbstractAIFOperation {

		public void executeOperation() throws Exception {
			final String inputText = findInDisplayText.getText();
			String newInputText;
			// Non-empty text is searched as typed. Empty text becomes an empty search only if
			// processEmptyStringToDisplayAll is set; otherwise no search happens and only focus is
			// restored.
			if (inputText != null && inputText.length() > 0)
				newInputText = inputText;
			else
			if (processEmptyStringToDisplayAll)
				newInputText = "";
			else
				newInputText = null;
			if (newInputText != null) {
				final FindingList result = findingComp.finding(newInputText);
				// The list and status updates are posted with invokeLater, so the fields and Swing
				// components change on the event thread rather than where the operation runs.
				Runnable aifruns = new Runnable() {

					public void run() {
						findInDisplayString = newInputText;
						foundList = result;
						String displayString = readyString;
						// An empty search shows the ready text rather than a count. Otherwise 5
						// matches give "1/5" followed by the registry's found text, and no matches
						// give "0".
						if (!newInputText.equals("")) {
							int ilistsize = foundList != null ? foundList.size() : 0;
							String count = "1/" + ilistsize;
							if (foundList == null || foundList.size() <= 0)
								count = "0";
							displayString = count + " " + found;
						}
						statusField.setText(displayString);
						if (foundList != null)
							findingComp.objectFound(foundList.start());
					}

				};
				SwingUtilities.invokeLater(aifruns);
			}
			findInDisplayText.requestFocusInWindow();
		}

		String found;

		FindingAIFOperation(String found) {
			this.found = "";
			this.found = found;
		}
	}


	public FindingPanel(InterfaceFinding findingComp, AbstractAIFSession session, boolean hasFoundDisplay) {
		super(new HorizontalLayout());
		this.findingComp = findingComp;
		this.session = session;
		r = Registry.getRegistry(this);
		findInDisplayButton = new JButton(r.getImageIcon("find.ICON"));
		readyString = r.getString("ready", "Ready.");
		statusField = new JLabel(readyString);
		processEmptyStringToDisplayAll = false;
		findInDisplayText = new JTextField(10) {

			// Puts the status text into the tooltip when the status label is hidden, skipping it
			// while it still shows the ready text.
			public String getToolTipText(MouseEvent event) {
				String tip = super.getToolTipText();
				String found = statusField.getText();
				if (!statusField.isVisible() && found != null && found.length() > 0 && !found.equals(readyString))
					tip = found + "\n" + tip;
				return Utilities.getToolTipHTML(tip, 2);
			}

		};
		statusField.setBorder(BorderFactory.createBevelBorder(1));
		final String found = r.getString("found");
		clearButton = new JButton(r.getImageIcon("clear.ICON"));
		clearButton.setMargin(new Insets(0, 0, 0, 0));
		// Clearing also queues a search on the now-empty field, so with
		// processEmptyStringToDisplayAll on, the component receives the empty-string search.
		clearButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				findInDisplayText.setText("");
				statusField.setText(readyString);
				foundList = null;
				FindingAIFOperation operation = new FindingAIFOperation(found);
				session.queueOperation(operation);
			}

		});
		findInDisplayText.setToolTipText(r.getString("findInDisplayField.TIP"));
		findInDisplayButton.setToolTipText(Utilities.getToolTipHTML(r.getString("findInDisplayButton.TIP"), 2));
		clearButton.setToolTipText(Utilities.getToolTipHTML(r.getString("clearButton.TIP"), 2));
		findInDisplayText.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent ke) {
				int keyCode = ke.getKeyCode();
				boolean isDownOrF3 = false;
				boolean isUpOrPageUp = false;
				// Navigation keys do nothing until a search has produced a list.
				if (foundList == null)
					return;
				if (keyCode == KeyEvent.VK_F3 || keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_PAGE_DOWN)
					isDownOrF3 = true;
				else
				if (keyCode == KeyEvent.VK_PAGE_UP || keyCode == KeyEvent.VK_UP)
					isUpOrPageUp = true;
				// At either end the current element is reported again with a beep instead of
				// moving; Home moves only when the cursor is past index 0, and End only when an
				// element follows it.
				if (keyCode == KeyEvent.VK_F3 || isDownOrF3) {
					if (foundList.hasNext())
						findingComp.objectFound(foundList.next());
					else {
						findingComp.objectFound(foundList.current());
						Toolkit.getDefaultToolkit().beep();
					}
				} else
				if (isUpOrPageUp) {
					if (foundList.hasPrevious())
						findingComp.objectFound(foundList.previous());
					else {
						findingComp.objectFound(foundList.current());
						Toolkit.getDefaultToolkit().beep();
					}
				} else
				if (keyCode == KeyEvent.VK_HOME)
					if (foundList.hasPrevious())
						findingComp.objectFound(foundList.first());
					else {
						findingComp.objectFound(foundList.current());
						Toolkit.getDefaultToolkit().beep();
					}
				else
				if (keyCode == KeyEvent.VK_END)
					if (foundList.hasNext())
						findingComp.objectFound(foundList.last());
					else {
						findingComp.objectFound(foundList.current());
						Toolkit.getDefaultToolkit().beep();
					}
				// Runs after every key press once a list exists, navigation key or not: cursor 2
				// of 7 shows "3/7" with the found text, and an empty list shows "0".
				int ilist = foundList.getCurrentIndex() + 1;
				String count = ilist + "/" + foundList.size();
				if (foundList.size() <= 0)
					count = "0";
				String displayString = count + " " + found;
				statusField.setText(displayString);
			}

		});
		findInDisplayText.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				// Enter reuses the find button's action, so both paths queue the same operation.
				findInDisplayButton.doClick();
			}

		});
		findInDisplayButton.setMargin(new Insets(0, 0, 0, 0));
		findInDisplayButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				FindingAIFOperation operation = new FindingAIFOperation(found);
				session.queueOperation(operation);
			}

		});
		add("right.nobind", clearButton);
		add("right.nobind", findInDisplayButton);
		add("unbound.nobind", findInDisplayText);
		add("left.nobind", statusField);
		// When hidden, the status text is reached only through the text field's tooltip.
		statusField.setVisible(hasFoundDisplay);
	}

	/**
	 * Focus requests on the panel are passed on to the text field.
	 */
	public void requestFocus() {
		findInDisplayText.requestFocus();
	}

	public boolean requestFocusInWindow() {
		return findInDisplayText.requestFocusInWindow();
	}

	public void processEmptyStringToDisplayAll(boolean processEmptyStringToDisplayAll) {
		this.processEmptyStringToDisplayAll = processEmptyStringToDisplayAll;
	}

	public JButton getClearButton() {
		return clearButton;
	}

	public JButton getFindButton() {
		return findInDisplayButton;
	}

	public JTextField getFindingTextField() {
		return findInDisplayText;
	}

	public JLabel getStatus() {
		return statusField;
	}

	public InterfaceFinding getFinding() {
		return findingComp;
	}

	protected Registry r;
	protected JButton findInDisplayButton;
	protected String readyString;
	protected JLabel statusField;
	protected JTextField findInDisplayText;
	protected String findInDisplayString;
	protected JButton clearButton;
	/**
	 * Replaced on the event thread after each search and set to null by the clear button; key
	 * navigation reads it.
	 */
	protected FindingList foundList;
	protected InterfaceFinding findingComp;
	protected AbstractAIFSession session;
	/**
	 * False from the constructor until set through processEmptyStringToDisplayAll(boolean).
	 */
	protected boolean processEmptyStringToDisplayAll;
}
