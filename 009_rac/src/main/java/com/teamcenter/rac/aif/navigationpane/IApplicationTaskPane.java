/*
 * Contract for a task pane in the left-hand navigation pane. It covers the pane's identity and
 * title, its ordered section ids and the section objects built from them, attachment to a legacy
 * application or to a perspective, and flags and maps for LHN preference loading. Because it
 * extends ApplicationTaskPaneSectionChangeListener, the pane itself receives section change events
 * once it is registered with the navigation pane.
 */
package com.teamcenter.rac.aif.navigationpane;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.ApplicationDef;
import com.teamcenter.rac.aif.LeftHandNavigationPane;
import com.teamcenter.rac.services.IAspectUIService;

import java.util.Map;

public interface IApplicationTaskPane extends ApplicationTaskPaneSectionChangeListener
{

    /**
     * Id of the default task pane; AIFApplicationTaskPane also treats a null or empty task pane id
     * as the default.
     */
    static public final String DEFAULT_TASKPANE_ID					= "DefaultApplicationTaskPane" ;    

    public void setID(String id);
    
    public String getID();

    public void setTitle(String title);

    public String getTitle();

    public String[] getTaskPaneSectionIds();
    
    public void setTaskPaneSectionIds(String[] ids);

    /**
     * Used for the default Application Task Pane
     */
   
    public IApplicationTaskPaneSection[] getDefaultTaskPaneSections();

    /**
     * Used for the dynamic Application Task Pane
     */
    
    public IApplicationTaskPaneSection[] getTaskPaneSections();

    public IApplicationTaskPaneSection getTaskPaneSection(String id);

    public void removeTaskPaneSections(String[] ids);
    
    public void setTaskPaneSections(IApplicationTaskPaneSection[] sections);

    public void close();
    
    /**
     * Used from legacy application
     */
    
    public void createPartControl(AbstractAIFUIApplication app); 
   
    /**
     * Perspective-based setup; the implementation shown stores the arguments, loads the section
     * preference name map and then runs the legacy createPartControl.
     */
    public void createPartControl(ApplicationDef appDef, String perspectiveId, LeftHandNavigationPane navPane);
    
    public AbstractAIFUIApplication getApplication();
    
    public ApplicationDef getAppDef();
    
    public void setAppDef(ApplicationDef appDef);

    public IAspectUIService getIAspectUIService();
    
    public void setAspectUIService(IAspectUIService service);

	/**
	 * The application task pane belongs to a perspective
	 */
	
	public String getPerspectiveId();
    
	public void setPerspectiveId(String perspectiveId);
	
	public void setLeftHandNavigationPane(LeftHandNavigationPane navPane);
	
	public LeftHandNavigationPane getLeftHandNavigationPane(); 
	
	public boolean getLHNPreferenceLoaded();
	public void setLHNPreferenceLoaded( boolean loaded );

	/**
	 * These flags let callers mark that preference loading has begun or finished; the
	 * implementation shown only stores them.
	 */
	public boolean preferenceLoadingStarted();
	public void setPreferenceLoadingStarted( boolean loading );

	public Map getLHNPreferenceMap();
	public void setLHNPreferenceMap( Map prefMap );

	public Map<String, String> getLHNSectionPreferenceNamesMap();
	/**
	 * Fills the map returned by getLHNSectionPreferenceNamesMap from the extension registry; in
	 * the implementation shown the app def must be set first.
	 */
	public void loadLHNSectionPreferenceNamesMap();
}
