package com.teamcenter.rac.workflow.commands.adhoc;

import javax.swing.tree.DefaultTreeCellRenderer;

public class SignoffTreeCellRenderer extends DefaultTreeCellRenderer
{
}
