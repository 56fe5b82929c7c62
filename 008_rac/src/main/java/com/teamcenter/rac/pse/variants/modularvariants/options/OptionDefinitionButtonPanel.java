package com.teamcenter.rac.pse.variants.modularvariants.options;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.ButtonPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * OK, Apply and Cancel of the option definition dialog. Apply writes the option (define or
 * change) and stays open; OK writes it when not yet applied and closes; Cancel closes. Apply is
 * enabled again by any edit.
 */
public class OptionDefinitionButtonPanel extends ButtonPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * The Apply button, enabled while there are edits to write.
     */
    public static class ApplyButton extends JButton
    {
        private static final long serialVersionUID = 1L;

        ApplyButton(String text)
        {
            super(text);
        }

        /** Enables or disables the button. */
        public void resetEnabled(boolean enabled)
        {
            setEnabled(enabled);
        }
    }

    private final OptionDefinitionDialog dialog;

    private final ApplyButton applyButton;

    private boolean isApplied;

    public OptionDefinitionButtonPanel(OptionDefinitionDialog dialog)
    {
        this(dialog, Registry.getRegistry(OptionDefinitionButtonPanel.class));
    }

    private OptionDefinitionButtonPanel(OptionDefinitionDialog dialog, Registry reg)
    {
        this(dialog, new JButton(reg.getString("ok", "OK")), new ApplyButton(reg.getString("apply", "Apply")),
                new JButton(reg.getString("cancel", "Cancel")));
    }

    private OptionDefinitionButtonPanel(final OptionDefinitionDialog dialog, JButton okButton, ApplyButton applyButton, JButton cancelButton)
    {
        super(new JButton[] { okButton, applyButton, cancelButton });
        this.dialog = dialog;
        this.applyButton = applyButton;
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (isApplied || write())
                {
                    dialog.disposeDialog();
                }
            }
        });
        applyButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                write();
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                dialog.disposeDialog();
            }
        });
    }

    /** Writes the option; true when it was written. */
    private boolean write()
    {
        try
        {
            if (dialog.writeMvl())
            {
                dialog.disableApplyButton();
                return true;
            }
        }
        catch (TCException e)
        {
            MessageBox.post(dialog, e);
        }
        return false;
    }

    public ApplyButton getApplyButtonInstance()
    {
        return applyButton;
    }

    /** True when the edits were written (OK then only closes). */
    public boolean isApplied()
    {
        return isApplied;
    }

    public void setIsApplied(boolean applied)
    {
        isApplied = applied;
    }
}
