/*
 * Material revision component that gathers its parameters, used substances and inherited
 * parameters into one list sorted by name, from which the typed lists and the category list are
 * filtered. Write access is checked through the session's access control service and guards both
 * paste operations. These record pasted material classes in mat1MatClassifications and hand other
 * objects to the default paste. Every save-as variant runs the inherited copy first and then
 * rewrites the copy's catalog revision list. Inherited parameters live in mat1InheritedParameters
 * only on revision types that define that property, and pasting or deleting refreshes the shared
 * MDS views on the SWT display thread.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSNewstuffFolder;
import com.teamcenter.rac.imm.views.main.MDSSearchResultsView;
import com.teamcenter.rac.imm.views.parameter.MDSParameterView;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;

public class TCComponentMDS4_MaterialRevision extends TCComponentItemRevision {

	/**
	 * Flag kept only for the label provider; it is set from outside and is independent of
	 * isModifiable(), which queries the access control service on each call.
	 */
	boolean isModifiable_FlagUsed4LabelProvider = true;
	/**
	 * Match score shown as a percent prefix of object_string by getProperty while showMatching is
	 * true; e.g. 87.5 gives "[87.5%]" in front of the name.
	 */
	double matchingSearch = 0.0d;
	boolean showMatching = false;

	public void setShowMatching(boolean showMatching) {
		this.showMatching = showMatching;
	}

	/**
	 * True only when the session's access control service grants WRITE on this revision; a
	 * TCException is printed and counts as no access, so both paste operations then refuse.
	 */
	public boolean isModifiable() {
		try {
			return HDSMdsUtility.getSession().getTCAccessControlService().checkPrivilege(this, "WRITE");
		} catch (TCException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * True when release_status_list holds at least one status; if reading the list fails, the
	 * exception is printed and the result is false.
	 */
	public boolean hasStatus() {
		TCComponent[] statuses = null;
		try {
			statuses = getReferenceListProperty("release_status_list");
		} catch (TCException e) {
			e.printStackTrace();
		}
		if ((statuses != null) && (statuses.length > 0)) {
			return true;
		}
		return false;
	}

	public boolean isModifiable_FlagUsed4LabelProvider() {
		return isModifiable_FlagUsed4LabelProvider;
	}

	public void setModifiable_FlagUsed4LabelProvider(boolean isModifiable_FlagUsed4LabelProvide) {
		isModifiable_FlagUsed4LabelProvider = isModifiable_FlagUsed4LabelProvide;
	}

	/**
	 * Liefert eine Liste (Java Objekt = Vector) aller Kinder aus den Relationen
	 * 
	 * @return mat1Parameters + mat1UsesSubstances + inheritedParameters
	 */
	public Vector<TCComponent> getAllChildsAsList(boolean inheritedParamAlso) {
		// The three sources are read in one try block: if a read throws, later reads are skipped
		// and only arrays already fetched are added, so a failure on mat1Parameters yields an
		// empty list.
		Vector<TCComponent> tcComponents = new Vector<TCComponent>();
		TCComponent[] param = null;
		TCComponent[] inheritedParams = null;
		TCComponent[] relatedSubstances = null;
		Object extendsMaterial = null;
		try {
			param = getTCProperty("mat1Parameters").getReferenceValueArray();
			relatedSubstances = getRelatedComponents("Mat1UsesSubstance");
			// Each used substance gets the Mat1UsesSubstance relation object that links it to this
			// revision, so callers can reach relation data through the substance; a substance for
			// which no relation is found is left unchanged.
			for (TCComponent subs : relatedSubstances) {
				if (subs instanceof TCComponentMAT1Substance) {
					TCComponentMAT1Substance subComp = (TCComponentMAT1Substance) subs;
					TCComponentTcRelation tCComponentTcRelation = HDSMdsUtility.getTCRelationObject(this, subs,
							"Mat1UsesSubstance");
					if (tCComponentTcRelation != null) {
						subComp.setRelationWithMaterialRev(tCComponentTcRelation);
					}
				}
			}
			// The parent material value serves only as a gate: inherited parameters are listed
			// only when this value is non-null.
			TCProperty prop = getTCProperty("mat1ExtendsMaterial");
			if (prop != null) {
				extendsMaterial = prop.getPropertyValue();
			}
			// Types without the inherited property are skipped here rather than failing the whole
			// read.
			if (inheritedParamAlso && isValidPropertyName("mat1InheritedParameters")) {
				inheritedParams = getTCProperty("mat1InheritedParameters").getReferenceValueArray();
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		if (param != null) {
			tcComponents.addAll(Arrays.asList(param));
		}
		if (relatedSubstances != null) {
			tcComponents.addAll(Arrays.asList(relatedSubstances));
		}
		// Each inherited parameter is refreshed before it is returned so that its values are
		// reloaded; a failed refresh is printed and the parameter is still added.
		if (inheritedParams != null && inheritedParams.length > 0 && extendsMaterial != null) {
			for (TCComponent ip : inheritedParams) {
				try {
					ip.refresh();
				} catch (TCException e) {
					e.printStackTrace();
				}
			}
			tcComponents.addAll(Arrays.asList(inheritedParams));
		}
		// Sorting by object_name merges parameters, substances and inherited parameters into one
		// alphabetical order, which the typed and category lists below keep.
		Collections.sort(tcComponents, new MDSTCComponentComperator("object_name"));

		return tcComponents;
	}

	/**
	 * Liefert ein Array aller Kinder aus den Relationen
	 * 
	 * @param ref_also
	 *            schließt die Referenzliste mit ein
	 * @return mat1Parameters + mat1UsesSubstances + mat1InheritedParameters
	 */
	public TCComponent[] getAllChildsAsArray(boolean ref_also) {
		// ref_also is passed on as the inheritedParamAlso flag, so the array holds the same
		// children in the same name-sorted order.
		Vector<TCComponent> tcComponents = getAllChildsAsList(ref_also);
		TCComponent[] tccomps = tcComponents.toArray(new TCComponent[0]);
		return (tcComponents == null) ? null : tccomps;
	}

	public ArrayList<String> getAllChildsCategoriesAsList(boolean ref_also) {
		// Collects the distinct mat1Category values in the order the children are sorted; e.g.
		// children with categories A, B, A give [A, B]. A child whose category can't be read is
		// printed and skipped.
		Vector<TCComponent> tcComponents = getAllChildsAsList(ref_also);
		ArrayList<String> categories = new ArrayList<String>();
		for (TCComponent tc : tcComponents) {
			try {
				if (!categories.contains(tc.getProperty("mat1Category"))) {
					categories.add(tc.getProperty("mat1Category"));
				}
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		return categories;
	}

	public Vector<TCComponentMDS4_ParameterDouble> getAllDoubleAsList(boolean ref_also) {
		Vector<TCComponentMDS4_ParameterDouble> tcComponents = new Vector<TCComponentMDS4_ParameterDouble>();
		// Keeps only double parameters from the full child list and keeps its name order;
		// substances and other parameter kinds are dropped.
		Vector<TCComponent> list = getAllChildsAsList(ref_also);
		for (Iterator<TCComponent> iterator = list.iterator(); iterator.hasNext();) {
			TCComponent tcComponent = iterator.next();
			if (tcComponent instanceof TCComponentMDS4_ParameterDouble) {
				TCComponentMDS4_ParameterDouble abc = (TCComponentMDS4_ParameterDouble) tcComponent;
				tcComponents.add(abc);
			}
		}
		return tcComponents;
	}

	public Vector<TCComponentMDS4_ParameterString> getAllStringsAsList(boolean ref_also) {
		Vector<TCComponentMDS4_ParameterString> tcComponents = new Vector<TCComponentMDS4_ParameterString>();
		// Same filter as the double list, here for string parameters.
		Vector<TCComponent> list = getAllChildsAsList(ref_also);
		for (Iterator<TCComponent> iterator = list.iterator(); iterator.hasNext();) {
			TCComponent tcComponent = iterator.next();
			if (tcComponent instanceof TCComponentMDS4_ParameterString) {
				TCComponentMDS4_ParameterString abc = (TCComponentMDS4_ParameterString) tcComponent;
				tcComponents.add(abc);
			}
		}
		return tcComponents;
	}

	/**
	 * Überladene SaveAs Operation; Setzt die Katalog Revisionen des neuen Werkstoffs zurück, so dass sie
	 * nur noch die Katalog Revision aus mat1MatCatalogRev enthalten.
	 */
	@Override
	public TCComponentItemRevision saveAs(String revisionId) throws TCException {
		// The inherited save-as makes the copy first, and the catalog reset then works on the
		// returned revision; a failure in the reset is only printed, so the copy is still
		// returned.
		TCComponentItemRevision newMaterialRev = super.saveAs(revisionId);
		resetCatalog(newMaterialRev);
		return newMaterialRev;
	}

	/**
	 * Überladene SaveAs Operation; Setzt die Katalog Revisionen des neuen Werkstoffs zurück, so dass sie
	 * nur noch die Katalog Revision aus mat1MatCatalogRev enthalten.
	 */
	@Override
	public TCComponentItemRevision saveAs(String revisionId, String name, String description, boolean copyRelations, DeepCopyInfo[] deepCopyInfos)
			throws TCException {
		TCComponentItemRevision newMaterialRev = super.saveAs(revisionId, name, description, copyRelations, deepCopyInfos);
		resetCatalog(newMaterialRev);
		return newMaterialRev;
	}

	/**
	 * Überladene SaveAs Operation; Setzt die Katalog Revisionen des neuen Werkstoffs zurück, so dass sie
	 * nur noch die Katalog Revision aus mat1MatCatalogRev enthalten.
	 */
	@Override
	public TCComponentItemRevision saveAs(String revisionId, String name, String description, boolean copyRelations, DeepCopyInfo[] deepCopyInfos,
			TCComponentForm form) throws TCException {
		TCComponentItemRevision newMaterialRev = super.saveAs(revisionId, name, description, copyRelations, deepCopyInfos, form);
		resetCatalog(newMaterialRev);
		return newMaterialRev;
	}

	/**
	 * Überladene SaveAs Operation; Setzt die Katalog Revisionen des neuen Werkstoffs zurück, so dass sie
	 * nur noch die Katalog Revision aus mat1MatCatalogRev enthalten.
	 */
	@Override
	public TCComponentItem saveAsItem(String itemId, String revisionId, String name, String description, boolean copyRelations, DeepCopyInfo[] deepCopyInfos,
			TCComponentForm itemForm, TCComponentForm revisionForm) throws TCException {
		// For item copies the reset works on the new item's latest revision, through the item
		// variant of resetCatalog.
		TCComponentItem newMaterial = super.saveAsItem(itemId, revisionId, name, description, copyRelations, deepCopyInfos, itemForm, revisionForm);
		resetCatalog(newMaterial);
		return newMaterial;
	}

	/**
	 * Überladene SaveAs Operation; Setzt die Katalog Revisionen des neuen Werkstoffs zurück, so dass sie
	 * nur noch die Katalog Revision aus mat1MatCatalogRev enthalten.
	 */
	@Override
	public TCComponentItem saveAsItem(String itemId, String revisionId, String name, String description, boolean copyRelations, DeepCopyInfo[] deepCopyInfos)
			throws TCException {
		TCComponentItem newMaterial = super.saveAsItem(itemId, revisionId, name, description, copyRelations, deepCopyInfos);
		resetCatalog(newMaterial);
		return newMaterial;
	}

	/**
	 * Überladene SaveAs Operation; Setzt die Katalog Revisionen des neuen Werkstoffs zurück, so dass sie
	 * nur noch die Katalog Revision aus mat1MatCatalogRev enthalten.
	 */
	@Override
	public TCComponentItem saveAsItem(String itemId, String name) throws TCException {
		TCComponentItem newMaterial = super.saveAsItem(itemId, name);
		resetCatalog(newMaterial);
		return newMaterial;
	}

	/**
	 * Item variant: finds the latest revision of the new item and applies the same reset as the
	 * revision variant; any TCException is printed and the item is left as copied.
	 */
	private void resetCatalog(TCComponentItem newMaterial) {
		TCComponent newMaterialRev = null;
		try {
			newMaterialRev = newMaterial.getLatestItemRevision();
			TCProperty matCatRevProp = newMaterialRev.getTCProperty("mat1MatCatalogRev");
			TCComponent catRev = matCatRevProp.getReferenceValue();
			TCProperty matCatRevArrProp = newMaterialRev.getTCProperty("mat1MatCatalogRevisions");
			// The list is cleared and then set to the single reference read above; e.g. a list of
			// three catalog revisions becomes a one-element list that holds the mat1MatCatalogRev
			// value.
			matCatRevArrProp.setReferenceValueArray(null);
			matCatRevArrProp.setReferenceValueArray(new TCComponent[] { catRev });
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Revision variant used by the saveAs overrides; it reads mat1MatCatalogRev from the new
	 * revision, not from this one.
	 */
	private void resetCatalog(TCComponentItemRevision newMaterialRev) {
		try {
			TCProperty matCatRevProp = newMaterialRev.getTCProperty("mat1MatCatalogRev");
			TCComponent catRev = matCatRevProp.getReferenceValue();
			TCProperty matCatRevArrProp = newMaterialRev.getTCProperty("mat1MatCatalogRevisions");
			matCatRevArrProp.setReferenceValueArray(null);
			TCComponent[] catRevArr = { catRev };
			matCatRevArrProp.setReferenceValueArray(catRevArr);
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refuses the whole paste with a localized TCException when isModifiable() is false, before
	 * the pasted object is looked at.
	 */
	@Override
	public AIFComponentContext pasteOperation(AIFComponentContext context) throws TCException {
		String message;
		if (!isModifiable()) {
			message = LocalizationMessages.ACTION_IS_BLOCKED_BECAUSE_MATERIAL_REVISION_NOT_MODIFIABLE;
			throw new TCException(message);
		} else {
			try {
				TCComponent component = (TCComponent) context.getComponent();
				// A material class is recorded in mat1MatClassifications instead of being pasted,
				// and null is returned without the default paste; a class that is already listed
				// is written back unchanged, e.g. [C1, C2] plus C1 stays [C1, C2].
				if (component instanceof TCComponentMDS4_MaterialClass) {
					// MAT1
					TCProperty matClassArrProp = getTCProperty("mat1MatClassifications");
					TCComponent[] matClassArr = matClassArrProp.getReferenceValueArray();
					Vector<TCComponent> matClassVector = new Vector<TCComponent>();
					matClassVector.addAll(Arrays.asList(matClassArr));
					if (Arrays.asList(matClassArr).contains(component)) {
						// nur einfuegen wenn noch nicht vorhanden
					} else {
						matClassVector.add(component);
					}
					matClassArrProp.setReferenceValueArray(matClassVector.toArray(new TCComponent[0]));
					return null;
				} else {
					// For other objects the pseudo-folders under this revision and the revision
					// itself are refreshed and the views are queued for refresh; the default paste
					// runs after the catch block. Errors here are printed, and the default paste
					// still runs.
					AIFComponentContext[] children = getChildren();
					for (AIFComponentContext child : children) {
						Object object = child.getComponent();
						if (object instanceof TCComponentPseudoFolder) {
							((TCComponentPseudoFolder) object).refresh();
						}
					}
					refresh();
					// asyncExec queues the view refresh on the SWT display thread without waiting
					// for it; each view is touched only if its static instance exists.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							if (MDSNewstuffFolder.getInstance() != null) {
								MDSNewstuffFolder.getInstance().refresh();
							}
							if (MDSHomeView.home_view != null) {
								MDSHomeView.home_view.startRefreshFoldersJob();
							}
							if (MDSSearchResultsView.mdsSearchResultView != null) {
								MDSSearchResultsView.mdsSearchResultView.startRefreshMDSSearchResultViewJob();
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.pasteOperation(context);
	}

	@Override
	public Object pasteOperation(AIFComponentContext[] contexts) throws TCException {

		String message;
		if (!isModifiable()) {
			message = LocalizationMessages.ACTION_IS_BLOCKED_BECAUSE_MATERIAL_REVISION_NOT_MODIFIABLE;
			throw new TCException(message);
		} else {
			List<AIFComponentContext> contextList = new ArrayList<AIFComponentContext>();
			// An empty array does nothing and returns null; a context whose handling throws is
			// printed and is neither classified nor pasted.
			if (contexts.length > 0) {
				for (AIFComponentContext context : contexts) {
					try {
						TCComponent component = (TCComponent) context.getComponent();
						// Each material class is added to the classifications and is not pasted;
						// the other contexts are collected for the paste below.
						if (component instanceof TCComponentMDS4_MaterialClass) {
							// MAT1
							TCProperty matClassArrProp = getTCProperty("mat1MatClassifications");
							// Same duplicate rule as the single-context paste: the property is
							// rewritten for each class, unchanged when the class is already
							// listed.
							TCComponent[] matClassArr = matClassArrProp.getReferenceValueArray();
							Vector<TCComponent> matClassVector = new Vector<TCComponent>();
							matClassVector.addAll(Arrays.asList(matClassArr));
							if (Arrays.asList(matClassArr).contains(component)) {
								// nur einfuegen wenn noch nicht vorhanden
							} else {
								matClassVector.add(component);
							}
							matClassArrProp.setReferenceValueArray(matClassVector.toArray(new TCComponent[0]));
							continue;
						} else {
							contextList.add(context);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// All other contexts are pasted together in one default paste, and its result is
				// returned. The refresh below therefore runs only when no context is left to paste.
				if (!contextList.isEmpty()) {
					return super.pasteOperation(contextList.toArray(new AIFComponentContext[contextList.size()]));
				}
				AIFComponentContext[] children = getChildren();
				for (AIFComponentContext child : children) {
					Object object = child.getComponent();
					if (object instanceof TCComponentPseudoFolder) {
						((TCComponentPseudoFolder) object).refresh();
					}
				}
				refresh();
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						if (MDSNewstuffFolder.getInstance() != null) {
							MDSNewstuffFolder.getInstance().refresh();
						}
						if (MDSHomeView.home_view != null) {
							MDSHomeView.home_view.startRefreshFoldersJob();
						}
						if (MDSSearchResultsView.mdsSearchResultView != null) {
							MDSSearchResultsView.mdsSearchResultView.startRefreshMDSSearchResultViewJob();
						}
					}
				});
			}
		}
		return null;
	}

	/**
	 * Gives the same answer as isModifiable(), i.e. a fresh WRITE privilege check on each call.
	 */
	public boolean isMaterialRevisionEditable() {
		return isModifiable();
	}

	@Override
	public String getProperty(String propertyName) throws TCException {
		// Only object_string is decorated, and only while showMatching is set; if the decorated
		// read fails, getObjectString() is returned without the prefix. All other names go
		// straight to the inherited lookup.
		if (propertyName.equals("object_string") && showMatching) {
			try {
				return "[" + matchingSearch + "%]" + super.getProperty(propertyName);
			} catch (TCException e) {
				e.printStackTrace();
			}
			return super.getObjectString();
		} else
			return super.getProperty(propertyName);
	}

	public double getMatchingSearch() {
		return matchingSearch;
	}

	public void setMatchingSearch(double matchingSearch) {
		this.matchingSearch = matchingSearch;
	}

	/**
	 * Removes par from mat1InheritedParameters only if it is listed there, so a call for a
	 * parameter that isn't inherited changes nothing.
	 */
	public void removeReferenceParameter(final TCComponentMDS4_Parameter par) throws TCException {
		// only if this revision type supports inherited parameters
		if (isValidPropertyName("mat1InheritedParameters")) {
			TCComponent[] refTabs = getTCProperty("mat1InheritedParameters").getReferenceValueArray();
			if (Arrays.asList(refTabs).contains(par))
				remove("mat1InheritedParameters", par);
		}
	}

	@Override
	public void delete() throws TCException {
		// The server delete runs first; if it throws, the parameter view state and the other views
		// are left as they are.
		super.delete();
		// syncExec blocks the caller until the display thread has cleared the parameter view's
		// active and scope revisions and started the view refreshes; both static fields are
		// cleared whatever revision they held.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				try {
					MDSParameterView.active_rev = null;
					MDSParameterView.scopeRevision = null;
					if (MDSNewstuffFolder.getInstance() != null) {
						MDSNewstuffFolder.getInstance().refresh();
					}
					if (MDSSearchResultsView.mdsSearchResultView != null) {
						MDSSearchResultsView.mdsSearchResultView.startRefreshMDSSearchResultViewJob();
						MDSSearchResultsView.mdsSearchResultView.refreshDataInView();
					}
					if (MDSHomeView.home_view != null) {
						MDSHomeView.home_view.startRefreshFoldersJob();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Walks the objects that reference this revision and adds the parameter to the inherited list
	 * of every other material revision among them that grants WRITE; revisions without write
	 * access are skipped without notice.
	 */
	private void addReferenceParameterToMaterialChildren(TCComponentMDS4_Parameter parameter) throws TCException {
		AIFComponentContext[] referencedComponentsArray = whereReferenced();
		for (AIFComponentContext referencedComponent : referencedComponentsArray) {
			if (referencedComponent.getComponent() instanceof TCComponentMDS4_MaterialRevision) {
				TCComponentMDS4_MaterialRevision materialRevision = (TCComponentMDS4_MaterialRevision) referencedComponent.getComponent();
				if (materialRevision != this && materialRevision.isModifiable())
					materialRevision.addReferenceParameter(parameter);
			}
		}
	}

	/**
	 * Add reference parameter to mat1InheritedParameters, if not existing
	 * 
	 * @param parameter
	 * @throws TCException
	 */
	public void addReferenceParameter(final TCComponentMDS4_Parameter parameter) throws TCException {
		// only if this revision type supports inherited parameters
		if (isValidPropertyName("mat1InheritedParameters")) {
			// The current list is checked first, so adding the same parameter twice leaves a
			// single entry.
			TCComponent[] refTabs = getTCProperty("mat1InheritedParameters").getReferenceValueArray();
			if (!Arrays.asList(refTabs).contains(parameter))
				add("mat1InheritedParameters", parameter);
		}
	}

	/**
	 * Copies all material paramaters from <code> md </code> to mat1InheritedParameters of <code> this </code>
	 * 
	 * @param md
	 * @throws TCException
	 */
	public void copyArrayRefs(TCComponentMDS4_MaterialRevision md) throws TCException {
		Vector<TCComponent> v_para = new Vector<TCComponent>();
		TCComponent[] para = null;
		TCComponent[] para_ref = null;
		// The new inherited list is md's own parameters followed by md's inherited ones, and it
		// replaces this revision's list entirely; e.g. md with P1, P2 and inherited I1 gives [P1,
		// P2, I1]. md is read even when this revision lacks the inherited property, and in that
		// case nothing is written.
		para = md.getTCProperty("mat1Parameters").getReferenceValueArray();
		if (md.isValidPropertyName("mat1InheritedParameters"))
			para_ref = md.getTCProperty("mat1InheritedParameters").getReferenceValueArray();
		v_para.addAll(Arrays.asList(para));
		if (para_ref != null)
			v_para.addAll(Arrays.asList(para_ref));
		if (isValidPropertyName("mat1InheritedParameters"))
			getTCProperty("mat1InheritedParameters").setReferenceValueArray(v_para.toArray(new TCComponent[0]));
	}

	/**
	 * Creates a copy of the given parameter for this material and removes the original from mat1Parameters and
	 * mat1InheritedParameters
	 * 
	 * @param inheritedPara
	 * @throws TCException
	 */
	public void copyParameter(final TCComponentMDS4_Parameter inheritedPara) throws TCException {
		// The copy helper is chosen by parameter type: double, string or smart table. Any other
		// type leaves newPara null, and so does an error while copying (which is printed); in both
		// cases both lists stay unchanged.
		TCComponent newPara = null;
		try {
			if (inheritedPara instanceof TCComponentMDS4_ParameterDouble) {
				newPara = HDSMdsUtility.addDoubleParameter((TCComponentMDS4_ParameterDouble) inheritedPara, null, "", "", "", this);
			}
			if (inheritedPara instanceof TCComponentMDS4_ParameterString) {
				newPara = HDSMdsUtility.addStringParameter((TCComponentMDS4_ParameterString) inheritedPara, null, "", "", "", this);
			}
			if (inheritedPara instanceof TCComponentMDS4_ParameterSmartTable) {
				newPara = HDSMdsUtility.addSmartTableParameter((TCComponentMDS4_ParameterSmartTable) inheritedPara, null, "", "", this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The original is removed from mat1Parameters only once a copy exists, so a failed copy
		// never loses the parameter; Vector.remove drops only the first occurrence.
		if (newPara != null) {
			Vector<TCComponent> v_para = new Vector<TCComponent>();
			v_para.addAll(Arrays.asList(getTCProperty("mat1Parameters").getReferenceValueArray()));
			v_para.remove(inheritedPara);
			getTCProperty("mat1Parameters").setReferenceValueArray(v_para.toArray(new TCComponent[0]));
		}

		// delete old parameter to inherit parameter link
		if (isValidPropertyName("mat1InheritedParameters") && newPara != null) {
			Vector<TCComponent> v_para = new Vector<TCComponent>();
			v_para.addAll(Arrays.asList(getTCProperty("mat1InheritedParameters").getReferenceValueArray()));
			v_para.remove(inheritedPara);
			getTCProperty("mat1InheritedParameters").setReferenceValueArray(v_para.toArray(new TCComponent[0]));
		}
	}
}
