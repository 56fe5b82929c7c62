/*
 * Abstract base for one collapsible section of a left-hand navigation pane. The static factory
 * createTaskPaneSection reads an extension element (title, secondary title, secondary action class
 * and child SectionComponentID entries), instantiates the configured class and calls
 * createPartControl. createPartControl resolves the configured component IDs into
 * ISectionComponent objects through the SectionComponent extension registry and registers the
 * section with ClientEventDispatcher. buildSection then creates the SWT forms Section and leaves
 * its content to buildSectionInternal, which subclasses supply; handleEvent removes deleted
 * components, retitles changed ones and fires a refresh topic. close unregisters the handler,
 * disposes the widget and clears the component list, so methods that read taskPane, such as
 * createContextMenu and showViewAllPopup, only work between createPartControl and close.
 */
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
import com.teamcenter.rac.util.log.TcLogger;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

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
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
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
 * This class represents a TaskPane section. It is responsible for creation and layout of data in section. It also
 * provides for constructing section components, providing the list of section components, and initiating actions
 * pertaining to particular section component.
 */

@SuppressWarnings("all")
public abstract class TaskPaneSection implements ITaskPaneSection, EventHandler
{
    private static final TcLogger logger = TcLogger.getLogger(TaskPaneSection.class);

    /**
     * Public and not final; each instance copies it into defaultLimit when it is constructed, so
     * changing it affects only sections created afterwards.
     */
    public static int DEFAULT_SECTION_COMPONENTS_LIMIT = 5;

    protected ITaskPane taskPane;

    private String m_id;
    /**
     * Configured component IDs in configuration order; these are resolved into m_sectionComponents
     * only when that list is empty.
     */
    private List<String> m_sectionComponentIds = new ArrayList<String>();
    /**
     * Resolved components shown by this section; every lookup method scans this list in order, and
     * an empty list makes getSelectedSectionComponents resolve the IDs again.
     */
    private List<ISectionComponent> m_sectionComponents = new ArrayList<ISectionComponent>();
    protected int defaultLimit = DEFAULT_SECTION_COMPONENTS_LIMIT;
    /**
     * Starts expanded; getSectionStyle reads it, so a change only shows on a section built
     * afterwards.
     */
    private boolean m_expanded = true;

    /**
     * Non-null means the event handler is registered; close also uses it to decide whether to
     * dispose formSection.
     */
    private ServiceRegistration m_reg;

    private String m_title = null;
    private String m_secondaryTitle = null;
    /**
     * Holds the dialog class name set through setSecondaryActionClass; customizeButtonClicked
     * instantiates it.
     */
    private String m_secondaryActionCommand = null;

    /**
     * Assigned by buildSection, together with toolkit and parent; stays null until then, and
     * updateSection returns early while it is null.
     */
    protected Section formSection;
    protected FormToolkit toolkit;
    protected Form parent;

    /**
     * getter method for section id
     */
    @Override
    public String getID()
    {
        return m_id;
    }

    /**
     * setter method for section id
     */
    @Override
    public void setID(String id)
    {
        m_id = id;
    }

    /**
     * setter method for the list of section component ids for this section
     */
    @Override
    public void setSectionComponentIds(List<String> sectionComponentIds)
    {
        // Stores the caller's list reference as given; null is allowed and createPartControl
        // replaces it with an empty list.
        m_sectionComponentIds = sectionComponentIds;
    }

    /**
     * This method is called by the task pane for creating the complete section with all the section components. This is
     * the main method that initiates all the data for this section, and creates the section part of the widget.
     */
    @Override
    public void createPartControl(ITaskPane taskPane)
    {
        this.taskPane = taskPane;

        // get Section Components (if not set already)
        m_sectionComponents = new ArrayList<ISectionComponent>();
        // A null ID list would make the iterator in getSelectedSectionComponents throw, so it is
        // replaced by an empty one.
        if (m_sectionComponentIds == null)
        {
            m_sectionComponentIds = new ArrayList<String>();
        }

        // The list was just emptied, so getSectionComponents rebuilds it from the registry.
        // setSectionComponents then matches each entry against that same list, which normally
        // finds the entry itself, and installs a new list holding the same objects.
        setSectionComponents(getSectionComponents());

        // Registration happens only once, so a repeated createPartControl call does not add a
        // second handler; subclasses can add topics through addEventTopicsToRegister before the
        // set is turned into the array.
        if (m_reg == null)
        {
            Set<String> set = new HashSet<String>();
            set.add("com/teamcenter/rac/aif/kernel/AIFComponentEvent");
            addEventTopicsToRegister(set);
            m_reg = ClientEventDispatcher.addEventHandler(this, set.toArray(new String[set.size()]));
        }
    }

