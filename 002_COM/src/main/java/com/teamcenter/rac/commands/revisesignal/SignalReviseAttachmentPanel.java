/*
 * Provides the optional attachment step of the signal revise wizard, showing a deep-copy panel for
 * the dialog's paste targets. loadDeepCopyTree builds the destination tree for the new revision's
 * ID, name and revision, skipping the rebuild when the name and revision match the previous load.
 * getToTreeResult walks that tree depth-first and turns the selected nodes into DeepCopyInfo
 * entries, in visiting order. It returns null when no tree has been loaded or when nothing is
 * selected. The step never blocks the wizard, and every time it is shown it enables Back, Next and
 * Home.
 */
package com.teamcenter.rac.commands.revisesignal;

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

@SuppressWarnings({ "unused" })
public class SignalReviseAttachmentPanel extends AbstractControlWizardStepPanel
{
    public Frame parentFrame;
    public TCSession session;
    public JLabel infoLabel;
    public SignalRevisePanel revisePanel;
    // Copied from the dialog in initPanel.
    public InterfaceAIFComponent pasteTargets[] = null;
    public DeepCopyPanel deepCopyPanel;
    // Stays null until the first tree load; getToTreeResult returns null until then.
    public DeepCopyTree destinationTree = null;
    // Holds the name and revision used for the last tree load, both starting as empty strings. The
    // first load therefore runs unless the wizard's name and revision are also both empty.
    public String currentName;
    public String currentRev;

    /** 构造器 */
    public SignalReviseAttachmentPanel(Frame parentFrame, TCSession session, SignalRevisePanel panel)
    {
        super(panel);
        currentName = "";
        currentRev = "";
        this.parentFrame = parentFrame;
        this.session = session;
        revisePanel = panel;
        initPanel();
    }

    public void initPanel()
    {
        pasteTargets = revisePanel.dialog.pasteTargets;
        Registry registry = Registry.getRegistry(this);
        infoLabel = new JLabel(registry.getString("attachmentInfo.LABEL"), registry.getImageIcon("info.ICON"), 2);
        infoLabel.setForeground(Color.BLUE);
        deepCopyPanel = new DeepCopyPanel(parentFrame, pasteTargets, 2);
        setLayout(new VerticalLayout());
        add("top.bind.left.top", infoLabel);
        add("top.bin", new Separator());
        add("unbound.bind", deepCopyPanel);
    }

    public void loadDeepCopyTree()
    {
        LoadDeepCopyTreeRunnable deepCopyRunnable = new LoadDeepCopyTreeRunnable();
        // The load always executes on the event dispatch thread: it runs directly when already
        // there, and is queued otherwise.
        if(SwingUtilities.isEventDispatchThread())
            deepCopyRunnable.run();
        else
            SwingUtilities.invokeLater(deepCopyRunnable);
    }

    public DeepCopyInfo[] getToTreeResult()
    {
        if (destinationTree == null)
            return null;
        ArrayList nodes = new ArrayList();
        DeepCopyTreeNode root = (DeepCopyTreeNode)destinationTree.getModel().getRoot();
        // Nodes are collected depth-first, and one DeepCopyInfo is built per node in the same
        // order.
        getToTreeResult(root, nodes);
        int length = nodes.size();


        if (length == 0)
            return null;

        String referencer;
        int copyType;
        TCComponent component;
        DeepCopyInfo dsinfo[] = new DeepCopyInfo[length];
        String as[] = null;
        Object aobj[] = null;
        for (int i = 0; i < length; i++) {
            DeepCopyTreeNode node = (DeepCopyTreeNode)nodes.get(i);
            component = node.getComponent();
            // Each entry carries the node's copy action, its display text as the referencer, its
            // relation context, and its primary, required and copy-relations flags.
            copyType = DeepCopyInfo.getCopyAction(node.getCopyType());
            referencer = node.toString();
            Object iNewItemDataRelation = node.getContext().getContext();
            dsinfo[i] = new DeepCopyInfo(component, copyType, referencer, iNewItemDataRelation, node.isPrimaryComponent(), node.isRequired(), node.isCopyRelations());
        }
        return dsinfo;
    }

