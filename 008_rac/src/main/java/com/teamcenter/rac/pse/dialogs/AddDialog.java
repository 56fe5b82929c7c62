/*
 * Modal dialog that adds a chosen item revision, item, GDE or GDE line under a BOM line as new
 * occurrences or as a substitute, or inserts it as a new parent level above one or more lines.
 * Construction takes the session and BOM window from the target line, builds the widgets and, when
 * clipboard objects are given, preloads the first one into the PSEItemPanel. The panel reports
 * usable or unusable selections through validCallback and invalidCallback, which switch the OK and
 * Apply buttons and keep toPaste[0] in step with the panel. OK and Apply queue doAdd on the
 * session, which calls the structure, restructure or markup services and fires a component change
 * on the window. OK disposes the dialog on success, while Apply keeps it open and refreshes the
 * sequence number.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.pse.common.InterfacePSEValid;
import com.teamcenter.rac.pse.common.PSEItemPanel;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.services.internal.rac.structuremanagement.BOMMarkupService;
import com.teamcenter.services.internal.rac.structuremanagement.RestructureService;
import com.teamcenter.services.internal.rac.structuremanagement._2007_06.Restructure;
import com.teamcenter.services.internal.rac.structuremanagement._2010_04.BOMMarkup;
import com.teamcenter.services.rac.structuremanagement.StructureService;
import com.teamcenter.services.rac.structuremanagement._2012_09.Structure;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Implements InterfacePSEValid so the item panel can call back into validCallback and
 * invalidCallback; dialogResultId, inherited from the base dialog, carries 0 for OK and 1 for
 * Apply into doAdd.
 */
public class AddDialog extends AbstractAIFDialog implements InterfacePSEValid
{
	private static final Logger  logger = Logger.getLogger(AddDialog.class);

	/**
	 * Defines the possible action to take when adding objects to the BOMLine.
	 */
	public enum ActionOption
	{
		/** Add objects as children of the defined BOM line. */
		AS_COMPONENT,
		/** Add objects as substitutes of the defined BOM line. */
		AS_SUBSTITUTE,
		/** Add objects as parent of the defined BOM line. */
		AS_NEW_LEVEL;
	}

	/**
	 * Single line that additions go under; null when built through the array constructor, which
	 * uses targets instead.
	 */
	private final TCComponentBOMLine			target;
	/**
	 * Lines a new level is inserted above; every constructor except the array one wraps target
	 * alone here.
	 */
	private final TCComponentBOMLine[] 			targets;
	/**
	 * When true, createDialog forces the substitute option and builds no radio buttons or
	 * occurrence fields.
	 */
	private final boolean						asSubstituteOnly;
	private JButton								okButton;
	private JButton								applyButton;
	private JButton								clearButton;
	private JButton								cancelButton;
	/**
	 * The three data fields exist only in the component/substitute layout, so they stay null for
	 * substitute-only and new-level dialogs; setAsOption and doClear check them for null.
	 */
	private iTextField							numOccsField;
	private iTextField							qtyField;
	private iTextField							seqnoField;
	private PSEItemPanel						addPanel;
	/**
	 * Current mode, changed by the radio buttons through setAsOption and read by doAdd when the
	 * queued operation runs.
	 */
	private ActionOption						asOption;
	/**
	 * Captured once from the window's markup mode at construction; it selects the markup-based
	 * substitute and child creation in doAdd.
	 */
	private boolean								asMarkup;
	/**
	 * Clipboard objects from the caller, or null for a plain add; only element 0 is used, and
	 * validCallback overwrites it in the caller's own array to match the panel's selection.
	 */
	private final TCComponent[] toPaste;
	private final Registry						reg				= Registry.getRegistry(this);
	private TCSession							m_session;
	private TCComponentBOMWindow 				bomWindow;
	private static final String					PSEAUTOPACKPREF	= "PSEAutoPackPref";
	/**
	 * Result of packDefault, read once at construction.
	 */
	private final boolean						packDef;
	private JRadioButton						subButt;
	private JRadioButton						newLevelButt;
	private String title;

	/**
	 * Create the add dialog.
	 * 
	 * @param target
	 *            Parent to add objects to.
	 * @param frame
	 *            Parent frame.
	 * @exception TCException
	 */
	public AddDialog(TCComponentBOMLine target, Frame frame) throws TCException
	{
		this(target, frame, null, false);
	}
	
	/**
	 * Create the add dialog, only allow substitutes to be added.
	 * 
	 * @param target
	 *            Parent to add objects to.
	 * @param frame
	 *            Parent frame.
	 * @param asSubstituteOnly
	 *            Limit actions to adding substitutes only
	 * @exception TCException
	 */
	public AddDialog(TCComponentBOMLine target, Frame frame,
			boolean asSubstituteOnly) throws TCException
	{
		this(target, frame, null, asSubstituteOnly);
	}
	
	/**
	 * Create the add dialog.
	 * 
	 * @param target
	 *            Parent to add objects to.
	 * @param frame
	 *            Parent frame.
	 * @param toPaste
	 *            One object from the clipboard to paste.
	 * @throws TCException
	 */
	public AddDialog(TCComponentBOMLine target, Frame frame,
			TCComponent[] toPaste) throws TCException
	{
		this(target, frame, toPaste, false);
	}
	
