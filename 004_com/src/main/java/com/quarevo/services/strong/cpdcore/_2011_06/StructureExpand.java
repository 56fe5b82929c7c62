/*
 * Declares a paged expansion. startExpandStructure takes starting objects and
 * ExpandStructureControls and returns an ExpandStructureResponse holding content entries, an
 * expandCursor and a finished flag. The cursor's type matches the parameter of nextExpandStructure
 * and stopExpandStructure, so a caller can pass it back to get further responses or to end the
 * expansion; stopExpandStructure returns a boolean. Each content entry records a startingObject
 * with its BOM line, element, presented parent and copy-stable data.
 */
package com.quarevo.services.strong.cpdcore._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Cpd0DesignSubsetElement;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://quarevo.com/Schemas/CpdCore/2011-06/StructureExpand")

public interface StructureExpand {
/**
 * Pairs a subset element with a map from objects to strings. ExpandStructureContent holds an array
 * of these, empty by default.
 */
public static class CopyStableIDData {
    public Cpd0DesignSubsetElement  subset = null;
    public Map<ModelObject,String>  copyStableIDMap = new HashMap<ModelObject,String>();
}

public static class ExpandStructureContent {
    public ModelObject          startingObject = null;
    public BOMLine[]            bomLineContent = new BOMLine[0];
    public ModelObject[]        elementContent = new ModelObject[0];
    public POM_object[]         presentedParentContent = new POM_object[0];
    public CopyStableIDData[]   copyStableIDData = new CopyStableIDData[0];
    public Map<ModelObject,ModelObject> sourceTargetMap = new HashMap<ModelObject,ModelObject>();
}

/**
 * Every boolean defaults to false, both ints start at 0 and configurationContext is null, so each
 * optional include flag is off unless set.
 */
public static class ExpandStructureControls {
    public int                          levelsToExpand;
    public boolean                      includePresentedParents;
    public boolean                      includeCopyStableIDMaps;
    public boolean                      includeSourceObjectForSubsets;
    public int                          suggestedPageSize;
    public boolean                      expandSubsetAsSaved;
    public boolean                      preLoadVisualizationDatasets;
    public ConfigurationContext         configurationContext = null;
}

/**
 * expandCursor starts null and finished false; serviceData has no initializer.
 */
public static class ExpandStructureResponse {
    public ExpandStructureContent[]     content = new ExpandStructureContent[0];
    public ModelObject                  expandCursor = null;
    public boolean                      finished;
    public ServiceData                  serviceData;
}

@InputParam (names={"startingScope", "controls"})
ExpandStructureResponse  startExpandStructure(ModelObject[]             startingScope,
                                                    ExpandStructureControls   controls);

@InputParam (names={"expandCursor"})
ExpandStructureResponse  nextExpandStructure(ModelObject   expandCursor);

@InputParam (names={"expandCursor"})
boolean  stopExpandStructure(ModelObject   expandCursor);

}
