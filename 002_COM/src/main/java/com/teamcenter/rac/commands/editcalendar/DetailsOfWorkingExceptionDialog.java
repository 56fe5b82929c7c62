package com.teamcenter.rac.commands.editcalendar;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.DailyCalendarHoursPanel;
import com.teamcenter.rac.common.JTimeSpinner;
import com.teamcenter.rac.common.WorkCalendarPanel;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits the working time ranges of a custom working day of a WorkCalendarPanel. The dialog starts
 * with the panel's eventTimeRanges (minutes after midnight, e.g. 480-720 and 780-1020), shows one
 * row of start/end spinners per range and lets the user add and remove rows. OK checks that each
 * range ends after it starts and that the ranges do not overlap, writes them, sorted, back to
 * eventTimeRanges and selects the panel's custom working button again, which applies the ranges
 * to the selected days.
 */
public class DetailsOfWorkingExceptionDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    private static final String TIME_PATTERN = "HH:mm"; //$NON-NLS-1$

    private final WorkCalendarPanel owner;

    private final Registry registry = Registry.getRegistry("com.teamcenter.rac.commands.editcalendar.editcalendar"); //$NON-NLS-1$

    private final List<RangeRow> rows = new ArrayList<RangeRow>();

    private JPanel rowsPanel;

    private JLabel totalLabel;

    public DetailsOfWorkingExceptionDialog(WorkCalendarPanel owner)
    {
        super(true);
        this.owner = owner;
        setTitle(registry.getString("detailsOfWorkingException.TITLE", "Working Time Details")); //$NON-NLS-1$ //$NON-NLS-2$
        createDialog();
        pack();
        setLocationRelativeTo(owner);
    }

    private void createDialog()
    {
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel headerPanel = new JPanel(new GridLayout(1, 3, 5, 0));
        headerPanel.add(new JLabel("")); //$NON-NLS-1$
        headerPanel.add(new JLabel(registry.getString("from.LABEL", "From"))); //$NON-NLS-1$ //$NON-NLS-2$
        headerPanel.add(new JLabel(registry.getString("to.LABEL", "To"))); //$NON-NLS-1$ //$NON-NLS-2$

        rowsPanel = new JPanel(new GridLayout(0, 1, 0, 2));
        List<TCComponentTCCalendar.TimeRange> ranges = owner.eventTimeRanges;
        if (ranges != null)
        {
            for (TCComponentTCCalendar.TimeRange range : ranges)
            {
                // The non-working marker (start == end) is not a range to edit.
                if (range.end > range.start)
                    addRow(range.start, range.end);
            }
        }
        JPanel rowsHolder = new JPanel(new BorderLayout());
        rowsHolder.add(headerPanel, BorderLayout.NORTH);
        rowsHolder.add(rowsPanel, BorderLayout.CENTER);
        JScrollPane scroll = new JScrollPane(rowsHolder);
        scroll.setPreferredSize(new java.awt.Dimension(320, 180));
        mainPanel.add(scroll, BorderLayout.CENTER);

        JPanel editPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton addButton = new JButton(registry.getString("addRange.TEXT", "Add")); //$NON-NLS-1$ //$NON-NLS-2$
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // A new range starts where the last one ends, one hour long, within the day.
                int start = rows.isEmpty() ? 480 : Math.min(rows.get(rows.size() - 1).getEnd(), 1380);
                addRow(start, Math.min(start + 60, 1440));
                refreshRows();
            }
        });
        JButton removeButton = new JButton(registry.getString("removeRange.TEXT", "Remove")); //$NON-NLS-1$ //$NON-NLS-2$
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                List<RangeRow> kept = new ArrayList<RangeRow>();
                for (RangeRow row : rows)
                {
                    if (!row.selectBox.isSelected())
                        kept.add(row);
                }
                rows.clear();
                rows.addAll(kept);
                refreshRows();
            }
        });
        totalLabel = new JLabel();
        editPanel.add(addButton);
        editPanel.add(removeButton);
        editPanel.add(totalLabel);
        mainPanel.add(editPanel, BorderLayout.NORTH);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton okButton = new JButton(registry.getString("ok.TEXT", "OK")); //$NON-NLS-1$ //$NON-NLS-2$
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (applyRanges())
                    disposeDialog();
            }
        });
        JButton cancelButton = new JButton(registry.getString("cancel.TEXT", "Cancel")); //$NON-NLS-1$ //$NON-NLS-2$
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                disposeDialog();
            }
        });
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(mainPanel);
        refreshRows();
    }

    private void addRow(int start, int end)
    {
        RangeRow row = new RangeRow(start, end);
        rows.add(row);
    }

    private void refreshRows()
    {
        rowsPanel.removeAll();
        for (RangeRow row : rows)
            rowsPanel.add(row.panel);
        rowsPanel.revalidate();
        rowsPanel.repaint();
        updateTotal();
    }

    private void updateTotal()
    {
        int total = 0;
        for (RangeRow row : rows)
        {
            if (row.getEnd() > row.getStart())
                total += row.getEnd() - row.getStart();
        }
        totalLabel.setText(registry.getString("total.LABEL", "Total:") + " " + DailyCalendarHoursPanel.setHourTextValue(total)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Checks the rows and writes them to the owner. Returns false, after telling the user, when a
     * range is empty or reversed or when two ranges overlap.
     */
    private boolean applyRanges()
    {
        List<TCComponentTCCalendar.TimeRange> ranges = new ArrayList<TCComponentTCCalendar.TimeRange>();
        for (RangeRow row : rows)
        {
            if (row.getEnd() <= row.getStart())
            {
                MessageBox.post(registry.getString("invalidRange.MESSAGE", "The end of a working time range must come after its start."), //$NON-NLS-1$ //$NON-NLS-2$
                        registry.getString("error.TITLE", "Error"), MessageBox.ERROR); //$NON-NLS-1$ //$NON-NLS-2$
                return false;
            }
            ranges.add(new TCComponentTCCalendar.TimeRange(row.getStart(), row.getEnd()));
        }
        Collections.sort(ranges, new Comparator<TCComponentTCCalendar.TimeRange>()
        {
            public int compare(TCComponentTCCalendar.TimeRange a, TCComponentTCCalendar.TimeRange b)
            {
                return a.start - b.start;
            }
        });
        for (int i = 1; i < ranges.size(); i++)
        {
            if (ranges.get(i).start < ranges.get(i - 1).end)
            {
                MessageBox.post(registry.getString("overlappingRanges.MESSAGE", "Working time ranges must not overlap."), //$NON-NLS-1$ //$NON-NLS-2$
                        registry.getString("error.TITLE", "Error"), MessageBox.ERROR); //$NON-NLS-1$ //$NON-NLS-2$
                return false;
            }
        }
        owner.eventTimeRanges = ranges;
        // Selecting the custom working button again applies the new ranges to the selected days.
        if (owner.customWorkingRB != null)
            owner.customWorkingRB.doClick();
        return true;
    }

    /**
     * One editable range: a check box to mark it for removal and two time spinners.
     */
    private class RangeRow
    {
        final JPanel panel = new JPanel(new GridLayout(1, 3, 5, 0));

        final JCheckBox selectBox = new JCheckBox();

        final JTimeSpinner startSpinner = new JTimeSpinner(TIME_PATTERN, 0);

        final JTimeSpinner endSpinner = new JTimeSpinner(TIME_PATTERN, 0);

        RangeRow(int start, int end)
        {
            startSpinner.setMinutesOfDay(start);
            endSpinner.setMinutesOfDay(end);
            ChangeListener totalUpdater = new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    updateTotal();
                }
            };
            startSpinner.addChangeListener(totalUpdater);
            endSpinner.addChangeListener(totalUpdater);
            panel.add(selectBox);
            panel.add(startSpinner);
            panel.add(endSpinner);
        }

        int getStart()
        {
            return startSpinner.getMinutesOfDay();
        }

        int getEnd()
        {
            // Midnight as an end time is the end of the day.
            int end = endSpinner.getMinutesOfDay();
            return end == 0 ? 1440 : end;
        }
    }
}
