/*
 * A multi-line text input whose Up and Down arrow keys hand focus to the previous or next field
 * through iTextField.transferFocus, and whose double click selects all its text. Every constructor
 * chains to the seven-argument one, which wires both listeners and then applies the length limit
 * and the required flag. The length limit lives in a FilterDocument that getFilterDocument
 * installs on demand, copying over the current text. Numeric getters parse the text with a
 * caller-supplied fallback, and an optional label follows the field's enabled state.
 */
package com.teamcenter.rac.util;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Dictionary;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

/**
 * Standard enhanced JTextArea.
 * 
 * Up/down arrow keys move the focus, a double click selects all text.
 */
public class iTextArea extends JTextArea {
	
    /**
     * Bounds the set of components that arrow-key navigation cycles through; when null,
     * getFocusTransferContainer falls back to the parent frame found by Utilities.getParentFrame.
     */
    protected Container focusScopeContainer;
    /**
     * Only affects painting here: when true, paint draws the required marker over the component.
     */
    protected boolean required = false;
    protected JLabel fieldLabel;

    /**
     * Creates a new text area widget.
     */
    public iTextArea() {
        this(null, null, 0, 0);
    }

    /**
     * Creates a new text area widget.
     */
    public iTextArea(Container p_focusScopeContainer) {
        this(null, null, 0, 0, p_focusScopeContainer);
    }    

    /**
     * Creates a new text area widget.
     */
    public iTextArea(String p_text) {
        this(null, p_text, 0, 0);
    }

    /**
     * Creates a new text area widget.
     */
    public iTextArea(String p_text, Container p_focusScopeContainer) {
        this(null, p_text, 0, 0, p_focusScopeContainer);
    }
    
    
    /**
     * Creates a new text area widget.
     */
    public iTextArea(int p_rowCount, int p_columnCount) {
        this(null, null, p_rowCount, p_columnCount);
    }

    /**
     * Creates a new text area widget.
     */
    public iTextArea(int p_rowCount, int p_columnCount, int p_lengthLimit, boolean p_required) {
        this(null, null, p_rowCount, p_columnCount, p_lengthLimit, p_required, null);
    }
    /**
     * Creates a new text area widget.
     */
    public iTextArea(int p_rowCount, int p_columnCount, int p_lengthLimit, boolean p_required, Container p_focusScopeContainer) {
        this(null, null, p_rowCount, p_columnCount, p_lengthLimit, p_required, p_focusScopeContainer);
    }
    
    /**
     * Creates a new text area widget with no limit on the length of input.
     */    
    public iTextArea(int p_rowCount, int p_columnCount, boolean p_required) {
        this(p_rowCount, p_columnCount, -1, p_required);
    }
    
    /**
     * Creates a new text area widget.
     */
    public iTextArea(int p_rowCount, int p_columnCount, Container p_focusScopeContainer) {
        this(null, null, p_rowCount, p_columnCount, p_focusScopeContainer);
    }

    /**
     * Creates a new text area widget with the specified text.
     */
    public iTextArea(String p_text, int p_rowCount, int p_columnCount) {
        this(null, p_text, p_rowCount, p_columnCount);
    }    

    /**
     * Creates a new text area widget with the specified text.
     */
    public iTextArea(String p_text, int p_rowCount, int p_columnCount, Container p_focusScopeContainer) {
        this(null, p_text, p_rowCount, p_columnCount, p_focusScopeContainer);
    }    
    
    /**
     * Creates a new text area widget with the specified text.
     */
    public iTextArea(Document p_document, String p_text, int p_rowCount, int p_columnCount) {
        this(p_document, p_text, p_rowCount, p_columnCount, null);
    }
    
    /**
     * Creates a new text area widget with the specified text.
     */
    public iTextArea(Document p_document, String p_text, int p_rowCount, int p_columnCount, Container p_focusScopeContainer) {
        this(p_document, p_text, p_rowCount, p_columnCount, -1, false, p_focusScopeContainer);
    }
    
