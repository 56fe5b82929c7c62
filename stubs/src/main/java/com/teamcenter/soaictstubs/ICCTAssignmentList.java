package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAssignmentList of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTAssignmentList extends ICCT
{
    public ICCTAssignmentList(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, stringSeqValue_u stringSeqValue, String string2, resourceListInfo_s[] resourceListInfos, boolean boolean4, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("create", new Object[] { string, stringSeqValue, string2, resourceListInfos, boolean4, stringHolder, stringHolder6 });
    }

    public void findListByResource(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("findListByResource", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getDetails(String string, resourceListInfoSeq_tHolder resourceListInfoSeqHolder) throws ICCTException
    {
        invoke("getDetails", new Object[] { string, resourceListInfoSeqHolder });
    }

    public void getProcessTemplate(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getProcessTemplate", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void modify(String string, String string1, stringSeqValue_u stringSeqValue, resourceListInfo_s[] resourceListInfos, boolean boolean4) throws ICCTException
    {
        invoke("modify", new Object[] { string, string1, stringSeqValue, resourceListInfos, boolean4 });
    }

    public void replaceResource(String[] strings, String string, Object object) throws ICCTException
    {
        invoke("replaceResource", new Object[] { strings, string, object });
    }
}
