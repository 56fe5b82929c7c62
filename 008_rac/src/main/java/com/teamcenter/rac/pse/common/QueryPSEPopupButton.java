/*
 * Adds a popup button to query criteria that runs the held saved query against BOM structure
 * already open in the structure application, and collects the result UIDs into limList. Each time
 * the popup opens, postUp rebuilds its panel with one button per BOM panel of the first
 * AbstractPSEApplication on the active desktop. Clicking a button opens a modal dialog whose
 * worker thread loads results in chunks, using a size taken from the digit-only num2Load field.
 * initPopupWindow must run before any button is clicked, because it creates num2Load and fills it
 * from the BOM_LOAD_NUM preference. The count labels and check box registered through the setters
 * are filled by the dialog thread and by beforePopupWindowGoesDown, and getLimitListComponents
 * turns limList back into components.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentViewType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class QueryPSEPopupButton extends AbstractPopupButton
{
    private static final Logger logger = Logger.getLogger(QueryPSEPopupButton.class);
    private JPanel                 mainPanel;
    /**
     * The BOM button clicked last, set in its action listener just before the dialog is built from
     * it.
     */
    private IC_BomButton           bt;
    /**
     * Chunk-size field, created in initPopupWindow and handed to every expander dialog, which
     * parses its text when the worker starts; until initPopupWindow runs it is null.
     */
    private JTextField             num2Load;
    private TCSession              session;
    /**
     * Saved query run against the BOM; when null, postUp shows the noQuery label instead of panel
     * buttons.
     */
    private TCComponentQuery       theQuery;
    /**
     * Caller-supplied widgets, each of which may be null; every update checks for null first.
     */
    public JLabel                  countList;
    public JTextField              countListTxtLbl;
    public JCheckBox               pseCheckBox;
    /**
     * Preference name that holds the chunk size, read with scope 0 in initPopupWindow and written
     * with scope 1 when Enter is pressed.
     */
    protected static final String BOM_LOAD_NUM = "WSOM_find_bomLoadLimit";

	/**
	 * Constructor with a SearchCriteriaPanel object
	 */
    public QueryPSEPopupButton(String name, ImageIcon icon,
			SearchCriteriaPanel sourcePanel) {
        super(name, icon);
        setLightWeightPopupEnabled(false);        
        mainPanel = new JPanel(true);
        mainPanel.setLayout(new VerticalLayout(1, 0, 0, 0, 0));        
        setSuggestedHorizontalAlignment(SwingConstants.LEFT);
        setHorizontalTextPosition(SwingConstants.LEFT);

		// With a null panel, theQuery and session stay null, so the preference read later fails
		// inside its try and the default is used.
		if (null != sourcePanel) {
			this.theQuery = sourcePanel.getQuery();
			this.session = sourcePanel.session;
		}
    }

	/**
	 * Constructor
	 */
    public QueryPSEPopupButton(String name, ImageIcon icon, TCSession session, TCComponentQuery query)
    {
        super(name, icon);
        setLightWeightPopupEnabled(false);
        mainPanel = new JPanel(true);
        mainPanel.setLayout(new VerticalLayout(1, 0, 0, 0, 0));
        setSuggestedHorizontalAlignment(SwingConstants.LEFT);
        setHorizontalTextPosition(SwingConstants.LEFT);
        theQuery = query;
        this.session = session;
    }

	/**
	 * Builds the popup panel and persists the BOM_LOAD_NUM preference value on the Enter action
	 */
    public void initPopupWindow() {
		final Registry reg = Registry.getRegistry("com.teamcenter.rac.explorer.common.common");//$NON-NLS-1$

        // mainPanel is attached only once here; postUp empties and refills it on every opening.
        getPanel().add(mainPanel);
        setPopupTitle(reg.getString("bomQuery.fromPse"));//$NON-NLS-1$

        // Set initial BOM_LOAD_NUM value from preference
		String loadNumVal = "1000";// $NON-NLS-1$

		// If the preference read throws, loadNumVal keeps the default "1000" and the error is only
		// logged.
		try {
			loadNumVal = this.session.getPreferenceService().getString(
					0, BOM_LOAD_NUM);
		} catch (Exception e) {
			// Show BOM_LOAD_NUM default value
			logger.error("initPopupWindow()", e);//$NON-NLS-1$
		}

		// Make sure there is actual value of BOM_LOAD_NUM
		if (0 == loadNumVal.length()) {
			loadNumVal = "1000";// $NON-NLS-1$
		}

        // Only digits can be typed, so the dialog's Integer.valueOf sees digit-only text.
        FilterDocument filter = new FilterDocument("0123456789");//$NON-NLS-1$
		// Six columns wide; the FilterDocument restricts input to the ten digit characters.
		this.num2Load = new JTextField(filter, loadNumVal, 6);
        this.num2Load.setToolTipText(reg.getString("bomQuery.explainChunk"));//$NON-NLS-1$
        // The value is saved to the preference only when Enter is pressed in the field, while the
        // dialog reads the current text directly, so an unsaved edit still applies to the next
        // run.
        this.num2Load.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
				String loadNumVal = QueryPSEPopupButton.this.num2Load
						.getText();
				try {
					QueryPSEPopupButton.this.session.getPreferenceService()
							.setString(1,
									BOM_LOAD_NUM, loadNumVal);
				} catch (Exception e) {
					// Do not persist BOM_LOAD_NUM value because of the error
					logger.error("actionPerformed(ActionEvent e=" + evt + ")",
							e);//$NON-NLS-1$//$NON-NLS-2$
                }
            }
		});
    }
    
    public void postUp()
    {
		Registry reg = Registry.getRegistry("com.teamcenter.rac.explorer.common.common");//$NON-NLS-1$
        // Rebuilding on each opening makes the buttons match the BOM panels open at that moment,
        // not those present when the button was built.
        mainPanel.removeAll();
        AbstractPSEApplication pseApp = null;
        // The loop stops at the first AbstractPSEApplication in the desktop's list, so only that
        // application's panels are offered.
        List<AbstractAIFUIApplication> holder = AIFDesktop.getActiveDesktop().getApplications();
        Iterator itor = holder.iterator();
        while(itor.hasNext())
        {
			AbstractAIFUIApplication nextAap = (AbstractAIFUIApplication) itor
					.next();
            if(nextAap instanceof AbstractPSEApplication)
            {
                pseApp = (AbstractPSEApplication)nextAap;
                break;
            }
        }

		if (pseApp == null) {
			JLabel txt = new JLabel(reg.getString("bomQuery.noPse"));//$NON-NLS-1$
			mainPanel.add("top.bind.left", txt);//$NON-NLS-1$
        } else {
            BOMPanel bomPanels[] = pseApp.getAppPanel().getAllBOMPanelsReally();
			if (bomPanels.length > 0) {
				// With no query there is nothing to run, so one explanatory label replaces the
				// per-panel buttons.
				if (theQuery != null) {
                    BOMPanel panels[] = bomPanels;
					int panelCount = panels.length;
					for (int index = 0; index < panelCount; index++) {
                        BOMPanel thePanel = panels[index];
						// A button is still added for a panel with no window, no top line, or a
						// failed read, but it is disabled through btReady.
						boolean btReady = true;
                        TCComponentBOMWindow tcw = thePanel.getBOMWindow();
                        String activeBomLine = " ";
                        if (tcw != null)
                        {
                            try
                            {
                                TCComponentBOMLine bomline = tcw.getTopBOMLine();
                                if (bomline != null)
                                    activeBomLine = bomline.toString() + "  " + thePanel.getRevisionRuleName() + "  " + tcw.askVariantRules();
								else
                                    btReady = false;
							} catch (TCException e) {
								logger.error("postUp()", e);//$NON-NLS-1$
								btReady = false;
                            }
                        } else
                        {
                            btReady = false;
                        }
                        // Each button carries its BOMPanel, so the shared listener below can tell
                        // which panel was chosen from the event source alone.
                        IC_BomButton bomButton = new IC_BomButton(thePanel.toString(), thePanel);
                        bomButton.setMargin(new Insets(0, 0, 0, 0));
                        bomButton.setBorderPainted(false);
						bomButton.setFocusPainted(false);
                        bomButton.setHorizontalAlignment(SwingConstants.LEFT);
                        bomButton.setHorizontalTextPosition(SwingConstants.RIGHT);
						bomButton.setActionCommand(thePanel.getClass().getName());
                        bomButton.setToolTipText(activeBomLine);
                        bomButton.setEnabled(btReady);
                        bomButton.addActionListener(new ActionListener() {

                            public void actionPerformed(ActionEvent evt) {
								IC_BomButton thePanel = (IC_BomButton) evt
										.getSource();
								// The clicked button is stored before postDown closes the popup,
								// and the dialog reads its panel from bt.
								QueryPSEPopupButton.this.bt = thePanel;
                                postDown();
                                IC_ReentrantBomExpanderPanel dialog = new IC_ReentrantBomExpanderPanel(AbstractAIFDialog.getParentFrame(QueryPSEPopupButton.this), bt, num2Load);
                                // When the constructor hits a TCException it disposes and returns
                                // before pack(), so the dialog is not displayable and is not
                                // shown.
                                if (dialog.isDisplayable())
                                    dialog.setVisible(true);
                            }
                        });
                        mainPanel.add("top.bind.left", bomButton);//$NON-NLS-1$
                    }

                } else {
					JLabel txt = new JLabel(reg.getString("bomQuery.noQuery"));//$NON-NLS-1$
					txt.setToolTipText(reg.getString("bomQuery.noQueryTip"));//$NON-NLS-1$
					mainPanel.add("top.bind.left", txt);//$NON-NLS-1$
                }
            } else {
				JLabel noBoms = new JLabel(
						reg.getString("bomQuery.noWindows"));//$NON-NLS-1$
				mainPanel.add("top.bind.left", noBoms);//$NON-NLS-1$
            }
        }
        // The parent shows the popup only after the panel content has been rebuilt above.
        super.postUp();
    }

	/**
	 * Clear limit list
	 */
    public void clearList()
    {
        // After this, beforePopupWindowGoesDown blanks the labels and getLimitListComponents
        // returns null.
        limList = null;
    }
    
    public void setLabel(JLabel label)
    {
        countList = label;  
    }

	/**
	 * Sets one more text label
	 */
    public void setTextLabel(JTextField label)
    {
        countListTxtLbl = label;
    }

	/**
	 * Sets checkbox
	 */
    public void setCheckBox(JCheckBox box)
    {
        pseCheckBox = box;
    }

	/**
	 * Updates the count labels and the check box from the limit list
	 */
	public void beforePopupWindowGoesDown() {
		// For a non-empty list the labels read the count followed by "on list", so three UIDs give
		// "3on list", and the check box is ticked. An empty or null list writes fifteen spaces to
		// both labels and leaves the check box as it is.
		if (limList != null && limList.size() > 0) {
			if (null != countList) {
				countList.setText(Integer.toString(limList.size()) + "on list");//$NON-NLS-1$
            }
			if (null != countListTxtLbl) {
				countListTxtLbl.setText(Integer.toString(limList.size())
						+ "on list");//$NON-NLS-1$
			}
			if (null != pseCheckBox) {
				pseCheckBox.setSelected(true);
			}
		} else {
			if (null != countList) {
				countList.setText("               ");//$NON-NLS-1$
			}
			if (null != countListTxtLbl) {
				countListTxtLbl.setText("               ");//$NON-NLS-1$
			}

        }
    }

	/**
	 * Get list components
	 */
	public TCComponent[] getLimitListComponents() {
        // Returns null when limList is null. Otherwise it returns an array the size of the list,
        // in list order, in which an entry stays null if resolving its UID threw.
        TCComponent limComponents[] = null;
        if(limList != null)
        {
            limComponents = new TCComponent[limList.size()];
            int i = 0;
            // Behaves as a plain indexed loop over limList; the break ends it once i reaches the
            // size.
            do
            {
                if(i >= limList.size())
                    break;
                try
                {
					String name = limList.get(i);
                    // Each entry in limList is a UID string gathered by the dialog, resolved here
                    // through the query's component manager; any failure is logged and the loop
                    // continues with the next entry.
                    TCComponent limComponent = theQuery.getComponentManager().getTCComponent(name);
                    limComponents[i] = limComponent;
                }
                catch(Exception e)
                {
					logger.error(e.getClass().getName(), e);
				}
                i++;
            } while(true);
            return limComponents;
        } else
        {
            return limComponents;
        }
    }



    /**
     * Plain JButton that also carries the BOMPanel it was created for.
     */
    private class IC_BomButton  extends JButton
    {
        private BOMPanel panel;

		private IC_BomButton(String str, BOMPanel aBOMPanel) {
            super(str);
            panel = aBOMPanel;
        }

        private BOMPanel getBOMPanel()
        {
            return panel;
        }

    }

    /**
     * Modal dialog that chooses which BOM lines to query (the top line's children, the selected
     * line's children, or several selected lines themselves). Go sets up the query's BOM window,
     * then a worker thread collects UIDs into retList and publishes them to limList. Cancel stops
     * the run between chunks, and dispose puts the BOM window away.
     */
    private class IC_ReentrantBomExpanderPanel extends AbstractAIFDialog
    {

        private BOMPanel bPanel;
		/**
		 * Set only by Cancel; the worker checks it after each chunk and after each line.
		 */
		private boolean breakAction;
        private TCComponentQuery query;
        /**
         * Holds the current selection at first, and is then replaced by the list of lines to query
         * when Go is pressed.
         */
        private InterfaceAIFComponent comps[];
        /**
         * BOM line property name chosen from the query class in the Go handler; the worker passes
         * it to getSearchElements.
         */
        private String returnObjString;
        /**
         * Collects result UIDs across the run; the parent's UID, when added, comes first. It
         * becomes limList once the worker finishes or is cancelled.
         */
        private List<String> retList;
        private JLabel numProc;
        private JProgressBar prog;
        private final TCSession sess;
        /**
         * True while the worker is running; Cancel disposes the dialog itself only while this is
         * false.
         */
        private boolean inThread;
        private JToggleButton useTop;
        private JTextField load;
        private Registry theReg;

		private IC_ReentrantBomExpanderPanel(Frame frame, IC_BomButton bpb,
				JTextField load) {
            super(frame, true);
			this.breakAction = false;
			this.returnObjString = " ";//$NON-NLS-1$
            // Session captured here so dispose can queue its cleanup without reading the outer
            // field again.
            sess = session;
            inThread = false;
			theReg = Registry
					.getRegistry("com.teamcenter.rac.explorer.common.common");//$NON-NLS-1$
            bPanel = bpb.getBOMPanel();
            retList = new ArrayList<String>();
            query = theQuery;
            this.load = load;
			setTitle(theReg.getString("bomQuery.expanderTitle")//$NON-NLS-1$
					+ bPanel.toString());
			JPanel mPanel = new JPanel(new VerticalLayout(2, 4, 4, 8, 2));
            getContentPane().add(mPanel);
            JPanel topPanel = new JPanel(new VerticalLayout());
            JLabel topOfBom = new JLabel(" ");
            try
            {
                // If the top line cannot be read, an error is posted and the constructor returns
                // before pack().
                topOfBom.setText(bPanel.getBOMWindow().getTopBOMLine().toString());
            }
            catch(TCException tce)
            {
                MessageBox.post(IC_ReentrantBomExpanderPanel.this.getParentFrame(IC_ReentrantBomExpanderPanel.this), tce);
                disposeDialog();
                return;
            }
			JToggleButton exSel = new JToggleButton(
					theReg.getString("bomQuery.expandSelected"), true);//$NON-NLS-1$
			useTop = new JToggleButton(theReg.getString("bomQuery.doTop"),//$NON-NLS-1$
					false);
            ButtonGroup bg = new ButtonGroup();
            bg.add(exSel);
            bg.add(useTop);
            try
            {
                comps = bPanel.getSelectedComponents();
                // With nothing selected, or the first selection being the top line, the choice is
                // forced to "top" and both toggles are disabled so it cannot change.
                if(comps == null || comps.length == 0 || (TCComponentBOMLine)comps[0] == bPanel.getBOMWindow().getTopBOMLine())
                {
                    exSel.getModel().setSelected(false);
                    useTop.getModel().setSelected(true);
                    exSel.setEnabled(false);
                    useTop.setEnabled(false);
                }
            }
            catch(TCException tce)
            {
                MessageBox.post(IC_ReentrantBomExpanderPanel.this.getParentFrame(IC_ReentrantBomExpanderPanel.this), tce);
                disposeDialog();
                return;
            }
            JButton go = new JButton(theReg.getString("bomQuery.go"));//$NON-NLS-1$
            go.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent evt)
                {
					Registry reg = theReg;
                    TCComponentQuery theQuery = query;
					String str = " ";//$NON-NLS-1$
                    try
                    {
						// The query class decides which line property carries the results: Item
						// maps to bl_item, ItemRevision to bl_revision, PSOccurrence to
						// bl_occurrence, and any other class is rejected.
						str = theQuery.getProperty("query_class");//$NON-NLS-1$
                    }
                    catch(TCException ex1)
                    {
					MessageBox.post(IC_ReentrantBomExpanderPanel.this.getParentFrame(IC_ReentrantBomExpanderPanel.this), ex1);
						return;
                    }
					returnObjString = " ";//$NON-NLS-1$
					if (str.equalsIgnoreCase("Item"))//$NON-NLS-1$
					{
						returnObjString = "bl_item";//$NON-NLS-1$
					} else if (str.equalsIgnoreCase("ItemRevision"))//$NON-NLS-1$
                    {
						returnObjString = "bl_revision";//$NON-NLS-1$
					} else if (str.equalsIgnoreCase("PSOccurrence"))//$NON-NLS-1$
                    {
						returnObjString = "bl_occurrence";//$NON-NLS-1$
                    } else
                    {
					MessageBox.post(
							IC_ReentrantBomExpanderPanel.this
									.getParentFrame(IC_ReentrantBomExpanderPanel.this),
							reg.getString("bomQuery.notValid"),//$NON-NLS-1$
							reg.getString("bomQuery.badType"),//$NON-NLS-1$
							1);
                        return;
                    }
					BOMPanel theBOMPanel = bPanel;
                    try
                    {
                        // The selection is read again at Go time, so changes made after the dialog
                        // opened apply to the run.
                        comps = theBOMPanel.getSelectedComponents();
                        // The block runs when zero or one line is selected or the first is the top
                        // line, and replaces comps with a parent's children. With several non-top
                        // lines selected, those lines themselves are queried and no parent UID is
                        // added. Example: selecting line A with "expand selected" queries A's
                        // children and adds A's UID.
                        if(comps == null || comps.length == 0 || comps.length == 1 || (TCComponentBOMLine)comps[0] == theBOMPanel.getBOMWindow().getTopBOMLine())
                        {
                            AIFComponentContext childComps[] = null;
                            TCComponentBOMLine bomParent = null;
                            boolean doTop = useTop.getModel().isSelected();
                            // A null selection or the "top" toggle makes the top line the parent;
                            // otherwise the first selected line is the parent.
                            if(comps == null || doTop)
                            {
                                childComps = theBOMPanel.getBOMWindow().getTopBOMLine().getChildren();
                                bomParent = theBOMPanel.getBOMWindow().getTopBOMLine();
                            } else
                            {
                                childComps = comps[0].getChildren();
                                bomParent = (TCComponentBOMLine)comps[0];
                            }
                            // Children arrive wrapped in AIFComponentContext and are unwrapped so
                            // the worker can cast each one to a BOM line.
                            comps = new InterfaceAIFComponent[childComps.length];
							for (int i3 = 0; i3 < childComps.length; i3++) {
                                comps[i3] = childComps[i3].getComponent();
                            }

                            TCComponentItem tci = bomParent.getItem();
                            TCComponentItemRevision tcir = bomParent.getItemRevision();                                                        
							// The parent's own item or revision UID is added first. A PSOccurrence
							// query, or a parent lacking the matching object, stops here with the
							// invalid component type message.
							if (str.equalsIgnoreCase("Item") && null != tci) {//$NON-NLS-1$
                            	retList.add(tci.getUid());
							} else if (str.equalsIgnoreCase("ItemRevision") //$NON-NLS-1$
									&& null != tcir) {
                            	retList.add(tcir.getUid());
                            } else
                            {
								MessageBox
										.post(IC_ReentrantBomExpanderPanel.this
												.getParentFrame(IC_ReentrantBomExpanderPanel.this),
												reg
														.getString("bomQuery.invalidComponentType.MESSAGE"), reg.getString("bomQuery.invalidComponentType.TITLE"),//$NON-NLS-1$ //$NON-NLS-2$
												4);
                                return;
                            }
                        }
					} catch (Exception ex2) {
						MessageBox
								.post(IC_ReentrantBomExpanderPanel.this
										.getParentFrame(IC_ReentrantBomExpanderPanel.this),
										ex2);
						return;
					}
                    try
                    {
                        // The query is tied to this panel's BOM window before the worker starts;
                        // putAwayBomWindow later releases it, either on a worker error or through
                        // dispose.
                        theQuery.setUpBomWindow(theBOMPanel.getBOMWindow());
                    }
                    catch(Exception e2)
                    {
                        MessageBox.post(IC_ReentrantBomExpanderPanel.this.getParentFrame(IC_ReentrantBomExpanderPanel.this), e2);
                        return;
                    }
                    // The progress bar counts BOM lines, not UIDs.
                    prog.setMaximum(comps.length);
                    Thread jolly = new Thread(new Runnable() {
                        public void run()
                        {
                            TCSession sess = null;
                            try {
								Registry reg = theReg;
								inThread = true;
								// The field allows digits only, but empty text still throws here,
								// which sends the worker to the error path below.
								int maxLoadNum = Integer.valueOf(load.getText())
										.intValue();
                                int loaded = 0;
								String lastSpec = "";//$NON-NLS-1$
                                sess = QueryPSEPopupButton.this.session;
                                for(int i = 0; i < comps.length; i++)
                                {
                                    TCComponentBOMLine bomLineParent = (TCComponentBOMLine)comps[i];
									// An empty view type falls back to "view" before the matching
									// PSViewType is searched for.
									String nextSpec = bomLineParent
											.getProperty("bl_view_type");//$NON-NLS-1$
									if (nextSpec.length() == 0) {
										nextSpec = "view";//$NON-NLS-1$
                                    }
                                    TCComponentViewType pst = null;
									// pst starts as null for each line. The scan keeps the last
									// view type whose string equals nextSpec, and stays null if
									// none match.
									if (!lastSpec.equalsIgnoreCase(nextSpec)) {
										TCComponentType vt = sess
												.getTypeComponent("PSViewType");//$NON-NLS-1$
                                        if(vt != null)
                                        {
                                            TCComponent pstc[] = vt.extent();
                                            if(pstc != null)
                                            {
                                                TCComponent viewTypes[] = pstc;
                                                int typeCount = viewTypes.length;
                                                int index = 0;
                                                do
                                                {
                                                    if(index >= typeCount)
                                                        break;
                                                    TCComponent st = viewTypes[index];
                                                    if(st.toString().equals(nextSpec))
                                                        pst = (TCComponentViewType)st;
                                                    index++;
                                                } while(true);
                                            }
                                        }
                                    }
                                    try
                                    {
                                        TCComponentItemRevision parent = bomLineParent.getItemRevision();
                                        // A line without an item revision is skipped without
                                        // moving the progress bar.
                                        if(parent == null)
                                            continue;
                                        query.setTopLine(parent, pst);
                                    }
                                    catch(TCException tce)
                                    {
                                        // inThread is cleared before the error message so that
                                        // Cancel can close the dialog after a failure.
                                        inThread = false;
                                        MessageBox.post(IC_ReentrantBomExpanderPanel.this.getParentFrame(IC_ReentrantBomExpanderPanel.this), tce);
                                        return;
                                    }
                                    StringBuilder assoc;
                                    // Load the results in chunks until the query reports no more elements
                                    do
                                    {
                                        assoc = new StringBuilder();
                                        String uids[] = query
												.getSearchElements(maxLoadNum,
														returnObjString, assoc).getUidList();
                                        Collections.addAll(retList, uids);
                                        loaded += uids.length;
										numProc.setText(reg.getString("bomQuery.numProc") + new Integer(loaded).toString());//$NON-NLS-1$
                                        invalidate();
                                    } while(!assoc.toString().equalsIgnoreCase("false") && !breakAction);

                                    // Cancel takes effect only after the current chunk returns,
                                    // then leaves the line loop.
                                    if(breakAction)
                                        break;
                                    // The value is set to the index of the finished line, so the
                                    // bar reaches comps.length only on full completion.
                                    prog.setValue(i);
                                }

                                if(breakAction)
                                {
									numProc.setText(reg.getString("bomQuery.abort"));//$NON-NLS-1$
                                } else
                                {
									numProc.setText(reg.getString("bomQuery.numProc") + new Integer(loaded).toString() + reg.getString("bomQuery.done"));//$NON-NLS-1$//$NON-NLS-2$
                                    prog.setValue(comps.length);
                                    invalidate();
                                }
							} catch (Exception ex2) {
								// On any error the dialog stays open, the query's BOM window is
								// put away, and limList is not changed.
								logger.debug(ex2.getClass().getName(), ex2);
								inThread = false;
								MessageBox.post(IC_ReentrantBomExpanderPanel.this.getParentFrame(IC_ReentrantBomExpanderPanel.this), ex2);
                                try
                                {
                                    query.putAwayBomWindow();
                                }
                                catch(TCException ex3)
                                {
                                    logger.debug(ex3.getClass().getName(), ex3);
                                }
                                return;
							} 
							// Reached after both completion and cancel, so a cancelled run still
							// publishes the UIDs gathered up to that point.
							try {
								inThread = false;
                                disposeDialog();
                                // limList refers to this dialog's retList, the same list object,
                                // rather than a copy of it.
                                limList = retList;
                                if(limList == null || limList.isEmpty())
                                {
                                    if(countList != null)
										countList.setText("               ");//$NON-NLS-1$
                                    if(countListTxtLbl != null)
										countListTxtLbl.setText("               ");//$NON-NLS-1$
                                } else
                                {
                                    // A non-empty result shows four spaces, the count, " ..." and
                                    // the registry's on-list text, for example "    250 ..."
                                    // followed by that text.
                                    if(countList != null)
										countList.setText("    "//$NON-NLS-1$
                                                + Integer.toString(limList.size())
												+ " ..."//$NON-NLS-1$
												+ theReg.getString("query.onlist"));//$NON-NLS-1$
                                    if(countListTxtLbl != null)
										countListTxtLbl
                                            .setText("    "//$NON-NLS-1$
                                                    + Integer.toString(limList
                                                            .size())
													+ " ..."//$NON-NLS-1$
													+ theReg.getString("query.onlist"));//$NON-NLS-1$
                                    if(pseCheckBox != null)
                                        pseCheckBox.setSelected(true);

                                }
                            }
                            catch(Exception e)
                            {
                        		logger.debug(e.getClass().getName(), e);
                            }
						}
					}, "QueryPSEPopupButton");//$NON-NLS-1$

                    jolly.start();
                }

            });
            JLabel ENCLabel = new JLabel(theReg.getString("bomQuery.loadVal"));//$NON-NLS-1$
            JPanel topStuff = new JPanel(new HorizontalLayout());
            topStuff.add("left.nobind", exSel);//$NON-NLS-1$
            topStuff.add("left.nobind", useTop);//$NON-NLS-1$
            topStuff.add("left.nobind", new Separator());//$NON-NLS-1$
            topStuff.add("left.nobind", go);//$NON-NLS-1$
            topStuff.add("left.nobind", new Separator());//$NON-NLS-1$
            topStuff.add("right.nobind", ENCLabel);//$NON-NLS-1$
            topStuff.add("right.nobind", load);//$NON-NLS-1$
            topPanel.add("top.bind.left.top", topOfBom);//$NON-NLS-1$
            topPanel.add("top.bind.left.top", topStuff);//$NON-NLS-1$
            JPanel progPanel = new JPanel(new VerticalLayout());
            prog = new JProgressBar();
            prog.setMinimum(0);
            prog.setMaximum(100);
            numProc = new JLabel(theReg.getString("bomQuery.numLoaded"));//$NON-NLS-1$
            progPanel.add("top.bind.left.top", prog);//$NON-NLS-1$
            progPanel.add("top.bind.left.top", numProc);//$NON-NLS-1$
            JPanel panelOfBottom = new JPanel(new ButtonLayout());
            JButton cancel = new JButton(theReg.getString("bomQuery.cancel"));//$NON-NLS-1$
            cancel.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent evt)
                {
                    // While the worker runs, only the flag is set; the worker notices it between
                    // chunks and then disposes the dialog itself in its final block.
                    breakAction = true;
                    if(!inThread)
                        try
                        {
                            disposeDialog();
                        }
                        catch(Exception e)
                        {
                        	logger.debug(e.getClass().getName(), e);
                        }
                }

            });
            panelOfBottom.add(cancel);
            mPanel.add("top.bind.", topPanel);//$NON-NLS-1$
            mPanel.add("top.bind", new Separator());//$NON-NLS-1$
            mPanel.add("unbound", progPanel);//$NON-NLS-1$
            mPanel.add("bottom.bind", new Separator());//$NON-NLS-1$
            mPanel.add("bottom.bind", panelOfBottom);//$NON-NLS-1$
            // The preferred size is half the screen width and one fifth of its height.
            mPanel.setPreferredSize(AbstractAIFDialog.getSizeRelatedToScreen(0.5D, 0.20000000000000001D));
            pack();
            centerToScreen();
        }

        /**
         * putAwayBomWindow is queued as a session operation rather than called inline, and the
         * dialog is disposed right after queuing it.
         */
        public void dispose()
        {
            AbstractAIFOperation putup = new AbstractAIFOperation()
            {

				public void executeOperation() throws Exception {
					if (query != null) {
						query.putAwayBomWindow();
                    }
                }

            };
            sess.queueOperation(putup);
            super.dispose();
        }

    }

}
