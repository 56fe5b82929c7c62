package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTIDCLine;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

/**
 * Type-level helper for IDC lines; it sends line UIDs through the ICCTIDCLine stub, and stub
 * failures reach callers as TCException.
 */
public class TCComponentIDCLineType extends TCComponentType {

	/**
	 * Return an array of children lines associated with the given line.
	 * 
	 * @param attachingline
	 * @return TCComponentIDCLine[]
	 * @exception TCException
	 */
	public TCComponentIDCLine[] listChildren(TCComponentIDCLine attachingline) throws TCException {

		uidValueSeq_tHolder aloChildUIDs = new uidValueSeq_tHolder();
		uidValueSeq_tHolder aloChildTypes = new uidValueSeq_tHolder();
		TCComponentIDCLine aloChildren[] = null;
		
		ICCTIDCLine stub = (ICCTIDCLine) getStub();
		try {
			stub.listChildren(attachingline.getUid(), aloChildUIDs, aloChildTypes);

		} catch (Exception tcexception) {
			throw TCComponent.handleException(tcexception);
		}

		// The casts run outside the try, so a child that is not a TCComponentIDCLine surfaces as
		// ClassCastException rather than TCException.
		TCComponent aloTCChildren[] = componentArray(aloChildUIDs, aloChildTypes);
		aloChildren = new TCComponentIDCLine[aloTCChildren.length];
		for(int i=0;i<aloTCChildren.length;++i) {
			aloChildren[i] = (TCComponentIDCLine) aloTCChildren[i];
		}
		
		return aloChildren;

	}
	
	/**
	 * Replace any existing stop lines with the given array of stop lines.
	 * 
	 * @param attachingLine
	 * @param stopLines
	 * @throws TCException
	 */
	public void bomCompareSetStopLines(TCComponentIDCLine attachingLine, 
										TCComponentIDCLine[] stopLines)
		throws TCException
	{
		ICCTIDCLine stub = (ICCTIDCLine) getStub();
		
		try
		{
			int stopLineCount = 0;
			// A null array is sent as an empty one, so null replaces the existing stop lines with
			// none.
			if (stopLines != null) { stopLineCount = stopLines.length; }
			String[] iSopLineUIDs = new String[stopLineCount];
			for(int i=0; i < stopLineCount; ++i)
			{
				iSopLineUIDs[i] = stopLines[i].getUid();
			}
			stub.bomCompareSetStopLines(attachingLine.getUid(), iSopLineUIDs );
		}
		catch(Exception ex)
		{
			throw TCComponent.handleException(ex);
		}
	}

}
