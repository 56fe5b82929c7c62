package com.teamcenter.rac.bom.util;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOPWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;

public class ContextTypeUtil {
	
	/**
	 * Returns true if the window's top BOM line can be adapted to the given class.
	 * 
	 * @param window
	 *            - BOM window
	 */
	public static boolean isRootType(TCComponentBOMWindow window, Class interfaceClass) {
		try {
			if (window != null && !window.isWindowClosed()) {
				// A null interfaceClass or missing top line gives false. A TCException is logged
				// and also gives false.
				TCComponentBOMLine topBOMLine = window.getTopBOMLine();
				if (topBOMLine == null || interfaceClass == null)
					return false;
				Object adapter = AdapterUtil.getAdapter(topBOMLine, interfaceClass);
				if (adapter != null)
					return true;
			}
		} catch (TCException e) {
			Logger.getLogger(ContextTypeUtil.class).error(e.getClass().getName(), e);
		}
		return false;
	}
	
	/**
	 * Returns true if the top BOM line of the line's window can be adapted to the given class.
	 * 
	 * @param bomLine
	 *            - BOM line
	 */
	public static boolean isRootType(TCComponentBOMLine bomLine, Class interfaceClass) {
		// bomLine must be non-null; a null cached window falls through to false.
		TCComponentBOMWindow window = bomLine.getCachedWindow();
		return isRootType(window, interfaceClass);
	}
	
	/**
	 * For a BOP window the base BOM view's top line decides while that view is open; otherwise the
	 * window's own top line is used.
	 */
	public static boolean isContextType(TCComponentBOMWindow window, Class interfaceClass) {
		if (window != null && !window.isWindowClosed()) {
			if (window instanceof TCComponentBOPWindow) {
				TCComponentBOMWindow bomWindow = ((TCComponentBOPWindow)window).getBaseView();
				if (bomWindow != null && !bomWindow.isWindowClosed()) {
					return isRootType(bomWindow, interfaceClass);
				}
			}
			return isRootType(window, interfaceClass);
		}
		return false;
	}
	
	public static boolean isContextType(TCComponentBOMLine bomLine, Class interfaceClass) {
		TCComponentBOMWindow window = bomLine.getCachedWindow();
		return isContextType(window, interfaceClass);
	}
}
