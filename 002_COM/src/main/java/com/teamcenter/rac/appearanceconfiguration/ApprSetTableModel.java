package com.teamcenter.rac.appearanceconfiguration;

import com.teamcenter.rac.kernel.TCComponentAppearanceConfigContext;
import com.teamcenter.rac.kernel.TCComponentAppearanceRoot;
import com.teamcenter.rac.kernel.TCComponentAppearanceTrackedItemInfo;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.InterfaceSortDataModel;
import com.teamcenter.rac.pse.common.SortModel;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The data of the appearance set table. Rows are end item / BOM view pairs
 * ({@link EndItemViewData}), columns 0 and 1 their labels (item id, view) and every further
 * column a configuration context (a revision rule, {@link ContextData}). A context cell holds the
 * encoded flags of the row's appearance roots in that context (see {@link ContextData#encodeFlags()},
 * plus {@link ApprSetTable#FROZEN} when the roots are saved and frozen), null when the row is not
 * tracked there. Rows are shown in the order of the table's {@link SortModel}: cell access by view
 * row goes through it. Edits are kept until the table saves them; removed rows and columns are
 * remembered so the save can delete them on the server.
 */
public class ApprSetTableModel extends AbstractTableModel implements InterfaceSortDataModel
{
    private static final long serialVersionUID = 1L;

    private ApprSetTable apprSetTable;
    SortModel sortModel;

    /** The rows. */
    public Vector<EndItemViewData> myData = new Vector<EndItemViewData>();
    /** The columns: two label columns, then one ContextData per context. */
    public Vector<ContextData> columns = new Vector<ContextData>();
    /** True once something was changed since the last load or save. */
    public boolean tableChanged;
    /** Context columns removed since the last save. */
    public Vector<ContextData> deletedColumns = new Vector<ContextData>();
    /** Rows removed since the last save. */
    public Vector<EndItemViewData> deletedRows = new Vector<EndItemViewData>();

    public ApprSetTableModel()
    {
    }

    /**
     * @param labelNames the names of the two label columns (item, view)
     */
    public ApprSetTableModel( ApprSetTable apprSetTable, String[] labelNames )
    {
        this.apprSetTable = apprSetTable;
        if( labelNames != null )
        {
            for( String name : labelNames )
            {
                columns.add( new ContextData( name ) );
            }
        }
    }

    @Override
    public void setSortModel( SortModel sortModel )
    {
        this.sortModel = sortModel;
    }

    private int modelRow( int viewRow )
    {
        return sortModel == null ? viewRow : sortModel.getModelRow( viewRow );
    }

    @Override
    public int getRowCount()
    {
        return myData.size();
    }

    @Override
    public int getColumnCount()
    {
        return columns.size();
    }

    @Override
    public String getColumnName( int column )
    {
        ContextData data = column >= 0 && column < columns.size() ? columns.get( column ) : null;
        return data == null || data.header == null ? "" : data.header;
    }

    @Override
    public boolean isCellEditable( int row, int column )
    {
        return false;
    }

    /** The label text or cell flags of the row shown at the view row. */
    @Override
    public Object getValueAt( int viewRow, int column )
    {
        int row = modelRow( viewRow );
        return row < 0 || row >= myData.size() ? null : valueOf( myData.get( row ), column );
    }

    @Override
    public Object getCompareValueAt( int modelRow, int column )
    {
        return modelRow < 0 || modelRow >= myData.size() ? null : valueOf( myData.get( modelRow ), column );
    }

    private Object valueOf( EndItemViewData data, int column )
    {
        if( column == 0 )
        {
            return data.itemID;
        }
        if( column == 1 )
        {
            return data.viewID;
        }
        ContextData cd = findContext( data, getColumnName( column ) );
        if( cd == null )
        {
            return null;
        }
        Byte flags = cd.encodeFlags();
        if( flags != null && cd.savedAndFrozen )
        {
            flags = Byte.valueOf( (byte) ( flags.byteValue() | ApprSetTable.FROZEN ) );
        }
        return flags;
    }

    static ContextData findContext( EndItemViewData data, String header )
    {
        if( data.contextDatas == null || header == null )
        {
            return null;
        }
        for( ContextData cd : data.contextDatas )
        {
            if( cd != null && header.equals( cd.header ) )
            {
                return cd;
            }
        }
        return null;
    }

    /**
     * Sets the flags of a context cell (the view row, the model column). A Byte is the sum the
     * flags dialog gives (spatial 4, pre-release 2, published 1); the row starts being tracked in
     * the context when it was not. Null stops the tracking (the flags are cleared; the roots stay
     * until saved). The row is marked modified.
     */
    @Override
    public void setValueAt( Object value, int viewRow, int column )
    {
        int row = modelRow( viewRow );
        if( row < 0 || row >= myData.size() || column < 2 || column >= columns.size() )
        {
            return;
        }
        EndItemViewData data = myData.get( row );
        ContextData columnData = columns.get( column );
        ContextData cd = findContext( data, columnData.header );
        if( value == null )
        {
            if( cd == null )
            {
                return;
            }
            cd.stateFlag = null;
            cd.preReleaseFlag = null;
            cd.publishedFlag = null;
        }
        else
        {
            byte flags = ( (Number) value ).byteValue();
            if( cd == null )
            {
                cd = columnData.context != null ? new ContextData( columnData.context ) : new ContextData( columnData.rule );
                data.contextDatas.add( cd );
            }
            cd.stateFlag = Byte.valueOf( (byte) ( ( flags >> 2 ) & 1 ) );
            cd.preReleaseFlag = Byte.valueOf( (byte) ( ( flags >> 1 ) & 1 ) );
            cd.publishedFlag = Byte.valueOf( (byte) ( flags & 1 ) );
        }
        data.modified = true;
        tableChanged = true;
        fireTableRowsUpdated( row, row );
    }

    /** Adds the column of a stored context (no-op when a column of its rule exists). */
    public void addColumn( TCComponentAppearanceConfigContext context )
    {
        addContextColumn( new ContextData( context ) );
    }

    /** Adds a column for a revision rule; its context is created when the table is saved. */
    public void addColumn( TCComponentRevisionRule revisionRule )
    {
        if( addContextColumn( new ContextData( revisionRule ) ) )
        {
            tableChanged = true;
        }
    }

    private boolean addContextColumn( ContextData data )
    {
        if( data.header == null )
        {
            return false;
        }
        for( int i = 2; i < columns.size(); i++ )
        {
            if( data.header.equals( columns.get( i ).header ) || data.equals( columns.get( i ) ) )
            {
                return false;
            }
        }
        columns.add( data );
        if( apprSetTable != null )
        {
            apprSetTable.updateColumns( columns.size() );
        }
        fireTableChanged( new TableModelEvent( this, TableModelEvent.HEADER_ROW ) );
        return true;
    }

    /**
     * Adds a row for a tracked item info and its appearance roots: the roots are grouped by
     * configuration context, one ContextData each.
     */
    public void addRow( TCComponentAppearanceTrackedItemInfo info, TCComponentAppearanceRoot[] roots )
    {
        try
        {
            EndItemViewData data = new EndItemViewData();
            data.info = info;
            data.item = (TCComponentItem) info.getRelatedComponent( "tracked_item" );
            data.view = (TCComponentBOMView) info.getRelatedComponent( "bom_view" );
            setLabels( data );
            Map<Object, Vector<TCComponentAppearanceRoot>> byContext = new LinkedHashMap<Object, Vector<TCComponentAppearanceRoot>>();
            if( roots != null )
            {
                for( TCComponentAppearanceRoot root : roots )
                {
                    Object context = root.getRelatedComponent( "config_context" );
                    Vector<TCComponentAppearanceRoot> group = byContext.get( context );
                    if( group == null )
                    {
                        group = new Vector<TCComponentAppearanceRoot>();
                        byContext.put( context, group );
                    }
                    group.add( root );
                }
            }
            for( Vector<TCComponentAppearanceRoot> group : byContext.values() )
            {
                ContextData cd = new ContextData( group );
                if( cd.header != null )
                {
                    data.contextDatas.add( cd );
                }
            }
            addData( data );
        }
        catch( TCException e )
        {
            MessageBox.post( e );
        }
    }

    /**
     * Adds an untracked row for an item and one of its BOM views (no-op when the pair is shown);
     * its tracked-item info is created when the table is saved.
     */
    public void addRow( TCComponentItem item, TCComponentBOMView view )
    {
        for( EndItemViewData existing : myData )
        {
            if( existing.item == item && existing.view == view )
            {
                return;
            }
        }
        try
        {
            EndItemViewData data = new EndItemViewData();
            data.item = item;
            data.view = view;
            data.modified = true;
            setLabels( data );
            addData( data );
            tableChanged = true;
        }
        catch( TCException e )
        {
            MessageBox.post( e );
        }
    }

    private static void setLabels( EndItemViewData data ) throws TCException
    {
        data.itemID = data.item == null ? "" : data.item.getProperty( "item_id" );
        data.viewID = data.view == null ? "" : data.view.toString();
    }

    private void addData( EndItemViewData data )
    {
        myData.add( data );
        fireTableRowsInserted( myData.size() - 1, myData.size() - 1 );
    }

    public boolean isTableChanged()
    {
        return tableChanged;
    }

    /**
     * Drops all rows, context columns and pending deletions (the table then loads the data again).
     */
    public void refresh()
    {
        myData.clear();
        deletedRows.clear();
        deletedColumns.clear();
        while( columns.size() > 2 )
        {
            columns.remove( columns.size() - 1 );
        }
        if( apprSetTable != null )
        {
            TableColumnModel columnModel = apprSetTable.getColumnModel();
            List<TableColumn> contextColumns = new ArrayList<TableColumn>();
            for( int i = 0; i < columnModel.getColumnCount(); i++ )
            {
                if( columnModel.getColumn( i ).getModelIndex() > 1 )
                {
                    contextColumns.add( columnModel.getColumn( i ) );
                }
            }
            for( TableColumn column : contextColumns )
            {
                columnModel.removeColumn( column );
            }
        }
        tableChanged = false;
        fireTableDataChanged();
    }

    /**
     * Removes a context column (model index; the label columns stay). Its context is deleted on
     * the server when the table is saved, and the rows stop showing it.
     */
    public void removeColumn( int index )
    {
        if( index < 2 || index >= columns.size() )
        {
            return;
        }
        ContextData removed = columns.remove( index );
        deletedColumns.add( removed );
        for( EndItemViewData data : myData )
        {
            ContextData cd = findContext( data, removed.header );
            if( cd != null )
            {
                data.contextDatas.remove( cd );
            }
        }
        if( apprSetTable != null )
        {
            TableColumnModel columnModel = apprSetTable.getColumnModel();
            TableColumn shown = null;
            for( int i = 0; i < columnModel.getColumnCount(); i++ )
            {
                TableColumn column = columnModel.getColumn( i );
                if( column.getModelIndex() == index )
                {
                    shown = column;
                }
                else if( column.getModelIndex() > index )
                {
                    column.setModelIndex( column.getModelIndex() - 1 );
                }
            }
            if( shown != null )
            {
                columnModel.removeColumn( shown );
            }
        }
        tableChanged = true;
        fireTableChanged( new TableModelEvent( this, TableModelEvent.HEADER_ROW ) );
    }

    /**
     * Removes the row shown at the view row. A row already stored is remembered, so the save
     * deletes its roots and tracked-item info.
     */
    public void removeRow( int viewRow )
    {
        int row = modelRow( viewRow );
        if( row < 0 || row >= myData.size() )
        {
            return;
        }
        EndItemViewData removed = myData.remove( row );
        if( removed.info != null )
        {
            deletedRows.add( removed );
        }
        tableChanged = true;
        fireTableRowsDeleted( row, row );
    }
}