    protected void setTaskPane(ITaskPane taskPane)
    {
        this.taskPane = taskPane;
    }

    /**
     * getter method for the section components in this section
     */
    @Override
    public List<ISectionComponent> getSectionComponents()
    {
        // Subclasses can change which components are returned by overriding
        // getSelectedSectionComponents.
        return getSelectedSectionComponents();
    }

    /**
     * The main implementation of the getSectionComponents() method.
     */
    protected List<ISectionComponent> getSelectedSectionComponents()
    {
        // Resolution runs only while the list is empty. A section whose configured IDs all fail to
        // resolve therefore repeats the registry lookup on every call, and a list cleared by close
        // is rebuilt on the next call.
        if (m_sectionComponents.isEmpty())
        {
            Map sectionComponentRegistry = RCPPortal.getExtensionPoint(
                    "com.teamcenter.rac.aifrcp.SectionComponent", "ID");

            // The early return hands back an empty list that is not m_sectionComponents, so the
            // field stays empty.
            if (sectionComponentRegistry == null || sectionComponentRegistry.isEmpty())
            {
                StringBuilder msg = new StringBuilder("No extensions found for : ");
                msg.append("com.teamcenter.rac.aifrcp.SectionComponent");
                msg.append(" for SectionComponent : ").append(getTitle());
                logger.debug(msg.toString());

                return Collections.emptyList();
            }

            Iterator sectionComponentIter = m_sectionComponentIds.iterator();

            while (sectionComponentIter.hasNext())
            {
                String componentID = (String) sectionComponentIter.next();

                ISectionComponent sectionComponent = null;

                // IDs missing from the registry, or for which the factory returns null, are logged
                // and skipped; resolved components keep the configured order.
                if (sectionComponentRegistry.containsKey(componentID))
                {
                    sectionComponent = SectionComponent.createSectionComponent(componentID, this,
                            (IConfigurationElement) sectionComponentRegistry.get(componentID));
                }

                if (sectionComponent != null)
                {
                    m_sectionComponents.add(sectionComponent);
                }
                else
                {
                    StringBuilder msg = new StringBuilder();

                    msg.append("Skipping the section component id ");
                    msg.append(componentID);
                    msg.append(". Reason - Could not find any implementation for section component id ");
                    msg.append(componentID);
                    msg.append(" either in eclipse extension registry or in the properties file");

                    logger.debug(msg.toString());
                }
            }
        }

        return m_sectionComponents;
    }

    /**
     * This method is used for getting the section component on the basis of section component ID.
     */
    @Override
    public ISectionComponent getSectionComponent(String sectComponentId)
    {
        // Linear scan that returns the first component whose ID equals the argument, or null if
        // none does; a null argument never matches because equals(null) is false.
        ISectionComponent result = null;

        for (int index = 0; (m_sectionComponents != null) && (index < m_sectionComponents.size()); index++)
        {
            ISectionComponent component = m_sectionComponents.get(index);

            if (component.getID() != null && component.getID().equals(sectComponentId))
            {
                result = component;
                break;
            }
        }

        return result;
    }

    /**
     * This method is used for getting the section component on the basis of section component command ID.
     */
    public ISectionComponent getSectionComponentByCommandId(String commandId)
    {
        // Same first-match scan as getSectionComponent, but keyed on the command ID; this is how
        // components without an ID are identified.
        ISectionComponent result = null;

        for (int index = 0; (m_sectionComponents != null) && (index < m_sectionComponents.size()); index++)
        {
            ISectionComponent component = m_sectionComponents.get(index);

            if (component.getCommandId() != null && component.getCommandId().equals(commandId))
            {
                result = component;
                break;
            }
        }

        return result;
    }

