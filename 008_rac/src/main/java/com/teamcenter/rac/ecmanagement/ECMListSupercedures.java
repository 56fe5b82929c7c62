/*
 * Builds the supersedure panel that sits beside the application's two BOM panels: panel 0 holds
 * the affected structure and panel 1 the problem structure. The constructor reads the affected bvr
 * and the BomChange and Supercedure type components, then builds a toolbar and a tree of the
 * supersedures found for that bvr. Toolbar actions use getChanges to gather the BomChanges of the
 * selected lines in each panel, create or delete a supersedure on the server, and then update the
 * two renderers given through storeRenderers and the tree model. Selecting a supersedure in the
 * tree selects its lines in both BOM panels and, when the registry enables it, shows its custom
 * form. setChange and storeRenderers must be called before any toolbar action, and
 * disposeECMListSuperceduresPanel undoes the setup and restores the revision rule saved at
 * construction.
 */
package com.teamcenter.rac.ecmanagement;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.ExpansionRule;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.form.FormLoader;
import com.teamcenter.rac.kernel.RevisionRuleEntry;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBomChange;
import com.teamcenter.rac.kernel.TCComponentBomChangeType;
import com.teamcenter.rac.kernel.TCComponentEngineeringChange;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentSupercedure;
import com.teamcenter.rac.kernel.TCComponentSupercedureType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.ECMTreeTableRenderer;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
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

public class ECMListSupercedures extends JPanel implements ClipboardOwner
{
    /**
     * Looked up once for this class in the constructor and used for every message string, icon and
     * flag, and to create the "pasteCommand" and "cutCommand" instances.
     */
    private Registry                   registry;
    private AbstractPSEApplicationPanel appPanel;
    private TCSession                  session;
    /**
     * Refetched from appPanel at the start of most actions, with index 0 as the affected panel and
     * index 1 as the problem panel. bomChangeToPaste reads it without refetching, so it relies on
     * an earlier fill, such as the one loadAllSupercedures does while listSuper runs.
     */
    private BOMPanel[]                 bomPanels;

    /**
     * Stays null if the session lookup throws or returns a type of another class. getChanges, the
     * two create actions and bomChangeToPaste dereference it without a check.
     */
    private TCComponentSupercedureType  supType;
    /**
     * Filled the same way as supType. getChanges and bomChangeToPaste call find on it to get every
     * BomChange recorded for a BOM line.
     */
    private TCComponentBomChangeType   bcTypeComponent;

    /**
     * Created only in listSuper, and only when loadAllSupercedures returns a list. It is
     * registered as a session component event listener, and disposeECMListSuperceduresPanel
     * removes it again.
     */
    private TCTree                     supTree;
    /**
     * Root of the supersedure tree. Nodes are always inserted at index getChildCount(), so new
     * supersedures are appended after the existing ones.
     */
    private TCTreeNode                 rootNode;
    private DefaultTreeModel           supModel;
    private JPanel                     thisPanel;

    private AbstractPSEApplication app;

    /**
     * Hidden unless the registry value enableSupercedureForm is "true". It is enabled only while
     * the selected supersedure has no form attached, and disabled again once a form has been
     * created.
     */
    private JButton                    createForm;
    /**
     * Exists only in form mode (it is made in listSuper's split-pane branch), so every use outside
     * loadForm checks it for null first.
     */
    private JPanel                     formDisplayer;
    /**
     * Editor built by FormLoader for the form now on display. The OK button in commandsBar saves
     * it.
     */
    private AbstractTCForm             AForm;
    /**
     * Form component behind AForm. The OK button attaches it to the selected supersedure when
     * form_reln_exists is false.
     */
    private TCComponentForm            formLoaded;
    /**
     * Recomputed each time a supersedure is selected in the tree. It is true when that supersedure
     * already has a form under "custom_form_tag".
     */
    private boolean                    form_reln_exists = false;
    /**
     * Registry string tested against the literal "true" (and once "false"). It decides whether the
     * form split pane and the create button are used.
     */
    private String                     switchDisplayForm;

    private ECMTreeTableRenderer       affRender;
    private ECMTreeTableRenderer       probRender;

    /**
     * Change whose BomChanges are accepted. getChanges and bomChangeToPaste compare getIR() of
     * each change's EC with this one's, so it must be set through setChange first.
     */
    private TCComponentEngineeringChange ec;

    /**
     * Revision rule of panel 0 captured at construction, before this panel changes anything, so
     * dispose can put it back.
     */
    private TCComponentRevisionRule previousRevRule;

    /**
     * Bvr of panel 0 at construction. It filters the affected-side changes in getChanges, and
     * getChanges also uses it to reject lines already used by a supersedure on this bvr.
     */
    private TCComponentBOMViewRevision affectedBvr;
    /**
     * Starts equal to affectedBvr and is replaced through setAffToProbBvr. It filters only the
     * problem-side changes gathered from panel 1.
     */
    private TCComponentBOMViewRevision affectedOfProbBvr;

    private static String ECM_TIMING_TAG = "ECM";
    /**
     * Shared by several timings: getChanges, the cancel action and the rendering refresh in the
     * create action. Each writer starts it and stops it within its own call.
     */
    private long  startTime;

    public ECMListSupercedures(AbstractPSEApplicationPanel appPanel)
    {
        // constructor has multiple parts.
        // part I - called within pse, gets bvr of affected row.
        // part II - toolBarEAST() - the toolbar on the right hand side of panel.
        // part III - listSuper() - the center panel - the tree of supersedures.
        setLayout(new BorderLayout());
        // getRegistry is static, so calling it through the field resolves on the class, and the
        // field still being null here does not matter.
        registry = this.registry.getRegistry(this);
        thisPanel = this;
        this.appPanel = appPanel;
        app = this.appPanel.getApplication();
        session = app.getSession();

        BOMPanel panels[] = appPanel.getAllBOMPanels();
        // Saved before the try block so the rule is captured even if the bvr or type lookups below
        // fail.
        previousRevRule = panels[0].getRevisionRule();
        try
        {
            // If askBvr throws, the type lookups below are skipped, the catch posts the error, and
            // bcTypeComponent and supType stay null.
            affectedBvr = panels[0].getBOMWindow().askBvr();
            affectedOfProbBvr = affectedBvr;
            // The nested checks leave the field null when the type is missing or of an unexpected
            // class, instead of failing with a cast error.
            TCComponentType bct = session.getTypeComponent("BomChange");
            if (bct != null)
                if (bct instanceof TCComponentBomChangeType)
                    bcTypeComponent = (TCComponentBomChangeType) bct;

            TCComponentType supt = session.getTypeComponent("Supercedure");
            if (supt != null)
                if (supt instanceof TCComponentSupercedureType)
                    supType = (TCComponentSupercedureType) supt;
        }
        catch (TCException tc)
        {
            MessageBox.post(tc);
        }

        // The toolbar must be built before listSuper, because listSuper calls setVisible on
        // createForm, which toolBarEAST creates; swapping these two lines throws a
        // NullPointerException in form mode.
        add(toolBarEAST(), "East");
        add(listSuper(), "Center");
        // Set the visibility toggle property for the ECM History panel
        // to false so the History panel starts hidden.
        Activator.getDefault().setToggleProperty("com.teamcenter.rac.ecmanagement.EC_HISTORY_OPEN", false, this);
    }

