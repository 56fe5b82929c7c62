package com.teamcenter.rac.common.create;

import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;

import java.util.List;
import java.util.Map;

/**
 * The values entered for the creation of one business object, by property name, with the inputs of the secondary (compound) objects created with it.
 */
public interface ICreateInstanceInput
{
    void add(String propertyName, Object value);

    IBOCreateDefinition getCreateDefinition();

    Map<BOCreatePropertyDescriptor, Object> getCreateInputs();

    void remove(String propertyName);

    Object get(String propertyNameName);

    void addSecondaryCreateInput(String compoundObjectName, ICreateInstanceInput createInstanceInput);

    Map<String, List<ICreateInstanceInput>> getSecondaryCreateInputs();

    boolean hasSecondaryCreateInputs();

    void removeSecondaryCreateInput(String compoundObjectName);

    boolean getErrorCreateInput();

    void setErrorCreateInput(boolean error);

    String getErrorPropName();

    void setErrorPropName(String propName);
}
