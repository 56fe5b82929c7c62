/*
 * Table model that makes columns 0 and 1 read-only and leaves every other column editable.
 */
package com.teamcenter.rac.schedule.commands.status;

import javax.swing.table.DefaultTableModel;

public class StatusTableModel extends DefaultTableModel
{

    public StatusTableModel()
    {
    }

    public boolean isCellEditable(int row, int column)
    {
        if(column == 0 || column == 1)
            return false;
        else
            return true;
    }
}
