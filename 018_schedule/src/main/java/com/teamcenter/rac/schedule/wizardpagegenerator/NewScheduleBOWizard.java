package com.teamcenter.rac.schedule.wizardpagegenerator;

import com.teamcenter.rac.schedule.commands.newschedule.NewScheduleHandler;
import com.teamcenter.rac.ui.commands.create.bo.NewBOWizard;

public class NewScheduleBOWizard extends NewBOWizard {

	public NewScheduleBOWizard(String wizName) {
		super(wizName);
	}
	/**
	 * Overrides the performFinish method of the wizard dialog.
	 * 
	 * @return true if wizard dialog is ready to be closed false otherwise
	 */
	@Override
	public boolean performFinish() {
		boolean validatePage = NewScheduleHandler.getScheduleModel().validatePage();
		 if(validatePage)
			 return super.performFinish();
		 else
			 return validatePage;
	}
	
	

}
