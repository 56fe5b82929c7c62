/*
 * A command handler that hands execution to SendToHandler and always returns null, whatever the
 * parent's execute returns.
 */
package com.teamcenter.rac.imm.handler;

import com.teamcenter.rac.common.handlers.SendToHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class OpenIMMFromPopMenuHandler extends SendToHandler
{
	
	
	public OpenIMMFromPopMenuHandler()
	{
		super();
	}

	@Override
	public Object execute(ExecutionEvent paramExecutionEvent) throws ExecutionException
	{
		super.execute(paramExecutionEvent);
		return null;
	}

	@Override
	public void setInitializationData(IConfigurationElement paramIConfigurationElement, String paramString, Object paramObject) throws CoreException
	{
		// Passes the extension configuration straight to the parent without adding anything of its
		// own.
		super.setInitializationData(paramIConfigurationElement, paramString, paramObject);
	}
}
