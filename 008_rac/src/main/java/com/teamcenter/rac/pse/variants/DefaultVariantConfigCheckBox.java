package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * The check box of the variant rule dialogs that makes filtering the lines unconfigured by
 * classic variants the default for the structures opened later (the user's preference
 * PSEEnableFilteringUnconfigdDueToClassicVariantsPref).
 */
public class DefaultVariantConfigCheckBox extends JCheckBox
{
    private static final long serialVersionUID = 1L;

    public static final String FILTER_BY_DEFAULT_PREF = "PSEEnableFilteringUnconfigdDueToClassicVariantsPref";

    private final TCPreferenceService prefService;

    private DefaultVariantConfigCheckBox(TCPreferenceService prefService)
    {
        super(Registry.getRegistry(DefaultVariantConfigCheckBox.class).getString("defaultVariantConfig.TEXT",
                "Filter unconfigured lines by default"));
        this.prefService = prefService;
        setSelected(prefService.isTrue(1, FILTER_BY_DEFAULT_PREF));
        addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                store();
            }
        });
    }

    private void store()
    {
        try
        {
            prefService.setLogicalValue(FILTER_BY_DEFAULT_PREF, isSelected());
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Adds the check box at the bottom of the dialog's content (a VerticalLayout "bottom" slot)
     * and lays the dialog out again.
     */
    public static DefaultVariantConfigCheckBox createCheckBox(Window dialog, Container contentPane, TCPreferenceService prefService)
    {
        DefaultVariantConfigCheckBox box = new DefaultVariantConfigCheckBox(prefService);
        contentPane.add("bottom", box);
        contentPane.validate();
        if (dialog != null)
        {
            dialog.pack();
        }
        return box;
    }
}
