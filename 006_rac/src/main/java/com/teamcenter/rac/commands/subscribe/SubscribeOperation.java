/*
 * Builds subscription requests from values gathered by a SubscriptionWizard and sends them to the
 * subscription management service, either editing one existing subscription or creating new ones.
 * The constructor stores its arguments, turns the dates into calendars, rewrites the operator
 * arrays into the service's names and then calls executeOperation, so constructing the object
 * performs the whole operation. executeOperation picks the path: an existing subscription whose
 * actionCmd is not 2 is modified in place, while a null subscription or actionCmd 2 creates one
 * subscription per target. Both paths fill the same input fields (handlers with their parameter
 * blocks, schedule, criteria and notification text) from the stored fields. The session status
 * line is set at the start and returned to ready at the end.
 */
package com.teamcenter.rac.commands.subscribe;

import com.ralmeno.services.internal.rac.notification.SubscriptionManagementService;
import com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement;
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

public class SubscribeOperation extends AbstractAIFOperation
{
  /**
   * Existing subscription to edit or copy; null selects creation of new subscriptions.
   */
  private TCComponent subscription;
  /**
   * The edit path reads only the first element, while the create path builds one subscription for
   * each element.
   */
  private TCComponent[] target;
  private TCComponentUser subscriber;
  private String event;
  private TCComponent condition;
  /**
   * Stays null when the constructor receives no expiration date, and is passed to the service as
   * is; executionTime follows the same rule.
   */
  private Calendar expirationDate = null;
  private Calendar executionTime = null;
  /**
   * Flat list holding an equal-sized block of parameters for each entry of eventHandlers, in the
   * same order.
   */
  private String[] actionHandlerParameters;
  private String[] attrValues;
  private String[] mathOp;
  private String[] logicOp;
  private TCSession session = null;
  private boolean isSessionSubscription = false;
  private TCComponent notification = null;
  private SubscriptionManagement.NotificationDefinition notifyInput = new SubscriptionManagement.NotificationDefinition();

  private String[] list = null;
  private String message = null;
  private String subject = null;
  private String[] attrNames;
  private boolean subjModifyFlag = true;
  private boolean msgModifyFlag = true;
  private boolean propsModifyFlag = true;
  /**
   * When this equals 2 and a subscription is given, executeOperation takes the create path, so the
   * existing subscription's values are written as a new one.
   */
  private int actionCmd;
  private String subscriptionName;
  private String frequency;
  private String daysOfWeek;
  private String priority;
  private boolean isActive;
  private SubscriptionWizard wizard;
  private TCComponent[] eventHandlers;
  private TCSubscriptionManagerService subManService;
  private Registry reg;
  /**
   * Holds the value that executeOperation compares actionCmd against to send an existing
   * subscription down the create path.
   */
  private static final int COPY_SUBSCRIPTION = 2;

  /**
   * wizard must be non-null because the session is read from wizard.model. Any exception from
   * executeOperation leaves this constructor, so a failed create or edit surfaces at the new
   * expression.
   */
  public SubscribeOperation(TCComponent subscription, TCComponent[] target, TCComponentUser subscriber, String event, Date date, Date executionDate, String[] actionHandlerParameters, String[] attrNames, String[] attrValues, String[] mathOp, String[] logicOp, boolean isSessionSubscription, String[] list, String message, String subject, boolean subjModifyFlag, boolean msgModifyFlag, boolean propsModifyFlag, TCComponent condition, TCComponent[] eventHandlers, SubscriptionWizard wizard, int actionCmd, String subscriptionName, String frequency, String daysOfWeek, String priority, boolean isActive)
  throws Exception
  {
    this.subscription = subscription;
    this.target = target;
    this.subscriber = subscriber;
    this.event = event;
    // Each Date is wrapped in a fresh GregorianCalendar; a null Date leaves the matching calendar
    // null.
    if (date != null) {
      this.expirationDate = new GregorianCalendar();
      this.expirationDate.setTime(date);
    }
    if (executionDate != null) {
      this.executionTime = new GregorianCalendar();
      this.executionTime.setTime(executionDate);
    }

    // The conversions rewrite the caller's arrays in place before they are stored, so the caller
    // sees the service's operator names afterwards.
    convertLogicOp(logicOp);
    convertMathOp(mathOp);

    this.wizard = wizard;

    this.actionHandlerParameters = actionHandlerParameters;
    this.attrNames = attrNames;
    this.attrValues = attrValues;
    this.mathOp = mathOp;
    this.logicOp = logicOp;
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
    this.reg = Registry.getRegistry(this);
    this.subManService = this.session.getSubscriptionManagerService();
    // Runs immediately; callers do not need to invoke executeOperation themselves.
    executeOperation();
  }

