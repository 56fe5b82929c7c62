// Part of the stand-in for the PLM server (a host program, not part of this project): what the structure view asks
// about engineering changes as it opens a structure (ICT-EngineeringChange: the change a revision belongs to; the
// window's change) and what its genealogy tab asks (ICT-Supercedure: the supersedures of a line's occurrence). A change
// is a revision of an EngChange item (type "EngChange Revision"); its folders are the several-valued reference
// properties of that type (not of its parents).
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.util.ArrayList;
import java.util.List;

final class ChangeHandlers
{
    private ChangeHandlers()
    {
    }

    /**
     * @return the names of the change folders (the revision properties that hold a change's related items)
     */
    private static List<String> folders(Store store)
    {
        List<String> names = new ArrayList<String>();
        for (TypeDef.PropDef p : store.type("EngChange Revision").props.values())
        {
            if (p.array && p.valueType == TypeDef.REF)
            {
                names.add(p.name);
            }
        }
        return names;
    }

    private static ServerObject change(Store store, Object uid) throws ServiceException
    {
        ServerObject ec = IcctHandlers.existing(store, uid);
        if (!ec.type.isA("EngChange Revision"))
        {
            throw new ServiceException(Marshal.display(ec) + " is no engineering change.", DataHandlers.NOT_FOUND, 3);
        }
        return ec;
    }

    /**
     * Puts the objects' UIDs and type names into the holders at the index and the next, as unions.
     */
    private static void holdAll(Request r, int index, List<Object> objects)
    {
        List<String> uids = new ArrayList<String>();
        List<String> types = new ArrayList<String>();
        for (Object o : objects)
        {
            uids.add(((ServerObject) o).uid);
            types.add(((ServerObject) o).type.name);
        }
        uidSeqValue_u u = new uidSeqValue_u();
        u.seqValue(uids.toArray(new String[0]));
        uidSeqValue_u t = new uidSeqValue_u();
        t.seqValue(types.toArray(new String[0]));
        IcctHandlers.hold(r, index, u);
        IcctHandlers.hold(r, index + 1, t);
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("ICT-EngineeringChange", "findAssociatedEC", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (revision, change's UID, message): the change that holds the revision in one of its folders, none else
                ServerObject rev = IcctHandlers.existing(store, r.args[1]);
                String found = "";
                for (ServerObject o : store.objects.values())
                {
                    for (String folder : o.type.isA("EngChange Revision") ? folders(store) : List.<String>of())
                    {
                        found = o.get(folder).contains(rev) ? o.uid : found;
                    }
                }
                IcctHandlers.hold(r, 2, found);
                IcctHandlers.hold(r, 3, "");
                return new Reply();
            }
        });
        server.register("ICT-Supercedure", "getFirstSupercedure", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (line, UID, type): the first supersedure that adds or cancels the line's occurrence, none else
                Object occ = IcctHandlers.existing(store, r.args[1]).first("bl_occurrence");
                ServerObject found = null;
                for (ServerObject o : store.objects.values())
                {
                    if (found == null && o.type.isA("Supercedure") && occ != null && (o.get("sup_adds").contains(occ) || o.get("sup_cancels").contains(occ)))
                    {
                        found = o;
                    }
                }
                IcctHandlers.hold(r, 2, found == null ? "" : found.uid);
                IcctHandlers.hold(r, 3, found == null ? "" : found.type.name);
                return new Reply();
            }
        });
        server.register("ICT-Supercedure", "getPureAddsCancels", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (line, adds, cancels, their types): the line's BOM changes outside any supersedure; the stand-in keeps
                // no BOM changes of a structure's edits, so there are none
                IcctHandlers.existing(store, r.args[1]);
                holdAll(r, 2, new ArrayList<Object>());
                holdAll(r, 4, new ArrayList<Object>());
                return new Reply();
            }
        });
        server.register("ICT-BOMWindow", "setECObject", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (window, change): the window shows the structure of the change
                IcctHandlers.existing(store, r.args[1]).set("ec_object", change(store, r.args[2]));
                return new Reply();
            }
        });
        server.register("ICT-BOMWindow", "askECObject", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject ec = (ServerObject) IcctHandlers.existing(store, r.args[1]).first("ec_object");
                IcctHandlers.hold(r, 2, ec == null ? "" : ec.uid);
                IcctHandlers.hold(r, 3, ec == null ? "" : ec.type.name);
                return new Reply();
            }
        });
    }
}
