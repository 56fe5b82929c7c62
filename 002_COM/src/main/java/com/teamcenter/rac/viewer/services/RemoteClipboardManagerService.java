/*
 * Keeps this client's AIFClipboard and the remote clipboards of registered host control instances
 * in step, in both directions. Local clipboard change or delete events, received through the OSGi
 * event handler, push the full local content to every registered host by clearing its remote
 * clipboard and adding object refs on the UI thread. Remote change events from a host's clipboard
 * service are applied to the local clipboard by resolving each UID to a component, then removing
 * and adding entries. The shared flag m_updatingClipboard marks when a remote change is being
 * written locally, so local events that arrive during that write are not echoed back. A host takes
 * part only after addClipboardInstance, and removeClipboardInstance detaches it.
 */
package com.teamcenter.rac.viewer.services;

import com.siemens.splm.browserinterop.infrastructure.interop.BaseServiceDescriptor;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;
import com.siemens.splm.browserinterop.solutions.services.clipboard._2014_02.IRemoteClipboardChangeListener;
import com.siemens.splm.browserinterop.solutions.services.clipboard._2014_02.RemoteClipboardChangeEvent;
import com.siemens.splm.browserinterop.solutions.services.clipboard._2014_02.RemoteClipboardProxy;
import com.siemens.splm.browserinterop.solutions.services.clipboard._2014_02.RemoteClipboardSvc;
import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.Activator;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class RemoteClipboardManagerService implements IRemoteClipboardManagerService, IRemoteClipboardChangeListener,
		ClipboardOwner, EventHandler {

	private final AIFClipboard m_aifClipboard;
	private final TCComponentManager m_compManager;

	/**
	 * Boolean.getBoolean reads the system property once per instance and is true only when it is
	 * set to "true" in any case; it turns on the info logging of each sync.
	 */
	private boolean m_debug_ListClipboardActivity = Boolean.getBoolean("HostListClipboardActivity");
	/**
	 * One proxy and service pair per registered host; the Hashtable is synchronized because the
	 * asyncExec runnable in handleEvent iterates its values on the UI thread.
	 */
	private final Map<IHostControlInstance, IC_ProxyServicePair> m_mapHostControl2ProxyServicePair = new Hashtable<IHostControlInstance, RemoteClipboardManagerService.IC_ProxyServicePair>();
	/**
	 * Set while remoteClipboardChange rewrites the local clipboard; handleEvent and nested remote
	 * events return early while it is set.
	 */
	private boolean m_updatingClipboard;

	public RemoteClipboardManagerService() {

		// The clipboard and the default session's component manager are fetched once here, so both
		// services and a default session must exist when this is constructed.
		m_aifClipboard = OSGIUtil.getService(Activator.getDefault(),
				com.teamcenter.rac.aif.AIFClipboard.class);
		ISessionService sessionService = OSGIUtil.getService(Activator.getDefault(),
				ISessionService.class);
		m_compManager = (TCComponentManager) sessionService.getDefaultSession().getComponentManager();

		// These two topics are the same ones handleEvent checks; other topics reaching it are
		// ignored.
		ClientEventDispatcher.addEventHandler(this,
				new String[] { "com/teamcenter/rac/aif/Clipboard/Content/Change",
						"com/teamcenter/rac/aif/Clipboard/Content/Deleted" });
	}

	@Override
	public void addClipboardInstance(IHostControlInstance hostControlInstance) {
		BaseServiceDescriptor serviceDescriptor = new BaseServiceDescriptor(
				"splm.browserinterop.services.clipboard.RemoteClipboard.host", "_2014_02");
		// Hosts that do not offer this service name and version are not registered and never
		// receive or send clipboard changes.
		if (hostControlInstance.isServiceSupported(serviceDescriptor)) {
			RemoteClipboardSvc svc2Host = (RemoteClipboardSvc) hostControlInstance.lookupService(serviceDescriptor);
			// The proxy is used to push local changes to the host, while svc2Host is the source of
			// remote change events and is kept so the listener can be removed later.
			RemoteClipboardProxy clipboardDataProxy = new RemoteClipboardProxy(hostControlInstance);

			m_mapHostControl2ProxyServicePair.put(hostControlInstance, new IC_ProxyServicePair(clipboardDataProxy,
					svc2Host));

			// attach listener to service
			svc2Host.addListener(this);
		}
	}

	@Override
	public void handleEvent(final Event event) {
		String topic = event.getTopic();
		if (topic.equals("com/teamcenter/rac/aif/Clipboard/Content/Change")
				|| topic.equals("com/teamcenter/rac/aif/Clipboard/Content/Deleted")) {

			if (m_updatingClipboard) {
				return;
			}

			Vector clipboardObjects = m_aifClipboard.toVector();
			final List<InteropObjectRef> addObjRefs = new ArrayList<InteropObjectRef>();
			final ArrayList<InteropObjectRef> removeObjRefs = new ArrayList<InteropObjectRef>();
			// removeObjRefs in this case will always be empty (no removal
			// UIDs will be reported)
			if ((clipboardObjects != null) && !clipboardObjects.isEmpty()) {
				for (Object vectObj : clipboardObjects) {
					if (vectObj instanceof InterfaceAIFComponent) {
						InterfaceAIFComponent interfaceAIFEntry = (InterfaceAIFComponent) vectObj;
						addObjRefs.add(new InteropObjectRef("", interfaceAIFEntry.getUid(), interfaceAIFEntry
								.getType()));
					}
				}
			}

			if (m_debug_ListClipboardActivity) {
				// debug only
				listHostToClientActivity(addObjRefs, removeObjRefs);
			}

			if (!m_mapHostControl2ProxyServicePair.isEmpty()) {
				// The remote calls run later on the UI thread; the ref lists are final so the
				// runnable sees the snapshot taken here.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						for (IC_ProxyServicePair proxyServicePair : m_mapHostControl2ProxyServicePair.values()) {
							// Hosts whose target service is not available are skipped for this
							// event only and stay registered.
							if (proxyServicePair.proxy.isTargetServiceAvailable()) {
								// synch the clipboard data
								proxyServicePair.proxy.clearRemoteClipboard();
								if (!addObjRefs.isEmpty()) {
									proxyServicePair.proxy.AddToRemoteClipboard(addObjRefs);
								}
								// else no data
							}
						}
					}
				});
			}

		}
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable transferable) {
		// no-op
	}

	@Override
	public void remoteClipboardChange(RemoteClipboardChangeEvent event) {
		if (m_updatingClipboard) {
			return;
		}

		m_updatingClipboard = true;
		// A clear event empties the local clipboard and resets the flag before returning, so no
		// UID lists are read.
		if (event.isClearEvent()) {
			m_aifClipboard.clearClipboard();
			m_updatingClipboard = false;
			return;
		}

		Vector clipboardObjects = m_aifClipboard.toVector();
		List<InteropObjectRef> removalUIDs = event.getRemovalUIDs();
		List<InteropObjectRef> addUIDs = event.getAddUIDs();

		if (m_debug_ListClipboardActivity) {
			// debug only
			listClientToHostActivity(removalUIDs, addUIDs);
		}

		// With no local vector, only additions matter: the clipboard is replaced by the resolved
		// components. If the vector is null and there are no additions, nothing changes.
		if (clipboardObjects == null && !addUIDs.isEmpty()) {
			// No data in the clipboard - only adding components
			Vector newObjects = new Vector();
			for (InteropObjectRef addID : addUIDs) {
				try {
					// Each UID is resolved through the component manager; null or invalid
					// components are dropped, and a TCException is logged and that UID skipped.
					TCComponent compAdded = m_compManager.getTCComponent(addID.ObjId);
					if (null != compAdded && compAdded.isValid()) {
						newObjects.add(compAdded);
					}
				} catch (TCException e) {
					Logger.getLogger(RemoteClipboardManagerService.class).error(
							"Error adding new item to clipboard: " + e.getLocalizedMessage());
				}
			}
			m_aifClipboard.clearClipboard();
			AIFTransferable obj1 = new AIFTransferable(newObjects);
			m_aifClipboard.setContents(obj1, this, false);
		} else if (clipboardObjects != null) {
			List toRemove = new ArrayList();
			// Every local component whose UID matches any removal ref is collected, then all are
			// removed in one step.
			for (Object vectObj : clipboardObjects) {
				if (vectObj instanceof InterfaceAIFComponent) {
					InterfaceAIFComponent interfaceAIFEntry = (InterfaceAIFComponent) vectObj;
					for (InteropObjectRef removeID : removalUIDs) {
						if (removeID.ObjId.equals(interfaceAIFEntry.getUid())) {
							toRemove.add(interfaceAIFEntry);
						}
					}
				}
			}

			if (!toRemove.isEmpty()) {
				clipboardObjects.removeAll(toRemove);
			}

			// The existence check scans the vector after removals, so a UID that is both removed
			// and added in one event ends up present.
			for (InteropObjectRef addID : addUIDs) {
				boolean alreadyExists = false;
				for (Object vectObj : clipboardObjects) {
					if (vectObj instanceof InterfaceAIFComponent) {
						InterfaceAIFComponent interfaceAIFEntry = (InterfaceAIFComponent) vectObj;
						if (addID.ObjId.equals(interfaceAIFEntry.getUid())) {
							alreadyExists = true;
						}
					}
				}

				if (!alreadyExists) {
					try {
						TCComponent compAdded = m_compManager.getTCComponent(addID.ObjId);
						if (null != compAdded && compAdded.isValid()) {
							clipboardObjects.add(compAdded);
						}
					} catch (TCException e) {
						Logger.getLogger(RemoteClipboardManagerService.class).error(
								"Error adding new item to clipboard: " + e.getLocalizedMessage());
					}
				}
			}

			// The changed vector is set as the new content with this instance as owner, replacing
			// the old transferable.
			m_aifClipboard.clearClipboard();
			AIFTransferable obj1 = new AIFTransferable(clipboardObjects);
			m_aifClipboard.setContents(obj1, this, false);
		}

		m_updatingClipboard = false;
	}

	@Override
	public void removeClipboardInstance(IHostControlInstance hostControlInstance) {
		// The listener is removed only when the host was registered; unknown hosts are ignored.
		IC_ProxyServicePair pair = m_mapHostControl2ProxyServicePair.remove(hostControlInstance);
		if (pair != null) {
			pair.service.removeListener(this);
		}
	}

	/**
	 * Builds one info log entry listing the components for the added and removed refs; a UID that
	 * fails to resolve is logged as an error and left out of the list.
	 */
	private void listClientToHostActivity(List<InteropObjectRef> removalUIDs, List<InteropObjectRef> addUIDs) {
		StringBuilder buf = new StringBuilder();

		buf.append("Add to host-side Clipboard:");
		for (InteropObjectRef addID : addUIDs) {
			try {
				TCComponent compAdded = m_compManager.getTCComponent(addID.ObjId);
				buf.append("\n");
				buf.append(compAdded);
			} catch (TCException e) {
				Logger.getLogger(RemoteClipboardManagerService.class).error(e.getLocalizedMessage(), e);
			}
		}
		buf.append("\n");
		buf.append("Remove from host-side Clipboard:");
		for (InteropObjectRef removeID : removalUIDs) {
			try {
				TCComponent compRemoved = m_compManager.getTCComponent(removeID.ObjId);
				buf.append("\n");
				buf.append(compRemoved);
			} catch (TCException e) {
				Logger.getLogger(RemoteClipboardManagerService.class).error(e.getLocalizedMessage(), e);
			}
		}
		buf.append("\n");

		Logger.getLogger(RemoteClipboardManagerService.class).info(buf.toString());
	}

	private void listHostToClientActivity(List<InteropObjectRef> addUIDs, List<InteropObjectRef> removeUIDs) {
		StringBuilder buf = new StringBuilder();

		buf.append("Add to client-side Clipboard:");
		for (InteropObjectRef addID : addUIDs) {
			try {
				TCComponent compAdded = m_compManager.getTCComponent(addID.ObjId);
				buf.append("\n");
				buf.append(compAdded);
			} catch (TCException e) {
				Logger.getLogger(RemoteClipboardManagerService.class).error(e.getLocalizedMessage(), e);
			}
		}
		buf.append("\n");
		buf.append("\n");
		buf.append("Remove from client-side Clipboard:");
		for (InteropObjectRef removeID : removeUIDs) {
			try {
				TCComponent compRemoved = m_compManager.getTCComponent(removeID.ObjId);
				buf.append("\n");
				buf.append(compRemoved);
			} catch (TCException e) {
				Logger.getLogger(RemoteClipboardManagerService.class).error(e.getLocalizedMessage(), e);
			}
		}
		buf.append("\n");

		Logger.getLogger(RemoteClipboardManagerService.class).info(buf.toString());
	}

	/**
	 * Holds the proxy used to push to a host and the service whose listener this instance
	 * registered.
	 */
	private static class IC_ProxyServicePair {
		public RemoteClipboardProxy proxy;
		public RemoteClipboardSvc service;

		IC_ProxyServicePair(RemoteClipboardProxy proxy, RemoteClipboardSvc service) {
			this.proxy = proxy;
			this.service = service;
		}
	}
}
