/*
 * Builds a quick-search control on a parent composite: a search text box and a drop-down tool
 * button. Pressing Enter in the box or clicking the button runs the workbench
 * "com.teamcenter.rac.search" command with the entered text and the selected query. If the interop
 * search entry is selected, the text goes to that service's search view instead. The drop-down
 * lists the queries of an optional QuickSearchContributor service and records the chosen internal
 * name in a static field that every instance shares, so a choice made in one control changes what
 * the others run. The hint text for the box is computed in a queued background operation and then
 * applied on the UI thread.
 */
package com.teamcenter.rac.aif.common.search;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.IPreferenceService;
import com.teamcenter.rac.aif.navigationpane.ITaskPane;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.QuickSearchContributor;
import com.teamcenter.rac.services.IAWHostInteropService;
import com.teamcenter.rac.util.ConfirmDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.handlers.IHandlerService;

public class SearchComposite
{
    /**
     * Zero or negative makes buildSearchComposite give the parent its own two-column grid layout;
     * a positive value leaves the parent's layout untouched.
     */
    private final int                               m_numColumns;
    /**
     * When true, the text box gets a width hint and minimum width of 160 pixels.
     */
    private final boolean                           m_makeTextboxWide;
    /**
     * Assigned in setupSearchText; read later by the background hint update, the menu handlers and
     * performSearchCommand.
     */
    private Text                                    m_searchText;
    /**
     * Looked up once in the constructor and may be null. In that case the menu has no query
     * entries, the hint stays empty and the search command gets two parameters instead of three.
     */
    private final QuickSearchContributor            m_contributor;

    /**
     * Static, so every instance reads and writes the same value. It holds the internal name of the
     * query the next search runs, or AW_SEARCH_NAME. It starts empty and is filled with the
     * contributor's default by the first constructor that finds a contributor.
     */
    private static String                           selectedQueryInternalName = "";                                   //$NON-NLS-1$

    private final static String                     QUICK_SEARCH_ICON         = "icons/executesearch_16.png";        //$NON-NLS-1$
    private final static String                     QUICK_SEARCH_HOVER_ICON   = "icons/executesearch_hover_16.png";  //$NON-NLS-1$
    /**
     * Used both as the menu label and as the marker stored in selectedQueryInternalName, so the
     * equals checks elsewhere compare against this same localized string.
     */
    private final static String                     AW_SEARCH_NAME            = Messages.getString("SearchComposite.AWCSearch");                                  //$NON-NLS-1$
    /**
     * Fetched once, when the class loads; the verify listeners read the separator preference from
     * it on every edit.
     */
    private final static IPreferenceService         prefService               = OSGIUtil
                                                                                      .getService(
                                                                                              AifrcpPlugin
                                                                                                      .getDefault(),
                                                                                              IPreferenceService.class);

    /**
     * The fields are set before buildSearchComposite because the build helpers read m_numColumns,
     * m_makeTextboxWide and m_contributor.
     */
    public SearchComposite( Composite parent, FormToolkit toolkit, int numColumns, boolean makeTextboxWide )
    {
        m_numColumns = numColumns;
        m_makeTextboxWide = makeTextboxWide;
        m_contributor = getSearchContributor();

        // Filling the field only when it is empty keeps a query chosen earlier in another
        // instance.
        if( (m_contributor != null) && selectedQueryInternalName.isEmpty() )
        {
            selectedQueryInternalName = m_contributor.getDefaultSearchInternalName();
        }

        buildSearchComposite( parent );
    }

    /**
     * Passing -1 columns makes the parent get its own two-column layout, and the text box is not
     * widened.
     */
    public SearchComposite( Composite parent, FormToolkit toolkit, ITaskPane aif_tp )
    {
        this( parent, toolkit, -1, false );
    }

    /**
     * The text box is created before the toolbar, so in the grid it takes the left cell and the
     * button the right.
     */
    private void buildSearchComposite( Composite parent )
    {
        // Without a given column count, the parent gets its own layout.
        if( m_numColumns <= 0 )
        {
            // All margins are zero so the text box and button sit flush with the parent's edges.
            GridLayout layout = new GridLayout();
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            layout.marginRight = 0;
            layout.marginLeft = 0;
            layout.marginTop = 0;
            layout.marginBottom = 0;
            // One column for the text box, one for the search button.
            layout.numColumns = 2;
            parent.setLayout( layout );
        }

        setupSearchText( parent );
        setupSearchButton( parent );
    }

