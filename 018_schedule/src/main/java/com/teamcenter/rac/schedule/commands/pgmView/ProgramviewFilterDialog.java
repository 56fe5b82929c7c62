/*
 * Builds a ten-row filter editor for a program view and turns its rows into a list of
 * NestedProgramFilter groups. getDisplayPanel creates the widgets for each row and stores them in
 * parallel lists, indexed by row. createFilter reads those lists back, checks each value, converts
 * it to its stored form, and groups the rows by their AND/OR choice into m_progFilter.
 * getNestedProgramFilterSet runs createFilter before handing out the result. setFilterByImport
 * does the reverse: it writes saved filters back into the row widgets, with values converted to
 * the form the user types.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.schedule.commands.pgmView.filter.FilterCommand;
import com.teamcenter.rac.schedule.commands.pgmView.filter.FilterDialog;
import com.teamcenter.rac.schedule.commands.status.StatusPreferneceUtil;
import com.teamcenter.rac.schedule.common.util.TaskUtil;
import com.teamcenter.rac.schedule.project.scheduling.DefaultProgramFilter;
import com.teamcenter.rac.schedule.project.scheduling.NestedProgramFilter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.combobox.iComboBox;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.sql.Date;
import java.sql.Types;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class ProgramviewFilterDialog extends FilterDialog{


	public ProgramviewFilterDialog(FilterCommand filterCommand) throws Exception{
		super(filterCommand);
        initGUI();
	}
	
	public void initGUI() {
		
        // Drops the base dialog's button panel, so this dialog has no buttons of its own and shows
        // only the filter rows.
        this.remove(buttonPanel);
		 
	}
	
	/**
	 * get the panel where the various field combo boxes, conditional operator, value text fields are added with labels
	 */
	protected JPanel getDisplayPanel() {
		
		JPanel panel = new JPanel(new GridBagLayout());
		// Grid row 0 holds one etched header label per COLUMN_HEADERS entry, so the filter rows
		// start at grid row 1.
		for (int cols=0; cols < COLUMN_HEADERS.length; cols++) {
			JLabel columnLabel = new JLabel(COLUMN_HEADERS[cols]);
			columnLabel.setHorizontalAlignment(JLabel.CENTER);
			columnLabel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			panel.add(columnLabel, getGBC(0,cols));
		}
		
		// Ten rows are built, with widgets in grid columns 0 to 4 (AND/OR, field, condition,
		// value, help button). Each widget is appended to fieldCombo, andOrCombo, conditionCombo,
		// valuesText or valuesHelp, so a list index equals the row number. createFilter and
		// setFilterByImport both rely on that.
		for (int row = 0; row < 10; row++) {
            iComboBox comboFieldMatrix = new iComboBox(getComboContents());
            comboFieldMatrix.setAutoCompleteSuggestive(false);
            comboFieldMatrix.setTextFieldLength(FIELDCOMBOTFWIDTH);
            iComboBox comboAndOrMatrix = new iComboBox(AND_OR);
            comboAndOrMatrix.setAutoCompleteSuggestive(false);
            // Index 0 means AND; createFilter treats any other index as OR.
            comboAndOrMatrix.setSelectedIndex(0);
            comboAndOrMatrix.setTextFieldLength(ANDORCOMBOTFWIDTH);
            // Starts with no items; nothing in this method fills it.
            iComboBox comboFilterConditionMatrix = new iComboBox();
            comboFilterConditionMatrix.setAutoCompleteSuggestive(false);
            comboFilterConditionMatrix.setTextFieldLength(CONDITIONCOMBOTFWIDTH);
            JTextField tfValuesMatrix = new JTextField(VALUESTFWIDTH);
            JButton valueHelpLabel = new JButton(ROLLUP_BT);
            valueHelpLabel.setPreferredSize(new Dimension(25, 22));
            valueHelpLabel.setEnabled(false);
      
            panel.add(comboAndOrMatrix, getGBC(row+1, 0));
            panel.add(comboFieldMatrix, getGBC(row+1, 1));
            panel.add(comboFilterConditionMatrix, getGBC(row+1, 2));
            panel.add(tfValuesMatrix, getGBC(row+1, 3));
            panel.add(valueHelpLabel, getGBC(row+1, 4));
            
            fieldCombo.add(comboFieldMatrix);
            andOrCombo.add(comboAndOrMatrix);
            conditionCombo.add(comboFilterConditionMatrix);
            valuesText.add(tfValuesMatrix);
            valuesHelp.add(valueHelpLabel);
            
            comboFieldMatrix.addActionListener(comboListener);
            comboFilterConditionMatrix.addActionListener(filterConditionComboListener);
            valueHelpLabel.addActionListener(valueHelpListener);
            // The first row has no earlier row to join, so its choice is locked at the AND set
            // above. That puts it into the first group in createFilter.
            if(row == 0)
             comboAndOrMatrix.setEnabled(false);
        }
		
		return panel;
	}
	
	/**
	 * Rebuilds m_progFilter from the rows and skips rows whose field combo is blank. It returns
	 * false at the first row that fails a check, after posting a message or focusing the value
	 * field. Consecutive AND rows go into the same NestedProgramFilter, and an OR row closes the
	 * current group and starts a new one. For example, rows A, B (OR) and C (AND) give [{A}, {B,
	 * C}].
	 */
	protected boolean createFilter()
    {
        
		DefaultProgramFilter filter = null;
        NestedProgramFilter nestedFilter = new NestedProgramFilter();
        // A new list is made on each call, and a false return leaves it partly filled.
        m_progFilter = new ArrayList(5);

        for(int inx = 0; inx < fieldCombo.size(); inx++)
        {
            boolean isAnd = ((iComboBox)andOrCombo.get(inx)).getSelectedIndex() == 0;
            String title = (String)((iComboBox)fieldCombo.get(inx)).getSelectedItem();
            String mapping = ((JTextField)valuesText.get(inx)).getText();
            // Field combo entries are offset by one from FIELD_ACTUALNAME_OPTIONS, so entry i maps
            // to element i - 1; setFilterByImport adds the same one back.
            int menuLine = ((iComboBox)fieldCombo.get(inx)).getSelectedIndex() - 1;
            int conditionOperatorId = 0;
            if(title == null || title.length() == 0)
            {
            	continue;
            }
            // getFilterForRow checks the row first; on failure the value text is selected and
            // focused so the user can correct it.
            if(!getFilterForRow(inx, title))
            {
                ((JTextField)valuesText.get(inx)).selectAll();
                ((JTextField)valuesText.get(inx)).requestFocusInWindow();
                return false;
            }
            String propertyName = FIELD_ACTUALNAME_OPTIONS[menuLine];
            
            int dataType = TaskUtil.getDataType(propertyName);
            
    		// The condition combo index picks the operator id; for date fields it is replaced
    		// further down by the dateSupportFieldID entry at the same index.
    		conditionOperatorId = CONDITION_OPTIONS_ID[((iComboBox)conditionCombo.get(inx)).getSelectedIndex()];
    		
    		// Date values are read with DATE_FORMATS[0] and rewritten in the pattern
    		// yyyy-MM-dd'T'HH:mm:ssZ, while the To_Day resource string is kept as typed. A value
    		// without a comma is one date, and a value with a comma is a min,max range.
    		if (dataType == Types.DATE) {
    			int indexOfSeperater = mapping.indexOf(",");
                if(indexOfSeperater == -1)
                {
                    if(!mapping.equals(r.getString("To_Day")))
                    {
                        Date userDate = getValidDate(mapping, DATE_FORMATS[0]);
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(userDate);
                        SimpleDateFormat cDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                        mapping = cDate.format(calendar.getTime());
                    }
                } else
                {
                	// Only the first two tokens are used. Fewer than two is rejected with the
                	// syntax message; for example ",x" is rejected because StringTokenizer reads
                	// it as the single token "x".
                	StringTokenizer tokenizer = new StringTokenizer(mapping,",");
                    String minStr = null;
                    String maxStr = null;
                    if(tokenizer.hasMoreTokens())
                        minStr = tokenizer.nextToken();
                    if(tokenizer.hasMoreTokens())
                        maxStr = tokenizer.nextToken();
                    if(minStr == null || maxStr == null)
                    {
                        MessageBox.post(MessageFormat.format(r.getString("INVALID_SYNTAX_DATE"), new Object[] {
                            date_format
                        }), r.getString("filterDialog.TITLE"), 1);
                        return false;
                    }
                    minStr = minStr.trim();
                    maxStr = maxStr.trim();
                    Calendar calendar = new GregorianCalendar();
                    SimpleDateFormat cdate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    String minDate = "";
                    if(minStr.equals(r.getString("To_Day")))
                    {
                        minDate = minStr;
                    } else
                    {
                        Date minParsed = getseparateDates(minStr, DATE_FORMATS[0]);
                        if(minParsed == null)
                        {
                            MessageBox.post(MessageFormat.format(r.getString("INVALID_SYNTAX_DATE"), new Object[] {
                                date_format
                            }), r.getString("filterDialog.TITLE"), 1);
                            return false;
                        }
                        calendar.setTime(minParsed);
                        minDate = cdate.format(calendar.getTime());
                    }
                    if(maxStr.equals(r.getString("To_Day")))
                    {
                        mapping = minDate + "," + maxStr;
                    } else
                    {
                        // The max is moved to the last minute of its day (Calendar field 5 is DATE
                        // and 12 is MINUTE). A max parsed at 00:00 therefore becomes 23:59 of that
                        // day, and the range covers the whole day.
                        Date maxDate = getseparateDates(maxStr, DATE_FORMATS[0]);
                        if(maxDate != null)
                            calendar.setTime(maxDate);
                        // end of the given day: next day minus one minute
                        calendar.add(5, 1);
                        calendar.add(12, -1);
                        mapping = minDate + "," + cdate.format(calendar.getTime());
                    }
                }
                conditionOperatorId = dateSupportFieldID[((iComboBox)conditionCombo.get(inx)).getSelectedIndex()];
    		}
    		
    		// if task priority
    		int count = 0;
    		// Priority text is matched against priorityStrings ignoring case and replaced by its
    		// index, so the third entry is stored as "2". setFilterByImport maps the index back to
    		// text.
    		if (propertyName.equals("ScheduleTask.priority")) {
    			// compare with managed priorities
    			boolean isValidPriority = false;
    			for (count = 0; count < priorityStrings.length && !isValidPriority; count++) {
    				if (mapping.compareToIgnoreCase(priorityStrings[count]) == 0) {
    					mapping = String.valueOf(count);
    					isValidPriority = true;
    				}
    			}
    			// if not a managed priority, prompt message and exit
    			if (!isValidPriority) {
    				MessageBox.post(MessageFormat.format(r.getString("INVALID_PRIORITY"), priorityStrings), r.getString("filterDialog.TITLE"), 1);
    				((JTextField)valuesText.get(inx)).selectAll();
    				((JTextField)valuesText.get(inx)).requestFocusInWindow();
    				return false;
    			} 
    		} else if(propertyName.equals("ScheduleTask.work_complete")){
    			 // Work complete takes one number or a min,max pair, and the only bound checked is
    			 // that no value is above 100. So "120" and "10,150" are rejected, while "10,50"
    			 // passes.
    			 int rangeindex = mapping.indexOf(",");
                 if(rangeindex == -1)
                 {
                	// just a number and not range
                	try {
                		double value = new Double(mapping).doubleValue();
                		if (value > 100) {
                			MessageBox.post(r.getString("INVALID_SYNTAX_DOUBLE_GREATERTHAN100"), r.getString("filterDialog.TITLE"), 1);
                			return false;
                		}
                	} catch (NumberFormatException ex) {
                		logger.error("NumberFormatException", ex);
                		MessageBox.post(r.getString("INVALID_SYNTAX_DOUBLE_GREATERTHAN100"), r.getString("filterDialog.TITLE"), 1);
            			return false;
                	}
                 } else
                 {
                	 StringTokenizer tokenizer = new StringTokenizer(mapping,",");
                	 
                	 // A pair missing its second number, such as "10,", makes nextToken throw
                	 // NoSuchElementException, which is reported the same way as a bad number.
                	 try {
                		 Double minValue = new Double(tokenizer.nextToken());
                		 Double maxValue = new Double(tokenizer.nextToken());
                		 if (minValue > 100 || maxValue > 100) {
                			 MessageBox.post(r.getString("INVALID_SYNTAX_DOUBLE_GREATERTHAN100"), r.getString("filterDialog.TITLE"), 1);
                			 return false;
                		 }
                	 } catch (NumberFormatException | NoSuchElementException ex) {
                		 logger.error("NumberFormatException", ex);
                		 MessageBox.post(r.getString("INVALID_SYNTAX_DOUBLE_GREATERTHAN100"), r.getString("filterDialog.TITLE"), 1);
                		 return false;
                	 }
                	
                 }
                 
                 
    		} 
    		
    		// Status and state are typed as display names but stored as database values, looked up
    		// in maps from StatusPreferneceUtil. If the first call returns null, the lookup is
    		// tried once more.
    		if (propertyName.equals("ScheduleTask.fnd0status")) {
    			Map statusMap= StatusPreferneceUtil.getDbStatusByDisStatusMap(appl.getSession());
				
				if(statusMap==null)
					statusMap = StatusPreferneceUtil.getDbStatusByDisStatusMap(appl.getSession());
				mapping =(String) statusMap.get(mapping.trim());
    		} 
    		if (propertyName.equals("ScheduleTask.fnd0state")) {
    			Map stateMap= StatusPreferneceUtil.getDbStateByDisStateMap(appl.getSession());
				
				if(stateMap==null)
					stateMap = StatusPreferneceUtil.getDbStateByDisStateMap(appl.getSession());
				mapping =(String) stateMap.get(mapping.trim());
    		} 
    		filter = new DefaultProgramFilter(0, propertyName, conditionOperatorId, mapping);
    	                if(isAnd)
    	                {
    	                    nestedFilter.addAnd(filter);
    	                } else
    	                {
    	                    m_progFilter.add(nestedFilter);
    	                    nestedFilter = new NestedProgramFilter();
    	                    nestedFilter.addAnd(filter);
    	                }
    	            }

    	        // filter stays null only when every row was blank. In that case the last open
    	        // group is not added, and m_progFilter stays empty.
    	        if(filter != null) {
    	             m_progFilter.add(nestedFilter);
    	        }
    	        return true;

	}
	
	 /**
	  * Returns null when createFilter rejects a row, so callers must check for null. Otherwise it
	  * returns the base-class result after m_progFilter has been rebuilt.
	  */
	 public Collection<NestedProgramFilter> getNestedProgramFilterSet()
	    {
	     boolean valid = false;
	        valid = createFilter();
	        if(valid)
	            return super.getNestedProgramFilterSet();
	        else
	            return null;
	    }
	    
	    /**
	     * Fills the rows from saved groups, one row per DefaultProgramFilter: the first filter of
	     * each group after the first gets OR, and the rest get AND. createFilter reads that layout
	     * back into the same grouping. Values are turned back into what the user types: database
	     * status and state become display names, stored dates use DATE_FORMATS[0], and priority
	     * indexes become priorityStrings entries. Any exception, including going past the ten
	     * rows, is logged and stops the import, and rows already filled stay as they are.
	     */
	    protected void setFilterByImport(Collection<NestedProgramFilter> fileNestedFilterSet)
	    {
	        iComboBox comboFieldMatrix = null;
	        iComboBox comboFilterConditionMatrix = null;
	        JTextField tfValuesMatrix = null;
	        try
	        {
	            if(fileNestedFilterSet != null)
	            {
	                Iterator nestedIter = fileNestedFilterSet.iterator();
	                int row = 0;
	                while(nestedIter.hasNext())
	                {
	                    NestedProgramFilter nestedProgramFilter = (NestedProgramFilter)nestedIter.next();
	                    
	                    Iterator andSetIter = nestedProgramFilter.getAndSets().listIterator();
	                    iComboBox combaAndOrtMatrix = (iComboBox)andOrCombo.get(row);
	                    // Row 0's combo is left alone because it is locked at AND.
	                    if(row != 0)
	                        combaAndOrtMatrix.setSelectedIndex(1);
	                    boolean isFirstAnd = true;
	                    while(andSetIter.hasNext())
	                    {
	                        DefaultProgramFilter filter = (DefaultProgramFilter)andSetIter.next();
	                        String propName = filter.getFieldName();
	                        String enumType = propName.substring(propName.indexOf(".") + 1);
	                        int dataType = TaskUtil.getDataType(propName);
	                        int comparisonCriteria = filter.getComparisonCriteria();
	                        String value = filter.getValue();
	                        if(propName.equals("ScheduleTask.fnd0status"))
	                        {
	                        	 Map statusMap= StatusPreferneceUtil.getDisplayStatusActualStatusMap(appl.getSession());
	                 			
	                 			if(statusMap==null)
	                 				statusMap = StatusPreferneceUtil.getDisplayStatusActualStatusMap(appl.getSession());
	                 			value =(String) statusMap.get(value.trim());
	                        }
	                        if(propName.equals("ScheduleTask.fnd0state"))
	                        {
	                        	 Map stateMap= StatusPreferneceUtil.getDisStateByDbStateMap(appl.getSession());
	                 			
	                 			if(stateMap==null)
	                 				stateMap = StatusPreferneceUtil.getDisStateByDbStateMap(appl.getSession());
	                 			
	                 			value =(String) stateMap.get(value.trim());
	                        }
	                        
	                        // Later filters of the same group are marked AND on their own rows.
	                        if(!isFirstAnd)
	                            ((iComboBox)andOrCombo.get(row)).setSelectedIndex(0);
	                       
	                        comboFieldMatrix = (iComboBox)fieldCombo.get(row);
	                        // If the property is not in FIELD_ACTUALNAME_OPTIONS, the field combo
	                        // is left unchanged, and field_index_auxKey stays at the array length
	                        // when it is passed to refreshFilterOptions.
	                        int field_index_auxKey = FIELD_ACTUALNAME_OPTIONS.length;
	                        for(int auxKey_index = 0; auxKey_index < FIELD_ACTUALNAME_OPTIONS.length; auxKey_index++)
	                        {
	                            if(!propName.equals(FIELD_ACTUALNAME_OPTIONS[auxKey_index]))
	                                continue;
	                            // The +1 restores the offset that createFilter takes off the field
	                            // combo index.
	                            comboFieldMatrix.setSelectedIndex(auxKey_index + 1);
	                            field_index_auxKey = auxKey_index;
	                            break;
	                        }
	                        
	                        refreshFilterOptions(row, field_index_auxKey);
	                        comboFilterConditionMatrix = (iComboBox)conditionCombo.get(row);
	                        for(int i = 0; i < CONDITION_OPTIONS_ID.length; i++)
	                        {
	                            if(comparisonCriteria != CONDITION_OPTIONS_ID[i])
	                                continue;
	                            comboFilterConditionMatrix.setSelectedIndex(i);
	                            break;
	                        }
	                        // For date fields the condition index is chosen again from
	                        // dateSupportFieldID, the ids createFilter stores for dates, and this
	                        // replaces the match made above.
	                        if(dataType == Types.DATE) {
	                        	 for(int i = 0; i < dateSupportFieldID.length; i++)
	                             {
	                                 if(comparisonCriteria != dateSupportFieldID[i])
	                                     continue;
	                                 comboFilterConditionMatrix.setSelectedIndex(i);
	                                 break;
	                             }
	                        	 // A criterion equal to CONDITION_OPTIONS_ID[6] holds a min,max
	                        	 // pair, and any other criterion holds one date; the To_Day string
	                        	 // is shown as stored.
	                        	 if(comparisonCriteria != CONDITION_OPTIONS_ID[6])
	                             {
	                                 
	                                 if(!value.equals(r.getString("To_Day")))
	                                 {
	                                     Date serverdate = getValidDate(value, "yyyy-MM-dd'T'HH:mm:ssZ");
	                                     Calendar serverCalendar = new GregorianCalendar();
	                                     serverCalendar.setTime(serverdate);
	                                     SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMATS[0]);
	                                     value = sdf.format(serverCalendar.getTime());
	                                 }
	                             } else
	                             {
	                                 // A range value without a comma is shown unchanged.
	                                 int rangeindex = value.indexOf(",");
	                                 if(rangeindex != -1)
	                                 {
	                                     String minDate = value.substring(0, rangeindex);
	                                     String maxDate = value.substring(rangeindex + 1);
	                                     Calendar calendar = new GregorianCalendar();
	                                     SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMATS[0]);
	                                     String expminDate = "";
	                                     String expmaxDate = "";
	                                     if(minDate.equals(r.getString("To_Day")))
	                                     {
	                                         expminDate = minDate;
	                                     } else
	                                     {
	                                         Date serverDate = getValidDate(minDate, "yyyy-MM-dd'T'HH:mm:ssZ");
	                                         calendar.setTime(serverDate);
	                                         expminDate = sdf.format(calendar.getTime());
	                                     }
	                                     if(maxDate.equals(r.getString("To_Day")))
	                                     {
	                                         value = expminDate + "," + maxDate;
	                                     } else
	                                     {
	                                         Date serverDate = getValidDate(maxDate, "yyyy-MM-dd'T'HH:mm:ssZ");
	                                         calendar.setTime(serverDate);
	                                         expmaxDate = sdf.format(calendar.getTime());
	                                         value = expminDate + "," + expmaxDate;
	                                     }
	                                 }
	                                 
	                             }
	                        	
	                        }
	                        else if(enumType.equals("priority"))
	                        {
	                            // A stored index becomes its priorityStrings label, and a
	                            // non-numeric value clears the field. An index outside
	                            // priorityStrings throws, which ends the import through the outer
	                            // catch.
	                            try
	                            {
	                                int prority = Integer.parseInt(value.trim());
	                                value = priorityStrings[prority];
	                            }
	                            catch(NumberFormatException nfe)
	                            {
	                                value = "";
	                            }
	                        }
	                        tfValuesMatrix = (JTextField)valuesText.get(row);
	                        tfValuesMatrix.setText(value);
	                        
	                        isFirstAnd = false;
	                        // The row moves on for each filter, not for each group.
	                        row++;
	                    }

	                }

	            }
	        }
	        catch(Exception e)
	        {
	            logger.error("Exception", e);
	            e.printStackTrace();
	        }
	        
	    }
}
