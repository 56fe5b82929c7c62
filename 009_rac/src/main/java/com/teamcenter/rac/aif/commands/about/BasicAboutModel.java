package com.teamcenter.rac.aif.commands.about;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.PlatformUI;

/**
 * This is the simplest implementation of the about dialog model. It provides all
 * of the basics.
 *
 */
public class BasicAboutModel implements IAboutModel {

    private IPerspectiveDef m_perspDef;
    private String m_text_ProductName = "Product Name";
    /**
     * String to show
     */
    private String m_text_Title = "Title Text";
    /**
     * Market Version
     */
    private String m_text_MarketVersion = "Market Version";
    /**
     * Internal Version
     */
    private String m_text_InternalVersion = "Internal Version";
    /**
     * Simple string array representation of log information.
     */
    private String[] m_text_SessionLogInfo = new String[6];
    private AbstractAIFSession m_session;
    private AbstractAIFApplication m_aifApplication;
    private Registry m_registryForAboutModel;
    private Registry m_registryForAIFApplication;
    private Registry m_registryForCommon;

    /**
     * theDef is dereferenced here, before initialize() runs, so it must not be null.
     * askApplication may return null. In that case no application registry is set, and later
     * lookups fall back to the about-model or common registry.
     */
    public BasicAboutModel(IPerspectiveDef theDef) {
        m_perspDef = theDef;
        m_aifApplication = AIFDesktop.getActiveDesktop().getApplicationManager().askApplication(m_perspDef.getLegacyAppId());
        initialize();
    }


    @Override
    public void dispose() {
    }

    /**
     * The Application Description is a single line of text to describe what the application
     * is for. It is drawn from the perspective definition or, failing that, from the registry.
     *
     */
    @Override
    public String getPerspectiveDescription() {
        // Get perspective description
        String retVal = null;
        if (m_perspDef != null) {
            retVal = m_perspDef.getDescription();
        }

        // Get aif app description
        if ((retVal == null || retVal.isEmpty()) && m_registryForAIFApplication != null) {
            retVal = m_registryForAIFApplication.getString("application.DESCRIPTION");
        }

        // Get registry for about description
        if ((retVal == null || retVal.isEmpty()) && m_registryForAboutModel != null) {
            retVal = m_registryForAboutModel.getString("application.DESCRIPTION");
        }

        return retVal;
    }

    @Override
    public Image getPerspectiveIcon() {
        // Needs a non-null definition.
        return m_perspDef.getImage24();
    }

    @Override
    public String getPerspectiveTitle() {
        // Get label
        IPerspectiveDefService ipdSvc = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);

