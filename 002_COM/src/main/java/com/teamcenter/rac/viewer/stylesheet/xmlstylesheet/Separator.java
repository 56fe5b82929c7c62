/*
 * Draws a horizontal separator from the form toolkit that grabs spare width, spans two columns of
 * the parent grid and asks for 10 pixels of height.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class Separator extends XMLStylesheetElement
{

    public Separator()
    {
    }

    @Override
	public void render( FormToolkit toolkit, Composite parent )
    {
        Label sep = toolkit.createSeparator(parent, SWT.HORIZONTAL);
        GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        // This assignment replaces the alignment given to the GridData constructor.
        gd.horizontalAlignment = 4;
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalSpan = 2;
        gd.heightHint = 10;
        sep.setLayoutData(gd);
    }

    
}
