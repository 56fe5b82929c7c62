/*
 * Keeps a task-pane section that lists what is open in the current perspective, one section
 * component per open component taken from IOpenItemService and from the search result manager of
 * the active session. createPartControl seeds the list, and handleEvent keeps it in step with
 * opened, closed and updated components and with perspective close and activation. After most
 * changes it fires a TaskPaneSection event carrying the current section components.
 * buildSectionInternal and updateOpenItemsTableViewer render the list as a single-column table,
 * with a View All strip shown once there are more than six entries. The customize button closes
 * the current perspective's open views and can also clear recent searches. m_perspDef is the
 * shared filter: a component with a null perspectiveID always passes, and any other component must
 * match that definition's id.
 */
package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.navigationpane.ISectionComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPane;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.handler.HtmlToolTipHandler;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.aif.navigationpane.impl.TaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.provider.SimpleTableContentProvider;
import com.teamcenter.rac.aif.navigationpane.provider.SingleColumnTableLabelProvide;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.explorer.common.OpenSearchResultManager;
import com.teamcenter.rac.kernel.TCComponentCCSearchContext;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Acts both as a task-pane section and as an OSGi event handler. It receives the topics added in
 * addEventTopicsToRegister, and handleEvent passes any other topic to the superclass.
 */
public class OpenItemsSection extends TaskPaneSection implements ITaskPaneSection, EventHandler
{
    /**
     * Command id given to every section component that createSection adds, through setCommandId.
     */
    private static final String LHN_OPEN_CMD_ID = "com.teamcenter.rac.ui.commands.Open";
    /**
     * Definition of the current perspective, used to filter components. When it is null in
     * createPartControl, every component passes the filter. Perspective activation replaces it.
     */
    private IPerspectiveDef m_perspDef;
    private TableViewer m_openItemsTableViewer;
    private ToolItem m_openItemsSectionSecondTitle;
    private Composite m_openItemsViewAllComposite;
    /**
     * Set in createPartControl. It is the source of open components for the initial load, for
     * close-all, for perspective close and for perspective activation.
     */
    IOpenItemService m_openItemsService;
    /**
     * Bound to the session of the active perspective when the part is created. It supplies the
     * open search components and is emptied by closeAllOpenItems.
     */
    private OpenSearchResultManager m_openSearchResultMgr;

    public OpenItemsSection()
    {
    }

    @Override
    public void createPartControl(final ITaskPane taskPane)
    {
        // The superclass part is created before the services are looked up and the sections are
        // added.
        super.createPartControl(taskPane);

        m_openItemsService = OSGIUtil.getService(Activator.getDefault(), IOpenItemService.class);
        m_perspDef = AIFUtility.getCurrentPerspectiveDef();
        m_openSearchResultMgr = OpenSearchResultManager.getInstance((TCSession) (OSGIUtil.getService(
                Activator.getDefault(), ISessionService.class)).getActivePerspectiveSession());

        List<IOpenItemService.OpenComponent> openSearchComponents = m_openSearchResultMgr
                .getOpenSearchComponents();
        List<IOpenItemService.OpenComponent> openComponents = m_openItemsService.getOpenComponents();
        // Search components go first, but createSection inserts each new section at index 0, so
        // the final order is reversed. For example, the input [S, A, B] ends up as sections B, A,
        // S.
        openComponents.addAll(0, openSearchComponents); // add open search components to beginning of list

        for (IOpenItemService.OpenComponent comp : openComponents)
        {
            // A component with no perspective id belongs to every perspective, so it always passes
            // this filter.
            if (m_perspDef == null || comp.perspectiveID == null
                    || comp.perspectiveID.equals(m_perspDef.getId())) //Create item section for current perspective only
            {
                createSection(comp);
            }
        }

        // The check is on the unfiltered list. The event can still fire when the filter created no
        // sections.
        if (!openComponents.isEmpty())
        {
            ClientEventDispatcher.fireEventLater(this,
                    "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection", ITaskPaneSection.class,
                    this, ISectionComponent[].class, getSectionComponents());
        }
    }

