/*
 * Carries out IDC window operations on the server through the ICCTIDCWindow stub from getStub().
 * Each method passes the UIDs of the window and its argument components to the stub, which fills
 * holder objects with the result. Results become components in one of two ways: getTCComponent on
 * a single UID and type pair, or a component-manager lookup of each returned UID. Stub failures
 * are rethrown through TCComponent.handleException, so callers see TCException.
 * TCComponentIDCWindow delegates its own methods here and passes itself as the first argument.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTIDCWindow;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentIDCWindowType extends TCComponentType {

	/**
	 * create
	 * 
	 * @throws TCException
	 */
	public TCComponentIDCWindow create(String nullstring) throws TCException {
		// The stub writes the UID and type of the created window into these two holders, and the
		// pair is resolved into the returned component.
		StringHolder idcwindowUid = new StringHolder();
		StringHolder idcwindowType = new StringHolder();
		try {
			ICCTIDCWindow stub = (ICCTIDCWindow) getStub();
			stub.create(nullstring, idcwindowUid, idcwindowType);
			// The cast is inside the try, so a ClassCastException on an unexpected type is also
			// caught and rethrown as a TCException.
			return (TCComponentIDCWindow) getTCComponent(idcwindowUid, idcwindowType);
		} catch (Exception tcexception) {
			throw TCComponent.handleException(tcexception);
		}
	}

	/**
	 * Makes the line for absOccUID under owningRevision the window's top line on the server, then
	 * returns that line. Both component UIDs are read inside the try, so a null window or revision
	 * surfaces as a TCException, not a bare NullPointerException.
	 */
	public TCComponentIDCLine setWindowTopLine(TCComponentIDCWindow idcWindow, final String absOccUID, final TCComponent owningRevision)
		throws TCException
	{
		StringHolder idcLineUid = new StringHolder();
		StringHolder idcLineType = new StringHolder();
		try
		{
			ICCTIDCWindow stub = (ICCTIDCWindow) getStub();
			stub.setWindowTopLine(idcWindow.getUid(), absOccUID, owningRevision.getUid(), idcLineUid, idcLineType);
			return (TCComponentIDCLine) getTCComponent(idcLineUid, idcLineType);
		}
		catch (Exception tcexception)
		{
			throw TCComponent.handleException(tcexception);
		}
	}
	
	/**
	 * close
	 * 
	 * @throws TCException
	 */
	public void close(TCComponentIDCWindow idcwindow) throws TCException {
		try {
			ICCTIDCWindow stub = (ICCTIDCWindow) getStub();
			// Only the server side is closed here. TCComponentIDCWindow.close sets its closed flag
			// after this returns, so when this call fails that flag stays false.
			stub.close(idcwindow.getUid());
		} catch (Exception tcexception) {
			throw TCComponent.handleException(tcexception);
		}
	}

	
	/**
	 * searchbyIDOnly goes to the stub unchanged. The window's own method always passes its static
	 * searchByIdOnly field.
	 */
	public TCComponentIDCLine[] findLinesWithAbsOccORAPN(TCComponentIDCWindow idcWindow, TCComponent owningRevOfOccurrence, final boolean searchbyIDOnly) 
		throws TCException
	{

		uidSeq_tHolder idcLineUids = new uidSeq_tHolder();
		uidSeq_tHolder idcLineTypes = new uidSeq_tHolder();

		try {
			// A null revision returns null, not an empty array, and no server call is made, so
			// callers must check for null.
			if (owningRevOfOccurrence == null){
				return null;
			}
			
			else{
				ICCTIDCWindow stub = (ICCTIDCWindow) getStub();
				
				stub.findLinesWithAbsOccORAPN(idcWindow.getUid(), searchbyIDOnly, owningRevOfOccurrence.getUid(), idcLineUids, idcLineTypes);
						
				TCComponentManager manager = getComponentManager();

				// Each line is resolved by UID alone through the component manager. The array is
				// sized to the UID count, so when nothing matches the result is an empty array.
				TCComponentIDCLine idcLines[] = new TCComponentIDCLine[idcLineUids.value.length];

				for (int i = 0; i < idcLineUids.value.length; i++) {
					TCComponent tccomponent = manager.getTCComponent(idcLineUids.value[i]);
					// If a UID resolves to something other than an IDC line, the
					// ClassCastException is caught below and rethrown as a TCException.
					idcLines[i] = (TCComponentIDCLine) tccomponent;
				}	

				return idcLines;
			}
		} catch (Exception tcexception) {
			throw TCComponent.handleException(tcexception);
		}
	}
	
	public TCComponentIDCLine[] findLinesWithAbsOccID(TCComponentIDCWindow idcWindow, String absOccUID) throws TCException {
		// This check runs before the try, so both null and "" are rejected with a TCException
		// built from the message, without calling the server.
		if (absOccUID == null || absOccUID.length() == 0)
			throw TCComponent.handleException("TCComponentIDCWindowType.findLinesWithAbsOccID: empty absOccID");
		uidSeq_tHolder idcLineUids = new uidSeq_tHolder();
		uidSeq_tHolder idcLineTypes = new uidSeq_tHolder();
		try {
			ICCTIDCWindow stub = (ICCTIDCWindow) getStub();
			stub.findLinesWithAbsOccID(idcWindow.getUid(), absOccUID, idcLineUids, idcLineTypes);
			TCComponentManager manager = getComponentManager();
			// The result is built the same way as in findLinesWithAbsOccORAPN: UIDs only, one
			// array entry for each returned UID.
			TCComponentIDCLine ac_Lines[] = new TCComponentIDCLine[idcLineUids.value.length];
			for (int i = 0; i < idcLineUids.value.length; i++) {
				TCComponent tccomponent = manager.getTCComponent(idcLineUids.value[i]);
				ac_Lines[i] = (TCComponentIDCLine) tccomponent;
			}
			return ac_Lines;
		} catch (Exception tcexception) {
			throw TCComponent.handleException(tcexception);
		}
	}

	/**
	 * A null top line makes top.getUid() throw inside the try, and that failure reaches the caller
	 * as a TCException.
	 */
	public void changeTopLine(TCComponentIDCWindow idcWindow, TCComponentIDCLine top) throws TCException 
	{

	    try 
	    {
	    	ICCTIDCWindow stub = (ICCTIDCWindow) getStub();
	        stub.changeTopLine(idcWindow.getUid(), top.getUid());
	    }
	    catch (Exception tcexception) 
	    {
	        throw TCComponent.handleException(tcexception);
	    }
	}

	/**
	 * Returns array of TCComponentIDCLine objects representing top lines of BOM
	 * maintained in this window.
	 * @param idcWindow - IDC window.
	 * @return TCComponentIDCLine[] - Array of top lines in window
	 * @throws TCException
	 */
	public TCComponentIDCLine[] getRoots(TCComponentIDCWindow idcWindow) throws TCException
	{
		// Every failure in the try throws, so the value returned is always the array built below
		// and never this null.
		TCComponentIDCLine[] bomRoots = null;		
		uidSeq_tHolder topLineUids = new uidSeq_tHolder();
		uidSeq_tHolder topLineType = new uidSeq_tHolder();
		// getStub is called before the try, so an exception raised here is not passed through
		// handleException.
		ICCTIDCWindow stub = (ICCTIDCWindow) getStub();
		
		try 
	    {
	    	stub.getRoots(idcWindow.getUid(), topLineUids, topLineType);
	    	TCComponentManager manager = getComponentManager();
	    	bomRoots = new TCComponentIDCLine[topLineUids.value.length];
	    	for(int i=0; i < topLineUids.value.length; ++i)
	    	{
	            bomRoots[i] = (TCComponentIDCLine) manager.getTCComponent(topLineUids.value[i]);
	    	}
	    }
	    catch (Exception tcexception) 
	    {
	        throw TCComponent.handleException(tcexception);
	    }
		return bomRoots;
	}
}
