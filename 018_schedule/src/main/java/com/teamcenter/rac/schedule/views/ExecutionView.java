/*
 * Shows the schedule task behind the current workbench selection as a two-column form of captions
 * and values, lets the user edit its execution fields, and sends only the changed values to the
 * server. createContent reads the property list from preferences, builds one caption and control
 * per entry, and sets the matching show flag. selectionChanged resolves the selection to a
 * schedule task in selectedTask, and initTaskData copies that task's values into the controls and
 * decides whether editing is allowed. sendUpdate compares each control with the stored value and
 * collects the changes. It first tries the schedule-level runner in forkedUpdate and otherwise
 * falls back to the task execution runner. Property change events and session component events
 * reload the form only when they concern selectedTask.
 */
package com.teamcenter.rac.schedule.views;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commonclient.date.DateControl;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.commands.status.ListData;
import com.teamcenter.rac.schedule.commands.status.StatusComboViewer;
import com.teamcenter.rac.schedule.commands.status.StatusPreferneceUtil;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesTaskRunner;
import com.teamcenter.rac.schedule.soainterface.UpdateTaskExecutionRunner;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.ui.views.AbstractContentViewPart;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.stylesheet.beans.ObjectLinkPropertyBean;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.TaskExecUpdate;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * A view that allows editing and viewing of tasks in a schedule.
 */
