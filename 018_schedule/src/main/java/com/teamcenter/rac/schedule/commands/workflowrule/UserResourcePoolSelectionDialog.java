/*
 * Shows a modal dialog where the user picks nodes in an organization tree and gets back a single
 * component, normally a resource pool looked up through the workflow service for the selected
 * group or role. open builds the shell with createContents, centers it, then runs the event loop
 * until the shell is disposed, and returns result. Each tree selection change runs
 * validateOrgAssignmentControls, which enables or disables the option buttons and OK. OK or a
 * double click runs doWork and stores its value in result; Cancel stores the Cancel button itself.
 * Closing the shell by any path disposes the shared widget states and this dialog's image map.
 */
package com.teamcenter.rac.schedule.commands.workflowrule;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.assigntotask.TaskAssignmentDialog;
import com.teamcenter.rac.schedule.commands.assigntotask.UIAssignmentCache;
import com.teamcenter.rac.schedule.commands.assigntotask.WidgetState;
import com.teamcenter.rac.schedule.common.organization.OrgTreeContentProvider;
import com.teamcenter.rac.schedule.common.organization.OrgTreeLabelProvider;
import com.teamcenter.rac.schedule.common.organization.TaskActorInterface;
import com.teamcenter.rac.schedule.common.organization.TypeImageCache;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.workflow.WorkflowService;
import com.teamcenter.services.rac.workflow._2008_06.Workflow;

import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Reuses the superclass's tab panel, org tree, buttons and fields, but builds its own layout,
 * listeners and result handling.
 */
public class UserResourcePoolSelectionDialog extends TaskAssignmentDialog
{
    public UserResourcePoolSelectionDialog(Shell parent, int style, ScheduleViewApplication application, boolean performValidation, UIAssignmentCache cache)
    {
        super(parent, style, application, performValidation, cache);
    }

    /**
     * Open the dialog.
     * 
     * @return the result
     */
    @Override
    public Object open()
    {
        // createContents must run first because it creates shlTaskAssignment, whose bounds the
        // centering below reads.
        createContents();
        TypeImageCache.registerDialog(this);
        final Monitor monitor = getParent().getDisplay().getPrimaryMonitor();
        /** Locate dialog in center of screen */
        final Rectangle monitorBounds = monitor.getBounds();
        final Rectangle shellBounds = shlTaskAssignment.getBounds();
        // Centers on the primary monitor: a 1920x1080 monitor at 0,0 and the 590x730 shell give x
        // = (1920-590)/2 = 665 and y = (1080-730)/2 = 175.
        final int x = monitorBounds.x + (monitorBounds.width - shellBounds.width) / 2;
        final int y = monitorBounds.y + (monitorBounds.height - shellBounds.height) / 2;
        shlTaskAssignment.setLocation(x, y);
        shlTaskAssignment.open();
        shlTaskAssignment.layout();
        // display is assigned here, before the event loop below uses it.
        display = getParent().getDisplay();
        // Runs on every close path, both the close calls in this class and the window's own close
        // box; the window close box leaves result unchanged.
        shlTaskAssignment.addListener(SWT.Close, new Listener()
        {
            @Override
            public void handleEvent(Event event)
            {
                WidgetState.disposeAll();
                TypeImageCache.disposeImageMap(UserResourcePoolSelectionDialog.this);
            }
        });

        // Blocks the caller, so open returns only after the shell is closed and disposed.
        while (!shlTaskAssignment.isDisposed())
        {
            if (!display.readAndDispatch())
            {
                display.sleep();
            }
        }
        return result;
    }

    /**
     * Create contents of the dialog.
     * 
     * @wbp.parser.entryPoint
     */
    private void createContents()
    {
        // The modal flag blocks input to the application's other windows while the dialog is open.
        // The fixed 590x730 size matches the pixel offsets used in createRightPanel.
        shlTaskAssignment = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        shlTaskAssignment.setSize(590, 730);
        shlTaskAssignment.setLayout(new FormLayout());
        shlTaskAssignment.setText(registry.getString("UserValidRPSelectionDialog.TITLE"));
        shlTaskAssignment.setImage(Registry.getRegistry(AbstractAIFDialog.class).getImage("aifDesktop.ICON"));

        // Order matters: createBottomPanel places its buttons inside grpAssignAllTasks, which
        // createRightPanel creates.
        createRightPanel();
        createBottomPanel();
    }

