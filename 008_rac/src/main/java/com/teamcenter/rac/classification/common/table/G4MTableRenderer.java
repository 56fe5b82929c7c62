/*
 * Renders the cells and headers of a G4MTable and sizes its columns to their content. It keeps the
 * table and an optional registry, which may be null, and every method reads its state from them.
 * The cell method resets the shared label on each call, then sets icon, text, alignment and
 * tooltip by the value's type. setColumnHeaderRenderer wraps the header's default renderer and
 * asks the table's sorter on each paint which column is sorted and in which direction.
 * updateAllColumnsWidth measures headers through their installed renderers, so arrows added by the
 * wrapper count toward the width.
 */
package com.teamcenter.rac.classification.common.table;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.teamcenter.rac.util.Registry;

/**
 * Cell and header renderer of the classification table. Icons are shown centred, numeric values
 * right-aligned, other values as text. The header of the sorted column gets an arrow.
 */
public class G4MTableRenderer extends DefaultTableCellRenderer
{
    /**
     * Pixel bounds for automatic column widths; PADDING is added to each measured width, so a
     * 400-pixel cell text gives 412 and is capped at 300, while a 10-pixel one gives 22 and is
     * raised to 30.
     */
    private static final int MAX_AUTO_WIDTH = 300;
    private static final int MIN_AUTO_WIDTH = 30;
    private static final int PADDING = 12;

    private final G4MTable m_table;
    private final Registry m_registry;

    public G4MTableRenderer( G4MTable table, Registry registry )
    {
        m_table = table;
        m_registry = registry;
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
    {
        super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        // One label serves every cell, so the icon and alignment set for an earlier cell must be
        // cleared or they would carry over.
        setIcon( null );
        setHorizontalAlignment( SwingConstants.LEFT );
        if( value instanceof Icon ) {
            setIcon( ( Icon )value );
            // super has already put the icon's toString() into the text, which would show beside
            // the icon.
            setText( "" ); //$NON-NLS-1$
            setHorizontalAlignment( SwingConstants.CENTER );
        }
        else if( value instanceof G4MTableNumberValue ) {
            setText( value.toString() );
            setHorizontalAlignment( SwingConstants.RIGHT );
        }
        else {
            setText( value == null ? "" : value.toString() ); //$NON-NLS-1$
        }
        // An empty text gets a null tooltip, so blank cells show none.
        setToolTipText( getText().length() > 0 ? getText() : null );
        return this;
    }

    /**
     * Installs a header renderer on every column that wraps the header's default renderer and marks
     * the sorted column with an up or down arrow.
     */
    public void setColumnHeaderRenderer()
    {
        final JTableHeader header = m_table.getTableHeader();
        if( header == null ) {
            return;
        }
        // The default renderer is taken once, when this method is called; the wrapper hands its
        // drawing to it, so headers keep their usual look.
        final TableCellRenderer base = header.getDefaultRenderer();
        // Each arrow text starts with a space to separate it from the title; the registry can
        // replace the arrow character, and a null registry uses the built-in default.
        final String up = m_registry == null ? " \u25B2" : " " + m_registry.getString( "g4mTableSortUp.CHAR", "\u25B2" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        final String down = m_registry == null ? " \u25BC" : " " + m_registry.getString( "g4mTableSortDown.CHAR", "\u25BC" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        TableCellRenderer headerRenderer = new TableCellRenderer() {
            public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
            {
                String text = value == null ? "" : value.toString(); //$NON-NLS-1$
                G4MTableSorter sorter = m_table.getG4MTableSorter();
                // The sorter stores a model column, so the view column is converted first; -1
                // means nothing is sorted and no arrow is added.
                if( sorter != null && sorter.getSortedColumn() >= 0 && table.convertColumnIndexToModel( column ) == sorter.getSortedColumn() ) {
                    text = text + ( sorter.isAscending() ? up : down );
                }
                Component c = base.getTableCellRendererComponent( table, text, isSelected, hasFocus, row, column );
                // The tooltip shows the header value without the arrow.
                if( c instanceof JLabel ) {
                    ( ( JLabel )c ).setToolTipText( value == null ? null : value.toString() );
                }
                return c;
            }
        };
        TableColumnModel columns = m_table.getColumnModel();
        for( int i = 0; i < columns.getColumnCount(); i++ ) {
            // Every column shares one wrapper instance; columns added to the model later get it
            // only if this method is called again.
            columns.getColumn( i ).setHeaderRenderer( headerRenderer );
        }
    }

    /**
     * Sizes every visible column to the wider of its header and its first rowCount cells, within
     * 30 and 300 pixels. Hidden columns keep width 0.
     */
    public void updateAllColumnsWidth( int rowCount )
    {
        G4MTableModel model = m_table.getG4MTableModel();
        TableColumnModel columns = m_table.getColumnModel();
        // Only loaded rows are measured; a rowCount of zero or less sizes each column by its
        // header alone.
        int rows = Math.min( rowCount, m_table.getRowCount() );
        FontMetrics fm = m_table.getFontMetrics( m_table.getFont() );
        for( int i = 0; i < columns.getColumnCount(); i++ ) {
            TableColumn column = columns.getColumn( i );
            int modelIndex = column.getModelIndex();
            // Hidden columns are skipped, so their current width stays unchanged.
            if( model != null && model.isHiddenColumn( modelIndex ) ) {
                continue;
            }
            int width = MIN_AUTO_WIDTH;
            TableCellRenderer hr = column.getHeaderRenderer();
            if( hr == null && m_table.getTableHeader() != null ) {
                hr = m_table.getTableHeader().getDefaultRenderer();
            }
            if( hr != null ) {
                // Row -1 marks a header request; the header value comes from the column, so the
                // sort arrow is included in the measured width.
                Component c = hr.getTableCellRendererComponent( m_table, column.getHeaderValue(), false, false, -1, i );
                width = Math.max( width, c.getPreferredSize().width + PADDING );
            }
            for( int r = 0; r < rows; r++ ) {
                // Values are read from the model through the column's model index, so row r is
                // model row r.
                Object value = m_table.getModel().getValueAt( r, modelIndex );
                int w;
                if( value instanceof Icon ) {
                    w = ( ( Icon )value ).getIconWidth();
                }
                else {
                    w = fm.stringWidth( value == null ? "" : value.toString() ); //$NON-NLS-1$
                }
                width = Math.max( width, w + PADDING );
                // Once the cap is reached, the remaining rows cannot change the result, so the
                // loop stops.
                if( width >= MAX_AUTO_WIDTH ) {
                    break;
                }
            }
            width = Math.min( width, MAX_AUTO_WIDTH );
            column.setPreferredWidth( width );
            // The width is set as well as the preferred width, so the new size applies at once
            // instead of waiting for the next layout.
            column.setWidth( width );
        }
        if( m_table.getTableHeader() != null ) {
            m_table.getTableHeader().resizeAndRepaint();
        }
    }
}
