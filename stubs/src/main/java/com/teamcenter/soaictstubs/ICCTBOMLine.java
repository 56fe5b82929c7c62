package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTBOMLine of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTBOMLine extends ICCT
{
    public ICCTBOMLine(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void add(String string, String string1, String string2, String string3, boolean boolean4, String string5, StringHolder stringHolder, StringHolder stringHolder7) throws ICCTException
    {
        invoke("add", new Object[] { string, string1, string2, string3, boolean4, string5, stringHolder, stringHolder7 });
    }

    public void addGDE(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("addGDE", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void addGDELine(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4, boolean boolean5) throws ICCTException
    {
        invoke("addGDELine", new Object[] { string, string1, string2, stringHolder, stringHolder4, boolean5 });
    }

    public void addOptional(String string, String string1, String string2, String string3) throws ICCTException
    {
        invoke("addOptional", new Object[] { string, string1, string2, string3 });
    }

    public void addPredecessor(String string, String string1) throws ICCTException
    {
        invoke("addPredecessor", new Object[] { string, string1 });
    }

    public void addRelatedSubstitutes(String[] strings, String[] strings1) throws ICCTException
    {
        invoke("addRelatedSubstitutes", new Object[] { strings, strings1 });
    }

    public void addToConnection(String string, String[] strings) throws ICCTException
    {
        invoke("addToConnection", new Object[] { string, strings });
    }

    public void addline(String string, String string1, boolean boolean2, String string3, StringHolder stringHolder, StringHolder stringHolder5, boolean boolean6) throws ICCTException
    {
        invoke("addline", new Object[] { string, string1, boolean2, string3, stringHolder, stringHolder5, boolean6 });
    }

    public void askAppearanceLinks(String string, String string1, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("askAppearanceLinks", new Object[] { string, string1, uidSeqHolder });
    }

    public void askAppearancePathNode(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("askAppearancePathNode", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void askAssociatedSystemRole(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("askAssociatedSystemRole", new Object[] { string, string1, stringHolder });
    }

    public void askAssociatedSystems(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("askAssociatedSystems", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void askCanSearchForViFromParent(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("askCanSearchForViFromParent", new Object[] { string, booleanHolder });
    }

    public void askLinkedAppearance(String string, boolean boolean1, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("askLinkedAppearance", new Object[] { string, boolean1, uidSeqHolder });
    }

    public void askOccurrenceEffectivity(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askOccurrenceEffectivity", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askPropertyArrangementContext(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("askPropertyArrangementContext", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void askPropertyContext(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("askPropertyContext", new Object[] { string, string1, stringHolder });
    }

    public void askReceivedSignalsOfDevice(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("askReceivedSignalsOfDevice", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void askRedundantSignals(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("askRedundantSignals", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void askRemoteObjectPublicationRecords(String[] strings, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("askRemoteObjectPublicationRecords", new Object[] { strings, uidSeqHolder, uidSeqHolder2 });
    }

    public void askSignalPvariable(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askSignalPvariable", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askSignalsOfPvariable(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("askSignalsOfPvariable", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void askSourcesOfDevice(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("askSourcesOfDevice", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void askSourcesOfSignal(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("askSourcesOfSignal", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void askTargetsOfDevice(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("askTargetsOfDevice", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void askTargetsOfSignal(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("askTargetsOfSignal", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void askTransmittedSignalsOfDevice(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("askTransmittedSignalsOfDevice", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void askTransmittersOfSignal(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("askTransmittersOfSignal", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void assignAsChild(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("assignAsChild", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void bomCompare(String string, String string1, short short2, short short3, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("bomCompare", new Object[] { string, string1, short2, short3, booleanHolder });
    }

    public void bomCompareClear(String string) throws ICCTException
    {
        invoke("bomCompareClear", new Object[] { string });
    }

    public void bomCompareClearStopLine(String string) throws ICCTException
    {
        invoke("bomCompareClearStopLine", new Object[] { string });
    }

    public void bomCompareExecute(String string, String string1, String string2, short short3, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("bomCompareExecute", new Object[] { string, string1, string2, short3, booleanHolder });
    }

    public void bomCompareListBomlines(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2, uidSeq_tHolder uidSeqHolder3, uidSeq_tHolder uidSeqHolder4) throws ICCTException
    {
        invoke("bomCompareListBomlines", new Object[] { string, uidSeqHolder, uidSeqHolder2, uidSeqHolder3, uidSeqHolder4 });
    }

    public void bomCompareListDiffs(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2, longSeq_tHolder longSeqHolder) throws ICCTException
    {
        invoke("bomCompareListDiffs", new Object[] { string, uidSeqHolder, uidSeqHolder2, longSeqHolder });
    }

    public void bomCompareModes(boolean boolean0, stringSeq_tHolder stringSeqHolder, stringSeq_tHolder stringSeqHolder2) throws ICCTException
    {
        invoke("bomCompareModes", new Object[] { boolean0, stringSeqHolder, stringSeqHolder2 });
    }

    public void bomCompareReport(String string, stringSeq_tHolder stringSeqHolder, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("bomCompareReport", new Object[] { string, stringSeqHolder, uidSeqHolder });
    }

    public void bomCompareSetStopLine(String string) throws ICCTException
    {
        invoke("bomCompareSetStopLine", new Object[] { string });
    }

    public void bomCompareSetStopLines(String string, String[] strings) throws ICCTException
    {
        invoke("bomCompareSetStopLines", new Object[] { string, strings });
    }

    public void changeToReplace(String string, String string1) throws ICCTException
    {
        invoke("changeToReplace", new Object[] { string, string1 });
    }

    public void configureInVi(String string, String string1) throws ICCTException
    {
        invoke("configureInVi", new Object[] { string, string1 });
    }

    public void createAddIce(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("createAddIce", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void createRemoveIce(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("createRemoveIce", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void createVi(String string, boolean boolean1, String string2, String string3, String string4, String string5, StringHolder stringHolder, StringHolder stringHolder7) throws ICCTException
    {
        invoke("createVi", new Object[] { string, boolean1, string2, string3, string4, string5, stringHolder, stringHolder7 });
    }

    public void cut(String string) throws ICCTException
    {
        invoke("cut", new Object[] { string });
    }

    public void deletePropertyContext(String string, String string1, String string2) throws ICCTException
    {
        invoke("deletePropertyContext", new Object[] { string, string1, string2 });
    }

    public void disconnect(String string) throws ICCTException
    {
        invoke("disconnect", new Object[] { string });
    }

    public void generateXML(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("generateXML", new Object[] { string, string1, stringHolder });
    }

    public void getAllAbsOccData(String string, uidSeq_tHolder uidSeqHolder, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder3, stringValueSeq_tHolder stringValueSeqHolder, stringValueSeq_tHolder stringValueSeqHolder5) throws ICCTException
    {
        invoke("getAllAbsOccData", new Object[] { string, uidSeqHolder, uidValueSeqHolder, uidValueSeqHolder3, stringValueSeqHolder, stringValueSeqHolder5 });
    }

    public void getImplementedBy(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("getImplementedBy", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void getImplementingLines(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("getImplementingLines", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void getIncrementalChanges(String string, String string1, String string2, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder4) throws ICCTException
    {
        invoke("getIncrementalChanges", new Object[] { string, string1, string2, uidSeqHolder, uidSeqHolder4 });
    }

    public void getNewSequenceNumber(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("getNewSequenceNumber", new Object[] { string, string1, stringHolder });
    }

    public void getOptionals(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getOptionals", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getPropertiesAndContexts(String string, String[] strings, stringValueSeq_tHolder stringValueSeqHolder, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("getPropertiesAndContexts", new Object[] { string, strings, stringValueSeqHolder, uidSeqHolder });
    }

    public void getRealizedBy(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("getRealizedBy", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void getRealizingLines(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("getRealizingLines", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void getRemoteChildren(String string, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("getRemoteChildren", new Object[] { string, uidSeqHolder });
    }

    public void isPacked(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isPacked", new Object[] { string, booleanHolder });
    }

    public void isReplaceable(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isReplaceable", new Object[] { string, booleanHolder });
    }

    public void linkToAppearance(String string, String string1, boolean boolean2) throws ICCTException
    {
        invoke("linkToAppearance", new Object[] { string, string1, boolean2 });
    }

    public void listConnectedPorts(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listConnectedPorts", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void listRelatedSubstitutes(String[] strings, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2, uidSeqValue_uHolder uidSeqValueHolder3, uidSeqValue_uHolder uidSeqValueHolder4) throws ICCTException
    {
        invoke("listRelatedSubstitutes", new Object[] { strings, uidSeqValueHolder, uidSeqValueHolder2, uidSeqValueHolder3, uidSeqValueHolder4 });
    }

    public void listSubstitutes(String string, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("listSubstitutes", new Object[] { string, uidSeqHolder });
    }

    public void loadAncestors(String string, boolean boolean1) throws ICCTException
    {
        invoke("loadAncestors", new Object[] { string, boolean1 });
    }

    public void mapViRequirementsFromParent(String string, String[] strings, String[] strings2, int[] ints, int[] ints4, String[] strings5, String[] strings6, uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder, longSeqValue_uHolder longSeqValueHolder, longSeqValue_uHolder longSeqValueHolder10, stringSeqValue_uHolder stringSeqValueHolder11, stringSeqValue_uHolder stringSeqValueHolder12) throws ICCTException
    {
        invoke("mapViRequirementsFromParent", new Object[] { string, strings, strings2, ints, ints4, strings5, strings6, uidSeqValueHolder, stringSeqValueHolder, longSeqValueHolder, longSeqValueHolder10, stringSeqValueHolder11, stringSeqValueHolder12 });
    }

    public void pack(String string) throws ICCTException
    {
        invoke("pack", new Object[] { string });
    }

    public void preferSubstitute(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("preferSubstitute", new Object[] { string, booleanHolder });
    }

    public void removeAbsOccDataIncrementalChanges(String string, String[] strings) throws ICCTException
    {
        invoke("removeAbsOccDataIncrementalChanges", new Object[] { string, strings });
    }

    public void removeAppearance(String string, String string1, boolean boolean2) throws ICCTException
    {
        invoke("removeAppearance", new Object[] { string, string1, boolean2 });
    }

    public void removeBOMLineIncrementalChanges(String string, String[] strings) throws ICCTException
    {
        invoke("removeBOMLineIncrementalChanges", new Object[] { string, strings });
    }

    public void removeFromConnection(String string, String[] strings) throws ICCTException
    {
        invoke("removeFromConnection", new Object[] { string, strings });
    }

    public void removeImplementedBy(String string, String[] strings) throws ICCTException
    {
        invoke("removeImplementedBy", new Object[] { string, strings });
    }

    public void removeOptional(String string, String string1, String string2, String string3) throws ICCTException
    {
        invoke("removeOptional", new Object[] { string, string1, string2, string3 });
    }

    public void removePredecessor(String string, String string1) throws ICCTException
    {
        invoke("removePredecessor", new Object[] { string, string1 });
    }

    public void removeRealizedBy(String string, String[] strings) throws ICCTException
    {
        invoke("removeRealizedBy", new Object[] { string, strings });
    }

    public void removeRelatedSubstitutes(String[] strings, String[] strings1) throws ICCTException
    {
        invoke("removeRelatedSubstitutes", new Object[] { strings, strings1 });
    }

    public void replace(String string, String string1, String string2, String string3) throws ICCTException
    {
        invoke("replace", new Object[] { string, string1, string2, string3 });
    }

    public void replaceGDE(String string, String string1) throws ICCTException
    {
        invoke("replaceGDE", new Object[] { string, string1 });
    }

    public void setAssociatedSystem(String string, String string1, String string2) throws ICCTException
    {
        invoke("setAssociatedSystem", new Object[] { string, string1, string2 });
    }

    public void setAssociatedSystems(String string, String[] strings, String string2) throws ICCTException
    {
        invoke("setAssociatedSystems", new Object[] { string, strings, string2 });
    }

    public void setImplementedBy(String string, String string1) throws ICCTException
    {
        invoke("setImplementedBy", new Object[] { string, string1 });
    }

    public void setOccurrenceEffectivity(String string, String string1) throws ICCTException
    {
        invoke("setOccurrenceEffectivity", new Object[] { string, string1 });
    }

    public void setPrecision(String string, boolean boolean1) throws ICCTException
    {
        invoke("setPrecision", new Object[] { string, boolean1 });
    }

    public void setRealizedBy(String string, String string1) throws ICCTException
    {
        invoke("setRealizedBy", new Object[] { string, string1 });
    }

    public void setRedundantSignals(String string, String[] strings) throws ICCTException
    {
        invoke("setRedundantSignals", new Object[] { string, strings });
    }

    public void setSignalLineValue(String string, double double1) throws ICCTException
    {
        invoke("setSignalLineValue", new Object[] { string, double1 });
    }

    public void setSignalPvariable(String string, String string1) throws ICCTException
    {
        invoke("setSignalPvariable", new Object[] { string, string1 });
    }

    public void unpack(String string) throws ICCTException
    {
        invoke("unpack", new Object[] { string });
    }

    public void unsetAssociatedSystem(String string, String string1) throws ICCTException
    {
        invoke("unsetAssociatedSystem", new Object[] { string, string1 });
    }

    public void unsetAssociatedSystems(String string, String[] strings, String string2) throws ICCTException
    {
        invoke("unsetAssociatedSystems", new Object[] { string, strings, string2 });
    }

    public void unsetRedundantSignals(String string, String[] strings) throws ICCTException
    {
        invoke("unsetRedundantSignals", new Object[] { string, strings });
    }

    public void unsetSignalPvariable(String string) throws ICCTException
    {
        invoke("unsetSignalPvariable", new Object[] { string });
    }
}
