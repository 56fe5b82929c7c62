/*
 * Builds the tree for a type-picking dialog and hands the chosen node back to the owning property
 * tree panel. A property named IMAN_classification gets a POMICSTree. Otherwise a TypeTree is
 * used: it is rooted at the given type with ProjectTeam suppressed, or, when no root type is
 * given, at POM_object without suppression. On selection, an ICS class node is wrapped as a
 * QueryableICSClass, and a type node's QueryableType is passed on as it is.
 */
package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.common.AIFTree;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.pomclasstree.POMICSTree;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import javax.swing.SwingUtilities;

public class TypeTreeDialog extends AbstractTypeTreeDialog
{
  public TypeTreeDialog(TCSession session, AIFDesktop desktop, Registry registry, AbstractPropertyTreePanel treePanel, QueryableProperty attrProp)
  {
    super(session, desktop, registry, treePanel, attrProp);
  }

  public TypeTreeDialog(TCSession session, AIFDesktop desktop, Registry registry, AbstractPropertyTreePanel treePanel, QueryableType rootObject, QueryableProperty attrObject)
  {
    super(session, desktop, registry, treePanel, rootObject, attrObject);
  }

  public AIFTree createTree(TCSession session)
  {
        // Only the value 2 switches to the POMICSTree branch, and it is also passed to that tree's
        // constructor.
        int requestedTreeType = 0;
        QueryableType qry = (QueryableType)rootObject;
        QueryableProperty prop = (QueryableProperty)attrObject;
        if (prop != null && prop.getPropertyName().compareTo("IMAN_classification") == 0)
        {
            requestedTreeType = 2;
        } else
        if (qry == null && treePanel != null && (treePanel instanceof PropertyTreePanel))
        {
            requestedTreeType = 1;
        }
        
      final TCTree tree;
      if (requestedTreeType == 2)
      {
          tree = new POMICSTree(session, qry, requestedTreeType, false, -1);
      } else
        if (qry == null)
            tree = new TypeTree(this.session, TypeManager.getInstance().getType("POM_object"), false);
        else
            tree = new TypeTree(this.session, qry, true);
        
        // Deferred to the event queue, where all nodes are loaded, single selection is set, the
        // first level is expanded, and a row height of -1 lets each row take its height from the
        // renderer.
        SwingUtilities.invokeLater(new Runnable() { 
            public void run() {
                tree.loadAllNodes(tree.getRootNode());
                tree.getSelectionModel().setSelectionMode(1);
                tree.expandToLevel(1);
                tree.setRowHeight(-1);
            }
        });
        return tree;
  }
    public boolean selectCallback()
    {
        // Without a tree panel nothing is handed on, but the method still returns true.
        if( treePanel != null )
        {
            if ( ((TCTreeNode)selectedNode).getUserObject() instanceof TCICSClass )
            {
                TCICSClass icsClass = (TCICSClass)((TCTreeNode)selectedNode).getUserObject();
                QueryableICSClass qicsc = new QueryableICSClass( icsClass );
                treePanel.setReferencedType( qicsc );
            }
            else
            {
                QueryableType qt = (QueryableType)((TCTreeNode)selectedNode).getUserObject();
                treePanel.setReferencedType( qt );
            }
        }
        return true;
    }
    
}
