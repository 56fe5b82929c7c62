package com.teamcenter.rac.aif.navigationpane.impl;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.LeftHandNavigationPane;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ILHNSettingService;
import com.teamcenter.rac.aif.navigationpane.ISectionComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPane;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.SecondaryPopupShell;
import com.teamcenter.rac.aif.navigationpane.dialogs.AbstractSectionDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.aifrcp.RCPPortal;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.action.IMenuListener2;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.menus.IMenuService;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Abstract base class used to implement LHN TaskPane sections
 */
public abstract class TaskPaneSection implements ITaskPaneSection, EventHandler 
{

    /** define logger to manage for logging in this class */
    private static final Logger logger = Logger.getLogger(TaskPaneSection.class);

    /**
     * This is static and not final. Each instance copies it into defaultLimit when it is
     * constructed, so a change affects only sections created afterwards.
     */
    public static int DEFAULT_SECTION_COMPONENTS_LIMIT = 5; 			// default number of total visible and invisible section components
    protected int defaultLimit = DEFAULT_SECTION_COMPONENTS_LIMIT; 		// default number of total visible and invisible components is 5
    private boolean m_expanded = true; 									// section's expand/collapse state   
    protected ITaskPane taskPane; 										// reference to parent taskpane
    private List<ISectionComponent> m_sectionComponents; 				// List of Section Components 
    private List<String> m_sectionComponentIds; 						// Actual list of Section Component configured for this section
    private String m_id; 												// id for this section
    private String m_title; 											// title for the section
    private String m_secondaryTitle; 									// secondary title for section    
    private String m_secondaryActionCommand; 							// secondary action class name
    private ServiceRegistration m_reg; 									// For the events 

    private final Registry registry = Registry.getRegistry(TaskPaneSection.class);

    /** Section in which this section component is contained */
    protected Section formSection;
    
    /** Toolkit used to create this Section */
    protected FormToolkit toolkit;
    
    /** Parent in which this section is drawn */
    protected Form parent;

    @Override
    public String getID() 
    {
        return this.m_id;
    }

    @Override
    public void setID(String id) 
    {
        this.m_id = id;
    }

    @Override
    public void setSectionComponentIds(List<String> ids) 
    {
        m_sectionComponentIds = ids;
    }

    @Override
    public void createPartControl(ITaskPane parent) 
    {
        this.taskPane = parent;
        // The component list starts out empty here, so the call below goes through the extension lookup in
        // getSelectedSectionComponents and then rebuilds the list through setSectionComponents.
        this.m_sectionComponents = new ArrayList<ISectionComponent>();
        if (this.m_sectionComponentIds == null) 
        {
            this.m_sectionComponentIds = new ArrayList<String>();
        }
        this.setSectionComponents(this.getSectionComponents());
        
        //register for AIFComponentEvent
        if( m_reg == null)
        {
            // Register for event
            Set<String> topics = new HashSet<String>();
            topics.add("com/teamcenter/rac/aif/kernel/AIFComponentEvent");
            // Subclasses may add topics here. The HashSet drops any duplicate of the base topic.
            addEventTopicsToRegister(topics);
            m_reg = ClientEventDispatcher.addEventHandler(this, topics.toArray(new String[topics.size()]));
        }
    }

    protected void setTaskPane(ITaskPane taskPane) 
    {
        this.taskPane = taskPane;
    }

    @Override
    public List<ISectionComponent> getSectionComponents() 
    {
        return this.getSelectedSectionComponents();
    }

