package com.teamcenter.rac.schedule.common.project.gui;

import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A JTextField which highlight text on gaining focus.
 *
 */
public class FocusJTextField extends JTextField {
	/**
	 * Constructs a new TextField 
	 * A default model is created, the initial string is null, and the number of columns is set to 0.
	 */
	public FocusJTextField() {
	}

	/**
	 * Constructs a new empty TextField with the specified number of columns.
	 */
	public FocusJTextField(final int columns) {
		super(columns);
	}

	/**
	 * Constructs a new TextField that uses the given text storage model and the given number of columns.
	 */
	public FocusJTextField(final Document doc, final String text, final int columns) {
		super(doc, text, columns);
	}
	
	/**
	 * Constructs a new TextField initialized with the specified text.
	 */
	public FocusJTextField(final String text) {
		super(text);
	}

	/**
	 * Constructs a new TextField initialized with the specified text and columns.
	 */
	public FocusJTextField(final String text, final int columns) {
		super(text, columns);
	}

	/**
	 * Overriden to highlight text on gaining focus.
	 * The FocusEvent.FOCUS_GAINED id calls selectAll.
	 */
	@Override
	protected void processFocusEvent(final FocusEvent FE) {
		// Selecting before super runs means focus listeners and the caret already see the whole
		// text selected.
		if (FE.getID() == FocusEvent.FOCUS_GAINED) {
			selectAll();
		}
		// super must still run, or focus listeners and the default caret handling never receive
		// the event.
		super.processFocusEvent(FE);
	}
	
}
