/*
 * Shows the selected object in an HTML stylesheet viewer and keeps a back/forward history of what
 * it has shown. A selection from another view enters processSetInput and is resolved to a
 * component and a rendering context. A queued operation then picks form and label providers, and
 * the UI thread sets the viewer input and records a history entry, but only if that input is still
 * current. Unsaved edits are offered for saving on selection change, close, blanking and history
 * navigation. A static flag shared by every instance stops nested prompts. Component events prune
 * the history and may re-root the view, and a "send to" drop-down is added to the local toolbar.
 */
package com.teamcenter.rac.ui.views;

import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.kernel.IRuntimeFolder;
import com.teamcenter.rac.kernel.InterfaceComponentLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.officeliveservices.ExcelExportOption;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.services.InterfacePrintAs;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.providers.SummaryViewerProviderFactory;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.common.DoubleClickListener;
import com.teamcenter.rac.viewer.hostinterop.IHostInterOpViewPart;
import com.teamcenter.rac.viewer.stylesheet.viewer.HTMLStyleSheetViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.IFormProvider;
import com.teamcenter.rac.vns.model.IContentView;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.IMenuService;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class BrowserSummaryViewPart extends AbstractContentViewPart implements InterfaceExcelExportable,
    InterfacePrintAs, InterfaceSavable2, IContentView, EventHandler, IHostInterOpViewPart
    {
    /**
     * Registry used only to look up the back and forward toolbar icons in makeActions.
     */
    private static final Registry m_reg = Registry.getRegistry(Registry.class);
    private HTMLStyleSheetViewer m_viewer;
    private Action backAction, forwardAction;
    /**
     * Entries shown so far, oldest first; setHistory appends, trims and caps the list, and delete
     * events remove entries from it.
     */
    private final LinkedList<IC_History> m_historyList = new LinkedList<IC_History>();
    /**
     * Position in m_historyList of the entry on screen; back and forward move it, and it stays 0
     * while the list is empty.
     */
    private int m_historyIndex;
    /**
     * Handle for the SSVIEWER_INPUT_CHANGED subscription made in the constructor; dispose uses it
     * to unsubscribe.
     */
    private final ServiceRegistration m_eventServiceRegistration;
    /**
     * Cap on m_historyList; setHistory drops the oldest entry once an append pushes the size past
     * this value.
     */
    private final static int MAX_HISTORY_SIZE = 20;
    /**
     * Static, so it is shared by every instance of this view; it is true while the selection
     * validator shows its save prompt, and makeViewBlank and shouldProcessSelection both check it
     * to avoid prompting twice.
     */
    private static volatile boolean m_alreadyPromptingUser = false;

    /**
     * Reports support only once createContent has built the viewer, the viewer has an XRT viewer,
     * and the base class also agrees.
     */
    @Override
    public boolean isDataIntegritySupported()
    {
        return m_viewer != null ? m_viewer.getXRTViewer() != null && super.isDataIntegritySupported() : false;
    }

    public BrowserSummaryViewPart()
    {
        super();

        setShowHeader(false);
        setMultiSelectionSupported(false);
        setUISupportsAssociate(true);
        setUISupportsSetScope(true);
        setUISupportsViewLocking(true);
        setProcessNullSelectionsEnabled(true);
        setProcessSelectionFromSiblingViewEnabled(true);
        setUseInitialInputJobEnabled(false);

        // Subscribes at construction, before createContent has built m_viewer; handleEvent only
        // acts on events whose source is this view's own XRT viewer.
        m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(this,
            new String []
            { DoubleClickListener.SSVIEWER_INPUT_CHANGED });
    }

    private Object getCurrentInput()
    {
        return getInputObject();
    }

    /**
     * Resolves the first input object (null when the list is empty) to a component. An object that
     * adapts to both a form provider and a label provider is used directly; otherwise RACUIUtil
     * supplies the component and the context to render. Component lines are replaced by their
     * underlying component, and a runtime folder adapter is the last fallback. No component blanks
     * the view. The same component from the same source part is ignored. Anything else becomes the
     * new input and is rendered by a queued operation.
     */
    @Override
    protected void processSetInput(final IWorkbenchPart sourcePart, final List<Object> inputObjects)
    {
        Object inputRootObj = getInputObject();
        final Object originalInput = AdapterUtil.getAdapter(inputRootObj, TCComponent.class);
        Object newInputObject = inputObjects.isEmpty() ? null : inputObjects.get(0);
        Object component = null;
        Object newInput = null;
        Object newInputRoot = null;

        final IFormProvider newFormProvider = AdapterUtil.getAdapter(newInputObject, IFormProvider.class);
        final ILabelProvider newLabelProvider = AdapterUtil.getAdapter(newInputObject,
            ILabelProvider.class);

        if (newFormProvider != null && newLabelProvider != null)
        {
            component = newInputObject;
            newInput = newInputObject;
        }
        else
        {
            component = RACUIUtil.getComponent(newInputObject);
            newInput = RACUIUtil.getComponentContextForPropertyRendering(newInputObject);
        }
        if (component instanceof InterfaceComponentLine)
        {
            // If unwrapping fails the error is only logged and the line object itself stays as the
            // component.
            try
            {
                component = ((InterfaceComponentLine) component).getUnderlyingComponent();
            }
            catch (TCException e)
            {
                Logger.getLogger(BrowserSummaryViewPart.class).error(e.getClass().getName(), e);
            }
        }
        if (newInputObject != null)
        {
            if (component == null)
            {
                component = AdapterUtil.getAdapter(newInputObject, IRuntimeFolder.class);
            }
        }
        if (component == null)
        {
            makeViewBlank(sourcePart, inputObjects, false);
            return;
        }
        else if (component.equals(originalInput) && isSameInputRootSourcePart(sourcePart))
        {
            return;
        }
        else
        {
            // The base class processes the selection before the runtime folder check, so an early
            // return below still leaves the base state updated while the viewer input is left
            // unchanged.
            super.processSetInput(sourcePart, inputObjects);
            if (component instanceof IRuntimeFolder)
            {
                String context = ((IRuntimeFolder) component).getFolderContext(true);
                component = ((IRuntimeFolder) component).getOwningComponent();

                // A folder whose owning component is already the current root, and which has a
                // folder context, stops here before setInputObject runs.
                if (component.equals(inputRootObj) && context != null)
                {
                    // Existing selection is the same component hence stop further processing
                    return;
                }
            }

            newInputRoot = component;
            setInputObject(sourcePart, newInput);
        }

        // Effectively final copies for the anonymous operation and runnable below.
        final Object newInputCopy = newInput;
        final Object newInputRootCopy = newInputRoot;

        // Provider lookup runs inside this queued operation; only the viewer setInput and the
        // history update are sent back to the UI thread.
        AbstractAIFOperation job = new AbstractAIFOperation(false)
        {
            @Override
            public void executeOperation() throws Exception
            {
                IFormProvider formProvider = newFormProvider;
                ILabelProvider labelProvider = newLabelProvider;
                Object tempInputObject = newInputRootCopy;
                // Providers adapted from the selection at the start are kept; the factory is asked
                // only when either one is missing.
                if (formProvider == null || labelProvider == null)
                {
                    SummaryViewerProviderFactory providerFactory = SummaryViewerProviderFactory.getInstance();
                    formProvider = providerFactory.getFormProvider(newInputRootCopy);
                    labelProvider = providerFactory.getLabelProvider(newInputRootCopy);
                    try
                    {
                        // When the factory finds neither provider for a runtime-type component,
                        // the lookup is retried on its underlying component; tempInputObject holds
                        // that component only for this lookup.
                        if ((formProvider == null) && (labelProvider == null))
                        {
                            if ((newInputRootCopy instanceof TCComponent) && ((TCComponent) newInputRootCopy).isRuntimeType())
                            {
                                tempInputObject = ((TCComponent) newInputRootCopy).getUnderlyingComponent();
                                formProvider = providerFactory.getFormProvider(tempInputObject);
                                labelProvider = providerFactory.getLabelProvider(tempInputObject);
                            }
                        }
                    }
                    catch (TCException e)
                    {
                        Logger.getLogger(BrowserSummaryViewPart.class).error(e.getLocalizedMessage(), e);
                    }
                }

                m_viewer.setXRTViewerFormProvider(formProvider);
                m_viewer.setXRTViewerLabelProvider(labelProvider);

                final Object tempContextInput = newInputCopy; 

                SWTUIUtilities.asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Identity check against the view's current input: if a later selection
                        // replaced the input while this operation waited, this stale result is
                        // dropped, so only the latest selection is rendered and added to history.
                        if (tempContextInput != getCurrentInput())
                        {
                            Logger.getLogger(BrowserSummaryViewPart.class).debug(
                                "BrowserSummaryViewPart: before calling HTMLSSViewer::setInput, " + "input already changed, abort");
                            return;
                        }

                        // The view may have been disposed between queuing and running; in that
                        // case the input is neither set nor recorded.
                        if (m_viewer.getControl() != null && !m_viewer.getControl().isDisposed())
                        {
                            m_viewer.setInput(sourcePart, tempContextInput);
                            setHistory(tempContextInput);
                        }
                    }
                });
            }
        };
        IOperationService service = OSGIUtil.getService(RACUIPlugin.getDefault(), IOperationService.class);
        service.queueOperation(job);
    }

    @Override
    public void closingNetworkView(IViewReference viewRef)
    {
        // Only when the closing view is this one and the viewer holds unsaved edits; saveViewer
        // then asks with the close prompt before saving.
        if (viewRef.getView(false) == this && m_viewer != null && m_viewer.isDirty())
        {
            saveViewer(true, null, false);
        }
        super.closingNetworkView(viewRef);
    }

    @Override
    protected void createContent(Composite parent)
    {
        // After each load, postLoadView refreshes the back/forward enablement through updateView.
        m_viewer = new HTMLStyleSheetViewer(parent, true)
        {
            @Override
            public void postLoadView()
            {
                updateView(m_viewer.getInput());
                super.postLoadView();
            }
        };

        m_viewer.setContainingViewPart(this);
        m_viewer.setSSType((short) 2);
        m_viewer.setViewName(getTitle());
        IViewSite site = getViewSite();
        m_viewer.setParentViewSite(site.getId(), site.getSecondaryId(), true);
        // The viewer becomes this site's selection provider, so selections made inside the summary
        // are published to the workbench.
        site.setSelectionProvider(m_viewer);
        // backAction and forwardAction are created here; fillLocalToolBar and updateView use them.
        makeActions();
    }

    protected void makeActions()
    {
        backAction = new Action()
        {
            @Override
            public void run()
            {
                back();
            }
        };
        backAction.setToolTipText(Messages.getString("back.TIP"));
        backAction.setImageDescriptor(m_reg.getImageDescriptor("back.ICON"));

        forwardAction = new Action()
        {
            @Override
            public void run()
            {
                forward();
            }
        };
        forwardAction.setToolTipText(Messages.getString("forward.TIP"));
        forwardAction.setImageDescriptor(m_reg.getImageDescriptor("forward.ICON"));
    }

    @Override
    public void setFocus()
    {
        super.setFocus();
        m_viewer.getControl().setFocus();
    }

    @Override
    public void dispose()
    {
        // Unsubscribes from the dispatcher and disposes the viewer before the base class tears the
        // part down.
        if (m_eventServiceRegistration != null)
        {
            ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
        }

        if (m_viewer != null)
        {
            m_viewer.dispose();
        }

        super.dispose();
    }

    @Override
    public void handleEvent(Event event)
    {
        String eventTopic = event.getTopic();
        Object viewer = event.getProperty("event.source"); //$NON-NLS-1$

        // Reacts only to input-changed events raised by this view's own XRT viewer; events from
        // other viewers are ignored.
        if (m_viewer.getXRTViewer() != null && DoubleClickListener.SSVIEWER_INPUT_CHANGED.equals(eventTopic)
            && m_viewer.getXRTViewer().equals(viewer))
        {
            final Object newInput = event.getProperty("newInputs");

            // Runs later on the UI thread. It re-roots the view on the new input only when a root
            // component exists and differs, and it uses the currently active part as the source.
            Runnable loginHandler = new Runnable()
            {
                @Override
                public void run()
                {
                    TCComponent rootTC = AdapterUtil.getAdapter(getInputRootObject(), TCComponent.class);

                    if (rootTC != null && !rootTC.equals(newInput))
                    {
                        IWorkbenchPart activePart = AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage()
                            .getActivePart();
                        setInputRootObject(activePart, newInput);
                    }
                }
            };
            SWTUIUtilities.asyncExec(loginHandler);
        }
    }

    @Override
    public void save()
    {
        save(null);
    }

    /**
     * Exceptions from saveRendering are logged and swallowed, so callers such as saveViewer still
     * go on as if the save had been issued.
     */
    @Override
    public void save(InterfaceAIFOperationListener listener)
    {
        if (m_viewer != null)
        {
            try
            {
                m_viewer.saveRendering(listener);
            }
            catch (Exception e)
            {
                Logger.getLogger(BrowserSummaryViewPart.class).error(e.getLocalizedMessage(), e);
            }
        }
    }

    // Returns 0 when saved, 1 when nothing was saved, otherwise the prompt result (2 means cancel).
    private int saveViewer(boolean isPrompt, InterfaceAIFOperationListener listener, boolean selectionChange)
    {
        // A viewer with no unsaved edits returns 1 at once, without prompting or saving.
        if (!m_viewer.isDirty())
        {
            return 1;
        }

        if (isPrompt)
        {
            int res = -1;
            // Selection changes use the base class prompt titled with the summary name and the
            // component being left; every other caller gets promptToSaveOnClose.
            if (selectionChange)
            {
                TCComponent component = AdapterUtil.getAdapter(getCurrentInput(), TCComponent.class);
                res = promptToSaveOnSelectionChange(component, Messages.getString("Summary.TITLE"));
            }
            else
            {
                res = promptToSaveOnClose();
            }
            // A result of 1 refreshes the viewer before returning.
            if (res == 1)
            {
                m_viewer.refresh();
            }

            // Any non-zero prompt result returns without saving; with isPrompt false the method
            // skips the prompt and saves straight away.
            if (res != 0)
            {
                return res;
            }
        }
        save(listener);
        return 0;
    }

    @Override
    public int promptToSaveOnClose()
    {
        // Returns 1 unless prompting is enabled and the user answers yes to the question dialog,
        // in which case it returns 0.
        int promptResult = 1;
        if (getPromptUserToSave() && MessageDialog.openQuestion(null, Messages.getString("saveSummaryChanges.TITLE"),
            Messages.getString("saveSummaryChanges.TEXT")))
        {
            promptResult = 0;
        }
        /* Re-enable prompting for the next form display */
        setPromptUserToSave(true);
        return promptResult;
    }

    @Override
    public void doSave(IProgressMonitor monitor)
    {
        save();
    }

    @Override
    public void print(Object obj, boolean flag)
    {
        // Builds the print command from the actions registry with the active desktop and obj as
        // the single component; obj must be a TCComponent or the cast throws. A null command is
        // silently skipped.
        AbstractAIFCommand cmd = (AbstractAIFCommand) Registry.getRegistry("com.teamcenter.rac.common.actions.actions")
            .newInstanceFor("printCommand",
                new Object[]
                { AIFUtility.getActiveDesktop(),
                new InterfaceAIFComponent []
                { (TCComponent) obj }, Boolean.FALSE, Boolean.TRUE });
        if (cmd != null)
        {
            cmd.executeModeless();
        }
    }

    @Override
    protected void makeViewBlank(IWorkbenchPart sourcePart, List<Object> inputs, boolean forLock)
    {
        // The base class clears its state first; the save prompt and the viewer reset follow.
        super.makeViewBlank(sourcePart, inputs, forLock);
        // this method can be called multiple times so only ask the user to save once.
        if (!m_alreadyPromptingUser && getPromptUserToSave())
        {
            saveViewer(true, null, false);
        }
        if (m_viewer != null)
        {
            // Clears the viewer content by giving it a null input for the source part.
            m_viewer.setInput(sourcePart, null);
        }
        setPromptUserToSave(true); // enable prompting for next saveable
    }

    @Override
    protected void processSortedEvents(AIFComponentEvent[] sortedEvents)
    {
        super.processSortedEvents(sortedEvents);

        // Base processing still runs for an empty or null array; only this view's own handling is
        // skipped.
        if (sortedEvents == null || sortedEvents.length == 0)
        {
            return;
        }
        Set<TCComponent> listeningTCComponents = null;
        // The components this view listens to are the viewer's current scope component plus the
        // TCComponent adapters of the original inputs; with no scope the set stays null and no
        // change event re-roots the view.
        TCComponent scopeTC = m_viewer.getComponent(m_viewer.getInput());
        if (scopeTC != null && sortedEvents != null && sortedEvents.length > 0)
        {
            listeningTCComponents = new HashSet<TCComponent>();
            listeningTCComponents.add(scopeTC);
            for (Object inputObj : getOriginalInputObjects())
            {
                TCComponent OriginalComponent = AdapterUtil.getAdapter(inputObj, TCComponent.class);
                if (OriginalComponent != null)
                {
                    listeningTCComponents.add(OriginalComponent);
                }
            }
        }
        if (sortedEvents != null)
        {
            for (AIFComponentEvent event : sortedEvents)
            {
                if (event instanceof AIFComponentDeleteEvent)
                {
                    InterfaceAIFComponent changedComp = event.getComponent();
                    int HistoryEntries = m_historyList.size();
                    // Walks the history backwards so removing entry i never shifts an entry not
                    // yet checked. Example: [A,B,C] with index 2 and B deleted leaves [A,C] and
                    // index 1, still on C. Deleting A at index 0 gives -1, which is clamped to 0.
                    for (int i = HistoryEntries - 1; i >= 0; i--)
                    {
                        if (changedComp.equals(getComponent(m_historyList.get(i).getObject())))
                        {
                            m_historyList.remove(i);
                            if (m_historyIndex >= i)
                            {
                                m_historyIndex--;
                                if (m_historyIndex < 0)
                                {
                                    m_historyIndex = 0;
                                }
                            }
                        }
                    }
                }
                if (event instanceof AIFComponentChangeEvent)
                {
                    InterfaceAIFComponent changedComp = event.getComponent();
                    if (listeningTCComponents != null && listeningTCComponents.contains(changedComp))
                    {
                        // A listened BOM line whose bl_revision property changed, and which is not
                        // the current scope, becomes the new root, with the current view part
                        // given as source.
                        if (changedComp instanceof TCComponentBOMLine)
                        {
                            if (event instanceof AIFComponentPropertyChangeEvent
                                && ((AIFComponentPropertyChangeEvent) event).isChangedProperty("bl_revision")
                                && !scopeTC.equals(changedComp))
                            {
                                IWorkbenchPart part = PlatformHelper.getCurrentViewPart();
                                setInputRootObject(part, changedComp);
                            }
                        }
                    }
                }
            }
        }

        // The viewer receives the events after the history has been pruned.
        m_viewer.processSortedEvents(sortedEvents);
    }

    public void switchView()
    {
        if (m_viewer != null)
        {
            m_viewer.switchView();
        }
    }

    @Override
    protected void fillLocalToolBar(IToolBarManager manager)
    {
        // Toolbar order is the additions marker, back and forward between separators, the send-to
        // drop-down, then the base class items.
        manager.add(new GroupMarker("additions"));
        manager.add(new Separator());
        manager.add(backAction);
        manager.add(forwardAction);
        manager.add(new Separator());
        IC_SendToMenu sendto = new IC_SendToMenu();
        manager.add(sendto);
        super.fillLocalToolBar(manager);
        return;
    }

    protected void updateView(Object obj)
    {
        // obj is ignored; enablement depends only on m_historyIndex and the list size.
        backAction.setEnabled(allowPrevious());
        forwardAction.setEnabled(allowNext());
    }

    protected void setHistory(Object obj)
    {
        // Inputs that do not adapt to a TCComponent are never recorded.
        TCComponent tccomp = AdapterUtil.getAdapter(obj, TCComponent.class);
        if (tccomp != null)
        {
            boolean newEntry = false;

            // At the end of the list, or when it is empty, a new entry is made only if the
            // component differs from the last entry. After navigating back, the component is
            // compared with the entry at the index instead. This way, rendering the entry that
            // back() or forward() just reloaded adds nothing and keeps the forward entries.
            if (m_historyIndex >= (m_historyList.size() - 1))
            {
                TCComponent compLast = AdapterUtil
                    .getAdapter((m_historyList.isEmpty() ? null : m_historyList.get(m_historyList.size() - 1).getObject()),
                        TCComponent.class);
                newEntry = m_historyList.isEmpty() || !tccomp.equals(compLast);
            }
            else
            {
                TCComponent compLast = AdapterUtil.getAdapter(m_historyList.get(m_historyIndex).getObject(), 
                		TCComponent.class);
                newEntry = !tccomp.equals(compLast);
            }

            if (newEntry)
            {
                IC_History history = new IC_History();
                history.setObject(obj);
                history.setSourceViewID(getViewSite().getId());
                history.setSourceViewSecondaryID(getViewSite().getSecondaryId());

                // Trim end of list if needed for redo's
                while (m_historyIndex < (m_historyList.size() - 1))
                {
                    m_historyList.removeLast();
                }

                m_historyList.add(history);
                m_historyIndex = m_historyList.size() - 1;
            }
            // At most one entry is added per call, so one removal keeps the size at 20. Example:
            // 21 entries at index 20 become 20 entries at index 19, still pointing at the newest
            // entry.
            if (m_historyList.size() > MAX_HISTORY_SIZE)
            {
                m_historyList.removeFirst();
                m_historyIndex--;
            }
        }
    }

    public void back()
    {
        // back() and forward() move the index first and then reload, so the index already points
        // at the entry being shown when setHistory runs for it.
        if (allowPrevious())
        {
            m_historyIndex--;
            reloadHistoryInstance(m_historyIndex);
        }
    }

    public void forward()
    {
        if (allowNext())
        {
            m_historyIndex++;
            reloadHistoryInstance(m_historyIndex);
        }
    }

    public boolean allowPrevious()
    {
        if (m_historyIndex > 0)
        {
            return true;
        }
        return false;
    }

    public boolean allowNext()
    {
        if (m_historyIndex < (m_historyList.size() - 1))
        {
            return true;
        }
        return false;
    }

    private void reloadHistoryInstance(int index)
    {
        // index must lie within m_historyList; back and forward guarantee this through
        // allowPrevious and allowNext.
        IC_History history = m_historyList.get(index);
        Object input = history.getObject();
        boolean usesFormHandler = false;

        // Offers to save pending edits before the viewer switches to the history entry.
        saveViewer(true, null, false);

        // If the view that first supplied the entry is still open, the input goes through
        // setInputRootObject with that view as source, so the normal processSetInput path renders
        // it.
        if (history.getSourceViewID() != null)
        {
            IViewReference viewRef = getSite().getPage().findViewReference(history.getSourceViewID(),
                history.getSourceViewSecondaryID());
            IViewPart whichView = viewRef != null ? viewRef.getView(false) : null;

            if (whichView != null)
            {
                usesFormHandler = true;
                setInputRootObject(whichView, input);
            }
        }

        // The source view is not available, so set the input on the viewer directly
        if (!usesFormHandler)
        {
            // The direct viewer setInput does not pass through processSetInput or setHistory.
            m_viewer.setInput(input);
        }

    }

    public HTMLStyleSheetViewer getViewer()
    {
        return m_viewer;
    }

    @Override
    public TCComponent[] getComponentsToExport(ExcelExportOption exportoption)
    {
        return new TCComponent [0];
    }

    @Override
    public String[] getDisplayedPropertyNames()
    {
        return new String [0];
    }

    @Override
    protected SelectionValidator getSelectionValidator()
    {
        // One VNSSupport per validator; it is used only to turn on the selection lock when the
        // user cancels the save prompt.
        final VNSSupport vnsSupport = new VNSSupport(this);

        return new SelectionValidator()
        {

            @Override
            public boolean shouldProcessSelection(Object selectedTarget)
            {
                if (m_alreadyPromptingUser)
                {
                    return false; // if we have selection and data has changed and we are about to switch to another tab
                    // then we invoke the "prompt to save" on the sources tab selection change event. However, if we
                    // also select a new line in the BOM we will also get a selection change. We just ignore this event
                    // until the save prompt is completed. By returning false we do not accept the new selection.
                }
                // The candidate is resolved with the same rules as processSetInput and compared
                // with the TCComponent adapter of the current input.
                Object currentSelection = AdapterUtil.getAdapter(getCurrentInput(), TCComponent.class);
                Object selectionObject = null;
                IFormProvider newFormProvider = AdapterUtil.getAdapter(selectedTarget, IFormProvider.class);
                ILabelProvider newLabelProvider = AdapterUtil.getAdapter(selectedTarget,
                    ILabelProvider.class);
                if (newFormProvider != null && newLabelProvider != null)
                {
                    selectionObject = selectedTarget;
                }
                else
                {
                    selectionObject = RACUIUtil.getComponent(selectedTarget);
                }
                if (selectionObject instanceof InterfaceComponentLine)
                {
                    try
                    {
                        selectionObject = ((InterfaceComponentLine) selectionObject).getUnderlyingComponent();
                    }
                    catch (TCException e)
                    {
                        Logger.getLogger(BrowserSummaryViewPart.class).error(e.getClass().getName(), e);
                    }
                }
                if (selectedTarget != null)
                {
                    if (selectionObject == null)
                    {
                        selectionObject = AdapterUtil.getAdapter(selectedTarget, IRuntimeFolder.class);
                    }
                }
                if (selectionObject != null && selectionObject.equals(currentSelection))
                {
                    // there is a selection but it is same as current input so nothing to do
                    return false;
                }

                // The flag is raised before the prompt so that selection events and makeViewBlank
                // calls during the dialog do not prompt again.
                m_alreadyPromptingUser = true;
                int saveResult = saveViewer(true, null, true);
                // On cancel (2) the view locks its selection and aligns the lock widgets, which
                // keeps the current input with its unsaved edits; the flag is cleared on both
                // paths.
                if (saveResult == 2)
                {
                    vnsSupport.getViewSelectionService().setSelectionLockEnabled(BrowserSummaryViewPart.this, true);
                    alignStateOfWidgetsUsedForSelectionLock();
                    m_alreadyPromptingUser = false;
                    return false; // the user said cancel - do not process selection change
                }
                m_alreadyPromptingUser = false;

                return true;
            }
        };
    }

    @Override
    public void setBrowserComponent(String setComponent, InteropObjectRef reference)
    {
        m_viewer.processSetBrowserComponent(this, setComponent, reference);        
    }

    @Override
    public void setBrowserLocation(String setComponent, List<InteropObjectRef> references)
    {
        m_viewer.processSetBrowserLocation(this, setComponent, references);        
    }

    @Override
    public void suspendEventHandler()
    {
        m_viewer.suspendEventHandler();
    }

    @Override
    public void resumeEventHandler()
    {
        m_viewer.resumeEventHandler();
    }
    
    /**
     * One history step: the shown input object plus the primary and secondary id of the view that
     * supplied it, which reloadHistoryInstance uses to find that view again.
     */
    private static class IC_History
    {
        private Object m_object;
        private String m_sourceViewID;
        private String m_sourceViewSecondaryID;

        private void setObject(Object object)
        {
            m_object = object;
        }

        private Object getObject()
        {
            return m_object;
        }

        public void setSourceViewID(String viewId)
        {
            m_sourceViewID = viewId;
        }

        public String getSourceViewID()
        {
            return m_sourceViewID;
        }

        public void setSourceViewSecondaryID(String secViewId)
        {
            m_sourceViewSecondaryID = secViewId;
        }

        public String getSourceViewSecondaryID()
        {
            return m_sourceViewSecondaryID;
        }

        @Override
        public String toString()
        {
            // Placeholder text for entries with no object.
            return m_object != null ? m_object.toString() : "!EmptyHistoryObj!";
        }
    }

    /**
     * Toolbar drop-down that lists the items contributed to the send-to popup menu.
     */
    static class IC_SendToMenu extends CompoundContributionItem
    {
        private static final String SENDTO_POPUP_MENUID = "popup:com.teamcenter.rac.sendto";
        private static final String SEND_TO_MESSAGE_KEY = "SendTo.TITLE";
        private static final String SEND_TO_TOOLTIP_KEY = "SendTo.TIP";

        private IC_SendToMenu()
        {

        }

        @Override
        public void fill(final ToolBar parent, int index)
        {
            // Each click disposes the previous popup, builds a fresh menu from the current
            // contributions, and adds only enabled and visible items in order.
            final ToolItem item = new ToolItem(parent, SWT.DROP_DOWN);
            item.setToolTipText(Messages.getString(SEND_TO_TOOLTIP_KEY));
            item.setText(Messages.getString(SEND_TO_MESSAGE_KEY));
            item.addSelectionListener(new SelectionAdapter()
            {
                private Menu m_menu;

                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    if (m_menu != null && !m_menu.isDisposed())
                    {
                        m_menu.dispose();
                    }
                    Menu menu = new Menu(parent.getShell(), SWT.POP_UP);
                    m_menu = menu;
                    int menuIndex = 0;
                    for (IContributionItem contributionItem : getContributionItems())
                    {
                        if (contributionItem.isEnabled() && contributionItem.isVisible())
                        {
                            contributionItem.fill(menu, menuIndex++);
                        }
                    }
                    Rectangle rect = item.getBounds();
                    // Opens the popup at the bottom-right corner of the tool item, converted from
                    // toolbar to display coordinates.
                    menu.setLocation(parent.toDisplay(rect.x + rect.width, rect.y + rect.height));
                    menu.setVisible(true);
                }
            });
        }

        @Override
        public boolean isDynamic()
        {
            return false;
        }

        @Override
        public boolean isEnabled()
        {
            return true;
        }

        @Override
        protected IContributionItem[] getContributionItems()
        {
            // Builds a new MenuManager on every call, fills it from the menu service for the
            // send-to popup id and sorts it, so newly registered contributions appear the next
            // time the menu opens.
            IMenuService menuService = PlatformUI.getWorkbench().getService(IMenuService.class);
            MenuManager menuManager = new MenuManager("SummarySendTo");
            menuService.populateContributionManager(menuManager, SENDTO_POPUP_MENUID);
            UIUtilities.sortMenuContributions(menuManager);
            return menuManager.getItems();
        }
    }
}
