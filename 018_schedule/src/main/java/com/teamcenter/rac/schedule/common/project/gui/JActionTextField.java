package com.teamcenter.rac.schedule.common.project.gui;

/**
 * This text field has a max. number of characters.
 * In the event the user increases the number of characters,
 * getText will only return the legal number of characters.
 *
 */
public class JActionTextField extends JFixedLengthTextField {

	/**
	 * Constructor for JActionTextField.
	 */
	public JActionTextField(int maxChars) {
		// Negative maxChars turns the length limit off.
		super(maxChars);
	}

	/**
	 * Constructor for JActionTextField.
	 * @param str
	 */
	public JActionTextField(String str, int maxChars) {
		super(str, maxChars);
	}

	/**
	 * Constructor for JActionTextField.
	 * @param cols - the number of columns in the text field
	 */
	public JActionTextField(int cols, int maxChars) {
		super(cols, maxChars);
	}

	/**
	 * Method to explicitly fire the action event to listeners.
	 */
	public void fireAction() {
		// fireActionPerformed is protected in JTextField. This lets code notify action listeners
		// without the user pressing Enter.
		this.fireActionPerformed();
	}

}
