/*
 * Creates business objects as a queued operation, using the wizard's model for the session, create
 * definition, data to relate, workflow data, parent target and relation type. Each create, relate
 * and workflow step is done by one SOAGenericCreateHelper call.
 */
package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.util.List;

public final class NewPOMObjectOperation extends NewBOOperation {

	public NewPOMObjectOperation(){ }

	public NewPOMObjectOperation(NewBOWizard wizard, List<ICreateInstanceInput> newObjectInput)
	{
		this.setWizard(wizard);
		setCreateInput(newObjectInput);
	}

	/**
	 * Orchestrate the calling of the method which will get some work done.
	 */
	@Override
	public void executeOperation() throws Exception {

		createComponent(getMonitor());

	    // The most-recently-used list is updated only when a new component exists, so a create
	    // that yields nothing leaves the list unchanged.
	    if (getNewComponent() != null)
        {
        	updateMRUList();
        }
	}

	/**
	 * Perform the create, relate and workflow submission through SOAGenericCreateHelper.
	 */
	@Override
	protected List<TCComponent> performCreate(final List<ICreateInstanceInput> inputs) throws TCException
    {

        final IBOCreateDefinition createDefinition = wizard.getBOModel().getCreateDef();
        final NewBOModel model = wizard.getBOModel();
        // Only the first entry of the model's target array is used as the parent; a null or empty
        // array fails here before any create request.
        final List<TCComponent> retVal =  SOAGenericCreateHelper.createRelateAndSubmitToWorkflow(
                model.getSession(), createDefinition, inputs, model.getDataToBeRelated(), model.getWorkFlowData(),
                (TCComponent) model.getTargetArray()[0], model.getRelType());

        return retVal;
    }
}
