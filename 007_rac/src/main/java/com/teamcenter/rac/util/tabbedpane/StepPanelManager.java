package com.teamcenter.rac.util.tabbedpane;

import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.ControlBanner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Title: StepPanelManager
 * <P>
 * Description: This class is the core of the StepPanel framework. The manager lists the added
 * panels on the left, displays the selected one on the right, and saves and restores their state.
 * A panel's tool tip is shown when the mouse cursor hovers over it in the left list. Panels that are
 * not selectable cannot be chosen.<br>
 * The methods beforeAction(), performAction() and afterAction() form the action chain run by the
 * OK/apply buttons. The manager's name is used as the cookie key to store and retrieve its layout.
 */
public class StepPanelManager extends JPanel
{
    /**
     * Renderer for the step list. JList reuses one instance per cell:
     * getListCellRendererComponent() sets the per-cell state (required, secondIcon, cursorIn), and
     * paint() uses it for that same cell.
     */
    protected class StepPanelListRenderer extends DefaultListCellRenderer
    {
        protected Object mouseObj = null;
        protected boolean required = false;
        private boolean cursorIn = false;
        protected ImageIcon blockIcon = null;
        protected ImageIcon selectIcon = null;
        protected ImageIcon secondaryIcon = null;
        private ImageIcon secondIcon = null; 

        public StepPanelListRenderer()
        {
            Registry r = Registry.getRegistry(this);
            blockIcon = r.getImageIcon("block.ICON"); //$NON-NLS-1$
            selectIcon = r.getImageIcon("checkMark.ICON"); //$NON-NLS-1$
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // required is reset on every call, so a non-panel cell never inherits the marker from
            // the previous cell.
            required = false;
            
            if (value instanceof AbstractStepPanel)
            {
            	required = !((AbstractStepPanel)value).isReady();	
            }
         
            Font f = list.getFont();
            setComponentOrientation(list.getComponentOrientation());
            setEnabled(list.isEnabled());

            if (value == getCurrentDisplayingPanel())
            {
                // The displayed panel is drawn bold and 2 points larger; for example, a 12 point
                // list font becomes 14 point bold.
                f = new Font(f.getName(), Font.BOLD, f.getSize()+2);
            }

            if(value instanceof Icon)
            {
                setIcon((Icon)value);
                setText("");
            }
            else if(value instanceof AbstractStepPanel)
            {
                AbstractStepPanel panel = (AbstractStepPanel)value;

                // Set block icon as default
                ImageIcon icon = panel.getPanelIcon();
                icon = icon == null ? blockIcon : icon;

                // Replace by check mark icon if panel is displayed
                icon = value == getCurrentDisplayingPanel() ? selectIcon : icon;

                // Set Icon and text
                setIcon(icon);
                setText(value.toString());
            	// The panel's own secondary icon takes precedence, falling back to the one set
            	// through setSencondIcon().
            	secondIcon = panel.getSecondaryIcon();
            	if(secondIcon == null)
            	{
                    secondIcon = secondaryIcon;
            	}
                // If panel is disabled, not selectable or JList is disabled, then display as disabled
                setEnabled(panel.isEnabled() && list.isEnabled() && panel.isSelectable());
            }
            else
            {
                setIcon(isSelected ? selectIcon : blockIcon);
                setText(value == null ? "" : value.toString()); //$NON-NLS-1$
            }

            setFont(f);

            // The hover highlight is blue text here plus an underline drawn in paint().
            cursorIn = (mouseObj != null && mouseObj.equals(value));
            setBackground(list.getBackground());
            setForeground(cursorIn ? Color.blue : list.getForeground());

            return this;
        }

        public void paint(Graphics g)
        {
            super.paint(g);

            
            if (secondIcon != null)
            {
            	Dimension d = getSize();
                // The secondary icon sits 4 pixels from the right edge and is centred vertically.
                // For example, a 200x20 cell with a 16x16 icon draws it at x 180, y 2.
                int x = d.width - secondIcon.getIconWidth() - 4;
                int y = (d.height - secondIcon.getIconHeight()) / 2;
                g.drawImage(secondIcon.getImage(), x, y, this);
            }
            if (cursorIn)
            {
                Color c = g.getColor();
                // The underline is gray for a disabled cell. The original graphics color is
                // restored afterwards.
                if (!isEnabled())
                {
                    g.setColor(Color.gray);
                }

                Dimension d = getSize();
                g.drawLine(0, (int)d.getHeight() - 1, (int)d.getWidth(), (int)d.getHeight() - 1);

                g.setColor(c);
            }
            // Panels that are not ready get the required marker painted over them.
            if (required)
            {
            	Painter.paintIsRequired(this, g);
            }


        }

        public void setMouseObject(Object mouseObject)
        {
            mouseObj = mouseObject;
        }

        public void setBlockIcon(ImageIcon icon)
        {
            blockIcon = icon;
        }

        public void setSelectedIcon(ImageIcon icon)
        {
            selectIcon = icon;
        }
        
        public void setSencondIcon(ImageIcon icon)
        {
            secondaryIcon = icon;
        }        
        
   
    }

    /**
     * Inner list model that skips hidden components. It overrides the following
     * methods. ( getElementAt(), getSize(), indexOf() ).
     */
    protected class StepPanelListModel extends DefaultListModel
    {
        public StepPanelListModel()
        {
            super();
        }

        public Object getElementAt(int index)
        {
            int realIdx = indexToOldIndex(index);
            if (realIdx < 0)
            {
                return null;
            }

            return super.getElementAt(realIdx);
        }

