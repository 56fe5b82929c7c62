package com.teamcenter.rac.ui.services;

import com.teamcenter.rac.common.tcviewer.IViewerVP;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.provider.TCPanelProvider;
import com.teamcenter.rac.viewer.view.TCPanelViewer;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;

/**
 * ViewerVP is the view provider for the TCViewer. This one is using the TCPanelViewer.
 * 
 */
public class ViewerVP implements IViewerVP
{

    /**
     * Method to create the TCViewer
     * 
     * @param parent
     *            is the parent element
     * @param input
     *            is the input element
     */
    @Override
    public void create(Shell parent, Object input)
    {
        Registry reg = Registry.getRegistry("com.teamcenter.rac.common.tcviewer.tcviewer");
        // One column, so the viewer is the only cell and takes the full width.
        GridLayout gridlayout = SWTUIUtilities.tightGridLayout(1);
        gridlayout.makeColumnsEqualWidth = true;
        parent.setLayout(gridlayout);
        GridData gd = new GridData();
        // Grab and FILL in both directions make the viewer fill the shell as it resizes.
        gd.grabExcessVerticalSpace = true;
        gd.grabExcessHorizontalSpace = true;
        gd.verticalAlignment = GridData.FILL;
        gd.horizontalAlignment = GridData.FILL;
        final TCPanelViewer viewer = new TCPanelViewer(parent, reg);
        viewer.setContentProvider(new TCPanelProvider());
        viewer.getControl().setLayoutData(gd);
        // The input is set last so the content provider is already in place when it arrives. JFace
        // requires that.
        viewer.setInput(input);
    }

}
