/*
 * Lays its child elements out side by side in a single grid row, one grid column per child, and
 * renders each child into that shared composite. A null or empty child list renders nothing.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ColumnSet extends ContainerElement
{
    @Override
    public void render(FormToolkit toolkit, Composite composite)
    {
        List<XMLStylesheetElement> childElements = getChildElements();
        if (childElements == null || childElements.isEmpty())
            return;

        Composite set = toolkit.createComposite(composite, SWT.NONE);
        // Three children give a three-column grid with 3 pixel gaps; unequal widths let each
        // column size to its own content.
        GridLayout layout = createTightGridLayout(childElements.size(), false);
        layout.horizontalSpacing = 3;
        set.setLayout(layout);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        set.setLayoutData(gridData);

        for (XMLStylesheetElement element : childElements)
        {
            element.render(toolkit, set);
        }
    }
}
