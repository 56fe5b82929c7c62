/*
 * Shows the deep-copy step of the revise wizard, where the user decides how objects attached to
 * the revision are carried over. The DeepCopyPanel is built once from the dialog's paste targets.
 * loadDeepCopyTree then builds its destination tree on the Swing event thread from the wizard's
 * item id, name and revision, and it skips the rebuild while name and revision are unchanged.
 * getToTreeResult walks that tree and turns the chosen nodes into DeepCopyInfo records. The step
 * is optional and always reports itself performable.
 */
package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.deepcopy.DeepCopyPanel;
import com.teamcenter.rac.common.deepcopy.DeepCopyTree;
import com.teamcenter.rac.common.deepcopy.DeepCopyTreeNode;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ReviseArchitectureAttachmentPanel extends AbstractControlWizardStepPanel {

    public Frame parentFrame = null;
    public TCSession session;
    public ReviseArchitecturePanel revisePanel;
    public JLabel infoLabel;
    /**
     * Taken from the dialog in initPanel, so it holds the dialog's array as set at construction.
     */
    public InterfaceAIFComponent pasteTargets[] = null;

    public DeepCopyPanel deepCopyPanel;
    /**
     * Stays null until the runnable has built the tree, and getToTreeResult returns null until
     * then.
     */
    public DeepCopyTree destinationTree = null;

    /**
     * Name and revision the tree was last built for. Both start empty, so the first load runs
     * unless the wizard's name and revision are both empty.
     */
    public String currentRev = ""; //$NON-NLS-1$
    public String currentName = ""; //$NON-NLS-1$

    public ReviseArchitectureAttachmentPanel(Frame parentFrame, TCSession session, ReviseArchitecturePanel revisePanel)
    {
        super(revisePanel);
        this.parentFrame = parentFrame;
        this.session = session;
        this.revisePanel = revisePanel;

        initPanel();
    }

    public void initPanel()
    {
        pasteTargets = revisePanel.dialog.pasteTargets;

        Registry registry = Registry.getRegistry(this);

        infoLabel = new JLabel(registry.getString("attachmentInfo.LABEL"), registry.getImageIcon("info.ICON"), SwingConstants.LEFT); //$NON-NLS-1$ //$NON-NLS-2$

        infoLabel.setForeground(Color.BLUE);

        deepCopyPanel = new DeepCopyPanel(parentFrame, pasteTargets, 2);

        setLayout(new VerticalLayout());
        add("top.bind.left.top", infoLabel); //$NON-NLS-1$
        add("top.bin", new Separator()); //$NON-NLS-1$
        add("unbound.bind", deepCopyPanel); //$NON-NLS-1$
    }

    public void loadDeepCopyTree()
    {
        final Runnable runnable = new LoadDeepCopyTreeRunnable();

        // Off the event thread the work is queued, so the call returns before the tree exists and
        // an immediate getToTreeResult may still see the old tree or null.
        if (SwingUtilities.isEventDispatchThread())
        {
            runnable.run();
        }
        else
        {
            SwingUtilities.invokeLater(runnable);
        }
    }

    public DeepCopyInfo[] getToTreeResult()
    {
        if (destinationTree == null)
        {
            return null;
        }

        ArrayList<DeepCopyTreeNode> result = new ArrayList<DeepCopyTreeNode>();

        getToTreeResult((DeepCopyTreeNode) destinationTree.getModel().getRoot(), result);

        int size = result.size();

        // When nothing is selected the method returns null rather than an empty array.
        if (size == 0)
        {
            return null;
        }

        DeepCopyInfo deepCopyInfo[] = new DeepCopyInfo[size];

        TCComponent comp = null;
        Object context = null;

        for (int i = 0; i < size; i++)
        {
            DeepCopyTreeNode node = result.get(i);

            comp = node.getComponent();
            // Each record carries the node's component, the copy action derived from its copy
            // type, the node's display text as the new name, the relation context, and the
            // primary, required and copy-relations flags.
            int action = DeepCopyInfo.getCopyAction(node.getCopyType());
            String newParentName = node.toString();
            context = node.getContext().getContext();

            deepCopyInfo[i] = new DeepCopyInfo(comp, action, newParentName, context, node.isPrimaryComponent(), node.isRequired(), node.isCopyRelations());
        }
        return deepCopyInfo;
    }

    public void getToTreeResult(DeepCopyTreeNode node, ArrayList<DeepCopyTreeNode> result)
    {
        int nodeCnt = node.getChildCount();

        TCComponent comp = null;
        try
        {
            DeepCopyTreeNode nextNode = null;

            for (int i = 0; i < nodeCnt; i++)
            {
                nextNode = (DeepCopyTreeNode) node.getChildAt(i);

                if (nextNode == null)
                {
                    continue;
                }

                comp = nextNode.getComponent();

                // A node with no component only groups others: its children are walked here, and
                // the check below then skips it, so it is not walked twice.
                if (comp == null)
                {
                    if (nextNode.getChildCount() > 0)
                    {
                        getToTreeResult(nextNode, result);
                    }
                    else
                    {
                        continue;
                    }
                }

                if (comp == null || nextNode == null)
                {
                    continue;
                }

                // Nodes that are not excluded are kept only with a matching copy type; others are skipped with their children
                if (!((comp.isTypeOf("PseudoFolder") && nextNode.getCopyType().equalsIgnoreCase("")) || //$NON-NLS-1$ //$NON-NLS-2$
                    nextNode.getContext().getContext().toString().equals("IMAN_master_form") || //$NON-NLS-1$
                    nextNode.getContext().getContext().toString().equals("IMAN_master_form_rev") || //$NON-NLS-1$
                    nextNode.getContext().getContext().toString().equals("bom_view_tags") || //$NON-NLS-1$
                    nextNode.getContext().getContext().toString().equals("structure_revisions") || //$NON-NLS-1$ 
                    (comp.getTCClass().toString().equals("ItemRevision") && nextNode.getCopyType().equalsIgnoreCase(""))))  //$NON-NLS-1$ //$NON-NLS-2$
                {
                    // Excluded nodes are never added but still reach the child walk below. These
                    // are pseudo folders or item revisions with an empty copy type, and nodes
                    // under master form, BOM view or structure_revisions relations. Copy types
                    // compare case-insensitively, so NO_COPY counts like no_copy.
                    if (!(nextNode.getCopyType().equalsIgnoreCase("no_copy") || //$NON-NLS-1$
                        nextNode.getCopyType().equalsIgnoreCase("copy_as_reference") || //$NON-NLS-1$
                        nextNode.getCopyType().equalsIgnoreCase("copy_as_NoCopyOrReferenceNewCopy") || //$NON-NLS-1$
                        nextNode.getCopyType().equalsIgnoreCase("copy_as_object"))) //$NON-NLS-1$
                    {
                        continue;
                    }

                    result.add(nextNode);
                }

                // Reached by added nodes and by excluded ones, so the children of, say, a
                // bom_view_tags node are still considered.
                if (nextNode.getChildCount() > 0)
                {
                    getToTreeResult(nextNode, result);
                }
            }
        }
        catch (Exception e)
        {
            // An error posts a message and ends the walk of this node's remaining children; nodes
            // already collected stay in result.
            if (Debug.isOn("NewItem")) e.printStackTrace(); //$NON-NLS-1$

            MessageBox.post(parentFrame, e);
        }
    }

    @Override
    public void addNotify()
    {
        // Runs each time the panel is added to a displayable parent, so back, next and home are
        // enabled again on each such add.
        super.addNotify();

        setButtons();
    }

    public void setButtons() {
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getNextButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);
    }

    @Override
    public boolean isPerformable() {
        return true;
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public void setPanelDisplay(boolean isDisplay) {

    }

    @Override
    public String getControlName() {
        return Registry.getRegistry(this).getString("attachmentStep.NAME"); //$NON-NLS-1$
    }

    @Override
    public String getToolTip() {
        return Registry.getRegistry(this).getString("attachmentStep.TOOLTIP"); //$NON-NLS-1$
    }

    private class LoadDeepCopyTreeRunnable implements Runnable
    {
        public LoadDeepCopyTreeRunnable()
        {
        }

        @Override
        public void run()
        {
            // Only name and revision are compared, so a change of item id alone does not rebuild
            // the tree.
            if (currentName.equals(revisePanel.getItemName()) && currentRev.equals(revisePanel.getItemRev()))
            {
                return;
            }

            deepCopyPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            deepCopyPanel.setIstoTreeLoaded(false);

            // Recorded before loadtoTree runs; the wait cursor set above is reset only after
            // loadtoTree returns.
            currentName = revisePanel.getItemName();
            currentRev = revisePanel.getItemRev();

            if (Debug.isOn("NewItem")) System.out.println("ReviseArchitectureAttachmentPanel::loadDeepCopyTree() - load to tree"); //$NON-NLS-1$ //$NON-NLS-2$

            destinationTree = deepCopyPanel.loadtoTree(
                  revisePanel.getItemId(),
                  revisePanel.getItemName(),
                  revisePanel.getItemRev());

            deepCopyPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            deepCopyPanel.revalidate();
            deepCopyPanel.repaint();
        }
    }
}
