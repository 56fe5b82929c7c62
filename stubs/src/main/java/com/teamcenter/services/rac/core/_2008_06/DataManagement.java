/*
 * Stand-in for DataManagement of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.rac.core._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentIDCWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentParticipant;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.services.rac.manufacturing._2013_05.StructureManagement;
import java.math.BigInteger;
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
     * This stub declares only structures and no operations, while the library's interface for this
     * release also declares the operations that take and return them, such as createObjects and
     * createOrUpdateRelations.
     */
    public class AddParticipantInfo
    {
        public TCComponentItemRevision itemRev;
        public DataManagement.ParticipantInfo[] participantInfo = new DataManagement.ParticipantInfo[0];
    }

    public class BOWithExclusionIn
    {
        public Object boTypeName;
        public Object exclusionBOTypeNames;
    }

    public class CreateIn
    {
        public String clientId = "";
        public DataManagement.CreateInput data;
    }

    public class CreateInput
    {
        public String boName = "";
        public Map<String, boolean[]> boolArrayProps = new HashMap<String, boolean[]>();
        public Map<String, Boolean> boolProps = new HashMap<String, Boolean>();
        public Map<String, DataManagement.CreateInput[]> compoundCreateInput = new HashMap<String, DataManagement.CreateInput[]>();
        public Map<String, Calendar[]> dateArrayProps = new HashMap<String, Calendar[]>();
        public Map<String, Calendar> dateProps = new HashMap<String, Calendar>();
        public Map<String, double[]> doubleArrayProps = new HashMap<String, double[]>();
        public Map<String, Double> doubleProps = new HashMap<String, Double>();
        public Map<String, int[]> intArrayProps = new HashMap<String, int[]>();
        public Map<String, BigInteger> intProps = new HashMap<String, BigInteger>();
        public Map<String, String[]> stringArrayProps = new HashMap<String, String[]>();
        public Map<String, String> stringProps = new HashMap<String, String>();
        public Map<String, TCComponent[]> tagArrayProps = new HashMap<String, TCComponent[]>();
        public Map<String, TCComponent> tagProps = new HashMap<String, TCComponent>();
    }

    public class CreateOrUpdateRelationsInfo
    {
        public String clientId = "";
        public TCComponent primaryObject;
        public String relationType = "";
        public DataManagement.SecondaryData[] secondaryData = new DataManagement.SecondaryData[0];
    }

    public class CreateOrUpdateRelationsOutput
    {
        public String clientId = "";
        public TCComponentTcRelation[] relations = new TCComponentTcRelation[0];
    }

    public class CreateOrUpdateRelationsResponse
    {
        public DataManagement.CreateOrUpdateRelationsOutput[] output = new DataManagement.CreateOrUpdateRelationsOutput[0];
        public ServiceData serviceData;
    }

    public class CreateOut
    {
        public StructureManagement.FindAffectedOutputObject[] affectedObjects = new StructureManagement.FindAffectedOutputObject[0];
        public TCComponentIDCWindow idcWindow;
        public TCComponent[] objects = new TCComponent[0];
    }

    public class CreateResponse
    {
        public DataManagement.CreateOut[] output = new DataManagement.CreateOut[0];
        public ServiceData serviceData;
    }

    public class DatasetProperties2
    {
        public String clientId = "";
        public TCComponent container;
        public String datasetId = "";
        public String datasetRev = "";
        public String description = "";
        public String name = "";
        public String relationType = "";
        public String toolUsed = "";
        public String type = "";
    }

    /**
     * This class is empty in this stub, so a response of this type carries no IDs and no service
     * data, while the library's class holds the generated IDs and a ServiceData.
     */
    public class GetNextIdsResponse
    {
    }

    public class GetRevNRAttachResponse
    {
        public DataManagement.InitRevDetail[] initRevDetails = new DataManagement.InitRevDetail[0];
    }

    public class InfoForNextId
    {
        public Object pattern;
        public String propName = "";
        public String typeName = "";
    }

    public class InitRevDetail
    {
        public int revFormat;
        public String revOption = "";
    }

    public class NRAttachInfo
    {
        public Object propName;
        public Object typeName;
    }

    public class ParticipantInfo
    {
        public Object assignee;
        public Object clientId;
        public Object participantType;
    }

    public class Participants
    {
        public TCComponentItemRevision itemRev;
        public TCComponentParticipant[] participant = new TCComponentParticipant[0];
    }

    public class SecondaryData
    {
        public String clientId = "";
        public Object secondary;
    }

    public class TypeAndItemRevInfo
    {
        public Object itemRev;
        public Object typeName;
    }
}
