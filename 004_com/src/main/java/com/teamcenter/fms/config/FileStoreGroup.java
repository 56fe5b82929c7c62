/*
 * Parses and regenerates a filestoregroup element. It holds an id, the volumes, cloud volumes,
 * transient volumes, log volumes and access-on entries of the group, and one slot each for an
 * anonymous and a quarantine volume. processElement creates the group and walks the children in
 * document order. Each keyed child is built with the FSC group's parent and handed to a
 * ChildFileStoreInfoProcessor together with the shared resources map and its typed TreeMap, then
 * required to have priority zero. generateElement writes the children back grouped by kind, so
 * output order can differ from input order. The getters return the live maps.
 */
package com.teamcenter.fms.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.jdom2.Document;
import org.jdom2.Element;

public class FileStoreGroup
{
    // XML Stuff
    public static final String ATTR_ID = "id";

    public static final String ELEMENT_NAME = "filestoregroup";

    private String id;

    /**
     * Each kind sits in a TreeMap keyed by id, so regeneration lists it in sorted key order.
     */
    private TreeMap<String, com.teamcenter.fms.config.AccessOn> accessons;

    private TreeMap<String, LogVolume> logvolumes;

    private TreeMap<String, TransientVolume> transientvolumes;

    private TreeMap<String, Volume> volumes;

    private TreeMap<String, CloudVolume> cloudVolumes;

    /**
     * Public and directly assignable; after parsing it holds the last anonymousvolume child seen,
     * or null when there was none.
     */
    public AnonymousVolume anonymousvolume;

    public QuarantineVolume quarantinevolume;

    /**
     * Shared by all five keyed kinds and filled through the ChildFileStoreInfoProcessor calls; the
     * anonymous and quarantine volumes are never passed to it.
     */
    private HashMap<String, InterfaceFileStoreInfo> resources;

    private final FSCGroup fscGroup;

    @SuppressWarnings("unused")
	private FileStoreGroup()
    {
        // Block the use of the default constructor
        throw new UnsupportedOperationException();
    }

    public FileStoreGroup(FSCGroup aFSCGroup, String aId) throws ConfigurationAttributeValueException
    {
        accessons = new TreeMap<String, com.teamcenter.fms.config.AccessOn>();

        logvolumes = new TreeMap<String, LogVolume>();

        transientvolumes = new TreeMap<String, TransientVolume>();

        volumes = new TreeMap<String, Volume>();

        cloudVolumes = new TreeMap<String, CloudVolume>();

        anonymousvolume = null;

        quarantinevolume = null;

        resources = new HashMap<String, InterfaceFileStoreInfo>();

        // Null and empty ids both fail here.
        if (aId == null || aId.length() == 0)
            throw new ConfigurationAttributeValueException(ELEMENT_NAME, ATTR_ID, null);

        fscGroup = aFSCGroup;
        id = aId;
    }

    protected static FileStoreGroup processElement(Element elem, Element parent, FSCGroup aFSCGroup) throws ConfigurationException
    {
        String nestedElemName;
        Element nestedElem;
        Volume volume;
        CloudVolume cloudVolume;
        AnonymousVolume anonVolume;
        QuarantineVolume quarVolume;
        TransientVolume trVolume;
        AccessOn fsInfo;
        LogVolume logVolume;
        String aId = elem.getAttributeValue(ATTR_ID);

        FileStoreGroup fsg = new FileStoreGroup(aFSCGroup, aId);

        // One processor per child kind, each typed to the map it fills.
        ChildFileStoreInfoProcessor<Volume> volProcessor = new ChildFileStoreInfoProcessor<Volume>();

        ChildFileStoreInfoProcessor<CloudVolume> cloudvolProcessor = new ChildFileStoreInfoProcessor<CloudVolume>();

        ChildFileStoreInfoProcessor<AnonymousVolume> anonvolProcessor = new ChildFileStoreInfoProcessor<AnonymousVolume>();

        ChildFileStoreInfoProcessor<TransientVolume> transVolProcessor = new ChildFileStoreInfoProcessor<TransientVolume>();

        ChildFileStoreInfoProcessor<LogVolume> logVolProcessor = new ChildFileStoreInfoProcessor<LogVolume>();

        ChildFileStoreInfoProcessor<com.teamcenter.fms.config.AccessOn> accessOnProcessor = new ChildFileStoreInfoProcessor<com.teamcenter.fms.config.AccessOn>();

        for (Iterator<Element> i = ElementHelper.getChildren(elem).iterator(); i.hasNext();)
        {
            nestedElem = i.next();
            nestedElemName = nestedElem.getName();

            if ("volume".equals(nestedElemName))
            {
                // Children are built with the FSC group's parent, not with this FileStoreGroup or
                // the FSC group itself.
                volume = Volume.processElement(nestedElem, elem, aFSCGroup.getParent());
                volProcessor.processChildFileStoreInfo(fsg.resources, fsg.volumes, volume);
                // Checked after registration: a volume with priority 2 is already in the maps when
                // the exception is thrown, but the exception leaves processElement, so that group
                // is never returned.
                enforceZeroPriority(volume);
            }
            else if ("cloudvolume".equals(nestedElemName))
            {
                cloudVolume = CloudVolume.processElement(nestedElem, elem, aFSCGroup.getParent());
                cloudvolProcessor.processChildFileStoreInfo(fsg.resources, fsg.cloudVolumes, cloudVolume);
                enforceZeroPriority(cloudVolume);
            }
            else if ("anonymousvolume".equals(nestedElemName))
            {
                anonVolume = AnonymousVolume.processElement(nestedElem, elem, aFSCGroup.getParent());
                // No duplicate check for this slot: a second anonymousvolume replaces the first,
                // and neither is added to resources nor checked for zero priority;
                // quarantinevolume behaves the same.
                fsg.anonymousvolume = anonVolume;
            }
            else if ("quarantinevolume".equals(nestedElemName))
            {
                quarVolume = QuarantineVolume.processElement(nestedElem, elem, aFSCGroup.getParent());
                fsg.quarantinevolume = quarVolume;
            }
            else if ("transientvolume".equals(nestedElemName))
            {
                trVolume = TransientVolume.processElement(nestedElem, elem, aFSCGroup.getParent());
                transVolProcessor.processChildFileStoreInfo(fsg.resources, fsg.transientvolumes, trVolume);
                enforceZeroPriority(trVolume);
            }
            else if ("logvolume".equals(nestedElemName))
            {
                logVolume = LogVolume.processElement(nestedElem, elem, aFSCGroup.getParent());
                logVolProcessor.processChildFileStoreInfo(fsg.resources, fsg.logvolumes, logVolume);
                enforceZeroPriority(logVolume);
            }
            else if ("accesson".equals(nestedElemName))
            {
                fsInfo = AccessOn.processElement(nestedElem, elem, aFSCGroup.getParent());
                accessOnProcessor.processChildFileStoreInfo(fsg.resources, fsg.accessons, fsInfo);
                enforceZeroPriority(fsInfo);
            }
            else
            {
                // An unknown child name aborts the whole group.
                FMSConfigParser.throwUnknownElementException(nestedElemName, elem.getName());
            }
        }

        return fsg;
    }

