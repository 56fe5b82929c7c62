/*
 * Shows a deep-copy tree for the connection revision being revised and turns the user's choices in
 * its destination tree into DeepCopyInfo records. The panel is built from the dialog's paste
 * targets at construction. The destination tree is loaded on demand through loadDeepCopyTree,
 * which reloads only when the item name or revision on the revise panel has changed since the last
 * load. getToTreeResult then walks that tree recursively, filtering nodes by relation and copy
 * type. The step is optional, always performable, and enables Back, Next and Home whenever it is
 * added to a container.
 */
package com.teamcenter.rac.commands.reviseconnection;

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
import javax.swing.SwingUtilities;

public class ConnectionReviseAttachmentPanel extends AbstractControlWizardStepPanel
{
    public Frame parentFrame;
    public TCSession session;
    public ConnectionRevisePanel revisePanel;

    public JLabel infoLabel;
    public InterfaceAIFComponent[] pasteTargets = null;
    public DeepCopyPanel deepCopyPanel;
    public DeepCopyTree destinationTree = null;

    public String currentRev = "";
    public String currentName = "";

    public ConnectionReviseAttachmentPanel(Frame parent, TCSession session, ConnectionRevisePanel wizardPanel)
    {
        super(wizardPanel);
        parentFrame = parent;
        this.session = session;
        revisePanel = wizardPanel;
        initPanel();
    }

    public void initPanel()
    {
    	// revisePanel.dialog must already be set, because the constructor calls this method right
    	// after storing revisePanel.
    	pasteTargets = revisePanel.dialog.pasteTargets;
        Registry reg = Registry.getRegistry(this);
        infoLabel = new JLabel(reg.getString("attachmentInfo.LABEL"), reg.getImageIcon( "info.ICON" ), JLabel.LEFT);
        infoLabel.setForeground(Color.BLUE);
        deepCopyPanel = new DeepCopyPanel(parentFrame, pasteTargets, 2);
        setLayout(new VerticalLayout());
        add("top.bind.left.top", infoLabel);
        add("top.bin", new Separator());
        add("unbound.bind", deepCopyPanel);
    }

