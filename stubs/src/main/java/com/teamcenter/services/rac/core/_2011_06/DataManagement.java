package com.teamcenter.services.rac.core._2011_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    /**
     * The object to copy, the values its copy gets and the deep copy rules of its related objects.
     */
    public class SaveAsIn
    {
        public TCComponent targetObject;
        public DataManagement.SaveAsInput saveAsInput;
        public DataManagement.DeepCopyData[] deepCopyDatas = new DataManagement.DeepCopyData[0];
    }

    /**
     * The type of a copy and its property values, by value type.
     */
    public class SaveAsInput
    {
        public String boName = "";
        public Map<String, String> stringProps = new HashMap<String, String>();
        public Map<String, String[]> stringArrayProps = new HashMap<String, String[]>();
        public Map<String, Double> doubleProps = new HashMap<String, Double>();
        public Map<String, double[]> doubleArrayProps = new HashMap<String, double[]>();
        public Map<String, Integer> intProps = new HashMap<String, Integer>();
        public Map<String, int[]> intArrayProps = new HashMap<String, int[]>();
        public Map<String, Boolean> boolProps = new HashMap<String, Boolean>();
        public Map<String, boolean[]> boolArrayProps = new HashMap<String, boolean[]>();
        public Map<String, Calendar> dateProps = new HashMap<String, Calendar>();
        public Map<String, Calendar[]> dateArrayProps = new HashMap<String, Calendar[]>();
        public Map<String, TCComponent> tagProps = new HashMap<String, TCComponent>();
        public Map<String, TCComponent[]> tagArrayProps = new HashMap<String, TCComponent[]>();
    }

    /**
     * How one related object is copied with the object it relates to.
     */
    public class DeepCopyData
    {
        public TCComponent attachedObject;
        public String propertyName = "";
        public String propertyType = "";
        public String copyAction = "";
        public boolean isTargetPrimary;
        public boolean isRequired;
        public boolean copyRelations;
        public DataManagement.SaveAsInput saveAsInput;
        public DataManagement.DeepCopyData[] childDeepCopyData = new DataManagement.DeepCopyData[0];
    }

    public class SaveAsObjectsResponse
    {
        public DataManagement.SaveAsTree[] saveAsTrees = new DataManagement.SaveAsTree[0];
        public ServiceData serviceData;
    }

    public class SaveAsTree
    {
        public TCComponent objectCopy;
    }

    public class ValidateRevIdsInfo
    {
        public TCComponentItem itemObject;
        public Object itemType;
        public Object revId;
    }

    public class ValidateRevIdsOutput
    {
        public String modRevId = "";
        public String revIdStatus = "";
    }

    public class ValidateRevIdsResponse
    {
        public DataManagement.ValidateRevIdsOutput[] output = new DataManagement.ValidateRevIdsOutput[0];
        public ServiceData serviceData;
    }
}
