package com.teamcenter.rac.pse.common;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field of the structure dialogs that accepts at most a given number of characters (the
 * length of the property it edits); longer input is cut.
 */
public class PSETextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    private final int m_maxLength;

    /** A field of the default width that accepts at most maxLength characters. */
    public PSETextField(int maxLength)
    {
        this(0, maxLength);
    }

    /** A field columns characters wide that accepts at most maxLength characters. */
    public PSETextField(int columns, int maxLength)
    {
        super(columns);
        m_maxLength = maxLength;
        setDocument(new PlainDocument()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
            {
                if (str == null)
                    return;
                String s = str;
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
        });
    }

    /** The most characters the field accepts (0: no limit). */
    public int getMaxLength()
    {
        return m_maxLength;
    }
}
