/*
 * Holds the bill-rate rows shown in the dialog under integer keys handed out in increasing order.
 * Each key maps either to a new BillRateContainer or to an ExistingRateHolder wrapping a stored
 * rate. The page calls addRow, updateEntry and removeRows with these keys, and the model passes
 * changes to the dialog control through addDispEntry, updateDispEntry and removeDispEntry.
 */
package com.teamcenter.rac.schedule.commands.costs;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement;

import java.util.HashMap;
import java.util.Map;

public class BillRatesModel {

    /**
     * The key under which each TableItem stores its model row key.
     */
    public static final String  ROW_KEY = "original_index";

    private Map<Integer, Object>  displayEntry;

    /**
     * Keys only grow and are never reused, so a deleted row's key can never point at a later row.
     */
    private int  nextKey = 0;

    private BillRatesDialogControl  commander;

    /**
     * Maps each row object to its current name.
     */
    HashMap  map = new HashMap();

    
    public BillRatesModel(BillRatesDialogControl control) 
    {
        displayEntry = new HashMap<Integer, Object>();
        commander = control;
    }
    
    /**
     * Registers a new rate and tells the controller about it, then returns the key it was stored
     * under; e.g. the first call returns 0 and the next returns 1.
     */
    public int addRow(ScheduleManagement.BillRateContainer container) 
    {
        displayEntry.put((nextKey++), container);
        map.put(container, container.name);
        commander.addDispEntry(container);
        return nextKey - 1;
    }

    /**
     * Wraps a stored rate component; unlike the container overload, it does not call addDispEntry
     * and returns the holder instead of the key.
     */
    public ExistingRateHolder addRow(TCComponent rate, String rateName)
            throws TCException 
    {
        ExistingRateHolder newHolder = new ExistingRateHolder(rate);

        displayEntry.put((nextKey++), newHolder);
        map.put(newHolder, rateName);
        return newHolder;
    }

    /**
     * Both branches do the same work: drop the entry and its name, then tell the controller.
     */
    public void removeRows(int[] rows) 
    {
        for (int i = rows.length - 1; i >= 0; i--) 
        {
            Object entry = displayEntry.remove(new Integer(rows[i]));
            if (entry instanceof ScheduleManagement.BillRateContainer) 
            {
                map.remove(entry);
                commander.removeDispEntry(entry);
            } 
            else 
            {
                map.remove(entry);
                commander.removeDispEntry(entry);
            }

        }
    }

    
    /**
     * Column numbers match the page's table columns, and type-column text is turned into an int
     * through the controller. Any exception, including one from a key with no entry, makes the
     * method return without notifying the controller.
     */
    public void updateEntry(int modelRow, int column, String s) 
    {
        Object rates = displayEntry.get(new Integer(modelRow));
        try 
        {
            if (rates instanceof ScheduleManagement.BillRateContainer) 
            {
                ScheduleManagement.BillRateContainer rate = (ScheduleManagement.BillRateContainer) rates;
                switch (column) 
                {
                case 0:
                    updateEntryName(modelRow, s);
                    return;
                case 1:
                    rate.type = commander.getType(s);
                    break;
                case 2:
                    rate.rate = s;
                    break;
                case 3:
                    rate.currency = s;
                    break;
                }
            } 
            else 
            {
                ExistingRateHolder oldRate = (ExistingRateHolder) rates;
                switch (column) 
                {
                case 0:
                    updateEntryName(modelRow, s);
                    break;
                case 1:
                    oldRate.setType(commander.getType(s));
                    break;
                case 2:
                    oldRate.setRate(s);
                    break;
                case 3:
                    oldRate.setCurrency(s);
                    break;
                }
            }
        } 
        catch (Exception ex)
        {
            return;
        }
        commander.updateDispEntry(rates);
    }

    /**
     * Exceptions are rethrown unchecked, so when called from updateEntry they end that call
     * silently.
     */
    private void updateEntryName(int modelRow, String s) 
    {
        Object rate = displayEntry.get(new Integer(modelRow));
        try 
        {
            if (rate instanceof ScheduleManagement.BillRateContainer) 
                ((ScheduleManagement.BillRateContainer) rate).name = s;
            else
                ((ExistingRateHolder) rate).setName(s);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        map.put(rate, s);
        commander.updateDispEntry(rate);
    }

}
