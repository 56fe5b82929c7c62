/*
 * Holds one client perspective definition: its label, tooltip, icons, legacy application link and
 * flags, along with the property keys used to save and restore them. setId must run before any
 * load or save, because it derives every per-perspective key as "<id>.<suffix>". Values are loaded
 * by setFieldsFromProperties, updateFieldsFromProperties or setFieldsFromRegistry, and written
 * back by persistToProperties and updateRegistry. Icons are resolved through a chain of lookups
 * and cached in the plugin image registry. Opening the perspective shows it on the UI thread, then
 * passes components to an OSGi open service, waiting for that service through a listener if it is
 * not registered yet.
 */
package com.teamcenter.rac.aif.impl;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;
import org.eclipse.ui.internal.registry.PerspectiveDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;

public class PerspectiveDef implements IPerspectiveDef, Cloneable {

	/**
	 * Waits for an open service to register, then opens the components captured when the listener
	 * was added and unregisters itself.
	 */
	private class IC_ServiceTracker implements ServiceListener {
		/**
		 * Components to open once the service appears; the same array reference given to
		 * listenForOpenService.
		 */
		private final InterfaceAIFComponent[] cmps2bOpened;

		public IC_ServiceTracker(InterfaceAIFComponent[] cmps2bOpened) {
			super();
			this.cmps2bOpened = cmps2bOpened;
		}

		@Override
		public void serviceChanged(ServiceEvent event) {
			switch (event.getType()) {
			// The listener's filter matches any open service, but getOpenService applies this
			// perspective's own filter. If that lookup still finds nothing, the listener stays
			// registered and tries again on the next registration.
			case ServiceEvent.REGISTERED:
				IOpenService openService = getOpenService();
				if (openService != null) {
					openSelectedComponents(openService, cmps2bOpened);

					Bundle bundle = AifrcpPlugin.getDefault().getBundle();
					BundleContext bundleContext = bundle.getBundleContext();
					// Removing the listener here means the components are opened at most once per
					// listener, even if more matching services register later.
					bundleContext.removeServiceListener(this);
				}
				break;
			default:
				break;

			}
		}

	}

	/**
	 * Icon resource paths. They are resolved against the plugin bundle first, then as a file path
	 * or URL (see getImageDescriptor).
	 */
	private String m_iconName16;
	private String m_iconName24;
	private String m_iconName32;
	private String m_label;
	/**
	 * Secondary label and tooltip overrides; the matching m_has* flags record that a setter ran,
	 * even when it stored null.
	 */
	private String m_customizedSecondaryLabel;
	private String m_customizedSecondaryTooltip;
	private String m_perspectiveId;
	private String m_description;
	private String m_tooltip;
	private String m_pluginName;
	private String m_legacyAppId;
	private String m_legacyAppClassName;
	private String m_dbaPrivilegeInfo;
	private boolean m_isLegacyAppDefault;
	private boolean m_labelChanged;
	/**
	 * Property and registry keys built by setId from the perspective id. They stay null until
	 * setId runs.
	 */
	private String m_propertyDbaPrivilegeInfo;
	private String m_propertyDescription;
	private String m_propertyIconName16;
	private String m_propertyIconName24;
	private String m_propertyIconName32;
	private String m_propertyIsLegacyAppDefault;
	private String m_propertyLabel;
	private String m_propertyLabelChanged;
	private String m_propertyLegacyAppClassName;
	private String m_propertyLegacyAppId;
	private String m_propertyTooltip;
	private String m_propertyReferencedContextIDs;
	private String m_propertyPluginName;
	/**
	 * Ordering value set by the owning service; compareTo does not use it.
	 */
	private int m_ordinality;
	/**
	 * Cached by getPerspectiveDefService on first use.
	 */
	private IPerspectiveDefService m_perspDefService;
	/**
	 * Swing form of the 16px icon, built once by getImageIcon16 and then reused.
	 */
	private ImageIcon m_imageIcon16;
	private int m_displayMode;
	private String m_propertyDisplayMode;
	private boolean m_dataIntegritySupport;
	private String m_propertyDataIntegritySupport;
	/**
	 * Tri-state cache for isHidden: null means not computed yet; setPerspectiveHidden can also set
	 * it directly.
	 */
	private Boolean m_isHidden;

	/**
	 * Context ids kept in insertion order; persisted as one comma-joined string.
	 */
	private List<String> m_referencedContextIDs;
	private boolean m_hasCustomizedSecondaryLabel;
	private boolean m_hasCustomizedSecondaryTooltip;

	PerspectiveDef() {
		// Package-private, so instances come from code in this package; the list is created here
		// so that the add, clear and isEmpty calls elsewhere never see null.
		m_referencedContextIDs = new ArrayList<String>(1);
	}

	/**
	 * Creates and returns a shallow copy of this object.
	 * 
	 * @return	Shallow copy of this object, or <code>null</code> if cloning failed.
	 */
	@Override
	public PerspectiveDef clone() {
		PerspectiveDef rtnCopy;
		try {
			// Object.clone copies fields one by one, so the copy shares the referenced-context
			// list and cached icons with this instance.
			rtnCopy = (PerspectiveDef) super.clone();
		} catch (CloneNotSupportedException e) {
			rtnCopy = null;
			Logger log = Logger.getLogger(PerspectiveDef.class);
			log.error(e.getLocalizedMessage(), e);
		}

		return rtnCopy;
	}

