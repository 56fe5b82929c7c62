/*
 * Creates, finds and deletes naming rules, and reads or edits their patterns, autogen flag, and
 * init and max values. Each call passes the rule's UID to the server through the ICCTNameRule
 * stub. Results come back in holder objects and are turned into components or plain values. The
 * public methods that change a rule fire a create, change or delete event on it once the server
 * call returns, while the package-private getters fire nothing. Server failures are rethrown as
 * the exception from TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTNameRule;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

public class TCComponentNameRuleType extends TCComponentType
{

    /**
     * ruleName, patterns, flag, s1 and s2 are passed to the server in that order. The returned UID
     * and type pair is resolved to the new rule component.
     */
    public TCComponentNameRule create(String ruleName, String patterns[], boolean flag, String s1, String s2)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        try
        {
            ICCTNameRule stub = (ICCTNameRule)getStub();
            stub.create(ruleName, patterns, flag, s1, s2, uid, typeUid);
            TCComponentNameRule nameRule = (TCComponentNameRule)getTCComponent(uid, typeUid);
            // A null pattern array costs one more server call, removePattern with a null pattern.
            // So listeners see a change event before the create event.
            if(nameRule != null && patterns == null)
                removePattern(nameRule, null);
            // When no component resolves, no event fires and null is returned.
            if(nameRule != null)
                nameRule.fireComponentCreateEvent();
            return nameRule;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * The stub is fetched outside the try, so a failure in getStub is not converted by
     * handleException. Resolution also happens after the try.
     */
    public TCComponentNameRule find(String ruleName)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        ICCTNameRule stub = (ICCTNameRule)getStub();
        try
        {
            stub.find(ruleName, uid, typeUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentNameRule)getTCComponent(uid, typeUid);
    }

    /**
     * The delete event fires only when the server call returned without an exception. nameRule
     * must be non-null because its UID is read first.
     */
    public void deleteRule(TCComponentNameRule nameRule)
        throws TCException
    {
        ICCTNameRule stub = (ICCTNameRule)getStub();
        try
        {
            stub.deleteRule(nameRule.getUid());
            nameRule.fireComponentDeleteEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * This and the other package-private getters ask the server for one value on every call.
     * Nothing is cached here.
     */
    String getRuleName(TCComponentNameRule nameRule)
        throws TCException
    {
        StringHolder ruleName = new StringHolder();
        ICCTNameRule stub = (ICCTNameRule)getStub();
        try
        {
            stub.getRuleName(nameRule.getUid(), ruleName);
            return ruleName.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * The pattern strings come from seqValue on the sequence holder, so the length of the returned
     * array is set by what the server fills in.
     */
    String[] getPatterns(TCComponentNameRule nameRule)
        throws TCException
    {
        IntHolder patternCount = new IntHolder();
        stringSeqValue_uHolder patterns = new stringSeqValue_uHolder();
        ICCTNameRule stub = (ICCTNameRule)getStub();
        try
        {
            stub.getPatterns(nameRule.getUid(), patternCount, patterns);
            return patterns.value.seqValue();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * index goes to the server unchanged, with no range check on this side. A change event follows
     * only when the insert succeeds.
     */
    public void insertPattern(TCComponentNameRule nameRule, int index, String pattern)
        throws TCException
    {
        ICCTNameRule stub = (ICCTNameRule)getStub();
        try
        {
            stub.insertPattern(nameRule.getUid(), index, pattern);
            nameRule.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * create calls this with a null pattern for a rule made without patterns.
     */
    public void removePattern(TCComponentNameRule nameRule, String pattern)
        throws TCException
    {
        ICCTNameRule stub = (ICCTNameRule)getStub();
        try
        {
            stub.removePattern(nameRule.getUid(), pattern);
            nameRule.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Replaces oldPattern with newPattern in one server call, then fires one change event.
     */
    public void modifyPattern(TCComponentNameRule nameRule, String oldPattern, String newPattern)
        throws TCException
    {
        ICCTNameRule stub = (ICCTNameRule)getStub();
        try
        {
            stub.modifyPattern(nameRule.getUid(), oldPattern, newPattern);
            nameRule.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void setAutogen(TCComponentNameRule nameRule, boolean autogen)
        throws TCException
    {
        ICCTNameRule stub = (ICCTNameRule)getStub();
        try
        {
            stub.setAutogen(nameRule.getUid(), autogen);
            nameRule.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * getInit and getMax return strings straight from their holders, so the init and max values
     * travel as text, not numbers.
     */
    String getInit(TCComponentNameRule nameRule)
        throws TCException
    {
        StringHolder initValue = new StringHolder();
        ICCTNameRule stub = (ICCTNameRule)getStub();
        try
        {
            stub.getInit(nameRule.getUid(), initValue);
            return initValue.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    boolean getAutogen(TCComponentNameRule nameRule)
        throws TCException
    {
        BooleanHolder autogen = new BooleanHolder();
        ICCTNameRule stub = (ICCTNameRule)getStub();
        try
        {
            stub.getAutogen(nameRule.getUid(), autogen);
            return autogen.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    String getMax(TCComponentNameRule nameRule)
        throws TCException
    {
        StringHolder maxValue = new StringHolder();
        ICCTNameRule stub = (ICCTNameRule)getStub();
        try
        {
            stub.getMax(nameRule.getUid(), maxValue);
            return maxValue.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * setInit and setMax send the value as text and fire a change event only after the server
     * accepts it.
     */
    public void setInit(TCComponentNameRule nameRule, String initValue)
        throws TCException
    {
        ICCTNameRule stub = (ICCTNameRule)getStub();
        try
        {
            stub.setInit(nameRule.getUid(), initValue);
            nameRule.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void setMax(TCComponentNameRule nameRule, String maxValue)
        throws TCException
    {
        ICCTNameRule stub = (ICCTNameRule)getStub();
        try
        {
            stub.setMax(nameRule.getUid(), maxValue);
            nameRule.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
