package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTBOMWindow of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTBOMWindow extends ICCT
{
    public ICCTBOMWindow(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askActiveArrangement(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askActiveArrangement", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askBvr(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askBvr", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askECFlag(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("askECFlag", new Object[] { string, booleanHolder });
    }

    public void askECObject(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askECObject", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askVariantRule(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askVariantRule", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askVariantRules(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("askVariantRules", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void clearSpecialLines(String string, short short1) throws ICCTException
    {
        invoke("clearSpecialLines", new Object[] { string, short1 });
    }

    public void close(String string) throws ICCTException
    {
        invoke("close", new Object[] { string });
    }

    public void create(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("create", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void createBaseline(String string, String string1, String string2, String string3, String string4, String string5, String string6, StringHolder stringHolder, StringHolder stringHolder8, StringHolder stringHolder9) throws ICCTException
    {
        invoke("createBaseline", new Object[] { string, string1, string2, string3, string4, string5, string6, stringHolder, stringHolder8, stringHolder9 });
    }

    public void createFromSnapshot(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("createFromSnapshot", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void createSnapshot(String string, String string1, String string2) throws ICCTException
    {
        invoke("createSnapshot", new Object[] { string, string1, string2 });
    }

    public void findConfigedBOMLinesForAbsOccID(String string, String string1, boolean boolean2, String string3, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder5) throws ICCTException
    {
        invoke("findConfigedBOMLinesForAbsOccID", new Object[] { string, string1, boolean2, string3, uidSeqHolder, uidSeqHolder5 });
    }

    public void findConfigedBOMLinesForAbsOccOrAPN(String string, String string1, boolean boolean2, boolean boolean3, String string4, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder6) throws ICCTException
    {
        invoke("findConfigedBOMLinesForAbsOccOrAPN", new Object[] { string, string1, boolean2, boolean3, string4, uidSeqHolder, uidSeqHolder6 });
    }

    public void getAssemblySpatialExtents(String string, doubleValueSeq_tHolder doubleValueSeqHolder) throws ICCTException
    {
        invoke("getAssemblySpatialExtents", new Object[] { string, doubleValueSeqHolder });
    }

    public void getBOMLineFromAppearancePathNode(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("getBOMLineFromAppearancePathNode", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void getGenericComponents(String string, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("getGenericComponents", new Object[] { string, uidSeqHolder });
    }

    public void getOccTypeFilters(String string, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getOccTypeFilters", new Object[] { string, stringSeqHolder });
    }

    public void hideVariants(String string) throws ICCTException
    {
        invoke("hideVariants", new Object[] { string });
    }

    public void isModified(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isModified", new Object[] { string, booleanHolder });
    }

    public void mapBOMLine(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("mapBOMLine", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void mockCreateBaseline(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("mockCreateBaseline", new Object[] { string, string1, stringHolder });
    }

    public void newIrfWhereConfigured(String string, String string1) throws ICCTException
    {
        invoke("newIrfWhereConfigured", new Object[] { string, string1 });
    }

    public void newIrfWhereConfiguredNotPse(String string, String string1) throws ICCTException
    {
        invoke("newIrfWhereConfiguredNotPse", new Object[] { string, string1 });
    }

    public void okToModifyInIC(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("okToModifyInIC", new Object[] { string, string1, booleanHolder });
    }

    public void setActiveArrangement(String string, String string1) throws ICCTException
    {
        invoke("setActiveArrangement", new Object[] { string, string1 });
    }

    public void setConfigurationContext(String string, String string1) throws ICCTException
    {
        invoke("setConfigurationContext", new Object[] { string, string1 });
    }

    public void setECFlag(String string, boolean boolean1) throws ICCTException
    {
        invoke("setECFlag", new Object[] { string, boolean1 });
    }

    public void setECObject(String string, String string1) throws ICCTException
    {
        invoke("setECObject", new Object[] { string, string1 });
    }

    public void setOccTypeFilters(String string, String[] strings) throws ICCTException
    {
        invoke("setOccTypeFilters", new Object[] { string, strings });
    }

    public void setRevisionRule(String string, String string1) throws ICCTException
    {
        invoke("setRevisionRule", new Object[] { string, string1 });
    }

    public void setWindowTopLine(String string, String string1, String string2, String string3, String string4, String string5, StringHolder stringHolder, StringHolder stringHolder7) throws ICCTException
    {
        invoke("setWindowTopLine", new Object[] { string, string1, string2, string3, string4, string5, stringHolder, stringHolder7 });
    }

    public void showGCSCPs(String string, boolean boolean1) throws ICCTException
    {
        invoke("showGCSCPs", new Object[] { string, boolean1 });
    }

    public void showOrHideOccTypeFilters(String string, boolean boolean1) throws ICCTException
    {
        invoke("showOrHideOccTypeFilters", new Object[] { string, boolean1 });
    }

    public void showSuppressedOccs(String string, boolean boolean1) throws ICCTException
    {
        invoke("showSuppressedOccs", new Object[] { string, boolean1 });
    }

    public void showUnconfiguredChanges(String string, boolean boolean1) throws ICCTException
    {
        invoke("showUnconfiguredChanges", new Object[] { string, boolean1 });
    }

    public void showUnconfiguredOccs(String string, boolean boolean1) throws ICCTException
    {
        invoke("showUnconfiguredOccs", new Object[] { string, boolean1 });
    }

    public void showVariants(String string) throws ICCTException
    {
        invoke("showVariants", new Object[] { string });
    }

    public void showsGCSCPs(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("showsGCSCPs", new Object[] { string, booleanHolder });
    }

    public void showsUnconfiguredOccs(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("showsUnconfiguredOccs", new Object[] { string, booleanHolder });
    }

    public void updateForImportedItems(String string, String[] strings) throws ICCTException
    {
        invoke("updateForImportedItems", new Object[] { string, strings });
    }
}