    /**
     * Stores the Affected Renderer and the Problem Renderer, so that on add and delete it can call
     * updateSupersededList().
     * 
     * @param affRender
     * @param probRender
     */
    public void storeRenderers(ECMTreeTableRenderer affRender, ECMTreeTableRenderer probRender)
    {
        // The toolbar actions, deleteComps and selectComponents dereference both renderers without
        // null checks, so this must run before the panel is used.
        this.affRender = affRender;
        this.probRender = probRender;
    }

    /**
     * Sets the 'ec' for the panel.
     * 
     * @param ec
     */
    public void setChange(TCComponentEngineeringChange ec)
    {
        // Every BomChange is accepted or rejected by comparing its EC's IR with this change's IR,
        // so no action may run before this is set.
        this.ec = ec;
    }

    /**
     * Return the ECMTreeTableRenderer for the Affected Panel.
     */
    public ECMTreeTableRenderer getAffectedRenderer()
    {
        return this.affRender;
    }

    /**
     * Return the ECMTreeTableRenderer for the Problem Panel.
     */
    public ECMTreeTableRenderer getProblemRenderer()
    {
        return this.probRender;
    }

    /**
     * Resets the affectedOfProbBvr.
     * 
     * @param bvr
     */
    public void setAffToProbBvr(TCComponentBOMViewRevision bvr)
    {
        // Only later problem-side getChanges calls see the new bvr. The check for lines already
        // superseded still uses affectedBvr.
        affectedOfProbBvr = bvr;
    }

    /*
     * Collects the bom changes of the selected lines that belong to this change and the given bvr. A line that is
     * already part of a supersedure of the affected bvr is rejected. Returns a list holding the bom changes and the
     * lines they belong to.
     */
    public List getChanges(BOMTreeTable table, TCComponentBOMViewRevision bvr,
            short type) throws Exception
    { 
    	 // The timing is stopped only on a normal return, so a call that throws leaves it
    	 // unstopped.
    	 startTime = Timing.start(ECM_TIMING_TAG);
         List chs = new ArrayList();
         List boms = new ArrayList();
         // Only BOMLineNode rows are taken, and any other selected row type is ignored.
         TreeTableNode[] nodes = table.getSelectedNodes(BOMLineNode.class);
         TreeTableNode[] selectedNodes = nodes;
         boolean quantityChange = false;
         // Selecting the first row rejects the whole call, even when other rows are selected too.
         if (table.isRowSelected(0))
         {
             throw new Exception(registry.getString("FirstRow.INFO"));
         }
         TreeTableNode[] arr$ = selectedNodes;
         int len$ = arr$.length;
         for (int i$1 = 0; i$1 < len$; i$1++)
         {
             TreeTableNode node = arr$[i$1];
            
             try
             {
                 boolean valid = false;
                 // Each selected row adds its own line and, if the line is packed, every line
                 // packed into it, so the changes of all packed occurrences are searched.
                 TCComponentBOMLine line = ((BOMLineNode) node).getBOMLine();
                 List ls = new ArrayList();
                 ls.add(line);
                 if ( line.isPacked()) {
                     for (TCComponentBOMLine innerLine : line.getPackedLines()) {
                   	  ls.add(innerLine);                        
                     }
                  } 
                 List chLines = new ArrayList();
                 for (int diacount = 0; diacount < ls.size(); diacount++) {
                     boolean valid2 = false;
                     // find returns every BomChange of the line. The checks below keep only those
                     // of this change (same IR) whose affected bvr is the given bvr.
                     TCComponentBomChange BomChangeCols[] = bcTypeComponent.find((TCComponentBOMLine)ls.get(diacount));
                 outer:
                     for (TCComponentBomChange changeCol : BomChangeCols)
                     {
                        if (changeCol.getEC().getIR().equals(ec.getIR()) &&
                             bvr.equals(changeCol.getAffectedBvr()))
                         {
                             int changeType = changeCol.getChangeType();
                             // A change is accepted if its type equals the requested type, or if
                             // isValidBomChange accepts it. For example, a request of type 1 also
                             // takes a type 3 change whose occurrence's parent bvr equals its
                             // affected bvr.
                             if (type == changeType || isValidBomChange(type, changeCol))
                             {
                                // a line that is already part of a supersedure of the affected bvr cannot be used again
                                TCComponentSupercedure supr = supType.find(changeCol);
                                if (supr != null)
                                {
                                    if (affectedBvr.equals(supr.getAffectedBvr()))
                                    {
                                        throw new Exception(registry.getString("line.MESSAGE") +" "+ line.toString()+" "+registry.getString("superseded.MESSAGE"));
                                    } 
                                }
                                // chLines gathers accepted changes for this one selected row,
                                // while chs gathers them for the whole call; the block below trims
                                // this row's share of chs to one.
                                chLines.add(changeCol);
                                chs.add(changeCol);
                                // The selected (outer) line is added to boms only once, even when
                                // several of its packed lines have accepted changes, and the
                                // packed lines themselves are never added.
                                if (!valid)
                                {

                                    boms.add(line);
                                    valid = true;
                            
                                }
                                // Only the first accepted change per line in ls is kept, and the
                                // remaining changes of that line are not examined.
                                break;
                            
                              }
                             else if (changeCol.getChangeType() == 4 ||changeCol.getChangeType() == 5)
                                 quantityChange = true;
                         }
                         if (valid2)
                             break outer;
                     }
                 }

                 // keep a single bom change for this line, preferring one on the given bvr
                 if (chLines.size() > 1)
                 {
                     TCComponentBomChange selObject = (TCComponentBomChange)chLines.get(0);
                     // Every collected change of this row is removed from chs and a single one is
                     // added back: the last whose affected bvr equals bvr, otherwise the first.
                     // All entries already passed the bvr filter above, so with chLines [A, B, C]
                     // the row keeps C.
                     for (int k = 0; k < chLines.size(); k++)
                     {
                         TCComponentBomChange obj = (TCComponentBomChange)chLines.get(k);
                         chs.remove(obj);
                         if (obj.getAffectedBvr().equals(bvr))
                             selObject = obj;
                     }

                     chs.add(selObject);
                 }
             }
             catch (TCException e) 
             {
                 MessageBox.post(e);
             }
         }
     
         // The quantity error is checked before the empty check, so it wins even when nothing was
         // collected.
         if (quantityChange)
            throw new Exception(registry.getString("quantityLines"));
         // When nothing is collected, type 1 reports the noAddLines message and any other type
         // reports noCancelLines.
         if (chs.size() < 1)
         {
             if (type == 1)
                 throw new Exception(registry.getString("noAddLines"));
             else
                 throw new Exception(registry.getString("noCancelLines"));
         }
         // Index 0 holds the BomChanges and index 1 the selected lines, and callers cast by
         // position. Each selected row contributes at most one entry to each list.
         List returnObject = new ArrayList(2);
         returnObject.add(chs);
         returnObject.add(boms);
         Timing.stop(startTime, ECM_TIMING_TAG, "ECMListSupercedures->getChanges : Time to get BOM Changes");
         return returnObject;
    }
    /**
     * dispose of the supersedures panel
     * 
     */   
    public void disposeECMListSuperceduresPanel()
    {
        // Empties the contents of the "EC RRO Folder" referenced by panel 0's current revision
        // rule before restoring the saved rule. Only the first type-2 entry whose related "folder"
        // has that name is cleared, and the loop stops there.
        bomPanels = appPanel.getAllBOMPanels();
        TCComponentFolder ecmFolder = null;
        TCComponentRevisionRule bomRevisionRule = bomPanels[0].getRevisionRule();
        RevisionRuleEntry[] revRuleEntryArray;
        try{
            revRuleEntryArray = bomRevisionRule.getEntries();
             for (int i = 0; (revRuleEntryArray!=null && i < revRuleEntryArray.length); i++)
             {
                 if (revRuleEntryArray[i].getType() == 2)
                 {
                     TCComponent rule=null;
                     rule = revRuleEntryArray[i].getTCComponent();
                     ecmFolder = (TCComponentFolder) (rule.getRelatedComponent("folder"));
                     if(ecmFolder!=null && ecmFolder.toString().equals("EC RRO Folder"))
                     {
                        AIFComponentContext[] comps = ecmFolder.getChildren();
                        // Every child component is removed from the folder's "contents" relation,
                        // and null components are skipped.
                        if(comps!=null)
                        {
                            for(AIFComponentContext comp:comps)
                            {
                                 TCComponent ghostComp = (TCComponent) comp.getComponent();
                                 if(ghostComp!=null)
                                     ecmFolder.remove("contents", ghostComp);
                            } 
                        }
                        break;
                     }
                 }
             }
         }
         catch(TCException tce){}
        // The tree table is taken before the application panel drops this panel and unsplits, and
        // is then used to reset the renderer.
        BOMTreeTable treeTable = bomPanels[0].getTreeTable();
        appPanel.deleteSuperceduresPanel();
        appPanel.unsplitPanels();        
        JTree tree = treeTable.getTree();
        // Puts the plain tree-table cell renderer back on panel 0's tree, replacing the renderer
        // used while this panel was open.
        tree.setCellRenderer(new JTreeTable.TreeTableTreeCellRenderer(
                treeTable));
        thisPanel.removeAll();
        // supTree is null when loadAllSupercedures failed, in which case no listener was ever
        // registered.
        if (supTree != null)
            session.removeAIFComponentEventListener(supTree);
        tree.repaint();
        appPanel.getApplication().setHeaderName(registry.getString("PSE.TITLE"));
        // The rule saved at construction is restored last, after the folder has been emptied.
        if(previousRevRule!=null)
            bomPanels[0].setRevisionRule(previousRevRule);
    }
 
