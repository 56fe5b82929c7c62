package com.teamcenter.rac.classification.common.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import com.teamcenter.rac.kernel.ics.ICSTableICOWrapper;

/**
 * Sorts the loaded rows of a G4MTable by one column. The rows of the model and the ICO wrappers
 * the table keeps per row are reordered together. The sorter also keeps, per table row, the
 * 0-based position of that row in the search result, which the table uses to find the row of a
 * cursor position.
 */
public class G4MTableSorter
{
    private final G4MTable m_table;
    private final G4MTableModel m_model;
    private final G4MTableRenderer m_renderer;
    private final Vector<ICSTableICOWrapper> m_icos;
    private int[] m_searchResultIndexes;
    private int m_sortedColumn = -1;
    private boolean m_ascending = true;

    public G4MTableSorter( G4MTable table, G4MTableModel model, G4MTableRenderer renderer, Vector<ICSTableICOWrapper> icos )
    {
        m_table = table;
        m_model = model;
        m_renderer = renderer;
        m_icos = icos;
    }

    /**
     * Per table row, the search result position (0-based) shown in that row. Rows not loaded yet
     * map to their own index.
     */
    public int[] getNewOrderedSearchResultsIndexes()
    {
        return m_searchResultIndexes;
    }

    public void initializeObjectIndexes( int count )
    {
        m_searchResultIndexes = new int[Math.max( count, 0 )];
        for( int i = 0; i < m_searchResultIndexes.length; i++ ) {
            m_searchResultIndexes[i] = i;
        }
        m_sortedColumn = -1;
        m_ascending = true;
    }

    public int getSortedColumn()
    {
        return m_sortedColumn;
    }

    public boolean isAscending()
    {
        return m_ascending;
    }

    /**
     * Sorts by the given model column. Clicking the sorted column again reverses the order.
     */
    public void sort( int modelColumn, int viewColumn )
    {
        if( modelColumn == m_sortedColumn ) {
            m_ascending = !m_ascending;
        }
        else {
            m_sortedColumn = modelColumn;
            m_ascending = true;
        }
        final int rowCount = m_model.getRowCount();
        Integer[] order = new Integer[rowCount];
        for( int i = 0; i < rowCount; i++ ) {
            order[i] = i;
        }
        final int column = modelColumn;
        Comparator<Integer> comparator = new Comparator<Integer>() {
            public int compare( Integer a, Integer b )
            {
                return compareValues( m_model.getValueAt( a, column ), m_model.getValueAt( b, column ) );
            }
        };
        if( !m_ascending ) {
            comparator = java.util.Collections.reverseOrder( comparator );
        }
        Arrays.sort( order, comparator ); // stable, so equal values keep their order
        int[] permutation = new int[rowCount];
        for( int i = 0; i < rowCount; i++ ) {
            permutation[i] = order[i];
        }
        m_table.clearSelection();
        // Reorder the wrappers the table indexes by row, in the same way as the model rows.
        if( m_icos != null && m_icos.size() == rowCount ) {
            List<ICSTableICOWrapper> old = new ArrayList<ICSTableICOWrapper>( m_icos );
            for( int i = 0; i < rowCount; i++ ) {
                m_icos.set( i, old.get( permutation[i] ) );
            }
        }
        m_model.permuteRows( permutation );
        updateSearchResultIndexes();
        if( m_table.getTableHeader() != null ) {
            m_table.getTableHeader().repaint();
        }
        m_renderer.updateAllColumnsWidth( rowCount );
        m_table.repaint();
    }

    private void updateSearchResultIndexes()
    {
        int rowCount = m_model.getRowCount();
        if( m_searchResultIndexes == null || m_searchResultIndexes.length < rowCount ) {
            initializeObjectIndexesKeepSort( rowCount );
        }
        int rowNumberColumn = m_model.getRowNumberColumnNo();
        for( int r = 0; r < rowCount; r++ ) {
            String number = m_model.getTableValueAt( r, rowNumberColumn );
            try {
                m_searchResultIndexes[r] = Integer.parseInt( number.trim() );
            }
            catch( NumberFormatException e ) {
                m_searchResultIndexes[r] = r;
            }
        }
    }

    private void initializeObjectIndexesKeepSort( int count )
    {
        int column = m_sortedColumn;
        boolean ascending = m_ascending;
        initializeObjectIndexes( count );
        m_sortedColumn = column;
        m_ascending = ascending;
    }

    static int compareValues( Object a, Object b )
    {
        boolean aEmpty = isEmpty( a );
        boolean bEmpty = isEmpty( b );
        if( aEmpty || bEmpty ) {
            // Empty cells go last.
            return aEmpty == bEmpty ? 0 : ( aEmpty ? 1 : -1 );
        }
        if( a instanceof G4MTableNumberValue && b instanceof G4MTableNumberValue ) {
            return ( ( G4MTableNumberValue )a ).compareTo( ( G4MTableNumberValue )b );
        }
        return text( a ).compareToIgnoreCase( text( b ) );
    }

    private static boolean isEmpty( Object o )
    {
        return o == null || ( !( o instanceof Icon ) && text( o ).length() == 0 );
    }

    private static String text( Object o )
    {
        return o == null ? "" : o.toString(); //$NON-NLS-1$
    }
}
