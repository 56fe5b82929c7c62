/*
 * Builds application task panes from the Eclipse extension point
 * com.teamcenter.rac.aifrcp.ApplicationTaskPane. getDefaultTaskPane first calls
 * getTaskpaneExtensionPoint, which scans every configuration element of every extension into a map
 * keyed by its ID attribute. It then looks up the element with ID DefaultApplicationTaskPane,
 * collects the ID attributes of its section children, and instantiates the element's class
 * attribute. The two lookup methods by application definition and by perspective id return null in
 * every case.
 */
package com.teamcenter.rac.aif.taskpane.provider.impl;

import com.teamcenter.rac.aif.ApplicationDef;
import com.teamcenter.rac.aif.navigationpane.IApplicationTaskPane;
import com.teamcenter.rac.aif.taskpane.provider.ITaskPaneProvider;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Default implementation for the <code> ITaskPaneProvider </code>. This
 * implementation creates an <code>IApplicationTaskPane </code> implementation
 * class based on the configuration provided in the extension for extension-id,
 * <b>com.teamcenter.rac.aifrcp.ApplicationTaskPane </b> <br>
 * <br>
 * 
 */
public class TaskPaneProvider implements ITaskPaneProvider {
	private static final Logger logger = Logger
	.getLogger(TaskPaneProvider.class);
    
    protected ApplicationDef appDef;
    protected final String DEFAULT_APP_TASKPANE_ID      = "DefaultApplicationTaskPane";
    protected final String APP_TASKPANE_EXTENSION_POINT_ID  = "com.teamcenter.rac.aifrcp.ApplicationTaskPane";
    protected final String TASKPANE_SECTION_ID          = "ApplicationTaskPaneSectionID";
    /**
     * Creates a <code> IApplicationTaskPane </code> instance based
     * on the default extension, <b>DefaultApplicationTaskPane </b><br>
     */
    public IApplicationTaskPane getDefaultTaskPane(){
        IApplicationTaskPane taskpane       = null;
        final Map      iExtPointMap    = getTaskpaneExtensionPoint();
        // containsKey alone decides this branch, because an empty map cannot contain the key.
        if (iExtPointMap!=null && iExtPointMap.size() > 0 && iExtPointMap.containsKey(DEFAULT_APP_TASKPANE_ID)){
            IConfigurationElement defaultTaskpaneExtension = (IConfigurationElement) iExtPointMap.get(DEFAULT_APP_TASKPANE_ID);
            String sectionIDs[]     = null;
            IConfigurationElement[] sections;
            try {
                sections    = defaultTaskpaneExtension.getChildren(TASKPANE_SECTION_ID);
                if (sections!=null && sections.length>0){
                    ArrayList idTempObject    = new ArrayList(sections.length);
                    IConfigurationElement aSection = null;
                    for (int  i=0, n=sections.length; i<n; i++){
                        aSection    = (IConfigurationElement) sections[i];
                        //-- Read the ID attribute of the section and add to array
                        idTempObject.add(aSection.getAttribute("ID"));
                    }
                    // Section IDs keep child order; for example, sections with IDs a, b and c give
                    // {"a","b","c"}, and a section with no ID attribute contributes a null entry.
                    sectionIDs  = (String[]) idTempObject.toArray(new String[idTempObject.size()]);
                }
                // createExecutableExtension instantiates the class named by the class attribute; a
                // load or cast failure lands in the catch below.
                taskpane    = (IApplicationTaskPane) defaultTaskpaneExtension.createExecutableExtension("class");
                // sectionIDs is still null here when the element has no section children, so the
                // pane receives null rather than an empty array.
                taskpane.setTaskPaneSectionIds(sectionIDs);
            } catch (Exception e) {
                logger.error(e.getMessage());
                // Clearing the pane keeps a half-configured instance from being returned and skips
                // the setID and createPartControl step below.
                taskpane = null;
            }
        }else{
        	// Debug output only; no further lookup happens on this path, so the method returns
        	// null.
        	if(Debug.isOn( "ApplicationTAskPane" )) {
        		System.out.println("Could not find an extension for " + DEFAULT_APP_TASKPANE_ID + ". Checking for the definition in the registry.");
        	}
        }
        if (taskpane!=null){
            // These calls run only on a pane that was created and given its section IDs, so those
            // IDs are already set when createPartControl runs.
            taskpane.setID(DEFAULT_APP_TASKPANE_ID);
            taskpane.createPartControl(null);
        }
        return taskpane;
    }
    
    /* (non-Javadoc)
     * @see com.teamcenter.rac.aif.taskpane.provider.ITaskPaneProvider#getTaskPaneByAppDef(com.teamcenter.rac.aif.ApplicationDef)
     */
    public IApplicationTaskPane getTaskPaneByAppDef(ApplicationDef appDef) {
        IApplicationTaskPane applTaskPane=null;
        return applTaskPane;
    }
    /* (non-Javadoc)
     * @see com.teamcenter.rac.aif.taskpane.provider.ITaskPaneProvider#getTaskPanebyPerspectiveId(java.lang.String)
     */
    public IApplicationTaskPane getTaskPanebyPerspectiveId(String P_ID) {
        IApplicationTaskPane applTaskPane=null;
        return applTaskPane;
    }
    private Map getTaskpaneExtensionPoint() {
        final IExtensionRegistry iExtensionRegistry = Platform.getExtensionRegistry();
        // Keys are ID attribute values; when two elements share an ID, the later one in registry
        // order replaces the earlier, and an element with no ID is stored under the null key.
        final Map iExtMap    = new HashMap();
        final IExtensionPoint iExtPoint             = iExtensionRegistry.getExtensionPoint(APP_TASKPANE_EXTENSION_POINT_ID);
        final IExtension[]     iExtList             = iExtPoint.getExtensions();
        for (int iExtCount = 0; iExtCount < iExtList.length; iExtCount++){
            final IExtension iExtension                         = iExtList[iExtCount];
            final IConfigurationElement[] iConfigurationElements = iExtension.getConfigurationElements();
            for (int iConfigCount = 0; iConfigCount < iConfigurationElements.length; iConfigCount++){
                final IConfigurationElement iConfigurationElement = iConfigurationElements[iConfigCount];
                try {
                    // getAttribute can throw for an invalid registry object; catching per element
                    // lets the remaining elements still be mapped.
                    iExtMap.put(iConfigurationElement.getAttribute("ID"), iConfigurationElement);
                }catch(Exception e){
                    logger.error("Exception", e);
                }
            }
        }
        return iExtMap;        
    }
}
