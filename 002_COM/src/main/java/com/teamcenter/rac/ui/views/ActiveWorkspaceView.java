/*
 * Embeds a web client control in an Eclipse view part and keeps it in step with the rich client in
 * both directions. Workbench input and selections are resolved to components, turned into object
 * references (empty first field, uid, type), and sent to the control as a location to show, a
 * search to run, or a target selection. Selections made in the web client come back through the
 * SelectionChangeListener registered on the control and replace the selection this part offers to
 * other parts. Component events are split into session updates and object refreshes, each sent
 * only once the control reports LoggedIn. The control is built in createContent and torn down in
 * dispose, and it can also be rebuilt after a set number of inputs; the lazily created proxies are
 * cleared with it so they are made again for the new control.
 */
package com.teamcenter.rac.ui.views;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.siemens.splm.browserinterop.infrastructure.base.IPropertyChangeListener;
import com.siemens.splm.browserinterop.infrastructure.base.PropertyChangeEvent;
import com.siemens.splm.browserinterop.infrastructure.controls.WebHostControl;
import com.siemens.splm.browserinterop.infrastructure.interop.HostContentState;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.interop.ILaunchIntegration;
import com.siemens.splm.browserinterop.infrastructure.interop.TargetConfig;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;
import com.siemens.splm.browserinterop.infrastructure.services.session._2014_07.SessionProxy;
import com.siemens.splm.browserinterop.solutions.services.search._2014_02.InitiateSearchProxy;
import com.siemens.splm.browserinterop.solutions.services.selection._2014_02.SelectionListenerProxy;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.SelectionAndSource;
import com.teamcenter.rac.common.attachments.AttachmentLineNode;
import com.teamcenter.rac.common.referencers.ReferencerUINode;
import com.teamcenter.rac.kernel.BOMEvent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.services.IAWHostInteropService;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.common.menuextensions.SendToMenu;
import com.teamcenter.rac.ui.services.AWNewViewObject;
import com.teamcenter.rac.ui.services.AWSearchObject;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.hostinterop.IHostInterOpViewPart;
import com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.refresh._2014_07.RefreshHandler;
import com.teamcenter.rac.viewer.hostinterop.listeners.IObjectSelectionListener;
import com.teamcenter.rac.viewer.hostinterop.listeners.SelectionChangeListener;
import com.teamcenter.rac.viewer.hostinterop.utils.HostInterOpHelper;
import com.teamcenter.rac.viewer.services.IRemoteClipboardManagerService;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.RelatedComponentNode;
import com.teamcenter.rac.vns.model.IContentView;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewSelectionService;
import com.teamcenter.soa.client.model.ModelObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

