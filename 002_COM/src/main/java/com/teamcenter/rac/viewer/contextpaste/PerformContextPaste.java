/*
 * Pastes child components under parent components, choosing relations from a 'relation.Type' rule
 * list. startContextPaste parses the list into a type-to-relations map; when the map has one type
 * whose relations include 'contents', it runs the registry's paste command directly. Otherwise
 * validateComponent files each child under a type key, swapping an item for its latest revision or
 * a revision for its item when only that matches. Confirmation is asked where swaps occurred, and
 * children matching nothing are reported. A ContextPasteJob then walks the groups one at a time,
 * and performPaste either creates the single relation or opens a relation selection dialog.
 */
package com.teamcenter.rac.viewer.contextpaste;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class PerformContextPaste {

	/**
	 * Rule type name to the relations allowed for it, in list order; being a TreeMap, keys iterate
	 * sorted by name, which fixes the order rules are tried in validateComponent.
	 */
	private TreeMap<String, LinkedHashSet<String>> m_typeRelationMap = new TreeMap<String, LinkedHashSet<String>>();
	/**
	 * Children that matched no rule; their object_string values are listed in the error dialog.
	 */
	private Vector<TCComponent> m_inValidComponents = new Vector<TCComponent>();
	/**
	 * Child type name to two vectors: [0] the components to paste, possibly swapped between item
	 * and revision, and [1] one element holding the relation set from m_typeRelationMap.
	 */
	private HashMap<String, Vector[]> m_typeTCCompMap = new HashMap<String, Vector[]>();
	private static final Logger logger = Logger.getLogger(PerformContextPaste.class);
	private AbstractAIFCommand m_cmd;
	private InterfaceAIFComponent m_parent[];
	private Frame m_theFrame;
	private String m_relationName;
	private static final Registry m_comdReg = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
	/**
	 * Set when an item was swapped for its latest revision (this one) or a revision for its item
	 * (the next); together they pick the confirmation text shown.
	 */
	private boolean m_itemTypeSelected = false;
	private boolean m_itemRevisionTypeSelected = false;
	/**
	 * Swapped groups are pasted by performPaste only when this is true; it stays false when no
	 * dialog was shown.
	 */
	private boolean m_confirmed = false;
	private String m_source;
	private TCComponent m_childComps[];
	private TCComponent m_validatedChildComps[];
	private TCSession m_session;

	/**
	 * Group currently processed; set by ContextPasteJob before each run and read by performPaste
	 * on the job thread.
	 */
	private Map.Entry<String, Vector[]> m_pairs;

	private String m_errormessage;
	
    private static final String CONTENTS_REL = "contents";

    private static final String ITEM_TYPE = "Item";

    private static final String ITEM_REVISION_TYPE = "ItemRevision";

	public PerformContextPaste(TCComponent[] childComps, InterfaceAIFComponent[] parent, String source, String relName,
			Frame theFrame) {
		m_parent = parent;
		m_theFrame = theFrame;
		m_relationName = relName;
		m_source = source;
		m_childComps = childComps;

	}

	/**
	 * Must run on the UI thread when a confirmation may be needed, since the dialog shell comes
	 * from Display.getCurrent.
	 */
	public void startContextPaste() {
		setTypeRelationMap(m_source);
		// An empty map (null source or no usable entries) ends here with nothing pasted or
		// reported.
		if (m_typeRelationMap.size() > 0) {
            // Example: source 'contents.Folder' gives {Folder=[contents]}, so the whole paste goes
            // through one modal registry paste command with m_relationName as given.
            if (m_typeRelationMap.size() == 1 && containsContents()) {
				m_cmd = (AbstractAIFCommand) m_comdReg.newInstanceFor("pasteCommand", new Object[] { m_childComps,
						m_parent, m_relationName, m_theFrame });
				try {
					m_cmd.executeModal();
				} catch (Exception e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			} else {
				// Validation comes first so the swap flags are known; openConfirm blocks, so
				// m_confirmed is set before the job is scheduled and performPaste reads it.
				for (TCComponent tcCompnt : m_childComps) {
					validateComponent(tcCompnt);
				}
				if (m_itemTypeSelected && m_itemRevisionTypeSelected) {
					Shell shell = Display.getCurrent().getActiveShell();
					m_confirmed = MessageDialog.openConfirm(shell, Messages.getString("ConfirmDialog.TITLE"),
							Messages.getString("Item_ItemRevisionConfirmation"));
				} else if (m_itemTypeSelected) {
					Shell shell = Display.getCurrent().getActiveShell();
					m_confirmed = MessageDialog.openConfirm(shell, Messages.getString("ConfirmDialog.TITLE"),
							Messages.getString("ItemRevisionConfirmation"));
				} else if (m_itemRevisionTypeSelected) {
					Shell shell = Display.getCurrent().getActiveShell();
					m_confirmed = MessageDialog.openConfirm(shell, Messages.getString("ConfirmDialog.TITLE"),
							Messages.getString("ItemConfirmation"));
				}
				// The job is created only when a group exists, because its constructor takes the
				// first map entry without checking.
				if (m_typeTCCompMap.size() > 0) {
					ContextPasteJob pasteJob = new ContextPasteJob();
					pasteJob.schedule();
				}
				// Invalid children are reported even when other children are pasted.
				if (m_inValidComponents.size() > 0) {
					m_errormessage = Messages.getString("pasteError");
					for (TCComponent cmp : m_inValidComponents) {
						try {
							if (m_errormessage == null) {
								m_errormessage = (cmp.getProperty("object_string"));
							} else {
								// Each invalid child's object_string goes on its own line after
								// the localized heading; a child whose property read fails is
								// logged and left out.
								m_errormessage = m_errormessage + "\n" + (cmp.getProperty("object_string"));
							}
						} catch (TCException e) {
							logger.error(e.getLocalizedMessage(), e);
						}
					}
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							Shell shell = Display.getCurrent().getActiveShell();
							MessageDialog.openError(shell, "Error", m_errormessage);
						}
					});
				}
			}
		}
	}

    /**
     * True when any relation set holds exactly 'contents'; the scan continues after a match but
     * the result cannot change.
     */
    private boolean containsContents() {
        boolean hasContents = false;
        Collection<LinkedHashSet<String>> allRelations = m_typeRelationMap.values();
        for (LinkedHashSet<String> set : allRelations) {
            for (String relation : set) {
                if (relation.equals(CONTENTS_REL)) {
                    hasContents = true;
                }
            }
        }
        return hasContents;

    }

	/**
	 * Splits on commas, then each entry at its first dot into relation and type, trimming both;
	 * entries without a dot or starting with one are skipped. Example: 'attach.Dataset,
	 * contents.Folder, spec.Dataset' gives {Dataset=[attach, spec], Folder=[contents]}. When
	 * m_relationName is set, every set holds only that name.
	 */
	private void setTypeRelationMap(String source) {
		if (source == null) {
			return;
		}
		String typeRelArray[] = source.split(",");
		if (typeRelArray != null && typeRelArray.length != 0) {
			for (String string : typeRelArray) {
				int index = string.indexOf(".");
				if (index > 0) {
					String relation = string.substring(0, index).trim();
					String type = string.substring(index + 1).trim();
					if (m_typeRelationMap != null && m_typeRelationMap.containsKey(type)) {
						if (m_relationName != null) {
							m_typeRelationMap.get(type).add(m_relationName);
						} else {
							m_typeRelationMap.get(type).add(relation);
						}
					} else if (m_typeRelationMap != null) {
						LinkedHashSet lhSet = new LinkedHashSet<String>();
						if (m_relationName != null) {
							lhSet.add(m_relationName);
						} else {
							lhSet.add(relation);
						}
						m_typeRelationMap.put(type, lhSet);
					}

				}
			}
		}
	}

	/**
	 * Files one child, resolved to its underlying component, under its own type name. It tries an
	 * exact rule type, then a rule type in its class or type hierarchy, then, for an item, its
	 * latest revision's class hierarchy, or, for a revision, its item's. The first match wins; a
	 * child matching nothing goes to m_inValidComponents, and a TCException is logged and the
	 * child skipped.
	 */
	private void validateComponent(TCComponent childComp) {
		try {
			TCComponent childCompntUnder = childComp.getUnderlyingComponent();
			String typeString = childCompntUnder.getType();
			boolean found = false;
			String[] childClassHierarchy;
			List childClassHierarchyList;
			String[] childTypeHierarchy;
			List<String> childTypeHierarchyList;

			childClassHierarchy = childCompntUnder.getClassNameHierarchy();
			childClassHierarchyList = Arrays.asList(childClassHierarchy);
			childTypeHierarchy = childCompntUnder.getTypeNameHierarchy();
			childTypeHierarchyList = Arrays.asList(childTypeHierarchy);
			
			//case1 : check for validity of current object type in Type-Relation Map 
			if (m_typeRelationMap.containsKey(typeString)) {
				found = true;
				if (m_typeTCCompMap != null && m_typeTCCompMap.containsKey(typeString)) {
					// Groups are keyed by the child's own type, so the relations stored with the
					// first child of a type apply to every later child of that type.
					m_typeTCCompMap.get(typeString)[0].add(childCompntUnder);
				} else {
					addMapEntry(typeString, null, childCompntUnder);
				}
				return; //!!found , no need for further process
			}
			
			//case 2: check for validity of parent class hierarchy of current object in Type-Relation Map
			if(!found) {
			
				// Rule types are tried in sorted name order, so when several ancestors have rules
				// the alphabetically first wins, not the closest ancestor.
				for (String aType : m_typeRelationMap.keySet()) {
					if(childClassHierarchyList.contains(aType) || childTypeHierarchyList.contains(aType)) {
						found = true;
						 if (m_typeTCCompMap != null && m_typeTCCompMap.containsKey(typeString)) {
								m_typeTCCompMap.get(typeString)[0].add(childCompntUnder);
							} else {
								// The group keeps the child's type as key but takes its relations
								// from the matched ancestor type.
								addMapEntry(typeString, aType, childCompntUnder);
							}
							return;
					}
				}
			}

			//case3: Finally check for validity of current object latest revision type in Type-Relation Map
			if (!found) {
				if (childCompntUnder instanceof TCComponentItem) {
					TCComponentItem childItem = (TCComponentItem) childCompntUnder;
					// Only the revision's class hierarchy is checked here, not its type hierarchy.
					childClassHierarchy = childItem.getLatestItemRevision().getClassNameHierarchy();
					childClassHierarchyList = Arrays.asList(childClassHierarchy);
					String relationType = null;
					for (String aType : m_typeRelationMap.keySet()) {
						if (childClassHierarchyList.contains(aType)) {
							found = true;
							relationType = aType;
							break;
						}
					}
					if (found) {
						// The item is replaced in the group by its latest revision, and this flag
						// brings up a confirmation.
						m_itemTypeSelected = true;
						childItem.getLatestItemRevision();
						if (m_typeTCCompMap != null) {
							if (m_typeTCCompMap.containsKey(typeString)) {
								m_typeTCCompMap.get(typeString)[0].add(childItem.getLatestItemRevision());
							} else {
								addMapEntry(typeString, relationType, childItem.getLatestItemRevision());
							}
							return;
						} else {
							return;
						}
					}
				} else if (childCompntUnder instanceof TCComponentItemRevision) {
					TCComponentItemRevision childItemRevision = (TCComponentItemRevision) childCompntUnder;
					childClassHierarchy = childItemRevision.getItem().getClassNameHierarchy();
					childClassHierarchyList = Arrays.asList(childClassHierarchy);
					String relationType = null;
					for (String aType : m_typeRelationMap.keySet()) {
						if (childClassHierarchyList.contains(aType)) {
							found = true;
							relationType = aType;
							break;
						}
					}
					if (found) {
						// The revision is replaced in the group by its owning item.
						m_itemRevisionTypeSelected = true;
						if (m_typeTCCompMap.containsKey(typeString)) {
							m_typeTCCompMap.get(typeString)[0].add(childItemRevision.getItem());
						} else {
							addMapEntry(typeString, relationType, childItemRevision.getItem());
						}
						return;
					}
				}
			}

			if (!found) {
				m_inValidComponents.add(childCompntUnder);
			}
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Creates a group for key holding tcComponent, with the relation set looked up by relationType
	 * when given, else by key; the vector holds the same set object as m_typeRelationMap.
	 */
	private void addMapEntry(String key, String relationType, TCComponent tcComponent) {
		if (m_typeTCCompMap == null) {
			return;
		}
		Vector[] value = new Vector[2];
		Vector childVector = new Vector();
		childVector.add(tcComponent);
		value[0] = childVector;
		Vector relationsVector = new Vector();
		if (relationType != null) {
			relationsVector.add(m_typeRelationMap.get(relationType));
		} else {
			relationsVector.add(m_typeRelationMap.get(key));
		}

		value[1] = relationsVector;
		m_typeTCCompMap.put(key, value);
	}

	/**
	 * Only the group's first child is compared with the key: a matching type pastes directly,
	 * while an Item key with a revision child or an ItemRevision key with an item child pastes
	 * only if confirmed. Several relations open the selection dialog, one pastes directly. Any
	 * exception is logged and shown in an error dialog.
	 */
	private void performPaste() {
		try {

			Vector[] value = m_pairs.getValue();
			Vector tmpVector = value[0];
			m_validatedChildComps = new TCComponent[tmpVector.size()];
			m_validatedChildComps = (TCComponent[]) tmpVector.toArray(m_validatedChildComps);
			LinkedHashSet tmpSet = (LinkedHashSet) (value[1]).get(0);
			String[] relations = new String[tmpSet.size()];
			relations = (String[]) tmpSet.toArray(relations);
			// The session resolves the key into a type component for the Item and ItemRevision
			// checks.
			m_session = (TCSession) AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
			TCComponentType typeComp = m_session.getTypeService().getTypeComponent(m_pairs.getKey());

            // Example: relations {attach, spec} open the dialog; {contents} runs PasteCommand with
            // 'contents'.
            if (relations.length > 1) {
				if (m_pairs.getKey().equals(m_validatedChildComps[0].getType())) {
					launchRelationSelectionDialog(m_validatedChildComps, relations);
				} else if (typeComp.isTypeOf(ITEM_TYPE) && m_validatedChildComps[0] instanceof TCComponentItemRevision) {
					if (m_confirmed) {
						launchRelationSelectionDialog(m_validatedChildComps, relations);
					}
				} else if (typeComp.isTypeOf(ITEM_REVISION_TYPE)
						&& m_validatedChildComps[0] instanceof TCComponentItem) {
					if (m_confirmed)
						launchRelationSelectionDialog(m_validatedChildComps, relations);
				}
			} else {
				String relation = relations[0];
				if (m_pairs.getKey().equals(m_validatedChildComps[0].getType())) {
					createRelation(relation);
				} else if (typeComp.isTypeOf(ITEM_TYPE) && m_validatedChildComps[0] instanceof TCComponentItemRevision) {
					if (m_confirmed)
						createRelation(relation);
				} else if (typeComp.isTypeOf(ITEM_REVISION_TYPE)
						&& m_validatedChildComps[0] instanceof TCComponentItem) {
					if (m_confirmed) {
						createRelation(relation);
					}
				}
			}

		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage(), ex);
			final String pasteErrorMessage = ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : ex.toString();
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", pasteErrorMessage);
				}
			});
		}
	}

	/**
	 * Posted to the UI thread because performPaste runs on the job thread; the job does not wait
	 * for the user's choice, so the next group can start first.
	 */
	private void launchRelationSelectionDialog(final TCComponent[] childComponets, final String[] relations) {
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				RelationSelectionDialog dialog = new RelationSelectionDialog(Display.getDefault().getActiveShell(),
						m_parent, childComponets, m_theFrame, relations);
				dialog.open();
			}
		});
	}

	/**
	 * Pastes the whole validated group with one relation in a modal command; failures here are
	 * only logged, not shown.
	 */
	private void createRelation(String relation) {
		PasteCommand cmd = new PasteCommand(m_validatedChildComps, m_parent, relation, m_theFrame);
		try {
			cmd.executeModal();
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * The constructor takes the first group, and after each run the listener advances the shared
	 * iterator and reschedules, so groups are pasted one after another in the HashMap's undefined
	 * order.
	 */
	private class ContextPasteJob extends Job {
		private ContextPasteJob() {
			super(Messages.getString("pasteJob.title"));
			final Iterator iterator = m_typeTCCompMap.entrySet().iterator();
			m_pairs = (Map.Entry<String, Vector[]>) iterator.next();
			// each finished run moves on to the next type entry and reschedules itself
			addJobChangeListener(new JobChangeAdapter() {
				@Override
				public void done(IJobChangeEvent event) {
					if (iterator.hasNext()) {
						m_pairs = (Map.Entry<String, Vector[]>) iterator.next();
						ContextPasteJob.this.schedule();
					}
				}
			});
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			// performPaste reports its own errors, so each run returns OK and the chain goes on.
			performPaste();
			return Status.OK_STATUS;
		}
	}
}
