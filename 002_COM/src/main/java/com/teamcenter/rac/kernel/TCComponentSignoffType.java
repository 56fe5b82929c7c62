package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.workflow.WorkflowService;
import com.teamcenter.services.loose.workflow._2015_07.Workflow;
import com.teamcenter.soaictstubs.ICCTSignoff;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TCComponentSignoffType extends TCComponentType
{

    /**
     * Creates review signoffs for the given member in the given Task.
     * 
     * @param pTask
     *            The Task.
     * @param pMember
     *            The signoff member.
     * @param pType
     *            Origin type.
     * @param pProfile
     *            Origin object.
     * @param isModifiable
     *            If true the signoff is required and modifiable, otherwise it
     *            is optional.
     * 
     * @return the new Signoffs, or null if none were created.
     */
    public TCComponentSignoff[] createSignoff(TCComponentTask pTask,
                                              TCComponent pMember,
                                              TCSignoffOriginType pType,
                                              TCComponentProfile pProfile,
                                              boolean isModifiable)
            throws TCException
    {
        // Action 1 selects a review signoff, since only 2 and 3 map to other actions.
        return createSignoffWithAction(pTask, pMember, pType, pProfile,
                isModifiable, 1);
    }

    /**
     * Main create method that adds signoffs to a task through the workflow
     * service.
     * 
     * @param pTask
     *            Task containg the Signoff
     * @param pMember
     *            Signoff member
     * @param pType
     *            Origin type
     * @param pProfile
     *            Reference object
     * @param pIsModifiable
     *            Whether signoff can be modified
     * @param pAction
     *            Signoff action type: 2 acknowledge, 3 notify, otherwise review
     * @return New signoffs, or null if none were created
     */
    public TCComponentSignoff[] createSignoffWithAction(TCComponentTask pTask,
                                                        TCComponent pMember,
                                                        TCSignoffOriginType pType,
                                                        TCComponentProfile pProfile,
                                                        boolean pIsModifiable,
                                                        int pAction)
            throws TCException
    {

        TCComponentSignoff[] newSignoffs = null; // Return array

        // Only PROFILE and ADDRESSLIST have server names. Every other origin type, including the
        // ad hoc ones, is sent as undefined.
        String originType = "SOA_EPM_ORIGIN_UNDEFINED";
        int isEditable = 0;

        if (pType == TCSignoffOriginType.PROFILE)
        {
            originType = "SOA_EPM_SIGNOFF_ORIGIN_PROFILE";
        }
        else if (pType == TCSignoffOriginType.ADDRESSLIST)
        {
            originType = "SOA_EPM_SIGNOFF_ORIGIN_ADDRESSLIST";
        }

        // Any pAction other than 2 or 3, including 1 and 0, gives a review signoff.
        String signoffAction = "SOA_EPM_Review";
        if (pAction == 2)
        {
            signoffAction = "SOA_EPM_Acknowledge";
        }
        else if (pAction == 3)
        {
            signoffAction = "SOA_EPM_Notify";
        }

        WorkflowService ws = WorkflowService.getService(getSession().getSoaConnection());

        // use the 2015_07 version
        Workflow.CreateSignoffInfo[] signoffInfo = new Workflow.CreateSignoffInfo[1];
        Workflow.CreateSignoffInfo si = new Workflow.CreateSignoffInfo();
        si.signoffMember = pMember;
        si.signoffAction = signoffAction;
        si.originType = originType;
        si.origin = pProfile;
        // False gives an optional signoff. The required-unmodifiable setting cannot be requested
        // through this method.
        if (pIsModifiable)
        {
            si.signoffRequired = "SOA_EPM_SIGNOFF_REQUIRED_MODIFIABLE";
        }
        else
        {
            si.signoffRequired = "SOA_EPM_SIGNOFF_OPTIONAL";
        }
        // Each call sends exactly one signoff request for one task.
        signoffInfo[0] = si;

        Workflow.CreateSignoffs[] signoffAttachmentsInput = new Workflow.CreateSignoffs[1];
        Workflow.CreateSignoffs sai = new Workflow.CreateSignoffs();
        sai.task = pTask;
        sai.signoffInfo = signoffInfo;
        signoffAttachmentsInput[0] = sai;

        try
        {
            ServiceData data = ws.addSignoffs(signoffAttachmentsInput);

            // Check for partial errors after the create function call
            SoaUtil.checkPartialErrors(data);

            // Process created signoffs
            int lSize = data.sizeOfCreatedObjects();
            // With no created objects, newSignoffs stays null rather than becoming an empty array.
            if (lSize > 0)
            {
                List<TCComponentSignoff> signoffList = new ArrayList<>(lSize);

                TCComponentSignoff lSignoff = null;
                for (int ii = 0; ii < lSize; ++ii)
                {
                    TCComponent lTemp = data.getCreatedObject(ii);
                    // Created objects of other types are skipped, and only signoffs are returned.
                    if (lTemp instanceof TCComponentSignoff)
                    {
                        lSignoff = (TCComponentSignoff) lTemp;
                        signoffList.add(lSignoff);
                    }
                }

                if (signoffList.size() > 0)
                    newSignoffs = signoffList.toArray(new TCComponentSignoff[signoffList.size()]);
            }
        }
        catch (ServiceException exception)
        {
            // The service error is logged with its stack trace and then rethrown through
            // handleException.
            Logger logger = Logger.getLogger(TCComponentSignoffType.class);
            logger.error(exception.getLocalizedMessage(), exception);
            throw TCComponent.handleException(exception);
        }
        return newSignoffs;
    }

    /**
     * Creates a single signoff for the given member through the legacy stub.
     * The new signoff is not attached to any Task.
     * 
     * @param pMember
     *            Signoff_member to attach to the signoff object.
     * @param pType
     *            Origin type of the signoff.
     * @param pProfile
     *            Origin profile, may be null.
     * 
     * @deprecated use createSignoff or createSignoffWithAction.
     */
    @Deprecated
    public TCComponentSignoff create(TCComponent pMember,
                                     TCSignoffOriginType pType,
                                     TCComponentProfile pProfile)
            throws TCException
    {
        boolean logit = Debug.isOn("signoff,epm");
        if (logit)
            Debug.println("Creating TCComponentSignoff with member uid "
                    + pMember.getUid() + " [" + pMember.toString()
                    + "], originType [" + pType.toString()
                    + "], TCComponentProfile "
                    + ((pProfile != null) ? pProfile.getUid() : TCComponent.NULLUID)
                    + " [" + ((pProfile != null) ? pProfile.toString() : "NULL")
                    + "]");

        TCComponentSignoff ret = null;

        // Holders for the created object's uid and string
        StringHolder uid = new StringHolder();
        StringHolder object_string = new StringHolder();
        ICCTSignoff lService = (ICCTSignoff) this.getStub();

        try
        {
            // A null profile is sent as a null uid. pMember and pType must not be null, because
            // both are dereferenced here.
            String lProfileUid = (pProfile == null) ? null : pProfile.getUid();
            lService.createSignoff(pMember.getUid(), pType.getIntValue(),
                    lProfileUid, uid, object_string);
        }
        catch (Exception e)
        {
            Debug.println("epm,signoff,exception,tcexception",
                    "Failed to create a new TCComponentSelectSignoff");
            throw TCComponent.handleException(e);
        }

        // The stub reports an unsuccessful create by returning NULLUID rather than throwing, and
        // ret then stays null.
        if (!TCComponent.NULLUID.equals(uid.value))
        {
            ret = (TCComponentSignoff) this.getTCComponent(uid, object_string);
            if (logit)
            {
                Debug.println("Created an TCComponentSignoff " + ret.getUid()
                        + " [" + ret.toString() + "]");
            }
        }
        else
        {
            if (logit)
            {
                Debug.println("Failed to create a new TCComponentSelectSignoff");
            }
        }

        return ret;
    }

    /**
     * Creates ad hoc signoffs in a Task for the given member through the legacy
     * stub.
     * 
     * @deprecated use createSignoff or createSignoffWithAction.
     */
    @Deprecated
    public TCComponentSignoff[] createAdhoc(TCComponentTask pTask,
                                            TCComponent pProfileMember)
            throws TCException
    {
        boolean logit = Debug.isOn("signoff,epm");
        if (logit)
        {
            Debug.println("Creating adhoc TCComponentSignoff for TCComponentTask "
                    + pTask.getUid() + " [" + pTask.toString()
                    + "] with member uid " + pProfileMember.getUid() + " ["
                    + pProfileMember.toString() + "]");
        }

        // get the array of signoffs from the server
        uidSeq_tHolder uid = new uidSeq_tHolder();
        uidSeq_tHolder object_string = new uidSeq_tHolder();

        // try to get the array of signoffs from the server from a single
        // selected profile member.
        ICCTSignoff lService = (ICCTSignoff) this.getStub();
        TCComponent[] ret = null;

        try
        {
            lService.createAdhocSignoffs(pTask.getUid(),
                    pProfileMember.getUid(), uid, object_string);
        }
        catch (Exception e)
        {
            Debug.println("epm,signoff,exception,tcexception",
                    "Failed to create a new TCComponentSelectSignoff");
            throw TCComponent.handleException(e);
        }

        // Unlike createSignoffWithAction, this method returns an empty array, not null, when the
        // server creates nothing.
        ret = componentArray(uid, object_string);
        int i, amt;
        TCComponentSignoff[] retval;
        if (ret.length > 0)
        {
            retval = new TCComponentSignoff[amt = ret.length];

            if (logit)
                Debug.println("Created/saved/attached/unlocked " + amt
                        + " TCComponentSignoff");
            for (i = 0; i < amt; i++)
            {
                // Every returned component is cast, so a non-signoff in the result throws
                // ClassCastException.
                retval[i] = (TCComponentSignoff) ret[i];
                if (logit && retval[i] != null)
                {
                    Debug
                            .println("  TCComponentSignoff[" + i + "] uid "
                                    + retval[i].getUid() + " ["
                                    + retval[i].toString() + "]");
                }
            }
        }
        else
        {
            if (logit)
                Debug.println("Failed to create new TCComponentSelectSignoff");
            retval = new TCComponentSignoff[0];
        }

        return retval;
    }

    /**
     * Initializes a Signoff from the given component on the server.
     */
    void initializeSignoff(TCComponentSignoff pCopy, TCComponent pTarget)
            throws TCException
    {
        ICCTSignoff lService = (ICCTSignoff) this.getStub();

        try
        {
            lService.initialize(pCopy.getUid(), pTarget.getUid());
        }
        catch (Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * Performs delegation of a signoff to the desired Target.
     */
    void delegate(TCComponentSignoff pCopy, TCComponent pTarget)
            throws TCException
    {
        ICCTSignoff lService = (ICCTSignoff) this.getStub();

        try
        {
            lService.delegate(pCopy.getUid(), pTarget.getUid());
        }
        catch (Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        // On a signoff this is the empty override, so no event is fired here.
        // TCComponentSignoff.delegate fires the manager event after this returns.
        pCopy.fireComponentChangeEvent();
    }

    void updateDecision(TCComponentSignoff pCopy, TCCRDecision pDecision,
                        String pMessage, String pLogin) throws TCException
    {
        ICCTSignoff lService = (ICCTSignoff) this.getStub();
        try
        {
            // Only the integer decision code is sent, together with the message and login strings
            // as given.
            lService.setDecision(pCopy.getUid(), pDecision.getIntValue(),
                    pMessage, pLogin);
        }
        catch (Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        // This is also the empty override, and TCComponentSignoff.updateDecision fires nothing
        // afterwards. Callers that need listeners refreshed must fire an event themselves.
        pCopy.fireComponentChangeEvent();
    }

    TCComponent[] setStandIn(TCComponentSignoff aSignoff, TCComponentGroupMember aGroupMember,
                            boolean onVacation) throws TCException
    {
        ICCTSignoff lService = (ICCTSignoff) this.getStub();
        uidSeqValue_uHolder newObjs = new uidSeqValue_uHolder();
        uidSeqValue_uHolder postedObjDeletes = new uidSeqValue_uHolder();

        // send the request
        try
        {
            // aGroupMember must not be null, since its uid is read here.
            lService.setStandIn(aSignoff.getUid(), aGroupMember.getUid(),
                    onVacation, newObjs, postedObjDeletes);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        // collect the affected components
        TCComponent[] pwork = getTCComponents(newObjs, postedObjDeletes);

        // No event results, because fireComponentChangeEvent is empty for signoffs. The affected
        // components are returned to the caller instead.
        aSignoff.fireComponentChangeEvent();

        return pwork;
    }

    TCComponent[] releaseStandIn(TCComponentSignoff aSignoff, boolean suspendNotify)
            throws TCException
    {
        ICCTSignoff lService = (ICCTSignoff) this.getStub();
        uidSeqValue_uHolder newObjs = new uidSeqValue_uHolder();
        uidSeqValue_uHolder postedObjDeletes = new uidSeqValue_uHolder();

        // send the request
        try
        {
            // The stub fills both holders, and they are then resolved together by getTCComponents.
            lService.releaseStandIn(aSignoff.getUid(), suspendNotify, newObjs,
                    postedObjDeletes);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        // collect the affected components
        TCComponent[] pwork = getTCComponents(newObjs, postedObjDeletes);

        aSignoff.fireComponentChangeEvent();

        return pwork;
    }

}
