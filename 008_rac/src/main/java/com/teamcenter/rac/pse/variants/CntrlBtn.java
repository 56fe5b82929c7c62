package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The buttons of the variant condition dialog: OK, Apply, Cancel, and in hybrid variants the
 * switch to the modular condition editor; for a named variant expression of an architecture also
 * Modify, Delete and Refresh. Each button sends its command ("ok", "apply", "cancel",
 * "toModular", "modify", "delete", "refresh") to the dialog.
 */
public class CntrlBtn extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JButton okButton;

    private final JButton applyButton;

    private final JButton cancelButton;

    private JButton toModularButton;

    public CntrlBtn(VariantConditionDialog dialog, VariantsMode variantsMode)
    {
        super(new ButtonLayout());
        Registry reg = Registry.getRegistry(CntrlBtn.class);
        okButton = button(dialog, reg.getString("ok", "OK"), "ok");
        applyButton = button(dialog, reg.getString("apply", "Apply"), "apply");
        if (variantsMode == VariantsMode.HYBRID)
        {
            toModularButton = button(dialog, reg.getString("varCond.toModular", "Modular..."), "toModular");
        }
        if (dialog.getVariantConditionPanel() instanceof com.teamcenter.rac.pse.common.NamedVariantConditionPanel)
        {
            JButton modify = button(dialog, reg.getString("modify", "Modify"), "modify");
            modify.setEnabled(false);
            dialog.setModifyButton(modify);
            dialog.setDeleteButton(button(dialog, reg.getString("delete", "Delete"), "delete"));
            dialog.setRefreshButton(button(dialog, reg.getString("refresh", "Refresh"), "refresh"));
            dialog.setCreateButton(okButton);
        }
        cancelButton = button(dialog, reg.getString("cancel", "Cancel"), "cancel");
    }

    private JButton button(VariantConditionDialog dialog, String text, String command)
    {
        JButton button = new JButton(text);
        button.setActionCommand(command);
        button.addActionListener(dialog);
        add(button);
        return button;
    }

    public JButton getOkButton()
    {
        return okButton;
    }

    public JButton getApplyButton()
    {
        return applyButton;
    }

    public JButton getCancelButton()
    {
        return cancelButton;
    }

    /** The switch to modular conditions, or null outside hybrid variants. */
    public JButton getToModularButton()
    {
        return toModularButton;
    }
}
