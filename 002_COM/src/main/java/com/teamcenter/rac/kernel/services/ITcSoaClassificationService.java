package com.teamcenter.rac.kernel.services;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.List;

/**
 * Reads the classification of an object (or of a classification object) from the server.
 */
public interface ITcSoaClassificationService
{
    /**
     * Adds to the given lists, one entry per classification, the class hierarchy, the attribute
     * names, the attribute values and the deprecated flags of the attributes.
     */
    public void getClassificationProperties(TCComponent compOrIco, List<String[]> hierarchyList,
            List<String[]> propNameList, List<String[]> propValueList, List<boolean[]> deprecatedFlagList);

    /**
     * The class hierarchies the object is classified in, one array of class names each.
     */
    public List<String[]> getHierarchiesList(TCComponent compOrIco);
}
