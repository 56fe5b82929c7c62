package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.workflow.WorkflowService;
import com.teamcenter.services.loose.workflow._2015_07.Workflow;
import com.teamcenter.soaictstubs.ICCTSignoff;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.ArrayList;

public class TCComponentSignoffType extends TCComponentType
{
	/**
	 * Shared by the class; records service exceptions before they are rethrown.
	 */
	private static final TcLogger m_tcLogger;
	static  
	{
		m_tcLogger = TcLogger.getLogger(com.teamcenter.rac.kernel.TCComponentSignoffType.class);
	}
	
    public TCComponentSignoffType()
    {
    }

    /**
     * Shortcut that passes action 1, which createSignoffWithAction maps to the review action.
     */
    public TCComponentSignoff[] createSignoff(TCComponentTask tccomponenttask, TCComponent tccomponent, TCSignoffOriginType tcsignoffordertype, TCComponentProfile tccomponentprofile, boolean flag, TCComponentProject projectmember)
        throws TCException
    {
        return (TCComponentSignoff[])createSignoffWithAction(tccomponenttask, tccomponent, tcsignoffordertype, tccomponentprofile, flag, 1, projectmember);
    }

    /**
     * Sends one signoff request for one member on one task. It returns the created signoffs, or
     * null rather than an empty array when the service creates none. Action 2 maps to acknowledge,
     * 3 to notify, and any other value, including 1, to review.
     */
    public TCComponentSignoff[] createSignoffWithAction(TCComponentTask tccomponenttask, TCComponent tccomponent, TCSignoffOriginType tcsignoffordertype, TCComponentProfile tccomponentprofile, boolean flag, int signoffaction, TCComponentProject projectmember)
        throws TCException
    {
        TCComponentSignoff atccomponentsignoff[] = null;
        // Origin types other than PROFILE and ADDRESSLIST, including null, stay undefined.
        String originTypeName = "SOA_EPM_ORIGIN_UNDEFINED";
        int i = 0;
        if(tcsignoffordertype == TCSignoffOriginType.PROFILE)
            originTypeName = "SOA_EPM_SIGNOFF_ORIGIN_PROFILE";
        else
        if(tcsignoffordertype == TCSignoffOriginType.ADDRESSLIST)
            originTypeName = "SOA_EPM_SIGNOFF_ORIGIN_ADDRESSLIST";
        String actionName = "SOA_EPM_Review";
        if(signoffaction == 2)
            actionName = "SOA_EPM_Acknowledge";
        else
        if(signoffaction == 3)
            actionName = "SOA_EPM_Notify";
        // Goes through the session's SOA connection rather than the ICCTSignoff stub used by the
        // other methods here.
        WorkflowService workflowservice = WorkflowService.getService(getSession().getSoaConnection());
        Workflow.CreateSignoffInfo createsignoffinfo = new Workflow.CreateSignoffInfo();
        createsignoffinfo.signoffMember = tccomponent;
        createsignoffinfo.signoffAction = actionName;
        createsignoffinfo.originType = originTypeName;
        // The profile is sent as the origin whatever the origin type, and may be null.
        createsignoffinfo.origin = tccomponentprofile;
        // flag true requests a required, modifiable signoff; false makes it optional.
        if(flag)
            createsignoffinfo.signoffRequired = "SOA_EPM_SIGNOFF_REQUIRED_MODIFIABLE";
        else
            createsignoffinfo.signoffRequired = "SOA_EPM_SIGNOFF_OPTIONAL";
        try
        {
            Workflow.CreateSignoffInfo acreatesignoffinfo[] = {
                createsignoffinfo
            };
            Workflow.CreateSignoffs createsignoffs = new Workflow.CreateSignoffs();
            createsignoffs.signoffInfo = acreatesignoffinfo;
            createsignoffs.task = tccomponenttask;
            Workflow.CreateSignoffs acreatesignoffs[] = {
                createsignoffs
            };
            ServiceData servicedata = (ServiceData)workflowservice.addSignoffs(acreatesignoffs);
            // Partial errors are checked before any created object is read.
            SoaUtil.checkPartialErrors(servicedata);
            int createdCount = servicedata.sizeOfCreatedObjects();
            if(createdCount > 0)
            {
                ArrayList arraylist = new ArrayList(createdCount);
                TCComponent tccomponent1 = null;
                // Only created objects that are signoffs are kept, and other created objects are
                // skipped. When projectmember is given, each kept signoff gets it as its
                // fnd0AssigneeOrigin reference.
                for(int k = 0; k < createdCount; k++)
                {
                    tccomponent1 = servicedata.getCreatedObject(k);
                    if(tccomponent1 instanceof TCComponentSignoff)
                    {
                        arraylist.add((TCComponentSignoff)tccomponent1);
                        if(projectmember != null)
                            tccomponent1.setReferenceProperty("fnd0AssigneeOrigin", projectmember);
                    }
                }

                // If no created object passed the filter, the result stays null.
                if(arraylist.size() > 0)
                    atccomponentsignoff = (TCComponentSignoff[])arraylist.toArray(new TCComponentSignoff[arraylist.size()]);
            }
        }
        catch(ServiceException serviceexception)
        {
            // Logged with its stack trace before being wrapped and rethrown.
            m_tcLogger.error(serviceexception.getLocalizedMessage(), serviceexception);
            throw TCComponent.handleException(serviceexception);
        }
        return atccomponentsignoff;
    }

