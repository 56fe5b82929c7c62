/*
 * Strong-typed counterpart of the loose 2016-10 AlignmentManagement, under the same XML namespace,
 * with the same operation and structures. Fields use ConfigurationContext, Cpd0DesignElement and
 * Bom0CompositePartUsageAlignment where the loose form uses ModelObject.
 */
package com.bratalio.services.strong.bomcore._2016_10;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Bom0CompositePartUsageAlignment;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Cpd0DesignElement;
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
        /**
         * Starts as a zero-length array, so a response without results still gives a non-null
         * array.
         */
        public AlignedBOMData[] alignedDataForDesignElements = new AlignedBOMData[0];
        public ServiceData serviceData;
    }

    public class AlignedBOMData{
        public String clientId = "";
        public Cpd0DesignElement designElement = null;
        /**
         * Each entry is a composite part usage alignment object, and the array is empty rather
         * than null by default.
         */
        public Bom0CompositePartUsageAlignment[] bomData = new Bom0CompositePartUsageAlignment[0];
    }
    
    public class DesignElementInfoGroup{
        /**
         * One context applies to every design element in this group's array.
         */
        public ConfigurationContext configurationContext = null;
        public DesignElementInfo[] designElements = new DesignElementInfo[0];
    }
   
    public class DesignElementInfo{
        public String clientId = "";
        public Cpd0DesignElement designElement = null;
    }
}
