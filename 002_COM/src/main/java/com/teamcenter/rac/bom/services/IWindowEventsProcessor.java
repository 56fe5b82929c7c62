/*
 * Callback for a window of the given type being closed or deleted.
 */
package com.teamcenter.rac.bom.services;

public interface IWindowEventsProcessor<WINDOWTYPE>
{
	public void windowClosed(  WINDOWTYPE component );
}
