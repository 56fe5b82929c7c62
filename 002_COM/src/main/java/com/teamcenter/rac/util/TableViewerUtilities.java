package com.teamcenter.rac.util;

import java.util.EventObject;

import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Table;

/**
 * Timing and selection state is static, so every table passed to addClickPauseClick shares one
 * record of the last clicks.
 */
public class TableViewerUtilities
{

    /**
     * The DELAY_BETWEEN_CLICKS is the shortest amount of time in nanoseconds
     * allowed between the two clicks on a selected cell that causes the cell
     * contents to be editable. This prevents double-clicking on the cell from
     * causing it to be editable.
     */
    private static final int 	DELAY_BETWEEN_CLICKS = 500000000;
    /**
     * Nanosecond times of the last two mouse-up events; 0 means no click has been seen yet.
     */
    private static long			m_lastTime = 0;
    private static long			m_currentTime = 0;
    /**
     * Row the last slow click left selected; -1 means none.
     */
    private static int			m_oldSelection = -1;
    
    public TableViewerUtilities() {}
    
    /**
     * Adds support to a table to make its cells editable when
     * two single clicks are received more than the
     * specified <i>DELAY_BETWEEN_CLICKS</i> nanoseconds apart.
     * This ensures that double clicking on the table does
     * not cause any edit cells to be brought up. It does not
     * prevent double clicking from causing any other actions.
     * 
     * @param tableViewer	table that needs "slow" double-click support
     */
    public static void addClickPauseClick(TableViewer tableViewer)
    {
        // The activation strategy reads the times and the row that the mouse listener below
        // records on mouse-up.
        TableViewerEditor
        .create(
                tableViewer,
                new ColumnViewerEditorActivationStrategy(tableViewer) {
                    @Override
                    protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
                        boolean isTwoClickSelect = false;
                        
                        // Only the event JFace reports as a single-click selection can start an
                        // edit, and only when the last two mouse-ups were more than 500,000,000 ns
                        // (half a second) apart.
                        if((event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION) &&
                        	(m_currentTime - m_lastTime > DELAY_BETWEEN_CLICKS))
                        {
                        	Table table = tableViewer.getTable();
                        	
                        	/*
                        	 * We have met all the conditions for the cell to be editable, so now
                        	 * we need to check some more special cases.
                        	 * 
                        	 *  1) If there are no selections, just ignore it.
                        	 *  2) If there is more than one line selected, do not allow edit.
                        	 *  3) If the row, it is on, is newly reselected, do not allow edit
                        	 *     even though all other conditions have been met.
                        	 */
                        	if (table.getSelectionCount() != 1)
                        	{
                        		return false;
                        	}
                        		
                    		// The row must be the one recorded by mouseUp, so the first slow click
                    		// on a newly selected row only selects it.
                    		if (table.getSelectionIndex() != m_oldSelection)
                    		{
                    			return false;
                    		}

                        	// right mouse clicks never start an edit
                        	EventObject eventObject = event.sourceEvent;

                        	if(eventObject instanceof MouseEvent)
                        	{
                        		MouseEvent mouseEvent = (MouseEvent) eventObject;
                        		// SWT numbers the right mouse button 3.
                        		if(mouseEvent.button == 3 //right click
                        				){
                        			return false;
                        		}
                        		
                        	}

                        	// it met all the conditions to be editable
                        	isTwoClickSelect = true;    
                        }
                        
                        return (isTwoClickSelect);
                    }
                },

                ColumnViewerEditor.KEEP_EDITOR_ON_DOUBLE_CLICK);
        
        // register a listener to the mouse up event on any of the cells in the table
        tableViewer.getTable().addMouseListener(new MouseAdapter() {
        	@Override
			public void mouseUp(MouseEvent e) 
        	{
        		// On the very first click both times are set equal, so the gap is 0 and that click
        		// alone never counts as slow.
        		if (m_currentTime != 0)
        		{
        			m_lastTime = m_currentTime;
        			m_currentTime = System.nanoTime();
        		}
        		else
        		{
        			m_currentTime = System.nanoTime();
        			m_lastTime = m_currentTime;
        		}

        		// If the current time - last time is longer than the DELAY_BETWEEN_CLICKS,
        		// check other conditions. If the conditions are met the cell will be editable
        		// due to the above code.
        		if ((m_currentTime - m_lastTime) > DELAY_BETWEEN_CLICKS)
        		{
                	Table table = tableViewer.getTable();
                	
                	if (table.getSelectionCount() != 1)
                	{
                		// if there are 0 or more than one rows selected,
                		// just return and let the "cell edit" check determine
                		// that it isn't met.
                		return;
                	}
                	
                	// get the index of this selection
                	int newSelection = table.getSelectionIndex();
                	
                	// A different row only becomes the remembered one; a later slow click on it
                	// can then start an edit.
                	if (newSelection != m_oldSelection)
                	{
                		// if the previous row wasn't the same as this row,
                		// just return and let the "cell edit" check determine
                		// that this row was not selected before. Save this one
                		// as old because the next click may reselect it.
                		m_oldSelection = newSelection;
                		return;
                	}
                	
                	// the same row was selected again, save it for the next time
                	m_oldSelection = newSelection;
                }
        	}
        });
    }
}
