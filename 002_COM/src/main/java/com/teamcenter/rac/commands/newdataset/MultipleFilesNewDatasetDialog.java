/*
 * Builds a modal dialog that turns a set of dropped files into editable rows, one
 * DatasetInfoContainer per file, tied to the drop target component and an optional relation name
 * and type filter. The constructor checks file names against a length limit for the server
 * encoding, then either keeps over-long names for truncation or drops them, depending on the
 * TC_truncate_file_name preference. createDialogArea builds the table and schedules two jobs: one
 * shows a progress dialog, and a background job builds the containers. That job then sets them as
 * table input on the UI thread and registers this dialog as their property listener. Container
 * events drive button validation and row refresh. OK runs a MultipleDatasetJob over the containers
 * and closes the dialog only when that job returns OK_STATUS.
 */
package com.teamcenter.rac.commands.newdataset;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newdataset.providers.MultipleDatasetContentProvider;
import com.teamcenter.rac.commands.newdataset.providers.MultipleDatasetLabelProvider;
import com.teamcenter.rac.commands.newdataset.sorter.MultipleFilesDialogSorter;
import com.teamcenter.rac.commands.newdataset.support.MultipleDatasetTableEditingSupport;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.controls.SWTProgressDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.progress.UIJob;

/**
 * Listens to every container shown in the table, so edits made through the cell editors come back
 * here as property change events.
 */
public class MultipleFilesNewDatasetDialog extends TitleAreaDialog implements PropertyChangeListener
{

    /**
     * Cast from the constructor argument, so a drop component that is not a TCComponent fails at
     * construction; each container is built against it.
     */
    protected TCComponent m_dropComponent;
    /**
     * Replaced wholesale by the background job, which may set it to null when no file yields a
     * dataset definition; validation, OK and listener registration all read it.
     */
    List<DatasetInfoContainer> m_containerList = new ArrayList<DatasetInfoContainer>();

    protected AbstractAIFOperation m_operation;
    /**
     * After the constructor this holds the filtered file array, not necessarily the array passed
     * in.
     */
    protected File[] m_files;
    /**
     * Stays null if the length check threw; open() reads it to decide whether to warn.
     */
    protected List<File> m_LongFiles;
    protected String m_relationName;
    protected String[] m_acceptedTypes;
    protected TableViewer m_datasetTableViewer = null;
    protected MultipleFilesDialogSorter sorter;
    /**
     * Holds the raw preference value, read only when at least one file name is too long; otherwise
     * it keeps its default.
     */
    private String m_truncateFileName = "FALSE";
    private boolean m_displayWarningForTruncatedFileName = false;


    public static final int APPLY_SIMILAR_ID = 1024;
    private final static String APPLY_SIMILAR_LABEL = "applySimilar.LABEL";
    /**
     * Suffix for the registry key of a column width, for example "fileName.WIDTH", with 80 used
     * when the key is absent.
     */
    private final static String WIDTH = "WIDTH";


    public MultipleFilesNewDatasetDialog(Shell shell, File[] files, InterfaceAIFComponent dropComponent,
            String relation, String[] types) {
        super(shell);
        // Primary modal, closable and resizable; no minimize or maximize style is requested.
        setShellStyle(SWT.CLOSE | SWT.RESIZE | SWT.PRIMARY_MODAL);
        m_dropComponent = (TCComponent) dropComponent;
        m_files = files;
        String encoding = null;
        List<File> longFiles = null;
        // A mutable copy is needed because the list from Arrays.asList is fixed-size, and the
        // removeAll below would fail on it.
        List<File> fileList = new ArrayList<File>(Arrays.asList(m_files));
        try
        {
            ISessionService sessionService = Activator.getDefault().getSessionService();
            TCSession session = (TCSession) sessionService.getSession(TCSession.class.getName());
            // Without a session the encoding stays null and is still passed to the length check.
            if (session != null)
                encoding = TCSession.getServerEncodingName(session);
            longFiles = DatasetHelper.prepareFileListExceedingLimit(fileList, encoding);
        }
        catch (Exception e)
        {
            Logger.getLogger(MultipleFilesNewDatasetDialog.class).error(e.getLocalizedMessage(), e);
        }

        // Example: three files, one name too long; with the preference TRUE all three stay and a
        // truncation warning is planned, otherwise the list shrinks to two and the long name is
        // reported in open().
        if ((longFiles != null) && (!longFiles.isEmpty())) {
            TCPreferenceService preferenceService = OSGIUtil.getService(Activator.getDefault(),
                    TCPreferenceService.class);
            m_truncateFileName = preferenceService.getStringValue("TC_truncate_file_name");
            if ("TRUE".equalsIgnoreCase(m_truncateFileName)) {
                m_displayWarningForTruncatedFileName = true;
            }
            else {
                m_displayWarningForTruncatedFileName = false;
                fileList.removeAll(longFiles);
            }
        }
        m_files = fileList.toArray(new File[fileList.size()]);
        m_relationName = relation;
        m_acceptedTypes = types;
        this.m_LongFiles = longFiles;
    }

