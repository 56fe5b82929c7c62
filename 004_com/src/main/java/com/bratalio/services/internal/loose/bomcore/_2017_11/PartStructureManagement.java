/*
 * Declares one operation that takes an array of PBE line objects and returns only service data.
 */
package com.bratalio.services.internal.loose.bomcore._2017_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The PartStructureManagement Services provide operations on part structures.
 * 
 */
@XMLNamespace("http://bratalio.com/Schemas/Internal/BomCore/2017-11/PartStructureManagement")
public interface PartStructureManagement{

    /**
     * The request name here is pbeLinesToDelete, not the Java parameter name pbeLines.
     */
    @InputParam(names = "pbeLinesToDelete")
    public ServiceData deletePartStructures(ModelObject[] pbeLines);
    
}
