/*
 * Removes immunity from a set of selected components in one server call. executeOperation wraps
 * each target's component in a request entry with the flag cleared, sends the whole array through
 * the data management service, and has SoaUtil check the response for partial errors. While the
 * call runs, the session status shows a registry message, and it is set back to ready afterwards.
 */
package com.teamcenter.rac.commands.removeimmunity;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_06.DataManagement;

public class RemoveImmunityOperation extends AbstractAIFOperation
{
	private AIFComponentContext[] targets = null;
	
	public RemoveImmunityOperation( AIFComponentContext[] comxt )
	{
		super();
		targets = comxt;
	}

	public RemoveImmunityOperation( AIFComponentContext[] comxt, boolean b )
	{
		super();
		targets = comxt;
	}

	public RemoveImmunityOperation( AIFComponentContext comxt )
	{
		super();
		AIFComponentContext[] comxt1 = { comxt };
		targets = comxt1;
	}
	
	public RemoveImmunityOperation( AIFComponentContext comxt, boolean b )
	{
		super();
		AIFComponentContext[] comxt1 = { comxt };
		targets = comxt1;
	}

	public void executeOperation() throws TCException
	{
		Registry reg = Registry.getRegistry( this );
        getSession().setStatus( reg.getString( "removeImmunityObjects" ) ); //$NON-NLS-1$
        
        // There is one entry per target, in the same order. A false setOrRemoveFlag asks for
        // removal rather than for setting immunity. Every target's component must be a
        // TCComponent, or the cast fails.
        DataManagement.SetOrRemoveImmunityInfo[] infos = new DataManagement.SetOrRemoveImmunityInfo[ targets.length ];
        
        for( int index = 0; index < targets.length; index++ )
        {
        	infos[ index ] = new DataManagement.SetOrRemoveImmunityInfo();
        	AIFComponentContext targetCompCtx = targets[ index ];
        	TCComponent targetComp = (TCComponent) targetCompCtx.getComponent();
        	infos[ index ].inputObject = targetComp;
        	infos[ index ].setOrRemoveFlag = false;
        }
        
        SoaUtil.checkPartialErrors( DataManagementService.getService( (TCSession) getSession() ).setOrRemoveImmunity( infos ) );
        
        getSession().setReadyStatus();    
	}
}
