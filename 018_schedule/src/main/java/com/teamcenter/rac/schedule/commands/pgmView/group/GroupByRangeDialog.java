/*
 * A dialog for entering up to GROUPBY_RANGES from/to ranges that group a program-view column,
 * checked and turned into two parallel lists of Doubles. The constructor builds a grid of from and
 * to text fields, each with a calendar button, then fills the grid from an incoming list that
 * holds a list of from values and a list of to values. Pressing Done parses each complete row, and
 * the parsing depends on the column type. The three type codes handled as dates become millisecond
 * Doubles, and other columns become plain numbers or infinity words. It then checks for reversed
 * or overlapping ranges and sorts both lists, after which callers read getRangeList and isUpdated.
 * The static getValidDate helpers try a given pattern first and then a fixed list of patterns.
 */
package com.teamcenter.rac.schedule.commands.pgmView.group;

import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.schedule.commands.pgmView.ProgramAttrColumn;
import com.teamcenter.rac.schedule.commands.pgmView.ProgramviewTimeStampDialog;
import com.teamcenter.rac.schedule.common.gantt.calendar.CalendarProperty;
import com.teamcenter.rac.schedule.common.project.gui.DorrozoGridBagLayout;
import com.teamcenter.rac.schedule.common.util.GuiUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class GroupByRangeDialog extends AbstractTCCommandDialog {

	private static final Logger logger = Logger.getLogger(GroupByRangeDialog.class);
	/**
	 * Opens a date chooser for the from field in the clicked button's row. A button's index in
	 * fromDateButtonArray equals its field's index in fromRangeArray because getRangePanel adds
	 * both in the same loop pass.
	 */
	private ActionListener fromdateListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent actionEvent)
		{
			if (actionEvent.getSource() instanceof JButton) {
				ProgramviewTimeStampDialog ptsdUI = null;
				JButton clickedButton = (JButton) actionEvent.getSource();
				int index = fromDateButtonArray.indexOf(clickedButton);
				String dateString = ((JTextField) fromRangeArray.get(index)).getText();
				if (dateString != null) {
					// An empty or unparsable text gives null here, so in both cases the chooser
					// starts with no date.
					Date javaSqlDate = getValidDate(dateString, null);
					if (dateString.equalsIgnoreCase("")) ptsdUI = new ProgramviewTimeStampDialog(null, false); else {
						ptsdUI = new ProgramviewTimeStampDialog(getValidDate(dateString, null), false);
					}
					ptsdUI.setTitle(GroupByRangeDialog.r.getString("DC_DATE_CHOOSER_TITLE"));
					ptsdUI.setVisible(true);
					// The chosen date is read right after setVisible returns. Picking the date
					// already in the field leaves the text untouched and a cleared choice empties
					// it. Any other date is written in the first DATE_FORMATS pattern, so Done can
					// parse it again.
					if ((javaSqlDate != null) && (ptsdUI.getDate() != null)
							&& (javaSqlDate.equals(ptsdUI.getDate()))) {
						return;
					}
					if (ptsdUI.getDate() == null) ((JTextField) fromRangeArray.get(index)).setText(""); else {
						((JTextField) fromRangeArray.get(index)).setText(new SimpleDateFormat("MMM dd, yyyy").format(ptsdUI.getDate()));
					}
				}
			}
		}

	};
	
	/**
	 * Mirror of fromdateListener for the to column, using toDateButtonArray and toRangeArray.
	 */
	private ActionListener todateListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent actionEvent)
		{
			if (actionEvent.getSource() instanceof JButton) {
				ProgramviewTimeStampDialog ptsdUI = null;
				JButton clickedButton = (JButton) actionEvent.getSource();
				int index = toDateButtonArray.indexOf(clickedButton);
				String dateString = ((JTextField) toRangeArray.get(index)).getText();
				if (dateString != null) {
					Date javaSqlDate = getValidDate(dateString, null);
					if (dateString.equalsIgnoreCase("")) ptsdUI = new ProgramviewTimeStampDialog(null, false); else {
						ptsdUI = new ProgramviewTimeStampDialog(getValidDate(dateString, null), false);
					}
					ptsdUI.setTitle(GroupByRangeDialog.r.getString("DC_DATE_CHOOSER_TITLE"));
					ptsdUI.setVisible(true);
					if ((javaSqlDate != null) && (ptsdUI.getDate() != null)
							&& (javaSqlDate.equals(ptsdUI.getDate()))) {
						return;
					}
					if (ptsdUI.getDate() == null) ((JTextField) toRangeArray.get(index)).setText(""); else {
						((JTextField) toRangeArray.get(index)).setText(new SimpleDateFormat("MMM dd, yyyy").format(ptsdUI.getDate()));
					}
				}
			}
		}
	};
	/**
	 * getValidDate tries these patterns in this order and the first one that parses wins. For
	 * example, "03/04/21" is read with MM/dd/yy as March 4 before dd/MM/yy is reached.
	 */
	public static String[] DATE_FORMATS = {
			"MMM dd, yyyy", "MM/dd/yy", "MM-dd-yy", "dd/MM/yy", "dd-MM-yy", "MMM dd yyyy", "MMM/dd/yyyy", 
			"dd MMM yyyy", "MM/dd/yyyy", "MM-dd-yyyy", "dd/MM/yyyy", "dd-MM-yyyy", "yyyy-MM-dd", "yyyy/MM/dd" };
	/**
	 * Must stay declared above COLUMN_HEADERS, because static fields are initialised in text order
	 * and the headers read their labels from this registry.
	 */
	private static Registry r = Registry.getRegistry(GroupByRangeDialog.class);
	/**
	 * Hold the from and to text fields created in getRangePanel, one per row. Index i in these two
	 * lists and in the two button lists refers to the same row.
	 */
	private ArrayList fromRangeArray;
	private ArrayList toRangeArray;
	private ArrayList fromDateButtonArray = new ArrayList(GROUPBY_RANGES);
	private ArrayList toDateButtonArray = new ArrayList(GROUPBY_RANGES);
	/**
	 * Set by validateinput and checkOverlap, and true only when the last Done produced an accepted
	 * result. The Done button closes the dialog only when it is true.
	 */
	private boolean updated = false;
	private ProgramAttrColumn pac = null;
	private String CLEAR_BT = r.getString("CLEAR");
	private String DONE_BT = r.getString("DONE");
	private String CANCEL_BT = r.getString("CANCEL");
	private String GB_NEG_INFINITY = r.getString("GB_NEG_INFINITY");
	private String GB_POS_INFINITY = r.getString("GB_POS_INFINITY");
	/**
	 * Read from the same key as GB_NEG_INFINITY, so for date columns that word in a from field
	 * stands for the epoch start.
	 */
	private String GB_MIN_DATE = r.getString("GB_NEG_INFINITY");
	private static Dimension BUTTON_DIMENSION = new Dimension(35, 22);
	private Font BT_FONT_PLAIN = null;
	private TimeStampDialog tDlg = null;
	private static String[] COLUMN_HEADERS = {
			r.getString("RANGE_FROM_LABEL"), 
			r.getString("RANGE_DATE_LABEL"), 
			r.getString("RANGE_TO_LABEL"), 
			r.getString("RANGE_DATE_LABEL") };
	private JButton clearBT = null;
	/**
	 * Element 0 is the list of from Doubles and element 1 the list of to Doubles. It is assigned
	 * only in validateinput, so it stays null until Done has seen at least one complete row.
	 */
	private ArrayList rangeList;
	public static final int GROUPBY_RANGES = GroupConstants.MAX_GROUPBY_LEVEL;
	private static Dimension LABEL_DIMENSION = new Dimension(150, 22);
	private static Dimension DIALOG_DIMENSION = new Dimension(450, 500);
	protected JButton okBT = null;
	protected JButton cancelBT = null;

	/**
	 * pac must be set before initGUI, which reads its display name for the title. initGUI must run
	 * before initVariables, which writes into the text fields that initGUI creates.
	 */
	public GroupByRangeDialog(GroupCommand groupCommand, ProgramAttrColumn pac, ArrayList rangeList)
	{
		super(groupCommand.parentFrame, groupCommand);
		this.pac = pac;
		initGUI();
		initVariables(rangeList);
	}
	
	public ArrayList getRangeList() {
		return rangeList;
	}
	
	public boolean isUpdated() {
		return updated;
	}

	public void setValue(String value) {
		
	}

	public String getValue() {
		return null;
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
	
	private JScrollPane getDisplayPanel() {
		JScrollPane jscrollpane = new JScrollPane(20, 30);
		jscrollpane.setViewportView(getRangePanel());
		return jscrollpane;
	}
	
	/**
	 * Row 0 holds the four headers. Rows 1 to GROUPBY_RANGES each hold a from field, its calendar
	 * button, a to field and its calendar button in columns 0 to 3. The buttons start disabled,
	 * and initVariables enables them later only for date columns.
	 */
	private JPanel getRangePanel() {
		JPanel jp = new JPanel(new GridBagLayout());
		JLabel label = null;
		JTextField jtext1 = null;

		for (int i = 0; i < COLUMN_HEADERS.length; i++) {
			label = new JLabel(COLUMN_HEADERS[i]);
			label.setHorizontalAlignment(0);
			label.setBorder(BorderFactory.createEtchedBorder(1));
			// The two date-button headers keep their text width, and only the from and to headers
			// get the wider LABEL_DIMENSION.
			if ((i == 1) || (i == 3))
				jp.add(label, getGBC(0, i));
			else {
				label.setPreferredSize(LABEL_DIMENSION);
				jp.add(label, getGBC(0, i));
			}
		}
		this.fromRangeArray = new ArrayList(
				GROUPBY_RANGES);
		this.toRangeArray = new ArrayList(GROUPBY_RANGES);

		for (int i = 0; i < GROUPBY_RANGES; i++) {
			jtext1 = new JTextField();
			JTextField jtext2 = new JTextField();
			JButton fromDateButton = new JButton(r
					.getImageIcon("calGroupPgmView.ICON"));
			fromDateButton.setPreferredSize(BUTTON_DIMENSION);
			fromDateButton.setFont(this.BT_FONT_PLAIN);
			fromDateButton.setEnabled(false);
			JButton toDateButton = new JButton(r
					.getImageIcon("calGroupPgmView.ICON"));
			toDateButton.setPreferredSize(BUTTON_DIMENSION);
			toDateButton.setFont(this.BT_FONT_PLAIN);
			toDateButton.setEnabled(false);
			fromDateButton.addActionListener(this.fromdateListener);
			toDateButton.addActionListener(this.todateListener);
			this.fromDateButtonArray.add(fromDateButton);
			this.toDateButtonArray.add(toDateButton);
			jp.add(jtext1, getGBC(i + 1, 0));
			// A fill of 0 keeps the calendar buttons at BUTTON_DIMENSION instead of stretching
			// them like the text fields.
			jp.add(fromDateButton, getGBC(i + 1, 1, 0));
			jp.add(jtext2, getGBC(i + 1, 2));
			jp.add(toDateButton, getGBC(i + 1, 3, 0));
			this.fromRangeArray.add(jtext1);
			this.toRangeArray.add(jtext2);
		}
		return jp;
	}

	/**
	 * Returns the outcome of validation, and the Done listener closes the dialog only on true.
	 */
	private boolean ok_action() {
		validateinput();
		return updated;
	}

	/**
	 * Builds fromList and toList from every row whose two fields are both non-empty, and silently
	 * skips a row with only one side filled. An unparsable row posts an error, sets updated to
	 * false and returns before rangeList is replaced.
	 */
	private void validateinput() {
		ArrayList fromList = null;
		ArrayList toList = null;
		ArrayList resultList = null;

		for (int i = 0; i < this.fromRangeArray.size(); i++) {
			String fromStr = ((JTextField) this.fromRangeArray.get(i)).getText();
			String toStr = ((JTextField) this.toRangeArray.get(i)).getText();
			if ((fromStr.equalsIgnoreCase("")) || (toStr.equalsIgnoreCase("")))
				continue;
			if (fromList == null)
				fromList = new ArrayList(1);
			if (toList == null)
				toList = new ArrayList(1);
			// For the three type codes handled as dates, both fields go through checkDateInput.
			// Each value is stored as its millisecond value after CalendarProperty.resetTime,
			// boxed as a Double so it compares like a number.
			if ((this.pac.getColumnDataType() == 91) || (this.pac.getColumnDataType() == 93) || (this.pac.getColumnDataType() == 92)) {
				resultList = checkDateInput(fromStr, toStr);
				if (resultList == null) {
					MessageBox.post(r.getString("INVALID_SELECTION"), r
							.getString("MSG_ERROR"), 1);
					this.updated = false;
					return;
				}
				fromList.add(Double.valueOf(CalendarProperty.resetTime(Long.valueOf(((Date) resultList.get(0)).getTime()).longValue())));
				toList.add(Double.valueOf(CalendarProperty.resetTime(Long.valueOf(((Date) resultList.get(1)).getTime()).longValue())));
			} else {

				// For other columns the infinity words are matched after trimming and ignoring
				// case. Any other text goes to Double.valueOf, whose NumberFormatException lands
				// in the catch.
				try {
					if (fromStr.trim().equalsIgnoreCase(this.GB_NEG_INFINITY.trim()))
						fromList.add(Double.valueOf(Double.NEGATIVE_INFINITY));
					else {
						fromList.add(Double.valueOf(fromStr));
					}
					if (toStr.trim().equalsIgnoreCase(this.GB_POS_INFINITY.trim()))
						toList.add(Double.valueOf(Double.POSITIVE_INFINITY));
					else
						toList.add(Double.valueOf(toStr));
				} catch (Exception e) {
					MessageBox.post(r.getString("INVALID_SELECTION"), r
							.getString("MSG_ERROR"), 1);
					this.updated = false;
					return;
				}
			}
		}
		// Both lists are created in the same pass, so they are either both null or both set here.
		// rangeList is assigned before checkOverlap, and on this path checkOverlap alone decides
		// updated.
		if ((fromList != null) && (toList != null)) {
			this.rangeList = new ArrayList(2);
			this.rangeList.add(fromList);
			this.rangeList.add(toList);

			checkOverlap(fromList, toList);
			// Each list is sorted on its own, which keeps every from paired with its to only
			// because the ranges are non-overlapping and no from lies above its to. For example,
			// rows (10,20) and (1,5) give from [1,10] and to [5,20] in ascending order, which is
			// the pairs (1,5) and (10,20).
			SortableUtil.sort((ArrayList) this.rangeList.get(0));
			SortableUtil.sort((ArrayList) this.rangeList.get(1));
			fromList = null;
			toList = null;
		} else {
			// Having no complete row at all counts as success: Done closes the dialog and
			// rangeList keeps its earlier value.
			this.updated = true;
		}
	}

	private int getDialogParam() {
		if (this.pac.getColumnDataType() == 92) {
			return 1;
		}
		if (this.pac.getColumnDataType() == 93) {
			return 2;
		}
		return 0;
	}

	/**
	 * Returns [fromDate, toDate] as java.sql.Date, or null if either side fails to parse. Only the
	 * from side accepts the GB_MIN_DATE word, which becomes new Date(0L), the epoch start.
	 */
	private ArrayList checkDateInput(String from, String to) {
		Date fromDate = null;
		Date toDate = null;
		ArrayList rangeDates = null;

		if (from.trim().equalsIgnoreCase(this.GB_MIN_DATE.trim()))
			fromDate = new Date(0L);
		else {
			fromDate = getValidDate(from, null);
		}
		toDate = getValidDate(to, null);
		if ((fromDate != null) && (toDate != null)) {
			rangeDates = new ArrayList(2);
			rangeDates.add(fromDate);
			rangeDates.add(toDate);
			fromDate = null;
			toDate = null;
		} else {
			return null;
		}
		return rangeDates;
	}

	/**
	 * Sets updated to true only when every pair has its to not below its from and no other pair
	 * shares any point with it. Ranges touching at an end count as overlapping: for (1,5) and
	 * (5,9), i = 0 and j = 1 find from 5 between 1 and 5. Each failure posts a message and returns
	 * at once.
	 */
	private void checkOverlap(ArrayList fromList, ArrayList toList) {
		Double fromDouble = null;
		Double toDouble = null;
		for (int i = 0; i < fromList.size(); i++) {
			Object fromObj = fromList.get(i);
			Object toObj = toList.get(i);
			if ((fromObj.getClass() != Double.class)
					|| (toObj.getClass() != Double.class))
				continue;
			fromDouble = (Double) fromObj;
			toDouble = (Double) toObj;
			if (toDouble.compareTo(fromDouble) < 0) {
				MessageBox
				.post(r
						.getString("MSG_LOW_HIGH"), r
						.getString("MSG_ERROR"), 1);
				this.updated = false;
				fromDouble = null;
				toDouble = null;
				return;
			}
			// another range encloses this one, or touches or crosses one of its bounds
			for (int j = 0; j < fromList.size(); j++) {
				// The first test also catches a range j that wholly contains range i, for example
				// (0,10) around (3,4).
				if ((j != i)
						&& (((((Double) fromList.get(j)).compareTo(fromDouble) <= 0)
								&& (((Double) toList.get(j)).compareTo(toDouble) >= 0))
								|| ((((Double) fromList.get(j)).compareTo(fromDouble) >= 0)
										&& (((Double) fromList.get(j)).compareTo(toDouble) <= 0))
								|| ((((Double) toList.get(j)).compareTo(fromDouble) >= 0)
										&& (((Double) toList.get(j)).compareTo(toDouble) <= 0))
								|| (((Double) fromList.get(j)).compareTo(toDouble) == 0)
								|| (((Double) fromList.get(j)).compareTo(fromDouble) == 0)
								|| (((Double) toList.get(j)).compareTo(toDouble) == 0))) {
					MessageBox
					.post(r
							.getString("MSG_OVERLAP"), r
							.getString("MSG_ERROR"), 1);
					this.updated = false;
					fromDouble = null;
					toDouble = null;
					return;
				}
			}
		}
		this.updated = true;
	}

	private GridBagConstraints getGBC(int row, int col) {
		return getGBC(row, col, 1);
	}

	/**
	 * row goes to gridy and col to gridx, and every cell gets 5-pixel insets on all sides.
	 */
	private GridBagConstraints getGBC(int row, int col, int fill) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.gridx = col;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = fill;
		return gbc;
	}

	/**
	 * The title is the RANGE_TITLE text plus the column's display name in quotes. If building it
	 * throws, the error is logged and the scroll pane border gets an empty title.
	 */
	private void initGUI() {
		getContentPane().setLayout(new DorrozoGridBagLayout());
		String title = "";
		String[] args = new String[1];
		args[0] = this.pac.getTcpDisplayName();
		try {
			title = new StringBuilder(String.valueOf(r
					.getString("RANGE_TITLE"))).append(" ").append("\"")
							.append(args[0]).append("\"").toString();
			setTitle(title);
		} catch (Exception ex) {
			logger.error("Exception", ex);
		}
		JScrollPane displaySP = getDisplayPanel();
		displaySP.setBorder(new TitledBorder(title));
		GuiUtil.gbAdd(getContentPane(), displaySP, 0, 0, 4, 4, 1, 18,
				1.0D, 1.0D, 10);

		JPanel buttonPanel = new JPanel(new DorrozoGridBagLayout());
		this.okBT = new JButton(this.DONE_BT);
		GuiUtil.gbAdd(buttonPanel, this.okBT, 8, 0, 1, 1, 0, 17, 1.0D,
				1.0D, 0, 0, 5);
		// A JButton's action command defaults to its label, so comparing against DONE_BT matches
		// presses of this button.
		this.okBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if ((evt.getActionCommand().equals(GroupByRangeDialog.this.DONE_BT)) && (GroupByRangeDialog.this.ok_action()))
					GuiUtil.closeWindow(GroupByRangeDialog.this);
			}
		});
		this.clearBT = new JButton(this.CLEAR_BT);

		GuiUtil.gbAdd(buttonPanel, this.clearBT, 7, 0, 1, 1, 0, 17, 1.0D, 
				1.0D, 0, 0, 5);
		// Clear only empties the text fields, and rangeList and updated keep their values until
		// Done runs again.
		this.clearBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (evt.getActionCommand().equals(GroupByRangeDialog.this.CLEAR_BT)) {
					GroupByRangeDialog.this.clearSelectionText();
				}
			}
		});
		this.cancelBT = new JButton(this.CANCEL_BT);
		GuiUtil.gbAdd(buttonPanel, this.cancelBT, 9, 0, 1, 1, 0, 17,
				1.0D, 1.0D, 0, 0, 5);
		// Cancel closes without validating, so updated keeps whatever the last Done left, or false
		// if Done was never pressed.
		this.cancelBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (evt.getActionCommand().equals(GroupByRangeDialog.this.CANCEL_BT))
					GuiUtil.closeWindow(GroupByRangeDialog.this);
			}
		});
		GuiUtil.gbAdd(getContentPane(), buttonPanel, 3, 6, 1, 1, 3, 13,
				0.0D, 0.0D, 10);

		if (DIALOG_DIMENSION == null) DIALOG_DIMENSION = new Dimension(450, 500);

		// pack runs after centering, so the final size is the content's preferred size while the
		// position comes from the centered rectangle.
		setBounds(GuiUtil.getScreenCenteredRectangle(DIALOG_DIMENSION));
		pack();
	}

	private void enableDateButtons() {
		for (int i = 0; i < this.fromRangeArray.size(); i++) {
			((JButton) this.fromDateButtonArray.get(i)).setEnabled(true);
			((JButton) this.toDateButtonArray.get(i)).setEnabled(true);
		}
	}

	private void disableDateButtons() {
		for (int i = 0; i < this.fromRangeArray.size(); i++) {
			((JButton) this.fromDateButtonArray.get(i)).setEnabled(false);
			((JButton) this.toDateButtonArray.get(i)).setEnabled(false);
		}
	}

	private void clearSelectionText() {
		for (int i = 0; i < this.fromRangeArray.size(); i++) {
			((JTextField) this.fromRangeArray.get(i)).setText("");
			((JTextField) this.toRangeArray.get(i)).setText("");
		}
	}

	/**
	 * Expects rangeList as [fromValues, toValues] with no more entries than GROUPBY_RANGES,
	 * because each value goes to the field with the same index. Assigning null at the end affects
	 * only the parameter, not the rangeList field.
	 */
	private void initVariables(ArrayList rangeList) {
		ArrayList fromValues = null;
		ArrayList toValues = null;
		if ((rangeList != null) && (rangeList.size() > 0)
				&& ((ArrayList) rangeList.get(0) != null)) {
			fromValues = (ArrayList) rangeList.get(0);
			toValues = (ArrayList) rangeList.get(1);
		}
		if ((fromValues != null) && (toValues != null)) {
			for (int i = 0; i < fromValues.size(); i++) {
				// Date values pass through DateFormat.format(Object), which takes a Date or a
				// Number of milliseconds. That lets the Doubles made by validateinput show as
				// dates again.
				if ((this.pac.getColumnDataType() == 91) || (this.pac.getColumnDataType() == 93)
						|| (this.pac.getColumnDataType() == 92)) {
					((JTextField) this.fromRangeArray.get(i))
					.setText(new StringBuilder().append(new SimpleDateFormat("MMM dd, yyyy").format(fromValues.get(i)
							)).toString());
					((JTextField) this.toRangeArray.get(i))
					.setText(new StringBuilder().append(new SimpleDateFormat("MMM dd, yyyy").format(toValues.get(i))
							).toString());
					enableDateButtons();
				} else {
					disableDateButtons();

					String from_sValue = new StringBuilder().append(fromValues.get(i)).toString();
					String to_sValue = new StringBuilder().append(toValues.get(i)).toString();
					// isInfinite ignores the sign, so any infinite from shows the negative word
					// and any infinite to shows the positive word. Any other value shows the
					// Double's string form, for example 5.0.
					if (((Double) fromValues.get(i)).isInfinite())
						((JTextField) this.fromRangeArray.get(i)).setText(this.GB_NEG_INFINITY);
					else {
						((JTextField) this.fromRangeArray.get(i)).setText(from_sValue);
					}
					if (((Double) toValues.get(i)).isInfinite())
						((JTextField) this.toRangeArray.get(i)).setText(this.GB_POS_INFINITY);
					else {
						((JTextField) this.toRangeArray.get(i)).setText(to_sValue);
					}
				}
			}
		} else if ((this.pac.getColumnDataType() == 91) || (this.pac.getColumnDataType() == 93)
				|| (this.pac.getColumnDataType() == 92)) {
			// With no incoming ranges, date columns still get their calendar buttons enabled.
			enableDateButtons();
		}
		rangeList = null;
		fromValues = null;
		toValues = null;
	}
	
	/**
	 * Returns null instead of throwing when the pattern is null or invalid, which lets
	 * getValidDate fall back to its pattern list.
	 */
	public static DateFormat getValidDateFormat(String strDateFormat)
	{
		SimpleDateFormat inDateFormat = null;
		try {
			inDateFormat = new SimpleDateFormat(strDateFormat);
		} catch (NullPointerException|IllegalArgumentException e) {
		}
		return inDateFormat;
	}
	
	/**
	 * Tries dateString with dateFormats first and then each pattern in POAFormat in order. It
	 * returns the first success as a java.sql.Date, or null if every attempt fails, and logs
	 * nothing.
	 */
	public static Date getValidDate(String dateString, String dateFormats, ArrayList POAFormat)
	{
		DateFormat inDateFormat = getValidDateFormat(dateFormats);
		if (inDateFormat != null) {
			try {
				return new Date(inDateFormat.parse(dateString).getTime());
			} catch (Exception e) {
			}
		}
		for (int i = 0; i < POAFormat.size(); i++) {
			inDateFormat = new SimpleDateFormat((String) POAFormat.get(i));
			try {
				return new Date(inDateFormat.parse(dateString).getTime());
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	/**
	 * Searches like the three-argument version but over DATE_FORMATS, and logs each failed parse.
	 * Every call in this class passes a null dateFormats, which skips the first step, so a string
	 * matching only the last pattern logs thirteen errors.
	 */
	public static Date getValidDate(String dateString, String dateFormats)
	{
		DateFormat inDateFormat = getValidDateFormat(dateFormats);
		if (inDateFormat != null) {
			try {
				return new Date(inDateFormat.parse(dateString).getTime());
			} catch (Exception e) {
				logger.error("Exception", e);
			}
		}
		for(int i=0; i < DATE_FORMATS.length; i++) {
			inDateFormat = new SimpleDateFormat(DATE_FORMATS[i]);
			try {
				return new Date(inDateFormat.parse(dateString).getTime());
			} catch (Exception e) {
				logger.error("Exception", e);
			}
		}
		return null;
	}
	
}