        /**
         * Hidden panels are left out of the count. Only JComponent elements can be hidden; any
         * other element always counts. For example, the stored panels [A, B hidden, C] give a size
         * of 2. size() and get() are not overridden, so they still see all three.
         */
        public int getSize()
        {
            int count = 0;
            int size = super.getSize();
            for (int idx = 0; idx < size; idx++)
            {
                Object element = super.getElementAt(idx);
                if (element instanceof JComponent)
                {
                    if(((JComponent)element).isVisible())
                    {
                        count++;
                    }
                }
                else
                {
                    count++;
                }
            }

            return count;
        }

        /**
         * Maps a visible index to the position in the underlying store by skipping hidden panels.
         * For [A, B hidden, C], visible index 1 maps to stored index 2. A negative idx returns -1,
         * which makes getElementAt return null. idx must be below getSize(), or the scan reads
         * past the end of the store.
         */
        protected int indexToOldIndex(int idx)
        {
            int oldIdx = -1;
            int curIdx = 0;

            while(curIdx <= idx)
            {
                oldIdx++;
                Object element = super.getElementAt(oldIdx);
                if (element instanceof JComponent)
                {
                    if(((JComponent)element).isVisible())
                    {
                        curIdx++;
                    }
                }
                else
                {
                    curIdx++;
                }
            }

            return oldIdx;
        }

        /**
         * Maps a stored index to a visible index by counting the visible elements at or before it.
         * For [A, B hidden, C], stored index 2 gives 1. The hidden stored index 1 gives 0, the
         * visible element just before it. A stored index of -1 gives -1.
         */
        protected int oldIndexToNewIndex(int oldIdx)
        {
            int newIdx = -1;

            int size = super.getSize();
            for(int idx = 0; idx <= oldIdx && idx < size; idx++)
            {
                Object element = super.getElementAt(idx);
                if (element instanceof JComponent)
                {
                    if(((JComponent)element).isVisible())
                    {
                        newIdx++;
                    }
                }
                else
                {
                    newIdx++;
                }
            }

            return newIdx;
        }

        public void setStepPanelVisible(JComponent panel, boolean visible)
        {
            // The selected element's stored index is taken before the visibility change and
            // converted after it. This keeps the selection on the same element, or on the nearest
            // visible one before it if the selected panel was just hidden. With no selection, the
            // index is -1 and the selection stays cleared.
            int idx = super.indexOf(panelList.getSelectedValue());
            panel.setVisible(visible);
            idx = oldIndexToNewIndex(idx);

            fireContentsChanged(this, 0, getSize() - 1);
            panelList.setSelectedIndex(idx);
        }

        /**
         * Returns a visible index. For a hidden panel this is the index of the nearest visible
         * element before it, not -1. Only an element that is not stored at all gives -1.
         */
        public int indexOf(Object element)
        {
            int idx = super.indexOf(element);
            return oldIndexToNewIndex(idx);
        }

    }

    protected static final Cookie cookie = Cookie.getCookie("StepPanel", true); //$NON-NLS-1$

    private boolean m_usingScrollPane = false;

    protected boolean showWizard = false;
    protected String name;
    private StepPanelListRenderer renderer;

    protected JList panelList;
    protected JLabel infoLabel;

    protected JButton okButton;
    protected JButton applyButton;
    protected JButton cancelButton;
    public JButton nextButton;

    private JButton backButton;
    private JButton homeButton;

    protected Timer validateTimer;

    private ControlBanner banner;
    private int timerDelay = 375;

    private Registry reg;
    private JPanel buttonPanel;

    protected SplitPane splitPane;
    protected AbstractStepPanel displayingPanel;

    protected JPanel contentPanel;
    private JScrollPane stepPanelScroll;
    private boolean m_winClose = false;
    private boolean m_okButtonFlag = false;
    private Window m_win;

    public StepPanelManager()
    {
        this(null);
    }

    public StepPanelManager(String name)
    {
        this(name,true);
    }

    public StepPanelManager(String name, boolean usingScrollPane)
    {
    	this(name, usingScrollPane, false);
    }


    public StepPanelManager(boolean usingScrollPane, boolean showWizard)
    {
    	this(null, usingScrollPane, showWizard);
    }


    public StepPanelManager(String name, boolean usingScrollPane, boolean showWizard)
    {
        super(new VerticalLayout());
        m_usingScrollPane = usingScrollPane;
        this.showWizard = showWizard;
        // A null or blank name falls back to the class name, and other names are trimmed. After
        // the constructor, name is never blank, so every cookie key has a prefix.
        if (name == null || name.trim().length() <= 0)
        {
            this.name = getClass().getName();
        }
        else
        {
            this.name = name.trim();
        }
        initialManager();
    }

