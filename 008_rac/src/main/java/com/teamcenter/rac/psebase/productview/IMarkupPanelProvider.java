/*
 * A contract for a provider that returns a MarkupLayerTreePanel and shows markup for a dataset,
 * given a sub viewer, a markup type, local files and a remote workspace flag.
 */
package com.teamcenter.rac.psebase.productview;

import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.MarkupLayerTreePanel;
import java.io.File;
import com.teamcenter.rac.util.viewer.ISubViewer;

public interface IMarkupPanelProvider
{
    MarkupLayerTreePanel getMarkupPanel();
    void showMarkupPanel(ISubViewer viewer, TCComponentDataset dataset, String markupType, File[] datasetVisFiles, boolean remoteWorkspace);
}
