/*
 * Attaches a naming rule to a property of a type, detaches it, and reads or changes the field
 * case, by passing each request to the server through the ICCTNameField stub. The methods that
 * take a NameFieldInfo read its attached rule and its rule-changed and case-changed flags, and
 * send the server only the calls those flags call for. They then return a new NameFieldInfo and
 * call updateCache on both the new object and the one passed in. Every server failure is rethrown
 * as the exception that TCComponent.handleException returns.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTNameField;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentNameFieldType extends TCComponentType
{

    /**
     * Returns a new NameFieldInfo with the same type, property and case, holding the rule read at
     * entry. Both it and the argument are cached only after the server calls succeed, so a failure
     * leaves the argument's cache as it was.
     */
    public NameFieldInfo attachProperty(NameFieldInfo nameFieldInfo)
        throws TCException
    {
        ICCTNameField stub = null;
        stub = (ICCTNameField)getStub();
        TCComponentNameRule nameRule = nameFieldInfo.getAttachedNameRule();
        try
        {
            // A changed rule takes the detach-then-attach path, and the case is sent along with
            // the attach. A changed case alone is sent by modifyCase.
            if(nameFieldInfo.hasNameRuleChanged())
            {
                // The cached rule is detached before the new one is attached. When the new rule is
                // null, the property is only detached and is left with no rule.
                if(nameFieldInfo.getCachedNameRule() != null)
                    detachProperty(nameFieldInfo.getCachedNameRule(), nameFieldInfo.getType(), nameFieldInfo.getProperty());
                if(nameRule != null)
                    stub.attachProperty(nameFieldInfo.getAttachedNameRule().getUid(), nameFieldInfo.getType(), nameFieldInfo.getProperty(), nameFieldInfo.getFieldCase());
            } else
            if(nameFieldInfo.hasFieldCaseChanged())
                modifyCase(nameFieldInfo.getType(), nameFieldInfo.getProperty(), nameFieldInfo.getFieldCase());
            // nameRule may be null after a rule was removed, and then the returned info carries no
            // attached rule.
            NameFieldInfo newInfo = new NameFieldInfo(nameFieldInfo.getType(), nameFieldInfo.getProperty(), nameRule, nameFieldInfo.getFieldCase());
            newInfo.updateCache();
            nameFieldInfo.updateCache();
            return newInfo;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Detaches by rule UID, so nameRule must be non-null. A NullPointerException from reading it
     * is caught inside the try and goes through handleException like any server error.
     */
    public void detachProperty(TCComponentNameRule nameRule, String typeName, String propertyName)
        throws TCException
    {
        ICCTNameField stub = null;
        try
        {
            stub = (ICCTNameField)getStub();
            stub.detachProperty(nameRule.getUid(), typeName, propertyName);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Detaches the currently attached rule without checking the change flags. It returns a copy
     * whose rule is null but whose field case is kept.
     */
    public NameFieldInfo detachProperty(NameFieldInfo nameFieldInfo)
        throws TCException
    {
        detachProperty(nameFieldInfo.getAttachedNameRule(), nameFieldInfo.getType(), nameFieldInfo.getProperty());
        NameFieldInfo newInfo = new NameFieldInfo(nameFieldInfo.getType(), nameFieldInfo.getProperty(), null, nameFieldInfo.getFieldCase());
        newInfo.updateCache();
        nameFieldInfo.updateCache();
        return newInfo;
    }

    /**
     * The server fills the rule UID, its type UID and the field case through holders. When those
     * resolve to no component, the method returns null and prints a stack trace only if Debug
     * reports that switch on.
     */
    public NameFieldInfo askAttachedRule(String typeName, String propertyName)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        IntHolder fieldCase = new IntHolder();
        NameFieldInfo nameFieldInfo = null;
        ICCTNameField stub = null;
        try
        {
            stub = (ICCTNameField)getStub();
            stub.askAttachedRule(typeName, propertyName, uid, typeUid, fieldCase);
            TCComponentNameRule nameRule = (TCComponentNameRule)getTCComponent(uid, typeUid);
            if(nameRule == null)
            {
                if(Debug.isOn("namerule,item"))
                    Debug.printStackTrace("null TCComponentNameRule returned");
            } else
            {
                nameFieldInfo = new NameFieldInfo(typeName, propertyName, nameRule, fieldCase.value);
                nameFieldInfo.updateCache();
            }
            return nameFieldInfo;
        }
        catch(Exception exception)
        {
            // The raw exception is traced before it is converted, so the printed trace is the
            // original one.
            if(Debug.isOn("traceback,exception,tcexception"))
                Debug.printStackTrace(exception);
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Costs the same server round trip as askAttachedRule, and a second one when no rule is
     * attached.
     */
    public int askFieldCase(String typeName, String propertyName)
        throws TCException
    {
        Object obj = null;
        NameFieldInfo nameFieldInfo;
        try
        {
            nameFieldInfo = askAttachedRule(typeName, propertyName);
            // With no rule attached, the case is asked for again directly and the rule holders are
            // thrown away, so a field that has a case but no rule still reports that case.
            if(nameFieldInfo == null)
            {
                IntHolder fieldCase = new IntHolder();
                ((ICCTNameField)getStub()).askAttachedRule(typeName, propertyName, new StringHolder(), new StringHolder(), fieldCase);
                return fieldCase.value;
            }
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return nameFieldInfo.getFieldCase();
    }

    /**
     * Sends only the case. No NameFieldInfo is touched here, so any held info keeps its old cached
     * case.
     */
    public void modifyCase(String typeName, String propertyName, int fieldCase)
        throws TCException
    {
        ICCTNameField stub = null;
        try
        {
            stub = (ICCTNameField)getStub();
            stub.modifyCase(typeName, propertyName, fieldCase);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
