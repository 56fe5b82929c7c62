/*
 * Shows a modal progress dialog for a background job that processes a list of progress data
 * containers, one table row per container. The dialog registers itself as a listener on every
 * container. Each "statusChanged" event updates the shared counters and then queues, on the
 * display thread, a refresh of that row plus updates to the progress bar and the summary label. OK
 * stays disabled until every item is processed or a cancelled status arrives. Cancel only asks the
 * job to stop, and close() is refused while work is still under way. Error text can be added to an
 * expandable details section through showErrorDetails.
 */
package com.teamcenter.rac.classification.common.dialogs;

import com.teamcenter.rac.classification.common.dialogs.G4MCreateGraphicsProgressDataInfoContainer.GraphicsCreationStatus;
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
 * The dialog is both the view and the listener. Its counter fields are changed in propertyChange
 * and read later by runnables posted to the display, so every widget access is routed through
 * asyncExec.
 */
public class G4MCreateGraphicsProgessDialog extends Dialog implements PropertyChangeListener {

    /**
     * Assigned only after setInput in createTableViewer. The first label pass, triggered by
     * setInput, sees null here, so the label provider skips building status buttons on that pass.
     */
    private Table                                          m_table;

    // Table UI elements
    private TableViewer                                    m_createGraphicsProgressTableViewer;

    // Model
    Vector<G4MCreateGraphicsProgressDataInfoContainer>     m_createGraphicsProgressDataList;

    // UI Elements
    private ProgressBar                                    m_createGraphicsProgressBar;
    // Summary dialog elements
    private Label                                          m_progressLabel;

    private Composite                                      m_errorInfoArea;

    private ExpandBar                                      m_errorDetailsExpandBar;
    private ExpandItem                                     m_errorDetailsExpandItem;
    private Text                                           m_errorDetailText;

    /**
     * Holds every error message shown so far. The first message is stored as is, and each later
     * one is prefixed by two line separators so a blank line separates entries.
     */
    private StringBuilder                                  m_errorDetailsTextSB                   = new StringBuilder();;

    // Internal variables
    private int                                            m_createdGraphicsCounter               = 0;                                                       // keep
                                                                                                                                                     // track
                                                                                                                                                     // of
                                                                                                                                                     // the
                                                                                                                                                     // number
                                                                                                                                                     // of
                                                                                                                                                     // graphics
                                                                                                                                                     // created
    private int                                            m_progressValue                        = 0;
    /**
     * Counts containers that reached COMPLETED or ERROR. It is compared with the list size to
     * detect the end; the increments are whole numbers, so for 3 items it reaches exactly 3.0 ==
     * 3.
     */
    private double                                         m_numberOfICOsProcessed                = 0;

    /**
     * Cancelled by cancelPressed; its result is checked in close() to allow closing after a
     * cancel.
     */
    private Job                                            m_createGraphicsJob;

    private Image                                          m_successImange;
    private Image                                          m_errorImange;

    /**
     * Replaced in the constructor by the system line separator and used to space the appended
     * error messages.
     */
    private String                                         m_lineSeparator                        = "";

    /**
     * Column indices follow the order of TABLE_HEADERS and of the width array in createColumns;
     * the label provider switches on them.
     */
    private static final int                               CLASSNAME_COLUMN_INDEX                 = 0;
    private static final int                               PART_FAMILY_TEMPLATE_COLUMN_INDEX      = 1;
    private static final int                               ICO_ID_COLUMN_INDEX                    = 2;
    private static final int                               STATUS_COLUMN_INDEX                    = 3;

    /**
     * Key under which each TableItem keeps its status TableEditor, so the old editor and button
     * can be disposed before a new one is attached.
     */
    private static final String                            STATUS_EDITOR_KEY                      = "statusEditor";      //$NON-NLS-1$

    /**
     * Filled in createButtonsForButtonBar. The progress runnables use them to enable OK and hide
     * Cancel.
     */
    private Button                                         m_okButton                             = null;
    private Button                                         m_cancelButton                         = null;

