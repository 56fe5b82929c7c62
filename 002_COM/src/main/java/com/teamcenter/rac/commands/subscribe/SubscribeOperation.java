/*
 * Creates a notification subscription, or changes an existing one, by turning the subscription
 * wizard's values into subscription inputs and sending them to the subscription management
 * service. The constructor stores the values and converts the condition operator arrays in place
 * from symbols to service names. It takes the session from the wizard's model and then runs
 * executeOperation at once. executeOperation shows a status message and looks up the event type by
 * name. It then either checks access and modifies the existing subscription, or sends one create
 * request per target. In every branch, handlers, schedule, criteria and notification text are
 * built the same way.
 */
package com.teamcenter.rac.commands.subscribe;

import com.ralmeno.services.internal.rac.notification.SubscriptionManagementService;
import com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement.ModifySubscriptionsInput2;
import com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement.SubscriptionInput2;
import com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement.ActionHandler;
import com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement.AttributeComparison;
import com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement.AttributeCriteria;
import com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement.NotificationDefinition;
import com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement.SubscriptionsResponse;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEvent;
import com.teamcenter.rac.kernel.TCComponentEventType;
import com.teamcenter.rac.kernel.TCComponentSubscription;
import com.teamcenter.rac.kernel.TCComponentSubscriptionActionHandler;
import com.teamcenter.rac.kernel.TCComponentSubscriptionActionHandlerType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCSubscriptionManagerService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The operation which performs the creation or modification of a subscription.
 * 
 */
public class SubscribeOperation extends AbstractAIFOperation
{
    /**
     * Null means a new subscription is created; a non-null value with a copy command is also sent
     * down the create path, so it is modified only when actionCmd is not COPY_SUBSCRIPTION.
     */
    private TCComponent subscription;
    /**
     * The modify path reads only target[0], while the create path makes one subscription for each
     * element.
     */
    private TCComponent [] target;
    private TCComponentUser subscriber;
    private String event;
    /**
     * Filled in the constructor from the given Date, and left null when no date is given; it is
     * passed on to the service as a Calendar.
     */
    private Calendar expirationDate = null;
    private Calendar executionTime = null;
    /**
     * Flat list of parameters for all event handlers together, split into equal consecutive
     * slices, one slice per handler.
     */
    private String[] actionHandlerParameters;
    /**
     * Parallel to attrValues, mathOp and logicOp; logicOp's length decides how many entries are
     * read.
     */
    private String[] attrNames;
    private String[] attrValues;
    private TCSession session = null;
    private boolean isSessionSubscription = false;
    private TCComponent notification = null;
    private NotificationDefinition notifyInput = new NotificationDefinition();

    private String[] list = null;
    private String message = null;
    private String subject = null;
    private boolean subjModifyFlag = true;
    private boolean msgModifyFlag = true;
    private boolean propsModifyFlag = true;
    private String subscriptionName;
    private String frequency;
    private String daysOfWeek;
    private String priority;
    private boolean isActive;
    private SubscriptionWizard wizard;

    /**
     * Used here only for the modify and delete access check before an existing subscription is
     * changed.
     */
    private TCSubscriptionManagerService subManService;
    /**
     * When actionCmd equals this value, a given subscription is not modified; a new one is created
     * from the current values instead.
     */
    private static final int COPY_SUBSCRIPTION = 2;
    private int actionCmd;

