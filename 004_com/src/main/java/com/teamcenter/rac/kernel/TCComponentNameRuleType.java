package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTNameRule;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

/**
 * Mutators call the stub first and fire a change event on the rule only if that call did not
 * throw. Getters fire no events.
 */
public class TCComponentNameRuleType extends TCComponentType
{

    public TCComponentNameRule create(String s, String as[], boolean flag, String s1, String s2)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            ICCTNameRule iccnamerule = (ICCTNameRule)getStub();
            iccnamerule.create(s, as, flag, s1, s2, stringholder, stringholder1);
            TCComponentNameRule tccomponentnamerule = (TCComponentNameRule)getTCComponent(stringholder, stringholder1);
            // With no patterns given, the pattern removal runs before the create event. Listeners
            // therefore get a change event first and then the create event.
            if(tccomponentnamerule != null && as == null)
                removePattern(tccomponentnamerule, null);
            // When the server result resolves to no component, null is returned and no event
            // fires.
            if(tccomponentnamerule != null)
                tccomponentnamerule.fireComponentCreateEvent();
            return tccomponentnamerule;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Only the stub call is wrapped by handleException. Resolving the returned uid/type pair
     * happens after the try.
     */
    public TCComponentNameRule find(String s)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTNameRule iccnamerule = (ICCTNameRule)getStub();
        try
        {
            iccnamerule.find(s, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentNameRule)getTCComponent(stringholder, stringholder1);
    }

    /**
     * The delete event fires only after the server delete succeeds, so listeners are not told
     * about a failed delete.
     */
    public void deleteRule(TCComponentNameRule tccomponentnamerule)
        throws TCException
    {
        ICCTNameRule iccnamerule = (ICCTNameRule)getStub();
        try
        {
            iccnamerule.deleteRule(tccomponentnamerule.getUid());
            tccomponentnamerule.fireComponentDeleteEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    String getRuleName(TCComponentNameRule tccomponentnamerule)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        ICCTNameRule iccnamerule = (ICCTNameRule)getStub();
        try
        {
            iccnamerule.getRuleName(tccomponentnamerule.getUid(), stringholder);
            return stringholder.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * The count written to the int holder is not read. The array length comes from the returned
     * sequence alone.
     */
    String[] getPatterns(TCComponentNameRule tccomponentnamerule)
        throws TCException
    {
        IntHolder intholder = new IntHolder();
        stringSeqValue_uHolder stringseqvalue_uholder = new stringSeqValue_uHolder();
        ICCTNameRule iccnamerule = (ICCTNameRule)getStub();
        try
        {
            iccnamerule.getPatterns(tccomponentnamerule.getUid(), intholder, stringseqvalue_uholder);
            return stringseqvalue_uholder.value.seqValue();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * The position is passed through unchanged, with no bounds check on the client side.
     */
    public void insertPattern(TCComponentNameRule tccomponentnamerule, int i, String s)
        throws TCException
    {
        ICCTNameRule iccnamerule = (ICCTNameRule)getStub();
        try
        {
            iccnamerule.insertPattern(tccomponentnamerule.getUid(), i, s);
            tccomponentnamerule.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void removePattern(TCComponentNameRule tccomponentnamerule, String s)
        throws TCException
    {
        ICCTNameRule iccnamerule = (ICCTNameRule)getStub();
        try
        {
            iccnamerule.removePattern(tccomponentnamerule.getUid(), s);
            tccomponentnamerule.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void modifyPattern(TCComponentNameRule tccomponentnamerule, String s, String s1)
        throws TCException
    {
        ICCTNameRule iccnamerule = (ICCTNameRule)getStub();
        try
        {
            iccnamerule.modifyPattern(tccomponentnamerule.getUid(), s, s1);
            tccomponentnamerule.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void setAutogen(TCComponentNameRule tccomponentnamerule, boolean flag)
        throws TCException
    {
        ICCTNameRule iccnamerule = (ICCTNameRule)getStub();
        try
        {
            iccnamerule.setAutogen(tccomponentnamerule.getUid(), flag);
            tccomponentnamerule.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    String getInit(TCComponentNameRule tccomponentnamerule)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        ICCTNameRule iccnamerule = (ICCTNameRule)getStub();
        try
        {
            iccnamerule.getInit(tccomponentnamerule.getUid(), stringholder);
            return stringholder.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    boolean getAutogen(TCComponentNameRule tccomponentnamerule)
        throws TCException
    {
        BooleanHolder booleanholder = new BooleanHolder();
        ICCTNameRule iccnamerule = (ICCTNameRule)getStub();
        try
        {
            iccnamerule.getAutogen(tccomponentnamerule.getUid(), booleanholder);
            return booleanholder.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    String getMax(TCComponentNameRule tccomponentnamerule)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        ICCTNameRule iccnamerule = (ICCTNameRule)getStub();
        try
        {
            iccnamerule.getMax(tccomponentnamerule.getUid(), stringholder);
            return stringholder.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * The value is sent as given, with no client-side check. setMax behaves the same way.
     */
    public void setInit(TCComponentNameRule tccomponentnamerule, String s)
        throws TCException
    {
        ICCTNameRule iccnamerule = (ICCTNameRule)getStub();
        try
        {
            iccnamerule.setInit(tccomponentnamerule.getUid(), s);
            tccomponentnamerule.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void setMax(TCComponentNameRule tccomponentnamerule, String s)
        throws TCException
    {
        ICCTNameRule iccnamerule = (ICCTNameRule)getStub();
        try
        {
            iccnamerule.setMax(tccomponentnamerule.getUid(), s);
            tccomponentnamerule.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
