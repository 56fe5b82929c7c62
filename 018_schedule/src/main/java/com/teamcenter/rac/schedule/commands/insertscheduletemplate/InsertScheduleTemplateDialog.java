/*
 * Lets the user pick schedules, or schedule templates when the open schedule is itself a template,
 * to insert into the open schedule, with the navigator tree on the left and the chosen or
 * already-inserted subschedules in the right list. In template mode each right-list entry is
 * wrapped with a copy or reference flag, and pending picks are kept in two collections, one per
 * mode. Already-inserted subschedules are told apart from pending picks by their summary task
 * being in sum_task_col, which is filled after construction. Removing an inserted one asks for
 * confirmation and queues it in schToRemove. On apply, the insert operation runs first, then
 * queued subschedules are detached and the view is reloaded.
 */
package com.teamcenter.rac.schedule.commands.insertscheduletemplate;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCCellRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.chooseschedule.ChooseScheduleDialog;
import com.teamcenter.rac.schedule.commands.reload.ReloadHandler;
import com.teamcenter.rac.schedule.componentutils.TypeHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.DetachScheduleRunner;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class InsertScheduleTemplateDialog extends ChooseScheduleDialog {
    private ScheduleViewApplication app;
    private TCComponentSchedule sch;
    private TCComponentScheduleTask task;
    /**
     * String and image lookups for dialog titles, headers, tooltips and messages come from this
     * class's registry.
     */
    private Registry reg = Registry.getRegistry(this);
    /**
     * Set from the open schedule's is_template property in the constructor. It chooses between
     * template mode (copy/reference radios, wrapped right-list entries) and plain mode, where the
     * superclass add methods are used.
     */
    public boolean isTemplate = false;
    /**
     * Keeps the duplicate-insert warning to one message per add action; both template add methods
     * reset it to false when they finish.
     */
    public boolean isSameTemplate = false;
    private static final Logger logger = Logger.getLogger(InsertScheduleTemplateDialog.class);
    /**
     * Owner frame for the remove-confirmation dialogs.
     */
    Frame parent = null;
    private JPanel copyRefPanel;
    /**
     * Subschedules already inserted in the open schedule that the user confirmed removing;
     * applyConfiguration detaches each of them from the master schedule.
     */
    Collection<TCComponent> schToRemove = new ArrayList<TCComponent>();
    public JRadioButton copyRB;
    public JRadioButton refRB;
    /**
     * Pending template picks to insert as copies; the same template may appear more than once.
     */
    Collection<TCComponent> tempToInsertAsCopy = new ArrayList<TCComponent>();
    /**
     * Pending template picks to insert as references; the add methods keep a template from
     * appearing twice here.
     */
    Collection<TCComponent> tempToInsertAsRef = new ArrayList<TCComponent>();
    Map<Integer, TCComponent> collectionOfAllTemapltesToInsert = new HashMap<Integer, TCComponent>();
    /**
     * Summary tasks of subschedules already inserted under the open schedule's summary task, built
     * by addInsertedSchedulesToRightPanel. The remove handlers test membership here to decide
     * whether an entry needs confirmation and detaching rather than just dropping from the pending
     * lists.
     */
    public ArrayList<TCComponent> sum_task_col;
    private ButtonGroup bg;
    /**
     * Small 9x8 mark overlaid on the list icon of entries that will be inserted as copies.
     */
    private ImageIcon copyIcon;

    public InsertScheduleTemplateDialog(Frame frame, TCSession session, AbstractAIFApplication app) {
        super(frame, session, "");
        this.app = (ScheduleViewApplication) app;
        this.parent = frame;
        setModal(true);
        setPersistentDisplay(true);
        setOptimalDisplay(true);
        this.setApplyButtonValidation(false);

        // The open schedule is both the target of the insert and the source of the
        // inserted-subschedule list.
        this.sch = (TCComponentSchedule) this.app.getCurrentProject();
        // Queued on the event thread, so when the dialog is built on that thread this runs after
        // the constructor returns. By then isTemplate is set, and that decides whether entries are
        // wrapped.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                addInsertedSchedulesToRightPanel();
            }
        });

        // The insertion point: a selected task is used directly; no selection or a selected
        // schedule falls back to the last top-level row of the schedule view. Any other selection
        // type leaves task null, and failures are only logged.
        TCComponent selected = this.app.getSelectedComponent();
        try {
            if (selected == null) {
                task = (getStandardTaskSelection());
            } else if (TypeHelper.isTask(selected)) {
                task = (TCComponentScheduleTask) selected;
            } else if (TypeHelper.isSchedule(selected)) {
                task = (getStandardTaskSelection());
            }
        } catch (Exception e) {
            logger.error("TCException", e);
        }

        // The open schedule is taken out of the navigator tree so it is not offered as something
        // to insert into itself.
        AIFTreeNode currentProjectTreeNode = new AIFTreeNode(sch);
        removeNodeFromTree(currentProjectTreeNode);

        try {
            
            isTemplate = sch.getLogicalProperty("is_template");
            if (isTemplate) {
                copyIcon = ImageUtilities.resize(Registry.getRegistry("com.teamcenter.rac.schedule.schedule").getImageIcon("copyAction.ICON"), 9, 8);

                copyRefPanel = new JPanel();
                copyRefPanel.setBorder(BorderFactory.createTitledBorder(reg.getString("copyRefPanel.TITLE")));
                bg = new ButtonGroup();
                copyRB = new JRadioButton(reg.getString("copy"));
                // Each radio, when it becomes selected, sets the navigator's load-via-SOA flag
                // (off for copy, on for reference), reopens the navigator component and refreshes
                // the tree, so the left side is reloaded for the chosen mode.
                copyRB.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(java.awt.event.ActionEvent e) {

                        if (copyRB.isSelected()) {
                            getNavPanel().setLoadSchedulesViaSOA(false);
                            getNavPanel().openComponent();
                            navTree.refresh();
                        }
                    }
                });

                refRB = new JRadioButton(reg.getString("ref"));
                refRB.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(java.awt.event.ActionEvent e) {

                        if (refRB.isSelected()) {
                            getNavPanel().setLoadSchedulesViaSOA(true);
                            getNavPanel().openComponent();
                            navTree.refresh();
                        }
                    }
                });
                // Reference is the initial mode. setSelected fires no action event, so the
                // reference listener above does not run at construction.
                refRB.setSelected(true);

                bg.add(copyRB);
                bg.add(refRB);
                copyRefPanel.setLayout(new HorizontalLayout(20));
                copyRefPanel.add("bind.center", refRB);
                copyRefPanel.add("bind.center", copyRB);
                setTitle(reg.getString("templatedialog.TITLE"));
                getContentPane().add("top.bind", copyRefPanel);
                setHeader(reg.getString("templateHeader.TXT"));
                applyButton.setToolTipText(reg.getString("applyInsertTemplate.TIP"));

                // Wrapped entries show the wrapped component's text. Property descriptors show
                // type name and property name joined by a dot, and the text "Relation" in any case
                // is shown as lowercase "relation".
                displayedListBox.setCellRenderer(new TCCellRenderer() {

                    protected String getCellText(Object component) {
                        if (component instanceof ListTemplateDataComp) {
                            return ((ListTemplateDataComp) component).getComponent().toString();
                        } else {
                            String text = component.toString();
                            if (component instanceof TCPropertyDescriptor) {
                                TCPropertyDescriptor tcpropdesp = (TCPropertyDescriptor) component;
                                text = tcpropdesp.getTypeComponent().getTypeName() + "." + tcpropdesp.getName();
                            } else if (text.equalsIgnoreCase("Relation")) {
                                text = "relation";
                            }
                            return text;
                        }
                    }

                    // Entries flagged as copies get the component's normal icon with copyIcon
                    // overlaid, so copy and reference picks of the same template can be told
                    // apart.
                    @Override
                    protected Icon getCellIcon(Object component) {
                        if (component instanceof ListTemplateDataComp)
                            if (((ListTemplateDataComp) component).isCopy())
                                return ImageUtilities.overlay((ImageIcon) super.getCellIcon(((ListTemplateDataComp) component).getComponent()), copyIcon, -1);

                        return super.getCellIcon(((ListTemplateDataComp) component).getComponent());
                    }
                });

                // Selecting a right-hand entry switches the radio to its mode. setSelected fires no
                // action event, so the navigator is not reloaded here.
                displayedListBox.addListSelectionListener(new ListSelectionListener() {

                    public void valueChanged(ListSelectionEvent e) {
                        ListTemplateDataComp comp = ((ListTemplateDataComp) displayedListBox.getSelectedValue());
                        if (comp != null) {
                            if (comp.isCopy()) {
                                copyRB.setSelected(true);
                            } else {
                                refRB.setSelected(true);
                            }
                        }
                    }
                });

            } else {
                // In plain mode the navigator always loads through SOA and no radios are shown.
                getNavPanel().setLoadSchedulesViaSOA(true);
                setTitle(reg.getString("scheduledialog.TITLE"));
                setHeader(reg.getString("scheduleHeader.TXT"));
                applyButton.setToolTipText(reg.getString("applyInsertSchedule.TIP"));
            }
            // The constructor disabled apply-button validation; the add and remove handlers turn
            // it back on when the user changes the list.
            validateButtons();
        } catch (TCException e) {
            logger.error("TCException", e);
        }
    }

    /**
     * Returns the open schedule's summary task when the schedule view's root reports no children
     * (null). Otherwise it finds the tree node of the root's last child and returns that node's
     * user object as the task. This relies on every top-level row having a node whose user object
     * is a schedule task.
     */
    private TCComponentScheduleTask getStandardTaskSelection() throws TCException {
        InterfaceAIFComponent[] childComps = app.getScheduleTreeTable().getRoot().getChildComponents();
        if (childComps == null) {
            return ScheduleHelper.getScheduleSummaryTask(sch);
        }
        // get the last added schedule and find its node and return it
        InterfaceAIFComponent aif = childComps[childComps.length - 1];
        AIFTreeNode node = (AIFTreeNode) app.getScheduleTreeTable().findNode(aif);
        return (TCComponentScheduleTask) node.getUserObject();

    }

    /**
     * Template mode hides the dialog before the work starts. The insert operation reads this
     * dialog's state (selected task, pending picks) through the getters. Operation failures are
     * posted and logged, but the detach step still runs afterwards.
     */
    @Override
    public void applyConfiguration() {

        try {
            if (isTemplate)
                this.setVisible(false);
            boolean ref_as_same = false;
            InsertScheduleTemplateOperation op = new InsertScheduleTemplateOperation(this);
            op.setSession(session);
            try {
                op.executeOperation();
                if (op.getNumAdded() > 0) {
                    ref_as_same = true;
                } else {
                    ref_as_same = false;
                }
            } catch (Exception e) {
                MessageBox.post(e);
                logger.error("TCException", e);
            }

            // Detaching happens only when something was queued for removal and the operation
            // reported no out-of-bounds schedules.
            if ((schToRemove.size() > 0) && (!op.hasOutOfBoundsSchedules())) {
                DetachScheduleRunner runner;
                boolean isPrompt = true;
                List<ScheduleManagement.DetachScheduleContainer> l = new ArrayList<ScheduleManagement.DetachScheduleContainer>();

                Iterator iterator = schToRemove.iterator();
                while (iterator.hasNext()) {
                    TCComponent discarded = (TCComponent) iterator.next();
                    ScheduleManagement.DetachScheduleContainer container = new ScheduleManagement.DetachScheduleContainer();
                    // Each container pairs the master schedule from TaskHelper with one removed
                    // subschedule, so all of them are detached in a single runner call.
                    container.masterSchedule = (TCComponentSchedule) TaskHelper.getMasterSchedule();
                    container.subSchedule = (TCComponentSchedule) discarded;
                    l.add(container);

                }
                
                
                if (l.size() > 0) {// detach the schedules marked for removal
                                        
                    ScheduleManagement.DetachScheduleContainer temp[] = l
                            .toArray(new ScheduleManagement.DetachScheduleContainer[l.size()]);

                    runner = new DetachScheduleRunner(temp);
                    int result = runner.execute();

                    try {
                        // The view is reloaded only when the runner returns 0. isPrompt is fixed
                        // to true in this method, so the result alone decides.
                        if ((result == 0) && isPrompt) {
                            new ReloadHandler().execute(null);
                        }
                        // In plain mode this is the only place the dialog is disposed; template
                        // mode is disposed in the finally block below.
                        if (!isTemplate) {
                            dispose();
                        }
                    } catch (Exception e) {
                        MessageBox.post(e);
                        logger.error("TCException", e);
                    }
                }
            }
        } finally {
            // In template mode the session status and cursor are restored and the dialog is
            // disposed whether or not the insert or detach succeeded.
            if (isTemplate) {
                this.session.setStatus("ready");
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                dispose();
            }
        }
    }

    public TCComponentSchedule getCurrentSchedule() {
        return sch;
    }

    public TCComponentScheduleTask getSelectedTask() {
        return task;
    }

    public AbstractAIFUIApplication getApplication() {
        return this.app;
    }

    /**
     * Rebuilds the right list from the open schedule. Each child of its summary task that is
     * itself a schedule summary task is recorded in sum_task_col and mapped back to its schedule,
     * which is listed. In template mode these are wrapped as references. If fetching children
     * fails, the list stays empty and sum_task_col keeps its previous value.
     */
    public void addInsertedSchedulesToRightPanel() {

        displayedListModel.removeAllElements();

        // get the summary task
        TCComponentScheduleTask summaryTask = (TCComponentScheduleTask) TaskHelper.getSummaryTaskForSchedule(sch);
        TCComponent[] children = null;
        try {
            children = TaskHelper.getChildTasks(summaryTask, session, sch);
        } catch (TCException e) {
            logger.error("TCException", e);

        }
        if (children != null) {
            sum_task_col = new ArrayList<TCComponent>();
            for (int j = 0; j < children.length; j++) {

                if (TaskHelper.isScheduleSummaryTask(children[j])) {
                    sum_task_col.add(children[j]);
                }
            }
            if (sum_task_col.size() > 0) {
                TCComponent[] foo = new TCComponent[sum_task_col.size()];
                for (int i = 0; i < sum_task_col.size(); i++) {
                    try {
                        foo[i] = TaskHelper.getScheduleForTask(sum_task_col.get(i));
                        // Skips a schedule already in the model, so two summary tasks of the same
                        // schedule give one row.
                        if (!displayedListModel.contains(foo[i])) {
                            if (isTemplate) {
                                displayedListModel.addElement(new ListTemplateDataComp(foo[i], false));
                            } else
                                displayedListModel.addElement(foo[i]);
                        }
                    } catch (TCException e) {
                        logger.error("TCException", e);
                    }
                }
            }
        }
    }

    /**
     * Removes the selected right-list entries. Already-inserted entries need confirmation, which
     * is asked at most once per click: userSaid starts at 0; a dialog result of 2 sets it to 1,
     * and later entries skip the dialog because of the short-circuit. Any other result leaves 0
     * and returns at once, so the list itself is left unchanged.
     */
    @Override
    protected void removeButtonActionPerformed() {
        this.setApplyButtonValidation(true);
        int userSaid = 0;
        Object[] comps = displayedListBox.getSelectedValues();
        if (comps.length > 0) {
            for (int l = 0; l < comps.length; l++) {
                if (comps[l] instanceof ListTemplateDataComp) {
                    TCComponent obj = ((ListTemplateDataComp) comps[l]).getComponent();
                    if (!((ListTemplateDataComp) comps[l]).isCopy()) {
                        // Only reference entries can be already inserted, because
                        // addInsertedSchedulesToRightPanel wraps inserted ones with a false copy
                        // flag.
                        if (sum_task_col.contains(TaskHelper.getSummaryTaskForSchedule(obj))) {
                            userSaid = (((userSaid == 0) && (2 != ConfirmationDialog.post(parent, reg.getString("confirmDelete.TITLE"),
                                    reg.getString("confirmDelete.MSG")))) ? 0 : 1);

                            if (userSaid == 0)
                                return;
                            schToRemove.add(obj);
                        }
                        // A wrapped entry is dropped from the pending set named by its own flag,
                        // not by the current radio.
                        removePending(obj, false);
                    } else {
                        removePending(obj, true);
                    }
                } else {
                    if (sum_task_col.contains(TaskHelper.getSummaryTaskForSchedule((TCComponent) comps[l]))) {
                        userSaid = (((userSaid == 0) && (2 != ConfirmationDialog.post(parent, reg.getString("confirmDelete.TITLE"),
                                reg.getString("confirmDelete.MSG")))) ? 0 : 1);

                        if (userSaid == 0)
                            return;
                        schToRemove.add((TCComponent) comps[l]);
                    }
                    // Plain entries go through removeFromTempToInsert, which in plain mode finds
                    // refRB null and removes nothing from the pending lists.
                    removeFromTempToInsert((TCComponent) comps[l]);
                }
                validateButtons();
            }

            // The rows leave the list only after every selected entry has been processed.
            Utilities.removeElements(displayedListBox, null, true);
        }
    }

    /**
     * Same rules as removing the selection, applied to every row. For wrapped entries the copy
     * flag passed to removePending is the entry's own, and a declined confirmation returns before
     * the list is cleared.
     */
    @Override
    public void removeAllButtonActionPerformed() {
        this.setApplyButtonValidation(true);
        int userSaid = 0;
        Object[] dLBList = Utilities.getListValues(displayedListBox);
        if (dLBList != null) {
            for (int j = 0; j < dLBList.length; j++) {
                if (dLBList[j] instanceof ListTemplateDataComp) {
                    TCComponent obj = ((ListTemplateDataComp) dLBList[j]).getComponent();
                    if (!((ListTemplateDataComp) dLBList[j]).isCopy())
                        if (sum_task_col.contains(TaskHelper.getSummaryTaskForSchedule(obj))) {
                            userSaid = (((userSaid == 0) && (2 != ConfirmationDialog.post(parent, reg.getString("confirmDelete.TITLE"),
                                    reg.getString("confirmDelete.MSG")))) ? 0 : 1);
                            if (userSaid == 0)
                                return;
                            schToRemove.add(obj);
                        }
                    removePending(obj, ((ListTemplateDataComp) dLBList[j]).isCopy());
                } else {
                    if (sum_task_col.contains(TaskHelper.getSummaryTaskForSchedule((TCComponent) dLBList[j]))) {
                        userSaid = (((userSaid == 0) && (2 != ConfirmationDialog.post(parent, reg.getString("confirmDelete.TITLE"),
                                reg.getString("confirmDelete.MSG")))) ? 0 : 1);
                        if (userSaid == 0)
                            return;
                        schToRemove.add((TCComponent) dLBList[j]);
                    }
                    removeFromTempToInsert((TCComponent) dLBList[j]);
                }
                validateButtons();
            }
            // After the loop the whole model is cleared, including already-inserted rows that were
            // queued in schToRemove.
            displayedListModel.removeAllElements();
            displayedListBox.validate();
            validateButtons();

        }
    }

    /**
     * A double click removes the selected rows with the same confirmation and pending-list rules
     * as the remove button.
     */
    @Override
    protected void listBoxMouseClickedAction(java.awt.event.MouseEvent e) {
        if (e.getClickCount() == 2) {
            this.setApplyButtonValidation(true);
            int userSaid = 0;
            Object[] listVals = displayedListBox.getSelectedValues();
            // listVals was captured before the loop, so removing the selected rows on the first
            // pass does not cut the iteration short. Later entries are still cleaned from the
            // pending lists.
            for (int i = 0; i < listVals.length; i++) {
                if (listVals[i] instanceof ListTemplateDataComp) {
                    TCComponent obj = ((ListTemplateDataComp) listVals[i]).getComponent();
                    if (!((ListTemplateDataComp) listVals[i]).isCopy()) {
                        if (sum_task_col.contains(TaskHelper.getSummaryTaskForSchedule(obj))) {
                            userSaid = (((userSaid == 0) && (2 != ConfirmationDialog.post(parent, reg.getString("confirmDelete.TITLE"),
                                    reg.getString("confirmDelete.MSG")))) ? 0 : 1);
                            if (userSaid == 0)
                                return;
                            schToRemove.add(obj);
                        }
                        removePending(obj, false);
                    } else {
                        removePending(obj, true);
                    }
                } else {
                    if (sum_task_col.contains(TaskHelper.getSummaryTaskForSchedule((TCComponent) listVals[i]))) {
                        userSaid = (((userSaid == 0) && (2 != ConfirmationDialog.post(parent, reg.getString("confirmDelete.TITLE"),
                                reg.getString("confirmDelete.MSG")))) ? 0 : 1);
                        if (userSaid == 0)
                            return;
                        schToRemove.add((TCComponent) listVals[i]);
                    }
                    removeFromTempToInsert((TCComponent) listVals[i]);
                }
                Utilities.removeElements(displayedListBox, null, true);
                validateButtons();
            }
        }
    }

    /**
     * In template mode, adds the navigator selection to the right list, wrapped with the mode of
     * the current radio. Plain mode delegates to the superclass.
     */
    @Override
    protected void addToSelectedList(JList list, DefaultListModel crtManageListModel) {
        this.setApplyButtonValidation(true);
        // aModel holds the unwrapped components of the right list. The wrapper has no equals, so
        // the raw schedules are compared against this flat copy instead of the wrapped model.
        DefaultListModel aModel = new DefaultListModel();
        if (isTemplate) {

            Object[] selUserObjects = getSelectedUserObjects();
            for (int i = 0; i < crtManageListModel.size(); i++) {
                aModel.addElement(((ListTemplateDataComp) crtManageListModel.get(i)).getComponent());
            }
            if (selUserObjects == null || selUserObjects.length == 0)
                return;
            for (int i = 0; i < selUserObjects.length; i++) {
                if (selUserObjects[i] instanceof TCComponentSchedule) {

                    if (refRB.isSelected()) {
                        // A reference is added freely only when the template is neither pending as
                        // a reference nor anywhere in the right list.
                        if ((!tempToInsertAsRef.contains(selUserObjects[i])) && ((!aModel.contains(selUserObjects[i])))) {
                            crtManageListModel.addElement(new ListTemplateDataComp(((TCComponent) selUserObjects[i]), false));
                            this.tempToInsertAsRef.add((TCComponent) selUserObjects[i]);
                        } else if (((!this.tempToInsertAsRef.contains(selUserObjects[i])) && ((aModel.contains(selUserObjects[i]))))) {
                            // The template is already listed but not pending as a reference, so a
                            // reference is allowed only if every listed occurrence is a pending
                            // copy. Example: T listed once as a copy gives right count 1 and copy
                            // count 1, so the reference is added. T already inserted gives right
                            // count 1 and copy count 0, so the duplicate message is posted
                            // instead.
                            int tempToInsertFromRightList = 0, tempfromleft = 0;
                            for (int j = 0; j < aModel.getSize(); j++) {
                                if (aModel.get(j).equals(selUserObjects[i]))
                                    tempToInsertFromRightList++;
                            }
                            Object[] selFromLeft = null;
                            if (this.tempToInsertAsCopy.size() > 0) {
                                Iterator<TCComponent> iterator = this.tempToInsertAsCopy.iterator();
                                while (iterator.hasNext()) {
                                    TCComponent temp = iterator.next();
                                    if (temp.equals(selUserObjects[i]))
                                        tempfromleft++;
                                }
                            }
                            if (tempToInsertFromRightList == tempfromleft) {
                                crtManageListModel.addElement(new ListTemplateDataComp(((TCComponent) selUserObjects[i]), false));
                                this.tempToInsertAsRef.add((TCComponent) selUserObjects[i]);
                            } else {
                                isSameTemplate = true;

                                MessageBox.post(reg.getString("duplicateInsert.MSG"), reg.getString("duplicateInsert.TITLE"), 4);

                            }

                        } else if (isSameTemplate == false) {
                            isSameTemplate = true;
                            MessageBox.post(reg.getString("duplicateInsert.MSG"), reg.getString("duplicateInsert.TITLE"), 4);
                        }

                    } else {
                        // Copy mode adds without any duplicate check, so the same template can be
                        // queued as a copy several times.
                        crtManageListModel.addElement(new ListTemplateDataComp(((TCComponent) selUserObjects[i]), true));
                        tempToInsertAsCopy.add((TCComponent) selUserObjects[i]);

                    }
                } else {
                    // A selection that is not a schedule is taken to be a component context; its
                    // schedule is always queued as a copy, whatever the radio says.
                    TCComponentSchedule comp = (TCComponentSchedule) ((AIFComponentContext) selUserObjects[i]).getComponent();
                    crtManageListModel.addElement(new ListTemplateDataComp(((TCComponent) comp), true));
                    tempToInsertAsCopy.add(comp);
                }

            }
            isSameTemplate = false;

            list.validate();

            return;
        } else {
            super.addToSelectedList(list, crtManageListModel);
        }
    }

    /**
     * In template mode, adds every top-level component of the navigator rather than the selection.
     * A schedule already listed in any mode, or already pending as a reference, only triggers the
     * one-per-action duplicate message. Copy mode adds all of them without checks.
     */
    @Override
    public void addAllToSelectedList() {
        this.setApplyButtonValidation(true);
        InterfaceAIFComponent[] leftList;
        DefaultListModel aModel = new DefaultListModel();
        if (isTemplate) {
            leftList = navTree.getRootNode().getChildComponents();
            for (int i = 0; i < displayedListModel.size(); i++) {
                aModel.addElement(((ListTemplateDataComp) displayedListModel.get(i)).getComponent());
            }
            if ((leftList == null) || (leftList.length == 0))
                return;
            for (int i = 0; i < leftList.length; i++) {
                if (leftList[i] instanceof TCComponentSchedule) {

                    if (refRB.isSelected()) {
                        if ((!tempToInsertAsRef.contains(leftList[i])) && ((!aModel.contains(leftList[i])))) {
                            displayedListModel.addElement(new ListTemplateDataComp(((TCComponent) leftList[i]), false));
                            this.tempToInsertAsRef.add((TCComponent) leftList[i]);
                        } else if (isSameTemplate != true) {
                            isSameTemplate = true;

                            MessageBox.post(reg.getString("duplicateInsert.MSG"), reg.getString("duplicateInsert.TITLE"), 4);
                        }
                    } else {

                        displayedListModel.addElement(new ListTemplateDataComp(((TCComponent) leftList[i]), true));
                        this.tempToInsertAsCopy.add((TCComponent) leftList[i]);
                    }
                } else {
                    // As in addToSelectedList, a non-schedule child is read as a component context
                    // and queued as a copy regardless of the radio.
                    TCComponentSchedule comp = (TCComponentSchedule) ((AIFComponentContext) leftList[i]).getComponent();
                    displayedListModel.addElement(new ListTemplateDataComp(comp, true));
                    this.tempToInsertAsCopy.add(comp);
                }

            }
            isSameTemplate = false;
            displayedListBox.validate();

        } else {
            super.addAllToSelectedList();
        }
    }

    /**
     * Picks the pending list from the current radio, not from the entry, and removes one
     * occurrence. It returns false in plain mode (no radios) or when the component was not
     * pending.
     */
    protected boolean removeFromTempToInsert(TCComponent componentToRemove) {
        boolean removeResult = false;
        if (refRB != null) {

            if (refRB.isSelected()) {
                removeResult = tempToInsertAsRef.remove(componentToRemove);
            } else {
                removeResult = tempToInsertAsCopy.remove(componentToRemove);
            }
        }
        return removeResult;
    }

    /**
     * Picks the pending list from the entry's own copy flag and removes one occurrence.
     */
    private boolean removePending(TCComponent componentToRemove, boolean isCopy) {
        if (isCopy) {
            return tempToInsertAsCopy.remove(componentToRemove);
        }
        return tempToInsertAsRef.remove(componentToRemove);
    }

    /**
     * For each removable, scans the right list from the end, so deleting row j does not shift rows
     * still to be visited. It drops every pending row whose text equals the removable's text and
     * removes one occurrence from each pending list. Rows whose schedule is already inserted
     * (summary task in sum_task_col) are kept.
     */
    public void removeNonInserted(Object[] removables) {
        for (int i = 0; i < removables.length; i++)
            for (int j = displayedListModel.size() - 1; j >= 0; j--) {
                Object obj = displayedListModel.getElementAt(j);
                if (obj instanceof ListTemplateDataComp) {
                    TCComponent comp = ((ListTemplateDataComp) obj).getComponent();
                    if (!sum_task_col.contains(TaskHelper.getSummaryTaskForSchedule(comp)))
                        if (comp.toString().equals((removables[i].toString()))) {
                            displayedListModel.remove(j);
                            if (tempToInsertAsCopy.contains(comp))
                                tempToInsertAsCopy.remove(comp);
                            if (tempToInsertAsRef.contains(comp))
                                tempToInsertAsRef.remove(comp);
                        }
                } else {
                    if (!sum_task_col.contains(TaskHelper.getSummaryTaskForSchedule((TCComponent) obj)))
                        if (obj.toString().equals(removables[i].toString())) {
                            displayedListModel.remove(j);
                            if (tempToInsertAsCopy.contains(obj))
                                tempToInsertAsCopy.remove(obj);
                            if (tempToInsertAsRef.contains(obj))
                                tempToInsertAsRef.remove(obj);
                        }
                }
            }
    }

    // user objects of the nodes selected in the navigator tree, or null if none
    public Object[] getSelectedUserObjects() {
        // Only paths ending in a DefaultMutableTreeNode contribute. Null instead of an empty array
        // means callers must check for null, as addToSelectedList does.
        int selectedCount = navTree.getSelectionCount();
        ArrayList selectedUserObjects = new ArrayList();
        if (selectedCount > 0) {
            TreePath[] selectedObjects = navTree.getSelectionPaths();
            for (int i = 0; i < selectedCount; i++) {
                Object obj = selectedObjects[i].getLastPathComponent();
                if (obj instanceof DefaultMutableTreeNode) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
                    selectedUserObjects.add(node.getUserObject());
                }
            }
        }
        if (selectedUserObjects.isEmpty()) {
            return null;
        }
        return selectedUserObjects.toArray();
    }

    /**
     * Right-list entry in template mode, pairing a schedule with whether it is to be inserted as a
     * copy (true) or a reference (false). With no equals override, two wrappers of the same
     * schedule are never equal, so list lookups must unwrap first.
     */
    static class ListTemplateDataComp {
        private TCComponent comp;
        private boolean isCopy;

        public ListTemplateDataComp(TCComponent comp, boolean isCopy) {
            this.comp = comp;
            this.isCopy = isCopy;

        }

        public TCComponent getComponent() {
            return this.comp;
        }

        public boolean isCopy() {
            return this.isCopy;
        }
    }
}
