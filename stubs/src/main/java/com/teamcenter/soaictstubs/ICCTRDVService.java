/*
 * Every method here returns void and passes its own name and its arguments, in declaration order,
 * as one Object array to the inherited invoke. Any result can reach the caller only through the
 * holder arguments or an ICCTException. The one-argument constructor fixes the type name
 * RDVService and a null uid. The class does no checking of its own, so it does not compare counts
 * such as int0 with the length of the array that follows. clearHashTable sends an empty array.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTRDVService of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTRDVService extends ICCT
{
    public ICCTRDVService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTRDVService(Connection connection)
    {
        super(connection, "RDVService", null);
    }

    public void addDesignToIA(String string, String string1, uidSeqValue_u uidSeqValue, String string3, int int4, uidSeqValue_u uidSeqValue5, uidSeqValue_u uidSeqValue6, int int7, uidSeqValue_u uidSeqValue8, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder10) throws ICCTException
    {
        invoke("addDesignToIA", new Object[] { string, string1, uidSeqValue, string3, int4, uidSeqValue5, uidSeqValue6, int7, uidSeqValue8, uidValueSeqHolder, uidValueSeqHolder10 });
    }

    public void addNamedVariantExpression(String string, String string1, String string2, String string3, boolean boolean4, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("addNamedVariantExpression", new Object[] { string, string1, string2, string3, boolean4, stringHolder, stringHolder6 });
    }

    public void addObjectToContext(String string, IntHolder intHolder, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("addObjectToContext", new Object[] { string, intHolder, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void addPartToProduct(String string, String string1, int int2, uidSeqValue_u uidSeqValue, String string4, int int5, uidSeqValue_u uidSeqValue6, int int7, StringHolder stringHolder, StringHolder stringHolder9) throws ICCTException
    {
        invoke("addPartToProduct", new Object[] { string, string1, int2, uidSeqValue, string4, int5, uidSeqValue6, int7, stringHolder, stringHolder9 });
    }

    public void adoptBOMLines(int int0, String[] strings) throws ICCTException
    {
        invoke("adoptBOMLines", new Object[] { int0, strings });
    }

    public void askCompositeProperties(String string, int int1, String[] strings, IntHolder intHolder, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("askCompositeProperties", new Object[] { string, int1, strings, intHolder, stringValueSeqHolder });
    }

    public void askCompositePropertyObjects(String string, int int1, String[] strings, IntHolder intHolder, rdvCompositePropObjectInfoSeq_tHolder rdvCompositePropObjectInfoSeqHolder) throws ICCTException
    {
        invoke("askCompositePropertyObjects", new Object[] { string, int1, strings, intHolder, rdvCompositePropObjectInfoSeqHolder });
    }

    public void askProductItems(int int0, String[] strings, IntHolder intHolder, rdvProductItemsDataSeq_tHolder rdvProductItemsDataSeqHolder) throws ICCTException
    {
        invoke("askProductItems", new Object[] { int0, strings, intHolder, rdvProductItemsDataSeqHolder });
    }

    public void askVariantExprAsText(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askVariantExprAsText", new Object[] { string, stringHolder });
    }

    public void askVariantExprXOChartData(int int0, String[] strings, rdvVariantExprXOChartData_sHolder rdvVariantExprXOChartDataHolder) throws ICCTException
    {
        invoke("askVariantExprXOChartData", new Object[] { int0, strings, rdvVariantExprXOChartDataHolder });
    }

    public void bomVariantExprAsText(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("bomVariantExprAsText", new Object[] { string, stringHolder });
    }

    public void clearHashTable() throws ICCTException
    {
        invoke("clearHashTable", new Object[] {});
    }

    public void convertUIDToBomline(String string, stringSeqValue_u stringSeqValue, int int2, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("convertUIDToBomline", new Object[] { string, stringSeqValue, int2, uidSeqValueHolder });
    }

    public void createStructureContextObject(String string, String string1, String string2, String string3, String string4, String string5, int int6, String[] strings, int int8, String[] strings9, int int10, String[] strings11, String string12, String string13, StringHolder stringHolder, StringHolder stringHolder15) throws ICCTException
    {
        invoke("createStructureContextObject", new Object[] { string, string1, string2, string3, string4, string5, int6, strings, int8, strings9, int10, strings11, string12, string13, stringHolder, stringHolder15 });
    }

    public void evaluateStructureContextObject(String string, int int1, String string2, IntHolder intHolder, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder5, IntHolder intHolder6, uidValueSeq_tHolder uidValueSeqHolder7, uidValueSeq_tHolder uidValueSeqHolder8, IntHolder intHolder9, uidValueSeq_tHolder uidValueSeqHolder10, uidValueSeq_tHolder uidValueSeqHolder11, IntHolder intHolder12, uidValueSeq_tHolder uidValueSeqHolder13, uidValueSeq_tHolder uidValueSeqHolder14, IntHolder intHolder15, uidValueSeq_tHolder uidValueSeqHolder16, uidValueSeq_tHolder uidValueSeqHolder17, IntHolder intHolder18, uidValueSeq_tHolder uidValueSeqHolder19, uidValueSeq_tHolder uidValueSeqHolder20) throws ICCTException
    {
        invoke("evaluateStructureContextObject", new Object[] { string, int1, string2, intHolder, uidValueSeqHolder, uidValueSeqHolder5, intHolder6, uidValueSeqHolder7, uidValueSeqHolder8, intHolder9, uidValueSeqHolder10, uidValueSeqHolder11, intHolder12, uidValueSeqHolder13, uidValueSeqHolder14, intHolder15, uidValueSeqHolder16, uidValueSeqHolder17, intHolder18, uidValueSeqHolder19, uidValueSeqHolder20 });
    }

    public void executeEngChangeQuery(String string, String string1, IntHolder intHolder, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder4) throws ICCTException
    {
        invoke("executeEngChangeQuery", new Object[] { string, string1, intHolder, uidSeqValueHolder, uidSeqValueHolder4 });
    }

    public void executeProcessesQuery(String string, IntHolder intHolder, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("executeProcessesQuery", new Object[] { string, intHolder, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void executeQPLFilter(String string, String string1, String string2, int int3, stringSeqValue_u stringSeqValue, int int5, stringSeqValue_u stringSeqValue6, int int7, stringSeqValue_u stringSeqValue8, int int9, stringSeqValue_u stringSeqValue10, int int11, stringSeqValue_u stringSeqValue12, int int13, stringSeqValue_u stringSeqValue14, IntHolder intHolder, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("executeQPLFilter", new Object[] { string, string1, string2, int3, stringSeqValue, int5, stringSeqValue6, int7, stringSeqValue8, int9, stringSeqValue10, int11, stringSeqValue12, int13, stringSeqValue14, intHolder, stringSeqHolder });
    }

    public void executeRDVTouchpointAlgorithm(String string, String string1, boolean boolean2, boolean boolean3) throws ICCTException
    {
        invoke("executeRDVTouchpointAlgorithm", new Object[] { string, string1, boolean2, boolean3 });
    }

    public void executeWorkpartsQuery(String string, IntHolder intHolder, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("executeWorkpartsQuery", new Object[] { string, intHolder, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void exportConfiguredUGAssembly(uidSeqValue_u uidSeqValue, uidSeqValue_u uidSeqValue1, boolean boolean2, String string, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("exportConfiguredUGAssembly", new Object[] { uidSeqValue, uidSeqValue1, boolean2, string, stringSeqHolder });
    }

    public void generatePrunedPlmxml(String string, String string1, String string2, String string3, String string4, StringHolder stringHolder) throws ICCTException, java.io.UnsupportedEncodingException
    {
        invoke("generatePrunedPlmxml", new Object[] { string, string1, string2, string3, string4, stringHolder });
    }

    public void generateVariantMap(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("generateVariantMap", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getExecuteQPLFilterCount(String string, String string1, String string2, int int3, stringSeqValue_u stringSeqValue, int int5, stringSeqValue_u stringSeqValue6, int int7, stringSeqValue_u stringSeqValue8, int int9, stringSeqValue_u stringSeqValue10, int int11, stringSeqValue_u stringSeqValue12, int int13, stringSeqValue_u stringSeqValue14, IntHolder intHolder, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getExecuteQPLFilterCount", new Object[] { string, string1, string2, int3, stringSeqValue, int5, stringSeqValue6, int7, stringSeqValue8, int9, stringSeqValue10, int11, stringSeqValue12, int13, stringSeqValue14, intHolder, stringSeqHolder });
    }

    public void getGOIOptionData(IntHolder intHolder, rdvGOIOptionDataSeq_tHolder rdvGOIOptionDataSeqHolder) throws ICCTException
    {
        invoke("getGOIOptionData", new Object[] { intHolder, rdvGOIOptionDataSeqHolder });
    }

    public void getInstallationAssemblies(int int0, String[] strings, IntHolder intHolder, rdvInstallationAssembliesDataSeq_tHolder rdvInstallationAssembliesDataSeqHolder) throws ICCTException
    {
        invoke("getInstallationAssemblies", new Object[] { int0, strings, intHolder, rdvInstallationAssembliesDataSeqHolder });
    }

    public void getNamedVariantExpressions(String string, IntHolder intHolder, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder3) throws ICCTException
    {
        invoke("getNamedVariantExpressions", new Object[] { string, intHolder, uidValueSeqHolder, uidValueSeqHolder3 });
    }

    public void getQPLBuilds(IntHolder intHolder, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getQPLBuilds", new Object[] { intHolder, stringSeqHolder });
    }

    public void getQPLSchema(String string, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getQPLSchema", new Object[] { string, stringSeqHolder });
    }

    public void getVRuleVariantValues(String string, String string1, IntHolder intHolder, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getVRuleVariantValues", new Object[] { string, string1, intHolder, stringValueSeqHolder });
    }

    public void getVariabilitiesFromBOMLine(String string, IntHolder intHolder, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder3, IntHolder intHolder4, uidValueSeq_tHolder uidValueSeqHolder5, uidValueSeq_tHolder uidValueSeqHolder6) throws ICCTException
    {
        invoke("getVariabilitiesFromBOMLine", new Object[] { string, intHolder, uidValueSeqHolder, uidValueSeqHolder3, intHolder4, uidValueSeqHolder5, uidValueSeqHolder6 });
    }

    public void getVariableVariantOptions(int int0, String[] strings, String string, IntHolder intHolder, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder5) throws ICCTException
    {
        invoke("getVariableVariantOptions", new Object[] { int0, strings, string, intHolder, uidSeqValueHolder, uidSeqValueHolder5 });
    }

    public void getVariantRules(int int0, String[] strings, IntHolder intHolder, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder4) throws ICCTException
    {
        invoke("getVariantRules", new Object[] { int0, strings, intHolder, uidSeqValueHolder, uidSeqValueHolder4 });
    }

    public void interpretStructureContextObject(String string, StringHolder stringHolder, StringHolder stringHolder2, StringHolder stringHolder3, StringHolder stringHolder4, StringHolder stringHolder5, StringHolder stringHolder6, IntHolder intHolder, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder9, IntHolder intHolder10, uidValueSeq_tHolder uidValueSeqHolder11, uidValueSeq_tHolder uidValueSeqHolder12, IntHolder intHolder13, uidValueSeq_tHolder uidValueSeqHolder14, uidValueSeq_tHolder uidValueSeqHolder15) throws ICCTException
    {
        invoke("interpretStructureContextObject", new Object[] { string, stringHolder, stringHolder2, stringHolder3, stringHolder4, stringHolder5, stringHolder6, intHolder, uidValueSeqHolder, uidValueSeqHolder9, intHolder10, uidValueSeqHolder11, uidValueSeqHolder12, intHolder13, uidValueSeqHolder14, uidValueSeqHolder15 });
    }

    public void mapSearchResultsToBOMLines(String string, int int1, String[] strings, IntHolder intHolder, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder5, IntHolder intHolder6, uidValueSeq_tHolder uidValueSeqHolder7, uidValueSeq_tHolder uidValueSeqHolder8, IntHolder intHolder9, uidValueSeq_tHolder uidValueSeqHolder10, uidValueSeq_tHolder uidValueSeqHolder11) throws ICCTException
    {
        invoke("mapSearchResultsToBOMLines", new Object[] { string, int1, strings, intHolder, uidValueSeqHolder, uidValueSeqHolder5, intHolder6, uidValueSeqHolder7, uidValueSeqHolder8, intHolder9, uidValueSeqHolder10, uidValueSeqHolder11 });
    }

    public void removeDesignsFromIA(String string, int int1, String[] strings) throws ICCTException
    {
        invoke("removeDesignsFromIA", new Object[] { string, int1, strings });
    }

    public void removeNamedVariantExpressionsFromBOMLines(int int0, String[] strings, int int2, String[] strings3) throws ICCTException
    {
        invoke("removeNamedVariantExpressionsFromBOMLines", new Object[] { int0, strings, int2, strings3 });
    }

    public void removeVariabilityFromBOMLine(String string, int int1, String[] strings, String string3, IntHolder intHolder, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder6) throws ICCTException
    {
        invoke("removeVariabilityFromBOMLine", new Object[] { string, int1, strings, string3, intHolder, uidValueSeqHolder, uidValueSeqHolder6 });
    }

    public void removeVariabilityFromItemRev(String string, int int1, String[] strings, String string3, IntHolder intHolder, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder6) throws ICCTException
    {
        invoke("removeVariabilityFromItemRev", new Object[] { string, int1, strings, string3, intHolder, uidValueSeqHolder, uidValueSeqHolder6 });
    }

    public void replaceDesignInProduct(String string, boolean boolean1, uidSeqValue_u uidSeqValue, uidSeqValue_u uidSeqValue3, String string4, uidSeqValue_u uidSeqValue5, uidSeqValue_u uidSeqValue6, int int7, uidSeqValue_u uidSeqValue8) throws ICCTException
    {
        invoke("replaceDesignInProduct", new Object[] { string, boolean1, uidSeqValue, uidSeqValue3, string4, uidSeqValue5, uidSeqValue6, int7, uidSeqValue8 });
    }

    public void replacePartInProduct(String string, String string1, String string2, uidSeqValue_u uidSeqValue, boolean boolean4, boolean boolean5) throws ICCTException
    {
        invoke("replacePartInProduct", new Object[] { string, string1, string2, uidSeqValue, boolean4, boolean5 });
    }

    public void setNamedVariantExpressionsToBOMLines(int int0, String[] strings, int int2, String[] strings3) throws ICCTException
    {
        invoke("setNamedVariantExpressionsToBOMLines", new Object[] { int0, strings, int2, strings3 });
    }

    public void setVariabilityForBOMLine(String string, int int1, String[] strings, String string3, IntHolder intHolder, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder6) throws ICCTException
    {
        invoke("setVariabilityForBOMLine", new Object[] { string, int1, strings, string3, intHolder, uidValueSeqHolder, uidValueSeqHolder6 });
    }

    public void setVariabilityForItemRev(String string, int int1, String[] strings, int int3, String[] strings4, IntHolder intHolder, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder7) throws ICCTException
    {
        invoke("setVariabilityForItemRev", new Object[] { string, int1, strings, int3, strings4, intHolder, uidValueSeqHolder, uidValueSeqHolder7 });
    }

    public void updateStructureContextObject(String string, String string1, String string2, String string3, int int4, String[] strings, int int6, String[] strings7, int int8, String[] strings9, String string10, String string11) throws ICCTException
    {
        invoke("updateStructureContextObject", new Object[] { string, string1, string2, string3, int4, strings, int6, strings7, int8, strings9, string10, string11 });
    }
}
