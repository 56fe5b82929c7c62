/*
 * Backs a table of a schedule's members, where each row is a MembershipEntry shown as member,
 * privilege name, optional rate and currency, and a calendar button. The constructor reads the
 * privilege names from the ScheduleMember member_priv list of values. It then builds the columns,
 * with their editors and the calendar renderer, into a DefaultTableColumnModel that callers fetch
 * with getColumnModel. Rows sit in one array that setRows replaces whole, and addRow and removeRow
 * both rebuild that array and pass it to setRows. Edits come back through setValueAt, which writes
 * into the entry and fires a row update; the editors' Escape handling uses the table passed to
 * setTable.
 */
package com.teamcenter.rac.schedule.commands.schedulemembership;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.util.CurrencyFormatter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class MemberTableModel extends AbstractTableModel {
	
	private static final Logger logger = Logger.getLogger(MemberTableModel.class);
	
	/**
	 * Registry for this class; the messages, role names, calendar header and calendar icon all
	 * come from it.
	 */
	Registry registry = Registry.getRegistry(this);
	
    /**
     * Privilege display names, indexed by the privilege number stored in each entry. initRoleNames
     * fills it and keeps at most iPrivilegeToDisplay names.
     */
    private String[] prevNames;
    private boolean editable = false;
    /**
     * Model column indexes. getValueAt, isCellEditable and setValueAt switch on these, not on view
     * positions.
     */
    private static final int MEMBER_COLUMN = 0;
    private static final int ROLE_COLUMN = 1;
    private static final int RATE_COLUMN = 2;
    private static final int CURRENCY_COLUMN = 3;
    private static final int CAL_COLUMN = 4;
    private String memberCalendar = registry.getString("column.Calendar");
    private String NA_STRING = registry.getString("NA_STRING");
    /**
     * Row storage. setRows packs entries at the front, so slots past rowCount can be null.
     */
    private MembershipEntry[] dataArray = null;
    private Vector allColumnVec = new Vector(4);
    /**
     * Counts the columns added by initColumns: five with cost columns, three without.
     */
    private int columnCount = 0;
    private DefaultTableColumnModel columnModel = new DefaultTableColumnModel();
    protected int rowCount = 0;
    /**
     * Upper bound on how many privilege names are kept from the list of values.
     */
    private int iPrivilegeToDisplay = 3;
    private TCComponent schedule = null;
    private DisplayNameCache nameCache;
    protected Vector componentData;
    private JTable table;

    /**
     * initRoleNames must run before initColumns, because the role editor built there copies
     * prevNames into its combo box only once, at construction.
     */
    MemberTableModel( boolean showCostColumns, boolean editable, TCComponent schedule, DisplayNameCache nameCache ){
        this.editable = editable;
        this.schedule = schedule;
        this.nameCache = nameCache;
        this.componentData = new Vector( 5, 5 );
        initRoleNames( schedule.getSession() );
        initColumns( showCostColumns );
    }

    public synchronized int getColumnCount(){
        return columnCount;
    }

    public synchronized int getRowCount(){
        return rowCount;
    }

    /**
     * Returns NA_STRING when there is no data or the row slot is empty. Otherwise each column's
     * value is derived from the entry as below.
     */
    public synchronized Object getValueAt( int row, int col ){
        Object val = "NA_STRING";
        if ( dataArray == null )
            return NA_STRING;
        if (dataArray[row] == null) 
            return NA_STRING;
        switch ( col ) {
            case CAL_COLUMN:
                break;

            case MEMBER_COLUMN: {
                val = dataArray[row].getMember();
                break;
            }

            case ROLE_COLUMN:{
                // Discipline and role members show NA_STRING instead of a privilege name.
                if ( dataArray[row].getMember() instanceof TCComponentDiscipline ){
                    val = NA_STRING;
                }
                else if(dataArray[row].getMember() instanceof TCComponentRole)
                {
                	val = NA_STRING;
                }
                else{
                    // The stored privilege is used directly as an index, so it has to lie within
                    // prevNames, which means 0 to 2 at most.
                    val = prevNames[ dataArray[row].getPrivilege() ];
                }
                break;
            }

            case RATE_COLUMN:{
                if (dataArray[row].getMemberRate() == null ){
                    // With no rate, the cell shows zero formatted as USD, whatever the entry's
                    // currency.
                    val = CurrencyFormatter.format(0.00, "USD");
                }
                else{
                    val = CurrencyFormatter.format(dataArray[row].getMemberRate(), dataArray[row].getCurrency());
                }
                break;
            }

            case CURRENCY_COLUMN: {
                if (dataArray[row].getMemberRate() == null ){
                    // The currency cell stays blank while the entry has no rate.
                    val = " ";
                }
                else{
                    val = dataArray[row].getCurrency();
                }
                break;
            }

        }
        return val;
    }

    private void initColumns( boolean showCostColumns ){

        TableColumn col = new TableColumn( MEMBER_COLUMN );
        col.setHeaderValue( nameCache.getAttrDisplayName( ClassType.SCH_MEMBER, "resource_tag" ) );
        col.setPreferredWidth( 150 );
        allColumnVec.addElement( col );


        col = new TableColumn( ROLE_COLUMN );
        col.setHeaderValue( nameCache.getAttrDisplayName( ClassType.SCH_MEMBER, "member_priv" ) );
        // The role editor's choices are fixed here from prevNames.
        col.setCellEditor( new RoleCellEditor( new JComboBox() ) );
        col.setPreferredWidth( 120 );
        allColumnVec.addElement( col );

        if ( showCostColumns ){
            col = new TableColumn( RATE_COLUMN );
            col.setHeaderValue( nameCache.getAttrDisplayName( ClassType.SCH_MEMBER, "costvalue_form_tag" ) );
            col.setPreferredWidth( 60 );
            allColumnVec.addElement( col );

            col = new TableColumn( CURRENCY_COLUMN );
            col.setHeaderValue( nameCache.getAttrDisplayName( ClassType.COST_VALUE, "currency" ) );
            col.setCellEditor( new CurrencyCellEditor( new JComboBox() ) );

            col.setPreferredWidth( 100 );
            allColumnVec.addElement( col );
        }

        // Without cost columns, the calendar column takes model index RATE_COLUMN, so model
        // lookups for it run through the rate cases. Its renderer does not read the value.
        if(showCostColumns)
        	col = new TableColumn( CAL_COLUMN );
        else
        	col = new TableColumn( RATE_COLUMN );
        col.setHeaderValue( memberCalendar );
        col.setPreferredWidth( 60 );

        col.setCellRenderer( new ScheduleMemberColumnRenderer() );
        allColumnVec.addElement( col );


        // Columns go into the column model in the order they were added, and columnCount ends at
        // the number added.
        for ( int i = 0; i < allColumnVec.size(); i++ ){
            Object tableColumn = allColumnVec.elementAt( i );
            columnModel.addColumn( (TableColumn) tableColumn );
            columnCount++;
        }
    }

    /**
     * Returns null when no rows are set or the row is past the array; slots past rowCount are null
     * too.
     */
    public synchronized Object getObjectAtRow( int row ){
        if ( dataArray == null )
            return null;
        if ( row >= dataArray.length )
            return null;
        return dataArray[row];
    }


    /**
     * Adds row data to table
     * 
     * @param data
     */
    public void addRow( MembershipEntry data ){
        // Copies the current rows into an array one longer and appends data at the end. For
        // example, two rows give a new length of three, with data at index 2. With no rows yet, it
        // starts from size zero.
        int size = 0;
        Object[] rows = getRows();
        if ( rows != null ) size = rows.length;

        Object[] newRows = new Object[ size + 1 ];
        for ( int i = size; i-- > 0; )
            newRows[i] = rows[i];

        newRows[size] = data;

        setRows( newRows );
    }

    public void removeRow( int row ){
        // Builds an array one shorter, shifting the rows after the removed index down by one. For
        // example, with four rows and row 1 removed, row 0 stays and rows 2 and 3 move to indexes
        // 1 and 2.
        Object[] rows = getRows();
        int size = rows.length;
        Object[] newRows = new Object[ size - 1 ];

        for ( int i = size - 1; i > row; i-- ){
            newRows[i - 1] = rows[i];
        }
        for ( int i = row - 1; i >= 0; i-- ){
            newRows[i] = rows[i];
        }

        setRows( newRows );
    }

    public synchronized void setRows( Object[] rows ){
        // Replaces all rows at once. A null array clears the model without firing an event.
        if ( rows == null ){
            rowCount = 0;
            dataArray = null;
            return;
        }
        int index = 0;
        dataArray = null;
        dataArray = new MembershipEntry[rows.length];
        // Elements that are not MembershipEntry objects are skipped and the rest are packed at the
        // front, so rowCount can be lower than rows.length. For example, three rows with one
        // string among them give a rowCount of 2 and a null third slot.
        for ( int i = 0; i < rows.length; i++ )
            if ( rows[i] instanceof MembershipEntry ){
                MembershipEntry data = (MembershipEntry) rows[i];
                dataArray[index] = data;
                index++;
            }
        rowCount = index;
        // Rows-inserted fires over the whole range even when rows are replaced, so listeners treat
        // every row as new.
        fireTableRowsInserted( 0, rowCount - 1 );
    }

    public synchronized Object[] getRows(){
        // Returns the internal array itself, so changes made through it bypass the event that
        // setRows fires.
        return dataArray;
    }

    public String getColumnName( int col ){
        // Looks the header up by position in the column model.
        return (String) columnModel.getColumn(col).getHeaderValue();
    }

    public synchronized boolean isCellEditable( int row, int col ){
        // A read-only model refuses every edit before any row is read.
        if ( !editable ){
            return false;
        }
        boolean result = true;
        boolean isUser = ( dataArray[row].getMember() instanceof TCComponentUser );
        boolean isDiscipline = ( dataArray[row].getMember() instanceof TCComponentDiscipline );
        boolean isGroup = ( dataArray[row].getMember() instanceof TCComponentGroup );
        boolean isRole = ( dataArray[row].getMember() instanceof TCComponentRole );		
       
        boolean isResourcePool = (dataArray[row].getMember() instanceof TCComponentResourcePool);
        // These are the five member types allowed to edit rate and currency.
        boolean isSchedMemberTypes = isUser || isGroup || isDiscipline||isRole||isResourcePool;
       
        // Member and calendar cells never edit; the role cell edits for all members except
        // disciplines and roles.
        switch ( col ) {
            case MEMBER_COLUMN:{
                result = false;
                break;
            }
            case ROLE_COLUMN: {
                result = !isDiscipline&&!isRole;
                break;
            }
            case RATE_COLUMN:
            case CURRENCY_COLUMN: {
                result = isSchedMemberTypes;
                break;
            }
            case CAL_COLUMN: {
                result = false;
                break;
            }
        }
        return result;
    }
    public synchronized void setValueAt( Object value, int row, int col ){
        // Each handled column writes into the entry and then fires one update for this row. Other
        // columns return with no event, and any exception is logged instead of thrown.
        MembershipEntry data = ( dataArray[row] );
        try{
            switch ( col ) {

                case ROLE_COLUMN: {
                    String strValue = ( (String) value );
                    TCComponent owner = schedule.getTCProperty( "owning_user" ).getReferenceValue();
                    // The schedule's owning user must keep the third privilege name. Any other
                    // choice posts a message and returns before the entry or the table changes.
                    if ( data.getMember().equals( owner ) && !strValue.equals( prevNames[2] ) ){
                        MessageBox.post( registry.getString( "role_error.MSG" ),
                                         registry.getString( "role_error.TITLE" ),
                                         1 );
                        return;
                    }

                    // Maps the chosen name back to its index. A name that matches none leaves the
                    // privilege unchanged, though the row update still fires.
                    if ( strValue.equals( prevNames[0] ) ){
                        data.setPrivilege( 0 );
                    }
                    else if ( strValue.equals( prevNames[1] ) ){
                        data.setPrivilege( 1 );
                    }
                    else if ( strValue.equals( prevNames[2] ) ){
                        data.setPrivilege( 2 );
                    }
                    break;
                }

                case RATE_COLUMN: {
                    String strValue = (String) value;
                    // A leading asterisk is dropped before parsing; for example, "*12.50" parses
                    // as 12.50.
                    if ( strValue != null && strValue.startsWith( "*" ) ) strValue = strValue.substring( 1 );
                    if ( strValue == null || strValue.trim().length() == 0 ){
                        // A blank rate restores the entry's default currency and rate and clears
                        // the overridden flag.
                        data.setCurrency( data.getDefCurrency() );
                        data.setMemberRate( data.getDefBdRate() );
                        data.setOverridden( false );
                    }
                    else{
                        try{
                            // The rate is parsed in the entry's current currency. On
                            // ParseException, a message shows the raw value and the entry keeps
                            // its old rate.
                            data.setMemberRate( CurrencyFormatter.parse( strValue, data.getCurrency() ) );
                            data.setOverridden( true );
                        }
                        catch ( ParseException ex ){
                            MessageBox.post( MessageFormat.format( registry.getString( "rate_error.MSG" ), value ),
                                             registry.getString( "rate_error.TITLE" ) ,
                                             1 );
                        }
                    }
                    break;
                }

                case CURRENCY_COLUMN: {
                    String strValue = (String) value;
                    // Stores the chosen currency text as given, without reformatting the rate.
                    data.setCurrency( strValue );
                    break;
                }

                default:
                    return;
            }

            fireTableChanged( new TableModelEvent( this, row ) );
        }catch ( Exception e ){

            logger.error("Exception", e);
        }
    }
    private void initRoleNames( TCSession session ){
        try{
            // Privilege names come from the display descriptions of the ScheduleMember member_priv
            // list of values, and registry defaults fill any gaps.
            TCComponentListOfValues lovComp = session.getTypeComponent( "ScheduleMember" )
                    .getPropertyDescriptor( "member_priv" ).getLOV();
  
            // If lovComp is null, use default 'prevname'. 
            if (lovComp == null) {
                prevNames = new String[] { registry.getString( "role.Observer" ),
                        registry.getString( "role.Participant" ),
                        registry.getString( "role.Coordinator" ),
                };
            } else {
            
                String[] dispDescs = lovComp.getListOfValues().getDispDescription();
           
                if ( dispDescs != null && dispDescs.length != 0 ){
                    String[] defaultName = {    registry.getString( "role.Observer" ),
                            registry.getString( "role.Participant" ),
                            registry.getString( "role.Coordinator" )
                    };
                    int length = dispDescs.length;
                    // With fewer than three descriptions, the rest come from the defaults. For
                    // example, two descriptions give those two followed by the default coordinator
                    // name.
                    if ( length < defaultName.length ){
                        prevNames = new String[defaultName.length];
                        for ( int i = 0; i < length; i++ )
                            prevNames[i] = dispDescs[i];
                        for(int i=length;i<defaultName.length;i++)
                            prevNames[i] = defaultName[i];
                    }
                    else{
                        // With three or more, a blank or null entry takes the default at that
                        // index, or an empty string past the third.
                        prevNames = dispDescs;
                        for ( int i = 0, nn=prevNames.length; i < nn; i++ ){
                            String prevName = prevNames[i];
                            if ( prevName==null||prevName.trim().length()==0 ){
                                if ( i < defaultName.length )
                                    prevNames[i] = defaultName[i];
                                else
                                    prevNames[i] = "";
                            }
                        }
                    }
                }
                else{
                    prevNames = new String[] {  registry.getString( "role.Observer" ),
                            registry.getString( "role.Participant" ),
                            registry.getString( "role.Coordinator" ),
                    };
                }
            }
            // Keeps only the first three names; for example, five descriptions are cut to the
            // first three.
            if ( prevNames.length > iPrivilegeToDisplay ){
                String[] validNames = new String[iPrivilegeToDisplay];
                for ( int i = 0; i < iPrivilegeToDisplay; i++ )
                    validNames[i] = prevNames[i];
                prevNames = validNames;
            }
        }catch ( TCException e1 ){
            // Any TCException during the lookup falls back to the three registry defaults.
            prevNames = new String[] {  registry.getString( "role.Observer" ),
                    registry.getString( "role.Participant" ),
                    registry.getString( "role.Coordinator" ),
            };
        }
    }

    public TableColumnModel getColumnModel()
    {
        return columnModel;
    }

    public int getRowIndex( MembershipEntry data )
    {
        // Returns the first index whose entry equals data by equals, or -1 when none does or no
        // rows are set.
        int row = -1;

        synchronized ( this ) {
            if ( dataArray != null )
            {
            	for ( int i = 0; i < dataArray.length; i++ )
                {
            		if ( data.equals(dataArray[i]) )
                    {
                        row = i;
                        break;
                    }
                }
            }
        }

        return row;
    }
    
    public void setTable(JTable table_in)
    {
    	// Both cell editors cancel editing through this table when Escape is pressed.
    	table = table_in;
    }
    
    
    static protected  TCSession getTCSession() 
    {
        // Gets the session from the plug-in's session service. On any exception it logs the error
        // and returns null.
        TCSession session = null;
        try {
            session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }
        catch (Exception e) {
        	logger.error(e.getClass().getName(), e);
        }
        return session;
    }


    /**
     * Combo editor for the role column. Its choices are copied from prevNames once, when the
     * editor is built.
     */
    class RoleCellEditor extends DefaultCellEditor
    {
        private JComboBox typeCB;
        public RoleCellEditor(JComboBox comboBox_in)
        {
            super(comboBox_in);
            typeCB = (JComboBox) this.editorComponent;

            String[] columnName = prevNames;
            for (int i = 0; i < columnName.length; i++)
                typeCB.addItem(columnName[i]);

            // Editing starts on a single click, and Escape cancels it through the table given to
            // setTable.
            clickCountToStart = 1;
            typeCB.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    int keycode= e.getKeyCode();
                    if( keycode == KeyEvent.VK_ESCAPE )
                    	table.editingCanceled( new ChangeEvent(""));
                }
            });
        }

        public Component getTableCellEditorComponent(JTable table_in, Object value_in, boolean isSelected, int row, int column)
        { 
            // Preselects the current name and selects the edited row before handing back the
            // combo.
            typeCB.setSelectedItem(value_in);
            if ( row >= 0 )
                table_in.setRowSelectionInterval( row, row );
            return super.getTableCellEditorComponent( table_in, value_in, isSelected, row, column );
        }      
    }
    
    /**
     * Combo editor for the currency column, filled from the CostValue currency list of values.
     */
    class CurrencyCellEditor
	    extends DefaultCellEditor
	{
	    private JComboBox currencyCB;
	
	    public CurrencyCellEditor(JComboBox comboBox_in)
	    {
	        super(comboBox_in);
	        currencyCB = (JComboBox) this.editorComponent;
	
	        // Holds a single empty choice when there is no session or the lookup throws
	        // TCException.
	        String currency[] ={""};
	       
	        try
	        {
	        	
	            TCSession session = getTCSession();
	            if (session != null)
	            {
	            	TCComponentListOfValues lov = session.getTypeComponent( "CostValue" ).getPropertyDescriptor( "currency" ).getLOV();
	            	ListOfValuesInfo info =lov.getListOfValues( true );
	                currency = info.getStringListOfValues();
	            }
	        }
	        catch (TCException e)
	        {
	            e.printStackTrace();
	        }
	        if(currency != null)
		        for (int i = 0; i < currency.length; i++)
		            currencyCB.addItem(currency[i]);
	
	        clickCountToStart = 1;
	        currencyCB.addKeyListener(new KeyAdapter()
	        {
	            public void keyPressed(KeyEvent e)
	            {
	            	 int keycode= e.getKeyCode();
	                 // Escape cancels editing only once setTable has supplied a table.
	                 if( keycode == KeyEvent.VK_ESCAPE && table != null)
	                 	table.editingCanceled( new ChangeEvent(""));
	            }
	        });
	    }
	
	    public Component getTableCellEditorComponent(JTable table_in, Object value_in, boolean isSelected, int row, int column)
	    {
	        currencyCB.setSelectedItem(value_in);
	        if ( row >= 0 )
	            table_in.setRowSelectionInterval( row, row );
	        return super.getTableCellEditorComponent( table_in, value_in, isSelected, row, column );
	    }
	
	}
  
    /**
     * Selects all the text when focus arrives, so typing replaces the old value.
     */
    public static class FocusTextField extends JTextField {
        protected void processFocusEvent(FocusEvent e) {
            if (e.getID() == FocusEvent.FOCUS_GAINED) this.selectAll();
            super.processFocusEvent(e);
        }
    }
    
    /**
     * Paints the calendar column with one shared button. The button is enabled only for rows whose
     * entry has an original component and a TCComponentUser member.
     */
    private class ScheduleMemberColumnRenderer extends JPanel implements TableCellRenderer
    {

        JButton calendarButton;
        public ScheduleMemberColumnRenderer()
        {
        	super(new BorderLayout());
        	 calendarButton = new JButton(registry.getImageIcon("scheduleCalendarAction.ICON"));
        	 calendarButton.setMargin(new Insets(0,0,0,0));
        	 calendarButton.addActionListener(new ActionListener()
        	 {

				public void actionPerformed(ActionEvent e) {
				}
        		 
        	 });
        	add(calendarButton, BorderLayout.CENTER);
        }
       
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			MemberTableModel memberTableModel = (MemberTableModel) table.getModel();
			MembershipEntry objectAtRow = (MembershipEntry)memberTableModel.getObjectAtRow(row);
			// Every branch sets the enabled state, because the same button is reused for all rows.
			if(objectAtRow == null){
				calendarButton.setEnabled(false);
			}
			if(objectAtRow != null && objectAtRow.getOrignalComp() == null){
				calendarButton.setEnabled(false);
			}else if(objectAtRow != null){
				TCComponent member = objectAtRow.getMember();
				if(member != null && member instanceof TCComponentUser ){
					calendarButton.setEnabled(true);
				} else{
					calendarButton.setEnabled(false);
				}
			}
			return this;
		}

    }
    
    
}
