package com.teamcenter.rac.kernel;

import java.util.List;

public class TCComponentIDCWindow extends TCComponent {

	/*
	 * Valid types of ALIASES, and their respective preferences
	 */
	public static final String BOM_ALIAS_PREFERENCE = "Structure_Alias_File";
	public static final String ATTACHMENT_ALIAS_PREFERENCE = "Attachment_Alias_File";
	public static final String ACTIVITY_ALIAS_PREFERENCE = "Activity_Alias_File";
	public static final String DATASET_ALIAS_PREFERENCE = "Dataset_Alias_File";
	public static final String BOMWRT_ALIAS_PREFERENCE = "Bomwriter_Alias_File";
	/*
	 * PLMXML contexts
	 */  
	public static final String BOMWRITER_PLMXML_CONTEXT = "BOMWRITER";
	public static final String BOM_PLMXML_CONTEXT = "BOM";
	/*
	 * Search flag passed to findLinesWithAbsOccORAPN.
	 */
	public static boolean searchByIdOnly = true;
	
	
	private boolean m_isWindowClosed;
	/**
	 * close
	 */
	public void close() throws TCException 
	{
		TCComponentIDCWindowType tccomponentIdcwindowtype = (TCComponentIDCWindowType) getTypeComponent();
		tccomponentIdcwindowtype.close(this);
		// Set only after the server close returns; if close throws, the window still reports open.
		m_isWindowClosed = true;
	}
	
	/**
	 * return window closed flag.
	 */
	public boolean isWindowClosed() {
		return m_isWindowClosed;
	}
	
	
	/**
	 * Set the window top line of the window to the line matching the given
	 * absolute occurrence UID and owning revision.
	 * 
	 * @param absOccUID
	 * @param owningRevision
	 * @return TCComponentIDCLine
	 * @exception TCException
	 */
	public TCComponentIDCLine setWindowTopLine(String absOccUID, TCComponent owningRevision)
		throws TCException
	{
		TCComponentIDCWindowType tcComponentIdcWindowType = (TCComponentIDCWindowType) getTypeComponent();

		return tcComponentIdcWindowType.setWindowTopLine(this, absOccUID, owningRevision);
	}

	/**
	 * Return an array of lines in the window matching the given component,
	 * using the searchByIdOnly flag.
	 * 
	 * @param owningRevOfOccurrence
	 * @return TCComponentIDCLine[], or null if <code>owningRevOfOccurrence</code> is null
	 * @exception TCException
	 */
	public TCComponentIDCLine[] findLinesWithAbsOccORAPN(TCComponent owningRevOfOccurrence) throws TCException
	{
		TCComponentIDCWindowType tcComponentIdcWindowType = (TCComponentIDCWindowType) getTypeComponent();

		// The static flag is read at call time, not captured per window.
		return tcComponentIdcWindowType.findLinesWithAbsOccORAPN(this, owningRevOfOccurrence, searchByIdOnly);
	}
	
	/**
	 * Return an array of lines in the window matching the given
	 * absolute occurrence unique ID.
	 * 
	 * @param absOccId
	 * @return TCComponentIDCLine[]
	 * @exception TCException
	 *         If <code>absOccId</code> is empty.
	 */
	public TCComponentIDCLine[] findLinesWithAbsOccID(String absOccId) throws TCException {
		TCComponentIDCWindowType tccomponentIdcwindowtype = (TCComponentIDCWindowType) getTypeComponent();
		return tccomponentIdcwindowtype.findLinesWithAbsOccID(this, absOccId);

	}

	
	
	public void changeTopLine(TCComponentIDCLine top) throws TCException 
	{
		TCComponentIDCWindowType tccomponentIdcwindowtype = (TCComponentIDCWindowType) getTypeComponent();
		tccomponentIdcwindowtype.changeTopLine(this, top);
	}	
	
	
	/**
	 * Returns top lines of BOM structure maintained in window.
	 * 
	 * @return TCComponentIDCLine[] - Array of root lines maintained in this window.
	 * @throws TCException
	 */
	public TCComponentIDCLine[] getRoots() throws TCException
	{
		TCComponentIDCWindowType tccomponentIdcwindowtype = (TCComponentIDCWindowType) getTypeComponent();
		return tccomponentIdcwindowtype.getRoots(this);
	}
		
	
	
	/**
	 * Remove the lines' background colour information.
	 * @param lineList
	 */
	public void updateCacheForAccountabilityCheck(List<TCComponentIDCLine> lineList) {
		//Reset the line background colour.
		try {
			// A null list throws here and the exception is only printed. The first line whose
			// update fails stops the remaining lines from being reset.
			for (TCComponentIDCLine line : lineList) {
				// Only lines whose type defines this property are reset; the others are skipped.
				if (line.isValidPropertyName("idcline_bg_colour_int_as_str")) {
					// The property holds an integer in string form, so the reset value is the text
					// "0".
					line.updateProperty("idcline_bg_colour_int_as_str", "0");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
}
