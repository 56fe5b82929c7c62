/*
 * Declares one operation that takes a part and a configuration context and returns a single part
 * structure window object with service data. The boolean asks for aligned design information to be
 * included.
 */
package com.bratalio.services.internal.loose.bomcore._2016_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://bratalio.com/Schemas/Internal/BomCore/2016-10/PartStructureManagement")
public interface PartStructureManagement{

    @InputParam(names = {"part", "configurationContext", "includeAlignedDesignInfo"})
    public GetPartStructureResponse getPartStructure(ModelObject part, ModelObject configurationContext, boolean includeAlignedDesignInfo);

    public class GetPartStructureResponse{
        /**
         * Stays null unless the response sets a window.
         */
        public ModelObject partStructureWindow = null;
        public ServiceData serviceData;
    }

}
