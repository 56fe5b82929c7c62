// Part of the stand-in for the PLM server (a host program, not part of this project): operations of the common
// jobs: the multi-site sync of replicas (objects another site owns, owning_site) with their master sites and the
// progress records that keep a sync's report until the client has read it; the volumes a user may use; the
// root groups of the organization; the 3D viewer's licence level (always refused).
package standin.server;

import com.teamcenter.soaictstubs.longSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CommonJobHandlers
{
    private CommonJobHandlers()
    {
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        // progress id -> { report, error report }
        final Map<String, String[]> progress = new HashMap<String, String[]>();
        registerVolumes(server);
        registerGroups(server);
        registerViewerLicence(server);
        server.register("ICT-ImportExportService", "multisiteSync", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // (objects, sync type: 0 the objects, 1 their components, else both; revision rule;
                // levels (0 or less: all); report mode; session options; the progress id): a replica is
                // synchronized by taking its master's state now (last_sync_date); in report mode only
                // the replicas out of date (changed since their last sync) are named
                int syncType = ((Number) r.args[2]).intValue();
                int levels = ((Number) r.args[4]).intValue();
                boolean reportMode = Boolean.TRUE.equals(r.args[5]);
                List<ServerObject> objects = new ArrayList<ServerObject>();
                for (Object uid : Marshal.list(r.args[1]))
                {
                    ServerObject o = IcctHandlers.existing(store, uid);
                    if (syncType != 1)
                    {
                        objects.add(o);
                    }
                    if (syncType != 0)
                    {
                        components(store, o, levels, objects);
                    }
                }
                StringBuilder report = new StringBuilder();
                StringBuilder errors = new StringBuilder();
                for (ServerObject o : objects)
                {
                    ServerObject site = (ServerObject) o.first("owning_site");
                    String name = o.string("object_string");
                    if (site == null)
                    {
                        errors.append(name).append(": not a replica, this site owns it.\n");
                        continue;
                    }
                    Calendar synced = (Calendar) o.first("last_sync_date");
                    Calendar changed = (Calendar) o.first("last_mod_date");
                    boolean outOfDate = synced == null || (changed != null && changed.after(synced));
                    if (reportMode)
                    {
                        report.append(name).append(outOfDate ? ": out of date with " : ": up to date with ").append(site.string("name")).append('\n');
                    }
                    else
                    {
                        o.set("last_sync_date", Calendar.getInstance());
                        report.append(name).append(": synchronized with ").append(site.string("name")).append('\n');
                    }
                }
                String id = "sync-" + (progress.size() + 1) + "-" + System.nanoTime();
                progress.put(id, new String[] { report.toString(), errors.toString() });
                IcctHandlers.hold(r, 7, id);
                return new Reply();
            }
        });
        server.register("ICT-ImportExportService", "getProgressData", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (progress id, pid, operation, counter, user data, report, error report)
                String[] record = progress.get(Marshal.text(r.args[1]));
                IcctHandlers.hold(r, 6, record == null ? "" : record[0]);
                IcctHandlers.hold(r, 7, record == null ? "" : record[1]);
                return new Reply();
            }
        });
        server.register("ICT-ImportExportService", "deleteProgressData", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                progress.remove(Marshal.text(r.args[1]));
                return new Reply();
            }
        });
    }

    private static void registerVolumes(StandInServer server)
    {
        final Store store = server.store;
        server.register("ICT-ImanVolume", "getAccessibleVolumes", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (user, group, the volumes, their types): the store's volumes carry no access list, so
                // every volume is open to every user
                List<ServerObject> volumes = new ArrayList<ServerObject>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("ImanVolume"))
                    {
                        volumes.add(o);
                    }
                }
                String[] uids = new String[volumes.size()];
                String[] types = new String[volumes.size()];
                for (int i = 0; i < uids.length; i++)
                {
                    uids[i] = volumes.get(i).uid;
                    types[i] = volumes.get(i).type.name;
                }
                uidSeqValue_u u = new uidSeqValue_u();
                u.seqValue(uids);
                uidSeqValue_u t = new uidSeqValue_u();
                t.seqValue(types);
                IcctHandlers.hold(r, 3, u);
                IcctHandlers.hold(r, 4, t);
                return new Reply();
            }
        });
    }

    private static void registerGroups(StandInServer server)
    {
        final Store store = server.store;
        server.register("ICT-Group", "getRootGroupAndIconIdList", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (names, descriptions, icon ids) of the groups that have no parent group; the
                // store keeps no group icons (id 0)
                List<String> names = new ArrayList<String>();
                List<String> descriptions = new ArrayList<String>();
                for (ServerObject g : store.objects.values())
                {
                    if (g.type.isA("Group") && g.first("parent") == null)
                    {
                        names.add(g.string("name"));
                        descriptions.add(g.string("description"));
                    }
                }
                stringSeqValue_u n = new stringSeqValue_u();
                n.seqValue(names.toArray(new String[names.size()]));
                stringSeqValue_u d = new stringSeqValue_u();
                d.seqValue(descriptions.toArray(new String[descriptions.size()]));
                longSeqValue_u ids = new longSeqValue_u();
                ids.seqValue(new int[names.size()]);
                IcctHandlers.hold(r, 1, n);
                IcctHandlers.hold(r, 2, d);
                IcctHandlers.hold(r, 3, ids);
                return new Reply();
            }
        });
    }

    private static void registerViewerLicence(StandInServer server)
    {
        server.register("ICT-PVViewerService", "getLicLevel", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (feature, level, valid): a licence check of the 3D viewer; the stand-in grants no
                // licence, so the level is 0 and not valid
                IcctHandlers.hold(r, 2, Integer.valueOf(0));
                IcctHandlers.hold(r, 3, Boolean.FALSE);
                return new Reply();
            }
        });
    }

    /**
     * Adds the item revisions the object's structures hold (of an item: its revisions' structures), down to the
     * levels (0 or less: all).
     */
    private static void components(Store store, ServerObject o, int levels, List<ServerObject> into)
    {
        List<ServerObject> level = new ArrayList<ServerObject>();
        if (o.type.isA("Item"))
        {
            for (Object rev : o.get("revision_list"))
            {
                level.add((ServerObject) rev);
            }
        }
        else
        {
            level.add(o);
        }
        for (int depth = 1; !level.isEmpty() && (levels <= 0 || depth <= levels); depth++)
        {
            List<ServerObject> next = new ArrayList<ServerObject>();
            for (ServerObject parent : level)
            {
                for (Object bvr : parent.get("structure_revisions"))
                {
                    for (ServerObject occ : store.objects.values())
                    {
                        if (occ.type.isA("PSOccurrence") && occ.first("parent_bvr") == bvr)
                        {
                            ServerObject child = (ServerObject) occ.first("child_rev");
                            ServerObject item = (ServerObject) occ.first("child_item");
                            if (child == null && item != null && !item.get("revision_list").isEmpty())
                            {
                                List<Object> revs = item.get("revision_list");
                                child = (ServerObject) revs.get(revs.size() - 1);
                            }
                            if (child != null && !into.contains(child) && !next.contains(child))
                            {
                                next.add(child);
                            }
                        }
                    }
                }
            }
            into.addAll(next);
            level = next;
        }
    }
}
