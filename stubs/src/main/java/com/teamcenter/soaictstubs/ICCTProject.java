/*
 * Every method here returns void and passes its own name and its arguments, in declaration order,
 * as one Object array to the inherited invoke. Any result can reach the caller only through the
 * holder arguments or an ICCTException, and getTeam hands over six holders in a single call.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTProject of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTProject extends ICCT
{
    public ICCTProject(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void assignToProjects(String[] strings, String[] strings1, int int2, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("assignToProjects", new Object[] { strings, strings1, int2, stringValueSeqHolder });
    }

    public void copy(String string, String string1, String string2, String string3, String[] strings, String string5, String[] strings6, StringHolder stringHolder, StringHolder stringHolder8) throws ICCTException
    {
        invoke("copy", new Object[] { string, string1, string2, string3, strings, string5, strings6, stringHolder, stringHolder8 });
    }

    public void create(String string, String string1, String string2, String[] strings, String string4, String[] strings5, StringHolder stringHolder, StringHolder stringHolder7) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, strings, string4, strings5, stringHolder, stringHolder7 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void findProjects(Object object, boolean boolean1, String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder4) throws ICCTException
    {
        invoke("findProjects", new Object[] { object, boolean1, string, uidSeqValueHolder, uidSeqValueHolder4 });
    }

    public void getTeam(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2, StringHolder stringHolder, StringHolder stringHolder4, uidSeqValue_uHolder uidSeqValueHolder5, uidSeqValue_uHolder uidSeqValueHolder6) throws ICCTException
    {
        invoke("getTeam", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2, stringHolder, stringHolder4, uidSeqValueHolder5, uidSeqValueHolder6 });
    }

    public void modifyTeam(String string, String[] strings, String string2, String[] strings3) throws ICCTException
    {
        invoke("modifyTeam", new Object[] { string, strings, string2, strings3 });
    }

    public void removeFromProjects(String[] strings, String[] strings1, int int2, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("removeFromProjects", new Object[] { strings, strings1, int2, stringValueSeqHolder });
    }
}