    /**
     * Method to get the selected section components ISectionComponent List
     * 
     * @return List<ISectionComponent>
     */
    protected List<ISectionComponent> getSelectedSectionComponents() 
    {

        // Components are loaded lazily. The extension lookup runs only while the list is empty, so
        // any non-empty list, even a partial one, is returned as it is.
        if (m_sectionComponents.isEmpty()) 
        {
            // Query the ExtensionPoint for ID
            Map<String, IConfigurationElement> extensions = RCPPortal.getExtensionPoint("com.teamcenter.rac.aifrcp.SectionComponent", "ID");

            if (extensions == null || extensions.isEmpty()) 
            {
                logger.debug("No extensions found for : com.teamcenter.rac.aifrcp.SectionComponent for SectionComponent : " + this.getTitle());
                // This is an immutable empty list, not the cached field, so callers must not add
                // to what this method returns.
                return Collections.emptyList();
            }

            // The result follows the order of the configured IDs. IDs with no extension, or whose
            // creation returns null, are skipped and only logged.
            for (String id : m_sectionComponentIds) 
            {
                ISectionComponent sc = null;

                if (extensions.containsKey(id)) 
                {
                    // Check if exists in Registry
                    IConfigurationElement ie = extensions.get(id);
                    sc = SectionComponent.createSectionComponent(id, this, ie);
                }
                if (sc != null) 
                {
                    m_sectionComponents.add(sc);
                } 
                else 
                {
                    logger.debug("Skipping the section component id " + id + ". Reason - Could not find any implementation for "
                                    + "section component id " + id
                                    + " either in eclipse extension registry or in the properties file");
                }
            }
        }
        // This returns the live cached list, not a copy. close() clears it in place, which empties
        // it for anyone still holding it.
        return m_sectionComponents;
    }

    @Override
    public ISectionComponent getSectionComponent(String componentID) 
    {
        ISectionComponent sectionComponent = null;

        for (int i = 0; m_sectionComponents != null && i < m_sectionComponents.size(); i++) 
        {
            ISectionComponent sc = m_sectionComponents.get(i);
            // Returns the first component with this ID, or null when there is none.
            if (sc.getID() != null && sc.getID().equals(componentID)) 
            {
                sectionComponent = sc;
                break;
            }
        }
        return sectionComponent;
    }

    /**
     * Method to get the {@link ISectionComponent} based on commandID
     * 
     * @param String
     *          componentID
     * @return ISectionComponent
     */
    public ISectionComponent getSectionComponentByCommandId(String componentID) 
    {
        ISectionComponent sectionComponent = null;

        for (int i = 0; m_sectionComponents != null && i < m_sectionComponents.size(); i++) 
        {
            ISectionComponent sc = m_sectionComponents.get(i);
            // Components without a command ID never match, and a null argument matches nothing.
            if (sc.getCommandId() != null && sc.getCommandId().equals(componentID)) 
            {
                sectionComponent = sc;
                break;
            }
        }
        return sectionComponent;
    }

    /**
     * Method to get the {@link ISectionComponent} based on id and title
     * 
     * @param String
     *          componentID
     * @param String
     *          title
     * @return ISectionComponent
     */
    public ISectionComponent getSectionComponent(String componentID, String title) 
    {
        // A null or empty title falls back to matching by ID alone.
        if (title == null || title.length() == 0) 
        {
            return getSectionComponent(componentID);
        } 
        else 
        {
            ISectionComponent sectionComponent = null;

            for (int i = 0; m_sectionComponents != null && i < m_sectionComponents.size(); i++) 
            {
                ISectionComponent sc = m_sectionComponents.get(i);
                if (sc.getID() != null && sc.getID().equals(componentID) && title.equals(sc.getTitle())) {
                    sectionComponent = sc;
                    break;
                }
            }
            return sectionComponent;
        }
    }

    @Override
    public void close() 
    {
        //remove the event handler
        if (m_reg != null) 
        {
            // The handler is removed and the form section disposed only when a registration
            // exists. A section that was never opened is left alone here.
            ClientEventDispatcher.removeEventHandler(m_reg);
            formSection.dispose();
            m_reg = null;
        }

        // store the parent as null
        taskPane = null;
        
        //clear the Section Components
        if(m_sectionComponents != null) 
        {
            m_sectionComponents.clear();
        }
    }

    @Override
    public void setSectionComponents(List<ISectionComponent> sectionComponents) 
    {

        List<ISectionComponent> newSections = new ArrayList<ISectionComponent>();

        if (sectionComponents != null) 
        {
            for (ISectionComponent section : sectionComponents) 
            {
                // Lookups run against the old list while the new one is built. A duplicate entry
                // with an existing match therefore puts that one instance in the list twice. A
                // duplicate with no match is cloned once for each occurrence.
                ISectionComponent existingSection = null;

                //check if the current section has ID otherwise use command ID.
                if(section.getID() == null || section.getID().equals("")) 
                {
                    //section components identified by command ID.
                    existingSection = getSectionComponentByCommandId(section.getCommandId());
                }
                else 
                {
                    //normal Section Components.
                    existingSection = getSectionComponent(section.getID(), section.getTitle());
                }

                if (existingSection == null) 
                {
                    // An unknown component is cloned with this section as its owner, so the
                    // section never holds the caller's instance.
                    existingSection = section.cloneSectionComponent(this);                    
                } 
                else 
                {
                    // Copy over just the image
                    if (existingSection.getImage() == null && section.getImage() != null) 
                    {
                        existingSection.setImage(section.getImage());
                    }
                }

                newSections.add(existingSection);
            }
        }
        // The list is replaced as a whole. Components missing from the input are dropped, the
        // order follows the input, and a null input leaves the section empty.
        m_sectionComponents = newSections;
    }

