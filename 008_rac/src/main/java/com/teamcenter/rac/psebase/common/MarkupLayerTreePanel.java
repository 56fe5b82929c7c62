package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.util.viewer.ISubViewer;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The panel below the viewer that shows the markup layers of the loaded snapshot dataset as a
 * MarkupLayerTree. Loading another dataset rebuilds the tree's content; removing it takes its
 * layers out of the viewer.
 */
public class MarkupLayerTreePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final MarkupLayerTree mkTree;

    public MarkupLayerTreePanel(ISubViewer viewer, TCComponentDataset dataset, String treeName, File[] files, int treeType)
    {
        super(new BorderLayout());
        mkTree = new MarkupLayerTree(viewer, dataset, treeName, files, treeType);
        add(new JScrollPane(mkTree), BorderLayout.CENTER);
    }

    public MarkupLayerTree getMKTree()
    {
        return mkTree;
    }

    /** Shows the markup layers of another dataset, from its files, in the tree. */
    public void loadMarkupTree(ISubViewer viewer, TCComponentDataset dataset, String treeName, File[] files)
    {
        mkTree.createMarkupLayerTree_AWT(viewer, dataset, treeName, files);
        revalidate();
        repaint();
    }

    /** Unloads the layers from the viewer and empties the tree. */
    public void removeMarkupTree()
    {
        mkTree.removeMarkupLayerTree();
        repaint();
    }

    public void renameMarkupTreeName(String name)
    {
        mkTree.renameTreeName(name);
    }
}
