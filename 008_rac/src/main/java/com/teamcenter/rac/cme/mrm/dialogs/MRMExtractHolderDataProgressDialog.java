/*
 * Shows a modal, resizable dialog that tracks a background job extracting holder data for a fixed
 * list of ICO progress containers. In createDialogArea the dialog subscribes to each container's
 * "statusChanged" property. In propertyChange, COMPLETED and ERROR events advance shared counters,
 * and every status event posts an asynchronous UI update that redraws the progress bar, the
 * summary label, the buttons and the changed row. The label provider places an error push button
 * or a success label in each row's status cell; showErrorDetails builds a collapsible error text
 * area on first use and appends to it afterwards. Cancel cancels the job and leaves the dialog
 * open, and close() is refused until the run is finished, cancelled or confirmed with OK.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

import com.teamcenter.rac.cme.mrm.dialogs.MRMExtractHolderDataForICOsProgressDataInfoContainer.ExtractHolderData;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

import org.eclipse.core.runtime.Status;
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
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Progress dialog for extracting holder data from ICOs
 */
public class MRMExtractHolderDataProgressDialog extends Dialog implements PropertyChangeListener {

    /** The progress bar. */
    private ProgressBar m_extractHolderDataProgressBar;
    /**
     * Disabled in createButtonsForButtonBar and enabled only by the update runnables, once every
     * ICO has been processed or a CANCELLED status arrives; after a cancel it is relabelled as a
     * close button.
     */
    private Button m_okButton = null;
    /**
     * Summary line created last in createDialogArea, so the dialog area's grid places it below the
     * table; its text is rewritten by the progress runnables.
     */
    private Label m_progressLabel;

    /** The table viewer. */
    private TableViewer m_extractHolderDataForICOsProgressTableViewer;


    /** The list which will drive the content provider. */
    Vector<MRMExtractHolderDataForICOsProgressDataInfoContainer> m_extractHolderDataForICOsProgressDataList;

    /**
     * Created on the first showErrorDetails call, not in createDialogArea, so the dialog takes no
     * space for errors until one is reported.
     */
    private Composite m_errorInfoArea;

    /**
     * Stays null until the first showErrorDetails call, and that method uses the null check to
     * choose between building the section and appending to it.
     */
    private ExpandBar m_errorDetailsExpandBar;
    private ExpandItem m_errorDetailsExpandItem;
    private Text m_errorDetailText;
    /**
     * Holds every error message reported so far; the first is appended alone and each later one
     * follows two line separators, so messages are split by a blank line.
     */
    private StringBuilder m_errorDetailsTextSB = new StringBuilder();

    /** The number of ICOs completed successfully */
    private int m_extractHolderDataForICOsCounter = 0;

    /** Instance field to cumulatively update the progress bar value */
    private int m_progressValue = 0;

    /**
     * Number of containers that reached COMPLETED or ERROR, incremented by one in propertyChange.
     * It is compared with the list size to detect the end of the run: with 3 containers, the third
     * terminal event makes it 3.0, which equals size 3.
     */
    private double m_numberOfICOsProcessed = 0;

    /**
     * Loaded from the registry in the constructor and placed on the CLabel shown in each completed
     * row's status cell.
     */
    private Image m_successImange;

    /**
     * Loaded with the success image; used on the error details expand item and on each row's error
     * button.
     */
    private Image m_errorImange;

    /**
     * Platform line separator, read in the constructor and used between appended error messages.
     */
    private String m_lineSeparator = "";

    /** The column index used to add the ico id information. */
    private static final int ICO_ID_COLUMN_INDEX = 0;

    /** The column index used to add the progress information. */
    private static final int STATUS_COLUMN_INDEX = 1;

    /**
     * Cached from the viewer so the label provider can find table items and attach editors to
     * them; null until createTableViewer assigns it, and the label provider checks for that.
     */
    private Table m_table;

    /**
     * Cancelled from cancelPressed; its result is also checked in close() to allow closing after a
     * cancellation.
     */
    private Job m_extractHolderDataJob;

    /**
     * Disabled when Cancel is pressed and hidden once the run completes or reports CANCELLED.
     */
    private Button m_cancelButton = null;


