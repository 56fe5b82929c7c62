package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

/**
 * Standard enhanced JTextField
 * 
 * Selects all text when it gains the focus.
 */
public class iTextField extends JTextField {

    /**
     * When null, focus moves within the parent frame; see getFocusTransferContainer.
     */
    protected Container focusScopeContainer;
    protected boolean required = false;
    protected JLabel fieldLabel;

    /**
     * Creates a new text field widget.
     */ 
    public iTextField() {
        this(null, null, 0);
    }

    /**
     * Creates a new text field widget.
     */
    public iTextField(Container p_focusScopeContainer) {
        this(null, null, 0, p_focusScopeContainer);
    }
    
    /**
     * Creates a new text field widget.
     */
    public iTextField(String p_text) {
        this(null, p_text, 0);
    }

    /**
     * Creates a new text field widget.
     */
    public iTextField(String p_text, Container p_focusScopeContainer) {
        this(null, p_text, 0, p_focusScopeContainer);
    }

    /**
     * Creates a new text field widget.
     */
    public iTextField(int p_columnCount) {
        this(null, null, p_columnCount);
    }

    /**
     * Creates a new text field widget.
     */
    public iTextField(int p_columnCount, int p_lengthLimit, boolean p_required) {
        this(null, null, p_columnCount, p_lengthLimit, p_required, null);
    }

    /**
     * Creates a new text field widget with no limit on the length of input.
     */    
    public iTextField(int p_columnCount, boolean p_required) {
        this(p_columnCount, -1, p_required);
    }
    
    /**
     * Creates a new text field widget.
     */
    public iTextField(int p_columnCount, Container p_focusScopeContainer) {
        this(null, null, p_columnCount, p_focusScopeContainer);
    }

    /**
     * Creates a new text field widget with the specified text.
     */
    public iTextField(String p_text, int p_columnCount) {
        this(null, p_text, p_columnCount);
    }

    /**
     * Creates a new text field widget with the specified text.
     */
    public iTextField(String p_text, int p_columnCount, Container p_focusScopeContainer) {
        this(null, p_text, p_columnCount, p_focusScopeContainer);
    }
    
    /**
     * Creates a new text field widget with the specified text.
     */
    public iTextField(Document p_document, String p_text, int p_columnCount) {
        this(p_document, p_text, p_columnCount, null);
    }

    /**
     * Creates a new text field widget with the specified text.
     */
    public iTextField(Document p_document, String p_text, int p_columnCount, Container p_focusScopeContainer) {
        this(p_document, p_text, p_columnCount, -1, false, p_focusScopeContainer);
    }
    