    /**
     * Creates a new text area widget with the specified text and limit on the length of input.
     */
    public iTextArea(Document p_document, String p_text, int p_rowCount, int p_columnCount, int p_lengthLimit, boolean p_required, Container p_focusScopeContainer) {
        // The length limit is applied last, after super has installed the document and text,
        // because getFilterDocument may replace the document. For example, a plain document
        // holding "abc" ends up swapped for a new FilterDocument that also holds "abc".
        super(p_document, p_text, p_rowCount, p_columnCount);
        
        this.focusScopeContainer = p_focusScopeContainer;
        // Down moves focus forward and Up moves it backward. transferFocus wraps around, so Down
        // on the last collected component focuses the first one.
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                int keyCode = e.getKeyCode();
                if (keyCode == KeyEvent.VK_DOWN) {
                    iTextField.transferFocus(iTextArea.this, true);
                } else if (keyCode == KeyEvent.VK_UP) {
                    iTextField.transferFocus(iTextArea.this, false);
                }
            }
        });
        // Only a click count of exactly two selects all, so single and triple clicks keep their
        // default caret behaviour.
        addMouseListener(new MouseAdapter(){
        	public void mouseClicked(MouseEvent e){
        		Object source = e.getSource();
        		if (source instanceof JTextArea){
        			if (e.getClickCount()==2)((JTextArea) source).selectAll();
        		}
        	}
        });
        
        setLengthLimit(p_lengthLimit);
        setRequired(p_required);
    }

    /**
     * The JTextArea constructor also calls this override, before this class's fields are assigned,
     * so it must not depend on them.
     */
    public void setDocument(Document p_document) {
        super.setDocument(p_document);
        
        // Remove the run direction property from the new document
        Document doc = super.getDocument();
        // Precondition: the installed document must be an AbstractDocument, or this cast throws
        // ClassCastException.
        Dictionary properties = ((AbstractDocument)doc).getDocumentProperties();
        Object runDirection = properties.get(TextAttribute.RUN_DIRECTION);
        if(runDirection != null){
            properties.remove(TextAttribute.RUN_DIRECTION);
            firePropertyChange("document", getDocument(), doc);
        }
    }
    

    /**
     * Used by iTextField.transferFocus to pick the container whose showing text fields, text areas
     * and combo boxes form the focus cycle.
     */
    public Container getFocusTransferContainer() {
        if (this.focusScopeContainer == null) {
            return Utilities.getParentFrame(this);
        } else {
            return this.focusScopeContainer;
        }
    }

    /**
     * When the current document is not a FilterDocument, a new one replaces it. Listeners
     * registered directly on the old document object stay with that old object.
     */
    public FilterDocument getFilterDocument() {
        Document doc = getDocument();
        if (doc instanceof FilterDocument) {
            return (FilterDocument)doc;
        } else {
            String oldText = getText();
            FilterDocument newDoc = new FilterDocument();
            setDocument(newDoc);
            setText(oldText);
            return newDoc;
        }
    }

    public int getInt() {
        return getInt(0);
    }
    
    /**
     * Emptiness is checked on the trimmed text, but Integer.parseInt gets the raw text. So "42"
     * gives 42, while "", "4.5" and " 7" all give the default.
     */
    public int getInt(int p_valueDefault) {
        String text = getText();
        int result = p_valueDefault;
        if (text != null && text.trim().length() > 0) {
            try {
                result = Integer.parseInt(text);
            } catch (Exception e) {
                result = p_valueDefault;
            }
        }
        return result;
    }

    public double getDouble() {
        return getDouble(0);
    }

    /**
     * Unlike getInt, Double.parseDouble ignores leading and trailing whitespace, so " 7" gives
     * 7.0. "abc" or "" gives the default.
     */
    public double getDouble(double p_valueDefault) {
        String str = getText();
        double result = p_valueDefault;
        if (str != null && str.trim().length() > 0) {
            try {
                result = Double.parseDouble(str);
            } catch (Exception e) {
                result = p_valueDefault;
            }
        }
        return result;
    }
    
    /**
     * Whitespace-only text counts as empty, so a field holding three spaces reports true.
     */
    public boolean isInputEmpty(){
        String str = getText();
        return (str == null || (str != null && str.trim().length() <= 0));   
    }    

    /**
     * May swap in a new document through getFilterDocument.
     */
    public void setLengthLimit(int limit) {
        getFilterDocument().setLength(limit);
    }

    public void setRequired(boolean p_flag) {
        this.required = p_flag;
    }

    public boolean isRequired() {
        return this.required;
    }

    /**
     * Keeps an attached label greyed out together with the field.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (this.fieldLabel != null) {
            this.fieldLabel.setEnabled(enabled);
        }
    }

    public JLabel getLabel() {
        return this.fieldLabel;
    }
    
    public void setLabel(JLabel p_fieldLabel) {
        this.fieldLabel = p_fieldLabel;
    }

    public JLabel createLabel(String text) {
        this.fieldLabel = new JLabel(text);
        return this.fieldLabel;
    }
    
    /**
     * Compares the given text with the label's text, not with the field's content. The result is
     * false whenever the label, its text or the argument is null.
     */
    public boolean isEquals(String aText){
        boolean result = false;
        if (this.fieldLabel != null && this.fieldLabel.getText() != null &&  aText!= null){
            result = aText.equals(this.fieldLabel.getText());
        }
        return result;        
    }

    /**
     * The marker is painted after super.paint so that it draws on top of the rendered text.
     */
    public void paint(Graphics g) {
        super.paint(g); 
        if (this.required) {
            Painter.paintIsRequired(this, g);
        }
    }
}
