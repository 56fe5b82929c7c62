package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;
import com.teamcenter.rac.common.ic.EffectivityChangeControl;
import com.teamcenter.rac.common.ic.InterfaceIncrementalChangePanel;
import com.teamcenter.rac.kernel.ItemRevVariantData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRemoteBOMLine;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.tcservices.InterfaceServerRestored;
import com.teamcenter.rac.kernel.tcservices.TcStatefulnessUtil;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.gbc.InterfaceStructurePanel;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable2;
import com.teamcenter.rac.pse.search.PSESearchCriteriaPanel;
import com.teamcenter.rac.pse.search.PSESearchResultListener;
import com.teamcenter.rac.pse.variants.VariantSuperPanel;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.MarkupLayerTree;
import com.teamcenter.rac.psebase.common.MarkupLayerTreePanel;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.WeakHashSet;
import com.teamcenter.rac.util.log.Timing;
import com.teamcenter.rac.util.viewer.ISubViewer;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.Set;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;
import org.eclipse.ui.ISourceProviderListener;

public class BOMPanel extends JPanel
        implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose, InterfaceConfigurable2,
        InterfaceBOMTreeTableWindowChangeListener, InterfaceIncrementalChangePanel, InterfaceStructurePanel,
        InterfaceServerRestored, InterfaceExcelExportable, ISourceProviderListener {
    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.pse.common.BOMPanel.class);

    private final Registry reg = Registry.getRegistry(this);

    protected BOMTreeTable treeTable;

    private boolean qSearchEnabled = true;

    /**
     * Returns false only when confirmClose refuses. Otherwise it returns true as soon as the open
     * operation is queued, before the structure has actually loaded.
     */
    public boolean open(TCComponent bom, TCComponentRevisionRule rule, TCComponent defaultVariantRule) throws Exception {
        if (!confirmClose()) {
            return false;
        }

        TcappsPlugin.getSessionService().getActivePerspectiveSession()
                .queueOperation(new BOMOpenOp(bom, rule, defaultVariantRule));
        return true;

    }

    public JComponent getCurrent() {
        return this.current;
    }

    /**
     * A null con opens nothing and posts an error dialog instead.
     */
    public void open(String con, TCComponentRevisionRule rule, String varrule, String[] varids, String[] varnames) {
        if (null != con) {
            TcappsPlugin.getSessionService().getActivePerspectiveSession()
                    .queueOperation(new BOMOpenOp(con, rule, varrule, varids, varnames));
        } else {
            MessageBox.post(Utilities.getParentFrame(this), reg.getString("openSession.UnableToOpen"),
                    reg.getString("openSession.UnableToOpen.more"), reg.getString("openSession.TITLE"), 1);
        }
    }

    private PropertyChangeSupport propertySupport;

    /**
     * 广播模型改变事件
     *
     * @param property   名称
     * @param oldObj     改变前的模型
     * @param firedObject 改变后的模型
     * */
    protected void firePropertyChangeEvent(String property, Object oldObj, Object firedObject) {
        // 创建PropertyChangeEvent事件，事件源是自己，属性名称是property
        // 注册propertyChangeSupport的服务，这样子该对象就会从自己的propertyChangeSupport属性中逐个获取每一个PropertyChangeListener，并调用其propertyChange方法
        PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldObj, firedObject);
        // The support object is created on first use by fire, add and remove alike, so none of
        // them can meet a null field whatever order they are called in.
        if (propertySupport == null) {
            // 实例化propertyChangeSupport属性
            propertySupport = new PropertyChangeSupport(this);
        }
        propertySupport.firePropertyChange(event);
    }

    /**
     * 添加模型改变监听
     * */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (propertySupport == null) {
            propertySupport = new PropertyChangeSupport(this);
        }
        // 加入一个监听事件
        propertySupport.addPropertyChangeListener(listener);
    }

    /**
     * 移除模型改变监听
     * */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removing from a freshly created, empty support changes nothing; the support is still
        // created here so the field is non-null from now on.
        if (propertySupport == null) {
            propertySupport = new PropertyChangeSupport(this);
        }
        // 删除一个监听事件
        propertySupport.removePropertyChangeListener(listener);
    }

    public String getViewType() {
        return view_type;
    }

    public void setRoot(AIFComponentContext bom) {
        if (bom != null) {
            TCComponentBOMLine rootLine = (TCComponentBOMLine) bom.getComponent();
            try {
                // Remote root lines get an empty view type instead of bl_view_type. If the lookup
                // fails, view_type keeps its earlier value and only the error is logged.
                if (isRemoteBOMLine) {
                    view_type = "";
                } else {
                    view_type = rootLine.getStringProperty("bl_view_type");
                }
            } catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
            }
            long time = Timing.start("ECM");
            treeTable.setRoot(rootLine);
            updateVariantRuleIfRootIsSV(treeTable.getRootBOMLineNode());
            // The root row is selected before setVariantPanel can run below, because that method
            // takes the variant line from the current selection.
            treeTable.setRowSelectionInterval(0, 0);
            Timing.stop(time, "ECM", "BOMPanel->setRoot()->TreeTable.setRoot");
            hasLegacy = anyLegacy(rootLine);

            try {
                if (isRemoteBOMLine) {
                    name = rootLine.getProperty("rbl_object_string");
                } else {
                    name = rootLine.getProperty("bl_formatted_title");
                }
            } catch (TCException e) {
                name = "Unknown";
            }
            // After this block, name is never empty: a failed lookup and an empty title both
            // become "Unknown".
            if (name.length() == 0) {
                name = "Unknown";
            }
            updateTitle();
            if (variantPanel != null) {
                variantPanel.setAsleep(false);
                if (hasLegacy) {
                    setVariantPanel();
                }
            }

            fireBOMPanelChange();
            // A readModeReg of 0 means "not yet registered". The lock keeps two concurrent setRoot
            // calls from registering the read state twice.
            synchronized (this) {
                if (readModeReg == 0) {
                    readModeReg = TcStatefulnessUtil.registerState(getTCSession(), this, "Read");
                }
            }
            // The open event is fired last so its tooltip already shows the new name and rule
            // names.
            fireComponentEvent(true);
        }
    }

    private void updateVariantRuleIfRootIsSV(BOMLineNode rootNode) {
        try {
            if (rootNode.isVi()) {
                // The saved variant rule name is updated only when the root node reports isVi.
                rootNode.updatePCASVRName(getSVVariantRule(rootNode.getBOMLine().getItemRevision()));
            }
        } catch (TCException e) {
            Logger.getLogger(com.teamcenter.rac.pse.common.BOMPanel.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Returns the variant_rules component of the first secondary object related as
     * Smc0SolutionItemConfig. Returns null when there is no such relation or a lookup fails.
     */
    private TCComponentSavedVariantRule getSVVariantRule(TCComponentItemRevision rev) {
        TCComponent smSln = null;
        TCComponentSavedVariantRule svr = null;

        try {
            AIFComponentContext[] secondarys = rev.getSecondary();
            for (AIFComponentContext aif : secondarys) {
                if (aif.getContext().equals("Smc0SolutionItemConfig")) {
                    smSln = (TCComponent) aif.getComponent();
                    break;
                }
            }
            if (null != smSln) {
                svr = (TCComponentSavedVariantRule) smSln.getRelatedComponent("variant_rules");
            }
        } catch (TCException e) {
            Logger.getLogger(BOMLineNode.class).error(e.getLocalizedMessage(), e);
            return null;
        }

        return svr;

    }

    /**
     * Builds an HTML tooltip in which "* " marks unsaved changes, and each rule line appears only
     * when its name is non-empty.
     */
    public void fireComponentEvent(boolean open) {
        TCComponentBOMLine root;
        try {
            root = bomWindow.getTopBOMLine();
            if (open) {
                StringBuilder tTip = new StringBuilder();
                tTip.append("<HTML>");
                tTip.append("<BODY>");
                tTip.append("<B>");
                if (isModified()) {
                    tTip.append("* ");
                }
                tTip.append(reg.getString("structure")).append(":</B> ").append(getName()).append("<BR>");
                if (getRevisionRuleName().length() > 0) {
                    tTip.append("<B>").append(reg.getString("revRule")).append(":</B> ")
                            .append(getRevisionRuleName()).append("<BR>");
                }
                if (getVariantRuleName().length() > 0) {
                    tTip.append("<B>").append(reg.getString("variantRule")).append(":</B> ")
                            .append(getVariantRuleName()).append("<BR>");
                }
                if (getSOSName().length() > 0) {
                    tTip.append("<B>").append(reg.getString("variantRule")).append(":</B> ").append(getSOSName())
                            .append("<BR>");
                }
                // The change-context line falls back to NoChangeText when there is no application,
                // no change control or no active change component.
                if (this.icmFlag) {
                    String contextName = reg.getString("NoChangeText");
                    if (getApp() != null) {
                        EffectivityChangeControl eccontrol = getApp().getEffectivityChangeControl();
                        if (eccontrol != null) {
                            TCComponent changeComp = eccontrol.getActiveChangeComponent();
                            if (changeComp != null) {
                                contextName = changeComp.getStringProperty("object_string");
                            }
                        }
                    }
                    tTip.append("<B>").append(reg.getString("icContext")).append(":</B> ").append(contextName)
                            .append("<BR>");
                }
                tTip.append("</BODY></HTML>");

                // The event is queued to fire later, not sent during this call. Any exception,
                // including from getTopBOMLine, is logged and no event is sent.
                ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Open",
                        new Object[]{InterfaceAIFComponent.class, root, AbstractAIFUIApplication.class, pseApp,
                                "tooltip", tTip.toString()});
            } else {
                ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Close",
                        new Object[]{InterfaceAIFComponent.class, root, AbstractAIFUIApplication.class, pseApp});
            }
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }

    }

    /**
     * True only for a plain BOM line (not GDE, not remote) with an item revision whose variant
     * data lists at least one option. Errors yield false.
     */
    private boolean anyLegacy(TCComponentBOMLine root) {
        boolean any = false;
        // Should ensure that itemRevision has variant data before proceeding.
        try {
            if ((root != null) && !(root instanceof TCComponentGDELine)
                    && !((Object) root instanceof TCComponentRemoteBOMLine) && root.getItemRevision() != null) {
                ItemRevVariantData ivd = ItemRevVariantData.create(root.getItemRevision(), getBOMWindow());
                if (ivd != null) {
                    any = (ivd.listOptions().length > 0) ? true : false;
                }
            }
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return any;
    }

    public void setSplit(boolean split) {

        zoomButton.setIcon(split ? zoomIcon : splitIcon);
        zoomButton.setToolTipText(split ? zoomTip : splitTip);

    }

    /**
     * An empty bl_appearance_uid triggers a configured-revision lookup. Success returns true, even
     * when no revision is configured. A TCException there shows a dialog and returns false. A
     * failure reading the top line returns false with no dialog.
     */
    public boolean checkSearchableConfiguration() {
        try {
            if (getBOMWindow().getTopBOMLine().getProperty("bl_appearance_uid").length() == 0) {
                String configurationName = "???";
                try {
                    TCComponentItem item = getBOMWindow().getTopBOMLine().getItem();
                    if (item != null) {
                        TCComponentRevisionRule rr = getRevisionRule();
                        TCComponentItemRevision rev = rr.configuredRevision(item).rev;
                        if (rev != null) {
                            configurationName = rev.toString();
                        } else {
                            configurationName = "";
                        }
                    } else {
                        configurationName = "";
                    }
                    return true;
                } catch (TCException e) {
                    logger.debug("BOMPanel,pse", e);
                    // configurationName is still "???" if the exception happened before a name was
                    // assigned.
                    String msg = reg.getString("unsearchableConfiguration.MSG") + "\n" + configurationName;
                    new MessageBox(Utilities.getParentFrame(this), msg,
                            reg.getString("unsearchableConfiguration.TITLE"), 1).setVisible(true);
                }
                return false;
            }
            return true;

        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return false;
    }

    public void showMarkupPanel(ISubViewer markupViewer, TCComponentDataset markupDataset, String viewerName,
                                File[] files, boolean show) {
        if (show) {
            if (markupPanel == null) {
                markupPanel = new MarkupLayerTreePanel(markupViewer, markupDataset, viewerName, files,
                        MarkupLayerTree.TREE_3D_TYPE);
            } else {
                markupPanel.loadMarkupTree(markupViewer, markupDataset, viewerName, files);
            }
            if (leftPanel == null) {
                // Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the search panel sits above the
                // markup tree.
                leftPanel = new JSplitPane(0,
                        tableSearchPanel, markupPanel);
            } else {
                leftPanel.setTopComponent(tableSearchPanel);
                leftPanel.setBottomComponent(markupPanel);
            }
            // The markup divider is computed only once, from the first height seen, and reused
            // afterwards. For example, a height of 800 places it at 600.
            if (!mkKnowDivLocation) {
                mkDivLocation = tableSearchPanel.getHeight() * 3 / 4;
                mkKnowDivLocation = true;
            }
            leftPanel.setDividerLocation(mkDivLocation);
            if ((current instanceof JSplitPane)) {
                ((JSplitPane) current).setLeftComponent(leftPanel);
                // Replacing the left component can move the divider, so the remembered position is
                // restored when one is known.
                if (knowDividerLocation) {
                    ((JSplitPane) current).setDividerLocation(dividerLocation);
                }
            }

            markupPanel.setVisible(true);
            leftPanel.setVisible(true);
            tableSearchPanel.setVisible(true);
            markupPanel.repaint();
            tableSearchPanel.repaint();
            leftPanel.repaint();
        } else {
            if (markupPanel != null) {
                markupPanel.setVisible(false);
            }
            if (leftPanel != null) {
                leftPanel.setVisible(false);
            }

            if ((current instanceof JSplitPane)) {
                ((JSplitPane) current).setLeftComponent(tableSearchPanel);
                if (knowDividerLocation) {
                    ((JSplitPane) current).setDividerLocation(dividerLocation);
                }
            }
        }
        // current must already be set before this method is called.
        current.repaint();
    }

    public MarkupLayerTreePanel getMarkupPanel() {
        return markupPanel;
    }

    /**
     * Toggles visibility. The searchable-configuration check runs only when quick search is
     * disabled and the panel is about to be shown.
     */
    public void showSearchPanel(String commandID) {
        boolean show = !getSearchPanelShown();
        if (!qSearchEnabled && show) {
            if (!checkSearchableConfiguration()) {
                return;
            }
        }
        if (show && searchPanel == null) {
            searchPanel = new PSESearchCriteriaPanel((AbstractBOMLineViewerApplication) TcappsPlugin.getPSEService());
            tableSearchPanel.add(searchPanel, "South");
            // The banner's close button calls this toggle again, which hides the panel because it
            // is showing, and then refreshes the command's UI state.
            searchPanel.getBanner().setCloseListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    showSearchPanel(commandID);
                    AbstractRACUtilPlugin.refreshElements(commandID);
                }
            });
            // Listeners registered before the panel existed are attached now and then dropped from
            // the pending set, so none is added twice.
            if (pendingSearchResultListeners != null) {
                for (PSESearchResultListener c : pendingSearchResultListeners) {
                    searchPanel.addPSESearchResultListener(c);
                }
                pendingSearchResultListeners.clear();
            }
        }
        if (searchPanel != null) {
            searchPanel.setVisible(show);
            if (!show && treeTable != null) {
                treeTable.requestFocusInWindow();
            }
        }

        tableSearchPanel.validate();
        tableSearchPanel.repaint();

        fireBOMPanelChange();
    }

    private Set<PSESearchResultListener> pendingSearchResultListeners;

    /**
     * Before the search panel is created, listeners are held in a pending set and attached when
     * the panel is first built.
     */
    public void addPSESearchResultListener(PSESearchResultListener l) {
        if (searchPanel != null) {
            searchPanel.addPSESearchResultListener(l);
        } else {
            if (pendingSearchResultListeners == null) {
                pendingSearchResultListeners = new WeakHashSet();
            }
            pendingSearchResultListeners.add(l);
        }
    }

    public boolean getSearchPanelShown() {
        // isShowing requires the panel to be actually on screen, not merely visible. A panel
        // inside a hidden parent therefore counts as not shown, and the next toggle shows it.
        if (searchPanel != null && searchPanel.isShowing()) {
            return true;
        }
        return false;
    }

    public void setSelectedTabPanelIndex(int _iTab) {
        tabPanel.setSelectedIndex(_iTab);
    }

    public AIFComponentContext[] getSelectedContexts() {
        return treeTable.getSelectedContextObjects();
    }

    /**
     * An empty selection leaves the variant panel unchanged; otherwise the first selected line is
     * used. variantPanel must be non-null here.
     */
    public void setVariantPanel() {
        TCComponentBOMLine window[] = treeTable.getSelectedBOMLines();
        if (window != null && window.length == 0) {
            return;
        }
        if (window != null) {
            TCComponentBOMLine bomline = window[0];
            variantPanel.setBOMLine(bomline);
        }
    }

    protected TCComponentBOMWindow bomWindow;

    protected JPanel tableSearchPanel;

    public VariantSuperPanel variantPanel;

    private boolean hasLegacy = false;

    private JTabbedPane tabPanel;

    private JComponent current;
    /**
     * A value of -1 together with a false flag means no divider position has been recorded yet.
     */
    private int dividerLocation = -1;
    private boolean knowDividerLocation = false;
    private int mkDivLocation = -1;
    private boolean mkKnowDivLocation = false;

    private String name;

    private boolean isRemoteBOMLine = false;

    private JButton zoomButton;
    private static ImageIcon zoomIcon = null;

    private String zoomTip;

    private ImageIcon splitIcon;

    private String splitTip;

    private PSESearchCriteriaPanel searchPanel;

    private com.teamcenter.rac.psebase.common.MarkupLayerTreePanel markupPanel;

    protected JSplitPane leftPanel;

    private String view_type;

    protected AbstractPSEApplication pseApp;

    private boolean icmFlag;

    private int readModeReg;
}
