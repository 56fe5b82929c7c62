/*
 * Checks, once for the life of the loaded class, whether the TcAE and GMO licenses can be taken,
 * and caches each answer in public static flags shared by all instances. Both checks read the
 * TCAE_installation_level preference through the OSGi preference service and, when the level
 * allows it, ask the FlexLM service to enter a module. The GMO check depends on the TcAE one: it
 * calls checkTcAELicense first and posts a message box when that yields false.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;

public class CheckTcAEGMOLicense {
    private static final TcLogger m_tcLogger = TcLogger.getLogger(CheckTcAEGMOLicense.class);
    private static final String TCAE_INSTALLATION_LEVEL = "TCAE_installation_level";
    private static final String GMO_LICENSE = "GMO_LICENSE";
    /**
     * Set before the check runs, so a failed or skipped check is never retried; later calls just
     * return the cached flag.
     */
    private static boolean tcaeCalled = false;
    private static boolean gmoCalled = false;
    public static boolean hasTcAELicense = false;
    public static boolean hasGMOLicense = false;
    private static String licenseError;

    @Deprecated
    public CheckTcAEGMOLicense(TCSession session) {
    }

    public CheckTcAEGMOLicense() {
    }

    public boolean checkTcAELicense() {
        if (!tcaeCalled) {
            tcaeCalled = true;
            Integer iVal;
            TCPreferenceService prefServ =
                (TCPreferenceService)OSGIUtil.getService(KernelPlugin.getDefault(), TCPreferenceService.class);
            // Only levels 2 and 3 try the auto_edition module; any other value, including a
            // missing one (null), leaves hasTcAELicense false.
            if ((Integer.valueOf(2).equals(iVal = prefServ.getIntegerValue("TCAE_installation_level"))) ||
                (Integer.valueOf(3).equals(iVal))) {
                try {
                    TCFlexLMService tlms =
                        (TCFlexLMService)OSGIUtil.getService(KernelPlugin.getDefault(), TCFlexLMService.class);
                    hasTcAELicense = tlms.enterModule("auto_edition");
                } catch (TCException e) {
                    // Kept so checkGMOLicense can show why the TcAE check failed.
                    licenseError = e.getLocalizedMessage();
                    m_tcLogger.error(e.getLocalizedMessage(), e);
                }
            }
        }
        return hasTcAELicense;
    }

    public boolean checkGMOLicense() {
        if (!gmoCalled) {
            gmoCalled = true;
            TCPreferenceService prefServ =
                (TCPreferenceService)OSGIUtil.getService(KernelPlugin.getDefault(), TCPreferenceService.class);

            Integer iVal = prefServ.getIntegerValue("TCAE_installation_level");
            // GMO needs level 3, a narrower condition than the TcAE check's 2 or 3.
            if (Integer.valueOf(3).equals(iVal)) {
                Registry reg = Registry.getRegistry("com.teamcenter.rac.common.common");
                if (checkTcAELicense()) {
                    try {
                        TCFlexLMService tlms =
                            (TCFlexLMService)OSGIUtil.getService(KernelPlugin.getDefault(), TCFlexLMService.class);
                        hasGMOLicense = tlms.enterModule("gm_overlay");
                        // Publishes the result as the GMO_LICENSE toggle on the kernel plugin,
                        // reached only when enterModule returns without an exception.
                        KernelPlugin.getDefault().setToggleProperty(GMO_LICENSE, hasGMOLicense, new Object());
                    } catch (TCException e) {
                        m_tcLogger.error(e.getLocalizedMessage(), e);
                        MessageBox.post(reg.getString("noGMOLicence.MSG"), e.getLocalizedMessage(),
                                        reg.getString("noGMOLicence.TITLE"), 4);
                    }
                } else {
                    MessageBox.post(reg.getString("noGMOLicence.MSG"), licenseError,
                                    reg.getString("noGMOLicence.TITLE"), 2);
                }
            }
        }
        return hasGMOLicense;
    }
}
