/*
 * Sets one resource, a user or a resource pool, as responsible party of each given task. Tasks
 * that already have it are skipped, and changed tasks are refreshed and announced. Failures are
 * collected per task and reported together in one TCException, shown in a modal box when a desktop
 * was given and then thrown.
 */
package com.teamcenter.rac.workflow.commands.assign;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.util.Vector;

public class AssignOperation extends AbstractAIFOperation {

    private static final String ASSIGN_MSG_REG_KEY = "assign";

    private TCComponentTask[] tasks = null;

    private TCComponent resource = null;

    private AIFDesktop desktop = null;

    public AssignOperation(TCSession session, AIFDesktop desktop, TCComponentTask[] tasks, TCComponent resource) {
        this.tasks = tasks;
        this.resource = resource;
        this.desktop = desktop;
    }

    public void executeOperation() throws TCException {
        Registry appReg = Registry.getRegistry(this);
        // The status is set before the empty-task check, so it appears even when nothing is
        // assigned.
        getSession().setStatus((new StringBuilder(String.valueOf(appReg.getString("assign")))).append(" ...").toString());
        Vector errorVector = new Vector();
        if (tasks == null || tasks.length == 0)
            return;
        for (int i = 0; i < tasks.length; i++)
            try {
                TCComponent member = tasks[i].getResponsibleParty();
                // A task with no party is always assigned; otherwise equals decides whether it
                // already has this resource.
                if (member == null || !member.equals(resource)) {
                    tasks[i].setResponsibleParty(resource);
                    TCComponent taskComp = tasks[i];
                    // Refreshes before firing the change event so listeners read the new party.
                    taskComp.refresh();
                    taskComp.fireComponentChangeEvent();
                    if (Debug.isOn("select_signoff")) {
                        Debug.on("EPMDUMP");
                        Debug.println("====> After Save Signoff");
                        Debug.println("====> Task Before Add Signoff ");
                        Debug.println("====> Task After Add Signoff ");
                        tasks[i].dump();
                    }
                }
            } catch (TCException e) {
                String errMsg = (new StringBuilder(String.valueOf(appReg.getString("failToAssign")))).append(" ").append(tasks[i].toString()).append(" - ").append(e.toString()).toString();
                // A failure carrying exactly the single code 6007 is only printed and left out of
                // the reported errors.
                if (e.errorCodeCount == 1 && e.errorCodes[0] == 6007) {
                    System.err.println(errMsg);
                    continue;
                }
                errorVector.add((new StringBuilder(String.valueOf(tasks[i].toString()))).append("  ").append(e.toString()).toString());
                System.err.println(errMsg);
            }

        if (errorVector.size() > 0) {
            String errArray[] = new String[errorVector.size()];
            errorVector.toArray(errArray);
            TCException tce = new TCException(errArray);
            if (desktop != null) {
                MessageBox mbox = new MessageBox(tce);
                mbox.setModal(true);
                mbox.setVisible(true);
            }
            // Thrown after the message box closes, so the caller also sees the failure.
            throw tce;
        } else {
            return;
        }
    }
}
