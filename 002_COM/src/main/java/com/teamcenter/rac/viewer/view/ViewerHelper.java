/*
 * Builds the columns of JFace column viewers from per-type column preferences, and writes column
 * names and widths back to those preferences. The nested ViewerHelperInfo is stored on each viewer
 * under its class name. It works out the preference keys for a component and loads names and
 * widths, first walking up the type hierarchy and then falling back to Folder. It also turns
 * stored widths into pixels by WIDTH_SCALE_FACTOR. addViewerColumns rebuilds the widgets from
 * those names, and a preference-service event handler registered for each viewer's info rebuilds
 * them again when the matching preferences change. Saves go through 100 ms single-shot Swing
 * timers (one shared static timer for whole column sets, one per info for widths alone) and end in
 * operations queued on the IOperationService.
 */
package com.teamcenter.rac.viewer.view;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.table.TablePreferences;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.providers.DelegatingColumnLabelProvider;
import com.teamcenter.rac.providers.PropertiesLoader;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.providers.node.MultipleObjectsRootNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.controls.IColumnBasedControl;
import com.teamcenter.rac.util.controls.IColumnControl;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.common.ColumnProperty;
import com.teamcenter.rac.viewer.listener.ColumnListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertyEditingSupport;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Convenience class for JFace column viewer manipulations.
 *
 */
@SuppressWarnings({"deprecation", "restriction"})
public final class ViewerHelper
{
    static final Logger                                logger = Logger.getLogger(ViewerHelper.class);
    // Each of these three arrays pairs a column-names preference with a column-widths preference;
    // getTablePreferences hands all three to TablePreferences.setDefaults as typed, untyped and
    // old-typed defaults.
    public static final String[]                       unTyped = { "WSColumnsShownPref",  "WSShownColumnWidthsPref" };
    public static final String[]                        typed = { "ColumnPreferences",       "ColumnWidthPreferences" };
    public static final String[]                       oldTyped = { "_object_columns_shown",   "_object_widths_shown" };
    // addViewerColumns sets this data key to TRUE on the viewer's control before it touches any
    // columns and back to FALSE after the final refresh, so the flag marks a rebuild in progress.
    public static final String                         IS_COLUMNS_CHANGING = "is_cols_changing";  //$NON-NLS-1$
    // Stored widths are in units of this many pixels: a stored "15" becomes 90 pixels, and a
    // 120-pixel column is stored as "20". Integer division drops the remainder, so a 125-pixel
    // column is also stored as "20".
    public static final int                            WIDTH_SCALE_FACTOR  = 6;
    // Stored-unit width used for any column that has a name but no width entry; getColumnWidth
    // turns it into 90 pixels.
    private static final int                           DEFAULT_WIDTH       = 15;
    // Lock shared by saveColumnPreferences and updatePreferences; it guards the static timer and
    // the column info held in the shared static listener.
    private static Object                              m_saveColumnPref4HelperMutex              = new Object();
    // One listener shared by every viewer, created lazily by the first saveColumnPreferences call
    // and null until then. It keeps only the column info of the latest call, and the preference
    // event handler reads its component to decide whether an event belongs to the current input.
    static                                             IC_SaveColumnPref4HelperActionListener m_saveColumnPref4HelperActionListener;         
    // Single-shot 100 ms Swing timer that fires the shared listener; each save call stops and
    // restarts it, so only the last call of a burst is written.
    private static Timer                               m_saveColumnPref4HelperTimer;
    // Adapts any element to IPropertySource; the PropertyEditingSupport made in addEditingSupport
    // uses it for every editable column.
    private final static IPropertySourceProvider       propertySourceProvider = new IPropertySourceProvider() {
        @Override
        public IPropertySource getPropertySource(Object object) {
            return AdapterUtil.getAdapter(object, IPropertySource.class);
        }
    };
    
    // The constructor is never called, so ViewerHelper is only ever used through its static
    // methods.
    private ViewerHelper()
    {
        //  This empty constructor MUST remain private in order ensure
        //  consistent usage across all column viewer implementations.
        //  As a result, all public methods should be static.
    }    

    /**
     *  Saves the current column widths as a preference if any of them differ from
     *  the widths stored in the given info object.
     */
    public static final void saveColumnPreferences( ColumnViewer viewer, ViewerHelperInfo info )
    {
        // Without an info there are no stored widths to compare against, so nothing is saved.
        if( info == null )
        {
            return;
        }
        // Columns are read through the IColumnBasedControl adapter rather than a concrete widget
        // type, so table, tree and grid controls take the same path.
        IColumnBasedControl control = AdapterUtil.getAdapter(viewer.getControl(), IColumnBasedControl.class );
        Item[] columns = control.getColumns();
        // A different column count means the stored widths belong to another column layout, so the
        // method returns without saving anything.
        if( columns.length != info.m_columnWidths.length )
        {
            return;
        }
        boolean changed = false;
        int[] columnWidths = new int[columns.length];
        for( int i = 0; i < columns.length; ++i )
        {
            IColumnControl columnControl = AdapterUtil.getAdapter( columns[i], IColumnControl.class );
            // A column that cannot be adapted to IColumnControl counts as 0 pixels, which differs
            // from any stored non-zero width and so marks the set as changed.
            columnWidths[i] = columnControl != null ? columnControl.getWidth() : 0;
            // The comparison is in stored units: a stored "20" matches any width from 120 to 125
            // pixels. A stored entry that is not a number makes Integer.parseInt throw
            // NumberFormatException.
            if( Integer.parseInt( info.m_columnWidths[i] ) != ( columnWidths[i] / WIDTH_SCALE_FACTOR ) )
            {
                changed = true;
            }
        }
        if( changed )
        {
            // Pixel widths are passed on; the info's own timer divides them by WIDTH_SCALE_FACTOR
            // and saves them after 100 ms without a newer call.
            info.saveColumnWidthPreferences( columnWidths );
        }
    }

    /**
     *  Adds columns to a column viewer based on a provided set of table column
     *  property (Qualified with Type) names and corresponding header names
     *
     *  @param viewer  Column viewer to add columns to
     *  @param prefs  String array of table column property names to add as columns
     *  @param names  String array of header names to add as columns
     */
    public static final void addColumns( ColumnViewer viewer, String[] prefs, String[] names )
    {
        // With a null info, addViewerColumns builds a default info with 15-unit widths for prefs,
        // but keeps any info already attached to the viewer. Editing support is added to every
        // column.
        addViewerColumns( viewer, prefs, names, null, true );
    }

    /**
     *  Adds columns to a column viewer based on a provided set of table column
     *  property (Qualified with Type) names
     *
     *  @param viewer  Column viewer to add columns to
     *  @param prefs  String array of table column property names to add as columns/headers
     */
    public static final void addColumns( ColumnViewer viewer, String[] prefs ) {
        // The header names are the localized values of prefs from TCUtilities.getLocalizedValues.
        addViewerColumns( viewer, prefs, null, true );
    }

    /**
     *  Adds columns to a column viewer based on the properties displayed for the
     *  specified TCComponent and ViewerHelperInfo
     *
     *  @param viewer  Column viewer to add columns to
     *  @param component  TCComponent that will be inspected for use in column names
     *  @param info  Information object that contains information used to populate column names
     *  @see ViewerHelperInfo
     */
    public static final void addColumns( ColumnViewer viewer, TCComponent component, ViewerHelperInfo info ) {
        // Whether editing support is added depends on the info's default flag and on whether the
        // viewer is a TreeViewer.
        addViewerColumns( viewer, component, info );
    }

    // Adds table columns without any info, so each new column is 200 pixels wide. A non-null
    // provider array must have at least prefs.length entries, because provider[i] is read for
    // every column.
    public static final void addColumns( TableViewer viewer, String[] prefs, final ColumnLabelProvider[] provider )
    {
        addColumns( viewer, prefs, provider, null );
    }

