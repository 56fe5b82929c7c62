package com.teamcenter.rac.viewer.stylesheet.beans;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public final class RadioOptionLovPropertyBean extends AbstractOptionsLovPropertyBean
{
    /**
     * Constructor
     * 
     * @param toolkit Forms toolkit
     * @param parent parent composite
     * @param isVertical layout view
     * @param config general configuration options
     */
    public RadioOptionLovPropertyBean(FormToolkit toolkit, Composite parent, boolean isVertical, Map config)
    {
        super(toolkit, parent, isVertical, config);
        // The button type is set after the superclass constructor has run.
        super.setButtonType(SWT.RADIO);
    }
    
    /**
     * Does not move focus. It reports whether any radio button is selected.
     */
    public boolean setFocus()
    {
        int selIdx = 0;
        return isAnyButtonSelected();
    }
}