	/**
	 * Create the add dialog.
	 * 
	 * @param target
	 *            Parent to add objects to.
	 * @param frame
	 *            Parent frame.
	 * @param toPaste
	 *            One object from the clipboard to paste.
	 * @param asSubstituteOnly
	 *            Limit actions to adding substitutes only
	 * @exception TCException
	 */
	public AddDialog(TCComponentBOMLine target, Frame frame,
			TCComponent[] toPaste, boolean asSubstituteOnly) throws TCException
	{
		// Single-target dialogs always start in component mode; createDialog switches to
		// substitute when asSubstituteOnly is set.
		this(frame, target, new TCComponentBOMLine[]{ target }, toPaste, ActionOption.AS_COMPONENT, asSubstituteOnly );
	}

	
	/**
	 * Create the add dialog.
	 * 
	 * @param targets
	 *            Children to add objects to.
	 * @param frame
	 *            Parent frame.
	 * @param toPaste
	 *            One object from the clipboard to paste.
	 * @exception TCException
	 */
	public AddDialog(TCComponentBOMLine[] targets, Frame frame, TCComponent[] toPaste) throws TCException
	{
		// Passes a null target, so the session and window come from targets[0] and the dialog
		// opens in new-level mode.
		this( frame, null, targets, toPaste, ActionOption.AS_NEW_LEVEL, false);		
	}

	/**
	 * All public constructors end here; the inputs are stored before createDialog runs because the
	 * widget code reads target, toPaste, asOption and the window.
	 */
	private AddDialog( Frame frame, TCComponentBOMLine target, TCComponentBOMLine[] targets,TCComponent[] toPaste, ActionOption asOption, boolean asSubstituteOnly ) throws TCException
	{
		super(frame, true);

		this.target = target;
		this.targets = targets;
		this.toPaste = toPaste;
		this.asOption = asOption;
		this.asSubstituteOnly = asSubstituteOnly;
		
		// Session and BOM window come from the single target when present, otherwise from the
		// first of targets.
		if( target != null )
		{
			m_session = target.getSession();		
			bomWindow = target.window();
		}
		else
		{
			if( targets[0] != null )
			{
				m_session = targets[0].getSession();
				bomWindow = targets[0].window();
			}
		}
				
		
		
		// Read before the widgets are built because both the new-level button state and the add
		// path branch on it.
		this.asMarkup = this.bomWindow.getMarkupMode();
		// whether the default is to pack quantity
		packDef = packDefault(m_session);
		
		createDialog(m_session);
	}

