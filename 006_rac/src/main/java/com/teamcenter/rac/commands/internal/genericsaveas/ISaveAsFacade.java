/*
 * Contract for running a save-as and returning the newly created component.
 */
package com.teamcenter.rac.commands.internal.genericsaveas;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

public interface ISaveAsFacade
{
	public TCComponent saveObjects() throws TCException;
}
