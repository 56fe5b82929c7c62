/*
 * Shows a single-selection tree of classes that starts at the "POM_object" class or at an ICS root
 * class, depending on the addICSClass mode. Nodes are built lazily: getChildren returns a class's
 * subclasses, with its attributes placed first when showAttribute is set, and createNode's isLeaf
 * decides whether a node can expand. The root is set after construction through
 * Utilities.invokeLater, so the tree is empty until that runnable runs. The tree registers with
 * the class manager for class events to refresh or remove nodes, and closeSignaled must run to
 * unregister it.
 */
package com.teamcenter.rac.common.pomclasstree;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.InterfaceTCClassEventListener;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import javax.swing.Icon;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

@Deprecated
public class POMTree extends TCTree implements InterfaceTCClassEventListener {
   /**
    * Modes for addICSClass: 0 shows no ICS class, 1 appends the ICS root as an extra child of the
    * "POM_object" node, and 2 makes the ICS root the tree root.
    */
   public static final int NoICSClass = 0;
   public static final int AppendICSClass = 1;
   public static final int DisplayOnlyICSClass = 2;
   protected int addICSClass;
   protected boolean showAttribute;
   /**
    * Passed to getAllTypeAttributes; -1 is the value the shorter constructors give and the value
    * setShownAttributeType stores for any type of zero or less.
    */
   protected int showAttributeType;
   /**
    * While false, the renderer shows toRealName() for TCTreeNode nodes instead of the default node
    * text.
    */
   protected boolean useDisplayableName = false;

   public POMTree(AbstractAIFSession session) {
      this(session, null, 0);
   }

   public POMTree(AbstractAIFSession session, TCClass tcClass) {
      this(session, tcClass, 0);
   }

   public POMTree(AbstractAIFSession session, TCClass tcClass, boolean showAttribute, int showAttributeType) {
      this(session, tcClass, 0, showAttribute, showAttributeType);
   }

   public POMTree(AbstractAIFSession session, int addICSClass) {
      this(session, null, addICSClass);
   }

   public POMTree(AbstractAIFSession session, Object root, int addICSClass) {
      this(session, root, addICSClass, false);
   }

   protected POMTree(AbstractAIFSession session, Object root, int addICSClass, boolean showAttribute) {
      this(session, root, addICSClass, showAttribute, -1);
   }

   /**
    * Every other constructor ends here, so fields are set only in this constructor; addICSClass
    * must be assigned before getRootObject runs below, because that method reads it.
    */
   public POMTree(AbstractAIFSession session, Object root, int addICSClass, boolean showAttribute, int showAttributeType) {
      super(session);
      this.showAttributeType = showAttributeType;
      this.showAttribute = showAttribute;
      this.addICSClass = addICSClass;
      this.setCellRenderer(new TCTreeCellRenderer() {
         @Override
         protected Icon getNodeIcon(TreeNode node, boolean selected, boolean expanded) {
            // Nodes holding a plain String get the generic class icon; all other nodes keep the
            // renderer's default icon.
            return node instanceof AIFTreeNode && ((AIFTreeNode)node).getUserObject() instanceof String ? TCTypeRenderer.getDefaultClassIcon() : super.getNodeIcon(node, selected, expanded);
         }

         @Override
         protected String getNodeText(TreeNode node) {
            return !POMTree.this.useDisplayableName && node instanceof TCTreeNode ? ((TCTreeNode)node).toRealName() : super.getNodeText(node);
         }
      });
      // Registers this tree for class events; closeSignaled removes the same registration, so a
      // tree that is never closed stays registered with the class manager.
      OSGIUtil.getService(Activator.getDefault(), TCClassService.class).getClassManager().addTCClassEventListener(this);
      this.setSortable(false);
      // Mode 1 is TreeSelectionModel.SINGLE_TREE_SELECTION, so at most one node can be selected.
      this.getSelectionModel().setSelectionMode(1);
      if (root == null) {
         root = this.getRootObject();
      }

      // Copied into a final local so the anonymous Runnable can capture it; setRoot then runs
      // later through Utilities.invokeLater rather than inside the constructor.
      final Object rootObject = root;
      Utilities.invokeLater(new Runnable() {
         @Override
         public void run() {
            POMTree.this.setRoot(rootObject);
         }
      });
   }

   @Override
   public void closeSignaled() {
      OSGIUtil.getService(Activator.getDefault(), TCClassService.class).getClassManager().removeTCClassEventListener(this);
      super.closeSignaled();
   }

