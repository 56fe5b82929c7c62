package com.teamcenter.rac.kernel.textsrv;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Lets JAXB find the factory methods for this package's schema classes.
 */
@XmlRegistry
public class ObjectFactory
{
    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: com.teamcenter.rac.kernel.textsrv
     * 
     */
    public ObjectFactory()
    {
    }

    /**
     * Create an instance of {@link Element }
     */
    public Element createElement()
    {
        return new Element();
    }

    /**
     * Create an instance of {@link Elements }
     */
    public Elements createElements()
    {
        return new Elements();
    }

}
