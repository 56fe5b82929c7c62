/*
 * Builds the attachments step of the revise wizard, where the user picks how each object related
 * to the revision is carried to the new revision. The constructor builds either a single deep copy
 * panel or, in VI update context, a split panel, and the matching loadDeepCopyTree method later
 * fills its destination tree on the Swing event thread. getToTreeResult then walks that tree, adds
 * hidden relations of the root component, and turns each node that has a relation into a
 * DeepCopyInfo. The viUpdateContext flag set in initPanel decides which panel every later call
 * works on.
 */
package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.deepcopy.DeepCopyPanel;
import com.teamcenter.rac.common.deepcopy.DeepCopyTree;
import com.teamcenter.rac.common.deepcopy.DeepCopyTreeNode;
import com.teamcenter.rac.common.deepcopy.SplittedDeepCopyPanel;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;
import com.teamcenter.services.rac.businessmodeler._2008_06.DeepCopyRules;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Wizard step whose fields are shared by the loaders, the result walk and the refresh of copy
 * options.
 */
public class ReviseAttachmentPanel extends AbstractControlWizardStepPanel
{
    public Frame parentFrame;
    public TCSession session;
    public RevisePanel revisePanel;
    public JLabel infoLabel;
    /**
     * Taken from the dialog in initPanel and handed to the deep copy panel as its source objects.
     */
    public InterfaceAIFComponent[] pasteTargets = null;
    public DeepCopyPanel deepCopyPanel;
    /**
     * Stays null until a loader runs, and getToTreeResult and resetSourceDeepCopyOptions do
     * nothing useful before then.
     */
    public DeepCopyTree destinationTree = null;
    /**
     * Together with currentName, records what the non-VI tree was last loaded for, so unchanged
     * values skip a reload.
     */
    public String currentRev = "";
    public String currentName = "";
    public SplittedDeepCopyPanel splitDeepCopyPanel;
    /**
     * Chooses between deepCopyPanel and splitDeepCopyPanel for layout, loading and refresh.
     */
    public boolean viUpdateContext = false;

    public ReviseAttachmentPanel(Frame parentFrame, TCSession session, RevisePanel revisePanel) {
        super(revisePanel);
        this.parentFrame = parentFrame;
        this.session = session;
        this.revisePanel = revisePanel;
        // Any dialog that is not a ReviseDialog is treated as outside item context, so its panel
        // is built at once.
        boolean reviseInItemContext = false;
        if ((this.revisePanel.dialog instanceof ReviseDialog))
        {
            reviseInItemContext = ((ReviseDialog)this.revisePanel.dialog).isReviseInItemContext();
        }
        // In item context no child components are built here, leaving the panels null until
        // initPanel is called.
        if (!reviseInItemContext)
            initPanel();
    }

    public void initPanel()
    {
        this.pasteTargets = this.revisePanel.dialog.pasteTargets;

        Registry reg = Registry.getRegistry(this);

        viUpdateContext = ((ReviseDialog)revisePanel.dialog).isReviseInViUpdateContext();

        // The constant 2 is SwingConstants.LEFT, aligning text and icon to the left.
        infoLabel = new JLabel(reg.getString("attachmentInfo.LABEL"), reg.getImageIcon("info.ICON"), 2);
        infoLabel.setForeground(Color.BLUE);
        if (!viUpdateContext)
        {
            // Built from the dialog's paste targets first, so it remains in use if the VI update
            // lookup below fails.
            deepCopyPanel = new DeepCopyPanel(parentFrame, pasteTargets, 2);
            try
            {
                // When a VI update dialog exists, the panel is rebuilt with that dialog's selected
                // generic item revision as its only paste target, fetched by reflection.
                if(((ReviseDialog)revisePanel.dialog).viUpdateDialog != null)
                {
                    InterfaceAIFComponent target = (InterfaceAIFComponent) Utilities.invokeMethod(((ReviseDialog)revisePanel.dialog).viUpdateDialog, "getSelectedGenericItemRevision", new Object[0]);
                    InterfaceAIFComponent[] pasteTargets = { target };
                    deepCopyPanel = new DeepCopyPanel(parentFrame, pasteTargets, 2);
                }
            }
            catch (Exception e)
            {
                // A failed lookup is only printed; the panel built from the dialog's paste targets
                // is kept.
                e.printStackTrace();
            }
        }

        else
        {
            InterfaceAIFComponent[] din = ((ReviseDialog)revisePanel.dialog).getSelectedGIRevision();
            // The split panel receives both the paste targets and the selected generic item
            // revisions.
            splitDeepCopyPanel = new SplittedDeepCopyPanel(parentFrame, pasteTargets,din, 2);
        }

        // The info label and separator stay at the top while the chosen deep copy panel takes the
        // rest of the space.
        setLayout(new VerticalLayout());
        add("top.bind.left.top", infoLabel);
        add("top.bin", new Separator());
        if (viUpdateContext)
            add("unbound.bind", splitDeepCopyPanel);
        else
            add("unbound.bind", deepCopyPanel);
    }