@SuppressWarnings("deprecation")
public class ExecutionView extends AbstractContentViewPart implements PropertyChangeListener,
        InterfaceAIFComponentEventListener {


    /*
     * Which Display Items show up
     */
    private boolean showAS;
    /**
     * Like every show flag, this stays false unless createContent meets the matching name in
     * props, and it is set in the same branch that creates its control. clearView dereferences the
     * control on the flag alone, so the two must change together.
     */
    private boolean showAF;
    private boolean showPC;
    private boolean showStatus;
    private boolean showWC;
    private boolean showWR;
    private boolean showWF;
    private boolean showState;
    private boolean showSI;
    /**
     * Property names from preferences, or the default list if reading them fails. Their order
     * fixes the order of the form rows, and index i here matches index i in values.
     */
    private String[] props;

    /*
     * Each of the props, at the time they're run, has one of these labels to show itself in
     */

    private Label values[];

    /*
     * Controls that are used for editing
     */
    private Label statusLabel;
    /**
     * Created only when props holds the SI entry. It shows the image that getValidIcon looks up
     * from the raw fnd0status value.
     */
    private Label statusIndicatorLabel;
    private Text workCompleteText;
    private Text workRemainingText;
    /**
     * Read-only: createContent disables it, and setEnabled never touches it.
     */
    private Text fnd0StateText;
    /**
     * The selection holds the percentage times 1000, for example 37500 for 37.5 percent.
     */
    private Spinner percentCompleteSpinner;

    private Button clearButton;
    /**
     * Both buttons are enabled only by setEnabled(true), which happens when initTaskData finds a
     * task that may be updated.
     */
    private Button saveButton;

    private DateControl startDateBean;
    private DateControl finishDateBean;

    /**
     * Assigned from statusviewer in initTaskData, so sendUpdate reads the combo of the task that
     * was loaded last.
     */
    private Combo statusCombo;
    private Composite parent;
    private StatusComboViewer statusviewer;
    /**
     * Prefix put before every status text shown in the combo. sendUpdate trims the item text
     * before comparing it or looking it up.
     */
    private static String status_blank = StatusPreferneceUtil.status_blank;
    /**
     * Holds the last image returned by getValidIcon.
     */
    private Image siImg;
    /**
     * Keeps the combo selection listener from being added again each time initTaskData loads a
     * task, since the viewer itself is created only once.
     */
    private boolean statusListenerAdded;

    /*
     * The task selected in the schedule
     */
    private TCComponentScheduleTask selectedTask;

    // Object Link control. Used to show the workflow process.
    private ObjectLinkPropertyBean workFlowProcessBean;

    public ExecutionView() {
        super();
    }

    /*
     * Note: This is in implementation of the PropertyChangeListener from TCProperty. We can't always watch the selectedTask
     * since the property may be changed elsewhere (i.e. tree), which will cause leak if we register a task every time
     * we select it.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {

        // Identity check: events from other tasks or other sources are ignored.
        if (selectedTask != event.getSource()) {
            return;
        }
        String propName = event.getPropertyName();
        // Only a change to a property shown in the form triggers a reload. One reload refreshes
        // every row, so the loop stops at the first match.
        for (int i = 0; i < props.length; i++) {
            if (props[i].equals(propName)) {
                initTaskData(selectedTask, false);
                break;
            }
        }
    }

    /*
     * Add a Label with a colon appended to it.
     */
    private Label addLabel(final Composite parent, final String name) {
        Label longLabel = new Label(parent, SWT.NONE);
        longLabel.setText(name + ":"); //$NON-NLS-1$
        GridData gd = new GridData();
        gd.grabExcessVerticalSpace = false;
        gd.grabExcessHorizontalSpace = false;
        // Captions are right-aligned so they sit against the value column.
        gd.horizontalAlignment = SWT.END;
        gd.verticalAlignment = SWT.TOP;
        longLabel.setLayoutData(gd);
        setColor(longLabel);
        return longLabel;
    }

    /*
     * Builds a two-column grid with a label and a control for each configured property, followed by the buttons.
     */
    @Override
    public void createContent(final Composite parent) {

        DisplayNameCache chacheInstance = null;
        try {
            // If the session, the preference or the service lookup throws, the catch falls back to
            // an empty display name cache and the default property list, and the toggle listener
            // is then not registered.
            chacheInstance = RACInterface.getDisplayNameCache(Activator.getDefault().getSession());
            props = PreferenceHelper.getExecViewProps((TCSession) Activator.getDefault().getSession());

            ITogglePropertiesService propService = OSGIUtil.getService(Activator.getDefault(),
                    ITogglePropertiesService.class);
            if (propService != null) {
                // Registers this view, as a PropertyChangeListener, for toggle-property changes.
                propService.addSourceTogglePropertyChangeListener(this);
            }
        } catch (Exception e) {
            chacheInstance = new DisplayNameCache();
            props = PreferenceHelper.DEFAULT_EXEC_VIEW_PROPS;
        }

        // Parallel to props. values[i] is set only for read-only rows, and editable rows and the
        // SI row leave it null, which is how initTaskData and clearView skip them.
        values = new Label[props.length];

        this.parent = parent;
        setColor(this.parent);
        // Two equal columns, caption then control. Each branch below adds its control right after
        // its caption so that later rows stay in line.
        parent.setLayout(new GridLayout(2, true));
        // Spans both columns at the top and shows the message passed to setEnabled, such as why
        // the task can't be edited.
        statusLabel = new Label(parent, SWT.NONE);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.BEGINNING;
        gd.verticalAlignment = SWT.CENTER;
        gd.grabExcessHorizontalSpace = false;
        gd.horizontalSpan = 2;
        statusLabel.setLayoutData(gd);

        FontData fd = statusLabel.getFont().getFontData()[0];
        // Bold, two points larger than the default label font; for example a 9-point default gives
        // 11-point bold. The view creates this font itself, so it must free it, and the dispose
        // listener does that together with the label.
        final Font statusFont = new Font(parent.getDisplay(), fd.getName(), fd.getHeight() + 2, SWT.BOLD);
        statusLabel.setFont(statusFont);
        statusLabel.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(final DisposeEvent e) {
                statusFont.dispose();
            }
        });

        setColor(statusLabel);

        for (int i = 0, sz = props.length; i < sz; i++) {
            String name = props[i];

            // The SI entry gets a fixed caption instead of an attribute display name and an image
            // label instead of text.
            if (SI.equals(name)) {
                // If the prop is the SI
                addLabel(parent, Messages.ExecutionView_SI);
                statusIndicatorLabel = new Label(parent, SWT.NONE);
                GridData mgd = new GridData();
                mgd.grabExcessVerticalSpace = false;
                mgd.grabExcessHorizontalSpace = false;
                mgd.horizontalAlignment = GridData.BEGINNING;
                mgd.verticalAlignment = SWT.CENTER;
                statusIndicatorLabel.setLayoutData(mgd);
                setColor(statusIndicatorLabel);
                showSI = true;

            } else {
                // If the prop isn't the SI, add a label with the description.
                addLabel(parent, chacheInstance.getAttrDisplayName(ClassType.SCHEDULE_TASK, name));

                // Only names in TaskHelper.EXECUTION_PROPERTIES get editing controls. An execution
                // property that matches none of the branches below gets a caption only, with
                // neither a control nor a value label.
                if (TaskHelper.EXECUTION_PROPERTIES.contains(name)) {
                    // If the prop is a field, add a field

                    if (name.equals("actual_start_date")) { //$NON-NLS-1$
                        startDateBean = addDateButton(parent);
                        showAS = true;
                    } else if (name.equals("actual_finish_date")) { //$NON-NLS-1$
                        finishDateBean = addDateButton(parent);
                        showAF = true;
                    } else if (name.equals("complete_percent")) { //$NON-NLS-1$
                        percentCompleteSpinner = addPercentComplete(parent);
                        showPC = true;
                    } else if (name.equals("fnd0status")) { //$NON-NLS-1$
                        // Its content and label providers are installed later, in initTaskData,
                        // once a task's session is known.
                        statusviewer = new StatusComboViewer(parent);
                        showStatus = true;
                    } else if (name.equals("fnd0state")) { //$NON-NLS-1$
                        fnd0StateText = addText(parent);
                        fnd0StateText.setEditable(false);
                        fnd0StateText.setEnabled(false);
                        showState = true;
                    } else if (name.equals("work_complete")) { //$NON-NLS-1$
                        workCompleteText = addText(parent);
                        showWC = true;
                    } else if (name.equals("work_remaining")) { //$NON-NLS-1$
                        workRemainingText = addText(parent);
                        showWR = true;
                    } else if (name.equals("workflow_process")) { //$NON-NLS-1$
                        // Workflow Process is an ObjectLinkPropertyBean.

                        ImageHyperlink workFlowProcessHyperlink = new ImageHyperlink(parent, SWT.WRAP);
                        workFlowProcessHyperlink.setUnderlined(true);
                        workFlowProcessHyperlink.setBounds(40, 40, 100, 100);
                        workFlowProcessHyperlink.setText(BLANK);
                        workFlowProcessHyperlink.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
                        setColor(workFlowProcessHyperlink);

                        // The bean takes the hyperlink and an extra label. initTaskData and
                        // clearView set its referenced component through setRefComp.
                        workFlowProcessBean = new ObjectLinkPropertyBean(parent, workFlowProcessHyperlink, new Label(parent,
                                SWT.NONE), BLANK);

                        // Fine-tune the layout
                        GridData wfd = new GridData();
                        wfd.horizontalAlignment = GridData.FILL;
                        wfd.grabExcessHorizontalSpace = false;
                        workFlowProcessHyperlink.setLayoutData(wfd);
                        new Label(parent, SWT.NONE).setText(BLANK);
                        showWF = true;
                    }
                } else {
                // Just show the value, leave it uneditable. The value is taken from selectedTask in initTaskData
                values[i] = addValueLabel(parent);
                }
            }
        }

        // Add the buttons on the bottom
        Composite actionComp = new Composite(parent, SWT.NONE);
        setColor(actionComp);
        GridData acgd = new GridData();
        acgd.horizontalAlignment = SWT.END;
        acgd.verticalAlignment = SWT.END;
        acgd.grabExcessHorizontalSpace = false;
        acgd.horizontalSpan = 2;
        actionComp.setLayoutData(acgd);
        actionComp.setLayout(new GridLayout(3, true));

        saveButton = new Button(actionComp, SWT.PUSH);
        GridData gd2 = new GridData();
        gd2.horizontalAlignment = SWT.END;
        gd2.verticalAlignment = SWT.END;
        gd2.horizontalSpan = 2;
        gd2.widthHint = 80;
        gd2.grabExcessVerticalSpace = true;
        saveButton.setLayoutData(gd2);
        saveButton.setText(Messages.ExecutionView_save_bt);
        saveButton.setToolTipText(Messages.ExecutionView_save_bt_tt);
        saveButton.addSelectionListener(new SelectionAdapter() {

            /*
             * (non-Javadoc)
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt .events.SelectionEvent)
             */
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Dialogs raised by sendUpdate use the shell of the parent passed to
                // createContent.
                sendUpdate(parent);
            }
        });

        clearButton = new Button(actionComp, SWT.PUSH);
        GridData cgd = new GridData();
        cgd.horizontalAlignment = SWT.END;
        cgd.verticalAlignment = SWT.END;
        cgd.horizontalSpan = 1;
        cgd.widthHint = 80;
        cgd.grabExcessVerticalSpace = true;
        clearButton.setLayoutData(cgd);
        clearButton.setText(Messages.ExecutionView_clear_bt);
        clearButton.setToolTipText(Messages.ExecutionView_clear_bt_tt);
        clearButton.addSelectionListener(new SelectionAdapter() {

            /*
             * (non-Javadoc)
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt .events.SelectionEvent)
             */
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Refills the controls from selectedTask's property values and throws away unsaved
                // edits. The button is disabled while no task is selected.
                initTaskData(selectedTask, false);
            }
        });

        // Fills the view from the page's current selection before listening, so the form isn't
        // blank until the first selection change.
        selectionChanged(null, getViewSite().getPage().getSelection());
        getViewSite().getPage().addSelectionListener(this);
        // Passes a one-element list holding the first selected element to
        // updateHeaderForSelections.
        if (getViewSite().getPage().getSelection() != null) {
            List temp = new ArrayList();
            temp.add(((IStructuredSelection) getViewSite().getPage().getSelection()).getFirstElement());
            updateHeaderForSelections(temp);
        }

    }

    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.ui.views.AbstractAIFUIApplicationView#selectionChanged (org.eclipse.ui.IWorkbenchPart,
     * org.eclipse.jface.viewers.ISelection)
     */
    @Override
    public void selectionChanged(final IWorkbenchPart part, final ISelection selection) {
        super.selectionChanged(part, selection);

        TCComponent comp = null;
        Object target = null;
        boolean multipleSelection = false;

        // A null or empty selection clears the form with the no-task message.
        if (selection == null || (selection != null && selection.isEmpty())) {
            selectedTask = null;
            clearView(multipleSelection);
            return;
        } else if (((IStructuredSelection) selection).size() > 1) {
            multipleSelection = true;
        } else {
            target = ((IStructuredSelection) selection).getFirstElement();
        }

        /* Tree lines contain the actual schedule task component */
        if (target != null) {
            // Tree lines and component contexts both wrap the component, so either one is
            // unwrapped here.
            if (target instanceof ScheduleTreeLine) {
                comp = (TCComponent) ((ScheduleTreeLine) ((IStructuredSelection) selection).getFirstElement()).getComponent();
            } else if (target instanceof AIFComponentContext) {
                comp = (TCComponent) ((AIFComponentContext) ((IStructuredSelection) selection).getFirstElement()).getComponent();
            }
        }

        /*
         * Tasks store the component in an assigned Schedule Task
         */
        if (comp != null) {

            if (comp instanceof TCComponentTask) {
                try {
                    // A workflow task is mapped to its schedule task only when exactly one
                    // project_task_attachments entry exists and it is a schedule task. Otherwise
                    // comp stays a plain task and the form is cleared below.
                    AIFComponentContext[] context = comp.getRelated("project_task_attachments"); //$NON-NLS-1$
                    if (context != null && context.length == 1) {
                        AIFComponentContext assignedTask = context[0];
                        if (assignedTask.getComponent() instanceof TCComponentScheduleTask) {
                            comp = (TCComponentScheduleTask) assignedTask.getComponent();
                        }
                    }
                } catch (TCException e) {
                    MessageBox.post(e);
                }
            } else if (comp instanceof TCComponentSchedule) {
                try {
                    // Selecting a schedule shows the task in its fnd0SummaryTask reference.
                    comp = comp.getReferenceProperty("fnd0SummaryTask"); //$NON-NLS-1$
                } catch (TCException e) {
                    MessageBox.post(e);
                }
            } else if (comp instanceof TCComponentResourceAssignment) {
                try {
                    // Selecting a resource assignment shows the task in its primary_object
                    // reference.
                    comp = comp.getReferenceProperty("primary_object"); //$NON-NLS-1$
                } catch (TCException e) {
                    MessageBox.post(e);
                }
            }

            if (comp instanceof TCComponentScheduleTask) {
                selectedTask = (TCComponentScheduleTask) comp;
                // Removing before adding keeps repeated selections from registering this view
                // twice with the session; one session listener then covers every task.
                selectedTask.getSession().removeAIFComponentEventListener(this);
                selectedTask.getSession().addAIFComponentEventListener(this);
                initTaskData(selectedTask, false);
            } else {
                selectedTask = null;
                clearView(multipleSelection);
            }
        } else {
            selectedTask = null;
            clearView(multipleSelection);
        }

    }

    /*
     * Set the editable fields enabled/disabled
     */

    private void setEnabled(final boolean b, final String statusMessage) {
        // Each control is touched only if its row exists, the control was created and it isn't
        // disposed yet.
        if (showAS && startDateBean != null && !startDateBean.isDisposed()) {
            startDateBean.getDateViewModel().setEnabled(b);
        }
        if (showAF && finishDateBean != null && !finishDateBean.isDisposed()) {
            finishDateBean.getDateViewModel().setEnabled(b);
        }
        if (showPC && percentCompleteSpinner != null && !percentCompleteSpinner.isDisposed()) {
            percentCompleteSpinner.setEnabled(b);
        }
        if (showStatus && statusviewer != null && !statusviewer.getControl().isDisposed()) {
            statusviewer.getCombo().setEnabled(b);
        }
        if (showWC && workCompleteText != null && !workCompleteText.isDisposed()) {
            workCompleteText.setEditable(b);
            workCompleteText.setEnabled(b);
        }
        if (showWR && workRemainingText != null && !workRemainingText.isDisposed()) {
            workRemainingText.setEditable(b);
            workRemainingText.setEnabled(b);
        }

        statusLabel.setText(statusMessage);
        // pack resizes the label to fit the new message.
        statusLabel.pack();

        saveButton.setEnabled(b);
        clearButton.setEnabled(b);
    }

    /**
     * Empties every row and then disables editing. multiSelect only picks the status message and
     * whether the header is reset.
     */
    private void clearView(final boolean multiSelect) {
        for (int i = 0, len = props.length; i < len; i++) {
            if (values[i] != null && !values[i].isDisposed()) {
                values[i].setText(BLANK);
            }
        }
        if (showAS) {
            startDateBean.getDateViewModel().setDate((Date) null);
        }
        if (showAF) {
            finishDateBean.getDateViewModel().setDate((Date) null);
        }
        if (showPC) {
            percentCompleteSpinner.setSelection(0);
        }
        if (showStatus) {
            // The status combo is reduced to a single blank item, so no status stays selected.
            statusviewer.getCombo().setItems(new String[] { BLANK });
            statusviewer.getCombo().select(0);
        }
        if (showSI) {
            statusIndicatorLabel.setImage(null);
        }
        if (showWC) {
            workCompleteText.setText(BLANK);
        }
        if (showWR) {
            workRemainingText.setText(BLANK);
        }
        if (showState) {
            fnd0StateText.setText(BLANK);
        }

        if (showWF) {
            workFlowProcessBean.setRefComp(null);
            workFlowProcessBean.getHyperLink().setText(BLANK);
        }
        if (multiSelect) {
            setEnabled(false, Messages.ExecutionView_SINGLE_SEL);
            List temp = new ArrayList();
            // An empty list resets the header, since no single object describes a multiple
            // selection.
            updateHeaderForSelections(temp);
        } else {
            setEnabled(false, Messages.ExecutionView_NO_TASK_SEL);
        }

    }

    /*
     * Update the display to show the task.
     */
    private void initTaskData(final TCComponentScheduleTask task, final boolean justsi) {
        try {
            if (!justsi) {
                for (int i = 0, len = props.length; i < len; i++) {
                    if (values[i] != null) {
                        TCProperty p = task.getTCProperty(props[i]);
                        if (p != null) {
                            // Durations are shown in hours
                            if (isDurationField(p.getPropertyName())) {
                                values[i].setText(HoursFormatter.format(p.getIntValue()));
                            } else if (isLOVField(p.getPropertyName()) && p.getLOV() != null) {
                                // The stored integer is looked up in the list of values, and the
                                // description at the same position is shown. For example, value 3
                                // found at position 2 shows description 2. If no entry matches,
                                // the property's own displayable value is shown.
                                ListOfValuesInfo lovInfo = p.getLOV().getListOfValues();
                                int[] lovValues = lovInfo.getIntegerListOfValues();
                                int idx = -1;
                                for (int j = 0, len2 = lovValues.length; j < len2; j++) {
                                    if (lovValues[j] == p.getIntValue()) {
                                        idx = j;
                                        break;
                                    }
                                }
                                if (idx != -1) {
                                    values[i].setText(lovInfo.getDispDescription()[idx]);
                                } else {
                                    values[i].setText(p.getDisplayableValue());
                                }
                            } else {
                                // Not a duration, or a LOV
                                values[i].setText(p.getDisplayableValue());
                            }
                        } else {
                            // A name in props that the task doesn't have shows the
                            // invalid-property message instead of failing.
                            values[i].setText(Messages.ExecutionView_invalid_prop);
                        }
                    }
                }
            }
            // Add Date start time
            if (showAS && startDateBean != null && !startDateBean.isDisposed()) {
                // The date control is enabled before its value is set. setEnabled at the end of
                // this method sets its final state.
                startDateBean.getDateViewModel().setEnabled(true);
                TCProperty p = task.getTCProperty("actual_start_date"); //$NON-NLS-1$
                if (p != null) {
                    // Whether the time part is shown follows the property descriptor.
                    startDateBean.getDateViewModel().setShowTime(p.getPropertyDescriptor().isTimeVisible());
                    startDateBean.getDateViewModel().setDate(p.getDateValue());
                }
            }
            // Add Date finish time
            if (showAF && finishDateBean != null && !finishDateBean.isDisposed()) {
                TCProperty finishProp = task.getTCProperty("actual_finish_date"); //$NON-NLS-1$
                if (finishProp != null) {
                    finishDateBean.getDateViewModel().setShowTime(finishProp.getPropertyDescriptor().isTimeVisible());
                    finishDateBean.getDateViewModel().setDate(finishProp.getDateValue());
                }
            }
            if (showPC && percentCompleteSpinner != null && !percentCompleteSpinner.isDisposed()) {
                // Scales to the spinner's thousandths and truncates, so 12.3456 percent becomes
                // 12345, shown as 12.345. percentChanged uses the same scaling, so an untouched
                // spinner doesn't count as a change.
                percentCompleteSpinner.setSelection((int) (task.getDoubleProperty("complete_percent") * 1000)); //$NON-NLS-1$
            }
            if (showStatus && statusviewer != null && !statusviewer.getControl().isDisposed()) {
                // The providers are installed again each time a task is loaded; the selection
                // listener is installed only once.
                statusviewer.setContentProvider(new ArrayContentProvider());
                // The list entries come from the status preferences for this task's session.
                statusviewer.setInput(StatusPreferneceUtil.getStateStatusListData(task.getSession()));
                statusviewer.setLabelProvider(new LabelProvider() {
                    @Override
                    public String getText(final Object element) {
                        String text = ""; //$NON-NLS-1$
                        if (element != null) {
                            ListData lData = (ListData) element;
                            boolean selectable = lData.isSelectable();
                            String statusDisplayValue = lData.getStateStatusStr();
                            // Selectable entries show the prefix plus their status text. Other
                            // entries fall back to LabelProvider's default text.
                            text = ExecutionView.status_blank + statusDisplayValue;
                            if (selectable) {
                                return text;
                            }
                        }
                        return super.getText(element);
                    }
                });
                if (!statusListenerAdded) {
                statusListenerAdded = true;
                statusviewer.addSelectionChangedListener(new ISelectionChangedListener() {

                    @Override
                    public void selectionChanged(final SelectionChangedEvent event) {
                        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
                        if (selection != null && !selection.isEmpty() && selection.getFirstElement() instanceof ListData) {
                            ListData lData = (ListData) selection.getFirstElement();
                            // Writes the picked entry's text, with the prefix, back into the combo
                            // text.
                            Combo statusCombo = ((ComboViewer) event.getSource()).getCombo();
                            String statusStr = lData.getStateStatusStr();
                            statusCombo.setText(status_blank + statusStr);
                        }
                    }
                });
                }

                // The stored status is converted through the display map before being shown with
                // the prefix. sendUpdate uses the same map to compare against the combo.
                String statusValue = task.getStringProperty("fnd0status"); //$NON-NLS-1$
                Map displayToCodeMap = StatusPreferneceUtil.getDisplayStatusActualStatusMap(task.getSession());
                if (displayToCodeMap == null) {
                    displayToCodeMap = StatusPreferneceUtil.getDisplayStatusActualStatusMap(task.getSession());
                }
                statusValue = (String) displayToCodeMap.get(statusValue);
                statusCombo = statusviewer.getCombo();
                statusCombo.setText(status_blank + statusValue);
            }
            if (showSI && statusIndicatorLabel != null && !statusIndicatorLabel.isDisposed()) {
                // See what the current status is set to. If it matches, then set the image.
                String sv = task.getStringProperty("fnd0status"); //$NON-NLS-1$
                // The image is looked up by the raw stored status, not by its display text.
                statusIndicatorLabel.setImage(getValidIcon(task.getSession(), sv));
            }
            if (showState) {
                String stateValue = task.getStringProperty("fnd0state"); //$NON-NLS-1$
                // The stored state is converted to its display text through the state preference
                // map.
                Map displayToCodeMap = StatusPreferneceUtil.getDisStateByDbStateMap(task.getSession());
                if (displayToCodeMap == null) {
                    displayToCodeMap = StatusPreferneceUtil.getDisStateByDbStateMap(task.getSession());
                }
                stateValue = (String) displayToCodeMap.get(stateValue);
                fnd0StateText.setText(stateValue);
            }
            if (showWC && workCompleteText != null && !workCompleteText.isDisposed()) {
                // Work values are integers that HoursFormatter shows as hour text; intChanged
                // parses them back with getMinutes.
                workCompleteText.setText(HoursFormatter.format(task.getIntProperty("work_complete"))); //$NON-NLS-1$
            }
            if (showWR && workRemainingText != null && !workRemainingText.isDisposed()) {
                workRemainingText.setText(HoursFormatter.format(task.getIntProperty("work_remaining"))); //$NON-NLS-1$
            }

            if (showWF && workFlowProcessBean != null && !workFlowProcessBean.getControl().isDisposed()) {
                // With no workflow process, the link is emptied so text from the previous task
                // doesn't remain.
                if (task.getTCProperty("workflow_process").getReferenceValue() != null) { //$NON-NLS-1$
                    workFlowProcessBean.setRefComp(task.getTCProperty("workflow_process").getReferenceValue()); //$NON-NLS-1$
                } else {
                    workFlowProcessBean.setRefComp(null);
                    workFlowProcessBean.getHyperLink().setText(BLANK);
                }
            }
            // Set the saveButton and clearButton enable based on conditions.
            if (TaskHelper.isSummaryStructure(task)) {
                setEnabled(false, Messages.ExecutionView_SUMMARY_NO_UPDATE);
            } else if (TaskHelper.isOrphaned(task)) {
                setEnabled(false, Messages.ExecutionView_ORPHANED_NO_UPDATE);
            } else if (ScheduleDeferredContext.inDeferredSession() && ScheduleDeferredContext.isCreatedInDeferredSession(task)) {
                setEnabled(false, Messages.ExecutionView_NEW_TASK_NO_UPDATE); // 'New task - No update
            } else {
                setEnabled(true, BLANK);
            }
            // Re-lays out the rows, since new texts and images can change their sizes.
            parent.layout(true);

            if (getViewSite().getPage().getSelection() != null) {
                List temp = new ArrayList();
                temp.add(((IStructuredSelection) getViewSite().getPage().getSelection()).getFirstElement());
                updateHeaderForSelections(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the form is cleared with the no-task message and editing is disabled,
            // rather than leaving values half filled.
            clearView(false);
        }

    }

    private Image getValidIcon(final TCSession session, final String sv) {
        // The map is keyed by raw status value. A status with no image returns null, which clears
        // the label's image.
        Map imgHashMap = StatusPreferneceUtil.getStatusImageHashMap_SWT(session);
        siImg = (Image) imgHashMap.get(sv);
        return siImg;
    }

    private void setColor(final Control label) {
        // Every widget in the view gets the system white background.
        label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
    }

    private DateControl addDateButton(final Composite parent) {
        DateViewModel dvm = new DateViewModel();
        // The date control offers the current time and starts empty until a task is loaded.
        dvm.setShowCurrentTime(true);

        DateControl dateBean = new DateControl(parent, dvm);
        dvm.setDate((Date) null);

        GridData gd = new GridData();
        gd.widthHint = 150;
        gd.grabExcessHorizontalSpace = false;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalAlignment = GridData.BEGINNING;
        gd.verticalAlignment = SWT.TOP;
        setColor(dateBean);
        dateBean.setLayoutData(gd);
        return dateBean;
    }

    private Text addText(final Composite parent) {
        Text text = new Text(parent, SWT.BORDER);
        GridData gd = new GridData();
        gd.widthHint = 120;
        gd.grabExcessHorizontalSpace = false;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalAlignment = GridData.BEGINNING;
        gd.verticalAlignment = SWT.TOP;
        text.setLayoutData(gd);
        return text;
    }

    private Spinner addPercentComplete(final Composite parent) {
        Spinner spinner = new Spinner(parent, SWT.BORDER);

        // The selection holds the percentage times 1000, shown with three decimal digits.

        GridData gd = new GridData();
        // The value range is set below, after the layout data.
        gd.widthHint = 103;
        gd.grabExcessHorizontalSpace = false;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalAlignment = GridData.BEGINNING;
        gd.verticalAlignment = SWT.TOP;
        spinner.setLayoutData(gd);

        // Three decimal digits over 0 to 100000 show 0.000 to 100.000, and each step of 1000 moves
        // the value by one percent.
        spinner.setDigits(3);
        spinner.setMinimum(0);
        spinner.setMaximum(100 * 1000);
        spinner.setIncrement(1 * 1000);
        return spinner;
    }

    private Label addValueLabel(final Composite parent) {
        Label valueLabel = new Label(parent, SWT.WRAP);
        GridData gd = new GridData();
        gd.widthHint = 120;
        gd.grabExcessHorizontalSpace = false;
        gd.grabExcessVerticalSpace = false;
        gd.horizontalAlignment = GridData.BEGINNING;
        gd.verticalAlignment = SWT.TOP;
        valueLabel.setLayoutData(gd);
        setColor(valueLabel);
        return valueLabel;
    }

    /*
     * Check to see if this field has changed in the task. Parse its value
     */
    private boolean intChanged(final String propName, final Text text, final boolean zeroIfEmpty) throws TCException,
            ParseException {
        // Compares the stored integer with the value HoursFormatter.getMinutes parses from the
        // text. sendUpdate calls this with zeroIfEmpty false for work_complete and true for
        // work_remaining.
        int oldVal = selectedTask.getIntProperty(propName);
        int newVal = 0;

        // With zeroIfEmpty set, blank text is not parsed and compares as zero, so any stored value
        // other than zero counts as a change. Without it, the text is always parsed, and a bad value
        // throws ParseException to the caller.
        if (!zeroIfEmpty || text.getText().trim().length() != 0) {
            newVal = HoursFormatter.getMinutes(text.getText());
        }
        if (oldVal != newVal) {
            return true;
        }
        return false;
    }

    /*
     * Check to see if the percent complete has changed
     */
    private boolean percentChanged() throws TCException, ParseException {
        // The stored percentage is scaled to the spinner's thousandths and truncated the same way
        // initTaskData fills the spinner, so an untouched spinner does not count as changed.
        double oldVal = (int) (selectedTask.getDoubleProperty("complete_percent") * Math.pow(10, 3)); //$NON-NLS-1$
        // Both sides are whole numbers, so any difference of one thousandth of a percent counts as
        // a change.
        if (Math.abs(percentCompleteSpinner.getSelection() - oldVal) > 0.00001) {
            return true;
        }
        return false;
    }

    /*
     * Used to determine if a field needs to be updated
     */
    private boolean datesChanged(final Date oldDate, final Date newDate) {
        // A date cleared or newly set counts as a change, and two dates compare by their
        // millisecond value.
        if (oldDate == null && newDate == null) {
            return false;
        } else if (oldDate == null || newDate == null) {
            return true;
        } else {
            if (oldDate.getTime() != newDate.getTime()) {
                return true;
            }
        }
        return false;
    }

    /*
     * Send the changed values of the editable fields to the server.
     */
    private void sendUpdate(final Composite parent) {

        try {
            // These sentinels mean unchanged for the task execution runner: null dates with the
            // update flags false, -1 numbers and the string "-1" for status. Each changed field
            // below overwrites its sentinel.
            final TaskExecUpdate update = new TaskExecUpdate();
            update.newAF = null;
            update.newAS = null;
            update.newPC = -1;
            update.newStatus = "-1"; //$NON-NLS-1$
            update.newWC = -1;
            update.newWR = -1;
            update.updateAF = false;
            update.updateAS = false;
            update.task = selectedTask;
            // One container for the single selected task, holding one attribute update per changed
            // field.
            final ObjectUpdateContainer[] updateContainers = new ObjectUpdateContainer[1];
            final ObjectUpdateContainer simpleUpdateContainers = new ObjectUpdateContainer();
            // Dates are sent as year-month-day, a literal T, the time and a numeric zone offset
            // such as +0100.
            String dateFormatter = "yyyy-MM-dd'T'HH:mm:ssZ";

            simpleUpdateContainers.object = selectedTask;

            List<AttributeUpdateContainer> updateContainersList = new ArrayList<AttributeUpdateContainer>();
            // Supplies the confirmation texts for workflow tasks below.
            Registry nodeRegistry = Registry.getRegistry("com.teamcenter.rac.schedule.common.tree.tree"); //$NON-NLS-1$
            // A changed start date goes both into the execution update and, formatted, into an
            // attribute container. A cleared date sends an empty string, with updateAS true and
            // newAS left null.
            if (showAS
                    && datesChanged(selectedTask.getDateProperty("actual_start_date"), //$NON-NLS-1$
                            startDateBean.getDateViewModel().getDate())) {
                update.updateAS = true;
                Date startDate = startDateBean.getDateViewModel().getDate();
                if (startDate != null) {
                    update.newAS = Calendar.getInstance();
                    update.newAS.setTimeInMillis(startDate.getTime());
                    AttributeUpdateContainer updateContainer = new AttributeUpdateContainer();
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(startDate.getTime());
                    String newAsStr = new SimpleDateFormat(dateFormatter).format(cal.getTime());
                    updateContainer.attrName = "actual_start_date"; //$NON-NLS-1$
                    updateContainer.attrValue = newAsStr;
                    updateContainer.attrType = ScheduleHelper.getAttrtype(newAsStr);
                    updateContainersList.add(updateContainer);
                } else {
                    String newAsStr = ""; //$NON-NLS-1$
                    AttributeUpdateContainer updateContainer = new AttributeUpdateContainer();
                    updateContainer.attrName = "actual_start_date"; //$NON-NLS-1$
                    updateContainer.attrValue = newAsStr;
                    updateContainer.attrType = ScheduleHelper.getAttrtype(newAsStr);
                    updateContainersList.add(updateContainer);

                }

            }
            // Same handling as the start date: a set date is formatted, and a cleared one sends an
            // empty string with newAF left null.
            if (showAF
                    && datesChanged(selectedTask.getDateProperty("actual_finish_date"), finishDateBean //$NON-NLS-1$
                            .getDateViewModel().getDate())) {
                update.updateAF = true;

                Date finishDate = finishDateBean.getDateViewModel().getDate();
                if (finishDate != null) {
                    update.newAF = Calendar.getInstance();
                    update.newAF.setTimeInMillis(finishDate.getTime());


                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(finishDate.getTime());
                    String newAfStr = new SimpleDateFormat(dateFormatter).format(cal.getTime());
                    AttributeUpdateContainer updateContainer = new AttributeUpdateContainer();
                    updateContainer.attrName = "actual_finish_date"; //$NON-NLS-1$
                    updateContainer.attrValue = newAfStr;
                    updateContainer.attrType = ScheduleHelper.getAttrtype(newAfStr);
                    updateContainersList.add(updateContainer);
                } else {
                    String newAfStr = ""; //$NON-NLS-1$
                    AttributeUpdateContainer updateContainer = new AttributeUpdateContainer();
                    updateContainer.attrName = "actual_finish_date"; //$NON-NLS-1$
                    updateContainer.attrValue = newAfStr;
                    updateContainer.attrType = ScheduleHelper.getAttrtype(newAfStr);
                    updateContainersList.add(updateContainer);
                }
            }
            if (showPC && percentChanged()) {
                // Spinner thousandths back to a percentage, for example 45500 becomes 45.5.
                double newPC = percentCompleteSpinner.getSelection() / 1000.0;
                if (newPC > 100) {
                    MessageDialog.openError(parent.getShell(), Messages.ExecutionView_pc_error_title,
                            Messages.ExecutionView_pc_error_msg);
                    // Returning here sends nothing, including changes already collected for other
                    // fields.
                    return;
                }
                update.newPC = newPC;

                AttributeUpdateContainer updateContainer = new AttributeUpdateContainer();
                updateContainer.attrName = "complete_percent"; //$NON-NLS-1$
                updateContainer.attrValue = newPC + ""; //$NON-NLS-1$
                updateContainer.attrType = ScheduleHelper.getAttrtype(newPC);
                updateContainersList.add(updateContainer);

            }

            // The stored status is turned into display text and compared with the trimmed combo
            // item, and an equal value means no status update. A different item is mapped back to
            // its stored code through getDbStatusByDisStatusMap.
            if (showStatus) {
                String sv = selectedTask.getStringProperty("fnd0status"); //$NON-NLS-1$
                Map displayToCodeMap = StatusPreferneceUtil.getDisplayStatusActualStatusMap(selectedTask
                        .getSession());
                sv = (String) displayToCodeMap.get(sv);
                int index = statusCombo.getSelectionIndex();
                // An index of -1 means no list item is selected, and the status is then left out
                // of the update.
                if (index != -1) {
                    String newStatus = statusCombo.getItem(index);
                    if (newStatus == null || newStatus.trim().equals(sv)) {
                        newStatus = null;
                    } else {
                        Map codeToDisplayMap = StatusPreferneceUtil.getDbStatusByDisStatusMap(selectedTask
                                .getSession());
                        newStatus = (String) codeToDisplayMap.get(newStatus.trim());
                        // For a workflow task that is already triggered, the user must confirm the
                        // status change. Declining returns at once, so no field at all is sent.
                        if (TaskHelper.isWorflowTask(selectedTask) && TaskHelper.isTaskTriggered(selectedTask)) {
                            String problemMessage = nodeRegistry.getString("inlineEditWFStatus.MSG");//$NON-NLS-1$
                            DisplayNameCache dnCache = RACInterface.getDisplayNameCache(selectedTask.getSession());
                            problemMessage = MessageFormat
                                    .format(problemMessage, dnCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "fnd0status")); //$NON-NLS-1$
                            if (MessageDialog.openQuestion(parent.getShell(), nodeRegistry.getString("Info"), //$NON-NLS-1$
                                    problemMessage)) {
                                update.newStatus = newStatus;
                                AttributeUpdateContainer updateContainer = new AttributeUpdateContainer();
                                updateContainer.attrName = "fnd0status"; //$NON-NLS-1$
                                updateContainer.attrValue = newStatus;
                                updateContainer.attrType = ScheduleHelper.getAttrtype(newStatus);
                                updateContainersList.add(updateContainer);
                            } else {
                                return;
                            }
                        } else {
                            update.newStatus = newStatus;
                            AttributeUpdateContainer updateContainer = new AttributeUpdateContainer();
                            updateContainer.attrName = "fnd0status"; //$NON-NLS-1$
                            updateContainer.attrValue = newStatus;
                            updateContainer.attrType = ScheduleHelper.getAttrtype(newStatus);
                            updateContainersList.add(updateContainer);
                        }

                    }
                }
            }
            // With zeroIfEmpty false, the text is parsed even when blank, and a ParseException
            // goes to the invalid-input dialog below.
            if (showWC && intChanged("work_complete", workCompleteText, false)) { //$NON-NLS-1$
                // The same confirmation as for status applies here, and declining cancels the
                // whole save.
                if (TaskHelper.isWorflowTask(selectedTask) && TaskHelper.isTaskTriggered(selectedTask)) {
                    String problemMessage = nodeRegistry.getString("inlineEditWFWork.MSG"); //$NON-NLS-1$
                    DisplayNameCache dnCache = RACInterface.getDisplayNameCache(selectedTask.getSession());
                    problemMessage = MessageFormat.format(problemMessage,dnCache.getAttrDisplayName(ClassType.SCHEDULE_TASK,
                                    "work_complete") , dnCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, //$NON-NLS-1$
                                    "fnd0status")); //$NON-NLS-1$
                    if (MessageDialog.openQuestion(parent.getShell(), nodeRegistry.getString("Info"), //$NON-NLS-1$
                            problemMessage)) {
                        // The text is parsed again for each use. Each parse reads the same text,
                        // so the values match.
                        update.newWC = HoursFormatter.getMinutes(workCompleteText.getText());
                        AttributeUpdateContainer updateContainer = new AttributeUpdateContainer();
                        updateContainer.attrName = "work_complete"; //$NON-NLS-1$
                        updateContainer.attrValue = HoursFormatter.getMinutes(workCompleteText.getText()) + ""; //$NON-NLS-1$
                        updateContainer.attrType = ScheduleHelper.getAttrtype(HoursFormatter.getMinutes(workCompleteText.getText()));
                        updateContainersList.add(updateContainer);
                    } else {
                        return;
                    }
                } else {
                    update.newWC = HoursFormatter.getMinutes(workCompleteText.getText());
                    AttributeUpdateContainer updateContainer = new AttributeUpdateContainer();
                    updateContainer.attrName = "work_complete"; //$NON-NLS-1$
                    updateContainer.attrValue = HoursFormatter.getMinutes(workCompleteText.getText()) + ""; //$NON-NLS-1$
                    updateContainer.attrType = ScheduleHelper.getAttrtype(HoursFormatter.getMinutes(workCompleteText.getText()));
                    updateContainersList.add(updateContainer);
                }
            }
            // With zeroIfEmpty true, blank text compares as zero, so clearing the field counts as
            // a change when a value other than zero is stored.
            if (showWR && intChanged("work_remaining", workRemainingText, true)) { //$NON-NLS-1$
                update.newWR = HoursFormatter.getMinutes(workRemainingText.getText());
                AttributeUpdateContainer updateContainer = new AttributeUpdateContainer();
                updateContainer.attrName = "work_remaining"; //$NON-NLS-1$
                updateContainer.attrValue = HoursFormatter.getMinutes(workRemainingText.getText()) + ""; //$NON-NLS-1$
                updateContainer.attrType = ScheduleHelper.getAttrtype(HoursFormatter.getMinutes(workRemainingText.getText()));
                updateContainersList.add(updateContainer);
            }
            // The service container takes an array, so the collected list is copied into one. If
            // nothing changed, the array is empty.
            AttributeUpdateContainer[] temp = new AttributeUpdateContainer[updateContainersList.size()];
            for (int i = 0; i < updateContainersList.size(); i++) {
                temp[i] = updateContainersList.get(i);
            }
            simpleUpdateContainers.updates = temp;
            updateContainers[0] = simpleUpdateContainers;

            // The schedule-level update is tried first. Only when forkedUpdate reports that it
            // didn't run is the task execution runner used with the TaskExecUpdate built above.
            if (!forkedUpdate(update.task, updateContainers)) {
                // save the selectedTask in case the selection of task is changed before result is returned
                final TCComponent currentTask = update.task;
                final UpdateTaskExecutionRunner runner = new UpdateTaskExecutionRunner(new TaskExecUpdate[] { update });

                // A result of zero counts as success. The form is then reloaded later on the UI
                // thread, but only if the user is still on the same task.
                if (runner.execute() == 0) {
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            if (selectedTask == currentTask) {
                                initTaskData(selectedTask, false);
                            }
                        }
                    });
                }
            }
        } catch (ParseException e) {
            // All parsing happens before either runner is called, so bad input shows this dialog
            // and sends nothing.
            MessageDialog.openInformation(parent.getShell(), Messages.ExecutionView_InvalidInput,
                    Messages.ExecutionView_NeedValidInput);
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialog.openInformation(parent.getShell(), Messages.ExecutionView_ErrorTitle, Messages.ExecutionView_ErrorMsg);
        }
    }

    /**
     * Returns true only after handing the update to the schedule runner. It returns false when
     * there is no application, the session is deferred, there is no current project, the
     * schedule's fnd0Schmgt_Lock reference is set, or reading that lock fails. In every false case
     * sendUpdate uses the task execution runner.
     */
    private boolean forkedUpdate(final TCComponent updateTask, final ObjectUpdateContainer[] updateContainers) {
        boolean update = false;

        ScheduleViewApplication app = ScheduleViewApplication.getApplication();

        if (app != null && !ScheduleDeferredContext.inDeferredSession()) {
            final TCComponent service = app.getCurrentProject();
            if (service != null) {
                try {
                    if (service.getReferenceProperty("fnd0Schmgt_Lock") != null) { //$NON-NLS-1$
                        return update;
                    }
                } catch (TCException e) {
                    MessageBox.post(e);
                    return update;
                }
                update = true;
                // The current project is cast to a schedule and updated with the attribute
                // containers.
                UpdateSchedulesTaskRunner runner = new UpdateSchedulesTaskRunner((TCComponentSchedule) service, updateContainers);
                if (runner.execute() == 0) {
                    ObjectUpdateContainer objectUpdates = updateContainers[0];
                    // On success a change event is fired on the task so that listening views can
                    // refresh.
                    objectUpdates.object.fireComponentChangeEvent(true);
                }

                // Runs whatever the runner returned, and reloads the form only if the updated task
                // is still selected.
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        if (selectedTask == updateTask) {
                            initTaskData(selectedTask, false);
                        }
                    }
                });
            }
        }
        return update;
    }

    /*
     * Fields whose integer values are shown as hours.
     */
    private boolean isDurationField(final String fieldName) {
        // Only work_estimate, duration and approved_work are shown as hours. All other integers
        // are shown through their displayable value.
        boolean durationField = false;
        if (fieldName != null) {
            if (fieldName.equals("work_estimate")) { //$NON-NLS-1$
                durationField = true;
            } else if (fieldName.equals("duration")) { //$NON-NLS-1$
                durationField = true;
            } else if (fieldName.equals("approved_work")) { //$NON-NLS-1$
                durationField = true;
            }
        }

        return durationField;
    }

    /*
     * Fields that are actually Lists of Values.
     */
    private boolean isLOVField(final String fieldName) {
        // Fields listed here are shown through the list-of-values description lookup in
        // initTaskData, when the property has a list of values.
        boolean lovField = false;
        if (fieldName != null) {
            if (fieldName.equals("priority")) { //$NON-NLS-1$
                lovField = true;
            } else if (fieldName.equals("constraint")) { //$NON-NLS-1$
                lovField = true;
            } else if (fieldName.equals("fixed_type")) { //$NON-NLS-1$
                lovField = true;
            } else if (fieldName.equals("task_type")) { //$NON-NLS-1$
                lovField = true;
            } else if (fieldName.equals("workflow_trigger_type")) { //$NON-NLS-1$
                lovField = true;
            } else if (fieldName.equals("fnd0status")) { //$NON-NLS-1$
                lovField = true;
            }
        }
        return lovField;
    }

    /**
     * This is supposed to refresh the view content whenever the TCComponentScheudleTask responds to an event
     */
    @Override
    public void processComponentEvents(final AIFComponentEvent[] events) {

        // Walks every page of the active desktop window. For each ExecutionView reference found,
        // the events are checked against this instance's selectedTask, whichever view matched.
        IWorkbenchPage[] pages = AIFUtility.getActiveDesktop().getDesktopWindow().getPages();
        for (IWorkbenchPage page : pages) {
            IViewReference[] viewRefs = page.getViewReferences();
            if (viewRefs != null) {
                for (IViewReference viewRef : viewRefs) {
                    if (viewRef.getView(false) instanceof ExecutionView) {
                        for (int i = 0; i < events.length; i++) {
                            AIFComponentEvent event = events[i];
                            // Only property-change events on schedule tasks count. Other event
                            // kinds and components are skipped.
                            if (event != null && event.getComponent() instanceof TCComponentScheduleTask
                                    && event instanceof AIFComponentPropertyChangeEvent) {

                                TCComponentScheduleTask changedTask = (TCComponentScheduleTask) event.getComponent();
                                if (selectedTask == changedTask) {
                                    // justsi true reloads the controls but not the read-only value
                                    // labels.
                                    initTaskData((TCComponentScheduleTask) event.getComponent(), true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void dispose() {
        // Removes this listener from the selected task's session and from the plugin session
        // before the superclass disposes the view. A failed session lookup is printed and does not
        // stop the dispose.
        if (selectedTask != null) {
            selectedTask.getSession().removeAIFComponentEventListener(this);
        }
        try {
            TCSession session = (TCSession) Activator.getDefault().getSession();
            if (session != null) {
                session.removeAIFComponentEventListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dispose();
    }

    private static final String BLANK = "";//$NON-NLS-1$
    /**
     * Name of the preference entry that createContent turns into the status image row.
     */
    private static final String SI = "SI"; //$NON-NLS-1$

}
