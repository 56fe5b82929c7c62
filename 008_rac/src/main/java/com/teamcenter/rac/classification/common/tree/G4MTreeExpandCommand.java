/*
 * Expands one classification tree node and, level by level, its descendants. The command loads the
 * node's children through the tree model, then for each child that has children it runs a new
 * command one level lower, synchronously and modally. Finally it expands the node's path in the
 * Swing tree. The tree-will-expand listener stays off while this runs. Only the command created as
 * initial switches the listener back on in treeExpanded and clears the busy state.
 */
package com.teamcenter.rac.classification.common.tree;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.util.Registry;

import java.util.Enumeration;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

class G4MTreeExpandCommand extends AbstractAIFCommand implements TreeExpansionListener, InterfaceAIFOperationExecutionListener
{
    private static final Logger logger = Logger.getLogger(G4MTreeExpandCommand.class);
    
    /**
     * The tree-will-expand listener is switched off already at construction, so changes to the
     * tree made before executeCommand runs cannot start another expansion.
     */
    public G4MTreeExpandCommand( G4MTree theG4mTree, G4MTreeNode theNode, int levelCount, boolean doInvokeExpandPath, boolean theIsInitial )
    {
        m_g4mTree  = theG4mTree;
        m_g4mTreeNode  = theNode;
        m_levelCount = levelCount;
        m_invokeExpandPath = doInvokeExpandPath;
        m_isInitial    = theIsInitial;
        m_registry = m_g4mTree.getTreeUser().getRegistry();
        m_g4mTree.setTreeWillExpandListenerEnabled( false );
    }

    protected void executeCommand() throws Exception
    {
        m_g4mTree.setTreeWillExpandListenerEnabled( false );

        m_g4mTree.getTreeUser().getContext().setBusy(m_registry.getString("g4mTree.EpandClass.MSG", "!!!Expanding class") + " " + m_g4mTreeNode.getNodeName());
        // When path expansion is not requested, only the busy message and the listener toggle
        // happen; the node's children are not loaded.
        if( m_invokeExpandPath == true )
        {
            expandModel ();
            expandChildren();

            TreePath thePath = new TreePath( m_g4mTreeNode.getPath() );

            // The path is expanded only after the model holds real children, so the JTree shows
            // the loaded nodes rather than a placeholder.
            m_g4mTree.getJTree().expandPath( thePath );
        }

        m_g4mTree.setTreeWillExpandListenerEnabled( true );
    }

    public void treeCollapsed( TreeExpansionEvent occurredEvent )
    {
    }

    public void treeExpanded( TreeExpansionEvent occurredEvent )
    {
        // The command removes itself as a listener first, so only the first expansion event it
        // receives is handled.
        m_g4mTree.getJTree().removeTreeExpansionListener( this );
        expandChildren();
        if( m_isInitial == true )
        {
            m_g4mTree.setTreeWillExpandListenerEnabled( true );
            m_g4mTree.getTreeUser().getContext().setIdle(null);
		}
    }

    public void exceptionThrown( Exception theException )
    {
    }

    public void endOperation()
    {
    	
    }

    public void startOperation( String currentOperationName )
    {
    	
    }

   public void expandModel()
   {
	   // Count option flags passed to the tree model
	   int countOptions = 7;
	   // Starts from 7 and XOR toggles bits. For example, with instance counts hidden in a
	   // non-admin application, 7^1 gives 6, then 6^4 gives 2. With counts shown in the admin
	   // application, 7^0x10 gives 23.
	   if( m_g4mTree.showInstanceCount() == false )
		   countOptions ^= 1;

	   if( m_g4mTree.getTreeUser().isAdminApp() == true )
		   countOptions ^= 0x10;
	   else
		   countOptions ^= 4;
	   
	   m_g4mTree.getG4MTreeModel().expand( m_g4mTreeNode, false, countOptions );
   }

   public void expandChildren()
   {  
	   // Recursion stops at level 1. A command started with 3 loads the node, its children and its
	   // grandchildren, because the nested commands receive 2 and then 1.
	   if (m_levelCount != 1)
       {
           m_g4mTree.getTreeUser().getContext().setBusy(m_registry.getString("g4mTree.EpandClass.MSG", "!!!Expanding class") + " " + m_g4mTreeNode.getNodeName());
           Enumeration   theEnums = m_g4mTreeNode.children();
           while( theEnums.hasMoreElements() == true )
           {
        	   G4MTreeNode theChild = (G4MTreeNode)theEnums.nextElement();

			   try
			   {
				   if (theChild.hasChildren()) {
				        G4MTreeExpandCommand command = new G4MTreeExpandCommand( m_g4mTree, theChild, m_levelCount - 1, true, false );
				        // Each child is expanded modally, one after another; a failure is logged
				        // and the loop moves on to the next child.
				        command.executeModal();
				    }
				}
			   catch( Exception e )
			   {
				   logger.error("error trying to expand " + theChild.getNodeName(), e );
			   }
           }
       }

       // Nested commands are always built with the initial flag set to false, so only the
       // top-level command clears the busy state.
       if( m_isInitial == true )
       {
           m_g4mTree.getTreeUser().getContext().setIdle(null);
       }
   }

    public String toString()
    {
        return "G4MTreeExpandCommand(" + m_g4mTreeNode.getNodeName() + ") " + this.hashCode();
    }

    // instance members
    private G4MTree     m_g4mTree;
    private G4MTreeNode  m_g4mTreeNode;
    private boolean        m_invokeExpandPath;
    private boolean        m_isInitial;
    private int          m_levelCount;
    private Registry       m_registry;
}
