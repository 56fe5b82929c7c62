/*
 * Picks a check-mark style pre image for boolean-like text values. Values "true", "y" and "yes" in
 * any letter case get the yes icon, any other non-null value gets the no icon, and a null value
 * gets no image.
 */
package com.teamcenter.rac.viewer.provider.property;

import org.eclipse.swt.graphics.Image;

/**
 * Image provider of boolean data type.
 */
@Deprecated
public class YesNoImageProvider extends AbstractPropertyImageProvider
{
    /**
     * Static, so both icons are loaded at most once on first use and then shared by every instance
     * of this provider.
     */
    private static Image m_yes = null;
    private static Image m_no = null;
    
    /**
     * Constructor of <code>YesNoImageProvider</code>.
     */
    public YesNoImageProvider()
    {
        super();
    }

    @Override
	public Image getPreImage(Object element, String columnName)
    {
        Image prei = null;
        String value = getTextValue(element, columnName);

        if (value != null)
        {
            // Boolean.valueOf is true only for "true" in any case, so "y" and "yes" need their own
            // checks; when this fails the else branch below always holds, so "n", "false" or "abc"
            // all get the no icon.
            if (Boolean.valueOf(value)
                    || value.equalsIgnoreCase("y") || value.equalsIgnoreCase("yes")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            {
                if (m_yes == null)
                {
                    m_yes = getImage("yes.ICON"); //$NON-NLS-1$
                }
                prei = m_yes;
            }
            else if (!Boolean.valueOf(value))
            {
                if (m_no == null)
                {
                    m_no = getImage("no.ICON"); //$NON-NLS-1$
                }
                prei = m_no;
            }
        }
        return prei;
    }
}