    /**
     * Runs the load at once on the event thread, otherwise queues it, so a caller off that thread
     * returns before destinationTree is updated.
     */
    public void loadDeepCopyTree()
    {
        LoadDeepCopyTreeRunnable loadDeepCpyRun = new LoadDeepCopyTreeRunnable();
        if (SwingUtilities.isEventDispatchThread())
            loadDeepCpyRun.run();
        else
            SwingUtilities.invokeLater(loadDeepCpyRun);
    }

    /**
     * VI variant: loads the split panel's tree for the given component, with no check for an
     * unchanged name or revision.
     */
    public void loadDeepCopyTree(TCComponent component)
    {
        LoadDeepCopyTreeVIRunnable loadDeepCpyRun = new LoadDeepCopyTreeVIRunnable(component);
        if (SwingUtilities.isEventDispatchThread())
            loadDeepCpyRun.run();
        else
            SwingUtilities.invokeLater(loadDeepCpyRun);
    }

    private class LoadDeepCopyTreeVIRunnable implements Runnable
    {
        private TCComponent m_component;

        public LoadDeepCopyTreeVIRunnable(TCComponent comp)
        {
            m_component = comp;
        }

        public void run()
        {
            // Shows the wait cursor (3) and marks the tree unloaded while loading, then restores
            // the default cursor (0).
            splitDeepCopyPanel.setCursor(Cursor.getPredefinedCursor(3));
            splitDeepCopyPanel.setIstoTreeLoaded(false);
            // Name and revision are recorded here too, keeping the cached values in step with the
            // last load.
            currentName = revisePanel.getItemName();
            currentRev = revisePanel.getItemRev();

            if (Debug.isOn("NewItem")) {
                System.out.println("ReviseAttachmentPanel::loadDeepCopyTree() - load to tree");
            }

            // The returned tree becomes the source for getToTreeResult.
            destinationTree = splitDeepCopyPanel.loadToTree(m_component);

            splitDeepCopyPanel.setCursor(Cursor.getPredefinedCursor(0));
            splitDeepCopyPanel.revalidate();

            splitDeepCopyPanel.repaint();

        }

    }

    private class LoadDeepCopyTreeRunnable
            implements Runnable
    {
        private LoadDeepCopyTreeRunnable()
        {
        }

        public void run()
        {
            // Only name and revision are compared; returning to this step with both unchanged
            // keeps the existing tree and the user's copy choices.
            if ((ReviseAttachmentPanel.this.currentName.equals(ReviseAttachmentPanel.this.revisePanel.getItemName())) && (ReviseAttachmentPanel.this.currentRev.equals(ReviseAttachmentPanel.this.revisePanel.getItemRev()))) {
                return;
            }
            ReviseAttachmentPanel.this.deepCopyPanel.setCursor(Cursor.getPredefinedCursor(3));

            ReviseAttachmentPanel.this.deepCopyPanel.setIstoTreeLoaded(false);

            ReviseAttachmentPanel.this.currentName = ReviseAttachmentPanel.this.revisePanel.getItemName();
            ReviseAttachmentPanel.this.currentRev = ReviseAttachmentPanel.this.revisePanel.getItemRev();

            if (Debug.isOn("NewItem")) {
                System.out.println("ReviseAttachmentPanel::loadDeepCopyTree() - load to tree");
            }

            // Loads the tree for the item ID, name and revision currently entered in the revise
            // panel.
            ReviseAttachmentPanel.this.destinationTree = ReviseAttachmentPanel.this.deepCopyPanel.loadtoTree(ReviseAttachmentPanel.this.revisePanel.getItemId(), ReviseAttachmentPanel.this.revisePanel.getItemName(), ReviseAttachmentPanel.this.revisePanel.getItemRev());

            ReviseAttachmentPanel.this.deepCopyPanel.setCursor(Cursor.getPredefinedCursor(0));

            ReviseAttachmentPanel.this.deepCopyPanel.revalidate();
            ReviseAttachmentPanel.this.deepCopyPanel.repaint();
        }
    }

