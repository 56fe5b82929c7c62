/*
 * Declares a lookup of a UI schema by name for a component.
 */
package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.IUISchema;

public interface IFormatProvider {

	IUISchema getUISchema(String name, TCComponent tccomponent);

}
