package com.teamcenter.rac.viewer.provider.property;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.Registry;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Supplies the background and foreground color of read only labels, either
 * from the user registry or from the application theme.
 * 
 */
@Deprecated
public class ReadOnlyPropertyLabelProvider
{
    private static final String READONLY_BACKGROUND = "PropertyBeanReadOnly.Background"; //$NON-NLS-1$
    private static final String READONLY_FOREROUND = "PropertyBeanReadOnly.Foreground"; //$NON-NLS-1$
    
    /**
     * Get background color of label, if the label is read only.
     * 
     * @return new background color if the user configures a color in the
     *         registry that differs from the default, else default background
     *         color. Note: If isDefaultColor() return false, which represents
     *         user configures registry explicitly, new color created, you must
     *         manually dispose it in the usage place to avoid resource leak.
     */
    public Color getBackground()
    {
        // The returned color is either a theme color, which must not be disposed, or a new color
        // from the registry, which the caller must dispose.
        Color color = getUserColor(READONLY_BACKGROUND);
        Color backgroundColor = null;
        if (color == null)
        {
            backgroundColor = getDefaultBackgroundColor();
        }
        else
        {
            // A registry color equal to the theme default is replaced by the theme color. Callers
            // can then compare against getDefaultBackgroundColor() to decide whether to dispose.
            backgroundColor = isDefaultColor(color, READONLY_BACKGROUND) ? getDefaultBackgroundColor()
                    : color;
            if (backgroundColor != color)
            {
                color.dispose();
            }
        }
        return backgroundColor;
    }
    
    /**
     * Get foreground color of label, if the label is read only.
     * 
     * @return new color if the user configures a color in the registry that
     *         differs from the default, else default foreground color. Note: If
     *         isDefaultColor() return false, which represents user configures
     *         registry explicitly, new color created, you must manually dispose
     *         it in the usage place to avoid resource leak.
     */
    public Color getForeground()
    {
        Color color = getUserColor(READONLY_FOREROUND);
        Color foregroudnColor = null;
        if (color == null)
        {
            foregroudnColor = getDefaultForegroundColor();
        }
        else
        {
            foregroudnColor = isDefaultColor(color, READONLY_FOREROUND) ? getDefaultForegroundColor()
                    : color;
            if (foregroudnColor != color)
            {
                color.dispose();
            }
        }
        return foregroudnColor;
    }
    
    private Color getUserColor(String key)
    {
        Color color = null;
        // Passing null as the default makes a missing registry key yield null, which selects the
        // theme color.
        Registry reg = Registry.getRegistry(AbstractRendering.class);
        java.awt.Color userColor = reg.getColor(key, null);
        if (userColor != null)
        {
            // Only red, green and blue are copied, so any alpha in the AWT color is dropped.
            RGB rgb = new RGB(userColor.getRed(), userColor.getGreen(),
                    userColor.getBlue());
            // Display.getCurrent() is the display of the calling thread, so call this from the UI
            // thread.
            color = new Color(Display.getCurrent(), rgb);
        }
        return color;
    }
    
    /**
     * Get default color of background, if user does not configure one.
     */
    public Color getDefaultBackgroundColor()
    {
        return AppThemeHelper.getTreeBackground();
    }
    
    /**
     * Get default color of foreground, if user does not configure one.
     */
    public Color getDefaultForegroundColor()
    {
        return AppThemeHelper.getReadOnlyTextColor();
    }
    
    /**
     * Compares by value, not identity. An id other than the two keys has no default and always
     * gives false.
     */
    private boolean isDefaultColor(Color color, String id)
    {
        boolean bDefaultColor = false;
        Color defaultColor = null;
        if (id.equals(READONLY_BACKGROUND))
        {
            defaultColor = getDefaultBackgroundColor();
        }
        else if (id.equals(READONLY_FOREROUND))
        {
            defaultColor = getDefaultForegroundColor();
        }
        if (color.equals(defaultColor))
        {
            bDefaultColor = true;
        }
        return bDefaultColor;
    }
}
