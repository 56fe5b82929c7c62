/*
 * Lets the user build a filter of up to ten rows (AND/OR, task property, condition, value) for the
 * schedule program view, and applies it to the program container. Property names come from the
 * "ProgramViewFilterProperties" preference and are loaded once into static parallel arrays of
 * display names and actual "Type.property" names. Choosing a property rebuilds that row's
 * conditions and value field. The row's "..." button opens a chooser suited to the property's data
 * type and writes text back into the value field. On OK, createFilter validates each row and
 * converts display text to stored form (timestamps, priority index, database status or state, LOV
 * actual value). It groups the rows into NestedProgramFilter sets, stores them on the container
 * and reloads the data. When the dialog opens, getDisplayPanel does the reverse and refills the
 * rows from the container's current filter.
 */
package com.teamcenter.rac.schedule.commands.pgmView.filter;

import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.newtask.HoursChooserDialog;
import com.teamcenter.rac.schedule.commands.newtask.NewTaskDialog;
import com.teamcenter.rac.schedule.commands.newtask.PercentageChooserDialog;
import com.teamcenter.rac.schedule.commands.pgmView.NumberChooserDialog;
import com.teamcenter.rac.schedule.commands.pgmView.ProgramviewTimeStampDialog;
import com.teamcenter.rac.schedule.commands.pgmView.group.GroupByAttributeDialog;
import com.teamcenter.rac.schedule.commands.status.StatusPreferneceUtil;
import com.teamcenter.rac.schedule.common.project.gui.DorrozoGridBagLayout;
import com.teamcenter.rac.schedule.common.util.GuiUtil;
import com.teamcenter.rac.schedule.common.util.ProgramUtil;
import com.teamcenter.rac.schedule.common.util.ScheduleUtil;
import com.teamcenter.rac.schedule.common.util.TaskUtil;
import com.teamcenter.rac.schedule.project.scheduling.DefaultProgramFilter;
import com.teamcenter.rac.schedule.project.scheduling.NestedProgramFilter;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.combobox.iComboBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

/**
 * The dialog keeps five parallel lists of row widgets, one entry per row, so list position i is
 * row i everywhere. Listeners find their row by looking up the event source in the matching list.
 */
@SuppressWarnings({ "unused"})
public class FilterDialog extends AbstractTCCommandDialog
{
	// Resource strings for headers, condition names, messages and the literal "today" token.
	// Conditions are identified by comparing the selected combo text with these strings, so a
	// combo entry and its comparison must come from the same key.
	protected Registry		     r			   = Registry.getRegistry(this);
	protected static final Logger	logger			= Logger.getLogger(FilterDialog.class);
	
	// Set by the constructor from the command. It is the source of the session and of the program
	// container that holds and receives the filter.
	protected ScheduleViewApplication appl;

