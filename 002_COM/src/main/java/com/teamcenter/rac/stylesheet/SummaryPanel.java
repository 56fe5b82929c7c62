/*
 * Shows the summary rendering of one Teamcenter component in a Swing panel, with check-out, edit
 * and save buttons chosen by the component's check-out state. Loading is lazy: it runs when the
 * panel becomes visible or when the target changes while it is shown. A loading operation queued
 * on the target's session removes the old rendering and shows a progress panel. It then builds
 * either a QuerySummaryPanel (query targets) or a RenderingLoader rendering, and adds the buttons
 * for the current state. The isLoaded flag, shared by the setters, the hierarchy listener and the
 * loader, decides when a reload is due; kernel component events are moved to the Swing thread and
 * refresh or clear the panel when they concern the target.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.InterfaceSavable;
import com.teamcenter.rac.common.implicitco.ImplicitCheckOutOperation;
import com.teamcenter.rac.common.referencers.ReferencersPanel;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PageBar;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class is the common presentation for Summary page display
 * and mode setting (preview/edit) for the summary.
 */
@Deprecated
public class SummaryPanel extends JPanel implements InterfaceAIFComponentEventListener, InterfaceSavable {

	/**
	 * Passed to RenderingLoader.load when a non-query target's rendering is built.
	 */
	protected AbstractTCApplication application;

	/**
	 * Current target object to display
	 */
	protected TCComponent targetComp;

	/**
	 * Current target context object to display
	 */
	protected AIFComponentContext targetContext;

	/**
	 * The container component to display the summary page
	 */
	protected AbstractRendering stylesheetPanel;

	/**
	 * The progress panel shown while the summary panel is loading
	 */
	protected LoadRendererProgressPanel progressPanel;

	/**
	 * Container component to display the summary action button(s)
	 */
	protected JPanel buttonPanel;

	/**
	 * Action button to persist the modification of summary page
	 */
	protected JButton applyButton;

	/**
	 * Action button to put summary page into editing mode
	 */
	protected JButton editButton;

	/**
	 * Action button to save current modification and check-in summary page
	 */
	protected JButton saveCIButton;

	/**
	 * Action button to save current modification of summary page
	 */
	protected JButton saveCOButton;

	/**
	 * Action button to cancel the check-out of summary page
	 */
	protected JButton cancelCOButton;

	/**
	 * Action button to modify summary page implicitly
	 */
	protected JButton implicitCoApplyButton;

	/**
	 * Set true as soon as a load starts and cleared by setTargetComponent and refresh; the
	 * hierarchy listener loads only while it is false, so hiding and reshowing an already rendered
	 * target does not render it again.
	 */
	protected boolean isLoaded = false;

	/**
	 * Current attributes to support those queries executed from quick search,
	 * advanced search or search dialog
	 */
	protected String[] attrNames;
	/**
	 * Stored together with the fields below and handed unchanged to QuerySummaryPanel when the
	 * target is a TCComponentQuery.
	 */
	protected String[] attrValues;
	protected String queryName;
	protected TCComponent[] queryLimitList;
	/**
	 * Receives -1 when the four-argument setQueryCriteria overload is used.
	 */
	protected int queryResultCount;

	/**
	 * Recreated from the target's session on every load that has a non-null target, so it is null
	 * until the first such load; the edit, check-in and cancel handlers rely on a load having
	 * happened.
	 */
	protected ViewEditHelper veHelper;

	/**
	 * Relationship between state of modification of summary page to available
	 * button
	 */
	private Map<ViewEditHelper.CKO, List<JButton>> buttonMap;

	/**
	 * Default rendering definition for summary page panel.
	 */
	public static String DEFAULT_SUMMARY_XML =
			"<rendering>\n" +
					" <views>properties,impactanalysis</views>\n" +
					" <page title=\"Summary\" titleKey=\"Summary\">\n" +
					"    <column>\n" +
					"     <section titleKey=\"properties\">\n" +
					"        <property name=\"object_name\" />\n" +
					"        <property name=\"object_desc\" />\n" +
					"        <property name=\"object_type\" />\n" +
					"        <separator/>\n" +
					"        <property name=\"owning_user\" renderingHint=\"objectlink\" modifiable=\"false\" />\n" +
					"        <property name=\"owning_group\" renderingHint=\"objectlink\" modifiable=\"false\" />\n" +
					"        <property name=\"last_mod_user\" />\n" +
					"     </section>\n" +
					"    </column>\n" +
					" </page>\n" +
					" <page title=\"Impact Analysis\" titleKey=\"impactanalysis\">\n" +
					"     <view name=\"impactanalysis\" />\n" +
					" </page>\n" +
					"</rendering>\n";

