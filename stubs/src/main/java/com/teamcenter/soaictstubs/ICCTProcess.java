/*
 * Every method here returns void and passes its own name and its arguments, in declaration order,
 * as one Object array to the inherited invoke. Any result can reach the caller only through the
 * holder arguments or an ICCTException. The Object argument of performAction goes into that array
 * unchanged.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTProcess of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTProcess extends ICCT
{
    public ICCTProcess(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void assignAllTasks(String string, resourceListInfo_s[] resourceListInfos) throws ICCTException
    {
        invoke("assignAllTasks", new Object[] { string, resourceListInfos });
    }

    public void create(String string, String string1, String string2, String string3, String string4, int[] ints, String[] strings, StringHolder stringHolder, StringHolder stringHolder8) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, string4, ints, strings, stringHolder, stringHolder8 });
    }

    public void createWithPAL(String string, String string1, String string2, int[] ints, String[] strings, resourceListInfo_s[] resourceListInfos, StringHolder stringHolder, StringHolder stringHolder7) throws ICCTException
    {
        invoke("createWithPAL", new Object[] { string, string1, string2, ints, strings, resourceListInfos, stringHolder, stringHolder7 });
    }

    public void generateSignoffReport(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("generateSignoffReport", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void lockProcessTemplate(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("lockProcessTemplate", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void performAction(String string, int int1, Object object) throws ICCTException
    {
        invoke("performAction", new Object[] { string, int1, object });
    }

    public void saveProcessTemplate(String string) throws ICCTException
    {
        invoke("saveProcessTemplate", new Object[] { string });
    }

    public void unlockProcessTemplate(String string) throws ICCTException
    {
        invoke("unlockProcessTemplate", new Object[] { string });
    }
}
