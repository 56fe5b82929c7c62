/*
 * Lets the user attach a parameterised note relation from a parameter-requirement source to a
 * target object, or replace the source of an existing note relation. post() checks the selection,
 * resolves the source revision's body text and parses each "[param:v1<delimiter>v2]" placeholder
 * into a parameter name and a list of allowed values. It then opens a second instance of the
 * dialog built from those lists, on the UI thread. createDialogArea builds one table row per
 * placeholder; edits update ParamTableRow entries and setNoteData redraws the note preview. On OK
 * the dialog either creates a new relation through getCreateInputs and createNote, or rewrites the
 * existing relation in replaceNote. Static fields carry the resolved source, body text, part-list
 * number, relation owner and row count from post() into that second instance and its runnable.
 */
package com.teamcenter.rac.commands.standardnote;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.create.AbstractCreatePage;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.RACRootPaneContainer;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.services.rac.businessmodeler.ConstantsService;
import com.teamcenter.services.rac.businessmodeler._2007_06.Constants;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * post() runs on one instance and opens a separate instance through the long constructor;
 * createDialogArea, the listeners and okPressed of that second instance are the ones that read the
 * parsed parameters, values and mode flags.
 */
public class StandardNoteDialog extends SelectionDialog {

	/**
	 * Note body with its placeholders as received; setNoteData starts every rebuild from this
	 * unchanged text.
	 */
	private String notedata = null;
	private TCComponent comp = null;
	private TCSession session = null;
	/**
	 * Create-property descriptors keyed by property name, filled in createDialogArea and used to
	 * find and drop reserved names from extraProps.
	 */
	protected HashMap<String, BOCreatePropertyDescriptor> propMap = new HashMap<String, BOCreatePropertyDescriptor>();
	/**
	 * First object returned by the create call in createNote; stays null if creation fails or
	 * returns nothing.
	 */
	protected TCComponent newNote = null;
	protected AIFDesktop desktop = null;
	private Text noteArea;
	private Button flagNote;
	private Text partsListNoteText;
	private CCombo tableCombo = null;
	/**
	 * Last value picked from any row's combo; the row itself is updated separately.
	 */
	private String selVal = null;
	private TCComponent m_target;
	private TCComponent m_source;
	/**
	 * Rendered preview text; stays empty until the first edit calls setNoteData.
	 */
	private String noteField = "";
	/**
	 * Working copy that setNoteData consumes placeholder by placeholder; before any edit it holds
	 * the raw body shown when there are no rows.
	 */
	private String noteTemp;
	/**
	 * One ParamTableRow per table row, in the same order as the table and as the placeholders in
	 * the body.
	 */
	private List paramTableRows = null;
	/**
	 * Parameter names by row index, as parsed in post().
	 */
	private ArrayList params = null;
	/**
	 * Allowed-value arrays (String[]) by row index; each array fills that row's combo.
	 */
	private ArrayList values = null;
	/**
	 * Number of rows to build, equal to the number of '[' characters counted in the body.
	 */
	private int rowcount = 0;
	protected IBOCreateDefinition createDefinition = null;
	/**
	 * Text segments built by setNoteData; each call inserts its segments at indices 0..a-1, ahead
	 * of entries left by earlier calls, so reading the first a entries yields the latest ones.
	 */
	private ArrayList tempList = new ArrayList();
	/**
	 * Checkbox state, copied into Ads0flagnote on create or replace.
	 */
	private boolean flagValue = false;
	/**
	 * Set when the create definition has an Ads0flagnote property, which makes createDialogArea
	 * add the flag checkbox.
	 */
	private boolean isLogical = false;
	/**
	 * Owner of the relation found by getRelation; passed on as the primary in replace mode.
	 */
	private static TCComponent primaryObject = null;
	/**
	 * Parent of the first selected tree context, set by getRelation and refreshed after a replace.
	 */
	private static TCComponent parentComp;
	private Registry reg;
	private TCComponent targetComponent = null;
	/**
	 * Placeholder count handed to the constructor from inside the syncExec runnables.
	 */
	private static int rowflagtemp;
	/**
	 * Resolved source (item or revision) kept here so the runnables can read it, since the post()
	 * parameter of the same name is reassigned and cannot be captured.
	 */
	private static TCComponent sourceComp2 = null;

	private TCComponent relation_object = null;
	/**
	 * Body text with placeholders read from the source revision's body_text property.
	 */
	public static String body_text;
	private static ConstantsService m_constantService = null;

	protected AbstractCreatePage additionalPropsPage = null;
	private TCComponent relComp = null;
	private TCComponent m_primary = null;
	/**
	 * Parameter name to its previous value, taken from the existing relation in replace mode and
	 * used to preselect combos.
	 */
	private Map matchedParamValnew = new HashMap();
	private boolean attachNotes = false;
	/**
	 * Part-list number prefilled in the parts-list field: "itemId<separator>revId" for a revision
	 * source or just the item id for an item, cut to 128 characters.
	 */
	private static String partListNumberStr = "";
	private boolean replaceNote = false;
	/**
	 * Separator between item id and revision id, read from a preference with "/" as fallback.
	 */
	private static String itemRevIdSeparatorStr = null;

	private boolean partsListNoteFieldExist = false;
	/**
	 * When true, OK is enabled only while every row has a non-blank value.
	 */
	private boolean bFnd0ValueIsRequiredField = false;
	/**
	 * Create-property descriptors not handled by this dialog; they go to the additional properties
	 * page.
	 */
	protected ArrayList<BOCreatePropertyDescriptor> extraProps = new ArrayList<BOCreatePropertyDescriptor>();
	private TCPreferenceService pService;

