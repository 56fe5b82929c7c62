/*
 * Callback that receives an AppDefChangeEvent carrying the affected application definition.
 */
package com.teamcenter.rac.aif;

public interface IApplicationDefChangedListener
{
	public void applicationDefChanged(AppDefChangeEvent event);
}
