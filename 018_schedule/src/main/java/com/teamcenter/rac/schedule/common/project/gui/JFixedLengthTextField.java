package com.teamcenter.rac.schedule.common.project.gui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A textfield with a max number of characters.
 *
 */
public class JFixedLengthTextField extends FocusJTextField {
	/**
	 * Any negative value means no limit, both for insertion and for getText.
	 */
	private int maxChars = -1;

	/**
	 * Create a new JFixedLengthTextField.
	 * @param cols - the number of columns in the text field
	 * @param chars - the maximum number of chars for this field
	 */
	public JFixedLengthTextField(int cols, int chars) {
		super(cols);
		maxChars = chars;
	}

	/**
	 * Create a new JFixedLengthTextField.
	 * @param str - the default string displayed in this text field.
	 * @param chars - the maximum number of chars for this field
	 */
	public JFixedLengthTextField(String str, int chars) {
		// setText lifts the limit while it runs, so initial text longer than chars is kept in
		// full. Only getText trims it.
		super(str);
		maxChars = chars;
	}

	/**
	 * Create a new JFixedLengthTextField.
	 * @param chars - the maximum number of chars for this field
	 */
	public JFixedLengthTextField(int chars) {
		maxChars = chars;
	}

	/**
	 * Overriden to return only the legal number of characters.
	 * @return String
	 */
	@Override
	public String getText() {
		return getText(false);
	}

	/**
	 * Overriden to return only the legal number of characters.
	 * @param raw - a boolean to indicate that the actual raw text is wanted
	 * true for the raw, else the legal number of characters.
	 * @return String
	 */
	public String getText(boolean raw) {
		String result = super.getText();
		if (! raw) {
			// With a limit of 5 and text "abcdefg" put in through setText, getText() gives "abcde"
			// while getText(true) gives the whole string.
			if (maxChars >= 0 && result.length() > maxChars) {
				result = result.substring(0, maxChars);
			}
		}
		return result;
	}

	/**
	 * Overriden to ignore the max char value while setting the text.
	 * @param str - a String containing the text
	 */
	@Override
	public void setText(String str) {
		int temp = maxChars;
		// The limit is lifted so that programmatic text is never refused by LimitDocument. This
		// also covers the call from the JTextField constructor, made before maxChars is assigned.
		maxChars = -1;
		super.setText(str);
		maxChars = temp;
	}

	/**
	 * Creates a default model specific to this class in order to disallow
	 * the insertion of characters beyond the limit
	 */
	@Override
	protected Document createDefaultModel() {
		// The JTextField constructor calls this before maxChars is set. LimitDocument reads
		// maxChars on each insert, so it follows later values.
		return new LimitDocument(); 
	}

	/**
	 * This class holds overriden methods for this text field.
	 */
	private class LimitDocument extends PlainDocument { 

		/**
		 * Overide which checks the number of char limit and takes the
		 * appropriate action.
		 * @param offset
		 * @param str
		 * @param attr
		 * @exception BadLocationException
		 */
		@Override
		public void insertString(int offset, String str, AttributeSet attr) 
			throws BadLocationException {
				StringBuffer buf = new StringBuffer(getText(0, getLength()));
				if (maxChars >= 0) {
					// The check uses the whole current length plus the inserted string. With a
					// limit of 5, inserting "def" into "abc" is refused entirely rather than cut
					// down to "de".
					if ((buf.length() + str.length()) > maxChars) {
						Toolkit.getDefaultToolkit().beep();
					} else {
						super.insertString(offset, str, attr);
					}
				} else {
					super.insertString(offset, str, attr);
				}
		} 
	}
}
