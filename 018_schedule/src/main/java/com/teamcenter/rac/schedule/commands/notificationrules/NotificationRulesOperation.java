package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;

/**
 * Deletes the rules selected in the dialog through ScheduleManagementService, after the user
 * confirms.
 */
public class NotificationRulesOperation extends AbstractSchedulingOperation {

    // dialog that represents the viewer and lots of other properties
    protected NotificationRulesDialog  notificationDialog = null;
    private boolean delete = false;

    Registry r = Registry.getRegistry(this);

    /**
     * Creates a notification rule operation.
     *
     * @param notificationRulesDialog - dialog holding the selected rules
     */
    public NotificationRulesOperation(NotificationRulesDialog notificationRulesDialog)
    {
        notificationDialog  = notificationRulesDialog;
    }

    /**
     * Runs the operation that performs the actual deletion of
     * the currently selected notification rules.
     *
     * @exception Exception
     */
    public void executeOperation() throws Exception
    {
        // These are the rules currently selected in the dialog's rule list.
        Object[] selected = notificationDialog.ruleList.getSelectedValues();
        RuleLabel[] vals = java.util.Arrays.copyOf(selected, selected.length, RuleLabel[].class);
        ScheduleManagementService smService = ScheduleManagementService
                .getService(getSession());

        // One delete container is built per selected rule, keyed by its target, subscriber and
        // rule type.
        ScheduleManagement.DeleteNotificationRuleContainer[] input = new ScheduleManagement.DeleteNotificationRuleContainer[vals.length];
        for(int i=0;i<vals.length;i++){
           input[i] = new ScheduleManagement.DeleteNotificationRuleContainer();
           input[i].target = vals[i].rule.target;
           input[i].subscriber = vals[i].rule.subscriber;
           input[i].ruleType = vals[i].rule.ruleType;
        }
		String messageString = r.getString("notificationRules.DeleteMsg");
		// Only a return value of 2 proceeds. Any other result leaves the rules untouched.
		delete = ConfirmationDialog.post(ScheduleViewApplication.getApplication()
				.getDesktop(),
				r.getString("deleteConfirm.TITLE"), messageString) == 2;
		if (delete)
		{
			// Display any error messages
			if (!handleError(smService.deleteNotificationRules(input), r.getString("notificationRules.DELETE_ERR_TITLE")))
			{
		        // Remove the list from the notification rules dialog
				try {
					notificationDialog.ruleList.getSelectedValues();
					// By this point the server deletion has already happened. Any failure removing
					// the entries from the list is ignored.
					Utilities.removeElements(notificationDialog.ruleList, null,true );
				} catch (Exception e){}
			}
		}

    }

}