    protected void initialManager()
    {
        reg = Registry.getRegistry(this);
        Registry wizReg = Registry.getRegistry("com.teamcenter.rac.util.wizard.wizard");
        panelList = new JList(new StepPanelListModel())
        {
            public String getToolTipText(MouseEvent evt)
            {
                Point p = evt.getPoint();

                String tip = null;
                ListModel model = panelList.getModel();
                // locationToIndex() returns the nearest cell even below the last row, so the index
                // is checked against the model size. Only visible step panels show a tool tip.
                int idx = panelList.locationToIndex(p);
                if (idx >= 0 && idx < model.getSize())
                {
                    Object element = model.getElementAt(idx);
                    if (element instanceof AbstractStepPanel)
                    {
                        AbstractStepPanel panel = (AbstractStepPanel)element;
                        if (panel.isVisible())
                        {
                            tip = panel.getToolTip();
                        }
                    }
                }

                return tip == null ? null : Utilities.getToolTipHTML(tip, 2);
            }
        };

        renderer = new StepPanelListRenderer();
        panelList.setCellRenderer(renderer);

        // The tool tip comes from an overridden getToolTipText() with no tool tip text set, so the
        // list must be registered with the tool tip manager by hand.
        ToolTipManager.sharedInstance().registerComponent(panelList);

        JPanel leftPanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
        leftPanel.setBackground(Color.white);

        contentPanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
        
        
        stepPanelScroll = new JScrollPane();
        stepPanelScroll.setBorder(new EmptyBorder(0, 0, 0, 0));
        infoLabel = new JLabel(reg.getImageIcon("information.ICON"), SwingConstants.LEFT); //$NON-NLS-1$
        Font f = infoLabel.getFont();
        f = new Font(f.getName(), f.getStyle(), f.getSize() + 1);
        infoLabel.setFont(f);
        infoLabel.setForeground(Color.blue);
        contentPanel.add("top.bind", infoLabel); //$NON-NLS-1$
        contentPanel.add("top.bind", new Separator()); //$NON-NLS-1$
        if (m_usingScrollPane)
        {
            contentPanel.add("unbound.bind.center.center", stepPanelScroll); //$NON-NLS-1$
        }
        splitPane = new SplitPane(SplitPane.HORIZONTAL_SPLIT);
        splitPane.setDividerSize(4);
        splitPane.setLeftComponent(leftPanel);
        splitPane.setRightComponent(contentPanel);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                setDividerLocation();
            }
        });
        banner = new ControlBanner()
        {
            public String getToolTipText(MouseEvent evt)
            {
                String text = getSelectionStatus();
                if (text != null)
                {
                    return Utilities.getToolTipHTML(text, 2);
                }
                else
                {
                    return null;
                }
            }
        };
        // The same manual registration applies to the banner, whose tool tip is built on demand.
        ToolTipManager.sharedInstance().registerComponent(banner);

        JScrollPane pane = new JScrollPane(panelList);
        pane.setBorder(new EmptyBorder(0, 0, 0, 0));
        leftPanel.add("top.bind", banner); //$NON-NLS-1$
        leftPanel.add("unbound", pane); //$NON-NLS-1$
        buttonPanel = new JPanel(new ButtonLayout());
        okButton = new JButton(reg.getString("ok")); //$NON-NLS-1$
        applyButton = new JButton(reg.getString("apply")); //$NON-NLS-1$
        cancelButton = new JButton(reg.getString("cancel")); //$NON-NLS-1$

        homeButton = new JButton(wizReg.getString("home"),wizReg.getImageIcon("home.ICON"));
        backButton = new JButton(wizReg.getString("back"),wizReg.getImageIcon("previous.ICON"));
        nextButton = new JButton(wizReg.getString("next"),wizReg.getImageIcon("next.ICON"));

        if (showWizard)
        {
            applyButton.setText(wizReg.getString("finish"));
            applyButton.setIcon(wizReg.getImageIcon("finish.ICON"));
            cancelButton.setText(wizReg.getString("close"));
            cancelButton.setIcon(wizReg.getImageIcon("close.ICON"));
            buttonPanel.setLayout(new HorizontalLayout(2,2,2,2,2));
            buttonPanel.add("right.nobind",cancelButton);
            buttonPanel.add("right.nobind",homeButton);
            buttonPanel.add("right.nobind",applyButton);
            buttonPanel.add("right.nobind",nextButton);
            buttonPanel.add("right.nobind",backButton);
            ActionListener btnLsnr = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    int idx = -1;
                    if (e.getSource()==backButton)
                    {
                        idx = getPreviousIndex();
                    }
                    else if (e.getSource()==nextButton)
                    {
                        idx = getNextIndex();
                    }
                    else if (e.getSource()==homeButton)
                    {
                        idx = getHomeIndex();
                    }
                    // -1 means no selectable step in that direction, and the selection is left
                    // alone.
                    if (idx>=0) panelList.setSelectedIndex(idx);
                }
            };
            homeButton.addActionListener(btnLsnr);
            nextButton.addActionListener(btnLsnr);
            backButton.addActionListener(btnLsnr);
        }
        else
        {
            buttonPanel.add(okButton);
            buttonPanel.add(applyButton);
            buttonPanel.add(cancelButton);
        }

        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // launchAction() only starts the worker thread. afterAction() on that thread later
                // restarts the timer that is stopped below.
                launchAction(true);

                saveToCookie();

                validateTimer.stop();
            }
        });

        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                launchAction(false);
            }
        });

        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                validateTimer.stop();


                // Cookie values are saved before the window is disposed. closePressed() is called
                // last, after the window is gone.
                saveToCookie();
                disposeParentWindow();
                closePressed();
            }
        });

        Separator separator = new Separator();
        add("top", new Separator()); //$NON-NLS-1$
        add("unbound", splitPane); //$NON-NLS-1$
        add("bottom", buttonPanel); //$NON-NLS-1$
        add("bottom", separator); //$NON-NLS-1$

        panelList.addListSelectionListener(new ListSelectionListener()
        {
         

            public void valueChanged(ListSelectionEvent e)
            {
                displayStepPanelMethod();
            }
        });

        panelList.addMouseListener(new MouseAdapter()
        {
            public void mouseExited(MouseEvent e)
            {
                renderer.setMouseObject(null);
                panelList.repaint();
            }
        });

        panelList.addMouseMotionListener(new MouseMotionListener()
        {
            public void mouseDragged(MouseEvent e)
            {
            }

            public void mouseMoved(MouseEvent evt)
            {
                Point p = evt.getPoint();

                int idx = panelList.locationToIndex(p);
                Object element = null;
                ListModel model = panelList.getModel();
                if (idx >= 0 && idx < model.getSize())
                {
                    element = model.getElementAt(idx);
                }
                // Only selectable panels take the hover highlight. Moving over any other row keeps
                // the previous highlight until the mouse leaves the list.
                if (element instanceof AbstractStepPanel && ((AbstractStepPanel)element).isSelectable())
                {
                    renderer.setMouseObject(element);
                    panelList.repaint();
                }
            }
        });

        validateTimer = new Timer(timerDelay, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                boolean enableOk = true;
                // size() and get() are not overridden by the list model, so this loop also checks
                // hidden panels. A hidden, selectable panel that is not ready keeps OK and apply
                // disabled.
                DefaultListModel model = (DefaultListModel)panelList.getModel();
                int size = model.size();
                for (int idx = 0; enableOk && idx < size; idx++)
                {
                    Object element = model.get(idx);
                    if (element instanceof AbstractStepPanel)
                    {
                        AbstractStepPanel panel = (AbstractStepPanel)element;
                        if (panel.isSelectable())
                        {
                            enableOk = enableOk && panel.isReady();
                        }
                    }
                }

                okButton.setEnabled(enableOk);
                applyButton.setEnabled(enableOk);
                if (showWizard) validateWizardButton();
                panelList.repaint();
            }
        });

        int[] sizes = null;
        if (name != null && name.length() > 0)
        {
            sizes = cookie.getIntArray(name + "_SIZE"); //$NON-NLS-1$
        }
        Dimension dim = Utilities.getSizeRelatedToScreen(0.35, 0.35);
        // The saved size is used only if both values are positive, and it can only enlarge the
        // screen-relative default, never shrink it.
        if (sizes != null && sizes.length >= 2 && sizes[0] > 0 && sizes[1] > 0)
        {
            if (dim.width < sizes[0])
            {
                dim.width = sizes[0];
            }
            if (dim.height < sizes[1])
            {
                dim.height = sizes[1];
            }
        }
        setPreferredSize(dim);
        restoreCookieValues();

        validateTimer.start();
    }

    private void setDividerLocation()
    {
        double loc = 0.0;
        if (name != null && name.length() > 0)
        {
            loc = cookie.getDoubleNumber(name + "_DIVIDOR_LOCATION"); //$NON-NLS-1$
        }
        // A stored location below 0.02 is treated as unset. The location is then the list's share
        // of the manager's preferred width, at least 0.2. For example, a 150 pixel list in an 800
        // pixel manager gives 0.1875, which is raised to 0.2.
        if (loc < 0.02)
        {
            loc = (double)panelList.getPreferredSize().width / (double)getPreferredSize().width;
            if (loc < 0.2)
            {
                loc = 0.2;
            }
        }

        splitPane.setDividerLocation(loc);
    }


    /**
     * Displays the selected step panel: removes the current panel, shows the selected one,
     * updates the information label, sets the focus, loads the panel data and sets the wizard buttons.
     * A selection of a non-selectable panel is reverted to the current panel.
     */
    public void displayStepPanelMethod()
    {
        Object element = panelList.getSelectedValue();
        if (element instanceof AbstractStepPanel)
        {
            AbstractStepPanel panel = (AbstractStepPanel)element;
            AbstractStepPanel currentPanel = getCurrentDisplayingPanel();
            // A non-selectable choice is put back on the displayed panel. That fires valueChanged
            // again, and the second call does nothing because the panel equals the current one. If
            // nothing has been displayed yet, the selection stays on the non-selectable panel and
            // the content area stays unchanged.
            if (!panel.isSelectable())
            {
                if (currentPanel != null)
                {
                    panelList.setSelectedValue(currentPanel, true);
                }
            }
            else if (panel != currentPanel)
            {
                if (m_usingScrollPane)
                {
                    if (currentPanel != null)
                    {
                        stepPanelScroll.getViewport().remove(currentPanel);
                    }
                    stepPanelScroll.getViewport().setView(panel);
                    stepPanelScroll.revalidate();
                }
                else
                {
                    if (currentPanel != null) // remove the previously displayed panel
                    {
                        contentPanel.remove(currentPanel);
                    }
                    contentPanel.add("unbound.bind.center.center", panel); //$NON-NLS-1$
                    contentPanel.doLayout();
                    contentPanel.revalidate();
                    contentPanel.repaint();
                }
                // displayingPanel is the panel on screen and can differ from the list selection;
                // see getCurrentPanel().
                displayingPanel = panel;
                String str = panel.getInfo();
                // Append (read only) to current info text if panel is disabled
                if (!panel.isEnabled())
                {
                    str += " (" + reg.getString("readOnly") + ")"; //$NON-NLS-1$ //$NON-NLS-2$
                }

                // Loading data runs on a worker thread. The info label is refreshed again through
                // validateChange() once loadingData() returns without an exception.
                panel.requestFocusInWindow();
                infoLabel.setText(str);
                loadingStepPanel(panel);
                validateWizardButton();

            }
        }
    }

    /**
     * Stops the validation timer.
     */
    public void panelClosed()
    {
        if (validateTimer != null)
        {
            validateTimer.stop();
        }
    }

    public void closePressed()
    {
    	
    }

    /**
     * Joins the status texts of selectable, ready panels with a blank line between them. Null
     * means no banner tool tip.
     */
    protected String getSelectionStatus()
    {
        StringBuilder sb = null;
        int size = panelList.getModel().getSize();
        for (int idx = 0; idx < size; idx++)
        {
            AbstractStepPanel panel = (AbstractStepPanel)panelList.getModel().getElementAt(idx);

            String text = panel.isSelectable() && panel.isReady() ? panel.selectedStatus() : null;

            if (text != null)
            {
                if (sb == null)
                {
                    sb = new StringBuilder(text);
                }
                else
                {
                    sb.append("\n\n" + text); //$NON-NLS-1$
                }
            }
        }
        return sb == null ? null : sb.toString();
    }

    /**
     * Method validateWizardButton().
     * Set the wizard back, next, & home button according to current position in list.
     * Applies only when the showWizard option is turned on.
     */
    public void validateWizardButton()
    {
        if (showWizard)
        {
            int idx = panelList.getSelectedIndex();
            nextButton.setEnabled(getNextIndex()>=0);
            backButton.setEnabled(getPreviousIndex()>=0);
            // Home is enabled whenever the selection is past the first row, whatever
            // getHomeIndex() returns.
            homeButton.setEnabled(idx > 0);
        }
    }

    /**
     * Method getCurrentDisplayingPanel() returns the current displaying panel.
     * 
     * @return AbstractStepPanel of panel that is currently being displayed.
     */
    private AbstractStepPanel getCurrentDisplayingPanel()
    {
        return displayingPanel;
    }

    /**
     * Method getNextIndex() returns the index of the next selectable step panel.
     * @return int of the next step panel index, -1 if none
     */
    protected int getNextIndex()
    {
        int idx = -1;
        ListModel model = panelList.getModel();
        int size = model.getSize();
        // With no selection the search starts at row 0. getPreviousIndex() then finds nothing.
        for(int i=panelList.getSelectedIndex()+1; i<size && idx<0; i++)
        {
            Object element = model.getElementAt(i);
            if(element instanceof AbstractStepPanel && ((AbstractStepPanel)element).isSelectable())
            {
                idx = i;
            }
        }
        return idx;
    }

    /**
     * Method getPreviousIndex() returns the index of the previous selectable step panel.
     * @return int of the previous step panel index, -1 if none
     */
    protected int getPreviousIndex()
    {
        int idx = -1;
        ListModel model = panelList.getModel();
        for(int i=panelList.getSelectedIndex()-1; i>=0 && idx<0; i--)
        {
            Object element = model.getElementAt(i);
            if(element instanceof AbstractStepPanel && ((AbstractStepPanel)element).isSelectable())
            {
                idx = i;
            }
        }
        return idx;
    }

    /**
     * Method nextStep() returns the AbstractStepPanel right after the given panel.
     * @param prevPanel AbstractStepPanel
     * @return AbstractStepPanel
     */
    public AbstractStepPanel nextStep(AbstractStepPanel prevPanel)
    {
        AbstractStepPanel nextPanel = null;
        if(prevPanel != null)
        {
            DefaultListModel model = (DefaultListModel)panelList.getModel();
            int indexOfPrevPanel = model.indexOf(prevPanel);
            if (indexOfPrevPanel < 0)
            {
                return null;
            }
            int size = model.getSize();

            // Unlike getNextIndex(), this returns the next step panel whether or not it is
            // selectable. Indexes are visible ones.
            while (++indexOfPrevPanel < size && nextPanel == null)
            {
                Object element = model.getElementAt(indexOfPrevPanel);
                if(element instanceof AbstractStepPanel)
                {
                    nextPanel = (AbstractStepPanel)element;
                }
            }
        }

        return nextPanel;
    }

    /**
     * Method lastStep() returns the last AbstractStepPanel in panelList.
     * @return AbstractStepPanel
     */
    public AbstractStepPanel lastStep()
    {
        DefaultListModel model = (DefaultListModel)panelList.getModel();
        AbstractStepPanel prevPanel;
        Object element = model.getElementAt(model.getSize()-1);
        if(element instanceof AbstractStepPanel)
        {
            prevPanel = (AbstractStepPanel)element;
        
        }
        else
        {
        	prevPanel=null;
        }
        return prevPanel;
    }

    /**
     * Method firstStep() returns the first AbstractStepPanel in panelList.
     * @return AbstractStepPanel
     */
    public AbstractStepPanel firstStep()
    {
        AbstractStepPanel prevPanel = null;

        ListModel model = panelList.getModel();
        Object element = model.getElementAt(0);
        if(element instanceof AbstractStepPanel)
        {
            prevPanel = (AbstractStepPanel)element;
        }
        
        return prevPanel;
    }

    /**
     * Method previousStep() returns the AbstractStepPanel right before the given panel.
     * @param prevPanel AbstractStepPanel
     * @return AbstractStepPanel
     */
    public AbstractStepPanel previousStep(AbstractStepPanel prevPanel)
    {
        AbstractStepPanel nextPanel = null;
        if(prevPanel != null)
        {
            DefaultListModel model = (DefaultListModel)panelList.getModel();
            int i = model.indexOf(prevPanel);
            // If the panel is not in the model, i starts at -1 and the loop does not run, so null
            // is returned.
            while(--i >= 0 && nextPanel == null)
            {
                Object element = model.getElementAt(i);
                if(element instanceof AbstractStepPanel)
                {
                    nextPanel = (AbstractStepPanel)element;
                }
            }
        }

        return nextPanel;
    }

    /**
     * Method getStepAt() returns the AbstractStepPanel at given index position.
     * @param idx index
     * @return AbstractStepPanel, null if out of range
     */
    public AbstractStepPanel getStepAt(int idx)
    {
        AbstractStepPanel prevPanel = null;

         DefaultListModel model = (DefaultListModel)panelList.getModel();
        // model.size() and get() use stored positions, so idx counts hidden panels too, unlike the
        // visible indexes used by getNextIndex().
        if(idx >= 0 && idx < model.size())
        {
            Object element = model.get(idx);
            if(element instanceof AbstractStepPanel)
            {
                prevPanel = (AbstractStepPanel)element;
            }
        }

        return prevPanel;
    }

    /**
     * Method getHomeIndex() returns the index of the home step panel.
     * Note: Overriding this method is possible. Any index can be returned as home index.
     * @return 0
     */
    protected int getHomeIndex()
    {
        return 0;
    }

    /**
     * Method saveToCookie():
     * Lets every step panel save its values, then stores the selected index, size and divider
     * location for the next time this panel is created.
     * Note: the 'key' used to store values is the manager's name; if none was given, the
     * class name is used.
     */
    protected void saveToCookie()
    {
        ListModel model = panelList.getModel();
        int size = model.getSize();
        Object element;
        for (int i = 0; i < size; i++)
        {
            element = model.getElementAt(i);
            if (element instanceof AbstractStepPanel)
            {
                ((AbstractStepPanel)element).saveToCookie();
           	
            }
        }


        // Keys are the name plus _SELECTED_INDEX, _SIZE and _DIVIDOR_LOCATION. The cookie is
        // shared by every manager, so managers with the same name share these values.
        if (name != null && name.length() > 0)
        {
            // Save selected index
            int selectedIndex = panelList.getSelectedIndex();
            // This is a visible index, matching setSelected(int), which clamps it back into range
            // on restore.
            cookie.setString(name + "_SELECTED_INDEX", selectedIndex); //$NON-NLS-1$

            // Save dialog size
            Dimension dim = getSize();
            if (dim != null)
            {
                cookie.setStringArray(name + "_SIZE", new String[] { "" + dim.width, "" + dim.height }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }

            // divider location
            double loc = splitPane.getDividerLocation();
            cookie.setString(name + "_DIVIDOR_LOCATION", loc + ""); //$NON-NLS-1$
            try
            {
                // Failures while closing the cookie are ignored, so saving never interrupts
                // closing.
                cookie.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Method restoreCookieValues():
     * Restores the values stored by saveToCookie(). The name is used as a key to obtain
     * previous values.
     */
    protected void restoreCookieValues()
    {
        restoreCookieValues(true);
    }

    protected void restoreCookieValues(final boolean allStepsPanel)
    {
        // Deferred to the event thread. addStepPanel and insertStepPanel also defer their work, so
        // panels added during construction are queued after this runnable. setSelected defers once
        // more, which lets the selection land after those panels are in the list.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Restore selected index
                int selectedIndex = 0;
                if (name != null && name.length() > 0)
                {
                    selectedIndex = cookie.getNumber(name + "_SELECTED_INDEX", 0); //$NON-NLS-1$
                }
                if(showWizard)
                {
                	// In wizard mode the saved selection is ignored and the wizard always starts
                	// on the first visible step.
                	setSelected(0);
                }
                else if(selectedIndex>=0)
                {
                    setSelected(selectedIndex);
                }
                // Restore Divider Location
                setDividerLocation();
                // Only the panels already in the model when this runnable runs get their cookie
                // values restored.
                if (allStepsPanel)
                {
                    Object element;
                    ListModel model = panelList.getModel();
                    int size = model.getSize();
                    for (int i = 0; i < size; i++)
                    {
                        element = model.getElementAt(i);
                        if (element instanceof AbstractStepPanel)
                        {
                            ((AbstractStepPanel)element).restoreCookieValues();
                        }
                    }
                }
            }
        });
    }

    /**
     * Method beforeAction() acts as a 'hook' before the main performAction() method.
     * It stops validation, disables the buttons and calls beforeAction() of every visible step.
     * 
     * @throws Exception
     */
    protected void beforeAction() throws Exception
    {
        // The timer is stopped first, so it cannot re-enable OK and apply while the action runs.
        validateTimer.stop();
        okButton.setEnabled(false);
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);

        // size() and get() walk every stored panel, hidden or not. The isVisible() check then
        // limits the hook to visible panels.
        DefaultListModel model = (DefaultListModel)panelList.getModel();
        int size = model.size();
        for (int idx = 0; idx < size; idx++)
        {
            Object element = model.get(idx);
            if (element instanceof AbstractStepPanel)
            {
                AbstractStepPanel panel = (AbstractStepPanel)element;
                if (panel.isVisible())
                {
                    panel.beforeAction(this);
                }
            }
        }
    }

    /**
     * Method afterAction()
     * Completes the action chain after the main action by calling afterAction() of every
     * visible step, then re-enables cancel and restarts validation.
     * 
     * @throws Exception
     */
    protected void afterAction() throws Exception
    {
        DefaultListModel model = (DefaultListModel)panelList.getModel();
        int size = model.size();
        for (int idx = 0; idx < size; idx++)
        {
            Object element = model.get(idx);
            if (element instanceof AbstractStepPanel)
            {
                AbstractStepPanel panel = (AbstractStepPanel)element;
                if (panel.isVisible())
                {
                    panel.afterAction(this);
                }
            }
        }
        // Only cancel is re-enabled here. OK and apply come back on the next timer tick, if every
        // selectable panel is ready.
        cancelButton.setEnabled(true);
        validateTimer.start();
    }

    /**
     * Method getParentWindow():
     * Walks up the hierarchy tree until it finds the first instance of window and returns it.
     * 
     * @return Window instance of the window up the hierarchy tree
     */
    private Window getParentWindow()
    {
        Component parent = this;
        Window win = null;
        // Stops at the first Window ancestor, including this component itself. The result is null
        // when the manager is not in a window.
        while (parent != null && win == null)
        {
            if (parent instanceof Window)
            {
                win = (Window)parent;
            }
            else
            {
                parent = parent.getParent();
            }
        }
        return win;
    }

    public void disposeParentWindow()
    {
        // Close and dispose window
        Window win = getParentWindow();
        if (win != null)
        {
            win.setVisible(false);
            win.dispose();
        }
    }

    /**
     * Method launchAction() called from the OK and apply buttons.
     * Runs beforeAction(), performAction() and afterAction() in a separate thread.
     * 
     * @param bOkButton true if launched by the OK button
     */
    protected void launchAction(final boolean bOkButton)
    {
        // Runs the chain off the event thread, so the caller returns right away. This leaves the
        // OK handler's saveToCookie() and timer stop running while the action may still be in
        // progress.
        Thread workThread = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    beforeAction();
                    performAction(bOkButton);
                }
                catch (Exception e)
                {
                    MessageBox.post(getParentFrame(), e);
                }

                // afterAction() runs even if beforeAction() or performAction() threw. This
                // re-enables cancel and restarts the validation timer in both cases.
                try
                {
                    afterAction();
                }
                catch (Exception e)
                {
                    MessageBox.post(getParentFrame(), e);
                }
            }
        });
        workThread.start();
    }

    /**
     * Method performAction()
     * This is the main action. Calls performAction() of every visible step and, for the OK
     * button, closes the parent window unless window closing is disabled.
     * 
     * @param bOkButton true if launched by the OK button
     * @throws Exception
     */
    protected void performAction(final boolean bOkButton) throws Exception
    {
        DefaultListModel model = (DefaultListModel)panelList.getModel();
        int size = model.size();
        for (int idx = 0; idx < size; idx++)
        {
            Object element = model.get(idx);
            if (element instanceof AbstractStepPanel)
            {
                AbstractStepPanel panel = (AbstractStepPanel)element;
                if (panel.isVisible())
                {
                    // The flag is set before each visible panel's performAction(), so a panel can
                    // read okButtonFlag() to tell OK from apply.
                    m_okButtonFlag = bOkButton;
                    panel.performAction(this);
                }
            }
        }

        // The OK button closes the window only when setWinClose(true) has not been called. Apply
        // never closes it.
        if (bOkButton && !m_winClose)
        {
            Window win = getParentWindow();
            if (win != null)
            {
                win.setVisible(false);
                win.dispose();
            }
        }
    }


    /**
     * Method loadingStepPanel():
     * Loads the data of a display panel in a separate thread.
     * 
     * @param panel - AbstractStepPanel object to be loaded.
     */
    protected void loadingStepPanel(final AbstractStepPanel panel)
    {
        if (panel != null)
        {
            Thread workThread = new Thread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        panel.loadingData();
                        // loadingData() runs on the worker thread, and the label update is posted
                        // back to the event thread. A failure shows a message box and skips the
                        // update.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                validateChange();
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        MessageBox.post(getParentFrame(), e);
                    }
                }
            });
            workThread.start();
        }
    }

    /**
     * Method setCloseVisible():
     * In close mode hides the OK and apply buttons and relabels cancel as close.
     * 
     * @param closeMode - boolean option for close mode.
     */
    public void setCloseVisible(boolean closeMode)
    {
    	buttonPanel.setVisible(true);
        okButton.setVisible(!closeMode);
        applyButton.setVisible(!closeMode);
        cancelButton.setVisible(true);
        String closeText = reg.getString(closeMode ? "close" : "cancel"); //$NON-NLS-1$ //$NON-NLS-2$
        cancelButton.setText(closeText);
        // The mnemonic is the first character of the localized label.
        cancelButton.setMnemonic(closeText.charAt(0));
    }
    /**
     * setCloseVisibleInWizard()
     * Hides all wizard buttons except the close button.
     */
    public void setCloseVisibleInWizard()
    {
        okButton.setVisible(false);
        applyButton.setVisible(false);
        nextButton.setVisible(false);
        backButton.setVisible(false);
        homeButton.setVisible(false);
        cancelButton.setVisible(true);
        String closeText = reg.getString("close"); //$NON-NLS-1$
        cancelButton.setText(closeText);
        cancelButton.setMnemonic(closeText.charAt(0));
    }

    public void setButtonPanelVisible(boolean visible)
    {
        buttonPanel.setVisible(visible);
    }

    /**
     * Method insertStepPanel():
     * Allows users to add AbstractStepPanel into the list at a specified location.
     * 
     * @param idx An integer value of the index of where to add given panel.
     * @param panel AbstractStepPanel to be added.
     */
    public void insertStepPanel(final int idx, final AbstractStepPanel panel)
    {
        if (panel != null)
        {
            // manager is set at once, but the panel appears in the list only when the queued
            // runnable runs.
            panel.manager = this;
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    DefaultListModel model = (DefaultListModel)panelList.getModel();

                    // For example, -3 inserts first, and 10 with four visible panels inserts at 4.
                    int insertIdx = idx < 0 ? 0 : idx; // If negative, insert first
                    if (insertIdx > model.getSize())
                    {
                        insertIdx = model.getSize(); // If out of range, insert last
                    }

                    // insertElementAt() takes a stored position, so with hidden panels the index
                    // also counts them, while the cap above uses the visible count.
                    model.insertElementAt(panel, insertIdx);
                }
            });
        }
    }

    /**
     * Method setDividorLocation():
     * Allows users to set the dividor location of the split panel.
     * 
     * @param newLocation double value between 0 and 1 exclusive, otherwise the request is ignored.
     */
    public void setDividorLocation(final double newLocation)
    {
        // Values of 0 or 1 and outside that range are ignored. The change is queued on the event
        // thread like panel additions.
        if (newLocation > 0 && newLocation < 1)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    splitPane.setDividerLocation(newLocation);
                }
            });
        }
    }

    /**
     * Method addStepPanel():
     * Allows users to add AbstractStepPanel into the list at the end location.
     * 
     * @param panel AbstractStepPanel to be added.
     */
    public void addStepPanel(final AbstractStepPanel panel)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (panel != null)
                {
                    panel.manager = StepPanelManager.this;
                    ((DefaultListModel)panelList.getModel()).addElement(panel);
                    panelList.revalidate();
                }
            }
        });
    }

    /**
     * Method setSelected():
     * This method sets the step panel selected at a given index.
     * @param idx - Integer value index of the panel to select.
     */
    public void setSelected(final int idx)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                DefaultListModel model = (DefaultListModel)panelList.getModel();

                int index = idx;
                if (index < 0)
                {
                    index = 0;
                }
                // Clamps to the visible range. An empty list gives -1, and nothing is selected.
                if (index >= model.getSize())
                {
                    index = model.getSize() - 1;
                }

                if (index >= 0)
                {
                    panelList.getSelectionModel().setSelectionInterval(index, index);
                    panelList.scrollRectToVisible(panelList.getCellBounds(index, index));
                }
            }
        });
    }

    /**
     * Method setSelected():
     * Set the given step panel selected.
     * @param panel - AbstractStepPanel to select.
     */
    public void setSelected(final AbstractStepPanel panel)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                int idx = ((DefaultListModel)panelList.getModel()).indexOf(panel);
                if (idx >= 0)
                {
                    panelList.setSelectedValue(panel, true);
                }
            }
        });
    }

    /**
     * Method setVisible():
     * Sets the step panel chosen by the user to make it either visible or not.
     * 
     * @param panel - AbstractStepPanel object to be shown or hidden.
     */
    public void setVisible(AbstractStepPanel panel, boolean visible)
    {
        ((StepPanelListModel)panelList.getModel()).setStepPanelVisible(panel, visible);
    }

    /**
     * Method setEnabled():
     * Sets the step panel chosen by the user to make it either enable or not.
     * 
     * @param panel - AbstractStepPanel object to be enabled or disabled by the user.
     */
    public void setEnabled(AbstractStepPanel panel, boolean enabled)
    {
        if (panel != null)
        {
            panel.setEnabled(enabled);
        }
        // Repainting makes the renderer redraw the panel grayed or normal.
        panelList.revalidate();
        panelList.repaint();
    }

    protected String getLoadingMsg()
    {
        return reg.getString("loading", "Loading"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    protected String getSavingMsg()
    {
        return reg.getString("saving", "Saving"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Method getCurrentPanel():
     * Returns the current step panel chosen by the user.
     * 
     * @return AbstractStepPanel from the selected value of the list. Null if not otherwise.
     */
    public AbstractStepPanel getCurrentPanel()
    {
        Object selectedValue = panelList.getSelectedValue();

        return selectedValue instanceof AbstractStepPanel ? (AbstractStepPanel)selectedValue : null;
    }

    protected Frame getParentFrame()
    {
        return Utilities.getParentFrame(this);
    }

    /**
     * Method getParentJFrame(): Finds the parent frame of this panel.
     * 
     * @return The Frame in a Swing component hierarchy.
     */
    protected Frame getParentJFrame()
    {
        return Utilities.getParentJFrame(this);
    }


    /**
     * Method validateChange():
     * Updates the information label from the current panel, appending a read only string
     * when the panel is disabled.
     */
    public void validateChange()
    {
        // Uses the selected panel, which can differ from the displayed one.
        AbstractStepPanel currentPanel = getCurrentPanel();
        if (currentPanel != null)
        {
            String str = currentPanel.getInfo();
            if (!currentPanel.isEnabled())
            {
                str += " (" + reg.getString("readOnly") + ")"; 
            }
            infoLabel.setText(str);
        }
    }

    /**
     * Method setBannerTitle():
     * Sets the title of the status banner.
     * 
     * @param title - banner title
     * @param showSelection - banner state
     */
    public void setBannerTitle(String title, int showSelection)
    {
        banner.setTitle(title, showSelection);
    }

    public void setBlockIcon(ImageIcon icon)
    {
        if (renderer != null)
        {
            renderer.setBlockIcon(icon);
        }
    }

    public void setSelectionIcon(ImageIcon icon)
    {
        if (renderer != null)
        {
            renderer.setSelectedIcon(icon);
        }
    }
    
    public void setSencondIcon(ImageIcon icon)
    {
        if(renderer != null)
        {
            renderer.setSencondIcon(icon);
        }
    }

   

    protected int getSelectedIndex()
    {
        return panelList.getSelectedIndex();
    }

    public boolean okButtonFlag()
    {
        return m_okButtonFlag;
    }
	public boolean winClose()
	{
		return m_winClose;
	}

	public void setWinClose(boolean win)
	{
		m_winClose = win;
	}
	
	public void setWin(Window win)
	{
		m_win = win;
	}
	
	public Window getWin()
	{
		return m_win;
	}
	
	
}
