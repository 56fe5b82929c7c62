package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTEngineeringChange of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTEngineeringChange extends ICCT
{
    public ICCTEngineeringChange(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askPrevBvr(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("askPrevBvr", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void attachRelatedItems(String string, String string1, String[] strings) throws ICCTException
    {
        invoke("attachRelatedItems", new Object[] { string, string1, strings });
    }

    public void clearAllFolders(String string) throws ICCTException
    {
        invoke("clearAllFolders", new Object[] { string });
    }

    public void create(String string, String string1, String string2, String string3, String string4, StringHolder stringHolder, StringHolder stringHolder6, StringHolder stringHolder7) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, string4, stringHolder, stringHolder6, stringHolder7 });
    }

    public void createECSnapshot(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("createECSnapshot", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void find(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("find", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void findAssociatedEC(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("findAssociatedEC", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void findByType(String string, String string1, String string2, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder4) throws ICCTException
    {
        invoke("findByType", new Object[] { string, string1, string2, uidSeqValueHolder, uidSeqValueHolder4 });
    }

    public void getBomChanges(String string, String string1, short short2, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder4) throws ICCTException
    {
        invoke("getBomChanges", new Object[] { string, string1, short2, uidSeqValueHolder, uidSeqValueHolder4 });
    }

    public void getContents(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("getContents", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void getDynamicBomChanges(String string, String string1, IntHolder intHolder, longSeq_tHolder longSeqHolder, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder5) throws ICCTException
    {
        invoke("getDynamicBomChanges", new Object[] { string, string1, intHolder, longSeqHolder, uidSeqValueHolder, uidSeqValueHolder5 });
    }

    public void getECFolderNames(stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getECFolderNames", new Object[] { stringSeqHolder });
    }

    public void getECType(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getECType", new Object[] { string, stringHolder });
    }

    public void getECdescription(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getECdescription", new Object[] { string, stringHolder });
    }

    public void getFormRelation(StringHolder stringHolder) throws ICCTException
    {
        invoke("getFormRelation", new Object[] { stringHolder });
    }

    public void getFurtherAffectedRevs(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getFurtherAffectedRevs", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getInitialAffectedRevs(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getInitialAffectedRevs", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getProblemOfAffected(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("getProblemOfAffected", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void getProcessName(String string, String[] strings, StringHolder stringHolder) throws ICCTException
    {
        invoke("getProcessName", new Object[] { string, strings, stringHolder });
    }

    public void getRevisionRules(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3, StringHolder stringHolder4) throws ICCTException
    {
        invoke("getRevisionRules", new Object[] { string, string1, stringHolder, stringHolder3, stringHolder4 });
    }

    public void initialRenderingDetails(String string, String string1, String string2, IntHolder intHolder, longSeq_tHolder longSeqHolder, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder6, uidSeqValue_uHolder uidSeqValueHolder7, uidSeqValue_uHolder uidSeqValueHolder8) throws ICCTException
    {
        invoke("initialRenderingDetails", new Object[] { string, string1, string2, intHolder, longSeqHolder, uidSeqValueHolder, uidSeqValueHolder6, uidSeqValueHolder7, uidSeqValueHolder8 });
    }

    public void isAffectedItem(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isAffectedItem", new Object[] { string, string1, booleanHolder });
    }

    public void isProblemItem(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isProblemItem", new Object[] { string, string1, booleanHolder });
    }

    public void isProblemRelnSet(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isProblemRelnSet", new Object[] { string, string1, booleanHolder });
    }

    public void openECSnapshot(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("openECSnapshot", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void refreshRenderingDetails(String string, String string1, String string2, boolean boolean3, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder5, uidSeqValue_uHolder uidSeqValueHolder6, uidSeqValue_uHolder uidSeqValueHolder7) throws ICCTException
    {
        invoke("refreshRenderingDetails", new Object[] { string, string1, string2, boolean3, uidSeqValueHolder, uidSeqValueHolder5, uidSeqValueHolder6, uidSeqValueHolder7 });
    }

    public void removeRelatedItems(String string, String string1, String[] strings) throws ICCTException
    {
        invoke("removeRelatedItems", new Object[] { string, string1, strings });
    }

    public void revise(String string, String string1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("revise", new Object[] { string, string1, string2, string3, stringHolder, stringHolder5 });
    }

    public void saveBomChanges(String string, String string1, String string2) throws ICCTException
    {
        invoke("saveBomChanges", new Object[] { string, string1, string2 });
    }

    public void setECReleaseStatus(String string, String string1) throws ICCTException
    {
        invoke("setECReleaseStatus", new Object[] { string, string1 });
    }

    public void setECType(String string, String string1) throws ICCTException
    {
        invoke("setECType", new Object[] { string, string1 });
    }

    public void setECdescription(String string, String string1) throws ICCTException
    {
        invoke("setECdescription", new Object[] { string, string1 });
    }

    public void setProblemOfAffected(String string, String string1, String string2) throws ICCTException
    {
        invoke("setProblemOfAffected", new Object[] { string, string1, string2 });
    }
}
