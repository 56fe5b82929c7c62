package com.teamcenter.rac.aif.kernel;

import java.util.Map;

/**
 * A component of the client: an object of a session that has a type, properties and children.
 */
public interface InterfaceAIFComponent
{
    public String getUid();

    public String getType();

    public String getProperty(String name) throws Exception;

    public String[] getProperties(String[] names) throws Exception;

    public Map getProperties() throws Exception;

    public String getObjectString();

    public AbstractAIFSession getSession();

    public String getWebURL() throws Exception;

    public AIFComponentContext[] getChildren() throws Exception;

    public int getChildrenCount() throws Exception;
}
