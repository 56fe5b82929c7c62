/*
 * Plain holders for deep copy, revise, next-value and subtype requests and replies: public fields
 * only, no checks, strings starting empty, arrays at length zero and maps as empty hash maps.
 */
package com.teamcenter.services.rac.core._2013_05;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class DeepCopyData
    {
        public TCComponent attachedObject;
        public Object childDeepCopyData;
        public Object copyAction;
        public Object copyRelations;
        public Object isRequired;
        public Object isTargetPrimary;
        public Object operationInputs;
        public Object propertyName;
        public Object propertyType;
    }

    public class GenerateNextValuesIn
    {
        public Map<String, String> additionalInputParams = new HashMap<String, String>();
        public String businessObjectName = "";
        public String clientId = "";
        public int operationType;
        public Map<String, String> propertyNameWithSelectedPattern = new HashMap<String, String>();
    }

    public class GenerateNextValuesResponse
    {
        public ServiceData data;
        public GeneratedValuesOutput[] generatedValues = new GeneratedValuesOutput[0];
    }

    /** The values generated for one input, by property name. */
    public class GeneratedValuesOutput
    {
        public String clientId = "";
        public Map<String, GeneratedValue> generatedValues = new HashMap<String, GeneratedValue>();
    }

    public class GeneratedValue
    {
        public boolean isModifiable;
        public String nextValue = "";
    }

    public class ReviseIn
    {
        public Object deepCopyDatas;
        public Map reviseInputs = new HashMap();
        public Object targetObject;
    }

    public class ReviseObjectsResponse
    {
        public DataManagement.ReviseTree[] reviseTrees = new DataManagement.ReviseTree[0];
        public ServiceData serviceData;
    }

    public class ReviseTree
    {
        public TCComponent objectCopy;
    }

    public class SubTypeNamesInput
    {
        public String contextName = "";
        public String exclusionPreference = "";
        public String typeName = "";
    }

    public class SubTypeNamesOut
    {
        public String[] displayableSubTypeNames = new String[0];
        public String[] subTypeNames = new String[0];
        public String typeName = "";
    }

    public class SubTypeNamesResponse
    {
        public DataManagement.SubTypeNamesOut[] output = new DataManagement.SubTypeNamesOut[0];
        public ServiceData serviceData;
    }
}
