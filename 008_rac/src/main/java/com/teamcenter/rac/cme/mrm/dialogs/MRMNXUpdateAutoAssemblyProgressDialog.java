/*
 * Shows a modal progress dialog for an NX auto-assembly update over a list of ICO data containers,
 * with a progress bar, a two-column status table, a summary label and an error panel that is built
 * on demand. The dialog listens for "statusChanged" events on every container. Each COMPLETED or
 * ERROR event bumps shared counters, and a refresh of that row and of the bar is then posted to
 * the UI thread. createDialogArea must build the bar and the table before the listeners are
 * attached. Cancel cancels the job and detaches the listeners, while OK is enabled only once every
 * ICO has been processed or a CANCELLED status arrives.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * This class shows the progress of NX UpdateAutoAssembly progress for the ICOs provided.
 */
public class MRMNXUpdateAutoAssemblyProgressDialog extends Dialog implements PropertyChangeListener {

    private ProgressBar m_nxUpdateAutoAssemblyProgressBar;
    private Label m_progressLabel;
    private Composite m_errorInfoArea;
    private ExpandBar m_errorDetailsExpandBar;
    private ExpandItem m_errorDetailsExpandItem;
    private Text m_errorDetailText;
    private TableViewer m_nxUpdateAutoAssemblyForICOsProgressTableViewer;
    /**
     * The same vector is the viewer input, sets the bar maximum and is the denominator of every
     * summary text, so its size is treated as the total ICO count throughout.
     */
    Vector<MRMNXUpdateAutoAssemblyProgessDataInfoContainer> m_nxUpdateAutoAssemblyForICOsProgressDataList;
    /**
     * Holds all error text passed to showErrorDetails, with entries after the first separated by
     * two line separators, and the whole buffer is rewritten into the text widget on each call.
     */
    private StringBuilder m_errorDetailsTextSB = new StringBuilder();
    /**
     * Counts only COMPLETED events. It is the "succeeded" figure shown in the final and cancelled
     * summaries.
     */
    private int m_nxUpdateAutoAssemblyForICOsCounter = 0;
    /**
     * Incremented together with m_numberOfICOsProcessed on COMPLETED or ERROR, and used as the bar
     * selection, so a full bar means every container reported a terminal status.
     */
    private int m_progressValue = 0;
    /**
     * Compared directly with the list size to detect the end of the run. Whole-number increments
     * keep that equality exact.
     */
    private double m_numberOfICOsProcessed = 0;
    private static final String[] TABLE_HEADERS = new String[] {
            Messages.MRMCreateSetupSheetProgressDialog_ICO_ID,
            com.teamcenter.rac.classification.common.dialogs.Messages.ProgessDialog_Column_Status
    };
    private Image m_successImange;
    private Image m_errorImange;

    private Button m_okButton = null;
    private Button m_cancelButton = null;

    private String m_lineSeparator = "";
    private Table m_table;
    private static final int ICO_ID_COLUMN_INDEX = 0;
    private static final int STATUS_COLUMN_INDEX = 1;
    /**
     * Kept only so that Cancel can call cancel() on it.
     */
    private Job m_nxUpdateAutoAssemblyJob;

