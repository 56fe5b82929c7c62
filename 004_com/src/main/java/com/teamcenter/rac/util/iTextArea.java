/*
 * Extends JTextArea with form-field behavior: Down and Up pass focus forward and back through
 * iTextField.transferFocus, a double click selects the word at the caret and a triple click the
 * line, and a FilterDocument holds the length limit. Every constructor chains to the
 * seven-argument one; those without such arguments pass -1 as the length limit and false for
 * required. A required field is marked when painted, and an optional attached label is enabled and
 * disabled along with the area.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

public class iTextArea extends JTextArea
{
    /**
     * When null, getFocusTransferContainer falls back to the parent frame.
     */
    protected Container focusScopeContainer;

    protected boolean required;

    protected JLabel fieldLabel;

    public iTextArea()
    {
        this(null, null, 0, 0);
    }

    public iTextArea(Container focusScope)
    {
        this(null, null, 0, 0, focusScope);
    }

    public iTextArea(String text)
    {
        this(null, text, 0, 0);
    }

    public iTextArea(String text, Container focusScope)
    {
        this(null, text, 0, 0, focusScope);
    }

    public iTextArea(int rows, int columns)
    {
        this(null, null, rows, columns);
    }

    public iTextArea(int rows, int columns, int lengthLimit, boolean required)
    {
        this(null, null, rows, columns, lengthLimit, required, null);
    }

    public iTextArea(int rows, int columns, int lengthLimit, boolean required, Container focusScope)
    {
        this(null, null, rows, columns, lengthLimit, required, focusScope);
    }

    public iTextArea(int rows, int columns, boolean required)
    {
        this(rows, columns, -1, required);
    }

    public iTextArea(int rows, int columns, Container focusScope)
    {
        this(null, null, rows, columns, focusScope);
    }

    public iTextArea(String text, int rows, int columns)
    {
        this(null, text, rows, columns);
    }

    public iTextArea(String text, int rows, int columns, Container focusScope)
    {
        this(null, text, rows, columns, focusScope);
    }

    public iTextArea(Document doc, String text, int rows, int columns)
    {
        this(doc, text, rows, columns, null);
    }

    public iTextArea(Document doc, String text, int rows, int columns, Container focusScope)
    {
        this(doc, text, rows, columns, -1, false, focusScope);
    }

    /**
     * Listeners are added first, then setLengthLimit, which swaps in a FilterDocument when the
     * document is of another kind, copying the current text across.
     */
    public iTextArea(Document doc, String text, int rows, int columns, int lengthLimit, boolean required,
            Container focusScope)
    {
        super(doc, text, rows, columns);
        focusScopeContainer = focusScope;
        addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt)
            {
                int iKey = evt.getKeyCode();
                // Down moves focus forward and returns; Up moves it back; other keys are left to
                // the area.
                if (iKey == KeyEvent.VK_DOWN)
                {
                    iTextField.transferFocus(iTextArea.this, true);
                    return;
                }
                if (iKey == KeyEvent.VK_UP)
                    iTextField.transferFocus(iTextArea.this, false);
            }
        }
        );
        addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e)
            {
                Object obj = e.getSource();
                // Only double and triple clicks on a JTextArea are handled here; single clicks and
                // four or more are ignored.
                if (!(obj instanceof JTextArea) || e.getClickCount() <= 1 || e.getClickCount() >= 4)
                    return;
                JTextArea edit = (JTextArea)obj;
                int pos = edit.getCaretPosition();
                String content = edit.getText();
                Pattern p = null;
                if (e.getClickCount() == 2)
                { //translates to a regular expression for word boundary
                      // A word-boundary match is empty, so its start and end are the same
                      // position.
                      p = Pattern.compile("\\b"); 
                }
                else if (e.getClickCount() == 3)
                { //translates to a regular expression for new line(s)
                    // Searches from the selection start rather than the caret.
                    pos = getSelectionStart();
                    p = Pattern.compile("\r\n|\n"); 
                }
                if (p == null)
                    return;
                // If no boundary lies before pos, the selection starts at 0; if none lies at or
                // after it, the selection runs to the end of the text.
                int ll = 0;
                int lh = content.length();

                Matcher m = p.matcher(content);
                while (m.find())
                {
                    int index = m.start();
                    // ll is the end of the last match before pos, and lh is the first match at or
                    // after it. For example, in "ab cd" with the caret at 4, the boundaries are 0,
                    // 2, 3 and 5, giving 3..5, which is "cd". A line break before the line is left
                    // out of the selection.
                    if (index < pos)
                    {
                        ll = m.end();
                        continue;
                    }
                    if (index >= pos)
                    {
                        lh = index;
                        break;
                    }
                }
                edit.setSelectionStart(ll);
                edit.setSelectionEnd(lh);
            }

        }
        );
        setLengthLimit(lengthLimit);
        setRequired(required);
    }

    /**
     * Any document passed here, including the one made by getFilterDocument, must be an
     * AbstractDocument; a RUN_DIRECTION property is removed from it and a document change fired.
     */
    public void setDocument(Document doc)
    {
        super.setDocument(doc);
        Dictionary props = ((AbstractDocument)doc).getDocumentProperties();
        
        if (props.get(TextAttribute.RUN_DIRECTION) != null)
        {
            props.remove(TextAttribute.RUN_DIRECTION);
            firePropertyChange("document", getDocument(), doc);
        }
    }

    public Container getFocusTransferContainer()
    {
        if (focusScopeContainer == null)
        {
            return Utilities.getParentFrame(this);
        }
        else
            return focusScopeContainer;
    }

    /**
     * Returns the current FilterDocument, or installs a new one and copies the text into it, so a
     * second call makes no further copy.
     */
    public FilterDocument getFilterDocument()
    {
        Document doc = getDocument();
        if (doc instanceof FilterDocument)
            return (FilterDocument)doc;
        String content = getText();
        FilterDocument fd = new FilterDocument();
        setDocument(fd);
        setText(content);
        return fd;
    }

    public int getInt()
    {
        return getInt(0);
    }

    /**
     * Blank text or text Integer.parseInt rejects gives defaultValue; the text is not trimmed
     * before parsing, so " 5" gives the default while "5" gives 5.
     */
    public int getInt(int defaultValue)
    {
        String content = getText();
        int result = defaultValue;
        if (content != null && content.trim().length() > 0)
        {
            try
            {
                result = Integer.parseInt(content);
            }
            catch (Exception exception)
            {
            }
        }
        return result;
    }

    public double getDouble()
    {
        return getDouble(0.0D);
    }

    /**
     * Same rule as getInt, but Double.parseDouble ignores surrounding whitespace, so " 5" gives
     * 5.0.
     */
    public double getDouble(double defaultValue)
    {
        String content = getText();
        double result = defaultValue;
        if (content != null && content.trim().length() > 0)
        {
            try
            {
                result = Double.parseDouble(content);
            }
            catch (Exception exception)
            {
            }
        }
        return result;
    }

    /**
     * Text of only whitespace counts as empty.
     */
    public boolean isInputEmpty()
    {
        String content = getText();
        if (content == null || content.trim().length() <= 0)
            return true;
        else
            return false;
    }

    /**
     * Forces a FilterDocument first, so setting a limit can replace the document.
     */
    public void setLengthLimit(int iLen)
    {
        getFilterDocument().setLength(iLen);
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public boolean isRequired()
    {
        return required;
    }

    /**
     * Keeps the attached label's enabled state in step with the area.
     */
    public void setEnabled(boolean isEnabled)
    {
        super.setEnabled(isEnabled);
        if (fieldLabel != null)
            fieldLabel.setEnabled(isEnabled);
    }

    public JLabel getLabel()
    {
        return fieldLabel;
    }

    public void setLabel(JLabel label)
    {
        fieldLabel = label;
    }

    /**
     * Replaces any label set before and keeps the new one as the field's label.
     */
    public JLabel createLabel(String title)
    {
        fieldLabel = new JLabel(title);
        return fieldLabel;
    }
    
    /**
     * Compares labelName with the attached label's text; false when either is missing.
     */
    public boolean isEquals(String labelName)
	{
		if(fieldLabel!=null && fieldLabel.getText()!=null && labelName!=null )
		{
			return (labelName.equals(fieldLabel.getText()));
		}
		return false;	
	}

    /**
     * The required marker is drawn after the normal painting so it appears on top.
     */
    public void paint(Graphics g)
    {
        super.paint(g);
        if (required)
            Painter.paintIsRequired(this, g);
    }
}
