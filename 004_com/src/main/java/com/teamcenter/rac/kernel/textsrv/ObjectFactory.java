/*
 * JAXB factory, marked with @XmlRegistry, whose two methods each return a new, empty Elements or
 * Element on every call.
 */
package com.teamcenter.rac.kernel.textsrv;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory
{
    public ObjectFactory()
    {
    }

    public Elements createElements()
    {
        return new Elements();
    }

    public Element createElement()
    {
        return new Element();
    }
}
