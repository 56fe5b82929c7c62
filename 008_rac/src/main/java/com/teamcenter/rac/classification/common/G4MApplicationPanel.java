package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.classification.common.tree.G4MTree;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The main panel of a classification application: once the application's context is known, it
 * shows the context's data pane (header, class tree, form and viewers, toolbar).
 */
public class G4MApplicationPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private G4MDataPane m_dataPane;

    public G4MApplicationPanel()
    {
        super(new BorderLayout());
    }

    /** Builds the data pane for the context, once; later calls keep the pane there is. */
    public void initialize(AbstractG4MContext context)
    {
        if (m_dataPane != null)
            return;
        m_dataPane = new G4MDataPane(context);
        // the class tree the user browses (it becomes the context's tree) beside the data pane
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new G4MTree(context), m_dataPane), BorderLayout.CENTER);
        revalidate();
    }
}
