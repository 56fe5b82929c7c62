// Part of the stand-in for the PLM server (a host program, not part of this project): workflow
// processes started from a template and the actions on their tasks (old object interface of
// EPMJob and EPMTask; task states 2 pending, 4 started, 8 completed, 16 skipped, 32 aborted,
// 64 failed, 128 suspended), baselines of item revisions and the traceability report over trace
// links (FND_TraceLink relations: the primary object defines, the secondary complies).
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class WorkflowHandlers
{
    private WorkflowHandlers()
    {
    }

    /**
     * @return the trace links that have the object on the given side
     */
    private static List<ServerObject> links(Store store, ServerObject o, String side)
    {
        List<ServerObject> list = new ArrayList<ServerObject>();
        for (ServerObject rel : store.objects.values())
        {
            if (rel.type.isA("FND_TraceLink") && rel.first(side) == o)
            {
                list.add(rel);
            }
        }
        return list;
    }

    /** Task actions: action, the states it applies to, the state it leads to (perform, 100, keeps a started task started). */
    private static final int[][] ACTIONS = { { 2, 2, 4 }, { 4, 4, 8 }, { 5, 2 | 4, 16 }, { 6, 4, 128 }, { 7, 128, 4 }, { 8, 8 | 16 | 64, 4 },
            { 9, 2 | 4 | 128, 32 }, { 10, 4, 64 },
            { 100, 4, 4 } };

    /** The names of the task actions by their number (3 and 10 have no handlers; perform, 100, is named apart). */
    private static final String[] ACTION_NAMES = { "", "assign", "start", "", "complete", "skip", "suspend", "resume", "undo", "abort", "" };

    /** The started root task of a new process of the template, which the user who starts it performs. */
    static ServerObject rootTask(Store store, Request r, ServerObject template, ServerObject job)
    {
        ServerObject task = store.create(store.type("EPMTask"), r.session.user, r.session.group);
        task.set("object_name", template.string("template_name"));
        task.set("object_string", template.string("template_name"));
        task.set("task_template", template);
        task.set("task_type", task.type.name);
        task.set("responsible_party", r.session.user);
        task.set("parent_process", job);
        task.set("state", Integer.valueOf(4));
        task.set("task_result", "Unset");
        job.set("root_task", task);
        // the root task waits in the worklist of the user who started the process, who performs it
        ServerObject inbox = (ServerObject) r.session.user.first("userinbox");
        if (inbox != null)
        {
            List<Object> tasks = inbox.get("contents");
            tasks.add(task);
            inbox.set("contents", tasks);
        }
        return task;
    }

    /**
     * Performs the action on the task: its state changes, a completion or failure records its
     * result, the comments are kept.
     */
    private static void perform(ServerObject task, int action, String result, String comments) throws ServiceException
    {
        int state = task.first("state") instanceof Number ? ((Number) task.first("state")).intValue() : 2;
        for (int[] a : ACTIONS)
        {
            if (a[0] == action)
            {
                if ((a[1] & state) == 0)
                {
                    throw new ServiceException("The action " + action + " cannot be performed on the task " + Marshal.display(task) + " in its state " + state + ".", 33321, 3);
                }
                task.set("state", Integer.valueOf(a[2]));
                if (action == 4 || action == 10)
                {
                    task.set("task_result", result.isEmpty() ? (action == 4 ? "Completed" : "UnableToComplete") : result);
                }
                if (!comments.isEmpty())
                {
                    task.set("comments", comments);
                }
                return;
            }
        }
        throw new ServiceException("The action " + action + " is not served.", 33321, 3);
    }

    private static ServerObject revision(ServerObject item, String revId)
    {
        for (Object rev : item.get("revision_list"))
        {
            if (rev instanceof ServerObject && ((ServerObject) rev).string("item_revision_id").equals(revId))
            {
                return (ServerObject) rev;
            }
        }
        return null;
    }

    private static Map<String, Object> info(ServerObject o, Reply reply)
    {
        reply.data.plain(o);
        return Marshal.struct("object", o, "displayObj", o, "contextName", "");
    }

    /**
     * Walks the trace links from the object level by level (all levels for a negative depth): the
     * first level's reports are direct, the others indirect. Each object reached is the parent of
     * its links, each link the parent of the object at its other end.
     */
    private static void report(Store store, ServerObject root, boolean defining, int depth, List<Object> direct, List<Object> indirect, Reply reply)
    {
        String near = defining ? "secondary_object" : "primary_object";
        String far = defining ? "primary_object" : "secondary_object";
        Set<ServerObject> seen = new LinkedHashSet<ServerObject>();
        seen.add(root);
        List<ServerObject> frontier = new ArrayList<ServerObject>(seen);
        for (int level = 1; !frontier.isEmpty() && (depth < 0 || level <= depth); level++)
        {
            List<Object> reports = level == 1 ? direct : indirect;
            List<ServerObject> next = new ArrayList<ServerObject>();
            for (ServerObject o : frontier)
            {
                List<Object> linkInfos = new ArrayList<Object>();
                List<Object> linkReports = new ArrayList<Object>();
                for (ServerObject link : links(store, o, near))
                {
                    ServerObject other = (ServerObject) link.first(far);
                    linkInfos.add(info(link, reply));
                    linkReports.add(Marshal.struct("parent", info(link, reply), "children", List.of(info(other, reply))));
                    if (seen.add(other))
                    {
                        next.add(other);
                    }
                }
                if (!linkInfos.isEmpty())
                {
                    reports.add(Marshal.struct("parent", info(o, reply), "children", linkInfos));
                    reports.addAll(linkReports);
                }
            }
            frontier = next;
        }
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("Core-DataManagement", "getTraceReportLegacy", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // One report per object: report type 1 complying, 2 defining, 3 both.
                Reply reply = new Reply();
                Object in = r.in(0, "input");
                int depth = ((Number) Marshal.get(in, "depth")).intValue();
                int type = ((Number) Marshal.get(in, "reportType")).intValue();
                List<Object> output = new ArrayList<Object>();
                for (Object c : Marshal.list(Marshal.get(in, "objects")))
                {
                    ServerObject o = r.marshal.object(c);
                    if (o == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The object does not exist.", null, null);
                        continue;
                    }
                    List<Object> dd = new ArrayList<Object>(), di = new ArrayList<Object>(), cd = new ArrayList<Object>(), ci = new ArrayList<Object>();
                    if ((type & 2) != 0)
                    {
                        report(store, o, true, depth, dd, di, reply);
                    }
                    if ((type & 1) != 0)
                    {
                        report(store, o, false, depth, cd, ci, reply);
                    }
                    reply.data.plain(o);
                    output.add(Marshal.struct("object", o, "definingDirect", dd, "complyingDirect", cd, "definingIndirect", di, "complyingIndirect", ci,
                            "rootComponents", List.of(o)));
                }
                return reply.put("output", output);
            }
        });
        server.register("ICT-*", "createBaseline", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // createBaseline(revision, baseline revision id, description, procedure, job
                // name, job description, UID, type): a new revision of the same item that keeps
                // the revision's name and relations; without an id it is <revision id>.NNN
                ServerObject base = IcctHandlers.existing(store, r.args[1]);
                ServerObject item = (ServerObject) base.first("items_tag");
                if (item == null)
                {
                    throw new ServiceException("Only an item revision can be baselined.", DataHandlers.NOT_FOUND, 3);
                }
                String revId = Marshal.text(r.args[2]);
                if (!revId.isEmpty() && revision(item, revId) != null)
                {
                    throw new ServiceException("The revision " + revId + " of " + item.string("item_id") + " already exists.", 515023, 3);
                }
                for (int n = 1; revId.isEmpty() || revision(item, revId) != null; n++)
                {
                    revId = String.format("%s.%03d", base.string("item_revision_id"), n);
                }
                ServerObject rev = DataHandlers.revise(store, r.session, item, revId);
                rev.set("object_name", base.string("object_name"));
                rev.set("object_desc", Marshal.text(r.args[3]));
                rev.set("object_string", DataHandlers.shownAs(rev));
                for (ServerObject rel : new ArrayList<ServerObject>(store.objects.values()))
                {
                    if (rel.type.isA("ImanRelation") && rel.first("primary_object") == base)
                    {
                        DataHandlers.attach(store, rev, (ServerObject) rel.first("secondary_object"), rel.type.name, new Reply());
                    }
                }
                // the revision type reads the first holder as the UID, the second as the type
                IcctHandlers.holdObject(r, 7, rev);
                return new Reply();
            }
        });
        server.register("ICT-EPMTaskTemplate", "extentTemplates", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (kind: 0 the process templates; stages, UIDs, types): the root templates with their stages (0 obsolete,
                // 1 under construction, 2 available); the store keeps no ad hoc templates, so kind 1 finds none
                List<String> stages = Arrays.asList("obsolete", "under_construction", "available");
                List<ServerObject> found = new ArrayList<ServerObject>();
                for (ServerObject t : store.objects.values())
                {
                    if (((Number) r.args[1]).intValue() == 0 && t.type.isA("EPMTaskTemplate") && t.first("parent_task_template") == null)
                    {
                        found.add(t);
                    }
                }
                int[] stage = new int[found.size()];
                String[] uids = new String[found.size()];
                String[] types = new String[found.size()];
                for (int i = 0; i < uids.length; i++)
                {
                    stage[i] = Math.max(0, stages.indexOf(found.get(i).string("stage")));
                    uids[i] = found.get(i).uid;
                    types[i] = found.get(i).type.name;
                }
                uidSeqValue_u u = new uidSeqValue_u();
                u.seqValue(uids);
                uidSeqValue_u t = new uidSeqValue_u();
                t.seqValue(types);
                IcctHandlers.hold(r, 2, stage);
                IcctHandlers.hold(r, 3, u);
                IcctHandlers.hold(r, 4, t);
                return new Reply();
            }
        });
        server.register("ICT-EPMTaskTemplate", "getHandler", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // getHandler(template, handler type (0 rule, else action), action, name, UID, type): the
                // template's handler of the name among those of the action (its action handlers, the
                // handlers of its rules); with none the UID stays empty (NULLUID)
                ServerObject template = IcctHandlers.existing(store, r.args[1]);
                int action = ((Number) r.args[3]).intValue();
                String actionName = action == 100 ? "perform" : ACTION_NAMES[Math.max(0, Math.min(action, ACTION_NAMES.length - 1))];
                List<Object> handlers = new ArrayList<Object>();
                if (((Number) r.args[2]).intValue() != 0)
                {
                    handlers.addAll(template.get(actionName + "_action_handlers"));
                }
                else
                {
                    for (Object rule : template.get(actionName + "_action_rules"))
                    {
                        handlers.addAll(((ServerObject) rule).get("rule_handlers"));
                    }
                }
                for (Object h : handlers)
                {
                    if (((ServerObject) h).string("handler_name").equals(Marshal.text(r.args[4])))
                    {
                        IcctHandlers.holdObject(r, 5, (ServerObject) h);
                        break;
                    }
                }
                return new Reply();
            }
        });
        server.register("ICT-EPMJob", "create", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // create(name, description, template, parent process, parent task, attachment
                // types, attachments, process UID, its type): the process and its root task made
                // from the template; attachment type 1 is a target, any other a reference
                ServerObject template = IcctHandlers.existing(store, r.args[3]);
                if (!template.type.isA("EPMTaskTemplate"))
                {
                    throw new ServiceException("The process template does not exist.", DataHandlers.NOT_FOUND, 3);
                }
                int[] types = (int[]) r.args[6];
                String[] tags = (String[]) r.args[7];
                List<Object> targets = new ArrayList<Object>();
                List<Object> references = new ArrayList<Object>();
                for (int i = 0; i < tags.length; i++)
                {
                    (types[i] == 1 ? targets : references).add(IcctHandlers.existing(store, tags[i]));
                }
                ServerObject job = store.create(store.type("EPMJob"), r.session.user, r.session.group);
                job.set("object_name", Marshal.text(r.args[1]));
                job.set("object_desc", Marshal.text(r.args[2]));
                job.set("object_string", Marshal.text(r.args[1]));
                rootTask(store, r, template, job);
                job.set("root_target_attachments", targets);
                job.set("root_reference_attachments", references);
                IcctHandlers.holdObject(r, 8, job);
                return new Reply();
            }
        });
        server.register("ICT-EPMTask", "performAction", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // performAction(task, action, result)
                perform(IcctHandlers.existing(store, r.args[1]), ((Number) r.args[2]).intValue(), Marshal.text(r.args[3]), "");
                return new Reply();
            }
        });
        server.register("ICT-EPMTask", "performSecureAction", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // performSecureAction(task, action, result, comments)
                perform(IcctHandlers.existing(store, r.args[1]), ((Number) r.args[2]).intValue(), Marshal.text(r.args[3]), Marshal.text(r.args[4]));
                return new Reply();
            }
        });
        server.register("ICT-EPMTask", "isPrivilegedUser", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // isPrivilegedUser(task, user, answer): the owner of the task or of its process
                ServerObject task = IcctHandlers.existing(store, r.args[1]);
                ServerObject user = IcctHandlers.existing(store, r.args[2]);
                ServerObject job = (ServerObject) task.first("parent_process");
                IcctHandlers.hold(r, 3, Boolean.valueOf(task.first("owning_user") == user || job != null && job.first("owning_user") == user));
                return new Reply();
            }
        });
        server.register("Workflow-Workflow", "getResourcePool", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (group and role references): for each the resource pool of its group, role and
                // member choice (any member, or all members), made when there is none yet
                Reply reply = new Reply();
                List<Object> pools = new ArrayList<Object>();
                for (Object ref : Marshal.list(r.args[0]))
                {
                    ServerObject group = r.marshal.object(Marshal.get(ref, "groupTag"));
                    ServerObject role = r.marshal.object(Marshal.get(ref, "roleTag"));
                    Boolean all = Boolean.valueOf(ApplicationHandlers.number(Marshal.get(ref, "isAllMembers")) == 1);
                    ServerObject pool = null;
                    for (ServerObject p : store.objects.values())
                    {
                        pool = p.type.isA("ResourcePool") && p.first("group") == group && p.first("role") == role && all.equals(p.first("all_members")) ? p : pool;
                    }
                    if (pool == null)
                    {
                        pool = store.create(store.type("ResourcePool"), r.session.user, r.session.group);
                        pool.set("group", group);
                        pool.set("role", role);
                        pool.set("all_members", all);
                        pool.set("object_string", (group == null ? "*" : group.string("name")) + "/" + (role == null ? "*" : role.string("role_name")));
                        reply.data.created.add(pool);
                    }
                    pools.add(Marshal.struct("resourcePoolTag", pool));
                }
                return reply.put("resourcePoolInfo", pools);
            }
        });
        server.register("Workflow-Workflow", "performActionWithSignature", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // performActionWithSignature(task, action, comments, password, result, signoff,
                // signatures): an approval or rejection is the signoff's decision, with its comments
                // and date; once the approvals reach the quorum the perform-signoff task and its
                // review task are completed
                ServerObject task = r.marshal.object(r.in(0, "object"));
                String action = Marshal.text(r.in(1, "action"));
                ServerObject signoff = r.marshal.object(r.in(5, "supportingObject"));
                Reply reply = new Reply();
                if (signoff == null || !action.equals("SOA_EPM_approve_action") && !action.equals("SOA_EPM_reject_action"))
                {
                    throw new ServiceException("The action " + action + " is not served.", 33321, 3);
                }
                signoff.set("decision", Integer.valueOf(action.equals("SOA_EPM_approve_action") ? 'Y' : 'N'));
                signoff.set("comments", Marshal.text(r.in(2, "comments")));
                signoff.set("decision_date", java.util.Calendar.getInstance());
                reply.data.updated.add(signoff);
                int approvals = 0;
                for (Object o : task.get("valid_signoffs"))
                {
                    approvals += ((ServerObject) o).first("decision") instanceof Number && ((Number) ((ServerObject) o).first("decision")).intValue() == 'Y' ? 1 : 0;
                }
                Object quorum = task.first("signoff_quorum");
                if (approvals >= (quorum instanceof Number ? ((Number) quorum).intValue() : 1))
                {
                    for (ServerObject t = task; t != null; t = (ServerObject) t.first("parent_task"))
                    {
                        t.set("state", Integer.valueOf(8));
                        t.set("task_result", "Completed");
                        reply.data.updated.add(t);
                    }
                }
                return reply;
            }
        });
        server.register("ICT-EPMTask", "getAttachments", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // getAttachments(task, scope, attachment type, UIDs, types): the process's targets
                // (type 1) and references (type 3)
                ServerObject task = IcctHandlers.existing(store, r.args[1]);
                int type = ((Number) r.args[3]).intValue();
                ServerObject job = (ServerObject) task.first("parent_process");
                List<String> uids = new ArrayList<String>();
                List<String> types = new ArrayList<String>();
                for (Object o : job == null || type != 1 && type != 3 ? List.of() : job.get(type == 1 ? "root_target_attachments" : "root_reference_attachments"))
                {
                    uids.add(((ServerObject) o).uid);
                    types.add(((ServerObject) o).type.name);
                }
                IcctHandlers.hold(r, 4, uids.toArray(new String[0]));
                IcctHandlers.hold(r, 5, types.toArray(new String[0]));
                return new Reply();
            }
        });
    }
}
