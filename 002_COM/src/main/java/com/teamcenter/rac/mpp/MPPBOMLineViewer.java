/*
 * Adjusts the placement transform that the BOM line viewer reports for each viewable, but only
 * when the "MEAutoPositionParts" logical preference is true. A qualifying node is a part,
 * manufacturing feature, app-group BOP line or lite node with no resource or non-part work area
 * among its BOMLineNode ancestors. For such a node, the base transform is multiplied by the
 * absolute transform of the first reference frame on the nearest process station above it.
 * Exceptions while building that frame transform are logged, and the base transform is kept.
 */
package com.teamcenter.rac.mpp;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBvrBOPWorkarea;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBvrPart;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBvrProcessResource;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBvrProcessStation;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBvrRefFrame;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBvrResource;
import com.teamcenter.rac.cme.kernel.mfg.IMfgBOPManufacturingFeature;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppGroupBOPLine;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineLiteNode;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.vecmath.Matrix4d;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.tree.TreeNode;

public class MPPBOMLineViewer extends BOMLineViewer
{
    /**
     * Null when the preference service gives no value; getTransform treats null the same as false.
     */
    private Boolean isMEAutoPositionPartEnabled = null;
    
    public MPPBOMLineViewer(AbstractAIFUIApplication app, Component parent, AbstractViewableTreeTable windowTable, int initModelSize)
    {
        super(app, parent, windowTable, initModelSize);
        // Read once per viewer, so a preference change made later does not reach an existing
        // viewer.
        isMEAutoPositionPartEnabled = session.getPreferenceService().getLogicalValue("MEAutoPositionParts");
    }
    
