/*
 * Declares the 2014-06 addition to the PMI management contract: a single getDCDs operation. It
 * takes business objects plus a filter of occurrence and object type names. It returns one output
 * entry per selected object, each holding that object and an array of dcdLines.
 */
package com.elnevan.services.strong.pmimanagement._2014_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://elnevan.com/Schemas/PMIManagement/2014-06/PMIManagement")
public interface PMIManagement {

    /**
     * Both parameters are sent under the names inputBOs and dcdFilterInfo, in that order.
     */
    @InputParam(names = {"inputBOs","dcdFilterInfo"})
    GetDCDsResponse getDCDs(ModelObject[] inputBOs, DCDFilterInfo dcdFilterInfo);
    
    // Complex type : DCDFilterInfo
    public static class DCDFilterInfo {
        public DCDFilterInfo() {
            // Both filter arrays default to empty rather than null.
            occTypes = new String [0];
            objTypes = new String [0];
        }
    
        public String[] occTypes;
        public String[] objTypes;
    }
    
    // Complex type : GetDCDsOutput
    public static class GetDCDsOutput {
        public GetDCDsOutput() {
            selectedObject = null;
            dcdLines = new ModelObject [0];
        }
    
        public ModelObject selectedObject;
        public ModelObject[] dcdLines;
    }
    
    // Complex type : GetDCDsResponse
    public static class GetDCDsResponse {
        public GetDCDsResponse() {
            // Output starts as an empty array; serviceData is left null.
            getDCDsOutput = new GetDCDsOutput [0];
        }
    
        public GetDCDsOutput[] getDCDsOutput;
        public ServiceData serviceData;
    }

}