    /**
     * Returns null when no tree is loaded or no nodes were collected; nodes without a relation are
     * dropped, so the array can be empty rather than null.
     */
    public DeepCopyInfo[] getToTreeResult()
    {
        if (this.destinationTree == null)
            return null;
        ArrayList al = new ArrayList();
        DeepCopyTreeNode root = (DeepCopyTreeNode)this.destinationTree.getModel().getRoot();

        getToTreeResult(root, al);
        // Hidden relations of the root component are appended after the visible nodes.
        addHiddenChildren(root.getComponent(), al);
        int size = al.size();
        if (size == 0)
            return null;
        ArrayList infoList = new ArrayList();

        TCComponent comp = null;
        String label = null;
        int action = -1;
        DeepCopyTreeNode node = null;
        String relation = null;

        for (int index = 0; index < size; index++)
        {
            node = (DeepCopyTreeNode)al.get(index);

            if (node.getRelation() != null)
            {
                comp = node.getComponent();

                // ICO components always get action 2 whatever their copy type; every other node
                // maps its copy type string through DeepCopyInfo.
                if ((node.getComponent() instanceof TCComponentICO))
                    action = 2;
                else {
                    action = DeepCopyInfo.getCopyAction(node.getCopyType());
                }
                label = node.getNodeName();
                relation = node.getRelation();

                infoList.add(new DeepCopyInfo(comp, action, label, relation, node.isPrimaryComponent(), node.isRequired(), node.isCopyRelations()));
            }

        }

        DeepCopyInfo[] deepCopies = (DeepCopyInfo[])infoList.toArray(new DeepCopyInfo[infoList.size()]);

        return deepCopies;
    }

    // Collects the destination nodes that carry a copy action, descending into revisions below items.
    public void getToTreeResult(DeepCopyTreeNode rootNode, ArrayList resContainer)
    {
        int childNums = rootNode.getChildCount();
        try {
            for (int i = 0; i < childNums; i++)
            {
                DeepCopyTreeNode childNode = (DeepCopyTreeNode)rootNode.getChildAt(i);
                if (childNode != null) {
                    TCComponent desComp = childNode.getComponent();
                    // A node without a component only groups others: its children are scanned, but
                    // it is never added itself.
                    if (desComp == null)
                    {
                        if (childNode.getChildCount() <= 0)
                            continue;
                        getToTreeResult(childNode, resContainer);
                    }
                    if ((desComp == null) || (childNode == null)) continue;
                    // A PseudoFolder with an empty copy type is not collected, but the steps below
                    // may still descend into it.
                    if (!desComp.isTypeOf("PseudoFolder") || !childNode.getCopyType().equalsIgnoreCase(""))
                    {
                        // Master form revisions are always collected, whatever their copy type.
                        if (childNode.getContext().getContext().toString().equals("IMAN_master_form_rev")) {
                            resContainer.add(childNode);
                        }
                        else if ((!childNode.getContext().getContext().toString().equals("IMAN_master_form")) && (!childNode.getContext().getContext().toString().equals("bom_view_tags")) && (!childNode.getContext().getContext().toString().equals("structure_revisions"))
                                && ((desComp.getTCClass() == null) || (!desComp.getTCClass().toString().equals("ItemRevision")) || (!childNode.getCopyType().equalsIgnoreCase("")))
                                && ((childNode.getCopyType().equalsIgnoreCase("no_copy")) || (childNode.getCopyType().equalsIgnoreCase("copy_as_reference")) || (childNode.getCopyType().equalsIgnoreCase("copy_as_NoCopyOrReferenceNewCopy")) || (childNode.getCopyType().equalsIgnoreCase("copy_as_object")) || (childNode.getCopyType().equalsIgnoreCase("relate_to_latest")) || (childNode.getCopyType().equalsIgnoreCase("revise_and_relate_to_latest"))))
                        {
                            resContainer.add(childNode);
                        }
                    }

                    // A revision directly under an item has its children scanned; any other child
                    // of an item ends work on that child here.
                    DeepCopyTreeNode DesParentNode = (DeepCopyTreeNode)childNode.getParent();
                    if (DesParentNode != null)
                    {
                        if ((DesParentNode.getComponent() instanceof TCComponentItem))
                        {
                            if (!(desComp instanceof TCComponentItemRevision)) continue;
                            if (childNode.getChildCount() > 0)
                            {
                                getToTreeResult(childNode, resContainer);
                            }

                        }

                    }

                    // A revision whose grandparent is an item is also descended into, covering
                    // revisions placed under a grouping node.
                    DeepCopyTreeNode preParentNode = null;
                    if (DesParentNode != null)
                    {
                        preParentNode = (DeepCopyTreeNode)DesParentNode.getParent();
                    }
                    if ((preParentNode != null) && 
                            ((preParentNode.getComponent() instanceof TCComponentItem)) && ((desComp instanceof TCComponentItemRevision)) && 
                            (childNode.getChildCount() > 0))
                        getToTreeResult(childNode, resContainer);
                }
            }
        }
        catch (Exception ex)
        {
            // An exception stops the scan; nodes gathered so far stay in the container and the
            // error is shown to the user.
            if (Debug.isOn("NewItem"))
                ex.printStackTrace();
            MessageBox.post(this.parentFrame, ex);
        }
    }

