/*
 * Renders a gap by emitting two empty labels, which fill two cells of the parent's layout.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class Break extends XMLStylesheetElement
{


	@Override
	public void render(FormToolkit toolkit,Composite parent)
	{
		toolkit.createLabel(parent,"");
		toolkit.createLabel(parent,"");
	}

}
