/*
 * Turns a Swing styled text pane into a form field. Every constructor ends in the seven-argument
 * one, which installs a FilterStyledDocument, moves focus on Up and Down keys, selects all text on
 * double-click, and applies the length limit and the required flag. Typed getters parse the
 * current text into numbers and fall back to a default, and an optional JLabel follows the enabled
 * state. Clickable links are text inserted with the style from getUnderlineStyle. LinkHandler,
 * registered by addLinkHandler, reads that style's HREF attribute back and needs the document to
 * still be a FilterStyledDocument.
 */
package com.teamcenter.rac.util;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Dictionary;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;

public class iTextPane extends JTextPane {
	protected boolean required = false;
	protected JLabel fieldLabel;
	/**
	 * When null, getFocusTransferContainer falls back to the parent frame found by
	 * Utilities.getParentFrame.
	 */
	protected Container focusScopeContainer;
	protected Style underlineStyle;
	
	public iTextPane() {
		this(null, null, 0, 0);
	}
	
	public iTextPane(Container contain) {
		this(null, null, 0, 0, contain);
	}
	
	public iTextPane(String text) {
		this(null, text, 0, 0);
	}

	public iTextPane(String text, Container contain) {
		this(null, text, 0, 0, contain);
	}

	public iTextPane(int rows, int cols) {
		this(null, null, rows, cols);
	}

	public iTextPane(int rows, int cols, int maxChar, boolean required) {
		this(null, null, rows, cols, maxChar, required, null);
	}
	
	public iTextPane(int rows, int cols, int maxChar, boolean required, Container contain) {
		this(null, null, rows, cols, maxChar, required, contain);
	}

	public iTextPane(int rows, int cols, boolean required) {
		this(rows, cols, -1, required);
	}

	public iTextPane(int rows, int cols, Container contain) {
		this(null, null, rows, cols, contain);
	}

	public iTextPane(String text, int rows, int cols) {
		this(null, text, rows, cols);
	}

	public iTextPane(String text, int rows, int cols, Container contain) {
		this(null, text, rows, cols, contain);
	}

	public iTextPane(StyledDocument doc, String text, int rows, int cols) {
		this(doc, text, rows, cols, null);
	}

	public iTextPane(StyledDocument doc, String text, int rows, int cols, Container contain) {
		this(doc, text, rows, cols, -1, false, contain);
	}

