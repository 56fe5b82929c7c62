package com.teamcenter.rac.util.wizard.extension;

import java.util.List;

/**
 * Custom panels can implement this interface to return input
 * provided by the user on the custom panel.
 *
 */
public interface ICustomPanelInputProvider {

    /**
     * @return a list of user inputs on registered custom panels
     */
    public List<Object> getCustomPanelUserInputs();
}
