/*
 * Client-side route node whose methods each fetch this component's type, cast it to
 * TCComponentRouteNodeType and forward the node given as the argument. The names, positions,
 * segments and routes returned are therefore those of that argument. Nothing is stored here, and
 * every method may throw TCException from the type.
 */
package com.teamcenter.rac.kernel;

public class TCComponentRouteNode extends TCComponent
{
    public TCComponentRouteNode()
    {
    }

    public String askNodeName(TCComponentRouteNode tccomponentroutenode)
        throws TCException
    {
        TCComponentRouteNodeType tccomponentroutenodetype = (TCComponentRouteNodeType)getTypeComponent();
        return tccomponentroutenodetype.nodeName(tccomponentroutenode);
    }

    /**
     * The three doubles are passed on unchanged in the order given, and TCComponentRouteNodeType
     * names them x, y and z.
     */
    public void setNodePosition(TCComponentRouteNode tccomponentroutenode, double d, double d1, 
            double d2)
        throws TCException
    {
        TCComponentRouteNodeType tccomponentroutenodetype = (TCComponentRouteNodeType)getTypeComponent();
        tccomponentroutenodetype.setNodePosition(tccomponentroutenode, d, d1, d2);
    }

    /**
     * Returns a three-element array ordered x, y, z, as built by the type's askNodePosition.
     */
    public double[] askNodePosition(TCComponentRouteNode tccomponentroutenode)
        throws TCException
    {
        TCComponentRouteNodeType tccomponentroutenodetype = (TCComponentRouteNodeType)getTypeComponent();
        return tccomponentroutenodetype.askNodePosition(tccomponentroutenode);
    }

    public TCComponentRouteSegment[] findSegmentsForNode(TCComponentRouteNode tccomponentroutenode)
        throws TCException
    {
        TCComponentRouteNodeType tccomponentroutenodetype = (TCComponentRouteNodeType)getTypeComponent();
        return tccomponentroutenodetype.findSegmentsForNode(tccomponentroutenode);
    }

    public TCComponentRoutePath[] findRoutesForNode(TCComponentRouteNode tccomponentroutenode)
        throws TCException
    {
        TCComponentRouteNodeType tccomponentroutenodetype = (TCComponentRouteNodeType)getTypeComponent();
        return tccomponentroutenodetype.findRoutesForNode(tccomponentroutenode);
    }
}
