/*
 * Orders components by their matching-search value when the first is a material revision. Every
 * other case, including a null argument or any exception, compares as equal.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.Comparator;

public class TCComponentMatchingComperator implements Comparator<TCComponent> 
{
	@Override
	public int compare(TCComponent o1, TCComponent o2)
	{
		try 
		{
			if(o1!=null && o2!=null)
			{
				if(o1 instanceof TCComponentMDS4_MaterialRevision)
				{
					Double prop1=((TCComponentMDS4_MaterialRevision) o1).getMatchingSearch();
					// Any exception here ends in the catch and returns 0, for example when o2 is
					// not a material revision or a value is null.
					Double prop2=((TCComponentMDS4_MaterialRevision) o2).getMatchingSearch();
					return prop1.compareTo(prop2);	
				}
				else 
				{
					return 0;
				}
			}	
			else
			{
				return 0;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return 0;
		}
	}
	
}
