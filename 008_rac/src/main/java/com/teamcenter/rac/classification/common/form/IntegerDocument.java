package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.kernel.ics.ICSFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text of an integer attribute of a classification form: digits, with a leading minus sign when
 * the format shows a sign, and no longer than the format's size.
 */
public class IntegerDocument extends PlainDocument
{
    private final ICSFormat format;

    public IntegerDocument(ICSFormat format, G4MFormIntegerElement element)
    {
        this.format = format;
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
    {
        if (text == null)
            return;
        StringBuilder result = new StringBuilder(getText(0, getLength()));
        result.insert(offset, text);
        String value = result.toString();
        int start = value.startsWith("-") && format.isPlusSignShowing() ? 1 : 0; //$NON-NLS-1$
        for (int i = start; i < value.length(); i++)
        {
            if (!Character.isDigit(value.charAt(i)))
                return;
        }
        if (value.length() > format.getSize())
            return;
        super.insertString(offset, text, attributes);
    }
}
