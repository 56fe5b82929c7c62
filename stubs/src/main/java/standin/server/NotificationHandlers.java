// Part of the stand-in for the PLM server (a host program, not part of this project): subscriptions
// (type ImanSubscription), each naming its target (an object, or a type: a subscription to a class), subscriber, event
// type (ImanEventType) and action handlers (ImanActionHandler) with their parameters. The owner and the subscriber
// of a subscription may modify it.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.List;

final class NotificationHandlers
{
    private NotificationHandlers()
    {
    }

    /**
     * Sets the subscription's values from a subscription input; false (and nothing set) when the
     * input lacks its target, subscriber or event type.
     */
    private static boolean fill(Store store, Request r, ServerObject s, Object in)
    {
        ServerObject target = r.marshal.object(Marshal.get(in, "target"));
        target = target != null ? target : typeObject(store, Marshal.str(in, "target"));
        ServerObject subscriber = r.marshal.object(Marshal.get(in, "subscriber"));
        ServerObject event = r.marshal.object(Marshal.get(in, "eventType"));
        if (target == null || subscriber == null || event == null)
        {
            return false;
        }
        List<Object> handlers = new ArrayList<Object>();
        List<Object> parameters = new ArrayList<Object>();
        for (Object h : Marshal.list(Marshal.get(in, "handlers")))
        {
            handlers.add(r.marshal.object(Marshal.get(h, "handler")));
            parameters.addAll(Marshal.list(Marshal.get(h, "parameters")));
        }
        s.set("name", Marshal.text(Marshal.get(in, "name")));
        s.set("target", target);
        s.set("subscriber", subscriber);
        s.set("event_type", event);
        s.set("handlers", handlers);
        s.set("handler_parameters", parameters);
        s.set("notification_subject", Marshal.text(Marshal.get(in, "notification.subject")));
        s.set("notification_message", Marshal.text(Marshal.get(in, "notification.message")));
        s.set("object_string", event.string("name") + "-" + target.string("object_string"));
        return true;
    }

    /**
     * The target of a subscription to a class: the type of the UID as an object (ImanType, under the type's UID), made
     * when it is first subscribed to; null for a UID that names no type.
     */
    private static ServerObject typeObject(Store store, String uid)
    {
        TypeDef t = store.type(uid);
        if (t == null || !t.uid.equals(uid))
        {
            return null;
        }
        ServerObject o = store.get(uid);
        if (o == null)
        {
            o = new ServerObject(uid, store.type("ImanType"));
            o.set("type_name", t.name);
            o.set("object_string", t.displayName);
            store.objects.put(uid, o);
        }
        return o;
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("Notification-SubscriptionManagement", "getSubscribableTypes", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the types a subscription to a class may name: those of the workspace objects, whose events are
                // subscribed to
                List<Object> infos = new ArrayList<Object>();
                for (TypeDef t : store.types.values())
                {
                    if (t.isA("WorkspaceObject"))
                    {
                        infos.add(Marshal.struct("type", t, "typeName", t.name));
                    }
                }
                return new Reply().put("typeInfoList", infos);
            }
        });
        server.register("Notification-SubscriptionManagement", "getSubscribableProperties", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // per type, the properties a subscription's criteria may test: the type's own and inherited ones
                List<Object> criteria = new ArrayList<Object>();
                for (Object c : Marshal.list(r.in(0, "types")))
                {
                    List<Object> names = new ArrayList<Object>();
                    List<Object> displayNames = new ArrayList<Object>();
                    TypeDef t = store.type(Marshal.text(c));
                    for (TypeDef.PropDef p : t == null ? new ArrayList<TypeDef.PropDef>() : t.allProps().values())
                    {
                        names.add(p.name);
                        displayNames.add(p.displayName);
                    }
                    criteria.add(Marshal.struct("propDisplayNames", displayNames, "propInternalNames", names));
                }
                return new Reply().put("criteriaProperties", criteria);
            }
        });
        server.register("Notification-SubscriptionManagement", "createSubscriptions", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                for (Object in : Marshal.list(r.in(0, "subscriptionInput2s")))
                {
                    ServerObject s = store.create(store.type("ImanSubscription"), r.session.user, r.session.group);
                    if (fill(store, r, s, in))
                    {
                        reply.data.created.add(s);
                    }
                    else
                    {
                        store.objects.remove(s.uid);
                        reply.data.error(DataHandlers.NOT_FOUND, "A subscription needs a target, a subscriber and an event type.", null, null);
                    }
                }
                return reply;
            }
        });
        server.register("Notification-SubscriptionManagement", "modifySubscriptions", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                for (Object in : Marshal.list(r.in(0, "modifySubscriptionsInput2s")))
                {
                    ServerObject s = r.marshal.object(Marshal.get(in, "subscriptionObject"));
                    if (s != null && s.type.isA("ImanSubscription") && fill(store, r, s, Marshal.get(in, "newSubscriptionValues")))
                    {
                        reply.data.updated.add(s);
                    }
                    else
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The subscription cannot be modified with these values.", null, s);
                    }
                }
                return reply;
            }
        });
        // an action handler's settings (ask<Name>: (handler, holder), set<Name>: (handler, value)); the execution
        // time is kept in the client's encoded form (yyyy:MM:dd:H:m:s)
        String[][] settings = { { "FunctionName", "function_name" }, { "OverrideFlag", "override_flag" }, { "ExecutionTime", "execution_time" } };
        for (final String[] setting : settings)
        {
            server.register("ICT-ImanActionHandler", "ask" + setting[0], new StandInServer.Handler()
            {
                public Reply handle(Request r) throws ServiceException
                {
                    ServerObject h = IcctHandlers.existing(store, r.args[1]);
                    Object value = h.first(setting[1]);
                    IcctHandlers.hold(r, 2, setting[0].equals("OverrideFlag") ? Boolean.valueOf(Boolean.TRUE.equals(value)) : h.string(setting[1]));
                    return new Reply();
                }
            });
            server.register("ICT-ImanActionHandler", "set" + setting[0], new StandInServer.Handler()
            {
                public Reply handle(Request r) throws ServiceException
                {
                    IcctHandlers.existing(store, r.args[1]).set(setting[1], r.args[2]);
                    return new Reply();
                }
            });
        }
        server.register("Notification-SubscriptionManagement", "getSubscriptionConditions", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the conditions a subscription may be filtered by: every condition the server knows
                Reply reply = new Reply();
                List<ServerObject> conditions = new ArrayList<ServerObject>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("Condition"))
                    {
                        conditions.add(o);
                        reply.data.plain(o);
                    }
                }
                return reply.put("conditions", conditions);
            }
        });
        server.register("ICT-*", "userHasModifyDeleteAccess", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject s = IcctHandlers.existing(store, r.args[1]);
                IcctHandlers.hold(r, 2, Boolean.valueOf(s.first("owning_user") == r.session.user || s.first("subscriber") == r.session.user));
                return new Reply();
            }
        });
    }
}
