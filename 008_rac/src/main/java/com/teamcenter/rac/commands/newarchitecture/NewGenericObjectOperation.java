/*
 * Creates a generic architecture object after checking that its generic component id is not
 * already used in the current BOM window, then can paste it and select it in the product tree. The
 * id check first consults a per-window table of ids held by the application and, failing that,
 * searches existing architectures of the top item's type for data associated with the top
 * revision. A successful create records the id in that table, so a later create with the same id
 * in the same window is refused without running the search. Constructors, selection and paste
 * follow the same pattern as NewArchitectureOperation, with an added based-on-breakdown choice.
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
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentArchitectureType;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.AbstractBOMPanelApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

public class NewGenericObjectOperation extends NewItemOperation
{
    private AbstractBOMPanelApplication app;
    /**
     * The same application object as app, cast to the modeler interface for its table of generic
     * component ids per BOM window.
     */
    private IArchitectureModelerApplication app1;
    private IArchitectureModelerApplicationPanel appPanel;
    private NewArchitectureDialog dialog;
    /**
     * The breakdown chosen in the dialog's selection panel, set just before creation; null when
     * there is no dialog.
     */
    public TCComponent isSelectedBrkdnBasedonArchBrkdn;
    public boolean hasConsistentNVE;
    public boolean hasSharedNVE;
    /**
     * Only the dialog constructor sets these flags; a command-built operation passes them all as
     * false.
     */
    public boolean hasBasedOnBreakdown;
    public boolean hasHeirarchicalVariability;
    public boolean hasPartialBreakdown;

    /**
     * Finds the tree node showing the architecture's latest revision and selects it; a missing
     * node or any exception leaves the selection unchanged.
     */
    private class SelectNodeOperation extends AbstractAIFOperation
    {
        TCComponentArchitecture newArchitecture;
        AIFTree tree;

        public SelectNodeOperation(TCSession tcsession, TCComponentArchitecture tccomponentarchitecture, AIFTree aiftree)
        {
            newArchitecture = tccomponentarchitecture;
            tree = aiftree;
        }

        public void executeOperation()
        {
            try
            {
                AIFTreeNode node = tree.findNode(((TCComponentItem)newArchitecture).getLatestItemRevision());
                if (node != null)
                    tree.setSelectedNode(new TreeNode[] {
                            node
                    });
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * Both casts require the command's application to be a BOM panel application that also
     * implements the modeler interface. desktop is set to null, so a creation failure is printed
     * rather than shown in a message box.
     */
    public NewGenericObjectOperation(NewArchitectureCommand cmd)
    {
        app = (AbstractBOMPanelApplication)cmd.getApplication();
        app1 = (IArchitectureModelerApplication)cmd.getApplication();
        appPanel = (IArchitectureModelerApplicationPanel)app.getApplicationPanel();
        desktop = null;
        pasteTargets = cmd.targetArray;
        itemName = cmd.itemName;
        itemId = cmd.itemId;
        revId = cmd.itemRevId;
        itemDesc = cmd.itemDesc;
        itemType = cmd.itemType;
        uomComp = cmd.uomComp;
    }

    public NewGenericObjectOperation(NewArchitectureDialog newdial)
    {
        super(newdial);
        dialog = newdial;
        app = (AbstractBOMPanelApplication)dialog.getApplication();
        app1 = (IArchitectureModelerApplication)dialog.getApplication();
        appPanel = (IArchitectureModelerApplicationPanel)app.getApplicationPanel();
        hasConsistentNVE = dialog.isOverlapNVEsEnabled();
        hasHeirarchicalVariability = dialog.isHerarchicalVariabilityEnabled();
        // The dialog reports full breakdown, so the stored flag is its inverse.
        hasPartialBreakdown = !dialog.isFullBreakdownEnabled();
        hasSharedNVE = dialog.isSharedNVEsEnabled();
        hasBasedOnBreakdown = dialog.hasBasedOnBreakdown();
    }

    public void executeOperation()
            throws Exception
    {
        super.executeOperation();
    }

    /**
     * Left empty, so no id or revision check is made here.
     */
    public void checkItemIdAndRev()
    {
    }

    public void createComponent(Object inputs)
            throws Exception
    {
        // appPanel is dereferenced before anything else, so it must be non-null; the window may be
        // null, which skips both the search and the table update.
        TCComponentBOMWindow bomwindow1 = appPanel.getCurrentBOMWindow();
        if (Debug.isOn("NewArchitecture"))
            System.out.println("NewGenericObjectOperation::createComponent()");
        Registry registry = Registry.getRegistry(this);
        getSession().setStatus(registry.getString("creatingNewComponent") + " " + itemName + " ...");
        String gcid = dialog != null ? dialog.getGenericComponentId() : null;
        boolean exists = false;
        // Check whether the generic component id is already used in the current BOM window
        if (gcid != null && gcid.length() > 0)
        {
            // The table maps each BOM window to a Vector of ids already created in it; a hit there
            // settles the check without searching.
            if (app1.getGcIdHashtable() != null && app1.getGcIdHashtable().size() > 0)
            {
                Vector gcvec = (Vector)app1.getGcIdHashtable().get(bomwindow1);
                if (gcvec != null && gcvec.contains(gcid))
                    exists = true;
            }
            // Otherwise search existing architectures that carry this id and share the type of the
            // window's top item, asking for each whether it has data associated with the top
            // revision.
            if (!exists && bomwindow1 != null && bomwindow1.getTopBOMLine() != null)
            {
                TCComponentArchitectureType archtype = (TCComponentArchitectureType)getSession().getTypeComponent("Architecture");
                // The top line's revision must be an architecture revision and its item an
                // architecture, or these casts throw.
                TCComponentArchitectureRevision amsrtl = (TCComponentArchitectureRevision)bomwindow1.getTopBOMLine().getItemRevision();
                TCComponentArchitecture foundarch[] = archtype.findArch(gcid, ((TCComponentArchitecture)bomwindow1.getTopBOMLine().getItem()).getType());
                Vector oldArchs = new Vector();
                Vector oldAmsls = new Vector();
                Vector oldAttr = new Vector();
                for (int index = 0; index < foundarch.length; index++)
                {
                    TCComponentArchitecture found = foundarch[index];
                    try
                    {
                        // oldArchs is not cleared between candidates; the first lookup that leaves
                        // it non-empty marks the id as used. A candidate whose lookup throws is
                        // skipped.
                        archtype.getAssociatedData(found, amsrtl, oldArchs, oldAmsls, oldAttr);
                        if (oldArchs != null && oldArchs.size() > 0)
                        {
                            exists = true;
                            break;
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        // A used id stops here: an error dialog is shown and nothing is created, so newComp is not
        // assigned by this call.
        if (exists)
            JOptionPane.showMessageDialog(dialog, "Generic Object with the same generic component id is found in BOMWindow", "Error", 0);
        else
        {
            // The breakdown selected in the dialog, if there is one, is sent as the basis for the
            // new object's breakdown.
            isSelectedBrkdnBasedonArchBrkdn = dialog != null ? dialog.archDialogPanel.selectArchBdInfoPanel.selectedArchitecture() : null;
            try
            {
                // A component is created only when there is no dialog or the dialog's viDialog is
                // null; the dialog's auto-exposure setting picks the generic create path over
                // createGenericObject.
                if (dialog == null || dialog.viDialog == null)
                    if (dialog != null && dialog.isAutoExposureForCreateEnabled())
                        newComp = performCreate(getCreateInputs());
                    else
                        newComp = ((TCComponentArchitectureType)getSession().getTypeComponent("Architecture")).createGenericObject(itemId, revId, itemType, itemName, gcid, itemDesc, hasConsistentNVE, hasHeirarchicalVariability, hasPartialBreakdown, hasSharedNVE, hasBasedOnBreakdown, isSelectedBrkdnBasedonArchBrkdn);
            }
            catch (TCException tce)
            {
                // Example: for id 000123 and name Frame the text is the failToCreate string, a
                // space, then "000123/Frame - " and the exception text.
                String msg = String.valueOf(String.valueOf(String.valueOf(String.valueOf(registry.getString("failToCreate")) + " ") + itemId) + "/" + itemName) + " - " + tce.toString();
                String detailsMsg = tce.getDetailsMessage();
                if (desktop != null)
                {
                    MessageBox.post(desktop, msg, detailsMsg, registry.getString("error.TITLE"), 1, true);
                }
                else
                {
                    System.out.println(msg);
                }
                successFlag = false;
                throw tce;
            }
            // Reached only without an exception. Example: creating id G2 in window W whose entry
            // is [G1] gives [G1, G2]; a window with no entry gets a new Vector holding G2.
            if (successFlag && bomwindow1 != null && app1.getGcIdHashtable() != null && gcid != null && gcid.length() > 0)
                if (app1.getGcIdHashtable().containsKey(bomwindow1))
                {
                    Vector gcidvec = (Vector)app1.getGcIdHashtable().get(bomwindow1);
                    if (!gcidvec.contains(gcid))
                    {
                        gcidvec.addElement(gcid);
                        app1.getGcIdHashtable().put(bomwindow1, gcidvec);
                    }
                }
                else
                {
                    Vector gcidvec = new Vector();
                    gcidvec.addElement(gcid);
                    app1.getGcIdHashtable().put(bomwindow1, gcidvec);
                }
            // Only a created component is added to the cache.
            if (newComp != null)
                addToCache(newComp);
        }
    }

    public TCComponent getNewComponent()
    {
        return newComp;
    }

    public void openNewComponent()
            throws Exception
    {
        if (Debug.isOn("NewArchitecture"))
            System.out.println("NewGenericObjectOperation::openNewComponent()");
        // Acts only on an architecture result and only when the panel has a product tree; a
        // collapsed selected node is expanded before the selection is queued.
        if (newComp != null && newComp instanceof TCComponentArchitecture && appPanel != null && appPanel.getProductTree() != null)
        {
            AIFTreeNode parentNode = appPanel.getProductTree().getSelectedNode();
            if (parentNode != null && !appPanel.getProductTree().isExpanded(parentNode.getTreePath()))
                appPanel.getProductTree().expand(parentNode.getTreePath());
            startSelectNodeOperation(getSession(), (TCComponentArchitecture)newComp, appPanel.getProductTree());
        }
    }

    protected void startSelectNodeOperation(TCSession session, TCComponentArchitecture archcomp, AIFTree tree)
    {
        session.queueOperation(new SelectNodeOperation(session, archcomp, tree));
    }

    public void pasteNewComponent()
            throws Exception
    {
        // Does nothing when no component was created, as after a refused duplicate id.
        if (newComp != null)
            if (desktop.getCurrentApplication() instanceof IArchitectureModelerApplication)
            {
                Registry registry = Registry.getRegistry(this);
                getSession().setStatus(registry.getString("pastingNewItem") + " " + itemName + " ...");
                TCComponent compArr[] = {
                        newComp
                };
                // Unlike NewArchitectureOperation, the result is not checked to be an architecture
                // here; it is cast to TCComponentItem for its latest revision.
                if (pasteTargets != null && pasteTargets.length > 0)
                {
                    TCComponent itemRev[] = {
                            ((TCComponentItem)newComp).getLatestItemRevision()
                    };
                    String pasteRelation = TCUtilities.ARCHITECTURE_RELATION;
                    PasteArchitectureCommand pc = (PasteArchitectureCommand)Registry.getRegistry("com.teamcenter.rac.architecturemodeler.actions.actions").newInstanceForEx("pasteCommand", new Object[] {
                            itemRev, pasteTargets, pasteRelation, desktop
                    });
                    pc.setFailBackFlag(true);
                    pc.addPropertyChangeListener(this);
                    pc.executeModal();
                    // Clearing the targets means the plain paste below receives null targets.
                    pasteTargets = null;
                }
                // The plain paste of the item itself always runs in the modeler, with null targets
                // when the architecture paste above ran.
                PasteCommand pc = (PasteCommand)registry.newInstanceForEx("pasteCommand", new Object[] {
                        compArr, pasteTargets, desktop
                });
                pc.setFailBackFlag(true);
                pc.addPropertyChangeListener(this);
                pc.executeModal();
            }
            else
            {
                super.pasteNewComponent();
            }
    }
}
