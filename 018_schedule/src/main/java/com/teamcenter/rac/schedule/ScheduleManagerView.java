/*
 * Hosts the schedule application's Swing panel inside an Eclipse view and serves it both as a
 * content view for view navigation and as a find target. The constructor takes the shared
 * ScheduleViewApplication. createPartControl registers a part listener and records a secondary id
 * with that application. init(IViewSite) claims an input mutex and schedules
 * IC_GetInitialInputJob, and later partVisible events run a UI job that claims the mutex again and
 * applies the initial selection. Input objects go through setInputRootObject and showLine, which
 * open them in the application panel on the Swing event thread and record rootObject, the value
 * isEmpty and getInputRootObjects report. Search picks a context from the panel's current view
 * type and selects matching nodes in the schedule tree table.
 */
package com.teamcenter.rac.schedule;

import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.SelectionAndSource;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.multistructures.find.ISearchable;
import com.teamcenter.rac.multistructures.find.ISearchableListener;
import com.teamcenter.rac.schedule.common.gantt.JGanttChart;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.ui.views.VNSSupport;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.selection.DefaultLegacySelectionProvider;
import com.teamcenter.rac.util.selection.RecursiveSwingListener;
import com.teamcenter.rac.views.AbstractRACView;
import com.teamcenter.rac.vns.model.IContentView;
import com.teamcenter.rac.vns.services.IViewOpenService;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.progress.UIJob;

@SuppressWarnings( {"serial","restriction"} )
public class ScheduleManagerView extends AbstractRACView implements IContentView, ISearchable
{    
    // The view id is the fully qualified class name; workbench pages distinguish instances of this
    // view only by secondaryId.
    public static final String ID = ScheduleManagerView.class.getName();
    // Starts empty. createPartControl replaces it with generateViewID for the current project, and
    // setManagerViewID replaces it with the main panel's view id.
    private String secondaryId = "";    // $NON-NLS-1$
    private String viewName = null;
    private ScheduleViewApplication app = null;
    // Set only by showLine, and only when the adapted input is a task line or a TCComponent;
    // isEmpty and both getInputRoot methods read it.
    private InterfaceAIFComponent rootObject = null;    
    
    protected VNSSupport m_vnsSupport;
    protected IPartListener2 partListener = null; 
    // Kept from init(IViewSite, IMemento) so that init(IViewSite) can hand it to
    // IC_GetInitialInputJob.
    private IMemento m_memento;
    
    public ScheduleManagerView()
    {
    	// Every instance of this view shares the single application object from getApplication, so
    	// view-id and panel changes made here affect that shared state.
    	app = ScheduleViewApplication.getApplication();
    	
        // Get the VNSSupport
        m_vnsSupport = new VNSSupport( this );
    }
    
	public void createPartControl( Composite parent )
    {
        super.createPartControl(parent);

        // registers partListener with the active page; when this part becomes
        // visible its initial input is loaded
        partListener = new IPartListener2()
        {
			@Override
			public void partClosed(IWorkbenchPartReference partref) 
            {
			}
       
			@Override
			public void partDeactivated(IWorkbenchPartReference partref) 
            {
			}

			@Override
			public void partActivated(IWorkbenchPartReference partref)
            {
			}

			@Override
			public void partBroughtToTop(IWorkbenchPartReference partref)
            {
			}

			@Override
			public void partOpened(IWorkbenchPartReference partref)
            {
			}

			@Override
			public void partHidden(IWorkbenchPartReference partref)
            {
			}

			@Override
			public void partVisible(IWorkbenchPartReference partref) 
            {
    			// Fires for every part on the page; doPartVisibileWork ignores references that do
    			// not resolve to this instance.
    			doPartVisibileWork(partref);
			}
        
			@Override
			public void partInputChanged(IWorkbenchPartReference partref)
            {
			}
        };
        
        // add part listener
        Runnable runnable = new Runnable(){
            public void run()
            {
                // If the desktop window has no active page yet, the listener is never added, and
                // partVisible-driven input loading does not happen for this view.
                if ( AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage() != null) {
                    AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage().addPartListener(partListener);
                }
            }
        };

        // run method runnable
        if( SwingUtilities.isEventDispatchThread() )
        {
            runnable.run();
        }
        else
        {
            SwingUtilities.invokeLater( runnable );         
        }
                      
        try
        {
            // If generating the id throws, the error is only logged, and the previous secondaryId
            // (empty the first time) is still registered with the application below.
            secondaryId = ScheduleViewApplication.generateViewID( app.getCurrentProject() );
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
            Logger.getLogger(this.getClass()).error( "Unexpected Error", ex ); //$NON-NLS-1$
        }
        
        // this will set the view app to indicate that the ViewPart is this.
        app.setViewID(secondaryId, this);
    }
    // end of createPartControl()
    
