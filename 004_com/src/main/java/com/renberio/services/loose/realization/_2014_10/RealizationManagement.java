/*
 * Declares the 2014-10 realization operations and their request and response structures. One
 * operation takes a batch of create entries and update entries and returns, per entry, a
 * realization container, maps of source to created or updated targets, and per-object failures.
 * The other maps target model objects to the configuration of their source models. Strings, arrays
 * and maps start empty rather than null, while ModelObject references start as null.
 */
package com.renberio.services.loose.realization._2014_10;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace(value = "http://renberio.com/Schemas/Realization/2014-10/RealizationManagement")
public interface RealizationManagement {
    /**
     * The only operation in this version that declares the checked ServiceException; per-object
     * failures are carried separately in failedObjects.
     */
    @InputParam(names = {"input"})
    ModelToModelRealizationContentResponse createOrUpdateModelToModelRealization(RealizeModelContentInfo realizeModelContentInfo) throws ServiceException;

    @InputParam(names = {"targetModelObjects"})
    SourceModelConfigResponse getSourceModelConfigInfo(ModelObject[] targetModelObjectArr);

    public static class ModelToModelRealizationContentResponse {
        public RealizeModelElementData[] rmeData = new RealizeModelElementData[0];
        public ServiceData serviceData;
    }

    public static class RealizationContentInfo {
        public String clientID = "";
        public String boType = "";
        public String realizationContainerName = "";
        public SourceModelInfo sourceModelInfo = new SourceModelInfo();
        public ModelObject targetModel = null;
        /**
         * A raw HashMap from string to string, so a second entry with the same key replaces the
         * first.
         */
        public Map<String, String> auxInfo = new HashMap();
        public AuxObjectInfo[] auxObjectInfo = new AuxObjectInfo[0];
    }

    public static class SourceModelInfo {
        public ModelObject sourceModel = null;
        public ModelObject subsetDef = null;
        public ModelObject configContext = null;
        public ModelObject[] includeSourceElements = new ModelObject[0];
    }

    public static class AuxObjectInfo {
        public ModelObject sourceObject = null;
        /**
         * Each key maps to an array of strings, so one attribute can carry several values.
         */
        public Map<String, String[]> attrInfo = new HashMap();
    }

    public static class RealizeModelElementData {
        public ModelObject realizationContainer = null;
        /**
         * These maps use strings for keys and values, unlike SourceModelConfigResponse, which keys
         * by ModelObject.
         */
        public Map<String, String> sourceToTargetCreatedObject = new HashMap();
        public Map<String, String> sourceToTargetUpdatedObject = new HashMap();
        public FailedObjsErrorStruct[] failedObjects = new FailedObjsErrorStruct[0];
        public String clientID = "";
    }

    public static class FailedObjsErrorStruct {
        public ModelObject sourceObject = null;
        public ErrorValuesStruct errorValue = new ErrorValuesStruct();
    }

    public static class ErrorValuesStruct {
        /**
         * A primitive int, so it reads 0 when unset.
         */
        public int code;
        public String message = "";
        public String level = "";
    }

    public static class UpdateRealizationContentInfo {
        public String clientID = "";
        public ModelObject realizationContainer = null;
        public SourceModelInfo sourceModelInfo = new SourceModelInfo();
        public AppendRemoveElementsInfo appendRemoveElementsInfo = new AppendRemoveElementsInfo();
        public Map<String, String> updateAuxInfo = new HashMap();
        public AuxObjectInfo[] updateAuxObjectInfo = new AuxObjectInfo[0];
    }

    /**
     * Both arrays start with zero length, so a request may carry only creates, only updates, or
     * both.
     */
    public static class RealizeModelContentInfo {
        public RealizationContentInfo[] createInfo = new RealizationContentInfo[0];
        public UpdateRealizationContentInfo[] updateInfo = new UpdateRealizationContentInfo[0];
    }

    public static class AppendRemoveElementsInfo {
        public ModelObject[] appendList = new ModelObject[0];
        public ModelObject[] removeList = new ModelObject[0];
        public ModelObject configContext = null;
    }

    public static class SourceModelConfigResponse {
        /**
         * Keyed by ModelObject, so lookups depend on that type's equals and hashCode.
         */
        public Map<ModelObject, SourceModelConfigurationData> sourceModelsInfo = new HashMap();
        public ServiceData serviceData;
    }

    public static class SourceModelConfigurationData {
        public ModelObject sourceModelObject = null;
        public ModelObject revRule = null;
        public ModelObject varRule = null;
        public ModelObject[] sourceModelElements = new ModelObject[0];
        public ModelObject searchExpr = null;
        public ModelObject closureRule = null;
        /**
         * Primitive booleans, so both flags default to false.
         */
        public boolean syncVariantExprs;
        public boolean effectivityExprs;
        public ModelObject baselineInfo = null;
    }
}
