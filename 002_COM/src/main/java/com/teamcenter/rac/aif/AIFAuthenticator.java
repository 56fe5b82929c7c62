/*
 * Keeps a user name and password, two license flags and a restricted-mode switch, and answers the
 * desktop's authorization checks from them. Outside restricted mode every action and group key is
 * allowed, and applications are allowed unless they are one of two class names tied to a license
 * flag. In restricted mode no application is allowed and only one literal group key passes.
 * Actions must then appear in a set loaded lazily from the registry key ugmgr.COMMANDS, plus any
 * added later. authenticate sets both credentials to empty strings, which is enough to make
 * isAuthorized true.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.services.IAuthenticator;
import com.teamcenter.rac.util.Registry;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AIFAuthenticator implements IAuthenticator {
    private boolean pvLicense = false;
    private boolean tcaeLicense = false;
    private boolean restrictedMode = false;
    private Set<String> restrictedModeActions;

    private String mode;
    private String userName;
    private String password;


    /**
     * Builds the set from the registry string array on first use, so actions added through
     * setValidActionsInRestrictedMode sit alongside the registry entries rather than replacing
     * them; a missing array leaves the set empty.
     */
    private Set<String> getRestrictedModeActions() {
        if (restrictedModeActions == null) {
            restrictedModeActions = new HashSet<>();

            String commands[] = Registry.getRegistry(this).getStringArray("ugmgr.COMMANDS");
            if (commands != null) {
                for (String action : commands) {
                    restrictedModeActions.add(action);
                }
            }
        }
        return restrictedModeActions;
    }


    public AIFAuthenticator() {
    }


    public void authenticate() throws Exception {
        setUserName("");
        setPassword("");
    }


    /**
     * Only a null user name fails, so once authenticate has run, the empty name counts as
     * authorized.
     */
    public boolean isAuthorized() {
        if (userName != null) {
            return true;
        } else {
            return false;
        }
    }


    public boolean isApplicationGroupAuthorized(String s) {
        return this.validateGroupKey(s);
    }


    public boolean isApplicationAuthorized(AIFDesktop aifdesktop, String s) {
        return isLicensed(s);
    }


    public boolean isActionAuthorized(String actionName) {

        if (isRestrictedMode()) {
            if (!getRestrictedModeActions().contains(actionName)) {
                return false;
            }
        }

        return true;

    }


    public String getUserName() {
        return userName;
    }


    public void setUserName(String string) {
        userName = string;
    }


    public String getPassword() {
        return password;
    }


    public void setPassword(String string) {
        password = string;
    }


    /**
     * Restricted mode rejects every application. Otherwise the two named classes follow their
     * license flags, which stay false until setPVLicense or setTcAELicense is called, and any
     * other class name passes.
     */
    private boolean isLicensed(String s) {
        boolean flag = false;

        if (!isRestrictedMode()) {
            if (s.equals("com.teamcenter.rac.appearanceconfiguration.AppearanceConfigurationApplication")) {
                flag = pvLicense;
            } else if (s.equals("com.teamcenter.rac.databaseutilities.DatabaseUtilitiesApplication")) {
                flag = tcaeLicense;
            } else {
                flag = true;
            }
        }

        return flag;

    }


    public final void setPVLicense(boolean flag) {
        this.pvLicense = flag;
    }


    public final void setTcAELicense(boolean flag) {
        this.tcaeLicense = flag;
    }


    public void setRestrictedMode(boolean flag) {
        this.restrictedMode = flag;
    }


    /**
     * A null mode is stored as an empty string; the one-argument overload leaves mode as it was.
     */
    public void setRestrictedMode(String mode, boolean flag) {
        this.mode = (mode == null) ? "" : mode;
        this.restrictedMode = flag;
    }


    public boolean isRestrictedMode() {
        return restrictedMode;
    }


    public String getMode() {
        return mode;
    }


    private boolean validateGroupKey(String s) {
        boolean flag = false;
        if (!isRestrictedMode()) {
            flag = true;
        } else if (s.equals("TeamCenter")) {
            flag = true;
        }

        return flag;
    }


    public void setValidActionsInRestrictedMode(String[] actions) {
        Collections.addAll(getRestrictedModeActions(), actions);
    }
}
