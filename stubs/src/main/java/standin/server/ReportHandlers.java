// Part of the stand-in for the PLM server (a host program, not part of this project): the report builder's reports:
// the report definitions the server holds and the generation of a report of a definition on context objects, an XML
// document of the objects' properties (a workbook for an Office Template report) written as a transient file.
package standin.server;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

final class ReportHandlers
{
    /** The report definitions' categories by their type (rd_type). */
    private static final List<String> CATEGORIES = Arrays.asList("summary", "item", "custom");

    private ReportHandlers()
    {
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("Reports-CrfReports", "getReportDefinitions", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the definitions of the criteria's category; all of them for no category
                Reply reply = new Reply();
                List<Object> found = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "inputCriteria")))
                {
                    String category = Marshal.str(in, "category");
                    for (ServerObject o : store.objects.values())
                    {
                        Object type = o.first("rd_type");
                        if (o.type.isA("ReportDefinition") && (category.isEmpty() || type instanceof Number && category.equals(CATEGORIES.get(((Number) type).intValue()))))
                        {
                            reply.data.plain(o);
                            found.add(Marshal.struct("reportdefinition", o));
                        }
                    }
                }
                return reply.put("reportdefinitions", found);
            }
        });
        server.register("Reports-CrfReports", "generateReportDefintionIds", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // a criteria's next report definition ID: the highest number the definitions' IDs end with, plus one
                int last = 0;
                String prefix = "TC_2007_";
                for (ServerObject o : store.objects.values())
                {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.*?)(\\d+)").matcher(o.string("rd_id"));
                    if (o.type.isA("ReportDefinition") && m.matches() && Integer.parseInt(m.group(2)) > last)
                    {
                        last = Integer.parseInt(m.group(2));
                        prefix = m.group(1);
                    }
                }
                List<Object> ids = new ArrayList<Object>();
                for (int i = 1; i <= Marshal.list(r.in(0, "reportsCriterias")).size(); i++)
                {
                    ids.add(Marshal.struct("reportDefinitionId", String.format("%s%05d", prefix, last + i)));
                }
                return new Reply().put("reportdefinitionIds", ids);
            }
        });
        server.register("Reports-CrfReports", "generateReports", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // a report a criteria: the definition, its criteria and each object it is of with the properties it has
                List<Object> tickets = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "inputCriteria")))
                {
                    ServerObject rd = r.marshal.object(Marshal.get(in, "rdTag"));
                    if (rd == null)
                    {
                        throw new ServiceException("No report definition is given.", DataHandlers.NOT_FOUND, 3);
                    }
                    // an Office Template report is a workbook, macro-enabled when it is to open live
                    boolean office = rd.string("rd_source").equals("Office Template");
                    List<Object> options = Marshal.list(Marshal.get(in, "reportOptionsNames"));
                    int live = options.indexOf("OfficeLive");
                    boolean macros = live >= 0 && "true".equals(Marshal.text(Marshal.list(Marshal.get(in, "reportOptionsValues")).get(live)));
                    File file;
                    try
                    {
                        file = store.volumeFile(rd.string("rd_name").replaceAll("[^A-Za-z0-9._-]", "_") + (!office ? ".xml" : macros ? ".xlsm" : ".xlsx"));
                        if (office)
                        {
                            workbook(reported(store, r, rd, in), file, macros);
                        }
                    }
                    catch (IOException e)
                    {
                        throw new ServiceException("The report could not be written: " + e.getMessage(), DataHandlers.NOT_FOUND, 3);
                    }
                    if (office)
                    {
                        tickets.add(Marshal.struct("ticket", store.ticket(file), "transientFileInfo", Marshal.struct("fileName", file.getName())));
                        continue;
                    }
                    try (PrintWriter w = new PrintWriter(file, StandardCharsets.UTF_8.name()))
                    {
                        w.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                        w.println("<report id=\"" + ImportExportHandlers.escape(rd.string("rd_id")) + "\" name=\"" + ImportExportHandlers.escape(rd.string("rd_name")) + "\">");
                        List<Object> names = Marshal.list(Marshal.get(in, "criteriaNames"));
                        List<Object> values = Marshal.list(Marshal.get(in, "criteriaValues"));
                        for (int i = 0; i < names.size() && i < values.size(); i++)
                        {
                            w.println("  <criteria name=\"" + ImportExportHandlers.escape(Marshal.text(names.get(i))) + "\" value=\"" + ImportExportHandlers.escape(Marshal.text(values.get(i))) + "\"/>");
                        }
                        for (ServerObject o : reported(store, r, rd, in))
                        {
                            w.println("  <object type=\"" + o.type.name + "\" name=\"" + ImportExportHandlers.escape(Marshal.display(o)) + "\">");
                            for (Map.Entry<String, List<Object>> p : o.values.entrySet())
                            {
                                List<String> shown = new ArrayList<String>();
                                for (Object v : p.getValue())
                                {
                                    shown.add(Marshal.display(v));
                                }
                                w.println("    <property name=\"" + p.getKey() + "\">" + ImportExportHandlers.escape(String.join(",", shown)) + "</property>");
                            }
                            w.println("  </object>");
                        }
                        w.println("</report>");
                    }
                    catch (IOException e)
                    {
                        throw new ServiceException("The report could not be written: " + e.getMessage(), DataHandlers.NOT_FOUND, 3);
                    }
                    tickets.add(Marshal.struct("ticket", store.ticket(file), "transientFileInfo", Marshal.struct("fileName", file.getName())));
                }
                return new Reply().put("transientFileTicketInfos", tickets);
            }
        });
    }

    /**
     * @return the objects the report is of: a summary report's are those its query source's saved query finds with the
     *         criteria, another report's the context objects
     */
    private static List<ServerObject> reported(Store store, Request r, ServerObject rd, Object in)
    {
        ServerObject source = (ServerObject) rd.first("rd_query_source");
        ServerObject query = source == null ? null : (ServerObject) source.first("qry_src_tc_qry");
        Object type = rd.first("rd_type");
        if (type instanceof Number && CATEGORIES.get(((Number) type).intValue()).equals("summary") && query != null)
        {
            return ApplicationHandlers.run(store, query, Marshal.list(Marshal.get(in, "criteriaNames")), Marshal.list(Marshal.get(in, "criteriaValues")));
        }
        List<ServerObject> objects = new ArrayList<ServerObject>();
        for (Object ref : Marshal.list(Marshal.get(in, "contextObjects")))
        {
            objects.add(r.marshal.object(ref));
        }
        return objects;
    }

    /**
     * Writes the report as a workbook of one sheet (the Office Open XML parts, inline strings): a row a property of each
     * reported object (the object, the property, its values).
     */
    private static void workbook(List<ServerObject> reported, File file, boolean macros) throws IOException
    {
        StringBuilder rows = new StringBuilder();
        int row = 0;
        for (ServerObject o : reported)
        {
            for (Map.Entry<String, List<Object>> p : o.values.entrySet())
            {
                List<String> shown = new ArrayList<String>();
                for (Object v : p.getValue())
                {
                    shown.add(Marshal.display(v));
                }
                rows.append("<row r=\"").append(++row).append("\">");
                for (String cell : new String[] { Marshal.display(o), p.getKey(), String.join(",", shown) })
                {
                    rows.append("<c t=\"inlineStr\"><is><t>").append(ImportExportHandlers.escape(cell)).append("</t></is></c>");
                }
                rows.append("</row>");
            }
        }
        String main = macros ? "application/vnd.ms-excel.sheet.macroEnabled.main+xml" : "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml";
        String ns = "http://schemas.openxmlformats.org/";
        String[][] parts = {
            { "[Content_Types].xml", "<Types xmlns=\"" + ns + "package/2006/content-types\"><Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/><Override PartName=\"/xl/workbook.xml\" ContentType=\"" + main + "\"/>"
                    + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/></Types>" },
            { "_rels/.rels", "<Relationships xmlns=\"" + ns + "package/2006/relationships\"><Relationship Id=\"rId1\" Type=\"" + ns
                    + "officeDocument/2006/relationships/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>" },
            { "xl/workbook.xml", "<workbook xmlns=\"" + ns + "spreadsheetml/2006/main\" xmlns:r=\"" + ns + "officeDocument/2006/relationships\">"
                    + "<sheets><sheet name=\"Report\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>" },
            { "xl/_rels/workbook.xml.rels", "<Relationships xmlns=\"" + ns + "package/2006/relationships\"><Relationship Id=\"rId1\" Type=\"" + ns
                    + "officeDocument/2006/relationships/worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>" },
            { "xl/worksheets/sheet1.xml", "<worksheet xmlns=\"" + ns + "spreadsheetml/2006/main\"><sheetData>" + rows + "</sheetData></worksheet>" } };
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file)))
        {
            for (String[] part : parts)
            {
                zip.putNextEntry(new java.util.zip.ZipEntry(part[0]));
                zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + part[1]).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
    }
}
