package com.teamcenter.rac.util;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Builds the details area that a message box shows below its message when the user expands it.
 */
public interface IMessageBoxDetailsFactory
{
    public Control createDetailsComposite(Composite parent);
}
