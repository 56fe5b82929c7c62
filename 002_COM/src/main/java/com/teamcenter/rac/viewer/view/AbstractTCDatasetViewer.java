/*
 * Shows the files of a dataset in an SWT sub-viewer and writes edited files back to that dataset.
 * A change of input queues a download on the session. The download stores the files, the selected
 * dataset and the checkout status as viewer data under string keys. When it ends, loadInput runs
 * on the display thread, adds the save and open actions, and passes the first file to the
 * subclass's openFile. Saving first confirms that the current user still holds the dataset's
 * reservation, then queues an upload of m_files under the input's first viewable named reference
 * type. Component property events keep the save action's enabled state in step with the dataset's
 * checkout state.
 */
package com.teamcenter.rac.viewer.view;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.common.tcviewer.TCComponentDatasetViewerInput;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.teamcenter.rac.viewer.Messages;
import com.teamcenter.rac.viewer.provider.DefaultTCDatasetProvider;
import com.teamcenter.rac.viewer.utils.MultipleNamedReferenceCombo;
import com.teamcenter.rac.viewer.utils.MultipleNamedReferenceDropDown;
import com.teamcenter.rac.viewer.utils.UIUtils;

import java.io.File;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.ISaveablePart;

public abstract class AbstractTCDatasetViewer extends AbstractSwtSubViewer
        implements ISaveablePart {
    
    private static final Logger logger = Logger.getLogger(AbstractTCDatasetViewer.class);

    /**
     * Root composite returned by getControl, created in the constructor with a grid layout.
     */
    private Composite m_compositeForm;
    
    /**
     * Holds the named reference group; refresh makes it visible only when several named references
     * are offered.
     */
    private Composite m_compositeHeader;

    /**
     * Combo for choosing among several loaded files, set by createNamedReferenceHeader or by the
     * toolbar control's createControl, and disposed in handleDispose.
     */
    private MultipleNamedReferenceCombo m_namedReferenceList;
    
    /**
     * Set in loadInput: true only when more than one file was loaded and the input asks to prompt
     * for multiple named references; it gates the open drop-down and the combo.
     */
    private boolean m_hasMultipleNamedReferences = false;

    private boolean m_useLocalHeader = false;
    
    /**
     * Combined with m_files and the checkout status to enable the save action, and checked first
     * by doSave.
     */
    private boolean m_editable = true;

    /**
     * Files for the current input, read from the "loaded_files" viewer data in loadInput; index 0
     * is opened first, and all of them are uploaded on save.
     */
    public File[] m_files;

    /**
     * Action bar contributions added by addActionsOnActionBars; the open ones are rebuilt on each
     * load, the save ones only once.
     */
    private MultipleNamedReferenceDropDown m_openViewerAction;
    private ActionContributionItem m_saveBarItem;
    private ActionContributionItem m_saveMenuItem;
    private ActionContributionItem m_openMenuItem;
    private ControlContribution m_openBarControl;
    
    /**
     * When set, the next inputChanged with an equal input returns after releasing files; it is
     * cleared there and whenever a download or upload fails.
     */
    private boolean m_skipReload = false;

    public AbstractTCDatasetViewer(Composite parent) {
        m_compositeForm = new Composite(parent, SWT.NONE);
        m_compositeForm.setLayout(new GridLayout());

        if (m_useLocalHeader) {
            m_namedReferenceList = createNamedReferenceHeader();
        }
        
        this.hookControl(m_compositeForm);
    }

    @Override
    public Composite getControl() {
        return m_compositeForm;
    }

    public void setDisplayLocalHeader(boolean useLocalHeader) {
        m_useLocalHeader = useLocalHeader;
    }

    public void setEditable(boolean editable) {
        m_editable = editable;
    }
    
    public boolean getEditable() {
        return m_editable;
    }
    
    /**
     * Only input adaptable to a dataset viewer input is passed to the superclass; any other input
     * clears the action bars and queues a no-view-data event instead.
     */
    @Override
    public void setInput(Object input) {
        TCComponentDatasetViewerInput complextInput = AdapterUtil.getAdapter(input, TCComponentDatasetViewerInput.class);
        if (complextInput != null) {
            super.setInput(complextInput);
        } else {
            cleanActionBars();
            postNoViewDataEvent();
        }
    }

    /**
     * Notify content viewer to release all the file resources
     * which will be called in inputChanged() to decide what to do before loadInput()
     */
    public abstract void releaseFiles();
    
    @Override
    public synchronized void inputChanged(Object oldinput, Object newinput) {
        
        // If viewer input is the same.
        if (oldinput !=null && oldinput.equals(newinput)) {
            
            // The subclass gives up its hold on the files before the same input can be downloaded
            // and opened again.
            releaseFiles();
            
            // The flag clears itself here, so one setSkipReload(true) skips exactly one reload.
            if (getSkipReload()) {
                m_skipReload = false;
                return;
            }
        }
        
        super.inputChanged(oldinput, newinput);

        // Clear action bars
        cleanActionBars();

        // setBusy(true) is paired with the setBusy(false) in the completion runnable below.
        if (oldinput instanceof TCComponentDatasetViewerInput) {
            setBusy(true);
         
            final TCComponentDatasetViewerInput viewerInput = (TCComponentDatasetViewerInput) oldinput;
            DownLoadFileOperation op = new DownLoadFileOperation(this, viewerInput);
            op.addOperationListener(new InterfaceAIFOperationListener() {
                public void startOperation(String arg0) {
                }

                // The loading is posted with asyncExec because it builds SWT contributions. The
                // disposal check stops loadInput on a viewer closed during the download, while
                // busy is cleared either way.
                public void endOperation() {
                    Runnable runner = new Runnable() {
                        public void run() {

                            Control control = getControl();
                            if (control != null && !control.isDisposed()) {
                                loadInput(viewerInput);
                            }
                            setBusy(false);
                        }
                    };
                    Display.getDefault().asyncExec(runner);
                }
            });
            getSession().queueOperation(op);
        } else {
            postNoViewDataEvent();
        }
    }

    /**
     * Reads what DownLoadFileOperation stored. For example, three files with an input that prompts
     * for multiple references set m_hasMultipleNamedReferences to true, and one file sets it to
     * false; either way file 0 is opened. No files at all, as after a failed download, posts a
     * no-view-data event.
     */
    protected void loadInput(TCComponentDatasetViewerInput viewerInput) {
        File viewedFile = null;
        m_files = (File[]) this.getData("loaded_files");
        if (m_files != null && m_files.length > 0) {
            m_hasMultipleNamedReferences = m_files.length > 1
                    && viewerInput.promptForMultipleNamedReferences();
            viewedFile = m_files[0];
        }
        if (viewedFile != null) {
            Boolean boolCheckout = (Boolean) getData("checkout_status");
            // A missing checkout status counts as not checked out, so the save action starts
            // disabled.
            boolean isCheckedOut = boolCheckout == null ? false : boolCheckout.booleanValue();
            addActionsOnActionBars(isCheckedOut);
            openFile(viewedFile);
        } else{
            postNoViewDataEvent();
        }
    }

    /**
     * The header is shown only in the multiple-reference case, then the form is redrawn.
     */
    public void refresh() {
        if (m_compositeHeader != null) {
            m_compositeHeader.setVisible(m_hasMultipleNamedReferences);
        }
        m_compositeForm.update();
    }



    /**
     * Downloads the files stored in a Teamcenter dataset to the local disk and stores them,
     * the selected dataset and its checkout status as data on the viewer.
     */
    protected class DownLoadFileOperation extends AbstractAIFOperation {
        final Viewer m_viewer;
        final TCComponentDatasetViewerInput m_newInput;

        DownLoadFileOperation(Viewer viewer, TCComponentDatasetViewerInput newInput) {
            m_viewer = viewer;
            m_newInput = newInput;
        }

        /**
         * The provider must be a DefaultTCDatasetProvider; a null provider leaves the viewer data
         * untouched. Any exception, including a failed cast, clears "loaded_files" so loadInput
         * posts a no-view-data event, and resets the skip flag so the next equal input reloads.
         */
        public void executeOperation() {
            try {
                DefaultTCDatasetProvider defaultProvider = (DefaultTCDatasetProvider) getContentProvider();
                if (defaultProvider != null) {
                    File[] files = defaultProvider.getFiles(m_newInput);
                    m_viewer.setData("loaded_files", files);
                    m_viewer.setData("selected_dataset", defaultProvider.getSelectedDataset());
                    m_viewer.setData("checkout_status", defaultProvider.isCheckedOut());
                    postDatasetEvent((TCComponentDataset) m_newInput.getViewableObj());
                }
            } catch (Exception e) {
                m_skipReload = false;
                m_viewer.setData("loaded_files", null);
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }
    
    /**
     * Uploads the local files to a Teamcenter dataset and associates them with the viewable named
     * reference.
     */
    protected class ImportNamedReferencesOperation extends AbstractAIFOperation {
        private TCComponentDataset m_selectedDataset = null;
        private String m_datasetReferenceName = null;
        private TCSession m_session = null;

        public ImportNamedReferencesOperation(TCComponentDataset selectedDataset,
                TCSession session,
                String datasetReferenceName) {
            m_selectedDataset = selectedDataset;
            m_session = session;
            m_datasetReferenceName = datasetReferenceName;
        }

        /**
         * Without a dataset or session nothing happens. Otherwise the status bar shows the saving
         * message. A failure is logged and shown in a message box, and a failure of that box is
         * only logged. The ready status is restored after both success and failure.
         */
        public void executeOperation() {
            if (m_selectedDataset == null || m_session == null) {
                return;
            }

            try {
                m_session.setStatus(Messages.SAVING_MESSAGE);
                importFilesToTC();
            } catch (Exception e) {
                m_skipReload = false;
                logger.error(e.getLocalizedMessage(), e);
                try {
                    MessageBox.post(e);
                } catch (Exception e1) {
                    logger.error(e1.getLocalizedMessage(), e1);
                }
            }
            m_session.setReadyStatus();
        }

        /**
         * The three arrays are parallel by index. For example, for two files /p/a.txt and /p/b.txt
         * with reference type X, removeFiles gets ([a.txt, b.txt], [X, X]) and setFiles gets
         * ([/p/a.txt, /p/b.txt], [X, X]). A single file is set directly. m_files must be non-null,
         * which doSave checks before queueing.
         */
        private void importFilesToTC() throws Exception {
            // With several files, remove the old ones and then import the current ones.
          int sourceFilesLength = m_files.length;
          if (sourceFilesLength > 1)
            {
            String sourceDatasetFilesString[]   = new String[sourceFilesLength];
            String sourceDatasetFilesStrings[]  = new String[sourceFilesLength];
            String sourceDatasetFilesStrings2[] = new String[sourceFilesLength];
            for (int index = 0; index < sourceFilesLength; index++)
              {
              sourceDatasetFilesString[index]  = m_files[index].getAbsolutePath();
              sourceDatasetFilesStrings[index]  = m_files[index].getName();
              sourceDatasetFilesStrings2[index]  = m_datasetReferenceName;              
              }
            m_selectedDataset.removeFiles(sourceDatasetFilesStrings, sourceDatasetFilesStrings2);
            m_selectedDataset.setFiles(sourceDatasetFilesString, sourceDatasetFilesStrings2);
            }
          else
            m_selectedDataset.setFiles(new String[] { m_files[0].getAbsolutePath()},     new String[] { m_datasetReferenceName });
        }

    }

    /**
     * Session of the active desktop's current application, used to queue downloads; saves use the
     * dataset's own session instead.
     */
    private TCSession getSession() {
        return (TCSession) AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
    }

    /**
     * Also removes this viewer's contributions and disposes the named reference combo if it still
     * exists.
     */
    protected synchronized void handleDispose(DisposeEvent e) {
        super.handleDispose(e);
        cleanActionBars();
        if (m_namedReferenceList != null)
            if (!m_namedReferenceList.isDisposed())
                m_namedReferenceList.dispose();

    }

    /**
     * The open combo control is added to the toolbar only when createOpenBarControl built one,
     * that is, with multiple named references.
     */
    private void addActionsOnActionBars(boolean isCheckedOut) {

        createSaveActionContribution(isCheckedOut);
        createOpenActionContribution();

        if (m_openBarControl != null)
        {
            addToolbarItem(m_openBarControl);           
        }
        addToolbarItem(m_saveBarItem);
        addMenuItem(m_saveMenuItem);
        addMenuItem(m_openMenuItem);
        updateActionBars();

    }

    /**
     * The save contributions are made once and share one Action, so enabling it affects both
     * toolbar and menu. Its enabled state is computed here and later changed only by
     * processComponentEvents.
     */
    private void createSaveActionContribution(boolean isCheckedOut) {
        if (m_saveBarItem == null)
        {
            Action action =  new Action(Messages.SAVE_ACTION) {
                public void run() {
                    doSave(null);
                }
            };
            action.setImageDescriptor(UIUtils.getSaveIconDescriptor());        
            action.setEnabled(m_editable && m_files != null && isCheckedOut);
            action.setToolTipText(Messages.SAVE_TO_TC);           
            m_saveBarItem = new ActionContributionItem(action);
            m_saveMenuItem = new ActionContributionItem(action);
        }
    }

    /**
     * Rebuilt on every load because it wraps the current m_files; it is enabled only when several
     * named references are offered.
     */
    private void createOpenActionContribution() {
        m_openViewerAction = new MultipleNamedReferenceDropDown(Messages.OPEN_ACTION, m_files);
        MultipleNamedReferenceDropDown.NamedReferenceHandler handler = m_openViewerAction.new NamedReferenceHandler() {
            public void openFile(File theFile) {
                AbstractTCDatasetViewer.this.openFile(theFile);
            }
            
            public void updateSelection(File theFile){
                AbstractTCDatasetViewer.this.updateOpenSelection(theFile);
            }
        };
        m_openViewerAction.setupHandler(handler);
        m_openViewerAction.setImageDescriptor(UIUtils.getOpenIconDescriptor());
        m_openViewerAction.setEnabled(m_hasMultipleNamedReferences);
        m_openViewerAction.setToolTipText(Messages.OPEN_NAMED_REF);
        m_openMenuItem = new ActionContributionItem(m_openViewerAction);
        m_openBarControl = createOpenBarControl();
    }

    /**
     * Shows the given file; called with the first loaded file and again whenever the user picks
     * another one from the drop-down or combo.
     */
    protected abstract void openFile(File theFile);
    
    protected boolean isFileOpened(){
        return true;
    }


    /**
     * The group sits at the end of its row and starts hidden; refresh shows it once multiple named
     * references exist.
     */
    private MultipleNamedReferenceCombo createNamedReferenceHeader() {
        
        m_compositeHeader = new Composite(m_compositeHeader, SWT.NONE);
        m_compositeHeader.setLayout(new FillLayout());
        m_compositeHeader.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        m_compositeHeader.setVisible(false);

        Group namedRefGroup = new Group(m_compositeHeader, SWT.SHADOW_ETCHED_IN);
        namedRefGroup.setLayout(new FillLayout(SWT.VERTICAL));
        namedRefGroup.setText(Messages.MULTI_NAMED_REFERENCES);
        MultipleNamedReferenceCombo namedReferenceList = createDropDown(namedRefGroup);

        return namedReferenceList;
    }
    
    /**
     * Returns null unless several named references are offered. A choice in the combo opens that
     * file and synchronises both selectors.
     */
    private MultipleNamedReferenceCombo createDropDown(Composite parent){

        MultipleNamedReferenceCombo namedReferenceList = null;

        if (m_hasMultipleNamedReferences) {
            namedReferenceList =
                    new MultipleNamedReferenceCombo(parent, m_files,
                            Messages.MULTI_NAMED_REFERENCES);

            // Set the handler
            MultipleNamedReferenceCombo.NamedReferenceHandler handler =
                    namedReferenceList.new NamedReferenceHandler() {
                        public void openFile(File theFile) {
                            AbstractTCDatasetViewer.this.openFile(theFile);
                        }
                        
                        public void updateSelection(File theFile) {
                            AbstractTCDatasetViewer.this.updateOpenSelection(theFile);
                        }
                    };
            namedReferenceList.setupHandler(handler);
        }

        return namedReferenceList;

    }
    
    /**
     * Returns null for a single file. createControl runs when the toolbar builds the item and
     * stores the combo in m_namedReferenceList, so updateOpenSelection and handleDispose can reach
     * it.
     */
    private ControlContribution createOpenBarControl(){

        ControlContribution control = null;

        if (m_hasMultipleNamedReferences) {
            control = new ControlContribution(AbstractTCDatasetViewer.class.getName()) {

                protected Control createControl(Composite arg0) {
                    m_namedReferenceList = createDropDown(arg0);
                    return m_namedReferenceList.getControl();
                }};
        }

        return control;
    }

    
    /**
     * The combo supplies the index, and the drop-down is moved to the same one. For example,
     * choosing the third file gives index 2 for both. Without a combo the drop-down is reset to
     * index 0.
     */
    public void updateOpenSelection(File theFile){
        int index = 0;
        if (m_namedReferenceList != null) {
            index = m_namedReferenceList.getIndexOf(theFile);
            m_namedReferenceList.resetSelection(index);
        }
        if (m_openViewerAction != null) {
            m_openViewerAction.resetSelection(index);
        }
    }

    /**
     * Returns 0 only when the viewer is dirty and the user answers yes to saving. It returns 1
     * when the viewer is clean or the user says no.
     */
    protected int confirmToSaveOnClose() {
        boolean bInform = isDirty();
        if (bInform)
            bInform =
                    MessageDialog.openQuestion(null, null, Messages.SAVE_MODIFIED_VIEWER);

        return bInform ? 0 : 1;
    }


    /**
     * Saving stops quietly when not editable, when nothing is loaded, when the viewer is not
     * dirty, or when no dataset was stored by the download. Busy is set here and cleared by the
     * operation's endOperation. A dataset no longer reserved by this user only gets a warning
     * dialog.
     */
    public synchronized void doSave(IProgressMonitor monitor) {
        if (!m_editable || m_files == null) {
            return;
        }
        
        if (!isDirty()) {
            return;
        }

        TCComponentDataset selectedDataset =
                (TCComponentDataset) this.getData("selected_dataset");
        if (selectedDataset == null) {
            return;
        }

        if (isStillCheckedOutByUser(selectedDataset)) {

            TCSession session = selectedDataset.getSession();
            TCComponentDatasetViewerInput viewerInput = (TCComponentDatasetViewerInput) getInput();
            // The files are uploaded under the first viewable named reference type of the input.
            String datasetReferenceName = viewerInput.getViewableNamedRefTypes()[0];

            if (session != null) {
                setBusy(true);
                ImportNamedReferencesOperation op =
                        new ImportNamedReferencesOperation(selectedDataset, session,
                                datasetReferenceName);
                op.setStartMessage(Messages.SAVING_MESSAGE);
                op.addOperationListener(new InterfaceAIFOperationListener() {
                    public void startOperation(String arg0) {
                    }

                    public void endOperation() {
                        setBusy(false);
                    }
                });

                session.queueOperation(op);
            }
        } else {
            MessageDialog.openWarning(null, null, Messages.FAILED_TO_SAVE);
        }
    }

    /**
     * Starts from the cached checkout status and confirms it with the reservation service. The
     * result is true only if the dataset is reserved and the reservation's user_object has the
     * session user's id. Any exception during the check gives false.
     */
    protected boolean isStillCheckedOutByUser(TCComponentDataset dataset)

            {

        boolean isCheckedOutByCurrentUser = (Boolean) getData("checkout_status");

        if (isCheckedOutByCurrentUser) {
            TCSession session = dataset.getSession();
            TCReservationService reservationService = session.getReservationService();
            try {
                if (reservationService.isReserved(dataset)) {

                    TCComponentUser TCuser;
                    TCuser = (TCComponentUser) reservationService.getReservation(dataset).getRelatedComponent("user_object");
                    String userId = TCuser.getUserId();

                    String currentUserId = session.getUser().getUserId();

                    if (!currentUserId.equals(userId)) {
                        isCheckedOutByCurrentUser = false;
                    }

                } else {
                    isCheckedOutByCurrentUser = false;
                }

            } catch (Exception ex) {
                isCheckedOutByCurrentUser = false;
            }
        }

        return isCheckedOutByCurrentUser;
    }

    /**
     * A close needs saving exactly when the viewer is dirty.
     */
    public boolean isSaveOnCloseNeeded() {
        return isDirty();
    }

    public void doSaveAs() {
    }

    /**
     * Save As is not offered; doSaveAs does nothing.
     */
    public boolean isSaveAsAllowed() {
        return false;
    }

    /**
     * Queued whenever there is no file to show: no adaptable input, a non-dataset input, or an
     * empty download.
     */
    protected void postNoViewDataEvent() {
        ViewerEvent viewerEvent =
                new ViewerEvent(AbstractTCDatasetViewer.this,
                        "com/teamcenter/rac/util/viewer/NoViewDataFound");
        queueViewerEvent(viewerEvent);
    }

    private boolean getSkipReload() {
        return m_skipReload;
    }
    
    /**
     * Lets subclasses skip the reload of the next equal input passed to inputChanged.
     */
    protected void setSkipReload(boolean bSkip) {
        m_skipReload = bSkip;
    }

    
    
    
    /**
     * Only property change events for the current input's viewable object count. When that
     * object's checkout state differs from the save action's enabled state, the action's enabled
     * state is recomputed and the status cached. When the object is no longer checked out, the
     * sub-viewer reloads. For example, an enabled save action and a check-in event lead to
     * disable, then reload. Only the first mismatching event in a batch is handled.
     */
    @Override
    public void processComponentEvents(AIFComponentEvent[] aaIFCompEvents) {

        super.processComponentEvents(aaIFCompEvents);

        if (getInput() == null) return;

        Action action = null;
        if (m_saveBarItem != null ) {
            action = (Action) m_saveBarItem.getAction();
        }
        
        if (action == null) return;

        for (AIFComponentEvent event : aaIFCompEvents) {
            if (!(event instanceof AIFComponentPropertyChangeEvent)) {
                continue;
            }

            TCComponent object = AdapterUtil.getAdapter(event.getComponent(), TCComponent.class);
            if (object == null) {
                continue;
            }

            TCComponentDatasetViewerInput viewerInput = AdapterUtil.getAdapter(getInput(), TCComponentDatasetViewerInput.class);
            if (viewerInput == null || !Utilities.equals(object, viewerInput.getViewableObj())) {
                continue;
            }
            
            boolean isCheckedOut = object.isCheckedOut();
            if (action.isEnabled() != isCheckedOut) {
                action.setEnabled(m_editable && m_files != null && isCheckedOut);
                setData("checkout_status", isCheckedOut);
                if (!isCheckedOut) {
                    reloadSubViewer();
                }
                return;
            }

        }

    }
    
}
