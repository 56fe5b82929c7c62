/*
 * Forwards BOM-wide notifications and queries to a stub built on the session's SOA connection. The
 * title and line-change calls only log failures. getAllBOMWindows turns every failure into
 * TCException. The two notify methods throw for encoding and stub exceptions, and log every other
 * kind.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soaictstubs.ICCTBOMWorldService;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.io.UnsupportedEncodingException;

public class TCBOMWorldService extends AbstractTCService {
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCBOMWorldService.class);

    @Override
    protected ICCTBOMWorldService fetchStub() {
        return new ICCTBOMWorldService(getSession().getSoaConnection());
    }

    @Override
    protected ICCTBOMWorldService getStub() {
        return (ICCTBOMWorldService) super.getStub();
    }

    /**
     * Any exception is logged under its class name and swallowed, so callers never see a failure.
     */
    public void resetFormattedBOMLineTitles() {
        try {
            getStub().resetFormattedBOMLineTitles();
        } catch (Exception e) {
            m_tcLogger.error(e.getClass().getName(), e);
        }

    }

    /**
     * Same swallowing as resetFormattedBOMLineTitles: failures appear only in the log.
     */
    public void changedAllLines() {
        try {
            getStub().changedAllLines();
        } catch (Exception e) {
            m_tcLogger.error(e.getClass().getName(), e);
        }

    }

    /*
     * Returns all BOM windows known to the server.
     */
    public TCComponentBOMWindow[] getAllBOMWindows() throws TCException {
        try {
            uidSeq_tHolder bomUids = new uidSeq_tHolder();
            StringHolder appId = new StringHolder();
            getStub().getAllBOMWindows(bomUids, appId);
            // The result array has one slot per returned UID, so no windows yields an empty array.
            TCComponentBOMWindow bomWindows[] = new TCComponentBOMWindow[bomUids.value.length];
            for (int i = 0; i < bomUids.value.length; i++) {
                // One application id is used for every UID; a component that is not a BOM window
                // throws ClassCastException, which is wrapped as TCException.
                bomWindows[i] = (TCComponentBOMWindow) getComponentManager().getTCComponentGivenUid(bomUids.value[i],
                        appId.value);
            }
            return bomWindows;
        } catch (Exception e) {
            throw handleException(e);
        }
    }

    public void notifyIcItemChanged(TCComponent tccomponent) throws TCException {
        try {
            getStub().notifyIcItemChanged(tccomponent.getUid());
        } catch (UnsupportedEncodingException e) {
            throw handleException(e);
        } catch (ICCTException e) {
            throw handleException(e);
        } catch (Exception e) {

            // Exceptions other than the two caught above are logged only, so the caller continues
            // as if the notification succeeded.
            m_tcLogger.error(e.getClass().getName(), e);
        }
    }

    public void notifyIcesChanged(TCComponent ices[]) throws TCException {
        try {
            // A null array or element throws NullPointerException inside the try; the last catch
            // takes it, so it is logged and not thrown.
            String icesUids[] = new String[ices.length];
            for (int i = 0; i < ices.length; i++)
                icesUids[i] = ices[i].getUid();
            getStub().notifyIcesChanged(icesUids);
        } catch (UnsupportedEncodingException e) {
            throw handleException(e);
        } catch (ICCTException e) {
            throw handleException(e);
        } catch (Exception e) {
            m_tcLogger.error(e.getClass().getName(), e);
        }
    }

}
