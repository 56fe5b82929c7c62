/*
 * Client-side operations on TcId components, each forwarding to the server stub from getStub()
 * cast to ICCTTcId. Every method passes the target component's UID and reads results back through
 * StringHolder or IntHolder out-parameters. Any exception is routed through
 * TCComponent.handleException, so callers only see the exception it returns. create builds a new
 * component from the two strings the server fills in. The other methods work on an existing
 * component's sequences: adding, counting, asking for values, clearing and calling setDig.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTTcId;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentTcIdType extends TCComponentType
{
    /**
     * Creates a new TcId component on the server.
     * 
     * @param bias
     *            the value passed to the server when creating the TcId.
     * @return the created TcId component.
     */
    public TCComponentTcId create(int bias) throws TCException
    {
        // The server fills both holders, and getTCComponent below uses their values to build the
        // new component.
        StringHolder newtcid = new StringHolder();
        StringHolder newtcidcomp = new StringHolder();
        ICCTTcId tcidServer = (ICCTTcId)getStub();
        try
        {
            tcidServer.create(bias, newtcid, newtcidcomp);

        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Unlike TCComponentToolType.create, no create event is fired here for the new component.
        return (TCComponentTcId)getTCComponent(newtcid, newtcidcomp);
    }
    /**
     * Sends seq, value and biastype unchanged with comp's UID; nothing is returned and no event is
     * fired here, so client listeners holding comp get no notice of the added sequence.
     */
    public void addSequence(TCComponentTcId comp, String seq, String value, int biastype) throws TCException
    {
        ICCTTcId tcidServer = (ICCTTcId)getStub();
        try
{
    tcidServer.addSequence(comp.getUid(), seq, value, biastype);

}
catch(Exception e)
{
    throw TCComponent.handleException(e);
}
    }
    public int numberOfSequences(TCComponentTcId comp) throws TCException
    {
        IntHolder outcount = new IntHolder();
        ICCTTcId tcidserver = (ICCTTcId)getStub();

        try
        {
            tcidserver.numberOfSequences(comp.getUid(), outcount);

        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The count is whatever the server wrote into outcount; if the call fails, the exception
        // is thrown before this read.
        return outcount.value;
    }
    public String getNextValue(TCComponentTcId comp) throws TCException
    {
        StringHolder tcidStringHolder = new StringHolder();
        ICCTTcId tcidServer = (ICCTTcId)getStub();
        try
        {
            tcidServer.getNextValue(comp.getUid(), tcidStringHolder);

        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return tcidStringHolder.value;
    }
    /**
     * This overload calls the server's getSucceedingValue with seqcode rather than getNextValue,
     * so the two getNextValue methods reach different server operations.
     */
    public String getNextValue(TCComponentTcId comp, String seqcode) throws TCException
    {
        StringHolder tcidStringHolder = new StringHolder();
        ICCTTcId tcidServer = (ICCTTcId)getStub();
        try
        {
            tcidServer.getSucceedingValue(comp.getUid(), seqcode, tcidStringHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return tcidStringHolder.value;
    }
    public String getInitialValue(TCComponentTcId comp) throws TCException
    {
        StringHolder tcidStringHolder = new StringHolder();
        ICCTTcId tcidServer = (ICCTTcId)getStub();
        try
        {
            tcidServer.getInitialValue(comp.getUid(), tcidStringHolder);

        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return tcidStringHolder.value;
    }
    /**
     * askDigSeq, askStartValue and askType each make the same askSequence call for index digseq
     * and keep only one of its three outputs, so reading all three for one sequence costs three
     * separate server calls.
     */
    public String askDigSeq(TCComponentTcId comp, int digseq) throws TCException
    {
        StringHolder digcodestring = new StringHolder();
        StringHolder digstartval  = new StringHolder();
        IntHolder digbias = new IntHolder();
        ICCTTcId tcidServer = (ICCTTcId)getStub();

        try
        {
            tcidServer.askSequence(comp.getUid(), digseq, digcodestring, digstartval, digbias);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Only the code string is returned; the start value and the int output filled by the same
        // call are discarded.
        return digcodestring.value;
    }
    public String askStartValue(TCComponentTcId comp, int digseq) throws TCException
    {
        StringHolder digcodestring = new StringHolder();
        StringHolder digstartval  = new StringHolder();
        IntHolder digbias = new IntHolder();
        ICCTTcId tcidServer = (ICCTTcId)getStub();

        try
        {
            tcidServer.askSequence(comp.getUid(), digseq, digcodestring, digstartval, digbias);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return digstartval.value;
    }
    public int askType(TCComponentTcId comp, int digseq) throws TCException
    {
        StringHolder digcodestring = new StringHolder();
        StringHolder digstartval  = new StringHolder();
        IntHolder digbias = new IntHolder();
        ICCTTcId tcidServer = (ICCTTcId)getStub();

        try
        {
            tcidServer.askSequence(comp.getUid(), digseq, digcodestring, digstartval, digbias);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Returns the int the server wrote into digbias, the third output of askSequence.
        return digbias.value;
    }
    /**
     * clearAll and setDig return nothing and fire no event; a failure shows up only as the thrown
     * exception.
     */
    public void clearAll(TCComponentTcId comp) throws TCException
    {
        ICCTTcId tcidServer = (ICCTTcId)getStub();
        try
        {
            tcidServer.clearAll(comp.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
    public void setDig(TCComponentTcId comp, int num) throws TCException
    {
        ICCTTcId tcidServer = (ICCTTcId)getStub();
        try
        {
            tcidServer.setDig(comp.getUid(), num);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
}
