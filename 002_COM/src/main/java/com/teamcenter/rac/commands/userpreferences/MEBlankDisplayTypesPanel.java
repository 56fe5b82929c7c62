/*
 * Lets the user keep a list of preference values of the form "structureType:typeName" in a
 * two-column, read-only table whose rows show a localized structure label and a type display name.
 * loadTable parses the stored strings into rows, and getTableData turns the rows back into
 * strings. The add button opens TypeNameSelectDialog, whose OK action goes to addClause, and the
 * remove button goes to processRemoveRequest. The updatedValues map shares its keys with the
 * column 1 text, so every path that adds or removes a row also updates the map to keep the two in
 * step.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.core._2013_05.DataManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class MEBlankDisplayTypesPanel extends JPanel
{
    private TCSession session;
    private Registry  r;
    private DefaultTableModel clauseTableModel;
    private JTable    clauseTable;
    private JButton addButton;
    private JButton removeButton;
    /**
     * Maps each display name shown in column 1 to its Entry; getTableData looks each row's column
     * 1 text up here to rebuild the preference string.
     */
    private Hashtable<String,Entry> updatedValues = null;
    private static final Logger logger = Logger.getLogger(MEBlankDisplayTypesPanel.class);
    /**
     * Preference name passed as the exclusion preference when loadTypesNames fetches the Product
     * subtypes of Item.
     */
    private static final String MEBLANK_EXCLUDETYPES = "Edit_Options_MEBlank_EXCLUDETYPES";


    /**
     * Builds the table, the add and remove buttons and their listeners; the table stays empty
     * until loadTable is called, and the meditorpanel argument is not stored.
     */
    public MEBlankDisplayTypesPanel ( TCSession session, MEEditorPanel meditorpanel)
    {
        this.session = session;
        this.r = Registry.getRegistry( this );
        this.updatedValues = new Hashtable<String,Entry>();

        String columnNames[] = { r.getString( "structureTypeName.LABEL" ), r.getString( "typeName.LABEL" )};

        for( int j = 0; j < columnNames.length; j++ )
        {
            // A null or empty registry label becomes a single space, so each column gets a
            // non-null name for the header buttons made below.
            if( columnNames[j] == null || columnNames[j].length() <= 0 )
            {
                columnNames[j] = " ";
            }
        }
        // Cells are never editable, so rows change only through addClause, processRemoveRequest
        // and loadTable.
        clauseTableModel = new DefaultTableModel( columnNames, 0 ) {
            public boolean isCellEditable( int row, int column )
            {
                return false;
            }
        };
        clauseTable = new JTable( clauseTableModel );
        clauseTable.setPreferredScrollableViewportSize( new Dimension( 350, 50 ) );
        JScrollPane jscrollpane = new JScrollPane( clauseTable );
        (clauseTable.getColumnModel().getColumn( 0 )).setPreferredWidth( 25 );
        (clauseTable.getColumnModel().getColumn( 1 )).setPreferredWidth( 25 );
        clauseTable.getTableHeader().setReorderingAllowed( false );
        clauseTable.setCellEditor( null );
        removeButton = createButton( r.getImageIcon( "removeButton.ICON" ), r.getString( "removeButton.TIP" ) );
        removeButton.addActionListener( new ActionListener() {

            public void actionPerformed( ActionEvent actionevent )
            {
            	processRemoveRequest();
            }
        } );

        // Mode 0 is ListSelectionModel.SINGLE_SELECTION, so the user can select at most one row at
        // a time.
        clauseTable.setSelectionMode( 0 );

        clauseTable.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
            public void valueChanged( ListSelectionEvent listselectionevent )
            {
            	// The remove button follows the selection, so it is disabled whenever no row is
            	// selected.
            	boolean hasSelection = clauseTable.getSelectedRowCount() > 0;
                removeButton.setEnabled( hasSelection );
            }
        } );
        addButton = createButton( r.getImageIcon( "addButton.ICON" ), r.getString( "addButton.TIP" ) );
        addButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent actionevent )
            {
                // The dialog is created modal, so setVisible blocks until OK or Cancel disposes
                // it.
                new TypeNameSelectDialog( Utilities.getCurrentFrame() ).setVisible( true );
            }
        } );
        JPanel jpanel = new JPanel( new VerticalLayout( 2, 2, 2, 22, 2 ) );
        jpanel.add( "top", addButton );
        jpanel.add( "top", removeButton );
        setLayout( new BorderLayout() );
        add( jscrollpane, "Center" );
        add( jpanel, "East" );
        // Passing false with no row selected leaves the remove button disabled at start.
        validateButtons( false );

        // The header renderer returns the header value itself as the component, so every header
        // value must be a Component; the loop below swaps each text header for a JButton carrying
        // that text.
        TableCellRenderer c = new TableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column)
			{
				return (Component) value;
			}

        };
        for(int i=0; i<clauseTable.getColumnCount(); i++){
            TableColumn tc = clauseTable.getColumnModel().getColumn(i);
            JButton yourbutton = new JButton(tc.getHeaderValue().toString());
            yourbutton.setMargin(new Insets(0, 0, 0, 0));
            tc.setHeaderRenderer(c);
            tc.setHeaderValue(yourbutton);
        }
    }

    /**
     * Passing true always disables the remove button; passing false enables it only while a row is
     * selected.
     */
    public void validateButtons(boolean v)
    {
        boolean removeEnabled = !v && clauseTable.getSelectedRowCount() > 0;
        removeButton.setEnabled(removeEnabled);
        validate();
        repaint();
    }

    /**
     * Adds a row for a type picked in the dialog; when the display name is already a key, it
     * selects and scrolls to the existing row instead, so the same display name never gets a
     * second row this way.
     */
    private void addClause(String displayName, Entry entry)
    {
        if( updatedValues.containsKey( displayName ) )
        {
            for( int i = 0; i < clauseTableModel.getRowCount(); i++ )
            {
                // Column 1 holds the display name, which is the same string used as the
                // updatedValues key.
                if( ((String) clauseTableModel.getValueAt( i, 1 )).equals( displayName ) )
                {
                    clauseTable.getSelectionModel().setSelectionInterval( i, i );
                    clauseTable.scrollRectToVisible( clauseTable.getCellRect( i, 0, true ) );
                }
            }

            return;
        }
        
        updatedValues.put( displayName, entry );
        // Column 0 shows the registry text for the structure key, such as the localized label for
        // "Product".
        clauseTableModel.addRow( new String[]{r.getString( entry.structTypeName ), displayName} );
        int lastRow = clauseTable.getRowCount() - 1;
        // The new row is the last one, so it is selected and scrolled into view.
        clauseTable.getSelectionModel().setSelectionInterval( lastRow, lastRow );
        clauseTable.scrollRectToVisible( clauseTable.getCellRect( lastRow, 0, true ) );
        validateButtons( false );
    }

    private JButton createButton( ImageIcon imageicon, String toolTip )
    {
        JButton jbutton = new JButton( imageicon );
        jbutton.setMargin( new Insets( 0, 0, 0, 0 ) );
        jbutton.setFocusPainted( false );
        jbutton.setEnabled( true );
        jbutton.setToolTipText( toolTip );
        return jbutton;
    }

    /**
     * Removes the selected rows and their map keys, then moves the selection to a nearby row.
     */
    private void processRemoveRequest()
    {
        ListSelectionModel listselectionmodel = clauseTable.getSelectionModel();
        if( listselectionmodel.isSelectionEmpty() )
        {
            return;
        }
        int firstSelected = listselectionmodel.getMinSelectionIndex();
        int lastSelected = listselectionmodel.getMaxSelectionIndex();
        // Walking from the highest index down keeps the indexes still to be visited from shifting
        // as rows are removed.
        for( int k = lastSelected; k >= firstSelected; k-- )
        {
            if( listselectionmodel.isSelectedIndex( k ) )
            {
                String displayName = (String)clauseTableModel.getValueAt( k, 1 );
                updatedValues.remove( displayName );
                clauseTableModel.removeRow( k );
            }
        }

        // The row after the removed one is selected if it exists, otherwise the new last row; for
        // example, removing row 4 of 5 leaves 4 rows, so rowToSelect drops from 4 to 3, and
        // removing the only row leaves -1 and nothing is selected.
        int rowToSelect = lastSelected;
        int rowCount = clauseTableModel.getRowCount();
        if( rowToSelect >= rowCount )
        {
            rowToSelect = rowCount - 1;
        }
        if( rowToSelect >= 0 && rowToSelect < rowCount )
        {
            listselectionmodel.setSelectionInterval( rowToSelect, rowToSelect );
            clauseTable.scrollRectToVisible( clauseTable.getCellRect( rowToSelect, 0, true ) );
        }
        validateButtons( false );
    }

    public void loadTable( String[] values )
    {
        // Rows and their keys are cleared before the empty check, so null or empty input leaves an
        // empty table.
        for( int i = clauseTableModel.getRowCount() - 1; i >= 0; i-- )
        {
            clauseTableModel.removeRow( i );
        }
        updatedValues.clear();
        if( values == null || values.length == 0 )
        {
            return;
        }
        // Occurrence types are loaded once before the loop; if loading fails, types stays null and
        // occurrence values show their internal name instead.
        DisplayTypeInfo types[] = null;
        try
        {
            types = TCUtilities.loadOccurrenceTypes( session, null );
        }
        catch( TCException e )
        {
        	logger.error( e.getClass().getName(), e );
        }
        String as1[] = values;
        int valueCount = values.length;
        for( int k = 0; k < valueCount; k++ )
        {
            String value = as1[k];
            if( value == null || value.toString().length() == 0 )
            {
                continue;
            }

            String displayTypeName = null;
            try
            {
                // names[0] is the structure key and names[1] the internal type name.
                String names[] = parsingPreference( value );
                // "occurrence" is matched case-insensitively and resolved against the preloaded
                // list; any other structure key is resolved through the session's type component.
                if( names[0].equalsIgnoreCase( "occurrence" ) )
                {
                    if( types != null )
                    {
                        for( int i1 = 0; i1 < types.length; i1++ )
                        {
                            if( types[i1].getTypeName().equals( names[1] ) )
                            {
                                displayTypeName = types[i1].getDisplayTypeName();
                                break;
                            }
                        }

                    }
                }
                else
                {
                    try
                    {
                        displayTypeName = session.getTypeComponent( names[1] ).getDisplayTypeName();
                    }
                    catch( Exception e )
                    {
                    	logger.error( e.getClass().getName(), e );
                    }
                }
                if( displayTypeName == null )
                {
                    // When no display name was found, the internal name is shown and used as the
                    // map key.
                    displayTypeName = names[1];
                }
                // Entry takes the internal name first and the structure key second.
                updatedValues.put( displayTypeName, new Entry( names[1], names[0] ) );
                clauseTableModel.addRow( new String[] {r.getString( names[0]), displayTypeName} );
            }
            catch( Exception e )
            {
            	// A failure in one value is logged and the loop moves on, so only that value is
            	// left without a row.
            	logger.error( e.getClass().getName(), e );
            }
        }

    }

    /**
     * Splits on ":" into at most two slots; StringTokenizer skips empty tokens, so "A::B" gives A
     * and B, and a single token leaves slot 1 null. A third token overflows the array and throws,
     * which the per-value catch in loadTable logs.
     */
    private String[] parsingPreference( String pref )
        throws Exception
    {
        String nameValue[] = new String[2];
        StringTokenizer tokenizer = new StringTokenizer( pref, ":" );
        int j = 0;
        while( tokenizer.hasMoreTokens() )
        {
            nameValue[j] = tokenizer.nextToken();
            j++;
        }
        return nameValue;
    }

    /**
     * Rebuilds each preference value as "structType:internalName" from the stored Entry. Rows
     * whose column 1 text is empty are skipped, and the array is cut by the number skipped. For
     * example, 3 rows with one empty give filledCount = 2, so 1 slot is dropped and the result has length 2.
     */
    public String[] getTableData()
    {
        int rowCount = clauseTableModel.getRowCount();
        String preferenceValues[] = new String[rowCount];
        int filledCount = 0;
        for( int j = 0; j < rowCount; j++ )
        {
            // The column 1 text is the key into updatedValues.
            String type = clauseTableModel.getValueAt( j, 1 ).toString();
            if( !"".equals( type ) )
            {
                Entry entry = updatedValues.get( type );
                // The output has the same form that parsingPreference reads, so feeding
                // getTableData output back into loadTable restores the rows; an Entry with
                // structTypeName Plant and internalName T yields "Plant:T".
                preferenceValues[filledCount++] = entry.structTypeName + ":" + entry.internalName;
            }
        }
        // rowCount - filledCount is the number of trailing slots left unfilled.
        preferenceValues = shrinkArrayByLastTwo( preferenceValues, rowCount - filledCount );
        return preferenceValues;
    }

    /**
     * Keeps the first values.length - length elements and drops the trailing unfilled slots.
     */
    private String[] shrinkArrayByLastTwo( String values[], int length )
    {
        String shrunk[] = new String[values.length - length];
        System.arraycopy( values, 0, shrunk, 0, shrunk.length );
        return shrunk;
    }

    /**
     * Modal dialog in which choosing a structure type fills typeNameCombo with the display names
     * from loadTypesNames; OK passes the chosen display name and its internal name to the
     * enclosing panel's addClause.
     */
    class TypeNameSelectDialog extends AbstractAIFDialog
    {
        JComboBox parentTypeCombo;
        JComboBox typeNameCombo;
        JButton okButton;
        JButton cancelButton;
        /**
         * Structure key (Product, Plant or Occurrence) of the current parent choice; it starts as
         * an empty string, so the first real choice differs from it and triggers a load.
         */
        String selectedStructureType;
        /**
         * Maps display name to internal type name for the current structure type; each
         * loadTypesNames call clears and rebuilds it.
         */
        Hashtable<String,String> localizedNames;

        public TypeNameSelectDialog( Frame frame )
        {
            super( frame, true );
            selectedStructureType = "";
            localizedNames = new Hashtable<String, String>();
            initializeDialog();
        }

        private void initializeDialog()
        {
            Registry registry = Registry.getRegistry( this );
            setTitle( registry.getString( "addNewTypeDialog.TITLE" ) );
            JPanel jpanel = new JPanel( new VerticalLayout( 5, 2, 2, 2, 2 ) );
            jpanel.setOpaque( false );
            getContentPane().add( jpanel );
            getContentPane().setBackground( Color.WHITE );
            JPanel jpanel1 = new JPanel( new PropertyLayout() );
            jpanel1.setOpaque( false );
            JPanel jpanel2 = new JPanel( new ButtonLayout() );
            jpanel2.setOpaque( false );
            JLabel jlabel = new JLabel( registry.getString( "addNewTypeDialog.selectParentMsg" ) );
            // The combo shows registry text, and getStructureTypeName maps the chosen text back to
            // its structure key.
            String structureTypeNames[] = {
                registry.getString( "Product" ), registry.getString( "Plant" ), registry.getString( "Occurrence" )
            };
            parentTypeCombo = new JComboBox<String>( structureTypeNames );
            parentTypeCombo.setEditable( false );
            // With no parent selected, typeNameCombo stays empty and OK stays disabled; the item
            // listener is added afterwards, so this call fires nothing.
            parentTypeCombo.setSelectedIndex( -1 );
            JLabel label = new JLabel( registry.getString( "addNewTypeDialog.selectTypeMsg" ) );
            typeNameCombo = new JComboBox<String>();
            typeNameCombo.setEditable( false );
            jpanel1.add( "1.1.left.center.preferred.preferred", jlabel );
            jpanel1.add( "1.2.left.center.preferred.preferred", parentTypeCombo );
            jpanel1.add( "2.1.left.center.preferred.preferred", label );
            jpanel1.add( "2.2.left.center.preferred.preferred", typeNameCombo );
            okButton = new JButton( registry.getString( "ok" ) );
            jpanel2.add( okButton );
            cancelButton = new JButton( registry.getString( "cancel" ) );
            jpanel2.add( cancelButton );
            jpanel.add( "unbound", jpanel1 );
            jpanel.add( "bottom.nobind.right.top", jpanel2 );
            jpanel.add( "bottom.bind", new Separator() );
            parentTypeCombo.addItemListener( new ItemListener() {
                public void itemStateChanged( ItemEvent itemevent )
                {
                    String selectedText = (String)parentTypeCombo.getSelectedItem();
                    String structureType = getStructureTypeName( selectedText );
                    // One change of choice can deliver more than one item event; the comparison
                    // with selectedStructureType makes the repeat return early instead of
                    // reloading.
                    if( selectedStructureType == null || selectedStructureType.equals( structureType ) )
                    {
                        return;
                    }
                    selectedStructureType = structureType;
                    // Old type names are removed before the list for the new structure type is
                    // added.
                    for( int i = typeNameCombo.getItemCount() - 1; i >= 0; i-- )
                    {
                        typeNameCombo.removeItemAt( i );
                    }
                    loadTypesNames( selectedStructureType );
                    if( "Occurrence".equals( selectedStructureType ) )
                    {
                        label.setText( registry.getString( "addNewTypeDialog.selectOccMsg" ) );
                    }
                    else
                    {
                        label.setText( registry.getString( "addNewTypeDialog.selectTypeMsg" ) );
                    }
                    // Items follow the Hashtable's key order, not a sorted order; the first item
                    // is preselected so validateButton can enable OK.
                    if( !localizedNames.isEmpty() )
                    {
                        for( String key : localizedNames.keySet() )
                        {
                            typeNameCombo.addItem( key );
                        }
                        typeNameCombo.setSelectedIndex( 0 );
                    }
                    validateButton();
                    pack();
                    validate();
                    repaint();
                }
            } );
            okButton.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent actionevent )
                {
                	// The internal name is looked up by the selected display name, so no row is
                	// added when nothing is selected; the dialog is disposed in every case.
                	String structName = selectedStructureType;
                	String endValue = (String)typeNameCombo.getSelectedItem();
                	String internalName = localizedNames.get(endValue);
                	if( selectedStructureType != null && internalName != null )
                    {
                    	addClause( endValue, new Entry(internalName,structName ) );
                    }
                    disposeDialog();
                }
            } );
            cancelButton.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent actionevent )
                {
                    disposeDialog();
                }
            } );
            validateButton();
            pack();
            validate();
            // Positions the dialog relative to the screen using the given factors.
            centerToScreen( 1.3D, 1.0D );
        }

        /**
         * Fills localizedNames for one structure key: Product uses the subtypes of Item minus the
         * types in the exclusion preference, Plant uses the subtypes of MEWorkarea, and Occurrence
         * uses the session's occurrence types. Any other key leaves the map empty. When two types
         * share a display name, the later one replaces the earlier one.
         */
        private void loadTypesNames( String structureType )
        {
            localizedNames.clear();
            try
            {
                if( "Product".equals( structureType ) )
                {

                    DataManagement.SubTypeNamesInput[] thisSubTypeArray = new DataManagement.SubTypeNamesInput[ 1 ];
                    thisSubTypeArray[0] = new DataManagement.SubTypeNamesInput();
                    thisSubTypeArray[0].typeName = "Item";
                    thisSubTypeArray[0].contextName = "subtypes";
                    thisSubTypeArray[0].exclusionPreference = MEBLANK_EXCLUDETYPES;
                    List<DisplayTypeInfo> childSubtypeNames =  TCUtilities.getSubTypeNamesWithDisplayInfo(thisSubTypeArray);

                    if(childSubtypeNames != null)
                    {
                        for( DisplayTypeInfo typeInfo: childSubtypeNames )
                        {
                            localizedNames.put(typeInfo.getDisplayTypeName(),typeInfo.getTypeName());
                        }
                    }
                }
                else if( "Plant".equals( structureType ) )
                {
                	List<DisplayTypeInfo> subtypeNames = TCUtilities.getSubTypeNamesWithDisplayInfo("MEWorkarea");
                	if(subtypeNames != null)
                	{
                		for(DisplayTypeInfo typeInfo : subtypeNames)
                		{
                			localizedNames.put(typeInfo.getDisplayTypeName(),typeInfo.getTypeName());
                		}
                	}
                }
                else if( "Occurrence".equals( structureType ) )
                {
                    DisplayTypeInfo typeinfo[] = TCUtilities.loadOccurrenceTypes( session, null );
                    if( typeinfo != null )
                    {
                        DisplayTypeInfo aDisplayTypeInfo[] = typeinfo;
                        int typeCount = typeinfo.length;
                        for( int i = 0; i < typeCount; i++ )
                        {
                            DisplayTypeInfo dispInfo = aDisplayTypeInfo[i];
                            localizedNames.put( dispInfo.getDisplayTypeName(), dispInfo.getTypeName());
                        }
                    }
                    
                }
            }
            catch( TCException e )
            {
            	// A TCException is logged, and any names already added stay in the map.
            	logger.error( e.getClass().getName(), e );
            }
        }

        /**
         * Reverses the combo labels using the panel's registry r; text that matches none of the
         * three labels gives an empty string.
         */
        private String getStructureTypeName( String comboText )
        {
            if( (r.getString( "Product" )).equals( comboText ) )
            {
                return "Product";
            }
            if( (r.getString( "Plant" )).equals( comboText ) )
            {
                return "Plant";
            }
            if( (r.getString( "Occurrence" )).equals( comboText ) )
            {
                return "Occurrence";
            }
            else
            {
                return "";
            }
        }

        /**
         * OK is enabled only when both combos have a selection; it is checked at setup and after
         * each parent change.
         */
        private void validateButton()
        {
            boolean bothSelected = parentTypeCombo.getSelectedIndex() > -1 && typeNameCombo.getSelectedIndex() > -1;
            okButton.setEnabled( bothSelected );
        }

    }
    /**
     * Pairs an internal type name with its structure key; the constructor takes the type name
     * first.
     */
    private static class Entry
    {
        public String internalName;
        public String structTypeName;

        public Entry( String typeName, String structureType )
        {
            internalName = typeName;
            structTypeName = structureType;
        }
    }
}
