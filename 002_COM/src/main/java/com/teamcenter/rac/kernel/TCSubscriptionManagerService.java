package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTSubscriptionManagerService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.Date;
import java.util.Vector;

/**
 * <p>
 * This class exposes the functionality of the Subscription Manager. The interface methods of this class
 * allow users to receive 'registered' event notifications. A single user may have many subscriptions
 * simultaneously.
 * </p>
 *
 */
public class TCSubscriptionManagerService extends AbstractTCService
{
    /**
     * Locally known enabled state, where null means not yet known. enable, disable and
     * setSubscriptionMgrEnabled set it, and once it is non-null isEnabled returns it without a
     * server call.
     */
    private Boolean isSubscriptionMgrEnabled;

    /**
     * Subscribe to no ItemRevisions of a business object.
     */
    public static final short SCM_subscribe_to_rev_none = 0;

    /**
     * Subscribe to all ItemRevisions of a business object.
     */
    public static final short SCM_subscribe_to_all_revs = 1;

    /**
     * Subscribe to item ItemRevisions of a business object.
     */
    public static final short SCM_subscribe_to_item_revs = 2;

    /**
     * Subscribe to baseline ItemRevisions of a business object.
     */
    public static final short SCM_subscribe_to_baseline_revs = 3;

    /**
     * Builds the service stub on the SOA connection of this service's session.
     */
    @Override
    protected ICCTSubscriptionManagerService fetchStub()
    {
        return new ICCTSubscriptionManagerService(getSession().getSoaConnection());
    }

    /**
     * Narrows the inherited stub to the subscription manager type. Any other stub type would fail
     * with ClassCastException.
     */
    @Override
    protected ICCTSubscriptionManagerService getStub()
    {
        return (ICCTSubscriptionManagerService) super.getStub();
    }

