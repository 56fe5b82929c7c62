/*
 * Builds a side panel for a two-pane structure editor. It lists, as a tree, the BOM supersedures
 * of the left (solution) BOM view revision and lets the user create, transfer, delete and attach
 * forms to them for one change revision. Creating one reads the add edits of the rows selected in
 * the left table and the cancel edits of the rows selected in the right table through getChanges.
 * It then sends them to CMSoaHelper, updates the two CMTreeTableRenderer instances and appends a
 * tree node. Selecting a supersedure node selects its lines in both BOM tables and, when a form
 * type preference is set, shows or offers its attached form. The constructor must build the
 * toolbar before the list. The renderers passed to storeRenderers are used by every button and
 * selection handler.
 */
package com.teamcenter.rac.cm;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.ExpansionRule;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.RevisionRuleEntry;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMEdit;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMSupersedure;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.Timing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Implements ClipboardOwner so that addBomChangeComp can pass this panel as owner when it reads
 * and replaces the AIF clipboard contents.
 */
public class CMListSupercedures extends JPanel implements ClipboardOwner
{
    private Registry registry;
    /**
     * Host application panel. Handlers call its getAllBOMPanels again on each action rather than
     * caching the panels once, so bomPanels holds whatever the host reports at that moment.
     */
    private AbstractPSEApplicationPanel appPanel;
    private TCSession session;
    private BOMPanel[] bomPanels; // left one is at index: 0, right one is at index 1
    /**
     * Tree of supersedures under rootNode, created in listSuper. It stays null when loading the
     * supersedures fails, and then no tree is shown.
     */
    private TCTree supTree;
    private TCTreeNode rootNode;
    /**
     * Model of supTree. Every node insertion goes through it so that the visible tree is notified
     * of the change.
     */
    private DefaultTreeModel supModel;
    private JPanel thisPanel;
    private AbstractPSEApplication app;
    private JButton createFormButton;
    /**
     * Second component of the vertical split; it shows the loaded form and its OK bar. It is
     * created only when the form type preference is non-empty and stays null otherwise.
     */
    private JPanel formDisplayer;
    /**
     * Rendering shown by the last successful loadForm call. The OK button saves it.
     */
    private AbstractRendering AForm;
    /**
     * Form shown by the last successful loadForm call. The OK button attaches it to the selected
     * supersedure.
     */
    private TCComponentForm formLoaded;
    /**
     * Value of the BOMSupersedureFormType preference. It is read in listSuper to choose form mode
     * and read again in createSupForm to pick the type of the new form.
     */
    private String formTypePrefValue;
    /**
     * Set on each supersedure selection in form mode from isFormAlreadyCreated. The OK button
     * writes the form relation only while it is false.
     */
    private boolean form_reln_exists = false;
    /**
     * Holds the string "true" or "false" and is set at the start of listSuper. Callers compare it
     * with equals rather than treating it as a boolean.
     */
    private String switchDisplayForm;
    /**
     * Renderers of the left (solution) and right (impacted) BOM tables, set through
     * storeRenderers. They record which lines are superseded and map BOM edits back to their
     * lines.
     */
    private CMTreeTableRenderer solutionRender;
    private CMTreeTableRenderer impactedRender;
    /**
     * Change revision whose BOM edits are searched. It starts as the object of the left BOM window
     * and can be replaced through setChange.
     */
    private TCComponentChangeItemRevision changeRev;
    /**
     * Revision rule of the left BOM panel at construction time. disposeCMListSuperceduresPanel
     * puts it back.
     */
    private TCComponentRevisionRule previousRevRule;
    /**
     * BVR of the left BOM window, and the BVR that right-table cancel edits must belong to. Both
     * start equal; the second can be changed through setSolutionOfImpactedBvr.
     */
    private TCComponentBOMViewRevision solutionBvr, solutionOfImpactedBvr;
    private static String CM_TIMING_TAG = "CM";
    /**
     * Shared start timestamp used by getChanges, the cancel handler and the render refresh in the
     * supersede handler. Each of them starts and stops its own timing in sequence.
     */
    private long startTime;

    public CMListSupercedures(AbstractPSEApplicationPanel appPanel)
    {
        setLayout(new BorderLayout());
        this.thisPanel = this;
        this.appPanel = appPanel;
        this.app = this.appPanel.getApplication();
        registry = Registry.getRegistry(this);
        session = this.app.getSession();
        BOMPanel[] allBOMPanels = appPanel.getAllBOMPanels();
        // Captured before this panel changes anything, so that disposeCMListSuperceduresPanel can
        // restore the rule the user had.
        previousRevRule = allBOMPanels[0].getRevisionRule();
        
    	// The change revision is read here, before toolBarEAST runs, because the toolbar evaluates
    	// isChangeExecutionAllowed against it.
    	changeRev = allBOMPanels[0].getBOMWindow().askCMObject();
            
        // If askBvr fails, the error is shown, both BVR fields stay null and construction
        // continues.
        try { // get solution and solutionOfImpacted
            solutionBvr = allBOMPanels[0].getBOMWindow().askBvr();
            solutionOfImpactedBvr = solutionBvr;        
        } catch (TCException ex) {
            MessageBox.post(ex);
        }
        
        // The toolbar must be built first. It creates createFormButton, which listSuper then makes
        // visible and disables when form mode is on.
        add(toolBarEAST(), BorderLayout.EAST);
        add(listSuper(), BorderLayout.CENTER);
    }

    public void storeRenderers(CMTreeTableRenderer solutionRenderer, CMTreeTableRenderer impactedRenderer)
    {
        this.solutionRender = solutionRenderer;
        this.impactedRender = impactedRenderer;
    }

    public void setChange(TCComponentChangeItemRevision ecoRev)
    {
    	this.changeRev = ecoRev;
    }
    
    public CMTreeTableRenderer getSolutionRenderer()
    {        
        return this.solutionRender;
    }

    public CMTreeTableRenderer getImpactedRenderer()
    {
        return this.impactedRender;
    }
    
    /**
     * Only the right-table lookups use this BVR; the left-table lookups keep using solutionBvr.
     */
    public void setSolutionOfImpactedBvr(TCComponentBOMViewRevision solutionOfImpactedBvr)
    {
        this.solutionOfImpactedBvr = solutionOfImpactedBvr;
    }
           
