/*
 * Shows the module's MVL text in a monospaced text area. OK writes the whole text back through the
 * session's variant service in one call, then fires the line's change event.
 */
package com.teamcenter.rac.pse.variants.modularvariants;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits the variant MVL of a module as text. OK writes the text to the module's line; the line
 * then tells its listeners it changed, so the shown options and constraints are read again.
 */
public class EditMVLDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Gives the BOM line whose MVL is written and whose change event is fired.
     */
    private final ModularOptionModel moduleModel;

    private final JTextArea mvlArea;

    public EditMVLDialog(AIFDesktop desktop, ModularOptionModel moduleModel, ConstraintsModel constraintsModel, String mvl)
    {
        super(desktop, true);
        this.moduleModel = moduleModel;
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("mvlDialog.title", "Edit MVL"));
        // A null MVL opens an empty area.
        mvlArea = new JTextArea(mvl == null ? "" : mvl, 20, 60);
        // Keeps the default font size and switches only to a monospaced family.
        mvlArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, mvlArea.getFont().getSize()));
        JButton ok = new JButton(registry.getString("ok", "OK"));
        JButton cancel = new JButton(registry.getString("cancel", "Cancel"));
        ok.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                apply();
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                disposeDialog();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(mvlArea), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    private void apply()
    {
        try
        {
            // Writes before firing the change event, so listeners that re-read the line see the
            // new MVL.
            moduleModel.bomLine.getSession().getVariantService().setLineMvl(moduleModel.bomLine, mvlArea.getText());
            moduleModel.bomLine.fireComponentChangeEvent();
        }
        catch (TCException e)
        {
            // On failure no event is fired and the dialog stays open with the text, so it can be
            // corrected and tried again.
            MessageBox.post(e);
            return;
        }
        disposeDialog();
    }

    @Override
    public void run()
    {
        setVisible(true);
    }
}
