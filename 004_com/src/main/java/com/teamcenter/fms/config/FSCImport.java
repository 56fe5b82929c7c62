/*
 * Builds the in-memory form of an fscimport configuration element, which describes a remote FSC
 * whose volumes, transient volumes, access-on entries and log volumes are imported into a
 * multi-site setup. processElement is the entry point. It reads the fscid and fscaddress
 * attributes and takes the site id from the enclosing MultiSiteImport. It then constructs the
 * object and fills the four id-keyed maps inherited from MultiSiteFSCDefinition from the nested
 * elements. The constructor resolves the address once and turns it into the site-context
 * Connection that getConnection returns.
 */
package com.teamcenter.fms.config;

import java.util.Iterator;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Import Volumes from a remote FSC.
 */
public final class FSCImport extends MultiSiteFSCDefinition
{
    public static final String ELEMENT_NAME = "fscimport";

    public static final String ATTR_FSCADDRESS = "fscaddress";

    /**
     * Raw fscaddress text as it appeared in the configuration, kept unresolved so
     * generateElementAttributes writes back the same string that was supplied.
     */
    private final String fscaddress;

    private final Connection connection;

    @SuppressWarnings("unused")
    private FSCImport()
    {
        // Block the use of the default constructor
        throw new UnsupportedOperationException();
    }

    private FSCImport(String aFSCId, String aFSCAddress, String aSiteID) throws ConfigurationAttributeValueException
    {
        super(aFSCId, ELEMENT_NAME);

        // Null and empty addresses are both rejected before any resolving, so URIHelper never sees
        // an empty string.
        if (aFSCAddress == null || aFSCAddress.length() == 0)
            throw new ConfigurationAttributeValueException(ELEMENT_NAME, ATTR_FSCADDRESS, null);
        this.fscaddress = aFSCAddress;

        // Platform placeholders are resolved before the address is split into protocol, host and
        // port; the split uses this resolved text, not the stored raw one.
        String resolvedAddress = ConfigValueParser.parsePlatformString(aFSCAddress);

        connection = Connection.createSiteContextConnection(aFSCId,
                URIHelper.getAddressProtocol(resolvedAddress),
                URIHelper.getAddressHost(resolvedAddress),
                URIHelper.getAddressPort(resolvedAddress),
                aSiteID);
    }

    @Override
    protected String getElementName()
    {
        return ELEMENT_NAME;
    }

    protected static FSCImport processElement(Element elem, Element parent , MultiSiteImport aImport) throws ConfigurationException
    {
        Iterator<Element> i;
        String aFSCId = elem.getAttributeValue("fscid");
        String aFSCAddress = elem.getAttributeValue(ATTR_FSCADDRESS);
        String siteid = aImport.getSiteId();
        Element nestedElem;

        FSCImport fscImport = new FSCImport(aFSCId, aFSCAddress, siteid);

        for (i = ElementHelper.getChildren(elem).iterator(); i.hasNext(); )
        {
            nestedElem = (Element)i.next();

            if ("volumeimport".equals(nestedElem.getName()))
            {
                VolumeImport volumeImport = VolumeImport.processElement(nestedElem, elem);

                // Ids must be unique per kind: a repeated volumeimport id is reported through
                // duplicateElementError before the put. The same id under two different kinds, say
                // a volumeimport and a logvolumeimport both named v1, goes into separate maps and
                // is accepted.
                if (fscImport.getVolumes().containsKey(volumeImport.getId()))
                    volumeImport.duplicateElementError();

                fscImport.getVolumes().put(volumeImport.getId(), volumeImport);

            }
            else if ("transientvolumeimport".equals(nestedElem.getName()))
            {
                TransientVolumeImport volumeImport =
                        TransientVolumeImport.processElement(nestedElem, elem);

                if (fscImport.getTransientVolumes().containsKey(volumeImport.getId()))
                    volumeImport.duplicateElementError();

                fscImport.getTransientVolumes().put(volumeImport.getId(), volumeImport);

            }
            else if ("accessonimport".equals(nestedElem.getName()))
            {
            	com.teamcenter.fms.config.AccessOnImport aoi = com.teamcenter.fms.config.AccessOnImport.processElement(nestedElem, elem);

                if (fscImport.getAccessons().containsKey(aoi.getId()))
                    aoi.duplicateElementError();

                fscImport.getAccessons().put(aoi.getId(), aoi);

            }
            else if ("logvolumeimport".equals(nestedElem.getName()))
            {
                LogVolumeImport lvi = LogVolumeImport.processElement(nestedElem, elem);

                if (fscImport.getLogVolumes().containsKey(lvi.getId()))
                    lvi.duplicateElementError();

                fscImport.getLogVolumes().put(lvi.getId(), lvi);

            }
            else
            {
                // Any child other than the four import kinds aborts parsing of this fscimport.
                FMSConfigParser.throwUnknownElementException(nestedElem.getName(), elem.getName());
            }
        }
        return fscImport;
    }

    /**
     * Generate an XML element representing this object.
     *
     * @param document
     */
    @Override
	protected Element generateElementAttributes(Document document)
    {
        Element newElem;

        // Only the element and its fscid and raw fscaddress attributes are produced here; no child
        // import elements are added by this method.
        newElem = new Element(getElementName());
        newElem.setAttribute("fscid", getFSCID());
        newElem.setAttribute(ATTR_FSCADDRESS, fscaddress);

        return newElem;
    }

	public Connection getConnection()
	{
		return connection;
	}
}