	// Loaded from the session in the constructor before any row is built.
	protected String[] statusStrings;
	// A priority's position in this array is its stored value. createFilter turns the chosen text
	// into its index, and the restore code turns the index back into text. For example, the third
	// entry is stored as "2".
	protected String[] priorityStrings;

	
	// Runs when a row's "..." button is pressed. It locates the row from the button's position in
	// valuesHelp, then reads that row's condition, field and value text. It opens a chooser that
	// depends on the property's data type code and writes the result back into the value field as
	// text. For a BETWEEN condition the text holds two values joined by BETWEEN_SEPERATOR, and two
	// choosers are shown one after the other.
	protected ActionListener valueHelpListener = new ActionListener()
	{
		public void actionPerformed(final ActionEvent e)
		{
			if (e.getSource() instanceof JButton)
			{
				final JButton button = (JButton) e.getSource();
				final int index = valuesHelp.indexOf(button);
				final String sCondition = (String) ((iComboBox) conditionCombo.get(index)).getSelectedItem();
				// Field combo entry 0 is blank, so subtracting one gives the position in
				// FIELD_ACTUALNAME_OPTIONS. Blank gives -1, but refreshFilterOptions disables the
				// button in that case, and a disabled button fires no action.
				final int fieldIndex = ((iComboBox) fieldCombo.get(index)).getSelectedIndex() - 1;
				JButton jbtnRollup = (JButton) valuesHelp.get(index);
				String[] arr = null;
				int listSelection = 0;
				final String fieldName = FilterDialog.FIELD_ACTUALNAME_OPTIONS[fieldIndex];
				final int fieldType = TaskUtil.getDataType(fieldName);
				switch (fieldType)
				{
					case 8: // float ,double
						jbtnRollup.setEnabled(true);

						// Percent complete uses the percentage chooser; every other type-8
						// property uses the plain number chooser with the same range handling.
						if (fieldName.equals("ScheduleTask.complete_percent"))
						{
							// Existing range text seeds the two choosers. For example, "10.0,40.0"
							// opens them at 10.0 and 40.0; anything other than exactly two tokens
							// leaves both at 0. A token that is not a number makes parseDouble
							// throw out of the listener.
							if (sCondition.compareTo(FilterDialog.this.r.getString("CONDITION_BET")) == 0)// between
							{
								double dblFirstRange = 0;
								double dblSecondRange = 0;
								String strValue = ((JTextField) FilterDialog.this.valuesText.get(index)).getText();
								if (strValue != null && !strValue.equalsIgnoreCase(""))
								{
									final StringTokenizer tokenizer = new StringTokenizer(strValue, FilterDialog.BETWEEN_SEPERATOR);
									if (tokenizer.countTokens() == 2)
									{
										dblFirstRange = Double.parseDouble(tokenizer.nextToken().trim());
										dblSecondRange = Double.parseDouble(tokenizer.nextToken().trim());
									}
								}
								final PercentageChooserDialog dialog1 = new PercentageChooserDialog(FilterDialog.this.parentFrame, true);
								dialog1.setTitle(FilterDialog.rtask.getString("percentageChooserdialogFirstRange.TITLE"));
								dialog1.setTotalPercentage(dblFirstRange);
								dialog1.setVisible(true);
								// The first result is kept as text here because the second dialog
								// is shown before the field is rewritten as "first,second".
								final String strFirstRange = Double.toString(dialog1.getTotalPercentage());
								dialog1.dispose();

								final PercentageChooserDialog dialog2 = new PercentageChooserDialog(FilterDialog.this.parentFrame, true);
								dialog2.setTitle(FilterDialog.rtask.getString("percentageChooserdialogSecondRange.TITLE"));
								dialog2.setTotalPercentage(dblSecondRange);
								dialog2.setVisible(true);
								dblSecondRange = dialog2.getTotalPercentage();

								((JTextField) FilterDialog.this.valuesText.get(index)).setText(
										strFirstRange + FilterDialog.BETWEEN_SEPERATOR + Double.toString(dblSecondRange));
								dialog2.dispose();

							}
							else
							{
								// Single value: empty text starts the chooser at 0. The chosen
								// value is written back through Double.toString, so 25 appears as
								// "25.0".
								final PercentageChooserDialog dialog = new PercentageChooserDialog(FilterDialog.this.parentFrame, true);
								dialog.setTitle(FilterDialog.rtask.getString("percentageChooserdialog.TITLE"));
								double value = 0;
								final String strValue = ((JTextField) FilterDialog.this.valuesText.get(index)).getText();
								if (strValue != null && !strValue.equalsIgnoreCase(""))
								{
									value = Double.parseDouble(strValue);
								}
								dialog.setTotalPercentage(value);
								dialog.setVisible(true);
								value = dialog.getTotalPercentage();
								((JTextField) FilterDialog.this.valuesText.get(index)).setText(Double.toString(value));
								dialog.dispose();
							}
						}
						else
						{
							if (sCondition.compareTo(FilterDialog.this.r.getString("CONDITION_BET")) == 0)// between
							{
								double dblFirstRange = 0;
								double dblSecondRange = 0;
								String strValue = ((JTextField) FilterDialog.this.valuesText.get(index)).getText();
								if (strValue != null && !strValue.equalsIgnoreCase(""))
								{
									final StringTokenizer tokenizer = new StringTokenizer(strValue, FilterDialog.BETWEEN_SEPERATOR);
									if (tokenizer.countTokens() == 2)
									{
										dblFirstRange = Double.parseDouble(tokenizer.nextToken().trim());
										dblSecondRange = Double.parseDouble(tokenizer.nextToken().trim());
									}
								}
								final NumberChooserDialog dialog1 = new NumberChooserDialog(FilterDialog.this.parentFrame, true);
								dialog1.setTitle(FilterDialog.this.r.getString("numberChooserdialogFirstRange.TITLE"));
								dialog1.setNumber(dblFirstRange);
								dialog1.setVisible(true);
								final String strFirstRange = Double.toString(dialog1.getNumber());
								dialog1.dispose();

								final NumberChooserDialog dialog2 = new NumberChooserDialog(FilterDialog.this.parentFrame, true);
								dialog2.setTitle(FilterDialog.this.r.getString("numberChooserdialogSecondRange.TITLE"));
								dialog2.setNumber(dblSecondRange);
								dialog2.setVisible(true);
								dblSecondRange = dialog2.getNumber();

								((JTextField) FilterDialog.this.valuesText.get(index)).setText(
										strFirstRange + FilterDialog.BETWEEN_SEPERATOR + Double.toString(dblSecondRange));
								dialog2.dispose();
							}
							else
							{
								final NumberChooserDialog dialog = new NumberChooserDialog(FilterDialog.this.parentFrame, true);
								double value = 0;
								final String strValue = ((JTextField) FilterDialog.this.valuesText.get(index)).getText();
								if (strValue != null && !strValue.equalsIgnoreCase(""))
								{
									value = Double.parseDouble(strValue);
								}
								dialog.setNumber(value);
								dialog.setVisible(true);
								value = dialog.getNumber();
								((JTextField) FilterDialog.this.valuesText.get(index)).setText(Double.toString(value));
								dialog.dispose();
							}
						}
						break;
					case 12: // String
						// Status and state show their display lists from StatusPreferneceUtil. The
						// chosen display text stays in the field, and createFilter maps it to the
						// database value.
						if (fieldName.equals("ScheduleTask.fnd0status") || fieldName.equals("ScheduleTask.fnd0state"))
						{
							jbtnRollup.setEnabled(true);
							final String value = ((JTextField) FilterDialog.this.valuesText.get(index)).getText();
							String[] strObjArray = new String[8];
							if (fieldName.equals("ScheduleTask.fnd0state"))
							{
								strObjArray = StatusPreferneceUtil.getTaskStateLOV(appl.getSession());
							}
							else
							{
								strObjArray = StatusPreferneceUtil.getTaskLOVfnd0Status(appl.getSession());
							}

							ComboSelectionDialog dialog = new ComboSelectionDialog(FilterDialog.this.parentFrame, true, strObjArray, value);
							dialog.setVisible(true);
							((JTextField) FilterDialog.this.valuesText.get(index)).setText(dialog.getSelectedValue());
							dialog.dispose();
						}

						else
						{
							// Any other string property is looked up as "Type.property", split at
							// the first dot, to find its list of values through the session's type
							// component. With a list the help button stays active; without one the
							// value field is enabled for typing and the button is disabled.
							String typeName = null;
							int pos = 0;
							try
							{
								pos = fieldName.indexOf(".");
							}
							catch (final Exception p)
							{
								p.printStackTrace();
							}
							// A name with no dot does nothing, and the field keeps its current
							// text and state.
							if (pos != -1)
							{
								typeName = fieldName.substring(0, pos);
								final String property = fieldName.substring(pos + 1);
								final TCSession session1 = ScheduleViewApplication.getApplication().getSession();
								TCComponentListOfValues tcListOfValues = null;
								try
								{

									tcListOfValues = session1
											.getTypeComponent((typeName)).getPropertyDescriptor((property)).getLOV();
									String[] strObjArray = null;
									TCException dd = null;
									try{
									if (tcListOfValues != null)
									{
										jbtnRollup.setEnabled(true);
										// Display values and actual values are read as two arrays
										// of the same order, so entry i of one matches entry i of
										// the other when the map below is filled.
										strObjArray = tcListOfValues.getListOfValues().getLOVDisplayValues();
										Object[] objActualVal =tcListOfValues.getListOfValues().getListOfValues();
										for(int i = 0;i < objActualVal.length;i++)
										{
											// The map is keyed by property name and actual value and holds display
											// text. It is static and filled only here, so entries
											// from earlier dialogs and other properties stay and
											// are read by createFilter and by the restore code.
											dispLOVStrActLOVStrMap.put(fieldName + "=" + String.valueOf(objActualVal[i]), String.valueOf(strObjArray[i]));
										}
										final String value = ((JTextField) FilterDialog.this.valuesText.get(index)).getText();

										String[] strObjCopy = new String[strObjArray.length];

										ComboSelectionDialog dialog = new ComboSelectionDialog(FilterDialog.this.parentFrame, true, strObjArray,
												value);
										dialog.setVisible(true);
										((JTextField) FilterDialog.this.valuesText.get(index)).setText(dialog.getSelectedValue());
										dialog.dispose();
									}
									else
									{
										((JTextField) FilterDialog.this.valuesText.get(index)).setEnabled(true);
										jbtnRollup.setEnabled(false);
									}
									}
									catch (TCException exception)
						            {
										dd = exception;
										// A TCException while reading the list is shown to the
										// user; any other exception from the lookup is only
										// printed.
										MessageBox.post(dd.getMessage(), FilterDialog.this.r.getString("filterDialog.TITLE"), 1);
						            }
								}
									catch (final Exception e22)
								{
									e22.printStackTrace();
								}
							}
						}

						break;

					case 4: // integer
						// Priority and status here take their text lists from ScheduleUtil, so the
						// field holds display text. createFilter later maps priority text to its
						// index.
						if (fieldName.equals("ScheduleTask.priority") || fieldName.equals("ScheduleTask.fnd0status"))
						{
							jbtnRollup.setEnabled(true);
							final String value = ((JTextField) FilterDialog.this.valuesText.get(index)).getText();
							String[] strObjArray = new String[8];
							// The priority property gets the priority list; otherwise the status list.
							if (fieldName.equals("ScheduleTask.priority"))
							{
								strObjArray = ScheduleUtil.getPriorityStrList(appl.getSession());
							}
							else
							{
								strObjArray = ScheduleUtil.getStatusStrList(appl.getSession());
							}

							ComboSelectionDialog dialog = new ComboSelectionDialog(FilterDialog.this.parentFrame, true, strObjArray, value);
							dialog.setVisible(true);
							((JTextField) FilterDialog.this.valuesText.get(index)).setText(dialog.getSelectedValue());
							dialog.dispose();
						}
						else if (fieldName.equals("ScheduleTask.duration") || fieldName.equals("ScheduleTask.work_estimate")
								|| fieldName.equals("ScheduleTask.work_complete"))
						{
							jbtnRollup.setEnabled(true);

							if (sCondition.compareTo(FilterDialog.this.r.getString("CONDITION_BET")) == 0)// between
							{
								int dblFirstRange = 0;
								int dblSecondRange = 0;
								String strValue = ((JTextField) FilterDialog.this.valuesText.get(index)).getText();
								final StringTokenizer tokenizer = new StringTokenizer(strValue, FilterDialog.BETWEEN_SEPERATOR);
								// The range is read only when both tokens exist. For example,
								// "3,8" opens the choosers at 180 and 480 minutes.
								if (strValue != null && !strValue.equalsIgnoreCase("") && tokenizer.countTokens() == 2)
								{
									dblFirstRange = Integer.parseInt(tokenizer.nextToken().trim());
									dblSecondRange = Integer.parseInt(tokenizer.nextToken().trim());
								}
								final HoursChooserDialog dialog1 = new HoursChooserDialog(FilterDialog.this.parentFrame, true);
								dialog1.setTitle(FilterDialog.rtask.getString("hrChooserdialogFirstRange.TITLE"));
								dialog1.setTotalMinutes(dblFirstRange * 60);
								dialog1.setVisible(true);
								final String strFirstRange = Integer.toString(dialog1.getTotalMinutes() / 60);
								dialog1.dispose();

								final HoursChooserDialog dialog2 = new HoursChooserDialog(FilterDialog.this.parentFrame, true);
								dialog2.setTitle(FilterDialog.rtask.getString("hrChooserdialogSecondRange.TITLE"));
								dialog2.setTotalMinutes(dblSecondRange * 60);
								dialog2.setVisible(true);
								// The second result is kept in minutes and divided by 60 only when
								// the text is written.
								dblSecondRange = dialog2.getTotalMinutes();

								((JTextField) FilterDialog.this.valuesText.get(index)).setText(
										strFirstRange + FilterDialog.BETWEEN_SEPERATOR + Integer.toString(dblSecondRange / 60));
								dialog2.dispose();
							}
							else
							{
								final HoursChooserDialog dialog = new HoursChooserDialog(FilterDialog.this.parentFrame, true);
								dialog.setTitle(FilterDialog.rtask.getString("hrChooserdialog.TITLE"));
								int value = 0;
								final String strValue = ((JTextField) FilterDialog.this.valuesText.get(index)).getText();
								if (strValue != null && !strValue.equalsIgnoreCase(""))
								{
									value = Integer.parseInt(strValue);
								}
								dialog.setTotalMinutes(value * 60);
								dialog.setVisible(true);
								value = dialog.getTotalMinutes();
								((JTextField) FilterDialog.this.valuesText.get(index)).setText(Integer.toString(value / 60));
								dialog.dispose();
							}
						}
						else
						{
							// Other integer properties use the number chooser. Its double result
							// is cast to int, so 7.9 is written as "7".
							if (sCondition.compareTo(FilterDialog.this.r.getString("CONDITION_BET")) == 0)// between
							{
								int dblFirstRange = 0;
								int dblSecondRange = 0;
								String strValue = ((JTextField) FilterDialog.this.valuesText.get(index)).getText();
								if (strValue != null && !strValue.equalsIgnoreCase(""))
								{
									final StringTokenizer tokenizer = new StringTokenizer(strValue, FilterDialog.BETWEEN_SEPERATOR);
									if (tokenizer.countTokens() == 2)
									{
										dblFirstRange = Integer.parseInt(tokenizer.nextToken().trim());
										dblSecondRange = Integer.parseInt(tokenizer.nextToken().trim());
									}
								}
								final NumberChooserDialog dialog1 = new NumberChooserDialog(FilterDialog.this.parentFrame, true);
								dialog1.setTitle(FilterDialog.this.r.getString("numberChooserdialogFirstRange.TITLE"));
								dialog1.setNumber(dblFirstRange);
								dialog1.setVisible(true);
								final int strFirstRange = (int) dialog1.getNumber();
								dialog1.dispose();

								final NumberChooserDialog dialog2 = new NumberChooserDialog(FilterDialog.this.parentFrame, true);
								dialog2.setTitle(FilterDialog.this.r.getString("numberChooserdialogSecondRange.TITLE"));
								dialog2.setNumber(dblSecondRange);
								dialog2.setVisible(true);
								dblSecondRange = (int) dialog2.getNumber();

								((JTextField) FilterDialog.this.valuesText.get(index)).setText(
										Integer.toString(strFirstRange) + FilterDialog.BETWEEN_SEPERATOR + Integer.toString(dblSecondRange));
								dialog2.dispose();
							}
							else
							{
								final NumberChooserDialog dialog = new NumberChooserDialog(FilterDialog.this.parentFrame, true);
								int value = 0;
								final String strValue = ((JTextField) FilterDialog.this.valuesText.get(index)).getText();
								if (strValue != null && !strValue.equalsIgnoreCase(""))
								{
									value = Integer.parseInt(strValue);
								}
								dialog.setNumber(value);
								dialog.setVisible(true);
								value = (int) dialog.getNumber();
								((JTextField) FilterDialog.this.valuesText.get(index)).setText(Integer.toString(value));
								dialog.dispose();
							}
						}
						break;

					// Type 6 has no chooser. refreshFilterOptions leaves this row's value field
					// editable and its button disabled, so the value is typed.
					case 6: // float
						break;

					// Dates are written with DEFAULT_DATE_FORMAT, or as the literal "today" string
					// when the chooser's today box is ticked. That string is kept as a token
					// rather than turned into a fixed date.
					case 91: // date
						String todaysDate = new String(FilterDialog.this.r.getString("To_Day"));
						jbtnRollup.setEnabled(true);
						if (sCondition.compareTo(FilterDialog.this.r.getString("CONDITION_BET")) == 0)// between
						{
							// Both ends start at the current time and are replaced only when the
							// text has two tokens. The placeholder "dd-mm-yy,dd-mm-yy" set for
							// date rows does not parse, so both ends become null and the choosers
							// open with no date. A token equal to the "today" string also fails to
							// parse and is mapped back to now.
							java.sql.Date dblFirstRange = new java.sql.Date(new Date().getTime());
							java.sql.Date dblSecondRange = new java.sql.Date(new Date().getTime());
							String sFirstRange = "";
							String sSecondRange = "";
							String strValue = ((JTextField) FilterDialog.this.valuesText.get(index)).getText();
							final StringTokenizer tokenizer = new StringTokenizer(strValue, FilterDialog.BETWEEN_SEPERATOR);
							if (strValue != null && !strValue.equalsIgnoreCase("") && tokenizer.countTokens() == 2)
							{
								sFirstRange = tokenizer.nextToken().trim();
								sSecondRange = tokenizer.nextToken().trim();
								dblFirstRange = getseparateDates(sFirstRange, DEFAULT_DATE_FORMAT);
								dblSecondRange = getseparateDates(sSecondRange, DEFAULT_DATE_FORMAT);
                                if(dblFirstRange == null && sFirstRange.equals(todaysDate)){
                                    dblFirstRange = new java.sql.Date(new Date().getTime());
                                }
                                
                                if(dblSecondRange == null && sSecondRange.equals(todaysDate)){
                                    dblSecondRange = new java.sql.Date(new Date().getTime());
                                }
							}
							String fullDate = new String();
							ProgramviewTimeStampDialog dialog1 = null;
                            if (dblFirstRange == null && strValue!=null && strValue.equalsIgnoreCase(""))
                            {
                                dialog1 = new ProgramviewTimeStampDialog();
                            }
                            else
                            {
                                dialog1 = new ProgramviewTimeStampDialog(dblFirstRange, true);
                            }
							dialog1.setTitle(FilterDialog.this.rgroupAttr.getString("DC_DATE_CHOOSER_TITLEFirstRange.TITLE"));
							dialog1.setVisible(true);
                            // The chooser's result is used when the old end was null and a date
                            // was picked, when the chooser returned no date, or when the date
                            // changed. Otherwise the old token text is kept unchanged, which
                            // preserves a "today" token. The clause order means equals is only
                            // reached when both dates are non-null.
                            if (dblFirstRange == null && dialog1.getDate() != null ||
                                dialog1.getDate() == null ||
                                !dblFirstRange.equals(dialog1.getDate()))
                            {
                                final boolean tFirstCBFlag = dialog1.getTodayCBFlag();
                                
                                if (tFirstCBFlag)
                                {
                                    // Only the first end is written for now; after the second
                                    // chooser the field is rewritten as "first,second".
                                    fullDate = todaysDate;
                                    ((JTextField) FilterDialog.this.valuesText.get(index)).setText(todaysDate);
                                }
                                else
                                {
                                    if (dialog1.getDate() == null)
                                    {
                                        fullDate = "";
                                        ((JTextField) FilterDialog.this.valuesText.get(index)).setText("");
                                    }
                                    else
                                    {
                                        fullDate = (new SimpleDateFormat(FilterDialog.DEFAULT_DATE_FORMAT)).format(dialog1.getDate());
                                        ((JTextField) FilterDialog.this.valuesText.get(index)).setText((new SimpleDateFormat(FilterDialog.DEFAULT_DATE_FORMAT)).format(dialog1.getDate()));
                                    }
                                }
                            }
                            else 
                            {
                               // The date is unchanged, so the original first token is reused
                               // verbatim.
                               fullDate = sFirstRange;
                               ((JTextField) FilterDialog.this.valuesText.get(index)).setText(fullDate);
                            }

							ProgramviewTimeStampDialog dialog2 = null;
                            if (dblSecondRange == null && strValue!=null && strValue.equalsIgnoreCase(""))
                            {
                                dialog2 = new ProgramviewTimeStampDialog();
                            }
                            else
                            {
                                dialog2 = new ProgramviewTimeStampDialog(dblSecondRange, true);
                            }
							dialog2.setTitle(FilterDialog.this.rgroupAttr.getString("DC_DATE_CHOOSER_TITLESecondRange.TITLE"));
							dialog2.setVisible(true);	
                            // The second end follows the same rule as the first. Its result is
                            // appended to fullDate, so the final text is always built from the
                            // first end's outcome.
                            if (dblSecondRange == null && dialog2.getDate() != null ||
                                dialog2.getDate() == null ||
                                !dblSecondRange.equals(dialog2.getDate()))
                            {
                                final boolean tSecondCBFlag = dialog2.getTodayCBFlag();
                                if (tSecondCBFlag)
                                {
                                    ((JTextField) FilterDialog.this.valuesText.get(index)).setText(fullDate + BETWEEN_SEPERATOR + todaysDate);
                                }
                                else
                                {
                                    if (dialog2.getDate() == null)
                                    {
                                        // Clearing the second date leaves "first," when a first
                                        // end exists; if both are empty the field becomes empty.
                                        if(fullDate != null && fullDate.length() > 0) {
                                            ((JTextField) FilterDialog.this.valuesText.get(index)).setText(fullDate + BETWEEN_SEPERATOR);
                                        }
                                        else {
                                            fullDate = "";
                                            ((JTextField) FilterDialog.this.valuesText.get(index)).setText(fullDate);
                                        }
                                    }
                                    else
                                    {
                                        ((JTextField) FilterDialog.this.valuesText.get(index)).setText(fullDate + BETWEEN_SEPERATOR + (new SimpleDateFormat(FilterDialog.DEFAULT_DATE_FORMAT)).format(dialog2.getDate()));
                                    }
                                }                               
                            }
                            else
                            {
                            	((JTextField) FilterDialog.this.valuesText.get(index)).setText(fullDate + BETWEEN_SEPERATOR + sSecondRange);
                            }
							
							
							dialog1.dispose();
							dialog2.dispose();
						}
						else
						{
							// Single date: existing text is parsed to seed the chooser, and a
							// "today" token opens it at the current date. The result is written
							// back either as the token, as formatted text or as empty text.
							ProgramviewTimeStampDialog dialog = null;
							final String strValue = ((JTextField) FilterDialog.this.valuesText.get(index)).getText();
							if (strValue != null)
							{
								Date dblRange = getseparateDates(strValue, DEFAULT_DATE_FORMAT);
								if(dblRange == null && strValue.equals(todaysDate))
								{
									dblRange= new java.sql.Date(new Date().getTime());
								}
	                            if (dblRange == null && strValue.equalsIgnoreCase(""))
	                            {
	                                dialog = new ProgramviewTimeStampDialog();
	                            }
	                            else
	                            {
	                                dialog = new ProgramviewTimeStampDialog(dblRange, true);
	                            }

								dialog.setTitle(FilterDialog.rgroupAttr.getString("DC_DATE_CHOOSER_TITLE"));
								dialog.setVisible(true);

	                            // Same rule as for the range ends: an unchanged date leaves the
	                            // field as it was, so a typed "today" token survives.
	                            if (dblRange == null && dialog.getDate() != null ||
	                                dialog.getDate() == null || 
	                                !dblRange.equals(dialog.getDate()))
	                            {
	                                final boolean tFirstCBFlag = dialog.getTodayCBFlag();
	                                if (tFirstCBFlag)
	                                {
	                                    ((JTextField) FilterDialog.this.valuesText.get(index)).setText(todaysDate);
	                                }
	                                else
	                                {
	                                    if (dialog.getDate() == null)
	                                    {
	                                        ((JTextField) FilterDialog.this.valuesText.get(index)).setText("");
	                                    }
	                                    else
	                                    {
	                                        ((JTextField) FilterDialog.this.valuesText.get(index)).setText((new SimpleDateFormat(FilterDialog.DEFAULT_DATE_FORMAT)).format(dialog.getDate()));
	                                    }
	                                }
	                            }
							}
						}

						break;
					default:
						break;
				}
			}
			return;
		}
	};

