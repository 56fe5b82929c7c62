package com.teamcenter.rac.bom.util;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.List;

public class BOMUtil {

	/**
	 * The properties read by the getters in isComponentCorrespondingToLine, fetched together in
	 * one request.
	 */
	private static final String[] CORRESPONDING_TO_LINE_PROPS_TO_CACHE = { "bl_item", "bl_revision", "bl_bomview",
			"bl_bomview_rev" };

	/**
	 * Checks whether the component is the line's underlying component, item, item revision, BOM view or BOM view
	 * revision.
	 * 
	 * @param component
	 *            - The component to check.
	 * @param bomLine
	 *            - The line to check against.
	 * @throws TCException
	 */
	public static boolean isComponentCorrespondingToLine(TCComponent component, TCComponentBOMLine bomLine)
			throws TCException {
		/* Check object itself */
		if (bomLine.getUnderlyingComponent().equals(component))
			return true;
		// Fetches all four properties in one call before the four getters below; the return value
		// is unused. Both arguments must be non-null.
		bomLine.getTCProperties(CORRESPONDING_TO_LINE_PROPS_TO_CACHE);
		/* Check properties */
		if (component.equals(bomLine.getItem()))
			return true;
		if (component.equals(bomLine.getItemRevision()))
			return true;
		if (component.equals(bomLine.getBOMView()))
			return true;
		if (component.equals(bomLine.getBOMViewRevision()))
			return true;
		return false;
	}

	/**
	 * Replaces clipboard lines that belong to the given window with their underlying objects: a
	 * {@link TCComponentGDELine} with its line object, a {@link TCComponentBOMLine} with its item revision (or item).
	 * Other clipboard contents are kept. The clipboard is only rewritten if something was replaced.
	 * 
	 * @param window
	 *            - The window whose lines are replaced.
	 */
	@SuppressWarnings("unchecked")
	public static void mutateClipboardLinesToUnderlying(TCComponentBOMWindow window) {
		try {
			// Any failure in this method is ignored and it returns normally.
			List<TCComponent> comps = AIFPortal.getClipboard().toVector();
			if(comps != null) {
			    List<Object> newComps = new ArrayList<Object>(comps.size());
			    boolean madeChanges = false;
			    
			    for (TCComponent component : comps) {
			        // Lines of this window are replaced by their bl_line_object. When that is null
			        // the entry is dropped, yet madeChanges is still set, so the clipboard is
			        // still rewritten.
			        if (component instanceof TCComponentGDELine && ((TCComponentGDELine) component).window() == window ) {
			        	madeChanges = true;
			            TCComponent underlying = ((TCComponentGDELine) component).getRelatedComponent("bl_line_object");
			            if (underlying != null) {
			                newComps.add(underlying);
			            }
			        } else if (component instanceof TCComponentBOMLine) {              
			            TCComponentBOMLine cur = (TCComponentBOMLine) component;
			            // Only lines of the given window are replaced
			            if(cur.window() == window) {
                            // The revision is preferred over the item. A line with neither is
                            // removed from the clipboard.
                            madeChanges = true;
                            TCComponent corresponding = cur.getItemRevision();
                            if (corresponding == null)
                                corresponding = cur.getItem();
                            if (corresponding != null)
                                newComps.add(corresponding);
			            } else {
			                // Lines of other windows and non-line contents keep their place in the
			                // list.
			                newComps.add(component);
			            }
			        } else {
			            newComps.add(component);
			        }
			    }
			    
				// Rewriting only happens when some entry belonged to the window; otherwise the
				// clipboard is left untouched.
				if(madeChanges) {
					AIFPortal.getClipboard().clearClipboard();
					AIFPortal.getClipboard().setContents(new AIFTransferable(newComps), null);
				}
			}
		} catch (Exception e) {
		}
	}
}