	private void createDialog(TCSession session) throws TCException
	{
		JLabel label;
		JPanel componentPanel = null;
        JPanel panel = null;
		JRadioButton componentButt = null;
		TCComponentBOMLine topBOM;
		

		// Main layout

		getContentPane().setLayout(new VerticalLayout( 4, 4, 4, 4, 1));
		
		// Header - add to...
		if (asOption != ActionOption.AS_NEW_LEVEL)
		{
			 // Paste title when clipboard objects were given, plain add title otherwise; the panel
			 // label differs only between add and insert-level.
			 title = reg.getString(toPaste == null ? "add.addTitle" : "add.pasteTitle");
			
			setTitle(title);
			addPanel = new PSEItemPanel(session, reg.getString("add.toAdd"));
		}
		else
		{
			title = reg.getString("add.insertLevelTitle");
			
			setTitle(title);
			addPanel = new PSEItemPanel(session, reg.getString("add.toInsert"));
		}
		// Registers this dialog so the panel's selection state drives validCallback and
		// invalidCallback.
		addPanel.setCallback(this);
		
		topBOM = bomWindow.getTopBOMLine();
		
		// Substitute-only skips all radio buttons and data fields, leaving numOccsField, qtyField
		// and seqnoField null.
		if (asSubstituteOnly)
		{
			asOption = ActionOption.AS_SUBSTITUTE;
		}
		else if (asOption != ActionOption.AS_NEW_LEVEL)
		{
			ButtonGroup butGroup;
			
			// component or substitute option
			componentButt = new JRadioButton(reg
					.getString("add.asComponent"), true);
			componentButt.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					setAsOption(ActionOption.AS_COMPONENT);
				}
			});

			subButt = new JRadioButton(reg.getString("add.asSubstitute"),
					false);

			// only enabled for not top line
			subButt.setEnabled(topBOM != target);
			subButt.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					setAsOption(ActionOption.AS_SUBSTITUTE);
					// Substitutes take no occurrence count, quantity or sequence number.
					numOccsField.setEnabled(false);
					qtyField.setEnabled(false);
					seqnoField.setEnabled(false);
					// If structure editing isn't allowed for target in the active shell, the
					// dialog closes instead of continuing.
					if (!BOMMarkupHelper.allowStructureEdit(AIFUtility
							.getActiveDesktop().getShell(), target))
					{
						disposeDialog();
					}
				}
			});

			// insert level
			newLevelButt = new JRadioButton(reg.getString("add.asNewLevel"),
					false);
			// Insert level is offered only below the top line and when the window is neither in
			// redlining nor in markup mode; doAdd has no markup branch for it.
			newLevelButt.setEnabled(topBOM != target
					&& !target.window().getRedliningMode() && !asMarkup);
			newLevelButt.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// Insert level has no Apply; only OK completes it, matching validCallback.
					applyButton.setEnabled(false);
					setAsOption(ActionOption.AS_NEW_LEVEL);
				}
			});

			// make sure only one button is active
			butGroup = new ButtonGroup();
			
			// The group keeps the three options mutually exclusive; the component option starts
			// selected.
			butGroup.add(componentButt);
			butGroup.add(subButt);
			butGroup.add(newLevelButt);
			
			// create panel with required data fields if necessary
			// quantity
			// seq no
			// # occurences
			FilterDocument intDoc = new FilterDocument("0123456789", 19);
			
			// numOccsField uses a FilterDocument given the ten digits and starts at 1; doAdd
			// parses it with Integer.parseInt, so an empty value throws and the outer catch
			// reports it.
			numOccsField = new iTextField(intDoc, "1", 4);
			qtyField = new iTextField(15, 32, false);
			seqnoField = new iTextField(5, 15, false);
			
			final int FIRST = 1;
			final int SECOND = 2;
			
			// Each constraint string pairs a row number 1 to 3 with FIRST for the labels and
			// SECOND for the fields.
			componentPanel = new JPanel(new PropertyLayout());
			label = numOccsField.createLabel(reg.getString("add.num"));
		    componentPanel.add("1." + FIRST + ".left", label);


		    label = qtyField.createLabel(reg.getString("add.qty"));
		    componentPanel.add("2." + FIRST + ".left", label);


		    label = seqnoField.createLabel(reg.getString("add.seq"));
		    componentPanel.add("3." + FIRST + ".left", label);

		    componentPanel.add("1." + SECOND + ".left", numOccsField);
		    componentPanel.add("2." + SECOND + ".left", qtyField);
		    componentPanel.add("3." + SECOND + ".left", seqnoField);

		}
		
		panel = new JPanel(new ButtonLayout());
		
		// add buttons

				this.applyButton = new JButton(this.reg.getString("apply"));

				this.clearButton = new JButton(this.reg.getString("clear"));

				this.okButton = new JButton(this.reg.getString("ok"));
				// OK stays disabled until the panel reports a usable selection through
				// validCallback.
				this.okButton.setEnabled(false);

				this.cancelButton = new JButton(this.reg.getString("cancel"));

				this.okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Buttons are disabled before queuing so a second click can't queue
						// another add; doAdd's finally block turns them back on.
						AddDialog.this.okButton.setEnabled(false);
						AddDialog.this.applyButton.setEnabled(false);
						AddDialog.this.cancelButton.setEnabled(false);
						// The add is queued on the session; dialogResultId 0 tells doAdd to
						// dispose the dialog on success.
						AddDialog.this.m_session.queueOperation(new AbstractAIFOperation() {
							public void executeOperation() {
								AddDialog.this.dialogResultId = 0;
								AddDialog.this.doAdd();
							}
						});
					}
				});

				panel.add("horizonal.left", this.okButton);

				this.applyButton.setEnabled(false);
				this.applyButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						AddDialog.this.applyButton.setEnabled(false);
						AddDialog.this.cancelButton.setEnabled(false);
						AddDialog.this.m_session.queueOperation(new AbstractAIFOperation() {
							public void executeOperation() {
								// Result 1 keeps the dialog open after doAdd, which then refreshes
								// the sequence number and re-enables the buttons.
								AddDialog.this.dialogResultId = 1;
								AddDialog.this.doAdd();
							}
						});
					}
				});

				panel.add("horizonal.left", this.applyButton);

				// clear button resets the input fields
				this.clearButton.setEnabled(true);
				this.clearButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						AddDialog.this.okButton.setEnabled(false);
						AddDialog.this.applyButton.setEnabled(false);
						AddDialog.this.cancelButton.setEnabled(false);
						AddDialog.this.m_session.queueOperation(new AbstractAIFOperation() {
							public void executeOperation() {
								// doClear re-enables Clear and Cancel itself, since this listener
								// disabled Cancel.
								AddDialog.this.doClear();
							}
						});
					}
				});

				panel.add("horizonal.left", this.clearButton);

				// Cancel disposes the dialog through the base class listener.
				this.cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));

				panel.add("horizonal.right", this.cancelButton);

		// add to...
		getContentPane().add(
				"top.bind.left.center",
				new JLabel(reg.getString(asOption != ActionOption.AS_NEW_LEVEL ? "add.addTo"
								: "add.insert")));
		getContentPane().add("top.bind.center.center", addPanel);
		
		// component or substitute? if necessary
		if (componentButt != null)
		{
			// The radio buttons and field panel exist only in the layout that is neither
			// substitute-only nor new-level, hence the null checks.
			getContentPane().add("top.bind.center.center", componentButt);
		}

		if (subButt != null)
		{
			getContentPane().add("top.bind.center.center", subButt);
		}
		
		if( newLevelButt != null )
		{
			getContentPane().add("top.bind.center.center", newLevelButt);
		}
		
		if( componentPanel != null )
		{
			getContentPane().add("top.nobind.left.center", componentPanel );
		}
		
		// add the buttons
		getContentPane().add("bottom.bind.center.center", panel);		
        
    	// add separator
		getContentPane().add("bottom.bind.center.center",  new Separator());
		
		// get the next new sequence string
		if (asOption != ActionOption.AS_SUBSTITUTE)
		{
			TCComponentItem item = null;

			// With clipboard objects the panel is preloaded first, so the next sequence number can
			// be computed for the item it then holds.
			if (toPaste != null)
			{
				item = setupPaste();
			}

			try
			{
				if (seqnoField != null)
				{
					// seqnoField exists only in the component layout; a failing lookup is ignored
					// and leaves the field as it was.
					seqnoField.setText (target.getNewSequenceNumber(item));				
				}
				
			}
			catch (TCException e)
			{
			}
		}
		
		// Runs last so field enablement and Apply reflect the final option and any preloaded
		// clipboard object.
		setAsOption(asOption);
	}
	
	/**
	 * Returns whether the PSEAutoPackPref preference is true, asked through the session's
	 * preference service with first argument 0.
	 */
	private boolean packDefault(TCSession session) 
	{
		TCPreferenceService pservice = session.getPreferenceService();
		return pservice.isTrue(0, PSEAUTOPACKPREF);
	}

	/**
	 * Disables the buttons and queues the real work, which picks GDE handling or the revision
	 * paths for substitute, new level and component; dialogResultId, set by OK or Apply, then
	 * decides whether the dialog closes or stays open.
	 */
	protected void doAdd()
	{
		this.okButton.setEnabled(false);
		this.applyButton.setEnabled(false);
		this.cancelButton.setEnabled(false);
		this.m_session.queueOperation(new AbstractAIFOperation()
		{
			public void executeOperation()
			{
				// A GDE line target, or a clipboard object that is a GDE or GDE line, goes through
				// doAddGDELine, which reads its own selection from the panel.
				if (target instanceof TCComponentGDELine)
				{
					doAddGDELine ();				
				}
				else if ((toPaste != null) && 
					((toPaste[0] instanceof TCComponentGDELine) || (toPaste[0] instanceof TCComponentGDE)))
				{
					doAddGDELine ();
				}
				else
				{
					try
					{
						TCComponentItemRevision itemRev = addPanel
								.getItemRev();
						// No revision selected: returning still runs the finally block, so the
						// buttons come back.
						if (itemRev == null)
						{
							return;
						}
						
						// manufacturing points may not be pasted
						String object_type= itemRev.getProperty("object_type");
	
						// Case-insensitive match of the object_type property against five
						// manufacturing point types; any of them is refused with a beep and a
						// message.
						if(object_type.equalsIgnoreCase("WeldPointRevision") 
								|| object_type.equalsIgnoreCase("DatumPointRevision") 
								|| object_type.equalsIgnoreCase("ArcWeldRevision") 
								|| object_type.equalsIgnoreCase("Fastener Revision")
								|| object_type.equalsIgnoreCase("Fastener Group Revision")) 
						{
							
							Toolkit.getDefaultToolkit().beep();
							MessageBox.post(getOwner(),
									reg.getString("mfgPasteBlock.MSG"),
									reg.getString("mfgpointPasteBlock.Error"),
									1);
		
							// Sets result 1, the value Apply uses, before returning; finally
							// re-enables the buttons.
							dialogResultId = 1;	
							return;
							
						}
						
						if (asOption == ActionOption.AS_SUBSTITUTE)
						{
							// In markup mode the substitute is recorded as a BOM markup, and
							// markupAddSubstitutes disposes the dialog itself on success.
							if (asMarkup)
							{
								markupAddSubstitutes(itemRev);
							}
							else
							{
								// Passes a null item with the revision and the panel's view type.
								target.add((TCComponentItem) null, itemRev,
									addPanel.getViewType(), true);
							}
						}
						else if (asOption == ActionOption.AS_NEW_LEVEL)
						{
							
							// All targets are treated as sharing targets[0]'s window, which is
							// refreshed after the insert.
							TCComponentBOMWindow window = targets [0].window();
								
							// don't allow insert of current component
							for( TCComponentBOMLine line : targets )
							{
								// Reference comparison: the chosen revision may not be one of the
								// lines being wrapped. With targets A and B and revision B
								// selected, it beeps and stops before any service call.
								if (itemRev == line.getItemRevision())
								{
									Toolkit.getDefaultToolkit().beep();
									
									MessageBox.post(getOwner(), reg.getString("add.cyclic.MSG"),
										reg.getString("add.cyclic.TITLE"),
										4);
		
									dialogResultId = 1;
									return;
								}
							}
	
							// insert new parent via a paste
							m_session.setStatus(reg.getString("pastingNewItem")
								+ " " + itemRev.toString() + " ...");
							
							// whether target parent is not same as this new guy
							TCComponentBOMLine parent = targets [0].parent();
							// The new parent also may not be the revision of targets[0]'s current
							// parent, which would nest that revision directly under itself.
							if (parent != null
									&& itemRev == parent.getItemRevision())
							{
								Toolkit.getDefaultToolkit().beep();
								MessageBox.post(this.getCurrentDesktop(), reg
										.getString("add.cyclic.MSG"), reg
										.getString("add.cyclic.TITLE"),
										4);
	
								dialogResultId = 1;
								return;
							}

							RestructureService service = RestructureService.getService (m_session);
							
							// One InsertLevelParameter carries every target, so the service gets
							// all of them in a single request for one new parent revision.
							Restructure.InsertLevelParameter params[] = new Restructure.InsertLevelParameter[1];
							params[0] = new Restructure.InsertLevelParameter();
							params[0].bomLines = new TCComponentBOMLine [ targets.length];
							for (int loop = 0; loop < targets.length; loop++ )
							{
								params[0].bomLines [loop] = targets [loop];
							}
									
							params[0].itemRevision = itemRev;
							params[0].viewType = addPanel.getViewType();
							
							// When handlePartialErrors returns false, result 1 is set and the
							// window is not refreshed.
							if (!SoaUtil.handlePartialErrors(service.insertLevel( params), this))
							{
								dialogResultId = 1;
								return;
							}
							
							window.fireComponentChangeEvent();
						}
						else
						{
							// don't allow paste of current component
							if (itemRev == target.getItemRevision())
							{
								// Adding a revision under a line of that same revision is refused
								// like the other cyclic cases.
								Toolkit.getDefaultToolkit().beep();
								MessageBox.post(getOwner(), reg.getString("add.cyclic.MSG"),
										reg.getString("add.cyclic.TITLE"),
										4);
	
								dialogResultId = 1;
								return;
							}
							
							// Without the field a single occurrence is added; non-numeric or empty
							// text makes parseInt throw into the outer catch.
							int numOccs = numOccsField != null ? Integer.parseInt (numOccsField.getText()) : 1;
							if (!asMarkup)
							{
								// One AddParam collects every occurrence: it is created on the
								// first pass with that pass's flags and parent, and toBeAdded gets
								// one slot per occurrence, so numOccs 3 gives a three-entry array
								// sent in one add call.
								List<Structure.AddParam> entries = new ArrayList<Structure.AddParam>( );
								Structure.AddParam param = null;
								for (int loop = 0; loop < numOccs; loop++)
								{
									Structure.AddInformation entry = null;
									// A clipboard BOM line is added by reference to the line
									// itself rather than to its revision.
									if (toPaste != null && toPaste[0] instanceof TCComponentBOMLine)
									{
										TCComponentBOMLine line = (TCComponentBOMLine)toPaste [0];
										
										// A cut line from the same window is moved under target
										// with moveNode instead of being added; this branch leaves
										// param null, so no add call follows, and setAsOption
										// keeps numOccsField disabled for a cut line, so its count
										// stays at 1.
										if (line.getPendingCut() && (line.getCachedWindow() == target.getCachedWindow()))
										{
											RestructureService restructureService = RestructureService.getService( target.getSession() );
											
											Restructure.MoveNodeParameter moveNodeParams [] = new Restructure.MoveNodeParameter [1];
											moveNodeParams[0] = new Restructure.MoveNodeParameter();
											moveNodeParams[0].newParent = target;
											moveNodeParams[0].bomLines = new TCComponentBOMLine[1]; 
											moveNodeParams[0].bomLines[0] = line;
											ServiceData moveNodeServiceData = restructureService.moveNode(  moveNodeParams );
											
											if (moveNodeServiceData.sizeOfPartialErrors() > 0)
											{
												boolean cyclicalError = false;
												// Partial errors are scanned until one carries level
												// 3, which clears the clipboard; checkPartialErrors
												// then handles the errors in either case.
												for (int k = 0; k < moveNodeServiceData.sizeOfPartialErrors() && cyclicalError == false; k++)
												{
													int levels [] = moveNodeServiceData.getPartialError( k ).getLevels();
													for (int loop1 = 0; loop1 < levels.length; loop1++)
													{
														if (levels[loop1] == 3)
														{
															AIFPortal.getClipboard().clearClipboard();
															cyclicalError = true;
															break;
														}
													}
												}
												
												SoaUtil.checkPartialErrors( moveNodeServiceData);
											}
										
										}
										else
										{
											// A cut line from another window is added with flags
											// 6, an uncut line with flags 2; both set entry.line
											// and leave item, revision and element null.
											if (line.getPendingCut())
											{
												if (param == null)
												{
													param = new Structure.AddParam();
													param.parent = target;
													param.flags = 6;
													param.toBeAdded = new Structure.AddInformation[numOccs];
												}
												if( entry == null )
													entry = new Structure.AddInformation();
												entry.initialValues = new HashMap<String, String>();
												entry.bomView = null;
												entry.element = null;
												entry.line = line;
												entry.item = null;
												entry.itemRev = null;
											}
											else
											{
												if (param == null)
												{
													param = new Structure.AddParam();
													param.parent = target;
													param.flags = 2;
													param.toBeAdded = new Structure.AddInformation[numOccs];
												}
												if( entry == null )
													entry = new Structure.AddInformation();
												entry.initialValues = new HashMap<String, String>();
												entry.bomView = null;
												entry.element = null;
												entry.line = line;
												entry.item = null;
												entry.itemRev = null;
											}
										}
										
									}
									else
									{
										// fresh potentially empty instance
										if (param == null)
										{
											param = new Structure.AddParam();
											param.parent = target;
											// A revision picked in the panel is added with flags
											// 0, the panel's view type and itemRev.
											param.flags = 0;
											param.toBeAdded = new Structure.AddInformation[numOccs];
										}
										if( entry == null)
											entry = new Structure.AddInformation();
										entry.initialValues = new HashMap<String, String>();
										entry.bomView = addPanel.getViewType();
										entry.element = null;
										entry.line = null;
										entry.item = null;
										entry.itemRev = itemRev;
										
									}
									/*                UPDATE THE INITIAL VALUES                 */
									if (entry != null)
									{
										// set quantity if applicable and required
										String quantity = qtyField.getText();
										// The same quantity text goes into every occurrence's
										// initial values; nothing is put when the field is empty.
										if (quantity != null && quantity.length() > 0)
										{
											entry.initialValues.put("bl_quantity", quantity);
										}

										String seqno = seqnoField.getText();
										
										// The sequence number is sent only while the field is
										// enabled, so a disabled field's text is ignored.
										if (seqno != null && seqno.length() > 0 && seqnoField.isEnabled() )
										{
											entry.initialValues.put("bl_sequence_no", seqno);
										}
									}
									
									if (param != null)
									{
										// Slot loop gets this pass's entry, so after the loop each
										// slot of toBeAdded holds its own entry object.
										param.toBeAdded[loop] = entry;
									}
								}
								if (param != null)
								{
									entries.add(param);
									StructureService structureService = StructureService
											.getService(m_session);
									
									// All occurrences go to the structure service in one add;
									// failure keeps the dialog open with result 1 and skips the
									// refresh.
									if (!SoaUtil.handlePartialErrors(structureService.add(entries.toArray(new Structure.AddParam[entries.size()]) ).serviceData, this))
									{
										dialogResultId = 1;
										return;
									}
									bomWindow.fireComponentChangeEvent();

								}
							}
							else
							{
								// Markup mode passes the raw texts of the three fields to
								// addNewMarkupChild instead of building AddParams.
								target.addNewMarkupChild(itemRev, numOccsField.getText(), seqnoField.getText(), qtyField.getText());
							}

						}

						// 0 means OK was pressed, so the dialog closes; otherwise Apply keeps it
						// open for another add.
						if (dialogResultId == 0)
							disposeDialog();
						else
						{
							
							// After Apply in component mode the panel is refilled from toPaste[0],
							// which validCallback keeps equal to the last selection, and the
							// sequence field gets the next number for that item; a failing lookup
							// keeps the old text.
							if ((asOption == ActionOption.AS_COMPONENT))
							{
								TCComponentItem item = null;

								if (toPaste != null)
								{
									item = setupPaste();
								}

								try
								{
									seqnoField.setText (target.getNewSequenceNumber(item));				
								}
								catch (TCException e)
								{
								}
							}
							// Re-enables OK and Apply and resets the default button without
							// waiting for a panel event.
							validCallback();
						}
						
					}
					catch (Exception e)
					{
						// Any failure, including parse and service exceptions, is shown to the
						// user; finally then turns OK, Apply and Cancel back on.
						MessageBox.post(getOwner(), e);
					}
					finally
					{
						okButton.setEnabled(true);
						applyButton.setEnabled(true);
						cancelButton.setEnabled(true);
					}
				}
			}
		});
	}

	/**
	 * Creates one substitute-type BOM markup on target for the revision's underlying component; on
	 * success it disposes the dialog and fires a change on target's window, reported errors set
	 * result 1, and exceptions go to a message box.
	 */
	private void markupAddSubstitutes(TCComponentItemRevision itemRev)
	{
		try
		{
			TCSession session = target.getSession();
			BOMMarkupService bomMarkupService = BOMMarkupService
					.getService(session);
            BOMMarkup.CreateBOMMarkupParam markupParam = new BOMMarkup.CreateBOMMarkupParam();
            markupParam.bomLine = target;
            markupParam.markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_SUBSTITUTE.toInt();
            markupParam.inputObject = itemRev.getUnderlyingComponent();
            if (!SoaUtil.handlePartialErrors(bomMarkupService.createBOMMarkup(new BOMMarkup.CreateBOMMarkupParam[] {markupParam}).serviceData, this))
            {
                dialogResultId = 1;
                return;
            }
			disposeDialog();
			target.window().fireComponentChangeEvent();
		}
		catch (Exception e)
		{
			MessageBox.post(getOwner(), e);
		}
	}
	
	/**
	 * Same occurrence-building flow as the component path in doAdd, but for a GDE line or GDE
	 * chosen in the panel: a cut GDE line from target's window is moved, another GDE line is added
	 * by reference, and a GDE is added as a new element.
	 */
	private void doAddGDELine ()
	{
		try
		{
			TCComponentGDELine itemRev = addPanel
					.getGDELine();
			TCComponentGDE addGDE = null;

			// The panel's GDE line wins; only without one is its GDE used, and with neither
			// nothing happens except the finally block re-enabling the buttons.
			if (itemRev == null)
			{
				// try getting the GDE instead
				addGDE = addPanel.getGDE();

				if (addGDE == null)
				{
					return;
				}
			}
			
			List<Structure.AddParam> entries = new ArrayList<Structure.AddParam>( );
			
			Structure.AddParam param = null;
			
			// Same count rule as doAdd: 1 without the field, and unparsable text throws into the
			// catch below.
			int numOccs = numOccsField != null ? Integer.parseInt (numOccsField.getText()) : 1;
			
			for (int loop = 0; loop < numOccs; loop++)
			{
				Structure.AddInformation entry = null;
				
				if (itemRev != null)
				{
					// As in doAdd, a cut GDE line in target's window goes through moveNode and
					// builds no AddParam.
					if (itemRev.getPendingCut() && (itemRev.getCachedWindow() == target.getCachedWindow()))
					{
						RestructureService restructureService = RestructureService.getService( target.getSession() );
						
						Restructure.MoveNodeParameter moveNodeParams [] = new Restructure.MoveNodeParameter [1];
						moveNodeParams[0] = new Restructure.MoveNodeParameter();
						moveNodeParams[0].newParent = target;
						moveNodeParams[0].bomLines = new TCComponentBOMLine[1]; 
						moveNodeParams[0].bomLines[0] = itemRev;
						
						ServiceData moveNodeServiceData = restructureService.moveNode( moveNodeParams);
						
						if (moveNodeServiceData.sizeOfPartialErrors() > 0)
						{
							boolean cyclicalError = false;
							for (int k = 0; k < moveNodeServiceData.sizeOfPartialErrors() && cyclicalError == false; k++)
							{
								int levels [] = moveNodeServiceData.getPartialError( k ).getLevels();
								for (int loop1 = 0; loop1 < levels.length; loop1++)
								{
									if (levels[loop1] == 3)
									{
										AIFPortal.getClipboard().clearClipboard();
										cyclicalError = true;
										break;
									}
								}
							}
							
							SoaUtil.checkPartialErrors( moveNodeServiceData);
						}
					
					}
					else
					{
						if( param == null )
						{
							param = new Structure.AddParam();
							param.parent = target;
							// Flags are 4 for a cut GDE line from another window and 0 otherwise;
							// unlike doAdd's BOM-line case, an uncut line uses 0.
							param.flags = itemRev.getPendingCut() ? 4 : 0;
							param.toBeAdded = new Structure.AddInformation[numOccs];
						}
						if( entry == null )
							entry = new Structure.AddInformation();
						entry.initialValues = new HashMap<String, String>();
						entry.bomView = null;
						entry.element = null;
						entry.line = itemRev;
						entry.item = null;
						entry.itemRev = null;
					}
					
				}
				else
				{
					// fresh potentially empty instance
					if (param == null )
					{
						param = new Structure.AddParam();
						param.parent = target;
						param.flags = 0;
						param.toBeAdded = new Structure.AddInformation[numOccs];
					}
					if( entry == null)
						entry = new Structure.AddInformation();
					entry.initialValues = new HashMap<String, String>();
					entry.bomView = addPanel.getViewType();
					// A GDE is passed as element with the panel's view type; line, item and
					// revision stay null.
					entry.element = addGDE;
					entry.line = null;
					entry.item = null;
					entry.itemRev = null;
					
				}
				/*                UPDATE THE INITIAL VALUES                 */
				if (entry != null)
				{
					// set quantity if applicable and required
					String quantity = qtyField.getText();
					if (quantity != null && quantity.length() > 0)
					{
						entry.initialValues.put("bl_quantity", quantity);
					}

					String seqno = seqnoField.getText();
					
					if (seqno != null && seqno.length() > 0 && seqnoField.isEnabled() )
					{
						entry.initialValues.put("bl_sequence_no", seqno);
					}
				}
				
				if (param != null)
				{
					param.toBeAdded[loop] = entry;
				}
			}
			if (param != null)
			{
				entries.add(param);
				StructureService structureService = StructureService
						.getService(m_session);
				
				// One add call for all occurrences; errors keep the dialog open with result 1.
				if (!SoaUtil.handlePartialErrors(structureService.add(entries.toArray(new Structure.AddParam[entries.size()]) ).serviceData, this))
				{
					dialogResultId = 1;
					return;
				}
				bomWindow.fireComponentChangeEvent();

			}
			
			// OK closes; Apply re-enables through validCallback, without the sequence refresh that
			// doAdd does.
			if (dialogResultId == 0)

				disposeDialog();
			else
				validCallback();
		}
		catch (Exception e)
		{
			MessageBox.post(getOwner(), e);
		}
		finally
		{
			okButton.setEnabled(true);
			applyButton.setEnabled(true);
			cancelButton.setEnabled(true);
		}    
	}

	/**
	 * Runs as a queued operation after Clear: resets the count to 1 and quantity to empty, empties
	 * the panel, and asks target for a fresh sequence number with no item; OK and Apply stay off
	 * until validCallback runs.
	 */
	private void doClear()
	{
		okButton.setEnabled(false);
		applyButton.setEnabled(false);
        // Clear and Cancel are turned back on because the Clear listener disabled Cancel before
        // queuing.
        clearButton.setEnabled(true);
        cancelButton.setEnabled(true);
		if (numOccsField != null)
			numOccsField.setText("1");
		if (qtyField != null)
			qtyField.setText("");

		addPanel.clear();

		if (seqnoField != null)
		{
			try
			{
				// A failing lookup is shown to the user here, unlike createDialog, which ignores
				// it.
				seqnoField.setText (target.getNewSequenceNumber(null));				
				
			}
			catch (TCException e)
			{
				MessageBox.post(getOwner(), e);
			}
		}
	}

	/**
	 * Callback from the item panel, registered in createDialog, and from the Apply paths: enables
	 * OK, enables Apply except in new-level mode, makes Apply (or OK for new level) the default
	 * button, repacks, then writes the panel's choice back into toPaste[0].
	 */
	public void validCallback()
	{
		okButton.setEnabled(true);
		
		if (asOption != ActionOption.AS_NEW_LEVEL)
		{
			applyButton.setEnabled(true);
		}
		else
		{
			applyButton.setEnabled(false);
		}

		JButton defaultButton = (asOption != ActionOption.AS_NEW_LEVEL) ? applyButton : okButton;
		this.getRootPane().setDefaultButton(defaultButton);
		defaultButton.requestFocusInWindow();
		
		pack();
		
		// toPaste[0] is updated in priority order GDE line, GDE, revision, item; a pasted line is
		// kept while the panel still shows the same GDE, revision or item, so doAdd's move and
		// line-reference paths still apply. A clipboard BOM line of revision R stays if the panel
		// shows R and is replaced by S if the user picks S.
		if (toPaste != null)
		{
			if (addPanel.getGDELine() != null)
			{
				 toPaste[0] = addPanel.getGDELine();
			}
			else if (addPanel.getGDE() != null)
			{
				if (toPaste[0] instanceof TCComponentGDELine)
				{
					try
					{
						if ((((TCComponentGDELine) toPaste[0]).getGDE()) != addPanel.getGDE())
						{
							 toPaste[0] = addPanel.getGDE();
						}
					}
					catch (TCException e)
					{
						MessageBox.post(this.getOwner(), e);
					}
				}
				else
				{
					toPaste[0] = addPanel.getGDE();
				}
			}
			else if (addPanel.getItemRev() != null)
			{
				if (toPaste[0] instanceof TCComponentBOMLine)
				{
					try
					{
						if (((TCComponentBOMLine) toPaste[0]).getItemRevision() != addPanel.getItemRev())
						{
							 toPaste[0] = addPanel.getItemRev();
						}
					}
					catch (TCException e)
					{
						MessageBox.post(this.getOwner(), e);
					}
				}
				else
				{
					toPaste[0] = addPanel.getItemRev();
				}
			}
			else if (addPanel.getItem() != null)
			{
				if (toPaste[0] instanceof TCComponentBOMLine)
				{
					try
					{
						if (((TCComponentBOMLine) toPaste[0]).getItem() != addPanel.getItem())
						{
							 toPaste[0] = addPanel.getItem();
						}
					}
					catch (TCException e)
					{
						MessageBox.post(this.getOwner(), e);
					}
				}
				else
				{
					toPaste[0] = addPanel.getItem();
				}
			}
		}
	}

	/**
	 * Panel callback for an unusable selection: blocks OK and Apply and makes Cancel the default
	 * button.
	 */
	public void invalidCallback()
	{
		okButton.setEnabled(false);
		applyButton.setEnabled(false);

		this.getRootPane().setDefaultButton(cancelButton);
	}

	/**
	 * Stores the option and recomputes the data fields and Apply. Fields are enabled only in
	 * component mode when the clipboard's first object isn't a cut BOM line: null toPaste in
	 * component mode gives true, while a cut line or substitute mode gives false.
	 */
	private void setAsOption(ActionOption asOption)
	{
		this.asOption = asOption;
		
		boolean asComponent = asOption == ActionOption.AS_COMPONENT;
		boolean enabled;
		
		try
		{
			// can't change num occurences, quantity, or seq number if the
			// top from the clipboard is cut
			enabled = (toPaste == null
				|| !(toPaste[0] instanceof TCComponentBOMLine) || !toPaste[0]
					.getPendingCut())
					&& asComponent;
		}
		catch (Exception e)
		{
			// If the cut state can't be read, result 1 is set and the fields and Apply are left
			// unchanged.
			dialogResultId = 1;
			return;
		}
		if (numOccsField != null)
			numOccsField.setEnabled(enabled);

		if (qtyField != null)
			qtyField.setEnabled(enabled);

		if (seqnoField != null)
			seqnoField.setEnabled(enabled);

		if (applyButton != null)
		{
			// Apply needs an option other than new level and a revision, GDE or GDE line in the
			// panel; an item alone doesn't enable it here.
			boolean apply = (asOption != ActionOption.AS_NEW_LEVEL)
					&& (addPanel.getItemRev() != null
						|| addPanel.getGDE() != null || addPanel.getGDELine() != null);
			
			applyButton.setEnabled(apply);
		}
	}

	/**
	 * Clears the panel and loads toPaste[0] into it by type, then returns the item the panel now
	 * holds, which callers pass to getNewSequenceNumber.
	 */
	private TCComponentItem setupPaste() throws TCException
	{
		TCComponentItem item = null;

		addPanel.clear();

		try
		{
			// A GDE line target sends every clipboard type to setupPasteForGDE, which loads only
			// GDEs and GDE lines.
			if (target instanceof TCComponentGDELine)
			{
				setupPasteForGDE ();
			}
			else if (toPaste[0] instanceof TCComponentItem)
			{
				item = (TCComponentItem) toPaste[0];

				addPanel.setItem(item);
			}
			else if (toPaste[0] instanceof TCComponentItemRevision)
			{
				addPanel.setItemRev((TCComponentItemRevision) toPaste[0]);
			}
			else if (toPaste[0] instanceof TCComponentBOMLine
				&& !(toPaste[0] instanceof TCComponentGDELine))
			{
				addPanel.setBOMLine((TCComponentBOMLine) toPaste[0]);
			}
			else
			{
				setupPasteForGDE ();
			}
		}
		catch (Exception e)
		{
			logger.info( e.getClass().getName(), e);
			throw (new TCException(reg.getString("cantConvert")));
		}

		// warn about only taking one if others on clipboard
		if (toPaste.length != 1)
		{
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						MessageBox warn = new MessageBox(
							reg.getString("add.clipWarning"), reg
								.getString("warning.TITLE"),
							4);
						
						warn.setModal(true);
						warn.setVisible(true);
					}
				});
			}
			catch (Exception e)
			{
				logger.error( e.getClass().getName(), e);
			}
		}

		// Returns the panel's item rather than a local cast, so after loading a revision or line
		// the caller gets whatever item the panel reports.
		return addPanel.getItem();
	}
	
	/**
	 * Loads a GDE or GDE line into the panel with target's bl_view_type and turns off the
	 * substitute option, quantity and sequence number, emptying their text; any other type leaves
	 * the panel untouched. setAsOption, which createDialog calls afterwards, recomputes the
	 * fields' enabled state.
	 */
	private void setupPasteForGDE () throws TCException
	{
		String viewType = target.getProperty("bl_view_type");
		
		if (toPaste[0] instanceof TCComponentGDE)
		{
			addPanel.setGDE((TCComponentGDE) toPaste[0], viewType);
			
			subButt.setEnabled(false);
			qtyField.setText("");
			seqnoField.setText("");
			qtyField.setEnabled (false);
			seqnoField.setEnabled (false);
		}
		else if (toPaste[0] instanceof TCComponentGDELine)
		{
			addPanel.setGDELine((TCComponentGDELine) toPaste[0], viewType);
			
			subButt.setEnabled(false);
			qtyField.setText("");
			seqnoField.setText("");
			qtyField.setEnabled (false);
			seqnoField.setEnabled (false);
		}
		
	}
}
