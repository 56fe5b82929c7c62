package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ISectionComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPane;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.aif.navigationpane.impl.TaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.provider.SimpleTableContentProvider;
import com.teamcenter.rac.aif.navigationpane.provider.SingleColumnTableLabelProvide;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.osgi.service.event.EventHandler;

/**
 * 
 * to be used as a section on taskpane
 * 
 * models a list of recently closed objects by the user
 * 
 */

public class HistorySection extends TaskPaneSection implements ITaskPaneSection, EventHandler
{
	private TableViewer m_historyTableViewer;
	private Composite m_historyViewAllComposite;
	private static final int HISTORY_MAX_DEFAULT = 20;

	public static final String HISTORY_ID_LIST = "HistoryIDList";
	public static final String HISTORY_TITLE_LIST = "HistoryTitleList";
	public static final String HISTORY_TYPE_LIST = "HistoryTypeList";
	public static final String HISTORY_MAX = "HistoryMax";
	
	List<IC_ItemInfo> m_settings;
	
	/**
	 * 
	 * Inherited from TaskPaneSection
	 * @param topics
	 */
	@Override
	protected void addEventTopicsToRegister( Set<String> topics )
	{
		// Only the opened, closed and AIFComponentEvent topics have branches in handleEvent here.
		// The other two topics reach only the superclass handler.
		topics.add( "com/teamcenter/rac/aifrcp/lhn/ois/component/opened" );
		topics.add( "com/teamcenter/rac/aifrcp/lhn/ois/component/closed" );
		topics.add(	"com/teamcenter/rac/aifrcp/lhn/TaskPaneSection" );
		topics.add(	"com/teamcenter/rac/aifrcp/lhn/AppTaskPaneRefresh" );
		topics.add( "com/teamcenter/rac/aif/kernel/AIFComponentEvent" );
	}
	
	/**
	 *  Override from TaskPanSection
	 * 
	 * @param iTaskPane
	 */	
	@Override
	public void createPartControl(  ITaskPane iTaskPane )
	{
		super.createPartControl( iTaskPane );

		List<IC_ItemInfo> preferences = getPreferences();
		List<ISectionComponent> sectionComponents = createSections(preferences);
		
		setSectionComponents( sectionComponents );
	}
	
	/**
	 * Clears the history.
	 * 
	 */
	@Override
	protected void customizeButtonClicked( Event event )
	{
		// Clearing an empty history does nothing and fires no event.
		List<IC_ItemInfo> preferences = getPreferences();
		
		// if there is an item in the preferences, clear them out
		if( !preferences.isEmpty() )
		{
			// add empty preferences
			setPreferences( new ArrayList<IC_ItemInfo>() );

			// setPreferences has just stored the empty list, so getPreferences returns it instead
			// of reading the stored preferences.
			List<ISectionComponent> sectionComponentList = createSections( getPreferences() ); 
	
			setSectionComponents( sectionComponentList );
			
			// Listeners are notified only after the section components have been replaced.
			ClientEventDispatcher.fireEventLater( this, "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection", ITaskPaneSection.class, this, ISectionComponent[].class, getSectionComponents() );
		}
	}

