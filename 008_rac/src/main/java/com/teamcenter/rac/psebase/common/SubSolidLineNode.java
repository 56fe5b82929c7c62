/*
 * Represents one component of the JT viewer as a node in the breakdown tree under a BOM line's
 * viewable. Components are identified by integer ids that are looked up through the viewer reached
 * from BOMLineViewer. The constructor reads the node's name, units and child ids from that viewer
 * and classifies it as root, parent or leaf. It then builds the node's transform from the parent
 * transform and the viewer's standard matrix. resetTransformMatrix later writes that transform
 * back to the viewer and records that it did so, while many BOM-line methods return null or false,
 * or do nothing.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.vecmath.Matrix3d;
import com.teamcenter.rac.util.vecmath.Matrix4d;

import java.util.Iterator;

import javax.swing.Icon;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SubSolidLineNode extends AbstractViewableNode
{
    //Node of the breakdown tree that stands for a solid component of the JT viewer

    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.psebase.common.SubSolidLineNode.class);

    /**
     * Static, so it is shared by every node, and each constructor call reloads it from the
     * registry.
     */
    private static Icon solidIcon;
    private Integer parentId;
    private Integer nodeId;
    /**
     * Stays null for leaf nodes, so callers should check hasChildren or the node type before using
     * it.
     */
    private Integer[] childrenIds;
    private String nodeName;
    private String partName;
    private int numChildren;
    private NodeType nodeType;
    /**
     * True only for a leaf whose parent id is 0, meaning a component with no parent and no
     * children.
     */
    private boolean isSSType;
    private BOMLineViewer bv;
    private Viewable viewable;
    /**
     * Holds 16 values filled by calculateTransform, and all of them stay zero when no parent
     * transform was given.
     */
    private double[] transform;
    private double nodeUnit;
    private double[] pTransform;
    /**
     * Becomes true only after resetTransformMatrix has pushed the transform to the viewer.
     */
    private boolean isXfrmSet = false;

    static{
        // Turns on debug logging for this class when the Debug switch for it is on and the logger
        // is not already at debug level.
        if((Debug.isOn("SubSolidLineNode") && !logger.isDebugEnabled()))
        {
            logger.setLevel(Level.DEBUG);
        }
    }

    public SubSolidLineNode(int parentIdValue, int nodeIdValue, BOMLineViewer bomLineViewer, Viewable lineViewable, double unit, double parentTransform[])
    {
        nodeId = Integer.valueOf(nodeIdValue);
        parentId = Integer.valueOf(parentIdValue);
        bv = bomLineViewer;
        viewable = lineViewable;
        nodeName = bv.getJtViewer().componentIDToName(nodeIdValue);
        // partName never equals nodeName. For id 7, a viewer name of "SS7" gives partName "SSS7",
        // while any other name, such as "Bolt", gives "SS7".
        String ssName = (new StringBuilder()).append("SS").append(nodeIdValue).toString();
        if(nodeName.equals(ssName))
            partName = (new StringBuilder()).append("SSS").append(nodeIdValue).toString();
        else
            partName = ssName;
        JTDatasetState = AbstractViewableNode.DatasetState.UNKNOWN;
        numChildren = bv.getJtViewer().getNumChildrenComponents(nodeIdValue);
        solidIcon = reg.getImageIcon("breakdownSolid.ICON");

        // A node with children is the root when its parent id is 0, and otherwise a parent; its
        // child ids are copied from the viewer.
        if(numChildren >= 1)
        {
            if(parentId.intValue() == 0)
                nodeType = NodeType.TYPE_ROOT;
            else
                nodeType = NodeType.TYPE_PARENT;
            isSSType = false;

            int[] children = bv.getJtViewer().getChildrenComponents(nodeIdValue);
            childrenIds = new Integer[children.length];
            for(int index =0 ; index<childrenIds.length;index++)
                childrenIds[index] = Integer.valueOf(children[index]);
        } else
        {
            if(parentId.intValue() == 0)
                isSSType = true;
            nodeType = NodeType.TYPE_LEAF;
            childrenIds = null;
        }

        transform = new double[16];

        // The root and single-solid nodes read their own part units from the viewer, and every
        // other node inherits the unit passed in by its creator.
        if(nodeType == NodeType.TYPE_ROOT || isSSType)
            nodeUnit = bv.getJtViewer().getPartUnits(nodeId.intValue());
        else
            nodeUnit = unit;
        pTransform = parentTransform;
        // This must run after nodeUnit and pTransform are assigned, because calculateTransform
        // reads both.
        calculateTransform();

        if(logger.isDebugEnabled())
        {

            if(nodeType == NodeType.TYPE_ROOT)
                logger.debug((new StringBuilder()).append("MS_Root :").append(bv.getJtViewer().partIDToName(nodeIdValue)).toString());
            else
            if(nodeType == NodeType.TYPE_PARENT)
                logger.debug((new StringBuilder()).append("MS_Parent :").append(bv.getJtViewer().partIDToName(nodeIdValue)).toString());
            else
            if(nodeType == NodeType.TYPE_LEAF)
                logger.debug((new StringBuilder()).append("MS_Child: ").append(bv.getJtViewer().partIDToName(nodeIdValue)).toString());
            printXFromMatrix("Parent Xfrm", pTransform);
            printXFromMatrix("Final Xfrm", transform);
        }
    }

    /**
     * Gets the scale factor of the upper 3x3 rotation-scale block through Matrix3d.getScale,
     * normalizes that block in place, and returns the factor so the caller can rescale the
     * translation.
     */
    private double normalizeMatrix(Matrix4d matrix4d)
    {
        Matrix3d matrix3d = new Matrix3d();
        matrix4d.getRotationScale(matrix3d);
        double scale = matrix3d.getScale();
        matrix3d.normalize();
        matrix4d.setRotationScale(matrix3d);
        return scale;
    }

    /**
     * Divides entries 12 to 14 by the scale. For example, with a scale of 1000, a value of 5000
     * becomes 5. A null matrix or a zero scale leaves the matrix unchanged, which avoids dividing
     * by zero.
     */
    private void modifyForUnits(Matrix4d matrix4d, double scale)
    {
        if(matrix4d == null || scale == 0.0D)
            return;
        double values[] = new double[16];
        matrix4d.get(values);
        values[12] /= scale;
        values[13] /= scale;
        values[14] /= scale;
        matrix4d.set(new Matrix4d(values));
    }

    /**
     * Strips any non-unit scale from both the parent matrix and the node's standard matrix, then
     * stores the product nodeMatrix × parentMatrix in transform. Swapping the operands would
     * change the result, because matrix multiplication is not commutative.
     */
    private void calculateTransform()
    {
        if(pTransform == null)
            return;
        Matrix4d parentMatrix = new Matrix4d(pTransform);
        // A matrix counts as unscaled only when its scale is within the isEqual tolerance of 1,
        // and only a scaled matrix is normalized.
        if(!isEqual(parentMatrix.getScale(), 1.0D))
        {
            double parentScale = normalizeMatrix(parentMatrix);
            modifyForUnits(parentMatrix, parentScale);
        }
        double standardMatrix[] = bv.getJtViewer().getStandardMatrix(nodeId.intValue(), nodeUnit);
        printXFromMatrix("Node to Root Xfrm", standardMatrix);
        Matrix4d nodeMatrix = new Matrix4d(standardMatrix);
        if(!isEqual(nodeMatrix.getScale(), 1.0D))
        {
            double nodeScale = normalizeMatrix(nodeMatrix);
            modifyForUnits(nodeMatrix, nodeScale);
        }
        Matrix4d resultMatrix = new Matrix4d();
        resultMatrix.mul(nodeMatrix, parentMatrix);
        resultMatrix.get(transform);
    }

    /**
     * Logs each entry with its index, but only when debug logging is on and the array is not null.
     */
    private void printXFromMatrix(String name, double matrix[])
    {
        if(!logger.isDebugEnabled() || matrix == null)
            return;
        StringBuilder sb = new StringBuilder();
        sb.append("Xfrm name: ");
        sb.append(name);
        sb.append("\n");
        for(int i = 0; i < matrix.length; i++)
        {
            sb.append("# ");
            sb.append(i);
            sb.append("  ");
            sb.append(matrix[i]);
            sb.append("\n");
        }

        logger.debug(sb);
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public String getJTUrl()
    {
        return null;
    }

    public double[] getTransform()
    {
        return transform;
    }

    public void setNodeChecked(boolean checked)
    {
        setCheckedOnly(checked);
    }

    /**
     * Sets this node's own visibility, then, when a tree is supplied, copies the tree's load
     * status and its "any solid checked" flag onto the owning viewable's checked and visible
     * state.
     */
    public void updateVisibility(boolean visible, SubSolidTree subsolidtree)
    {
        setVisible(visible);
        if(subsolidtree != null && (viewable instanceof AbstractViewableNode))
        {
            ((AbstractViewableNode)viewable).setSubTreeBreakdownVisibility(subsolidtree.getSubSolidTreeLoadStatus());
            ((AbstractViewableNode)viewable).setChecked(subsolidtree.isAnySolidChecked());
            ((AbstractViewableNode)viewable).setVisible(subsolidtree.isAnySolidChecked());
        }
    }

    /**
     * Forwards the visibility to the viewer component with this node's id. It does nothing when
     * there is no BOMLineViewer.
     */
    public void setNodeVisible(boolean visible)
    {
        if(bv == null)
            return;
        else
        {
            bv.getJtViewer().setVisible(nodeId.intValue(), visible);
            return;
        }
    }

    public TCSession getSession_2()
    {
        return viewable.getComponent().getSession();
    }

    /**
     * Answers only the model's tree property, with the node name, and returns null for every other
     * property.
     */
    public String getProperty(String propertyName)
    {
        if(propertyName.equals(getModel().getTreeProperty()))
            return nodeName;
        else
            return null;
    }

    public String toString()
    {
        return (new StringBuilder()).append("SubSolidName: ").append(partName).toString();
    }

    public Icon getIcon()
    {
        return solidIcon;
    }

    public String debugString()
    {
        return toString();
    }


    public boolean isExpandOnExpandBelow()
    {
        return true;
    }

    public String getPartName()
    {
        return partName;
    }

    public String getName()
    {
        return nodeName;
    }

    public Integer getParentId()
    {
        return parentId;
    }

    public Integer[] getChildrenIds()
    {
        return childrenIds;
    }

    public Integer getNodeId()
    {
        return nodeId;
    }

    public NodeType getNodeType()
    {
        return nodeType;
    }

    public int getNumChildren()
    {
        return numChildren;
    }

    public boolean hasChildren()
    {
        return numChildren > 0 ? true : false;
    }

    public void replaceJTFile(String fileName)
    {
    }

    public String[] getJTRefsets()
    {
        return null;
    }

    public void loadChildren()
    {
    }

    public Iterator<TreeTableNode> allChildrenIterator(boolean flag)
    {
        return null;
    }

    public Iterator<TreeTableNode> jtLines()
    {
        return null;
    }

    public boolean doAncestorsHaveUnits()
    {
        return true;
    }

    protected void getRouteProperties()
    {
    }

    protected void getJTProperties()
    {
    }

    public TCComponent getLineComponent()
    {
        return null;
    }

    public Viewable getBOMLineNode()
    {
        return viewable;
    }

    public boolean isSingleSolidNode()
    {
        return isSSType;
    }

    /**
     * Sends a clone of transform, so the viewer gets its own array rather than this node's
     * internal one, together with nodeUnit.
     */
    public void resetTransformMatrix()
    {
        double transformCopy[] = transform.clone();
        bv.getJtViewer().setStandardMatrix(nodeId.intValue(), nodeUnit, transformCopy);
        isXfrmSet = true;
    }

    public double getNodeUnit()
    {
        return nodeUnit;
    }

    public boolean isTransformSet()
    {
        return isXfrmSet;
    }

    /**
     * Treats the values as equal when they differ by at most about 5e-7, so the boundary case
     * counts as equal.
     */
    private boolean isEqual(double first, double second)
    {
        double tolerance = 4.9999999999999998E-07D;
        return Math.abs(first - second) > tolerance ? false : true;
    }

    public String getAOUIDString()
    {
        return partName;
    }

    public String findOrCreateAOUIDStr()
    {
        return getAOUIDString();
    }

    public TCComponentBOMLine getBOMLine()
    {
        return null;
    }

    /**
     * Full, maximal and partial visibility all count as visible, and any other state counts as
     * hidden.
     */
    public boolean isVisible()
    {
        Visibility visibility = getVisibility();
        if(visibility == Visibility.FULLY_VISIBLE || visibility == Visibility.MAXIMALLY_VISIBLE || visibility == Visibility.PARTIALLY_VISIBLE)
            return true;
        else
            return false;
    }

    public void setLineVisible(boolean visible)
    {
    }

    public String getCheckedOutUser()
    {
        return null;
    }

    public boolean isCheckedOut()
    {
        return false;
    }

    /**
     * Asks the owning viewable for the adapter first, and falls back to the superclass only when
     * that lookup returns null.
     */
    public Object getAdapter(Class adapterClass)
    {
        Object adapter = AdapterUtil.getAdapter(viewable, adapterClass);
        if(adapter != null)
            return adapter;
        else
            return super.getAdapter(adapterClass);
    }


    /**
     * Set by the constructor from the child count and parent id: TYPE_ROOT has children and parent
     * id 0, TYPE_PARENT has children and another parent id, and TYPE_LEAF has no children.
     */
    public static enum NodeType
    {
        TYPE_ROOT, TYPE_PARENT, TYPE_LEAF;

        private NodeType()
        {
        }
    }
}
