/*
 * Works out the Swing icon, and a cached SWT image, shown for any UI object. getIcon first sends
 * attributes, properties, property descriptors, classes and type-name strings to the injected
 * specialist services. Anything still without an icon is adapted to a TCComponent and tried in
 * order: a property-based renderer, then a type-specific handler, then registry keys from
 * buildKeyName with fewer and fewer qualifiers, then recursive retries, then a default icon. A
 * component with a non-empty owning-site value then gets a replica overlay drawn on top. The
 * setters and activate fill the fields that these lookups dereference without null checks, so they
 * must run before any lookup. Grayscale, replica and SWT images are cached in concurrent maps
 * shared across calls.
 */
package com.teamcenter.rac.common.services.impl;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.propertyicon.IPropertyIconService;
import com.teamcenter.rac.common.services.IRenderIconAttributeService;
import com.teamcenter.rac.common.services.IRenderIconClassService;
import com.teamcenter.rac.common.services.IRenderIconObjectService;
import com.teamcenter.rac.common.services.IRenderIconTypeService;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentCCSearchContext;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentEnvelope;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentPublishedObject;
import com.teamcenter.rac.kernel.TCComponentRemoteBOMLine;
import com.teamcenter.rac.kernel.TCComponentRemoteObject;
import com.teamcenter.rac.kernel.TCComponentRequestObject;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentWolfObject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soa.client.model.BasedOn;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Apart from the injected collaborators, instances hold only lazily filled caches. No per-call
 * state is kept in fields, so concurrent getIcon calls interact only through those caches.
 */
public class BasicRenderIconObjectService implements IRenderIconObjectService {
    /**
     * Both names are read in one getTCProperties call. The handlers take index 0 as is_vi and
     * index 1 as has_variant_module, so reordering this array swaps the two meanings.
     */
    private static final String[] PROP_NAMES_ITEM = new String[]{"is_vi", "has_variant_module"};
    /**
     * Holds the same two names as the item list. getIconConsiderShowModuleIconsPreference uses
     * this array for items and revisions alike.
     */
    private static final String[] PROP_NAMES_ITEM_REV = new String[]{"is_vi", "has_variant_module"};
    /**
     * Filled on first use by getIconDefaultObject from the "Default.ICON" registry key.
     */
    private ImageIcon m_iconDefaultObject;
    private ImageIcon m_iconDeletedExtLinkDefault;
    private ImageIcon m_iconViOverlay;
    /**
     * ImageIcon does not override equals or hashCode, so this cache hits only when the very same
     * icon instance comes back. Entries are never removed; a disposed image is recreated in place
     * by getSWTImageFromCache.
     */
    private final Map<ImageIcon, Image> m_map_ImageIcon2SwtImage4Object = new ConcurrentHashMap<>(32);
    /**
     * Keyed by the registry key that actually resolved, either the window-specific replica key or
     * plain "Replica.ICON".
     */
    private final Map<String, ImageIcon> m_map_ReplicaKey2ImageIcon = new ConcurrentHashMap<>();
    /**
     * Maps a source icon instance to its grayscale copy. It is shared by the item, revision and
     * preference paths so that repeated requests reuse one converted icon.
     */
    private final Map<ImageIcon, ImageIcon> m_grayIconCache = new ConcurrentHashMap<>();
    private IPropertyIconService m_propertyIconService;
    private IRenderIconAttributeService m_renderIconAttributeService;
    private IRenderIconClassService m_renderIconClassService;
    private IRenderIconTypeService m_renderIconTypeService;
    private TCPreferenceService m_tcPreferenceService;
    private TCTypeService m_tcTypeService;
    /**
     * Assigned only in activate. It backs the default, deleted-link, VI-overlay and replica icons
     * and the BOM view key check in buildKeyName.
     */
    private Registry m_typeRendererRegistry;

    /**
     * Activation hook that loads the TCTypeRenderer registry. Until it runs, every path that
     * reaches a registry lookup fails on the null field.
     */
    public void activate() {
        this.m_typeRendererRegistry = Registry.getRegistry(TCTypeRenderer.class);
    }