    /**
     * Needed because addBomChangeComp puts content on the clipboard with this panel as owner.
     * Losing ownership requires no action.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }

    /**
     * This method creates the JPanel containing all the elements in the toolbar
     */
    public JPanel toolBarEAST()
    {
        JPanel toolBarPanel = new JPanel();
        // Buttons are stacked vertically with the "top.nobind" constraint, in the order they are
        // added at the end of this method.
        toolBarPanel.setLayout(new com.teamcenter.rac.util.VerticalLayout(0, 0, 0, 0, 0));

        JButton transferButton = new JButton(registry.getImageIcon("transfer.ICON"));
        transferButton.setPreferredSize(new Dimension(25, 25));
        transferButton.setToolTipText(registry.getString("transfer.TIP"));
        transferButton.setMargin(new Insets(0, 2, 0, 2));
        // Transfer action: gathers adds from panel 0 (type 1, affectedBvr) and cancels from panel
        // 1 (type 2, affectedOfProbBvr), requires every item to be paired by checkTransferable,
        // then creates a supersedure with the transfer flag set.
        transferButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                bomPanels = appPanel.getAllBOMPanels();
                BOMTreeTable affTable = bomPanels[0].getTreeTable();
                BOMTreeTable probTable = bomPanels[1].getTreeTable();
                TCComponentBomChange[] affChanges = null;
                TCComponentBomChange[] probChanges = null;
                TCComponentBOMLine[] affLines = null;
                TCComponentBOMLine[] probLines = null;
                try
                {
                    // An exception from either getChanges call or from checkTransferable is shown
                    // and ends the action before any server call.
                    List affChangeList = getChanges(affTable, affectedBvr, (short) 1);
                    List affChangeColList = (List) affChangeList.get(0);
                    List affChangeLineList = (List) affChangeList.get(1);
                    affChanges = new TCComponentBomChange[affChangeColList.size()];
                    affChangeColList.toArray(affChanges);
                    affLines = new TCComponentBOMLine[affChangeLineList.size()];
                    affChangeLineList.toArray(affLines);
                    List probChangeList = getChanges(probTable, affectedOfProbBvr, (short) 2);
                    List probChangeColList = (List) probChangeList.get(0);
                    List probChangeLineList = (List) probChangeList.get(1);
                    probChanges = new TCComponentBomChange[probChangeColList.size()];
                    probChangeColList.toArray(probChanges);
                    probLines = new TCComponentBOMLine[probChangeLineList.size()];
                    probChangeLineList.toArray(probLines);
                    checkTransferable(affChanges, probChanges);
                }
                catch (Exception ex)
                {
                    TCException tcexc = new TCException(ex);
                    MessageBox mexc = new MessageBox(tcexc);
                    mexc.setVisible(true);
                    return;
                }
                 try
                 {
                     // The bvr is read from panel 0 at click time, not taken from the affectedBvr
                     // captured at construction.
                     TCComponentBOMViewRevision bvr = bomPanels[0].getBOMWindow().askBvr();
                     // Passing true marks the supersedure as a transfer. isTransfer later makes
                     // bomChangeToPaste and deleteComps refuse to paste into or cut from it.
                     TCComponentSupercedure sup = supType.create(bvr, true, affChanges, probChanges);
                     if (sup != null)
                     {
                         TCComponentFolder supdFolder = null;
                         // Marks the gathered lines as superseded in both renderers before the
                         // tree node is added.
                         affRender.updateSupersededList(affLines, affChanges, true);
                         probRender.updateSupersededList(probLines, probChanges, true);
                         // Rendering details are refreshed only when exactly one line was gathered
                         // on each side and both lines have children. Index 0 of the result feeds
                         // the affected renderer's cache and index 1 feeds the problem renderer's
                         // cache.
                         if (affLines.length == 1 && probLines.length == 1)
                         {
                             if (affLines[0].hasChildren() && probLines[0].hasChildren())
                             {
                                 List renderingChanges = ec.refreshRenderingDetails(affLines[0], probLines[0], true);
                                 List affChgs = (List) renderingChanges.get(0);
                                 List probChgs = (List) renderingChanges.get(1);
                                 affRender.updateCache(affChgs, false);
                                 probRender.updateCache(probChgs, false);
                             }
                         }
                         // The new supersedure is appended as the last child of the root through
                         // the model, so the tree is notified of the insert.
                         int cpos = rootNode.getChildCount();
                         TCTreeNode node = new TCTreeNode(sup);
                         supModel.insertNodeInto(node, rootNode, cpos);
                         bomPanels[0].repaint();
                         bomPanels[1].repaint();

                     }
                 }
                catch (TCException tce)
                {
                    MessageBox.post(tce);
                }
            }
        });

        JButton superButton = new JButton(registry.getImageIcon("superButton.ICON"));
        superButton.setPreferredSize(new Dimension(25, 25));
        superButton.setToolTipText(registry.getString("superButton.TIP"));
        superButton.setMargin(new Insets(0, 2, 0, 2));
        // Same flow as the transfer action, except that the items are not paired by
        // checkTransferable and the supersedure is created with the transfer flag false. Each
        // server step is timed.
        superButton.addActionListener(new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                long methodStartTime = Timing.start(ECM_TIMING_TAG);
                bomPanels = appPanel.getAllBOMPanels();
                BOMTreeTable affTable = bomPanels[0].getTreeTable();
                BOMTreeTable probTable = bomPanels[1].getTreeTable();
                TCComponentBomChange[] affChanges = null;
                TCComponentBomChange[] probChanges = null;
                TCComponentBOMLine[] affLines = null;
                TCComponentBOMLine[] probLines = null;
                try
                {
                    List affChangeList = getChanges(affTable, affectedBvr, (short) 1);
                    List affChangeColList = (List) affChangeList.get(0);
                    List affChangeLineList = (List) affChangeList.get(1);
                    affChanges = new TCComponentBomChange[affChangeColList.size()];
                    affChangeColList.toArray(affChanges);
                    affLines = new TCComponentBOMLine[affChangeLineList.size()];
                    affChangeLineList.toArray(affLines);
                    List probChangeList = getChanges(probTable, affectedOfProbBvr, (short) 2);
                    List probChangeColList = (List) probChangeList.get(0);
                    List probChangeLineList = (List) probChangeList.get(1);
                    probChanges = new TCComponentBomChange[probChangeColList.size()];
                    probChangeColList.toArray(probChanges);
                    probLines = new TCComponentBOMLine[probChangeLineList.size()];
                    probChangeLineList.toArray(probLines);
                }
                catch (Exception ex)
                {
                    TCException tcexc = new TCException(ex);
                    MessageBox mexc = new MessageBox(tcexc);
                    mexc.setVisible(true);
                    return;
                }
                try
                {
                    TCComponentBOMViewRevision bvr = bomPanels[0].getBOMWindow().askBvr();
                    long superceStartTime = Timing.start(ECM_TIMING_TAG);
                    TCComponentSupercedure sup = supType.create(bvr, false, affChanges, probChanges);
                    Timing.stop(superceStartTime, ECM_TIMING_TAG, "ECMListSupercedures->toolBarEAST->superButton.addActionListener->supType.create : server call to create Supersedure");
                    if (sup != null)
                    {
                        TCComponentFolder supdFolder = null;
                        affRender.updateSupersededList(affLines, affChanges, true);
                        probRender.updateSupersededList(probLines, probChanges, true);
                        if (affLines.length == 1 && probLines.length == 1)
                        {
                            if (affLines[0].hasChildren() && probLines[0].hasChildren())
                            {
                                startTime = Timing.start(ECM_TIMING_TAG);
                                List renderingChanges = ec.refreshRenderingDetails(affLines[0], probLines[0], true);
                                Timing.stop(startTime, ECM_TIMING_TAG, "ECMListSupercedures->toolBarEAST->superButton.addActionListener->ec.refreshRenderingDetails : server call to refresh rendering details while creating supersedure");
                                List affChgs = (List) renderingChanges.get(0);
                                List probChgs = (List) renderingChanges.get(1);
                                affRender.updateCache(affChgs, false);
                                probRender.updateCache(probChgs, false);
                            }
                        }
                        int cpos = rootNode.getChildCount();
                        TCTreeNode node = new TCTreeNode(sup);
                        supModel.insertNodeInto(node, rootNode, cpos);
                        bomPanels[0].repaint();
                        bomPanels[1].repaint();

                    }
                }
                catch (TCException tce)
                {
                    MessageBox.post(tce);
                }
                Timing.stop(methodStartTime, ECM_TIMING_TAG, "ECMListSupercedures->toolBarEAST->superButton.addActionListener : Total time to create Supersedure");
            }
        });

        JButton cancelButton = new JButton(registry.getImageIcon("cancelButton.ICON"));
        cancelButton.setPreferredSize(new Dimension(25, 25));
        cancelButton.setToolTipText(registry.getString("cancelButton.TIP"));
        cancelButton.setMargin(new Insets(0, 2, 0, 2));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // deleteComps acts on the current tree selection; the timing covers the whole
                // delete, including the renderer updates.
                startTime = Timing.start(ECM_TIMING_TAG);
                deleteComps();
                Timing.stop(startTime, ECM_TIMING_TAG, "ECMListSupercedures->toolBarEAST->cancelButton.addActionListener : Total time to delete Supersedure");
            }
        });
        

        JButton addBomChangeCompButton = new JButton(registry.getImageIcon("addBomChange.ICON"));
        addBomChangeCompButton.setPreferredSize(new Dimension(25, 25));
        addBomChangeCompButton.setToolTipText(registry.getString("addBomChange.TIP"));
        addBomChangeCompButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                addBomChangeComp();
            }
        });

        createForm = new JButton(registry.getImageIcon("create.ICON"));
        createForm.setPreferredSize(new Dimension(25, 25));
        createForm.setVisible(false);
        createForm.setToolTipText(registry.getString("create.TIP"));
        // The button is disabled right after creating a form, so one selection cannot create two
        // forms; selecting a supersedure with no form enables it again.
        createForm.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                createSupForm();
                createForm.setEnabled(false);
            }
        });

        toolBarPanel.add("top.nobind", superButton);
        toolBarPanel.add("top.nobind", transferButton);
        toolBarPanel.add("top.nobind", cancelButton);
        toolBarPanel.add("top.nobind", addBomChangeCompButton);
        toolBarPanel.add("top.nobind", createForm);

        return toolBarPanel;
    }

    /**
     * If the user clicks on a Supersedure node in the tree, this checks if the Supersedure has a custom form attached
     */
    private boolean isFormAlreadyCreated(TCComponentSupercedure sup)
    {
        // Besides reporting, this refreshes any attached form and loads it into the displayer. A
        // server error is printed and reported as false, which lets the caller enable the create
        // button.
        boolean alreadyExists = false;
        try
        {
            TCComponent fmc = sup.getRelatedComponent("custom_form_tag");
            if (fmc instanceof TCComponentForm)
            {
                alreadyExists = true;
                TCComponentForm aForm = (TCComponentForm) fmc;
                aForm.refresh();
                loadForm(aForm);
            }
        }
        catch (TCException te)
        {
          te.printStackTrace();
        }
        return alreadyExists;
    }

    /**
     * When the "Create" button is pressed, this creates a new supersedure form and loads it
     */
    private void createSupForm()
    {
        try
        {
            // The new form gets the name "SupercedureForm", an empty second argument and the type
            // named by supercedureFormType. It is attached to a supersedure only when OK is
            // pressed in commandsBar.
            TCComponentFormType formType = (TCComponentFormType) session.getTypeComponent("Form");
            TCComponentForm aForm = formType.create("SupercedureForm", "", registry
                    .getString("supercedureFormType"));
            loadForm(aForm);
        }
        catch (TCException tce)
        {
            Debug.printStackTrace("Exception occured: ", tce);
            MessageBox.post(tce);
        }
    }

    /**
     * Loads the given form and shows it in the form display panel
     */
    private void loadForm(TCComponentForm aForm)
    {
        try
        {
            // The fields are updated only after FormLoader succeeds, so a failed load keeps the
            // previous form. Callers run only in form mode, where formDisplayer exists.
            AbstractTCForm temp = FormLoader.load(aForm);
            formLoaded = aForm;
            AForm = temp;
            formDisplayer.removeAll();
            JScrollPane formSP1 = new JScrollPane();
            formSP1.getViewport().add(temp);
            formDisplayer.add(BorderLayout.CENTER, formSP1);
            formDisplayer.add(BorderLayout.SOUTH, commandsBar());
            // updateUI makes the displayer lay out and repaint the replaced children.
            formDisplayer.updateUI();
        }
        catch (Exception e)
        {
            Debug.printStackTrace("Exception occured: ", e);
            MessageBox.post(new TCException(e));
        }
    }

    /**
     * This bar has the OK/SAVE button in the custom form
     * 
     */
    private JPanel commandsBar()
    {
        JPanel temp = new JPanel(new FlowLayout());
        temp.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        JButton bt = new JButton(registry.getString("ok.TITLE"));
        bt.setToolTipText(registry.getString("ok.TIP"));
        bt.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Uses the first selected node, which is the only one since the tree is in
                // single-selection mode. Nothing happens unless it is a supersedure.
                AIFTreeNode[] selNodes = supTree.getSelectedNodes();
                if (selNodes == null || selNodes.length <= 0)
                    return;
                TCComponentSupercedure sup = null;
                if (selNodes[0].getComponent() instanceof TCComponentSupercedure)
                    sup = (TCComponentSupercedure) selNodes[0].getComponent();
                if (sup != null)
                {
                    // The form is always saved, but it is linked under "custom_form_tag" only when
                    // form_reln_exists is false, which is the case for a newly created form.
                    AForm.saveForm();
                    if (!form_reln_exists)
                    {
                        try
                        {
                            sup.setReferenceProperty("custom_form_tag", formLoaded);
                        }
                        catch (TCException tce)
                        {
                           MessageBox.post(tce);
                        }
                    }
                }
            }
        });
        temp.add(bt);
        return temp;
    }

    /**
     * This method is executed when the addBomChangeComponet toolbar is pressed. It gets the object in the clipboard,
     * tests if it is a BomLine. If yes it invokes the paste command so as to paste the BomChange Component
     * 
     */
    public void addBomChangeComp()
    {
        AIFComponentContext selContexts[] = null;
        // Needs clipboard content and exactly one selected tree node; otherwise it returns without
        // a message.
        Transferable contents = AIFPortal.getClipboard().getContents(this);
        if (contents == null)
            return;
        selContexts = supTree.getSelectedContexts();
        if (selContexts == null || selContexts.length == 0)
            return;
        if (selContexts.length > 1)
            return;
        TCComponent objectPasted[] = null;
        List vect = null;
        try
        {
            // The clipboard is read as a List through the "AIF Vector" flavor, and only its first
            // element is checked and used.
            vect = (List) contents.getTransferData(new DataFlavor(Vector.class, "AIF Vector"));
        }
        catch (Exception e)
        {
            MessageBox mBox = new MessageBox(new TCException(e));
            mBox.setModal(true);
            mBox.setVisible(true);
            return;
        }
        objectPasted = new TCComponent[vect.size()];
        vect.toArray(objectPasted);
        TCComponent objectPastedComp = objectPasted[0];
        if (!(objectPastedComp instanceof TCComponentBOMLine))
        {
            MessageBox mb = new MessageBox(registry.getString("notBOMLine.MESSAGE"),
                    registry.getString("notBOMLine.TITLE"), 2);
            mb.setModal(true);
            mb.setVisible(true);
            return;
        }
        // bomChangeToPaste checks the target node and finds the matching BomChange, showing its
        // own messages for a transfer target or an already superseded line.
        TCComponentBomChange bcc = bomChangeToPaste(selContexts[0], (TCComponentBOMLine) objectPastedComp);
        if (bcc == null)
        {
            MessageBox mb = new MessageBox(registry.getString("notBOMChange.MESSAGE"),
                    registry.getString("notBOMChange.TITLE"), 2);
            mb.setModal(true);
            mb.setVisible(true);
            return;
        }
        InterfaceAIFComponent targetParents[] = new InterfaceAIFComponent[1];
        targetParents[0] = selContexts[0].getComponent();
        AbstractAIFCommand paste = null;
        List list = new ArrayList();
        list.add(bcc);
        // The clipboard is replaced by the found BomChange, so the paste command pastes the change
        // rather than the copied line, and the line no longer sits on the clipboard.
        AIFTransferable transferable = new AIFTransferable(list);
        AIFPortal.getClipboard().setContents(transferable, this);
        if (objectPasted != null)
        {
            try
            {
                // The registry-built "pasteCommand" gets the selected node as its only target
                // parent and two TRUE flags, and runs modally.
                paste = (AbstractAIFCommand) registry.newInstanceForEx("pasteCommand", new Object[]
                { targetParents, Boolean.TRUE, Boolean.TRUE });
                paste.executeModal();
            }
            catch (Exception e)
            {
                TCException tcexc = new TCException(e);
                MessageBox mexc = new MessageBox(tcexc);
                mexc.setVisible(true);
                return;
            }

        }
    }

    /**
     * This returns TCComponentBomChange if pasting is allowed. It checks if the node is an "Adds" or "Cancels" node
     * whose parent is a Supercedure that is not a transfer, then looks for a BomChange of the target BomLine in this
     * change with the matching change type. A BomChange already superseded in the affected bvr is rejected.
     * 
     * @param targetNode
     *            The AIFComponentContext to which you want to paste the BomChange
     * @param targetBomLine
     *            The BomLine of the BomChange to be pasted
     */
    public TCComponentBomChange bomChangeToPaste(AIFComponentContext targetNode, TCComponentBOMLine targetBomLine)
    {
        // Pasting is allowed only onto a pseudo-folder whose parent in the tree is a supersedure.
        TCComponent target = (TCComponent) targetNode.getComponent();
        TCComponent targetsParent = (TCComponent) targetNode.getParentComponent();
        if (target instanceof TCComponentPseudoFolder && targetsParent instanceof TCComponentSupercedure)
        {
            TCComponentBomChange matchChange = null;
            try
            {
                TCComponentSupercedure sup = (TCComponentSupercedure) targetsParent;
                if (sup.isTransfer())
                {
                    MessageBox mb = new MessageBox(registry.getString("cannotPaste.MESSAGE"),
                            registry.getString("cannotPaste.TITLE"), 2);
                    mb.setModal(true);
                    mb.setVisible(true);
                    return null;
                }
                TCComponentBomChange bomChThatExist[] = bcTypeComponent.find(targetBomLine);
                int toQuery = 0;
                // The pseudo-folder's display name chooses the change type: "Adds" maps to 1,
                // "Cancels" maps to 2, and any other name returns null.
                if (target.toString().equals("Adds"))
                    toQuery = 1;
                else if (target.toString().equals("Cancels"))
                    toQuery = 2;
                else
                    return null;
                // Takes the first change of this EC with that type. Unlike getChanges, the
                // change's affected bvr is not checked.
                for (TCComponentBomChange change : bomChThatExist)
                {
                    if (change.getEC().getIR().equals(ec.getIR()) && toQuery == change.getChangeType())
                    {
                        matchChange = change;
                        break;
                    }
                }

                if (matchChange != null)
                {
                    TCComponentSupercedure supr = supType.find(matchChange);
                 
                    if (supr != null)
                    {
                        // The superseded check compares against panel 0's current bvr, read
                        // through the bomPanels field as last filled.
                        if (bomPanels[0].getBOMWindow().askBvr().equals(supr.getAffectedBvr()))
                        {
                           MessageBox mb = new MessageBox(registry.getString("line.MESSAGE")+" "+targetBomLine.toString()+" "+registry.getString("superseded.MESSAGE"),
                                registry.getString("cannotPaste.TITLE"), 2);
                          mb.setModal(true);
                          mb.setVisible(true);
                            return null;
                        }
                    }
                }
                // Null when no change matched, and the caller then shows the notBOMChange message.
                return matchChange;
            }
            catch (TCException tce)
            {
                // After a server error the message is posted and null is returned from the end of
                // the method.
                MessageBox.post(tce);
            }
        }
        return null;
    }

    /**
     * This function is executed when the cancel toolbar is pressed. It gets the current selected node and checks if it
     * is a Supersedure or BomChange. If it is Supersedure it deletes the whole Supersedure. If it is a BomChange it
     * cuts the BomChange using the CutCommand, unless its Supersedure is a transfer.
     * 
     */
    public void deleteComps()
    {
        // Only the first selected node is considered. If it is neither a supersedure nor a
        // BomChange, only the repaint at the end runs.
        AIFTreeNode selNodes[] = supTree.getSelectedNodes();
        if (selNodes == null || selNodes.length <= 0)
            return;
        if (selNodes[0].getComponent() instanceof TCComponentSupercedure)
        {
            TCComponentSupercedure selectedSup = (TCComponentSupercedure) selNodes[0].getComponent();
            if (selectedSup == null)
                return;
            TCComponentBomChange adds[] = null;
            TCComponentBomChange cancels[] = null;
            try
            {
                // Adds and cancels are read before deleteSupercedure, because the renderers need
                // them afterwards to clear the superseded marking. If this read fails, the error
                // is posted and nothing is deleted.
                adds = selectedSup.getBomAdds();
                cancels = selectedSup.getBomCancels();
            }
            catch (TCException tce)
            {
                MessageBox.post(tce);
                return;
                
            }
            // Each renderer maps the stored changes back to the BOM lines it shows, so the lines
            // can be unmarked after the delete.
            List affBvrLines = affRender.getLinesOfBomChanges(adds);
            TCComponentBOMLine[] arr = new TCComponentBOMLine[affBvrLines.size()];
            arr = (TCComponentBOMLine[]) affBvrLines.toArray(arr);
            List probBvrLines = probRender.getLinesOfBomChanges(cancels);
            TCComponentBOMLine[] probArr = new TCComponentBOMLine[probBvrLines.size()];
            probArr = (TCComponentBOMLine[]) probBvrLines.toArray(probArr);
            try
            {
                long deleteTime=Timing.start(ECM_TIMING_TAG);
                // The server delete comes first; if it throws, the renderers keep their superseded
                // marking.
                selectedSup.deleteSupercedure();
                Timing.stop(deleteTime, ECM_TIMING_TAG, "ECMListSupercedures->delComps->selectedSup.deleteSupercedure : server call to delete Supersedure");
                TCComponentFolder supdFolder = null;
                affRender.updateSupersededList(arr, adds, false);
                probRender.updateSupersededList(probArr, cancels, false);
                // The same one-line-each rule as creation applies. Here the refresh is called with
                // false and the caches are updated with true, the opposite of the create actions.
                if (arr.length == 1 && probArr.length == 1)
                {
                    if (arr[0].hasChildren() && probArr[0].hasChildren())
                    {
                        long refreshTime=Timing.start(ECM_TIMING_TAG);
                        List renderingChanges = ec.refreshRenderingDetails(arr[0], probArr[0], false);
                        Timing.stop(refreshTime, ECM_TIMING_TAG, "ECMListSupercedures->delComps->ec.refreshRenderingDetails : server call to refresh rendering details while deleting supersedure");
                        List affChgs = (List) renderingChanges.get(0);
                        List probChgs = (List) renderingChanges.get(1);
                        affRender.updateCache(affChgs, true);
                        probRender.updateCache(probChgs, true);
                    }
                }
            }
            catch (TCException tce)
            {
                MessageBox.post(tce);
            }
        }
        else if (selNodes[0].getComponent() instanceof TCComponentBomChange)
        {
            TCComponentBomChange change = (TCComponentBomChange) selNodes[0].getComponent();
            if (change == null)
                return;
            // A BomChange node sits under an "Adds" or "Cancels" pseudo-folder, so its grandparent
            // is the supersedure checked for being a transfer.
            AIFTreeNode parentNode = (AIFTreeNode) selNodes[0].getParent().getParent();
            if (parentNode != null)
            {
                TCComponent component = (TCComponent) parentNode.getComponent();
                if (component instanceof TCComponentSupercedure)
                {
                    TCComponentSupercedure sup = (TCComponentSupercedure) component;
                    try
                    {
                        // If isTransfer throws, the error is posted and the cut still goes ahead.
                        if (sup.isTransfer())
                        {
                            MessageBox mb = new MessageBox(registry.getString("cannotCut.MESSAGE"),
                                    registry.getString("cannotCut.TITLE"), 2);
                            mb.setModal(true);
                            mb.setVisible(true);
                            return;
                        }
                    }
                    catch (TCException tce)
                    {
                        MessageBox.post(tce);
                    }
                }
            }
            AIFComponentContext contexts[] = supTree.getSelectedContexts();
            if (contexts != null)
            {
                AbstractAIFCommand cmd = null;
                try
                {
                    // The registry-built "cutCommand" gets the selected contexts with flags TRUE
                    // and FALSE, and runs modally.
                    cmd = (AbstractAIFCommand) registry.newInstanceForEx("cutCommand", new Object[]
                    { contexts, Boolean.TRUE, Boolean.FALSE });
                    cmd.executeModal();
                }
                catch (Exception e)
                {
                    TCException tcexc = new TCException(e);
                    MessageBox mexc = new MessageBox(tcexc);
                    mexc.setVisible(true);
                    return;
                }
            }
        }
        // Both panels are repainted after either branch, but not after any of the early returns
        // above.
        bomPanels = appPanel.getAllBOMPanels();
        bomPanels[0].repaint();
        bomPanels[1].repaint();
    }

    /**
     * This method checks that every BomAdd has a BomCancel of the same item and vice versa
     * 
     * @param adds
     *            the bom changes of the affected BOMTreeTable
     * @param cancels
     *            the bom changes of the problem BOMTreeTable
     */
    public void checkTransferable(TCComponentBomChange[] adds, TCComponentBomChange[] cancels) throws Exception
    {
        // Each add's item must match the item of some cancel, and the second loop checks the
        // reverse. Counts are not compared: adds on items {P, Q} with a cancel on {P} fail on Q
        // with noCancelTransfer, while adds {P, P} with cancels {P} pass.
        for (TCComponentBomChange change : adds)
        {
            TCComponentItem addItem = change.getItem();
            boolean flag = false;
            for (TCComponentBomChange cchange : cancels)
                if (cchange.getItem().equals(addItem))
                {
                    flag = true;
                    break;
                }

            if (!flag)
                throw new Exception(addItem.toString()+" "+registry.getString("noCancelTransfer"));
        }

        for (TCComponentBomChange cchange : cancels)
        {
            TCComponentItem cancelItem = cchange.getItem();
            boolean flag = false;
            for (TCComponentBomChange change : adds)
                if (cancelItem.equals(change.getItem()))
                {
                    flag = true;
                    break;
                }

            if (!flag)
                throw new Exception(cancelItem.toString()+" "+registry.getString("noAddTransfer"));
        }

    }

    /**
     * This function selects all the components that belong to a given Supercedure. We use the BomChanges of the
     * Supercedure to get the comps
     * 
     * @param sup
     *            Supercedure - whose comps we want to select
     */
    public void selectComponents(TCComponentSupercedure sup)
    {
        // Selects, in both BOM panels, the lines that the renderers map to the supersedure's adds
        // and cancels. If reading the adds or cancels fails, the selections are left untouched.
        bomPanels = appPanel.getAllBOMPanels();
        TCComponentBomChange adds[] = null;
        TCComponentBomChange cancels[] = null;
        try
        {
            adds = sup.getBomAdds();
            cancels = sup.getBomCancels();
        }
        catch (TCException tce)
        {
            MessageBox.post(tce);
            return;
        }
        List affBvrLines = affRender.getLinesOfBomChanges(adds);
        List probBvrLines = probRender.getLinesOfBomChanges(cancels);
        // Both selections are cleared first, so only this supersedure's lines end up selected.
        bomPanels[0].getTreeTable().clearSelection();
        bomPanels[1].getTreeTable().clearSelection();
        TreePath[] selectPaths0 = null;
        TreePath[] selectPaths1 = null;
        int k = 0;
        // One slot per mapped line. A slot stays null when its line is null or its node cannot be
        // built, so the arrays can hold null entries.
        selectPaths0 = new TreePath[affBvrLines.size()];
        selectPaths1 = new TreePath[probBvrLines.size()];
        for (int i = 0; i < affBvrLines.size(); i++)
        {
            TCComponentBOMLine bl = (TCComponentBOMLine) affBvrLines.get(i);
            if (bl != null)
            {
                BOMLineNode nodeBvl = null;
                try
                {
                    // ensureNodeExists builds the node for the line. The loop then loads the
                    // children of every BOMLineNode ancestor up to the root before the node is
                    // scrolled into view.
                    nodeBvl = bomPanels[0].getTreeTable().ensureNodeExists(bl);
                    TreeNode parent = nodeBvl;
                    while (parent.getParent() != null)
                    {
                        parent = parent.getParent();
                        if (!(parent instanceof BOMLineNode))
                            continue;
                        BOMLineNode parentNode = (BOMLineNode) parent;
                        parentNode.loadChildren();
                    }
                    bomPanels[0].getTreeTable().ensureNodeIsVisible(nodeBvl);
                }
                catch (TCException tce)
                {
                }
                if (nodeBvl != null)
                {
                    try
                    {
                        // An index error while computing the path leaves this slot null, and the
                        // line is simply not selected.
                        selectPaths0[i] = nodeBvl.getTreePath();
                    }
                    catch (java.lang.IndexOutOfBoundsException e)
                    {
                    }
                }
            }
        }

        // Same steps as the loop above, applied to the problem lines in panel 1.
        for (int i = 0; i < probBvrLines.size(); i++)
        {
            TCComponentBOMLine bl = (TCComponentBOMLine) probBvrLines.get(i);
            if (bl != null)
            {
                BOMLineNode nodeBvl = null;
                try
                {
                    nodeBvl = bomPanels[1].getTreeTable().ensureNodeExists(bl);
                    TreeNode parent = nodeBvl;
                    while (parent.getParent() != null)
                    {
                        parent = parent.getParent();
                        if (!(parent instanceof BOMLineNode))
                            continue;
                        BOMLineNode parentNode = (BOMLineNode) parent;
                        parentNode.loadChildren();
                    }
                    bomPanels[1].getTreeTable().ensureNodeIsVisible(nodeBvl);
                }
                catch (TCException tce)
                {
                }
                if (nodeBvl != null)
                {
                    try
                    {
                        selectPaths1[i] = nodeBvl.getTreePath();
                    }
                    catch (java.lang.IndexOutOfBoundsException e)
                    {
                    }
                }
            }
        }
        // Each panel gets the whole path array in one call, null slots included.
        bomPanels[0].getTreeTable().setSelectionPaths(selectPaths0);
        bomPanels[1].getTreeTable().setSelectionPaths(selectPaths1);
    }

    /**
     * This function returns the list of supercedures defined for the affected bvr, or null if the server call fails
     */
    public List loadAllSupercedures()
    {
        TCComponentSupercedure supers[] = null;
        List list = new ArrayList();
        bomPanels = appPanel.getAllBOMPanels();
        try
        {
            // The bvr is read from panel 0 at call time, and filling bomPanels here is what later
            // lets bomChangeToPaste read it.
            TCComponentBOMViewRevision bvr = bomPanels[0].getBOMWindow().askBvr();            
            supers = supType.findAll(bvr);
            for (TCComponentSupercedure sup : supers)
            {
                list.add(sup);
            }
            return list;
        }
        catch (TCException tce)
        {
        	MessageBox.post(tce);
        }
        // Null marks a server failure, unlike an empty list, and listSuper then builds no tree at
        // all.
        return null;
    }
    
    /**
     * This function makes the panel in the middle which lists all the supercedures
     */
    public JPanel listSuper()
    {
        JPanel bigPanel = new JPanel(new BorderLayout());
        SplitPane pane = null;
        // In form mode the tree and the form displayer share a vertical split pane with the
        // divider at half. createForm must already exist here.
        switchDisplayForm = registry.getString("enableSupercedureForm");
        if (switchDisplayForm.equals("true"))
        {
            pane = new SplitPane(JSplitPane.VERTICAL_SPLIT);
            pane.setDividerLocation(0.5d);
            createForm.setVisible(true);
            createForm.setEnabled(false);
        }
        TCComponentSupercedure supers[] = null;
        List list = loadAllSupercedures();
        // When the load failed the panel stays empty and supTree, rootNode and supModel stay null.
        if (list != null)
        {
            String rootName = registry.getString("supTree.ROOT");
            rootNode = new TCTreeNode(rootName);
            supTree = new TCTree(rootNode, true, true);
            session.addAIFComponentEventListener(supTree);
            supTree.addTreeSelectionListener(new TreeSelectionListener()
            {
                // Selecting a supersedure refreshes the form state (in form mode) and then selects
                // its lines in both BOM panels; selecting any other node only clears the form
                // displayer.
                public void valueChanged(TreeSelectionEvent treeselectionevent)
                {
                    AIFTreeNode selNodes1[] = supTree.getSelectedNodes();
                    if (selNodes1 == null || selNodes1.length <= 0)
                        return;
                    if (selNodes1[0].getComponent() instanceof TCComponentSupercedure)
                    {
                        TCComponentSupercedure selectedSup = (TCComponentSupercedure) selNodes1[0].getComponent();
                        if (switchDisplayForm.equals("true"))
                        {
                            // isFormAlreadyCreated also loads an existing form into the displayer;
                            // with no form, the displayer is emptied and the create button
                            // enabled.
                            form_reln_exists = isFormAlreadyCreated(selectedSup);
                            if (!form_reln_exists)
                            {
                                createForm.setEnabled(true);
                                if (formDisplayer != null)
                                {
                                    formDisplayer.removeAll();
                                    formDisplayer.updateUI();
                                }
                            }
                            else
                                createForm.setEnabled(false);
                        }
                        selectComponents(selectedSup);
                    }
                    else
                    if (switchDisplayForm.equals("true") && formDisplayer != null)
                    {
                        formDisplayer.removeAll();
                        formDisplayer.updateUI();
                    }
                }
            });
            // Single selection matches the handlers, which only ever read the first selected node.
            supTree.getSelectionModel().setSelectionMode(
                    TreeSelectionModel.SINGLE_TREE_SELECTION);
            SupercedureTreeCellRenderer cellRenderer = new SupercedureTreeCellRenderer();
            supTree.setCellRenderer(cellRenderer);
            supModel = (DefaultTreeModel) supTree.getModel();
            // Registers "Adds" and "Cancels" against "Supercedure" in the tree's expansion rule.
            ExpansionRule expansionRule = new ExpansionRule();
            expansionRule.addRule("Supercedure", "Adds");
            expansionRule.addRule("Supercedure", "Cancels");
            supTree.setExpansionRule(expansionRule);
            // Must run after supModel is assigned, since createSupercedureNodes inserts through
            // it.
            createSupercedureNodes(list);
            JScrollPane supSP = new JScrollPane();
            supSP.getViewport().add(supTree);
            // When the value is "false" the tree fills the panel; otherwise the split pane made
            // above holds the tree and a new form displayer.
            if (switchDisplayForm.equals("false"))
                bigPanel.add(supSP, BorderLayout.CENTER);
            else
            {
                formDisplayer = new JPanel(new BorderLayout());
                pane.setLeftComponent(supSP);
                pane.setRightComponent(formDisplayer);
                bigPanel.add(pane, BorderLayout.CENTER);
            }
        }
        return bigPanel;
    }

    /**
     * Appends one node per non-null supersedure, in list order, each at the end of the root's
     * children.
     */
    private void createSupercedureNodes(List supercedureList)
    {
        for (int i = 0; i < supercedureList.size(); i++)
        {
            TCComponent child = null;
            child = (TCComponentSupercedure) supercedureList.get(i);
            if (child != null)
            {
                int cpos = rootNode.getChildCount();
                TCTreeNode node = new TCTreeNode(child);
                supModel.insertNodeInto(node, rootNode, cpos);
            }
        }
    }

    /**
     * Accepts only type 3 changes. It compares the change's affected bvr with the "parent_bvr" of
     * its "occurrence_tag": a request of type 1 needs them equal and a request of type 2 needs
     * them different. For example, with both equal to bvr B the change counts for adds and not for
     * cancels; any exception yields false.
     */
    private boolean isValidBomChange(short changeType, TCComponentBomChange change)
    {
        boolean valid = false;
        try
        {
            int bomChangeType = change.getChangeType();
            if (bomChangeType != 3)
                return valid;
            TCComponentBOMViewRevision bvr = change.getAffectedBvr();
            TCComponent occurrence = change.getReferenceProperty("occurrence_tag");
            TCComponent bvr1 = occurrence.getReferenceProperty("parent_bvr");
            boolean isParentBvr = bvr.equals(bvr1);
            if (changeType == 1 && isParentBvr)
                valid = true;
            if (changeType == 2 && !isParentBvr)
                valid = true;
        }
        catch (Exception e)
        {
        }
        return valid;
    }

    /**
     * Colors BomChange nodes by change type and gives them type-specific icons; all other nodes
     * keep the base renderer's look.
     */
    public static class SupercedureTreeCellRenderer extends TCTreeCellRenderer
    {

        private Color colorAdd;
        private Color colorCancel;
        private Color colorQty;

        public SupercedureTreeCellRenderer()
        {
            colorAdd = null;
            colorCancel = null;
            colorQty = null;
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            // The registry is looked up on every call, and only to fetch the icons below.
            Registry registry = Registry.getRegistry(this);
            if (!(value instanceof AIFTreeNode))
                return this;
            AIFTreeNode node = (AIFTreeNode) value;
            if (!(node.getComponent() instanceof TCComponentBomChange))
                return this;
            TCComponentBomChange change = (TCComponentBomChange) node.getComponent();
            Color color = null;
            try
            {
                // The three colors are read once, from the type component of the first BomChange
                // drawn, and are then kept for the renderer's lifetime.
                if (colorAdd == null)
                {
                    TCComponentBomChangeType type = change.getTypeComponent();
                    colorAdd = type.getDefaultColor(1);
                    colorCancel = type.getDefaultColor(2);
                    colorQty = type.getDefaultColor(3);
                }
                // Types 1 and 2 get the add and cancel colors and icons. Type 3 picks its icon
                // from isAffectedComp, and any other type keeps the base icon with no color.
                switch (change.getChangeType())
                {
                default:
                    break;

                case 1:
                    color = colorAdd;
                    setIcon(registry.getImageIcon("added.ICON"));
                    break;

                case 2:
                    color = colorCancel;
                    setIcon(registry.getImageIcon("cancelled.ICON"));
                    break;

                case 3:
                    color = colorQty;
                    if (change.isAffectedComp())
                        setIcon(registry.getImageIcon("quantityadded.ICON"));
                    else
                        setIcon(registry.getImageIcon("quantitycancelled.ICON"));
                    break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // A selected row is always drawn white. An unselected row gets the type color, which
            // is null for unlisted types or when reading the colors failed.
            if (selected)
                setForeground(Color.white);
            else
                setForeground(color);
            return this;
        }
    }
}
