/*
 * Bridges IDC line components to the ICCTIDCLine server stub. One method lists a line's child
 * lines and turns the returned UID and type sequences into line components. The other sends a base
 * line and the UIDs of its stop lines for a BOM compare. Stub failures become TCException through
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTIDCLine;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

public class TCComponentIDCLineType extends TCComponentType

{

    public TCComponentIDCLine[] listChildren(TCComponentIDCLine component)
            throws TCException
    {
        uidValueSeq_tHolder uidSeq = new uidValueSeq_tHolder();
        uidValueSeq_tHolder typeSeq = new uidValueSeq_tHolder();
        ICCTIDCLine idcService = (ICCTIDCLine)getStub();

        try {
            idcService.listChildren(component.getUid(), uidSeq, typeSeq);
        } catch (Exception ee) {
            throw TCComponent.handleException(ee);
        }

        TCComponent[] tcOut = componentArray(uidSeq, typeSeq);

        TCComponentIDCLine[] idcOut = new TCComponentIDCLine[tcOut.length];

        for (int nd = 0; nd < tcOut.length; ++nd) {
            // The cast sits outside the try, so a result that is not an IDC line raises
            // ClassCastException instead of a TCException.
            idcOut[nd] = ((TCComponentIDCLine)tcOut[nd]);
        }

        return idcOut;
    }

    public void bomCompareSetStopLines(TCComponentIDCLine baseLine, TCComponentIDCLine[] stopLines)
            throws TCException
    {
        ICCTIDCLine idcService = (ICCTIDCLine)getStub();

        try
        {
            int count = 0;
            // A null stopLines array becomes an empty UID array, so the stub is still called, with
            // zero stop lines.
            if (stopLines != null)
                count = stopLines.length;
            String[] stopLineUids = new String[count];
            for (int i = 0; i < count; i++) {
                stopLineUids[i] = stopLines[i].getUid();
            }
            idcService.bomCompareSetStopLines(baseLine.getUid(), stopLineUids);
        }
        catch (Exception ee)
        {
            throw TCComponent.handleException(ee);
        }
    }
}