	// Selecting a property rebuilds that row's condition list and resets its value field. The row
	// index comes from the combo's position in fieldCombo.
	protected ActionListener comboListener = new ActionListener()
	{
		public void actionPerformed(final ActionEvent e)
		{
			if (e.getSource() instanceof iComboBox)
			{
				final iComboBox combo = (iComboBox) e.getSource();

				final int index = FilterDialog.this.fieldCombo.indexOf(combo);
				FilterDialog.this.refreshFilterOptions(index, combo.getSelectedIndex() - 1);
			}
		}
	};

	// Changing a condition rewrites the date placeholder for date rows, so a BETWEEN selection
	// shows two date slots.
	protected ActionListener filterConditionComboListener = new ActionListener()
	{
		public void actionPerformed(final ActionEvent e)
		{
			if (e.getSource() instanceof iComboBox)
			{
				final iComboBox combo = (iComboBox) e.getSource();
				final int zIndex = FilterDialog.this.conditionCombo.indexOf(combo);
				FilterDialog.this.refreFilterOptionsForConditionComboBox(zIndex);
			}
		}
	};
	// Set to the rows panel each time getDisplayPanel runs.
	JPanel							displayPanel		 = null;
	// One iComboBox per row; entry 0 is AND and entry 1 is OR.
	protected ArrayList  andOrCombo;
	// One property combo per row, whose entry 0 is blank.
	protected ArrayList  fieldCombo;
	// One condition combo per row, refilled by refreshFilterOptions for the chosen property.
	protected ArrayList  conditionCombo;
	// One value field per row holding display text, with BETWEEN_SEPERATOR between the two ends of
	// a range.
	protected ArrayList valuesText;
	// One "..." button per row; valueHelpListener finds its row by indexOf in this list.
	protected ArrayList    valuesHelp;
	// Cache filled on the first getAttributes call, so the property list is built once per dialog.
	private ArrayList attrList = null; 
	// Column widths passed to setTextFieldLength and to the JTextField constructor when rows are
	// built.
	protected static int							ANDORCOMBOTFWIDTH				= 5;
	protected static int							FIELDCOMBOTFWIDTH				= 12;
	protected static int							CONDITIONCOMBOTFWIDTH			= 12;
	protected static int							VALUESTFWIDTH					= 12;
	// Joins the two ends of a range in both the field text and the stored filter value.
	// createFilter treats any value containing this comma as a range, so single values cannot
	// contain one.
	public static final String					  BETWEEN_SEPERATOR				= ",";
	// Headers for grid columns 0 to 3; the button column 4 has no header.
	protected String								COLUMN_HEADERS[]				 = { r.getString("And_Or_Header"),
			r.getString("Field_Name_Header"), r.getString("Condition_Header"), r.getString("Value_Header") };
	// Tried in this order when parsing typed dates. Entry 0 has the same pattern as
	// DEFAULT_DATE_FORMAT, which is why choosers and validation agree.
	protected static String[]						DATE_FORMATS				= { "dd-MM-yy", "dd/MM/yy",
			"dd-MM-yyyy", "dd/MM/yyyy" };

	// Static and filled once by populateFieldNameOption, so every dialog instance shares it.
	// Position i here names the same property as position i in FIELD_ACTUALNAME_OPTIONS, and that
	// property sits at index i + 1 in each field combo.
	protected static String[]						FIELD_NAME_OPTIONS;
	protected static String[]						FIELD_ACTUALNAME_OPTIONS;
	
	// These positions are used by getOptionsValueForField and getColumnDataType. They match only
	// when the preference lists task properties in this order.
	private static int FIELD_COMPLETE_PERCENT	= 0;
	private static int FIELD_ACTUAL_START_DATE	= 1;
	private static int FIELD_ACTUAL_FINISH_DATE	= 2;
	private static int FIELD_WORK_COMPLETE 		= 3;
	private static int FIELD_ASSIGNEE 			= 4;
	private static int FIELD_DESCRIPTION		= 5;
	private static int FIELD_DURATION			= 6;
	private static int FIELD_TASK_NAME			= 7;
	private static int FIELD_PRIORITY			= 8;
	private static int FIELD_SCHEDULED_START_DATE= 9;
	private static int FIELD_SCHEDULED_FINISH_DATE= 10;
	private static int FIELD_WORK_ESTIMATE		= 11;
	private static int FIELD_STATUS				= 12;
	private static int FIELD_SCHEDULE_NAME		= 13;
	// Position k in this display list matches position k in CONDITION_OPTIONS_ID. createFilter
	// indexes the id array by the condition combo's selected index, which works because numeric
	// lists use all seven in order and string lists use the first two. Date lists put BETWEEN
	// fourth and therefore use dateSupportFieldID. For example, a date row with BETWEEN selected
	// has index 4, where dateSupportFieldID gives the BETWEEN id rather than the fifth entry of
	// CONDITION_OPTIONS_ID.
	private String			CONDITION_OPTIONS[]		   = { r.getString("CONDITION_EQ"), r.getString("CONDITION_NOTEQ"),
			r.getString("CONDITION_LT"), r.getString("CONDITION_GT"), r.getString("CONDITION_LTEQ"),
			r.getString("CONDITION_GTEQ"), r.getString("CONDITION_BET") };
	// comparison criteria ids: EQ, NOTEQ, LT, GT, LTEQ, GTEQ, BETWEEN
	protected int							CONDITION_OPTIONS_ID[]	 = { 15000, 15005, 15003, 15001, 15004, 15002, 15007 };

