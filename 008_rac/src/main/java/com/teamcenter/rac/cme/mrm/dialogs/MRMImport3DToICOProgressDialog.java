package com.teamcenter.rac.cme.mrm.dialogs;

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

/**
 * The Class MRMImport3DToICOProgressDialog.
 *
 */
public class MRMImport3DToICOProgressDialog extends Dialog implements PropertyChangeListener {


	/** The m_table. */
	private Table              m_table;
	
	/** The m_import3 D progress bar. */
	private ProgressBar 		m_import3DProgressBar;

	/** The m_progress label. */
	private Label              m_progressLabel;

	/** The m_ok button. */
	private Button 			   m_okButton				= null;

	/** The m_cancel button. */
	private Button			   m_cancelButton			= null;

	/** The m_import3 d to ic os progress table viewer. */
	private TableViewer        m_import3DToICOsProgressTableViewer;

	/** The m_import3 d to ic os progress data list. */
	Vector<MRMImport3DToICOsProgressDataInfoContainer> 	m_import3DToICOsProgressDataList;

	/** The m_error info area. */
	private Composite 			m_errorInfoArea;

	/** The m_error details expand bar. */
	private ExpandBar 			m_errorDetailsExpandBar;

	/** The m_error details expand item. */
	private ExpandItem 			m_errorDetailsExpandItem;

	/** The m_error detail text. */
	private Text 				m_errorDetailText; 

	/** The m_error details text sb. */
	private StringBuilder 		m_errorDetailsTextSB				= new StringBuilder();

	/** The m_import3 d to ic os counter. */
	private int 				m_import3DToICOsCounter				= 0;

	/** The m_progress value. */
	private int 				m_progressValue						= 0;

	/** The m_number of i co s processed. */
	private double 				m_numberOfICOsProcessed				= 0.0d;

	/** The m_success imange. */
	private Image               m_successImange;

	/** The m_error imange. */
	private Image               m_errorImange;

	/** Define the line separator string */
	private String 				m_lineSeparator	=	"";

	/** The Constant ICO_ID_COLUMN_INDEX. */
	private static final int 	ICO_ID_COLUMN_INDEX 				= 0;

	/** The Constant STATUS_COLUMN_INDEX. */
	private static final int 	STATUS_COLUMN_INDEX 				= 1;

	/** The m_is map products to MRL classes. */
	private boolean 			m_isMapProductsToMRLClasses			= false;

	/** The m_search result. */
	private ICSSearchResult[]	m_searchResult;

	/** The m_is import GTC package. */
	private boolean 			m_isImportGTCPackage				= false;

	/** The m_import GTC package summary data. */
	private MRMImportGTCPackageSummaryData m_importGTCPackageSummaryData = null;

	/** The m_mrm import3 D to icos job. */
	private Job m_mrmImport3DToICOsJob;

	/** The Constant TABLE_HEADERS. */
	private static final String[] TABLE_HEADERS                = new String[]{
		Messages.MRMImport3DToICOProgressDialog_ICO_ID,
		com.teamcenter.rac.classification.common.dialogs.Messages.ProgessDialog_Column_Status};

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param parentShell
	 *            the parent shell
	 */
	public MRMImport3DToICOProgressDialog(Shell parentShell, Job mrmImport3DToICOsJob, Vector<MRMImport3DToICOsProgressDataInfoContainer> import3DToICOsProgressDataList, boolean isMapProductsToMRLClasses, boolean isImportGTCPackage, MRMImportGTCPackageSummaryData importGTCPackageSummaryData)
	{
		super(parentShell);
		// PRIMARY_MODAL blocks input to the parent shell while the import runs. CLOSE and RESIZE
		// add the close box and resizable border.
		int style = SWT.PRIMARY_MODAL | SWT.CLOSE | SWT.RESIZE;
		setShellStyle(style);
		
		m_mrmImport3DToICOsJob = mrmImport3DToICOsJob;
		m_import3DToICOsProgressDataList = import3DToICOsProgressDataList;
		m_isMapProductsToMRLClasses = isMapProductsToMRLClasses;
		m_isImportGTCPackage = isImportGTCPackage;
		m_importGTCPackageSummaryData = importGTCPackageSummaryData;

		// This separator is what goes between accumulated error messages.
		m_lineSeparator = System.getProperty("line.separator");
		initializeStatusImages();
	}//eof Constructor