    /**
     * Constructor for MRMNXUpdateAutoAssemblyProgressDialog
     * @param shell : Shell
     * @param nxUpdateAutoAssemblyJob : NX UpdateAutoAssembly Job to handle Cancel
     * @param nxUpdateAutoAssemblyForICOsProgressDataList : Data to be shown in NX UpdateAutoAssembly Table View
     */
    public MRMNXUpdateAutoAssemblyProgressDialog(Shell shell, Job nxUpdateAutoAssemblyJob, Vector<MRMNXUpdateAutoAssemblyProgessDataInfoContainer> nxUpdateAutoAssemblyForICOsProgressDataList) {
        super(shell);
        // PRIMARY_MODAL blocks the parent window while the run is shown, and RESIZE lets the user
        // enlarge the table and the error panel.
        setShellStyle(SWT.PRIMARY_MODAL | SWT.CLOSE | SWT.RESIZE);
        m_nxUpdateAutoAssemblyJob = nxUpdateAutoAssemblyJob;
        m_nxUpdateAutoAssemblyForICOsProgressDataList = nxUpdateAutoAssemblyForICOsProgressDataList;
        // Used to separate successive error entries in m_errorDetailsTextSB.
        m_lineSeparator = System.getProperty("line.separator");//$NON-NLS-1$
        initializeStatusImages();
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(Messages.MRMUpdateNXAutoAssemblyProgressDialog_TITLE);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        createProgressbar(composite);
        createTableViewer(composite);
        // Listeners are attached only after the table viewer exists, because every status event
        // leads to updateViewer refreshing that viewer.
        registerListeners();
        createProgressLabel(composite);
        composite.pack();
        return composite;
    }

