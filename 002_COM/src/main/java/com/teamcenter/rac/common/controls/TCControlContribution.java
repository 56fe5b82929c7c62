/*
 * Abstract JFace control contribution that also serves as an SWT listener; its event handler does
 * nothing unless a subclass overrides it.
 */
package com.teamcenter.rac.common.controls;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public abstract class TCControlContribution extends ControlContribution
        implements Listener
{

    public TCControlContribution(String id)
    {
        super(id);

    }

    @Override
	public void handleEvent(Event e)
    {
    }
}