	@Override
	protected void configureShell ( Shell shell ) 
	{
		super.configureShell ( shell );
		//Set the dialog Title
		String dialogTitle = Messages.MRMImport3DToICOProgressDialog_TITLE; 
		shell.setText(dialogTitle);
	}//eof configureShell


	@Override
	protected Control createDialogArea ( Composite parent )
	{
		// Listeners are registered before the progress label exists. This works because this
		// method runs on the display thread and the runnables they queue via asyncExec can only
		// run after it returns.
		Composite composite = ( Composite ) super.createDialogArea ( parent );
		
		//Create the progress bar
		createProgressbar(composite);
		
		//Create the table
		createTableViewer(composite);

		//Register as a listener to each ICOProgrtessDataInfoContainer for property change event.
		registerListeners();

		//Create the progress summary label
		createProgressLabel(composite);
		
		composite.pack();
		
		return composite;
	}//eof createDialogArea

	
	protected void cancelPressed() 
	{
		//Unregister listeners for property change as user has canceled the operation.
		unregisterListener();

		// The job is asked to cancel after this dialog has unregistered from the containers.
		m_mrmImport3DToICOsJob.cancel();
		
		//Disbale the cancel button as it should be used once.
		m_cancelButton.setEnabled(false);
	}//eof cancelPressed

	
	/**
	 * Creates the table viewer.
	 *
	 * @param parent the parent
	 */
	private void createTableViewer ( Composite parent )
	{
		m_import3DToICOsProgressTableViewer = new TableViewer ( parent , SWT.V_SCROLL );
		createColumns ( m_import3DToICOsProgressTableViewer );
		//Initialize the Content Provider.
		m_import3DToICOsProgressTableViewer.setContentProvider(new MRMImport3DToICOsProgressDialogContentProvider());
		//Initizlize the Label Provier.
		m_import3DToICOsProgressTableViewer.setLabelProvider( new MRMImport3DToICOsProgressDialogLabelProvider());
		//Enable hash lookup to speed up element lookups on large tables.
		m_import3DToICOsProgressTableViewer.setUseHashlookup(true);
		//setInput of Vector
		m_import3DToICOsProgressTableViewer.setInput(m_import3DToICOsProgressDataList);

		m_table = m_import3DToICOsProgressTableViewer.getTable();
		m_table.setHeaderVisible(true);
		m_table.setLinesVisible(true);
		GridData tableViewerGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableViewerGridData.heightHint = 100;
		m_import3DToICOsProgressTableViewer.getTable().setLayoutData(tableViewerGridData);



	}//eof createTableViewer

	/**
	 * Creates the columns.
	 */
	private void createColumns ( TableViewer parent )
	{
		// Widths are listed in the same order as TABLE_HEADERS, and there must be at least one per
		// header.
		int [] columnWidths = new int[]{150, 90};

		//Create each of the columns in the table viewer.
		for ( int index = 0 ; index < TABLE_HEADERS.length ; index++ )
		{
			createTableViewerColumn ( parent , TABLE_HEADERS[index] , columnWidths[index] );
		}//eof for ( int index = 0 ; index < TABLE_HEADERS.length ; index++ )
	}//eof createColumns


	/**
	 * Creates the table viewer column.
	 *
	 * @param viewer the viewer
	 * @param header the header
	 * @param width the width
	 */
	private void createTableViewerColumn ( TableViewer viewer , String header , int width )
	{
		TableViewerColumn column = new TableViewerColumn ( viewer , SWT.NONE );
		TableColumn widget = column.getColumn();
		widget.setText ( header );
		widget.setWidth ( width );
		widget.setResizable( true );
	    widget.setResizable( true );
	    widget.setMoveable( true );
	}//eof createTableViewerColumn(TableViewer viewer , String header , int width)


