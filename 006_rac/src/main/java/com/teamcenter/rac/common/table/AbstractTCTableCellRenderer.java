package com.teamcenter.rac.common.table;

import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.ColorUtilities;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * This is the Teamcenter specific renderer class which extends <code>JLabel</code> and implements <code>TableCellRenderer</code>.<br>
 * Subclasses can customize how to display the Text and Icon of the Cell.<br>
 * <br>
 *
 */
public abstract class AbstractTCTableCellRenderer extends JLabel implements TableCellRenderer, Serializable
{
    /**
     * One label is reused to paint every cell, so each call to getTableCellRendererComponent
     * resets colors, border, text, icon and tooltip.
     */
    protected static final Border    noFocusBorder   = BorderFactory.createEmptyBorder(1, 2, 1, 2);

    protected Map                    iconTable       = new HashMap();
    protected Map                    textTable;
    protected Color                  alternateBackground;

    /**
     * Creates a default table cell renderer.
     *
     *
     */
    public AbstractTCTableCellRenderer()
    {
        setOpaque(true);
        setBorder(noFocusBorder);
        // Runs from the constructor, before subclass field initializers and before
        // alternateBackground is set.
        initiateIcons();

        Registry reg = Registry.getRegistry(AbstractTCTableCellRenderer.class);

        // Set different default background for the table
        alternateBackground = ColorUtilities.lighten(SystemColor.activeCaption, 0.45);
        alternateBackground = ColorUtilities.contrast(alternateBackground, -.5);
        // A registry entry "anotherBackground" overrides the computed color, which is only the
        // default.
        alternateBackground = reg.getColor("anotherBackground", alternateBackground);
    }

    /**
     * Initiate the icons used by renderer.
     *
     *
     */
    protected abstract void initiateIcons();

    /**
     * Set the correspond icon for the object.
     *
     * @param value
     *            The object
     * @param icon
     *            The icon for the object
     *
     */
    protected void setValueIcon(Object value, Icon icon)
    {
        if (value != null)
        {
            // Stored under the untrimmed toString(), while getValueIcon trims its key, so a key
            // with outer spaces is never matched.
            iconTable.put(value.toString(), icon);
        }
    }

    /**
     * Get the Icon for current object from the Icon Table.
     *
     * @param value
     *            The current object
     * @return Icon Returns the icon for the object
     *
     */
    protected Icon getValueIcon(Object value)
    {
        Icon icon = null;

        if (value != null)
        {
            icon = (Icon) iconTable.get(value.toString().trim());
        }

        return icon;
    }

    /**
     * Sets the icon table.
     *
     * @param table
     *            The icon table to set
     *
     */
    public void setIconTable(Map table)
    {
        // Replaces the map filled by initiateIcons; the given map is used as is.
        iconTable = table;
    }

    /**
     * Sets the text table.
     *
     * @param table
     *            The text table to set
     *
     */
    public void setTextTable(Map table)
    {
        textTable = table;
    }

    /**
     * Notification from the <code>UIManager</code> that the L&F has changed. null out the color properties.
     *
     *
     */
    public void updateUI()
    {
        super.updateUI();
        // Null colors let the new look and feel supply them.
        setForeground(null);
        setBackground(null);
    }

    /**
     * Returns the default table cell renderer.
     *
     * @param table
     *            The Table
     * @param value
     *            The object value
     * @param isSelected
     *            Whether the cell is selected
     * @param hasFocus
     *            Whether the cell has focus
     * @param row
     *            The row index
     * @param column
     *            The column index
     * @return component
     *
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        TCComponent target = null;

        if (table instanceof TCTable)
        {
            // target stays null for other tables and is passed to getDisplayIcon that way.
            target = (TCComponent) ((TCTable) table).getRowComponent(row);
        }

        if (isSelected)
        {
            super.setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        }
        else
        {
            super.setForeground(table.getForeground());
            // Set different background for the cells at the even position
            super.setBackground((row % 2 == 1) ? alternateBackground : table.getBackground());
        }

        if (hasFocus)
        {
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            // Focused editable cells use the focus colors even when selected.
            if (table.isCellEditable(row, column))
            {
                super.setForeground(UIManager.getColor("Table.focusCellForeground"));
                super.setBackground(UIManager.getColor("Table.focusCellBackground"));
            }
        }
        else
        {
            setBorder(noFocusBorder);
        }

        Icon icon = getDisplayIcon(target, value);
        String text = getDisplayText(value);

        setText(text == null ? "" : text);
        setIcon(icon);

        // Show the full text as tooltip when it does not fit into the cell
        int targetWidth = getFontMetrics(getFont()).stringWidth(getText());
        int tableWidth = table.getCellRect(row, column, false).width;
        // Keeps an 8-pixel margin. Example: text 120 plus icon 16 is 136, more than 140 - 8 = 132,
        // so the tooltip is shown.
        if (targetWidth + (icon == null ? 0 : icon.getIconWidth()) > tableWidth - 8)
        {
            setToolTipText(text);
        }
        else
        {
            setToolTipText(null);
        }

        return this;
    }

    /**
     * Subclass needs to implement this method which will return the icon displayed in the cell.
     *
     * @param target
     *            The target TCComponent which the table row represents
     * @param value
     *            The object to be displayed in the cell
     * @return The icon used to display in the cell
     *
     */
    protected abstract Icon getDisplayIcon(TCComponent target, Object value);

    /**
     * Returns the String displayed in the cell, looked up in the text table if one is set.
     *
     * @param value
     *            The object to be displayed in the cell
     * @return The text value used to display in the cell
     *
     */
    protected String getDisplayText(Object value)
    {
        if (value == null)
            return "";

        // Keyed by the value object itself, unlike the icon table, which is keyed by string.
        Object targetValue = (textTable == null) ? null : textTable.get(value);

        return (targetValue == null) ? value.toString() : targetValue.toString();
    }
}
