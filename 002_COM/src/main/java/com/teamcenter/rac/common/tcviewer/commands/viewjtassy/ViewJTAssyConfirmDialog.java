package com.teamcenter.rac.common.tcviewer.commands.viewjtassy;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.Registry;

/**
 * Asks, before a JT assembly is shown in the dataset viewer, whether all its piece parts are to be
 * downloaded (which may take long for many parts). getOkOrApply is OK (0) when the user chose to
 * load them, CANCEL (1) otherwise (also when the dialog was closed).
 */
public class ViewJTAssyConfirmDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    public static final int OK = 0;
    public static final int CANCEL = 1;

    private int okOrApply = CANCEL;
    private final int pieceParts;

    public ViewJTAssyConfirmDialog(int pieceParts)
    {
        super(true);
        this.pieceParts = pieceParts;
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("viewJTAssy.TITLE", "View JT Assembly"));

        String pattern = registry.getString("viewJTAssy.MESSAGE",
                "The assembly has {0} piece parts. Download all of them and show the assembly?");
        JLabel message = new JLabel(MessageFormat.format(pattern, new Object[] { Integer.valueOf(pieceParts) }),
                UIManager.getIcon("OptionPane.questionIcon"), JLabel.LEFT);
        message.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JButton okButton = new JButton(registry.getString("ok", "OK"));
        JButton cancelButton = new JButton(registry.getString("cancel", "Cancel"));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okOrApply = OK;
                disposeDialog();
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okOrApply = CANCEL;
                disposeDialog();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(message, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        pack();
        centerToScreen();
    }

    /** OK (0) when the piece parts are to be loaded, CANCEL (1) otherwise. */
    public int getOkOrApply()
    {
        return okOrApply;
    }

    public int getPieceParts()
    {
        return pieceParts;
    }
}