	@Override
	protected void createButtonsForButtonBar ( Composite parent ) 
	{
		
		// GTC package mode shows only a Next button, with no cancel button.
		if ( m_isImportGTCPackage )
		{
			createButton ( parent , IDialogConstants.OK_ID , Messages.Next_Button_Label , true );
		}else{
			//Create the OK button.
			createButton ( parent , IDialogConstants.OK_ID , IDialogConstants.OK_LABEL , true );

			//Create the Cancel button
			createButton ( parent , IDialogConstants.CANCEL_ID , IDialogConstants.CANCEL_LABEL , true );
			
			 m_cancelButton = getButton(IDialogConstants.CANCEL_ID);
		}

		parent.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		//Disable the Ok button
		m_okButton = getButton ( IDialogConstants.OK_ID );
		// OK stays disabled until every ICO has finished or a CANCELLED status arrives. Both cases
		// are handled in updateImport3DToICOsProgressBar.
		m_okButton.setEnabled ( false );
	}//eof createButtonsForButtonBar


	/**
	 * Creates the progressbar.
	 *
	 * @param parent the parent
	 */
	private void createProgressbar ( Composite parent )
	{
		m_import3DProgressBar = new ProgressBar ( parent , SWT.SMOOTH);
		m_import3DProgressBar.setMinimum ( 0 );
		//This maximum value will be the number of ICOs being processed.
		m_import3DProgressBar.setMaximum ( m_import3DToICOsProgressDataList.size() );
		m_import3DProgressBar.addPaintListener ( new PaintListener () {

			public void paintControl ( PaintEvent event )
			{
				final String cBANNER = "%";

				// Integer truncation of selection over range, e.g. 2 of 3 finished shows 66%.
				String percent = ((int)(m_import3DProgressBar.getSelection()*1.0/(m_import3DProgressBar.getMaximum()-m_import3DProgressBar.getMinimum())*100))+cBANNER;
				//Point size of the ProgressBar.
				Point size = m_import3DProgressBar .getSize();
				//Font metrics of the GC used for drawing the percentage text.
				FontMetrics fontMetrics = event.gc.getFontMetrics();
				// Text width is estimated from the average character width, so the centering is
				// approximate.
				int width = fontMetrics.getAverageCharWidth() * percent.length();
				int height = fontMetrics.getHeight();
				event.gc.setForeground ( Display.getDefault()  
						.getSystemColor ( SWT.COLOR_DARK_BLUE ));
				event.gc.drawString( percent , (size.x - width)/2 , (size.y - height)/2 , true );
			}//eof paintControl(PaintEvent event)
		});

		GridData data = new GridData ( SWT.FILL , SWT.FILL , true , false );

		m_import3DProgressBar.setLayoutData ( data );
	}//eof createProgressbar()

	/**
	 * Creates the progress label.
	 *
	 * @param parent the parent
	 */
	private void createProgressLabel ( Composite parent )
	{
		m_progressLabel = new Label ( parent , SWT.NONE);
		m_progressLabel.setLayoutData(new GridData ( SWT.FILL , SWT.FILL , true , false ));
		// The counter is still 0 here, so the label first shows 0 of N.
		String labelFormattedString = MessageFormat.format(Messages.MRMImport3DToICOProgressDialog_ProgressSummary_TEXT, m_import3DToICOsCounter, m_import3DToICOsProgressDataList.size());
		m_progressLabel.setText ( labelFormattedString );
	}//eof createProgressLabel


	/**
	 * Creates the error messgae section.
	 *
	 * @param parent the parent
	 */
	private void createErrorMessgaeSection ( Composite parent )
	{
		m_errorInfoArea = new Composite ( parent , SWT.NONE);
		GridData data = new GridData ( SWT.FILL , SWT.FILL , true , true);
		data.heightHint = 0;
		m_errorInfoArea.setLayoutData ( data );
		//Make the error details section initially hidden.
		m_errorInfoArea.setVisible(false);
	}//eof createErrorMessgaeSection

