/*
 * Presents a dialog of stacked rows, each pairing a grouping attribute with a rollup condition,
 * and returns the chosen pairs as ProgramAttrColumn copies. Construction builds the maps and the
 * combo grid, then replays any previous rollups into the rows. After that, comboListener keeps the
 * rows consistent as the user picks: it opens one new row for each accepted attribute, refuses an
 * attribute already used in another row, and clears the rows below one that is blanked.
 * forbiddenVec, currentLevel and reachedMax are the shared state behind those rules. Done runs
 * ok_action, which collects the filled rows into rollUps and sets updated when they differ from
 * the previous set; Cancel closes without collecting.
 */
package com.teamcenter.rac.schedule.commands.pgmView.group;

import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.schedule.commands.pgmView.ProgramAttrColumn;
import com.teamcenter.rac.schedule.common.project.gui.DorrozoGridBagLayout;
import com.teamcenter.rac.schedule.common.util.GuiUtil;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.combobox.iComboBox;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class RollUpDialog extends AbstractTCCommandDialog {
	/**
	 * Rollups passed in when the dialog opened, kept so isDataModified can compare the new choices
	 * against them.
	 */
	private final Vector oldRollupInfo;
	/**
	 * Trimmed rollup option of each previous entry, in the same order, captured in the constructor
	 * for the comparison in isDataModified.
	 */
	private ArrayList rollUpOptions = null;
	/**
	 * Handles a change in any field combo. A blank choice (index 0) clears that row and all rows
	 * below it, asking first when a later row is still filled. An unknown or already-used
	 * attribute is refused, and the row reverts to its value in forbiddenVec, or to blank if it is
	 * the newest row. An accepted attribute fills the row's rollup combo and, on the newest row,
	 * opens the next row.
	 */
	private ActionListener comboListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent actionevent) {
			if (actionevent.getSource() instanceof iComboBox) {
				iComboBox iComboBox = (iComboBox) actionevent.getSource();
				if (iComboBox.getSelectedIndex() == 0) {
					// The newest row has nothing below it, so it is cleared without asking.
					if (fieldCombo.indexOf(iComboBox) == currentLevel) {
						resetFrom(fieldCombo.indexOf(iComboBox));
					} else {
						// The index is below currentLevel here, so the next row exists.
						iComboBox nextComboBox = (iComboBox) fieldCombo.get(fieldCombo.indexOf(iComboBox) + 1);
						if (nextComboBox.getSelectedIndex() == 0) {
							resetFrom(fieldCombo.indexOf(iComboBox));
						} else {
							int i = ConfirmationDialog.post(frm, r.getString("MSG_TITLE_VERIFY_RESET"),
									r.getString("MSG_VERIFY_RESET_ROLLUP"));
							if (i == 2) {
								resetFrom(fieldCombo.indexOf(iComboBox));
							} else if (i == 1 || i == 3) {
								// These answers keep the rows: the combo goes back to the
								// attribute recorded for it.
								iComboBox.setSelectedItem(forbiddenVec.get(fieldCombo.indexOf(iComboBox)));
							}
						}
					}
				} else {
					// Only names collected by getAttributes are keys, so any other text gives null
					// here.
					ProgramAttrColumn programAttrColumn = (ProgramAttrColumn) attrMap.get(iComboBox.getSelectedItem());
					if (programAttrColumn == null) {
						MessageBox.post(r.getString("INVALID_SELECTION"), r.getString("MSG_ERROR"), 1);
						if (fieldCombo.indexOf(iComboBox) == currentLevel) {
							iComboBox.setSelectedIndex(0);
						} else {
							iComboBox.setSelectedItem(forbiddenVec.get(fieldCombo.indexOf(iComboBox)));
						}
						return;
					}
					if (forbiddenVec.contains(iComboBox.getSelectedItem())) {
						// Re-selecting the attribute this row already holds is not a duplicate, so
						// nothing changes.
						if (fieldCombo.indexOf(iComboBox) == forbiddenVec.indexOf(iComboBox.getSelectedItem())) {
							return;
						}
						String attrName = (String) iComboBox.getSelectedItem();
						String message = MessageFormat.format(r.getString("MSG_ATTRB"), new Object[] { attrName });
						MessageBox.post(message, r.getString("INFORMATION"), 1);
						if (fieldCombo.indexOf(iComboBox) == currentLevel) {
							iComboBox.setSelectedIndex(0);
						} else {
							iComboBox.setSelectedItem(forbiddenVec.get(fieldCombo.indexOf(iComboBox)));
						}
					} else {
						int i = fieldCombo.indexOf(iComboBox);
						// On the newest row the index equals forbiddenVec's size, so add appends;
						// e.g. with rows 0 and 1 filled, currentLevel is 2 and the new name lands
						// at index 2.
						if (currentLevel == i && !reachedMax) {
							forbiddenVec.add(i, iComboBox.getSelectedItem());
							populateCombo(fieldCombo.indexOf(iComboBox), programAttrColumn.getTcpDisplayName());
							increamentLevel();
						} else {
							// An earlier row, or the last row once reachedMax is set, already has
							// a slot, so its entry is replaced and its rollup options are
							// reloaded.
							forbiddenVec.setElementAt(iComboBox.getSelectedItem(), i);
							populateCombo(fieldCombo.indexOf(iComboBox), programAttrColumn.getTcpDisplayName());
						}
						resetComboForbidden();
					}
				}
			}
		}
	};
	private static Registry r = Registry.getRegistry(RollUpDialog.class);
	/**
	 * Field combos and rollup combos for each row, where index i means grid row i + 1; both lists
	 * are filled by getRollUpPanel and read in parallel.
	 */
	private ArrayList fieldCombo = null;
	private ArrayList rollUpCombo = null;
	private Vector rollUps = null;
	/**
	 * Attribute name chosen in each filled row, indexed by row. Its size is currentLevel, or
	 * currentLevel + 1 once reachedMax is set, and it is what stops one attribute appearing in two
	 * rows.
	 */
	private Vector forbiddenVec = null;
	private boolean updated = false;
	/**
	 * Set when the last row also holds an attribute, so currentLevel cannot advance and that row
	 * still counts as filled.
	 */
	private boolean reachedMax = false;
	/**
	 * Display name to ProgramAttrColumn, built together with modelMap in getAttributes under the
	 * same keys.
	 */
	private HashMap attrMap = null;
	/**
	 * Index of the lowest enabled row: the one awaiting an attribute, or the last row once
	 * reachedMax is set.
	 */
	private int currentLevel = 0;
	private String commaStr = null;
	/**
	 * Display name to its list of rollup option tokens from getAllAttrRollUpOption.
	 */
	private HashMap modelMap = null;
	/**
	 * Sorted attribute names, cached so every combo built after the first reuses one list.
	 */
	private ArrayList attrList = null;
	private JScrollPane panel = null;
	private String DONE_BT = r.getString("DONE");
	private String CANCEL_BT = r.getString("CANCEL");
	protected final String HELP_BT = r.getString("HELP");
	private static Dimension LABEL_DIMENSION = new Dimension(150, 22);
	private static Dimension DIALOG_DIMENSION = new Dimension(375, 400);
	private static String[] COLUMN_HEADERS = { r.getString("FIELD_NAME"), r.getString("ROLLUP_CONDITION_LABEL") };
	private final String gbTitle;
	protected JButton okBT = null;
	protected JButton cancelBT = null;
	Frame frm;
	private static final Logger logger = Logger.getLogger(RollUpDialog.class);

	public RollUpDialog(GroupCommand groupcommand, String groupTitle, Vector vector) {
		this(groupcommand, groupTitle, true, vector);
	}

	/**
	 * The order matters: initVariables creates modelMap and the lists that initGUI fills, and
	 * getPreviousSelection needs the combos from initGUI. Focus then goes to row currentLevel,
	 * which after the replay is the first empty row.
	 */
	public RollUpDialog(GroupCommand groupcommand, String groupTitle, boolean flag, Vector rollups) {
		super(groupcommand.parentFrame, groupcommand);
		gbTitle = groupTitle;
		frm = groupcommand.parentFrame;
		initVariables();
		initGUI();
		getPreviousSelection(rollups);
		GuiUtil.setInitiallyFocusedComponent((iComboBox) fieldCombo.get(currentLevel));
		oldRollupInfo = rollups;
		if (oldRollupInfo != null) {
			// The snapshot comes from the objects passed in; ok_action sets options only on new
			// copies, so these keep their original values.
			rollUpOptions = new ArrayList(oldRollupInfo.size());
			for (int i = 0; i < oldRollupInfo.size(); i++) {
				rollUpOptions.add(((ProgramAttrColumn) oldRollupInfo.get(i)).getRollupOptionsSupported().trim());
			}
		}
	}

	public boolean isPerformable() {
		return true;
	}

	public void stopPressed() {
	}

	public void startCommandOperation() {
	}

	public boolean showCloseButton() {
		return false;
	}

	public Vector getRollUps() {
		return rollUps;
	}

	public boolean isUpdated() {
		return updated;
	}

	/**
	 * Reports a change when the count differs, a column is not equal to the one at the same
	 * position, or a rollup option differs ignoring case and outer spaces; e.g. old "sum" against
	 * new "SUM " is no change.
	 */
	private boolean isDataModified() {
		Vector currentRollups = getRollUps();
		if (oldRollupInfo != null) {
			if (currentRollups != null) {
				if (oldRollupInfo.size() != currentRollups.size()) {
					return true;
				}
				ProgramAttrColumn programAttrColumn = null;
				ProgramAttrColumn programAttrColumn1 = null;
				for (int i = 0; i < oldRollupInfo.size(); i++) {
					programAttrColumn = (ProgramAttrColumn) oldRollupInfo.get(i);
					programAttrColumn1 = (ProgramAttrColumn) currentRollups.get(i);
					if (!programAttrColumn.equals(programAttrColumn1)) {
						return true;
					}
					if (rollUpOptions != null) {
						String oldOption = (String) rollUpOptions.get(i);
						if (oldOption == null) {
							return true;
						}
						if (!oldOption.trim().equalsIgnoreCase(programAttrColumn1.getRollupOptionsSupported().trim())) {
							return true;
						}
					}
				}

				return false;
			}
			updated = true;
		} else if (currentRollups != null && currentRollups.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Row 0 holds the two headers, and each of the MAX_GROUPBY_LEVEL rows below pairs a field
	 * combo with an initially empty rollup combo. Only the first row starts enabled, and only the
	 * field combos carry comboListener.
	 */
	private JPanel getRollUpPanel() {
		JPanel jpanel = new JPanel(new GridBagLayout());
		for (int i = 0; i < COLUMN_HEADERS.length; i++) {
			JLabel jlabel = new JLabel(COLUMN_HEADERS[i]);
			jlabel.setHorizontalAlignment(JLabel.CENTER);
			jlabel.setBorder(BorderFactory.createEtchedBorder(1));
			jlabel.setPreferredSize(LABEL_DIMENSION);
			jpanel.add(jlabel, getGBC(0, i));
		}

		for (int i = 0; i < GroupConstants.MAX_GROUPBY_LEVEL; i++) {
			iComboBox iComboBox1 = new iComboBox(getComboContents());
			iComboBox1.setSelectedIndex(0);
			iComboBox1.setAutoCompleteSuggestive(false);
			iComboBox iComboBox2 = new iComboBox();
			iComboBox2.setSelectedIndex(0);
			iComboBox2.setAutoCompleteSuggestive(false);
			iComboBox1.addActionListener(comboListener);
			iComboBox1.setPreferredSize(LABEL_DIMENSION);
			if (i != 0) {
				iComboBox1.setEnabled(false);
				iComboBox2.setEnabled(false);
			}
			// The grid row is i + 1 because row 0 holds the headers.
			jpanel.add(iComboBox1, getGBC(i + 1, 0));
			jpanel.add(iComboBox2, getGBC(i + 1, 1));
			fieldCombo.add(iComboBox1);
			rollUpCombo.add(iComboBox2);
		}

		return jpanel;
	}

	private GridBagConstraints getGBC(int i, int j) {
		return getGBC(i, j, GridBagConstraints.BOTH);
	}

	/**
	 * row is the row (gridy) and column the column (gridx). fill is the fill, where 1 is
	 * GridBagConstraints.BOTH.
	 */
	private GridBagConstraints getGBC(int row, int column, int fill) {
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		gridbagconstraints.gridy = row;
		gridbagconstraints.gridx = column;
		gridbagconstraints.gridwidth = 1;
		gridbagconstraints.gridheight = 1;
		gridbagconstraints.fill = fill;
		return gridbagconstraints;
	}

	private void initGUI() {
		Container container = getContentPane();
		container.setLayout(new DorrozoGridBagLayout());
		Object[] titleArgs = { gbTitle };
		String dialogTitle = "";
		try {
			dialogTitle = r.getString("ROLLUP_TITLE") + " " + "\"" + ((String) titleArgs[0]) + "\"";
			setTitle(dialogTitle);
		} catch (Exception exception) {
			logger.error("TCException", exception);
		}
		panel = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		panel.setViewportView(getRollUpPanel());
		panel.setBorder(new TitledBorder(dialogTitle));
		GuiUtil.gbAdd(container, panel, 0, 0, 4, 4, 1, 18, 1.0D, 1.0D, 10);
		JPanel jpanel = new JPanel(new DorrozoGridBagLayout());
		okBT = new JButton(DONE_BT);
		GuiUtil.gbAdd(jpanel, okBT, 8, 0, 1, 1, 0, 10, 1.0D, 1.0D, 0, 6, 5);
		okBT.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionevent) {
				// A JButton's action command defaults to its label, so this matches the Done
				// button.
				if (actionevent.getActionCommand().equals(DONE_BT)) {
					// ok_action runs before closing so that rollUps and updated are set when the
					// caller reads them.
					ok_action();
					GuiUtil.closeWindow(RollUpDialog.this);
				}
			}
		});
		cancelBT = new JButton(CANCEL_BT);
		GuiUtil.gbAdd(jpanel, cancelBT, 9, 0, 1, 1, 0, 10, 1.0D, 1.0D, 0, 6, 5);
		cancelBT.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionevent) {
				// Cancel skips ok_action, so getRollUps stays null and isUpdated stays false.
				if (actionevent.getActionCommand().equals(CANCEL_BT)) {
					GuiUtil.closeWindow(RollUpDialog.this);
				}
			}
		});
		GuiUtil.gbAdd(container, jpanel, 3, 6, 1, 1, 3, 13, 0.0D, 0.0D, 10);
		if (DIALOG_DIMENSION == null) {
			DIALOG_DIMENSION = new Dimension(375, 400);
		}
		setBounds(GuiUtil.getScreenCenteredRectangle(DIALOG_DIMENSION));
		pack();
	}

	/**
	 * The blank first entry is the no-attribute choice that comboListener treats as index 0; e.g.
	 * names [A, B] give ["", A, B].
	 */
	private String[] getComboContents() {
		ArrayList arraylist = getAttributes();
		String as[] = new String[arraylist.size() + 1];
		as[0] = "";
		for (int i = 0; i < arraylist.size(); i++) {
			as[i + 1] = (String) arraylist.get(i);
		}

		return as;
	}

	/**
	 * Unlike the field list, no blank entry is added, so every entry is a real option of the
	 * attribute.
	 */
	private String[] getRollUpComboContents(String s) {
		ArrayList arraylist = getRollUpOptions(s);
		String as[] = new String[arraylist.size()];
		for (int i = 0; i < arraylist.size(); i++) {
			as[i] = (String) arraylist.get(i);
		}

		return as;
	}

	/**
	 * The first call builds attrMap, modelMap and the sorted list from the standard columns that
	 * declare at least one rollup option. Later calls return the cached copy, so the per-row calls
	 * from getRollUpPanel build this only once. modelMap must already exist.
	 */
	private ArrayList getAttributes() {
		if (attrList != null) {
			return attrList;
		}
		attrMap = new HashMap();
		Vector vector = GroupConstants.getStandardTaskProgramAttrColumn();
		ArrayList arraylist = new ArrayList();
		for (int i = 0; i < vector.size(); i++) {
			ProgramAttrColumn programAttrColumn = (ProgramAttrColumn) vector.get(i);
			String s = programAttrColumn.getRollupOptionsSupported();
			if (s != null && s.length() > 0) {
				String s1 = programAttrColumn.getTcpDisplayName();
				arraylist.add(s1);
				attrMap.put(s1, programAttrColumn);
				modelMap.put(s1, getAllAttrRollUpOption(i, programAttrColumn));
			}
		}

		// Sorted through SortableUtil, which uses the default-locale collator when one was
		// created.
		SortableUtil.sort(arraylist);
		attrList = new ArrayList(arraylist);
		return arraylist;
	}

	private ArrayList getRollUpOptions(String s) {
		ArrayList arraylist = (ArrayList) modelMap.get(s);
		return arraylist;
	}

	/**
	 * Collects the filled rows: currentLevel of them, plus the last row when reachedMax is set.
	 * For example, rows 0 and 1 chosen with row 2 empty gives currentLevel 2 and two entries. Each
	 * entry is a fresh copy of the row's attribute carrying the chosen rollup, and updated then
	 * records whether the set differs from the previous one.
	 */
	private void ok_action() {
		rollUps = new Vector(currentLevel);
		if (rollUps != null) {
			int j = currentLevel;
			if (reachedMax) {
				j++;
			}
			for (int i = 0; i < j; i++) {
				iComboBox iComboBox1 = (iComboBox) fieldCombo.get(i);
				// A copy is used so that setting the rollup option below leaves the column held in
				// attrMap as it was.
				ProgramAttrColumn programAttrColumn = getEqualProgramAttrColumn(
						(ProgramAttrColumn) attrMap.get(iComboBox1.getSelectedItem()));
				iComboBox iComboBox2 = (iComboBox) rollUpCombo.get(i);
				String s = null;
				s = (String) iComboBox2.getSelectedItem();
				s = getKeyFromI18(s);
				programAttrColumn.setRollupOptionsSupported(s);
				rollUps.add(programAttrColumn);
			}

			updated = isDataModified();
		}
	}

	/**
	 * Copies only the display name, column type, user-defined flag, attribute id and field name;
	 * the caller sets the rollup option.
	 */
	private ProgramAttrColumn getEqualProgramAttrColumn(ProgramAttrColumn programAttrColumn) {
		ProgramAttrColumn programAttrColumn1 = new ProgramAttrColumn();
		programAttrColumn1.setTcpDisplayName(programAttrColumn.getTcpDisplayName());
		programAttrColumn1.setColumnType(programAttrColumn.getColumnType());
		programAttrColumn1.setUserDefinedColumn(programAttrColumn.isUserDefinedColumn());
		programAttrColumn1.setAttributeId(programAttrColumn.getAttributeId());
		programAttrColumn1.setFieldName(programAttrColumn.getFieldName());
		return programAttrColumn1;
	}

	private static String getKeyFromI18(String s) {
		if (s.equals(GroupConstants.ROLL_MIN)) {
			return GroupConstants.ROLL_MIN;
		}
		if (s.equals(GroupConstants.ROLL_MAX)) {
			return GroupConstants.ROLL_MAX;
		}
		if (s.equals(GroupConstants.ROLL_SUM)) {
			return GroupConstants.ROLL_SUM;
		}
		if (s.equals(GroupConstants.ROLL_COUNT)) {
			return GroupConstants.ROLL_COUNT;
		}
		if (s.equals(GroupConstants.ROLL_AVG)) {
			return GroupConstants.ROLL_AVG;
		}
		if (s.equals(GroupConstants.ROLL_MEDIAN)) {
			return GroupConstants.ROLL_MEDIAN;
		}
		return s;
	}

	/**
	 * Opens the next row for input. On the last row it marks reachedMax instead, so currentLevel
	 * never exceeds MAX_GROUPBY_LEVEL - 1.
	 */
	private void increamentLevel() {
		if (currentLevel < GroupConstants.MAX_GROUPBY_LEVEL - 1) {
			currentLevel++;
			((iComboBox) fieldCombo.get(currentLevel)).setEnabled(true);
			((iComboBox) rollUpCombo.get(currentLevel)).setEnabled(true);
		} else {
			reachedMax = true;
		}
	}

	/**
	 * Clears the rows below row i and makes row i the newest. For example, with currentLevel 3 and
	 * i 1, the loop blanks and disables rows 3 then 2, empties the rollup combos of rows 2 and 1,
	 * drops forbiddenVec entries 2 and 1, and stops at currentLevel 1.
	 */
	private void resetFrom(int i) {
		// A filled last row is not counted by currentLevel, so its rollup combo and forbiddenVec
		// entry are dropped first.
		if (reachedMax) {
			((iComboBox) rollUpCombo.get(currentLevel)).removeAllItems();
			forbiddenVec.remove(currentLevel);
			reachedMax = false;
		}
		for (; currentLevel > i; currentLevel--) {
			((iComboBox) fieldCombo.get(currentLevel)).setSelectedIndex(0);
			((iComboBox) rollUpCombo.get(currentLevel - 1)).removeAllItems();
			((iComboBox) fieldCombo.get(currentLevel)).setEnabled(false);
			((iComboBox) rollUpCombo.get(currentLevel)).setEnabled(false);
			forbiddenVec.remove(currentLevel - 1);
		}

	}

	/**
	 * Replays a saved list by selecting each attribute name in turn. A row counts as filled only
	 * once forbiddenVec holds an entry for it, which comboListener adds when it accepts a
	 * selection. Only then is the saved rollup option selected, since that row's rollup combo has
	 * just been filled.
	 */
	private void getPreviousSelection(Vector vector) {
		if (vector == null || vector.size() < 1) {
			return;
		}
		// An entry whose attribute is no longer offered fills no row; the next entry takes it.
		int row = 0;
		for (int i = 0; i < vector.size(); i++) {
			ProgramAttrColumn programAttrColumn = (ProgramAttrColumn) vector.get(i);
			if (programAttrColumn == null) {
				continue;
			}
			String s = programAttrColumn.getTcpDisplayName();
			((iComboBox) fieldCombo.get(row)).setSelectedItem(s);
			if (forbiddenVec.size() <= row) {
				continue;
			}
			s = programAttrColumn.getRollupOptionsSupported();
			if (s != null) {
				s = getKeyFromI18(s);
				((iComboBox) rollUpCombo.get(row)).setSelectedItem(s);
			}
			row++;
		}

		resetComboForbidden();
	}

	/**
	 * Splits the column's comma-separated option string into tokens. StringTokenizer skips empty
	 * tokens and keeps spaces, so "a,,b" gives [a, b] and "a, b" gives [a, " b"]; an empty or null
	 * string gives an empty list.
	 */
	private ArrayList getAllAttrRollUpOption(int i, ProgramAttrColumn programAttrColumn) {
		if (programAttrColumn == null) {
			return null;
		}
		ProgramAttrColumn programAttrColumn1 = programAttrColumn;
		String s = null;
		Object obj = null;
		ArrayList arraylist = new ArrayList();
		String s1 = programAttrColumn1.getRollupOptionsSupported();
		if (s1 != null && s1.length() > 0) {
			StringTokenizer stringtokenizer = new StringTokenizer(s1, commaStr);
			if (stringtokenizer != null) {
				for (; stringtokenizer.hasMoreTokens(); arraylist.add(stringtokenizer.nextToken())) {
				}
			} else {
				return arraylist;
			}
		} else {
			return arraylist;
		}
		return arraylist;
	}

	/**
	 * Replaces the rollup combo of row i with the options of the attribute named s.
	 */
	private void populateCombo(int i, String s) {
		iComboBox iComboBox1 = (iComboBox) rollUpCombo.get(i);
		String as[] = getRollUpComboContents(s);
		iComboBox1.removeAllItems();
		for (int j = 0; j < as.length; j++) {
			iComboBox1.addItem(as[j]);
		}

	}

	/**
	 * Must run before initGUI, because getAttributes writes into modelMap and getRollUpPanel adds
	 * to both combo lists.
	 */
	private void initVariables() {
		fieldCombo = new ArrayList(GroupConstants.MAX_GROUPBY_LEVEL);
		rollUpCombo = new ArrayList(GroupConstants.MAX_GROUPBY_LEVEL);
		forbiddenVec = new Vector(GroupConstants.MAX_GROUPBY_LEVEL);
		currentLevel = 0;
		commaStr = ",";
		modelMap = new HashMap();
	}

	public void setValue(String s) {
	}

	public String getValue() {
		return null;
	}

	private void resetComboForbidden() {
		for (int i = 0; i <= currentLevel; i++) {
		}
	}
}
