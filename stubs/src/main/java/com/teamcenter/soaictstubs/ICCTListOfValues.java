package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTListOfValues of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTListOfValues extends ICCT
{
    public ICCTListOfValues(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addValues(String string, lovData_u[] lovDatas) throws ICCTException
    {
        invoke("addValues", new Object[] { string, lovDatas });
    }

    public void askLovLength(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("askLovLength", new Object[] { string, intHolder });
    }

    public void attachProperty(String string, String string1, String string2) throws ICCTException
    {
        invoke("attachProperty", new Object[] { string, string1, string2 });
    }

    public void copy(String string, String string1, short short2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("copy", new Object[] { string, string1, short2, string3, stringHolder, stringHolder5 });
    }

    public void create(String string, String string1, String string2, short short3, short short4, String string5, String string6, String string7, boolean boolean8, int[] ints, StringHolder stringHolder, StringHolder stringHolder11) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, short3, short4, string5, string6, string7, boolean8, ints, stringHolder, stringHolder11 });
    }

    public void deleteValueFilter(String string, String string1) throws ICCTException
    {
        invoke("deleteValueFilter", new Object[] { string, string1 });
    }

    public void detachProperties(String string, String[] strings, String[] strings2) throws ICCTException
    {
        invoke("detachProperties", new Object[] { string, strings, strings2 });
    }

    public void detachProperty(String string, String string1) throws ICCTException
    {
        invoke("detachProperty", new Object[] { string, string1 });
    }

    public void find(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getListOfValuesInfo(String string, boolean boolean1, lovDataInfoSeq_tHolder lovDataInfoSeqHolder) throws ICCTException
    {
        invoke("getListOfValuesInfo", new Object[] { string, boolean1, lovDataInfoSeqHolder });
    }

    public void getMappedAttrnamesandQuery(String string, IntHolder intHolder, IntHolder intHolder2, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder4, StringHolder stringHolder, StringHolder stringHolder6, stringSeqValue_uHolder stringSeqValueHolder7) throws ICCTException
    {
        invoke("getMappedAttrnamesandQuery", new Object[] { string, intHolder, intHolder2, stringSeqValueHolder, stringSeqValueHolder4, stringHolder, stringHolder6, stringSeqValueHolder7 });
    }

    public void searchListOfValuesInfo(String string, String string1, int int2, lovData_u lovData, int int4, lovData_u lovData5, boolean boolean6, lovDataInfoSeq_tHolder lovDataInfoSeqHolder) throws ICCTException
    {
        invoke("searchListOfValuesInfo", new Object[] { string, string1, int2, lovData, int4, lovData5, boolean6, lovDataInfoSeqHolder });
    }

    public void setAttachedProperties(String string, String[] strings, String[] strings2, int[] ints, int[] ints4, boolean[] booleans) throws ICCTException
    {
        invoke("setAttachedProperties", new Object[] { string, strings, strings2, ints, ints4, booleans });
    }

    public void setBasedOnLovShownIndexes(String string, String string1, boolean boolean2, int[] ints) throws ICCTException
    {
        invoke("setBasedOnLovShownIndexes", new Object[] { string, string1, boolean2, ints });
    }

    public void setDescription(String string, String string1) throws ICCTException
    {
        invoke("setDescription", new Object[] { string, string1 });
    }

    public void setLOVFilters(String string, int[] ints, String[] strings) throws ICCTException
    {
        invoke("setLOVFilters", new Object[] { string, ints, strings });
    }

    public void setLowerRange(String string, lovData_u lovData) throws ICCTException
    {
        invoke("setLowerRange", new Object[] { string, lovData });
    }

    public void setName(String string, String string1) throws ICCTException
    {
        invoke("setName", new Object[] { string, string1 });
    }

    public void setUpperRange(String string, lovData_u lovData) throws ICCTException
    {
        invoke("setUpperRange", new Object[] { string, lovData });
    }

    public void setUsage(String string, int int1) throws ICCTException
    {
        invoke("setUsage", new Object[] { string, int1 });
    }

    public void setValueClassifications(String string, String string1, String[] strings, int[] ints) throws ICCTException
    {
        invoke("setValueClassifications", new Object[] { string, string1, strings, ints });
    }

    public void setValueDescriptions(String string, String[] strings) throws ICCTException
    {
        invoke("setValueDescriptions", new Object[] { string, strings });
    }
}