    /**
     * Adds a node for each hidden relation of the given component, using the copy option that the
     * tree holds for it.
     */
    private void addHiddenChildren(TCComponent parentComp, ArrayList<DeepCopyTreeNode> resContainer)
    {
        AIFComponentContext[] hiddens = this.destinationTree.getHiddenRelation(parentComp);
        if (hiddens != null)
        {
            for (int index = 0; index < hiddens.length; index++)
            {
                String copyOption = this.destinationTree.getCopyOption(hiddens[index]);

                TCComponent component = (TCComponent)hiddens[index].getComponent();
                String relation = (String)hiddens[index].getContext();

                DeepCopyRules.DeepCopyData deepCopyOptions = this.destinationTree.findDeepCopyData(component, relation);

                // With no deep copy rule found, the node is treated as primary, required and
                // copying relations, and its relation type name stays null.
                boolean isTargetPrimary = true;
                boolean isRequired = true;
                boolean copyRelations = true;
                String relationTypeName = null;
                if (deepCopyOptions != null)
                {
                    isTargetPrimary = deepCopyOptions.isTargetPrimary;
                    isRequired = deepCopyOptions.isRequired;
                    copyRelations = deepCopyOptions.copyRelations;
                    relationTypeName = deepCopyOptions.relationTypeName;
                }

                DeepCopyTreeNode childNode = new DeepCopyTreeNode(component, copyOption, isTargetPrimary, isRequired, relationTypeName, copyRelations);

                // The context is set before the duplicate check, so the check and later reads see
                // the hidden relation.
                childNode.setContext(hiddens[index]);

                // A node is skipped if an equal one is already listed or the tree shows the same
                // context, so a relation visible in the tree is not reported twice.
                if (!resContainer.contains(childNode))
                {
                    javax.swing.tree.TreePath existingPath = this.destinationTree.getPathBasedOnTheContext(hiddens[index]);
                    if (existingPath == null)
                    {
                        resContainer.add(childNode);
                    }
                }
            }
        }
    }

    /**
     * Buttons are enabled each time the step is added to a visible hierarchy.
     */
    public void addNotify()
    {
        super.addNotify();
        setButtons();
    }

    public void setButtons()
    {
        this.controlWizardPanel.getBackButton().setEnabled(true);
        this.controlWizardPanel.getNextButton().setEnabled(true);
        this.controlWizardPanel.getHomeButton().setEnabled(true);
    }

    /**
     * The step can always be performed and is optional, so the wizard can finish without visiting
     * it.
     */
    public boolean isPerformable()
    {
        return true;
    }

    public boolean isRequired()
    {
        return false;
    }

    /**
     * Showing or hiding is not handled by this step.
     */
    public void setPanelDisplay(boolean display)
    {
    }

    /**
     * Name and tooltip both come from this class's registry.
     */
    public String getControlName()
    {
        Registry reg = Registry.getRegistry(this);
        return reg.getString("attachmentStep.NAME");
    }

    public String getToolTip()
    {
        Registry reg = Registry.getRegistry(this);
        return reg.getString("attachmentStep.TOOLTIP");
    }

    /**
     * Does nothing before a tree is loaded; otherwise refreshes copy options on the active panel,
     * and the split panel refreshes both its top and bottom parts.
     */
    public void resetSourceDeepCopyOptions()
    {
        if (this.destinationTree == null) {
            return;
        }
        if (!viUpdateContext) {
            if (this.deepCopyPanel != null) {
                this.deepCopyPanel.refreshCopyOption();
            }
        }
        else if (this.splitDeepCopyPanel != null) {
            this.splitDeepCopyPanel.refreshFromTopCopyOption();
            this.splitDeepCopyPanel.refreshFromBottomCopyOption();
        }
    }
}