    /**
     * Compares existing section components and remove the particular section
     * component in a list
     * 
     * @param Set<String>
     *          ids of redundant components to be removed
     */
    protected void removeSectionComponents(Set<String> ids) 
    {
        // This does nothing when either the set or the list is empty. A null set or a null list is
        // tolerated.
        if (ids != null && !ids.isEmpty() && m_sectionComponents != null && !m_sectionComponents.isEmpty()) 
        {
            for (String deletedId : ids) 
            {
                Iterator<ISectionComponent> itr = m_sectionComponents.iterator();
                while (itr.hasNext()) 
                {
                    ISectionComponent existingSection = itr.next();

                    // Components with a non-empty ID are matched only by ID. The command ID is
                    // used only when the ID is null or empty.
                    if (existingSection.getID() != null && !existingSection.getID().isEmpty()) 
                    {
                        if (existingSection.getID().equals(deletedId)) 
                        {
                            // Removal goes through the iterator so the list can shrink during the
                            // scan. Every match is removed, not just the first.
                            itr.remove();
                        }
                    } 
                    else if (existingSection.getCommandId().equals(deletedId)) 
                    {
                        itr.remove();
                    }

                }
            }
        }
    }

    /**
     * Handles the AIFComponentEvent events
     * 
     * @param event
     *          {@link Event}
     * 
     */
    @SuppressWarnings("unchecked")
    public void handleEvent(Event event) 
    {
        if ("com/teamcenter/rac/aif/kernel/AIFComponentEvent".equals(event.getTopic())) 
        {
            // Remove the section components of deleted objects
            Set<String> deleteUids = (Set<String>) event.getProperty("com/teamcenter/rac/aif/kernel/AIFComponentEvents_DeletedUids");

            if (deleteUids != null) 
            {
                removeSectionComponents(deleteUids);
            }

            List<AIFComponentEvent> events = (List<AIFComponentEvent>) event.getProperty("com/teamcenter/rac/aif/kernel/AIFComponentEvents");

            // Process all the events and fire an event corresponding to displayed items.
            List<AIFComponentEvent> eventList = new ArrayList<AIFComponentEvent>(events);

            // Sort the events before processing
            Collections.sort(eventList);

            for (Iterator<AIFComponentEvent> it = eventList.iterator(); it.hasNext();) 
            {
                AIFComponentEvent ev = it.next();

                if (ev instanceof AIFComponentChangeEvent) 
                {
                    AIFComponentChangeEvent changeEvent = (AIFComponentChangeEvent) ev;
                    // A null result means that no tracked component is this object.
                    // getContainedSections returns null rather than an empty list.
                    List<ISectionComponent> sections = getContainedSections(changeEvent.getComponent());
                    if (sections != null) 
                    {
                        for (ISectionComponent section : sections) 
                        {
                            // Refresh the display data
                            section.setTitle(changeEvent.getComponent().toString());
                        }
                        List<ISectionComponent> taskPaneSections = this.getSectionComponents();
                        // Every entry of this list matches itself by ID and title (or by command
                        // ID), so the same instances are kept and only the list object is
                        // replaced. The array fired below is built from the list taken before that
                        // replacement.
                        this.setSectionComponents(taskPaneSections);
                        // One event is fired for each matching change event, not one per batch,
                        // and it is delivered asynchronously.
                        ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection", ITaskPaneSection.class, this, ISectionComponent[].class,
                                        taskPaneSections.toArray());
                    }
                }
            }
        }
    }

    public void doClick(ActionEvent event) 
    {
        if (event != null && event.getSource() instanceof HyperLink) 
        {
            AIFDesktop desktop = AIFUtility.getActiveDesktop();
            String clickActionClass = ((HyperLink) event.getSource()).getActionCommand();

            try 
            {
                if (clickActionClass != null && clickActionClass.length() > 0) 
                {
                    // The action command is a class name. It is instantiated with the desktop as
                    // the single constructor argument and must be an AbstractSectionDialog.
                    // Otherwise the ClassCastException is caught and shown to the user.
                    Object object = Instancer.newInstanceEx(clickActionClass, new Object[] { desktop });
                    if (object != null) {
                        // Unlike customizeButtonClicked, the dialog is created and shown on the
                        // caller's thread.
                        AbstractSectionDialog dialog = (AbstractSectionDialog) object;
                        dialog.createPartControl(this);
                        dialog.setVisible(true);
                    }
                }
            } 
            catch (Exception e) 
            {
                logger.error("Exception during the click event", e);
                MessageBox.post(desktop, e);
            }
        }
    }

    /**
     * Called when a component is dropped on this section
     * 
     * @param component
     *          The component being dropped on this section
     */
    @Override
    public void handleDrop(Object component) 
    {
    }

    /**
     * Checks whether the given component exists or not
     * 
     * @param componentId
     *          the given component id
     * @return true if the given component exists or false otherwise
     */
    public boolean contains(String componentId) 
    {
        boolean bRet = false;

        for (int i = 0; m_sectionComponents != null && i < m_sectionComponents.size(); i++) 
        {
            ISectionComponent sc = m_sectionComponents.get(i);
            // Only components with a non-empty ID can match, so components known only by a command
            // ID are never found here.
            if (sc.getID() != null && !sc.getID().equals("") && sc.getID().equals(componentId)) 
            {
                bRet = true;
                break;
            }
        }

        return bRet;
    }

    /**
     * Checks whether the given component exists or not
     * 
     * @param component
     *          the given component
     * @return true if the given component exists or false otherwise
     */
    public boolean contains(InterfaceAIFComponent component) 
    {
        boolean bRet = false;
        if (component != null && m_sectionComponents != null) 
        {
            Iterator<ISectionComponent> entries = m_sectionComponents.iterator();

            while (entries.hasNext()) 
            {
                ISectionComponent entry = entries.next();
                InterfaceAIFComponent trackedValue = entry.getTCComponent();
                // Tracked components are compared by identity, not by equals().
                if (trackedValue == component) 
                {
                    bRet = true;
                    break;
                }
            }
        }
        return bRet;
    }

    /**
     * Gets the contained Section Components
     * 
     * @param component
     *          the given component
     * @return List<ISectionComponent>
     */
    public List<ISectionComponent> getContainedSections(InterfaceAIFComponent component) 
    {

        List<ISectionComponent> sections = new ArrayList<ISectionComponent>();

        for (int i = 0; m_sectionComponents != null && i < m_sectionComponents.size(); i++) 
        {
            ISectionComponent section = m_sectionComponents.get(i);
            // This uses the same identity comparison as contains(InterfaceAIFComponent). A null
            // component never matches.
            if ((component != null) && (section.getTCComponent() == component)) 
            {
                sections.add(section);
            }
        }
        if (sections.size() == 0) 
        {
            // Empty results are returned as null, and callers must check for it.
            sections = null;
        }
        return sections;
    }

    /**
     * Creates Task Pane Section by passing section ID, Task Pane & Configuration
     * Element
     * 
     * @param sectionId
     *          Section ID
     * @param taskpane
     *          Task Pane
     * @param cfgElement
     *          {@link IConfigurationElement}
     * @return ITaskPaneSection
     */
    public static ITaskPaneSection createTaskPaneSection(String sectionId, ITaskPane taskpane, IConfigurationElement cfgElement) 
    {
        ITaskPaneSection tps = null;

        try 
        {
            List<String> ids = null;
            // Component IDs follow the order of the SectionComponentID children. With none, the ID
            // list stays null.
            IConfigurationElement[] configElements = cfgElement.getChildren("SectionComponentID");
            if (configElements != null && configElements.length > 0) 
            {
                ids = new ArrayList<String>(configElements.length);
                for (IConfigurationElement ce : configElements) {
                    ids.add(ce.getAttribute("ID"));
                }
            }

            Object o = cfgElement.createExecutableExtension("class");

            if (o != null) 
            {
                tps = (ITaskPaneSection) o;
                // Every property is set before createPartControl, which reads the ID list and the
                // title.
                tps.setID(sectionId);
                tps.setTitle(cfgElement.getAttribute("title"));
                tps.setSecondaryTitle(cfgElement.getAttribute("secondaryTitle"));
                tps.setSecondaryActionClass(cfgElement.getAttribute("secondaryActionClass"));
                tps.setSectionComponentIds(ids);
                tps.createPartControl(taskpane);
            }

        } 
        catch (Exception e) 
        {
            // Any failure, including a configured class that is not an ITaskPaneSection, is logged
            // at debug level only, and the section is returned as null.
            logger.debug("Exception during object creation", e);
            tps = null;
        }
        return tps;
    }

    @Override
    public boolean getHeaderEnabled() 
    {
        return true;
    }

    @Override
    public boolean getExpansionState() 
    {
        return m_expanded;
    }

    @Override
    public void setExpansionState(boolean expansionState) 
    {
        this.m_expanded = expansionState;
    }

    /**
     * Override this function if the concrete class needs to listen to events in
     * addition to AIFComponentEvent
     */
    protected void addEventTopicsToRegister(Set<String> topics) 
    {    	
    	// intentionally empty, override in subclass to provide additional topics
    }  

    /**
     * Indicates whether the event handler should be removed on deactivation
     */
    protected boolean removeEventHandlerOnDeactivate() 
    {
        // By default, the event handler is removed on deactivation.
        return true;
    }
    

    @Override
    public String toString() 
    {
        // The short class name is used only while the section is attached to a task pane.
        if (taskPane != null) {
            return this.getClass().getSimpleName();
        } else {
            return super.toString();
        }
    }
    
    @Override
    public void saveSectionComponentsConfiguration(List<ISectionComponent> sectionComponents) 
    {
    }

    /**
     * @param title
     *          the title to set
     */
    public void setTitle(String title) 
    {
        this.m_title = title;
    }

    /**
     * @return the title
     */
    protected String getTitle() 
    {
        return m_title;
    }

    /**
     * @param secondaryTitle
     *          the secondaryTitle to set
     */
    public void setSecondaryTitle(String secondaryTitle) 
    {
        this.m_secondaryTitle = secondaryTitle;
    }

    /**
     * @return the secondaryTitle
     */
    protected String getSecondaryTitle() 
    {
        return m_secondaryTitle;
    }

    /**
     * Sets the customize class name
     * 
     * @param customizeClass
     *          the customizeClass to set
     */
    public void setSecondaryActionClass(String customizeClass) 
    {
        this.m_secondaryActionCommand = customizeClass;
    }

    /**
     * @return the customizeClass
     */
    protected String getSecondaryActionClass() 
    {
        return m_secondaryActionCommand;
    }
    
    /**
     * Builds the Section of this task pane section in the given form.
     * 
     * @param toolkit Toolkit used to create the section.
     * @param parent Parent in which the section must be built.
     * @return The Section component that represents the Task Pane
     * @see com.teamcenter.rac.aif.navigationpane.ITaskPaneSection#buildSection(org.eclipse.ui.forms.widgets.FormToolkit, org.eclipse.ui.forms.widgets.Form)
     */
    public Section buildSection(FormToolkit toolkit, Form parent) 
    {
        this.toolkit = toolkit;
        this.parent = parent;
        // The style is read from the current expansion state, so setExpansionState must be called
        // before building to start collapsed.
        this.formSection = toolkit.createSection(parent.getBody(), getSectionStyle());
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        this.formSection.setLayoutData(data);
        // formSection is assigned first, so subclass build code can use it.
        this.buildSectionInternal();
        // Set data to add in dnd
        formSection.setData(this);
        
        addFormExpansionListener();
        
        return this.formSection;
    }

    /**
     * Builds the section-style info based on expansion states
     * 
     * @return int The style mask of the form section
     */
    protected int getSectionStyle() {
        int style = Section.TITLE_BAR | Section.TWISTIE;
        if (this.getExpansionState()) 
        {
            style |= Section.EXPANDED;
        }
        return style;
    }
    
    /**
     * Builds the secondary title as per the provided Section tool bar
     * 
     * @param sectionToolBar
     *          Section in which the secondary title should be generated
     */
    protected ToolItem buildSecondaryTitle(Section sectionToolBar) 
    {
        // Adds customize toolbar button to the taskpane header		
        String secondaryTitle = getSecondaryTitle();
        ToolItem buttonItem = null;
        
        if(secondaryTitle!= null && !secondaryTitle.isEmpty()) 
        {                        
            // A toolbar is added only when the header has no text client yet, so repeated calls do
            // not stack buttons. In that case, and when there is no secondary title, the result is
            // null.
            if (sectionToolBar.getTextClient() == null) 
            {
                ToolBar toolbar = new ToolBar(sectionToolBar, SWT.FLAT | SWT.HORIZONTAL);

                buttonItem = new ToolItem(toolbar, SWT.FLAT);
                buttonItem.setText(secondaryTitle);
                buttonItem.addListener(SWT.Selection, new Listener() 
                {
                    @Override
                    public void handleEvent(org.eclipse.swt.widgets.Event event) 
                    {
                        customizeButtonClicked(event);
                    }
                });
                // The button is always enabled unless a subclass overrides getHeaderEnabled.
                buttonItem.setEnabled(this.getHeaderEnabled());                
                sectionToolBar.setTextClient(toolbar);
            }
        }
        
        return buttonItem;        
    }
    
    /**
     * Build the default secondary dialog incarnated from pre-registered component
     * @param event
     */
    protected void customizeButtonClicked(org.eclipse.swt.widgets.Event event) 
    {
        String secondaryActionClass = getSecondaryActionClass();
        
        try 
        {
            if (secondaryActionClass != null && secondaryActionClass.length() > 0) 
            {
                Object object = Instancer.newInstanceEx(secondaryActionClass, new Object[] { AIFDesktop.getActiveDesktop() });

                // Inside the Runnable, "this" would refer to the Runnable, so the section is
                // captured under its own name.
                final TaskPaneSection section = this;

                if (object != null) 
                {
                    final AbstractSectionDialog dlg = (AbstractSectionDialog)object;
                    // The class is instantiated on the SWT thread, while building and showing the
                    // dialog are handed to the Swing event thread.
                    SwingUtilities.invokeLater(new Runnable() 
                    {
                        public void run() 
                        {
                            dlg.createPartControl((ITaskPaneSection) section);
                            dlg.setVisible(true);
                        }
                    });
                }
            }
        } 
        catch (Exception e) 
        {
            logger.error("Exception: ", e);
            MessageBox.post(AIFDesktop.getActiveDesktop(), e);
        }
    }

    /**
     * Builds the section with a specific theme as per provided Composite
     * 
     * @param composite
     *          Composite in which the theme is implemented
     */
    protected void setStandardSectionAttributes(Composite composite) 
    {
        // set the standard section appearance
        composite.setBackground(LeftHandNavigationPane.THEME_LABEL_TEXT_COLOR_BG);
        composite.setForeground(LeftHandNavigationPane.THEME_LABEL_TEXT_COLOR_FG);
        // INHERIT_FORCE makes child controls draw with this background even where they would not
        // inherit it by default.
        composite.setBackgroundMode(SWT.INHERIT_FORCE);
    }
    
    /**
     * Update the label as per provided Label
     * 
     * @param label
     *          Label to be updated.
     */
    protected void setStandardNavSectionLabelColors(Label label) 
    {
        // set the standard navigation section label colors
        label.setBackground(LeftHandNavigationPane.THEME_LABEL_TEXT_COLOR_BG);
        label.setForeground(LeftHandNavigationPane.THEME_LABEL_TEXT_COLOR_FG);
    }
    
    /**
     * Set the standard table colors given a provided Table
     * 
     * @param table
     *          Table to be updated
     */
    protected void setStandardNavSectionTableColors(Table table) 
    {
        // set the standard navigation section table colors
        table.setLinesVisible(false);
        table.setHeaderVisible(false);
        table.setBackground(LeftHandNavigationPane.THEME_LABEL_TEXT_COLOR_BG);
        table.setForeground(LeftHandNavigationPane.THEME_LABEL_TEXT_COLOR_FG);
    }
    
    /**
     * Set standard tree colors given a provided Tree
     * 
     * @param tree
     *          Tree to be updated
     */
    protected void setStandardNavSectionTreeColors(Tree tree) 
    {
        // set the standard navigation section tree colors
        tree.setLinesVisible(false);
        tree.setHeaderVisible(false);
        tree.setBackground(LeftHandNavigationPane.THEME_LABEL_TEXT_COLOR_BG);
        tree.setForeground(LeftHandNavigationPane.THEME_LABEL_TEXT_COLOR_FG);
    }

    protected void addFormExpansionListener() 
    {
        formSection.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(final ExpansionEvent event) 
            {
                // The in-memory state is updated first and then saved under this section's ID.
                setExpansionState(event.getState());

                //Save the expansion state to preference
                ILHNSettingService lhnSettingService = OSGIUtil.getService(AifrcpPlugin.getDefault(), ILHNSettingService.class);                               
                lhnSettingService.setExpandedState(getID(), event.getState());
            }
        });
    }	
    
    /**
     * Creates the context menu for a viewer based on the given viewer and the
     * pre-defined menu ID
     * 
     * @param viewer
     *          The viewer this context menu is for
     */
    protected void createContextMenu(Viewer viewer) 
    {
        final MenuManager mman = new MenuManager(viewer.toString());
        final IMenuService menuService = PlatformUI.getWorkbench().getService(IMenuService.class);
        Menu menu = mman.createContextMenu(viewer.getControl());
        menuService.populateContributionManager(mman, "popup:com.teamcenter.rac.lhn");
        viewer.getControl().setMenu(menu);
        mman.addMenuListener(new IMenuListener2() 
        {
            MenuManager sendtoManager;

            @Override
            public void menuAboutToShow(IMenuManager manager) 
            {
                Registry registry = Registry.getRegistry(TaskPaneSection.class);
                // The Send To submenu is rebuilt every time the menu opens, between separators
                // placed around "additions".
                this.sendtoManager = new MenuManager(registry.getString("SENDTO_TITLE"));
                menuService.populateContributionManager(sendtoManager, "popup:com.teamcenter.rac.lhn.sendto");
                mman.insertBefore("additions", new Separator("beforeSendto"));
                mman.insertBefore("additions", this.sendtoManager);
                mman.insertAfter("additions", new Separator("afterSendto"));
                UIUtilities.sortMenuContributions(sendtoManager);
            }

            @Override
            public void menuAboutToHide(IMenuManager manager) 
            {
                // The release is deferred so that the submenu's contributions stay in place until
                // the current event, which can include the chosen item's selection, has been
                // handled.
                PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() 
                {
                    @Override
                    public void run() 
                    {
                        menuService.releaseContributions(sendtoManager);
                        mman.remove(sendtoManager);
                    }
                });
            }
        });

        // This needs a task pane, so it only works between createPartControl and close.
        LeftHandNavigationPane leftHandNavigationPane = taskPane.getLeftHandNavigationPane();
        if (null != leftHandNavigationPane) 
        {
            // Release the menu contributions when the lhn is disposed
            leftHandNavigationPane.addDisposeListener(new DisposeListener() 
            {
                @Override
                public void widgetDisposed(DisposeEvent disposeEvent) 
                {
                    // The top-level menu contributions live until the navigation pane is disposed.
                    // Only the Send To part is released on each hide.
                    menuService.releaseContributions(mman);
                }
            });
        }
    }    
    
    protected void buildViewAllButton(final Composite cmp, FormToolkit toolkit, boolean visible) 
    {
        Composite labelComposite = toolkit.createComposite(cmp);
        // There are two columns: the stretching, right-aligned label and the forward icon at the
        // end. Both open the same popup.
        labelComposite.setLayout(SWTUIUtilities.defaultGridLayout(2));
        GridData gd_composite_1 = new GridData();
        gd_composite_1.horizontalAlignment = GridData.FILL;
        gd_composite_1.verticalAlignment = GridData.FILL;
        gd_composite_1.grabExcessHorizontalSpace = true;
        gd_composite_1.grabExcessVerticalSpace = true;
        labelComposite.setLayoutData(gd_composite_1);

        final Label viewAll = toolkit.createLabel(labelComposite, registry.getString("viewAll.TITLE"));
        final GridData gd_viewAll = new GridData();
        gd_viewAll.horizontalAlignment = GridData.FILL;
        gd_viewAll.verticalAlignment = GridData.FILL;
        gd_viewAll.grabExcessHorizontalSpace = true;
        gd_viewAll.grabExcessVerticalSpace = true;
        final Color fgcolor = LeftHandNavigationPane.THEME_LABEL_TEXT_COLOR_FG;
        viewAll.setLayoutData(gd_viewAll);
        viewAll.setAlignment(SWT.RIGHT);
        viewAll.setForeground(fgcolor);
        viewAll.addMouseListener(new MouseAdapter() 
        {
            public void mouseUp(MouseEvent e) 
            {
                showViewAllPopup(e);
            }
        });
        viewAll.addMouseTrackListener(new MouseTrackAdapter() 
        {
            public void mouseExit(MouseEvent e) 
            {
                viewAll.setCursor(cmp.getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
                // The hover colour applies only to the label. The icon changes its cursor only.
                viewAll.setForeground(fgcolor);
            }

            public void mouseEnter(MouseEvent e) 
            {
                viewAll.setCursor(cmp.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
                viewAll.setForeground(LeftHandNavigationPane.THEME_LABEL_TEXT_COLOR_HOV);
            }
        });

        final Label forwardIcon = toolkit.createLabel(labelComposite, " ");

        GridData gd_forwardIcon = new GridData();
        gd_forwardIcon.horizontalAlignment = GridData.END;
        gd_forwardIcon.verticalAlignment = GridData.FILL;
        gd_forwardIcon.grabExcessVerticalSpace = true;
        forwardIcon.setLayoutData(gd_forwardIcon);
        forwardIcon.setImage(AppThemeHelper.getMultiForwardImage());

        forwardIcon.addMouseListener(new MouseAdapter() 
        {
            public void mouseUp(MouseEvent e) 
            {
                showViewAllPopup(e);
            }
        });

        forwardIcon.addMouseTrackListener(new MouseTrackAdapter() 
        {
            public void mouseExit(MouseEvent e) 
            {
                forwardIcon.setCursor(cmp.getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
            }

            public void mouseEnter(MouseEvent e) 
            {
                forwardIcon.setCursor(cmp.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
            }
        });

    }

    private void showViewAllPopup(MouseEvent e) 
    {
    	Label currentTarget = (Label) e.widget;
        SecondaryPopupShell viewAllDlg = new SecondaryPopupShell(currentTarget.getShell(), this, getTitle());
        viewAllDlg.setObject(this);
        viewAllDlg.createPartControl(this);
        // The popup opens at the current cursor location. It requires an attached task pane with a
        // navigation pane.
        viewAllDlg.open(taskPane.getLeftHandNavigationPane().getDisplay().getCursorLocation());
    }

    protected void sectionComponentClicked(SectionComponent sectionComponent) 
    {
        sectionComponent.executeAction(null);
    }

    protected void tableItemClicked(TableViewer tViewer, MouseEvent e) 
    {
        if (tViewer == null)
            return;
        // The cell is found from the mouse coordinates. Clicks outside any cell, or on items
        // without data, are ignored.
        ViewerCell vCell = tViewer.getCell(new Point(e.x, e.y));
        if (vCell == null)
            return;
        // Item data must be a SectionComponent, or this cast fails.
        SectionComponent sc = (SectionComponent) vCell.getItem().getData();
        if (sc == null)
            return;
        sectionComponentClicked(sc);
    }

    public final class IC_LHNSelectionMediator extends FocusAdapter 
    {
        private Viewer m_viewer;

        public IC_LHNSelectionMediator(Viewer viewer) 
        {
            this.m_viewer = viewer;
        }

        public void focusLost(FocusEvent e) 
        {
            // The viewer's selection is cleared whenever it loses focus.
            m_viewer.setSelection(StructuredSelection.EMPTY);
        }
    }

    public final class IC_SelectionChangeListener implements ISelectionChangedListener 
    {
        public void selectionChanged(final SelectionChangedEvent event) 
        {
            LeftHandNavigationPane lhnPane = taskPane.getLeftHandNavigationPane();
            if (lhnPane != null) 
            {
                // The selection is forwarded only while a navigation pane is attached.
                lhnPane.setSelection(event.getSelection());
            }
        }
    }
    
    /**
     * Updates the visual info of the section.
     * The section and its components are updated.
     */
    public void updateSection() 
    {
        // This does nothing before buildSection has run or after the section has been disposed.
        if (this.formSection == null || this.formSection.isDisposed()) 
        {
        	return;
        }
        this.internalUpdate();
        this.formSection.update();
        // Passing true twice flushes cached layout data for all descendants, so resized children
        // are measured again.
        this.formSection.layout(true, true);
    }

    /**
     * Perform the actual update.
     * Override to implement specific update tasks.
     */
    public void internalUpdate()
    {
        // By default, updating rebuilds the section content through buildSectionInternal.
        this.buildSectionInternal();
    }
}
