/*
 * Checks once per JVM whether the TCAE and GMO licenses can be taken from the FlexLM service,
 * using the TCAE_installation_level preference to decide whether to ask at all. Results and called
 * flags are static, so every instance shares them and a repeated call returns the first answer
 * without asking again. checkGMOLicense calls checkTcAELicense first and asks for the GMO module
 * only when that succeeds, posting a message box when either step fails.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;

public class CheckTcAEGMOLicense
{

    public CheckTcAEGMOLicense()
    {
    }

    /**
     * @deprecated Constructor CheckTcAEGMOLicense is deprecated
     */
    @Deprecated
    public CheckTcAEGMOLicense(TCSession tcsession)
    {
    }

    public boolean checkTcAELicense()
    {
        // The flag is set before the lookup, so a failed or false check is not retried; a level
        // other than 2 or 3, or a missing preference, leaves hasTcAELicense false.
        if(!tcaeCalled)
        {
            tcaeCalled = true;
            Integer integer = ((TCPreferenceService)OSGIUtil.getService(KernelPlugin.getDefault(), com.teamcenter.rac.kernel.TCPreferenceService.class)).getIntegerValue("TCAE_installation_level");
            if(Integer.valueOf(2).equals(integer) || Integer.valueOf(3).equals(integer))
                try
                {
                    hasTcAELicense = ((TCFlexLMService)OSGIUtil.getService(KernelPlugin.getDefault(), com.teamcenter.rac.kernel.TCFlexLMService.class)).enterModule("auto_edition");
                }
                catch(TCException tcexception)
                {
                	// Kept for checkGMOLicense, which shows this text when the TCAE check did not
                	// succeed.
                	licenseError = tcexception.getLocalizedMessage();
                    Logger.getLogger(com.teamcenter.rac.kernel.CheckTcAEGMOLicense.class).error(tcexception.getLocalizedMessage(), tcexception);
                }
        }
        return hasTcAELicense;
    }

    public boolean checkGMOLicense()
    {
        if(!gmoCalled)
        {
            gmoCalled = true;
            Integer integer = ((TCPreferenceService)OSGIUtil.getService(KernelPlugin.getDefault(), com.teamcenter.rac.kernel.TCPreferenceService.class)).getIntegerValue("TCAE_installation_level");
            // GMO needs level 3; at level 2 no message is shown and the result stays false.
            if(Integer.valueOf(3).equals(integer))
            {
                Registry registry = Registry.getRegistry("com.teamcenter.rac.common.common");
                if(checkTcAELicense())
                {
                    try
                    {
                        // The result is also published through the kernel plugin's GMO_LICENSE
                        // toggle property.
                        hasGMOLicense = ((TCFlexLMService)OSGIUtil.getService(KernelPlugin.getDefault(), com.teamcenter.rac.kernel.TCFlexLMService.class)).enterModule("gm_overlay");
                        ((KernelPlugin)KernelPlugin.getDefault()).setToggleProperty("GMO_LICENSE", hasGMOLicense, new Object());
                    }
                    catch(TCException tcexception)
                    {
                        Logger.getLogger(com.teamcenter.rac.kernel.CheckTcAEGMOLicense.class).error(tcexception.getLocalizedMessage(), tcexception);
                        MessageBox.post(registry.getString("noGMOLicence.MSG"), tcexception.getLocalizedMessage(), registry.getString("noGMOLicence.TITLE"), 4);
                    }
                } else
                {
                    // licenseError is null here when the TCAE module request returned false
                    // without throwing.
                    MessageBox.post(registry.getString("noGMOLicence.MSG"), licenseError, registry.getString("noGMOLicence.TITLE"), 2);
                }
            }
        }
        return hasGMOLicense;
    }

    public static boolean hasTcAELicense = false;
    public static boolean hasGMOLicense = false;
    private static final String TCAE_INSTALLATION_LEVEL = "TCAE_installation_level";
    private static final String GMO_LICENSE = "GMO_LICENSE";
    private static boolean tcaeCalled = false;
    private static boolean gmoCalled = false;
    private static String licenseError;
}