    @Override
    public boolean getHeaderEnabled()
    {
        // The header, which holds the secondary title tool item, is enabled only while at least
        // one section component exists.
        return getSectionComponents().isEmpty() ? false : true;
    }

    /**
     * Adds a new section component based on the given OpenComponent instance.
     *
     * @param comp the OpenComponent instance which is to be added to the list of section components
     * @return new section component or null if no section component was created
     */
    private ISectionComponent createSection(final IOpenItemService.OpenComponent comp)
    {
        // Stays null for each skipped case: the id is already listed, there is no source, the
        // component is a CC search context, it is a query without additionalInfo, or the factory
        // returns null.
        ISectionComponent sectionComp = null;

        try
        {
            if (!contains(comp.id))  // Check if section component already exists
            {
                if (comp.source != null) { // Only create an OpenItemSection where there is a source to assign to the component
                    Image image = null;
                    if (comp.component  instanceof TCComponentCCSearchContext)
                    {
                        // Don't add this component
                    }
                    else if (comp.component  instanceof TCComponentQuery)
                    {
                        if (comp.additionalInfo != null)
                        {
                            // For queries, additionalInfo is read by position: [0] is a String and
                            // [1] and [2] are String arrays. When the length is exactly 5, [4] is
                            // a Boolean. Index 3 is never read here.
                            sectionComp = QuerySectionComponent.createQuerySectionComponent(comp.component,
                                    this, (String) comp.additionalInfo[0], (String[]) comp.additionalInfo[1],
                                    (String[]) comp.additionalInfo[2]);

                            // If we have a multi-level search retrieve just the "showSubclass" parameter
                            if (comp.additionalInfo.length == 5)
                            {
                                ((QuerySectionComponent) sectionComp).setMultiLevelSearch((Boolean) comp.additionalInfo[4]);
                            }
                            // The query branch takes a fixed registry icon and sets no title, id,
                            // action or source here, unlike the generic branch below.
                            image = Registry.getRegistry(this).getImage("TcQuery.ICON");
                        }
                    }
                    else
                    {
                        sectionComp = SectionComponent.createSectionComponent(comp.component, this);
                        if (sectionComp != null)
                        {
                            // Turns off the default open behaviour. Opening goes through the
                            // command id set further down.
                            sectionComp.setUseDefaultOpenCommand(false);
                            if (comp.title != null && !comp.title.isEmpty())
                            {
                                // An empty or null title leaves the title that the factory derived
                                // from the component.
                                sectionComp.setTitle(comp.title);
                            }
                            sectionComp.setID(comp.id);
                            sectionComp.setActionKey(comp.action);
                            if (comp.source != null)
                            {
                                sectionComp.setSourceObject(comp.source);
                            }
                        }
                        // The image is taken from the component's type even when the factory
                        // returned null. In that case the image is simply unused.
                        image = TCTypeRenderer.getImage(comp.component);
                    }

                    if (sectionComp != null)
                    {
                        sectionComp.setImage(image);

                        if (comp.tooltip != null && !comp.tooltip.isEmpty())
                        {
                            sectionComp.setToolTipText(comp.tooltip);
                        }

                        // Applies to both query and generic sections, so every listed item opens
                        // through the same command.
                        sectionComp.setCommandId(LHN_OPEN_CMD_ID);

                        List<ISectionComponent> secCompArrList = getSectionComponents();
                        // The list is fetched, changed and set back so that the superclass stores
                        // the new order. The newest open item appears at the top.
                        secCompArrList.add(0, sectionComp); //Add open item section information always at the beginning of the list
                        setSectionComponents(secCompArrList);
                    }
                }
            }
        }
        catch (final Exception ex)
        {
            // Any failure, including bad casts of additionalInfo, is only logged. The method then
            // returns sectionComp as far as it got, which may be null, or may be a component that
            // was created but never added.
            Logger.getLogger(OpenItemsSection.class).error("Problem while converting UID to Teamcenter component", ex);
        }
        return sectionComp;
    }

