/*
 * Builds the comparison window's content: a split pane with visualisation controls and tabs on the
 * left, and the BOM viewer panel on the right. The compare mode read from the dialog picks which
 * controls exist. Mode 0 gets five sliders plus common-parts and supersedure-link check boxes,
 * mode 2 gets three sliders plus geometric-compare radio buttons, and any other mode gets one view
 * slider plus those radio buttons. Every released slider change is routed by slider name to the
 * shared parts manager, which drives what the viewer shows. In mode 0 the panel also caches pairs
 * of revisions so callers can step first, previous, next or last through them.
 */
package com.teamcenter.rac.pse.gbc;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.common.tcviewer.ViewerReadyEvent;
import com.teamcenter.rac.common.tcviewer.ViewerReadyListenerInterface;
import com.teamcenter.rac.effectivity.ViewEndItemEffectPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEngineeringChange;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCComponentSupercedure;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.BOMViewerManager;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSliderUI;

import org.apache.log4j.Logger;

public class GBCApplicationPanel extends JPanel implements
		ViewerReadyListenerInterface {

	//------------------- constantes --------------------------------
	private static final 	String SLIDER_VIEW 			= "sliderView";
	/**
	 * The slider name constants are set as each JSlider's name in createSlider and matched with
	 * equals in processSliderStateChangedEvent, so a name must stay unique to route its events.
	 */
	private static final 	String SLIDER_ALL 			= "sliderAll";
	private static final 	String SLIDER_RESHAPED 		= "sliderReshaped";
	private static final 	String SLIDER_MOVES 		= "sliderMoves";
	private static 			String SLIDER_ADDS =  "sliderAdds";
	private static 			String SLIDER_CANCELS = "sliderCancels";

	/**
	 * Used to log exceptions caught when opening the change and while building the revision cache.
	 */
	private static final Logger logger 					= Logger.getLogger(GBCApplicationPanel.class);

	/**
	 * Supplies every label, tooltip, the change icon and the control font name and size.
	 */
	private Registry registry;

	//---------- dialog UI ---------------------------------------------------------------
	private JSlider sliderAdds;
	/**
	 * The sliders are created only for the compare mode in use and the rest stay null, which is
	 * why resetSliderInitialPosition checks each one.
	 */
	private JSlider sliderCancels;
	private JSlider sliderAll;
	private JSlider sliderView;
	private JSlider sliderMoves;
	private JSlider sliderReshaped;
	/**
	 * The radio buttons select standard view, tricolor mapping and distance mapping; they exist in
	 * every mode except 0.
	 */
	private JRadioButton but1;
	private JRadioButton but2;
	private JRadioButton but3;
	/**
	 * Both check boxes are created only in compare mode 0; the other modes leave them null.
	 */
	private JCheckBox commonButton;
	private JCheckBox suplinksButton;
	private GBCApplicationDialog dialogApp;
	/**
	 * Font chosen in buildVisualizationControl and used only to paint the revision ids in the
	 * header panel.
	 */
	private Font font1;
	
	private SliderListener sliderListener;

	/**
	 * Revision labels painted left and right in the header panel; setRevisions replaces them and
	 * repaints.
	 */
	protected String prevId = "";
	protected String nextId = "";

	private TCViewerPanel tcviewer;
	private BOMViewerManager bomTreeViewPanel;
	private GeometricCompare geometricCompare;
	/**
	 * splitter holds the controls on the left and the viewer on the right;
	 * controlViewerManagerSplit stacks the visualisation controls above the supersedure and
	 * effectivity tabs.
	 */
	private SplitPane splitter, controlViewerManagerSplit; 
	private JPanel panelRevisions;
	/**
	 * Becomes true the first time tricolor or distance mapping is picked, so setGeometricCompare
	 * runs once; choosing standard view resets it.
	 */
	private boolean geometricCompareMode = false;

	/**
	 * Created lazily by getPartsManager and kept for the panel's lifetime, including across
	 * resetGBCApplicationPanel.
	 */
	private GBCViewablePartsManager partsManager = null;
	private TCSession session;

	// revisions et ECO associes, pre-calcules dans cacheRevisionList
	protected Map<Object,Object> cachedECs;
	/**
	 * Flat array of pairs in revision-list order: an even index holds an affected revision and the
	 * next odd index its problem or based-on revision.
	 */
	protected TCComponentItemRevision[] cachedProblems;
	/**
	 * listRevs collects every revision of the item; listProblems collects each problem or based-on
	 * revision once.
	 */
	protected List listRevs, listProblems;
	
	/**
	 * Action codes for getNewPairRevisions, also used as the positions in the array returned by
	 * getValidatationBrowsingButtons.
	 */
	public static final int FIRST = 0, PREVIOUS = 1, NEXT = 2, LATEST = 3;

	private GBCSuperseduresPanel gbcSuperseduresPanel;


	protected ViewEndItemEffectPanel effectivityPanel;
	protected JButton ecButton;
	/**
	 * Change shown on ecButton and opened when the button is clicked; setRevisions replaces it.
	 */
	private TCComponentEngineeringChange currentEc;


	/**
	 * A viewer-ready event that arrives while initializeUI runs only sets viewerWaiting;
	 * initializeUI replays it once the layout is complete.
	 */
	private boolean inInitializeUI = false;
	private boolean viewerWaiting = false;


	public GBCApplicationPanel(GBCApplicationDialog dialogApp) {
		super(new BorderLayout());
		registry = Registry.getRegistry(this);
		session = dialogApp.getSession();
		this.dialogApp = dialogApp;

		// init listener sliders
		sliderListener = new SliderListener();
		// Only compare mode 0 browses revision pairs, so only that mode builds the cache before
		// the UI.
		if (dialogApp.getCompareMode() == 0){
			cacheRevisionList();
		}

		initializeUI();
	}


	/**
	 * Rebinds the panel to a dialog. The viewer, BOM manager and split panes are reused because
	 * initializeUI creates them only when null, while the control panel and tabs are rebuilt.
	 */
	public void resetGBCApplicationPanel(GBCApplicationDialog dialogApp) {
		session = dialogApp.getSession();
		this.dialogApp = dialogApp;

		if (dialogApp.getCompareMode() == 0)
			cacheRevisionList();

		initializeUI();

		// initial instanciation of standard BOMView
		if (bomTreeViewPanel != null) {
			AbstractBOMTreeViewPanel temp = bomTreeViewPanel.getViewer();
			if (temp != null) {
				// When the JT viewer is enabled, the application's current tree tables are
				// attached again to the reused viewer.
				if (((BOMLineViewer) temp).getJTViewerEnable()) {
					bomTreeViewPanel.setViewerTreeTables(dialogApp.getApplication().getViewableTreeTables(),
							bomTreeViewPanel.getViewer());
				}
			}
		}

	}


	/**
	 * Creates the viewer, BOM manager and split panes on the first call only. The controls and
	 * tabs are rebuilt on each call and replace those already in the split panes.
	 */
	private void initializeUI() {
		inInitializeUI = true;
		if (tcviewer == null) {
			tcviewer = new TCViewerPanel(dialogApp.getApplication(), registry);		
		}

		if (bomTreeViewPanel == null) {
			bomTreeViewPanel = new BOMViewerManager(
					dialogApp.getViewType(),
					tcviewer,
					dialogApp.getApplication(),
					dialogApp.getApplication().getViewableTreeTables(), 
					null, 
					true);
		}
		
		// Without a viewer this panel is not registered for ready events, so the dialog's cursor
		// is reset here rather than when the viewer is ready.
		if (bomTreeViewPanel != null && bomTreeViewPanel.getViewer() != null) {
			bomTreeViewPanel.getViewer().addViewerReadyListenerInterface(this);
		} else {
			dialogApp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		if (splitter == null) {
			splitter = new SplitPane(0);
		}

		if (controlViewerManagerSplit == null) {
			controlViewerManagerSplit = new SplitPane(1);
		}


		// buildVisualizationControl recreates the sliders and buttons, so the fields point to the
		// new components after each call.
		controlViewerManagerSplit.setTopComponent(buildVisualizationControl());

		JTabbedPane supersedurePane = new JTabbedPane(JTabbedPane.TOP);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getHorizontalScrollBar().setUnitIncrement(40);
		scrollPane.getVerticalScrollBar().setUnitIncrement(40);

		// crateSupersedurePanel replaces gbcSuperseduresPanel and ecButton on every call.
		scrollPane.getViewport().add(crateSupersedurePanel());
		supersedurePane.addTab(
				registry.getString("supersedureTab.NAME"), 
				null,
				scrollPane, 
				registry.getString("supersedureTab.TIP", null));
		

		supersedurePane.addTab(
				registry.getString("effectivityTab.NAME"), 
				null,
				createEffectivityPanel(), 
				registry.getString("effectivityTab.TIP", null));

		controlViewerManagerSplit.setBottomComponent(supersedurePane);
		// A ratio of 1.0 gives all the space to the controls and hides the tabs; setRevisions
		// opens them to 0.7 when a change is present.
		controlViewerManagerSplit.setDividerLocation(1.0);

		splitter.setLeftComponent(controlViewerManagerSplit);
		splitter.setRightComponent(bomTreeViewPanel.getViewerPanel());
		// The controls take 40% of the width and the viewer takes the rest.
		splitter.setDividerLocation(.4);
		add("Center", splitter);
		// Replays a ready event that fireViewerReady deferred while this method was running.
		if (viewerWaiting) {
			dialogApp.performAsSoonViewerIsReady();
			viewerWaiting = false;
		}
		inInitializeUI = false;

	}

	/**
	 * Returns a panel with the change button on top and a new supersedures panel below it.
	 */
	private JPanel crateSupersedurePanel() {
		gbcSuperseduresPanel = new GBCSuperseduresPanel(session, this);
		JPanel topAndBottomPanel = new JPanel();
		topAndBottomPanel.setLayout(new BorderLayout());
		JPanel revisePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		ecButton = new JButton(registry.getImageIcon("ecRevICON.ICON"));
		ecButton.setToolTipText(registry.getString("openChange.TIP"));
		// Opens the current change's item revision in the change-management perspective. Any
		// exception is only logged, and nothing opens when getIR returns null.
		ecButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {				
				try {
					String perspectiveID = "com.teamcenter.rac.ecmanagement.CMViewerPerspective";
					TCComponentItemRevision rev = currentEc.getIR();
					InterfaceAIFComponent comp[] = null;

					if (rev != null) {
						comp = new InterfaceAIFComponent[1];
						comp[0] = rev;	
						TcappsPlugin.getDefault().openPerspective(perspectiveID);
						TcappsPlugin.getDefault().openComponents(perspectiveID, comp);         
					} 
				} catch (Exception ex) {
					logger.error(ex.getClass()
							.getName(), ex);
				}			
			}
		});

		revisePanel.add(ecButton);
		topAndBottomPanel.add("North", revisePanel);
		topAndBottomPanel.add("South", gbcSuperseduresPanel);
		return topAndBottomPanel;
	}


	/**
	 * The effectivity view is created with no parent dialog or release statuses, and its own
	 * buttons are hidden because it sits inside a tab.
	 */
	private JPanel createEffectivityPanel() {
		effectivityPanel = new ViewEndItemEffectPanel((Frame) dialogApp.getApplication().getDesktop(), (JDialog)null, (TCComponentReleaseStatus[])null, false);
		effectivityPanel.hideButtons();
		return effectivityPanel;
		
	}

	/**
	 * Only item revisions are shown; a TCException from setComponent is ignored.
	 */
	protected void setEffectivity(TCComponent comp) {
		if (comp instanceof TCComponentItemRevision && effectivityPanel != null) {	
			try {
				effectivityPanel.setComponent(comp);
			} catch (TCException e) {
				//Ok
			}
		}

	}

	/**
	 * While initializeUI is running, the dialog action is postponed through viewerWaiting;
	 * otherwise it runs at once.
	 */
	@Override
	public void fireViewerReady(ViewerReadyEvent event) {
		if (inInitializeUI){
			viewerWaiting = true;
		} else{
			dialogApp.performAsSoonViewerIsReady();
		}
	}

	/**
	 * communications manager between GBCApplicationPanel and pseBased viewer
	 * @return partsManager
	 */
	public GBCViewablePartsManager getPartsManager() {
		// Bound to the viewer that exists on the first call; later calls return the same manager.
		if (partsManager == null) {
			partsManager = new GBCViewablePartsManager(dialogApp, this, bomTreeViewPanel
					.getViewer());
		}
		return partsManager;
	}

	public AbstractBOMTreeViewPanel getViewer() {
		return bomTreeViewPanel.getViewer();
	}


	/**
	 * Reads the font name and size from the registry, defaulting to Arial and 10, and checks them
	 * with Utilities.validateFont against testString or a fixed digits-and-capitals sample when
	 * testString is null. The component's font changes only when a font comes back.
	 */
	private	Font setValidateFont(JComponent component, String testString) {
		Font font = null;
		if (testString!=null)
			font = Utilities.validateFont(registry.getString("ControlsPanelFont.NAME", "Arial"), Font.PLAIN, registry.getInt("ControlsPanelFont.SIZE", 10),testString);
		else
			font = Utilities.validateFont(registry.getString("ControlsPanelFont.NAME", "Arial"), Font.PLAIN, registry.getInt("ControlsPanelFont.SIZE", 10),"1234567890ABCDEFGHIJKLMNOPQRSTUVXYZ");

		if (font != null) {
			component.setFont(font);
		}
		return font;
	}

	
	private JPanel buildVisualizationControl()
	{
		// The label is only a carrier; the font is kept for painting the revision header.
		font1= setValidateFont(new JLabel("1234567890ABCDEFGHIJKLMNOPQRSTUVXYZ"),"1234567890ABCDEFGHIJKLMNOPQRSTUVXYZ");

        JPanel tempPane = new JPanel(new BorderLayout());
        tempPane.setBorder(BorderFactory.createEtchedBorder());

        // Constraints such as "2.1.right" give row, column and placement, so labels sit in column
        // 1 and sliders in column 2.
        JPanel slidersPanel = new JPanel(new PropertyLayout(10, 10, 10, 10, 10, 10));
			JPanel pane = new JPanel(new BorderLayout());
			TitledBorder tb =  new TitledBorder(LineBorder.createGrayLineBorder());
			pane.setBorder(tb);

	        pane.add("North", panelRevisions = getPanelRevisions());
			// Modes 0 and 2 show add and cancel sliders; mode 2 then adds geometric compare, and
			// mode 0 adds move and reshape sliders.
			if (dialogApp.getCompareMode() == 0 || dialogApp.getCompareMode() == 2) 	{

				JLabel label = new JLabel(registry.getString("addSlider.LABEL"));
				setValidateFont(label,label.getText());
				JLabel label3 = new JLabel(registry.getString("cancelSlider.LABEL"));
				setValidateFont(label3,label3.getText());
				JLabel label4 = new JLabel(registry.getString("allSlider.LABEL"));
				setValidateFont(label4,label4.getText());

				sliderAdds = createSlider(SLIDER_ADDS, dialogApp.positionsSet, dialogApp.colorAdd);
				sliderCancels = createSlider(SLIDER_CANCELS, dialogApp.positionsSet, dialogApp.colorCancel);
				// sliderAll exists in both modes but is placed in row 3 for mode 2 and row 5 for
				// mode 0.
				sliderAll = createSlider(SLIDER_ALL, dialogApp.positionsSet,Color.white);

				slidersPanel.add("1.1.right", label);
				slidersPanel.add("1.2.nobind", sliderAdds);

				slidersPanel.add("2.1.right", label3);
				slidersPanel.add("2.2.nobind", sliderCancels);

				if (dialogApp.getCompareMode() == 2){
					slidersPanel.add("3.1.right", label4);
					slidersPanel.add("3.2.nobind", sliderAll);
					geometricCompare = new GeometricCompare(false, bomTreeViewPanel, dialogApp.getSession(), dialogApp.colorAdd, dialogApp.colorCancel);
					
					JPanel controlsPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
					controlsPanel.add("top", slidersPanel);
					controlsPanel.add("top", geometricCompare);	
					pane.add("Center", controlsPanel);
					tempPane.add("North", createRadioButtonsPanelRegularParts());
					tempPane.add("Center", pane);
				} else {
					JLabel label5 = new JLabel(registry.getString("moveSlider.LABEL"));
					setValidateFont(label5,label5.getText());
					JLabel label6 = new JLabel(registry.getString("reshapeSlider.LABEL"));
					setValidateFont(label6,label6.getText());
					sliderMoves = createSlider(SLIDER_MOVES, dialogApp.positionsSet, dialogApp.colorMoved);
					sliderReshaped = createSlider(SLIDER_RESHAPED, dialogApp.positionsSet, dialogApp.colorReshaped);

					slidersPanel.add("3.1.right", label5);
					slidersPanel.add("3.2.nobind", sliderMoves);

					slidersPanel.add("4.1.right", label6);
					slidersPanel.add("4.2.nobind", sliderReshaped);
					
					slidersPanel.add("5.1.right", label4);
					slidersPanel.add("5.2.nobind", sliderAll);
					
					pane.add("Center", slidersPanel);
					// Mode 0 places the common-parts and supersedure-link check boxes above the
					// sliders instead of radio buttons.
					tempPane.add("North", createCheckBoxes());	
					tempPane.add("Center", pane);
					}
				
				
			} else 	{
				// regular modes
				JLabel label1 = new JLabel(registry.getString("viewSlider.LABEL"));
				setValidateFont(label1,label1.getText());

				// In the other modes one view slider, drawn in yellow, drives part highlighting.
				sliderView = createSlider(SLIDER_VIEW, dialogApp.positionsSet, Color.yellow);
				geometricCompare = new GeometricCompare(false, bomTreeViewPanel, dialogApp.getSession(), dialogApp.colorAdd, dialogApp.colorCancel);
				
				slidersPanel.add("1.1.right", label1);
				slidersPanel.add("1.2.nobind", sliderView);
				
				JPanel controlsPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
				controlsPanel.add("top", slidersPanel);
				controlsPanel.add("top", geometricCompare);	
				
				pane.add("Center", controlsPanel);
				tempPane.add("North", createRadioButtonsPanelRegularParts());
				tempPane.add("Center", pane);
			}

		return tempPane;
	}


	/**
	 * Each setValue that changes a value fires the slider listener, so the parts manager
	 * reprocesses every slider moved here, and moving sliderAll also pushes its value to the
	 * others.
	 */
	public void resetSliderInitialPosition(int initialValue) {
		if (sliderAdds != null){
			sliderAdds.setValue(initialValue);
		}
		if (sliderCancels != null){
			sliderCancels.setValue(initialValue);
		}
		if (sliderAll != null){
			sliderAll.setValue(initialValue);
		}
		if (sliderView != null){
			sliderView.setValue(initialValue);
		}
		if (sliderMoves != null){
			sliderMoves.setValue(initialValue);
		}
		if (sliderReshaped != null){
			sliderReshaped.setValue(initialValue);
		}

	}


	/**
	 * Restores default selections: common parts follow the dialog's show_common_parts text
	 * compared case-insensitively with "true", and standard view is selected.
	 */
	public void resetUIComponents(){
		if (commonButton != null)
			commonButton.setSelected(dialogApp.show_common_parts.toLowerCase().equals("true"));
		if (suplinksButton != null)
			suplinksButton.setSelected(false);
		if (but1 != null)
			but1.setSelected(true);
		if (but2 != null)
			but2.setSelected(false);
		if (but3 != null)
			but3.setSelected(false);
	}

	/**
	 * Builds a slider from 0 to 100 starting at theSlider, named for event routing, with a border
	 * in the given colour.
	 */
	private JSlider createSlider(String name, int theSlider, Color colorm)
	{
		
		JSlider slider = new JSlider(JSlider.HORIZONTAL, 0, 100, theSlider);
		slider.setPreferredSize(new Dimension(170, 25));
		slider.setName(name);
		slider.setBorder(BorderFactory.createLineBorder(colorm));
		slider.addChangeListener(sliderListener);	
		
		// force rebuild of thumb with the specific associated color
		slider.setUI(new BasicSliderUI(slider){
			public void paint(Graphics g, JComponent c)
			{			
				super.paint(g,c);	
				Color originalColor = c.getBackground();
	                        Rectangle sliderRect = this.thumbRect;
	             g.setColor(colorm);
	                        g.fill3DRect(sliderRect.x, sliderRect.y, 10 /* fixed*/, 20 /*fixed*/, true);
	                        g.setColor(originalColor);	         		
			}
		} 	);
	
		return slider;
	}
	
	
	/**
	 * methode activation des sliders
	 */
	public void setSlidersStatus (boolean status){
		if (dialogApp.getCompareMode() == 1){
			sliderView.setEnabled(status);
		} else if (dialogApp.getCompareMode() == 2){
			sliderAdds.setEnabled(status);
			sliderCancels.setEnabled(status);
			sliderAll.setEnabled(status);
		} else if (dialogApp.getCompareMode() == 0){
				sliderAdds.setEnabled(status);
				sliderCancels.setEnabled(status);
				sliderMoves.setEnabled(status);				
				sliderReshaped.setEnabled(status);				
				sliderAll.setEnabled(status);
		}
	}
			

	
	/**
	 * Paints prevId at the left edge and nextId right-aligned. The baseline is half the height
	 * plus a quarter of the ascent: with height 30 and ascent 12, y is 15 + 3 = 18.
	 */
	private JPanel getPanelRevisions() {
		return new JPanel() {
			public void paint(Graphics g) {
				if (font1 != null)
		        	g.setFont(font1);
					
				FontMetrics fontMetrics = g.getFontMetrics();
	        	int sw1 = fontMetrics.stringWidth(prevId);
				int ch1 = fontMetrics.getAscent();
	        	
	        	g.setColor(Color.black);
				g.drawString(prevId, 1, getHeight()/2+ch1/4);

	        	sw1 = fontMetrics.stringWidth(nextId);
	        	ch1 = fontMetrics.getAscent();

	        	
				// Right alignment uses the preferred width: at width 300 a 40-pixel id starts at x
				// = 260.
				g.drawString(nextId,
						getPreferredSize().width - sw1, getHeight()/2+ch1/4);
			}

			public Dimension getPreferredSize() {	
				return new Dimension(getWidthControlPanel(), 30);
			}
		};
	}
	
	/**
	 * Width of the left side of splitter minus 18 pixels, so it depends on initializeUI having set
	 * splitter.
	 */
	public int getWidthControlPanel()
	{		
		return splitter.getLeftComponent().getSize().width-18;	
	}

	
	private JPanel createCheckBoxes() {
		JPanel panel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
		commonButton = new JCheckBox(registry.getString("commonparts.LABEL"));
		commonButton.setSelected(dialogApp.show_common_parts.toLowerCase().equals("true"));
		commonButton.addActionListener(new ActionListener() 		{
			public void actionPerformed(ActionEvent ev) 
			{
				// Hands the new state of the common-parts box to the parts manager.
				getPartsManager().processCommons(commonButton.isSelected());
			}
		});

		suplinksButton = new JCheckBox(registry.getString("suplinks.LABEL"));
		suplinksButton.addActionListener(new ActionListener() 		{
			public void actionPerformed(ActionEvent ev) 
			{
				// Checking draws links for every loaded supersedure and clears the single selected
				// one; unchecking erases all lines.
				if (((JCheckBox)ev.getSource()).isSelected())
				{

					getPartsManager().setCurrentSelectedSup(null);
					getPartsManager().displayLinksSupersedures(gbcSuperseduresPanel.getLoadedSupersedures());

				}
				else 
				{
					getPartsManager().blankLines();
				}
			}
		});
		
		panel.add("top", commonButton);		
		panel.add("top", suplinksButton);

		return panel;		
	}
	

	/**
	 * Draws the link of one supersedure. It does nothing when the add slider is at 0, the cancel
	 * slider is at 100, or all links are already shown. It reads sliderAdds, sliderCancels and
	 * suplinksButton, which are all created only in mode 0.
	 */
	public void createSupLink(TCComponentSupercedure superedure)
	{
		if (sliderAdds.getValue() == 0 || sliderCancels.getValue() == 100 || suplinksButton.isSelected())  return;

		// The selection is remembered so that add and cancel slider changes can redraw this link.
		getPartsManager().setCurrentSelectedSup(superedure);
		List list = new ArrayList();
		list.add(superedure);
		getPartsManager().displayLinksSupersedures(list);
	}

	/**
	 * Clears the selection, but leaves the lines on screen while the all-links box is checked.
	 */
	public void deleteSupLinks()
	{
		getPartsManager().setCurrentSelectedSup(null);
		if (suplinksButton.isSelected()) return;

		getPartsManager().blankLines();
	}

	/**
	 * Standard view restores the viewer and enables both mappings. Picking tricolor disables
	 * distance mapping, and picking distance mapping disables tricolor, until standard view is
	 * chosen again.
	 */
	private JPanel createRadioButtonsPanelRegularParts() {
		JPanel panel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
		ButtonGroup group = new ButtonGroup();
		but1 = new JRadioButton(registry.getString("stdView.LABEL"));
		but1.setSelected(true);
		but1.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent ev) {

				// The isOpen check means that a programmatic selection while the dialog is closed,
				// as in resetUIComponents, does not touch the parts manager.
				if (((JRadioButton ) ev.getSource()).isSelected() && GBCApplicationDialog.isOpen) {
					geometricCompareMode = false;
					getPartsManager().restoreStandardView();
					but2.setEnabled(true);
					but3.setEnabled(true);
				}
			}
		});

		but2 = new JRadioButton(registry.getString("tricolor.LABEL"));
		but2.addItemListener(new ItemListener() 		{
			public void itemStateChanged(ItemEvent ev) {
				if (((JRadioButton) ev.getSource()).isSelected()) {
					if (!geometricCompareMode) {
						getPartsManager().setGeometricCompare();
						geometricCompareMode = true;
					}
					geometricCompare.performTricolorMapping();
					but3.setEnabled(false);
				}
			}
		});

		but3 = new JRadioButton(registry.getString("distMap.LABEL"));
		but3.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {
				if (((JRadioButton) ev.getSource()).isSelected()) {
					if (!geometricCompareMode) {
						getPartsManager().setGeometricCompare();
						geometricCompareMode = true;
					}
					geometricCompare.performDistanceMapping();
					but2.setEnabled(false);
				}
			}
		});

		panel.add("top", but1);
		panel.add("top", but2);
		panel.add("top", but3);

		group.add(but1);
		group.add(but2);
		group.add(but3);

		return panel;
	}



	/**
	 * Makes sure the parts manager exists. In mode 0 it then applies the current common-parts box,
	 * so commonButton must already be built.
	 */
	public void loadPartsOnViewer() {
		getPartsManager();

		if (dialogApp.getCompareMode() == 0) {
			getPartsManager().processCommons(commonButton.isSelected());
		}
	}

	/**
	 * When any Slider's value changes, the respective listener calls this method
	 * 
	 * @param slider
	 */
	private void processSliderStateChangedEvent(JSlider slider) {
		int position = slider.getValue();

		AbstractBOMTreeViewPanel viewerPanel = bomTreeViewPanel.getViewer();

		String name = slider.getName();

		if (name.equals(SLIDER_ADDS))	{
			if (dialogApp.getCompareMode() == 2
					|| dialogApp.getCompareMode() == 0)
			{
				boolean autoDraw = viewerPanel.getAutoDraw();
				viewerPanel.setAutoDraw(false);
				// processes the amount of Nodes to ADD
				getPartsManager().processAdds(position);
				// Only mode 0 has the check box. After the add set changes, old lines are erased
				// and either all links or the one selected link is drawn again.
				if (suplinksButton != null)
				{
					getPartsManager().blankLines();
					if (suplinksButton.isSelected())		{
						getPartsManager().displayLinksSupersedures(gbcSuperseduresPanel.getLoadedSupersedures());
					} else if (getPartsManager().getCurrentSelectedSup()!=null)	{
						createSupLink(getPartsManager().getCurrentSelectedSup());
					}
				}
				viewerPanel.setAutoDraw(autoDraw);
				// Only the add and cancel branches call refresh; move and reshape only restore
				// auto-draw.
				viewerPanel.refresh();
			}
		} else if (name.equals(SLIDER_CANCELS))	{
			if (dialogApp.getCompareMode() == 2
					|| dialogApp.getCompareMode() == 0)	{
				boolean autoDraw = viewerPanel.getAutoDraw();
				viewerPanel.setAutoDraw(false);
				// processes the amount of Nodes to Cancel
				getPartsManager().processCancels(position);
				if (suplinksButton != null)		{
					getPartsManager().blankLines();
					if (suplinksButton.isSelected())		{
						getPartsManager().displayLinksSupersedures(gbcSuperseduresPanel.getLoadedSupersedures());
					} else if (getPartsManager().getCurrentSelectedSup()!=null){
						createSupLink(getPartsManager().getCurrentSelectedSup());
					}
				}
				viewerPanel.setAutoDraw(autoDraw);
				viewerPanel.refresh();
			}
		} else if (name.equals(SLIDER_MOVES)) {
			if (dialogApp.getCompareMode() == 0)	{
				boolean autoDraw = viewerPanel.getAutoDraw();
				viewerPanel.setAutoDraw(false);
				// processes the amount of Moved Nodes
 				getPartsManager().processMoved(position);				
				viewerPanel.setAutoDraw(autoDraw);
			}
		}else if (name.equals(SLIDER_RESHAPED))	{
			if (dialogApp.getCompareMode() == 0)	{
				boolean autoDraw = viewerPanel.getAutoDraw();
				viewerPanel.setAutoDraw(false);
				// processes the amount of Reshaped Nodes
				getPartsManager().processReshaped(position);				
				viewerPanel.setAutoDraw(autoDraw);
			}
		}
		else if (name.equals(SLIDER_ALL))	{
			boolean autoDraw = viewerPanel.getAutoDraw();
			viewerPanel.setAutoDraw(false);
			// processes the amount of Modified Nodes
			sliderAdds.setValue(position);
			sliderCancels.setValue(position);
			if (dialogApp.getCompareMode() == 0)	{
				sliderMoves.setValue(position);
				sliderReshaped.setValue(position);
			}
			viewerPanel.setAutoDraw(autoDraw);	
		} else if (name.equals(SLIDER_VIEW)) {
				// classic regular modes manager	
				getPartsManager().processHighLightingParts(position);			
		}
	}	

	/**
	 * @param prevRev
	 * @param nextRev
	 * @param ceChange
	 */
	public void setRevisions(String prevRev, String nextRev, TCComponentEngineeringChange ceChange) {
		prevId = prevRev;
		nextId = nextRev;
		panelRevisions.repaint();
		currentEc = ceChange;
		if (currentEc != null && dialogApp.getCompareMode() != 2){
			try {
				ecButton.setText(currentEc.getIR().toString());
				ecButton.setPreferredSize(new Dimension(ecButton.getPreferredSize().width, 18));
			} catch (Exception tcexception)	{
				//Ok
			}
			boolean found=false;
			if (dialogApp.getCompareResult().getBVRs()!=null)	{
				// Supersedures come from the second BOM view revision; if that returns zero or
				// less, the first one is loaded instead.
				found=gbcSuperseduresPanel.setRootSupersedures(dialogApp.getCompareResult().getBVRs()[1])>0;
				if (!found)
					gbcSuperseduresPanel.setRootSupersedures(dialogApp.getCompareResult().getBVRs()[0]);
			}

			controlViewerManagerSplit.setDividerLocation(0.7);

			// Effectivity is taken from the second compare object.
			setEffectivity(dialogApp.getCompareResult().getCompareObjects()[1]);
		} else {
			controlViewerManagerSplit.setDividerLocation(1.0);

			if(suplinksButton!=null)
				suplinksButton.setEnabled(false);

		}		
		// Forces the split pane to lay out again after its divider and contents change.
		controlViewerManagerSplit.updateUI();
	}

	/**
	 * Ignores events fired while the user is still dragging, so each drag is processed once, at
	 * the released value.
	 */
	private class SliderListener implements ChangeListener {
		public synchronized void stateChanged(ChangeEvent ev) {
			JSlider slider = (JSlider) ev.getSource();
			if (!slider.getValueIsAdjusting()) {
				processSliderStateChangedEvent(slider);
			}
		}
	}


	public GeometricCompare getGeometricCompare() {
		return geometricCompare;
	}

	/**
	 * Turning geometric compare on sets the view slider (mode 1) or sliderAll (mode 2) to 50 and
	 * disables the sliders; turning it off sets 100 and re-enables them. The value change is
	 * processed through the listener.
	 */
	public void switchGeometricCompareView(boolean onOff) {

		if (dialogApp.getCompareMode() == 1){
			if (onOff)
				{		
				sliderView.setValue(50);
				}
			else
					{
					sliderView.setValue(100);
					}
			sliderView.setEnabled(!onOff);
		} else if (dialogApp.getCompareMode() == 2){
			if (onOff){
				sliderAll.setValue(50);		
			}
			else
				sliderAll.setValue(100);
			sliderAdds.setEnabled(!onOff);
			sliderCancels.setEnabled(!onOff);
			sliderAll.setEnabled(!onOff);
		}
	}
	
	/**
	 * Returns false when the box was never created, which happens in every mode except 0.
	 */
	public boolean isSuplinksButtonSelected(){
		if (suplinksButton != null)
			return suplinksButton.isSelected();
		else
			return false;
	}


	/**
	 * setSelected fires no ActionEvent, so this changes the check mark but does not draw or erase
	 * links.
	 */
	public void setSuplinksButtonSelection(boolean onOff){
		suplinksButton.setSelected(onOff);
	}

	// build the list of revisions elements
	private void cacheRevisionList(){
		List list = new ArrayList();		

		cachedECs = new HashMap<Object, Object>();
		listRevs = new ArrayList();
		listProblems = new ArrayList();

		try	{

			TCComponent[] revs = dialogApp.getCompareResult().getCompareObjects()[1].getItem().getTCProperty("revision_list").
			getReferenceValueArray();

     		for (TCComponent rev : revs) {
     				listRevs.add(rev);
     			
     				String revID = rev.getProperty("item_revision_id");
     				boolean breaks = false;
     				
     			// A change is cached for its revision even when it yields no problem revision.
     			TCComponentEngineeringChange tempEC = dialogApp.getChangeAssociate(rev);
     			if (tempEC != null) {
     				cachedECs.put(rev, tempEC);
     				TCComponentItemRevision tempIR= (TCComponentItemRevision) tempEC.getProblemOfAffected(rev);
     				if (tempIR != null){
     					// A revision paired with one of the same id is left out of the pairs, but
     					// its source is still recorded in listProblems.
     					if (!revID.equals(tempIR.getProperty("item_revision_id"))){
     						list.add(rev);
     						list.add(tempIR);
     					}
     					if (!listProblems.contains(tempIR))
     						listProblems.add(tempIR);
     					// breaks skips the based-on lookup only when the change supplied a problem
     					// revision.
     					breaks = true;
     				}
     			} 
     			
     			if (breaks == false && rev instanceof TCComponentItemRevision){
     				TCComponentItemRevision temp = ((TCComponentItemRevision) rev).basedOn(); 
     				if (temp != null){
     					if (!revID.equals(temp.getProperty("item_revision_id"))){
     						list.add(rev);
     						list.add(temp);
     					}
     					if (!listProblems.contains(temp))
     						listProblems.add(temp);

     				}
     			}
     		}


		} 
		catch (TCException TCEx){
			logger.error(TCEx.getClass()
					.getName(), TCEx);
		}
		
		// Built even after a TCException, so a partial walk still leaves the pairs found so far.
		cachedProblems = (TCComponentItemRevision[]) list.toArray(new TCComponentItemRevision[list.size()]);

		if (Debug.isOn("gbc")){	
			Debug.println("----------- listRevs -------------");
			for (int i = 0; i < listRevs.size(); i++)
				Debug.println("Affected/Revision: " + ((TCComponentItemRevision)listRevs.get(i)).toString());
			
			Debug.println("");
			Debug.println("----------- listProblems -------------");
			for (int i = 0; i < listProblems.size(); i++)
				Debug.println("Problem/Based On: " + ((TCComponentItemRevision)listProblems.get(i)).toString());
			
			Debug.println("");
			Debug.println("----------- cachedECs -------------");
			for (Map.Entry entry: cachedECs.entrySet()){
				Object key = entry.getKey();
				Object value = entry.getValue();
				Debug.println("Affected/Revision: " + ((TCComponentItemRevision)key).toString() +
						"  --> has EC: " +((TCComponentEngineeringChange)value).toString());
				}
			Debug.println("");
			Debug.println("----------- cachedProblems -------------");
			// Prints the pairs two entries at a time.
			for (int i = 0; i < cachedProblems.length-1; i+=2)
				Debug.println("Affected/Revision: " + cachedProblems[i].toString() +
						"  --> has Problem/Based On: " +cachedProblems[i+1].toString());
			
			Debug.println("");
		}

	}


	/**
	 * Finds the pair whose affected revision id equals cr[1]'s and whose source id equals cr[0]'s,
	 * then returns the pair chosen by action as {source, affected}. With [B, A, C, B] and cr = {A,
	 * B}, the match is at index 0 and NEXT gives index 2, returning {B, C}. It returns null when
	 * there is no cache or no match; an unknown action behaves like FIRST.
	 */
	public TCComponentItemRevision[] getNewPairRevisions(TCComponentItemRevision[] cr, int action)
	throws TCException {
		TCComponentItemRevision[] newRevs = null;
		String revID = "";
		int index = 0;
		int newIndex = 0;
		boolean found = false;

		if (cachedProblems == null)
			return newRevs;

		// Steps two entries at a time so that index always lands on an affected revision.
		while (found == false && index <= cachedProblems.length-2) {

			revID = cr[1].getProperty("item_revision_id");
			String revIDAffected = cr[0].getProperty("item_revision_id");
			boolean revMatches = revID.equals(cachedProblems[index].getProperty("item_revision_id"));
			String temp = cachedProblems[index+1].getProperty("item_revision_id");
			boolean affectedMatches = revIDAffected.equals(temp);

			found = revMatches && affectedMatches;

			if (found == false){
				index ++;
				index ++;
			}
		}

		// getValidatationBrowsingButtons reports which actions keep index - 2 or index + 2 inside
		// the array.
		if (found){
			if (action == FIRST){
				newIndex = 0;
			} else if (action == PREVIOUS){
				newIndex = index-2;
			} else if (action == NEXT){
				newIndex = index+2;
			} else if (action == LATEST){
				newIndex = cachedProblems.length-2;
			}

			newRevs = new TCComponentItemRevision[2];
			newRevs[1] = cachedProblems[newIndex];
			newRevs[0] = cachedProblems[newIndex+1];
		}

		return newRevs;
	}

	/**
	 * Runs the same pair search. FIRST and PREVIOUS are allowed unless the match is the first
	 * pair, NEXT and LATEST unless it is the last. For four entries matched at index 0 the result
	 * is false, false, true, true; no cache or no match gives all false.
	 */
	public boolean[] getValidatationBrowsingButtons(TCComponentItemRevision[] cr)
	throws TCException {
		boolean[] validate = new boolean[4];
		String revID = "";
		int index = 0;
		boolean found = false;

		if (cachedProblems != null)
			while (found == false && index <= cachedProblems.length-2) {

				revID = cr[1].getProperty("item_revision_id");
				String revIDAffected = cr[0].getProperty("item_revision_id");
				boolean revMatches = revID.equals(cachedProblems[index].getProperty("item_revision_id"));
				String temp = cachedProblems[index+1].getProperty("item_revision_id");
				boolean affectedMatches = revIDAffected.equals(temp);

				found = revMatches && affectedMatches;

				if (found == false){
					index ++;
					index ++;
				}
			}
		if (found == true){
			validate[FIRST] = index > 0;
			validate[PREVIOUS] = index > 0;
			validate[NEXT] = index < cachedProblems.length-2;
			validate[LATEST] = index < cachedProblems.length-2;
		}

		return validate;
	}

	/**
	 * With cachedProblems null, pair lookups return null and every browsing action reports false
	 * until cacheRevisionList runs again.
	 */
	public void clearCachedElements(){
		cachedProblems = null;
		if (listRevs != null)
			listRevs.clear();
		if (listProblems != null)
			listProblems.clear();
	}
	
	/**
	 * Removes remaining GBC graphics and unloads all parts from the viewer.
	 */
	public void cleanUpGBCViewer() {
		// The parts manager is only used if it already exists; cleanup does not create one.
		if (partsManager != null) {
			partsManager.blankLines();
		}
		if ((bomTreeViewPanel != null) && (bomTreeViewPanel.getViewer() != null)) {
			bomTreeViewPanel.getViewer().unloadAllParts();
		}
	}

}