    /**
     * Generate an XML element representing this object.
     * @param document
     */
    public Element generateElement(Document document)
    {
        Element newElem = new Element(ELEMENT_NAME);
        newElem.setAttribute(ATTR_ID, id);

        // Kinds are emitted in a fixed order: volumes, cloud volumes, transient volumes,
        // access-ons and log volumes, then the quarantine and anonymous volumes.
        addChildElements(document, newElem, volumes.values());
        addChildElements(document, newElem, cloudVolumes.values());
        addChildElements(document, newElem, transientvolumes.values());
        addChildElements(document, newElem, accessons.values());
        addChildElements(document, newElem, logvolumes.values());
        // The single-slot volumes are optional, so each is written only when set.
        if (quarantinevolume != null)
        {
            newElem.addContent(quarantinevolume.generateElement(document));
        }
        if (anonymousvolume != null)
        {
            newElem.addContent(anonymousvolume.generateElement(document));
        }

        return newElem;
    }

    private static void addChildElements(Document document, Element parent,
            Collection<? extends ConfigurationElement> children)
    {
        ConfigurationElement cfgElement;
        Element childElem;

        Iterator<? extends ConfigurationElement> childIterator = children.iterator();
        while (childIterator.hasNext())
        {
            cfgElement = childIterator.next();
            childElem = cfgElement.generateElement(document);
            parent.addContent(childElem);
        }
    }

    /**
     * Every keyed child must carry priority 0; one with priority 3 fails, reporting its element
     * name, "priority" and "3".
     */
    private static void enforceZeroPriority(InterfaceFileStoreInfo child) throws ConfigurationAttributeValueException
    {
        if (child.getPriority() != 0)
            throw new ConfigurationAttributeValueException(child.getElementName(), "priority",
                    String.valueOf(child.getPriority()), null);
    }

    public String getId()
    {
        return id;
    }

    public Collection<InterfaceFileStoreInfo> getFileStoreInfos()
    {
        // HashMap.values() is a view, so its order is unspecified and it reflects later changes to
        // resources.
        return resources.values();
    }

    public FSCGroup getParent()
    {
        return fscGroup;
    }

    /**
     * Returns the field itself, as the other map getters do, so a caller's changes alter this
     * group.
     */
    public TreeMap<String, LogVolume> getLogVolumes()
    {
        return logvolumes;
    }

    public TreeMap<String, TransientVolume> getTransientVolumes()
    {
        return transientvolumes;
    }

    public QuarantineVolume getQuarantineVolume()
    {
        return quarantinevolume;
    }

    public TreeMap<String, Volume> getVolumes()
    {
        return volumes;
    }

    public TreeMap<String, CloudVolume> getCloudVolumes()
    {
        return cloudVolumes;
    }

    public AnonymousVolume getAnonymousVolume()
    {
        return anonymousvolume;
    }

    public TreeMap<String, AccessOn> getAccessOns()
    {
        return accessons;
    }

}