    public void getToTreeResult(DeepCopyTreeNode node, ArrayList nodes)
    {
        int count = node.getChildCount();
        TCComponent component;
        try {
            DeepCopyTreeNode child = null;
            for (int i = 0; i < count; i++) {
                child = (DeepCopyTreeNode)node.getChildAt(i);
                if (child == null) {
                    continue;
                }
                component = child.getComponent();
                // A node without a component is never collected itself, but its children are still
                // walked once through the recursive call below.
                if (component == null) {
                    if (child.getChildCount() > 0) {
                        getToTreeResult(child, nodes);
                    } else {
                        continue;
                    }
                }
                if (component == null || child == null) {
                    continue;
                }
                // Nodes matching this test are not collected, though their children are still
                // walked. The test covers pseudo folders with an empty copy type, master-form,
                // BOM-view and structure-revision contexts, and item revisions with an empty copy
                // type. For example, a child whose context is bom_view_tags is left out, but its
                // children are examined.
                if (!(component.isTypeOf("PseudoFolder") && child.getCopyType().equalsIgnoreCase("")
                        || child.getContext().getContext().toString().equals("IMAN_master_form")
                        || child.getContext().getContext().toString().equals("IMAN_master_form_rev")
                        || child.getContext().getContext().toString().equals("bom_view_tags")
                        || child.getContext().getContext().toString().equals("structure_revisions")
                        || (component.getTCClass().toString().equals("ItemRevision") && child.getCopyType()
                                .equalsIgnoreCase("")))) {
                    // nodes with other copy types are skipped together with their children
                    if (!(child.getCopyType().equalsIgnoreCase("no_copy")
                            || child.getCopyType().equalsIgnoreCase("copy_as_reference")
                            || child.getCopyType().equalsIgnoreCase("copy_as_NoCopyOrReferenceNewCopy")
                            || child.getCopyType().equalsIgnoreCase("copy_as_object"))) {
                        continue;
                    }
                    nodes.add(child);
                }
                if (child.getChildCount() > 0) {
                    getToTreeResult(child, nodes);
                }
            }

        } catch (Exception ex) {
            if (Debug.isOn("NewSignal")) {
                ex.printStackTrace();
            }
            MessageBox.post(parentFrame, ex);
        }
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        // The buttons are reset each time the panel is added to a displayed container.
        setButtons();
    }

    public void setButtons()
    {
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getNextButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);
    }

    @Override
    public boolean isPerformable()
    {
        return true;
    }

    @Override
    public boolean isRequired()
    {
        return false;
    }

    @Override
    public void setPanelDisplay(boolean showPanel)
    {
    }

    @Override
    public String getControlName()
    {
        return Registry.getRegistry(this).getString("attachmentStep.NAME");
    }

    @Override
    public String getToolTip()
    {
        return Registry.getRegistry(this).getString("attachmentStep.TOOLTIP");
    }

    private class LoadDeepCopyTreeRunnable implements Runnable
    {

        @Override
        public void run()
        {
            // The rebuild is skipped when the name and revision are unchanged, and the item ID is
            // not compared. For example, changing the revision from "B" to "C" triggers a reload.
            if (currentName.equals(SignalReviseAttachmentPanel.this.revisePanel.getItemName())
                    && currentRev.equals(SignalReviseAttachmentPanel.this.revisePanel.getItemRev())) {
                return;
            }
            // The cursor changes for the duration of the load and is restored after loadtoTree
            // returns.
            SignalReviseAttachmentPanel.this.deepCopyPanel.setCursor(Cursor.getPredefinedCursor(3));
            SignalReviseAttachmentPanel.this.deepCopyPanel.setIstoTreeLoaded(false);
            // The new name and revision are recorded before loading, so a later call with the same
            // values returns early.
            currentName = SignalReviseAttachmentPanel.this.revisePanel.getItemName();
            currentRev = SignalReviseAttachmentPanel.this.revisePanel.getItemRev();
            if (Debug.isOn("NewSignal")) {
                System.out.println("SignalReviseAttachmentPanel::loadDeepCopyTree() - load to tree");
            }
            destinationTree = SignalReviseAttachmentPanel.this.deepCopyPanel.loadtoTree(SignalReviseAttachmentPanel.this.revisePanel.getItemId(),
                    SignalReviseAttachmentPanel.this.revisePanel.getItemName(), SignalReviseAttachmentPanel.this.revisePanel.getItemRev());
            SignalReviseAttachmentPanel.this.deepCopyPanel.setCursor(Cursor.getPredefinedCursor(0));
            SignalReviseAttachmentPanel.this.deepCopyPanel.revalidate();
            SignalReviseAttachmentPanel.this.deepCopyPanel.repaint();
        }

        private LoadDeepCopyTreeRunnable()
        {
        }

    }
}
