// Part of the stand-in for the PLM server (a host program, not part of this project): the operations
// the engineering applications' jobs call beside the common data operations: the types a create
// offers under its base classes, the revision type of an item type, the validation of a new item's id.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EngineeringHandlers
{
    private EngineeringHandlers()
    {
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("Core-DataManagement", "getAvailableTypesWithDisplayNames", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // Per base class: the class and every type below it but the excluded ones, each
                // with its display name and its hierarchy (the type, its parents up to the base).
                Map<String, Object> classToTypes = new LinkedHashMap<String, Object>();
                for (Object input : Marshal.list(r.in(0, "input")))
                {
                    String base = Marshal.str(input, "baseClass");
                    List<String> excluded = new ArrayList<String>();
                    for (Object e : Marshal.list(Marshal.get(input, "exclusionTypes")))
                    {
                        excluded.add(Marshal.text(e));
                    }
                    List<Object> infos = new ArrayList<Object>();
                    for (TypeDef t : store.types.values())
                    {
                        if (!t.isA(base) || excluded.contains(t.name))
                        {
                            continue;
                        }
                        List<String> hierarchy = new ArrayList<String>();
                        for (TypeDef p = t; p != null; p = p.parent)
                        {
                            hierarchy.add(p.name);
                            if (p.name.equals(base))
                            {
                                break;
                            }
                        }
                        infos.add(Marshal.struct("type", t.name, "displayType", t.displayName, "hierarchies", hierarchy));
                    }
                    classToTypes.put(base, infos);
                }
                return new Reply().put("inputClassToTypes", classToTypes);
            }
        });
        server.register("ICT-*", "getItemRevisionType", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (type, item type, holder of its revision type): "<type>Revision" (or "<type> Revision") of the type or
                // of the nearest parent type that has one
                TypeDef type = store.type(Marshal.text(r.args[1]));
                if (type == null || !type.isA("Item"))
                {
                    throw new ServiceException("The type " + r.args[1] + " is no item type.", DataHandlers.NOT_FOUND, 3);
                }
                TypeDef revType = null;
                for (TypeDef t = type; revType == null && t != null; t = t.parent)
                {
                    revType = store.revisionType(t);
                }
                IcctHandlers.hold(r, 2, revType.name);
                return new Reply();
            }
        });
        server.register("ICT-*", "validateId", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (type, item id, revision id, item type, holders of the id, the revision id and
                // the status): an id that an item already has is not valid (status 2); any other
                // is taken as given (status 0)
                String id = Marshal.text(r.args[1]);
                int status = 0;
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("Item") && o.string("item_id").equals(id))
                    {
                        status = 2;
                    }
                }
                IcctHandlers.hold(r, 4, id);
                IcctHandlers.hold(r, 5, Marshal.text(r.args[2]));
                IcctHandlers.hold(r, 6, Integer.valueOf(status));
                return new Reply();
            }
        });
    }
}
