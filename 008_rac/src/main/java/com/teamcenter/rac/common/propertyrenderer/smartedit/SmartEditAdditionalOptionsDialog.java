package com.teamcenter.rac.common.propertyrenderer.smartedit;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

/**
 * The additional options of smart edit for a text property: find and replace in the values of
 * the selected column (with prefix, suffix and matching options) of the smart edit table. The
 * find and replace panel works on the property panel it was opened from (sePropertyPanel).
 */
public class SmartEditAdditionalOptionsDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    /** The smart edit panel the options apply to. */
    public final SmartEditPropertyPanel sePropertyPanel;
    private final SmartEditFindAndReplacePanel findAndReplacePanel;

    public SmartEditAdditionalOptionsDialog(SmartEditPropertyPanel propertyPanel)
    {
        super(Utilities.getCurrentFrame(), true);
        this.sePropertyPanel = propertyPanel;
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("additionalOptions.TITLE", "Additional Options"));

        String property = propertyPanel.getSelectedPropertyName();
        JLabel header = new JLabel(registry.getString("findAndReplace.LABEL", "Find and replace in") + " "
                + propertyPanel.getSelectedPropertyDisplayName());
        header.setBorder(BorderFactory.createEmptyBorder(6, 6, 2, 6));
        findAndReplacePanel = new SmartEditFindAndReplacePanel(this, propertyPanel.getTreeTable(), property);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(header, BorderLayout.NORTH);
        getContentPane().add(findAndReplacePanel, BorderLayout.CENTER);
        pack();
        centerToScreen();
    }

    public TCSession getSession()
    {
        return sePropertyPanel.getSession();
    }

    public SmartEditFindAndReplacePanel getFindAndReplacePanel()
    {
        return findAndReplacePanel;
    }
}
