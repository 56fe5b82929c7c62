/*
 * Two-column key/value JTable backed by its own RegistryEditorTableModel; its row methods pass
 * their work to that model. Column headers come from the registry, with "Key" and "Value" as
 * defaults.
 */
package com.teamcenter.rac.aif.registryeditor;

import javax.swing.table.TableColumnModel;

public class RegistryEditorTable extends javax.swing.JTable
{
	private RegistryEditorTableModel
		model;

	public RegistryEditorTable()
	{
		model = new RegistryEditorTableModel();
		setModel( model );
		setAutoResizeMode( javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS );
		TableColumnModel
			columnModel = getColumnModel();
		com.teamcenter.rac.util.Registry
			res = com.teamcenter.rac.util.Registry.getRegistry( this );
		columnModel.getColumn(0).setHeaderValue( res.getString( "TableKeyHeader", "Key" ) );
		columnModel.getColumn(1).setHeaderValue( res.getString( "TableValueHeader", "Value" ) );
	}

	/**
	 * @param key
	 * @param value
	 */
	public void addRow(String key, String value)
	{
		model.addRow( key, value );
	}

	/**
	 * @param i
	 */
	public void removeRow(int i)
	{
		model.remove( i );
	}

	public void removeAllRows()
	{
		model.removeAll();
	}

	public String getKey( int i )
	{
		return model.getKey( i );
	}

	public String getValue( int i )
	{
		return model.getValue( i );
	}

	/**
	 * Every row and column can be edited in place, so keys can be renamed as well as values
	 * changed.
	 */
	@Override
	public boolean isCellEditable( int row, int col )
	{
		return true;
	}

	/**
	 * @param i
	 */
	public void insertNewRow( int i )
	{
		model.insertNewRow( i );
	}

	public void insertNewRow()
	{
		model.insertNewRow();
	}
}
