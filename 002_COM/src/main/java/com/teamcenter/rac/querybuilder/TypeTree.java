/*
 * Displays the queryable type hierarchy as a single-selection tree and asks TypeManager for the
 * child types of each node. Nodes carry QueryableType objects: the internal name picks the icon
 * and the display name is the label. The root is set later on the event queue. If no root is
 * given, it defaults to a Business Object type whose subtypes are POM_object and
 * Fnd0LogicalObject. When ProjectTeam suppression is on, the Group type hides its ProjectTeam
 * child, and both getChildren and each node's leaf test account for that.
 */
package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.util.Utilities;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class TypeTree extends TCTree
{
  private TypeManager m_typeManager;
  /**
   * Set only by the constructor; read by getChildren and by each node's isLeaf.
   */
  private boolean m_suppressProjectTeam;

  public TypeTree(AbstractAIFSession session, Object root, boolean suppressProjectTeam)
  {
    super(session);
    m_typeManager = TypeManager.getInstance();
    m_suppressProjectTeam = false;
    m_suppressProjectTeam = suppressProjectTeam;
    setCellRenderer(new TCTreeCellRenderer()
    {

        protected Icon getNodeIcon(javax.swing.tree.TreeNode treeNode, boolean leaf, boolean treeExpanded)
        {
            QueryableType type = (QueryableType) ((DefaultMutableTreeNode) treeNode).getUserObject();
            return TCTypeRenderer.getTypeIcon(type.getInternalName(), null);
        }

        protected String getNodeText(TreeNode treeNode)
        {
            if (treeNode instanceof TCTreeNode)
            {
                // A node whose user object is not a QueryableType is labelled with its toRealName
                // instead of a display name.
                if( !(((TCTreeNode) treeNode).getUserObject() instanceof QueryableType) )
                {
                    String txt = ((TCTreeNode) treeNode).toRealName();
                    return txt;
                }
                
                return ((QueryableType) ((TCTreeNode) treeNode).getUserObject()).getDisplayName();
            }
            return super.getNodeText(treeNode);
        }
    });
    // 1 is TreeSelectionModel.SINGLE_TREE_SELECTION.
    getSelectionModel().setSelectionMode(1);
    if (root == null)
        root = getRootObject();
    final Object finalRoot = root;
    // The root is installed after the constructor returns, so work that needs nodes is also
    // deferred, as the loadAllNodes calls in TypeSelectionButton and TypeTreeDialog are.
    Utilities.invokeLater(new Runnable()
    {

        public void run()
        {
            setRoot(finalRoot);
        }
    });
  }
  
  public void closeSignaled()
  {
      super.closeSignaled();
  }

  protected QueryableType getRootObject()
  {
    String subs[] =
    {
      "POM_object", "Fnd0LogicalObject"
    };
    return new QueryableType("BusinessObject", "Business Object", subs);
  }

  protected Object[] getChildren(AIFTreeNode treeNode)
  {
    QueryableType types[] = null;
    if( treeNode instanceof TCTreeNode )
    {
      QueryableType type = (QueryableType) ((TCTreeNode) treeNode).getUserObject();
      String childTypeNames[] = type.getImmediateChildren();
      // Under Group, leave out the ProjectTeam child type when requested
      if( m_suppressProjectTeam && type.getInternalName().equals("Group") )
      {
        // Sized for one removed entry: e.g. children {Person, ProjectTeam, Role} give the two-slot
        // array {Person, Role}.
        String namesWithoutProjectTeam[] = new String[childTypeNames.length - 1];
        int index = 0;
        String allNames[] = childTypeNames;
        int nameCount = allNames.length;
        for( int n = 0; n < nameCount; n++ )
        {
          String name = allNames[n];
          if( !name.equals("ProjectTeam") )
          {
            namesWithoutProjectTeam[index] = name;
            index++;
          }
        }

        types = m_typeManager.getTypes(namesWithoutProjectTeam);
      }
      else
      {
        types = m_typeManager.getTypes(childTypeNames);
      }
    }
    // Types that the manager returns as null are dropped, so the result can be shorter than the
    // name list.
    Vector childTypeVector = new Vector();
    QueryableType childTypes[] = types;
    int counter = childTypes.length;
    for( int i = 0; i < counter; i++ )
    {
      QueryableType type = childTypes[i];
      if( type != null )
      {
        childTypeVector.add(type);
      }
    }

    return childTypeVector.toArray();
  }

  public AIFTreeNode createNode(Object nodevalue, Object modelRep)
  {
    TCTreeNode node = new TCTreeNode(nodevalue, modelRep)
    {
        // The count follows getChildren: a suppressed Group counts one child fewer, so a Group
        // with exactly one immediate child shows as a leaf; nodes that hold no QueryableType are
        // never leaves.
        public boolean isLeaf() {
            if (getUserObject() instanceof QueryableType) {
                QueryableType type = (QueryableType)getUserObject();
                if (m_suppressProjectTeam && type.getInternalName().equals("Group"))
                    if ((type.getImmediateChildren().length - 1) <= 0)
                        return true;
                    else
                        return false;
                else if (type.getImmediateChildren().length <= 0)
                    return true;
                else
                    return false;
            }
            return false;
        }

        public String toRealName() {
            return ((QueryableType)getUserObject()).getInternalName();
        }
    };
    return node;
  }

    /**
     * Returns the user object's toString rather than the node's display text, or null when nothing
     * is selected.
     */
    public String getSelectedType()
    {
        TCTreeNode selected = (TCTreeNode)getSelectedNode();
        return ( selected == null ) ? null : selected.getUserObject().toString();
    }
}
