/*
 * A property type with no fields of its own, whose Create sends nothing to the server.
 */
package com.teamcenter.rac.imm.io.core.datamodel.matproperties;

import org.eclipse.core.runtime.IProgressMonitor;

public class DescriptionProperty extends BaseProperty
{
	public DescriptionProperty()
	{
		super();
	}
	
	public void Create(IProgressMonitor monitor) throws Exception
	{
	
	
	}
}
