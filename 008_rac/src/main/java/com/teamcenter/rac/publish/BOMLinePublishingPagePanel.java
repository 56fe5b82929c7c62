package com.teamcenter.rac.publish;

import com.teamcenter.rac.kernel.TCSession;

/**
 * The page panel of a BOM line: its pages hang on the line by the role relation it was made with. Nothing
 * in the program creates one yet; the page actions and dialogs tell it from the activity-line panel.
 */
public abstract class BOMLinePublishingPagePanel extends AbstractLinePublishingPagePanel
{
    protected BOMLinePublishingPagePanel(TCSession session, String roleRelation)
    {
        super(session, roleRelation);
    }

    /** The relation by which the line holds its page datasets. */
    public String getRoleRelation()
    {
        return roleRelation;
    }
}
