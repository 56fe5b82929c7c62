package com.ugs.plmvis.components.mps;

import com.ugs.plmvis.components.PSMDValue;

/**
 * Stand-in for the 3D/2D viewer library, outside code: IClientModelPropertyManager, the
 * properties of the lines of a client model.
 */
public interface IClientModelPropertyManager
{
    String[] getAllModelElementTypePropertyKeys();

    String[] getPropertyKeysRelevantToVisAdminFilter();

    String[] getPropertyKeysRelevantToVis();

    void setPropertyKeysRelevantToVis(String[] propertyKeys);

    String[] getDisplayablePropertyNames(String[] propertyKeys);

    PSMDValue[] queryStdProperties(int objectKey, MPSStdProperty[] stdProperties);

    void ensureStdProperties(int[] objectKeys, MPSStdProperty[] stdProperties);

    void ensureProperties(int[] objectKeys, String[] propertyNames);

    PSMDValue[] getProperties(int objectKey, String[] propertyNames, MPSPropHint hint);
}
