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

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Keeps a configuration snapshot per key, not the window itself; retrieval builds a new window
 * from it.
 */
public class BOMSuspensionHelper {

    private static final Logger logger =  Logger.getLogger(BOMSuspensionHelper.class);
    public static final String REVISION_RULE_PROP = "revision_rule";
    public static final String BOMVIEW_PROP = "bl_bomview";
    public static final String BOMVIEW_REVISION_PROP = "bl_bomview_rev";
    /**
     * Shared static map across all sessions. Nothing in this class removes entries; storing under
     * an existing key replaces the earlier context.
     */
    private static final Map<String, SimpleBOMConfigContext> windowMap = new HashMap<String, SimpleBOMConfigContext>();

    /** 
     *	This method stores a given TCComponentBOMWindow into the map of Suspended Windows.
	 *
     *	@param windowKey The key to store the window under.
     *	@param window The BOMWindow to store.
     *	@param session The session that "owns" the window.
     *	@throws BOMNotSavedException if Window contains unsaved information.
     *	@throws TCException if the state of the window can't be determined.
    */
    public static void storeBOMWindow(String windowKey, TCComponentBOMWindow window, TCSession session)
            throws BOMNotSavedException, TCException
    {
        if (logger.isDebugEnabled())
            logger.debug("Storing BOMWindow.  Key =" + windowKey);

        // Only configuration is kept, so a modified window is refused; its unsaved changes would
        // not survive rebuilding the window.
        if (window.isModified())
        {
            Registry reg = Registry.getRegistry(BOMSuspensionHelper.class);
            throw new BOMNotSavedException(reg.getString("bomNotSavedException.MSG"));
        }

        // configuration information
        TCComponentRevisionRule rr = (TCComponentRevisionRule)window.getRelatedComponent(REVISION_RULE_PROP);
        TCComponentBOMLine topLine = window.getTopBOMLine();
        TCComponentItem item = topLine.getItem();
        TCComponentItemRevision itemRev = topLine.getItemRevision();
        TCComponentBOMView bomView = (TCComponentBOMView)topLine.getRelatedComponent(BOMVIEW_PROP);
        TCComponentBOMViewRevision bomViewRev = (TCComponentBOMViewRevision)topLine.getRelatedComponent(BOMVIEW_REVISION_PROP);
        SimpleBOMConfigContext bomConfigContext =
                new SimpleBOMConfigContext(session, rr, item, itemRev, bomView, bomViewRev);

        windowMap.put(windowKey, bomConfigContext);
    }

    /** 
     *	This method retrieves a BOMWindow with the key provided.  This method will return
     *	null if there is no window indexed by this key.
	 *
     *	@param windowKey The key to retrieve BOMWindow (if available).
     *	@return The BOMWindow associated with given key or null if the window doesn't exist.
     *	@throws TCException if there is a problem generating the BOMWindow from stored key.
    */
    public static TCComponentBOMWindow retrieveBOMWindow(String windowKey) throws TCException
    {
        if (logger.isDebugEnabled())
            logger.debug("Retrieving BOMWindow.  Key =" + windowKey);

        TCComponentBOMWindow window = null;
        // A null or unknown key gives null. Each call generates a fresh window from the stored
        // context, so repeated calls do not return the same window.
        if (null != windowKey && windowMap.containsKey(windowKey))
        {
            window = (windowMap.get(windowKey)).generateBOMWindow();
        }
        return window;
    }

    
}
