/*
 * Lets a user pair template attributes with PFT columns in a Swing panel: a table of attributes,
 * whose model column 1 holds the mapped column descriptor, sits beside a list of the columns still
 * free, and buttons and drag and drop move descriptors between them. Moves go through setAsMapped,
 * which hides a descriptor and drops it from the list, and setAsUnmapped, which shows it again and
 * reinserts it where its order in m_allColumns puts it. m_allColumns and m_columnNameToIndex are
 * the shared state for that ordering, and setAttributeMappings and setPFTColumns rebuild them.
 * After changes the enable methods recompute which buttons apply, each gated by the editable flag.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject;
import com.teamcenter.rac.kernel.ics.ICSPFTColumnDescriptor;
import com.teamcenter.rac.kernel.ics.ICSTemplateMapping;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.TransferHandler;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Lays out the attributes table on the left, a column of arrow buttons in the middle and the
 * unmapped PFT column list with its refresh button on the right.
 */
public class ICAPFTAttributeMappingList extends JPanel {
	protected ICATemplateAttributesTable m_attributesTable = new ICATemplateAttributesTable();
	protected JButton m_mapOneColumnButton;
	protected JButton m_removeMappedColumnsButton;
	protected JButton m_mapToDefaultButton;
	protected JButton m_mapAllToDefaultButton;
	protected JButton m_removeAllMappedColumnsButton;
	protected ICAPFTColumnList m_unmappedColumns = new ICAPFTColumnList();
	protected JButton m_refreshPFTColumnsButton = new JButton();

	/**
	 * Known column descriptors in load order, mapped or not; setAsUnmapped uses this order to put
	 * a returned column back at a consistent place in the list.
	 */
	protected Vector m_allColumns = new Vector( 10 );
	/**
	 * Maps a column name to its Integer index in m_allColumns, so the two must always be replaced
	 * together and stay in step.
	 */
	protected HashMap m_columnNameToIndex = new HashMap();

	/**
	 * Every enabled state set by enableListButtons and enableListIntervalButtons is ANDed with
	 * this flag, which stays false until setEditable is called.
	 */
	private boolean m_editable;

	private ICAPFTMappingDetailsPanel m_mappingDetailsPanel;

	protected ICSTemplateMapping m_icsPFTMapping = null;

	public ICAPFTAttributeMappingList( ICAPFTMappingDetailsPanel detailsPanel ) {
		m_mappingDetailsPanel = detailsPanel;
		// initializeComponentLook must run first, because it creates the five arrow buttons that
		// addListeners and layoutComponents both use.
		initializeComponentLook();
		addListeners();
		layoutComponents();
	}

	protected HashMap getAttrIdToRow() {
		return m_attributesTable.getAttrIdToRow();
	}

	/**
	 * Column 1 of this model holds the mapped ICAPFTColumnDescriptor for each attribute row, or
	 * null when the row is unmapped.
	 */
	protected DefaultTableModel getAttributes() {
		return  (DefaultTableModel) m_attributesTable.getModel();
	}

	/**
	 * Maps each given column to the row the table records as its default for that column name;
	 * entries that are not descriptors, or whose name has no default row, are skipped, and button
	 * states are left for the caller to refresh.
	 */
	public void mapToDefault( Object[] columns ) {
		if ( columns != null && 0 < columns.length ) {
			int nSelectedLength = columns.length;
			int iRow;
			for ( int i = 0; i < nSelectedLength; i++ ) {
				ICAPFTColumnDescriptor column = null;
				if ( columns[i] instanceof ICAPFTColumnDescriptor ) {
					column = ( ICAPFTColumnDescriptor )columns[i];
				}
				Integer row = null;
				if ( column != null ) {
					row = m_attributesTable.m_defaultColumnNameToRow.get( column.getName() );
				}
				if ( row != null ) {
					iRow = row.intValue();
					DefaultTableModel attributes = getAttributes();
					// setAsUnmapped has to read the row's current value before setValueAt
					// overwrites it, so that whatever column the row held goes back to the
					// unmapped list.
					setAsMapped( column );
					setAsUnmapped( attributes.getValueAt( iRow, 1 ) );
					attributes.setValueAt( column, iRow, 1 );
				}
			}
		}
	}

