/*
 * A collapsible task-pane section that holds an ordered list of section components and keeps it in
 * step with application events. The components are built from a list of ids: each id is resolved
 * through the SectionComponent extension point, with the section's Registry as the fallback. The
 * result then goes through setSectionComponents, which keeps matching existing instances and
 * clones new ones. Two static factories configure a section, either from registry keys or from an
 * extension element. Each then calls createPartControl and registers the section as a
 * component-event listener. Delete and change events prune or retitle entries, and clicks on
 * hyperlinks open a dialog class named by the link's action command.
 */
package com.teamcenter.rac.aif.navigationpane.impl;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.ApplicationDef;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.IApplicationTaskPane;
import com.teamcenter.rac.aif.navigationpane.IApplicationTaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.ISectionComponent;
import com.teamcenter.rac.aif.navigationpane.dialogs.AbstractSectionDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.RCPPortal;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.util.CollapsibleSection;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class AIFApplicationTaskPaneSection extends CollapsibleSection implements IApplicationTaskPaneSection
{
    private static final Logger logger = Logger.getLogger(AIFApplicationTaskPaneSection.class);
    /**
     * Mutable and static; each instance copies it into defaultLimit when constructed, so a change
     * affects only sections created afterwards.
     */
    public static int DEFAULT_SECTION_COMPONENTS_LIMIT = 5;
    /**
     * Set by createPartControl and cleared by close; getIOpenService dereferences it, so it must
     * be called between those two.
     */
    protected IApplicationTaskPane      appTaskPane = null;
    private String  id;
    /**
     * Read only when sectionComponents is still null, so setting ids after the list has been built
     * has no effect on it.
     */
    protected String[] sectionComponentIds;
    protected static final String GettingStartedPerspectiveID = "com.teamcenter.rac.gettingstarted.GettingStartedPerspective"; //$NON-NLS-1$
    /**
     * Stays null until the first component is resolved. setSectionComponents replaces it, and
     * close empties it without nulling it.
     */
    protected List<ISectionComponent>   sectionComponents;
    protected int                       defaultLimit= DEFAULT_SECTION_COMPONENTS_LIMIT;
    /**
     * Only stored and returned here; it starts expanded.
     */
    private boolean expanded = true;

    @Override
    public String getID() {
        return id;
    }
    
    public void setID(String sectionID) {
        id = sectionID;
    }
    
    @Override
    public String getSecondaryActionClass() {
        // The secondary action class and the superclass's secondary action command are the same
        // stored value.
        return super.getSecondaryActionCommand();
    }

    @Override
    public void setSecondaryActionClass(String actionClass) {
        super.setSecondaryActionCommand(actionClass);
    }
    
    public void setSectionComponentIds(String[] secCompIds) {
        sectionComponentIds = secCompIds;
    }
    
	/*
	 * Looks up the IOpenService registered for the perspective of this task pane's application,
	 * falling back to the default perspective.
	 */
	public IOpenService getIOpenService()
    {
        // Throws a NullPointerException if createPartControl has not run or close has cleared the
        // task pane.
        ApplicationDef appDef = appTaskPane.getAppDef();
        String perspectiveId = null;
        
        if (appDef != null) {
            perspectiveId = appDef.getPerspectiveId();
        }
        
        // An application with no perspective, or one on the Getting Started perspective, is looked
        // up under getDefaultPerspectiveId instead, which subclasses may override.
        if (perspectiveId == null || perspectiveId.equals(GettingStartedPerspectiveID)) {
            perspectiveId = getDefaultPerspectiveId();
        }
                
        // Builds an OSGi filter, for example
        // (perspectiveId=com.teamcenter.rac.ui.perspectives.navigatorPerspective) for the default
        // case. The id is inserted as is.
        String filter = "(perspectiveId="+perspectiveId+")"; //$NON-NLS-1$ //$NON-NLS-2$
        IOpenService service = (IOpenService)OSGIUtil.getService(AifrcpPlugin.getDefault(), IOpenService.class.getName(), filter);
        if (service == null) {
        	return null;
        }
        return service;
    }
    
    /**
     * Appends registry-defined components for the given ids, in order. A null array does nothing
     * and ids with no definition are skipped. The list is created only when the first component
     * resolves, so it stays null if none do.
     */
    protected void loadDefaultSectionComponents(String[] secCompIds) {
        ISectionComponent secComponent = null;
        
        for (int idx = 0; (secCompIds != null && idx < secCompIds.length); idx++) {
            secComponent = getDefaultSectionComponent(secCompIds[idx]);
            
            if (secComponent == null) {
                continue;
            } else {
            	if(sectionComponents == null)
            		sectionComponents = new ArrayList<ISectionComponent>();
                sectionComponents.add(secComponent);
            }
        }
    }
    
    private ISectionComponent getDefaultSectionComponent(String secCompId) {
        ISectionComponent secComponent = null;
        
        // Resolves the id against the Registry obtained for this section; a null return means the
        // id has no definition there.
        secComponent = SectionComponent.createSectionComponent(secCompId, this, Registry.getRegistry(this));
            
        return secComponent;
    }
    
    /**
     * Order matters: the task pane is stored first so later steps can reach it. Preference loading
     * is then started at most once per task pane, with the started flag set before loading so
     * other sections of the same pane skip it. Last, the component list is built and passed
     * through setSectionComponents.
     */
    public void createPartControl(final IApplicationTaskPane taskPane) {
        
    	appTaskPane = taskPane;
        
        // loadLHNPreference is empty in this class, so this only has an effect in subclasses that
        // override it.
        if ( !appTaskPane.getLHNPreferenceLoaded() && !appTaskPane.preferenceLoadingStarted())
        {
            appTaskPane.setPreferenceLoadingStarted(true);
            loadLHNPreference(appTaskPane.getLHNSectionPreferenceNamesMap());
        }
        
        ISectionComponent[] secComponents = null;
        
        // On first call this builds sectionComponents. Feeding the same instances to
        // setSectionComponents makes each one find itself by id and title, so they are kept rather
        // than cloned.
        secComponents = getSectionComponents();
        
        setSectionComponents(secComponents);
    }

    @Override
    public IApplicationTaskPane getApplicationTaskPane() {
        
        return appTaskPane;
    }
  
    /**
     * Builds the list lazily, only while sectionComponents is null, and returns a new array over
     * the shared component objects. It returns null when nothing resolved, but an empty array
     * after close, because close leaves an empty list that is never rebuilt.
     */
    @Override
    public ISectionComponent[] getSectionComponents() {
        ISectionComponent secComponent = null;
        
        if (this.sectionComponents == null)
        {   
            // Section components contributed through the extension point, looked up below by
            // section component id.
            Map<String, IConfigurationElement> compExtObj = RCPPortal.getExtensionPoint("com.teamcenter.rac.aifrcp.SectionComponent", "ID"); //$NON-NLS-1$ //$NON-NLS-2$
            
            // With no contributions at all, every id is resolved through the registry alone.
            if(compExtObj != null && compExtObj.size()>0)
            {
                for (int idx = 0; (this.sectionComponentIds != null && idx < this.sectionComponentIds.length); idx++) {
                    String id  = this.sectionComponentIds[idx];
                    
                    secComponent = null;
                    
                    if ( !compExtObj.containsKey(id) ) {
                        logger.debug("AIFApplicationTaskPaneSection -> Could not find an extension"+" for " + id + ". Checking for the definition in the registry");  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        secComponent = getDefaultSectionComponent(id);
                    } else {    
                        // An extension definition takes precedence over the registry; the registry
                        // is tried only when the extension yields no component.
                        secComponent = SectionComponent.createSectionComponent(id, this, compExtObj.get(id));
                        
                        if (secComponent == null) {
                            secComponent = getDefaultSectionComponent(id);  
                        }
                    }
                    
                    if (secComponent == null) {
                        logger.debug("AIFApplicationTaskPaneSection -> Skipping the section component id " + id+". Reason - "+"Could not find any implementation for section component id " + id + " either in eclipse extension registry or in the properties file"); //$NON-NLS-1$ //$NON-NLS-2$
                        continue;
                    } else {
                    	if(sectionComponents == null)
                    		sectionComponents = new ArrayList<ISectionComponent>();
                        sectionComponents.add(secComponent);
                    }
                }
                
            }
            else
            {
                logger.debug("AIFApplicationTaskPaneSection - No extensions found for : com.teamcenter.rac.aifrcp.SectionComponent for SectionComponent : "+ getTitle());  //$NON-NLS-1$
                loadDefaultSectionComponents(sectionComponentIds);
            }
        }
        
        ISectionComponent[] sectionArray = null;
                
        if (sectionComponents != null) {
            sectionArray = sectionComponents.toArray(new ISectionComponent[sectionComponents.size()]);
        }
        
        return sectionArray;
    }
   
    /**
     * Returns the first component whose id equals the given id, or null when none matches or the
     * list is still null.
     */
    @Override
    public ISectionComponent getSectionComponent(String id) {
        ISectionComponent secComponent = null;
        
        for (int idx = 0; (sectionComponents != null && idx < sectionComponents.size()); idx++) {
            ISectionComponent section = sectionComponents.get(idx);
            
            if (section.getID().equals(id)) {
                secComponent = section;
                break;
            }
        }
        
        return secComponent;    
    }
    
    /**
     * Components without a command id are passed over; the first one whose command id equals the
     * argument is returned.
     */
    @Override
    public ISectionComponent getSectionComponentByCommandId(String commandId) {
        ISectionComponent secComponent = null;
        
        for (int idx = 0; (sectionComponents != null && idx < sectionComponents.size()); idx++)
        {
            ISectionComponent section = sectionComponents.get(idx);
            
            if ((section.getCommandId() != null) && (section.getCommandId().equals(commandId)))
            {
                secComponent = section;
                break;
            }
        }
        return secComponent;
    }

    /**
     * A null or empty title falls back to matching by id alone; otherwise both id and title must
     * match.
     */
    @Override
    public ISectionComponent getSectionComponent(String id, String title) {
        ISectionComponent secComponent = null;
        
        if (title == null || title.length() == 0) {
            return getSectionComponent(id);
        }
        
        for (int idx = 0; (sectionComponents != null && idx < sectionComponents.size()); idx++) {
            ISectionComponent section = sectionComponents.get(idx);
            
            if (section.getID().equals(id) && title.equals(section.getTitle())) {
                secComponent = section;
                break;
            }
        }
        
        return secComponent;
    }

    /**
     * Leaves sectionComponents as an empty list rather than null, so a later getSectionComponents
     * returns an empty array instead of rebuilding.
     */
    @Override
    public void close() {
        appTaskPane = null;
        
        if(sectionComponents != null)
            sectionComponents.clear();
    }
    
    /**
     * This method is used to preserve the existing section components by the 
     * id and the title and add the new section components that are being
     * set
     */
    public void setSectionComponents(ISectionComponent[] secComponents) {
        // Rebuilds the list in the order given. A component with a non-empty id is matched against
        // the current list by id and title, and one without by command id. A match is kept, and it
        // takes the incoming icon and image only if it has neither. With no match, the incoming
        // component is cloned with this section as owner. Current entries that nothing matches are
        // dropped. Two incoming entries with the same id and title both map to the first existing
        // match. A null array leaves an empty list.
        List<ISectionComponent> retainSecComponents = new ArrayList<ISectionComponent>();
        ISectionComponent siblingSecComponent;
        ISectionComponent secTemp;
        
        for (int idx = 0; (secComponents != null && idx < secComponents.length); idx++) {
            secTemp = secComponents[idx];   
            siblingSecComponent = null;
            
            if (secTemp.getID() != null && !secTemp.getID().equals("")) { //$NON-NLS-1$ 
                siblingSecComponent = getSectionComponent(secTemp.getID(), secTemp.getTitle());
            } else {
                siblingSecComponent = getSectionComponentByCommandId(secTemp.getCommandId());
            }
            
            if (siblingSecComponent == null) {
                //Means this is a new section component 
                siblingSecComponent = secTemp.cloneSectionComponent(this);
            } else if (siblingSecComponent.getIcon() == null && siblingSecComponent.getImage() == null &&
                    (secTemp.getIcon() != null || secTemp.getImage() != null)) {
                //Update the icon and image as the new section components include these
               siblingSecComponent.setIcon(secTemp.getIcon());
               siblingSecComponent.setImage(secTemp.getImage());
            }
            
            retainSecComponents.add(siblingSecComponent);
        }
        
        sectionComponents = retainSecComponents;
    }

    /**
     * Removes every component matching each given id, comparing against the component's id when it
     * is non-empty and its command id otherwise. The iterator's remove keeps the nested loop from
     * failing with a concurrent modification. It does nothing if either the ids or the list is
     * null or empty.
     */
    public void removeSectionComponents(String[] secCompIds)
    {
        if ((secCompIds != null) && (secCompIds.length > 0) && (sectionComponents != null) && (sectionComponents.size() > 0))
        {
            for (String secCompId : secCompIds) {
                for (Iterator<ISectionComponent> contIter = sectionComponents.iterator(); contIter.hasNext(); )
                {
                    ISectionComponent secComponent = contIter.next();
                    
                    if (secComponent.getID() != null && !secComponent.getID().equals("")) { //$NON-NLS-1$ 
                        if (secComponent.getID().equals(secCompId))
                        {
                            contIter.remove();
                        }
                    } else {
                       if (secComponent.getCommandId().equals(secCompId))
                       {
                           contIter.remove();
                       }
                    }
                 }
            }
        }
    }

    @Override
    public void processComponentEvents(AIFComponentEvent[] evts)
    {
        // Reorders the caller's array in place by the events' natural ordering before processing.
        Arrays.sort(evts);
        
        for (AIFComponentEvent evt : evts) {
            if(evt instanceof AIFComponentDeleteEvent)
            {
                AIFComponentDeleteEvent delETE = (AIFComponentDeleteEvent)evt;
                InterfaceAIFComponent oldParent = delETE.getComponent();
                
                // Only components held by this section, compared by identity, lead to a removal.
                if(!contains(oldParent))continue;
                
                // The deleted component's uid is treated as a section component id or command id,
                // so removeSectionComponents drops every entry carrying that uid.
                String deletedComponentID = oldParent.getUid();
                removeSectionComponents(new String[] { deletedComponentID });
            } 
            else if (evt instanceof AIFComponentChangeEvent) {
                final AIFComponentChangeEvent changeEvt = (AIFComponentChangeEvent)evt;
                // Returns null rather than an empty list when nothing matches, hence the check
                // below.
                List<ISectionComponent> secCompList = getContainedSections(changeEvt.getComponent());
                
                //Could be multiple section components that contain a component event
                if (secCompList != null) {
                    for (ISectionComponent section : secCompList) {
                        // Each section bound to the changed component takes its new string form as
                        // its title.
                        section.setTitle(changeEvt.getComponent().toString());
                    }
                }
            }
        }
    }
    
    /**
     * Only hyperlink sources are handled; their action command is taken as a dialog class name.
     */
    @Override
    public void doClick(ActionEvent e) {
        if (e != null && e.getSource() instanceof HyperLink) {
            AIFDesktop desktop = AIFUtility.getActiveDesktop();
            String command = ((HyperLink) e.getSource()).getActionCommand();
            
            // Catch and report any exceptions during the dialog initialization and display.
            try
            {
                if(command != null && command.length() > 0) 
                {
                    // The class is instantiated with the active desktop as its sole constructor
                    // argument. It is then bound to this section before being shown.
                    AbstractSectionDialog sectionDlg = (AbstractSectionDialog) Instancer.newInstanceEx(command, new Object[]{desktop});
                    
                    if(sectionDlg != null) {
                        sectionDlg.createPartControl(this);
                        sectionDlg.setVisible(true);
                    }
                }
            }
            catch (Exception al)
            {
                // Any failure while creating or showing the dialog is logged and shown to the user
                // rather than propagated.
                logger.error("Exception during the click event", al);
                MessageBox.post(desktop, al);
            }
        }
    }

    @Override
    public void handleDrop(Object obj) {
        //Do nothing
    }
    
    /**
     * Components with a null or empty id are skipped, so components identified only by command id
     * never match here.
     */
    @Override
    public boolean contains(String secCompId) {
        boolean contains = false;
        
        for (int idx = 0; (sectionComponents != null && idx < sectionComponents.size()); idx++) {
            ISectionComponent section = sectionComponents.get(idx);
            
            if ((section.getID() == null) || (section.getID().equals(""))) { //$NON-NLS-1$
                continue;
            }
            
            if (section.getID().equals(secCompId)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Matches by object identity against each component's bound component, not by equals.
     */
    @Override
    public boolean contains(InterfaceAIFComponent component) {
        
        if(component == null || sectionComponents == null)
            return false;
        
        for (ISectionComponent iSectionComponent : sectionComponents) {
            if(iSectionComponent.getTCComponent() == component)
                return true;
        }
        return false;
    }

    /**
     * Collects every component bound to the given object by identity. The result is null, never
     * empty, when there are none or the component is null.
     */
    @Override
    public List<ISectionComponent> getContainedSections(InterfaceAIFComponent component) {
        List<ISectionComponent> containedSections = new ArrayList<ISectionComponent>();
        ISectionComponent section;
        
        for (int idx = 0; (sectionComponents != null && idx < sectionComponents.size()); idx++) {
            section = sectionComponents.get(idx);
            
            if (component != null) {
                if( section.getTCComponent() == component) {
                    containedSections.add(section);
                }
            }
        }
        
        if(containedSections.size() == 0)
            containedSections = null;
        
        return containedSections;
    }

    public int getDefaultLimit() {
        return defaultLimit;
    }

    public void setDefaultLimit(int defaultLimit) {
        this.defaultLimit = defaultLimit;
    }
    
    /**
     * Reads its settings from keys formed from the id; for id "x" the class comes from x.CLASS and
     * the component list from the comma-separated x.SECTION_COMPONENTS. A missing or empty class
     * returns null without an exception.
     */
    public static IApplicationTaskPaneSection createTaskPaneSection(String id, IApplicationTaskPane taskPane, Registry registry) {
        IApplicationTaskPaneSection section = null;
        
        String taskPaneSectionClass = registry.getString(id+".CLASS");  //$NON-NLS-1$
        
        if (taskPaneSectionClass != null && taskPaneSectionClass.length() > 0) {
        try {    
            section = (IApplicationTaskPaneSection)Instancer.newInstanceEx(taskPaneSectionClass);
            
            if (section != null) {
                // Ids and properties must be set before createPartControl, which reads the section
                // component ids to build the list.
                section.setID(id);
                section.setTitle(registry.getString(id+".TITLE")); //$NON-NLS-1$
                section.setIcon(registry.getImageIcon(id+".ICON")); //$NON-NLS-1$
                section.setSecondaryTitle(registry.getString(id+".SECONDARY_TITLE","")); //$NON-NLS-1$ //$NON-NLS-2$
                section.setSecondaryActionClass(registry.getString(id+".SECONDARY_ACTION_COMMAND","")); //$NON-NLS-1$ //$NON-NLS-2$
                section.setSectionComponentIds(registry.getStringArray(id+".SECTION_COMPONENTS", ",", null)); //$NON-NLS-1$ //$NON-NLS-2$
                section.createPartControl(taskPane);
                AifrcpPlugin.getSessionService().getActivePerspectiveSession().addAIFComponentEventListener(section);
            }
        }
        catch(Exception e) {
            logger.debug("AIFApplicationTaskPane - Exception during object creation", e);  //$NON-NLS-1$
            section = null;
        }
        }
        return section;
    }
    
    /**
    * Method to create the section described by an extension configuration element.
    *  
    * @param id The id of the section.
    * @param taskPane The task pane the section belongs to.
    * @param configElement The configuration element.
    */
    public static IApplicationTaskPaneSection createTaskPaneSection(String id, IApplicationTaskPane taskPane, IConfigurationElement configElement)
    {
        // Each SectionComponentID child contributes its ID attribute, in document order, to the
        // section's id list; with no children the list stays null.
        IApplicationTaskPaneSection section = null;
        
        try {    
            
            String[] secCompIds = null;
            IConfigurationElement[] compConfig = configElement.getChildren("SectionComponentID");  //$NON-NLS-1$
            
            if(compConfig!=null && compConfig.length>0)
            {
                List<String> tempIds = new ArrayList<String>(compConfig.length);
                
                for (IConfigurationElement ce : compConfig) {
                    tempIds.add(ce.getAttribute("ID")); //$NON-NLS-1$
                }
                
                secCompIds = tempIds.toArray(new String[tempIds.size()]);
            }

            // The section instance comes from the element's class attribute; as in the registry
            // factory, its properties are set before createPartControl.
            section = (IApplicationTaskPaneSection)configElement.createExecutableExtension("class"); //$NON-NLS-1$
            
            if (section != null) 
            {
                section.setID(id);
                section.setTitle(configElement.getAttribute("title")); //$NON-NLS-1$
                section.setSecondaryTitle(configElement.getAttribute("secondaryTitle")); //$NON-NLS-1$
                section.setSecondaryActionClass(configElement.getAttribute("secondaryActionClass"));//$NON-NLS-1$
                String bundleName = configElement.getAttribute("iconBundleName"); //$NON-NLS-1$
                
                // The icon is loaded from the bundle named by iconBundleName, or from the
                // contributing bundle when that attribute is absent or empty.
                if (bundleName == null || bundleName.length()<= 0)
                {
                	bundleName = configElement.getContributor().getName();
                }
                
                section.setIcon(AIFApplicationTaskPaneSection.getIcon(bundleName, configElement.getAttribute("icon"))); //$NON-NLS-1$
                section.setSectionComponentIds(secCompIds);
                section.createPartControl(taskPane);
                AifrcpPlugin.getSessionService().getActivePerspectiveSession().addAIFComponentEventListener(section);
            }
        }
        catch(Exception e) {
            logger.debug("AIFApplicationTaskPane - Exception during object creation", e);  //$NON-NLS-1$
            section = null;
        }
        
        return section;
    }

    @Override
    public boolean getHeaderEnabled() {
    	return true;
    }
    
    /**
     * Resolves an icon file inside a bundle, adding a leading slash when missing, so icons/a.png
     * becomes /icons/a.png. It returns null for a null or empty name or when the bundle has no
     * such resource.
     */
    private static Icon getIcon(String bundleName, String fileName)
    {
        ImageIcon imagIcon = null;
        
        if (fileName!= null && fileName.length()>0)
        {
            if (fileName.length()==0 || fileName.charAt(0)!='/')
                fileName="/"+fileName;//$NON-NLS-1$
            
            URL imageURL = Platform.getBundle(bundleName).getResource(fileName);
            
            if (imageURL != null)
                imagIcon = new ImageIcon(imageURL);
        }
        
        return imagIcon;
    }
    
    /**
     * Used by getIOpenService when the application gives no perspective or the Getting Started
     * one; subclasses may return another id.
     */
    protected String getDefaultPerspectiveId() {
        return "com.teamcenter.rac.ui.perspectives.navigatorPerspective"; //$NON-NLS-1$
    }
    
    /**
     * Only stored and returned here; nothing in this class changes the collapsible state from it.
     */
    @Override
    public boolean getExpansionState() {
        return expanded;
    }
    
    @Override
    public void setExpansionState(boolean isExpanded) {
        expanded = isExpanded;
    }
    
    /**
     * Called at most once per task pane, from createPartControl; this implementation ignores the
     * map.
     */
    @Override
    public void loadLHNPreference(Map<String, String> prefNames) {  
    }
    
}
