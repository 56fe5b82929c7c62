/*
 * Decides viewer element equality by what the elements adapt to. An AIFComponentContext pair is
 * compared first, then a TCComponent pair, and otherwise the elements' own equals is used.
 */
package com.teamcenter.rac.common.comparers;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.jface.viewers.IElementComparer;

public class ComponentComparer implements IElementComparer {
	
	@Override
	public boolean equals(Object a, Object b)
	{
		
		//checking if is types AIFComponentContext
		AIFComponentContext context1 = AdapterUtil.getAdapter(a, AIFComponentContext.class);
		AIFComponentContext context2 = AdapterUtil.getAdapter(b, AIFComponentContext.class);
		if(context1 != null && context2 != null)
		{
			return context1.equals(context2);
		}
		else
		{
			//checking if is types TCComponent
			TCComponent com1 = AdapterUtil.getAdapter(a, TCComponent.class);
			TCComponent com2 = AdapterUtil.getAdapter(b, TCComponent.class);
			
			if(com1 != null && com2 != null)
				return com1.equals(com2);
		}
		
		
		return a.equals(b);
	}
	
	@Override
	public int hashCode(Object a)
	{
		//checking if is types TCComponent
		TCComponent com1 = AdapterUtil.getAdapter(a, TCComponent.class);
		if(com1 != null)
			return com1.hashCode();
		
		return a.hashCode();
	}

}
