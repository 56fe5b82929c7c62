/*
 * Gives server access for classification objects: it fetches an ICO's user properties and property
 * descriptions through the ICCTICO stub by the ICO's UID, then converts the returned sequences
 * with ICSApplicationHelper.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.ics.ICSApplicationHelper;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCT;
import com.teamcenter.soaictstubs.ICCTICO;
import com.teamcenter.soaictstubs.icspropSeqHolder;
import com.teamcenter.soaictstubs.icsviewattrSeqHolder;

public class TCComponentICOType extends TCComponentType {
    public static String TYPE_NAME = "icm0";

    /**
     * Runs the inherited initialization first, then asks the session for its classification
     * service.
     */
    void initialize(ICCT icct, TCComponentManager componentManager, String typeName) {
        super.initialize(icct, componentManager, typeName);
        getSession().getClassificationService();
    }

    /**
     * The stub fills the holder as an out parameter. Any failure, from the stub or from the
     * conversion, is passed through TCComponent.handleException and rethrown as the TCException it
     * returns.
     */
    public ICSProperty[] getICSProperties(TCComponentICO ico) throws TCException {
        try {
            icspropSeqHolder icspropSeqH = new icspropSeqHolder();
            ((ICCTICO) getStub()).askICSProperties(ico.getUid(), icspropSeqH);

            return ICSApplicationHelper.ICCSProperties2ICSProperties(icspropSeqH.value);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    public ICSPropertyDescription[] getICSPropertyDescriptors(TCComponentICO ico) throws TCException {
        ICSPropertyDescription[] propertyDescriptions = null;

        icsviewattrSeqHolder icsviewattrSeqHolder = new icsviewattrSeqHolder();

        try {
            ((ICCTICO) getStub()).askICSPropertyDescriptors(ico.getUid(), icsviewattrSeqHolder);
            propertyDescriptions = ICSApplicationHelper.icsViewAttributes2ICSPropertyDescriptions(getSession(), icsviewattrSeqHolder.value);
        } catch (Exception e) {
            Debug.println("ICO", "TCComponentICOType.getICSPropertyDescriptors throws  " + e);
            throw TCComponent.handleException(e);
        }

        return propertyDescriptions;
    }

    public boolean isRuntimeType() throws TCException {
        return true;
    }
}
