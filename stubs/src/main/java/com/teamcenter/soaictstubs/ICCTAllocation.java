package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAllocation of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTAllocation extends ICCT
{
    public ICCTAllocation(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askAllocationMapRev(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askAllocationMapRev", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askCondition(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askCondition", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askConfiguredTarget(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("askConfiguredTarget", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void askReason(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askReason", new Object[] { string, stringHolder });
    }

    public void askSource(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("askSource", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void askTarget(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("askTarget", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void changeConditionUsingIC(String string, String string1, String string2) throws ICCTException
    {
        invoke("changeConditionUsingIC", new Object[] { string, string1, string2 });
    }

    public void changeTargetUsingIC(String string, String string1, String string2) throws ICCTException
    {
        invoke("changeTargetUsingIC", new Object[] { string, string1, string2 });
    }

    public void createAllocation(String string, String string1, String string2, String string3, String string4, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("createAllocation", new Object[] { string, string1, string2, string3, string4, stringHolder, stringHolder6 });
    }

    public void findAllocatedFrom(String string, String string1, String string2, String string3, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder5) throws ICCTException
    {
        invoke("findAllocatedFrom", new Object[] { string, string1, string2, string3, uidSeqValueHolder, uidSeqValueHolder5 });
    }

    public void findAllocatedTo(String string, String string1, String string2, String string3, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder5) throws ICCTException
    {
        invoke("findAllocatedTo", new Object[] { string, string1, string2, string3, uidSeqValueHolder, uidSeqValueHolder5 });
    }

    public void findAllocationsForSource(String string, String string1, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder3) throws ICCTException
    {
        invoke("findAllocationsForSource", new Object[] { string, string1, uidSeqHolder, uidSeqHolder3 });
    }

    public void findAllocationsForTarget(String string, String string1, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder3) throws ICCTException
    {
        invoke("findAllocationsForTarget", new Object[] { string, string1, uidSeqHolder, uidSeqHolder3 });
    }

    public void findAllocationsOfMapRev(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("findAllocationsOfMapRev", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void findConfiguredAllocation(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("findConfiguredAllocation", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void isConfigured(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isConfigured", new Object[] { string, string1, booleanHolder });
    }

    public void isConfiguredByEffectivity(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isConfiguredByEffectivity", new Object[] { string, string1, booleanHolder });
    }

    public void setCondition(String string, String string1) throws ICCTException
    {
        invoke("setCondition", new Object[] { string, string1 });
    }

    public void setReason(String string, String string1) throws ICCTException
    {
        invoke("setReason", new Object[] { string, string1 });
    }

    public void setSource(String string, String string1) throws ICCTException
    {
        invoke("setSource", new Object[] { string, string1 });
    }

    public void setTarget(String string, String string1) throws ICCTException
    {
        invoke("setTarget", new Object[] { string, string1 });
    }
}
