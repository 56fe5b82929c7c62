package com.teamcenter.rac.classification.icadmin.hierarchy;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text that takes digits only, such as the length of an array attribute.
 */
public class IntegerDocument extends PlainDocument
{
    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
    {
        if (text == null)
            return;
        for (int i = 0; i < text.length(); i++)
        {
            if (!Character.isDigit(text.charAt(i)))
                return;
        }
        super.insertString(offset, text, attributes);
    }
}
