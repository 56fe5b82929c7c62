/*
 * Resolves the selected table rows to components through the classification service, then puts
 * them on the AIF clipboard with its append mode switched only for this copy, and finally shows
 * the registry's done message as the idle status.
 */
package com.teamcenter.rac.classification.common.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.table.G4MTable;
import com.teamcenter.rac.classification.common.table.G4MTableModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

/**
 * Copies the objects of the rows selected in the classification table to the clipboard: the
 * classified object of each row, or the classification instance itself where it classifies
 * nothing. With the spec "append" the objects are added to what the clipboard holds already.
 */
public class G4MCopyTCComponentAction implements ActionListener
{
    private AbstractG4MContext g4MContext;
    private String text;
    private final String m_name;

    /**
     * The first text is the registry key prefix of the done message; the second is the spec
     * compared with "append".
     */
    public G4MCopyTCComponentAction(AbstractG4MContext g4MContext, String text, String text2)
    {
        this.g4MContext = g4MContext;
        m_name = text;
        this.text = text2;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (g4MContext.getTablePane() == null)
            return;
        G4MTable table = g4MContext.getTablePane().getG4MTable();
        G4MTableModel model = table.getG4MTableModel();
        int[] rows = table.getSelectedRows();
        Vector<TCComponent> components = new Vector<TCComponent>();
        for (int i = 0; i < rows.length; i++)
        {
            // Selected rows are view indexes, and converting them picks the right model row when
            // the table is sorted or filtered.
            int row = table.convertRowIndexToModel(rows[i]);
            Object wsoUid = model.getValueAt(row, model.getWSOColumnNo());
            Object icoUid = model.getValueAt(row, model.getUIDColumnNo());
            // The WSO column wins when it holds a non-empty value, else the UID column is used; a
            // row with neither is skipped.
            String uid = wsoUid != null && wsoUid.toString().length() > 0 ? wsoUid.toString() : (icoUid != null ? icoUid.toString() : "");
            if (uid.length() == 0)
                continue;
            try
            {
                TCComponent component = g4MContext.getClassificationService().getTCComponent(uid);
                if (component != null)
                    components.add(component);
            }
            catch (TCException ex)
            {
                // A failed lookup posts its message on the context, and the loop goes on with the
                // next row.
                g4MContext.setError(ex.getMessage());
            }
        }
        if (components.isEmpty())
            return;
        AIFClipboard clipboard = AIFPortal.getClipboard();
        boolean wasAppend = clipboard.isAppendMode();
        // The former mode is restored in the finally block even if setContents throws, so later
        // clipboard use is unaffected.
        clipboard.setAppendMode("append".equals(text));
        try
        {
            clipboard.setContents(new AIFTransferable(components), null);
        }
        finally
        {
            clipboard.setAppendMode(wasAppend);
        }
        // The status text is looked up under name + ".DONE", with null as the fallback.
        g4MContext.setIdle(g4MContext.getRegistry().getString(m_name + ".DONE", null));
    }
}
