/*
 * Shows text in a read-only JEditorPane inside a scroll pane, with save and print buttons, a
 * button that sends HTML content through ClientEventDispatcher, and an optional find bar. It also
 * provides static helpers that turn JTable, ITableInfo and IGridInfo data into delimited text or
 * HTML tables. The small static HTML builders append their fragment to a caller's StringBuilder
 * and also return it. That lets beginHTMLTable, getHTMLTableHeaders, getHTMLTableRow and
 * endHTMLTable be chained into one table string. On the instance side, the pane's content type
 * follows what setText receives, and the plain text and title are kept for the print button to
 * pass to TextPrinter. initializePanel builds the pane and buttons that the setters rely on, and
 * the constructors call it before any text is set.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.print.IGridInfo;
import com.teamcenter.rac.print.ITableInfo;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;

public class HTMLViewerPanel extends JPanel
{
    /**
     * Assigned in the static block at the end of the class. It supplies the icons, tooltips and
     * most label strings the panel shows.
     */
    private static final Registry appReg;
    private JEditorPane contentPane;
    /**
     * Public, so callers can add their own controls to it; enableFind also places its find
     * controls here.
     */
    public JPanel buttonPanel;
    /**
     * findText and findIgnoreCaseButton stay null until enableFind runs. findNext is only reached
     * through the listeners that enableFind installs.
     */
    private JTextField findText;
    private JCheckBox findIgnoreCaseButton;
    private JButton printButton;
    private JButton openInBrowserButton;
    /**
     * Set only by the plain-text branch of setText(String, String). The print button passes it to
     * TextPrinter as the title.
     */
    private String printTitle;
    /**
     * Set only by the plain-text branches of setText. When the pane is text/plain, the print
     * button prints this string rather than the pane's own text.
     */
    private String contentText;
    /**
     * The font the pane had before the first setMonospaceFont call, kept so that turning monospace
     * off restores it.
     */
    private Font oldFont;
    /**
     * Both flags are set once per class, by the first initializePanel call. onWindowsPlatform
     * turns on the newline correction in countSkippedNewlines.
     */
    static boolean knowPlatform;
    static boolean onWindowsPlatform;
    /**
     * An empty value makes save write through the pane's editor kit with a FileWriter. Any other
     * value is used as a charset name for the byte-writing path in save.
     */
    private String saveEncoding;

    /**
     * Starts with an empty string, which setText treats as plain text, so the open-in-browser
     * button starts hidden.
     */
    public HTMLViewerPanel()
    {
        this("");
    }

    /**
     * Read only by save, which calls equals on it, so it must not be set to null.
     */
    public void setSaveEncoding(String enc)
    {
        saveEncoding = enc;
    }

    /**
     * The panel is fully built before setText runs, because setText shows or hides
     * openInBrowserButton. A null text leaves the pane empty.
     */
    public HTMLViewerPanel(String text)
    {
        saveEncoding = "";
        initializePanel();
        if (text != null)
            setText(text);
    }

    /**
     * text must be non-null, since toString is called on it before delegating.
     */
    public HTMLViewerPanel(StringBuilder text)
    {
        this(text.toString());
    }

    /**
     * Returns the markup and also appends it to sb when sb is non-null, so it can be used inline
     * or to build up a buffer. The title is inserted as is, not escaped. Example: title "Report"
     * gives "<HTML><BODY>\n<CENTER><H1 color=black>Report</H1></CENTER>\n\n".
     */
    public static String beginHTML(String title, StringBuilder sb)
    {
        String retval = "<HTML><BODY>\n";
        if (title != null)
            retval = (new StringBuilder(String.valueOf(retval))).append("<CENTER><H1 color=black>").append(title).append("</H1></CENTER>\n\n").toString();
        if (sb != null)
            sb.append(retval);
        return retval;
    }

    /**
     * Same opening markup as the titled overload, with no heading.
     */
    public static String beginHTML(StringBuilder sb)
    {
        String retval = "<HTML><BODY>\n";
        if (sb != null)
            sb.append(retval);
        return retval;
    }

    /**
     * Closes what either beginHTML opened, using the same append-and-return pattern.
     */
    public static String endHTML(StringBuilder sb)
    {
        String retval = "</BODY></HTML>";
        if (sb != null)
            sb.append(retval);
        return retval;
    }

    /**
     * Opens a centred, bordered table inside a div. endHTMLTable closes both, so the two must be
     * used as a pair.
     */
    public static String beginHTMLTable(StringBuilder sb)
    {
        String retval = "<div align=center><TABLE BORDER=\"1\" CELLPADDING=\"5\" CELLSPACING=\"0\">";
        if (sb != null)
            sb.append(retval);
        return retval;
    }

    public static String endHTMLTable(StringBuilder sb)
    {
        String retval = "</TABLE></div>";
        if (sb != null)
            sb.append(retval);
        return retval;
    }

    /**
     * Builds a single header row; null or empty columns give "" and no row at all. Header text
     * goes in raw, unlike cells under getHTMLTableRow's default, so markup in a column name is
     * rendered. Null entries become a single space, and a null or empty color falls back to black.
     */
    public static String getHTMLTableHeaders(String columns[], String color)
    {
        if (columns == null)
            return "";
        int columnCount = columns.length;
        if (columnCount <= 0)
            return "";
        StringBuilder sb = new StringBuilder("<TR ALIGN=center>");
        String headerColor = "black";
        if (color != null && color.length() > 0)
            headerColor = color;
        for (int i = 0; i < columnCount; i++)
        {
            sb.append("<TH color = \"").append(headerColor).append("\">");
            if (columns[i] == null)
                sb.append(' ');
            else
                sb.append(columns[i]);
            sb.append("</TH>");
        }

        sb.append("</TR>");
        return sb.toString();
    }

    /**
     * Escaping is on in this overload, so cell text is shown literally rather than rendered as
     * HTML.
     */
    public static String getHTMLTableRow(String columns[], String color)
    {
        return getHTMLTableRow(columns, color, Boolean.valueOf(true));
    }

    /**
     * escape must be non-null, since it is unboxed for every cell. Example: {"x", null} with
     * escape true gives one cell holding "<P>" plus the escaped x plus " </P>", and one cell
     * holding &nbsp.
     */
    public static String getHTMLTableRow(String columns[], String color, Boolean escape)
    {
        if (columns == null)
            return "";
        int columnCount = columns.length;
        if (columnCount <= 0)
            return "";
        String rowColor = "black";
        if (color != null && color.length() > 0)
            rowColor = color;
        StringBuilder sb = new StringBuilder();
        sb.append("<TR ALIGN = left COLOR= \"").append(rowColor).append("\">");
        Object obj = null;
        for (int i = 0; i < columnCount; i++)
        {
            String columnText;
            if (escape.booleanValue())
            {
                // Any '<' still present after escapeForHtml is written as the numeric entity
                // &#060;. Newlines are then converted by escapeNewLineForHtml. With escape false,
                // the cell text goes in as raw HTML.
                String escaped = Utilities.escapeForHtml(columns[i]);
                if (escaped != null && escaped.contains("<"))
                    escaped = escaped.replace("<", "&#060;");
                columnText = Utilities.escapeNewLineForHtml(escaped);
            } else
            {
                columnText = columns[i];
            }
            // A null or blank cell becomes "&nbsp" so the cell still has content. Other text is
            // wrapped in a paragraph with a trailing space.
            String cellText = columnText != null && columnText.trim().length() != 0 ? (new StringBuilder("<P>")).append(columnText).append(" </P>").toString() : "";
            if (cellText.isEmpty())
                cellText = "&nbsp";
            sb.append("<TD>").append(cellText).append("</TD>");
        }

        sb.append("</TR>");
        return sb.toString();
    }

    /**
     * Pads or cuts text to desired characters, with the separator placed right after the text and
     * before any padding. Examples with separator ",": ("abc", 5) gives "abc,  " and ("abcdef", 3)
     * gives "abc,". A desired of 0 or less gives the text plus separator, untouched. Null text and
     * a null separator count as empty.
     */
    protected static String getEqualLengthString(String text, int desired, String separator)
    {
        String sep = separator == null ? "" : separator;
        String nonNullText = text == null ? "" : text;
        if (desired <= 0)
            return (new StringBuilder(String.valueOf(nonNullText))).append(sep).toString();
        int length = nonNullText.length();
        if (length <= desired)
        {
            int n = desired - length;
            StringBuilder sb = new StringBuilder(nonNullText);
            sb.append(sep);
            for (int i = 0; i < n; i++)
                sb.append(' ');

            return sb.toString();
        } else
        {
            String theString = nonNullText.substring(0, desired);
            return (new StringBuilder(String.valueOf(theString))).append(sep).toString();
        }
    }

    /**
     * Converts a column's pixel width into a rough character count, using the average width of 'W'
     * and 'a' in the table's font. Example: 'W' at 11 px and 'a' at 7 px give 9 px per character,
     * so a 100 px column gives 11 (integer division). The table's column model must be a
     * DefaultTableColumnModel, or the cast fails.
     */
    public static int getColumnWidthInt(JTable jTable1, int position)
    {
        DefaultTableColumnModel colModel1 = (DefaultTableColumnModel)jTable1.getColumnModel();
        FontMetrics fontMetrics = jTable1.getFontMetrics(jTable1.getFont());
        int spaceWidth = (fontMetrics.charWidth('W') + fontMetrics.charWidth('a')) / 2;
        int colwidth = colModel1.getColumn(position).getWidth();  
        int charNum = colwidth / spaceWidth;

        return charNum;
    }

    /**
     * Writes a header line and then one line per row, joined by '\n' with no trailing newline,
     * with the separator between columns but not after the last one. A null separator means a
     * comma. With formatting off every width is 0, so values are only trimmed and separated. With
     * it on, each column is padded to the larger of its trimmed header length and its longest
     * untrimmed value.
     */
    public static StringBuilder getTableText(ITableInfo infoObj, String colSeparator, boolean formatToEqualLengthColumn)
    {
        String headers[] = infoObj.getColumnNames();
        if (colSeparator == null)
            colSeparator = ",";
        int columns = headers.length;
        int rows = infoObj.getRowCount();
        StringBuilder internalSB = new StringBuilder();
        int headerList[] = new int[columns];
        String rowList[];
        if (formatToEqualLengthColumn)
        {
            for (int column = 0; column < columns; column++)
            {
                // Header names are trimmed without a null check here, so in this branch every
                // column name must be non-null.
                headerList[column] = headers[column].trim().length();
                for (int row = 0; row < rows; row++)
                {
                    rowList = infoObj.getRowInfo(row);
                    String value = rowList[column];
                    int requiredLength = value == null ? 0 : value.toString().length();
                    if (requiredLength > headerList[column])
                        headerList[column] = requiredLength;
                }

            }

        }
        // Widths of 0 from the unformatted path make getEqualLengthString return just the text
        // plus separator.
        for (int i = 0; i < columns; i++)
        {
            String header = headers[i];
            String separator = i == columns - 1 ? "" : colSeparator;
            header = header == null ? "" : header.toString().trim();
            String text = getEqualLengthString(header, headerList[i], separator);
            internalSB.append(text);
        }

        // Rows are fetched once per cell in this loop, so getRowInfo runs columns times for each
        // row.
        for (int row = 0; row < rows; row++)
        {
            internalSB.append('\n');
            for (int column = 0; column < columns; column++)
            {
                rowList = infoObj.getRowInfo(row);
                String value = rowList[column];
                String separator = column == columns - 1 ? "" : colSeparator;
                value = value == null ? "" : value.toString().trim();
                String text = getEqualLengthString(value, headerList[column], separator);
                internalSB.append(text);
            }

        }

        return internalSB;
    }

    /**
     * Same algorithm as the ITableInfo overload, reading names and rows from IGridInfo instead.
     */
    public static StringBuilder getTableText(IGridInfo infoObj, String colSeparator, boolean formatToEqualLengthColumn)
    {
        String headers[] = infoObj.getColumnNames();
        if (colSeparator == null)
            colSeparator = ",";
        int columns = headers.length;
        int rows = infoObj.getRowCount();
        StringBuilder internalSB = new StringBuilder();
        int headerList[] = new int[columns];
        String rowList[];
        if (formatToEqualLengthColumn)
        {
            for (int column = 0; column < columns; column++)
            {
                headerList[column] = headers[column].trim().length();
                for (int row = 0; row < rows; row++)
                {
                    rowList = infoObj.getRowInfo(row);
                    String value = rowList[column];
                    int requiredLength = value == null ? 0 : value.toString().length();
                    if (requiredLength > headerList[column])
                        headerList[column] = requiredLength;
                }

            }

        }
        for (int i = 0; i < columns; i++)
        {
            String header = headers[i];
            String separator = i == columns - 1 ? "" : colSeparator;
            header = header == null ? "" : header.toString().trim();
            String text = getEqualLengthString(header, headerList[i], separator);
            internalSB.append(text);
        }

        for (int row = 0; row < rows; row++)
        {
            internalSB.append('\n');
            for (int column = 0; column < columns; column++)
            {
                rowList = infoObj.getRowInfo(row);
                String value = rowList[column];
                String separator = column == columns - 1 ? "" : colSeparator;
                value = value == null ? "" : value.toString().trim();
                String text = getEqualLengthString(value, headerList[column], separator);
                internalSB.append(text);
            }

        }

        return internalSB;
    }

    /**
     * A null or empty column list means every column, in view order. The numbers are view indexes,
     * as JTable's getColumnName and getValueAt take them. Values are converted with toString, and
     * their untrimmed length sets the width.
     */
    public static StringBuilder getTableText(JTable table, String colSeparator, boolean formatToEqualLengthColumn, int columnNosToExport[])
    {
        if (colSeparator == null)
            colSeparator = ",";
        int totalColumns = table.getColumnCount();
        if (columnNosToExport == null || columnNosToExport.length == 0)
        {
            columnNosToExport = new int[totalColumns];
            for (int column = 0; column < totalColumns; column++)
                columnNosToExport[column] = column;

        }
        int columns = columnNosToExport.length;
        int rows = table.getRowCount();
        StringBuilder internalSB = new StringBuilder();
        int headerList[] = new int[columns];
        if (formatToEqualLengthColumn)
        {
            // The last column is left unpadded
            for (int column = 0; column < columns - 1; column++)
            {
                // The last column is skipped by this loop, so its width stays 0 and its header and
                // values are written whole, with no padding or truncation.
                headerList[column] = table.getColumnName(columnNosToExport[column]).trim().length();
                for (int row = 0; row < rows; row++)
                {
                    Object objvalue = table.getValueAt(row, columnNosToExport[column]);
                    int requiredLength = objvalue == null ? 0 : objvalue.toString().length();
                    if (requiredLength > headerList[column])
                        headerList[column] = requiredLength;
                }

                // Caps the width at the column's on-screen width in characters, so longer values
                // are cut to what the column shows. Example: a longest value of 30 characters in a
                // column worth 12 gives width 12, and every longer value is truncated to 12
                // characters plus separator.
                int icolWidth = getColumnWidthInt(table, columnNosToExport[column]);
                if (icolWidth < headerList[column])
                    headerList[column] = icolWidth;
            }

        }
        for (int i = 0; i < columns; i++)
        {
            Object header = table.getColumnName(columnNosToExport[i]);
            String separator = i == columns - 1 ? "" : colSeparator;
            header = header == null ? "" : header.toString().trim();
            // Column names and values are trimmed before padding, while widths were measured on
            // untrimmed values.
            String text = getEqualLengthString(((String) (header)), headerList[i], separator);
            internalSB.append(text);
        }

        for (int row = 0; row < rows; row++)
        {
            internalSB.append('\n');
            for (int column = 0; column < columns; column++)
            {
                Object objvalue = table.getValueAt(row, columnNosToExport[column]);
                String separator = column == columns - 1 ? "" : colSeparator;
                objvalue = objvalue == null ? "" : objvalue.toString().trim();
                String text = getEqualLengthString(((String) (objvalue)), headerList[column], separator);
                internalSB.append(text);
            }

        }

        return internalSB;
    }

    /**
     * The column numbers index both getColumnNames and each getRowInfo array. Every row array must
     * therefore reach the highest number exported. A null or empty list exports all columns in
     * order.
     */
    public static StringBuilder getTableText(ITableInfo infoObj, String colSeparator, boolean formatToEqualLengthColumn, int columnNosToExport[])
    {
        if (colSeparator == null)
            colSeparator = ",";
        String headers[] = infoObj.getColumnNames();
        if (columnNosToExport == null || columnNosToExport.length == 0)
        {
            columnNosToExport = new int[headers.length];
            for (int column = 0; column < headers.length; column++)
                columnNosToExport[column] = column;

        }
        int columns = columnNosToExport.length;
        int rows = infoObj.getRowCount();
        StringBuilder internalSB = new StringBuilder();
        int headerList[] = new int[columns];
        String rowList[];
        if (formatToEqualLengthColumn)
        {
            for (int column = 0; column < columns; column++)
            {
                headerList[column] = headers[columnNosToExport[column]].trim().length();
                for (int row = 0; row < rows; row++)
                {
                    rowList = infoObj.getRowInfo(row);
                    String value = rowList[columnNosToExport[column]];
                    int requiredLength = value == null ? 0 : value.toString().length();
                    if (requiredLength > headerList[column])
                        headerList[column] = requiredLength;
                }

            }

        }
        for (int i = 0; i < columns; i++)
        {
            String header = headers[columnNosToExport[i]];
            String separator = i == columns - 1 ? "" : colSeparator;
            header = header == null ? "" : header.toString().trim();
            String text = getEqualLengthString(header, headerList[i], separator);
            internalSB.append(text);
        }

        for (int row = 0; row < rows; row++)
        {
            internalSB.append('\n');
            // Unlike the overloads above, each row is fetched once and reused for all its exported
            // columns.
            rowList = infoObj.getRowInfo(row);
            for (int column = 0; column < columns; column++)
            {
                String value = rowList[columnNosToExport[column]];
                String separator = column == columns - 1 ? "" : colSeparator;
                value = value == null ? "" : value.toString().trim();
                String text = getEqualLengthString(value, headerList[column], separator);
                internalSB.append(text);
            }

        }

        return internalSB;
    }

    /**
     * Plain delimited export of every column: no padding or truncation, each value trimmed, and
     * the separator only between values. A null separator means a comma.
     */
    public static StringBuilder getTableText(JTable table, String colSeparator)
    {
        if (colSeparator == null)
            colSeparator = ",";
        int columns = table.getColumnCount();
        int rows = table.getRowCount();
        StringBuilder internalSB = new StringBuilder();
        for (int i = 0; i < columns; i++)
        {
            Object header = table.getColumnName(i);
            header = header == null ? "" : header.toString().trim();
            if (i == 0)
                internalSB.append(header);
            else
                internalSB.append((new StringBuilder(String.valueOf(colSeparator))).append(header).toString());
        }

        for (int row = 0; row < rows; row++)
        {
            internalSB.append('\n');
            for (int column = 0; column < columns; column++)
            {
                Object objvalue = table.getValueAt(row, column);
                objvalue = objvalue == null ? "" : objvalue.toString().trim();
                if (column == 0)
                    internalSB.append(objvalue);
                else
                    internalSB.append((new StringBuilder(String.valueOf(colSeparator))).append(objvalue).toString());
            }

        }

        return internalSB;
    }

    /**
     * Exports every column with escaped cells.
     */
    public static StringBuilder getTableHTML(JTable table)
    {
        return getTableHTML(table, ((int []) (null)));
    }

    /**
     * Cells are escaped through getHTMLTableRow's default, while headers go through
     * getHTMLTableHeaders unescaped. The table is wrapped in CENTER as well as the div from
     * beginHTMLTable.
     */
    public static StringBuilder getTableHTML(ITableInfo infoObj)
    {
        StringBuilder internalSB = new StringBuilder();
        internalSB.append("<CENTER>");
        beginHTMLTable(internalSB);
        internalSB.append('\n').append(getHTMLTableHeaders(infoObj.getColumnNames(), null));
        for (int row = 0; row < infoObj.getRowCount(); row++)
        {
            internalSB.append('\n');
            String rowList[] = infoObj.getRowInfo(row);
            internalSB.append('\n').append(getHTMLTableRow(rowList, null));
        }

        endHTMLTable(internalSB);
        internalSB.append("</CENTER>");
        return internalSB;
    }

    /**
     * Same output as the ITableInfo overload, reading from IGridInfo.
     */
    public static StringBuilder getTableHTML(IGridInfo infoObj)
    {
        StringBuilder internalSB = new StringBuilder();
        internalSB.append("<CENTER>");
        beginHTMLTable(internalSB);
        internalSB.append('\n').append(getHTMLTableHeaders(infoObj.getColumnNames(), null));
        for (int row = 0; row < infoObj.getRowCount(); row++)
        {
            internalSB.append('\n');
            String rowList[] = infoObj.getRowInfo(row);
            internalSB.append('\n').append(getHTMLTableRow(rowList, null));
        }

        endHTMLTable(internalSB);
        internalSB.append("</CENTER>");
        return internalSB;
    }

    /**
     * Cells are escaped by default here.
     */
    public static StringBuilder getTableHTML(JTable table, int columnNosToExport[])
    {
        return getTableHTML(table, columnNosToExport, Boolean.TRUE);
    }

    /**
     * escape is passed through to every data row. A null or empty column list exports all columns
     * in view order.
     */
    public static StringBuilder getTableHTML(JTable table, int columnNosToExport[], Boolean escape)
    {
        int totalColumns = table.getColumnCount();
        if (columnNosToExport == null || columnNosToExport.length == 0)
        {
            columnNosToExport = new int[totalColumns];
            for (int column = 0; column < totalColumns; column++)
                columnNosToExport[column] = column;

        }
        int columns = columnNosToExport.length;
        int rows = table.getRowCount();
        StringBuilder internalSB = new StringBuilder();
        internalSB.append("<CENTER>");
        beginHTMLTable(internalSB);
        String headers[] = new String[columns];
        for (int i = 0; i < columns; i++)
        {
            Object header = table.getColumnName(columnNosToExport[i]);
            // A null header becomes a space; other headers are trimmed.
            header = header == null ? " " : header.toString().trim();
            headers[i] = (String)header;
        }

        internalSB.append('\n').append(getHTMLTableHeaders(headers, null));
        for (int row = 0; row < rows; row++)
        {
            internalSB.append('\n');
            String rowList[] = new String[columns];
            for (int column = 0; column < columns; column++)
            {
                Object objvalue = table.getValueAt(row, columnNosToExport[column]);
                // A null cell becomes a space, which getHTMLTableRow turns into &nbsp because it
                // is blank. Cell values are not trimmed here, unlike headers.
                objvalue = objvalue == null ? " " : objvalue.toString();
                rowList[column] = (String)objvalue;
            }

            internalSB.append('\n').append(getHTMLTableRow(rowList, null, escape));
        }

        endHTMLTable(internalSB);
        internalSB.append("</CENTER>");
        return internalSB;
    }

    /**
     * The ITableInfo form of the column-selecting export. Column numbers index the full
     * getColumnNames array and each full row array, and null headers and cells become a single
     * space.
     */
    public static StringBuilder getTableHTML(ITableInfo infoObj, int columnNosToExport[])
    {
        String headers[] = infoObj.getColumnNames();
        int totalColumns = headers.length;
        if (columnNosToExport == null || columnNosToExport.length == 0)
        {
            columnNosToExport = new int[totalColumns];
            for (int column = 0; column < totalColumns; column++)
                columnNosToExport[column] = column;

        }
        int columns = columnNosToExport.length;
        int rows = infoObj.getRowCount();
        StringBuilder internalSB = new StringBuilder();
        internalSB.append("<CENTER>");
        beginHTMLTable(internalSB);
        String columnHeaders[] = new String[columns];
        for (int i = 0; i < columns; i++)
        {
            String header = headers[columnNosToExport[i]];
            header = header == null ? " " : header.toString().trim();
            columnHeaders[i] = header;
        }

        internalSB.append('\n');
        internalSB.append(getHTMLTableHeaders(columnHeaders, null));
        for (int row = 0; row < rows; row++)
        {
            internalSB.append('\n');
            String rowList[] = new String[columns];
            Object objList[] = infoObj.getRowInfo(row);
            for (int column = 0; column < columns; column++)
            {
                Object objCellValue = objList[columnNosToExport[column]];
                objCellValue = objCellValue == null ? " " : objCellValue.toString();
                rowList[column] = (String)objCellValue;
            }

            internalSB.append('\n');
            internalSB.append(getHTMLTableRow(rowList, null));
        }

        endHTMLTable(internalSB);
        internalSB.append("</CENTER>");
        return internalSB;
    }

    /**
     * Appends the table to an HTMLDocument one element at a time, always at the current end of the
     * document, rather than parsing one string. A null doc gives a new one. Header and cell text
     * is inserted raw, not escaped. Any exception is logged, and the document is returned with
     * whatever was inserted so far.
     */
    public static HTMLDocument getTableHTMLDocument(JTable table, HTMLDocument doc)
    {
        if (doc == null)
            doc = new HTMLDocument();
        HTMLEditorKit editorKit = new HTMLEditorKit();
        int columns = table.getColumnCount();
        int rows = table.getRowCount();
        try
        {
            // The cell and row loops below pass popDepth 0 for a row's first cell, 2 for its other
            // cells and 3 for each new row. These counts depend on the wrappers built here, so
            // adding or removing a wrapper element changes what they must be.
            editorKit.insertHTML(doc, doc.getLength(), "<CENTER></CENTER>", 0, 0, HTML.Tag.CENTER);
            editorKit.insertHTML(doc, doc.getLength(), "<div align=center></div>", 0, 0, HTML.Tag.DIV);
            editorKit.insertHTML(doc, doc.getLength(), "<TABLE BORDER=\"1\" CELLPADDING=\"5\" ></TABLE>", 0, 0, HTML.Tag.TABLE);
            editorKit.insertHTML(doc, doc.getLength(), "<tr color=\"black\"  align=\"center\"> </tr>", 0, 0, HTML.Tag.TR);
            for (int i = 0; i < columns; i++)
            {
                Object header = table.getColumnName(i);
                header = header == null ? " " : header.toString().trim();
                editorKit.insertHTML(doc, doc.getLength(), (new StringBuilder("<th>")).append(header).append("</th>").toString(), i == 0 ? 0 : 2, 0, HTML.Tag.TH);
            }

            for (int row = 0; row < rows; row++)
            {
                editorKit.insertHTML(doc, doc.getLength(), "<tr align=\"left\"> </tr>", 3, 0, HTML.Tag.TR);
                for (int column = 0; column < columns; column++)
                {
                    Object objvalue = table.getValueAt(row, column);
                    objvalue = objvalue == null ? " " : objvalue.toString().trim();
                    editorKit.insertHTML(doc, doc.getLength(), (new StringBuilder("<td>")).append(objvalue).append("</td>").toString(), column == 0 ? 0 : 2, 0, HTML.Tag.TD);
                }

            }

        }
        catch(Exception e)
        {
            Logger logger = Logger.getLogger(com.teamcenter.rac.util.HTMLViewerPanel.class);
            logger.error(e.getLocalizedMessage(), e);
        }
        return doc;
    }

    /**
     * Replaces every occurrence, searching again from just past each inserted replacement so that
     * the replacement text is never searched. A null source or target returns the source
     * unchanged, and a null replacement deletes the matches. Example: ("a\nb\nc", "\n", "\n\t")
     * gives "a\n\tb\n\tc". After the hit at index 1 the next search starts at 3 and finds 4, and
     * after that the search starts at 6 and finds nothing.
     */
    public static String replaceString(String origString, String targetString, String replaceString)
    {
        if (origString == null || targetString == null)
            return origString;
        if (replaceString == null)
            replaceString = "";
        String retval = origString;
        int targetLength = targetString.length();
        int replacementLength = replaceString.length();
        for (int index = retval.indexOf(targetString); index >= 0; index = retval.indexOf(targetString, index + replacementLength))
        {
            String newVal = index == 0 ? "" : retval.substring(0, index);
            newVal = (new StringBuilder(String.valueOf(newVal))).append(replaceString).append(retval.substring(index + targetLength)).toString();
            retval = newVal;
        }

        return retval;
    }

    /**
     * Resets the pane to an empty HTML page with a blank heading. The caret returns to 0, so a
     * later search starts from the top.
     */
    public void clear()
    {
        StringBuilder stringBuilder = new StringBuilder();
        beginHTML(" ", stringBuilder);
        endHTML(stringBuilder);
        contentPane.setText(stringBuilder.toString());
        contentPane.setCaretPosition(0);
    }

    /**
     * Text containing "<html>" in any case counts as HTML and shows the open-in-browser button.
     * Anything else is plain text and is kept in contentText for printing, while printTitle keeps
     * its earlier value. Null text is ignored.
     */
    public void setText(String text)
    {
        if (text == null)
            return;
        if (text.toLowerCase().indexOf("<html>") >= 0)
        {
            openInBrowserButton.setVisible(true);
            // When the pane is not yet HTML, a new HTMLEditorKit is installed, which makes
            // getContentType report text/html. The setText below then replaces the document's
            // content. Errors from the insert are ignored.
            if (!isHTML())
            {
                contentPane.setText("");
                HTMLEditorKit htmlEditorKit = new HTMLEditorKit();
                contentPane.setEditorKit(htmlEditorKit);
                HTMLDocument htmlDocument = (HTMLDocument)contentPane.getDocument();
                try
                {
                    htmlEditorKit.insertHTML(htmlDocument, htmlDocument.getLength(), text, 0, 0, HTML.Tag.BODY);
                }
                catch(Exception ex) { }
            }
        } else
        {
            openInBrowserButton.setVisible(false);
            contentText = text;
            if (isHTML())
                contentPane.setContentType("text/plain");
        }
        // Both branches end here, so the text is loaded under whichever kit is installed at this
        // point.
        contentPane.setText(text);
        contentPane.setCaretPosition(0);
    }

    /**
     * Loads the file through its file URL, then forces content type text/html. IO failures are
     * only logged. Neither the open-in-browser button nor contentText changes.
     */
    public void setHTMLFile(File file)
    {
        try
        {
            contentPane.setPage(file.toURI().toURL());
            contentPane.setContentType("text/html");
            contentPane.setCaretPosition(0);
        }
        catch(IOException ex)
        {
            Logger logger = Logger.getLogger(com.teamcenter.rac.util.HTMLViewerPanel.class);
            logger.error(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Like setText(String), except that plain text is shown under a title block and the pane is
     * resized to fit the widest line. In the HTML branch the title is ignored and the text is set
     * directly as text/html. Null text is ignored.
     */
    public void setText(String title, String text)
    {
        if (text == null)
            return;
        if (text.toLowerCase().indexOf("<html>") >= 0)
        {
            openInBrowserButton.setVisible(true);
            if (!isHTML())
                contentPane.setContentType("text/html");
            contentPane.setText(text);
        } else
        {
            openInBrowserButton.setVisible(false);
            printTitle = title;
            contentText = text;
            if (isHTML())
                contentPane.setContentType("text/plain");
            // Each line of the title is indented with a tab, and the block is followed by a blank
            // line. Example: title "A\nB" becomes "\n\tA\n\tB\n\n" ahead of the text. A null title
            // adds nothing, and an empty one stays empty.
            if (title != null)
            {
                title = replaceString(title, "\n", "\n\t");
                if (title != null && title.length() >= 1)
                    title = (new StringBuilder("\n\t")).append(title).append("\n\n").toString();
            }
            else
            {
                title = "";
            }
            title = (new StringBuilder(String.valueOf(title))).append(text).toString();
            contentPane.setText(title);
            // The width comes from the text lines only, not the title. The height keeps the pane's
            // current height, or uses the text's character count as pixels while the pane has no
            // height yet.
            int width = getMaxTextLineWidth(text);
            int height = contentPane.getHeight() == 0 ? text.length() : contentPane.getHeight();
            contentPane.setSize(width, height);
            contentPane.revalidate();
        }
        contentPane.setCaretPosition(0);
    }

    /**
     * Returns the widest line in pixels, measured in the pane's current font, with one maximum
     * character advance added as margin. Null text gives 0.
     */
    private int getMaxTextLineWidth(String text)
    {
        int width = 0;
        if (text != null)
        {
            String lineArray[] = text.split("\n");
            FontMetrics fontMetrics = contentPane.getFontMetrics(contentPane.getFont());
            int size = lineArray.length;
            for (int index = 0; index < size; index++)
            {
                int lineWidth = fontMetrics.stringWidth(lineArray[index]) + fontMetrics.getMaxAdvance();
                if (width < lineWidth)
                    width = lineWidth;
            }

        }
        return width;
    }

    /**
     * For HTML content this is the markup as written out by the editor kit, not the string passed
     * to setText.
     */
    public String getText()
    {
        return contentPane.getText();
    }

    public void setPrintEnable(boolean setflag)
    {
        printButton.setEnabled(setflag);
    }

    /**
     * Searches the pane's text from the caret, either forward or backward, and selects the hit.
     * With ignoreCase both sides are lowercased, so a miss message shows the lowercased search
     * string. A miss beeps and posts a message, leaving the selection as it was.
     */
    private void findNext(String search, boolean ignoreCase, boolean findNext)
    {
        int searchLength = search.length();
        String text = contentPane.getText();
        int startPos = contentPane.getCaretPosition();
        int numSkipped = 0;
        int endPos = 0;
        // On Windows, caret offsets and text offsets differ by one per newline
        do
        {
            // Example: a caret at 10 with two newlines before it moves to 12. If the span from 10
            // to 12 holds another newline, it moves on to 13, and so on until a pass adds none.
            // Off Windows the count is always 0, so the loop exits at once.
            int makeup = countSkippedNewlines(text, endPos, startPos);
            if (makeup == 0)
                break;
            endPos = startPos;
            startPos += makeup;
        } while (true);
        if (ignoreCase)
        {
            search = search.toLowerCase();
            text = text.toLowerCase();
        }
        // After a hit the caret sits at the end of the selection. A forward search therefore
        // starts past the match just found, and a backward search starts searchLength + 1 before
        // the caret to skip it. Example: in "abab", after selecting the match at 2 the caret is 4,
        // and a backward search for "ab" looks from index 1 and finds 0.
        int pos = findNext ? text.indexOf(search, startPos) : text.lastIndexOf(search, (startPos - searchLength) - 1);
        if (pos >= 0)
        {
            // Converts the text index back to a caret offset by subtracting one for each newline
            // before the hit.
            numSkipped = countSkippedNewlines(text, 0, pos);
            pos -= numSkipped;
            contentPane.setCaretPosition(pos);
            contentPane.setSelectionStart(pos);
            contentPane.setSelectionEnd(pos + searchLength);
        } else
        {
            Toolkit.getDefaultToolkit().beep();
            MessageBox.post(new StringBuilder("String \"") .append(search).append("\" not found.").toString(), "String not found", 2);
        }
    }

    /**
     * Counts '\n' characters from startIndex up to but not including endIndex, and only when
     * onWindowsPlatform is set. Elsewhere it returns 0.
     */
    private int countSkippedNewlines(String text, int startIndex, int endIndex)
    {
        int numSkipped = 0;
        if (onWindowsPlatform)
        {
            for (int i = startIndex; i < endIndex; i++)
                if (text.charAt(i) == '\n')
                    numSkipped++;

            return numSkipped;
        } else
        {
            return numSkipped;
        }
    }

    /**
     * The first call records the current font. Later calls switch to Monospaced at that font's
     * style and size, or restore the recorded font.
     */
    public void setMonospaceFont(boolean enable)
    {
        if (oldFont == null)
            oldFont = contentPane.getFont();
        if (enable)
            contentPane.setFont(new Font("Monospaced", oldFont.getStyle(), oldFont.getSize()));
        else
            contentPane.setFont(oldFont);
    }

    public void setEditable(boolean flag)
    {
        contentPane.setEditable(flag);
    }

    private void initializePanel()
    {
        // Platform detection runs once per class and is shared by every instance through the
        // static flags.
        if (!knowPlatform)
        {
            onWindowsPlatform = Platform.getOS().equals("win32");
            knowPlatform = true;
        }
        setLayout(new VerticalLayout());
        contentPane = new JEditorPane();
        contentPane.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(contentPane);
        // Saving goes through save, which chooses an HTML or text file filter from the current
        // content type.
        JButton saveButton = new JButton(appReg.getImageIcon("viewer.SAVEICON"));
        saveButton.setMargin(new Insets(0, 0, 0, 0));
        saveButton.setToolTipText(appReg.getString("viewer.SAVETIP"));
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                save();
            }
        }
        );
        printButton = new JButton(appReg.getImageIcon("viewer.PRINTICON"));
        printButton.setMargin(new Insets(0, 0, 0, 0));
        printButton.setToolTipText(appReg.getString("viewer.PRINTTIP"));
        // Plain content is printed by TextPrinter from contentText and printTitle, not from the
        // pane's text. Other content is written by the pane to a GUID-named .html file in the temp
        // directory and passed to iShell with action "P". Write failures are posted to the user.
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent)
            {
                String contentType = contentPane.getContentType();
                String fileExtension = ".html";

                if (contentType != null && contentType.equalsIgnoreCase("text/plain"))
                {
                    TextPrinter.print(contentText, printTitle);
                } else {
                    File tempFile = null;
                    FileWriter fw = null;
                    try
                    {
                        tempFile = new File(FileUtility.getTempDir(), (new StringBuilder(String.valueOf(GuidUtil.generateGUID()))).append(fileExtension).toString());
                        fw = new FileWriter(tempFile);
                        contentPane.write(fw);
                        fw.flush();
                    }
                    catch(IOException ex)
                    {
                        MessageBox.post(ex);
                    }
                    finally
                    {
                        if (fw != null)
                            try
                            {
                                fw.close();
                            }
                            catch(IOException ex1)
                            {
                                Logger logger = Logger.getLogger(com.teamcenter.rac.util.HTMLViewerPanel.class);
                                logger.error(ex1.getLocalizedMessage(), ex1);
                            }
                    }

                    iShell ishell = new iShell(contentType, tempFile.getPath());
                    ishell.setAction("P");
                    ishell.start();
                }
            }
        }
        );
        openInBrowserButton = new JButton(appReg.getImageIcon("openInBrowser.ICON"));
        openInBrowserButton.setMargin(new Insets(0, 0, 0, 0));
        openInBrowserButton.setToolTipText(appReg.getString("openInBrowser.TIP"));
        // Only content that is not text/plain is dispatched, with the pane's current text as the
        // event payload.
        openInBrowserButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent)
            {
                String contentType = contentPane.getContentType();
                if (contentType != null && !contentType.equalsIgnoreCase("text/plain"))
                {
                    String text = contentPane.getText();
                    ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/browser/launchRequest", "com/teamcenter/rac/aifrcp/browser/textToOpen", text);
                }
            }
        }
        );
        buttonPanel = new JPanel(new HorizontalLayout(2, 2, 10, 2, 2));
        buttonPanel.add("Right", saveButton);
        buttonPanel.add("Right", printButton);
        buttonPanel.add("Right", openInBrowserButton);
        // Gives the viewer an initial preferred size of 450 by 300 pixels.
        scrollPane.setPreferredSize(new Dimension(450, 300));
        add("bottom", buttonPanel);
        add("unbound", scrollPane);
    }

    /**
     * Adds the find label, field, ignore-case box and next/previous buttons to the left of
     * buttonPanel. Calling it again adds a second set and points the fields at the new controls.
     */
    public void enableFind()
    {
        if (buttonPanel != null)
        {
            findText = new JTextField(20);
            findText.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e)
                {
                    // Key code 10 is Enter, which searches forward; Shift+Enter searches backward.
                    // Ignore case starts checked.
                    if (e.getKeyCode() == 10)
                        findNext(findText.getText(), findIgnoreCaseButton.isSelected(), !e.isShiftDown());
                }
            }
            );
            findIgnoreCaseButton = new JCheckBox(appReg.getString("ignoreCase"), true);
            JButton findNextButton = new JButton(appReg.getString("findNext"));
            findNextButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    findNext(findText.getText(), findIgnoreCaseButton.isSelected(), true);
                }
            }
            );
            JButton findPrevButton = new JButton(appReg.getString("findPrev"));
            findPrevButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    findNext(findText.getText(), findIgnoreCaseButton.isSelected(), false);
                }
            }
            );
            buttonPanel.add("Left", new JLabel(appReg.getString("findString")));
            buttonPanel.add("Left", findText);
            buttonPanel.add("Left", findIgnoreCaseButton);
            buttonPanel.add("Left", findNextButton);
            buttonPanel.add("Left", findPrevButton);
        }
    }

    /**
     * Compares the pane's content type with text/html, ignoring case. A null type counts as not
     * HTML.
     */
    public boolean isHTML()
    {
        boolean isHTML = false;
        if (contentPane.getContentType() != null)
            isHTML = contentPane.getContentType().toLowerCase().equals("text/html");
        return isHTML;
    }

    /**
     * text must be non-null, since it seeds a StringBuilder. The result is a complete HTML page in
     * font size 2, with each line in its own padded paragraph.
     */
    public static String getHTMLFormatText(String text)
    {
        String sep = " &nbsp</p> <p>&nbsp ";
        StringBuilder buf = new StringBuilder(text);
        // Each '\n' and each '\r' becomes its own paragraph break, so "\r\n" yields two. Example:
        // "a\nb" becomes "<html><body><font size=2><p>&nbsp a &nbsp</p> <p>&nbsp b
        // &nbsp</p></font></body></html>". The inserted separator has no line breaks, so scanning
        // through it changes nothing.
        for (int i = 0; i < buf.length(); i++)
            if (buf.charAt(i) == '\n')
            {
                buf = buf.deleteCharAt(i);
                buf = buf.insert(i, sep);
            } else
            if (buf.charAt(i) == '\r')
            {
                buf = buf.deleteCharAt(i);
                buf = buf.insert(i, sep);
            }

        buf = new StringBuilder("<html><body><font size=2><p>&nbsp ").append(buf.toString()).append(" &nbsp</p></font></body></html>");
        return buf.toString();
    }

    /**
     * Asks for a target file with a filter matching the current content type, confirms any
     * overwrite, remembers the folder, and writes the content.
     */
    private void save()
    {
        Registry registry = Registry.getRegistry(this);
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle(registry.getString("save"));
        if (isHTML())
            fc.setFileFilter(getFileFilter(registry, "HTMLFilter.DESCRIPTION", "HTMLFilter.EXTENSIONS"));
        else
            fc.setFileFilter(getFileFilter(registry, "TextFilter.DESCRIPTION", "TextFilter.EXTENSIONS"));
        int retval = fc.showSaveDialog(getTopLevelAncestor());
        // Any result other than approve (0) ends the save without writing.
        if (retval != 0)
            return;
        String fileName = fc.getSelectedFile().getAbsolutePath();
        // If the first chosen name lacks one of the filter's extensions, it gets the first one.
        fileName = verifyFileExtension(fileName, (FileNameExtensionFilter)fc.getFileFilter());
        File file = new File(fileName);
        // While the chosen file exists, the user is asked to confirm overwriting. Yes (0) keeps
        // the file. Otherwise the chooser is shown again, and cancelling it ends the save.
        do
        {
            if (!file.exists())
                break;
            String REPLACE_FILE_TITLE = appReg.getString("existConfirm.TITLE");
            int answer = JOptionPane.showConfirmDialog(this, (new StringBuilder(String.valueOf(appReg.getString("file")))).append(" ").append(file.getName()).append(" ").append(appReg.getString("existConfirm")).toString(), REPLACE_FILE_TITLE, 0, 3);
            if (answer == 0)
                break;
            retval = fc.showSaveDialog(this);
            if (retval != 0)
                return;
            fileName = fc.getSelectedFile().getAbsolutePath();
            file = new File(fileName);
        } while (true);
        if (fileName == null || fileName.isEmpty())
            return;
        // Records the file's folder through Utilities.setCookie under HTMLViewer.DIR.
        Utilities.setCookie("filechooser", true, "HTMLViewer.DIR", file.getParent());
        file = file.getAbsoluteFile();
        // With no encoding set, the pane writes its document through its editor kit to a
        // FileWriter in the platform default charset. A FileNotFoundException gets its own
        // message, and other failures are posted as they are.
        if (saveEncoding.equals(""))
            try (FileWriter fw = new FileWriter(file))
            {
                contentPane.write(fw);
                fw.flush();
            }
            catch(Exception ex)
            {
                if (ex instanceof FileNotFoundException)
                {
                    Toolkit.getDefaultToolkit().beep();
                    MessageBox.post(appReg.getString("selectFile.MSG"), ex.getMessage(), appReg.getString("fileNotFound.TITLE"), 1);
                } else
                {
                    MessageBox.post(ex);
                }
            }
        else
            try (FileOutputStream fw = new FileOutputStream(file.getAbsolutePath()))
            {
                // Only the exact names "UTF-8" and "UTF8" get a byte order mark. The text written
                // is getText encoded in saveEncoding. Failures on this path are logged only.
                if (saveEncoding.equals("UTF-8") || saveEncoding.equals("UTF8"))
                {
                    // UTF-8 byte order mark
                    byte byteOrderMark[] = {-17, -69, -65};
                    fw.write(byteOrderMark);
                }
                fw.write(contentPane.getText().getBytes(saveEncoding));
                fw.flush();
            }
            catch(UnsupportedEncodingException ue)
            {
                Logger logger = Logger.getLogger(com.teamcenter.rac.util.HTMLViewerPanel.class);
                logger.error(ue.getLocalizedMessage(), ue);
            }
            catch(FileNotFoundException fnfe)
            {
                Logger logger = Logger.getLogger(com.teamcenter.rac.util.HTMLViewerPanel.class);
                logger.error(fnfe.getLocalizedMessage(), fnfe);
            }
            catch(IOException ioe)
            {
                Logger logger = Logger.getLogger(com.teamcenter.rac.util.HTMLViewerPanel.class);
                logger.error(ioe.getLocalizedMessage(), ioe);
            }
    }

    /**
     * Splits the registry's extension list on ';' and cuts each entry up to and including its
     * first '.'. For example "*.html;*.htm" gives html and htm. At least one extension must come
     * back, since FileNameExtensionFilter rejects an empty list.
     */
    private FileNameExtensionFilter getFileFilter(Registry registry, String descriptionKey, String extensionsKey)
    {
        String extensions[] = registry.getStringArray(extensionsKey, ";");
        ArrayList<String> listExtensions = new ArrayList<String>(2);
        if (extensions != null)
        {
            String extensionArray[] = extensions;
            int count = extensionArray.length;
            for (int index = 0; index < count; index++)
            {
                String extension = extensionArray[index];
                String extensionVal = extension;
                if (extension.contains("."))
                    extensionVal = extension.substring(extension.indexOf('.') + 1);
                listExtensions.add(extensionVal);
            }

        }
        String discription = registry.getString(descriptionKey);
        return new FileNameExtensionFilter(discription, listExtensions.toArray(new String[listExtensions.size()]));
    }

    /**
     * Keeps the name if it already ends with "." plus any filter extension, compared
     * case-sensitively. Otherwise it replaces the extension after the last dot in the file name,
     * or appends one when there is no dot. Example with extensions {html, htm}: "out/report.txt"
     * becomes "out/report.html" and "out/report" becomes "out/report.html".
     */
    private String verifyFileExtension(String fileName, FileNameExtensionFilter filter)
    {
        String extensions[] = filter.getExtensions();
        String extensionArray[] = extensions;
        int count = extensionArray.length;
        for (int index = 0; index < count; index++)
        {
            String extension = extensionArray[index];
            if (!fileName.endsWith((new StringBuilder(".")).append(extension).toString()))
                continue;
            return fileName;
        }

        // The dot must come after the last path separator to count as an extension, so a dot in a
        // folder name leaves the name to be appended to.
        if (fileName.lastIndexOf('.') > fileName.lastIndexOf(File.separatorChar))
            fileName = (new StringBuilder(String.valueOf(fileName.substring(0, fileName.lastIndexOf('.') + 1)))).append(extensions[0]).toString();
        else
            fileName = (new StringBuilder(String.valueOf(fileName))).append(".").append(extensions[0]).toString();
        return fileName;
    }

    /**
     * Writes the contents' string form to a GUID-named .html or .txt file in the temp directory
     * and passes its path to iShell with action "O". Null contents return null. If writing fails,
     * the error is posted, but a file object that was created is still handed to iShell and
     * returned.
     */
    public static File openInOS(Object contents, boolean isHTML)
    {
        String fileExtension = isHTML ? ".html" : ".txt";
        String contentType = isHTML ? "text/html" : "text/plain";
        String text = null;
        if (contents != null)
            text = contents.toString();
        if (text == null)
            return null;
        File tempFile = null;
        FileWriter fw = null;
        try
        {
            tempFile = new File(FileUtility.getTempDir(), (new StringBuilder(String.valueOf(GuidUtil.generateGUID()))).append(fileExtension).toString());
            fw = new FileWriter(tempFile);
            fw.write(text);
            fw.flush();
        }
        catch(Exception ex)
        {
            MessageBox.post(ex);
        }
        finally
        {
            if (fw != null)
                try
                {
                    fw.close();
                }
                catch(IOException ex1)
                {
                    Logger logger = Logger.getLogger(com.teamcenter.rac.util.HTMLViewerPanel.class);
                    logger.error(ex1.getLocalizedMessage(), ex1);
                }
        }
        if (tempFile != null)
        {
            iShell ishell = new iShell(contentType, tempFile.getPath());
            ishell.setAction("O");
            ishell.start();
        }
        return tempFile;
    }

    /**
     * Shows a confirmation dialog whose No button carries the registry's "save" label. An answer
     * of 2 sends the contents to openInOS as HTML and returns true. Any other answer saves them
     * through Utilities.saveStringToFile and returns false. registry is used only for that button
     * label.
     */
    public static boolean continuePrintHTML(Frame parent, Object contents)
    {
        int answer = 0;
        Registry registry = Registry.getRegistry(com.teamcenter.rac.util.HTMLViewerPanel.class);
        ConfirmationDialog dlg = new ConfirmationDialog(parent, appReg.getString("hmtlLengthConfirmation.TITLE"), appReg.getString("hmtlLengthConfirmation.MSG"), false, null, null, null);
        dlg.setNoButtonText(registry.getString("save"));
        dlg.setVisible(true);
        if (dlg.getAnswer() == 2)
        {
            openInOS(contents, true);
            return true;
        } else
        {
            Utilities.saveStringToFile(parent, contents, null);
            return false;
        }
    }

    /**
     * Reads the length threshold from the "portal" registry, defaulting to 120000 characters. main
     * compares an HTML string's length against it to choose between showing it and
     * continuePrintHTML.
     */
    public static int getHTMLDisplayLimit()
    {
        Registry portalReg = Registry.getRegistry("portal");
        int errorLimit = portalReg.getInt("printHTMLLengthLimit", 120000);
        return errorLimit;
    }

    /**
     * Builds a 600-row, 10-column table whose cells read "row,column" and exports it with
     * getTableHTML. Output longer than the display limit goes to continuePrintHTML; anything
     * shorter is shown in a 150 by 150 frame.
     */
    public static void main(String args[])
    {
        JEditorPane editorpane = new JEditorPane();
        int rows = 600;
        int columns = 10;
        String header[] = new String[columns];
        for (int i = 1; i <= columns; i++)
            header[i - 1] = (new StringBuilder("Column_")).append(i).toString();

        DefaultTableModel dataModel = new DefaultTableModel(header, 0);
        JTable jTable1 = new JTable(dataModel);
        for (int j = 1; j <= rows; j++)
        {
            Object aRow[] = new Object[columns];
            for (int i = 1; i <= columns; i++)
                aRow[i - 1] = (new StringBuilder(String.valueOf(j))).append(",").append(i).toString();

            dataModel.addRow(aRow);
        }

        StringBuilder sb = getTableHTML(jTable1, null);
        if (sb.length() > getHTMLDisplayLimit())
        {
            continuePrintHTML(null, sb);
            return;
        } else
        {
            editorpane.setContentType("text/html");
            editorpane.setText(sb.toString());
            JFrame jFrame1 = new JFrame();
            jFrame1.getContentPane().add(new JScrollPane(editorpane));
            jFrame1.setSize(150, 150);
            jFrame1.setVisible(true);
            return;
        }
    }

    /**
     * Loads the class's registry and sets the platform flags to false until the first
     * initializePanel call detects the operating system.
     */
    static 
    {
        appReg = Registry.getRegistry(com.teamcenter.rac.util.HTMLViewerPanel.class);
        knowPlatform = false;
        onWindowsPlatform = false;
    }
}
