package com.teamcenter.rac.common.propertyicon.binding;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.teamcenter.rac.common.propertyicon.binding package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this package
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link OverlayIcon }
     * 
     */
    public OverlayIcon createOverlayIcon() {
        // JAXB finds this factory through @XmlRegistry when a context is built for the package.
        // Each create method returns a new, empty instance: lists null, attributes unset.
        return new OverlayIcon();
    }

    /**
     * Create an instance of {@link VisibleWhen }
     * 
     */
    public VisibleWhen createVisibleWhen() {
        return new VisibleWhen();
    }

    /**
     * Create an instance of {@link PropertyMap }
     * 
     */
    public PropertyMap createPropertyMap() {
        return new PropertyMap();
    }

    /**
     * Create an instance of {@link Item }
     * 
     */
    public Item createItem() {
        return new Item();
    }

    /**
     * Create an instance of {@link PrimaryIcon }
     * 
     */
    public PrimaryIcon createPrimaryIcon() {
        return new PrimaryIcon();
    }

    /**
     * Create an instance of {@link Icons }
     * 
     */
    public Icons createIcons() {
        // Icons maps the icons root element. Its required version starts null and has to be set by
        // the caller.
        return new Icons();
    }

}