    @Override
    protected void cancelPressed() {
        // super.cancelPressed is not called, so the dialog stays open after Cancel. Detaching
        // first stops further status events from reaching this dialog, and the Cancel button is
        // disabled so the job is cancelled only once from here.
        unregisterListener();
        m_nxUpdateAutoAssemblyJob.cancel();
        m_cancelButton.setEnabled(false);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        parent.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);
        m_okButton = getButton(IDialogConstants.OK_ID);
        m_cancelButton = getButton(IDialogConstants.CANCEL_ID);
        // OK stays disabled until updateNXAutoAssemblyForICOsProgressBar sees all ICOs processed
        // or a CANCELLED status. Together with close(), this keeps the dialog open while the run
        // is going.
        m_okButton.setEnabled(false);
    }

    private void createProgressbar(Composite composite) {
        m_nxUpdateAutoAssemblyProgressBar = new ProgressBar(composite, SWT.SMOOTH);
        m_nxUpdateAutoAssemblyProgressBar.setMinimum(0);
        // One bar unit per container, so a list of 8 ICOs gives a range of 0..8.
        m_nxUpdateAutoAssemblyProgressBar.setMaximum(m_nxUpdateAutoAssemblyForICOsProgressDataList.size());

        m_nxUpdateAutoAssemblyProgressBar.addPaintListener(new PaintListener() {

            @Override
            public void paintControl(PaintEvent e) {
                String progress = ""; //$NON-NLS-1$
                double Percentage;
                // The percentage is selection / (max - min) * 100, cast to int. For example, 3 of
                // 8 processed gives 0.375 * 100 = 37.5, which is drawn as "37%".
                Percentage = (m_nxUpdateAutoAssemblyProgressBar.getSelection() * 1.0 / (m_nxUpdateAutoAssemblyProgressBar.getMaximum() - m_nxUpdateAutoAssemblyProgressBar.getMinimum())) * 100;
                progress = progress.concat(Integer.toString((int) Percentage));
                progress = progress.concat("%");//$NON-NLS-1$
                Point size = m_nxUpdateAutoAssemblyProgressBar.getSize();
                FontMetrics metrics = e.gc.getFontMetrics();
                // The text width is estimated as average character width times character count,
                // which is enough to roughly centre the label without measuring each glyph.
                int width = metrics.getAverageCharWidth() * progress.length();
                int height = metrics.getHeight();
                e.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
                // The final argument true draws the text with a transparent background, so the
                // filled bar stays visible behind the percentage.
                e.gc.drawString(progress, (size.x - width) / 2, (size.y - height) / 2, true);
            }
        });
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
        m_nxUpdateAutoAssemblyProgressBar.setLayoutData(gridData);
    }

    private void createProgressLabel(Composite parent) {
        m_progressLabel = new Label(parent, SWT.NONE);
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
        m_progressLabel.setLayoutData(gridData);
        // Counter is still 0 here, so the initial summary reads as zero of the list size.
        m_progressLabel.setText(MessageFormat.format(Messages.MRMUpdateNXAutoAssemblyProgressDialog_ProgressSummary_TEXT, m_nxUpdateAutoAssemblyForICOsCounter, m_nxUpdateAutoAssemblyForICOsProgressDataList.size()));
    }

    private void createErrorMessgaeSection(Composite parent) {
        m_errorInfoArea = new Composite(parent, SWT.NONE);
        GridData expandInfoArealdData = new GridData(GridData.FILL, GridData.FILL, true, true);
        // A zero height hint with the area hidden keeps the error section from taking space until
        // showErrorDetails replaces this layout data.
        expandInfoArealdData.heightHint = 0;
        m_errorInfoArea.setLayoutData(expandInfoArealdData);
        m_errorInfoArea.setVisible(false);
    }

    /**
     * Method to handle the Error in Progress dialog
     * @param errorDetails : error details
     */
    public void showErrorDetails(String errorDetails) {
        // The expand bar exists only after the first call, so later calls just append to the
        // buffer and rewrite the text widget. As SWT widgets are touched here, callers must be on
        // the UI thread.
        if (m_errorDetailsExpandBar != null) {

            m_errorDetailsTextSB.append(m_lineSeparator);
            m_errorDetailsTextSB.append(m_lineSeparator);
            m_errorDetailsTextSB.append(errorDetails);
            m_errorDetailText.setText(m_errorDetailsTextSB.toString());

        } else {
            // The current shell size is remembered so that the pack() below can relayout the new
            // section without the window changing size.
            Point s = getShell().getSize();
            createErrorMessgaeSection((Composite) getDialogArea());

            m_errorDetailsTextSB.append(errorDetails);
            GridLayout messageWrapperAreaLayout = new GridLayout();
            messageWrapperAreaLayout.marginHeight = 0;
            messageWrapperAreaLayout.marginWidth = 0;
            messageWrapperAreaLayout.horizontalSpacing = 0;
            messageWrapperAreaLayout.verticalSpacing = 0;
            m_errorInfoArea.setLayout(messageWrapperAreaLayout);

            // This layout data replaces the zero-height hint set in createErrorMessgaeSection, so
            // the area can now grow.
            GridData layoutData = new GridData(GridData.FILL, GridData.FILL, true, true);
            m_errorInfoArea.setLayoutData(layoutData);
            m_errorInfoArea.setBackgroundMode(SWT.INHERIT_FORCE);

            m_errorDetailsExpandBar = new ExpandBar(m_errorInfoArea, SWT.DRAG | SWT.V_SCROLL | SWT.BORDER);
            m_errorDetailsExpandBar.setBackground(m_errorInfoArea.getBackground());

            GridData expandbarData = new GridData(GridData.FILL, GridData.FILL, true, true);
            // Gives the error panel a starting height of 100 pixels, even before its text is
            // measured.
            expandbarData.heightHint = 100;
            m_errorDetailsExpandBar.setLayoutData(expandbarData);

            Composite expandItemArea = new Composite(m_errorDetailsExpandBar, SWT.NONE);
            GridLayout expandItemAreaLayout = new GridLayout();
            expandItemAreaLayout.marginHeight = 0;
            expandItemAreaLayout.marginWidth = 0;
            expandItemAreaLayout.horizontalSpacing = 0;
            expandItemAreaLayout.verticalSpacing = 0;

            expandItemArea.setLayout(expandItemAreaLayout);
            GridData expanditemgridData = new GridData(GridData.FILL, GridData.FILL, true, true);
            expandItemArea.setLayoutData(expanditemgridData);

            m_errorDetailText = new Text(expandItemArea, SWT.MULTI | SWT.WRAP);
            GridData errorDetailTextgridData = new GridData(GridData.FILL, GridData.FILL, true, true);
            errorDetailTextgridData.heightHint = 100;
            m_errorDetailText.setLayoutData(errorDetailTextgridData);
            m_errorDetailText.setText(m_errorDetailsTextSB.toString());

            m_errorDetailsExpandItem = new ExpandItem(m_errorDetailsExpandBar, SWT.NONE, 0);
            m_errorDetailsExpandItem.setText(com.teamcenter.rac.classification.common.dialogs.Messages.ProgessDialog_ErrorDetails_TEXT);
            m_errorDetailsExpandItem.setControl(expandItemArea);
            m_errorDetailsExpandItem.setImage(m_errorImange);
            m_errorDetailsExpandItem.setExpanded(true);

            // computeTrim for a 100-wide client area, minus 100, leaves only the horizontal border
            // and inset of the text widget. It is subtracted below so that wrapping is measured
            // against the usable width.
            int trimWidth = m_errorDetailText.computeTrim(0, 0, 100, 100).width - 100;

            // On every text change the wrapped height is recomputed at the current width, and the
            // expand item height is updated only when it differs. This lets the item grow as more
            // errors are appended.
            m_errorDetailText.addListener(SWT.Modify, new Listener() {
                @Override
                public void handleEvent(Event event) {
                    Point newSize = m_errorDetailText.computeSize(m_errorDetailText.getSize().x - trimWidth, SWT.DEFAULT);
                    if (m_errorDetailsExpandItem.getHeight() != newSize.y) {
                        m_errorDetailsExpandItem.setHeight(newSize.y);
                        m_errorDetailText.setSize(newSize);
                    }
                }
            });

            // The height recalculation is posted with asyncExec so that it runs after the resize
            // has given the text its new width. The disposal check covers a dialog that closed
            // before the posted code ran.
            m_errorDetailsExpandBar.addListener(SWT.Resize, new Listener() {

                @Override
                public void handleEvent(Event event) {
                    getShell().getDisplay().asyncExec(new Runnable() {

                        @Override
                        public void run() {

                            if (m_errorDetailText.isDisposed())
                                return;

                            Point newSize = m_errorDetailText.computeSize(m_errorDetailText.getSize().x - trimWidth, SWT.DEFAULT);
                            if (m_errorDetailsExpandItem.getHeight() != newSize.y) {
                                m_errorDetailsExpandItem.setHeight(newSize.y);
                                m_errorDetailText.setSize(newSize);
                            }
                        }
                    });

                }
            });

            // The first height is measured against the expand bar's client width, because the text
            // has no size of its own yet at this point.
            Point p = m_errorDetailText.computeSize(m_errorDetailsExpandBar.getClientArea().width, SWT.DEFAULT);

            m_errorDetailsExpandItem.setHeight(p.y);
            m_errorInfoArea.setVisible(true);

            // pack(true) lays out the newly added section, and setSize then restores the size
            // saved at the top. The error panel therefore takes space from the table rather than
            // growing the window.
            getShell().pack(true);
            getShell().setSize(s);
        }
    }

    private void updateViewer(final Object theObject) {
        // A null source is ignored. Otherwise the work is posted to the UI thread, because
        // propertyChange can run on whatever thread fires the event.
        if (theObject != null) {
            Runnable runnable = new Runnable() {
                public void run() {
                    Shell shell = getShell();
                    if (shell != null && !shell.isDisposed()) {
                        // If the viewer is busy, this update is skipped and not retried. The next
                        // status event refreshes the bar and the summary again from the shared
                        // counters.
                        if (!m_nxUpdateAutoAssemblyForICOsProgressTableViewer.isBusy()) {
                            updateNXAutoAssemblyForICOsProgressBar();
                            // refresh(element, true) also updates labels. That calls the label
                            // provider for this row, which adds the success or error widget to the
                            // status cell.
                            m_nxUpdateAutoAssemblyForICOsProgressTableViewer.refresh(theObject, true);
                        }
                    }
                }
            };
            Display.getDefault().asyncExec(runnable);
        }
    }

    private void updateNXAutoAssemblyForICOsProgressBar() {
        if (m_nxUpdateAutoAssemblyForICOsProgressDataList != null && m_nxUpdateAutoAssemblyForICOsProgressDataList.size() > 0) {

            // Every container is scanned on each update, not only the one that changed. Each one's
            // status is captured now, but the counters are read later when its posted runnable
            // runs.
            for (final MRMNXUpdateAutoAssemblyProgessDataInfoContainer dataInfoContainerObj : m_nxUpdateAutoAssemblyForICOsProgressDataList) {
                final MRMNXUpdateAutoAssemblyProgessDataInfoContainer.NXUpdateAutoAssembly status = dataInfoContainerObj.getStatus();
                Runnable runnable = new Runnable() {
                    public void run() {
                        if (status == MRMNXUpdateAutoAssemblyProgessDataInfoContainer.NXUpdateAutoAssembly.STARTED) {
                            // The label shows the ICO currently running as processed + 1. For
                            // example, with 2 of 5 done, a STARTED container produces "3" of 5.
                            int counter = ((int) m_numberOfICOsProcessed) + 1;
                            m_progressLabel.setText(MessageFormat.format(Messages.MRMUpdateNXAutoAssemblyProgressDialog_ProgressSummary_TEXT, counter, m_nxUpdateAutoAssemblyForICOsProgressDataList.size()));
                        }
                        
                        if (status == MRMNXUpdateAutoAssemblyProgessDataInfoContainer.NXUpdateAutoAssembly.COMPLETED || status == MRMNXUpdateAutoAssemblyProgessDataInfoContainer.NXUpdateAutoAssembly.ERROR) {
                            // The selection is set only while m_progressValue does not exceed the
                            // bar maximum, so any extra terminal events cannot push it past the
                            // range.
                            if (m_progressValue <= m_nxUpdateAutoAssemblyProgressBar.getMaximum()) {
                                // The state is set to NORMAL for the selection change and then
                                // left as PAUSED.
                                m_nxUpdateAutoAssemblyProgressBar.setState(SWT.NORMAL);
                                m_nxUpdateAutoAssemblyProgressBar.setSelection(m_progressValue);
                                m_nxUpdateAutoAssemblyProgressBar.setState(SWT.PAUSED);
                            }
                        }

                        // This check runs for every container regardless of status. Once all ICOs
                        // have reported COMPLETED or ERROR, the summary switches to the final form
                        // with the success count and the total.
                        if (m_numberOfICOsProcessed == m_nxUpdateAutoAssemblyForICOsProgressDataList.size()) {

                            m_progressLabel.setText(MessageFormat.format(Messages.MRMUpdateNXAutoAssemblyProgressDialog_Completed_ProgressSummary_TEXT, m_nxUpdateAutoAssemblyForICOsCounter,
                                    m_nxUpdateAutoAssemblyForICOsProgressDataList.size()));

                            // Enabling OK is what allows the dialog to be dismissed at the end of
                            // a run, since close() refuses other close requests until the bar is
                            // full.
                            m_okButton.setEnabled(true);
                            m_cancelButton.setVisible(false);
                        }
                        
                        // A CANCELLED container ends the run early: Cancel is hidden and OK is
                        // relabelled as a close button, so the dialog can be dismissed even though
                        // the bar is not full.
                        if (status == MRMNXUpdateAutoAssemblyProgessDataInfoContainer.NXUpdateAutoAssembly.CANCELLED) {
                            m_cancelButton.setVisible(false);
                            m_okButton.setEnabled(true);
                            m_okButton.setText(com.teamcenter.rac.classification.common.dialogs.Messages.ProgessDialog_CloseButton_LABEL);
                            m_progressLabel.setText(MessageFormat.format(Messages.MRMUpdateNXAutoAssemblyProgressDialog_Cancelled_ProgressSummary_TEXT, m_nxUpdateAutoAssemblyForICOsCounter, m_nxUpdateAutoAssemblyForICOsProgressDataList.size()));
                        }
                    }
                };
                Display.getDefault().asyncExec(runnable);
            }
        }
    }

    private void createTableViewer(Composite parent) {
        // The table viewer shows one row per container: column 0 is the ICO id and column 1 is the
        // status.
        m_nxUpdateAutoAssemblyForICOsProgressTableViewer = new TableViewer(parent, SWT.V_SCROLL);

        createColumns(m_nxUpdateAutoAssemblyForICOsProgressTableViewer);

        m_nxUpdateAutoAssemblyForICOsProgressTableViewer.setContentProvider(new MRMUpdateNXAutoAssemblyForICOsProgressDialogContentProvider());

        m_nxUpdateAutoAssemblyForICOsProgressTableViewer.setLabelProvider(new MRMUpdateNXAutoAssemblyForICOsProgressDialogLabelProvider());

        // Hash lookup lets refresh(element) find the row of a container directly, so the
        // containers' equals and hashCode decide which row is updated.
        m_nxUpdateAutoAssemblyForICOsProgressTableViewer.setUseHashlookup(true);
        // setInput runs the label provider before m_table is assigned on the next line. This is
        // why the provider guards on m_table being null and adds no status widgets during the
        // first fill.
        m_nxUpdateAutoAssemblyForICOsProgressTableViewer.setInput(m_nxUpdateAutoAssemblyForICOsProgressDataList);
        m_table = m_nxUpdateAutoAssemblyForICOsProgressTableViewer.getTable();

        m_table.setHeaderVisible(true);

        m_table.setLinesVisible(true);

        // 4 is the value of SWT.FILL, so the table fills both directions and starts at a height of
        // 100 pixels.
        GridData layoutData = new GridData(4, 4, true, true);
        layoutData.heightHint = 100;
        m_nxUpdateAutoAssemblyForICOsProgressTableViewer.getTable().setLayoutData(layoutData);
    }

    private void createColumns(TableViewer nxUpdateAutoAssemblyForICOsProgressTableViewer) {
        // The widths are paired by index with TABLE_HEADERS, so the two arrays must keep the same
        // length: 150 for the ICO id and 90 for the status.
        int DEFAULT_COLUMN_WIDTHS[] = new int[] {
                150,
                90
        };
        for (int i = 0; i < TABLE_HEADERS.length; i++) {
            createTableViewerColumn(nxUpdateAutoAssemblyForICOsProgressTableViewer, TABLE_HEADERS[i], DEFAULT_COLUMN_WIDTHS[i]);
        }
    }

    private void createTableViewerColumn(TableViewer nxUpdateAutoAssemblyForICOsProgressTableViewer, String title, int width) {
        // Columns are resizable and movable by the user. Label text still follows creation order
        // through the column index.
        TableViewerColumn column = new TableViewerColumn(nxUpdateAutoAssemblyForICOsProgressTableViewer, SWT.NONE);
        column.getColumn().setText(title);
        column.getColumn().setWidth(width);
        column.getColumn().setResizable(true);
        column.getColumn().setMoveable(true);
    }


    /**
     * Each container notifies this dialog only for the "statusChanged" property. An empty or null
     * list registers nothing, and the dialog then receives no updates.
     */
    private void registerListeners() {
        if (m_nxUpdateAutoAssemblyForICOsProgressDataList != null && m_nxUpdateAutoAssemblyForICOsProgressDataList.size() > 0) {
            for (MRMNXUpdateAutoAssemblyProgessDataInfoContainer dataInfoContainerObj : m_nxUpdateAutoAssemblyForICOsProgressDataList) {
                dataInfoContainerObj.addPropertyChangeListener("statusChanged", this); //$NON-NLS-1$
            }
        }
    }

    /**
     * This can be called off the UI thread, so it only updates the counters here and leaves all
     * widget work to updateViewer.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("statusChanged")) { //$NON-NLS-1$
            {
                // The new value is compared through toString, so only statuses whose text is
                // exactly "COMPLETED" or "ERROR" count as finished. The counters assume each
                // container reports such a status at most once.
                if (event.getNewValue().toString().equals("COMPLETED") || event.getNewValue().toString().equals("ERROR")) { //$NON-NLS-1$ //$NON-NLS-2$
                    if (event.getNewValue().toString().equals("COMPLETED")) { //$NON-NLS-1$
                        m_nxUpdateAutoAssemblyForICOsCounter++;
                    }
                    // With, for example, 3 COMPLETED and 1 ERROR events, the success counter is 3
                    // while the processed count and the progress value are both 4.
                    m_numberOfICOsProcessed = m_numberOfICOsProcessed + 1;
                    m_progressValue = m_progressValue + 1;
                }
                // Every status event, including STARTED and CANCELLED, refreshes the source row
                // and the bar.
                updateViewer(event.getSource());
            }
        }
    }

    @Override
    public boolean close() {
        // A request with a return code other than OK is refused while the bar is below its
        // maximum. Before the run finishes, the dialog therefore closes only through OK.
        if (getReturnCode() != OK && m_nxUpdateAutoAssemblyProgressBar.getSelection() != m_nxUpdateAutoAssemblyProgressBar.getMaximum())
            return false;
        return super.close();
    }

    @Override
    protected void okPressed() {
        // The listeners are removed before closing so that the containers no longer refer to this
        // dialog or post updates to it after it is gone.
        unregisterListener();
        super.okPressed();
    }

    /**
     * Removes this dialog from every container. An empty or null list is a no-op.
     */
    private void unregisterListener() {
        if (m_nxUpdateAutoAssemblyForICOsProgressDataList != null && m_nxUpdateAutoAssemblyForICOsProgressDataList.size() > 0) {
            for (MRMNXUpdateAutoAssemblyProgessDataInfoContainer dataInfoContainerObj : m_nxUpdateAutoAssemblyForICOsProgressDataList) {
                dataInfoContainerObj.removePropertyChangeListener(this);
            }
        }
    }
    
    private void initializeStatusImages() {

        // Both status icons come from the common module's registry and are shared by the error
        // panel, the table buttons and the success labels.
        Registry registry = Registry.getRegistry("com.teamcenter.rac.common.common"); //$NON-NLS-1$

        m_successImange = registry.getImage("defaultSuccess.ICON"); //$NON-NLS-1$
        m_errorImange = registry.getImage("defaultError.ICON"); //$NON-NLS-1$
    }    
    
    /**
     * The content provider ignores the viewer input and always returns the dialog's own list, so
     * rows follow the list order at refresh time.
     */
    private class MRMUpdateNXAutoAssemblyForICOsProgressDialogContentProvider implements IStructuredContentProvider {

        @Override
        public void dispose() {
        }

        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }

        @Override
        public Object[] getElements(Object inputElement) {
            // toArray takes a snapshot of the vector, so the viewer works on a fixed set of
            // elements for each refresh.
            return m_nxUpdateAutoAssemblyForICOsProgressDataList.toArray();
        }
    }

    /**
     * The label provider supplies text for both columns. For finished rows it also places a widget
     * over the status cell through a TableEditor.
     */
    private class MRMUpdateNXAutoAssemblyForICOsProgressDialogLabelProvider extends LabelProvider implements ITableLabelProvider {
        @Override
        public String getColumnText(Object element, int columnIndex) {
            // Non-container elements get null text.
            if (element != null && element instanceof MRMNXUpdateAutoAssemblyProgessDataInfoContainer) {
                MRMNXUpdateAutoAssemblyProgessDataInfoContainer dataContainer = (MRMNXUpdateAutoAssemblyProgessDataInfoContainer) element;
                String columnName = ""; //$NON-NLS-1$
                switch (columnIndex) {
                case 0:
                    columnName = dataContainer.getICOID();
                    break;
                case 1:
                    columnName = dataContainer.getMessage();

                    final MRMNXUpdateAutoAssemblyProgessDataInfoContainer.NXUpdateAutoAssembly status = dataContainer.getStatus();

                    // Status widgets are added only after the table field is set, which happens
                    // once the first fill is done. STARTED rows are looked up, but no widget is
                    // added for them.
                    if (m_table != null && (status.equals(MRMNXUpdateAutoAssemblyProgessDataInfoContainer.NXUpdateAutoAssembly.ERROR) || status.equals(MRMNXUpdateAutoAssemblyProgessDataInfoContainer.NXUpdateAutoAssembly.COMPLETED) || status.equals(MRMNXUpdateAutoAssemblyProgessDataInfoContainer.NXUpdateAutoAssembly.STARTED))) {

                        final TableItem[] items = m_table.getItems();
                        TableItem nxUpdateAutoAssemblyItem = null;
                        for (int i = 0; i < items.length; i++) {

                            // Rows are matched by ICO id, not by identity, and the last matching
                            // row wins, so duplicate ids make only the last one receive the
                            // widget.
                            if (((MRMNXUpdateAutoAssemblyProgessDataInfoContainer) items[i].getData()).getICOID().equals(dataContainer.getICOID())) {
                                nxUpdateAutoAssemblyItem = items[i];
                            }
                        }
                        if (nxUpdateAutoAssemblyItem != null) {
                            // For an ERROR row, a "failed" push button covers the status cell. Its
                            // tooltip and its click handler both carry the container's message.
                            if (status.equals(MRMNXUpdateAutoAssemblyProgessDataInfoContainer.NXUpdateAutoAssembly.ERROR)) {
                                TableEditor editor = new TableEditor(m_table);
                                Button detailsButton = new Button(m_table, SWT.PUSH | SWT.LEFT);
                                detailsButton.setText(com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusFailed_TEXT);
                                detailsButton.setImage(m_errorImange);
                                detailsButton.setToolTipText(columnName);
                                editor.grabHorizontal = true;
                                editor.grabVertical = true;
                                editor.setEditor(detailsButton, nxUpdateAutoAssemblyItem, 1);
                                // The message is wrapped in an Exception only so that
                                // MessageBox.post can show it when the button is pressed.
                                detailsButton.addSelectionListener(new ErrorListener(new Exception(columnName)));
                            }

                            // For a COMPLETED row, a bordered label with the success icon covers
                            // the status cell on a white background, hiding the plain message text
                            // beneath.
                            if (status.equals(MRMNXUpdateAutoAssemblyProgessDataInfoContainer.NXUpdateAutoAssembly.COMPLETED)) {

                                TableEditor checkBoxEditor = new TableEditor(m_table);
                                CLabel clabel = new CLabel(m_table, SWT.BORDER);
                                clabel.setImage(m_successImange);
                                clabel.setText(com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusCompleted_TEXT);
                                checkBoxEditor.grabHorizontal = true;
                                checkBoxEditor.grabVertical = true;
                                clabel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
                                checkBoxEditor.setEditor(clabel, nxUpdateAutoAssemblyItem, 1);
                            }
                        }
                    }
                    break;
                default:
                    break;
                }
                return columnName;
            }
            return null;
        }

        @Override
        public Image getColumnImage(Object element, int columnIndex) {
            return null;
        }
    }
    
    /**
     * Listens for a selection event and shows the stored error in a message box.
     *
     */
    private class ErrorListener implements SelectionListener {
        private final Exception m_ex;
        
        /**
         * Stores the exception whose message is shown each time the button is pressed.
         */
        private ErrorListener(Exception ex){
        this.m_ex = ex;    
        
        }
        public void widgetSelected(SelectionEvent e) {
            // Posts the stored exception to a message box on each selection. The default-selection
            // event below does nothing.
            MessageBox.post(m_ex);
        }

        public void widgetDefaultSelected(SelectionEvent e) {
        }
    }
}
