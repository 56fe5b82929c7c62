/*
 * Lets the user build a multi-level grouping of schedule tasks. Each grid row picks a task
 * attribute plus an optional value range, sort order, cell background color and rollup columns,
 * and rows unlock one at a time as earlier rows are filled. Parallel lists hold each row's
 * widgets, and parallel vectors hold its chosen attribute name, ranges and rollups, all indexed by
 * level; currentLevel marks the first unfilled row and reachedMax is set once the last row is
 * filled. The constructor preselects any grouping stored in the application's metadata container,
 * and listeners keep the vectors in step as the user edits. Done converts the rows into
 * ProgramGroup objects, stores them back in the container and adds the grouped and rollup columns
 * to the tree table.
 */
package com.teamcenter.rac.schedule.commands.pgmView.group;

import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.pgmView.GroupByData;
import com.teamcenter.rac.schedule.commands.pgmView.ProgramAttrColumn;
import com.teamcenter.rac.schedule.common.project.gui.DorrozoGridBagLayout;
import com.teamcenter.rac.schedule.common.util.GuiUtil;
import com.teamcenter.rac.schedule.project.scheduling.ProgramGroup;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.combobox.iComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GroupByAttributeDialog extends AbstractTCCommandDialog{

	/**
	 * Opens a modal color chooser preset to the clicked button's current color. Choosing OK writes
	 * the new color straight into the icon; afterwards the button gets a fresh icon of icon.color
	 * so it repaints. Canceling leaves icon.color unchanged, so the replacement icon shows the old
	 * color. The single colorChooser instance is shared by every row.
	 */
	private ActionListener colorButtonListener = new ActionListener()
	{
		public void actionPerformed (final ActionEvent e)
		{
			if (e.getSource() instanceof JButton)
			{
				final ColoredRectangle icon = (ColoredRectangle)((JButton)e.getSource()).getIcon();
				colorChooser.setColor(icon.getColor());
				final ActionListener okListener  = new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						icon.color = colorChooser.getColor();
					}
				};

				final JDialog colorDialog = JColorChooser.createDialog ((JButton)e.getSource(),
						                    r.getString ("PICK_A_COLOR"), true, colorChooser, okListener, null);
				// setVisible blocks because the dialog is modal, so dispose and the icon swap run
				// only after the user has closed it.
				colorDialog.setVisible(true);
				colorDialog.dispose();

				((JButton)e.getSource()).setIcon(new ColoredRectangle(icon.color));
			}
		}
	};

	/**
	 * Handles every field combo. Index 0 is the blank entry in both combo variants and means no
	 * attribute. Blanking a row drops it and all rows after it. Choosing an attribute either fills
	 * the current row and unlocks the next one, or replaces the attribute of a row already filled.
	 * forbiddenVec is used both to reject an attribute already used at another level and to
	 * restore a row's previous choice.
	 */
	private ActionListener comboListener = new ActionListener()
	{
		public void actionPerformed (final ActionEvent e)
		{
			if (e.getSource() instanceof iComboBox)
			{
				final iComboBox selectCombo = (iComboBox)e.getSource();

				//If it is NONE, i.e. no Field name is selected
				if(selectCombo.getSelectedIndex() == 0)
				{
					// The current row is the first unfilled one, or the filled last row when
					// reachedMax, so blanking it loses no later levels.
					if(fieldCombo.indexOf (selectCombo) == currentLevel)
					{
						// no confirmation needed
						resetFrom(fieldCombo.indexOf(selectCombo));
                        return;
					}
					else if(((iComboBox)fieldCombo.get(fieldCombo.indexOf(selectCombo)+1)).getSelectedIndex() == 0)
					{
						// no confirmation needed
						resetFrom(fieldCombo.indexOf(selectCombo));
                        return;
					}
					else        //verify reset
					{
						// A return of 2 goes ahead with the reset; 1 or 3 put the row's previous
						// attribute back from forbiddenVec.
						final int choice = ConfirmationDialog.post(frm,
						                r.getString ("MSG_TITLE_VERIFY_RESET"), r.getString ("MSG_VERIFY_RESET"));
						if(choice == 2)
							resetFrom(fieldCombo.indexOf(selectCombo));
						else if(choice == 1 || choice == 3)
							selectCombo.setSelectedItem(forbiddenVec.get(fieldCombo.indexOf(selectCombo)));
					} //end of verify reset
				}
				else //a valid Group by attribute name is selected
				{
					// look up the selected attribute
					final ProgramAttrColumn item = (ProgramAttrColumn)attrMap.get(selectCombo.getSelectedItem());
					// The text matched no attribute display name in attrMap. The combo goes back
					// to blank for the current row, or to its stored attribute for a filled row.
					if (item == null)
					{
						MessageBox.post(r.getString("INVALID_SELECTION"),r.getString ("MSG_ERROR"), 1);

						// reset the selection
						if(fieldCombo.indexOf(selectCombo) == currentLevel)
						{
							selectCombo.setSelectedIndex(0);
							return;
						}
						else	// change in the previous selected item
						{
							selectCombo.setSelectedItem(forbiddenVec.get(fieldCombo.indexOf(selectCombo)));
							return;
						}
					}

					// check if o.k. to change
					if(forbiddenVec.contains(selectCombo.getSelectedItem()))
					{
						if(fieldCombo.indexOf(selectCombo)!= forbiddenVec.indexOf(selectCombo.getSelectedItem()))
						{
							final String [] errParam = {(String)selectCombo.getSelectedItem()};
							MessageBox.post(
							                    MessageFormat.format( r.getString("MSG_ATTRB"),errParam[0]),r.getString("INFORMATION"), 1);
							//reset to the last choice
							if(fieldCombo.indexOf(selectCombo) == currentLevel)
							{
								selectCombo.setSelectedIndex(0);
							}
							else	// change in the previous selected item
							{
								selectCombo.setSelectedItem(forbiddenVec.get(fieldCombo.indexOf(selectCombo)));
							}
						}
					}
					else // change OK.
					{
						final int k = fieldCombo.indexOf(selectCombo);
						// Filling the first unfilled row records the attribute, and
						// increamentLevel enables this row's controls and unlocks the next row.
						// Range is switched off for the PRIORITY attribute.
						if(currentLevel == k && !reachedMax)
						{
							forbiddenVec.add(k,selectCombo.getSelectedItem());
							increamentLevel(item.getColumnDataType());
							//disable the rangeButton for priority group by
							if(((String)selectCombo.getSelectedItem()).equalsIgnoreCase (PRIORITY))
								((JButton)rangeButton.get(k)).setEnabled(false);
						}
						else
						{
							// Replacing the attribute of a filled row, or of the last row once
							// reachedMax. The old range and rollup choices no longer fit the new
							// attribute, so they are cleared and their buttons go back to the
							// plain font.
							final String title = (String)selectCombo.getSelectedItem();
							forbiddenVec.setElementAt(selectCombo.getSelectedItem(), k);
							// activeRange disables the range button at currentLevel, not at k, as
							// a side effect. That button's state is saved here and put back below
							// when a different row was edited.
							final JButton lastRange = (JButton)rangeButton.get(currentLevel);
							final boolean lastRangeOn = lastRange.isEnabled();
							//enable, disable range button here
							if(activeRange(item.getColumnDataType()) && !title.equalsIgnoreCase (PRIORITY))
								((JButton)rangeButton.get(k)).setEnabled(true);
							else
								((JButton)rangeButton.get(k)).setEnabled(false);
							if(k != currentLevel)
								lastRange.setEnabled(lastRangeOn);
							// reset values
							rangeVec.setElementAt(new ArrayList(), k);
							((JButton)rangeButton.get(k)).setFont (BT_FONT_PLAIN);
							((JButton)rollupButton.get(k)).setFont (BT_FONT_PLAIN);
							rollupVec.setElementAt(new Vector(), k);
						}
						resetComboForbidden();
					}
				}
			}
 	   }
	};

	/**
	 * Opens the range editor for the clicked button's row, seeded with that row's attribute and
	 * stored ranges. The row's entry is replaced only when the editor reports an update. A
	 * non-empty list is stored and the button shown in bold. An empty or null list is stored as an
	 * empty list with the plain font.
	 */
	private ActionListener rangeListener = new ActionListener()
	{
		public void actionPerformed (final ActionEvent e)
		{
			if (e.getSource() instanceof JButton)
			{
				final JButton selected = (JButton)e.getSource();
				// A button's position in rangeButton is its row index, which also indexes rangeVec
				// and fieldCombo.
				final int index =       rangeButton.indexOf (selected);
				ArrayList rangeArrayList =   null;
				if(!rangeVec.get(index).equals (""))
					rangeArrayList =        (ArrayList)rangeVec.get(index);
				final String attName =          ((iComboBox)fieldCombo.get(index)).getSelectedItem().toString();
				final ProgramAttrColumn item =  (ProgramAttrColumn)attrMap.get(attName);

				final GroupByRangeDialog groupDialog = new GroupByRangeDialog(cmd, item, rangeArrayList);
				groupDialog.setVisible(true);
				//modify the range attribute based on what user input
				if(groupDialog.isUpdated())
				{
					// The flag is sticky: once any range edit happens, isUpdated keeps reporting
					// it, even if a later edit undoes the change.
					rangeChangedFlag = rangeChangedFlag || groupDialog.isUpdated();
					if(!(groupDialog.getRangeList() == null || groupDialog.getRangeList().size() <= 0))
					{
						rangeVec.setElementAt(groupDialog.getRangeList(), index);
						selected.setFont (BT_FONT_BOLD);
					}
					else
					{
						rangeVec.setElementAt(new ArrayList(), index);
						selected.setFont (BT_FONT_PLAIN);
					}
				}
				final ArrayList arraylist = null;
				final Vector vector = null;
				final ArrayList arraylist1 = null;
				final ArrayList arraylist2 = null;
			}
		}
	};

	/**
	 * Opens RollUpDialog for the clicked button's row with the rollups already chosen there. On
	 * update it stores the new vector, or an empty vector when none were chosen, and marks a
	 * non-empty choice with the bold font.
	 */
	private ActionListener rollupListener = new ActionListener()
	{
		@SuppressWarnings("unchecked")
		public void actionPerformed (final ActionEvent e)
		{
			if (e.getSource() instanceof JButton)
			{
				final JButton button = (JButton)e.getSource();
				// The button's index in rollupButton is its row, which also indexes rollupVec and
				// fieldCombo.
				final int index =              rollupButton.indexOf (button);
				final Vector rollupToShow =              (Vector)rollupVec.get(index);
				final String attributeName =        ((iComboBox)fieldCombo.get(index)).getSelectedItem().toString();

				//prompt a dialog which listing all support rollup options
				final RollUpDialog dialog = new RollUpDialog(cmd, attributeName, rollupToShow);
				dialog.setVisible(true);

				if(dialog.isUpdated()) // only when something changed, update need to be done
				{
					// Sticky like rangeChangedFlag, so one rollup edit keeps isUpdated true.
					rollUpChangedFlag = rollUpChangedFlag || dialog.isUpdated();
					final Vector newRollup =    dialog.getRollUps();

					if(newRollup == null || newRollup.size() <= 0)
					{
						rollupVec.setElementAt(new Vector(),index);
						button.setFont (BT_FONT_PLAIN);
					}
					else
					{
						rollupVec.setElementAt(newRollup, index);
						button.setFont (BT_FONT_BOLD);
					}
				}
			}
		}
	};

	protected JButton okBT = null;
	protected JButton cancelBT = null;
	Frame frame;
	private ScheduleViewApplication app;
	private Vector gpbyVector;
	/**
	 * Resource registry for every label and message. It is declared before the static block, so it
	 * is initialized before that block reads strings from it.
	 */
	static Registry r = Registry.getRegistry(GroupByAttributeDialog.class);
	Frame frm;
	/**
	 * The three change flags feed isUpdated. The range and rollup flags are set by their
	 * listeners; the color flag is set by ok_action.
	 */
	private boolean rangeChangedFlag;
	private boolean rollUpChangedFlag;
	private boolean colorChangeFlag;
	final JColorChooser colorChooser;
	/**
	 * Each widget list holds one entry per grid row, filled in row order by getGroupByPanel. Index
	 * 0 is the GROUP BY row; indexes up to MAX_GROUPBY_LEVEL - 1 are the THEN BY rows.
	 */
	private ArrayList fieldCombo;
	private ArrayList orderCombo;
	private ArrayList colorButton;
	private ArrayList rollupButton;
	private ArrayList rangeButton;
	/**
	 * rangeVec and rollupVec hold entries only for filled rows. increamentLevel inserts them and
	 * resetFrom removes them, so their size follows the filled rows rather than the widget lists.
	 */
	private Vector rangeVec;
	private Vector rollupVec;
	/**
	 * Built by ok_action, with one GroupByData per filled row.
	 */
	private Vector groupBy;
	/**
	 * The same rows converted to ProgramGroup objects, which ok_action also stores in the metadata
	 * container.
	 */
	private Vector pgmDataVector;
	/**
	 * Grouping loaded at construction; isDataModified compares groupBy against it.
	 */
	private final Vector initialVec;
	/**
	 * Cell colors of the preselected rows, used by ok_action to detect a color change.
	 */
	private Vector colorVec;
	/**
	 * Display name of the attribute chosen at each filled row, in level order.
	 */
	private Vector forbiddenVec;
	private boolean updated;
	/**
	 * Set when the last row is filled. currentLevel then stays on the last index instead of moving
	 * past it, so the number of filled rows becomes currentLevel + 1.
	 */
	private boolean reachedMax;
	/**
	 * Maps each attribute display name to its ProgramAttrColumn; built by getAttributes.
	 */
	private HashMap attrMap;
	/**
	 * Index of the first unfilled row, the only enabled combo after the filled rows. It equals the
	 * number of filled rows unless reachedMax.
	 */
	private int currentLevel;
	private ArrayList attrList;
	/**
	 * The plain font marks a range or rollup button with no choice; the bold 14 pt variant marks
	 * one that has a choice.
	 */
	private Font BT_FONT_PLAIN;
	private Font BT_FONT_BOLD;
	private String ROLLUP_BT;
	private String DONE_BT;
	private String CANCEL_BT;

	private static Color DEFAULT_COLOR;
	private static Dimension LABEL_DIMENSION;
	private static Dimension BUTTON_DIMENSION;
	private static Dimension DIALOG_DIMENSION;
	private static String COLUMN_HEADERS[];
	private static String ORDER_OPTIONS[];
	private static final String PRIORITY;
	private GroupCommand cmd;

	/**
	 * COLUMN_HEADERS gives the five grid columns that follow the row labels. ORDER_OPTIONS index 0
	 * is the no-order entry that every order combo starts on.
	 */
	static
	{
		//default colour for highlight
		DEFAULT_COLOR =                 Color.WHITE;
		LABEL_DIMENSION =               new Dimension (60, 22);
		BUTTON_DIMENSION =              new Dimension (35,22);
		DIALOG_DIMENSION =              new Dimension (620, 400);

		COLUMN_HEADERS =                new String[] {r.getString ("FIELD_NAME"), r.getString ("RANGE"),
						r.getString ("ORDER"), r.getString ("CELL_BACKGROUND"), r.getString ("ROLLUP")};
		ORDER_OPTIONS =                 new String[] {r.getString ("NONE"), r.getString ("ASCENDING"),
						r.getString ("DESCENDING")};
		PRIORITY =                      r.getString ("PRIORITY");
	}

	/**
	 * Builds the dialog for the given command, and the order of steps matters. initVariables
	 * creates the per-row lists that initGUI fills with widgets, and preSelect needs those
	 * widgets. initialVec holds the same loaded data so isDataModified can compare against it.
	 * Focus goes to the combo of the first unfilled row.
	 */
	public GroupByAttributeDialog(GroupCommand groupCommand)
	    throws Exception
	{
		super(groupCommand.parentFrame, groupCommand);

		rangeChangedFlag = false;
		rollUpChangedFlag = false;
		colorChangeFlag = false;
		colorChooser = new JColorChooser();
		fieldCombo = null;
		orderCombo = null;
		colorButton = null;
		rollupButton = null;
		rangeButton = null;
		rangeVec = null;
		rollupVec = null;
		groupBy = null;
		pgmDataVector = null;
		colorVec = null;
		forbiddenVec = null;
		updated = false;
		reachedMax = false;
		attrMap = null;
		currentLevel = 0;
		attrList = null;
		BT_FONT_PLAIN = null;
		BT_FONT_BOLD = null;
		ROLLUP_BT = GuiUtil.treatButton(r.getString ("DOTS"));
		DONE_BT = r.getString ("DONE");
		CANCEL_BT = r.getString ("CANCEL");
		frame = groupCommand.parentFrame;
		cmd =                   groupCommand;
		frm =                   frame;
		app =                   (ScheduleViewApplication)groupCommand.application;

		GroupConstants.populateGroupFieldNameOption(app.getSession ());

		//retrieve stored group data
		final Vector previousGroupData =   loadGroup();

		initVariables();
		initGUI();
		preSelect (previousGroupData);
		initialVec =            previousGroupData;

		final iComboBox defaultFocusedComponent =   (iComboBox)fieldCombo.get (currentLevel);
		GuiUtil.setInitiallyFocusedComponent (defaultFocusedComponent);
	}

	/**
	 * Returns the stored grouping converted by GroupConstants into GroupByData rows. It returns
	 * null when there is no metadata container or no stored group set, and a null result leaves
	 * the dialog empty.
	 */
	public Vector loadGroup()
	{
		final ProgramMetaDataContainer pgmContainer =           app.getpgmContainer ();
		Vector previousGroupData = null;
		if (pgmContainer != null)
		{
			final Collection collection =                   pgmContainer.getGroupSet();
			if (collection != null)
				previousGroupData =       GroupConstants.getPreviousGroupData (   new ArrayList  (collection) , app.getSession ());
		}
		return previousGroupData;
	}
	public Vector getGroupBy()
	{
		return groupBy;
	}
	public Vector getProgramGroup()
	{
		return pgmDataVector;
	}
	/**
	 * Folds the sticky range, rollup and color flags into updated. The result is true if ok_action
	 * found a difference or any of those edits happened, and once true it stays true.
	 */
	public boolean isUpdated()
	{
		updated = updated || rollUpChangedFlag || colorChangeFlag || rangeChangedFlag;
		return updated;
	}


	/**
	 * Builds the grid. Row 0 holds the column headers in columns 1 to 5, row 1 the GROUP BY row,
	 * and rows 2 up to MAX_GROUPBY_LEVEL the THEN BY rows. Each row's widgets are appended to the
	 * per-row lists, so list index i matches grid row i + 1. It must run after initVariables,
	 * because those lists start as null.
	 */
	public JPanel getGroupByPanel()
	{
		final JPanel mainPanel =           new JPanel (new GridBagLayout());

		//set titles
		for (int i = 0; i < COLUMN_HEADERS.length; ++i)
		{
			final JLabel label =          new JLabel (COLUMN_HEADERS[i]);
			label.setHorizontalAlignment(SwingConstants.CENTER );
			label.setBorder(BorderFactory.createEtchedBorder (EtchedBorder.LOWERED));
			mainPanel.add (label, getGBC (0, i + 1));
		}

		//first row displaying 'GROUP BY'
		final JLabel label =              new JLabel (r.getString ("GROUP_BY"));
		label.setBorder(BorderFactory.createEtchedBorder (EtchedBorder.LOWERED));
		label.setHorizontalAlignment(SwingConstants.CENTER );
		label.setPreferredSize (LABEL_DIMENSION);

		// Only the first row offers the extra SCHEDULES entry at index 1; the blank entry stays at
		// index 0 in both variants.
		final iComboBox  combo =        new iComboBox(getExtraComboContents());
		combo.setSelectedIndex(0);
		combo.setAutoCompleteSuggestive (false);

		final JButton rangeButton =    new JButton(ROLLUP_BT);

		final iComboBox orderingCombo =         new iComboBox(ORDER_OPTIONS);
		orderingCombo.setSelectedIndex(0);
		orderingCombo.setAutoCompleteSuggestive (false);

		final JButton colorButton =    new JButton();
		final JButton rollupButton =        new JButton(ROLLUP_BT);


		rangeButton.setPreferredSize (BUTTON_DIMENSION);
		rangeButton.setFont (BT_FONT_PLAIN);

		colorButton.setPreferredSize (BUTTON_DIMENSION);
		colorButton.setIcon(new  ColoredRectangle(DEFAULT_COLOR));

		rollupButton.setPreferredSize (BUTTON_DIMENSION);
		rollupButton.setFont (BT_FONT_PLAIN);

		combo.addActionListener(comboListener);

		colorButton.addActionListener(colorButtonListener);

		rangeButton.addActionListener(rangeListener);

		rollupButton.addActionListener(rollupListener);

		//initially disable input
		rangeButton.setEnabled(false);
		// The first row's combo stays enabled so the user can start. Its other controls wait until
		// increamentLevel enables them.
		orderingCombo.setEnabled(false);
		colorButton.setEnabled(false);
		rollupButton.setEnabled(false);

		//put into a panel
		mainPanel.add (label, getGBC(1,0));
		mainPanel.add (combo, getGBC(1,1));
		mainPanel.add (rangeButton, getGBC(1,2, GridBagConstraints.NONE));
		mainPanel.add (orderingCombo, getGBC(1,3));
		mainPanel.add (colorButton, getGBC(1,4, GridBagConstraints.NONE));
		mainPanel.add (rollupButton, getGBC(1,5, GridBagConstraints.NONE));

		fieldCombo.add (combo);
		this.rangeButton.add (rangeButton);
		orderCombo.add (orderingCombo);
		this.colorButton.add (colorButton);
		this.rollupButton.add (rollupButton);

		//next rows dealing with 'ThenBy
		final String thenByPrefix  = r.getString ("THEN_BY");

		for (int i = 1; i < GroupConstants.MAX_GROUPBY_LEVEL; ++i)
		{
			final JLabel thenLabel =            new JLabel (thenByPrefix);
			thenLabel.setHorizontalAlignment(SwingConstants.CENTER );
			thenLabel.setBorder(BorderFactory.createEtchedBorder (EtchedBorder.LOWERED));
			final iComboBox thenCombo =        new iComboBox(getComboContents());
			thenCombo.setSelectedIndex (0);

			final JButton thenRangeButton =            new JButton(ROLLUP_BT);

			final iComboBox  thenOrdering =                     new iComboBox(ORDER_OPTIONS);
			thenOrdering.setSelectedIndex(0);
			thenOrdering.setAutoCompleteSuggestive (false);

			final JButton thenColorButton =            new JButton();
			final JButton thenRollupButton =        new JButton(ROLLUP_BT);


			thenRangeButton.setPreferredSize (BUTTON_DIMENSION);
			thenRangeButton.setFont (BT_FONT_PLAIN);

			thenColorButton.setPreferredSize (BUTTON_DIMENSION);
			thenColorButton.setIcon(new  ColoredRectangle(DEFAULT_COLOR));

			thenRollupButton.setPreferredSize (BUTTON_DIMENSION);
			thenRollupButton.setFont (BT_FONT_PLAIN);

			thenCombo.addActionListener(comboListener);

			thenColorButton.addActionListener(colorButtonListener);

			thenRangeButton.addActionListener(rangeListener);

			thenRollupButton.addActionListener(rollupListener);

			//initially disable input
			thenCombo.setEnabled(false);
			// Every THEN BY row starts fully disabled, combo included. Rows open one at a time as
			// the row above gets an attribute.
			thenRangeButton.setEnabled(false);
			thenOrdering.setEnabled(false);
			thenColorButton.setEnabled(false);
			thenRollupButton.setEnabled(false);

			//put into a panel
			mainPanel.add (thenLabel, getGBC((i+1),0));
			mainPanel.add (thenCombo, getGBC((i+1),1));
			mainPanel.add (thenRangeButton, getGBC((i+1),2, GridBagConstraints.NONE));
			mainPanel.add (thenOrdering, getGBC((i+1),3));
			mainPanel.add (thenColorButton, getGBC((i+1),4, GridBagConstraints.NONE));
			mainPanel.add (thenRollupButton, getGBC((i+1),5, GridBagConstraints.NONE));

			fieldCombo.add(thenCombo);
			this.rangeButton.add(thenRangeButton);
			orderCombo.add(thenOrdering);
			this.colorButton.add(thenColorButton);
			this.rollupButton.add(thenRollupButton);
		}

		return mainPanel;
	}

	private GridBagConstraints getGBC(final int row, final int col)
	{
		return getGBC(row, col, GridBagConstraints.BOTH );
	}

	/**
	 * Utility method for laying out GroupByAttributeDialog's main panel
	 */
	private GridBagConstraints getGBC(final int row, final int col, final int fillMode)
	{
		final GridBagConstraints  gbc =       new GridBagConstraints();
		gbc.gridy =             row;
		gbc.gridx =             col;
		gbc.gridwidth =         1;
		gbc.gridheight =        1;
		gbc.fill =              fillMode;
		return gbc;
	}

	/**
	 * Lays out the scrolled grid and the Done and Cancel panel, then sizes the dialog centered on
	 * screen. A failure while setting the title is ignored, so the dialog still opens.
	 */
	private void initGUI()
	{
	  	final Container container =   getContentPane();
  		container.setLayout( new DorrozoGridBagLayout());


		//set the group title
		try
		{
			setTitle (r.getString ("GROUP_TITLE"));
		}
		catch (final Exception e)
		{
		}


		final JScrollPane scrollPane = new JScrollPane(
					  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		 		      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setViewportView(getGroupByPanel());
		scrollPane.setBorder (new TitledBorder (r.getString ("GROUP_HEADING")));
		GuiUtil.gbAdd( container, scrollPane, 0, 0, 4, 4, GridBagConstraints.BOTH,
		GridBagConstraints.NORTHWEST, 1.0, 1.0, 10);

		buttonPanel = new JPanel( new DorrozoGridBagLayout());
		GuiUtil.gbAdd( buttonPanel, okBT = new JButton(DONE_BT), 8, 0, 1, 1,
		               GridBagConstraints.NONE, GridBagConstraints.CENTER, 1.0, 1.0,
		               0, 6, 5);
		// Done runs ok_action first, because applyColumnConfiguration reads back the group set
		// that ok_action stores in the container. The expanded tree objects are cleared before the
		// columns are updated.
		okBT.addActionListener(new ActionListener(){

			@Override
            public void actionPerformed(ActionEvent e) {
            	if ( e.getActionCommand().equals(DONE_BT) ) {
                    ok_action();
                    GuiUtil.closeWindow(GroupByAttributeDialog.this);
                    cmd.groupOperation.createGroup();
                    ((ScheduleViewApplicationPanel)app.getApplicationPanel()).expandedTreeObjects.clear ();
                    applyColumnConfiguration();
                 }
            }
    		// Starts from the container's column order. For each stored group it appends the
    		// rollup columns and then the group-by column when not already listed, and saves the
    		// merged order back. The whole list is then inserted as headers into the tree table at
    		// column 1. The table is left alone when the container is missing or the merged order
    		// is empty.
    		private void applyColumnConfiguration ()
    		{
    			final ProgramMetaDataContainer pgmContainer =   app.getpgmContainer ();
    			String [] headers =                             null;
    			Vector groupData =                              null;
    			if (pgmContainer != null)
    			{
    				final ArrayList finalColumns =
    				                                                new ArrayList ();
    				final String currentColumnName =                        "";
    				if(pgmContainer.getColumnOrder() != null)
    					   finalColumns.addAll (pgmContainer.getColumnOrder());
    				if(pgmContainer.getGroupSet() != null)
    					   groupData =                                      GroupConstants.
    							                                               getPreviousGroupData (new ArrayList (pgmContainer.getGroupSet()),
    					                                                                             app.getSession ());
    				//updating the finalColumns list with the remaining grouped by columns
    				if(groupData != null && groupData.size() > 0)
    					for (final Iterator iterator =    groupData.iterator (); iterator.hasNext();)
    					{
    						final GroupByData byData = (GroupByData) iterator.next();
    						updateColumnSelection (byData, currentColumnName, finalColumns);
    					}
    				pgmContainer.setColumnOrder (finalColumns);

    				//setting the total column headers
    				final Collection columns = pgmContainer.getColumnOrder();
    				if (columns == null || columns.isEmpty())
    					   return;
    				Collection columnHeaders = columns;
    				headers =       new String[columnHeaders.size()];

    				columnHeaders = new ArrayList(columnHeaders);
    				final Object [] objs = columnHeaders.toArray();
    				for (int j = 0; j < objs.length; j++)
    				{
    					final String header = (String) objs[j];
    					headers[j] = header;
    				}
    			}
    			if (headers != null)
    			{
    				 app.getScheduleTreeTable().insertColumnAction (1, headers);
    				 app.getScheduleTreeTable().setColumnRenderers ();
    			}
    		}

    		/**
    		 * Method will add the list of rollup columns of group by data object in the list of column names
    		 * @param byData
    		 * @param currentColumnName
    		 * @param finalColumns
    		 */

    		private void updateColumnSelection (final GroupByData byData ,
    		                                    String currentColumnName ,
    		                                    final ArrayList finalColumns)
    		{
    			// Rollup columns are added before the group-by column itself, so they come first
    			// among the appended names.
    			final Vector rollupVector =         byData.getRollupVector();
    			for (final Iterator iterator1 =   rollupVector.iterator (); iterator1.hasNext();)
    			{
    				final ProgramAttrColumn rollup = (ProgramAttrColumn) iterator1.next();
    				currentColumnName = rollup.getFieldName();
    				updateColumnList (currentColumnName, finalColumns);
    			}
    			currentColumnName = byData.getProgramAttrColumn().getFieldName();
    			updateColumnList (currentColumnName, finalColumns);
    		}

    		/**
    		 * Will check for valid column names and update the final list of column names if
    		 * they are not processed yet
    		 * @param currentColumnName
    		 * @param finalColumns
    		 */
    		private void updateColumnList (final String currentColumnName   ,
    		                               final ArrayList finalColumns)
    		{
    			// Keeps the text after the first dot, or the whole name when there is no dot,
    			// since indexOf then returns -1; for example "task.Assignees" gives "Assignees".
    			final String colName =    currentColumnName.substring (currentColumnName.indexOf (".") +1);
    			// A name whose part after the dot is Schedule, or the exact name object_name, is
    			// never added.
    			if (!(colName.equals ("Schedule") || currentColumnName.equals ("object_name")))

    				if (colName.equals ("Assignees"))
    				{
    					// An Assignees column is also skipped when the table already shows a
    					// column with that header.
    					if (!finalColumns.contains (currentColumnName) && !columnSelected(currentColumnName, app.getScheduleTreeTable ().getColumnModel ()))
    						   finalColumns.add (currentColumnName);
    				}
    				else
    				{
    					if (!finalColumns.contains (currentColumnName))
    						   finalColumns.add (currentColumnName);
    				}
    		}
    		// Compares each column's header value with the name, ignoring case; the header values
    		// are cast to String.
    		private boolean columnSelected  (final String currentColumn,
    		                                 final TableColumnModel columnModel)
    		{
    			for (int i = 0; i < columnModel.getColumnCount(); ++i)
    			{
    				final TableColumn column =      columnModel.getColumn(i);
    				final String headerName =        (String) column.getHeaderValue();
    				if (currentColumn.equalsIgnoreCase (headerName))
    					   return true;
    			}
    			return false;
    		}
	});
		GuiUtil.gbAdd( buttonPanel, cancelBT = new JButton(CANCEL_BT), 9, 0, 1, 1,
		               GridBagConstraints.NONE, GridBagConstraints.CENTER, 1.0, 1.0,
		               0, 6, 5);
		// Cancel only closes the dialog; groupBy and the container stay untouched.
		cancelBT.addActionListener(new ActionListener(){

			@Override
            public void actionPerformed(ActionEvent e) {
            	if ( e.getActionCommand().equals(CANCEL_BT) )
				{
					GuiUtil.closeWindow(GroupByAttributeDialog.this);
				}
            }

		});
		GuiUtil.gbAdd( container, buttonPanel, 3, 6, 1, 1, GridBagConstraints.VERTICAL,
		GridBagConstraints.EAST, 0.0, 0.0, 10);

		if(DIALOG_DIMENSION == null)
			DIALOG_DIMENSION =      new Dimension(520, 400);

		// pack runs after setBounds, so the packed preferred size replaces the 620 by 400 size
		// while the location set here stays.
		setBounds (GuiUtil.getScreenCenteredRectangle (DIALOG_DIMENSION));
		this.pack ();
	}
	/**
	 * Blank entry first, then the attribute names; for example attributes [A, B] give ["", A, B].
	 */
	private String[] getComboContents()
	{
		final ArrayList attributes =       getAttributes();
		final String content[] =        new String[attributes.size() + 1];
		content[0] =                    "";
		for (int i = 0; i < attributes.size(); i++)
			content[i + 1] =             (String)attributes.get(i);

		return content;
	}

	/**
	 * Same as getComboContents with the SCHEDULES label inserted at index 1, so [A, B] gives ["",
	 * SCHEDULES label, A, B].
	 */
	private String[] getExtraComboContents()
	{
		final ArrayList attributes =       getAttributes();
		final String content[] =        new String[attributes.size() + 2];
		content[0] =                    "";
		content[1] =                    r.getString ("SCHEDULES");
		for (int i = 0; i < attributes.size(); i++)
			content[i + 2] =             (String)attributes.get(i);

		return content;
	}


	/**
	 * getAttributes()
	 *   retrieve all standard task attributes which could be used
	 *   for grouping. also fill up the internal HashMap kept in this
	 *   panel. Key is each attribute display name, and the value is
	 *   its ProgramAttrColumn.
	 *
	 * @return
	 * 		List of attributes which could be used for grouping.
	 */
	private ArrayList getAttributes()
	{
		// Cached after the first call, so attrMap is built only once and later calls return the
		// cached copy.
		if(attrList != null)
			return attrList;

		attrMap = new HashMap();
		ProgramAttrColumn tempItem = null;
		final Vector program =  GroupConstants.getStandardTaskProgramAttrColumn ();
		final ArrayList tempVec =   new ArrayList();

		for (int i = 0; i < program.size(); i++) {
			if (isGroupbyAttribute  ((ProgramAttrColumn)program.get (i))) {
				tempItem =                   (ProgramAttrColumn)program.get (i);
				final String itemName =             tempItem.getTcpDisplayName();
				tempVec.add(itemName);
				attrMap.put(itemName, program.get (i));
			}
		}
		// The workplaces attribute goes into attrMap but not into the returned list, so its
		// display name resolves in lookups without this method listing it.
		tempItem =                   GroupConstants.getGroupByWorkplacesAttribute ();
		attrMap.put(tempItem.getTcpDisplayName(), tempItem);
		SortableUtil.sort(tempVec);
		attrList = new ArrayList(tempVec);
		return tempVec;
	}

	private boolean isGroupbyAttribute(final ProgramAttrColumn item)
	{
		return true;
	}
	/**
	 * Turns the filled rows into GroupByData in groupBy, then into ProgramGroup objects in
	 * pgmDataVector, and stores the latter as the container's group set.
	 */
	private void ok_action()
	{
		groupBy = new Vector(currentLevel);
		// The filled-row count is currentLevel, plus one when reachedMax, because currentLevel
		// then stays on the filled last row. For example, two filled rows give currentLevel 2 and
		// levelCount 2.
		int levelCount = currentLevel;
		if(reachedMax)
	        levelCount++;

	    for(int i = 0; i < levelCount; i++)
	    {
	        final GroupByData data = new GroupByData();
	        final iComboBox tempCombo = (iComboBox)fieldCombo.get(i);
	        data.setProgramAttrColumn((ProgramAttrColumn)attrMap.get(tempCombo.getSelectedItem()));
	        data.setCellColor(((ColoredRectangle)((JButton)colorButton.get(i)).getIcon()).getColor());
	        data.setRange((ArrayList)rangeVec.get(i));
	        // Only rows preselected from stored data have an entry in colorVec, so newly added
	        // rows never raise colorChangeFlag.
	        if(colorVec != null && colorVec.size() > i && colorVec.get(i) != null)
	            colorChangeFlag = colorChangeFlag || !data.getCellColor().equals(colorVec.get(i));
	        final String sortOrder = (String)((iComboBox)orderCombo.get(i)).getSelectedItem();
	        // Neither ascending nor descending is set when the order combo shows the no-order
	        // entry.
	        if(sortOrder != null)
	            if(sortOrder.equalsIgnoreCase(r.getString ("ASCENDING")))
	                data.setAscending(true);
	            else
	            if(sortOrder.equalsIgnoreCase(r.getString ("DESCENDING")))
	                data.setDescending(true);
	        data.setRollupVector((Vector)rollupVec.get(i));
	        groupBy.add(data);
	    }
	    // Computed only after groupBy is complete, because isDataModified compares groupBy with
	    // initialVec.
	    updated =   isDataModified();

	    //setting data not in ui format
	    pgmDataVector = new Vector(currentLevel);

	    for (int j = 0; j < levelCount; j++) {
		    ProgramGroup newGroup = new ProgramGroup();
			if (newGroup != null) {
				GroupByData groupData = (GroupByData)groupBy.get(j);
				if (groupData != null && groupData.getProgramAttrColumn() != null) {
					final String title = groupData.getProgramAttrColumn().getTcpDisplayName();
					final String fieldName = groupData.getProgramAttrColumn().getFieldName();
					// The SCHEDULES choice keeps its display title as the field name; every other
					// attribute uses its field name.
					if (r.getString ("SCHEDULES").equals(title)) {
						newGroup.setFieldName(title);
					} else {
						newGroup.setFieldName(fieldName);
					}
					final Color c = groupData.getCellColor();
					// Stored as red,green,blue,alpha text; for example opaque white becomes
					// "255,255,255,255".
					final String color = c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "," + c.getAlpha();
					newGroup.setColor(color);
					if (groupData.isAscending()) {
						newGroup.setAscending(true);
					} else if (groupData.isDescending()) {
						newGroup.setDescending(true);
					} else {
						newGroup.setOrder(null);
					}
					final ArrayList rangeData = groupData.getRange();
					Collection ranges = new ArrayList(10);
					// Range data is two parallel lists, with lows at index 0 and highs at index 1,
					// paired by position. Lows [0, 10] with highs [9, 20] give the ranges 0 to 9
					// and 10 to 20. highRange needs at least as many entries as lowRange, and
					// fewer than two lists yield no ranges.
					if (rangeData != null && rangeData.size() > 1) {
						final ArrayList lowRange = (ArrayList) rangeData.get(0);
						final ArrayList highRange = (ArrayList) rangeData.get(1);
						for (int ii = 0; ii < lowRange.size(); ii++) {
							StringBuffer temp = new StringBuffer(50);
							temp.append(lowRange.get(ii));
							final String low = temp.toString();
							temp = new StringBuffer(50);
							temp.append(highRange.get(ii));
							final String high = temp.toString();
							ranges.add(newGroup.new ProgramRange(low, high));
						}
					}
					newGroup.setRange(ranges);
					final Vector rollups = groupData.getRollupVector ();
					Collection newRollups = new ArrayList(10);
					ProgramAttrColumn temp = null;
					String tempFieldName = null;
					int id = -1;
					for (int ii = 0; ii < rollups.size(); ii++) {
						temp = (ProgramAttrColumn)rollups.get(ii);
						tempFieldName = temp.getFieldName();
						// Each rollup column becomes its field name plus the id that
						// GroupConstants derives from its supported rollup options.
						id = GroupConstants.getRollupId (temp.getRollupOptionsSupported());
						newRollups.add(newGroup.new ProgramRollup(tempFieldName, id));
					}
					newGroup.setRollups(newRollups);

					pgmDataVector.add(newGroup);

				} // groups without a program attribute are skipped
			}
	    }
	    final ProgramMetaDataContainer pgmContainer =           app.getpgmContainer ();
	    if (pgmContainer != null && pgmDataVector != null)
	        pgmContainer.setGroupSet (pgmDataVector);
	}
	/**
	 * With stored data, a different row count or any row failing compareForEquality counts as
	 * modified, and so does a null groupBy. With no stored data, any row at all counts as
	 * modified.
	 */
	public boolean isDataModified()
	{
		if (initialVec != null)
		{
			if (groupBy == null)
				return true;
			if (initialVec.size() != groupBy.size())
				return true;
			if (initialVec.size() > 0)
			{
				for (int i = 0; i < initialVec.size(); i++) {
					if(!((GroupByData)groupBy.get(i)).compareForEquality(initialVec.get(i)))
						return true;
				}
				return false;
			}
			return false;
		}
		if (groupBy == null)
			return false;
		if (groupBy.size() > 0)
			return true;
		return false;
	}

	/**
	 * Enables the order, range, color and rollup controls of the current row, then opens empty
	 * range and rollup entries for it. It then moves to the next row and enables that row's combo.
	 * On the last row it sets reachedMax instead, so currentLevel never passes MAX_GROUPBY_LEVEL -
	 * 1.
	 */
	private void increamentLevel(int field_data_type)
	{
		((iComboBox)orderCombo.get(currentLevel)).setEnabled(true);
		((JButton)rangeButton.get(currentLevel)).setEnabled(true);
		// May switch the just-enabled range button off again when this data type has no range
		// support.
		activeRange(field_data_type);
		((JButton)colorButton.get(currentLevel)).setEnabled(true);
		((JButton)rollupButton.get(currentLevel)).setEnabled(true);
		rollupVec.add(currentLevel,new Vector());
		rangeVec.add(currentLevel,new ArrayList());
		if(currentLevel < GroupConstants.MAX_GROUPBY_LEVEL - 1)
		{
			currentLevel++;
			((iComboBox)fieldCombo.get(currentLevel)).setEnabled(true);
		}
		else
			reachedMax = true;
	}

	/**
	 * based on the field's data type to determine if the range can be available
	 * for selections
	 */

	protected boolean activeRange(final int fieldDataType)
	{
		// Returns false for data types listed in RANGE_NOT_SUPPORTED and, as a side effect,
		// disables the range button at currentLevel. Any exception from that lookup still gives
		// false; every other type returns true.
		for (int index = 0; index < GroupConstants.RANGE_NOT_SUPPORTED.length; index++)
		{
			if (GroupConstants.RANGE_NOT_SUPPORTED[index] == fieldDataType )
			try
			{
				((JButton)rangeButton.get(currentLevel)).setEnabled(false);
				return false;
			}
			catch (final Exception e)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Drops row from and every filled row after it, leaving currentLevel equal to from so that
	 * row's combo is the open one. When reachedMax, the last row is cleared first. Each loop pass
	 * blanks and disables the combo at currentLevel, clears and disables the controls of the row
	 * above, and removes that row's entries. Example: with rows 0 to 2 filled, currentLevel 3 and
	 * from 1, the passes clear rows 2 then 1 and stop at currentLevel 1.
	 */
	private void resetFrom(final int from)
	{
		// first reset the highest level being used
		if (reachedMax)
		{
	        ((iComboBox)orderCombo.get(currentLevel)).setSelectedIndex(0);
	        ((JButton)colorButton.get(currentLevel)).setIcon(new ColoredRectangle(DEFAULT_COLOR));
	        ((JButton)rangeButton.get(currentLevel)).setFont (BT_FONT_PLAIN);
	        ((JButton)rollupButton.get(currentLevel)).setFont (BT_FONT_PLAIN);
	        ((iComboBox)orderCombo.get(currentLevel)).setEnabled(false);
	        ((JButton)rangeButton.get(currentLevel)).setEnabled(false);
	        ((JButton)colorButton.get(currentLevel)).setEnabled(false);
	        ((JButton)rollupButton.get(currentLevel)).setEnabled(false);
	        rollupVec.remove(currentLevel);
	        rangeVec.remove(currentLevel);
	        forbiddenVec.remove(currentLevel);
	        reachedMax = false;
	    }

		// The combo at from is not changed here; it keeps whatever the user selected.
		while (currentLevel > from)
		{
			((iComboBox)fieldCombo.get(currentLevel)).setSelectedIndex(0);
	        ((iComboBox)orderCombo.get(currentLevel - 1)).setSelectedIndex(0);
	        ((JButton)colorButton.get(currentLevel - 1)).setIcon(new ColoredRectangle(DEFAULT_COLOR));
	        ((JButton)rangeButton.get(currentLevel - 1)).setFont (BT_FONT_PLAIN);
        	((JButton)rollupButton.get(currentLevel - 1)).setFont (BT_FONT_PLAIN);
	        ((iComboBox)fieldCombo.get(currentLevel)).setEnabled(false);
	        ((iComboBox)orderCombo.get(currentLevel - 1)).setEnabled(false);
	        ((JButton)colorButton.get(currentLevel - 1)).setEnabled(false);
	        ((JButton)rangeButton.get(currentLevel - 1)).setEnabled(false);
	        ((JButton)rollupButton.get(currentLevel - 1)).setEnabled(false);
	        rollupVec.remove(currentLevel - 1);
	        rangeVec.remove(currentLevel - 1);
	        forbiddenVec.remove(currentLevel - 1);
            currentLevel--;
		}
		resetComboForbidden();
	}

    private void resetComboForbidden()
    {
	    for(int i = 0; i <= currentLevel; i++)
	    {
	    }
    }

	/**
	 * Loads stored rows into the widgets in level order. rangeVec and rollupVec need an entry at i
	 * before setElementAt, and increamentLevel adds it only when a selection is accepted through
	 * comboListener; without it setElementAt throws. colorVec keeps each stored color for later
	 * change detection.
	 */
	protected void preSelect(final Vector groupedBy)
	{
		if (groupedBy == null || groupedBy.size() < 1)
		{
			return;
		}
		GroupByData item =      null;
	    final int k =           groupedBy.size();

	    colorVec =  new Vector(k);

	    //update the combo boxes
	    for(int i = 0; i < k; i++)
	    {
	        item =                  (GroupByData)groupedBy.get(i);
	        ((iComboBox)fieldCombo.get(i)).setSelectedItem(item.getProgramAttrColumn().getTcpDisplayName());
	        rangeVec.setElementAt(item.getRange(),i);
	        // A range counts as set here only with more than one entry, matching the two-list
	        // layout read by ok_action.
	        if(item.getRange().size() > 1)
	        	((JButton)rangeButton.get (i)).setFont (BT_FONT_BOLD);
	        ((JButton)colorButton.get(i)).setIcon(new ColoredRectangle(item.getCellColor()));
	        colorVec.add(item.getCellColor());
	        if(item.isAscending())
	            ((iComboBox)orderCombo.get(i)).setSelectedItem(r.getString ("ASCENDING"));
	        else
	        if(item.isDescending())
	            ((iComboBox)orderCombo.get(i)).setSelectedItem(r.getString ("DESCENDING"));
	        rollupVec.setElementAt(item.getRollupVector(),i);
	        if(item.getRollupVector().size()>0)
	        	((JButton)rollupButton.get(i)).setFont (BT_FONT_BOLD);
	    }
	    resetComboForbidden();
	}

	/**
	 * Creates the per-row lists sized for MAX_GROUPBY_LEVEL and derives both fonts from a default
	 * JButton font. It must run before getGroupByPanel, which adds to these lists and uses the
	 * fonts.
	 */
	private void initVariables()
	{
		fieldCombo =        new ArrayList(GroupConstants.MAX_GROUPBY_LEVEL);
		orderCombo =        new ArrayList(GroupConstants.MAX_GROUPBY_LEVEL);
		colorButton =       new ArrayList(GroupConstants.MAX_GROUPBY_LEVEL);
		rollupButton =      new ArrayList(GroupConstants.MAX_GROUPBY_LEVEL);
		rangeButton =       new ArrayList(GroupConstants.MAX_GROUPBY_LEVEL);
		forbiddenVec =      new Vector(GroupConstants.MAX_GROUPBY_LEVEL);
		rangeVec =          new Vector(GroupConstants.MAX_GROUPBY_LEVEL);
		rollupVec =         new Vector(GroupConstants.MAX_GROUPBY_LEVEL);
		currentLevel =      0;
		BT_FONT_PLAIN =     (new JButton()).getFont();
		BT_FONT_BOLD =      BT_FONT_PLAIN.deriveFont(Font.BOLD, 14F);

	}


	public void setValue(final String s)
	{
	}

	public String getValue()
	{
		return null;
	}

	public Vector getGroupByVector()
	{
		return gpbyVector;
	}

	public boolean isPerformable()
	{
		return true;
	}

	public void stopPressed()
	{
	}

	public void startCommandOperation()
	{
	}

	public boolean showCloseButton()
	{
		return false;
	}






	public int getCurrentLevel()
	{
		return currentLevel;
	}

	public HashMap getAttrMap()
	{
		return attrMap;
	}

	public ArrayList getFieldCombo()
	{
		return fieldCombo;
	}

	public boolean getReachedMax()
	{
		return reachedMax;
	}

	public ArrayList getColorButton()
	{
		return colorButton;
	}

	public Vector getRangeVec()
	{
		return rangeVec;
	}

	/**
	 * Returns the colors stored by preSelect. When none were loaded, it builds them once from the
	 * color buttons of rows 0 to currentLevel - 1 and keeps that list.
	 */
	public Vector getColorVec()
	{
		if(colorVec == null)
		{
			colorVec = new Vector();
			for (int i = 0; i < currentLevel ; i++)
				colorVec.add(((ColoredRectangle)((JButton)colorButton.get(i)).getIcon()).getColor());
		}
		return colorVec;
	}

	public boolean getColorChangeFlag()
	{
		return colorChangeFlag;
	}





	public ArrayList getOrderCombo()
	{
		return orderCombo;
	}

	public Vector getRollupVec()
	{
		return rollupVec;
	}

	public JColorChooser getColorChooser()
	{
		return colorChooser;
	}

	public GroupCommand getGroupCmd()
	{
		return cmd;
	}
	/**
	 * create the button panel on the bottom of the main window
	 */
    public JPanel createButtonPanel()
	{
		// Replaces okBT and cancelBT with new buttons in a flow panel; no listener is attached
		// here.
		final JPanel panel = new JPanel(new FlowLayout());
		panel.add(okBT = new JButton(DONE_BT));
		panel.add(cancelBT = new JButton(CANCEL_BT));
		return panel;
	}


	/**
	 * Fixed-size swatch icon, 8 pixels smaller than BUTTON_DIMENSION each way, so 27 by 14. Its
	 * color field is written directly by colorButtonListener.
	 */
	private static class ColoredRectangle implements Icon
	{

		public ColoredRectangle(final Color color)
		{
			height =        BUTTON_DIMENSION.height - 8;
			width =         BUTTON_DIMENSION.width - 8;
			this.color =    color;
		}
		public void paintIcon(final Component component, final Graphics graphics, final int i, final int j)
		{
			// Saves and restores the graphics color so the fill color does not carry into later
			// painting.
			final Color color =     graphics.getColor();
			graphics.setColor(this.color);
			graphics.fill3DRect(i, j, getIconWidth(), getIconHeight(), true);
			graphics.setColor(color);
		}

		public int getIconWidth()
		{
			return width;
		}

		public int getIconHeight()
		{
			return height;
		}

		public Color getColor()
		{
			return color;
		}

		private Color color;
		private int height;
		private int width;
	}





}
