// Part of the stand-in for the PLM server (a host program, not part of this project): the operations the
// saved searches need beside the saved queries (ApplicationHandlers): a folder's subfolders and its objects of
// some types, as My Saved Searches lists its folders and saved searches.
package standin.server;

import java.util.ArrayList;
import java.util.List;

final class SearchHandlers
{
    private SearchHandlers()
    {
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("Cad-DataManagement", "expandFoldersForCAD", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (folders, preference): per folder its subfolders, and its other objects of the
                // types the preference's filter names (all without a filter)
                Reply reply = new Reply();
                List<Object> types = Marshal.list(Marshal.get(r.in(1, "pref"), "contentTypesFilter"));
                List<Object> output = new ArrayList<Object>();
                for (Object f : Marshal.list(r.in(0, "folders")))
                {
                    ServerObject folder = r.marshal.object(f);
                    List<ServerObject> folders = new ArrayList<ServerObject>();
                    List<ServerObject> contents = new ArrayList<ServerObject>();
                    for (Object c : folder == null ? new ArrayList<Object>() : folder.get("contents"))
                    {
                        if (!(c instanceof ServerObject))
                        {
                            continue;
                        }
                        ServerObject o = (ServerObject) c;
                        if (o.type.isA("Folder"))
                        {
                            folders.add(o);
                        }
                        else if (types.isEmpty() || types.stream().anyMatch(t -> o.type.isA(Marshal.text(t))))
                        {
                            contents.add(o);
                        }
                        reply.data.plain(o);
                    }
                    output.add(Marshal.struct("inputFolder", folder, "fstlvlFolders", folders, "contents", contents));
                }
                return reply.put("output", output);
            }
        });
        server.register("Query-SavedQuery", "retrieveSearchCriteria", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (names, all when none): the user's saved searches as their names, queries and
                // clauses
                Reply reply = new Reply();
                List<Object> names = Marshal.list(r.in(0, "searchNames"));
                List<Object> output = new ArrayList<Object>();
                for (ServerObject s : savedSearches(store, r.session.user))
                {
                    if (names.isEmpty() || names.contains(s.string("object_name")))
                    {
                        ServerObject query = (ServerObject) s.first("savedsearch_query");
                        output.add(Marshal.struct("searchName", s.string("object_name"), "queryName", query == null ? "" : query.string("query_name"),
                                "keys", s.get("savedsearch_attr_names"), "values", s.get("savedsearch_attr_values"), "virtualFolderPath", "",
                                "resultsType", ""));
                    }
                }
                return reply.put("output", output);
            }
        });
        server.register("Query-SavedQuery", "saveSearchCriteria", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // a saved search of the user per input: its name, the query of that name and its
                // clauses' names and values
                Reply reply = new Reply();
                for (Object in : Marshal.list(r.in(0, "searchCriteria")))
                {
                    ServerObject query = null;
                    for (ServerObject q : store.objects.values())
                    {
                        query = query == null && q.type.isA("ImanQuery") && q.string("query_name").equals(Marshal.str(in, "queryName")) ? q : query;
                    }
                    if (query == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "No saved query " + Marshal.str(in, "queryName") + " exists.", null, null);
                        continue;
                    }
                    ServerObject criteria = store.create(store.type("SavedQueryCriteria"), r.session.user, r.session.group);
                    criteria.set("saved_query", query);
                    criteria.set("attribute_names", Marshal.list(Marshal.get(in, "keys")));
                    criteria.set("attribute_values", Marshal.list(Marshal.get(in, "values")));
                    ServerObject s = store.create(store.type("SavedSearch"), r.session.user, r.session.group);
                    s.set("object_name", Marshal.str(in, "searchName"));
                    s.set("object_string", Marshal.str(in, "searchName"));
                    s.set("saved_search_criteria", criteria);
                    s.set("savedsearch_query", query);
                    s.set("savedsearch_attr_names", criteria.get("attribute_names"));
                    s.set("savedsearch_attr_values", criteria.get("attribute_values"));
                    reply.data.created.add(s);
                }
                return reply;
            }
        });
        server.register("Query-SavedQuery", "deleteQueryCriterias", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the user's saved searches of those names
                Reply reply = new Reply();
                List<Object> names = Marshal.list(r.in(0, "searchNames"));
                for (ServerObject s : savedSearches(store, r.session.user))
                {
                    if (names.contains(s.string("object_name")))
                    {
                        store.delete(s);
                        reply.data.deleted.add(s.uid);
                    }
                }
                return reply;
            }
        });
    }

    /**
     * @return the saved searches the user owns
     */
    private static List<ServerObject> savedSearches(Store store, ServerObject user)
    {
        List<ServerObject> found = new ArrayList<ServerObject>();
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("SavedSearch") && o.first("owning_user") == user)
            {
                found.add(o);
            }
        }
        return found;
    }
}
