package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCSService of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCSService extends ICCT
{
    public ICCSService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCSService(Connection connection)
    {
        super(connection, "Service", null);
    }

    public void askActualClassifiedObject(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askActualClassifiedObject", new Object[] { string, stringHolder });
    }

    public void askAvailableMeasures(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("askAvailableMeasures", new Object[] { stringSeqValueHolder });
    }

    public void askChildren(String string, int int1, int int2, icschildrenSeqHolder icschildrenSeqHolder, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("askChildren", new Object[] { string, int1, int2, icschildrenSeqHolder, booleanHolder });
    }

    public void askChildrenRules(String string, String string1, boolean boolean2, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder4) throws ICCTException
    {
        invoke("askChildrenRules", new Object[] { string, string1, boolean2, uidSeqValueHolder, uidSeqValueHolder4 });
    }

    public void askClassMappingSources(String string, int int1, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder3) throws ICCTException
    {
        invoke("askClassMappingSources", new Object[] { string, int1, stringSeqValueHolder, stringSeqValueHolder3 });
    }

    public void askClassMappingTargets(String string, int int1, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder3) throws ICCTException
    {
        invoke("askClassMappingTargets", new Object[] { string, int1, stringSeqValueHolder, stringSeqValueHolder3 });
    }

    public void askClassificationObjects(String string, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("askClassificationObjects", new Object[] { string, uidSeqValueHolder });
    }

    public void askDatasetForNode(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askDatasetForNode", new Object[] { string, stringHolder });
    }

    public void askNodeUid(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askNodeUid", new Object[] { string, stringHolder });
    }

    public void askParent(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askParent", new Object[] { string, stringHolder });
    }

    public void askProblemAttributesBeforeICOMove(String string, String[] strings, icspropSeqSeq_tHolder icspropSeqSeqHolder) throws ICCTException
    {
        invoke("askProblemAttributesBeforeICOMove", new Object[] { string, strings, icspropSeqSeqHolder });
    }

    public void askRootRule(String string, String string1, boolean boolean2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("askRootRule", new Object[] { string, string1, boolean2, stringHolder, stringHolder4 });
    }

    public void askRootRules(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("askRootRules", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void askTclDefaultSettings(IntHolder intHolder, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("askTclDefaultSettings", new Object[] { intHolder, booleanHolder });
    }

    public void checkAccessControl() throws ICCTException
    {
        invoke("checkAccessControl", new Object[] {});
    }

    public void classExists(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("classExists", new Object[] { string, booleanHolder });
    }

    public void classifyNode(String string, String string1) throws ICCTException
    {
        invoke("classifyNode", new Object[] { string, string1 });
    }

    public void convertAttributeValues(stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue1, stringSeqValue_u stringSeqValue2, stringSeqValue_u stringSeqValue3, int[] ints, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("convertAttributeValues", new Object[] { stringSeqValue, stringSeqValue1, stringSeqValue2, stringSeqValue3, ints, stringSeqValueHolder });
    }

    public void createUniqueClassId(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("createUniqueClassId", new Object[] { string, stringHolder });
    }

    public void createWSO4ICO(String string, Object object, stringSeqValue_u stringSeqValue, int int3, StringHolder stringHolder) throws ICCTException
    {
        invoke("createWSO4ICO", new Object[] { string, object, stringSeqValue, int3, stringHolder });
    }

    public void createWSO4ICO(String string, longSeqValue_u longSeqValue, stringSeqValue_u stringSeqValue, int int3, StringHolder stringHolder) throws ICCTException
    {
        invoke("createWSO4ICO", new Object[] { string, longSeqValue, stringSeqValue, int3, stringHolder });
    }

    public void describeNode(String string, int int1, ICSChildren_sHolder iCSChildrenHolder) throws ICCTException
    {
        invoke("describeNode", new Object[] { string, int1, iCSChildrenHolder });
    }

    public void findValues(int[] ints, String[] strings, int int2, int int3, stringSeqValue_uHolder stringSeqValueHolder, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("findValues", new Object[] { ints, strings, int2, int3, stringSeqValueHolder, longSeqValueHolder });
    }

    public void freeICCSApplication(ICCSApplicationObject iCCSApplicationObject) throws ICCTException
    {
        invoke("freeICCSApplication", new Object[] { iCCSApplicationObject });
    }

    public void freeICCSClass(ICCSClass iCCSClass) throws ICCTException
    {
        invoke("freeICCSClass", new Object[] { iCCSClass });
    }

    public void freeICCSDictionary(ICCSDictionary iCCSDictionary) throws ICCTException
    {
        invoke("freeICCSDictionary", new Object[] { iCCSDictionary });
    }

    public void freeICCSKeyLov(ICCSKeyLov iCCSKeyLov) throws ICCTException
    {
        invoke("freeICCSKeyLov", new Object[] { iCCSKeyLov });
    }

    public void freeICCSView(ICCSView iCCSView) throws ICCTException
    {
        invoke("freeICCSView", new Object[] { iCCSView });
    }

    public void getAllPopupDefinition(int int0, stringSeq_tHolder stringSeqHolder, stringSeq_tHolder stringSeqHolder2, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getAllPopupDefinition", new Object[] { int0, stringSeqHolder, stringSeqHolder2, stringSeqValueHolder });
    }

    public void getClassAliasNames(String string, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getClassAliasNames", new Object[] { string, stringSeqHolder });
    }

    public void getImageReferenceNames(String string, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getImageReferenceNames", new Object[] { string, stringSeqHolder });
    }

    public void icsAskFormatExampleStrings(int[] ints, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("icsAskFormatExampleStrings", new Object[] { ints, stringValueSeqHolder });
    }

    public void icsFormatValue(int int0, int int1, String string, String string3, String string4, StringHolder stringHolder) throws ICCTException
    {
        invoke("icsFormatValue", new Object[] { int0, int1, string, string3, string4, stringHolder });
    }

    public void isNodeClassified(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isNodeClassified", new Object[] { string, booleanHolder });
    }

    public void isObjectClassifiable(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isObjectClassifiable", new Object[] { string, booleanHolder });
    }

    public void isObjectClassified(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isObjectClassified", new Object[] { string, booleanHolder });
    }

    public void loadICOs(String[] strings, String string, icoSeqHolder icoSeqHolder, longSeq_tHolder longSeqHolder) throws ICCTException
    {
        invoke("loadICOs", new Object[] { strings, string, icoSeqHolder, longSeqHolder });
    }

    public void loadUnitDefinitions(String string, String string1, String string2, icsunitdefinitionSeqHolder icsunitdefinitionSeqHolder) throws ICCTException
    {
        invoke("loadUnitDefinitions", new Object[] { string, string1, string2, icsunitdefinitionSeqHolder });
    }

    public void moveICOs(String[] strings, String string, longSeqValue_uHolder longSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("moveICOs", new Object[] { strings, string, longSeqValueHolder, stringSeqValueHolder, uidSeqValueHolder });
    }

    public void newICCSApplication(String string, ICCSApplicationObjectHolder iCCSApplicationObjectHolder) throws ICCTException
    {
        // the server answers the new application object's uid; its proxy is made here
        StringHolder uidHolder = new StringHolder();
        invoke("newICCSApplication", new Object[] { string, uidHolder });
        iCCSApplicationObjectHolder.value = new ICCSApplicationObject(connection, "ICCSApplicationObject", uidHolder.value);
    }

    public void newICCSClass(ICCSClassHolder iCCSClassHolder) throws ICCTException
    {
        // the server answers the new administration object's uid; its proxy is made here
        StringHolder uidHolder = new StringHolder();
        invoke("newICCSClass", new Object[] { uidHolder });
        iCCSClassHolder.value = new ICCSClass(connection, "ICCSClass", uidHolder.value);
    }

    public void newICCSDictionary(ICCSDictionaryHolder iCCSDictionaryHolder) throws ICCTException
    {
        // the server answers the new administration object's uid; its proxy is made here
        StringHolder uidHolder = new StringHolder();
        invoke("newICCSDictionary", new Object[] { uidHolder });
        iCCSDictionaryHolder.value = new ICCSDictionary(connection, "ICCSDictionary", uidHolder.value);
    }

    public void newICCSKeyLov(ICCSKeyLovHolder iCCSKeyLovHolder) throws ICCTException
    {
        // the server answers the new administration object's uid; its proxy is made here
        StringHolder uidHolder = new StringHolder();
        invoke("newICCSKeyLov", new Object[] { uidHolder });
        iCCSKeyLovHolder.value = new ICCSKeyLov(connection, "ICCSKeyLov", uidHolder.value);
    }

    public void newICCSView(ICCSViewHolder iCCSViewHolder) throws ICCTException
    {
        // the server answers the new administration object's uid; its proxy is made here
        StringHolder uidHolder = new StringHolder();
        invoke("newICCSView", new Object[] { uidHolder });
        iCCSViewHolder.value = new ICCSView(connection, "ICCSView", uidHolder.value);
    }

    public void refreshAccessControl() throws ICCTException
    {
        invoke("refreshAccessControl", new Object[] {});
    }

    public void removeChildlessRules(String[] strings) throws ICCTException
    {
        invoke("removeChildlessRules", new Object[] { strings });
    }

    public void removeNodeClassification(String string, String string1) throws ICCTException
    {
        invoke("removeNodeClassification", new Object[] { string, string1 });
    }

    public void searchClass(String string, int int1, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("searchClass", new Object[] { string, int1, stringSeqHolder });
    }

    public void searchHeaderObject(String string, int int1, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("searchHeaderObject", new Object[] { string, int1, stringSeqHolder });
    }

    public void searchICOs(String string, ICSProperty_s[] iCSPropertys, int int2, IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder5, stringSeqValue_uHolder stringSeqValueHolder6, stringSeqValue_uHolder stringSeqValueHolder7) throws ICCTException
    {
        invoke("searchICOs", new Object[] { string, iCSPropertys, int2, intHolder, stringSeqValueHolder, stringSeqValueHolder5, stringSeqValueHolder6, stringSeqValueHolder7 });
    }

    public void xmlExport(StringHolder stringHolder, int int1, String string, int int3, int int4) throws ICCTException
    {
        invoke("xmlExport", new Object[] { stringHolder, int1, string, int3, int4 });
    }

    public void xmlExportClasses(String[] strings, String string, int int2, String string3, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder5, stringSeqValue_uHolder stringSeqValueHolder6) throws ICCTException
    {
        invoke("xmlExportClasses", new Object[] { strings, string, int2, string3, stringSeqValueHolder, stringSeqValueHolder5, stringSeqValueHolder6 });
    }

    public void xmlExportICOs(String[] strings, String string, int int2, String string3, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder5, stringSeqValue_uHolder stringSeqValueHolder6) throws ICCTException
    {
        invoke("xmlExportICOs", new Object[] { strings, string, int2, string3, stringSeqValueHolder, stringSeqValueHolder5, stringSeqValueHolder6 });
    }

    public void xmlImport(String string, String string1, int int2, boolean boolean3, boolean boolean4) throws ICCTException
    {
        invoke("xmlImport", new Object[] { string, string1, int2, boolean3, boolean4 });
    }
}
