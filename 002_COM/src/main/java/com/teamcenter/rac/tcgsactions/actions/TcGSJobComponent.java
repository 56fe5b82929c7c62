/*
 * Tracks one transfer message as an Eclipse background job, turning its activity list into
 * progress-monitor steps and offering a status dialog that sends abort and resume requests to the
 * web service. setPropertiesAndScheduleJob must run first: it copies a Message into job properties
 * and seqObjs and can schedule the job. run then counts activities as worked steps out of LastStep
 * and derives an overall status. In real-time mode run loops through refreshJob, which re-queries
 * the service and reapplies results without rescheduling. The dialog built by
 * getJobCompletedAction reads the same properties and seqObjs, and a successful abort cancels the
 * job that run polls.
 */
package com.teamcenter.rac.tcgsactions.actions;

import com.teamcenter.globalservices.monitoring._2007_06.Activity;
import com.teamcenter.globalservices.monitoring._2007_06.Message;
import com.teamcenter.globalservices.monitoring._2007_06.Sequence;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.tcgsactions.TcGSActionsPlugin;
import com.teamcenter.rac.tcgsactions.common.ActivityObject;
import com.teamcenter.rac.tcgsactions.common.SequenceObject;
import com.teamcenter.rac.tcgsactions.common.TcGSWebServiceClient;
import com.teamcenter.rac.tcgsactions.common.Util;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.progress.IProgressConstants;

public class TcGSJobComponent extends Job
{
    /**
     * Keys for the job properties that setPropertiesAndScheduleJob fills from a Message and that
     * run, refreshJob and the status dialog read back; in this class only MessageText, Message,
     * MsgReceiveDate, MsgEndDate and MessageUser are ever set.
     */
    public static QualifiedName QualifiedStausName = new QualifiedName("StatusName", "Status");
    public static QualifiedName QualifiedMessage = new QualifiedName("MessageId", "Message");
    public static QualifiedName QualifiedActivity = new QualifiedName("ActivityId", "Activity");
    public static QualifiedName QualifiedActivityStatus = new QualifiedName("ActStatus", "ActivitStatus");
    public static QualifiedName QualifiedSiteId = new QualifiedName("SiteId", "SiteId");
    public static QualifiedName QualifiedTransferOption = new QualifiedName("TransferOption", "TransferMode");
    public static QualifiedName QualifiedMessageText = new QualifiedName("MessageText", "MessageTextStr");
    public static QualifiedName QualifiedActivStartTime = new QualifiedName("ActivStartTime", "ActivStartDateStr");
    public static QualifiedName QualifiedActivEndTime = new QualifiedName("ActivEndTime", "ActivEndTimeStr");
    public static QualifiedName QualifiedMsgEnd = new QualifiedName("MsgEndDate", "EndDateStr");
    public static QualifiedName QualifiedMsgReceive = new QualifiedName("MsgReceiveDate", "ReceiveDateStr"); 
    public static QualifiedName QualifiedAdditional = new QualifiedName("AdditionalInfo", "AddInfo");
    public static QualifiedName QualifiedactivState = new QualifiedName("ActiveState", "state");
    public static QualifiedName QualifiedMesssageUser = new QualifiedName("MessageUser" , "MsgUser");    
    /**
     * Fallback total step count; LastStep starts from it and gatherPreferenceInfo passes it as the
     * default for the preference lookup.
     */
    private static int MAX_DEFAULT_STEPS_FOR_TRANSFER = 5;
    public String MsgId = null;
    /**
     * One-based index of the latest activity, equal to the activity count of seqObjs; it is zero
     * until run first counts them, so the step name and status getters return an empty string
     * before that.
     */
    private int CurrentStep = 0;
    private Shell shell = null;
    private Shell dialog = null;
    private Job LocalJob = null;
    private Text text = null;
    private boolean IsRealTimeMonitoring = false;
    Object result;

    private String ResumeStatusStr = null;
    private String AbortStatusStr = null;
    private boolean abortVisible = false;
    private boolean resumeVisible = false;
    private final String abortEnablePref = "TC_gms_enable_abort_in_monitoring_gui_rac";
    private final String resumeEnablePref = "TC_gms_enable_resume_in_monitoring_gui_rac";
    private final String maxStepsPref = "TC_gms_monitoring_gui_total_number_of_steps_for_transfer";

    /**
     * Total work units passed to monitor.beginTask; run lowers it to CurrentStep once a terminal
     * status is seen, and that ends the polling loop.
     */
    private int LastStep = MAX_DEFAULT_STEPS_FOR_TRANSFER;
    
