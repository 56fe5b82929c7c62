/*
 * Opens the properties of the relation objects that link each selected secondary object to its
 * primary, in a non-checkout properties command. run first checks that the first selected context
 * is a non-BOM-line relation context with a parent. It then collects each selection's relation
 * type, secondary and primary, stopping if PasteContextStatus disallows a type.
 * expandGRMRelationsForPrimary is asked for the primaries' relations filtered by the distinct
 * types, and the result is flattened. Each selection is then matched to the relation of its type
 * whose secondary or other side is that selection. Failed checks post a message, and exceptions
 * show an error box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.commands.paste.PasteContextStatus;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_09.DataManagement;

import java.awt.Frame;
import java.awt.Window;

import org.apache.log4j.Logger;

public class EditPropertiesOnRelationAction extends AbstractAIFAction
{
	public EditPropertiesOnRelationAction(AbstractAIFApplication application, Frame frame, String name)
	{
		super(application, frame, name);
	}

	public EditPropertiesOnRelationAction(AbstractAIFUIApplication application, String name)
	{
		super(application, name);
	}

	public EditPropertiesOnRelationAction(AbstractAIFUIApplication application, Registry registry, String name)
	{
		super(application, registry, name);
	}

	public void run()
	{
		try
		{
			AIFComponentContext[] targetContexts = getTargetContexts();

			int enabled = 1;
			int count = 0;
			if (targetContexts != null)
			{
				count = targetContexts.length;
			}
			// Only the first context is checked for BOM lines, a relation context and a parent;
			// the other contexts are not checked here.
			if (enabled != 0 && count > 0 && !(targetContexts[0].getComponent() instanceof TCComponentBOMLine)
					&& !(targetContexts[0].getParentComponent() instanceof TCComponentBOMLine) && targetContexts[0].getContext() != null
					&& targetContexts[0].getContext() != "" && targetContexts[0].getParentComponent() != null)
			{
				boolean contextAllowed = true;

				TCComponent[] components = new TCComponent[count];
				TCComponent[] primaryComponents = new TCComponent[count];
				String[] relationTypes = new String[count];
				// The first parent's session serves every service call and context-status check
				// that follows.
				AbstractAIFSession session = targetContexts[0].getParentComponent().getSession();

				DataManagementService service = DataManagementService.getService((TCSession) session);
				DataManagement.ExpandGRMRelationsPref2 pref = new DataManagement.ExpandGRMRelationsPref2();

				// indexes of the first occurrence of each distinct relation type
				int[] uniqueIndexes = new int[count];

				int lastUnique = -1;

				for (int index = 0; index < count; index++)
				{
					int duplicate = 0;

					TCComponent component = (TCComponent) targetContexts[index].getComponent();
					TCComponent parentComponent = (TCComponent) targetContexts[index].getParentComponent();

					int placeholderIndex = 0;

					Object placeholder = null;
					// For a BOM-line paste parent, the relation type is read from the al_context
					// property, and the underlying component takes the place of the line itself.
					boolean bomLinePaste = PasteContextStatus.isBomLinePaste(parentComponent);
					if (bomLinePaste)
					{
						relationTypes[index] = component.getStringProperty("al_context");

						component = component.getUnderlyingComponent();
					}
					else
					{
						relationTypes[index] = ((String) targetContexts[index].getContext());
					}
					// One disallowed relation type stops the loop; contextAllowed stays false, and
					// the message box below is posted instead of opening properties.
					contextAllowed = PasteContextStatus.getContextStatusMenu(relationTypes[index], (TCSession) session);

					if (!(contextAllowed))
					{
						break;
					}

					components[index] = component;

					// A pseudo folder stands for its owning component, so the owner is used as the
					// primary whose relations are expanded.
					if ((parentComponent instanceof TCComponentPseudoFolder))
					{
						primaryComponents[index] = ((TCComponentPseudoFolder) parentComponent).getOwningComponent();
					} else if (bomLinePaste)
					{
						if ((parentComponent.getUnderlyingComponent() instanceof TCComponentPseudoFolder))
						{
							primaryComponents[index] = ((TCComponentPseudoFolder) parentComponent.getUnderlyingComponent()).getOwningComponent();
						}
						else
						{
							primaryComponents[index] = parentComponent.getUnderlyingComponent();
						}

					}
					else
					{

						primaryComponents[index] = parentComponent;
					}

					// Linear scan of earlier types: with types A, B, A the third is a duplicate,
					// so uniqueIndexes starts {0, 1} and lastUnique ends at 1.
					for (int previous = 0; previous < index; previous++)
					{
						if (!(relationTypes[index].equals(relationTypes[previous])))
							continue;
						duplicate = 1;
						break;
					}

					if (duplicate == 0)
					{
						lastUnique++;

						uniqueIndexes[lastUnique] = index;
					}
				}
				if (contextAllowed)
				{
					// One filter per distinct type, sized lastUnique + 1; with the example above,
					// two filters, A then B.
					com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[] filters = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[lastUnique + 1];

					for (int filterIndex = 0; filterIndex <= lastUnique; filterIndex++)
					{
						filters[filterIndex] = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter();
						filters[filterIndex].relationTypeName = relationTypes[uniqueIndexes[filterIndex]];
					}

					pref.info = filters;
					pref.returnRelations = true;

					DataManagement.ExpandGRMRelationsResponse2 response = service
							.expandGRMRelationsForPrimary(primaryComponents, pref);

					// One slot per selection; a slot stays null when no returned relation matches
					// that selection.
					TCComponent[] relations = new TCComponent[count];

					int relationCount = 0;
					int outputCount = response.output.length;
					for (int outIndex = 0; outIndex < outputCount; outIndex++)
					{
						for (int relIndex = 0; relIndex <= lastUnique; relIndex++)
						{
							// Every output entry is read, and its relationshipData is indexed
							// by filter position. Filters {A, B} with 2 and 3 relations give
							// relationCount 5.
							relationCount += response.output[outIndex].relationshipData[relIndex].relationshipObjects.length;
						}
					}

					TCComponent[] relationObjects = new TCComponent[relationCount];
					TCComponent[] otherSideObjects = new TCComponent[relationCount];

					// Pre-incremented, so the first object lands in slot 0 and objects are packed
					// in output order, then filter order.
					int position = -1;

					for (int outIndex = 0; outIndex < outputCount; outIndex++)
					{
						for (int relIndex = 0; relIndex <= lastUnique; relIndex++)
						{
							int objectCount = response.output[outIndex].relationshipData[relIndex].relationshipObjects.length;

							for (int objIndex = 0; objIndex < objectCount; objIndex++)
							{
								position++;
								relationObjects[position] = response.output[outIndex].relationshipData[relIndex].relationshipObjects[objIndex].relation;

								otherSideObjects[position] = response.output[outIndex].relationshipData[relIndex].relationshipObjects[objIndex].otherSideObject;
							}
						}
					}

					for (int compIndex = 0; compIndex < count; compIndex++)
					{
						components[compIndex].toString();

						String relationType = relationTypes[compIndex];

						// First match wins. A candidate counts when its type name equals the
						// selection's relation type and either its secondary_object reference or
						// the returned other-side object is that very component, compared with ==.
						for (int candidate = 0; candidate < relationObjects.length; candidate++)
						{
							try
							{
								String typeName = "";
								if (relationObjects[candidate] != null)
									typeName = relationObjects[candidate].getTypeComponent().getTypeName();
								if (((relationObjects[candidate].getReferenceProperty("secondary_object") == components[compIndex]) || (otherSideObjects[candidate] == components[compIndex]))
										&& (typeName.equals(relationType)))
								{
									relations[compIndex] = relationObjects[candidate];
									break;
								}

							}
							catch (TCException e)
							{
								// A failed property read on one candidate is logged, and the scan
								// moves on to the next candidate.
								Logger.getLogger(getClass()).error(e.getLocalizedMessage());
							}
						}
					}
					// The active window owns the dialog, with the current frame used when no
					// window is active.
					Window window = Utilities.getCurrentWindow();
					if (window == null)
						window = Utilities.getCurrentFrame();
					// Each matched relation is refreshed before display; null slots are skipped
					// here but are still in the array passed to the command.
					for (int relationIndex = 0; relationIndex < relations.length; relationIndex++)
					{
						if (relations[relationIndex] == null)
							continue;
						relations[relationIndex].refresh();
					}

					// The command key is fixed here instead of being taken from getCommandKey.
					AbstractAIFCommand command = (AbstractAIFCommand) getRegistry().newInstanceFor("nonCOPropertiesCommand",
							new Object[] { relations, window });
					// A failure while the command runs ends the action quietly, without the outer
					// error box.
					try
					{
						command.executeModal();
					}
					catch (Exception ex)
					{
						return;
					}
				}
				else
				{
					// Posted when a relation type fails the context-status check.
					com.teamcenter.rac.util.MessageBox.post(getRegistry().getString("PropertyOnRelation.MSG"),
							getRegistry().getString("PropertyOnRelation.TITLE"), 1);
				}
			}
			else
			{
				// Posted when nothing is selected or the first context fails the relation checks.
				com.teamcenter.rac.util.MessageBox.post(getRegistry().getString("PropertyOnRelation.MSG"),
						getRegistry().getString("PropertyOnRelation.TITLE"), 1);
			}
		} catch (java.lang.Exception exception) {
			MessageBox errorBox = new MessageBox(parent, exception);
			errorBox.setModal(true);
			errorBox.setVisible(true);
		}
	}
}
