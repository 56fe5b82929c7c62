package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTFlexLMService;

/**
 * This class provides TCFlexLM service access to the Teamcenter database.
 *
 * @see com.teamcenter.rac.kernel.TCException
 */
public final class TCFlexLMService extends AbstractTCService {

    /**
     * The property value returned indicating that the user is a Teamcenter
     * Viewer user (Vis-View Base).
     */
    public static final String MINIMUM_PROPERTY_LEVEL = "Viewer";

    /**
     * This feature is used to check if RAC can login at a minimum property
     * level (Vis-View Base).
     */
    public static final String MINIMUM_FEATURE_NAME = "visview_base";

    /**
     * Indicates that the user has an active Vis-View Pro license.
     */
    public static final String MARKUP_PROPERTY_LEVEL = "Professional";

    /**
     * This feature is used to check if RAC can perform a certain vis action,
     * such as markup (Vis-View Pro).
     */
    public static final String MARKUP_FEATURE_NAME = "visview_pro";

    /**
     * Indicates that the user has an active Vis-View Standard license.
     */
    public static final String ADVANCED_PROPERTY_LEVEL = "Advanced";

    /**
     * This feature is used to check if RAC can perform a certain vis action
     * (Vis-View Standard).
     */
    public static final String ADVANCED_FEATURE_NAME = "visview_std";

    /**
     * This feature is used to launch Teamcenter client applications with a
     * Teamcenter server (context_mgt_access).
     */
    public static final String TC_RDV_SERVER_FEATURE_NAME = "context_mgt_access";

    /**
     * This feature is used to launch Teamcenter client applications with a
     * Teamcenter client (context_mgt_access).
     */
    public static final String TC_RDV_CLIENT_FEATURE_NAME = "context_mgt_access";

    /**
     * This feature is used to launch Unigraphics or NX within Teamcenter
     * (nx_integration).
     *
     */
    public static final String TC_UGMANAGER_FEATURE_NAME = "nx_integration";

    /**
     * This feature is used to launch CAE applications within Teamcenter
     * (auto_edition).
     *
     */
    public static final String TC_TCAE_FEATURE_NAME = "auto_edition";

    /**
     * This feature is used to allow clients to perform actions on
     * manufacturing resources (gm_overlay).
     *
     */
    public static final String TC_GMO_FEATURE_NAME = "gm_overlay";

    /**
     * This feature is used to authorize use of embedded software manager
     * (embedded_sw_mgr_auth).
     *
     */
    public static final String ESM_LICENSE_FEATURE_NAME_AUTH = "embedded_sw_mgr_auth";

    /**
     * This feature is used to authorize use of embedded software manager
     * (embedded_sw_mgr_user).
     *
     */
    public static final String ESM_LICENSE_FEATURE_NAME = "embedded_sw_mgr_user";

    /**
     * This feature is used to authorize use of ClearCase SCM (int_clearcase_scm)
     *
     */
    public static final String INT_SCM_CLEARCASE_FEATURE_NAME = "int_clearcase_scm";

    /**
     * This feature is used to authorize use of Component Docking Manager (esw_ccdm)
     */
    public static final String CCDM_LICENSE_FEATURE_NAME = "esw_ccdm";

    protected Registry r;

    @Override
    protected com.teamcenter.soaictstubs.ICCTFlexLMService fetchStub() {
        // Each call builds a new stub on the current session's SOA connection.
        return new com.teamcenter.soaictstubs.ICCTFlexLMService(getSession().getSoaConnection());
    }

    @Override
    protected com.teamcenter.soaictstubs.ICCTFlexLMService getStub() {
        // Narrows the base-class stub to the FlexLM stub type.
        return (com.teamcenter.soaictstubs.ICCTFlexLMService) super.getStub();
    }

    /**
     * Integer feature keys are rejected: this and the other int overloads always throw, and only
     * named features are checked.
     */
    public final boolean checkModule(int i) throws TCException {
        throw new TCException(r.getString("integerFeatureKeyUsageError"));
    }

    public final boolean enterModule(int i) throws TCException {
        throw new TCException(r.getString("integerFeatureKeyUsageError"));
    }

    public final boolean leaveModule(int i) throws TCException {
        throw new TCException(r.getString("integerFeatureKeyUsageError"));
    }

    public final boolean leaveModuleShared(int i) throws TCException {
        throw new TCException(r.getString("integerFeatureKeyUsageError"));
    }

    public final boolean checkModule(String s) throws TCException {
        // A null feature name counts as licensed and never reaches the service.
        if (s == null)
            return true;
        try {
            // The holder starts as true, and the result is whatever value the stub leaves in it.
            BooleanHolder flag = new BooleanHolder(true);
            getStub().checkModuleStr(s, flag);
            return flag.value;
        } catch (Exception exception) {
            // Any failure from the stub is rethrown as the exception returned by handleException.
            throw handleException(exception);
        }
    }

    public final boolean enterModule(String s) throws TCException {
        // A null feature name returns true without entering anything.
        if (s == null)
            return true;
        try {
            BooleanHolder flag = new BooleanHolder(true);
            getStub().enterModuleStr(s, flag);
            return flag.value;
        } catch (Exception exception) {
            throw handleException(exception);
        }
    }

    public final boolean leaveModule(String s) throws TCException {
        // A null feature name returns true without leaving anything.
        if (s == null)
            return true;
        try {
            BooleanHolder flag = new BooleanHolder(true);
            getStub().leaveModuleStr(s, flag);
            return flag.value;
        } catch (Exception exception) {
            throw handleException(exception);
        }
    }

    /**
     * Finds out whether a license check-out can be made for a named feature on
     * the license service's list.
     *
     * @param s
     *            Feature name.
     *
     * @return <tt>true</tt> if check-out can be performed for the feature
     *         specified; otherwise, <tt>false</tt>.
     *
     * @throws com.teamcenter.rac.kernel.TCException
     *             TcFlexLM-related error.
     */
    public final boolean isModuleActive(String s) throws TCException {
        // A null feature name reports active without asking the service.
        if (s == null)
            return true;
        try {
            BooleanHolder isActive = new BooleanHolder(true);
            getStub().isModuleActive(s, isActive);
            return isActive.value;
        } catch (Exception exception) {
            throw handleException(exception);
        }
    }

    /**
     * Not supported; integer feature keys are not used.
     *
     * @throws com.teamcenter.rac.kernel.TCException
     *             always.
     */
    public final int getModule() throws TCException {
        // Always throws, as the int overloads do.
        throw new TCException(r.getString("integerFeatureKeyUsageError"));
    }

}
