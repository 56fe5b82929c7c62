package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.classification.common.table.G4MTablePane;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The main panel of a classification application: once the application's context is known, it
 * shows the context's data pane (header, class tree, form and viewers, toolbar) and, on a second
 * tab, the context's table of the instances found.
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
        // the context's table pane (create, save and the data pane read its selection); it shows the
        // instances found each time its tab is chosen
        final G4MTablePane tablePane = new G4MTablePane(context);
        context.setTablePane(tablePane);
        Registry reg = context.getRegistry();
        final JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(reg.getString("g4mDataPane.Properties.NAME", "!!!Properties"), m_dataPane);
        tabs.addTab(reg.getString("g4mDataPane.TablePane.NAME", "!!!Table"), tablePane);
        tabs.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                if (tabs.getSelectedComponent() == tablePane)
                    tablePane.updateTable();
            }
        });
        // the class tree the user browses (it becomes the context's tree) beside the data pane
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new G4MTree(context), tabs), BorderLayout.CENTER);
        revalidate();
    }
}
