/*
 * Builds an options list-of-values bean whose choice buttons are check boxes, after passing the
 * toolkit, parent, cell-editor flag and option map on to the base constructor.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public final class CheckboxOptionLovPropertyBean extends AbstractOptionsLovPropertyBean
{
    public CheckboxOptionLovPropertyBean(FormToolkit toolkit, Composite parent, boolean bIncludeCellEditor, Map optionList) 
    {
        super(toolkit, parent, bIncludeCellEditor, optionList);
        super.setButtonType(SWT.CHECK);
    }
}
