/*
 * Keeps the occurrence notes filters as a flat array of (note type, operator, value) triples: the
 * filter panel holds the edits, and confirmedRows holds what OK last took from it. OK reports a
 * summary to the listener under DIALOG_TYPE and hides the dialog. Cancel and populateCurrentState
 * write the confirmed rows back into the panel. The getters split the confirmed triples into
 * parallel arrays.
 */
package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The occurrence notes filters of the quick search: note type, operator and value per row. OK
 * keeps the filters and shows their summary in the search panel (criteria type 4); Cancel drops
 * the edits (the next opening shows the filters last confirmed).
 */
public class PSEQSearchOccurrenceNotesDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    /** The criteria type of the occurrence notes in {@link ISearchCriteriaListener}. */
    public static final int DIALOG_TYPE = 4;

    private final AttributeFilterPanel filterPanel;

    private final ISearchCriteriaListener listener;

    /**
     * Three entries per filter. It starts empty, so before the first OK the summary is "" and
     * every getter returns an empty array.
     */
    private String[] confirmedRows = new String[0];

    public PSEQSearchOccurrenceNotesDialog(Frame desktop, AttributeFilterPanel filterPanel, TCSession session, ISearchCriteriaListener listener)
    {
        super(desktop, Registry.getRegistry(PSEQSearchOccurrenceNotesDialog.class).getString("occurrenceNotes.title", "Occurrence Notes"), true);
        this.filterPanel = filterPanel;
        this.listener = listener;
        // Closing hides rather than disposes, so the dialog and its confirmed rows survive for the
        // next opening.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        Registry reg = Registry.getRegistry(PSEQSearchOccurrenceNotesDialog.class);
        JButton ok = new JButton(reg.getString("ok", "OK"));
        ok.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The rows are stored before the listener is called because getSummary reads
                // confirmedRows, not the panel.
                confirmedRows = PSEQSearchOccurrenceNotesDialog.this.filterPanel.getRows();
                // Without a listener, OK still keeps the rows; only the summary is not reported.
                if (PSEQSearchOccurrenceNotesDialog.this.listener != null)
                {
                    PSEQSearchOccurrenceNotesDialog.this.listener.setSearchCriteria(getSummary(), DIALOG_TYPE);
                }
                setVisible(false);
            }
        });
        JButton clear = new JButton(reg.getString("clear", "Clear"));
        clear.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                PSEQSearchOccurrenceNotesDialog.this.filterPanel.clear();
            }
        });
        JButton cancel = new JButton(reg.getString("cancel", "Cancel"));
        cancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                populateCurrentState();
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(ok);
        buttons.add(clear);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(filterPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        centerToScreen(1.1, 1.0);
    }

    /** "name op value; ..." of the confirmed filters. */
    String getSummary()
    {
        StringBuilder sb = new StringBuilder();
        // The bound i + 2 < length stops at the last complete triple, so one or two trailing
        // entries are skipped. With 7 entries, i takes 0 and 3 and entry 6 is ignored, giving for
        // example "a = x; b != y".
        for (int i = 0; i + 2 < confirmedRows.length; i += 3)
        {
            if (sb.length() > 0)
            {
                sb.append("; ");
            }
            sb.append(confirmedRows[i]).append(' ').append(confirmedRows[i + 1]).append(' ').append(confirmedRows[i + 2]);
        }
        return sb.toString();
    }

    /** Shows the filters last confirmed. */
    public void populateCurrentState()
    {
        filterPanel.setRows(confirmedRows);
    }

    /** Removes the filters shown. */
    public void resetDialog()
    {
        // Only the panel is cleared; confirmedRows stays, so Cancel or populateCurrentState can
        // still bring the filters back.
        filterPanel.clear();
    }

    /** Forgets the confirmed filters. */
    public void clearNotesNamesValues()
    {
        // Both the confirmed rows and the panel are emptied, so a later Cancel shows nothing.
        confirmedRows = new String[0];
        filterPanel.clear();
    }

    private String[] column(int offset)
    {
        // Integer division drops an incomplete trailing triple, as getSummary does. With 7 entries
        // there are 2 values, and the offset (0, 1 or 2) picks the column.
        String[] values = new String[confirmedRows.length / 3];
        for (int i = 0; i < values.length; i++)
        {
            values[i] = confirmedRows[3 * i + offset];
        }
        return values;
    }

    /** The note types of the confirmed filters. */
    public String[] getOccurrenceNotesNames()
    {
        return column(0);
    }

    /** Their operators. */
    public String[] getOccurrenceNotesOperators()
    {
        return column(1);
    }

    /** Their values. */
    public String[] getOccurrenceNotesValues()
    {
        return column(2);
    }
}