	@Override
	public int compareTo(IPerspectiveDef rhs) {
		int cmpResult = 0;
		String otherLabel = rhs.getLabel();
		if ((m_label != null) && !m_label.isEmpty()) {
			if ((otherLabel != null) && !otherLabel.isEmpty()) {
				cmpResult = m_label.compareTo(otherLabel);

			} else {
				cmpResult = 1;	// Other entry less than this
			}

		} else if ((otherLabel != null) && !otherLabel.isEmpty()) {
			cmpResult = -1;	// This less than other
		}

		return cmpResult;
	}

	@Override
	public boolean equals(Object other) {
		boolean rtnEquals;

		if (!(other instanceof IPerspectiveDef)) {
			rtnEquals = false;

		} else if (this.compareTo((IPerspectiveDef) other) == 0) {
			rtnEquals = true;

		} else {
			rtnEquals = false;
		}

		return rtnEquals;
	}

	@Override
	public void fireChangeNotify() {
		// Sends the event synchronously, with this object as both source and payload, under the
		// IPerspectiveDef type.
		ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged",
				IPerspectiveDef.class, this);
	}

	@Override
	public String getCustomizedSecondaryLabel() {
		return m_customizedSecondaryLabel;
	}

	@Override
	public String getCustomizedSecondaryTooltip() {
		return m_customizedSecondaryTooltip;
	}

	@Override
	public String getDBAPrivilegeInfo() {
		// Treats an empty string as unset, so callers such as persistToProperties see null instead
		// of "".
		String dbaPrivilegeInfo = (m_dbaPrivilegeInfo == null) || m_dbaPrivilegeInfo.equals("") ? null : m_dbaPrivilegeInfo;
		return dbaPrivilegeInfo;
	}

	@Override
	public String getDescription() {
		String rtnDesc;

		if (m_description == null) {
			// Application - legacy descriptor
			String description = null;
			if (m_legacyAppId != null) {
				AIFDesktop desktop = AIFDesktop.getActiveDesktop();
				AbstractAIFUIApplication app = desktop.getApplicationManager().askApplication(m_legacyAppId, getId());
				if (app != null) {
					Registry registry = app.getRegistry();
					if (registry != null) {
						description = registry.getString("application.DESCRIPTION");
					}
				}
			}

			// Each later step runs only while the text so far is still null or empty.
			if ((description == null) || description.isEmpty()) {
				// Perspective - registered descriptor
				IWorkbench workbench = PlatformUI.getWorkbench();
				IPerspectiveRegistry perspRegistry = workbench.getPerspectiveRegistry();
				IPerspectiveDescriptor perspDescriptor = perspRegistry.findPerspectiveWithId(m_perspectiveId);
				if (perspDescriptor != null) {
					description = perspDescriptor.getDescription();
				}

				// A perspective saved under a new id keeps its original id, and that original
				// descriptor may carry the description.
				if ((description == null) || description.isEmpty()) {
					// Perspective - original registered descriptor.
					String originalID = null;
					if (perspDescriptor instanceof PerspectiveDescriptor) {
						originalID = ((PerspectiveDescriptor) perspDescriptor).getOriginalId();
					}
					if (originalID != null) {
						IPerspectiveDescriptor origPerspDesc = perspRegistry.findPerspectiveWithId(originalID);
						if (origPerspDesc != null) {
							description = origPerspDesc.getDescription();
						}
					}
				}

				// Last resort: the registry of whatever application is current, which may not be
				// this perspective's application.
				if ((description == null) || description.isEmpty()) {
					// Current application - registry descriptor
					AIFDesktop desktop = AIFDesktop.getActiveDesktop();
					AbstractAIFUIApplication app = desktop.getCurrentApplication();
					if (app != null) {
						Registry appRegistry = app.getRegistry();
						if (appRegistry != null) {
							description = appRegistry.getString("application.DESCRIPTION");
						}
					}
				}
			}

			rtnDesc = description;

		} else {
			rtnDesc = m_description;
		}

		return rtnDesc;
	}

	@Override
	public int getDisplayMode() {
		return m_displayMode;
	}

	@Override
	public String getIconName16() {
		return m_iconName16;
	}

	@Override
	public String getIconName24() {
		return m_iconName24;
	}

	@Override
	public String getIconName32() {
		return m_iconName32;
	}

	@Override
	public URL getIconURL32() {
		URL rtnUrl;
		if (m_iconName32 != null) {
			Bundle bundle = Platform.getBundle(getPluginName());
			rtnUrl = bundle.getResource(m_iconName32);

		} else {
			rtnUrl = null;
		}

		return rtnUrl;
	}

	@Override
	public String getId() {
		return m_perspectiveId;
	}

	@Override
	public ImageDescriptor getImageDescriptor16() {
		return getImageDescriptor(m_iconName16);
	}

	@Override
	public ImageDescriptor getImageDescriptor24() {
		ImageDescriptor descriptor = getImageDescriptor(m_iconName24);
		if (descriptor == null) {
			descriptor = getImageDescriptor16();
		}

		return descriptor;
	}

	@Override
	public ImageDescriptor getImageDescriptor32() {
		ImageDescriptor descriptor = getImageDescriptor(m_iconName32);
		if (descriptor == null) {
			descriptor = getImageDescriptor24();
		}

		return descriptor;
	}

	@Override
	public Image getImage16() {
		return getImage(m_iconName16);
	}

	@Override
	public Image getImage24() {
		// If no 24px image resolves, the 16px image is stored under the 24px name as well, so the
		// next call finds it directly in the registry.
		Image image = getImage(m_iconName24);
		if (image == null) {
			image = getImage16();
			ImageRegistry imageRegistry = AifrcpPlugin.getDefault().getImageRegistry();
			imageRegistry.put(m_iconName24, image);
		}

		return image;
	}

	@Override
	public Image getImage32() {
		// Same pattern as getImage24: a missing 32px image is replaced by the 24px result (itself
		// possibly the 16px one) and registered under the 32px name.
		Image image = getImage(m_iconName32);
		if (image == null) {
			image = getImage24();
			ImageRegistry imageRegistry = AifrcpPlugin.getDefault().getImageRegistry();
			imageRegistry.put(m_iconName32, image);
		}

		return image;
	}

    @Override
	public ImageIcon getImageIcon16() {
		// A failed lookup is logged and leaves the field null, so the next call tries the
		// conversion again.
		if (m_imageIcon16 == null) {
			ImageDescriptor imageDescriptor = getImageDescriptor(m_iconName16);
	        if (imageDescriptor != null) {
	            m_imageIcon16 = ImageUtilities.convertSWTImageToImageIcon(imageDescriptor);
	        } else {
	        	Logger log = Logger.getLogger(PerspectiveDef.class);
	        	log.error(new StringBuilder()
	        			.append("Unable to find image icon: ")
	        			.append(m_iconName16)
	        			.toString());
	        }
		}

		return m_imageIcon16;
	}

	@Override
	public String getLabel() {
		return m_label;
	}

	@Override
	public String getLegacyAppClassName() {
		return m_legacyAppClassName;
	}

	@Override
	public String getLegacyAppId() {
		return m_legacyAppId;
	}

	@Override
	public IOpenService getOpenService() {
		// Returns whichever open service matches getServiceFilter; null means none is registered
		// for this perspective yet.
		return (IOpenService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IOpenService.class.getName(),
				getServiceFilter());
	}

	@Override
	public int getOrdinality() {
		return m_ordinality;
	}

	@Override
	public String getPluginName() {
		// Never returns null; an unset plugin name becomes "".
		return (m_pluginName == null) ? "" : m_pluginName;
	}

	@Override
	public List<String> getReferencedContextIDs() {
		// Returns the live internal list, so changes a caller makes to it also change what is
		// persisted.
		return m_referencedContextIDs;
	}

	@Override
	public String getServiceFilter() {
		if ((m_legacyAppId != null) && !m_isLegacyAppDefault) {
			// Use the service filter corresponding to the default legacy app for the perspective.
			IPerspectiveDef defaultPerspectiveDef = getPerspectiveDefService().findByLegacyAppId(m_legacyAppId);
			if (defaultPerspectiveDef != null) {
				return defaultPerspectiveDef.getServiceFilter();
			}
		}

		return MessageFormat.format("(perspectiveId={0})", m_perspectiveId);
	}

	@Override
	public AbstractAIFSession getSession() throws Exception {
		AifrcpPlugin aifrcpPlugin = AifrcpPlugin.getDefault();
		// Asks the session service for the session of class TC_SESSION_CLASS_NAME; an exception
		// from the lookup passes to the caller.
		ISessionService session_service = OSGIUtil.getService(aifrcpPlugin, ISessionService.class);
		AbstractAIFSession current_session = session_service.getSession(AbstractAIFSession.TC_SESSION_CLASS_NAME,
		        false);

		return current_session;
	}

	@Override
	public String getTooltip() {
		return m_tooltip;
	}

	@Override
	public boolean hasCustomizedSecondaryLabel() {
		return m_hasCustomizedSecondaryLabel;
	}

	@Override
	public boolean hasCustomizedSecondaryTooltip() {
		return m_hasCustomizedSecondaryTooltip;
	}

	@Override
	public int hashCode() {
		// Uses 0 for a null or empty label so that it agrees with equals, where all such
		// definitions compare equal.
		return ((m_label == null) || m_label.isEmpty()) ? 0 : m_label.hashCode();
	}

	@Override
	public boolean isHidden() {
		if (m_isHidden == null) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchActivitySupport activitySupport = workbench.getActivitySupport();
			IActivityManager activityManager = activitySupport.getActivityManager();

			Set<String> definedActivities = new HashSet<String>(activityManager.getDefinedActivityIds());
			Set<String> enabledActivities = new HashSet<String>(activityManager.getEnabledActivityIds());
			// When no activity is enabled, the method returns false without caching it, so the
			// check runs again on the next call.
			if (enabledActivities.isEmpty()) {
				return false;
			}

			m_isHidden = false;	// Visible unless a disabled activity matches.
			// The result is cached in m_isHidden, so later changes to enabled activities are not
			// seen unless setPerspectiveHidden resets it.
			for (String activity : definedActivities) {
				if (!enabledActivities.contains(activity)) {
					String legacyAppId = getLegacyAppId();
					if ((legacyAppId != null) && legacyAppId.equals(activity)) {
						m_isHidden = true;
						break;

					// If the legacy app ID doesn't match the activity then check for a match based on
					// whether the perspective ID matches the activity.
					} else if ((m_perspectiveId != null) && m_perspectiveId.equals(activity)) {
						m_isHidden = true;
						break;
					}
				}
			}
		}

		return m_isHidden;
	}

	@Override
	public boolean isInstanceOfLegacyApplication(String appId) {
		// A null appId never matches, even when this definition has no legacy application.
		return (appId != null) ? appId.equals(m_legacyAppId) : false;
	}

	@Override
	public boolean isLabelChanged() {
		return m_labelChanged;
	}

	@Override
	public boolean isLegacyAppDefault() {
		return m_isLegacyAppDefault;
	}

	@Override
	public void openPerspective() {
		// Without an id there is nothing to show, so no UI work is queued.
		if (getId() == null) {
			return;
		}

		// create a UI Thread request to show the perspective
		SWTUIUtilities.asyncExec(new Runnable() {
			@Override
			public void run() {
				IWorkbench wb = PlatformUI.getWorkbench();
				IWorkbenchWindow activeWorkbenchWindow = wb.getActiveWorkbenchWindow();
				IAdaptable pageInput = null;
				IWorkbenchPage page = activeWorkbenchWindow.getActivePage();

				// Check for an active perspective of the same type before showing the perspective.
				if (!getPerspectiveDefService().isTypeOfPerspectiveActive(m_perspectiveId)) {
					if (page != null) {
						// Reuses the active page's input so the new perspective opens on the same
						// content; with no page, the input stays null.
						pageInput = page.getInput();
					}
					try {
						// if a page exists, show the perspective with the existing input
						wb.showPerspective(getId(), wb.getActiveWorkbenchWindow(), pageInput);
					} catch (WorkbenchException e) {
						Logger log = Logger.getLogger(PerspectiveDef.class);
						log.error(e.getLocalizedMessage(), e);
					}
				}
			}
		});

	}

	@Override
	public void openPerspective(final InterfaceAIFComponent[] cmp2bOpened) {
		openPerspective();
		{
			IOpenService openService = getOpenService();
			if (openService == null) {
				listenForOpenService(cmp2bOpened);

			} else {
				openSelectedComponents(openService, cmp2bOpened);
			}
		}
	}

	@Override
	public void setCustomizedSecondaryLabel(String customizedSecondaryLabel) {
		m_customizedSecondaryLabel = customizedSecondaryLabel;
		// The flag is set even for null or empty values, so hasCustomizedSecondaryLabel reports
		// that a setter ran, not that text exists.
		m_hasCustomizedSecondaryLabel = true;
	}

	@Override
	public void setCustomizedSecondaryTooltip(String customizedSecondaryTooltip) {
		m_customizedSecondaryTooltip = customizedSecondaryTooltip;
		m_hasCustomizedSecondaryTooltip = true;
	}

	@Override
	public void setDBAPrivilegeInfo(String dbaPrivilegeInfo) {
		m_dbaPrivilegeInfo = dbaPrivilegeInfo;
	}

	@Override
	public void setDisplayMode(int displayMode) {
		m_displayMode = displayMode;
	}

	@Override
	public void setIconName16(String iconName16) {
		if (iconName16 != null) {
			if (iconName16.indexOf("32") >= 0) {
				m_iconName16 = iconName16.replaceAll("32", "16");

			} else if (iconName16.indexOf("24") >= 0) {
				m_iconName16 = iconName16.replaceAll("24", "16");

			} else {
				m_iconName16 = iconName16;
			}

		} else {
			m_iconName16 = null;
		}
	}

	@Override
	public void setIconName24(String iconName24) {
		if (iconName24 != null) {
			if (iconName24.indexOf("32") >= 0) {
				m_iconName24 = iconName24.replaceAll("32", "24");

			} else if (iconName24.indexOf("16") >= 0) {
				m_iconName24 = iconName24.replaceAll("16", "24");

			} else {
				m_iconName24 = iconName24;
			}

		} else {
			m_iconName24 = null;
		}
	}

	@Override
	public void setIconName32(String iconName32) {
		m_iconName32 = iconName32;
	}

	@Override
	public void setLabel(String label) {
		m_label = label;
		Registry.setString(m_propertyLabel, getLabel());
	}

	@Override
	public void setLabelChanged(boolean labelChanged) {
		m_labelChanged = labelChanged;
	}

	@Override
	public void setPerspectiveHidden(boolean isHidden) {
		m_isHidden = isHidden;
	}

	@Override
	public void setTooltip(String tooltip) {
		if (tooltip != null) {
			if (!tooltip.startsWith("<html>")) {
				tooltip = new StringBuilder()
						.append("<html><body>")
						.append(tooltip)
						.append("</body></html>")
						.toString();
			}

			m_tooltip = tooltip;
			Registry.setString(m_propertyTooltip, getTooltip());
		}
	}

	@Override
	public String toString() {
		return new StringBuilder()
				.append(getLabel())
				.append(" : ")
				.append(getId())
				.append(" : ")
				.append(getPluginName())
				.append(" : ")
				.append(getLegacyAppId())
				.toString();
	}

	void addReferencedContextID(String referencedContextID) {
		m_referencedContextIDs.add(referencedContextID);
	}

	/**
	 * Optional values are written only when set, but IS_APP_DEFAULT, DISPLAYMODE and
	 * supportDataIntegrity are always written. The description saved is the explicit one, never
	 * the fallback from getDescription.
	 */
	void persistToProperties(Properties properties) {
		assert properties != null : "The reference to the Properties container can't be null.";

		// DBA privilege info is saved only when it is non-empty and a plugin name is set.
		if ((getDBAPrivilegeInfo() != null) && (m_pluginName != null)) {
			properties.put(m_propertyDbaPrivilegeInfo, getDBAPrivilegeInfo());
		}
		if (m_description != null) {
			properties.put(m_propertyDescription, m_description);
		}
		if (m_iconName16 != null) {
			properties.put(m_propertyIconName16, m_iconName16);
		}
		if (m_iconName24 != null) {
			properties.put(m_propertyIconName24, m_iconName24);
		}
		if (m_iconName32 != null) {
			properties.put(m_propertyIconName32, m_iconName32);
		}

		properties.put(m_propertyIsLegacyAppDefault, Boolean.toString(m_isLegacyAppDefault));

		if (m_label != null) {
			properties.put(m_propertyLabel, m_label);
		}
		if (m_labelChanged) {
			properties.put(m_propertyLabelChanged, Boolean.TRUE.toString());
		}
		if (m_legacyAppClassName != null) {
			properties.put(m_propertyLegacyAppClassName, m_legacyAppClassName);
		}
		if (m_legacyAppId != null) {
			properties.put(m_propertyLegacyAppId, m_legacyAppId);
		}
		if (m_pluginName != null) {
			properties.put(m_propertyPluginName, m_pluginName);
		}
		// Writes the ids as one comma-joined value that setReferencedContextIDs splits again on
		// load.
		if (!m_referencedContextIDs.isEmpty()) {
			String contextRefValue = buildContextRefValue();
			properties.put(m_propertyReferencedContextIDs, contextRefValue);
		}
		if (m_tooltip != null) {
			properties.put(m_propertyTooltip, m_tooltip);
		}
		properties.put(m_propertyDisplayMode, Integer.toString(m_displayMode));
		properties.put(m_propertyDataIntegritySupport, Boolean.toString(m_dataIntegritySupport));
	}

	void setDescription(String description) {
		m_description = description;
	}

	/**
	 * Replaces every field from the properties, so missing keys reset values to null or false (the
	 * tooltip is the exception, since setTooltip ignores null).
	 */
	void setFieldsFromProperties(Properties properties, String perspectiveId) {
		try {
			// Must come first: it builds the keys that every lookup below uses.
			setId(perspectiveId);

			// Tc Common Area
			setDBAPrivilegeInfo(properties.getProperty(m_propertyDbaPrivilegeInfo));
			setDescription(properties.getProperty(m_propertyDescription));

			// Perspective Definition Area
			setIconName16(properties.getProperty(m_propertyIconName16));
			setIconName24(properties.getProperty(m_propertyIconName24));
			setIconName32(properties.getProperty(m_propertyIconName32));
			setLegacyAppDefault(Boolean.parseBoolean(properties.getProperty(m_propertyIsLegacyAppDefault)));
			setDataIntegritySupported(Boolean.parseBoolean(properties.getProperty(m_propertyDataIntegritySupport)));
			// setLabel and setTooltip also write to the shared registry, so loading has that side
			// effect.
			setLabel(properties.getProperty(m_propertyLabel));
			setLabelChanged(Boolean.parseBoolean(properties.getProperty(m_propertyLabelChanged)));
			setLegacyAppClassName(properties.getProperty(m_propertyLegacyAppClassName));
			setLegacyAppId(properties.getProperty(m_propertyLegacyAppId));

			setPluginName(properties.getProperty(m_propertyPluginName));

			String contextReferences = properties.getProperty(m_propertyReferencedContextIDs);
			if (contextReferences != null) {
				setReferencedContextIDs(contextReferences.split(","));
			}

			setTooltip(properties.getProperty(m_propertyTooltip));

			String displayModeString = properties.getProperty(m_propertyDisplayMode);
			if (displayModeString != null) {
				setDisplayMode(Integer.parseInt(displayModeString));
			}

		} catch (Exception e) {
			Logger log = Logger.getLogger(PerspectiveDef.class);
			log.error(e);
		}
	}

	/**
	 * Fills the definition from an application registry using keys "<legacyAppId>.TITLE", ".TIP"
	 * and ".ICON". Each lookup defaults to the legacy app id itself, so a missing title becomes
	 * the id. The class name is set to the id too.
	 */
	void setFieldsFromRegistry(Registry appRegistry, String legacyAppId) {
		try {
			setLegacyAppClassName(legacyAppId);
			setLegacyAppId(legacyAppId);

			String keyPrx = new StringBuilder(String.valueOf(legacyAppId)).append(".").toString();

			String titleKey = new StringBuilder(keyPrx).append("TITLE").toString();
			String title = appRegistry.getString(titleKey, legacyAppId);
			if (title != null) {
				setLabel(title);
			}

			String tipKey = new StringBuilder(keyPrx).append("TIP").toString();

			String tip = appRegistry.getString(tipKey, legacyAppId);
			if (tip != null) {
				setTooltip(tip);
			}

			String iconKey = new StringBuilder(keyPrx).append("ICON").toString();

			String icon = appRegistry.getString(iconKey, legacyAppId);
			if (icon != null) {
				// The one ICON value feeds all three sizes: 32 keeps it as is, while 16 and 24 get
				// rewritten names, e.g. "x32.png" gives "x16.png" and "x24.png".
				setIconName32(icon);
				setIconName16(icon);
				setIconName24(icon);
			}

			// Listeners are told only after all fields are set; if an exception occurs earlier, no
			// event is sent.
			fireChangeNotify();
		} catch (Exception e) {
			Logger log = Logger.getLogger(PerspectiveDef.class);
			log.error(e);
		}
	}

	/**
	 * Stores the id and derives all property keys from it, e.g. id "a.b" gives "a.b.LABEL" and
	 * "a.b.ICON_16PX". A null id gives the prefix "null." through String.valueOf.
	 */
	void setId(String id) {
		m_perspectiveId = id;

		String propertyKeyPrx = new StringBuilder(String.valueOf(id)).append(".").toString();

		// Tc Common Area
		m_propertyDbaPrivilegeInfo = new StringBuilder(propertyKeyPrx).append("DBAPrivilegeInfo").toString();
		m_propertyDescription = new StringBuilder(propertyKeyPrx).append("DESCRIPTION").toString();

		// Perspective Definition Area
		m_propertyIconName16 = new StringBuilder(propertyKeyPrx).append("ICON_16PX").toString();
		m_propertyIconName24 = new StringBuilder(propertyKeyPrx).append("ICON_24PX").toString();
		m_propertyIconName32 = new StringBuilder(propertyKeyPrx).append("ICON_32PX").toString();
		m_propertyIsLegacyAppDefault = new StringBuilder(propertyKeyPrx).append("IS_APP_DEFAULT").toString();
		m_propertyLabel = new StringBuilder(propertyKeyPrx).append("LABEL").toString();
		m_propertyLabelChanged = new StringBuilder(propertyKeyPrx).append("LABEL_CHANGED").toString();
		m_propertyLegacyAppClassName = new StringBuilder(propertyKeyPrx).append("APPLICATION_CLASS").toString();
		m_propertyLegacyAppId = new StringBuilder(propertyKeyPrx).append("APPLICATION_ID").toString();
		m_propertyPluginName = new StringBuilder(propertyKeyPrx).append("PLUGIN_ID").toString();
		m_propertyReferencedContextIDs = new StringBuilder(propertyKeyPrx).append("CONTEXT_REFS").toString();
		m_propertyTooltip = new StringBuilder(propertyKeyPrx).append("TOOLTIP").toString();
		m_propertyDisplayMode = new StringBuilder(propertyKeyPrx).append("DISPLAYMODE").toString();
		m_propertyDataIntegritySupport = new StringBuilder(propertyKeyPrx).append("supportDataIntegrity").toString();
	}

	/**
	 * The class name is only set if it isn't blank; surrounding whitespace is trimmed.
	 * 
	 * @param appClassName	Fully qualified name of the application class.
	 */
	void setLegacyAppClassName(String appClassName) {
		if (appClassName != null) {
			String trimmedClassName = appClassName.trim();
			if (!trimmedClassName.isEmpty()) {
				m_legacyAppClassName = trimmedClassName;
			}
		}
	}

	/**
	 * @param isDefault	If <code>true</code> then this is the default perspective for its legacy application.
	 */
	void setLegacyAppDefault(boolean isDefault) {
		m_isLegacyAppDefault = isDefault;
	}

	void setLegacyAppId(String legacyAppId) {
		m_legacyAppId = legacyAppId;
	}

	void setOrdinality(int ordinality) {
		m_ordinality = ordinality;
	}

	void setPluginName(String pluginName) {
		m_pluginName = pluginName;
	}

	/**
	 * Unlike setFieldsFromProperties, only keys that are present change anything, and there is no
	 * catch, so a non-numeric display mode throws NumberFormatException to the caller.
	 */
	void updateFieldsFromProperties(Properties properties) {
		String property;

		if ((property = properties.getProperty(m_propertyDbaPrivilegeInfo)) != null) {
			setDBAPrivilegeInfo(property);
		}

		// Tc Common Area
		if ((property = properties.getProperty(m_propertyDescription)) != null) {
			setDescription(property);	
		}
		// ICON_32PX is applied to all sizes first, so explicit ICON_16PX or ICON_24PX values read
		// next take precedence for those sizes.
		if ((property = properties.getProperty(m_propertyIconName32)) != null) {
			setIconName16(property);
			setIconName24(property);
			setIconName32(property);
		}
		if ((property = properties.getProperty(m_propertyIconName16)) != null) {
			setIconName16(property);
		}
		if ((property = properties.getProperty(m_propertyIconName24)) != null) {
			setIconName24(property);
		}

		// Perspective Definition Area
		if ((property = properties.getProperty(m_propertyIsLegacyAppDefault)) != null) {
			setLegacyAppDefault(Boolean.parseBoolean(property));
		}
		if ((property = properties.getProperty(m_propertyDataIntegritySupport)) != null) {
			setDataIntegritySupported(Boolean.parseBoolean(property));
		}
		if ((property = properties.getProperty(m_propertyLabel)) != null) {
			setLabel(property);
		}
		if ((property = properties.getProperty(m_propertyLabelChanged)) != null) {
			setLabelChanged(Boolean.parseBoolean(property));
		}
		if ((property = properties.getProperty(m_propertyLegacyAppClassName)) != null) {
			setLegacyAppClassName(property);
		}
		if ((property = properties.getProperty(m_propertyLegacyAppId)) != null) {
			setLegacyAppId(property);
		}

		if ((property = properties.getProperty(m_propertyPluginName)) != null) {
			setPluginName(property);
		}

		if ((property = properties.getProperty(m_propertyReferencedContextIDs)) != null) {
			setReferencedContextIDs(property.split(","));
		}
		if ((property = properties.getProperty(m_propertyTooltip)) != null) {
			setTooltip(property);
		}

		if ((property = properties.getProperty(m_propertyDisplayMode)) != null) {
			setDisplayMode(Integer.parseInt(property));
		}
	}

	/**
	 * Writes only values that are set; IS_APP_DEFAULT and LABEL_CHANGED are written only when
	 * true, and display mode and data integrity are not written here. Failures are logged, not
	 * thrown.
	 */
	void updateRegistry() {
		try {
			// Tc Common Area
			if (m_dbaPrivilegeInfo != null) {
				Registry.setValue(m_propertyDbaPrivilegeInfo, m_dbaPrivilegeInfo);
			}
			if (m_description != null) {
				Registry.setValue(m_propertyDescription, m_description);
			}

			// Perspective Definition Area
			if (m_isLegacyAppDefault) {
				Registry.setValue(m_propertyIsLegacyAppDefault, Boolean.TRUE.toString());
			}

			if (m_label != null) {
				Registry.setValue(m_propertyLabel, m_label);
			}
			if (m_labelChanged) {
				Registry.setValue(m_propertyLabelChanged, Boolean.TRUE.toString());
			}
			if (m_legacyAppClassName != null) {
				Registry.setValue(m_propertyLegacyAppClassName, m_legacyAppClassName);
			}
			if (m_legacyAppId != null) {
				Registry.setValue(m_propertyLegacyAppId, m_legacyAppId);
			}

			if (m_pluginName != null) {
				Registry.setValue(m_propertyPluginName, m_pluginName);
			}

			if (!m_referencedContextIDs.isEmpty()) {
				String contextRefValue = buildContextRefValue();
				Registry.setValue(m_propertyReferencedContextIDs, contextRefValue);
			}
			if (m_tooltip != null) {
				Registry.setValue(m_propertyTooltip, m_tooltip);
			}
		} catch (Exception e) {
			Logger log = Logger.getLogger(PerspectiveDef.class);
			log.error("Exception", e);
		}
	}

	/**
	 * Joins ids with commas and no spaces, e.g. ["a", "b"] gives "a,b"; an empty list gives "".
	 */
	private String buildContextRefValue() {
		List<String> referencedContextIDs = getReferencedContextIDs();
		if (!referencedContextIDs.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			for (String contextID : referencedContextIDs) {
				if (builder.length() > 0) {
					builder.append(',');
				}
				builder.append(contextID);
			}

			String contextRefValue = builder.toString();
			return contextRefValue;

		} else {
			return "";
		}
	}

	/**
	 * Resolution order: the image in the plugin bundle, then in the plugin named by the
	 * perspective's original id, then a file-system path or URL, and for the 16px name the
	 * workbench's own image for this perspective. Returns null when every step fails.
	 */
	private ImageDescriptor getImageDescriptor(String imageName) {
		if (imageName == null) {
			return null;
		}
		ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(getPluginName(), imageName);
		if (descriptor == null && (getPluginName() != null)) {
			// fall back to the plugin named by the perspective's original ID
			IWorkbench workbench = PlatformUI.getWorkbench();
			IPerspectiveRegistry perspRegistry = workbench.getPerspectiveRegistry();
			IPerspectiveDescriptor perspDescriptor = perspRegistry.findPerspectiveWithId(m_perspectiveId);
			// Only the workbench's internal descriptor type exposes an original id, so other
			// descriptor types skip this step.
			if (perspDescriptor instanceof PerspectiveDescriptor) {
				String originalPerspID = ((PerspectiveDescriptor) perspDescriptor).getOriginalId();
				descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(originalPerspID, imageName);
			}
		}

		if (descriptor == null) {
			try {
				boolean validImage = FileUtility.isValidPathString(imageName);
				String invalidImageMsg =
					Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage());
				// An invalid path makes Assert.isTrue throw an unchecked exception, which the
				// catch blocks below do not handle, so it leaves this method.
				Assert.isTrue(validImage, invalidImageMsg  + " - " + imageName);

				// Handle case where imageName is a file-system resource either using a valid file-system path or URL.
				URL url;
				// An existing local file is turned into a file URL; anything else must parse as a
				// URL, which FileLocator resolves to a form the image loader can read.
				boolean exists = new File(imageName).exists();
				if (exists) {
					url = new File(imageName).toURI().toURL();

				} else {
					URL imageUrl = new URL(imageName);
					url = FileLocator.resolve(imageUrl);
				}

				descriptor = ImageDescriptor.createFromURL(url);
			} catch (MalformedURLException e) {
				Logger log = Logger.getLogger(PerspectiveDef.class);
				log.error(e.getLocalizedMessage(), e);
			} catch (IOException e) {
				Logger log = Logger.getLogger(PerspectiveDef.class);
				log.error(e.getLocalizedMessage(), e);
			}
		}

		// For the 16px icon, fall back to the image of the registered perspective
		if (descriptor == null && m_iconName16 != null && m_iconName16.equals(imageName)) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			IPerspectiveRegistry perspRegistry = workbench.getPerspectiveRegistry();
			IPerspectiveDescriptor perspDescriptor = perspRegistry.findPerspectiveWithId(m_perspectiveId);
			if (perspDescriptor != null) {
				descriptor = perspDescriptor.getImageDescriptor();
			}
		}

		return descriptor;
	}

	private IPerspectiveDefService getPerspectiveDefService() {
		if (m_perspDefService == null) {
			m_perspDefService = OSGIUtil.getService(AifrcpPlugin.getDefault(),
					IPerspectiveDefService.class);
		}

		return m_perspDefService;
	}

	/**
	 * Registers an IC_ServiceTracker on this plugin's bundle context, filtered on the open
	 * service's object class, so it is called when such a service registers.
	 */
	private void listenForOpenService(InterfaceAIFComponent[] cmp2bOpened) {
		// OpenService isn't available yet - listen for when it is available.
		String objectClassProperty = "objectclass";
		StringBuilder objectClassValue =
			new StringBuilder("(")
			.append(objectClassProperty)
			.append("=")
			.append(IOpenService.class.getName())
			.append(")");

		String openServiceFilter = objectClassValue.toString();

		try {
			Plugin plugin = AifrcpPlugin.getDefault();
			Bundle bundle = plugin.getBundle();
			BundleContext bundleContext = bundle.getBundleContext();
			ServiceListener serviceListener = new IC_ServiceTracker(cmp2bOpened);

			bundleContext.addServiceListener(serviceListener, openServiceFilter);

		} catch (InvalidSyntaxException e) {
			Logger log = Logger.getLogger(PerspectiveDef.class);
			log.error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Opening runs in a background Job, not on the caller's thread. A single component uses the
	 * single-item open call and several use the array call; a false result maps to CANCEL_STATUS.
	 */
	private void openSelectedComponents(IOpenService openService, InterfaceAIFComponent[] cmp2bOpened) {
		// Nothing is scheduled for a null or empty array.
		if ((cmp2bOpened == null) || (cmp2bOpened.length == 0)) {
			return;
		}

		Job openJob = new Job("Opening components") {
			@Override
			protected IStatus run(IProgressMonitor jobMonitor) {
				boolean success;
				if (cmp2bOpened.length == 1) {
					success = openService.open(cmp2bOpened[0]);

				} else {
					success = openService.open(cmp2bOpened);
				}
				IStatus returnStatus = success ? Status.OK_STATUS : Status.CANCEL_STATUS;

				return returnStatus;
			}
		};
		openJob.schedule();
	}

	private void setReferencedContextIDs(String[] referencedContextIDs) {
		// Clears first so that loading replaces the list instead of adding to it; duplicate ids in
		// the input are kept.
		m_referencedContextIDs.clear();

		for (String contextID : referencedContextIDs) {
			addReferencedContextID(contextID);
		}
	}

	/**
	 * Caches images in the plugin image registry under their icon name. A cached image that has
	 * been disposed is removed and rebuilt from its descriptor. Returns null, with a log entry,
	 * when no descriptor resolves.
	 */
	private Image getImage(String imageName) {
		Image rtnImage = null;

		if (imageName != null) {
			ImageRegistry imageRegistry = AifrcpPlugin.getDefault().getImageRegistry();
			rtnImage = imageRegistry.get(imageName);

			if ((rtnImage == null) || rtnImage.isDisposed()) {
				// Image might have been set but disposed so clear the image registry entry.
				if (rtnImage != null) {
					imageRegistry.remove(imageName);
				}

				ImageDescriptor imageDescriptor = getImageDescriptor(imageName);
				if (imageDescriptor != null) {
					rtnImage = imageDescriptor.createImage();
					imageRegistry.put(imageName, rtnImage);
	
				} else {
		        	Logger log = Logger.getLogger(PerspectiveDef.class);
		        	log.error(new StringBuilder()
		        			.append("Unable to find image: ")
		        			.append(imageName)
		        			.toString());
				}
			}
		}

		return rtnImage;
	}

	@Override
	public boolean isDataIntegritySupportedByPerspectiveDef() {
		// Set from the supportDataIntegrity property; persistToProperties always writes it, while
		// updateRegistry does not.
		return m_dataIntegritySupport;
	}

	@Override
	public void setDataIntegritySupported(boolean dataIntegritySupport) {
		m_dataIntegritySupport = dataIntegritySupport;
	}

}