	/**
	 * Adds a closed component to the front of the history.
	 * @param component
	 */
	private void handleCloseComponent( InterfaceAIFComponent component )
	{
		List<IC_ItemInfo> preferences = getPreferences();
		// The copy has to be taken before any change, because getPreferences hands back the cached
		// m_settings list itself and the steps below change that list in place. Without the copy,
		// the equality check further down would never see a difference.
		List<IC_ItemInfo> oldPreferences = new ArrayList<IC_ItemInfo>( preferences );
		
		try
		{
			if( component != null )
			{
				// DO NOT keep open search objects in the history
				if( component instanceof TCComponentQuery )
				{
					return;
				}
				
				// get the underlying component of the object if the old is a runtime component (BOMLine, saved query)
				if( component instanceof TCComponent && ((TCComponent)component).isRuntimeType() )
					component = ((TCComponent)component).getUnderlyingComponent();
				
				if( component == null )
					return;

				 boolean add = true;
				 
				 // Look for the same UID in preferences..do not add if it exists
				 for(IC_ItemInfo info : preferences )
				 {
					 // Duplicates are detected by UID alone. An existing entry keeps its place and
					 // is not moved to the front.
					 if(info.uid.equals( component.getUid() ) )
					 {
						 add = false;
						 break;
					 }
				 }
				 
				// Do not add it if it is still open
				 if( add )
				 {
					// Open runtime components are compared through their underlying component,
					// just as the closed component was above.
					IOpenItemService openItemSrv = OSGIUtil.getService(Activator.getDefault(), IOpenItemService.class);
					for (IOpenItemService.OpenComponent openComp : openItemSrv.getOpenComponents())
					{ 
						InterfaceAIFComponent openC = openComp.component; 
						if (openC instanceof TCComponent && ((TCComponent) openC).isRuntimeType())
						{
							openC = ((TCComponent) openC).getUnderlyingComponent();
						} 
						if(openC != null && component != null && openC.getUid().equals( component.getUid() ) )
						{
							add = false;
							break;
						}
					}
				
				 }
				 // add the info to preferences
				 if( add )
				 {
					 // Index 0 holds the most recently closed object, so the list runs from newest
					 // to oldest.
					 preferences.add(0, new IC_ItemInfo( component.getUid(), component.getType(), component.toString() ) );
				 }
			}
		}
		catch( TCException e ) 
		{
			// If the underlying component cannot be read, the method returns before trimming or
			// saving, so the history stays unchanged.
			Logger.getLogger( HistorySection.class ).debug( "Problem while retrieving underlying component for BOMLine", e );
			return;
		}

		TCPreferenceService  preferenceService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
		// A null value means the preference is not set.
		Integer historyMax = preferenceService.getIntegerValue( HISTORY_MAX );

		// use the default if the preference is not set
		if(historyMax == null)
			historyMax = HISTORY_MAX_DEFAULT;

		// do not allow the history items cross the maximum number
		if(preferences.size() > historyMax)
		{
			// This keeps the newest historyMax entries at the head of the list. For example, with
			// the default of 20 and a new entry just added at index 0, there are 21 entries and
			// the oldest one at the end is dropped.
			List<IC_ItemInfo> newPreferences = preferences.subList( 0, historyMax);
			preferences.retainAll( newPreferences );
		}
		
		// only refresh the table if there is a change
		if(!oldPreferences.equals( preferences) )
		{
			setPreferences( preferences );

			List<ISectionComponent> sectionComponents  = createSections( preferences ); 
			setSectionComponents( sectionComponents );
			
			ClientEventDispatcher.fireEventLater( this, "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection", ITaskPaneSection.class, this, ISectionComponent[].class, getSectionComponents() );
		}
	}
	
    /**
     * Stores the history and saves it to the preferences
     * HistoryIDList, HistoryTypeList and HistoryTitleList
     * in a queued operation of the active tc session.
     * 
     * @param preferences
     */
	private synchronized void setPreferences( List<IC_ItemInfo> preferences )
    {
		m_settings = preferences;
		
    	// The three arrays are filled now, on the calling thread. The queued save therefore writes
    	// the history as it is at this call, even if the list changes before the operation runs.
    	final String[] compUids = new String[preferences.size()];
        final String[] compTypeNames = new String[preferences.size()];
        final String[] compTitles = new String[preferences.size()]; 
        for(int jj=0; jj< m_settings.size(); jj++)
        {
        	IC_ItemInfo info = m_settings.get( jj );
        	compUids[jj] = info.uid;
        	compTypeNames[jj] = info.type;
        	compTitles[jj] = info.title;
        }
        
        // The active perspective session must be a TCSession, or this cast fails.
        TCSession session = (TCSession)Activator.getDefault().getSessionService().getActivePerspectiveSession();		
		session.queueOperation( new AbstractAIFOperation(false)
		{
			@Override
			public void executeOperation() throws Exception
			{
				try
				{
					String[] keys = new String[] {HISTORY_ID_LIST, HISTORY_TYPE_LIST, HISTORY_TITLE_LIST};
		            String[][] values = new String[][] {compUids, compTypeNames, compTitles};
		            TCPreferenceService tcpreferenceservice = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
		   		    tcpreferenceservice.setValuesForPreferences(keys, values);		                
				}
				catch( TCException e ) 
				{
					// A failed save is only logged. The in-memory history has already been
					// replaced, so it can differ from the stored preferences until the next
					// successful save.
					Logger.getLogger( HistorySection.class ).error( "Exception while saving preference at setSectionComponents " + HistorySection.this.getID(), e );
				}
			}
		} );
		
    }

