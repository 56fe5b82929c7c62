/*
 * Creates a new architecture item from either a command's values or a dialog's choices, then can
 * paste it under target objects and select it in the architecture modeler's product tree. The two
 * constructors fill the inherited item fields or the structure flags that createComponent later
 * passes to the architecture type. createComponent stores its result in newComp, which
 * openNewComponent, getNewComponent and pasteNewComponent then read; openNewComponent does nothing
 * while it is null. Tree selection is not done inline but by queueing a small inner operation on
 * the session.
 */
package com.teamcenter.rac.commands.newarchitecture;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFTree;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplicationPanel;
import com.teamcenter.rac.architecturemodeler.commands.pastearchitecture.PasteArchitectureCommand;
import com.teamcenter.rac.commands.newitem.NewItemOperation;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentArchitectureType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.AbstractBOMPanelApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import javax.swing.tree.TreeNode;

public class NewArchitectureOperation extends NewItemOperation
{
    private AbstractBOMPanelApplication app;
    private IArchitectureModelerApplicationPanel appPanel;
    private NewArchitectureDialog dialog;
    /**
     * Structure flags sent to createArchitectureWithStructInfo; only the dialog constructor sets
     * them, so a command-built operation sends them all as false.
     */
    public boolean hasConsistentNVE;
    public boolean hasSharedNVE;
    public boolean hasHeirarchicalVariability;
    public boolean hasPartialBreakdown;
    
    /**
     * Finds the tree node showing the architecture's latest revision and selects it; if no node
     * matches, or any step throws, the selection is left as it was.
     */
    private class SelectNodeOperation extends AbstractAIFOperation
    {
        TCComponentArchitecture newArchitecture;
        AIFTree tree;
        
        public SelectNodeOperation(final TCSession tcsession, final TCComponentArchitecture tccomponentarchitecture, final AIFTree aiftree) {
            this.newArchitecture = tccomponentarchitecture;
            this.tree = aiftree;
        }
        
