package com.teamcenter.rac.classification.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A named input field of the classification dialogs and admin panels. The field limits its text to
 * a maximum length, marks a required field that is empty, and hands its text to its user
 * ({@link InterfaceG4MTextFieldUser#setTextFieldProperty(String, String)} with the field's name)
 * when the user leaves the field or presses Enter, and optionally on every change; when the user
 * refuses the value the field shows the last accepted text again. A protected field shows its value
 * read-only on the panel background.
 */
public class G4MTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    private static final Color REQUIRED_EMPTY_BACKGROUND = new Color(255, 255, 200);

    private final InterfaceG4MTextFieldUser m_user;
    private final int m_maxLength;
    private final boolean m_multiLine;
    private final boolean m_required;
    private final boolean m_commitOnFocusLost;
    private final boolean m_commitOnChange;
    private boolean m_protected;
    private boolean m_committing;
    private String m_acceptedText = "";
    private final DocumentListener m_changeListener = new DocumentListener()
    {
        @Override
        public void insertUpdate(DocumentEvent e)
        {
            textChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            textChanged();
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {
            textChanged();
        }
    };

    /**
     * A field whose text is handed to its user when the user leaves it or presses Enter.
     *
     * @param name the name the field is known by (given to the user with each value)
     * @param maxLength the longest text accepted (0 or less: no limit)
     * @param columns the width of the field in characters
     * @param multiLine whether line breaks are kept (otherwise pasted line breaks become spaces)
     * @param required whether the field must not stay empty (an empty field is highlighted)
     */
    public G4MTextField(String name, Font font, int maxLength, int columns, boolean multiLine, boolean required,
            InterfaceG4MTextFieldUser user)
    {
        this(name, font, maxLength, columns, multiLine, required, user, true, false);
    }

    /**
     * @param commitOnFocusLost hand the text to the user when the field loses the focus or on Enter
     * @param commitOnChange hand the text to the user on every change
     */
    public G4MTextField(String name, Font font, int maxLength, int columns, boolean multiLine, boolean required,
            InterfaceG4MTextFieldUser user, boolean commitOnFocusLost, boolean commitOnChange)
    {
        super(columns);
        setName(name);
        if (font != null)
            setFont(font);
        m_user = user;
        m_maxLength = maxLength;
        m_multiLine = multiLine;
        m_required = required;
        m_commitOnFocusLost = commitOnFocusLost;
        m_commitOnChange = commitOnChange;
        setDocument(new LimitedDocument());

        addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                if (!e.isTemporary() && m_commitOnFocusLost)
                    commit();
            }
        });
        addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (m_commitOnFocusLost)
                    commit();
            }
        });
        updateBackground();
    }

    /** Limits the text to the maximum length and, for single-line fields, to one line. */
    private class LimitedDocument extends PlainDocument
    {
        private static final long serialVersionUID = 1L;

        @Override
        public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
        {
            if (str == null)
                return;
            String s = m_multiLine ? str : str.replace('\n', ' ').replace('\r', ' ');
            if (m_maxLength > 0)
            {
                int room = m_maxLength - getLength();
                if (room <= 0)
                    return;
                if (s.length() > room)
                    s = s.substring(0, room);
            }
            super.insertString(offset, s, attr);
        }
    }

    /**
     * Uses the given document (for example one accepting digits only); the field keeps listening
     * to the new document.
     */
    @Override
    public void setDocument(Document doc)
    {
        Document old = getDocument();
        if (old != null)
            old.removeDocumentListener(m_changeListener);
        super.setDocument(doc);
        if (doc != null)
            doc.addDocumentListener(m_changeListener);
    }

    private void textChanged()
    {
        updateBackground();
        if (m_commitOnChange && !m_committing)
            commit();
    }

    /**
     * Hands the text to the user. A refused value is replaced by the last accepted one.
     *
     * @return whether the value was accepted
     */
    /**
     * Marks a field whose value must be unique: a small blue "U" at the bottom right corner (the
     * required mark sits at the top right).
     */
    public static void paintIsUnique(java.awt.Component comp, java.awt.Graphics gc)
    {
        java.awt.Dimension size = comp.getSize();
        gc.setColor(java.awt.Color.blue);
        int left = size.width - 8;
        int bottom = size.height - 3;
        gc.drawLine(left, bottom - 5, left, bottom);
        gc.drawLine(left, bottom, left + 4, bottom);
        gc.drawLine(left + 4, bottom, left + 4, bottom - 5);
    }

    public boolean commit()
    {
        if (m_user == null || m_committing || !isEditable())
            return true;
        String text = getText();
        if (text.equals(m_acceptedText) && !m_commitOnChange)
            return true;
        m_committing = true;
        try
        {
            boolean accepted = m_user.setTextFieldProperty(getName(), text);
            if (accepted)
                m_acceptedText = text;
            else
                super.setText(m_acceptedText);
            return accepted;
        }
        finally
        {
            m_committing = false;
        }
    }

    /** Shows the text without handing it to the user; it becomes the accepted value. */
    @Override
    public void setText(String text)
    {
        m_committing = true;
        try
        {
            super.setText(text == null ? "" : text);
            m_acceptedText = getText();
        }
        finally
        {
            m_committing = false;
        }
        updateBackground();
    }

    /** A protected field shows its value read-only on the panel background. */
    public void setProtected(boolean protectedValue)
    {
        m_protected = protectedValue;
        setEditable(!protectedValue);
        updateBackground();
    }

    public boolean isProtected()
    {
        return m_protected;
    }

    public boolean isRequired()
    {
        return m_required;
    }

    /** True when the field is required and has no text. */
    public boolean isMissing()
    {
        return m_required && getText().trim().length() == 0;
    }

    public int getMaxLength()
    {
        return m_maxLength;
    }

    public InterfaceG4MTextFieldUser getUser()
    {
        return m_user;
    }

    @Override
    public void setEditable(boolean editable)
    {
        super.setEditable(editable);
        updateBackground();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        updateBackground();
    }

    private void updateBackground()
    {
        Color background;
        if (m_protected || !isEditable() || !isEnabled())
            background = new JPanel().getBackground();
        else if (isMissing())
            background = REQUIRED_EMPTY_BACKGROUND;
        else
            background = UIManager.getColor("TextField.background");
        if (background != null)
            setBackground(background);
    }
}
