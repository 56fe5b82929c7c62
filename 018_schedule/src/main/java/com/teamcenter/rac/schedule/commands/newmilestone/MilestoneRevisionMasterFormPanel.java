package com.teamcenter.rac.schedule.commands.newmilestone;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemRevMasterFormPanel;
import com.teamcenter.rac.common.create.AbstractCreatePage;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * the milestone revision master form panel which allows user to define milestone revision properties 
 * 
 *
 */
public class MilestoneRevisionMasterFormPanel extends ItemRevMasterFormPanel {
	

	/**
	 * Constructor
	 * @param window parent dialog
	 * @param itcsession current tcsession
	 * @param itempanel milestone panel required for inheriting
	 */
	public MilestoneRevisionMasterFormPanel(Frame window, TCSession itcsession, AbstractNewItemPanel itempanel)
	{
		super(window, itcsession, itempanel);
	}

    public AbstractCreatePage getAdditionalPropertiesPage()
    {
        return additionalPropsPage;
    }
    
    /**
   	 * Checks whether the required properties are set; the Next button is
   	 *  disabled on the revision master form step.
   	 * @return true if there are no errors.
   	 *          false if required properties are missing
   	 */
   	public boolean isPerformable()
   	{
		boolean performable = super.isPerformable();
		int mFormStep = -1;
		if (controlWizardPanel instanceof AbstractNewItemPanel){
			AbstractNewItemPanel aItemPanel = (AbstractNewItemPanel) controlWizardPanel;
			mFormStep = aItemPanel.getItemRevMasterFormStep();
		}
			
		// On the revision master form step, Next is always disabled, whatever super.isPerformable
		// returns. mFormStep stays -1 when the wizard is not an AbstractNewItemPanel. The returned
		// value still reflects the superclass checks.
		if (controlWizardPanel.step ==  mFormStep){
			controlWizardPanel.getNextButton().setEnabled(false);
		}
		return performable;
	}


}
