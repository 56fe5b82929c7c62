/*
 * Default task pane implementation. It holds the section ids, builds the section objects lazily
 * and keeps them in step with section events from the left-hand navigation pane.
 * getTaskPaneSections creates sections from the ApplicationTaskPaneSection extension point,
 * falling back to registry properties for each id, and caches them in taskPaneSections. The
 * perspective-based createPartControl stores the app def, looks up the legacy application service
 * and loads the section preference name map. It then calls the legacy createPartControl, which
 * fills the section list and registers this pane as a listener, and close undoes that
 * registration. The list is built only while taskPaneSections is null, so section ids set after
 * that have no effect on it.
 */
package com.teamcenter.rac.aif.navigationpane.impl;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.ApplicationDef;
import com.teamcenter.rac.aif.LeftHandNavigationPane;
import com.teamcenter.rac.aif.navigationpane.ApplicationTaskPaneSectionEvent;
import com.teamcenter.rac.aif.navigationpane.IApplicationTaskPane;
import com.teamcenter.rac.aif.navigationpane.IApplicationTaskPaneSection;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.RCPPortal;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleContext;

public class AIFApplicationTaskPane implements IApplicationTaskPane
{
	private static final Logger logger 						= Logger.getLogger(AIFApplicationTaskPane.class);

    private AbstractAIFUIApplication app					= null;
    private IAspectUIService service						= null;
    private String perspective								= null;
    private LeftHandNavigationPane navPane					= null;
    private String title									= null;
    private String ID										= null;
    /**
     * Ordered ids from which sections are created; the order of this array sets the order of the
     * built sections.
     */
    protected String[] taskPaneSectionIds					= null;
    /**
     * Null until the first successful build or setTaskPaneSections; while it is null the section
     * getters return null arrays rather than empty ones.
     */
    protected List<IApplicationTaskPaneSection> taskPaneSections	= null;
    protected ApplicationDef appDef							= null;
    /**
     * These two flags are only stored and returned here, for callers that track preference
     * loading.
     */
    protected boolean preferenceLoaded                      = false;
    protected boolean preferenceLoading                     = false;
    /**
     * True only when the legacy createPartControl registered the listener, so close unregisters
     * even when no perspective is set.
     */
    private boolean legacyListenerAdded                     = false;
    /**
     * Set only once a matching registry entry has been read; if nothing matched it stays false and
     * the next call scans the registry again.
     */
    protected boolean sectionPreferenceNameMapLoadedFromRegistry = false;
    protected Map<String, Object> preferenceMap             = new HashMap<String, Object>();
    protected Map<String, String> sectionPreferenceNameMap  = new HashMap<String, String>();

    public AIFApplicationTaskPane()
    {
    }