    /**
     * Creates a new TCSubscription object. You need to have relevant information that establishes the
     * 'criteria' for triggering the event and handler and the condition that must be met for having the
     * parameters passed to the handler for further processing.
     *
     *
     * @param target
     *            Object (e.g. a dataset) that was modified and is of interest.
     * @param event
     *            Events to subscribe (e.g. an update or deletion event).
     * @param handler
     *            Handler assigned to this subscription (e.g. an email action).
     * @param subscriber
     *            The owner/creator of this subscription.
     * @param expirationDate
     *            Expiration date, after which no subscription events will be considered.
     * @param executionTime
     *            Execution time starting from which the use of this subscription is available.
     * @param handlerParameters
     *            Parameters for the handler that is used for processing the event. These parameters may
     *            indicate who and/or how to act upon whatever object was the target of this subscription.
     * @param subscribeTo
     *            Which revisions to subscribe to; see the <code>SCM_subscribe_to_*</code> constants.
     * @param propertyNames
     *            One property name for every condition of the subscription. These indicate what the
     *            conditions for triggering the subscription events are based on.
     * @param operators
     *            Operator for each condition.
     * @param expressions
     *            Expression for each condition.
     * @param values
     *            Value for each condition.
     * @return TCSubscription object.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public TCComponent subscribe(
            TCComponent target,
            TCComponent event,
            TCComponent handler,
            TCComponent subscriber,
            Date expirationDate,
            Date executionTime,
            String[] handlerParameters,
            int subscribeTo,
            String[] propertyNames,
            String[] operators,
            String[] expressions,
            String[] values) throws TCException
    {
        // Filled by the server call and turned into the returned component by getTCComponent after
        // the try.
        StringHolder tchSubscription = new StringHolder();
        StringHolder tchObject = new StringHolder();
        try
        {
            // A missing date goes out as an empty string, not null. listSubscriptions uses a
            // different placeholder for the same case.
            String szExpirationDate = (null == expirationDate) ? "" : TCDateEncoder
                    .getDateString(expirationDate);
            String szExecutionTime = (null == executionTime) ? "" : TCDateEncoder
                    .getDateString(executionTime);

            stringSeqValue_u sv, sv2, sv3, sv4, sv5;
            sv = new stringSeqValue_u();
            // Null or empty handler parameters leave sv without a sequence value.
            if (null != handlerParameters && handlerParameters.length > 0)
            {
                sv.seqValue(handlerParameters);
            }
            sv2 = new stringSeqValue_u();
            sv3 = new stringSeqValue_u();
            sv4 = new stringSeqValue_u();
            sv5 = new stringSeqValue_u();
            // The four condition sequences are filled together, and only when propertyNames has
            // entries. Otherwise operators, expressions and values are ignored even if supplied.
            // When filled, the other three arrays go out as given, one entry per condition, so
            // they are expected to line up index by index with propertyNames.
            if (null != propertyNames && propertyNames.length > 0)
            {
                sv2.seqValue(propertyNames);
                sv3.seqValue(operators);
                sv4.seqValue(expressions);
                sv5.seqValue(values);
            }
            // target, event, handler and subscriber are dereferenced here, so none may be null. A
            // null fails inside the try and is passed through handleException like a server error.
            // subscribeTo takes one of the SCM_subscribe_to_* values.
            getStub().subscribe(target.getUid(), event.getUid(), handler.getUid(), subscriber.getUid(),
                    szExpirationDate, szExecutionTime, sv, subscribeTo, sv2, sv3, sv4, sv5, tchSubscription,
                    tchObject);
        }
        catch (Exception err)
        {
            // Any exception, checked or not, is converted by handleException and rethrown.
            throw handleException(err);
        }
        // Runs outside the try, so a failure while building the component is not passed through
        // handleException. The create event fires only after the server call returned without
        // error.
        TCComponent comp = getTCComponent(tchSubscription, tchObject);
        comp.fireComponentCreateEvent();
        return comp;
    }

    /**
     * Creates a new TCSubscription object. You need to have relevant information that establishes the
     * 'criteria' for triggering the event and handler and the condition that must be met for having the
     * parameters passed to the handler for further processing.
     *
     *
     * @param target
     *            Object (e.g. a dataset) that was modified and is of interest.
     * @param event
     *            Events to subscribe (e.g. an update or deletion event).
     * @param handler
     *            Handler assigned to this subscription (e.g. an email action).
     * @param subscriber
     *            The owner/creator of this subscription.
     * @param expirationDate
     *            Expiration date, after which no subscription events will be considered.
     * @param executionTime
     *            Execution time starting from which the use of this subscription is available.
     * @param handlerParameters
     *            Parameters for the handler that is used for processing the event. These parameters may
     *            indicate who and/or how to act upon whatever object was the target of this subscription.
     * @param subscribeAll
     *            true subscribes to all revisions, false to none.
     * @param propertyNames
     *            One property name for every condition of the subscription. These indicate what the
     *            conditions for triggering the subscription events are based on.
     * @param operators
     *            Operator for each condition.
     * @param expressions
     *            Expression for each condition.
     * @param values
     *            Value for each condition.
     * @return TCSubscription object.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public TCComponent subscribe(
            TCComponent target,
            TCComponent event,
            TCComponent handler,
            TCComponent subscriber,
            Date expirationDate,
            Date executionTime,
            String[] handlerParameters,
            boolean subscribeAll,
            String[] propertyNames,
            String[] operators,
            String[] expressions,
            String[] values) throws TCException
    {
        // false maps to SCM_subscribe_to_rev_none (0) and true to SCM_subscribe_to_all_revs (1).
        // Item and baseline revision subscriptions need the int overload.
        int subscribeTo = SCM_subscribe_to_rev_none;
        if (subscribeAll == true)
        {
            subscribeTo = SCM_subscribe_to_all_revs;
        }
        return subscribe(target, event, handler, subscriber, expirationDate, executionTime,
                handlerParameters, subscribeTo, propertyNames, operators, expressions, values);
    }

    /**
     * Deletes the specified subscription.
     *
     *
     * @param sub
     *            TCSubscription object to be deleted.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public void unsubscribe(TCComponent sub) throws TCException
    {
        try
        {
            // A null sub fails here and is reported through handleException.
            getStub().unsubscribe(sub.getUid());
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * Finds the subscription matching the given target, event, handler and subscriber.
     *
     *
     * @param target
     *            Target object.
     * @param event
     *            Name of the event for which the handler should be invoked.
     * @param handler
     *            Handler assigned to this subscription.
     * @param subscriber
     *            User who created this subscription.
     * @return The TCSubscription object.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public TCComponent findSubscription(TCComponent target, TCComponent event, TCComponent handler,
            TCComponent subscriber) throws TCException
    {

        StringHolder subscription = new StringHolder();
        StringHolder objCompRef = new StringHolder();

        try
        {
            // All four criteria are required here, unlike listSubscriptions, where a null leaves a
            // criterion unset.
            getStub().findSubscription(target.getUid(), event.getUid(), handler.getUid(),
                    subscriber.getUid(), subscription, objCompRef);
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
        // Built outside the try, as in subscribe.
        return getTCComponent(subscription, objCompRef);
    }

    /**
     * Modifies previously created TCSubscription object. You need to have relevant information that
     * establishes the 'criteria' for triggering the event and handler and the condition that must be met for
     * having the parameters passed to the handler for further processing.
     *
     *
     * @param sub
     *            Existing subscription object.
     * @param target
     *            New target object.
     * @param event
     *            New event.
     * @param handler
     *            New handler.
     * @param subscriber
     *            New subscriber.
     * @param expirationDate
     *            New expiration date.
     * @param executionTime
     *            New execution time.
     * @param handlerParameters
     *            Parameters for the handler that is used for processing the event. These parameters may
     *            indicate who and/or how to act upon whatever object was the target of this subscription.
     * @param subscribeTo
     *            New subscription type.
     * @param propertyNames
     *            New property names, one for every condition of the subscription. These indicate what the
     *            conditions for triggering the subscription events are based on.
     * @param operators
     *            New operators.
     * @param expressions
     *            New expressions.
     * @param values
     *            New values.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public void modifySubscription(
            TCComponent sub,
            TCComponent target,
            TCComponent event,
            TCComponent handler,
            TCComponent subscriber,
            Date expirationDate,
            Date executionTime,
            String[] handlerParameters,
            int subscribeTo,
            String[] propertyNames,
            String[] operators,
            String[] expressions,
            String[] values) throws TCException
    {
        try
        {
            String szExpirationDate, szExecutionTime;
            // Same encoding as subscribe: an empty string for a missing date, unset sequences for
            // missing parameters or conditions, and conditions only when propertyNames has
            // entries.
            szExpirationDate = (expirationDate == null) ? ""
                    : TCDateEncoder.getDateString(expirationDate);
            szExecutionTime = (executionTime == null) ? "" : TCDateEncoder.getDateString(executionTime);
            stringSeqValue_u sv, sv2, sv3, sv4, sv5;
            sv = new stringSeqValue_u();
            if (handlerParameters != null && handlerParameters.length > 0)
            {
                sv.seqValue(handlerParameters);
            }
            sv2 = new stringSeqValue_u();
            sv3 = new stringSeqValue_u();
            sv4 = new stringSeqValue_u();
            sv5 = new stringSeqValue_u();
            if (propertyNames != null && propertyNames.length > 0)
            {
                sv2.seqValue(propertyNames);
                sv3.seqValue(operators);
                sv4.seqValue(expressions);
                sv5.seqValue(values);
            }

            // All five components, sub included, are dereferenced, so none may be null.
            getStub().modifySubscription(sub.getUid(), target.getUid(), event.getUid(), handler.getUid(),
                    subscriber.getUid(), szExpirationDate, szExecutionTime, sv, subscribeTo, sv2, sv3, sv4,
                    sv5);
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
        // Listeners hear of the change only after the server call returned without error. A
        // failure above skips it.
        sub.fireComponentChangeEvent();
    }

    /**
     * Modifies previously created TCSubscription object. You need to have relevant information that
     * establishes the 'criteria' for triggering the event and handler and the condition that must be met for
     * having the parameters passed to the handler for further processing.
     *
     *
     * @param sub
     *            Existing subscription object.
     * @param target
     *            New target object.
     * @param event
     *            New event.
     * @param handler
     *            New handler.
     * @param subscriber
     *            New subscriber.
     * @param expirationDate
     *            New expiration date.
     * @param executionTime
     *            New execution time.
     * @param handlerParameters
     *            Parameters for the handler that is used for processing the event. These parameters may
     *            indicate who and/or how to act upon whatever object was the target of this subscription.
     * @param subscribeAll
     *            New subscription type: true for all revisions, false for none.
     * @param propertyNames
     *            New property names, one for every condition of the subscription. These indicate what the
     *            conditions for triggering the subscription events are based on.
     * @param operators
     *            New operators.
     * @param expressions
     *            New expressions.
     * @param values
     *            New values.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public void modifySubscription(
            TCComponent sub,
            TCComponent target,
            TCComponent event,
            TCComponent handler,
            TCComponent subscriber,
            Date expirationDate,
            Date executionTime,
            String[] handlerParameters,
            boolean subscribeAll,
            String[] propertyNames,
            String[] operators,
            String[] expressions,
            String[] values) throws TCException
    {
        // Same mapping as the boolean subscribe: true to 1, false to 0.
        int subscribeTo = SCM_subscribe_to_rev_none;
        if (subscribeAll)
        {
            subscribeTo = SCM_subscribe_to_all_revs;
        }
        modifySubscription(sub, target, event, handler, subscriber, expirationDate, executionTime,
                handlerParameters, subscribeTo, propertyNames, operators, expressions, values);
    }

    /**
     * Returns the subscriptions matching the given criteria. A <code>null</code> object or date leaves
     * that criterion unset.
     *
     *
     * @param target
     *            Object to match subscription target.
     * @param event
     *            Event to match subscription event.
     * @param handler
     *            Trigger to match subscription trigger.
     * @param subscriber
     *            User to match subscription user.
     * @param expirationDate1
     *            From date to match subscription expiration date.
     * @param expirationDate2
     *            Till date to match subscription expiration date.
     * @param includeInactiveSubscription
     *            If the flag is set, include the subscriptions which haven't been activated yet.
     * @param executionDate1
     *            From date to match subscription execution date.
     * @param executionDate2
     *            Till date to match subscription execution date.
     * @param includeExpiredSubscription
     *            If the flag is set, include the subscriptions which have been expired.
     * @return List of subscriptions.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public TCComponent[] listSubscriptions(
            TCComponent target,
            TCComponent event,
            TCComponent handler,
            TCComponent subscriber,
            Date expirationDate1,
            Date expirationDate2,
            boolean includeInactiveSubscription,
            Date executionDate1,
            Date executionDate2,
            boolean includeExpiredSubscription) throws TCException
    {
        uidSeqValue_uHolder tchSubscriptions = new uidSeqValue_uHolder();
        try
        {
            String szExpirationDate1, szExpirationDate2;
            String szExecutionDate1, szExecutionDate2;
            String szTarget, szEvent, szHandler, szSubscriber;
            // Missing dates go out as "0:1:0:0:0:0" instead of the empty string used by subscribe,
            // and missing components as null uids. Either one leaves that criterion unset, as
            // described above.
            szExpirationDate1 = (expirationDate1 == null) ? "0:1:0:0:0:0" : TCDateEncoder
                    .getDateString(expirationDate1);
            szExpirationDate2 = (expirationDate2 == null) ? "0:1:0:0:0:0" : TCDateEncoder
                    .getDateString(expirationDate2);
            szExecutionDate1 = (executionDate1 == null) ? "0:1:0:0:0:0" : TCDateEncoder
                    .getDateString(executionDate1);
            szExecutionDate2 = (executionDate2 == null) ? "0:1:0:0:0:0" : TCDateEncoder
                    .getDateString(executionDate2);
            szTarget = (target == null) ? null : target.getUid();
            szEvent = (event == null) ? null : event.getUid();
            szHandler = (handler == null) ? null : handler.getUid();
            szSubscriber = (subscriber == null) ? null : subscriber.getUid();
            getStub().listSubscriptions(szTarget, szEvent, szHandler, szSubscriber, szExpirationDate1,
                    szExpirationDate2, includeInactiveSubscription, szExecutionDate1, szExecutionDate2,
                    includeExpiredSubscription, tchSubscriptions);
            // Converted inside the try, so a failure building the components also goes through
            // handleException.
            return getTCComponents(tchSubscriptions);
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * Sets the target (e.g. dataset), which is the object of this subscription.
     *
     *
     * @param sub
     *            Subscription to set target.
     * @param target
     *            Target to set.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public void setTarget(TCComponent sub, TCComponent target) throws TCException
    {
        try
        {
            // Changes only the target. A null sub or target fails inside the try and is rethrown
            // through handleException, as in the setters below.
            getStub().setTarget(sub.getUid(), target.getUid());
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * Sets the subscriber to this subscription.
     *
     *
     * @param sub
     *            Subscription to set subscriber.
     * @param subscriber
     *            Application or client.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public void setSubscriber(TCComponent sub, TCComponent subscriber) throws TCException
    {
        try
        {
            getStub().setSubscriber(sub.getUid(), subscriber.getUid());
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * This method sets an event type or trigger.
     *
     *
     * @param sub
     *            Subscription to set event.
     * @param evt
     *            Event type to set.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public void setEventType(TCComponent sub, TCComponent evt) throws TCException
    {
        try
        {
            getStub().setEventType(sub.getUid(), evt.getUid());
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * This method sets an event handler or triggered action, such as an email action.
     *
     *
     * @param sub
     *            Subscription to set event handler.
     * @param handler
     *            Handler to set.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public void setEventHandler(TCComponent sub, TCComponent handler) throws TCException
    {
        try
        {
            getStub().setEventHandler(sub.getUid(), handler.getUid());
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * Sets the expiration date of the subscription.
     *
     *
     * @param sub
     *            Subscription to set expiration date.
     * @param expirationDate
     *            The expiration date, after which no subscription events will be considered. A null value
     *            clears the date.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public void setExpirationDate(TCComponent sub, Date expirationDate) throws TCException
    {
        try
        {
            // Here a null date goes out as null, not as the empty string that subscribe and
            // modifySubscription send. The method description calls this clearing the date.
            String szExpirationDate = (null == expirationDate) ? null : TCDateEncoder
                    .getDateString(expirationDate);
            getStub().setExpirationDate(sub.getUid(), szExpirationDate);
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * The execution date is used to give a time frame for when the subscription event to be considered.
     *
     *
     * @param sub
     *            Subscription to set execution time.
     * @param executionTime
     *            - The execution time starting from which the use of this subscription is available. A null
     *            value clears the date.
     *
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public void setExecutionTime(TCComponent sub, Date executionTime) throws TCException
    {
        try
        {
            // Null is passed on as null to clear the execution time, as in setExpirationDate.
            String szExecutionTime = (null == executionTime) ? null : TCDateEncoder
                    .getDateString(executionTime);
            getStub().setExecutionTime(sub.getUid(), szExecutionTime);
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * Sets the parameters for this subscription. The parameters are to be used in conjunction with the event
     * handler (or triggered action) for this subscription.
     *
     *
     * @param sub
     *            Subscription to set handler parameters.
     * @param handlerParameters
     *            Parameters for the handler that is used for processing the event. These parameters may
     *            indicate who and/or how to act upon whatever object was the target of this subscription.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public void setHandlerParameters(TCComponent sub, String[] handlerParameters) throws TCException
    {
        stringSeqValue_u sv = new stringSeqValue_u();
        try
        {
            // Null or empty parameters send an unset sequence rather than null.
            if (null != handlerParameters && handlerParameters.length > 0)
            {
                sv.seqValue(handlerParameters);
            }
            getStub().setHandlerParameters(sub.getUid(), sv);

        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * Sets the conditions parameters for this subscription.
     *
     *
     *
     * @param sub
     *            Subscription to set conditions.
     * @param propertyNames
     *            Used in selecting the objects for this subscription. There is one propertyName for every
     *            condition. These indicate what the conditions for triggering the subscription events
     *            are based on.
     * @param operators
     *            Operator on the value for each property.
     * @param values
     *            Value used in the selecting.
     * @param extraParameters
     *            Extra parameters specifically for this subscription.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public void setConditions(
            TCComponent sub,
            String[] propertyNames,
            String[] operators,
            String[] values,
            String[] extraParameters) throws TCException
    {
        stringSeqValue_u sv, sv2, sv3, sv4;
        sv = new stringSeqValue_u();
        sv2 = new stringSeqValue_u();
        sv3 = new stringSeqValue_u();
        sv4 = new stringSeqValue_u();
        try
        {
            // All four sequences are filled only when propertyNames has entries. Otherwise the
            // other arrays are ignored and unset sequences are sent.
            if (null != propertyNames && propertyNames.length > 0)
            {
                sv.seqValue(propertyNames);
                sv2.seqValue(operators);
                sv3.seqValue(values);
                sv4.seqValue(extraParameters);
            }
            getStub().setConditions(sub.getUid(), sv, sv2, sv3, sv4);
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * Check to see whether the current user has permission to modify/delete the server object having the
     * specified UID.
     *
     *
     * @param sub
     *            Object to check if modify or delete is allowed.
     * @return Whether the current user has permission to modify the server object having the specified UID.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public boolean userHasModifyDeleteAccess(TCComponent sub) throws TCException
    {
        try
        {
            BooleanHolder holder = new BooleanHolder();
            // The answer comes back through the holder, not as a return value.
            getStub().userHasModifyDeleteAccess(sub.getUid(), holder);
            return holder.value;
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * Enables the use of this (TCSubscriptionManager) class.
     *
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    void enable() throws TCException
    {
        try
        {
            // The local state is recorded only after the server call returns without error, so a
            // failed call leaves the previous state.
            getStub().enable();
            isSubscriptionMgrEnabled = Boolean.TRUE; // store for speed
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * Disables the use of this (TCSubscriptionManager) class.
     *
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    void disable() throws TCException
    {
        try
        {
            getStub().disable();
            // Recorded only after the server call returns without error, as in enable.
            isSubscriptionMgrEnabled = Boolean.FALSE; // store for speed
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * Returns whether the subscription manager is enabled. A locally stored state is returned when
     * known; otherwise the server is asked.
     *
     *
     * @return Status of the subscription manager (enabled or disabled).
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public boolean isEnabled() throws TCException
    {
        // A locally recorded state takes precedence over the server. The server's answer is not
        // stored, so each call asks the server again until enable, disable or
        // setSubscriptionMgrEnabled records a value.
        if (isSubscriptionMgrEnabled != null)
        {
            return isSubscriptionMgrEnabled.booleanValue();
        }
        else
        {
            try
            {
                BooleanHolder holder = new BooleanHolder();
                getStub().isEnabled(holder);
                return holder.value;
            }
            catch (Exception err)
            {
                throw handleException(err);
            }
        }
    }

    /**
     * Retrieves the target object of the subscription.
     *
     *
     * @param sub
     *            Subscription to ask for target.
     * @return Target object.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public TCComponent askTarget(TCComponent sub) throws TCException
    {
        StringHolder tchTarget = new StringHolder();
        StringHolder tchObjects = new StringHolder();
        try
        {
            getStub().askTarget(sub.getUid(), tchTarget, tchObjects);
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
        // Built outside the try, so a failure here is not passed through handleException.
        return getTCComponent(tchTarget, tchObjects);
    }

    /**
     * Retrieves the subscriber of the subscription.
     *
     *
     * @param sub
     *            Subscription to ask for subscriber.
     * @return Subscriber or owner/creator of this subscription.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public TCComponentUser askSubscriber(TCComponent sub) throws TCException
    {
        StringHolder tchSubscriber = new StringHolder();
        StringHolder tchObjects = new StringHolder();
        try
        {
            getStub().askSubscriber(sub.getUid(), tchSubscriber, tchObjects);
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
        // The cast expects the subscriber to be a user. Any other component type raises
        // ClassCastException, and since this is outside the try it is not passed through
        // handleException.
        return (TCComponentUser) getTCComponent(tchSubscriber, tchObjects);
    }

    /**
     * This method gets an event handler or triggered action with subscription object as input parameter.
     *
     *
     * @param sub
     *            Subscription to ask for event handler.
     * @return Subscription event handler.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public TCComponent askEventHandler(TCComponent sub) throws TCException
    {
        StringHolder tchHandler = new StringHolder();
        StringHolder tchObjects = new StringHolder();
        try
        {
            getStub().askEventHandler(sub.getUid(), tchHandler, tchObjects);
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
        return getTCComponent(tchHandler, tchObjects);
    }

    /**
     * This method gets an event or trigger with subscription object as input parameter.
     *
     *
     * @param sub
     *            Subscription to ask for event.
     * @return Subscription event.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public TCComponent askEventType(TCComponent sub) throws TCException
    {
        StringHolder tchEvent = new StringHolder();
        StringHolder tchObjects = new StringHolder();
        try
        {
            getStub().askEventType(sub.getUid(), tchEvent, tchObjects);
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
        return getTCComponent(tchEvent, tchObjects);
    }

    /**
     * This method is used to get the execution time of the subscription.
     *
     *
     * @param sub
     *            Subscription to ask for execution time.
     * @return The execution time starting from which the use of this subscription is available.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public Date askExecutionTime(TCComponent sub) throws TCException
    {
        try
        {
            StringHolder holder = new StringHolder();
            getStub().askExecutionTime(sub.getUid(), holder);
            // The server returns the time as a string, and TCDateEncoder.getDate turns it back
            // into a Date. This happens inside the try, so a conversion failure also goes through
            // handleException.
            return TCDateEncoder.getDate(holder.value);
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * The expiration date gives a time frame for when the subscription event to be considered.
     *
     * @param sub
     *            Subscription to ask for expiration date.
     * @return The expiration date.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public Date askExpirationDate(TCComponent sub) throws TCException
    {
        try
        {
            StringHolder holder = new StringHolder();
            getStub().askExpirationDate(sub.getUid(), holder);
            // Converted the same way as in askExecutionTime.
            return TCDateEncoder.getDate(holder.value);
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * This method gets the parameters for this subscription.
     *
     *
     * @param sub
     *            Subscription to ask for handler parameters.
     * @return Parameters for the handler that is used for processing the event. These parameters may
     *         indicate who and/or how to act upon whatever object was the target of this subscription.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public String[] askHandlerParameters(TCComponent sub) throws TCException
    {
        try
        {
            stringSeqValue_uHolder holder = new stringSeqValue_uHolder();
            getStub().askHandlerParameters(sub.getUid(), holder);
            // The array from the holder is returned as it is.
            return holder.value.seqValue();
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * This method gets the conditions parameters for this subscription.
     *
     *
     * @param sub
     *            Subscription to ask for conditions.
     * @return Conditions stored as property names, operators, values, extra parameter stored on the object,
     *         or <code>null</code> if there are none.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public Vector askConditions(TCComponent sub) throws TCException
    {
        Vector vConditions = null;
        try
        {
            stringSeqValue_uHolder holderNames = new stringSeqValue_uHolder();
            stringSeqValue_uHolder holderOps = new stringSeqValue_uHolder();
            stringSeqValue_uHolder holderValues = new stringSeqValue_uHolder();
            stringSeqValue_uHolder holderExtras = new stringSeqValue_uHolder();
            getStub().askConditions(sub.getUid(), holderNames, holderOps, holderValues, holderExtras);

            // Conditions are reported only when at least one property name exists. Otherwise null
            // is returned, not an empty Vector.
            if (holderNames.value.seqValue() != null && holderNames.value.seqValue().length != 0)
            {
                vConditions = new Vector();
                // Fixed positions: 0 property names, 1 operators, 2 values, 3 extra parameters,
                // each the String[] from its holder.
                vConditions.add(0, holderNames.value.seqValue());
                vConditions.add(1, holderOps.value.seqValue());
                vConditions.add(2, holderValues.value.seqValue());
                vConditions.add(3, holderExtras.value.seqValue());
            }
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
        return vConditions;
    }

    /**
     * This method is used to check if the subscription is valid or not.
     *
     *
     * @param sub
     *            Subscription to check if it is valid.
     * @return Whether the subscription is valid.
     * @exception TCException
     *                Thrown when any error occurs during this operation.
     */
    public boolean isSubscriptionValid(TCComponent sub) throws TCException
    {
        try
        {
            BooleanHolder holder = new BooleanHolder();
            getStub().isSubscriptionValid(sub.getUid(), holder);
            return holder.value;
        }
        catch (Exception err)
        {
            throw handleException(err);
        }
    }

    /**
     * Records the state locally without telling the server. isEnabled then returns this value
     * instead of asking the server.
     */
    public void setSubscriptionMgrEnabled(boolean subscriptionMgrEnabled)
    {
        // The boolean is boxed, so after this call isSubscriptionMgrEnabled is never null again.
        isSubscriptionMgrEnabled = subscriptionMgrEnabled;
    }

}