    /**
     * Loading touches Swing components, so it runs directly on the event thread or is queued there
     * from any other thread.
     */
    public void loadDeepCopyTree()
    {
        Runnable runnable = new LoadDeepCopyTreeRunnable();
        if (SwingUtilities.isEventDispatchThread())
        {
            runnable.run();
        } else
        {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Returns null rather than an empty array when no tree has been loaded or no node qualifies,
     * so callers must check. Each record carries the node's component, the copy action converted
     * from its copy type, its display name, the relation from its context, and its primary,
     * required and copy-relations flags.
     */
    public DeepCopyInfo[] getToTreeResult()
    {
        if (destinationTree == null)
            return null;
        ArrayList list = new ArrayList();
        getToTreeResult((DeepCopyTreeNode)destinationTree.getModel().getRoot(), list);
        int i = list.size();
        if (i == 0)
            return null;
        DeepCopyInfo infos[] = new DeepCopyInfo[i];
        for (int j = 0; j < i; j++)
        {
        	DeepCopyTreeNode node = (DeepCopyTreeNode)list.get(j);
        	TCComponent component = node.getComponent();
        	int copyAction = DeepCopyInfo.getCopyAction(node.getCopyType());
            String compName = node.toString();
            Object relation = node.getContext().getContext();
            infos[j] = new DeepCopyInfo(component, copyAction, compName, relation, node.isPrimaryComponent(), node.isRequired(),node.isCopyRelations());
        }

        return infos;
    }

    /**
     * Collects qualifying descendants of node into list in depth-first order, each parent before
     * its own children.
     */
    public void getToTreeResult(DeepCopyTreeNode node, ArrayList list)
    {
        int i = node.getChildCount();
        try {
            DeepCopyTreeNode child = null;
            for (int j = 0; j < i; j++)
            {
                child = (DeepCopyTreeNode)node.getChildAt(j);
                if (child != null)
                {
                    TCComponent component = child.getComponent();
                    // A node without a component only groups others, so just its children are
                    // examined.
                    if (component == null && child.getChildCount() > 0)
                        getToTreeResult(child, list);
                    if (component != null && child != null)
                    {
                        // A child is a candidate unless it is a pseudo folder or item revision
                        // with a blank copy type, or its relation is master form, master form
                        // revision, BOM view or structure revisions.
                        if (((!component.isTypeOf("PseudoFolder")) || (!child.getCopyType().equalsIgnoreCase(""))) && (!child.getContext().getContext().toString().equals("IMAN_master_form")) && (!child.getContext().getContext().toString().equals("IMAN_master_form_rev")) && (!child.getContext().getContext().toString().equals("bom_view_tags")) && (!child.getContext().getContext().toString().equals("structure_revisions")) && ((!component.getTCClass().toString().equals("ItemRevision")) || (!child.getCopyType().equalsIgnoreCase(""))))
                        {
	                        // Nodes with any other copy type are skipped together with their children
	                        if (!((child.getCopyType().equalsIgnoreCase("no_copy")) || (child.getCopyType().equalsIgnoreCase("copy_as_reference")) || (child.getCopyType().equalsIgnoreCase("copy_as_NoCopyOrReferenceNewCopy")) || (child.getCopyType().equalsIgnoreCase("copy_as_object"))))
	                        {
	                            continue;
	                        }
	                        list.add(child);
                        }
                        // Children of candidates rejected by the relation rules above are still
                        // walked.
                        if (child.getChildCount() > 0)
                            getToTreeResult(child, list);
                    }
                }
            }

        }
        catch (Exception exception)
        {
            // A failure stops only the loop at this level and is posted. Nodes already collected
            // stay in the list, and the caller's loop at the level above goes on.
            if (Debug.isOn("NewConnection")) {
            	exception.printStackTrace();
            } 
            MessageBox.post(parentFrame, exception);
        }
    }

    /**
     * Buttons are reset each time the panel is added to a container.
     */
    public void addNotify()
    {
        super.addNotify();
        setButtons();
    }

    public void setButtons()
    {
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getNextButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);
    }

    public boolean isPerformable()
    {
        return true;
    }

    public boolean isRequired()
    {
        return false;
    }

    public void setPanelDisplay(boolean display)
    {
    }

    public String getControlName()
    {
        return Registry.getRegistry(this).getString("attachmentStep.NAME");
    }

    public String getToolTip()
    {
        return Registry.getRegistry(this).getString("attachmentStep.TOOLTIP");
    }

    private class LoadDeepCopyTreeRunnable
        implements Runnable
    {
        public void run()
        {
            // currentName and currentRev start empty, so the first call loads unless both values
            // are empty. Returning to the step with the same name and revision keeps the previous
            // tree.
            if (currentName.equals(revisePanel.getItemName()) && currentRev.equals(revisePanel.getItemRev())) {
                return;
            }
            // Predefined cursor 3 is the wait cursor and 0 the default cursor, which is restored
            // after loading.
            deepCopyPanel.setCursor(Cursor.getPredefinedCursor(3));
            deepCopyPanel.setIstoTreeLoaded(false);
            // The name and revision are recorded before loading, so a load that throws is not
            // retried until one of them changes.
            currentName = revisePanel.getItemName();
            currentRev = revisePanel.getItemRev();
            if (Debug.isOn("NewConnection")) {
                System.out.println("ReviseAttachmentPanel::loadDeepCopyTree() - load to tree");
            }
            destinationTree = deepCopyPanel.loadtoTree(revisePanel.getItemId(), revisePanel.getItemName(), revisePanel.getItemRev());
            deepCopyPanel.setCursor(Cursor.getPredefinedCursor(0));
            ConnectionReviseAttachmentPanel.this.deepCopyPanel.revalidate();
            ConnectionReviseAttachmentPanel.this.deepCopyPanel.repaint();
        }
    }
}