    public String getID()
    {
    	return ID;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setID(String ID)
    {
    	this.ID = ID;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }

    public IApplicationTaskPaneSection[] getTaskPaneSections()
    {
        // Lazy build. For example, with ids {A, B} where only A has an extension, A is built from
        // its configuration element and B from the registry, and an id that neither source can
        // create is skipped with a debug log.
        if (taskPaneSections == null)
        {
	        Registry registry = Registry.getRegistry(this);
	        // Extensions keyed by each element's ID attribute; the values are cast to
	        // IConfigurationElement below.
	        Map extensions = RCPPortal.getExtensionPoint("com.teamcenter.rac.aifrcp.ApplicationTaskPaneSection", "ID");

	        if (extensions != null && extensions.size() > 0)
	        {
		        for (int i = 0; taskPaneSectionIds != null && i < taskPaneSectionIds.length; i++)
		        {
		        	String taskPaneSectionId = taskPaneSectionIds[i];
		        	IApplicationTaskPaneSection taskPaneSection = null;
		        	
		        	if (!extensions.containsKey(taskPaneSectionId))
		        	{
	            		logger.debug("AIFApplicationTaskPane - Did not find an extension for " + taskPaneSectionId + ". Checking for the definition in the registry.");
	            		taskPaneSection = AIFApplicationTaskPaneSection.createTaskPaneSection(taskPaneSectionId, this, registry);
		        	}
		        	else
		        	{
		        		taskPaneSection = AIFApplicationTaskPaneSection.createTaskPaneSection(taskPaneSectionId, this, (IConfigurationElement) extensions.get(taskPaneSectionId));
		    	        // The extension exists but produced no section, so the registry definition
		    	        // is tried next.
		    	        if(taskPaneSection == null)
		    	        {
		    	        	taskPaneSection = AIFApplicationTaskPaneSection.createTaskPaneSection(taskPaneSectionId, this, registry);
		    	        }
		        	}
		        
			        if (taskPaneSection != null)
			        {		        	
			            // The list is created on the first success; if no id resolves it stays
			            // null, the method returns null and a later call tries the build again.
			            if (taskPaneSections == null)
			            {
			            	taskPaneSections = new ArrayList<IApplicationTaskPaneSection>();
			            }
		
			            taskPaneSections.add(taskPaneSection);
			        }
			        else
			        {
			        	logger.debug("AIFApplicationTaskPane -> Skipping the task pane section id " + taskPaneSectionId + ". Reason - Could not find any implementation for task pane section id " + taskPaneSectionId + " either in eclipse extension registry or in the properties file.");
			        }

		        }
	        }
	        else
	        {
        		logger.debug("AIFApplicationTaskPane - No extensions found for com.teamcenter.rac.aifrcp.ApplicationTaskPaneSection for application task pane section : " + this.getTitle());
        		// With no extensions at all, every id goes through the registry only.
        		loadDefaultTaskPaneSections(taskPaneSectionIds);
	        }
        }
        
        IApplicationTaskPaneSection[] sections = null;
        
        if (taskPaneSections != null)
        {
        	// The sections are copied into a new array, so changing the returned array does not
        	// change the cached list.
        	sections = new IApplicationTaskPaneSection[taskPaneSections.size()];        	
        	sections = ((List<IApplicationTaskPaneSection>)taskPaneSections).toArray(sections);
        }

        return sections;
    }

    public IApplicationTaskPaneSection getTaskPaneSection(String id)
    {
    	IApplicationTaskPaneSection taskPaneSection = null;
    	
        // Linear search by id; the first match wins, and the result is null when there is no list
        // or no match.
        for (int i = 0; taskPaneSections != null && i < taskPaneSections.size(); i++)
        {
        	IApplicationTaskPaneSection tps = (IApplicationTaskPaneSection) taskPaneSections.get(i);
        	
        	if (tps.getID().equals(id))
        	{
        		taskPaneSection = tps;
        		break;
        	}
        }
        
        return taskPaneSection;
    }

    public void setLeftHandNavigationPane(LeftHandNavigationPane navPane)
    {
    	this.navPane = navPane;
    	// navPane must be non-null, because this pane is registered as a section change listener
    	// through it right away.
    	this.navPane.addTaskPaneSectionChangeListener(this);
    }
    
    public LeftHandNavigationPane getLeftHandNavigationPane()
    {
    	return navPane;
    }
    
    public void removeTaskPaneSections(String[] sectionIds)
    {
    	// Each id removes at most its first matching section, and unknown ids are ignored. The
    	// break after removal keeps the index loop from running on over the shifted list.
    	if (sectionIds != null  && sectionIds.length > 0 && taskPaneSections != null && taskPaneSections.size() > 0)
    	{
    		for (String id : sectionIds)
    		{
    	        for (int i = 0; i < taskPaneSections.size(); i++)
    	        {
    	        	IApplicationTaskPaneSection tps = (IApplicationTaskPaneSection) (taskPaneSections.get(i));
    	
    	        	if (tps.getID().equals(id))
    	        	{
    	        		taskPaneSections.remove(tps);
    	        		
    	        		break;
    	        	}
    	        }    			
    		}
    	}
    }
    
    public void setTaskPaneSections(IApplicationTaskPaneSection[] sections)
    {
        if (taskPaneSections == null)
        {
        	taskPaneSections = new ArrayList<IApplicationTaskPaneSection>();
        }
        
        // The list is refilled in place, keeping the same list object; a null array leaves it
        // empty, and an empty list also stops getTaskPaneSections from rebuilding.
        taskPaneSections.clear();
        
        for (int i = 0; sections != null && i < sections.length; i++)
        {
        	taskPaneSections.add(sections[i]);
        } 	
    }
    
    public void close()
    {
    	// Sections are closed and the listener removed while a perspective is set or the legacy
    	// createPartControl registered the listener; both are cleared either way, so a second
    	// close skips this block.
    	if (getPerspectiveId() != null || legacyListenerAdded)
    	{
	        // Each section is closed before this pane is unregistered from the navigation pane.
	        for (int i = 0; taskPaneSections != null && i < taskPaneSections.size(); i++)
	        {
	        	((IApplicationTaskPaneSection)taskPaneSections.get(i)).close();
	        }
	
	    	// navPane must be non-null whenever this block runs.
	    	navPane.removeTaskPaneSectionChangeListener(this);
    	}
    	
    	perspective = null;
    	legacyListenerAdded = false;
    }
    
    /**
     * Used from legacy applications
     */

    @Deprecated
    public void createPartControl(AbstractAIFUIApplication app)
    {
        this.app = app;
        // The array from getTaskPaneSections is a copy, so clearing and refilling the same list
        // keeps its content. If the build found nothing, this leaves an empty list in place of
        // null.
        setTaskPaneSections(getTaskPaneSections());
        
        // The listener is registered only when a nav pane is already set; otherwise close
        // unregisters only if a perspective id is set.
        if (navPane != null)
        {
        	navPane.addTaskPaneSectionChangeListener(this);
        	legacyListenerAdded = true;
        }
    }
    
    public void createPartControl(ApplicationDef appDef,String perspectiveId,LeftHandNavigationPane navPane)
    {
    	this.appDef = appDef;
    	// appDef has to be stored first, because getLegacyApplication reads its perspective id.
    	this.app = getLegacyApplication();
    	this.navPane = navPane;
    	this.perspective = perspectiveId;
    	// This also reads appDef, and the map is filled before the sections are built.
    	loadLHNSectionPreferenceNamesMap();
    	// Passes the looked-up application, which is null when no matching service is found.
    	createPartControl(app);
    }
    
    protected AbstractAIFUIApplication getLegacyApplication()
    {
		Object legacyApplication = null;		   		
		// OSGi LDAP filter; for example, perspective id P gives (perspectiveId=P).
		String filterString = "(perspectiveId="+ appDef.getPerspectiveId() + ")";

		BundleContext context = AifrcpPlugin.getDefault().getBundle().getBundleContext();
		// Only a service that is an AbstractAIFUIApplication is returned; any other service, or
		// none, gives null.
		legacyApplication = (IAspectUIService) OSGIUtil.getService(context, IAspectUIService.class.getName(), filterString);
		
		if (legacyApplication instanceof AbstractAIFUIApplication)
		{
			return (AbstractAIFUIApplication)legacyApplication;
		}
		
    	return null;
    }

    public AbstractAIFUIApplication getApplication()
    {
        return app;
    }

    public ApplicationDef getAppDef()
    {
    	return appDef;
    }

    public void setAppDef(ApplicationDef appDef)
    {
    	this.appDef = appDef;
    }

    public IAspectUIService getIAspectUIService()
    {
    	return this.service;
    }
    
    public void setAspectUIService(IAspectUIService aspectUIService)
    {
    	this.service = aspectUIService;
    }

	public String getPerspectiveId()
	{
		return perspective;
	}

	public void setPerspectiveId(String perspectiveId)
	{
		this.perspective = perspectiveId;
	}

    public String[] getTaskPaneSectionIds() 
    {
		return taskPaneSectionIds;
	}

	public void setTaskPaneSectionIds(String[] taskPaneSectionIds) 
	{
		this.taskPaneSectionIds = taskPaneSectionIds;
	}

	/**
	 * Same id search as getTaskPaneSection, but it reports only whether a match exists.
	 */
	public boolean contains(String id)
    {
    	boolean found = false;
    	
        for (int i = 0; taskPaneSections != null && i < taskPaneSections.size(); i++)
        {
        	IApplicationTaskPaneSection tps = (IApplicationTaskPaneSection)taskPaneSections.get(i);
    		
            if (tps.getID().equals(id))
            {
            	found = true;
            	break;
            }
        }
    	
    	return found;
    }

    public IApplicationTaskPaneSection contentsChanged(ApplicationTaskPaneSectionEvent event)
    {
    	IApplicationTaskPaneSection taskPaneSection = null;
    	
    	if (event != null)
    	{
    		boolean proceed = true;
    		IAspectService service = event.getIAspectService();
    		String taskPaneSectionId = event.getTaskPaneSectionID();
    		
    		// Events from another service are ignored, compared by reference; a null service in
    		// the event matches any pane.
    		if (service != null && service != this.getIAspectUIService())
    		{
    			proceed = false;    			
    		}
    		
    		if (proceed)
    		{
    			// Only sections this pane already holds are updated. The result is null when the
    			// event is null, the service differs or the id is absent.
    			if (contains(taskPaneSectionId))
    			{
	    			taskPaneSection = getTaskPaneSection(taskPaneSectionId);
	    			taskPaneSection.setSectionComponents(event.getSectionComponents());
    			}
    		}
    	}

    	return taskPaneSection;
    }
   
	/**
	 * Registry-only version of the lazy build; it appends to any existing list and skips ids that
	 * cannot be created.
	 */
	protected void loadDefaultTaskPaneSections(String[] ids)
	{
        Registry registry = Registry.getRegistry(this);
	        
        for (int i = 0; ids != null && i < ids.length; i++)
        {
            IApplicationTaskPaneSection taskPaneSection = AIFApplicationTaskPaneSection.createTaskPaneSection(ids[i], this, registry);

            if (taskPaneSection != null)
            {
                if (taskPaneSections == null)
                {
                	taskPaneSections = new ArrayList<IApplicationTaskPaneSection>();
                }

                taskPaneSections.add(taskPaneSection);
            }
        }
    }
    
    /**
     * Builds fresh sections from the registry on each call, apart from the cached list; the result
     * is an empty array, never null.
     */
    public IApplicationTaskPaneSection[] getDefaultTaskPaneSections()
    {
    	IApplicationTaskPaneSection[] definedTaskPaneSections = null;
    	ArrayList<IApplicationTaskPaneSection> definedTaskPaneSectionList = new ArrayList<IApplicationTaskPaneSection>();
        Registry registry = Registry.getRegistry(this);
        
        for (int i = 0; taskPaneSectionIds != null && i < taskPaneSectionIds.length; i++)
        {
        	IApplicationTaskPaneSection taskPaneSection = AIFApplicationTaskPaneSection.createTaskPaneSection(taskPaneSectionIds[i], this, registry);
        
        	if (taskPaneSection != null)
            {
        		definedTaskPaneSectionList.add(taskPaneSection);
            }
        }
        
        definedTaskPaneSections = new IApplicationTaskPaneSection[definedTaskPaneSectionList.size()];
        definedTaskPaneSections = definedTaskPaneSectionList.toArray(definedTaskPaneSections);
        
        return definedTaskPaneSections;
    }
    
    public boolean getLHNPreferenceLoaded()
    {
    	return preferenceLoaded;
    }

    public void setLHNPreferenceLoaded(boolean preferenceLoaded)
    {
    	this.preferenceLoaded = preferenceLoaded;
    }

    public boolean preferenceLoadingStarted()
    {
    	return preferenceLoading;
    }
    
    public void setPreferenceLoadingStarted(boolean preferenceLoading)
    {
    	this.preferenceLoading = preferenceLoading;
    }

    public Map getLHNPreferenceMap()
    {
     	return preferenceMap;
    }

    public void setLHNPreferenceMap(Map preferenceMap)
    {
    	// Replaces the stored map as given, so getLHNPreferenceMap returns whatever was passed
    	// here, including null.
    	this.preferenceMap = preferenceMap;
    }
    
	public Map<String, String> getLHNSectionPreferenceNamesMap() 
	{
		return  sectionPreferenceNameMap;
	}
	
	public void loadLHNSectionPreferenceNamesMap()
	{
		if(sectionPreferenceNameMapLoadedFromRegistry)
			return;
		
		IConfigurationElement[] elems = null;
		if(sectionPreferenceNameMap == null)
			sectionPreferenceNameMap = new HashMap<String, String>();

		IExtensionRegistry extReg = Platform.getExtensionRegistry();
		elems = extReg.getConfigurationElementsFor("com.teamcenter.rac.aifrcp.LHNPreferenceMap");
		// The task pane counts as default when its id equals DEFAULT_TASKPANE_ID, is null or is
		// empty. The constant's equals runs first, so a null id reaches the null check without
		// throwing. appDef must be non-null.
		boolean isDefaultTaskPane = IApplicationTaskPane.DEFAULT_TASKPANE_ID.equals(this.appDef.getTaskPaneId())
                                    || this.appDef.getTaskPaneId() == null || this.appDef.getTaskPaneId().equals("");

		if(elems != null)
		{
			if(isDefaultTaskPane)
			{
				for(IConfigurationElement ele : elems)
				{
					// In the default case only LHNPreferenceMap elements whose application_id is
					// the default pane id are read.
					if(!ele.getName().equals("LHNPreferenceMap"))
						continue;
					String appId = ele.getAttribute("application_id");
					if(!IApplicationTaskPane.DEFAULT_TASKPANE_ID.equals(appId))
					    continue;
					IConfigurationElement[] elemChilds = ele.getChildren();
					for(IConfigurationElement elemChild : elemChilds)
					{
						String sectionName = elemChild.getAttribute("Name");
						String prefName = null;
                        // prefName comes from the first child of each section element, so every
                        // section element needs at least one child.
                        prefName = elemChild.getChildren()[0].getAttribute("prefName");
						// The IWantToSection preference is qualified by application id; for
						// example, application id A and prefName P give A.P, while other sections
						// keep the bare name.
						if(sectionName != null && sectionName.equals("IWantToSection"))
							sectionPreferenceNameMap.put(sectionName, this.appDef.getApplicationId()+ "."+prefName);
						else
						    sectionPreferenceNameMap.put(sectionName, prefName);
					}
					// Marks the map as loaded and stops at the first matching element, so later
					// matching elements are not merged in.
					sectionPreferenceNameMapLoadedFromRegistry = true;
					break;
				}
			}
			else
			{
				// For a non-default pane the element's application_id must equal the app def's
				// application id, and names are stored without the IWantToSection prefix rule.
				for(IConfigurationElement ele : elems)
				{
	                if(ele.getName().equals("LHNPreferenceMap"))
					{
						String appId = ele.getAttribute("application_id");
						// appDef.getApplicationId() must be non-null here, since equals is called
						// on it.
						if(this.appDef.getApplicationId().equals(appId))
						{
							IConfigurationElement[] elemChilds = ele.getChildren();
							for(IConfigurationElement elemChild : elemChilds)
							{
								String sectionName = elemChild.getAttribute("Name");
						        String prefName = elemChild.getChildren()[0].getAttribute("prefName");
						        sectionPreferenceNameMap.put(sectionName, prefName);
							}
							// As in the default case, the first matching element ends the scan and
							// blocks any later reload.
							sectionPreferenceNameMapLoadedFromRegistry = true;
						    break;
						}
					}
		           
				}
			}
		}
	}
}