    // The call returns before any column exists. When an info is given, its m_columnWidths must
    // already cover the columns by the time the UI job runs, or getColumnWidth falls back to 90
    // pixels.
    private static void addColumns( TableViewer viewer, String[] prefs, final ColumnLabelProvider[] provider, final ViewerHelperInfo info )
    {
        AbstractAIFOperation operation = new AbstractAIFOperation(false)
        {
            @Override
            public void executeOperation() throws Exception
            {
                // Header text is fetched inside the queued operation, and the widgets are built
                // later in a UI job. Columns are appended at the info's widths, or a fixed 200
                // pixels without one, and never replace existing ones.
                final String[] textValues = getTextValues( prefs );
                // getTextValues returns null when the text service throws, and the raw property
                // names are then used as header text.
                final String[] names = textValues != null ? textValues : prefs;
                new UIJob("") {
                    @Override
                    public IStatus runInUIThread(IProgressMonitor monitor) {
                        // The column properties are set even for a null or empty prefs, in which
                        // case no column is created and only an error is logged.
                        viewer.setColumnProperties( prefs );
                        if( prefs != null && prefs.length != 0 )
                        {
                    		final Table table = viewer.getTable();
                    		table.setHeaderVisible( true );
                            // A CellEditor slot is reserved for each column, but every entry stays
                            // null; editing goes through the PropertyEditingSupport added below.
                            final CellEditor[] editors = new CellEditor[prefs.length];
                            viewer.setCellEditors( editors );
                    		// A single ColumnListener is shared by all columns created in this
                    		// call.
                    		final ColumnListener listener = new ColumnListener( viewer );
                    		for( int i = 0; i < prefs.length; ++i ) {
                    	    	final TableColumn column = new TableColumn(table, SWT.LEFT);
                    			final TableViewerColumn tableViewerColumn = new TableViewerColumn( viewer, column);
                    			if( provider != null ) {
                    				tableViewerColumn.setLabelProvider( provider[i] );
                    			}
                    			final String propertyName = prefs[i];
                    			// addColumn registers the listener for both header selection and
                    			// resize or move, and sets the header text and width.
                    			addColumn( column, propertyName, names[i], info != null ? info.getColumnWidth( i ) : 200, listener );
                    			// Editing support is added to every column here, whatever the
                    			// info's default editing flag says.
                    			addEditingSupport( viewer, tableViewerColumn, propertyName );
                    		}
                        } else {
                            logger.error( "no columns provided to add to viewer" );
                        }	
                		return Status.OK_STATUS;
                    }
                }.schedule();
            }
        };
        // The operation is queued on the IOperationService rather than run on the calling thread.
        IOperationService operationService = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
        operationService.queueOperation( operation );
    }

    public static final void addColumns( TableViewer viewer, ViewerHelperInfo info, ColumnLabelProvider[] provider )
	{
		// A null info leaves the viewer unchanged apart from the logged error.
		if( info == null ) {
            logger.error( "no column info provided to add to viewer" );
            return;
		} else {
			// With a null component no type can be found, so the names come from the Folder column
			// preferences, and the widths the UI job reads are loaded into info at the same time.
			addColumns( viewer, info.queryComponentColumnPropertyNames( null ), provider, info );
		}
	}
    
    /**
     *  Loads the localized column header name string array from a provided column
     *  property names array.
     * 
     *  @param names
     *             String array of table column property (Qualified with Type) names to get
     *            names for
     *
     *  @return localized header names, or <code>null</code> if they could not be loaded
     */
    public static final String[] getTextValues( String[] names )
    {
        // A TCException is logged and swallowed, and null is returned.
        String[] result = null;
        try
        {
            TCTextService textService = OSGIUtil.getService(Activator.getDefault(), TCTextService.class);
            // The text service is asked for one localized value per name in a single call.
            result = textService.getTextValues(names);
        }
        catch( TCException except )
        {
            logger.error( except.getLocalizedMessage(), except );
        }
        return result;
    }

    /**
     *  Adds columns to a column viewer based on the properties displayed for the
     *  specified TCComponent and ViewerHelperInfo
     *
     *  @param viewer  Column viewer to add columns to
     *  @param component  TCComponent that will be inspected for use in column names
     *  @param info  Information object that contains information used to populate column names
     *
     *  @return the helper info attached to the viewer.
     *  @see ViewerHelperInfo
     */
    public static final ViewerHelperInfo addViewerColumns( ColumnViewer viewer, TCComponent component, ViewerHelperInfo info )
    {
    	// An info already attached to the viewer takes priority over the one passed in.
    	final ViewerHelperInfo viewerHelperInfo = getViewerHelperInfo( viewer, info );
        
        // The flag works the other way round for trees. With the default behaviour set, tree
        // viewers get no editing support while other viewers do; with it cleared, only tree
        // viewers get it.
        final boolean hasDefaultEditingSupportBehavior = viewerHelperInfo.hasDefaultEditingSupportBehavior();
        final boolean addEditingSupport;
        if (viewer instanceof TreeViewer) {
            addEditingSupport = !hasDefaultEditingSupportBehavior;    
        } else {
            addEditingSupport = hasDefaultEditingSupportBehavior;
        }
    	// The editing-support decision made above is passed on to the overload that takes it
    	// explicitly.
    	return addViewerColumns( viewer, component, viewerHelperInfo, addEditingSupport );
    }
    
    /**
     *  Adds columns to a column viewer based on the properties displayed for the
     *  specified TCComponent and ViewerHelperInfo
     *
     *  @param viewer  Column viewer to add columns to
     *  @param component  TCComponent that will be inspected for use in column names
     *  @param info  Information object that contains information used to populate column names
     *
     *  @return the helper info attached to the viewer.
     *  @see ViewerHelperInfo
     */
    public static final ViewerHelperInfo addViewerColumns( ColumnViewer viewer, TCComponent component, ViewerHelperInfo info, boolean addEditingSupport )
    {
    	// If an info is already stored on the viewer, the info argument is ignored.
    	final ViewerHelperInfo viewerHelperInfo = getViewerHelperInfo( viewer, info );
        // Permanent-column infos can build columns without a component; for other infos a null
        // component stops here, and no columns change.
        if( !viewerHelperInfo.isPermanentColumns && component == null ) {
            logger.error( "no component provided to add to viewer" );
        	return viewerHelperInfo;
        }
    	// The names are qualified. For example, with a type named "MyType", the entry "p" becomes
    	// "MyType.p", while an entry that already contains a dot is left as it is.
    	return addViewerColumns( viewer, viewerHelperInfo.queryComponentColumnPropertyNames( component, true ), viewerHelperInfo, addEditingSupport );    	
    }

	public static ViewerHelperInfo getViewerHelperInfo( ColumnViewer viewer, ViewerHelperInfo info )
	{
		// Using the class name as the data key gives each viewer at most one attached info.
		final String key = ViewerHelperInfo.class.getName();
		ViewerHelperInfo viewerHelperInfo = (ViewerHelperInfo) viewer.getData( key );
        if( viewerHelperInfo == null )
        {
            // The first info attached wins; later calls with a different info get the attached one
            // back.
            viewerHelperInfo = info != null ? info : new ViewerHelperInfo();
            viewer.setData( key, viewerHelperInfo );
            // The preference listener is registered only when an info is first attached, so a
            // viewer never gets a second handler this way.
            addPreferenceListener( viewer, viewerHelperInfo );
        }
		return viewerHelperInfo;
	}

    public static final ViewerHelperInfo addViewerColumns( ColumnViewer viewer, String[] prefs, ViewerHelperInfo info, boolean addEditingSupport )
    {
    	// A null prefs gives null names, which addViewerColumns handles by removing every column.
    	return addViewerColumns( viewer, prefs, prefs != null ? TCUtilities.getLocalizedValues( prefs ) : null, info, addEditingSupport );
    }