     // view part opened, add section component
    private void componentOpened(final IOpenItemService.OpenComponent comp)
    {
        // Adds a section for a newly opened component and announces the new list. No perspective
        // filter is applied here, unlike createPartControl and activation.
        Logger logger = Logger.getLogger(OpenItemsSection.class);
        if (logger.isDebugEnabled())
        {
            logger.debug("OpenItemsSection: compOpened=" + comp.component);
        }

        // A duplicate id is ignored inside createSection, but the update event below still fires.
        createSection(comp);

        ClientEventDispatcher.fireEventLater(this,
                "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection", ITaskPaneSection.class, this,
                ISectionComponent[].class, getSectionComponents());
    }

     // view part closed, remove section component
    private void componentClosed(final List<IOpenItemService.OpenComponent> compList)
    {
        // Removes every section whose id matches a closed component. Ids that appear more than
        // once collapse into the set, so each section is removed once.
        Logger logger = Logger.getLogger(OpenItemsSection.class);
        if (logger.isDebugEnabled())
        {
            logger.debug("OpenItemsSection: compClosed=" + Arrays.toString(compList.toArray()));
        }

        // IDs are enough to remove the section components
        Set<String> idSet = new HashSet<String>(compList.size());

        for (IOpenItemService.OpenComponent comp : compList)
            idSet.add(comp.id);

        removeSectionComponents(idSet);

        ClientEventDispatcher.fireEventLater(this,
                "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection", ITaskPaneSection.class, this,
                ISectionComponent[].class, getSectionComponents());
    }

    private void closeAllOpenItems()
    {
        // Set only when at least one query section is listed. It decides whether search state is
        // cleared as well.
        boolean clearedRecentSearches = false;
        List<ISectionComponent> sectionComps = getSectionComponents();
        for (ISectionComponent sc : sectionComps)
        {
            if (sc instanceof QuerySectionComponent)
            {
                clearedRecentSearches = true;
                break;
            }
        }

        if (!sectionComps.isEmpty())
        {
            // Views are closed only if some section exists, but closeAllOpenViews then walks the
            // service's full list for the current perspective.
            closeAllOpenViews();
        }

        if (clearedRecentSearches)
        {
            try
            {
                // A failure here is logged and does not stop the view from being hidden or the
                // list from being cleared below.
                m_openSearchResultMgr.removeAll();
            }
            catch (Exception ex)
            {
                Logger.getLogger(OpenItemsSection.class).error(
                        ex.getLocalizedMessage(), ex);
            }

            closeSearchResultsView();

            // Both the components and their ids are emptied, and the left-hand pane is told to
            // redraw this section. This happens only on the query path. Otherwise the section list
            // is left as it is here.
            setSectionComponents(Collections.<ISectionComponent> emptyList());
            setSectionComponentIds(Collections.<String> emptyList());

            taskPane.getLeftHandNavigationPane().updateTaskPaneSection(this);
        }
    }

    protected void closeSearchResultsView()
    {
        // Hides the search results view of the active page, looked up by its fixed view id.
        String id = "com.teamcenter.rac.search.views.SearchResultsView";
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        page.hideView(page.findView(id));
    }

    private void closeAllOpenViews()
    {
        // Collects the components of the current perspective, including those with no perspective.
        // Only those whose source is a view part are hidden.
        List<IOpenItemService.OpenComponent> list = new ArrayList<IOpenItemService.OpenComponent>();
        List<IOpenItemService.OpenComponent> compList = m_openItemsService.getOpenComponents();
        for (IOpenItemService.OpenComponent comp : compList)
        {
            if (comp.perspectiveID == null || comp.perspectiveID.equals(m_perspDef.getId()))
            {
                list.add(comp);
            }
        }

        for (IOpenItemService.OpenComponent comp : list)
        {
            Object source = comp.source;
            if (source instanceof IViewPart)
            {
                IViewPart viewPart = (IViewPart) source;
                IWorkbenchPage page = viewPart.getSite().getPage();
                page.hideView(viewPart);
            }
        }

        // The CloseAll event carries every collected component, including those whose source was
        // not a view part.
        ClientEventDispatcher.fireEventLater(this,
                "com/teamcenter/rac/aifrcp/component/CloseAll", IOpenItemService.OpenComponent.class.getName(), list); // CloseAll
    }

