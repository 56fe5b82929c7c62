/*
 * Runs as a Runnable. run reads the first selected line's condition through the variant service,
 * builds a modal JDialog on the frame each time it runs, and OK passes the trimmed text to apply.
 * apply writes the text line by line, clearing each line's cache and firing its change event, then
 * repaints the table. Only the frame, table and lines are kept from the constructor.
 */
package com.teamcenter.rac.pse.variants.modularvariants;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.variants.VariantsMode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits the modular variant condition (MVL) of the selected lines. It opens with the condition of
 * the first line; OK sets the text as the condition of every line ("" removes it) and refreshes the
 * lines in the structure table.
 */
public class MVConditionDialog implements Runnable
{
    private final Frame frame;

    private final BOMTreeTable treeTable;

    /**
     * The selected lines; when null or empty, run does nothing.
     */
    private final TCComponentBOMLine[] lines;

    public MVConditionDialog(Frame frame, BOMPanel bomPanel, BOMTreeTable treeTable, TCComponentBOMLine[] lines, VariantsMode variantsMode)
    {
        this.frame = frame;
        this.treeTable = treeTable;
        this.lines = lines;
    }

    @Override
    public void run()
    {
        if (lines == null || lines.length == 0)
        {
            return;
        }
        // One service, taken from the first line's session, is used for the read and for every
        // write.
        final TCVariantService service = lines[0].getSession().getVariantService();
        String condition;
        try
        {
            // Only the first line's condition is shown, even when several lines are selected; a
            // read failure shows the message and opens no dialog.
            condition = service.askLineMvlCondition(lines[0]);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return;
        }
        Registry registry = Registry.getRegistry(this);
        final JDialog dialog = new JDialog(frame, true);
        dialog.setTitle(registry.getString("mvConditionDialog.title", "Variant Condition"));
        final JTextArea area = new JTextArea(condition == null ? "" : condition, 8, 60);
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, area.getFont().getSize()));
        JButton ok = new JButton(registry.getString("ok", "OK"));
        JButton cancel = new JButton(registry.getString("cancel", "Cancel"));
        ok.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The dialog closes only when every line accepted the condition.
                if (apply(service, area.getText().trim()))
                {
                    dialog.dispose();
                }
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().setLayout(new BorderLayout());
        // A single line is named by its string form; several are shown as a count, for example
        // "Lines: 3".
        dialog.getContentPane().add(new JLabel(lines.length == 1 ? lines[0].toString()
                : registry.getString("mvConditionDialog.lines", "Lines:") + " " + lines.length), BorderLayout.NORTH);
        dialog.getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }

    /** Sets the condition on every line; false (after the message) when one is refused. */
    private boolean apply(TCVariantService service, String condition)
    {
        try
        {
            for (TCComponentBOMLine line : lines)
            {
                // Lines are written in order; when one fails, earlier lines keep the new condition
                // and later ones are not touched.
                service.setLineMvlCondition(line, condition);
                // The cache is cleared before the event, so listeners that read the line get the
                // stored condition.
                line.clearCache();
                line.fireComponentChangeEvent();
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return false;
        }
        // The table is optional; a null table skips the repaint.
        if (treeTable != null)
        {
            treeTable.repaint();
        }
        return true;
    }
}