    private final static Logger logger = Logger.getLogger(SummaryPanel.class);

	/**
	 * Create a new instance of SummaryPanel.
	 * 
	 * @param application
	 *            the target application
	 */
	public SummaryPanel( AbstractTCApplication application ) {
		this.application = application;

		// VerticalLayout reads the constraint strings such as "unbound.bind.left.top" passed to
		// add in the loader.
		setLayout( new VerticalLayout() );
		setBackground( Color.WHITE );

		buttonPanel = new JPanel();

		buttonPanel.setOpaque( false );

		// Apply saves directly with no check-out step and is registered for NOT_CHECKOUTABLE; like
		// every button here it starts hidden until setButtonVisibility shows it after a load.
		applyButton = new JButton( Registry.getRegistry( this ).getString( "apply" ) );
		applyButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		} );
		applyButton.setVisible( false );
		addButtons( ViewEditHelper.CKO.NOT_CHECKOUTABLE, applyButton );

		editButton = new JButton( Registry.getRegistry( this ).getString( "edit" ), Registry.getRegistry( this ).getImageIcon( "checkOutEdit.ICON" ) );
		editButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A TCException from the reservation is shown in a message box; the panel is not
				// reloaded here.
				try {
					// reserve the target so the summary panel can be edited
					veHelper.reserveOperation( targetComp );
				} catch ( TCException tcE ) {
					MessageBox.post( tcE );
				}
			}
		} );
		editButton.setVisible( false );
		addButtons( ViewEditHelper.CKO.CHECKED_IN, editButton );

		implicitCoApplyButton = new JButton( Registry.getRegistry( this ).getString( "implicitCoApply" ), Registry.getRegistry( this ).getImageIcon( "implicitCoApply.ICON" ) );
		implicitCoApplyButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performImplicitCO();
			}
		} );
		implicitCoApplyButton.setVisible( false );
		addButtons( ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE, implicitCoApplyButton );

		saveCIButton = new JButton( Registry.getRegistry( this ).getString( "saveCheckIn" ), Registry.getRegistry( this ).getImageIcon( "saveCheckIn.ICON" ) );
		saveCIButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Before any load there is no rendering, so the click does nothing.
				if ( stylesheetPanel == null ) {
					return;
				}

				// Order matters: changes are saved first, then the rendering is made read-only,
				// and only then is the target checked in.
				save();
				stylesheetPanel.setModifiable( false );
				try {
					veHelper.checkInOperation( targetComp );
				} catch ( TCException ex ) {
					MessageBox.post( ex );
				}
			}
		} );
		saveCIButton.setVisible( false );
		// Registered under both same-user checked-out states, so it becomes visible for either
		// one; the cancel button below is registered only for the cancellable state.
		addButtons( ViewEditHelper.CKO.CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE, saveCIButton );
		addButtons( ViewEditHelper.CKO.CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE, saveCIButton );

		saveCOButton = new JButton( Registry.getRegistry( this ).getString( "saveCheckOut" ), Registry.getRegistry( this ).getImageIcon( "saveCheckOut.ICON" ) );
		saveCOButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		} );
		saveCOButton.setVisible( false );
		addButtons( ViewEditHelper.CKO.CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE, saveCOButton );
		addButtons( ViewEditHelper.CKO.CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE, saveCOButton );

		cancelCOButton = new JButton( Registry.getRegistry( this ).getString( "cancelCheckOut" ), Registry.getRegistry( this ).getImageIcon( "cancelCheckOut.ICON" ) );
		cancelCOButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {		
				try {
					veHelper.cancelCheckOutOperation( targetComp );
				} catch ( TCException ex ) {
					MessageBox.post( ex );
				}
			}
		} );
		cancelCOButton.setVisible( false );
		addButtons( ViewEditHelper.CKO.CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE, cancelCOButton );

		addHierarchyListener( new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent event) {
				// Only a change in showing status may trigger a load; other hierarchy changes,
				// such as reparenting, are ignored.
				if ( (event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0 ) {
					return;
				}

				// Loads once per target; after setTargetComponent or refresh clears isLoaded while
				// hidden, the next show performs the deferred load.
				if ( isShowing() && !isLoaded ) {
					loadSummaryPanel();
				}
			}
		} );
	}

	/**
	 * Create a new instance of SummaryPanel.
	 * 
	 * @param application
	 *            the target application
	 * @param targetComp
	 *            the target component
	 */
	public SummaryPanel( AbstractTCApplication application, TCComponent targetComp ) {
		// The target is stored without loading; the first time the panel is shown, the hierarchy
		// listener loads it.
		this( application );

		this.targetComp = targetComp;
	}

	/**
	 * Create a new instance of SummaryPanel.
	 * 
	 * @param application
	 *            the target application
	 * @param targetContext
	 *            the target context component
	 */
	public SummaryPanel( AbstractTCApplication application, AIFComponentContext targetContext ) {
		this( application );

		this.targetContext = targetContext;
		if ( this.targetContext != null ) {
			// The context's component is cast to TCComponent, so a context holding any other
			// component type throws ClassCastException here.
			targetComp = (TCComponent) this.targetContext.getComponent();
		}
	}

	/**
	 * Add a button to be available while the modification state of summary page
	 * is a particular one
	 * 
	 * @param state
	 *            {@code ViewEditHelper.CKO} the modification state of summary
	 *            page
	 * @param button
	 *            {@code JButton} the button available to that modification
	 *            state
	 * @return {@code boolean} true if {@code button} are successfully added to
	 *         as related {@code state} of summary page ; false otherwise
	 */
	private boolean addButtons( ViewEditHelper.CKO state, JButton button ) {
		// Created lazily because the constructor calls this before any other initialisation of the
		// map.
		if ( buttonMap == null ) {
			buttonMap = new HashMap<ViewEditHelper.CKO, List<JButton>>();
		}

		List<JButton> listOfbuttons = buttonMap.get( state );
		if ( listOfbuttons == null ) {
			listOfbuttons = new ArrayList<JButton>();
			buttonMap.put( state, listOfbuttons );
		}

		// ArrayList.add always returns true; one button may sit in the lists of several states, as
		// the save buttons do.
		return listOfbuttons.add( button );
	}

	/**
	 * Perform modification to summary page: implicit check and save
	 */
	private void performImplicitCO() {
		// Implicit check-out then save, run as one operation queued on the target's session; it
		// assumes targetComp is set, which holds once the button has been shown by a load.
		final String message = Registry.getRegistry( this ).getString( "doingImplicitCO" );
		TCSession session = targetComp.getSession();
		if ( stylesheetPanel != null ) {
			ImplicitCheckOutOperation operation = new ImplicitCheckOutOperation( stylesheetPanel, targetComp, message );
			// The rendering's shield listener, if present, is driven across both sub-operations.
			final InterfaceAIFOperationExecutionListener stylesheetOperationListener = stylesheetPanel.getEventProcessingShield();
			if ( stylesheetOperationListener != null ) {
				// The CHECK_OUT listener forwards only start and exceptions, and the SAVE listener
				// only end and exceptions, so the shield opens when check-out begins and closes
				// when the save finishes.
				operation.addOperationListener( ImplicitCheckOutOperation.SubOperations.CHECK_OUT, new InterfaceAIFOperationExecutionListener() {
					public void startOperation(String s) {
						stylesheetOperationListener.startOperation( s );
					}

					public void endOperation() {
					}

					public void exceptionThrown(Exception e) {
						stylesheetOperationListener.exceptionThrown( e );
					}
				} );
				operation.addOperationListener( ImplicitCheckOutOperation.SubOperations.SAVE, new InterfaceAIFOperationExecutionListener() {
					public void startOperation(String s) {
					}
					public void endOperation() {
						stylesheetOperationListener.endOperation();
					}

					public void exceptionThrown(Exception e) {
						stylesheetOperationListener.exceptionThrown( e );
					}
				} );
			}
			// Nothing is queued when no rendering exists yet.
			session.queueOperation( operation );
		}
	}

	public synchronized void setTargetContext( AIFComponentContext targetContext ) {
		if ( stylesheetPanel != null && stylesheetPanel.isRenderingModified() ) {
			// Asks about unsaved changes only when the current rendering reports modifications;
			// only a dialog result of 2 saves, and any other answer switches target without
			// saving.
			boolean doSave = ConfirmationDialog.post( Utilities.getCurrentFrame(), Registry.getRegistry( this ).getString( "saveSummaryChanges.TITLE" ),
					Registry.getRegistry( this ).getString( "saveSummaryChanges.TEXT" ) ) == 2;

			if ( doSave ) {
				save();
			}
		}
		// A null context yields a null target, which clears the panel on the next load.
		this.targetContext = targetContext;
		TCComponent targetComp = null;
		if ( this.targetContext != null ) {
			targetComp = (TCComponent) this.targetContext.getComponent();
		}
		setTargetComponent( targetComp );
	}

	public void setTargetComponent( TCComponent targetComponent ) {
		// Identity comparison: passing the same object again does nothing even if its data
		// changed; refresh covers that case.
		if ( this.targetComp == targetComponent ) {
			return;
		}

		isLoaded = false;
		this.targetComp = targetComponent;

		// While hidden, the target is only recorded and marked unloaded; the hierarchy listener
		// loads it on the next show.
		if ( !isShowing() ) {
			return;
		}

		loadSummaryPanel();
	}

	public void setQueryCriteria( String[] attrNames, String[] attrValues, String queryName, TCComponent[] queryLimitList ) {

		// Delegates with a result count of -1.
		setQueryCriteria( attrNames, attrValues, queryName, queryLimitList, -1 );
	}

	public void setQueryCriteria( String[] attrNames, String[] attrValues, String queryName, TCComponent[] queryLimitList, int resultCount ) {
		this.attrNames = attrNames;
		this.attrValues = attrValues;
		this.queryName = queryName;
		this.queryLimitList = queryLimitList;
		this.queryResultCount = resultCount;

		// Reloads so that a query rendering is rebuilt with the new criteria.
		refresh();
	}

	public void setQueryName( String queryName ) {
		this.queryName = queryName;
		// Updates a live query rendering in place without a reload.
		if ( stylesheetPanel != null && stylesheetPanel instanceof QuerySummaryPanel ) {
			((QuerySummaryPanel) stylesheetPanel).setQueryName( this.queryName );
		}
	}

	/**
	 * Load and display the summary panel
	 */
	public synchronized void loadSummaryPanel() {
	    logger.debug("loadSummaryPanel");
		// Set before the operation is queued, so further showing events in the meantime do not
		// queue a second load.
		isLoaded = true;
		// Detaches the old rendering's bean listener and clears every child, including the button
		// panel and separator.
		removeRendering( true );
		if ( targetComp == null ) {
			validate();
			repaint();
			return;
		}

		TCSession session = targetComp.getSession();
		veHelper = new ViewEditHelper( session );
		// The queued operation builds and adds the UI from the session's operation queue.
		AbstractAIFOperation operation = new AbstractAIFOperation( "Loading summary for " + targetComp ) {
			public void executeOperation() {
				// remove rendering is extra safe for double load.  shouldn't happen
				removeRendering( true );

				if ( targetComp == null ) {
					validate();
					repaint();
				} else {
					// A progress panel fills the slot the rendering will take until the rendering
					// is built.
					progressPanel = new LoadRendererProgressPanel( 500L );
					add( "unbound.bind.left.top", progressPanel );

					try {

						// Removes the previous state's buttons so they are not shown next to the
						// new ones.
						remove( buttonPanel );
						buttonPanel.removeAll();

						// load and show rendering
						if ( targetComp instanceof TCComponentQuery ) {
							// Query targets are rendered from the stored query criteria; every
							// other target gets the summary rendering from RenderingLoader.
							stylesheetPanel = new QuerySummaryPanel( (TCComponentQuery) targetComp, attrNames, attrValues, queryName, queryLimitList, queryResultCount );
						} else {
							stylesheetPanel = RenderingLoader.load( targetComp, RenderingLoader.SUMMARY_TYPE, null, application );
						}

						remove( progressPanel );
						progressPanel.stopUpdateThread();

						add( "unbound.bind.left.top", stylesheetPanel );

						// editability and buttons depend on the check-out state of non-query targets
						if ( !(stylesheetPanel instanceof QuerySummaryPanel) ) {
							ViewEditHelper.CKO state = veHelper.getObjectState( targetComp );
							// Read-only by default; only the two same-user checked-out states and
							// IMPLICITLY_CHECKOUTABLE turn editing on, so CHECKED_IN shows a
							// read-only rendering with just the edit button.
							stylesheetPanel.setEditability( false );

							switch ( state ) {

								case NOT_CHECKOUTABLE:
									buttonPanel.add( "bottom.nobind.right.top", applyButton );
								break;

								case CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE:
									stylesheetPanel.setEditability( true );
									buttonPanel.add( "bottom.nobind.right.top", saveCIButton );
									buttonPanel.add( "bottom.nobind.right.top", saveCOButton );
									buttonPanel.add( "bottom.nobind.right.top", cancelCOButton );
								break;

								case CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE:
									stylesheetPanel.setEditability( true );
									buttonPanel.add( "bottom.nobind.right.top", saveCIButton );
									buttonPanel.add( "bottom.nobind.right.top", saveCOButton );
								break;

								case IMPLICITLY_CHECKOUTABLE:
									stylesheetPanel.setEditability( true );
									buttonPanel.add( "bottom.nobind.right.top", implicitCoApplyButton );
								break;

								case CHECKED_IN:
									buttonPanel.add( "bottom.nobind.right.top", editButton );
								break;

								default:
								break;
							}

							add( "bottom.nobind.right.top", buttonPanel );
							add( "bottom.bind.center.center", new Separator() );

							// Hiding every other state's buttons must come before showing this
							// state's buttons. For CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE,
							// the loop hides the cancellable list (save check-in, save check-out,
							// cancel), and setButtonVisibility then shows save check-in and save
							// check-out again, leaving cancel hidden.
							for ( ViewEditHelper.CKO cko : buttonMap.keySet() ) {
								if ( cko != state ) {
									setButtonVisibility( cko, false );
								}
							}
							setButtonVisibility( state, true );

						}

						validate();
						repaint();
					} catch ( Exception e ) {
					    logger.debug("Unable to load summary panel", e);
					} finally {
						// Runs on failure too, so the progress thread is stopped even when loading
						// throws; on success it was already stopped above.
						progressPanel.stopUpdateThread();
					}
				}
			}

		};

		session.queueOperation( operation, false );
	}

	/**
	 * Set up visibility for the buttons of a particular state
	 * @param state
	 * @param visibility
	 */
	protected void setButtonVisibility(ViewEditHelper.CKO state, boolean visibility) {
		// States with no registered buttons, such as any reaching the default branch, change
		// nothing; visibility and enabled state are always set together.
		List<JButton> listOfbuttons = buttonMap.get( state );
		if ( listOfbuttons == null ) {
			return;
		}
		for ( JButton button : listOfbuttons ) {
			button.setVisible( visibility );
			button.setEnabled( visibility );
		}
	}

	public TCComponent getTargetComponent() {
		return targetComp;
	}

	/**
	 * Prefers the contexts of the first ReferencersPanel found on the current page. Otherwise it
	 * returns one context, either the stored one or a new one wrapping targetComp, and null when
	 * neither exists.
	 */
	public AIFComponentContext[] getTargetContexts() {
		AIFComponentContext[] aifContexts = null;

		PageBar pageBar = stylesheetPanel != null ? stylesheetPanel.getPageBar() : null;

		if ( pageBar != null ) {
			JComponent comp = pageBar.getCurrentComponent();
			ArrayList referencersPanels = new ArrayList();
			findReferencersPanel( comp, referencersPanels );

			if ( referencersPanels.size() > 0 ) {
				ReferencersPanel referencersPanel = (ReferencersPanel) referencersPanels.get( 0 );
				aifContexts = referencersPanel.getTargetContexts();
			}
		}

		if ( aifContexts == null ) {
			aifContexts = new AIFComponentContext[1];
			if ( targetContext != null ) {
				aifContexts[0] = targetContext;
			} else if ( targetComp != null ) {
				aifContexts[0] = new AIFComponentContext( null, targetComp, null );
			} else {
				aifContexts = null;
			}
		}
		return aifContexts;
	}

	public void print( boolean waitForPrint, Frame frame ) {
		// print should be for the current page of stylesheet

		PageBar pageBar = stylesheetPanel.getPageBar();

		// When the current page holds a ReferencersPanel, that panel prints and the generic print
		// command is skipped.
		if ( pageBar != null ) {
			JComponent comp = pageBar.getCurrentComponent();
			ArrayList referencersPanels = new ArrayList();
			findReferencersPanel( comp, referencersPanels );

			if ( referencersPanels.size() > 0 ) {
				ReferencersPanel referencersPanel = (ReferencersPanel) referencersPanels.get( 0 );
				referencersPanel.print( waitForPrint, frame );
				return;
			}
		}

		Registry registry = Registry.getRegistry( "com.teamcenter.rac.common.actions.actions" );
		// The print command is built by name from the actions registry for the target; a null
		// result prints nothing.
		AbstractAIFCommand printCommand = (AbstractAIFCommand) registry.newInstanceFor( "printCommand", new Object[] { Utilities.getCurrentFrame(), new InterfaceAIFComponent[] { targetComp },
				Boolean.FALSE, Boolean.TRUE } );

		if ( printCommand != null ) {
			printCommand.executeModeless();
		}
	}

	/**
	 * Refresh the summary page
	 */
	public void refresh() {
		// Marks the target unloaded; when hidden, the reload waits for the next show through the
		// hierarchy listener.
		isLoaded = false;
		if ( !isShowing() ) {
			return;
		}

		loadSummaryPanel();
		validate();
		repaint();
	}

	public void processComponentEvents( final AIFComponentEvent[] events ) {
		// Kernel events are passed to the Swing event thread before the panel is changed.
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				processEvents( events );
			}

		} );
	}

	/**
	 * Sorts the caller's array in place using the events' natural ordering, then handles only
	 * events whose component is the current target (identity comparison). Each delete event clears
	 * the rendering, and change events cause at most one refresh per batch.
	 */
	private void processEvents( AIFComponentEvent[] events ) {
		// refresh at most once per batch of change events

		Arrays.sort( events );

		boolean alreadyRefreshed = false;
		for ( int i = 0; i < events.length; i++ ) {
			InterfaceAIFComponent changed = events[i].getComponent();

			if ( targetComp == changed ) {
				if ( events[i] instanceof AIFComponentDeleteEvent ) {
					removeRendering( true );
					revalidate();
					repaint();
				} else if ( events[i] instanceof AIFComponentChangeEvent && !alreadyRefreshed ) {
					refresh();
					alreadyRefreshed = true;
				}
			}
		}
	}

	/**
	 * Depth-first search that stops at the first ReferencersPanel; once the list holds one, the
	 * size check makes any further recursive call return at once.
	 */
	public void findReferencersPanel( Container container, ArrayList referencersPanels ) {
		if ( referencersPanels.size() > 0 ) {
			return;
		}

		for ( int i = 0; i < container.getComponentCount(); i++ ) {
			Component component = container.getComponent( i );
			if ( component instanceof ReferencersPanel ) {
				referencersPanels.add( component );
				break;
			}

			if ( component instanceof Container ) {
				findReferencersPanel( (Container) component, referencersPanels );
			}
		}
	}

	/**
	 * Detaches the bean container's event listener. The container is the one held by an
	 * AutomaticRendering, or the rendering itself when it is a PropertyBeanContainer. With
	 * complete true, all child components are also removed, though the stylesheetPanel reference
	 * itself is kept.
	 */
	public void removeRendering( boolean complete ) {
		if ( stylesheetPanel != null ) {
			PropertyBeanContainer bc = null;
			if ( stylesheetPanel instanceof AutomaticRendering ) {
				AutomaticRendering autoRendering = (AutomaticRendering) stylesheetPanel;
				bc = autoRendering.getBeanContainer();
			} else {
				if ( stylesheetPanel instanceof PropertyBeanContainer ) {
					bc = (PropertyBeanContainer) stylesheetPanel;
				}
			}

			if ( bc != null ) {
				bc.removeEventListener();
			}
		}

		if ( complete ) {
			removeAll();
		}
	}

	/**
	 * Does nothing before the first load creates a rendering.
	 */
	public void save() {
		if ( stylesheetPanel != null ) {
			stylesheetPanel.saveRendering();
		}
	}
}