  public void executeOperation()
  throws Exception
  {
    Registry reg = Registry.getRegistry(this);

    // Chooses one of four status texts from whether a subscription exists and whether it is a
    // session subscription; a copy (existing subscription with actionCmd 2) still shows the edit
    // text.
    if (this.subscription == null)
    {
      if (this.isSessionSubscription)
        this.session.setStatus(reg.getString("createSessionSub.STATUS"));
      else
        this.session.setStatus(reg.getString("create.STATUS"));
    }
    else if (this.isSessionSubscription)
      this.session.setStatus(reg.getString("editSessionSub.STATUS"));
    else {
      this.session.setStatus(reg.getString("edit.STATUS"));
    }

    // The local event shadows the field: the field's name is looked up among event types, and the
    // component found is sent as eventType on every request.
    TCComponentEventType eventType = (TCComponentEventType)this.session.getTypeComponent("ImanEventType");
    TCComponentEvent event = (TCComponentEvent)eventType.find(this.event);

    // Example: subscription non-null and actionCmd 1 edits here; subscription non-null and
    // actionCmd 2 falls to the else branch and creates copies.
    if ((this.subscription != null) && (this.actionCmd != 2))
    {
      // Without modify or delete access the user gets a message box and a plain Exception is
      // thrown, so setReadyStatus at the end is never reached.
      if (!this.subManService.userHasModifyDeleteAccess(this.subscription)) {
        MessageBox.post(this.reg.getString("modifyAccessDenied.TEXT"), this.reg.getString("modifyAccessDenied.TITLE"), 1);

        throw new Exception();
      }

      SubscriptionManagementService service = SubscriptionManagementService.getService(this.session);
      com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement.ModifySubscriptionsInput2 modifyInput = new com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement.ModifySubscriptionsInput2();
      com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement.SubscriptionInput2 subscriptionInput = new com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement.SubscriptionInput2();
      this.notifyInput = new SubscriptionManagement.NotificationDefinition();
      // An edit applies to a single subscription, so only the first target is sent.
      subscriptionInput.target = this.target[0];
      subscriptionInput.subscriber = this.subscriber;
      subscriptionInput.eventType = event;
      SubscriptionManagement.ActionHandler[] handlers;
      if (!this.isSessionSubscription)
      {
        handlers = new SubscriptionManagement.ActionHandler[this.eventHandlers.length];
        // The flat parameter list holds an equal-sized block for each handler
        int paramCount = this.actionHandlerParameters.length / this.eventHandlers.length;

        // Example: 3 handlers and 6 parameters give paramCount 2, so handler 0 gets entries 0 and
        // 1, handler 1 gets 2 and 3, and handler 2 gets 4 and 5. With 7 parameters paramCount is
        // still 2 and entry 6 goes to no handler.
        for (int i = 0; i < this.eventHandlers.length; i++) {
          handlers[i] = new SubscriptionManagement.ActionHandler();
          handlers[i].handler = ((TCComponentSubscriptionActionHandler)this.eventHandlers[i]);
          String[] params = new String[paramCount];
          int k = 0;
          // k restarts at 0 for each handler, so params holds just that handler's block starting
          // at index i * paramCount.
          for (int j = i * paramCount; j < (i + 1) * paramCount; j++)
            params[(k++)] = this.actionHandlerParameters[j];
          handlers[i].parameters = params;
        }
      } else {
        // Session subscriptions ignore eventHandlers and actionHandlerParameters and use one
        // action handler found by a fixed name, given one fixed placeholder parameter.
        handlers = new SubscriptionManagement.ActionHandler[1];
        handlers[0] = new SubscriptionManagement.ActionHandler();
        TCComponentSubscriptionActionHandlerType handlerType = (TCComponentSubscriptionActionHandlerType)this.session.getTypeComponent("ImanActionHandler");
        TCComponent handler = handlerType.find("TC_Refresh_Notify_Transient");
        handlers[0].handler = ((TCComponentSubscriptionActionHandler)handler);
        String[] params = new String[1];
        params[0] = "__fnd0Empty__";
        handlers[0].parameters = params;
      }

      subscriptionInput.handlers = handlers;
      subscriptionInput.name = this.subscriptionName;
      subscriptionInput.expirationDate = this.expirationDate;
      subscriptionInput.executionPeriod.frequency = this.frequency;
      subscriptionInput.executionPeriod.executionDay = this.daysOfWeek;
      subscriptionInput.executionPeriod.executionTime = this.executionTime;
      subscriptionInput.isActive = this.isActive;
      subscriptionInput.notificationPriority = this.priority;
      subscriptionInput.condition = this.condition;

      List data = new ArrayList();
      // One criterion is built per logicOp entry, pairing it with the attrNames, attrValues and
      // mathOp entries at the same index, so those arrays need at least logicOp.length elements.
      for (int i = 0; i < this.logicOp.length; i++)
      {
        SubscriptionManagement.AttributeComparison comparison = new SubscriptionManagement.AttributeComparison();
        comparison.attributeName = this.attrNames[i];
        comparison.attributeValue = this.attrValues[i];
        comparison.mathOperator = this.mathOp[i];
        SubscriptionManagement.AttributeCriteria vcriteria = new SubscriptionManagement.AttributeCriteria();
        vcriteria.logicOperator = this.logicOp[i];
        vcriteria.attributeComparison = comparison;
        data.add(vcriteria);
        // The criteria array is rebuilt on every pass; after the last pass it holds all criteria
        // in input order.
        subscriptionInput.criteria = ((SubscriptionManagement.AttributeCriteria[])data.toArray(new SubscriptionManagement.AttributeCriteria[data.size()]));
      }

      // With an empty logicOp the loop never assigns criteria, so an empty array is set
      // explicitly.
      if (data.isEmpty()) {
        subscriptionInput.criteria = new SubscriptionManagement.AttributeCriteria[0];
      }

      // The same fixed revision option is sent on both the edit and the create path.
      subscriptionInput.revisionOption = "NoRevisions2";

      // The notification carries the subject, message and the property names held in list.
      SubscriptionManagement.NotificationDefinition notifyDefinition = new SubscriptionManagement.NotificationDefinition();
      notifyDefinition.subject = this.subject;
      notifyDefinition.message = this.message;
      notifyDefinition.propertyNames = this.list;
      subscriptionInput.notification = notifyDefinition;

      modifyInput.newSubscriptionValues = subscriptionInput;
      // The stored subscription must be a TCComponentSubscription or this cast throws
      // ClassCastException.
      modifyInput.subscriptionObject = (TCComponentSubscription)this.subscription;
      com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement.ModifySubscriptionsInput2[] input = new com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement.ModifySubscriptionsInput2[1];
      input[0] = modifyInput;
      // A single modify request is sent; any partial errors in its service data are passed to
      // SoaUtil.checkPartialErrors.
      SubscriptionManagement.SubscriptionsResponse response = service.modifySubscriptions(input);
      if (response.serviceData.sizeOfPartialErrors() > 0)
        SoaUtil.checkPartialErrors(response.serviceData); 
    }
    else
    {
      com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement.SubscriptionInput2[] subscriptionInputArray = null;
      SubscriptionManagementService service = SubscriptionManagementService.getService(this.session);

      // Each target gets its own request and service call; for example 3 targets cause 3
      // createSubscriptions calls, each with a one-element array.
      for (int i = 0; i < this.target.length; i++)
      {
        com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement.SubscriptionInput2 subscriptionInput = new com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement.SubscriptionInput2();
        subscriptionInput.subscriber = this.subscriber;
        subscriptionInput.target = this.target[i];
        subscriptionInput.eventType = event;
        SubscriptionManagement.ActionHandler[] localActionHandlers;
        if (!this.isSessionSubscription)
        {
          // Splits the parameters into per-handler blocks exactly as the edit path does.
          localActionHandlers = new SubscriptionManagement.ActionHandler[this.eventHandlers.length];
          int paramCount = this.actionHandlerParameters.length / this.eventHandlers.length;

          for (int j = 0; j < this.eventHandlers.length; j++) {
            localActionHandlers[j] = new SubscriptionManagement.ActionHandler();
            localActionHandlers[j].handler = ((TCComponentSubscriptionActionHandler)this.eventHandlers[j]);
            String[] params = new String[paramCount];
            int k = 0;
            for (int m = j * paramCount; m < (j + 1) * paramCount; m++)
              params[(k++)] = this.actionHandlerParameters[m];
            localActionHandlers[j].parameters = params;
          }
        } else {
          // Same fixed session handler and placeholder parameter as the edit path.
          localActionHandlers = new SubscriptionManagement.ActionHandler[1];
          localActionHandlers[0] = new SubscriptionManagement.ActionHandler();
          TCComponentSubscriptionActionHandlerType handlerType = (TCComponentSubscriptionActionHandlerType)this.session.getTypeComponent("ImanActionHandler");
          TCComponent handler = handlerType.find("TC_Refresh_Notify_Transient");
          localActionHandlers[0].handler = ((TCComponentSubscriptionActionHandler)handler);
          String[] params = new String[1];
          params[0] = "__fnd0Empty__";
          localActionHandlers[0].parameters = params;
        }
        subscriptionInput.handlers = localActionHandlers;
        subscriptionInput.name = this.subscriptionName;
        subscriptionInput.expirationDate = this.expirationDate;
        subscriptionInput.executionPeriod.frequency = this.frequency;
        subscriptionInput.executionPeriod.executionDay = this.daysOfWeek;
        subscriptionInput.executionPeriod.executionTime = this.executionTime;
        subscriptionInput.isActive = this.isActive;
        subscriptionInput.notificationPriority = this.priority;
        subscriptionInput.condition = this.condition;

        List data = new ArrayList();
        // Builds criteria the same way as the edit path, with the same length requirement on the
        // four arrays.
        for (int i1 = 0; i1 < this.logicOp.length; i1++)
        {
          SubscriptionManagement.AttributeComparison comparison = new SubscriptionManagement.AttributeComparison();
          comparison.attributeName = this.attrNames[i1];
          comparison.attributeValue = this.attrValues[i1];
          comparison.mathOperator = this.mathOp[i1];
          SubscriptionManagement.AttributeCriteria vcriteria = new SubscriptionManagement.AttributeCriteria();
          vcriteria.logicOperator = this.logicOp[i1];
          vcriteria.attributeComparison = comparison;
          data.add(vcriteria);
          subscriptionInput.criteria = ((SubscriptionManagement.AttributeCriteria[])data.toArray(new SubscriptionManagement.AttributeCriteria[data.size()]));
        }

        if (data.isEmpty()) {
          subscriptionInput.criteria = new SubscriptionManagement.AttributeCriteria[0];
        }

        subscriptionInput.revisionOption = "NoRevisions2";

        SubscriptionManagement.NotificationDefinition notifyDefinition = new SubscriptionManagement.NotificationDefinition();
        notifyDefinition.subject = this.subject;
        notifyDefinition.message = this.message;
        notifyDefinition.propertyNames = this.list;
        subscriptionInput.notification = notifyDefinition;

        // A new one-element array is made each pass, so every call carries only the current
        // target's input.
        subscriptionInputArray = new com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement.SubscriptionInput2[1];
        subscriptionInputArray[0] = subscriptionInput;

        // Partial errors are checked after each target's call, before the next target is
        // processed.
        SubscriptionManagement.SubscriptionsResponse response = service.createSubscriptions(subscriptionInputArray);
        if (response.serviceData.sizeOfPartialErrors() > 0)
          SoaUtil.checkPartialErrors(response.serviceData);
      }
    }
    // Reached only when no step above threw, so a failed run leaves the earlier status text in
    // place.
    this.session.setReadyStatus();
  }

