package com.teamcenter.rac.appearanceconfiguration;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a context cell of the appearance set table: an icon for the tracking state (not tracked,
 * tracked without or with spatial data; the selected variants while selected) and a tool tip
 * naming the state, release and publish flags, prefixed "no longer tracked" for saved and frozen
 * roots. The cell value is the encoded flag byte of the model (spatial 4, pre-release 2,
 * published 1, frozen {@link ApprSetTable#FROZEN}) or null when the row is not tracked there.
 */
public class ImageTableCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    public ImageTableCellRenderer()
    {
        setHorizontalAlignment( SwingConstants.CENTER );
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                    int row, int column )
    {
        super.getTableCellRendererComponent( table, null, isSelected, hasFocus, row, column );
        setText( "" );
        if( !( value instanceof Number ) )
        {
            setIcon( isSelected ? ApprSetTable.siconNT : ApprSetTable.iconNT );
            setToolTipText( ApprSetTable.textNT );
            return this;
        }
        int flags = ( (Number) value ).intValue();
        boolean frozen = ( flags & ApprSetTable.FROZEN ) != 0;
        boolean spatial = ( flags & 4 ) != 0;
        boolean preRelease = ( flags & 2 ) != 0;
        boolean published = ( flags & 1 ) != 0;

        Icon icon = spatial ? ( isSelected ? ApprSetTable.siconWS : ApprSetTable.iconWS )
                            : ( isSelected ? ApprSetTable.siconWoS : ApprSetTable.iconWoS );
        setIcon( icon );

        StringBuilder tip = new StringBuilder();
        if( frozen )
        {
            tip.append( spatial ? ApprSetTable.textNLTWS : ApprSetTable.textNLTWoS ).append( ", " )
               .append( preRelease ? ApprSetTable.textNLTPre : ApprSetTable.textNLTRel ).append( ", " )
               .append( published ? ApprSetTable.textNLTPub : ApprSetTable.textNLTUnP );
        }
        else
        {
            tip.append( spatial ? ApprSetTable.textWS : ApprSetTable.textWoS ).append( ", " )
               .append( preRelease ? ApprSetTable.textPreRelease : ApprSetTable.textReleased ).append( ", " )
               .append( published ? ApprSetTable.textPublished : ApprSetTable.textUnPublished );
        }
        setToolTipText( tip.toString() );
        return this;
    }
}
