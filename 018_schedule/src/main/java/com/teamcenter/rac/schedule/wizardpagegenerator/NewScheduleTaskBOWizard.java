/*
 * Wizard for creating schedule tasks that keeps the task handler's page model in step with what
 * the user enters. Moving to the next page copies the entered object_name from the first create
 * input into that model. Finishing runs the model's validation before the base finish. After a
 * successful finish, a preference decides whether the dialog closes itself or the base behaviour
 * runs.
 */
package com.teamcenter.rac.schedule.wizardpagegenerator;

import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.newtask.NewTaskHandler;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.ui.commands.create.bo.NewBOWizard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Display;

public class NewScheduleTaskBOWizard extends NewBOWizard {

	private static final Logger logger = Logger.getLogger(NewScheduleTaskBOWizard.class);

	public NewScheduleTaskBOWizard(String wizName) {
		super(wizName);
	}
	
	
	@Override
	public IWizardPage getNextPage(IWizardPage iPage) {
	
		// Only the first create input is checked; with no inputs, or one that is not a
		// CreateInstanceInput, no name is copied and navigation goes on as normal.
		List createInputs = getCreateInputs();
		if (createInputs != null && createInputs.size() > 0) {
			ICreateInstanceInput input = (ICreateInstanceInput) createInputs
					.get(0);
			if (input instanceof CreateInstanceInput) {
				CreateInstanceInput cii = (CreateInstanceInput) input;
				Map map = cii.getCreateInputs();
				Set keyset = map.keySet();
				List listOfKeys = new ArrayList(keyset);
				for (int count = 0; count < listOfKeys.size(); count++) {
					// Keys are property descriptors; if reading one key fails, the error is logged
					// and the loop continues with the remaining keys.
					BOCreatePropertyDescriptor descript = (BOCreatePropertyDescriptor) listOfKeys
							.get(count);
					try {
						String attributeName = String.valueOf(descript
								.getPropertyDescriptor().getName());
						if (attributeName.equals("object_name")) {
							Object attrValue = map.get(descript);
							if (attrValue instanceof String) {
								String object_string = String
										.valueOf((String) attrValue);
								// To update the task name
								NewTaskHandler.getTaskPageModel().setTaskName(object_string);
							}
						}
					} catch (Exception ex) {
						logger.error(
								"Exception::NewScheduleTaskBOWizard::getNextPage",
								ex);
					}

				}
			}
		}
		return super.getNextPage(iPage);
	}

	/**
	 * Overrides the performFinish method of the wizard dialog.
	 * 
	 * @return true if wizard dialog is ready to be closed false otherwise
	 */
	@Override
	public boolean performFinish() {
		// Validation runs first, so a false result skips the base finish and the dialog stays
		// open.
		boolean validatePage = NewTaskHandler.getTaskPageModel().validatePage();
		 if(validatePage)
			 return super.performFinish();
		 else
			 return validatePage;
	}
	
	@Override
	protected void postSuccessfulFinish() {
		// Closing is the default when the preference is absent or empty. Boolean.parseBoolean
		// returns true only for "true" in any letter case, so a value such as "yes" gives false
		// and leaves the dialog open.
		boolean closeOnFinish = true;
		TCSession tcSession = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
		TCPreferenceService prefService = tcSession.getPreferenceService();		
		String nprefValue = prefService.getStringValue("SM_NEW_TASK_DIALOG_CLOSE_ON_FINISH");
		if(nprefValue != null){
			if(nprefValue.length() >0){
				try {
					closeOnFinish = Boolean.parseBoolean(nprefValue);
				} catch (Exception e) {
					//pass
				}   
			}
		}
		
		if (closeOnFinish) {
			// The close runs from a background job that returns to the display thread through
			// syncExec, so dispose and close happen on the UI thread, outside this call.
			Job job = new Job("") {

				@Override
				protected IStatus run(IProgressMonitor progressMonitor) {
					Display.getDefault().syncExec(new Runnable() {
						@Override
						public void run() {
							NewScheduleTaskBOWizard.this.dispose();
							NewScheduleTaskBOWizard.this.getWizardDialog().close();
						}
					});
					return Status.OK_STATUS;
				}
			};
			job.schedule();
		} else {
			super.postSuccessfulFinish();
		}
	}

}
