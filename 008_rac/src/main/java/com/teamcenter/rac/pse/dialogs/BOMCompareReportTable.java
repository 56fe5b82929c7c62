/*
 * Turns a BOM compare report into a read-only table and links its rows to two BOM panels. The
 * first report line is split on a preference-defined delimiter into column identifiers. Each later
 * line becomes a row that keeps its leading spaces as indent on the first cell and is padded with
 * empty cells up to the header width. When vendor management is configured, a vendor-parts column
 * and extra vendor rows are added, and cmpItems gets empty keys so its indices stay aligned with
 * table rows. Selecting a row looks up its compare key and selects the matching BOM lines in both
 * panels.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.common.AIFTableLine;
import com.teamcenter.rac.aif.common.StringArrayComponent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BOMCompareReportTable extends TCTable {
	/**
	 * One entry per report line. Entry 0 is the header and must exist, because createTable splits
	 * it without a check.
	 */
	private String[] reportLines;
	/**
	 * Compare keys are indexed like reportLines, so key 0 belongs to the header. Vendor rows
	 * insert empty keys here so that later keys stay aligned with their rows.
	 */
	private String cmpItems[];
	private TCComponentBOMLineType icblt;
	private BOMPanel[] bomPanels;
	private Registry reg = null;
	private String[] columnIds = null;
	private String[] columnNames = null;
	private TCSession theSession;
	/**
	 * Regex pattern that readBOMReportDelimter appends to; createTable calls that method once per
	 * table.
	 */
	private StringBuffer m_delimiter = new StringBuffer();
	/**
	 * Raw delimiter text. The field is static, so the value last read by any table is shared by
	 * all of them. It is also placed between the header and the vendor column name so that column
	 * splits off like any other.
	 */
	private static String bomReportPref = "    ";

	/**
	 * Order matters: report data, panels and session must be set before createTable parses the
	 * lines and before getHeader reads the panels' rule names.
	 */
	public BOMCompareReportTable(AbstractAIFSession session, String cn,
			TCComponentBOMLineType.BOMCompareReportObject rptObj, TCComponentBOMLineType bomlntype,
			BOMPanel[] bomPanels, TCComponentBOMLineType.BOMCompareMode mode) {
		columnNames = new String[1];
		columnNames[0] = cn;
		reportLines = rptObj.reportLines;
		cmpItems = rptObj.compareItems;
		icblt = bomlntype;
		this.bomPanels = bomPanels;
		theSession = (TCSession) session;
		createTable(session, mode);
		setName(getHeader());
	}

	public boolean isCellEditable(int i, int j) {
		return false;
	}

	/**
	 * Converts a pixel width to a width in characters, using the mean of the 'W' and 'a' widths.
	 * For example, 800 pixels with W=10 and a=6 gives 800/8 = "100". A zero mean falls back to 16
	 * so the division never divides by zero.
	 */
	public void setColumnWidths(int parentWidth) {
		FontMetrics fontMetrics = getFontMetrics(getFont());
		int avgCharWidth = (fontMetrics.charWidth('W') + fontMetrics.charWidth('a')) / 2;
		if (avgCharWidth == 0)
			avgCharWidth = 16;
		String[] widthFactors = new String[1];
		widthFactors[0] = Integer.toString(parentWidth / avgCharWidth);
		setColumnWidths(widthFactors);
	}

	public boolean getColumnSelectionAllowed() {
		// Column selection is allowed only while the table has at most one column.
		return getColumnCount() <= 1;
	}

	private void createTable(AbstractAIFSession session, TCComponentBOMLineType.BOMCompareMode mode) {
		String[] aColumns;
		if (reg == null) {
			reg = Registry.getRegistry(this);
		}
		// The delimiter must be read before any line is split.
		readBOMReportDelimter(theSession);
		aColumns = reportLines[0].split(m_delimiter.toString());
		columnIds = aColumns;
		ListSelectionModel selectionModel = getSelectionModel();
		// Mode 0 is single selection, so only one row index is reported.
		selectionModel.setSelectionMode(0);
		selectionModel.addListSelectionListener(new TheSelectionListener());
		setSortEnabled(false);
		int j = 0;
		// A monospaced font keeps the space indents and the report columns aligned.
		setFont(new Font("Monospaced", 0, getFont().getSize()));
		String[] arr$ = reportLines;
		int len$ = arr$.length;
		for (int i$ = 0; i$ < len$; i$++) {
			String line = arr$[i$];
			try {
				StringBuffer m_indent;
				// For the header only, appends the delimiter text and the vendor column name so
				// that the split below yields one more column.
				if (vmsIsInstalled()) {
					if (j == 0) {
						line = (new StringBuilder(String.valueOf(line))).append(bomReportPref).append(
								addVendorPartColumn(session)).toString();
					}
				}
				// Leading spaces are counted and removed before splitting, so they don't become an
				// empty first cell under the default whitespace delimiter. They are put back on
				// the first cell later.
				m_indent = new StringBuffer();
				for (int k = 0; k < line.length(); k++) {
					if (line.charAt(k) == ' ') {
						m_indent.append(' ');
					} else {
						line = line.substring(k, line.length());
						break;
					}
				}

				// With the default pattern, a run of four or more whitespace characters separates
				// cells: "A    B" gives two cells, while "A  B" stays one cell.
				aColumns = line.split(m_delimiter.toString());
				for (int k = 0; k < aColumns.length; k++) {
					aColumns[k] = aColumns[k].trim();
					// A cell that holds only a backslash is shown as a blank.
					if (aColumns[k].equals("\\")) {
						aColumns[k] = " ";
					}
				}

				if (j == 0) {
					columnIds = aColumns;
					dataModel.setColumnIdentifiers(aColumns, columnIds);
				}
				if (j != 0) {
					// Rows shorter than the header are padded with empty strings up to the header
					// width. Rows of equal or greater length are left as they are.
					if (columnIds.length > aColumns.length) {
						String paddedColumns[] = columnIds.clone();
						for (int i = 0; i < aColumns.length; i++) {
							paddedColumns[i] = aColumns[i];
						}

						for (int i = aColumns.length; i < columnIds.length; i++) {
							paddedColumns[i] = "";
						}

						aColumns = paddedColumns;
					}
					// Restores the indent so the first cell shows the line's depth.
					aColumns[0] = (new StringBuilder(String.valueOf(m_indent.toString()))).append(aColumns[0])
							.toString();
					AIFTableLine aiftableline = new AIFTableLine(new AIFComponentContext(null,
							new StringArrayComponent(session, columnIds, aColumns), line));
					addRow(aiftableline);
				}
				// j counts cmpItems slots used: 1 for a plain line, or 1 plus the number of vendor
				// rows when vendor management is active.
				if (vmsIsInstalled()) {
					j += addVendorPartRow(session, j, aColumns.length);
				} else {
					j++;
				}
			} catch (Exception e) {
				MessageBox.post(e);
			}
		}

	}

	/**
	 * Returns the display name of vendorparts on CommercialPart Revision. If the type or property
	 * is missing, or the lookup fails, it returns the internal name "vendorparts".
	 */
	private String addVendorPartColumn(AbstractAIFSession session) {
		String propname = "vendorparts";
		try {
			TCComponentType tctype = ((TCSession) session).getTypeComponent("CommercialPart Revision");
			if (tctype != null) {
				TCPropertyDescriptor tcpropertydescriptor = tctype.getPropertyDescriptor(propname);
				if (tcpropertydescriptor != null) {
					propname = tcpropertydescriptor.getDisplayName();
				}
			}
		} catch (TCException exception) {
		}
		return propname;
	}

	/**
	 * Adds one row per vendor text for cmpItems[j] and returns how many cmpItems slots now belong
	 * to this line. For example, j=3 with two vendor texts inserts empty keys at 4 and 5, moves
	 * the old key 4 to 6, and returns 3. Only the last cell of a vendor row is filled. Rows are
	 * added only when both sides have a BOM line, and only the first line of each side is
	 * compared.
	 */
	private int addVendorPartRow(AbstractAIFSession session, int j, int k) throws Exception {
		int i = j;
		String cmpItem = cmpItems[j++];
		if (cmpItem != TCComponent.NULLUID && cmpItem.length() != 0) {
			Object bomLines[][] = icblt.bomCompareListBomlines(cmpItem).bomLines;
			if (bomLines[0].length > 0 && bomLines[1].length > 0) {
				VPCompare vpcompare = (VPCompare) reg.newInstanceForEx("VendorPartsCompareClass",
						new Object[] { bomLines[0][0], bomLines[1][0], Integer.valueOf(0), theSession });
				List arraylist = vpcompare.vpCompare();
				// Copy of the keys so that empty entries can be inserted. It replaces cmpItems
				// after the loop.
				ArrayList arraylist1 = new ArrayList(Arrays.asList(cmpItems));
				String[] rowValues = new String[k];
				for (int l = 0; l < rowValues.length; l++) {
					rowValues[l] = "";
				}

				for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
					String vendorText = (String) iterator.next();
					rowValues[rowValues.length - 1] = vendorText;
					AIFTableLine aiftableline = new AIFTableLine(new AIFComponentContext(null,
							new StringArrayComponent(session, columnIds, rowValues), vendorText));
					addRow(aiftableline);
					arraylist1.add(j++, "");
				}

				cmpItems = (String[]) arraylist1.toArray(new String[arraylist1.size()]);
			}
		}
		return j - i;
	}

	/**
	 * True only if the vendor-management preference is set and the registry names a compare class.
	 * It is evaluated for each report line.
	 */
	public boolean vmsIsInstalled() {
		TCPreferenceService tcpreferenceservice = theSession.getPreferenceService();
		int i = 0;
		boolean installed = tcpreferenceservice.isTrue(4, "VendorManagement_feature_installed");
		if (installed && reg.getString("VendorPartsCompareClass", null) == null)
			installed = false;
		return installed;
	}

	/**
	 * Builds the table name from the column name and both panels' variant and revision rules. An
	 * empty variant rule is shown as the registry's NONE text. At least two panels are needed.
	 */
	public String getHeader() {
		String leftVariantRule = reg.getString("bomCompareTable.NONE");
		String rightVariantRule = reg.getString("bomCompareTable.NONE");
		String leftRevisionRule = bomPanels[0].getRevisionRuleName();
		String rightRevisionRule = bomPanels[1].getRevisionRuleName();
		if (!bomPanels[0].getVariantRuleName().equals("")) {
			leftVariantRule = bomPanels[0].getVariantRuleName();
		}
		if (!bomPanels[1].getVariantRuleName().equals("")) {
			rightVariantRule = bomPanels[1].getVariantRuleName();
		}
		return (new StringBuilder(String.valueOf(columnNames[0]))).append("    ").append(
				reg.getString("bomCompareTable.LHVar")).append(" ").append(leftVariantRule).append(" ").append(
				reg.getString("bomCompareTable.LHRev")).append(leftRevisionRule).append("    ").append(
				reg.getString("bomCompareTable.RHVar")).append(" ").append(rightVariantRule).append(" ").append(
				reg.getString("bomCompareTable.RHRev")).append(rightRevisionRule).toString();
	}

	/**
	 * Prefixes each delimiter character with a backslash, so punctuation such as | is matched
	 * literally by split. A missing or empty preference gives a pattern for four or more
	 * whitespace characters and four spaces as the delimiter text.
	 */
	private void readBOMReportDelimter(TCSession tcsession) {
		TCPreferenceService tcpreferenceservice = tcsession.getPreferenceService();
		String s = "";
		bomReportPref = tcpreferenceservice.getStringValue("BOMReportDelimiter");
		if (bomReportPref == null || bomReportPref.length() == 0) {
			m_delimiter.append("[\\s]+[\\s]+[\\s]+[\\s]+");
			bomReportPref = "    ";
			return;
		}
		for (int i = 0; i < bomReportPref.length(); i++) {
			String escapedChar = (new StringBuilder("\\")).append(bomReportPref.substring(i, i + 1)).toString();
			m_delimiter.append(escapedChar);
		}

	}

	/**
	 * Mirrors the single selected table row into both BOM panels.
	 */
	class TheSelectionListener implements ListSelectionListener {

		public TheSelectionListener() {
		}

		public void valueChanged(ListSelectionEvent listselectionevent) {
			// Table row i is report line i+1, because the header line is not a row, so its key is
			// cmpItems[i+1].
			int i = ((ListSelectionModel) listselectionevent.getSource()).getMinSelectionIndex();
			// A negative index means nothing is selected, so both trees are cleared.
			if (i < 0) {
				bomPanels[0].getTreeTable().clearSelection();
				bomPanels[1].getTreeTable().clearSelection();
			} else if (i < cmpItems.length) {
				try {
					String cmpItem = cmpItems[i + 1];
					if (cmpItem != TCComponent.NULLUID && cmpItem.length() != 0) {
						Object obj[][] = icblt.bomCompareListBomlines(cmpItem).bomLines;
						// Side 0 is the left panel and side 1 the right; obj[j] holds that side's
						// BOM lines for the key.
						for (int j = 0; j < 2; j++) {
							BOMTreeTable bomtreetable = bomPanels[j].getTreeTable();
							bomtreetable.clearSelection();
							if (obj[j].length > 0) {
								int l = 0;
								TCComponentBOMLine tccomponentbomline[] = new TCComponentBOMLine[obj[j].length];
								for (int i1 = 0; i1 < obj[j].length; i1++) {
									if (obj[j][i1] instanceof TCComponentBOMLine) {
										TCComponentBOMLine tccomponentbomline1 = (TCComponentBOMLine) obj[j][i1];
										// A packed line is replaced by its pack master when it
										// appears among the master's packed lines. If several
										// packed lines share one master, the master is added once
										// for each of them.
										TCComponentBOMLine packmaster = tccomponentbomline1.getPackMaster();
										if (packmaster != null && packmaster.isPacked()) {
											boolean replacedByPackMaster = false;
											TCComponentBOMLine atccomponentbomline[] = packmaster.getPackedLines();
											for (int j1 = 0; j1 < atccomponentbomline.length; j1++) {
												if (atccomponentbomline[j1] == tccomponentbomline1) {
													tccomponentbomline[l] = packmaster;
													l++;
													replacedByPackMaster = true;
													j1 = atccomponentbomline.length;
												}
											}

											if (replacedByPackMaster == false) {
												tccomponentbomline[l] = tccomponentbomline1;
												l++;
											}
										} else {
											tccomponentbomline[l] = tccomponentbomline1;
											l++;
										}
									}
								}

								// Entries that are not BOM lines are skipped. When any were
								// dropped, the array is trimmed to the l filled entries.
								if (l > 0) {
									if (l == obj[j].length)
										bomtreetable.addSelectedBOMLines(tccomponentbomline);
									else {
										TCComponentBOMLine atccomponentbomline1[] = new TCComponentBOMLine[l];
										for (int k = 0; k < l; k++) {
											atccomponentbomline1[k] = tccomponentbomline[k];
										}

										bomtreetable.addSelectedBOMLines(atccomponentbomline1);
									}
								}
							}
							bomPanels[j].repaint();
						}

					} else {
						bomPanels[0].getTreeTable().clearSelection();
						bomPanels[1].getTreeTable().clearSelection();
					}
				} catch (TCException tcexception) {
					MessageBox.post(tcexception);
				}
			}
		}
	}
}
