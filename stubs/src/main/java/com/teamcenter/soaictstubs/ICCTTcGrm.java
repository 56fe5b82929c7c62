package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTTcGrm of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTTcGrm extends ICCT
{
    public ICCTTcGrm(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createRule(String string, String[] strings, String string2, int int3, int int4, int int5, int int6, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder8) throws ICCTException
    {
        invoke("createRule", new Object[] { string, strings, string2, int3, int4, int5, int6, uidSeqValueHolder, uidSeqValueHolder8 });
    }

    public void destroyRule(String string) throws ICCTException
    {
        invoke("destroyRule", new Object[] { string });
    }

    public void findConstraint(Object object, Object object1, Object object2, int int3, IntHolder intHolder, IntHolder intHolder5, IntHolder intHolder6, StringHolder stringHolder) throws ICCTException
    {
        invoke("findConstraint", new Object[] { object, object1, object2, int3, intHolder, intHolder5, intHolder6, stringHolder });
    }

    public void findRedundancy(Object object, Object object1, Object object2, int int3, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder5) throws ICCTException
    {
        invoke("findRedundancy", new Object[] { object, object1, object2, int3, uidSeqValueHolder, uidSeqValueHolder5 });
    }

    public void findRule(Object object, Object object1, Object object2, int int3, int int4, int int5, int int6, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder8) throws ICCTException
    {
        invoke("findRule", new Object[] { object, object1, object2, int3, int4, int5, int6, uidSeqValueHolder, uidSeqValueHolder8 });
    }

    public void matchConstraint(Object object, Object object1, Object object2, int int3, IntHolder intHolder, IntHolder intHolder5, IntHolder intHolder6, StringHolder stringHolder) throws ICCTException
    {
        invoke("matchConstraint", new Object[] { object, object1, object2, int3, intHolder, intHolder5, intHolder6, stringHolder });
    }
}
