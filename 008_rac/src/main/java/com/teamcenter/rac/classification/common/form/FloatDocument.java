package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.kernel.ics.ICSFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text of a real attribute of a classification form: a leading minus sign when the format shows
 * a sign, digits, one decimal point, at most the format's digits before and after the point.
 */
public class FloatDocument extends PlainDocument
{
    private final ICSFormat format;

    public FloatDocument(ICSFormat format, G4MFormFloatElement element)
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
        if (value.startsWith("-")) //$NON-NLS-1$
        {
            if (!format.isPlusSignShowing())
                return;
            value = value.substring(1);
        }
        int point = value.indexOf('.');
        if (point >= 0 && value.indexOf('.', point + 1) >= 0)
            return;
        String before = point >= 0 ? value.substring(0, point) : value;
        String after = point >= 0 ? value.substring(point + 1) : ""; //$NON-NLS-1$
        for (char c : (before + after).toCharArray())
        {
            if (!Character.isDigit(c))
                return;
        }
        if (format.getFlagC() > 0 && before.length() > format.getFlagC())
            return;
        if (after.length() > format.getFlagB())
            return;
        super.insertString(offset, text, attributes);
    }
}
