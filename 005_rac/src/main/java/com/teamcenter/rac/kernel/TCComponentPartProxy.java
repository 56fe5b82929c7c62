/*
 * Represents a part on the client and manages the links between that part and the CAD or drawing
 * item revisions aligned to it. Paste and cut requests are checked here and then passed to
 * TcPartBOMService. The checks cover the kind of source, whether the USAGE_Alignable* preferences
 * make it linkable, and a single type per request. Afterwards the affected children are refreshed
 * so views update. The primary representation is fetched once and cached in two fields that
 * refresh(int) clears, so the next askPrimaryRepresentation call goes back to the server. The
 * static linkability helpers read session preferences and are reused by linkCADtoPart, which links
 * or unlinks parts from the design side.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.tcservices.TcPartBOMService;
import com.teamcenter.rac.kernel.tcservices.TcResponseHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TCComponentPartProxy extends TCComponent {
	/**
	 * Cached result of askPrimaryRepresentation. It is null both before a fetch and when the
	 * server returned nothing that is an item revision or design proxy.
	 */
	private TCComponent primaryRepresentation;
	/**
	 * Set only after setPrimaryRepresentation() completes a server call without an exception.
	 * refresh(int) clears it so the cache follows server state.
	 */
	private boolean isPrimaryRepresentationFetched;

	private static final String REPRESENTATIONS_PSEUDOFOLDER = "Representations";
	/**
	 * Resolves the message and title keys used by every dialog in this class.
	 */
	private Registry registry = Registry.getRegistry(this);
	private static final Logger logger = Logger.getLogger(TCComponentPartProxy.class);

	/**
	 * Links each pasted source to this part and returns null in every case. Each source must be an
	 * item revision or drawing proxy, must be linkable, and must have the same type as the first.
	 * A failure shows a dialog and returns inside the loop, before anything is linked. Already
	 * aligned sources are skipped and reported in one dialog after the rest are linked.
	 */
	public Object pasteOperation(AIFComponentContext[] contexts) throws TCException {
		TCComponent[] sources = new TCComponent[contexts.length];

		// Precondition: contexts is non-empty, because the first entry sets the type every other
		// source must match.
		String typeName = ((TCComponent) contexts[0].getComponent()).getType();
		boolean isSourceAligned = false;

		Vector vec = new Vector();

		for (int i = 0; i < contexts.length; i++) {
			sources[i] = (TCComponent) contexts[i].getComponent();

			if (!((sources[i] instanceof TCComponentItemRevision)) && (!(sources[i] instanceof TCComponentDrawingProxy))) {

				MessageBox box = new MessageBox(this.registry.getString("notCadOrDrawingSource.MSG"), this.registry
						.getString("invalidSource.TITLE"), 1);
				box.setModal(true);
				box.setVisible(true);
				return null;
			}

			// The message depends on whether both alignable-type preferences have entries. If both
			// do, this type is just not listed. If either is empty, the design types are treated
			// as not configured.
			if (!isLinkable(sources[i], false)) {
				TCPreferenceService prefSvc = sources[i].getSession().getPreferenceService();
				String[] designTypes = prefSvc.getStringArray(0, "USAGE_AlignableDesignTypes");
				String[] drawingTypes = prefSvc.getStringArray(0, "USAGE_AlignableDrawingItemRevisions");
				if ((designTypes.length > 0) && (drawingTypes.length > 0)) {

					MessageBox box = new MessageBox(this.registry.getString("unlinkableDesignTypes.MSG"), this.registry
							.getString("invalidSource.TITLE"), 1);
					box.setModal(true);
					box.setVisible(true);
				} else {
					MessageBox box = new MessageBox(this.registry.getString("noDesignTypes.MSG"), this.registry
							.getString("invalidSourceObject.TITLE"), 1);
					box.setModal(true);
					box.setVisible(true);
				}
				return null;
			}

			if (!sources[i].getType().equals(typeName)) {

				MessageBox box = new MessageBox(this.registry.getString("mixedTypesDisallowed.MSG"), this.registry
						.getString("invalidSource.TITLE"), 1);
				box.setModal(true);
				box.setVisible(true);
				return null;
			}

			// Aligned sources are kept out of vec so only new links are sent. For example, pasting
			// A (already aligned) and B makes one add call for B, then shows the already-aligned
			// notice.
			if (isAligned(sources[i])) {
				isSourceAligned = true;
			} else
				vec.add(sources[i]);
		}

		if (vec.size() > 0) {
			TCComponent[] linkableToPartComps = new TCComponent[vec.size()];

			for (int i = 0; i < vec.size(); i++) {
				linkableToPartComps[i] = ((TCComponent) vec.get(i));
			}

			// add chooses drawing or CAD linking from the first element only, which the same-type
			// check above makes valid for all.
			add(this, linkableToPartComps);
		}

		if (isSourceAligned) {

			MessageBox box = new MessageBox(this.registry.getString("designAlreadyAligned.MSG"), this.registry
					.getString("linkDesignToPart.TITLE"), 4);
			box.setModal(true);
			box.setVisible(true);
		}
		return null;
	}

	/**
	 * Unlinks the given revisions from this part after requiring all of them to share the first
	 * item's type. Drawing or CAD removal is chosen from the first item, then the part is
	 * refreshed. A service error is logged and rethrown through handleException.
	 */
	public void cutOperation(String command_id, TCComponent[] items) throws TCException {
		String typeName = items[0].getType();

		for (TCComponent item : items) {
			if (!item.getType().equals(typeName)) {

				MessageBox box = new MessageBox(this.registry.getString("mixedTypesDisallowed.MSG"), this.registry
						.getString("invalidSource.TITLE"), 1);
				box.setModal(true);
				box.setVisible(true);
				return;
			}

		}

		boolean hasPrimaryRepBeforeDelete = false;
		try {
			if (isLinkableDrawing(items[0]))
				TcPartBOMService.removeDrawingItemRevisionsLinkedToPart(getSession(), this, items);
			else {
				// Only the CAD path records whether a primary representation existed. This lets
				// the notice below report that removing the design cleared it.
				hasPrimaryRepBeforeDelete = hasPrimaryRepresenation();
				TcPartBOMService.removeCADItemRevisionsLinkedToPart(getSession(), this, items);
			}
			// Refreshing before the check below lets hasPrimaryRepresenation query the state after
			// removal.
			refresh();
		} catch (Exception e) {
			logger.debug(e.getClass().getName(), e);
			throw handleException(e);
		}

		if ((hasPrimaryRepBeforeDelete) && (!hasPrimaryRepresenation())) {

			MessageBox box = new MessageBox(this.registry.getString("removedPrimaryRepresentation.MSG"), this.registry
					.getString("unlinkDesignFromPart.TITLE"), 4);
			box.setModal(true);
			box.setVisible(true);
		}
	}

	/**
	 * Reports whether component appears, matched by UID, under this part's first Representations
	 * pseudo folder. A missing folder or a failure fetching children gives false.
	 */
	private boolean isAligned(TCComponent component) {
		TCComponent repFolder = null;
		AIFComponentContext[] allRepContexts = null;

		AIFComponentContext[] contexts = null;

		try {
			contexts = getChildren();
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
			return false;
		}

		for (AIFComponentContext context : contexts) {

			TCComponent currComp = (TCComponent) context.getComponent();

			if ((!(currComp instanceof TCComponentPseudoFolder))
					|| (!currComp.toString().equals("Representations")))
				continue;
			try {
				repFolder = currComp;
				allRepContexts = repFolder.getChildren();
			} catch (TCException e) {
				logger.error(e.getClass().getName(), e);
				return false;
			}

			break;
		}

		if (allRepContexts == null) {
			return false;
		}

		for (AIFComponentContext reps : allRepContexts) {
			TCComponent tempComp = (TCComponent) reps.getComponent();

			if (tempComp.getUid().equals(component.getUid()))
				return true;
		}
		return false;
	}

	/**
	 * True when getDAKid yields a non-empty key, which this class takes to mean a primary
	 * representation exists. Each call asks the server again.
	 */
	private boolean hasPrimaryRepresenation() {
		String daKid = getDAKid();
		if ((daKid != null) && (!daKid.equals(""))) {
			return true;
		}
		return false;
	}

	public static boolean isUsageEnabled(TCSession session) {
		return session.isPartBomUsageEnable();
	}

	public boolean okToModify() {
		return false;
	}

	/**
	 * For BOM lines, the line's bl_revision type is compared with each USAGE_AlignableDesignTypes
	 * entry, so only designs count. Otherwise either a linkable design or a linkable drawing is
	 * accepted. With isBOMLine true, comp must be a TCComponentBOMLine whose revision is an item
	 * revision, or the casts throw.
	 */
	public static boolean isLinkable(TCComponent comp, boolean isBOMLine) throws TCException {
		TCPreferenceService prefSvc = comp.getSession().getPreferenceService();
		String[] designTypes = prefSvc.getStringArray(0, "USAGE_AlignableDesignTypes");

		if (isBOMLine) {
			for (String type : designTypes) {
				TCComponentItemRevision itemRev = (TCComponentItemRevision) ((TCComponentBOMLine) comp)
						.getRelatedComponent("bl_revision");

				if (itemRev.getType().compareTo(type) == 0)
					return true;
			}
		} else {
			if (isLinkableDesign(comp)) {
				return true;
			}

			if (isLinkableDrawing(comp)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True only for an item revision whose exact type name is listed in
	 * USAGE_AlignableDesignTypes. An empty preference makes no design linkable.
	 */
	public static boolean isLinkableDesign(TCComponent comp) {
		TCPreferenceService prefSvc = comp.getSession().getPreferenceService();
		String[] designTypes = prefSvc.getStringArray(0, "USAGE_AlignableDesignTypes");

		if (!(comp instanceof TCComponentItemRevision))
			return false;
		String compType = ((TCComponentItemRevision) comp).getType();

		for (String type : designTypes) {
			if (compType.equals(type)) {
				return true;
			}

		}

		return false;
	}

	/**
	 * Drawing proxies always count. Other item revisions count when their type is listed in
	 * USAGE_AlignableDrawingItemRevisions. The preference is read before the instanceof checks, so
	 * comp needs a session even when it is a proxy.
	 */
	public static boolean isLinkableDrawing(TCComponent comp) {
		TCPreferenceService prefSvc = comp.getSession().getPreferenceService();
		String[] drawingTypes = prefSvc.getStringArray(0, "USAGE_AlignableDrawingItemRevisions");

		if (comp instanceof TCComponentDrawingProxy)
			return true;
		if (!(comp instanceof TCComponentItemRevision)) {
			return false;
		}
		String compType = ((TCComponentItemRevision) comp).getType();

		for (String type : drawingTypes) {
			if (compType.equals(type)) {
				return true;
			}
		}

		return false;
	}

	public boolean isWhereUsedValid() {
		return true;
	}

	/**
	 * A service failure is logged and becomes an empty array instead of being thrown, so callers
	 * see it the same as no usages.
	 */
	public TCComponent[] whereUsed() {
		TcResponseHelper rh = null;
		try {
			rh = TcPartBOMService.whereUsed(getSession(), this);
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}

		if (rh == null)
			return new TCComponent[0];
		return rh.getReturnedObjects();
	}

	/**
	 * Uses the same error handling as whereUsed, but asks the service for top-level usages.
	 */
	public TCComponent[] whereUsedTopLevel() {
		TcResponseHelper rh = null;
		try {
			rh = TcPartBOMService.whereUsedTopLevel(getSession(), this);
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}

		if (rh == null)
			return new TCComponent[0];
		return rh.getReturnedObjects();
	}

	/**
	 * Sets the cache without touching isPrimaryRepresentationFetched. If nothing was fetched yet,
	 * a later askPrimaryRepresentation still queries the server and may replace this value.
	 */
	public void setPrimaryRepresentation(TCComponent comp) {
		this.primaryRepresentation = comp;
	}

	/**
	 * Keeps the first returned object only if it is an item revision or design proxy. Otherwise
	 * the previous cached value stays.
	 */
	public void setPrimaryRepresentation() {
		TCSession session = getSession();
		try {
			TcResponseHelper rh = TcPartBOMService.askPrimaryRepresentation(session, this);
			if (rh != null) {
				TCComponent[] returnComps = rh.getReturnedObjects();
				if ((returnComps != null) && (returnComps.length > 0)
						&& (((returnComps[0] instanceof TCComponentItemRevision)) || ((returnComps[0] instanceof TCComponentDesignProxy))))
					this.primaryRepresentation = returnComps[0];
			}
			// This is reached only when the call did not throw, so a failed query is retried on
			// the next askPrimaryRepresentation.
			this.isPrimaryRepresentationFetched = true;
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
	}

	/**
	 * Queries the server on the first call and on the first call after a refresh, then serves the
	 * cached value.
	 */
	public TCComponent askPrimaryRepresentation() {
		if (!this.isPrimaryRepresentationFetched) {
			setPrimaryRepresentation();
		}
		return this.primaryRepresentation;
	}

	/**
	 * Asks for vis data for this part alone. It returns the key met last while iterating the first
	 * pseudo object's property keys: the single key when there is one, null when there are none.
	 * Null also comes back when the service fails or returns no pseudo objects.
	 */
	public String getDAKid() {
		TCComponent[] comps = { this };
		TcResponseHelper rh = null;
		try {
			rh = TcPartBOMService.getVisDataForParts(getSession(), comps);
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}

		if (rh == null)
			return null;
		TcResponseHelper.TcPseudoObj[] visPseudo = rh.getPseudoObjects();
		if (visPseudo == null)
			return null;
		String daKidStr = null;
		Set properties = visPseudo[0].properties.keySet();
		for (Iterator iterator = properties.iterator(); iterator.hasNext();) {
			daKidStr = (String) iterator.next();
		}
		return daKidStr;
	}

	/**
	 * Links tcComponents to mainComp, choosing drawing or CAD linking from the first component
	 * only.
	 */
	public void add(TCComponent mainComp, TCComponent[] tcComponents) throws TCException {
		TCComponent[] mainComps = new TCComponent[1];
		mainComps[0] = mainComp;
		try {
			if (isLinkableDrawing(tcComponents[0]))
				TcPartBOMService.linkDrawingToPart(getSession(), tcComponents, mainComps);
			else {
				TcPartBOMService.linkCADToPart(getSession(), tcComponents, mainComps);
			}

			// Refreshes mainComp's children and fires change events. It also refreshes pseudo
			// folders under item revisions one level deeper so their contents show the new links.
			AIFComponentContext[] contexts = mainComp.getChildren();

			TCComponentPseudoFolder tpv_folder = null;

			for (AIFComponentContext context : contexts) {
				InterfaceAIFComponent cat = context.getComponent();
				if ((cat instanceof TCComponent)) {
					((TCComponent) cat).refresh();
					((TCComponent) cat).fireComponentChangeEvent();
				}
				if (cat != null) {
					AIFComponentContext[] subCats = cat.getChildren();
					for (AIFComponentContext sub : subCats) {
						InterfaceAIFComponent subCat = sub.getComponent();
						if ((subCat instanceof TCComponentItemRevision)) {
							AIFComponentContext[] subContexts = subCat.getChildren();
							for (AIFComponentContext subContext : subContexts) {
								InterfaceAIFComponent objChild = subContext.getComponent();
								if ((objChild instanceof TCComponentPseudoFolder)) {
									tpv_folder = (TCComponentPseudoFolder) objChild;
									((TCComponent) tpv_folder).refresh();
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including one during the refresh walk, is rethrown through
			// handleException after the link call may already have happened.
			logger.debug(e.getClass().getName(), e);
			throw handleException(e);
		}
	}

	/**
	 * Clears the primary representation cache before the base refresh so the next
	 * askPrimaryRepresentation fetches again.
	 */
	protected void refresh(int flag) throws TCException {
		this.primaryRepresentation = null;
		this.isPrimaryRepresentationFetched = false;
		super.refresh(flag);
	}

	public boolean isPrimaryRepresentationCached() {
		return this.isPrimaryRepresentationFetched;
	}

	/**
	 * Links (isLinking true) or unlinks part sources to a design or drawing target. mainComp may
	 * be the revision itself or a pseudo folder, whose owning component is then used. It returns
	 * true once the target passes isLinkable and the service call is attempted.
	 */
	public static boolean linkCADtoPart(AbstractAIFSession session, TCComponent mainComp,
			TCComponent[] sourceComps, boolean isLinking) throws TCException {
		Registry reg = Registry.getRegistry(TCComponentPartProxy.class);
		boolean ret = false;

		boolean isSourcesAligned = false;
		Vector vec = new Vector();

		int sourceComp_length = sourceComps.length;
		int sourceComp_length_temp = sourceComp_length;
		if ((mainComp instanceof TCComponentItem)) {
			// An item target does not accept part sources
			boolean hasPartSource = false;
			// The scan stops at the first null entry, so entries after it are never checked.
			for (int i = 0; (i < sourceComp_length_temp) && (sourceComps[i] != null); i++) {
				if ((sourceComps[i] instanceof TCComponentPartProxy)) {
					hasPartSource = true;
					break;
				}

			}

			if (hasPartSource) {
				String errorMsg = new String(reg.getString("notCadOrDrawingSource.MSG"));
				throw handleException(new TCException(errorMsg));
			}
		}

		TCComponent parent = null;
		if ((mainComp instanceof TCComponentPseudoFolder)) {
			parent = ((TCComponentPseudoFolder) mainComp).getOwningComponent();
		} else {
			parent = mainComp;
		}

		sourceComp_length_temp = sourceComp_length;
		int numOfPartsLinked = 0;
		for (int i = 0; (i < sourceComp_length_temp) && (sourceComps[i] != null); i++) {
			if (!(sourceComps[i] instanceof TCComponentPartProxy))
				continue;
			// When linking, parts already aligned to the target are only reported. When unlinking,
			// every part goes into vec, but removal passes sourceComps directly.
			if ((isLinking) && (((TCComponentPartProxy) sourceComps[i]).isAligned(parent)))
				isSourcesAligned = true;
			else {
				vec.add(sourceComps[i]);
			}

			numOfPartsLinked++;
		}

		// Example: three sources of which two are parts give numOfPartsLinked 2. That is not 3, so
		// the not-part dialog shows and no service call is made.
		if ((numOfPartsLinked != 0) && ((parent instanceof TCComponentItemRevision))) {
			if (numOfPartsLinked != sourceComp_length) {

				MessageBox box = new MessageBox(reg.getString("notPartSource.MSG"), reg
						.getString("invalidSource.TITLE"), 1);
				box.setModal(true);
				box.setVisible(true);
			}
			else if (isLinkable(parent, false)) {
				ret = true;
				try {
					if (isLinking) {
						if (vec.size() > 0) {
							TCComponent[] linkableToPartComps = new TCComponent[vec.size()];

							for (int i = 0; i < vec.size(); i++) {
								linkableToPartComps[i] = ((TCComponent) vec.get(i));
							}

							TCComponent[] mainComps = { parent };
							// The drawing or CAD service is chosen from the target, not from the
							// sources.
							if (isLinkableDrawing(parent))
				                TcPartBOMService.linkDrawingToPart((TCSession) session, mainComps,
				                        linkableToPartComps);
							else {
								TcPartBOMService.linkCADToPart((TCSession) session, mainComps,
										linkableToPartComps);
							}
						}
					} else if (isLinkableDrawing(parent))
			            TcPartBOMService.removePartsLinkedToDrawingItemRevision((TCSession) session, parent,
			                    sourceComps);
			        else {
						TcPartBOMService.removePartsLinkedToCADItemRevision((TCSession) session, parent,
								sourceComps);
					}
					// Refreshes the target's children and one level below them, then the pseudo
					// folders under each source, so both sides of the link update.
					AIFComponentContext[] contexts = parent.getChildren();

					TCComponentPseudoFolder tpv_folder = null;

					for (AIFComponentContext context : contexts) {
						InterfaceAIFComponent cat = context.getComponent();
						if ((cat instanceof TCComponent)) {
							((TCComponent) cat).refresh();
							((TCComponent) cat).fireComponentChangeEvent();
						}
						if (cat != null) {
							AIFComponentContext[] subCats = cat.getChildren();
							for (AIFComponentContext sub : subCats) {
								InterfaceAIFComponent subCat = sub.getComponent();
								if ((subCat instanceof TCComponent))
									((TCComponent) subCat).refresh();
							}
						}
					}
					InterfaceAIFComponent objChild;
					for (int i = 0; i < sourceComps.length; i++) {
						contexts = sourceComps[i].getChildren();
						for (AIFComponentContext context : contexts) {
							objChild = context.getComponent();
							if ((objChild instanceof TCComponentPseudoFolder)) {
								tpv_folder = (TCComponentPseudoFolder) objChild;
								((TCComponent) tpv_folder).refresh();
							}
						}
					}
				} catch (Exception e) {
					logger.debug("Exception", e);
					throw handleException(e);
				}
			}
		}

		// The already-aligned notice shows even when other parts in the same call were linked.
		if (isSourcesAligned) {

			MessageBox box = new MessageBox(reg.getString("designAlreadyAligned.MSG"), reg
					.getString("linkDesignToPart.TITLE"), 4);
			box.setModal(true);
			box.setVisible(true);
		}
		return ret;
	}
}
