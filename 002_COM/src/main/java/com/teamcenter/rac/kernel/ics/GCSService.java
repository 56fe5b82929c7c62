/*
 * Gives the rich client typed access to the classification service's connection features:
 * connection types (CTs), connection point definitions (CPDs), connection points (CPs) and
 * searches over them. Every request method sends a call through the stub held in m_gcsServiceStub,
 * whose output holders the stub fills. The method then reads each holder's value and either
 * returns it or turns it into GCSConnectionType, GCSConnectionPointDefinition or
 * GCSConnectionPoint objects. The nested CPHelper and CPDHelper classes stage those holder values
 * before building the result objects. The stub is set through initialize, and every request method
 * relies on it being set first.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCSGCSService;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longValueSeq_tHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Holds one stub for its whole lifetime. Every stub call sits inside a try that rethrows any
 * Exception wrapped in a TCException, so callers see one exception type for remote failures. CT
 * and search methods log to the "ICS" debug channel, and CPD and CP methods log to the "GCS"
 * channel.
 */
public class GCSService
{
	/**
	 * A log4j category for logging. 
	 */
	private static final Logger logger = Logger.getLogger(GCSService.class);				
	
    /**
     * Stored by the constructor and only read back through getAppName.
     */
    private String m_appName;

    /**
     * The remote interface behind every request method. It stays null until initialize runs. A
     * call made while it is null fails inside the try blocks, and the caller receives that failure
     * as a TCException.
     */
    private ICCSGCSService m_gcsServiceStub;

    /**
     * The classification service from the session. The constructor asks it for a new GCS stub,
     * passing this object.
     */
    private TCClassificationService m_icsService = null;

    private TCSession m_session = null;
    
    /**
     * Receives the stub that all later requests go through. Calling it again replaces the stub for
     * every later call on this instance.
     */
    public void initialize(ICCSGCSService gcsService)
    {
        m_gcsServiceStub = gcsService;        
    }

    public void close() throws Exception
    {
    }

    /**
     * Stores the name and session, then asks the session's classification service for a GCS stub
     * on behalf of this instance.
     */
    public GCSService(String appName, TCSession theSession)
    {
        m_appName = appName;
        m_session = theSession;
        try
        {
            // Must come before the next line, because the stub request goes through the service
            // fetched here.
            m_icsService = m_session.getClassificationService();
            m_icsService.retrieveNewGCSServiceStub(this);
        }
        catch(TCException tce)
        {
            // A TCException is only printed to the "ICS" debug channel, so construction still
            // succeeds. In that case the stub stays unset until initialize is called directly.
            Debug.println("ICS","GCSService Constructor "+tce);
        }
    }

    public String getAppName()
    {
        return m_appName;
    }

    /**
     * Lists every connection type with its description, ordered by the name string returned from
     * the describe call. It makes one ct_ask call for the UIDs, then one ct_describe call per UID.
     * It returns null when ct_ask yields a null sequence, and an empty array when the sequence is
     * empty.
     */
    public GCSConnectionType[] askCTs() throws Exception
    {
        Debug.println("ICS", "TCGCSService.askCTs()");
        int i = 0;
        int attributeIds[] = null;
        GCSConnectionType aconnectiontype[] = null;
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        try
        {
            // Fills the holder with the UIDs of all connection types.
            m_gcsServiceStub.ct_ask(uidseqvalue_uholder);
            if(uidseqvalue_uholder.value.seqValue() != null)
            {
                String ctUids[] = uidseqvalue_uholder.value.seqValue();
                // Both arrays have one slot per UID. unsortedTypes keeps the ct_ask order, and
                // aconnectiontype receives the sorted order.
                GCSConnectionType unsortedTypes[] = new GCSConnectionType[ctUids.length];
                aconnectiontype = new GCSConnectionType[ctUids.length];
                String ctNames[] = new String[ctUids.length];
                for(i = 0; i < ctUids.length; i++)
                {
                    StringHolder stringholder = new StringHolder();
                    StringHolder stringholder1 = new StringHolder();
                    longValueSeq_tHolder longvalueseq_tholder = new longValueSeq_tHolder();
                    stringValueSeq_tHolder stringvalueseq_tholder = new stringValueSeq_tHolder();
                    stringValueSeq_tHolder stringvalueseq_tholder1 = new stringValueSeq_tHolder();
                    // The second holder gives the name, which is also collected into ctNames for
                    // sorting. The long sequence gives the attribute IDs, and the two string
                    // sequences go unchanged into the GCSConnectionType.
                    m_gcsServiceStub.ct_describe(ctUids[i], stringholder, stringholder1, longvalueseq_tholder, stringvalueseq_tholder, stringvalueseq_tholder1);
                    // Copies the IDs into a fresh int array, so the connection type does not share
                    // the holder's array.
                    attributeIds = new int[longvalueseq_tholder.value.length];
                    for(int j = 0; j < attributeIds.length; j++)
                        attributeIds[j] = longvalueseq_tholder.value[j];

                    unsortedTypes[i] = new GCSConnectionType(ctUids[i], stringholder.value, stringholder1.value, attributeIds, stringvalueseq_tholder.value, stringvalueseq_tholder1.value);
                    // ctNames[i] and unsortedTypes[i] come from the same describe call, which lets
                    // the sort loop below match them by name.
                    ctNames[i] = stringholder1.value;
                }

                if(ctNames != null)
                {
                    // order the connection types by their sorted names
                    Arrays.sort(ctNames);
                    // For each sorted name, takes the first unsorted type whose getName() equals
                    // it. Example: names Pin, Bolt, Cable sort to Bolt, Cable, Pin, so slot 0 gets
                    // the Bolt type. When two types share a name, each of those sorted slots
                    // receives the first matching type in the unsorted order.
                    for(int k = 0; k < ctNames.length; k++)
                    {
                        for(int l = 0; l < ctNames.length; l++)
                        {
                            if(!unsortedTypes[l].getName().equals(ctNames[k]))
                                continue;
                            aconnectiontype[k] = unsortedTypes[l];
                            break;
                        }

                    }

                }
            }
        }
        catch(Exception exception)
        {
            // Wraps describe failures as well as ask failures, so a single bad UID aborts the
            // whole listing.
            throw new TCException(exception);
        }
        return aconnectiontype;
    }