    /**
     *  Adds columns to a column viewer based on a provided set of table column
     *  property (Qualified with Type) names and corresponding header names
     *
     *  @param viewer  Column viewer to add columns to
     *  @param prefs  String array of table column property names to add as columns
     *  @param names  String array of header names to add as columns
     *
     *  @return the helper info used for the viewer.
     *  @see ViewerHelperInfo
     */
    public static ViewerHelperInfo addViewerColumns( ColumnViewer viewer, String[] prefs, String[] names, ViewerHelperInfo info, boolean addEditingSupport )
    {
        // An info from the caller is used as is, even if the viewer already holds another. Without
        // one, the viewer's info is used, or a new one with 15-unit widths for each name is
        // attached.
        ViewerHelperInfo viewerHelperInfo = info;
        if( viewerHelperInfo == null )
        {
        	final ViewerHelperInfo viewerInfo = new ViewerHelperInfo( prefs );
            viewerHelperInfo = getViewerHelperInfo( viewer, viewerInfo );
        }
        // Column properties are replaced before any widget work, so they match prefs even if a
        // later step fails.
        viewer.setColumnProperties( prefs );
        final Control control = viewer.getControl();
        // Set before the first column change and cleared only after the refresh at the end.
        control.setData( IS_COLUMNS_CHANGING, Boolean.TRUE );
        IColumnBasedControl columnBasedControl = AdapterUtil.getAdapter( control, IColumnBasedControl.class );
        if( columnBasedControl != null )
        {
            // Headers are shown only when there are columns to show.
            columnBasedControl.setHeaderVisible( prefs != null && viewerHelperInfo.isHeaderVisible() );
        }
        if( prefs != null )
        {
            // Existing columns are disposed only when no info was given or the info has permanent
            // columns; otherwise they are kept and columns are inserted at each index.
            if( info == null || viewerHelperInfo.isPermanentColumns )
            {
                // Redraw is turned off while columns are disposed, so the control repaints once
                // instead of after each removal.
                control.setRedraw(false);
                if( columnBasedControl != null )
                {
                    Item[] orig = columnBasedControl.getColumns();
                    for( Item column : orig )
                    {
                        if( !column.isDisposed())
                        {
                            column.dispose();
                        }
                    }
                }
                control.setRedraw(true);
            }
            for( int i = 0; i < prefs.length; ++i )
            {
            	// The width comes from the info's stored units times WIDTH_SCALE_FACTOR, or 90
            	// pixels when the info has fewer widths than prefs has names.
            	final int colWidth = viewerHelperInfo.getColumnWidth( i );
                ViewerColumn viewerColumn = null;
                // names must have at least prefs.length entries.
                String name = names[i];
                if( columnBasedControl != null )
                {
                    // The column count is taken before the insert, so i >= currentSize below holds
                    // only for indices at or past the count that existed before this column went
                    // in.
                    int currentSize = columnBasedControl.getColumns().length;
                    viewerColumn = columnBasedControl.insertColumn( viewer, i );
                    Item column = columnBasedControl.getColumn(i); 
                    IColumnControl columnControl = AdapterUtil.getAdapter( column, IColumnControl.class );
                    columnControl.getUnderlyingItem().setText( name ); 
                    columnControl.setMoveable ( true );
                    columnControl.setResizable( true );
                    columnControl.setWidth    ( colWidth );
                    // getColumnListener returns the info's cached listener, creates one on first
                    // use, or returns null once when it finds a ColumnListener for this viewer
                    // already on the column; listeners are added only when it is non-null.
                    final ColumnListener columnListener = viewerHelperInfo.getColumnListener( viewer, column.getListeners( SWT.Selection ) );
                    if( columnListener  != null && i >= currentSize )
                    {
                        // apply sorting only if a comparator has already been set.
                        if( viewer.getComparator() != null )
                        {
                            columnControl.addSelectionListener( columnListener  );
                        }
                        // Resize and move events are always listened to, even when sorting is not
                        // enabled.
                        columnControl.addControlListener  ( columnListener  );
                    }
                }

                if( viewerColumn != null )
                {
                    // The label provider and editing support get the name returned by
                    // Utilities.extractPropertyName, not the full preference entry.
                    String prefDisplayName = Utilities.extractPropertyName( prefs[i] );
                    setLabelProvider( viewerColumn, prefDisplayName );
                    
                    // The flag is passed in by the caller; the preference handler passes the
                    // info's default editing flag.
                    if (addEditingSupport) {
                        addEditingSupport( viewer, viewerColumn, prefDisplayName );
                    }
                }
            }
        }
        // Redraw stays off while surplus columns are disposed and the order is reset, and is
        // turned back on just before the refresh.
        control.setRedraw(false);
        // Remove columns that are not needed
        if( columnBasedControl != null ) 
        {
            // Every column from index prefs.length onward is removed; a null prefs removes all
            // columns.
            int columnIndex = prefs == null ? 0 : prefs.length;
            // The index never moves: each dispose shrinks the column array, so the next surplus
            // column slides into columnIndex. The loop ends only because disposed columns leave
            // the array.
            while( columnIndex < columnBasedControl.getColumns().length )
            {
                columnBasedControl.getColumn( columnIndex ).dispose();
            }
        }
        if( columnBasedControl != null ) 
        {
            // The visual order is reset to creation order, undoing any user drag. For three
            // columns the order becomes {0, 1, 2}.
            final int[] columnOrder = new int[ columnBasedControl.getColumnCount() ];
            for( int i = 0; i < columnOrder.length; ++i )
            {
                columnOrder[ i ] = i;
            }
            columnBasedControl.setColumnOrder( columnOrder );
        }
        control.setRedraw(true);
        // The refresh makes the new label providers render the current input.
        viewer.refresh();
        // Cleared only after the refresh, so the flag covers the whole rebuild.
        control.setData( IS_COLUMNS_CHANGING, Boolean.FALSE );
        return viewerHelperInfo;
    }
    
