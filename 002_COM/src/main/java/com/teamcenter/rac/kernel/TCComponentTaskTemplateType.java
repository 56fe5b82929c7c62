/*
 * Acts as the client-side type object for workflow task templates: create, copy, modify, find,
 * handler and rule calls go to an ICCTTaskTemplate stub by UID, and the returned UID and class
 * holders are turned into components. Most calls that change a template then fire a
 * component-change event on the template they acted on or on its parent. Process-wide static state
 * tracks the root templates this session created, modified or saw locked, keyed by UID. The first
 * tracked entry takes one "Edit" statefulness registration, and that registration is released once
 * the map becomes empty. Statically registered listeners hear about each root template made by the
 * create overloads with a null parent, or by modify. unlockAllTemplates closes the cycle by
 * unlocking every tracked entry on the server in one call.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.tcservices.TcStatefulnessUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.loose.workflow.WorkflowService;
import com.teamcenter.services.loose.workflow._2013_05.Workflow;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soaictstubs.ICCTTaskTemplate;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longValueSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TCComponentTaskTemplateType extends TCComponentType
{
    /**
     * Filled once per instance in the constructor from Registry.getRegistry(this).
     */
    public Registry registry;
    /**
     * Public type-name strings for the task template kinds, one constant per kind.
     */
    public static final String EPM_TASKTEMPLATE_TYPE = "EPMTaskTemplate";
    public static final String EPM_REVIEW_TASKTEMPLATE_TYPE = "EPMReviewTaskTemplate";
    public static final String EPM_SELECT_SIGNOFF_TASKTEMPLATE_TYPE = "EPMSelectSignoffTaskTemplate";
    public static final String EPM_PERFORM_SIGNOFF_TASKTEMPLATE_TYPE = "EPMPerformSignoffTaskTemplate";
    public static final String EPM_DO_TASKTEMPLATE_TYPE = "EPMDoTaskTemplate";
    public static final String EPM_ACKNOWLEDGE_TASKTEMPLATE_TYPE = "EPMAcknowledgeTaskTemplate";
    public static final String EPM_CONDITION_TASKTEMPLATE_TYPE = "EPMConditionTaskTemplate";
    public static final String EPM_NOTIFY_TASKTEMPLATE_TYPE = "EPMNotifyTaskTemplate";
    public static final String EPM_ROUTE_TASKTEMPLATE_TYPE = "EPMRouteTaskTemplate";
    public static final String EPM_SYNC_TASKTEMPLATE_TYPE = "EPMSyncTaskTemplate";
    public static final String EPM_ADDSTATUS_TASKTEMPLATE_TYPE = "EPMAddStatusTaskTemplate";
    public static final String ECM_IMPACTANALYSIS_TASKTEMPLATE_TYPE = "ECMImpactAnalysisTaskTemplate";
    public static final String ECM_PREPAREECO_TASKTEMPLATE_TYPE = "ECMPrepareECOTaskTemplate";
    public static final String ECM_CHECKLIST_TASKTEMPLATE_TYPE = "ECMChecklistTaskTemplate";
    public static final String VALIDATE_TASKTEMPLATE_TYPE = "ValidateTaskTemplate";
    /**
     * Guarded by the class monitor: both static synchronized add and remove methods and the
     * snapshot taken in fireProcessTemplateCreated lock on TCComponentTaskTemplateType.class.
     */
    private static final List<ProcessTemplateCreatedListener> templateCreatedListeners;
    /**
     * Maps template UID to template. Being a ConcurrentHashMap, it lets isLockedByMe and
     * getLockedRootTemplates read without a lock. Entries are added for new or modified roots and
     * on refresh with flag 1. They are removed on destroy, on refresh with another flag, on delete
     * notification and on unlockAllTemplates.
     */
    private static ConcurrentHashMap<String, TCComponentTaskTemplate> lockedRootTemplates;
    /**
     * Monitor that serialises every read-modify-write of statefulnessReg, so two threads cannot
     * both register or both unregister.
     */
    private static final Object SYNC_POINT;
    /**
     * Zero means no "Edit" registration is held; any other value is the handle returned by
     * TcStatefulnessUtil.registerState and later passed to unregister.
     */
    private static int statefulnessReg;

    public TCComponentTaskTemplateType()
    {
        registry = Registry.getRegistry(this);
    }

    /**
     * The contains check makes a second add of the same listener a no-op, so each listener is
     * called at most once per event.
     */
    public static synchronized void addProcessTemplateCreatedListener(ProcessTemplateCreatedListener listener)
    {
        if(!templateCreatedListeners.contains(listener))
            templateCreatedListeners.add(listener);
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public static synchronized void removeProcessTemplateCreatedListener(ProcessTemplateCreatedListener listener)
    {
        if(templateCreatedListeners.contains(listener))
            templateCreatedListeners.remove(listener);
    }

    /**
     * The list is copied under the class lock and the listeners are called outside it. A listener
     * may therefore add or remove listeners during its callback without a
     * ConcurrentModificationException, and callbacks never run while the lock is held. An
     * exception from one listener propagates and skips the listeners after it.
     */
    public static void fireProcessTemplateCreated(ProcessTemplateCreatedEvent evt)
    {
        List<ProcessTemplateCreatedListener> listeners;
        synchronized(TCComponentTaskTemplateType.class)
        {
            listeners = new ArrayList<>(templateCreatedListeners);
        }
        for(ProcessTemplateCreatedListener l : listeners)
            l.processTemplateCreated(evt);

    }

    public void removeAndDestroy(TCComponent tcparent, String s, TCComponent tccomponent)
        throws TCException
    {
        // The destroy runs first; if it throws, the template stays tracked as locked.
        super.removeAndDestroy(tcparent, s, tccomponent);
        // Only UIDs already tracked reach removeFromLockedRootTemplates, so destroying an
        // untracked template does not trigger its emptiness check.
        if(lockedRootTemplates.containsKey(tccomponent.getUid()) && (tccomponent instanceof TCComponentTaskTemplate))
            removeFromLockedRootTemplates((TCComponentTaskTemplate)tccomponent);
    }

    public TCComponent create(TCComponentTaskTemplate taskTemplate, String s, String s1)
        throws TCException
    {
        // Delegates with the task type fixed to "EPMTask".
        return create(taskTemplate, s, s1, "EPMTask");
    }

    /**
     * A null taskTemplate means a new root template; otherwise the new definition is created as a
     * child of taskTemplate, with s2 as its task type.
     */
    public TCComponent create(TCComponentTaskTemplate taskTemplate, String s, String s1, String s2)
        throws TCException
    {
        if(Debug.isOn("epm"))
        {
            Debug.printlnUp((new StringBuilder("Creating a child task definition [")).append(s).append("](task type: (").append(s2).append(") of task definition [").append(taskTemplate == null ? "NULL" : taskTemplate.toString()).append("]").toString());
            if(Debug.isOn("traceback"))
                Debug.printStackTrace("Calling TCComponentTaskTemplateType.create()");
        }
        StringHolder uidHolder = new StringHolder();
        StringHolder classHolder = new StringHolder();
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        try
        {
            String s3 = taskTemplate == null ? null : taskTemplate.getUid();
            // For a root, the stub receives an empty string as the parent UID. By contrast,
            // createFromTemplate passes null for the same case.
            stub.create(taskTemplate == null ? "" : s3, s, s1, s2, uidHolder, classHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The result is compared with TCComponent.NULLUID; on a match the method returns null
        // before any change event, lock tracking or listener call.
        if(uidHolder.value == TCComponent.NULLUID)
            return null;
        getComponentManager().fireAIFComponentChangeEvent(taskTemplate);
        TCComponent tccomponent = getTCComponent(uidHolder, classHolder);
        TCComponentTaskTemplate tctasktemplate = (TCComponentTaskTemplate)tccomponent;
        // Root templates only: the entry is added to the lock map before listeners are told. A
        // listener calling isLockedByMe on the new template therefore already sees true.
        if(taskTemplate == null)
        {
            addToLockedRootTemplates(tctasktemplate);
            fireProcessTemplateCreated(new ProcessTemplateCreatedEvent(tccomponent));
        }
        return tccomponent;
    }

    /**
     * Clones sourceTemplate as a new definition under parentTemplate, or as a stand-alone root
     * when parentTemplate is null. sourceTemplate must be non-null, since its UID is always read.
     */
    public TCComponent create(TCComponentTaskTemplate parentTemplate, String name, String desc, TCComponentTaskTemplate sourceTemplate)
            throws TCException
    {
        if(Debug.isOn("epm"))
        {
            if(parentTemplate == null)
            {
                Debug.printlnUp((new StringBuilder("Creating a stand-alone task definition [")).append(name).append("], parent task [null], from [").append(sourceTemplate.toString()).append("]").toString());
            } else
            {
                Debug.printlnUp((new StringBuilder("Creating a task definition [")).append(name).append("], parent task ").append(parentTemplate.getUid()).append(" [").append(parentTemplate.toString()).append("], from ").append(sourceTemplate.getUid()).append(" [").append(sourceTemplate.toString()).append("]").toString());
            }
            if(Debug.isOn("traceback"))
                Debug.printStackTrace("Calling TCComponentTaskTemplateType.create()");
        }
        StringHolder uidHolder = new StringHolder();
        StringHolder classHolder = new StringHolder();
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        // Null name and description are replaced by empty strings before the stub call, so the
        // server never receives null for them.
        if(name == null)
            name = "";
        if(desc == null)
            desc = "";
        try
        {
            stub.createFromTemplate(parentTemplate == null ? null : parentTemplate.getUid(), name, desc, sourceTemplate.getUid(), uidHolder, classHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        if(uidHolder.value == TCComponent.NULLUID)
            return null;
        // No parent means nothing to notify, so the change event fires only for child creation.
        if(parentTemplate != null)
            getComponentManager().fireAIFComponentChangeEvent(parentTemplate);
        TCComponentTaskTemplate retVal = (TCComponentTaskTemplate)getTCComponent(uidHolder, classHolder);
        if(Debug.isOn("epm"))
            Debug.println((new StringBuilder("Created a task def ")).append(retVal.getUid()).append(" [").append(retVal.toString()).append("]").toString());
        // Same root handling as the other create overload: track as locked, then notify creation
        // listeners.
        if(parentTemplate == null)
        {
            addToLockedRootTemplates(retVal);
            fireProcessTemplateCreated(new ProcessTemplateCreatedEvent(retVal));
        }
        return retVal;
    }

    /**
     * The UID sent to the server is that of the template passed in; after a successful call the
     * change event fires on that same object.
     */
    void removeTaskTemplate(TCComponentTaskTemplate parentTemplate)
        throws TCException
    {
        if(Debug.isOn("epm"))
            Debug.printlnUp((new StringBuilder("Removing task definition [")).append(parentTemplate.toString()).append("] from its parent").toString());
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        try
        {
            stub.removeTaskTemplate(parentTemplate.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        getComponentManager().fireAIFComponentChangeEvent(parentTemplate);
    }

    /**
     * Asks the server for the handlers attached to actionType, gets back two parallel UID
     * sequences, and converts them with componentArray. Each element is cast to
     * TCComponentActionHandler. The result has the same length as the converted array, so it is
     * empty when the server returns no handlers.
     */
    TCComponentActionHandler[] getActionHandlers(TCComponentTaskTemplate parentTemplate, int actionType)
            throws TCException
    {
        if(Debug.isOn("epm"))
            Debug.printlnUp((new StringBuilder("Getting action #")).append(actionType).append(" handlers for task definition [").append(parentTemplate.toString()).append("]").toString());
        uidSeq_tHolder destHolder = new uidSeq_tHolder();
        uidSeq_tHolder srcHolder = new uidSeq_tHolder();
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        try
        {
            stub.getActionHandlers(parentTemplate.getUid(), actionType, destHolder, srcHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent objs[] = componentArray(destHolder, srcHolder);
        TCComponentActionHandler resultSet[] = new TCComponentActionHandler[objs.length];
        for(int i = 0; i < objs.length; i++)
            resultSet[i] = (TCComponentActionHandler)objs[i];

        if(Debug.isOn("epm"))
            Debug.println((new StringBuilder("    Found ")).append(resultSet.length).append(" action handlers").toString());
        return resultSet;
    }

    /**
     * Links an existing handler to actionType by UID. The change event fires only after the server
     * call returns, since a failure throws first.
     */
    void addActionHandler(TCComponentTaskTemplate parentTemplate, int actionType, TCComponentActionHandler actionHandler)
            throws TCException
    {
        if(Debug.isOn("epm"))
            Debug.println(2,(new StringBuilder("Adding an action #")).append(actionType).append(" handler [").append(actionHandler.toString()).append("] to task definition [").append(parentTemplate.toString()).append("]").toString());
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        try
        {
            stub.addActionHandler(parentTemplate.getUid(), actionType, actionHandler.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        getComponentManager().fireAIFComponentChangeEvent(parentTemplate);
    }

    /**
     * Same pattern as getActionHandlers, with each returned component cast to TCComponentRule.
     */
    TCComponentRule[] getRules(TCComponentTaskTemplate parentTemplate, int actionType)
            throws TCException
    {
        if(Debug.isOn("epm"))
            Debug.println(2,(new StringBuilder("Getting (action #")).append(actionType).append(") rule handlers for task definition [").append(parentTemplate.toString()).append("]").toString());
        uidSeq_tHolder destHolder = new uidSeq_tHolder();
        uidSeq_tHolder srcHolder = new uidSeq_tHolder();
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        try
        {
            stub.getRules(parentTemplate.getUid(), actionType, destHolder, srcHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent objs[] = componentArray(destHolder, srcHolder);
        TCComponentRule resultSet[] = new TCComponentRule[objs.length];
        for(int i = 0; i < objs.length; i++)
            resultSet[i] = (TCComponentRule)objs[i];

        if(Debug.isOn("epm"))
            Debug.println((new StringBuilder("    Found ")).append(resultSet.length).append(" rule handlers").toString());
        return resultSet;
    }

    /**
     * Attaches an existing rule by UID and, on success, fires a change event on parentTemplate.
     */
    void addRule(TCComponentTaskTemplate parentTemplate, int actionType, TCComponentRule rule)
            throws TCException
    {
        if(Debug.isOn("epm"))
            Debug.println(2,(new StringBuilder("Adding a (action #")).append(actionType).append(") rule [").append(rule.toString()).append("] to task definition [").append(parentTemplate.toString()).append("]").toString());
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        try
        {
            stub.addRule(parentTemplate.getUid(), actionType, rule.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        getComponentManager().fireAIFComponentChangeEvent(parentTemplate);
    }

    /**
     * flag is forwarded unchanged to the server; the change event fires only when the call
     * succeeds.
     */
    void removeActionHandler(TCComponentTaskTemplate taskTemplate, int actionType, TCComponentActionHandler handler, boolean flag)
            throws TCException
    {
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        try
        {
            stub.removeActionHandler(taskTemplate.getUid(), actionType, handler.getUid(), flag);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        getComponentManager().fireAIFComponentChangeEvent(taskTemplate);
    }

    /**
     * Detaches ruleHandler from rule within taskTemplate, identifying all three by UID.
     */
    void removeRuleHandler(TCComponentTaskTemplate taskTemplate, TCComponentRule rule, TCComponentRuleHandler ruleHandler, boolean flag)
            throws TCException
    {
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        try
        {
            stub.removeRuleHandler(taskTemplate.getUid(), rule.getUid(), ruleHandler.getUid(), flag);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        getComponentManager().fireAIFComponentChangeEvent(taskTemplate);
    }

    /**
     * Detaches rule from taskTemplate; on success a change event fires on taskTemplate.
     */
    void removeRule(TCComponentTaskTemplate taskTemplate, TCComponentRule rule)
            throws TCException
    {
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        try
        {
            stub.removeRule(taskTemplate.getUid(), rule.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        getComponentManager().fireAIFComponentChangeEvent(taskTemplate);
    }

    /**
     * Looks up one handler by name for an action. The handler type is sent as its integer value
     * from getIntValue. The method returns null when the result matches TCComponent.NULLUID, and
     * otherwise the component built from the returned UID and class.
     */
    TCComponent getHandler(TCComponentTaskTemplate template, TCHandlerType handlerType, int actionType, String name)
            throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder classHolder = new StringHolder();
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        try
        {
            if(Debug.isOn("epm,handler"))
                Debug.println(2,(new StringBuilder("Getting [")).append(handlerType.toString()).append("] name [").append(name).append("] for action #").append(actionType).append(" int task definition ").append(template.getUid()).append(" [").append(template.toString()).append("]").toString());
            stub.getHandler(template.getUid(), handlerType.getIntValue(), actionType, name, uidHolder, classHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent targetComponent = uidHolder.value == TCComponent.NULLUID ? null : getTCComponent(uidHolder, classHolder);
        if(Debug.isOn("epm"))
            if(targetComponent == null)
                Debug.println((new StringBuilder("Unable to find handler [")).append(name).append("]").toString());
            else
                Debug.println((new StringBuilder("Found handler [")).append(name).append("] uid ").append(targetComponent.getUid()).append(", TC Type [").append(targetComponent.getType()).append("]").toString());
        return targetComponent;
    }

    /**
     * changeFlag 1 starts tracking the component as a locked root template. Any other flag drops
     * it, but only if it is already tracked. The component must be a TCComponentTaskTemplate
     * whenever a cast is reached.
     */
    protected void refresh(TCComponent component, int changeFlag)
            throws TCException
    {
        super.refresh(component, changeFlag);
        if(changeFlag == 1)
            addToLockedRootTemplates((TCComponentTaskTemplate)component);
        else
            if(lockedRootTemplates.containsKey(component.getUid()))
                removeFromLockedRootTemplates((TCComponentTaskTemplate)component);
        // Fires after the lock map is updated, so listeners of this event see the new locked
        // state.
        component.fireComponentChangeEvent();
    }

    /**
     * Unlike modify, the copy is neither tracked as locked nor announced to creation listeners.
     * The method returns null when the result matches TCComponent.NULLUID.
     */
    public TCComponent copy(TCComponent sourceTemplate)
            throws TCException
    {
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        StringHolder uidHolder = new StringHolder();
        StringHolder classHolder = new StringHolder();
        if(Debug.isOn("epm") && Debug.isOn("traceback"))
            Debug.printStackTrace("TCComponentTaskTemplateType.copy()");
        try
        {
            stub.copyTaskTemplate(sourceTemplate.getUid(), uidHolder, classHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        if(Debug.isOn("epm"))
            if(uidHolder.value == TCComponent.NULLUID)
                Debug.printlnUp("Unable to copy taskdefinition");
            else
                Debug.printlnUp((new StringBuilder("Created a copy of taskdefinition ,  ")).append(uidHolder.value).toString());
        return uidHolder.value == TCComponent.NULLUID ? null : getTCComponent(uidHolder, classHolder);
    }

    /**
     * Fills each returned template's stage field from a parallel stages sequence at the same
     * index. For example, three templates with stages [s0, s1, s2] get stage s0, s1 and s2 in
     * order. The stages sequence is expected to be no longer than the template list.
     */
    public TCComponentTaskTemplate[] extentTemplates(int stage)
            throws TCException
    {
        longValueSeq_tHolder stagesHolder = new longValueSeq_tHolder();
        uidSeqValue_uHolder destTagsHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder srcTagHolder = new uidSeqValue_uHolder();
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        try
        {
            stub.extentTemplates(stage, stagesHolder, destTagsHolder, srcTagHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List compVector = componentVector(destTagsHolder, srcTagHolder);
        TCComponentTaskTemplate result[] = (TCComponentTaskTemplate[])compVector.toArray(new TCComponentTaskTemplate[compVector.size()]);
        int stages[] = stagesHolder.value;
        for(int i = 0; i < stages.length; i++)
            result[i].stage = stages[i];

        return result;
    }

    /**
     * Server-side filtering by object type and stage; the two holders are turned into components
     * and then into an array of templates.
     */
    public TCComponentTaskTemplate[] extentTaskTemplates(int objectTypes, int stage)
            throws TCException
    {
        uidSeqValue_uHolder destTagsHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder classHolder = new uidSeqValue_uHolder();
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        try
        {
            stub.extentTaskTemplates(objectTypes, stage, destTagsHolder, classHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List vector = componentVector(destTagsHolder, classHolder);
        return (TCComponentTaskTemplate[])vector.toArray(new TCComponentTaskTemplate[vector.size()]);
    }

    /**
     * Returns the templates the server reports as modifiable, converted the same way as
     * extentTaskTemplates.
     */
    public TCComponentTaskTemplate[] extentModifiableTemplates()
            throws TCException
    {
        uidSeqValue_uHolder destTagsHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder classHolder = new uidSeqValue_uHolder();
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        try
        {
            stub.extentModifiableTemplates(destTagsHolder, classHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List vector = componentVector(destTagsHolder, classHolder);
        return (TCComponentTaskTemplate[])vector.toArray(new TCComponentTaskTemplate[vector.size()]);
    }

    /**
     * Packs the three switches into the options array in the fixed order copyLeadTasks,
     * copyResources, makeObsolete, which the stub reads by position. The template the server
     * returns is treated as a new root: it is tracked as locked and announced to creation
     * listeners.
     */
    public TCComponent modify(TCComponent taskTemplate, boolean copyLeadTasks, boolean copyResources, boolean makeObsolete)
            throws TCException
    {
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        StringHolder uidHolder = new StringHolder();
        StringHolder classHolder = new StringHolder();
        boolean options[] = new boolean[3];
        options[0] = copyLeadTasks;
        options[1] = copyResources;
        options[2] = makeObsolete;
        try
        {
            stub.modifyTemplate(taskTemplate.getUid(), options, uidHolder, classHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        if(uidHolder.value == TCComponent.NULLUID)
            return null;
        if(Debug.isOn("epm"))
            if(uidHolder.value.equals(TCComponent.NULLUID))
                Debug.printlnUp("Unable to modify tasktemplate");
            else
                Debug.printlnUp((new StringBuilder("Created a copy of tasktemplate , tag ")).append(uidHolder.value).toString());
        TCComponent retVal = getTCComponent(uidHolder, classHolder);
        addToLockedRootTemplates((TCComponentTaskTemplate)retVal);
        fireProcessTemplateCreated(new ProcessTemplateCreatedEvent(retVal));
        return retVal;
    }

    /**
     * Formats a point as "x, y"; for example, Point(10, 20) gives "10, 20". A null point gives
     * "-1, -1".
     */
    protected String pointToString(Point point)
    {
        String pointString = null;
        if(point == null)
            pointString = "-1, -1";
        else
            pointString = Integer.toString(point.x).concat(", ").concat(Integer.toString(point.y));
        return pointString;
    }

    /**
     * Looks up by name and type code and casts whatever getTCComponent builds from the holders to
     * a task template.
     */
    public TCComponentTaskTemplate find(String templateName, int templateType)
            throws TCException
    {
        Debug.println("epm", (new StringBuilder("Finding procedure [")).append(templateName).append("] ...").toString());
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        StringHolder outTagHolder = new StringHolder();
        StringHolder classHolder = new StringHolder();
        try
        {
            stub.find(templateName, templateType, outTagHolder, classHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentTaskTemplate)getTCComponent(outTagHolder, classHolder);
    }

    /**
     * Maps the handler type to the stub code: ACTION is 1 and RULE is 0. Any other type is logged
     * when "epm" debugging is on and is then queried with 0, exactly like RULE.
     */
    public String[] getRegisteredHandlerNames(TCHandlerType type)
            throws TCException
    {
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        stringValueSeq_tHolder registeredHandlersHolder = new stringValueSeq_tHolder();
        try
        {
            int retType = 0;
            if(type == TCHandlerType.ACTION)
            {
                retType = 1;
                Debug.println("epm", "Finding registered ACTION handlers");
            } else
            if(type == TCHandlerType.RULE)
            {
                retType = 0;
                Debug.println("epm", "Finding registered RULE handlers");
            } else
            if(Debug.isOn("epm"))
            {
                Debug.println((new StringBuilder("??? undefined handler type [")).append(type.toString()).append("]").toString());
            }
            stub.getRegisteredHandlerNames(retType, registeredHandlersHolder);
        }
        catch(Exception e)
        {
            // The stack trace is printed before the exception is converted and rethrown.
            Debug.printStackTrace(e);
            throw TCComponent.handleException(e);
        }
        if(Debug.isOn("epm"))
            Debug.println((new StringBuilder("Found ")).append(registeredHandlersHolder.value.length).append(" registered handlers").toString());
        return registeredHandlersHolder.value;
    }

    /**
     * Returns the server's string sequence as received, with no copying or filtering.
     */
    public String[] getAssignedProcesses(String user, String group)
            throws TCException
    {
        try
        {
            stringValueSeq_tHolder outProcessesHolder = new stringValueSeq_tHolder();
            ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
            stub.getAssignedProcesses(user, group, outProcessesHolder);
            return outProcessesHolder.value;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Uses the SOA WorkflowService on the session's connection rather than the ICCTTaskTemplate
     * stub. Null or empty attachments and types become empty arrays, so the request never carries
     * null for them. Returns null when the response has no output entry; otherwise it returns the
     * first output's templates, cast one by one.
     */
    public TCComponentTaskTemplate[] getProcessTemplates(boolean allStates, boolean allTemplates, TCComponent attachments[], String types[], String databaseName)
            throws TCException
    {
        TCComponentTaskTemplate processTemplates[] = null;
        TCComponent refinedAttachments[];
        String refinedTypes[];
        if(attachments == null || attachments.length == 0)
            refinedAttachments = new TCComponent[0];
        else
            refinedAttachments = attachments;
        if(types == null || types.length == 0)
            refinedTypes = new String[0];
        else
            refinedTypes = types;
        WorkflowService workflowService = WorkflowService.getService(getSession().getSoaConnection());
        // Exactly one input struct is sent. allStates maps to includeUnderConstruction,
        // allTemplates to getFiltered, and databaseName to group.
        Workflow.GetWorkflowTemplatesInputInfo inputStructs[] = new Workflow.GetWorkflowTemplatesInputInfo[1];
        Workflow.GetWorkflowTemplatesOutput outputs[];
        inputStructs[0] = new Workflow.GetWorkflowTemplatesInputInfo();
        Workflow.GetWorkflowTemplatesResponse response;
        ModelObject objects[];
        inputStructs[0].clientId = "";
        inputStructs[0].includeUnderConstruction = allStates;
        inputStructs[0].getFiltered = allTemplates;
        inputStructs[0].targetObjects = refinedAttachments;
        inputStructs[0].objectTypes = refinedTypes;
        inputStructs[0].group = databaseName;
        response = workflowService.getWorkflowTemplates(inputStructs);
        // Partial errors are checked before the outputs are read, so a reported failure surfaces
        // as an exception rather than as a short result.
        SoaUtil.checkPartialErrors(response.serviceData);
        outputs = response.templatesOutput;
        if(outputs.length > 0)
        {
            objects = outputs[0].workflowTemplates;
            processTemplates = new TCComponentTaskTemplate[objects.length];
            for(int i = 0; i < objects.length; i++)
                processTemplates[i] = (TCComponentTaskTemplate)objects[i];

        }
        return processTemplates;
    }

    /**
     * Sends every locally locked root template to the server in one unlock call, then removes
     * those from the local map and, once it is empty, releases the "Edit" statefulness
     * registration. If the server call throws, the map and the registration are left as they were.
     */
    public static void unlockAllTemplates()
            throws TCException
    {
        int length;
        // The values are copied once, so length and the UID list stay fixed even if other threads
        // change the map during the server call.
        List<TCComponentTaskTemplate> roots = new ArrayList<TCComponentTaskTemplate>(lockedRootTemplates.values());
        length = roots.size();
        if(Debug.isOn("epm"))
        {
            Debug.printlnUp((new StringBuilder("Unlocking ")).append(length).append(" root templates that were modified or created in this session ").toString());
            if(Debug.isOn("traceback"))
                Debug.printStackTrace("Calling TCComponentTaskTemplateType.unlockAllTemplates()");
        }
        if(length > 0)
        {
            String templateTags[] = new String[length];
            Enumeration templatesList = Collections.enumeration(roots);
            TCComponentTaskTemplate rootTemplate = null;
            // The array is sized from the copy taken above and filled in its order; each slot holds
            // one template UID.
            for(int i = 0; templatesList.hasMoreElements(); i++)
            {
                rootTemplate = (TCComponentTaskTemplate)templatesList.nextElement();
                templateTags[i] = rootTemplate.getUid();
            }

            // rootTemplate ends as the last template enumerated and is used only to reach the type
            // stub and the session, so any entry would do.
            if(rootTemplate != null)
            {
                // The unlock stub is reached through the template's own type component rather than
                // through a type instance, because this method is static.
                ICCTTaskTemplate unlockStub = (ICCTTaskTemplate)rootTemplate.getTypeComponent().getStub();
                TCSession session = rootTemplate.getSession();
                uidSeqValue_u inputTags = new uidSeqValue_u();
                try
                {
                    if(templateTags != null)
                        inputTags.seqValue(templateTags);
                    unlockStub.unlockTemplates(inputTags);
                }
                catch(Exception e)
                {
                    throw TCComponent.handleException(e);
                }
                // Removed only after the server call returned normally, so a failed unlock keeps
                // the entries for a later retry. A template locked meanwhile stays.
                for(int i = 0; i < templateTags.length; i++)
                    lockedRootTemplates.remove(templateTags[i]);
                // The emptiness check and the unregister happen together under SYNC_POINT. If an
                // entry was added after the copy, the map is not empty and the registration is
                // kept.
                synchronized(SYNC_POINT)
                {
                    if(statefulnessReg > 0 && lockedRootTemplates.isEmpty())
                    {
                        TcStatefulnessUtil.unregister(session, statefulnessReg);
                        statefulnessReg = 0;
                    }
                }
            }
        }
    }

    /**
     * ConcurrentHashMap.elements is weakly consistent: iterating it never throws
     * ConcurrentModificationException, but it may or may not reflect changes made after it was
     * created.
     */
    public static Enumeration getLockedRootTemplates()
    {
        return lockedRootTemplates.elements();
    }

    /**
     * Static, so the caller supplies the type whose stub performs the purge; the local lock map is
     * not changed.
     */
    public static void purgeObsoleteTemplates(TCComponentType componentType)
            throws TCException
    {
        if(Debug.isOn("epm"))
            Debug.printlnUp("Purging obsoleted root templates");
        ICCTTaskTemplate templateStub = (ICCTTaskTemplate)componentType.getStub();
        try
        {
            templateStub.purgeObsoleteTemplates();
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * nProcesses is sent exactly as given and is not derived from the array length. A null array
     * leaves the input union without a value.
     */
    public void saveAssignedProcesses(String user, String group, int nProcesses, String processes[])
            throws TCException
    {
        ICCTTaskTemplate stub = (ICCTTaskTemplate)getStub();
        try
        {
            stringSeqValue_u inputText = new stringSeqValue_u();
            if(processes != null)
                inputText.seqValue(processes);
            stub.saveAssignedProcesses(user, group, nProcesses, inputText);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * True only when this session tracks the object's UID in the lock map; nothing is asked of the
     * server.
     */
    public static boolean isLockedByMe(TCComponent taskObj)
    {
        return lockedRootTemplates.containsKey(taskObj.getUid());
    }

    /**
     * A null array is ignored, and non-template items are skipped. Each template goes through
     * removeFromLockedRootTemplates even if untracked. In that case the map is unchanged, but the
     * emptiness check still runs.
     */
    void notifyDeletedProcessTemplate(InterfaceAIFComponent deletedItems[])
    {
        if(Debug.isOn("epm,delete,cache"))
            Debug.println("removeFromLockedRootTemplates for update");
        if(deletedItems != null)
        {
            InterfaceAIFComponent items[] = deletedItems;
            int count = items.length;
            for(int i = 0; i < count; i++)
            {
                InterfaceAIFComponent item = items[i];
                if(item instanceof TCComponentTaskTemplate)
                    removeFromLockedRootTemplates((TCComponentTaskTemplate)item);
            }

        }
    }

    /**
     * put replaces any entry with the same UID, so adding a template twice leaves one entry. The
     * registration is taken only while statefulnessReg is 0, so many tracked templates share one
     * registration. A null task does nothing.
     */
    void addToLockedRootTemplates(TCComponentTaskTemplate task)
    {
        if(task != null)
        {
            lockedRootTemplates.put(task.getUid(), task);
            synchronized(SYNC_POINT)
            {
                if(statefulnessReg == 0)
                    statefulnessReg = TcStatefulnessUtil.registerState(getSession(), "Edit");
            }
            if(Debug.isOn("epm,tasktemplate"))
                Debug.println((new StringBuilder("Added TCComponentTaskTemplate ")).append(task.getUid()).append(" [").append(task).append("] to TCComponentTaskTemplateType.lockedRootTemplates").toString());
        }
    }

    /**
     * After the UID is removed, an empty map releases the "Edit" registration through this type's
     * session and resets statefulnessReg to 0. The check inside SYNC_POINT keeps a second caller
     * from unregistering the same handle. A null task does nothing.
     */
    void removeFromLockedRootTemplates(TCComponentTaskTemplate task)
    {
        if(task != null)
        {
            lockedRootTemplates.remove(task.getUid());
            if(lockedRootTemplates.isEmpty())
                synchronized(SYNC_POINT)
                {
                    if(statefulnessReg > 0)
                    {
                        TcStatefulnessUtil.unregister(getSession(), statefulnessReg);
                        statefulnessReg = 0;
                    }
                }
            if(Debug.isOn("epm,tasktemplate"))
                Debug.println((new StringBuilder("Removed TCComponentTaskTemplate ")).append(task.getUid()).append(" [").append(task).append("] to TCComponentTaskTemplateType.lockedRootTemplates").toString());
        }
    }

    /**
     * Runs once at class load, before any static method can use these fields. statefulnessReg
     * starts at 0, meaning no registration is held.
     */
    static 
    {
        templateCreatedListeners = new ArrayList<ProcessTemplateCreatedListener>();
        lockedRootTemplates = new ConcurrentHashMap<String, TCComponentTaskTemplate>();
        SYNC_POINT = new Object();
        statefulnessReg = 0;
    }
}