	protected void makeSameSize( JComponent[] components ) {
		// make sure that all buttons are the same size
		if ( components != null && 0 < components.length ) {
			Utilities.makeSameSize( components );
			// With the sizes already matched, the first component's preferred size is used as both
			// the maximum and the minimum so BoxLayout neither stretches nor squeezes any button.
			Dimension size = components[0].getPreferredSize();
			int i, length = components.length;
			for ( i = 0; i < length; i++ ) {
				components[i].setMaximumSize( size );
				components[i].setMinimumSize( size );
			}
		}
	}

	/**
	 * Builds a horizontal box: table, gap, the vertical button stack, gap, then the list with the
	 * refresh button below it; the buttons must already exist.
	 */
	protected void layoutComponents() {
		setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );

		// add to this box layout a scroll pane with the template
		// attributes table and a horizontal gap.
		add( new JScrollPane( m_attributesTable ) );
		int nGap = 2;
		add( Box.createHorizontalStrut( nGap ) );

		JComponent[] components = {m_mapOneColumnButton, m_mapToDefaultButton, m_mapAllToDefaultButton,
			m_removeMappedColumnsButton, m_removeAllMappedColumnsButton};
		makeSameSize( components );

		JPanel pButtons = new JPanel();
		pButtons.setLayout( new BoxLayout( pButtons, BoxLayout.Y_AXIS ) );
		nGap = 2;
		pButtons.add( m_mapOneColumnButton );
		pButtons.add( Box.createVerticalStrut( nGap ) );
		pButtons.add( m_mapToDefaultButton );
		pButtons.add( Box.createVerticalStrut( nGap ) );
		pButtons.add( m_mapAllToDefaultButton );
		pButtons.add( Box.createVerticalStrut( nGap ) );
		pButtons.add( m_removeMappedColumnsButton );
		pButtons.add( Box.createVerticalStrut( nGap ) );
		pButtons.add( m_removeAllMappedColumnsButton );
		add( pButtons );
		add( Box.createHorizontalStrut( nGap ) );