        // Build the perspective label
        IPerspectiveRegistry pReg = PlatformUI.getWorkbench().getPerspectiveRegistry();
        // If the workbench registry knows the id, the service builds a composite label. Otherwise
        // the plain label from the definition is used.
        IPerspectiveDescriptor pdReg = pReg.findPerspectiveWithId(m_perspDef.getId());
        if (pdReg != null) {
            return ipdSvc.buildCompositePerspectiveLabel(pdReg, false);
        }
        return m_perspDef.getLabel();
    }

    /**
     * Internal version, read from the registry.
     *
     */
    @Override
    public String getInternalVersion() {
        return m_text_InternalVersion;
    }

    /**
     * Convenience access for detailed log information.
     *
     */
    @Override
    public String[] getLogInfo() {
        return m_text_SessionLogInfo;
    }

    /**
     * Market Version, read from the registry.
     *
     */
    @Override
    public String getMarketVersion() {
        return m_text_MarketVersion;
    }

    /**
     * Optionally this returns a "More About" dialog to show extra information
     * about the application.
     * @return to be shown or null.
     *
     */
    @Override
    public Dialog getMoreAboutDialog() {
        // Use registry string to find instance by argument
        Registry appRegistry = null;
        // Starting from "" rather than null lets isEmpty() run when there is no application
        // registry.
        String className = "";
        if (m_registryForAIFApplication != null) {
            className = m_registryForAIFApplication.getString("moreAboutDialog", "");
            appRegistry = m_registryForAIFApplication;
        }
        // The common registry is used when the application registry is absent or names no class.
        if (className.isEmpty()) {
            className = m_registryForCommon.getString("moreAboutDialog", "");
            appRegistry = m_registryForCommon;
        }
        Dialog instance = (Dialog) appRegistry.newInstanceFor("moreAboutDialog", new Object[]
        {
                m_aifApplication,
                m_session
        });
        // Retry once with the common registry only when the application registry's instance came
        // back null. If the common registry was already used, there is no second attempt.
        if (instance == null && appRegistry != m_registryForCommon) {
            instance = (Dialog) m_registryForCommon.newInstanceFor("moreAboutDialog", new Object[]
            {
                    m_aifApplication,
                    m_session
            });
        }
        return instance;
    }

    /**
     * The Title Text is potentially a long string of characters shown
     * in the upper portion of the dialog.
     *
     */
    @Override
    public String getTitle() {
        return m_text_Title;
    }

    /**
     * Order matters: setupAppDefAndSession sets the registries that the later steps read.
     */
    private void initialize() {
        setupAppDefAndSession();
        setupProductName();
        setupTitle();
        setupMarketVersion();
        setupInternalVersion();
    }

    private void setupAppDefAndSession() {
        try {
            if (m_perspDef == null) {
                IPerspectiveDescriptor perspDesc = PlatformUI.getWorkbench()
                        .getActiveWorkbenchWindow().getActivePage().getPerspective();
                IPerspectiveDefService ipdSvc = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
                m_perspDef = ipdSvc.findByPerspective(perspDesc);
            }
            // Any failure here is logged and leaves m_session null, which skips the log info
            // below.
            m_session = m_perspDef.getSession();
        } catch(Exception e) {
            Logger.getLogger(BasicAboutModel.class).error(e.getLocalizedMessage(), e);
        }

        if(m_aifApplication != null) {
            m_registryForAIFApplication = m_aifApplication.getRegistry();
        }
        // Resolved outside the try, so these registries are set even when finding the session
        // failed.
        m_registryForAboutModel = Registry.getRegistry(this);
        m_registryForCommon = Registry.getRegistry("com.teamcenter.rac.common.common");
        try {
            if(m_session != null) {
                // The session fills the six-element array in place. Failures are ignored, and
                // unfilled entries stay null.
                m_session.getLogInfo(m_text_SessionLogInfo);
            }
        } catch(Exception e) {
            // Log info is optional
        }
    }

    private void setupInternalVersion() {
        m_text_InternalVersion = m_registryForAboutModel.getString("InternalVersion");
    }

    private void setupMarketVersion() {
        m_text_MarketVersion = m_registryForAboutModel.getString("MarketVersion");
    }

    private void setupProductName() {
        IProduct athensProduct = Platform.getProduct();
        if (athensProduct != null) {
            m_text_ProductName = athensProduct.getName();
        }

        // Covers a product whose name is null. Without a product, the placeholder text stays.
        if (m_text_ProductName == null) {
            m_text_ProductName = "Teamcenter 9";
        }
    }

    private void setupTitle() {
        // Example: a build version "1234" gives the title "<about text> - 1234". An empty build
        // version adds nothing.
        String buildVer = m_registryForAboutModel.getString("AIFBuildVersion", "");

        if (buildVer.isEmpty() == false) {
            buildVer = " - " + buildVer;
        }

        if (m_registryForAIFApplication != null) {
            // The application's "about" string wins. The about-model registry's "about" string is
            // only the default.
            m_text_Title = m_registryForAIFApplication.getString("about",
                    m_registryForAboutModel.getString("about"))
                    + buildVer;
        } else {
            m_text_Title = m_registryForAboutModel.getString("about") + buildVer;
        }
    }
}
