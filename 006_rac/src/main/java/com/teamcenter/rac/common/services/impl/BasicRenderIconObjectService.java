/*
 * Works out the Swing icon, and a cached SWT image made from it, for any UI object: attributes,
 * classes, type names, or anything that adapts to a TCComponent. getIcon hands attribute, class
 * and type-name inputs to the injected services. For components it tries the property icon
 * renderer, then a handler for the component's kind, then registry keys from buildKeyName with
 * looser size and open variants, then a closed-form retry, then the default icon. A replica
 * overlay is added when the object reports an owning site. The services and activate() must be in
 * place before the first lookup, and three concurrent caches persist across calls.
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

public class BasicRenderIconObjectService implements IRenderIconObjectService {
	private IPropertyIconService m_propertyIconService;
	private IRenderIconAttributeService m_renderIconAttributeService;
	private IRenderIconClassService m_renderIconClassService;
	private IRenderIconTypeService m_renderIconTypeService;
	private ImageIcon m_iconDefaultObject;
	private ImageIcon m_iconDeletedExtLinkDefault;
	private ImageIcon m_iconViOverlay;
	private TCTypeService m_tcTypeService;
	private TCPreferenceService m_tcPreferenceService;
	private Registry m_typeRendererRegistry;
	/**
	 * Grayscale copies keyed by their colour source icon. ImageIcon does not override equals, so a
	 * lookup hits only for the same icon instance.
	 */
	private final Map<ImageIcon, ImageIcon> m_grayIconCache;
	/**
	 * Handlers read the results of getTCProperties by position, so index 0 must stay is_vi and
	 * index 1 has_variant_module.
	 */
	private static final String[] PROP_NAMES_ITEM = new String[] { "is_vi", "has_variant_module" };
	private static final String[] PROP_NAMES_ITEM_REV = new String[] { "is_vi", "has_variant_module" };
	/**
	 * SWT images built from Swing icons, keyed by the source icon, so repeated getImage calls
	 * reuse one Image until it is disposed.
	 */
	private final Map<ImageIcon, Image> m_map_ImageIcon2SwtImage4Object = new ConcurrentHashMap(32);
	/**
	 * Replica overlay icons keyed by the registry key they were loaded under.
	 */
	private final Map<String, ImageIcon> m_map_ReplicaKey2ImageIcon = new ConcurrentHashMap();

	public BasicRenderIconObjectService() {
		m_grayIconCache = new ConcurrentHashMap();
	}

	/**
	 * Loads the registry behind every registry lookup here (default, deleted-link, VI and replica
	 * icons, BOM view keys), so it must run before any lookup.
	 */
	public void activate() {
		m_typeRendererRegistry = Registry.getRegistry(TCTypeRenderer.class);
	}

	/**
	 * Returns null when the object is neither a recognised attribute, class or type name nor
	 * adaptable to a TCComponent. An icon from the early branches skips the component path,
	 * including the replica overlay.
	 */
	public ImageIcon getIcon(Object object, boolean open, String size) {
		ImageIcon icon = null;
		if ((object instanceof TCAttribute) || (object instanceof TCProperty)
				|| (object instanceof TCPropertyDescriptor)) {
			icon = m_renderIconAttributeService.getAttributeIcon(object, open, size);
		} else if ((object instanceof TCClass)) {
			icon = m_renderIconClassService.getClassIcon((TCClass) object, open, size);
		} else if ((object instanceof String)) {
			icon = m_renderIconTypeService.getTypeIcon((String) object, null, open, size, true);
		}
		// A String whose type icon is not found still reaches this point and is tried as an
		// adaptable object.
		if (icon == null) {
			TCComponent comp = (TCComponent) AdapterUtil.getAdapter(object, TCComponent.class);
			if (comp != null) {
				TCComponentType typeComp = null;
				// A type component is its own type, so its icon and overlay checks use itself.
				if ((comp instanceof TCComponentType)) {
					typeComp = (TCComponentType) comp;
				} else {
					typeComp = comp.getTypeComponent();
				}
				String tsPropName = comp.getToStringProperty();

				// The component key is computed once and reused as the lookup key below when a
				// renderer exists.
				String componentKey = m_propertyIconService.generateComponentKey(comp, tsPropName);
				boolean hasRenderer = m_propertyIconService.hasRenderer(comp, tsPropName);
				if (hasRenderer) {
					icon = m_propertyIconService.getRenderedComponentIcon(comp, tsPropName, open, size, componentKey);
					// Rendered icons for items and revisions still get the variant-item or module
					// grayscale treatment.
					if ((icon != null)
							&& ((comp instanceof TCComponentItem) || (comp instanceof TCComponentItemRevision))) {
						icon = getIconConsiderShowModuleIconsPreference(comp, icon);
					}
				}
				if (icon == null) {
					// Each handler may return null, which lets the generic key lookup below run
					// instead.
					try {
						if ((comp instanceof TCComponentType)) {
							icon = m_renderIconTypeService.getTypeIcon((TCComponentType) comp, null, open, size, true);
						} else if ((comp instanceof TCComponentCfgAttachmentLine)) {
							icon = handleComponentAttachmentLine(comp, open, size);
						} else if ((comp instanceof TCComponentBOMLine)) {
							icon = handleComponentBOMLine(comp, open, size);
						} else if ((comp instanceof TCComponentItem)) {
							icon = handleComponentItem(comp, open, size);
						} else if ((comp instanceof TCComponentItemRevision)) {
							icon = handleComponentItemRevision(comp, open, size);
						} else if ((comp instanceof TCComponentEnvelope)) {
							icon = handleComponentEnvelope(comp, open, size);
						} else if ((comp instanceof TCComponentListOfValues)) {
							icon = m_renderIconAttributeService.getLOVIcon((TCComponentListOfValues) comp, open, size);
							
						} else if ((comp instanceof TCComponentDatasetDefinition)) {
							icon = handleComponentDatasetDefinition(comp, open, size);
						} else if (((comp instanceof TCComponentPublishedObject))
								|| ((comp instanceof TCComponentRemoteObject))
								|| ((comp instanceof TCComponentRemoteBOMLine))) {
							icon = handlePublishedAndRemote(comp, typeComp, open, size);
						} else if ((comp instanceof TCComponentWolfObject)) {
							icon = handleComponentWolfObject(comp, open, size);
						} else if ((comp instanceof TCComponentCCSearchContext)) {
							icon = handleComponentCCSearchContext(comp, open, size);
						} else if (comp.isTypeOf("Cls0HierarchyNode")) {
							icon = handleClassificationNodeIcon(comp, size);
						}
						if (icon == null) {
							String keyName = null;
							// Without a renderer, or without a component key, the key is built
							// from type, size and open state.
							if ((!hasRenderer) || (componentKey == null)) {
								keyName = buildKeyName(comp, open, size);
							} else {
								keyName = componentKey;
							}
							icon = m_renderIconTypeService.getTypeIconFromTypeStringOrRenderedOnly(typeComp, keyName);
							// The fallbacks loosen the key one step at a time. For a Folder
							// requested open at size "24", the keys tried are Folder24.Open.ICON,
							// then Folder.Open.ICON, then Folder.ICON. When a renderer exists,
							// buildKeyName returns the component key each time.
							if (icon == null) {
								String fallbackKeyName = buildKeyName(comp, open, "");

								icon = m_renderIconTypeService.getTypeIconFromTypeStringOrRenderedOnly(typeComp,
										fallbackKeyName);
							}
							if ((icon == null) && (open)) {
								String fallbackKeyName = buildKeyName(comp, false, "");

								icon = m_renderIconTypeService.getTypeIconFromTypeStringOrRenderedOnly(typeComp,
										fallbackKeyName);
							}
							if (icon == null) {
								// Last key-based attempt, using the original key with the full
								// open and size arguments.
								icon = m_renderIconTypeService.getTypeIconWithKey(typeComp, keyName, open, size, true);
							}
						}
						// Retrying with open false ends the recursion, because the nested call
						// passes the component itself with open false. The second condition then
						// fails inside it.
						if (icon == null) {
							if (open) {
								icon = getIcon(comp, false, size);
							}
							// With an empty size, one more closed lookup runs on the component
							// itself. This happens when the caller passed an adaptable wrapper
							// rather than the component, or asked for the open form.
							if ((icon == null) && (size != null) && (size.isEmpty()) && ((object != comp) || (open))) {
								icon = getIcon(comp, false, "");
							}
						}
						if (icon == null) {
							// Can still be null if the registry has no Default.ICON entry.
							icon = getIconDefaultObject();
						}
					} catch (TCException e) {
						// A failing handler is only logged, and the icon keeps whatever value it
						// had at that point, possibly null.
						Logger.getLogger(BasicRenderIconObjectService.class).error(e.getLocalizedMessage(), e);
					}
				}
				try {
					// Objects owned by another site get the replica overlay
					if ((icon != null)
							&& (((!(comp instanceof TCComponentType)) && (!typeComp.isTypeOf("POM_system_class")))
									|| (typeComp.isTypeOf("User")) || (typeComp.isTypeOf("Role"))
									|| (typeComp.isTypeOf("Group")) || (typeComp.isTypeOf("GroupMember")))) {
						TCComponent compProp = comp;
						// A group member takes its site from its user.
						if ((typeComp.isTypeOf("GroupMember")) && ((compProp instanceof TCComponentGroupMember))) {
							compProp = ((TCComponentGroupMember) compProp).getUser();
						}
						String owningSite = null;
						// GDE lines read the site of their underlying component; other BOM lines
						// read the item's owning site exposed on the line.
						if ((comp instanceof TCComponentBOMLine)) {
							if ((comp instanceof TCComponentGDELine)) {
								TCComponent underLyingComponent = ((TCComponentBOMLine) comp).getUnderlyingComponent();
								if (underLyingComponent != null) {
									owningSite = underLyingComponent.getProperty("owning_site");
								}
							} else {
								owningSite = ((TCComponentBOMLine) comp).getProperty("bl_item_owning_site");
							}
						} else {
							owningSite = compProp.getProperty("owning_site");
						}
						// Any non-empty owning site counts as remote. The overlay is sized to
						// match the requested size.
						if ((owningSite != null) && (!owningSite.isEmpty())) {
							icon = m_renderIconAttributeService.getOverlayImage(icon, getReplicaOverlay(size), 0);
						}
					}
				} catch (TCException e) {
					Logger.getLogger(BasicRenderIconObjectService.class).error(e.getLocalizedMessage(), e);
				}
			}
		}
		return icon;
	}

	/**
	 * Converts through the SWT cache, so the same ImageIcon instance yields the same Image until
	 * it is disposed, after which a new one is made.
	 */
	public Image getImage(Object object, boolean open, String size) {
		ImageIcon imageIcon = getIcon(object, open, size);
		if (imageIcon != null) {
			return getSWTImageFromCache(m_map_ImageIcon2SwtImage4Object, imageIcon);
		}
		return null;
	}

	/**
	 * The injected services are dereferenced without null checks in getIcon, so each must be set
	 * before the first lookup.
	 */
	public void setPropertyIconService(IPropertyIconService propertyIconService) {
		m_propertyIconService = propertyIconService;
	}

	public void setRenderIconAttributeService(IRenderIconAttributeService renderIconAttributeService) {
		m_renderIconAttributeService = renderIconAttributeService;
	}

	public void setRenderIconClassService(IRenderIconClassService renderIconClassService) {
		m_renderIconClassService = renderIconClassService;
	}

	public void setRenderIconTypeService(IRenderIconTypeService renderIconTypeService) {
		m_renderIconTypeService = renderIconTypeService;
	}

	public void setTCPreferenceService(TCPreferenceService tcPrefService) {
		m_tcPreferenceService = tcPrefService;
	}

	public void setTCTypeService(TCTypeService tcTypeService) {
		m_tcTypeService = tcTypeService;
	}

	/**
	 * Builds a registry key of the form className plus size plus ".Open" plus ".ICON". For
	 * example, type Item at size "16" opened gives Item16.Open.ICON. Returns the renderer's
	 * component key instead when one exists, and null when no class name can be found.
	 */
	private String buildKeyName(TCComponent object, boolean open, String size) throws TCException {
		if (object == null) {
			return null;
		}
		String tsPropName = object.getToStringProperty();
		IPropertyIconService ps = m_propertyIconService;
		if (ps.hasRenderer(object, tsPropName)) {
			return ps.generateComponentKey(object, tsPropName);
		}
		TCComponent comp = object;
		// A configuration attachment line is keyed by its underlying component, which may be null.
		// The later steps check comp for null.
		if ((comp instanceof TCComponentCfgAttachmentLine)) {
			comp = comp.getUnderlyingComponent();
		}
		String className = null;
		// Tasks and task templates use their own icon key only when it is non-empty; otherwise the
		// type name is used below.
		if ((comp instanceof TCComponentTaskTemplate)) {
			String iconKey = ((TCComponentTaskTemplate) comp).getIconKey();
			if ((iconKey != null) && (!iconKey.isEmpty())) {
				className = iconKey;
			}
		} else if ((comp instanceof TCComponentTask)) {
			String iconKey = ((TCComponentTask) comp).getIconKey();
			if ((iconKey != null) && (!iconKey.isEmpty())) {
				className = iconKey;
			}
		} else if ((comp instanceof TCComponentGDELine)) {
			TCComponent bomObject = comp.getRelatedComponent("bl_line_object");
			if (bomObject != null) {
				className = bomObject.getType();
			}
		} else if ((comp instanceof TCComponentBOMLine)) {
			// Regular BOM lines are keyed by the revision type resolved from the line's type
			// properties.
			TCComponentType typeCompFromPropertyForBOMLine = getTypeCompFromPropertyForBOMLine((TCComponentBOMLine) comp);
			if (typeCompFromPropertyForBOMLine != null) {
				className = typeCompFromPropertyForBOMLine.getTypeName();
			}
		} else if ((comp instanceof TCComponentPseudoFolder)) {
			TCProperty pname = comp.getTCProperty("property_name");
			if (pname != null) {
				String propName = pname.getStringValue();
				// Only these five pseudo-folder property names map to fixed keys; any other name
				// falls back to the type name.
				if (propName.equals("root_target_attachments")) {
					className = "targetAttachment";
				} else if (propName.equals("interprocess_task_dependencies")) {
					className = "interprocTaskAttachment";
				} else if (propName.equals("parent_processes")) {
					className = "parentProcesses";
				} else if (propName.equals("root_reference_attachments")) {
					className = "referenceAttachment";
				} else if (propName.equals("epm_subpprocesses")) {
					className = "subprocesses";
				}
			}
		} else if (((comp instanceof TCComponentBOMView)) || ((comp instanceof TCComponentBOMViewRevision))) {
			try {
				// A view revision is keyed by its BOM view. The view_type value, or failing that
				// the type name, is kept only if the registry defines an icon for it; otherwise it
				// is reset so the type name is used later.
				if ((comp instanceof TCComponentBOMViewRevision)) {
					TCComponent bomView = comp.getReferenceProperty("bom_view");
					if (bomView != null) {
						comp = bomView;
					}
				}
				if (comp != null) {
					className = comp.getProperty("view_type");
					if ((className == null) || (className.trim().isEmpty())) {
						className = comp.getType();
					}
					String viewTypeIcon = m_typeRendererRegistry.getString(className + ".ICON", null);
					if (viewTypeIcon == null) {
						className = null;
					}
				}
			} catch (Exception e) {
				Logger.getLogger(BasicRenderIconObjectService.class).error(e.getLocalizedMessage(), e);
				className = null;
			}
		}
		try {
			// Published, remote, signoff and request objects take their own icon key even when an
			// earlier branch set one. An ExternalObject type overrides everything.
			if ((comp instanceof TCComponentPublishedObject)) {
				className = ((TCComponentPublishedObject) comp).getIconKey();
			} else if ((comp instanceof TCComponentRemoteObject)) {
				className = ((TCComponentRemoteObject) comp).getIconKey();
			} else if ((comp instanceof TCComponentSignoff)) {
				className = ((TCComponentSignoff) comp).getIconKey();
			} else if ((comp instanceof TCComponentSignoff)) {
				className = ((TCComponentSignoff) comp).getIconKey();
			} else if ((comp instanceof TCComponentRequestObject)) {
				className = ((TCComponentRequestObject) comp).getIconKey();
			}
			if ((comp != null) && (comp.isTypeOf("ExternalObject"))) {
				className = "ExternalObject";
			}
		} catch (TCException e) {
			Logger.getLogger(BasicRenderIconObjectService.class).error(e.getLocalizedMessage(), e);
		}
		if ((className == null) && (comp != null)) {
			// Falls back to the concrete type name. Saved searches pick a variant by ownership and
			// sharing; any other display value keeps SavedSearch.
			className = comp.getType();

			if ("SavedSearch".equals(className)) {
				TCComponentSearch searchComp = new TCComponentSearch(comp);
				int mySavedSearchDisplayProperty = searchComp.getMySavedSearchDisplayProperty();
				if (mySavedSearchDisplayProperty == TCComponentSearch.MSS_OWNED_BY_CURRENT_USER_NOT_SHARED) {
					className = "SavedSearchOwnedByCurrUserNotShared";
				} else if (mySavedSearchDisplayProperty == TCComponentSearch.MSS_OWNED_CURRENT_USER_SHARED) {
					className = "SavedSearchOwnedByCurrUserShared";
				} else if (mySavedSearchDisplayProperty == TCComponentSearch.MSS_NOT_OWNED_BY_CURRUSER_SHARED) {
					className = "SavedSearchNotOwnedByCurrUserShared";
				}
			}
			if ("ScheduleMember".equals(className)) {
				// Schedule members take the type of their resource. A failure quietly keeps
				// ScheduleMember.
				try {
					TCComponent tcComp = comp.getReferenceProperty("resource_tag");
					if (tcComp != null) {
						className = tcComp.getType();
					}
				} catch (TCException e) {
				}
			}
		}
		if (className == null) {
			return null;
		}
		StringBuilder keyName = new StringBuilder(className);
		// The size is appended with no separator, and an empty or null size adds nothing.
		if ((size != null) && (!size.isEmpty())) {
			keyName.append(size);
		}
		if (open) {
			keyName.append(".Open");
		}
		keyName.append(".ICON");
		String imgKey = keyName.toString();
		return imgKey;
	}

	/**
	 * Tries the property renderer, then the type icon, then the default icon, so the result is
	 * null only if Default.ICON is missing.
	 */
	private ImageIcon getDefinedIcon(TCComponent comp, boolean open, String size) {
		ImageIcon icon = null;
		String tsProp = comp.getToStringProperty();
		if (m_propertyIconService.hasRenderer(comp, tsProp)) {
			icon = m_propertyIconService.getRenderedComponentIcon(comp, tsProp, open, size);
		}
		if (icon == null) {
			TCComponentType itemType = comp.getTypeComponent();
			icon = m_renderIconTypeService.getTypeIcon(itemType, null, open, size, true);
		}
		if (icon == null) {
			icon = getIconDefaultObject();
		}
		return icon;
	}

	/**
	 * Returns a grayscale copy when the ShowModuleIcons preference is true. Any failure, including
	 * in the preference read, returns the colour icon.
	 */
	private ImageIcon getDefinedIconConsideringPreferences(TCComponent comp, boolean open, String size) {
		ImageIcon icon = getDefinedIcon(comp, open, size);
		ImageIcon grayIcon = null;
		try {
			if (m_tcPreferenceService.getLogicalValue("ShowModuleIcons")) {
				grayIcon = (ImageIcon) m_grayIconCache.get(icon);
				if (grayIcon == null) {
					grayIcon = ImageUtilities.createGrayscaleImageIcon(icon);
					m_grayIconCache.put(icon, grayIcon);
				}
			}
		} catch (Exception localException) {
		}
		return grayIcon != null ? grayIcon : icon;
	}

	/**
	 * Loaded lazily on first use. Callers that read the field directly see null until this has run
	 * once.
	 */
	private ImageIcon getIconDefaultObject() {
		if (m_iconDefaultObject == null) {
			m_iconDefaultObject = m_typeRendererRegistry.getImageIcon("Default.ICON");
		}
		return m_iconDefaultObject;
	}

	private ImageIcon getIconDeletedExtLinkDefault() {
		if (m_iconDeletedExtLinkDefault == null) {
			m_iconDeletedExtLinkDefault = m_typeRendererRegistry.getImageIcon("DeletedWolfObject.ICON");
		}
		return m_iconDeletedExtLinkDefault;
	}

	private ImageIcon getIconForViOverlay() {
		if (m_iconViOverlay == null) {
			m_iconViOverlay = m_typeRendererRegistry.getImageIcon("viOverlay.ICON");
		}
		return m_iconViOverlay;
	}

	/**
	 * A size suffix selects a sized overlay, for example Replica24.ICON, falling back to
	 * Replica.ICON. Only the key actually found is cached, so a missing sized key is looked up in
	 * the registry again on each call.
	 */
	private ImageIcon getReplicaOverlay(String suffix) {
		String key = "Replica.ICON";
		if ((suffix != null) && (!suffix.isEmpty())) {
			key = "Replica" + suffix + ".ICON";
		}
		ImageIcon icon = (ImageIcon) m_map_ReplicaKey2ImageIcon.get(key);
		if (icon == null) {
			icon = m_typeRendererRegistry.getImageIcon(key);
			if (icon == null) {
				key = "Replica.ICON";
				icon = m_typeRendererRegistry.getImageIcon(key);
			}
			if (icon != null) {
				m_map_ReplicaKey2ImageIcon.put(key, icon);
			}
		}
		return icon;
	}

	/**
	 * Creates a new SWT Image when the cached one is absent or disposed. Returns null when no
	 * descriptor can be derived from the icon.
	 */
	private Image getSWTImageFromCache(Map<ImageIcon, Image> map, ImageIcon imageIcon) {
		Image swtImage = null;
		if (imageIcon != null) {
			swtImage = (Image) map.get(imageIcon);
			if ((swtImage == null) || (swtImage.isDisposed())) {
				ImageDescriptor imageDesc = ImageUtilities.getImageDescriptor(imageIcon);
				if (imageDesc != null) {
					swtImage = imageDesc.createImage();
					map.put(imageIcon, swtImage);
				}
			}
		}
		return swtImage;
	}

	/**
	 * Looks up the underlying component's icon with a key built from that component, not from the
	 * attachment line.
	 */
	private ImageIcon handleComponentAttachmentLine(TCComponent comp, boolean open, String size) throws TCException {
		TCComponent underlyingComp = comp.getUnderlyingComponent();
		if (underlyingComp == null) {
			return m_iconDefaultObject;
		}
		TCComponentType underlyingType = underlyingComp.getTypeComponent();
		String imgKey = buildKeyName(underlyingComp, open, size);
		return m_renderIconTypeService.getTypeIconWithKey(underlyingType, imgKey, open, size, true);
	}

	/**
	 * Uses the revision type from the line's properties for the null check. When the underlying
	 * object has a renderer, BOM line values are cached on the object before the defined icon is
	 * computed from it. Without a renderer, a rendered type icon is tried first.
	 */
	private ImageIcon handleComponentBOMLine(TCComponent comp, boolean open, String size) throws TCException {
		TCComponentBOMLine bl = (TCComponentBOMLine) comp;
		TCComponentType bomLineType = getTypeCompFromPropertyForBOMLine(bl);
		if (bomLineType == null) {
			return m_iconDefaultObject;
		}
		// The property icon service is looked up through OSGi here rather than taken from the
		// injected field; a null result skips straight to the defined icon.
		IPropertyIconService ps = (IPropertyIconService) OSGIUtil.getService(Activator.getDefault(),
				IPropertyIconService.class);
		TCComponent underlyingComp = bl.getUnderlyingComponent();
		if (ps != null) {
			if (underlyingComp == null) {
				return TCTypeRenderer.getIcon(comp, open);
			}
			TCComponentType underlyingType = underlyingComp.getTypeComponent();
			String tsProp = underlyingComp.getToStringProperty();
			if (ps.hasRenderer(underlyingComp, tsProp)) {
				TCPropertyDescriptor tsPropDesc = underlyingType.getPropertyDescriptor(tsProp);
				if (tsPropDesc != null) {
					String tsSrcProp = tsPropDesc.getRenderer();
					if (tsSrcProp != null) {
						TCPropertyDescriptor[] BLDescs = bl.getTypeComponent().getPropertyDescriptors();
						// Scans the BOM line's properties for ones based on a source property that
						// the renderer's source expression mentions.
						for (TCPropertyDescriptor desc : BLDescs) {
							BasedOn basedOn = desc.getBasedOn();
							if (basedOn != null) {
								String SProp = basedOn.getSourceProperty();
								// Copies only values that the underlying object has not already
								// cached and whose source type matches the underlying type.
								if ((!SProp.isEmpty()) && (tsSrcProp.contains(SProp))
										&& (underlyingType.isTypeOf(basedOn.getSourceType()))
										&& (!underlyingComp.hasTCPropertyCached(SProp))) {
									String BLPropName = desc.getName();
									String SPropDspValue = null;
									String SPropValue = null;
									// A value cached on the line supplies both the raw and display
									// forms; otherwise only the display value is fetched and the
									// raw value stays null.
									if (bl.hasTCPropertyCached(BLPropName)) {
										SPropValue = bl.getTCProperty(BLPropName).getStringValue();
										SPropDspValue = bl.getTCProperty(BLPropName).getDisplayValue();
									} else {
										SPropDspValue = bl.getProperty(BLPropName);
									}
									TCPropertyDescriptor[] SDescs = underlyingType.getPropertyDescriptors(new String[] {
											SProp });
									if (SDescs.length > 0) {
										bl.cacheUnderlyingCmpProperty(underlyingComp, SDescs[0], SPropDspValue,
												SPropValue);
									}
								}
							}
						}
					}
				}
			} else {
				ImageIcon icon = ps.getRenderedTypeIcon(underlyingType, open);
				if (icon != null) {
					return icon;
				}
			}
		}
		return getDefinedIcon(underlyingComp, open, size);
	}

	private ImageIcon handleComponentCCSearchContext(TCComponent comp, boolean open, String size) {
		// Every search context gets the same query icon, whatever the open and size arguments.
		return m_renderIconTypeService.getIconFromKey("TcQuery.ICON");
	}

	private ImageIcon handleComponentDatasetDefinition(TCComponent comp, boolean open, String size) throws TCException {
		ImageIcon icon = null;
		// Uses the icon of the dataset type the definition names, falling back to the new-dataset
		// icon.
		String defTypeName = comp.getProperty("datasettype_name");
		icon = m_renderIconTypeService.getTypeIcon(defTypeName, null, open, size, true);
		if (icon == null) {
			icon = m_renderIconTypeService.getIconFromKey("newDataset.ICON");
		}
		return icon;
	}

	private ImageIcon handleComponentEnvelope(TCComponent comp, boolean open, String size) throws TCException {
		ImageIcon icon = null;
		// The read flag picks the open envelope icon, whatever the open argument.
		if (comp.getLogicalProperty("envelopeReadFlag")) {
			icon = m_renderIconTypeService.getIconFromKey("Envelope.Open.ICON");
		} else {
			icon = m_renderIconTypeService.getIconFromKey("Envelope.ICON");
		}
		return icon;
	}

	/**
	 * A variant item gets a grayscale icon with the VI overlay. A module item is grayed only if
	 * the preference says so. Any other item returns null so the generic key lookup runs.
	 */
	private ImageIcon handleComponentItem(TCComponent comp, boolean open, String size) throws TCException {
		ImageIcon icon = null;
		TCProperty[] properties = comp.getTCProperties(PROP_NAMES_ITEM);
		TCProperty viProp = properties[0];
		TCProperty vmfamModuleProp = properties[1];
		if ((viProp != null) && (viProp.getLogicalValue())) {
			ImageIcon itemIcon = getDefinedIcon(comp, open, size);
			ImageIcon grayIcon = (ImageIcon) m_grayIconCache.get(itemIcon);
			if (grayIcon == null) {
				grayIcon = ImageUtilities.createGrayscaleImageIcon(itemIcon);
				m_grayIconCache.put(itemIcon, grayIcon);
			}
			icon = m_renderIconAttributeService.getOverlayImage(grayIcon, getIconForViOverlay(), 0);
		} else if ((vmfamModuleProp != null) && (vmfamModuleProp.getLogicalValue())) {
			icon = getDefinedIconConsideringPreferences(comp, open, size);
		}
		return icon;
	}

	private ImageIcon handleComponentItemRevision(TCComponent comp, boolean open, String size) throws TCException {
		ImageIcon icon = null;
		TCProperty[] properties = comp.getTCProperties(PROP_NAMES_ITEM_REV);
		TCProperty viProp = properties[0];
		TCProperty vmfamModuleProp = properties[1];
		if ((viProp != null) && (viProp.getLogicalValue())) {
			ImageIcon revIcon = getDefinedIcon(comp, open, size);
			ImageIcon grayIcon = (ImageIcon) m_grayIconCache.get(revIcon);
			if (grayIcon == null) {
				grayIcon = ImageUtilities.createGrayscaleImageIcon(revIcon);
				m_grayIconCache.put(revIcon, grayIcon);
			}
			icon = m_renderIconAttributeService.getOverlayImage(grayIcon, getIconForViOverlay(), 0);
		} else if ((vmfamModuleProp != null) && (vmfamModuleProp.getLogicalValue())) {
			icon = getDefinedIconConsideringPreferences(comp, open, size);
		}
		return icon;
	}

	/**
	 * Only deleted links get a special icon; live ones return null and fall through to the key
	 * lookup.
	 */
	private ImageIcon handleComponentWolfObject(TCComponent comp, boolean open, String size) {
		ImageIcon icon = null;
		if (((TCComponentWolfObject) comp).isDeleteStatus()) {
			icon = getIconDeletedExtLinkDefault();
		}
		return icon;
	}

	private ImageIcon handlePublishedAndRemote(TCComponent comp, TCComponentType typeComp, boolean open, String size)
			throws TCException {
		// The type used for the lookup is replaced by the type named in the object's own
		// properties. A remote "view BOMView Revision" also swaps the key for its object class
		// plus ".ICON".
		TCComponentType finalTypeComp = typeComp;
		String imgKey = buildKeyName(comp, open, size);
		if ((comp instanceof TCComponentPublishedObject)) {
			String classType = comp.getProperty(TCComponentPublishedObject.PROP_PO_OBJECT_TYPE);
			finalTypeComp = m_tcTypeService.getTypeComponent(classType);
		} else if ((comp instanceof TCComponentRemoteObject)) {
			String classType = comp.getProperty(TCComponentRemoteObject.PROP_RO_OBJECT_TYPE);
			if (classType.equalsIgnoreCase("view BOMView Revision")) {
				classType = "BOMView Revision";
				String specialImgKey = comp.getProperty(TCComponentRemoteObject.PROP_RO_OBJECT_CLASS);
				imgKey = specialImgKey + ".ICON";
			}
			finalTypeComp = m_tcTypeService.getTypeComponent(classType);
		} else if ((comp instanceof TCComponentRemoteBOMLine)) {
			String classType = comp.getStringProperty(TCComponentRemoteBOMLine.PROP_RBL_OBJECT_CLASS);
			finalTypeComp = m_tcTypeService.getTypeComponent(classType);
		}
		return m_renderIconTypeService.getTypeIconWithKey(finalTypeComp, imgKey, open, size, true);
	}

	/**
	 * Resolves the type named by a string property through the type service.
	 */
	private TCComponentType getTypeCompFromProperty(TCComponent comp, String propName) throws TCException {
		TCComponentType objectType = null;
		String classType = comp.getStringProperty(propName);
		objectType = m_tcTypeService.getTypeComponent(classType);
		return objectType;
	}

	/**
	 * Remote lines use their class property; others try the revision type, then the item type. An
	 * item type is then swapped for its revision type, so BOM line icons are always keyed by
	 * revision type when one resolves.
	 */
	private TCComponentType getTypeCompFromPropertyForBOMLine(TCComponentBOMLine bl) throws TCException {
		TCComponentType itemType = null;
		if ((bl instanceof TCComponentRemoteBOMLine)) {
			itemType = getTypeCompFromProperty(bl, TCComponentRemoteBOMLine.PROP_RBL_OBJECT_CLASS);
		} else {
			itemType = getTypeCompFromProperty(bl, "bl_rev_object_type");
			if (itemType == null) {
				itemType = getTypeCompFromProperty(bl, "bl_item_object_type");
			}
		}
		if ((itemType instanceof TCComponentItemType)) {
			String revTypeName = ((TCComponentItemType) itemType).getRevisionTypeName(itemType.getTypeName());
			itemType = m_tcTypeService.getTypeComponent(revTypeName);
		}
		return itemType;
	}

	/**
	 * Reads the dataset referenced by cls0icon and uses the first file of the first non-empty
	 * named reference. Fnd0IconResourceReference is tried before ICS-ClassIcon. Returns null when
	 * there is no dataset or file.
	 */
	private ImageIcon handleClassificationNodeIcon(TCComponent comp, String size) throws TCException {
		ImageIcon icon = null;
		TCComponentDataset iconDataset = (TCComponentDataset) comp.getReferenceProperty("cls0icon");
		if (iconDataset != null) {
			String[] fileNames = null;
			String reference = "Fnd0IconResourceReference";
			fileNames = iconDataset.getFileNames(reference);
			if ((fileNames != null) && (fileNames.length > 0)) {
				iconDataset.getFiles("iconFileRef");
			}
			if ((fileNames == null) || (fileNames.length <= 0)) {
				reference = "ICS-ClassIcon";
				fileNames = iconDataset.getFileNames(reference);
			}
			if ((fileNames != null) && (fileNames.length > 0)) {
				iconDataset.getFiles(reference);
				File file = iconDataset.getFile(reference, fileNames[0], "");
				icon = getIconFromFile(file, size);
			}
		}
		return icon;
	}

	/**
	 * Parses the size as pixel height, defaulting to 16 for empty or non-numeric sizes, and
	 * resizes to a square. For example, "24" gives 24x24 and "" gives 16x16.
	 */
	private ImageIcon getIconFromFile(File file, String size) {
		if (file != null) {
			if (!file.exists()) {
				return null;
			}
			int height = 16;
			try {
				height = Integer.parseInt(size);
			} catch (NumberFormatException localNumberFormatException) {
			}
			ImageIcon imgIcon = new ImageIcon(file.getAbsolutePath());
			imgIcon = ImageUtilities.resize(imgIcon, height, height);
			return imgIcon;
		}
		return null;
	}

	/**
	 * Post-processes an already rendered icon. A variant icon is grayed with the VI overlay
	 * regardless of preference; a module icon is grayed only when ShowModuleIcons is true. Any
	 * failure returns the rendered icon unchanged.
	 */
	private ImageIcon getIconConsiderShowModuleIconsPreference(TCComponent comp, ImageIcon standardIcon) {
		ImageIcon icon = null;
		try {
			TCProperty[] properties = comp.getTCProperties(PROP_NAMES_ITEM_REV);
			TCProperty viProp = properties[0];
			TCProperty vmfamModuleProp = properties[1];
			if ((viProp != null) && (viProp.getLogicalValue())) {
				ImageIcon grayIcon = (ImageIcon) m_grayIconCache.get(standardIcon);
				if (grayIcon == null) {
					grayIcon = ImageUtilities.createGrayscaleImageIcon(standardIcon);
					m_grayIconCache.put(standardIcon, grayIcon);
				}
				icon = m_renderIconAttributeService.getOverlayImage(grayIcon, getIconForViOverlay(), 0);
			} else if ((vmfamModuleProp != null) && (vmfamModuleProp.getLogicalValue())
					&& (m_tcPreferenceService.getLogicalValue("ShowModuleIcons"))) {
				icon = (ImageIcon) m_grayIconCache.get(standardIcon);
				if (icon == null) {
					icon = ImageUtilities.createGrayscaleImageIcon(standardIcon);
					m_grayIconCache.put(standardIcon, icon);
				}
			}
		} catch (Exception localException) {
		}
		return icon == null ? standardIcon : icon;
	}
}