    public List getChanges(BOMTreeTable bomTable, TCComponentBOMViewRevision bvr, short changeType)
        throws Exception
    {
    	// Gathers, for the selected rows of one BOM table, the edits of changeRev whose affected
    	// BVR is bvr and whose type equals changeType or passes isValidBomChange. It returns a
    	// two-element list: index 0 holds the edits, index 1 the BOM lines of the rows that had at
    	// least one match.
    	startTime = Timing.start(CM_TIMING_TAG);
        List changes = new ArrayList();
        List contextValues = new ArrayList();
            
        boolean quantityIssues = false;
        boolean isEdit = false;
        
        // Only BOMLineNode rows are returned, which keeps the cast inside the loop valid.
        TreeTableNode rows[] = bomTable.getSelectedNodes(BOMLineNode.class);
        
        // Selecting row 0, the top line of the table, aborts the whole call before any server
        // lookup.
        if (bomTable.isRowSelected(0))
        {
            throw new Exception(CMMessages.getString("FirstRow.INFO"));
        }
                     
        for(TreeTableNode row: rows)
        {
            // Makes each row add its own line to contextValues once, even when several of its
            // packed lines yield edits.
            boolean changeFound = false;
            
            try
            {
                BOMLineNode lineRow = (BOMLineNode) row;
                TCComponentBOMLine line = lineRow.getBOMLine();

                // A packed row stands for several occurrences. The row's line and each packed line
                // are looked up separately, so one row can yield several edits.
                List linesToCheck = new ArrayList();                
                linesToCheck.add(line);                 
                if (line.isPacked())
                {
                    for (TCComponentBOMLine packedLine : line.getPackedLines())
                    {
                        linesToCheck.add(packedLine);
                    }
                }
                List myEdits = new ArrayList();
                for(int i=0; i<linesToCheck.size(); i++)
                {
                    TCComponentBOMEdit[] bomPrimEdits = 
                        CMSoaHelper.getInstance().find(changeRev, (TCComponentBOMLine) linesToCheck.get(i));
                    // Stops scanning a line's edits after the first match; the outer loop still
                    // moves on to the next packed line.
                    boolean outerLoopBreaker = false;
                    for (TCComponentBOMEdit bomEdit : bomPrimEdits)
                    {                                                                          
                        // Both the change revision and the affected BVR must match. An edit from
                        // another change or for another BVR is ignored even when its type fits.
                        if (bomEdit.getChangeItemRev().equals(changeRev)
                            && bvr.equals(bomEdit.getAffectedBvr()))
                        {                    
                            if (changeType == bomEdit.getChangeType()
                                || this.isValidBomChange(changeType, bomEdit))
                            {
                                TCComponentBOMSupersedure sup = CMSoaHelper.getInstance().find(bomEdit);
                                // An edit already used by a supersedure of the solution BVR cannot
                                // be reused. This throws out of the whole method rather than
                                // skipping the row.
                                if (sup != null)
                                {
                                    if (solutionBvr.equals(sup.getAffectedBvr()))
                                    {
                                        throw new Exception(CMMessages.getString("line.MESSAGE") + " " + line.toString()
                                            + " " + CMMessages.getString("superseded.MESSAGE"));
                                    }
                                }
                                myEdits.add(bomEdit);
                                changes.add(bomEdit);                            
                                if (!changeFound)
                                {
                                    contextValues.add(line);
                                    changeFound = true;
                                }
                                isEdit = true;
                                outerLoopBreaker = true;
                                break;
                            }
                            else if ((bomEdit.getChangeType() == 4)
                                || (bomEdit.getChangeType() == 5))
                            {
                                // Edits of type 4 or 5 for this change and BVR are not accepted.
                                // Seeing one sets a flag that makes the call fail after all rows
                                // are scanned, even if other rows matched.
                                quantityIssues = true;
                            }
                        }
                        if(outerLoopBreaker)
                        {
                            break;
                        }
                    }
                }
                // When one row yielded several edits, all of them are removed from changes and one
                // is put back. toReAdd ends as the last edit whose affected BVR equals bvr, or the
                // first edit when none does. Example: e1, e2 and e3, all with affected BVR bvr,
                // leave only e3 in changes.
                if(myEdits.size() > 1)
                {
                    TCComponentBOMEdit toReAdd = (TCComponentBOMEdit) myEdits.get(0);
                    for(int j=0; j<myEdits.size(); j++)
                    {
                        TCComponentBOMEdit sub = (TCComponentBOMEdit) myEdits.get(j);
                        changes.remove(sub);
                        
                        if(sub.getAffectedBvr().equals(bvr))
                        {
                            toReAdd = sub;
                        }
                    }
                    changes.add(toReAdd);
                }
            }
            catch (TCException ex)
            {
                // A server error on one row is shown and the loop goes on with the next row. Only
                // the plain Exceptions thrown above leave the method.
                MessageBox.post(ex);
            }
        } //for-loop of selected rows

        // Order of the final checks: quantity issues win over an empty result. For an empty result
        // the type picks the message: 1 gives noAddLines, any other type noCancelLines.
        if (quantityIssues == true)
        {
            throw new Exception(CMMessages.getString("quantityLines"));
        }
        else if (changes.size() < 1)
        {
            if (changeType == 1)
            {
                throw new Exception(CMMessages.getString("noAddLines"));
            }
            else
            {
                throw new Exception(CMMessages.getString("noCancelLines"));
            }
        }
        else
        {
            // Both create handlers rely on this layout: get(0) is the edit list and get(1) the
            // line list, and each is converted to an array there.
            List result = new ArrayList(2);
            result.add(changes);
            result.add(contextValues);
            Timing.stop(startTime, CM_TIMING_TAG, "CMListSupercedures->getChanges : Time to get BOM Changes");
            return result;
        }
    }

    // Disposes the supersedure panel
    public void disposeCMListSuperceduresPanel()
    {
        // Reads the current panels; only the left panel's revision rule is cleaned here and
        // restored at the end.
        bomPanels = appPanel.getAllBOMPanels();
        TCComponentRevisionRule bvr = null;
        bvr = bomPanels[0].getRevisionRule();            
        
        /** Removal of the contents of the "EC RRO Folder" of the revision rule when closing the supersedure panel. **/ 
        try
        {
            // For each entry of type 2, the entry's component is asked for its folder relation.
            // The first folder named EC RRO Folder has all its contents removed and the search
            // stops there; other folders are left as they are.
            RevisionRuleEntry revRuleEntries[] = bvr.getEntries();
            if(revRuleEntries != null)
            {
                for(int j=0; j<revRuleEntries.length; j++)
                {
                    if(revRuleEntries[j].getType() == 2)
                    {
                        TCComponentFolder EclevelFolder = (TCComponentFolder) revRuleEntries[j].
                            getTCComponent().getRelatedComponent("folder");  // Get the folder
                        
                        if(EclevelFolder != null)
                        {
                            if((EclevelFolder.toString()).equals("EC RRO Folder"))
                            {
                                AIFComponentContext[] relnsArray = EclevelFolder.getChildren(); // Get all folder relations
                                if( relnsArray != null )
                                {
                                    for( AIFComponentContext relnCon : relnsArray )
                                    {
                                        TCComponent EclevelRelnComp = (TCComponent)(relnCon.getComponent());
                                        // Children whose component is null are skipped; each other
                                        // one is removed from the folder's contents relation.
                                        if( EclevelRelnComp != null)
                                        {
                                            EclevelFolder.remove("contents", EclevelRelnComp); 
                                        }
                                    }
                                }
                                break;// break out if EC RRO folder found!
                            }
                        }
                    }
                }
            }
        }
        catch(TCException tce)
        {
            // A server failure during cleanup is printed and logged, and the panel is still closed
            // below.
            tce.printStackTrace(); 
            Logger.getLogger(getClass()).error(tce.getLocalizedMessage(), tce); 
        }
                
        // The left table is fetched before the panel is removed, so its tree renderer can be
        // replaced afterwards.
        BOMTreeTable bomTable = bomPanels[0].getTreeTable();
        this.appPanel.deleteSuperceduresPanel();
        this.appPanel.unsplitPanels();
        this.appPanel.revalidate();
        
        JTree tree = bomTable.getTree();
        // Installs a standard TreeTableTreeCellRenderer on the left table's tree.
        tree.setCellRenderer(new JTreeTable.TreeTableTreeCellRenderer(bomTable));
                
        // Empties this panel and resets the application header to the PSE title.
        this.thisPanel.removeAll();
        tree.repaint();
        this.appPanel.getApplication().setHeaderName(CMMessages.getString("PSE.TITLE"));
        
        // The rule captured in the constructor is restored last, after the EC RRO Folder contents
        // were cleared.
        if(this.previousRevRule != null)
        {
            bomPanels[0].setRevisionRule(previousRevRule);
        }
    }

    /**
     * Nothing needs to happen when another owner replaces the clipboard contents.
     */
    public void lostOwnership(Clipboard clip, Transferable trans)
    {
    }

