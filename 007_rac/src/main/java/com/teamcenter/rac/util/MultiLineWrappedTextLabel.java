package com.teamcenter.rac.util;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/** 
 * Multi-line, wrapped version of the same label that doesn't differ in appearance from its one-line
 * variant besides being able to handle multiple lines and wrapping properly.
 * 
 * Defaults to read only!
 */
public class MultiLineWrappedTextLabel extends JTextArea {

	/**
	 * Supplies the label background, font and foreground of the current look and feel. These are
	 * read when each instance is built.
	 */
	static final private JLabel LABEL_TEMPLATE = new JLabel();

	public MultiLineWrappedTextLabel(final String _text) {
		super(_text);

		this.setEditable(false);
		this.setLineWrap(true);
		// Wraps at word boundaries rather than mid-word.
		this.setWrapStyleWord(true);
		this.setBackground(LABEL_TEMPLATE.getBackground());
		this.setFont(LABEL_TEMPLATE.getFont());
	this.setForeground(LABEL_TEMPLATE.getForeground());		
	}
	
	public MultiLineWrappedTextLabel(String _text, Font _font) {
		super(_text);
		
		this.setEditable(false);
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
		this.setBackground(LABEL_TEMPLATE.getBackground());
		// The explicit font replaces the label font; colors still come from the template.
		this.setFont(_font);
		this.setForeground(LABEL_TEMPLATE.getForeground());
	}
}
