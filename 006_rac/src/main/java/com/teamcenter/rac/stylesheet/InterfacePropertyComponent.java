package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

/**
 * A widget bound to one property: it loads the property value from a component, a property, a type or a descriptor, keeps the edited value, tells whether it changed and saves it.
 */
public interface InterfacePropertyComponent
{
    void setMandatory(boolean mandatory);

    void setModifiable(boolean modifiable);

    Object getEditableValue();

    String getProperty();

    boolean isMandatory();

    boolean isPropertyModified(TCComponent component) throws Exception;

    boolean isPropertyModified(TCProperty property) throws Exception;

    void load(TCComponent component) throws Exception;

    void load(TCProperty property) throws Exception;

    void load(TCComponentType type) throws Exception;

    void load(TCPropertyDescriptor descriptor) throws Exception;

    void save(TCComponent component) throws Exception;

    void save(TCProperty property) throws Exception;

    void setProperty(String propertyName);

    void setUIFValue(Object obj);

    void setVisible(boolean visible);
}
