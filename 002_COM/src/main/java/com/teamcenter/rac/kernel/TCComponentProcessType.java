package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTProcess;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_u;
import com.teamcenter.soaictstubs.resourceListInfo_s;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

import org.apache.log4j.Logger;

public class TCComponentProcessType extends TCComponentType
{
    private static final Logger logger = Logger.getLogger(TCComponentProcessType.class);

    private TCComponentTaskTemplate adhocTaskTemplate;

    /**
     * Get a list of managed instances of a class of components. Use carefully. Some classes like (users, groups) only have a few instances. Other classes like item, items revision, dataset etc. have many.
     * <p>
     * See {@link TCComponentType#extent(boolean)}
     *
     * @return the complete extent
     */
    public TCComponent[] extent() throws TCException
    {
        return extent(true);
    }

    /**
     * Test the following in sequence:
     * <ul>
     * <li>Is preferred client TCComponentTaskInboxPseudoFolder, ...
     * <li>Seed (at least one) in seed list considered acceptable attachments for user inbox
     * <li>Seed (at least one) in seed list is not of type TCComponentTask or TCComponentProcess
     * </ul>
     *
     * @param seeds
     *            candidate proposed attachments
     * @param iPreferredClient
     *            preferred client is one of:
     *            <ul>
     *            <li>IJobAttachment.TCCOMPONENT_JOB_INBOX_PSEUDOFOLDER
     *            <li>IJobAttachment.TCCOMPONENT_PROCESS_ATTACHMENTS_PSEUDOFOLDER
     *            </ul>
     * @exception Exception
     *                On non-specific error
     * @return valid attachments
     */
    public InterfaceAIFComponent[] validateProposedAttachments(InterfaceAIFComponent[] seeds, int iPreferredClient) throws Exception
    {
        // A null seed array gives null, not an empty array, so callers must check for null.
        if (seeds == null)
        {
            return null;
        }

        TCComponentUser user = getSession().getUser();
        // Holds only the user's home folder. It is never returned and serves as the list of
        // objects that may not go to the inbox.
        ArrayList validAttachments = new ArrayList();
        // LinkedHashSet drops duplicate targets and keeps the first-seen order of the seeds. Two
        // lines that resolve to the same object give one attachment.
        HashSet uniqueAttachments = new LinkedHashSet();

        // Is preferred client TCComponentTaskInboxPseudoFolder?
        for (InterfaceAIFComponent seed : seeds)
        {
            // Null entries in the seed array are skipped without error.
            if (null != seed)
            {
                boolean okToAdd = true;
                // Client 1 is the inbox case. Other client values skip this filter and only go
                // through the resolution below.
                if (iPreferredClient == 1)
                {
                    // Added once, before the first non-null seed is tested, so the contains check
                    // below rejects the home folder itself.
                    if (validAttachments.isEmpty())
                    {
                        validAttachments.add(user.getHomeFolder());
                    }

                    // Seed (at least one) in seed list considered acceptable
                    // attachments for user
                    // inbox?
                    if (seed instanceof TCComponentTask || seed instanceof TCComponentProcess || seed instanceof TCComponentTaskInBox || seed instanceof TCComponentUser
                            || seed.getType().equalsIgnoreCase("User_Inbox") || seed.getType().equalsIgnoreCase("Mail Folder") || seed.getType().equalsIgnoreCase("Newstuff Folder")
                            || validAttachments.contains(seed))
                    {
                        okToAdd = false;
                    }
                }
                if (okToAdd)
                {
                    // Skip pseudo folders; lines are replaced by the objects
                    // they stand for
                    if (null != seed && !(seed instanceof TCComponentPseudoFolder))
                    {
                        // Lines are not attached themselves. Each is swapped for the object it
                        // shows, and a line that resolves to nothing adds nothing.
                        if (seed instanceof TCComponentGDELine)
                        {
                            TCComponent lineObj = ((TCComponentGDELine) seed).getRelatedComponent("bl_line_object");
                            if (lineObj != null)
                            {
                                uniqueAttachments.add(lineObj);
                            }
                        }
                        else if (seed instanceof TCComponentBOMLine)
                        {
                            TCComponent lineObj = ((TCComponentBOMLine) seed).getRelatedComponent("bl_line_object");
                            if (lineObj != null)
                            {
                                uniqueAttachments.add(lineObj);
                            }
                            else
                            {
                                // A BOM line with no line object falls back to its item revision,
                                // then to its item. A line with none of the three is dropped.
                                TCComponentItemRevision rev = ((TCComponentBOMLine) seed).getItemRevision();
                                if (rev != null)
                                {
                                    uniqueAttachments.add(rev);
                                }
                                else
                                {
                                    TCComponentItem item = ((TCComponentBOMLine) seed).getItem();
                                    if (item != null)
                                    {
                                        uniqueAttachments.add(item);
                                    }
                                }
                            }
                        }
                        else if (seed instanceof TCComponentCfgAttachmentLine)
                        {
                            TCComponent fileObj = ((TCComponentCfgAttachmentLine) seed).getUnderlyingComponent();
                            if (fileObj != null)
                            {
                                uniqueAttachments.add(fileObj);
                            }
                        }
                        else if (seed instanceof TCComponentAllocationLine)
                        {
                            // Allocation lines resolve through a different relation than GDE and
                            // BOM lines.
                            TCComponent lineObj = ((TCComponentAllocationLine) seed).getRelatedComponent("allocation_line_allocation");
                            if (lineObj != null)
                            {
                                uniqueAttachments.add(lineObj);
                            }
                        }
                        else
                        {
                            // Any other non-pseudo-folder component is attached as it is.
                            uniqueAttachments.add(seed);
                        }
                    }
                }
            }
        }

        // Return null when nothing valid remains
        InterfaceAIFComponent[] returnedAttachments = null;
        // An empty result gives null rather than a zero-length array, the same as a null seed
        // array.
        if (uniqueAttachments.size() > 0)
        {
            returnedAttachments = new InterfaceAIFComponent[uniqueAttachments.size()];
            uniqueAttachments.toArray(returnedAttachments);
        }
        return returnedAttachments;
    }