    @Override
    protected void createRightPanel()
    {
        grpAssignAllTasks = new Group(shlTaskAssignment, SWT.NONE);
        // With a null layout, children are placed only by setBounds; groupLeftPane is never given
        // bounds.
        grpAssignAllTasks.setLayout(null);

        // FormAttachment(0, n) means n pixels from the shell's left or top edge, so the group
        // spans x 10 to 560 and y 10 to 690 of the 590x730 shell.
        FormData fdGrpAssignAllTasks = new FormData();
        fdGrpAssignAllTasks.bottom = new FormAttachment(0, 690);
        fdGrpAssignAllTasks.right = new FormAttachment(0, 560);
        fdGrpAssignAllTasks.top = new FormAttachment(0, 10);
        fdGrpAssignAllTasks.left = new FormAttachment(0, 10);
        grpAssignAllTasks.setLayoutData(fdGrpAssignAllTasks);
        grpAssignAllTasks.setText(registry.getString("UserValidRPSelectionDialog.Group.selectUserOrRP"));
        grpAssignAllTasks.setFont(SWTResourceManager.getFont("Consolas", 9, SWT.BOLD));

        groupLeftPane = new Group(grpAssignAllTasks, SWT.NONE);
        groupRightPane = new Group(grpAssignAllTasks, SWT.NONE);
        groupRightPane.setBounds(10, 25, 525, 560);

        createTabPanel(groupRightPane);
        createOrgTeamGroup();
        // These widgets are created by the superclass builders above. The three option buttons
        // start disabled, and only validateOrgAssignmentControls re-enables them.
        btnPlaceHolderAssignment.setVisible(false);
        btnAllMembers.setVisible(false);
        btnAnyMember.setEnabled(false);
        btnAnyGroup.setEnabled(false);
        btnSpecificGroup.setEnabled(false);
    }

    @Override
    protected void createBottomPanel()
    {
        Group groupCommand = new Group(grpAssignAllTasks, SWT.NONE);
        // y 590 sits just below the tab pane, which ends at 25 + 560 = 585.
        groupCommand.setBounds(10, 590, 525, 65);
        groupCommand.setLayout(null);

        btnCancel = new Button(groupCommand, SWT.NONE);
        btnCancel.setBounds(265, 20, 100, 27);
        btnCancel.setToolTipText(registry.getString("TaskAssignmentDialog.Cancel.ToolTip.TEXT"));
        btnCancel.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
        btnCancel.setText(registry.getString("TaskAssignmentDialog.Cancel.TITLE"));
        // Both buttons use this dialog as their listener, so clicks arrive in handleEvent.
        btnCancel.addListener(SWT.Selection, this);

        btnOk = new Button(groupCommand, SWT.NONE);
        btnOk.setBounds(150, 20, 100, 27);
        btnOk.setToolTipText(registry.getString("TaskAssignmentDialog.OK.ToolTip.TEXT"));
        btnOk.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
        btnOk.setText(registry.getString("TaskAssignmentDialog.OK.TITLE"));
        btnOk.addListener(SWT.Selection, this);
        // OK stays disabled until validateOrgAssignmentControls sees a usable selection.
        btnOk.setEnabled(false);
    }