    /** The Table Header */
    private static final String TABLE_HEADERS[] = { Messages.MRMExtractHolderDataProgressDialog_ICO_ID,
            com.teamcenter.rac.classification.common.dialogs.Messages.ProgessDialog_Column_Status, };

    /**
     * MRMExtractHolderDataProgressDialog
     *
     *
     * @param shell
     * @param extractHolderDataJob
     * @param extractHolderDataForICOsProgressDataContainer
     */
    public MRMExtractHolderDataProgressDialog(final Shell shell, final Job extractHolderDataJob,
            final Vector<MRMExtractHolderDataForICOsProgressDataInfoContainer> extractHolderDataForICOsProgressDataContainer) {

        // The shell can be closed, resized, and is modal to its parent shell.
        super(shell);
        this.setShellStyle(SWT.CLOSE | SWT.RESIZE | SWT.PRIMARY_MODAL);

        m_extractHolderDataJob = extractHolderDataJob;

        // The same container instances fire the statusChanged events the dialog listens to, and
        // the list is also the viewer input, the progress bar maximum and the summary total.
        m_extractHolderDataForICOsProgressDataList = extractHolderDataForICOsProgressDataContainer;

        // Read once here so showErrorDetails can separate messages with the platform's line
        // ending.
        m_lineSeparator = System.getProperty("line.separator"); //$NON-NLS-1$

        // initialize the images
        initializeStatusImages();
    }


    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets .Shell)
     */
    @Override
    protected void configureShell(final Shell shell) {
        super.configureShell(shell);
        // Title shown in the shell's title bar.
        shell.setText(Messages.MRMExtractHolderDataProgressDialog_TITLE);
    }


    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(final Composite parent) {

        // JFace's dialog area is a Composite with a GridLayout, which the GridData set on every
        // child control relies on.
        Composite composite = (Composite) super.createDialogArea(parent);

        // Children are stacked in creation order: progress bar, then table, then summary label.
        createProgressbar(composite);

        createTableViewer(composite);

        // Listeners are added only after the viewer exists. Events arriving from the job are
        // pushed through asyncExec, so their UI work runs after this method has returned and the
        // label has been created.
        registerListeners();

        createProgressLabel(composite);

        // Sizes the area to the preferred sizes of its children, including the table's 100 pixel
        // height hint.
        composite.pack();
        return composite;
    }


    /**
     * Stops listening for progress, cancels the job and disables the cancel button
     */
    @Override
    protected void cancelPressed() {

        // Removing the listeners first stops later status events from changing the counters or
        // posting more UI updates; runnables already queued still run.
        unregisterListener();

        // Job cancellation is cooperative, so the job ends only when its own code notices the
        // request.
        m_extractHolderDataJob.cancel();

        // super.cancelPressed is not called, so the dialog stays open; the CANCELLED status update
        // later relabels OK as the way to close it.
        m_cancelButton.setEnabled(false);
    }

    /**
     * This method initialize the
     * <code>m_extractHolderDataForICOsProgressTableViewer</code>
     *
     * @param parent
     */
    private void createTableViewer(final Composite parent) {

        m_extractHolderDataForICOsProgressTableViewer = new TableViewer(parent, SWT.V_SCROLL);
        // Columns must exist before the input is set, because setting the input asks the label
        // provider for text by column index.
        createColumns(m_extractHolderDataForICOsProgressTableViewer);
        m_extractHolderDataForICOsProgressTableViewer
                .setContentProvider(new MRMExtractHolderDataForICOsProgressDialogContentProvider());

        m_extractHolderDataForICOsProgressTableViewer
                .setLabelProvider(new MRMExtractHolderDataForICOsProgressDialogLabelProvider());

        // Lets refresh(element) in updateViewer find a row's item through a hash lookup of the
        // container rather than a scan.
        m_extractHolderDataForICOsProgressTableViewer.setUseHashlookup(true);
        // Setting the input labels the rows right away, before m_table is assigned on the next
        // line, so that first pass skips the status-cell widgets.
        m_extractHolderDataForICOsProgressTableViewer.setInput(m_extractHolderDataForICOsProgressDataList);
        m_table = m_extractHolderDataForICOsProgressTableViewer.getTable();

        m_table.setHeaderVisible(true);
        m_table.setLinesVisible(true);

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Preferred height of 100 pixels; the table also grabs extra space in both directions when
        // the dialog grows.
        gridData.heightHint = 100;
        m_extractHolderDataForICOsProgressTableViewer.getTable().setLayoutData(gridData);
    }


    /**
     * Create and configure the viewer columns.
     *
     * @param viewer
     *            The viewer which will be configured.
     */
    private void createColumns(final TableViewer viewer) {

        // Widths in pixels, matched by index to TABLE_HEADERS; adding a header without adding a
        // width here makes the loop throw ArrayIndexOutOfBoundsException.
        int[] bounds = { 150, 90 };
        final String titles[] = TABLE_HEADERS;

        for (int i = 0; i < titles.length; i++) {
            createTableViewerColumn(viewer, titles[i], bounds[i]);
        }
    }


    /**
     * Creates a table column in the viewer
     *
     * @param viewer
     *            The viewer to which the column will be added.
     * @param title
     *            The column header.
     * @param bound
     *            the column width.
     */
    private void createTableViewerColumn(final TableViewer viewer, String title, int bound) {
        // No label provider is set per column, so the table-wide ITableLabelProvider set in
        // createTableViewer supplies every cell.
        final TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
        final TableColumn column = viewerColumn.getColumn();
        column.setText(title);
        column.setWidth(bound);
        column.setResizable(true);
        // Moving columns changes only the display order; SWT keeps passing the creation-order
        // column index to the label provider, so the ICO_ID and STATUS constants stay valid.
        column.setMoveable(true);
    }


    /**
     * Create contents of the button bar
     * 
     * @param parent
     */
    @Override
    protected void createButtonsForButtonBar(final Composite parent) {

        final GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.END;
        // Right-aligns the button bar within the dialog.
        parent.setLayoutData(gridData);
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        // Both buttons are created as default buttons, and JFace makes each one the shell default
        // in turn, so Cancel, created last, ends up as the default button.
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);
        // Cached so the asynchronous progress runnables can enable, hide or relabel the buttons
        // without looking them up.
        m_okButton = getButton(IDialogConstants.OK_ID);
        m_cancelButton = getButton(IDialogConstants.CANCEL_ID);
        // OK stays disabled while extraction runs, so Cancel is the only button that can be used
        // during the run.
        m_okButton.setEnabled(false);
    }


    /**
     * This method initialize the progress bar
     * <code>m_extractHolderDataProgressBar</code>
     *
     * @param parent
     */
    private void createProgressbar(final Composite parent) {

        m_extractHolderDataProgressBar = new ProgressBar(parent, SWT.SMOOTH);
        m_extractHolderDataProgressBar.setMinimum(0);
        // One step per container, so each COMPLETED or ERROR event moves the bar by one: with 4
        // ICOs the range is 0 to 4.
        m_extractHolderDataProgressBar.setMaximum(m_extractHolderDataForICOsProgressDataList.size());

        // Draws the percentage centered over the bar on every repaint. For example, selection 1
        // with minimum 0 and maximum 4 gives 1.0 * 1 / 4 * 100 = 25, drawn as "25%".
        m_extractHolderDataProgressBar.addPaintListener(new PaintListener() {
            @Override
            public void paintControl(PaintEvent paintevent) {
                String progress = ((int) (1.0 * m_extractHolderDataProgressBar.getSelection() / (m_extractHolderDataProgressBar
                        .getMaximum() - m_extractHolderDataProgressBar.getMinimum()) * 100.0)) + "%"; //$NON-NLS-1$
                Point point = m_extractHolderDataProgressBar.getSize();
                FontMetrics fontmetrics = paintevent.gc.getFontMetrics();
                // The text width is estimated as average character width times character count,
                // not measured exactly, so centering is approximate.
                int i = fontmetrics.getAverageCharWidth() * progress.length();
                int j = fontmetrics.getHeight();
                paintevent.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
                // The final argument draws the text with a transparent background, so the bar's
                // fill stays visible behind it.
                paintevent.gc.drawString(progress, (point.x - i) / 2, (point.y - j) / 2, true);
            }

        });

        // Stretches the bar across the full width without taking extra vertical space.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        m_extractHolderDataProgressBar.setLayoutData(gridData);
    }


    /**
     * Builds the summary label and formats its first text from the success counter, which is 0 at
     * this point, and the list size.
     */
    private void createProgressLabel(final Composite parent) {

        m_progressLabel = new Label(parent, SWT.NONE);
        m_progressLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        m_progressLabel.setText(MessageFormat.format(
                Messages.MRMExtractHolderDataProgressDialog_ProgressSummary_TEXT, m_extractHolderDataForICOsCounter,
                m_extractHolderDataForICOsProgressDataList.size()));
    }


    /**
     * Creates the error detail expand bar area
     *
     * @param parent
     *            the parent {@link Composite} in which to create the error
     *            detail expand bar area.
     */
    private void createErrorMessgaeSection(final Composite parent) {

        // A height hint of 0 and hidden visibility keep this area from taking any space;
        // showErrorDetails replaces the layout data once it fills the area.
        m_errorInfoArea = new Composite(parent, SWT.NONE);
        GridData errorMessageAreaData = new GridData(SWT.FILL, SWT.FILL, true, true);
        errorMessageAreaData.heightHint = 0;
        m_errorInfoArea.setLayoutData(errorMessageAreaData);
        m_errorInfoArea.setVisible(false);
    }


    /**
     * Populates the error details expand area
     *
     * @param theMessage
     *            error message
     */
    public void showErrorDetails(final String theMessage) {

        // Later calls only append to the existing text, because the section's widgets already
        // exist.
        if (m_errorDetailsExpandBar != null) {

            // Two separators put a blank line between the previous messages and the new one.
            m_errorDetailsTextSB.append(m_lineSeparator) //
            .append(m_lineSeparator) //
            .append(theMessage);

            // Replacing the text fires the Modify listener added at creation, which resizes the
            // expand item to fit the wrapped text.
            m_errorDetailText.setText(m_errorDetailsTextSB.toString());

        }
        else {

            // store off info needed to change the shell's size
            Point shellSize = getShell().getSize();

            // create the error message area
            createErrorMessgaeSection((Composite) getDialogArea());

            // add the error details text
            m_errorDetailsTextSB.append(theMessage);

            // create and assign the detail area
            GridLayout layout = new GridLayout();
            // Zero margins and spacing let the expand bar fill the error area completely.
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            layout.horizontalSpacing = 0;
            layout.verticalSpacing = 0;
            m_errorInfoArea.setLayout(layout);

            // Replaces the zero-height layout data from createErrorMessgaeSection so the area can
            // now grow with the dialog.
            GridData errorMessageAreaData = new GridData(SWT.FILL, SWT.FILL, true, true);
            m_errorInfoArea.setLayoutData(errorMessageAreaData);

            // make the label controls use the Composite's or Display's
            // background instead of the default Widget background
            m_errorInfoArea.setBackgroundMode(SWT.INHERIT_FORCE);
            // create the expandable bar for viewing error's
            m_errorDetailsExpandBar = new ExpandBar(m_errorInfoArea, SWT.BORDER | SWT.V_SCROLL | 1);
            // Matches the bar's background to the area so the inherited background looks uniform.
            m_errorDetailsExpandBar.setBackground(m_errorInfoArea.getBackground());

            GridData expandBarData = new GridData(SWT.FILL, SWT.FILL, true, true);
            expandBarData.heightHint = 100;
            // Gives the expand bar a preferred height of 100 pixels inside the error area.
            m_errorDetailsExpandBar.setLayoutData(expandBarData);

            // Intermediate composite used as the expand item's control; the text widget is placed
            // inside it.
            final Composite buffer = new Composite(m_errorDetailsExpandBar, SWT.NONE);
            GridLayout baseLayout = new GridLayout();
            baseLayout.marginHeight = 0;
            baseLayout.marginWidth = 0;
            baseLayout.horizontalSpacing = 0;
            baseLayout.verticalSpacing = 0;
            buffer.setLayout(baseLayout);
            buffer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

            // Multi-line, wrapping text, so its height depends on the width it is given, which the
            // resize logic below relies on.
            m_errorDetailText = new Text(buffer, SWT.MULTI | SWT.WRAP);
            GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
            gridData.heightHint = 100;
            m_errorDetailText.setLayoutData(gridData);
            m_errorDetailText.setText(m_errorDetailsTextSB.toString());

            // Single expand item at index 0 holding the error text.
            m_errorDetailsExpandItem = new ExpandItem(m_errorDetailsExpandBar, SWT.NONE, 0);
            m_errorDetailsExpandItem
                    .setText(com.teamcenter.rac.classification.common.dialogs.Messages.ProgessDialog_ErrorDetails_TEXT);
            m_errorDetailsExpandItem.setControl(buffer);
            m_errorDetailsExpandItem.setImage(m_errorImange);
            // Opened from the start so the first error is visible without a click.
            m_errorDetailsExpandItem.setExpanded(true);

            // Horizontal border width of the text control, found by asking for the trim of a 100
            // by 100 client area and subtracting 100. For example, a trim width of 104 gives
            // trimWidth 4.
            final int trimWidth = m_errorDetailText.computeTrim(0, 0, 100, 100).width - 100;
            // On each text change, recompute the wrapped height for the current inner width and
            // resize the item only when that height differs, which avoids needless relayouts.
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

            // When the bar is resized, the same height calculation runs later through asyncExec,
            // after the new sizes have settled. The disposal check skips it if the dialog closed
            // in the meantime.
            m_errorDetailsExpandBar.addListener(SWT.Resize, new Listener() {
                @Override
                public void handleEvent(Event event) {
                    getShell().getDisplay().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            if (m_errorDetailText.isDisposed()) { return; }
                            Point newSize = m_errorDetailText.computeSize(m_errorDetailText.getSize().x - trimWidth,
                                    SWT.DEFAULT);
                            if (m_errorDetailsExpandItem.getHeight() != newSize.y) {
                                m_errorDetailsExpandItem.setHeight(newSize.y);
                                m_errorDetailText.setSize(newSize);
                            }
                        }
                    });
                }
            });

            // Initial height comes from wrapping the text to the bar's client-area width.
            Point size = m_errorDetailText.computeSize(m_errorDetailsExpandBar.getClientArea().width, SWT.DEFAULT);
            // The expand item's height is set to that wrapped height.
            m_errorDetailsExpandItem.setHeight(size.y);

            // make the error message section visible
            m_errorInfoArea.setVisible(true);

            // resize the window
            getShell().pack(true);

            // restore the original shell size
            getShell().setSize(shellSize);
        }
    }


    /**
     * Called from propertyChange, which can run on the job's thread. All widget work is passed to
     * the display thread through asyncExec, and a null event source is ignored.
     */
    private void updateViewer(final Object theObject) {

        if (null != theObject) {
            Runnable updateViewerRunable = new Runnable() {
                @Override
                public void run() {
                    Shell shell = getShell();
                    // A null or disposed shell means the dialog has already closed, so nothing is
                    // updated.
                    if (shell != null && !shell.isDisposed()) {
                        // While the viewer is busy, both the progress update and the row refresh
                        // for this event are skipped.
                        if (!m_extractHolderDataForICOsProgressTableViewer.isBusy()) {
                            // The progress bar and label are updated first, then the changed row
                            // is refreshed so the label provider redraws its status cell.
                            updateExtractHolderDataForICOsProgressBar();
                            m_extractHolderDataForICOsProgressTableViewer.refresh(theObject, true);
                        }
                    }
                }
            };

            Display.getDefault().asyncExec(updateViewerRunable);
        }
    }

    /**
     * Updates the progress bar
     */
    private void updateExtractHolderDataForICOsProgressBar() {
        // With a null or empty list there are no statuses to reflect, so nothing is posted.
        if (null != m_extractHolderDataForICOsProgressDataList && m_extractHolderDataForICOsProgressDataList.size() > 0) {
            // Goes over every container, not only the one that changed, and posts one runnable per
            // container. Each runnable captures that container's status as of the loop, but reads
            // the shared counters when it runs.
            for (MRMExtractHolderDataForICOsProgressDataInfoContainer progressBarContainer : m_extractHolderDataForICOsProgressDataList) {
                final MRMExtractHolderDataForICOsProgressDataInfoContainer.ExtractHolderData status = progressBarContainer
                        .getStatus();
                Runnable updateProgressBar = new Runnable() {
                    @Override
                    public void run() {
                        // A STARTED row shows the processed count plus one as the current item:
                        // with 2 processed out of 5, the summary is formatted with 3 and 5.
                        if (status == MRMExtractHolderDataForICOsProgressDataInfoContainer.ExtractHolderData.STARTED) {
                            int currentProgress = (int) m_numberOfICOsProcessed + 1;
                            m_progressLabel.setText(MessageFormat.format(
                                    Messages.MRMExtractHolderDataProgressDialog_ProgressSummary_TEXT, currentProgress,
                                    m_extractHolderDataForICOsProgressDataList.size()));
                        }

                        // For a finished row, the bar moves to the shared progress value, but only
                        // while that value does not exceed the bar maximum.
                        if ((status == MRMExtractHolderDataForICOsProgressDataInfoContainer.ExtractHolderData.COMPLETED || status == MRMExtractHolderDataForICOsProgressDataInfoContainer.ExtractHolderData.ERROR)
                                && (m_progressValue <= m_extractHolderDataProgressBar.getMaximum())) {
                            m_extractHolderDataProgressBar.setState(SWT.NORMAL);
                            m_extractHolderDataProgressBar.setSelection(m_progressValue);
                            m_extractHolderDataProgressBar.setState(SWT.PAUSED);
                        }
                        // Once every container is counted, the completed summary is shown with the
                        // success count, OK is enabled and Cancel is hidden; the full bar then
                        // also lets close() proceed.
                        if (m_numberOfICOsProcessed == m_extractHolderDataForICOsProgressDataList.size()) {
                            m_progressLabel
                                    .setText(MessageFormat
                                            .format(Messages.MRMExtractHolderDataProgressDialog_Completed_ProgressSummary_TEXT,
                                                    m_extractHolderDataForICOsCounter,
                                                    m_extractHolderDataForICOsProgressDataList.size()));
                            m_okButton.setEnabled(true);
                            m_cancelButton.setVisible(false);
                        }
                        // After a cancellation, OK becomes the way to close the dialog, and the
                        // summary reports how many ICOs succeeded before the stop.
                        if (status == MRMExtractHolderDataForICOsProgressDataInfoContainer.ExtractHolderData.CANCELLED) {
                            m_cancelButton.setVisible(false);
                            m_okButton.setEnabled(true);
                            m_okButton
                                    .setText(com.teamcenter.rac.classification.common.dialogs.Messages.ProgessDialog_CloseButton_LABEL);
                            m_progressLabel.setText(MessageFormat.format(
                                    Messages.MRMExtractHolderDataProgressDialog_Cancelled_ProgressSummary_TEXT,
                                    m_extractHolderDataForICOsCounter, m_extractHolderDataForICOsProgressDataList.size()));

                        }
                    }
                };
                Display.getDefault().asyncExec(updateProgressBar);
            }
        }
    }


    /**
     * Register as a listener of all the
     * {@link MRMExtractHolderDataForICOsProgressDataInfoContainer}'s
     */
    private void registerListeners() {

        // Listens only to the "statusChanged" property of each container, which is the only
        // property propertyChange acts on.
        if (m_extractHolderDataForICOsProgressDataList != null && m_extractHolderDataForICOsProgressDataList.size() > 0) {
            for (MRMExtractHolderDataForICOsProgressDataInfoContainer extractHolderDataProgressData : m_extractHolderDataForICOsProgressDataList) {
                extractHolderDataProgressData.addPropertyChangeListener("statusChanged", this); //$NON-NLS-1$
            }
        }

    }


    /*
     * (non-Javadoc)
     * 
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent )
     */
    @Override
    public void propertyChange(PropertyChangeEvent theEvent) {
        // The new value is compared through toString, so the status value must print exactly as
        // "COMPLETED" or "ERROR" to be counted. The counters are changed on whatever thread fires
        // the event.
        if (theEvent.getPropertyName().equals("statusChanged")) { //$NON-NLS-1$
            if (theEvent.getNewValue().toString().equals("COMPLETED") || theEvent.getNewValue().toString().equals("ERROR")) { //$NON-NLS-1$ //$NON-NLS-2$

                // Only COMPLETED counts as a success, while ERROR still advances the processed
                // count and the bar: 3 completed and 1 error give a counter of 3 and a processed
                // count and progress value of 4.
                if (theEvent.getNewValue().toString().equals("COMPLETED")) { //$NON-NLS-1$
                    m_extractHolderDataForICOsCounter++;
                }

                m_numberOfICOsProcessed++;
                m_progressValue++;
            }

            // Every statusChanged event, including STARTED and CANCELLED, posts a UI update for
            // the container that fired it.
            updateViewer(theEvent.getSource());
        }
    }


    /**
     * Closing is refused while the return code is not OK, the job result is not the cancel status,
     * and the bar is not full. For example, using the window close button mid-run sets the return
     * code to CANCEL and is refused, while OK after completion passes.
     */
    @Override
    public boolean close() {

        if (this.getReturnCode() != Dialog.OK && m_extractHolderDataJob.getResult() != Status.CANCEL_STATUS
                && m_extractHolderDataProgressBar.getSelection() != m_extractHolderDataProgressBar.getMaximum()) {
            return false;
        }
        else {
            // Any of the three conditions allows closing, which disposes the shell.
            return super.close();
        }
    }


    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    @Override
    protected void okPressed() {

        // Stops receiving status events before super.okPressed sets the OK return code and closes
        // the dialog.
        unregisterListener();
        super.okPressed();
    }


    /**
     * Unregister from all the
     * {@link MRMExtractHolderDataForICOsProgressDataInfoContainer}
     */
    private void unregisterListener() {

        // Goes over the same containers that registerListeners subscribed to.
        if (m_extractHolderDataForICOsProgressDataList != null && m_extractHolderDataForICOsProgressDataList.size() > 0) {
            for (MRMExtractHolderDataForICOsProgressDataInfoContainer extractHolderDataProgressData : m_extractHolderDataForICOsProgressDataList) {
                extractHolderDataProgressData.removePropertyChangeListener(this);
            }
        }
    }

    /**
     * This class provide the labels for columns based on the content
     */
    private class MRMExtractHolderDataForICOsProgressDialogLabelProvider extends LabelProvider implements
    ITableLabelProvider {

        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang .Object, int)
         */
        @Override
        public Image getColumnImage(Object object, int column) {
            // Always returns no image, because status visuals come from the editor widgets placed
            // in the status cell.
            return null;
        }


        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang .Object, int)
         */
        @Override
        public String getColumnText(Object object, int column) {

            // Elements that are not progress containers get null text.
            if ((null != object) && (object instanceof MRMExtractHolderDataForICOsProgressDataInfoContainer)) {

                MRMExtractHolderDataForICOsProgressDataInfoContainer rowContainer = (MRMExtractHolderDataForICOsProgressDataInfoContainer) object;
                // Columns beyond the two known indexes keep this empty text.
                String columnText = ""; //$NON-NLS-1$

                switch (column) {
                case ICO_ID_COLUMN_INDEX:
                    columnText = rowContainer.getICOID();
                    break;
                case STATUS_COLUMN_INDEX:
                    // The status message is also used as the error button's tooltip and as the
                    // message box text.
                    columnText = rowContainer.getMessage();
                    ExtractHolderData status = rowContainer.getStatus();
                    // m_table is null during the first labelling pass triggered by setInput, so no
                    // editor widgets are created then.
                    if (m_table != null) {
                        // STARTED passes this check but creates no widget below; only ERROR and
                        // COMPLETED add a control.
                        if ((status.equals(ExtractHolderData.ERROR))
                                || (status.equals(ExtractHolderData.COMPLETED))
                                || (status.equals(ExtractHolderData.STARTED))) {
                            // Finds the row's table item by comparing ICO ids over all items; if
                            // ids repeat, the last matching item is used.
                            TableItem[] items = m_table.getItems();
                            TableItem tableItem = null;
                            for (int r = 0; r < items.length; r++) {
                                MRMExtractHolderDataForICOsProgressDataInfoContainer tableRowContainer = (MRMExtractHolderDataForICOsProgressDataInfoContainer) items[r]
                                        .getData();
                                if (tableRowContainer.getICOID().equals(rowContainer.getICOID())) {
                                    tableItem = items[r];
                                }
                            }
                            if (tableItem != null) {
                                // Overlays a push button that fills the status cell; clicking it
                                // shows a message box built from the row's message.
                                if (status.equals(ExtractHolderData.ERROR)) {
                                    final TableEditor editor = new TableEditor(m_table);
                                    Button errorButton = new Button(m_table, SWT.PUSH | SWT.LEAD);
                                    errorButton
                                            .setText(com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusFailed_TEXT);
                                    errorButton.setImage(m_errorImange);
                                    errorButton.setToolTipText(columnText);
                                    editor.grabHorizontal = true;
                                    editor.grabVertical = true;
                                    editor.setEditor(errorButton, tableItem, STATUS_COLUMN_INDEX);
                                    // The Exception only carries the message text to
                                    // MessageBox.post.
                                    errorButton.addSelectionListener(new ErrorListener(new Exception(columnText)));
                                }
                                // Overlays a bordered label with the success image and a white
                                // background that fills the status cell.
                                if (status.equals(ExtractHolderData.COMPLETED)) {
                                    final TableEditor editor = new TableEditor(m_table);
                                    CLabel successlabel = new CLabel(m_table, SWT.BORDER);
                                    successlabel.setImage(m_successImange);
                                    successlabel
                                            .setText(com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusCompleted_TEXT);
                                    editor.grabHorizontal = true;
                                    editor.grabVertical = true;
                                    successlabel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
                                    editor.setEditor(successlabel, tableItem, STATUS_COLUMN_INDEX);
                                }
                            }
                        }
                    }
                    break;
                }
                // For the status column this is the message text, drawn under any editor widget
                // placed over the cell.
                return columnText;
            }
            return null;
        }
    }

    /**
     *
     * This class provides the content for tableviewer
     *
     */
    private class MRMExtractHolderDataForICOsProgressDialogContentProvider implements IStructuredContentProvider {
        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.jface.viewers.IContentProvider#dispose()
         */
        @Override
        public void dispose() {
        }


        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse
         * .jface.viewers.Viewer, java.lang.Object, java.lang.Object)
         */
        @Override
        public void inputChanged(Viewer view, Object object1, Object object2) {
        }


        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java .lang.Object)
         */
        @Override
        public Object[] getElements(final Object parent) {
            // Ignores the viewer input argument and returns a new array from the field's current
            // list on each call.
            return m_extractHolderDataForICOsProgressDataList.toArray();
        }
    }

    /**
     * ErrorListener class
     */
    private class ErrorListener implements SelectionListener {
        /**
         * Exception shown when the error button is clicked.
         */
        private final Exception m_ex;


        /**
         * ErrorListener constructor
         * <P>
         * 
         * @param acException
         *            Exception to display
         */
        private ErrorListener(final Exception acException) {
            m_ex = acException;
        }


        /**
         * Widget selected - popup MessageBox with Exception
         * <P>
         * 
         * @param selectionEvent
         *            selection event
         */
        @Override
        public void widgetSelected(final SelectionEvent selectionEvent) {
            // Shows the stored exception, whose message is the row's error text.
            MessageBox.post(m_ex);
        }


        /**
         * Widget default selected - does nothing
         * <P>
         * 
         * @param selectionEvent
         *            selection event
         */
        @Override
        public void widgetDefaultSelected(final SelectionEvent selectionEvent) {
        }
    }


    /**
    *
    * Gets the images needed to denote success or failure at row level in the table
    */
    private void initializeStatusImages() {

        // Runs from the constructor, so both images are loaded before any widget that uses them is
        // created; they are looked up by key in the named registry.
        Registry currentRegistry = Registry.getRegistry("com.teamcenter.rac.common.common"); //$NON-NLS-1$
        m_successImange = currentRegistry.getImage("defaultSuccess.ICON"); //$NON-NLS-1$
        m_errorImange = currentRegistry.getImage("defaultError.ICON"); //$NON-NLS-1$
    }
}
