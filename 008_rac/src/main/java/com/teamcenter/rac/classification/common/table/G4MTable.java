package com.teamcenter.rac.classification.common.table;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MDataPane;
import com.teamcenter.rac.classification.common.actions.G4MCopyTCComponentAction;
import com.teamcenter.rac.classification.common.commands.G4MExportTranslationsHandler;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.TCDnDAdapter;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSAttributeNumericValNUnit;
import com.teamcenter.rac.kernel.ics.ICSBaseObject;
import com.teamcenter.rac.kernel.ics.ICSDecimalFormat;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSOptimizeUnitDisplay;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSQueryDetails;
import com.teamcenter.rac.kernel.ics.ICSTableICOWrapper;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinitions;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.iPopupMenu;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Image;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;

public class G4MTable extends JTable implements ISelectionProvider, InterfaceTCDnD
{
    private G4MTablePane m_tablePane;
    private G4MTableModel m_tableModel;
    private G4MTableSorter m_tableSorter;
    private G4MTableRenderer m_tableRenderer;
    private ICSApplicationObject m_icsAppObject; // For getting the cursor and searchresults.
    private AbstractG4MContext m_context;
    private Registry m_registry;
    private TCClassificationService m_icsService; // the icService.
    private ICSView m_icsView; // To get the class system units.
    private final IC_SelectionHelper m_selectionHelper = new IC_SelectionHelper();
    private PropertyChangeSupport m_propSup;
   
    private String m_classIdOfCurrentIco;
    private boolean m_isIcoInSameClass;
    private int m_nextPageSize;
    private int m_loadedICOFromServerCount;
    private int m_icosNotLoadable;
    private int m_allICOCount; // Because if a ico was loaded from server, then this counts only loaded, not all icos of classificationservice.
    private int m_icoLoadedInTableCount;
    private G4MTableUI m_tableUI;

    private ICSTableICOWrapper[] m_icoWrapper;

    private Vector<ICSTableICOWrapper> m_allTableIcos = new Vector<ICSTableICOWrapper>();
    private JMenuItem m_copyMenuItem;
    private JMenuItem m_appendToCopyMenuItem;
    private boolean m_doValueChanged = true;


    private static final Logger logger = Logger.getLogger( G4MTable.class );

    static {
        // When the "G4M" debug switch is on, this class logs at debug level even if the logger
        // configuration is higher.
        if ( Debug.isOn( "G4M" ) ) {
            if ( !logger.isDebugEnabled() ) {
                logger.setLevel( Level.DEBUG );
            }
        }
    }

    public G4MTable()
    {
    }

    public G4MTable( AbstractG4MContext context, ICSView view, G4MTablePane tablePane )
    {
        m_tableUI = new G4MTableUI();

        setUI( m_tableUI );

        m_tablePane = tablePane;

        m_context = context;

        m_registry = Registry.getRegistry( "com.teamcenter.rac.classification.common.common" ); //$NON-NLS-1$
        m_icsAppObject = m_context.getICSApplicationObject();
        m_icsService = m_context.getClassificationService();
        m_icsView = view;

        // Row numbers restart for each new table. Those numbers end up in the hidden row number
        // column.
        ICSTableICOWrapper.resetRowNumberCount();

        m_tableModel = new G4MTableModel( m_context, m_icsView );
        m_tableRenderer = new G4MTableRenderer( this, m_registry );

        m_tableSorter = new G4MTableSorter( this, m_tableModel, m_tableRenderer, m_allTableIcos );

        m_propSup = new PropertyChangeSupport( this );

        initialize();
    }

    public void initialize()
    {
        addChangeListener( m_tablePane );

        // Auto-create must be off before setModel. Otherwise setModel would rebuild the columns
        // from the model and replace the column model set on the next lines.
        setAutoCreateColumnsFromModel( false );
        setModel( m_tableModel );
        setColumnModel( m_tableModel.getColumnModel() );


        setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        addMouseListenerToTableHeader();

        addDragAndDropSupport();

        m_tableRenderer.setColumnHeaderRenderer();

        setDefaultRenderer( Object.class, m_tableRenderer );

        // The starting total is the cursor count. addICOsToTable lowers it for ICOs that could not
        // be loaded.
        m_allICOCount = m_icsAppObject.getCursorCount();

        // The page size falls back to 5 when the registry has no value.
        m_nextPageSize = m_registry.getInt( "g4mTableNextPageSize.INT", 5 ); //$NON-NLS-1$
        m_loadedICOFromServerCount = 0;
        m_icoLoadedInTableCount = 0;
        m_classIdOfCurrentIco = null;

        m_isIcoInSameClass = true;

        // The first page is loaded by a queued operation, so rows arrive later. The sorter's index
        // array is sized for the full count right away.
        loadFirstICOPage();
        m_tableSorter.initializeObjectIndexes( m_allICOCount );

        addPopupMenu();

        getSelectionModel().addListSelectionListener( this );
    }