    /**
     * Activities of the transfer, replaced with a new object on every setPropertiesAndScheduleJob
     * call and read by the status getters, the table content provider and the dialog buttons.
     */
    public SequenceObject  seqObjs = null;
    public Button buttonResume = null;
    public Button buttonAbort = null;
    /**
     * Delay handed to Util.sleep between polls in real-time mode; zero unless the third
     * constructor sets it.
     */
    private int queryIntervalForRealTimeMonitor = 0;
    /**
     * Set after a successful abort request so the abort button stays disabled if the dialog is
     * opened again for this job.
     */
    private boolean abortButtonPressed = false;
    
    private static final Logger logger = Logger.getLogger(TcGSJobComponent.class);
    private TableViewer tableViewer = null;
    
    public TcGSJobComponent(String name, Shell shell)
    {
        super(name);
        this.shell = shell;
        // LocalJob lets the anonymous dialog code read this job's properties.
        LocalJob = this;
        gatherPreferenceInfo();
    }
    
    public TcGSJobComponent(String name, Shell shell, boolean realTimeMonitoring)
    {
        super(name);
        IsRealTimeMonitoring = realTimeMonitoring;
        this.shell = shell;
        LocalJob = this;
        gatherPreferenceInfo();
    }
    
    /**
     * Takes its shell from the active desktop instead of from the caller.
     */
    public TcGSJobComponent(String name, boolean realTimeMonitoring, int queryIntervalForRealTimeMonitor, boolean incrementRealTimeMonitorStepCount)
    {
        super(name);
        IsRealTimeMonitoring = realTimeMonitoring;
        this.shell = AIFUtility.getActiveDesktop().getShell();
        LocalJob = this;
        gatherPreferenceInfo();
        this.queryIntervalForRealTimeMonitor = queryIntervalForRealTimeMonitor;
        // The increment must follow gatherPreferenceInfo, which overwrites LastStep; with the
        // default of 5 the total becomes 6.
        if (incrementRealTimeMonitorStepCount)
            LastStep++;
    }
    
    /**
     * Reads the step total and the two button-visibility flags from the preference service,
     * passing 5 as the default for the total.
     */
    private void gatherPreferenceInfo()
    {
        TCPreferenceService service = OSGIUtil.getService(TcGSActionsPlugin.getDefault(), TCPreferenceService.class);
        LastStep = service.getInt(4, maxStepsPref, MAX_DEFAULT_STEPS_FOR_TRANSFER);
        String val = service.getStringValue(abortEnablePref);
        String val2 = service.getStringValue(resumeEnablePref);
        // A button is shown only when its preference value equals "true" ignoring case; null,
        // empty or any other text leaves it hidden.
        if (val != null && val.length() > 0 && val.equalsIgnoreCase("true"))
            abortVisible = true;
        if (val2 != null && val2.length() > 0 && val2.equalsIgnoreCase("true"))
            resumeVisible = true;
    }
    
    /**
     * CurrentStep is one-based, so step 3 reads ar[2]; a zero step or one past the array length
     * yields an empty string.
     */
    public String getCurrentStepName()
    {
        ActivityObject[] ar = seqObjs.getActiveObjs();
        if (CurrentStep > 0 && ar.length >= CurrentStep)
            return ar[CurrentStep - 1].ActivityId;
        else
            return "";
    }

    /**
     * Derives one status from the activities: a completed finishing step gives "Complete", a
     * failed export or scheduling step gives "Failed", otherwise "Waiting" if any checked activity
     * waits, else "In Progress".
     */
    public String getOverallStatus()
    {
        ActivityObject[] ar = seqObjs.getActiveObjs();
        String status = "";
        String overallStatus = "";
        String overallState = "In Progress";
        // Activities whose id has a number of 7 or more before the first dot are skipped; for
        // example "7. X" is skipped while "4. Data Import" is checked, and ids without a dot are
        // never skipped.
        int previousStepNumber = 7;
        
        for (int i = 0; i < ar.length; i++)
        {
            status = ar[i].getActivityState();
            overallStatus = ar[i].getActivityStatus();
            String stepName = ar[i].getActivityId();
            // A non-numeric prefix before the dot makes Integer.parseInt throw
            // NumberFormatException.
            int dotIndex = stepName.indexOf('.');
            if (dotIndex != -1 && Integer.parseInt(stepName.substring(0, dotIndex)) >= previousStepNumber)
            	continue;
            // The first matching Complete or Failed activity returns at once, so an earlier
            // "Waiting" is overridden; for example Waiting on step 2 followed by "4. Data Import"
            // with Succeeded and Complete returns "Complete".
            if (status.equals("Succeeded") && overallStatus.equals("Complete"))
            {
                if (stepName.contains("Confirm Data Export") || stepName.contains("Undo Data Export") 
                		|| stepName.contains("Package Briefcase Contents") || stepName.compareTo("4. Data Import") == 0)
                    return "Complete";
            }
            else if (status.equals("Failed") && overallStatus.equals("Complete"))
            {
            	// The "Data Export" test also matches "Confirm Data Export" and "Undo Data Export"
            	// when those fail.
            	if ( stepName.contains("Data Export") || stepName.contains("Scheduling"))
                    return "Failed";
            }
            else if (overallStatus.equals("Waiting"))
            {
                overallState = "Waiting";
            }
            stepName = "";
        }

        return overallState;
    }