	// comparison criteria ids offered for dates: EQ, NOTEQ, LT, GT, BETWEEN
	protected int							dateSupportFieldID[]		   = { 15000, 15005, 15003, 15001, 15007 };

	// Placeholder shown in a date row's field and inserted into the invalid-date message. It does
	// not parse as a date, so validation rejects a row that still shows it.
	protected String						date_format						= "dd-mm-yy";
	// Form of date values stored in the filter, ending with the zone offset. createFilter formats
	// dates into it, and the restore code parses them back with the same pattern.
	public static final String				SCHEDULING_TZ_DATE_FORMAT		= "yyyy-MM-dd'T'HH:mm:ssZ";
	// Order matters: createFilter treats selected index 0 as AND and anything else as OR.
	protected String						AND_OR[]						   = { r.getString("And_String"),
			r.getString("Or_String") };

	// Number of rows built. The restore code fills one row per stored criterion, using indexes
	// that must stay below this count.
	protected static final int							MAX_FILTERS						= 10;

	private javax.swing.JButton				  okBT;
	private javax.swing.JButton				  cancelBT;
	private Vector							  options;

	// Replaced by a fresh list on each createFilter call and read from the container when rows are
	// restored. getNestedProgramFilterSet returns whichever was set last.
	protected Collection<NestedProgramFilter>  m_progFilter;

	public static final String				  DEFAULT_DATE_FORMAT				= "dd-MM-yy";
	// Registry of the new-task dialog, used only for chooser titles.
	private static Registry			rtask = Registry.getRegistry(NewTaskDialog.class);
	// Registry of the group-by dialog, used for date chooser titles and the "..." label.
	private static Registry			rgroupAttr = Registry.getRegistry(GroupByAttributeDialog.class);
	// Static across all instances. createFilter searches it by display value to recover an actual
	// value, and the restore code looks it up by key to show display text.
	private static Map<String,String>		 dispLOVStrActLOVStrMap = new HashMap<String, String>();	

 	// Label of every row's help button.
 	protected String ROLLUP_BT 	  = GuiUtil.treatButton(FilterDialog.rgroupAttr.getString("DOTS"));


	// Order matters. The status and priority lists must exist before rows are restored.
	// initVariables must create the row lists and load the property arrays before initUI builds
	// and fills the rows, and populateFieldNameOption needs appl to be set first.
	public FilterDialog(final FilterCommand cmd) throws Exception
	{
		super(cmd.parentFrame, cmd);

		appl = (ScheduleViewApplication) cmd.application;
		TCSession session = appl.getSession();
		this.statusStrings = TaskHelper.getTaskLOVStatus(session);
		this.priorityStrings = TaskHelper.getTaskLOVPriority(session);

		initVariables();
		initUI();
		centerToScreen();
	}

	/**
	 * Returns true if the application should display the close button in the dialog
	 */
	public boolean showCloseButton()
	{
		// The dialog supplies its own OK and Cancel buttons in initUI.
		return false;
	}

	
	/**
	 * Starts the operation for this command; nothing to do here.
	 */
	public void startCommandOperation()
	{

	}

	/**
	 * Stops the operation for this command; nothing to do here.
	 */
	public void stopPressed()
	{

	}

	/**
	 * Indicates if this command should be issued a startOperation call.
	 */
	public boolean isPerformable()
	{
		return true;
	}

	// Returns createFilter's result; false keeps the dialog open so the user can correct the
	// highlighted row.
	private boolean ok_action()
	{

		if (!createFilter())
		{
			return false;
		}
		return true;

	}
	
	
	/**
	 * Creates a new filter.
	 * 
	 * @return false if a row holds an invalid value
	 */
	protected boolean createFilter()
	{

		// Stays null when every row is blank, which selects the branch at the end that clears any
		// existing filter.
		DefaultProgramFilter filtrCriteria = null;
		// The group currently collecting AND criteria; it is added to m_progFilter when an OR row
		// starts a new group, and once more after the loop.
		NestedProgramFilter nestedProgramFilter = new NestedProgramFilter();
		m_progFilter = new ArrayList<NestedProgramFilter>(5);
		int rule_num = 0;
		for (int i = 0; i < fieldCombo.size(); i++)
		{
			// Row 0's AND/OR combo is disabled at AND, so the first row never starts with OR.
			boolean bAND = ((iComboBox) andOrCombo.get(i)).getSelectedIndex() == 0;
			String fieldAnatual = (String) ((iComboBox) fieldCombo.get(i)).getSelectedItem();

			String value = ((JTextField) valuesText.get(i)).getText();
			int fieldIndex = ((iComboBox) fieldCombo.get(i)).getSelectedIndex() - 1;

			// Rows with no property are skipped entirely, so blank rows between filled rows do not
			// split a group.
			if ((fieldAnatual == null) || (fieldAnatual.length() == 0))
			{
				continue;
			}
			// Syntax checks come first; on failure the row's text is selected and focused for
			// correction.
			if (getFilterForRow(i, fieldAnatual) == false)
			{
				((JTextField) valuesText.get(i)).selectAll();
				((JTextField) valuesText.get(i)).requestFocusInWindow();
				return false;
			}
			
			String fieldName = FIELD_ACTUALNAME_OPTIONS[fieldIndex];
			int fieldDataType = TaskUtil.getDataType(fieldName);
			int comparisonCriteria = CONDITION_OPTIONS_ID[((iComboBox) conditionCombo.get(i)).getSelectedIndex()];

			// Plain integer values must parse; ranges must have the lower end first, so "8,3" is
			// rejected. Status and priority are skipped because their fields hold display text.
			if ((fieldDataType == 4) && !fieldName.equals("ScheduleTask.fnd0status") && !fieldName.equals("ScheduleTask.priority"))
			{
				if (value.indexOf(BETWEEN_SEPERATOR) != -1)
				{
					StringTokenizer tokenizer = new StringTokenizer(value, BETWEEN_SEPERATOR);
					try
					{
						String strValue = tokenizer.nextToken().trim();
						String strValue2 = tokenizer.nextToken().trim();
						if (Integer.parseInt(strValue) > Integer.parseInt(strValue2))
						{
							MessageBox.post(MessageFormat.format(r.getString("Invalid_Range"), value), r.getString("Invalid_Range.TITLE"), 1);
							return false;
						}
					}
					catch (NumberFormatException | NoSuchElementException e)
					{
						MessageBox.post(MessageFormat.format(r.getString("Invalid_Integer"), value), r.getString("Invalid_Integer.TITLE"), 1);
						return false;
					}
				}
				else
				{
					try
					{
						Integer.parseInt(value);
					}
					catch (NumberFormatException e)
					{
						MessageBox.post(MessageFormat.format(r.getString("Invalid_Integer"), value), r.getString("Invalid_Integer.TITLE"), 1);
						return false;
					}
				}
			}

			// Type 6 values must parse as a float; a range is not accepted here.
			if ((fieldDataType == 6))
			{
				try
				{
					Float.parseFloat(value);
				}
				catch (NumberFormatException e)
				{
					MessageBox.post(MessageFormat.format(r.getString("Invalid_Float"), value), r.getString("Invalid_Float.TITLE"), 1);
					return false;
				}
			}
			// Type 8 ranges must have the smaller value first, so "40.0,10.0" is rejected.
			if ((fieldDataType == 8))
			{
				if (value.indexOf(BETWEEN_SEPERATOR) != -1)
				{
					StringTokenizer tokenizer = new StringTokenizer(value, BETWEEN_SEPERATOR);
					String strValue = tokenizer.nextToken().trim();
					String strValue2 = tokenizer.nextToken().trim();
					try
					{
						if (Double.parseDouble(strValue) > Double.parseDouble(strValue2))
						{
							MessageBox.post(MessageFormat.format(r.getString("Invalid_Range"), value), r.getString("Invalid_Range.TITLE"), 1);
							return false;
						}
					}
					catch (NumberFormatException e)
					{
						MessageBox.post(MessageFormat.format(r.getString("Invalid_Double"), value), r.getString("Invalid_Double.TITLE"), 1);
						return false;
					}
				}
				else
				{
					try
					{
						Double.parseDouble(value);
					}
					catch (NumberFormatException e)
					{
						MessageBox.post(MessageFormat.format(r.getString("Invalid_Double"), value), r.getString("Invalid_Double.TITLE"), 1);
						return false;
					}
				}
			}
		
			// A single date other than the "today" token is parsed with DATE_FORMATS[0] and
			// reformatted into SCHEDULING_TZ_DATE_FORMAT, giving midnight of that day followed by
			// the local zone offset.
			if ((fieldDataType == 91))
			{
				if (value.indexOf(BETWEEN_SEPERATOR) == -1)
				{
					if(!value.equals(r.getString("To_Day")))
					{
						java.sql.Date dblValue = getValidDate(value, DATE_FORMATS[0]);
	
						Calendar calender = new GregorianCalendar();
						calender.setTime(((java.util.Date) dblValue));	
						SimpleDateFormat dateFormat = new SimpleDateFormat(SCHEDULING_TZ_DATE_FORMAT);				
						value = dateFormat.format(calender.getTime());
						value = value.replaceFirst(" ", "T");
					}
					
				}
				else
				{
					// For a range, the start becomes midnight of its day and the end becomes the
					// last minute of its day (one day added, then one minute taken away, so
					// 23:59). Either end may instead stay as the "today" token.
					StringTokenizer tokenizer = new StringTokenizer(value, BETWEEN_SEPERATOR);
					String strValue = tokenizer.nextToken().trim();
					String strValue2 = tokenizer.nextToken().trim();

					if ((strValue == null) || (strValue2 == null))
					{
						MessageBox.post(MessageFormat.format(r.getString("INVALID_SYNTAX_DATE"), date_format),
										r.getString("filterDialog.TITLE"), 1);
						return false;
					}

					
					Calendar calender = new GregorianCalendar();
					
					SimpleDateFormat dateFormat = new SimpleDateFormat(SCHEDULING_TZ_DATE_FORMAT);
					String startWorkingTime = null;
					if(strValue.equals(r.getString("To_Day")))
					{
						startWorkingTime = strValue ;
					}
					else 
					{
						java.sql.Date dblValue = getseparateDates(strValue, DATE_FORMATS[0]);//for start date
						
						calender.setTime(((java.util.Date) dblValue));
						startWorkingTime = dateFormat.format(calender.getTime());
					}
					if(strValue2.equals(r.getString("To_Day")))
					{
						value = startWorkingTime + BETWEEN_SEPERATOR + strValue2;
					}
					else 
					{
						java.sql.Date dblValue1 = getseparateDates(strValue2, DATE_FORMATS[0]);//for end date
						calender.setTime(((java.util.Date) dblValue1));
						// end of the given day
						calender.add(Calendar.DAY_OF_MONTH, 1);
						calender.add(Calendar.MINUTE, -1);				
						value = startWorkingTime + BETWEEN_SEPERATOR +dateFormat.format(calender.getTime());						
					}
					
		
				}
				// Date rows offer only five conditions in a different order, so the id is taken
				// from dateSupportFieldID instead.
				comparisonCriteria = dateSupportFieldID[((iComboBox) conditionCombo.get(i)).getSelectedIndex()];
			}

			boolean found = false;

			// Priority text is matched case-insensitively and replaced by its position in
			// priorityStrings. An unknown text posts the valid names and keeps the dialog open.
			if (fieldName.equals("ScheduleTask.priority"))
			{
				for (int x = 0; x < this.priorityStrings.length && found == false; x++)
				{
					if (value.compareToIgnoreCase(this.priorityStrings[x]) == 0)
					{
						value = String.valueOf(x);
						found = true;
					}
				}

				if (found == false)
				{
					MessageBox.post(MessageFormat.format(r.getString("INVALID_PRIORITY"), this.priorityStrings),
									r.getString("filterDialog.TITLE"), 1);
					((JTextField) valuesText.get(i)).selectAll();
					((JTextField) valuesText.get(i)).requestFocusInWindow();
					return false;
				}
			}
			
			// Work complete may not exceed 100, for a single value or for either end of a range,
			// so "20,150" is rejected.
			if(fieldName.equals("ScheduleTask.work_complete"))
			{
				if (value.indexOf(BETWEEN_SEPERATOR) == -1)
				{
					try
					{
						Double dValue = new Double(value);
						if (dValue > 100)
						{
							MessageBox.post(r.getString("INVALID_SYNTAX_DOUBLE_GREATERTHAN100"), 
									r.getString("filterDialog.TITLE"), 1);
							return false;
						}
					}
					catch (NumberFormatException e)
					{
						logger.error("NumberFormatException", e);
						MessageBox.post(r.getString("INVALID_SYNTAX_DOUBLE_GREATERTHAN100"), 
										r.getString("filterDialog.TITLE"), 1);
						return false;
					}

				}
				else
				{
					StringTokenizer tokenizer = new StringTokenizer(value, BETWEEN_SEPERATOR);
					try
					{
						Double dValue1 = new Double(tokenizer.nextToken());
						Double dValue2 = new Double(tokenizer.nextToken());

						if (dValue1 > 100 || dValue2 > 100)
						{
							MessageBox.post(r.getString("INVALID_SYNTAX_DOUBLE_GREATERTHAN100"), 
									r.getString("filterDialog.TITLE"), 1);
							return false;
						}
					}
					catch (NumberFormatException e)
					{
						logger.error("NumberFormatException", e);
						MessageBox.post(r.getString("INVALID_SYNTAX_DOUBLE_GREATERTHAN100"), 
								r.getString("filterDialog.TITLE"), 1);
						return false;
					}
				}			
			}
			if (fieldName.equals("ScheduleTask.fnd0status"))
			{
				// The displayed status is replaced by its database value through the preference
				// map, with surrounding spaces ignored.
				Map dbStatusByDisStatusMap = StatusPreferneceUtil.getDbStatusByDisStatusMap(appl.getSession());
				value = (String) dbStatusByDisStatusMap.get(value.trim());
			}

			if (fieldName.equals("ScheduleTask.fnd0state"))
			{
				// State is mapped from display text to database value in the same way as status.
				Map dbStateByDisStateMap = StatusPreferneceUtil.getDbStateByDisStateMap(appl.getSession());
				if (null == dbStateByDisStateMap)
				{
					dbStateByDisStateMap = StatusPreferneceUtil.getDbStateByDisStateMap(appl.getSession());
				}
				value = (String) dbStateByDisStateMap.get(value.trim());
			}
			// LOV properties: translate the display value back to the actual value
			if(!fieldName.equals("ScheduleTask.fnd0status") && !fieldName.equals("ScheduleTask.priority") && !fieldName.equals("ScheduleTask.object_name") && !fieldName.equals("ScheduleTask.work_complete") && !fieldName.equals("ScheduleTask.fnd0state") && !fieldName.equals("ScheduleTask.actual_finish_date") && !fieldName.equals("ScheduleTask.work_estimate") && !fieldName.equals("ScheduleTask.start_date") && !fieldName.equals("ScheduleTask.finish_date") && !fieldName.equals("ScheduleTask.object_desc") && !fieldName.equals("ScheduleTask.actual_start_date") && !fieldName.equals("ScheduleTask.complete_percent"))
            {
                    // For properties with a list of values, entries whose key starts with
                    // "fieldName=" are searched for one whose display text equals the trimmed
                    // value. On a match the value becomes the key's part after "=". For example,
                    // key "ScheduleTask.x=A" with display "Alpha" turns "Alpha" into "A". With no
                    // match the value is left as typed.
                    Set<Map.Entry<String, String>> entrySet = dispLOVStrActLOVStrMap.entrySet();
                    Iterator hmIterator = entrySet.iterator();
                    while(hmIterator.hasNext())
                    {
                             Map.Entry<String,String> me = (Map.Entry<String,String>)hmIterator.next();
                             if(me.getKey().startsWith(fieldName + "=") && me.getValue().equals(value.trim()))
                             {
                            	 value = me.getKey().substring(fieldName.length() + 1);
                               
                             }

                    }
                    if(value==null)
                    {
                    	value = ((JTextField) valuesText.get(i)).getText();
                    }                     
     
            }
			filtrCriteria = new DefaultProgramFilter(0, fieldName, comparisonCriteria, value);

			// An AND row joins the current group. An OR row closes that group and starts a new one
			// with itself. Rows A AND, B AND, C OR, D AND therefore give the groups {A,B} and
			// {C,D}, which reads as (A and B) or (C and D).
			if (bAND)
			{
				nestedProgramFilter.addAnd(filtrCriteria);
			}
			else
			{
				m_progFilter.add(nestedProgramFilter);
				nestedProgramFilter = new NestedProgramFilter();
				nestedProgramFilter.addAnd(filtrCriteria);
			}
		}
		// With at least one criterion, the last open group is added and the list is set on the
		// container before reloading. With none, the container's filter is cleared and the data
		// reloaded only if a filter was set.
		if(filtrCriteria != null)
		{
			m_progFilter.add(nestedProgramFilter);
			appl.getpgmContainer().setProgramFilter(m_progFilter);
			ProgramUtil.loadData(appl.getSession(), appl);
		}
		else
		{
			boolean isFilterSet = false;
			
			if(appl.getpgmContainer().getProgramFilter() != null && appl.getpgmContainer().getProgramFilter().iterator().hasNext())
				isFilterSet = true;
			
			if(isFilterSet)
			{
				appl.getpgmContainer().setProgramFilter(null);
				ProgramUtil.loadData(appl.getSession(), appl);
			}
		}
		return true;
	}