	/**
	 * Method to show error details.
	 */
	public void showErrorDetails( String errorMessage )
	{
		if (m_errorDetailsExpandBar != null)
		{
			// Later errors are appended after a blank line. "A" followed by "B" gives A, an empty
			// line, then B.
			m_errorDetailsTextSB.append(m_lineSeparator).append(m_lineSeparator).append(errorMessage);
			m_errorDetailText.setText ( m_errorDetailsTextSB.toString() );
		}else{
			// The current shell size is saved so it can be restored after pack below.
			Point point = this.getShell().getSize();
			//Create the controls for showing the details of an error.
			createErrorMessgaeSection((Composite )getDialogArea());
			//Add the error message to the string builder.
			m_errorDetailsTextSB.append ( errorMessage );
			GridLayout layout = new GridLayout();
			layout.marginHeight = 0;
			layout.marginWidth=0;
			layout.horizontalSpacing = 0;
			layout.verticalSpacing = 0;
			m_errorInfoArea.setLayout(layout);
			// Replaces the zero-height GridData set in createErrorMessgaeSection so the area can
			// take space in the layout.
			GridData data = new GridData ( SWT.FILL , SWT.FILL , true , true);
			//Set the layout data
			m_errorInfoArea.setLayoutData(data);
			
			m_errorInfoArea.setBackgroundMode(SWT.INHERIT_FORCE);
			
			m_errorDetailsExpandBar = new ExpandBar(m_errorInfoArea, 2561);
			m_errorDetailsExpandBar.setBackground(m_errorInfoArea.getBackground());
			GridData detailsGroupGridData = new GridData ( SWT.FILL , SWT.FILL , true , true);
			detailsGroupGridData.heightHint = 100;
			m_errorDetailsExpandBar.setLayoutData(detailsGroupGridData);
			
			Composite detailCompo = new Composite ( m_errorDetailsExpandBar, SWT.NONE);
			GridLayout layout_gl = new GridLayout();
			layout_gl.marginHeight = 0;
			layout_gl.marginWidth=0;
			layout_gl.horizontalSpacing = 0;
			layout_gl.verticalSpacing = 0;
			detailCompo.setLayout(layout_gl);
			detailCompo.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
			
			//Add the text area to the error details group.
			m_errorDetailText = new Text ( detailCompo , SWT.MULTI | SWT.WRAP);
			GridData errorDetailTextGridData = new GridData ( SWT.FILL , SWT.FILL , true , true);
			errorDetailTextGridData.heightHint = 100;
			m_errorDetailText.setLayoutData ( errorDetailTextGridData );
			//Set the text state of the text field.
			m_errorDetailText.setText ( m_errorDetailsTextSB.toString() );
		
			m_errorDetailsExpandItem = new ExpandItem(m_errorDetailsExpandBar, SWT.NONE, 0);
			m_errorDetailsExpandItem.setText(com.teamcenter.rac.classification.common.dialogs.Messages.ProgessDialog_ErrorDetails_TEXT);
			m_errorDetailsExpandItem.setControl(detailCompo);
			m_errorDetailsExpandItem.setImage(m_errorImange);
			m_errorDetailsExpandItem.setExpanded(true);
			
			//This trim is the extra width taken by the text area for decorations.
			final int trimWidth = m_errorDetailText.computeTrim (0, 0, 100, 100).width - 100;
			
			m_errorDetailText.addListener(SWT.Modify, new Listener()
			{
				public void handleEvent(Event e)
				{
					// Subtracting trimWidth gives computeSize the text's client width, so the
					// wrapped height matches the visible width. If computeTrim returns 104 wide
					// for 100, trimWidth is 4.
					Point point02 = m_errorDetailText.computeSize(m_errorDetailText.getSize().x - trimWidth, SWT.DEFAULT);
					// Returns early when the height already matches, so repeated modify events do
					// no work.
					if (m_errorDetailsExpandItem.getHeight() == point02.y) return; 
					m_errorDetailsExpandItem.setHeight(point02.y);
					m_errorDetailText.setSize(point02);
				}
			});
	
			m_errorDetailsExpandBar.addListener(SWT.Resize, new Listener()
			{
				public void handleEvent(Event e)
				{
					// The height is recomputed after the resize has been handled, using the text's
					// updated width.
					getShell().getDisplay().asyncExec(new Runnable()
					{
						public void run()
						{
							// The dialog can close between the resize and this deferred run.
							if (m_errorDetailText.isDisposed()) return; //skip here if the text has been disposed
							Point point02 = m_errorDetailText.computeSize(m_errorDetailText.getSize().x - trimWidth, SWT.DEFAULT);
							if (m_errorDetailsExpandItem.getHeight() == point02.y) return; 
							m_errorDetailsExpandItem.setHeight(point02.y);
							m_errorDetailText.setSize(point02);
						}
					});
				}
			});
			
			// Initial height comes from wrapping the first message to the expand bar's client
			// width.
			Point point02 = m_errorDetailText.computeSize(m_errorDetailsExpandBar.getClientArea().width, SWT.DEFAULT);
			m_errorDetailsExpandItem.setHeight(point02.y);
			
			//Make the error details section visible.
			m_errorInfoArea.setVisible(true);
			
			// pack lays out the new error section, and then the saved size is put back. The window
			// ends at the size it had before the first error.
			this.getShell().pack(true);
			this.getShell().setSize(point);
		}
	}//eof showErrorDetails( String errorMessage )