    @Override
    protected void createOrgTree()
    {
        selectedViewer = orgTreeViewer;
        // The null check installs the provider and listeners only once; later calls only
        // revalidate the buttons.
        if (orgTreeContentProvider == null)
        {
            orgTreeContentProvider = new OrgTreeContentProvider(tcSession);
            orgTreeViewer.setContentProvider(orgTreeContentProvider);
            orgTreeViewer.setLabelProvider(new OrgTreeLabelProvider(tcSession, this));
            // The content provider receives this "Root" string as the tree input.
            orgTreeViewer.setInput("Root");
            filteredOrgTree.setOrgTreeContentProvider(orgTreeContentProvider);
            orgTreeViewer.addSelectionChangedListener(new ISelectionChangedListener(){
                @Override
                public void selectionChanged(final SelectionChangedEvent event)
                {
                    validateOrgAssignmentControls();
                }
            });
            orgTreeViewer.addDoubleClickListener(new IDoubleClickListener(){
                @Override
                public void doubleClick(DoubleClickEvent event)
                {
                     // Takes the same path as the OK button: doWork's value becomes result and the
                     // shell closes.
                     TCComponent tcc = doWork();
                     result = tcc;
                     shlTaskAssignment.close();
                }
            });// addDoubleClickListener()
        }

        // Runs on every call, so the buttons match the current selection even when the tree was
        // already set up.
        validateOrgAssignmentControls();
    }// createOrgTree

    /**
     * This method gets the selection in the OrgTree and then enables/disables the following buttons
     * 
     * 1) btnAnyMember
     * 
     * 2) btnAnyGroup
     * 
     * 3) btnSpecificGroup
     * 
     */
    @Override
    public void validateOrgAssignmentControls()
    {
        // The flags are reset on every call. With an empty selection the buttons are disabled.
        isOrgGrpUserInSelection = false;
        isOrgGrpRoleInSelection = false;
        TaskActorInterface node = null;

        final ISelection selection = orgTreeViewer.getSelection();
        if (selection != null && selection instanceof IStructuredSelection)
        {
            final List<?> selectionList = ((IStructuredSelection) selection).toList();
            // While the dialog is built the buttons do not exist yet; they start disabled.
            if (selectionList.isEmpty() && btnOk != null)
            {
                btnAnyMember.setEnabled(false);
                btnAnyGroup.setEnabled(false);
                btnSpecificGroup.setEnabled(false);
                btnOk.setEnabled(false);
            }

            // With several nodes selected, the last node decides the button states, while the
            // flags build up across nodes. For example, role then user leaves both flags true, the
            // three option buttons disabled and OK enabled.
            for (Object object : selectionList)
            {
                // The cast requires every tree element to implement TaskActorInterface.
                node = (TaskActorInterface) object;

                if (node.getType() != null)
                {
                    if (node.isRole())
                    {
                        isOrgGrpRoleInSelection = true;
                        btnAnyGroup.setEnabled(true);
                        btnSpecificGroup.setEnabled(true);
                        btnAnyMember.setEnabled(true);
                        btnOk.setEnabled(true);
                    }

                    // A group also sets the role flag; only a user node sets
                    // isOrgGrpUserInSelection.
                    if (node.isGroup())
                    {
                        isOrgGrpRoleInSelection = true;
                        btnAnyMember.setEnabled(true);

                        btnAnyGroup.setEnabled(false);
                        btnSpecificGroup.setEnabled(false);
                        btnOk.setEnabled(true);

                    }

                    if (node.isUser())
                    {
                        isOrgGrpUserInSelection = true;
                        btnAnyMember.setEnabled(false);

                        btnAnyGroup.setEnabled(false);
                        btnSpecificGroup.setEnabled(false);

                        btnOk.setEnabled(true);
                    }
                }
                else
                {
                    // A node with no type clears both flags, including flags that earlier nodes
                    // set, and disables OK.
                    isOrgGrpRoleInSelection = false;
                    isOrgGrpUserInSelection = false;

                    btnAnyMember.setEnabled(false);
                    btnAnyGroup.setEnabled(false);
                    btnSpecificGroup.setEnabled(false);
                    btnOk.setEnabled(false);

                }
            }
        }

        // Runs on every call, whatever the selection held.
        WidgetState.showCorrectCascadedStates();
    }// validateOrgAssignmentControls

    public TreeViewer getOrgTreeViewer()
    {
        return orgTreeViewer;
    }