    /**
     * This method is for getting the section component on the basis of section component ID and the title of the
     * section component.
     */
    public ISectionComponent getSectionComponent(String sectComponentId, String sectComponentTitle)
    {
        // A null or empty title falls back to matching on ID alone. Otherwise both must match, so
        // a component with a null title never matches a non-empty title.
        if (sectComponentTitle == null || sectComponentTitle.length() == 0)
        {
            return getSectionComponent(sectComponentId);
        }

        ISectionComponent result = null;

        for (int index = 0; (m_sectionComponents != null) && (index < m_sectionComponents.size()); index++)
        {
            ISectionComponent component = m_sectionComponents.get(index);

            if (component.getID() != null && component.getID().equals(sectComponentId)
                    && sectComponentTitle.equals(component.getTitle()))
            {
                result = component;
                break;
            }
        }

        return result;
    }

    /**
     * This method is important while we want to close the LHN view or switching the LHN view.
     */
    @Override
    public void close()
    {
        // Only the first close after registration unregisters and disposes; a second close skips
        // this block because m_reg is reset. This assumes buildSection has already created
        // formSection.
        if (m_reg != null)
        {
            ClientEventDispatcher.removeEventHandler(m_reg);
            formSection.dispose();
            m_reg = null;
        }

        // After this, toString falls back to the default form, and code that reads taskPane, such
        // as showViewAllPopup or IC_SelectionChangeListener, must not run.
        this.taskPane = null;

        if (m_sectionComponents != null)
        {
            m_sectionComponents.clear();
        }
    }

    /**
     * This accepts a list of section components and update them to section component list.
     */
    @Override
    public void setSectionComponents(List<ISectionComponent> sectionComponents)
    {
        // Rebuilds the list in the incoming order. For example, with incoming [A(ID "x", title
        // "T"), B(empty ID, command "c")], A is looked up by "x" and "T" and B by command "c".
        // Existing matches are kept and may take the incoming image, unmatched entries are
        // replaced by their clones, and current components absent from the input are dropped. Null
        // input gives an empty list.
        List<ISectionComponent> updatedList = new ArrayList<ISectionComponent>();

        if (sectionComponents != null)
        {
            for (ISectionComponent sectionComponent : sectionComponents)
            {
                ISectionComponent current = null;

                // A null or empty ID means the component is identified by its command ID, the same
                // rule removeSectionComponents applies.
                if (sectionComponent.getID() == null || sectionComponent.getID().equals(""))
                {
                    current = getSectionComponentByCommandId(sectionComponent.getCommandId());
                }
                else
                {
                    current = getSectionComponent(sectionComponent.getID(), sectionComponent.getTitle());
                }

                // The existing object is kept, so state already held on it survives; only a
                // missing image is filled in from the incoming component.
                if (current != null)
                {
                    // Take over the icon if the existing component has none
                    if (current.getImage() == null && sectionComponent.getImage() != null)
                    {
                        current.setImage(sectionComponent.getImage());
                    }
                }
                else
                {
                    // The incoming object itself is never stored; what cloneSectionComponent(this)
                    // returns takes its place.
                    current = sectionComponent.cloneSectionComponent(this);
                }

                updatedList.add(current);
            }
        }

        m_sectionComponents = updatedList;
    }