	protected StandardNoteDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Stores the data post() parsed; selectedComps must hold at least one element because the
	 * first one is read unconditionally.
	 */
	protected StandardNoteDialog(Shell parentShell,
			InterfaceAIFComponent[] selectedComps, String notedt,
			TCSession session, TCComponent m_target, TCComponent m_source,
			TCComponent m_relation, TCComponent m_primary, ArrayList params,
			ArrayList values, int rowcount, Map matchedparamValues,
			boolean attachNotesobj, boolean replaceNote) {
		super(parentShell);
		this.notedata = notedt;
		this.noteTemp = notedata;
		this.session = session;

		this.comp = (TCComponent) selectedComps[0];
		this.m_target = m_target;
		this.m_source = m_source;
		this.relation_object = m_relation;
		this.params = params;
		this.values = values;
		this.rowcount = rowcount;
		this.targetComponent = m_target;
		this.relation_object = m_relation;
		this.m_primary = m_primary;
		this.matchedParamValnew = matchedparamValues;
		this.attachNotes = attachNotesobj;
		this.replaceNote = replaceNote;

		if (comp != null) {
			setShellStyle(getShellStyle());
		}
	}

	public void post(Shell parentShell, AIFComponentContext[] sourceContexts,
			InterfaceAIFComponent[] selectedComps,
			AIFComponentContext[] relationContext, TCComponent sourceComp2,
			TCComponent targetcomp, TCSession session, String mode) {

		// Must run before the revision branch below joins item id and revision id with the
		// separator.
		setItemRevIdSperator(session);

		ArrayList paramList = new ArrayList();
		ArrayList valuesList = new ArrayList();
		Map matchedParamValnew = new HashMap();
		// The message registry is loaded from the location named by this class's own registry
		// entry "msgRegLocation".
		reg = Registry.getRegistry(Registry.getRegistry(this).getString(
				"msgRegLocation"));

		// The command id selects the mode: the standard-notes command attaches a new note, the
		// replace command rewrites an existing relation found from the selected tree context.
		if (mode.equals("com.teamcenter.rac.standardNotes"))
			this.attachNotes = true;
		else if (mode.equals("com.teamcenter.rac.replaceStdNote")) {
			this.replaceNote = true;
			// getRelation replaces the passed owner before using it and stores the real owner in
			// primaryObject itself.
			this.relComp = getRelation(relationContext, primaryObject);
		}

		if (sourceContexts != null) {
			int multipleSel = 0;
			boolean replaceSource = true;
			boolean failedReplaceRev = true;
			// More than one source selected only posts a message; multipleSel then keeps the main
			// branch below from running.
			if (sourceContexts.length > 1) {
				multipleSel = 1;
				MessageBox.post(reg.getString("multipleSelStdNote"), reg
						.getString("mulSelect.TITLE"), 1);
			}
			if (targetcomp == null) {
				multipleSel = 0;
				MessageBox.post(reg.getString("sourceComp"), reg
						.getString("source.TITLE"), 1);
			} else if ((targetcomp != null) && (sourceComp2 != null)
					&& (multipleSel == 0)) {
				try {
					// Revision source: part-list number is built from the owning item's id and
					// this revision's id, e.g. item "000123", revision "A" and separator "/" give
					// "000123/A".
					if (sourceComp2.getTypeComponent().isTypeOf(
							"Fnd0ParamReqmentRevision")) {
						try {
							StandardNoteDialog.sourceComp2 = sourceComp2;
							StandardNoteDialog.body_text = sourceComp2
									.getProperty("body_text");
							String revSt = sourceComp2
									.getProperty("item_revision_id");
							TCComponent tc = sourceComp2
									.getReferenceProperty("items_tag");
							String itemStr = tc.getProperty("item_id");
							partListNumberStr = itemStr
									+ itemRevIdSeparatorStr + revSt;
						} catch (Exception e) {
							MessageBox.post(e);
							return;
						}
					} else if (sourceComp2.getTypeComponent().isTypeOf(
							"Fnd0ParamReqment")) {
						TCComponentItem tcItem = (TCComponentItem) sourceComp2;
						try {
							String ruleName = session
									.getPreferenceService()
									.getStringValue(
											"PARAM_REQ_REV_RULE");
							if (ruleName.isEmpty()
									|| ruleName
											.equalsIgnoreCase("Imprecise")) {
								sourceComp2 = tcItem
										.getLatestItemRevision();
							} else {
								TCComponentRevisionRule[] rules = TCComponentRevisionRule
										.listAllRules(session);
								sourceComp2 = null;
								for (TCComponentRevisionRule rule : rules) {
									if (ruleName.equals(rule.toString())) {

										sourceComp2 = rule
												.configuredRevision(tcItem).rev;
										break;
									}
								}
							}
							// No rule with that name, or a rule that configures no revision,
							// leaves the source null and stops with a message.
							if (sourceComp2 == null) {
								MessageBox.post(reg
										.getString("revError"), reg
										.getString("revError.TITLE"), 1);
								return;
							}
							StandardNoteDialog.body_text = sourceComp2
									.getProperty("body_text");
							// Body text comes from the configured revision, but the source handed
							// on is the item itself, so the new relation points at the item and
							// the part-list number is only the item id.
							sourceComp2 = tcItem;
							StandardNoteDialog.sourceComp2 = tcItem;
							partListNumberStr = tcItem
									.getProperty("item_id");
						} catch (TCException e) {
							MessageBox.post(e);
							return;
						}

					}
					// Caps the number at 128 characters, the same limit the parts-list text field
					// enforces; for other source types the value left over from an earlier call is
					// used.
					int idSize = partListNumberStr.length() > 128 ? 128
							: partListNumberStr.length();
					partListNumberStr = partListNumberStr.substring(0,
							idSize);
				} catch (TCException e) {
					MessageBox.post(e);
				}

				try {
					if ((replaceSource) && (failedReplaceRev)) {
						if ((sourceComp2.getTypeComponent().isTypeOf(
								"Fnd0ParamReqment"))
								|| ((sourceComp2.getTypeComponent()
										.isTypeOf("Fnd0ParamReqmentRevision")) && (multipleSel == 0))) {
							// The delimiter between allowed values comes from the global constant
							// Fnd0ParamReqDelimiter and stays null if the server returns no value
							// for it.
							String delimiterStr = null;
							String PREF_DELIMITER_NAME = "Fnd0ParamReqDelimiter";
							String[] prefNames = new String[1];
							prefNames[0] = PREF_DELIMITER_NAME;
							Constants.GlobalConstantValueResponse configResponse = null;
							m_constantService = ConstantsService
									.getService(session);
							configResponse = m_constantService
									.getGlobalConstantValues(prefNames);

							if (configResponse.constantValues[0] != null) {
								delimiterStr = configResponse.constantValues[0].value;
							}
							body_text = StandardNoteDialog.body_text;

							// one table row per "[" placeholder in the note body
							int rowflag = 0;
							char c;
							// The '[' count fixes both the size of tempArray and the number of
							// rows the dialog will build.
							for (int l = 0; l < body_text.length(); l++) {
								c = Character.valueOf(
										body_text.charAt(l)).charValue();
								if (c == '[') {
									rowflag++;
								}
							}

							String del = "]";
							String str6 = "[";
							String[] tempArray = new String[rowflag];
							rowflagtemp = rowflag;

							// Tokens end at each ']': with body "Torque [T:10;20] Nm" the first
							// token is "Torque [T:10;20", which the inner "[" tokenizer splits
							// into "Torque " and "T:10;20".
							StringTokenizer stringTokenizer = null;
							stringTokenizer = new StringTokenizer(
									body_text, del);

							// each placeholder has the form [param:value1<delimiter>value2...]
							for (int l = 0; l < rowflag; l++)
								if (stringTokenizer.hasMoreTokens()) {
									String str = stringTokenizer
											.nextToken(del);

									StringTokenizer finalToken = new StringTokenizer(
											str, str6);

									if (finalToken.hasMoreTokens()) {
										Object temp = finalToken
												.nextToken(str6);

										if (temp != null) {
											// When the placeholder starts the token there is no
											// text before '[', the first token is already the
											// placeholder and this second read is skipped.
											if (finalToken
													.hasMoreElements()) {
												temp = finalToken
														.nextToken();
											}
											tempArray[l] = ((String) temp);

											String val = tempArray[l];

											StringTokenizer st = new StringTokenizer(
													val, ":");

											// Parameter name is the text before the first ':'; for
											// "T:10;20" it is "T".
											String param = st.nextToken();

											paramList.add(l, param);

											String paramVals = null;
											String paramValues = null;

											// Replace mode reads the relation's stored
											// Fnd0parameter and Fnd0value as comma-separated
											// strings and pairs them by position; names are
											// trimmed before comparison, values are kept as
											// stored. For "T, P" and "10,5" the map becomes T to
											// "10" and P to "5".
											if ((replaceNote)
													&& (relComp != null)) {
												try {
													paramVals = relComp
															.getProperty("Fnd0parameter");
													paramValues = relComp
															.getProperty("Fnd0value");
												} catch (TCException e) {
													MessageBox.post(e);
												}
												String parameters[] = null;
												String paramValue[] = null;
												String matchedParam = null;
												String matchedValue = null;

												if ((paramVals != null)
														&& (paramValues != null)) {
													parameters = paramVals
															.split(",");
													paramValue = paramValues
															.split(",");

													for (int j = 0; (j < parameters.length)
															&& (j < paramValue.length); j++) {
														if (parameters[j]
																.trim()
																.equals(
																		param)) {
															matchedParam = param;
															matchedValue = paramValue[j];
															matchedParamValnew
																	.put(
																			matchedParam,
																			matchedValue);
														}
													}
												}
											}
											// A placeholder without ':' gets a single empty
											// option.
											if (!st.hasMoreTokens()) {
												valuesList
														.add(
																l,
																new String[] { "" });
											} else {
												// Values stop at the next ':'; split treats
												// delimiterStr as a regular expression, so ";" turns
												// "10;20" into the options "10" and "20".
												String val1 = st
														.nextToken(":");

												if (val1 != null) {
													valuesList
															.add(
																	l,
																	val1
																			.split(delimiterStr));
												}
											}
										}
									}
								}
							// Replace mode: an occurrence target is resolved to its underlying
							// requirement object, and both source and target must be requirement
							// revisions.
							if (replaceNote) {
								TCComponent targetcompNew;
								if (targetcomp.getTypeComponent()
										.isTypeOf("Fnd0ParamReqOcc")) {
									targetcompNew = targetcomp
											.getReferenceProperty("fnd0ParamReqObj");
								} else
									targetcompNew = targetcomp;
								if ((sourceComp2 != null)
										&& (targetcompNew != null)
										&& (sourceComp2
												.getTypeComponent()
												.isTypeOf(
														"Fnd0ParamReqmentRevision"))
										&& (targetcompNew
												.getTypeComponent()
												.isTypeOf(
														"Fnd0ParamReqmentRevision"))) {
									// Same source and target, or no relation found, ends silently;
									// the two must be different revisions of the same item for the
									// dialog to open.
									if ((sourceComp2 != targetcompNew)
											&& (this.relComp != null)) {
										if (((sourceComp2 instanceof TCComponentItemRevision))
												&& ((targetcompNew instanceof TCComponentItemRevision))) {
											TCComponentItem newItem;
											newItem = ((TCComponentItemRevision) targetcompNew)
													.getItem();
											if (((TCComponentItemRevision) sourceComp2)
													.getItem().equals(
															newItem)) {
												// The dialog must be built on the display thread, so
												// it opens directly when already there and through
												// syncExec otherwise.
												if (Thread
														.currentThread() == parentShell
														.getDisplay()
														.getThread()) {
													rowflagtemp = rowflag;
													new StandardNoteDialog(
															AIFDesktop
																	.getActiveDesktop()
																	.getShell(),
															selectedComps,
															body_text,
															session,
															targetcompNew,
															sourceComp2,
															this.relComp,
															primaryObject,
															paramList,
															valuesList,
															rowflagtemp,
															matchedParamValnew,
															this.attachNotes,
															this.replaceNote)
															.open();
												} else
													parentShell
															.getDisplay()
															.syncExec(
																	new Runnable() {
																		public void run() {
																			new StandardNoteDialog(
																					AIFDesktop
																							.getActiveDesktop()
																							.getShell(),
																					selectedComps,
																					body_text,
																					session,
																					targetcompNew,
																					StandardNoteDialog.sourceComp2,
																					StandardNoteDialog.this.relComp,
																					primaryObject,
																					paramList,
																					valuesList,
																					rowflagtemp,
																					matchedParamValnew,
																					StandardNoteDialog.this.attachNotes,
																					StandardNoteDialog.this.replaceNote)
																					.open();
																		}

																	});
												return;
											}
											MessageBox
													.post(
															reg
																	.getString("differentItem"),
															reg
																	.getString("differentItem.TITLE"),
															1);
											return;
										}
										MessageBox.post(reg
												.getString("notInContext"), reg
												.getString("wrongReplace.TITLE"), 1);
									}
									return;
								}
								MessageBox.post(reg.getString("wrongReplace"),
										reg.getString("wrongReplace.TITLE"), 1);
								return;
							}
							// Attach mode accepts only an Item or ItemRevision target; no relation
							// or previous values are passed because a new relation will be
							// created.
							if (attachNotes) {
								if ((targetcomp.getTypeComponent().isTypeOf("Item"))
										|| (targetcomp.getTypeComponent().isTypeOf(
												"ItemRevision"))) {
									if (Thread.currentThread() == parentShell
											.getDisplay().getThread()) {
										rowflagtemp = rowflag;
										new StandardNoteDialog(
												AIFDesktop.getActiveDesktop()
														.getShell(), selectedComps,
												body_text, session, targetcomp,
												sourceComp2, null, null, paramList,
												valuesList, rowflagtemp, null,
												this.attachNotes, this.replaceNote)
												.open();
										return;
									}
									parentShell.getDisplay().syncExec(
											new Runnable() {
												public void run() {
													new StandardNoteDialog(
															AIFDesktop
																	.getActiveDesktop()
																	.getShell(),
															selectedComps,
															body_text, session,
															targetcomp,
															StandardNoteDialog.sourceComp2,
															null,
															null,
															paramList,
															valuesList,
															rowflagtemp,
															null,
															StandardNoteDialog.this.attachNotes,
															StandardNoteDialog.this.replaceNote)
															.open();
												}
											});
									return;
								}
								MessageBox.post(reg.getString("sourceComp"), reg
										.getString("source.TITLE"), 1);
								return;
							}
							// Neither attach nor replace mode was chosen from the command id.
							MessageBox.post(reg.getString("NotItem"), reg
									.getString("source.TITLE"), 1);
							return;
						}
						// Source is not a parameter requirement or requirement revision.
						if (replaceNote) {
							MessageBox.post(reg.getString("replacesource"),
									reg.getString("source.TITLE"), 1);
						} else {
							MessageBox.post(reg.getString("sourceComp"), reg
									.getString("source.TITLE"), 1);
						}
					}
				} catch (TCException e) {
					MessageBox.post(e);
				}
			}
		} else
			MessageBox.post(reg.getString("sourceComp"), reg
					.getString("source.TITLE"), 1);
	}