	// Checks a row's value syntax for its condition before createFilter converts it. The condition
	// text is mapped to a symbol, and FilterUtil turns the symbol into a condition type. A value
	// that passes, or a data type with no case, returns true.
	protected boolean getFilterForRow(int currIndex, String selectedField)
	{
		String value = ((JTextField) valuesText.get(currIndex)).getText();
		String sCondition = (String) ((iComboBox) conditionCombo.get(currIndex)).getSelectedItem();
		String symbol = null;
		if (sCondition.compareTo(r.getString("CONDITION_EQ")) == 0)
		{
			symbol = "=";
		}
		else if (sCondition.compareTo(r.getString("CONDITION_NOTEQ")) == 0)
		{
			symbol = "!=";
		}
		else if (sCondition.compareTo(r.getString("CONDITION_LT")) == 0)
		{
			symbol = "<";
		}
		else if (sCondition.compareTo(r.getString("CONDITION_GT")) == 0)
		{
			symbol = ">";
		}
		else if (sCondition.compareTo(r.getString("CONDITION_LTEQ")) == 0)
		{
			symbol = "<=";
		}
		else if (sCondition.compareTo(r.getString("CONDITION_GTEQ")) == 0)
		{
			symbol = ">=";
		}
		else if (sCondition.compareTo(r.getString("CONDITION_BET")) == 0)
		{
			symbol = "BETWEEN";
		}

		int fieldIndex = ((iComboBox) fieldCombo.get(currIndex)).getSelectedIndex() - 1;
		String fieldName = FIELD_ACTUALNAME_OPTIONS[fieldIndex];

		if(symbol != null)
		{
			// 6 is the BETWEEN condition type
			int fieldType = FilterUtil.getConditionType(symbol);
			switch (TaskUtil.getDataType(fieldName))
			{
				// For integers and strings only BETWEEN is checked, and it needs exactly two
				// tokens. StringTokenizer skips empty tokens, so "5," and ",5" each count one and
				// are rejected.
				case 4:
				case 12:
					try
					{
						if (fieldType == 6)
						{
							StringTokenizer tokens = new StringTokenizer(value, BETWEEN_SEPERATOR);
							if (tokens.countTokens() != 2)
							{
								MessageBox.post(MessageFormat.format(r.getString("INVALID_BETWEEN"), BETWEEN_SEPERATOR), r
										.getString("filterDialog.TITLE"), 1);
								return false;
							}

						}
					}
					catch (IllegalArgumentException e)
                    {
                    	logger.error("IllegalArgumentException", e);
						MessageBox.post(MessageFormat.format(r.getString("INVALID_BETWEEN"), BETWEEN_SEPERATOR), r.getString("filterDialog.TITLE"),
								1);
						return false;
					}
					break;

				// Type 8 values must be non-negative. For BETWEEN there must be two tokens with
				// the first no greater than the second, so "-1" and "40,10" both fail.
				case 8:
					if (fieldType == 6)
					{
						StringTokenizer tokens = new StringTokenizer(value, BETWEEN_SEPERATOR);
						if (tokens.countTokens() != 2)
						{
							MessageBox.post(MessageFormat.format(r.getString("INVALID_BETWEEN"), BETWEEN_SEPERATOR), r
									.getString("filterDialog.TITLE"), 1);
							return false;
						}
						try
						{
							Double dValue1 = new Double(tokens.nextToken());
							Double dValue2 = new Double(tokens.nextToken());
							if (dValue1 < 0 || dValue2 < 0)
							{
								MessageBox.post(r.getString("INVALID_SYNTAX_DOUBLE"), r.getString("filterDialog.TITLE"), 1);
								return false;
							}
							if (dValue1 > dValue2)
							{
								MessageBox.post(r.getString("INVALID_RANGE_DOUBLE"), r.getString("filterDialog.TITLE"), 1);
								return false;
							}
						}
						catch (NumberFormatException e)
                        {
                        	logger.error("NumberFormatException", e);
							MessageBox.post(r.getString("INVALID_SYNTAX_DOUBLE"), 
									r.getString("filterDialog.TITLE"), 1);
							return false;

						}

					}
					else
					{

						try
						{
							Double dblValue = new Double(value);
							if (dblValue < 0)
							{
								MessageBox.post(r.getString("INVALID_SYNTAX_DOUBLE"), r.getString("filterDialog.TITLE"), 1);
								return false;
							}
						}
						catch (NumberFormatException e)
                        {
                        	logger.error("NumberFormatException", e);
							MessageBox.post(r.getString("INVALID_SYNTAX_DOUBLE"), 
									r.getString("filterDialog.TITLE"), 
									1);
							return false;
						}
					}
					break;
				// For a date BETWEEN, a "today" token is replaced by today's date text only for
				// this check. Both ends must then parse and the start may not be after the end.
				case 91:
					if (fieldType == 6)
					{
						StringTokenizer tokens = new StringTokenizer(value, BETWEEN_SEPERATOR);
						if (tokens.countTokens() != 2)
						{
							MessageBox.post(MessageFormat.format(r.getString("INVALID_BETWEEN"), BETWEEN_SEPERATOR), r
									.getString("filterDialog.TITLE"), 1);
							return false;
						}
						String strValue1 = tokens.nextToken().trim();
						String strValue2 = tokens.nextToken().trim();
						if (strValue1.equals(r.getString("To_Day")))
						{
							SimpleDateFormat form = new SimpleDateFormat(DATE_FORMATS[0]);
							strValue1 = form.format(new Date());
						}
						if (strValue2.equals(r.getString("To_Day")))
						{
							SimpleDateFormat form = new SimpleDateFormat(DATE_FORMATS[0]);
							strValue2 = form.format(new Date());
						}
						java.sql.Date dblValue1 = getseparateDates(strValue1, DATE_FORMATS[0]);//for start date
						java.sql.Date dblValue2 = getseparateDates( strValue2, DATE_FORMATS[0]);//for end date

						if (dblValue1 == null || dblValue2 == null)
						{
							MessageBox.post(MessageFormat.format(r.getString("INVALID_SYNTAX_DATE"), date_format),
											r.getString("filterDialog.TITLE"), 1);
							return false;
						}

						else
						{
							if (dblValue1.after(dblValue2))
							{
								MessageBox.post(r.getString("INVALID_RANGE_DOUBLE"), r.getString("filterDialog.TITLE"), 1);
								return false;
							}

						}
					}
					else
					{
						// A single "today" token is accepted without parsing. Any other text,
						// including the "dd-mm-yy" placeholder, must parse as a date.
						if (null != value && value.equals(r.getString("To_Day")))
						{
							return true;
						}
						Date dblValue = getValidDate(value, DATE_FORMATS[0]);
						if (dblValue == null)
						{
							MessageBox.post(MessageFormat.format(r.getString("INVALID_SYNTAX_DATE"), date_format),
											r.getString("filterDialog.TITLE"), 1);
							return false;
						}
					}
					break;
				default:
					break;
			}
		}
		
		return true;

	}

