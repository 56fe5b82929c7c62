/*
 * Renders JList cells as the default Swing label, then swaps in an icon and text chosen per value.
 * The icon comes from a value-to-icon map, or else from a fallback element icon. For
 * InterfaceCheckable items, the item's own icon is merged with a checked or unchecked mark loaded
 * from the registry. Text comes from a value-to-text map when it has an entry; otherwise the base
 * renderer's text stays.
 */
package com.teamcenter.rac.util.list;

import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class iListRenderer extends DefaultListCellRenderer
{
    protected boolean         bDisplayingCheck = true;
    protected ImageIcon       elementIcon;
    protected ImageIcon       checkedIcon;
    protected ImageIcon       unCheckedIcon;
    /**
     * Width in pixels of the check mark, exposed through getCheckWidth.
     */
    protected int             checkWidth;
    protected boolean         bDrawSelection = true;
    protected Map      valueTextTable;
    protected Map      valueIconTable;

    public iListRenderer()
    {
        this( null, true );
    }

    /**
     * A map-driven renderer with no element icon and with check marks turned off. The given maps
     * replace the empty ones built by the delegated constructor, and a null map turns that lookup
     * off.
     */
    public iListRenderer( Map valueTextTable, Map valueIconTable )
    {
        this( null, false );
        setValueTextTable( valueTextTable );
        setValueIconTable( valueIconTable );
    }

    public iListRenderer( ImageIcon elementIcon, boolean bDisplayingCheck )
    {
        super();
        this.bDisplayingCheck = bDisplayingCheck;
        this.elementIcon = elementIcon;

        valueTextTable = new HashMap();
        valueIconTable = new HashMap();

        Registry registry = Registry.getRegistry(this);

        checkedIcon = registry.getImageIcon( "checked.ICON" );
        unCheckedIcon = registry.getImageIcon( "unChecked.ICON" );

        // Falls back to the unchecked icon's width, then to 16. For example, a missing checked
        // icon with a 12-wide unchecked icon gives 12, and with both missing it gives 16.
        checkWidth = (checkedIcon == null) ? 0 : checkedIcon.getIconWidth();

        if( checkWidth == 0 )
            checkWidth = (unCheckedIcon == null) ? 16 : unCheckedIcon
                    .getIconWidth();
    }

    @Override
    public Component getListCellRendererComponent( JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus )
    {
        // After drawSelection(false), the base renderer is told the cell is neither selected nor
        // focused, so no selection colours are painted.
        super.getListCellRendererComponent( list, value, index, bDrawSelection ? isSelected: false, bDrawSelection ?  cellHasFocus : false );

        // Map lookups rely on the value's equals and hashCode, and a value with no entry falls
        // back to the element icon.
        ImageIcon icon = valueIconTable != null && value != null ? (ImageIcon) valueIconTable.get( value ) : null;
        if( icon == null )
            icon = elementIcon;

        if( value instanceof InterfaceCheckable )
        {
            InterfaceCheckable checkable = (InterfaceCheckable) value;

            // A checkable item's icon overrides any map icon. If the item has no icon, the element
            // icon is used even when the map had one.
            icon = checkable.getIcon() == null ? elementIcon
                    : checkable.getIcon();

            if( bDisplayingCheck )
            {
                ImageIcon checkIcon = checkable.isChecked() ? checkedIcon
                        : unCheckedIcon;
                if( icon == null )
                    icon = checkIcon;
                else if( checkIcon != null )
                {
                    // When both an item icon and a check mark exist, they are merged into one
                    // image, and the label's current background colour is passed to the merge.
                    icon = ImageUtilities.union( checkIcon.getImage(), icon
                            .getImage(), getBackground() );
                }
            }
        }

        if( icon != null )
            setIcon( icon );

        // Mapped text replaces the text the base renderer set from the value; with no entry, that
        // text is kept.
        Object text = value != null && valueTextTable != null ? valueTextTable.get( value ) : null;
        if( text != null )
            setText( text.toString() );

        return this;
    }

    public boolean isDisplayingCheck()
    {
        return bDisplayingCheck;
    }

    public void setDisplayingCheck( boolean bDisplayingCheck )
    {
        this.bDisplayingCheck = bDisplayingCheck;
    }

    public void setElementIcon( ImageIcon elementIcon )
    {
        this.elementIcon = elementIcon;
    }

    public int getCheckWidth()
    {
        return checkWidth;
    }

    public void setValueIconTable( Map valueIconTable )
    {
        this.valueIconTable = valueIconTable;
    }

    public void setValueTextTable( Map valueTextTable )
    {
        this.valueTextTable = valueTextTable;
    }

    /**
     * Only affects cells rendered after the call.
     */
    public void drawSelection( boolean bDrawSelection )
    {
        this.bDrawSelection = bDrawSelection;
    }
}