  /**
   * Maps each comparison symbol to the service's operator name in place; anything not matched,
   * such as "~", becomes "EqualTo". A null element would throw from equals.
   */
  public void convertMathOp(String[] mathOp)
  {
    for (int i = 0; i < mathOp.length; i++)
      if (mathOp[i].equals("="))
        mathOp[i] = "EqualTo";
      else if (mathOp[i].equals("!="))
        mathOp[i] = "NotEqualTo";
      else if (mathOp[i].equals(">"))
        mathOp[i] = "GreaterThan";
      else if (mathOp[i].equals("<"))
        mathOp[i] = "LessThan";
      else if (mathOp[i].equals(">="))
        mathOp[i] = "GreaterThanEqualTo";
      else if (mathOp[i].equals("<="))
        mathOp[i] = "LessThanEqualTo";
      else
        mathOp[i] = "EqualTo";
    // Stores the same array the caller passed, now rewritten, not a copy.
    this.mathOp = mathOp;
  }

  /**
   * Maps "AND" to "LogicalAnd" and "OR" to "LogicalOr" in place; matching is case-sensitive, so
   * "or" or any other text becomes "LogicalAnd".
   */
  public void convertLogicOp(String[] logicOp) {
    for (int i = 0; i < logicOp.length; i++)
      if (logicOp[i].equals("AND"))
        logicOp[i] = "LogicalAnd";
      else if (logicOp[i].equals("OR"))
        logicOp[i] = "LogicalOr";
      else
        logicOp[i] = "LogicalAnd";
    // Stores the caller's rewritten array itself, which the constructor then assigns again to the
    // same field.
    this.logicOp = logicOp;
  }
}
