/*
 * Four tests run the subscribe code against the client. The subscribe helper builds a
 * SubscriptionWizard for an action number and runs SubscribeOperation's first public constructor
 * with fixed event, condition and handler arguments. It then returns the ImanSubscription objects
 * that reference the item, and parameters reloads a subscription's handler_parameters. The other
 * tests build the handler page from a SubscribeModel and read its handlers, and fetch subscribable
 * types from the notification service and load their object_string in one call.
 */
package com.teamcenter.rac.commands.subscribe;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Subscriptions: the wizard's finish runs SubscribeOperation, which subscribes the user to an event on the
 * target (the flat list of handler parameters shared out equally among the handlers, a remainder dropped), modifies a
 * subscription in place, or makes a copy of it a new subscription; a subscription to a class offers the subscribable types.
 */
public class SubscribeOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /** Runs the operation as the wizard's finish does for the action; returns the subscriptions on the item. */
    private static List<Object> subscribe(Object item, Object subscription, int action, String... parameters) throws Exception
    {
        Object session = RunningClient.session();
        Object handlerType = call(session, "getTypeComponent", "ImanActionHandler");
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object targets = Array.newInstance(component, 1);
        // The wizard is given the subscription as its target when there is one, otherwise the
        // item.
        Array.set(targets, 0, subscription == null ? item : subscription);
        Constructor<?> newWizard = type("com.teamcenter.rac.commands.subscribe.SubscriptionWizard").getDeclaredConstructor(int.class, targets.getClass());
        newWizard.setAccessible(true);
        // Going by the assertions below, action 0 creates a subscription, 1 changes the given one
        // in place and 2 adds a copy.
        Object wizard = newWizard.newInstance(action, targets);
        call(wizard, "setSession", session);
        // The same array object, already handed to the wizard, is refilled with the item and
        // passed on as the operation's targets.
        Array.set(targets, 0, item);
        // Two handlers in this order, each given an equal share of the parameters in turn.
        Object handlers = Array.newInstance(component, 2);
        Array.set(handlers, 0, call(handlerType, "find", "IMAN_Smtp_Mail_Notify"));
        Array.set(handlers, 1, call(handlerType, "find", "IMAN_Notify"));

        // getConstructors returns constructors in no set order, so index 0 is only certain while
        // the class has a single public constructor; every argument is positional.
        type("com.teamcenter.rac.commands.subscribe.SubscribeOperation").getConstructors()[0].newInstance(subscription, targets, call(session, "getUser"),
                "__Modify", null, null, parameters, new String[] { "object_name" }, new String[] { "Bracket" }, new String[] { ">=" },
                new String[] { "OR" }, false, new String[0], "changed", "Bracket", true, true, true, null, handlers, wizard, action, "watch", "", "", "", true);

        List<Object> found = new ArrayList<Object>();
        // Every referencer of the item is scanned, and only those of type ImanSubscription are
        // kept, in the order returned.
        for (Object context : (Object[]) call(item, "whereReferenced"))
        {
            Object by = call(context, "getComponent");
            if ("ImanSubscription".equals(call(by, "getType")))
            {
                found.add(by);
            }
        }
        return found;
    }

    private static List<String> parameters(Object subscription) throws Exception
    {
        // refresh first, so the values are reloaded after the operation ran.
        call(subscription, "refresh");
        return Arrays.asList((String[]) call(call(subscription, "getTCProperty", "handler_parameters"), "getStringValueArray"));
    }

    @Test
    public void subscriptionOnTheTargetNamesEventSubscriberAndEachHandlersShareOfTheParameters() throws Exception
    {
        Object item = ((Object[]) call(call(RunningClient.session(), "getTypeComponent", "Item"), "findItems", "000001"))[0];
        // Five parameters over two handlers: 5 / 2 gives two each, four in all, and the fifth,
        // "left over", is dropped, as the assertion below expects.
        Object subscription = subscribe(item, null, 0, "pat@example.org", "high", "ops@example.org", "low", "left over").get(0);
        try
        {
            // The subscriber is compared by UID, not by object identity.
            assertEquals(call(call(RunningClient.session(), "getUser"), "getUid"), call(call(subscription, "getReferenceProperty", "subscriber"), "getUid"));
            // The event type must be the one the "__Modify" argument picks, identified by its
            // fixed UID.
            assertEquals("c2-evt-modify", call(call(subscription, "getReferenceProperty", "event_type"), "getUid"));
            assertEquals(Arrays.asList("pat@example.org", "high", "ops@example.org", "low"), parameters(subscription));
        }
        finally
        {
            // The created subscription is deleted even when an assertion fails.
            call(subscription, "delete");
        }
    }

    /** The wizard's handler page offers the handlers the site's preference names, with their descriptions. */
    @Test
    public void handlerPageOffersTheAvailableHandlers() throws Exception
    {
        // The model gets only a session, set through its public field, before the page builds its
        // handlers.
        Object model = type("com.teamcenter.rac.commands.subscribe.SubscribeModel").getConstructor().newInstance();
        model.getClass().getField("session").set(model, RunningClient.session());
        Object page = type("com.teamcenter.rac.commands.subscribe.SubscribeHandlerPage").getConstructor(model.getClass()).newInstance(model);
        // buildHandlers fills the page's non-public handlers list, which is read next.
        call(page, "buildHandlers");
        java.lang.reflect.Field handlers = page.getClass().getDeclaredField("handlers");
        handlers.setAccessible(true);
        List<String> offered = new ArrayList<String>();
        for (Object handler : (List<?>) handlers.get(page))
        {
            offered.add(call(handler, "getHandlerID") + ": " + call(handler, "getHandlerDescription"));
        }
        // Both entries must appear, in exactly this order.
        assertEquals(Arrays.asList("IMAN_Smtp_Mail_Notify: Sends an e-mail to the subscriber", "IMAN_Notify: Puts a notice in the subscriber's inbox"), offered);
    }

    /** A subscription to a class offers the subscribable types, read in one batch as the details page reads them. */
    @Test
    public void subscribableTypesAreReadInOneBatch() throws Exception
    {
        // getService is static and takes the session.
        Object service = type("com.ralmeno.services.internal.rac.notification.SubscriptionManagementService")
                .getMethod("getService", type("com.teamcenter.rac.kernel.TCSession")).invoke(null, RunningClient.session());
        Object response = call(service, "getSubscribableTypes", "subtypes");
        List<Object> types = new ArrayList<Object>();
        for (Object info : (Object[]) response.getClass().getField("typeInfoList").get(response))
        {
            types.add(info.getClass().getField("type").get(info));
        }
        // A single static getPropertiesSet call loads object_string for all the types before each
        // toDisplayString is read.
        type("com.teamcenter.rac.kernel.TCComponentType").getMethod("getPropertiesSet", List.class, String[].class).invoke(null, types,
                new String[] { "object_string" });
        List<Object> shown = new ArrayList<Object>();
        for (Object t : types)
        {
            shown.add(call(t, "toDisplayString"));
        }
        // Document and Item Revision must be offered and Group must not.
        assertEquals(true, shown.contains("Document") && shown.contains("Item Revision") && !shown.contains("Group"));
    }

    @Test
    public void modifyChangesTheSubscriptionAndCopyMakesANewOne() throws Exception
    {
        Object item = ((Object[]) call(call(RunningClient.session(), "getTypeComponent", "Item"), "findItems", "000001"))[0];
        // Two parameters, one for each of the two handlers.
        Object subscription = subscribe(item, null, 0, "a", "b").get(0);
        // all starts with the first subscription so cleanup deletes it even if a later step fails,
        // and after the copy it holds both.
        List<Object> all = new ArrayList<Object>(List.of(subscription));
        try
        {
            // Modify (action 1) must leave the same single subscription, with its parameters
            // replaced by c and d.
            assertEquals(List.of(subscription), subscribe(item, subscription, 1, "c", "d"));
            assertEquals(Arrays.asList("c", "d"), parameters(subscription));
            // Copy (action 2) returns every subscription on the item, and the assertion expects
            // the original plus one new one.
            all = subscribe(item, subscription, 2, "e", "f");
            assertEquals(2, all.size());
        }
        finally
        {
            // Deletes whatever all holds: the first subscription alone, or both after the copy.
            for (Object s : all)
            {
                call(s, "delete");
            }
        }
    }
}
