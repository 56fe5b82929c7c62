// Part of the stand-in for the PLM server (a host program, not part of this project): the
// operations of the schedule manager on its in-memory store: calendars, the server's encoding,
// the types it offers with their display names.
package standin.server;

import com.teamcenter.soaictstubs.TypeInfo_s;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.util.ArrayList;
import java.util.List;

final class ScheduleHandlers
{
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
                // (type name, context, holder): the names of the types below the type
                TypeDef base = store.type(Marshal.text(r.args[0]));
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
                IcctHandlers.hold(r, 2, held);
                return new Reply();
            }
        });
        server.register("ICT-*", "getTcTypesSet", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (class names, flags, holder): per class the names and UIDs of its types, the
                // class's own first, each type's type UID that of ImanType
                TypeDef typeType = store.type("ImanType");
                List<TypeInfo_s> infos = new ArrayList<TypeInfo_s>();
                for (Object name : Marshal.list(r.args[0]))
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
                IcctHandlers.hold(r, 2, infos.toArray(new TypeInfo_s[infos.size()]));
                return new Reply();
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
    }

    /**
     * @return the logical property's value, false where it has none
     */
    static boolean flag(ServerObject o, String property)
    {
        return Boolean.parseBoolean(Marshal.text(o.first(property)));
    }
}
