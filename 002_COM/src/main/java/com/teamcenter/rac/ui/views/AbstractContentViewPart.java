/*
 * Provides a base for content views that take their input from selections in other workbench parts
 * of a view network, show it under an optional form header and keep it current. Input arrives by
 * several routes: an initial-input job started from init, the claimed initial input or a pending
 * selection when the part becomes visible, workbench selections deferred to a UI job, margin
 * drops, and unlocking. The routes handled in this class end in setInputObjects, which records the
 * source view's IDs, primary ID and cycle index and fires an input-changed event. The
 * input-in-progress mutex of the view open service lets only one holder claim a view's initial
 * input at a time. Lock state lives in the view selection service, and the toolbar and pull-down
 * actions mirror it. Repository component events blank the view when an input is deleted and
 * refresh the header when an input's properties change.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.aif.ComponentTransfer;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.aifrcp.SelectionAndSource;
import com.teamcenter.rac.providers.PropertiesLoader;
import com.teamcenter.rac.common.IDataIntegrityEditing;
import com.teamcenter.rac.common.TCDnDHelper;
import com.teamcenter.rac.jobrules.SchedulingRuleAdapter;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.delegates.TCLabelProviderDelegateService;
import com.teamcenter.rac.services.IColorService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.provider.node.ComponentNode;
import com.teamcenter.rac.viewer.provider.node.WorkbenchPartDragSource;
import com.teamcenter.rac.vns.Activator;
import com.teamcenter.rac.vns.handler.AssociatePrimaryViewDynamicMenu;
import com.teamcenter.rac.vns.listeners.IViewNetworkLifeCycleListener;
import com.teamcenter.rac.vns.listeners.IViewNetworkPropertyChangeListener;
import com.teamcenter.rac.vns.model.IContentView;
import com.teamcenter.rac.vns.services.IViewCompositeService;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewOpenService;
import com.teamcenter.rac.vns.services.IViewPresentationService;
import com.teamcenter.rac.vns.services.IViewQueryService;
import com.teamcenter.rac.vns.services.IViewRelationService;
import com.teamcenter.rac.vns.services.IViewSelectionService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.AbstractGroupMarker;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.internal.forms.widgets.FormHeading;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.UIJob;

/**
 * The part is its own selection, part and lifecycle listener, so setSite registers this instance
 * on its page and cleanupListeners removes it again.
 */
public abstract class AbstractContentViewPart extends ViewPart implements ISelectionListener, ISaveablePart2, IPartListener2, IViewNetworkLifeCycleListener, IVNSViewPart, IDataIntegrityEditing
{
    /**
     * Reacts to repository component events on behalf of one view; getComponentEventListener
     * creates it and setupListeners registers it with the session.
     */
    private class IC_ComponentEventListener
            implements InterfaceAIFComponentEventListener
    {

        @Override
        public void processComponentEvents(AIFComponentEvent events[])
        {
            if(events != null && events.length > 0)
            {
                // Only events that pass shouldComponentEventBeProcessed are kept; by default that
                // is any event with a non-null component.
                ArrayList eventsToProcess = new ArrayList(0);
                for(int i = 0; i < events.length; i++)
                {
                    AIFComponentEvent event = events[i];
                    if(shouldComponentEventBeProcessed(event))
                        eventsToProcess.add(event);
                }

                if(!eventsToProcess.isEmpty())
                {
                    AIFComponentEvent sortedEvents[] = (AIFComponentEvent[])eventsToProcess.toArray(new AIFComponentEvent[eventsToProcess.size()]);
                    // Arrays.sort uses the events' natural ordering, so every event delivered here
                    // must be comparable with the others or the sort throws ClassCastException.
                    Arrays.sort(sortedEvents);
                    // Header refresh for property changes runs before delete handling, so the
                    // header may be updated just before the same view is blanked.
                    processSortedEvents(sortedEvents);
                    for(int i = 0; i < sortedEvents.length; i++)
                    {
                        AIFComponentEvent event = sortedEvents[i];
                        if(event instanceof AIFComponentDeleteEvent)
                        {
                            boolean blanked = false;
                            InterfaceAIFComponent component = event.getComponent();
                            // Current inputs are tried first. The loop must break on the first
                            // match because makeViewBlank clears this very list, and asking the
                            // iterator for another element after that would throw
                            // ConcurrentModificationException.
                            for(Object input : getInputObjects())
                            {
                                if(processObjectsForDeleteEvent(component, input))
                                {
                                    blanked = true;
                                    break;
                                }
                            }
                            if(!blanked)
                            {
                                // Original inputs are checked only when no current input matched;
                                // the empty-bodied while loop stops at the first match, which has
                                // already blanked the view.
                                Iterator iterator = getOriginalInputObjects().iterator();
                                while(iterator.hasNext() && !processObjectsForDeleteEvent(component, iterator.next()))
                                {
                                }
                            }
                        }
                    }

                    // With this debug flag set, logs the first input root of the active content
                    // view when that is a view other than the target, to show what it holds after
                    // the events.
                    if(m_debug_ListPostTcEventActiveViewState)
                    {
                        IViewPart currentViewPart = PlatformHelper.getCurrentViewPart();
                        if(currentViewPart != m_targetViewPart && (currentViewPart instanceof IContentView))
                        {
                            List inputRootObjects = ((IContentView)currentViewPart).getInputRootObjects();
                            if(!inputRootObjects.isEmpty())
                            {
                                Logger logger = Logger.getLogger(IC_ComponentEventListener.class);
                                logger.info((new StringBuilder("Input of active part is: ")).append(inputRootObjects.get(0)).toString());
                            }
                        }
                    }
                }
            }
        }

        /**
         * Decides whether a deleted component affects one input and, if so, blanks the target view
         * at once. The return value tells the caller to stop scanning.
         */
        private boolean processObjectsForDeleteEvent(Object deletedComponent, Object input)
        {
            boolean matched = deletedComponent == AdapterUtil.getAdapter(input, InterfaceAIFComponent.class);
            if(!matched)
            {
                TCComponentBOMLine bomLine = AdapterUtil.getAdapter(input, TCComponentBOMLine.class);
                // A BOM-line input also matches when its cached window is missing or is the
                // deleted component; for example, deleting the window that holds the line blanks
                // the view although the line itself was not deleted.
                if(bomLine != null && (bomLine.getCachedWindow() == null || deletedComponent == bomLine.getCachedWindow()))
                    matched = true;
            }
            if(matched)
                makeViewBlank(m_targetViewPart, null, true);
            return matched;
        }

        /**
         * The view that gets blanked; it is also passed to makeViewBlank as the source part.
         */
        private IViewPart m_targetViewPart;

        public IC_ComponentEventListener(IViewPart targetViewPart)
        {
            m_targetViewPart = targetViewPart;
        }
    }

    /**
     * Background job started from init(IViewSite) that claims the view's initial input, loads its
     * properties off the UI thread, and then installs it on the UI thread. The done listener
     * attached in init releases the mutex, so the job itself never releases it.
     */
    private class IC_GetInitialInputJob extends Job
    {