	/**
	 * Shorter constructors pass -1 for maxChar and false for required, and a null doc is replaced
	 * by a new FilterStyledDocument.
	 */
	public iTextPane(StyledDocument doc, String text, int rows, int cols, int maxChar, boolean required, Container contain) {
		if(doc == null)
			doc = new FilterStyledDocument();
		setStyledDocument(doc);
		setText(text);
		focusScopeContainer = contain;
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				// Only Down and Up are handled, passing true for Down and false for Up to
				// iTextField.transferFocus; all other keys are left to the pane.
				if (keyCode == KeyEvent.VK_DOWN)
					iTextField.transferFocus(iTextPane.this, true);
				else if (keyCode == KeyEvent.VK_UP)
					iTextField.transferFocus(iTextPane.this, false);
			}
		});
		
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				Object obj =  e.getSource();
				if (obj instanceof JTextPane && e.getClickCount() == 2)
					((JTextPane)obj).selectAll(); 					
			}
		});
		
		// setLengthLimit goes through getFilterDocument, so a caller-supplied document of another
		// type is swapped here for a FilterStyledDocument holding the same text.
		setLengthLimit(maxChar);
		setRequired(required);
		// The style is registered in the current document under a fixed name, and
		// getUnderlineStyle later adds the HREF to this same instance.
		underlineStyle = getStyledDocument().addStyle("StyleName", null);
		StyleConstants.setUnderline(underlineStyle, true);
	}		
	
	public void setDocument(Document doc) {
        super.setDocument(doc);
        // The cast needs an AbstractDocument; any other Document type throws ClassCastException
        // after super.setDocument has already run.
        AbstractDocument document = (AbstractDocument) doc;
		Dictionary props = document.getDocumentProperties();
		if (props.get(TextAttribute.RUN_DIRECTION) != null) {
                        props.remove(TextAttribute.RUN_DIRECTION);
            firePropertyChange("document", getDocument(), doc);
        }
	}
	
	public Container getFocusTransferContainer() {
		if (focusScopeContainer == null) {
			return Utilities.getParentFrame(this);
		}
		return focusScopeContainer;
	}
	
	public FilterStyledDocument getFilterDocument() {
		Document doc = getDocument();
		if (doc instanceof FilterStyledDocument)
			return (FilterStyledDocument)doc;
		// Only plain text carries over into the replacement document, so character attributes such
		// as link styles are lost.
		String text = getText();
		doc = new FilterStyledDocument();
		setDocument(doc);
		setText(text);
		return (FilterStyledDocument)doc;
	}
	
	public int getInt() {
		return getInt(0);
	}
	
	/**
	 * The blank check trims, but parseInt gets the untrimmed text: "12" gives 12, while " 12" or
	 * "12a" give defVal.
	 */
	public int getInt(int defVal) {
		String text = getText();
		if (text == null || text.trim().length() <= 0)
			return defVal;
		try {
			return Integer.parseInt(text);
		} catch (Exception e) {
		}
		return defVal;
	}
	
	public double getDouble() {
		return getDouble(0);
	}
	
	/**
	 * Unlike getInt, Double.parseDouble accepts surrounding whitespace, so " 2.5 " returns 2.5.
	 */
	public double getDouble(double defVal) {
		String text = getText();
		if (text == null || text.trim().length() <= 0)
			return defVal;
		try {
			return Double.parseDouble(text);
		} catch (Exception e) {
		}
		return defVal;
	}
	
	public boolean isInputEmpty() {
			String text = getText();
			return text == null || text.trim().length() <= 0;
	}
	
	public void setLengthLimit(int nLength) {
		getFilterDocument().setLength(nLength);
	}
	
	public void setRequired(boolean required) {
		this.required = required;
	}
	
	public boolean isRequired() {
		return required;
	}
	
	public  void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (fieldLabel != null)
			fieldLabel.setEnabled(enabled);
	}
	
	public JLabel getLabel() {
		return fieldLabel;
	}
	
	public void setLabel(JLabel label) {
		this.fieldLabel = label;
	}
	
	public JLabel createLabel(String labelText) {
		fieldLabel = new JLabel(labelText);
		return fieldLabel;
	}
	
	/**
	 * Compares against the label's text, not the pane's content, and returns false when the label,
	 * its text or cmpText is null.
	 */
	public boolean isEquals(String cmpText){
		
		if(fieldLabel != null && fieldLabel.getText() != null && cmpText != null) {
		return cmpText.equals(fieldLabel.getText());
		}
		return false;
	}
	
	public void paint(Graphics g){
		super.paint(g);
		// The required marker is drawn after the normal painting, so it sits on top of the text.
		if (required)
			Painter.paintIsRequired(this, g);
	}
	
	public Style getUnderlineStyle(String url){   
		// Each call replaces the HREF on the one shared style, and every reference returned
		// earlier is that same object.
		underlineStyle.addAttribute(HTML.Attribute.HREF, url);
		return underlineStyle;		
	}		
	
    private static class LinkHandler extends MouseAdapter {
		private Element characterElementAt(MouseEvent e) {
			JTextPane textPane = (JTextPane) e.getComponent();
			int location = textPane.viewToModel(e.getPoint());
			// Throws ClassCastException if the pane's document has been replaced by another type.
			FilterStyledDocument doc = (FilterStyledDocument) textPane.getDocument();
			return doc.getCharacterElement(location);
		}

		public void mouseClicked(MouseEvent e) {
			if (!SwingUtilities.isLeftMouseButton(e)) {
				return;
			}
			
			// Only a single left click activates a link; the constructor's double-click select-all
			// listener runs separately.
			if (e.getClickCount() == 1) {
				JTextPane textPane = (JTextPane) e.getComponent();
				Element elem = characterElementAt(e);
				final String href = (String) elem.getAttributes().getAttribute(HTML.Attribute.HREF);
				if (href == null) {
					return;
				}
				try {
					URL url = new URL(href);
					
					HyperlinkEvent hle = new HyperlinkEvent(textPane,
															  HyperlinkEvent.EventType.ACTIVATED, url, null, elem);
					// Delivers an ACTIVATED event to the pane's HyperlinkListeners, with the
					// clicked element as its source element.
					textPane.fireHyperlinkUpdate(hle);
				} catch (MalformedURLException ex) {
					// An href that is not a valid URL is ignored, and no event is fired.
					return;
				}
			}
		}

		public void mouseMoved(MouseEvent e) {
			Element elem = characterElementAt(e);
			final String href = (String) elem.getAttributes().getAttribute(HTML.Attribute.HREF);
			JTextPane textPane = (JTextPane) e.getComponent();
			if (href == null) {
				textPane.setCursor(Cursor.getDefaultCursor());
			} else {
				// The hand cursor appears only over characters whose attributes carry an HREF.
				textPane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
		}
	}
	
    /**
     * Each call adds a new handler, so calling it twice fires two hyperlink events per click.
     */
    public void addLinkHandler() {
    LinkHandler handler = new LinkHandler();
    addMouseListener(handler);
    addMouseMotionListener(handler);
    }
}