    /**
     * Leaves relation and accepted types null; the setters below can fill them in before the
     * containers are built.
     */
    public MultipleFilesNewDatasetDialog(Shell shell, File[] files, InterfaceAIFComponent dropComponent) {
        this(shell, files, dropComponent, null, null);
    }

    public MultipleFilesNewDatasetDialog(Shell shell, File file, InterfaceAIFComponent dropComponent) {
        this(shell, new File[] { file }, dropComponent);
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Registry.getRegistry(this).getString("newDnDDialog.MSG"));
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        if (m_files == null)
        {
            return composite;
        }

        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("newDnDDialog.TITLE"));

        // Single selection matters because applySimilarSettings copies from the one selected row
        // index.
        m_datasetTableViewer = new TableViewer(composite, SWT.SINGLE | SWT.HIDE_SELECTION | SWT.FULL_SELECTION);

        createColumns();

        m_datasetTableViewer.setContentProvider(new MultipleDatasetContentProvider());
        m_datasetTableViewer.setLabelProvider(new MultipleDatasetLabelProvider());
        // Hash lookup lets refresh(obj, true) in propertyChange find the row for a container
        // directly.
        m_datasetTableViewer.setUseHashlookup(true);

        sorter = new MultipleFilesDialogSorter();
        m_datasetTableViewer.setSorter(sorter);


        // The same dialog instance is handed to IC_GetContainersJob, which schedules its closing
        // once the containers exist.
        final SWTProgressDialog dialog = new SWTProgressDialog(parent.getShell(), registry.getString("progress.TITLE"),
                registry.getString("progress.MSG"));

        // Opening is deferred to a UI job, so createDialogArea can return and the table can be
        // laid out before the progress dialog appears.
        UIJob dialogJob = new UIJob("Show Progress Dialog") {
            @Override
            public IStatus runInUIThread(IProgressMonitor monitor)
            {
                if (dialog != null)
                {
                    dialog.open();
                }

                monitor.done();
                return Status.OK_STATUS;
            }
        };
        dialogJob.setPriority(Job.DECORATE);
        dialogJob.schedule();

        // The container build runs off the UI thread at interactive priority; its results reach
        // the table through asyncExec.
        IC_GetContainersJob job = new IC_GetContainersJob("Getting Containers", dialog);
        job.setPriority(Job.INTERACTIVE);
        job.schedule();


        GridData gd = new GridData(GridData.FILL_BOTH);
        // Size hints give the table a starting size of 570 by 100 pixels; FILL_BOTH lets it grow
        // with the resizable shell.
        gd.heightHint = 100;
        gd.widthHint = 570;
        m_datasetTableViewer.getTable().setLayoutData(gd);
        composite.pack();

        return composite;
    }

    @Override
    public int open()
    {
        // The current shell is brought to the front before any warning box is posted over it.
        Shell currentShell = PlatformHelper.getCurrentShell();
        currentShell.forceActive();
        if (m_LongFiles != null && m_LongFiles.size() != 0) {
            Registry registry = Registry.getRegistry(this);
            // Gathers every too-long file name, each followed by a space, after the registry
            // message.
            StringBuffer sb = new StringBuffer(registry.getString("fileNameLengthTooLongMulitple") + " ");
            for (File file : m_LongFiles) {
                sb.append(file.getName() + " ");
            }
            // In the truncation case the generic warning is shown and the collected names are not
            // used.
            if (m_displayWarningForTruncatedFileName) {
                MessageBox.post(registry.getString("fileNameWillbeTruncated.MSG"), registry.getString("warning.TITLE"),
                        4);
            }
            else {
                MessageBox.post(
                        sb.toString(),
                        new StringBuilder(String.valueOf(registry.getString("fileLengthWarning.TITLE"))).append(" ")
                        .append(132).toString(), 4);
            }
        }
        return super.open();
    }

    /**
     * Only affects containers built after the call, because getContainerList reads this field when
     * the background job runs.
     */
    public void setRelationName(String relationName) {
        this.m_relationName = relationName;
    }

    /**
     * Read by getContainerList when it restricts each container's types, so it must be set before
     * that job runs to take effect.
     */
    public void setAcceptedTypes(String[] acceptedTypes) {
        this.m_acceptedTypes = acceptedTypes;
    }

    /**
     * Makes one resizable, movable, editable column per name from createColumnNames; the column
     * index i is what the editing support and the sorter use to pick a field.
     */
    protected void createColumns() {
        if (m_datasetTableViewer == null)
            return;

        String[] columnNames = MultipleFilesNewDatasetDialog.createColumnNames();
        Registry registry = Registry.getRegistry(this);

        for (int i = 0; i < columnNames.length; i++)
        {
            TableViewerColumn viewerColumn = new TableViewerColumn(m_datasetTableViewer, SWT.NONE);
            // The registry lookup falls back to the key itself, so a missing label shows the raw
            // key such as "datasetDesc".
            viewerColumn.getColumn().setText(registry.getString(columnNames[i], columnNames[i]));
            viewerColumn.getColumn().setWidth(
                    registry.getInt(columnNames[i] + "." + MultipleFilesNewDatasetDialog.WIDTH, 80));
            viewerColumn.getColumn().setResizable(true);
            viewerColumn.getColumn().setMoveable(true);
            viewerColumn.setEditingSupport(new MultipleDatasetTableEditingSupport(m_datasetTableViewer, i));

            // Copied into a final local so each header listener keeps its own column index.
            final int index = i;
            viewerColumn.getColumn().addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e)
                {
                    // Clicking the current sort column flips its direction; clicking a different
                    // column always starts at SWT.DOWN. Example: second click on "fileName" gives
                    // UP, then a click on "datasetType" resets to DOWN.
                    sorter.setColumn(index);
                    int dir = m_datasetTableViewer.getTable().getSortDirection();
                    if (m_datasetTableViewer.getTable().getSortColumn() == viewerColumn.getColumn())
                    {
                        dir = (dir == SWT.UP) ? SWT.DOWN : SWT.UP;
                    }
                    else
                    {
                        dir = SWT.DOWN;
                    }
                    m_datasetTableViewer.getTable().setSortDirection(dir);
                    m_datasetTableViewer.getTable().setSortColumn(viewerColumn.getColumn());
                    m_datasetTableViewer.refresh();
                }
            });

        }

        m_datasetTableViewer.getTable().setLinesVisible(true);
        m_datasetTableViewer.getTable().setHeaderVisible(true);
        m_datasetTableViewer.getTable().pack();
    }

    /**
     * Returns seven column keys, or eight with "datasetID" when AE_dataset_id_usage equals "ON"
     * ignoring case; any failure while reading the preference keeps the seven.
     */
    public static final String[] createColumnNames() {
        String[] columnNames = new String[] { "fileName", "datasetName", "datasetDesc", "datasetType", "templateName",
                "referenceName", "toolsUsed" };
        try {
            TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(),
                    TCPreferenceService.class);
            String preference = prefService.getStringValue("AE_dataset_id_usage");
            if (preference != null && preference.length() > 0) {
                if (preference.equalsIgnoreCase("ON")) {
                    columnNames = new String[] { "fileName", "datasetName", "datasetDesc", "datasetType",
                            "templateName", "referenceName", "toolsUsed", "datasetID" };
                }
            }
        } catch (Exception e) {
            Logger.getLogger(MultipleFilesNewDatasetDialog.class).error(e.getLocalizedMessage(), e);
        }
        return columnNames;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // Created before the standard OK and Cancel buttons from super, so it is laid out ahead of
        // them.
        Button applySimilar = createButton(parent, MultipleFilesNewDatasetDialog.APPLY_SIMILAR_ID, Registry.getRegistry(
                this).getString(MultipleFilesNewDatasetDialog.APPLY_SIMILAR_LABEL,
                        MultipleFilesNewDatasetDialog.APPLY_SIMILAR_LABEL), false);

        applySimilar.setToolTipText(Registry.getRegistry(this).getString("applySimilar.TIP"));

        // Copying settings needs at least two rows, so a single file disables the button from the
        // start.
        if ((m_files != null) && (m_files.length == 1)) {
            applySimilar.setEnabled(false);
        }
        super.createButtonsForButtonBar(parent);
    }

    @Override
    protected void buttonPressed(int buttonId)
    {
        // The superclass handles OK and Cancel; the custom id falls through to
        // applySimilarSettings.
        super.buttonPressed(buttonId);
        if (buttonId == MultipleFilesNewDatasetDialog.APPLY_SIMILAR_ID)
        {
            applySimilarSettings();
        }

    }

    /**
     * Stops at the first container that fails. A missing dataset name sets a specific error
     * message, while a failure of the general validate() sets none here. The result drives both
     * buttons through setButtonStatus and is returned to the caller.
     */
    protected boolean validateButtons() {
        boolean isVal = true;

        for (DatasetInfoContainer container : m_containerList)
        {

            if (container != null)
            {
                if (!container.validateForDatasetName())
                {
                    setErrorMessage(Registry.getRegistry(this).getString("datasetNameRequired.MSG"));
                    isVal = false;
                    break;
                }
                if (!container.validate())
                {
                    isVal = false;
                    break;
                }
            }
        }

        setButtonStatus(isVal);

        return isVal;
    }

    /**
     * Either button may not exist yet, hence the null checks; Apply Similar is forced off again
     * for a single file even when validation passes.
     */
    protected void setButtonStatus(boolean status) {
        Button b = getButton(IDialogConstants.OK_ID);

        Button applyButton = getButton(MultipleFilesNewDatasetDialog.APPLY_SIMILAR_ID);
        if (b != null)
            b.setEnabled(status);

        if (applyButton != null)
        {
            applyButton.setEnabled(status);
            if ((m_files != null) && (m_files.length == 1)) {
                applyButton.setEnabled(false);
            }
        }
    }

    protected void applySimilarSettings() {
        // An open cell editor is cancelled, so its uncommitted value is discarded rather than
        // copied.
        if (m_datasetTableViewer.isCellEditorActive())
        {
            m_datasetTableViewer.cancelEditing();
        }

        int index = m_datasetTableViewer.getTable().getSelectionIndex();

        // With no selected row there is no source to copy from, so an error is shown and nothing
        // is scheduled.
        if (index < 0)
        {
            setErrorMessage(Registry.getRegistry(this).getString("applySimilar.ERROR"));
            return;
        }

        setErrorMessage(null);

        Object selectedItemData = m_datasetTableViewer.getTable().getItem(index).getData();

        if (selectedItemData != null && selectedItemData instanceof DatasetInfoContainer)
        {
            final DatasetInfoContainer selectedContainer = (DatasetInfoContainer) selectedItemData;

            // Rows are taken in their current sorted order. Every row, the selected one included,
            // gets its own copy job. The jobs run concurrently, so their completion order is not
            // defined.
            TableItem[] items = m_datasetTableViewer.getTable().getItems();

            for (TableItem item : items)
            {
                if (item == null)
                    continue;

                Object itemData = item.getData();
                if (itemData == null || !(itemData instanceof DatasetInfoContainer))
                {
                    continue;
                }

                final DatasetInfoContainer destinationContainer = (DatasetInfoContainer) itemData;
                Job copyJob = new Job("Copy Container") {
                    @Override
                    protected IStatus run(IProgressMonitor monitor)
                    {
                        selectedContainer.copyDatasetInformation(destinationContainer);
                        monitor.done();
                        return Status.OK_STATUS;
                    }
                };
                copyJob.setPriority(Job.SHORT);
                copyJob.schedule();
            }
        }
    }

    @Override
    protected void okPressed()
    {
        // An open cell editor is cancelled first, so its pending value is dropped before the job
        // reads the containers.
        if (m_datasetTableViewer.isCellEditorActive())
        {
            m_datasetTableViewer.cancelEditing();
        }

        // The dialog stays open while the job runs; super.okPressed is called only from the
        // completion listener below.
        MultipleDatasetJob job = new MultipleDatasetJob("Create Multiple Dataset", m_containerList);
        job.addJobChangeListener(new JobChangeAdapter()
                {
                    @Override
                    public void done(IJobChangeEvent event)
                    {
                        // Only a result equal to Status.OK_STATUS closes the dialog; any other
                        // status leaves it open for the user.
                        if (event.getResult().equals(Status.OK_STATUS))
                        {
                            // The done callback runs off the UI thread, so closing the dialog is
                            // posted to the display.
                            Display.getDefault().asyncExec(new Runnable() {
                                @Override
                                public void run() {
                                    MultipleFilesNewDatasetDialog.super.okPressed();
                                }
                            });

                        }
                    }
                });
        job.schedule();
    }

    /**
     * Subscribes to the three event names each container fires; only "namePropertyChanged" and
     * "propertyChanged" are acted on in propertyChange.
     */
    protected void registerListener()
    {
        if (m_containerList != null && m_containerList.size() > 0)
        {

            for (DatasetInfoContainer container : m_containerList)
            {
                container.addPropertyChangeListener("propertyChanged", this);
                container.addPropertyChangeListener("namePropertyChanged", this);
                container.addPropertyChangeListener("IDPropertyChanged", this);
            }
        }
    }

    protected void unregisterListener()
    {
        if (m_containerList != null && m_containerList.size() > 0)
        {

            for (DatasetInfoContainer container : m_containerList)
            {
                container.removePropertyChangeListener(this);
            }
        }
    }

    @Override
    public boolean close()
    {
        // Listeners are removed before the dialog closes, so no further container events reach
        // this dialog once it is gone.
        unregisterListener();
        return super.close();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        String propertyName = evt.getPropertyName();
        // A name change revalidates every container; the error message is cleared only when all
        // pass.
        if (propertyName.equals("namePropertyChanged"))
        {
            if (validateButtons())
                setErrorMessage(null);
        }

        final Object obj = evt.getSource();
        if (propertyName.equals("propertyChanged"))
        {

            // The refresh is posted to the UI thread. It is skipped when the shell is gone or the
            // viewer is busy, so a late event after closing does nothing.
            SWTUIUtilities.asyncExec(new Runnable() {
                @Override
                public void run()
                {
                    if ((obj != null) && (getShell() != null) && (!getShell().isDisposed())
                            && (!m_datasetTableViewer.isBusy()))
                    {
                        m_datasetTableViewer.refresh(obj, true);
                    }
                }
            });
        }
    }


    /**
     * Builds the containers off the UI thread, hands them to the table, then schedules the
     * progress dialog to close.
     */
    protected class IC_GetContainersJob extends Job
    {
        SWTProgressDialog dialog;

        public IC_GetContainersJob(String name, SWTProgressDialog tmDialog)
        {
            super(name);
            dialog = tmDialog;
        }

        @Override
        protected IStatus run(IProgressMonitor monitor)
        {
            ISessionService sessionService = Activator.getDefault().getSessionService();
            if (sessionService != null)
            {
                try
                {
                    TCSession session = (TCSession) sessionService.getSession(TCSession.class.getName());
                    if (session != null)
                    {
                        Display display = Display.getDefault();
                        // Assigned from this job's thread; the UI-thread runnable below reads it
                        // to set the table input.
                        m_containerList = getContainerList(session);

                        display.asyncExec(new Runnable() {
                            @Override
                            public void run()
                            {
                                // A null list, when no file yielded a definition, leaves the table
                                // empty and registers no listeners.
                                if ((m_containerList != null) && (m_datasetTableViewer != null))
                                {
                                    m_datasetTableViewer.setInput(m_containerList);
                                    registerListener();
                                }
                            }
                        });

                        // Closing goes through a UI job that first checks the progress dialog
                        // shell still exists, since it may not have opened or may already be
                        // disposed.
                        UIJob dialogClosingJob = new UIJob("") {
                            @Override
                            public IStatus runInUIThread(IProgressMonitor monitor)
                            {
                                if ((dialog != null) && (dialog.getShell() != null)
                                        && (!dialog.getShell().isDisposed()))
                                {
                                    dialog.close();
                                }
                                monitor.done();
                                return Status.OK_STATUS;
                            }
                        };
                        dialogClosingJob.setPriority(Job.DECORATE);
                        dialogClosingJob.schedule();
                    }
                }
                catch (Exception e)
                {
                    Logger.getLogger(MultipleFilesNewDatasetDialog.class).error(e.getLocalizedMessage(), e);
                }
            }

            monitor.done();
            return Status.OK_STATUS;
        }


        /**
         * Makes one container per non-null file, narrowed to the accepted types, and keeps it only
         * if at least one definition remains. Example: two files where one has no matching
         * definition give a list of one. An empty result is returned as null, not as an empty
         * list.
         */
        protected List<DatasetInfoContainer> getContainerList(TCSession session)
        {
            DatasetInfoContainer container = null;
            ArrayList<DatasetInfoContainer> containerList = new ArrayList<DatasetInfoContainer>();

            for (File file : m_files)
            {
                if (file != null)
                {
                    container = new DatasetInfoContainer(session, file, false, m_dropComponent, m_relationName);
                    container.restrictDatasetTypes(m_acceptedTypes);

                    if (container.getAllDefinitions() != null && container.getAllDefinitions().length > 0)
                    {
                        containerList.add(container);
                    }
                }
            }


            if (containerList.size() > 0)
            {
                return containerList;
            }

            return null;
        }
    }
}
