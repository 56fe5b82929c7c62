/*
 * Shows the properties of one or more Teamcenter components in a dialog that ends up non-modal.
 * Every constructor funnels into initializeDialog, which builds the header, the buttons and the
 * per-state button map, then queues a session operation that does the loading. One target loads a
 * stylesheet rendering; several targets get a PropertyPanelRenderer table. When loading succeeds,
 * processButtons shows only the button group that matches the objects' check-out state. Edit
 * reserves the targets and hands them to an edit-properties command, while OK and Apply run an
 * implicit check-out and save. The queued load must run after initializeDialog has filled
 * buttonMap and created every button, because it calls processButtons on them.
 */
package com.teamcenter.rac.commands.properties;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.IPreferenceService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.editproperties.IPropertyEditable;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.explore.ExploreDialog;
import com.teamcenter.rac.common.implicitco.ImplicitCheckOutOperation;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.common.viewedit.IViewEditOperationListener;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.AutomaticRendering;
import com.teamcenter.rac.stylesheet.LoadRendererProgressPanel;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.stylesheet.XMLRendering;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.util.Header;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * @deprecated
 */
@Deprecated
public class PropertiesDialog extends AbstractAIFDialog implements
		PropertyChangeListener {

    /**
     * Preference key read as a logical value in two places: during multi-target loading it
     * switches the editable panel into edit mode, and in processButtons(TCComponent[]) it makes a
     * set of checked-out objects count as implicitly checkoutable.
     */
    private static final String SITE_PREF_IMPLICIT_CO = "TC_Enable_Implicit_CO";

	/**
	 *  Constructs new instance of dialog given the array of components to show properties for.
	 * @param theComponent the components to create properties panels for.
	 */
	public PropertiesDialog(TCComponent theComponent[], Frame theFrame) {
		// Modality true is passed to the superclass, but initializeDialog later calls
		// setModal(false), so the dialog is non-modal whichever constructor is used. The array
		// must hold at least one component, because element 0 supplies the session.
		super(theFrame, true);
		// Recording a parent makes initializeDialog skip the listener that pulls an ownerless
		// dialog back to the front, and it gives error boxes and the edit command an owner.
		this.parent = theFrame;
		session = theComponent[0].getSession();
		initializeDialog(theComponent, (String[]) null, (TCProperty[]) null);
	}

	/**
	 *  Constructs new instance of dialog given the array of components to show properties for.
	 * @param theComponent the components to create properties panels for.
	 */
	public PropertiesDialog(TCComponent theComponent[], Dialog theDialog) {
		super(theDialog, true);
		this.parent = theDialog;
		session = theComponent[0].getSession();
		initializeDialog(theComponent, (String[]) null, (TCProperty[]) null);
	}

	/**
	 *  Constructs new instance of dialog given the array of components to show properties for.
	 * @param theComponent the components to create properties panels for.
	 */
	public PropertiesDialog(TCComponent theComponent[]) {
		// No parent is recorded here, so parent stays null: initializeDialog then adds the
		// deactivation listener, and message boxes posted against parent get a null owner.
		super(true);
		session = theComponent[0].getSession();
		initializeDialog(theComponent, (String[]) null, (TCProperty[]) null);
	}

	/**
	 * Constructs new instance of dialog given the array of components to show properties for and properties to show.
	 * @param theComponent the components to create properties panels for.
	 * @param theProperties array of property names to show on the panel.
	 */
	public PropertiesDialog(TCComponent theComponent[], String[] theProperties) {
		// The property names only restrict the multi-target table; with a single component they go
		// unused, because that path loads a stylesheet rendering instead.
		super(true);
		session = theComponent[0].getSession();
		initializeDialog(theComponent, theProperties, (TCProperty[]) null);
	}

	/**
	 *  Constructs new instance of dialog given the component to show properties for.
	 * @param theComponent the component to create properties panel for.
	 */
	public PropertiesDialog(Frame theFrame, TCComponent theComponent) {
		super(theFrame, true);
		this.parent = theFrame;
		session = theComponent.getSession();
		// The single component is wrapped in a one-element array so that every constructor shares
		// initializeDialog. A length of one selects the rendering path and lays out the explore
		// button.
		TCComponent[] components = new TCComponent[1];
		components[0] = theComponent;
		initializeDialog(components, (String[]) null, (TCProperty[]) null);
	}

	/**
	 *  Constructs new instance of dialog given the component to show properties for.
	 * @param theComponent the component to create properties panel for.
	 */
	public PropertiesDialog(Dialog theDialog, TCComponent theComponent) {
		super(theDialog, true);
		this.parent = theDialog;
		session = theComponent.getSession();
		TCComponent[] components = new TCComponent[1];
		components[0] = theComponent;
		initializeDialog(components, (String[]) null, (TCProperty[]) null);
	}

	/**
	 * Constructs new instance of dialog given the component to show properties for.
	 * @param theComponent the component to create properties panel for.
	 */
	public PropertiesDialog(TCComponent theComponent) {
		super(true);
		session = theComponent.getSession();
		TCComponent[] components = new TCComponent[1];
		components[0] = theComponent;
		initializeDialog(components, (String[]) null, (TCProperty[]) null);
	}

	/**
	 * Constructs new instance of dialog given the array of components to show properties for and properties to show.
	 * @param theComponent the components to create properties panel for.
	 * @param theProperties array of property names to show on the panel.
	 */
	public PropertiesDialog(TCComponent theComponent[],
			String[] theProperties, Frame theFrame) {
		super(theFrame, true);
		this.parent = theFrame;
		session = theComponent[0].getSession();
		initializeDialog(theComponent, theProperties, (TCProperty[]) null);
	}

	public PropertiesDialog(TCComponent[] theComponent, String[] theProperties,
			Dialog theDialog) {
		super(theDialog, true);
		this.parent = theDialog;
		session = theComponent[0].getSession();
		initializeDialog(theComponent, theProperties, (TCProperty[]) null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.teamcenter.rac.aif.AbstractAIFDialog#run()
	 */
	public void run() {
		// Visibility does not wait for the content: initializeDialog only queues the load, so the
		// progress panel may still be showing when this returns.
		setVisible(true);
	}

	private void initializeDialog(final TCComponent[] thetargets,
			final String[] theproperties, final TCProperty[] propertys) {
				TCSession session = thetargets[0].getSession();
		// This overrides the modality that every constructor requested through super.
		setModal(false);
		setPersistentDisplay(true);
		if (parent == null) {
			// Only ownerless dialogs get this listener. Each time the window loses activation it
			// comes back to the front and requests focus, so it stays above other windows.
			addWindowListener(new WindowAdapter() {
				public void windowDeactivated(WindowEvent theEvent) {
					toFront();
					requestFocusInWindow();
				}
			});
		}
		// Registry resolved for this class. It supplies the titles, button labels, mnemonics,
		// icons and the messages used later by the load operation.
		Registry appReg = Registry.getRegistry(this);

		mainPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
		getContentPane().add(mainPanel);

		// Create header panel that holds the icon and header
		JPanel headerPanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
		headerPanel.setOpaque(false);
		mainPanel.add("top", headerPanel);

		// A single target gets a header with its icon and display type name, plus display
		// parameters remembered for its type. Several targets get a generic title and icon,
		// followed by a separator.
		if (thetargets.length == 1) {
			String type = thetargets[0].getType();
			String displayTypeName = thetargets[0].getTypeComponent()
					.getDisplayTypeName();
			// The cookie file name is shared across types, and the prefix set next is the internal
			// type name, so stored display parameters are kept separately for each object type.
			setPersistentDisplayCookieFileName(PROPERTIES_DIALOG_PARAMETERS_COOKIE_NAME);
			setPersistendDisplayCookiePrefix(type);
			setTitle(appReg.getString("command.TITLE"));
		    mainPanel.setBackground(UIManager.getColor("TextField.background"));
			Header hdr = null;
			// For a user object, the user's picture scaled to 32 by 32 replaces the type icon. If
			// fetching it throws or returns null, hdr stays null and the check below falls back to
			// the type icon.
			if(thetargets[0] instanceof TCComponentUser){
				try {
					ImageIcon icon2 = ((TCComponentUser)thetargets[0]).getUserImage();
					if(icon2!=null){
						icon2 = ImageUtilities.resize(icon2, 32,32);
						hdr = new Header(icon2, displayTypeName);
					}
				} catch (com.teamcenter.rac.kernel.TCException e) {
					// ignore and fall back to the type icon
				}
			}
			if(hdr == null){
				hdr = new Header(TCTypeRenderer.getIcon(thetargets[0], false), displayTypeName);
			}
			headerPanel.add("unbound.bind", hdr);
		} else {
			setTitle(appReg.getString("multipleObjects.TITLE"));
			headerPanel.add("left", new JLabel(
					appReg.getImageIcon("properties.ICON")));
			mainPanel.add("top.bind", new Separator());
		}

		// The progress panel occupies the same layout slot that the rendering or property panel
		// fills later, and it is removed only when loading succeeds.
		progressPanel = new LoadRendererProgressPanel(500L);
		mainPanel.add("unbound.bind.left.top", progressPanel);

		// Create buttons panel that holds the Ok, Apply, Cancel and Edit buttons
		targets = thetargets;
		JPanel buttons = new JPanel();
		buttons.setOpaque(false);

		// Each button is registered in buttonMap under the check-out states in which it should
		// appear, and processButtons later shows only the group for the objects' state. OK and
		// Apply start hidden and belong only to IMPLICITLY_CHECKOUTABLE.
		okButton = new JButton(appReg.getString("ok"));
		okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
		okButton.setVisible(false);

		buttons.add(okButton);
		addButtons(ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE, okButton);

		applyButton = new JButton(appReg.getString("apply"));
		applyButton.setMnemonic(appReg.getString("apply.MNEMONIC").charAt(0));
		applyButton.setVisible(false);

		buttons.add(applyButton);
		addButtons(ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE, applyButton);

		cancelButton = new JButton(appReg.getString("cancel"),
				appReg.getImageIcon("cancel.ICON"));
		cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
		// Cancel is registered under three states, so it shows in each of them. Shared membership
		// works because processButtons hides the other groups first and shows the matching group
		// last.
		buttons.add(cancelButton);
		addButtons(ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE, cancelButton);
		addButtons(ViewEditHelper.CKO.CHECKED_IN, cancelButton);
		addButtons(ViewEditHelper.CKO.NOT_CHECKOUTABLE, cancelButton);

		editButton = new JButton(appReg.getString("edit"),
				appReg.getImageIcon("checkOutEdit.ICON"));
		editButton.setToolTipText(appReg.getString("edit.TIP"));
		editButton.setMnemonic(appReg.getString("edit.MNEMONIC").charAt(0));
		buttons.add(editButton);
		// Edit belongs to the checked-in and implicitly checkoutable groups only; for
		// not-checkoutable objects, just Cancel remains.
		addButtons(ViewEditHelper.CKO.CHECKED_IN, editButton);
		addButtons(ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE, editButton);

		printButton = new JButton(appReg.getImageIcon("print.ICON"));
		printButton.setOpaque(false);
		printButton.setMargin(new Insets(0, 0, 0, 0));
		printButton.setToolTipText(appReg.getString("print.TIP"));
		// Print and explore start hidden. The load operation reveals print on success, and reveals
		// explore only when the first target allows modification.
		printButton.setVisible(false);
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent theEvent) {
				// With one target, the registry's printCommand receives the frame, the target
				// array and two flags. With several, it receives the tree table, fetched by
				// reflection from the smart edit panel. If there are zero targets or the
				// reflective call fails, printCommand stays null and the click does nothing beyond
				// the stack trace.
				int numOfTargets = targets.length;
				Registry registry = Registry
						.getRegistry("com.teamcenter.rac.common.actions.actions");
				AbstractAIFCommand printCommand = null;
				if (numOfTargets == 1) {
					printCommand = (AbstractAIFCommand) registry
							.newInstanceFor(
									"printCommand",
									new Object[] {
											Utilities.getCurrentFrame(),
											targets,
											Boolean.valueOf(false),
											Boolean.valueOf(true) });
				} else if (numOfTargets > 1) {
					try {
						// target exists so print multi, currently table
						// printing only
						// obtain table reference from smartEditPanel
						JTreeTable treeTable = (JTreeTable) Utilities
								.invokeMethod(propertyPanel
										.getSmartEditPanel(), "getTreeTable", null);
						printCommand = (AbstractAIFCommand) registry
								.newInstanceFor(
										"printCommand",
										new Object[] {
												Utilities.getCurrentFrame(),
												treeTable });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (printCommand != null) {
					printCommand.executeModeless();
				}
			}
		});

		exploreButton = new JButton(appReg.getImageIcon("explore.ICON"));
		exploreButton.setOpaque(false);
		exploreButton.setMargin(new Insets(0, 1, 0, 1));
		exploreButton.setFocusPainted(false);
		exploreButton.setToolTipText(appReg.getString("explore.TIP"));
		exploreButton.setVisible(false);
		exploreButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent theEvent) {
				explore();
			}
		});

		// Create bottom panel
		JPanel bottomPanel = new JPanel(new HorizontalLayout(5, 2, 2, 0, 0));
		bottomPanel.setOpaque(false);
		// The explore button is laid out only for a single target. For the same reason,
		// propertyChange ignores selections when there are several targets.
		if (targets.length == 1) {
			bottomPanel.add("Right", exploreButton);
		}
		bottomPanel.add("Right", printButton);

		mainPanel.add("bottom.nobind.right.top", buttons);
		mainPanel.add("bottom.bind", new Separator());
		mainPanel.add("bottom.bind", bottomPanel);

		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				TCSession session = ((TCSession) PropertiesDialog.this.session);
				ViewEditHelper helper = new ViewEditHelper(
						(TCSession) PropertiesDialog.this.session);
				try {
					// Before reserving, targets is narrowed to the rows selected in the smart edit
					// panel, falling back to all original components when nothing is selected.
					// Both lists are reached through reflective calls, and a failure leaves
					// targets unchanged. For example, selecting two of five rows makes the
					// reservation and the edit command cover only those two.
					if (propertyPanel != null
							&& propertyPanel.getSmartEditPanel() != null) {
						Object o = null;
						try {
							o = Utilities.invokeMethod(propertyPanel
									.getSmartEditPanel(),
									"getSelectedComponents", null);
							InterfaceAIFComponent[] comps = (InterfaceAIFComponent[]) o;
							if (comps == null || comps.length == 0) {
								o = Utilities.invokeMethod(propertyPanel
										.getSmartEditPanel(),
										"getOriginalComponents", null);
								comps = (InterfaceAIFComponent[]) o;
							}
							if (comps != null && comps.length > 0) {
								TCComponent[] tccomps = new TCComponent[comps.length];
								for (int j = 0; j < comps.length; j++) {
									tccomps[j] = (TCComponent) comps[j];
								}
								targets = tccomps;
							}
						} catch (Exception ee) {
							ee.printStackTrace();
						}
					}
					// The SWT reservation reports back through a listener, and the buttons stay
					// disabled until operationComplete arrives. Code 0 launches the
					// edit-properties command with targets and parent, re-enables the buttons and
					// disposes this dialog; any other code only re-enables the buttons.
					if (helper.isSWTPerspective()) {
						PropertiesDialog.this.setButtonEnabledState(false);
						helper.reserveSWTOperation(targets, session,
								new IViewEditOperationListener() {
									@Override
									public void operationComplete(int i) {
										if (i == 0) {
											AbstractAIFCommand editPropCommand = (AbstractAIFCommand) Registry
													.getRegistry(this)
													.newInstanceFor(
															"editPropertiesCommand",
															new Object[] {
																	targets,
																	parent });
											editPropCommand.executeModeless();
											PropertiesDialog.this
													.setButtonEnabledState(true);
											disposeDialog();
										} else {
											PropertiesDialog.this
													.setButtonEnabledState(true);
										}
									}

									@Override
									public void operationError(TCException tce) {
										// The reservation error is only logged through log4j, with
										// its localized message and stack.
										Logger
												.getLogger(
														PropertiesDialog.class)
												.error(
														tce
																.getLocalizedMessage(),
														tce);
									}
								});
					} else {
						// Here the reservation runs synchronously on this thread with the dialog
						// as owner. A result of 0 hands the targets to the edit-properties command
						// and closes the dialog; any other result re-enables the buttons.
						PropertiesDialog.this.setButtonEnabledState(false);
						if (helper.reserveOperation(targets,
								PropertiesDialog.this) == 0) {
							AbstractAIFCommand editPropCommand = (AbstractAIFCommand) Registry
									.getRegistry(this).newInstanceFor(
											"editPropertiesCommand",
											new Object[] { targets, parent });
							editPropCommand.executeModeless();
							disposeDialog();
						} else {
							PropertiesDialog.this.setButtonEnabledState(true);
						}
					}
				} catch (TCException e) {
					// A TCException thrown while reserving is shown in a message box owned by
					// parent.
					MessageBox.post(parent, e);
				}
			}
		});

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent theEvent) {
				// The button choice is stored before the save starts, because closeDialog reads it
				// afterwards: OK disposes the dialog, while Apply leaves it open for further
				// edits.
				okOrApply = OK_BUTTON_CLICKED;
				performImplicitCO();
			}
		});

		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent theEvent) {
				okOrApply = APPLY_BUTTON_CLICKED;
				performImplicitCO();
			}
		});

		// the Cancel button closes the dialog
		cancelButton.addActionListener(new IC_DisposeActionListener());
		// The window's close box goes through disposeDialog, just like Cancel, instead of the
		// default close behaviour.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent theEvent) {
				disposeDialog();
			}
		});

		pack();
		// The dialog is centred using the returned size. For example, 960 by 432 on a 1920 by 1080
		// screen starts it at (480, 324). The insets widen and heighten it without moving that
		// origin.
		Dimension screenSize = getSizeRelatedToScreen(.5, .4);
		Dimension systemScreenSize = Toolkit.getDefaultToolkit()
				.getScreenSize();
		Insets insets = this.getInsets();
		setBounds((systemScreenSize.width - screenSize.width) / 2,
				(systemScreenSize.height - screenSize.height) / 2,
				screenSize.width + insets.right,
				screenSize.height + insets.bottom);
		// Both focus requests are made, and the edit request comes last, so edit ends with focus
		// when both buttons can take it.
		cancelButton.requestFocusInWindow();
		editButton.requestFocusInWindow();

		// Loading runs as a queued session operation, so the constructor returns before any
		// properties are fetched.
		session.queueOperation(new AbstractAIFOperation(appReg
				.getString("loadingProperties")) {
			public void executeOperation() {
				boolean errorFlag = false;
				Exception propsException = null;

				try {
					// More than one target builds a PropertyPanelRenderer. Explicit property names
					// are used when given; otherwise the edit variant is used when showEdit is
					// set. A single target loads a stylesheet rendering instead, so propertyPanel
					// and rendering are never both set.
					if (thetargets != null && thetargets.length > 1) {
						if (theproperties != null) {
							propertyPanel = new PropertyPanelRenderer(
									thetargets, theproperties, false);
						} else if (showEdit) {
							propertyPanel = new PropertyPanelRenderer(
									thetargets, false, showEdit);
						} else {
							propertyPanel = new PropertyPanelRenderer(
									thetargets, false);
						}

						IPropertyEditable propPanel = getPropertyPanel();
                        IPreferenceService preferenceService =  OSGIUtil.getService(Activator.getDefault(), IPreferenceService.class);

                        // When the implicit check-out site preference is on and a smart edit panel
                        // exists, the table opens directly in edit mode.
                        Boolean showSave = preferenceService.getLogicalValue(SITE_PREF_IMPLICIT_CO);

                        if (Utilities.isEqual(showSave, true) && propertyPanel.getSmartEditPanel() != null) {
                            propPanel.setEditFlag(true);
                        }
                        propertyPanel.setOpaque(false);

					} else {
						Assert.isNotNull(thetargets);
						// The rendering is loaded for the first, and only, target with a false
						// flag, and the dialog is passed as its host.
						rendering = RenderingLoader.load(thetargets[0],
								Boolean.FALSE, PropertiesDialog.this);
					}
				} catch (Exception e) {
					propsException = e;
				}

				// Progress updates stop whether loading succeeded or failed.
				progressPanel.stopUpdateThread();

				// Any caught exception counts as an error and is reported in a message box.
				// Without one, the table path (rendering null) takes the panel's own error flag,
				// and no message box is posted for that case.
				if (propsException != null) {
					errorFlag = true;
				} else if (rendering == null) {
					errorFlag = propertyPanel.getErrorFlag();
				}

				if (errorFlag) {
					if (propsException != null) {
						TCException xe = new TCException(propsException);
						MessageBox.post(PropertiesDialog.this, appReg
								.getString("failToDisplay"), xe, appReg
								.getString("command.TITLE"),
								4);
					}
				} else {
					// On success the progress panel is replaced. If okToModify throws, the target
					// counts as not modifiable, which keeps the explore button hidden.
					mainPanel.remove(progressPanel);
					boolean isModifiable;
					try {
						isModifiable = thetargets[0].okToModify();
					} catch (Exception e) {
						isModifiable = false;
					}

					// Button groups come from a combined state when there are several targets, or
					// from the single object's state otherwise.
					if (thetargets.length > 1) {
						processButtons(thetargets);
					} else {
						processButtons(thetargets[0]);
					}

					printButton.setVisible(true);
					exploreButton.setVisible(isModifiable);
					if (rendering != null) {
						ViewEditHelper helper = new ViewEditHelper(
								(TCSession) PropertiesDialog.this.session);
						// Rendering editability follows the first target's check-out state. Only
						// IMPLICITLY_CHECKOUTABLE makes it read-write; every other state makes it
						// read-only. The first automatic rendering found inside it, if any, gets
						// the same modifiable flag.
						ViewEditHelper.CKO cko = helper
								.getObjectState(thetargets[0]);

						ArrayList<JPanel> autoRenderings = new ArrayList<JPanel>();
						XMLRendering.findAutomaticRendering(rendering,
								autoRenderings);
						AutomaticRendering autoRendering = null;
						if (!autoRenderings.isEmpty()) {
							autoRendering = (AutomaticRendering) autoRenderings.get(0);
						}

						if (cko == ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE) {
							rendering.setModifiable(true);
							rendering.setRenderingReadWrite();
							if (autoRendering != null) {
								autoRendering.setModifiable(true);
							}
						} else {
							rendering.setModifiable(false);
							rendering.setRenderingReadOnly();
							if (autoRendering != null) {
								autoRendering.setModifiable(false);
							}
						}

						JPanel scrollPanel = new JPanel(new VerticalLayout());
						scrollPanel.setOpaque(false);
						// The explore pane's preferred size tracks the dialog: its full width and
						// a fifth of its height, rounded, so a dialog 600 pixels tall gives 120.
						// The pane stays hidden until setComponents receives a non-empty
						// selection.
						exploreScrollPane = new JScrollPane() {
							public Dimension getPreferredSize() {
								int width = PropertiesDialog.this.getWidth();
								int height = (int) Math
										.round((PropertiesDialog.this
												.getHeight()) * .2);
								return new Dimension(width, height);
							}
						};

						exploreScrollPane.getViewport().add(scrollPanel);
						exploreScrollPane.setVisible(false);
						exploreScrollPane.setOpaque(false);
						exploreScrollPane.getViewport().setOpaque(false);

						mainPanel.add("bottom.bind", exploreScrollPane);
						mainPanel.add("unbound.bind.left.top", rendering);
					} else {
						mainPanel.add("unbound.bind.left.top", propertyPanel);
					}
					// Components were added after pack, so the panel is revalidated and repainted
					// to lay them out.
					mainPanel.revalidate();
					mainPanel.repaint();
				}
			}
		}, false);
	}

	/**
	 * Returns the smart edit panel cast to IPropertyEditable, or null when no table panel exists,
	 * as on the single-target path or before loading.
	 */
	private IPropertyEditable getPropertyPanel() {
		IPropertyEditable propsPanel = null;
		if (propertyPanel != null) {
			propsPanel = (IPropertyEditable) propertyPanel.getSmartEditPanel();
		}
		return propsPanel;
	}

	/**
	 * One context is built per target, with the component used in both positions and the name
	 * "context". The dialog is registered as a listener, so its selection changes arrive in
	 * propertyChange and then reach setComponents. Failures are shown in a message box.
	 */
	public void explore() {
		try {
			AIFComponentContext[] contexts = new AIFComponentContext[targets.length];
			for (int i = 0; i < targets.length; i++) {
				contexts[i] = new AIFComponentContext(targets[i], targets[i],
						"context");
			}
			ExploreDialog dialog = new ExploreDialog(Utilities
					.getCurrentFrame(), (TCSession) session, contexts);
			dialog.addPropertyChangeListener(this);
			dialog.setVisible(true);
		} catch (Exception e) {
			MessageBox.post(parent, e);
		}
	}

	/**
	 * Depends on the single-target rendering path, because exploreScrollPane and rendering are
	 * only created there. The contexts are passed to the rendering and the label list is rebuilt.
	 * A null array empties the list without changing the pane's visibility, and an empty array
	 * hides the pane.
	 */
	public void setComponents(AIFComponentContext[] components) {
		JPanel scrollPanel = (JPanel) exploreScrollPane.getViewport()
				.getComponent(0);
		rendering.setExploreComponentContexts(components);
		scrollPanel.removeAll();
		if (components != null) {
			if (components.length == 0) {
				exploreScrollPane.setVisible(false);
			} else {
				exploreScrollPane.setVisible(true);
			}
			JLabel label = null;
			InterfaceAIFComponent selection = null;
			// Each selected component becomes a label with its toString text and type icon,
			// stacked from the top.
			for (AIFComponentContext comp : components) {
				selection = comp.getComponent();
				label = new JLabel(selection.toString(),
						TCTypeRenderer.getIcon(selection, false), JLabel.LEFT);
				scrollPanel.add("top.bind", label);
			}
		}
		// The whole dialog is validated so that the pane's change in visibility resizes the
		// layout.
		validate();
		repaint();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Only the explore dialog's selection event is handled, and its new value is cast to a
		// context array. Selections are applied only when there is a single target.
		if (evt.getPropertyName().equals("ExploreDialogSelectionChanged")) {
			if (evt.getNewValue() != null) {
				AIFComponentContext[] components = (AIFComponentContext[]) evt
						.getNewValue();
				if (components == null) {
					return;
				}
				if (targets.length == 1) {
					setComponents(components);
				}
			}
		}
	}

	/**
	 *  Constant indicating that OK button was pressed.
	 */
	private static short OK_BUTTON_CLICKED = 0;
	/**
	 *  Constant indicating that APPLY button was pressed.
	 */
	private static short APPLY_BUTTON_CLICKED = 1;
	/**
	 * Parameter saying which button was pressed - OK or APPLY.
	 */
	private short okOrApply = OK_BUTTON_CLICKED;
	/**
	 *  Main panel of properties dialog
	 */
	private JPanel mainPanel;
	/**
	 *  Panel holding "fail to load" message or components properties if found.
	 */
	private PropertyPanelRenderer propertyPanel;

	/**
	 * Set only on the single-target path, so null means the table path is in use. isPanelSavable
	 * and performImplicitCO branch on it.
	 */
	private AbstractRendering rendering;
	private LoadRendererProgressPanel progressPanel;
	/**
	 * Starts as the constructor's array. The edit button may replace it with the smart edit
	 * selection. Print, explore and the check-out operation read it.
	 */
	private TCComponent[] targets;
	private JButton okButton, applyButton, cancelButton, exploreButton,
			printButton, editButton;
	private JScrollPane exploreScrollPane;
	/**
	 * One cookie file for every type; the per-type prefix set in initializeDialog keeps their
	 * entries apart.
	 */
	private static String PROPERTIES_DIALOG_PARAMETERS_COOKIE_NAME = "PropertiesDialogParameters";
	/**
	 * Parent window and session reference
	 */
	private Window parent;
	/**
	 * Taken from the first component. It queues the check-out operation and feeds each
	 * ViewEditHelper.
	 */
	private AbstractAIFSession session;

	/**
	 * Read by the queued load when it builds the multi-target table, so it affects the table only
	 * if set before that operation runs.
	 */
	boolean showEdit = false;
	
	/**
	 * Maps each check-out state to the buttons shown in it. A button may sit in several lists. The
	 * map is created lazily by addButtons and read by processButtons.
	 */
	private Map<ViewEditHelper.CKO, List<JButton>> buttonMap;
	
	/**
	 * The map and each list are created on first use. Duplicates are not checked, and
	 * ArrayList.add always returns true.
	 */
	private boolean addButtons(ViewEditHelper.CKO type, JButton button) {
		if (buttonMap == null) {
			buttonMap = new HashMap<ViewEditHelper.CKO, List<JButton>>();
		}
		List<JButton> buttons = buttonMap.get(type);
		if (buttons == null) {
			buttons = new ArrayList<JButton>();
			buttonMap.put(type, buttons);
		}
		return buttons.add(button);
	}
	
	/**
	 * Needs the button built by initializeDialog. A later processButtons call can still change the
	 * edit button's visibility through its groups.
	 */
	protected void setEditButtonVisible(boolean visible){
		showEdit = visible;
		editButton.setVisible(showEdit);
	}
	
	/**
	 * Uses the table panel when present, otherwise the rendering, so one of them must be loaded.
	 * OK and Apply only become visible after a successful load in the implicitly checkoutable
	 * state.
	 */
	private boolean isPanelSavable() {
		boolean showSave = false;
		if (propertyPanel != null) {
			showSave = propertyPanel.isObjectSavable(true);
		} else {
			showSave = rendering.isObjectSavable(true);
		}
		return showSave;
	}
	
	/**
	 * Does nothing when the content is not savable. On the rendering path, check-out start and
	 * errors, and save end and errors, are forwarded to the rendering's event-processing shield,
	 * and the dialog closes when the save ends. On the table path, closeDialog is scheduled before
	 * the operation is even queued.
	 */
	private void performImplicitCO() {
		if (isPanelSavable()) {
			Registry reg = Registry.getRegistry(this);
			String message = reg.getString("doingImplicitCO");
			ImplicitCheckOutOperation coOp;
			if (rendering != null) {
				coOp = new ImplicitCheckOutOperation(rendering, targets,
						message);
				final InterfaceAIFOperationExecutionListener renderingOperationListener = rendering
						.getEventProcessingShield();
				coOp.addOperationListener(
						ImplicitCheckOutOperation.SubOperations.CHECK_OUT,
						new InterfaceAIFOperationExecutionListener() {

							@Override
							public void startOperation(String commandId) {
								if (renderingOperationListener != null) {
									renderingOperationListener
											.startOperation(commandId);
								}
							}

							@Override
							public void endOperation() {
							}

							@Override
							public void exceptionThrown(Exception exception) {
								if (renderingOperationListener != null) {
									renderingOperationListener
											.exceptionThrown(exception);
								}
							}
						});
				coOp.addOperationListener(
						ImplicitCheckOutOperation.SubOperations.SAVE,
						new InterfaceAIFOperationExecutionListener() {

							@Override
							public void startOperation(String commandId) {
							}

							@Override
							public void endOperation() {
								if (renderingOperationListener != null) {
									renderingOperationListener.endOperation();
								}
								closeDialog();
							}

							@Override
							public void exceptionThrown(Exception exception) {
								if (renderingOperationListener != null) {
									renderingOperationListener
											.exceptionThrown(exception);
								}
							}
						});
			} else {
				coOp = new ImplicitCheckOutOperation(propertyPanel, targets,
						message);
				closeDialog();
			}
			session.queueOperation(coOp);
		}
	}
	
	/**
	 * Disposal is deferred to the Swing event thread and happens only after OK; after Apply the
	 * dialog stays open.
	 */
	private void closeDialog() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (okOrApply == OK_BUTTON_CLICKED) {
					disposeDialog();
				}
			}
		});
	}
	
	/**
	 * Visibility and enabled state are set together. A state with no registered buttons is a
	 * no-op.
	 */
	protected void setButtonVisibility(ViewEditHelper.CKO type, boolean visible) {
		List<JButton> buttons = buttonMap.get(type);
		if (buttons == null) {
			return;
		}
		Iterator<JButton> iterator = buttons.iterator();
		JButton button;
		while (iterator.hasNext()) {
			button = iterator.next();
			button.setVisible(visible);
			button.setEnabled(visible);
		}
	}
	
	/**
	 * Other groups are hidden first and the matching group is shown last, so shared buttons end
	 * visible whatever the HashMap order is. For example, CHECKED_IN hides OK, Apply, Cancel and
	 * Edit through the other two groups, then shows Cancel and Edit again.
	 */
	protected void processButtons(TCComponent targetObject) {
		ViewEditHelper helper = new ViewEditHelper(
				(TCSession) PropertiesDialog.this.session);
		ViewEditHelper.CKO cko = helper.getObjectState(targetObject);
		Iterator<ViewEditHelper.CKO> i = buttonMap.keySet().iterator();
		while (i.hasNext()) {
			ViewEditHelper.CKO curr = i.next();
			if (curr != cko) {
				setButtonVisibility(curr, false);
			}
		}
		setButtonVisibility(cko, true);
	}
	
	/**
	 * Changes only the enabled state of all six buttons; their visibility is untouched.
	 */
	private void setButtonEnabledState(boolean visible) {
		okButton.setEnabled(visible);
		applyButton.setEnabled(visible);
		cancelButton.setEnabled(visible);
		editButton.setEnabled(visible);
		printButton.setEnabled(visible);
		exploreButton.setEnabled(visible);
	}
	
	/**
	 * States are combined by priority: any not-checkoutable target wins, then any checked-in
	 * target, then the site preference, then same-user check-outs. For example, targets that are
	 * checked in, implicitly checkoutable and not checkoutable give NOT_CHECKOUTABLE, so only
	 * Cancel shows.
	 */
	protected void processButtons(TCComponent[] targetObject) {
		ViewEditHelper helper = new ViewEditHelper(
				(TCSession) PropertiesDialog.this.session);
		ViewEditHelper.CKO curr = helper.getObjectState(targetObject[0]);
		boolean notCheckedOutable = false;
		boolean checkedin = false;
		boolean checkedOutSameUser = false;
		ViewEditHelper.CKO cko;
		for (int i = 0; i < targetObject.length; i++) {
			cko = helper.getObjectState(targetObject[i]);
			if (ViewEditHelper.CKO.NOT_CHECKOUTABLE == cko) {
				notCheckedOutable = true;
			} else if (ViewEditHelper.CKO.CHECKED_IN == cko) {
				checkedin = true;
			} else if (ViewEditHelper.CKO.CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE == cko) {
				checkedOutSameUser = true;
			}
		}
		ViewEditHelper.CKO actualState = null;
		if (notCheckedOutable) {
			actualState = ViewEditHelper.CKO.NOT_CHECKOUTABLE;
		} else if (checkedin) {
			actualState = ViewEditHelper.CKO.CHECKED_IN;
		} else {
            IPreferenceService preferenceService =  OSGIUtil.getService(Activator.getDefault(), IPreferenceService.class);
			// With the preference on, targets that are neither not-checkoutable nor checked in are
			// treated as implicitly checkoutable, which shows OK, Apply, Cancel and Edit.
			boolean showSave = preferenceService.getLogicalValue(SITE_PREF_IMPLICIT_CO);
			if (showSave) {
				actualState = ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE;
			} else if (checkedOutSameUser) {
				actualState = ViewEditHelper.CKO.CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE;
			} else {
				actualState = ViewEditHelper.CKO.CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE;
			}
		}
		// The two same-user states are not keys in buttonMap, so for them every group is hidden
		// here and the final call returns without change.
		Iterator<ViewEditHelper.CKO> i = buttonMap.keySet().iterator();
		while (i.hasNext()) {
			curr = i.next();
			if (curr != actualState) {
				setButtonVisibility(curr, false);
			}
		}
		setButtonVisibility(actualState, true);
	}

}
