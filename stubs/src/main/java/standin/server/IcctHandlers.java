// Part of the stand-in for the PLM server (a host program, not part of this project): the
// operations of the object interface (ICT- ports): the object's UID comes first among the
// arguments, results go into the holders (objects with a public field value) that follow.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

final class IcctHandlers
{
    private IcctHandlers()
    {
    }

    /**
     * Puts the value into the holder argument at the index.
     */
    static void hold(Request r, int index, Object value)
    {
        if (index < r.args.length && r.args[index] != null)
        {
            r.marshal.set(r.args[index], "value", value);
        }
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("ICT-*", "destroy", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject o = store.get(Marshal.text(r.args[0]));
                if (o == null)
                {
                    throw new ServiceException("The object " + r.args[0] + " does not exist.");
                }
                if (o.first("owning_user") != null && o.first("owning_user") != r.session.user)
                {
                    throw new ServiceException("You have no write access to " + Marshal.display(o) + ".");
                }
                store.delete(o);
                return new Reply();
            }
        });
        server.register("ICT-Session", "heartbeat", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                return new Reply();
            }
        });
        server.register("ICT-Session", "getSessionCookie", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                hold(r, 1, r.session.clientId);
                return new Reply();
            }
        });
        server.register("ICT-Session", "isInV7Mode", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The stand-in keeps its data in the current model, never in the old one.
                return Reply.of(Boolean.FALSE);
            }
        });
        server.register("ICT-Session", "isUserSystemMember", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                boolean member = false;
                for (ServerObject gm : SessionHandlers.memberships(store, r.session.user))
                {
                    ServerObject g = (ServerObject) gm.first("group");
                    member |= g != null && g.string("name").equals("dba");
                }
                hold(r, 1, Boolean.valueOf(member));
                return new Reply();
            }
        });
        server.register("ICT-Session", "getStringFromObj", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject o = store.get(Marshal.text(r.args[1]));
                if (o == null)
                {
                    throw new ServiceException("The object " + r.args[1] + " does not exist.");
                }
                hold(r, 2, o.uid);
                return new Reply();
            }
        });
        server.register("ICT-Session", "getObjFromString", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject o = store.get(Marshal.text(r.args[1]));
                if (o == null)
                {
                    throw new ServiceException("No object is known by " + r.args[1] + ".");
                }
                hold(r, 2, o.uid);
                return new Reply();
            }
        });
    }
}
