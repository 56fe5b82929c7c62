/*
 * Every method passes its own name and an Object array of its arguments, in declared order, to the
 * inherited invoke, which lives in ICCT. The int and boolean arguments are boxed when the array is
 * built, and holders go in as the same objects the caller gave. Any value read from a holder
 * afterwards therefore comes only from what invoke does with it. No method here checks an
 * argument, catches an exception or returns a value itself.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTVariantRule of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTVariantRule extends ICCT
{
    public ICCTVariantRule(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void apply(String string) throws ICCTException
    {
        invoke("apply", new Object[] { string });
    }

    public void applyFullVRule(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("applyFullVRule", new Object[] { string, string1, booleanHolder });
    }

    public void applyPartialVRule(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("applyPartialVRule", new Object[] { string, string1, booleanHolder });
    }

    public void askOptionIndexValue(String string, String string1, int int2, StringHolder stringHolder) throws ICCTException
    {
        invoke("askOptionIndexValue", new Object[] { string, string1, int2, stringHolder });
    }

    public void askOptionValue(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3, StringHolder stringHolder4, IntHolder intHolder, StringHolder stringHolder6, StringHolder stringHolder7) throws ICCTException
    {
        invoke("askOptionValue", new Object[] { string, string1, stringHolder, stringHolder3, stringHolder4, intHolder, stringHolder6, stringHolder7 });
    }

    public void askOptionValueIndex(String string, String string1, String string2, IntHolder intHolder) throws ICCTException
    {
        invoke("askOptionValueIndex", new Object[] { string, string1, string2, intHolder });
    }

    public void askOptions(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2, uidSeq_tHolder uidSeqHolder3, uidSeq_tHolder uidSeqHolder4) throws ICCTException
    {
        invoke("askOptions", new Object[] { string, uidSeqHolder, uidSeqHolder2, uidSeqHolder3, uidSeqHolder4 });
    }

    public void askVRule(String string, StringHolder stringHolder, StringHolder stringHolder2, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("askVRule", new Object[] { string, stringHolder, stringHolder2, booleanHolder });
    }

    public void askVRuleText(String string, String string1, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder3, stringSeqValue_uHolder stringSeqValueHolder4, stringSeqValue_uHolder stringSeqValueHolder5) throws ICCTException
    {
        invoke("askVRuleText", new Object[] { string, string1, stringSeqValueHolder, stringSeqValueHolder3, stringSeqValueHolder4, stringSeqValueHolder5 });
    }

    public void clearOptionValues(String string) throws ICCTException
    {
        invoke("clearOptionValues", new Object[] { string });
    }

    public void copy(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("copy", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void destroyRule(String string) throws ICCTException
    {
        invoke("destroyRule", new Object[] { string });
    }

    public void getCompleteOptionsData(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2, uidSeq_tHolder uidSeqHolder3, uidSeq_tHolder uidSeqHolder4, stringSeq_tHolder stringSeqHolder, stringSeq_tHolder stringSeqHolder6, stringSeq_tHolder stringSeqHolder7, stringValueSeq_tHolder stringValueSeqHolder, stringSeq_tHolder stringSeqHolder9, stringSeq_tHolder stringSeqHolder10, longSeq_tHolder longSeqHolder) throws ICCTException
    {
        invoke("getCompleteOptionsData", new Object[] { string, uidSeqHolder, uidSeqHolder2, uidSeqHolder3, uidSeqHolder4, stringSeqHolder, stringSeqHolder6, stringSeqHolder7, stringValueSeqHolder, stringSeqHolder9, stringSeqHolder10, longSeqHolder });
    }

    public void listOptionRevValues(String string, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("listOptionRevValues", new Object[] { string, stringSeqValueHolder });
    }

    public void listVRules(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listVRules", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void saveExistingRule(String string, String string1, boolean boolean2, uidSeqValue_u uidSeqValue) throws ICCTException
    {
        invoke("saveExistingRule", new Object[] { string, string1, boolean2, uidSeqValue });
    }

    public void saveNewRule(String string, String string1, String string2, uidSeqValue_u uidSeqValue, String string4, String string5) throws ICCTException
    {
        invoke("saveNewRule", new Object[] { string, string1, string2, uidSeqValue, string4, string5 });
    }

    public void setOptionValue(String string, String string1, String string2) throws ICCTException
    {
        invoke("setOptionValue", new Object[] { string, string1, string2 });
    }

    public void unsetOptionValue(String string, String string1) throws ICCTException
    {
        invoke("unsetOptionValue", new Object[] { string, string1 });
    }
}