   /**
    * Returns the ICS root in mode 2, otherwise the "POM_object" class; a TCException during the
    * lookup leaves the result null.
    */
   protected Object getRootObject() {
      TCClass rootClass = null;
      if (this.addICSClass == 2) {
         rootClass = getICSClassRoot();
      } else {
         try {
            rootClass = OSGIUtil.getService(Activator.getDefault(), TCClassService.class).find("POM_object");
         } catch (TCException e) {
         }
      }

      return rootClass;
   }

   @Override
   protected Object[] getChildren(AIFTreeNode node) {
      // Only TCTreeNode nodes that hold a class have children; a null result means none.
      if (!(node instanceof TCTreeNode)) {
         return null;
      } else {
         TCClass tcClass = ((TCTreeNode)node).getTCClass();
         if (tcClass == null) {
            return null;
         } else {
            Object[] children = null;

            try {
               children = tcClass.getSubClasses();
               if (this.showAttribute) {
                  // Attributes are placed ahead of subclasses, so they are listed first under each
                  // expanded class.
                  children = Utilities.combineArray(tcClass.getAllTypeAttributes(this.showAttributeType).toArray(), children);
               }
            } catch (TCException e) {
               e.printStackTrace();
            }

            // The ICS root is appended last, and only under the node whose class name is exactly
            // "POM_object".
            if (this.addICSClass == 1 && tcClass.toString().equals("POM_object")) {
               try {
                  TCClass icsClassRoot = getICSClassRoot();
                  if (icsClassRoot != null) {
                     children = Utilities.combineArray(children, new Object[]{icsClassRoot});
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            return children;
         }
      }
   }

   @Override
   public AIFTreeNode createNode(Object userObject, Object parent) {
      return new TCTreeNode(userObject, parent) {
         @Override
         public boolean isLeaf() {
            boolean leaf = false;
            TCClass tcClass = this.getTCClass();
            // A node without a class below the root, such as an attribute, is always a leaf; a
            // root without a class is reported as expandable.
            if (tcClass == null && this.getLevel() > 0) {
               return true;
            } else {
               try {
                  if (tcClass != null) {
                     TCClass[] subClasses = tcClass.getSubClasses();
                     leaf = subClasses == null || subClasses.length <= 0;
                     // When attributes are shown, a class with no subclasses can still expand if
                     // getAllTCAttributes returns at least one attribute.
                     if (leaf && POMTree.this.showAttribute) {
                        Object[] attributes = tcClass.getAllTCAttributes().toArray();
                        leaf = attributes == null || attributes.length < 1;
                     }
                  }
               } catch (TCException e) {
               }

               return leaf;
            }
         }
      };
   }

   public void setShownAttributeType(int type) {
      // Any type of zero or less becomes -1, so setShownAttributeType(0) and
      // setShownAttributeType(-5) store the same value; the tree refreshes only when the stored
      // value changes.
      int newType = type <= 0 ? -1 : type;
      if (newType != this.showAttributeType) {
         this.showAttributeType = newType;
         this.refresh();
      }
   }

   /**
    * The root name and label come from the classification registry, falling back to "ICM" and
    * "Classification Root".
    */
   protected static TCClass getICSClassRoot() {
      Registry registry = Registry.getRegistry("com.teamcenter.rac.classification.common.common");
      String rootName = registry.getString("g4mTree.root", "ICM");
      String rootLabel = registry.getString("g4mTree.LABEL", "Classification Root");
      return OSGIUtil.getService(Activator.getDefault(), TCClassService.class).getClassManager().getTCICSClass("Root", rootName, rootLabel);
   }

   @Override
   public void processTCClassEvent(TCClass tcClass, int eventType) {
      if (tcClass != null) {
         Object unused = null;
         TCClass targetClass = tcClass;
         // For event type 1 the parent class node is refreshed
         if (eventType == 1) {
            try {
               targetClass = tcClass.getSuperClass();
            } catch (TCException e) {
            }
         }

         AIFTreeNode[] nodes = this.findNodes(targetClass);
         if (nodes != null && nodes.length >= 1) {
            AIFTreeNode[] nodeArray = nodes;
            int length = nodes.length;

            for(int i = 0; i < length; ++i) {
               AIFTreeNode node = nodeArray[i];
               if (eventType == 3) {
                  if (node != null) {
                     ((DefaultTreeModel)this.getModel()).removeNodeFromParent(node);
                  }
               } else if (eventType == 1) {
                  this.refreshNode(node, false);
                  this.expandPath(node.getTreePath());
               }
            }
         }
      }

   }

   public void setUseDisplayableName(boolean useDisplayableName) {
      if (this.useDisplayableName != useDisplayableName) {
         this.useDisplayableName = useDisplayableName;
         // Fires a change for the whole tree so every node's text is rendered again with the new
         // naming rule.
         this.fireSubTreeChange(this.getRootNode());
      }

   }
}