    /**
     * The constructor for the SubscribeOperation class. Stores the given
     * values and executes the operation immediately.
     * 
     * @param subscription
     *            The Subscription component to be modified or null if new
     *            subscription.
     * @param target
     *            The targets of the subscription.
     * @param subscriber
     *            The subscriber for the subscription.
     * @param event
     *            The name of the event for the subscription.
     * @param expirationDate
     *            the expiration date for the subscription.
     * @param executionTime
     *            The execution time for the subscription.
     * @param actionHandlerParameters
     *            The list of the subscription parameters for the action handlers.
     * @param attrNames
     *            The name of the attributes for the condition for this subscription.
     * @param attrValues
     *            The value of the attributes for the condition for this subscription.
     * @param mathOp
     *            The math operator for the condition for this subscription.
     * @param logicOp
     *            The logic operator for the condition for this subscription.
     * @param isSessionSubscription
     *            A boolean value to indicate if session subscription.
     * @param list
     *            A list of properties for notification.
     * @param message
     *            The notification message of current subscription.
     * @param subject
     *            The notification subject of current subscription.
     * @param subjModifyFlag
     *            A boolean value to indicate whether subject is modified.
     * @param msgModifyFlag
     *            A boolean value to indicate whether notification message is modified.
     * @param propsModifyFlag
     *            A boolean value to indicate whether property list is modified.
     * @param condition
     *            The condition of current subscription.
     * @param eventHandlers
     *            The action handlers of current subscription.
     * @param wizard
     *            the reference to a SubscriptionWizard instance.
     * @param actionCmd
     *            An integer value to indicate current action command is copy or modify.
     * @param subscriptionName
     *            the name of current subscription.
     * @param frequency
     *            the schedule frequency of current subscription.
     * @param daysOfWeek
     *            the days to do the periodic execution of current subscription.
     * @param priority
     *            the notification priority of current subscription.
     * @param isActive
     *            a boolean value to indicate whether current subscription is active.
     * 
     * @throws Exception
     *            if the subscription cannot be created or modified.
     */
    public SubscribeOperation(TCComponent subscription, TCComponent[] target,
                                TCComponentUser subscriber, String event,
                                Date expirationDate, Date executionTime,
                                String[] actionHandlerParameters,
                                String[] attrNames, String[] attrValues,
                                String[] mathOp, String[] logicOp,
                                boolean isSessionSubscription, String[] list, String message, String subject,
                                boolean subjModifyFlag, boolean msgModifyFlag, boolean propsModifyFlag,TCComponent condition,TCComponent [] eventHandlers, 
                                SubscriptionWizard wizard, int actionCmd, 
                                String subscriptionName, String frequency, String daysOfWeek, String priority, boolean isActive)
            throws Exception
    {
        this.subscription = subscription;
        this.target = target;
        this.subscriber = subscriber;
        this.event = event;
        // Each Date is wrapped in a GregorianCalendar because the service input fields hold
        // Calendar values.
        if (expirationDate != null)
        {
            this.expirationDate = new GregorianCalendar();
            this.expirationDate.setTime(expirationDate);
        }
        if (executionTime != null)
        {
            this.executionTime = new GregorianCalendar();
            this.executionTime.setTime(executionTime);
        }
        // Both converters rewrite the caller's arrays in place and set the fields, so the
        // assignments of mathOp and logicOp below store the same, already converted arrays; a null
        // array throws NullPointerException here.
        convertLogicOp(logicOp);
        convertMathOp(mathOp);
        this.wizard = wizard;
        this.actionHandlerParameters = actionHandlerParameters;
        this.attrNames = attrNames;
        this.attrValues = attrValues;
        this.mathOp = mathOp;
        this.logicOp = logicOp;

        // The wizard and its model must be non-null, because the session is read through them
        // before anything else uses it.
        this.session = wizard.model.session;

        this.isSessionSubscription = isSessionSubscription;
        this.subject = subject;
        this.list = list;
        this.message = message;
        this.subjModifyFlag = subjModifyFlag;
        this.msgModifyFlag = msgModifyFlag;
        this.propsModifyFlag = propsModifyFlag;

        this.actionCmd = actionCmd;

        this.subscriptionName = subscriptionName;
        this.frequency = frequency;
        this.daysOfWeek = daysOfWeek;
        this.priority = priority;
        this.isActive = isActive;

        this.condition = condition;

        this.eventHandlers = eventHandlers;

        // The field registry supplies the access-denied message box text in executeOperation.
        this.reg = Registry.getRegistry(this);

        subManService = this.session.getSubscriptionManagerService();

        // Running the operation from the constructor means creating the object performs the
        // service calls, and any failure reaches the caller of new.
        executeOperation();
    }

