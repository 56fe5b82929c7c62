/*
 * Suspends and restores BOM windows by key. storeBOMWindow captures a saved window's revision
 * rule, top item, item revision, BOM view and BOM view revision into a SimpleBOMConfigContext held
 * in a static map. retrieveBOMWindow later builds a window from that snapshot. The window object
 * itself is not kept, so retrieval depends entirely on the captured configuration.
 */
package com.teamcenter.rac.kernel.bom;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.exceptions.BOMNotSavedException;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.HashMap;
import java.util.Map;

public class BOMSuspensionHelper
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(BOMSuspensionHelper.class);

    public static final String REVISION_RULE_PROP = "revision_rule";
    public static final String BOMVIEW_PROP = "bl_bomview";
    public static final String BOMVIEW_REVISION_PROP = "bl_bomview_rev";

    /**
     * Shared by all callers in the process; a later store with the same key replaces the earlier
     * snapshot, and this class never removes entries.
     */
    private static final Map<String, SimpleBOMConfigContext> windowMap = new HashMap<String, SimpleBOMConfigContext>();

    /**
     * Stores the configuration of an unmodified BOM window under the given key.
     */
    public static void storeBOMWindow(String key, TCComponentBOMWindow bomWindow, TCSession session)
        throws BOMNotSavedException, TCException
    {
        if (m_tcLogger.isDebugEnabled())
        {
            m_tcLogger.debug("Storing BOMWindow.  Key =" + key);
        }

        // Only configuration is captured, so unsaved edits would not survive. For that reason a
        // modified window is rejected before anything is read from it.
        if (bomWindow.isModified())
        {
            final Registry reg = Registry.getRegistry(BOMSuspensionHelper.class);
            throw new BOMNotSavedException(reg.getString("bomNotSavedException.MSG"));
        }

        TCComponentRevisionRule ruleLine = (TCComponentRevisionRule) bomWindow.getRelatedComponent(REVISION_RULE_PROP);

        TCComponentBOMLine bomTopLine = bomWindow.getTopBOMLine();
        TCComponentItem topItem = bomTopLine.getItem();
        TCComponentItemRevision topItemRev = bomTopLine.getItemRevision();
        TCComponentBOMView bomView = (TCComponentBOMView) bomTopLine.getRelatedComponent(BOMVIEW_PROP);
        TCComponentBOMViewRevision bomViewRev =
            (TCComponentBOMViewRevision) bomTopLine.getRelatedComponent(BOMVIEW_REVISION_PROP);

        SimpleBOMConfigContext myWindow =
            new SimpleBOMConfigContext(session, ruleLine, topItem, topItemRev, bomView, bomViewRev);

        // The session is stored with the snapshot, so retrieval needs only the key.
        windowMap.put(key, myWindow);
    }

    /**
     * Rebuilds the BOM window stored under the given key, or returns null if none is stored.
     */
    public static TCComponentBOMWindow retrieveBOMWindow(String key) throws TCException
    {
        if (m_tcLogger.isDebugEnabled())
        {
            m_tcLogger.debug("Retrieving BOMWindow.  Key =" + key);
        }

        // A null or unknown key returns null; each hit calls generateBOMWindow anew instead of
        // returning a cached window.
        if (key != null && windowMap.containsKey(key))
        {
            SimpleBOMConfigContext myWindow = windowMap.get(key);
            return myWindow.generateBOMWindow();
        }
        return null;
    }
}
