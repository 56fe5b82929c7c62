// Part of the stand-in for the PLM server (a host program, not part of this project): the import and export
// operations of the common object commands: the transfer option sets (Bulk Load, Bulk Extract) and the export of
// objects' properties to a file of an application's format (Export to CSV, Export to Excel's workbook) or to
// an XML document (Export to PLM XML).
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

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
                    // The export writes a bare PLMXML root holding only Object and Property
                    // elements, with no schema namespace, in this stub, unlike the server, whose
                    // PLM XML export follows the PLM XML schema with its namespace and typed
                    // elements. importObjectsFromPLMXML here reads only this reduced form.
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
        // Export Translations: a translation file of the objects in the chosen locale: each object
        // with the text values of the properties the input names for its type (all its text values where
        // it names none), their master values to be translated
        server.register("Core-LanguageInformation", "getAllTranslationStatuses", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the site's translation statuses (its constant TranslationStatuses), the master's first
                List<Object> statuses = new ArrayList<Object>();
                List<String> names = store.constants.get("TranslationStatuses");
                for (String name : names == null ? new ArrayList<String>() : names)
                {
                    statuses.add(Marshal.struct("status", name, "statusName", name));
                }
                return new Reply().put("fullTranslationStatuses", statuses);
            }
        });
        server.register("Importexport-L10NImportExport", "exportObjectsForTranslation2", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws IOException
            {
                Object info = r.in(0, "objectsInfo2");
                String locale = Marshal.str(info, "locale");
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<translations locale=\"" + escape(locale) + "\">\n");
                int exported = 0;
                for (Object ref : Marshal.list(Marshal.get(info, "objects")))
                {
                    ServerObject o = r.marshal.object(ref);
                    if (o == null)
                    {
                        continue;
                    }
                    List<String> names = new ArrayList<String>();
                    for (Object t : Marshal.list(Marshal.get(info, "typesPropertiesInfo")))
                    {
                        if (o.type.isA(Marshal.str(t, "typeName")))
                        {
                            for (Object n : Marshal.list(Marshal.get(t, "propertyNames")))
                            {
                                names.add(String.valueOf(n));
                            }
                        }
                    }
                    xml.append("  <object uid=\"").append(escape(o.uid)).append("\" type=\"").append(escape(o.type.name)).append("\">\n");
                    for (java.util.Map.Entry<String, List<Object>> e : o.values.entrySet())
                    {
                        Object v = e.getValue().isEmpty() ? null : e.getValue().get(0);
                        if ((names.isEmpty() ? v instanceof String : names.contains(e.getKey())) && v != null)
                        {
                            xml.append("    <property name=\"").append(escape(e.getKey())).append("\" master=\"").append(escape(Marshal.text(v))).append("\"/>\n");
                        }
                    }
                    xml.append("  </object>\n");
                    exported++;
                }
                Reply reply = new Reply();
                if (exported == 0)
                {
                    return reply.put("tickets", new ArrayList<Object>());
                }
                File file = store.volumeFile("translations_" + locale + ".xml");
                java.nio.file.Files.write(file.toPath(), xml.append("</translations>\n").toString().getBytes(StandardCharsets.UTF_8));
                List<Object> tickets = new ArrayList<Object>();
                tickets.add(Marshal.struct("locale", locale, "ticket", store.ticket(file)));
                return reply.put("tickets", tickets);
            }
        });
        server.register("Globalmultisite-ImportExport", "importObjectsFromPLMXML", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // (file ticket, objects, transfer mode, parent ticket, options): the objects of a PLM XML file as
                // exportObjectsToPLMXML writes it. An object whose type and name match one of the store replaces its
                // values when the option userSelectedOption is overwrite, else it is kept and reported; any other
                // object is created. Values of references (the file names them by their display names) and dates stay
                // as they are. The log lists what was done.
                Reply reply = new Reply();
                File xml = store.tickets.get(Marshal.text(r.in(0, "xmlFileTicket")));
                if (xml == null || !xml.isFile())
                {
                    reply.data.error(ERROR, "No PLM XML file was sent.", null, null);
                    return reply;
                }
                boolean overwrite = false;
                for (Object option : Marshal.list(r.in(4, "sessionOptions")))
                {
                    overwrite |= "userSelectedOption".equals(Marshal.str(option, "name")) && "overwrite".equals(Marshal.str(option, "value"));
                }
                File log = store.volumeFile(xml.getName().replaceFirst("\\.xml$", "") + "_importer.log");
                org.w3c.dom.NodeList objects;
                try
                {
                    objects = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getElementsByTagName("Object");
                }
                catch (org.xml.sax.SAXParseException e)
                {
                    throw new ServiceException("The file is no PLM XML file (line " + e.getLineNumber() + ": " + e.getMessage() + ")", ERROR, 3);
                }
                // the file of Import Templates: one without a task template (another kind of XML file) is refused too
                boolean template = false;
                for (int i = 0; i < objects.getLength(); i++)
                {
                    template |= "EPMTaskTemplate".equals(((org.w3c.dom.Element) objects.item(i)).getAttribute("type"));
                }
                if (!template)
                {
                    throw new ServiceException("The file holds no workflow template.", ERROR, 3);
                }
                try (PrintWriter l = new PrintWriter(log, StandardCharsets.UTF_8.name()))
                {
                    for (int i = 0; i < objects.getLength(); i++)
                    {
                        org.w3c.dom.Element in = (org.w3c.dom.Element) objects.item(i);
                        TypeDef type = store.type(in.getAttribute("type"));
                        String name = in.getAttribute("name");
                        if (type == null)
                        {
                            reply.data.error(ERROR, "There is no type " + in.getAttribute("type") + " for " + name + ".", null, null);
                            l.println("Not imported " + name + ": no type " + in.getAttribute("type"));
                            continue;
                        }
                        ServerObject o = null;
                        for (ServerObject known : store.objects.values())
                        {
                            o = known.type == type && Marshal.display(known).equals(name) ? known : o;
                        }
                        if (o != null && !overwrite)
                        {
                            reply.data.error(ERROR, name + " exists already; it was kept.", null, null);
                            l.println("Kept " + name + ": it exists already");
                            continue;
                        }
                        l.println((o == null ? "Created " : "Replaced ") + name);
                        if (o == null)
                        {
                            o = store.create(type, r.session.user, r.session.group);
                            reply.data.created.add(o);
                        }
                        else
                        {
                            reply.data.updated.add(o);
                        }
                        org.w3c.dom.NodeList values = in.getElementsByTagName("Property");
                        for (int j = 0; j < values.getLength(); j++)
                        {
                            org.w3c.dom.Element value = (org.w3c.dom.Element) values.item(j);
                            TypeDef.PropDef def = type.prop(value.getAttribute("name"));
                            if (def != null && def.valueType != TypeDef.REF && def.valueType != TypeDef.DATE)
                            {
                                List<Object> parsed = new ArrayList<Object>();
                                for (String v : def.array ? value.getAttribute("value").split(",") : new String[] { value.getAttribute("value") })
                                {
                                    parsed.add(store.parseValue(def, v));
                                }
                                o.set(def.name, parsed);
                            }
                        }
                    }
                }
                return reply.put("logFileTicket", Marshal.struct("fileName", log.getName(), "ticket", store.ticket(log)));
            }
        });
        server.register("Importexport-FileImportExport", "getExportTemplates", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the names of the templates of the kinds asked for: Excel templates (ExcelTemplate items)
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
                    // the Excel formats (a static snapshot, live, live in bulk mode, work offline and import later) are
                    // all a workbook of the rows
                    boolean excel = format.startsWith("MSExcel");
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
                    List<String> labels = new ArrayList<String>();
                    for (Object a : Marshal.list(Marshal.get(in, "attributesToExport")))
                    {
                        // a table's visible column comes as "<property>?_?<its label>"
                        String[] column = String.valueOf(a).split("\\?_\\?", 2);
                        attributes.add(column[0]);
                        labels.add(column.length > 1 ? column[1] : null);
                    }
                    if (attributes.isEmpty())
                    {
                        // a view without columns: the objects as the server names them, with their types
                        attributes.add("object_string");
                        attributes.add("object_type");
                    }
                    List<List<String>> rows = new ArrayList<List<String>>();
                    List<String> header = new ArrayList<String>();
                    for (int i = 0; i < attributes.size(); i++)
                    {
                        header.add(i < labels.size() && labels.get(i) != null ? labels.get(i) : displayName(objects, attributes.get(i)));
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
                            book.readProperties(false); // a new book has no summary streams: looked for quietly, not warned of at write()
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
                    ServerObject relation = store.create(store.type("IMAN_specification"), r.session.user, r.session.group);
                    relation.set("primary_object", rev);
                    relation.set("secondary_object", dataset);
                    relation.set("relation_type", "IMAN_specification");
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
        // Bulk Extract and Bulk Load: an offline package is a text file the stand-in writes, a line per object
        // ("object <uid> <type> "<property>=<value>|<value>"...", a reference as @<uid>) after a line naming the
        // objects exported; its import creates the objects this site lacks and sets the properties of all
        server.register("Globalmultisite-ImportExport", "exportObjectsToOfflinePackage", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws IOException
            {
                // (reason, target sites, objects, option set, options, session options): an item goes with its
                // revisions (with opt_rev_latest, its last one), a revision with its item
                boolean latest = "true".equalsIgnoreCase(option(r.in(4, "optionNamesAndValues"), "opt_rev_latest"));
                Reply reply = new Reply();
                List<ServerObject> exported = new ArrayList<ServerObject>();
                java.util.Set<ServerObject> all = new java.util.LinkedHashSet<ServerObject>();
                for (Object ref : Marshal.list(r.in(2, "objects")))
                {
                    ServerObject o = r.marshal.object(ref);
                    if (o == null)
                    {
                        reply.data.error(ERROR, "The object " + Marshal.text(ref) + " does not exist.", null, null);
                        continue;
                    }
                    exported.add(o);
                    all.add(o);
                    if (o.first("items_tag") instanceof ServerObject)
                    {
                        all.add((ServerObject) o.first("items_tag"));
                    }
                    List<Object> revisions = o.get("revision_list");
                    for (Object rev : latest && !revisions.isEmpty() ? revisions.subList(revisions.size() - 1, revisions.size()) : revisions)
                    {
                        all.add((ServerObject) rev);
                    }
                }
                if (exported.isEmpty())
                {
                    return reply;
                }
                // The offline package here is a plain UTF-8 text file, one line per object, in
                // this stub, unlike the server, whose .bcz briefcase is an archive of TC XML and
                // data files. So a package from a real site cannot be loaded by
                // importObjectsFromOfflinePackage.
                File bcz = store.volumeFile(Marshal.display(exported.get(0)).replaceAll("[^A-Za-z0-9._-]", "_") + ".bcz");
                File log = store.volumeFile(bcz.getName().replaceFirst("\\.bcz$", "_exporter.log"));
                try (PrintWriter w = new PrintWriter(bcz, StandardCharsets.UTF_8.name()); PrintWriter l = new PrintWriter(log, StandardCharsets.UTF_8.name()))
                {
                    StringBuilder line = new StringBuilder("exported");
                    for (ServerObject o : exported)
                    {
                        line.append(' ').append(o.uid);
                    }
                    w.println(line);
                    for (ServerObject o : all)
                    {
                        line = new StringBuilder("object ").append(o.uid).append(' ').append(o.type.name);
                        for (java.util.Map.Entry<String, List<Object>> e : o.values.entrySet())
                        {
                            List<String> values = new ArrayList<String>();
                            for (Object v : e.getValue())
                            {
                                values.add(v instanceof ServerObject ? "@" + ((ServerObject) v).uid : Marshal.text(v).replace('"', '\'').replace('\n', ' '));
                            }
                            line.append(" \"").append(e.getKey()).append('=').append(String.join("|", values)).append('"');
                        }
                        w.println(line);
                        l.println("Exported " + Marshal.display(o));
                    }
                }
                List<String> logs = new ArrayList<String>();
                logs.add(store.ticket(log));
                return reply.put("briefcaseFileFMSTicket", store.ticket(bcz)).put("exportLogFileFMSTickets", logs);
            }
        });
        server.register("Globalmultisite-ImportExport", "importObjectsFromOfflinePackage", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws IOException
            {
                // (package ticket, option set, options, session options): the exported objects go into the folder
                // of the session option folderuid, when it names one
                Reply reply = new Reply();
                File bcz = store.tickets.get(Marshal.text(r.in(0, "fmsTicket")));
                if (bcz == null || !bcz.isFile())
                {
                    reply.data.error(ERROR, "No offline package was sent.", null, null);
                    return reply;
                }
                List<String[]> lines = new ArrayList<String[]>();
                List<String> exported = new ArrayList<String>();
                for (String text : java.nio.file.Files.readAllLines(bcz.toPath(), StandardCharsets.UTF_8))
                {
                    List<String> t = new ArrayList<String>();
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(text);
                    while (m.find())
                    {
                        t.add(m.group(1) != null ? m.group(1) : m.group(2));
                    }
                    if (!t.isEmpty() && t.get(0).equals("exported"))
                    {
                        exported.addAll(t.subList(1, t.size()));
                    }
                    else if (t.size() >= 3 && t.get(0).equals("object"))
                    {
                        lines.add(t.toArray(new String[t.size()]));
                    }
                }
                if (lines.isEmpty())
                {
                    reply.data.error(ERROR, bcz.getName() + " is not an offline package.", null, null);
                    return reply;
                }
                File log = store.volumeFile(bcz.getName().replaceFirst("\\.[^.]*$", "") + "_importer.log");
                try (PrintWriter l = new PrintWriter(log, StandardCharsets.UTF_8.name()))
                {
                    // the objects first, so that references may name objects of later lines
                    List<String[]> known = new ArrayList<String[]>();
                    for (String[] t : lines)
                    {
                        TypeDef type = store.type(t[2]);
                        if (type == null)
                        {
                            reply.data.error(ERROR, "There is no type " + t[2] + " for " + t[1] + ".", null, null);
                            l.println("Not imported " + t[1] + ": no type " + t[2]);
                            continue;
                        }
                        if (!store.objects.containsKey(t[1]))
                        {
                            store.objects.put(t[1], new ServerObject(t[1], type));
                            reply.data.created.add(store.objects.get(t[1]));
                        }
                        else
                        {
                            reply.data.updated.add(store.objects.get(t[1]));
                        }
                        known.add(t);
                    }
                    for (String[] t : known)
                    {
                        ServerObject o = store.objects.get(t[1]);
                        for (int i = 3; i < t.length; i++)
                        {
                            String name = t[i].substring(0, t[i].indexOf('='));
                            String raw = t[i].substring(name.length() + 1);
                            TypeDef.PropDef def = o.type.prop(name);
                            List<Object> values = new ArrayList<Object>();
                            for (String v : raw.isEmpty() ? new String[0] : def != null && !def.array ? new String[] { raw } : raw.split("\\|", -1))
                            {
                                Object value = store.parseValue(def, v);
                                if (value != null)
                                {
                                    values.add(value);
                                }
                            }
                            o.set(name, values);
                        }
                        l.println("Imported " + Marshal.display(o));
                    }
                    ServerObject folder = store.objects.get(option(r.in(3, "sessionOptionNamesAndValues"), "folderuid"));
                    if (folder != null && folder.type.isA("Folder"))
                    {
                        List<Object> contents = new ArrayList<Object>(folder.get("contents"));
                        for (String uid : exported)
                        {
                            ServerObject o = store.objects.get(uid);
                            if (o != null && !contents.contains(o))
                            {
                                contents.add(o);
                                l.println("Put " + Marshal.display(o) + " into " + Marshal.display(folder));
                            }
                        }
                        folder.set("contents", contents);
                        reply.data.updated.add(folder);
                        reply.data.childChanged.add(folder);
                    }
                }
                return reply.put("logFileFMSTicket", store.ticket(log));
            }
        });
    }

    /**
     * @return the value of the named option of the NamesAndValue list, or null
     */
    private static String option(Object namesAndValues, String name)
    {
        for (Object nv : Marshal.list(namesAndValues))
        {
            if (name.equals(Marshal.str(nv, "name")))
            {
                return Marshal.str(nv, "value");
            }
        }
        return null;
    }

    /**
     * @return the text with XML's special characters as entities (an attribute value)
     */
    static String escape(String text)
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
