package com.teamcenter.rac.workflow.commands.adhoc;

import javax.swing.JPanel;
import javax.swing.tree.TreeCellRenderer;
import java.awt.Component;
import javax.swing.JTree;

public class NewRouteTaskTreeCellRender extends JPanel implements TreeCellRenderer
{
    public Object requiredCheckBox;

    public Component getTreeCellRendererComponent(JTree jTree, Object value, boolean flag, boolean flag2, boolean flag3, int index, boolean flag4)
    {
        return null;
    }
}