    /**
     * Returns null only when obj is none of the specialist kinds and cannot be adapted to a
     * TCComponent. It can also return null when a TCException is thrown before the default icon is
     * assigned. Otherwise the fallback chain ends with the default icon.
     */
    @Override
    public ImageIcon getIcon(Object obj, boolean isExpanded, String windowName) {
        ImageIcon imageicon = null;
        // If the attribute service returns null for one of these kinds, control still reaches the
        // adapter path below.
        if ((obj instanceof TCAttribute) || (obj instanceof TCProperty) || (obj instanceof TCPropertyDescriptor)) {
            imageicon = this.m_renderIconAttributeService.getAttributeIcon(obj, isExpanded, windowName);
        } else if (obj instanceof TCClass) {
            imageicon = this.m_renderIconClassService.getClassIcon((TCClass) obj, isExpanded, windowName);
        } else if (obj instanceof String) {
            // A plain String is taken as a type name and resolved by the type service.
            imageicon = this.m_renderIconTypeService.getTypeIcon((String) obj, null, isExpanded, windowName, true);
        }
        // Also reached when a specialist service returned null, so those objects get a second
        // chance if they adapt to a component.
        if (imageicon == null) {
            TCComponent comp = AdapterUtil.getAdapter(obj, TCComponent.class);
            if (comp != null) {
                TCComponentType type = null;
                // A type component is used as its own type. Any other component uses its type
                // component, which drives the key lookups and the site-overlay test further down.
                if (comp instanceof TCComponentType) {
                    type = (TCComponentType) comp;
                } else {
                    type = comp.getTypeComponent();
                }
                String propName = comp.getToStringProperty();
                String generatedKey = this.m_propertyIconService.generateComponentKey(comp, propName);
                boolean hasRenderer = this.m_propertyIconService.hasRenderer(comp, propName);
                if (hasRenderer) {
                    imageicon = this.m_propertyIconService.getRenderedComponentIcon(comp, propName, isExpanded, windowName, generatedKey);
                    // Only items and item revisions get the is_vi or variant-module treatment
                    // applied to a renderer icon.
                    if (imageicon != null && ((comp instanceof TCComponentItem) || (comp instanceof TCComponentItemRevision))) {
                        imageicon = getIconConsiderShowModuleIconsPreference(comp, imageicon);
                    }
                }
                if (imageicon == null) {
                    // The first matching instanceof branch wins, so a component matching several
                    // of these types is handled by the earliest one. The Cls0HierarchyNode test,
                    // done by type name, comes last.
                    try {
                        if (comp instanceof TCComponentType) {
                            imageicon = this.m_renderIconTypeService.getTypeIcon((TCComponentType) comp, null, isExpanded, windowName, true);
                        } else if (comp instanceof TCComponentCfgAttachmentLine) {
                            imageicon = handleComponentAttachmentLine(comp, isExpanded, windowName);
                        } else if (comp instanceof TCComponentBOMLine) {
                            imageicon = handleComponentBOMLine(comp, isExpanded, windowName);
                        } else if (comp instanceof TCComponentItem) {
                            imageicon = handleComponentItem(comp, isExpanded, windowName);
                        } else if (comp instanceof TCComponentItemRevision) {
                            imageicon = handleComponentItemRevision(comp, isExpanded, windowName);
                        } else if (comp instanceof TCComponentEnvelope) {
                            imageicon = handleComponentEnvelope(comp, isExpanded, windowName);
                        } else if (comp instanceof TCComponentListOfValues) {
                            imageicon = this.m_renderIconAttributeService.getLOVIcon((TCComponentListOfValues) comp, isExpanded, windowName);
                        } else if (comp instanceof TCComponentDatasetDefinition) {
                            imageicon = handleComponentDatasetDefinition(comp, isExpanded, windowName);
                        } else if ((comp instanceof TCComponentPublishedObject) || (comp instanceof TCComponentRemoteObject) || (comp instanceof TCComponentRemoteBOMLine)) {
                            imageicon = handlePublishedAndRemote(comp, type, isExpanded, windowName);
                        } else if (comp instanceof TCComponentWolfObject) {
                            imageicon = handleComponentWolfObject(comp, isExpanded, windowName);
                        } else if (comp instanceof TCComponentCCSearchContext) {
                            imageicon = handleComponentCCSearchContext(comp, isExpanded, windowName);
                        } else if (comp.isTypeOf("Cls0HierarchyNode")) {
                            imageicon = handleClassificationNodeIcon(comp, windowName);
                        }
                        // Handlers may return null, for example an item with neither flag set or a
                        // wolf object that is not deleted. In that case the generic key lookups
                        // take over.
                        if (imageicon == null) {
                            String keyName = (!hasRenderer || generatedKey == null) ? buildKeyName(comp, isExpanded, windowName) : generatedKey;
                            imageicon = this.m_renderIconTypeService.getTypeIconFromTypeStringOrRenderedOnly(type, keyName);
                            if (imageicon == null) {
                                String fallbackKey = buildKeyName(comp, isExpanded, "");
                                imageicon = this.m_renderIconTypeService.getTypeIconFromTypeStringOrRenderedOnly(type, fallbackKey);
                            }
                            if (imageicon == null && isExpanded) {
                                String fallbackKey = buildKeyName(comp, false, "");
                                imageicon = this.m_renderIconTypeService.getTypeIconFromTypeStringOrRenderedOnly(type, fallbackKey);
                            }
                            if (imageicon == null) {
                                // As a last key-based attempt, the original key and flags go to
                                // getTypeIconWithKey, which does its own resolution against the
                                // type.
                                imageicon = this.m_renderIconTypeService.getTypeIconWithKey(type,keyName, isExpanded, windowName, true);
                            }
                        }
                        if (imageicon == null) {
                            if (isExpanded) {
                                imageicon = getIcon(comp, false, windowName);
                            }
                            if (imageicon == null && windowName != null && !windowName.isEmpty() && (obj != comp || isExpanded)) {
                                imageicon = getIcon(comp, false, "");
                            }
                        }
                        if (imageicon == null) {
                            // Guarantees a non-null icon on this path unless the registry lacks
                            // "Default.ICON".
                            imageicon = getIconDefaultObject();
                        }
                    } catch (TCException e) {
                        Logger.getLogger(BasicRenderIconObjectService.class).error(e.getLocalizedMessage(), e);
                    }
                }
                // Objects owned by another site get the replica overlay
                try {
                    // The overlay applies to any non-type component whose type is not a
                    // POM_system_class. It also applies to User, Role, Group and GroupMember types
                    // even though those checks pass the system-class test.
                    if (imageicon != null && ((!(comp instanceof TCComponentType) && !type.isTypeOf("POM_system_class")) || type.isTypeOf("User") || type.isTypeOf("Role") || type.isTypeOf("Group") || type.isTypeOf("GroupMember"))) {
                        TCComponent ownerObject = comp;
                        String ownerSite = null;
                        // A group member reports the owning site of its user rather than its own.
                        if (type.isTypeOf("GroupMember") && (comp instanceof TCComponentGroupMember)) {
                            ownerObject = ((TCComponentGroupMember) comp).getUser();
                        }
                        if (comp instanceof TCComponentBOMLine) {
                            // GDE lines read owning_site from their underlying component, other
                            // BOM lines read bl_item_owning_site from the line itself. Every other
                            // component reads owning_site from ownerObject.
                            if (comp instanceof TCComponentGDELine) {
                                TCComponent underlying = ((TCComponentBOMLine) comp).getUnderlyingComponent();
                                if (underlying != null) {
                                    ownerSite = underlying.getProperty("owning_site");
                                }
                            } else {
                                ownerSite = comp.getProperty("bl_item_owning_site");
                            }
                        } else {
                            ownerSite = ownerObject.getProperty("owning_site");
                        }
                        // A null or empty site value means no overlay. Any other value puts the
                        // replica overlay at position 0 through the attribute service.
                        if (ownerSite != null && !ownerSite.isEmpty()) {
                            imageicon = this.m_renderIconAttributeService.getOverlayImage(imageicon, getReplicaOverlay(windowName), 0);
                        }
                    }
                } catch (TCException e) {
                    Logger.getLogger(BasicRenderIconObjectService.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
        return imageicon;
    }

    /**
     * The SWT image is taken from, or created into, the shared cache. Later callers of the same
     * icon instance get that same image, and one that has been disposed is replaced on the next
     * request.
     */
    @Override
    public Image getImage(Object obj, boolean isExpanded, String windowName) {
        ImageIcon icon = getIcon(obj, isExpanded, windowName);
        if (icon != null) {
            Image retValue = getSWTImageFromCache(this.m_map_ImageIcon2SwtImage4Object, icon);
            return retValue;
        }
        return null;
    }

    /**
     * The injected collaborators are stored without null checks. getIcon and the handlers
     * dereference them directly.
     */
    public void setPropertyIconService(IPropertyIconService propertyIconService) {
        this.m_propertyIconService = propertyIconService;
    }

    public void setRenderIconAttributeService(IRenderIconAttributeService renderIconAttributeService) {
        this.m_renderIconAttributeService = renderIconAttributeService;
    }

    public void setRenderIconClassService(IRenderIconClassService renderIconClassService) {
        this.m_renderIconClassService = renderIconClassService;
    }

    public void setRenderIconTypeService(IRenderIconTypeService renderIconTypeService) {
        this.m_renderIconTypeService = renderIconTypeService;
    }

    public void setTCPreferenceService(TCPreferenceService tcPreferenceService) {
        this.m_tcPreferenceService = tcPreferenceService;
    }

    public void setTCTypeService(TCTypeService tcTypeService) {
        this.m_tcTypeService = tcTypeService;
    }

    /**
     * Builds a registry key of the form base + window + optional ".Open" + ".ICON", or returns
     * null when no base name can be found. When a property renderer exists, the generated key is
     * returned as is, with no window or expanded suffix. That is why the fallback keys in getIcon
     * repeat the same key for rendered components.
     */
    private String buildKeyName(TCComponent component, boolean isExpanded, String windowName) throws TCException {
        if (component == null) {
            return null;
        }
        String keyName = null;
        String propName = component.getToStringProperty();
        if (this.m_propertyIconService.hasRenderer(component, propName)) {
            return this.m_propertyIconService.generateComponentKey(component, propName);
        }
        TCComponent objectToProcess = component;
        // Attachment lines are keyed by their underlying component. If that is null,
        // objectToProcess becomes null, every later branch is skipped and the method returns null.
        if (objectToProcess instanceof TCComponentCfgAttachmentLine) {
            objectToProcess = ((TCComponentCfgAttachmentLine) objectToProcess).getUnderlyingComponent();
        }
        // For tasks and task templates, a null or empty icon key leaves keyName null, so the type
        // name is used further down.
        if (objectToProcess instanceof TCComponentTaskTemplate) {
            String name = ((TCComponentTaskTemplate) objectToProcess).getIconKey();
            if (!(name == null || name.isEmpty())) {
                keyName = name;
            }
        } else if (objectToProcess instanceof TCComponentTask) {
            String name = ((TCComponentTask) objectToProcess).getIconKey();
            if (!(name == null || name.isEmpty())) {
                keyName = name;
            }
        } else if (objectToProcess instanceof TCComponentGDELine) {
            // A GDE line takes the type of the object in its bl_line_object property, and nothing
            // if that is null.
            TCComponent tcComp = objectToProcess.getRelatedComponent("bl_line_object");
            if (tcComp != null) {
                keyName = tcComp.getType();
            }
        } else if (objectToProcess instanceof TCComponentBOMLine) {
            // Other BOM lines are keyed by the revision type resolved from the line's properties.
            TCComponentType compType = getTypeCompFromPropertyForBOMLine((TCComponentBOMLine) objectToProcess);
            if (compType != null) {
                keyName = compType.getTypeName();
            }
        } else if (objectToProcess instanceof TCComponentPseudoFolder) {
            // Only the five listed property_name values map to fixed keys. Any other value leaves
            // keyName null and falls back to the type name.
            TCProperty tcProperty = objectToProcess.getTCProperty("property_name");
            if (tcProperty != null) {
                String value = tcProperty.getStringValue();
                if (value.equals("root_target_attachments")) {
                    keyName = "targetAttachment";
                } else if (value.equals("interprocess_task_dependencies")) {
                    keyName = "interprocTaskAttachment";
                } else if (value.equals("parent_processes")) {
                    keyName = "parentProcesses";
                } else if (value.equals("root_reference_attachments")) {
                    keyName = "referenceAttachment";
                } else if (value.equals("epm_subpprocesses")) {
                    keyName = "subprocesses";
                }
            }
        } else if ((objectToProcess instanceof TCComponentBOMView) || (objectToProcess instanceof TCComponentBOMViewRevision)) {
            // A BOM view revision is swapped for its bom_view when that exists, so the later type
            // fallback also uses the view. The base is view_type, or the type name when view_type
            // is blank. The base is kept only if the registry has "<base>.ICON" with no suffixes,
            // so view type "V" is checked as "V.ICON". Any exception here clears the key.
            try {
                if (objectToProcess instanceof TCComponentBOMViewRevision) {
                    TCComponent comp = objectToProcess.getReferenceProperty("bom_view");
                    if (comp != null) {
                        objectToProcess = comp;
                    }
                }
                if (objectToProcess != null) {
                    String viewType = objectToProcess.getProperty("view_type");
                    if (viewType == null || viewType.trim().isEmpty()) {
                        keyName = objectToProcess.getType();
                    } else {
                        keyName = viewType;
                    }
                    if (this.m_typeRendererRegistry.getString(keyName + ".ICON", null) == null) {
                        keyName = null;
                    }
                }
            } catch (Exception e) {
                Logger.getLogger(BasicRenderIconObjectService.class).error(e.getLocalizedMessage(), e);
                keyName = null;
            }
        }
        // These checks run after the branches above and overwrite keyName even when it was already
        // set. An ExternalObject always ends up with "ExternalObject". A null icon key from these
        // calls falls through to the type name.
        try {
            if (objectToProcess instanceof TCComponentPublishedObject) {
                keyName = ((TCComponentPublishedObject) objectToProcess).getIconKey();
            } else if (objectToProcess instanceof TCComponentRemoteObject) {
                keyName = ((TCComponentRemoteObject) objectToProcess).getIconKey();
            } else if (objectToProcess instanceof TCComponentSignoff) {
                keyName = ((TCComponentSignoff) objectToProcess).getIconKey();
            } else if (objectToProcess instanceof TCComponentSignoff) {
                keyName = ((TCComponentSignoff) objectToProcess).getIconKey();
            } else if (objectToProcess instanceof TCComponentRequestObject) {
                keyName = ((TCComponentRequestObject) objectToProcess).getIconKey();
            }
            if (objectToProcess != null && objectToProcess.isTypeOf("ExternalObject")) {
                keyName = "ExternalObject";
            }
        } catch (TCException e) {
            Logger.getLogger(BasicRenderIconObjectService.class).error(e.getLocalizedMessage(), e);
        }
        // Generic fallback to the type name, with two special cases that refine it.
        if (keyName == null && objectToProcess != null) {
            keyName = objectToProcess.getType();
            if ("SavedSearch".equals(keyName)) {
                // A saved search becomes one of three keys depending on ownership and sharing. Any
                // other display value keeps "SavedSearch".
                int displayPropValue = new TCComponentSearch(objectToProcess).getMySavedSearchDisplayProperty();
                if (displayPropValue == TCComponentSearch.MSS_OWNED_BY_CURRENT_USER_NOT_SHARED) {
                    keyName = "SavedSearchOwnedByCurrUserNotShared";
                } else if (displayPropValue == TCComponentSearch.MSS_OWNED_CURRENT_USER_SHARED) {
                    keyName = "SavedSearchOwnedByCurrUserShared";
                } else if (displayPropValue == TCComponentSearch.MSS_NOT_OWNED_BY_CURRUSER_SHARED) {
                    keyName = "SavedSearchNotOwnedByCurrUserShared";
                }
            }
            if ("ScheduleMember".equals(keyName)) {
                // A schedule member takes its resource's type as key. A failed read is ignored,
                // which keeps "ScheduleMember".
                try {
                    TCComponent resource = objectToProcess.getReferenceProperty("resource_tag");
                    if (resource != null) {
                        keyName = resource.getType();
                    }
                } catch (TCException e) {
                }
            }
        }
        if (keyName == null) {
            return null;
        }
        // The window name is appended with no separator. For example, base "Folder" with window
        // "24" and expanded gives "Folder24.Open.ICON", and with no window and collapsed gives
        // "Folder.ICON".
        StringBuilder strBuildKeyName = new StringBuilder(keyName);
        if (!(windowName == null || windowName.isEmpty())) {
            strBuildKeyName.append(windowName);
        }
        if (isExpanded) {
            strBuildKeyName.append(".Open");
        }
        strBuildKeyName.append(".ICON");
        return strBuildKeyName.toString();
    }

    /**
     * Tries the renderer icon (the overload without a key), then the type icon of the component's
     * type, then the default. The result is null only if "Default.ICON" is missing from the
     * registry.
     */
    private ImageIcon getDefinedIcon(TCComponent tcComp, boolean isExpanded, String windowName) {
        ImageIcon retIcon = null;
        String propName = tcComp.getToStringProperty();
        if (this.m_propertyIconService.hasRenderer(tcComp, propName)) {
            retIcon = this.m_propertyIconService.getRenderedComponentIcon(tcComp, propName, isExpanded, windowName);
        }
        if (retIcon == null) {
            retIcon = this.m_renderIconTypeService.getTypeIcon(tcComp.getTypeComponent(), null, isExpanded, windowName, true);
        }
        if (retIcon == null) {
            retIcon = getIconDefaultObject();
        }
        return retIcon;
    }

    /**
     * Returns the grayscale copy only when the ShowModuleIcons preference is true. Any exception
     * from the preference read, the cache or the conversion is swallowed and the plain icon is
     * returned.
     */
    private ImageIcon getDefinedIconConsideringPreferences(TCComponent tcComp, boolean isExpanded, String windowName) {
        ImageIcon retIcon = getDefinedIcon(tcComp, isExpanded, windowName);
        ImageIcon greyIcon = null;
        try {
            if (this.m_tcPreferenceService.getLogicalValue("ShowModuleIcons")) {
                greyIcon = this.m_grayIconCache.get(retIcon);
                if (greyIcon == null) {
                    greyIcon = ImageUtilities.createGrayscaleImageIcon(retIcon);
                    this.m_grayIconCache.put(retIcon, greyIcon);
                }
            }
        } catch (Exception e) {
        }
        return greyIcon == null ? retIcon : greyIcon;
    }

    /**
     * Lazily loaded. If the registry has no such key the field stays null and the lookup is
     * repeated on each call.
     */
    private ImageIcon getIconDefaultObject() {
        if (this.m_iconDefaultObject == null) {
            this.m_iconDefaultObject = this.m_typeRendererRegistry.getImageIcon("Default.ICON");
        }
        return this.m_iconDefaultObject;
    }

    private ImageIcon getIconDeletedExtLinkDefault() {
        if (this.m_iconDeletedExtLinkDefault == null) {
            this.m_iconDeletedExtLinkDefault = this.m_typeRendererRegistry.getImageIcon("DeletedWolfObject.ICON");
        }
        return this.m_iconDeletedExtLinkDefault;
    }

    private ImageIcon getIconForViOverlay() {
        if (this.m_iconViOverlay == null) {
            this.m_iconViOverlay = this.m_typeRendererRegistry.getImageIcon("viOverlay.ICON");
        }
        return this.m_iconViOverlay;
    }

    /**
     * Example with window "24": the key is "Replica24.ICON". On a cache miss the registry is asked
     * for it; if absent, "Replica.ICON" is loaded and cached under that key instead. Later "24"
     * requests therefore miss the map and ask the registry again. The result is null when neither
     * key exists.
     */
    private ImageIcon getReplicaOverlay(String windowName) {
        String key = "Replica.ICON";
        if (!(windowName == null || windowName.isEmpty())) {
            key = "Replica" + windowName + ".ICON";
        }
        ImageIcon replica = this.m_map_ReplicaKey2ImageIcon.get(key);
        if (replica == null) {
            replica = this.m_typeRendererRegistry.getImageIcon(key);
            if (replica == null) {
                key = "Replica.ICON";
                replica = this.m_typeRendererRegistry.getImageIcon(key);
            }
            if (replica != null) {
                this.m_map_ReplicaKey2ImageIcon.put(key, replica);
            }
        }
        return replica;
    }

    /**
     * A null icon or a descriptor conversion failure returns null and leaves the cache unchanged.
     */
    private Image getSWTImageFromCache(Map<ImageIcon, Image> cache, ImageIcon imageIcon) {
        Image swtImage = null;
        if (imageIcon != null) {
            swtImage = cache.get(imageIcon);
            if (swtImage == null || swtImage.isDisposed()) {
                ImageDescriptor imageDescriptor = ImageUtilities.getImageDescriptor(imageIcon);
                if (imageDescriptor != null) {
                    swtImage = imageDescriptor.createImage();
                    cache.put(imageIcon, swtImage);
                }
            }
        }
        return swtImage;
    }

    /**
     * The key comes from buildKeyName on the underlying component and already carries the window
     * and ".Open" suffixes. It is paired with the underlying component's type for
     * getTypeIconWithKey.
     */
    private ImageIcon handleComponentAttachmentLine(TCComponent comp, boolean isExpanded, String objectName) throws TCException {
        TCComponent underComp = ((TCComponentCfgAttachmentLine) comp).getUnderlyingComponent();
        if (underComp == null) {
            return this.m_iconDefaultObject;
        }
        TCComponentType clsTcType = underComp.getTypeComponent();
        String keyPrefix = buildKeyName(underComp, isExpanded, objectName);
        return this.m_renderIconTypeService.getTypeIconWithKey(clsTcType,keyPrefix, isExpanded, objectName, true);
    }

    /**
     * A non-GDE line whose revision type cannot be resolved returns the default-icon field as it
     * stands. The property icon service is fetched from OSGi here rather than taken from the
     * injected field.
     */
    private ImageIcon handleComponentBOMLine(TCComponent comp, boolean isExpanded, String windowName) throws TCException {
        TCComponentBOMLine bomLine = (TCComponentBOMLine) comp;
        if (!(bomLine instanceof TCComponentGDELine) && getTypeCompFromPropertyForBOMLine(bomLine) == null) {
            return this.m_iconDefaultObject;
        }
        IPropertyIconService propertyIconService = OSGIUtil.getService(Activator.getDefault(), IPropertyIconService.class);
        TCComponent underlyingComponent = bomLine.getUnderlyingComponent();
        if (propertyIconService != null) {
            if (underlyingComponent == null) {
                // Without an underlying component, the static TCTypeRenderer lookup decides, and
                // the window name is not used.
                return TCTypeRenderer.getIcon(comp, isExpanded);
            }
            TCComponentType underlyingComponentType = underlyingComponent.getTypeComponent();
            String propertyStr = underlyingComponent.getToStringProperty();
            // When the underlying object has a renderer, the loop walks the BOM line's
            // descriptors. A descriptor qualifies if its BasedOn source property is non-empty,
            // appears in the renderer string (a plain substring test), is defined on a type the
            // underlying component is a type of, and is not yet cached there. For each such
            // descriptor, the line's value is copied into the underlying component's cache.
            // getDefinedIcon at the end then renders from the underlying component.
            if (propertyIconService.hasRenderer(underlyingComponent, propertyStr)) {
                TCPropertyDescriptor propertyDescriptor = underlyingComponentType.getPropertyDescriptor(propertyStr);
                if (propertyDescriptor != null) {
                    String rendererStr = propertyDescriptor.getRenderer();
                    if (rendererStr != null) {
                        for (TCPropertyDescriptor descriptor : bomLine.getTypeComponent().getPropertyDescriptors()) {
                            BasedOn bsdOn = descriptor.getBasedOn();
                            if (bsdOn != null) {
                                String sourcePropName = bsdOn.getSourceProperty();
                                if (!sourcePropName.isEmpty() && rendererStr.contains(sourcePropName) && underlyingComponentType.isTypeOf(bsdOn.getSourceType()) && !underlyingComponent.hasTCPropertyCached(sourcePropName)) {
                                    String name = descriptor.getName();
                                    String value = null;
                                    // When the line has the property cached, value gets the string
                                    // value and name is reused for the display value. Otherwise
                                    // value stays null and name holds the getProperty result.
                                    if (bomLine.hasTCPropertyCached(name)) {
                                        value = bomLine.getTCProperty(name).getStringValue();
                                        name = bomLine.getTCProperty(name).getDisplayValue();
                                    } else {
                                        name = bomLine.getProperty(name);
                                    }
                                    TCPropertyDescriptor[] foundPropertyDesc = underlyingComponentType.getPropertyDescriptors(new String[]{sourcePropName});
                                    if (foundPropertyDesc.length > 0) {
                                        bomLine.cacheUnderlyingCmpProperty(underlyingComponent, foundPropertyDesc[0], name, value);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // With no renderer, a rendered type icon for the underlying type is returned if
                // one exists; otherwise getDefinedIcon runs.
                ImageIcon icon = propertyIconService.getRenderedTypeIcon(underlyingComponentType, isExpanded);
                if (icon != null) {
                    return icon;
                }
            }
        }
        return getDefinedIcon(underlyingComponent, isExpanded, windowName);
    }

    /**
     * Returns the fixed "TcQuery.ICON" whatever the flags or window.
     */
    private ImageIcon handleComponentCCSearchContext(TCComponent component, boolean isExpanded, String objectName) {
        return this.m_renderIconTypeService.getIconFromKey("TcQuery.ICON");
    }

    /**
     * Uses the icon of the dataset type named in datasettype_name, falling back to
     * "newDataset.ICON".
     */
    private ImageIcon handleComponentDatasetDefinition(TCComponent comp, boolean isExpanded, String windowName) throws TCException {
        String dataSetTypeName = null;
        ImageIcon imageicon = null;
        dataSetTypeName = comp.getProperty("datasettype_name");
        ImageIcon img = this.m_renderIconTypeService.getTypeIcon(dataSetTypeName, null, isExpanded, windowName, true);
        imageicon = img != null ? img : this.m_renderIconTypeService.getIconFromKey("newDataset.ICON");
        return imageicon;
    }

    /**
     * The read flag alone picks the open or closed envelope icon. isExpanded and the window are
     * not used.
     */
    private ImageIcon handleComponentEnvelope(TCComponent comp, boolean isExpanded, String objectName) throws TCException {
        ImageIcon imageicon = null;
        if (((TCComponentEnvelope) comp).getLogicalProperty("envelopeReadFlag")) {
            imageicon = this.m_renderIconTypeService.getIconFromKey("Envelope.Open.ICON");
        } else {
            imageicon = this.m_renderIconTypeService.getIconFromKey("Envelope.ICON");
        }
        return imageicon;
    }

    /**
     * is_vi takes precedence: the defined icon is grayed and gets the VI overlay. Otherwise
     * has_variant_module grays the icon only under the ShowModuleIcons preference. With neither
     * flag set, null is returned so getIcon goes on to the key lookups.
     */
    private ImageIcon handleComponentItem(TCComponent comp, boolean isExpanded, String objectName) throws TCException {
        ImageIcon imageIcon = null;
        TCProperty[] props = comp.getTCProperties(PROP_NAMES_ITEM);
        TCProperty property_is_vi = props[0];
        TCProperty property_variation = props[1];
        if (property_is_vi != null && property_is_vi.getLogicalValue()) {
            ImageIcon icon = getDefinedIcon(comp, isExpanded, objectName);
            ImageIcon greyIcon = this.m_grayIconCache.get(icon);
            if (greyIcon == null) {
                greyIcon = ImageUtilities.createGrayscaleImageIcon(icon);
                this.m_grayIconCache.put(icon, greyIcon);
            }
            imageIcon = this.m_renderIconAttributeService.getOverlayImage(greyIcon, getIconForViOverlay(), 0);
        } else if (property_variation != null && property_variation.getLogicalValue()) {
            imageIcon = getDefinedIconConsideringPreferences(comp, isExpanded, objectName);
        }
        return imageIcon;
    }

    /**
     * Same rules as handleComponentItem, applied to revisions.
     */
    private ImageIcon handleComponentItemRevision(TCComponent comp, boolean isExpanded, String objectName) throws TCException {
        ImageIcon imageIcon = null;
        TCProperty[] props = comp.getTCProperties(PROP_NAMES_ITEM_REV);
        TCProperty property_is_vi = props[0];
        TCProperty property_variation = props[1];
        if (property_is_vi != null && property_is_vi.getLogicalValue()) {
            ImageIcon icon = getDefinedIcon(comp, isExpanded, objectName);
            ImageIcon greyIcon = this.m_grayIconCache.get(icon);
            if (greyIcon == null) {
                greyIcon = ImageUtilities.createGrayscaleImageIcon(icon);
                this.m_grayIconCache.put(icon, greyIcon);
            }
            imageIcon = this.m_renderIconAttributeService.getOverlayImage(greyIcon, getIconForViOverlay(), 0);
        } else if (property_variation != null && property_variation.getLogicalValue()) {
            imageIcon = getDefinedIconConsideringPreferences(comp, isExpanded, objectName);
        }
        return imageIcon;
    }

    /**
     * Only deleted wolf objects get an icon here. Others return null and continue on the generic
     * path.
     */
    private ImageIcon handleComponentWolfObject(TCComponent comp, boolean isExpanded, String objectName) {
        ImageIcon imageicon = null;
        if (((TCComponentWolfObject) comp).isDeleteStatus()) {
            return getIconDeletedExtLinkDefault();
        }
        return imageicon;
    }

    /**
     * The key is built from the component first, then the type is replaced by the one named in the
     * object's own type or class property. For a remote object of type "view BOMView Revision"
     * (any case), the type becomes "BOMView Revision". The key becomes the object class + ".ICON",
     * with no window or expanded suffix.
     */
    private ImageIcon handlePublishedAndRemote(TCComponent comp, TCComponentType compType, boolean isExpanded, String objectName) throws TCException {
        String typeStr = null;
        TCComponentType type = compType;
        String keyName = buildKeyName(comp, isExpanded, objectName);
        if (comp instanceof TCComponentPublishedObject) {
            typeStr = comp.getProperty(TCComponentPublishedObject.PROP_PO_OBJECT_TYPE);
            type = this.m_tcTypeService.getTypeComponent(typeStr);
        } else if (comp instanceof TCComponentRemoteObject) {
            typeStr = comp.getProperty(TCComponentRemoteObject.PROP_RO_OBJECT_TYPE);
            if (typeStr.equalsIgnoreCase("view BOMView Revision")) {
                typeStr = "BOMView Revision";
                keyName = comp.getProperty(TCComponentRemoteObject.PROP_RO_OBJECT_CLASS) + ".ICON";
            }
            type = this.m_tcTypeService.getTypeComponent(typeStr);
        } else if (comp instanceof TCComponentRemoteBOMLine) {
            String bl_objectType = comp.getStringProperty(TCComponentRemoteBOMLine.PROP_RBL_OBJECT_CLASS);
            type = this.m_tcTypeService.getTypeComponent(bl_objectType);
        }
        return this.m_renderIconTypeService.getTypeIconWithKey(type, keyName, isExpanded, objectName, true);
    }

    /**
     * Resolves a type component from the type name stored in the given property.
     */
    private TCComponentType getTypeCompFromProperty(TCComponent comp, String propName) throws TCException {
        String typeStr = comp.getStringProperty(propName);
        return this.m_tcTypeService.getTypeComponent(typeStr);
    }

    /**
     * Remote lines use their object class. Other lines use the revision type, falling back to the
     * item type when it does not resolve. An item type is then swapped for its revision type, so
     * an item-type result from bl_item_object_type still ends as a revision type.
     */
    private TCComponentType getTypeCompFromPropertyForBOMLine(TCComponentBOMLine bomLine) throws TCException {
        TCComponentType compType = null;
        if (bomLine instanceof TCComponentRemoteBOMLine) {
            compType = getTypeCompFromProperty(bomLine, TCComponentRemoteBOMLine.PROP_RBL_OBJECT_CLASS);
        } else {
            String str = "bl_rev_object_type";
            compType = getTypeCompFromProperty(bomLine, str);
            if (compType == null) {
                compType = getTypeCompFromProperty(bomLine, "bl_item_object_type");
            }
        }
        if (compType instanceof TCComponentItemType) {
            String revType = ((TCComponentItemType) compType).getRevisionTypeName(compType.getTypeName());
            compType = this.m_tcTypeService.getTypeComponent(revType);
        }
        return compType;
    }

    /**
     * Reads the dataset in cls0icon and looks for file names under "Fnd0IconResourceReference",
     * else under "ICS-ClassIcon". The first file found is loaded and scaled. getIcon passes its
     * window name as iconSize.
     */
    private ImageIcon handleClassificationNodeIcon(TCComponent component, String iconSize) throws TCException {
        ImageIcon icon = null;
        TCComponentDataset iconDataset = (TCComponentDataset) component.getReferenceProperty("cls0icon");
        if (iconDataset != null) {
            String viewName = "Fnd0IconResourceReference";
            String[] filesNames = iconDataset.getFileNames(viewName);
            if (filesNames != null && filesNames.length > 0) {
                iconDataset.getFiles("iconFileRef");
            }
            if (filesNames == null || filesNames.length <= 0) {
                viewName = "ICS-ClassIcon";
                filesNames = iconDataset.getFileNames(viewName);
            }
            if (filesNames != null && filesNames.length > 0) {
                iconDataset.getFiles(viewName);
                icon = getIconFromFile(iconDataset.getFile(viewName, filesNames[0], ""), iconSize);
            }
        }
        return icon;
    }

    /**
     * A missing or nonexistent file gives null. iconSize "24" scales to 24x24, while an empty or
     * non-numeric value such as "" falls back to 16x16.
     */
    private ImageIcon getIconFromFile(File fileTocConvert, String iconSize) {
        if (fileTocConvert == null) {
            return null;
        }
        if (!fileTocConvert.exists()) {
            return null;
        }
        int size;
        try {
            size = Integer.parseInt(iconSize);
        } catch (NumberFormatException e) {
            size = 16;
        }
        return ImageUtilities.resize(new ImageIcon(fileTocConvert.getAbsolutePath()), size, size);
    }

    /**
     * Applied to renderer icons of items and revisions. is_vi always grays the icon and adds the
     * VI overlay. A variant module grays it only when ShowModuleIcons is true. Any exception is
     * swallowed and the input icon is returned unchanged.
     */
    private ImageIcon getIconConsiderShowModuleIconsPreference(TCComponent component, ImageIcon imageIcon) {
        ImageIcon greyIcon = null;
        try {
            TCProperty[] props = component.getTCProperties(PROP_NAMES_ITEM_REV);
            TCProperty property_is_vi = props[0];
            TCProperty property_variation = props[1];
            if (property_is_vi != null && property_is_vi.getLogicalValue()) {
                greyIcon = this.m_grayIconCache.get(imageIcon);
                if (greyIcon == null) {
                    greyIcon = ImageUtilities.createGrayscaleImageIcon(imageIcon);
                    this.m_grayIconCache.put(imageIcon, greyIcon);
                }
                greyIcon = this.m_renderIconAttributeService.getOverlayImage(greyIcon, getIconForViOverlay(), 0);
            } else if (property_variation != null && property_variation.getLogicalValue() && this.m_tcPreferenceService.getLogicalValue("ShowModuleIcons")) {
                greyIcon = this.m_grayIconCache.get(imageIcon);
                if (greyIcon == null) {
                    greyIcon = ImageUtilities.createGrayscaleImageIcon(imageIcon);
                    this.m_grayIconCache.put(imageIcon, greyIcon);
                }
            }
        } catch (Exception e) {
        }
        return greyIcon == null ? imageIcon : greyIcon;
    }
}
