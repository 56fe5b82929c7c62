/*
 * A listener interface whose single callback receives an AIFDisplayApplicationEvent.
 */
package com.teamcenter.rac.aif;

import java.util.EventListener;

public interface AIFDisplayApplicationListener extends EventListener
{
	void AIFDisplayApplicationRequested(final AIFDisplayApplicationEvent event);
}