	/**
	 * Call back method for updating the contents of the table. 
	 * This is called whenever the status of an ICO is changed.
	 *
	 * @param theObject the the object
	 */
	private void updateViewer( final Object theObject)
	{
		// Events without a source are ignored.
		if ( theObject != null ){

			Runnable runnable = new Runnable() {
				public void run() {

					Shell shell = getShell();
					// The dialog may have been closed before this queued runnable runs, so a
					// missing or disposed shell is skipped.
					if(shell != null && !shell.isDisposed())
					{
						// While the viewer is busy, this event's bar and row update is dropped and
						// nothing retries it.
						if ( !m_import3DToICOsProgressTableViewer.isBusy() )
						{
							//Update the progress bar. 
							updateImport3DToICOsProgressBar();
							// Refreshing labels calls getColumnText, which is where the per-row
							// status controls are created.
							m_import3DToICOsProgressTableViewer.refresh(theObject, true);
						}
					}//eof if(shell != null && !shell.isDisposed())
				}
			};//eof Runnable

			Display.getDefault().asyncExec(runnable);
		}//eof if ( theObject != null )
	}//eof updateViewer

	/**
	 * Update import3 d tico s progress bar.
	 */
	private void updateImport3DToICOsProgressBar ()
	{
		if ( m_import3DToICOsProgressDataList == null || m_import3DToICOsProgressDataList.size() < 1 )
            return;

		// Each status event queues one runnable per container, and each runnable checks its own
		// container's status. With three ICOs, one event queues three runnables, so the completion
		// block below can run several times for the same event.
		for (final MRMImport3DToICOsProgressDataInfoContainer import3DToICOsProgressDataInfoContainer : m_import3DToICOsProgressDataList )
		{
			final MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus status = import3DToICOsProgressDataInfoContainer.getStatus();

			Runnable runnable = new Runnable() {

				public void run() {
					//Show the number of the ICO being processed if Status of the container is STARTED.
					if ( status == MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus.STARTED )
					{
						//Counter will start from Zero. So increase by 1.
						int currentICONumberBeingProcesed = (int)m_numberOfICOsProcessed + 1;
						String labelFormattedString = MessageFormat.format(Messages.MRMImport3DToICOProgressDialog_ProgressSummary_TEXT, currentICONumberBeingProcesed, m_import3DToICOsProgressDataList.size());
						m_progressLabel.setText ( labelFormattedString );
					}//eof if ( status == MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus.STARTED )

					//We will update the progress bar if Status of the container is COMPLETED or ERROR.
					if ( status == MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus.COMPLETED 
							|| status == MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus.ERROR )
					{
						int maxProgressValue = m_import3DProgressBar.getMaximum();

						// m_progressValue rises by one per finished ICO and the maximum is the ICO
						// count, so the bar reaches its end when all are finished.
						if ( m_progressValue <= maxProgressValue )
						{
							// The selection is set while the bar is in NORMAL state, and the bar
							// is left PAUSED between updates.
							m_import3DProgressBar.setState(SWT.NORMAL);
							m_import3DProgressBar.setSelection(m_progressValue);
							m_import3DProgressBar.setState(SWT.PAUSED);
						}//eof if ( m_progressValue <= maxProgressValue )
					}//eof if ( status == Import3DToICOStatus.COMPLETED || status == Import3DToICOStatus.ERROR )
					
					//The maximum value for the progressbar is the number of ICOs.
					if ( m_numberOfICOsProcessed == m_import3DToICOsProgressDataList.size())
					{
						//Update the label with completion summary
						m_progressLabel.setText(MessageFormat.format(Messages.MRMImport3DToICOProgressDialog_Completed_ProgressSummary_TEXT, m_import3DToICOsCounter, m_import3DToICOsProgressDataList.size()));

						//Enable the OK button
						m_okButton.setEnabled ( true );
						
						//Hide the cancel button once operation is completed.
						if ( m_cancelButton != null )
						{
							// m_cancelButton stays null in GTC package mode, where only the Next
							// button is created.
							m_cancelButton.setVisible(false);
						}
						
					}//eof ( m_numberOfICOsProcessed == m_import3DToICOsProgressDataList.size())
					
					//Update the progress dialog if the status of the ICOImport3DToICOsProgressDataInfoContainer is CANCELLED.
					if ( status == MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus.CANCELLED)
					{
						//Hide the cancel button once operation is cancelled.
						if ( m_cancelButton != null )
						{
							m_cancelButton.setVisible(false);
						}
						
						//Enable the OK button
						m_okButton.setEnabled ( true );
						// The OK button becomes the close button after cancel, but pressing it
						// still goes through okPressed.
						m_okButton.setText(com.teamcenter.rac.classification.common.dialogs.Messages.ProgessDialog_CloseButton_LABEL);
						
						//Update the progress summary
						m_progressLabel.setText(MessageFormat.format(Messages.MRMImport3DToICOProgressDialog_Cancelled_ProgressSummary_TEXT, m_import3DToICOsCounter, m_import3DToICOsProgressDataList.size()));
					}//eof if ( status == MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus.CANCELLED)
				}//eof public void run()
			} ;//eof Runnable

			Display.getDefault().asyncExec(runnable);
		}//eof for ( final MRMImport3DToICOsProgressDataInfoContainer import3DToICOsProgressDataInfoContainer : m_import3DToICOsProgressDataList )
	}//eof updateImport3DToICOsProgressBar()


