/*
 * Wraps the ICCTIdDisplayRule stub for ID display rules: creating a rule, adding or removing
 * rules, reading and setting the current rule, and listing the rules of the session user or of a
 * user found by ID. Components are sent as UIDs. List results are rebuilt through
 * getAccessibleComponents and copied into typed arrays. Stub failures become TCException through
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTIdDisplayRule;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

public class TCComponentIdDisplayRuleType extends TCComponentType

{

    public TCComponentIdDisplayRule ruleCreate(String name)
            throws TCException
    {
        StringHolder outUid = new StringHolder();
        StringHolder outClassName = new StringHolder();
        ICCTIdDisplayRule idcService = (ICCTIdDisplayRule)getStub();

        try {
            idcService.ruleCreate(name, outUid, outClassName);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        TCComponentIdDisplayRule outComp = (TCComponentIdDisplayRule) getTCComponent(outUid, outClassName);

        // Listeners get the create event only after the server call has succeeded and the
        // component has been built.
        outComp.fireComponentCreateEvent();
        return outComp;
    }

    public void ruleAdd(TCComponentIdDisplayRule[] rules)
            throws TCException
    {
        // A null array does nothing and makes no server call; otherwise componentToUids turns the
        // rules into the UIDs sent to the stub.
        if (rules != null) {
            try {
                ICCTIdDisplayRule idcService = (ICCTIdDisplayRule)getStub();

                idcService.ruleAdd(componentToUids(rules));
            } catch (Exception e) {
                throw TCComponent.handleException(e);
            }
        }
    }

    public void ruleRemove(TCComponentIdDisplayRule[] rules)
            throws TCException
    {
        // Same null handling as ruleAdd: a null array is ignored without a server call.
        if (rules != null)
            try {
                ICCTIdDisplayRule idcService = (ICCTIdDisplayRule)getStub();

                idcService.ruleRemove(componentToUids(rules));
            } catch (Exception e) {
                throw TCComponent.handleException(e);
            }
    }

    public TCComponentIdDisplayRule ruleAskCurrent()
            throws TCException
    {
        StringHolder outUid = new StringHolder();
        StringHolder outClassName = new StringHolder();
        ICCTIdDisplayRule idcService = (ICCTIdDisplayRule)getStub();

        try {
            idcService.ruleAskCurrent(outUid, outClassName);
        } catch (Exception ee) {
            throw TCComponent.handleException(ee);
        }

        return (TCComponentIdDisplayRule) getTCComponent(outUid, outClassName);
    }

    public void ruleSetCurrent(TCComponentIdDisplayRule rule) throws TCException {
        try {
            // A null rule is not rejected; it is passed to the server as a null UID.
            String uid = (rule == null) ? null : rule.getUid();
            ICCTIdDisplayRule idcService = (ICCTIdDisplayRule)getStub();

            idcService.ruleSetCurrent(uid);
        } catch (Exception ee) {
            throw TCComponent.handleException(ee);
        }
        // Listeners on the alternateID property are notified only after the server call succeeds,
        // because a failure throws first.
        firePropertyChangeEvent("alternateID");
    }

    public TCComponentIdDisplayRule[] myRules() throws TCException {
        uidValueSeq_tHolder uids = new uidValueSeq_tHolder();
        uidValueSeq_tHolder types = new uidValueSeq_tHolder();
        ICCTIdDisplayRule idcService = (ICCTIdDisplayRule)getStub();

        try {
            idcService.myRules(uids, types);
        } catch (Exception ee) {
            throw TCComponent.handleException(ee);
        }

        // The typed array is sized from getAccessibleComponents' result, not from the raw UID
        // sequence. arraycopy throws ArrayStoreException if an element is not a display rule.
        TCComponent[] tcOut = getAccessibleComponents(uids, types);
        TCComponentIdDisplayRule[] idcOut = new TCComponentIdDisplayRule[tcOut.length];
        System.arraycopy(tcOut, 0, idcOut, 0, tcOut.length);

        return idcOut;
    }

    public TCComponentIdDisplayRule[] getRules(String userid)
            throws TCException
    {
        uidValueSeq_tHolder uids = new uidValueSeq_tHolder();
        uidValueSeq_tHolder types = new uidValueSeq_tHolder();
        ICCTIdDisplayRule idcService = (ICCTIdDisplayRule)getStub();

        try {
            // The user lookup runs inside the try, so its failures are also wrapped. If no user is
            // found, a null UID is sent to getRules.
            TCComponentUserType userType = (TCComponentUserType)getSession().getTypeComponent("User");

            TCComponentUser idcUser = userType.find(userid);

            idcService.getRules(idcUser == null ? null : idcUser.getUid(), uids, types);
        } catch (Exception ee) {
            throw TCComponent.handleException(ee);
        }

        TCComponent[] tcOut = getAccessibleComponents(uids, types);
        TCComponentIdDisplayRule[] idcOut = new TCComponentIdDisplayRule[tcOut.length];
        System.arraycopy(tcOut, 0, idcOut, 0, tcOut.length);

        return idcOut;
    }

}