    private void setupSearchText( final Composite parent )
    {
        // The SWT.SEARCH style gives a search field in which setMessage shows a hint while the box
        // is empty.
        m_searchText = new Text( parent, SWT.SEARCH );
        // Pasted multi-line text becomes one line. With separator ";", the input "a\r\nb\tc"
        // becomes "a;b;c". The CRLF pair is replaced first; replacing "\n" alone would leave a
        // stray "\r" before each separator.
        m_searchText.addListener( SWT.Verify, new Listener()
        {
            public void handleEvent( Event event )
            {
                // Replace line breaks and tabs in the inserted text
                // with the find list separator.

                String separator = prefService.getStringValue( "WSOM_find_list_separator" ); //$NON-NLS-1$
                event.text = event.text.replace( '\r' + "" + '\n', separator ); //$NON-NLS-1$
                event.text = event.text.replace( '\n' + "", separator ); //$NON-NLS-1$
                event.text = event.text.replace( '\t' + "", separator ); //$NON-NLS-1$
            }
        } );

        // SWT calls Verify listeners in the order they were added, so this one receives the text
        // the first listener has already rewritten.
        m_searchText.addListener( SWT.Verify, new Listener()
        {
            public void handleEvent( Event event )
            {
                String separator = prefService.getStringValue( "WSOM_find_list_separator" ); //$NON-NLS-1$
                event.text = event.text.replace( '\n' + "", separator ); //$NON-NLS-1$
                event.text = event.text.replace( '\t' + "", separator ); //$NON-NLS-1$
            }
        } );
        SWTUIUtilities.addFocusListener( m_searchText, false, false );


        // This will get called in the background as the Quick Search contributor
        // may be slow to come back.
        AifrcpPlugin.getSessionService().getActivePerspectiveSession()
                .queueOperationLater( new AbstractAIFOperation( false )
        {

            // Runs off the UI thread, because the contributor can be slow. It reads the static
            // selectedQueryInternalName at run time, so a query picked before the operation runs
            // is already taken into account.
            @Override
            public void executeOperation() throws Exception
            {
                // This may take some time to compute the tip message
                String formattedMsg = ""; //$NON-NLS-1$

                // Without a contributor, the empty string is still applied as the hint and
                // tooltip.
                if( m_contributor != null )
                {
                    // When a contributor exists, the constructor has already copied its default
                    // into the field, so this branch is reached only when that default was itself
                    // empty; the default is then asked for again.
                    if( selectedQueryInternalName.isEmpty() )
                    {
                        String selectedInternalName = m_contributor.getDefaultSearchInternalName();

                        formattedMsg = m_contributor.getTipMessage( selectedInternalName );
                    }
                    else
                    {
                        formattedMsg = m_contributor.getTipMessage( selectedQueryInternalName );
                    }
                }

                // A final copy is needed so the anonymous Runnable can capture it.
                final String toFormattedMsg = formattedMsg;
                // The parent is checked first because getDisplay on a disposed widget throws an
                // SWTException. asyncExec moves the widget updates onto the UI thread, the only
                // thread allowed to touch SWT widgets.
                if( !parent.isDisposed() )
                {
                    parent.getDisplay().asyncExec( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Before we launch this asynchronous call, we must be sure that the text
                            // hasn't been disposed. This could happen if the window is being closed.
                            if( !m_searchText.isDisposed() )
                            {
                                m_searchText.setMessage( toFormattedMsg );
                                m_searchText.setToolTipText( toFormattedMsg );
                            }
                        }
                    } );
                }
            }
        } );

        {
            // FILL alignment plus grabbing horizontal space lets the text box take all the width
            // the toolbar leaves.
            GridData data = new GridData();
            data.horizontalAlignment = GridData.FILL;
            data.verticalAlignment = GridData.FILL;
            data.grabExcessHorizontalSpace = true;
            if( m_makeTextboxWide )
            {
                data.minimumWidth = 160;
                data.widthHint = 160;
            }
            m_searchText.setLayoutData( data );
        }

        // Enter is handled on key release; see IC_Listener.
        m_searchText.addListener( SWT.KeyUp, new IC_Listener() );

    }

    private void setupSearchButton( final Composite parent )
    {
        // One DROP_DOWN item acts as a split button: its main part runs the search and its arrow
        // opens the query menu.
        final ToolBar toolbar = new ToolBar( parent, SWT.FLAT | SWT.HORIZONTAL );
        // A CSS id that lets the e4 CSS engine style this toolbar.
        toolbar.setData( "org.eclipse.e4.ui.css.id", "LHN_SearchDropdownToolBar" ); //$NON-NLS-1$ //$NON-NLS-2$

        GridData data = new GridData();
        data.grabExcessHorizontalSpace = false;
        data.horizontalAlignment = GridData.CENTER;
        data.verticalAlignment = GridData.CENTER;
        toolbar.setLayoutData( data );

        // The background mode changes only when the parent paints a background image.
        if( parent.getBackgroundImage() != null )
        {
            toolbar.setBackgroundMode( 1073741824 );
        }

        final ToolItem toolitem = new ToolItem( toolbar, SWT.DROP_DOWN );
        ImageRegistry registry = JFaceResources.getImageRegistry();

        // Both icons are cached in the shared JFace registry under their path. They are created
        // once, reused by every instance and then owned by the registry, so they are not disposed
        // here.
        Image searchImage = registry.get( QUICK_SEARCH_ICON );
        if( searchImage == null )
        {
            searchImage = AifrcpPlugin.getDefault().getImageDescriptor( QUICK_SEARCH_ICON ).createImage();
            registry.put( QUICK_SEARCH_ICON, searchImage );
        }

        Image searchHoverImage = registry.get( QUICK_SEARCH_HOVER_ICON );
        if( searchHoverImage == null )
        {
            searchHoverImage = AifrcpPlugin.getDefault().getImageDescriptor( QUICK_SEARCH_HOVER_ICON ).createImage();
            registry.put( QUICK_SEARCH_HOVER_ICON, searchHoverImage );
        }
        toolitem.setImage( searchImage );
        toolitem.setHotImage( searchHoverImage );
        toolitem.setToolTipText( Messages.getString("SearchComposite.Search.TOOLTIP") ); //$NON-NLS-1$

        toolitem.addSelectionListener( new SelectionAdapter()
        {
            // Holds the last pop-up menu so it can be disposed before a new one is built. The menu
            // is rebuilt on every arrow click, so its check marks follow the current static
            // selection and the current query list.
            private Menu menu;

            public void widgetSelected( SelectionEvent e )
            {
                // XOR with SWT.ARROW is zero only when the arrow was clicked
                if( (e.detail ^= SWT.ARROW) != 0 )
                {
                    // Click on the button itself: run the search
                    performSearchCommand( null );
                }
                else
                {
                    // Click on the arrow: show the query menu
                    if( menu != null && !menu.isDisposed() )
                    {
                        // Disposing releases the old menu's native resources before the field is
                        // overwritten.
                        menu.dispose();
                    }
                    // The pop-up is parented to the shell, because SWT menus need a Decorations
                    // parent rather than the toolbar.
                    menu = new Menu( parent.getShell(), SWT.POP_UP );
                    createDropDownMenu( menu );
                    // The item's bounds are relative to the toolbar. Its bottom-left corner (x, y
                    // + height) is converted to display coordinates so the menu opens just below
                    // the button.
                    Rectangle toolItemBounds = toolitem.getBounds();
                    // Place the drop-down menu below the tool item
                    menu.setLocation( toolbar.toDisplay( toolItemBounds.x, toolItemBounds.y + toolItemBounds.height ) );

                    menu.setVisible( true );
                }
            }
        } );
    }

    /**
     * Menu order: the contributor's queries, then the interop entry if its service is enabled,
     * then a separator and the advanced-search item. The separator and the advanced item are added
     * even without a contributor.
     */
    private void createDropDownMenu( Menu menu )
    {
        // Create one menu item per quick search query
        if( m_contributor != null )
        {
            // The names are copied into an ArrayList because the list from Arrays.asList has a
            // fixed size, and the add below would throw UnsupportedOperationException.
            List<String> selectedQueriesList = new ArrayList<String>(
                    Arrays.asList( m_contributor.getQuickSearchInternalNames() ) );

            // The service is looked up on every menu build, so its enabled state is current each
            // time the menu opens.
            IAWHostInteropService service = OSGIUtil.getService( AifrcpPlugin.getDefault(),
                    IAWHostInteropService.class );

            // If the AW Interop Service is found and it enabled, then we want to add the option to add "AW Search"
            if( ( service != null ) && service.isEnabled() )
            {
                selectedQueriesList.add( AW_SEARCH_NAME );
            }

            for( String currentName : selectedQueriesList )
            {
                // CHECK items are used as a single-choice group; the selection handler clears the
                // other checks by hand.
                final MenuItem item = new MenuItem( menu, SWT.CHECK );
                if( currentName.equals( AW_SEARCH_NAME ) )
                {
                    item.setText( AW_SEARCH_NAME );
                }
                else
                {
                    item.setText( m_contributor.getQuickSearchDisplayName( currentName ) );
                }
                // The internal name is stored as item data, so the handler never has to map a
                // display label back to a query.
                item.setData( currentName );
                // Only the entry matching the shared static selection starts checked.
                if( currentName.equals( selectedQueryInternalName ) )
                {
                    item.setSelection( true );
                }

                item.addSelectionListener( new SelectionAdapter()
                {
                    @Override
                    public void widgetSelected( SelectionEvent e )
                    {

                        MenuItem item = (MenuItem) e.widget;
                        // Clicking a CHECK item that is already checked toggles it off, so the
                        // check is set again here.
                        item.setSelection( true );
                        if( item.getData() != null )
                        {
                            String internalName = (String) item.getData();
                            // This writes the static field, so it changes the query run by every
                            // SearchComposite, not only this one.
                            selectedQueryInternalName = internalName;
                            String tipMsg = ""; //$NON-NLS-1$
                            // The interop entry gets a fixed localized help text; every other
                            // entry asks the contributor for its tip.
                            if( selectedQueryInternalName.equals( AW_SEARCH_NAME ) )
                            {
                                tipMsg = Messages.getString("SearchComposite.AWCSearchHelp"); //$NON-NLS-1$
                            }
                            else
                            {
                                tipMsg = m_contributor.getTipMessage( internalName );
                            }

                            m_searchText.setMessage( tipMsg );
                            m_searchText.setToolTipText( tipMsg );

                            // Other items are unchecked by comparing their labels, so two entries
                            // with the same label would both stay checked. setSelection does
                            // nothing on the separator and the push item.
                            for( MenuItem current_item : item.getParent().getItems() )
                            {
                                if( !current_item.getText().equals( item.getText() ) )
                                {

                                    current_item.setSelection( false );
                                }
                            }
                        }
                        else
                        {
                            return;
                        }
                    }
                } );
            }
        }

        // Added whether or not a contributor exists, so the menu always ends with a separator and
        // the advanced-search item.
        new MenuItem( menu, SWT.SEPARATOR );

        // Create all other items
        MenuItem advSearchItem = new MenuItem( menu, SWT.PUSH );
        // Default label
        String advSearchLabel = Messages.getString("SearchComposite.0"); //$NON-NLS-1$
        // With a contributor, the label comes from its display name for that key instead of the
        // localized default.
        if( m_contributor != null )
        {
            advSearchLabel = m_contributor.getQuickSearchDisplayName( "web_advanced_search_label" );//$NON-NLS-1$
        }

        advSearchItem.setText( advSearchLabel );

        advSearchItem.addSelectionListener( new SelectionAdapter()
        {
            @Override
            public void widgetSelected( SelectionEvent e )
            {
                // Selecting this item runs the advanced search without using the text box
                // contents.
                callSearchAdvancedCommand();
            }

        } );
    }

    /**
     * The query is the text box contents, trimmed only if the user accepted trimming in
     * performSearchCommand.
     */
    private void performAWCSearch( String query )
    {
        IAWHostInteropService service = OSGIUtil.getService( AifrcpPlugin.getDefault(),
                IAWHostInteropService.class );

        // If not null and is enabled
        if( ( service != null ) && service.isEnabled() )
        {
            // open the search view with the specified query
            service.openSearchView( query );
        }
        else
        {
            // Only a log entry is written; the user sees no dialog.
            TcLogger.getLogger( SearchComposite.class )
                    .error( "There is no IAWHostInteropService registered. AWC Search is not possible" ); //$NON-NLS-1$
        }

    }

    /**
     * The event is the Enter key-up event when called from IC_Listener and null when the button is
     * clicked; it is passed on as the command's trigger.
     */
    private void performSearchCommand( Event event )
    {

        IHandlerService handlerService = PlatformUI.getWorkbench()
                .getService( IHandlerService.class );
        ICommandService commandService = PlatformUI.getWorkbench()
                .getService( ICommandService.class );

        // If either workbench service is missing, nothing happens and nothing is logged.
        if( commandService != null && handlerService != null )
        {
            try
            {
                String searchString = m_searchText.getText();
                // A string with leading or trailing whitespace differs from its trimmed form; for
                // example " abc " differs from "abc", so the prompt appears. Only one answer code
                // trims the text and writes it back into the box; otherwise the spaces stay in the
                // search.
                if( !searchString.equals( searchString.trim() ) )
                {
                    int auswahl = ConfirmDialog.prompt(
                            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                            Messages.getString("SearchComposite.QuickSearch"), //$NON-NLS-1$
                            Messages.getString("SearchComposite.TrimWhiteSpace"), //$NON-NLS-1$
                            "SearchTrimLeadingTrailingBlankSpace", true ); //$NON-NLS-1$
                    if( auswahl == 2 )
                    {
                        searchString = m_searchText.getText().trim();
                        m_searchText.setText( searchString );
                    }
                }

                // This check runs after the optional trim. If "   " is trimmed it becomes "" and
                // stops here; if it is not trimmed, it is not empty and goes on to the search.
                if( searchString.isEmpty() )
                {
                    MessageBox.post( Messages.getString("SearchComposite.EmptyCriteria"), Messages.getString("SearchComposite.QuickSearch"), //$NON-NLS-1$ //$NON-NLS-2$
                            1 );
                    return;
                }

                // The interop case is handled before the command lookup, so it works even when the
                // search command is not defined.
                if( selectedQueryInternalName.equals( AW_SEARCH_NAME ) )
                {
                    performAWCSearch( searchString );
                    return;
                }

                Command executeSearchCommand = commandService.getCommand( "com.teamcenter.rac.search" ); //$NON-NLS-1$

                // If the command is missing or undefined, nothing runs and no message is shown.
                if( executeSearchCommand != null && executeSearchCommand.isDefined() )
                {
                    Parameterization[] parms;

                    // The three slots hold the query type, the criteria and the selected query's
                    // display name, in that order.
                    parms = new Parameterization[3];

                    // Query Type parameter
                    IParameter queryTypeParm = executeSearchCommand
                            .getParameter( "com.teamcenter.rac.common.searchQueryTypeParameterID" ); //$NON-NLS-1$

                    // The query-type parameter is always given the fixed value "Execute".
                    parms[0] = new Parameterization( queryTypeParm, "Execute" ); //$NON-NLS-1$

                    // Criteria parameter
                    IParameter criteriaParm = executeSearchCommand
                            .getParameter( "com.teamcenter.rac.common.searchStringParameterID" ); //$NON-NLS-1$

                    parms[1] = new Parameterization( criteriaParm, searchString );

                    // Selected Query parameter
                    IParameter selectedQueryParm = executeSearchCommand
                            .getParameter( "com.teamcenter.rac.common.selectedQueryDisplayNameParameterID" ); //$NON-NLS-1$

                    // The third parameter carries the query's display name from the contributor,
                    // not its internal name.
                    if( this.m_contributor != null )
                    {
                        parms[2] = new Parameterization( selectedQueryParm,
                                this.m_contributor.getQuickSearchDisplayName( selectedQueryInternalName ) );
                    }
                    else
                    {
                        // Without a contributor the selected query parameter is omitted.
                        parms = Arrays.copyOf( parms, 2 );
                    }

                    ParameterizedCommand executeSearchParamCommand = new ParameterizedCommand( executeSearchCommand,
                            parms );

                    // Exceptions thrown here, or by building the parameters, are caught below and
                    // only logged.
                    handlerService.executeCommand( executeSearchParamCommand, event );
                }
            }
            catch( Exception e )
            {
                TcLogger.getLogger( SearchComposite.class ).error( e.getLocalizedMessage(), e );
            }
        }
    }

    /**
     * OSGIUtil may return null when no contributor is registered, which is why callers test
     * m_contributor against null.
     */
    private QuickSearchContributor getSearchContributor()
    {
        // May return null if no contributor of this type is registered.
        QuickSearchContributor quickSearchContributor = OSGIUtil.getService(
                AifrcpPlugin.getDefault(), QuickSearchContributor.class );

        return quickSearchContributor;
    }

    /**
     * Opens the advanced search with no parameters and no trigger event; failures are only logged.
     */
    private void callSearchAdvancedCommand()
    {
        ICommandService commandService = PlatformUI.getWorkbench()
                .getService( ICommandService.class );

        IHandlerService handlerService = PlatformUI.getWorkbench()
                .getService( IHandlerService.class );

        if( commandService != null && handlerService != null )
        {
            Command advanceCommand = commandService.getCommand( "com.teamcenter.rac.searchAdvanced" ); //$NON-NLS-1$

            // A null parameter array creates the command with no parameters.
            ParameterizedCommand pCommand = new ParameterizedCommand( advanceCommand, null );
            try
            {
                handlerService.executeCommand( pCommand, null );
            }
            catch( Exception e )
            {
                TcLogger.getLogger( SearchComposite.class ).error( e.getLocalizedMessage(), e );
            }
        }
    }

    /**
     * Runs the search when Enter is released in the search text.
     */
    private class IC_Listener implements Listener
    {
        /**
         * Both the main Enter key and the keypad Enter start the search; all other keys are
         * ignored.
         */
        public void handleEvent( Event event )
        {
            if( (event.keyCode == SWT.CR) || (event.keyCode == SWT.KEYPAD_CR) )
            {
                performSearchCommand( event );
            }

        }
    }
}