    private static void addPreferenceListener( final ColumnViewer viewer, final ViewerHelperInfo info )
    {
        // Runs for each preference-service event, but acts only when the event's prefName is one
        // of the keys that the info's TablePreferences reports.
        final EventHandler handler = new EventHandler() {
            public void handleEvent( Event event )
            {
                final String key = (String) event.getProperty( "prefName" );
                final TablePreferences tablePrefs = info.getTablePreferences();
                if(tablePrefs != null )
                {
                	// The two keys are read later as prefs[0], the column names, and prefs[1], the
                	// column widths.
                	final String[] prefs = tablePrefs.askTablePreferences();
	                if( prefs != null && prefs.length > 0 )
	                {
		                boolean recognizeIt = false;
		                for( String pref : prefs ) 
		                {
		                    if( key.equals( pref ) )
		                    {
		                        recognizeIt = true;
		                        break;
		                    }
		                }
		                if( recognizeIt )
		                {
		                	// The rebuild touches widgets, so it runs through
		                	// SWTUIUtilities.asyncExec.
		                	SWTUIUtilities.asyncExec(new Runnable() {
								// Builds the current names in visual order, using getColumnOrder
								// to index the column properties, and builds the widths in stored
								// units. It returns true if either list differs from the
								// preference values. For example, names {a, b} shown as b, a count
								// as a change.
								private boolean hasWidthOrOrderChanged( ColumnViewer viewer, String[] prefNames, String[] prefWidths ) {
									final Object[] props = viewer.getColumnProperties();
									final List<Object> currentColumnNames = new ArrayList<Object>();
									final List<String> currentColumnWidths = new ArrayList<String>();
									final IColumnBasedControl columnBasedControl = AdapterUtil.getAdapter( viewer.getControl(), IColumnBasedControl.class );
									if( columnBasedControl != null ) {
										// Without a column-based control both lists stay empty, so
										// any non-empty preference counts as changed.
										final int[] paramArrayOfInt; final int j = (paramArrayOfInt = columnBasedControl.getColumnOrder()).length;
								        for ( int i = 0;  i < j; i++) {
								        	final int index = paramArrayOfInt[i];
								    		currentColumnNames.add( props[index] );
								    		final IColumnControl columnControl = AdapterUtil.getAdapter( columnBasedControl.getColumn( index ), IColumnControl.class );
								    		if( columnControl != null ) {
								    			// A column that cannot be adapted adds no width, so
								    			// the width list gets shorter and the arrays never
								    			// compare equal.
								    			currentColumnWidths.add( Integer.toString( ( columnControl.getWidth() / WIDTH_SCALE_FACTOR )  ) );
								    		}
								    	}
									}
									// Arrays.equals compares the String entries with the collected
									// objects element by element, so "20" matches a collected
									// "20".
									return !Arrays.equals( prefNames, currentColumnNames.toArray() ) || !Arrays.equals( prefWidths, currentColumnWidths.toArray() );
								}

								@Override
		                        public void run()
		                        {
									// Once a save listener exists, the rebuild is skipped when the
									// viewer's input resolves to a component other than the one
									// last handed to that listener. It still goes ahead when no
									// component can be found for the input.
									if( ViewerHelper.m_saveColumnPref4HelperActionListener != null ) {
										final TCComponent oldComponentEventListener = ViewerHelper.m_saveColumnPref4HelperActionListener.getTComponent();
										final Object input = viewer.getInput();
										// The component is taken from the input itself or, failing
										// that, from the first element of a
										// MultipleObjectsRootNode that adapts to TCComponent.
										TCComponent newTComponent = AdapterUtil.getAdapter( input, TCComponent.class );
										if( newTComponent == null ) {
				                            final MultipleObjectsRootNode rootNode = AdapterUtil.getAdapter( input, MultipleObjectsRootNode.class );
				                            if( rootNode != null ) {
			                            		for( Object element : rootNode.getElements() ) {
			                            			newTComponent = AdapterUtil.getAdapter( element, TCComponent.class );
			                            			if( newTComponent != null ) {
			                            				break;
			                            			}
			                            		}
				                            }
										}
										if( !Objects.equals( oldComponentEventListener, newTComponent ) && newTComponent != null ) {
											return;
										}
									}
		                        	// Both values are read fresh from TablePreferences at the
		                        	// moment the runnable runs, not when the event arrived.
		                        	final String[] columnNames = tablePrefs.askPreferences( prefs[0] );
		                            // The widths are stored into the info itself, so
		                            // getColumnWidth uses them during the rebuild below.
		                            info.m_columnWidths = tablePrefs.askPreferences( prefs[1] );
		                        	// A rebuild happens only when both values exist, have equal
		                        	// lengths and differ from what is shown; stored values that
		                        	// already match the display cause no widget work.
		                        	if( columnNames != null && info.m_columnWidths != null && columnNames.length == info.m_columnWidths.length
		                        			&& hasWidthOrOrderChanged( viewer, columnNames, info.m_columnWidths ) ) {
					                    // The info passed here is non-null, so existing columns
					                    // are kept unless the info has permanent columns.
					                    addViewerColumns( viewer, columnNames, info, info.hasDefaultEditingSupportBehavior() );
		                        	}
		                        }
		                    } );
		                }
	                }
                }
            }
        };
        // Any earlier registration held by this info is removed first, so the info keeps a single
        // live handler.
        ClientEventDispatcher.removeEventHandler( info.m_serviceReg );
	    // The topic pattern subscribes to every event under the preference-service topic;
	    // filtering by key happens in the handler.
	    info.m_serviceReg = ClientEventDispatcher.addEventHandler(
	            handler, "com/teamcenter/rac/kernel/TCPreferenceService/*" );
	    // The dispose listener is added on the UI thread through asyncExec, because it needs the
	    // viewer's control.
	    SWTUIUtilities.asyncExec(new Runnable() {
            @Override
            public void run()
            {
                final Control theControl = viewer.getControl();
                theControl.addDisposeListener(new DisposeListener()
                {
        
                    @Override
                    public void widgetDisposed( DisposeEvent event )
                    {
                        // Disposing the control unregisters the handler and clears the reference,
                        // so a later attach starts without one.
                        ClientEventDispatcher.removeEventHandler( info.m_serviceReg );
                        info.m_serviceReg = null;
                    }
                });
            }
        });
    }
    
    /**
     *  Add column to a provided TableColumn object
     *
     *  @param col
     *             TableColumn object to add column to
     *  @param prefName
     *             property name of the column
     *  @param name
     *             String representing name
     *  @param width
     *             initial width
     *  @param columnListener
     *             ColumnListener to attach to specified column
     *  @return <code>col<code> TableColumn modified to have specified name, width, and listener
     */
    public static final TableColumn addColumn( TableColumn col, String prefName, String name, int width, ColumnListener columnListener )
    {
        // Unlike addViewerColumns, the selection listener is added here whether or not the viewer
        // has a comparator.
        col.addSelectionListener( columnListener );
        col.setText     ( name );
        col.setMoveable ( true );
        col.setResizable( true );
        col.setWidth    ( width );
        col.addControlListener( columnListener );
        return col;
    }

    // Replaces the column preferences for the input's type with the given ColumnProperty list.
    // Widths already stored are kept for columns that stay, and new columns get DEFAULT_WIDTH. The
    // method changes only preferences and the shared listener's info; it never touches the
    // viewer's widgets.
    public static void setNewViewerColumns( ColumnViewer viewer, Object input, List< ColumnProperty > columns, ViewerHelperInfo info )
    {
        final TCComponent inputComponent;
        // The component is found in the same way as in the preference handler: from the input
        // directly or from the first adaptable element of a MultipleObjectsRootNode.
        TCComponent component = AdapterUtil.getAdapter( input, TCComponent.class );
        if( component == null ) {
            final MultipleObjectsRootNode rootNode = AdapterUtil.getAdapter( input, MultipleObjectsRootNode.class );
            if( rootNode != null ) {
        		for( Object element : rootNode.getElements() ) {
        			component = AdapterUtil.getAdapter( element, TCComponent.class );
        			if( component != null ) {
        				break;
        			}
        		}
            }
        }
        inputComponent = component;
        final ViewerHelperInfo viewerHelperInfo = getViewerHelperInfo( viewer, info );
        // The query is made for its side effects: it loads the current widths into the info and
        // sets m_basePrefKeys, which are read below.
        String[] propertyNames = viewerHelperInfo.queryComponentColumnPropertyNames( inputComponent );
        // Maps each currently stored name to its width in stored units. getColumnWidth(index) / 6
        // gives back the stored value, so "20" becomes 120 and then "20" again, and a missing
        // width becomes 90 and then "15".
        final Map<String, String> inputMap = new HashMap<String, String>();
        for( int index = 0; index < propertyNames.length; ++index )
        {
            inputMap.put( propertyNames[ index ], Integer.toString( viewerHelperInfo.getColumnWidth( index ) / WIDTH_SCALE_FACTOR ) );
        }
        // Read after the query, which sets m_basePrefKeys. After a Folder fallback these are still
        // the type's own keys, so the save goes to the type rather than to Folder.
        final String key = viewerHelperInfo.m_basePrefKeys[ 0 ];
        final String widthKey = viewerHelperInfo.m_basePrefKeys[ 1 ];

        final String[] newPropertyNames = new String[ columns.size() ];
        final String[] propertyWidths = new String[ newPropertyNames.length ];
        for( int index = 0; index < columns.size(); ++index )
        {
            newPropertyNames[ index ] = columns.get( index ).getPropertyFullName();
            // A width is carried over only when the full property name equals a stored name
            // exactly.
            if( inputMap.containsKey( newPropertyNames[ index ] ))
            {
                propertyWidths[ index ] = inputMap.get( newPropertyNames[ index ]);
            }
            else
            {
                // A column not found among the stored names gets DEFAULT_WIDTH, so it opens at 90
                // pixels.
                propertyWidths[ index ] = Integer.toString( DEFAULT_WIDTH );
            }
        }
        // Updating the shared listener lets the preference handler's component check see this
        // input; the timer is neither stopped nor restarted here.
        if( m_saveColumnPref4HelperActionListener != null )
        {
        	m_saveColumnPref4HelperActionListener.setColumnInfo( newPropertyNames, propertyWidths, viewer, info, inputComponent );
        }
        try
        {
		    IOperationService operationService = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
		    // Preloading the properties and saving run together inside one queued operation.
		    operationService.queueOperation( new AbstractAIFOperation(false)
		    {
		        @Override
		        public void executeOperation()
		        {
		            try
		            {
		                // Type objects are not preloaded.
		                if( !( input instanceof TCComponentType ) )
		                {
		                    preLoadProperties( input, newPropertyNames );
		                }
		                // Names and widths are written together under the type's base keys.
		                viewerHelperInfo.getTablePreferences().savePreferences( key, newPropertyNames, widthKey, propertyWidths );
		            }
		            catch( final TCException exception )
		            {
		                logger.error( exception.getLocalizedMessage(), exception );
		            }
		        }
		    });
        }
        catch( final Exception exception )
        {
            logger.error( exception.getLocalizedMessage(), exception );
        }
    }
    
