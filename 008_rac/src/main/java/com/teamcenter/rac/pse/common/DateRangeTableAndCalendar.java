package com.teamcenter.rac.pse.common;

import java.util.Date;
import javax.swing.JDialog;

public class DateRangeTableAndCalendar
{
    private JDialog jDialog;

    public DateRangeTableAndCalendar(JDialog jDialog)
    {
        this.jDialog = jDialog;
    }

    public Date[][] getAllDates()
    {
        return null;
    }

    public void validateRange()
    {
    }
}
