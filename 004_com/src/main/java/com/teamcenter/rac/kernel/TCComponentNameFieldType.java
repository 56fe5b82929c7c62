package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTNameField;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * Client wrapper for the name-field server calls. Every stub failure reaches the caller as the
 * TCException built by TCComponent.handleException.
 */
public class TCComponentNameFieldType extends TCComponentType
{

    public NameFieldInfo attachProperty(NameFieldInfo namefieldinfo)
        throws TCException
    {
        ICCTNameField iccnamefield = null;
        iccnamefield = (ICCTNameField)getStub();
        TCComponentNameRule tccomponentnamerule = namefieldinfo.getAttachedNameRule();
        try
        {
            // A changed rule takes the detach-then-attach path, and the case is sent along with
            // the attach. A changed case alone is sent by modifyCase.
            if(namefieldinfo.hasNameRuleChanged())
            {
                // The old cached rule is detached first, so the property is never left attached to
                // both rules. A null new rule leaves it with none.
                if(namefieldinfo.getCachedNameRule() != null)
                    detachProperty(namefieldinfo.getCachedNameRule(), namefieldinfo.getType(), namefieldinfo.getProperty());
                if(tccomponentnamerule != null)
                    iccnamefield.attachProperty(namefieldinfo.getAttachedNameRule().getUid(), namefieldinfo.getType(), namefieldinfo.getProperty(), namefieldinfo.getFieldCase());
            } else
            if(namefieldinfo.hasFieldCaseChanged())
                modifyCase(namefieldinfo.getType(), namefieldinfo.getProperty(), namefieldinfo.getFieldCase());
            // Caches are refreshed only after every server call succeeds. On a failure the
            // argument keeps its old cache, so retrying repeats the same change.
            NameFieldInfo namefieldinfo1 = new NameFieldInfo(namefieldinfo.getType(), namefieldinfo.getProperty(), tccomponentnamerule, namefieldinfo.getFieldCase());
            namefieldinfo1.updateCache();
            namefieldinfo.updateCache();
            return namefieldinfo1;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void detachProperty(TCComponentNameRule tccomponentnamerule, String s, String s1)
        throws TCException
    {
        ICCTNameField iccnamefield = null;
        try
        {
            iccnamefield = (ICCTNameField)getStub();
            iccnamefield.detachProperty(tccomponentnamerule.getUid(), s, s1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Detaches whatever rule is currently attached. The returned info keeps the field case but has
     * no rule.
     */
    public NameFieldInfo detachProperty(NameFieldInfo namefieldinfo)
        throws TCException
    {
        detachProperty(namefieldinfo.getAttachedNameRule(), namefieldinfo.getType(), namefieldinfo.getProperty());
        NameFieldInfo namefieldinfo1 = new NameFieldInfo(namefieldinfo.getType(), namefieldinfo.getProperty(), null, namefieldinfo.getFieldCase());
        namefieldinfo1.updateCache();
        namefieldinfo.updateCache();
        return namefieldinfo1;
    }

    /**
     * Returns null when the server's uid/type pair resolves to no rule. The field case is taken
     * from the int holder.
     */
    public NameFieldInfo askAttachedRule(String s, String s1)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        IntHolder intholder = new IntHolder();
        NameFieldInfo namefieldinfo = null;
        ICCTNameField iccnamefield = null;
        try
        {
            iccnamefield = (ICCTNameField)getStub();
            iccnamefield.askAttachedRule(s, s1, stringholder, stringholder1, intholder);
            TCComponentNameRule tccomponentnamerule = (TCComponentNameRule)getTCComponent(stringholder, stringholder1);
            if(tccomponentnamerule == null)
            {
                if(Debug.isOn("namerule,item"))
                    Debug.printStackTrace("null TCComponentNameRule returned");
            } else
            {
                namefieldinfo = new NameFieldInfo(s, s1, tccomponentnamerule, intholder.value);
                namefieldinfo.updateCache();
            }
            return namefieldinfo;
        }
        catch(Exception exception)
        {
            if(Debug.isOn("traceback,exception,tcexception"))
                Debug.printStackTrace(exception);
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Costs the same server round trip as askAttachedRule, and a second one when no rule is
     * attached.
     */
    public int askFieldCase(String s, String s1)
        throws TCException
    {
        Object obj = null;
        NameFieldInfo namefieldinfo;
        try
        {
            namefieldinfo = askAttachedRule(s, s1);
            if(namefieldinfo == null)
            {
                IntHolder intholder = new IntHolder();
                ((ICCTNameField)getStub()).askAttachedRule(s, s1, new StringHolder(), new StringHolder(), intholder);
                return intholder.value;
            }
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return namefieldinfo.getFieldCase();
    }

    /**
     * Only the case is sent to the server. The rule attachment is not touched.
     */
    public void modifyCase(String s, String s1, int i)
        throws TCException
    {
        ICCTNameField iccnamefield = null;
        try
        {
            iccnamefield = (ICCTNameField)getStub();
            iccnamefield.modifyCase(s, s1, i);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