		JPanel p = new JPanel();
		p.setLayout( new BoxLayout( p, BoxLayout.Y_AXIS ) );
		p.add( new JScrollPane( m_unmappedColumns ) );
		p.add( Box.createVerticalStrut( nGap ) );
		p.add( m_refreshPFTColumnsButton );
		add( p );
	}

	protected void initializeComponentLook() {
		Registry registry = Registry.getRegistry( this );

		// Arrows point the way a column moves, with the table on the left; each tooltip falls back
		// to a "!!!" marked text when the registry has no entry for the key.
		m_mapOneColumnButton = new JButton( "<" );	// MapOneColumn
		m_mapOneColumnButton.setToolTipText( registry.getString( "ICAPFTMapping.mapOneColumn.TOOLTIP", "!!!ICAPFTMapping.mapOneColumn.TOOLTIP" ) );
		m_mapOneColumnButton.setMargin( new Insets( 2, 2, 2, 2 ) );

		m_removeMappedColumnsButton = new JButton( ">" );	// RemoveMappedColumns
		m_removeMappedColumnsButton.setToolTipText( registry.getString( "ICAPFTMapping.removeMappedColumn.TOOLTIP", "!!!ICAPFTMapping.removeMappedColumn.TOOLTIP" ) );
		m_removeMappedColumnsButton.setMargin( new Insets( 2, 2, 2, 2 ) );

		m_mapToDefaultButton = new JButton( "<*" );	// MapToDefault
		m_mapToDefaultButton.setToolTipText( registry.getString( "ICAPFTMapping.mapToDefault.TOOLTIP", "!!!ICAPFTMapping.mapToDefault.TOOLTIP" ) );
		m_mapToDefaultButton.setMargin( new Insets( 2, 2, 2, 2 ) );

		m_mapAllToDefaultButton = new JButton( "<<*" );	// MapAllToDefault
		m_mapAllToDefaultButton.setToolTipText( registry.getString( "ICAPFTMapping.mapAllToDefault.TOOLTIP", "!!!Map all columns (on the right) by default (using the annotation)" ) );
		m_mapAllToDefaultButton.setMargin( new Insets( 2, 2, 2, 2 ) );

		m_removeAllMappedColumnsButton = new JButton( ">>" );	// RemoveAllMappedColumns
		m_removeAllMappedColumnsButton.setToolTipText( registry.getString( "ICAPFTMapping.removeAllMappedColumns.TOOLTIP", "!!!ICAPFTMapping.removeAllMappedColumns.TOOLTIP" ) );
		m_removeAllMappedColumnsButton.setMargin( new Insets( 2, 2, 2, 2 ) );

		// The refresh button takes its look from a shared helper, keyed by "refreshPFTColumns".
		ICAPFTMappingsPanel.setButtonLook( m_refreshPFTColumnsButton, registry, "refreshPFTColumns" );
	}

	/**
	 * Maps one descriptor to table row nRow2, displacing any column that row held back into the
	 * list; returns false and changes nothing when the row is -1 or the descriptor is null.
	 */
	protected boolean transferToMappedAttributes( ICAPFTColumnDescriptor icaPftColumnDescriptor, int nRow2, boolean enableButtons ) {
		boolean bRet = false;
		if ( -1 != nRow2 && icaPftColumnDescriptor != null )
		{
			Object signifObj = icaPftColumnDescriptor;
			setAsMapped( signifObj );
			DefaultTableModel attributes = getAttributes();
			setAsUnmapped( attributes.getValueAt( nRow2, 1 ) );
			attributes.setValueAt( signifObj, nRow2, 1 );
			if ( enableButtons ) {
				enableListButtons();
			}
			bRet = true;
		}

		return bRet;
	}

	protected boolean transferToMappedAttributes( int nColumnListSelectedIndex, boolean showSelection ) {
		boolean bRet = false;
		// Needs a list index and exactly one selected table row, since the single selected row is
		// the mapping target.
		if ( -1 != nColumnListSelectedIndex && 1 == m_attributesTable.getSelectedRowCount() ) {
			ListModel mappedColumnsListModel = m_unmappedColumns.getModel();
			Object signifObj = mappedColumnsListModel.getElementAt( nColumnListSelectedIndex );
			if ( signifObj instanceof ICAPFTColumnDescriptor ) {
				ICAPFTColumnDescriptor icaPftColumnDescriptor = ( ICAPFTColumnDescriptor )signifObj;
				int nRow2 = m_attributesTable.getSelectedRow();
				bRet = transferToMappedAttributes( icaPftColumnDescriptor, nRow2, showSelection );
			}
		}

		return bRet;
	}

	/**
	 * Unmaps every table row, returning true when at least one row held a mapped descriptor.
	 */
	protected boolean transferToUnmappedAttributes() {
		boolean bRet = false;
		int i, iSize = m_attributesTable.getRowCount();

		for ( i = 0; i < iSize; i++ ) {
			// The expression leaves bRet true once any row has returned a descriptor, so buttons
			// are refreshed once after the loop instead of once per row.
			bRet = transferToUnmappedAttributes( i, false ) ? ( bRet ? true : true ) : ( bRet );
		}
		if ( bRet ) {
			enableListButtons();
		}

		return bRet;
	}

	/**
	 * The cell is always cleared, but the result is true only when it held a descriptor, which is
	 * then returned to the unmapped list.
	 */
	protected boolean transferToUnmappedAttributes( int nColumnSelectedRow, boolean enableButtons ) {
		boolean bRet = false;
		DefaultTableModel attributeTableModel = getAttributes();
		Object tableAttrVal = attributeTableModel.getValueAt( nColumnSelectedRow, 1 );

		if ( tableAttrVal instanceof ICAPFTColumnDescriptor ) {
			setAsUnmapped( tableAttrVal );
			bRet = true;
			if ( enableButtons ) {
				enableListButtons();
			}
		}
		attributeTableModel.setValueAt( null, nColumnSelectedRow, 1 );
		return bRet;
	}

	protected boolean transferToUnmappedAttributes( int[] nSelectedRow, boolean enableButtons ) {
		boolean bRet;
		// nSelectedRow must not be null; an empty array changes nothing and returns false.
		int i, nSelectedLength = nSelectedRow.length;
		bRet = false;
		for ( i = 0; i < nSelectedLength; i++) {
			bRet = transferToUnmappedAttributes( nSelectedRow[i], false ) ? ( bRet ? true : true ) : ( bRet );
		}

		if ( bRet && enableButtons ) {
			enableListButtons();
		}

		return bRet;
	}

	public void setAttributes( ICSAdminHierarchyObject.InterfaceICSAttribute[] attributes ) {
		m_attributesTable.setAttributes( attributes );
	}

	/**
	 * Resets all mappings from attributeMappings, which must not be null: row cells are cleared,
	 * the column bookkeeping is emptied, and the unmapped list is left empty until setPFTColumns
	 * fills it.
	 */
	public void setAttributeMappings( ICSTemplateMapping attributeMappings ) {
		// clear all the existing mappings, and re-set them according to the mappings found.
		DefaultTableModel attributeTableModel = ( DefaultTableModel ) m_attributesTable.getModel();
		// The data vector is edited in place, which fires no model events, so the table is
		// revalidated and repainted explicitly at the end.
		Vector vector = attributeTableModel.getDataVector();
		int i, length = vector.size();
		for ( i = 0; i < length; i++ ) {
			Vector item = ( Vector )vector.get( i );
			item.set( 1, null );
		}
		m_columnNameToIndex.clear();
		m_allColumns.clear();
		DefaultListModel columns = (DefaultListModel) m_unmappedColumns.getModel();
		columns.clear();

		// scan the array of attributes mappings and map columns for each recorded attribute.
		Integer iaAttributeIds[] = attributeMappings.getAttributeIds();
		ICSPFTColumnDescriptor columnDescriptors[] = attributeMappings.getColumnDescriptors();
		Integer nAttributeId;
		ICAPFTColumnDescriptor signifObj;
		Vector aItem;
		int columnCount = 0;
		int row;

		HashMap attrIdToRow = m_attributesTable.getAttrIdToRow();

		for ( i = 0; i < iaAttributeIds.length; i++ ) {
			nAttributeId = iaAttributeIds[i];
			Integer innerObj = (Integer )attrIdToRow.get( nAttributeId );
			// Ids with no row in this table map to -1 and are dropped, so their columns never
			// enter m_allColumns.
			row = innerObj != null ? innerObj.intValue() : -1;
			if ( -1 != row ) { // the mapping mentions an attributes that definitly exists.
				// so map this column with this attribute.
				signifObj = new ICAPFTColumnDescriptor( columnDescriptors[i] );
				aItem = (Vector )vector.get( row );
				aItem.set( 1, signifObj );
				m_allColumns.add( signifObj );
				// Indices count only the kept mappings: for ids 7, 9 and 12 where 9 has no row,
				// the columns for 7 and 12 get indices 0 and 1.
				m_columnNameToIndex.put( signifObj.getName(), columnCount++ );
			}
		}

		m_attributesTable.revalidate();
		m_attributesTable.repaint();
		enableListButtons();
	}

	/**
	 * Pushes the flag into both child components as well as the buttons, and recomputes button
	 * states at once.
	 */
	protected void setEditable( boolean editable ) {
		m_editable = editable;
		enableListButtons();
		m_refreshPFTColumnsButton.setEnabled( m_editable );
		m_attributesTable.setEditable( m_editable );
		m_unmappedColumns.setEditable( m_editable );
	}

	/**
	 * Map-to-default depends on the list selection, so it is handled here rather than with the
	 * buttons that also react to list contents.
	 */
	protected void enableListButtons() {
		m_mapToDefaultButton.setEnabled(m_editable && m_attributesTable.defaultMappingIsPossible( m_unmappedColumns.getSelectedValues() ) );
		enableListIntervalButtons();
	}

	/**
	 * Map-all-to-default tests every entry of the list model, not only the selected ones.
	 */
	protected void enableListIntervalButtons() {
		boolean bIsExactlyOneAttributeSelected = ( 1 == m_attributesTable.getSelectedRowCount() );
		boolean bIsExactlyOnePFTColumnSelected = m_unmappedColumns.oneLineIsSelected();
		DefaultListModel columnsListModel = ( DefaultListModel )m_unmappedColumns.getModel();

		m_mapOneColumnButton.setEnabled( m_editable && bIsExactlyOneAttributeSelected && bIsExactlyOnePFTColumnSelected );
		m_removeMappedColumnsButton.setEnabled( m_editable && m_attributesTable.atLeastOneMappedAttributeSelected() );
		m_mapAllToDefaultButton.setEnabled( m_editable && m_attributesTable.defaultMappingIsPossible( columnsListModel.toArray() ) );
		m_removeAllMappedColumnsButton.setEnabled( m_editable && m_attributesTable.mappedAttributesExist() );
	}

	protected void addListeners() {
		// A selection change in either the table or the list can change which buttons apply, so
		// one listener serves both.
		ListSelectionListener onListSelectionChanged = new ListSelectionListener() {
			public void valueChanged( ListSelectionEvent lse ) {
				enableListButtons();
			}
		};

		m_attributesTable.getSelectionModel().addListSelectionListener( onListSelectionChanged );
		m_unmappedColumns.addListSelectionListener( onListSelectionChanged );

		// Contents changes only affect the buttons recomputed in enableListIntervalButtons, so the
		// lighter method is used here.
		ListDataListener myListDataListener = new ListDataListener() {
			public void contentsChanged( ListDataEvent lde ) {
				enableListIntervalButtons();
			}

			public void intervalAdded( ListDataEvent ide ) {
				enableListIntervalButtons();
			}

			public void intervalRemoved( ListDataEvent rde ) {
				enableListIntervalButtons();
			}
		};
		m_unmappedColumns.getModel().addListDataListener( myListDataListener );

		addDragAndDropSupport();

		addButtonListeners();
	}

	/**
	 * Each button delegates to the transfer and mapping methods; the refresh button hands the work
	 * to the owning details panel.
	 */
	void addButtonListeners() {
		ActionListener mapOneColumnListener = new ActionListener() {
			public void actionPerformed( ActionEvent aAE ) {
				int nColumnListSelectedIndex = m_unmappedColumns.getSelectedIndex();
				transferToMappedAttributes( nColumnListSelectedIndex, true );
			}
		};
		m_mapOneColumnButton.addActionListener(mapOneColumnListener);

		ActionListener removeMappedColumnsListener = new ActionListener() {
			public void actionPerformed( ActionEvent aAE ) {
				int[] nSelectedRow = m_attributesTable.getSelectedRows();

				transferToUnmappedAttributes( nSelectedRow, true );
			}
		};
		m_removeMappedColumnsButton.addActionListener(removeMappedColumnsListener);

		ActionListener mapToDefaultListener = new ActionListener() {
			public void actionPerformed( ActionEvent aAE ) {
				Object columns[] = m_unmappedColumns.getSelectedValues();
				mapToDefault( columns );
				enableListButtons();
			}
		};
		m_mapToDefaultButton.addActionListener(mapToDefaultListener);

		ActionListener mapAllToDefaultListener = new ActionListener() {
			public void actionPerformed( ActionEvent aAE ) {
				DefaultListModel columns = (DefaultListModel) m_unmappedColumns.getModel();
				mapToDefault( columns.toArray() );
				enableListButtons();
			}
		};
		m_mapAllToDefaultButton.addActionListener(mapAllToDefaultListener);

		ActionListener removeAllMappedColumnsListener = new ActionListener() {
			public void actionPerformed( ActionEvent aAE ) {
				transferToUnmappedAttributes();
				enableListButtons();
			}
		};
		m_removeAllMappedColumnsButton.addActionListener(removeAllMappedColumnsListener);

		ActionListener refreshPFTColumnsListener = new ActionListener() {
			public void actionPerformed( ActionEvent aAE ) {
				m_mappingDetailsPanel.refreshPFTColumns();
			}
		};
		m_refreshPFTColumnsButton.addActionListener(refreshPFTColumnsListener);
	}

	/**
	 * Replaces the column set, listing a column as unmapped when its name is new or its previous
	 * descriptor was still visible, so columns mapped before the refresh stay out of the list.
	 */
	protected void setPFTColumns( ICSPFTColumnDescriptor[] setPFTColumns ) {
		HashMap columnNamesToIndex = new HashMap();
		Vector allColumns = new  Vector( 10 );

		ICAPFTColumnDescriptor signifObj = null;
		// The old name map is looked up against the old m_allColumns, which is only replaced after
		// the loop, so this order must be kept.
		HashMap oldColumnNamesToIndex = m_columnNameToIndex;

		DefaultListModel mappedColumnsListModel = new DefaultListModel();

		if ( setPFTColumns != null ) {
			int i, length = setPFTColumns.length;
			Integer lastIndex;

			allColumns.ensureCapacity( length );
			for ( i = 0; i < length; i++ ) {
				signifObj = new ICAPFTColumnDescriptor( setPFTColumns[i] );

				// Add this column to the list of unmapped columns, only if it was not yet mapped.
				// Also by default the ICAPFTColumnDescriptor is visible (not mapped).
				lastIndex = ( Integer )oldColumnNamesToIndex.get( signifObj.getName() );
				// For example, if the old columns were A (mapped) and B (visible) and the refresh
				// yields A, B and C, only B and C enter the list, while all three get new indices
				// 0, 1 and 2.
				if ( null == lastIndex || ( ( ICAPFTColumnDescriptor )m_allColumns.get( lastIndex.intValue() ) ).isVisible() ) {
					signifObj.setVisible( true );
					mappedColumnsListModel.addElement( signifObj );
				}

				// The columns names should be unique/distinct.
				// A later column with the same name overwrites the index of an earlier one.
				columnNamesToIndex.put( signifObj.getName(), i );
				allColumns.addElement( signifObj );
			}
		}

		// Map, vector and list model are swapped in together so setAsUnmapped never sees indices
		// from one set applied to the other.
		m_columnNameToIndex = columnNamesToIndex;
		m_allColumns = allColumns;
		m_unmappedColumns.setModel( mappedColumnsListModel );
		enableListButtons();
	}

	/**
	 * Removes all existing mouse listeners and adds them back after the new one, so the new
	 * listener is registered ahead of them.
	 */
	protected void addFirstMouseListener( Component component, MouseListener newMouseListener ) {
		MouseListener mouseListeners[] = component.getMouseListeners();
		int i;

		for ( i = 0; i < mouseListeners.length; i++ ) {
			component.removeMouseListener( mouseListeners[i] );
		}

		component.addMouseListener( newMouseListener );

		for ( i = 0; i < mouseListeners.length; i++ ) {
			component.addMouseListener( mouseListeners[i] );
		}
	}

	void addDragAndDropSupport() {
		// Each flavor carries the source component's class and a name, letting canImport tell
		// where a drag began.
		DataFlavor oneFromUnmappedDataFlavor = new DataFlavor( m_unmappedColumns.getClass(), "oneFromUnmapped" );
		DataFlavor oneFromAttrMappingsDataFlavor = new DataFlavor( m_attributesTable.getClass(), "oneFromAttrMappings" );
		DataFlavor fromAttrMappingsDataFlavor = new DataFlavor( m_attributesTable.getClass(), "oneFromAttrMappings" );
		final AttrMappingTranferable oneFromUnmapped = new AttrMappingTranferable( oneFromUnmappedDataFlavor );
		final AttrMappingTranferable oneFromAttrMappings = new AttrMappingTranferable( oneFromAttrMappingsDataFlavor );
		final AttrMappingTranferable fromAttrMappings = new AttrMappingTranferable( oneFromAttrMappingsDataFlavor, fromAttrMappingsDataFlavor );

		// source type 1: unmapped PFT column list, source type 2: mapped attributes table
		final TransferHandler handler = new TransferHandler() {
			public Transferable createTransferable( JComponent component ) {
				AttrMappingTranferable ret = null;
				// A table drag carries the selected rows as source type 2, with a different
				// transferable for single and multiple selections.
				if ( m_attributesTable == component ) {
					ret = 1 == m_attributesTable.getSelectedRowCount() ? oneFromAttrMappings : fromAttrMappings;
					ret.setData( new SourceAndIndices( 2, m_attributesTable.getSelectedRows() ) );
				}
				else if ( m_unmappedColumns == component && m_unmappedColumns.oneLineIsSelected() ) {
					ret = oneFromUnmapped;
					ret.setData( new SourceAndIndices( 1, m_unmappedColumns.getSelectedIndices() ) );
				}
				return ret;
			}
			// The table accepts drops from the list or from itself, while the list only accepts
			// rows dragged out of the table.
			public boolean canImport( JComponent component, DataFlavor[] supportedDataFlavors ) {
				boolean bRet = false;

				if ( component == m_attributesTable ) {
					for ( int i = 0; i < supportedDataFlavors.length && false == bRet; i++ ) {
						DataFlavor supportedDataFlavor = supportedDataFlavors[i];
						bRet = supportedDataFlavor.equals( oneFromAttrMappingsDataFlavor ) || supportedDataFlavor.equals( oneFromUnmappedDataFlavor );
					}
				}
				else if ( component == m_unmappedColumns ) {
					for ( int i = 0; i < supportedDataFlavors.length && false == bRet; i++ ) {
						DataFlavor supportedDataFlavor = supportedDataFlavors[i];
						bRet = supportedDataFlavor.equals( fromAttrMappingsDataFlavor );
					}
				}

				return bRet;
			}
			public boolean importData( JComponent component, Transferable t ) {
				boolean bRet = false;

				SourceAndIndices sourceAndIndices = null;
				Object importedObject = null;
				// Only the first offered flavor is read; any failure leaves importedObject null,
				// so the drop is refused by returning false.
				try {
					DataFlavor[] dataFlavors = t.getTransferDataFlavors();
					if ( dataFlavors != null && 0 < dataFlavors.length ) {
						importedObject = t.getTransferData( dataFlavors[0] );
					}
				} catch( Exception e ) { // let this exception go by
					// importedObject remains null
				}

				if ( importedObject instanceof SourceAndIndices ) {
					sourceAndIndices = ( SourceAndIndices )importedObject;
					if ( null != sourceAndIndices ) {
						if ( component == m_attributesTable ) {
							// A list item dropped on the table maps that column to the single
							// selected row, through the same path as the map-one-column button.
							if ( 1 == sourceAndIndices.getSourceType() ) {
								bRet = transferToMappedAttributes( sourceAndIndices.getIndex(), true );
							}
							else if ( 2 == sourceAndIndices.getSourceType() ) {
								// A table row dropped on the table is passed to the table's
								// swapMapping with the dragged index.
								bRet = m_attributesTable.swapMapping( sourceAndIndices.getIndex() );
							}
						}
						else if ( component == m_unmappedColumns ) {
							// Rows dragged onto the list are unmapped, returning their columns to
							// it.
							if ( 2 == sourceAndIndices.getSourceType() ) {
								bRet = transferToUnmappedAttributes( sourceAndIndices.getIndices(), true );
							}
						}
					}
				}

				return bRet;
			}
			public int getSourceActions( JComponent component ) {
				// Both copy and move are offered, since the drop handlers above do all the work
				// themselves.
				return COPY_OR_MOVE;
			}
			// The receiving side has already updated both views, so nothing is removed here after
			// the drop.
			public void exportDone( JComponent component, Transferable data, int action ) {
				// nothing to do
			}
		};

		m_attributesTable.setTransferHandler( handler );
		m_unmappedColumns.setTransferHandler( handler );

		// Set up a new GestureRecognizer
		PFTDragGestureRecognizer myDragGestureListener = new PFTDragGestureRecognizer();

		// The gesture recognizer goes first among mouse listeners on both components, and also
		// receives motion events to detect drags.
		addFirstMouseListener( m_attributesTable, myDragGestureListener );
		addFirstMouseListener( m_unmappedColumns, myDragGestureListener );
		m_attributesTable.addMouseMotionListener( myDragGestureListener );
		m_unmappedColumns.addMouseMotionListener( myDragGestureListener );
	}

	/**
	 * Hidden descriptors are treated as mapped; non-descriptors such as a null cell are ignored.
	 */
	void setAsMapped( Object columnObject ) {
		if ( columnObject instanceof ICAPFTColumnDescriptor ) {
			// make the signifying object invisible, that is not available to the user
			// because has been mapped already.
			ICAPFTColumnDescriptor signifObject = ( ICAPFTColumnDescriptor )columnObject;
			signifObject.setVisible( false );
			((DefaultListModel) m_unmappedColumns.getModel()).removeElement( columnObject );
		}
	}

	void setAsUnmapped( Object columnObject ) {
		// Making visible an ICAPFTColumnDescriptor
		// if it has already been created (in m_columnNameToIndex table)
		// that is in any of the two following cases:
		// 1. it is being mapped from/to a template attribute.
		// 2. the refresh of PFT column is performed, and concerns a column already available in the list.

		// Since in case 2. just above, the new ICAPFTColumnDescriptor replaced the old one (in m_allColumns)
		// in order to make it visible now, it is this old ICAPFTColumnDescriptor that has to be made visible.
		if ( columnObject instanceof ICAPFTColumnDescriptor ) {
			ICAPFTColumnDescriptor signifObject = ( ICAPFTColumnDescriptor )columnObject;
			// Columns whose name is missing from m_columnNameToIndex are not put back into the
			// list.
			Object signifObj = m_columnNameToIndex.get( signifObject.getName() );
			if ( signifObj != null ) {
				int nSignifIndex = ((Integer )signifObj).intValue();
				ICAPFTColumnDescriptor columnToBeMadeVisible = ( ICAPFTColumnDescriptor )( m_allColumns.get( nSignifIndex ) );
				columnToBeMadeVisible.setVisible( true );
				// Now the new column is visible again
				// the next thing to do is to put it back into its right position inside the list
				// of available pft columns.
				int sizeAll = m_allColumns.size();
				int i;
				int insertBeforeIndex = -1;
				// Scans later columns for the first visible one and inserts before it; with
				// m_allColumns A, B, C, D and list A, D, unmapping B skips the hidden C, finds D
				// at list index 1 and gives A, B, D.
				for ( i = nSignifIndex + 1; i < sizeAll && -1 == insertBeforeIndex; i++ ) {
					ICAPFTColumnDescriptor candidate = ( ICAPFTColumnDescriptor )(m_allColumns.get( i ) );
					if ( candidate.isVisible() ) {
						insertBeforeIndex = ((DefaultListModel) m_unmappedColumns.getModel()).indexOf( m_allColumns.get( i ) );
					}
				}
				if ( -1 == insertBeforeIndex ) {
					// With no visible column after it, the returned column goes at the end of the
					// list.
					insertBeforeIndex = m_unmappedColumns.getModel().getSize();
				}

				// Now add this column to its right position in the list of available pft columns.
				((DefaultListModel) m_unmappedColumns.getModel()).add( insertBeforeIndex, columnToBeMadeVisible );
			}
		}
	}
}