    @Override
    public void handleEvent(Event event)
    {
        TCComponent tcc;
        if (event.widget == btnCancel)
        {
            // Storing the button rather than a component lets the caller of open tell a cancel
            // apart from an OK that returned null.
            result =btnCancel;
            shlTaskAssignment.close();
        }
        else if (event.widget == btnOk)
        {
        	tcc = doWork();
            result = tcc;
            shlTaskAssignment.close();
            
        }
    }

    /**
     * Protected method used for getting the TCComponentResourcePool according to ok button
     * 
     * @return TCComponentResourcePool
     */
    protected TCComponent doWork()
    {
        // An empty or non-structured selection returns null. Otherwise the first node whose pool
        // options are non-null decides the result.
        ISelection orgSelection = getOrgTreeViewer().getSelection();
        TCComponent tcc = null;
        if (orgSelection instanceof IStructuredSelection)
        {
            Iterator<?> selection = ((IStructuredSelection) orgSelection).toList().iterator();
            while (selection.hasNext())
            {
                TaskActorInterface taskActor = (TaskActorInterface) selection.next();
                tcc = taskActor.find();
                TCComponentGroup group = null;
                TCComponentRole role = null;
                TCComponent rp = null;
                // One request is built per node, with subgroups never allowed.
                Workflow.GroupRoleRef[] requests = new Workflow.GroupRoleRef[1];
                requests[0] = new Workflow.GroupRoleRef();
                requests[0].allowSubGroup = 0;
                // Options are read again for each node; bits 0 and 2 shape the request below.
                BitSet bitSet = getResourcePoolOptions();
                // Without pool options this entry is skipped
                if (bitSet == null)
                    continue;
                if (taskActor.isRole() && tcc instanceof TCComponentRole)
                {
                    role = (TCComponentRole) tcc;
                    // With bit 2 set, a role's parent node supplies the group when that node is a
                    // group. For example, a role under group G with bit 2 set and bit 0 clear
                    // sends groupTag G, the role, and isAllMembers 1.
                    if (bitSet.get(2))
                    {
                        TaskActorInterface taskActor2 = taskActor.getParent();
                        TCComponent tcc2 = taskActor2.find();
                        if (taskActor2.isGroup() && tcc2 instanceof TCComponentGroup)
                            group = (TCComponentGroup) tcc2;
                    }
                    else
                        group = null;

                    // Bit 0 set sends isAllMembers 0; bit 0 clear sends 1. The group branch below
                    // uses the same mapping.
                    if (bitSet.get(0))
                        requests[0].isAllMembers = 0;
                    else
                        requests[0].isAllMembers = 1;
                }
                else if (taskActor.isGroup() && tcc instanceof TCComponentGroup)
                {
                    group = (TCComponentGroup) tcc;
                    if (bitSet.get(0))
                        requests[0].isAllMembers = 0;
                    else
                        requests[0].isAllMembers = 1;
                    role = null;
                }
                // A user node matches neither branch, so its request carries a null group and a
                // null role, and isAllMembers is left unset.
                requests[0].groupTag = group;
                requests[0].roleTag = role;
                WorkflowService workflowService = WorkflowService.getService(getTcSession());

                // Returns inside the loop after the first sent request, so any later selected
                // nodes are ignored. Only the first entry of the response is read.
                return workflowService.getResourcePool(requests).resourcePoolInfo[0].resourcePoolTag;
            }
            // Reached only when every node was skipped for null options; it returns the component
            // found for the last node.
            return tcc;
        }
        return tcc;
    }// doWork

    public void fireCancelEvent()
    {
        // Fires a synthetic Selection event through Cancel's listeners, which ends in handleEvent,
        // sets result and closes the shell. The guard does nothing when the button has not been
        // created or is already disposed.
        Event event = new Event();
        
        event.type = SWT.Selection;
        event.widget = btnCancel;
        if (btnCancel != null && !btnCancel.isDisposed())
        {
            btnCancel.notifyListeners(SWT.Selection, event);
            result=btnCancel;
        }
    }

}