    @Override
	public void executeOperation() throws Exception
    {

        // This local registry hides the field of the same name and is used only for the status
        // texts.
        Registry reg = Registry.getRegistry(this);

        // Picks one of four status keys, e.g. an existing subscription with isSessionSubscription
        // true shows the session-subscription edit status.
        if (subscription == null)
        {
            if (isSessionSubscription)
            {
                session.setStatus(reg.getString("createSessionSub.STATUS"));
            }
            else
            {
                session.setStatus(reg.getString("create.STATUS"));
            }
        }
        else
        {
            if (isSessionSubscription)
            {
                session.setStatus(reg.getString("editSessionSub.STATUS"));
            }
            else
            {
                session.setStatus(reg.getString("edit.STATUS"));
            }
        }

        // The event is looked up by name through the event type component, and the result is set
        // on every request below.
        TCComponentEventType eventType = (TCComponentEventType) session.getTypeComponent("ImanEventType");
        TCComponentEvent eventComp = (TCComponentEvent) eventType.find( event );

        // An existing subscription together with the copy command skips this branch and is created
        // anew for each target.
        if (subscription != null && actionCmd != COPY_SUBSCRIPTION) {
            // Without access a message box is posted and a plain Exception with no message ends
            // the operation, so the status set above stays in place.
            if (!subManService.userHasModifyDeleteAccess(subscription)) {
                MessageBox.post(this.reg.getString("modifyAccessDenied.TEXT"), this.reg
                        .getString("modifyAccessDenied.TITLE"),
                        1);
                throw new Exception();
            }
            
            SubscriptionManagementService subscriptionService = SubscriptionManagementService.getService( session );
            
            ModifySubscriptionsInput2 modifyInput = new ModifySubscriptionsInput2();
            SubscriptionInput2 newvalue = new SubscriptionInput2();
            
            notifyInput = new NotificationDefinition();
            
            int handCount = 0;
            // A modification keeps a single target, so extra targets passed in are ignored on this
            // path.
            newvalue.target = target[0];
            newvalue.subscriber = subscriber;
            newvalue.eventType = eventComp;
            ActionHandler[] handlers = null;
        
            // A session subscription ignores eventHandlers and actionHandlerParameters and uses
            // one handler found by name, with a one-element placeholder parameter list.
            if (isSessionSubscription)
            {
                handlers = new ActionHandler[1];
                handlers[handCount] = new ActionHandler();

                TCComponentSubscriptionActionHandlerType handType = (TCComponentSubscriptionActionHandlerType) session.getTypeComponent("ImanActionHandler");
                TCComponent handler = handType.find("TC_Refresh_Notify_Transient");
                handlers[handCount].handler = (TCComponentSubscriptionActionHandler) handler;
                String[] emptyParms = new String[1];
                emptyParms[0] = "__fnd0Empty__";
                handlers[handCount].parameters = emptyParms;
                handCount++;
            }
            else
            {
                handlers = new ActionHandler[eventHandlers.length  ];
                // Integer division sets the slice size: 6 parameters and 2 handlers give 3 each,
                // handler 0 reading indexes 0–2 and handler 1 reading 3–5. With 7 parameters,
                // index 6 is never read. An empty eventHandlers array makes this divide by zero
                // and throw ArithmeticException.
                int handParmLength = this.actionHandlerParameters.length/eventHandlers.length   ;

                // each handler takes an equal slice of the flat parameter array
                for (int i =0; i < eventHandlers.length; i++){
                    handlers[i] = new ActionHandler();
                    handlers[i].handler = (TCComponentSubscriptionActionHandler ) eventHandlers[i];
					String[] parameterValues = new String[handParmLength];
                    int count = 0;

                    // The slice for handler i runs from i*handParmLength up to, but not including,
                    // (i+1)*handParmLength, copied into a fresh array starting at 0.
                    for (int j = i*handParmLength; j < (i+1)*handParmLength; j++) {
                        parameterValues[count++] = actionHandlerParameters[j];
                    }
                    handlers[i].parameters = parameterValues;
                }
            }
            newvalue.handlers = handlers;
            newvalue.name = this.subscriptionName;
            newvalue.expirationDate = this.expirationDate;
            newvalue.executionPeriod.frequency = this.frequency;
            newvalue.executionPeriod.executionDay = this.daysOfWeek;
            newvalue.executionPeriod.executionTime = this.executionTime;
            newvalue.isActive = this.isActive;
            newvalue.notificationPriority = this.priority;

            newvalue.condition = condition;

           
            List<AttributeCriteria> scriteria = new ArrayList<AttributeCriteria>();
            
            
           // attrNames, attrValues and mathOp must hold at least logicOp.length entries, or
           // indexing throws ArrayIndexOutOfBoundsException.
           for (int i = 0; i < logicOp.length  ; i++ )
           {
                AttributeComparison                 aComparison = new AttributeComparison();
                aComparison.attributeName = attrNames[i];
                aComparison.attributeValue = attrValues[i];
                aComparison.mathOperator = mathOp[i];    
                AttributeCriteria   attrCriteria = new AttributeCriteria();
                attrCriteria.logicOperator = logicOp[i];
                attrCriteria.attributeComparison = aComparison;
                scriteria.add(attrCriteria);
                // The criteria array is rebuilt on every pass, so after the loop it holds all
                // entries in input order.
                newvalue.criteria = scriteria.toArray(new AttributeCriteria[scriteria.size()]);
           }
           // With no conditions the service receives an empty criteria array rather than null.
           if (scriteria.isEmpty())
           {
               newvalue.criteria = new AttributeCriteria[0];
           }

           newvalue.revisionOption="NoRevisions2";
            // The notification is built from subject, message and the property list as stored,
            // even when any of them is null.
            NotificationDefinition notificationdef=new NotificationDefinition();
            notificationdef.subject = subject;
            notificationdef.message = this.message;
            notificationdef.propertyNames = list;
            
            newvalue.notification=notificationdef;

            
            modifyInput.newSubscriptionValues = newvalue; 
            // The cast requires the given component to be a TCComponentSubscription, or a
            // ClassCastException is thrown before the service call.
            modifyInput.subscriptionObject = (TCComponentSubscription) this.subscription;

            ModifySubscriptionsInput2[] modifyInputs = new ModifySubscriptionsInput2[1];
            modifyInputs[0] = modifyInput;
            
            // Only the single subscription is sent, wrapped in a one-element array.
            SubscriptionsResponse createResp = subscriptionService.modifySubscriptions(modifyInputs);
            
            // Partial errors in the response are handed to SoaUtil.checkPartialErrors so they
            // reach the caller instead of being dropped silently.
            if (createResp.serviceData.sizeOfPartialErrors() > 0)
            {
                SoaUtil.checkPartialErrors(createResp.serviceData);
            }
            
        }
        else
        {
            SubscriptionManagementService subscriptionService = SubscriptionManagementService.getService( session );
            // Each target gets its own request and its own createSubscriptions call, e.g. three
            // targets make three calls whose inputs differ only in target.
            for (int k= 0; k < target.length; k++) {
            
            SubscriptionInput2 cSub = new SubscriptionInput2();
            cSub.subscriber = subscriber;
            cSub.target = target[k];
            cSub.eventType = eventComp;
            
            int handCount = 0;
            ActionHandler[] handlers = null;
           
            // Same handler choice as the modify path: one transient refresh handler for session
            // subscriptions, otherwise equal parameter slices per event handler.
            if (isSessionSubscription)
            {
                handlers = new ActionHandler[1];
                handlers[handCount] = new ActionHandler();

                TCComponentSubscriptionActionHandlerType handType = (TCComponentSubscriptionActionHandlerType) session.getTypeComponent("ImanActionHandler");
                TCComponent handler = handType.find("TC_Refresh_Notify_Transient");
                handlers[handCount].handler = (TCComponentSubscriptionActionHandler) handler;
                String[] emptyParms = new String[1];
                emptyParms[0] = "__fnd0Empty__";
                handlers[handCount].parameters = emptyParms;
                handCount++;
            }
            else
            {
                handlers = new ActionHandler[eventHandlers.length  ];
                int handParmLength = this.actionHandlerParameters.length/eventHandlers.length   ;

                // each handler takes an equal slice of the flat parameter array
                for (int i =0; i < eventHandlers.length; i++){
                    handlers[i] = new ActionHandler();
                    handlers[i].handler = (TCComponentSubscriptionActionHandler ) eventHandlers[i];
					String[] parameterValues = new String[handParmLength];
                  
                    int count = 0;

                    for (int j = i*handParmLength; j < (i+1)*handParmLength; j++) {
                        parameterValues[count++] = actionHandlerParameters[j];
                    }
                    handlers[i].parameters = parameterValues;
                }
            }
               
               
            cSub.handlers = handlers;
            cSub.name = this.subscriptionName;
            cSub.expirationDate = this.expirationDate;
            cSub.executionPeriod.frequency = this.frequency;
            cSub.executionPeriod.executionDay = this.daysOfWeek;
            cSub.executionPeriod.executionTime = this.executionTime;
            cSub.isActive = this.isActive;
            cSub.notificationPriority = this.priority;

            cSub.condition = condition;

           
            List<AttributeCriteria> scriteria = new ArrayList<AttributeCriteria>();
            
           // As on the modify path, logicOp.length decides how many criteria are built, and the
           // other three arrays are indexed in step with it.
           for (int i = 0; i < logicOp.length  ; i++ )
           {
                AttributeComparison                 aComparison = new AttributeComparison();
                aComparison.attributeName = attrNames[i];
                aComparison.attributeValue = attrValues[i];
                aComparison.mathOperator = mathOp[i];    
                AttributeCriteria   attrCriteria = new AttributeCriteria();
                attrCriteria.logicOperator = logicOp[i];
                attrCriteria.attributeComparison = aComparison;
                scriteria.add(attrCriteria);
                cSub.criteria = scriteria.toArray(new AttributeCriteria[scriteria.size()]);
           }
           if (scriteria.isEmpty())
           {
               cSub.criteria = new AttributeCriteria[0];
           }

           // The create path uses the same fixed revision option and the same notification fields
           // as the modify path.
           cSub.revisionOption="NoRevisions2";
            NotificationDefinition notificationdef=new NotificationDefinition();
            notificationdef.subject = subject;
            notificationdef.message = this.message;
            notificationdef.propertyNames = list;
            
            cSub.notification=notificationdef;
            
            SubscriptionInput2[] cSubs = new SubscriptionInput2[1];
            cSubs[0] = cSub;
            
            SubscriptionsResponse createResp = subscriptionService.createSubscriptions(cSubs);
            
            // Partial errors are checked after each target's call, so requests for targets already
            // sent are not repeated or undone.
            if (createResp.serviceData.sizeOfPartialErrors() > 0)
            {
                SoaUtil.checkPartialErrors(createResp.serviceData);
            }              
            }
            
        }

        // Reached only when no exception occurred; a thrown error leaves the earlier status
        // message showing.
        session.setReadyStatus();
    }

