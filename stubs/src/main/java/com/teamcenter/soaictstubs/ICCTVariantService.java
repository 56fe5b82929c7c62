/*
 * Every method passes its own name and an Object array of its arguments, in declared order, to the
 * inherited invoke. The int, double and boolean arguments are boxed when the array is built, while
 * arrays and holders go in as the same objects the caller gave. Any result a caller reads from a
 * holder therefore depends only on what invoke does with that object. The one-argument constructor
 * names the type "VariantService" and passes a null uid. No method validates, copies or catches
 * anything itself.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTVariantService of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTVariantService extends ICCT
{
    public ICCTVariantService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTVariantService(Connection connection)
    {
        super(connection, "VariantService", null);
    }

    public void abandonVebEdits(String string) throws ICCTException
    {
        invoke("abandonVebEdits", new Object[] { string });
    }

    public void addOptionValue(String string, String string1) throws ICCTException
    {
        invoke("addOptionValue", new Object[] { string, string1 });
    }

    public void appendClause(String string, int int1, String string2, int int3, String string4) throws ICCTException
    {
        invoke("appendClause", new Object[] { string, int1, string2, int3, string4 });
    }

    public void applySos(String string, boolean boolean1) throws ICCTException
    {
        invoke("applySos", new Object[] { string, boolean1 });
    }

    public void applyVariantConfig(String string) throws ICCTException
    {
        invoke("applyVariantConfig", new Object[] { string });
    }

    public void askClauseDetails(String string, int int1, IntHolder intHolder, StringHolder stringHolder, StringHolder stringHolder4, IntHolder intHolder5, StringHolder stringHolder6) throws ICCTException
    {
        invoke("askClauseDetails", new Object[] { string, int1, intHolder, stringHolder, stringHolder4, intHolder5, stringHolder6 });
    }

    public void askDerivedDefaultCondition(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askDerivedDefaultCondition", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askDerivedDefaultOption(String string, StringHolder stringHolder, StringHolder stringHolder2, StringHolder stringHolder3) throws ICCTException
    {
        invoke("askDerivedDefaultOption", new Object[] { string, stringHolder, stringHolder2, stringHolder3 });
    }

    public void askFixedDefaultOption(String string, StringHolder stringHolder, StringHolder stringHolder2, StringHolder stringHolder3) throws ICCTException
    {
        invoke("askFixedDefaultOption", new Object[] { string, stringHolder, stringHolder2, stringHolder3 });
    }

    public void askLineMvl(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askLineMvl", new Object[] { string, stringHolder });
    }

    public void askLineMvlCondition(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askLineMvlCondition", new Object[] { string, stringHolder });
    }

    public void askOptionAllowedInts(int int0, longSeq_tHolder longSeqHolder, longSeq_tHolder longSeqHolder2, longSeq_tHolder longSeqHolder3, IntHolder intHolder) throws ICCTException
    {
        invoke("askOptionAllowedInts", new Object[] { int0, longSeqHolder, longSeqHolder2, longSeqHolder3, intHolder });
    }

    public void askOptionAllowedReals(int int0, doubleSeq_tHolder doubleSeqHolder, doubleSeq_tHolder doubleSeqHolder2, longSeq_tHolder longSeqHolder, DoubleHolder doubleHolder) throws ICCTException
    {
        invoke("askOptionAllowedReals", new Object[] { int0, doubleSeqHolder, doubleSeqHolder2, longSeqHolder, doubleHolder });
    }

    public void askOptionAllowedStrings(int int0, stringSeq_tHolder stringSeqHolder, StringHolder stringHolder) throws ICCTException
    {
        invoke("askOptionAllowedStrings", new Object[] { int0, stringSeqHolder, stringHolder });
    }

    public void askOptionComponent(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askOptionComponent", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askOptionDefaultLogical(int int0, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("askOptionDefaultLogical", new Object[] { int0, booleanHolder });
    }

    public void askOptionDescription(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askOptionDescription", new Object[] { string, stringHolder });
    }

    public void askOptionName(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askOptionName", new Object[] { string, stringHolder });
    }

    public void askOptionPath(int int0, StringHolder stringHolder) throws ICCTException
    {
        invoke("askOptionPath", new Object[] { int0, stringHolder });
    }

    public void askOptionText(int int0, StringHolder stringHolder) throws ICCTException
    {
        invoke("askOptionText", new Object[] { int0, stringHolder });
    }

    public void askRuleCheckCondition(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askRuleCheckCondition", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askRuleCheckText(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askRuleCheckText", new Object[] { string, stringHolder });
    }

    public void askVariantConfig(String string, StringHolder stringHolder, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("askVariantConfig", new Object[] { string, stringHolder, uidSeqHolder });
    }

    public void askVariantConfiguration(String string, stringSeq_tHolder stringSeqHolder, stringSeq_tHolder stringSeqHolder2, longSeq_tHolder longSeqHolder, longSeq_tHolder longSeqHolder4, longSeq_tHolder longSeqHolder5, stringSeq_tHolder stringSeqHolder6) throws ICCTException
    {
        invoke("askVariantConfiguration", new Object[] { string, stringSeqHolder, stringSeqHolder2, longSeqHolder, longSeqHolder4, longSeqHolder5, stringSeqHolder6 });
    }

    public void askVariantConfigurationValues(String string, stringSeq_tHolder stringSeqHolder, stringSeq_tHolder stringSeqHolder2, longSeq_tHolder longSeqHolder, longSeq_tHolder longSeqHolder4, longSeq_tHolder longSeqHolder5, stringSeq_tHolder stringSeqHolder6) throws ICCTException
    {
        invoke("askVariantConfigurationValues", new Object[] { string, stringSeqHolder, stringSeqHolder2, longSeqHolder, longSeqHolder4, longSeqHolder5, stringSeqHolder6 });
    }

    public void bracketsCanBeAdded(String string, int int1, int[] ints, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("bracketsCanBeAdded", new Object[] { string, int1, ints, booleanHolder });
    }

    public void bracketsCanBeRemoved(String string, int int1, int[] ints, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("bracketsCanBeRemoved", new Object[] { string, int1, ints, booleanHolder });
    }

    public void clauseListSize(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("clauseListSize", new Object[] { string, intHolder });
    }

    public void clauseListText(String string, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("clauseListText", new Object[] { string, stringSeqValueHolder });
    }

    public void clauseListToCondition(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("clauseListToCondition", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void clearSos(String string) throws ICCTException
    {
        invoke("clearSos", new Object[] { string });
    }

    public void clearVariantConfig(String string) throws ICCTException
    {
        invoke("clearVariantConfig", new Object[] { string });
    }

    public void commitVebEdits(String string) throws ICCTException
    {
        invoke("commitVebEdits", new Object[] { string });
    }

    public void conditionToClauseList(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("conditionToClauseList", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void copyVariantConfig(String string, boolean boolean1, StringHolder stringHolder) throws ICCTException
    {
        invoke("copyVariantConfig", new Object[] { string, boolean1, stringHolder });
    }

    public void createBomlineVariantConfig(String string, int int1, StringHolder stringHolder) throws ICCTException
    {
        invoke("createBomlineVariantConfig", new Object[] { string, int1, stringHolder });
    }

    public void createClauseList(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("createClauseList", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void createDerivedDefault(String string, String string1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("createDerivedDefault", new Object[] { string, string1, string2, string3, stringHolder, stringHolder5 });
    }

    public void createFixedDefault(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("createFixedDefault", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void createOption(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("createOption", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void createRuleCheck(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("createRuleCheck", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void createVariantConfig(String string, String[] strings, StringHolder stringHolder) throws ICCTException
    {
        invoke("createVariantConfig", new Object[] { string, strings, stringHolder });
    }

    public void createWindowVariantConfig(String string, int int1, StringHolder stringHolder) throws ICCTException
    {
        invoke("createWindowVariantConfig", new Object[] { string, int1, stringHolder });
    }

    public void decomposeOvePath(String string, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("decomposeOvePath", new Object[] { string, stringSeqHolder });
    }

    public void deleteClause(String string, int int1, int[] ints) throws ICCTException
    {
        invoke("deleteClause", new Object[] { string, int1, ints });
    }

    public void deleteClauseList(String string) throws ICCTException
    {
        invoke("deleteClauseList", new Object[] { string });
    }

    public void deleteDerivedDefault(String string, String string1) throws ICCTException
    {
        invoke("deleteDerivedDefault", new Object[] { string, string1 });
    }

    public void deleteFixedDefault(String string, String string1) throws ICCTException
    {
        invoke("deleteFixedDefault", new Object[] { string, string1 });
    }

    public void deleteOption(String string, String string1) throws ICCTException
    {
        invoke("deleteOption", new Object[] { string, string1 });
    }

    public void deleteRuleCheck(String string, String string1) throws ICCTException
    {
        invoke("deleteRuleCheck", new Object[] { string, string1 });
    }

    public void deleteVariantConfig(String string) throws ICCTException
    {
        invoke("deleteVariantConfig", new Object[] { string });
    }

    public String describeOption(int int0, StringHolder stringHolder, StringHolder stringHolder2, StringHolder stringHolder3, IntHolder intHolder, IntHolder intHolder5, IntHolder intHolder6, IntHolder intHolder7, BooleanHolder booleanHolder) throws ICCTException
    {
        // The cast to String is the only step beyond forwarding here, so a non-null result that is
        // not a String throws ClassCastException at this line, and a null result comes back as
        // null.
        return (String) invoke("describeOption", new Object[] { int0, stringHolder, stringHolder2, stringHolder3, intHolder, intHolder5, intHolder6, intHolder7, booleanHolder });
    }

    public void editConditionToClauseList(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("editConditionToClauseList", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void editItemRevVeb(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("editItemRevVeb", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void evaluateVariantConfig(String string) throws ICCTException
    {
        invoke("evaluateVariantConfig", new Object[] { string });
    }

    public void getSos(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getSos", new Object[] { string, stringHolder });
    }

    public void getSosEntries(String string, longSeq_tHolder longSeqHolder, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getSosEntries", new Object[] { string, longSeqHolder, stringValueSeqHolder });
    }

    public void getWindowMessages(String string, longSeq_tHolder longSeqHolder, stringSeq_tHolder stringSeqHolder, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("getWindowMessages", new Object[] { string, longSeqHolder, stringSeqHolder, uidSeqHolder });
    }

    public void insertClause(String string, int int1, int int2, String string3, int int4, String string5) throws ICCTException
    {
        invoke("insertClause", new Object[] { string, int1, int2, string3, int4, string5 });
    }

    public void isModified(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isModified", new Object[] { string, booleanHolder });
    }

    public void lineChangeOption(String string, int int1, String string2) throws ICCTException
    {
        invoke("lineChangeOption", new Object[] { string, int1, string2 });
    }

    public void lineDefineOption(String string, String string1) throws ICCTException
    {
        invoke("lineDefineOption", new Object[] { string, string1 });
    }

    public void lineDeleteOption(String string, int int1) throws ICCTException
    {
        invoke("lineDeleteOption", new Object[] { string, int1 });
    }

    public void listDerivedDefaults(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listDerivedDefaults", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void listFixedDefaults(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listFixedDefaults", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void listModuleOptions(String string, String string1, longSeq_tHolder longSeqHolder) throws ICCTException
    {
        invoke("listModuleOptions", new Object[] { string, string1, longSeqHolder });
    }

    public void listOptionRevisionValuesInWindow(String string, String string1, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("listOptionRevisionValuesInWindow", new Object[] { string, string1, stringSeqValueHolder });
    }

    public void listOptionRevisionsByNameInWindow(String string, String string1, String string2, String string3, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder5) throws ICCTException
    {
        invoke("listOptionRevisionsByNameInWindow", new Object[] { string, string1, string2, string3, uidSeqHolder, uidSeqHolder5 });
    }

    public void listOptionRevisionsInWindow(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listOptionRevisionsInWindow", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void listOptionValues(String string, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("listOptionValues", new Object[] { string, stringSeqValueHolder });
    }

    public void listOptions(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listOptions", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void listOptionsInWindow(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listOptionsInWindow", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void listRuleChecks(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listRuleChecks", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void moveClauseDown(String string, int int1, int[] ints) throws ICCTException
    {
        invoke("moveClauseDown", new Object[] { string, int1, ints });
    }

    public void moveClauseUp(String string, int int1, int[] ints) throws ICCTException
    {
        invoke("moveClauseUp", new Object[] { string, int1, ints });
    }

    public void oveValidateBomLine(String string, boolean boolean1, longSeq_tHolder longSeqHolder, uidSeq_tHolder uidSeqHolder, longSeq_tHolder longSeqHolder4) throws ICCTException
    {
        invoke("oveValidateBomLine", new Object[] { string, boolean1, longSeqHolder, uidSeqHolder, longSeqHolder4 });
    }

    public void overwriteVariantConfiguration(String string, String string1) throws ICCTException
    {
        invoke("overwriteVariantConfiguration", new Object[] { string, string1 });
    }

    public void readVariantConfiguration(String string, String string1) throws ICCTException
    {
        invoke("readVariantConfiguration", new Object[] { string, string1 });
    }

    public void removeOptionValue(String string, String string1) throws ICCTException
    {
        invoke("removeOptionValue", new Object[] { string, string1 });
    }

    public void renameOptionValue(String string, String string1, String string2) throws ICCTException
    {
        invoke("renameOptionValue", new Object[] { string, string1, string2 });
    }

    public void replaceClause(String string, int int1, int int2, String string3, int int4, String string5) throws ICCTException
    {
        invoke("replaceClause", new Object[] { string, int1, int2, string3, int4, string5 });
    }

    public void setClauseListVebContext(String string, String string1) throws ICCTException
    {
        invoke("setClauseListVebContext", new Object[] { string, string1 });
    }

    public void setDerivedDefaultCondition(String string, String string1) throws ICCTException
    {
        invoke("setDerivedDefaultCondition", new Object[] { string, string1 });
    }

    public void setDerivedDefaultOption(String string, String string1, String string2) throws ICCTException
    {
        invoke("setDerivedDefaultOption", new Object[] { string, string1, string2 });
    }

    public void setDerivedDefaultValue(String string, String string1) throws ICCTException
    {
        invoke("setDerivedDefaultValue", new Object[] { string, string1 });
    }

    public void setFixedDefaultOption(String string, String string1, String string2) throws ICCTException
    {
        invoke("setFixedDefaultOption", new Object[] { string, string1, string2 });
    }

    public void setFixedDefaultValue(String string, String string1) throws ICCTException
    {
        invoke("setFixedDefaultValue", new Object[] { string, string1 });
    }

    public void setLineMvl(String string, String string1) throws ICCTException
    {
        invoke("setLineMvl", new Object[] { string, string1 });
    }

    public void setLineMvlCondition(String string, String string1) throws ICCTException
    {
        invoke("setLineMvlCondition", new Object[] { string, string1 });
    }

    public void setOptionDescription(String string, String string1) throws ICCTException
    {
        invoke("setOptionDescription", new Object[] { string, string1 });
    }

    public void setOptionName(String string, String string1) throws ICCTException
    {
        invoke("setOptionName", new Object[] { string, string1 });
    }

    public void setRuleCheckCondition(String string, String string1) throws ICCTException
    {
        invoke("setRuleCheckCondition", new Object[] { string, string1 });
    }

    public void setRuleCheckText(String string, String string1) throws ICCTException
    {
        invoke("setRuleCheckText", new Object[] { string, string1 });
    }

    public void setVariantConfigBomSos(String string, String string1, String string2, int int3) throws ICCTException
    {
        invoke("setVariantConfigBomSos", new Object[] { string, string1, string2, int3 });
    }

    public void setVariantConfigBomVRule(String string, String string1, int int2) throws ICCTException
    {
        invoke("setVariantConfigBomVRule", new Object[] { string, string1, int2 });
    }

    public void sosAskEntryDisplay(String string, int int1, String string2, StringHolder stringHolder, IntHolder intHolder) throws ICCTException
    {
        invoke("sosAskEntryDisplay", new Object[] { string, int1, string2, stringHolder, intHolder });
    }

    public void sosAskEntryDouble(String string, int int1, String string2, DoubleHolder doubleHolder, IntHolder intHolder) throws ICCTException
    {
        invoke("sosAskEntryDouble", new Object[] { string, int1, string2, doubleHolder, intHolder });
    }

    public void sosAskEntryInt(String string, int int1, String string2, IntHolder intHolder, IntHolder intHolder4) throws ICCTException
    {
        invoke("sosAskEntryInt", new Object[] { string, int1, string2, intHolder, intHolder4 });
    }

    public void sosAskEntryLogical(String string, int int1, String string2, BooleanHolder booleanHolder, IntHolder intHolder) throws ICCTException
    {
        invoke("sosAskEntryLogical", new Object[] { string, int1, string2, booleanHolder, intHolder });
    }

    public void sosSetEntryDouble(String string, int int1, String string2, double double3, int int4) throws ICCTException
    {
        invoke("sosSetEntryDouble", new Object[] { string, int1, string2, double3, int4 });
    }

    public void sosSetEntryInt(String string, int int1, String string2, int int3, int int4) throws ICCTException
    {
        invoke("sosSetEntryInt", new Object[] { string, int1, string2, int3, int4 });
    }

    public void sosSetEntryLogical(String string, int int1, String string2, boolean boolean3, int int4) throws ICCTException
    {
        invoke("sosSetEntryLogical", new Object[] { string, int1, string2, boolean3, int4 });
    }

    public void sosSetEntryString(String string, int int1, String string2, String string3, int int4) throws ICCTException
    {
        invoke("sosSetEntryString", new Object[] { string, int1, string2, string3, int4 });
    }

    public void sosUnsetEntry(String string, int int1, String string2) throws ICCTException
    {
        invoke("sosUnsetEntry", new Object[] { string, int1, string2 });
    }

    public void toggleClauseBrackets(String string, int int1, int[] ints) throws ICCTException
    {
        invoke("toggleClauseBrackets", new Object[] { string, int1, ints });
    }

    public void writeVariantConfiguration(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("writeVariantConfiguration", new Object[] { string, string1, stringHolder });
    }
}