	/**
	 * Method to add the property change listener to the underlying model object (ICO(s)).
	 * We register listener for the property change event of each container.
	 */
	private void registerListeners ()
	{
		if ( m_import3DToICOsProgressDataList == null || m_import3DToICOsProgressDataList.size() < 1 )
			return;

		//Iterate through the Vector of containers and register this dialog as a listener to each.
		for (final MRMImport3DToICOsProgressDataInfoContainer import3DToICOProgressDataInfoContainer : m_import3DToICOsProgressDataList )
		{
			// This dialog listens only for the "statusChanged" property, which is the only one
			// propertyChange acts on.
			import3DToICOProgressDataInfoContainer.addPropertyChangeListener("statusChanged", this);
		}//eof for ( final MRMImport3DToICOsProgressDataInfoContainer import3DToICOProgressDataInfoContainer : m_import3DToICOsProgressDataList )
	}//eof registerListeners


	/**
	 * Property change.
	 * This is the callback for the property change listener.
	 * @param evnt the evnt
	 */
	public void propertyChange ( PropertyChangeEvent evnt )
	{
		if ( evnt.getPropertyName().equals("statusChanged") )
		{
			// The new value is matched by its string form, so the status names must stay exactly
			// COMPLETED and ERROR.
			if (	evnt.getNewValue().toString().equals("COMPLETED" )
					|| evnt.getNewValue().toString().equals("ERROR" )
				)
			{
				//I will increament the total number of ICOs being importes successfully.
				if (	evnt.getNewValue().toString().equals("COMPLETED" ) )
				{
					m_import3DToICOsCounter++;
				}//eof if (	evnt.getNewValue().toString().equals("COMPLETED" ) )

				// Both COMPLETED and ERROR count as processed, but only COMPLETED counts as
				// imported. With 5 ICOs, 3 completed and 2 failed, the dialog finishes with
				// counter 3 and 5 processed. These fields change on the thread that fires the
				// event. The queued runnables read them later on the display thread, so they see
				// the value at run time, not at event time.
				m_numberOfICOsProcessed++; 
				//We will update the progress bar value only if the status is COMPLETED or ERROR.
				m_progressValue++; 
			}//eof if ( evnt.getNewValue().toString().equals("COMPLETED" ) || evnt.getNewValue().toString().equals("ERROR" ))

			//This event is not related to the selection related events. This is related the progress status being changed.
			updateViewer(evnt.getSource());
		}//eof if ( evnt.getPropertyName().equals("statusChanged") )
	}//eof propertyChange