    @Override
    protected void addEventTopicsToRegister(final Set<String> eventTopicsToRegister)
    {
        // The three open-item-service topics and the three workbench topics below are exactly the
        // ones handled in handleEvent.
        eventTopicsToRegister.add("com/teamcenter/rac/aifrcp/lhn/ois/component/opened"); // opened item service
        eventTopicsToRegister.add("com/teamcenter/rac/aifrcp/lhn/ois/component/closed"); // opened item service
        eventTopicsToRegister.add("com/teamcenter/rac/aifrcp/lhn/ois/component/updated"); // opened item service
        eventTopicsToRegister.add("org/eclipse/ui/Perspective/Closed");
        eventTopicsToRegister.add("org/eclipse/ui/Perspective/Activated");
        eventTopicsToRegister.add("org/eclipse/ui/Workbench/PostStartup");
    }

    @Override
    public void handleEvent(final Event paramEvent)
    {
        String topic = paramEvent.getTopic();
        if ("com/teamcenter/rac/aifrcp/lhn/ois/component/opened".equals(topic))
        {
            // For the opened topic, the shared component_parameter property holds a single
            // OpenComponent.
            IOpenItemService.OpenComponent comp = (IOpenItemService.OpenComponent) paramEvent
                    .getProperty("com/teamcenter/rac/aifrcp/lhn/ois/component_parameter");
            if (comp != null)
            {
                componentOpened(comp);
            }
        }
        else if ("com/teamcenter/rac/aifrcp/lhn/ois/component/closed".equals(topic))
        {
            // For the closed topic, the same property holds a list of OpenComponent.
            @SuppressWarnings("unchecked")
            List<IOpenItemService.OpenComponent> compList = (List<IOpenItemService.OpenComponent>) paramEvent
                    .getProperty("com/teamcenter/rac/aifrcp/lhn/ois/component_parameter");
            if (compList != null)
            {
                componentClosed(compList);
            }
        }
        else if ("com/teamcenter/rac/aifrcp/lhn/ois/component/updated".equals(topic))
        {
            IOpenItemService.OpenComponent comp = (IOpenItemService.OpenComponent) paramEvent
                    .getProperty("com/teamcenter/rac/aifrcp/lhn/ois/component_parameter");
            String oldTitle = (String) paramEvent.getProperty("oldName");
            String newTitle = (String) paramEvent.getProperty("newName");
            String uid = (String) paramEvent.getProperty("UID");
            // Sections are found by the UID joined directly to the old title. For example, UID
            // "X1" and old title "Q" look up "X1Q".
            String key = uid + oldTitle;
            ISectionComponent secComp = getSectionComponent(key);
            // Nothing is changed or fired when the new title equals the current one.
            if (!secComp.getTitle().equals(newTitle)) //If title has changed, refresh view title
            {
                if (secComp instanceof QuerySectionComponent)
                {
                    ((QuerySectionComponent) secComp).setQueryName(newTitle);
                    // For a query, both the stored query name and the section id are replaced from
                    // the updated component.
                    secComp.setID(comp.id);
                }
                secComp.setTitle(newTitle);
                ClientEventDispatcher.fireEventLater(this,
                        "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection",
                        ITaskPaneSection.class, this, ISectionComponent[].class,
                        getSectionComponents());
            }
        }
        else if ("org/eclipse/ui/Perspective/Closed".equals(topic))
        {
            IPerspectiveDescriptor closedPerspectiveDesc = (IPerspectiveDescriptor) paramEvent
                    .getProperty(IPerspectiveDescriptor.class.getName());
            IPerspectiveDefService perspDefService = OSGIUtil.getService(
                    Activator.getDefault(), IPerspectiveDefService.class);
            // closedPerspectiveDef may be null. In that case only components without a perspective
            // id are collected.
            IPerspectiveDef closedPerspectiveDef = perspDefService.findByPerspective(closedPerspectiveDesc);
            // m_perspDef is left as the current perspective; only the closed perspective's
            // components are removed.

            List<IOpenItemService.OpenComponent> list = new ArrayList<IOpenItemService.OpenComponent>();
            List<IOpenItemService.OpenComponent> compList = m_openItemsService.getOpenComponents();
            for (IOpenItemService.OpenComponent comp : compList)
            {
                // Components with no perspective id are removed whenever any perspective closes.
                if (comp.perspectiveID == null || (closedPerspectiveDef != null
                        && comp.perspectiveID.equals(closedPerspectiveDef.getId())))
                {
                    list.add(comp);
                }
            }

            // Remove components for closed perspective
            m_openItemsService.removeAll(list);
        }
        else if ("org/eclipse/ui/Perspective/Activated".equals(topic))
        {
            IPerspectiveDescriptor perspectiveDesc = (IPerspectiveDescriptor) paramEvent
                    .getProperty(IPerspectiveDescriptor.class.getName());
            IPerspectiveDefService perspDefService = OSGIUtil.getService(Activator.getDefault(), IPerspectiveDefService.class);
            IPerspectiveDef activatedPerspectiveDef = perspDefService.findByPerspective(perspectiveDesc);
            // The new definition becomes the filter for later close-all calls and later
            // activations.
            m_perspDef = activatedPerspectiveDef;

            //Since perspective has changed, clear list
            setSectionComponents(Collections.<ISectionComponent> emptyList());
            // The list is rebuilt from the service alone, so search components from
            // m_openSearchResultMgr are not added back here.
            List<IOpenItemService.OpenComponent> compList = m_openItemsService.getOpenComponents();
            for (IOpenItemService.OpenComponent comp : compList)
            {
                if (comp.perspectiveID == null
                        || comp.perspectiveID.equals(m_perspDef.getId()))
                {
                    createSection(comp);
                }
            }

            // Fires on every activation, even when the rebuilt list is empty.
            ClientEventDispatcher.fireEventLater(this,
                    "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection",
                    ITaskPaneSection.class, this, ISectionComponent[].class,
                    getSectionComponents());
        }
        else if ("org/eclipse/ui/Workbench/PostStartup".equals(topic))
        {
            Registry reg = Registry.getRegistry(this);
            Display display = PlatformHelper.getCurrentDisplay();
            TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(),
                    TCPreferenceService.class);
            // Limit on the number of component views that are restored at startup. A null value
            // means no limit, so every view is restored.
            Integer maxViews = prefService.getIntegerValue("TCMaxOpenViewsLimit");
            List<IViewReference> viewReferenceList = UIUtilities.getViewReferences
                    (ID_VIEW_COMPONENT_VIEW, false);

            if (!viewReferenceList.isEmpty())
            {
                // For example, with 12 saved views and a limit of 10, a warning appears. OK,
                // button index 0, restores views 0 to 9. Cancel or closing the dialog restores
                // none.
                if (maxViews != null && viewReferenceList.size() > maxViews)
                {
                    MessageDialog dialog = new MessageDialog(display.getActiveShell(),
                            reg.getString("tooManyViewsRestore.TITLE"), null,
                            MessageFormat.format(reg.getString("tooManyViewsRestoreError.MSG"), maxViews),
                            MessageDialog.WARNING, new String[] {
                                    reg.getString("restoreViewDialog_buttonOK"),
                                    reg.getString("restoreViewDialog_buttonCancel") }, 0);
                    boolean restore = dialog.open() == 0;
                    if (restore)
                    {
                        for (int i = 0; i < maxViews; i++)
                        {
                            // getView(true) restores the referenced view part.
                            viewReferenceList.get(i).getView(true);
                        }
                    }
                }
                else
                {
                    for (final IViewReference ref : viewReferenceList)
                    {
                        ref.getView(true);
                    }
                }
            }
        }
        else
        {
            super.handleEvent(paramEvent);
        }
    }

    @Override
    public void buildSectionInternal()
    {
        // Redraws the table when the section is expanded or collapsed.
        formSection.addExpansionListener(new ExpansionAdapter()
        {
            @Override
            public void expansionStateChanged(final ExpansionEvent e)
            {
                m_openItemsTableViewer.getTable().redraw();
            }
        });

        // Keeps the secondary title item so that updateOpenItemsTableViewer can enable or disable
        // it later.
        m_openItemsSectionSecondTitle = buildSecondaryTitle(formSection);

        final Composite oldSectionClientComp = (Composite) formSection.getClient();
        if (oldSectionClientComp != null)
        {
            // Any earlier client is disposed first, so a rebuild replaces the section body instead
            // of stacking a second one.
            oldSectionClientComp.dispose();
        }

        final Composite sectionClientComp = toolkit
                .createComposite(formSection);
        setStandardSectionAttributes(sectionClientComp);

        if (getTitle() != null)
        {
            formSection.setText(getTitle());
        }
        formSection.setClient(sectionClientComp);
        final GridLayout compositeLayout = new GridLayout();
        // All margins and spacing are zero, so the table and the View All strip sit flush inside
        // the section.
        compositeLayout.marginHeight = 0;
        compositeLayout.marginWidth = 0;
        compositeLayout.marginLeft = 0;
        compositeLayout.marginRight = 0;
        compositeLayout.horizontalSpacing = 0;
        compositeLayout.verticalSpacing = 0;
        sectionClientComp.setLayout(compositeLayout);

        buildOpenItemsTableViewer(sectionClientComp);

        final GridData gridData3 = new GridData();
        // Fixed height strip at the bottom that holds the View All button.
        gridData3.heightHint = 18;
        gridData3.horizontalAlignment = GridData.FILL;
        gridData3.verticalAlignment = GridData.END;
        gridData3.grabExcessHorizontalSpace = true;
        m_openItemsViewAllComposite = new Composite(sectionClientComp, SWT.NONE);
        m_openItemsViewAllComposite.setLayoutData(gridData3);

        buildViewAllButton(m_openItemsViewAllComposite, toolkit, false);

        /* The View All button is only needed when there are more than 6 components */
        List<ISectionComponent> secCompArrList = getSectionComponents();
        // The isEmpty test adds nothing beyond size() > 6. For example, seven components show the
        // strip and six hide it.
        final boolean needViewAll = !secCompArrList.isEmpty() && secCompArrList.size() > 6;
        m_openItemsViewAllComposite.setVisible(needViewAll);
     }

    private void buildOpenItemsTableViewer(final Composite sectionClientComp)
    {
        // The viewer's input is the section component list itself. Later changes show up only
        // after setInput or refresh.
        m_openItemsTableViewer = new TableViewer(sectionClientComp, SWT.V_SCROLL);
        m_openItemsTableViewer.setContentProvider(new SimpleTableContentProvider());
        m_openItemsTableViewer.setLabelProvider(new SingleColumnTableLabelProvide());
        m_openItemsTableViewer.setInput(getSectionComponents());

        final Table openItemsTable = m_openItemsTableViewer.getTable();
        setStandardNavSectionTableColors(openItemsTable);
        openItemsTable.addMouseMoveListener(new MouseMoveListener()
        {
            @Override
            public void mouseMove(final MouseEvent paramMouseEvent)
            {
                Table mTable = (Table) paramMouseEvent.widget;
                if (mTable != null && mTable.getItemCount() > 0)
                {
                    // The hand cursor covers the box from the first row's top-left corner to the
                    // last row's bottom-right corner. Below the last row the cursor is reset.
                    Rectangle fTableItemRect = mTable.getItem(0).getBounds();
                    Rectangle lTableItemRect = mTable.getItem(
                            mTable.getItemCount() - 1).getBounds();

                    if ((paramMouseEvent.x >= fTableItemRect.x)
                            && (paramMouseEvent.x <= lTableItemRect.x
                                    + lTableItemRect.width)
                            && (paramMouseEvent.y >= fTableItemRect.y)
                            && (paramMouseEvent.y <= lTableItemRect.y
                                    + lTableItemRect.height))
                    {
                        mTable.setCursor(sectionClientComp.getDisplay()
                                .getSystemCursor(SWT.CURSOR_HAND));
                    }
                    else
                    {
                        mTable.setCursor(sectionClientComp.getDisplay()
                                .getSystemCursor(SWT.NONE));
                    }
                }
            }
        });

        openItemsTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseUp(final MouseEvent e)
            {
                int stateMask = e.stateMask;
                // In mouseUp the state mask still reports the released button, so only a
                // left-button release counts as a click.
                if ((stateMask & SWT.BUTTON1) != 0)
                {
                    tableItemClicked(m_openItemsTableViewer, e);
                }
            }

        });

        setCustomTooltip(openItemsTable);
        final GridData openItemsTableData = new GridData();
        openItemsTableData.horizontalAlignment = SWT.FILL;
        openItemsTableData.verticalAlignment = SWT.FILL;
        openItemsTableData.grabExcessHorizontalSpace = true;
        openItemsTableData.grabExcessVerticalSpace = true;
        // Sized to show six rows, which matches the threshold above which View All appears.
        openItemsTableData.heightHint = openItemsTable.getItemHeight() * 6;
        openItemsTable.setLayoutData(openItemsTableData);
        openItemsTable.pack();

        // Focus and selection go through the superclass's shared mediator and listener classes.
        m_openItemsTableViewer.getControl().addFocusListener(new TaskPaneSection.IC_LHNSelectionMediator(m_openItemsTableViewer));
        m_openItemsTableViewer.addSelectionChangedListener(new TaskPaneSection.IC_SelectionChangeListener());

        m_openItemsTableViewer.refresh();
        createContextMenu(m_openItemsTableViewer);

        sectionClientComp.layout();
    }

    private void setCustomTooltip(final Table openItemsTable) {
        // Only the handler is created here. It is attached to the table and no reference is kept.
        new HtmlToolTipHandler(openItemsTable, -1);
    }

      @Override
    public void internalUpdate()
    {
        // Every update from the superclass goes through the table refresh below.
        updateOpenItemsTableViewer();
    }

    public void updateOpenItemsTableViewer()
    {
        final Composite client = (Composite) formSection.getClient();
        // If the section body is gone, the whole section is rebuilt instead of updated.
        if (client == null || client.isDisposed())
        {
            // formSection disposed
            buildSectionInternal(); // Rebuild the formSection!
        }
        else
        {
            // formSection is displayed
            setStandardSectionAttributes(client);

            final List<ISectionComponent> secComponents = getSectionComponents();

            // The View All button is only needed when there are more than 6 components
            final boolean needViewAll = secComponents.size() > 6;
            if (needViewAll)
            {
                m_openItemsViewAllComposite.setVisible(true);
            }
            else
            {
                m_openItemsViewAllComposite.setVisible(false);
            }

            // The input is reset to the current list before the refresh, so a list replaced by
            // setSectionComponents is picked up.
            m_openItemsTableViewer.setInput(secComponents);
            m_openItemsTableViewer.refresh();

            if (m_openItemsSectionSecondTitle != null
                    && !m_openItemsSectionSecondTitle.isDisposed())
            {
                // The secondary title follows getHeaderEnabled, so it is disabled whenever the
                // list is empty.
                m_openItemsSectionSecondTitle.setEnabled(getHeaderEnabled());
            }
        }
    }

    @Override
    protected void customizeButtonClicked(final org.eclipse.swt.widgets.Event event)
    {
        final String navigationHandlerClass = getSecondaryActionClass();
        try
        {
            // Close all open items only when a secondary action class is defined
            if (navigationHandlerClass != null && navigationHandlerClass.length() > 0)
            {
                closeAllOpenItems();
            }
        }
        catch (final Exception exception)
        {
            Logger.getLogger(OpenItemsSection.class).error("Exception: ", exception);
            // Failures are both logged and shown to the user in the active desktop.
            MessageBox.post(AIFDesktop.getActiveDesktop(), exception);
        }
    }

    /**
     * View id used at PostStartup to find the component views to restore.
     */
    private static String ID_VIEW_COMPONENT_VIEW = "com.teamcenter.rac.ui.views.TCComponentView";
}
