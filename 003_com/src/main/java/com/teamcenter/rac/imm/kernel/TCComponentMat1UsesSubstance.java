/*
 * Relation component whose okToModify takes the editability of the last primary object that is a
 * material revision. It returns false when there are no primaries or when none of them is of that
 * type.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCException;

public class TCComponentMat1UsesSubstance extends TCComponentTcRelation
{
	public boolean okToModify() throws TCException
	{
		boolean canModify=false;
		
		AIFComponentContext[] compContx=this.getPrimary();
		if(compContx!=null && compContx.length>0)
		{
			// Each matching primary overwrites canModify, so with two material revisions the
			// second one decides the result.
			for(AIFComponentContext contxt:compContx)
			{
				InterfaceAIFComponent ic=contxt.getComponent();
				if(ic instanceof TCComponentMDS4_MaterialRevision)
				{
					TCComponentMDS4_MaterialRevision matRev=(TCComponentMDS4_MaterialRevision)ic;
					
					canModify=matRev.isMaterialRevisionEditable();
				}
			}
			return canModify;
		}
		else
		{
			return canModify;
		}
	}
}
