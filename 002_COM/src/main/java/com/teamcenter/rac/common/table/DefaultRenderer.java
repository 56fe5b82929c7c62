package com.teamcenter.rac.common.table;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;

/**
 * Cell renderer of the common tables: a component is shown by its name with the icon of its
 * type, a property by its display value, a date in the default date format. When a text table
 * is set (value to display text, as a list of values gives it), a value found there is shown
 * with that text, so raw LOV values read as the user knows them. The full text is the tooltip.
 */
public class DefaultRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    private Map<?, String> textTable;

    public DefaultRenderer()
    {
        super();
    }

    /** The display texts of values (e.g. ListOfValuesInfo.getValueTable()); null for none. */
    public void setTextTable(Map<?, String> textTable)
    {
        this.textTable = textTable;
    }

    public Map<?, String> getTextTable()
    {
        return textTable;
    }

    /** The text shown for a value. */
    public String getDisplayText(Object value)
    {
        if (value == null)
            return "";
        if (textTable != null)
        {
            String text = textTable.get(value);
            if (text == null && value instanceof TCProperty)
                text = textTable.get(((TCProperty) value).getPropertyData());
            if (text != null)
                return text;
        }
        if (value instanceof TCProperty)
        {
            String display = ((TCProperty) value).getDisplayValue();
            return display == null ? "" : display;
        }
        if (value instanceof Date)
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format((Date) value);
        return value.toString();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        String text = getDisplayText(value);
        setText(text);
        setToolTipText(text.length() == 0 ? null : text);
        setIcon(value instanceof TCComponent ? TCTypeRenderer.getIcon(value) : null);
        return this;
    }
}
