/*
 * Hosts a TCPanelViewer inside a workbench view, feeds it the objects selected in sibling views,
 * and passes the viewer's save state on to the workbench. A selection first goes through a
 * validator that compares adapted components. If the viewer holds dirty content, the validator
 * prompts to save before letting the new input reach processSetInput, which hands the viewer
 * either one object or the whole list. Dirty and header changes arrive as OSGi event topics
 * subscribed in the constructor. Dirty changes are applied on the UI thread through setDirty,
 * which fires PROP_DIRTY. Save, dirty and save-as queries go to the panel viewer's ISaveablePart
 * adapter when it has one, and the static prompt flag is shared by every instance.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.common.TCDnDHelper;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.services.InterfacePrintAs;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.selection.DefaultLegacySelectionProvider;
import com.teamcenter.rac.util.viewer.ISubViewer;
import com.teamcenter.rac.viewer.provider.TCPanelProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.HTMLStyleSheetViewer;
import com.teamcenter.rac.viewer.view.TCPanelViewer;
import com.teamcenter.rac.vns.model.IContentView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.ISaveablePart;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class ViewerViewPart extends AbstractContentViewPart implements InterfacePrintAs, ISaveablePart2, IContentView,
        InterfaceSavable2, org.osgi.service.event.EventHandler, org.eclipse.jface.util.IPropertyChangeListener {

    /**
     * Last known dirty state; isDirty overwrites it from the saveable adapter when one exists,
     * otherwise it holds whatever the Dirty/ResetDirty events last set through setDirty.
     */
    private boolean m_dirty = false;
    /**
     * Created in createViewer and stays null when createPartControl stops at the missing-license
     * branch; setFocus, getAdapter, dispose and the part activation hooks check for null before
     * using it.
     */
    private TCPanelViewer m_panelViewer;
    private Registry m_registry;
    /**
     * Registration for the six topics handled in handleEvent; it is kept so dispose can
     * unsubscribe.
     */
    private final ServiceRegistration m_eventServiceRegistration;
    /**
     * Static, so one open save prompt in any ViewerViewPart suppresses selection processing in all
     * of them; the validator sets it just before saveViewer and clears it on both the cancel and
     * accept paths.
     */
    private static volatile boolean m_alreadyPromptingUser = false; // used to prevent multiple dialog boxes of the same type
    // from displaying simultaneously

    public ViewerViewPart() {
        // The flags below configure the base class: multi-selection, no scrolled form,
        // associate/scope/lock support, no initial input job, and processing of sibling and null
        // selections.
        super();

        // Don't show the header for this part
        this.setShowHeader(false);

        this.setMultiSelectionSupported(true);
        this.setUseScrolledForm(false);
        this.setUISupportsAssociate(true);
        this.setUISupportsSetScope(true);
        this.setUISupportsViewLocking(true);
        this.setUseInitialInputJobEnabled(false);
        this.setProcessSelectionFromSiblingViewEnabled(true);
        this.setProcessNullSelectionsEnabled(true);

        // Subscribed at construction time, before any controls exist; every topic is dispatched by
        // name in handleEvent.
        m_eventServiceRegistration = ClientEventDispatcher
                .addEventHandler(this, new String[] { "com/teamcenter/rac/util/viewer/Dirty",
                "com/teamcenter/rac/util/viewer/ResetDirty", "com/teamcenter/rac/viewer/InputChangeTopic",
                        "com/teamcenter/rac/util/viewer/ShowViewHeader", "com/teamcenter/rac/util/viewer/HideViewHeader",
                        "com/teamcenter/rac/util/viewer/UpdateViewHeader" });
    }

    @Override
    public void createPartControl(Composite parent) {

        // When no view license is available, a placeholder composite is the only content and the
        // method returns, so the viewer, listeners and life cycle support are never set up.
        if (this.needsLicenseCheck()) {

            if (!this.viewLicenseAvailable()) {

                new NoLicenseComposite(parent, this.getPartName());
                return;
            }
            this.setLicenseAvailable(true);
        }

        IViewSite viewSite = this.getViewSite();
        // Keyed by the view's primary and secondary id, so each instance of a multi-instance view
        // gets its own listener.
        m_viewNetworkPropertyChangeListener = new ViewNetworkPropertyChangeListener(viewSite.getId(),
                viewSite.getSecondaryId(), this);

        this.m_outterComposite = parent;
        // initializeForm builds the form inside the parent and returns the composite that
        // createContent fills.
        Composite contentComposite = this.initializeForm(this.m_outterComposite);

        // The steps run in a fixed sequence: createContent creates m_panelViewer before the
        // header, context menu, drag-and-drop and action bars are set up, and view life cycle
        // support is established last.
        m_vnsSupport.assurePrimaryViewSetup();
        this.setupListeners();
        this.createContent(contentComposite);
        this.createHeader();
        this.hookContextMenu();
        this.setDnDSupportEnabled(TCDnDHelper.isDragDropEnabled());
        this.addDnDSupport();
        this.addMarginDropSupport();
        this.fillViewActionBars(this.getViewSite().getActionBars());
        this.postCreateContent();

        m_vnsSupport.getViewLifeCycleService().establishViewLifeCycleSupport(this);

        // Creation is logged only when the activity debug level is above zero.
        if (m_debug_ListActivityLevel > 0) {

            Logger.getLogger(m_thisClass).info("Created       : " + this);
        }
    }

    @Override
    protected Control createHeadControl(Composite parent) {

        // Both the head's parent and the returned child get a single-column grid with zero
        // margins, so the head client takes no extra space around its content.
        GridLayout gl = new GridLayout(1, true);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        parent.setLayout(gl);

        Composite headControl = new Composite(parent, SWT.NONE);
        headControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        gl = new GridLayout(1, true);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        headControl.setLayout(gl);

        return headControl;
    }

    @Override
    protected void createHeader() {

        // Without a form there is no heading to fill, so neither the head client nor the header
        // menus are set up.
        org.eclipse.ui.forms.widgets.Form form = this.getForm();

        if (form == null)
            return;

        // The head is cast to the internal FormHeading type because update(), setFont and setText
        // are called on it directly.
        org.eclipse.ui.internal.forms.widgets.FormHeading head = (org.eclipse.ui.internal.forms.widgets.FormHeading) form
                .getHead();

        // A head control is created even when the header is hidden; in that case the form's head
        // client is cleared instead of set.
        Control headControl = this.createHeadControl(head);

        if (this.isShowHeader()) {

            if (headControl != null && !headControl.isDisposed()) {

                form.setHeadClient(headControl);
                head.update();
            }
        } else {

            form.setHeadClient(null);
        }

        // The pull-down and toolbar are filled whether or not the header is shown.
        this.fillHeaderPullDown(form);
        this.fillHeaderToolBar(form);
    }

    /**
     * Text, image, form and maximum size are worked out on the calling thread; the widget changes
     * are queued with asyncExec so they run on the display thread whichever thread delivered the
     * header event.
     */
    private void updateHeader(final boolean showHeader, final List<Object> inputObjects) {

        this.setShowHeader(showHeader);

        final String headerText = this.getHeaderText(inputObjects);
        final Image headerImage = this.getHeaderImage(inputObjects);

        final org.eclipse.ui.forms.widgets.Form form = this.isUseScrolledForm() ? this.getScrolledForm().getForm()
                : this.getForm();
        final int maxsize = this.getHeaderMaxSizeOption();

        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {

                org.eclipse.ui.internal.forms.widgets.FormHeading head = (org.eclipse.ui.internal.forms.widgets.FormHeading) form
                        .getHead();

                if (showHeader) {

                    Control headClient = form.getHeadClient();

                    // The existing head client is reused and a new one is built only when it is
                    // missing or disposed.
                    if (headClient == null || headClient.isDisposed()) {

                        headClient = createHeadControl(head);
                    }

                    form.setHeadClient(headClient);
                    head.update();

                    if (headerText != null && !"".equals(headerText)) {


                        // The font is replaced only when the current one is disposed or its height
                        // differs; for example a 9-point current font and an 11-point computed
                        // font cause a swap, two 10-point fonts do not.
                        Font currentFont = head.getFont();
                        Font newFont = getVNSSupport().determineHeaderTextFont(headerText, head, maxsize);

                        if (currentFont.isDisposed()
                                || currentFont.getFontData()[0].getHeight() != newFont.getFontData()[0].getHeight()) {

                            head.setFont(newFont);
                        }

                        // Ampersands are doubled so SWT shows them literally instead of as
                        // mnemonics; "A&B" is passed as "A&&B".
                        head.setText(headerText.replaceAll("&", "&&")); //$NON-NLS-1$ //$NON-NLS-2$
                    } else {

                        // With no header text, the heading is cleared only if it currently shows
                        // something.
                        String currentFormText = head.getText();

                        if (currentFormText != null && !currentFormText.isEmpty()) {

                            head.setText(null);
                        }
                    }

                    // A null header image clears the heading image only when the form reports an
                    // image.
                    if (headerImage != null) {

                        head.setImage(headerImage);
                    } else if (form.getImage() != null) {

                        head.setImage(null);
                    }

                    form.layout();
                    form.redraw();
                } else {

                    // Hiding clears text, image and head client, then lays out and redraws so the
                    // freed space is reclaimed.
                    head.setText(null);
                    head.setImage(null);
                    form.setHeadClient(null);

                    head.update();

                    form.layout();
                    form.redraw();
                }
            }
        });
    }

    @Override
    public void createContent(Composite parent) {

        createViewer(parent);
    }

    private void createViewer(Composite parent) {

        // The registry is handed to TCPanelViewer at construction and is kept in a field.
        m_registry = Registry.getRegistry("com.teamcenter.rac.common.tcviewer.tcviewer");
        GridLayout gl = SWTUIUtilities.tightGridLayout(1);
        gl.makeColumnsEqualWidth = true;
        parent.setLayout(gl);
        // The parent uses a tight single-column grid, and the layout data further down lets the
        // viewer fill it both ways.
        m_panelViewer = new TCPanelViewer(parent, m_registry);

        m_panelViewer.setContentProvider(new TCPanelProvider());

        // set the toolbar manager for the viewer so it can be used for actions in the viewer part
        if (this.getForm() != null) {

            // The form's toolbar manager is shared with the viewer; processSetInput empties this
            // same manager when the input object changes.
            m_panelViewer.setViewToolBarManager(this.getForm().getToolBarManager());
        }

        // share the action bars for this view
        m_panelViewer.setSiteActionBars(this.getViewSite().getActionBars());

        // set up the layout data
        GridData gd = new GridData();
        gd.grabExcessVerticalSpace = true;
        gd.grabExcessHorizontalSpace = true;
        gd.verticalAlignment = GridData.FILL;
        gd.horizontalAlignment = GridData.FILL;
        m_panelViewer.getControl().setLayoutData(gd);

        // set up selection provider
        final DefaultLegacySelectionProvider legacyProvider = new DefaultLegacySelectionProvider(this);
        // The legacy provider is given to the viewer, and the viewer itself becomes the site's
        // selection provider below.
        m_panelViewer.cacheSelectionProvider(legacyProvider);
        // set up property listener
        m_panelViewer.addPropertyChangeListener(this);
        getSite().setSelectionProvider(m_panelViewer);
    }

    @Override
    protected void makeViewBlank(final IWorkbenchPart sender, final List<Object> input, final boolean forceInputOverride) {

        // Before the input is cleared, a viewer with input that is not busy gets the chance to
        // save; saveViewer(false) prompts with the close-style dialog, not the selection-change
        // one.
        super.makeViewBlank(sender, input, forceInputOverride);

        // Check if we need to save the viewer
        if (m_panelViewer.getInput() != null && !m_panelViewer.isBusy()) {

            saveViewer(false);
        }

        if (!m_panelViewer.isDisposed()) {

            m_panelViewer.setInput(null);
        }
    }

    @Override
    protected void processSetInput(final IWorkbenchPart sender, final List<Object> input) {

        // Selections whose adapted components match the current input are ignored, so the viewer
        // is not reloaded for the same objects.
        if (!hasSelectionChanged(this.getInputObjects(), input)) {
            return;
        }
        setInputObjects(sender, input);

        // One object is passed alone; any other count, including an empty list, passes the whole
        // list to the viewer.
        if (input.size() == 1) {

            final Object inputObject = input.get(0);
            final Object oldInputObject = m_panelViewer.getInput();

            // With one object, the viewer is reset only when the new object differs by equals from
            // its current input, for example null to A or A to B, but not A to A.
            if ((oldInputObject == null && inputObject != null)
                    || (oldInputObject != null && !oldInputObject.equals(inputObject))) {

                // clean existing action from the form
                ToolBarManager manager = null;
                // The toolbar is packed and then emptied so actions added for the previous input
                // do not remain beside those of the new one.
                if (this.getForm() != null) {
                    manager = (ToolBarManager) this.getForm().getToolBarManager();
                    ToolBar bar = manager.getControl();
                    if (bar != null) {
                        bar.pack();
                    }
                }
                if (manager != null) {
                    manager.removeAll();
                    manager.update(true);
                }

                if (!m_panelViewer.isDisposed()) {
                    m_panelViewer.setInput(inputObject);
                }
            }

        } else {

            if (!m_panelViewer.isDisposed()) {
                m_panelViewer.setInput(input);
            }
        }
    }

    @Override
    protected AbstractContentViewPart.SelectionValidator getSelectionValidator() {

        // A fresh VNSSupport is built for each validator and is used only to turn on the selection
        // lock when the user cancels.
        final VNSSupport support = new VNSSupport(this);

        AbstractContentViewPart.SelectionValidator selectionValidator = new AbstractContentViewPart.SelectionValidator() {

            @Override
            public boolean shouldProcessSelection(Object selection) {

                // If we are already displaying a save dialog to the user we don't want to be bothered with any other popups that may display as well.
                if (m_alreadyPromptingUser) {
                    return false;
                }

                // The single selection object is wrapped in a list so it can be compared with the
                // current input objects.
                List<Object> selectionList = new ArrayList<>();
                selectionList.add(selection);
                if (!hasSelectionChanged(selectionList)) {
                    return false;
                }

                // Check if we need to save the viewer
                if (m_panelViewer.getInput() == null || m_panelViewer.isBusy()) {
                    return true;
                }

                m_alreadyPromptingUser = true;

                // Prompts with the selection-change dialog; saveViewer also returns CANCEL when
                // the save runs but fails or is cancelled.
                int savePromptResult = saveViewer(true);

                // On cancel the view locks its selection so it keeps showing the current content,
                // and the lock widgets are synced to that state; YES or NO accepts the selection.
                if (savePromptResult == ISaveablePart2.CANCEL) {

                    support.getViewSelectionService().setSelectionLockEnabled(ViewerViewPart.this, true);
                    alignStateOfWidgetsUsedForSelectionLock();
                    m_alreadyPromptingUser = false;
                    return false;
                }

                m_alreadyPromptingUser = false;
                return true;
            }
        };

        return selectionValidator;
    }

    private boolean hasSelectionChanged(final List<Object> selection) {
        return hasSelectionChanged(getInputObjects(), selection);
    }

    /**
     * Sizes that differ always count as a change. With equal sizes, each old component adapted to
     * InterfaceAIFComponent must appear in the new list: [A,B] against [B,A] is unchanged, and
     * because only old-in-new is checked, [A,A] against [A,B] is also unchanged.
     */
    private boolean hasSelectionChanged(final List<Object> oldSelection, final List<Object> newSelection) {

        boolean selectionChanged = true;
        if (oldSelection.size() == newSelection.size()) {

            boolean containsAll = true;

            List<InterfaceAIFComponent> oldList = new ArrayList<>();
            List<InterfaceAIFComponent> newList = new ArrayList<>();

            try {

                for (Object object : oldSelection) {

                    oldList.add(AdapterUtil.getAdapter(object, InterfaceAIFComponent.class));
                }

                for (Object object : newSelection) {

                    newList.add(AdapterUtil.getAdapter(object, InterfaceAIFComponent.class));
                }

                for (InterfaceAIFComponent component : oldList) {

                    if (!newList.contains(component)) {

                        containsAll = false;
                        break;
                    }
                }
            } catch (Exception e) {

                // treat the selection as changed if it cannot be compared
                containsAll = false;
                // Any failure while adapting or comparing is logged and the selection counts as
                // changed, so the view reloads instead of keeping stale content.
                Logger.getLogger(ViewerViewPart.class).error(e.getLocalizedMessage(), e);
            }

            if (containsAll) {

                selectionChanged = false;
            }
        }

        return selectionChanged;
    }

    @Override
    public void setFocus() {

        // Focus is passed on to the panel viewer once it exists.
        super.setFocus();
        if (m_panelViewer != null) {
            m_panelViewer.setFocus();
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Object getAdapter(Class aClass) {

        // Any class or interface the panel viewer is an instance of returns the viewer itself; all
        // other requests go to the base class.
        if (m_panelViewer != null) {

            if (aClass.isInstance(m_panelViewer))
                return m_panelViewer;
        }

        return super.getAdapter(aClass);
    }

    @Override
    public void print(Object type, boolean isInteractive) {

        // The type argument is not used; printing is passed to the viewer with the active desktop.
        m_panelViewer.print(isInteractive, AIFUtility.getActiveDesktop());
    }

    @Override
    public int promptToSaveOnClose() {

        // NO is the result whenever no dialog decides otherwise, including when the viewer has
        // neither saveable adapter.
        int returnValue = ISaveablePart2.NO;

        // A disabled prompt skips this single close and turns prompting back on, so the next call
        // prompts again.
        if (!this.getPromptUserToSave()) {

            this.setPromptUserToSave(true);
            return returnValue;
        }

        // A sub-viewer that is itself an ISaveablePart2 runs its own prompt; only a plain
        // ISaveablePart gets the dialogs below.
        ISaveablePart2 saveablePart = AdapterUtil.getAdapter(m_panelViewer, ISaveablePart2.class);
        if (saveablePart != null) {

            returnValue = saveablePart.promptToSaveOnClose();
        } else {

            ISaveablePart saveable = AdapterUtil.getAdapter(m_panelViewer, ISaveablePart.class);

            if (saveable != null) {

                // Without a TCComponent input there is nothing to check for saveability, so the
                // close goes ahead as NO.
                TCComponent component = AdapterUtil.getAdapter(this.getInputObject(), TCComponent.class);
                if (component == null) {

                    return returnValue;
                }

                // A saveable component gets three buttons whose indices 0, 1 and 2 map to YES, NO
                // and CANCEL; any other return leaves NO.
                if (isSaveable(component)) {
                    MessageDialog dialog = new MessageDialog(null,
                            com.teamcenter.rac.ui.Messages.getString("saveSubViewer.TITLE"), null, //$NON-NLS-1$
                            com.teamcenter.rac.ui.Messages.getString("saveSubViewer.TEXT"), MessageDialog.QUESTION_WITH_CANCEL, new String[] { //$NON-NLS-1$
                                    com.teamcenter.rac.ui.Messages.getString("saveChanges.TEXT"), //$NON-NLS-1$
                                    com.teamcenter.rac.ui.Messages.getString("discardChanges.TEXT"), //$NON-NLS-1$
                                    com.teamcenter.rac.ui.Messages.getString("cancel.TEXT") //$NON-NLS-1$
                            }, 0);

                    switch (dialog.open()) {

                    // Yes
                    case 0:
                        returnValue = ISaveablePart2.YES;
                        break;

                    // No
                    case 1:
                        // Discarding also clears the viewer input to stop any editing in progress.
                        returnValue = ISaveablePart2.NO;
                        // Stop any editing that might be occurring
                        m_panelViewer.setInput(null);
                        break;

                    // Cancel
                    case 2:
                        returnValue = ISaveablePart2.CANCEL;
                        break;
                    default:
                        break;
                    }
                } else {
                    // A component that cannot be saved gets only discard (index 0, NO) and cancel
                    // (index 1, CANCEL).
                    MessageDialog dialog = new MessageDialog(null,
                            com.teamcenter.rac.ui.Messages.getString("saveSubViewerReadOnly.TITLE"), null, //$NON-NLS-1$
                            com.teamcenter.rac.ui.Messages.getString("saveSubViewerReadOnly.TEXT"), MessageDialog.QUESTION_WITH_CANCEL, //$NON-NLS-1$
                            new String[] { com.teamcenter.rac.ui.Messages.getString("discardChanges.TEXT"), //$NON-NLS-1$
                                    com.teamcenter.rac.ui.Messages.getString("cancel.TEXT") //$NON-NLS-1$
                                    }, 0);

                    switch (dialog.open()) {

                    // No
                    case 0:
                        returnValue = ISaveablePart2.NO;
                        break;

                    // Cancel
                    case 1:
                        returnValue = ISaveablePart2.CANCEL;
                        break;
                    default:
                        break;
                    }
                }
            }
        }

        return returnValue;
    }

    private boolean isSaveable(TCComponent comp) {

        // A component is reported unsaveable only when it can be checked out, is not reserved,
        // reports okToModify and auto-checkout is off; all four must hold. A TCException is logged
        // and leaves the result true.
        boolean isSaveable = true;

        try {

            TCReservationService resService = OSGIUtil.getService(Activator.getDefault(),
                    TCReservationService.class);
            ViewEditHelper editHelper = new ViewEditHelper(comp.getSession());
            if (editHelper.isCheckoutable(comp) && !resService.isReserved(comp) && comp.okToModify()
                    && !resService.isAutoCheckoutEnabled()) {

                isSaveable = false;
            }
        } catch (TCException e) {
            Logger.getLogger(ViewerViewPart.class).error(e.getLocalizedMessage(), e);
        }

        return isSaveable;
    }

    @Override
    public void doSave(IProgressMonitor monitor) {

        // Without an ISaveablePart adapter on the viewer, doSave does nothing.
        ISaveablePart saveablePart = AdapterUtil.getAdapter(m_panelViewer, ISaveablePart.class);

        if (saveablePart != null) {

            saveablePart.doSave(monitor);
        }
    }

    @Override
    public void doSaveAs() {

        ISaveablePart saveablePart = AdapterUtil.getAdapter(m_panelViewer, ISaveablePart.class);

        if (saveablePart != null) {

            saveablePart.doSaveAs();
        }
    }

    @Override
    public boolean isDirty() {

        // With an adapter, its answer replaces the cached flag; without one, the flag set by the
        // Dirty/ResetDirty events is returned.
        ISaveablePart saveablePart = AdapterUtil.getAdapter(m_panelViewer, ISaveablePart.class);

        if (saveablePart != null) {

            m_dirty = saveablePart.isDirty();
        }

        return m_dirty;
    }

    @Override
    public boolean isSaveAsAllowed() {

        boolean saveAsAllowed = false;

        ISaveablePart saveablePart = AdapterUtil.getAdapter(m_panelViewer, ISaveablePart.class);

        if (saveablePart != null) {

            saveAsAllowed = saveablePart.isSaveAsAllowed();
        }

        return saveAsAllowed;
    }

    private void setDirty(boolean isDirty) {

        // PROP_DIRTY fires only when the value actually changes, so repeated Dirty events cause
        // one notification.
        if (m_dirty != isDirty) {

            m_dirty = isDirty;
            this.firePropertyChange(ISaveablePart.PROP_DIRTY);
        }
    }

    @Override
    public boolean isSaveOnCloseNeeded() {

        boolean saveOnCloseNeeded = false;

        ISaveablePart saveablePart = AdapterUtil.getAdapter(m_panelViewer, ISaveablePart.class);

        if (saveablePart != null) {

            saveOnCloseNeeded = saveablePart.isSaveOnCloseNeeded();
        }

        return saveOnCloseNeeded;
    }

    private int saveViewer(boolean selectionChange) {
        // Always prompts; selectionChange picks the selection-change dialog over the close dialog.
        return saveViewer(true, selectionChange);
    }

    private int saveViewer(boolean promptUser, boolean selectionChange) {

        // A viewer that is not dirty needs no save and returns YES straight away.
        int promptResponse = ISaveablePart2.CANCEL;

        if (isDirty()) {

            if (promptUser) {

                promptResponse = 3;
                // A null component or a saveable one gets the normal selection-change prompt; an
                // unsaveable component gets the variant called with false.
                if (selectionChange) {

                    TCComponent component = AdapterUtil.getAdapter(this.getInputObject(),
                            TCComponent.class);

                    if (component == null || isSaveable(component)) {
                        promptResponse = promptToSaveOnSelectionChange(component, com.teamcenter.rac.ui.Messages //$NON-NLS-1$
                                .getString("Viewer.TITLE")); //$NON-NLS-1$
                    } else {
                        promptResponse = promptToSaveOnSelectionChange(component, com.teamcenter.rac.ui.Messages //$NON-NLS-1$
                                .getString("Viewer.TITLE"), false); //$NON-NLS-1$
                    }
                } else {
                    promptResponse = promptToSaveOnClose();
                }

                // NO refreshes the viewer and returns without saving; CANCEL returns at once; any
                // other answer falls through to the save.
                if (promptResponse == ISaveablePart2.NO) {

                    m_panelViewer.refresh();
                    return promptResponse;
                } else if (promptResponse == ISaveablePart2.CANCEL) {

                    return promptResponse;
                }
            }

            // With promptUser false, as from save(lsnr), the save starts here without any dialog.
            IRunnableWithProgress operation = new IRunnableWithProgress() {

                @Override
                public void run(IProgressMonitor monitor) {

                    IProgressMonitor subMonitor = new SubProgressMonitor(monitor, 1);
                    doSave(subMonitor);
                }
            };

            // A save that completes gives YES; a failed or cancelled save gives CANCEL, which
            // makes the selection validator keep the current input.
            boolean completedSuccessfully = this.runProgressMonitorOperation(operation, this.getSite()
                    .getWorkbenchWindow());

            if (completedSuccessfully) {
                promptResponse = ISaveablePart2.YES;
            } else {
                promptResponse = ISaveablePart2.CANCEL;
            }
        } else {
            promptResponse = ISaveablePart2.YES;
        }

        return promptResponse;
    }

    private boolean runProgressMonitorOperation(final IRunnableWithProgress progressOp, IRunnableContext runnableContext) {

        // A one-element array lets the anonymous runnable report its outcome back to this method.
        final boolean[] success = new boolean[1];

        IRunnableWithProgress operation = new IRunnableWithProgress() {

            @Override
            public void run(IProgressMonitor mon) throws InvocationTargetException, InterruptedException {

                progressOp.run(mon);

                // Success is recorded only when progressOp returns normally and the monitor was
                // not cancelled.
                if (!mon.isCanceled()) {
                    success[0] = true;
                }
            }
        };

        try {

            // fork is false, so the operation runs on the calling thread, and cancelable is true.
            runnableContext.run(false, true, operation);
        } catch (InvocationTargetException e) {

            // A save failure is logged and shown in an error dialog; success stays false.
            Logger.getLogger(ViewerViewPart.class).error(e.getLocalizedMessage(), e);

            MessageDialog.openError(null, com.teamcenter.rac.ui.Messages.getString("saveSubViewerError.TITLE"), //$NON-NLS-1$
                    com.teamcenter.rac.ui.Messages.getFormattedString("SaveSubViewerError.Message", //$NON-NLS-1$
                            new Object[] { e.getLocalizedMessage() }));
        } catch (InterruptedException | OperationCanceledException e) {

            /* do nothing */
        }

        return success[0];
    }

    @Override
    public void save() throws Exception {

        // Saves with no listener to notify.
        this.save(null);
    }

    @Override
    public void save(final InterfaceAIFOperationListener lsnr) {

        // The work is queued onto the display thread, so the method returns before the save
        // begins.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {

                if (lsnr != null)
                    lsnr.startOperation("");

                if (lsnr != null) {

                    if (ViewerViewPart.this.isDirty()) {

                        // The one-shot handler is registered before saveViewer runs, so a
                        // SaveComplete event published during the save can end the listener's
                        // operation; a clean viewer ends the operation at once.
                        SaveCompleteEventHandler handler = new SaveCompleteEventHandler(lsnr);
                        ServiceRegistration reg = ClientEventDispatcher
                                .addEventHandler(
                                        handler,
                                        "com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete"); //$NON-NLS-1$

                        handler.setServiceRegistration(reg);
                    } else {
                        lsnr.endOperation();
                    }
                }

                // The save runs without a prompt; without a listener this is the only step.
                if (ViewerViewPart.this.isDirty()) {
                    ViewerViewPart.this.saveViewer(false, false);
                }
            }
        });
    }

    @Override
    public void handleEvent(Event event) {

        final String eventName = event.getTopic();
        // Input changes count only when they come from this view's own sub-viewer and carry a
        // non-null NewInput, which becomes the new root input.
        if ("com/teamcenter/rac/viewer/InputChangeTopic".equals(eventName)) {

            ISubViewer view = AdapterUtil.getAdapter(m_panelViewer, ISubViewer.class);

            if (view != null && view.equals(event.getProperty("event.source"))) {

                Object newInput = event.getProperty("NewInput");

                if (newInput != null) {

                    IViewReference viewReference = getInputRootSourcePart(this.getSite().getPage());
                    // The source view is looked up without restoring it and stays null when no
                    // source reference is found.
                    IViewPart sourceView = viewReference != null ? viewReference.getView(false) : null;
                    setInputRootObject(sourceView, newInput);
                }

            }
        } else if ("com/teamcenter/rac/util/viewer/ShowViewHeader".equals(eventName)) {

            updateHeader(true, getInputRootObjects());
        } else if ("com/teamcenter/rac/util/viewer/HideViewHeader".equals(eventName)) {

            // Hiding passes null input objects because no header text or image is needed.
            updateHeader(false, null);
        } else if ("com/teamcenter/rac/util/viewer/UpdateViewHeader".equals(eventName)) {

            // An update is ignored while the header is hidden.
            if (this.isShowHeader()) {

                updateHeader(true, getInputRootObjects());
            }
        } else {

            // Dirty and ResetDirty are accepted only when the source is the same object as the
            // viewer's ISaveablePart adapter, so other viewers' events are ignored.
            if (m_panelViewer != null
                    && event.getProperty("event.source") == m_panelViewer.getAdapter(ISaveablePart.class)) {

                if ("com/teamcenter/rac/util/viewer/Dirty".equals(eventName)) {

                    // setDirty is queued to the UI thread because it fires a workbench property
                    // change.
                    SWTUIUtilities.asyncExec(new Runnable() {

                        @Override
                        public void run() {

                            setDirty(true);
                        }
                    });
                } else if ("com/teamcenter/rac/util/viewer/ResetDirty".equals(eventName)) {

                    SWTUIUtilities.asyncExec(new Runnable() {

                        @Override
                        public void run() {

                            setDirty(false);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void dispose() {

        // Unsubscribes from the topics and the viewer's property changes before the base class
        // disposes.
        if (m_eventServiceRegistration != null) {

            ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
        }

        if (m_panelViewer != null) {
            m_panelViewer.removePropertyChangeListener(this);
        }

        super.dispose();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {

        // Any property change, whatever its name, refreshes the dirty state.
        this.fireDirtyProperty();
    }

    @Override
    public void partActivated(IWorkbenchPartReference partRef) {

        // Only activation of this part is forwarded to a live viewer, before the base class
        // handles it.
        if (partRef.getPart(false) == this && m_panelViewer != null && !m_panelViewer.isDisposed()) {

            m_panelViewer.parentActivated();
        }

        super.partActivated(partRef);
    }

    @Override
    public void partDeactivated(IWorkbenchPartReference partRef) {

        // Only deactivation of this part is forwarded to a live viewer, before the base class
        // handles it.
        if (partRef.getPart(false) == this && m_panelViewer != null && !m_panelViewer.isDisposed()) {

            m_panelViewer.parentDeactivated();
        }

        super.partDeactivated(partRef);
    }

    @Override
    public void suspendEventHandler() {

        // Only an HTMLStyleSheetViewer sub-viewer can suspend its events; for any other sub-viewer
        // this does nothing.
        ISubViewer view = (ISubViewer) m_panelViewer.getAdapter(ISubViewer.class);
        if (view instanceof HTMLStyleSheetViewer) {

            HTMLStyleSheetViewer styleSheetViewer = (HTMLStyleSheetViewer) view;
            styleSheetViewer.suspendEventHandler();
        }
    }

    @Override
    public void resumeEventHandler() {

        // Only an HTMLStyleSheetViewer sub-viewer resumes its events; for any other sub-viewer
        // this does nothing.
        ISubViewer view = (ISubViewer) m_panelViewer.getAdapter(ISubViewer.class);
        if (view instanceof HTMLStyleSheetViewer) {

            HTMLStyleSheetViewer styleSheetViewer = (HTMLStyleSheetViewer) view;
            styleSheetViewer.resumeEventHandler();
        }
    }

    /**
     * Bridges one SaveComplete event to an operation listener and then unregisters itself, so it
     * acts at most once.
     */
    private static class SaveCompleteEventHandler implements EventHandler {
        private final InterfaceAIFOperationListener m_OperationListener;
        private ServiceRegistration m_SvcReg;

        private SaveCompleteEventHandler(InterfaceAIFOperationListener lsnr) {

            this.m_OperationListener = lsnr;
        }

        /**
         * Must be set right after registration, since handleEvent uses it to unregister.
         */
        private void setServiceRegistration(ServiceRegistration svcReg) {

            this.m_SvcReg = svcReg;
        }

        @Override
        public void handleEvent(Event event) {

            // A failure travels in the event under the Exception class name and is passed on only
            // to execution listeners.
            Exception ex = (Exception) event.getProperty(Exception.class.getName());

            if (ex != null) {

                if (this.m_OperationListener instanceof InterfaceAIFOperationExecutionListener) {

                    ((InterfaceAIFOperationExecutionListener) this.m_OperationListener).exceptionThrown(ex);
                }
            }

            // The operation is ended whether the save succeeded or failed.
            this.m_OperationListener.endOperation();

            ClientEventDispatcher.removeEventHandler(m_SvcReg);
            m_SvcReg = null;
        }
    }
}
