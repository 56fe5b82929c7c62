/*
 * Shows a modal progress dialog for a batch of ICO mapping operations run by a separate Job: a
 * percentage bar, a seven-column table with one row per MRMMapICOsProgressDataInfoContainer, and a
 * summary label. The dialog registers itself as a "statusChanged" listener on each container. Each
 * event bumps the completed, processed and progress counters, then queues a UI-thread refresh of
 * that row, the bar and the label. The label provider turns finished rows' status cells into a
 * Failed button or a Completed label. OK stays disabled until every row finishes or the job is
 * cancelled, and close refuses to shut the dialog while work is still pending.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

import com.teamcenter.rac.cme.mrm.dialogs.MRMMapICOsProgressDataInfoContainer.MapICOStatus;
import com.teamcenter.rac.cme.mrm.helper.MRMHelper;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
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

public class MRMMapICOsProgessDialog  extends Dialog implements PropertyChangeListener
{
	private TableViewer m_mapICOsProgressTableViewer;
	/**
	 * Shared with the caller and handed to the viewer as input; the content provider returns this
	 * live vector, so rows follow its order.
	 */
	Vector<MRMMapICOsProgressDataInfoContainer> m_mapICOsProgressDataList;
	private ProgressBar m_mapICOsProgressBar;
	private Composite m_errorInfoArea;
	private Label m_progressLabel;
	private Table m_table;
	private ExpandBar m_errorDetailsExpandBar;
	private ExpandItem m_errorDetailsExpandItem;
	private Text m_errorDetailText;
	/**
	 * Holds every error message shown so far; the error text widget is always reset from its whole
	 * contents rather than appended to.
	 */
	private StringBuilder m_errorDetailsTextSB = new StringBuilder();
	private Job m_mapICOsJob;
	/**
	 * Counts only COMPLETED events, so it is the number of rows mapped successfully, used in the
	 * final, cancelled and GTC summary figures.
	 */
	private int m_mapICOsCounter = 0;
	/**
	 * Incremented on the same COMPLETED and ERROR events as m_numberOfICOsProcessed and pushed
	 * into the progress bar as its selection.
	 */
	private int m_progressValue = 0;
	/**
	 * Counts rows that ended as COMPLETED or ERROR; when it equals the list size the run is
	 * treated as finished. It only ever grows by whole steps.
	 */
	private double m_numberOfICOsProcessed = 0;
	private Image m_successImange;
	private Image m_errorImange;
	/**
	 * Filled in the constructor with the platform line separator, used to put a blank line between
	 * error messages.
	 */
	private String m_lineSeparator = "";

	/**
	 * These indices must match the order of TABLE_HEADERS and the width array in createColumns;
	 * the label provider also places its status editors at the literal column 6.
	 */
	private static final int SOURCE_CLASS_ID_COLUMN_INDEX = 0;
	private static final int SOURCE_CLASS_NAME_COLUMN_INDEX = 1;
	private static final int TARGET_CLASS_ID_COLUMN_INDEX = 2;
	private static final int TARGET_CLASS_NAME_COLUMN_INDEX = 3;
	private static final int SOURCE_ICO_ID_COLUMN_INDEX = 4;
	private static final int TARGET_ICO_ID_COLUMN_INDEX = 5;
	private static final int STATUS_COLUMN_INDEX = 6;

	private Button m_okButton = null;
	private Button m_cancelButton = null;
	private boolean m_isImportGTCPackage = false;
	private MRMImportGTCPackageSummaryData m_importGTCPackageSummaryData = null;
	/**
	 * Only read when OK is pressed during a GTC package import, so setSearchResult must be called
	 * before then for that path.
	 */
	private ICSSearchResult[] m_searchResult;
	
	private static final String[] TABLE_HEADERS = { Messages.MRMMapMultipleICOsDialog_Column_SourceClassId,
			Messages.MRMMapMultipleICOsDialog_Column_SourceClassName,
			Messages.MRMMapMultipleICOsDialog_Column_TargetClassesId, 
			Messages.MRMMapMultipleICOsDialog_Column_TargetClassesName,
			Messages.MRMMapMultipleICOsDialog_Column_SourceICOId,
			Messages.MRMMapMultipleICOsDialog_Column_TargetICOId, 
			com.teamcenter.rac.classification.common.dialogs.Messages.ProgessDialog_Column_Status };
	
	
	public MRMMapICOsProgessDialog(Shell shell, Vector<MRMMapICOsProgressDataInfoContainer> mapICOsProgressDataList, 
			Job mapICOsJob, int filteredICOsCount, boolean isImportGTCPackage, MRMImportGTCPackageSummaryData mrmImportGTCPackageSummaryData)
	{
		super(shell);
		// Primary-modal, closable and resizable, so the user can enlarge the table and error area
		// while the job runs.
		setShellStyle(SWT.PRIMARY_MODAL | SWT.CLOSE | SWT.RESIZE);
		m_mapICOsProgressDataList = mapICOsProgressDataList;
		m_mapICOsJob = mapICOsJob;
		m_isImportGTCPackage = isImportGTCPackage;
		m_importGTCPackageSummaryData = mrmImportGTCPackageSummaryData;
		// Read once here so every later error message uses the same separator.
		m_lineSeparator = System.getProperty("line.separator"); //$NON-NLS-1$
		initializeStatusImages();
	}

	@Override
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(Messages.MRMMapICOsProgessDialog_TITLE);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		// With no rows there is nothing to track: no bar, table, label or listeners are created
		// and the bare area is returned.
		if (m_mapICOsProgressDataList == null || m_mapICOsProgressDataList.size() == 0)
			return composite;
		createProgressbar(composite);
		createTableViewer(composite);
		// Listeners are registered only after the viewer exists, because every status event
		// refreshes that viewer.
		registerListeners();
		createProgressLabel(composite);
		// Sizes the area to the preferred size of the bar, table and label.
		composite.pack();
		return composite;
	}

	/**
	 * Create the Table Viewer to show the status & Error for each
	 * ICO to be mapped.
	 * 
	 * @param composite
	 */
	private void createTableViewer(Composite composite)
	{
		m_mapICOsProgressTableViewer = new TableViewer(composite, SWT.V_SCROLL);
		
		createColumns(m_mapICOsProgressTableViewer);
		m_mapICOsProgressTableViewer.setContentProvider(new MRMMapICOsProgressDialogContentProvider());
		m_mapICOsProgressTableViewer.setLabelProvider(new MRMMapICOsProgressDialogLabelProvider());
		// With hash lookup on, refresh(element) in updateViewer finds the row for a container via
		// its hashCode and equals.
		m_mapICOsProgressTableViewer.setUseHashlookup(true);
		m_mapICOsProgressTableViewer.setInput(m_mapICOsProgressDataList);
		m_table = m_mapICOsProgressTableViewer.getTable();
		m_table.setHeaderVisible(true);
		m_table.setLinesVisible(true);
		final GridData tableGD = new GridData(GridData.FILL, GridData.FILL, true, true);
		// Gives the table a modest starting height; it still grows with the dialog since it fills
		// both directions.
		tableGD.heightHint = 100;
		m_mapICOsProgressTableViewer.getTable().setLayoutData(tableGD);
	}

	/**
	 * This will create the columns for the table.
	 * 
	 * @param tableViewer 
	 *            The table viewer that will be used to create the columns.
	 */
	private void createColumns(TableViewer tableViewer)
	{
			
		// Widths are indexed by the column constants so each width lines up with its header; the
		// two ICO ID columns get the most room.
		int[] columnWidth = new int[TABLE_HEADERS.length];
		columnWidth[SOURCE_CLASS_ID_COLUMN_INDEX] = 150;
		columnWidth[SOURCE_CLASS_NAME_COLUMN_INDEX] = 150;
		columnWidth[TARGET_CLASS_ID_COLUMN_INDEX] = 150;
		columnWidth[TARGET_CLASS_NAME_COLUMN_INDEX] = 150;
		columnWidth[SOURCE_ICO_ID_COLUMN_INDEX] = 200;
		columnWidth[TARGET_ICO_ID_COLUMN_INDEX] = 200;
		columnWidth[STATUS_COLUMN_INDEX] = 90;
		
		for (int indx = 0; indx < TABLE_HEADERS.length; indx++)
		{
			String headerName = TABLE_HEADERS[indx];
			int columnLineWidth = columnWidth[indx];
			createTableViewerColumn(tableViewer, headerName, columnLineWidth);
		}
	}
	
	private class MRMMapICOsProgressDialogContentProvider implements IStructuredContentProvider
	{

		@Override
		public void dispose()
		{
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}

		@Override
		public Object[] getElements(Object inputElement)
		{
			// Returns a fresh array of the live vector each time the viewer asks, so the input
			// object itself is not used.
			return m_mapICOsProgressDataList.toArray();
		}
	}
	
	private class MRMMapICOsProgressDialogLabelProvider extends LabelProvider implements ITableLabelProvider
	{
		public Image getColumnImage(Object element, int columnIndex)
		{
			return null;
		}

		public String getColumnText(Object element, int columnIndex)
		{
			// Anything that is not a progress container gets null text in every column.
			if (element != null && element instanceof MRMMapICOsProgressDataInfoContainer)
			{
				MRMMapICOsProgressDataInfoContainer mrmMapICOsProgessDataInfoContainer = (MRMMapICOsProgressDataInfoContainer) element;
				String columnText = "";//$NON-NLS-1$
				switch (columnIndex)
				{
				case SOURCE_CLASS_ID_COLUMN_INDEX:
					columnText = mrmMapICOsProgessDataInfoContainer.getSourceClassId();
					break;
				case SOURCE_CLASS_NAME_COLUMN_INDEX:
					columnText = mrmMapICOsProgessDataInfoContainer.getSourceClassName();
					break;
				case TARGET_CLASS_ID_COLUMN_INDEX:
					// A null target class ID or name shows as an empty cell instead of null.
					String selTargetClassId = mrmMapICOsProgessDataInfoContainer.getSelTargetClassId();
					if(selTargetClassId != null)
						columnText = selTargetClassId;
					break;
				case TARGET_CLASS_NAME_COLUMN_INDEX:
					String selTargetClassName = mrmMapICOsProgessDataInfoContainer.getSelTargetClassName();
					if(selTargetClassName != null)
						columnText = selTargetClassName;
					break;
				case SOURCE_ICO_ID_COLUMN_INDEX:
					columnText = mrmMapICOsProgessDataInfoContainer.getSourceICOID();
					break;
				case TARGET_ICO_ID_COLUMN_INDEX:
					columnText = mrmMapICOsProgessDataInfoContainer.getTargetICOID();
					break;
				case STATUS_COLUMN_INDEX:
					// The status cell text is the container's message; the same string becomes the
					// failure button's tooltip and the text of the error shown on click.
					columnText = mrmMapICOsProgessDataInfoContainer.getMessage();

					MapICOStatus status = mrmMapICOsProgessDataInfoContainer
							.getStatus();
					// During the initial setInput in createTableViewer m_table is still null, so
					// status editors are only added on later refreshes; STARTED rows pass this
					// test but get no editor.
					if (m_table != null && (status.equals(MapICOStatus.ERROR)
								|| status.equals(MapICOStatus.COMPLETED)
								|| status.equals(MapICOStatus.STARTED))) {

						TableItem[] tableItems = m_table.getItems();
						TableItem tableItem = null;
						// Matches rows by source ICO ID rather than by identity; the loop does not
						// stop at the first hit, so with duplicate IDs the last matching item
						// receives the editor.
						for (int i = 0; i < tableItems.length; i++) {
							if ((((MRMMapICOsProgressDataInfoContainer)tableItems[i].getData())
									.getSourceICOID())
									.equals(mrmMapICOsProgessDataInfoContainer
											.getSourceICOID())) {
								tableItem = tableItems[i];
								}
						}
						if (tableItem != null) {
							// A failed row gets a push button labelled Failed with the error icon;
							// clicking it posts the row's message through MessageBox.
							if (status.equals(MapICOStatus.ERROR)) {
								TableEditor editor = new TableEditor(m_table);
								Button b = new Button(m_table, SWT.PUSH
										| SWT.LEFT);
								b.setText(com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusFailed_TEXT);
								b.setImage(m_errorImange);
								b.setToolTipText(columnText);
								// The editor shows a button that opens the error message
								editor.grabHorizontal = true;
								editor.grabVertical = true;
								// Column 6 is STATUS_COLUMN_INDEX, so the button covers the status
								// cell and fills it in both directions.
								editor.setEditor(b, tableItem, 6);
								// The message is wrapped in an Exception only because
								// MessageBox.post is given an exception to display.
								b.addSelectionListener(new ErrorListener(
										new Exception(columnText)));
							}
							// A completed row gets a bordered label with the success icon and a
							// white background over the status cell.
							if (status.equals(MapICOStatus.COMPLETED)) {
								TableEditor editor = new TableEditor(m_table);
								CLabel completed = new CLabel(m_table, SWT.BORDER);
								completed.setImage(m_successImange);
								completed
										.setText(com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusCompleted_TEXT);
								editor.grabHorizontal = true;
								editor.grabVertical = true;
								completed.setBackground(Display.getDefault()
										.getSystemColor(SWT.COLOR_WHITE));
								editor.setEditor(completed, tableItem, 6);
							}
						}
					}
					break;
				}

				return columnText;
			}
			return null;
		}
	}

	/**
	 * Opens the stored error in a message box when its status button is pressed; default selection
	 * does nothing.
	 */
	private class ErrorListener implements SelectionListener 
	{
		private final Exception m_ex;

		private ErrorListener(Exception ex)
		{
			 m_ex = ex;
		}

		public void widgetDefaultSelected(SelectionEvent event)
		{
				//Its not used/empty implementation
		}

		public void widgetSelected(SelectionEvent event)
		{
			MessageBox.post(m_ex);
		}
	}
	/**
	 * Creates one header column at the given width; every column can be resized and dragged to a
	 * new position.
	 */
	private static TableViewerColumn createTableViewerColumn(TableViewer viewer, String columnHeader, int columnWidth)
	{
		final TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
		column.getColumn().setText(columnHeader);
		column.getColumn().setWidth(columnWidth);
		column.getColumn().setResizable(true);
		column.getColumn().setResizable(true);
		column.getColumn().setMoveable(true);
		return column;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);
		parent.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		m_okButton = getButton(IDialogConstants.OK_ID);
		m_cancelButton = getButton(IDialogConstants.CANCEL_ID);
		// OK is enabled only from updateMapICOsProgressBar, once every row has finished or a
		// CANCELLED status arrives.
		m_okButton.setEnabled(false);
	}
	
	/**
	 * This will create the progress bar section. Which will show the completed
	 * percentage.
	 * 
	 * @param progressBarParent
	 *            The parent Composite.
	 */
	private void createProgressbar(Composite progressBarParent)
	{
		m_mapICOsProgressBar = new ProgressBar(progressBarParent, SWT.SMOOTH);
		m_mapICOsProgressBar.setMinimum(0);
		// One bar step per row, so the bar is full when every row has completed or failed.
		m_mapICOsProgressBar.setMaximum(m_mapICOsProgressDataList.size());
		m_mapICOsProgressBar.addPaintListener(new PaintListener()
		{
			public void paintControl(PaintEvent event)
			{
				// Worked case: with 4 rows and 3 finished, 3.0 / (4 - 0) * 100 = 75, giving "75%";
				// the double cast stops integer division from yielding 0.
				String strPercent = (int) ((double) m_mapICOsProgressBar
						.getSelection()
						/ (m_mapICOsProgressBar.getMaximum() - m_mapICOsProgressBar
								.getMinimum()) * 100)
				+ "%";//$NON-NLS-1$
				
				Point size = m_mapICOsProgressBar.getSize();
				FontMetrics metrics = event.gc.getFontMetrics();
				// The width is estimated from the average character width, so the percentage text
				// is only roughly centred on the bar.
				int width = metrics.getAverageCharWidth() * strPercent.length();
				int height = metrics.getHeight();
				event.gc.setForeground(Display.getDefault().getSystemColor(
						SWT.COLOR_DARK_BLUE));
				event.gc.drawString(strPercent, (size.x - width) / 2,
						(size.y - height) / 2, true);
			}
		});
		
		final GridData progressPanelgd = new GridData(GridData.FILL, GridData.FILL, true, false);
		m_mapICOsProgressBar.setLayoutData(progressPanelgd);
	}

	private void createProgressLabel(Composite parent)
	{
		m_progressLabel = new Label(parent, SWT.NONE);
		final GridData errorInfoDetailsGD = new GridData(GridData.FILL, GridData.FILL, true, false);
		m_progressLabel.setLayoutData(errorInfoDetailsGD);
		m_progressLabel.setText(MessageFormat.format(Messages.MRMMapICOsProgessDialog_ProgressSummary_TEXT, m_mapICOsCounter, m_mapICOsProgressDataList.size()));
	}

	/**
	 * This will create the error info section. Which will contain the error
	 * detail message information.
	 * 
	 * @param errorInfoParent
	 *            The parent composite.
	 */
	private void createErrorMessgaeSection(Composite errorInfoParent)
	{
		m_errorInfoArea = new Composite(errorInfoParent, SWT.NONE);
		final GridData errorInfoDetailsGD = new GridData(GridData.FILL, GridData.FILL, true, true);
		// Starts hidden with zero height so it takes no space; showErrorDetails replaces this
		// layout data when the first error arrives.
		errorInfoDetailsGD.heightHint = 0;
		m_errorInfoArea.setLayoutData(errorInfoDetailsGD);
		m_errorInfoArea.setVisible(false);
	}

	/**
	 * If error occurs for particular operations, then the error info section
	 * will be created and a result of error the error detail section will be
	 * expended and then the error details will append to the error detail text
	 * box.
	 * 
	 * @param pError
	 *            Error message.
	 */
	public void showErrorDetails(final String pError)
	{
		// The section is built once on the first error; later errors only extend the text. Callers
		// must be on the display thread, as SWT widgets require.
		if (m_errorDetailsExpandBar != null)
		{
			/*
			 * If the error details section already exists, append the new
			 * error message after the previous ones.
			 */
			
				m_errorDetailsTextSB.append(m_lineSeparator).append(
						m_lineSeparator).append(pError);
				m_errorDetailText.setText(m_errorDetailsTextSB.toString());
		}
		else
		{
			// Remembered so the shell can be restored after pack, so showing errors does not
			// resize the window.
			Point prevSize = this.getShell().getSize();
			createErrorMessgaeSection((Composite) getDialogArea());
			m_errorDetailsTextSB.append(pError);

			final GridLayout errorInfoLytMgr = new GridLayout();
			errorInfoLytMgr.marginHeight = 0;
			errorInfoLytMgr.marginWidth = 0;
			errorInfoLytMgr.horizontalSpacing = 0;
			errorInfoLytMgr.verticalSpacing = 0;
			m_errorInfoArea.setLayout(errorInfoLytMgr);
			final GridData errorInfoDetailsGD = new GridData(GridData.FILL, GridData.FILL, true, true);
			m_errorInfoArea.setLayoutData(errorInfoDetailsGD);
			m_errorInfoArea.setBackgroundMode(SWT.INHERIT_FORCE);
			// The expand bar lets the user collapse the error text; it starts expanded and has a
			// fixed preferred height of 150.
			m_errorDetailsExpandBar = new ExpandBar(m_errorInfoArea, SWT.BORDER | SWT.DRAG);
			
			m_errorDetailsExpandBar.setBackground(m_errorInfoArea.getBackground());
			final GridData errorDetailsExpandBarGD = new GridData(GridData.FILL, GridData.FILL, true, true);
			errorDetailsExpandBarGD.heightHint = 150;
			m_errorDetailsExpandBar.setLayoutData(errorDetailsExpandBarGD);
			Composite errorDetailsComposite = new Composite(m_errorDetailsExpandBar, SWT.NONE);
			final GridLayout lytMgr = new GridLayout();
			lytMgr.marginHeight = 0;
			lytMgr.marginWidth = 0;
			lytMgr.horizontalSpacing = 0;
			lytMgr.verticalSpacing = 0;
			errorDetailsComposite.setLayout(lytMgr);
			errorDetailsComposite.setLayoutData(new GridData(GridData.FILL,
					GridData.FILL, true, true));

			m_errorDetailText = new Text(errorDetailsComposite, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
			final GridData errorDetailTextGD = new GridData(GridData.FILL, GridData.FILL,  true, true);
			errorDetailTextGD.heightHint = 100;
			m_errorDetailText.setLayoutData(errorDetailTextGD);
			m_errorDetailText.setText(m_errorDetailsTextSB.toString());
			// Index 0 places the error details item first in the bar.
			m_errorDetailsExpandItem = new ExpandItem(m_errorDetailsExpandBar, SWT.NONE,0);
			m_errorDetailsExpandItem.setText(com.teamcenter.rac.classification.common.dialogs.Messages.ProgessDialog_ErrorDetails_TEXT);
			m_errorDetailsExpandItem.setControl(errorDetailsComposite);
			m_errorDetailsExpandItem.setImage(m_errorImange);
			m_errorDetailsExpandItem.setExpanded(true);
			/* Add the keyboard event for the text (CTRL+A) */
			m_errorDetailText.addListener(SWT.KeyDown, new Listener()
			{
				public void handleEvent(Event event)
				{
					// Only Ctrl alone with the lower-case a key selects all of the read-only error
					// text; other modifier combinations are ignored.
					if (event.stateMask == SWT.CTRL && event.keyCode== 97)
					{
						 m_errorDetailText.selectAll();
					}
				}
			});
			// The item height must be set explicitly or the expand item would not show the text
			// composite's content.
			m_errorDetailsExpandItem.setHeight(errorDetailsComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
			m_errorInfoArea.setVisible(true);
			/*
			 * Relayout the shell to show the error information, then restore
			 * the previous size.
			 */
			this.getShell().pack(true);
			// pack lays the new section out, and the saved size is then reapplied so the dialog
			// keeps its earlier dimensions.
			this.getShell().setSize(prevSize);
		}
	}
	
	private void updateViewer(final Object theObject)
	{
		if (theObject != null)
		{
			final Runnable run = new Runnable()
			{
				public void run()
				{
					final Shell shell = getShell();
					if (shell != null && !shell.isDisposed())
					{
						// If the shell is gone or the viewer is busy, this event's row refresh and
						// bar update are skipped; a later event's update reads the current
						// counters and catches up.
						if (!m_mapICOsProgressTableViewer.isBusy())
						{
							updateMapICOsProgressBar();
							m_mapICOsProgressTableViewer.refresh(theObject, true);
						}
					}
				}
			};
			
			// Widgets may only be touched on the UI thread, so the refresh is queued there while
			// the counters were already changed in the caller's thread.
			Display.getDefault().asyncExec(run);
			
		}
	}
	private void updateMapICOsProgressBar()
	{
		if (m_mapICOsProgressDataList != null && m_mapICOsProgressDataList.size() > 0)
		{
			// Queues one runnable per container, each holding that container's status as it was
			// read during the loop, not when the runnable runs.
			for (final MRMMapICOsProgressDataInfoContainer mrmMapICOsProgessDataInfoContainer : m_mapICOsProgressDataList)
			{
				final MapICOStatus status = mrmMapICOsProgessDataInfoContainer.getStatus();
				final Runnable run = new Runnable() {
					public void run() {
					
					if (status == MapICOStatus.STARTED)
					{
						// Shows the number of the row now being worked on: with 2 of 5 finished,
						// the label reads 3 of 5.
						int counter = (int)m_numberOfICOsProcessed + 1;
						m_progressLabel.setText(MessageFormat.format(Messages.MRMMapICOsProgessDialog_ProgressSummary_TEXT, counter, m_mapICOsProgressDataList.size()));
					}
					
					if(status == MapICOStatus.COMPLETED || status == MapICOStatus.ERROR)
					{
						// Keeps the selection within the bar's range of 0 to the list size.
						if (m_progressValue <= m_mapICOsProgressBar.getMaximum())
						{
							m_mapICOsProgressBar.setState(SWT.NORMAL);
							m_mapICOsProgressBar.setSelection(m_progressValue);
							// The state is switched to NORMAL to apply the new selection and then
							// back to PAUSED.
							m_mapICOsProgressBar.setState(SWT.PAUSED);
						}
					}
					
					// This check runs in every queued runnable, so once all rows are done the
					// final summary and button changes are applied repeatedly.
					if (m_numberOfICOsProcessed == m_mapICOsProgressDataList.size())
					{
						m_progressLabel.setText(MessageFormat.format(Messages.MRMMapICOsProgessDialog_FinalProgressSummary_TEXT, m_mapICOsCounter, m_mapICOsProgressDataList.size()));
						m_okButton.setEnabled(true);
						m_cancelButton.setVisible(false);
						// For a GTC package import the OK button reads Next, since okPressed goes
						// on to the summary dialog.
						if(m_isImportGTCPackage)
							m_okButton.setText(Messages.Next_Button_Label);
					}
					
					if (status == MapICOStatus.CANCELLED)
					{
						m_cancelButton.setVisible(false);
						m_okButton.setEnabled(true);
						// The Close label is set first and then replaced by Next for a GTC import,
						// so the last setText decides what the button shows.
						m_okButton.setText(com.teamcenter.rac.classification.common.dialogs.Messages.ProgessDialog_CloseButton_LABEL);
						if(m_isImportGTCPackage)
							m_okButton.setText(Messages.Next_Button_Label);
						m_progressLabel.setText(MessageFormat.format(Messages.MRMMapICOsProgessDialog_CancelledMapICOs_TEXT, m_mapICOsCounter, m_mapICOsProgressDataList.size()));
					}
				}
				};
				
				Display.getDefault().asyncExec(run);
			}
		}
	}
	
	private void registerListeners()
	{
		if (m_mapICOsProgressDataList != null && m_mapICOsProgressDataList.size() > 0)
		{
			for (final MRMMapICOsProgressDataInfoContainer statusGroupContainer : m_mapICOsProgressDataList)
			{
				statusGroupContainer
					.addPropertyChangeListener("statusChanged", this);//$NON-NLS-1$
			}
		}
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		if ((event.getPropertyName()).equals("statusChanged"))//$NON-NLS-1$
		{
			// Status values are compared by their string form; only COMPLETED and ERROR move the
			// counters, while STARTED and CANCELLED only trigger a refresh.
			if (event.getNewValue().toString()
					.equals("COMPLETED")//$NON-NLS-1$
					|| event.getNewValue().toString()
							.equals("ERROR")) {//$NON-NLS-1$

				if (event.getNewValue().toString()
						.equals("COMPLETED")) {//$NON-NLS-1$
					m_mapICOsCounter++;
				}
				m_numberOfICOsProcessed++;
				m_progressValue++;
			}
			// Every statusChanged event refreshes the source row, whatever the new status.
			updateViewer(event.getSource());
		}
	}
	
	@Override
	protected void okPressed()
	{
		// Stops listening first so status events that arrive after this point no longer update the
		// closing dialog.
		unregisterListener();
		
		if(m_isImportGTCPackage)
		{
			m_importGTCPackageSummaryData.setNumberOfMappedProducts(m_mapICOsCounter);
			// Shows the products from the stored search result in the MRM table, then opens the
			// import summary holding the number mapped successfully.
			MRMHelper.showGTCPackageProductsInMRMTable(m_searchResult);
			/* On Next button click launch Import GTC Package Summary dialog */
		    MRMHelper.showImportGTCPackageSummaryDialog(m_importGTCPackageSummaryData);
		}
		
	    // Sets the return code to OK, which lets close() go ahead.
	    super.okPressed();
	}
	/**
	 * Unregister the listener for each map ICO progress data container.
	 * 
	 */
	private void unregisterListener()
	{
		
		// Removes this dialog from every container it was registered on in registerListeners.
		if (m_mapICOsProgressDataList != null && m_mapICOsProgressDataList.size() > 0)
		{
			for (final MRMMapICOsProgressDataInfoContainer mrmMapICOsProgessDataInfoContainer : m_mapICOsProgressDataList)
			{
				mrmMapICOsProgessDataInfoContainer.removePropertyChangeListener(this);
			}
		}
	}
	
	private void initializeStatusImages()
	{
		// Both status icons come from the common registry and are reused for every row editor and
		// the error section.
		final Registry reg = Registry.getRegistry("com.teamcenter.rac.common.common"); //$NON-NLS-1$
		m_successImange = reg.getImage("defaultSuccess.ICON");
		m_errorImange = reg.getImage("defaultError.ICON");
		
	}
	
	public void setSearchResult(ICSSearchResult[] searchResult)
	{
		m_searchResult = searchResult;
	}
	
	@Override
	protected void cancelPressed()
	{
			// Does not call the superclass, so the dialog stays open; the job is cancelled and
			// Cancel disabled, and later status events no longer reach this dialog.
			unregisterListener();
			m_mapICOsJob.cancel();
			m_cancelButton.setEnabled(false);
	}
	
	@Override
	public boolean close()
	{
		 // The ternary binds after the && chain: close is refused only when the return code is not
		 // OK, the job result is not CANCEL_STATUS and the bar is not yet full; otherwise the
		 // dialog closes.
		 return  getReturnCode() != OK &&
				 m_mapICOsJob.getResult() != Status.CANCEL_STATUS &&
				 m_mapICOsProgressBar.getSelection()!= m_mapICOsProgressBar.getMaximum()? false : super.close(); 		 
	}
}