    /**
     * Replaces each symbol with the service's operator name, in place, and stores the same array
     * in the field. Any unmatched entry becomes EqualTo, e.g. {">=", "~"} becomes
     * {"GreaterThanEqualTo", "EqualTo"}. A null element throws NullPointerException.
     */
    public void convertMathOp(String[] op) {
    	
    	for (int i = 0; i < op.length; i++) {
    		// Comparisons are exact and case-sensitive, and a name that is already converted, such
    		// as LessThan, falls through to EqualTo.
    		if (op[i].equals("=")) {
    			op[i] = "EqualTo";
    		}
    		else if (op[i].equals("!=")) {
    			op[i] = "NotEqualTo";
    		}
    		else if (op[i].equals(">")) {
    			op[i] = "GreaterThan";
    		}
    		else if (op[i].equals("<")) {
    			op[i] = "LessThan";
    		}
    		else if (op[i].equals(">=")) {
    			op[i] = "GreaterThanEqualTo";
    		}
    		else if (op[i].equals("<=")) {
    			op[i] = "LessThanEqualTo";
    		}else {
    			op[i] = "EqualTo";    			
    		}
    	}
    	
    	this.mathOp = op;
    	
    }
    
    /**
     * Maps AND to LogicalAnd and OR to LogicalOr in place; anything else, including lowercase or,
     * becomes LogicalAnd, e.g. {"OR", "or"} becomes {"LogicalOr", "LogicalAnd"}.
     */
    public void convertLogicOp(String[] op) {
    	
    	for (int i = 0; i < op.length; i++) {
    		if (op[i].equals("AND")) {
    			op[i] = "LogicalAnd";
    		}
    		else if (op[i].equals("OR")) {
    			op[i] = "LogicalOr";
    		}
    		else {
    			op[i] = "LogicalAnd";    			
    		}
    	}
    	
    	this.logicOp = op;
    	
    }
    /**
     * Passed unchanged into both the modify and the create input.
     */
    private TCComponent condition;
    private String[] mathOp;
    private String[] logicOp;
    /**
     * Each element is cast to TCComponentSubscriptionActionHandler when handlers are built, and
     * its length sets how the parameter array is split.
     */
    private TCComponent[] eventHandlers;
    
	private Registry reg;
   
	
}