	/**
	 * Method to be invoked when ok button is pressed.
	 * In this method we will do the map operation if the flag is set.
	 */
	protected void okPressed()
	{
		// Without a search result, the GTC summary and mapping steps are skipped and the dialog
		// just closes.
		if ( m_isImportGTCPackage && m_searchResult != null )
		{
			// The summary records only successfully imported models, not failed ones.
			m_importGTCPackageSummaryData.setNumberOf3DModelImported(m_import3DToICOsCounter);
			//If map products to MRL classes is selected then map the products to ICO.
			if ( m_isMapProductsToMRLClasses )
			{
				MRMHelper.mapICOs( m_searchResult , m_importGTCPackageSummaryData , true );
			}else{
				//Show the imported GTC package contents in the MRM table.
				MRMHelper.showGTCPackageProductsInMRMTable ( m_searchResult);
				//Show the summarry data for the GTC Package import operation.
				MRMHelper.showImportGTCPackageSummaryDialog ( m_importGTCPackageSummaryData );
			}	

		}//eof if ( m_isImportGTCPackage && m_searchResult != null )
		super.okPressed();
	}//eof okPressed()

	/**
	 * Method to remove the property change litener.
	 */
	private void unregisterListener ()
	{
		if ( m_import3DToICOsProgressDataList == null || m_import3DToICOsProgressDataList.size() < 1 )
			return;

		//Iterate through the Vector of containers and remove this dialog as a listener from each.
		for (final MRMImport3DToICOsProgressDataInfoContainer import3DToICOProgressDataInfoContainer : m_import3DToICOsProgressDataList )
		{
			import3DToICOProgressDataInfoContainer.removePropertyChangeListener(this);
		}//eof for ( final MRMImport3DToICOsProgressDataInfoContainer import3DToICOProgressDataInfoContainer : m_import3DToICOsProgressDataList )
	}//eof unregisterListener()


	@Override
	public boolean close()
	{
		// Refuses to close while the import is still running. JFace uses return code 0 for OK, so
		// this applies to every other way of closing, such as the window close box. Closing is
		// allowed once the job result is the shared Status.CANCEL_STATUS instance (compared by
		// identity) or the progress bar has reached its maximum.
		if ( getReturnCode() != 0 && m_mrmImport3DToICOsJob.getResult() != Status.CANCEL_STATUS 
				&& m_import3DProgressBar.getSelection() != m_import3DProgressBar.getMaximum() )
			return false;
		return super.close();
	}//eof close


	/**
	 * Initialize status images.
	 */
	private void initializeStatusImages()
	{
		Registry registry = Registry.getRegistry("com.teamcenter.rac.common.common");
		m_successImange = registry.getImage("defaultSuccess.ICON");
		m_errorImange = registry.getImage("defaultError.ICON");
	}//eof initializeStatusImages()
	