    /**
     * Uses the same finishing-step test as getOverallStatus but without the step-number filter,
     * and returns the completion time of the first match, or an empty string when none matches.
     */
    public String getCompletionDate()
    {
        ActivityObject[] ar = seqObjs.getActiveObjs();
        String status;
        String overallStatus;
        for (int i = 0; i < ar.length; i++)
        {
            status = ar[i].getActivityState();
            overallStatus = ar[i].getActivityStatus();
            if (status.equals("Succeeded") && overallStatus.equals("Complete"))
            {
                String stepName = ar[i].getActivityId();
                if (stepName.contains("Confirm Data Export") || stepName.contains("Undo Data Export") 
                		|| stepName.contains("Package Briefcase Contents") || stepName.compareTo("4. Data Import") == 0)
                    return ar[i].getActivityCompletionDate();
            }
        }
        
        return "";
    }
    
    /**
     * Same bounds rule as getCurrentStepName, returning the activity status instead of its id.
     */
    public String getStatusOfCurrentStep()
    {
    	ActivityObject[] ar = seqObjs.getActiveObjs();
        if (CurrentStep > 0 && ar.length >= CurrentStep)
            return ar[CurrentStep - 1].getActivityStatus();
        else
            return "";
    }

    /**
     * Runs once per scheduling: reports the activity count as worked units out of LastStep, labels
     * the subtask with the current step and overall status, and in real-time mode keeps polling
     * until a terminal status or cancellation. It needs QualifiedMessageText and seqObjs set
     * beforehand, which setPropertiesAndScheduleJob does.
     */
    @Override
    protected IStatus run(IProgressMonitor monitor)
    {
    	String subTaskDescription;
        String jobListName = getProperty(QualifiedMessageText).toString();
        
        // With the default total of 5 and three activities, beginTask(name, 5) followed by
        // worked(3) shows the bar at three fifths.
        monitor.beginTask(jobListName, LastStep);
        // Status is read before RemoveSequenceNumberFromActiivityID is called because
        // getOverallStatus parses the number in front of the first dot of each id and compares "4.
        // Data Import" exactly.
        String status = getOverallStatus();
        
        seqObjs.RemoveSequenceNumberFromActiivityID();
        
        setProperty(IProgressConstants.ICON_PROPERTY,
                TcGSActionsPlugin.getImageDescriptor("icons/gs_query_16.png"));
        
        // The action is attached to the job so the progress view can open the status dialog for
        // it.
        Action action = getJobCompletedAction();
        setProperty(IProgressConstants.ACTION_PROPERTY, action);
        // CurrentStep becomes the activity count, so the last known activity is taken as the
        // current step.
        CurrentStep = this.getStepCount();
        subTaskDescription = new StringBuilder(" ").append(Messages.getString("JobStatus.String1")).append("[").append(getCurrentStepName()).append("] ").append(Messages.getString("JobStatus.String4"))
            	.append("[").append(status).append("]").toString();
        monitor.subTask(subTaskDescription);
        monitor.worked(CurrentStep);
        // Complete, Failed and Waiting end progress for this run: LastStep drops to CurrentStep,
        // which makes the polling loop below stop at its first check.
        if (status.equals("Complete") || status.equals("Failed") || status.equals("Waiting"))
        {
            LastStep = CurrentStep;
            if (status.equals("Complete"))
            {
            	// QualifiedMsgEnd holds the completion date found by setPropertiesAndScheduleJob;
            	// when present it is appended to the job name.
            	Object date = getProperty(QualifiedMsgEnd);
            	if (date != null)
            		setName(new StringBuilder(String.valueOf(jobListName)).append(" [Completion Date :- ").append(date.toString()).append(" ]").toString());
            }
        }

        if (IsRealTimeMonitoring)
        {
            try
            {
                // poll the transfer state until the last step is reached or the job is canceled
                do
                {
                    // Checked before sleeping so an already finished transfer returns without
                    // another query.
                    if (CurrentStep == LastStep)
                        break;

                    Util.sleep(queryIntervalForRealTimeMonitor);
                    // refreshJob rebuilds seqObjs and the properties from a fresh query, so the
                    // status and step count below reflect the latest server data.
                    refreshJob();
                    
                    String status1 = getOverallStatus();
                    
                    seqObjs.RemoveSequenceNumberFromActiivityID();
                    
                    int previousStep = CurrentStep;
                    CurrentStep = this.getStepCount();
                    subTaskDescription = new StringBuilder(" ").append(Messages.getString("JobStatus.String1")).append("[").append(getCurrentStepName()).append("] ").append(Messages.getString("JobStatus.String4"))
                    	.append("[").append(status1).append("]").toString();
                    monitor.subTask(subTaskDescription);
                    // Only forward movement is reported; if a refresh returns fewer activities the
                    // bar is left as it is, because worked units cannot be taken back.
                    if (CurrentStep > previousStep)
                        monitor.worked(CurrentStep - previousStep);
                    // Same terminal handling as before the loop; the next iteration then breaks on
                    // the equal-step check.
                    if (status1.equals("Complete") || status1.equals("Failed") || status1.equals("Waiting"))
                    {
                        LastStep = CurrentStep;
                        if (status1.equals("Complete"))
                        {
                        	Object date = getProperty(QualifiedMsgEnd);
                        	if (date != null)
                        		setName(new StringBuilder(String.valueOf(jobListName)).append(" [Completion Date :- ").append(date.toString()).append(" ]").toString());
                        }
                    }
                    
                    // Cancellation, including the one issued after a successful abort, is noticed
                    // only here, after a full sleep and refresh.
                    if (monitor.isCanceled())
                        return Status.CANCEL_STATUS;
                }
                while (true);

            }
            catch (Exception e)
            {
            	// Any failure while polling ends the loop; it is logged and shown to the user, and
            	// the job still returns OK_STATUS.
            	logger.error(e.getClass().getName(), e);
                String ErrorMessage = e.getMessage();
                String ErrorString = Messages.getString("RealTimeProgressException");
                ErrorString = new StringBuilder(String.valueOf(ErrorString)).append(ErrorMessage).toString();

                DisplayMessageBox(Messages.getString("ProgressMonitor"), ErrorString);
            }
        }
        return Status.OK_STATUS;
    }

