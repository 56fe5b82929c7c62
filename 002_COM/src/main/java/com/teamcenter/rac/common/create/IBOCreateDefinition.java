package com.teamcenter.rac.common.create;

import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;

import java.util.List;
import java.util.Map;

/**
 * Definition of the creation of a business object type: the type, its create property descriptors, and the definitions of the secondary (compound) objects created with it.
 */
public interface IBOCreateDefinition
{
    String getTypeName();

    List<BOCreatePropertyDescriptor> getCreatePropertyDescriptors();

    List<BOCreatePropertyDescriptor> getCreatePropertyDescriptors(List<String> propsToRemove);

    Map<String,List<IBOCreateDefinition>> getSecondaryCreateDefinitions();

    List<IBOCreateDefinition> getSecondaryCreateDefinition(String propName);

    List<BOCreatePropertyDescriptor> getSecondaryCreatePropertyDescriptors(String propName);

    boolean isRequired();

    boolean isArray();

    String getCompoundingContext();

    boolean isCompoundObject();

    String getContext();

    String getParentContext();

    void init(TCComponentType tcType);

    TCSession getSession();

    TCComponentType getTypeComponent();

    String getDisplayTypeName();

    List<BOCreatePropertyDescriptor> getRequiredCreatePropertyDescriptors();
}
