/*
 * Declares the 2014-06 logistics-planning contract, its XML namespace and the plain data
 * structures its three operations return. Each operation takes one ModelObject array, whose input
 * is named inputList by annotation. Each returns a response holding a map or struct plus a
 * ServiceData field. The structures nest: CandidateStationResponse maps a ModelObject to
 * StationInfo arrays, and each StationInfo can hold AssignedStationsInfo entries.
 * TransportNetworkResponse pairs a PlantInfoStruct with a map of SupplierInfoStruct values.
 * Constructors set arrays and maps to empty values, while ModelObject references and ServiceData
 * stay null until filled.
 */
package com.dorvimex.services.loose.logistics._2014_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://dorvimex.com/Schemas/Logistics/2014-06/LogisticsPlanning")
public interface LogisticsPlanning
{

    // Input List Object
    @InputParam(names="inputList")
    public AssignStationsResponse assignContainersToStations( ModelObject[] inputObjects );

    // Input List Object
    @InputParam(names="inputList")
    public CandidateStationResponse getCandidateStations( ModelObject[] inputObjects );

    // Input List Object
    @InputParam(names="inputList")
    public TransportNetworkResponse getTransportNetworkInfo( ModelObject[] inputObjects );

    // Service Structures

    public class AssignedStationsInfo
    {
        public ModelObject station;
        /**
         * Not set by the constructor, so it starts as false.
         */
        public boolean isValid;

        public AssignedStationsInfo( )
        {
            station = null;
        }
    }

    public class CandidateStationResponse
    {
        /**
         * Keyed by ModelObject, so lookups depend on that type's equals and hashCode; starts as an
         * empty HashMap.
         */
        public Map<ModelObject, StationInfo[]> infoMap;
        /**
         * Left null by the constructor, as are the serviceData fields of AssignStationsResponse
         * and TransportNetworkResponse.
         */
        public ServiceData serviceData;

        public CandidateStationResponse(  )
        {
            infoMap = new HashMap<ModelObject, StationInfo[]>();
        }
    }

    public class PlantInfoStruct
    {
        public ModelObject plant;
        public String[] plantAddress;

        public PlantInfoStruct( )
        {
            plant = null;
            plantAddress = new String[0];
        }
    }

    public class StationInfo
    {
        public ModelObject partFamily;
        public ModelObject supplyChain;
        public ModelObject provision;
        public ModelObject[] candidateStationsList;
        public ModelObject[] parentHeirarchyList;
        public AssignedStationsInfo[] assignedStationsList;

        /**
         * A new StationInfo has three null references and three zero-length arrays, so callers can
         * loop over its lists without a null check.
         */
        public StationInfo( )
        {
            partFamily = null;
            supplyChain = null;
            provision = null;
            candidateStationsList = new ModelObject[0];
            parentHeirarchyList = new ModelObject[0];
            assignedStationsList = new AssignedStationsInfo[0];
        }
    }

    public class SupplierInfoStruct
    {
        public ModelObject partFamily;
        public ModelObject supplier;
        public String[] supplierAddress;

        public SupplierInfoStruct( )
        {
            partFamily = null;
            supplier = null;
            supplierAddress = new String[0];
        }
    }

    public class AssignStationsResponse
    {
        /**
         * Also keyed by ModelObject; each value is a plain ModelObject array, not
         * AssignedStationsInfo entries.
         */
        public Map<ModelObject, ModelObject[]> assignedStationsInfo;
        public ServiceData serviceData;

        public AssignStationsResponse(  )
        {
            assignedStationsInfo = new HashMap<ModelObject, ModelObject[]>();
        }
    }

    public class TransportNetworkResponse
    {
        public PlantInfoStruct plantInfo;
        public Map<ModelObject, SupplierInfoStruct> supplyChainDetails;
        public ServiceData serviceData;

        public TransportNetworkResponse(  )
        {
            // Created eagerly, so plantInfo is non-null on a new response; its plant is null and
            // its address array is empty.
            plantInfo = new PlantInfoStruct();
            supplyChainDetails = new HashMap<ModelObject, SupplierInfoStruct>();
        }
    }

}
