package com.teamcenter.rac.classification.common.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.Registry;

/**
 * Model of the classification search result table. Column layout (model indices):
 * <ul>
 * <li>0 unit system name, 1 type icon of the classified object, 2 display id, 3 object name;</li>
 * <li>4 .. 4+n-1 one column per attribute of the view;</li>
 * <li>then 5 hidden columns: row number (search position), classified object uid, ICO uid, class
 * name and class id.</li>
 * </ul>
 * Hidden columns have width 0, which also keeps them out of export (G4MTable exports columns wider
 * than 0 only).
 */
public class G4MTableModel extends AbstractTableModel
{
    /** textType for {@link #getColumnName(int, int)}: the display name. */
    public static final int TEXT_DISPLAY_NAME = 0;
    /** textType for {@link #getColumnName(int, int)}: the short name. */
    public static final int TEXT_SHORT_NAME = 1;
    /** textType for {@link #getColumnName(int, int)}: the attribute id (internal name). */
    public static final int TEXT_ID = 2;

    private static final int FIXED_COLUMNS = 4;
    private static final int HIDDEN_COLUMNS = 5;
    private static final int DEFAULT_WIDTH = 100;

    private final AbstractG4MContext m_context;
    private final ICSView m_view;
    private final ICSPropertyDescription[] m_descriptions;
    private final String[][] m_columnNames; // [column][textType]
    private final List<Object[]> m_rows = new ArrayList<Object[]>();
    private final TableColumnModel m_columnModel = new DefaultTableColumnModel();
    private boolean m_propertyColumnsHidden;

    public G4MTableModel( AbstractG4MContext context, ICSView view )
    {
        m_context = context;
        m_view = view;
        ICSPropertyDescription[] descriptions = ( view == null ) ? null : view.getPropertyDescriptions();
        m_descriptions = ( descriptions == null ) ? new ICSPropertyDescription[0] : descriptions;
        m_columnNames = new String[getColumnCount()][];
        buildColumnNames();
        buildColumnModel();
    }

    private Registry getRegistry()
    {
        Registry registry = ( m_context == null ) ? null : m_context.getRegistry();
        if( registry == null ) {
            registry = Registry.getRegistry( "com.teamcenter.rac.classification.common.common" ); //$NON-NLS-1$
        }
        return registry;
    }

