/*
 * Shows a modal progress dialog for a background Job that creates setup sheets for a list of ICO
 * progress containers, with one table row per container. The dialog subscribes to each container's
 * "statusChanged" property events. Each event updates counters on the firing thread, then queues
 * UI work through Display.asyncExec that moves the progress bar, rewrites the summary label and
 * refreshes that row. The row's label provider overlays a status button or label in the status
 * cell. The OK button stays disabled, and close() refuses, until every container has finished, the
 * job reports cancellation, or OK is pressed; showErrorDetails can then add a growing, expandable
 * error text section below the table.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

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
 * Dialog which contains table used to show the progress and status of actions performed on sets of ICOs. 
 */
public class MRMCreateSetupSheetProgressDialog extends Dialog implements PropertyChangeListener
{
    /**
     * Table behind the viewer, used by the label provider to find rows for status overlays. It is
     * assigned only after setInput, so label calls made while rows are first loaded see null and
     * place no overlay.
     */
    private Table                                           m_table;
    private ProgressBar                                     m_createSetupSheetProgressBar;  
    private Label                                           m_progressLabel;
    private Button                                          m_okButton                                              = null;
    private TableViewer                                     m_createSetupSheetForICOsProgressTableViewer;
    /**
     * Shared list of containers that defines the table rows in order, the progress bar maximum and
     * the objects whose status events are observed.
     */
    Vector<MRMCreateSetupSheetForICOsProgressDataInfoContainer>             m_createSetupSheetForICOsProgressDataList;              

    private Composite                                       m_errorInfoArea;
    private ExpandBar                                       m_errorDetailsExpandBar;
    private ExpandItem                                      m_errorDetailsExpandItem;
    private Text                                            m_errorDetailText;
    /**
     * Accumulates all error detail text so each showErrorDetails call can reset the Text widget to
     * the full history.
     */
    private StringBuilder                                   m_errorDetailsTextSB                                    = new StringBuilder();

    /**
     * Number of containers reported COMPLETED; shown as the success count in the completed and
     * cancelled summaries.
     */
    private int                                             m_createSetupSheetForICOsCounter                        = 0;
    /**
     * Count of COMPLETED plus ERROR events, used directly as the progress bar selection.
     */
    private int                                             m_progressValue                                         = 0;
    /**
     * Same count as m_progressValue, held as a double. It is compared with the list size to detect
     * the end of processing and gives the current ICO number while one is STARTED.
     */
    private double                                          m_numberOfICOsProcessed                                 = 0;

    private Image                                           m_successImange;
    private Image                                           m_errorImange;
    
    /**
     * Platform line separator, placed twice between successive error detail entries.
     */
    private String                                          m_lineSeparator                                         = "";

    /**
     * Column titles in display order; positions must match ICO_ID_COLUMN_INDEX and
     * STATUS_COLUMN_INDEX, and createColumns expects one width per title.
     */
    private static final String[]                           TABLE_HEADERS                                           =
                                                                                                                            {
            Messages.MRMCreateSetupSheetProgressDialog_ICO_ID, com.teamcenter.rac.classification.common.dialogs.Messages.ProgessDialog_Column_Status
                                                                                                                            };
        
    private static final int                                ICO_ID_COLUMN_INDEX                                     = 0;
    private static final int                                STATUS_COLUMN_INDEX                                     = 1;     
    /**
     * Job doing the work; cancelPressed cancels it and close() reads its result.
     */
    private Job                                             m_createSetupSheetsJob                                  ; 
    private Button                                          m_cancelButton = null;

