package com.teamcenter.rac.ecmanagement;

import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

/**
 * The product structure of a change's item revision: a BOM window opened on the revision with
 * the default revision rule, its lines expanded on demand. Within a change the window also shows
 * the edits that are not configured yet, so the change's structure edits can be seen.
 */
public class ECPSETree extends TCTree
{
    private final TCSession m_session;
    private TCComponentBOMWindow m_window;

    public ECPSETree(TCSession session)
    {
        super(session);
        m_session = session;
    }

    /**
     * Shows the structure of the revision, replacing the structure shown before.
     *
     * @param change the change the revision is shown for, or null
     * @return the number of lines directly below the top line, or -1 when the structure cannot be
     *         opened
     */
    public int open(TCComponentItemRevision itemRevision, TCComponent change)
    {
        closeWindow();
        try
        {
            TCComponentRevisionRuleType ruleType = (TCComponentRevisionRuleType) m_session.getTypeComponent("RevisionRule");
            TCComponentBOMWindowType windowType = (TCComponentBOMWindowType) m_session.getTypeComponent("BOMWindow");
            m_window = windowType.create(ruleType.getDefaultRule());
            if (change != null)
            {
                m_window.showUnconfiguredChanges(true);
            }
            TCComponentBOMLine topLine = m_window.setWindowTopLine(itemRevision.getItem(), itemRevision, null, null);
            setRoot(topLine);
            return topLine.getChildrenCount();
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            setRoot(null);
            return -1;
        }
    }

    private void closeWindow()
    {
        if (m_window != null)
        {
            try
            {
                m_window.close();
            }
            catch (TCException e)
            {
                // the window is dropped anyway; the server closes it with the session
            }
            m_window = null;
        }
    }

    @Override
    public void closeSignaled()
    {
        closeWindow();
        super.closeSignaled();
    }
}
