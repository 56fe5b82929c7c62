/*
 * Builds a Swing tree of rule nodes from a TCComponentAMTree and loads it as a queued session
 * operation. loadTree queues a LoadTreeOperation, which sets the model root and calls
 * addRuleNodes. addRuleNodes walks the tree depth first through getChildrenNodes and keeps only
 * the children the interface object accepts. The loadProjectRelatedOnly flag is read in both
 * places: it decides whether inserts made off the event thread go to the front or the end of the
 * parent, and whether a load with no explicit root is skipped.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.amrule.AMRuleTree;
import com.teamcenter.rac.common.amrule.AMRuleTreeNode;
import com.teamcenter.rac.common.amrule.InterfaceAMRuleTree;
import com.teamcenter.rac.kernel.TCComponentAMTree;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * This class overrides AMRuletTree class
 * 
 */
public class ProjectAMRuleTree extends AMRuleTree 
{
    /**
     * Stays true unless a non-null selection listener is passed to the constructor, in which case
     * the caller's bFilter value replaces it.
     */
    private boolean loadProjectRelatedOnly = true;

    
	public ProjectAMRuleTree(TCSession session, TreeSelectionListener tsl, InterfaceAMRuleTree treeInterface, boolean bFilter) 
	{
		super(session, tsl, treeInterface);
		if (tsl != null)
		{
			loadProjectRelatedOnly  = bFilter;
		}
	}   
	
	/**
	 * Creates one AMRuleTreeNode per accepted child and recurses into that child with the new node
	 * as parent. With no interface object, every child is accepted. A null child array ends this
	 * branch and skips the repaint.
	 */
	@Override
	public void addRuleNodes(TCComponentAMTree rootTree, AMRuleTreeNode parentNode) throws TCException
	{
		TCComponentAMTree childrenTreeNodes[] = getChildrenNodes(rootTree, parentNode);        
        final DefaultTreeModel model = (DefaultTreeModel)getModel();
        if (childrenTreeNodes != null)
        {
	        for (int i = 0; i < childrenTreeNodes.length; i++)
	        {
	        	if( getInterfaceObject() == null || getInterfaceObject().showAMRuleTreeNode(rootTree, childrenTreeNodes[i]) ){
		            final AMRuleTreeNode node = new AMRuleTreeNode(childrenTreeNodes[i]);
		            if (!SwingUtilities.isEventDispatchThread())
		            {
		            	// Inserting each child at index 0 leaves siblings in reverse order:
		            	// children A, B, C end up as C, B, A under the parent.
		            	if (loadProjectRelatedOnly)
                        {
	                        model.insertNodeInto(node, parentNode, 0);
                        }
		            	else
		            	{
		            		model.insertNodeInto(node, parentNode, model.getChildCount(parentNode));
		            	}
		            }
		            else
		            {
		            	// The deferred insert appends after the children already inserted, so hidden
		            	// siblings leave no gap.
			            SwingUtilities.invokeLater(new Runnable()
			            {

				            @Override
                            public void run()
				            {
					            try
                                {
				            		model.insertNodeInto(node, parentNode, model.getChildCount(parentNode));
                                }
                                catch (Exception e)
                                {
                                }
				            }
			            });
		            }
		            // On the event thread, invokeLater runs tasks in order, so this node reaches
		            // its parent before its own children's deferred inserts run.
		            if (childrenTreeNodes[i] != null)
		            {
			            addRuleNodes(childrenTreeNodes[i], node);
		            }
	           	}
	        }
	        invalidate();
	        Component comp = this.getParent();
			if( comp != null ) {
				comp.repaint();
			}
        }
	}
	
	/**
	 * The load runs as a queued session operation rather than on the caller's thread, and its
	 * message text comes from appReg.
	 */
	@Override
	public void loadTree(TCComponentAMTree amTree)
	{
		LoadTreeOperation ltOperation = new LoadTreeOperation(amTree, appReg.getString("loadingRuleTree.MESSAGE"));
		session.queueOperation(ltOperation);
	}
	
	protected class LoadTreeOperation extends AbstractAIFOperation
    {
		private TCComponentAMTree rootTree;
		
		public LoadTreeOperation(TCComponentAMTree root, String name)
		{
			super(name);
			rootTree = root;
		}
		
        /**
         * While loadProjectRelatedOnly is true, an operation built this way returns without
         * loading, because executeOperation then needs a non-null rootTree.
         */
        public LoadTreeOperation(String name)
        {
            this(null, name);
        }
        @Override
        public void executeOperation()
        {
        	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        try
	        {
		        TCComponentAMTree amTree = rootTree;
		        if (amTree == null)
		        {
		        	amTree = getAMTree();
		        }
		        // The test reads rootTree, not amTree, so while the filter is on, a tree found by
		        // getAMTree is not loaded, and the cursor is reset before returning.
		        if (loadProjectRelatedOnly && rootTree == null)
		        {
		        	setCursor(Cursor.getDefaultCursor());
		        	return;
		        }
        	
		        if (amTree != null)
		        {
			        AMRuleTreeNode root = new AMRuleTreeNode(amTree);							
		            ((DefaultTreeModel) getModel()).setRoot(root);
		            
		            addExpansionStatusListener();
		            addRuleNodes(amTree, root);
		            
		            // The empty invokeAndWait blocks until the event thread has handled everything
		            // queued before it, so expansion and selection run after that pending work.
		            if( !SwingUtilities.isEventDispatchThread() )
		            {
		            	SwingUtilities.invokeAndWait( new Runnable(){
		                
			                @Override
			                public void run(){}
		            	} );
		            }
		            expandPath(new TreePath(root.getPath()));
		            restoreExpandingStatus(root);
		            setSelectionRow(0);
		        }
	        }
	        catch (Exception e)
	        {
		        MessageBox.post(e);
	        }
        	
        	// This line is reached both on success and after an exception has been posted, so the
        	// wait cursor is cleared in either case.
        	setCursor(Cursor.getDefaultCursor());
        }
    }

}