    /**
     * The list reference is held as given, and its size fixes the bar maximum and the row count.
     * PRIMARY_MODAL blocks the parent shell while the dialog is open.
     */
    public MRMCreateSetupSheetProgressDialog( Shell parentShell, Job createSetupSheetsJob,
            Vector<MRMCreateSetupSheetForICOsProgressDataInfoContainer> createSetupSheetForICOsProgressDataList )
    {
        super( parentShell );
        setShellStyle(SWT.PRIMARY_MODAL | SWT.CLOSE | SWT.RESIZE);
        this.m_createSetupSheetsJob = createSetupSheetsJob;
        this.m_createSetupSheetForICOsProgressDataList  = createSetupSheetForICOsProgressDataList;

        m_lineSeparator = System.getProperty( "line.separator" ); //$NON-NLS-1$ 
        // Images are fetched once here and reused for every status overlay and for the error
        // expand item.
        initializeStatusImages();  
    }
    
    @Override
    protected void configureShell( Shell shell )
    {
        super.configureShell( shell );
        shell.setText(Messages.MRMCreateSetupSheetProgressDialog_TITLE );
    }
    
    @Override
    protected Control createDialogArea( Composite parent )
    {
        Composite dialogAreaComposite = (Composite) super.createDialogArea( parent );
        
        createProgressbar(dialogAreaComposite);
        createTableViewer(dialogAreaComposite);
        // Everything here runs on the UI thread, so status events arriving after registration only
        // queue asyncExec work, which cannot run before the progress label below exists.
        registerListeners();
        createProgressLabel(dialogAreaComposite);        
        dialogAreaComposite.pack();
        return dialogAreaComposite;
    }
    
    /**
     * Replaces the default Cancel behaviour: the dialog is neither closed nor given a return code.
     * Listeners are removed first so no further status change reaches the dialog, then
     * cancellation is requested and the button is disabled against repeat requests. Closing
     * afterwards depends on close() seeing the job's CANCEL_STATUS result.
     */
    @Override
    protected void cancelPressed()
    {
        unregisterListener();
        m_createSetupSheetsJob.cancel();
        m_cancelButton.setEnabled(false);
        
    }
        
    private void createTableViewer( Composite parent )
    {
        m_createSetupSheetForICOsProgressTableViewer = new TableViewer( parent, SWT.V_SCROLL );
        createColumns( m_createSetupSheetForICOsProgressTableViewer );
        m_createSetupSheetForICOsProgressTableViewer.setContentProvider(new MRMCreateSetupSheetForICOsProgressDialogContentProvider());
        m_createSetupSheetForICOsProgressTableViewer.setLabelProvider(new MRMCreateSetupSheetForICOsProgressDialogLabelProvider());
        // Hash lookup lets refresh(element) in updateViewer find a row from its container object.
        m_createSetupSheetForICOsProgressTableViewer.setUseHashlookup( true);
        // The content provider ignores this input and reads the field list, so setting it mainly
        // triggers the first load of rows.
        m_createSetupSheetForICOsProgressTableViewer.setInput( m_createSetupSheetForICOsProgressDataList);
        m_table = m_createSetupSheetForICOsProgressTableViewer.getTable();
        m_table.setHeaderVisible(true);
        m_table.setLinesVisible(true);
               
        GridData gdTableViewerLayoutData = new GridData( GridData.FILL, GridData.FILL, true, true);
        // A 100-pixel height hint gives the table a starting height while the grid lets it grow
        // with the dialog.
        gdTableViewerLayoutData.heightHint = 100;
        m_createSetupSheetForICOsProgressTableViewer.getTable().  setLayoutData( gdTableViewerLayoutData );
    }
    
    private void createColumns( final TableViewer m_createSetupSheetForICOsProgressTableViewer )
    {
        // Widths pair with TABLE_HEADERS by index: 150 for the ICO ID column, 90 for the status
        // column. A header without a matching width makes bounds[i] throw
        // ArrayIndexOutOfBoundsException.
        int[] bounds = { 150, 90 };   
        String[] titles = TABLE_HEADERS;
        for( int i = 0; i < titles.length; i++ )
        {
            createTableViewerColumn( m_createSetupSheetForICOsProgressTableViewer, titles[i], bounds[i] );
        }
    }
    
