package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEAppearancePathRoot;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * TCComponentMEAppearancePathRootType represents a Appearance Path Root type in
 * Teamcenter. This object provides access to client side.
 */
public class TCComponentMEAppearancePathRootType extends TCComponentType {

    /**
     * get MEAppearancePathRoot from Item and BOMView.
     * 
     * @param itemRev
     * @param view
     * @return MEAppearancePathRoot
     * @throws TCException
     */
    public TCComponentMEAppearancePathRoot getMEAppearancePathRoot(TCComponentItem itemRev, TCComponent view)
            throws TCException {
        // getUid is called on both the item and the view inside the try, so a null argument fails
        // here and is rethrown through handleException.
        try {
            StringHolder strUid = new StringHolder();
            StringHolder strType = new StringHolder();
            ((ICCTMEAppearancePathRoot) getStub()).getMEAppearancePathRoot(itemRev.getUid(), view.getUid(), strUid,
                    strType);
            return (TCComponentMEAppearancePathRoot) getTCComponent(strUid, strType);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Take an oAppearanceRoot, find or create the matching MEAppearancePathRoot.
     * 
     * @param oAppearanceRoot
     * @return MEAppearancePathRoot
     * @throws TCException
     */
    public TCComponentMEAppearancePathRoot findOrCreateMEAppearancePathRoot(TCComponentAppearanceRoot oAppearanceRoot)
            throws TCException {
        try {
            StringHolder strUid = new StringHolder();
            StringHolder strType = new StringHolder();
            ((ICCTMEAppearancePathRoot) getStub()).findOrCreatePathRoot(oAppearanceRoot.getUid(), strUid, strType);
            return (TCComponentMEAppearancePathRoot) getTCComponent(strUid, strType);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Take an end Item and its BOMView, find or create the matching
     * MEAppearancePathRoot.
     * 
     * @param oEndItem
     * @param topView
     * @return MEAppearancePathRoot
     * @throws TCException
     */
    public TCComponentMEAppearancePathRoot findOrCreateMEAppearancePathRoot(TCComponentItem oEndItem,
            TCComponentBOMView topView)
            throws TCException {
        try {
            StringHolder strUid = new StringHolder();
            StringHolder strType = new StringHolder();
            ((ICCTMEAppearancePathRoot) getStub()).findOrCreatePathRootFromEndItem(oEndItem.getUid(), topView.getUid(),
                    strUid,
                    strType);
            return (TCComponentMEAppearancePathRoot) getTCComponent(strUid, strType);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Gets the {@code TCComponentMEAppearancePathRoot} of the top line of the
     * given window. If the window has no top line, null is returned.
     * 
     * @param aDSView
     *            the TCComponentBOMWindow
     * @return the TCComponentMEAppearancePathRoot
     * @throws TCException
     */
    public TCComponentMEAppearancePathRoot getWindowAppearancePathRoot(TCComponentBOMWindow aDSView)
            throws TCException {
        TCComponentMEAppearancePathRoot bkPathRoot = null;
        // A window without a top line returns null without calling the server.
        TCComponentBOMLine topLine = aDSView.getTopBOMLine();
        if (topLine != null) {
            // The view comes from the top line's bl_bomview relation and is paired with the top
            // line's item to find the root.
            TCComponentBOMView view = (TCComponentBOMView) topLine.getRelatedComponent("bl_bomview");
            TCComponentItem item = topLine.getItem();
            // This only looks up an existing root. Unlike findOrCreateMEAppearancePathRoot, it
            // never creates one.
            bkPathRoot = getMEAppearancePathRoot(item, view);
        }
        return bkPathRoot;
    }
}
