/*
 * Shows logical values in table cells as the registry's yes and no words. toBoolean decides
 * whether a value is logical; getDisplayText turns TRUE or FALSE into the word, and hands anything
 * else to DefaultRenderer. The words are read once, in the constructor.
 */
package com.teamcenter.rac.common.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.Registry;

/**
 * Renders logical values as the words Yes and No (from this package's registry): a Boolean, a
 * logical property, or the text forms "Y"/"N", "true"/"false", "1"/"0". Other values are shown
 * as DefaultRenderer shows them.
 */
public class YesNoRenderer extends DefaultRenderer
{
    private static final long serialVersionUID = 1L;

    private final String yesText;
    private final String noText;

    public YesNoRenderer()
    {
        Registry registry = Registry.getRegistry(YesNoRenderer.class);
        yesText = registry.getString("yes.VALUE", "Yes");
        noText = registry.getString("no.VALUE", "No");
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    /** TRUE, FALSE, or null when the value is not a logical one. */
    public static Boolean toBoolean(Object value)
    {
        if (value instanceof Boolean)
            return (Boolean) value;
        if (value instanceof TCProperty)
        {
            TCProperty property = (TCProperty) value;
            // A logical property returns its own value. If reading it throws, the result is null
            // and the cell shows DefaultRenderer's text. Properties of any other type go through
            // the text match below.
            if (property.getPropertyType() == TCProperty.PROP_logical)
            {
                try
                {
                    return property.getLogicalValue();
                }
                catch (TCException e)
                {
                    return null;
                }
            }
            // For example, a string property holding "Y" is shown as the yes word.
            value = property.getStringValue();
        }
        if (value == null)
            return null;
        // The words are trimmed and matched ignoring case, so " TRUE " gives TRUE. The digits must
        // match exactly: "1" or "0". Text such as "2" or "" gives null.
        String text = value.toString().trim();
        if (text.equalsIgnoreCase("y") || text.equalsIgnoreCase("yes") || text.equalsIgnoreCase("true")
                || text.equals("1"))
            return Boolean.TRUE;
        if (text.equalsIgnoreCase("n") || text.equalsIgnoreCase("no") || text.equalsIgnoreCase("false")
                || text.equals("0"))
            return Boolean.FALSE;
        return null;
    }

    @Override
    public String getDisplayText(Object value)
    {
        Boolean boolValue = toBoolean(value);
        if (boolValue == null)
            return super.getDisplayText(value);
        return boolValue.booleanValue() ? yesText : noText;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Cleared after super, because DefaultRenderer puts a type icon on TCComponent values.
        setIcon(null);
        return this;
    }
}