    private void createTableViewerColumn( TableViewer m_createSetupSheetForICOsProgressTableViewer, String title, int bound  )
    {
        TableViewerColumn viewerColumn = new TableViewerColumn( m_createSetupSheetForICOsProgressTableViewer, SWT.NONE );
        final TableColumn column = viewerColumn.getColumn();
        column.setText( title );
        column.setWidth( bound );
        // Users may resize and reorder columns; label provider indexes still follow creation
        // order, not visual position.
        column.setResizable(true);
        column.setMoveable(true);
    }        
    
    @Override
    protected void createButtonsForButtonBar( Composite parent )
    {
        // Both buttons are created with the default flag, and JFace makes each such button the
        // shell default in turn, so Cancel ends up as the default. OK starts disabled and is
        // enabled only by the completion or cancellation branches of
        // updateCreateSetupSheetForICOsProgressBar.
        GridData gdButtonsLayoutData = new GridData( GridData.HORIZONTAL_ALIGN_END );
        parent.setLayoutData( gdButtonsLayoutData );
        createButton( parent, OK, IDialogConstants.OK_LABEL, true );
        createButton( parent, CANCEL, IDialogConstants.CANCEL_LABEL, true );
        m_okButton = getButton(OK);
        m_cancelButton = getButton(CANCEL);
        m_okButton.setEnabled( false );
    }
    
    private void createProgressbar( Composite parent )
    {
        // The bar runs from 0 to the number of containers, so each finished container advances it
        // by one step.
        m_createSetupSheetProgressBar = new ProgressBar( parent, SWT.SMOOTH);
        m_createSetupSheetProgressBar.setMinimum( 0 );
        m_createSetupSheetProgressBar.setMaximum( m_createSetupSheetForICOsProgressDataList.size() );
        m_createSetupSheetProgressBar.addPaintListener(new PaintListener()
            {
                public void paintControl(PaintEvent e) {
                // Percentage is selection over range times 100, truncated to an int. With 3 of 8
                // finished, 3 / 8 * 100 = 37.5 is drawn as "37%". The text is centred using
                // average character width times length as its estimated width.
                final String label = new StringBuilder().append((int)(m_createSetupSheetProgressBar.getSelection()*1.0 / (m_createSetupSheetProgressBar.getMaximum() - m_createSetupSheetProgressBar.getMinimum())*100)).append("%").toString(); //$NON-NLS-1$ //$NON-NLS-2$
                final Point pt = m_createSetupSheetProgressBar.getSize();
                FontMetrics fontMetrics = e.gc.getFontMetrics();
                int stringWidth = fontMetrics.getAverageCharWidth()*label.length();
                int stringHeight = fontMetrics.getHeight();
                e.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
                e.gc.drawString(label, (pt.x - stringWidth) / 2, (pt.y - stringHeight) / 2, true);
                }
             });

         GridData gdProgressLayoutData = new GridData( GridData.FILL, GridData.FILL, true, false );
         m_createSetupSheetProgressBar.setLayoutData(gdProgressLayoutData);
    }
    
