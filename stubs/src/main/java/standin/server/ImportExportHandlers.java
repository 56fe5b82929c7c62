// Part of the stand-in for the PLM server (a host program, not part of this project): the import and export
// operations of the common object commands: the transfer option sets (Bulk Load, Bulk Extract) and the export of
// objects' properties to a file of an application's format (Export to CSV, Export to Excel's static snapshot) or to
// an XML document (Export to PLM XML).
package standin.server;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class ImportExportHandlers
{
    private ImportExportHandlers()
    {
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("Globalmultisite-ImportExport", "getAllTransferOptionSets", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                List<ServerObject> sets = new ArrayList<ServerObject>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("TransferOptionSet"))
                    {
                        sets.add(o);
                        reply.data.plain(o);
                    }
                }
                return reply.put("optionSetObjects", sets);
            }
        });
        server.register("Globalmultisite-ImportExport", "exportObjectsToPLMXML", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws IOException
            {
                // (objects, transfer mode, revision rule, languages, file name, options): an XML document of the
                // objects, an element an object with its properties, and a log of what was written
                String name = Marshal.text(r.in(4, "fileName"));
                name = name.isEmpty() ? "export.xml" : name.endsWith(".xml") ? name : name + ".xml";
                File xml = store.volumeFile(name);
                File log = store.volumeFile(name.replaceFirst("\\.xml$", ".log"));
                try (PrintWriter w = new PrintWriter(xml, StandardCharsets.UTF_8.name()); PrintWriter l = new PrintWriter(log, StandardCharsets.UTF_8.name()))
                {
                    w.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                    w.println("<PLMXML>");
                    for (Object ref : Marshal.list(r.in(0, "objects")))
                    {
                        ServerObject o = r.marshal.object(ref);
                        if (o == null)
                        {
                            continue;
                        }
                        w.println("  <Object id=\"" + escape(o.uid) + "\" type=\"" + escape(o.type.name) + "\" name=\"" + escape(Marshal.display(o)) + "\">");
                        for (java.util.Map.Entry<String, List<Object>> e : o.values.entrySet())
                        {
                            List<String> shown = new ArrayList<String>();
                            for (Object v : e.getValue())
                            {
                                shown.add(Marshal.display(v));
                            }
                            w.println("    <Property name=\"" + escape(e.getKey()) + "\" value=\"" + escape(String.join(",", shown)) + "\"/>");
                        }
                        w.println("  </Object>");
                        l.println("Exported " + Marshal.display(o));
                    }
                    w.println("</PLMXML>");
                }
                return new Reply().put("xmlFileTicket", Marshal.struct("fileName", xml.getName(), "ticket", store.ticket(xml))).put("logFileTicket",
                        Marshal.struct("fileName", log.getName(), "ticket", store.ticket(log)));
            }
        });
        server.register("Importexport-FileImportExport", "getExportTemplates", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the names of the templates of the kinds asked for: Excel templates (ExcelTemplate datasets)
                Object filter = r.in(0, "filter");
                List<String> excel = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    if (Boolean.TRUE.equals(Marshal.get(filter, "getExcelTemplates")) && o.type.isA("ExcelTemplate"))
                    {
                        excel.add(o.string("object_name"));
                    }
                }
                return new Reply().put("excelTemplates", excel).put("objectTemplats", new ArrayList<String>()).put("specTemplates",
                        new ArrayList<String>());
            }
        });
        server.register("Importexport-FileImportExport", "exportToApplication", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws IOException
            {
                // One file an input: a header of the attributes' display names, then a row an object
                // with the values the user sees, comma separated (CSV quoting where a value needs it).
                Reply reply = new Reply();
                List<String> tickets = new ArrayList<String>();
                for (Object in : Marshal.list(r.in(0, "inputs")))
                {
                    String format = Marshal.str(in, "applicationFormat");
                    boolean excel = "MSExcel".equals(format);
                    if (!"CSV".equalsIgnoreCase(format) && !excel)
                    {
                        reply.data.error(ERROR, "The export format " + format + " is not available.", null, null);
                        continue;
                    }
                    List<ServerObject> objects = new ArrayList<ServerObject>();
                    for (Object ref : Marshal.list(Marshal.get(in, "objectsToExport")))
                    {
                        ServerObject o = r.marshal.object(ref);
                        if (o != null)
                        {
                            objects.add(o);
                        }
                    }
                    List<String> attributes = new ArrayList<String>();
                    for (Object a : Marshal.list(Marshal.get(in, "attributesToExport")))
                    {
                        attributes.add(String.valueOf(a));
                    }
                    if (attributes.isEmpty())
                    {
                        // a view without columns: the objects as the server names them, with their types
                        attributes.add("object_string");
                        attributes.add("object_type");
                    }
                    List<List<String>> rows = new ArrayList<List<String>>();
                    List<String> header = new ArrayList<String>();
                    for (String a : attributes)
                    {
                        header.add(displayName(objects, a));
                    }
                    rows.add(header);
                    for (ServerObject o : objects)
                    {
                        List<String> values = new ArrayList<String>();
                        for (String a : attributes)
                        {
                            List<String> shown = new ArrayList<String>();
                            for (Object v : o.get(a))
                            {
                                shown.add(Marshal.display(v));
                            }
                            values.add(String.join(",", shown));
                        }
                        rows.add(values);
                    }
                    File file = store.volumeFile(excel ? "export.xls" : "export.csv");
                    if (excel)
                    {
                        // a static snapshot: one sheet, a row a line
                        try (org.apache.poi.hssf.usermodel.HSSFWorkbook book = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
                                java.io.OutputStream out = new java.io.FileOutputStream(file))
                        {
                            org.apache.poi.ss.usermodel.Sheet sheet = book.createSheet("Export");
                            for (int i = 0; i < rows.size(); i++)
                            {
                                org.apache.poi.ss.usermodel.Row line = sheet.createRow(i);
                                for (int j = 0; j < rows.get(i).size(); j++)
                                {
                                    line.createCell(j).setCellValue(rows.get(i).get(j));
                                }
                            }
                            book.write(out);
                        }
                    }
                    else
                    {
                        try (PrintWriter w = new PrintWriter(file, StandardCharsets.UTF_8.name()))
                        {
                            for (List<String> line : rows)
                            {
                                w.println(row(line));
                            }
                        }
                    }
                    tickets.add(store.ticket(file));
                }
                return reply.put("transientFileReadTickets", tickets);
            }
        });
        server.register("Importexport-FileImportExport", "importFromApplication", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws IOException
            {
                // A template file the client uploaded: a new item of the template type (the input's
                // format), named after the file, whose revision keeps the file in a text dataset.
                Reply reply = new Reply();
                List<ServerObject> results = new ArrayList<ServerObject>();
                for (Object in : Marshal.list(r.in(0, "inputs")))
                {
                    TypeDef type = store.type(Marshal.str(in, "applicationFormat"));
                    File uploaded = store.tickets.get(Marshal.str(in, "transientFileWriteTicket"));
                    if (type == null || !type.isA("ExportTemplate"))
                    {
                        reply.data.error(ERROR, "There is no template type " + Marshal.str(in, "applicationFormat") + ".", null, null);
                        continue;
                    }
                    if (uploaded == null || !uploaded.isFile())
                    {
                        reply.data.error(ERROR, "The template file was not uploaded.", null, null);
                        continue;
                    }
                    String name = uploaded.getName().replaceFirst("\\.[^.]*$", "");
                    ServerObject item = DataHandlers.createItem(store, r.session, type, "", "", name, "");
                    ServerObject rev = (ServerObject) item.first("revision_list");
                    File kept = store.volumeFile(uploaded.getName());
                    java.nio.file.Files.copy(uploaded.toPath(), kept.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    ServerObject file = store.create(store.type("ImanFile"), r.session.user, null);
                    file.set("original_file_name", uploaded.getName());
                    file.set("file_name", uploaded.getName());
                    file.set("file_path", kept.getAbsolutePath());
                    ServerObject dataset = store.create(store.type("Text"), r.session.user, r.session.group);
                    dataset.set("object_name", name);
                    dataset.set("object_string", name);
                    dataset.set("ref_list", file);
                    rev.set("IMAN_specification", dataset);
                    results.add(item);
                    reply.data.created.add(item);
                }
                return reply.put("resultObjects", results);
            }
        });
        // Import Remote: the other sites (POM_imc) the objects of which this site may import, a site's name and id,
        // the option sets offered for it, and the import, after which the objects are this site's own
        server.register("Globalmultisite-ImportExport", "getAvailableTransferOptionSets", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the option sets that transfer with one of the input's sites
                List<ServerObject> sites = new ArrayList<ServerObject>();
                for (Object ref : Marshal.list(Marshal.get(r.in(0, "inputData"), "site")))
                {
                    sites.add(r.marshal.object(ref));
                }
                Reply reply = new Reply();
                List<ServerObject> sets = new ArrayList<ServerObject>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("TransferOptionSet") && sites.contains(o.first("site")))
                    {
                        sets.add(o);
                        reply.data.plain(o);
                    }
                }
                return reply.put("optionSetObjects", sets);
            }
        });
        server.register("Globalmultisite-ImportExport", "getRemoteSites", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("POM_imc"))
                    {
                        reply.data.plain(o);
                    }
                }
                return reply;
            }
        });
        server.register("ICT-*", "getSiteInfoEx", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // (site, name, id, hosted)
                ServerObject site = IcctHandlers.existing(store, r.args[1]);
                IcctHandlers.hold(r, 2, site.string("name"));
                IcctHandlers.hold(r, 3, Integer.valueOf(site.string("site_id").isEmpty() ? 0 : Integer.parseInt(site.string("site_id"))));
                IcctHandlers.hold(r, 4, Boolean.FALSE);
                return new Reply();
            }
        });
        server.register("Globalmultisite-ImportExport", "requestImportFromRemoteSites", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (reason, the objects by their owning site's id, option set, options, more options)
                Reply reply = new Reply();
                for (Object siteAndObjs : Marshal.list(r.in(1, "owningSiteAndObjs")))
                {
                    String siteId = String.valueOf(Marshal.get(siteAndObjs, "owningSiteId"));
                    for (Object ref : Marshal.list(Marshal.get(siteAndObjs, "objs")))
                    {
                        ServerObject o = r.marshal.object(ref);
                        Object site = o == null ? null : o.first("owning_site");
                        if (!(site instanceof ServerObject) || !((ServerObject) site).string("site_id").equals(siteId))
                        {
                            reply.data.error(ERROR, (o == null ? "The object" : Marshal.display(o)) + " is not owned by site " + siteId + ".", null, o);
                            continue;
                        }
                        o.set("owning_site", (Object) null);
                        reply.data.updated.add(o);
                    }
                }
                return reply.put("msgIDs", new ArrayList<String>());
            }
        });
    }

    /**
     * @return the text with XML's special characters as entities (an attribute value)
     */
    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The code of an export that cannot be made. */
    static final int ERROR = 214001;

    /**
     * @return the display name of the property in the type of the first object that has it, else its name
     */
    private static String displayName(List<ServerObject> objects, String property)
    {
        for (ServerObject o : objects)
        {
            TypeDef.PropDef def = o.type.prop(property);
            if (def != null && def.displayName != null)
            {
                return def.displayName;
            }
        }
        return property;
    }

    private static String row(List<String> values)
    {
        StringBuilder b = new StringBuilder();
        for (String v : values)
        {
            if (b.length() > 0)
            {
                b.append(',');
            }
            b.append(v.matches(".*[,\"\\n].*") ? '"' + v.replace("\"", "\"\"") + '"' : v);
        }
        return b.toString();
    }
}