        @Override
        public void executeOperation() {
            try {
                final AIFTreeNode node = this.tree.findNode(((TCComponentItem)this.newArchitecture).getLatestItemRevision());
                if (node != null) {
                    this.tree.setSelectedNode(new TreeNode[] { node });
                }
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * The command's application must be an AbstractBOMPanelApplication whose panel implements
     * IArchitectureModelerApplicationPanel, or the casts throw ClassCastException. No dialog is
     * kept and desktop is not set here.
     */
    public NewArchitectureOperation(final NewArchitectureCommand cmd) {
        this.app = (AbstractBOMPanelApplication)cmd.getApplication();
        this.appPanel = (IArchitectureModelerApplicationPanel)this.app.getApplicationPanel();
        this.pasteTargets = cmd.targetArray;
        this.itemName = cmd.itemName;
        this.itemId = cmd.itemId;
        this.revId = cmd.itemRevId;
        this.itemDesc = cmd.itemDesc;
        this.itemType = cmd.itemType;
        this.uomComp = cmd.uomComp;
    }
    
    public NewArchitectureOperation(final NewArchitectureDialog newdial) {
        super(newdial);
        this.dialog = newdial;
        this.app = (AbstractBOMPanelApplication)this.dialog.getApplication();
        this.desktop = this.app.getDesktop();
        this.appPanel = (IArchitectureModelerApplicationPanel)this.app.getApplicationPanel();
        this.hasConsistentNVE = this.dialog.isOverlapNVEsEnabled();
        this.hasHeirarchicalVariability = this.dialog.isHerarchicalVariabilityEnabled();
        // The dialog reports full breakdown, so the stored flag is its inverse: full breakdown on
        // gives hasPartialBreakdown false.
        this.hasPartialBreakdown = !this.dialog.isFullBreakdownEnabled();
        this.hasSharedNVE = this.dialog.isSharedNVEsEnabled();
    }
    
    @Override
    public void executeOperation() throws Exception {
        super.executeOperation();
    }
    
    /**
     * Left empty, so this operation performs no id or revision check of its own.
     */
    @Override
    public void checkItemIdAndRev() {
    }
    
    @Override
    public void createComponent(final Object inputs) throws Exception {
        if (Debug.isOn("NewArchitecture")) {
            System.out.println("NewArchitectureOperation::createComponent()");
        }
        final Registry registry = Registry.getRegistry(this);
        this.getSession().setStatus(String.valueOf(registry.getString("creatingNewComponent")) + " " + this.itemName + " ...");
        // Without a dialog the generic component id passed on is null.
        final String value = this.dialog != null ? this.dialog.getGenericComponentId() : null;
        try {
            // A component is created only when there is no dialog or the dialog's viDialog is
            // null; otherwise newComp is not assigned by this call.
            if (this.dialog == null || this.dialog.viDialog == null) {
                if (this.dialog != null && this.dialog.isAutoExposureForCreateEnabled()) {
                    this.newComp = this.performCreate(this.getCreateInputs());
                }
                else {
                    this.newComp = ((TCComponentArchitectureType)this.getSession().getTypeComponent("Architecture")).createArchitectureWithStructInfo(this.itemId, this.revId, this.itemType, this.itemName, value, this.itemDesc, this.hasConsistentNVE, this.hasHeirarchicalVariability, this.hasPartialBreakdown, this.hasSharedNVE);
                }
            }
        }
        catch (TCException tce) {
            // Example: for id 000123 and name Frame the text is the failToCreate string, a space,
            // then "000123/Frame - " and the exception text.
            final String msg = String.valueOf(String.valueOf(String.valueOf(String.valueOf(registry.getString("failToCreate")) + " ") + this.itemId + "/" + this.itemName) + " - " + tce.toString());
            final String detailsMsg = tce.getDetailsMessage();
            if (this.desktop != null) {
                MessageBox.post(this.desktop, msg, detailsMsg, registry.getString("error.TITLE"), 1, true);
            }
            else {
                System.out.println(msg);
            }
            // Marks failure and rethrows, so the caller still sees the error after the user has
            // been told.
            this.successFlag = false;
            throw tce;
        }
        // Only a created component is added to the cache.
        if (this.newComp != null) {
            this.addToCache(this.newComp);
        }
    }
    
    @Override
    public TCComponent getNewComponent() {
        return this.newComp;
    }
    
    public void openNewComponent() throws Exception {
        if (Debug.isOn("NewArchitecture")) {
            System.out.println("NewArchitectureOperation::openNewComponent()");
        }
        // Acts only on an architecture result and only when the panel has a product tree.
        if (this.newComp != null && this.newComp instanceof TCComponentArchitecture && this.appPanel != null && this.appPanel.getProductTree() != null) {
            final AIFTreeNode parentNode = this.appPanel.getProductTree().getSelectedNode();
            // Expands the selected node if it is collapsed before the selection is queued, since
            // SelectNodeOperation can only select a node that findNode locates.
            if (parentNode != null && !this.appPanel.getProductTree().isExpanded(parentNode.getTreePath())) {
                this.appPanel.getProductTree().expand(parentNode.getTreePath());
            }
            this.startSelectNodeOperation(this.getSession(), (TCComponentArchitecture)this.newComp, this.appPanel.getProductTree());
        }
    }
    
    /**
     * The inner operation runs when the session processes its queue, not during this call.
     */
    protected void startSelectNodeOperation(final TCSession session, final TCComponentArchitecture archcomp, final AIFTree tree) {
        session.queueOperation(new SelectNodeOperation(session, archcomp, tree));
    }
    
    @Override
    public void pasteNewComponent() throws Exception {
        // Any other current application uses the base class paste.
        if (this.desktop.getCurrentApplication() instanceof IArchitectureModelerApplication) {
            // The generic component id is read before any paste; its value decides whether the
            // second paste runs.
            final String gcid = this.newComp.getProperty("generic_component_id");
            final Registry registry = Registry.getRegistry(this);
            this.getSession().setStatus(String.valueOf(registry.getString("pastingNewItem")) + " " + this.itemName + " ...");
            final TCComponent[] compArr = { this.newComp };
            // With targets and an architecture result, its latest revision is pasted under the
            // targets with the architecture relation, as a modal command that reports property
            // changes to this operation.
            if (this.pasteTargets != null && this.pasteTargets.length > 0 && this.newComp instanceof TCComponentArchitecture) {
                final TCComponent[] itemRev = { ((TCComponentItem)this.newComp).getLatestItemRevision() };
                final String pasteRelation = TCUtilities.ARCHITECTURE_RELATION;
                PasteArchitectureCommand pc = (PasteArchitectureCommand)Registry.getRegistry("com.teamcenter.rac.architecturemodeler.actions.actions").newInstanceForEx("pasteCommand", new Object[] { itemRev, this.pasteTargets, pasteRelation, this.desktop });
                pc.setFailBackFlag(true);
                pc.addPropertyChangeListener(this);
                pc.executeModal();
                // Clearing the targets means the plain paste below, if it runs, receives null
                // targets.
                this.pasteTargets = null;
            }
            // The plain paste of the item itself runs only when the id property is an empty
            // string; a null or non-empty id skips it.
            if (gcid != null && gcid.length() == 0) {
                final PasteCommand pc = (PasteCommand)registry.newInstanceForEx("pasteCommand", new Object[] { compArr, this.pasteTargets, this.desktop });
                pc.setFailBackFlag(true);
                pc.addPropertyChangeListener(this);
                pc.executeModal();
            }
        }
        else {
            super.pasteNewComponent();
        }
    }
}