    protected double[] getTransform(Viewable viewable)
    {
        // The base transform from BOMLineViewer is returned as is unless the preference is on, the
        // node qualifies and a frame transform is found.
        double transform[] = super.getTransform(viewable);
        if(isMEAutoPositionPartEnabled != null && isMEAutoPositionPartEnabled.booleanValue())
        {
            AbstractViewableNode node = getAbstractViewableNodeType(viewable);
            logger.debug((new StringBuilder()).append("MEAutoPositionParts: ").append(isMEAutoPositionPartEnabled).toString());
            if(isNodeNeedsToMove(node))
            {
                try
                {
                    // Null when the station has no reference frames; the base transform is then
                    // kept.
                    double transform1[] = getFrameTransform(node);
                    logger.debug((new StringBuilder()).append("*************").append(node.toString()).toString());
                    logger.debug((new StringBuilder()).append("Initial transform is").append(Arrays.toString(transform)).toString());
                    if(transform1 != null)
                    {
                        Matrix4d initialMatrix = new Matrix4d(transform);
                        Matrix4d frameMatrix = new Matrix4d(transform1);
                        Matrix4d transformMatrix = new Matrix4d();
                        // Multiplies with the base transform as the first operand and the frame
                        // transform as the second; matrix products don't commute, so swapping them
                        // changes the placement.
                        transformMatrix.mul(initialMatrix, frameMatrix);
                        // A new array receives the product instead of overwriting the array
                        // returned by super.getTransform.
                        transform = new double[16];
                        transformMatrix.get(transform);
                        logger.debug((new StringBuilder()).append("Frame transform:").append(transform1).toString());
                    }
                    logger.debug((new StringBuilder()).append("Resultant transform is").append(Arrays.toString(transform)).toString());
                }
                catch(Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        }
        return transform;
    }

    /**
     * Returns false for a null node or for any other node kind; canAutoPos is never set, so true
     * comes only from the early return.
     */
    private synchronized boolean isNodeNeedsToMove(AbstractViewableNode pvn)
    {
        boolean canAutoPos = false;
        if(pvn != null)
        {
            // A qualifying node kind is still skipped when it sits under a resource or work area,
            // so such children keep their base placement.
            if(((pvn.getBOMLine() instanceof TCComponentMfgBvrPart) || (pvn.getComponent() instanceof IMfgBOPManufacturingFeature) || (pvn.getComponent() instanceof TCComponentAppGroupBOPLine) || (pvn instanceof BOMLineLiteNode)) && !childOfWorkAreaOrResource(pvn))
                return true;
        }
        return canAutoPos;
    }

    /**
     * Checks ancestors starting from the parent and stops at the first process resource, resource
     * or BOP work area. The walk runs only when the direct parent is a BOMLineNode, so a node
     * under any other parent gets false. The walk ends when an ancestor no longer adapts to
     * BOMLineNode.
     */
    private synchronized boolean childOfWorkAreaOrResource(AbstractViewableNode pvn)
    {
        boolean found = false;
        if(pvn.getParent() instanceof BOMLineNode)
        {
            BOMLineNode pvnode = AdapterUtil.getAdapter(pvn.getParent(), BOMLineNode.class, true);
            TCComponentBOMLine parentLine = pvnode.getBOMLine();
            for(; pvnode != null;)
            {
                // A line that is both a work area and a part does not count as a work area here.
                if((parentLine instanceof TCComponentMfgBvrProcessResource) || (parentLine instanceof TCComponentMfgBvrResource) || ((parentLine instanceof TCComponentMfgBvrBOPWorkarea) && !(parentLine instanceof TCComponentMfgBvrPart)))
                {
                    found = true;
                    break;
                }
                pvnode = AdapterUtil.getAdapter(pvnode.getParent(), BOMLineNode.class, true);
                // The last adapter call yields null at the top of the walk, so parentLine is left
                // as is and the loop exits.
                if(pvnode != null)
                    parentLine = pvnode.getBOMLine();
            }

        }
        return found;
    }

    /**
     * Finds the nearest process station at or above the node's parent and reads its
     * Mfg0ReferenceFrames. It then parses the first frame's bl_plmxml_abs_xform into a 16-element
     * array.
     */
    private double[] getFrameTransform(AbstractViewableNode pvn)
    {
        TCComponent processStn = getPSNode(pvn.getParent());
        double transform[] = null;
        logger.debug((new StringBuilder()).append("ProcessStation: ").append(processStn.toString()).toString());
        try
        {
            TCProperty refFrameProperty = processStn.getTCProperty("Mfg0ReferenceFrames");
            if(refFrameProperty != null && refFrameProperty.getReferenceValueArray() != null && refFrameProperty.getReferenceValueArray().length > 0)
            {
                TCComponent refFrames[] = refFrameProperty.getReferenceValueArray();
                transform = new double[16];
                // The property is space-separated numbers in array order. For example, "1 0 0 0 0
                // 1 0 0 0 0 1 0 5 0 0 1" fills transform[0] to transform[15] left to right.
                String absoluteXformProperty = ((TCComponentMfgBvrRefFrame)refFrames[0]).getProperty("bl_plmxml_abs_xform");
                String abstransform[] = absoluteXformProperty.split(" ");
                for(int i = 0; i < abstransform.length; i++)
                {
                    transform[i] = Double.parseDouble(abstransform[i]);
                }
            }
        }
        catch(Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return transform;
    }

    /**
     * Recurses upward. The node is adapted to BOMLineNode, or to BOMLineLiteNode if that fails,
     * and its component is returned once it is a process station. Any exception is logged and
     * gives null, which the enclosing calls pass up unchanged.
     */
    private TCComponent getPSNode(TreeNode treeNode)
    {
        TCComponent processStation = null;
        try
        {
            BOMLineNode blnode = AdapterUtil.getAdapter(treeNode, BOMLineNode.class, true);
            BOMLineLiteNode bomLineLiteNode = null;
            if(blnode == null)
                bomLineLiteNode = AdapterUtil.getAdapter(treeNode, BOMLineLiteNode.class, true);
            // The lite node is used only when the BOMLineNode adaptation returned null.
            if(bomLineLiteNode != null)
                processStation = bomLineLiteNode.getComponent();
            else
                processStation = blnode.getComponent();
            // Walk up the tree until a process station is found
            if(!(processStation instanceof TCComponentMfgBvrProcessStation))
                processStation = getPSNode(treeNode.getParent());
        }
        catch(Exception e1)
        {
            logger.error("Exception occured while fetching PS:", e1);
        }
        return processStation;
    }

}