    /**
     * Removes, in place, every component whose ID (or command ID when the ID is null or empty)
     * equals any of the given UIDs; several components can match one UID.
     */
    protected void removeSectionComponents(Set<String> deletedUids)
    {
        if (deletedUids != null && !deletedUids.isEmpty() && m_sectionComponents != null
                && !m_sectionComponents.isEmpty())
        {
            for (String uid : deletedUids)
            {
                for (Iterator iterator = m_sectionComponents.iterator(); iterator.hasNext();)
                {
                    ISectionComponent comp = (ISectionComponent) iterator.next();

                    if (comp.getID() == null || comp.getID().isEmpty())
                    {
                        if (comp.getCommandId().equals(uid))
                        {
                            iterator.remove();
                        }
                    }
                    else
                    {
                        if (comp.getID().equals(uid))
                        {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles AIFComponentEvent and AIFComponentChangeEvent
     */
    @Override
    public void handleEvent(Event arg0)
    {
        // Only the AIFComponentEvent topic is handled here; any extra topics a subclass registers
        // fall through and are ignored.
        if ("com/teamcenter/rac/aif/kernel/AIFComponentEvent".equals(arg0.getTopic()))
        {
            // Deletions are applied before the change events, so a component that was both deleted
            // and changed is not retitled.
            Set<String> deletedUids = (Set<String>) arg0
                    .getProperty("com/teamcenter/rac/aif/kernel/AIFComponentEvents_DeletedUids");

            if (deletedUids != null)
            {
                removeSectionComponents(deletedUids);
            }

            List<AIFComponentEvent> changeEvents = (List<AIFComponentEvent>) arg0
                    .getProperty("com/teamcenter/rac/aif/kernel/AIFComponentEvents");
            // The event's list is copied before sorting so the event property itself is not
            // reordered; the order comes from AIFComponentEvent's natural ordering.
            List<AIFComponentEvent> listToSort = new ArrayList<AIFComponentEvent>(changeEvents);
            Collections.sort(listToSort);

            for (AIFComponentEvent event : listToSort)
            {
                if (event instanceof AIFComponentChangeEvent)
                {
                    AIFComponentChangeEvent changeEvent = (AIFComponentChangeEvent) event;

                    // Matching is by object identity with getTCComponent; a null result means no
                    // component of this section is backed by the changed object.
                    List<ISectionComponent> sectionComponentList = getContainedSections(changeEvent
                            .getComponent());

                    if (sectionComponentList != null)
                    {
                        for (ISectionComponent sectionComponent : sectionComponentList)
                        {
                            // Every matching component takes the changed object's toString as its
                            // new title.
                            sectionComponent.setTitle(changeEvent.getComponent().toString());
                        }

                        // The titles were changed on the objects themselves, so the ID-and-title
                        // lookups in setSectionComponents find each object again and the list is
                        // rebuilt from the same instances.
                        List<ISectionComponent> listToSet = getSectionComponents();

                        setSectionComponents(listToSet);

                        // Deferred dispatch of the TaskPaneSection topic with this section and the
                        // current components; it fires once for each change event that touched at
                        // least one component.
                        ClientEventDispatcher.fireEventLater(TaskPaneSection.this,
                                "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection", ITaskPaneSection.class,
                                TaskPaneSection.this, ISectionComponent[].class, listToSet.toArray());
                    }
                }
            }
        }
    }

    /**
     * doClick() is used when the single click is performed on section and it launches the dialog.
     */
    public void doClick(ActionEvent event)
    {
        // Only HyperLink sources are handled. The link's action command is a class name
        // instantiated with the desktop as its single constructor argument. An empty command does
        // nothing, and any failure is logged and shown in a message box. Unlike
        // customizeButtonClicked, the dialog is built on the calling thread.
        if ((event != null) && (event.getSource() instanceof HyperLink))
        {
            AIFDesktop desktop = AIFUtility.getActiveDesktop();
            String actionCommand = ((HyperLink) event.getSource()).getActionCommand();

            try
            {
                if (actionCommand != null && actionCommand.length() > 0)
                {
                    AbstractSectionDialog dlg = (AbstractSectionDialog) Instancer.newInstanceEx(
                            actionCommand, new Object[]
                            { desktop });

                    if (dlg != null)
                    {
                        dlg.createPartControl(this);
                        dlg.setVisible(true);
                    }
                }
            }
            catch (Exception ex)
            {
                logger.error("Exception during the click event", ex);
                MessageBox.post(desktop, ex);
            }
        }
    }

    /**
     * Child must over-write this method to support the drop operation in its section.
     */
    @Override
    public void handleDrop(Object obj)
    {
        // Do-nothing
    }

    /**
     * returns true or false depending on whether the section component id lies in the section or not.
     */
    public boolean contains(String sectionComponentId)
    {
        // An empty or null component ID never matches, so contains("") is always false.
        boolean result = false;

        for (int index = 0; (m_sectionComponents != null) && (index < m_sectionComponents.size()); index++)
        {
            ISectionComponent component = m_sectionComponents.get(index);

            if (component.getID() != null && !component.getID().equals("")
                    && component.getID().equals(sectionComponentId))
            {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * returns true of false if the passed object is contained in section component or not
     */
    public boolean contains(InterfaceAIFComponent component)
    {
        // Uses identity (==) against getTCComponent rather than equals, so an equal but different
        // object is not contained.
        if (component != null && m_sectionComponents != null)
        {
            for (ISectionComponent sectionComponent : m_sectionComponents)
            {
                if (sectionComponent.getTCComponent() == component)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * returns a list of the section components related to the passed object
     */
    public List<ISectionComponent> getContainedSections(InterfaceAIFComponent component)
    {
        // Returns null instead of an empty list when nothing matches, or when component is null;
        // handleEvent depends on that null check.
        List<ISectionComponent> containedSections = new ArrayList<ISectionComponent>();

        for (int index = 0; (m_sectionComponents != null) && (index < m_sectionComponents.size()); index++)
        {
            ISectionComponent sectionComponent = m_sectionComponents.get(index);

            if (component != null && sectionComponent.getTCComponent() == component)
            {
                containedSections.add(sectionComponent);
            }
        }

        if (containedSections.size() == 0)
        {
            return null;
        }

        return containedSections;
    }

    /**
     * A factory method for constructing a task pane section.
     */
    public static ITaskPaneSection createTaskPaneSection(String sectionID, ITaskPane taskPane,
            IConfigurationElement element)
    {
        // For example, an element with two SectionComponentID children whose IDs are "a" and "b"
        // gives the ID list ["a", "b"]; a child without an ID attribute adds a null entry. Any
        // exception, including one thrown from createPartControl, is logged at debug level and
        // makes the method return null.
        ITaskPaneSection taskPaneSection = null;

        try
        {
            List<String> sectionComponentIDs = new ArrayList<String>();

            IConfigurationElement[] componentElems = element.getChildren("SectionComponentID");

            if ((componentElems != null) && (componentElems.length > 0))
            {
                for (IConfigurationElement componentElem : componentElems)
                {
                    sectionComponentIDs.add(componentElem.getAttribute("ID"));
                }
            }

            taskPaneSection = (ITaskPaneSection) element.createExecutableExtension("class");

            if (taskPaneSection != null)
            {
                taskPaneSection.setID(sectionID);
                taskPaneSection.setTitle(element.getAttribute("title"));
                taskPaneSection.setSecondaryTitle(element.getAttribute("secondaryTitle"));
                taskPaneSection.setSecondaryActionClass(element.getAttribute("secondaryActionClass"));
                taskPaneSection.setSectionComponentIds(sectionComponentIDs);
                taskPaneSection.createPartControl(taskPane);
            }
        }
        catch (Exception exception)
        {
            logger.debug("Exception during object creation", exception);

            taskPaneSection = null;
        }

        return taskPaneSection;
    }

    /**
     * getter method for the header state
     */
    @Override
    public boolean getHeaderEnabled()
    {
        // Always true here; buildSecondaryTitle uses it to enable the header button, and
        // subclasses can override it.
        return true;
    }

    /**
     * Getter method for section expansion state
     */
    @Override
    public boolean getExpansionState()
    {
        return m_expanded;
    }

    /**
     * Setter method for section expansion state
     */
    @Override
    public void setExpansionState(boolean expansionState)
    {
        // Also called by the expansion listener, so it tracks the state the user toggled.
        this.m_expanded = expansionState;
    }

    /**
     * Hook called once, just before registration in createPartControl; subclasses add topic
     * strings to the set, and it already contains the AIFComponentEvent topic.
     */
    protected void addEventTopicsToRegister(Set<String> registeredTopics)
    {
    }

    protected boolean removeEventHandlerOnDeactivate()
    {
        return true;
    }

    @Override
    public String toString()
    {
        // Returns the simple class name while attached to a task pane and the default Object form
        // otherwise, for example after close.
        if (taskPane != null)
        {
            return getClass().getSimpleName();
        }

        return super.toString();
    }

    @Override
    public void saveSectionComponentsConfiguration(List<ISectionComponent> sectionComponents)
    {
    }

    @Override
    public void setTitle(String title)
    {
        m_title = title;
    }

    protected String getTitle()
    {
        return m_title;
    }

    @Override
    public void setSecondaryTitle(String secondaryTitle)
    {
        m_secondaryTitle = secondaryTitle;
    }

    protected String getSecondaryTitle()
    {
        return m_secondaryTitle;
    }

    @Override
    public void setSecondaryActionClass(String secondaryActionClass)
    {
        m_secondaryActionCommand = secondaryActionClass;
    }

    protected String getSecondaryActionClass()
    {
        return m_secondaryActionCommand;
    }

    @Override
    public Section buildSection(FormToolkit toolkit, Form parent)
    {
        // The toolkit and parent are stored for subclasses before any widget is created.
        this.toolkit = toolkit;
        this.parent = parent;

        int sectionStyle = getSectionStyle();

        // The CSS id set next is what the theme styles the section header with.
        formSection = new Section(this.parent.getBody(), sectionStyle);
        formSection.setData("org.eclipse.e4.ui.css.id", "RACLeftHandSection");
        formSection.setBackground(this.parent.getBackground());
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);

        formSection.setLayoutData(gd);

        // formSection is already assigned here, so subclass content built in buildSectionInternal
        // can attach to it.
        buildSectionInternal();

        // Attaching this object as the widget's data lets code that only holds the Section widget
        // get back to the section.
        formSection.setData(this);

        addFormExpansionListener();

        return formSection;
    }

    /**
     * provides the section style to use when creating the section
     */
    protected int getSectionStyle()
    {
        // For example, an expanded section gets TITLE_BAR | TWISTIE | EXPANDED, and a collapsed
        // one gets only TITLE_BAR | TWISTIE.
        int sectionStyle = Section.TITLE_BAR | Section.TWISTIE;

        if (getExpansionState())
        {
            sectionStyle |= Section.EXPANDED;
        }

        return sectionStyle;
    }

    /**
     * builds the secondary title (if there is one defined) the link-button at the right side of the header for this
     * section
     */
    protected ToolItem buildSecondaryTitle(Section formSection)
    {
        ToolItem customizeButton = null;
        String secondaryTitle = getSecondaryTitle();

        // Nothing is built when the secondary title is null or empty, or when the header already
        // has a text client, so a repeated call never adds a second toolbar and returns null
        // instead.
        if (secondaryTitle != null && !secondaryTitle.isEmpty() && formSection.getTextClient() == null)
        {
            ToolBar toolBar = new ToolBar(formSection, SWT.FLAT | SWT.HORIZONTAL);
            customizeButton = new ToolItem(toolBar, SWT.FLAT);

            customizeButton.setText(secondaryTitle);
            customizeButton.addListener(SWT.Selection, new Listener()
            {
                @Override
                public void handleEvent(org.eclipse.swt.widgets.Event e)
                {
                    customizeButtonClicked(e);
                }
            });

            // Enabled according to getHeaderEnabled, which is true unless a subclass overrides it.
            customizeButton.setEnabled(getHeaderEnabled());

            formSection.setTextClient(toolBar);
        }

        return customizeButton;
    }

    protected void customizeButtonClicked(org.eclipse.swt.widgets.Event e)
    {
        // The dialog is instantiated on the calling SWT thread, while building and showing it is
        // deferred to the Swing event thread. Exceptions thrown inside that Runnable are not
        // caught by this try block.
        String secondaryActionCommand = getSecondaryActionClass();

        try
        {
            if (secondaryActionCommand != null && secondaryActionCommand.length() > 0)
            {
                final AbstractSectionDialog dlg = (AbstractSectionDialog) Instancer.newInstanceEx(
                        secondaryActionCommand, new Object[]
                        { AIFDesktop.getActiveDesktop() });

                final TaskPaneSection section = this;

                if (dlg != null)
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            dlg.createPartControl((ITaskPaneSection) section);
                            dlg.setVisible(true);
                        }
                    });
                }
            }
        }
        catch (Exception exception)
        {
            logger.error("Exception: ", exception);

            MessageBox.post(AIFDesktop.getActiveDesktop(), exception);
        }
    }

    protected void setStandardNavSectionTableColors(Table table)
    {
        // Only hides grid lines and the header; nothing here sets colors.
        table.setLinesVisible(false);
        table.setHeaderVisible(false);
    }

    protected void setStandardNavSectionTreeColors(Tree tree)
    {
        tree.setLinesVisible(false);
        tree.setHeaderVisible(false);
    }

    protected void addFormExpansionListener()
    {
        // Each toggle updates m_expanded and stores the new state in ILHNSettingService under this
        // section's ID.
        formSection.addExpansionListener(new ExpansionAdapter()
        {
            @Override
            public void expansionStateChanged(ExpansionEvent e)
            {
                // e.getState() returns true if it is expanded and false if it is collapsed.
                TaskPaneSection.this.setExpansionState(e.getState());
                ILHNSettingService settingService = (ILHNSettingService) OSGIUtil.getService(
                        AifrcpPlugin.getDefault(), ILHNSettingService.class);
                settingService.setExpandedState(TaskPaneSection.this.getID(), e.getState());
            }
        });
    }

    protected void createContextMenu(Viewer viewer)
    {
        // The menu is populated once from the lhn popup contributions. Each time it opens, a fresh
        // Send To submenu is built from its own contribution location, placed around the additions
        // group between separators and sorted.
        final MenuManager mman = new MenuManager(viewer.toString());
        final IMenuService menuService = (IMenuService) PlatformUI.getWorkbench().getService(IMenuService.class);
        final Menu menu = mman.createContextMenu(viewer.getControl());

        menuService.populateContributionManager(mman, "popup:com.teamcenter.rac.lhn");

        viewer.getControl().setMenu(menu);

        mman.addMenuListener(new IMenuListener2()
        {
            private MenuManager sendtoManager;

            @Override
            public void menuAboutToShow(IMenuManager manager)
            {
                Registry registry = Registry.getRegistry(TaskPaneSection.class);

                sendtoManager = new MenuManager(registry.getString("SENDTO_TITLE"));

                menuService.populateContributionManager(sendtoManager,
                        "popup:com.teamcenter.rac.lhn.sendto");

                mman.insertBefore("additions", new Separator("beforeSendto"));
                mman.insertBefore("additions", sendtoManager);
                mman.insertAfter("additions", new Separator("afterSendto"));

                UIUtilities.sortMenuContributions(sendtoManager);
            }

            @Override
            public void menuAboutToHide(IMenuManager menuMgr)
            {
                // Removal runs later through asyncExec so that a selection made in the submenu is
                // handled before its contributions are released and the submenu is removed.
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

        // The whole menu's contributions are released when the navigation pane is disposed; this
        // needs taskPane to be set, so it must run after createPartControl and before close.
        LeftHandNavigationPane lhn = taskPane.getLeftHandNavigationPane();
        if (lhn != null)
        {
            lhn.addDisposeListener(new DisposeListener()
            {
                @Override
                public void widgetDisposed(DisposeEvent e)
                {
                    menuService.releaseContributions(mman);
                }
            });
        }
    }

    protected void buildViewAllButton(final Composite container, final FormToolkit kit,
            final boolean buildDetails)
    {
        // Right-aligned two-column composite holding the text label and the forward icon; its
        // label text comes from the registry key viewAll.TITLE.
        Composite buttonComposite = kit.createComposite(container);
        buttonComposite.setLayout(SWTUIUtilities.tightGridLayout(2));
        GridData gd = new GridData();
        gd.horizontalAlignment = SWT.END;
        gd.verticalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        buttonComposite.setLayoutData(gd);

        Registry registry = Registry.getRegistry(TaskPaneSection.class);

        String atext = registry.getString("viewAll.TITLE");

        // Add Label
        final CLabel viewAllLabel = new CLabel(buttonComposite, SWT.NONE);
        viewAllLabel.setData("org.eclipse.e4.ui.css.id", "RACLeftHandSectionViewAllLabelDefault");
        viewAllLabel.setText(atext);

        gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        viewAllLabel.setLayoutData(gd);

        viewAllLabel.setAlignment(SWT.RIGHT);

        viewAllLabel.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseUp(MouseEvent e)
            {
                showViewAllPopup(e);
            }
        });

        // Hover swaps the label's CSS id and reapplies the theme, switching between the default
        // and hover look along with the cursor.
        viewAllLabel.addMouseTrackListener(new MouseTrackAdapter()
        {
            @Override
            public void mouseExit(MouseEvent e)
            {
                viewAllLabel.setCursor(container.getDisplay().getSystemCursor(SWT.CURSOR_ARROW));

                viewAllLabel.setData("org.eclipse.e4.ui.css.id",
                        "RACLeftHandSectionViewAllLabelDefault");
                AppThemeHelper.applyCssStyle(viewAllLabel);
                viewAllLabel.redraw();
            }

            @Override
            public void mouseEnter(MouseEvent e)
            {
                viewAllLabel.setCursor(container.getDisplay().getSystemCursor(SWT.CURSOR_HAND));

                viewAllLabel.setData("org.eclipse.e4.ui.css.id", "RACLeftHandSectionViewAllLabelHover");
                AppThemeHelper.applyCssStyle(viewAllLabel);
                viewAllLabel.redraw();
            }
        });

        // Add Forward Icon
        final CLabel viewAllForwardsButton = new CLabel(buttonComposite, SWT.NONE);
        viewAllForwardsButton.setData("org.eclipse.e4.ui.css.id", "RACLeftHandSectionViewAllForwardIcon");

        gd = new GridData();
        gd.horizontalAlignment = SWT.END;
        gd.verticalAlignment = SWT.FILL;
        gd.grabExcessVerticalSpace = true;
        viewAllForwardsButton.setLayoutData(gd);

        viewAllForwardsButton.setImage(AppThemeHelper.getMultiForwardImage());

        // The icon opens the same popup as the label, but only its cursor changes on hover.
        viewAllForwardsButton.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseUp(MouseEvent e)
            {
                showViewAllPopup(e);
            }
        });

        viewAllForwardsButton.addMouseTrackListener(new MouseTrackAdapter()
        {
            @Override
            public void mouseExit(MouseEvent e)
            {
                viewAllForwardsButton.setCursor(container.getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
            }

            @Override
            public void mouseEnter(MouseEvent e)
            {
                viewAllForwardsButton.setCursor(container.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
            }
        });
    }

    private void showViewAllPopup(MouseEvent e)
    {
        // Both widgets that call this are CLabels, so the cast holds for these callers.
        CLabel viewAllLabel = (CLabel) e.widget;

        SecondaryPopupShell secondaryPopupShell = new SecondaryPopupShell(viewAllLabel.getShell(),
                this, getTitle());

        secondaryPopupShell.setObject(this);
        secondaryPopupShell.createPartControl(this);

        // The popup opens at the current cursor position, read from the navigation pane's display,
        // which requires taskPane to be set.
        Display display = taskPane.getLeftHandNavigationPane().getDisplay();

        Point cursorLoc = display.getCursorLocation();
        secondaryPopupShell.open(cursorLoc);
    }

    protected void sectionComponentClicked(SectionComponent sComp)
    {
        // Runs the component's action with a null argument; subclasses override this to change
        // what a click does.
        sComp.executeAction(null);
    }

    protected void tableItemClicked(TableViewer tv, MouseEvent e)
    {
        if (tv == null)
        {
            return;
        }

        // Maps the click point to a viewer cell; clicks outside any cell are ignored.
        ViewerCell cell = tv.getCell(new Point(e.x, e.y));

        if (cell == null)
        {
            return;
        }

        Object cellData = cell.getItem().getData();

        SectionComponent wItem = (SectionComponent) cellData;
        Table table = tv.getTable();
        TableItem[] selection = table.getSelection();

        // Any selection is cleared before the action runs so the clicked row does not stay
        // highlighted.
        if (selection != null && selection.length > 0)
        {
            table.setSelection(-1); // To deselect the selection
            table.redraw();
        }

        // A row without a SectionComponent still has its selection cleared but triggers no action.
        if (wItem == null)
        {
            return;
        }

        sectionComponentClicked(wItem);
    }

    @Override
    public void updateSection()
    {
        // Does nothing before buildSection has run or after the widget is disposed, for example
        // after close.
        if (formSection == null || formSection.isDisposed())
        {
            return;
        }

        // internalUpdate() is the one that should be overridden by sub-classes
        internalUpdate();
        // repaint and layout the section
        formSection.update();
        // layout(true, true) also lays out all descendants and discards cached sizes, so rebuilt
        // content is measured again.
        formSection.layout(true, true);
    }

    @Override
    public void internalUpdate()
    {
        // The default rebuilds the content by calling buildSectionInternal again.
        buildSectionInternal();
    }

    /**
     * Focus listener that empties its viewer's selection when the control loses focus; for JFace
     * structured viewers this also notifies registered selection listeners.
     */
    protected final class IC_LHNSelectionMediator extends FocusAdapter
    {
        private Viewer m_viewer;

        public IC_LHNSelectionMediator(Viewer viewer)
        {
            m_viewer = viewer;
        }

        @Override
        public void focusLost(FocusEvent e)
        {
            m_viewer.setSelection(StructuredSelection.EMPTY);
        }
    }

    protected final class IC_SelectionChangeListener implements ISelectionChangedListener
    {
        public IC_SelectionChangeListener()
        {
        }

        @Override
        public void selectionChanged(SelectionChangedEvent event)
        {
            // taskPane is read when the event fires, so selections only reach the navigation pane
            // while the section is attached.
            LeftHandNavigationPane lhnp = taskPane.getLeftHandNavigationPane();

            if (lhnp != null)
            {
                lhnp.setSelection(event.getSelection());
            }
        }
    }
}