    /**
     * Create a new component (no attachments) corresponding to the input type.
     *
     * @param name
     *            object name
     * @param desc
     *            object description
     * @param pTCTemplateDefn
     *            Job container Teamcenter server object.
     * @exception TCException
     *                on error
     * @return the component
     */
    public TCComponent create(String name, String desc, TCComponentTaskTemplate pTCTemplateDefn) throws TCException
    {
        // No parent process or task, and no attachments. The typed null casts pick the
        // five-argument overload.
        return create(name, desc, pTCTemplateDefn, (TCComponent[]) null, (int[]) null);

    }

    /**
     * Create a new process tc component (no attachments) corresponding to the input type.
     *
     * @param name
     *            object name
     * @param desc
     *            object description
     * @param pTCTemplateDefn
     *            Job container Teamcenter server object
     * @param pTCParentProcess
     *            parent process
     * @param parentTask
     *            parent task
     * @exception TCException
     *                on error
     * @return the component
     */
    public TCComponent create(String name, String desc, TCComponentTaskTemplate pTCTemplateDefn, TCComponentProcess pTCParentProcess, TCComponentTask parentTask) throws TCException
    {
        // No attachments. Both arrays go down as null, which the full overload accepts as zero
        // attachments.
        return create(name, desc, pTCTemplateDefn, pTCParentProcess, parentTask, null, null);

    }

    /**
     * Create a new process tc component with attachments corresponding to the input type.
     *
     * @param name
     *            object name
     * @param desc
     *            object description
     * @param pTCTemplateDefn
     *            Job container Teamcenter server object
     * @param attachments
     *            list of root targets of process
     * @param attachTypes
     *            array of types of root targets
     * @exception TCException
     *                on error
     * @return the component
     */
    public TCComponent create(String name, String desc, TCComponentTaskTemplate pTCTemplateDefn, TCComponent[] attachments, int[] attachTypes) throws TCException
    {
        // Unset parents go down as null and are sent as NULLUID.
        return create(name, desc, pTCTemplateDefn, null, null, attachments, attachTypes);
    }