	/**
	 * Removes an opened component from the history.
	 * @param component
	 */
	private void handleOpenComponent( InterfaceAIFComponent component )
	{
		List<IC_ItemInfo> preferences = getPreferences();
		
		boolean remove = false;
		// The component must not be null. handleEvent checks this before calling.
		String uid = component.getUid();
				
		// for runtime components (e.g. BOMLine) use the uid of the underlying component
		try
		{
			// If reading the underlying component fails, uid stays as the runtime component's own
			// UID and the lookup may find nothing.
			if( component instanceof TCComponent )
			{
				if( ((TCComponent)component).isRuntimeType() )
					uid = ((TCComponent)component).getUnderlyingComponent().getUid();
			}
		}
		catch( TCException tce )
		{
			Logger.getLogger(HistorySection.class).error(tce.getLocalizedMessage(), tce);
		}
		
		// set it to true if the object being removed exists in the current list
		Iterator<IC_ItemInfo> iter = preferences.iterator();
		while( iter.hasNext() )
		{
			// Only the first entry with this UID is removed. Entries are added only when their UID
			// is not already present.
			if(iter.next().uid.equals( uid ) )
			{
				iter.remove();
				remove = true;
				break;
			}
		}
		
		// refresh the section and save the history if an entry was removed
		if( remove )
		{
			List<ISectionComponent> sectionComponents = createSections( preferences ); 
			
			setSectionComponents( sectionComponents );
			
			setPreferences( preferences );
			
			ClientEventDispatcher.fireEventLater( this, "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection", ITaskPaneSection.class, this );
		}
	}


	/**
	 * This method will create the section components for the history entries
	 * @param preferenceList 
	 * 
	 * @return List<ISectionComponent> 
	 */
	private List<ISectionComponent> createSections( List<IC_ItemInfo> preferenceList )
	{
		List<ISectionComponent> sectionComponents; 

	    sectionComponents = new ArrayList<ISectionComponent>();
		ISectionComponent sectionComponent = null;
		
		AbstractAIFSession m_aifSession = Activator.getDefault().getSessionService().getActivePerspectiveSession();

		for( IC_ItemInfo info : preferenceList )
		{
			if( m_aifSession instanceof TCSession)
			{
				String objectUID = info.uid;
				String type = info.type;				
				// Only the client cache is consulted, so tcComponent may be null. In that case the
				// image falls back to the stored type.
				TCComponent tcComponent = ( (TCSession) m_aifSession).getComponentManager().getCachedComponent(objectUID);
				
				Image image = null;
				
				// no image without a component or a type
				if(  ( tcComponent != null ) || ( type != null ) )
					image = getImageForComponentOrType( tcComponent,  type );
	            
				if( !(info.title == null) )
				{
	                sectionComponent = SectionComponent.createSectionComponent( info.uid, info.title, this );
		            sectionComponent.setImage( image );
		            sectionComponent.setTitle( info.title );
		            sectionComponent.setType( type );

				    // disable the default openCommand
		            sectionComponent.setUseDefaultOpenCommand(false);
				    
	                sectionComponent.setTCComponent( tcComponent );
				}
			}

			if( sectionComponent != null ) 
	        {
	        	sectionComponents.add( sectionComponent );
	        }
		}
		
		return sectionComponents;		
	}

