// Part of the stand-in for the PLM server (a host program, not part of this project): the definitions of the dataset
// types (DatasetType objects of the seed: the type's name, its named references with their file formats and
// templates, its tools) and what a new dataset of a type starts with.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soaictstubs.stringSeqValue_u;

import java.util.ArrayList;
import java.util.List;

final class DatasetHandlers
{
    private DatasetHandlers()
    {
    }

    /**
     * @return the definition of the dataset type of the name, or null
     */
    static ServerObject definition(Store store, String typeName)
    {
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("DatasetType") && o.string("datasettype_name").equals(typeName))
            {
                return o;
            }
        }
        return null;
    }

    private static stringSeqValue_u strings(List<Object> values)
    {
        String[] a = new String[values.size()];
        for (int i = 0; i < a.length; i++)
        {
            a[i] = Marshal.text(values.get(i));
        }
        stringSeqValue_u u = new stringSeqValue_u();
        u.seqValue(a);
        return u;
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("ICT-DatasetType", "find", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // find(name, UID, type): the definition of the dataset type of the name
                ServerObject d = definition(store, Marshal.text(r.args[1]));
                if (d == null)
                {
                    throw new ServiceException("No dataset type " + Marshal.text(r.args[1]) + " exists.", DataHandlers.NOT_FOUND, 3);
                }
                IcctHandlers.holdObject(r, 2, d);
                return new Reply();
            }
        });
        server.register("ICT-DatasetType", "askNamedReferences", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (definition, names, templates, formats): the named references of the definition,
                // in the order TCComponentDatasetDefinitionType gives them to NamedReferenceContext
                ServerObject d = IcctHandlers.existing(store, r.args[1]);
                IcctHandlers.hold(r, 2, strings(d.get("ref_names")));
                IcctHandlers.hold(r, 3, strings(d.get("ref_templates")));
                IcctHandlers.hold(r, 4, strings(d.get("ref_formats")));
                return new Reply();
            }
        });
        server.register("ICT-*", "getDefaultTool", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (a dataset or a definition, tool's UID, tool's type): the first tool of the definition (of the
                // dataset's type)
                ServerObject o = IcctHandlers.existing(store, r.args[1]);
                ServerObject d = o.type.isA("DatasetType") ? o : definition(store, o.type.name);
                Object tool = d == null ? null : d.first("list_of_tools");
                if (!(tool instanceof ServerObject))
                {
                    throw new ServiceException("The dataset type of " + o.uid + " has no tool.", DataHandlers.NOT_FOUND, 3);
                }
                IcctHandlers.holdObject(r, 2, (ServerObject) tool);
                return new Reply();
            }
        });
        server.register("ICT-*", "getPrimaryNamedReference", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (dataset, tool, access mode, file name, named reference, file format, template): the dataset's
                // first file, under the first named reference of its type's definition
                ServerObject o = IcctHandlers.existing(store, r.args[1]);
                ServerObject d = definition(store, o.type.name);
                Object file = o.first("ref_list");
                IcctHandlers.hold(r, 4, file instanceof ServerObject ? ((ServerObject) file).string("original_file_name") : "");
                IcctHandlers.hold(r, 5, d == null ? "" : d.string("ref_names"));
                IcctHandlers.hold(r, 6, d == null ? "" : d.string("ref_formats"));
                IcctHandlers.hold(r, 7, d == null ? "" : d.string("ref_templates"));
                return new Reply();
            }
        });
        server.register("ICT-DatasetType", "getToolOperationRefs", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (definition, tool, operation, named references, parameters, operations): a tool of the
                // definition works on each of its named references, for the operation asked; other tools on none
                ServerObject d = IcctHandlers.existing(store, r.args[1]);
                boolean listed = d.get("list_of_tools").contains(IcctHandlers.existing(store, r.args[2]));
                List<Object> refs = listed ? d.get("ref_names") : new ArrayList<Object>();
                int[] operations = new int[refs.size()];
                java.util.Arrays.fill(operations, ((Number) r.args[3]).intValue());
                com.teamcenter.soaictstubs.longSeqValue_u modes = new com.teamcenter.soaictstubs.longSeqValue_u();
                modes.seqValue(operations);
                IcctHandlers.hold(r, 4, strings(refs));
                IcctHandlers.hold(r, 5, strings(new ArrayList<Object>()));
                IcctHandlers.hold(r, 6, modes);
                return new Reply();
            }
        });
        server.register("ICT-DatasetType", "getToolsForNamedRef", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (definition, named reference, operation, tools, their types): the definition's tools
                // work on each of its named references; a name it lacks has none
                ServerObject d = IcctHandlers.existing(store, r.args[1]);
                List<Object> tools = d.get("ref_names").contains(r.args[2]) ? d.get("list_of_tools") : new ArrayList<Object>();
                String[] uids = new String[tools.size()];
                String[] types = new String[tools.size()];
                for (int i = 0; i < uids.length; i++)
                {
                    uids[i] = ((ServerObject) tools.get(i)).uid;
                    types[i] = ((ServerObject) tools.get(i)).type.name;
                }
                com.teamcenter.soaictstubs.uidSeqValue_u u = new com.teamcenter.soaictstubs.uidSeqValue_u();
                u.seqValue(uids);
                com.teamcenter.soaictstubs.uidSeqValue_u t = new com.teamcenter.soaictstubs.uidSeqValue_u();
                t.seqValue(types);
                IcctHandlers.hold(r, 4, u);
                IcctHandlers.hold(r, 5, t);
                return new Reply();
            }
        });
        StandInServer.Handler noAction = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (definition, tool, operation, action, its type): the tool that runs before (pre-action) or after
                // (post-action) the tool; the store keeps none (nothing sets one), so a tool of the definition has none
                IcctHandlers.existing(store, r.args[1]);
                IcctHandlers.existing(store, r.args[2]);
                IcctHandlers.hold(r, 4, "");
                IcctHandlers.hold(r, 5, "");
                return new Reply();
            }
        };
        server.register("ICT-DatasetType", "getOperationPreAction", noAction);
        server.register("ICT-DatasetType", "getOperationPostAction", noAction);
        server.register("ICT-DatasetType", "getToolInputSwitches", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (definition, tool, operation, switches): the switches the definition gives its tools ($<named
                // reference> stands for the exported file); a tool it does not list gets none
                ServerObject d = IcctHandlers.existing(store, r.args[1]);
                boolean listed = d.get("list_of_tools").contains(IcctHandlers.existing(store, r.args[2]));
                IcctHandlers.hold(r, 4, strings(listed ? d.get("tool_switches") : new ArrayList<Object>()));
                return new Reply();
            }
        });
        server.register("ICT-DatasetType", "getToolMimeType", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (tool, MIME type): the store keeps no MIME type of a tool, so the tool has none
                IcctHandlers.existing(store, r.args[1]);
                IcctHandlers.hold(r, 2, "");
                return new Reply();
            }
        });
        server.register("Core-DataManagement", "getDatasetTypeInfo", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (type names, none for all): per definition its named references' file templates
                Reply reply = new Reply();
                List<Object> names = Marshal.list(r.in(0, "datasetTypeNames"));
                List<Object> infos = new ArrayList<Object>();
                for (ServerObject d : store.objects.values())
                {
                    if (d.type.isA("DatasetType") && (names.isEmpty() || names.contains(d.string("datasettype_name"))))
                    {
                        List<Object> refs = new ArrayList<Object>();
                        for (Object template : d.get("ref_templates"))
                        {
                            refs.add(Marshal.struct("fileExtension", template));
                        }
                        reply.data.plain(d);
                        infos.add(Marshal.struct("tag", d, "refInfos", refs));
                    }
                }
                return reply.put("infos", infos);
            }
        });
        server.register("Core-DataManagement", "getDatasetCreationRelatedInfo2", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (dataset type, owner): no naming rule, so the name is the user's; the tools of
                // the type's definition
                ServerObject d = definition(store, Marshal.text(r.in(0, "typeName")));
                List<Object> tools = d == null ? new ArrayList<Object>() : d.get("list_of_tools");
                String[] names = new String[tools.size()];
                String[] displays = new String[tools.size()];
                for (int i = 0; i < names.length; i++)
                {
                    names[i] = ((ServerObject) tools.get(i)).string("object_name");
                    displays[i] = ((ServerObject) tools.get(i)).string("object_string");
                }
                return new Reply().put("nameCanBeModified", true).put("newDatasetName", "").put("toolNames", names)
                        .put("toolDisplayNames", displays).put("initValuePropertyRules", new String[0]);
            }
        });
    }
}