    /**
     * Create a new process tc component with attachments corresponding to the input type.
     *
     * @param name
     *            object name
     * @param desc
     *            object description
     * @param pTCTemplateDefn
     *            Job container Teamcenter server object
     * @param pTCParentProcess
     *            parent process
     * @param parentTask
     *            parent task
     * @param attachments
     *            list of root targets of process
     * @param attachTypes
     *            array of types of root targets
     * @exception TCException
     *                on error
     * @return the component
     */
    public TCComponent create(String name, String desc, TCComponentTaskTemplate pTCTemplateDefn, TCComponentProcess pTCParentProcess, TCComponentTask parentTask,
            TCComponent[] attachments, int[] attachTypes) throws TCException
    {
        TCComponentProcess pTCNewTask;
        if (Debug.isOn("epm"))
        {
            {
                Debug.println("Creating a new process [" + name + "] using procedure [" + pTCTemplateDefn + "]");
            }
        }

        StringHolder rootProcessTagHolder = new StringHolder();
        StringHolder contextHolder = new StringHolder();

        int numAttachments = 0;
        // Both arrays null means zero attachments. A null attachTypes is replaced by an empty
        // array so the server always gets an array.
        if (attachments == null || attachTypes == null)
        {
            // A null attachments array with a non-empty one, or a non-null attachTypes with null
            // attachments, is rejected, even when attachTypes is empty.
            if ((attachments != null && attachments.length != 0) || attachTypes != null)
            {
                throw handleException("mismatched number of attachments and number of attachment types");
            }
            if (attachTypes == null)
            {
                attachTypes = new int[0];
            }
        }
        else
        {
            // The two arrays pair up by index, so their lengths must match. Example: 3 targets
            // need 3 attach types.
            if (attachments.length != attachTypes.length)
            {
                throw handleException("mismatched number of attachments and number of attachment types");
            }
            numAttachments = attachments.length;
        }

        ICCTProcess stub = (ICCTProcess) getStub();
        try
        {
            // Each attachment is sent as its UID, in the same order as attachTypes. A null element
            // in attachments fails here and is rethrown as TCException.
            String[] tags = new String[numAttachments];
            if (attachments != null)
            {
                for (int i = 0; i < numAttachments; i++)
                {
                    TCComponent comp = attachments[i];
                    tags[i] = comp.getUid();
                }
            }

            // A missing parent is sent as NULLUID rather than null.
            String parentProcessUid = (pTCParentProcess == null ? NULLUID : pTCParentProcess.getUid());
            String parentTaskUid = (parentTask == null ? NULLUID : parentTask.getUid());

            // The server fills both holders. The root process tag and its context are needed to
            // build the client-side component.
            stub.create(name, desc, pTCTemplateDefn.getUid(), parentProcessUid, parentTaskUid, attachTypes, tags, rootProcessTagHolder, contextHolder);
        }
        catch (Exception ex)
        {
            if (Debug.isOn("exception,Job"))
            {
                Debug.println("Caught exception in TCComponentProcessType.create()");
            }

            // Listeners are told of a change even when the server call fails, before the error is
            // rethrown.
            fireComponentChangeEvent();
            throw handleException(ex);
        }

        String componentUID = rootProcessTagHolder.value;
        // No root tag from the server gives null with no change event and no exception.
        if (componentUID == NULLUID || componentUID.length() == 0)
        {
            return null;
        }

        fireComponentChangeEvent();
        // The change event fires before the new process is looked up from the returned tag.
        pTCNewTask = (TCComponentProcess) getTCComponent(rootProcessTagHolder, contextHolder);
        if (Debug.isOn("epm"))
        {
            {
                Debug.println("Successfully created process " + pTCNewTask.getUid() + " [" + pTCNewTask.toString() + "], type [" + pTCNewTask.getType() + "] " + "using procedure ["
                        + pTCTemplateDefn + "]");
            }
        }
        return pTCNewTask;
    }