    private static void preLoadProperties( final Object input, final String[] propertyNames )
    {
        // A null or empty name list loads nothing.
        if( propertyNames != null && propertyNames.length > 0 )
        {
            List<Object> inputs = new ArrayList<Object>();
            // An input that adapts to a content provider has its elements loaded; any other input
            // is loaded on its own.
            final IStructuredContentProvider structuredContentProvider = AdapterUtil.getAdapter( input, IStructuredContentProvider.class );
            if( structuredContentProvider != null )
            {
                inputs.addAll( Arrays.asList( structuredContentProvider.getElements( input ) ));
            } else {
                inputs.add( input );
            }
            final PropertiesLoader loader = PropertiesLoader.getInstance();
            loader.loadProperties( inputs.toArray(), propertyNames, true );
        }
    }

    public static void setNewViewerColumns( ColumnViewer viewer, TCComponent component, String[] propertyNames, String[] propertyWidths )
    {
    	// Defaults to wait style with no info, so the save is delayed by the shared timer.
    	setNewViewerColumns( viewer, component, propertyNames, propertyWidths, null );
    }
    
    public static void setNewViewerColumns( ColumnViewer viewer, TCComponent component, String[] propertyNames, String[] propertyWidths, ViewerHelperInfo info )
    {
    	saveColumnPreferences( component, propertyNames, propertyWidths, info, viewer, true );
    }
    
    public static void setNewViewerColumns( ColumnViewer viewer, TCComponent component, String[] propertyNames, String[] propertyWidths, ViewerHelperInfo info, boolean isWaitStyle )
    {
        saveColumnPreferences( component, propertyNames, propertyWidths, info, viewer, isWaitStyle );
    }

    public static void saveColumnPreferences( TCComponent component, String[] propertyNames, String[] propertyWidths, ColumnViewer viewer )
    {
        saveColumnPreferences(component, propertyNames, propertyWidths, null, viewer, true);
    }

    public static void saveColumnPreferences( TCComponent component, String[] propertyNames, String[] propertyWidths, ViewerHelperInfo info, ColumnViewer viewer )
    {
        saveColumnPreferences(component, propertyNames, propertyWidths, info, viewer, true );
    }
    
    // Core save path used by every setNewViewerColumns and saveColumnPreferences overload. Wait
    // style delays the write through the shared 100 ms timer; otherwise the write is queued at
    // once.
    public static void saveColumnPreferences( TCComponent component, String[] propertyNames, String[] propertyWidths, ViewerHelperInfo info, ColumnViewer viewer, boolean isWaitStyle )
    {
        // Everything runs under the static mutex, which keeps timer creation, the stop and
        // restart, and setColumnInfo in one step.
        synchronized (m_saveColumnPref4HelperMutex)
        {
            // Table columns are locked against moving while a save is pending. They are unlocked
            // once the queued save succeeds, or below if another viewer's call replaces the
            // pending save.
            if( viewer.getControl() instanceof Table ) {
	            final TableColumn[] columns = ((Table) viewer.getControl()).getColumns();
	            for( final TableColumn column : columns ) {
	            	column.setMoveable( false );
	            }
            }
            // The shared timer and listener are created together, so the listener is non-null
            // whenever the timer exists.
            if( m_saveColumnPref4HelperTimer == null )
        	{
            	m_saveColumnPref4HelperActionListener = new IC_SaveColumnPref4HelperActionListener();
            	m_saveColumnPref4HelperTimer = new Timer( 100, m_saveColumnPref4HelperActionListener );
            	m_saveColumnPref4HelperTimer.setRepeats( false );
        	}
            // The timer is stopped and then restarted, so a burst of calls within 100 ms produces
            // a single save. Because the listener is shared and static, the column info from the
            // last call wins across all viewers.
            // A pending save of another viewer is dropped when the timer is stopped below, so its
            // columns are unlocked here.
            final ColumnViewer pendingViewer = m_saveColumnPref4HelperActionListener.m_viewer;
            if( m_saveColumnPref4HelperTimer.isRunning() && pendingViewer != viewer && pendingViewer.getControl() instanceof Table
                    && !pendingViewer.getControl().isDisposed() ) {
	            for( final TableColumn column : ((Table) pendingViewer.getControl()).getColumns() ) {
	            	column.setMoveable( true );
	            }
            }
            // Stopping and then restarting resets the full 100 ms delay on each call.
            m_saveColumnPref4HelperTimer.stop();
        	m_saveColumnPref4HelperActionListener.setColumnInfo( propertyNames, propertyWidths, viewer, info, component );
        	// A non-wait call writes at once and leaves the timer stopped, so an earlier pending
        	// save is dropped in favour of this one.
        	if( isWaitStyle ) {
        		m_saveColumnPref4HelperTimer.restart();
        	}
        	else {
        		m_saveColumnPref4HelperActionListener.updatePreferences();
        	}
        }
    }

    // Applies the column list and then copies the type's current column and width preferences
    // under names that start with configName. For example, "Cfg" gives "Cfg_ColumnPreferences" and
    // "Cfg_ColumnWidthPreferences".
    public static void setViewerColumnsAndSaveConfig( final String configName,
                                                      final ColumnViewer viewer,
                                                      final Object input,
                                                      final List< ColumnProperty > columns,
                                                      final ViewerHelperInfo info ) throws TCException
    {
        // The viewer's attached info is resolved once and used both by setNewViewerColumns and by
        // the queued copy.
        final ViewerHelperInfo viewerHelperInfo = getViewerHelperInfo( viewer, info );
        setNewViewerColumns( viewer, input, columns, viewerHelperInfo );
        IOperationService operationService = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
        operationService.queueOperation( new AbstractAIFOperation(false)
        {

            @Override
            public void executeOperation() throws Exception
            {
                final TCComponent component = AdapterUtil.getAdapter( input, TCComponent.class );
                // Called only to set m_basePrefKeys. Unlike setNewViewerColumns, the component is
                // taken only from the input itself, not from a root node's elements.
                viewerHelperInfo.queryComponentColumnPropertyNames( component );
                final String key = viewerHelperInfo.m_basePrefKeys[ 0 ];
                final String widthKey = viewerHelperInfo.m_basePrefKeys[ 1 ];
                TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
                // The values are read from the preference service when this operation runs, so the
                // copy holds whatever is stored at that moment.
                String[] currentColumns = prefService.getStringValues( key );
                String[] currentWidths  = prefService.getStringValues( widthKey );
                String[] savePreferenceNames = new String[2]; 
                Object[] savePreferenceValues= new Object[2]; 
                savePreferenceNames[ 0 ]= configName + "_ColumnPreferences" ;
                savePreferenceValues[ 0 ]= currentColumns ;
                savePreferenceNames[ 1 ]= configName + "_ColumnWidthPreferences" ;
                savePreferenceValues[ 1 ]= currentWidths ;
                // Both copies are written in one call.
                prefService.setValuesForPreferences(savePreferenceNames,savePreferenceValues);
            }
        });
    }
    