    /**
     * Creates a new text field widget with the specified text and limit on the length of input.
     */
    public iTextField(Document p_document, String p_text, int p_columnCount, int p_lengthLimit, boolean p_required, Container p_focusScopeContainer) {
        // The super constructor already calls setDocument, so the override below runs before the
        // fields here are set.
        super(p_document, p_text, p_columnCount);
        
        this.focusScopeContainer = p_focusScopeContainer;
        
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent p_focusEvent) {
                Object obj = p_focusEvent.getSource();
                // Each focus gain selects the whole text, so typing replaces it.
                if (obj instanceof JTextField) {
                    ((JTextField)obj).selectAll();
                }
            }
        });
        
        // Any document that is not a FilterDocument is swapped here for a new FilterDocument,
        // including one passed in. Its text is carried over.
        setLengthLimit(p_lengthLimit);
        setRequired(p_required);
    }

    public void setDocument(Document p_document) {
        super.setDocument(p_document);
        
        // Remove the run direction property from the new document
        Document doc = super.getDocument();
        // Assumes the document is an AbstractDocument; any other type fails this cast.
        Dictionary properties = ((AbstractDocument)doc).getDocumentProperties();
        Object runDirection = properties.get(TextAttribute.RUN_DIRECTION);
        if(runDirection != null){
            properties.remove(TextAttribute.RUN_DIRECTION);
            firePropertyChange("document", getDocument(), doc);
        }
    }

    public Container getFocusTransferContainer() {
        if (this.focusScopeContainer == null) {
            return Utilities.getParentFrame(this);
        } else {
            return this.focusScopeContainer;
        }
    }

    public int getInt() {
        return getInt(0);
    }
    
    public int getInt(int p_valueDefault) {
        String text = getText();
        int result = p_valueDefault;
        // Blank text returns the default without parsing, and so does text that fails to parse.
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

    public double getDouble(double p_valueDefault) {
        String str = getText();
        double result = p_valueDefault;
        if (str != null && str.trim().length() > 0) {
            try {
                // Any parse failure returns the default; Double.parseDouble ignores surrounding
                // spaces.
                result = Double.parseDouble(str);
            } catch (Exception e) {
                result = p_valueDefault;
            }
        }
        return result;
    }

    public boolean isInputEmpty(){
        String str = getText();
        return (str == null || (str != null && str.trim().length() <= 0));   
    }    
    
    /**
     * Moves the focus to the next or previous text field, text area or combo box
     */
    public static void transferFocus(Component p_component, boolean p_forward) {
        // Find focus container
        Container focusContainer;
        // Text fields and text areas use their own scope container; any other component uses its
        // parent frame.
        if (p_component instanceof iTextField) {
            focusContainer = ((iTextField)p_component).getFocusTransferContainer();
        } else if (p_component instanceof iTextArea) {
            focusContainer = ((iTextArea)p_component).getFocusTransferContainer();
        } else {
            focusContainer = Utilities.getParentFrame(p_component);
        }

        // Find all components that can get focus from the focus container
        List focusList = new ArrayList();
        getAllFocusableComponents(focusContainer, p_component, focusList);
        // There is nothing to move to when the container is null or hidden, or holds no
        // candidates.
        if (focusList.isEmpty()) {
            return;
        }
        
        // Update focus
        Component selectedComp = null;
        // indexOf gives -1 when the component was not collected. Forward then picks the first
        // entry and backward picks the last.
        int currIndex = focusList.indexOf(p_component);
        if (p_forward) {
        	// Both directions wrap. Example: with three entries, going forward from index 2
        	// selects index 0, and going back from index 0 selects index 2.
        	if ((currIndex + 1) >= focusList.size()) {
        		selectedComp = (Component)focusList.get(0);
        	} else {
        		selectedComp = (Component)focusList.get(currIndex + 1);
        	}
        } else {
        	if ((currIndex - 1) < 0) {
        		selectedComp = (Component)focusList.get(focusList.size() - 1);
        	} else {
        		selectedComp = (Component)focusList.get(currIndex - 1);
        	}
        }
        // Focus is requested only within the current window, and the request may be refused.
        selectedComp.requestFocusInWindow();
    }

    /**
     * Collects the showing focus transferable components, including the current one
     */
    private static void getAllFocusableComponents(Container p_container, Component p_currentComp, List p_result) {
        // A hidden container adds nothing, and its children are not visited.
        if (p_container == null || !p_container.isShowing()) {
            return;
        }
        // Get all components contained in the container
        Component[] components = p_container.getComponents();
        
        // Collect all focus transferable components
        if (components != null && components.length > 0) { 
            for (int i = 0; i < components.length; i++) {
                // The current component is included whatever its type, so transferFocus can find
                // its position. Collected components are not searched further, so the inner editor
                // of a combo box is never added.
                if (components[i] instanceof JTextField || components[i] instanceof JTextArea || components[i] instanceof JComboBox || 
                        components[i] == p_currentComp) {
                    // A hidden candidate is skipped, and the search does not descend into it.
                    if (components[i].isShowing()) {
                        p_result.add(components[i]);
                    }
                } else if (components[i] instanceof Container) {
                    // The search is depth-first in child order, so the list follows the order in
                    // which components were added.
                    getAllFocusableComponents((Container)components[i], p_currentComp, p_result);
                }
            }
        }
    }
    
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The attached label follows the enabled state of the field.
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

    public JLabel createLabel(String p_text) {
        this.fieldLabel = new JLabel(p_text);
        return this.fieldLabel;
    }
    
    public boolean isEquals(String p_text) {
        // Compares the label text, not the typed text; returns false when the label, its text or
        // the argument is null.
        if (this.fieldLabel != null && this.fieldLabel.getText() != null &&  p_text != null) {
            return p_text.equals(this.fieldLabel.getText());
        }
        return false;
    }
    
    public FilterDocument getFilterDocument() {
        Document doc = getDocument();
        if (doc instanceof FilterDocument) {
            return (FilterDocument)doc;
        } else {
            // The text is copied over because the new document starts empty.
            String oldText = getText();
            FilterDocument newDoc = new FilterDocument();
            setDocument(newDoc);
            setText(oldText);
            return newDoc;
        }
    }


    public void setLengthLimit(int p_limit) {
        // Calling this on a field whose document is not a FilterDocument replaces the document
        // first.
        getFilterDocument().setLength(p_limit);
    }

    public void setRequired(boolean p_flag) {
        this.required = p_flag;
    }

    public boolean isRequired() {
        return this.required;
    }

    public void paint(Graphics g) {
        super.paint(g); 
        // Painted after the component, so the required marker sits on top of it.
        if (this.required) {
            Painter.paintIsRequired(this, g);
        }
    }
}
