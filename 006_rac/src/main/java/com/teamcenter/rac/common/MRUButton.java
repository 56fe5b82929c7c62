/*
 * Shows a button whose popup lists recently used components as clickable, optionally draggable
 * rows, and stores that list in preferences through MRUUtil. The list exists only as
 * MRUButtonComponent children of m_mainPanel, so getMRUList, isMember and insertMRUComponent all
 * read it back from the panel. Construction resolves a session and registers this button as a
 * component event listener. When an identifier can be derived, it also builds a right-click menu
 * for editing the entry limit. Delete and change events are applied on the Swing thread, and
 * closeSignaled saves the list and limit before unregistering.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iPopupMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class MRUButton extends AbstractPopupButton implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose {
	/**
	 * Drags the row last pressed, which the row's mousePressed handler records in
	 * m_selectedComponent, as a copy, and closes the popup once the drag starts; nothing happens
	 * if no row has been pressed yet.
	 */
	private class DragHandler extends DragSourceAdapter implements DragGestureListener {
        public void dragGestureRecognized(DragGestureEvent event) {
            TCComponent tccomponent = m_selectedComponent;

            if(tccomponent != null) {
                event.startDrag(DragSource.DefaultCopyDrop, new AIFTransferable(tccomponent), this);
                postDown();
            }
        }

    }

    /**
     * One popup row bound to a single component: it shows the component's text and icon,
     * highlights while hovered, and on click closes the popup and passes the component to
     * invokeAction.
     */
    private class MRUButtonComponent extends JButton {
        private final TCComponent m_component;
        /**
         * Captured after rendering, so the hover and click handlers can restore the row's normal
         * look.
         */
        private Color m_defaultBackgroundColor;

        public TCComponent getTCComponent() {
            return m_component;
        }

        private MRUButtonComponent(TCComponent tccomponent) {
            super();
            m_component = tccomponent;
            // renderMRUEntry reads m_component, so the field must be assigned before this call.
            renderMRUEntry(this);
            setMargin(new Insets(0, 0, 0, 0));
            setBorderPainted(false);
            setFocusPainted(false);
            // 2 is SwingConstants.LEFT, so icon and text sit at the row's left edge.
            setHorizontalAlignment(2);
            m_defaultBackgroundColor = getBackground();
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionevent) {
                    MRUButtonComponent mrubuttoncomponent = (MRUButtonComponent)actionevent.getSource();
                    // Restores the normal colour before the popup closes, so the hover highlight
                    // is not still showing the next time the popup opens.
                    mrubuttoncomponent.setBackground(m_defaultBackgroundColor);
                    mrubuttoncomponent.repaint();
                    postDown();
                    invokeAction(mrubuttoncomponent.getTCComponent());
                    getPopupWindow().repaint();
                }
            });
            addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent mouseevent) {
                    MRUButtonComponent mrubuttoncomponent = (MRUButtonComponent)mouseevent.getSource();
                    mrubuttoncomponent.setBackground(SystemColor.textHighlight);
                    mrubuttoncomponent.repaint();
                }

                public void mouseExited(MouseEvent mouseevent) {
                    MRUButtonComponent mrubuttoncomponent = (MRUButtonComponent)mouseevent.getSource();
                    mrubuttoncomponent.setBackground(m_defaultBackgroundColor);
                    mrubuttoncomponent.repaint();
                }

                public void mousePressed(MouseEvent mouseevent) {
                    MRUButtonComponent mrubuttoncomponent = (MRUButtonComponent)mouseevent.getSource();
                    mrubuttoncomponent.setBackground(m_defaultBackgroundColor);
                    mrubuttoncomponent.repaint();
                    // The drag gesture is recognised after the press, so DragHandler finds this
                    // row's component here.
                    m_selectedComponent = mrubuttoncomponent.getTCComponent();
                }

            });
        }

    }

    private String m_identifier;
    private final String m_preferenceSuffix;
    private final JPanel m_mainPanel;
    /**
     * Limit used by insertMRUComponent; loaded from preferences and changed through the options
     * menu or setPurgeLimit.
     */
    private int m_maxNumberOfEntries;
    /**
     * Last pressed row's component, read by DragHandler; it is not cleared after a drag.
     */
    private TCComponent m_selectedComponent;
    private final TCSession m_session;
    private iPopupMenu m_popupMenu;
    private JSlider m_limitSlider;
    private JTextField m_purgeTextField;
    private final IAspectService m_aspect;

    public MRUButton() {
    	this(null, null, "");
    }

    public MRUButton(TCSession tcsession) {
    	this(null, tcsession, "");
    }

    public MRUButton(IAspectService iaspectservice, TCSession tcsession) {
    	this(iaspectservice, tcsession, "");
        
    }

    public MRUButton(TCSession tcsession, String preferenceSuffix) {
    	this(null, tcsession, preferenceSuffix);
    }

    /**
     * If no session is passed, one is fetched from the session service; if that lookup throws, the
     * error is logged and the button works without a session, so no event listener and no options
     * menu are set up.
     */
    public MRUButton(IAspectService iaspectservice, TCSession tcsession, String preferenceSuffix) {
    	this.m_maxNumberOfEntries = 0;
        if(tcsession == null) {
            try {
            	tcsession = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
            } catch (Exception exception) {
	            Logger.getLogger(MRUButton.class).error(exception.getLocalizedMessage(), exception);
            }
        }
        
        this.m_session = tcsession;
        m_preferenceSuffix = preferenceSuffix;
        m_aspect = iaspectservice;
        Registry registry = Registry.getRegistry(this);
        setIcon(registry.getImageIcon("mruButton.ICON"));
        setMargin(new Insets(0, 0, 0, 0));
        setToolTipText(registry.getString("mruButton.TIP"));
        setFocusPainted(false);
        m_mainPanel = new JPanel(true);
        m_mainPanel.setLayout(new VerticalLayout(1, 0, 0, 0, 0));
        // getIdentifier reads m_aspect and m_session, so both must be assigned before this call.
        m_identifier = getIdentifier();
        if(m_session != null) {
            m_session.addAIFComponentEventListener(this);
            if(m_identifier != null && m_identifier.length() > 0) {
                addPopupMenu();
            }
        }
        
    }

    /**
     * Builds the right-click options menu: a 0 to 20 slider copies its value into a read-only text
     * field, and OK parses that field into m_maxNumberOfEntries and saves it. This is also where
     * m_limitSlider and m_purgeTextField are created, which setPurgeLimit writes to.
     */
    public void addPopupMenu() {
        m_popupMenu = new iPopupMenu() {
            public void paint(Graphics g){
               g.drawLine(0, 0, 100, 100);
               super.paint(g);
            }
         };
        MouseAdapter mouseadapter = new MouseAdapter() {
            public void mousePressed(MouseEvent mouseevent) {
                // 4 is InputEvent.BUTTON3_MASK; the equality test means a right click with no
                // modifier held, so a shift-right-click does not open the menu.
                if(mouseevent.getModifiers() == 4) {
                    m_popupMenu.show((Component)mouseevent.getSource(), mouseevent.getX(), mouseevent.getY());
                }
            }

        };
        int i = MRUUtil.loadMaxMRUComponentsFromPreference(m_identifier, m_preferenceSuffix);
        Registry registry = Registry.getRegistry(this);
        JLabel jlabel = new JLabel(registry.getString("mruUpdateOptions.TITLE", "MRU Options")) {
            public void paint(Graphics g) {
                Dimension dimension = getSize();
                g.setColor(SystemColor.controlShadow);
                g.fillRect(0, 0, dimension.width, dimension.height);
                super.paint(g);
            }

        };
        Font font = jlabel.getFont();
        Font font_smaller = new Font(font.getName(), Font.PLAIN, font.getSize() - 2);
        jlabel.setFont(font_smaller);
        jlabel.setForeground(SystemColor.activeCaptionText);
        m_purgeTextField = new JTextField(3);
        m_purgeTextField.setFont(font_smaller);
        // Users cannot type here; the text changes only through the slider listener, so OK always
        // parses digits the slider produced.
        m_purgeTextField.setEnabled(false);
        m_limitSlider = new JSlider(0, 20, 4);
        m_limitSlider.setMajorTickSpacing(5);
        m_limitSlider.setMinorTickSpacing(1);
        m_limitSlider.setPaintLabels(true);
        m_limitSlider.setPaintTicks(true);
        m_limitSlider.setPaintTrack(true);
        m_limitSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent changeevent) {
                String limitText = String.valueOf(m_limitSlider.getValue());
                m_purgeTextField.setText(limitText);
            }

        });
        // Set directly because setValue fires the change listener only when the value changes:
        // with a stored limit of 4, equal to the slider's initial value, no event would fill the
        // field.
        m_purgeTextField.setText(String.valueOf(i));
        m_limitSlider.setValue(i);
        m_maxNumberOfEntries = i;
        m_limitSlider.setSize(200, 50);
        JButton jbutton = new JButton(registry.getString("ok"));
        jbutton.setFont(font_smaller);
        jbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent1) {
                m_popupMenu.setVisible(false);
                // The field and slider hold the same number, since the field is only written from
                // the slider.
                Integer integer = Integer.valueOf(m_purgeTextField.getText());
                m_maxNumberOfEntries = integer.intValue();
                // With the slider at 0, MRUUtil stores 4 while m_maxNumberOfEntries keeps 0 until
                // loadMRUEntries reads the preference again.
                MRUUtil.saveMaxMRUComponentsInPreference(m_maxNumberOfEntries, m_identifier, m_preferenceSuffix);
            }

        });
        JPanel jpanel1 = new JPanel(new PropertyLayout());
        jpanel1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("mruPurgeLimit")));
        jpanel1.add("1.1.left.top.preferred.preferred", m_limitSlider);
        jpanel1.add("1.2.left.top.preferred.preferred", m_purgeTextField);
        JPanel jpanel2 = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        jpanel2.add("top.nobind.left.top", jpanel1);
        jpanel2.add("top.nobind.center.center", jbutton);
        JPanel jpanel3 = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        jpanel3.add("top", jlabel);
        jpanel3.add("top", new Separator());
        jpanel3.add("unbound", jpanel2);
        m_popupMenu.add("Center", jpanel3);
        m_popupMenu.pack();
        addMouseListener(mouseadapter);
    }

    /**
     * Fills m_mainPanel from preferences before attaching it to the popup's panel.
     */
    public void initPopupWindow() {
        loadMRUEntries();
        JPanel jpanel = getPanel();
        setPopupTitle(Registry.getRegistry(this).getString("mruButton.TITLE"));
        jpanel.add("Center", m_mainPanel);
    }

    /**
     * The button is disabled while the rows are replaced with the stored entries, in their stored
     * order.
     */
    public void loadMRUEntries() {
        setEnabled(false);
        removeAllMRUComponents();
        m_maxNumberOfEntries = MRUUtil.loadMaxMRUComponentsFromPreference(m_identifier, m_preferenceSuffix);
        List<TCComponent> components = MRUUtil.loadMRUComponentsFromPreference(m_session, m_identifier, m_preferenceSuffix);
        for(TCComponent tccomponent : components) {
            addMRUComponent(tccomponent);
        }

        setEnabled(true);
    }

    public void saveMRUEntries() {
        MRUUtil.saveMRUComponentsInPreference(getMRUList(), m_session, m_identifier, m_preferenceSuffix);
        MRUUtil.saveMaxMRUComponentsInPreference(m_maxNumberOfEntries, m_identifier, m_preferenceSuffix);
    }

    /**
     * Puts the component at the top and refills from the previous order, skipping it. If it was
     * not listed, the old list contributes at most max-1 rows, otherwise max. With max 4 and
     * [A,B,C,D], inserting E gives [E,A,B,C], and inserting C gives [C,A,B,D]. Runtime-type
     * components and anything that isn't a TCComponent are ignored.
     */
    public void insertMRUComponent(InterfaceAIFComponent interfaceaifcomponent) {
        try {
            if((interfaceaifcomponent instanceof TCComponent) && !((TCComponent)interfaceaifcomponent).isRuntimeType()) {
                // Snapshot taken before removeAllMRUComponents, because the list is read from the
                // panel rows.
                List list = getMRUList();
                int i = m_maxNumberOfEntries;
                // Membership is checked before the panel is cleared, since isMember also reads the
                // rows.
                if(!isMember(interfaceaifcomponent)) {
                    i--;
                }
                removeAllMRUComponents();
                addMRUComponent((TCComponent)interfaceaifcomponent);
                for(int j = 0; j < list.size() && j < i; j++) {
                    TCComponent tccomponent = (TCComponent)list.get(j);
                    // The new component is already the top row, so this skips it and any repeated
                    // entries.
                    if(!isMember(tccomponent)) {
                        addMRUComponent(tccomponent);
                    }
                }

                m_mainPanel.revalidate();
                m_mainPanel.repaint();
            }
        } catch(Exception exception) {
            Logger.getLogger(MRUButton.class).error(exception.getLocalizedMessage(), exception);
        }
    }

    /**
     * Removes rows whose component is the same instance; a child that isn't a row fails the cast
     * and is logged.
     */
    public void removeMRUComponent(InterfaceAIFComponent interfaceaifcomponent) {
        for(int i = 0; i < m_mainPanel.getComponentCount(); i++) {
            try {
                MRUButtonComponent mrubuttoncomponent = (MRUButtonComponent)m_mainPanel.getComponent(i);
                if(interfaceaifcomponent == mrubuttoncomponent.getTCComponent()) {
                    m_mainPanel.remove(mrubuttoncomponent);
                }
            } catch(Exception exception) {
                Logger.getLogger(MRUButton.class).error(exception.getLocalizedMessage(), exception);
            }
        }

    }

    /**
     * Does not revalidate or repaint; callers that show the change do that themselves.
     */
    public void removeAllMRUComponents() {
        m_mainPanel.removeAll();
    }

    /**
     * A row without a component keeps empty text and no icon; addMRUComponent never creates one.
     */
    private void renderMRUEntry(MRUButtonComponent mrubuttoncomponent) {
        if(mrubuttoncomponent.getTCComponent() != null) {
            mrubuttoncomponent.setText(mrubuttoncomponent.getTCComponent().toString());
            mrubuttoncomponent.setIcon(TCTypeRenderer.getIcon(mrubuttoncomponent.getTCComponent(), false));
        }
    }

    /**
     * Renders again the entries of the component (its text and icon may have changed).
     */
    private void renderMRUEntry(TCComponent tccomponent) {
        // Matches by identity, as removeMRUComponent does.
        for (int i = 0; i < m_mainPanel.getComponentCount(); i++) {
            java.awt.Component child = m_mainPanel.getComponent(i);
            if ((child instanceof MRUButtonComponent) && ((MRUButtonComponent)child).getTCComponent() == tccomponent) {
                renderMRUEntry((MRUButtonComponent)child);
            }
        }
        m_mainPanel.revalidate();
        m_mainPanel.repaint();
    }

    /**
     * A component that is not a TCComponent fails the cast, and the exception is logged.
     */
    public void updateMRUEntry(InterfaceAIFComponent interfaceaifcomponent) {
        try {
            renderMRUEntry((TCComponent)interfaceaifcomponent);
        } catch(Exception exception) {
            Logger.getLogger(MRUButton.class).error(exception.getLocalizedMessage(), exception);
        }
    }

    /**
     * Opening goes through the aspect service; without one, a click only closes the popup.
     */
    public void invokeAction(InterfaceAIFComponent interfaceaifcomponent) {
        if(getAspect() != null && interfaceaifcomponent != null) {
            getAspect().open(interfaceaifcomponent);
        }
    }

    /**
     * Events may arrive on any thread, so the panel is changed later on the Swing event thread;
     * the array is final for use in the inner class.
     */
    public void processComponentEvents(final AIFComponentEvent cmpEvents[]) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                processComponentEventsInSwingThread(cmpEvents);
            }

        });
    }

    /**
     * Deletes remove rows and changes re-render them; events for components not in the list are
     * skipped.
     */
    private void processComponentEventsInSwingThread(AIFComponentEvent aaifcomponentevent[]) {
        boolean componentRemoved = false;
        AIFComponentEvent aaifcomponentevent1[] = aaifcomponentevent;
        int i = aaifcomponentevent1.length;
        for(int j = 0; j < i; j++) {
            AIFComponentEvent aifcomponentevent = aaifcomponentevent1[j];
            if(aifcomponentevent instanceof AIFComponentDeleteEvent) {
                InterfaceAIFComponent interfaceaifcomponent = aifcomponentevent.getComponent();
                if(!isMember(interfaceaifcomponent)) {
                    continue;
                }
                removeMRUComponent(interfaceaifcomponent);
                componentRemoved = true;
            } else
            if(aifcomponentevent instanceof AIFComponentChangeEvent) {
                InterfaceAIFComponent interfaceaifcomponent1 = aifcomponentevent.getComponent();
                if(!isMember(interfaceaifcomponent1)) {
                    continue;
                }
                updateMRUEntry(interfaceaifcomponent1);
            }
        }

        // Saves once per batch and only after a delete, so the stored list drops deleted
        // components.
        if(componentRemoved) {
            saveMRUEntries();
        }
    }

    /**
     * New list built from the rows in display order, top row first; a non-row child is logged and
     * skipped.
     */
    public List<TCComponent> getMRUList() {
        List list = new ArrayList();
        for (int i = 0; i < m_mainPanel.getComponentCount(); i++)
            try {
                list.add(((MRUButtonComponent)m_mainPanel.getComponent(i)).getTCComponent());
            } catch (Exception e) {
                Logger.getLogger(MRUButton.class).error(e.getLocalizedMessage(), e);
            }
        return list;
    }

    /**
     * Returns the top row's component, or null when the list is empty and get(0) throws.
     */
    public TCComponent getLatestComponent() {
        TCComponent component;
        try {
        	component = getMRUList().get(0);
        }
        catch (Exception e) {
        	Logger.getLogger(MRUButton.class).debug(e.getLocalizedMessage(), e);
        	component = null;
        }
        return component;
    }

    /**
     * Saves the list and limit, then stops listening for component events.
     */
    public void closeSignaled() {
        saveMRUEntries();
        if(m_session != null) {
            m_session.removeAIFComponentEventListener(this);
        }
    }

    
    /**
     * The aspect's legacy app id takes priority, then the session's class name; null when neither
     * is present. The result prefixes the preference keys.
     */
    private String getIdentifier() {
    	String identifier = null;
    	if (m_aspect != null)
    		identifier = m_aspect.getPerspectiveDef().getLegacyAppId();
    	else if (m_session != null)
    		identifier = m_session.getClass().getName();
    	return identifier;
    }
    
    /**
     * Drag support is added only when the registry's enableDragAndDrop is "true", ignoring case,
     * with false as the default. Rows are appended at the bottom, so callers add them top to
     * bottom.
     */
    private void addMRUComponent(TCComponent tccomponent) {
        if(tccomponent == null) {
            return;
        }
        MRUButtonComponent mrubuttoncomponent = new MRUButtonComponent(tccomponent);
        if(Registry.getRegistry(this).getString("enableDragAndDrop", "false").equalsIgnoreCase("true")) {
            DragHandler draghandler = new DragHandler();
            new DragSource().createDefaultDragGestureRecognizer(mrubuttoncomponent, DnDConstants.ACTION_COPY_OR_MOVE, draghandler);
        }
        m_mainPanel.add("top.bind.left", mrubuttoncomponent);
    }

    /**
     * List.indexOf compares with equals, unlike the identity checks used for removal and
     * re-rendering.
     */
    private boolean isMember(InterfaceAIFComponent interfaceaifcomponent) {
        boolean member = false;
        List list = getMRUList();
        try {
            if(list.indexOf(interfaceaifcomponent) >= 0) {
                member = true;
            }
        } catch(Exception exception) {
            Logger.getLogger(MRUButton.class).error(exception.getLocalizedMessage(), exception);
        }
        return member;
    }
    
    public int getPurgeLimit() {
        return m_maxNumberOfEntries;
    }

    /**
     * Needs addPopupMenu to have run, since it creates the slider and field. The new limit is not
     * saved here; saving happens in saveMRUEntries.
     */
    public void setPurgeLimit(int i) {
        m_maxNumberOfEntries = i;
        m_limitSlider.setValue(m_maxNumberOfEntries);
        m_purgeTextField.setText((new StringBuilder(String.valueOf(m_maxNumberOfEntries))).toString());
    }

    protected IAspectService getAspect() {
        return m_aspect;
    }
   

    /**
     * With tear-off allowed, the popup becomes a dialog of its own as soon as it comes up.
     */
    public void allowTearoff(boolean doTearoff) {
        m_doTearoff = doTearoff;
    }

    /**
     * Keeps the torn-off dialog above the other windows.
     */
    public void forceTearoffToTop() {
        m_tearoffOnTop = true;
    }

    /**
     * Tear-off is deferred with invokeLater so the popup is shown first; the visibility check
     * skips it if the popup has closed meanwhile.
     */
    @Override
    public void postUp() {
        super.postUp();
        if (m_doTearoff) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (getPopupWindow() != null && getPopupWindow().isVisible()) {
                        tearoff();
                    }
                }
            });
        }
    }

    /**
     * Applies always-on-top only after forceTearoffToTop has been called.
     */
    @Override
    public JDialog constructTearoffDialog() {
        JDialog tearoffDialog = super.constructTearoffDialog();
        if (m_tearoffOnTop) {
            tearoffDialog.setAlwaysOnTop(true);
        }
        return tearoffDialog;
    }

    /**
     * Set by allowTearoff and read in postUp.
     */
    private boolean m_doTearoff;

    private boolean m_tearoffOnTop;
}