    public static void setLabelProvider( Object viewer, String propertyName )
    {
    	// The viewer's own label provider is set when the argument is a ColumnViewer; an object of
    	// any other type is ignored.
    	if( viewer instanceof ColumnViewer ) {
    		((ColumnViewer) viewer).setLabelProvider( new TCComponentLabelProvider( propertyName ) );
    	} else if( viewer instanceof GridViewerColumn ) {
        	// GridViewerColumn is checked before ViewerColumn because it is itself a ViewerColumn,
        	// as the cast below shows; grid columns get a DelegatingColumnLabelProvider.
        	final DelegatingColumnLabelProvider labelProvider = new DelegatingColumnLabelProvider( propertyName ); 
        	((ViewerColumn) viewer).setLabelProvider( labelProvider );
    	} else if( viewer instanceof ViewerColumn ) {
    		((ViewerColumn) viewer).setLabelProvider( new TCComponentLabelProvider( propertyName ) );
    	}
    }

    // A null property name leaves the column without editing support.
    public static void addEditingSupport( final ColumnViewer viewer, final ViewerColumn viewerColumn, final String propertyName ) {
        if( propertyName != null ) {
        	// The property ID is the name returned by Utilities.extractPropertyName, matching the
        	// ID used for the label provider.
        	final String newIDendingWithHSLV = Utilities.extractPropertyName( propertyName );
            viewerColumn.setEditingSupport( new PropertyEditingSupport( viewer, propertySourceProvider, newIDendingWithHSLV ) {
                @Override
                protected Object getValue(Object element) {
                    // Prefer the property of the underlying component when available
                    final IPropertySource propertySource = propertySourceProvider.getPropertySource( element );
                    // The property source, not the element, is adapted to TCComponent.
                    TCComponent component = AdapterUtil.getAdapter( propertySource, TCComponent.class);
                    final TCProperty property;
                    if( component != null ) {
                        try {
                            // The TCProperty object itself is returned as the value when the
                            // component has one; if it is null or getTCProperty throws, the value
                            // comes from the property source instead.
                            property = component.getTCProperty ( this.propertyID.toString () );
                            return property != null ? property : super.getValue(element);
                        } catch (TCException e) {
                            Logger.getLogger( ViewerHelper.class ).error( e.getLocalizedMessage(), e );
                        }
                    }
                    return super.getValue(element);
               }
            } );
        }
    }
    
    // Holds the column info of the latest save call and performs the save, either when the static
    // timer fires or when called directly for a non-wait save.
    static final class IC_SaveColumnPref4HelperActionListener implements ActionListener
    {
        private String[] m_columnNames;
        private String[] m_columnWidths;
        /**
         * Package-visible so that saveColumnPreferences can read the viewer of the pending save
         * and unlock its columns.
         */
        ColumnViewer m_viewer;
        private ViewerHelperInfo m_infoIn;
        private TCComponent m_component;

        private IC_SaveColumnPref4HelperActionListener()
        {
		}

		/**
		 * saveColumnPreferences calls this under the static mutex; setNewViewerColumns also calls
		 * it to update the component.
		 */
		private void setColumnInfo( String[] columnNames, String[] columnWidths, ColumnViewer viewer, ViewerHelperInfo infoIn, TCComponent component)
		{
            m_columnNames = columnNames;
            m_columnWidths = columnWidths;
            m_viewer = viewer;
            m_infoIn = infoIn;
            m_component = component;
        }
        
        /**
         * Read by the preference handler to compare the last saved component with the viewer's
         * current input.
         */
        public TCComponent getTComponent() {
            return m_component;
        }
        
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e) {
        	// The Swing timer calls this on the AWT event thread once 100 ms pass without a
        	// restart.
        	updatePreferences();
        }

