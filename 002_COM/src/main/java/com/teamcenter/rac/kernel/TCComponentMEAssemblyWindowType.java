package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEAssemblyWindow;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentMEAssemblyWindowType extends TCComponentMECfgWindowType {

    /**
     * Creates TCComponentMEAssemblyWindow by passing revision rule and bom
     * window.
     * 
     * @param oRevisionRule
     * @param oBOMWindow
     * @return TCComponentMEAssemblyWindow
     * @throws TCException
     */
    public TCComponentMEAssemblyWindow createMEAssemblyWindow(TCComponentRevisionRule oRevisionRule,
            TCComponentBOMWindow oBOMWindow) throws TCException {
        try {
            StringHolder uid = new StringHolder();
            StringHolder type = new StringHolder();
            // A null rule or a null BOM window is sent to the server as a null uid.
            String revisionRuleUid = oRevisionRule == null ? null : oRevisionRule.getUid();
            String bomWinUid = oBOMWindow == null ? null : oBOMWindow.getUid();
            ((ICCTMEAssemblyWindow) getStub()).createAssyWindow(revisionRuleUid, bomWinUid, uid, type);
            return (TCComponentMEAssemblyWindow) getTCComponent(uid, type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Calls showVariantUnconfigured for oMEAssemblyWindowObj with the
     * provided input <code>flag</code>
     * 
     * @param oMEAssemblyWindowObj
     * @param showUnconfigured
     * @throws TCException
     */
    public void showUnconfiguredVariants(TCComponentMEAssemblyWindow oMEAssemblyWindowObj, boolean showUnconfigured)
            throws TCException {
        try {
            ((ICCTMEAssemblyWindow) getStub()).showVariantUnconfigured(oMEAssemblyWindowObj.getUid(), showUnconfigured);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Loads the lines for the given component into the window and returns
     * the structure lines.
     * 
     * @param oMEAssemblyWindow
     *            Input window of
     *            <code>TCComponentMEAssemblyWindow</code> type.
     * @param oStructrePMLine
     *            input component, can be <code>null</code>.
     * @param flag
     *            input flag passed to server API.
     * @return the loaded lines.
     * @throws TCException
     */
    public TCComponentMECfgLine[] loadAllObjectsToWindow(TCComponentMEAssemblyWindow oMEAssemblyWindow,
            TCComponent oStructrePMLine,
            boolean flag) throws TCException {
        // The holders are declared outside the try so their results can still be read after it.
        uidSeq_tHolder structureStringHolderStringarrayaccesshelper = new uidSeq_tHolder();
        uidSeq_tHolder variantStringHolderStringarrayaccesshelper = new uidSeq_tHolder();
        try {
            String strWinUid = oMEAssemblyWindow == null ? null : oMEAssemblyWindow.getUid();
            // The structure line is optional and is sent as a null uid when absent.
            String strPMLineUid = oStructrePMLine == null ? null : oStructrePMLine.getUid();
            ((ICCTMEAssemblyWindow) getStub()).findLinesForAPNorAbsOcc(strWinUid, strPMLineUid, flag,
                    structureStringHolderStringarrayaccesshelper,
                    variantStringHolderStringarrayaccesshelper);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        // Conversion happens outside the try, so errors here are not passed through
        // handleException.
        TCComponentManager componentManager = getComponentManager();
        // Only the structure uids are turned into lines, one per uid and in server order. For
        // example, 3 returned uids give an array of 3 lines. Each uid must resolve to a
        // TCComponentMECfgLine for the cast to succeed.
        TCComponentMECfgLine out_CompArray[] = new TCComponentMECfgLine[structureStringHolderStringarrayaccesshelper.value.length];
        for (int i = 0; i < structureStringHolderStringarrayaccesshelper.value.length; i++)
            out_CompArray[i] = (TCComponentMECfgLine) componentManager
                    .getTCComponent(structureStringHolderStringarrayaccesshelper.value[i]);

        return out_CompArray;
    }

    /**
     * Load the lines for a given AbsOcc ID into the window.
     * 
     * @param oMEAssemblyWindow
     * @param absOccId
     *            must not be empty
     * @return the loaded lines
     * @throws TCException
     */
    public TCComponentMECfgLine[] loadAllObjectsToWindowForAbsOccID(TCComponentMEAssemblyWindow oMEAssemblyWindow,
            String absOccId)
            throws TCException {
        // A null or empty id is rejected before any server call.
        if (absOccId == null || absOccId.length() == 0) {
            throw TCComponent.handleException("TCComponentMEAssemblyWindowType."
                    + "loadAllObjectsToWindowForAbsOccID: empty absOccID");
        }
        uidSeq_tHolder structureStringHolderStringarrayaccesshelper = new uidSeq_tHolder();
        uidSeq_tHolder variantStringHolderStringarrayaccesshelper = new uidSeq_tHolder();
        try {
            String strWinUid = oMEAssemblyWindow == null ? null : oMEAssemblyWindow.getUid();
            ((ICCTMEAssemblyWindow) getStub()).loadAllObjectsToWindowForAbsOccID(strWinUid,
                    absOccId,
                    structureStringHolderStringarrayaccesshelper,
                    variantStringHolderStringarrayaccesshelper);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        TCComponentManager componentManager = getComponentManager();
        // The id path converts the results the same way as loadAllObjectsToWindow: one line per
        // structure uid, in server order.
        TCComponentMECfgLine out_CompArray[] = new TCComponentMECfgLine[structureStringHolderStringarrayaccesshelper.value.length];
        for (int i = 0; i < structureStringHolderStringarrayaccesshelper.value.length; i++)
            out_CompArray[i] = (TCComponentMECfgLine) componentManager
                .getTCComponent(structureStringHolderStringarrayaccesshelper.value[i]);

        return out_CompArray;
    }
}
