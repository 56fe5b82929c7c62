/*
 * Supplies the inputs a user entered in a custom panel.
 */
package com.teamcenter.rac.util.wizard.extension;

import java.util.List;

public interface ICustomPanelInputProvider {

    List<Object> getCustomPanelUserInputs();
    
}
