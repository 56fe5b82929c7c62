package com.teamcenter.rac.vns.xml.session.vls;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;
import com.teamcenter.rac.vns.xml.session.vns.ViewKeyEntry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.teamcenter.rac.vns.xml.session.vls package.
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
     * The empty namespace URI makes the root element unqualified, matching the "{}" type
     * references in the schema fragments.
     */
    private final static QName _SessionStateVLS_QNAME = new QName("", "SessionStateVLS");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.teamcenter.rac.vns.xml.session.vls
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SessionStateVLS }
     *
     */
    public SessionStateVLS createSessionStateVLS() {
        // Returns a bare type instance. SessionStateVLS carries no @XmlRootElement, so wrap it
        // with createSessionStateVLS(SessionStateVLS) to marshal it as a document root.
        return new SessionStateVLS();
    }

    /**
     * Create an instance of {@link ViewKeyEntryList }
     *
     */
    public ViewKeyEntryList createViewKeyEntryList() {
        return new ViewKeyEntryList();
    }

    /**
     * Create an instance of {@link MapSet }
     *
     */
    public MapSet createMapSet() {
        return new MapSet();
    }

    /**
     * Create an instance of {@link ViewKeyEntry }
     *
     */
    public ViewKeyEntry createViewKeyEntry() {
        return new ViewKeyEntry();
    }

    /**
     * Create an instance of {@link SessionStateVLS.ActiveMaps }
     *
     */
    public SessionStateVLS.ActiveMaps createSessionStateVLSActiveMaps() {
        // Creates the nested subclass. JAXB finds it through this registry and through the
        // @XmlSeeAlso on MapSet.
        return new SessionStateVLS.ActiveMaps();
    }

    /**
     * Create an instance of {@link SessionStateVLS.SavedMaps }
     *
     */
    public SessionStateVLS.SavedMaps createSessionStateVLSSavedMaps() {
        return new SessionStateVLS.SavedMaps();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SessionStateVLS }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "SessionStateVLS")
    public JAXBElement<SessionStateVLS> createSessionStateVLS(SessionStateVLS value) {
        // A null scope marks a global element declaration. The same QName must be used when the
        // root element is read back.
        return new JAXBElement<SessionStateVLS>(_SessionStateVLS_QNAME, SessionStateVLS.class, null, value);
    }

}