    private void createProgressLabel( Composite parent )
    {
        // Initial text formatted with the success counter, 0 unless events were handled earlier,
        // and the container total.
        m_progressLabel = new Label(parent, SWT.NONE);
        m_progressLabel.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, false ));
        m_progressLabel.setText( MessageFormat.format( Messages.MRMCreateSetupSheetProgressDialog_ProgressSummary_TEXT, m_createSetupSheetForICOsCounter, m_createSetupSheetForICOsProgressDataList.size() ));
    }
    
    private void createErrorMessgaeSection( final Composite dialogAreaComposite )
    {
        // Creates the area hidden and with a zero height hint so it takes no layout space;
        // showErrorDetails later replaces its layout data and shows it.
        m_errorInfoArea = new Composite( dialogAreaComposite, SWT.NONE );
        GridData  gdInfoAreaData = new GridData( GridData.FILL, GridData.FILL, true,  true );
        gdInfoAreaData.heightHint = 0;        
        m_errorInfoArea.setLayoutData( gdInfoAreaData );
        m_errorInfoArea.setVisible( false );
    }

    /**
     * Used to add error details to the dialog and make the section with details visible
     * 
     * @param errorDetailsText Text that provides details of the error or multiple errors that occured.
     */
    public void showErrorDetails( String errorDetailsText )
    {        
        // Must run on the UI thread after the dialog area exists, since it uses getShell and
        // getDialogArea. A non-null expand bar means the section is already built: later calls
        // append two line separators and the new text, then reset the Text to the whole buffer.
        if( m_errorDetailsExpandBar != null )
        {
            m_errorDetailsTextSB.append( m_lineSeparator ).append( m_lineSeparator ).append( errorDetailsText );
            m_errorDetailText.setText( m_errorDetailsTextSB.toString() );
        }
        else
        {
            // The shell size is saved before the section is added so it can be restored after
            // packing.
            Point currentDialogSize = getShell().getSize();
            Composite dialogAreaComposite = (Composite) getDialogArea();            
            createErrorMessgaeSection( dialogAreaComposite );                  
            m_errorDetailsTextSB.append( errorDetailsText );
            GridLayout gridlayoutLocal = new GridLayout();
            gridlayoutLocal.marginHeight = 0;
            gridlayoutLocal.marginWidth = 0;
            gridlayoutLocal.horizontalSpacing = 0;
            gridlayoutLocal.verticalSpacing = 0;
            m_errorInfoArea.setLayout( gridlayoutLocal );
            // Replaces the zero-height layout data from createErrorMessgaeSection so the area can
            // take vertical space.
            GridData  gdInfoAreaData = new GridData( GridData.FILL, GridData.FILL, true,  true );
            m_errorInfoArea.setLayoutData( gdInfoAreaData );

            // INHERIT_FORCE makes children draw with the area's background, matched by the expand
            // bar just below.
            m_errorInfoArea.setBackgroundMode( SWT.INHERIT_FORCE );
            m_errorDetailsExpandBar = new ExpandBar( m_errorInfoArea, SWT.V_SCROLL | SWT.BORDER | 1 );
            m_errorDetailsExpandBar.setBackground(m_errorInfoArea.getBackground());       
            GridData  gdExpBarData = new GridData( GridData.FILL, GridData.FILL, true,  true );
            gdExpBarData.heightHint = 100;
            m_errorDetailsExpandBar.setLayoutData( gdExpBarData );
            
            Composite errorTextComposite = new Composite( m_errorDetailsExpandBar, SWT.NONE );
            GridLayout gridlayout = new GridLayout();
            gridlayout.marginHeight = 0;
            gridlayout.marginWidth = 0;
            gridlayout.horizontalSpacing = 0;
            gridlayout.verticalSpacing = 0;
            errorTextComposite.setLayout( gridlayout );
            errorTextComposite.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, true ));
            m_errorDetailText = new Text( errorTextComposite, SWT.MULTI | SWT.WRAP );
            GridData gdErrorTextLayoutData = new GridData( GridData.FILL, GridData.FILL, true, true);
            gdErrorTextLayoutData.heightHint = 100;
            m_errorDetailText.setLayoutData( gdErrorTextLayoutData );
            m_errorDetailText.setText( m_errorDetailsTextSB.toString() );
            // Single item at index 0 holding the text composite, expanded at once and marked with
            // the error image.
            m_errorDetailsExpandItem = new ExpandItem( m_errorDetailsExpandBar, SWT.NONE, 0 );
            m_errorDetailsExpandItem.setText( com.teamcenter.rac.classification.common.dialogs.Messages.ProgessDialog_ErrorDetails_TEXT );
            m_errorDetailsExpandItem.setControl( errorTextComposite );    
            m_errorDetailsExpandItem.setImage( m_errorImange );
            m_errorDetailsExpandItem.setExpanded( true );
            
            // Horizontal trim of the Text: the trim around a 100-pixel client width minus 100,
            // e.g. 104 - 100 = 4 pixels. Subtracting it from the widget width gives the client
            // width used to measure wrapped text height.
            final int trimWidth = m_errorDetailText.computeTrim( 0, 0, 100, 100 ).width - 100;
            // After each text change the item height is set to the wrapped text height so all
            // lines show; it is only set when it differs, avoiding needless relayouts.
            m_errorDetailText.addListener( SWT.Modify, new Listener()
            {
                public void handleEvent( Event event )
                {
                    Point size = m_errorDetailText.computeSize( m_errorDetailText.getSize().x - trimWidth, SWT.DEFAULT );
                    if (m_errorDetailsExpandItem.getHeight() != size.y)
                    {
                        m_errorDetailsExpandItem.setHeight( size.y );
                        m_errorDetailText.setSize( size );
                    }
                }
            } );
            
            // Resizing the bar changes the width available for wrapping. The re-measure is
            // deferred with asyncExec until after this resize event is handled, and it stops early
            // if the Text was disposed meanwhile.
            m_errorDetailsExpandBar.addListener( SWT.Resize, new Listener()
            {
                public void handleEvent(Event e)
                {
                    getShell().getDisplay().asyncExec( 
                        new Runnable()
                        {
                            public void run()
                            {
                                if ( m_errorDetailText.isDisposed() )
                                {
                                    return;
                                }
                                
                                Point size = m_errorDetailText.computeSize(m_errorDetailText.getSize().x - trimWidth, SWT.DEFAULT);
                                if (m_errorDetailsExpandItem.getHeight() != size.y)
                                {
                                    m_errorDetailsExpandItem.setHeight( size.y );
                                    m_errorDetailText.setSize( size );
                                }
                             }
                        } );
                    }
            } );            
            
            // Initial item height, measured at the bar's client width because no Modify event has
            // fired yet.
            Point size = m_errorDetailText.computeSize( m_errorDetailsExpandBar.getClientArea().width, SWT.DEFAULT );
            m_errorDetailsExpandItem.setHeight( size.y );  
            m_errorInfoArea.setVisible( true );   
            // pack lays out the new section, then the saved size is restored so the table and
            // error area share the existing dialog height.
            getShell().pack( true );
            getShell().setSize( currentDialogSize );
        }                  
    }
    
    // refresh method will call the event handlers for the column(s) to get the label and image for a given element.
    private void updateViewer( final Object theObject )
    {
        // Null sources are ignored. This runs on the thread that fired the status event, so all
        // widget work is handed to the UI thread.
        if ( theObject!= null )
        {
            Runnable r1 = new Runnable()
            {
                public void run()
                {
                    Shell shell = getShell();
                    // The dialog may have closed before this runs, and a busy viewer is not
                    // refreshed; in either case this update is skipped.
                    if ( shell == null || shell.isDisposed() || m_createSetupSheetForICOsProgressTableViewer.isBusy() )
                    {
                        return;
                    }
                    
                    // This queues its own runnables, so the bar and label change after the row
                    // refresh below.
                    updateCreateSetupSheetForICOsProgressBar();
                    // updateLabels true calls the label provider for this row, which places the
                    // status overlay.
                    m_createSetupSheetForICOsProgressTableViewer.refresh( theObject, true );
                }
            };

            Display.getDefault().asyncExec( r1 );
        }
    }
    
    private void updateCreateSetupSheetForICOsProgressBar()
    {
        // Walks every container, not only the changed one, queueing one runnable each with its
        // status captured now. The counters are read later, when each runnable runs.
        if(    m_createSetupSheetForICOsProgressDataList != null && m_createSetupSheetForICOsProgressDataList.size() > 0 )
        {
            for( MRMCreateSetupSheetForICOsProgressDataInfoContainer  createSetupSheetForICOsDataContainer : m_createSetupSheetForICOsProgressDataList )
            {
                final MRMCreateSetupSheetForICOsProgressDataInfoContainer.CreateSetupSheet status = createSetupSheetForICOsDataContainer.getStatus();
                Runnable r1 = new Runnable()
                {
                    public void run()
                    {
                        if ( status == MRMCreateSetupSheetForICOsProgressDataInfoContainer.CreateSetupSheet.STARTED )
                        {
                            // 1-based number of the ICO being worked on: with 2 finished, the
                            // label shows 3 against the total.
                            int currentICOForProcessIndex = (int) m_numberOfICOsProcessed + 1;
                            m_progressLabel.setText( MessageFormat.format( Messages.MRMCreateSetupSheetProgressDialog_ProgressSummary_TEXT, currentICOForProcessIndex, m_createSetupSheetForICOsProgressDataList.size() ));
                        }
                            
                        if ( status == MRMCreateSetupSheetForICOsProgressDataInfoContainer.CreateSetupSheet.COMPLETED || status == MRMCreateSetupSheetForICOsProgressDataInfoContainer.CreateSetupSheet.ERROR)
                        {
                            // The selection is set while the bar is in NORMAL state, and the bar
                            // is then left PAUSED.
                            if ( m_progressValue <= m_createSetupSheetProgressBar.getMaximum() )
                            {
                                m_createSetupSheetProgressBar.setState( SWT.NORMAL );
                                m_createSetupSheetProgressBar.setSelection(m_progressValue);
                                m_createSetupSheetProgressBar.setState( SWT.PAUSED );
                            }
                        }
                        
                        // When all the processing is complete
                        if( m_numberOfICOsProcessed == m_createSetupSheetForICOsProgressDataList.size() )
                        {
                            // Each runnable after completion repeats this; the summary uses the
                            // success count, e.g. 6 of 8 when two ended in ERROR.
                            m_progressLabel.setText( MessageFormat.format( Messages.MRMCreateSetupSheetProgressDialog_Completed_ProgressSummary_TEXT, m_createSetupSheetForICOsCounter, m_createSetupSheetForICOsProgressDataList.size() ));
                            m_okButton.setEnabled( true );
                            m_cancelButton.setVisible(false);
                        }   
                        
                        // A CANCELLED container relabels OK as a close button and shows the
                        // cancelled summary with the number completed so far.
                        if( status == MRMCreateSetupSheetForICOsProgressDataInfoContainer.CreateSetupSheet.CANCELLED )
                        {
                            m_cancelButton.setVisible(false);
                            m_okButton.setEnabled( true );
                            m_okButton.setText( com.teamcenter.rac.classification.common.dialogs.Messages.ProgessDialog_CloseButton_LABEL);
                            m_progressLabel.setText( MessageFormat.format( Messages.MRMCreateSetupSheetProgressDialog_Cancelled_ProgressSummary_TEXT, m_createSetupSheetForICOsCounter, m_createSetupSheetForICOsProgressDataList.size() ));                            
                        }                        
                    }
                };   
                Display.getDefault().asyncExec( r1 );
            }
        }
    }    
    
    private void registerListeners()
    {
        // Only "statusChanged" events are subscribed, and an empty list registers nothing.
        if(    m_createSetupSheetForICOsProgressDataList != null && m_createSetupSheetForICOsProgressDataList.size() > 0 )
        {
            for( MRMCreateSetupSheetForICOsProgressDataInfoContainer createSetupSheetDataContainer : m_createSetupSheetForICOsProgressDataList )
            {
                createSetupSheetDataContainer.addPropertyChangeListener( "statusChanged", this); //$NON-NLS-1$
            }
        }    
    }
    
    /**
     * Compares the new value's string form, so it expects the status enum names. COMPLETED raises
     * the success count and both processed counts, while ERROR raises only the processed counts.
     * Any other status, such as STARTED or CANCELLED, changes no counter but still refreshes the
     * row. Counters are updated on the firing thread before UI work is queued.
     */
    public void propertyChange( PropertyChangeEvent evt )
    {
        if (evt.getPropertyName().equals( "statusChanged" )) //$NON-NLS-1$
        {
            if( evt.getNewValue().toString().equals( "COMPLETED" ) || //$NON-NLS-1$
                    evt.getNewValue().toString().equals( "ERROR" ) ) //$NON-NLS-1$
            {
                if ( evt.getNewValue().toString().equals( "COMPLETED" ) ) //$NON-NLS-1$
                {
                    m_createSetupSheetForICOsCounter = m_createSetupSheetForICOsCounter + 1 ;
                }
                m_numberOfICOsProcessed = m_numberOfICOsProcessed + 1;
                m_progressValue = m_progressValue + 1;
            }
            
            updateViewer( evt.getSource() );
        }        
    }
        
    /**
     * Outside the three cases in the condition the request returns false and the dialog stays
     * open. Job.getResult is null while the job runs, so only a finished, cancelled job passes
     * that test.
     */
    @Override
    public boolean close()
    {
        // Keep the dialog open while the processing is still running and has not been cancelled
        if (     getReturnCode()                                != OK
              && m_createSetupSheetsJob.getResult()             != Status.CANCEL_STATUS
              && m_createSetupSheetProgressBar.getSelection() != m_createSetupSheetProgressBar.getMaximum() )
        {
            return false;
        }
        
        return super.close();
    }
    
    @Override
    protected void okPressed()
    {
        // Listeners are removed before closing so later status events queue no UI work. super sets
        // the OK return code, which lets close() through.
        unregisterListener();
        super.okPressed();
    }
    
    private void unregisterListener()
    {
        if(    m_createSetupSheetForICOsProgressDataList != null && m_createSetupSheetForICOsProgressDataList.size() > 0 )
        {
            for( MRMCreateSetupSheetForICOsProgressDataInfoContainer createSetupSheetDataContainer : m_createSetupSheetForICOsProgressDataList )
            {
                createSetupSheetDataContainer.removePropertyChangeListener(this);
            }
        }    
    }
    
    private void initializeStatusImages()
    {
        // Both icons come from the common registry under fixed keys.
        Registry reg = Registry.getRegistry( "com.teamcenter.rac.common.common" ); //$NON-NLS-1$
        m_successImange = reg.getImage( "defaultSuccess.ICON" ); //$NON-NLS-1$
        m_errorImange = reg.getImage( "defaultError.ICON" ); //$NON-NLS-1$        
    }
    
    /**
     * Selection listener for a row's failure button: a click posts the held exception, whose
     * message is that row's status text, in a MessageBox. Default selection does nothing.
     */
    private class ErrorListener implements SelectionListener 
    {
        private final Exception m_ex;
        
        private ErrorListener( Exception e )
        {
            m_ex = e;
        }
        
        public void widgetSelected( SelectionEvent event )
        {   
            MessageBox.post( m_ex );
        }
        
        public void widgetDefaultSelected( SelectionEvent event )
        {}
     } 
    
    /**
     * Returns the shared list in its current order as the rows; the viewer input argument is not
     * consulted.
     */
    private class MRMCreateSetupSheetForICOsProgressDialogContentProvider implements IStructuredContentProvider
    {
        public void dispose()
        {
        }
    
        public void inputChanged( Viewer viewer, Object oldInput, Object newInput )
        {
        }
    
        public Object[] getElements(Object inputElement)
        {
            return m_createSetupSheetForICOsProgressDataList.toArray();
        }
    }

    private class MRMCreateSetupSheetForICOsProgressDialogLabelProvider extends LabelProvider implements ITableLabelProvider
    {    
        /**
         * Returns the ICO ID for column 0 and the container's message for column 1; non-container
         * elements give null. For the status column it also overlays a widget through a
         * TableEditor: a failure button for ERROR, a bordered label with the success image for
         * COMPLETED, and nothing for STARTED. Each such call creates a new editor and widget, and
         * the returned message stays the cell text beneath.
         */
        public String getColumnText( Object element, int index )
        {
            if( element  ==  null || !(element instanceof MRMCreateSetupSheetForICOsProgressDataInfoContainer ) )
            {
                return null;
            }   
            
            MRMCreateSetupSheetForICOsProgressDataInfoContainer createSetupSheetForICOsProgressDataInfoContainer = (MRMCreateSetupSheetForICOsProgressDataInfoContainer) element;
             
            String columnLabel = "";  //$NON-NLS-1$
            switch( index )
            {
                case ICO_ID_COLUMN_INDEX:
                {
                    columnLabel = createSetupSheetForICOsProgressDataInfoContainer.getICOID();
                    break;
                }
                case STATUS_COLUMN_INDEX:
                {
                    columnLabel = createSetupSheetForICOsProgressDataInfoContainer.getMessage();         
                    MRMCreateSetupSheetForICOsProgressDataInfoContainer.CreateSetupSheet status =  createSetupSheetForICOsProgressDataInfoContainer.getStatus();

                    
                    // m_table is null while setInput first loads rows, so no overlays are placed
                    // then.
                    if(     m_table != null && ( status.equals( MRMCreateSetupSheetForICOsProgressDataInfoContainer.CreateSetupSheet.ERROR ) 
                                              || status.equals( MRMCreateSetupSheetForICOsProgressDataInfoContainer.CreateSetupSheet.COMPLETED )
                                              || status.equals( MRMCreateSetupSheetForICOsProgressDataInfoContainer.CreateSetupSheet.STARTED ) ) )
                    {
                        TableItem[] tableItemsArray = m_table.getItems();
                        TableItem tableItem  = null;
                        
                        // Finds the row by ICO ID rather than by object; with duplicate IDs the
                        // last matching row wins.
                        for( int counter = 0; counter < tableItemsArray.length; counter++ )
                        {         
                            if( ( ( MRMCreateSetupSheetForICOsProgressDataInfoContainer ) tableItemsArray[counter].getData() ). getICOID().equals(createSetupSheetForICOsProgressDataInfoContainer. getICOID() ) )
                            {
                                tableItem = tableItemsArray[counter];
                            }
                        }
                        
                        if(tableItem != null )
                        {                            
                            if( status.equals( MRMCreateSetupSheetForICOsProgressDataInfoContainer.CreateSetupSheet.ERROR ) )
                            {
                                TableEditor editor = new TableEditor( m_table );
                                Button fDetail = new Button( m_table,  SWT.PUSH | SWT.LEFT );
                                fDetail.setText( com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusFailed_TEXT );
                                fDetail.setImage( m_errorImange );                               
                                fDetail.setToolTipText( columnLabel );
                                editor.grabHorizontal = true;
                                editor.grabVertical = true;         
                                // Column 1 is the status column; grabHorizontal and grabVertical
                                // make the button fill the cell.
                                editor.setEditor( fDetail, tableItem, 1);
                                // The row message becomes both the tooltip and the exception shown
                                // when the button is clicked.
                                fDetail.addSelectionListener( new ErrorListener( new Exception( columnLabel ) ) );
                             }
                            
                            if( status.equals( MRMCreateSetupSheetForICOsProgressDataInfoContainer.CreateSetupSheet.COMPLETED ) )
                            {
                                TableEditor editor = new TableEditor( m_table );
                                CLabel completedStatusLabel = new CLabel( m_table, SWT.BORDER );
                                completedStatusLabel.setImage( m_successImange );
                                completedStatusLabel.setText(  com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusCompleted_TEXT  );
                                editor.grabHorizontal = true;
                                editor.grabVertical = true;
                                // White background so the label blends with the table cell.
                                completedStatusLabel.setBackground( Display.getDefault().getSystemColor(SWT.COLOR_WHITE)); 
                                editor.setEditor(completedStatusLabel, tableItem, 1 );
                            }
                        }
                   }
                }                
            }
            return columnLabel;
        }
        
        /**
         * No column images; status images are shown by the overlay widgets instead.
         */
        public Image getColumnImage(Object element, int index)
        {
           return null;
        }
    }          
}
