package com.ugs.plmvis.components.mps;

import com.ugs.plmvis.components.IViewer3D;
import com.ugs.plmvis.components.InvalidElementKeyException;
import com.ugs.plmvis.components.PLMDAJTDataType;
import com.ugs.plmvis.components.PSMDValue;

/**
 * Stand-in for the 3D/2D viewer library, outside code: IClientModelPS, the product structure a
 * client model hands the viewer, its lines addressed by integer keys.
 */
public interface IClientModelPS
{
    int getModelRoot();

    int[] getParent(int[] objectKeys) throws InvalidElementKeyException;

    boolean[] hasChildren(int[] lineKeys) throws InvalidElementKeyException;

    int[] getChildren(int lineKey);

    boolean[] isEndItem(int[] objectKeys);

    boolean[] hasAbsOccOverrideTransform(int[] objectKeys) throws InvalidElementKeyException;

    MPSTransform[] getTransform(int[] objectKeys, boolean localOccTransforms);

    String[] getFormatedName(int[] objectKeys);

    String[] getObjectIdString(int[] objectKeys, PLMDAJTDataType objectIdType);

    MPSJtInformation[] getJTInformation(int[] objectKeys, PLMDAJTDataType objectIdType, boolean returnMt);

    PSMDValue[] queryPSRefIDs(int objectKey, PSRefIDType[] refIDTypes);

    String[] getRefSetPriorityList();

    boolean[] isSuppressed(int[] objectKeys);

    boolean[] getVisibility(int[] objectKeys, IViewer3D viewer);

    void notifyRemoved(int[] objectKeys);
}