    private final static String[]                          TABLE_HEADERS                          = {
            Messages.G4MCreateMultipleGraphicsDialog_Column_ClassName,
            Messages.G4MCreateGraphicsProgessDialog_Column_PFT, Messages.G4MCreateGraphicsProgessDialog_Column_ICOID,
            Messages.ProgessDialog_Column_Status                                                         };

    /**
     * Keeps the live list and the job rather than copies. The images are loaded here so they exist
     * before any row or the error section needs them.
     */
    public G4MCreateGraphicsProgessDialog(Shell aParentShell,
                                          final Vector<G4MCreateGraphicsProgressDataInfoContainer> aCreateGraphicsProgressDataList,
                                          final Job aCreateGraphicsJob, int flagField) {
        super(aParentShell);
        // The dialog is modal to its parent shell, has a close box and can be resized.
        setShellStyle(SWT.PRIMARY_MODAL | SWT.CLOSE | SWT.RESIZE);
        m_createGraphicsProgressDataList = aCreateGraphicsProgressDataList;
        m_createGraphicsJob = aCreateGraphicsJob;
        m_lineSeparator = System.getProperty("line.separator");
        initializeStatusImages();
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.G4MCreateGraphicsProgessDialog_TITLE);
    }

    @Override
    protected Control createDialogArea(final Composite aParent) {
        Composite lReturn = (Composite) super.createDialogArea(aParent);
        // With a null or empty list the dialog area stays bare: no progress bar, no table, no
        // listeners. The null progress bar is then handled by the check in close().
        if ((m_createGraphicsProgressDataList == null) || (m_createGraphicsProgressDataList.size() == 0)) {
            return lReturn;
        }

        // Order matters: the progress bar and table exist before listeners are attached. The label
        // is created after registration, but every listener update is deferred through asyncExec,
        // so the label exists by the time those updates run.
        createProgressbar(lReturn);
        createTableViewer(lReturn);
        registerListeners();
        createProgressLabel(lReturn);

        lReturn.pack();

        return lReturn;
    }

    private void createTableViewer(final Composite aParent) {
        // Only vertical scrolling is requested; wide columns are not given a horizontal scroll bar
        // style here.
        m_createGraphicsProgressTableViewer = new TableViewer(aParent, SWT.V_SCROLL);

        createColumns(m_createGraphicsProgressTableViewer);

        m_createGraphicsProgressTableViewer.setContentProvider(new G4MCreateGraphicsProgressDialogContentProvider());
        m_createGraphicsProgressTableViewer.setLabelProvider(new G4MCreateGraphicsProgressDialogLabelProvider());
        // Hash lookup lets refresh(element) in updateViewer find the row for a container without
        // scanning every item.
        m_createGraphicsProgressTableViewer.setUseHashlookup(true);
        // The content provider ignores this argument and reads the field directly, so the rows
        // always mirror the current contents of the list.
        m_createGraphicsProgressTableViewer.setInput(m_createGraphicsProgressDataList);

        m_table = m_createGraphicsProgressTableViewer.getTable();
        m_table.setHeaderVisible(true);
        m_table.setLinesVisible(true);

        final GridData lGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Gives the table an initial height of 100 pixels while still letting it grow with the
        // dialog.
        lGridData.heightHint = 100;
        m_createGraphicsProgressTableViewer.getTable().setLayoutData(lGridData);
    }

    private void createColumns(TableViewer viewer) {

        // Pixel widths, indexed in step with TABLE_HEADERS; both have four entries.
        final int[] lColumnWidth = { 200, 250, 200, 90 };

        final String[] lTableHeaders = TABLE_HEADERS;

        for (int i = 0; i < lTableHeaders.length; i++) {
            createTableViewerColumn(viewer, lTableHeaders[i], lColumnWidth[i]);
        }
    }

    private void createTableViewerColumn(TableViewer viewer, String title, int bound) {

        // Columns are created in header order, so the column position equals the index constant
        // used by the label provider.
        final TableViewerColumn lViewerColumn = new TableViewerColumn(viewer, SWT.NONE);

        final TableColumn lColumn = lViewerColumn.getColumn();

        lColumn.setText(title);
        lColumn.setWidth(bound);
        lColumn.setResizable(true);

        lColumn.setResizable(true);
        lColumn.setMoveable(true);
    }

    @Override
    protected void createButtonsForButtonBar(final Composite aParent) {
        // OK and Cancel are created here and their Button objects are then cached in the fields
        // for later enabling and hiding.
        createButton(aParent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(aParent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);
        aParent.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

        m_okButton = getButton(IDialogConstants.OK_ID);
        m_cancelButton = getButton(IDialogConstants.CANCEL_ID);
        // OK stays disabled until the progress runnable sees all items processed or a CANCELLED
        // status.
        m_okButton.setEnabled(false);
    }

    private void createProgressbar(final Composite aParent) {
        m_createGraphicsProgressBar = new ProgressBar(aParent, SWT.SMOOTH);
        m_createGraphicsProgressBar.setMinimum(0);
        // The maximum equals the item count, so the selection equals the number of processed
        // items. With 8 items, 3 done shows a third of the bar.
        m_createGraphicsProgressBar.setMaximum(m_createGraphicsProgressDataList.size());

        m_createGraphicsProgressBar.addPaintListener(new PaintListener() {

            @Override
            public void paintControl(final PaintEvent aEvent) {
                // Paints a percentage over the bar. With selection 3, minimum 0 and maximum 8 this
                // gives 3/8*100 = 37.5, which the int cast truncates to "37%".
                final double lSelection = m_createGraphicsProgressBar.getSelection() * 1.0;
                final double lMinimum = m_createGraphicsProgressBar.getMinimum();
                final double lMaximum = m_createGraphicsProgressBar.getMaximum();

                String lText = (int) ((lSelection / (lMaximum - lMinimum)) * 100) + "%";
                Point lExtent = m_createGraphicsProgressBar.getSize();

                FontMetrics lFontMetrics = aEvent.gc.getFontMetrics();
                // The text is centered horizontally using average character width times length, so
                // the result is approximate for proportional fonts.
                int lXPos = (lExtent.x - lFontMetrics.getAverageCharWidth() * lText.length()) / 2;
                int lYPos = (lExtent.y - lFontMetrics.getHeight()) / 2;
                aEvent.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
                aEvent.gc.drawString(lText, lXPos, lYPos, true);
            }
        });
        // The bar fills the width but does not take extra vertical space.
        final GridData lGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        m_createGraphicsProgressBar.setLayoutData(lGridData);
    }

    private void createProgressLabel(final Composite aParent) {
        m_progressLabel = new Label(aParent, SWT.NONE);
        m_progressLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // The initial summary is formatted with a created count of 0 and the total number of
        // items.
        m_progressLabel.setText(MessageFormat.format(Messages.G4MCreateGraphicsProgessDialog_ProgressSummary_TEXT,
                                                     new Object[] { m_createdGraphicsCounter,
                                                             m_createGraphicsProgressDataList.size() }));
    }

    /**
     * Adds a hidden, zero-height composite to the dialog area. showErrorDetails later replaces its
     * layout data so it can take space.
     */
    private void createErrorMessgaeSection(Composite aParent) {
        m_errorInfoArea = new Composite(aParent, SWT.NONE);
        final GridData lErrorImageData = new GridData(SWT.FILL, SWT.FILL, true, true);
        lErrorImageData.heightHint = 0;

        m_errorInfoArea.setLayoutData(lErrorImageData);
        m_errorInfoArea.setVisible(false);
    }

    /**
     * The first call builds the expandable error section; later calls only append text. It reads
     * the shell and the dialog area and touches widgets directly, so it must run on the display
     * thread after the dialog is created.
     */
    public void showErrorDetails(final String aErrorMessage) {
        if (m_errorDetailsExpandBar != null) {
            // Two separators put a blank line between the earlier messages and the new one.
            // Setting the text fires the Modify listener below, which resizes the expand item.
            m_errorDetailsTextSB.append(m_lineSeparator).append(m_lineSeparator).append(aErrorMessage);

            m_errorDetailText.setText(m_errorDetailsTextSB.toString());
            return;
        }
        // The shell size is saved so the pack below can lay out the new section, after which the
        // user-visible size is restored.
        final Point lShellSize = getShell().getSize();
        createErrorMessgaeSection((Composite) getDialogArea());
        m_errorDetailsTextSB.append(aErrorMessage);
        GridLayout lgridLayout = new GridLayout();
        lgridLayout.marginHeight = 0;
        lgridLayout.marginWidth = 0;
        lgridLayout.horizontalSpacing = 0;
        lgridLayout.verticalSpacing = 0;

        // Expand bar area
        m_errorInfoArea.setLayout(lgridLayout);
        GridData lErrorDetailsInfoGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Replaces the zero-height layout data from createErrorMessgaeSection so the section can
        // grow.
        m_errorInfoArea.setLayoutData(lErrorDetailsInfoGridData);
        // Children inherit the composite background, which is then copied to the expand bar as
        // well.
        m_errorInfoArea.setBackgroundMode(SWT.INHERIT_FORCE);

        m_errorDetailsExpandBar = new ExpandBar(m_errorInfoArea, SWT.V_SCROLL | SWT.BORDER | SWT.DRAG);
        m_errorDetailsExpandBar.setBackground(m_errorInfoArea.getBackground());

        GridData lErrorDetailsExpandBarGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // The expand bar starts with a height hint of 100 pixels.
        lErrorDetailsExpandBarGridData.heightHint = 100;
        m_errorDetailsExpandBar.setLayoutData(lErrorDetailsExpandBarGridData);

        // Text Area
        final Composite lComposite = new Composite(m_errorDetailsExpandBar, SWT.NONE);
        GridLayout lLayout = new GridLayout();
        lLayout.marginHeight = 0;
        lLayout.marginWidth = 0;
        lLayout.horizontalSpacing = 0;
        lLayout.verticalSpacing = 0;

        lComposite.setLayout(lLayout);
        lComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Wrapping and multi-line mode let long messages grow vertically; the expand item height
        // follows the text height.
        m_errorDetailText = new Text(lComposite, SWT.WRAP | SWT.MULTI);
        GridData lErrorTextData = new GridData(SWT.FILL, SWT.FILL, true, true);
        lErrorTextData.heightHint = 100;
        m_errorDetailText.setLayoutData(lErrorTextData);

        m_errorDetailText.setText(m_errorDetailsTextSB.toString());

        m_errorDetailsExpandItem = new ExpandItem(m_errorDetailsExpandBar, SWT.NONE, 0);
        m_errorDetailsExpandItem.setText(Messages.ProgessDialog_ErrorDetails_TEXT);
        // The item is created at index 0, holds the text composite, and starts expanded with the
        // error image.
        m_errorDetailsExpandItem.setControl(lComposite);
        m_errorDetailsExpandItem.setImage(m_errorImange);
        m_errorDetailsExpandItem.setExpanded(true);

        // Width lost to the text's trim, found as trimmed width minus client width. If 100 client
        // pixels need 104 total, trimWidth is 4.
        final int trimWidth = m_errorDetailText.computeTrim(0, 0, 100, 100).width - 100;
        // Recomputes the height of the expand item when the error text is modified
        m_errorDetailText.addListener(SWT.Modify, new Listener() {

            @Override
            public void handleEvent(final Event aEvent) {
                // Recomputes the wrapped height at the current inner width. Only a change in
                // height resizes the item and the text, so unchanged edits cost nothing.
                Point lSize = m_errorDetailText.computeSize(m_errorDetailText.getSize().x - trimWidth, SWT.DEFAULT);
                if (m_errorDetailsExpandItem.getHeight() != lSize.y) {
                    m_errorDetailsExpandItem.setHeight(lSize.y);
                    m_errorDetailText.setSize(lSize);
                }
            }
        });

        // This listener recomputes the size of the text instance when the expandbar is resized.
        m_errorDetailsExpandBar.addListener(SWT.Resize, new Listener() {

            @Override
            public void handleEvent(Event aEvent) {
                // Deferred so the text width reflects the expand bar's new layout. The disposed
                // check covers a dialog closed before the runnable runs.
                getShell().getDisplay().asyncExec(new Runnable() {

                    @Override
                    public void run() {
                        if (m_errorDetailText.isDisposed()) {
                            return;
                        }
                        Point lSize = m_errorDetailText.computeSize(
                                                                    m_errorDetailText.getSize().x - trimWidth,
                                                                    SWT.DEFAULT);
                        if (m_errorDetailsExpandItem.getHeight() != lSize.y) {
                            m_errorDetailsExpandItem.setHeight(lSize.y);
                            m_errorDetailText.setSize(lSize);
                        }
                    }
                });
            }
        });

        // Initial item height is the text wrapped to the bar's client width; the listeners keep it
        // in step afterwards.
        Point lhintSize = m_errorDetailText.computeSize(m_errorDetailsExpandBar.getClientArea().width, SWT.DEFAULT);
        m_errorDetailsExpandItem.setHeight(lhintSize.y);

        m_errorInfoArea.setVisible(true);
        // Packing first lays out the newly visible section, then the saved size stops the shell
        // from jumping to its packed size.
        getShell().pack(true);
        getShell().setSize(lShellSize);

    }

    /**
     * Update a row in TableViewer for event.
     *
     * @param theObject
     *            row data Object.
     */
    private void updateViewer(final Object theObject) {
        // A null source is ignored. Otherwise the refresh is posted to the default display because
        // events may come from the job thread.
        if (theObject != null) {
            Runnable lRunnable = new Runnable() {

                @Override
                public void run() {
                    Shell lShell = getShell();
                    // The update runs only if the shell still exists and the viewer is not busy; a
                    // busy viewer drops this update rather than retrying it.
                    if ((lShell != null) && !lShell.isDisposed()
                            && !m_createGraphicsProgressTableViewer.isBusy()) {
                        updateCreateGraphicsProgressBar();
                        // The true flag re-requests labels, which makes getColumnText rebuild the
                        // status button for this row.
                        m_createGraphicsProgressTableViewer.refresh(theObject, true);
                    }
                }
            };
            Display.getDefault().asyncExec(lRunnable);

        }
    }

    /**
     * Posts one runnable per container, each capturing that container's status at posting time.
     * The counters, however, are read when the runnable runs, so several runnables may apply the
     * same final state.
     */
    private void updateCreateGraphicsProgressBar() {
        if ((m_createGraphicsProgressDataList == null) || (m_createGraphicsProgressDataList.size() <= 0)) {
            return;
        }

        for (final G4MCreateGraphicsProgressDataInfoContainer lContainerObject : m_createGraphicsProgressDataList) {
            final GraphicsCreationStatus lStatus = lContainerObject.getStatus();
            Runnable lRunnable = new Runnable() {

                @Override
                public void run() {
                    // A STARTED row shows the processed count plus one. With 2 of 5 done, the
                    // summary is formatted with 3 and 5.
                    if (lStatus == GraphicsCreationStatus.STARTED) {
                        final int lXOutof11 = (int) m_numberOfICOsProcessed + 1;
                        m_progressLabel.setText(MessageFormat.format(Messages.G4MCreateGraphicsProgessDialog_ProgressSummary_TEXT,
                                                                     new Object[] {
                                                                             lXOutof11,
                                                                             m_createGraphicsProgressDataList
                                                                                     .size() }));
                    }
                    if ((lStatus == GraphicsCreationStatus.COMPLETED) || (lStatus == GraphicsCreationStatus.ERROR)) {
                        // The selection is applied only while m_progressValue does not exceed the
                        // maximum. It is set in NORMAL state and the bar is then left PAUSED.
                        if ((m_progressValue <= m_createGraphicsProgressBar.getMaximum())) {
                            m_createGraphicsProgressBar.setState(SWT.NORMAL);
                            m_createGraphicsProgressBar.setSelection(m_progressValue);
                            m_createGraphicsProgressBar.setState(SWT.PAUSED);

                        }
                    }
                    // When every item has completed or failed, the final summary uses the created
                    // count, OK is enabled and Cancel is hidden.
                    if (m_numberOfICOsProcessed == m_createGraphicsProgressDataList.size()) {
                        m_progressLabel.setText(MessageFormat.format(Messages.G4MCreateGraphicsProgessDialog_FinalProgressSummary_TEXT,
                                                                     new Object[] {
                                                                             m_createdGraphicsCounter,
                                                                             m_createGraphicsProgressDataList
                                                                                     .size() }));
                        m_okButton.setEnabled(true);
                        m_cancelButton.setVisible(false);
                    }

                    // A cancelled status turns OK into a close button and formats the cancel
                    // summary with the created count and the total.
                    if (lStatus == GraphicsCreationStatus.CANCELLED) {
                        m_cancelButton.setVisible(false);
                        m_okButton.setEnabled(true);
                        m_okButton.setText(Messages.ProgessDialog_CloseButton_LABEL);
                        m_progressLabel.setText(MessageFormat.format(Messages.G4MCreateGraphicsProgessDialog_CancelledGraphicsCreation_TEXT,
                                                                     new Object[] {
                                                                             m_createdGraphicsCounter,
                                                                             m_createGraphicsProgressDataList
                                                                                     .size() }));
                    }
                }
            };

            Display.getDefault().asyncExec(lRunnable);

        }
    }

    /**
     * Subscribes only to the "statusChanged" property of each container; unregisterListener undoes
     * it.
     */
    private void registerListeners() {
        if ((m_createGraphicsProgressDataList != null) && (m_createGraphicsProgressDataList.size() > 0)) {
            for (G4MCreateGraphicsProgressDataInfoContainer lContainerObject : m_createGraphicsProgressDataList) {
                lContainerObject.addPropertyChangeListener("statusChanged", this);//$NON-NLS-1$
            }

        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent aPropertyChangeEvent) {
        // The status is compared by its string form. COMPLETED and ERROR both count as processed,
        // and only COMPLETED raises the created count. Example: 5 items with 3 completed and 2
        // errors end with created 3 and processed 5.
        if (aPropertyChangeEvent.getPropertyName().equals("statusChanged"))//$NON-NLS-1$
        {
            if ((aPropertyChangeEvent.getNewValue().toString().equals("COMPLETED"))//$NON-NLS-1$
                    || (aPropertyChangeEvent.getNewValue().toString().equals("ERROR"))) {//$NON-NLS-1$
                if (aPropertyChangeEvent.getNewValue().toString().equals("COMPLETED")) {//$NON-NLS-1$
                    m_createdGraphicsCounter++;
                }

                m_numberOfICOsProcessed++;
                m_progressValue++;
            }

            // Every statusChanged event queues a row refresh, including STARTED and CANCELLED,
            // which do not change the counters.
            updateViewer(aPropertyChangeEvent.getSource());
        }

    }

    /**
     * Returns the dialog's list as an array each time the viewer asks; the viewer input and input
     * changes are ignored.
     */
    private class G4MCreateGraphicsProgressDialogContentProvider implements IStructuredContentProvider {

        @Override
        public void dispose() {
            // Nothing to do here for now!

        }

        @Override
        public void inputChanged(final Viewer aV, final Object anOldInput, final Object aNewInput) {
            // Nothing to do here at the moment
        }

        @Override
        public Object[] getElements(final Object aInputElement) {
            return m_createGraphicsProgressDataList.toArray();
        }

    }

    /**
     * Supplies column text only; the status cell's image comes from the button placed over it.
     */
    private class G4MCreateGraphicsProgressDialogLabelProvider extends LabelProvider implements
            ITableLabelProvider {

        /**
         * it does not apply for this class
         */
        @Override
        public Image getColumnImage(final Object anElement, final int aColumnIndex) {
            return null;
        }

        @Override
        public String getColumnText(final Object anElement, final int aColumnIndex) {
            // Elements of any other type get null text in every column.
            if ((anElement == null) || !(anElement instanceof G4MCreateGraphicsProgressDataInfoContainer)) {
                return null;
            }

            G4MCreateGraphicsProgressDataInfoContainer lProgressInfoObject = (G4MCreateGraphicsProgressDataInfoContainer) anElement;

            String lReturn = "";//$NON-NLS-1$
            switch (aColumnIndex) {
                case CLASSNAME_COLUMN_INDEX:
                    lReturn = lProgressInfoObject.getClassName();
                    break;
                case PART_FAMILY_TEMPLATE_COLUMN_INDEX:
                    // The template column stays empty when no template is set; otherwise it shows
                    // the name reduced by G4MCreateGraphicsHelper.
                    if (lProgressInfoObject.getTemplateUsedToCreateGraphics() != null) {
                        lReturn = G4MCreateGraphicsHelper.getPFTNameOnly(lProgressInfoObject
                                .getTemplateUsedToCreateGraphics().getName());
                    }
                    break;
                case ICO_ID_COLUMN_INDEX:
                    lReturn = lProgressInfoObject.getICOID();
                    break;

                // For ERROR and COMPLETED rows this places a push button over the status cell. The
                // button carries the row message as its tooltip. STARTED passes the outer test but
                // adds no button. Each time the label is requested for such a row, the previous
                // editor and button are replaced.
                case STATUS_COLUMN_INDEX:
                    lReturn = lProgressInfoObject.getMessage();

                    GraphicsCreationStatus lProgessInfoObjectStatus = lProgressInfoObject.getStatus();

                    if ((m_table != null)
                            && ((lProgessInfoObjectStatus.equals(GraphicsCreationStatus.ERROR))
                                    || (lProgessInfoObjectStatus.equals(GraphicsCreationStatus.COMPLETED)) || (lProgessInfoObjectStatus
                                        .equals(GraphicsCreationStatus.STARTED)))) {
                        // Finds the table item by matching ICO ID. The scan does not stop early,
                        // so if IDs repeat, the last matching row is used.
                        TableItem[] lTableItemArray = m_table.getItems();
                        TableItem lTableItemToUpdate = null;
                        for (int index = 0; index < lTableItemArray.length; index++) {
                            G4MCreateGraphicsProgressDataInfoContainer lProgressDataObject = (G4MCreateGraphicsProgressDataInfoContainer) lTableItemArray[index]
                                    .getData();
                            if (lProgressDataObject.getICOID().equals(lProgressInfoObject.getICOID())) {
                                lTableItemToUpdate = lTableItemArray[index];
                            }
                        }

                        if (lTableItemToUpdate != null) {
                            if (lProgessInfoObjectStatus.equals(GraphicsCreationStatus.ERROR)) {
                                // The old editor and button are disposed first so repeated
                                // refreshes do not stack buttons in the cell.
                                disposeStatusEditor(lTableItemToUpdate);
                                TableEditor lTableEditor = new TableEditor(m_table);
                                Button lErrorButton = new Button(m_table, SWT.PUSH | SWT.LEFT);
                                lErrorButton.setText(Messages.ProgressDataInfoContainer_StatusFailed_TEXT);
                                lErrorButton.setImage(m_errorImange);
                                // The tooltip and the later error popup both carry the row
                                // message.
                                lErrorButton.setToolTipText(lReturn);
                                lTableEditor.grabHorizontal = true;
                                lTableEditor.grabVertical = true;
                                lTableEditor.setEditor(lErrorButton, lTableItemToUpdate,
                                                       G4MCreateGraphicsProgessDialog.STATUS_COLUMN_INDEX);
                                // Stored on the item so the next label pass can find and dispose
                                // this editor.
                                lTableItemToUpdate.setData(STATUS_EDITOR_KEY, lTableEditor);

                                // Clicking the failed-status button posts the row message, wrapped
                                // in an exception, through MessageBox.
                                lErrorButton.addSelectionListener(new ErrorListener(new Exception(lReturn)));
                            }

                            if (lProgessInfoObjectStatus.equals(GraphicsCreationStatus.COMPLETED)) {
                                disposeStatusEditor(lTableItemToUpdate);
                                TableEditor lTableEditor = new TableEditor(m_table);
                                Button lSuccessButton = new Button(m_table, SWT.PUSH | SWT.LEFT);
                                lSuccessButton.setImage(m_successImange);
                                lSuccessButton.setText(Messages.ProgressDataInfoContainer_StatusCompleted_TEXT);
                                lSuccessButton.setToolTipText(lReturn);
                                lTableEditor.grabHorizontal = true;
                                lTableEditor.grabVertical = true;
                                lTableEditor.setEditor(lSuccessButton, lTableItemToUpdate,
                                                       G4MCreateGraphicsProgessDialog.STATUS_COLUMN_INDEX);
                                lTableItemToUpdate.setData(STATUS_EDITOR_KEY, lTableEditor);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }

            return lReturn;
        }

        /**
         * Disposes the stored editor's control and then the editor itself. The key is always
         * cleared; when no editor is stored only the clearing happens.
         */
        private void disposeStatusEditor(final TableItem aItem) {
            Object lOld = aItem.getData(STATUS_EDITOR_KEY);
            if (lOld instanceof TableEditor) {
                TableEditor lOldEditor = (TableEditor) lOld;
                Control lOldControl = lOldEditor.getEditor();
                if ((lOldControl != null) && !lOldControl.isDisposed()) {
                    lOldControl.dispose();
                }
                lOldEditor.dispose();
            }
            aItem.setData(STATUS_EDITOR_KEY, null);
        }
    }

    /**
     * Shows the stored exception when the status button is selected; default selection does
     * nothing.
     */
    private class ErrorListener implements SelectionListener {
        private final Exception m_ex;

        private ErrorListener(final Exception aEx) {
            m_ex = aEx;
        }

        @Override
        public void widgetSelected(final SelectionEvent aSelectionEvent) {
            MessageBox.post(m_ex);

        }

        @Override
        public void widgetDefaultSelected(final SelectionEvent aE) {

        }
    }

    /**
     * Both images come from the common registry and are loaded once, in the constructor.
     */
    private void initializeStatusImages() {
        // Get the registry to retrieve images from Teamcenter
        Registry lRegistry = Registry.getRegistry("com.teamcenter.rac.common.common"); //$NON-NLS-1$

        m_successImange = lRegistry.getImage("defaultSuccess.ICON");//$NON-NLS-1$
        m_errorImange = lRegistry.getImage("defaultError.ICON");//$NON-NLS-1$
    }

    @Override
    protected void okPressed() {
        // Listeners are removed before the dialog closes so later status events no longer reach
        // it.
        unregisterListener();
        super.okPressed();

    }

    /**
     * Removes this dialog from every container. Both okPressed and close call it, so it may run
     * twice on the OK path.
     */
    private void unregisterListener() {
        if ((m_createGraphicsProgressDataList != null) && (m_createGraphicsProgressDataList.size() > 0)) {
            for (G4MCreateGraphicsProgressDataInfoContainer lContainerObject : m_createGraphicsProgressDataList) {
                lContainerObject.removePropertyChangeListener(this);
            }

        }
    }

    /**
     * Cancel leaves the dialog open, because it does not call super. It asks the job to cancel
     * and disables the button. Closing then depends on the rule in close().
     */
    @Override
    protected void cancelPressed() {
        m_createGraphicsJob.cancel();
        // Disabling prevents repeated cancel requests; the button is hidden once a CANCELLED
        // status is processed.
        m_cancelButton.setEnabled(false);
    }

    @Override
    public boolean close() {
        // Any close other than OK is refused while the job result is not the cancel status and the
        // bar is not full. For example, with 4 of 8 done and the job still running, the window
        // close box does nothing. Without a progress bar, closing is allowed.
        if (getReturnCode() != OK) {
            if ((m_createGraphicsJob.getResult() != Status.CANCEL_STATUS) && (m_createGraphicsProgressBar != null)
                    && (m_createGraphicsProgressBar.getSelection() != m_createGraphicsProgressBar.getMaximum())) {
                return false;
            }
        }
        // Listeners are removed on every successful close path, including the window close box.
        unregisterListener();
        return super.close();
    }

}
