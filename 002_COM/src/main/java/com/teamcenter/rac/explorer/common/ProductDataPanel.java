/*
 * Extends the navigator panel with a second tree showing one item revision, stacked below the
 * navigator tree in a split pane. setRoot maps the opened component, whether a BOM line, item or
 * item revision, to a root for the navigator tree and an item revision for the lower tree. For a
 * component that matches none of these types it removes the panel from its tabbed pane. The lower
 * tree shares the panel's selection and mouse handling and opens components through the session's
 * open command. getRootItem and getRootItemRevision report the current item and revision.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.TCTreeOpenEvent;
import com.teamcenter.rac.common.TCTreeOpenListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.tabbedpane.iTabbedPane;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

/**
 * The Product Data panel shows the navigator tree above an itemRevisionTree,
 * which is rooted at the item revision of the displayed component.
 */
public class ProductDataPanel extends NavigatorPanel  
{
	/**
	 * Holds the navigator tree on top and the item revision tree below. It becomes the left side
	 * of the inherited split pane.
	 */
	private SplitPane   		m_treeSplitPane   = new SplitPane(1);
	private RevisionSelectionButton m_revSelectionButton;
	
	
	public ProductDataPanel(AbstractAIFUIApplication app)
	{
		this(app, null);
	}
	
	
	public ProductDataPanel(AbstractAIFUIApplication app, TCComponent targetComponent) 
    {
 		super(app, targetComponent);
 		m_treeSplitPane.setMinimumSize(new Dimension(0,0));

		// The revision selection button replaces whatever the inherited find panel held.
		m_revSelectionButton = new RevisionSelectionButton(this);
		m_revSelectionButton.setSuggestedVerticalAlignment(1);
		
		findInDisplayPanel.removeAll();
		findInDisplayPanel.setLayout(new HorizontalLayout());
		findInDisplayPanel.add("right.nobind", m_revSelectionButton);
		
		itemRevisionTree = new TCTree( true, true);
	    itemRevisionTree.setSortable(true);
                
        // Open rules come from the comma-separated "explorer.OPEN" registry entry. A missing entry
        // leaves the tree without extra rules.
        String sOpenRules[] = appReg.getStringArray("explorer.OPEN", ",");
        if(sOpenRules != null)
        {
	        for(int i = 0; i < sOpenRules.length; i++)
	            itemRevisionTree.addOpenRule(sOpenRules[i]);
        }
        // Any failure while hooking the tree to preference changes or reading its display order is
        // ignored, leaving the tree without that order.
        try
        {
	        TCPreferenceService srvPref =  OSGIUtil.getService(Activator.getDefault(),
	                TCPreferenceService.class);
            srvPref.addPropertyChangeListener(itemRevisionTree);
            String displayOrder = srvPref.getStringValue("treeDisplayOrder");
		    itemRevisionTree.setDisplayingOrder(displayOrder);
        }catch (Exception ce){}
           
	    itemRevisionTree.addTreeSelectionListener(this);        
	    itemRevisionTree.addMouseListener(this);
	    itemRevisionTree.addTreeOpenListener(new TCTreeOpenListener() {

			public void openTreeNode(TCTreeOpenEvent e) {
				TCComponent componentToOpen = e.getComponentToOpen();
				try
				{					           		   
					// Opening runs modeless, and failures are shown on the desktop instead of
					// propagating.
					getSession().getOpenCommand(new Object[] { explorerApp.getDesktop(), componentToOpen }).executeModeless();
				}
				catch(Exception e1)
				{
					MessageBox.post(explorerApp.getDesktop(), e1);
				}
			} }
				
        );
		JScrollPane productTreeScrollPane = new JScrollPane(itemRevisionTree);
		m_treeSplitPane.setTopComponent(treePanel);
		m_treeSplitPane.setBottomComponent(productTreeScrollPane);
        TCSession session = getSession();
        // Both the revision tree and this panel listen for component events, but only when a
        // session is present.
        if(session != null)
        {
        	getSession().addAIFComponentEventListener(itemRevisionTree);
        	session.addAIFComponentEventListener(this); 
        }
        splitPane.setLeftComponent(m_treeSplitPane);
		m_treeSplitPane.setDividerLocation(0.5);
	}
	
	
	/**
	 *  Return a TCComponentItem that is 'root' to the Item Revision Tree.
	 *  Determine the root item by the following sequence:
	 * 
	 *  			1. Check if 'openedComponent' is a TCComponentItem.
	 * 				2. Check the selected node.
	 *  
	 * @return		TCComponentItem root of item revision tree.
	 *  
	 */
	public TCComponentItem getRootItem()
	{
		if(openedComponent instanceof TCComponentItem) return (TCComponentItem) openedComponent;
		else if(getSelectedNode() != null)
		{
			AIFTreeNode treeNode = getSelectedNode();
			if(treeNode.getComponent() instanceof TCComponentItem) 
				return (TCComponentItem) treeNode.getComponent();
		}
		
		return null;
	}
	
