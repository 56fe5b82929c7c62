package com.teamcenter.services.internal.loose.productionmanagement._2017_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * Service operations for get mapped features on Engineering routines.
 */
@XMLNamespace( value = "http://teamcenter.com/Schemas/Internal/ProductionManagement/2017-11/EngineeringDataQuery" )
public interface EngineeringDataQuery
{

    /**
     * This operation queries the mapped features between two routines. 
     * @param request is an array of structure PortRoutineSetInfo which contains clientId, routine1, routine2.
     * 
     * @return MappedPortFeatureResponse returns a map to an array of MappedPortFeature.
     */
    @InputParam( names = { "request" } )
    public MappedPortFeatureResponse getMappedPortFeatureData( PortRoutineSetInfo[] request );

    /**
     * The structure contains two Engineered Item revisions that are mapped for PartID Comparision.
     */
    public class PortRoutineSetInfo
    {
        /** Correlation ID of the KeyData */
        public String clientId = "";
        /** This Engineered Item Revision objects creates the mapped set for Part Identification. */
        public ModelObject routine1 = null;
        /** This Engineered Item Revision objects creates the mapped set for Part Identification. */
        public ModelObject routine2 = null;
    }

    /**
     * This structure contains sets list that are mapped between two Engineering Routines for features. 
     */
    public class MappedPortFeature
    {
        /** Feature ID from left routine */
        public String featureID1 = "";
        /** Feature ID from right routine */
        public String featureID2 = "";
        /** List of featureportattribute codename of the mapped features (from left and right engng routines) */
        public String[] featurePortAttrCode = new String[0];
    }

    /**
     * The response containing mapped feature data
     */
    public class MappedPortFeatureResponse
    {
        /** data (output). */
        public Map<String,MappedPortFeature[]> mappedPortFeatureData = new HashMap<String,MappedPortFeature[]>();
        /** serviceData. */
        public ServiceData       serviceData;
    }


    
}
