package com.teamcenter.rac.classification.icadmin.hierarchy.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.classification.common.tree.G4MTreeNode;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyContext;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.util.MessageBox;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Add Class of the hierarchy (the class tree popup's item and the details' button): asks for the id of the new class,
 * creates it under the node selected in the tree (the popup's node), named by its id, stores it and shows it among
 * the node's children.
 */
public class ICAHierarchyAddClassCommand extends AbstractAIFCommand
{
    private final ICAdminContext m_context;

    /**
     * @param title the popup's node (its class id) or the button's tip, as the administration builds its commands;
     *            the node is the one selected
     */
    public ICAHierarchyAddClassCommand(ICAdminContext context, String title)
    {
        m_context = context;
    }

    @Override
    protected void executeCommand() throws Exception
    {
        ICAHierarchyContext hierarchy = m_context.getHierarchyContext();
        final G4MTree tree = hierarchy.getHierarchyPanel().getG4MTree();
        String input = JOptionPane.showInputDialog(m_context.getApplication().getDesktop(),
                m_context.getRegistry().getString("icaAddClass.MSG", "ID of the new class:"), m_context.getRegistry().getString("g4maddClass.NAME", "Add Class"),
                JOptionPane.QUESTION_MESSAGE);
        // the popup makes its node the selected one on the event thread, so it is read once the question is answered
        final G4MTreeNode node = tree.getSelectedNode();
        if (input == null || input.trim().isEmpty() || node == null)
        {
            return;
        }
        final String parent = node.getNodeName();
        final String classId = input.trim();
        final ICSAdminClass adminClass = hierarchy.getICSAdminClass();
        m_context.getSession().queueOperation(new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws Exception
            {
                try
                {
                    adminClass.create(classId, parent, false);
                    adminClass.setName(classId);
                    adminClass.save();
                }
                catch (Exception e)
                {
                    MessageBox.post(e);
                    // a class created and not stored is given up, so the class object may load another one
                    if (adminClass.isNew())
                    {
                        adminClass.cancel();
                    }
                    return;
                }
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // the parent reads its descriptor (now with a child) and drops its children; opened again as
                        // a user opens it, it reads them with the new class (the tree is told of the structure read,
                        // whose placeholder the reading drops unannounced)
                        node.refresh(true, true, false);
                        TreePath path = new TreePath(node.getPath());
                        tree.getJTree().collapsePath(path);
                        tree.getJTree().expandPath(path);
                        tree.getG4MTreeModel().nodeStructureChanged(node);
                        tree.getJTree().expandPath(path);
                    }
                });
            }
        });
    }
}