		/**
		 * The fields are copied under the mutex, so a concurrent setColumnInfo cannot mix values
		 * from two calls.
		 */
		public void updatePreferences() {
            final ColumnViewer viewer;
            final ViewerHelperInfo infoIn;
            final TCComponent component;
            final String[] columnNames;
            final String[] columnWidths;
            synchronized( m_saveColumnPref4HelperMutex )
            {
                viewer = m_viewer;
                infoIn = m_infoIn;
                component = m_component;
                columnNames = m_columnNames;
                columnWidths = m_columnWidths;
            }
        	// The info attached to the viewer wins over infoIn.
        	final ViewerHelperInfo viewerHelperInfo = getViewerHelperInfo( viewer, infoIn );
            // Queried only to set m_basePrefKeys for the keys below.
            viewerHelperInfo.queryComponentColumnPropertyNames( component );
            final String key = viewerHelperInfo.m_basePrefKeys[0];
            final String widthKey = viewerHelperInfo.m_basePrefKeys[1];
            String[] widths = columnWidths;
            // The widths are fitted to the number of names: missing entries become DEFAULT_WIDTH,
            // and extra ones are dropped. Three names with {"20"} give {"20", "15", "15"}; one
            // name with three widths gives {"20"}.
            if(columnNames.length != columnWidths.length)
            { 
                widths = new String[ columnNames.length ];
                for(int i=0; i < columnNames.length; ++i)
                {
                    if( i < columnWidths.length )
                    {
                        widths[ i ] = columnWidths[ i ];
                    }
                    else
                    {
                        widths[ i ] = Integer.toString( DEFAULT_WIDTH );
                    }
                }
            }
            final String[] columnNamesStr = columnNames;
            final String[] newWidths = widths;
            try
		    {
			    IOperationService operationService = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
			    operationService.queueOperation( new AbstractAIFOperation(false)
			    {
			        @Override
			        public void executeOperation()
			        {
			            try
			            {
			                // The widths go under the info's width key and the names under its
			                // column key.
			                viewerHelperInfo.getTablePreferences().savePreferences( key, columnNamesStr, widthKey, newWidths );
			        		// Runs only after a successful save, and unlocks the Table columns on
			        		// the display thread. When TCException is thrown, only the error is
			        		// logged.
			        		Display.getDefault().asyncExec(new Runnable() {
			        			@Override
			        			public void run() {
						            if( viewer.getControl() instanceof Table ) {
							            final TableColumn[] columns = ((Table) viewer.getControl()).getColumns();
							            for( final TableColumn column : columns ) {
							            	column.setMoveable( true );
							            }
						            }
			        			}
			        		});
			            }
			            catch( final TCException exception )
			            {
			                logger.error( exception.getLocalizedMessage(), exception );
			            }
			        }
			    });
            }
            catch( final Exception exception )
            {
                logger.error( exception.getLocalizedMessage(), exception );
            }
        }
    }
    
    // Per-viewer state: the preference keys for the current component, the stored widths, the
    // lazily built TablePreferences, the cached column listener, the event registration and the
    // width-save timer.
    public static class ViewerHelperInfo
    {
        /**
         * Each info has its own lock and timer for width-only saves, separate from the static set
         * used for whole column sets.
         */
        private Object m_saveColumnPref4InfoMutex = new Object();
        private Timer m_saveColumnPref4InfoTimer;
        private IC_SaveColumnPref4InfoActionListener m_saveColumnPref4InfoActionListener;
        
        /**
         * Widths in stored units, as strings, index-aligned with the column names. The queries,
         * loadPreferences, the preference handler and the width-save listener all overwrite them.
         */
        protected String[]  m_columnWidths;
        protected TablePreferences m_tablePrefs;
    
        private ColumnListener m_columnSelectionListener;
        /**
         * The keys last loaded from; after a Folder fallback these point at the Folder keys.
         */
        protected String[]  m_keys          = new String[2];
        /**
         * The keys for the component's own type. Saves use these, even when the names came from
         * the Folder fallback.
         */
        protected String[]  m_basePrefKeys  = new String[2];
    
        /**
         * Protected with no setter, so only a subclass can set it. When true, columns can be built
         * without a component, and addViewerColumns replaces the existing columns.
         */
        protected boolean   isPermanentColumns = false;
        /**
         * Read by hasDefaultEditingSupportBehavior; its meaning is inverted for tree viewers in
         * addViewerColumns.
         */
        private boolean     editingSupportDefault = true;
        /**
         * Registration of the preference event handler, cleared when the viewer's control is
         * disposed.
         */
        ServiceRegistration m_serviceReg;
    
        /**
         * With n property names, the widths start as n copies of "15", that is 90 pixels each;
         * with null, the widths stay null.
         */
        public ViewerHelperInfo( final String[] propertyNames )
        {
            this();
            if( propertyNames != null )
            {
                int size = propertyNames.length;
                m_columnWidths = new String[ size ];
                // Stored as DEFAULT_WIDTH units, which getColumnWidth scales to 90 pixels.
                final int defaultColumnWidth = DEFAULT_WIDTH;
                for (int i = 0; i < size; i++ )
                {
                    m_columnWidths[ i ] = Integer.toString( defaultColumnWidth );
                }
            }
        }
        
        public ViewerHelperInfo()
        {
        }
        
        /**
         * Determines whether or not any column widths have changed.
         * 
         * @return <code>true</code> if and only if one or more column widths
         *         have changed
         * @throws IllegalArgumentException
         *             if <code>newColumnWidths</code> is <code>null</code>
         */
        public boolean hasWidthChanged( final int[] newColumnWidths )
        {
            // A null argument is rejected before any comparison.
            if( newColumnWidths == null )
            {
                throw new IllegalArgumentException( "Value of newColumnWidths cannot be null " );
            }
            // Missing stored widths, or a different count, count as a change.
            boolean widthChanges = true;
            if( m_columnWidths != null && m_columnWidths.length == newColumnWidths.length )
            {
                widthChanges = false;
                for( int i = 0; i < newColumnWidths.length; ++i )
                {
                    // The comparison is in stored units: stored {"20"} and new {125} give 125 / 6
                    // = 20, so no change is reported.
                    if( Integer.parseInt( m_columnWidths[i] ) != ( newColumnWidths[i] / WIDTH_SCALE_FACTOR ))
                    {
                        widthChanges = true;
                        break;
                    }
                }
            }
            return widthChanges;
        }
    
        /**
         * Gives one listener per info: it is found on the column or created once, then cached for
         * every later column.
         */
        private ColumnListener getColumnListener( final ColumnViewer viewer, final Listener[] listeners )
        {
            // Once cached, the same listener is returned for every later column, whatever viewer
            // or listeners are passed in.
            if( m_columnSelectionListener == null )
            {
                // Reuse a column listener already attached for this viewer, if any.
                ColumnListener orig = null;
                if( listeners != null )
                {
                    for ( Listener listener: listeners )
                    {
                        if( listener instanceof TypedListener )
                        {
                            Object eventListener = ((TypedListener) listener).getEventListener();
                            if( eventListener instanceof ColumnListener )
                            {
                                orig = (ColumnListener) eventListener;
                                if( orig.sameViewer( viewer ) )
                                {
                                    // Use the same column listener.
                                    m_columnSelectionListener =  orig;
                                    // Judging that it is enough to use the column listener of this column
                                    // once only.
                                    return null;
                                }
                            }
                        }
                    }
                }
                // The new listener is bound to both the viewer and this info.
                m_columnSelectionListener =  new ColumnListener( viewer, this );
            }
            return m_columnSelectionListener;
        }
        
        /**
         * qualify adds the type name to unqualified names.
         */
        public String[] queryComponentColumnPropertyNames( final TCComponent component, final boolean qualify )
        {
            return queryComponentColumnInfo( component, qualify, false );
        }
    
        /**
         * Runs the same query for its key and width side effects, but returns the widths in stored
         * units instead of the names.
         */
        public String[] queryComponentColumnWidthInfo( TCComponent component, boolean qualify )
        {
            return queryComponentColumnInfo( component, qualify, true );
        }
    
        /**
         * Besides the names it returns, this query sets m_keys, m_basePrefKeys and m_columnWidths,
         * which later saves and getColumnWidth depend on.
         */
        private String[] queryComponentColumnInfo( TCComponent component, final boolean qualify, final boolean resultWidthsOnly )
        {
    
            String[] result = null;
            if( component instanceof TCComponentBOMLine || component instanceof TCComponentBOMWindow )
            {
                // A fresh info has m_keys = {null, null}, so the first BOM query switches it to
                // the PSE keys.
                if( m_keys == null || m_keys.length == 0 || m_keys[0] == null )
                {
                    m_keys = new String[]{ "PortalPSEColumnsShownPref", "PortalPSEShownColumnWidthsPref" };
                }
                // BOM lines and windows read the fixed PSE keys directly from the preference
                // service. m_keys is replaced only when it is null, empty or unset.
                m_basePrefKeys = m_keys;
                // BOM widths come straight from the preference service, with no padding to the
                // number of names.
                TCPreferenceService prefSvc = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class); 
                result = prefSvc.getStringValues( m_keys[0] );
                m_columnWidths = prefSvc.getStringValues( m_keys[1] );
            }
            else
            {
                // Both key fields start as the component's own keys; only m_keys moves to Folder
                // on fallback.
                m_basePrefKeys = m_keys = getPropertyTableDisplayKey( component );
                TCComponentType objType = null;
                // A query uses its result type, a type uses itself, and any other component uses
                // its type component; a null component leaves no type.
                final boolean resultIsQuery = component instanceof TCComponentQuery;
                if( resultIsQuery )
                {
                    objType = (( TCComponentQuery )component ).getQueryResultType();
                }
                else if ( component instanceof TCComponentType )
                {
                    objType = ( TCComponentType )component;
                }
                else if( component != null )
                {
                    objType = component.getTypeComponent();
                }
                
                // Walk up the type hierarchy until column preferences are found
                for( TCComponentType typeComponent = objType; typeComponent != null; typeComponent = typeComponent.getParent() )
                {
                    result = loadPreferences( m_keys, typeComponent );
                    if( result != null && result.length >= 1 )
                    {
                        break;
                    }
                }
                boolean isFolder = false;
                String[] validPropertyNames = null; 
                // Reached when no type in the chain has names, including the case of a null type,
                // where the loop never runs.
                if( result == null || result.length < 1 )
                {
                    if( logger.isDebugEnabled() )
                    {
                        logger.debug( "Unable to load column preferences for " + m_keys[0] +
                                      " trying Folder for default" );
                    }
                    isFolder = true;
                    // The Folder preferences are loaded with no type.
                    m_keys = getPropertyTableDisplayKey( "Folder" );
                    result = loadPreferences( m_keys, null );
                    // The Folder names are stripped with extractPropertyName and checked against
                    // the type. The result array keeps every entry; validPropertyNames only
                    // decides the prefixes below, and an empty valid set clears both result and
                    // widths.
                    if( objType != null && result != null && result.length > 0 )
                    {
                        // Keep only the properties that are valid for the type
                        for ( int j = 0; j < result.length; ++j )
                        {
                            result[j] = Utilities.extractPropertyName( result[j] );
                        }
                        validPropertyNames = objType.getValidPropertyNames(result);
                        if( validPropertyNames == null || validPropertyNames.length < 1 )
                        {
                            result = null;
                            m_columnWidths = null;
                        }
                    }
                }
                // Qualifying needs a type. For example, with the Folder fallback for type
                // "MyType", a valid "p" becomes "MyType.p" and an invalid "q" becomes "Folder.q".
                if( qualify && result != null && objType != null )
                {
                    final String propertyPrefix  = objType.getTypeName();
                    for( int i = 0; i < result.length; ++i )
                    {
                        if( result[i].indexOf( '.' ) == -1 )
                        {
                            // Only entries without a dot are prefixed; entries that are already
                            // qualified stay as they are.
                            if( isFolder && Utilities.contains( result[i], validPropertyNames ) == false )
                            {
                                //Append Folder prefix when not type specific properties are specified
                                result[i] = "Folder" + '.' + result[i];//$NON-NLS-1$
                            }
                            else
                            {
                                result[i] = propertyPrefix + '.' + result[i];
                                
                            }
                        }
                    }
                }
            }
            // Either way, all the key and width fields have already been updated.
            return resultWidthsOnly ? m_columnWidths : result;
        }
    
        public String[] queryComponentColumnPropertyNames( final TCComponent component )
        {
            return queryComponentColumnPropertyNames( component, false );
        }
    
        /**
         * Points the table preferences at these keys, then loads names and widths for the type, or
         * with a null type for the untyped lookup.
         */
        private String[] loadPreferences( final String[] keys, final TCComponentType objType )
        {
            getTablePreferences().setTablePreferences( keys );
            final String[] props = getTablePreferences().loadPreferences( keys[0], objType );
            m_columnWidths = getTablePreferences().loadPreferences( keys[1], objType );
            final int colWidthLength = m_columnWidths.length;
            final int propLength     = props.length;
            // Missing widths are padded with DEFAULT_WIDTH: three names with {"20"} give {"20",
            // "15", "15"}. Extra widths are kept.
            if( colWidthLength < propLength )
            {
                final String[] currColWidths = m_columnWidths;
                m_columnWidths = new String[ propLength ];
                for( int i=0; i < propLength; ++i )
                {
                    if( i < colWidthLength )
                    {
                        m_columnWidths[ i ] = currColWidths[ i ];
                    }
                    else
                    {
                        m_columnWidths[ i ] = Integer.toString( DEFAULT_WIDTH );
                    }
                }
            }
            return props;
        }
    
        /**
         * Builds the base name for the keys from the component. A query uses its string form, a
         * pseudo-folder uses its type, a dot and its property_name value, a type uses its type
         * name, and any other component uses its type.
         */
        private String[] getPropertyTableDisplayKey( final TCComponent component )
        {
            String objectType = null;
            if( component instanceof TCComponentQuery )
            {
                objectType = component.toString();
            }
            else if ( component instanceof TCComponentPseudoFolder )
            {
                try
                {
                    final String propName = component.getTCProperty( "property_name" ).getStringValue();
                    objectType = component.getType() + "." + propName;
                }
                catch( final TCException exception )
                {
                    // If property_name cannot be read, the pseudo-folder's key uses its type
                    // alone.
                    objectType = component.getType();
                }
            }
            else if ( component instanceof TCComponentType )
            {
                objectType = ( (TCComponentType)component ).getTypeName();
            }
            else if( component != null )
            {
                objectType = component.getType();
            }
            return getPropertyTableDisplayKey( objectType );
        }
    
        /**
         * A null or empty name gives the InBox keys; otherwise the suffixes are appended.
         */
        private String[] getPropertyTableDisplayKey( final String objectType )
        {
            final String[] keys = new String[2];
            if( objectType == null || objectType.length() <= 0 )
            {
                keys[0] = "InBoxColumnShow" ;
                keys[1] = "InBoxColumnWidths" ;
            }
            else
            {
                // "Folder" gives "Folder_ColumnPreferences" and "Folder_ColumnWidthPreferences".
                keys[0] = objectType + "_" + "ColumnPreferences";
                keys[1] = objectType + "_" + "ColumnWidthPreferences";
            }
            return keys;
        }
    
        /**
         * A stored "20" gives 120 pixels. An index past the stored widths gives 90 pixels, with a
         * warning naming the current keys.
         */
        protected int getColumnWidth( int columnIndex )
        {
            if( m_columnWidths.length > columnIndex )
            {
                return Integer.parseInt( m_columnWidths[ columnIndex ] ) * WIDTH_SCALE_FACTOR;
            }
            else
            {
    			// The warning names the current key pair, which may be the Folder keys after a
    			// fallback.
    			logger.warn( "Preference values for column property name & width don't match. Assuming 90...\n\t"
                        + getColumnPreference() + " &  " + getColumnWidthPreference() );
                return  90;
            }
        }
    
        public TablePreferences getTablePreferences()
        {
            if( m_tablePrefs == null )
            {
                m_tablePrefs = new TablePreferences();
                // The default key arrays are set once, when the TablePreferences is first created.
                m_tablePrefs.setDefaults( typed, unTyped, oldTyped );
            }
            return m_tablePrefs;
        }
    
        /**
         * Debounces width saves for each info: only the widths of the last call within 100 ms are
         * written.
         */
        private void saveColumnWidthPreferences( final int[] newColumnWidths )
        {
            synchronized( m_saveColumnPref4InfoMutex )
            {
                if( m_saveColumnPref4InfoTimer == null )
            	{
                    m_saveColumnPref4InfoActionListener = new IC_SaveColumnPref4InfoActionListener();
                	m_saveColumnPref4InfoTimer = new Timer( 100, m_saveColumnPref4InfoActionListener );
                	m_saveColumnPref4InfoTimer.setRepeats( false );
            	}
                // Stopping, replacing the widths and restarting resets the full 100 ms delay on
                // each call.
                m_saveColumnPref4InfoTimer.stop();
                m_saveColumnPref4InfoActionListener.setNewColumnWidths( newColumnWidths );
                m_saveColumnPref4InfoTimer.restart();
            }
        }
    
        public boolean isPermanentColumns()
        {
            return isPermanentColumns;
        }
    
        public String getColumnPreference()
        {
            return m_keys[0];
        }
    
        public String getColumnWidthPreference()
        {
            return m_keys[1];
        }
    
        /**
         * Changes how addViewerColumns chooses editing support for this viewer's columns.
         */
        public void setHasDefaultEditingSupportBehavior( final boolean defaultBehavior )
        {
            editingSupportDefault = defaultBehavior;
        }
    
        public boolean hasDefaultEditingSupportBehavior()
        {
            return editingSupportDefault;
        }
    
        public boolean isHeaderVisible()
        {
            // Headers are always shown.
            return true;
        }
        
        /**
         * When the timer fires, the pixel widths are turned into stored units and copied into the
         * info's widths first, so later comparisons in saveColumnPreferences see the saved values.
         * Then only the width preference is written, in a queued operation.
         */
        private final class IC_SaveColumnPref4InfoActionListener implements ActionListener
        {
            private int[] m_newColumnWidths;

            private void setNewColumnWidths(int[] newColumnWidths)
            {
                this.m_newColumnWidths = newColumnWidths;
            }
            
            /* (non-Javadoc)
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                final String[] widths = new String[ m_newColumnWidths.length ];
                for( int i = 0; i < widths.length; ++i )
                {
                    // For example, 125 pixels gives "20".
                    widths[i] = m_newColumnWidths[ i ] / WIDTH_SCALE_FACTOR + "";
                    m_columnWidths[i] = widths[i];
                }
			    IOperationService operationService = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
			    operationService.queueOperation( new AbstractAIFOperation(false)
                {
                    @Override
                    public void executeOperation()
                    {
                        try
                        {
                            // The names key and values are passed as null, so only widths are
                            // handed over; m_keys[1] is read when the operation runs, not when the
                            // timer fired.
                            getTablePreferences().savePreferences( null, null, m_keys[1], widths );
                        }
                        catch( final TCException exception )
                        {
                            logger.error( exception.getLocalizedMessage(), exception );
                        }
                    }
                });
            }
        }
    }
}
