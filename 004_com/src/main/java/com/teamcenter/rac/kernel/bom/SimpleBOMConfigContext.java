/*
 * Keeps the session, revision rule and the top line's item, item revision, BOM view and view
 * revision, and opens new BOM windows configured with them. The fields are set once in the
 * constructor. generateBOMWindow creates the window from the revision rule first and then sets its
 * top line, closing the window again if that second step fails.
 */
package com.teamcenter.rac.kernel.bom;

import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

/**
 * The configuration of a BOM window (revision rule and top line) without the window: enough to
 * open an equal window again later.
 */
public class SimpleBOMConfigContext
{
    private final TCSession m_session;

    private final TCComponentRevisionRule m_revisionRule;

    private final TCComponentItem m_topItem;

    private final TCComponentItemRevision m_topItemRev;

    private final TCComponentBOMView m_bomView;

    private final TCComponentBOMViewRevision m_bomViewRev;

    public SimpleBOMConfigContext(TCSession session, TCComponentRevisionRule revisionRule, TCComponentItem topItem,
            TCComponentItemRevision topItemRev, TCComponentBOMView bomView, TCComponentBOMViewRevision bomViewRev)
    {
        // No value is checked here, null included; a bad one shows up only when generateBOMWindow
        // uses it.
        m_session = session;
        m_revisionRule = revisionRule;
        m_topItem = topItem;
        m_topItemRev = topItemRev;
        m_bomView = bomView;
        m_bomViewRev = bomViewRev;
    }

    /**
     * Opens a new BOM window with the kept revision rule and top line. Each call opens another
     * window.
     */
    public TCComponentBOMWindow generateBOMWindow() throws TCException
    {
        TCComponentBOMWindowType windowType = (TCComponentBOMWindowType) m_session.getTypeComponent("BOMWindow");
        // The window exists on the server from this point, so any later failure has to close it.
        TCComponentBOMWindow window = windowType.create(m_revisionRule);
        try
        {
            window.setWindowTopLine(m_topItem, m_topItemRev, m_bomView, m_bomViewRev);
        }
        catch (TCException e)
        {
            // Closing keeps a failed call from leaving an open window behind. A failure to close
            // is attached as suppressed, so the caller still sees the top-line error.
            try
            {
                window.close();
            }
            catch (TCException closeFailure)
            {
                e.addSuppressed(closeFailure);
            }
            throw e;
        }
        return window;
    }
}
