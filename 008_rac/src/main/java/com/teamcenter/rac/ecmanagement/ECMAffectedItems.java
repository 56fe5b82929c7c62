/*
 * A Swing panel with a small toolbar above a split pane whose left side shows a tree and whose
 * right side shows an ECMReferencers view. Selecting tree nodes sends the selected contexts to the
 * referencers view for display. setTree builds a fresh tree each time, rooted at an item, an item
 * revision or a given context. It registers an expansion rule entry for every view type and
 * remembers the root so the home button can rebuild it. The copy button collects distinct
 * components from the graph and tree selections, leaving out the graph's root, and places them on
 * the application clipboard.
 */
package com.teamcenter.rac.ecmanagement;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.referencers.ReferencerUINode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentViewTypeType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class ECMAffectedItems extends JPanel implements ClipboardOwner
{
    
    /**
     * The right-hand view, created in the constructor; the toolbar actions, setTree and the tree
     * handler all rely on it.
     */
    private ECMReferencers      referencers = null;
    /**
     * Left-hand container, created lazily by loadLeftPanel; setTree replaces its contents with a
     * new scrolled tree.
     */
    private JPanel              panel_for_TCTree = null;
    private TCTree              TCTree_North = null;
    private TCTreeNode          root_Of_TCTree = null;
    private Registry            registry;                                  
    /**
     * Together with theHomeRootTarget, records the last root passed to setTree; the home button
     * prefers the target when both are set.
     */
    private TCComponent         theHomeRootComp = null;
    private AIFComponentContext theHomeRootTarget = null;              
    private AbstractAIFUIApplication theApp;
    private TCSession session;
    
    public ECMAffectedItems(AbstractAIFUIApplication app, TCSession sess)
    {
        super(new BorderLayout());
       
        setMinimumSize(new Dimension(0, 0));
        theApp = app;
        registry = Registry.getRegistry(this);
        
        JPanel bodyPanel = new JPanel(new BorderLayout());
        SplitPane splitPane = new SplitPane(0);
        splitPane.setMinimumSize(new Dimension(0, 0));
        splitPane.setDividerSize(2);
        splitPane.setDividerLocation(0.30);

        // Creates the left container here so setTree always has a panel to fill.
        splitPane.setLeftComponent(loadLeftPanel());
        // The referencers view receives this panel as its owner.
        referencers = new ECMReferencers(false, this, theApp, sess);

        splitPane.setRightComponent(referencers);
        bodyPanel.add(toolBarNorth(), BorderLayout.NORTH);
        bodyPanel.add(splitPane, BorderLayout.CENTER);
        
        add(bodyPanel, BorderLayout.CENTER);
    }

    public AIFComponentContext [] getTargetContexts()
    {
        return referencers.getTargetContexts();
    }
    
    public JPanel toolBarNorth()
    { 
        JPanel pPanel = new JPanel();
        pPanel.setLayout(new HorizontalLayout(5, 2, 2, 2, 2));
        pPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
       
        JButton copy = new JButton(registry.getImageIcon("copy.ICON"));
        copy.setToolTipText(registry.getString("copy.TIP"));
        copy.setMargin(new Insets(0,0,0,0));       
        copy.setPreferredSize(new Dimension(25, 25));
        copy.addActionListener(new ActionListener()
        { 
            public void actionPerformed(ActionEvent event)
            {           
               List items;
               final List nodes = new ArrayList();
               // Counts selected entries rather than distinct components, so the number shown can
               // exceed the copied set; for example 2 graph nodes and 3 tree contexts, one of them
               // the graph root, report 2 + 3 - 1 = 4.
               int copiedItems = 0;
               AIFClipboard clipboard = AIFPortal.getClipboard();
         
               // Graph selections are gathered first, then tree selections.
               items = referencers.getSelectedNodes_On_GraphPanel();                   
               if (items != null && items.size() > 0)
               {
                   copiedItems = copiedItems + items.size();
                   for (int n = 0; n < items.size(); n++)
                   { 
                       TCComponent comp = ((ReferencerUINode) items.get(n)).getTCComponent();                       
                       // Components already collected are not added again.
                       if (nodes.contains(comp) == false)
                       {
                           nodes.add(comp);
                       }
                   }
               }
              
               // The tree part runs only after setTree has built a tree.
               if (root_Of_TCTree != null)
               {
                   AIFComponentContext[] contexts = null; 
                    try
                    {                   
                        contexts = TCTree_North.getSelectedContexts();
                    }
                    catch(Exception ex)
                    {                
                        // If reading the tree selection fails, a warning is shown and contexts
                        // stays null, so only the graph selections are copied.
                        MessageBox msgbox =
                            new MessageBox(ex.toString(),
                                           registry.getString("warn.TITLE"), 4);
                        msgbox.setVisible(true);
                        msgbox.setModal(true);
                    }

                   if (contexts != null && contexts.length > 0)
                   {
                       copiedItems = copiedItems + contexts.length;
                       
                       for (int n = 0; n < contexts.length; n++)
                       {
                           TCComponent val = (TCComponent) contexts[n].getComponent();                                                                         
                           // The graph panel's root component is never copied, and it is taken out
                           // of the count.
                           TCComponent rootComp = referencers.getRootGraphPanel().getTCComponent();
                           if (val.equals(rootComp) == false)
                           {                               
                               if (nodes.contains(val) == false)
                               {
                                   nodes.add(val);
                               }
                           }
                           else
                           {
                               copiedItems = copiedItems - 1;
                           }
                       }
                   }                       
               }
  
               // With nothing collected, no message is shown and the clipboard is left unchanged.
               if (nodes.isEmpty() == false)
               {
                   MessageBox msgbox =
                       new MessageBox(copiedItems + " " +
                                      registry.getString("copied.MESSAGE"),
                                      registry.getString("info.TITLE"), 2);
                   msgbox.setVisible(true);
                   msgbox.setModal(true);
                   // This panel is registered as the clipboard owner; its lostOwnership does
                   // nothing.
                   clipboard.setContents(new AIFTransferable(nodes), ECMAffectedItems.this);                        
               }                              
            }
        });
        
        JButton homeRoot = new JButton(registry.getImageIcon("homeRoot.ICON"));
        homeRoot.setToolTipText(registry.getString("HOME_COMPONENT.TIP"));
        homeRoot.setMargin(new Insets(0,0,0,0));       
        homeRoot.setPreferredSize(new Dimension(25, 25));
        homeRoot.addActionListener(new ActionListener()
        { 
            public void actionPerformed(ActionEvent event)
            {                
                // Rebuilds the tree from the stored context if there is one, otherwise from the
                // stored component, then clears the graph.
                if (theHomeRootTarget != null)
                {
                    setTree(theHomeRootTarget, null);
                }
                else
                {
                    setTree(null, theHomeRootComp);
                }
                
                referencers.resetGraphPanel();                      
            }
        });
        
        pPanel.add("left.nobind", homeRoot);
        pPanel.add("left.nobind", copy);
       
        return pPanel;
    }
  
    public void lostOwnership(Clipboard clip, Transferable trans)
    {
    }

    public void resetPanels()
    {
        // Clears the tree area and the graph, each only if it currently has content.
        if (panel_for_TCTree.getComponentCount() > 0)
        {
                 panel_for_TCTree.removeAll();
        }
        
        if (referencers.numbComponent() > 0)
        {
            referencers.resetGraphPanel();  
        }
    }

    
    public JPanel loadLeftPanel()
    {
        // Created on the first call; every call returns the same instance.
        if (panel_for_TCTree == null)
        {
            panel_for_TCTree = new JPanel(new BorderLayout());          
        }
        
        return(panel_for_TCTree);
    }

    public void setTree(AIFComponentContext homeRootTarget,
                        TCComponent rootComp)
    {
        // The graph is cleared on every call, even when the root given is not one that builds a
        // tree.
        referencers.resetGraphPanel();

        // Only an item revision, an item, or a context given with a null component builds a tree;
        // any other input leaves the previous tree in place.
        if (rootComp instanceof TCComponentItemRevision ||
            rootComp instanceof TCComponentItem ||
            (rootComp == null && homeRootTarget != null))
        {
             TCTree_North = new TCTree();               
             EventHandler eventhandler = new EventHandler();
           
            if (theApp != null)
            {
                // When the application has a session, the new tree is registered with it for
                // component events.
                session = (TCSession) theApp.getSession();
                if (session != null)
                {
                    session.addAIFComponentEventListener(TCTree_North);                    
                }
             }

                // The rule gets one "ItemRevision" entry for each view type found.
                AffectedItemsExpansionRule rule = new AffectedItemsExpansionRule();
                TCComponent[] types = null;
         
                try
                {
                    if (session == null)
                    {
                        // Without an application session, the root component's session is used for
                        // the type lookup.
                        session = rootComp.getSession();
                    }            
                     
                    TCComponentType ntype =
                        session.getTypeComponent("PSViewType");
                    
                    // extent() returns every view type defined in the session.
                    types = ((TCComponentViewTypeType)ntype).extent();
                 }
                catch(TCException ex)
                {                
                    // On failure a warning is shown and the rule is left without view-type
                    // entries.
                    MessageBox msgbox =
                        new MessageBox(ex.toString(), registry.getString("warn.TITLE"),
                                       4);
                    msgbox.setVisible(true);
                    msgbox.setModal(true); 
                }               
              
                if (types != null)
                {
                    for (int index = 0; index < types.length; index++)
                {
                    rule.addRule("ItemRevision", types[index].toString());
                }
            }

            TCTree_North.addTreeSelectionListener(eventhandler);
            TCTree_North.addMouseListener(eventhandler);
            TCTree_North.setExpansionRule(rule);

            // A context root takes precedence over a component; only the field for the root
            // actually used is updated, and the other keeps its earlier value.
            if (homeRootTarget != null)
            {
                TCTree_North.setRoot(homeRootTarget);
                theHomeRootTarget = homeRootTarget;
            }
            else
            {
                TCTreeNode tr = new TCTreeNode(rootComp);                    
                TCTree_North.setRoot(tr);
                theHomeRootComp = rootComp;
            }
            
            // The root node is expanded right away so its children are visible.
            root_Of_TCTree = (TCTreeNode) TCTree_North.getRootNode();
            TreePath path_Of_Root = root_Of_TCTree.getTreePath();
            TCTree_North.expand(path_Of_Root);
                           
            try
            {
                if (panel_for_TCTree == null)
                    panel_for_TCTree = new JPanel(new BorderLayout());

                 // The old tree is removed before the new scroll pane is added, and updateUI
                 // refreshes the container.
                 panel_for_TCTree.removeAll();
                 JScrollPane sp = new JScrollPane(TCTree_North);
                 panel_for_TCTree.add(sp, BorderLayout.CENTER);
                 panel_for_TCTree.updateUI();

            }
            catch(Exception e)
            {
                // Any failure while swapping in the tree is reported in a modal error box.
                MessageBox msgbox =
                    new MessageBox(registry.getString("error.MESSAGE") +
                                   e.getMessage(), registry.getString("error.TITLE"),
                                   1);
                msgbox.setModal(true);
                msgbox.setVisible(true);  
            }         
        }
    }

    /**
     * A single handler receives both selection and mouse events from the current tree.
     */
    class EventHandler extends MouseAdapter implements TreeSelectionListener
    { 
        public EventHandler()
        {
            super();
        }

        public void valueChanged(TreeSelectionEvent event)
        {  
            AIFComponentContext[] cellValue = null;
            try
            {
                // Every selection change passes the selected contexts to the referencers view;
                // exceptions here are ignored silently.
                cellValue = TCTree_North.getSelectedContexts();             
              
                referencers.displayGraphPanel(cellValue);
             }
            catch(Exception e)
            { }            
         }
        
        public synchronized void mousePressed(MouseEvent event)
        {   
            try
            { 
                // A single click with no selection path returns early; the method takes no other
                // action.
                if (event.getClickCount() == 1 && event.getSource() == TCTree_North)
                {
                    if (TCTree_North.getSelectionPath() == null)
                    {
                        return;                        
                    }
                }
            }
            catch(Exception e)
            {
                MessageBox msgbox = new MessageBox(e);
                msgbox.setVisible(true);
            }
        }
    }  
}
