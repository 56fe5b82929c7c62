/*
 * Registers the classes of this XML binding with JAXB and builds empty instances of each bound
 * type, so a JAXBContext created on this package can find every type and the SessionStateVNS root
 * element. Each no-argument create method only calls a constructor and sets nothing. The one
 * method with extra work wraps a SessionStateVNS in a JAXBElement that carries the root element
 * name, which lets a marshaller write it as a document root.
 */
package com.teamcenter.rac.vns.xml.session.vns;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The root element name has an empty namespace URI, the same as the namespace in the element
     * declaration below. The two are kept equal so the wrapped element and the declaration name
     * the same element.
     */
    private final static QName _SessionStateVNS_QNAME = new QName("", "SessionStateVNS");

    public ObjectFactory() {
    }

    public SessionStateVNS createSessionStateVNS() {
        return new SessionStateVNS();
    }

    public LayoutStateList createLayoutStateList() {
        return new LayoutStateList();
    }

    public PresentationStyleList createPresentationStyleList() {
        return new PresentationStyleList();
    }

    public PrimaryContribution createPrimaryContribution() {
        return new PrimaryContribution();
    }

    public ViewKeyEntryList createViewKeyEntryList() {
        return new ViewKeyEntryList();
    }

    public NextIDList createNextIDList() {
        return new NextIDList();
    }

    public ContributorsList createContributorsList() {
        return new ContributorsList();
    }

    public PresentationValue createPresentationValue() {
        return new PresentationValue();
    }

    public PresentationStyle createPresentationStyle() {
        return new PresentationStyle();
    }

    public LayoutState createLayoutState() {
        return new LayoutState();
    }

    public UserPreferences createUserPreferences() {
        return new UserPreferences();
    }

    public NextID createNextID() {
        return new NextID();
    }

    public PresentationValueList createPresentationValueList() {
        return new PresentationValueList();
    }

    public Contributors createContributors() {
        return new Contributors();
    }

    public LocalInput createLocalInput() {
        return new LocalInput();
    }

    public MapSet createMapSet() {
        return new MapSet();
    }

    public ViewKeyEntry createViewKeyEntry() {
        return new ViewKeyEntry();
    }

    public SessionStateVNS.ActiveMaps createSessionStateVNSActiveMaps() {
        return new SessionStateVNS.ActiveMaps();
    }

    public SessionStateVNS.SavedMaps createSessionStateVNSSavedMaps() {
        return new SessionStateVNS.SavedMaps();
    }

    /**
     * The null scope argument declares the element as global rather than local to an enclosing
     * type, so it can serve as a document root.
     */
    @XmlElementDecl(namespace = "", name = "SessionStateVNS")
    public JAXBElement<SessionStateVNS> createSessionStateVNS(SessionStateVNS value) {
        return new JAXBElement<SessionStateVNS>(_SessionStateVNS_QNAME, SessionStateVNS.class, null, value);
    }

}
