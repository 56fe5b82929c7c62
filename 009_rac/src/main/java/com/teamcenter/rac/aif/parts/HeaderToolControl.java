/*
 * Builds the perspective header in a trim bar: it reads the trim bar model from the injected
 * composite's data, chooses a horizontal or vertical RACTrimBarLayout from the bar's side, then
 * creates the header inside it.
 */
package com.teamcenter.rac.aif.parts;

import com.teamcenter.rac.aif.RACPerspectiveHeader;
import com.teamcenter.rac.aif.presentation.renderers.RACTrimBarLayout;

import javax.annotation.PostConstruct;

import org.eclipse.e4.ui.model.application.ui.SideValue;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class HeaderToolControl
{
    @PostConstruct
    public void createPartControl(Composite parent)
    {
        // The parent must carry an MTrimBar as its model element, or this cast fails.
        MTrimBar trimbar = (MTrimBar) parent.getData("modelElement");
        int side = trimbar.getSide().getValue();
        boolean isHorizontal = (side == SideValue.TOP_VALUE || side == SideValue.BOTTOM_VALUE);

        parent.setLayout(new RACTrimBarLayout(isHorizontal));
        new RACPerspectiveHeader(parent, SWT.NONE);
    }
}