    /**
     * Create a new process tc component with perticipants corresponding to the input type.
     *
     * @param name
     *            object name
     * @param desc
     *            object description
     * @param pTCTemplateDefn
     *            Job container Teamcenter server object
     * @param attachments
     *            list of root targets of process
     * @param attachTypes
     *            array of types of root targets
     * @param members
     *            array of participants
     * @exception TCException
     *                on error
     * @return the process
     */
    public TCComponent create(String name, String desc, TCComponentTaskTemplate pTCTemplateDefn, TCComponent[] attachments, int[] attachTypes, ResourceMember[] members)
            throws TCException
    {
        // Same checks as the parent/task overload, but it sends a participant list and takes no
        // parent process or task.
        TCComponentProcess pTCNewTask;
        if (Debug.isOn("epm"))
        {
            {
                Debug.println("Creating a new process [" + name + "] using procedure [" + pTCTemplateDefn + "]");
            }
        }

        int numAttachments = 0;
        resourceListInfo_s[] infoS;
        int numResources = 0;
        StringHolder rootProcessTagHolder = new StringHolder();
        StringHolder contextHolder = new StringHolder();

        // Same attachment rules as the other full overload: paired arrays of equal length, or both
        // null.
        if (attachments == null || attachTypes == null)
        {
            if ((attachments != null && attachments.length != 0) || attachTypes != null)
            {
                throw handleException("mismatched number of attachments and number of attachment types");
            }

            if (attachTypes == null)
            {
                attachTypes = new int[0];
            }
        }
        else
        {
            if (attachments.length != attachTypes.length)
            {
                throw handleException("mismatched number of attachments and number of attachment types");
            }

            numAttachments = attachments.length;
        }

        ICCTProcess stub = (ICCTProcess) getStub();
        if (members != null)
        {
            numResources = members.length;
        }

        try
        {
            String[] tags = new String[numAttachments];
            if (attachments != null)
            {
                for (int i = 0; i < numAttachments; i++)
                {
                    TCComponent comp = attachments[i];
                    tags[i] = comp.getUid();
                }
            }

            // With no members the server gets an empty resource list, never null.
            infoS = new resourceListInfo_s[numResources];

            if (members != null && numResources > 0)
            {
                // Replaces the empty array with one entry per member.
                infoS = buildInfo(members);
            }

            stub.createWithPAL(name, desc, pTCTemplateDefn.getUid(), attachTypes, tags, infoS, rootProcessTagHolder, contextHolder);
        }
        catch (Exception ex)
        {
            if (Debug.isOn("exception,Job"))
            {
                Debug.println("Caught exception in IMANComponentProcessType.create()");
            }
            // As in the other create, a failure still fires a change event before rethrowing.
            fireComponentChangeEvent();
            throw handleException(ex);
        }

        String componentUID = rootProcessTagHolder.value;
        // No root tag from the server gives null with no event.
        if (componentUID == NULLUID || componentUID.length() == 0)
        {
            return null;
        }

        fireComponentChangeEvent();
        pTCNewTask = (TCComponentProcess) getTCComponent(rootProcessTagHolder, contextHolder);
        if (Debug.isOn("epm"))
        {
            {
                Debug.println("Successfully created process " + pTCNewTask.getUid() + " [" + pTCNewTask.toString() + "], type [" + pTCNewTask.getType() + "] " + "using procedure ["
                        + pTCTemplateDefn + "]");
            }
        }
        return pTCNewTask;
    }

