package com.teamcenter.rac.util;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Contributed through the health extension point: builds one control of the health indicator in
 * the given parent.
 */
public interface IHealthControlFactory
{
    public Control createControl(Composite parent, int style);
}
