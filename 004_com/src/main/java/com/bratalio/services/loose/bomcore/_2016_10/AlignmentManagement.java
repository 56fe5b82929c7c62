/*
 * Declares the loose-typed getAlignedBOMData operation. Callers send groups of design elements,
 * each group sharing one configuration context. The response has one result per design element,
 * holding its client id, the element and its BOM data objects.
 */
package com.bratalio.services.loose.bomcore._2016_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The AlignmentManagement service.
 * 
 */
@XMLNamespace("http://bratalio.com/Schemas/BomCore/2016-10/AlignmentManagement")
public interface AlignmentManagement{

    @InputParam(names = "inputs")
    public GetAlignedBOMDataResponse getAlignedBOMData(DesignElementInfoGroup[] inputs);

    public class GetAlignedBOMDataResponse{
        public AlignedBOMData[] alignedDataForDesignElements = new AlignedBOMData[0];
        public ServiceData serviceData;
    }

    public class AlignedBOMData{
        /**
         * Defaults to an empty string rather than null.
         */
        public String clientId = "";
        public ModelObject designElement = null;
        /**
         * Starts as a zero-length array, so an element with no BOM data still yields a non-null
         * array.
         */
        public ModelObject[] bomData = new ModelObject[0];
    }
    
    public class DesignElementInfoGroup{
        public ModelObject configurationContext = null;
        /**
         * Every design element in this array uses the group's single configurationContext.
         */
        public DesignElementInfo[] designElements = new DesignElementInfo[0];
    }
   
    public class DesignElementInfo{
        public String clientId = "";
        public ModelObject designElement = null;
    }
}