public class ActiveWorkspaceView extends AbstractContentViewPart implements IContentView, IObjectSelectionListener,
        ISelectionProvider, InterfaceAIFComponentEventListener, IHostInterOpViewPart {
    /**
     * Memento child group for the search view; saveState writes it and getInitialInput reads it,
     * so both must use the same group and key names.
     */
    private static final String MEMENTO_GROUP_AW_SEARCH_VIEW = "AWSearchView"; //$NON-NLS-1$

    /**
     * Key inside that group holding the saved search criteria text.
     */
    private static final String MEMENTO_KEY_SEARCH_CRITERIA = "SearchCriteria"; //$NON-NLS-1$

    /**
     * Selection offered to other parts through getSelection. newSelections and processSetInput
     * replace it; processSetInput puts EMPTY in place of a null result, and processComponentEvents
     * compares its first element with changed components.
     */
    private IStructuredSelection m_currentSelection = new StructuredSelection();

    /**
     * Created on first use in initiateSearch for the current control, and cleared when the control
     * is disposed so the next search binds to the new control.
     */
    private InitiateSearchProxy m_searchProxy;

    /**
     * List of selection changed listeners (element type: <code>ISelectionChangedListener</code>).
     */
    private final ListenerList m_selectionChangedListeners = new ListenerList();

    /**
     * Registered on the control's host instance in createWebHostControl and removed and cleared in
     * disposeWebHostControl.
     */
    private SelectionChangeListener m_selectionChangeListener;

    /**
     * Created on the first event batch that carries session properties; cleared with the control.
     */
    private SessionProxy m_sessionProxy;

    /**
     * Current embedded control. It is null after disposeWebHostControl until createWebHostControl
     * runs again, and most methods use it without a null check, so they need createContent to have
     * run first.
     */
    private WebHostControl m_webHostControl;

    /**
     * Replaced each time a control is created and used by processComponentEvents to push object
     * refreshes.
     */
    private RefreshHandler m_refreshHandler;

    /**
     * Created on first use in processSelectionWhenLocked; cleared with the control.
     */
    private SelectionListenerProxy m_selectionProxy;

    /**
     * Number of displayed inputs after which the control is rebuilt; 0 means it is never rebuilt.
     * Only a positive preference value changes it.
     */
    private int m_setInputLimit = 0;

    /**
     * Starts at -1 so the first counted input raises it to 0. With a limit of 3 the counts run 0,
     * 1, 2, then 3 on the fourth input, which rebuilds the control and resets to 0; after that
     * every third input rebuilds it.
     */
    private int m_setInputCount = -1;

    /**
     * Name of the integer preference read by the constructor to set m_setInputLimit.
     */
    private final String TC_ActiveWorkspaceViewLimit_PREF = "TC_ActiveWorkspaceViewLimit"; //$NON-NLS-1$

    /**
     * Passes display and behaviour flags to the base class. init may later change the associate,
     * scope and locking flags depending on whether the view is primary or secondary.
     */
    public ActiveWorkspaceView() {
        setShowHeader(false);
        setUseScrolledForm(false);
        setUISupportsAssociate(true);
        setUISupportsSetScope(true);
        setUISupportsViewLocking(true);
        setProcessNullSelectionsEnabled(true);
        setUseInitialInputJobEnabled(false);
        setProcessSelectionWhenLockedEnabled(true);

        // Read preference to limit SetInput processing in Active Workspace View
        try {
            // Any exception here, including a null service leading to a NullPointerException, is
            // only logged at debug level and leaves the limit at 0.
            TCPreferenceService prefService = OSGIUtil.getService(RACUIPlugin.getDefault(),
                    TCPreferenceService.class);
            Integer limitInt = prefService.getIntegerValue(TC_ActiveWorkspaceViewLimit_PREF);

            // A missing, zero or negative value keeps the default of 0, so no rebuilding happens.
            if ((limitInt != null) && (limitInt.intValue() > 0)) {
                m_setInputLimit = limitInt.intValue();
            }
        } catch (Exception e) {
            Logger logger = Logger.getLogger(ActiveWorkspaceView.class);
            logger.debug("Failed to check input limit preference.", e); //$NON-NLS-1$
        }
    }

    @Override
    public void addSelectionChangedListener(final ISelectionChangedListener listener) {
        // Listeners are called from setSelection; Eclipse's ListenerList keeps a single entry when
        // the same listener is added twice.
        m_selectionChangedListeners.add(listener);
    }

    @Override
    public void createContent(final Composite parent) {
        // Allow our view part to be selection provider for other parts.
        final IViewSite siteViewPart = getViewSite();
        // With this part as the site's selection provider, the workbench reads getSelection and
        // registers listeners through add/removeSelectionChangedListener.
        siteViewPart.setSelectionProvider(this);

        // One tight column; the control itself gets fill-and-grab layout data in
        // createWebHostControl so it takes the whole area.
        final GridLayout gridLayoutParent = SWTUIUtilities.tightGridLayout(1);
        gridLayoutParent.makeColumnsEqualWidth = true;
        parent.setLayout(gridLayoutParent);

        this.createWebHostControl(parent, siteViewPart);
    }

    @Override
    public void dispose() {
        // Releases the control's selection listener and clipboard registration and disposes it,
        // then lets the base class finish.
        this.disposeWebHostControl();

        super.dispose();
    }

    /**
     * Chooses how to run a search from the control's content state: with no content it launches to
     * a search location carrying the criteria in the URI fragment; when logged in it triggers the
     * search through the proxy; in any other state it waits for the state to become LoggedIn and
     * then searches.
     */
    public void doSearch(final String searchCriteria) {
        final IHostControlInstance hostControl = m_webHostControl.getHostInstanceData();
        final HostContentState contentState = hostControl.getContentState();

        if (contentState == HostContentState.NoContent) {
            // See if we have been given a location to navigate to or should generate one.
            URI targetLoc = HostInterOpHelper.getUriDefinitionForEmbeddedLocationViews(hostControl, null);

            // If no location can be derived, the search is dropped without any message.
            if (targetLoc != null) {
                TargetConfig targetConfig = new TargetConfig("AWSearchView", "Active Workspace Search View", //$NON-NLS-1$ //$NON-NLS-2$
                        targetLoc);
                // With criteria "pump" the launched fragment becomes
                // "teamcenter.search.search;searchCriteria=pump;filter=" (see launchToSearch).
                this.launchToSearch(hostControl, targetConfig, "teamcenter.search.search", searchCriteria); //$NON-NLS-1$
            }
        } else if (contentState == HostContentState.LoggedIn) {
            this.initiateSearch(searchCriteria);
        } else {
            // Each call made in a waiting state adds its own listener, so two such calls run two
            // searches once the state reaches LoggedIn.
            hostControl.addChangeListener(new IPropertyChangeListener() {
                @Override
                public void propertyChange(final PropertyChangeEvent event) {
                    // Only ContentState changes are considered; a change to any state other than
                    // LoggedIn leaves the listener registered, and once it fires the listener
                    // removes itself so the search runs once.
                    if (event.getPropertyName().equals("ContentState")) { //$NON-NLS-1$
                        if (hostControl.getContentState() == HostContentState.LoggedIn) {
                            hostControl.removeChangeListener(this);
                            ActiveWorkspaceView.this.initiateSearch(searchCriteria);
                        }
                    }
                }
            });
        }
    }

    @Override
    public ISelection getSelection() {
        return m_currentSelection;
    }

    /**
     * The primary/secondary checks run before super.init so the flags are already set when the
     * base class initialises. A view that is neither keeps the constructor's flags.
     */
    @Override
    public void init(final IViewSite site) throws PartInitException {
        // This is important for this view part...must do check for primary or secondary and dynamically
        // set these features for this view part.
        final IViewDefinitionService viewDefinitionService = m_vnsSupport.getViewDefinitionService();
        final String perspectiveId = site.getPage().getPerspective().getId();
        final String viewId = site.getId();
        final String secondaryId = site.getSecondaryId();

        // We treat all secondary views the same - allow associating, set scope, and locking.
        if (viewDefinitionService.isSecondaryView(perspectiveId, viewId, secondaryId)) {
            this.setUISupportsAssociate(true);
            this.setUISupportsSetScope(true);
            this.setUISupportsViewLocking(true);
        }

        // We treat all primary views the same - no option for associating, set scope, always in
        // lock/following mode.
        else if (viewDefinitionService.isPrimaryView(perspectiveId, viewId, secondaryId)) {
            this.setUISupportsAssociate(false);
            this.setUISupportsSetScope(false);
            // Primary views always follow selection: they offer no associate or set-scope option
            // and use the primary locking mode.
            this.setUISupportsViewLockingForPrimary();
            this.setInitialSelectionLockEnabled(true);
        }

        super.init(site);
    }

    @Override
    public boolean isValidScopeObjectForViewPart(final IWorkbenchPart scopingPart, final Object selection) {
        // Search and new-view request objects are accepted as scope no matter which part sends
        // them, so they can reach processSetInput; all other objects are judged by the base class.
        boolean isValidObject = false;

        if (selection instanceof AWSearchObject) {
            isValidObject = true;
        } else if (selection instanceof AWNewViewObject) {
            isValidObject = true;
        } else {
            isValidObject = super.isValidScopeObjectForViewPart(scopingPart, selection);
        }

        return isValidObject;
    }

    @Override
    public void newSelections(final List<TCComponent> selectedObjects) {
        // Replaces the offered selection with what HostInterOpHelper derives from the current
        // input object and the components selected in the web client.
        m_currentSelection = HostInterOpHelper.processNewSelections(this, getInputObject(), selectedObjects);
    }

    /**
     * Splits component events into two batches. Session updates: a revision rule change on a BOM
     * window, a change to the UserSession's group member or project, and a visibility change of
     * the session's current project. Object refreshes: any other changed component except
     * signoffs. Each batch is sent once after the loop.
     */
    @Override
    public void processComponentEvents(final AIFComponentEvent[] paramArrayOfAIFComponentEvent) {
        // If our current model object is null, then get out. Our object was most likely
        // deleted, so we clear and no further updates are necessary.
        if (this.getInputObject() == null) {
            // A null input object ends processing before any event is looked at.
            return;
        }

        // An empty selection yields null here, so the early stop below never triggers.
        Object currentInputObject = m_currentSelection.getFirstElement();

        // When we have from folderbrowser, we get AIFComponentContext objects, but we want to
        // compare the true selected component, not the context.
        if (currentInputObject instanceof AIFComponentContext) {
            // Unwraps the context so the comparison below is made against the component itself.
            currentInputObject = ((AIFComponentContext) currentInputObject).getComponent();
        }

        final List<InteropObjectRef> uidsToRefresh = new ArrayList<>();
        final List<InteropObjectRef> sessionPropsToUpdate = new ArrayList<>();

        // Take a look at events that apply and do what we need to.
        for (final AIFComponentEvent event : paramArrayOfAIFComponentEvent) {
            if (event instanceof BOMEvent.BOMRevisionRuleChangeEvent) {
                final InterfaceAIFComponent comp = event.getComponent();

                // Revision rule events from anything other than a BOM window are ignored.
                if (comp instanceof TCComponentBOMWindow) {
                    try {
                        final String revRuleUId = ((TCComponentBOMWindow) comp).getRevisionRule().getUid();

                        // The rule is sent by uid with type "RevisionRule"; a failure to read it
                        // is logged and that event adds nothing.
                        sessionPropsToUpdate.add(new InteropObjectRef("", revRuleUId, "RevisionRule")); //$NON-NLS-1$ //$NON-NLS-2$
                    } catch (final TCException e) {
                        Logger.getLogger(ActiveWorkspaceView.class).error(e.getLocalizedMessage(), e);
                    }
                }
            } else if (event instanceof AIFComponentPropertyChangeEvent) {
                final AIFComponentPropertyChangeEvent changeEvent = (AIFComponentPropertyChangeEvent) event;
                final InterfaceAIFComponent compChanged = changeEvent.getComponent();

                if (compChanged.getType().equalsIgnoreCase("UserSession")) //$NON-NLS-1$
                {
                    // One property-change event can name several properties, and each matching
                    // name adds its own session update.
                    for (final String propName : event.getEventStrings2()) {
                        if (propName.equals("fnd0groupmember")) //$NON-NLS-1$
                        {
                            try {
                                final String uid = ((TCComponent) compChanged).getTCProperty("fnd0groupmember") //$NON-NLS-1$
                                        .getModelObjectValue().getUid();

                                sessionPropsToUpdate.add(new InteropObjectRef("", uid, "GroupMember")); //$NON-NLS-1$ //$NON-NLS-2$
                            } catch (final TCException e) {
                                Logger.getLogger(ActiveWorkspaceView.class).error(e.getLocalizedMessage(), e);
                            }
                        } else if (propName.equals("project")) //$NON-NLS-1$
                        {
                            try {
                                final ModelObject userProject = ((TCComponent) compChanged).getTCProperty("project") //$NON-NLS-1$
                                        .getModelObjectValue();
                                // With no project set, an empty uid is sent with type
                                // "TC_Project".
                                String projectUid = ""; //$NON-NLS-1$

                                if (userProject != null) {
                                    projectUid = userProject.getUid();
                                }

                                sessionPropsToUpdate.add(new InteropObjectRef("", projectUid, "TC_Project")); //$NON-NLS-1$ //$NON-NLS-2$
                            } catch (final TCException e) {
                                Logger.getLogger(ActiveWorkspaceView.class).error(e.getLocalizedMessage(), e);
                            }
                        }
                    }
                } else if (compChanged.getType().equalsIgnoreCase("TC_Project")) //$NON-NLS-1$
                {
                    for (final String propName : event.getEventStrings2()) {
                        // Only is_visible changes are considered, and only for the project that is
                        // current in the session; other projects add nothing.
                        if (propName.equals("is_visible")) //$NON-NLS-1$
                        {
                            try {
                                final TCProperty isVisibleProp = ((TCComponent) compChanged)
                                        .getTCProperty("is_visible"); //$NON-NLS-1$

                                // Get project from session if it's the current one.
                                TCComponentProject tcProject = null;
                                final TCSession tcSession = this.getTCSession();

                                if (tcSession != null) {
                                    tcProject = tcSession.getCurrentProject();
                                }

                                if ((tcProject != null) && tcProject.getUid().equals(compChanged.getUid())) {
                                    // Visible sends the project's uid; not visible sends an empty
                                    // uid for "TC_Project".
                                    if (isVisibleProp.getBoolValue()) {
                                        sessionPropsToUpdate
                                                .add(new InteropObjectRef("", compChanged.getUid(), "TC_Project")); //$NON-NLS-1$ //$NON-NLS-2$
                                    } else {
                                        sessionPropsToUpdate.add(new InteropObjectRef("", "", "TC_Project")); //$NON-NLS-1$ //$NON-NLS-2$
                                    }
                                }
                            } catch (final TCException e) {
                                Logger.getLogger(ActiveWorkspaceView.class).error(e.getLocalizedMessage(), e);
                            }
                        }
                    }
                } else if (compChanged instanceof TCComponentSignoff) {
                    // Signoff changes do not trigger a refresh.
                } else {
                    // Any other changed component is queued for refresh by uid and type.
                    uidsToRefresh.add(new InteropObjectRef("", compChanged.getUid(), compChanged.getType()));

                    // If the changed object is the current selection, stop processing further events.
                    if (compChanged.equals(currentInputObject)) {
                        // The break ends the whole event loop, not just this branch: for events
                        // [A, current selection, B] only A and the selection are refreshed and B,
                        // even a session event, is skipped.
                        break;
                    }
                }
            }
        }

        // Note if the scope of this view is a session and none of the session property
        // changed then sessionPropsToUpdate array will be empty and the view won't be refreshed.
        if (!sessionPropsToUpdate.isEmpty()) {
            // Session updates are sent only if the target service is available and the control is
            // logged in; otherwise they are dropped, not queued, and any exception is logged.
            try {
                if (m_sessionProxy == null) {
                    m_sessionProxy = new SessionProxy(m_webHostControl.getHostInstanceData());
                }

                final HostContentState state = m_webHostControl.getHostInstanceData().getContentState();

                if (m_sessionProxy.isTargetServiceAvailable() && state == HostContentState.LoggedIn) {
                    m_sessionProxy.updateSession(sessionPropsToUpdate, null);
                }
            } catch (final Exception e) {
                Logger.getLogger(ActiveWorkspaceView.class).error(e.getLocalizedMessage(), e);
            }
        }

        if (!uidsToRefresh.isEmpty()) {
            try {
                final IHostControlInstance hostControl = m_webHostControl.getHostInstanceData();
                final HostContentState state = hostControl.getContentState();

                if (state == HostContentState.LoggedIn) {
                    // One empty list fills the three other list arguments of sendRefresh; only the
                    // changed uids are passed.
                    final List<InteropObjectRef> recentUids = new ArrayList<>(0);

                    // Refreshes are sent only in the LoggedIn state; in any other state they are
                    // dropped.
                    m_refreshHandler.sendRefresh(hostControl, recentUids, recentUids, uidsToRefresh, recentUids);
                }
            } catch (final Exception e) {
                Logger.getLogger(ActiveWorkspaceView.class).error(e.getLocalizedMessage(), e);
            }
        }
    }

    @Override
    public void removeSelectionChangedListener(final ISelectionChangedListener listener) {
        m_selectionChangedListeners.remove(listener);
    }

    @Override
    public void saveState(final IMemento memento) {
        // Three cases: no site defers to the base class; the search view with its search secondary
        // id stores only the criteria; any other view saves its input object.
        final IViewSite site = this.getViewSite();

        if (site != null) {
            final String siteId = site.getId();
            final String secondaryId = site.getSecondaryId();

            // Hard coded for the Active Workspace Search View.
            if (siteId.equals("com.teamcenter.rac.ui.views.ActiveWorkspaceSearchView") && (secondaryId != null) //$NON-NLS-1$
                    && secondaryId.equals("com.teamcenter.rac.ui.views.ActiveWorkspaceView.Search")) //$NON-NLS-1$
            {
                final Object inputObject = this.getInputObject();

                // A search view whose input is not a search object writes nothing. The criteria
                // are taken from toString, and getInitialInput builds a new AWSearchObject from
                // that text, so the round trip depends on the two agreeing.
                if (inputObject instanceof AWSearchObject) {
                    final IMemento searchViewMemento = memento
                            .createChild(ActiveWorkspaceView.MEMENTO_GROUP_AW_SEARCH_VIEW);

                    searchViewMemento.putString(ActiveWorkspaceView.MEMENTO_KEY_SEARCH_CRITERIA,
                            inputObject.toString());
                }
            } else {
                this.saveInputObject(memento, this.getInputObject(), false);
            }
        } else {
            super.saveState(memento);
        }
    }

    @Override
    public void setBrowserComponent(final String component, final InteropObjectRef objectToDisplay) {
        // The worklist view derives its location from the embedded-location URI of its control;
        // every other view uses the general URI definition.
        URI viewDefinitionLoc = null;

        if (this.getSite().getId().equals("com.teamcenter.rac.ui.views.ActiveWorkspaceWorklistView")) //$NON-NLS-1$
        {
            viewDefinitionLoc = HostInterOpHelper
                    .getUriDefinitionForEmbeddedLocationViews(m_webHostControl.getHostInstanceData(), null);
        } else {
            viewDefinitionLoc = HostInterOpHelper.getUriDefinition();
        }

        HostInterOpHelper.processSetBrowserComponent(this, m_webHostControl, viewDefinitionLoc, component,
                objectToDisplay);
    }

    @Override
    public void setBrowserLocation(final String location, final List<InteropObjectRef> objectsToDisplay) {
        // Same URI choice as setBrowserComponent, then the helper navigates the control to the
        // named location with the given objects.
        URI viewDefinitionLoc = null;

        if (this.getSite().getId().equals("com.teamcenter.rac.ui.views.ActiveWorkspaceWorklistView")) //$NON-NLS-1$
        {
            viewDefinitionLoc = HostInterOpHelper
                    .getUriDefinitionForEmbeddedLocationViews(m_webHostControl.getHostInstanceData(), null);
        } else {
            viewDefinitionLoc = HostInterOpHelper.getUriDefinition();
        }

        HostInterOpHelper.processSetBrowserLocation(this, m_webHostControl, viewDefinitionLoc, location,
                objectsToDisplay);
    }

    @Override
    public void setFocus() {
        // Base focus first, then keyboard focus goes into the embedded control.
        super.setFocus();

        m_webHostControl.setFocus();
    }

    /**
     * This method does not perform the function under the contract (do not pay attention to what the method override says
     * - only pay attention to the <code>ISelectionProvider</code> interface)...it notifies its listeners that our selection
     * changed.
     *
     */
    @Override
    public void setSelection(final ISelection selection) {
        // The given selection is sent to listeners without being stored, so getSelection keeps
        // returning m_currentSelection.
        final SelectionChangedEvent event = new SelectionChangedEvent(this, selection);

        // getListeners returns an array snapshot, so a listener may remove itself while
        // notification is running.
        final Object[] listeners = m_selectionChangedListeners.getListeners();

        // Use Safe run to call listeners
        for (final Object o : listeners) {
            final ISelectionChangedListener l = (ISelectionChangedListener) o;
            // SafeRunnable logs an exception from one listener and continues with the rest.
            SafeRunnable.run(new SafeRunnable() {
                @Override
                public void run() {
                    l.selectionChanged(event);
                }
            });
        }
    }

    @Override
    protected void fillLocalToolBar(final IToolBarManager theManager) {
        // Added before the base class contributions, so the SendToMenu comes first on the toolbar.
        theManager.add(new SendToMenu());
        super.fillLocalToolBar(theManager);
    }

    /**
     * Registers this part as the component event listener, so processComponentEvents receives the
     * events.
     */
    @Override
    protected InterfaceAIFComponentEventListener getComponentEventListener() {
        // Active Workspace View is a listener itself.
        return this;
    }

    @Override
    protected SelectionAndSource getInitialInput(final IMemento memento, final Object inRootSource) {
        // Null memento or null site fall through to the base class at the end.
        SelectionAndSource selectionAndSource = null;

        // This override is necessary to deal with Active Workspace Search View.
        // We essentially want to set the search criteria.
        if (memento != null) {
            final IViewSite site = this.getViewSite();

            if (site != null) {
                final String siteId = site.getId();
                final String secondaryId = site.getSecondaryId();

                // Hard coded for the Active Workspace Search View.
                if (!siteId.equals("com.teamcenter.rac.ui.views.ActiveWorkspaceSearchView") || (secondaryId == null) //$NON-NLS-1$
                        || !secondaryId.equals("com.teamcenter.rac.ui.views.ActiveWorkspaceView.Search")) //$NON-NLS-1$
                {
                    // Views other than the search view return the saved input directly, even when
                    // it is null; they never reach the base class call below.
                    return this.getSavedInputObject(this.getViewSite(), this.getTCSession(), memento,
                            inRootSource, false);
                } else {
                    final IMemento searchViewMemento = memento
                            .getChild(ActiveWorkspaceView.MEMENTO_GROUP_AW_SEARCH_VIEW);

                    if (searchViewMemento != null) {
                        final String searchCriteria = searchViewMemento
                                .getString(ActiveWorkspaceView.MEMENTO_KEY_SEARCH_CRITERIA);

                        // Empty criteria are handled like missing criteria and fall through to the
                        // base class.
                        if ((searchCriteria != null) && !searchCriteria.isEmpty()) {
                            final Object savedObject = new AWSearchObject(searchCriteria);
                            final List<Object> savedInputObjects = new ArrayList<>(1);

                            savedInputObjects.add(savedObject);

                            // The restored search object is returned with a null source part and
                            // becomes the initial input.
                            selectionAndSource = new SelectionAndSource(null, savedInputObjects);
                        }
                    }
                }
            }
        }

        // Do normal work that these view parts are expected to do for methods that are
        // overridden.
        if (selectionAndSource == null) {
            selectionAndSource = super.getInitialInput(memento, inRootSource);
        }

        return selectionAndSource;
    }

    @Override
    protected void makeViewBlank(final IWorkbenchPart part, final List<Object> inputObjects, final boolean setInput) {
        // After the base class blanks the view, the control is sent to the "showGateway" location.
        super.makeViewBlank(part, inputObjects, setInput);

        this.setBrowserLocation("showGateway", null); //$NON-NLS-1$
    }

    /**
     * Maps each component to a reference of empty first field, uid and type, keeping order; an
     * empty list gives an empty list.
     */
    private List<InteropObjectRef> convertInputObjects(final List<InterfaceAIFComponent> inputObjects) {
        final List<InteropObjectRef> outputObjects = new ArrayList<>(inputObjects.size());

        for (final InterfaceAIFComponent component : inputObjects) {
            final InteropObjectRef objectRef = new InteropObjectRef("", component.getUid(), component.getType()); //$NON-NLS-1$

            outputObjects.add(objectRef);
        }

        return outputObjects;
    }

    /**
     * Resolves workbench objects to components. Only the first element is checked for a BOM line
     * or attachment line; if it is one, the rest of the list is ignored and at most one component
     * comes back. Otherwise each element is mapped by type and unknown types are skipped. For
     * example, [context(c), "text"] gives [c], and an empty list gives an empty list.
     */
    private List<InterfaceAIFComponent> resolveInputObjects(final List<Object> inputObjects) {
        final List<InterfaceAIFComponent> outputObjects = new ArrayList<>();

        final Object inputObject = !inputObjects.isEmpty() ? inputObjects.get(0) : null;

        if (inputObject instanceof BOMLineNode) {
            final TCComponentBOMLine bomline = ((BOMLineNode) inputObject).getBOMLine();

            try {
                // Use the object the BOM line refers to.
                outputObjects.add(bomline.getRelatedComponent("bl_line_object"));
            } catch (final TCException e) {
                Logger.getLogger(ActiveWorkspaceView.class).error(e.getLocalizedMessage(), e);
            }
        } else if (inputObject instanceof AttachmentLineNode) {
            final Object component = ((AttachmentLineNode) inputObject).getAdapter(TCComponent.class);

            // An attachment line that cannot adapt to a component adds nothing.
            if (component != null) {
                outputObjects.add((TCComponent) component);
            }
        } else {
            for (final Object object : inputObjects) {
                if (object instanceof InterfaceAIFComponent) {
                    outputObjects.add((InterfaceAIFComponent) object);
                } else if (object instanceof AIFComponentContext) {
                    outputObjects.add(((AIFComponentContext) object).getComponent());
                } else if (object instanceof RelatedComponentNode) {
                    final Object targetObject = ((RelatedComponentNode) object)
                            .getAdapter(AIFComponentContext.class);

                    outputObjects.add(((AIFComponentContext) targetObject).getComponent());
                } else if (object instanceof ReferencerUINode) {
                    final TCComponent comp = ((ReferencerUINode) object).getTCComponent();

                    if (comp != null) {
                        outputObjects.add(comp);
                    }
                }
            }
        }

        return outputObjects;
    }

    @Override
    protected void processNullSelection(final IWorkbenchPart sourcePart, final boolean useInitialSelection) {
        // After the base class handles the empty selection, the control shows the gateway page.
        super.processNullSelection(sourcePart, useInitialSelection);

        // Show the gateway page when nothing is selected.
        this.setBrowserLocation("showGateway", null); //$NON-NLS-1$
    }

    @Override
    protected void processSelectionWhenLocked(final IWorkbenchPart part, final List list,
            final boolean useInitialSelection, final boolean useLockedObject) {
        // Sends the workbench selection to the web client as a target selection through the
        // selection proxy; no location change is made here.
        super.processSelectionWhenLocked(part, list, useInitialSelection, useLockedObject);

        // Uses the same resolution as processSetInput, so a BOM line is sent as the object it
        // refers to.
        final List<InteropObjectRef> convertedObjects = this
                .convertInputObjects(this.resolveInputObjects(list));

        if (m_selectionProxy == null) {
            m_selectionProxy = new SelectionListenerProxy(m_webHostControl.getHostInstanceData());
        }

        m_selectionProxy.targetSelectionChanged(convertedObjects, false);
    }

    @Override
    protected void processSetInput(final IWorkbenchPart sourcePart, final List<Object> list) {
        // Shows new input: skips duplicates, lets the base class record the input, updates the
        // offered selection, then either runs a search, opens a new view, shows the inbox, shows
        // the resolved objects or blanks the view.
        final String currentViewId = this.getSite().getId();

        // The search and worklist views only take the input here when no source part is given.
        if (((currentViewId.equals("com.teamcenter.rac.ui.views.ActiveWorkspaceSearchView") == false) && //$NON-NLS-1$
                (currentViewId.equals("com.teamcenter.rac.ui.views.ActiveWorkspaceWorklistView") == false)) //$NON-NLS-1$
                || (sourcePart == null)) {
            // Search and worklist views accept input here only when no source part is given; other
            // views accept it from any source.
            Object currentInputObject = this.getInputObjects().isEmpty() ? null : this.getInputObjects().get(0);
            Object newTargetObject = list.isEmpty() ? null : list.get(0);

            // The same first object coming again from the same root source part returns at once,
            // without calling the base class or touching the control.
            if ((currentInputObject != null) && (newTargetObject != null)
                    && currentInputObject.equals(newTargetObject)
                    && this.isSameInputRootSourcePart(sourcePart)) {
                return;
            }

            // The base class handles the new list first; getInputObject is only read after that.
            super.processSetInput(sourcePart, list);

            // Have to distill to a true inputObject that target supports
            Object inputObject = newTargetObject;

            // The context is unwrapped so the type checks below see the component itself.
            if (inputObject instanceof AIFComponentContext) {
                inputObject = ((AIFComponentContext) inputObject).getComponent();
            }

            // All list elements are resolved, not only the first, and the same result is converted
            // for display below.
            final List<InterfaceAIFComponent> resolvedObjects = this.resolveInputObjects(list);

            if ((resolvedObjects != null) && !resolvedObjects.isEmpty()) {
                // Uses the first resolved component; if nothing resolves, the raw first list
                // element is used instead.
                m_currentSelection = HostInterOpHelper.determineInternalSelection(this.getInputObject(),
                        resolvedObjects.isEmpty() ? null : resolvedObjects.get(0));
            } else {
                // Nothing resolved, fall back to the raw input object.
                m_currentSelection = HostInterOpHelper.determineInternalSelection(this.getInputObject(),
                        list.isEmpty() ? null : list.get(0));
            }

            // Keeps the offered selection non-null, so getSelection never returns null after this
            // point.
            if (m_currentSelection == null) {
                m_currentSelection = StructuredSelection.EMPTY;
            }

            if (inputObject instanceof AWSearchObject) {
                final String searchCriteria = ((AWSearchObject) inputObject).getCriteria();
                this.doSearch(searchCriteria);
            } else if (inputObject instanceof AWNewViewObject) {
                final AWNewViewObject newViewObject = (AWNewViewObject) inputObject;
                this.openNewView(newViewObject);
            } else {
                List<InteropObjectRef> convertedObjects = null;

                // A null first object leaves convertedObjects null, which blanks the view.
                if (inputObject != null) {
                    final TCComponent component = RACUIUtil.getComponent(inputObject);
                    if (component instanceof TCComponentFolder) {
                        try {
                            AIFComponentContext[] objects = component.getChildren();
                            if (objects != null) {
                                // Only a non-empty folder is checked; an empty folder or one whose
                                // type is not enabled is shown like any other object.
                                if (objects.length > 0) {
                                    // See if we should set the input on the my tasks
                                    // view when processing a folder selection. Check with OSGi service.
                                    final IAWHostInteropService awHIService = OSGIUtil
                                            .getService(RACUIPlugin.getDefault(), IAWHostInteropService.class);

                                    if (awHIService != null) {
                                        final boolean useAWInbox = awHIService
                                                .isUseAWInboxEnabled(component.getType());

                                        if (useAWInbox) {
                                            // Shows the task inbox location and returns early, so
                                            // the rebuild counter below is not advanced.
                                            this.setBrowserLocation("myTasks", null); //$NON-NLS-1$
                                            return;
                                        }
                                    }
                                }
                            }
                        } catch (TCException e) {
                            // A failure to read the folder's children is logged and the folder is
                            // shown normally.
                            Logger.getLogger(ActiveWorkspaceView.class).error(e.getLocalizedMessage(), e);
                        }
                    }
                    convertedObjects = this.convertInputObjects(resolvedObjects);
                }

                // Show the resolved objects, or blank the view if there are none.
                if (convertedObjects != null && !convertedObjects.isEmpty()) {
                    // Only displayed inputs count toward the rebuild limit; with the limit at 0
                    // the counter is never touched.
                    if ((m_setInputLimit > 0)) {
                        m_setInputCount++;

                        if (m_setInputCount >= m_setInputLimit) {
                            m_setInputCount = 0;

                            //Dispose and re-create the host control.
                            final Composite parent = m_webHostControl.getParent();
                            this.disposeWebHostControl();
                            this.createWebHostControl(parent, this.getViewSite());

                            // Lays out the parent again so the new control gets its size in the
                            // grid.
                            parent.layout();
                        }
                    }

                    // The resolved objects are shown through the object display location on the
                    // current, possibly new, control.
                    this.setBrowserLocation("com.siemens.splm.clientfx.tcui.xrt.showObject", convertedObjects); //$NON-NLS-1$
                } else {
                    // Nothing resolved to a component, so the base class blanks the view and the
                    // gateway page is shown.
                    this.makeViewBlank(sourcePart, list, false);
                }
            }
        }
    }

    /**
     * Opens the URL carried by the request object in this view: copies the objects to select,
     * locks this view's selection when asked, then navigates with an empty location name.
     */
    private void openNewView(final AWNewViewObject newViewObject) {
        final List<InteropObjectRef> uidsToSelect = new ArrayList<>();

        // Objects to select in the new view.
        if (newViewObject.getSelection() != null) {
            // The selection list is cast through a raw List, so its elements must be
            // InteropObjectRef or this loop throws ClassCastException.
            for (InteropObjectRef object : (List<InteropObjectRef>) (List) newViewObject.getSelection()) {
                uidsToSelect.add(object);
            }
        }

        if (newViewObject.getOptionalParameters() != null) {
            for (Map.Entry<?, ?> entry : newViewObject.getOptionalParameters().entrySet()) {
                // Keys and values are cast to String and matched exactly, so only the value "True"
                // under "DisableSelection" locks selection.
                if (((String) entry.getKey()).equals("DisableSelection")) { //$NON-NLS-1$
                    if (((String) entry.getValue()).equals("True")) { //$NON-NLS-1$
                        // Disable propagating selection.
                        final IViewSelectionService viewSelectionService = OSGIUtil
                                .getService(RACUIPlugin.getDefault(), IViewSelectionService.class);

                        // The lock stays on even if the URL below fails to parse.
                        viewSelectionService.setSelectionLockEnabled(this, true);
                    }
                }
            }
        }

        try {
            HostInterOpHelper.processSetBrowserLocation(this, m_webHostControl,
                    new URI(newViewObject.getURL()), "", uidsToSelect);
        } catch (final URISyntaxException e) {
            Logger.getLogger(ActiveWorkspaceView.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Builds a control bound to this view: a fresh refresh handler and host manager set-up first,
     * then the control tagged with the view and secondary ids, a selection listener, clipboard
     * registration and fill layout. Used by createContent and by the rebuild in processSetInput.
     */
    private void createWebHostControl(final Composite parent, final IViewSite siteViewPart) {
        // Also let handler be created with web host control.
        m_refreshHandler = new RefreshHandler();
        // The host manager is set up with the handler before the control exists.
        HostInterOpHelper.assureHostManagerIsInitialized(m_refreshHandler);

        m_webHostControl = new WebHostControl(parent, SWT.NONE);
        final IHostControlInstance hostControl = m_webHostControl.getHostInstanceData();

        hostControl.setProperty("ViewID", siteViewPart.getId()); //$NON-NLS-1$
        hostControl.setProperty("ViewSecondaryID", siteViewPart.getSecondaryId()); //$NON-NLS-1$

        // Add selection event synchronization.
        m_selectionChangeListener = new SelectionChangeListener(this);

        HostInterOpHelper.addSelectionChangeListener(hostControl, m_selectionChangeListener);

        // Register the host control with the remote clipboard manager.
        final IRemoteClipboardManagerService clipboardManager = OSGIUtil
                .getService(RACUIPlugin.getDefault(), IRemoteClipboardManagerService.class);

        // Every control is registered with the clipboard manager; disposeWebHostControl removes it
        // again.
        clipboardManager.addClipboardInstance(hostControl);

        final GridData gridData = new GridData();

        gridData.grabExcessVerticalSpace = true;
        gridData.grabExcessHorizontalSpace = true;
        // Fill and grab in both directions so the control takes the whole single-column parent.
        gridData.verticalAlignment = SWT.FILL;
        gridData.horizontalAlignment = SWT.FILL;

        m_webHostControl.setLayoutData(gridData);
    }

    private void disposeWebHostControl() {
        // Does nothing when no control exists, and clears the field at the end, so calling it
        // twice is harmless.
        if (m_webHostControl != null) {
            // Remove selection listener and clipboard instance
            final IHostControlInstance hostControl = m_webHostControl.getHostInstanceData();
            // The listener is removed through the host instance's global config.
            HostInterOpHelper.removeSelectionChangeListener(hostControl.getGlobalConfig(),
                    m_selectionChangeListener);

            m_selectionChangeListener = null;

            final IRemoteClipboardManagerService clipboardManager = OSGIUtil
                    .getService(RACUIPlugin.getDefault(), IRemoteClipboardManagerService.class);

            clipboardManager.removeClipboardInstance(hostControl);

            // Skips disposing a control that SWT has already disposed, for example together with
            // its parent.
            if (!m_webHostControl.isDisposed()) {
                m_webHostControl.setMenu(null);

                m_webHostControl.dispose();
            }

            m_webHostControl = null;
            m_sessionProxy = null;
            // The proxies were built on the old control's host instance, so clearing them makes
            // the next use create them for the new control.
            m_searchProxy = null;
            m_selectionProxy = null;
        }
    }

    private void initiateSearch(final String searchCriteria) {
        // Runs a search: with no content it launches to a location with the criteria in its
        // fragment, using a different target id from doSearch; otherwise it sends the criteria
        // through the search proxy.
        final IHostControlInstance hostControlInstance = m_webHostControl.getHostInstanceData();

        if (hostControlInstance.getContentState() == HostContentState.NoContent) {
            // See if we have been given a location to navigate to or should generate one.
            final URI targetLoc = HostInterOpHelper
                    .getUriDefinitionForEmbeddedLocationViews(hostControlInstance, null);

            if (targetLoc != null) {
                final TargetConfig targetConfig = new TargetConfig("AWView", "Active Workspace View", targetLoc); //$NON-NLS-1$ //$NON-NLS-2$
                this.launchToSearch(hostControlInstance, targetConfig, "teamcenter.search.search", searchCriteria); //$NON-NLS-1$
            }
        } else {
            if (m_searchProxy == null) {
                m_searchProxy = new InitiateSearchProxy(hostControlInstance);
            }

            // If the proxy's target service is unavailable, the search is dropped without a
            // message.
            if (m_searchProxy.isTargetServiceAvailable()) {
                try {
                    final Gson gson = new Gson();
                    // Gson writes the criteria as a JSON string literal, so pump is sent as "pump"
                    // with the quotes, and embedded quotes are escaped.
                    final String jsonCriteria = gson.toJson(searchCriteria, new TypeToken<String>() {
                    }.getType());

                    m_searchProxy.triggerSearch(jsonCriteria);
                } catch (final Exception e) {
                    Logger.getLogger(ActiveWorkspaceView.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
    }

    /**
     * Launches the control to the target URI with a new fragment: the launch location, or else the
     * original fragment, followed by criteria and an empty filter when criteria are given. The new
     * target keeps the config's id and name.
     */
    private void launchToSearch(final ILaunchIntegration iLaunchIntegrationRef, final TargetConfig targetConfig,
            final String targetLaunchLoc, final String searchCompStr) {
        try {
            final URI targetBaseUri = targetConfig.getTarget();
            final StringBuilder sbLoc = new StringBuilder();

            // With no launch location the original fragment is kept; if that is also null, the
            // fragment starts empty.
            if ((targetLaunchLoc != null) && !targetLaunchLoc.isEmpty()) {
                sbLoc.append(targetLaunchLoc);
            } else {
                // No launch location given, so take it from the original target location.
                final String origFragment = targetBaseUri.getFragment();

                if (origFragment != null) {
                    sbLoc.append(origFragment);
                }
            }

            // The criteria are appended as given, with no encoding: location
            // "teamcenter.search.search" and criteria "pump" give
            // "teamcenter.search.search;searchCriteria=pump;filter=". Empty criteria leave only
            // the location.
            if ((searchCompStr != null) && !searchCompStr.isEmpty()) {
                sbLoc.append(";"); //$NON-NLS-1$
                sbLoc.append("searchCriteria"); //$NON-NLS-1$
                sbLoc.append("="); //$NON-NLS-1$
                sbLoc.append(searchCompStr);
                sbLoc.append(";"); //$NON-NLS-1$
                sbLoc.append("filter"); //$NON-NLS-1$
                sbLoc.append("="); //$NON-NLS-1$
            }

            final URI updateUri = HostInterOpHelper.updateURIFragment(targetBaseUri, sbLoc.toString());
            iLaunchIntegrationRef.launchToTarget(
                    new TargetConfig(targetConfig.getId(), targetConfig.getName(), updateUri));
        } catch (URISyntaxException e) {
            // A bad URI is logged and no launch happens.
            Logger.getLogger(HostInterOpHelper.class).error(e.getLocalizedMessage(), e);
        }
    }
}
