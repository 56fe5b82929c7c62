/*
 * Shows plain text or HTML in a read-only JEditorPane with save, print and open-in-browser buttons
 * and an optional find bar, and offers static helpers that turn JTable, ITableInfo and IGridInfo
 * data into HTML markup, an HTMLDocument or separator-delimited text. A caller usually builds
 * markup with beginHTML, beginHTMLTable, getHTMLTableHeaders, getHTMLTableRow, endHTMLTable and
 * endHTML, or with getTableHTML, and passes it to setText, which looks for "<html>" to pick HTML
 * or plain mode and to show or hide the browser button. The file chooser, its two filters and the
 * platform flags are static and set up by the first panel built, then shared by all panels. The
 * constructors run initializePanel before any text is set, and enableFind must be called
 * afterwards to add the find controls.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.print.IGridInfo;
import com.teamcenter.rac.print.ITableInfo;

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
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;

public class HTMLViewerPanel extends JPanel {
	/**
	 * Class-level registry that supplies the icons, tooltips and message strings used by the
	 * buttons, find bar and dialogs.
	 */
	private static final Registry appReg = Registry.getRegistry(HTMLViewerPanel.class);
	private JEditorPane contentPane;
	/**
	 * Shared by every panel and created only once, by the first initializePanel call; its starting
	 * directory is read from a cookie that save writes back.
	 */
	private static JFileChooser fileChooser;
	/**
	 * Built once from the registry's extension list; save adds this filter or the HTML one
	 * depending on the current mode and clears the filters when done.
	 */
	private static FileTypesFilter textFileTypesFilter;
	private static FileTypesFilter htmlFileTypesFilter;
	/**
	 * Public so callers can add their own controls; enableFind places the find widgets here.
	 */
	public JPanel buttonPanel;
	/**
	 * Stays null until enableFind runs, so findNext is only reachable once these controls exist.
	 */
	private JTextField findText;
	private JCheckBox findIgnoreCaseButton;
	private JButton printButton;
	private JButton openInBrowserButton;
	/**
	 * Set only by the plain-text branch of setText(title, text) and read by the print button.
	 */
	private String printTitle; // this is the title for the text report. Used by
								// TextPrinter
	private String contentText; // this is the content for the text report.
								// Used by TextPrinter
	private Font oldFont;
	/**
	 * Both flags are static and are set by the first initializePanel call; onWindowsPlatform makes
	 * countSkippedNewlines count line breaks.
	 */
	static boolean knowPlatform = false;
	static boolean onWindowsPlatform = false;

	public HTMLViewerPanel()
	{
		// An empty string goes down the plain-text branch of setText, which hides the browser
		// button.
		this("");
	}

	public HTMLViewerPanel(String contentText) {

		// Must run before setText, because setText uses contentPane and openInBrowserButton, which
		// are created here.
		initializePanel();

		if (contentText != null)
			setText(contentText);
	}

	public HTMLViewerPanel(StringBuilder contentText) {
		// A null builder throws NullPointerException here, unlike a null String, which the other
		// constructor ignores.
		this(contentText.toString());
	}

	/**
	 * Returns the opening markup and also appends it to sb when sb is non-null. The title is
	 * inserted as given. For example, the title "Report" yields "<HTML><BODY>\n<CENTER><H1
	 * color=black>Report</H1></CENTER>\n\n", while a null title yields just "<HTML><BODY>\n".
	 */
	public static String beginHTML(String title, StringBuilder sb) {
		String beginHTML = "<HTML><BODY>\n";

		if (title != null)
			beginHTML += "<CENTER><H1 color=black>" + title + "</H1></CENTER>" + "\n\n";

		if (sb != null)
			sb.append(beginHTML);

		return beginHTML;
	}

	public static String beginHTML(StringBuilder sb) {
		return beginHTML(null, sb);
	}

	/**
	 * Closes the markup opened by beginHTML and uses the same return-and-append pattern.
	 */
	public static String endHTML(StringBuilder sb) {
		String endHTML = "</BODY></HTML>";

		if (sb != null)
			sb.append(endHTML);

		return endHTML;
	}

	/**
	 * Opens a bordered, centred table inside a div; endHTMLTable closes both the table and the
	 * div.
	 */
	public static String beginHTMLTable(StringBuilder sb) {
		String beginHTMLTable = "<div align=center><TABLE BORDER=\"1\" CELLPADDING=\"5\" >";

		if (sb != null)
			sb.append(beginHTMLTable);

		return beginHTMLTable;
	}

	public static String endHTMLTable(StringBuilder sb) {
		String endHTMLTable = "</TABLE></div>";

		if (sb != null)
			sb.append(endHTMLTable);

		return endHTMLTable;
	}

	/**
	 * A null or empty headers array returns "", so no header row is emitted. Null entries become a
	 * single space, and a null or empty rowColor becomes "black". For example, {"A", null} yields
	 * <TR ALIGN=center><TH color = "black">A</TH><TH color = "black"> </TH></TR>. Header text is
	 * not entity-encoded, unlike row cells.
	 */
	public static String getHTMLTableHeaders(String[] headers, String rowColor) {
		if (headers == null)
			return "";

		int headerCount = headers.length;

		if (headerCount <= 0)
			return "";

		StringBuilder sb = new StringBuilder("<TR ALIGN=center>");

		if (rowColor == null || rowColor.length() <= 0)
			rowColor = "black";

		for (int i = 0; i < headerCount; i++) {
			sb.append("<TH color = \"").append(rowColor).append("\">");

			if (headers[i] == null)
				sb.append(' ');
			else
				sb.append(headers[i]);

			sb.append("</TH>");
		}

		sb.append("</TR>");

		return sb.toString();
	}
	
	/**
	 * Create a row in a DOM"HTMLTableElement".
	 * @param rowContent
	 * @param rowColor
	 * @return
	 */
	public static String getHTMLTableRow(String[] rowContent, String rowColor)
	{
		// A null or empty array returns "", so callers get no row at all rather than an empty row.
		if (rowContent == null)
			return "";

		int cellCount = rowContent.length;

		if (cellCount <= 0)
			return "";

		if (rowColor == null || rowColor.length() <= 0)
			rowColor = "black";
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("<TR ALIGN = left COLOR= \"").append(rowColor).append("\">");

		for (int i = 0; i < cellCount; i++) {
			String s = rowContent[i];
			
			// Only '<' is encoded, which keeps cell text from opening tags. For example, "a<b" is
			// written as "a&#060;b".
			if(s != null && s.contains("<"))
			{
				s = s.replace("<","&#060;");
			}

			
			// Blank cells become "&nbsp" so the cell still has content; other cells are wrapped in
			// a paragraph.
			if (s == null || s.trim().length() == 0) {
				s = "";
			} else
				s = "<P>" + s + " </P>";
			// Only null or blank cells reach this point, because every other value was already
			// wrapped in <P>. For example, "  " becomes "&nbsp" and "x" becomes "<P>x </P>".
			if (s.isEmpty())
				s = "&nbsp";
			sb.append("<TD>").append(s).append("</TD>");
		}

		sb.append("</TR>");

		return sb.toString();
	}

	/**
	 * Appends strpost first and then pads with spaces, so a field takes desiredLength plus the
	 * separator's length, or is truncated to desiredLength when longer. For example, ("abc", 5,
	 * ",") gives "abc,  " and ("abcdef", 4, ",") gives "abcd,". A desiredLength of 0 or less adds
	 * no padding, which is how the unpadded mode works.
	 */
	protected static String getEqualLengthString(String s, int desiredLength, String strpost) {
		String str;
		String strPost = (strpost == null) ? "" : strpost;
		String strPre = (s == null) ? "" : s;

		if (desiredLength <= 0)
			str = strPre + strPost;
		else {
			int preLen = strPre.length();

			if (preLen > desiredLength)
				str = strPre.substring(0, desiredLength) + strPost;
			else {
				int count = desiredLength - preLen;
				StringBuilder sb = new StringBuilder(strPre);
				sb.append(strPost);

				for (int i = 0; i < count; i++)
					sb.append(' ');

				str = sb.toString();
			}
		}

		return str;
	}

	/**
	 * Width of the given column with average character size calculated and
	 * returned as integer
	 */
	public static int getColumnWidthInt(JTable t, int column) {
		DefaultTableColumnModel model = (DefaultTableColumnModel) t.getColumnModel();
		Font f = t.getFont();
		FontMetrics fm = t.getFontMetrics(f);
		int charWidth = (fm.charWidth('W') + fm.charWidth('a')) / 2;
		int width = model.getColumn(column).getWidth();
		return (width / charWidth);
	}

	/**
	 * Returns a representation of the data in the given table as a
	 * comma-separated values (csv) string. Optionally, insert pad characters to
	 * ensure columns line up one under the other.
	 * 
	 * @param t
	 *            the CTE table
	 * @param separator
	 *            the column separation string
	 * @param pad
	 *            if <code>true</code>, pad the fields correctly.
	 * @return the table data as string
	 */
	public static StringBuilder getTableText(ITableInfo t, String separator, boolean pad) {
		String[] colNames = t.getColumnNames();

		if (separator == null)
			separator = ",";

		int colCount = colNames.length;
		int rowCount = t.getRowCount();
		StringBuilder sb = new StringBuilder();
		String sep = separator;
		int[] colLen = new int[colCount];

		if (pad) {
			for (int i = 0; i < colCount; i++) {
				colLen[i] = colNames[i].trim().length();

				for (int j = 0; j < rowCount; j++) {
					Object o = t.getRowInfo(j)[i];
					int len = (o == null) ? 0 : o.toString().length();

					if (len > colLen[i])
						colLen[i] = len;
				}
			}
		}

		// write header row...
		for (int i = 0; i < colCount; i++) {
			String s = colNames[i];

			// The last column gets no separator, so lines end with padding or the value and never
			// with a separator.
			sep = (i == (colCount - 1)) ? "" : separator;

			sb.append(getEqualLengthString((s == null) ? "" : s.toString().trim(), colLen[i], sep));
		}

		// write table rows...
		for (int i = 0; i < rowCount; i++) {
			sb.append('\n');

			for (int j = 0; j < colCount; j++) {
				Object o = t.getRowInfo(i)[j];

				sep = (j == (colCount - 1)) ? "" : separator;

				sb.append(getEqualLengthString((o == null) ? "" : o.toString().trim(), colLen[j], sep));
			}
		}

		return sb;
	}
	
	/**
	 * Returns a representation of the data in the given table as a
	 * comma-separated values (csv) string. Optionally, insert pad characters to
	 * ensure columns line up one under the other.
	 * 
	 * @param t
	 *            the CTE table
	 * @param separator
	 *            the column separation string
	 * @param pad
	 *            if <code>true</code>, pad the fields correctly.
	 * @return the table data as string
	 */
	public static StringBuilder getTableText(IGridInfo t, String separator, boolean pad) {
		String[] colNames = t.getColumnNames();

		if (separator == null)
			separator = ",";

		int colCount = colNames.length;
		int rowCount = t.getRowCount();
		StringBuilder sb = new StringBuilder();
		String sep = separator;
		int[] colLen = new int[colCount];

		if (pad) {
			for (int i = 0; i < colCount; i++) {
				colLen[i] = colNames[i].trim().length();

				for (int j = 0; j < rowCount; j++) {
					Object o = t.getRowInfo(j)[i];
					int len = (o == null) ? 0 : o.toString().length();

					if (len > colLen[i])
						colLen[i] = len;
				}
			}
		}

		// write header row...
		for (int i = 0; i < colCount; i++) {
			String s = colNames[i];

			sep = (i == (colCount - 1)) ? "" : separator;

			sb.append(getEqualLengthString((s == null) ? "" : s.toString().trim(), colLen[i], sep));
		}

		// write table rows...
		for (int i = 0; i < rowCount; i++) {
			sb.append('\n');

			for (int j = 0; j < colCount; j++) {
				Object o = t.getRowInfo(i)[j];

				sep = (j == (colCount - 1)) ? "" : separator;

				sb.append(getEqualLengthString((o == null) ? "" : o.toString().trim(), colLen[j], sep));
			}
		}

		return sb;
	}

	/**
	 * Returns a representation of the data in the given table as a
	 * comma-separated values (csv) string. Optionally, insert pad characters to
	 * ensure columns line up one under the other.
	 * 
	 * @param t
	 *            the JTable
	 * @param separator
	 *            the column separation string
	 * @param pad
	 *            if <code>true</code>, pad the fields correctly.
	 * @return the table data as string
	 */
	public static StringBuilder getTableText(JTable t, String separator, boolean pad, int[] selectedColumns) {
		if (separator == null)
			separator = ",";

		int colCount = t.getColumnCount();

		if (selectedColumns == null || selectedColumns.length == 0) {
			selectedColumns = new int[colCount];

			for (int i = 0; i < colCount; i++)
				selectedColumns[i] = i;
		}

		int selectedColCount = selectedColumns.length;

		int rowCount = t.getRowCount();
		StringBuilder sb = new StringBuilder();
		String sep = separator;
		int[] colLen = new int[selectedColCount];

		if (pad) {
			// The loop stops one short, so the last selected column keeps a length of 0 and is
			// written unpadded and untruncated, and only the other columns are capped by their
			// on-screen width.
			for (int i = 0; i < (selectedColCount - 1); i++) {
				colLen[i] = t.getColumnName(selectedColumns[i]).trim().length();

				for (int j = 0; j < rowCount; j++) {
					Object o = t.getValueAt(j, selectedColumns[i]);
					int len = (o == null) ? 0 : o.toString().length();

					if (len > colLen[i])
						colLen[i] = len;
				}

				// The measured length is capped by the on-screen width of the selected column in
				// average characters, so longer values are truncated in the output.
				int columnWidthInt = getColumnWidthInt(t, selectedColumns[i]);

				if (columnWidthInt < colLen[i])
					colLen[i] = columnWidthInt;
			}
		}

		// write header row...
		for (int i = 0; i < selectedColCount; i++) {
			String s = t.getColumnName(selectedColumns[i]);

			sep = (i == (selectedColCount - 1)) ? "" : separator;

			sb.append(getEqualLengthString((s == null) ? "" : s.toString().trim(), colLen[i], sep));
		}

		// write table rows...
		for (int i = 0; i < rowCount; i++) {
			sb.append('\n');

			for (int j = 0; j < selectedColCount; j++) {
				Object o = t.getValueAt(i, selectedColumns[j]);

				sep = (j == (selectedColCount - 1)) ? "" : separator;

				sb.append(getEqualLengthString((o == null) ? "" : o.toString().trim(), colLen[j], sep));
			}
		}

		return sb;
	}

	/**
	 * Returns a representation of the data in the given table as a
	 * comma-separated values (csv) string. Optionally, insert pad characters to
	 * ensure columns line up one under the other.
	 * 
	 * @param t
	 *            the ITableInfo table
	 * @param separator
	 *            the column separation string
	 * @param pad
	 *            if <code>true</code>, pad the fields correctly.
	 * @return the table data as string
	 */
	public static StringBuilder getTableText(ITableInfo t, String separator, boolean pad, int[] selectedColumns) {
		if (separator == null)
			separator = ",";

		String[] colNames = t.getColumnNames();
		int colCount = colNames.length;

		if (selectedColumns == null || selectedColumns.length == 0) {
			selectedColumns = new int[colCount];

			for (int i = 0; i < colCount; i++)
				selectedColumns[i] = i;
		}

		int selectedColCount = selectedColumns.length;

		int rowCount = t.getRowCount();
		StringBuilder sb = new StringBuilder();
		String sep = separator;
		int[] colLen = new int[selectedColCount];

		if (pad) {
			for (int i = 0; i < selectedColCount; i++) {
				colLen[i] = colNames[selectedColumns[i]].trim().length();

				for (int j = 0; j < rowCount; j++) {
					Object o = t.getRowInfo(j)[selectedColumns[i]];
					int len = (o == null) ? 0 : o.toString().length();

					if (len > colLen[i])
						colLen[i] = len;
				}
			}
		}

		// write header row...
		for (int i = 0; i < selectedColCount; i++) {
			String s = colNames[selectedColumns[i]];

			sep = (i == (selectedColCount - 1)) ? "" : separator;

			sb.append(getEqualLengthString((s == null) ? "" : s.toString().trim(), colLen[i], sep));
		}

		// write table rows...
		for (int i = 0; i < rowCount; i++) {
			sb.append('\n');

			// Each row array is fetched once and indexed by every selected column.
			String[] rowData = t.getRowInfo(i);

			for (int j = 0; j < selectedColCount; j++) {
				Object o = rowData[selectedColumns[j]];

				sep = (j == (selectedColCount - 1)) ? "" : separator;

				sb.append(getEqualLengthString((o == null) ? "" : o.toString().trim(), colLen[j], sep));
			}
		}

		return sb;
	}

	/**
	 * Writes without padding, putting the separator before every cell except the first. For
	 * example, columns A and B with the row {1, null} and "," give "A,B\n1,".
	 */
	public static StringBuilder getTableText(JTable t, String separator) {
		if (separator == null)
			separator = ",";

		int colCount = t.getColumnCount();
		int rowCount = t.getRowCount();
		StringBuilder str = new StringBuilder();

		// write header row...
		for (int i = 0; i < colCount; i++) {
			String colName = t.getColumnName(i);

			if (i == 0)
				str.append(colName == null ? "" : colName.toString().trim());
			else
				str.append(separator + (colName == null ? "" : colName.toString().trim()));
		}

		// write table rows...
		for (int i = 0; i < rowCount; i++) {
			str.append('\n');

			for (int j = 0; j < colCount; j++) {
				Object data = t.getValueAt(i, j);

				if (j == 0)
					str.append(data == null ? "" : data.toString().trim());
				else
					str.append(separator + (data == null ? "" : data.toString().trim()));
			}
		}

		return str;
	}

	/**
	 * A null selection makes the delegate include every column.
	 */
	public static StringBuilder getTableHTML(JTable t) {
		return getTableHTML(t, null);
	}

	/**
	 * Rows are separated by blank lines because each row adds two '\n'. Every row goes through
	 * getHTMLTableRow, so '<' is encoded and blank cells become &nbsp.
	 */
	public static StringBuilder getTableHTML(ITableInfo t) {
		StringBuilder sb = new StringBuilder();

		sb.append("<CENTER>");
		beginHTMLTable(sb);

		sb.append('\n' + HTMLViewerPanel.getHTMLTableHeaders(t.getColumnNames(), null));

		for (int i = 0; i < t.getRowCount(); i++) {
			sb.append('\n');
			String[] rowContent = t.getRowInfo(i);
			sb.append('\n' + HTMLViewerPanel.getHTMLTableRow(rowContent, null));
		}

		endHTMLTable(sb);
		sb.append("</CENTER>");

		return sb;
	}
	

	/**
	 * Returns an HTML representation of the data in the given table. Each row
	 * becomes an HTML row
	 * 
	 * @param t
	 *            the CTE table
	 * @return the table data as string
	 */
	public static StringBuilder getTableHTML(IGridInfo t) {
		StringBuilder sb = new StringBuilder();

		sb.append("<CENTER>");
		beginHTMLTable(sb);

		sb.append('\n' + HTMLViewerPanel.getHTMLTableHeaders(t.getColumnNames(), null));
		
		for (int i = 0; i < t.getRowCount(); i++) {
			sb.append('\n');
			String[] rowContent = t.getRowInfo(i);
			sb.append('\n' + HTMLViewerPanel.getHTMLTableRow(rowContent, null));
		}

		endHTMLTable(sb);
		sb.append("</CENTER>");

		return sb;
	}


	/**
	 * Returns an HTML representation of the data in the given table. Each row
	 * becomes an HTML row
	 * 
	 * @param t
	 *            the JTable table
	 * @param selectedColumns
	 *            subset of columns to include
	 * @return the table data as string
	 */
	public static StringBuilder getTableHTML(JTable t, int[] selectedColumns) {
		int colCount = t.getColumnCount();

		if (selectedColumns == null || selectedColumns.length == 0) {
			selectedColumns = new int[colCount];

			for (int i = 0; i < colCount; i++)
				selectedColumns[i] = i;
		}

		int selectedColCount = selectedColumns.length;

		int rowCount = t.getRowCount();
		StringBuilder sb = new StringBuilder();

		sb.append("<CENTER>");
		beginHTMLTable(sb);

		// write header row...
		String[] headerRow = new String[selectedColCount];

		for (int i = 0; i < selectedColCount; i++) {
			String s = t.getColumnName(selectedColumns[i]);
			headerRow[i] = (s == null) ? " " : s.toString().trim();
		}

		sb.append('\n' + HTMLViewerPanel.getHTMLTableHeaders(headerRow, null));

		// write table rows...
		for (int i = 0; i < rowCount; i++) {
			sb.append('\n');

			String[] rowContent = new String[selectedColCount];

			for (int j = 0; j < selectedColCount; j++) {
				Object o = t.getValueAt(i, selectedColumns[j]);
				rowContent[j] = (o == null) ? " " : o.toString();
			}

			sb.append('\n' + HTMLViewerPanel.getHTMLTableRow(rowContent, null));
		}

		endHTMLTable(sb);
		sb.append("</CENTER>");

		return sb;
	}

	/**
	 * Returns an HTML representation of the data in the given table. Each row
	 * becomes an HTML row
	 * 
	 * @param t
	 *            the ITableInfo table
	 * @param selectedColumns
	 *            subset of columns to include
	 * @return the table data as string
	 */
	public static StringBuilder getTableHTML(ITableInfo t, int[] selectedColumns) {
		String[] colNames = t.getColumnNames();
		int colCount = colNames.length;

		if (selectedColumns == null || selectedColumns.length == 0) {
			selectedColumns = new int[colCount];

			for (int i = 0; i < colCount; i++)
				selectedColumns[i] = i;
		}

		int selectedColCount = selectedColumns.length;

		int rowCount = t.getRowCount();
		StringBuilder sb = new StringBuilder();

		sb.append("<CENTER>");
		beginHTMLTable(sb);

		// write header row...
		String[] headerRow = new String[selectedColCount];

		for (int i = 0; i < selectedColCount; i++) {
			String s = colNames[selectedColumns[i]];
			headerRow[i] = (s == null) ? " " : s.toString().trim();
		}

		sb.append('\n');
		sb.append(HTMLViewerPanel.getHTMLTableHeaders(headerRow, null));

		// write table rows...
		for (int i = 0; i < rowCount; i++) {
			sb.append('\n');

			String[] rowContent = new String[selectedColCount];
			String[] rowData = t.getRowInfo(i);

			for (int j = 0; j < selectedColCount; j++) {
				Object o = rowData[selectedColumns[j]];
				rowContent[j] = (o == null) ? " " : o.toString();
			}

			sb.append('\n');
			sb.append(HTMLViewerPanel.getHTMLTableRow(rowContent, null));
		}

		endHTMLTable(sb);
		sb.append("</CENTER>");

		return sb;
	}

	/**
	 * Appends a centred table to doc, or to a new document when doc is null, by calling
	 * HTMLEditorKit.insertHTML at the end offset each time. The pop depth lets later cells and
	 * rows step out of the previous cell or row instead of nesting inside it. Any exception is
	 * logged and the partly built document is still returned. Cell text is inserted without the
	 * '<' encoding that getHTMLTableRow applies.
	 */
	public static HTMLDocument getTableHTMLDocument(JTable table, HTMLDocument doc) {
		if (doc == null)
			doc = new HTMLDocument();

		HTMLEditorKit kit = new HTMLEditorKit();

		int colCount = table.getColumnCount();
		int rowCount = table.getRowCount();

		try {
			kit.insertHTML(doc, doc.getLength(), "<CENTER></CENTER>", 0, 0, HTML.Tag.CENTER);

			// centered container for the table...
			kit.insertHTML(doc, doc.getLength(), "<div align=center></div>", 0, 0, HTML.Tag.DIV);

			// start a table...
			kit.insertHTML(doc, doc.getLength(), "<TABLE BORDER=\"1\" CELLPADDING=\"5\" ></TABLE>", 0, 0, HTML.Tag.TABLE);

			// start header row...
			kit.insertHTML(doc, doc.getLength(), "<tr color=\"black\"  align=\"center\"> </tr>", 0, 0, HTML.Tag.TR);

			for (int i = 0; i < colCount; i++) {
				String s = table.getColumnName(i);
				s = (s == null) ? " " : s.toString().trim();

				kit.insertHTML(doc, doc.getLength(), "<th>" + s + "</th>", ((i == 0) ? 0 : 2), 0, HTML.Tag.TH);
			}

			for (int i = 0; i < rowCount; i++) {
				kit.insertHTML(doc, doc.getLength(), "<tr align=\"left\"> </tr>", 3, 0, HTML.Tag.TR);

				for (int j = 0; j < colCount; j++) {
					Object o = table.getValueAt(i, j);
					String s = (o == null) ? " " : o.toString().trim();

					kit.insertHTML(doc, doc.getLength(), "<td>" + s + "</td>", ((j == 0) ? 0 : 2), 0, HTML.Tag.TD);
				}
			}
		} catch (Exception e1) {
			Logger.getLogger(HTMLViewerPanel.class).error(e1.getLocalizedMessage(), e1);
		}

		return doc;
	}

	/**
	 * Replaces every occurrence and returns src unchanged when src or ori is null; a null dest
	 * deletes the matches. Each search resumes after the inserted text, so a replacement that
	 * contains ori is not rescanned. For example, ("a.b.c", ".", "..") gives "a..b..c".
	 */
	public static String replaceString(String src, String ori, String dest) {
		if (src == null || ori == null)
			return src;

		String dst = (dest == null) ? "" : dest;

		String str = src;
		int len1 = ori.length();
		int len2 = dst.length();
		int pos = str.indexOf(ori);

		while (pos >= 0) {
			int i = pos + len1;
			String pre = (pos == 0) ? "" : str.substring(0, pos);
			String post = str.substring(i);
			str = pre + dst + post;
			pos = str.indexOf(ori, pos + len2);
		}

		return str;
	}

	/**
	 * Writes an empty page with a blank title straight to the pane. It bypasses setText, so
	 * content type, browser-button visibility and the stored print text are left as they were.
	 */
	public void clear() {
		StringBuilder sb = new StringBuilder();
		HTMLViewerPanel.beginHTML(" ", sb);
		HTMLViewerPanel.endHTML(sb);
		contentPane.setText(sb.toString());
		contentPane.setCaretPosition(0);
	}

	/**
	 * Any case-insensitive "<html>" anywhere in the text selects HTML mode. The plain branch
	 * records contentText for printing but leaves printTitle as it was. The caret is reset so the
	 * view starts at the top.
	 */
	public void setText(String text) {
		if (text == null)
			return;

		if (text.toLowerCase().indexOf("<html>") >= 0) {
			openInBrowserButton.setVisible(true);

			// Installing an HTMLEditorKit changes the pane's content type, so the final setText
			// parses the markup. Exceptions from insertHTML are silently ignored.
			if (!isHTML()) {
				contentPane.setText("");

				HTMLEditorKit kit = new HTMLEditorKit();
				contentPane.setEditorKit(kit);

				HTMLDocument doc = (HTMLDocument) contentPane.getDocument();

				try {
					kit.insertHTML(doc, doc.getLength(), text, 0, 0, HTML.Tag.BODY);
				} catch (Exception e) {
				}
			}
		} else {
			openInBrowserButton.setVisible(false);
			contentText = text;

			// Switching back to text/plain keeps the text from being parsed as markup.
			if (isHTML())
				contentPane.setContentType("text/plain");
		}

		contentPane.setText(text);
		contentPane.setCaretPosition(0);
	}

	/**
	 * Set the HTML file into the viewer and set the content type to HTML.
	 * 
	 * @param htmlFile
	 */
	public void setHTMLFile(File htmlFile) {
		// Loads the file through its URL. An IOException is logged rather than thrown, and a null
		// file throws NullPointerException.
		try {
			contentPane.setPage(htmlFile.toURI().toURL());
			contentPane.setContentType("text/html");
			contentPane.setCaretPosition(0);
		} catch (IOException e) {
			Logger.getLogger(HTMLViewerPanel.class).error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * In HTML mode the title is ignored. In plain mode each title line is shown indented by a tab
	 * above a blank line. For example, title "A\nB" and text "x" display "\n\tA\n\tB\n\nx". A null
	 * or empty title shows just "\n\n" and the text.
	 */
	public void setText(String title, String text) {
		if (text == null)
			return;

		if (text.toLowerCase().indexOf("<html>") >= 0) {
			openInBrowserButton.setVisible(true);

			if (!isHTML())
				contentPane.setContentType("text/html");

			contentPane.setText(text);
		} else {
			openInBrowserButton.setVisible(false);
			printTitle = title;
			contentText = text;

			if (isHTML())
				contentPane.setContentType("text/plain");

			String s = replaceString(title, "\n", "\n\t");
			String ans = ((s == null || s.length() < 1) ? "" : ("\n\t" + s)) + "\n\n" + text;

			contentPane.setText(ans);

			// The width follows the widest text line. When the pane has not been laid out yet
			// (height 0), the text's character count is used as the height.
			int width = getMaxTextLineWidth(text);
			int height = (contentPane.getHeight() == 0) ? text.length() : contentPane.getHeight();
			contentPane.setSize(width, height);
			contentPane.revalidate();
		}

		contentPane.setCaretPosition(0);
	}

	/**
	 * Returns the pixel width of the widest line plus the font's maximum advance as a margin; null
	 * text gives 0.
	 */
	private int getMaxTextLineWidth(String text) {
		int max = 0;

		if (text != null) {
			String[] lines = text.split("\n");
			FontMetrics fm = contentPane.getFontMetrics(contentPane.getFont());

			for (String str : lines) {
				int width = fm.stringWidth(str) + fm.getMaxAdvance();

				if (max < width)
					max = width;
			}
		}

		return max;
	}

	/**
	 * In HTML mode this returns the pane's serialized markup rather than the original string, and
	 * in titled plain mode it includes the title lines.
	 */
	public String getText() {
		return contentPane.getText();
	}

	public void setPrintEnable(boolean flag) {
		printButton.setEnabled(flag);
	}

	/**
	 * Converts the caret's model offset into a string index, searches, then converts the match
	 * back. The loop adds each newline found between the old and new positions, repeating until
	 * none remain. For example, a caret at 10 with two earlier newlines becomes 12, and a further
	 * newline in 10–11 makes it 13. Off Windows the count is always 0.
	 */
	private void findNext(String findText, boolean ignoreCase, boolean forward) {
		int len = findText.length();
		String contentText = contentPane.getText();
		int pos = contentPane.getCaretPosition();

		// map the caret position to the text, which has extra line breaks on Windows
		int refPos = 0;
		int numCrtLF;
		while ((numCrtLF = countSkippedNewlines(contentText, refPos, pos)) != 0) {
			refPos = pos;
			pos += numCrtLF;
		}

		if (ignoreCase) {
			findText = findText.toLowerCase();
			contentText = contentText.toLowerCase();
		}

		// After a match the caret sits at its end. A forward search from there finds the next
		// match, and a backward search starts len + 1 earlier so the current match is skipped.
		if (forward)
			pos = contentText.indexOf(findText, pos);
		else
			pos = contentText.lastIndexOf(findText, pos - len - 1);

		if (pos >= 0) {
			pos -= countSkippedNewlines(contentText, 0, pos);
			contentPane.setCaretPosition(pos);
			contentPane.setSelectionStart(pos);
			contentPane.setSelectionEnd(pos + len);
		} else {
			Toolkit.getDefaultToolkit().beep();
			// With ignoreCase on, the message shows the lowercased search string.
			MessageBox.post("String \"" + findText + "\" not found.", "String not found", 2);
		}
	}

	/**
	 * Counts '\n' in the half-open range [beginPosition, endPosition), and only on Windows;
	 * elsewhere it returns 0, so findNext uses caret offsets directly.
	 */
	private int countSkippedNewlines(String contentText, int beginPosition, int endPosition) {
		int numCrtLF = 0;

		if (onWindowsPlatform)
			for (int crtPos = beginPosition; crtPos < endPosition; crtPos++) {
				char crtChar = contentText.charAt(crtPos);

				if (crtChar == '\n')
					numCrtLF++;
			}

		return numCrtLF;
	}

	/**
	 * Keeps the original style and size and changes only the family to Monospaced.
	 */
	public void setMonospaceFont(boolean monospace) {
		if (oldFont == null)
			oldFont = contentPane.getFont();

		if (monospace)
			contentPane.setFont(new java.awt.Font("Monospaced", oldFont.getStyle(), oldFont.getSize()));
		else
			contentPane.setFont(oldFont);
	}

	public void setEditable(boolean editable) {
		contentPane.setEditable(editable);
	}

	/**
	 * Static setup runs only while the shared fields are unset, so later panels reuse the first
	 * panel's chooser, filters and platform flags.
	 */
	private void initializePanel() {
		if (!knowPlatform) {
			onWindowsPlatform = Platform.getOS().equals("win32");
			knowPlatform = true;
		}

		if (fileChooser == null) {
			fileChooser = new JFileChooser(Utilities.getCookie("filechooser", "HTMLViewer.DIR", true));
			fileChooser.setAcceptAllFileFilterUsed(true);
			Registry r = Registry.getRegistry(this);

			if (textFileTypesFilter == null)
				textFileTypesFilter = new FileTypesFilter(r.getStringArray("TextFilter.EXTENSIONS"), r.getString(
						"TextFilter.DESCRIPTION", ""));

			if (htmlFileTypesFilter == null)
				htmlFileTypesFilter = new FileTypesFilter(r.getStringArray("HTMLFilter.EXTENSIONS"), r.getString(
						"HTMLFilter.DESCRIPTION", ""));
		}

		setLayout(new VerticalLayout());
		contentPane = new JEditorPane();
		contentPane.setEditable(false);

		JScrollPane scrollPane = new JScrollPane(contentPane);

		JButton saveButton = new JButton(appReg.getImageIcon("viewer.SAVEICON"));
		saveButton.setMargin(new Insets(0, 0, 0, 0));
		saveButton.setToolTipText(appReg.getString("viewer.SAVETIP"));
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				save();
			}
		});
		printButton = new JButton(appReg.getImageIcon("viewer.PRINTICON"));
		printButton.setMargin(new Insets(0, 0, 0, 0));
		printButton.setToolTipText(appReg.getString("viewer.PRINTTIP"));
		// Plain text on any OS other than aix is printed from the stored contentText and
		// printTitle, not from the pane. Otherwise the pane is written to a temp file ending in
		// .html or .txt and handed to iShell with action "P".
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String contentType = contentPane.getContentType();
				String suffix = ".html";

				if (contentType.equalsIgnoreCase("text/plain") && !Platform.getOS().equals("aix"))
					TextPrinter.print(contentText, printTitle);
				else {
					if (contentType.equalsIgnoreCase("text/plain"))
						suffix = ".txt";

					File f = null;

					try {
						f = File.createTempFile("Tcprint", suffix);

						try (FileWriter fw = new FileWriter(f)) {
							contentPane.write(fw);
							fw.flush();
						}
					} catch (IOException ie) {
						MessageBox.post(ie);
					}

					if (f != null) {
						iShell shell = new iShell(contentType, f.getPath());

						shell.setAction("P");
						shell.start();
					}
				}
			}
		});

		openInBrowserButton = new JButton(appReg.getImageIcon("openInBrowser.ICON"));
		openInBrowserButton.setMargin(new Insets(0, 0, 0, 0));
		openInBrowserButton.setToolTipText(appReg.getString("openInBrowser.TIP"));
		// Does nothing in plain mode. Otherwise it writes the pane to a temp .html file and starts
		// iShell without setting an action.
		openInBrowserButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String contentType = contentPane.getContentType();

				if (!contentType.equalsIgnoreCase("text/plain")) {
					File f = null;

					try {
						f = File.createTempFile("Tcprint", ".html");

						try (FileWriter fw = new FileWriter(f)) {
							contentPane.write(fw);
							fw.flush();
						}
					} catch (Exception e) {
						MessageBox.post(e);
					}

					if (f != null) {
						iShell shell = new iShell("text/html", f.getPath());

						shell.start();
					}
				}
			}
		});

		buttonPanel = new JPanel(new HorizontalLayout(2, 2, 10, 2, 2));
		buttonPanel.add("Right", saveButton);
		buttonPanel.add("Right", printButton);
		buttonPanel.add("Right", openInBrowserButton);

		// Preferred size of the scrolled viewer before layout.
		scrollPane.setPreferredSize(new Dimension(450, 300));

		add("bottom", buttonPanel);
		add("unbound", scrollPane);
	}

	/**
	 * Each call adds another full set of find controls and replaces the findText and
	 * findIgnoreCaseButton fields. Ignore case starts selected.
	 */
	public void enableFind() {
		if (buttonPanel != null) {
			findText = new JTextField(20);
			findText.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent ke) {
					// Enter searches forward, and Shift+Enter searches backward.
					if (ke.getKeyCode() == KeyEvent.VK_ENTER)
						findNext(findText.getText(), findIgnoreCaseButton.isSelected(), !ke.isShiftDown());
				}
			});

			findIgnoreCaseButton = new JCheckBox(appReg.getString("ignoreCase"), true);

			JButton nextButton = new JButton(appReg.getString("findNext"));
			nextButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					findNext(findText.getText(), findIgnoreCaseButton.isSelected(), true);
				}
			});

			JButton prevButton = new JButton(appReg.getString("findPrev"));
			prevButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					findNext(findText.getText(), findIgnoreCaseButton.isSelected(), false);
				}
			});

			buttonPanel.add("Left", new JLabel(appReg.getString("findString")));
			buttonPanel.add("Left", findText);
			buttonPanel.add("Left", findIgnoreCaseButton);
			buttonPanel.add("Left", nextButton);
			buttonPanel.add("Left", prevButton);
		}
	}

	/**
	 * Compares the content type ignoring case, and only an exact "text/html" counts as HTML.
	 */
	public boolean isHTML() {
		return contentPane.getContentType().toLowerCase().equals("text/html");
	}

	/**
	 * Each '\n' or '\r' becomes a paragraph break, so "\r\n" gives two breaks. The inserted string
	 * has no line-break characters, so the scan never revisits them. For example, "a\nb" gives
	 * "<html><body><font size=2><p>&nbsp a &nbsp</p> <p>&nbsp b &nbsp</p></font></body></html>".
	 * Text is not entity-encoded, and a null text throws.
	 */
	public static String getHTMLFormatText(String text) {
		String newline = " &nbsp</p> <p>&nbsp ";

		StringBuilder sb = new StringBuilder(text);

		for (int i = 0; i < sb.length(); i++) {
			if ((sb.charAt(i)) == '\n')
				sb = (sb.deleteCharAt(i)).insert(i, newline);
			// add check for return carriage
			else if ((sb.charAt(i)) == '\r')
				sb = (sb.deleteCharAt(i)).insert(i, newline);
		}

		return "<html><body>" + "<font size=2>" + "<p>&nbsp " + sb.toString() + " &nbsp</p>" + "</font>"
				+ "</body></html>";
	}

	/**
	 * Adds the filter matching the current mode, then lets the chosen filter add its extension to
	 * the selected file. While the chosen file exists, the user confirms: an answer of 2 leaves
	 * the loop and overwrites, and any other answer reopens the dialog. The file's parent
	 * directory is saved as the chooser cookie for next time.
	 */
	private void save() {
		setupFilters();

		int returnVal = fileChooser.showSaveDialog(Utilities.getParentFrame(this));
		File file = null;

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			file = getFileWithExtension(fileChooser.getSelectedFile());

			while (returnVal == JFileChooser.APPROVE_OPTION && file.exists())
				if (!file.exists()) {
					returnVal = fileChooser.showSaveDialog(Utilities.getParentFrame(this));
					file = getFileWithExtension(fileChooser.getSelectedFile().getAbsoluteFile());
				} else {
					String confirmDesc = appReg.getString("existConfirm");
					String confirmTitle = appReg.getString("existConfirm.TITLE");
					int confirmAnswer;

					confirmDesc = appReg.getString("file") + " " + file.getName() + " " + confirmDesc;
					confirmAnswer = ConfirmationDialog.post(Utilities.getParentJFrame(this), confirmTitle, confirmDesc);

					if (confirmAnswer != 2) {
						returnVal = fileChooser.showSaveDialog(Utilities.getParentFrame(this));
						file = getFileWithExtension(fileChooser.getSelectedFile().getAbsoluteFile());
					} else
						break;
				}

			if (returnVal == JFileChooser.CANCEL_OPTION)
				return;

			Utilities.setCookie("filechooser", true, "HTMLViewer.DIR", file.getParent());
			file = file.getAbsoluteFile();

			try {
				try (FileWriter fw = new FileWriter(file)) {
					contentPane.write(fw);
					fw.flush();
				}

			} catch (Exception ioe) {
				// A missing path or unwritable location gets a beep and a specific message; other
				// failures go to the generic error dialog.
				if (ioe instanceof FileNotFoundException) {
					Toolkit.getDefaultToolkit().beep();
					MessageBox.post(appReg.getString("selectFile.MSG"), ioe.getMessage(),
							appReg.getString("fileNotFound.TITLE"), 1);
				} else
					MessageBox.post(ioe);

			}
		}

		fileChooser.resetChoosableFileFilters();
	}

	/**
	 * 
	 * @param text
	 * @param isHTML
	 * @return null if no text to open as html or text
	 */
	public static File openInOS(Object text, boolean isHTML) {
		String suffix = isHTML ? ".html" : ".txt";
		String contentType = isHTML ? "text/html" : "text/plain";
		String strText = null;

		if (text != null) {
			strText = text.toString();
		}

		if (strText == null) {
			return null;
		}

		File f = null;

		try {
			f = File.createTempFile("TCEprint", suffix);

			try (FileWriter fw = new FileWriter(f)) {
				fw.write(strText);
				fw.flush();
			}

		} catch (Exception ie) {
			MessageBox.post(ie);
		}

		if (f != null) {
			iShell shell = new iShell(contentType, f.getPath());

			shell.setAction("O");
			shell.start();
		}

		return f;
	}

	/**
	 * Shows a confirmation whose "no" button is relabelled as save. An answer of 2 opens the
	 * content externally as HTML and returns true; any other answer saves it through Utilities and
	 * returns false.
	 */
	public static boolean continuePrintHTML(Frame owner, Object htmlContent) {
		boolean htmlContinue = false;
		int crtSelectedIndex =0;
		Registry r = Registry.getRegistry(HTMLViewerPanel.class);
		

		ConfirmationDialog confDialog = new ConfirmationDialog(owner, appReg
				.getString("hmtlLengthConfirmation.TITLE"), appReg.getString("hmtlLengthConfirmation.MSG"), false,
				null, null, null);

		confDialog.setNoButtonText(r.getString("save"));

		confDialog.setVisible( true );
		
		crtSelectedIndex = confDialog.getAnswer();
		
		if( crtSelectedIndex == 2)
		{
			htmlContinue = true;
			HTMLViewerPanel.openInOS(htmlContent, true);
		}
		else 
		{
			htmlContinue = false;
			Utilities.saveStringToFile(owner, htmlContent, null );
		}
		
		return htmlContinue;
	}

	/**
	 * Reads the limit from the "portal" registry, passing 120000 as the default; main compares it
	 * with the generated HTML's length.
	 */
	public static int getHTMLDisplayLimit() {
		// Fetching the value of HTML page size
		Registry registry = Registry.getRegistry("portal");		
		return registry.getInt("printHTMLLengthLimit", 120000);
	}

	/**
	 * Adds exactly one filter per save; save clears it afterwards with resetChoosableFileFilters.
	 */
	private void setupFilters() {
		if (isHTML())
			fileChooser.addChoosableFileFilter(htmlFileTypesFilter);
		else
			fileChooser.addChoosableFileFilter(textFileTypesFilter);
	}

	/**
	 * Only a FileTypesFilter adjusts the file; the accept-all filter returns the selection
	 * unchanged.
	 */
	private File getFileWithExtension(File file) {
		javax.swing.filechooser.FileFilter filter = fileChooser.getFileFilter();

		if (filter instanceof FileTypesFilter)
			return ((FileTypesFilter) filter).getFileWithExtension(file);

		return file;
	}
	
	/**
	 * Demo that builds a 600 × 10 table whose cells read "row,column", renders it as HTML, and
	 * either shows it in a frame or, when it exceeds the display limit, offers to open or save it
	 * instead.
	 */
	public static void main(String argv[])
	{
		JEditorPane jeditPan = new JEditorPane();
		String [] colum;
		Object [] row;
		int numRows = 600;
		int numCols = 10;
	
		// define DefaultTableModel
		colum = new String[numCols];
		for(int i=1; i<=numCols; i++)
		{
			colum[i-1] = "Column_"+i;
		}
		DefaultTableModel dtm = new DefaultTableModel( colum, 0);
		JTable j = new JTable(dtm);
		
		// populate the table
		for(int i=1; i<=numRows; i++)
		{
			row = new String[numCols];
			for(int m=1; m<=numCols; m++)
			{
				row[m-1] = i+","+m;
			}
			dtm.addRow((Object[])row);
		}
		
		StringBuilder sb = getTableHTML(j,null);
	
		if ( sb.length() > getHTMLDisplayLimit())
		{
			continuePrintHTML(null, sb);
			return;
		}
		jeditPan.setContentType("text/html");
		jeditPan.setText(sb.toString());
	
		JFrame jf = new JFrame();
		
		jf.getContentPane().add(new JScrollPane(jeditPan));
		jf.setSize(150, 150);
		jf.setVisible(true);
	}
}