    /**
     * Shows an error dialog on the UI thread through asyncExec, because run executes on a job
     * worker thread where SWT widgets cannot be used; nothing is shown when there is no desktop
     * window.
     */
    void DisplayMessageBox(String title, String msg)
    {
        IWorkbenchWindow desktopWindow = AIFUtility.getActiveDesktop().getDesktopWindow();
        if (desktopWindow != null)
        {
            final String title1 = title;
            final String msg1 = msg;
            desktopWindow.getShell().getDisplay().asyncExec(new Runnable()
            {
                public void run()
                {
                    MessageDialog.openError(AIFUtility.getActiveDesktop().getShell(), title1, msg1);
                }
            });
        }
    }

    /**
     * Builds the action that opens a modal status dialog for this transfer: read-only user,
     * message id and dates, a table of activities whose selection fills the log text, and Resume,
     * Abort and Close buttons.
     */
    protected Action getJobCompletedAction()
    {
        Action action = new Action("Job Status")
        {
            public void run()
            {
                final Display display = shell.getDisplay();
                dialog = new Shell(shell, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
                dialog.setText(Messages.getString("StatusDialog.Title"));
                GridLayout gridLayout = new GridLayout();
                gridLayout.numColumns = 4;
                // Four columns: each label takes one and its read-only text spans the other three.
                dialog.setLayout(gridLayout);

                Label userLabel = new Label(dialog, SWT.NULL);
                userLabel.setText(Messages.getString("JobLink.User"));
                
                Text userText = new Text(dialog, SWT.SINGLE | SWT.BORDER);
                GridData gridDataUserTxt = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
                gridDataUserTxt.horizontalSpan = 3;
                userText.setLayoutData(gridDataUserTxt);
                // An unset or empty property leaves the field blank.
                if (!(LocalJob.getProperty(QualifiedMesssageUser) == null || LocalJob.getProperty(QualifiedMesssageUser).toString().length() == 0))
                	userText.setText(LocalJob.getProperty(QualifiedMesssageUser).toString());
                userText.setEditable(false);
                
                Label msgLabel = new Label(dialog, 17);
                msgLabel.setText(Messages.getString("JobLink.Object"));
                
                Text msgText = new Text(dialog, SWT.SINGLE | SWT.BORDER);
                GridData gridDataMsgTxt = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
                gridDataMsgTxt.horizontalSpan = 3;
                msgText.setLayoutData(gridDataMsgTxt);
                msgText.setText(LocalJob.getProperty(QualifiedMessage).toString());
                msgText.setEditable(false);
                // MsgId is captured from the displayed message id; the Resume and Abort handlers
                // send it to the service and refuse to act when it is null.
                MsgId = msgText.getText();
                
                Label startDateLable = new Label(dialog, SWT.NULL);
                startDateLable.setText(Messages.getString("JobLink.StartDate"));                
                Text startDateTxt = new Text(dialog, SWT.SINGLE | SWT.BORDER);
                GridData gridDataStartDate = new GridData(GridData.FILL_HORIZONTAL);
                gridDataStartDate.horizontalSpan = 3;
                startDateTxt.setLayoutData(gridDataStartDate);        
                if (!(LocalJob.getProperty(QualifiedMsgReceive) == null || LocalJob.getProperty(QualifiedMsgReceive).toString().length() == 0))
                	startDateTxt.setText(LocalJob.getProperty(QualifiedMsgReceive).toString());
                startDateTxt.setEditable(false);
                
                Label dateLable = new Label(dialog, SWT.NULL);
                dateLable.setText(Messages.getString("JobLink.EndDate"));                
                Text dateTxt = new Text(dialog, SWT.SINGLE | SWT.BORDER);
                GridData gridDataDate = new GridData(GridData.FILL_HORIZONTAL);
                gridDataDate.horizontalSpan = 3;
                dateTxt.setLayoutData(gridDataDate);        
                if (!(LocalJob.getProperty(QualifiedMsgEnd) == null || LocalJob.getProperty(QualifiedMsgEnd).toString().length() == 0))
                	dateTxt.setText(LocalJob.getProperty(QualifiedMsgEnd).toString());
                dateTxt.setEditable(false);
                                
                Composite composite2 = new Composite(dialog, SWT.NONE);
                tableViewer = new TableViewer(composite2, SWT.SINGLE | SWT.RESIZE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
                tableViewer.setUseHashlookup(true);

                final Table table = tableViewer.getTable();
                table.setHeaderVisible(true);
                GridData gridData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
                table.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
                gridData2.horizontalSpan = 4;
                
                composite2.setLayoutData(gridData2);
                table.setLinesVisible(true);
                table.setHeaderVisible(true);
                
                String[] colNameArray = {Messages.getString("Col.Step"), Messages.getString("Col.Status"),
                                                Messages.getString("Col.State"), Messages.getString("Col.StartDate"),
                                                Messages.getString("Col.Date")};
                for (int i = 0; i < colNameArray.length; i++)
                {
                    TableColumn column = new TableColumn(table, 5);
                    column.setText(colNameArray[i]);
                }

                tableViewer.setColumnProperties(colNameArray);
                // The content provider ignores the input object and reads the seqObjs field on
                // each refresh, so the rows follow the latest refreshJob.
                tableViewer.setContentProvider(new gsContentProvider());
                tableViewer.setLabelProvider(new gsLabelProvider());

                // With no activities the input is left unset and the table stays empty.
                if (seqObjs != null)
                    tableViewer.setInput(seqObjs);

                tableViewer.refresh();

                tableViewer.setColumnProperties(colNameArray);
                int colCount = colNameArray.length;
                // Columns are packed after the input is loaded so their widths fit the rows.
                for (int n = 0; n < colCount; n++)
                {
                    table.getColumn(n).pack();
                }
                table.setSize(table.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));

                // The log area is kept in the field so the selection listener below can write into
                // it.
                TcGSJobComponent.this.text = new Text(dialog, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
                GridData gridData3 = new GridData(GridData.FILL, GridData.FILL, true, true);
                gridData3.horizontalSpan = 3;
                text.setLayoutData(gridData3);
                text.setSize(400, 500);
                
                tableViewer.addSelectionChangedListener(new ISelectionChangedListener()
                {
                    public void selectionChanged(SelectionChangedEvent event)
                    {
                        ISelection selection = event.getSelection();
                        if (selection instanceof StructuredSelection)
                        {
                            Object objSelected = ((StructuredSelection) selection).getFirstElement();
                            if (objSelected instanceof ActivityObject)
                            {
                                String logId = ((ActivityObject) objSelected).getActivityLog();
                                String ActivityLog = "";
                                String Additional = ((ActivityObject) objSelected).getActivityAdditionalInfo();
                                // Without a log id the activity's additional info is shown; when
                                // there is nothing to show a single space is written.
                                if (logId == null || logId.length() == 0)
                                {
                                	if (Additional != null && Additional.length() > 0)
                                		text.setText(Additional);
                                	else
                                		text.setText(" ");
                                }
                                else
                                {
                                    try
                                    {
                                    	// With a log id the log lines are fetched from the web
                                    	// service on the UI thread and joined with a newline after
                                    	// each, so lines "a" and "b" give "a\nb\n".
                                    	Vector activityLog = TcGSWebServiceClient.getInstance().getLogid(logId);

                                        for (int i = 0; i < activityLog.size(); i++)
                                        	ActivityLog = new StringBuilder(String.valueOf(ActivityLog)).append((String)activityLog.elementAt(i)).append("\n").toString();
                                        
                                        if (ActivityLog == null || ActivityLog.length() == 0)
                                        	text.setText(" ");
                                        else
                                            text.setText(ActivityLog);
                                    }
                                    catch (Exception ex)
                                    {
                                    	// A failed fetch is logged and leaves a single space in
                                    	// the text area.
                                    	logger.error(ex.getClass().getName(), ex);
                                    	text.setText(" ");
                                    } 
                                }
                            }
                        }
                    }
                });

                Composite buttonGroup = new Composite(dialog, SWT.NONE);
                
                Composite buttonPanel = new Composite(buttonGroup, SWT.NONE);
                RowLayout buttonPanelLayout = new RowLayout();
                buttonPanel.setLayout(buttonPanelLayout);
                GridData gridData4 = new GridData(SWT.RIGHT, SWT.BOTTOM, true, true, 1, 1);
                gridData4.horizontalSpan = 4;
                buttonGroup.setLayoutData(gridData4);

                buttonResume = new Button(buttonPanel, SWT.PUSH);
                buttonResume.setText(Messages.getString("resume.button"));
                buttonResume.setToolTipText(Messages.getString("resume.ToolTip"));
                // Both buttons start disabled and are enabled below only when the activity data
                // allows it.
                buttonResume.setEnabled(false);

                
                buttonAbort = new Button(buttonPanel, SWT.PUSH);
                buttonAbort.setText(Messages.getString("abort.button"));
                buttonAbort.setToolTipText(Messages.getString("abort.ToolTip"));
                buttonAbort.setEnabled(false);
                // Without seqObjs these fall back to empty values, so neither button is enabled.
                ActivityObject[] ar = seqObjs != null ? seqObjs.getActiveObjs() : new ActivityObject[0];
                int totalActivity = seqObjs != null ? seqObjs.getActivityCount() : 0;
                // The last activity in the array decides whether abort is offered.
                String stepName = totalActivity > 0 ? ar[totalActivity - 1].getActivityId() : "";
                String stepStatus = totalActivity > 0 ? ar[totalActivity - 1].getActivityStatus() : "";
                if (!abortVisible)
                {
                	buttonAbort.setVisible(false);
                }
                else {
                	// The ids are matched with a leading space before the step name; abort is
                	// offered during scheduling, mapping and export, and during import only when
                	// that step is not "In Progress".
                	if (!abortButtonPressed && (stepName.startsWith( " Scheduling") || stepName.startsWith( " Data Mapping")
                			|| stepName.startsWith( " Data Export") || (stepName.startsWith( " Data Import") && !stepStatus.equals("In Progress"))))
                		buttonAbort.setEnabled(true);
                }
                
                if (resumeVisible)
                {
                	String stepState;
                	String stepActiveState;
                	for (int i=0; i<ar.length; i++)
                	{
                		stepState = ar[i].getActivityStatus();
                		stepActiveState = ar[i].getActivityState();
                		// Resume is enabled when any activity is Waiting with exactly this state
                		// text, double space included.
                		if ((stepState.equals("Waiting")) && (stepActiveState.equals("Error encountered.  Waiting for manual retry.")))
                		{
                			buttonResume.setEnabled(true);
                			break;
                		}
                	}
                }
                else {
                	buttonResume.setVisible(false);
                }
                buttonResume.addListener(SWT.Selection, new Listener()
                {
                    public void handleEvent(Event event)
                    {
                        // Shows an error and does nothing when no message id was captured.
                        if (MsgId == null)
                        {
                        	MessageDialog.openError(AIFUtility.getActiveDesktop().getShell(), Messages.getString("GS.GUI_Query"),
                            		Messages.getString("Status.Error"));
                            return;
                        }
                        try{
                            TcGSWebServiceClient service = TcGSWebServiceClient.getInstance();
                        	// The service reply is shown as it is and the dialog closes; on
                        	// failure the dialog stays open and shows the error text instead.
                        	ResumeStatusStr = service.resumeRequest(MsgId);
                        	MessageDialog.openInformation(dialog, Messages.getString("JobLink.Resume"), ResumeStatusStr);
                            dialog.dispose();
                        } catch (Exception e)
                        {
                        	logger.error(e.getClass().getName(), e);
                        	String msg = Messages.getString("JobLink.ResumeError");
                        	msg += " " + e.getMessage();
                        	MessageDialog.openInformation(dialog, Messages.getString("JobLink.Resume"), msg);                     
                        }
                    }                    
                });//listener end
                
                buttonAbort.addListener(SWT.Selection, new Listener()
                {
                    public void handleEvent(Event event)
                    {
                        if (MsgId == null)
                        {
                        	MessageDialog.openError(AIFUtility.getActiveDesktop().getShell(), Messages.getString("GS.GUI_Query"),
                            		Messages.getString("Status.Error"));
                            return;
                        }
                        try{
                            TcGSWebServiceClient service = TcGSWebServiceClient.getInstance();
                        	String displayMessage = "";
                        	boolean abortApplied = false;
                            AbortStatusStr = service.abortRequest(MsgId);
                            // Only a reply of "Success", ignoring case, counts as applied; any
                            // other reply is shown verbatim and the dialog stays open.
                            if (AbortStatusStr.equalsIgnoreCase("Success"))
                            {
                            	displayMessage =  Messages.getString("AbortRequestInitiationMsg");
                            	abortApplied = true;
                            }
                            else
                            	displayMessage =  AbortStatusStr;
                        	MessageDialog.openInformation(dialog, Messages.getString("JobLink.Abort"), displayMessage);

                            // a successful abort request also cancels the monitoring job
                            if (abortApplied)
                            {
	                            abortButtonPressed = true;
	                            // This is the job's own cancel, which the polling loop in run sees
	                            // at its next monitor check.
	                            cancel();
	                            dialog.dispose();
                            }
                            
                        } catch (Exception e)
                        {
                        	logger.error(e.getClass().getName(), e);
                        	String msg = Messages.getString("JobLink.AbortError");
                        	msg += " " + e.getMessage();
                        	MessageDialog.openInformation(dialog, Messages.getString("JobLink.Abort"), msg);                     
                        }
                    }                    
                });//listener end

                
                Button btnClose = new Button(buttonPanel, SWT.PUSH);
                btnClose.setText(Messages.getString("cancel.button"));
                btnClose.setToolTipText(Messages.getString("cancelButton.ToolTip"));
                btnClose.addListener(SWT.Selection, new Listener()
                {
                    public void handleEvent(Event event)
                    {
                        dialog.dispose();
                    }
                });
                
                buttonPanel.pack();
                buttonGroup.pack();
                dialog.pack();
                dialog.open();

                // This nested event loop keeps the action running until the dialog is disposed.
                while (!dialog.isDisposed())
                {
                    if (!display.readAndDispatch())
                    {
                        display.sleep();
                    }
                }
            }
        };
        return action;
    }

    /**
     * Maps each ActivityObject to the table columns in header order: id, status, state, start time
     * and completion date.
     */
    class gsLabelProvider implements ITableLabelProvider
    {

        public Image getColumnImage(Object element, int columnIndex)
        {
            return null;
        }

        public String getColumnText(Object element, int columnIndex)
        {
            // The cast holds because the content provider returns the ActivityObject array of
            // seqObjs.
            ActivityObject actObject = (ActivityObject) element;

            switch (columnIndex)
            {
            case 0:
                return actObject.getActivityId();
            case 1:
                return actObject.getActivityStatus();
            case 2:
                return actObject.getActivityState();
            case 3:
                return actObject.getActivityStartTime();
            case 4:
                return actObject.ActivityCompletionDate;
            case 5:
                 return actObject.ActivityLog;
			}
            return null;
        }

        public void addListener(ILabelProviderListener listener)
        {
        }

        public void dispose()
        {
        }

        public boolean isLabelProperty(Object element, String property)
        {
            // Returning false means a property change never forces a relabel through this
            // provider.
            return false;
        }

        public void removeListener(ILabelProviderListener listener)
        {
        }
    }

    /**
     * Supplies the table rows from the current seqObjs field rather than from the viewer input.
     */
    public class gsContentProvider implements IStructuredContentProvider
    {
        public Object[] getElements(Object InputElement)
        {
            return seqObjs.getActiveObjs();
        }

        public void dispose()
        {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
        }
    }

    /**
     * Falls back to the current CurrentStep when there are no activities, so the step count stays
     * unchanged.
     */
    public int getStepCount()
    {
        if (seqObjs != null)
            return seqObjs.getActivityCount();
        else 
            return CurrentStep;
    }

    /**
     * Owner of the first activity, or "Unknown" when there are no activities.
     */
    public String getTransactionOwner()
    {
        String ActivityUser = "Unknown";
        if (seqObjs != null)
        {
	        ActivityObject[] ar = seqObjs.activeObjs;
	        
	        if (ar.length > 0)
	            ActivityUser = ar[0].ActivityUser;
        }
        
        return ActivityUser;
    }
    
    /**
     * Copies a monitoring Message into the job properties and seqObjs and, if asked, schedules the
     * job; refreshJob calls it with false to update the running job in place.
     */
    public void setPropertiesAndScheduleJob(Message message, boolean shouldSchedule)
    {
    	String transferName = message.getId();
    	String msgText = message.getDisplayName();
    	setProperty(QualifiedMessageText, msgText);
    	
    	// The end date is cleared first and set again only when getCompletionDate finds a
    	// completed finishing step below.
    	setProperty(QualifiedMsgEnd, null);
        String receiveDate = message.getReceivedDate();
        // Empty strings are stored as null so the dialog leaves those fields blank.
        if (receiveDate == null || receiveDate.length() == 0)
              setProperty(QualifiedMsgReceive, null);
         else 
              setProperty(QualifiedMsgReceive, receiveDate);
         
        String MesUser   = message.getMessageUser();
        if (MesUser == null || MesUser.length() == 0)
            setProperty(QualifiedMesssageUser, null);
        else 
            setProperty(QualifiedMesssageUser, MesUser);

        Sequence[]  curSeq = message.getResult().getSequence();

        // Each sequence replaces seqObjs with a new object, so after the loop it holds the
        // activities of the last sequence only; with no sequences the previous seqObjs is kept.
        for(int i = 0 ;  i < curSeq.length ; i++)
        { 
	        Activity[] curActivity = curSeq[i].getActivity();

	        seqObjs = new SequenceObject();
	        ActivityObject [] activeObj = new ActivityObject[curActivity.length];

	        for(int j = 0 ; j < curActivity.length ; j++)
	        {
	              Object endTimeObject = null;
	              String ActivityID = curActivity[j].getId();
	              
	              // The owner of the "1. Scheduling" activity overrides the message user set
	              // above.
	              if(ActivityID.equals("1. Scheduling"))
	            	  setProperty(QualifiedMesssageUser , curActivity[j].getOwner());
	              
	              ActivityObject activeObject = new ActivityObject(ActivityID);

	              activeObject.setActivityStatus(curActivity[j].getStatus());
	              activeObject.setActivityState(curActivity[j].getState()); 
	              activeObject.setActivitySiteId(curActivity[j].getSiteId());
	              activeObject.setActivityUser(curActivity[j].getOwner());
	              activeObject.setActivityStartTime((curActivity[j].getStartTime()));
	              activeObject.setActivityCompletionDate(curActivity[j].getCompletionTime());
	              activeObject.setActivityLog(curActivity[j].getLogId());
	              activeObject.setActivityAdditionalInfo(curActivity[j].getAdditional());
	              activeObj[j] = activeObject;
	        }
	        seqObjs.setActiveObjs(activeObj);
        }
        
        // Runs after seqObjs is rebuilt so the date comes from the new activities.
        String compDate = getCompletionDate();
        
        if (compDate == null || compDate.length() == 0)
              setProperty(QualifiedMsgEnd, null);
        else
        	setProperty(QualifiedMsgEnd, compDate);
        
        setProperty(QualifiedMessage, transferName);
        if (shouldSchedule)
        {
	        // KEEP_PROPERTY keeps the finished job listed in the progress view so its action can
	        // still open the status dialog.
	        setProperty(IProgressConstants.KEEP_PROPERTY, true);
	        schedule();
        }
    }
    
    /**
     * Re-queries the service for this transfer and applies every returned message without
     * rescheduling; when several match, the last one determines seqObjs.
     */
    public void refreshJob()
    {
		Object messageId = getProperty(QualifiedMessage);
		// The message id is preferred as the query key; before one is set the display name is
		// used.
		String transferName = messageId != null ? messageId.toString() : null;
		String txtVal = getProperty(QualifiedMessageText).toString();
		String[] whereParam = null;
		String where = null;
		
		// single quotes are doubled so the value stays inside the quoted literal
		if (transferName != null)
		{
			whereParam = new String[1];
			whereParam[0] = transferName;
			where = "MessageID = '" + whereParam[0].replace("'", "''") + "'";
		}
		else {
			whereParam = new String[1];
			whereParam[0] = txtVal;
			where = "DISPLAYNAME = '" + whereParam[0].replace("'", "''") + "'";
		}
		
		if (where != null)
		{
			try {
		        Message[] result = TcGSWebServiceClient.getInstance().queryData(where);
				for (int i = 0; i < result.length; i++)
		        {
		        	setPropertiesAndScheduleJob(result[i], false);
		        }
			}
	        catch (Exception re)
	        {
	        	// Errors from the query or from applying a result are logged and not rethrown, so
	        	// run keeps polling with the data it already has.
	        	re.printStackTrace();
	        	logger.error(re.getClass().getName(), re);
	        }
		}
    }
}
