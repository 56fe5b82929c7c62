package com.teamcenter.rac.crf.common;

import com.teamcenter.rac.common.TCTypeSelectionButton;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Button popping up the type tree of the report property set editor. Only business object types
 * can be picked here (their properties become clauses); a classification class chosen in the
 * tree counts as no selection.
 */
public class POMTypeSelectionButton extends TCTypeSelectionButton
{
    private static final long serialVersionUID = 1L;

    public POMTypeSelectionButton(TCSession session)
    {
        super(session);
    }

    /** The picked type, or null when nothing or no business object type is picked. */
    @Override
    public TCComponent getSelectedType()
    {
        Object selected = super.getSelectedType();
        return selected instanceof TCComponent ? (TCComponent) selected : null;
    }
}
