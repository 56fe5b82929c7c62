package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.services.IPSEService;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.Registry;

import java.awt.Insets;

/**
 * Tool bar button of Structure Manager that lists the substitutes of the selected BOM line in a
 * pop-up (a {@link ListSubstitutesPanel}): the substitutes can be preferred, removed or added there.
 * The pop-up only opens when the selection is one BOM line that can have substitutes; the panel
 * closes it when it is done.
 */
public class ListSubstitutesButton extends AbstractPopupButton implements IListSubstitutesPanelListener
{
    private static final long serialVersionUID = 1L;

    private final IPSEService pseService;
    private final Registry registry;
    private ListSubstitutesPanel substitutesPanel;

    public ListSubstitutesButton(IPSEService pseService)
    {
        this.pseService = pseService;
        registry = Registry.getRegistry(this);
        setIcon(registry.getImageIcon("listSubstitutes.ICON"));
        setToolTipText(registry.getString("listSubstitutes.TIP"));
        setMargin(new Insets(0, 0, 0, 0));
        setFocusPainted(false);
        setSuggestedVerticalAlignment(TOP);
    }

    /** The session of the structure application the button belongs to. */
    private TCSession getSession()
    {
        if (pseService instanceof AbstractAIFApplication)
            return (TCSession) ((AbstractAIFApplication) pseService).getSession();
        return (TCSession) AIFUtility.getDefaultSession();
    }

    /**
     * Builds the panel once; on every opening checks the selection (the panel tells the user what
     * is wrong) and shows its substitutes, and only then opens the pop-up.
     */
    @Override
    public void postUp()
    {
        if (substitutesPanel == null)
        {
            substitutesPanel = new ListSubstitutesPanel(getSession());
            substitutesPanel.addPostDownListener(this);
        }
        if (!substitutesPanel.validateInputLine())
            return;
        substitutesPanel.repaintList();
        super.postUp();
    }

    @Override
    public void initPopupWindow()
    {
        getPanel().add("Center", substitutesPanel);
        setPopupTitle(registry.getString("listSubstitutes.TITLE", registry.getString("listSubstitutes.TIP")));
    }

    /** The panel is done (a substitute was preferred, removed or added): the pop-up closes. */
    @Override
    public void postDownEvent()
    {
        postDown();
    }

    @Override
    public void closeSignaled()
    {
        if (substitutesPanel != null)
            substitutesPanel.removePostDownListener(this);
        super.closeSignaled();
    }
}
