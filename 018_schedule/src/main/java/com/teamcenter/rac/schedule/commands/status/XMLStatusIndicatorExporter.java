/*
 * Serialises a StatusTableModel into one XML string of the form <viewConfig><view name="ID" ><row
 * ...></row>...</view></viewConfig>, with one row element for each table row. Each method wraps
 * the output of the next: getViewConfigXMLNode wraps getViewXMLNode, which wraps getRowsXMLNode.
 * The display values in columns 0 and 1 are turned into stored values by the StatusIndicatorPanel
 * before being written, and every attribute value passes through escapeXml.
 */
package com.teamcenter.rac.schedule.commands.status;

public class XMLStatusIndicatorExporter
{

    public XMLStatusIndicatorExporter(String dataSetId, StatusTableModel statustablemodel, StatusIndicatorPanel statusindicatorpanel)
    {
        statusTableMOdel = statustablemodel;
        dataSetID = dataSetId;
        statusIndicatorPanel = statusindicatorpanel;
    }

    /**
     * Returns a String despite the Object type. An empty table gives <viewConfig><view name="ID"
     * ></view></viewConfig>.
     */
    public Object getViewConfigXMLNode()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("<");
        stringbuffer.append("viewConfig");
        stringbuffer.append(">");
        stringbuffer.append(getViewXMLNode());
        stringbuffer.append("</");
        stringbuffer.append("viewConfig");
        stringbuffer.append(">");
        return stringbuffer.toString();
    }

    private Object getViewXMLNode()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("<");
        stringbuffer.append("view ");
        stringbuffer.append("name=");
        stringbuffer.append((new StringBuilder("\"")).append(escapeXml(dataSetID)).append("\" ").toString());
        stringbuffer.append(">");
        stringbuffer.append(getRowsXMLNode());
        stringbuffer.append("</");
        stringbuffer.append("view");
        stringbuffer.append(">");
        return stringbuffer.toString();
    }

    private Object getRowsXMLNode()
    {
        int rowCount = statusTableMOdel.getRowCount();
        StringBuffer stringbuffer = new StringBuffer();
        for(int j = 0; j < rowCount; j++)
        {
            stringbuffer.append("<");
            stringbuffer.append("row ");
            stringbuffer.append("id=");
            stringbuffer.append((new StringBuilder("\"")).append(j).append("\"").append(" ").toString());
            stringbuffer.append("state=");
            Object state = statusTableMOdel.getValueAt(j, 0);
            state = statusIndicatorPanel.getDbState(state);
            stringbuffer.append("\"");
            stringbuffer.append(escapeXml(state));
            stringbuffer.append("\" ");
            stringbuffer.append("status=");
            Object status = statusTableMOdel.getValueAt(j, 1);
            status = statusIndicatorPanel.getDbStatus(status);
            stringbuffer.append("\"");
            stringbuffer.append(escapeXml(status));
            stringbuffer.append("\" ");
            String indicator = statusIndicatorPanel.createImageDataSet(j, 2);
            stringbuffer.append("indicator=");
            stringbuffer.append("\"");
            stringbuffer.append(escapeXml(indicator));
            stringbuffer.append("\" ");
            stringbuffer.append(">");
            stringbuffer.append("</");
            stringbuffer.append("row");
            stringbuffer.append(">");
        }

        return stringbuffer.toString();
    }

    // Escapes a value for use inside a double-quoted XML attribute
    private static String escapeXml(Object value)
    {
        // "&" must be replaced first, or the entities added by the later replacements would be
        // escaped again. For example, a<b becomes a&lt;b, not a&amp;lt;b. A null value is written
        // as the text "null".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * The model and panel are read when getViewConfigXMLNode runs, not at construction, so the XML
     * reflects their contents at export time.
     */
    private StatusTableModel statusTableMOdel;
    private String dataSetID;
    private StatusIndicatorPanel statusIndicatorPanel;
}