	/**
	 * Get the history from the preferences "HistoryIDList", "HistoryTypeList"
	 * and "HistoryTitleList".
	 * If the lists do not match, the entries are rebuilt from the cached components.
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private synchronized List<IC_ItemInfo> getPreferences()
    {
		// Once m_settings is set, the stored preferences are never read again. Every caller
		// receives this same list and changes it directly, so this list is the history.
		if(m_settings == null)
		{
			List<IC_ItemInfo> preferenceList = new ArrayList<IC_ItemInfo>();

			String[] compUids =  null;
	        String[] compTypeNames = null; 
	        String[] compTitles = null; 
	       
			TCPreferenceService  preferenceService =  OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
			compUids = preferenceService.getStringValues( HISTORY_ID_LIST);
			compTypeNames = preferenceService.getStringValues( HISTORY_TYPE_LIST);
			compTitles = preferenceService.getStringValues( HISTORY_TITLE_LIST);

			// no history stored yet
			if(compUids == null)
			{
				m_settings = preferenceList;
				return m_settings;
			}
	
			// The three lists are read as parallel arrays, where index i of each belongs to the
			// same entry. If a list is missing or the lengths differ (for example 5 UIDs but 4
			// titles), the entries are rebuilt from the cached components below.
			if((compTypeNames != null) && (compTitles != null) && (compUids.length == compTypeNames.length) && (compUids.length == compTitles.length) )
			{
				for(int ii=0; ii< compUids.length; ii++)
				{
					preferenceList.add(new IC_ItemInfo( compUids[ii], compTypeNames[ii], compTitles[ii] ) );
				}
			}
			else
			{
				
				// In this rebuild path, a UID survives only if its component can be loaded into
				// the cache and its title property is already cached. Every other UID is dropped
				// from the history.
				TCSession session = (TCSession)Activator.getDefault().getSessionService().getActivePerspectiveSession();
								
				// load the components into the cache in one call
				session.getComponentManager().getAccessibleComponentsGivenUids(compUids, null);

				// do not add to the preferenceList, if the component is not cached
				List<String> uidList = new ArrayList<String>( Arrays.asList( compUids )  ); 
				Iterator<String> iter = uidList.iterator();
				
		        while(iter.hasNext()) 
		        {
		        	String uid = iter.next();
					TCComponent component = session.getComponentManager().getCachedComponent(uid);
		            if(component == null)
		            {
		            	iter.remove();
		            }		        	
		        }
				
		        iter = uidList.iterator();
		        while(iter.hasNext()) 
		        {
		        	String uid = iter.next();

					TCComponent component = session.getComponentManager().getCachedComponent(uid);
	
					if(component != null)
					{
						// only use components whose title property is already cached
						if (component.hasPropertyCached(component.getToStringProperty())) 
						{
							String title = component.toString();
							preferenceList.add(new IC_ItemInfo( component.getUid(), component.getType(), title ) );
						}
					}
		        }
			}

			m_settings = preferenceList;
		}

		return m_settings;
    }
	
	/**
	 * This method will check if the history list already holds 
	 * the given aifcomponent.
	 * 
	 * @param targetComponent
	 */
	@Override
	public boolean contains( InterfaceAIFComponent targetComponent )
	{
		try
		{
			if( targetComponent instanceof TCComponent )
			{
				// runtime components are never part of the history
				if( ( (TCComponent) targetComponent ).isRuntimeType() )
				{
					return false;
				}
			}
		}
		catch( TCException e )
		{
			Logger.getLogger( HistorySection.class ).error( e.getLocalizedMessage(), e );
		}
		
			return super.contains( targetComponent );
	}
	
	/**
	 * This method will perform image retrieval
	 */
	private Image getImageForComponentOrType( final InterfaceAIFComponent tcComponent, final String type )
	{
		Image image = null;
		// Query image
		if( ( tcComponent instanceof TCComponentQuery  ) || ("ImanQuery").equals( type ))
        {
        	image = Registry.getRegistry( this ).getImage( "TcQuery.ICON" );
        } 
        				
        if(image == null)
        {
	        if( tcComponent instanceof TCComponent )
	        {
	        	// only use the component image if its title property is already cached
				if (((TCComponent)tcComponent).hasPropertyCached(((TCComponent)tcComponent).getToStringProperty())) 
	        	{
					image = TCTypeRenderer.getImage( tcComponent );
	        	}
	        }
        }
        
        if((image == null) && (type != null) )
		{
        	image = TCTypeRenderer.getTypeImage( type, type  );
		}
		
		return image;
	}
	
