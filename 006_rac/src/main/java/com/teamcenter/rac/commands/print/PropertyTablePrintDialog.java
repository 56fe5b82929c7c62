/*
 * Builds the print preview for one of four sources: a JTable (with optional extra tables and a
 * one-row properties table), an ITableInfo, an IGridInfo, or the displayable properties of a
 * TCComponent. Each constructor stores its source and then runs initializeDialog, setPrintTitle
 * and loadText in that order. validateOptions shows the options that suit the source. setTextType
 * and setHTMLType pick the source by checking table, tableInfo and gridInfo in turn, and fall back
 * to comp when none is set. For the JTable and component sources they reuse the inherited textFile
 * and HTMLFile buffers once built; the other sources rebuild them on every call.
 */
package com.teamcenter.rac.commands.print;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFIdentifier;
import com.teamcenter.rac.aif.common.AIFTable;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.print.IGridInfo;
import com.teamcenter.rac.print.ITableInfo;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.HTMLViewerPanel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PropertyTablePrintDialog extends AbstractPrintDialog {

    /**
     * Component whose properties are printed; it is used only when table, tableInfo and gridInfo
     * are all null.
     */
    private TCComponent comp;

    private boolean isFormProperty = false;

    /**
     * Properties fetched on the first text or HTML build by getDisplayableProperty and reused
     * afterwards.
     */
    private TCProperty properties[];

    private ITableInfo tableInfo;

    private IGridInfo gridInfo;

    /**
     * When true, and the table is neither an AIFTable nor an IPrintableTable, text output goes
     * through this class's getTableText instead of HTMLViewerPanel.
     */
    private boolean classificationflag = false;

    /**
     * Tables after the first one passed to the multi-table constructor; each non-empty one is
     * printed after the main table.
     */
    private JTable m_extraTables[];

    /**
     * Row 0 holds column names and row 1 the matching values; both builders turn them into a
     * one-row table. Row 1 must be at least as long as row 0.
     */
    private String m_propertiesInfo[][];

    protected JToggleButton propertiesCheck;

    /**
     * Properties option state, read from the cookie under key "propertiesCheck" and later
     * overwritten by initializeCheckState.
     */
    protected boolean bProperties = cookie.getBooleanFalse("propertiesCheck", "true");

    public PropertyTablePrintDialog(Frame frame)
    {
        super(frame);
        initializeDialog();
    }

    public PropertyTablePrintDialog(Frame frame, JTable table, TCComponent tcComponent, String title)
    {
        // With no frame, the dialog is parented to the frame that holds the table.
        super(frame != null ? frame : AbstractAIFDialog.getComponentParentFrame(table));
        this.table = table;
        comp = tcComponent;
        initializeDialog();
        setPrintTitle(title);
        loadText(checkHTML.isSelected());
    }

    /**
     * This constructor makes no explicit super call, so the superclass no-argument constructor
     * runs. The first table becomes the main one and the rest go to m_extraTables. An empty array
     * leaves table null, so the build falls back to the component path with comp null.
     */
    public PropertyTablePrintDialog(JTable[] tables, String printTitle, String[][] propertiesInfo)
    {
        m_propertiesInfo = propertiesInfo;
        if (tables.length > 0) {
            this.table = tables[0];
			if (tables.length > 1) {
				this.m_extraTables = new JTable[tables.length - 1];
				for (int i = 1; i < tables.length; i++) {
					m_extraTables[i - 1] = tables[i];
				}
			}
        }
        // The properties check box and its panel are created before initializeDialog runs.
        if (propertiesInfo != null) addPropertiesCheckBox();

        initializeDialog();
        setPrintTitle(printTitle);
        // checkHTML is guarded here, unlike the other constructors that call loadText.
        if(checkHTML != null){
        	loadText(checkHTML.isSelected());
        }
    }

    public PropertyTablePrintDialog(JTable table, TCComponent component, String title)
    {
        this(null, table, component, title);
    }

    public PropertyTablePrintDialog(Frame frame, JTable table, String title)
    {
        this(frame, table, null, title);
    }
    public PropertyTablePrintDialog(String createTableName, String searchTableName, Frame frame,
            JTable table, String title, boolean classificationflag)
    {
        this(frame, table, null, title);
        // The chained constructor has already run loadText, so the flag only affects text builds
        // made after this point.
        this.classificationflag = classificationflag;
    }

    public PropertyTablePrintDialog(Frame frame, JTable table, String title, boolean classificationflag)
    {
        this(frame, table, null, title);
        this.classificationflag = classificationflag;
    }

    public PropertyTablePrintDialog(JTable table, String title)
    {
        this(null, table, null, title);
    }

    public PropertyTablePrintDialog(Frame frame, TCComponent component, String title)
    {
        this(frame, null, component, title);
    }

    public PropertyTablePrintDialog(TCComponent component, String title)
    {
        this(null, null, component, title);
    }

    public PropertyTablePrintDialog(Frame frame, TCComponent component, String title, boolean isFormProperty)
    {
        super(frame);
        table = null;
        comp = component;
        initializeDialog();
        setPrintTitle(title);
        // getDisplayableProperty reads isFormProperty when it first fills properties, so the flag
        // is set before loadText.
        this.isFormProperty = isFormProperty;
        loadText(checkHTML.isSelected());
    }

    public PropertyTablePrintDialog(TCComponent component, String title, boolean isFormProperty)
    {
        this(null, component, title, isFormProperty);
    }

    public PropertyTablePrintDialog(ITableInfo table, String title)
    {
        // ITableInfo and IGridInfo carry no component, so the active desktop is used as the
        // parent.
        super(AIFDesktop.getActiveDesktop());
        tableInfo = table;
        comp = null;
        initializeDialog();
        setPrintTitle(title);
        isFormProperty = false;
        loadText(checkHTML.isSelected());
    }

    public PropertyTablePrintDialog(IGridInfo grid, String title)
    {
        super(AIFDesktop.getActiveDesktop());
        gridInfo = grid;
        comp = null;
        initializeDialog();
        setPrintTitle(title);
        isFormProperty = false;
        loadText(checkHTML.isSelected());
    }

    @Override

    protected boolean isReloaded()
    {
        boolean propertiesChanged = false;
        // bProperties holds the check box state recorded at the last load, so a toggle since then
        // forces a reload. A hidden check box never counts.
        if (propertiesCheck != null && propertiesCheck.isVisible() && propertiesCheck.isSelected() != bProperties)
            propertiesChanged = true;
        if (super.isReloaded() || propertiesChanged)
            return true;
        else
            return false;
    }

    @Override
	protected void loadText(boolean isHTML)
    {
        // Saves the current properties state before loading, so the next isReloaded compares
        // against the state this load used.
        initializeCheckState();
        super.loadText(isHTML);
    }

    private void addPropertiesCheckBox()
    {
        r = Registry.getRegistry(this);
        propertiesCheck = new JCheckBox(r.getString("properties"), bProperties);
        propertiesCheck.setHorizontalTextPosition(JCheckBox.RIGHT);
        // The box starts hidden; validateOptions shows it only for a JTable source with properties
        // info.
        propertiesCheck.setVisible(false);
        if (m_propertiesInfo != null) {
            // Only the multi-table constructor calls this, and only with non-null info, so the
            // panel is always built there.
            m_checkPanel = new JPanel(new VerticalLayout(2, 10, 2, 2, 2));
            m_checkPanel.add("top", propertiesCheck);
        }
    }

    private void initializeCheckState()
    {
        if (propertiesCheck != null && propertiesCheck.isVisible()){
            bProperties = propertiesCheck.isSelected();
        }
    }

    @Override
    protected void validateOptions(boolean isHTML)
    {
        // The delimiter and column-alignment options apply only to text output.
        fieldDelim.setVisible(!isHTML);
        delimLabel.setVisible(!isHTML);
        columnAlignCheck.setVisible(!isHTML);
        // comp is tested before table here, while setTextType and setHTMLType test table first.
        // When a constructor sets both, only the real-name option is shown while the table content
        // is printed.
        if (comp != null) {

            realNameCheck.setVisible(true);
        } else if (table != null) {

            dateCheck.setVisible(true);
            objectCountCheck.setVisible(true);
            if (m_propertiesInfo != null && propertiesCheck != null) {
                propertiesCheck.setVisible(true);
            }
            if (table instanceof IPrintableTable) {

                autoIndentCheck.setVisible(!isHTML);
                plusMinusCheck.setVisible(!isHTML);
            }
            if (table instanceof TCTable &&
            	((TCTable)table).getExtraData().length() > 0) {
            	extraDataChoices.setVisible(true);
            	extraDataTitle.setText(((TCTable)table).getExtraDataTitle());
            }
            tablePanel.setVisible(true);
            // Columns are listed once, all checked, and later calls keep the user's choices. The
            // cookie key is the application id followed by "_tablePrintingProperties", or empty
            // when no application is found. A non-empty saved list replaces the default
            // all-checked state.
            if (tableSettings.isEmpty()) {

                int columnCount = table.getColumnCount();
                for (int j = 0; j < columnCount; j++) {
                    String columnName = table.getColumnName(j);
                    AIFIdentifier identifier = new AIFIdentifier(columnName, columnName);
                    identifier.setChecked(true);
                    tableSettings.addElement(identifier);
                }
                AbstractAIFUIApplication app = AbstractAIFUIApplication.getCurrentApplication(table);
                String printingPropName = app == null ? "" : app.getApplicationId() + "_" + "tablePrintingProperties";
                String checked[] = cookie.getStringArray(printingPropName);
                if (checked != null && checked.length > 0) {
                    tableSettings.setCheckedElements(checked);
                }
            }
        } else if (tableInfo != null) {

            dateCheck.setVisible(true);
            objectCountCheck.setVisible(true);
            tablePanel.setVisible(true);
            if (tableSettings.isEmpty()) {
                String columnNames[] = tableInfo.getColumnNames();

                String as1[] = columnNames;
                int k = as1.length;
                for (int l = 0; l < k; l++) {
                    String columnName = as1[l];
                    AIFIdentifier aifidentifier = new AIFIdentifier(columnName, columnName);
                    aifidentifier.setChecked(true);
                    tableSettings.addElement(aifidentifier);
                }

                // No table is available to locate the application, so null is passed. If nothing
                // is found, the builder stays empty and the cookie is read under an empty key.
                AbstractAIFUIApplication app = AbstractAIFUIApplication.getCurrentApplication(null);
                StringBuilder printingPropName = new StringBuilder();
                if(app != null)
				{
					printingPropName.append(app.getApplicationId());
					printingPropName.append("_");
					printingPropName.append("tablePrintingProperties");
				}

                String checked[] = cookie.getStringArray(printingPropName.toString());
                if (checked != null && checked.length > 0) {
                    tableSettings.setCheckedElements(checked);
                }
            }
        } else if (gridInfo != null) {
            // Grids offer no column selection, so tablePanel and tableSettings stay untouched.
            dateCheck.setVisible(true);
            objectCountCheck.setVisible(true);
        }
    }

    /**
     * Extra tables always print with all columns (null column list), separated from earlier text
     * by a blank line. Tables with no rows are skipped, and the first non-empty one starts
     * textFile if it is still null.
     */
    private void mutlipleTableTextHelper(String delimiter)
    {
        for (int i = 0; i < m_extraTables.length; i++) {
            if (m_extraTables[i].getRowCount() > 0) {
                if (textFile != null) {
                    textFile.append(
                    		"\n\n"+ HTMLViewerPanel.getTableText(m_extraTables[i], delimiter, columnAlignCheck
                    				.isSelected(), null).toString());
                } else {
                    textFile = HTMLViewerPanel.getTableText(m_extraTables[i], delimiter, columnAlignCheck
                            .isSelected(), null);
                }
            }
        }
    }

    @Override
	protected void setTextType()
    {
        if (table != null) {

            // The text is built once and reused while textFile is set. A null delimiter becomes
            // empty here but becomes ", " on the component path.
            if (textFile == null) {
                String delimiter = fieldDelim.getText();
                if (delimiter == null) {
                    delimiter = "";
                }
                // The subclass tests run in a fixed order: AIFTable and IPrintableTable render
                // themselves, and only other tables reach the classification or generic path.
                // IPrintableTable also gets the plus/minus and indent options.
                if (table instanceof AIFTable) {
                    textFile = ((AIFTable) table)
                            .getText(delimiter, columnAlignCheck.isSelected(), tableSettings.getCheckedIndices());
                } else if (table instanceof IPrintableTable) {
                    textFile = ((IPrintableTable) table).getText(delimiter, columnAlignCheck.isSelected(), plusMinusCheck
                            .isSelected(), autoIndentCheck.isSelected(), tableSettings.getCheckedIndices());
                } else if(classificationflag)
				{
					textFile=getTableText(table, delimiter,columnAlignCheck.isSelected(),tableSettings.getCheckedIndices());
				}else {
					textFile = HTMLViewerPanel.getTableText(table, delimiter, columnAlignCheck
							.isSelected(), tableSettings.getCheckedIndices());
                }
                if (m_extraTables != null) {
                    mutlipleTableTextHelper(delimiter);
                }
            }
        } else if (tableInfo != null) {

            // tableInfo and gridInfo text is rebuilt on every call instead of being reused.
            String delimiter = fieldDelim.getText();
            if (delimiter == null) {
                delimiter = "";
            }
            textFile = HTMLViewerPanel.getTableText(tableInfo, delimiter, columnAlignCheck.isSelected(), tableSettings
                    .getCheckedIndices());
        } else if (gridInfo != null) {
            String delimiter = fieldDelim.getText();
            if (delimiter == null) {
                delimiter = "";
            }

            textFile = HTMLViewerPanel.getTableText(gridInfo, delimiter, columnAlignCheck.isSelected());
        } else {

            // A null comp makes getDisplayableProperty return null.
            if (properties == null) {
                properties = getDisplayableProperty(comp);
            }
            if (textFile == null) {
                String delimiter = fieldDelim.getText();
                if (delimiter == null) {
                    delimiter = ", ";
                }
                textFile = comp.getPropertiesText(properties, null, delimiter, true, bRealName, columnAlignCheck
                        .isSelected());
            }
        }
        // The header grows in order: title, date, object count, properties table, extra data. For
        // example, with title "Parts", the date option on and a 3-row table, it reads "Parts", the
        // date, then "3 " plus the "objects" string, one per line.
        if (textFile != null) {
            String header = "";
            if (titleCheck.isSelected()) {
                header = getPrintTitle();
            }
            if (dateCheck.isVisible() && dateCheck.isSelected()) {
                String dateText = getDateString(new Date());
                header = header + "\n" + dateText;
            }
            if (objectCountCheck.isVisible() && objectCountCheck.isSelected()) {
                // The count stays 0 on the component path, though the count option is only made
                // visible for table, tableInfo and gridInfo sources.
                int objectCount = 0;
                if (table != null) {
                    objectCount = table.getRowCount();
                } else if (tableInfo != null) {
                    objectCount = tableInfo.getRowCount();
                } else if (gridInfo != null) {
                    objectCount = gridInfo.getRowCount();
                }
                header = header + "\n" + objectCount + " " + r.getString("objects");
            }
            if (propertiesCheck != null && propertiesCheck.isVisible() && propertiesCheck.isSelected()
                    && m_propertiesInfo != null) {
                // This delimiter is passed without the null default used above.
                String delimiter = fieldDelim.getText();
                String propertyValues[][] = new String[1][m_propertiesInfo[0].length];
                for (int j = 0; j < m_propertiesInfo[0].length; j++){
                    propertyValues[0][j] = m_propertiesInfo[1][j];
                }
                JTable propertyTable = new JTable(propertyValues, m_propertiesInfo[0]);
                header = header + "\n\n" +HTMLViewerPanel.getTableText(propertyTable, delimiter, columnAlignCheck.isSelected(), null).toString() + "\n";
            }
            // The cast assumes a TCTable; validateOptions shows the extra-data choice only for a
            // TCTable with non-empty extra data.
            if (bExtraData && table != null) {
            	header = header + "\n" + ((TCTable)table).getExtraData();
            }
            setText(header, textFile.toString());
        }
    }

    private String getDateString(Date date)
    {
        // Date.toString is kept when there is no session, date format or default format.
        String dateText = date.toString();
        TCSession tcsession = getSession();
        if (tcsession != null) {
            TCDateFormat tcdateformat = tcsession.askTCDateFormat();
            if (tcdateformat != null) {
                SimpleDateFormat simpledateformat = tcdateformat.askDefaultDateFormat();
                if (simpledateformat != null)
                    dateText = simpledateformat.format(date);
            }
        }
        return dateText;
    }

    /**
     * Each non-empty extra table is appended as its own paragraph with all columns; empty ones add
     * nothing.
     */
    protected String multipleTableHTMLHelper(String html)
    {
        for (int i = 0; i < m_extraTables.length; i++) {
            if (m_extraTables[i].getRowCount() > 0) {
                StringBuilder stringbuffer = HTMLViewerPanel.getTableHTML(m_extraTables[i], null, Boolean.valueOf(false));
                html = html + "<p>" + stringbuffer.toString() + "</p>";
            }
        }
        return html;
    }

    @Override
	protected void setHTMLType()
    {
        Object obj = null;
        String html;
        if (table != null) {
            // HTML for a JTable is built once and wrapped in a paragraph. tableInfo and gridInfo
            // HTML is rebuilt each time.
            if (HTMLFile == null) {
                HTMLFile = HTMLViewerPanel.getTableHTML(table, tableSettings.getCheckedIndices(), Boolean.valueOf(false));
            }
            html = new StringBuilder("<p>").append(HTMLFile.toString()).append("</p>").toString();
        } else if (tableInfo != null) {
            HTMLFile = HTMLViewerPanel.getTableHTML(tableInfo, tableSettings.getCheckedIndices());

            html = HTMLFile.toString();
        } else if (gridInfo != null) {
            HTMLFile = HTMLViewerPanel.getTableHTML(gridInfo);
            html = HTMLFile.toString();
        } else {

            if (properties == null) {
                properties = getDisplayableProperty(comp);
            }
            if (HTMLFile == null) {
                HTMLFile = comp.getPropertiesHTML(properties, true, bRealName);
            }
            // Only the component path stops early with no output when its HTML cannot be built.
            if (HTMLFile == null) {
                return;
            }
            html = HTMLFile.toString();
        }
        if (m_extraTables != null) {
            html = multipleTableHTMLHelper(html);
        }
        // The properties table is put before the main content, and a line break is added at the
        // end.
        if (propertiesCheck != null && propertiesCheck.isVisible() && propertiesCheck.isSelected()
                && m_propertiesInfo != null) {
            String propertyValues[][] = new String[1][m_propertiesInfo[0].length];
            for (int i = 0; i < m_propertiesInfo[0].length; i++)
                propertyValues[0][i] = m_propertiesInfo[1][i];

            StringBuilder propertyTableHTML = HTMLViewerPanel.getTableHTML(new JTable(propertyValues, m_propertiesInfo[0]), null, false);
            html = propertyTableHTML.toString() + html + "<br>";
        }
        String s1;
        // Each header option wraps the whole document built so far in beginHTML and endHTML, so
        // later wraps come out outermost. In the output the title comes first, then extra data,
        // date and object count, ahead of the tables.
        if (objectCountCheck.isVisible() && objectCountCheck.isSelected()) {
            int objectCount = 0;
            if (table != null) {
                objectCount = table.getRowCount();
            } else if (tableInfo != null) {
                objectCount = tableInfo.getRowCount();
            } else if (gridInfo != null)
                objectCount = gridInfo.getRowCount();
            s1 = new StringBuilder(String.valueOf(objectCount)).append(" ").append(r.getString("objects")).toString();
            html = HTMLViewerPanel.beginHTML(HTMLViewerPanel.replaceString(s1, "\n", "<br>"), null) + html
                    + HTMLViewerPanel.endHTML(null);
        }
        if (dateCheck.isVisible() && dateCheck.isSelected()) {
            s1 = getDateString(new Date());
            html = HTMLViewerPanel.beginHTML(HTMLViewerPanel.replaceString(s1, "\n", "<br>"), null) + html
                    + HTMLViewerPanel.endHTML(null);
        }
        if (bExtraData) {
            s1 = "";
            // The extra-data header is empty unless a table is set; the cast assumes that table is
            // a TCTable.
            if (table != null) {
            	s1 = ((TCTable)table).getExtraData();
            }
            html = HTMLViewerPanel.beginHTML(HTMLViewerPanel.replaceString(s1, "\n", "<br>"), null) + html
                    + HTMLViewerPanel.endHTML(null);
        }
        if (titleCheck.isSelected()) {
            s1 = HTMLViewerPanel.beginHTML(HTMLViewerPanel.replaceString(getPrintTitle(), "\n", "<br>"), null) + html
                    + HTMLViewerPanel.endHTML(null);
        } else {
            s1 = HTMLViewerPanel.beginHTML(null) + html + HTMLViewerPanel.endHTML(null);
        }
        // Above the display limit the user is asked to continue. Continuing switches the dialog to
        // text output (monospace when columns are aligned) and disables HTML. Declining disposes
        // the dialog on a later event-queue turn, after this build returns.
        if (s1 != null && s1.length() > HTMLViewerPanel.getHTMLDisplayLimit()) {
            if (HTMLViewerPanel.continuePrintHTML((Frame) getParent(), s1)) {
                checkText.setSelected(true);
                if (columnAlignCheck != null && columnAlignCheck.isSelected()) {
                    viewerPanel.setMonospaceFont(true);
                }
                setTextType();
                checkHTML.setEnabled(false);
            } else {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
					public void run()
                    {
                        disposeDialog();
                    }

                });
            }
        } else if (s1 != null) {
            setText(s1);
        }
    }

    private TCProperty[] getDisplayableProperty(TCComponent tcComponent)
    {
        if (tcComponent == null) {
            return null;
        }
        // Form properties are used only when the component is a form and form mode was requested.
        // Both branches also reset the print title to a registry label followed by the component.
        if ((tcComponent instanceof TCComponentForm) && isFormProperty) {
            TCComponentForm tccomponentform = (TCComponentForm) tcComponent;
            try {
                // On an exception properties keeps its earlier value, which is null on the first
                // call, and the error is only logged.
                properties = tccomponentform.getDisplayableFormProperties();

            } catch (Exception exception) {
                Logger.getLogger(PropertyTablePrintDialog.class).error(exception.getLocalizedMessage(), exception);
            }
            setPrintTitle(r.getString("formProperty.TITLE") + " " + tcComponent);
        } else {
            try {
                Object obj = null;
                // Only descriptors flagged displayable are fetched, in descriptor order.
                List list = tcComponent.getDisplayablePropertyDescriptors();
                if (list != null) {
                    Vector vector = new Vector();

                    for (TCPropertyDescriptor tcpropertydescriptor : (List<TCPropertyDescriptor>) list) {
                        String propertyName = tcpropertydescriptor.getName();
                        if (tcpropertydescriptor.isDisplayable()) {
                            vector.add(propertyName);
                        }
                    }
                    properties = tcComponent.getTCProperties((String[]) vector
                            .toArray(new String[vector.size()]));
                }
            } catch (Exception exception) {
                Logger.getLogger(PropertyTablePrintDialog.class).error(exception.getLocalizedMessage(), exception);
            }
            setPrintTitle(r.getString("objectProperty.TITLE") + " " + tcComponent);
        }
        return properties;
    }

    @Override
	protected TCSession getSession()
    {
        // The session comes from the component first, then an AIFTable source, then the session
        // service. It is null when the service is missing or throws.
        if (comp != null)
            return comp.getSession();
        if (table instanceof AIFTable)
            return (TCSession) ((AIFTable) table).getSession();
        else {
            try {
                ISessionService service = Activator.getDefault().getSessionService();
                if (service == null)
                    return null;
                return (TCSession) service.getSession(TCSession.class.getName());
            } catch (Exception exception) {
                Logger.getLogger(PropertyTablePrintDialog.class).error(exception.getLocalizedMessage(), exception);
            }
            return null;
        }
    }


	/**
	 * Renders the table as delimited text, with padding only when bJustify is set. A null
	 * delimiter becomes ","; a null or empty cols selects every column in model order.
	 */
	public StringBuilder getTableText(JTable table, String columnDelim, boolean bJustify, int[] cols)
	{
		StringBuilder stringbuffer = null;
		if (columnDelim == null) {
			columnDelim = ",";
		}
		int columnCount = table.getColumnCount();
		if (cols == null || cols.length == 0) {
			cols = new int[columnCount];
			for (int i = 0; i < columnCount; i++) {
				cols[i] = i;
			}
		}
		columnCount = cols.length;
		int rowCount = table.getRowCount();
		stringbuffer = new StringBuilder();
		int[] maxColumnSizes = new int[columnCount];
		// Widths are measured only for columns before the last, so the last column keeps width 0
		// and is never padded. Each width is the longer of the trimmed header and the untrimmed
		// cell text (after icon conversion); without justification every width is 0.
		if (bJustify) {

			for (int j1 = 0; j1 < columnCount - 1; j1++) {

				maxColumnSizes[j1] = table.getColumnName(cols[j1])
						.trim().length();
				for (int l1 = 0; l1 < rowCount; l1++) {

					Object value = table.getValueAt(l1, cols[j1]);
					if (value != null && value.toString().contains("<img src")) {
						value = getTextValueofIcon(value.toString());
					}
					int cellLength = value == null ? 0 : value.toString().length();
					if (cellLength > maxColumnSizes[j1]) {
						maxColumnSizes[j1] = cellLength;
					}
				}
			}
		}
		// Example: headers "Id" and "Name", one row "7" and "bolt", delimiter ",", justified.
		// Column 0 has width 2, so the output is "Id,Name" then "7, bolt" on the next line; the
		// padding follows the delimiter.
		for (int j = 0; j < columnCount; j++) {

			String columnName = table.getColumnName(cols[j]);
			String delimiter = j == columnCount - 1 ? "" : columnDelim;
			stringbuffer.append(getEqualLengthString(columnName == null ? "" : columnName.toString().trim(),
					maxColumnSizes[j], delimiter));
		}

		for (int k1 = 0; k1 < rowCount; k1++) {

			stringbuffer.append("\n");
			for (int j2 = 0; j2 < columnCount; j2++) {

				Object value = table.getValueAt(k1, cols[j2]);
				// Cells holding image markup are replaced by a text label before printing, both
				// here and during width measurement.
				if (value != null && value.toString().contains("<img src")) {
					value = getTextValueofIcon(value.toString());
				}
				String delimiter = j2 == columnCount - 1 ? "" : columnDelim;
				stringbuffer.append(getEqualLengthString(value == null ? "" : value.toString()
						.trim(), maxColumnSizes[j2], delimiter));
			}
		}
		return stringbuffer;
	}

	/**
	 * Pads or cuts text to size characters and puts the delimiter after text, so padding lands after the
	 * delimiter. ("ab", 4, ",") gives "ab,  " and ("abcdef", 4, ",") gives "abcd,". When size is 0 or
	 * less, nothing is padded.
	 */
	protected String getEqualLengthString(String text, int size, String delimiter) {
		delimiter = delimiter == null ? "" : delimiter;
		text = text == null ? "" : text;
		if (size <= 0) {
			return text + delimiter;
		}
		int length = text.length();
		if (length <= size) {
			int padding = size - length;
			String padded = text + delimiter;
			for (int l = 0; l < padding; l++)
				padded += " ";

			return padded;
		} else {
			String truncated = text.substring(0, size) + delimiter;
			return truncated;
		}
	}

	/**
	 * Maps cell markup that contains the string form of a registry icon to a readable label. Two
	 * of the icons give the nonmetric label, two give the metric label, and the deprecated icon
	 * gives a tagged value. Text without those icons is returned as is, and null becomes "".
	 */
	private String getTextValueofIcon(String val)
	{
		String text = val;

		ImageIcon greyGrayIcon = r
				.getImageIcon("g4mActiveUnitMenuNonmetric.ICON");
		ImageIcon blueGrayIcon = r
				.getImageIcon("g4mActiveUnitMenuMetricStored.ICON");
		ImageIcon greyBlueIcon = r
				.getImageIcon("g4mActiveUnitMenuMetric.ICON");
		ImageIcon blueBlueIcon = r
				.getImageIcon("g4mActiveUnitMenuNonmetricStored.ICON");
		ImageIcon redIcon = r
				.getImageIcon("DeprecatedKeyLOVNode.ICON");
		if (val != null) {
			if ((greyGrayIcon != null && val.contains(greyGrayIcon.toString()))
					|| (blueGrayIcon != null && val.contains(blueGrayIcon
							.toString()))) {
				// The second argument is the default used when the registry has no such key.
				text = r.getString("g4mUnitSysDialogNonmetric.NAME",
						"!!!Nonmetric");
			} else if ((greyBlueIcon != null && val.contains(greyBlueIcon
					.toString()))
					|| (blueBlueIcon != null && val.contains(blueBlueIcon
							.toString()))) {
				text = r.getString("g4mUnitSysDialogMetric.NAME", "!!!Metric");
			} else if (redIcon != null && val.contains(redIcon.toString())) {
				// split takes the whole img tag as a regular expression. Example: a tag followed
				// by "Steel" splits into "" and "Steel", giving "{" + the Deprecated label +
				// "}Steel". The last non-blank piece wins, and if every piece is blank the markup
				// is returned unchanged.
				String[] textarr = val.split("<img src=\""
						+ redIcon.toString() + "\"/>", val.length());
				for (int i = 0; i < textarr.length; i++) {
					if (!textarr[i].trim().equals(""))
						text = "{"
								+ r.getString("Deprecated.NAME", "Deprecated")
								+ "}" + textarr[i];
				}
			} else {
				text = val;
			}
		} else {
			text = "";
		}
		return text;
	}

}