	public void init(IViewSite site, IMemento memento) throws PartInitException
	{
		// Stored before super.init so the memento is already set whenever init(IViewSite) runs and
		// passes it to the job.
		m_memento = memento;
		super.init(site, memento);
	}
	
	public void init(IViewSite site) throws PartInitException
	{
		super.init(site);
		
		IViewOpenService viewOpenService = m_vnsSupport.getViewOpenService();

		final String perspID = site.getPage().getPerspective().getId();
		final String viewID = site.getId();
		final String viewSecondaryID = site.getSecondaryId();					
		
		// isEmpty is true until rootObject has been set, so the session is marked ready only when
		// this view already holds input.
		if( !isEmpty() )
		{
	        try
	        {
	            Activator.getDefault().getSession().setReadyStatus();
	        }
	        catch( Exception ex )
	        {
	        	Logger.getLogger(this.getClass()).error(ex.getLocalizedMessage(), ex);
	        }			
		}
		
		// The job is scheduled only when a non-null holder comes back, and that same holder must
		// be given back on release.
		final Object mutexHolder = viewOpenService.claimInputInProgressMutex( perspID, viewID, viewSecondaryID );
		if( mutexHolder != null )
		{	
			Logger.getLogger(this.getClass()).info( "Running 'get initial input job' for: " + this );		
			Registry registry = Registry.getRegistry(this);
			IC_GetInitialInputJob getInitialInputJob = new IC_GetInitialInputJob( m_memento, this, mutexHolder, registry );	
			// done is called however the job ends, so the mutex is released even if the job fails
			// or is cancelled; the release itself runs on the SWT UI thread.
			getInitialInputJob.addJobChangeListener( new JobChangeAdapter()
			{
				@Override
				public void done(IJobChangeEvent event)
				{
					SWTUIUtilities.asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							m_vnsSupport.getViewOpenService().releaseInputInProgressMutex( perspID, viewID, viewSecondaryID, mutexHolder );
						}
					});										
				}
			});	
			// SHORT priority lets this job run ahead of longer background jobs.
			getInitialInputJob.setPriority( Job.SHORT );
			getInitialInputJob.schedule();
		}		
	}  

    @Override
    public void dispose()
    {
        // Removes the listener only from this site's page, and only when the listener was created
        // and the site and page are both available.
        if( partListener != null && getSite() != null && getSite().getPage() != null )
        {
            getSite().getPage().removePartListener( partListener );
        }
        super.dispose();
    }

    protected String getPluginName()
    {
        return Activator.getDefault().getBundle().getSymbolicName();
    }

    protected AbstractRACPlugin getPlugin()
    {
        return Activator.getDefault();
    }

    // swing selection listener that ignores the gantt chart
    protected RecursiveSwingListener createRSL(JPanel panel, DefaultLegacySelectionProvider selectionProvider)
    {
        // Selections inside a JGanttChart are skipped so that they raise no selection event; every
        // other component falls back to the default skip rule.
        return new RecursiveSwingListener( panel, selectionProvider, getClass().getName() )
        {
            protected boolean skip( Component c )
            {
                // if we selecting the gantt chart we do not want to fire a selection event as this will cause multiple updatae events.
                if( c instanceof JGanttChart )
                    return true;
                // else
                return super.skip(c);
            }
        };
    }
    // end of createRSL(JPanel)
    
    public void setManagerViewID()
    {
        try
        {
        	// Both static flags are cleared before anything else, so even an early return below
        	// leaves setFocus unable to call this method again until mainViewIsOpening is set once
        	// more.
        	ScheduleViewApplication.mainViewIsOpening = false;
        	ScheduleViewApplication.mainViewIsClosing = false;
    		// The id and name are read from the main panel of whichever view the application
    		// reports as its manager view, but they are assigned to this instance.
    		ScheduleManagerView managerView = (ScheduleManagerView) ScheduleViewApplication.getScheduleManagerView();

    		if(managerView == null)
        		return;
    		
            ScheduleViewApplicationPanel  mainPanel = (ScheduleViewApplicationPanel) managerView.getMainPanel();
        
            if(mainPanel != null)
            {
            	// The panel's view id replaces secondaryId and is registered with the application,
            	// so later lookups by that id resolve to this view.
            	String newSecondaryId = mainPanel.getViewID();
            	mainPanel.setTaskBarSS(false);
            	setSecondaryId(newSecondaryId);
                app.setViewID(newSecondaryId, this);
               
                TCComponent project = mainPanel.getCurrentProject();
                if(project != null)
                {
            		// The project's object_string display value has priority as the part name.
            		// Otherwise the program view's display string is used, and if there is
            		// neither, the name stays as it is.
            		String ps = project.getPropertyDisplayableValue("object_string");
            		setViewName(ps);
            	}
            	else
            	{
                    TCComponent projView = mainPanel.getCurrentProgramView();
                    if( projView != null )
                    { 
                        String ps = projView.toDisplayString();
                		setViewName(ps);
                    }
            	}
            }
        } 
        catch( Exception ex )
        {
            ex.printStackTrace();
            Logger.getLogger(this.getClass()).error( "Unexpected Error", ex ); //$NON-NLS-1$
        }
    }
    
    
    // Compares by reference. Only when a different panel is installed are the current children of
    // the application's gantt panel hidden and removed before the switch.
    public void setManagerViewPanel(JPanel panel)
    {
        // set the current panel in the ScheduleManagerView View Part
        if (getMainPanel() != panel)
        {
    		JPanel ganttPanel = ((ScheduleViewApplicationPanel)app.getApplicationPanel()).getGanttPanelComponent();
    		Component[] comps = ganttPanel.getComponents();
    		for (Component comp : comps)
    		{
    			comp.setVisible(false);
    		}
    		ganttPanel.removeAll();
        	
            setMainPanel(panel);             
        }
    }
    
    @Override
    public void setFocus()
    {
        // If the opening flag is set, setManagerViewID runs on the caller's thread before the
        // runnable that re-applies the main panel and its view id.
        super.setFocus();
        
        final Runnable runnable = new Runnable()
        {
            public void run()
            {
                if(app != null)
                {
                	// this will give focus to the current main schedule view panel
                	ScheduleViewApplicationPanel  mainPanel = (ScheduleViewApplicationPanel) getMainPanel();
                    
                    if (mainPanel == null)
                    {
                    	return;
                    }
                   
            		setMainPanel(mainPanel);	                  	
                    
                    // The id registered here comes from the panel, not from secondaryId, so the
                    // application maps the panel's current id to this view on every focus.
                    String viewID = mainPanel.getViewID();
                     
                    app.setViewID(viewID, ScheduleManagerView.this);
                }
            }
        }; // end of Runnable 
        
        if ( (app != null) && (ScheduleViewApplication.mainViewIsOpening) )
        {
            setManagerViewID();
        }

        // run method runnable
        if( SwingUtilities.isEventDispatchThread() )
        {
            runnable.run();
        }
        else
        {
            SwingUtilities.invokeLater( runnable );         
        }
    }
    
    public String getSecondaryId ()
    {   	
    	return secondaryId;
    } 

	
    public void setSecondaryId (String secId)
    {   	
        secondaryId = secId;
    }  
    
	public void setViewName(String str)
	{
		viewName = str;
		setPartName(viewName);
	}
	
    // Resolved lazily: the first call reads application.TITLE from the registry, caches it and
    // also sets it as the part name; later calls return the cached value.
    protected String getViewName()
    {
        if(viewName != null)
        	return viewName;
        
        // Get the registry name
        Registry registry = Registry.getRegistry( this );
        viewName = registry.getString( "application.TITLE" ); //$NON-NLS-1$
        setViewName(viewName);            
        return viewName;
    }
    
	public void makeContentViewBlank(IWorkbenchPart sourcePart, List<Object> fromSelection, boolean opening) {
		
	}

	@Override
	public void alignStateOfWidgetsUsedForSelectionLock() {
		
	}

	@Override
	public List<Object> filterAssociateObjects(IWorkbenchPart sourcePart, List<Object> originalTargets) {
		// Returns null instead of a list here and in filterSelectedObjects, while
		// filterScopeObjects passes the targets through unchanged.
		return null;
	}

	@Override
	public List<Object> filterScopeObjects(IWorkbenchPart sourcePart, List<Object> originalTargets) {
        // doPartVisibileWork relies on this pass-through to hand the whole copied selection to
        // setInputRootObjects.
        return originalTargets;
	}

	@Override
	public List<Object> filterSelectedObjects(IWorkbenchPart sourcePart, List<Object> originalTargets) {
		return null;
	}

	@Override
	public Object getInputRootObject() {
		return rootObject;
	}

	@Override
	public List<Object> getInputRootObjects() {
        // Returns null rather than an empty list when there is no root object, so callers must
        // check for null; otherwise the list holds exactly one element.
        List<Object> objs = null;
        if( rootObject != null )
        {
            objs = new ArrayList<Object>(1);
            objs.add( rootObject );
        }
		return objs;
	}

	@Override
	public int getInputRootSourceCycleIndex() {
		return 0;
	}

	@Override
	public IViewReference getInputRootSourcePart(IWorkbenchPage activePage) {
		return null;
	}

	@Override
	public String getInputRootSourcePrimaryID() {
		return null;
	}

	@Override
	public Set<String> getViewIDsForValidAssociations() {
		return null;
	}

	@Override
	public boolean isEarlyRejectForSetScopeEnabled() {
		return false;
	}

	@Override
	public boolean isEmpty() 
	{
		// Emptiness depends only on rootObject, so a view whose open attempt threw or was skipped
		// still counts as non-empty once showLine has assigned it.
		return (getInputRootObject() == null);
	}
    
	@Override
	public boolean isValidAssociateObjectForViewPart(IWorkbenchPart sourcePart, Object targetObject) {
		// This method and the other isValid… checks below always answer false, so no associate,
		// scope, selection or null source is accepted through them.
		return false;
	}

	@Override
	public boolean isValidNullSourceForViewPart(IWorkbenchPart sourcePart) {
		return false;
	}

	@Override
	public boolean isValidScopeObjectForViewPart(IWorkbenchPart sourcePart, Object targetObject) {
		return false;
	}

	@Override
	public boolean isValidSelectedObjectForViewPart(IWorkbenchPart sourcePart, Object targetObject) {
		return false;
	}

	@Override
	public void processJustUnlockedCondition() {
		
	}

	@Override
	public void processSetAssociate(IViewPart sourcePart) {
		
	}

	@Override
	public void processSetScope() {
		
	}

	@Override
	public void refreshTrim() {
		
	}

	@Override
	public void setInputRootObject(IWorkbenchPart sourcePart, Object object) 
	{
		// Objects that cannot be adapted to InterfaceAIFComponent are ignored, and rootObject
		// keeps its previous value.
		InterfaceAIFComponent aifObject = AdapterUtil.getAdapter(object, InterfaceAIFComponent.class);
		if( aifObject != null )
		{
			final InterfaceAIFComponent aif = aifObject;
			final Runnable runnable = new Runnable()
	        {
	            public void run()
	            {
	        		showLine(aif);
	            }
	        };

			// On the Swing event thread the line is shown at once. From any other thread it is
			// queued, so rootObject may still be unchanged when this method returns.
			if( SwingUtilities.isEventDispatchThread() )
			{
				showLine(aif);
			}
			else
			{
				SwingUtilities.invokeLater(runnable);
			}       
		}
	}
	
	private void showLine(InterfaceAIFComponent aifObject)
	{
		// The task-line test comes first. Any other TCComponent goes to showComponentLine, and
		// other types leave rootObject alone but still reach setManagerViewPanel.
		if( aifObject instanceof TCComponentDynamicTaskLine )
		{
			showTaskLine((TCComponentDynamicTaskLine)aifObject);
			// rootObject is assigned after the open call, including when that call returned early
			// or swallowed an exception.
			rootObject = aifObject;
		}
		else if( aifObject instanceof TCComponent )
		{	 
			showComponentLine((TCComponent)aifObject);
			rootObject = aifObject;
		}
		// Installs the application's panel as this view's main panel for every input type,
		// including inputs that match neither branch.
		setManagerViewPanel( app.getApplicationPanel() );		
	}
	
	private void showTaskLine(TCComponentDynamicTaskLine taskLine)
	{     
        ((ScheduleViewApplicationPanel)app.getApplicationPanel()).open(taskLine, false, true);			        
	}
	
	private void showComponentLine(TCComponent schedule)
	{     
        ScheduleViewApplicationPanel scheduleViewApplicationPanel = (ScheduleViewApplicationPanel)app.getApplicationPanel();

        //If only want to show the schedule and not tasks then try and open the schedule if instead of a related workorder
        if(schedule != null)
        {
            // A schedule related to a work order sets the TaskBarSS flag to true, and any other
            // schedule sets it to false; a null schedule leaves the flag as it was.
            boolean isWorkOrderRelation = scheduleViewApplicationPanel.checkScheduleForWorkOrderRelation(schedule);
            if(isWorkOrderRelation)
            {            	
            	scheduleViewApplicationPanel.setTaskBarSS(true);
            }
            else
            {
            	scheduleViewApplicationPanel.setTaskBarSS(false);
            }
        }

        // don't bother to open the schedule if the # of schedules "pending" 
    	// to open/load is > 0.
    	if(((ScheduleViewApplicationPanel)app.getApplicationPanel()).getLoadSchedulePending() > 0)
    	{
    		// While any schedule load is pending, nothing is opened, but the TaskBarSS flag set
    		// above stays in effect.
    		return;
    	}
		
		try 
		{
	        // The third argument to open is the inverse of the flag: true gives open(schedule,
	        // false, false) and false gives open(schedule, false, true).
	        if (scheduleViewApplicationPanel.getTaskBarSS())
	        {
	            ((ScheduleViewApplicationPanel)app.getApplicationPanel()).open(schedule, false, false);
	        }
	        else
	        {
	            ((ScheduleViewApplicationPanel)app.getApplicationPanel()).open(schedule, false, true);                        
	        }
		} catch (Exception e) {
			// Failures while opening are only printed, and the caller still records the schedule
			// as rootObject.
			e.printStackTrace();
		}			
	}

	@Override
	public void setInputRootObjects(IWorkbenchPart sourcePart, List<Object> inputObjects) 
	{
		// Only the first object is used and the rest are ignored; a null or empty list changes
		// nothing.
		if( inputObjects != null && inputObjects.size() > 0 )
		{
			Object inputObject = inputObjects.get(0);
			setInputRootObject(sourcePart, inputObject);
		}
	}
	
	private void doPartVisibileWork(IWorkbenchPartReference partref)
	{		
		// getPart(false) does not restore a part that has not been created, so such references,
		// like those for other parts, are skipped.
		if (partref.getPart(false) == this)
        {
			IViewSite site = getViewSite();

			final String perspID = partref.getPage().getPerspective().getId();
			final String viewID = site.getId();
			final String viewSecondaryID = site.getSecondaryId();		
	        Job loadInputJob = new UIJob( site.getShell().getDisplay(), "Load Input")
	        {
	            @Override
	            public IStatus runInUIThread(IProgressMonitor monitor)
	            {
	            	if( monitor.isCanceled() )
	            	{
	            		return Status.CANCEL_STATUS;
	            	}
	            	
	        		IViewOpenService viewOpenService = m_vnsSupport.getViewOpenService();
	        		
	        		// If the mutex cannot be claimed, for example while the initial-input job
	        		// still holds it, nothing is loaded and the job still reports OK.
	        		Object mutexHolder = viewOpenService.claimInputInProgressMutex( perspID, viewID, viewSecondaryID );
	        		if( mutexHolder != null )
	        		{
	        			try
	        			{
	        				SelectionAndSource sas = viewOpenService.claimInitialInput( perspID, viewID, viewSecondaryID, mutexHolder );
	    					// Whether or not the view is primary, a non-null input is filtered and
	    					// applied the same way, and a null input leaves the view unchanged.
	    					boolean isPrimaryView = m_vnsSupport.getViewDefinitionService().isPrimaryView( perspID, viewID, viewSecondaryID );
	    					if( isPrimaryView)
	    					{
	    						if( sas != null )
	    						{
	    	                        List<Object> contextObjs = filterScopeObjects(
	    	                                                         sas.getSourcePart(),
	    	                                                         m_vnsSupport.copySelectionToList( sas.getSelection() ) );	  	    	                    
	    	                        setInputRootObjects( sas.getSourcePart(), contextObjs );		    							    							    						
	    						}
	    					}
	    					else if( sas != null )
	    					{
		                        List<Object> contextObjs = filterScopeObjects(
		                                                         sas.getSourcePart(),
		                                                         m_vnsSupport.copySelectionToList( sas.getSelection() ) );		                        
		                        setInputRootObjects( sas.getSourcePart(), contextObjs );
	    					}
	    					
	        			}
	        			finally
	        			{
	        				// The finally block releases the mutex even if applying the input
	        				// throws.
	        				viewOpenService.releaseInputInProgressMutex( perspID, viewID, viewSecondaryID, mutexHolder );
	        			}
	        		}	    				
	            	
	                return Status.OK_STATUS;
	            }
	        };
	        
	        // Runs as a system job, not a user job.
	        loadInputJob.setUser( false );
	        loadInputJob.schedule();			
        }		
	}
	
	// Search  methods
	
    /*
     * (non-Javadoc)
     * 
     * @see com.teamcenter.rac.multistructures.find.ISearchable#getSearchContext()
     */
    public Object getSearchContext()
    {
        ScheduleViewApplicationPanel scheduleViewApplicationPanel = app.getScheduleViewApplicationPanel();
        Object searchContext = null;
        
        if (scheduleViewApplicationPanel != null)
        {
            // PROGRAMAUTHOR gives the current project, PROGRAMVIEW the program view and
            // GENERICVIEW the task line. GENERICVIEW falls through to default, which only breaks,
            // and any other type leaves the context null.
            switch (scheduleViewApplicationPanel.getCurrentViewType())
            {
            case PROGRAMAUTHOR :
                searchContext = scheduleViewApplicationPanel.getCurrentProject();
                break;
            case PROGRAMVIEW :
                searchContext = scheduleViewApplicationPanel.getCurrentProgramView();
                break;
            case GENERICVIEW :
                searchContext = scheduleViewApplicationPanel.getTaskLine();
            default :
                break;
            }
        }

        return searchContext;
    }
    
    public void showResults( List<? extends Object> result, final ISearchableListener searchListener )
    {
        // NOT_FOUND is kept when the result is null or empty, or when there is no tree table.
        ISearchableListener.SearchStatus status = ISearchableListener.SearchStatus.NOT_FOUND;
        
    	ScheduleTreeTable tt = app.getScheduleTreeTable();
        if( result != null && result.size() > 0 &&
        	tt != null )
        {
        	List<AIFTreeLine> tlsToSelect = new ArrayList<AIFTreeLine>();
        	Iterator<? extends Object> foundIt = result.iterator();
        	while( foundIt.hasNext() )
        	{
        		Object objToSelect = foundIt.next();
            	// Results that do not adapt to TCComponent, or that have no node in the tree, are
            	// not selected but still count toward result.size().
            	TCComponent comp = AdapterUtil.getAdapter(objToSelect, TCComponent.class);
            	if( comp != null )
            	{
            		AIFTreeLine tlToSelect = tt.findNode(comp);
            		if( tlToSelect != null )
            		{
            			tlsToSelect.add(tlToSelect);
            		}
            	}
        	}
        	
        	if( tlsToSelect.size() > 0 )
        	{
        		AIFTreeLine[] tlsToSelectAsArray = new AIFTreeLine[tlsToSelect.size()];
        		tlsToSelectAsArray = tlsToSelect.toArray(tlsToSelectAsArray);
        		tt.setSelected(tlsToSelectAsArray);
        	}
        	
            // Only the two counts are compared. With 3 results and 3 nodes found the status is
            // FOUND_ALL; with 3 results and 2 or even 0 nodes found it is FOUND_PARTIALLY.
            if( tlsToSelect.size() == result.size() )
            {
                status = ISearchableListener.SearchStatus.FOUND_ALL;
            }
            else
            {
                status = ISearchableListener.SearchStatus.FOUND_PARTIALLY;                
            }
        }
        
        // The listener, if any, is notified on every path, including NOT_FOUND.
        if( searchListener != null )
        {
            searchListener.searchFinished( status );
        }
    }
    
    
	protected SelectionAndSource getInitialInput( IMemento memento, Object mutexHolder )
	{
		Logger.getLogger(this.getClass()).debug( "InitialInput  : " + this );
		
		IViewSite site = getViewSite();
		IViewOpenService viewOpenService = m_vnsSupport.getViewOpenService();
		// Claims the initial input with the site's perspective id, view id and secondary id, using
		// the holder obtained in init; the memento argument is not passed on.
		return viewOpenService.claimInitialInput( site.getPage().getPerspective().getId(), site.getId(), site.getSecondaryId(), mutexHolder );
	}
	
	// Background job that claims this view's initial input off the UI thread and then applies it
	// on the SWT UI thread. It prefers the most recent selection when nothing was claimed and
	// falls back to the claimed input otherwise.
	private class IC_GetInitialInputJob extends Job
	{
		
		private IMemento m_localMemento;
		private IViewPart m_targetViewPart;		
		private Object m_mutexHolder;
		private Registry registry;
		
	    public IC_GetInitialInputJob(IMemento memento, IViewPart targetViewPart, Object mutexHolder, Registry aRegistry )
	    {
	        super( aRegistry.getString("getInitialInput.MESSAGE")); //$NON-NLS-1$
	        registry = aRegistry;	        
	        m_localMemento = memento;
	        m_targetViewPart = targetViewPart;
	        m_mutexHolder = mutexHolder;
	    }

	    @Override
	    protected IStatus run( final IProgressMonitor monitor ) 
	    {    
			// Stops early when the view already has content and an initial input is still pending
			// for the perspective and view id.
			final IContentView contentView = m_vnsSupport.getViewDefinitionService().adaptToContentView( m_targetViewPart );
			boolean isPendingInput = m_vnsSupport.getViewOpenService().isPendingInitialInput( m_targetViewPart.getSite().getPage().getPerspective().getId(), m_targetViewPart.getViewSite().getId() );
			if( contentView != null && !contentView.isEmpty() && isPendingInput )
			{
				return Status.OK_STATUS;
			}
			
			monitor.beginTask( registry.getString("getInitialInput.MESSAGE"), IProgressMonitor.UNKNOWN );			
			// Runs on the job thread; the result may be null or empty, and both cases are handled
			// in the UI runnable.
			final SelectionAndSource initialSelectionAndSource = getInitialInput( m_localMemento, m_mutexHolder );
			monitor.beginTask( registry.getString("setInitialInput.MESSAGE"), IProgressMonitor.UNKNOWN );			
			// The runnable is only queued here, so monitor.done and the OK status below happen
			// before any input is applied.
			SWTUIUtilities.asyncExec( new Runnable()
			{
			
				@Override
				public void run()
				{					
					// Emptiness is checked again on the UI thread because another path, such as
					// doPartVisibileWork, may have set input after the job was scheduled.
					if( contentView != null )
					{
						if( !contentView.isEmpty() )
						{
							return;
						}
					}
					
					(OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class)).setStatus( registry.getString("getInitialInput.MESSAGE"));
					
					boolean isDone = false;
					if( initialSelectionAndSource == null )
					{					    
						// The recent selection is consulted only when nothing was claimed, and
						// isDone is set only when that selection is non-empty.
						SelectionAndSource defaultSelectionAndSource = m_vnsSupport.getRecentSelection( false );
						if( defaultSelectionAndSource != null )
						{
							if( !defaultSelectionAndSource.isEmpty() )
							{
								if( contentView != null )
								{
									contentView.setInputRootObjects( defaultSelectionAndSource.getSourcePart(), defaultSelectionAndSource.getSelectedObjects() );
								}
								isDone = true;
							}						
						}							
					}
					
					if( !isDone )
					{
						if( initialSelectionAndSource != null )
						{
							if( !initialSelectionAndSource.isEmpty() )
							{
								if( contentView != null )
								{
									// A claimed input is used only if it is non-empty;
									// setInputRootObjects then applies just its first object.
									contentView.setInputRootObjects( initialSelectionAndSource.getSourcePart(), initialSelectionAndSource.getSelectedObjects() );
								}
							}							
						}
					}				
				}
			} );		
	    	monitor.done();	    		    	
	        return Status.OK_STATUS;
	    }
	}	
}	
// end of ScheduleManagerView
