// Part of the stand-in for the PLM server (a host program, not part of this project): the
// operations of the schedule manager on its in-memory store: calendars, types of a class, schedules
// to open or insert, and the scheduling of a schedule's tasks: each task starts on the first working
// day its predecessors allow (finish-to-start, start-to-start, finish-to-finish, start-to-finish,
// with their lag) and lasts its work in working days of the schedule's calendar, finishing when the
// working time of its last day ends (finishOn); a summary task spans its tasks and sums their work.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soaictstubs.TypeInfo_s;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class ScheduleHandlers
{
    /** Per schedule in a deferred session the values of it and its objects when it was last saved. */
    private static final java.util.Map<ServerObject, java.util.Map<ServerObject, java.util.Map<String, List<Object>>>> KEPT = new java.util.HashMap<ServerObject, java.util.Map<ServerObject, java.util.Map<String, List<Object>>>>();

    private ScheduleHandlers()
    {
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("Calendarmanagement-CalendarManagement", "getTCCalendars", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // Per query the calendars of its type (tccal_type), of its schedule and resource
                // where the query names them, each with its events (tccalendar_tag).
                Reply reply = new Reply();
                List<Object> containers = new ArrayList<Object>();
                for (Object q : Marshal.list(r.in(0, "getTCCalendarDatas")))
                {
                    ServerObject schedule = r.marshal.object(Marshal.get(q, "schedule"));
                    ServerObject resource = r.marshal.object(Marshal.get(q, "resource"));
                    int type = ApplicationHandlers.number(Marshal.get(q, "type"));
                    for (ServerObject c : store.objects.values())
                    {
                        if (c.type.isA("TCCalendar") && ApplicationHandlers.number(c.first("tccal_type")) == type
                                && (schedule == null || c.first("schedule_tag") == schedule) && (resource == null || c.first("resource_tag") == resource))
                        {
                            List<ServerObject> events = new ArrayList<ServerObject>();
                            for (ServerObject e : store.objects.values())
                            {
                                if (e.type.isA("TCCalendarEvent") && e.first("tccalendar_tag") == c)
                                {
                                    events.add(e);
                                    reply.data.plain(e);
                                }
                            }
                            reply.data.plain(c);
                            containers.add(Marshal.struct("tccalendar", c, "events", events));
                        }
                    }
                }
                return reply.put("tccalendars", containers);
            }
        });
        server.register("ICT-TypeService", "getChildTypeNames", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (UID, type name, context, holder): the names of the types below the type
                TypeDef base = store.type(Marshal.text(r.args[1]));
                List<String> names = new ArrayList<String>();
                for (TypeDef t : store.types.values())
                {
                    if (base != null && t != base && t.isA(base.name))
                    {
                        names.add(t.name);
                    }
                }
                stringSeqValue_u held = new stringSeqValue_u();
                held.seqValue(names.toArray(new String[names.size()]));
                IcctHandlers.hold(r, 3, held);
                return new Reply();
            }
        });
        server.register("ICT-*", "getTcTypesSet", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (UID, class names, flags, holder): per class the names and UIDs of its types, the
                // class's own first, each type's type UID that of ImanType
                TypeDef typeType = store.type("ImanType");
                List<TypeInfo_s> infos = new ArrayList<TypeInfo_s>();
                for (Object name : Marshal.list(r.args[1]))
                {
                    List<String> names = new ArrayList<String>();
                    List<String> uids = new ArrayList<String>();
                    for (TypeDef t : store.types.values())
                    {
                        if (t.isA(Marshal.text(name)))
                        {
                            names.add(t.name);
                            uids.add(t.uid);
                        }
                    }
                    TypeInfo_s info = new TypeInfo_s();
                    info.typeNames = new stringSeqValue_u();
                    info.typeNames.seqValue(names.toArray(new String[names.size()]));
                    info.types = new uidSeqValue_u();
                    info.types.seqValue(uids.toArray(new String[uids.size()]));
                    info.typeTypes = new uidSeqValue_u();
                    info.typeTypes.seqValue(java.util.Collections.nCopies(uids.size(), typeType == null ? "" : typeType.uid).toArray(new String[uids.size()]));
                    infos.add(info);
                }
                IcctHandlers.hold(r, 3, infos.toArray(new TypeInfo_s[infos.size()]));
                return new Reply();
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "recalculateScheduleNonInteractive", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (schedule, recalculation type, run as a background job)
                Reply reply = new Reply();
                // The recalculation type and the background-job flag are not read here, so this
                // stub always recalculates the schedule at once within the call, while the server
                // can queue the work as a background job when that flag is set.
                recalculate(store, r.marshal.object(r.args[0]), reply);
                return reply;
            }
        });
        StandInServer.Handler shift = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (schedule, new start, ...): every task moves by the days from the schedule's
                // start to the new one, then the schedule is scheduled from there
                Reply reply = new Reply();
                ServerObject schedule = r.marshal.object(r.args[0]);
                Calendar to = day(r.args[1]);
                long delta = to.getTimeInMillis() - day(schedule.first("start_date")).getTimeInMillis();
                for (ServerObject t : tasksOf(store, schedule))
                {
                    for (String p : new String[] { "start_date", "finish_date" })
                    {
                        if (t.first(p) instanceof Calendar)
                        {
                            Calendar c = (Calendar) ((Calendar) t.first(p)).clone();
                            c.setTimeInMillis(c.getTimeInMillis() + delta);
                            set(t, reply, p, c);
                        }
                    }
                }
                set(schedule, reply, "start_date", to);
                recalculate(store, schedule, reply);
                return reply;
            }
        };
        server.register("Projectmanagement-ScheduleManagement", "shiftScheduleNonInteractive", shift);
        server.register("Projectmanagement-ScheduleManagement", "shiftSchedule", shift);
        server.register("Projectmanagement-ScheduleManagement", "verifySchedule", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (schedule): what breaks its rules: a task that starts before its predecessor
                // allows, or one outside the span of its summary task
                ServerObject schedule = r.marshal.object(r.args[0]);
                List<String> errors = new ArrayList<String>();
                for (ServerObject d : store.objects.values())
                {
                    if (!d.type.isA("TaskDependency") || d.first("schedule_tag") != schedule)
                    {
                        continue;
                    }
                    ServerObject succ = (ServerObject) d.first("primary_object");
                    ServerObject pred = (ServerObject) d.first("secondary_object");
                    if (succ != null && pred != null && ApplicationHandlers.number(d.first("dependency_type")) == 0 && succ.first("start_date") instanceof Calendar
                            && pred.first("finish_date") instanceof Calendar && ((Calendar) succ.first("start_date")).before((Calendar) pred.first("finish_date")))
                    {
                        errors.add("The task " + Marshal.display(succ) + " starts before its predecessor " + Marshal.display(pred) + " finishes.");
                    }
                }
                for (ServerObject t : tasksOf(store, schedule))
                {
                    Object parent = t.first("fnd0ParentTask");
                    if (parent instanceof ServerObject && t.first("start_date") instanceof Calendar && ((ServerObject) parent).first("start_date") instanceof Calendar
                            && (day(t.first("start_date")).before(day(((ServerObject) parent).first("start_date")))
                                    || day(t.first("finish_date")).after(day(((ServerObject) parent).first("finish_date")))))
                    {
                        errors.add("The task " + Marshal.display(t) + " lies outside its summary task " + Marshal.display((ServerObject) parent) + ".");
                    }
                }
                return new Reply().put("errorMsgs", errors);
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "getEVMResults", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (tasks, cost basis, work complete based, labels): per task, under "<uid>|<measure>"
                // ("Sum<uid>|..." for a single summary task, over its tasks; with several tasks their
                // total under "Sum|...", the one the client shows), its earned value measures as of
                // today in minutes of work; the store holds no costs, so either basis counts work
                Object in = r.args[0];
                List<Object> asked = Marshal.list(Marshal.get(in, "taskVector"));
                boolean workComplete = Boolean.TRUE.equals(Marshal.get(in, "calcWorkComplete"));
                java.util.Map<String, Double> results = new java.util.LinkedHashMap<String, Double>();
                // planned, earned, actual work and the work at completion, of all the tasks
                double[] sum = new double[4];
                for (Object t : asked)
                {
                    ServerObject task = r.marshal.object(t);
                    if (task == null)
                    {
                        continue;
                    }
                    ServerObject calendar = calendarOf(store, (ServerObject) task.first("schedule_tag"));
                    double[] v = new double[4];
                    for (ServerObject leaf : leaves(task))
                    {
                        double work = ApplicationHandlers.number(leaf.first("work_estimate"));
                        double done = ApplicationHandlers.number(leaf.first("work_complete"));
                        Object percent = leaf.first("complete_percent");
                        double share = workComplete ? (work == 0 ? 0 : Math.min(1, done / work))
                                : (percent instanceof Number ? ((Number) percent).doubleValue() / 100 : 0);
                        v[0] += work * elapsed(calendar, leaf, Calendar.getInstance());
                        v[1] += work * share;
                        v[2] += done;
                        v[3] += work;
                    }
                    measures(results, (isSummary(task) && asked.size() == 1 ? "Sum" : "") + task.uid + "|", v);
                    for (int i = 0; i < v.length; i++)
                    {
                        sum[i] += v[i];
                    }
                }
                if (asked.size() > 1)
                {
                    measures(results, "Sum|", sum);
                }
                return new Reply().put("evmData", Marshal.struct("task", null, "evmResults", results));
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "getCostRollupData", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (tasks): each task with its cost values (rolled up, estimated, actual) as the store
                // holds them; the cost dialog works the costs out from the task's loaded data
                Reply reply = new Reply();
                for (Object t : Marshal.list(r.args[0]))
                {
                    ServerObject task = r.marshal.object(t);
                    if (task == null)
                    {
                        continue;
                    }
                    reply.data.plain(task);
                    for (String cost : new String[] { "costvalue_form_tag", "est_costvalue_form_tag", "act_costvalue_form_tag" })
                    {
                        if (task.first(cost) instanceof ServerObject)
                        {
                            reply.data.plain((ServerObject) task.first(cost));
                        }
                    }
                }
                return reply;
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "getSchedulesToinsert", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (schedule): the schedules that may be opened with it or inserted into it: the
                // others that are no baselines, templates only with a template
                Reply reply = new Reply();
                ServerObject into = r.marshal.object(r.args[0]);
                boolean template = into != null && flag(into, "is_template");
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("Schedule") && o != into && !flag(o, "is_baseline") && (!template || flag(o, "is_template")))
                    {
                        reply.data.plain(o);
                    }
                }
                return reply;
            }
        });
        StandInServer.Handler baselines = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (baselines[, in background]): each a new schedule marked baseline, related to its
                // schedule, with a copy of each of its tasks that names the task it copies; with a
                // parent baseline a task is copied from it where it has one, unless it is to be
                // rebased (1: not started, 2: not complete), and a task it lacks only when new
                // tasks are included
                Reply reply = new Reply();
                for (Object c : Marshal.list(r.args[0]))
                {
                    ServerObject schedule = r.marshal.object(Marshal.get(c, "schedule"));
                    ServerObject parent = r.marshal.object(Marshal.get(c, "parentBaseline"));
                    int rebase = ApplicationHandlers.number(Marshal.get(c, "taskRebaseOption"));
                    if (schedule == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The schedule to baseline does not exist.", null, null);
                        continue;
                    }
                    ServerObject baseline = copy(store, schedule, r.session);
                    baseline.set("object_name", Marshal.str(c, "name"));
                    baseline.set("object_string", Marshal.str(c, "name"));
                    baseline.set("is_baseline", Boolean.TRUE);
                    baseline.set("activeschbaseline_tag", (Object) null);
                    reply.data.created.add(baseline);
                    java.util.Map<ServerObject, ServerObject> copies = new java.util.LinkedHashMap<ServerObject, ServerObject>();
                    for (ServerObject t : tasksOf(store, schedule))
                    {
                        ServerObject from = t;
                        if (parent != null)
                        {
                            ServerObject old = null;
                            for (ServerObject b : tasksOf(store, parent))
                            {
                                old = b.first("original_task_tag") == t ? b : old;
                            }
                            boolean again = rebase == 1 && t.string("fnd0state").equals("not_started") || rebase == 2 && !t.string("fnd0state").equals("complete");
                            if (old == null && !Boolean.TRUE.equals(Marshal.get(c, "includeNewTasks")) && t != schedule.first("fnd0SummaryTask"))
                            {
                                continue;
                            }
                            from = old == null || again ? t : old;
                        }
                        ServerObject copy = copy(store, from, r.session);
                        copy.set("schedule_tag", baseline);
                        copy.set("original_task_tag", t);
                        copies.put(t, copy);
                        reply.data.created.add(copy);
                    }
                    for (java.util.Map.Entry<ServerObject, ServerObject> e : copies.entrySet())
                    {
                        e.getValue().set("fnd0ParentTask", copies.get(e.getKey().first("fnd0ParentTask")));
                        List<Object> children = new ArrayList<Object>();
                        for (Object child : e.getKey().get("child_task_taglist"))
                        {
                            if (copies.containsKey(child))
                            {
                                children.add(copies.get(child));
                            }
                        }
                        e.getValue().set("child_task_taglist", children);
                    }
                    baseline.set("fnd0SummaryTask", copies.get(schedule.first("fnd0SummaryTask")));
                    ServerObject relation = store.create(store.type("ScheduleBaseline_RType"), r.session.user, r.session.group);
                    relation.set("primary_object", schedule);
                    relation.set("secondary_object", baseline);
                    if (Boolean.TRUE.equals(Marshal.get(c, "isActive")))
                    {
                        schedule.set("activeschbaseline_tag", baseline);
                    }
                    reply.data.updated.add(schedule);
                }
                return reply;
            }
        };
        server.register("Projectmanagement-ScheduleManagement", "createNewBaselines", baselines);
        final StandInServer.Handler assign = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (schedule, assignments): each resource (or discipline as a placeholder)
                // assigned to its task at its percent, as a resource assignment of the schedule
                Reply reply = new Reply();
                ServerObject schedule = r.marshal.object(r.args[0]);
                List<ServerObject> created = new ArrayList<ServerObject>();
                for (Object c : Marshal.list(r.args[1]))
                {
                    ServerObject task = r.marshal.object(Marshal.get(c, "task"));
                    ServerObject discipline = r.marshal.object(Marshal.get(c, "discipline"));
                    ServerObject resource = r.marshal.object(Marshal.get(c, "resource"));
                    resource = resource == null ? discipline : resource;
                    if (task == null || resource == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "An assignment needs a task and a resource.", null, task);
                        continue;
                    }
                    ServerObject assignment = store.create(store.type("ResourceAssignment"), r.session.user, r.session.group);
                    assignment.set("primary_object", task);
                    assignment.set("secondary_object", resource);
                    assignment.set("schedule_tag", schedule);
                    assignment.set("discipline", discipline);
                    assignment.set("resource_level", Double.valueOf(String.valueOf(Marshal.get(c, "assignedPercent"))));
                    created.add(assignment);
                    reply.data.created.add(assignment);
                }
                return reply.put("createdObjects", created);
            }
        };
        server.register("Projectmanagement-ScheduleManagement", "assignResources", assign);
        server.register("Projectmanagement-ScheduleManagement", "replaceAssignment", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // (schedule, new assignments, old assignments): the old ones go, the new ones are made
                List<String> gone = new ArrayList<String>();
                for (Object o : Marshal.list(r.args[2]))
                {
                    ServerObject old = r.marshal.object(o);
                    if (old != null)
                    {
                        store.delete(old);
                        gone.add(old.uid);
                    }
                }
                Reply reply = assign.handle(r);
                reply.data.deleted.addAll(gone);
                return reply;
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "addMemberships", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (memberships): each resource a member of its schedule at its level, with its own
                // rate where one is given
                Reply reply = new Reply();
                for (Object c : Marshal.list(r.args[0]))
                {
                    ServerObject schedule = r.marshal.object(Marshal.get(c, "schedule"));
                    ServerObject resource = r.marshal.object(Marshal.get(c, "resource"));
                    if (schedule == null || resource == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "A membership needs a schedule and a resource.", null, schedule);
                        continue;
                    }
                    ServerObject member = store.create(store.type("ScheduleMember"), r.session.user, r.session.group);
                    member.set("schedule_tag", schedule);
                    member.set("resource_tag", resource);
                    member.set("member_priv", Integer.valueOf(ApplicationHandlers.number(Marshal.get(c, "membershipLevel"))));
                    member.set("object_string", Marshal.display(resource));
                    if (!Marshal.str(c, "cost").isEmpty())
                    {
                        ServerObject cost = store.create(store.type("CostValue"), r.session.user, r.session.group);
                        cost.set("cost", Marshal.str(c, "cost"));
                        cost.set("currency", Marshal.str(c, "currency"));
                        member.set("costvalue_form_tag", cost);
                        reply.data.created.add(cost);
                    }
                    List<Object> members = new ArrayList<Object>(schedule.get("fnd0Schedulemember_taglist"));
                    members.add(member);
                    schedule.set("fnd0Schedulemember_taglist", members);
                    reply.data.created.add(member);
                    reply.data.updated.add(schedule);
                }
                return reply;
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "updateDependencies", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (schedule, updates): each dependency gets its new type and lag
                Reply reply = new Reply();
                for (Object c : Marshal.list(r.args[1]))
                {
                    ServerObject dependency = r.marshal.object(Marshal.get(c, "dependency"));
                    if (dependency == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The dependency does not exist.", null, null);
                        continue;
                    }
                    dependency.set("dependency_type", Integer.valueOf(ApplicationHandlers.number(Marshal.get(c, "newType"))));
                    dependency.set("lag_time", Integer.valueOf(ApplicationHandlers.number(Marshal.get(c, "newLag"))));
                    reply.data.updated.add(dependency);
                }
                return reply;
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "deferredSave", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (schedule, option): -1 starts a deferred session: the schedule is locked by the
                // user and its state kept; 0 saves: the state kept is the schedule's now; 1 ends
                // the session keeping the changes (the schedule recalculated), 2 ends it going
                // back to the state kept; ending releases the lock
                Object in = r.args[0];
                ServerObject schedule = r.marshal.object(Marshal.get(in, "schedule"));
                int option = ApplicationHandlers.number(Marshal.get(in, "deferredOption"));
                Reply reply = new Reply();
                if (schedule == null)
                {
                    throw new ServiceException("The schedule does not exist.", DataHandlers.NOT_FOUND, 3);
                }
                Object lock = schedule.first("fnd0Schmgt_Lock");
                if (option == -1 ? lock != null && lock != r.session.user : lock != r.session.user)
                {
                    throw new ServiceException(Marshal.display(schedule) + " is locked by another deferred session.", DataHandlers.NOT_FOUND, 3);
                }
                if (option == 2 && KEPT.containsKey(schedule))
                {
                    java.util.Map<ServerObject, java.util.Map<String, List<Object>>> kept = KEPT.get(schedule);
                    for (ServerObject o : new ArrayList<ServerObject>(store.objects.values()))
                    {
                        if (o.first("schedule_tag") == schedule && !kept.containsKey(o))
                        {
                            store.delete(o);
                            reply.data.deleted.add(o.uid);
                        }
                    }
                    for (java.util.Map.Entry<ServerObject, java.util.Map<String, List<Object>>> e : kept.entrySet())
                    {
                        e.getKey().values.clear();
                        e.getKey().values.putAll(e.getValue());
                        store.objects.put(e.getKey().uid, e.getKey());
                        reply.data.updated.add(e.getKey());
                    }
                }
                if (option == 1)
                {
                    recalculate(store, schedule, reply);
                }
                if (option <= 0)
                {
                    java.util.Map<ServerObject, java.util.Map<String, List<Object>>> kept = new java.util.LinkedHashMap<ServerObject, java.util.Map<String, List<Object>>>();
                    for (ServerObject o : store.objects.values())
                    {
                        if (o == schedule || o.first("schedule_tag") == schedule)
                        {
                            java.util.Map<String, List<Object>> values = new java.util.LinkedHashMap<String, List<Object>>();
                            for (java.util.Map.Entry<String, List<Object>> v : o.values.entrySet())
                            {
                                values.put(v.getKey(), new ArrayList<Object>(v.getValue()));
                            }
                            kept.put(o, values);
                        }
                    }
                    KEPT.put(schedule, kept);
                }
                else
                {
                    KEPT.remove(schedule);
                }
                schedule.set("fnd0Schmgt_Lock", option <= 0 ? r.session.user : null);
                if (!reply.data.updated.contains(schedule))
                {
                    reply.data.updated.add(schedule);
                }
                return reply;
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "launchScheduledWorkflow", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (tasks): for each task a process of its workflow template with the task as its
                // target, named after the task; the task names it as its workflow process
                Reply reply = new Reply();
                List<ServerObject> launched = new ArrayList<ServerObject>();
                for (Object t : Marshal.list(r.args[0]))
                {
                    ServerObject task = r.marshal.object(t);
                    Object template = task == null ? null : task.first("workflow_template");
                    if (!(template instanceof ServerObject))
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The task has no workflow template.", null, task);
                        continue;
                    }
                    ServerObject job = store.create(store.type("EPMJob"), r.session.user, r.session.group);
                    job.set("object_name", task.string("object_name"));
                    job.set("object_string", task.string("object_name"));
                    WorkflowHandlers.rootTask(store, r, (ServerObject) template, job);
                    job.set("root_target_attachments", task);
                    task.set("workflow_process", job);
                    launched.add(job);
                    reply.data.created.add(job);
                    reply.data.updated.add(task);
                }
                return reply.put("launchedWorkflows", launched);
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "getResourceGraphData", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (resources, start, end): per resource its load day by day: on each day of the
                // range on which tasks it is assigned to run, a stack of those tasks (by start),
                // each with the minutes of work its assignment's level gives it that day, the
                // minutes stacked below it and the minutes the resource works that day (its own
                // calendar, else the site's); the client splits off what lies above them
                Calendar from = day(Marshal.get(r.args[0], "startDate")), to = day(Marshal.get(r.args[0], "endDate"));
                List<Object> vector = new ArrayList<Object>();
                for (Object res : Marshal.list(Marshal.get(r.args[0], "resources")))
                {
                    ServerObject resource = r.marshal.object(res);
                    if (resource == null)
                    {
                        continue;
                    }
                    ServerObject own = resourceCalendar(store, resource);
                    List<ServerObject> assignments = assignments(store, resource, from, to);
                    List<Object> stacks = new ArrayList<Object>();
                    for (Calendar d = (Calendar) from.clone(); !d.after(to); d.add(Calendar.DATE, 1))
                    {
                        List<Object> stack = new ArrayList<Object>();
                        double base = 0;
                        for (ServerObject a : assignments)
                        {
                            ServerObject task = (ServerObject) a.first("primary_object");
                            ServerObject schedule = (ServerObject) task.first("schedule_tag");
                            double minutes = d.before(day(task.first("start_date"))) || d.after(day(task.first("finish_date"))) ? 0
                                    : dayMinutes(calendarOf(store, schedule), d.get(Calendar.DAY_OF_WEEK)) * ((Number) a.first("resource_level")).doubleValue() / 100.0;
                            if (minutes > 0)
                            {
                                stack.add(Marshal.struct("day", d.clone(), "resourceMinutes", Double.valueOf(dayMinutes(own, d.get(Calendar.DAY_OF_WEEK))),
                                        "stackBase", Double.valueOf(base), "taskMinutes", Double.valueOf(minutes), "taskMinutesOverLoad", Double.valueOf(0),
                                        "taskName", task.string("object_name"), "schTaskUid", task.uid, "taskstartDate", task.first("start_date"),
                                        "taskEndDate", task.first("finish_date"), "schUid", schedule.uid, "schName", schedule.string("object_name"),
                                        "schStartDate", schedule.first("start_date"), "schEndDate", schedule.first("finish_date")));
                                base += minutes;
                            }
                        }
                        if (!stack.isEmpty())
                        {
                            stacks.add(Marshal.struct("stack", stack));
                        }
                    }
                    vector.add(Marshal.struct("userName", resource.string("object_string"), "stacks", stacks));
                }
                return new Reply().put("stacksVector", vector);
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "loadResourceAssignments", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (resources, schedules to include, start, end): per resource its assignments to
                // tasks that run in the range, those tasks and their schedules, the schedules'
                // calendars, the site's and the resource's own, and the calendars' events
                Calendar from = day(Marshal.get(r.args[0], "startDate")), to = day(Marshal.get(r.args[0], "endDate"));
                List<Object> data = new ArrayList<Object>();
                for (Object res : Marshal.list(Marshal.get(r.args[0], "resource")))
                {
                    ServerObject resource = r.marshal.object(res);
                    if (resource == null)
                    {
                        continue;
                    }
                    List<ServerObject> assignments = assignments(store, resource, from, to);
                    List<ServerObject> tasks = new ArrayList<ServerObject>(), schedules = new ArrayList<ServerObject>(), calendars = new ArrayList<ServerObject>(),
                            events = new ArrayList<ServerObject>();
                    calendars.add(calendarOf(store, null));
                    calendars.add(resourceCalendar(store, resource));
                    for (ServerObject a : assignments)
                    {
                        ServerObject task = (ServerObject) a.first("primary_object");
                        tasks.add(task);
                        if (!schedules.contains(task.first("schedule_tag")))
                        {
                            schedules.add((ServerObject) task.first("schedule_tag"));
                            calendars.add(calendarOf(store, (ServerObject) task.first("schedule_tag")));
                        }
                    }
                    for (ServerObject e : store.objects.values())
                    {
                        if (e.type.isA("TCCalendarEvent") && calendars.contains(e.first("tccalendar_tag")))
                        {
                            events.add(e);
                        }
                    }
                    data.add(Marshal.struct("resource", resource, "resourceAssignment", assignments, "tasks", tasks, "schedules", schedules,
                            "calendars", new ArrayList<ServerObject>(new java.util.LinkedHashSet<ServerObject>(calendars)), "calendarEvents", events));
                }
                return new Reply().put("resourceData", data);
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "loadProgramView", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (schedules, filter sets): the schedules with their tasks that pass a filter set (every
                // filter of it: a task property against a value, ranges as "low,high"; no set passes all),
                // the dependencies between those tasks, the assignments, calendars and their events
                Reply reply = new Reply();
                List<ServerObject> schedules = new ArrayList<ServerObject>(), tasks = new ArrayList<ServerObject>(),
                        dependencies = new ArrayList<ServerObject>(), assignments = new ArrayList<ServerObject>(),
                        calendars = new ArrayList<ServerObject>(), events = new ArrayList<ServerObject>();
                for (Object uid : Marshal.list(Marshal.get(r.args[0], "schedules")))
                {
                    ServerObject schedule = store.get(Marshal.text(uid));
                    if (schedule != null && schedule.type.isA("Schedule"))
                    {
                        schedules.add(schedule);
                    }
                }
                List<Object> sets = Marshal.list(Marshal.get(r.args[0], "loadProgramViewSets"));
                for (ServerObject o : store.objects.values())
                {
                    if (!schedules.contains(o.first("schedule_tag")))
                    {
                        continue;
                    }
                    if (o.type.isA("ScheduleTask"))
                    {
                        boolean pass = sets.isEmpty();
                        for (Object set : sets)
                        {
                            boolean all = true;
                            for (Object f : Marshal.list(Marshal.get(set, "loadProgramViewFilters")))
                            {
                                all = all && f != null && passes(o, Marshal.str(f, "field"), ApplicationHandlers.number(Marshal.get(f, "condition")), Marshal.str(f, "value"));
                            }
                            pass = pass || all;
                        }
                        if (pass)
                        {
                            tasks.add(o);
                        }
                    }
                    (o.type.isA("TaskDependency") ? dependencies : o.type.isA("ResourceAssignment") ? assignments
                            : o.type.isA("TCCalendar") ? calendars : o.type.isA("TCCalendarEvent") ? events : new ArrayList<ServerObject>()).add(o);
                }
                dependencies.removeIf(d -> !tasks.contains(d.first("primary_object")) || !tasks.contains(d.first("secondary_object")));
                for (List<ServerObject> l : List.of(schedules, tasks, dependencies, assignments, calendars, events))
                {
                    l.forEach(reply.data::plain);
                }
                return reply.put("schedules", schedules).put("scheduleTask", tasks).put("taskDependency", dependencies)
                        .put("resourceAssignment", assignments).put("calendar", calendars).put("calendarEvent", events);
            }

            private boolean passes(ServerObject task, String field, int condition, String value)
            {
                String own = Marshal.text(task.first(field.substring(field.indexOf('.') + 1)));
                String[] range = value.split(",", 2);
                if (condition == 15007)
                {
                    return range.length == 2 && compare(own, range[0].trim()) >= 0 && compare(own, range[1].trim()) <= 0;
                }
                int c = compare(own, value);
                switch (condition)
                {
                    case 15001: return c > 0;
                    case 15002: return c >= 0;
                    case 15003: return c < 0;
                    case 15004: return c <= 0;
                    case 15005: return c != 0;
                    default: return c == 0;
                }
            }

            private int compare(String a, String b)
            {
                try
                {
                    return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
                }
                catch (NumberFormatException e)
                {
                    return a.compareToIgnoreCase(b);
                }
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "modifySchedule", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (containers): the schedule's and its tasks' new attribute values, as text, by
                // attribute name (given plainly or for a type)
                Reply reply = new Reply();
                for (Object c : Marshal.list(r.args[0]))
                {
                    List<Object> updates = new ArrayList<Object>(Marshal.list(Marshal.get(c, "taskUpdates")));
                    updates.add(0, Marshal.get(c, "scheduleUpdates"));
                    for (Object u : updates)
                    {
                        ServerObject o = r.marshal.object(Marshal.get(u, "object"));
                        List<Object> values = new ArrayList<Object>(Marshal.list(Marshal.get(u, "stringValContainer")));
                        for (Object typed : Marshal.list(Marshal.get(u, "typedAttributesContainer")))
                        {
                            values.addAll(Marshal.list(Marshal.get(typed, "attributes")));
                        }
                        for (Object v : values)
                        {
                            if (o != null && v != null)
                            {
                                DataHandlers.setValues(store, o, Marshal.str(v, "key"), List.<Object>of(Marshal.str(v, "value")), r.marshal);
                            }
                        }
                        if (o != null && !values.isEmpty() && !reply.data.updated.contains(o))
                        {
                            reply.data.updated.add(o);
                        }
                    }
                }
                return reply;
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "moveTasks", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (schedule, requests): each task leaves its parent and goes under the new parent, right
                // after the previous sibling given (first when none); a parent with children is a summary
                Reply reply = new Reply();
                for (Object m : Marshal.list(r.args[1]))
                {
                    ServerObject task = r.marshal.object(Marshal.get(m, "task"));
                    ServerObject parent = r.marshal.object(Marshal.get(m, "newParent"));
                    ServerObject old = task == null ? null : (ServerObject) task.first("fnd0ParentTask");
                    if (task == null || parent == null || old == null)
                    {
                        continue;
                    }
                    List<Object> left = new ArrayList<Object>(old.get("child_task_taglist"));
                    left.remove(task);
                    old.set("child_task_taglist", left);
                    if (left.isEmpty() && ApplicationHandlers.number(old.first("task_type")) == 2)
                    {
                        set(old, reply, "task_type", Integer.valueOf(0));
                    }
                    List<Object> children = new ArrayList<Object>(parent.get("child_task_taglist"));
                    children.add(children.indexOf(r.marshal.object(Marshal.get(m, "prevSibling"))) + 1, task);
                    parent.set("child_task_taglist", children);
                    if (!isSummary(parent))
                    {
                        set(parent, reply, "task_type", Integer.valueOf(2));
                    }
                    set(task, reply, "fnd0ParentTask", parent);
                    for (ServerObject o : new ServerObject[] { old, parent })
                    {
                        if (!reply.data.updated.contains(o))
                        {
                            reply.data.updated.add(o);
                        }
                    }
                }
                return reply;
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "createProxyTasks", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (containers): a proxy in the schedule given of the task given (its home task), placed by
                // the schedule's task given, showing the home task's name, dates, constraint and progress
                Reply reply = new Reply();
                List<Object> responses = new ArrayList<Object>();
                for (Object c : Marshal.list(r.args[0]))
                {
                    ServerObject home = r.marshal.object(Marshal.get(c, "taskTag"));
                    ServerObject schedule = r.marshal.object(Marshal.get(c, "schedule"));
                    if (home == null || schedule == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "A proxy task needs its task and its schedule.", null, home);
                        continue;
                    }
                    ServerObject proxy = store.create(store.type("Fnd0ProxyTask"), r.session.user, r.session.group);
                    String[][] values = { { "object_name", "object_name" }, { "object_string", "object_name" }, { "fnd0start_date", "start_date" },
                            { "fnd0finish_date", "finish_date" }, { "fnd0type", "task_type" }, { "fnd0constraint", "constraint" },
                            { "fnd0percent_complete", "complete_percent" }, { "fnd0status", "fnd0status" }, { "fnd0state", "fnd0state" } };
                    for (String[] v : values)
                    {
                        proxy.set(v[0], home.get(v[1]));
                    }
                    proxy.set("fnd0task_tag", home);
                    proxy.set("fnd0schedule_tag", schedule);
                    proxy.set("fnd0ref", r.marshal.object(Marshal.get(c, "refTag")));
                    List<Object> proxies = new ArrayList<Object>(schedule.get("fnd0ProxyTasks"));
                    proxies.add(proxy);
                    schedule.set("fnd0ProxyTasks", proxies);
                    reply.data.created.add(proxy);
                    reply.data.updated.add(schedule);
                    responses.add(Marshal.struct("proxyTask", proxy, "schedule", schedule, "subScheduleAdditions", new ArrayList<Object>()));
                }
                return reply.put("responses", responses);
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "insertSchedule", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (containers): the sub schedule's summary task goes into the master schedule, after the
                // master's task given (under that task's parent), else last under the master's summary
                // task; its tasks stay the sub schedule's; the master's dates grow to hold it when asked
                Reply reply = new Reply();
                for (Object c : Marshal.list(r.args[0]))
                {
                    ServerObject master = r.marshal.object(Marshal.get(c, "masterSchedule"));
                    ServerObject sub = r.marshal.object(Marshal.get(c, "subSchedule"));
                    ServerObject after = r.marshal.object(Marshal.get(c, "masterScheduleTask"));
                    ServerObject summary = sub == null ? null : (ServerObject) sub.first("fnd0SummaryTask");
                    ServerObject parent = after != null ? (ServerObject) after.first("fnd0ParentTask") : master == null ? null
                            : (ServerObject) master.first("fnd0SummaryTask");
                    if (summary == null || parent == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The schedule cannot be inserted there.", null, sub);
                        continue;
                    }
                    List<Object> children = new ArrayList<Object>(parent.get("child_task_taglist"));
                    children.add(after == null ? children.size() : children.indexOf(after) + 1, summary);
                    parent.set("child_task_taglist", children);
                    set(summary, reply, "fnd0ParentTask", parent);
                    reply.data.updated.add(parent);
                    if (Boolean.TRUE.equals(Marshal.get(c, "adjustMasterDates")))
                    {
                        for (String[] d : new String[][] { { "start_date", "-1" }, { "finish_date", "1" } })
                        {
                            Object mine = master.first(d[0]);
                            Object theirs = sub.first(d[0]);
                            if (theirs instanceof Calendar && (!(mine instanceof Calendar) || ((Calendar) theirs).compareTo((Calendar) mine) == Integer.parseInt(d[1])))
                            {
                                set(master, reply, d[0], theirs);
                            }
                        }
                    }
                }
                return reply;
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "pasteTasks", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (containers): each source task goes under the new parent (the previous sibling's parent
                // when none), the first right after the previous sibling given, the others after it in
                // turn; a cut (flag 1) moves the task, a copy (flag 0) makes a new task with its values
                Reply reply = new Reply();
                ServerObject after = null;
                for (Object c : Marshal.list(r.args[0]))
                {
                    ServerObject source = r.marshal.object(Marshal.get(c, "sourceTask"));
                    ServerObject prev = r.marshal.object(Marshal.get(c, "prevSibling"));
                    after = prev != null ? prev : after;
                    ServerObject parent = r.marshal.object(Marshal.get(c, "newParent"));
                    parent = parent != null || after == null ? parent : (ServerObject) after.first("fnd0ParentTask");
                    if (source == null || parent == null)
                    {
                        continue;
                    }
                    ServerObject task = source;
                    if (ApplicationHandlers.number(Marshal.get(c, "flag")) == 1)
                    {
                        ServerObject old = (ServerObject) source.first("fnd0ParentTask");
                        if (old != null)
                        {
                            List<Object> left = new ArrayList<Object>(old.get("child_task_taglist"));
                            left.remove(source);
                            old.set("child_task_taglist", left);
                            reply.data.updated.add(old);
                        }
                        reply.data.updated.add(source);
                    }
                    else
                    {
                        task = store.create(source.getType(), r.session.user, r.session.group);
                        for (Map.Entry<String, List<Object>> e : source.values.entrySet())
                        {
                            if (!task.values.containsKey(e.getKey()) && !e.getKey().equals("child_task_taglist"))
                            {
                                task.set(e.getKey(), new ArrayList<Object>(e.getValue()));
                            }
                        }
                        if (isSummary(task))
                        {
                            task.set("task_type", Integer.valueOf(0));
                        }
                        reply.data.created.add(task);
                    }
                    task.set("fnd0ParentTask", parent);
                    List<Object> children = new ArrayList<Object>(parent.get("child_task_taglist"));
                    children.add(children.indexOf(after) + 1, task);
                    parent.set("child_task_taglist", children);
                    if (!reply.data.updated.contains(parent))
                    {
                        reply.data.updated.add(parent);
                    }
                    after = task;
                }
                return reply;
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "createBillRates", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (containers): a bill rate of the name and type given, its rate and currency in its cost value
                Reply reply = new Reply();
                for (Object c : Marshal.list(r.args[0]))
                {
                    ServerObject rate = store.create(store.type("BillRate"), r.session.user, r.session.group);
                    rate.set("object_name", Marshal.str(c, "name"));
                    rate.set("object_string", Marshal.str(c, "name"));
                    rate.set("tc_type", Integer.valueOf(ApplicationHandlers.number(Marshal.get(c, "type"))));
                    ServerObject cost = store.create(store.type("CostValue"), r.session.user, r.session.group);
                    cost.set("cost", Marshal.str(c, "rate"));
                    cost.set("currency", Marshal.str(c, "currency"));
                    rate.set("costvalue_form_tag", cost);
                    reply.data.created.add(cost);
                    reply.data.created.add(rate);
                }
                return reply;
            }
        });
        server.register("Calendarmanagement-CalendarManagement", "createCalendars", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (containers): a calendar of the type, name and base calendar given, of its schedule or
                // of its source (a resource), with the default ranges of each day
                Reply reply = new Reply();
                List<Object> responses = new ArrayList<Object>();
                for (Object c : Marshal.list(r.args[0]))
                {
                    Object attributes = Marshal.get(c, "tccalendarAttributes");
                    ServerObject base = r.marshal.object(Marshal.get(attributes, "baseCalendar"));
                    ServerObject calendar = store.create(store.type("TCCalendar"), r.session.user, r.session.group);
                    calendar.set("tccal_type", Integer.valueOf(ApplicationHandlers.number(Marshal.get(attributes, "type"))));
                    calendar.set("tccal_name", Marshal.str(attributes, "name"));
                    calendar.set("object_string", Marshal.str(attributes, "name"));
                    calendar.set("tccal_desc", Marshal.str(attributes, "description"));
                    calendar.set("schedule_tag", r.marshal.object(Marshal.get(attributes, "schedule")));
                    calendar.set("resource_tag", r.marshal.object(Marshal.get(attributes, "source")));
                    calendar.set("base_calendar_tag", base);
                    String zone = Marshal.str(attributes, "timeZone");
                    calendar.set("time_zone", zone.isEmpty() && base != null ? base.first("time_zone") : zone);
                    for (String day : DAYS)
                    {
                        calendar.set(day, ranges(store, r, Marshal.list(Marshal.get(attributes, day.substring(0, 3) + "Ranges"))));
                    }
                    reply.data.created.add(calendar);
                    responses.add(Marshal.struct("calendar", calendar));
                }
                return reply.put("calendarResponse", responses);
            }
        });
        server.register("Calendarmanagement-CalendarManagement", "updateCalendars", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (updates): a calendar's name, time zone and base calendar where given, the days whose
                // default ranges are given, its events deleted, changed and added
                Reply reply = new Reply();
                for (Object u : Marshal.list(r.args[0]))
                {
                    ServerObject calendar = r.marshal.object(Marshal.get(u, "calendar"));
                    Object attributes = Marshal.get(u, "calendarAttributes");
                    if (calendar == null)
                    {
                        continue;
                    }
                    for (String[] a : new String[][] { { "name", "tccal_name" }, { "timeZone", "time_zone" } })
                    {
                        if (!Marshal.str(attributes, a[0]).isEmpty())
                        {
                            set(calendar, reply, a[1], Marshal.str(attributes, a[0]));
                        }
                    }
                    ServerObject base = r.marshal.object(Marshal.get(attributes, "baseCalendar"));
                    if (base != null)
                    {
                        set(calendar, reply, "base_calendar_tag", base);
                    }
                    for (String day : DAYS)
                    {
                        List<Object> given = Marshal.list(Marshal.get(attributes, day.substring(0, 3) + "Ranges"));
                        if (!given.isEmpty())
                        {
                            calendar.set(day, ranges(store, r, given));
                        }
                    }
                    for (Object e : Marshal.list(Marshal.get(u, "eventsToDelete")))
                    {
                        ServerObject event = r.marshal.object(e);
                        if (event != null)
                        {
                            store.delete(event);
                            reply.data.deleted.add(event.uid);
                        }
                    }
                    List<Object[]> events = new ArrayList<Object[]>();
                    for (Object m : Marshal.list(Marshal.get(u, "eventsToUpdate")))
                    {
                        events.add(new Object[] { r.marshal.object(Marshal.get(m, "event")), Marshal.get(m, "eventAttributes") });
                    }
                    for (Object a : Marshal.list(Marshal.get(u, "eventsToAdd")))
                    {
                        events.add(new Object[] { null, a });
                    }
                    for (Object[] e : events)
                    {
                        ServerObject event = e[0] != null ? (ServerObject) e[0] : store.create(store.type("TCCalendarEvent"), r.session.user, r.session.group);
                        List<Object> ranges = ranges(store, r, Marshal.list(Marshal.get(e[1], "eventRanges")));
                        int minutes = 0;
                        for (Object range : ranges)
                        {
                            minutes += ApplicationHandlers.number(((ServerObject) range).first("range_end")) - ApplicationHandlers.number(((ServerObject) range).first("range_start"));
                        }
                        event.set("tccalendar_tag", calendar);
                        event.set("first_recur_start", Marshal.get(e[1], "firstRecurStart"));
                        event.set("event_range", ranges);
                        event.set("event_minutes", Integer.valueOf(minutes));
                        (e[0] != null ? reply.data.updated : reply.data.created).add(event);
                    }
                    if (!reply.data.updated.contains(calendar))
                    {
                        reply.data.updated.add(calendar);
                    }
                }
                return reply;
            }
        });
    }

    /** New time ranges (minutes of the day) of a calendar, one for each range given. */
    static List<Object> ranges(Store store, Request r, List<Object> given)
    {
        List<Object> out = new ArrayList<Object>();
        for (Object g : given)
        {
            ServerObject range = store.create(store.type("CalendarRange"), r.session.user, r.session.group);
            range.set("range_start", Integer.valueOf(ApplicationHandlers.number(Marshal.get(g, "startRange"))));
            range.set("range_end", Integer.valueOf(ApplicationHandlers.number(Marshal.get(g, "endRange"))));
            out.add(range);
        }
        return out;
    }

    /** The tasks below the task that are no summary tasks (the task itself when it is none). */
    static List<ServerObject> leaves(ServerObject task)
    {
        List<ServerObject> out = new ArrayList<ServerObject>();
        if (!isSummary(task))
        {
            out.add(task);
            return out;
        }
        for (Object c : task.get("child_task_taglist"))
        {
            out.addAll(leaves((ServerObject) c));
        }
        return out;
    }

    /** The share of the task's working days that lie before the day (0 before its start, 1 after its finish). */
    static double elapsed(ServerObject calendar, ServerObject task, Calendar today)
    {
        if (!(task.first("start_date") instanceof Calendar) || !(task.first("finish_date") instanceof Calendar) || day(today).before(day(task.first("start_date"))))
        {
            return 0;
        }
        if (day(today).after(day(task.first("finish_date"))))
        {
            return 1;
        }
        int all = workingDaysBetween(calendar, (Calendar) task.first("start_date"), (Calendar) task.first("finish_date"));
        Calendar yesterday = day(today);
        yesterday.add(Calendar.DATE, -1);
        return all == 0 ? 1 : (double) workingDaysBetween(calendar, (Calendar) task.first("start_date"), yesterday) / all;
    }

    /** Task types that only span their tasks (summary, schedule summary). */
    static boolean isSummary(ServerObject task)
    {
        int type = ApplicationHandlers.number(task.first("task_type"));
        return type == 2 || type == 6;
    }

    /**
     * @return the schedule's calendar (its own, else the base calendar)
     */
    static ServerObject calendarOf(Store store, ServerObject schedule)
    {
        ServerObject base = null;
        for (ServerObject c : store.objects.values())
        {
            if (c.type.isA("TCCalendar") && c.first("schedule_tag") == schedule && schedule != null)
            {
                return c;
            }
            base = c.type.isA("TCCalendar") && ApplicationHandlers.number(c.first("tccal_type")) == 1 ? c : base;
        }
        return base;
    }

    private static final String[] DAYS = { "sun_ranges", "mon_ranges", "tue_ranges", "wed_ranges", "thu_ranges", "fri_ranges", "sat_ranges" };

    /**
     * @return the working minutes of the day of the week (Calendar.SUNDAY ...) in the calendar;
     *         without a calendar Monday to Friday have eight hours
     */
    static int dayMinutes(ServerObject calendar, int dayOfWeek)
    {
        if (calendar == null)
        {
            return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY ? 0 : 480;
        }
        int minutes = 0;
        for (Object range : calendar.get(DAYS[dayOfWeek - 1]))
        {
            ServerObject r = (ServerObject) range;
            minutes += ApplicationHandlers.number(r.first("range_end")) - ApplicationHandlers.number(r.first("range_start"));
        }
        return minutes;
    }

    /** The working minutes of a full working day (the calendar's Monday or its longest day). */
    static int workingDay(ServerObject calendar)
    {
        int most = 0;
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++)
        {
            most = Math.max(most, dayMinutes(calendar, d));
        }
        return most == 0 ? 480 : most;
    }

    static Calendar day(Object date)
    {
        Calendar c = (Calendar) ((Calendar) date).clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * @return the day moved by the working days (forward for a positive count, back for a negative
     *         one); with a count of 0 the day itself, or the next working day if it is none
     */
    static Calendar addWorkingDays(ServerObject calendar, Calendar from, int days)
    {
        Calendar c = day(from);
        int step = days < 0 ? -1 : 1;
        while (dayMinutes(calendar, c.get(Calendar.DAY_OF_WEEK)) == 0)
        {
            c.add(Calendar.DATE, step);
        }
        for (int i = 0; i < Math.abs(days); i++)
        {
            do
            {
                c.add(Calendar.DATE, step);
            }
            while (dayMinutes(calendar, c.get(Calendar.DAY_OF_WEEK)) == 0);
        }
        return c;
    }

    /**
     * @return the finish of work that ends on the day: the end of the day's working time (its last
     *         range's end, 17:00 without one), the instant the client reads as a task's finish
     */
    static Calendar finishOn(ServerObject calendar, Calendar lastDay)
    {
        Calendar c = day(lastDay);
        int end = 0;
        for (Object range : calendar == null ? List.of() : calendar.get(DAYS[c.get(Calendar.DAY_OF_WEEK) - 1]))
        {
            end = Math.max(end, ApplicationHandlers.number(((ServerObject) range).first("range_end")));
        }
        c.set(Calendar.HOUR_OF_DAY, (end == 0 ? 1020 : end) / 60);
        c.set(Calendar.MINUTE, (end == 0 ? 1020 : end) % 60);
        return c;
    }

    /** @return the working days from the first day to the last, both counted */
    static int workingDaysBetween(ServerObject calendar, Calendar first, Calendar last)
    {
        int n = 0;
        for (Calendar c = day(first); !c.after(day(last)); c.add(Calendar.DATE, 1))
        {
            n += dayMinutes(calendar, c.get(Calendar.DAY_OF_WEEK)) > 0 ? 1 : 0;
        }
        return n;
    }

    static List<ServerObject> tasksOf(Store store, ServerObject schedule)
    {
        List<ServerObject> tasks = new ArrayList<ServerObject>();
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("ScheduleTask") && o.first("schedule_tag") == schedule)
            {
                tasks.add(o);
            }
        }
        return tasks;
    }

    /**
     * Schedules the schedule's tasks from its start date, summary tasks from their tasks, and the
     * schedule's finish from its last task; the objects whose dates or work changed go into the
     * reply as updated.
     */
    static void recalculate(Store store, ServerObject schedule, Reply reply)
    {
        ServerObject calendar = calendarOf(store, schedule);
        int perDay = workingDay(calendar);
        List<ServerObject> tasks = tasksOf(store, schedule);
        List<ServerObject> deps = new ArrayList<ServerObject>();
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("TaskDependency") && tasks.contains(o.first("primary_object")))
            {
                deps.add(o);
            }
        }
        Calendar scheduleStart = schedule.first("start_date") instanceof Calendar ? (Calendar) schedule.first("start_date") : Calendar.getInstance();
        java.util.Map<ServerObject, Calendar[]> dates = new java.util.LinkedHashMap<ServerObject, Calendar[]>();
        // leaf tasks, repeated until no start moves (the dependencies form no cycle)
        for (int pass = 0; pass <= tasks.size(); pass++)
        {
            boolean moved = false;
            for (ServerObject t : tasks)
            {
                if (isSummary(t))
                {
                    continue;
                }
                boolean milestone = ApplicationHandlers.number(t.first("task_type")) == 1;
                int work = ApplicationHandlers.number(t.first("work_estimate"));
                int days = milestone ? 0 : Math.max(1, (work + perDay - 1) / perDay);
                boolean fixed = ApplicationHandlers.number(t.first("constraint")) == 3 && t.first("start_date") instanceof Calendar;
                Calendar start = fixed ? day(t.first("start_date")) : addWorkingDays(calendar, scheduleStart, 0);
                for (ServerObject d : deps)
                {
                    // a summary task, as predecessor or successor, spans its tasks
                    Calendar[] pred = span(dates, (ServerObject) d.first("secondary_object"));
                    if (!within(t, d.first("primary_object")) || pred == null || fixed)
                    {
                        continue;
                    }
                    int lag = ApplicationHandlers.number(d.first("lag_time")) / perDay;
                    Calendar earliest;
                    switch (ApplicationHandlers.number(d.first("dependency_type")))
                    {
                    case 1: // finish to finish
                        earliest = addWorkingDays(calendar, pred[1], lag - Math.max(days - 1, 0));
                        break;
                    case 2: // start to start
                        earliest = addWorkingDays(calendar, pred[0], lag);
                        break;
                    case 3: // start to finish
                        earliest = addWorkingDays(calendar, pred[0], lag - Math.max(days - 1, 0));
                        break;
                    default: // finish to start (a milestone predecessor ends the day it is on)
                        earliest = addWorkingDays(calendar, pred[1], lag + (pred[0].equals(pred[1]) && ApplicationHandlers.number(
                                ((ServerObject) d.first("secondary_object")).first("task_type")) == 1 ? 0 : 1));
                    }
                    start = earliest.after(start) ? earliest : start;
                }
                Calendar finish = milestone ? start : finishOn(calendar, addWorkingDays(calendar, start, days - 1));
                Calendar[] old = dates.get(t);
                if (old == null || !old[0].equals(start) || !old[1].equals(finish))
                {
                    moved = true;
                }
                dates.put(t, new Calendar[] { start, finish });
            }
            if (!moved)
            {
                break;
            }
        }
        for (java.util.Map.Entry<ServerObject, Calendar[]> e : dates.entrySet())
        {
            ServerObject t = e.getKey();
            int days = workingDaysBetween(calendar, e.getValue()[0], e.getValue()[1]);
            set(t, reply, "start_date", e.getValue()[0]);
            set(t, reply, "finish_date", e.getValue()[1]);
            set(t, reply, "duration", Integer.valueOf(ApplicationHandlers.number(t.first("task_type")) == 1 ? 0 : days * perDay));
        }
        // summary tasks, the deepest first: they span their tasks and sum their work
        List<ServerObject> summaries = new ArrayList<ServerObject>();
        for (ServerObject t : tasks)
        {
            if (isSummary(t))
            {
                summaries.add(t);
            }
        }
        java.util.Collections.sort(summaries, (a, b) -> depth(b) - depth(a));
        for (ServerObject sum : summaries)
        {
            Calendar start = null, finish = null;
            int work = 0, complete = 0;
            for (Object c : sum.get("child_task_taglist"))
            {
                ServerObject child = (ServerObject) c;
                if (!(child.first("start_date") instanceof Calendar) || !(child.first("finish_date") instanceof Calendar))
                {
                    continue;
                }
                start = start == null || day(child.first("start_date")).before(start) ? day(child.first("start_date")) : start;
                finish = finish == null || ((Calendar) child.first("finish_date")).after(finish) ? (Calendar) child.first("finish_date") : finish;
                work += ApplicationHandlers.number(child.first("work_estimate"));
                complete += ApplicationHandlers.number(child.first("work_complete"));
            }
            if (start == null)
            {
                continue;
            }
            set(sum, reply, "start_date", start);
            set(sum, reply, "finish_date", finish);
            set(sum, reply, "work_estimate", Integer.valueOf(work));
            set(sum, reply, "work_complete", Integer.valueOf(complete));
            set(sum, reply, "complete_percent", Double.valueOf(work == 0 ? 0 : Math.round(1000.0 * complete / work) / 10.0));
            set(sum, reply, "duration", Integer.valueOf(workingDaysBetween(calendar, start, finish) * perDay));
            if (sum == schedule.first("fnd0SummaryTask"))
            {
                set(schedule, reply, "finish_date", finish);
            }
        }
    }

    /** @return the resource's own calendar, else the site's */
    static ServerObject resourceCalendar(Store store, ServerObject resource)
    {
        for (ServerObject c : store.objects.values())
        {
            if (c.type.isA("TCCalendar") && c.first("resource_tag") == resource && resource != null)
            {
                return c;
            }
        }
        return calendarOf(store, null);
    }

    /** @return the resource's assignments to dated tasks that are no summary or milestone and run in the range, by the tasks' start */
    static List<ServerObject> assignments(Store store, ServerObject resource, Calendar from, Calendar to)
    {
        List<ServerObject> out = new ArrayList<ServerObject>();
        for (ServerObject a : store.objects.values())
        {
            Object task = a.first("primary_object");
            if (a.type.isA("ResourceAssignment") && a.first("secondary_object") == resource && task instanceof ServerObject
                    && ((ServerObject) task).first("start_date") instanceof Calendar && ((ServerObject) task).first("finish_date") instanceof Calendar
                    && !isSummary((ServerObject) task) && ApplicationHandlers.number(((ServerObject) task).first("task_type")) != 1
                    && !day(((ServerObject) task).first("start_date")).after(to) && !day(((ServerObject) task).first("finish_date")).before(from))
            {
                out.add(a);
            }
        }
        out.sort((a, b) -> ((Calendar) ((ServerObject) a.first("primary_object")).first("start_date"))
                .compareTo((Calendar) ((ServerObject) b.first("primary_object")).first("start_date")));
        return out;
    }

    /** @return the first start and last finish of the task's dated leaf tasks, null while none is dated */
    private static Calendar[] span(java.util.Map<ServerObject, Calendar[]> dates, ServerObject task)
    {
        Calendar[] out = null;
        for (ServerObject leaf : task == null ? new ArrayList<ServerObject>() : leaves(task))
        {
            Calendar[] d = dates.get(leaf);
            if (d != null)
            {
                out = out == null ? d.clone() : new Calendar[] { d[0].before(out[0]) ? d[0] : out[0], d[1].after(out[1]) ? d[1] : out[1] };
            }
        }
        return out;
    }

    /** @return whether the task is the given one or lies below it */
    private static boolean within(ServerObject task, Object summary)
    {
        for (Object t = task; t instanceof ServerObject; t = ((ServerObject) t).first("fnd0ParentTask"))
        {
            if (t == summary)
            {
                return true;
            }
        }
        return false;
    }

    private static int depth(ServerObject task)
    {
        int depth = 0;
        for (Object p = task.first("fnd0ParentTask"); p instanceof ServerObject && depth < 100; p = ((ServerObject) p).first("fnd0ParentTask"))
        {
            depth++;
        }
        return depth;
    }

    /** Sets the property where its value changes, and lists the object as updated. */
    static void set(ServerObject o, Reply reply, String property, Object value)
    {
        Object old = o.first(property);
        boolean same = old instanceof Calendar && value instanceof Calendar ? ((Calendar) old).getTimeInMillis() == ((Calendar) value).getTimeInMillis()
                : value.equals(old);
        if (!same)
        {
            o.set(property, value);
            if (!reply.data.updated.contains(o))
            {
                reply.data.updated.add(o);
            }
        }
    }

    /**
     * @return the user's privilege on the schedule (0 observer, 1 participant, 2 coordinator): the
     *         highest of the user's memberships of it, -1 for a user who is no member
     */
    static Integer privilege(ServerObject schedule, ServerObject user)
    {
        int priv = -1;
        for (Object m : schedule.get("fnd0Schedulemember_taglist"))
        {
            if (m instanceof ServerObject && ((ServerObject) m).first("resource_tag") == user)
            {
                priv = Math.max(priv, ApplicationHandlers.number(((ServerObject) m).first("member_priv")));
            }
        }
        return Integer.valueOf(priv);
    }

    /**
     * @return the task's WBS code by the schedule's WBS format (levels of an optional length and a
     *         sequence N, A or a, joined by their separators; N.N when none is set): the schedule
     *         summary task has the schedule's WBS value (1 when none is set), a task below its
     *         parent's code, the separator and its place among its parent's tasks
     */
    static String wbsCode(ServerObject task)
    {
        ServerObject parent = task.first("fnd0ParentTask") instanceof ServerObject ? (ServerObject) task.first("fnd0ParentTask") : null;
        ServerObject schedule = task.first("schedule_tag") instanceof ServerObject ? (ServerObject) task.first("schedule_tag") : null;
        if (parent == null)
        {
            return schedule == null || schedule.string("wbsvalue").isEmpty() ? "1" : schedule.string("wbsvalue");
        }
        String format = schedule == null || schedule.string("wbsformat").trim().isEmpty() ? "N.N" : schedule.string("wbsformat").trim();
        List<String> levels = new ArrayList<String>();
        List<Character> separators = new ArrayList<Character>();
        for (String part : format.split("(?<=[.+/-])|(?=[.+/-])"))
        {
            if (part.length() == 1 && ".+/-".indexOf(part.charAt(0)) >= 0)
            {
                separators.add(Character.valueOf(part.charAt(0)));
            }
            else
            {
                levels.add(part);
            }
        }
        int level = Math.min(depth(task), levels.size() - 1);
        String def = levels.get(level);
        char sequence = def.charAt(def.length() - 1);
        int length = def.length() > 1 ? def.charAt(0) - '0' : 1;
        int n = parent.get("child_task_taglist").indexOf(task) + 1;
        String code = "";
        if (sequence == 'N')
        {
            code = Integer.toString(n);
        }
        else
        {
            for (int k = n; k > 0; k = (k - 1) / 26)
            {
                code = (char) ((sequence == 'a' ? 'a' : 'A') + (k - 1) % 26) + code;
            }
        }
        while (code.length() < length)
        {
            code = (sequence == 'N' ? "0" : sequence == 'a' ? "a" : "A") + code;
        }
        char separator = separators.isEmpty() ? '.' : separators.get(Math.min(level - 1, separators.size() - 1)).charValue();
        return wbsCode(parent) + separator + code;
    }

    /**
     * A task's progress from its percent complete: the work done and left of its work estimate,
     * its state and status in progress above 0 percent, complete at 100.
     */
    static void progress(ServerObject task)
    {
        double percent = Double.parseDouble("0" + task.string("complete_percent"));
        int work = ApplicationHandlers.number(task.first("work_estimate"));
        int done = (int) Math.round(work * Math.min(percent, 100) / 100);
        task.set("work_complete", Integer.valueOf(done));
        task.set("work_remaining", Integer.valueOf(work - done));
        if (percent > 0)
        {
            task.set("fnd0state", percent >= 100 ? "complete" : "in_progress");
            task.set("fnd0status", percent >= 100 ? "complete" : "in_progress");
        }
    }

    /** @return a new object of the object's type with its values, owned by the session's user */
    /**
     * A schedule's copy (Save As) gets its own copies of the schedule's tasks (the summary task named as
     * the copy) with their revisions, of the dependencies between them and of the schedule's calendar.
     */
    static void copyPlan(Store store, Session session, ServerObject schedule, ServerObject copy, Reply reply)
    {
        java.util.Map<ServerObject, ServerObject> tasks = new java.util.LinkedHashMap<ServerObject, ServerObject>();
        for (ServerObject t : tasksOf(store, schedule))
        {
            ServerObject task = copy(store, t, session);
            task.set("schedule_tag", copy);
            List<Object> revisions = new ArrayList<Object>();
            for (Object revision : t.get("revision_list"))
            {
                revisions.add(copy(store, (ServerObject) revision, session));
            }
            task.set("revision_list", revisions);
            tasks.put(t, task);
            reply.data.created.add(task);
        }
        for (java.util.Map.Entry<ServerObject, ServerObject> e : tasks.entrySet())
        {
            e.getValue().set("fnd0ParentTask", tasks.get(e.getKey().first("fnd0ParentTask")));
            List<Object> children = new ArrayList<Object>();
            for (Object child : e.getKey().get("child_task_taglist"))
            {
                children.add(tasks.get(child));
            }
            e.getValue().set("child_task_taglist", children);
        }
        ServerObject summary = tasks.get(schedule.first("fnd0SummaryTask"));
        copy.set("fnd0SummaryTask", summary);
        if (summary != null)
        {
            summary.set("object_name", copy.string("object_name"));
            summary.set("object_string", copy.string("object_name"));
        }
        for (ServerObject o : new ArrayList<ServerObject>(store.objects.values()))
        {
            boolean dependency = o.type.isA("TaskDependency") && tasks.containsKey(o.first("primary_object")) && tasks.containsKey(o.first("secondary_object"));
            if (dependency || o.type.isA("TCCalendar") && o.first("schedule_tag") == schedule)
            {
                ServerObject c = copy(store, o, session);
                c.set("schedule_tag", copy);
                if (dependency)
                {
                    c.set("primary_object", tasks.get(o.first("primary_object")));
                    c.set("secondary_object", tasks.get(o.first("secondary_object")));
                }
                reply.data.created.add(c);
            }
        }
    }

    /** The earned value measures of the planned, earned and actual work and the work at completion given. */
    private static void measures(java.util.Map<String, Double> results, String key, double[] v)
    {
        double cpi = v[2] == 0 ? 0 : v[1] / v[2];
        results.put(key + "PV_BCWS", v[0]);
        results.put(key + "EV_BCWP", v[1]);
        results.put(key + "AV_ACWP", v[2]);
        results.put(key + "CV", v[1] - v[2]);
        results.put(key + "SV", v[1] - v[0]);
        results.put(key + "BAC", v[3]);
        results.put(key + "EAC", cpi == 0 ? v[3] : v[3] / cpi);
        results.put(key + "FAC", v[2] + v[3] - v[1]);
        results.put(key + "CPI", cpi);
        results.put(key + "SPI", v[0] == 0 ? 0 : v[1] / v[0]);
    }

    static ServerObject copy(Store store, ServerObject o, Session session)
    {
        ServerObject copy = store.create(o.type, session.user, session.group);
        for (java.util.Map.Entry<String, List<Object>> e : o.values.entrySet())
        {
            if (!copy.values.containsKey(e.getKey()))
            {
                copy.set(e.getKey(), e.getValue());
            }
        }
        return copy;
    }

    /** @return whether the user coordinates the schedule that is the object or holds the task */
    static boolean coordinates(ServerObject o, ServerObject user)
    {
        Object schedule = o.type.isA("Schedule") ? o : o.type.isA("ScheduleTask") ? o.first("schedule_tag") : null;
        return schedule instanceof ServerObject && privilege((ServerObject) schedule, user).intValue() >= 2;
    }

    /**
     * @return the logical property's value, false where it has none
     */
    static boolean flag(ServerObject o, String property)
    {
        return Boolean.parseBoolean(Marshal.text(o.first(property)));
    }
}
