/*
 * Client-side type object for workflow task templates that sends create, copy, modify, lookup and
 * handler or rule edits to the server through the ICCTTaskTemplate stub, and turns the uid and
 * class id holders it fills into components. Root templates that this session creates, modifies or
 * refreshes with flag 1 are recorded in a static uid-keyed map. The first recorded entry registers
 * an "Edit" statefulness state, which is unregistered when the map becomes empty again.
 * unlockAllTemplates sends every recorded uid to the server in one call and then clears those
 * entries, while the delete and refresh paths drop single entries. Creating a root template also
 * notifies the static list of ProcessTemplateCreatedListener objects.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.tcservices.TcStatefulnessUtil;
import com.teamcenter.rac.util.log.Debug;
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
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TCComponentTaskTemplateType
    extends TCComponentType
{
    /**
     * Type name strings that callers can pass as task_type to the typed create; the three-argument
     * create sends the literal "EPMTask" instead of one of these.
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
     * Static, so every instance shares one listener list; the two synchronized static methods
     * below and the explicit block in fireProcessTemplateCreated all take the same class lock to
     * guard it.
     */
    private  static final List<ProcessTemplateCreatedListener> templateCreatedListeners = new ArrayList<ProcessTemplateCreatedListener>();
	/**
	 * The contains check stops duplicate registration, so a listener added twice is still called
	 * only once per event; equality is decided by the listener's equals method.
	 */
	public static synchronized void addProcessTemplateCreatedListener(ProcessTemplateCreatedListener l)
	{
		if(!templateCreatedListeners.contains(l))
			templateCreatedListeners.add(l);
	}

	/**
	 * Removing a listener that was never added does nothing.
	 */
	public static synchronized void removeProcessTemplateCreatedListener(ProcessTemplateCreatedListener l)
	{
		if(templateCreatedListeners.contains(l))
			templateCreatedListeners.remove(l);
	}
	
	  /**
	   * Only the copy of the list is taken under the class lock. Listeners run on the caller's
	   * thread in registration order, and an exception from one stops the rest.
	   */
	  public static void fireProcessTemplateCreated(ProcessTemplateCreatedEvent e)
	    {
		  // iterate over a copy so listeners may unregister themselves while being notified
	        ArrayList<ProcessTemplateCreatedListener> listeners;
	        // The explicit class monitor is the same lock that the synchronized static add and
	        // remove methods hold, so the copy never sees a half-done change to the list.
	        synchronized(TCComponentTaskTemplateType.class)
	        {
	            listeners=new ArrayList<ProcessTemplateCreatedListener>(templateCreatedListeners);
	        }
	        for(Iterator iterator = listeners.iterator(); iterator.hasNext();)
	        {
	            ProcessTemplateCreatedListener processtemplatecreatedlistener = (ProcessTemplateCreatedListener)iterator.next();
	            processtemplatecreatedlistener.processTemplateCreated(e);
	        }

	    }


    public TCComponentTaskTemplateType()
    {
    }



	/**
	 * After the superclass removal succeeds, a destroyed template whose uid is in the locked map
	 * is dropped from it, which can also end the statefulness registration if the map becomes
	 * empty. If the superclass call throws, the map is left unchanged.
	 */
	@Override
	public void removeAndDestroy( TCComponent forcomponent , String relation , TCComponent onComponent )
			throws TCException {
		super.removeAndDestroy(forcomponent,relation,onComponent);
		if(lockedRootTemplates.containsKey(onComponent.getUid()))
		{
			if(onComponent instanceof TCComponentTaskTemplate)
				removeFromLockedRootTemplates((TCComponentTaskTemplate)onComponent);
		
		}
	}

	/**
     * The *create()* method creates a child task definition of type "EPMTask" belonging to a given parent.
     *
     * @param parent
     *            The parent task definition, or null to create a root template.
     *
     * @param name
     *            The name of the task template to create.
     *
     * @param desc
     *            The description of the task template to create.
     *
     * @return TCComponentTaskTemplate object, or null if the server returned no object.
     *
     * @throws TCException
     *             Thrown if an error is returned from the server.
     */
    public TCComponent create(TCComponentTaskTemplate parent, String name, String desc)
        throws TCException
    {
        return create(parent, name, desc, "EPMTask");
    }

    /**
     * The *create()* method creates a child task definition belonging to a given parent. A new root
     * template (null parent) is added to the locked root templates.
     *
     * @param parent
     *            The parent task definition, or null to create a root template.
     *
     * @param name
     *            The name of the task template to create.
     *
     * @param desc
     *            The description of the task template to create.
     *
     * @param task_type
     *            The desired type for the task template to create.
     *
     * @return TCComponentTaskTemplate object, or null if the server returned no object.
     *
     * @throws TCException
     *             Thrown if an error is returned from the server.
     */
    public TCComponent create(TCComponentTaskTemplate parent, String name, String desc, String task_type)
        throws TCException
    {
        // The parent prints as NULL for a root request, and the stack trace is printed only when
        // the traceback switch is also on.
        if(Debug.isOn("epm"))
        {
            Debug.printlnUp((new StringBuilder()).append("Creating a child task definition [").append(name).append("](task type: (").append(task_type).append(") of task definition [").append(parent == null ? "NULL" : parent.toString()).append("]").toString());
            if(Debug.isOn("traceback"))
                Debug.printStackTrace("Calling TCComponentTaskTemplateType.create()");
        }
        StringHolder tag = new StringHolder();
        StringHolder classid = new StringHolder();
        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
        try
        {
            String uuid_parent = parent == null ? null : parent.getUid();
            // A root template is requested by sending an empty string as the parent uid, while the
            // template-copy create below sends null for the same case.
            type_object.create(parent == null ? "" : uuid_parent, name, desc, task_type, tag, classid);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // A NULLUID tag means the server created nothing, so no event fires, no cast is tried and
        // nothing is recorded.
        if(tag.value == TCComponent.NULLUID)
            return null;
        // The parent is notified before the new component is built, and for a root request the
        // null parent is passed on as is.
        getComponentManager().fireAIFComponentChangeEvent(parent);
        TCComponent newTask = getTCComponent(tag, classid);
        // The cast runs for every result and not only roots, so the returned class id must map to
        // a TCComponentTaskTemplate or a ClassCastException follows.
        TCComponentTaskTemplate rootTemplate = (TCComponentTaskTemplate)newTask;
        // Only root templates enter the locked map and reach the created listeners; a child task
        // leaves both untouched.
        if(parent == null)
        {
            addToLockedRootTemplates(rootTemplate);
            fireProcessTemplateCreated(new ProcessTemplateCreatedEvent(newTask));
        }
        return newTask;
    }

    /**
     * The *create()* method creates a task definition as a copy of a given source template.
     * This new task definition belongs to the specified parent; with a null parent a stand-alone
     * template is created and added to the locked root templates.
     *
     * @param parent
     *            The parent task definition, or null for a stand-alone template.
     *
     * @param name
     *            The name of the task template to create.
     *
     * @param desc
     *            The description of the task template to create.
     *
     * @param sourceTaskTemplateComponent
     *            The Task template component that will be used as the source template for the new task to
     *            be created.
     *
     * @return TCComponentTaskTemplate object, or null if the server returned no object.
     *
     * @throws TCException
     *             Thrown if an error is returned from the server.
     */
    public TCComponent create(TCComponentTaskTemplate parent, String name, String desc, TCComponentTaskTemplate sourceTaskTemplateComponent)
        throws TCException
    {
        if(Debug.isOn("epm"))
        {
            if(parent == null)
                Debug.printlnUp((new StringBuilder()).append("Creating a stand-alone task definition [").append(name).append("], parent task [null], from [").append(sourceTaskTemplateComponent.toString()).append("]").toString());
            else
                Debug.printlnUp((new StringBuilder()).append("Creating a task definition [").append(name).append("], parent task ").append(parent.getUid()).append(" [").append(parent.toString()).append("], from ").append(sourceTaskTemplateComponent.getUid()).append(" [").append(sourceTaskTemplateComponent.toString()).append("]").toString());
            if(Debug.isOn("traceback"))
                Debug.printStackTrace("Calling TCComponentTaskTemplateType.create()");
        }
        StringHolder tag = new StringHolder();
        StringHolder classid = new StringHolder();
        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
        // Null name and description become empty strings before the server call, which the typed
        // create does not do.
        if(name == null)
            name = "";
        if(desc == null)
            desc = "";
        try
        {
            // The source template must not be null because its uid is read unconditionally, and
            // the debug path also calls its toString.
            type_object.createFromTemplate(parent == null ? null : parent.getUid(), name, desc, sourceTaskTemplateComponent.getUid(), tag, classid);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        if(tag.value == TCComponent.NULLUID)
            return null;
        // Unlike the typed create, the change event goes to the parent only when one exists.
        if(parent != null)
            getComponentManager().fireAIFComponentChangeEvent(parent);
        TCComponentTaskTemplate obj = (TCComponentTaskTemplate)getTCComponent(tag, classid);
        if(Debug.isOn("epm"))
            Debug.println((new StringBuilder()).append("Created a task def ").append(obj.getUid()).append(" [").append(obj.toString()).append("]").toString());
        if(parent == null)
        {
            addToLockedRootTemplates(obj);
            fireProcessTemplateCreated(new ProcessTemplateCreatedEvent(obj));
        }
        return obj;
    }

    /**
     * Asks the server to detach the template from its parent, then fires the change event on the
     * detached template itself rather than on the parent; the locked map is not touched.
     */
    void removeTaskTemplate(TCComponentTaskTemplate task_template)
        throws TCException
    {
        if(Debug.isOn("epm"))
            Debug.printlnUp((new StringBuilder()).append("Removing task definition [").append(task_template.toString()).append("] from its parent").toString());
        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
        try
        {
            type_object.removeTaskTemplate(task_template.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        getComponentManager().fireAIFComponentChangeEvent(task_template);
    }

    /**
     * The server fills two parallel sequences, uids and class ids. componentArray pairs them into
     * components in the same order, and each entry is cast to TCComponentActionHandler, so an
     * entry of another class raises a ClassCastException.
     */
    TCComponentActionHandler[] getActionHandlers(TCComponentTaskTemplate task_template, int action)
        throws TCException
    {
        if(Debug.isOn("epm"))
            Debug.printlnUp((new StringBuilder()).append("Getting action #").append(action).append(" handlers for task definition [").append(task_template.toString()).append("]").toString());
        uidSeq_tHolder uid = new uidSeq_tHolder();
        uidSeq_tHolder classid = new uidSeq_tHolder();
        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
        try
        {
            type_object.getActionHandlers(task_template.getUid(), action, uid, classid);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent components[] = componentArray(uid, classid);
        TCComponentActionHandler actionHandlers[] = new TCComponentActionHandler[components.length];
        for(int idx = 0; idx < components.length; idx++)
            actionHandlers[idx] = (TCComponentActionHandler)components[idx];

        if(Debug.isOn("epm"))
            Debug.println((new StringBuilder()).append("    Found ").append(actionHandlers.length).append(" action handlers").toString());
        return actionHandlers;
    }

    /**
     * Attaches an existing handler by uid to one action of the template; the change event fires
     * only when the server call returns without error, because a failure is converted and thrown
     * first.
     */
    void addActionHandler(TCComponentTaskTemplate task_template, int action, TCComponentActionHandler actionHandler)
        throws TCException
    {
        if(Debug.isOn("epm"))
            Debug.println(2, (new StringBuilder()).append("Adding an action #").append(action).append(" handler [").append(actionHandler.toString()).append("] to task definition [").append(task_template.toString()).append("]").toString());
        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
        try
        {
            type_object.addActionHandler(task_template.getUid(), action, actionHandler.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        getComponentManager().fireAIFComponentChangeEvent(task_template);
    }

    /**
     * Uses the same parallel uid and class id pattern as getActionHandlers, but casts each entry
     * to TCComponentRule.
     */
    TCComponentRule[] getRules(TCComponentTaskTemplate task_template, int action)
        throws TCException
    {
        if(Debug.isOn("epm"))
            Debug.println(2, (new StringBuilder()).append("Getting (action #").append(action).append(") rule handlers for task definition [").append(task_template.toString()).append("]").toString());
        uidSeq_tHolder uid = new uidSeq_tHolder();
        uidSeq_tHolder classid = new uidSeq_tHolder();
        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
        try
        {
            type_object.getRules(task_template.getUid(), action, uid, classid);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent components[] = componentArray(uid, classid);
        TCComponentRule rules[] = new TCComponentRule[components.length];
        for(int idx = 0; idx < components.length; idx++)
            rules[idx] = (TCComponentRule)components[idx];

        if(Debug.isOn("epm"))
            Debug.println((new StringBuilder()).append("    Found ").append(rules.length).append(" rule handlers").toString());
        return rules;
    }

    /**
     * Attaches an existing rule by uid to the given action, then fires a change event on the
     * template once the server call succeeds.
     */
    void addRule(TCComponentTaskTemplate task_template, int action, TCComponentRule rule)
        throws TCException
    {
        if(Debug.isOn("epm"))
            Debug.println(2, (new StringBuilder()).append("Adding a (action #").append(action).append(") rule [").append(rule.toString()).append("] to task definition [").append(task_template.toString()).append("]").toString());
        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
        try
        {
            type_object.addRule(task_template.getUid(), action, rule.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        getComponentManager().fireAIFComponentChangeEvent(task_template);
    }

    /**
     * is_override is passed to the server unchanged. As with the other mutators, the change event
     * on the template fires only after the call returns.
     */
    void removeActionHandler(TCComponentTaskTemplate task_template, int action, TCComponentActionHandler actionHandler, boolean is_override)
        throws TCException
    {
        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
        try
        {
            type_object.removeActionHandler(task_template.getUid(), action, actionHandler.getUid(), is_override);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        getComponentManager().fireAIFComponentChangeEvent(task_template);
    }

    /**
     * Names the template, the rule and the handler inside that rule by uid; the rule and handler
     * must both be non-null since their uids are read before the call.
     */
    void removeRuleHandler(TCComponentTaskTemplate task_template, TCComponentRule rule, TCComponentRuleHandler ruleHandler, boolean is_override)
        throws TCException
    {
        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
        try
        {
            type_object.removeRuleHandler(task_template.getUid(), rule.getUid(), ruleHandler.getUid(), is_override);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        getComponentManager().fireAIFComponentChangeEvent(task_template);
    }

    /**
     * Detaches the rule from the template on the server and then fires a change event on the
     * template.
     */
    void removeRule(TCComponentTaskTemplate task_template, TCComponentRule rule)
        throws TCException
    {
        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
        try
        {
            type_object.removeRule(task_template.getUid(), rule.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        getComponentManager().fireAIFComponentChangeEvent(task_template);
    }

    /**
     * Looks up one handler by name, handler type and action, with the type sent as its integer
     * value. A NULLUID tag gives null rather than an exception, so callers must check the result.
     */
    TCComponent getHandler(TCComponentTaskTemplate task_template, TCHandlerType handlerType, int action, String handlerName)
        throws TCException
    {
        StringHolder tag = new StringHolder();
        StringHolder classid = new StringHolder();
        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
        try
        {
            if(Debug.isOn("epm,handler"))
                Debug.println(2, (new StringBuilder()).append("Getting [").append(handlerType.toString()).append("] name [").append(handlerName).append("] for action #").append(action).append(" int task definition ").append(task_template.getUid()).append(" [").append(task_template.toString()).append("]").toString());
            type_object.getHandler(task_template.getUid(), handlerType.getIntValue(), action, handlerName, tag, classid);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent handler = tag.value != TCComponent.NULLUID ? getTCComponent(tag, classid) : null;
        if(Debug.isOn("epm"))
            if(handler == null)
                Debug.println((new StringBuilder()).append("Unable to find handler [").append(handlerName).append("]").toString());
            else
                Debug.println((new StringBuilder()).append("Found handler [").append(handlerName).append("] uid ").append(handler.getUid()).append(", TC Type [").append(handler.getType()).append("]").toString());
        return handler;
    }

    /**
     * After the superclass refresh, getStubFlags decides the lock bookkeeping: 1 records the
     * template as a locked root, and any other value drops it if it is present. For example, flag
     * 1 on an unrecorded template adds it and may start the Edit registration, while flag 0 on a
     * recorded one removes it and may end the registration. The change event fires in every case,
     * and the cast means the component must be a task template.
     */
    @SuppressWarnings("deprecation")
	protected void refresh(TCComponent task_template, int getStubFlags)
        throws TCException
    {
        super.refresh(task_template, getStubFlags);
        if(getStubFlags == 1)
            addToLockedRootTemplates((TCComponentTaskTemplate)task_template);
        else
        if(lockedRootTemplates.containsKey(task_template.getUid()))
            removeFromLockedRootTemplates((TCComponentTaskTemplate)task_template);
        task_template.fireComponentChangeEvent();
    }

	/**
	 * Asks the server to copy the given template and returns the copy, or null when the tag is
	 * NULLUID. Unlike modify and the root creates, the copy is not added to the locked map and no
	 * created event fires.
	 */
	public TCComponent copy( TCComponent iCTaskTemplate )  throws TCException{
		
		ICCTTaskTemplate obj = (ICCTTaskTemplate)getStub();
		StringHolder tag = new StringHolder();
		StringHolder classid = new StringHolder();
		if(Debug.isOn("epm") && Debug.isOn("traceback"))
			Debug.printStackTrace("TCComponentTaskTemplateType.copy()");
		try
		{
			obj.copyTaskTemplate(iCTaskTemplate.getUid(), tag, classid);
		}
		catch(Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		if(Debug.isOn("epm"))
			if(tag.value == TCComponent.NULLUID)
				Debug.printlnUp("Unable to copy taskdefinition");
			else
				Debug.printlnUp((new StringBuilder()).append("Created a copy of taskdefinition ,  " ).append(tag.value).toString());
		return tag.value == TCComponent.NULLUID ? null : getTCComponent(tag, classid);
		
	}

	 /**
	  * Lists templates starting from startTemplates and copies each server-reported state into the
	  * stage field of the template at the same position. The states sequence must not be longer
	  * than the component list, or an ArrayIndexOutOfBoundsException follows.
	  */
	 public TCComponentTaskTemplate[] extentTemplates(int startTemplates)
		        throws TCException
		    {
		        longValueSeq_tHolder states = new longValueSeq_tHolder();
		        uidSeqValue_uHolder uid = new uidSeqValue_uHolder();
		        uidSeqValue_uHolder stub = new uidSeqValue_uHolder();
		        ICCTTaskTemplate obj = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
		        try
		        {
		            obj.extentTemplates(startTemplates, states, uid, stub);
		        }
		        catch(Exception ex)
		        {
		            throw TCComponent.handleException(ex);
		        }
		        // componentVector pairs each uid with its class id, and toArray with a presized
		        // array keeps the server's order, which the stage loop below relies on.
		        List components = componentVector(uid, stub);
		        TCComponentTaskTemplate templates[] = (TCComponentTaskTemplate[])components.toArray(new TCComponentTaskTemplate[components.size()]);
		        int statesArray[] = states.value;
		        for(int i = 0; i < statesArray.length; i++)
		            templates[i].stage = statesArray[i];

		        return templates;
		    }

		    /**
		     * Same kind of lookup bounded by a start and an end value, with no stage values filled
		     * in.
		     */
		    public TCComponentTaskTemplate[] extentTaskTemplates(int startTemplate, int endTemplate)
		        throws TCException
		    {
		        uidSeqValue_uHolder uid = new uidSeqValue_uHolder();
		        uidSeqValue_uHolder classid = new uidSeqValue_uHolder();
		        ICCTTaskTemplate obj = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
		        try
		        {
		            obj.extentTaskTemplates(startTemplate, endTemplate, uid, classid);
		        }
		        catch(Exception ex)
		        {
		            throw TCComponent.handleException(ex);
		        }
		        List components = componentVector(uid, classid);
		        TCComponentTaskTemplate templates[] = (TCComponentTaskTemplate[])components.toArray(new TCComponentTaskTemplate[components.size()]);
		        return templates;
		    }

		    /**
		     * The refresh flag goes to the server unchanged, and states are matched to templates
		     * by position exactly as in extentTemplates.
		     */
		    public TCComponentTaskTemplate[] extentReadyTemplates(boolean refresh)
		        throws TCException
		    {
		        longValueSeq_tHolder states = new longValueSeq_tHolder();
		        uidSeqValue_uHolder uid = new uidSeqValue_uHolder();
		        uidSeqValue_uHolder stub = new uidSeqValue_uHolder();
		        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
		        try
		        {
		            type_object.extentReadyTemplates(refresh, states, uid, stub);
		        }
		        catch(Exception e)
		        {
		            throw TCComponent.handleException(e);
		        }
		        List components = componentVector(uid, stub);
		        TCComponentTaskTemplate templates[] = (TCComponentTaskTemplate[])components.toArray(new TCComponentTaskTemplate[components.size()]);
		        int statesArray[] = states.value;
		        for(int idx = 0; idx < statesArray.length; idx++)
		            templates[idx].stage = statesArray[idx];

		        return templates;
		    }

		    /**
		     * Returns the templates the server reports as modifiable, in server order, with no
		     * stage values set.
		     */
		    public TCComponentTaskTemplate[] extentModifiableTemplates()
		        throws TCException
		    {
		        uidSeqValue_uHolder uid = new uidSeqValue_uHolder();
		        uidSeqValue_uHolder classid = new uidSeqValue_uHolder();
		        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
		        try
		        {
		            type_object.extentModifiableTemplates(uid, classid);
		        }
		        catch(Exception e)
		        {
		            throw TCComponent.handleException(e);
		        }
		        List components = componentVector(uid, classid);
		        TCComponentTaskTemplate templates[] = (TCComponentTaskTemplate[])components.toArray(new TCComponentTaskTemplate[components.size()]);
		        return templates;
		    }

		    /**
		     * Asks the server for a modified template built from the given one, deep when is_deep
		     * is set. The result is treated like a new root: it is recorded in the locked map,
		     * which may start the Edit registration, and the created listeners are notified. A
		     * NULLUID tag returns null before any of this happens.
		     */
		    public TCComponent modify(TCComponent iType, boolean is_deep)
		        throws TCException
		    {
		        
		        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
		        StringHolder tag = new StringHolder();
		        StringHolder classid = new StringHolder();
		        try
		        {
		            type_object.modifyTemplate(iType.getUid(), is_deep, tag, classid);
		        }
		        catch(Exception e)
		        {
		            throw TCComponent.handleException(e);
		        }
		        if(tag.value == TCComponent.NULLUID)
		            return null;
		        if(Debug.isOn("epm"))
		            if(tag.value.equals(TCComponent.NULLUID))
		                Debug.printlnUp("Unable to modify tasktemplate");
		            else
		                Debug.printlnUp((new StringBuilder()).append("Created a copy of tasktemplate , tag ").append(tag.value).toString());
		        TCComponent newComp = getTCComponent(tag, classid);
		        addToLockedRootTemplates((TCComponentTaskTemplate)newComp);
		        fireProcessTemplateCreated(new ProcessTemplateCreatedEvent(newComp));
		        return newComp;
		    }

		    /**
		     * Formats a point as "x, y". For example, Point(120, 45) gives "120, 45", and a null
		     * point gives the marker "-1, -1".
		     */
		    protected String pointToString(Point location)
		    {
		        String locStr = null;
		        if(location == null)
		            locStr = "-1, -1";
		        else
		            locStr = Integer.toString(location.x).concat(", ").concat(Integer.toString(location.y));
		        return locStr;
		    }

		    /**
		     * Looks up a template by name and classification number. Unlike create and copy, the
		     * tag is not checked against NULLUID before getTCComponent is called.
		     */
		    public TCComponentTaskTemplate find(String name, int classification)
		        throws TCException
		    {
		        Debug.println("epm", (new StringBuilder()).append("Finding procedure [").append(name).append("] ...").toString());
		        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
		        StringHolder tag = new StringHolder();
		        StringHolder classid = new StringHolder();
		        try
		        {
		            type_object.find(name, classification, tag, classid);
		        }
		        catch(Exception e)
		        {
		            throw TCComponent.handleException(e);
		        }
		        return (TCComponentTaskTemplate)getTCComponent(tag, classid);
		    }

		    /**
		     * Maps the handler type to the server flag: ACTION sends 1 and RULE sends 0. Any other
		     * type only logs a debug line and still sends 0, so it gets the same names as RULE. On
		     * failure the stack trace is printed before the exception is converted and rethrown.
		     */
		    public String[] getRegisteredHandlerNames(TCHandlerType type)
		        throws TCException
		    {
		        ICCTTaskTemplate type_object = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
		        stringValueSeq_tHolder names = new stringValueSeq_tHolder();
		        try
		        {
		            int flags = 0;
		            if(type == TCHandlerType.ACTION)
		            {
		                Debug.println("epm", "Finding registered ACTION handlers");
		                flags = 1;
		            } else
		            if(type == TCHandlerType.RULE)
		            {
		                Debug.println("epm", "Finding registered RULE handlers");
		                flags = 0;
		            } else
		            if(Debug.isOn("epm"))
		                Debug.println((new StringBuilder()).append("??? undefined handler type [").append(type.toString()).append("]").toString());
		            type_object.getRegisteredHandlerNames(flags, names);
		        }
		        catch(Exception e)
		        {
		            Debug.printStackTrace(e);
		            throw TCComponent.handleException(e);
		        }
		        if(Debug.isOn("epm"))
		            Debug.println((new StringBuilder()).append("Found ").append(names.value.length).append(" registered handlers").toString());
		        return names.value;
		    }

		    /**
		     * Returns the name strings the server fills for an accessor and a primary object type,
		     * exactly as received; any stub failure is converted and rethrown.
		     */
		    public String[] getAssignedProcesses(String accessorName, String primaryObjectType)
		        throws TCException
		    {
		        String s[] = null;
		        try
		        {
		            stringValueSeq_tHolder typeNames = new stringValueSeq_tHolder();
		            ICCTTaskTemplate stub = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
		            stub.getAssignedProcesses(accessorName, primaryObjectType, typeNames);
		            s = typeNames.value;
		        }
		        catch(Exception e)
		        {
		            throw TCComponent.handleException(e);
		        }
		        return s;
		    }

		    /**
		     * topTasks, accessor, the object type names and selectedObjects go to the server
		     * unchanged, and the returned uid and class id pairs become task templates in server
		     * order.
		     */
		    public TCComponentTaskTemplate[] getAssignedProcessesForMultipleObjects(boolean topTasks, String accessor, String objectTypes[], int selectedObjects) throws TCException {
		        TCComponentTaskTemplate value[] = null;
		        try {
		            uidSeqValue_uHolder objects = new uidSeqValue_uHolder();
		            uidSeqValue_uHolder classid = new uidSeqValue_uHolder();
		            ICCTTaskTemplate stub = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());

		            stub.getAssignedProcessesForMultipleObjects(topTasks, accessor, objectTypes, selectedObjects, objects, classid);

		                List components = componentVector(objects, classid);
		            value = (TCComponentTaskTemplate[])components.toArray(new TCComponentTaskTemplate[components.size()]);
		        }
		        catch (Exception e)
		        {
		            throw TCComponent.handleException(e);
		        }
		        return value;
		    }

		    /**
		     * Unlocks every recorded root template with one server call. It works on a snapshot of
		     * the map, so templates recorded while it runs stay in the map. With an empty map it
		     * does nothing at all, including the statefulness check.
		     */
		    public static void unlockAllTemplates()
		        throws TCException
		    {
		        List<TCComponentTaskTemplate> roots = new ArrayList<TCComponentTaskTemplate>(lockedRootTemplates.values());
		        int rootcount = roots.size();
		        if(Debug.isOn("epm"))
		        {
		            Debug.printlnUp((new StringBuilder()).append("Unlocking ").append(rootcount).append(" root templates that were modified or created in this session ").toString());
		            if(Debug.isOn("traceback"))
		                Debug.printStackTrace("Calling TCComponentTaskTemplateType.unlockAllTemplates()");
		        }
		        if(rootcount > 0)
		        {
		            
		            String uids[] = new String[rootcount];
		            Iterator templatetypes = roots.iterator();
		            TCComponentTaskTemplate root = null;
		            // cnt indexes the uid array while the iterator walks the snapshot; after the
		            // loop, root holds the last template visited.
		            for(int cnt = 0; templatetypes.hasNext();)
		            {
		                root = (TCComponentTaskTemplate)templatetypes.next();
		                uids[cnt++] = root.getUid();
		            }

		            // The stub and session of the last template in the snapshot serve the whole
		            // batch, so all recorded templates must share that type's stub and session.
		            TCComponentType type = root.getTypeComponent();
		            ICCTTaskTemplate stub = (ICCTTaskTemplate)((ICCTTaskTemplate)type.getStub());
		            TCSession session = root.getSession();
		            uidSeqValue_u templateUids = new uidSeqValue_u();
		            try
		            {
		                if(uids != null)
		                    templateUids.seqValue(uids);
		                stub.unlockTemplates(templateUids);
		            }
		            catch(Exception ex)
		            {
		                throw TCComponent.handleException(ex);
		            }
		            // The unlocked entries are removed only after the server call returns. If
		            // unlockTemplates throws, every entry stays locked here, the statefulness
		            // registration is kept, and a later call can retry.
		            for(int i = 0; i < uids.length; i++)
		                lockedRootTemplates.remove(uids[i]);
		            // The registration is dropped only if no template was recorded again since the
		            // snapshot, so a template added meanwhile keeps the Edit state alive.
		            synchronized("Sync_point")
		            {
		                if(statefulnessReg > 0 && lockedRootTemplates.isEmpty())
		                {
		                    TcStatefulnessUtil.unregister(session, statefulnessReg);
		                    statefulnessReg = 0;
		                }
		            }
		        }
		    }

		    /**
		     * Enumerates the recorded templates directly from the concurrent map. The enumeration
		     * is weakly consistent: it never throws ConcurrentModificationException and may or may
		     * not show entries changed while it runs.
		     */
		    public static Enumeration getLockedRootTemplates()
		    {
		        return lockedRootTemplates.elements();
		    }

		    /**
		     * Static because the caller supplies the type whose stub carries the request; the
		     * locked map and the statefulness registration are not touched.
		     */
		    public static void purgeObsoleteTemplates(TCComponentType type)
		        throws TCException
		    {
		        if(Debug.isOn("epm"))
		            Debug.printlnUp("Purging obsoleted root templates");
		        ICCTTaskTemplate stub = (ICCTTaskTemplate)((ICCTTaskTemplate)type.getStub());
		        try
		        {
		            stub.purgeObsoleteTemplates();
		        }
		        catch(Exception e)
		        {
		            throw TCComponent.handleException(e);
		        }
		    }

		    /**
		     * A null workflows array leaves the union value unset instead of holding an empty
		     * sequence. processCount is sent as given and is not checked against the array length.
		     */
		    public void saveAssignedProcesses(String accessorName, String accessorType, int processCount, String workflows[])
		        throws TCException
		    {
		        ICCTTaskTemplate stub = (ICCTTaskTemplate)((ICCTTaskTemplate)getStub());
		        try
		        {
		            stringSeqValue_u names = new stringSeqValue_u();
		            if(workflows != null)
		                names.seqValue(workflows);
		            stub.saveAssignedProcesses(accessorName, accessorType, processCount, names);
		        }
		        catch(Exception e)
		        {
		            throw TCComponent.handleException(e);
		        }
		    }

		    
    /**
     * True only when this session has recorded the component's uid in the locked map; the
     * component's class is not checked.
     */
    public static boolean isLockedByMe(TCComponent comp)
    {
        return lockedRootTemplates.containsKey(comp.getUid());
    }

    /**
     * Drops every deleted task template from the locked map. A null array returns at once, and
     * entries of other classes are skipped. Removing the last entry ends the statefulness
     * registration.
     */
    void notifyDeletedProcessTemplate(InterfaceAIFComponent obje[])
    {
        if(Debug.isOn("epm,delete,cache"))
            Debug.println("removeFromLockedRootTemplates for update");
        if(obje == null)
            return;
        for(int i = 0; i < obje.length; i++)
            if(obje[i] instanceof TCComponentTaskTemplate)
                removeFromLockedRootTemplates((TCComponentTaskTemplate)obje[i]);

    }

    /**
     * Records a template under its uid, replacing any earlier object with the same uid, and
     * registers the "Edit" state when no registration is held. Null is ignored. For example,
     * recording two templates registers once, and statefulnessReg keeps that first handle.
     */
    void addToLockedRootTemplates(TCComponentTaskTemplate obje)
    {
        if(obje == null)
        {
            return;
        } else
        {
            lockedRootTemplates.put(obje.getUid(), obje);
            synchronized("Sync_point")
            {
                // A statefulnessReg of 0 means no registration is held. Checking and setting it
                // under the same lock keeps two threads from both registering.
                if(statefulnessReg == 0)
                    statefulnessReg = TcStatefulnessUtil.registerState(getSession(), "Edit");
            }
            if(Debug.isOn("epm,tasktemplate"))
                Debug.println((new StringBuilder()).append("Added TCComponentTaskTemplate ").append(obje.getUid()).append(" [").append(obje).append("] to TCComponentTaskTemplateType.lockedRootTemplates").toString());
            return;
        }
    }

    /**
     * Removes a template by uid, and an unknown uid changes nothing. When the map becomes empty,
     * the held registration is unregistered and reset to 0, so the next add registers again.
     */
    void removeFromLockedRootTemplates(TCComponentTaskTemplate obje)
    {
        if(obje == null)
        {
            return;
        } else
        {
            lockedRootTemplates.remove(obje.getUid());
            if(lockedRootTemplates.isEmpty())
            {
                synchronized("Sync_point")
                {
                    if(statefulnessReg > 0)
                    {
                        TcStatefulnessUtil.unregister(getSession(), statefulnessReg);
                        statefulnessReg = 0;
                    }
                }
            }
            if(Debug.isOn("epm,tasktemplate"))
                Debug.println((new StringBuilder()).append("Removed TCComponentTaskTemplate ").append(obje.getUid()).append(" [").append(obje).append("] to TCComponentTaskTemplateType.lockedRootTemplates").toString());
            return;
        }
    }

    /**
     * Holds the same text as the literal that the synchronized blocks lock on. Because string
     * literals are interned, all of those blocks share one monitor.
     */
    private static final String SYNC_POINT = "Sync_point";
    /**
     * Handle returned by TcStatefulnessUtil.registerState, or 0 when none is held. It is read and
     * written only inside the Sync_point blocks.
     */
    private static int statefulnessReg = 0;

	/**
	 * Static, so every instance and the static unlockAllTemplates share one map keyed by uid;
	 * ConcurrentHashMap lets it be read and changed without the Sync_point lock.
	 */
	private static ConcurrentHashMap<String, TCComponentTaskTemplate> lockedRootTemplates = new ConcurrentHashMap<String, TCComponentTaskTemplate>();

}