    /**
     * Perform a process action
     *
     * @param process
     *            the Teamcenter process object.
     * @param action
     *            the Teamcenter ACTION_ constant associated to this action
     * @param comments
     *            string
     * @exception TCException
     *                on error
     */
    public void performAction(TCComponentProcess process, int action, String comments) throws TCException
    {
        ICCTProcess stub = (ICCTProcess) getStub();
        if (Debug.isOn("epm,epmaction"))
        {
            {
                Debug.println("Performing action " + action + " on process [" + process.toString() + "] of type [" + process.getType() + "]");
            }
        }
        try
        {
            // A null comment is sent as an empty string.
            stub.performAction(process.getUid(), action, (comments != null ? comments : ""));
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
        if (Debug.isOn("epm,epmaction"))
        {
            {
                Debug.println("Performed action " + action + " on process [" + process.toString() + "] of type [" + process.getType() + "]");
            }
        }
        // The event is fired on the process, not on this type, and only after the action succeeds.
        process.fireComponentChangeEvent();
    }

    /**
     * Lock the process definition associated with an adhoc process (for editing).
     *
     * @param process
     *            the Teamcenter process object.
     * @exception TCException
     *                on error
     * @return the locked task template component
     */
    public TCComponentTaskTemplate lockProcessDefinition(TCComponentProcess process) throws TCException
    {
        ICCTProcess stub = (ICCTProcess) getStub();
        StringHolder tcTag = new StringHolder();
        StringHolder context = new StringHolder();
        if (Debug.isOn("epm"))
        {
            {
                Debug.println("Locking adhoc process definition of process [" + process.toString() + "] of type [" + process.getType() + "]");
            }
        }
        try
        {
            // The server returns the locked template in the holders. An empty or NULLUID tag means
            // the lock was not obtained.
            stub.lockProcessTemplate(process.getUid(), tcTag, context);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
        TCComponentTaskTemplate pTCTaskTemplate = null;
        String componentUID = tcTag.value;
        // On failure this logs and returns null instead of throwing.
        if (componentUID != NULLUID && componentUID.length() > 0)
        {
            pTCTaskTemplate = (TCComponentTaskTemplate) getTCComponent(tcTag, context);
            Debug.println("epm", "Locked adhoc process definition file of process [" + process.toString() + "]");
            TCComponentTaskTemplateType pTaskTemplateType = (TCComponentTaskTemplateType) getSession().getTypeComponent("EPMTaskTemplate");
            if (pTaskTemplateType != null && pTCTaskTemplate != null)
            {
                // locally track the locked task template
                pTaskTemplateType.addToLockedRootTemplates(pTCTaskTemplate);
                this.adhocTaskTemplate = pTCTaskTemplate;
            }
        }
        else
        {
            Debug.println("epm", "Failed to lock adhoc process definition file of process [" + process.toString() + "]");
        }
        return pTCTaskTemplate;
    }

    /**
     * Save the process definition associated with an adhoc process (checked out state) An explicit call to unlockProcessDefinition is NOT needed
     *
     * @param process
     *            the Teamcenter process object.
     * @exception TCException
     *                on error
     */
    public void saveProcessDefinition(TCComponentProcess process) throws TCException
    {
        ICCTProcess stub = (ICCTProcess) getStub();

        if (Debug.isOn("epm"))
        {
            {
                Debug.println("Saving adhoc process definition of process [" + process.toString() + "] of type [" + process.getType() + "]");
            }
        }
        try
        {
            // According to the method comment, saving also releases the lock, so no unlock call
            // follows.
            stub.saveProcessTemplate(process.getUid());
        }
        catch (Exception ex)
        {
            Debug.println("epm", "Failed to save adhoc process definition file of process [" + process.toString() + "]");
            throw handleException(ex);
        }
        Debug.println("epm", "Saveed adhoc process definition file of process [" + process.toString() + "]");

        process.fireComponentChangeEvent();
    }

    /**
     * Unlock the process definition associated with an adhoc process (for editing).
     *
     * @param process
     *            the Teamcenter process object.
     * @exception TCException
     *                on error
     */
    public void unlockProcessDefinition(TCComponentProcess process) throws TCException
    {
        ICCTProcess stub = (ICCTProcess) getStub();

        if (Debug.isOn("epm"))
        {
            {
                Debug.println("Unlocking adhoc process definition of process [" + process.toString() + "] of type [" + process.getType() + "]");
            }
        }
        try
        {
            stub.unlockProcessTemplate(process.getUid());

            // The removal uses the template from the last successful lock on this type instance,
            // whichever process that was, and the field keeps that value afterwards.
            TCComponentTaskTemplateType pTaskTemplateType = (TCComponentTaskTemplateType) getSession().getTypeComponent("EPMTaskTemplate");
            // If no lock was recorded, only the server-side unlock takes place.
            if (pTaskTemplateType != null && adhocTaskTemplate != null)
            {
                // remove the locked task template from the local list of tracked
                // task templates
                pTaskTemplateType.removeFromLockedRootTemplates(adhocTaskTemplate);
            }
        }
        catch (Exception ex)
        {
            Debug.println("epm", "Failed to unlock adhoc process definition file of process [" + process.toString() + "]");
            throw handleException(ex);
        }

        Debug.println("epm", "Unlocked adhoc process definition file of process [" + process.toString() + "]");
    }

    /**
     * Assign to all tasks
     *
     * @param process
     *            the Teamcenter process object.
     * @param members
     *            ResourceMember object
     * @exception TCException
     *                on error
     */
    public void assignAllTasks(TCComponentProcess process, ResourceMember[] members) throws TCException
    {
        ICCTProcess stub = (ICCTProcess) getStub();
        if (Debug.isOn("epm,epmaction"))
        {
            {
                Debug.println("AssignAllTasks on process [" + process.toString() + "] of type [" + process.getType() + "]");
            }
        }
        // A null or empty member list does nothing: no server call and no event.
        if (members != null && members.length > 0)
        {
            resourceListInfo_s[] infoS = buildInfo(members);
            try
            {
                stub.assignAllTasks(process.getUid(), infoS);
            }
            catch (Exception e)
            {
                // Logged here as well, since handleException turns the error into a TCException.
                logger.error(e.getClass().getName(), e);
                throw handleException(e);
            }
            if (Debug.isOn("epm,epmaction"))
            {
                Debug.println("Assigned to All tasks on process [" + process.toString() + "] of type [" + process.getType() + "]");
            }
            process.fireComponentChangeEvent();
        }
    }

    /**
     * Creates resourceListInfo_s object from members using this type.
     */
    public resourceListInfo_s[] buildInfo(ResourceMember[] members) throws TCException
    {
        // Gives one entry per member. Members throws NullPointerException if null, and that is
        // wrapped by the catch below.
        int num = members.length;
        resourceListInfo_s infoS[] = new resourceListInfo_s[num];
        try
        {
            for (int i = 0; i < num; ++i)
            {
                infoS[i] = new resourceListInfo_s();
                TCComponentTaskTemplate taskTemplate = members[i].getTaskTemplate();
                // A member with no task template sends a null template and leaves the template
                // type unset.
                infoS[i].taskTemplate = taskTemplate == null ? null : taskTemplate.getUid();
                if (taskTemplate != null)
                {
                    infoS[i].taskTemplateType = taskTemplate.getTypeComponent() == null ? null : taskTemplate.getTypeComponent().getUid();
                }
                TCComponent[] resources = members[i].getResources();
                TCComponentProfile[] profiles = members[i].getProfiles();
                Integer[] actions = members[i].getActions();
                int reviewQuorum = members[i].getReviewQuorum();
                int acknowQuorum = members[i].getAcknowQuorum();
                int nWaitForUndecidedReviewers = members[i].getWaitForUndecidedReviewers();

                // Member fields, including the quorums, are filled only when the member has
                // resources. A member without resources sends an entry with just the template
                // fields.
                if (resources != null && resources.length > 0)
                {
                    String[] resc = new String[resources.length];
                    String[] rescType = new String[resources.length];
                    for (int j = 0; j < resources.length; ++j)
                    {
                        resc[j] = (resources[j] == null ? null : resources[j].getUid());
                        rescType[j] = (resources[j] == null || resources[j].getTypeComponent() == null ? null : resources[j].getTypeComponent().getUid());
                    }
                    infoS[i].resourceMembers = resc;
                    infoS[i].resourceMemberTypes = rescType;
                    // Profiles are read by resource index, so the profile array must be at least
                    // as long as the resource array. A null profile sends null UID and type.
                    String[] profileComp = new String[resources.length];
                    String[] profileTypeComp = new String[resources.length];
                    for (int j = 0; j < resources.length; ++j)
                    {
                        if (profiles[j] != null)
                        {
                            profileComp[j] = (profiles[j] == null ? null : profiles[j].getUid());
                            profileTypeComp[j] = (profiles[j].getTypeComponent() == null ? null : profiles[j].getTypeComponent().getUid());
                        }
                        else
                        {
                            profileComp[j] = null;
                            profileTypeComp[j] = null;
                        }
                    }
                    infoS[i].resourceProfiles = profileComp;
                    infoS[i].resourceProfileTypes = profileTypeComp;
                    int[] actionsTmp = new int[resources.length];
                    // Actions are also read by resource index and unboxed, so the action array
                    // must match the resources and hold no nulls.
                    for (int j = 0; j < resources.length; ++j)
                    {
                        actionsTmp[j] = actions[j].intValue();
                    }
                    // The server expects the actions as an int sequence union, not a plain int
                    // array.
                    longSeqValue_u lseq = new longSeqValue_u();
                    lseq.seqValue(actionsTmp);
                    infoS[i].resourceActions = lseq;
                    infoS[i].revQuorum = reviewQuorum;
                    infoS[i].ackQuorum = acknowQuorum;
                    infoS[i].waitForUndecidedReviewers = nWaitForUndecidedReviewers;
                }
            }

        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        return infoS;
    }

    /**
     * Generate and return a process signoff report
     */
    public String[] generateSignoffReport(TCComponentProcess process) throws TCException
    {
        // A null process gives null instead of throwing.
        if (process == null)
        {
            return null;
        }

        String outData[] = null;
        try
        {
            StringHolder tcTag = new StringHolder();
            StringHolder ds_name = new StringHolder();

            ICCTProcess stub = (ICCTProcess) getStub();
            stub.generateSignoffReport(process.getUid(), tcTag, ds_name);
            // Element 0 is the returned tag and element 1 is the dataset name, both as the server
            // filled them.
            outData = new String[2];
            outData[0] = tcTag.value;
            outData[1] = ds_name.value;
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
        return outData;
    }
}