	/**
	 * This method will receive event
	 */
	@Override
	public void handleEvent(org.osgi.service.event.Event event)
	{
		// The superclass sees every event first. The three branches below are independent checks
		// on the topic.
		super.handleEvent(event);
		
		String topic = event.getTopic();
		
		if( "com/teamcenter/rac/aif/kernel/AIFComponentEvent".equals( topic ) )
		{
			boolean remove = false;
			
			@SuppressWarnings("unchecked")
			List<AIFComponentEvent> aifTcComponentDeleteArray = ( List<AIFComponentEvent> )event.getProperty( "com/teamcenter/rac/aif/kernel/AIFComponentEvents" );
			List<IC_ItemInfo> preferences = getPreferences();

			for(AIFComponentEvent compEvent : aifTcComponentDeleteArray)
			{
				// Only delete events change the history. Each deleted component removes at most
				// one entry, matched by UID.
				if(compEvent instanceof AIFComponentDeleteEvent)
				{
					InterfaceAIFComponent aifComponent = compEvent.getComponent();
					
					if(aifComponent != null)
					{				
						// remove the entry with the same UID from preferences
						Iterator<IC_ItemInfo> iter = preferences.iterator();
						while( iter.hasNext() )
						{
							if(iter.next().uid.equals( aifComponent.getUid() ) )
							{
								iter.remove();
								remove = true;
								break;
							}
						}					
					}
				}
			}	
			
			// refresh the section and save the history if an entry was removed
			if( remove )
			{
				List<ISectionComponent> sectionComponents = createSections( preferences ); 
				
				setSectionComponents( sectionComponents );
				
				setPreferences( preferences );
				
				ClientEventDispatcher.fireEventLater( this, "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection", ITaskPaneSection.class, this );
			}					
		}
		
		if( "com/teamcenter/rac/aifrcp/lhn/ois/component/closed".equals( topic ) )
		{
			@SuppressWarnings("unchecked")
			List<IOpenItemService.OpenComponent> items_to_close_array =  (List<IOpenItemService.OpenComponent>) event.getProperty( "com/teamcenter/rac/aifrcp/lhn/ois/component_parameter" );

			if(items_to_close_array != null)
			{
				for(IOpenItemService.OpenComponent item : items_to_close_array)
				{
					if(item != null)
					{
						handleCloseComponent( item.component );
					}
				}	
			}
		}

		if( "com/teamcenter/rac/aifrcp/lhn/ois/component/opened".equals( topic ) )
		{
			IOpenItemService.OpenComponent itemToOpen =  (IOpenItemService.OpenComponent) event.getProperty( "com/teamcenter/rac/aifrcp/lhn/ois/component_parameter" );

			// Only the opened component itself is checked for null before the history is updated.
			InterfaceAIFComponent intComponent = itemToOpen.component;
					
			if(intComponent != null)
			{
				handleOpenComponent( intComponent );
			}
		}		
	}
	
	/**
	 * This method will perform internal update of Section
	 */
	@Override
	public void internalUpdate()
	{
		// If the client was disposed or never created, the whole section is rebuilt instead of
		// refreshed.
		Composite client = (Composite) formSection.getClient();
		
		if( client != null && !client.isDisposed() )
		{
			setStandardSectionAttributes( client );
			
			List<ISectionComponent> sectionComponents = getSectionComponents();

			// show the 'view all' link only if more than 6 rows are present
			if(sectionComponents.size() > 6)
				m_historyViewAllComposite.setVisible( true );
			else
				m_historyViewAllComposite.setVisible( false );
	
			m_historyTableViewer.setInput( sectionComponents );
			m_historyTableViewer.refresh();
		}
		else
		{
			// re-create the section if needed
			buildSectionInternal();
		}
	}

	/**
	 * This method will build Section Internal
	 */
	@Override
	public void buildSectionInternal()
	{
		formSection.addExpansionListener(
				new ExpansionAdapter()
				{
					public void expansionStateChanged(
							ExpansionEvent e)
					{
						m_historyTableViewer.getTable().redraw();
					}
				});
		
		buildSecondaryTitle( formSection );		
		
		// Any previous client is disposed before the new composite takes its place in the section.
		Composite client = (Composite) formSection.getClient();
		if(client != null)
			client.dispose();
		
		client = toolkit.createComposite(formSection);
		setStandardSectionAttributes( client );
		
		// set up the title
		String sectionTitle = getTitle();
		if(sectionTitle != null) 
		{
			formSection.setText(sectionTitle);
		}
		formSection.setClient( client );		
		client.setLayout( SWTUIUtilities.tightGridLayout( 1 ) );

		buildHistoryTableViewer( client );		
		
		// create the view all composite
        GridData data = new GridData();
        data.heightHint = 18;
        data.horizontalAlignment = SWT.FILL;
        data.verticalAlignment = GridData.END;
        data.grabExcessHorizontalSpace = true;
		// The composite is created after the table, so in the one-column grid it sits below the
		// rows.
		m_historyViewAllComposite = new Composite( client, SWT.NONE );
		m_historyViewAllComposite.setLayoutData( data );
		buildViewAllButton( m_historyViewAllComposite, toolkit, false );
		
		List<ISectionComponent> sectionComponents = getSectionComponents();
		// show the 'view all' link only if more than 6 rows are present
		if(!sectionComponents.isEmpty() && (sectionComponents.size() > 6))
			m_historyViewAllComposite.setVisible( true );
		else
			m_historyViewAllComposite.setVisible( false );
	}
	
