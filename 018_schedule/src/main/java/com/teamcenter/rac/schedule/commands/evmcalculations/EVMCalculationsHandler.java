/*
 * Checks the schedule view's current selection and then opens an EVMCalDlg, or shows a message and
 * returns null. With nothing selected it stops at once. A linked primary selection is accepted
 * only if the selection also holds a real schedule task. For a task or linked-task selection,
 * every selected item must share the primary item's schedule UID. In that case the cost-basis flag
 * can also turn true, when the preference asks for it and the schedule's scheduling data may be
 * changed. The work-complete and label flags come straight from the user's preferences.
 */
package com.teamcenter.rac.schedule.commands.evmcalculations;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.common.util.ScheduleUtil;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * This handler opens the EVM calculations dialog for the selected
 * schedule or tasks.
 */

public class EVMCalculationsHandler extends AbstractHandler {

    /**
     * Receives the TCException thrown while reading a task's schedule UID; the loop then goes on
     * to the next item.
     */
    private static final Logger logger = Logger
            .getLogger(EVMCalculationsHandler.class);

    public Object execute(ExecutionEvent event) throws ExecutionException {

        Registry reg = Registry.getRegistry(this);
        ScheduleViewApplication application = ScheduleViewApplication
                .getApplication();
        TCComponent selectedComp = application.getSelectedComponent();
        ArrayList selectedComps = application.getSelectedComponents();

        // Stays false for any selection other than a schedule task or linked task. It is passed to
        // EVMCalDlg in the same position that EVMOptionsDlg fills from its cost radio button.
        boolean useDefCalBasis = false;

        if (null == selectedComp) {
            MessageBox.post(reg.getString("evm.NOSELECT"),
                    reg.getString("evm.TITLE"), 1);
            return null;
        }

        //A linked task needs at least one real schedule task in the selection
        if (TaskHelper.isLinkedTask(selectedComp)) {
            // Assumed true until some selected item is a real schedule task. An empty selection
            // list leaves it true, so the message is shown.
            boolean onlyProxies = true;
            for (Object selectedCompObject : selectedComps) {
                TCComponent loopTask = (TCComponent) selectedCompObject;
                if (loopTask instanceof TCComponentScheduleTask) {
                    onlyProxies = false;
                    break;
                }
            }
            if (onlyProxies) {
                MessageBox
                        .post(Messages.EVMCalculationsHandler_EvmCantCalculateProxy,
                                Messages.EVMCalculationsHandler_EvmCalculation,
                                1);
                return null;
            }
        }

        // Linked tasks reach this branch only after the check above has found at least one real
        // schedule task in the selection.
        if (selectedComp instanceof TCComponentScheduleTask
                || TaskHelper.isLinkedTask(selectedComp)) {

            TCComponent selectedTask = selectedComp;
            boolean warningDisplayed = false;
            for (Object selectedCompObject : selectedComps) {
                TCComponent loopTask = (TCComponent) selectedCompObject;
                try {
                    // Compares each selected item's schedule UID with the primary selection's UID,
                    // which is looked up again on every pass.
                    if (TaskHelper.getScheduleUidForTask(loopTask).equals(
                            TaskHelper.getScheduleUidForTask(selectedTask))) {
                        //It's OK
                        if (!warningDisplayed
                                && TaskHelper.isLinkedTask(loopTask)) {
                            MessageBox
                                    .post(Messages.EVMCalculationsHandler_EvmCalculationsIgnoreProxies,
                                            Messages.EVMCalculationsHandler_EvmCalculation,
                                            4);
                            warningDisplayed = true;
                        }
                    } else {
                        // The first item from another schedule ends the command with a modal
                        // message and opens no dialog.
                        MessageBox msgBox = new MessageBox(
                                reg.getString("evm.ACROSS_SCHDEDULES"),
                                reg.getString("evm.TITLE"),
                                1);

                        msgBox.setModal(true);
                        msgBox.setVisible(true);
                        return null;
                    }
                } catch (TCException e) {
                    // A failed UID lookup is only logged, so that item is neither accepted nor
                    // rejected.
                    logger.error("TCException", e);
                }
            }
            if (PreferenceHelper.useDefEVMCalcBasis(application
                    .getSession())) {
                try {
                    // The primary item's schedule decides the basis. If this lookup throws,
                    // useDefCalBasis keeps its false value.
                    TCComponentSchedule schedule = (TCComponentSchedule) TaskHelper
                            .getScheduleForTask(selectedTask);
                    // Cost basis is kept only when the schedule allows its scheduling data to
                    // change, the same fallback to hours that EVMOptionsDlg applies.
                    if (!ScheduleUtil.canChangeSchedulingData(schedule)) {
                        useDefCalBasis = false;
                    } else {
                        useDefCalBasis = true;
                    }
                } catch (TCException e) {
                    e.printStackTrace();
                }
            }
        }

        // Only the primary selected component is handed to the dialog, not the whole list. The
        // dialog is returned as the command's result.
        EVMCalDlg dlg = new EVMCalDlg(
                ScheduleViewApplication.getApplication(), selectedComp,
                useDefCalBasis, PreferenceHelper
                        .useDefEVMWorkComplete(application.getSession()),
                PreferenceHelper.useDefEVMLabels(application.getSession()));
        return dlg;
    }
}
