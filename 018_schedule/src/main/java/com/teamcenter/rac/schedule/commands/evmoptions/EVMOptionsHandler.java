/*
 * Handles the EVM options command. With nothing selected it posts a message and returns null. When
 * the primary selection is a schedule task, every selected item must belong to the same schedule,
 * or a modal message ends the command. Otherwise it opens EVMOptionsDlg for the primary selection
 * and returns it. Linked tasks get none of the special checks made for EVM calculations.
 */
package com.teamcenter.rac.schedule.commands.evmoptions;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * This class is used to handle the Options dialog for Earned Value 
 * Management results calculation
 */
public class EVMOptionsHandler extends AbstractHandler {
    /**
     * Used only to log a failed schedule UID lookup.
     */
    private static final Logger logger = Logger.getLogger(EVMOptionsHandler.class);
	public Object execute(ExecutionEvent event) throws ExecutionException {

        Registry reg = Registry.getRegistry(this);
	    ScheduleViewApplication application = ScheduleViewApplication.getApplication();
	    TCComponent selectedComp = application.getSelectedComponent();
	    ArrayList selectedComps = application.getSelectedComponents();

        if (null == selectedComp) {
            MessageBox.post(
                    reg.getString("evm.NOSELECT"),
                    reg.getString("evm.TITLE"),
                    1);
            return null;
        }

        if (selectedComp instanceof TCComponentScheduleTask) {

            TCComponentScheduleTask selectedTask = (TCComponentScheduleTask) selectedComp;

            //It can be more then one
            for (Object item : selectedComps) {
            	TCComponent loopTask = (TCComponent)item;
                try {
                    // The primary task's schedule UID is looked up again for each selected item.
                    if (TaskHelper.getScheduleUidForTask(loopTask).equals(
                            TaskHelper.getScheduleUidForTask(selectedTask))) {
                        //It's OK
                    } else {
                        MessageBox msgBox = new MessageBox(reg
                                .getString("evm.ACROSS_SCHDEDULES"), reg
                                .getString("evm.TITLE"),
                                1);

                        msgBox.setModal(true);
                        msgBox.setVisible(true);
                        return null;
                    }
                } catch (TCException e) {
                	// A failed lookup is logged and that item is skipped, so it can't block the
                	// dialog.
                	logger.error("TCException", e);
				}

            }

        }

		// Selections that are not schedule tasks, such as a schedule, skip the same-schedule check
		// and go straight to the dialog.
		return EVMOptionsDlg.post(ScheduleViewApplication.getApplication(),selectedComp);
	}
}
