/*
 * Fills a trim bar with two logo images side by side. It reads the trim bar model from the
 * parent's data, lays the parent out horizontally for top or bottom bars and vertically otherwise,
 * then adds a two-column grid holding one label per image. Each image is created from the plugin's
 * descriptor and disposed together with its label.
 */
package com.teamcenter.rac.aif.parts;

import com.teamcenter.rac.aif.presentation.renderers.RACTrimBarLayout;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.SWTUIUtilities;

import javax.annotation.PostConstruct;

import org.eclipse.e4.ui.model.application.ui.SideValue;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class RACLogoControl
{
    @PostConstruct
    public void createPartControl(Composite parent)
    {
        MTrimBar trimbar = (MTrimBar) parent.getData("modelElement");

        int side = trimbar.getSide().getValue();
        boolean isHorizontal = (side == SideValue.TOP_VALUE || side == SideValue.BOTTOM_VALUE);

        parent.setLayout(new RACTrimBarLayout(isHorizontal));
        Composite logoComposite = new Composite(parent, SWT.NONE);
        // Two columns keep both labels on one row.
        logoComposite.setLayout(SWTUIUtilities.tightGridLayout(2));
        Label lTCLogoLabel = new Label(logoComposite, SWT.NONE);
        final Image tcLogoImage = AifrcpPlugin.getDefault().getImageDescriptor("com/teamcenter/rac/aif/images/Teamcenter_toolbar.png").createImage();
        lTCLogoLabel.setImage(tcLogoImage);
        // createImage allocates an OS resource the label does not free, so this listener releases
        // it when the label goes.
        lTCLogoLabel.addDisposeListener(e -> tcLogoImage.dispose());
        lTCLogoLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        
        Label lSiemensLogoLabel = new Label(logoComposite, SWT.NONE);
        final Image siemensLogoImage = AifrcpPlugin.getDefault().getImageDescriptor("com/teamcenter/rac/aif/images/Siemenslogo_toolbar.png").createImage();
        lSiemensLogoLabel.setImage(siemensLogoImage);
        lSiemensLogoLabel.addDisposeListener(e -> siemensLogoImage.dispose());
        // Only this label grabs excess space, so any extra room goes to its cell.
        lSiemensLogoLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }

}