        @Override
        protected IStatus run(IProgressMonitor monitor)
        {
            // The work is skipped when the adapted content view already has content; a view that
            // does not adapt (contentView null) always takes this branch.
            final IContentView contentView = m_vnsSupport.getViewDefinitionService().adaptToContentView(m_targetViewPart);
            if(contentView == null || contentView.isEmpty())
            {
                // -1 is IProgressMonitor.UNKNOWN, giving an indeterminate progress task.
                monitor.beginTask(Messages.getString("getInitialInput.MESSAGE"), -1);
                // The claim needs the mutex holder obtained in init; the result may be null when
                // nothing was recorded for this view.
                final SelectionAndSource initialSelectionAndSource = getInitialInput(m_localMemento, m_mutexHolder);
                // Properties load here, in the worker thread, so the UI-thread step below only
                // installs objects.
                assurePropertiesLoaded(initialSelectionAndSource);
                monitor.beginTask(Messages.getString("setInitialInput.MESSAGE"), -1);
                // Installing input touches widgets, so it is posted to the UI thread.
                SWTUIUtilities.asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        // Both checks repeat after the thread hop, because the view may have
                        // closed, or another route may have filled it, while the job ran.
                        if(isDisposed())
                            return;
                        if(contentView != null && !contentView.isEmpty())
                            return;
                        IOperationService operationService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class);
                        operationService.setStatus(Messages.getString("getInitialInput.MESSAGE"));
                        boolean finished = false;
                        // Precedence: a non-empty recent selection wins only when no initial input
                        // was claimed and isUseRecentSelectionOnInit is true; next comes a
                        // non-empty initial input; an empty initial input blanks the view with its
                        // source part; no input at all blanks it with no part.
                        if(initialSelectionAndSource == null && isUseRecentSelectionOnInit())
                        {
                            SelectionAndSource recentSelection = m_vnsSupport.getRecentSelection(false);
                            if(recentSelection != null && !recentSelection.isEmpty())
                            {
                                // A view that adapts to a content view is filled through that
                                // model; otherwise processSetOriginalInput of this class sets the
                                // inputs directly.
                                if(contentView != null)
                                    contentView.setInputRootObjects(recentSelection.getSourcePart(), recentSelection.getSelectedObjects());
                                else
                                    processSetOriginalInput(recentSelection.getSourcePart(), recentSelection.getSelectedObjects());
                                finished = true;
                            }
                        }
                        if(!finished)
                            if(initialSelectionAndSource != null)
                            {
                                if(!initialSelectionAndSource.isEmpty())
                                {
                                    if(contentView != null)
                                        contentView.setInputRootObjects(initialSelectionAndSource.getSourcePart(), initialSelectionAndSource.getSelectedObjects());
                                    else
                                        processSetOriginalInput(initialSelectionAndSource.getSourcePart(), initialSelectionAndSource.getSelectedObjects());
                                } else
                                    makeViewBlank(initialSelectionAndSource.getSourcePart(), null, true);
                            } else
                                makeViewBlank(null, null, true);
                    }
                });
                monitor.done();
            }
            return Status.OK_STATUS;
        }

        /**
         * Memento given to init(IViewSite, IMemento), handed on to getInitialInput.
         */
        private IMemento m_localMemento;
        /**
         * Token from claimInputInProgressMutex; getInitialInput passes it on when claiming the
         * initial input.
         */
        private Object m_mutexHolder;
        private IViewPart m_targetViewPart;

        public IC_GetInitialInputJob(IMemento localMemento, IViewPart targetViewPart, Object mutexHolder)
        {
            super(Messages.getString("getInitialInput.MESSAGE"));
            m_localMemento = localMemento;
            m_targetViewPart = targetViewPart;
            m_mutexHolder = mutexHolder;
        }
    }

    /**
     * Drop target on the view's outer composite that accepts ComponentTransfer data and turns the
     * first dropped object into the view's single input root, first re-associating the view when
     * the drag came from a primary view.
     */
    private class IC_MarginDropTargetListener
            implements DropTargetListener
    {

        @Override
        public void dragEnter(DropTargetEvent event)
        {
            // m_debug_ListDndActivityLevel starts at 0, so these log lines appear only when a
            // positive level has been set.
            if(m_debug_ListDndActivityLevel > 0)
            {
                Logger logger = Logger.getLogger(m_thisClass);
                logger.info((new StringBuilder("We are here: ")).append(event).toString());
            }
            if(event.data instanceof List)
            {
                ((List)event.data).size();
            }
        }

        @Override
        public void dragLeave(DropTargetEvent event)
        {
        }

        @Override
        public void dragOperationChanged(DropTargetEvent event)
        {
            if(m_debug_ListDndActivityLevel > 0)
            {
                Logger logger = Logger.getLogger(m_thisClass);
                logger.info((new StringBuilder("We are here: ")).append(event).toString());
            }
        }

        @Override
        public void dragOver(DropTargetEvent event)
        {
            if(m_debug_ListDndActivityLevel > 0)
            {
                Logger logger = Logger.getLogger(m_thisClass);
                logger.info((new StringBuilder("We are here: ")).append(event).toString());
            }
            if(event.data instanceof List)
            {
                ((List)event.data).size();
            }
            // 1 is DND.FEEDBACK_SELECT, showing selection feedback while the drag hovers.
            event.feedback = 1;
        }

        @Override
        public void drop(DropTargetEvent event)
        {
            boolean isPrimary;
            if(m_debug_ListDndActivityLevel > 0)
            {
                Logger logger = Logger.getLogger(m_thisClass);
                logger.info((new StringBuilder("We are here: ")).append(event).toString());
            }
            // Only a non-empty List payload is handled; anything else is ignored without feedback.
            if(!(event.data instanceof List))
                return;
            List data = (List)event.data;
            if(data.isEmpty())
                return;
            IViewDefinitionService viewDefinitionService = m_vnsSupport.getViewDefinitionService();
            IViewPresentationService viewPresentationService = m_vnsSupport.getViewPresentationService();
            IViewQueryService viewQueryService = m_vnsSupport.getViewQueryService();
            IViewRelationService viewRelationService = m_vnsSupport.getViewRelationService();
            IViewCompositeService viewCompositeService = m_vnsSupport.getViewCompositeService();
            // Only the first dropped object is used; the rest of a multi-object drop is discarded.
            Object dropped = data.get(0);
            isPrimary = false;
            IViewPart sourceViewPart = null;
            // Adapter of the raw dropped object; the branches below may replace it depending on
            // where the drag started.
            TCComponent component = AdapterUtil.getAdapter(dropped, TCComponent.class, true);
            // A drag from a workbench part carries its source part and node, so the source view is
            // known exactly and the node supplies the component.
            if(dropped instanceof WorkbenchPartDragSource)
            {
                WorkbenchPartDragSource dragSource = (WorkbenchPartDragSource)dropped;
                ComponentNode sourceNode = dragSource.getSourceNode();
                IWorkbenchPart sourcePart = dragSource.getSourcePart();
                if(sourcePart instanceof IViewPart)
                {
                    sourceViewPart = (IViewPart)sourcePart;
                    isPrimary = viewDefinitionService.isPrimaryView(sourceViewPart);
                    component = AdapterUtil.getAdapter(sourceNode, TCComponent.class, true);
                }
            } else
            {
                // For any other payload the active part of the active page is taken to be where
                // the drag began.
                IWorkbenchPart activePart = RacViewsPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart();
                if(activePart instanceof IViewPart)
                {
                    sourceViewPart = (IViewPart)activePart;
                    isPrimary = viewDefinitionService.isPrimaryView(sourceViewPart);
                    component = AdapterUtil.getAdapter(dropped, TCComponent.class, true);
                }
            }
            if(component != null)
            {
                // Only a drag from a primary view with a known primary ID changes the target's
                // associations; other drops just set the input.
                if(isPrimary)
                {
                    String primaryID = viewQueryService.getPrimaryID(sourceViewPart);
                    if(primaryID != null)
                    {
                        String contributionName = "PlaceHolder";
                        // A secondary target is re-associated to the dragged primary and takes its
                        // cycle index, so both report the same cycle.
                        if(viewDefinitionService.isSecondaryView(m_targetViewPart))
                        {
                            viewRelationService.setPrimaryUpID(m_targetViewPart, primaryID);
                            viewPresentationService.setCycleIndex(m_targetViewPart, viewPresentationService.getCycleIndex(sourceViewPart));
                        }
                        // A composite target drops all its primary contributions and gets exactly
                        // one, for the dragged primary.
                        if(viewDefinitionService.isCompositeView(m_targetViewPart))
                        {
                            viewCompositeService.removeAllPrimaryContributions(m_targetViewPart);
                            viewCompositeService.addPrimaryContribution(m_targetViewPart, primaryID, contributionName);
                        }
                    }
                }
                // Runs for every resolved component. When the active part was not a view,
                // sourceViewPart is null and setInputObjects clears the recorded source.
                setInputRootObject(sourceViewPart, component);
            }
        }

        @Override
        public void dropAccept(DropTargetEvent event)
        {
            if(m_debug_ListDndActivityLevel > 0)
            {
                Logger logger = Logger.getLogger(m_thisClass);
                logger.info((new StringBuilder("We are here: ")).append(event).toString());
            }
        }

        private int m_debug_ListDndActivityLevel;
        private IViewPart m_targetViewPart;

        public IC_MarginDropTargetListener(IViewPart targetViewPart)
        {
            m_debug_ListDndActivityLevel = 0;
            m_targetViewPart = targetViewPart;
        }
    }

    /**
     * Single toolbar or pull-down toggle for the selection lock. Its checked flag lives in
     * m_isChecked, and alignStateOfActionsUsedForSelectionLock rewrites its checked state, label,
     * tip and icon from the view selection service.
     */
    private final class IC_SelectionLockEnabledToggleAction extends Action
    {

        @Override
        public boolean isChecked()
        {
            return m_isChecked;
        }

        @Override
        public void run()
        {
            // Order matters: flip the local flag, store the new lock state in the service, realign
            // all lock widgets from the service, and only after an unlock catch up on the
            // selection that was ignored while locked.
            setChecked(!isChecked());
            m_vnsSupport.getViewSelectionService().setSelectionLockEnabled(m_targetViewPart, isChecked());
            alignStateOfWidgetsUsedForSelectionLock();
            if(!isChecked())
                processJustUnlockedCondition();
        }

        @Override
        public void setChecked(boolean checked)
        {
            // Keeps its own flag rather than Action's and fires the "checked" property change so
            // the tool item or menu item redraws; the old value fired is the opposite of the new
            // one.
            m_isChecked = checked;
            if(checked)
                firePropertyChange("checked", Boolean.FALSE, Boolean.TRUE);
            else
                firePropertyChange("checked", Boolean.TRUE, Boolean.FALSE);
        }

        private boolean m_isChecked;
        private final IViewPart m_targetViewPart;


        private IC_SelectionLockEnabledToggleAction(IViewPart targetViewPart)
        {
            super(Messages.getString("lockUnlockView.TIP"), 1);
            m_isChecked = false;
            m_targetViewPart = targetViewPart;
        }

    }

    /**
     * Push action that runs processSetScope; its enablement is driven by
     * alignEnablementOfActionsUsedForSetScope.
     */
    private final class IC_SetScopeEnabledButtonAction extends Action
    {

        @Override
        public void run()
        {
            processSetScope();
        }


        private IC_SetScopeEnabledButtonAction()
        {
            super(Messages.getString("setViewScope.TIP"), 1);
            setImageDescriptor(RacViewsPlugin.getDefault().getImageDescriptor("icons/set_viewscope_16.png"));
        }

    }

    /**
     * Optional veto from getSelectionValidator. processSelection asks it before handling a single
     * selected object, and with null before handling an empty selection when null selections are
     * processed.
     */
    public static interface SelectionValidator
    {

        public abstract boolean shouldProcessSelection(Object obj);
    }


    /**
     * Sets each behaviour flag to its default before any workbench callback. Subclasses change the
     * flags before the callbacks that read them; for example the UI-support flags matter only
     * until createPartControl fills the action bars.
     */
    protected AbstractContentViewPart()
    {
        m_debug_ListActivityLevel = 0;
        m_debug_ListPostTcEventActiveViewState = false;
        m_showHeader = true;
        m_initialSelectionLockEnabled = false;
        m_initialSelectionLockOverridden = false;
        m_widgetsEnabledForSelectionLock = true;
        m_useInitialInputJobEnabled = true;
        m_useRecentSelectionOnInit = true;
        m_uiSupportsAssociate = false;
        m_uiEnabledForAssociate = true;
        m_uiSupportsAssociateInToolBar = true;
        m_uiSupportsAssociateInPullDown = true;
        m_uiSupportsViewLocking = false;
        m_uiSupportsViewLockingInToolBar = true;
        m_uiSupportsViewLockingInPullDown = true;
        m_uiSupportsSetScope = false;
        m_uiSupportsSetScopeInToolBar = true;
        m_uiSupportsSetScopeInPullDown = true;
        m_widgetsEnabledForSetScope = true;
        m_processNullSelectionsEnabled = false;
        m_processSelectionOutsideNetworkEnabled = false;
        m_processSelectionFromSiblingViewEnabled = false;
        m_processSelectionWhenLockedEnabled = false;
        m_debug_SelectionLock_OneButtonEnabled = true;
        m_dndSupportEnabled = true;
        m_marginDropSupportEnabled = true;
        m_componentEventListeningEnabled = true;
        m_ignoreSelectionFromPartsNotInActivePage = true;
        m_earlyRejectForSetScopeEnabled = false;
        m_putCycleColorAsTitleImageBG = false;
        // -1 means no cycle index is known for the input's source.
        m_inputRootSourceCycleIndex = -1;
        m_viewInputs = new ArrayList<>();
        m_viewOriginalInputs = new ArrayList<>();
        m_multiSelectionSupported = true;
        m_thisClass = AbstractContentViewPart.class;
        m_useScrolledForm = true;
        m_oneJobPerViewInstanceRule = new SchedulingRuleAdapter();
        m_updateCompositeToolTipEnabled = true;
        m_promptUserToSave = true;
        // Created with this part so services are reachable from init onwards.
        m_vnsSupport = new VNSSupport(this);
        // Boolean.getBoolean is true only when the system property is set to "true" in any letter
        // case.
        m_debug_ListSelectionActivity = Boolean.getBoolean("ui.viewsListSelectionActivity");
    }

    /**
     * Adds drag and drop only when enabled. createPartControl sets the flag from TCDnDHelper just
     * before calling this, so a value set earlier by a subclass is replaced there.
     */
    protected void addDnDSupport()
    {
        if(isDnDSupportEnabled())
        {
            addDragSupport();
            addDropSupport();
        }
    }

    /**
     * Empty hook, called by addDnDSupport when drag and drop is enabled.
     */
    protected void addDragSupport()
    {
    }

    /**
     * Empty hook, called by addDnDSupport right after addDragSupport.
     */
    protected void addDropSupport()
    {
    }

    /**
     * Attaches the margin drop listener to m_outterComposite, so it must run after
     * createPartControl has stored that composite.
     */
    protected void addMarginDropSupport()
    {
        if(isMarginDropSupportEnabled())
        {
            // Bit mask of the SWT drop operations this target accepts.
            int operations = 19;
            Transfer transfers[] = {
                ComponentTransfer.getInstance()
            };
            IC_MarginDropTargetListener listener = new IC_MarginDropTargetListener(this);
            DropTarget target = new DropTarget(m_outterComposite, operations);
            target.setTransfer(transfers);
            target.addDropListener(listener);
        }
    }

    /**
     * Wraps a dynamic associate contribution in a submenu and keeps the contribution in a field so
     * setUIEnabledForAssociate can change its enablement later; isDynamic is forced true for this
     * pull-down copy only.
     */
    protected void addUIAssociateToPullDown(IMenuManager manager)
    {
        m_contributionUsedForPullDownAssociate = new AssociatePrimaryViewDynamicMenu() {
            @Override
            public boolean isDynamic() {
                return true;
            }
        };

        m_contributionUsedForPullDownAssociate.setEnabled(isUIEnabledForAssociate());
        MenuManager associateMenu;
        (associateMenu = new MenuManager(Messages.getString("AssociatePrimaryView.TITLE"), m_contributionUsedForPullDownAssociate.getMenuIconImageDescriptor(), null)).add(m_contributionUsedForPullDownAssociate);
        manager.add(associateMenu);
        // Forces the pull-down to rebuild now that items were added.
        manager.update(true);
    }

    /**
     * The contribution is kept for setUIEnabledForAssociate and starts with the current associate
     * enablement.
     */
    protected void addUIAssociateToToolbar(IToolBarManager manager)
    {
        m_contributionUsedForToolbarAssociate = new AssociatePrimaryViewDynamicMenu();
        m_contributionUsedForToolbarAssociate.setEnabled(isUIEnabledForAssociate());
        manager.add(m_contributionUsedForToolbarAssociate);
    }

    /**
     * The action is stored in an array so alignEnablementOfActionsUsedForSetScope can reach it;
     * alignment runs before adding, so it appears with the current m_widgetsEnabledForSetScope
     * state.
     */
    protected void addUISetScopeToPullDown(IMenuManager manager)
    {
        IC_SetScopeEnabledButtonAction setScopeAction;
        setScopeAction = new IC_SetScopeEnabledButtonAction();
        m_actionsUsedForPullDownSetScope = (new IAction[] {
            setScopeAction
        });
        alignEnablementOfActionsUsedForSetScope();
        manager.add(setScopeAction);
        manager.update(true);
    }

    protected void addUISetScopeToToolbar(IToolBarManager manager)
    {
        IC_SetScopeEnabledButtonAction setScopeAction;
        setScopeAction = new IC_SetScopeEnabledButtonAction();
        m_actionsUsedForToolbarSetScope = (new IAction[] {
            setScopeAction
        });
        alignEnablementOfActionsUsedForSetScope();
        manager.add(setScopeAction);
    }

    /**
     * The toggle is stored before alignment, so it is added with the service's current lock state
     * and the current m_widgetsEnabledForSelectionLock enablement.
     */
    protected void addUIViewLockingToPullDown(IMenuManager manager)
    {
        IC_SelectionLockEnabledToggleAction lockAction;
        lockAction = new IC_SelectionLockEnabledToggleAction(this);
        m_actionsUsedForPullDownSelectionLock = (new IAction[] {
            lockAction
        });
        alignStateOfWidgetsUsedForSelectionLock();
        alignEnablementOfActionsUsedForSelectionLock();
        manager.add(lockAction);
        manager.update(true);
    }

    /**
     * With the one-button flag (true by default) a single toggle is added. Otherwise a lock and an
     * unlock radio action are added, and their order in the array, lock first, is what
     * alignStateOfActionsUsedForSelectionLock relies on.
     */
    protected void addUIViewLockingToToolbar(IToolBarManager manager)
    {
        if(m_debug_SelectionLock_OneButtonEnabled)
        {
            IC_SelectionLockEnabledToggleAction lockAction;
            lockAction = new IC_SelectionLockEnabledToggleAction(this);
            m_actionsUsedForToolbarSelectionLock = (new IAction[] {
                lockAction
            });
            alignStateOfWidgetsUsedForSelectionLock();
            alignEnablementOfActionsUsedForSelectionLock();
            manager.add(lockAction);
            return;
        }
        // Inside the anonymous actions "this" is the action, so the view is captured here.
        final IViewPart thisViewPart = this;
        // Radio actions run when selected and when deselected,
        // so each acts only while checked.
        Action lockViewAction = new Action(null, IAction.AS_RADIO_BUTTON) {
            @Override
            public void run()
            {
                if(isChecked())
                    m_vnsSupport.getViewSelectionService().setSelectionLockEnabled(thisViewPart, true);
            }

        };
        lockViewAction.setToolTipText(Messages.getString("lockView.TIP"));
        lockViewAction.setImageDescriptor(RacViewsPlugin.getDefault().getImageDescriptor("icons/lock_view_16.png"));
        Action unlockViewAction = new Action(null, IAction.AS_RADIO_BUTTON)
        {


            @Override
            public void run()
            {
                if(isChecked())
                {
                    // Unlocking also runs processJustUnlockedCondition to show the selection
                    // missed while locked.
                    m_vnsSupport.getViewSelectionService().setSelectionLockEnabled(thisViewPart, false);
                    processJustUnlockedCondition();
                }
            }


        };
        unlockViewAction.setToolTipText(Messages.getString("unlockView.TIP"));
        unlockViewAction.setImageDescriptor(RacViewsPlugin.getDefault().getImageDescriptor("icons/unlock_view_16.png"));
        m_actionsUsedForToolbarSelectionLock = (new IAction[] {
            lockViewAction, unlockViewAction
        });
        alignStateOfWidgetsUsedForSelectionLock();
        alignEnablementOfActionsUsedForSelectionLock();
        manager.add(lockViewAction);
        manager.add(unlockViewAction);
    }

    /**
     * Brings each action to the given enablement, touching only those that differ; a null array,
     * meaning that UI was never created, is skipped.
     */
    private void alignEnablementOfActions(IContributionManager manager, IAction actions[], boolean enabled)
    {
        if(actions != null)
        {
            for(int i = 0; i < actions.length; i++)
            {
                IAction action = actions[i];
                if(action.isEnabled() != enabled)
                {
                    action.setEnabled(enabled);
                    manager.isDirty();
                }
            }
        }
    }

    /**
     * Applies m_widgetsEnabledForSelectionLock to both the toolbar and pull-down lock actions.
     */
    private void alignEnablementOfActionsUsedForSelectionLock()
    {
        IActionBars actionBars = getViewSite().getActionBars();
        alignEnablementOfActions(actionBars.getToolBarManager(), m_actionsUsedForToolbarSelectionLock, m_widgetsEnabledForSelectionLock);
        alignEnablementOfActions(actionBars.getMenuManager(), m_actionsUsedForPullDownSelectionLock, m_widgetsEnabledForSelectionLock);
    }

    private void alignEnablementOfActionsUsedForSetScope()
    {
        IActionBars actionBars = getViewSite().getActionBars();
        alignEnablementOfActions(actionBars.getToolBarManager(), m_actionsUsedForToolbarSetScope, m_widgetsEnabledForSetScope);
        alignEnablementOfActions(actionBars.getMenuManager(), m_actionsUsedForPullDownSetScope, m_widgetsEnabledForSetScope);
    }

    /**
     * Mirrors the service's lock state into whichever lock actions exist; does nothing before any
     * lock UI is created or when the service is missing.
     */
    @Override
    public void alignStateOfWidgetsUsedForSelectionLock()
    {
        if(m_actionsUsedForToolbarSelectionLock != null || m_actionsUsedForPullDownSelectionLock != null)
        {
            IViewSelectionService viewSelectionService = m_vnsSupport.getViewSelectionService();
            if(viewSelectionService != null)
            {
                IActionBars actionBars = getViewSite().getActionBars();
                alignStateOfActionsUsedForSelectionLock(actionBars.getToolBarManager(), viewSelectionService, m_actionsUsedForToolbarSelectionLock);
                alignStateOfActionsUsedForSelectionLock(actionBars.getMenuManager(), viewSelectionService, m_actionsUsedForPullDownSelectionLock);
            }
        }
    }

    private void alignStateOfActionsUsedForSelectionLock(IContributionManager manager, IViewSelectionService viewSelectionService, IAction actions[])
    {
        // The service holds the lock state; the actions only reflect it, so the state is read on
        // each call.
        boolean locked = viewSelectionService.isSelectionLockEnabled(this);
        if(actions != null)
        {
            // The single toggle shows the current state in its icon and the opposite command in
            // its text: when locked the icon is the lock and text and tip say unlock.
            if(actions.length == 1)
            {
                IAction action = actions[0];
                if(locked)
                {
                    String text = Messages.getString("unlockView.TIP");
                    action.setChecked(true);
                    action.setText(text);
                    action.setToolTipText(text);
                    action.setImageDescriptor(RacViewsPlugin.getDefault().getImageDescriptor("icons/lock_view_16.png"));
                } else
                {
                    String text = Messages.getString("lockView.TIP");
                    action.setChecked(false);
                    action.setText(text);
                    action.setToolTipText(text);
                    action.setImageDescriptor(RacViewsPlugin.getDefault().getImageDescriptor("icons/unlock_view_16.png"));
                }
            } else
            if(actions.length == 2)
            {
                // Two actions are the radio pair from addUIViewLockingToToolbar, so exactly one is
                // checked; arrays of other lengths are left as they are.
                IAction lockAction = actions[0];
                IAction unlockAction = actions[1];
                lockAction.setChecked(locked);
                unlockAction.setChecked(!locked);
            }
        }
    }

    /**
     * This base class ignores these network lifecycle notifications; viewClosing is the one it
     * handles.
     */
    @Override
    public void closedNetworkView(IViewReference reference)
    {
    }

    @Override
    public void closingNetworkView(IViewReference reference)
    {
    }

    @Override
    public void openedNetworkView(IViewReference reference)
    {
    }

    /**
     * Undoes setSite and setupListeners; partClosed calls it when this view itself closes. The
     * session listener is removed only under the conditions it was added, and nulled so the
     * session deregistration happens at most once.
     */
    protected void cleanupListeners()
    {
        IWorkbenchPage page;
        (page = getSite().getPage()).removePartListener(this);
        page.removeSelectionListener(this);
        if(getTCSession() != null && isComponentEventListeningEnabled() && m_componentEventListener != null)
        {
            getTCSession().removeAIFComponentEventListener(m_componentEventListener);
            m_componentEventListener = null;
        }
    }

    /**
     * Hook called from dispose only when checkLicense recorded an available license.
     */
    protected void clearLicense()
    {
    }

    /**
     * Builds the view in a fixed order: license check, network property listener, optional form
     * whose body becomes the content parent, primary-view setup, component listener, subclass
     * content, header controls, context menu, drag and drop, action bars, the postCreateContent
     * hook and lifecycle support. A missing license leaves only the notice and skips everything
     * else.
     */
    @Override
    public void createPartControl(Composite composite)
    {
        if(!checkLicense(composite))
        {
            return;
        } else
        {
            IViewSite viewSite = getViewSite();
            // Carries this view's primary and secondary IDs; getAdapter returns it for
            // IViewNetworkPropertyChangeListener requests.
            m_viewNetworkPropertyChangeListener = new ViewNetworkPropertyChangeListener(viewSite.getId(), viewSite.getSecondaryId(), this);
            m_outterComposite = composite;
            Composite contentParent = m_outterComposite;
            // With a header, subclass content goes into the form body instead of the raw
            // composite.
            if(isShowHeader())
                contentParent = initializeForm(contentParent);
            m_vnsSupport.assurePrimaryViewSetup();
            setupListeners();
            createContent(contentParent);
            // Works only on the form made by initializeForm; it does nothing when the header is
            // hidden.
            createHeader();
            hookContextMenu();
            setDnDSupportEnabled(TCDnDHelper.isDragDropEnabled());
            addDnDSupport();
            addMarginDropSupport();
            // Action bars are filled after content, using the UI-support flags as they stand at
            // this point.
            fillViewActionBars(getViewSite().getActionBars());
            postCreateContent();
            m_vnsSupport.getViewLifeCycleService().establishViewLifeCycleSupport(this);
            if(m_debug_ListActivityLevel > 0)
            {
                Logger logger = Logger.getLogger(m_thisClass);
                logger.info((new StringBuilder("Created       : ")).append(this).toString());
            }
            return;
        }
    }

    protected abstract void createContent(Composite composite);

    /**
     * Creates a plain form with a decorated heading from the shared toolkit.
     */
    protected Form createForm(Composite composite)
    {
        FormToolkit toolkit;
        Form form = (toolkit = getToolkit()).createForm(composite);
        toolkit.decorateFormHeading(form);
        return form;
    }

    /**
     * Hook for a control placed in the form head; null adds none.
     */
    protected Control createHeadControl(Composite composite)
    {
        return null;
    }

    /**
     * Places the subclass head control, if any live one is returned, as the head client, then lets
     * the subclass fill the head's menu and toolbar.
     */
    protected void createHeader()
    {
        Form form = getForm();
        if(isShowHeader() && form != null)
        {
            Composite head = form.getHead();
            Control control = createHeadControl(head);
            if(control != null && !control.isDisposed())
            {
                form.setHeadClient(control);
                head.update();
            }
            fillHeaderPullDown(form);
            fillHeaderToolBar(form);
        }
    }

    /**
     * Releases what this class owns: the form toolkit, the license (only if one was recorded) and
     * the cycle-colour title image, before the workbench part disposes.
     */
    @Override
    public void dispose()
    {
        if(m_debug_ListActivityLevel > 0)
        {
            Logger logger = Logger.getLogger(m_thisClass);
            logger.info((new StringBuilder("Disposed      : ")).append(this).toString());
        }
        if(m_toolkit != null)
            m_toolkit.dispose();
        if(m_license_available)
            clearLicense();
        m_license_available = false;
        if(m_image_CycleColorTitleImage != null)
            m_image_CycleColorTitleImage.dispose();
        super.dispose();
    }

    @Override
    public void doSave(IProgressMonitor monitor)
    {
    }

    @Override
    public void doSaveAs()
    {
    }

    /**
     * Each filter delegates to VNSSupport, which decides what counts as an associate, scope or
     * selected object for this view.
     */
    public List<Object> filterAssociateObjects(IWorkbenchPart part, List<Object> list)
    {
        return m_vnsSupport.filterAssociateObjects(part, list);
    }

    public List<Object> filterScopeObjects(IWorkbenchPart part, List<Object> list)
    {
        return m_vnsSupport.filterScopeObjects(part, list);
    }

    public List<Object> filterSelectedObjects(IWorkbenchPart part, List<Object> list)
    {
        return m_vnsSupport.filterSelectedObjects(part, list);
    }

    /**
     * Posts to the UI thread so any thread may call it, then fires 1 (IWorkbenchPart.PROP_TITLE)
     * and 257 (ISaveablePart.PROP_DIRTY) so title and dirty marker both refresh.
     */
    public final void fireDirtyProperty()
    {
        SWTUIUtilities.asyncExec(new Runnable() {
            @Override
            public void run()
            {
                firePropertyChange(1);
                firePropertyChange(257);
            }
        });
    }

    /**
     * Exposes the network property listener created in createPartControl; it is null before that
     * runs.
     */
    @Override
    public Object getAdapter(Class adapter)
    {
        if(IViewNetworkPropertyChangeListener.class.isAssignableFrom(adapter))
            return m_viewNetworkPropertyChangeListener;
        return super.getAdapter(adapter);
    }

    public Form getForm()
    {
        return m_form;
    }

    public ScrolledForm getScrolledForm()
    {
        return m_scrolledForm;
    }

    /**
     * Prefers the active perspective's session and falls back to looking one up by the TCSession
     * class name. Any exception is logged and yields null, so callers must allow for a null
     * session.
     */
    public TCSession getTCSession()
    {
        AbstractAIFSession session = null;
        try
        {
            ISessionService sessionService = RacViewsPlugin.getDefault().getSessionService();
            session = sessionService.getActivePerspectiveSession();
            if(!(session instanceof TCSession))
                session = sessionService.getSession(TCSession.class.getName());
        }
        catch(Exception e)
        {
            Logger logger = Logger.getLogger(m_thisClass);
            logger.error(e.getLocalizedMessage(), e);
        }
        if(session instanceof TCSession)
            return (TCSession)session;
        return null;
    }

    /**
     * The image as stored by the workbench part, ignoring any cycle-colour image.
     */
    @Override
    public Image getOriginalTitleImage()
    {
        return super.getTitleImage();
    }

    /**
     * A live cycle-colour image takes precedence over the stored image; a disposed one is ignored.
     */
    @Override
    public Image getTitleImage()
    {
        if(m_image_CycleColorTitleImage != null && !m_image_CycleColorTitleImage.isDisposed())
            return m_image_CycleColorTitleImage;
        return getOriginalTitleImage();
    }

    /**
     * Created lazily on first use and reused; the colour service's toolkit is preferred, with a
     * plain FormToolkit for the same display as fallback. dispose releases it.
     */
    public FormToolkit getToolkit()
    {
        if(m_toolkit == null)
        {
            Display display = getSite().getShell().getDisplay();
            RacViewsPlugin plugin = RacViewsPlugin.getDefault();
            if(plugin != null)
            {
                IColorService colorService = OSGIUtil.getService(plugin, IColorService.class);
                if(colorService != null)
                    m_toolkit = colorService.getFormToolkit(display);
            }
            if(m_toolkit == null)
                m_toolkit = new FormToolkit(display);
        }
        return m_toolkit;
    }

    public Set<String> getViewIDsForValidAssociations()
    {
        return m_vnsSupport.getViewDefinitionService().getViewIDsForValidAssociations(this);
    }

    public VNSSupport getVNSSupport()
    {
        return m_vnsSupport;
    }

    /**
     * Rule set on each "Load Input" job in selectionChanged; a subclass returning null schedules
     * those jobs without a rule.
     */
    protected ISchedulingRule getInputSchedulingRule()
    {
        return m_oneJobPerViewInstanceRule;
    }

    /**
     * Builds a scrolled form whose inner form gets a decorated heading.
     */
    protected ScrolledForm createScrolledForm(Composite composite)
    {
        FormToolkit toolkit;
        if((toolkit = getToolkit()) != null)
        {
            ScrolledForm scrolledForm = toolkit.createScrolledForm(composite);
            toolkit.decorateFormHeading(scrolledForm.getForm());
            return scrolledForm;
        } else
        {
            return null;
        }
    }

    /**
     * Builds a title image framed in the view's cycle colour, only when
     * m_putCycleColorAsTitleImageBG is set and the presentation service supplies a colour;
     * otherwise the field stays null. The image is two pixels wider and taller than the original
     * title image, and a missing original counts as 16x16, giving 18x18.
     */
    private void createCycleColorTitleImage()
    {
        // Cleared without disposing; partHidden calls this only when the previous image is null or
        // already disposed.
        m_image_CycleColorTitleImage = null;
        if(m_putCycleColorAsTitleImageBG)
        {
            Color cycleIndexColor = m_vnsSupport.getViewPresentationService().getCycleIndexColor(this);
            if(cycleIndexColor != null)
            {
                Image originalTitleImage = getOriginalTitleImage();
                Rectangle bounds;
                if(originalTitleImage != null)
                    bounds = originalTitleImage.getBounds();
                else
                    bounds = new Rectangle(0, 0, 16, 16);
                Rectangle imageBounds = new Rectangle(bounds.x, bounds.y, bounds.width + 2, bounds.height + 2);
                ImageData originalData = null;
                if(originalTitleImage != null)
                {
                    originalData = originalTitleImage.getImageData();
                    // When an original exists the new image copies its depth and palette, and the
                    // palette's white pixel is marked transparent, so the white left outside the
                    // rounded corners shows through.
                    ImageData imageData = new ImageData(imageBounds.width, imageBounds.height, originalData.depth, originalData.palette);
                    imageData.transparentPixel = originalData.palette.getPixel(IVNSViewPart.RGB_OF_WHITE);
                    m_image_CycleColorTitleImage = new Image(Display.getCurrent(), imageData);
                } else
                {
                    m_image_CycleColorTitleImage = new Image(Display.getCurrent(), imageBounds.width, imageBounds.height);
                }
                GC gc = new GC(m_image_CycleColorTitleImage);
                // System colour 1 is SWT.COLOR_WHITE; the whole rectangle is filled white before
                // the rounded cycle-colour shape covers it.
                gc.setBackground(Display.getCurrent().getSystemColor(1));
                gc.fillRectangle(imageBounds);
                gc.setBackground(cycleIndexColor);
                // Corner arcs of 6 pixels leave white in the four corners.
                gc.fillRoundRectangle(imageBounds.x, imageBounds.y, imageBounds.width, imageBounds.height, 6, 6);
                if(originalTitleImage != null)
                {
                    // An offset of 1,1 centres the original inside the frame that is 2 pixels
                    // larger.
                    int offsetX = 1;
                    int offsetY = 1;
                    gc.drawImage(originalTitleImage, offsetX, offsetY);
                    drawGlowAroundImage(gc, imageBounds, originalData, offsetX, offsetY);
                }
                // The GC holds an operating-system resource and is released as soon as drawing
                // ends.
                gc.dispose();
            }
        }
    }

    // Draws a two pixel outline around the opaque pixels of the image
    private void drawGlowAroundImage(GC gc, Rectangle bounds, ImageData data, int offsetX, int offsetY)
    {
        if(data != null)
        {
            // Strokes are half transparent (alpha 128) in the theme's general background colour.
            gc.setForeground(AppThemeHelper.getGeneralBackground());
            gc.setAlpha(128);
            // Pixels with alpha at or below 10 count as empty.
            int alphaThreshold = 10;
            // Row pass: scan each row from the right for the last opaque pixel and paint up to two
            // points after it, then from the left for the first and paint up to two points before
            // it; fully empty rows get nothing.
            for(int y = 0; y < data.height; y++)
            {
                int drawY = y + offsetY;
                int right = data.width - 1;
                while(right >= 0)
                {
                    if(data.getAlpha(right, y) <= alphaThreshold)
                    {
                        right--;
                        continue;
                    }
                    // Example: a 16-wide image at offset 1 in an 18-wide frame with its rightmost
                    // opaque pixel at x=15 gives drawX=17, which is painted, while 18 falls
                    // outside and is skipped.
                    int drawX = right + 1 + offsetX;
                    if(drawX < bounds.width)
                    {
                        gc.drawPoint(drawX, drawY);
                        drawX++;
                        if(drawX < bounds.width)
                            gc.drawPoint(drawX, drawY);
                    }
                    break;
                }
                int left = 0;
                while(left < data.width)
                {
                    if(data.getAlpha(left, y) <= alphaThreshold)
                    {
                        left++;
                        continue;
                    }
                    // Example: with offset 1 and the first opaque pixel at x=0, drawX is 0 and is
                    // painted, while -1 is skipped.
                    int drawX = left - 1 + offsetX;
                    if(drawX >= 0)
                    {
                        gc.drawPoint(drawX, drawY);
                        if(--drawX >= 0)
                            gc.drawPoint(drawX, drawY);
                    }
                    break;
                }
            }

            // Column pass: the same scan top-down and bottom-up for each column, painting up to
            // two points above the first and below the last opaque pixel.
            for(int x = 0; x < data.width; x++)
            {
                int drawX = x + offsetX;
                int top = 0;
                while(top < data.height)
                {
                    if(data.getAlpha(x, top) <= alphaThreshold)
                    {
                        top++;
                        continue;
                    }
                    int drawY = top - 1 + offsetY;
                    if(drawY >= 0)
                    {
                        gc.drawPoint(drawX, drawY);
                        if(--drawY >= 0)
                            gc.drawPoint(drawX, drawY);
                    }
                    break;
                }
                int bottom = data.height - 1;
                while(bottom >= 0)
                {
                    if(data.getAlpha(x, bottom) <= alphaThreshold)
                    {
                        bottom--;
                        continue;
                    }
                    int drawY = bottom + 1 + offsetY;
                    // Example: a 16-high image at offset 1 in an 18-high frame with its lowest
                    // opaque pixel at y=15 paints drawY=17 but not 18.
                    if(drawY < bounds.height)
                        gc.drawPoint(drawX, drawY);
                    drawY++;
                    if(drawY < bounds.height)
                        gc.drawPoint(drawX, drawY);
                    break;
                }
            }
        }
    }

    /**
     * Hook for adding items to the form head's menu; createHeader calls it after the head client
     * is set.
     */
    protected void fillHeaderPullDown(Form form)
    {
    }

    /**
     * Hook for adding items to the form head's toolbar; createHeader calls it after
     * fillHeaderPullDown.
     */
    protected void fillHeaderToolBar(Form form)
    {
    }

    /**
     * Looks for a GroupMarker with ID "additions" among the manager's items so the fill methods
     * add that anchor only when it is absent.
     */
    private AbstractGroupMarker findAdditionsGroupMarker(IContributionManager manager)
    {
        IContributionItem items[] = manager.getItems();
        for(int i = 0; i < items.length; i++)
        {
            IContributionItem item = items[i];
            if((item instanceof GroupMarker) && "additions".equals(item.getId()))
                return (AbstractGroupMarker)item;
        }
        return null;
    }

    /**
     * Ensures an "additions" anchor, then, if any feature is wanted in the pull-down, adds a
     * separator and the features in a fixed order: associate, lock, set scope. A feature appears
     * only when both its master flag and its pull-down flag are true.
     */
    protected void fillLocalPullDown(IMenuManager manager)
    {
        if(findAdditionsGroupMarker(manager) == null)
            manager.add(new Separator("additions"));
        boolean addAssociate = getUISupportsAssociate() && getUISupportsAssociateInPullDown();
        boolean addViewLocking = getUISupportsViewLocking() && getUISupportsViewLockingInPullDown();
        boolean addSetScope = getUISupportsSetScope() && getUISupportsSetScopeInPullDown();
        if(addAssociate || addViewLocking || addSetScope)
        {
            manager.add(new Separator("ACVP_Sep1"));
            if(addAssociate)
                addUIAssociateToPullDown(manager);
            if(addViewLocking)
                addUIViewLockingToPullDown(manager);
            if(addSetScope)
                addUISetScopeToPullDown(manager);
        }
    }

    /**
     * Same scheme as the pull-down with toolbar flags. The associate group and the lock and scope
     * group get their own separators, and both separators are added whenever any feature is
     * wanted, even if the first group stays empty.
     */
    protected void fillLocalToolBar(IToolBarManager manager)
    {
        if(findAdditionsGroupMarker(manager) == null)
            manager.add(new GroupMarker("additions"));
        boolean addAssociate = getUISupportsAssociate() && getUISupportsAssociateInToolBar();
        boolean addViewLocking = getUISupportsViewLocking() && getUISupportsViewLockingInToolBar();
        boolean addSetScope = getUISupportsSetScope() && getUISupportsSetScopeInToolBar();
        if(addAssociate || addViewLocking || addSetScope)
        {
            manager.add(new Separator("VNS_Operation_Group1"));
            if(addAssociate)
                addUIAssociateToToolbar(manager);
            manager.add(new Separator("VNS_Operation_Group2"));
            if(addViewLocking)
                addUIViewLockingToToolbar(manager);
            if(addSetScope)
                addUISetScopeToToolbar(manager);
        }
        // Debug listing of every toolbar item's ID and class, logged under the concrete subclass's
        // name.
        if(m_debug_ListToolbarContents)
        {
            StringBuilder builder = new StringBuilder();
            builder.append(getClass().getName());
            builder.append("\n");
            IContributionItem items[] = manager.getItems();
            for(int i = 0; i < items.length; i++)
            {
                IContributionItem item = items[i];
                builder.append("id: ");
                builder.append(item.getId());
                builder.append("   Class: ");
                builder.append(item.getClass());
                builder.append("\n");
            }

            Logger logger = Logger.getLogger(getClass());
            logger.info(builder.toString());
        }
    }

    /**
     * Pull-down first, then toolbar; both read the UI-support flags at this moment.
     */
    protected void fillViewActionBars(IActionBars actionBars)
    {
        fillLocalPullDown(actionBars.getMenuManager());
        fillLocalToolBar(actionBars.getToolBarManager());
    }

    /**
     * Hook run by finishInit once the view has, or no longer waits for, its initial input.
     */
    protected void finishInitialization()
    {
    }

    /**
     * Hook run at the end of createPartControl, after action bars are filled and before lifecycle
     * support is set up.
     */
    protected void postCreateContent()
    {
    }

    /**
     * Runs the subclass hook, then marks the session ready.
     */
    private void finishInit()
    {
        finishInitialization();
        getTCSession().setReadyStatus();
    }

    /**
     * Class and method name pairs used by selectionChanged to spot selections fired only because a
     * part was activated.
     */
    protected String[][] getCallStacksForSelectionDueToPartActivation()
    {
        return m_vnsSupport.getCallStacksForSelectionDueToPartActivation();
    }

    /**
     * Resolves a selection object to a repository component: a plain component is used as is,
     * otherwise the component of an adapted context, otherwise a direct adapter. Non-type results
     * are then swapped for their underlying component, keeping the unresolved one if that lookup
     * throws. Null input gives null.
     */
    protected TCComponent getComponent(Object object)
    {
        if(object == null)
            return null;
        TCComponent component;
        if((object instanceof TCComponent) && !(object instanceof TCComponentType))
        {
            component = (TCComponent)object;
        } else
        {
            AIFComponentContext context;
            if((context = AdapterUtil.getAdapter(object, AIFComponentContext.class, true)) != null)
            {
                component = AdapterUtil.getAdapter(context.getComponent(), TCComponent.class);
            } else
            {
                component = AdapterUtil.getAdapter(object, TCComponent.class, true);
            }
        }
        // An input that is itself a type object skips the underlying lookup here; a type reached
        // by adaptation is returned unchanged by the check below.
        if(component != null && !(object instanceof TCComponentType))
        {
            if(component instanceof TCComponentType)
                return component;
            try
            {
                component = component.getUnderlyingComponent();
            }
            catch(TCException e)
            {
                Logger logger = Logger.getLogger(m_thisClass);
                logger.error(e.getLocalizedMessage(), e);
            }
            return component;
        } else
        {
            return component;
        }
    }

    /**
     * Factory for the listener setupListeners registers; a subclass returning null disables
     * registration.
     */
    protected InterfaceAIFComponentEventListener getComponentEventListener()
    {
        return new IC_ComponentEventListener(this);
    }

    /**
     * Image for the first element only, from its own label-provider adapter, else from the
     * delegate service; null when neither gives a provider or the list is empty.
     */
    protected Image getHeaderImage(List<Object> list)
    {
        if(list != null && !list.isEmpty())
        {
            Object first = list.get(0);
            ILabelProvider labelProvider = AdapterUtil.getAdapter(first, ILabelProvider.class);
            if(labelProvider == null)
            {
                TCLabelProviderDelegateService labelProviderService = OSGIUtil.getService(RacViewsPlugin.getDefault(), TCLabelProviderDelegateService.class);
                if(labelProviderService != null)
                {
                    labelProvider = labelProviderService.getLabelProviderDelegate(first, null);
                }
            }
            if(labelProvider != null)
                return labelProvider.getImage(first);
        }
        return null;
    }

    /**
     * Hook for the header image when there is no input; null shows none.
     */
    protected Image getHeaderImageWhenEmpty()
    {
        return null;
    }

    /**
     * Value handed to VNSSupport.determineHeaderTextFont when choosing the header font; 0 here.
     */
    protected int getHeaderMaxSizeOption()
    {
        return 0;
    }

    /**
     * Builds the header label from the first element, or with multi-selection support from up to
     * ten elements, using each element's label provider or its toString.
     */
    protected String getHeaderText(List<Object> list)
    {
        String text = null;
        if(list != null && !list.isEmpty())
        {
            Object first = list.get(0);
            TCLabelProviderDelegateService labelProviderService = OSGIUtil.getService(RacViewsPlugin.getDefault(), TCLabelProviderDelegateService.class);
            if(labelProviderService != null)
            {
                if(isMultiSelectionSupported())
                {
                    int count = 0;
                    StringBuffer buffer = new StringBuffer();
                    for(Object element : list)
                    {
                        // Null elements are skipped and do not count toward the limit of ten.
                        if(element != null && count < 10)
                        {
                            ILabelProvider labelProvider;
                            if((labelProvider = AdapterUtil.getAdapter(element, ILabelProvider.class)) == null)
                                labelProvider = labelProviderService.getLabelProviderDelegate(element, null);
                            if(labelProvider != null)
                                buffer.append(labelProvider.getText(element));
                            else
                                buffer.append(element.toString());
                            buffer.append(", ");
                            count++;
                        }
                    }

                    // Example: labels A and B give "A, B, " and the trailing separator is cut,
                    // leaving "A, B". Twelve elements give the first ten joined with ", " followed
                    // directly by "...".
                    text = buffer.toString();
                    int lastSeparator = text.lastIndexOf(", ");
                    if(lastSeparator >= 0)
                        text = text.substring(0, lastSeparator);
                    if(count >= 10)
                        text = (new StringBuilder(String.valueOf(text))).append("...").toString();
                } else
                if(first != null)
                {
                    ILabelProvider labelProvider = AdapterUtil.getAdapter(first, ILabelProvider.class);
                    if(labelProvider == null)
                        labelProvider = labelProviderService.getLabelProviderDelegate(first, null);
                    if(labelProvider != null)
                        text = labelProvider.getText(first);
                    else
                        text = first.toString();
                }
            }
        }
        // Never null; a missing label service or an empty list also gives "".
        return text == null ? "" : text;
    }

    /**
     * Hook for the header text when there is no input; null or empty clears the heading text.
     */
    protected String getHeaderTextWhenEmpty()
    {
        return null;
    }

    /**
     * Loads the properties of the initial selection before it is shown (runs in the initial-input
     * job, off the UI thread). Views that show only part of the selection narrow this.
     */
    protected void assurePropertiesLoaded(SelectionAndSource selectionAndSource)
    {
        if (selectionAndSource == null)
            return;
        List<Object> selected = selectionAndSource.getSelectedObjects();
        if (selected != null && !selected.isEmpty())
            PropertiesLoader.getInstance().loadProperties(selected.toArray());
    }

    /**
     * Runs in the initial-input job's worker thread and claims the input recorded for this
     * perspective, view and secondary ID. The claim needs the mutex holder obtained in init; the
     * memento is not read here.
     */
    protected SelectionAndSource getInitialInput(IMemento memento, Object mutexHolder)
    {
        if(m_debug_ListActivityLevel > 0)
        {
            Logger logger = Logger.getLogger(m_thisClass);
            logger.info((new StringBuilder("InitialInput  : ")).append(this).toString());
        }
        IViewSite viewSite = getViewSite();
        String perspID = viewSite.getPage().getPerspective().getId();
        String viewID = viewSite.getId();
        String secondaryID = viewSite.getSecondaryId();
        IViewOpenService viewOpenService = m_vnsSupport.getViewOpenService();
        return viewOpenService.claimInitialInput(perspID, viewID, secondaryID, mutexHolder);
    }

    /**
     * First current input, or null when the view is empty.
     */
    protected final Object getInputObject()
    {
        return m_viewInputs.isEmpty() ? null : m_viewInputs.get(0);
    }

    /**
     * The live input list, so the result changes with later input changes.
     */
    public List<Object> getInputRootObjects()
    {
        return getInputObjects();
    }

    /**
     * First input root, or null when the view is empty.
     */
    public Object getInputRootObject()
    {
        List inputs;
        return (inputs = getInputObjects()).isEmpty() ? null : inputs.get(0);
    }

    /**
     * Cycle index recorded by setInputObjects, -1 when unknown.
     */
    public int getInputRootSourceCycleIndex()
    {
        return m_inputRootSourceCycleIndex;
    }

    /**
     * Finds the view that supplied the input by the IDs recorded in setInputObjects, with or
     * without a secondary ID as recorded; null when no page, no source recorded, or no such view
     * exists.
     */
    public IViewReference getInputRootSourcePart(IWorkbenchPage page)
    {
        if(page != null && m_inputRootSourcePartViewID != null)
        {
            if(m_inputRootSourcePartViewSecondaryID != null)
                return page.findViewReference(m_inputRootSourcePartViewID, m_inputRootSourcePartViewSecondaryID);
            return page.findViewReference(m_inputRootSourcePartViewID);
        }
        return null;
    }

    /**
     * Primary ID recorded for the input's source by setInputObjects; null when none was found.
     */
    public String getInputRootSourcePrimaryID()
    {
        return m_inputRootSourcePrimaryID;
    }

    /**
     * Returns the live list, not a copy: setInputObjects clears and refills it, so an iteration
     * across a blanking call sees it change.
     */
    protected final List<Object> getInputObjects()
    {
        return m_viewInputs;
    }

    /**
     * Returns the current list object; setOriginalInputObjects replaces it, possibly with the
     * immutable empty list, rather than editing it.
     */
    protected final List<Object> getOriginalInputObjects()
    {
        return m_viewOriginalInputs;
    }

    /**
     * Hook returning the composite to use as a parent; the given one here.
     */
    protected Composite getParentWrapper(Composite composite)
    {
        return composite;
    }

    /**
     * Delegates to VNSSupport to read a saved input from the memento.
     */
    protected SelectionAndSource getSavedInputObject(IViewSite site, TCSession session, IMemento memento, Object input, boolean assureSameSiteAndUser)
    {
        return m_vnsSupport.getSavedInputObject(site, session, memento, input, assureSameSiteAndUser);
    }

    /**
     * Asks VNSSupport for the selection this view should show on becoming visible; the holder must
     * be the mutex currently claimed for this view.
     */
    protected SelectionAndSource getSelectionToProcessOnPartVisible(IWorkbenchPage page, Object mutexHolder)
    {
        return m_vnsSupport.getSelectionToProcessOnPartVisible(page, mutexHolder, true);
    }

    /**
     * The associate, view-locking and set-scope UI each have a master flag and per-location flags;
     * the fill methods need both to add an item.
     */
    protected boolean getUISupportsAssociate()
    {
        return m_uiSupportsAssociate;
    }

    protected boolean getUISupportsAssociateInPullDown()
    {
        return m_uiSupportsAssociateInPullDown;
    }

    protected boolean getUISupportsAssociateInToolBar()
    {
        return m_uiSupportsAssociateInToolBar;
    }

    protected boolean getUISupportsSetScope()
    {
        return m_uiSupportsSetScope;
    }

    protected boolean getUISupportsSetScopeInPullDown()
    {
        return m_uiSupportsSetScopeInPullDown;
    }

    protected boolean getUISupportsSetScopeInToolBar()
    {
        return m_uiSupportsSetScopeInToolBar;
    }

    protected boolean getUISupportsViewLocking()
    {
        return m_uiSupportsViewLocking;
    }

    protected boolean getUISupportsViewLockingInPullDown()
    {
        return m_uiSupportsViewLockingInPullDown;
    }

    protected boolean getUISupportsViewLockingInToolBar()
    {
        return m_uiSupportsViewLockingInToolBar;
    }

    /**
     * Another network view is closing. If it supplied this view's input, the view is blanked;
     * before that, a lock on a non-empty view is released and the lock widgets realigned, unless
     * the view definition starts this view locked.
     */
    @Override
    public void viewClosing(IViewReference reference)
    {
        IViewPart viewPart = reference.getView(false);
        if(viewPart == this)
            return;
        if(isSameInputRootSourcePart(viewPart))
        {
            if(getUISupportsViewLocking() && !isEmpty())
            {
                IViewSelectionService viewSelectionService = m_vnsSupport.getViewSelectionService();
                if(viewSelectionService.isSelectionLockEnabled(this) && !m_vnsSupport.getViewDefinitionService().isInitialSelectionLockEnabled(getViewSite().getId()))
                {
                    viewSelectionService.setSelectionLockEnabled(this, false);
                    alignStateOfWidgetsUsedForSelectionLock();
                }
            }
            makeViewBlank(null, null, true);
        }
    }

    /**
     * Hook for a context menu, called by createPartControl after the header is built.
     */
    protected void hookContextMenu()
    {
    }

    /**
     * Creates a scrolled or plain form and returns its body as the parent for content; m_form is
     * set in both cases.
     */
    protected Composite initializeForm(Composite composite)
    {
        if(isUseScrolledForm())
        {
            m_scrolledForm = createScrolledForm(composite);
            m_form = m_scrolledForm.getForm();
            return m_scrolledForm.getBody();
        } else
        {
            m_form = createForm(composite);
            return m_form.getBody();
        }
    }

    /**
     * Called from init(IViewSite, IMemento) after the memento is stored. Sets the initial lock
     * state before anything can deliver input, then either finishes initialization or starts the
     * initial-input job.
     */
    @Override
    public void init(IViewSite site)
            throws PartInitException
    {
        super.init(site);
        IViewOpenService viewOpenService = m_vnsSupport.getViewOpenService();
        final String perspID = site.getPage().getPerspective().getId();
        final String viewID = site.getId();
        final String secondaryID = site.getSecondaryId();
        // A value from setInitialSelectionLockEnabled wins over the view definition; for example a
        // subclass that called setInitialSelectionLockEnabled(true) starts locked whatever the
        // definition says.
        boolean initialSelectionLockEnabled = isInitialSelectionLockOverridden() ? isInitialSelectionLockEnabled() : m_vnsSupport.getViewDefinitionService().isInitialSelectionLockEnabled(viewID);
        m_vnsSupport.getViewSelectionService().setSelectionLockEnabled(perspID, viewID, secondaryID, initialSelectionLockEnabled);
        // A view that already has input finishes initialization now. An empty view finishes
        // after the initial-input job completes, or now when no such job is started.
        if(!isEmpty() || !isUseInitialInputJobEnabled())
            finishInit();
        if(isUseInitialInputJobEnabled())
        {
            // Only the claimant of the mutex runs the job; a null holder means another route holds
            // it. In that case an empty view finishes initialization at once, because no job will
            // finish it later.
            final Object mutexHolder = viewOpenService.claimInputInProgressMutex(perspID, viewID, secondaryID);
            if(mutexHolder != null)
            {
                if(m_debug_ListInitialInputJobActivity)
                {
                    Logger logger = Logger.getLogger(m_thisClass);
                    logger.info((new StringBuilder("Running 'get initial input job' for: ")).append(this).toString());
                }
                IC_GetInitialInputJob initialInputJob = new IC_GetInitialInputJob(m_memento, this, mutexHolder);
                // The done callback runs off the UI thread, so finishInit and the mutex release
                // are posted to the UI thread; they queue behind the job's own UI step, which was
                // posted earlier, so the mutex stays held until that step has run.
                initialInputJob.addJobChangeListener(new JobChangeAdapter() {

                    @Override
                    public void done(IJobChangeEvent event)
                    {
                        SWTUIUtilities.asyncExec(new Runnable() {

                            @Override
                            public void run()
                            {
                                finishInit();
                                m_vnsSupport.getViewOpenService().releaseInputInProgressMutex(perspID, viewID, secondaryID, mutexHolder);
                            }

                        });
                    }

                }
);
                // 20 is Job.SHORT.
                initialInputJob.setPriority(20);
                initialInputJob.schedule();
            } else
            if(isEmpty())
                finishInit();
        }
    }

    /**
     * The memento is stored before super.init because ViewPart.init(site, memento) calls
     * init(site), which hands m_memento to the initial-input job. Views listed in the
     * TCViewEnableResponseOnSelection preference then have their lock switched off, overriding the
     * initial lock just set.
     */
    @Override
    public void init(IViewSite site, IMemento memento)
            throws PartInitException
    {
        m_memento = memento;
        super.init(site, memento);
        String viewIDs[];
        if((viewIDs = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class).getStringValues("TCViewEnableResponseOnSelection")) != null && Arrays.asList(viewIDs).contains(site.getId()))
        {
            IViewSelectionService viewSelectionService;
            if((viewSelectionService = OSGIUtil.getService(Activator.getDefault(), IViewSelectionService.class)) != null)
                viewSelectionService.setSelectionLockEnabled(this, false);
        }
    }

    @Override
    public boolean isDirty()
    {
        return false;
    }

    protected boolean isComponentEventListeningEnabled()
    {
        return m_componentEventListeningEnabled;
    }

    /**
     * Treats the view as gone when the active page's reference to it no longer holds a part, or,
     * with a header, when the form or scrolled form is missing or disposed; without a header only
     * the first test applies. Deferred UI steps check this before touching widgets.
     */
    protected boolean isDisposed()
    {
        if(getActivePage() != null && getActivePage().getReference(this).getPart(false) == null)
            return true;
        if(isShowHeader())
        {
            Control control;
            if(isUseScrolledForm())
                control = getScrolledForm();
            else
                control = getForm();
            if(control == null || control.isDisposed())
                return true;
            else
                return false;
        } else
        {
            return false;
        }
    }

    protected boolean isDnDSupportEnabled()
    {
        return m_dndSupportEnabled;
    }

    public boolean isEarlyRejectForSetScopeEnabled()
    {
        return m_earlyRejectForSetScopeEnabled;
    }

    /**
     * Empty means no input roots.
     */
    public boolean isEmpty()
    {
        return getInputRootObjects().isEmpty();
    }

    protected boolean isIgnoreSelectionFromPartsNotInActivePage()
    {
        return m_ignoreSelectionFromPartsNotInActivePage;
    }

    protected boolean isInitialSelectionLockEnabled()
    {
        return m_initialSelectionLockEnabled;
    }

    protected boolean isInitialSelectionLockOverridden()
    {
        return m_initialSelectionLockOverridden;
    }

    protected boolean isMarginDropSupportEnabled()
    {
        return m_marginDropSupportEnabled;
    }

    protected boolean isMultiSelectionSupported()
    {
        return m_multiSelectionSupported;
    }

    /**
     * A hidden secondary view can still count as visible when the service says selections in its
     * primary affect it, so it keeps tracking input while hidden.
     */
    protected boolean isPartVisible(IViewPart part)
    {
        boolean visible = false;
        IWorkbenchPage page = part.getSite().getPage();
        if(page != null)
        {
            visible = page.isPartVisible(part);
            if(!visible && page.getPerspective() != null && m_vnsSupport.getViewDefinitionService().isSecondaryView(part))
                visible = m_vnsSupport.getViewSelectionService().selectionInPrimaryEffectsInvisbleSecondary(part);
        }
        return visible;
    }

    @Override
    public boolean isSaveAsAllowed()
    {
        return false;
    }

    @Override
    public boolean isSaveOnCloseNeeded()
    {
        return false;
    }

    protected boolean isProcessNullSelectionsEnabled()
    {
        return m_processNullSelectionsEnabled;
    }

    protected boolean isProcessSelectionFromOutsideNetworkEnabled()
    {
        return m_processSelectionOutsideNetworkEnabled;
    }

    protected boolean isProcessSelectionFromSiblingViewEnabled()
    {
        return m_processSelectionFromSiblingViewEnabled;
    }

    protected boolean isProcessSelectionWhenLockedEnabled()
    {
        return m_processSelectionWhenLockedEnabled;
    }

    /**
     * True only when part is a view whose site matches the recorded input source; false when no
     * source is recorded or it no longer exists on this view's page.
     */
    protected boolean isSameInputRootSourcePart(IWorkbenchPart part)
    {
        boolean same = false;
        if(part instanceof IViewPart)
        {
            IViewReference sourceReference;
            if((sourceReference = getInputRootSourcePart(getSite().getPage())) != null)
            {
                IViewPart viewPart = (IViewPart)part;
                IViewSite viewSite = viewPart.getViewSite();
                if(m_vnsSupport.isSameViewPart(sourceReference, viewSite))
                    same = true;
            }
        }
        return same;
    }

    protected boolean isShowHeader()
    {
        return m_showHeader;
    }

    protected boolean isUseInitialInputJobEnabled()
    {
        return m_useInitialInputJobEnabled;
    }

    public boolean isUIEnabledForAssociate()
    {
        return m_uiEnabledForAssociate;
    }

    protected boolean isUseRecentSelectionOnInit()
    {
        return m_useRecentSelectionOnInit;
    }

    protected boolean isUseScrolledForm()
    {
        return m_useScrolledForm;
    }

    @Override
    public boolean isUpdateCompositeToolTipEnabled()
    {
        return m_updateCompositeToolTipEnabled;
    }

    /**
     * Associate validity uses the same test as scope validity.
     */
    public boolean isValidAssociateObjectForViewPart(IWorkbenchPart part, Object object)
    {
        return isValidScopeObjectForViewPart(part, object);
    }

    public boolean isValidNullSourceForViewPart(IWorkbenchPart part)
    {
        return m_vnsSupport.isValidNullSourceForViewPart(part);
    }

    /**
     * Accepts any object getComponent can resolve; subclasses may narrow this.
     */
    public boolean isValidScopeObjectForViewPart(IWorkbenchPart part, Object object)
    {
        if(getComponent(object) != null)
            return true;
        else
            return false;
    }

    /**
     * Accepts any object getComponent can resolve.
     */
    public boolean isValidSelectedObjectForViewPart(IWorkbenchPart part, Object object)
    {
        if(getComponent(object) != null)
            return true;
        else
            return false;
    }

    protected boolean isWidgetsEnabledForSelectionLock()
    {
        return m_widgetsEnabledForSelectionLock;
    }

    protected boolean isWidgetsEnabledForSetScope()
    {
        return m_widgetsEnabledForSetScope;
    }

    /**
     * Public access to makeViewBlank.
     */
    public void makeContentViewBlank(IWorkbenchPart part, List<Object> list, boolean flag)
    {
        makeViewBlank(part, list, flag);
    }

    /**
     * Clears the inputs and the header. part is passed to setInputObjects, so a view part is still
     * recorded as the source while a null or non-view part clears the source. A disposed view is
     * left alone.
     */
    protected void makeViewBlank(IWorkbenchPart part, List<Object> list, boolean flag)
    {
        if(!isDisposed())
        {
            setInputObjects(part, null);
            updateHeaderForSelections(null);
        }
    }

    /**
     * Subclasses return true to make checkLicense consult viewLicenseAvailable.
     */
    protected boolean needsLicenseCheck()
    {
        return false;
    }

    @Override
    public void partActivated(IWorkbenchPartReference reference)
    {
    }

    @Override
    public void partBroughtToTop(IWorkbenchPartReference reference)
    {
    }

    /**
     * When another view closes and it supplied this view's input, the view is blanked; when this
     * view closes, its listeners are removed.
     */
    @Override
    public void partClosed(IWorkbenchPartReference reference)
    {
        if(reference instanceof IViewReference)
        {
            IViewPart viewPart = ((IViewReference)reference).getView(false);
            if(viewPart != this)
            {
                if(isSameInputRootSourcePart(viewPart))
                    makeViewBlank(null, null, true);
            } else
            {
                cleanupListeners();
            }
        }
    }

    @Override
    public void partDeactivated(IWorkbenchPartReference reference)
    {
    }

    /**
     * When the view is hidden as a fast view and no live cycle-colour image exists, one is built;
     * any live one then becomes the title image. partVisible restores the original image.
     */
    @Override
    public void partHidden(IWorkbenchPartReference reference)
    {
        if((reference instanceof IViewReference) && ((IViewReference)reference).isFastView() && (m_image_CycleColorTitleImage == null || m_image_CycleColorTitleImage.isDisposed()))
            createCycleColorTitleImage();
        if(m_image_CycleColorTitleImage != null && !m_image_CycleColorTitleImage.isDisposed())
            setTitleImage(m_image_CycleColorTitleImage);
    }

    @Override
    public void partInputChanged(IWorkbenchPartReference reference)
    {
    }

    @Override
    public void partOpened(IWorkbenchPartReference reference)
    {
        if((reference instanceof IViewReference) && ((IViewReference)reference).getView(false) == this)
        {
            if(getUISupportsViewLocking())
            {
                alignStateOfWidgetsUsedForSelectionLock();
                alignEnablementOfActionsUsedForSelectionLock();
            }
            if(getUISupportsSetScope())
                alignEnablementOfActionsUsedForSetScope();
        }
    }

    /**
     * On becoming visible the view restores its original title image, which disposes any
     * cycle-colour image through setTitleImage, and then tries to claim input on a later UI turn.
     */
    @Override
    public void partVisible(IWorkbenchPartReference reference)
    {
        if(reference.getPart(false) == this)
        {
            if(getTitleImage() != getOriginalTitleImage())
                setTitleImage(getOriginalTitleImage());
            final IViewSite site = getViewSite();
            final IWorkbenchPage wbPage = reference.getPage();
            final String perspID = wbPage.getPerspective().getId();
            final String viewID = site.getId();
            final String secondaryID = site.getSecondaryId();
            Display display = site.getShell().getDisplay();
            display.asyncExec(new Runnable() {

                @Override
                public void run()
                {
                    IPerspectiveDescriptor perspective = wbPage.getPerspective();
                    // If the page switched perspective before this ran, the IDs captured earlier
                    // name another perspective's view, so the work is dropped.
                    if(perspective != null && !perspID.equals(perspective.getId()))
                        return;
                    if(isDisposed())
                        return;
                    IViewOpenService viewOpenService = m_vnsSupport.getViewOpenService();
                    // If another route holds the mutex, nothing is claimed or shown here.
                    Object mutexHolder = viewOpenService.claimInputInProgressMutex(perspID, viewID, secondaryID);
                    if(mutexHolder == null)
                        return;
                    try
                    {
                        SelectionAndSource initialInput = viewOpenService.claimInitialInput(perspID, viewID, secondaryID, mutexHolder);
                        // Primary views take only a claimed initial input; other views fall back
                        // to the selection to process on becoming visible.
                        if(m_vnsSupport.getViewDefinitionService().isPrimaryView(perspID, viewID, secondaryID))
                        {
                            if(initialInput != null)
                            {
                                // The selection is copied into a list and filtered to valid scope
                                // objects before becoming input roots.
                                List list = m_vnsSupport.copySelectionToList(initialInput.getSelection());
                                list = filterScopeObjects(initialInput.getSourcePart(), list);
                                setInputRootObjects(initialInput.getSourcePart(), list);
                            }
                        } else
                        if(initialInput != null)
                        {
                            List list = m_vnsSupport.copySelectionToList(initialInput.getSelection());
                            list = filterScopeObjects(initialInput.getSourcePart(), list);
                            setInputRootObjects(initialInput.getSourcePart(), list);
                        } else
                        {
                            SelectionAndSource selectionToProcessOnPartVisible = getSelectionToProcessOnPartVisible(wbPage, mutexHolder);
                            if(selectionToProcessOnPartVisible != null)
                            {
                                if(m_debug_ListActivityLevel > 0)
                                {
                                    Logger logger = Logger.getLogger(m_thisClass);
                                    StringBuilder builder = new StringBuilder("Auto-selecting: ");
                                    builder.append(AbstractContentViewPart.this).append("\n");
                                    builder.append("sourcePart: ");
                                    builder.append(selectionToProcessOnPartVisible.getSourcePart()).append("\n");
                                    builder.append("selection : ");
                                    builder.append(selectionToProcessOnPartVisible.getFirstElement());
                                    logger.info(builder.toString());
                                }
                                // The mutex is released and the holder nulled before
                                // processSelection runs, so the finally block does not release it
                                // a second time.
                                viewOpenService.releaseInputInProgressMutex(perspID, viewID, secondaryID, mutexHolder);
                                mutexHolder = null;
                                processSelection(selectionToProcessOnPartVisible.getSourcePart(), selectionToProcessOnPartVisible.getSelection());
                            }
                        }
                    }
                    finally
                    {
                        if(mutexHolder != null)
                            viewOpenService.releaseInputInProgressMutex(perspID, viewID, secondaryID, mutexHolder);
                    }
                }

            });
        }
    }

    /**
     * Brings a just-unlocked view up to date: under the mutex it fetches the selection it would
     * show on becoming visible, processes it, and pushes it to this view's selection provider so
     * listeners of this view see it. Returns without effect when the mutex is held elsewhere or
     * there is nothing to show.
     */
    public void processJustUnlockedCondition()
    {
        IViewOpenService viewOpenService = m_vnsSupport.getViewOpenService();
        IViewSite viewSite = getViewSite();
        IWorkbenchPage page = viewSite.getPage();
        String perspID = page.getPerspective().getId();
        String viewID = viewSite.getId();
        String secondaryID = viewSite.getSecondaryId();
        Object mutexHolder = viewOpenService.claimInputInProgressMutex(perspID, viewID, secondaryID);
        if(mutexHolder == null)
            return;
        try
        {
            SelectionAndSource selection = getSelectionToProcessOnPartVisible(page, mutexHolder);
            if(selection != null)
            {
                viewOpenService.releaseInputInProgressMutex(perspID, viewID, secondaryID, mutexHolder);
                mutexHolder = null;
                processSelection(selection.getSourcePart(), selection.getSelection());
                ISelectionProvider selectionProvider;
                if((selectionProvider = getSite().getSelectionProvider()) != null)
                    selectionProvider.setSelection(selection.getSelection());
            }
        }
        finally
        {
            if(mutexHolder != null)
                viewOpenService.releaseInputInProgressMutex(perspID, viewID, secondaryID, mutexHolder);
        }
    }

    /**
     * Blanks the view for an empty selection from part when the valid-association IDs are empty or
     * contain part's view ID; a null ID set leaves the view unchanged.
     */
    protected void processNullSelection(IWorkbenchPart part, boolean selectionLockEnabled)
    {
        IViewDefinitionService viewDefinitionService = m_vnsSupport.getViewDefinitionService();
        IContentView contentView;
        Set viewIDs;
        if((contentView = viewDefinitionService.adaptToContentView(this)) != null)
            viewIDs = contentView.getViewIDsForValidAssociations();
        else
            viewIDs = viewDefinitionService.getViewIDsForValidAssociations(this);
        if(viewIDs != null && (viewIDs.isEmpty() || viewIDs.contains(part.getSite().getId())))
            makeViewBlank(part, null, true);
    }

    /**
     * Called when a valid source's selection filters down to nothing; it receives the unfiltered
     * list and does nothing here.
     */
    protected void processEmptySelection(IWorkbenchPart part, List<Object> list)
    {
    }

    /**
     * Multiple objects become the input roots as given.
     */
    protected void processMultiSelection(IWorkbenchPart part, List<Object> list)
    {
        setInputRootObjects(part, list);
    }

    public void processSetAssociate(IViewPart part)
    {
        m_vnsSupport.processSetAssociate(part);
    }

    protected void processSelectionFromOutsideNetwork(IWorkbenchPart part, List<Object> list)
    {
    }

    /**
     * One object goes to processSingleSelection; anything else, an empty list included, goes to
     * processMultiSelection.
     */
    protected void processSelectionFromSiblingView(IWorkbenchPart part, List<Object> list)
    {
        if(list.size() == 1)
            processSingleSelection(part, list.get(0));
        else
            processMultiSelection(part, list);
    }

    /**
     * Reached only when processing while locked is enabled; receives the filtered list and which
     * source checks passed. Does nothing here.
     */
    protected void processSelectionWhenLocked(IWorkbenchPart part, List list, boolean validSource, boolean validSiblingSource)
    {
    }

    /**
     * Step that places objects into the view; processSetOriginalInput calls it, so a subclass
     * override changes what becomes input.
     */
    protected void processSetInput(IWorkbenchPart part, List<Object> list)
    {
        setInputObjects(part, list);
    }

    /**
     * Sets inputs through processSetInput, then derives the originals from the result: none when
     * the view ended up empty, a copy of the resulting inputs for a primary view, otherwise the
     * list as given.
     */
    protected void processSetOriginalInput(IWorkbenchPart part, List<Object> list)
    {
        processSetInput(part, list);
        if(isEmpty())
        {
            setOriginalInputObjects(null);
        } else
        {
            IViewDefinitionService viewDefinitionService = m_vnsSupport.getViewDefinitionService();
            if(viewDefinitionService.isPrimaryView(this))
                setOriginalInputObjects(getInputObjects());
            else
                setOriginalInputObjects(list);
        }
    }

    public void processSetScope()
    {
        m_vnsSupport.processSetScope();
    }

    protected void processSingleSelection(IWorkbenchPart part, Object object)
    {
        setInputRootObject(part, object);
    }

    /**
     * Refreshes the header once when any property-change event names an object among the original
     * inputs, matched by UID. Example: events for UIDs u1 and u2 with original inputs [u2] refresh
     * it; delete events alone never do. Skipped entirely when no header is shown.
     */
    protected void processSortedEvents(AIFComponentEvent events[])
    {
        if(isShowHeader())
        {
            HashSet changedUids = new HashSet(events.length);
            for(int i = 0; i < events.length; i++)
            {
                AIFComponentEvent event = events[i];
                if(!(event instanceof AIFComponentPropertyChangeEvent))
                    continue;
                InterfaceAIFComponent component;
                if((component = event.getComponent()) == null)
                    continue;
                changedUids.add(component.getUid());
            }

            if(changedUids.isEmpty())
                return;
            List originalInputs;
            if((originalInputs = getOriginalInputObjects()) == null)
                return;
            for(Iterator iterator = originalInputs.iterator(); iterator.hasNext();)
            {
                InterfaceAIFComponent component = AdapterUtil.getAdapter(iterator.next(), InterfaceAIFComponent.class);
                if(component != null && changedUids.contains(component.getUid()))
                {
                    updateHeaderForSelections(originalInputs);
                    return;
                }
            }
        }
    }

    @Override
    public int promptToSaveOnClose()
    {
        return 0;
    }

    /**
     * Asks what to do about unsaved changes when the selection moves away from component,
     * returning 0 to save, 1 to discard and 2 to ignore the new selection. An editable component
     * offers all three with save as default; a read-only one offers discard or ignore with ignore
     * as default, its first button mapping to 1. Any other dialog result gives 2.
     */
    protected int promptToSaveOnSelectionChange(TCComponent component, String selectionText, boolean editable)
    {
        String componentText;
        componentText = component != null ? component.toDisplayString() : "";
        MessageDialog dialog = null;
        if(editable)
            switch((dialog = new MessageDialog(null, Messages.getString("saveSummaryChanges.TITLE"), null, Messages.getFormattedString("ignoreSelection.MESSAGE", new Object[] {
                selectionText, componentText
            }), 6, new String[] {
                Messages.getString("saveChanges.TEXT"), Messages.getString("discardChanges.TEXT"), Messages.getString("ignoreSelection.TEXT")
            }, 0)).open())
            {
                case 0:
                    return 0;

                case 1:
                    return 1;

                default:
                    return 2;
            }
        dialog = new MessageDialog(null, Messages.getFormattedString("readOnly.TITLE", new Object[] {
            componentText
        }), null, Messages.getFormattedString("ignoreSelectionreadonly.MESSAGE", new Object[] {
            selectionText, componentText
        }), 6, new String[] {
            Messages.getString("discardChanges.TEXT"), Messages.getString("ignoreSelection.TEXT")
        }, 1);
        switch(dialog.open())
        {
            case 0:
                return 1;

            default:
                return 2;
        }
    }

    /**
     * Assumes an editable component.
     */
    protected int promptToSaveOnSelectionChange(TCComponent component, String selectionText)
    {
        return promptToSaveOnSelectionChange(component, selectionText, true);
    }

    /**
     * Setting a different tip and then the old one makes the part report title changes, so the tab
     * refreshes even though the tip ends unchanged.
     */
    public void refreshTrim()
    {
        String toolTip = getTitleToolTip();
        setTitleToolTip("??");
        setTitleToolTip(toolTip);
    }

    @Override
    public void saveState(IMemento memento)
    {
        super.saveState(memento);
    }

    /**
     * Stores the given input with the session and current tool tip through VNSSupport.
     */
    protected void saveInputObject(IMemento memento, Object input, boolean tobeClosed)
    {
        m_vnsSupport.saveInputObject(getTCSession(), memento, input, getTitleToolTip(), tobeClosed);
    }

    /**
     * Workbench selection callback. It ignores this view's own selections and those fired only by
     * part activation, acts only while the view is alive, visible and in the active page, and
     * defers processSelection to a UI job.
     */
    @Override
    public void selectionChanged(final IWorkbenchPart sourcePart, final ISelection selection)
    {
        if(sourcePart == this)
            return;
        StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();
        String callStacks[][] = getCallStacksForSelectionDueToPartActivation();
        // Each call stack holds class/method name pairs matched against the current stack
        boolean dueToPartActivation = false;
        for(int i = 0; i < callStacks.length; i++)
        {
            String callStack[] = callStacks[i];
            boolean matches = true;
            for(int j = 0; j < callStack.length; j += 2)
            {
                // Offset 2 skips the getStackTrace frame and this method's frame, so pair k is
                // compared with the k-th caller outward. Example: {"A","run","B","fire"} matches
                // when the direct caller is A.run and its caller is B.fire.
                StackTraceElement element = stackTrace[j / 2 + 2];
                if(!element.getClassName().equals(callStack[j]) || !element.getMethodName().equals(callStack[j + 1]))
                {
                    matches = false;
                    break;
                }
            }
            if(matches)
            {
                dueToPartActivation = true;
                break;
            }
        }

        if(dueToPartActivation)
        {
            if(m_debug_ListSelectionActivity)
            {
                Logger logger = Logger.getLogger(m_thisClass);
                StringBuilder builder = new StringBuilder();
                builder.append("Source Part: ").append(sourcePart).append("\n");
                builder.append("Listener   : ").append(this).append("\n");
                builder.append("Selection  : ").append(selection).append("\n");
                builder.append("*** Skipped ***");
                logger.info(builder.toString());
            }
            return;
        }
        // Checking this view's own presence also drops selections reaching a view whose page is
        // not the active one.
        if(!isDisposed() && isPartVisible(this) && isPartPresentInCurrentPage(this))
        {
            if(m_debug_ListSelectionActivity)
            {
                Logger logger = Logger.getLogger(m_thisClass);
                StringBuilder builder = new StringBuilder();
                builder.append("Source Part: ").append(sourcePart).append("\n");
                builder.append("Listener   : ").append(this).append("\n");
                builder.append("Selection  : ").append(selection);
                logger.info(builder.toString());
            }
            if(isIgnoreSelectionFromPartsNotInActivePage() && !isPartPresentInCurrentPage(sourcePart))
                return;
            // The work is deferred to a UI job rather than done inline. The job checks isDisposed
            // and the source part's presence again because either view can close between
            // scheduling and running.
            Job job = new UIJob(getViewSite().getShell().getDisplay(), "Load Input") {
                @Override
                public IStatus runInUIThread(IProgressMonitor monitor)
                {
                    if(!isDisposed() && (!isIgnoreSelectionFromPartsNotInActivePage() || isPartPresentInCurrentPage(sourcePart)))
                        processSelection(sourcePart, selection);
                    return Status.OK_STATUS;
                }
            };
            ISchedulingRule inputSchedulingRule = getInputSchedulingRule();
            if(inputSchedulingRule != null)
                job.setRule(inputSchedulingRule);
            // 10 is Job.INTERACTIVE.
            job.setPriority(10);
            job.schedule();
        }
    }

    /**
     * Routes a selection to the handler that fits its source and content. It returns early when
     * locked, unless processing while locked is enabled, and when the source is neither a network
     * source for this view, nor a sibling, nor allowed from outside the network.
     */
    protected final void processSelection(IWorkbenchPart part, ISelection selection)
    {
        IViewSelectionService viewSelectionService = m_vnsSupport.getViewSelectionService();
        boolean selectionLockEnabled = viewSelectionService.isSelectionLockEnabled(this);
        if(selectionLockEnabled && !isProcessSelectionWhenLockedEnabled())
            return;
        // A source is valid if any of the secondary, miscellaneous, primary or composite checks
        // accepts it; later checks are skipped once one passes.
        boolean validSource = false;
        if(viewSelectionService.isValidSelectionSourceForSecondaryView(part, this))
            validSource = true;
        else
        if(viewSelectionService.isValidSelectionSourceForMiscellaneousView(part, this))
            validSource = true;
        else
        if(viewSelectionService.isValidSelectionSourceForPrimaryView(part, this))
            validSource = true;
        else
        if(viewSelectionService.isValidSelectionSourceForCompositeView(part, this))
            validSource = true;
        boolean validSiblingSource = viewSelectionService.isValidSelectionSourceForSiblingView(part, this);
        if(!validSource && !validSiblingSource && !isProcessSelectionFromOutsideNetworkEnabled())
            return;
        // An empty selection is handled here only when null selections are enabled: the source
        // must be a valid null source, and a validator, if present, must approve null, which also
        // turns off the save prompt. With null selections disabled, an empty selection continues
        // below as an empty list.
        if(selection.isEmpty() && isProcessNullSelectionsEnabled())
        {
            if(isValidNullSourceForViewPart(part))
            {
                if(getSelectionValidator() != null)
                {
                    if(getSelectionValidator().shouldProcessSelection(null))
                    {
                        m_promptUserToSave = false;
                        processNullSelection(part, selectionLockEnabled);
                    }
                } else
                {
                    processNullSelection(part, selectionLockEnabled);
                }
                updateCompositeToolTip(part);
            }
            return;
        }
        // A selection that is not structured yields an empty list.
        ArrayList selectedObjects = new ArrayList();
        if(selection instanceof IStructuredSelection)
        {
            Object elements[] = ((IStructuredSelection)selection).toArray();
            for(int i = 0; i < elements.length; i++)
            {
                selectedObjects.add(elements[i]);
            }

        }
        List filteredObjects;
        filteredObjects = filterSelectedObjects(part, selectedObjects);
        // Reaching the locked branch needs isProcessSelectionWhenLockedEnabled, because a locked
        // view has returned above otherwise.
        if(viewSelectionService.isSelectionLockEnabled(this))
        {
            processSelectionWhenLocked(part, filteredObjects, validSource, validSiblingSource);
        } else
        {
            // Without a valid network source, sibling handling wins over outside-network handling
            // when both apply. With a valid source, an empty filtered list goes to
            // processEmptySelection with the unfiltered objects, and several objects go to
            // processMultiSelection only when multi-selection is supported.
            if(!validSource)
            {
                if(validSiblingSource && isProcessSelectionFromSiblingViewEnabled())
                    processSelectionFromSiblingView(part, filteredObjects);
                else
                if(isProcessSelectionFromOutsideNetworkEnabled())
                    processSelectionFromOutsideNetwork(part, filteredObjects);
            } else
            if(filteredObjects.isEmpty())
                processEmptySelection(part, selectedObjects);
            else
            if(isMultiSelectionSupported() && filteredObjects.size() > 1)
            {
                processMultiSelection(part, filteredObjects);
            } else
            {
                // Prefers the selection's first element if it survived filtering, else the first
                // filtered object. Example: selection [X, Y] with multi-selection off picks X when
                // filtering keeps [X, Y] and Y when it keeps [Y].
                Object selected = filteredObjects.get(0);
                if(selection instanceof IStructuredSelection)
                {
                    Object firstElement = ((IStructuredSelection)selection).getFirstElement();
                    if(filteredObjects.contains(firstElement))
                        selected = firstElement;
                }
                SelectionValidator selectionValidator = getSelectionValidator();
                if(selectionValidator != null && !selectionValidator.shouldProcessSelection(selected))
                    return;
                processSingleSelection(part, selected);
            }
        }
        // The tool tip refreshes even when no handler ran, for example for a sibling source while
        // sibling processing is off.
        updateCompositeToolTip(part);
    }

    /**
     * Hook for a selection veto; null means no veto.
     */
    protected SelectionValidator getSelectionValidator()
    {
        return null;
    }

    protected void setComponentEventListeningEnabled(boolean enabled)
    {
        m_componentEventListeningEnabled = enabled;
    }

    protected void setDnDSupportEnabled(boolean enabled)
    {
        m_dndSupportEnabled = enabled;
    }

    protected void setEarlyRejectForSetScopeEnabled(boolean enabled)
    {
        m_earlyRejectForSetScopeEnabled = enabled;
    }

    /**
     * Focus goes to the outer composite once createPartControl has stored it.
     */
    @Override
    public void setFocus()
    {
        if(m_outterComposite != null)
            m_outterComposite.setFocus();
    }

    protected void setIgnoreSelectionFromPartsNotInActivePage(boolean ignore)
    {
        m_ignoreSelectionFromPartsNotInActivePage = ignore;
    }

    /**
     * Also marks the value as overridden so init uses it instead of the view definition's default;
     * it must be called before init to have effect.
     */
    protected void setInitialSelectionLockEnabled(boolean enabled)
    {
        m_initialSelectionLockEnabled = enabled;
        m_initialSelectionLockOverridden = true;
    }

    /**
     * A null input clears the inputs; otherwise a one-element list is set.
     */
    protected final void setInputObject(IWorkbenchPart part, Object input)
    {
        if(input != null)
        {
            ArrayList inputs = new ArrayList(1);
            inputs.add(input);
            setInputObjects(part, inputs);
        } else
        {
            setInputObjects(part, null);
        }
    }

    /**
     * Setter that the input routes of this class end in. For a view source it records the view
     * IDs, the primary ID (its own, else its primary-up ID) and the cycle index; for a null or
     * non-view part all four are cleared. Then it replaces the live input list and announces the
     * change.
     */
    protected final void setInputObjects(IWorkbenchPart part, List<Object> list)
    {
        String previousSourcePrimaryID = m_inputRootSourcePrimaryID;
        if(part instanceof IViewPart)
        {
            IViewPart viewPart = (IViewPart)part;
            IViewSite viewSite = viewPart.getViewSite();
            IWorkbenchPage page = viewSite.getPage();
            IViewQueryService viewQueryService = m_vnsSupport.getViewQueryService();
            IViewRelationService viewRelationService = m_vnsSupport.getViewRelationService();
            IViewPresentationService viewPresentationService = m_vnsSupport.getViewPresentationService();
            IViewDefinitionService viewDefinitionService = m_vnsSupport.getViewDefinitionService();
            m_inputRootSourcePartViewID = viewSite.getId();
            m_inputRootSourcePartViewSecondaryID = viewSite.getSecondaryId();
            m_inputRootSourcePrimaryID = viewQueryService.getPrimaryID(viewPart);
            if(m_inputRootSourcePrimaryID == null)
                m_inputRootSourcePrimaryID = viewRelationService.getPrimaryUpID(viewPart);
            m_inputRootSourceCycleIndex = viewPresentationService.getCycleIndex(viewPart);
            // Follow the chain of source views until one provides a cycle index
            IViewPart sourceViewPart = viewPart;
            IContentView contentView;
            // Example: view C takes input from B, which took its input from a primary with cycle
            // 3. B has no own index, so B's recorded index 3 is read and the loop stops; had that
            // been -1 too, the loop would move to B's recorded source and read its recorded index
            // the same way.
            do
            {
                if(m_inputRootSourceCycleIndex != -1 || sourceViewPart == null || sourceViewPart == this)
                    break;
                if((contentView = viewDefinitionService.adaptToContentView(sourceViewPart)) == null)
                    break;
                m_inputRootSourceCycleIndex = contentView.getInputRootSourceCycleIndex();
                if(m_inputRootSourcePrimaryID == null)
                    m_inputRootSourcePrimaryID = contentView.getInputRootSourcePrimaryID();
                if(m_inputRootSourceCycleIndex != -1)
                    break;
                IViewReference sourceReference;
                if((sourceReference = contentView.getInputRootSourcePart(page)) == null)
                    break;
                // The do-while ends if the next source is the content view just read, that is, a
                // view named as its own source.
                sourceViewPart = sourceReference.getView(false);
            } while(sourceViewPart != contentView);
        } else
        {
            m_inputRootSourcePartViewID = null;
            m_inputRootSourcePartViewSecondaryID = null;
            m_inputRootSourcePrimaryID = null;
            m_inputRootSourceCycleIndex = -1;
        }
        // Old inputs are copied before clearing, and the new ones copied too, because the event is
        // delivered later and must carry the values of this moment.
        ArrayList previousInputs = new ArrayList(m_viewInputs);
        m_viewInputs.clear();
        if(list != null && !list.isEmpty())
            m_viewInputs.addAll(list);
        ClientEventDispatcher.fireEventLater(this, "rac/vns/model/InputChanged", "previousInputs", previousInputs, "newInputs", new ArrayList(m_viewInputs), "previousSource", previousSourcePrimaryID, "newSource", m_inputRootSourcePrimaryID);
        // An empty view never keeps original inputs.
        if(m_viewInputs.isEmpty())
            m_viewOriginalInputs.clear();
    }

    /**
     * Public entry used by drops, the initial-input job and partVisible: sets inputs and
     * originals, refreshes the header from the originals and the tool tip, then fires InputSet at
     * once with the list as given, which may be null.
     */
    public void setInputRootObjects(IWorkbenchPart part, List<Object> list)
    {
        processSetOriginalInput(part, list);
        updateHeaderForSelections(getOriginalInputObjects());
        updateCompositeToolTip(part);
        ClientEventDispatcher.fireEventNow(this, "rac/vns/model/InputSet", List.class, list);
    }

    /**
     * A null input becomes an empty list, so the view is emptied rather than skipped.
     */
    public void setInputRootObject(IWorkbenchPart part, Object input)
    {
        ArrayList inputs;
        if(input == null)
            inputs = new ArrayList(0);
        else
            (inputs = new ArrayList(1)).add(input);
        setInputRootObjects(part, inputs);
    }

    protected void setMarginDropSupportEnabled(boolean enabled)
    {
        m_marginDropSupportEnabled = enabled;
    }

    protected void setMultiSelectionSupported(boolean supported)
    {
        m_multiSelectionSupported = supported;
    }

    /**
     * Stores a copy of a non-empty list, otherwise the immutable empty list; the field is
     * replaced, never edited here.
     */
    protected final void setOriginalInputObjects(List<Object> list)
    {
        if(list != null && !list.isEmpty())
            m_viewOriginalInputs = new ArrayList(list);
        else
            m_viewOriginalInputs = Collections.emptyList();
    }

    protected void setProcessNullSelectionsEnabled(boolean enabled)
    {
        m_processNullSelectionsEnabled = enabled;
    }

    protected void setProcessSelectionFromOutsideNetworkEnabled(boolean enabled)
    {
        m_processSelectionOutsideNetworkEnabled = enabled;
    }

    protected void setProcessSelectionFromSiblingViewEnabled(boolean enabled)
    {
        m_processSelectionFromSiblingViewEnabled = enabled;
    }

    protected void setProcessSelectionWhenLockedEnabled(boolean enabled)
    {
        m_processSelectionWhenLockedEnabled = enabled;
    }

    protected void setShowHeader(boolean showHeader)
    {
        m_showHeader = showHeader;
    }

    /**
     * Registers this part as a part and selection listener on its page as soon as the site is
     * known, before createPartControl runs; cleanupListeners removes both.
     */
    @Override
    protected void setSite(IWorkbenchPartSite site)
    {
        IWorkbenchPage page = site.getPage();
        if(m_viewNetworkPropertyChangeListener != null)
            m_viewNetworkPropertyChangeListener.setWorkbenchPage(page);
        page.addPartListener(this);
        page.addSelectionListener(this);
        super.setSite(site);
    }

    /**
     * An image other than the current cycle-colour image disposes that image first. When the
     * requested image is the cycle image, or both are null, only the title property fires, since
     * getTitleImage already returns the live cycle image; otherwise the superclass stores the
     * image. Example: partVisible passing the original disposes the cycle image and restores the
     * original.
     */
    @Override
    public void setTitleImage(Image image)
    {
        if(m_image_CycleColorTitleImage != null && image != m_image_CycleColorTitleImage)
        {
            m_image_CycleColorTitleImage.dispose();
            m_image_CycleColorTitleImage = null;
        }
        if(image == m_image_CycleColorTitleImage)
        {
            firePropertyChange(1);
            return;
        } else
        {
            super.setTitleImage(image);
            firePropertyChange(1);
            return;
        }
    }

    /**
     * Public route to setTitleImage with the same disposal rules.
     */
    @Override
    public void setTitleImage2(Image image)
    {
        setTitleImage(image);
    }

    protected void setUISupportsAssociate(boolean supported)
    {
        m_uiSupportsAssociate = supported;
    }

    protected void setUISupportsAssociateInPullDown(boolean supported)
    {
        m_uiSupportsAssociateInPullDown = supported;
    }

    protected void setUISupportsAssociateInToolBar(boolean supported)
    {
        m_uiSupportsAssociateInToolBar = supported;
    }

    /**
     * Same value returns early; otherwise the new enablement goes to both associate contributions
     * if they exist yet.
     */
    public void setUIEnabledForAssociate(boolean enabled)
    {
        if(enabled == m_uiEnabledForAssociate)
            return;
        m_uiEnabledForAssociate = enabled;
        if(m_contributionUsedForPullDownAssociate != null)
            m_contributionUsedForPullDownAssociate.setEnabled(m_uiEnabledForAssociate);
        if(m_contributionUsedForToolbarAssociate != null)
            m_contributionUsedForToolbarAssociate.setEnabled(m_uiEnabledForAssociate);
    }

    protected void setUISupportsSetScope(boolean supported)
    {
        m_uiSupportsSetScope = supported;
    }

    protected void setUISupportsSetScopeInPullDown(boolean supported)
    {
        m_uiSupportsSetScopeInPullDown = supported;
    }

    protected void setUISupportsSetScopeInToolBar(boolean supported)
    {
        m_uiSupportsSetScopeInToolBar = supported;
    }

    protected void setUISupportsViewLocking(boolean supported)
    {
        m_uiSupportsViewLocking = supported;
    }

    /**
     * Preset: lock control in the pull-down only, not on the toolbar.
     */
    protected void setUISupportsViewLockingForPrimary()
    {
        setUISupportsViewLocking(true);
        setUISupportsViewLockingInPullDown(true);
        setUISupportsViewLockingInToolBar(false);
    }

    protected void setUISupportsViewLockingInPullDown(boolean supported)
    {
        m_uiSupportsViewLockingInPullDown = supported;
    }

    protected void setUISupportsViewLockingInToolBar(boolean supported)
    {
        m_uiSupportsViewLockingInToolBar = supported;
    }

    /**
     * Registers the component listener with the session when a session exists and listening is on;
     * createPartControl calls it before createContent.
     */
    protected void setupListeners()
    {
        if(getTCSession() != null && isComponentEventListeningEnabled())
        {
            m_componentEventListener = getComponentEventListener();
            if(m_componentEventListener != null)
                getTCSession().addAIFComponentEventListener(m_componentEventListener);
        }
    }

    protected void setUpdateCompositeToolTipEnabled(boolean enabled)
    {
        m_updateCompositeToolTipEnabled = enabled;
    }

    protected void setUseInitialInputJobEnabled(boolean enabled)
    {
        m_useInitialInputJobEnabled = enabled;
    }

    protected void setUseRecentSelectionOnInit(boolean useRecentSelection)
    {
        m_useRecentSelectionOnInit = useRecentSelection;
    }

    protected void setUseScrolledForm(boolean useScrolledForm)
    {
        m_useScrolledForm = useScrolledForm;
    }

    /**
     * Applies immediately to lock actions already created; actions created later read the flag
     * when added.
     */
    protected void setWidgetsEnabledForSelectionLock(boolean enabled)
    {
        m_widgetsEnabledForSelectionLock = enabled;
        alignEnablementOfActionsUsedForSelectionLock();
    }

    /**
     * Applies immediately to set-scope actions already created; later ones read the flag when
     * added.
     */
    protected void setWidgetsEnabledForSetScope(boolean enabled)
    {
        m_widgetsEnabledForSetScope = enabled;
        alignEnablementOfActionsUsedForSetScope();
    }

    /**
     * Default filter for component events: any event that names a component.
     */
    protected boolean shouldComponentEventBeProcessed(AIFComponentEvent event)
    {
        if(event.getComponent() != null)
            return true;
        else
            return false;
    }

    /**
     * Null-safe path to the active page; null when there is no workbench or active window.
     */
    private IWorkbenchPage getActivePage()
    {
        IWorkbenchPage page = null;
        IWorkbench workbench = PlatformUI.getWorkbench();
        if(workbench != null)
        {
            IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
            if(window != null)
                page = window.getActivePage();
        }
        return page;
    }

    /**
     * Checks whether part belongs to the active page. Views match by ID and secondary ID. Editors
     * match by editor ID and, when they have one, by input; 2 and 1 are IWorkbenchPage.MATCH_ID
     * and MATCH_INPUT. Other references, no active page, or a failing editor-input lookup give
     * false.
     */
    private boolean isPartPresentInCurrentPage(IWorkbenchPart part)
    {
        IWorkbenchPage activePage = getActivePage();
        if(activePage != null)
        {
            IWorkbenchPartReference partRef = activePage.getReference(part);
            if(partRef instanceof IViewReference)
            {
                IViewReference viewRef = (IViewReference)partRef;
                if(activePage.findViewReference(viewRef.getId(), viewRef.getSecondaryId()) != null)
                    return true;
                return false;
            }
            if(partRef instanceof IEditorReference)
            {
                try
                {
                    IEditorReference editorRef = (IEditorReference)partRef;
                    IEditorInput editorInput = editorRef.getEditorInput();
                    int matchFlags = 2;
                    if(editorInput != null)
                        matchFlags |= 1;
                    IEditorReference refs[] = activePage.findEditors(editorInput, editorRef.getId(), matchFlags);
                    if(refs != null && refs.length > 0)
                        return true;
                    return false;
                }
                catch(PartInitException e)
                {
                    Logger logger = Logger.getLogger(m_thisClass);
                    logger.error(e.getLocalizedMessage(), e);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Cleared when a validator approves a null selection.
     */
    protected boolean getPromptUserToSave()
    {
        return m_promptUserToSave;
    }

    protected void setPromptUserToSave(boolean promptUserToSave)
    {
        m_promptUserToSave = promptUserToSave;
    }

    /**
     * True only when the current perspective and this view's definition both support
     * data-integrity editing; with no current perspective it is false.
     */
    @Override
    public boolean isDataIntegritySupported()
    {
        IPerspectiveDescriptor currentPerspective = PlatformHelper.getCurrentPerspective();
        if(currentPerspective == null)
            return false;
        boolean supportedByPerspective = OSGIUtil.getService(RacViewsPlugin.getDefault(), IPerspectiveDefService.class).isDataIntegritySupportedByPerspective(currentPerspective.getId());
        String viewID = getViewSite().getId();
        boolean supportedByView = m_vnsSupport.getViewDefinitionService().isDataIntegritySupportedByView(viewID);
        if(supportedByPerspective && supportedByView)
            return true;
        return false;
    }

    /**
     * Name shown in the no-license notice; the part name here.
     */
    public String getNoLicenseViewName()
    {
        return getPartName();
    }

    /**
     * Returns false only when a check is needed and no license is available; the notice is then
     * built in composite and createPartControl stops. A found license is remembered so dispose
     * releases it through clearLicense.
     */
    public boolean checkLicense(Composite composite)
    {
        boolean licensed = true;
        if(needsLicenseCheck())
        {
            if(viewLicenseAvailable())
            {
                m_license_available = true;
            } else
            {
                new NoLicenseComposite(composite, getNoLicenseViewName());
                licensed = false;
            }
        }
        return licensed;
    }

    /**
     * Identifies the view by ID, secondary ID, part name and first input, or by simple class name
     * before a site exists; used in the debug log lines.
     */
    @Override
    public String toString()
    {
        IViewSite viewSite = getViewSite();
        if(viewSite != null)
            return (new StringBuilder(String.valueOf(viewSite.getId()))).append(" : ").append(viewSite.getSecondaryId()).append(" : ").append(getPartName()).append(": ").append(getInputObject()).toString();
        return (new StringBuilder(String.valueOf(getClass().getSimpleName()))).append(": ").append(getPartName()).append(": ").append(getInputObject()).toString();
    }

    /**
     * Secondary views list the primaries linked through their primary-up ID; other views list
     * their recorded input source and name part as the cycle source view.
     */
    protected void updateCompositeToolTip(IWorkbenchPart part)
    {
        if(!isUpdateCompositeToolTipEnabled())
            return;
        if(m_vnsSupport.getViewDefinitionService().isSecondaryView(this))
        {
            IWorkbenchPage activePage = getSite().getPage();
            String primaryID = m_vnsSupport.getViewRelationService().getPrimaryUpID(this);
            updateCompositeToolTip(activePage, primaryID, null);
        } else
        {
            String cycleSourceViewTitle = null;
            if(part != null)
                cycleSourceViewTitle = part.getTitle();
            updateCompositeToolTip(getSite().getPage(), null, cycleSourceViewTitle);
        }
    }

    /**
     * Builds the tab tool tip from the title, the current inputs, one line per associated view and
     * the source view. A single input follows the prefix directly; several are numbered, at most
     * ten.
     */
    @Override
    public void updateCompositeToolTip(IWorkbenchPage activePage, String contributePrimaryID, String cycleSourceViewTitle)
    {
        IViewReference srcViewRef = null;
        ArrayList associateViewTitles = new ArrayList(2);
        // With a primary ID, every view on the page with that primary ID is listed; otherwise only
        // the recorded input source, if it still exists.
        if(contributePrimaryID != null)
        {
            for(IViewReference ref : m_vnsSupport.getViewRelationService().findPrimaryViewReferences(activePage, contributePrimaryID, null))
            {
                associateViewTitles.add(ref.getTitle());
            }

        } else
        if((srcViewRef = getInputRootSourcePart(activePage)) != null)
            associateViewTitles.add(srcViewRef.getTitle());
        StringBuilder builder = new StringBuilder(getTitle());
        List inputs = getInputObjects();
        if(!inputs.isEmpty())
        {
            builder.append("\n");
            builder.append(Messages.getString("compositeToolTip.prefix.currentInput.TEXT"));
            if(inputs.size() != 1)
            {
                // Example: twelve inputs give lines "1) …" through "10) …" and a final "...".
                for(int index = 0; index < inputs.size(); index++)
                {
                    if(index == 10)
                    {
                        builder.append("\n");
                        builder.append("...");
                        break;
                    }
                    builder.append("\n");
                    builder.append(index + 1);
                    builder.append(") ");
                    builder.append(inputs.get(index).toString());
                }

            } else
            {
                builder.append(inputs.get(0).toString());
            }
        }
        if(!associateViewTitles.isEmpty())
        {
            for(Iterator viewTitles = associateViewTitles.iterator(); viewTitles.hasNext();)
            {
                builder.append("\n");
                builder.append(Messages.getString("compositeToolTip.prefix.associatedView.TEXT"));
                builder.append((String)viewTitles.next());
            }

        }
        if(cycleSourceViewTitle != null)
        {
            builder.append("\n");
            builder.append(Messages.getString("compositeToolTip.prefix.sourceView.TEXT"));
            builder.append(cycleSourceViewTitle);
        }
        setTitleToolTip(builder.toString());
    }

    /**
     * Sets the form heading's text, font and image from the list, or from the "when empty" hooks
     * for a null or empty list; does nothing without a header.
     */
    protected void updateHeaderForSelections(List<Object> list)
    {
        if(!isShowHeader())
            return;
        String title = "";
        Image image = null;
        if(list != null && !list.isEmpty())
        {
            title = getHeaderText(list);
            image = getHeaderImage(list);
        } else
        {
            title = getHeaderTextWhenEmpty();
            image = getHeaderImageWhenEmpty();
        }
        Form form = isUseScrolledForm() ? getScrolledForm().getForm() : getForm();
        if(form != null)
        {
            Font font;
            FormHeading formHeading = (FormHeading)form.getHead();
            if(title != null && !title.isEmpty())
            {
                font = formHeading.getFont();
                // The font is replaced only when the current one is disposed or its height differs
                // from the one chosen for this title.
                Font headerFont = m_vnsSupport.determineHeaderTextFont(title, formHeading, getHeaderMaxSizeOption());
                if(font.isDisposed() || font.getFontData()[0].getHeight() != headerFont.getFontData()[0].getHeight())
                    formHeading.setFont(headerFont);
                // Doubling each '&' makes SWT draw a literal ampersand instead of a mnemonic
                // marker.
                formHeading.setText(title.replaceAll("&", "&&"));
            } else
            {
                // Text is cleared only when some is present.
                String currentText = formHeading.getText();
                if(currentText != null && !currentText.isEmpty())
                    formHeading.setText(null);
            }
            if(image != null)
                formHeading.setImage(image);
            else
                if(form.getImage() != null)
                    formHeading.setImage(null);
            // Layout and redraw pick up the new text, font and image.
            form.layout();
            form.redraw();
        }
    }

    /**
     * Default license answer used by checkLicense when a check is needed; true here.
     */
    protected boolean viewLicenseAvailable()
    {
        return true;
    }

    /**
     * @param m_license_available the m_license_available to set
     */
    protected void setLicenseAvailable(boolean m_license_available)
    {
        this.m_license_available = m_license_available;
    }

    /**
     * Above 0, creation, disposal, initial input and auto-selection are logged.
     */
    protected int m_debug_ListActivityLevel;
    protected boolean m_debug_ListPostTcEventActiveViewState;
    private Form m_form;
    private ScrolledForm m_scrolledForm;
    private boolean m_showHeader;
    /**
     * Owned by this part: built by createCycleColorTitleImage, disposed by setTitleImage when
     * replaced and by dispose.
     */
    private Image m_image_CycleColorTitleImage;
    private boolean m_initialSelectionLockEnabled;
    private boolean m_initialSelectionLockOverridden;
    private boolean m_widgetsEnabledForSelectionLock;
    /**
     * Null until the lock UI is added; one entry for the toggle, two for the radio pair.
     */
    private IAction m_actionsUsedForToolbarSelectionLock[];
    private IAction m_actionsUsedForPullDownSelectionLock[];
    private boolean m_useInitialInputJobEnabled;
    private boolean m_useRecentSelectionOnInit;
    private boolean m_uiSupportsAssociate;
    /**
     * Kept so setUIEnabledForAssociate can update the toolbar copy; null until added.
     */
    private AssociatePrimaryViewDynamicMenu m_contributionUsedForToolbarAssociate;
    private AssociatePrimaryViewDynamicMenu m_contributionUsedForPullDownAssociate;
    private boolean m_uiEnabledForAssociate;
    private boolean m_uiSupportsAssociateInToolBar;
    private boolean m_uiSupportsAssociateInPullDown;
    private boolean m_uiSupportsViewLocking;
    private boolean m_uiSupportsViewLockingInToolBar;
    private boolean m_uiSupportsViewLockingInPullDown;
    private boolean m_uiSupportsSetScope;
    private boolean m_uiSupportsSetScopeInToolBar;
    private boolean m_uiSupportsSetScopeInPullDown;
    /**
     * Null until the set-scope UI is added; each holds one action.
     */
    private IAction m_actionsUsedForToolbarSetScope[];
    private IAction m_actionsUsedForPullDownSetScope[];
    private boolean m_widgetsEnabledForSetScope;
    private boolean m_processNullSelectionsEnabled;
    private boolean m_processSelectionOutsideNetworkEnabled;
    private boolean m_processSelectionFromSiblingViewEnabled;
    private boolean m_processSelectionWhenLockedEnabled;
    private boolean m_debug_SelectionLock_OneButtonEnabled;
    private boolean m_debug_ListInitialInputJobActivity;
    private boolean m_debug_ListToolbarContents;
    private boolean m_dndSupportEnabled;
    private boolean m_marginDropSupportEnabled;
    private boolean m_componentEventListeningEnabled;
    private boolean m_ignoreSelectionFromPartsNotInActivePage;
    private boolean m_earlyRejectForSetScopeEnabled;
    private boolean m_putCycleColorAsTitleImageBG;
    /**
     * Created in createPartControl and returned by getAdapter.
     */
    protected IViewNetworkPropertyChangeListener m_viewNetworkPropertyChangeListener;
    /**
     * These identify where the current input came from and are set together in setInputObjects.
     */
    private String m_inputRootSourcePartViewID;
    private String m_inputRootSourcePartViewSecondaryID;
    private String m_inputRootSourcePrimaryID;
    /**
     * -1 when unknown.
     */
    private int m_inputRootSourceCycleIndex;
    /**
     * Live input list, cleared and refilled in place.
     */
    private List<Object> m_viewInputs;
    /**
     * Original inputs, replaced as a whole by setOriginalInputObjects.
     */
    private List<Object> m_viewOriginalInputs;
    /**
     * Set in init(IViewSite, IMemento) before the superclass call; null when the workbench passes
     * no saved state.
     */
    private IMemento m_memento;
    private FormToolkit m_toolkit;
    private boolean m_multiSelectionSupported;
    private boolean m_debug_ListSelectionActivity;
    /**
     * The composite given to createPartControl; holds the margin drop target and receives focus.
     */
    protected Composite m_outterComposite;
    /**
     * Logger category for this class's log lines.
     */
    protected final Class m_thisClass;
    private boolean m_useScrolledForm;
    /**
     * Returned by getInputSchedulingRule and set on each selection job of this view.
     */
    private ISchedulingRule m_oneJobPerViewInstanceRule;
    /**
     * Registered session listener, or null when none is registered.
     */
    private InterfaceAIFComponentEventListener m_componentEventListener;
    protected VNSSupport m_vnsSupport;
    private boolean m_updateCompositeToolTipEnabled;
    /**
     * Set false when a validator approves a null selection; subclasses read it through
     * getPromptUserToSave.
     */
    private boolean m_promptUserToSave;
    /**
     * True once checkLicense found a license; dispose then calls clearLicense and resets it.
     */
    private boolean m_license_available;
}
