// Part of the stand-in for the PLM server (a host program, not part of this project): operations of the common
// jobs: the multi-site sync of replicas (objects another site owns, owning_site) with their master sites and the
// progress records that keep a sync's report until the client has read it, and the import/export reports written
// for the client; the volumes a user may use; the
// root groups of the organization; the 3D viewer's licence level (always refused); the archive of objects (they
// leave the store, a publication record stands for them) and their restore from that record.
package standin.server;

import com.teamcenter.soaictstubs.longSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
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
        // import/export report name -> its text; a session -> the name of its latest report
        final Map<String, String> reports = new HashMap<String, String>();
        final Map<Session, String> latest = new HashMap<Session, String>();
        registerVolumes(server);
        registerGroups(server);
        registerViewerLicence(server);
        registerArchive(server, progress);
        registerQueries(server);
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
                // the progress record names the sync's report, which is also the session's latest import/export report
                reports.put(id, report.toString() + errors);
                latest.put(r.session, id);
                progress.put(id, new String[] { id, errors.toString() });
                IcctHandlers.hold(r, 7, id);
                return new Reply();
            }
        });
        server.register("ICT-ReportService", "generateReport", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // (kind of report, the names of the import/export reports, the report's location): the named
                // reports written into one file of the volume
                StringBuilder text = new StringBuilder();
                for (Object name : Marshal.list(r.args[2]))
                {
                    if (!reports.containsKey(Marshal.text(name)))
                    {
                        throw new com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException("No report is named " + name + ".", DataHandlers.NOT_FOUND, 3);
                    }
                    text.append(reports.get(Marshal.text(name)));
                }
                IcctHandlers.hold(r, 3, reportFile(store, text));
                return new Reply();
            }
        });
        server.register("ICT-ReportService", "generateNoInputReport", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // (kind of report, the report's location): the session's latest import/export report
                String name = latest.get(r.session);
                if (name == null)
                {
                    throw new com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException("No import or export ran in this session.", DataHandlers.NOT_FOUND, 3);
                }
                IcctHandlers.hold(r, 2, reportFile(store, reports.get(name)));
                return new Reply();
            }
        });
        server.register("ICT-ReportService", "removeTempReport", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (the report's location)
                new File(Marshal.text(r.args[1])).delete();
                return new Reply();
            }
        });
        server.register("ICT-*", "getTransientFileTickets", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (application, the files' infos, a code per file, the messages of the failed ones, the tickets): a
                // ticket for each file of the volume that the infos name
                List<Object> infos = Marshal.list(r.args[2]);
                int[] codes = new int[infos.size()];
                String[] tickets = new String[infos.size()];
                List<String> messages = new ArrayList<String>();
                for (int i = 0; i < codes.length; i++)
                {
                    File file = new File(Marshal.str(infos.get(i), "absolute_file_path"));
                    codes[i] = file.isFile() ? 0 : DataHandlers.NOT_FOUND;
                    tickets[i] = file.isFile() ? store.ticket(file) : "";
                    if (!file.isFile())
                    {
                        messages.add("The file " + file + " is not in the volume.");
                    }
                }
                IcctHandlers.hold(r, 3, codes);
                IcctHandlers.hold(r, 4, stringSeq(messages.toArray(new String[messages.size()])));
                IcctHandlers.hold(r, 5, stringSeq(tickets));
                return new Reply();
            }
        });
        server.register("Globalmultisite-SiteReservation", "siteCheckOut", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (objects or structure lines, the target site's id, comments, change id): each object that is
                // not checked out gets a reservation for the target site (site_reserved, remote_site)
                Reply reply = new Reply();
                ServerObject site = null;
                for (ServerObject s : store.objects.values())
                {
                    if (s.type.isA("POM_imc") && s.string("site_id").equals(String.valueOf(r.in(1, "siteId"))))
                    {
                        site = s;
                    }
                }
                for (Object ref : Marshal.list(r.in(0, "objects")))
                {
                    ServerObject o = siteReservable(r.marshal.object(ref));
                    if (site == null || o == null || IcctHandlers.reservation(store, o) != null)
                    {
                        reply.data.error(515101, (o == null ? "The object" : Marshal.display(o)) + (site == null ? ": no site has the id " + r.in(1, "siteId") + "." : " is checked out already."), null, o);
                        continue;
                    }
                    siteReserve(store, r, o, site, r.in(2, "comments"), r.in(3, "changeId"));
                    reply.data.updated.add(o);
                }
                return reply;
            }
        });
        StandInServer.Handler endSiteReservation = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // site check-in and cancel site check-out (objects or structure lines): the reservation of each
                // object for another site ends
                Reply reply = new Reply();
                for (Object ref : Marshal.list(r.in(0, "objects")))
                {
                    ServerObject o = siteReservable(r.marshal.object(ref));
                    ServerObject res = o == null ? null : IcctHandlers.reservation(store, o);
                    if (res == null || !Boolean.TRUE.equals(res.first("site_reserved")))
                    {
                        reply.data.error(515102, (o == null ? "The object" : Marshal.display(o)) + " is not checked out to another site.", null, o);
                        continue;
                    }
                    store.delete(res);
                    o.set("checked_out", "");
                    o.set("checked_out_user", (Object) null);
                    o.set("checked_out_date", (Object) null);
                    reply.data.updated.add(o);
                }
                return reply;
            }
        };
        server.register("Globalmultisite-SiteReservation", "siteCheckIn", endSiteReservation);
        server.register("GlobalMultiSite-SiteReservation", "cancelSiteCheckOut", endSiteReservation);
        server.register("ICT-ImportExportService", "remoteExport", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // (objects, reason, target sites, check-out, change id, session options): with check-out, the master
                // of each replica, at the target site that owns it, is checked out to this site (the session's, the
                // seed's first); the objects themselves stand for their masters here
                ServerObject here = null;
                for (ServerObject s : store.objects.values())
                {
                    here = here == null && s.type.isA("POM_imc") ? s : here;
                }
                List<Object> targets = Marshal.list(r.args[3]);
                ServerObject target = targets.isEmpty() ? null : IcctHandlers.existing(store, targets.get(0));
                StringBuilder errors = new StringBuilder();
                for (Object uid : Marshal.list(r.args[1]))
                {
                    ServerObject o = IcctHandlers.existing(store, uid);
                    ServerObject owner = (ServerObject) o.first("owning_site");
                    if (owner == null || owner != target)
                    {
                        errors.append(Marshal.display(o)).append(owner == null ? ": not a replica, this site owns it.\n" : ": the target site does not own it.\n");
                    }
                    else if (Boolean.TRUE.equals(r.args[4]) && IcctHandlers.reservation(store, o) != null)
                    {
                        errors.append(Marshal.display(o)).append(" is checked out already.\n");
                    }
                    else if (Boolean.TRUE.equals(r.args[4]))
                    {
                        siteReserve(store, r, o, here, r.args[2], r.args[5]);
                    }
                }
                if (errors.length() > 0)
                {
                    throw new com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException(errors.toString().trim(), 515101, 3);
                }
                return new Reply();
            }
        });
        // the transfer option sets as the loose client library asks for them (the remote check-out's options panel)
        server.register("GlobalMultiSite-ImportExport", "getAllTransferOptionSets", server.handler("Globalmultisite-ImportExport", "getAllTransferOptionSets"));
        server.register("ICT-ImportExportService", "getProgressData", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (progress id, pid, operation, counter, user data, report, error report)
                String[] record = progress.get(Marshal.text(r.args[1]));
                IcctHandlers.hold(r, 6, record == null ? "" : record[0]);
                IcctHandlers.hold(r, 7, record == null ? "" : record[1]);
                if (record != null && record.length > 2)
                {
                    // an archive or restore: its state, the count of its objects and their names
                    IcctHandlers.hold(r, 3, Integer.valueOf(record[2]));
                    IcctHandlers.hold(r, 4, Integer.valueOf(record[3]));
                    IcctHandlers.hold(r, 5, record[4]);
                }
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

    private static void registerQueries(StandInServer server)
    {
        final Store store = server.store;
        server.register("ICT-User", "getQueries", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (user, 0 the user's favourite queries else the others, the queries, their types): the store keeps
                // no favourites of a user, so all its saved queries are the favourites and there are no others
                List<String> uids = new ArrayList<String>();
                List<String> types = new ArrayList<String>();
                for (ServerObject q : store.objects.values())
                {
                    if (((Number) r.args[2]).intValue() == 0 && q.type.name.equals("ImanQuery"))
                    {
                        uids.add(q.uid);
                        types.add(q.type.name);
                    }
                }
                uidSeqValue_u u = new uidSeqValue_u();
                u.seqValue(uids.toArray(new String[uids.size()]));
                uidSeqValue_u t = new uidSeqValue_u();
                t.seqValue(types.toArray(new String[types.size()]));
                IcctHandlers.hold(r, 3, u);
                IcctHandlers.hold(r, 4, t);
                return new Reply();
            }
        });
    }

    /** The state of an archive or restore progress record that ends it well (the progress dialogs' last states). */
    private static final int ARCHIVE_COMPLETE = 16;

    /**
     * An archived object: it and the objects it holds left the store; the references to them that other objects
     * had (object, property) are put back on its restore.
     */
    private static final class Archived
    {
        final List<ServerObject> objects = new ArrayList<ServerObject>();
        final List<Object[]> references = new ArrayList<Object[]>();
    }

    /**
     * @return the object a site reservation is made on: a structure line's revision, else the object
     */
    /**
     * Checks the object out for the site: a reservation of the user's with the comment and change id, held for
     * the site (site_reserved, remote_site).
     */
    private static void siteReserve(Store store, Request r, ServerObject o, ServerObject site, Object comment, Object changeId)
    {
        ServerObject res = store.create(store.type("ImanReservation"), r.session.user, r.session.group);
        res.set("reserved_object", o);
        res.set("user", r.session.user);
        res.set("comment", Marshal.text(comment));
        res.set("change_id", Marshal.text(changeId));
        res.set("reservation_type", Integer.valueOf(0));
        res.set("site_reserved", Boolean.TRUE);
        res.set("remote_site", site);
        res.set("user_object", r.session.user);
        o.set("checked_out", "Y");
        o.set("checked_out_user", r.session.user);
        o.set("checked_out_date", Calendar.getInstance());
    }

    private static ServerObject siteReservable(ServerObject o)
    {
        return o != null && o.type.isA("BOMLine") ? (ServerObject) o.first("bl_revision") : o;
    }

    private static void registerArchive(StandInServer server, final Map<String, String[]> progress)
    {
        final Store store = server.store;
        // publication record -> what it stands for
        final Map<ServerObject, Archived> archive = new HashMap<ServerObject, Archived>();
        // report file name -> the report in the volume
        final Map<String, File> reports = new HashMap<String, File>();
        server.register("Multisite-ArchiveRestore", "archiveObjects", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws IOException
            {
                // (objects, objects left out, options useBackground, dryRun, includeBOM, genReport): an object this
                // site owns leaves the store with its revisions (with includeBOM also the items of its structure);
                // a publication record of the same name, ID and type stands for it until it is restored
                Map<String, String> options = options(r.in(2, "sessionOptionNamesAndValues"));
                boolean dryRun = Boolean.parseBoolean(options.get("dryRun"));
                List<Object> excluded = new ArrayList<Object>();
                for (Object ref : Marshal.list(r.in(1, "excludedObjects")))
                {
                    excluded.add(r.marshal.object(ref));
                }
                Reply reply = new Reply();
                List<ServerObject> objects = new ArrayList<ServerObject>();
                for (Object ref : Marshal.list(r.in(0, "objects")))
                {
                    ServerObject o = r.marshal.object(ref);
                    if (o == null || o.first("owning_site") != null)
                    {
                        reply.data.error(ARCHIVE_REFUSED, (o == null ? ref : o.string("object_string")) + ": only objects this site owns are archived.", null, o);
                        continue;
                    }
                    if (!objects.contains(o))
                    {
                        objects.add(o);
                    }
                    if (Boolean.parseBoolean(options.get("includeBOM")))
                    {
                        List<ServerObject> components = new ArrayList<ServerObject>();
                        components(store, o, 0, components);
                        for (ServerObject rev : components)
                        {
                            ServerObject item = (ServerObject) rev.first("items_tag");
                            if (item != null && !objects.contains(item) && !excluded.contains(item) && item.first("owning_site") == null)
                            {
                                objects.add(item);
                            }
                        }
                    }
                }
                if (!reply.data.errors.isEmpty())
                {
                    return reply;
                }
                StringBuilder report = new StringBuilder();
                for (ServerObject o : objects)
                {
                    report.append("<li>").append(o.string("object_string")).append(dryRun ? ": would be archived" : ": archived").append("</li>");
                    if (dryRun)
                    {
                        continue;
                    }
                    // the object with what it holds: an item's revisions and BOM views, a revision's BOM view
                    // revisions with their occurrences
                    Archived a = new Archived();
                    a.objects.add(o);
                    for (int i = 0; i < a.objects.size(); i++)
                    {
                        for (String held : new String[] { "revision_list", "bom_view_tags", "structure_revisions", "ps_children" })
                        {
                            for (Object part : a.objects.get(i).get(held))
                            {
                                if (part instanceof ServerObject && !a.objects.contains(part))
                                {
                                    a.objects.add((ServerObject) part);
                                }
                            }
                        }
                    }
                    for (ServerObject gone : a.objects)
                    {
                        for (ServerObject holder : store.referencers(gone))
                        {
                            for (Map.Entry<String, List<Object>> e : holder.values.entrySet())
                            {
                                if (e.getValue().contains(gone) && !a.objects.contains(holder))
                                {
                                    a.references.add(new Object[] { holder, e.getKey(), gone });
                                    if (!reply.data.updated.contains(holder))
                                    {
                                        reply.data.updated.add(holder);
                                    }
                                }
                            }
                        }
                    }
                    for (ServerObject gone : a.objects)
                    {
                        store.objects.remove(gone.uid);
                        reply.data.deleted.add(gone.uid);
                    }
                    for (Object[] ref : a.references)
                    {
                        ((ServerObject) ref[0]).get((String) ref[1]).remove(ref[2]);
                    }
                    ServerObject record = store.create(store.type("PublishedObject"), r.session.user, r.session.group);
                    record.set("po_object_name", o.string("object_name"));
                    record.set("po_object_id", o.string("item_id"));
                    record.set("po_object_rev_id", o.string("item_revision_id"));
                    record.set("po_object_type", o.type.name);
                    record.set("object_string", o.string("object_string"));
                    archive.put(record, a);
                    reply.data.created.add(record);
                }
                return finish(store, progress, reports, reply, options, "Archive", report, objects.size());
            }
        });
        server.register("Multisite-ArchiveRestore", "restoreObjects", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws IOException
            {
                // (publication records, options): the archived objects come back into the store, with the
                // references to them; the record is deleted
                Map<String, String> options = options(r.in(1, "sessionOptionNamesAndValues"));
                boolean dryRun = Boolean.parseBoolean(options.get("dryRun"));
                Reply reply = new Reply();
                List<ServerObject> records = new ArrayList<ServerObject>();
                for (Object ref : Marshal.list(r.in(0, "objects")))
                {
                    ServerObject record = r.marshal.object(ref);
                    if (record == null || !archive.containsKey(record))
                    {
                        reply.data.error(ARCHIVE_REFUSED, (record == null ? ref : record.string("object_string")) + ": not the record of an archived object.", null, record);
                    }
                    else if (!records.contains(record))
                    {
                        records.add(record);
                    }
                }
                if (!reply.data.errors.isEmpty())
                {
                    return reply;
                }
                // with includeBOM also the records of the archived items the restored structures hold
                for (int i = 0; i < records.size() && Boolean.parseBoolean(options.get("includeBOM")); i++)
                {
                    for (ServerObject part : archive.get(records.get(i)).objects)
                    {
                        for (Map.Entry<ServerObject, Archived> e : archive.entrySet())
                        {
                            if (e.getValue().objects.contains(part.first("child_item")) && !records.contains(e.getKey()))
                            {
                                records.add(e.getKey());
                            }
                        }
                    }
                }
                StringBuilder report = new StringBuilder();
                for (ServerObject record : records)
                {
                    report.append("<li>").append(record.string("object_string")).append(dryRun ? ": would be restored" : ": restored").append("</li>");
                    if (dryRun)
                    {
                        continue;
                    }
                    Archived a = archive.remove(record);
                    for (ServerObject back : a.objects)
                    {
                        store.objects.put(back.uid, back);
                        reply.data.created.add(back);
                    }
                    for (Object[] ref : a.references)
                    {
                        ServerObject holder = (ServerObject) ref[0];
                        if (store.objects.containsKey(holder.uid))
                        {
                            List<Object> values = new ArrayList<Object>(holder.get((String) ref[1]));
                            values.add(ref[2]);
                            holder.set((String) ref[1], values);
                            if (!reply.data.updated.contains(holder))
                            {
                                reply.data.updated.add(holder);
                            }
                        }
                    }
                    store.delete(record);
                    reply.data.deleted.add(record.uid);
                }
                return finish(store, progress, reports, reply, options, "Restore", report, records.size());
            }
        });
        server.register("Multisite-ArchiveRestore", "getReportFileTicket", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (report file name): a ticket of the report an archive or restore wrote into the volume
                File report = reports.get(Marshal.text(r.in(0, "reportFileName")));
                return new Reply().put("ticket", report != null && report.isFile() ? store.ticket(report) : "");
            }
        });
    }

    /** The partial error of an object that can't be archived or restored. */
    private static final int ARCHIVE_REFUSED = 214016;

    private static Map<String, String> options(Object namesAndValues)
    {
        Map<String, String> options = new HashMap<String, String>();
        for (Object nv : Marshal.list(namesAndValues))
        {
            options.put(Marshal.str(nv, "nameStr"), Marshal.str(nv, "valueStr"));
        }
        return options;
    }

    /**
     * The answer of an archive or restore that ran: with genReport its report in the volume (name and ticket); in the
     * background its progress record, ended at once.
     */
    private static Reply finish(Store store, Map<String, String[]> progress, Map<String, File> reports, Reply reply, Map<String, String> options, String what,
            StringBuilder report, int count) throws IOException
    {
        if (Boolean.parseBoolean(options.get("genReport")))
        {
            File file = store.volumeFile(what.toLowerCase() + "-" + System.nanoTime() + ".html");
            try (PrintWriter w = new PrintWriter(file, StandardCharsets.UTF_8.name()))
            {
                w.println("<html><body><h3>" + what + " report</h3><ul>" + report + "</ul></body></html>");
            }
            reports.put(file.getName(), file);
            reply.put("reportFileName", file.getName()).put("reportFileTicket", store.ticket(file));
        }
        if (Boolean.parseBoolean(options.get("useBackground")))
        {
            String id = what.toLowerCase() + "-" + (progress.size() + 1) + "-" + System.nanoTime();
            progress.put(id, new String[] { report.toString(), "", Integer.toString(ARCHIVE_COMPLETE), Integer.toString(count),
                    report.toString().replaceAll("<li>([^<:]*)[^<]*</li>", "$1 ").trim() });
            reply.put("progRecUid", id);
        }
        return reply;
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
        server.register("Administration-VolumeManagement", "getAccessibleVolumes", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (user, group) as above, for a group chosen in the user settings: every volume, and the
                // user's default volume
                Reply reply = new Reply();
                List<ServerObject> volumes = new ArrayList<ServerObject>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("ImanVolume"))
                    {
                        volumes.add(o);
                        reply.data.plain(o);
                    }
                }
                return reply.put("accessibleVolumes", volumes).put("defaultVolume", r.marshal.object(r.args[0]).first("volume"));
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
                holdNames(r, 1, names, descriptions);
                return new Reply();
            }
        });
        server.register("ICT-Group", "getGroupAndIconIdList", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (names, descriptions, icon ids) of every group (the schedule's member dialogs)
                List<String> names = new ArrayList<String>();
                List<String> descriptions = new ArrayList<String>();
                for (ServerObject g : store.objects.values())
                {
                    if (g.type.isA("Group"))
                    {
                        names.add(g.string("name"));
                        descriptions.add(g.string("description"));
                    }
                }
                holdNames(r, 1, names, descriptions);
                return new Reply();
            }
        });
        // the organisation tree below a group (OrganizationTree): its child groups, the roles its members have in it,
        // and the members of a role in it; a group is named by its full name
        server.register("ICT-Group", "getChildGroupAndIconIdList", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (group, names, descriptions, icon ids)
                List<String> names = new ArrayList<String>();
                List<String> descriptions = new ArrayList<String>();
                ServerObject parent = group(store, Marshal.text(r.args[1]));
                for (ServerObject g : store.objects.values())
                {
                    if (g.type.isA("Group") && parent != null && g.first("parent") == parent)
                    {
                        names.add(g.string("name"));
                        descriptions.add(g.string("description"));
                    }
                }
                holdNames(r, 2, names, descriptions);
                return new Reply();
            }
        });
        server.register("ICT-Group", "getRoleAndIconIdListForGroup", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (group, role names, descriptions, icon ids)
                List<String> names = new ArrayList<String>();
                List<String> descriptions = new ArrayList<String>();
                ServerObject group = group(store, Marshal.text(r.args[1]));
                for (ServerObject gm : ProjectHandlers.members(store, null, group, null))
                {
                    ServerObject role = (ServerObject) gm.first("role");
                    if (group != null && role != null && !names.contains(role.string("role_name")))
                    {
                        names.add(role.string("role_name"));
                        descriptions.add(role.string("description"));
                    }
                }
                holdNames(r, 2, names, descriptions);
                return new Reply();
            }
        });
        server.register("ICT-GroupMember", "getGroupMemberAndIconIdList", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (group, role, user names, user ids, descriptions, icon ids): the members with the role in the group
                List<String> userNames = new ArrayList<String>();
                List<String> userIds = new ArrayList<String>();
                ServerObject group = group(store, Marshal.text(r.args[1]));
                for (ServerObject gm : ProjectHandlers.members(store, null, group, null))
                {
                    ServerObject role = (ServerObject) gm.first("role");
                    ServerObject user = (ServerObject) gm.first("user");
                    if (group != null && role != null && user != null && role.string("role_name").equals(Marshal.text(r.args[2])))
                    {
                        userNames.add(user.string("user_name"));
                        userIds.add(user.string("user_id"));
                    }
                }
                holdNames(r, 4, userIds, java.util.Collections.nCopies(userIds.size(), ""));
                stringSeqValue_u n = new stringSeqValue_u();
                n.seqValue(userNames.toArray(new String[userNames.size()]));
                IcctHandlers.hold(r, 3, n);
                return new Reply();
            }
        });
        // the same tree as the schedule manager's organisation tab reads it (GroupDataModel, RoleDataModel): the
        // names alone, in the same holders
        server.register("ICT-Group", "getChildGroupNames", server.handler("ICT-Group", "getChildGroupAndIconIdList"));
        server.register("ICT-Group", "getRoleNames", server.handler("ICT-Group", "getRoleAndIconIdListForGroup"));
        server.register("ICT-GroupMember", "getGroupMemberNames", server.handler("ICT-GroupMember", "getGroupMemberAndIconIdList"));
    }

    /** The group of the full name, or null. */
    private static ServerObject group(Store store, String fullName)
    {
        for (ServerObject g : store.objects.values())
        {
            if (g.type.isA("Group") && (g.string("full_name").isEmpty() ? g.string("name") : g.string("full_name")).equals(fullName))
            {
                return g;
            }
        }
        return null;
    }

    /** Holds names, their descriptions and their icon ids (0: the store keeps no icons) from the argument index on. */
    private static void holdNames(Request r, int index, List<String> names, List<String> descriptions)
    {
        stringSeqValue_u n = new stringSeqValue_u();
        n.seqValue(names.toArray(new String[names.size()]));
        stringSeqValue_u d = new stringSeqValue_u();
        d.seqValue(descriptions.toArray(new String[descriptions.size()]));
        longSeqValue_u ids = new longSeqValue_u();
        ids.seqValue(new int[names.size()]);
        IcctHandlers.hold(r, index, n);
        IcctHandlers.hold(r, index + 1, d);
        IcctHandlers.hold(r, index + 2, ids);
    }

    /**
     * @return the path of a new file of the volume that holds the report's text
     */
    private static String reportFile(Store store, CharSequence text) throws IOException
    {
        File file = store.volumeFile("report-" + System.nanoTime() + ".txt");
        try (PrintWriter w = new PrintWriter(file, StandardCharsets.UTF_8.name()))
        {
            w.print(text);
        }
        return file.getAbsolutePath();
    }

    private static stringSeqValue_u stringSeq(String[] values)
    {
        stringSeqValue_u seq = new stringSeqValue_u();
        seq.seqValue(values);
        return seq;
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