	// Builds a list of the first three DATE_FORMATS, skipping any that contain a comma, and passes
	// it to the strict three-argument getValidDate. The dateFormat argument is tried first; the
	// two-argument overload is used only if the list is empty.
	protected java.sql.Date getseparateDates(String strDate, String dateFormat)
	{
			java.sql.Date dblSecondDate = null;
			ArrayList dateTex = new ArrayList(DATE_FORMATS.length);
			String sDate = "";				
			for(int k=0;k<(DATE_FORMATS.length -1);k++)
            {
				sDate = DATE_FORMATS[k];				 
				if(sDate.indexOf(",") == -1)
				dateTex.add(sDate);
            }
			if (dateTex.size() > 0)
			{
				dblSecondDate = FilterDialog.getValidDate(strDate,dateFormat,dateTex);
			}
			else
			{
				dblSecondDate = FilterDialog.getValidDate(strDate,dateFormat);
			}
			return dblSecondDate;
	}

	// Builds the grid: a header row, then MAX_FILTERS rows in grid rows 1 to 10, each with AND/OR,
	// property, condition, value and button in columns 0 to 4. Each widget is registered in its
	// list. Afterwards the rows are filled from the filter already on the program container.
	protected JPanel getDisplayPanel()
	{
		final JPanel displayPanel = new JPanel(new GridBagLayout());

		for (int i = 0; i < COLUMN_HEADERS.length; i++)
		{
			final JLabel label = new JLabel(COLUMN_HEADERS[i]);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			// getGBC takes the row first and the column second, so headers sit in row 0.
			displayPanel.add(label, getGBC(0, i));
		}

		String sSpace = "";
		int len[] = { 0, 0, 0, 0 };
		String sFilter;

		sFilter = new String();
		sFilter = sFilter + sSpace;

		iComboBox combo = null;
		JTextField textField = null;
		JButton button = null;

		for (int i = 0; i < MAX_FILTERS; i++)
		{
			// Property combos list a blank entry followed by the display names and are not
			// editable, so only listed properties can be chosen.
			combo = new iComboBox(this.getComboContents());
			combo.setAutoCompleteSuggestive(false);
			combo.setTextFieldLength(FIELDCOMBOTFWIDTH);
			combo.setEditable(false);

			iComboBox comboAndOr = new iComboBox(this.AND_OR);
			comboAndOr.setAutoCompleteSuggestive(false);
			comboAndOr.setSelectedIndex(0);
			comboAndOr.setTextFieldLength(ANDORCOMBOTFWIDTH);
			comboAndOr.setEditable(false);

			// Empty until a property is chosen and refreshFilterOptions fills it.
			iComboBox comboCondition = new iComboBox();
			comboCondition.setAutoCompleteSuggestive(false);
			comboCondition.setTextFieldLength(CONDITIONCOMBOTFWIDTH);
			comboCondition.setEditable(false);

			textField = new JTextField(VALUESTFWIDTH);
			button = new JButton(ROLLUP_BT);
            button.setPreferredSize(new Dimension(25,22));
            // Disabled until a property is chosen, so the listener never sees a blank field.
            button.setEnabled(false);
			displayPanel.add(comboAndOr, getGBC(i + 1, 0));
			displayPanel.add(combo, getGBC(i + 1, 1));
			displayPanel.add(comboCondition, getGBC(i + 1, 2));
			displayPanel.add(textField, getGBC(i + 1, 3));
			displayPanel.add(button, getGBC(i + 1, 4));

			this.fieldCombo.add(combo);
			this.andOrCombo.add(comboAndOr);
			this.conditionCombo.add(comboCondition);
			this.valuesText.add(textField);
			this.valuesHelp.add(button);

			// Listeners are attached after the widgets are added to their lists, so indexOf finds
			// their row.
			combo.addActionListener(this.comboListener);
			comboCondition.addActionListener(this.filterConditionComboListener);
			button.addActionListener(this.valueHelpListener);
			this.displayPanel = displayPanel;

			if (i == 0)
			{
				comboAndOr.setEnabled(false); // row one can't be OR
			}
		}// for ends

		
		// fill the rows from the filter already set on the program view
		try
		{
			// Each NestedProgramFilter is one OR group, and its AND criteria fill consecutive
			// rows. The first row of every group after the first is set to OR, and later rows in a
			// group are set to AND. Groups {A,B},{C} become A, B AND, C OR. An exception anywhere
			// stops the restore and is logged.
			ProgramMetaDataContainer progDataContainer = appl.getpgmContainer();
			if (null != progDataContainer)
			{
				m_progFilter = progDataContainer.getProgramFilter();
			}
				if (null != m_progFilter)
				{
					int cntIndex = 0;

					DefaultProgramFilter dataFilter = null;
					String fName = null;
					String fValue = null;
					int cntInd = 0;

					boolean bAnd = true;
					iComboBox currCombo = null;
					Iterator<NestedProgramFilter> nestedProgIt = m_progFilter.iterator();
					while (nestedProgIt.hasNext())
					{
						NestedProgramFilter andFilter = nestedProgIt.next();
						Iterator andIt = andFilter.getAndSets().listIterator();
						currCombo = (iComboBox) andOrCombo.get(cntIndex);
						if (cntIndex != 0)
						{
							currCombo.setSelectedIndex(1);
						}
						bAnd = true;

						while (andIt.hasNext())
						{
							dataFilter = (DefaultProgramFilter) andIt.next();
							fName = dataFilter.getFieldName();
							String tFname = fName.substring(fName.indexOf(".") + 1);
							int fType = TaskUtil.getDataType(fName);
							int cCriteria = dataFilter.getComparisonCriteria();
							boolean check = false;

							fValue = dataFilter.getValue();

							if (fName.equals("ScheduleTask.fnd0status"))
							{
								// Stored status and state values are turned back into display text
								// with the reverse maps.
								fValue = StatusPreferneceUtil.getDisplayStatusActualStatusMap(appl.getSession()).get(fValue.trim());
							}

							if (fName.equals("ScheduleTask.fnd0state"))
							{
								fValue = StatusPreferneceUtil.getDisStateByDbStateMap(appl.getSession()).get(fValue.trim());
							}		
							if(!fName.equals("ScheduleTask.fnd0status") && !fName.equals("ScheduleTask.priority") && !fName.equals("ScheduleTask.object_name") && !fName.equals("ScheduleTask.work_complete") && !fName.equals("ScheduleTask.fnd0state") && !fName.equals("ScheduleTask.actual_finish_date") && !fName.equals("ScheduleTask.work_estimate") && !fName.equals("ScheduleTask.start_date") && !fName.equals("ScheduleTask.finish_date") && !fName.equals("ScheduleTask.object_desc") && !fName.equals("ScheduleTask.actual_start_date") && !fName.equals("ScheduleTask.complete_percent"))
                            {
								// A stored actual value is shown as its display text when the map
								// has an entry for it; otherwise the stored value is shown as it
								// is.
								fValue=dispLOVStrActLOVStrMap.get(fName + "=" + fValue.trim());
								if(fValue==null)
							    {
							       fValue = dataFilter.getValue();
							    }
                            }

							if (bAnd == false)
							{
								((iComboBox) andOrCombo.get(cntIndex)).setSelectedIndex(0);
							}

							currCombo = (iComboBox) fieldCombo.get(cntIndex);

							cntInd = 0;
							// Selects the property whose actual name equals the stored one, at
							// combo index position + 1 to allow for the blank entry.
							while (cntInd < FIELD_ACTUALNAME_OPTIONS.length)
							{
								if (fName.equals(FIELD_ACTUALNAME_OPTIONS[cntInd]))
								{
									currCombo.setSelectedIndex(cntInd + 1);
									break;
								}
								cntInd++;
							}
							// This clears the value field and rebuilds the condition list, so it
							// must run before the condition and value are set below.
							refreshFilterOptions(cntIndex, cntInd);

							currCombo = (iComboBox) conditionCombo.get(cntIndex);
							cntInd = 0;
							// Selects the condition whose position in CONDITION_OPTIONS_ID matches
							// the stored id.
							while (cntInd < CONDITION_OPTIONS_ID.length)
							{
								if (cCriteria == CONDITION_OPTIONS_ID[cntInd])
								{
									currCombo.setSelectedIndex(cntInd);
									break;
								}
								cntInd++;
							}
							// Date rows list conditions in a different order, so the condition is
							// selected again by its position in dateSupportFieldID.
							if (fType == 91)
							{
								cntInd = 0;
								while (cntInd < this.dateSupportFieldID.length)
								{
									if (cCriteria == dateSupportFieldID[cntInd])
									{
										currCombo.setSelectedIndex(cntInd);
										break;
									}
									cntInd++;
								}
								// CONDITION_OPTIONS_ID[6] is the BETWEEN id. A single stored
								// timestamp is parsed with SCHEDULING_TZ_DATE_FORMAT and shown as
								// DATE_FORMATS[0] text, while a "today" token is shown unchanged.
								if (cCriteria != CONDITION_OPTIONS_ID[6])
								{
									if (!fValue.equals(r.getString("To_Day")))
									{
										java.sql.Date dblValue = getValidDate(fValue,SCHEDULING_TZ_DATE_FORMAT);
										
										Calendar calender = new GregorianCalendar();
										calender.setTime(((java.util.Date) dblValue));	
										SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMATS[0]);				
										fValue = dateFormat.format(calender.getTime());									
									}
								}
								else
								{
									
									// A range is split at its first comma and each end is
									// converted the same way. The end's 23:59 time is dropped
									// because only the day is shown, so a range saved and restored
									// shows the same day text it was entered with.
									int index = fValue.indexOf(BETWEEN_SEPERATOR);
									if (index != -1)
									{
										String strValue1 = fValue.substring(0, index);
										String strValue2 = fValue.substring(index + 1);
										
										SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMATS[0]);
										String startWorkingTime = null;
										if(strValue1.equals(r.getString("To_Day")))
										{
											startWorkingTime = strValue1 ;
										}
										else 
										{
											java.sql.Date dblValue = getValidDate(strValue1,SCHEDULING_TZ_DATE_FORMAT);										
											Calendar calender = new GregorianCalendar();
											calender.setTime(((java.util.Date) dblValue));								
											startWorkingTime = dateFormat.format(calender.getTime());
										}
										if(strValue2.equals(r.getString("To_Day")))
										{
											fValue = startWorkingTime + BETWEEN_SEPERATOR + strValue2;
										}
										else 
										{
											java.sql.Date dblValue = getValidDate(strValue2,SCHEDULING_TZ_DATE_FORMAT);	
											
											Calendar calender = new GregorianCalendar();
											calender.setTime(((java.util.Date) dblValue));	
											fValue = startWorkingTime + BETWEEN_SEPERATOR +dateFormat.format(calender.getTime());											
										}
										
									}
								}
							}
						else if (tFname.equals("priority"))
						{
							try
							{
								int nVal = Integer.parseInt(fValue.trim());
								fValue = this.priorityStrings[nVal];
							}
							catch (NumberFormatException e)
							{
								fValue = "";
							}
						}
						((JTextField) valuesText.get(cntIndex)).setText(fValue);
						// After a group's first criterion, the remaining criteria of that group
						// are marked AND on their own rows.
						bAnd = false;
						cntIndex++;
						} // while
					} // nested filter while loop

				}
		}
		catch (Exception e)
		{
			logger.error("Exception", e);
			e.printStackTrace();
		}

		return displayPanel;
	}	


	/**
	 * to get the grid bag constraints for the given row and column.
	 */
	protected GridBagConstraints getGBC(final int positionX, final int positionY)
	{
		return getGBC(positionX, positionY, GridBagConstraints.BOTH);
	}

	// positionX sets the grid row (gridy) and positionY the column (gridx). Every cell spans one
	// cell and has a two-pixel inset.
	protected GridBagConstraints getGBC(final int positionX, final int positionY, final int fillNature)
	{
		final GridBagConstraints returnGBC = new GridBagConstraints();
		returnGBC.gridy = positionX;
		returnGBC.gridx = positionY;
		returnGBC.gridwidth = 1;
		returnGBC.gridheight = 1;
		returnGBC.insets = new Insets(2, 2, 2, 2);
		returnGBC.fill = fillNature;

		return returnGBC;
	}

	// Lays out the scrollable rows and the OK and Cancel buttons. OK applies the filter through
	// ok_action and disposes the dialog only when that succeeds. Cancel disposes without touching
	// the container's filter.
	public void initUI()
	{

		getContentPane().setLayout(new DorrozoGridBagLayout());
		try
		{
			this.setTitle(r.getString("filterDialog.TITLE"));
		}
		catch (Exception ex)
		{
			logger.error("Exception", ex);
			MessageBox.post(r.getString("generic_error"), r.getString("filterDialog.TITLE"), 1);
		}

		JScrollPane jScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jScrollPane.setViewportView(getDisplayPanel());
		jScrollPane.setBorder(BorderFactory.createTitledBorder(r.getString("filterDialog.TITLE")));
		GuiUtil.gbAdd(getContentPane(), jScrollPane, 0, 0, 4, 4, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1, 2, 2, 2, 2);

		buttonPanel = new JPanel(new DorrozoGridBagLayout());
		GuiUtil.gbAdd(buttonPanel, okBT = new javax.swing.JButton(r.getString("okButton")), 8, 0, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.CENTER, 1, 1, 0, 6, 2, 2);
		okBT.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				// A JButton's action command defaults to its label, so this compares with the OK
				// label text.
				if (e.getActionCommand().equals(FilterDialog.this.r.getString("okButton")))
				{
					if (!ok_action())
					{
						return;
					}
					
					try
					{
						FilterDialog.this.disposeDialog();
						FilterDialog.this.setVisible(false);
					}
					catch (Exception ex)
					{
						logger.error("Exception", ex);
						ex.printStackTrace();
						MessageBox.post(FilterDialog.this.r.getString("generic_error"), FilterDialog.this.r.getString("filterDialog.TITLE"),
								1);
					}
				}
			}
		});

		GuiUtil.gbAdd(buttonPanel, cancelBT = new javax.swing.JButton(r.getString("cancelButton")), 9, 0, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.CENTER, 1, 1, 0, 6, 2, 2);
		cancelBT.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				FilterDialog.this.disposeDialog();
			}
		});
		GuiUtil.gbAdd(getContentPane(), buttonPanel, 3, 6, 1, 1, GridBagConstraints.VERTICAL, GridBagConstraints.EAST, 0, 0,
				0, 6, 2, 2);

		pack();

	}

	// Prepends a blank entry so that a selected index minus one is the position in
	// FIELD_ACTUALNAME_OPTIONS, and blank yields -1.
	protected String[] getComboContents()
	{

		ArrayList attrList1 = getAttributes();
		String results[] = new String[attrList1.size() + 1];
		results[0] = "";
		for (int i = 0; i < attrList1.size(); i++)
		{
			results[i + 1] = (String) attrList1.get(i);
		}
		return results;
	}

	// Builds the display-name list once and caches a copy in attrList, so later calls return the
	// cache. It also records, for each position, the code from getOptionsValueForField in the
	// options vector.
	private ArrayList getAttributes()
	{
		if (this.attrList != null)
			return this.attrList;

		final ArrayList attributes = new ArrayList();
		final int nNumOfFields = FIELD_NAME_OPTIONS.length;
		
		this.options = new Vector(nNumOfFields);
		int iVal = 0;
	
		for (int idx = 0; idx < nNumOfFields; idx++)
		{
			attributes.add(FIELD_NAME_OPTIONS[idx]);
			iVal = this.getOptionsValueForField(idx);
			this.options.add(idx, new Integer(iVal));
		}

		this.attrList = new ArrayList(attributes);

		return attributes;
	}

	private void initVariables()
	{
		// Each list is created empty with room for MAX_FILTERS rows and is filled by
		// getDisplayPanel.
		andOrCombo = new ArrayList<iComboBox>(MAX_FILTERS);
		fieldCombo = new ArrayList<iComboBox>(MAX_FILTERS);
		conditionCombo = new ArrayList<iComboBox>(MAX_FILTERS);
		valuesText = new ArrayList<JTextField>(MAX_FILTERS);
		valuesHelp = new ArrayList<JButton>(MAX_FILTERS);
		populateFieldNameOption();
	}

	// To get condition options.
	private String[] getConditionOptions(final String actualFieldName)
	{

		// Picks the conditions offered for a data type code. Numbers get all seven. Dates get EQ,
		// NOTEQ, LT, GT and BETWEEN. Strings and unknown types get EQ and NOTEQ, which keep the
		// same positions as in CONDITION_OPTIONS_ID.
		String currOptions[] = null;
		int iVal = 0;
		int dataType = TaskUtil.getDataType(actualFieldName);
		switch (dataType)
		{

			case 8: // float .double
				currOptions = CONDITION_OPTIONS;
				break;

			case 12: // String
				currOptions = new String[2];
				currOptions[0] = CONDITION_OPTIONS[0];
				currOptions[1] = CONDITION_OPTIONS[1];
				break;

			case 4: // integer
				currOptions = CONDITION_OPTIONS;
				break;

			case 91: // date
				currOptions = new String[5];
				currOptions[0] = CONDITION_OPTIONS[0];
				currOptions[1] = CONDITION_OPTIONS[1];
				currOptions[2] = CONDITION_OPTIONS[2];
				currOptions[3] = CONDITION_OPTIONS[3];
				currOptions[4] = CONDITION_OPTIONS[6];
				break;
			case 6: // float
				currOptions = CONDITION_OPTIONS;
				break;

			default:
				currOptions = new String[2];
				currOptions[0] = CONDITION_OPTIONS[0];
				currOptions[1] = CONDITION_OPTIONS[1];
				break;
		}

		return currOptions;
	}

	// Resets one row for a newly chosen property: it refills the conditions, selects the first,
	// clears the value and sets which of the value field and help button is enabled. Date rows get
	// the placeholder text. Most handled types disable typing so that values come from the
	// choosers; the final branch, for example type 6, enables typing. A blank selection (-1)
	// clears the value and disables the button.
	protected void refreshFilterOptions(int rowIndex, int actualFieldIndex)
	{
		iComboBox combotemp = (iComboBox) this.conditionCombo.get(rowIndex);
		combotemp.removeAllItems();
		JTextField valuesfield = (JTextField) this.valuesText.get(rowIndex);
		JButton valuesfieldHelp = (JButton) this.valuesHelp.get(rowIndex);
		String actualOptions[] = null;
		boolean statusFlag = false;

		valuesfield.setText("");		
		if (actualFieldIndex >= 0)
		{
			String actualFieldName = FIELD_ACTUALNAME_OPTIONS[actualFieldIndex];
			actualOptions = this.getConditionOptions(actualFieldName);

			for (int index = 0; index < actualOptions.length; index++)
			{
				combotemp.addItem(actualOptions[index]);
			}
			combotemp.setSelectedIndex(0);

			int iValue = TaskUtil.getDataType(actualFieldName);
			if (iValue == 91)
			{
				valuesfield.setText(date_format);
				valuesfield.setEnabled(false);
				valuesfieldHelp.setEnabled(true);
			}
			else if (iValue == 4  || iValue == 8)
			{
				valuesfield.setEnabled(false);
				valuesfieldHelp.setEnabled(true);
			}
			else if (actualFieldName.equals("ScheduleTask.priority") || actualFieldName.equals("ScheduleTask.duration")
					|| actualFieldName.equals("ScheduleTask.work_estimate") || actualFieldName.equals("ScheduleTask.work_complete")
					|| actualFieldName.equals("ScheduleTask.fnd0state") || actualFieldName.equals("ScheduleTask.fnd0status")
					|| actualFieldName.equals("ScheduleTask.complete_percent"))
			{

				valuesfield.setEnabled(false);
				valuesfieldHelp.setEnabled(true);

			}
			else if (iValue == 12)
			{
				valuesfield.setEnabled(false);
				valuesfieldHelp.setEnabled(true);
			}
			else
			{
				valuesfield.setEnabled(true);
				valuesfieldHelp.setEnabled(false);
			}
		}
		else
		{
			valuesfield.setText("");
			valuesfieldHelp.setEnabled(false);
		}
		combotemp.setAutoCompleteSuggestive(false);

	}

	// For date rows only, overwrites the value with the placeholder: "dd-mm-yy" for single
	// conditions and "dd-mm-yy,dd-mm-yy" for BETWEEN. This discards any date already chosen for
	// that row.
	private void refreFilterOptionsForConditionComboBox(int comboIndex)
	{
		iComboBox conditionCombo1 = (iComboBox) conditionCombo.get(comboIndex);
		iComboBox fieldCombo1 = (iComboBox) fieldCombo.get(comboIndex);
		if ((conditionCombo1 != null) && (fieldCombo1 != null))
		{
			String selectedConditionCombo = (String) conditionCombo1.getSelectedItem();
			int selectedIndex = fieldCombo1.getSelectedIndex() - 1;
			JTextField valueTextField = (JTextField) valuesText.get(comboIndex);
			StringBuffer buff = new StringBuffer(date_format);

			if (selectedIndex >= 0)
			{
				// Date rows are recognized by data type here.
				if (TaskUtil.getDataType(FIELD_ACTUALNAME_OPTIONS[selectedIndex]) == 91)
				{
					if ((selectedConditionCombo != null) && selectedConditionCombo.equals(CONDITION_OPTIONS[6]))
					{

						buff.append(BETWEEN_SEPERATOR);
						buff.append(date_format);
						valueTextField.setText(buff.toString());
					}
					else
					{
						valueTextField.setText(buff.toString());
					}
				}
			}
		}
	}

	// Maps a property's position to one of the codes 3, 127 or 0 using the FIELD_ position
	// constants; the result is stored in the options vector by getAttributes.
	int getOptionsValueForField(int i)
	{

		int retVal = 0;

		if ((i == this.FIELD_ASSIGNEE) || (i == this.FIELD_DESCRIPTION) || (i == this.FIELD_TASK_NAME) || (i == this.FIELD_STATUS) || i==this.FIELD_SCHEDULE_NAME || (i == this.FIELD_PRIORITY))
		{
			retVal = 3;
		}
		else if ((i == this.FIELD_COMPLETE_PERCENT) || (i == this.FIELD_ACTUAL_START_DATE) || (i == this.FIELD_ACTUAL_FINISH_DATE)
				|| (i == this.FIELD_WORK_COMPLETE) || (i == this.FIELD_DURATION) || (i == this.FIELD_SCHEDULED_START_DATE)
				|| (i == this.FIELD_SCHEDULED_FINISH_DATE) || (i == this.FIELD_WORK_ESTIMATE))
		{
			retVal = 127;
		}

		return retVal;
	}

	// Maps a property's position to a data type code (12 string, 8 float or double, 91 date) using
	// the FIELD_ position constants, and returns -1 for any other position.
	public int getColumnDataType(int actualFieldIndex)
	{

		int columnId = -1;

		if ((actualFieldIndex == FIELD_ASSIGNEE) || (actualFieldIndex == FIELD_DESCRIPTION) || (actualFieldIndex == FIELD_TASK_NAME)
				|| (actualFieldIndex == FIELD_SCHEDULE_NAME) || (actualFieldIndex == FIELD_STATUS) || (actualFieldIndex == FIELD_PRIORITY))
		{
			columnId = 12; // String
		}
		else if ((actualFieldIndex == FIELD_COMPLETE_PERCENT) || (actualFieldIndex == FIELD_WORK_COMPLETE)
				|| (actualFieldIndex == FIELD_DURATION)  || (actualFieldIndex == FIELD_WORK_ESTIMATE))
		{
			columnId = 8; // float and double
		}
		else if ((actualFieldIndex == FIELD_ACTUAL_FINISH_DATE) || (actualFieldIndex == FIELD_ACTUAL_START_DATE)
				|| (actualFieldIndex == FIELD_SCHEDULED_START_DATE) || (actualFieldIndex == FIELD_SCHEDULED_FINISH_DATE))
		{
			columnId = 91; // date
		}
		return columnId;
	}

	// Strict parse that accepts text only if reformatting the parsed date reproduces it exactly,
	// so a day written with one digit fails against "dd". If the first pattern parses but does not
	// round-trip, it returns null at once. Otherwise the listed patterns are tried in order, and
	// the first one that parses decides the result.
	public static java.sql.Date getValidDate(String value, String dateFormate, ArrayList tex)
	{
		SimpleDateFormat dateFormat = FilterDialog.getValidDateFormat(dateFormate);

		if (null != dateFormat)   
		{
			dateFormat.setLenient(false);

			try
			{
				java.util.Date dblValue = dateFormat.parse(value);
				java.sql.Date retValue = new java.sql.Date(dblValue.getTime());

				if (dateFormat.format(dblValue).equals(value))
				{
					return retValue;
				}
				else
				{
					return null;
				}
			}
			catch (ParseException e)
			{
			}
		}

		for(int k=0;k<tex.size();k++)
		{
			dateFormat = new SimpleDateFormat((String)tex.get(k));
			dateFormat.setLenient(false);
			
			try
			{
				java.util.Date dblValue = dateFormat.parse(value);
				java.sql.Date retValue = new java.sql.Date(dblValue.getTime());

				if (dateFormat.format(dblValue).equals(value))
				{
					return retValue;
				}
				else
				{
					break;
				}
			}
			catch (ParseException e)
			{	 	
			
			}
		}
		return null;
	}
	
	// Returns null instead of throwing for a null or malformed pattern, which lets callers skip
	// straight to their fallback formats.
	public static SimpleDateFormat getValidDateFormat(String dateFormat){
		SimpleDateFormat format = null;
		try{
            format = new SimpleDateFormat(dateFormat);
        }
        catch (NullPointerException npe) {/*Do nothing*/}
        catch (IllegalArgumentException iae) {/*Do nothing*/}
		return format;
	}

	// The given pattern is tried first without the round-trip check. If it fails to parse, the
	// four DATE_FORMATS are tried with the check, and a format that parses but does not round-trip
	// ends the search with null.
	public static java.sql.Date getValidDate(String value, String dateFormate)
	{
		SimpleDateFormat dateFormat = getValidDateFormat(dateFormate);

		
		if (null != dateFormat)
		{
			dateFormat.setLenient(false);

			try
			{
				java.util.Date dblValue = dateFormat.parse(value);
				java.sql.Date retValue = new java.sql.Date(dblValue.getTime());
				return retValue;
			}
			catch (ParseException pex)
			{
				pex.printStackTrace();
			}
		}

		for (int i = 0; i < DATE_FORMATS.length; i++)
		{
			dateFormat = new SimpleDateFormat(DATE_FORMATS[i]);
			dateFormat.setLenient(false);
			try
			{
				java.util.Date dblValue = dateFormat.parse(value);
				java.sql.Date retValue = new java.sql.Date(dblValue.getTime());
				if (dateFormat.format(dblValue).equals(value))
				{
					return retValue;
				}
				else
				{
					break;
				}
			}
			catch (ParseException pex)
			{
				pex.printStackTrace();
			}
		}
		return null;
	}

	// Returns the list built by the last createFilter or read from the container; it is null until
	// one of those runs.
	public Collection<NestedProgramFilter> getNestedProgramFilterSet()
	{
		return m_progFilter;
	}

	/**
	 * Populates the arrays with the fields (task properties) used for filtering in the program view.
	 */

	public void  populateFieldNameOption()
	{
		// Runs only while the static arrays are still null, so the preference is read once for all
		// dialogs. Display names go through getDisplayableHeaderValue; actual names are the raw
		// "Type.property" entries.
		if (FilterDialog.FIELD_NAME_OPTIONS == null)
		{
			String prferenceName = "ProgramViewFilterProperties";
			String fieldsArray[] = getPreferenceList(prferenceName, 0);
			String fieldArrayDups[] = getPreferenceListDup(prferenceName, 0);
			FilterDialog.FIELD_NAME_OPTIONS = new String[fieldsArray.length];
			FilterDialog.FIELD_ACTUALNAME_OPTIONS = new String[fieldArrayDups.length];

			for (int i = 0; i < fieldsArray.length; i++)
			{
				FilterDialog.FIELD_NAME_OPTIONS[i] = fieldsArray[i];
				FilterDialog.FIELD_ACTUALNAME_OPTIONS[i] = fieldArrayDups[i];
			}
		}
	}

	/**
	 * Get task properties from Preference
	 */
	public String[] getPreferenceList(final String prefName, final int loc)
	{
		// Reads the string array at the given location and converts each entry to its display
		// name. Any failure yields an empty array, which leaves only the blank entry in the field
		// combos.
		String valueList[] = null;
		TCPreferenceService preferenceService = null;
		try
		{
			preferenceService = appl.getSession().getPreferenceService();
			valueList = preferenceService.getStringArray(loc, prefName);
			valueList = getDisplayableHeaderValue(appl.getSession(), valueList);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			valueList = new String[0];
		}

		return valueList;
	}

	// Same preference read as getPreferenceList but returns the raw "Type.property" names used in
	// stored filters.
	public String[] getPreferenceListDup(final String prefName, final int loc)
	{
		String valueList[] = null;
		TCPreferenceService preferenceService = null;
		try
		{
			preferenceService = appl.getSession().getPreferenceService();
			valueList = preferenceService.getStringArray(loc, prefName);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			valueList = new String[0];
		}

		return valueList;
	}
	
	// Splits each "Type.property" at the first dot and asks the type's property descriptor for its
	// display name. A failed lookup is logged and leaves null at that position. An entry with no
	// dot makes substring throw before the try, so the exception reaches the caller.
	public static String[] getDisplayableHeaderValue(TCSession session, String[] propertyDescriptors)
	{
		int length=propertyDescriptors.length;
		String[] result=new String[length];
		String desc=null;
		String propertyName=null;
		String typeName=null;
	
		for(int i=0;i<length;i++)
		{
			propertyName=propertyDescriptors[i];
			int pos = propertyName.indexOf(".");
			typeName=propertyName.substring(0, pos);
			propertyName=propertyName.substring(pos + 1) ;

			try
			{
				desc=session.getTypeComponent(typeName).getPropertyDescriptor(propertyName).getDisplayName();
				result[i]=desc;
			} 
			catch (Exception e) 
			{
				logger.error("TCException", e);
			} 
		}
		return result;
	}

}
