package com.teamcenter.rac.commands.makeimmune;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_06.DataManagement;

/**
 * The class marks the target components as immune.
 */
public class MakeImmuneOperation extends AbstractAIFOperation
{
	private AIFComponentContext targets[] = null;

	/**
	 * The constructor accepts an array of components to make immune.
	 * @param aTarget the components to make immune
	 */
	public MakeImmuneOperation(AIFComponentContext[] aTarget)
	{
		targets = aTarget;
	}

    /**
     * The constructor accepts a component to make immune.
     * @param aTarget the component to make immune
     */
	public MakeImmuneOperation(AIFComponentContext aTarget)
	{
		targets = new AIFComponentContext[1];
		targets[0] = aTarget;
	}

	/**
	 * Sends one request for all targets; the session status is reset to ready whether the request
	 * is sent or aborted.
	 */
	public void executeOperation() throws TCException
	{
		Registry reg = Registry.getRegistry( this );
		getSession().setStatus( reg.getString("makeImmuneObjects")  );		
		DataManagement.SetOrRemoveImmunityInfo[] infos = new DataManagement.SetOrRemoveImmunityInfo[targets.length];
		for (int i = 0; i < targets.length && infos != null; i++)
		{
			infos[i] = new DataManagement.SetOrRemoveImmunityInfo();
            // Every target must hold a TCComponent, or the cast throws.
            final TCComponent component = (TCComponent) targets[i].getComponent();			
			infos[i].inputObject = component;
			// true sets immunity; false would remove it.
			infos[i].setOrRemoveFlag = true;
		}
        // Abort is checked only once, after the inputs are built and before the server call.
        if( isAbortRequested() )
        {
            getSession().setReadyStatus();
            return;
        }
        DataManagementService dms = DataManagementService.getService( (TCSession) getSession() );
        SoaUtil.checkPartialErrors( dms.setOrRemoveImmunity( infos ) );
		getSession().setReadyStatus();
	}

}