	/**
	 * Display the history table section. 
	 * @param parent
	 */
    private void buildHistoryTableViewer( final Composite parent )
    {
         m_historyTableViewer = new TableViewer( parent, SWT.V_SCROLL );
         m_historyTableViewer.setContentProvider( new SimpleTableContentProvider() );
         m_historyTableViewer.setLabelProvider( new SingleColumnTableLabelProvide() );
         m_historyTableViewer.setInput( getSectionComponents() );
         final Table table = m_historyTableViewer.getTable();
         setStandardNavSectionTableColors( table );
         
		// show a hand cursor while the mouse is over the rows
		table.addMouseMoveListener(
				new MouseMoveListener()
				{
					public void mouseMove(MouseEvent e)
					{
		          		Table tableControl = (Table) e.widget;
		          		
		          		if( tableControl != null && tableControl.getItemCount() > 0 )
		          		{
			          		Rectangle firstRec = tableControl.getItem( 0 ).getBounds();
			          		Rectangle lastRec = tableControl.getItem( tableControl.getItemCount() - 1 ).getBounds();
			          		// the cursor will be changed to the hand cursor only on rows
			          		if( e.x >= firstRec.x && e.x <= lastRec.x + lastRec.width &&
			          			e.y >= firstRec.y && e.y <= lastRec.y + lastRec.height )
			          		{
			          			tableControl.setCursor( parent.getDisplay().getSystemCursor( SWT.CURSOR_HAND ) );
			          		}
			          		else
			          		{
			          			tableControl.setCursor( parent.getDisplay().getSystemCursor( SWT.CURSOR_ARROW ) );
			          		}
		          		}
					}
				});
		
         table.addMouseListener(new MouseAdapter()
         {
             public void mouseUp(MouseEvent mouseevent)
             { 
            	 // only the left button opens the item
            	 if( mouseevent.button != 1 )
        	 	{
        		 	return;
        	 	}
        		tableItemClicked( m_historyTableViewer, mouseevent );
             }
         });

         m_historyTableViewer.getControl().addFocusListener( new IC_LHNSelectionMediator( m_historyTableViewer ) );

         m_historyTableViewer.addSelectionChangedListener(new IC_SelectionChangeListener());

         GridData gd = new GridData();
         gd.horizontalAlignment = SWT.FILL;
         gd.verticalAlignment = SWT.FILL;
         gd.grabExcessHorizontalSpace = true;
         gd.grabExcessVerticalSpace = true;        
         // The table is sized to six rows. This is why the 'view all' link appears only when there
         // are more than 6 entries.
         gd.heightHint =  table.getItemHeight() * 6;
         table.setLayoutData(gd);
         table.layout();
         m_historyTableViewer.refresh();
         
         // add context menu capabilities
         createContextMenu( m_historyTableViewer );
         
         parent.layout();
    }


    // inner class for the items in the sections lhn
	// for comparison purposes and used as preference values
	private static class IC_ItemInfo
	{
		public String uid;
		public String type;
		public String title;
		
		public IC_ItemInfo(String uid, String type, String title)
		{
			this.uid = uid;
			this.type = type;
			this.title = title;
		}

		@Override
		public boolean equals(Object obj) 
		{
			// Non-null uid, type and title are required on this entry, or the dereferences below
			// throw.
			if(!( obj instanceof IC_ItemInfo ))
				return false;
			
			IC_ItemInfo objInfo = (IC_ItemInfo)obj;
			if(!this.uid.equals( objInfo.uid ) )
				return false;
			if(!this.type.equals( objInfo.type ) )
				return false;
			if(!this.title.equals( objInfo.title ) )
				return false;
			
			return true;
		}

		/**
		 * hashcode of the uid(uniqueid) only
		 */
		@Override
		public int hashCode() {
			// Hashing on the uid alone agrees with equals, because equal entries always share the
			// same uid.
			return this.uid.hashCode();
		}
	}
}