    private void addPopupMenu()
    {
        iPopupMenu menu = new iPopupMenu();
        m_copyMenuItem = new JMenuItem(
        m_registry.getString( "g4mCopy.NAME", "!!!Copy" ), m_registry.getImageIcon( "g4mCopy.ICON" ) ); //$NON-NLS-1$
        G4MCopyTCComponentAction action = new G4MCopyTCComponentAction( m_context, "g4mCopy", "" ); //$NON-NLS-1$ //$NON-NLS-2$
        m_copyMenuItem.addActionListener( action );

        m_appendToCopyMenuItem = new JMenuItem( m_registry.getString( "g4mCopyAppend.NAME", "!!!Append" ), m_registry.getImageIcon( //$NON-NLS-1$ 
        "g4mCopyAppend.ICON" ) ); //$NON-NLS-1$
        G4MCopyTCComponentAction action1 = new G4MCopyTCComponentAction( m_context, "g4mCopy", "append" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        m_appendToCopyMenuItem.addActionListener( action1 );

        menu.add( m_copyMenuItem );
        menu.add( m_appendToCopyMenuItem );

        setComponentPopupMenu( menu );
    }

    public void addDragAndDropSupport()
    {
        // Drag support is added only when the pane allows drag and drop. The drop handlers below
        // do nothing.
        if( m_tablePane.isDndAllowed() ) {
            TCDnDAdapter.addDragListener( this );
        }
    }

    public G4MTableModel getG4MTableModel()
    {
        return m_tableModel;
    }

    public G4MTablePane getG4MTablePane()
    {
        return m_tablePane;
    }

    /**
     * Sorts the table by the clicked column (except the first two columns) on a single left click on the header.
     */
    private void addMouseListenerToTableHeader()
    {

        MouseAdapter listMouseListener = new MouseAdapter() {
            @Override
            public void mouseClicked( MouseEvent e )
            {
                // The comparison is an equality, so the sort runs only for a plain left click. A
                // left click with any modifier key held is ignored. The column is converted to its
                // model index, so moving columns does not change which columns are excluded.
                if( e.getModifiers() == InputEvent.BUTTON1_MASK ) {
                    int cviewv = columnAtPoint( e.getPoint() );
                    int cmodel = convertColumnIndexToModel( cviewv );

                    if( ( e.getClickCount() == 1 ) && ( cmodel != 1 ) && ( cmodel != 0 ) ) {

                        if( ( m_tableSorter != null ) ) {
                            m_tableSorter.sort( cmodel, cviewv );
                        }
                    }
                }
            }
        };
        JTableHeader th = getTableHeader();
        th.addMouseListener( listMouseListener );
    }

    @Override
    public void changeSelection( int row, int column, boolean toggle, boolean extend )
    {
        // While the UI reports a drag, toggle and extend are forced on, so the drag does not reset
        // the existing selection.
        if( m_tableUI.performDrag() ) {  // UI helper
            super.changeSelection( row, column, true, true ); // mimic effect of ctrl+shift+left-click
        }
        else {
            super.changeSelection( row, column, toggle, extend ); // regular
        }
        // The old value -1 makes the event fire for any real row. A row of -1 equals the old value
        // and fires nothing.
        m_propSup.firePropertyChange( "ChangeRowSelection", -1, row );
        updateSelection();
    }

    public void addChangeListener( PropertyChangeListener listener )
    {
        m_propSup.addPropertyChangeListener( listener );
    }

    public void fireChange( int firstRow, int lastRow, int max )
    {
        // Builds the status text from the registry pattern. For example, 1, 10 and 23 give "1 to
        // 10 of 23".
        String startRowStr = ( ( Integer )firstRow ).toString();
        String endRowStr = ( ( Integer )lastRow ).toString();
        String allLoaded = ( ( Integer )max ).toString();

        Object oldValue = null;
        Object newValue = MessageFormat.format( m_registry.getString( "g4mG4MTableLoadedObjects", "!!!{0} to {1} of {2} " ), //$NON-NLS-1$
        new Object[] { startRowStr, endRowStr, allLoaded } );

        m_propSup.firePropertyChange( "ChangeLabel", oldValue, newValue ); //$NON-NLS-1$
    }

    public void fireNextPage()
    {
        // Old and new values differ so PropertyChangeSupport always delivers the event. Equal
        // values would be dropped.
        m_propSup.firePropertyChange( "NextPage", false, true ); //$NON-NLS-1$
    }

    public void fireLoadAll()
    {
        m_propSup.firePropertyChange( "LoadAll", false, true ); //$NON-NLS-1$
    }

    public void fireLoadFinished()
    {
        // The values go from true to false so the event is never dropped as unchanged.
        m_propSup.firePropertyChange( "LoadFinished", true, false ); //$NON-NLS-1$
    }

    public void fireTableComplete()
    {
        m_propSup.firePropertyChange( "TableComplete", true, false ); //$NON-NLS-1$
    }

    boolean cancelLoad( G4MTableLoadOperation operation )
    {
        boolean result = false;
        // Without an operation there is nothing to cancel, so loading continues.
        if ( operation == null ) {
            return result;
        }
        else {
            result = operation.isAbortRequested();
        }
        return result;
    }

    /**
     * Loads the first page through a queued session operation and posts the rows to the table when
     * it ends. When there are no uids, nothing is queued and no events are fired.
     */
    public void loadFirstICOPage()
    {
        final String[] icoUids = getICOUids( 0 );

        if( icoUids != null ) {
            AbstractAIFOperation op = new AbstractAIFOperation() {

                @Override
                public void executeOperation() throws TCException
                {
                    m_icoWrapper = m_icsService.loadICOs( icoUids, m_icsView.getClassID() );
                }
            };

            op.addOperationListener( new InterfaceAIFOperationExecutionListener() {

                
                public void startOperation( String s )
                {
                    // Clears the shared field so endOperation reads only the result of this load.
                    m_icoWrapper = null;
                }

                public void endOperation()
                {
                    // Copy the field into a final local because a later load can replace
                    // m_icoWrapper before the posted runnable runs.
                    final ICSTableICOWrapper[] finalIcoWrapper = m_icoWrapper;
                    m_loadedICOFromServerCount = m_icoWrapper.length;
                    // Uids the service returned no wrapper for count as not loadable. For example,
                    // 5 requested and 4 returned add 1. This keeps getICOUids from requesting them
                    // again.
                    m_icosNotLoadable = icoUids.length - m_icoWrapper.length;

                    Utilities.invokeLater( new Runnable() {
                        public void run()
                        {
                            // Resets the "loaded objects" label before the first rows arrive.
                            fireChange( 0, 0, 0 );
                            fireLoadFinished();
                            addICOsToTable( finalIcoWrapper );

                        }
                    } );
                }

                
                public void exceptionThrown( Exception e )
                {
                    e.printStackTrace();

                }

            } );
            m_context.getSession().queueOperation( op );
        }
    }

    /**
     * The server call runs on the calling thread, and table changes are posted with invokeLater.
     * If loadICOs throws, m_icoWrapper stays null, and addICOsToTable ignores a null array.
     */
    public void loadNextICOPage()
    {
        String[] icos = getICOUids( m_loadedICOFromServerCount + m_icosNotLoadable );

        if( icos != null ) {

            m_icoWrapper = null;

            try {
                m_icoWrapper = m_icsService.loadICOs( icos, m_icsView.getClassID() );
                m_loadedICOFromServerCount += m_icoWrapper.length;
                m_icosNotLoadable += icos.length - m_icoWrapper.length;
            }
            catch( TCException e ) {
                e.printStackTrace(); // $JL-EXC$
            }

            final ICSTableICOWrapper[] finalIcoWrapper = m_icoWrapper;

            Utilities.invokeLater( new Runnable() {
                public void run()
                {
                    fireLoadFinished();
                    addICOsToTable( finalIcoWrapper );
                }
            } );
        }
    }

    public void loadAllICOs( G4MTableLoadOperation operation )
    {

        // LoadAll is posted before any page is loaded, so listeners see it before the first rows
        // of this load.
        Utilities.invokeLater( new Runnable() {
            public void run()
            {
                fireLoadAll();
            }
        } );

        boolean stopLoadAllIcos = false;

        // Loading stops once loaded plus unloadable ICOs cover the whole search result. The cancel
        // flag is read before each page, so the page being read when cancel is seen is still
        // loaded and posted before the loop breaks.
        while( m_loadedICOFromServerCount + m_icosNotLoadable < ( m_icsAppObject.getSearchResult() ).length ) {
            String[] icos = getICOUids( m_loadedICOFromServerCount + m_icosNotLoadable );

            stopLoadAllIcos = cancelLoad( operation );

            try {
                if( icos != null ) {
                    m_icoWrapper = m_icsService.loadICOs( icos, m_icsView.getClassID() );

                    m_loadedICOFromServerCount += m_icoWrapper.length;
                    m_icosNotLoadable += icos.length - m_icoWrapper.length;
                }
            }
            catch( TCException e ) {
                e.printStackTrace(); // $JL-EXC$
                // A page that fails to load counts as not loadable, so the loop moves on.
                m_icoWrapper = null;
                m_icosNotLoadable += icos.length;
            }

            final ICSTableICOWrapper[] finalIcoWrapper = m_icoWrapper;
            final boolean stopLoadAll = stopLoadAllIcos;

            Utilities.invokeLater( new Runnable() {
                public void run()
                {
                    // LoadFinished is fired here only for the page on which loading was cancelled.
                    if( stopLoadAll ) {
                        fireLoadFinished();
                    }
                    addICOsToTable( finalIcoWrapper );
                }
            } );

            if( stopLoadAllIcos ) {
                break;
            }
        }
    }

    public void loadICOsToCursor()
    {

        int cursorPosition = m_icsAppObject.getCursorPosition();

        // Loads pages until the loaded and unloadable ICOs reach the current cursor position. Here
        // rows are added directly, not posted.
        while( m_loadedICOFromServerCount + m_icosNotLoadable < cursorPosition ) {
            String[] icos = getICOUids2Cursor( m_loadedICOFromServerCount + m_icosNotLoadable, cursorPosition );

            if( icos != null ) {

                try {
                    ICSTableICOWrapper[] icoWrapper = m_icsService.loadICOs( icos, m_icsView.getClassID() );
                    m_loadedICOFromServerCount += icoWrapper.length;
                    m_icosNotLoadable += icos.length - icoWrapper.length;
                    addICOsToTable( icoWrapper );
                }
                catch( TCException e ) {
                    e.printStackTrace(); // $JL-EXC$
                    m_icosNotLoadable += icos.length;
                }
            }
        }
    }

    /**
     *<p>
     * This function returns an array with ICOUids of all classifyingICOs, which are in the search result and not loaded to client.
     * The Size of this array is at most m_nextPageSize.
     *
     * @param startCursorToLoadICOs : The cursorPosition, were the function have to begin from the result to look for classifyingICO.
     * @return  : an array with ICO uids of the search result, which aren't loaded, or null if there are none.
     */
    public String[] getICOUids( int startCursorToLoadICOs )
    {
        String[] icos = null;

        if( m_icsAppObject.getSearchResult() != null ) {

            // Remaining results are the search result size minus both the loaded ICOs and the ICOs
            // that could not be loaded. For example, 23 results with 10 loaded, 2 not loadable and
            // a page size of 5 leave 11, so 5 uids are returned.
            int notLoadedCursors = ( m_icsAppObject.getSearchResult() ).length - ( m_loadedICOFromServerCount + m_icosNotLoadable );

            if( notLoadedCursors > 0 ) {

                if( notLoadedCursors >= m_nextPageSize ) {
                    icos = new String[m_nextPageSize];
                }
                else {
                    icos = new String[notLoadedCursors];
                }

                for( int i = 0; i < icos.length; i++ ) {
                    icos[i] = ( m_icsAppObject.getSearchResult( startCursorToLoadICOs + i ) ).getIcoUid();
                }
            }
        }

        return icos;
    }

    /**
     *<p>
     * This function returns an array with ICOUids of the search result up to the current cursorPosition.
     * The Size of this array is at most m_nextPageSize.
     *
     * @param startCursorToLoadICOs : The cursorPosition, were the function have to begin from the result to look for classifyingICO.
     * @param currentCursor : The current cursorPosition.
     * @return  : an array with ICO uids of search result, or null if there are none.
     */

    public String[] getICOUids2Cursor( int startCursorToLoadICOs, int currentCursor )
    {
        String[] icos = null;

        // Only positions between the start and the cursor are requested, capped at one page. For
        // example, start 5, cursor 12 and page size 5 return the uids at positions 5 to 9.
        int cursorCount = currentCursor - startCursorToLoadICOs;

        if( cursorCount > 0 ) {

            if( cursorCount >= m_nextPageSize ) {
                icos = new String[m_nextPageSize];
            }
            else {
                icos = new String[cursorCount];
            }

            for( int i = 0; i < icos.length; i++ ) {
                icos[i] = ( m_icsAppObject.getSearchResult( startCursorToLoadICOs + i ) ).getIcoUid();
            }
        }

        return icos;
    }

    /**
     *<p>
     * Returns the display name of the ICO's unit system relative to the unit system of the session.
     *
     * @param unitSystemOfICO
     * @param unitSystemOfSession
     */
    private String getUnitSystemName( int unitSystemOfICO, int unitSystemOfSession )
    {
        String activeUnitMenuName = "";

        // Unit system 1 is shown as nonmetric, and any other value as metric. A "Stored" name is
        // used when the ICO's system differs from the session's in that sense.
        if( unitSystemOfSession == 1 ) {
            if( unitSystemOfICO == 1 ) {
                activeUnitMenuName = m_registry.getString( "g4mActiveUnitMenuNonmetric.NAME" ); //$NON-NLS-1$
            }
            else // Default
            {
                activeUnitMenuName = m_registry.getString( "g4mActiveUnitMenuMetricStored.NAME" ); //$NON-NLS-1$
            }
        }
        else {
            if( unitSystemOfICO == 1 ) {
                activeUnitMenuName = m_registry.getString( "g4mActiveUnitMenuNonmetricStored.NAME" ); //$NON-NLS-1$
            }
            else // Default
            {
                activeUnitMenuName = m_registry.getString( "g4mActiveUnitMenuMetric.NAME" ); //$NON-NLS-1$
            }
        }

        return activeUnitMenuName;
    }

    /**
     *<p>
     * Adds a row to the table for every loaded ICO.
     *
     * @param icoWrapperArray
     */
    public void addICOsToTable( ICSTableICOWrapper[] icoWrapperArray )
    {

        try {
            if( icoWrapperArray != null ) {
                ICSPropertyDescription[] propertyDescriptions = m_icsView.getPropertyDescriptions();
                int propertyCount = propertyDescriptions.length;
                // 4 because unit system column has 0, Classifying ICO column 1, displayStringIdentifier column 2, WSO name column 3
                // The last 5 are for hidden Columns: rowNumber, classifiedObjectUid, icoUid, className, classId
                Object[] columnValues = new Object[4 + propertyCount + 5];
                TCComponentICO importedICO;
                ICSProperty[] icsProperties;

                TCPreferenceService prefcrts = m_context.getSession().getPreferenceService();
                String columnSeparator = prefcrts.getStringValue( "ICS_array_attribute_value_separator" ); //$NON-NLS-1$
                if( columnSeparator == null ) {
                    columnSeparator = ","; //$NON-NLS-1$
                }

                for( int i = 0; i < icoWrapperArray.length; i++ ) {
                    importedICO = icoWrapperArray[i].getTCComponentICO();

                    // An ICO that could not be loaded gets no row, so the expected total is
                    // lowered. This lets the completion check further down still reach equality.
                    if( importedICO == null ) { // No ICO loaded, so just don't add the ico to the table.
                        m_allICOCount--;
                        Utilities.invokeLater( new Runnable() {
                            public void run()
                            {
                                fireChange( 1, m_icoLoadedInTableCount, m_allICOCount );
                            }
                        } );
                    }
                    else {
                        // Selection lookups index this vector by table row, so it must grow in the
                        // same order that rows are added to the model. ICOs without a row are
                        // never added.
                        m_allTableIcos.add( icoWrapperArray[i] );

                        // Column 0 => name of the unit system
                        columnValues[0] = getUnitSystemName( importedICO.getUnitSystem(),
                        m_context.getActiveUnitSystem() );

                        // Column 1 => icon
                        if( ( importedICO.isClassifying() ) && ( !( icoWrapperArray[i].getTCComponentICO().getWSOType().equals( "smlb0" ) ) ) ) { //$NON-NLS-1$
                            columnValues[1] = TCTypeRenderer.getTypeIcon( icoWrapperArray[i].getTCComponentICO().getWSOType(),
                            null );
                        }
                        else {
                            columnValues[1] = ""; //$NON-NLS-1$
                        }

                        // Column 2 => displayStringIdentifier
                        columnValues[2] = importedICO.getDisplayId();

                        // Column 3 => current WSO name
                        columnValues[3] = importedICO.getCurrentWSOName();

                        // Check if the ICO is in the same class as the ICOs added before
                        checkIfIcoIsInSameClass( importedICO );

                        if( m_isIcoInSameClass ) {

                            icsProperties = importedICO.getICSProperties( false );

                            // Column from 4 to propertyCount + 4
                            if( m_context.getActiveUnitSystem() != importedICO.getUnitSystem() ) // Check if we have to adjust some nonmetric values
                            {
                                // Create a ICSBaseObject here with the same icsProperties, but with the unitSystem of the ICO, to convert the values.
                                ICSBaseObject icsBaseObject = new ICSBaseObject( null, m_context.getSession() );
                                icsBaseObject.setProperties( importedICO.getICSProperties( false ) );
                                icsBaseObject.setUnitSystem( importedICO.getUnitSystem() );

                                // set the correcte icsProperties to the ICO too
                                icsProperties = icsBaseObject.getProperties( m_context.getActiveUnitSystem(), propertyDescriptions );
                            }

                            // Writes the possibly converted properties back, so later reads of
                            // this ICO see values in the active unit system.
                            importedICO.setICSProperties( icsProperties );

                            boolean columnValueAdded;

                            for( int j = 0; j < propertyCount; j++ ) {
                                int propId = propertyDescriptions[j].getId();

                                // Assumer that the ICO has no value for current attribute, so String should be ""
                                columnValueAdded = false;

                                if( icsProperties != null ) {
                                    for( int k = 0; k < icsProperties.length; k++ ) {
                                        // We found the corresponding ICOProperty for the current property description
                                        if( icsProperties[k].getId() == propId ) {
                                            if( propertyDescriptions[j].isKeyLOV() ) {
                                                columnValues[4 + j] = getColumnValueForKeyLov( propertyDescriptions[j],
                                                icsProperties[k], columnSeparator );
                                            }
                                            else {
                                                if( !propertyDescriptions[j].isNumeric() ) {
                                                    // For non numeric properties
                                                    columnValues[4 + j] = getColumnValueForString( propertyDescriptions[j],
                                                    icsProperties[k], columnSeparator );

                                                }// normal string
                                                else {

                                                    String[] numericValue = null;
                                                    String value = null;
                                                    try {

                                                        // The optimized unit display is used only for
                                                        // properties that have a unit and are marked display
                                                        // optimized.
                                                        if( propertyDescriptions[j].hasUnit() && propertyDescriptions[j].isDisplayOptimized() ) {
                                                            numericValue = getColumnValueForIntegerAndRealOptimized( propertyDescriptions[j], icsProperties[k], columnSeparator );

                                                        }
                                                        else {
                                                            numericValue = getColumnValueForIntegerAndReal( propertyDescriptions[j], icsProperties[k], columnSeparator );
                                                        }
                                                        value = numericValue[0];
                                                        // The number value keeps the display text and the
                                                        // actual value. The second element is null when
                                                        // unformatted display is on, and both are null for a
                                                        // format that is neither real nor integer.
                                                        columnValues[4 + j] = new G4MTableNumberValue( value, numericValue[1] );

                                                    }
                                                    catch( NumberFormatException numberFormatException ) {
                                                        logger.debug( "NumberFormatException: " + numberFormatException.getMessage() ); //$NON-NLS-1$
                                                        value = icsProperties[k].getValue();
                                                        columnValues[4 + j] = new G4MTableNumberValue( value, null );
                                                    }

                                                }
                                            }

                                            columnValueAdded = true;
                                            break;
                                        }
                                    }
                                }
                                // Current property description isn't listed in the depending icsProperties of current icoWrapper,
                                // so adding an empty String for that column of row.
                                if( !columnValueAdded ) {
                                    columnValues[4 + j] = ""; //$NON-NLS-1$
                                }
                            }
                        }

                        // Hidden columns
                        int hiddenRowsStartIndex = 4 + propertyCount + 0;

                        // Hidden Column 0 => rowNumber
                        columnValues[hiddenRowsStartIndex] = String.valueOf( icoWrapperArray[i].getRowNumber() );

                        // Hidden Column 1 => classified object uid
                        columnValues[hiddenRowsStartIndex + 1] = importedICO.getClassifiedObjectUID();

                        // Hidden Column 2 => icoUid of the search result
                        columnValues[hiddenRowsStartIndex + 2] = ( m_icsAppObject.getSearchResult( m_allTableIcos.size() - 1 ) ).getIcoUid();

                        // Hidden Column 3 => ClassName
                        String tcICOClassName = importedICO.getClassName();
                        columnValues[hiddenRowsStartIndex + 3] = tcICOClassName;

                        // Hidden Column 4 => ClassId
                        String tcICOClassId = importedICO.getClassId();
                        columnValues[hiddenRowsStartIndex + 4] = tcICOClassId;

                        // The row is added and counted on the event thread. getRowCount returns
                        // m_icoLoadedInTableCount, so JTable sees a row only after this runnable
                        // has run.
                        // columnValues is reused for the next ICO before this runnable runs, so
                        // the row gets its own copy now.
                        final Object[] rowValues = columnValues.clone();
                        Utilities.invokeLater( new Runnable() {
                            public void run()
                            {
                                m_tableModel.addRow( rowValues );
                                m_icoLoadedInTableCount++;
                                fireChange( 1, m_icoLoadedInTableCount, m_allICOCount );
                            }
                        } );

                    }
                }

                // Queued after all row runnables of this batch. When events run in posting order,
                // the completion check therefore sees the batch's final count.
                Utilities.invokeLater( new Runnable() {
                    public void run()
                    {
                        // TableComplete fires only when the rows added equal the expected total,
                        // after it has been lowered for ICOs that could not be loaded.
                        if( m_icoLoadedInTableCount == m_allICOCount ) {
                            fireTableComplete();
                        }
                        m_tableRenderer.updateAllColumnsWidth( m_icoLoadedInTableCount );
                        m_tablePane.repaint();
                    }
                } );

            }
        }
        catch( TCException e ) {
            e.printStackTrace(); // $JL-EXC$

        }
    }

    public G4MTableSorter getG4MTableSorter()
    {
        return m_tableSorter;
    }

    public void clearData()
    {
        // Suppresses valueChanged while the model is cleared, because valueChanged indexes
        // m_allTableIcos by selected row and that vector is being emptied.
        m_doValueChanged = false;
        // Cleared in place: the sorter holds the same vector.
        m_allTableIcos.clear();
        m_tableModel.clearData();
        m_doValueChanged = true;
        fireChange( 0, 0, 0 );
    }

    /**
     * The row count is the number of rows added on the event thread, not a value asked from the
     * model.
     */
    @Override
    public int getRowCount()
    {
        return m_icoLoadedInTableCount;
    }

    public int getAllICOCount()
    {
        return m_allICOCount;
    }

    /**
     *<p>
     *
     * @param importedICO
     */
    public void checkIfIcoIsInSameClass( TCComponentICO importedICO )
    {
        // If view is not from search, all objects should be in same class or class viewtype
        if( m_isIcoInSameClass && m_context.getViewSearched() == null ) {

            // The first ICO with a class id fixes the reference class. An empty id counts as not
            // set.
            if( m_classIdOfCurrentIco == null || m_classIdOfCurrentIco.equals( "" ) ) //$NON-NLS-1$
            {
                m_classIdOfCurrentIco = importedICO.getClassId();
            }
            else {
                if( !( m_classIdOfCurrentIco.equals( importedICO.getClassId() ) ) ) {
                    m_isIcoInSameClass = false;
                    m_tableModel.adjustTableAfterClassChange();

                }
            }
        }
    }

    public int[] getSelectedCursorPositions()
    {
        // Get all selected rows
        int[] selectedRows = getSelectedRows();
        String rowNumber;
        int cursorPosition;

        // Get index of table cells with value for the field cursor position.
        int CursorPositionItemNumber = getModel().getColumnCount() - 5;// The first of the 5 hidden columns holds the row number.

        int[] selectedCursorPositions = new int[selectedRows.length];

        for( int i = 0; i < selectedRows.length; i++ ) {
            rowNumber = m_tableModel.getTableValueAt( selectedRows[i], CursorPositionItemNumber );
            if( rowNumber.length() > 0 ) {
                // The stored row number plus 1 gives a 1-based cursor position, the same numbering
                // that indexToRow expects and reduces by 1 again.
                cursorPosition = Integer.parseInt( rowNumber ) + 1;
                selectedCursorPositions[i] = cursorPosition;
            }
        }

        return selectedCursorPositions;
    }

    public void selectCurrentCursorPosition()
    {
        int currentCursorPosition = m_icsAppObject.getCursorPosition();
        int row = indexToRow( currentCursorPosition );
        if( row >= 0 ) {
            setRowSelectionInterval( row, row );
        }
        else {
            clearSelection();
        }
    }

    /**
     *<p>
     *
     * @param selectedCursorPositions
     */
    public void setSelectedCursorPositions( int[] selectedCursorPositions )
    {
        int row;
        for( int i = 0; i < selectedCursorPositions.length; i++ ) {
            row = indexToRow( selectedCursorPositions[i] );
            if( row >= 0 ) {
                addRowSelectionInterval( row, row );
            }
        }
    }

    /**
     *<p>
     *
     * @param icsIndex The cursor position (1-based), that must be searched in the sorted search result indexes
     * @return returns -1, if no Value was found and the row otherwise
     */
    public int indexToRow( int icsIndex )
    {
        logger.debug( "G4MTableModel::indexToRow( " + icsIndex + " )" ); //$NON-NLS-1$ //$NON-NLS-2$

        int rowCount = -1;
        // Convert the 1-based cursor position to the 0-based index kept in the sorter's reordered
        // index array.
        icsIndex = icsIndex - 1;

        int[] newOrderedSearchResultsIndexes = m_tableSorter.getNewOrderedSearchResultsIndexes();

        if( newOrderedSearchResultsIndexes != null ) {
            // Searches from the last loaded row down to row 0. When nothing matches, the loop ends
            // with rowCount at -1, which is the "not found" result. If the sorter has no index
            // array, rowCount stays at -1.
            for( rowCount = getRowCount() - 1; rowCount >= 0; rowCount-- ) {
                if( newOrderedSearchResultsIndexes[rowCount] == icsIndex ) {
                    break;
                }
            }
        }

        logger.debug( " returns row   >" + rowCount + "<" ); //$NON-NLS-1$ //$NON-NLS-2$
        return rowCount;
    }

    /**
     * For DataProvider: Get the model indices of the visible columns
     *
     */
    protected int[] getVisibleColumnModelIndices()
    {
        int columnCount = getColumnCount();
        int visibleColumnCount = 0;
        int column = 0;
        boolean[] columnIsVisible = new boolean[columnCount];
        Enumeration columns = this.getColumnModel().getColumns();

        while( columns.hasMoreElements() ) {
            // A column counts as visible only when its width is above zero. Zero-width columns are
            // left out of export and clipboard.
            columnIsVisible[column] = ( ( TableColumn )columns.nextElement() ).getWidth() > 0;
            if( columnIsVisible[column++] ) {
                visibleColumnCount++;
            }
        }

        int[] indices = new int[visibleColumnCount];
        int index = 0;

        for( int i = 0; i < columnCount; i++ ) {
            if( columnIsVisible[i] ) {
                // Visible columns are collected in view order and mapped to model indices for
                // model lookups.
                indices[index] = convertColumnIndexToModel( i );
                index++;
            }
        }

        return indices;
    }

    /**
     * For DataProvider: Get the table header column names of the visible columns - this is used for
     * getting the columns headers for the clipboard/export.
     * @param textType type of text to get depending on future use.
     */
    public String[] getColumnHeadersAsText( int textType )
    {
        int[] colIdx = getVisibleColumnModelIndices();
        int numberOfColumns = colIdx.length;
        String[] columns = new String[numberOfColumns];
        for( int i = 0; i < numberOfColumns; i++ )
            columns[i] = m_tableModel.getColumnName( colIdx[i], textType );

        return columns;
    }

    /**
     * Gets the values of the visible columns as text, one String for each cell.
     * All rows are taken if isAllRows is set or nothing is selected, otherwise the selected rows.
     *
     * @param what unused
     * @param isAllRows take all rows instead of the selected ones
     */
    public String[][] getRowsAsText( int what, boolean isAllRows )
    {
        intArrayWrapper1 indices = new intArrayWrapper1();
        String classifying = m_context.getRegistry().getString( "item.classifying", "yes" ); //$NON-NLS-1$ 
        String notclassifying = m_context.getRegistry().getString( "item.notClassifying", "no" ); //$NON-NLS-1$ 

        int[] colModelIdx = getVisibleColumnModelIndices();
        int numberOfColumns = colModelIdx.length;

        // With nothing selected, all loaded rows are taken, the same as when isAllRows is set.
        if( isAllRows || getSelectedRowCount()==0 ) {
            int[] allRows = new int[getRowCount()];
            for( int i = 0; i < getRowCount(); i++ )
                allRows[i] = i;
            indices.set( allRows );
        }
        else {
            indices.set( getSelectedRows() );
        }

        int numberOfRows = indices.size();

        String[][] data = new String[numberOfRows][numberOfColumns];

        for( int r = 0; r < numberOfRows; r++ ) {
            for( int c = 0; c < numberOfColumns; c++ ) {
                // Get the individual values
                Object value = m_tableModel.getValue( indices.elementAt( r ), colModelIdx[c] );
                // Column 1 holds the icon, so its text is the registry's classifying or
                // not-classifying label instead of the cell value. A non-null, non-empty cell
                // counts as classifying.
                if( 1 == colModelIdx[c] ) {
                    data[r][c] = ( value != null && !"".equals( value ) ) ? classifying : notclassifying; //$NON-NLS-1$
                }
                else if( value != null && colModelIdx[c] == 0 ) {
                    data[r][c] = value.toString();
                }
                else {
                    if( value != null ) {
                        data[r][c] = value.toString();
                    }
                    else {
                        data[r][c] = ""; //$NON-NLS-1$
                    }
                }
            }
        }

        return data;
    }

    public void addSelectionChangedListener( ISelectionChangedListener listener )
    {
        m_selectionHelper.addSelectionChangedListener( listener );
    }

    public ISelection getSelection()
    {

        int[] selectedRows = getSelectedRows();
        Vector<Object> parts = new Vector<Object>( selectedRows.length );
        for( int i = 0; i < selectedRows.length; i++ ) // loop to fill list with rows
        {
            int j = selectedRows[i]; // index of row selected
            // The selection offered to the platform holds the ICOs of the rows. valueChanged
            // instead reports the classified components.
            parts.add( m_allTableIcos.get( j ).getTCComponentICO() );
        }
        ISelection selections = SwingRCPSelectionHelper.createSelection( parts.toArray() );

        return selections;
    }

    public void removeSelectionChangedListener( ISelectionChangedListener listener )
    {
        m_selectionHelper.removeSelectionChangedListener( listener );
    }

    public void setSelection( ISelection selection )
    {

    }

    /**
     * Notifies the selection listeners with the classified components of the selected rows.
     */
    @Override
    public void valueChanged( ListSelectionEvent e )
    {
        if( m_doValueChanged )
        {  
            super.valueChanged( e );

            int[] selectedRows = getSelectedRows();
            Vector<Object> parts = new Vector<Object>( selectedRows.length );
            for( int i = 0; i < selectedRows.length; i++ ) // loop to fill list with rows
            {
                int j = selectedRows[i]; // index of row selected
                // A row whose ICO has no classified object contributes null to this list.
                parts.add( m_allTableIcos.get( j ).getClassifiedComponent() );
            }

            m_selectionHelper.fireSelectionChange( parts );
        }
    }

    /**<p>
     * Function to know, if one of the currently selected objects of the table has a classifiedObject
     */
    private boolean selectionHasClassifiedWSO()
    {
        int selectedRow;
        int[] selectedRows = getSelectedRows();

        for( int i = 0; i < selectedRows.length; i++ ) {
            selectedRow = selectedRows[i];

            if( ( m_allTableIcos.get( selectedRow ) ).getClassifiedComponent() != null ) {
                return true;
            }
        }
        return false;
    }

    public TCComponent getSelectionWSO()
    {
        int selectedRow;
        int[] selectedRows = getSelectedRows();

        // Only the first selected row is used.
        if( selectedRows.length > 0 ) {
            selectedRow = selectedRows[0];
            return ( m_allTableIcos.get( selectedRow ) ).getClassifiedComponent();
        }
        else {
            return null;
        }
    }

    public Vector<TCComponent> getSelectionWSOs()
    {
        int selectedRow;
        int[] selectedRows = getSelectedRows();

        Vector<TCComponent> selectedWSOs = new Vector<TCComponent>( selectedRows.length );

        for( int i = 0; i < selectedRows.length; i++ ) {
            selectedRow = selectedRows[i];

            // Rows without a classified object are skipped, so the result can be shorter than the
            // selection.
            if( ( m_allTableIcos.get( selectedRow ) ).getClassifiedComponent() != null ) {
                selectedWSOs.add( ( m_allTableIcos.get( selectedRow ) ).getClassifiedComponent() );
            }
        }
        return selectedWSOs;
    }

    /**
     * This function returns the selected ICOs, needed for export action
     *
     */
    public TCComponentICO[] getICOs2Export()
    {
        TCComponentICO importedICO = null;
        int selectedRow;
        int[] selectedRows = getSelectedRows();
        TCComponentICO[] icos2export = new TCComponentICO[selectedRows.length];

        for( int i = 0; i < selectedRows.length; i++ ) {
            selectedRow = selectedRows[i];// The index of the row, whose ico should export
            importedICO = ( m_allTableIcos.get( selectedRow ) ).getTCComponentICO();// getTCComponentICO from icoWrapper Object with used index
            icos2export[i] = importedICO;
        }
        return icos2export;

    }

    public void updateSelection()
    {
        // The export handler is given the ICOs of the selected rows, including an empty selection.
        G4MExportTranslationsHandler.setClassificationSelection( SwingRCPSelectionHelper.createSelection( getICOs2Export() ) );

        if( m_context != null ) {
            G4MTree tree = m_context.getTree();
            if( tree != null ) {
                // Clear the tree selection
                tree.getTree().getSelectionModel().clearSelection();
            }
        }
        ITogglePropertiesService props = OSGIUtil.getService( TcappsPlugin.getDefault(), ITogglePropertiesService.class );

        // UPDATE RIGHT CLICK MENUS
        G4MDataPane dataPane = m_context.getDataPane();

        // nothing selected
        if( this.getSelectedRowCount() == 0 ) {
            if( dataPane != null ) {
                props.setToggleProperty( "ICM_MODE", "SEARCH", new Object() );
                props.setToggleProperty( "ICM_EXPORT", "NO_OBJECT_ACTIVE", new Object() );
                props.setToggleProperty( "ICM_COPY_ACTIVE", Boolean.FALSE, new Object() );
            }

            updatePopupButtons( false );

            if( m_context != null ) {
                m_context.fireTableSelectionChanged( false );
            }
        }
        // If there is at least a row that is selected
        else {

            if( dataPane != null ) {
                props.setToggleProperty( "ICM_MODE", "SHOW", new Object() );
                props.setToggleProperty( "ICM_EXPORT", "OBJECT_ACTIVE", new Object() );
                props.setToggleProperty( "ICM_COPY_ACTIVE", selectionHasClassifiedWSO(), new Object() );
            }

            updatePopupButtons( selectionHasClassifiedWSO() );

            if( m_context != null ) {
                m_context.fireTableSelectionChanged( selectionHasClassifiedWSO() );
            }
        }

    }

    /**
     * The given property has a keyLOV. For all values in the classificationdata, check if there exist an displayValue for the given propertyDescription. If there is one, that value will be used,
     * otherwise, take the original value.
     *<p>
     * If there are more than one value in the classificationdata, join all values or values with display values to one String an return the string.
     *
     * @param propertyDescription
     * @param icsProperty
     * @param columnSeparator
     */
    private String getColumnValueForKeyLov( ICSPropertyDescription propertyDescription,ICSProperty icsProperty, String columnSeparator )
    {
        // Should have propertyDescription min. 1 value, try to get the lov of this attribute to get the displayValue for possible values
        ICSKeyLov lov = propertyDescription.getKeyLov();

        String[] values1 = null;
        String valueOfProperty;
        String valueOfProperty_LV;

        // If lov was found, add the displayValue to the array, the value itself if the lov has no displayValue for it.
        if( lov != null ) {
            // ICSProperty values are read 1-based and stored 0-based.
            values1 = new String[icsProperty.length()];

            for( int i = 1; i <= icsProperty.length(); i++ ) {
                valueOfProperty = icsProperty.getValue( i );
                // A value without a display value in the LOV is shown as it is.
                valueOfProperty_LV = lov.getDisplayValue( valueOfProperty );

                if( valueOfProperty_LV != null ) {
                    values1[i - 1] = valueOfProperty_LV;
                }
                else {
                    values1[i - 1] = valueOfProperty;
                }
            }
        }
        // Else add the value itself
        if( values1 == null ) {
            // Without a LOV, only the single value from getValue is shown.
            values1 = new String[1];
            values1[0] = icsProperty.getValue();
        }

        return icsProperty.getVLAValues( values1, columnSeparator );

    }

    /**
     *<p>
     *
     * @param propertyDescription
     * @param icsProperty
     * @param columnSeparator
     */

    public String getColumnValueForString( ICSPropertyDescription propertyDescription, ICSProperty icsProperty, String columnSeparator )
    {
        // String values don't need to format, simply join the values of ICSProperty.
        // Also non KeyLov from here and character/string value for multivalue
        return icsProperty.getVLAValues( icsProperty.getValues(), columnSeparator );
    }

    /**
     *<p>
     *
     * @param propertyDescription
     * @param icsProperty
     * @param columnSeparator
     * @throws NumberFormatException
     * @see com.teamcenter.rac.classification.common.table.G4MTable#getColumnValueAfterFormat(ICSPropertyDescription, ICSProperty, String)
     */
    public String[] getColumnValueForIntegerAndReal( ICSPropertyDescription propertyDescription, ICSProperty icsProperty, String columnSeparator )
    throws NumberFormatException
    {

        return getColumnValueAfterFormat( propertyDescription, icsProperty, columnSeparator );
    }

    /**
     *<p>
     * Formats the values of a numeric property with unit using the optimized unit display.
     *
     * @param propertyDescription
     * @param icsProperty
     * @param columnSeparator
     * @return array with the display value for first column and actual value for second column
     */
    public String[] getColumnValueForIntegerAndRealOptimized( ICSPropertyDescription propertyDescription, ICSProperty icsProperty, String columnSeparator )
    {

        String[] array = null;

        ICSUnitDefinitions definitions = ICSUnitDefinitions.getInstance( m_context.getSession().getClassificationService() );
        // Get the hashMap of the unitMetric
        Map map = definitions.getSortedUnitMap();

        ICSAttributeNumericValNUnit numericValue = new ICSAttributeNumericValNUnit();

        ICSUnitDefinition unitDefn = ICSQueryDetails.getUnitDefnForProperty( propertyDescription );

        String[] values = new String[icsProperty.length()];

        for( int i = 1; i <= icsProperty.length(); i++ ) {
            // Empty values stay empty and are not passed to the unit optimization.
            if( !( icsProperty.getValue( i ).isEmpty() ) ) {
                values[i - 1] = ICSOptimizeUnitDisplay.getValueAndUnitAfterOptimization(
                propertyDescription, icsProperty.getValue( i ), map, definitions, numericValue, m_context.getSession(), unitDefn, true );
            }
            else {
                values[i - 1] = "";
            }
        }

        // The units are compared by identity. When the optimization kept the property's own unit,
        // the values are formatted again with the property format and that unit's label. The unit
        // read here is the one left by the last optimized value.
        if( propertyDescription.getIcsUnitDef() == numericValue.getAttributeUnit() ) {
            if( !m_context.getClassificationService().displayUnformattedNumbers( propertyDescription.getId() ) ) {
                ICSDecimalFormat numberFormat = null;
                numberFormat = new ICSDecimalFormat( propertyDescription.getFormat() );

                for( int i = 1; i <= icsProperty.length(); i++ ) {
                    if( !( icsProperty.getValue( i ).isEmpty() ) ) {
                        values[i - 1] = numberFormat.getFormattedString(
                        m_context.getSession(), Double.parseDouble( icsProperty.getValue( i ) ) )
                        + " " + numericValue.getAttributeUnit().getLabel();
                    }
                    else {
                        values[i - 1] = "";
                    }
                }
            }
            else {
                values = icsProperty.getValues();

            }
        }
        array = new String[2];
        array[0] = icsProperty.getVLAValues( values, columnSeparator );
        // The second element is the raw value of the property, used as the actual value of the
        // cell.
        array[1] = icsProperty.getValue();

        return array;
    }

    /**
     * For integer and real number columns.
     * Formats the values according to the format of the property, unless unformatted numbers should be displayed.
     *
     * @param icsProperty attribute info object
     * @param propertyDescription attribute description object
     * @param columnSeparator multivalued character/string separator
     * @return array with value for first column and actual value  for second column
     * @throws NumberFormatException - Number parsing exception
     */

    public String[] getColumnValueAfterFormat( ICSPropertyDescription propertyDescription, ICSProperty icsProperty, String columnSeparator )
    throws NumberFormatException
    {

        String[] array = new String[2];

        String[] values = null;

        ICSDecimalFormat numberFormat = null;
        //If Display unformatted numerical is enabled, display values in as is form.
        if( m_context.getSession().getClassificationService().displayUnformattedNumbers( propertyDescription.getId() ) ) {
            array[0] = icsProperty.getVLAValues( icsProperty.getValues(), columnSeparator );
            array[1] = null;
            return array;
        }
        values = new String[icsProperty.length()];

        if( propertyDescription.getFormat().isReal() ) {
            numberFormat = new ICSDecimalFormat( propertyDescription.getFormat() );

            for( int i = 1; i <= icsProperty.length(); i++ ) {
                if( !( icsProperty.getValue( i ).isEmpty() ) ) {
                    // Each non-empty value must parse as a double. A value that does not parse
                    // throws NumberFormatException to addICOsToTable, which shows the raw text
                    // instead.
                    values[i - 1] = numberFormat.getFormattedString( Double.parseDouble( icsProperty.getValue( i ) ) );
                }
                else {
                    values[i - 1] = "";
                }
            }
            array[0] = icsProperty.getVLAValues( values, columnSeparator );
            array[1] = icsProperty.getValue();
            return array;
        }

        if( propertyDescription.getFormat().isInteger() ) {
            long[] pm = new long[icsProperty.length()];
            for( int i = 1; i <= icsProperty.length(); i++ ) {
                if( !( icsProperty.getValue( i ).isEmpty() ) ) {
                    // Parsing and printing again normalizes integers. For example, "007" becomes
                    // "7" and "+5" becomes "5". Text that is not a long throws
                    // NumberFormatException.
                    pm[i - 1] = Long.parseLong( icsProperty.getValue( i ) );
                    values[i - 1] = Long.toString( pm[i - 1] );
                }
                else {
                    values[i - 1] = "";
                }

            }
            array[0] = icsProperty.getVLAValues( values, columnSeparator );
            array[1] = icsProperty.getValue();
            return array;
        }

        // A format that is neither real nor integer returns both elements as null.
        return array;
    }

    private void updatePopupButtons( boolean enable )
    {
        this.m_copyMenuItem.setEnabled( enable );
        this.m_appendToCopyMenuItem.setEnabled( enable );
    }

    @Override
    public Object getComponentForLocation( Point location )
    {
        Object selectComponent = null;

        int row = this.rowAtPoint( location );
        // rowAtPoint returns -1 outside any row, and then no component is offered.
        if( row != -1 )// -1 means no valid row is selected
        {
            selectComponent = ( m_allTableIcos.get( row ) ).getTCComponentICO();
        }

        return selectComponent;
    }

    public InterfaceAIFComponent[] getSelectedComponents()
    {
        TCComponentICO[] selectedICOs = getICOs2Export();
        return selectedICOs;
    }

    public void dragEnter( DropTargetDragEvent dtde )
    {
    }

    public void dragOver( DropTargetDragEvent dtde )
    {
    }

    public void dropActionChanged( DropTargetDragEvent dtde )
    {
    }

    public void dragExit( DropTargetEvent dte )
    {
    }

    public void drop( DropTargetDropEvent e )
    {
        // Not implemented
    }

    public Image getDragImage( Point location )
    {
        // A drag image is made only when at least one row is selected. The label shows the
        // classified object under the pointer when there is one, and otherwise the ICO.
        if( getICOs2Export().length > 0 ) {
            int row = rowAtPoint( location );
            JLabel component = null;

            // there is a WSO
            if( m_allTableIcos.get( row ).getClassifiedComponent() != null ) {
                component = new JLabel( m_allTableIcos.get( row ).getClassifiedComponent().toString(),
                TCTypeRenderer.getIcon( m_allTableIcos.get( row ).getClassifiedComponent().getType(), false ), JLabel.CENTER );
            }
            // there is only an ICO
            else {
                component = new JLabel( m_allTableIcos.get( row ).getTCComponentICO().toString(),
                TCTypeRenderer.getIcon( m_allTableIcos.get( row ).getTCComponentICO(), false ), JLabel.CENTER );
            }

            BufferedImage bimage = null;
            if( component != null ) {
                bimage = UIUtilities.createImage( component );
            }

            return bimage;
        }

        return null;
    }

    public Point getDragImageOffset( Point location )
    {
        // The drag image is always placed 10 pixels left of and 10 pixels below the pointer.
        Point point = new Point( -10, 10 );
        return point;
    }

    private final class IC_SelectionHelper extends SwingRCPSelectionHelper
    {
        public IC_SelectionHelper()
        {
            super( G4MTable.this );
        }

        /*
         * make this a private method to encapsulate logic
         * in notifying the helper of a selection change
         * in the table
         */
        private void fireSelectionChange( Object comp )
        {
            // The argument is not used. The helper is handed the table, which supplies the
            // selection itself.
            processSelection( G4MTable.this );
        }
    }
}