	/**
	 * The Class MRMImport3DToICOsProgressDialogLabelProvider.
	 */
	private class MRMImport3DToICOsProgressDialogLabelProvider extends LabelProvider implements ITableLabelProvider
	{
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
		 */
		public String getColumnText (  Object elem ,int colIndex  )
		{
			// Elements that are not progress containers get no text.
			if ( elem == null || !( elem instanceof MRMImport3DToICOsProgressDataInfoContainer) )
				return null;

			MRMImport3DToICOsProgressDataInfoContainer container = ( MRMImport3DToICOsProgressDataInfoContainer ) elem; 
			String retString = "";

			switch ( colIndex )
			{
			case ICO_ID_COLUMN_INDEX:
				retString = container.getICOID();
				break;
			case STATUS_COLUMN_INDEX:

				retString = container.getMessage();
				final MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus status = container.getStatus();

				// Only ERROR and COMPLETED rows get a control over the status cell. STARTED rows
				// show just the message text.
				if ( m_table != null && (status.equals(MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus.ERROR)
						|| status.equals(MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus.COMPLETED) 
						|| status.equals(MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus.STARTED) ))
				{
					//Get array of all the TableItems in the Table.
					final TableItem[] items = m_table.getItems();
					TableItem tableItem = null;
					// The loop does not stop at the first match, so if ICO IDs repeat, the last
					// matching row is used.
					for ( int index = 0 ; index < items.length ; index++ )
					{
						//Get the Container object associated with each table item.
						MRMImport3DToICOsProgressDataInfoContainer infoContainer = (MRMImport3DToICOsProgressDataInfoContainer)items[index].getData();
						if ( infoContainer.getICOID().equals(container.getICOID()))
						{
							tableItem = items[index];
						}//eof if ( infoContainer.getICOID().equals(container.getICOID()))
					}//eof for ( int index = 0 ; index < items.length ; index++ )
					if(  tableItem != null )
					{
						if ( status.equals(MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus.ERROR) )
						{
							final TableEditor editor = new TableEditor ( m_table );
							final Button button = new Button ( m_table , SWT.PUSH | SWT.LEFT );
							button.setText ( com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusFailed_TEXT );
							button.setImage(m_errorImange);
							// The container message is shown both as the tooltip and, when the
							// button is clicked, in the error dialog.
							button.setToolTipText ( retString );
							editor.grabHorizontal = true;
							editor.grabVertical = true;
							editor.setEditor ( button , tableItem , STATUS_COLUMN_INDEX );

							// The message is wrapped in an Exception so MessageBox.post can
							// display it.
							button.addSelectionListener( new ErrorListener ( new Exception (retString ) ));

						}//eof if ( status.equals(MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus.ERROR) )
						if ( status.equals(MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus.COMPLETED) )
						{
							final TableEditor editor = new TableEditor ( m_table );
							// A white bordered label with the success image covers the status cell
							// of completed rows.
							final CLabel button = new CLabel ( m_table , SWT.BORDER );
							button.setImage(m_successImange);
							button.setText ( com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusCompleted_TEXT);
							editor.grabHorizontal = true;
							editor.grabVertical = true;
							button.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
							editor.setEditor(button , tableItem , STATUS_COLUMN_INDEX );

						}//eof if ( status.equals(MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus.COMPLETED) )
					}//eof if( tableItem != null )
				}//eof if ( m_table != null && (status.equals(MRMImport3DToICOsProgressDataInfoContainer.Import3DToICOStatus.ERROR)...
				break;
			}//eof switch ( colIndex )

			return retString;
		}//getColumnText

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
		 */
		public Image getColumnImage ( Object elem , int colIndex )
		{
			return null;
		}
	}//eof Class MRMImport3DToICOsProgressDialogLabelProvider

	/**
	 * The Class MRMImport3DToICOsProgressDialogContentProvider.
	 */
	private class MRMImport3DToICOsProgressDialogContentProvider implements IStructuredContentProvider
	{
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose()
		{
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(
		 * org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public void inputChanged ( Viewer viewer , Object oldInput , Object newInput )
		{
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements ( Object inputElement )
		{
			// The input passed to setInput is ignored. The rows are always the dialog's own list,
			// in list order.
			return m_import3DToICOsProgressDataList.toArray();
		}//eof getElements

	}//eof Class MRMImport3DToICOsProgressDialogContentProvider

	/**
	 * Selection listener that shows the stored exception when the error
	 * button of a failed ICO is selected.
	 */
	private class ErrorListener implements SelectionListener
	{

		/**
		 * Saves an exception object.
		 */
		private final Exception m_ex;

		/**
		 * Creates a new instance of this class.
		 * 
		 * @param ex
		 *            an exception object
		 */
		private ErrorListener ( final Exception ex )
		{
			m_ex = ex;

		}//eof Constructor( ex )

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(
		 * org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetDefaultSelected ( final SelectionEvent e )
		{}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse
		 * .swt.events.SelectionEvent)
		 */
		public void widgetSelected ( final SelectionEvent e )
		{
			MessageBox.post(m_ex);
		}//eof widgetSelected

	}//eof Class ErrorListener

	/**
	 * Sets the search result.
	 *
	 * @param searchResult the new search result
	 */
	public void setSearchResult(ICSSearchResult[] searchResult) 
	{
		m_searchResult = searchResult;
	}//eof setSearchResult


}//eof Class MRMImport3DToICOProgressDialog