    public JPanel toolBarEAST()
    {
        // Builds the vertical button column with supersede, transfer, cancel and create-form
        // buttons, in that order. All four get one enable state from the server condition
        // isChangeExecutionAllowed, evaluated for changeRev when the toolbar is built.
        JPanel myPanel = new JPanel();
        myPanel.setLayout(new VerticalLayout(0, 0, 0, 0, 0));
                    
        final JButton transfer = new JButton(this.registry.getImageIcon("transfer.ICON"));        
        transfer.setPreferredSize(new Dimension(25, 25));
        transfer.setToolTipText(CMMessages.getString("transfer.TIP"));
        transfer.setMargin(new Insets(0, 2, 0, 2));
        // Transfer reads the add edits (type 1) selected in the left table and the cancel edits
        // (type 2) selected in the right table. It requires both sides to name the same items,
        // then creates a supersedure flagged as a transfer.
        transfer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {              
                // Panels are fetched on each click; index 0 is the solution side and index 1 the
                // impacted side.
                bomPanels = appPanel.getAllBOMPanels();
                BOMTreeTable solutionTree = bomPanels[0].getTreeTable();
                BOMTreeTable impactedTree = bomPanels[1].getTreeTable();
                TCComponentBOMLine solutionLines[] = null;
                TCComponentBOMEdit solutionBOMEdits[] = null;
                TCComponentBOMLine impactLines[] = null;
                TCComponentBOMEdit impactBOMEdits[] = null;
                
                try
                {
                    // get the solution
                    List sol = getChanges(solutionTree, solutionBvr, (short) 1);
                    List solutionAdds = (List) sol.get(0);
                    List solutionLinesList = (List) sol.get(1);
                    solutionBOMEdits = new TCComponentBOMEdit[solutionAdds.size()];
                    solutionAdds.toArray(solutionBOMEdits);
                    solutionLines = new TCComponentBOMLine[solutionLinesList.size()];
                    solutionLinesList.toArray(solutionLines);
                    
                    // get the impacted                    
                    List imp = getChanges(impactedTree, solutionOfImpactedBvr, (short) 2);
                    List impactAdds = (List) imp.get(0);
                    List impactLinesList = (List) imp.get(1);
                    impactBOMEdits = new TCComponentBOMEdit[impactAdds.size()];
                    impactAdds.toArray(impactBOMEdits);
                    impactLines = new TCComponentBOMLine[impactLinesList.size()];
                    impactLinesList.toArray(impactLines);                    
                   
                    // Runs after both lookups. An error from either getChanges or the item check
                    // is shown in one dialog, and nothing is created.
                    checkTransferable(solutionBOMEdits, impactBOMEdits);
                             
                }
                catch(Exception ex)
                {
                    MessageBox msgBox = new MessageBox(new TCException(ex));
                    msgBox.setVisible(true);
                    return;
                }
         
                try
                {
                    // istransfer = true!
                    TCComponentBOMViewRevision solBVR = bomPanels[0].getBOMWindow().askBvr();
                    // The true flag marks the supersedure as a transfer. bomChangeToPaste and
                    // deleteComps check that flag and refuse to paste into it or cut edits out of
                    // it.
                    TCComponentBOMSupersedure sup = CMSoaHelper.getInstance().createSupersedure(solBVR, true, solutionBOMEdits, impactBOMEdits);
                    // A null supersedure means nothing was created, so the renderers and the tree
                    // are left untouched.
                    if (sup != null)
                    {
                        TCTreeNode supNode = null;
                                      
                        // Both renderers mark their lines as superseded before the panels repaint.
                        solutionRender.updateSupersededList(solutionLines, solutionBOMEdits, true);
                        impactedRender.updateSupersededList(impactLines, impactBOMEdits, true);
                   
                        // Refresh the rendering details before paint
                        if(solutionLines.length == 1 && impactLines.length == 1
                            && solutionLines[0].hasChildren() && impactLines[0].hasChildren())
                        {
                            // Render caches are refreshed only in the one-to-one case where both
                            // lines have children. refreshRenderingDetails returns the left cache
                            // at index 0 and the right cache at index 1.
                            List defaultCache;
                            List impactedCache;
                            
                            List renderCaches = CMSoaHelper.getInstance().refreshRenderingDetails(changeRev,
                                solutionLines[0], impactLines[0], true);
                            defaultCache = (List) renderCaches.get(0);
                            impactedCache = (List) renderCaches.get(1);
                            
                            solutionRender.updateCache(defaultCache, false);
                            impactedRender.updateCache(impactedCache, false);                                
                        }    

                        // Creation of supersedure node
                        int size = rootNode.getChildCount();
                        // The new node is appended after the existing supersedures. Unlike the
                        // supersede button, this handler does not build the node's Adds and
                        // Cancels folders.
                        supNode = new TCTreeNode(sup);
                        supModel.insertNodeInto(supNode, rootNode, size);
                    
                        bomPanels[0].repaint();
                        bomPanels[1].repaint();
                    }
                                      
                }
                catch(TCException tcex)
                {
                    MessageBox.post(tcex);
                }
            }           
        }); 
                    
                    
        final JButton superButton = new JButton(this.registry.getImageIcon("superButton.ICON"));        
        superButton.setPreferredSize(new Dimension(25, 25));
        superButton.setToolTipText(CMMessages.getString("superButton.TIP"));
        superButton.setMargin(new Insets(0, 2, 0, 2));
        superButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
            	// Supersede uses the same two lookups as transfer but skips the item matching. It
            	// creates the supersedure with the transfer flag false and expands it into its
            	// folders in the tree.
            	long createTime = Timing.start(CM_TIMING_TAG);
                bomPanels = appPanel.getAllBOMPanels();
                BOMTreeTable solutionTree = bomPanels[0].getTreeTable();
                BOMTreeTable impactedTree = bomPanels[1].getTreeTable();
                TCComponentBOMLine solutionLines[] = null;
                TCComponentBOMEdit solutionBOMEdits[] = null;
                TCComponentBOMLine impactLines[] = null;
                TCComponentBOMEdit impactBOMEdits[] = null;
                
                try
                {
                    // get the solution
                    List sol = getChanges(solutionTree, solutionBvr, (short) 1);
                    if (sol != null)
                    {
                        List solutionAdds = (List) sol.get(0);
                        List solutionLinesList = (List) sol.get(1);
                        solutionBOMEdits = new TCComponentBOMEdit[solutionAdds.size()];
                        solutionAdds.toArray(solutionBOMEdits);
                        solutionLines = new TCComponentBOMLine[solutionLinesList.size()];
                        solutionLinesList.toArray(solutionLines);
                    
                        // get the impacted                    
                        List imp = getChanges(impactedTree, solutionOfImpactedBvr, (short) 2);
                        List impactAdds = (List) imp.get(0);
                        List impactLinesList = (List) imp.get(1);
                        impactBOMEdits = new TCComponentBOMEdit[impactAdds.size()];
                        impactAdds.toArray(impactBOMEdits);
                        impactLines = new TCComponentBOMLine[impactLinesList.size()];
                        impactLinesList.toArray(impactLines);
                    }
                }
                catch(Exception ex)
                {
                    MessageBox msgBox = new MessageBox(new TCException(ex));
                    msgBox.setVisible(true);
                    return;
                }
         
                try
                {
                    // istransfer = false!
                    TCComponentBOMViewRevision solBVR = bomPanels[0].getBOMWindow().askBvr();
                    long superTime = Timing.start(CM_TIMING_TAG);
                    // With false the supersedure is an ordinary one, so edits can still be pasted
                    // into it or cut out of it from the tree.
                    TCComponentBOMSupersedure sup = CMSoaHelper.getInstance().createSupersedure(solBVR, false, solutionBOMEdits, impactBOMEdits);
                    Timing.stop(superTime, CM_TIMING_TAG, "CMListSupercedures->toolBarEAST->superButton.addActionListener->supType.create : server call to create Supersedure");
                    if (sup != null)
                    {
                        TCTreeNode supNode = null;
                                      
                        solutionRender.updateSupersededList(solutionLines, solutionBOMEdits, true);
                        impactedRender.updateSupersededList(impactLines, impactBOMEdits, true);
                   
                        // Refresh the rendering details before paint
                        if(solutionLines.length == 1 && impactLines.length == 1
                            && solutionLines[0].hasChildren() && impactLines[0].hasChildren())
                        {
                            List defaultCache;
                            List impactedCache;
                            List renderCaches;
                            startTime = Timing.start(CM_TIMING_TAG);
                            renderCaches = CMSoaHelper.getInstance().refreshRenderingDetails(changeRev,
                                solutionLines[0], impactLines[0], true);
                            Timing.stop(startTime, CM_TIMING_TAG,
                            		"ECMListSupercedures->toolBarEAST->superButton.addActionListener->ec.refreshRenderingDetails : server call to refresh rendering details while creating supersedure");
                            // Unlike the transfer handler, a null or empty cache list returned
                            // here is tolerated, and the renderer caches are then left as they
                            // are.
                            if (renderCaches != null && renderCaches.size() > 0)
                            {
	                            defaultCache = (List) renderCaches.get(0);
	                            impactedCache = (List) renderCaches.get(1);
	                            
	                            solutionRender.updateCache(defaultCache, false);
	                            impactedRender.updateCache(impactedCache, false);
                            }
                        }    

                        // Creation of supersedure & expanding node
                        int size = rootNode.getChildCount();
                        supNode = new TCTreeNode(sup);
                        supModel.insertNodeInto(supNode, rootNode, size);

                        // Builds the Adds and Cancels children from the stored properties at once,
                        // so the new supersedure can be browsed immediately.
                        supersedureExpand(supNode, sup);
                        bomPanels[0].repaint();
                        bomPanels[1].repaint();
                    }
                                      
                }
                catch(TCException tcex)
                {
                    MessageBox.post(tcex);
                }
                Timing.stop(createTime, CM_TIMING_TAG, "ECMListSupercedures->toolBarEAST->superButton.addActionListener : Total time to create Supersedure");
            }           
        });
                        
        final JButton cancelButton = new JButton(this.registry.getImageIcon("cancelButton.ICON"));        
        cancelButton.setPreferredSize(new Dimension(25, 25));
        cancelButton.setToolTipText(CMMessages.getString("cancelButton.TIP"));
        cancelButton.setMargin(new Insets(0, 2, 0, 2));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
            	// Cancel deletes whatever is selected in the supersedure tree: either a whole
            	// supersedure, or a single edit through the cut command.
            	startTime = Timing.start(CM_TIMING_TAG);
                deleteComps();
                Timing.stop(startTime, CM_TIMING_TAG, "CMListSupersedures->toolBarEAST->cancelButton.addActionListener : Total time to delete Supersedure");
            }           
        });
                                    
        /*command button to create supersedure FORM; the relation between form and supersedure is attached on click of "OK"*/
        this.createFormButton = new JButton(this.registry.getImageIcon("create.ICON"));                
        this.createFormButton.setPreferredSize(new Dimension(25, 25));
        // Hidden unless form mode is on. listSuper shows it and keeps it disabled until a
        // supersedure without a form is selected.
        this.createFormButton.setVisible(false);
        this.createFormButton.setToolTipText(CMMessages.getString("create.TIP"));
        this.createFormButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent actEvt) 
            {               
                // Disabled after one click, so a second form is not created for the same
                // selection. Selecting a supersedure without a form enables it again.
                createSupForm();
                createFormButton.setEnabled(false);
            }
        });

        /*Adding of command buttons*/
        myPanel.add("top.nobind", superButton);
        myPanel.add("top.nobind", transfer);    
        myPanel.add("top.nobind", cancelButton);            
        myPanel.add("top.nobind", this.createFormButton);
            
        //enable or disable depending on whether change execution is allowed
        CMSoaHelper cmsoa = CMSoaHelper.getInstance();
        // The second slot of the argument array is passed as null. The result gates all four
        // buttons once, here.
        boolean executable = cmsoa.evaluateCondition("isChangeExecutionAllowed", new TCComponent[]{changeRev, null});
        superButton.setEnabled(executable);
        transfer.setEnabled(executable);
        cancelButton.setEnabled(executable);
        this.createFormButton.setEnabled(executable);
        return myPanel;
    }
       
    // check whether supersedure has attached form
    private boolean isFormAlreadyCreated(TCComponentBOMSupersedure selBOMSupCom)
    {
        // Besides answering, this refreshes the attached form from the server and loads it into
        // the display. A server error is printed and reported as no form, so the create button
        // becomes available.
        boolean doseExist = false;
        //check whether a Form is associated to the BomSupersedure component,
        //and if so, load it.
        try
        {
            TCComponent myTag = selBOMSupCom.getRelatedComponent("CMCustomFormTag");
            // instanceof is also false for a null relation, so a supersedure without a form gives
            // false.
            if(myTag instanceof TCComponentForm)
            {
                doseExist = true;
                TCComponentForm associatedForm = (TCComponentForm) myTag;
                associatedForm.refresh();
                loadForm(associatedForm); 
            }
        }
        catch(TCException tce)
        {
            tce.printStackTrace();
        }
        return doseExist;
    }

    private void createSupForm()
    {
        try
        {
            // Creates a new form named BOMSupersedureForm of the preferred type and shows it. The
            // form is not linked to any supersedure until OK is pressed in the commands bar.
            TCComponentFormType formType = (TCComponentFormType) this.session.getTypeComponent("Form");
            String formName = "BOMSupersedureForm";
            String description = ""; 
                
            // get the form type from the preferences...
            TCPreferenceService prefService = this.session.getPreferenceService();
            if(prefService != null)
            {
                formTypePrefValue = prefService.getStringValue("BOMSupersedureFormType");
                // An empty preference value creates nothing and shows nothing.
                if(!formTypePrefValue.isEmpty())
                {
                    TCComponentForm theForm = formType.create(formName, description, formTypePrefValue);
                    loadForm(theForm);
                }
            }
        }
        catch(TCException tcex)
        {
            Debug.printStackTrace("Exception occurred: ", tcex);
            MessageBox.post(tcex);
        }
    }
        
    private void loadForm(TCComponentForm myForm)
    {
        try
        {
            // The rendering is loaded first, so if loading fails the previous form, rendering and
            // display stay as they were.
            AbstractRendering rendering = RenderingLoader.load(myForm);
            formLoaded = myForm;
            AForm = rendering;
            // Relies on formDisplayer having been created by listSuper in form mode. Its old
            // content is replaced by the new form in a scroll pane plus the OK bar.
            formDisplayer.removeAll();
                
            JScrollPane sp = new JScrollPane();            
            sp.getViewport().add(rendering);
            formDisplayer.add(BorderLayout.CENTER, sp);
            formDisplayer.add(BorderLayout.SOUTH, commandsBar());
            formDisplayer.updateUI();
        }
        catch(Exception ex)
        {
            Debug.printStackTrace("Exception occured: ", ex);
            MessageBox.post(new TCException(ex));
        }            
    }

    private JPanel commandsBar()
    {
        final FlowLayout myLayout = new FlowLayout();
        JPanel myPanel = new JPanel(myLayout);
            
        EtchedBorder myBorder = new EtchedBorder(EtchedBorder.LOWERED);
        myPanel.setBorder(myBorder);
            
        JButton OKbtn = new JButton(CMMessages.getString("ok.TITLE"));
        OKbtn.setToolTipText(CMMessages.getString("ok.TIP"));
        OKbtn.addActionListener(new ActionListener(){

        public void actionPerformed(ActionEvent actEvt) 
        {
            // The OK button acts on whichever supersedure is selected at click time, using the
            // rendering and form that loadForm showed last.
            AIFTreeNode[] selectedNodes = supTree.getSelectedNodes();
            if(selectedNodes != null && selectedNodes.length > 0)
            {
                TCComponentBOMSupersedure selComp =
                    AdapterUtil.getAdapter(selectedNodes[0], TCComponentBOMSupersedure.class);
        
                if(selComp != null)
                {
                    // The form is saved before the relation is written.
                    AForm.save();                    
                    // form_reln_exists was set when this supersedure was selected, and the
                    // relation is written only if no form was attached then. A failure to set it
                    // is printed and shown, and the save done above is kept.
                    if(!form_reln_exists)
                    {
                        try
                        {
                            // create relation, given the supersedure
                            selComp.setReferenceProperty("CMCustomFormTag", formLoaded);
                        }
                        catch(TCException tcex)
                        {    
                            tcex.printStackTrace();
                            MessageBox.post(tcex);
                        }
                    }                                 
                }
            }
        }
        });
        myPanel.add(OKbtn);        
        return myPanel;
    }
        
        
    public void addBomChangeComp()
    {
        // Pastes the edit that matches a copied BOM line into the selected Adds or Cancels folder
        // of a supersedure. It reads the line from the AIF clipboard, finds the edit through
        // bomChangeToPaste, replaces the clipboard with that edit and runs the registry's paste
        // command on the selected node.
        Transferable pastedObj;
        TCComponentBOMLine cmBomLine;
        TCComponent pastedOBOM = null;
               
        pastedObj = AIFPortal.getClipboard().getContents(this);
                    
        // An empty clipboard ends the call without a message.
        if (pastedObj == null)
            return;
        else
        {
            // Get the currently selected tree node.
            // If no node selected, return
            AIFComponentContext[] currSelects = this.supTree.getSelectedContexts();
            if(currSelects == null || currSelects.length == 0)
            {
                return;
            }
            
            // Exactly one selected context is needed; more than one ends the call without a
            // message.
            if( currSelects.length > 1)  //allow 1 paste, not more                    
            {
                return;
            }
            else
            {
                // The AIF clipboard delivers its components as a Vector under the AIF Vector
                // flavor. Any failure to extract them is shown and ends the call.
                List serverObjList = null;
                try
                {
                    // Extracting the cut/copied BOM lines whose refs need to be added in the BOM Change node
                    serverObjList = (List) pastedObj.getTransferData(new DataFlavor(Vector.class, "AIF Vector"));
                }
                catch (Exception e)
                {
                    MessageBox msgBox = new MessageBox(new TCException(e));
                    msgBox.setModal(true);
                    msgBox.setVisible(true);
                    return;
                }

                // Only the first pasted component is examined; any further ones are ignored.
                TCComponent cpasteObj[] = new TCComponent[serverObjList.size()];
                serverObjList.toArray(cpasteObj);

                boolean isBOMLine = false;                                   
                pastedOBOM = cpasteObj[0];
                
                if (pastedOBOM instanceof TCComponentBOMLine)
                {
                    isBOMLine = true;
                    cmBomLine = (TCComponentBOMLine) cpasteObj[0];
                }
                else
                {
                    MessageBox msgBox = new MessageBox(CMMessages.getString("notBOMLine.MESSAGE"), CMMessages.getString("notBOMLine.TITLE"), 2);
                    msgBox.setModal(true);
                    msgBox.setVisible(true);
                    return;
                }
                
                // Check whether selected node/ context is valid or not to paste the BOMLine ref                                                
                TCComponentBOMEdit isBOMChange = bomChangeToPaste(currSelects[0], (TCComponentBOMLine) pastedOBOM);
                // null means no edit could be matched to the target folder, and the call ends with
                // a message.
                if(isBOMChange == null)
                {
                    MessageBox msgBox = new MessageBox(CMMessages.getString("notBOMChange.MESSAGE"), CMMessages.getString("notBOMChange.TITLE"), 2);
                    msgBox.setModal(true);
                    msgBox.setVisible(true);
                    return;
                }
                
                
                // All checks done: put the BOM change on the clipboard
                // and then perform the paste operation onto the selected component
                InterfaceAIFComponent[] targetRefs = new InterfaceAIFComponent[1];
                InterfaceAIFComponent comp = currSelects[0].getComponent();
                targetRefs[0] = comp;
                
                List bomChangeList = new ArrayList();                        
                bomChangeList.add((TCComponent)isBOMChange);
                AIFTransferable aifTrans = new AIFTransferable(bomChangeList);
                        
                // From here on the clipboard holds the BOM edit instead of the copied line, so the
                // paste command inserts the edit.
                AIFPortal.getClipboard().setContents(aifTrans, this);

                AbstractAIFCommand pasteCommandNew = null;
                Object pasteArgs[] = new Object[3];
                if(isBOMChange != null)
                {
                    // Now, invoke paste op
                    pasteArgs[0] = targetRefs;
                    // The paste command gets the target array and two Boolean.TRUE flags. Its
                    // class is resolved from the registry key pasteCommand.
                    pasteArgs[1] = Boolean.TRUE;
                    pasteArgs[2] = Boolean.TRUE;
                   
                    try
                    {
                        pasteCommandNew = (AbstractAIFCommand) this.registry.newInstanceForEx("pasteCommand", pasteArgs);
                        pasteCommandNew.executeModal();
                    }
                    catch (Exception e)
                    {
                        MessageBox msgBox = new MessageBox(new TCException(e));
                        msgBox.setVisible(true);
                        return;
                    }
                }
            }
        }        
    }
    
    // Returns the BOM change of the given line that fits the selected Adds/Cancels folder of a supersedure, or null
    public TCComponentBOMEdit bomChangeToPaste(AIFComponentContext prevCopy, TCComponentBOMLine AtoPasteBOMLine)
    {
        // The selected context must be a pseudo folder directly under a supersedure. Any other
        // target gives null without a message.
        TCComponent prevCopiedComp = (TCComponent) prevCopy.getComponent();
        TCComponent im_parentComp = (TCComponent) prevCopy.getParentComponent();        
        
        if ( (prevCopiedComp instanceof TCComponentPseudoFolder) && (im_parentComp instanceof TCComponentBOMSupersedure) )
        {
            try
            {                
                // A supersedure flagged as a transfer refuses pastes and says so.
                TCComponentBOMSupersedure myClass = (TCComponentBOMSupersedure) im_parentComp;
                
                // disable pasting, if istransfer set to TRUE
                if(myClass.isTransfer())
                {
                    MessageBox msgBox = new MessageBox(CMMessages.getString("cannotPaste.MESSAGE"), CMMessages.getString("cannotPaste.TITLE"), 2);
                    msgBox.setModal(true);
                    msgBox.setVisible(true);
                    return null;
                }
                
                int changeType;
                
                TCComponentBOMEdit[] bomPrimEdits = 
                    CMSoaHelper.getInstance().find(changeRev, AtoPasteBOMLine);            
               
                // First, get curr select's name
                String contextName = prevCopiedComp.toString();
                // The folder's display name picks the edit type: the Adds label gives 1, the
                // Cancels label gives 2, and any other name gives null. supersedureExpand labels
                // its folder nodes with the same message keys.
                if(contextName.equals(CMMessages.getString("supersedure.folder.Adds")))
                {
                    changeType = 1;
                }
                else if(contextName.equals(CMMessages.getString("supersedure.folder.Cancels")))
                {
                    changeType = 2;
                }
                else
                {
                    return null;
                }
                
                 // The first edit of changeRev with exactly that type is taken. Quantity edits
                 // that getChanges accepts through isValidBomChange are not accepted here, and no
                 // affected-BVR filter is applied.
                 for (TCComponentBOMEdit bomEdit : bomPrimEdits)
                 {
                     if (bomEdit.getChangeItemRev().equals(changeRev) && (changeType == bomEdit.getChangeType()))
                     {
                         TCComponentBOMSupersedure sup = CMSoaHelper.getInstance().find(bomEdit);
                         if (sup != null)
                         {
                             // bomPanels must already hold the panels; loadAllSupercedures fills
                             // it during construction. An edit already in a supersedure of the
                             // left window's BVR is refused with a message.
                             if (bomPanels[0].getBOMWindow().askBvr().equals(sup.getAffectedBvr()))
                             {
                                 MessageBox msgBox = new MessageBox(CMMessages.getString("line.MESSAGE") + " " + AtoPasteBOMLine.toString() 
                                    + " " + CMMessages.getString("superseded.MESSAGE"), CMMessages.getString("cannotPaste.TITLE"), 2);
                                 msgBox.setModal(true);
                                 msgBox.setVisible(true);
                                 return null;
                             }
                         }
                         return bomEdit;
                     }
                }

                return null;
            }
            catch (TCException ex)
            {
                MessageBox.post(ex);
                return null;
            }
        }
        return null;
    }
    
    public void deleteComps()
    {
        // Deletes the selected node. A supersedure is deleted on the server and its lines are
        // unmarked in both renderers. A BOM edit is removed by the registry's cut command unless
        // its supersedure is a transfer. Both BOM panels are repainted afterwards.
        AIFTreeNode[] selectedNodes = this.supTree.getSelectedNodes();
        List changes = null;
        if (selectedNodes != null && selectedNodes.length > 0)
        {
            if(selectedNodes[0].getComponent() instanceof TCComponentBOMSupersedure)
            {
                TCComponentBOMSupersedure selectedSup  =
                    (TCComponentBOMSupersedure) selectedNodes[0].getComponent();
                    
                if (selectedSup == null)
                    return;
                
                TCComponentBOMEdit[] supersedureAdds = null;
                TCComponentBOMEdit[] supersedureCancels = null;

                try
                {
                    supersedureAdds = selectedSup.getBomAdds();
                    supersedureCancels = selectedSup.getBomCancels();
                }
                catch (TCException ex)
                {
                    ex.printStackTrace();
                    Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex);
                }

                // before deleting superseduce, get the lines to recalculate the rendering details
                changes = this.solutionRender.getLinesOfBOMEdits(supersedureAdds);
                TCComponentBOMLine[] addedComps = new TCComponentBOMLine[changes.size()];
                changes.toArray(addedComps);
                
                changes = this.impactedRender.getLinesOfBOMEdits(supersedureCancels);
                TCComponentBOMLine[] canceledComps = new TCComponentBOMLine[changes.size()];
                changes.toArray(canceledComps);
                
                // Remove the supersedure node from the model...only if successfully deleted from database
                long deleteTime = Timing.start(CM_TIMING_TAG);
                // The node leaves the tree only when the server reports success; the renderer
                // updates below run either way.
                if(CMSoaHelper.getInstance().deleteSupercedure(selectedSup))
                {
                	this.supTree.removeNode(selectedNodes[0]);
                }
                Timing.stop(deleteTime, CM_TIMING_TAG, "CMListSupercedures->delComps->selectedSup.deleteSupercedure : server call to delete Supersedure");
                
                // Update the supersedure status before paint
                changes = null;
                // Passes false where the create handlers pass true for the same lines.
                solutionRender.updateSupersededList(addedComps, supersedureAdds, false);
                impactedRender.updateSupersededList(canceledComps, supersedureCancels, false);
                    
                // Refresh the rendering details before paint
                if(addedComps.length == 1 && canceledComps.length == 1 && addedComps[0].hasChildren()
                    && canceledComps[0].hasChildren())
                {
                    // Same one-to-one refresh rule as on creation. Here refreshRenderingDetails
                    // gets false and updateCache gets true, the reverse of the creation flags.
                    List defaultCache;
                    List impactedCache;
                    
            		long refreshTime = Timing.start(CM_TIMING_TAG);
                    List renderCaches = CMSoaHelper.getInstance().refreshRenderingDetails(changeRev,
                    		addedComps[0], canceledComps[0], false);
                    Timing.stop(refreshTime, CM_TIMING_TAG, "CMListSupercedures->delComps->ec.refreshRenderingDetails : server call to refresh rendering details while deleting supersedure");
                    defaultCache = (List) renderCaches.get(0);
                    impactedCache = (List) renderCaches.get(1);
                    
                    solutionRender.updateCache(defaultCache, true);
                    impactedRender.updateCache(impactedCache, true);
                }                                        
            }
            else if((selectedNodes[0].getComponent() instanceof TCComponentBOMEdit) )
            {
                TCComponentBOMEdit bomComps = (TCComponentBOMEdit) 
                    selectedNodes[0].getComponent();
                if (bomComps == null)
                    return;
                    
                // check if it is a transfer. then do not allow to delete
                AIFTreeNode parentNode = (AIFTreeNode) selectedNodes[0].getParent();
                parentNode = (AIFTreeNode) parentNode.getParent();
                    
                if (parentNode != null)
                {
                    TCComponent parentComp = (TCComponent) parentNode.getComponent();
                    if (parentComp instanceof TCComponentBOMSupersedure)
                    {
                        TCComponentBOMSupersedure im_bomSup = 
                            (TCComponentBOMSupersedure) parentComp; 
                        
                        try
                        {
                            if (im_bomSup.isTransfer())                        
                            {
                                MessageBox msgBox = new MessageBox(CMMessages.getString("cannotCut.MESSAGE"), CMMessages.getString("cannotCut.TITLE"), 2);   
                                msgBox.setModal(true);
                                msgBox.setVisible(true);
                                return;
                            }
                        }
                        catch (TCException ex)
                        {
                            MessageBox.post(ex);
                        }
                    }
                }
               
                AIFComponentContext[] nodeCons = this.supTree.getSelectedContexts();
                if (nodeCons != null)
                {                                       
                    // remove node &  invoke cut operation
                    try
                    {
                        // The cut command gets the selected contexts with the flags TRUE and
                        // FALSE. Its class is resolved from the registry key cutCommand.
                        AbstractAIFCommand cutCommNew = (AbstractAIFCommand) this.registry.newInstanceForEx("cutCommand", new Object[]{nodeCons, Boolean.TRUE, Boolean.FALSE});
                        cutCommNew.executeModal();                        
                    }
                    catch (Exception e)
                    {
                        MessageBox msgBox = new MessageBox(new TCException(e));
                        msgBox.setVisible(true);
                        return;
                    }
                }   
            }                            
            // Both panels are repainted after either kind of deletion so the superseded marking is
            // redrawn.
            this.bomPanels = appPanel.getAllBOMPanels();
            this.bomPanels[0].repaint();
            this.bomPanels[1].repaint();
        }
    }

    // Check for missing transfers
    public void checkTransferable(TCComponentBOMEdit[] adds, 
        TCComponentBOMEdit[] cancels)
        throws Exception
    {
        // Requires both sides to cover the same set of items: each add's item must appear among
        // the cancels' items, and each cancel's item among the adds'. Counts are not compared, so
        // adds {A, A} against cancels {A} pass, while adds {A, B} against cancels {A} throw with B
        // and the noCancelTransfer message. Adds are checked first, so their message wins when
        // both sides have a gap.
        boolean found;
        TCComponentItem addedItem;
        TCComponentItem cancelledItem;
        
        for (TCComponentBOMEdit bomAdd : adds)
        {
            found = false;
            addedItem = bomAdd.getItem();
            
            for (TCComponentBOMEdit bomCancel : cancels)
            {
                if (bomCancel.getItem().equals(addedItem))
                {
                    found = true;
                    break;
                }
            }
            if (found != true)
            {
                throw new Exception (addedItem.toString() + " " + CMMessages.getString("noCancelTransfer"));
            }
        }
        for (TCComponentBOMEdit bomCancel : cancels)
        {
            found = false;
            cancelledItem = bomCancel.getItem();
            
            for (TCComponentBOMEdit addedEdit : adds)
            {
                if (cancelledItem.equals(addedEdit.getItem()))
                {
                    found = true;
                    break;
                }
            }
            if (found != true)
            {
                throw new Exception (cancelledItem.toString() + " " + CMMessages.getString("noAddTransfer"));
            }
        }
    }
    
    // When selecting any of the supersedured nodes, its corresponding edits (whose lines need to be expanded), should be selected in the BOM views as well
    public void selectComponents(TCComponentBOMSupersedure curr_sup)
    {    	    	    	
        // The solution renderer maps the add edits to lines, which are selected in the left table;
        // the impacted renderer maps the cancel edits to lines in the right table.
        this.bomPanels = appPanel.getAllBOMPanels();
        TCComponentBOMEdit[] bomEditsAdd = null;
        TCComponentBOMEdit[] bomEditsCancel = null;
        List addLinesList = null;
        List cancelLinesList = null;
        try
        {
            bomEditsAdd = curr_sup.getBomAdds();
            bomEditsCancel = curr_sup.getBomCancels();
        }
        catch (TCException ex)
        {
            ex.printStackTrace();
            Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex);
        }
        addLinesList = this.solutionRender.getLinesOfBOMEdits(bomEditsAdd);
        cancelLinesList = this.impactedRender.getLinesOfBOMEdits(bomEditsCancel);
        
        // Existing selections are cleared first, so only this supersedure's lines end up selected.
        this.bomPanels[0].getTreeTable().clearSelection();
        this.bomPanels[1].getTreeTable().clearSelection();
        
        // The arrays are sized to the full line lists. Slots for lines that are null or not found
        // stay null in the arrays passed to setSelectionPaths.
        TreePath treePaths[] = new TreePath[addLinesList.size()];
        TreePath cancelTreePaths[] = new TreePath[cancelLinesList.size()];
                
        for (int i = 0; i < addLinesList.size(); i++)
        {        
            TCComponentBOMLine bomLine = (TCComponentBOMLine) addLinesList.get(i);
            if (bomLine != null)
            {
                BOMLineNode mySearchLine = null;
                try
                {
                    // ensureNodeExists finds or builds the node for the line. The walk up to the
                    // root then loads the children of each ancestor BOMLineNode, so the path
                    // exists before the line is made visible.
                    mySearchLine = this.bomPanels[0].getTreeTable().ensureNodeExists(bomLine);
                    if(mySearchLine != null)
                    {
                        TreeNode parent = mySearchLine;
                        while (parent.getParent() != null)
                        {
                            parent = parent.getParent();
                            if (parent instanceof BOMLineNode)
                            {
                                ((BOMLineNode) parent).loadChildren();
                            }
                        }
                    }
                    this.bomPanels[0].getTreeTable().ensureNodeIsVisible(mySearchLine);
                }
                catch (TCException ex)
                {
                    ex.printStackTrace();
                    Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex);
                }
                if(mySearchLine != null)
                {
                    try
                    {
                        // A failure to build the path is logged and leaves this slot empty; the
                        // other lines are still selected.
                        treePaths[i] = mySearchLine.getTreePath();
                    }
                    catch (IndexOutOfBoundsException ex)
                    {
                        ex.printStackTrace();
                        Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex);
                    }
                }
            }
        }
       
        for (int j = 0; j < cancelLinesList.size(); j++)
        {
            TCComponentBOMLine bomLine = (TCComponentBOMLine) cancelLinesList.get(j);
            if (bomLine != null)
            {
                BOMLineNode mySearchLine = null;
                try
                {
                	// Same steps for the right table, using the cancel lines.
                	mySearchLine = this.bomPanels[1].getTreeTable().ensureNodeExists(bomLine);
                    if(mySearchLine != null)
                    {
                        TreeNode parent = mySearchLine;
                        while (parent.getParent() != null)
                        {
                            parent = parent.getParent();
                            if (parent instanceof BOMLineNode)
                            {
                                ((BOMLineNode) parent).loadChildren();
                            }
                        }
                        this.bomPanels[1].getTreeTable().ensureNodeIsVisible(mySearchLine);
                    }
                }
                catch (TCException ex)
                {
                    ex.printStackTrace();
                    Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex);
                }

                if(mySearchLine != null)
                {
                    try
                    {
                        cancelTreePaths[j] = mySearchLine.getTreePath();
                    }
                    catch (IndexOutOfBoundsException ex)
                    {
                        ex.printStackTrace();
                        Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex);
                    }
                }
            }
        }
        
        // Applies both selections at the end, after all nodes have been built and made visible.
        this.bomPanels[0].getTreeTable().setSelectionPaths(treePaths);
        this.bomPanels[1].getTreeTable().setSelectionPaths(cancelTreePaths);          
    }

    // Loads all supersedures of the solution BVR
    public List loadAllSupercedures()
    {
        // Asks the server for every supersedure of the left window's BVR and copies them into a
        // list. A null answer gives an empty list; a server error is shown and gives null. The
        // call also refreshes the bomPanels field that other methods index into.
        TCComponentBOMSupersedure[] superComponentLines = null;
        List supercedures = new ArrayList();
        bomPanels = appPanel.getAllBOMPanels();
        TCComponentBOMViewRevision bomView;
        try
        {
            bomView = 
                bomPanels[0].getBOMWindow().askBvr();
            superComponentLines = CMSoaHelper.getInstance().findAll(bomView);
            if (superComponentLines != null)
            {
                for (TCComponentBOMSupersedure bomSupersedure : superComponentLines)
                    supercedures.add(bomSupersedure);
                return supercedures;
            }
        }
        catch (TCException ex)
        {
            MessageBox.post(ex);
            return null;
        }
        return supercedures;
    }
        
    public JPanel listSuper()
    {
        JPanel myPanel = new JPanel(new BorderLayout());
            
        SplitPane bottomPane = null;
                       
        // Check the config option to build the list of superceduces
        this.switchDisplayForm = "false";
        // Form mode is on when the BOMSupersedureFormType preference has a non-empty value. It
        // decides the split layout, the create button and the form handling on selection.
        TCPreferenceService prefService = session.getPreferenceService();
        if(prefService != null)
        {
            formTypePrefValue = prefService.getStringValue("BOMSupersedureFormType");
            if(formTypePrefValue != null && !formTypePrefValue.isEmpty())
            {
                this.switchDisplayForm = "true";
            }
        }
                                
        // On choice of JSplit Pane,Creating the split layout & "create" command button
        if(this.switchDisplayForm.equals("true"))
        {
            bottomPane = new SplitPane(JSplitPane.VERTICAL_SPLIT);
            bottomPane.setDividerLocation(0.5); 
                
            // createFormButton already exists because the constructor builds the toolbar first.
            this.createFormButton.setVisible(true);
            this.createFormButton.setEnabled(false);
        }        
                    
        List cp = null;
        cp = loadAllSupercedures();
        // After a load error the panel is returned empty, and supTree, rootNode and supModel stay
        // unset.
        if (cp == null)
            return myPanel;
                                            
        String rootName = CMMessages.getString("supTree.ROOT");
        this.rootNode = new TCTreeNode(rootName);
        this.supTree = new TCTree(this.rootNode, true, true);
            
        this.supTree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {                        
                // Selecting a supersedure in form mode loads its attached form through
                // isFormAlreadyCreated. When it has none, the display is cleared and the create
                // button enabled. Its lines are then selected in both BOM tables. Selecting any
                // other node only clears the form display.
                AIFTreeNode[] selectedNodes = supTree.getSelectedNodes();
                if (selectedNodes != null && selectedNodes.length > 0)
                {
                    TCComponentBOMSupersedure selComp;
                    if (selectedNodes[0].getComponent() instanceof TCComponentBOMSupersedure)
                    {
                        selComp = (TCComponentBOMSupersedure) selectedNodes[0].getComponent();
                        if (switchDisplayForm.equals("true"))
                        {
                            // check If BOM Supersedure component has an associated form
                            form_reln_exists = isFormAlreadyCreated(selComp);
                            if (!form_reln_exists)
                            {
                                createFormButton.setEnabled(true);
                                if (formDisplayer != null)
                                {
                                    formDisplayer.removeAll();
                                    formDisplayer.updateUI();                                    
                                }
                            }
                            else
                                createFormButton.setEnabled(false);
                        }
                        selectComponents(selComp);
                    }
                    else
                    {
                        if (switchDisplayForm.equals("true") && formDisplayer != null)
                        {
                            formDisplayer.removeAll();
                            formDisplayer.updateUI();
                        }
                    }
                }
            }
        });
        // Single selection is why every handler reads only the first selected node.
        this.supTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            
        //Set the custom rendering for supersedure lines of AddsFolder and CancelsFolder
        this.supTree.setCellRenderer(new CMSupersedureTreeCellRenderer()); 
        this.supModel = (DefaultTreeModel) this.supTree.getModel();
            
        // expansion rule for AddsFolder and CancelsFolder
        ExpansionRule er = new ExpansionRule();
        // Registers CMAdds and CMCancels as the relations followed below BOMSupersedure nodes in
        // this tree.
        er.addRule("BOMSupersedure", "CMAdds");
        er.addRule("BOMSupersedure", "CMCancels");
        this.supTree.setExpansionRule(er);
                                
        // invoke the helper function to load the supersedures if  any
        this.createSupercedureNodes(cp);
            
        JScrollPane scrollLeft = new JScrollPane();
        scrollLeft.getViewport().add(this.supTree);
        // Without form mode the tree fills the panel. Otherwise it shares a vertical split with
        // formDisplayer.
        if(this.switchDisplayForm.equals("false"))
        {
            myPanel.add(BorderLayout.CENTER, scrollLeft);                
        }
        else
        {
            this.formDisplayer = new JPanel(new BorderLayout());
                
            if(bottomPane != null)
            {
                bottomPane.setLeftComponent(scrollLeft);
                bottomPane.setRightComponent(this.formDisplayer );
                myPanel.add(BorderLayout.CENTER, bottomPane);
            }
        }
        return myPanel;
    }
        
    private void createSupercedureNodes(List supObjects)
    {         
        // Appends each non-null supersedure in list order and builds its folders; null entries are
        // skipped.
        for (int j = 0; j < supObjects.size(); j++)
        {
            TCTreeNode supNode = null;
            TCComponentBOMSupersedure sup = null;
            sup = (TCComponentBOMSupersedure) supObjects.get(j);
            if(sup != null)
            {
                // Creation of supersedure & expanding node
                int size = rootNode.getChildCount();
                supNode = new TCTreeNode(sup);
                supModel.insertNodeInto(supNode, rootNode, size);
                    
                // now add all the edits
                supersedureExpand(supNode, sup);                                
            }
        }
    }

    private void supersedureExpand(TCTreeNode supNode, TCComponentBOMSupersedure sup)
    {
        // Inserts a folder node labelled from the Adds message at index 0 and a Cancels one at
        // index 1. Each folder then gets one node per reference in CMBOMAddList or
        // CMBOMCancelList, in stored order. If reading a property fails, the error is logged and
        // the folders stay partly or fully empty.
        TCTreeNode addsNode = new TCTreeNode(CMMessages.getString("supersedure.folder.Adds"));
        TCTreeNode cancelsNode = new TCTreeNode(CMMessages.getString("supersedure.folder.Cancels"));
        supModel.insertNodeInto(addsNode, supNode, 0);
        supModel.insertNodeInto(cancelsNode, supNode, 1);
        try
        {
            TCComponent addProp[] = sup.getTCProperty("CMBOMAddList").getReferenceValueArray();
            for(int i=0; i<addProp.length; i++)
            {
                TCTreeNode addNode = new TCTreeNode(addProp[i]);
                supModel.insertNodeInto(addNode, addsNode, i);
            }
                    
            TCComponent cancelProps[] = sup.getTCProperty("CMBOMCancelList").getReferenceValueArray(); 
            for(int i=0; i<cancelProps.length; i++)
            {
                TCTreeNode cancelNode = new TCTreeNode(cancelProps[i]);
                supModel.insertNodeInto(cancelNode, cancelsNode, i);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex); 
        }        
    }
    
    private boolean isValidBomChange(short type, TCComponentBOMEdit bomEdit)
    {
        // Accepts a type 3 edit for an add or cancel lookup by comparing its affected BVR with the
        // parent BVR of its CMOccurenceTag reference. Example: affected BVR X with parent X
        // qualifies for type 1 only; affected BVR X with parent Y qualifies for type 2 only. Other
        // change types, or any error, give false.
        boolean result = false;
        try
        {            
            if(bomEdit.getChangeType() != 3)    // only quantity changes
                return result;
            else
            {
                TCComponent bvtag = bomEdit.getReferenceProperty("CMOccurenceTag"); 

                TCComponent parentBVR = bvtag.getReferenceProperty("parent_bvr");

                boolean eqAffect = bomEdit.getAffectedBvr().equals(parentBVR);

                if(type == 1) // add recipe: parent = target
                {
                    if(eqAffect)
                    {
                        result = true;
                    }
                }
                if(type == 2) // cancel recipe: parent != target
                {
                    if(!eqAffect)
                    {
                        result = true;
                    }
                }
            }   // else-loop ends
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex); 
        }
        return result;
    }
       
    public static class CMSupersedureTreeCellRenderer extends TCTreeCellRenderer
    {
        /**
         * Colours for edit types 1, 2 and 3. They are fetched once per renderer from the session
         * of the first edit drawn and reused for later cells.
         */
        private Color colorAdd = null;
        private Color colorCancel = null;
        private Color colorQty = null;
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean focus)
        {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, focus);
            Registry registry = Registry.getRegistry(this);
            if (value instanceof AIFTreeNode)
            {
                AIFTreeNode node = (AIFTreeNode) value;
                if (node.getComponent() instanceof TCComponentBOMEdit)
                {
                    TCComponentBOMEdit bomAdd = (TCComponentBOMEdit) node.getComponent();                    
                    
                    try
                    {
                        // Edit nodes show their item's name instead of the default text.
                        setText(bomAdd.getItem().toString());                       
                    }
                    catch (TCException ex)
                    {
                        ex.printStackTrace();
                        Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex);
                    }
                    
                    Color fg = null;
                    try
                    {
                        if (colorAdd == null)
                        {
                            TCSession session = bomAdd.getSession();
                            colorAdd = TCComponentBOMEdit.getDefaultColor(session, 1);
                            colorCancel = TCComponentBOMEdit.getDefaultColor(session, 2);
                            colorQty = TCComponentBOMEdit.getDefaultColor(session, 3);
                        }
                        // The change type picks colour and icon; type 3 uses one of two icons
                        // chosen by isAffectedComp. Other types keep the default icon and get a
                        // null foreground.
                        switch (bomAdd.getChangeType())
                        {
                            case 1:
                                fg = colorAdd;
                                setIcon(registry.getImageIcon("added.ICON"));
                                break;
                            case 2:
                                fg = colorCancel;
                                setIcon(registry.getImageIcon("cancelled.ICON"));
                                break;
                            case 3:
                                fg = colorQty;
                                // Tag AffectedComp = true : for "QTY Add"
                                if(bomAdd.isAffectedComp())
                                    setIcon(registry.getImageIcon("quantityadded.ICON"));
                                else  //Tag value = "false" for "QTY Cancel" case
                                    setIcon(registry.getImageIcon("quantitycancelled.ICON"));
                                break;
                            default:
                                break;
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    // Selected cells are drawn in white whatever their type.
                    if (sel)
                    {
                        setForeground(Color.white);
                    }
                    else
                    {
                        setForeground(fg);
                    }
                }
                else if(node.getComponent() instanceof TCComponentBOMSupersedure)
                {                    
                    // Supersedure nodes are labelled with the first add's item, then the arrow
                    // text, then the first cancel's item. An empty side leaves its part blank, for
                    // example "A <-- .... " when there are no cancels.
                    String supRev = "";
                    
                    TCComponentBOMSupersedure supercedure = (TCComponentBOMSupersedure) node.getComponent();                     
                    
                    try
                    {
                        TCComponent addProp[] = supercedure.getTCProperty("CMBOMAddList").getReferenceValueArray();
                        TCComponent cancelProps[] = supercedure.getTCProperty("CMBOMCancelList").getReferenceValueArray();
                        
                        if(addProp.length > 0)
                        {
                            if(addProp[0] instanceof TCComponentBOMEdit)
                            {
                                supRev += ((TCComponentBOMEdit)addProp[0]).getItem().toString();                                
                            }
                        }
                        supRev += " <-- .... ";
                        if(cancelProps.length > 0)
                        {
                            if(cancelProps[0] instanceof TCComponentBOMEdit)
                            {
                                supRev += ((TCComponentBOMEdit)cancelProps[0]).getItem().toString();
                            }
                        }
                    }
                    catch (TCException ex)
                    {
                        ex.printStackTrace();
                        Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex); 
                    }
                    
                    setText(supRev);
                }
            }
            return this;
        }           
    }
}