	/**
	 *  Return a TCComponentItemRevision that is 'root' to the Item Revision Tree.
	 *  Determine the root item revision by the following sequence:
	 * 
	 *  			1. Check the root component of the item revision tree and
	 *                 return the component if it is a item revision.
	 * 				2. Return null for all other cases.
	 *  
	 * @return		TCComponentItemRevision root of the item revision tree.
	 *  
	 */
	public TCComponentItemRevision getRootItemRevision()
	{
		TCTreeNode rootNode = (TCTreeNode)itemRevisionTree.getRootNode();
		if (rootNode == null)
			return null;
		TCComponent rootComp = rootNode.getComponent();
		if (rootComp instanceof TCComponentItemRevision) 
			return (TCComponentItemRevision) rootComp;
		else
			return null;
	}
	
	
    protected void setRoot(TCComponent component)
    {
       TCComponent comp= component;
       TCComponentItemRevision itemRev=null;
       try{
	       if( comp!=null)
	       {
		   		// GDE lines skip this mapping and reach the type checks unchanged. A BOM line
		   		// without a revision falls back to its item, and keeps the line itself when there
		   		// is no item either.
		   		if(comp instanceof TCComponentBOMLine && !(comp instanceof TCComponentGDELine)){
					    itemRev = ((TCComponentBOMLine) comp).getItemRevision();
					    if(itemRev==null){
					    	TCComponentItem item = ((TCComponentBOMLine) comp).getItem();
						    if(item!=null)
						    	comp = item;
					    }else{
					    	comp = itemRev;
					    }
					    	
			    }
		   		
		        if(comp instanceof TCComponentItem){
		        	try{
		        	itemRev =((TCComponentItem) comp).getLatestItemRevision();
		        	}
		        	catch(TCException e){
		        		((DefaultTreeModel) itemRevisionTree.getModel()).setRoot(null);
		        		MessageBox.post(explorerApp.getDesktop(), e);
		        	}
		        }else if(comp instanceof TCComponentItemRevision){
			        itemRev =(TCComponentItemRevision)comp;
		            comp = itemRev.getItem();
		        }else{
		        	// For any other type, this panel's tab is closed and a message built from the
		        	// registry texts is posted.
		        	iTabbedPane.getTabbedPane(this).remove(this);
		        	MessageBox.post(explorerApp.getDesktop(), appReg.getString("invalidObjectType.MESSAGE"), appReg.getString("invalidObjectType.TITLE"), 4);
		        }
		        if(comp!=null){
		        	super.setRoot(comp); 
		        } 
		        if(itemRev!=null){
		        	     TCTreeNode itemRevNode = new TCTreeNode(itemRev);
		        	     itemRevisionTree.setRoot(itemRevNode); 
		    			 // The new revision root's path is expanded so its contents show at once.
		    			 itemRevisionTree.expand(itemRevNode.getTreePath());	
		    			 
		        }
		       }
       }catch(Exception e){
     	  // Any other failure drops this panel from its container, when there is one, and reports
     	  // the error.
     	  TCDataPaneManager tcDataPaneManager= (TCDataPaneManager)getNavigatorPanelContainer(); 
     	  if(tcDataPaneManager!=null)	
     		tcDataPaneManager.removeDataPane(this);
     	  MessageBox.post(explorerApp.getDesktop(), e);
       }
	}
}