    private void buildColumnNames()
    {
        Registry r = getRegistry();
        String[] fixedKeys = { "g4mTableUnitSystemColumn", "g4mTableClassifyingColumn", "g4mTableIdColumn", "g4mTableNameColumn" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        String[] fixedDefaults = { "Unit System", "Classifying", "ID", "Name" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        String[] fixedIds = { "unitSystem", "classifying", "id", "object_name" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        for( int i = 0; i < FIXED_COLUMNS; i++ ) {
            String name = r.getString( fixedKeys[i] + ".NAME", fixedDefaults[i] ); //$NON-NLS-1$
            m_columnNames[i] = new String[] { name, name, fixedIds[i] };
        }
        for( int j = 0; j < m_descriptions.length; j++ ) {
            ICSPropertyDescription d = m_descriptions[j];
            String display = d.getName();
            String shortName = d.getShortName();
            if( shortName == null || shortName.length() == 0 ) {
                shortName = display;
            }
            m_columnNames[FIXED_COLUMNS + j] = new String[] { display, shortName, String.valueOf( d.getId() ) };
        }
        String[] hiddenIds = { "rowNumber", "classifiedObjectUid", "icoUid", "className", "classId" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        int start = getRowNumberColumnNo();
        for( int h = 0; h < HIDDEN_COLUMNS; h++ ) {
            m_columnNames[start + h] = new String[] { hiddenIds[h], hiddenIds[h], hiddenIds[h] };
        }
    }

    private void buildColumnModel()
    {
        for( int c = 0; c < getColumnCount(); c++ ) {
            TableColumn column = new TableColumn( c, DEFAULT_WIDTH );
            column.setHeaderValue( getColumnName( c ) );
            if( c == 1 ) {
                column.setPreferredWidth( 24 );
                column.setWidth( 24 );
            }
            if( isHiddenColumn( c ) ) {
                hideColumn( column );
            }
            m_columnModel.addColumn( column );
        }
    }

    private static void hideColumn( TableColumn column )
    {
        column.setMinWidth( 0 );
        column.setMaxWidth( 0 );
        column.setPreferredWidth( 0 );
        column.setWidth( 0 );
        column.setResizable( false );
    }

    /**
     * True for the five trailing bookkeeping columns, and for the attribute columns once ICOs of
     * different classes are in the table.
     */
    public boolean isHiddenColumn( int modelColumn )
    {
        if( modelColumn >= getRowNumberColumnNo() ) {
            return true;
        }
        return m_propertyColumnsHidden && modelColumn >= FIXED_COLUMNS;
    }

    public ICSView getView()
    {
        return m_view;
    }

    public TableColumnModel getColumnModel()
    {
        return m_columnModel;
    }

    public int getPropertyColumnCount()
    {
        return m_descriptions.length;
    }

    public int getColumnCount()
    {
        return FIXED_COLUMNS + m_descriptions.length + HIDDEN_COLUMNS;
    }

    public int getRowCount()
    {
        return m_rows.size();
    }

    /** Model index of the hidden row number (search position, 0-based) column. */
    public int getRowNumberColumnNo()
    {
        return FIXED_COLUMNS + m_descriptions.length;
    }

    /** The row number column is what the sorter keeps in step with the search result order. */
    public int getSortIndexColumnNo()
    {
        return getRowNumberColumnNo();
    }

    /** Model index of the hidden classified object (WSO) uid column. */
    public int getWSOColumnNo()
    {
        return getRowNumberColumnNo() + 1;
    }

    /** Model index of the hidden ICO uid column. */
    public int getUIDColumnNo()
    {
        return getRowNumberColumnNo() + 2;
    }

    public int getClassNameColumnNo()
    {
        return getRowNumberColumnNo() + 3;
    }

    public int getClassIdColumnNo()
    {
        return getRowNumberColumnNo() + 4;
    }

    /**
     * Appends a row. The values are copied, so the caller may reuse its array for the next row.
     */
    public void addRow( Object[] objects )
    {
        Object[] row = new Object[getColumnCount()];
        if( objects != null ) {
            System.arraycopy( objects, 0, row, 0, Math.min( objects.length, row.length ) );
        }
        m_rows.add( row );
        int index = m_rows.size() - 1;
        fireTableRowsInserted( index, index );
    }

    /**
     * Called when an ICO of another class than the ones before is added. The view's attribute
     * columns do not describe that ICO, so they are hidden and only the common columns stay.
     */
    public void adjustTableAfterClassChange()
    {
        if( m_propertyColumnsHidden ) {
            return;
        }
        m_propertyColumnsHidden = true;
        for( int i = 0; i < m_columnModel.getColumnCount(); i++ ) {
            TableColumn column = m_columnModel.getColumn( i );
            if( isHiddenColumn( column.getModelIndex() ) ) {
                hideColumn( column );
            }
        }
        fireTableDataChanged();
    }

    public void clearData()
    {
        m_rows.clear();
        fireTableDataChanged();
    }

    /**
     * Reorders the rows: new row i is the old row order[i]. Used by the sorter.
     */
    void permuteRows( int[] order )
    {
        List<Object[]> old = new ArrayList<Object[]>( m_rows );
        for( int i = 0; i < order.length && i < old.size(); i++ ) {
            m_rows.set( i, old.get( order[i] ) );
        }
        fireTableDataChanged();
    }

    public Object getValueAt( int row, int column )
    {
        if( row < 0 || row >= m_rows.size() ) {
            return null;
        }
        Object[] values = m_rows.get( row );
        return ( column < 0 || column >= values.length ) ? null : values[column];
    }

    /** Same as {@link #getValueAt(int, int)}; used for export. */
    public Object getValue( int row, int column )
    {
        return getValueAt( row, column );
    }

    /** The cell as text, "" for an empty cell. */
    public String getTableValueAt( int row, int column )
    {
        Object value = getValueAt( row, column );
        return ( value == null ) ? "" : value.toString(); //$NON-NLS-1$
    }

    @Override
    public String getColumnName( int column )
    {
        return getColumnName( column, TEXT_DISPLAY_NAME );
    }

    /**
     * Header text of a column; textType is {@link #TEXT_DISPLAY_NAME}, {@link #TEXT_SHORT_NAME} or
     * {@link #TEXT_ID}. Other values give the display name.
     */
    public String getColumnName( int column, int textType )
    {
        if( column < 0 || column >= m_columnNames.length ) {
            return super.getColumnName( column );
        }
        String[] names = m_columnNames[column];
        int t = ( textType >= 0 && textType < names.length ) ? textType : TEXT_DISPLAY_NAME;
        return names[t] == null ? "" : names[t]; //$NON-NLS-1$
    }

    @Override
    public boolean isCellEditable( int row, int column )
    {
        return false;
    }
}