	/**
	 * Reads the separator preference; a null result falls back to "/".
	 */
	private void setItemRevIdSperator(TCSession session) {
		TCPreferenceService pService = session.getPreferenceService();
		String spearatorFrmPref = pService.getString(0,
				"FLColumnCatIVFSeparatorPref");
		if (spearatorFrmPref != null) {
			itemRevIdSeparatorStr = spearatorFrmPref;
		} else {
			itemRevIdSeparatorStr = "/";
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		FormToolkit farmToolkit = AppThemeHelper.getFormToolkit();
		Composite composite = (Composite) super.createDialogArea(parent);
		GridData gd1 = new GridData(GridData.FILL_BOTH);
		gd1.heightHint = 300;
		gd1.widthHint = 300;
		composite.setLayoutData(gd1);
		composite.setLayout(new FillLayout());

		// The create definition of Fnd0ListsParamReqments supplies the descriptors that decide the
		// flag checkbox, the parts-list field, the required-value rule and the extra properties
		// page.
		createDefinition = BOCreateDefinitionFactory.getInstance()
				.getCreateDefinition(session, "Fnd0ListsParamReqments");

		List createPropDescriptors = createDefinition
				.getCreatePropertyDescriptors();

		reg = Registry.getRegistry(this);
		parent.getShell().setText(reg.getString("stdnotedialog.TITLE"));

		Composite comp1 = null;

		composite.setLayout(SWTUIUtilities.defaultGridLayout(2));

		Table paramValTable = new Table(composite, 2050);
		paramValTable.setLinesVisible(true);
		paramValTable.setHeaderVisible(true);
		paramValTable.setSize(300, 200);

		GridData gd = SWTUIUtilities.defaultGridData(2, true, true);
		gd.heightHint = 150;
		paramValTable.setLayoutData(gd);

		String colNames[] = { reg.getString("Parameter.TITLE"),
				reg.getString("Value.TITLE") };
		int colWidths[] = { 125, 125 };
		for (int i = 0; i < colNames.length; i++) {
			TableColumn column = new TableColumn(paramValTable, 2048);
			column.setWidth(colWidths[i]);
			column.setText(colNames[i]);
		}

		paramValTable.setHeaderVisible(true);

		// One empty table item per placeholder; params and values must hold at least rowcount
		// entries since both are read by row index.
		for (int i = 0; i < rowcount; i++) {
			new TableItem(paramValTable, 0);
		}

		TableItem items[] = paramValTable.getItems();
		paramTableRows = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			ParamTableRow st = new ParamTableRow();

			TableEditor editor = new TableEditor(paramValTable);
			Text textField = new Text(paramValTable, 0);
			textField.setText(params.get(i).toString());
			// Parameter names are shown read-only; only the value column can be edited.
			textField.setEditable(false);
			editor.grabHorizontal = true;
			editor.setEditor(textField, items[i], 0);
			st.setParamName(params.get(i).toString());

			TableEditor editor1 = new TableEditor(paramValTable);
			tableCombo = new CCombo(paramValTable, 0);
			// the tooltip carries the row index for the listeners below
			tableCombo.setToolTipText(i + "");

			// Stores the picked value in the row named by the tooltip index, then redraws the
			// preview; with no selection (index -1) only the redraw runs.
			tableCombo.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					CCombo cCombo = (CCombo) e.getSource();
					int selectionIndex = cCombo.getSelectionIndex();
					String rowIndexText = cCombo.getToolTipText();
					int rowIndex = Integer.parseInt(rowIndexText);

					if (selectionIndex >= 0) {
						selVal = cCombo.getItem(selectionIndex);
						((ParamTableRow) getParamTableRows().get(rowIndex))
								.setParamValue(selVal);
					}
					setNoteData();
				}

			});
			tableCombo.addKeyListener(new KeyListener() {
				public void keyPressed(KeyEvent e) {
				}

				// Typed text replaces the row value on every key release, so values outside the
				// offered list are accepted.
				public void keyReleased(KeyEvent e) {
					CCombo cb = (CCombo) e.getSource();
					int rowIndex = Integer.parseInt(cb.getToolTipText());
					String str = cb.getText();
					((ParamTableRow) getParamTableRows().get(rowIndex))
							.setParamValue(str);
					setNoteData();
				}
			});

			// Attach mode offers the parsed options and starts each row blank, which can leave OK
			// disabled when values are required.
			if (this.attachNotes) {
				if ((this.values != null) && (this.values.size() > 0)) {
					tableCombo.setItems((String[]) this.values.get(i));
					st.setParamValue("");
				}
			} else if ((this.replaceNote) && (this.values != null)
					&& (this.values.size() > 0)) {
				// Replace mode preselects the value stored on the relation for this parameter,
				// trimmed, in both the combo and the row.
				String newParam = (String) matchedParamValnew.get(params.get(i)
						.toString());
				tableCombo.setItems((String[]) this.values.get(i));
				st.setParamValue("");
				if (newParam != null) {
					tableCombo.setText(newParam.trim());
					st.setParamValue(newParam.trim());
				}

			}

			editor1.grabHorizontal = true;
			editor1.setEditor(tableCombo, items[i], 1);
			editor1.getColumn();
			// Rows are appended in table order, so list index i matches the index kept in the
			// combo tooltip.
			getParamTableRows().add(st);
		}

		composite.setLayout(SWTUIUtilities.defaultGridLayout(2));

		Label notesL = farmToolkit.createLabel(composite, Registry
				.getRegistry(this).getString("notetext"), 16384);
		GridData lGD = SWTUIUtilities.defaultGridData(2, false, false);
		lGD.verticalAlignment = 16384;
		notesL.setLayoutData(lGD);

		noteArea = farmToolkit.createText(composite, "", 2881);
		GridData gdNoteArea = SWTUIUtilities.defaultGridData(2, true, true);
		gdNoteArea.widthHint = 80;
		gdNoteArea.heightHint = 140;
		this.noteArea.setEditable(false);
		this.noteArea.setBackground(new Color(null, 255, 255, 255));
		this.noteArea.setForeground(new Color(null, 0, 0, 0));

		noteArea.setLayoutData(gdNoteArea);

		// Without rows the raw body is shown; with rows the preview starts empty until the first
		// edit triggers setNoteData.
		if (getParamTableRows().size() < 1) {

			noteArea.setText(this.noteTemp);
		} else {

			noteArea.setText(this.noteField);
		}

		// Scans the create descriptors for the required flag of Fnd0value and for the presence of
		// the flag-note and parts-list properties, stopping once both of those two are found.
		if (createPropDescriptors != null)
			for (int i = 0; i < createPropDescriptors.size(); i++) {
				String propName = ((BOCreatePropertyDescriptor) createPropDescriptors
						.get(i)).getPropertyDescriptor().getName();
				if (propName.equals("Fnd0value")) {
					bFnd0ValueIsRequiredField = ((BOCreatePropertyDescriptor) createPropDescriptors
							.get(i)).getPropertyDescriptor().isRequired();
				} else if (propName.equals("Ads0flagnote")) {
					((BOCreatePropertyDescriptor) createPropDescriptors
							.get(i)).getPropertyDescriptor().isModifiable();
					this.isLogical = true;
				} else if (propName.equals("ads0partslistnote")) {
					this.partsListNoteFieldExist = true;
				}
				if ((this.isLogical) && (this.partsListNoteFieldExist)) {
					break;
				}

			}

		if (this.isLogical) {
			Composite comp2 = farmToolkit.createComposite(composite, 0);

			GridLayout gl = new GridLayout();
			gl.numColumns = 2;
			comp2.setLayout(gl);
			GridData rowGD = new GridData(32);
			rowGD.horizontalSpan = 1;
			comp2.setLayoutData(rowGD);

			Label l1 = farmToolkit.createLabel(comp2, Registry.getRegistry(
					this).getString("flagnote"), 0);
			GridData l1GD = SWTUIUtilities.defaultGridData(1, false, false);
			l1GD.verticalAlignment = 16384;
			l1.setLayoutData(l1GD);

			this.flagNote = farmToolkit.createButton(comp2, "", 32);
			GridData fngd = SWTUIUtilities.defaultGridData(1, false, false);
			fngd.verticalAlignment = 16384;
			this.flagNote.setLayoutData(fngd);
			this.flagNote.setVisible(true);
			// Replace mode preloads the checkbox from the relation's current Ads0flagnote value.
			if ((this.replaceNote) && (this.relation_object != null)) {
				try {
					this.flagValue = this.relation_object
							.getLogicalProperty("Ads0flagnote");
					this.flagNote.setSelection(this.flagValue);
				} catch (TCException e) {
					MessageBox.post(e);
				}
			}

		}

		if (this.flagNote != null) {
			// Keeps flagValue in step with the checkbox so the value survives after the dialog's
			// widgets are gone.
			this.flagNote.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					flagValue = flagNote.getSelection();
				}

			});

		}

		composite.setLayout(SWTUIUtilities.defaultGridLayout(1));
		// The parts-list field appears only when creating a new relation, prefilled with the
		// number worked out in post().
		if ((this.partsListNoteFieldExist) && (!this.replaceNote)) {
			Composite partsComp = farmToolkit.createComposite(composite, 0);

			GridLayout gl2 = new GridLayout();
			gl2.numColumns = 3;
			partsComp.setLayout(gl2);

			GridData rowGD2 = new GridData(32);
			rowGD2.horizontalSpan = 1;
			partsComp.setLayoutData(rowGD2);

			Label l21 = farmToolkit.createLabel(partsComp, Registry.getRegistry(
					this).getString("partslistnote"));
			GridData l21GD = SWTUIUtilities.defaultGridData(1, false, false);
			l21GD.verticalAlignment = 16384;

			l21.setLayoutData(l21GD);

			Label l22 = farmToolkit.createLabel(partsComp, "*");
			l22.setForeground(l22.getDisplay().getSystemColor(3));
			partsListNoteText = farmToolkit.createText(partsComp,
					partListNumberStr, 2049);

			this.partsListNoteText.setEditable(true);
			this.partsListNoteText.setTextLimit(128);
			GridData l2GD = SWTUIUtilities.defaultGridData(1, false, false);
			l2GD.verticalAlignment = 16384;
			this.partsListNoteText.setLayoutData(l2GD);

			this.partsListNoteText.setBackground(new Color(null, 255, 255, 255));
			this.partsListNoteText.setForeground(new Color(null, 0, 0, 0));
		}

		if (this.partsListNoteText != null) {
			// Every edit writes the static part-list number; a blank value disables OK, a
			// non-blank one enables it and then reapplies the required-value check.
			this.partsListNoteText.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent e) {
					partListNumberStr = partsListNoteText.getText();
					if (partListNumberStr.trim().equals("")) {
						getButton(0).setEnabled(false);
					} else {
						getButton(0).setEnabled(true);
						checkAndEnableOkButton();
					}

				}
			});
		}

		// Limits the area to 90 percent of the shell in any dimension it would exceed, e.g. shell
		// width 1000 with a preferred width 1200 gives 900.
		Rectangle rectangle = parent.getShell().getBounds();
		Point point = composite.computeSize(-1, -1);
		if (point.x > rectangle.width) {
			point.x = (9 * rectangle.width / 10);
		}

		if (point.y > rectangle.height) {
			point.y = (9 * rectangle.height / 10);
		}

		composite.setSize(point);

		// Properties this dialog sets itself in getCreateInputs or manages through its own
		// widgets; they are kept off the additional page.
		String[] reservedNames = { "primary_object", "secondary_object",
				"user_data", "Fnd0parameter", "Fnd0value", "relation_type",
				"Ads0flagnote", "ads0partslistnote" };

		Assert.isNotNull(createPropDescriptors);
		// Any logical-type descriptor sets isLogical here, after the checkbox has already been
		// decided above, so this does not add the checkbox.
		for (int i = 0; i < createPropDescriptors.size(); i++) {
			boolean isLogical = ((BOCreatePropertyDescriptor) createPropDescriptors
					.get(i)).getPropertyDescriptor().isType(6);
			if (isLogical) {
				this.isLogical = true;
				break;
			}
		}

		for (Iterator iterator = createPropDescriptors.iterator(); iterator
				.hasNext();) {

			BOCreatePropertyDescriptor descriptor = (BOCreatePropertyDescriptor) iterator
					.next();

			this.propMap.put(descriptor.getPropertyDescriptor().getName(),
					descriptor);
		}

		// Starts from every descriptor and removes the reserved ones, leaving only the properties
		// the additional page must collect.
		this.extraProps.addAll(createPropDescriptors);

		// everything not handled by this dialog goes to the additional properties page
		String names[];
		int count = (names = reservedNames).length;
		for (int i = 0; i < count; i++) {

			String name = names[i];
			BOCreatePropertyDescriptor descriptor = this.propMap
					.get(name);
			if (descriptor != null) {

				this.extraProps.remove(descriptor);
			}

		}

		if (this.extraProps.size() > 0) {
			// The page class is looked up under "<class name>.ADDITIONAL_PROPERTIES_PAGE" in the
			// registry, with AutomaticCreatePage as default, and built with the definition and the
			// extra descriptors.
			if (this.additionalPropsPage == null) {
				String key = getClass().getName() + "."
						+ "ADDITIONAL_PROPERTIES_PAGE";
				String defaultClass = "com.teamcenter.rac.common.create.AutomaticCreatePage";
				String className = this.reg.getString(key, defaultClass);

				this.additionalPropsPage = ((AbstractCreatePage) Instancer
						.newInstance(className, new Object[] { createDefinition,
								null, this.extraProps }));
			}

			// The page is shown only in attach mode, embedded as a Swing component through an
			// SWT_AWT frame inside a new composite.
			if ((this.additionalPropsPage != null) && (this.attachNotes)) {
				this.additionalPropsPage.setEnabled(true);
				this.additionalPropsPage.validate();
				this.additionalPropsPage.repaint();

				comp1 = new Composite(composite, 16777216);
				comp1.setLayoutData(SWTUIUtilities.defaultGridData(2, true,
						true));
				Frame frame = SWT_AWT.new_Frame(comp1);
				RACRootPaneContainer rootPaneContainer = new RACRootPaneContainer();
				rootPaneContainer.add(this.additionalPropsPage);
				frame.add(rootPaneContainer);
			}
		}
		// Returns the composite holding the embedded page, or null when no page was embedded.
		return comp1;
	}

	/**
	 * Creates the relation and any extra objects in one request from getCreateInputs; errors are
	 * shown in a message box rather than thrown, so okPressed still goes on to refresh.
	 */
	public void createNote() throws Exception {

		try {
			List newCompList = SOAGenericCreateHelper.create(this.session,
					getCreateDefinition(), getCreateInputs());

			if ((newCompList != null) && (newCompList.size() > 0))
				this.newNote = ((TCComponent) newCompList.get(0));
		} catch (Exception e) {
			MessageBox.post(e.toString(), this.reg.getString("error"), MessageBox.ERROR);
		}

	}

	public IBOCreateDefinition getCreateDefinition() {
		return this.createDefinition;
	}

	/**
	 * Builds the inputs for the create request: the relation input comes first, followed by any
	 * inputs from the additional properties page.
	 */
	public List<ICreateInstanceInput> getCreateInputs() {
		List inputList = new ArrayList(1);

		ICreateInstanceInput newObj = null;

		TCComponentType paramType = null;

		newObj = new CreateInstanceInput(this.createDefinition);

		// If the type lookup fails a message is shown and relation_type is sent as null.
		try {
			paramType = this.session.getTypeService().getTypeComponent(
					"Fnd0ListsParamReqments");
		} catch (TCException e) {
			MessageBox.post(e);
		}

		List pParamRows = getParamTableRows();
		// Parameter names and values go as two parallel arrays in row order, so index i of each
		// belongs to the same placeholder.
		if ((pParamRows != null) && (pParamRows.size() > 0)) {
			String[] paramNameArrray = new String[pParamRows.size()];
			String[] paramValueArray = new String[pParamRows.size()];
			for (int i = 0; i < pParamRows.size(); i++) {
				ParamTableRow row = (ParamTableRow) pParamRows.get(i);

				paramNameArrray[i] = row.getParamName();
				paramValueArray[i] = row.getParamValue();
			}
			newObj.add("Fnd0parameter", paramNameArrray);
			newObj.add("Fnd0value", paramValueArray);

		}

		// Ads0flagnote is sent only when the checkbox exists.
		if (this.flagNote != null) {
			if (this.flagValue) {
				newObj.add("Ads0flagnote", Boolean.valueOf(true));
			} else {
				newObj.add("Ads0flagnote", Boolean.valueOf(false));
			}

		}

		if (this.partsListNoteFieldExist) {
			newObj.add("ads0partslistnote", partListNumberStr);
		}

		// The source becomes the secondary object and the target the primary object of the new
		// relation.
		newObj.add("secondary_object", this.m_source);
		newObj.add("primary_object", this.m_target);
		newObj.add("relation_type", paramType);
		newObj.add("user_data", "");

		inputList.add(newObj);
		if (this.additionalPropsPage != null) {
			List additionalInputs = this.additionalPropsPage.getCreateInputs();

			for (int i = 0; i < additionalInputs.size(); i++) {
				inputList.add((ICreateInstanceInput) additionalInputs.get(i));
			}
			return inputList;
		}

		return inputList;
	}

	/**
	 * The check runs here because it needs the OK button, which exists only after the button bar
	 * is built.
	 */
	@Override
	protected Control createButtonBar(Composite parent) {
		Composite composite = (Composite) super.createButtonBar(parent);

		checkAndEnableOkButton();
		return composite;
	}

	/**
	 * Does nothing unless Fnd0value is required; otherwise OK is disabled while any row value is
	 * blank after trimming, e.g. values "10" and "  " disable it. Errors are reported instead of
	 * thrown.
	 */
	private void checkAndEnableOkButton() {
		try {
			if (!bFnd0ValueIsRequiredField) {
				return;
			}

			List pParamRows = getParamTableRows();

			boolean enableOKButton = true;

			for (int i = 0, sz = pParamRows.size(); i < sz; i++) {
				ParamTableRow row = (ParamTableRow) pParamRows.get(i);
				if (row.getParamValue().trim().equals("")) {
					enableOKButton = false;
					break;
				}
			}

			getButton(IDialogConstants.OK_ID).setEnabled(enableOKButton);
		} catch (Exception ex) {
			MessageBox.post(ex.toString(), this.reg.getString("error"), MessageBox.ERROR);
		}
	}

	@Override
	protected void okPressed() {
		// super.okPressed closes the dialog first, so the work below relies on fields the
		// listeners kept up to date rather than on widgets.
		super.okPressed();
		try {
			if (this.replaceNote) {
				// parentComp was set by getRelation during post() and is refreshed so the updated
				// relation shows.
				replaceNote();
				parentComp.refresh();
			} else if (this.attachNotes) {
				createNote();
				AIFComponentContext[] children = this.targetComponent
						.getChildren();
				TCComponent target = null;

				// Refreshes the target's pseudo folders so the new relation appears under them.
				for (AIFComponentContext child : children) {
					if (((TCComponent) child.getComponent()) instanceof TCComponentPseudoFolder) {
						target = (TCComponent) child.getComponent();
					}
					if (target != null) {
						target.refresh();
					}
				}
			}
		} catch (Exception e) {
			MessageBox.post(e);
		}
	}

	public List getParamTableRows() {
		return this.paramTableRows;
	}

	public void setParamTableRows(List paramTableRows) {
		this.paramTableRows = paramTableRows;
	}

	/**
	 * Rebuilds the preview from the original body, replacing placeholder a with the value of row
	 * a; body "Torque [T:10;20] Nm" with value "20" gives "Torque 20 Nm", or "Torque T 20 Nm" when
	 * DISPLAY_Param_In_NotesText is true.
	 */
	public void setNoteData() {
		checkAndEnableOkButton();
		this.noteTemp = this.notedata;
		int a = 0;
		int trail = 0;
		int arrValCount = 0;

		// replace each [param:values] placeholder with the chosen value
		for (; this.noteTemp.indexOf("[") >= 0; a++) {
			// Stops when no ']' is left or it sits at index 0; each placeholder found needs a
			// matching row or the get(a) call fails.
			trail = this.noteTemp.indexOf("]");
			if (trail <= 0) {
				break;
			}
			int first = this.noteTemp.indexOf("[");
			String temp1 = this.noteTemp.substring(0, first);
			// The name ends at the first ':' after '[', or at ']' when there is no colon inside
			// this placeholder.
			arrValCount = this.noteTemp.indexOf(":", first);
			if ((arrValCount < 0) || (arrValCount > trail)) {
				arrValCount = trail;
			}
			String newString = "";

			this.pService = this.session.getPreferenceService();

			if (this.pService.getLogicalValue("DISPLAY_Param_In_NotesText")) {
				newString = this.noteTemp.substring(first + 1, arrValCount)
						+ " ";
			}
			this.noteTemp.substring(Math.min(arrValCount + 1, trail), trail);
			ParamTableRow row = (ParamTableRow) getParamTableRows().get(a);
			String paramValue = row.getParamValue();
			newString += paramValue;
			temp1 += newString;
			this.tempList.add(a, temp1);
			// Drops the handled text through ']' so the next pass finds the next placeholder.
			this.noteTemp = this.noteTemp.substring(trail + 1, this.noteTemp
					.length());
		}

		this.noteField = "";

		for (int i = 0; i < a; i++) {
			this.noteField += this.tempList.get(i);
		}

		// Whatever follows the last ']' of the original body is appended unchanged as the tail.
		int lastIndex = this.notedata.lastIndexOf("]");
		this.noteField += this.notedata
				.substring(lastIndex + 1, this.notedata.length());
		noteArea.setText(this.noteField);
	}

	/**
	 * Finds the note relation for the first selected tree context: the requirement revision below
	 * it is the secondary, and the owner of its pseudo folder, or the item or revision parent, is
	 * the primary. It records parentComp and primaryObject for later use and returns null when the
	 * node is not a requirement revision or no matching relation type is found.
	 */
	private static TCComponent getRelation(AIFComponentContext[] treeTable,
			TCComponent targetComponent) {
		TCComponentTcRelation relation_object = null;
		boolean relationType = false;
		try {
			String relationName = null;
			parentComp = (TCComponent) treeTable[0].getParentComponent();

			TCComponent tc = (TCComponent) treeTable[0].getComponent();
			if (tc.getTypeComponent().isTypeOf("Fnd0ParamReqOcc")) {
				tc = tc.getReferenceProperty("fnd0ParamReqObj");
			}

			if (tc.isTypeOf("Fnd0ParamReqmentRevision")) {
				TCSession session = (TCSession) treeTable[0]
						.getParentComponent().getSession();
				// Under a pseudo folder the relation name comes from the folder's property_name
				// and the primary is the folder's owner.
				if ((parentComp instanceof TCComponentPseudoFolder)) {
					relationType = true;
					relationName = parentComp.getTCProperty("property_name")
							.getStringValue();
					targetComponent = ((TCComponentPseudoFolder) parentComp)
							.getOwningComponent();
				} else if (((parentComp instanceof TCComponentItem))
						|| ((parentComp instanceof TCComponentItemRevision))) {
					// Under an item or revision the context string is taken as the relation type,
					// which must be a subtype of Fnd0ListsParamReqments.
					String type = treeTable[0].getContext().toString();
					TCComponentType typeComp = session.getTypeComponent(type);
					if (typeComp.isTypeOf("Fnd0ListsParamReqments")) {
						relationType = true;
						targetComponent = parentComp;
						relationName = type;
					}

				}

				if (relationType == true) {
					// Asks the server to create or update the relation between primary and the
					// selected component, then takes the first relation of the first output.
					DataManagement.CreateOrUpdateRelationsInfo relationsInfo = null;
					DataManagement.CreateOrUpdateRelationsInfo infos[] = new DataManagement.CreateOrUpdateRelationsInfo[1];
					relationsInfo = new DataManagement.CreateOrUpdateRelationsInfo();
					relationsInfo.clientId = "";

					relationsInfo.primaryObject = targetComponent;
					relationsInfo.secondaryData = new DataManagement.SecondaryData[1];
					DataManagement.SecondaryData secondaryaData = new DataManagement.SecondaryData();
					secondaryaData.clientId = "";
					secondaryaData.secondary = ((TCComponent) treeTable[0]
							.getComponent());
					relationsInfo.secondaryData[0] = secondaryaData;
					relationsInfo.relationType = relationName;
					infos[0] = relationsInfo;
					DataManagement.CreateOrUpdateRelationsResponse response = DataManagementService
							.getService(session).createOrUpdateRelations(infos,
									false);
					primaryObject = targetComponent;
					relation_object = response.output[0].relations[0];

				}
			} else {
				relation_object = null;
			}
		} catch (TCException e) {
			MessageBox.post(e);
		}
		return relation_object;
	}

	/**
	 * Points the existing relation at the new source revision, then writes parameters, values and
	 * flag onto it.
	 */
	public void replaceNote() throws Exception {

		try {
			// The lock is released in finally so a failed save does not leave the relation locked.
			this.relation_object.lock();
			try {

			this.relation_object.setReferenceProperty("secondary_object",
					this.m_source);

			this.relation_object.save();
			} finally {
				this.relation_object.unlock();
			}

			DataManagementService dmService = DataManagementService
					.getService(this.session);

			TCComponent relations[] = new TCComponent[1];
			relations[0] = this.relation_object;
			Map props = new HashMap();

			List pParamRows = getParamTableRows();

			com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct vecStruct = new com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct();
			com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct vecValue = new com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct();
			com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct vecFlagNote = new com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct();
			// Names and values go as parallel string vectors in row order; the flag is sent as the
			// text "true" or "false", and only when the checkbox exists.
			if ((pParamRows != null) && (pParamRows.size() > 0)) {
				vecStruct.stringVec = new String[pParamRows.size()];
				vecValue.stringVec = new String[pParamRows.size()];
				for (int i = 0; i < pParamRows.size(); i++) {
					ParamTableRow row = (ParamTableRow) pParamRows.get(i);
					vecStruct.stringVec[i] = row.getParamName();
					vecValue.stringVec[i] = row.getParamValue();
					props.put("Fnd0parameter", vecStruct);
					props.put("Fnd0value", vecValue);
				}

				if (this.flagNote != null)
					if (this.flagValue) {
						vecFlagNote.stringVec = new String[1];
						vecFlagNote.stringVec[0] = "true";

						props.put("Ads0flagnote", vecFlagNote);
					} else {
						vecFlagNote.stringVec = new String[1];
						vecFlagNote.stringVec[0] = "false";

						props.put("Ads0flagnote", vecFlagNote);
					}
			}
			if ((vecStruct != null) && (vecValue != null))
				dmService.setProperties(relations, props);
		} catch (Exception e) {
			MessageBox.post(e);
		}
	}

}