    /**
     * Creates one signoff through the stub, or returns null when the stub reports NULLUID as the
     * new uid. Member and origin type must be non-null because their uid and int value are read; a
     * null profile sends a null uid.
     */
    @Deprecated
    public TCComponentSignoff create(TCComponent tccomponent, TCSignoffOriginType tcsignoffordertype, TCComponentProfile tccomponentprofile)
        throws TCException
    {
        // The debug strings are built only when signoff,epm debugging is on, so nothing is
        // concatenated otherwise.
        boolean flag = Debug.isOn("signoff,epm");
        if(flag)
            Debug.println("Creating TCComponentSignoff with member uid " + tccomponent.getUid() + " [" + tccomponent.toString() + "], originType [" + tcsignoffordertype.toString() + "]" + ", TCComponentProfile " + (tccomponentprofile != null ? tccomponentprofile.getUid() : TCComponent.NULLUID) + " [" + (tccomponentprofile != null ? tccomponentprofile.toString() : "NULL") + "]");
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTSignoff icctsignoff = (ICCTSignoff)getStub();
        TCComponentSignoff tccomponentsignoff = null;
        try
        {
            String profileUid = tccomponentprofile != null ? tccomponentprofile.getUid() : null;
            icctsignoff.createSignoff(tccomponent.getUid(), tcsignoffordertype.getIntValue(), profileUid, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            Debug.println("epm,signoff,exception,tcexception", "Failed to create a new TCComponentSelectSignoff");
            throw TCComponent.handleException(exception);
        }
        if(!TCComponent.NULLUID.equals(stringholder.value))
        {
            tccomponentsignoff = (TCComponentSignoff)getTCComponent(stringholder, stringholder1);
            if(flag)
                Debug.println("Created an TCComponentSignoff " + tccomponentsignoff.getUid() + " [" + tccomponentsignoff.toString() + "]");
        } else
        if(flag)
            Debug.println("Failed to create a new TCComponentSelectSignoff");
        return tccomponentsignoff;
    }

    /**
     * Creates ad hoc signoffs for a member on a task through the stub, returning them or an empty
     * array when none come back.
     */
    @Deprecated
    public TCComponentSignoff[] createAdhoc(TCComponentTask tccomponenttask, TCComponent tccomponent)
        throws TCException
    {
        boolean flag = Debug.isOn("signoff,epm");
        if(flag)
            Debug.println("Creating adhoc TCComponentSignoff for TCComponentTask " + tccomponenttask.getUid() + " [" + tccomponenttask.toString() + "] with member uid " + tccomponent.getUid() + " [" + tccomponent.toString() + "]");
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        ICCTSignoff icctsignoff = (ICCTSignoff)getStub();
        Object obj = null;
        try
        {
            icctsignoff.createAdhocSignoffs(tccomponenttask.getUid(), tccomponent.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            Debug.println("epm,signoff,exception,tcexception", "Failed to create a new TCComponentSelectSignoff");
            throw TCComponent.handleException(exception);
        }
        // Resolves the two uid sequences the stub filled into components; each is then cast to a
        // signoff, so every returned component is expected to be one.
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentSignoff atccomponentsignoff[] = null;
        if(atccomponent.length > 0)
        {
            atccomponentsignoff = new TCComponentSignoff[atccomponent.length];
            if(flag)
                Debug.println("Created/saved/attached/unlocked " + atccomponent.length + " TCComponentSignoff");
            for(int i = 0; i < atccomponent.length; i++)
            {
                atccomponentsignoff[i] = (TCComponentSignoff)atccomponent[i];
                if(flag && atccomponentsignoff[i] != null)
                    Debug.println("  TCComponentSignoff[" + i + "] uid " + atccomponentsignoff[i].getUid() + " [" + atccomponentsignoff[i].toString() + "]");
            }

            return atccomponentsignoff;
        }
        if(flag)
            Debug.println("Failed to create new TCComponentSelectSignoff");
        return new TCComponentSignoff[0];
    }

    /**
     * Asks the stub to initialize the signoff with the given component; unlike delegate, it fires
     * no change event.
     */
    void initializeSignoff(TCComponentSignoff tccomponentsignoff, TCComponent tccomponent)
        throws TCException
    {
        ICCTSignoff icctsignoff = (ICCTSignoff)getStub();
        try
        {
            icctsignoff.initialize(tccomponentsignoff.getUid(), tccomponent.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Hands the signoff to another component through the stub, then fires a change event so
     * listeners refresh; no event fires when the stub call fails.
     */
    void delegate(TCComponentSignoff tccomponentsignoff, TCComponent tccomponent)
        throws TCException
    {
        ICCTSignoff icctsignoff = (ICCTSignoff)getStub();
        try
        {
            icctsignoff.delegate(tccomponentsignoff.getUid(), tccomponent.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        tccomponentsignoff.fireComponentChangeEvent();
    }

    /**
     * Sends the decision's int value and both strings unchanged with the signoff uid, then fires a
     * change event once the stub call succeeds.
     */
    void updateDecision(TCComponentSignoff tccomponentsignoff, TCCRDecision tccrdecision, String s, String s1)
        throws TCException
    {
        ICCTSignoff icctsignoff = (ICCTSignoff)getStub();
        try
        {
            icctsignoff.setDecision(tccomponentsignoff.getUid(), tccrdecision.getIntValue(), s, s1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        tccomponentsignoff.fireComponentChangeEvent();
    }

    /**
     * Passes flag through to the stub and returns the components resolved from the two holders it
     * fills. A change event on the signoff is fired only after the stub call succeeds.
     */
    TCComponent[] setStandIn(TCComponentSignoff tccomponentsignoff, TCComponentGroupMember tccomponentgroupmember, boolean flag)
        throws TCException
    {
        ICCTSignoff icctsignoff = (ICCTSignoff)getStub();
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        try
        {
            icctsignoff.setStandIn(tccomponentsignoff.getUid(), tccomponentgroupmember.getUid(), flag, uidseqvalue_uholder, uidseqvalue_uholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = getTCComponents(uidseqvalue_uholder, uidseqvalue_uholder1);
        tccomponentsignoff.fireComponentChangeEvent();
        return atccomponent;
    }

    /**
     * Counterpart of setStandIn without a group member, with the same holder resolution and change
     * event.
     */
    TCComponent[] releaseStandIn(TCComponentSignoff tccomponentsignoff, boolean flag)
        throws TCException
    {
        ICCTSignoff icctsignoff = (ICCTSignoff)getStub();
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        try
        {
            icctsignoff.releaseStandIn(tccomponentsignoff.getUid(), flag, uidseqvalue_uholder, uidseqvalue_uholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = getTCComponents(uidseqvalue_uholder, uidseqvalue_uholder1);
        tccomponentsignoff.fireComponentChangeEvent();
        return atccomponent;
    }
}