    /**
     * Describes one connection type by UID with a single ct_describe call. It builds the
     * GCSConnectionType the same way askCTs does for each element.
     */
    public GCSConnectionType askCT(String ctUid) throws Exception
    {
        Debug.println("ICS", "TCGCSService.askCT( " + ctUid + " )");
        int i = 0;
        int attributeIds[] = null;
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        longValueSeq_tHolder longvalueseq_tholder = new longValueSeq_tHolder();
        stringValueSeq_tHolder stringvalueseq_tholder = new stringValueSeq_tHolder();
        stringValueSeq_tHolder stringvalueseq_tholder1 = new stringValueSeq_tHolder();
        GCSConnectionType gcsconnectiontype = null;
        try
        {
            m_gcsServiceStub.ct_describe(ctUid, stringholder, stringholder1, longvalueseq_tholder, stringvalueseq_tholder, stringvalueseq_tholder1);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        // Runs after the try, so it uses the holder values only when ct_describe did not throw.
        attributeIds = new int[longvalueseq_tholder.value.length];
        for(i = 0; i < attributeIds.length; i++)
            attributeIds[i] = longvalueseq_tholder.value[i];

        gcsconnectiontype = new GCSConnectionType(ctUid, stringholder.value, stringholder1.value, attributeIds, stringvalueseq_tholder.value, stringvalueseq_tholder1.value);
        return gcsconnectiontype;
    }

    /**
     * Creates a connection type and returns a two-element array holding, in order, the two string
     * outputs of ct_create.
     */
    public String[] createCT(String ctName, int attributeIds[], String attributeValues[]) throws TCException
    {
        Debug.println("ICS", "TCGCSService.createCT()");
        Debug.println("ICS", "theCTName: " + ctName);
        String result[] = new String[2];
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            // attributeIds and attributeValues are passed straight through. Pairing them by
            // position is left to the stub.
            m_gcsServiceStub.ct_create(ctName, attributeIds, attributeValues, stringholder, stringholder1);
            result[0] = stringholder.value;
            result[1] = stringholder1.value;
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        return result;
    }

    /**
     * Overwrites the name and attributes of the connection type identified by ctUid in a single
     * ct_set call.
     */
    public void setCT(String ctUid, String ctName, int attributeIds[], String attributeValues[]) throws TCException
    {
        Debug.println("ICS", "TCGCSService.setCT()");
        Debug.println("ICS", "theCTUid: " + ctUid);
        Debug.println("ICS", "theCTName: " + ctName);
        try
        {
            m_gcsServiceStub.ct_set(ctUid, ctName, attributeIds, attributeValues);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    /**
     * Deletes the connection type identified by ctUid through a single ct_remove call, and wraps
     * any failure in a TCException.
     */
    public void removeCT(String ctUid) throws TCException
    {
        Debug.println("ICS", "TCGCSService.removeCT()");
        Debug.println("ICS", "theCTUid: " + ctUid);
        try
        {
            m_gcsServiceStub.ct_remove(ctUid);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    /**
     * Calls ct_update_wsos for the connection type, always with the flag set to false.
     */
    public void updateCT(String ctUid) throws Exception
    {
        Debug.println("ICS", "TCGCSService.updateCT(" + ctUid + ")");
        try
        {
            m_gcsServiceStub.ct_update_wsos(ctUid, false);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    /**
     * Returns the class UIDs that reference the connection type, taken from the first UID sequence
     * of ct_where_referenced.
     */
    public String[] askClassUIDsOfCT(String ctUid) throws Exception
    {
        Debug.println("ICS", "TCGCSService.askClassUIDsOfCT(" + ctUid + ")");
        stringValueSeq_tHolder stringvalueseq_tholder = new stringValueSeq_tHolder();
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        String classUids[] = null;
        try
        {
            // askClassUIDsOfCT, askClassIDsOfCT and askCPDsOfCT each make this same call and keep
            // a different output. Needing two of the lists therefore costs two round trips.
            m_gcsServiceStub.ct_where_referenced(ctUid, stringvalueseq_tholder, uidseqvalue_uholder, uidseqvalue_uholder1);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        // Gives null, not an empty array, when the holder has no value. The seqValue result is
        // returned unchanged, so it may also be null.
        if(uidseqvalue_uholder.value != null)
            classUids = uidseqvalue_uholder.value.seqValue();
        return classUids;
    }

    /**
     * Returns the string output of ct_where_referenced, taken here as class IDs, without any null
     * check.
     */
    public String[] askClassIDsOfCT(String ctUid) throws Exception
    {
        Debug.println("ICS", "TCGCSService.askClassIDsOfCT(" + ctUid + ")");
        stringValueSeq_tHolder stringvalueseq_tholder = new stringValueSeq_tHolder();
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        String classIds[] = null;
        try
        {
            m_gcsServiceStub.ct_where_referenced(ctUid, stringvalueseq_tholder, uidseqvalue_uholder, uidseqvalue_uholder1);
            classIds = stringvalueseq_tholder.value;
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        return classIds;
    }

    /**
     * Returns the CPD UIDs that reference the connection type, taken from the second UID sequence
     * of ct_where_referenced. Returns null when that holder has no value.
     */
    public String[] askCPDsOfCT(String ctUid) throws Exception
    {
        Debug.println("ICS", "TCGCSService.askCPDsOfCT(" + ctUid + ")");
        stringValueSeq_tHolder stringvalueseq_tholder = new stringValueSeq_tHolder();
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        String cpdUids[] = null;
        try
        {
            m_gcsServiceStub.ct_where_referenced(ctUid, stringvalueseq_tholder, uidseqvalue_uholder, uidseqvalue_uholder1);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        if(uidseqvalue_uholder1.value != null)
            cpdUids = uidseqvalue_uholder1.value.seqValue();
        return cpdUids;
    }

    /**
     * Lists the CPD UIDs of a class with a single cpd_ask call. The result passes through a
     * CPDHelper, whose getCPDUids returns an empty array instead of null when seqValue gives null.
     * This differs from askCPDsOfCT, which can return null.
     */
    public String[] askCPDsOfClass(String classUid) throws Exception
    {
        Debug.println("GCS", "GCSService.askCPDsOfClass( " + classUid + " )");
        CPDHelper cpdhelper = new CPDHelper();
        cpdhelper.setClassUid(classUid);
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        try
        {
            m_gcsServiceStub.cpd_ask(cpdhelper.theClassUid(), uidseqvalue_uholder);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        // CPDHelper reads seqValue before its own try block. A failure there therefore reaches
        // this method's caller as is, not wrapped in a TCException.
        cpdhelper.setCPDUids(uidseqvalue_uholder);
        return cpdhelper.getCPDUids();
    }

    /**
     * Issues its own cpd_ask_instances request and keeps only the CP UIDs. Returns null when that
     * sequence is null or could not be read.
     */
    public String[] askCPsOfCPD(String cpdUid) throws Exception
    {
        CPDHelper cpdhelper = askInstancesOfCPD(cpdUid);
        Debug.println("GCS", "GCSService.askCPsOfCPD( " + cpdUid + " )");
        return cpdhelper.getCPUids();
    }

    /**
     * Issues a separate cpd_ask_instances request and keeps only the ICO UIDs. Calling both this
     * method and askCPsOfCPD queries the server twice.
     */
    public String[] askICOsOfCPD(String cpdUid) throws Exception
    {
        CPDHelper cpdhelper = askInstancesOfCPD(cpdUid);
        Debug.println("GCS", "GCSService.askICOsOfCPD( " + cpdUid + " )");
        return cpdhelper.getICOUids();
    }

    /**
     * Shared query behind askCPsOfCPD and askICOsOfCPD. It fills one helper with both instance
     * lists of the CPD: CPs from the first holder and ICOs from the second.
     */
    private CPDHelper askInstancesOfCPD(String cpdUid) throws Exception
    {
        Debug.println("GCS", "GCSService.askInstancesOfCPD( " + cpdUid + " )");
        CPDHelper cpdhelper = new CPDHelper(cpdUid);
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        try
        {
            m_gcsServiceStub.cpd_ask_instances(cpdhelper.theCPDUid(), uidseqvalue_uholder, uidseqvalue_uholder1);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        // The helper setters catch and log their own failures, so a holder without a value leaves
        // the list null instead of throwing.
        cpdhelper.setCPUids(uidseqvalue_uholder);
        cpdhelper.setICOUids(uidseqvalue_uholder1);
        return cpdhelper;
    }

    /**
     * Creates a CPD from a filled definition object and returns a new definition carrying the UID
     * that cpd_add_wsos returns. All other fields are copied from the input. Attribute arrays are
     * passed by reference, not copied. The input's own CPD UID is not sent in the create call.
     */
    public GCSConnectionPointDefinition createCPD(GCSConnectionPointDefinition gcsconnectionpointdefinition) throws Exception
    {
        Debug.println("GCS", "GCSService.createCPD( " + gcsconnectionpointdefinition + " )");
        // encode copies every field of the definition into the helper, so the stub arguments below
        // come from one snapshot.
        CPDHelper cpdhelper = new CPDHelper(gcsconnectionpointdefinition);
        StringHolder stringholder = new StringHolder();
        try
        {
            m_gcsServiceStub.cpd_add_wsos(cpdhelper.theClassUid(), cpdhelper.theCTUid(), cpdhelper.theCPDIndex(), cpdhelper.theCPQuantity(), cpdhelper.theDirection(), cpdhelper.theShape(), cpdhelper.theAttributeIds(), cpdhelper.theAttributeMappings(), false, stringholder);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        // Replaces the UID copied from the input with the one the server assigned, before getCPD
        // builds the result.
        cpdhelper.setCPDUid(stringholder);
        return cpdhelper.getCPD();
    }

    /**
     * Same create call as the object form, but it takes the fields directly and returns only the
     * new CPD UID string.
     */
    public String createCPD(String classUid, String ctUid, int cpdIndex, String cpQuantity, String direction, String shape, int attributeIds[], String attributeMappings[]) throws Exception
    {
        Debug.println("GCS", "GCSService.createCPD( " + classUid + ", " + ctUid + ", " + cpdIndex + ", " + cpQuantity + ", " + direction + ", " + shape + ", " + Arrays.toString(attributeIds) + ", " + Arrays.toString(attributeMappings) + " )");
        StringHolder stringholder = new StringHolder();
        try
        {
            m_gcsServiceStub.cpd_add_wsos(classUid, ctUid, cpdIndex, cpQuantity, direction, shape, attributeIds, attributeMappings, false, stringholder);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        return stringholder.value;
    }

    /**
     * Updates the CPD identified by the definition's CPD UID with all of the definition's other
     * fields in one cpd_set_wsos call, passing the flag as false.
     */
    public void modifyCPD(GCSConnectionPointDefinition gcsconnectionpointdefinition) throws Exception
    {
        Debug.println("GCS", "GCSService.modifyCPD( " + gcsconnectionpointdefinition + " )");
        CPDHelper cpdhelper = new CPDHelper(gcsconnectionpointdefinition);
        try
        {
            m_gcsServiceStub.cpd_set_wsos(cpdhelper.theCPDUid(), cpdhelper.theClassUid(), cpdhelper.theCTUid(), cpdhelper.theCPDIndex(), cpdhelper.theCPQuantity(), cpdhelper.theDirection(), cpdhelper.theShape(), cpdhelper.theAttributeIds(), cpdhelper.theAttributeMappings(), false);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    /**
     * Reads one CPD with cpd_describe and returns it as a new definition whose UID is the
     * argument. The remaining eight fields come from the outputs, in the order the stub fills
     * them.
     */
    public GCSConnectionPointDefinition askCPD(String cpdUid) throws Exception
    {
        Debug.println("GCS", "GCSService.askCPD( " + cpdUid + " )");
        CPDHelper cpdhelper = new CPDHelper(cpdUid);
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        IntHolder intholder = new IntHolder();
        StringHolder stringholder2 = new StringHolder();
        StringHolder stringholder3 = new StringHolder();
        StringHolder stringholder4 = new StringHolder();
        longValueSeq_tHolder longvalueseq_tholder = new longValueSeq_tHolder();
        stringValueSeq_tHolder stringvalueseq_tholder = new stringValueSeq_tHolder();
        try
        {
            // Holder order is class UID, CT UID, CPD index, quantity, direction, shape, attribute
            // IDs, attribute mappings. The setters below must follow that order.
            m_gcsServiceStub.cpd_describe(cpdhelper.theCPDUid(), stringholder, stringholder1, intholder, stringholder2, stringholder3, stringholder4, longvalueseq_tholder, stringvalueseq_tholder);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        cpdhelper.setClassUid(stringholder);
        cpdhelper.setCTUid(stringholder1);
        cpdhelper.setCPDIndex(intholder);
        cpdhelper.setCPQuantity(stringholder2);
        cpdhelper.setDirection(stringholder3);
        cpdhelper.setShape(stringholder4);
        cpdhelper.setAttributeIds(longvalueseq_tholder);
        cpdhelper.setAttributeMappings(stringvalueseq_tholder);
        return cpdhelper.getCPD();
    }

    /**
     * Deletes the CPD identified by cpdUid with cpd_remove. The helper only passes the UID
     * through.
     */
    public void removeCPD(String cpdUid) throws Exception
    {
        Debug.println("GCS", "GCSService.removeCPD( " + cpdUid + " )");
        CPDHelper cpdhelper = new CPDHelper(cpdUid);
        try
        {
            m_gcsServiceStub.cpd_remove(cpdhelper.theCPDUid());
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    /**
     * Calls cpd_update_wsos for the CPD, always with the flag set to false.
     */
    public void updateCPD(String cpdUid) throws Exception
    {
        Debug.println("GCS", "GCSService.updateCPD( " + cpdUid + " )");
        CPDHelper cpdhelper = new CPDHelper(cpdUid);
        try
        {
            m_gcsServiceStub.cpd_update_wsos(cpdhelper.theCPDUid(), false);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    /**
     * Fetches the connection point of an occurrence with one call and assembles a
     * GCSConnectionPoint from its ten outputs.
     */
    public GCSConnectionPoint askCPOfOcc(String occUid) throws Exception
    {
        Debug.println("GCS", "GCSService.askCPOfOcc( " + occUid + " )");
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        StringHolder stringholder2 = new StringHolder();
        StringHolder stringholder3 = new StringHolder();
        IntHolder intholder = new IntHolder();
        IntHolder intholder1 = new IntHolder();
        StringHolder stringholder4 = new StringHolder();
        StringHolder stringholder5 = new StringHolder();
        longValueSeq_tHolder longvalueseq_tholder = new longValueSeq_tHolder();
        stringValueSeq_tHolder stringvalueseq_tholder = new stringValueSeq_tHolder();
        try
        {
            // Output order is CP UID, component UID, CPD UID, CT UID, CPD index, CP index,
            // direction, shape, attribute IDs, attribute values. The CPHelper calls below map them
            // by that position.
            m_gcsServiceStub.cp_ask_cp_of_occ(occUid, stringholder, stringholder1, stringholder2, stringholder3, intholder, intholder1, stringholder4, stringholder5, longvalueseq_tholder, stringvalueseq_tholder);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        // The first holder is the CP UID, which the helper constructor sets. The remaining outputs
        // go through the setters that follow.
        CPHelper cphelper = new CPHelper(stringholder);
        cphelper.setComponentUid(stringholder1);
        cphelper.setCPDUid(stringholder2);
        cphelper.setCTUid(stringholder3);
        cphelper.setCPDIndex(intholder);
        cphelper.setCPIndex(intholder1);
        cphelper.setDirection(stringholder4);
        cphelper.setShape(stringholder5);
        cphelper.setAttributeIds(longvalueseq_tholder);
        cphelper.setAttributeValues(stringvalueseq_tholder);
        return cphelper.getCP();
    }

    /**
     * Runs a search and returns two parallel rows: row 0 holds CP UIDs and row 1 holds ICO UIDs at
     * the same index. Example: CPs a and b with ICOs x and y give {{a,b},{x,y}}.
     */
    public String[][] searchCPsAndICOs(String searchString) throws Exception
    {
        Debug.println("ICS", "TCGCSService.searchCPsAndICOs(" + searchString + ")");
        String cpUids[] = null;
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        String icoUids[] = null;
        try
        {
            m_gcsServiceStub.search(searchString, uidseqvalue_uholder, uidseqvalue_uholder1);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        cpUids = uidseqvalue_uholder.value.seqValue();
        icoUids = uidseqvalue_uholder1.value.seqValue();
        // Returns null when either sequence is null, even if the other one has results.
        if(cpUids == null || icoUids == null)
            return null;
        // Both rows are sized by the CP list, so each ICO is paired with the CP at its index.
        String result[][] = new String[2][cpUids.length];
        for(int i = 0; i < cpUids.length; i++)
        {
            result[0][i] = cpUids[i];
            result[1][i] = icoUids[i];
        }

        return result;
    }

    /**
     * Same search idea as searchCPsAndICOs, with a third row of class IDs from class_search. Rows
     * are padded to a common length instead of being sized by the first list.
     */
    public String[][] searchCPsICOsAndClasses(String searchString) throws Exception
    {
        Debug.println("ICS", "TCGCSService.searchCPsICOsAndClasses(" + searchString + ")");
        String cpUids[] = null;
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        stringValueSeq_tHolder stringvalueseq_tholder = new stringValueSeq_tHolder();
        String icoUids[] = null;
        try
        {
            m_gcsServiceStub.class_search(searchString, uidseqvalue_uholder, uidseqvalue_uholder1, stringvalueseq_tholder);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        cpUids = uidseqvalue_uholder.value.seqValue();
        icoUids = uidseqvalue_uholder1.value.seqValue();
        String classIds[] = stringvalueseq_tholder.value;
        // Returns null as soon as any of the three lists is null.
        if(cpUids == null || icoUids == null || classIds == null)
            return null;
        // Takes the longest of the three lists as the row length. Example: 3 CPs, 2 ICOs and 1
        // class ID give length 3.
        int length = cpUids.length;
        if(icoUids.length > length)
            length = icoUids.length;
        if(classIds.length > length)
            length = classIds.length;
        String result[][] = new String[3][length];
        for(int j = 0; j < length; j++)
        {
            // A row shorter than the longest list gets null in its trailing slots. In the example
            // above, result[1][2], result[2][1] and result[2][2] are null.
            if(j < cpUids.length)
                result[0][j] = cpUids[j];
            else
                result[0][j] = null;
            if(j < icoUids.length)
                result[1][j] = icoUids[j];
            else
                result[1][j] = null;
            if(j < classIds.length)
                result[2][j] = classIds[j];
            else
                result[2][j] = null;
        }

        return result;
    }

    /**
     * Identical to searchCPsICOsAndClasses, including null handling and padding, but the search
     * goes through class_search_by_occ.
     */
    public String[][] searchCPsICOsAndClassesbyOcc(String searchString) throws Exception
    {
        Debug.println("ICS", "TCGCSService.searchCPsICOsAndClassesbyOcc(" + searchString + ")");
        String cpUids[] = null;
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        stringValueSeq_tHolder stringvalueseq_tholder = new stringValueSeq_tHolder();
        String icoUids[] = null;
        try
        {
            m_gcsServiceStub.class_search_by_occ(searchString, uidseqvalue_uholder, uidseqvalue_uholder1, stringvalueseq_tholder);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        cpUids = uidseqvalue_uholder.value.seqValue();
        icoUids = uidseqvalue_uholder1.value.seqValue();
        String classIds[] = stringvalueseq_tholder.value;
        // Any null list makes the whole result null, so callers cannot tell which list was
        // missing.
        if(cpUids == null || icoUids == null || classIds == null)
            return null;
        int length = cpUids.length;
        if(icoUids.length > length)
            length = icoUids.length;
        if(classIds.length > length)
            length = classIds.length;
        String result[][] = new String[3][length];
        for(int j = 0; j < length; j++)
        {
            if(j < cpUids.length)
                result[0][j] = cpUids[j];
            else
                result[0][j] = null;
            if(j < icoUids.length)
                result[1][j] = icoUids[j];
            else
                result[1][j] = null;
            if(j < classIds.length)
                result[2][j] = classIds[j];
            else
                result[2][j] = null;
        }

        return result;
    }

    /**
     * Staging object for askCPOfOcc. Holder values are stored one field at a time, and getCP then
     * copies them into a new GCSConnectionPoint. Each holder setter delegates to its plain setter
     * and prints any exception, such as a null holder, instead of throwing. The field then keeps
     * its earlier value.
     */
    private static class CPHelper
    {

        protected String m_CPUid;
        protected String m_ComponentUid;
        protected String m_CPDUid;
        protected String m_CTUid;
        protected int m_CPDIndex;
        protected int m_CPIndex;
        protected String m_Direction;
        protected String m_Shape;
        protected int m_AttributeIds[];
        protected String m_AttributeValues[];

        /**
         * Builds a new connection point from the current field values. Arrays are handed over by
         * reference, not copied.
         */
        public GCSConnectionPoint getCP()
        {
            GCSConnectionPoint gcsconnectionpoint = new GCSConnectionPoint();
            gcsconnectionpoint.setCPUid(getCPUid());
            gcsconnectionpoint.setComponentUid(getComponentUid());
            gcsconnectionpoint.setCPDUid(getCPDUid());
            gcsconnectionpoint.setCTUid(getCTUid());
            gcsconnectionpoint.setCPDIndex(getCPDIndex());
            gcsconnectionpoint.setCPIndex(getCPIndex());
            gcsconnectionpoint.setDirection(getDirection());
            gcsconnectionpoint.setShape(getShape());
            gcsconnectionpoint.setAttributeIds(getAttributeIds());
            gcsconnectionpoint.setAttributeValues(getAttributeValues());
            return gcsconnectionpoint;
        }

        public String getCPUid()
        {
            String result = null;
            try
            {
                result = m_CPUid;
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
            return result;
        }

        /**
         * Unwraps the holder into setCPUid(String). A failure is printed, and m_CPUid stays null.
         */
        public void setCPUid(StringHolder stringholder)
        {
            try
            {
                setCPUid(stringholder.value);
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
        }

        public void setCPUid(String cpUid)
        {
            m_CPUid = cpUid;
        }

        public String getComponentUid()
        {
            String result = null;
            try
            {
                result = m_ComponentUid;
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
            return result;
        }

        public void setComponentUid(StringHolder stringholder)
        {
            try
            {
                setComponentUid(stringholder.value);
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
        }

        public void setComponentUid(String componentUid)
        {
            m_ComponentUid = componentUid;
        }

        public String getCPDUid()
        {
            String result = null;
            try
            {
                result = m_CPDUid;
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
            return result;
        }

        public void setCPDUid(StringHolder stringholder)
        {
            try
            {
                setCPDUid(stringholder.value);
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
        }

        public void setCPDUid(String cpdUid)
        {
            m_CPDUid = cpdUid;
        }

        public String getCTUid()
        {
            String result = null;
            try
            {
                result = m_CTUid;
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
            return result;
        }

        public void setCTUid(StringHolder stringholder)
        {
            try
            {
                setCTUid(stringholder.value);
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
        }

        public void setCTUid(String ctUid)
        {
            m_CTUid = ctUid;
        }

        /**
         * Returns 0 when no index was set, because the constructor starts it at 0.
         */
        public int getCPDIndex()
        {
            return m_CPDIndex;
        }

        public void setCPDIndex(IntHolder intholder)
        {
            try
            {
                setCPDIndex(intholder.value);
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
        }

        public void setCPDIndex(int cpdIndex)
        {
            m_CPDIndex = cpdIndex;
        }

        public int getCPIndex()
        {
            return m_CPIndex;
        }

        public void setCPIndex(IntHolder intholder)
        {
            try
            {
                setCPIndex(intholder.value);
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
        }

        public void setCPIndex(int cpIndex)
        {
            m_CPIndex = cpIndex;
        }

        public String getDirection()
        {
            String result = null;
            try
            {
                result = m_Direction;
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
            return result;
        }

        public void setDirection(StringHolder stringholder)
        {
            try
            {
                setDirection(stringholder.value);
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
        }

        public void setDirection(String direction)
        {
            m_Direction = direction;
        }

        public String getShape()
        {
            String result = null;
            try
            {
                result = m_Shape;
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
            return result;
        }

        public void setShape(StringHolder stringholder)
        {
            try
            {
                setShape(stringholder.value);
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
        }

        public void setShape(String shape)
        {
            m_Shape = shape;
        }

        public int[] getAttributeIds()
        {
            return m_AttributeIds;
        }

        /**
         * The holder's value is already an int array, so it is stored directly without copying.
         */
        public void setAttributeIds(longValueSeq_tHolder longvalueseq_tholder)
        {
            try
            {
                setAttributeIds(longvalueseq_tholder.value);
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
        }

        public void setAttributeIds(int attributeIds[])
        {
            m_AttributeIds = attributeIds;
        }

        /**
         * Returns the stored array, or null when none was set.
         */
        public String[] getAttributeValues()
        {
            String result[] = null;
            try
            {
                if(m_AttributeValues != null)
                    result = m_AttributeValues;
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
            return result;
        }

        public void setAttributeValues(stringValueSeq_tHolder stringvalueseq_tholder)
        {
            try
            {
                setAttributeValues(stringvalueseq_tholder.value);
            }
            catch(Exception exception)
            {
            	exception.printStackTrace();
            }
        }

        public void setAttributeValues(String attributeValues[])
        {
            m_AttributeValues = attributeValues;
        }

        /**
         * Resets every field, then takes the CP UID from the holder. Every later setter call fills
         * the rest.
         */
        public CPHelper(StringHolder stringholder)
        {
            m_CPUid = null;
            m_ComponentUid = null;
            m_CPDUid = null;
            m_CTUid = null;
            m_CPDIndex = 0;
            m_CPIndex = 0;
            m_Direction = null;
            m_Shape = null;
            m_AttributeIds = null;
            m_AttributeValues = null;
            setCPUid(stringholder);
        }
    }

    /**
     * Staging object for the CPD requests. The the* accessors supply stub arguments, and getCPD
     * builds result definitions. m_CPDUids, m_CPUids and m_ICOUids hold query results. Its catch
     * blocks log to GCSService's logger, and a failed setter leaves the field unchanged.
     */
    private static class CPDHelper
    {

        protected String m_CPDUid;
        protected String m_ClassUid;
        protected String m_CTUid;
        protected int m_CPDIndex;
        protected String m_CPQuantity;
        protected String m_Direction;
        protected String m_Shape;
        /**
         * Set from the definition on create and modify, or from cpd_describe output in askCPD.
         */
        protected int m_AttributeIds[];
        protected String m_AttributeMappings[];
        /**
         * Filled only by askCPDsOfClass. getCPDUids turns null here into an empty array.
         */
        protected String m_CPDUids[];
        /**
         * Filled only by askInstancesOfCPD, together with m_ICOUids.
         */
        protected String m_CPUids[];
        protected String m_ICOUids[];

        /**
         * Copies all nine definition fields, including the CPD UID, into the helper. Used only by
         * the definition constructor.
         */
        public void encode(GCSConnectionPointDefinition gcsconnectionpointdefinition)
        {
            setCPDUid(gcsconnectionpointdefinition.getCPDUid());
            setClassUid(gcsconnectionpointdefinition.getClassUid());
            setCTUid(gcsconnectionpointdefinition.getCTUid());
            setCPDIndex(gcsconnectionpointdefinition.getCPDIndex());
            setCPQuantity(gcsconnectionpointdefinition.getCPQuantity());
            setDirection(gcsconnectionpointdefinition.getDirection());
            setShape(gcsconnectionpointdefinition.getShape());
            setAttributeIds(gcsconnectionpointdefinition.getAttributeIds());
            setAttributeMappings(gcsconnectionpointdefinition.getAttributeMappings());
        }

        /**
         * Inverse of encode: builds a new definition from the nine fields. The three UID lists are
         * not part of it.
         */
        public GCSConnectionPointDefinition getCPD()
        {
            GCSConnectionPointDefinition gcsconnectionpointdefinition = new GCSConnectionPointDefinition();
            gcsconnectionpointdefinition.setCPDUid(getCPDUid());
            gcsconnectionpointdefinition.setClassUid(getClassUid());
            gcsconnectionpointdefinition.setCTUid(getCTUid());
            gcsconnectionpointdefinition.setCPDIndex(getCPDIndex());
            gcsconnectionpointdefinition.setCPQuantity(getCPQuantity());
            gcsconnectionpointdefinition.setDirection(getDirection());
            gcsconnectionpointdefinition.setShape(getShape());
            gcsconnectionpointdefinition.setAttributeIds(getAttributeIds());
            gcsconnectionpointdefinition.setAttributeMappings(getAttributeMappings());
            return gcsconnectionpointdefinition;
        }

        /**
         * The the* accessors return fields directly and are the ones passed as stub arguments. The
         * matching get* accessors are used by getCPD.
         */
        public String theCPDUid()
        {
            return m_CPDUid;
        }

        public String theClassUid()
        {
            return m_ClassUid;
        }

        public String theCTUid()
        {
            return m_CTUid;
        }

        public int theCPDIndex()
        {
            return m_CPDIndex;
        }

        public String theCPQuantity()
        {
            return m_CPQuantity;
        }

        public String theDirection()
        {
            return m_Direction;
        }

        public String theShape()
        {
            return m_Shape;
        }

        public int[] theAttributeIds()
        {
            return m_AttributeIds;
        }

        public String[] theAttributeMappings()
        {
            return m_AttributeMappings;
        }

        /**
         * Returns the CPD UID, which is null until a constructor, encode or a setter provides one.
         */
        public String getCPDUid()
        {
            String result = null;
            try
            {
                result = m_CPDUid;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
            return result;
        }

        /**
         * Used by createCPD to take the UID the server assigned. A failure is logged, and the
         * previous UID is kept.
         */
        public void setCPDUid(StringHolder stringholder)
        {
            try
            {
                setCPDUid(stringholder.value);
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        /**
         * Called by the String constructor, so it also sets the UID for removeCPD, updateCPD and
         * askCPD.
         */
        public void setCPDUid(String cpdUid)
        {
            try
            {
                m_CPDUid = cpdUid;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public String getClassUid()
        {
            String result = null;
            try
            {
                result = m_ClassUid;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
            return result;
        }

        public void setClassUid(StringHolder stringholder)
        {
            try
            {
                setClassUid(stringholder.value);
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public void setClassUid(String classUid)
        {
            try
            {
                m_ClassUid = classUid;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public String getCTUid()
        {
            String result = null;
            try
            {
                result = m_CTUid;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
            return result;
        }

        public void setCTUid(StringHolder stringholder)
        {
            try
            {
                setCTUid(stringholder.value);
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public void setCTUid(String ctUid)
        {
            try
            {
                m_CTUid = ctUid;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        /**
         * Defaults to 0 when nothing set it.
         */
        public int getCPDIndex()
        {
            return m_CPDIndex;
        }

        public void setCPDIndex(IntHolder intholder)
        {
            try
            {
                setCPDIndex(intholder.value);
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public void setCPDIndex(int cpdIndex)
        {
            m_CPDIndex = cpdIndex;
        }

        public String getCPQuantity()
        {
            String result = null;
            try
            {
                result = m_CPQuantity;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
            return result;
        }

        public void setCPQuantity(StringHolder stringholder)
        {
            try
            {
                setCPQuantity(stringholder.value);
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public void setCPQuantity(String cpQuantity)
        {
            try
            {
                m_CPQuantity = cpQuantity;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public String getDirection()
        {
            String result = null;
            try
            {
                result = m_Direction;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
            return result;
        }

        public void setDirection(StringHolder stringholder)
        {
            try
            {
                setDirection(stringholder.value);
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public void setDirection(String direction)
        {
            try
            {
                m_Direction = direction;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public String getShape()
        {
            String result = null;
            try
            {
                result = m_Shape;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
            return result;
        }

        public void setShape(StringHolder stringholder)
        {
            try
            {
                setShape(stringholder.value);
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public void setShape(String shape)
        {
            try
            {
                m_Shape = shape;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public int[] getAttributeIds()
        {
            return m_AttributeIds;
        }

        /**
         * Stores the holder's int array by reference.
         */
        public void setAttributeIds(longValueSeq_tHolder longvalueseq_tholder)
        {
            try
            {
                setAttributeIds(longvalueseq_tholder.value);
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public void setAttributeIds(int attributeIds[])
        {
            m_AttributeIds = attributeIds;
        }

        /**
         * Returns the stored mappings, or null when none were set.
         */
        public String[] getAttributeMappings()
        {
            String result[] = null;
            try
            {
                if(m_AttributeMappings != null)
                    result = m_AttributeMappings;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
            return result;
        }

        public void setAttributeMappings(stringValueSeq_tHolder stringvalueseq_tholder)
        {
            try
            {
                setAttributeMappings(stringvalueseq_tholder.value);
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public void setAttributeMappings(String attributeMappings[])
        {
            try
            {
                m_AttributeMappings = attributeMappings;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        /**
         * Returns an empty array instead of null when no list was stored. This is why
         * askCPDsOfClass always returns an array.
         */
        public String[] getCPDUids()
        {
            String result[] = new String[0];
            if(m_CPDUids != null)
            {
                try
                {
                    result = m_CPDUids;
                }
                catch(Exception exception)
                {
                	GCSService.logger.error(exception.getClass().getName(),exception);
                }
            }
            return result;
        }

        public void setCPDUids(uidSeqValue_uHolder uidseqvalue_uholder)
        {
            // Read outside the try, so a holder without a value makes this method throw to its
            // caller instead of logging.
            String cpdUids[] = uidseqvalue_uholder.value.seqValue();
            try
            {
                setCPDUids(cpdUids);
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public void setCPDUids(String cpdUids[])
        {
            m_CPDUids = cpdUids;
        }

        /**
         * Returns null when cpd_ask_instances gave no CP list or the setter failed.
         */
        public String[] getCPUids()
        {
            String result[] = null;
            try
            {
                result = m_CPUids;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
            return result;
        }

        /**
         * Unlike setCPDUids, reads seqValue inside the try, so a missing value is logged and the
         * list stays null.
         */
        public void setCPUids(uidSeqValue_uHolder uidseqvalue_uholder)
        {
            try
            {
                setCPUids(uidseqvalue_uholder.value.seqValue());
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public void setCPUids(String cpUids[])
        {
            m_CPUids = cpUids;
        }

        /**
         * Returns the ICO list, or null when it was never set.
         */
        public String[] getICOUids()
        {
            String result[] = null;
            try
            {
                if(m_ICOUids != null)
                    result = m_ICOUids;
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
            return result;
        }

        /**
         * Reads the second output sequence of cpd_ask_instances. A failure is logged, and the list
         * stays null.
         */
        public void setICOUids(uidSeqValue_uHolder uidseqvalue_uholder)
        {
            try
            {
                setICOUids(uidseqvalue_uholder.value.seqValue());
            }
            catch(Exception exception)
            {
            	GCSService.logger.error(exception.getClass().getName(),exception);
            }
        }

        public void setICOUids(String icoUids[])
        {
            m_ICOUids = icoUids;
        }

        /**
         * All fields start empty. Used by askCPDsOfClass, which then sets the class UID and the
         * CPD list.
         */
        public CPDHelper()
        {
            m_CPDUid = null;
            m_ClassUid = null;
            m_CTUid = null;
            m_CPDIndex = 0;
            m_CPQuantity = null;
            m_Direction = null;
            m_Shape = null;
            m_AttributeIds = null;
            m_AttributeMappings = null;
            m_CPDUids = null;
            m_CPUids = null;
            m_ICOUids = null;
        }

        /**
         * Starts empty and sets only the CPD UID. Used by every request that addresses an existing
         * CPD.
         */
        public CPDHelper(String cpdUid)
        {
            m_CPDUid = null;
            m_ClassUid = null;
            m_CTUid = null;
            m_CPDIndex = 0;
            m_CPQuantity = null;
            m_Direction = null;
            m_Shape = null;
            m_AttributeIds = null;
            m_AttributeMappings = null;
            m_CPDUids = null;
            m_CPUids = null;
            m_ICOUids = null;
            setCPDUid(cpdUid);
        }

        /**
         * Starts empty, then copies the whole definition in through encode. Used by createCPD and
         * modifyCPD.
         */
        public CPDHelper(GCSConnectionPointDefinition gcsconnectionpointdefinition)
        {
            m_CPDUid = null;
            m_ClassUid = null;
            m_CTUid = null;
            m_CPDIndex = 0;
            m_CPQuantity = null;
            m_Direction = null;
            m_Shape = null;
            m_AttributeIds = null;
            m_AttributeMappings = null;
            m_CPDUids = null;
            m_CPUids = null;
            m_ICOUids = null;
            encode(gcsconnectionpointdefinition);
        }
    }

}
