// Part of the stand-in for the PLM server (a host program, not part of this project): the application
// interfaces that hand data to an outside tool (send-to): an interface object of the interface type
// chosen (a subtype of AppInterface, so the interface objects are all objects of AppInterface's subtypes),
// and the export of objects into it as one request object.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.util.ArrayList;
import java.util.List;

final class ApplicationInterfaceHandlers
{
    private ApplicationInterfaceHandlers()
    {
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("ICT-AppInterface", "create", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (type UID, name, interface type name, description, UID, type)
                TypeDef type = store.type(Marshal.text(r.args[2]));
                if (type == null || !type.isA("AppInterface"))
                {
                    throw new ServiceException("The application interface type " + r.args[2] + " does not exist.", DataHandlers.NOT_FOUND, 3);
                }
                ServerObject ai = store.create(type, r.session.user, r.session.group);
                ai.set("object_name", Marshal.text(r.args[1]));
                ai.set("object_desc", Marshal.text(r.args[3]));
                ai.set("object_string", Marshal.text(r.args[1]));
                IcctHandlers.holdObject(r, 4, ai);
                return new Reply();
            }
        });
        StandInServer.Handler extent = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (type UID, direct type or not, UIDs, types): the interface objects of every interface type
                List<String> uids = new ArrayList<String>();
                List<String> types = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("AppInterface"))
                    {
                        uids.add(o.uid);
                        types.add(o.type.name);
                    }
                }
                uidSeqValue_u u = new uidSeqValue_u();
                u.seqValue(uids.toArray(new String[uids.size()]));
                uidSeqValue_u t = new uidSeqValue_u();
                t.seqValue(types.toArray(new String[types.size()]));
                IcctHandlers.hold(r, 2, u);
                IcctHandlers.hold(r, 3, t);
                return new Reply();
            }
        };
        server.register("ICT-AppInterface", "extent", extent);
        server.register("ICT-AppInterface", "extentPersistent", extent);
        server.register("ICT-AppInterface", "exportObjects", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (type UID, interface UID, object UIDs, overwrite, with relevant data): one more
                // request of the interface, holding the objects
                ServerObject ai = IcctHandlers.existing(store, r.args[1]);
                List<Object> objects = new ArrayList<Object>();
                for (Object uid : Marshal.list(r.args[2]))
                {
                    objects.add(IcctHandlers.existing(store, uid));
                }
                List<Object> requests = new ArrayList<Object>(ai.get("request_objects"));
                ServerObject request = store.create(store.type("RequestObject"), r.session.user, r.session.group);
                String name = ai.string("object_name") + " request " + (requests.size() + 1);
                request.set("object_name", name);
                request.set("object_string", name);
                request.set("objects", objects);
                requests.add(request);
                ai.set("request_objects", requests);
                return new Reply();
            }
        });
    }
}
