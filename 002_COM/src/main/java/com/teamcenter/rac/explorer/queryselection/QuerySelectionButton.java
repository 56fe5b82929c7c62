/*
 * Provides a Swing label that works as a drop-down button for choosing a saved query from a popup
 * menu. Pressing the label toggles a selected state, and entering that state shows the popup. If
 * the query lists are stale, it also queues a session operation that fetches the queries and
 * rebuilds the menu on the event thread. Picking a menu item stores that query, updates the label
 * text and tooltip, and forwards the event to one optional listener. The m_loaded flag is the
 * shared state: session changes, one preference, query create or delete events, and refresh()
 * clear it so the next open reloads, and closeSignaled removes the listeners the constructor
 * registered.
 */
package com.teamcenter.rac.explorer.queryselection;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.SessionChangedEvent;
import com.teamcenter.rac.kernel.SessionChangedListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class QuerySelectionButton extends JLabel implements ActionListener, InterfaceSignalOnClose, PropertyChangeListener,
        InterfaceAIFComponentEventListener, SessionChangedListener {

    /**
     * Arrow image that paint draws inside the 15-pixel strip at the right edge.
     */
    private final ImageIcon m_pulldown;
    /**
     * True while the pointer is over the label, which selects the hover border in paint.
     */
    private boolean m_mouseInside = false;
    /**
     * True while the popup is meant to be open; the popup's setVisible override clears it whenever
     * the menu hides.
     */
    private boolean m_selected = false;
    private final JPopupMenu m_pm;
    /**
     * Whether the popup holds menus built from the current query lists; while false, opening the
     * popup queues a reload.
     */
    private boolean m_loaded = false;
    private final TCSession m_session;
    /**
     * Single listener; each call to setSelectionListener replaces the previous one.
     */
    private ActionListener m_selectionListener;
    private TCComponentQuery m_selectedQuery;
    /**
     * Filled by loadQueries from the user's favourite and non-favourite lists, or by splitting the
     * full extent when both come back null.
     */
    private TCComponentQuery[] m_favoriteQueries;
    private TCComponentQuery[] m_noFavoriteQueries;
    /**
     * Type names used both as submenu titles and as result-type filters; null or empty gives one
     * flat menu.
     */
    private final String[] m_visibleQueryTypes;
    /**
     * Static, so it is shared by every instance; it caps how many non-favourite items a menu level
     * takes before a nested "next" submenu starts.
     */
    private static int itemsPerMenuLimit = 20;
    private final String m_fontName;
    private final int m_fontSize;

    public QuerySelectionButton(TCSession session) {
        this(session, null);
    }

    /**
     * Listeners are registered only for a non-null session, and closeSignaled removes the same
     * three.
     */
    public QuerySelectionButton(TCSession session, String[] visibleQueryTypes) {
        m_session = session;
        m_visibleQueryTypes = visibleQueryTypes;
        if (m_session != null) {
            m_session.addAIFComponentEventListener(this);
            m_session.addSessionChangeListener(this);
            m_session.getPreferenceService().addPropertyChangeListener(this);
        }
        Registry registry = Registry.getRegistry(this);
        m_pulldown = registry.getImageIcon("down.ICON", 10, 10);
        m_fontName = registry.getString("QueryNameFont.NAME");
        m_fontSize = registry.getInt("QueryNameFont.SIZE", 10);
        setText(registry.getString("button.TITLE"));
        setIcon(registry.getImageIcon("search.ICON"));
        setIconTextGap(1);
        // However the popup is hidden, including a click elsewhere, this override clears the
        // button's selected state so the border goes back to normal.
        m_pm = new JPopupMenu() {
            @Override
            public void setVisible(boolean visible) {
                super.setVisible(visible);
                if (!visible) {
                    QuerySelectionButton.this.setSelected(false);
                }
            }
        };
        // Placeholder entry shown until loadQueries clears the popup and fills it.
        m_pm.add(registry.getString("loadingQueries.MESSAGE"));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent me) {
                m_mouseInside = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent me) {
                m_mouseInside = false;
                repaint();
            }

            @Override
            public void mousePressed(MouseEvent me) {
                // Each press flips the state; pressing while open sets it false, which only
                // repaints and does not itself hide the popup.
                setSelected(!m_selected);
                repaint();
            }
        });
    }

    /**
     * The extra 20 pixels of width make room for the 15-pixel arrow strip that paint draws over
     * the right edge.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension ps = super.getPreferredSize();
        ps.width += 20;
        ps.height += 6;
        return ps;
    }

    /**
     * Passing true posts the popup and may start a load; passing false only changes the state and
     * repaints.
     */
    public void setSelected(boolean selected) {
        m_selected = selected;
        if (m_selected) {
            postQueries();
        }
        repaint();
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2d = (Graphics2D) g;
        Dimension d = getSize();
        Color borderColor = Color.gray;
        g2d.setColor(Color.white);
        // Whitens the area from 15 pixels short of the right edge, so the arrow sits on a white
        // strip whatever the label's background.
        g2d.fillRect(d.width - 15, 1, d.width, d.height - 1);
        // Hover without the popup open draws the outer box plus two vertical lines at width-15 and
        // width-14 that split off the arrow strip.
        if (m_mouseInside && !m_selected) {
            g2d.setColor(borderColor);
            // top, left
            g2d.drawLine(0, 0, d.width - 1, 0);
            g2d.drawLine(0, 0, 0, d.height - 1);
            // left 2
            g2d.drawLine(d.width - 14, 0, d.width - 14, d.height - 2);
            // bottom, right
            g2d.setColor(borderColor);
            g2d.drawLine(d.width - 1, d.height - 1, d.width - 1, 0);
            g2d.drawLine(d.width - 1, d.height - 1, 0, d.height - 1);
            // right 2
            g2d.drawLine(d.width - 15, 0, d.width - 15, d.height - 1);
        } else if (m_selected) {
            g2d.setColor(borderColor);
            g2d.drawLine(0, 0, d.width - 15, 0);
            g2d.drawLine(0, 0, 0, d.height - 1);
            g2d.drawLine(d.width - 15, 1, d.width - 15, d.height - 1);
            g2d.drawLine(d.width - 15, d.height - 1, 1, d.height - 1);

            g2d.drawLine(d.width - 15, 0, d.width - 1, 0);
            g2d.drawLine(d.width - 14, 0, d.width - 14, d.height - 1);
            g2d.drawLine(d.width - 1, d.height - 1, d.width - 1, 0);
            g2d.drawLine(d.width - 1, d.height - 1, d.width - 14, d.height - 1);
            g2d.setColor(borderColor);
        }
        // Centres the arrow vertically 10 pixels from the right; with a height of 26 and a
        // 10-pixel icon it is drawn at y = 8.
        g2d.drawImage(m_pulldown.getImage(), d.width - 10, (d.height - m_pulldown.getIconHeight()) / 2, this);
    }

    /**
     * Places the popup in the parent's coordinates directly under the label and shows it at once,
     * with the placeholder or the previous menu. A load is queued only when m_loaded is false. The
     * load later hides the popup, rebuilds it and calls this method again.
     */
    private void postQueries() {
        Dimension d = getSize();
        Point p = getLocation();
        int xpos = p.x;
        int ypos = p.y + d.height;
        m_pm.show(getParent(), xpos, ypos);
        if (!m_loaded) {
            // The fetch runs through the session's operation queue instead of inside this call.
            m_session.queueOperation(new AbstractAIFOperation() {
                @Override
                public void executeOperation() {
                    loadQueries();
                }
            });
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // The cast relies on the source being a QueryMenuItem, which loadQueries creates with this
        // object as its listener.
        QueryMenuItem qmi = (QueryMenuItem) ae.getSource();
        setSelectedQuery(qmi.getQuery());
        if (m_selectionListener != null) {
            m_selectionListener.actionPerformed(ae);
        }
    }

    public void setSelectionListener(ActionListener al) {
        m_selectionListener = al;
    }

    public TCComponentQuery getSelectedQuery() {
        return m_selectedQuery;
    }

    /**
     * A null query leaves a single space as the label text and clears the stored query.
     */
    public void setSelectedQuery(TCComponentQuery query) {
        if (query != null) {
            setText(query.toString());
            m_selectedQuery = query;
        } else {
            setText(" ");
            m_selectedQuery = null;
        }
        String desc = "";
        if (m_selectedQuery != null) {
            try {
                desc = m_selectedQuery.getProperty("query_desc").trim();
            } catch (TCException tce) {
                // If the fetch fails, desc stays empty and the tooltip falls back to the label
                // text.
                MessageBox.post(AbstractAIFDialog.getParentFrame(this), tce);
            }
        }
        if (desc.length() > 0) {
            setToolTipText(desc);
        } else {
            setToolTipText(getText());
        }
    }

    /**
     * Runs from the queued operation: it fetches both lists first, then hands the menu rebuild and
     * re-show to the event thread.
     */
    private void loadQueries() {
        try {
            // Set before fetching, so a change marked stale during the load is kept and the
            // rebuilt menu's postQueries does not queue a second load.
            m_loaded = true;
            TCComponentUser user = m_session.getUser();
            m_favoriteQueries = user.getFavoriteQueries();
            m_noFavoriteQueries = user.getNonFavoriteQueries();
            // Fallback only when both lists are null: all queries of the type are split by
            // position. For example, 7 queries give half = 3, so indices 0-2 become favourites and
            // 3-6 non-favourites. If only one list is null, that one stays null and its section is
            // skipped.
            if (m_favoriteQueries == null && m_noFavoriteQueries == null) {
                TCComponentQueryType queryType = (TCComponentQueryType) m_session.getTypeComponent("ImanQuery");
                TCComponent[] queries = queryType.extent();
                if (queries != null && queries.length > 0) {
                    int len = queries.length;
                    int half = len / 2;
                    m_favoriteQueries = new TCComponentQuery[half];
                    m_noFavoriteQueries = new TCComponentQuery[queries.length - half];
                    for (int i = 0; i < half; i++) {
                        TCComponentQuery query = (TCComponentQuery) queries[i];
                        m_favoriteQueries[i] = query;
                    }
                    for (int i = half; i < len; i++) {
                        TCComponentQuery query = (TCComponentQuery) queries[i];
                        m_noFavoriteQueries[i - half] = query;
                    }
                }
            }
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Hiding first clears m_selected through the popup's override, and removeAll
                    // drops the placeholder or the old menus.
                    m_pm.setVisible(false);
                    m_pm.removeAll();
                    Registry registry = Registry.getRegistry(this);
                    int subMenuCount = 0;
                    JMenu subMenus[] = null;
                    // One submenu per visible type; its title comes from the registry, with the
                    // type name itself as the fallback.
                    if (m_visibleQueryTypes != null && m_visibleQueryTypes.length > 0) {
                        subMenuCount = m_visibleQueryTypes.length;
                        subMenus = new JMenu[subMenuCount];
                        for (int q = 0; q < subMenuCount; q++) {
                            subMenus[q] = new JMenu(registry.getString(m_visibleQueryTypes[q], m_visibleQueryTypes[q]));
                            m_pm.add(subMenus[q]);
                        }
                    }
                    // Without types there is one pass that fills the popup itself; with types
                    // there is one pass per submenu, each filtering both lists.
                    int smLen = subMenuCount == 0 ? 1 : subMenuCount;
                    for (int q = 0; q < smLen; q++) {
                        // Starts at 1 and counts the items put in the current menu level; the
                        // paging check below uses it.
                        int numAdded = 1;
                        if (m_favoriteQueries != null && m_favoriteQueries.length > 0) {
                            for (int i = 0; i < m_favoriteQueries.length; i++) {
                                // With no types every favourite is added; otherwise only those
                                // whose result type matches this pass's type.
                                if (subMenuCount <= 0
                                        || isItemQueryOfClass(m_favoriteQueries[i], m_visibleQueryTypes[q])) {
                                    QueryMenuItem qmi = new QueryMenuItem(m_favoriteQueries[i]);
                                    qmi.addActionListener(QuerySelectionButton.this);
                                    Font font = Utilities.validateFont(m_fontName, Font.PLAIN, m_fontSize, m_favoriteQueries[i].toString());
                                    if (font != null) {
                                        qmi.setFont(font);
                                    }
                                    if (subMenuCount == 0) {
                                        m_pm.add(qmi);
                                    } else {
                                        subMenus[q].add(qmi);
                                    }
                                    numAdded++;
                                }
                            }
                        }
                        if (m_noFavoriteQueries != null && m_noFavoriteQueries.length > 0) {
                            JMenu targetMenu = null;
                            // In flat mode, non-favourites go under an "all" submenu and the count
                            // restarts at 1. In typed mode they follow a separator in the same
                            // submenu, and the count carries on from the favourites.
                            if (subMenuCount == 0) {
                                JMenu allSubMenu = new JMenu(registry.getString("all"));
                                m_pm.addSeparator();
                                m_pm.add(allSubMenu);
                                targetMenu = allSubMenu;
                                numAdded = 1;
                            } else {
                                subMenus[q].addSeparator();
                                targetMenu = subMenus[q];
                            }
                            for (int i = 0; i < m_noFavoriteQueries.length; i++) {
                                if (subMenuCount <= 0
                                        || isItemQueryOfClass(m_noFavoriteQueries[i], m_visibleQueryTypes[q])) {
                                    QueryMenuItem qmi = new QueryMenuItem(m_noFavoriteQueries[i]);
                                    qmi.addActionListener(QuerySelectionButton.this);
                                    Font font = Utilities.validateFont(m_fontName, Font.PLAIN, m_fontSize, m_noFavoriteQueries[i].toString());
                                    if (font != null) {
                                        qmi.setFont(font);
                                    }
                                    targetMenu.add(qmi);
                                    // Paging happens after an item is added and the count equals
                                    // the limit. With the limit at 20 and a start of 1, each level
                                    // holds 20 items before a separator and a nested "next" menu.
                                    // In typed mode, 5 favourites leave the count at 6, so the
                                    // first level then takes 15 non-favourites.
                                    if (numAdded == itemsPerMenuLimit) {
                                        numAdded = 1;
                                        targetMenu.addSeparator();
                                        targetMenu = (JMenu) targetMenu.add(new JMenu(registry.getString("next")));
                                    } else {
                                        numAdded++;
                                    }
                                }
                            }
                        }
                    }

                    // Shows the rebuilt menu; m_loaded is already true, so no second load is
                    // queued.
                    postQueries();
                }
            });
        } catch (Exception tce) {
            // An exception clears the flag again, so the next open tries the load again.
            m_loaded = false;
            // Copied into a final variable for the inner class; the error dialog is posted on the
            // event thread.
            final Exception error = tce;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    MessageBox.post(AbstractAIFDialog.getParentFrame(QuerySelectionButton.this), error);
                }
            });
        }
    }

    /**
     * Returns true only when the query flag equals QRY_DOMAIN_LOCAL or QRY_RUN_BY_USAGEWC and the
     * result type is of classId. Any other flag, or any exception, gives false, so that query
     * stays out of the submenu.
     */
    private boolean isItemQueryOfClass(TCComponentQuery query, String classId) {
        try {
            String runBy = query.getProperty(TCComponentQuery.PROP_QUERY_FLAG);
            if (runBy.equals(TCComponentQuery.QRY_DOMAIN_LOCAL)
                    || runBy.equals(TCComponentQuery.QRY_RUN_BY_USAGEWC)) {
                return query.getQueryResultType().isTypeOf(classId);
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Only the QRYColumnsShownPref preference marks the menu stale; other preference changes are
     * ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String prefName = evt.getPropertyName();
        if (prefName.equals("QRYColumnsShownPref")) {
            refresh();
        }
    }

    /**
     * The first create or delete of a query in the batch marks the menu stale and ends the scan.
     * Rebuilding waits for the next time the popup opens.
     */
    @Override
    public void processComponentEvents(AIFComponentEvent[] aevent) {
        for (AIFComponentEvent element : aevent) {
            TCComponent comp = (TCComponent) element.getComponent();
            if ((comp instanceof TCComponentQuery)
                    && (element instanceof AIFComponentDeleteEvent || element instanceof AIFComponentCreateEvent)) {
                m_loaded = false;
                break;
            }
        }
    }

    /**
     * Every session change marks the menu stale.
     */
    @Override
    public void sessionChanged(SessionChangedEvent scg) {
        refresh();
    }

    /**
     * Undoes the constructor's three registrations; a failure is shown in a message box and not
     * rethrown.
     */
    @Override
    public void closeSignaled() {
        try {
            if (m_session != null) {
                m_session.removeAIFComponentEventListener(this);
                m_session.removeSessionChangeListener(this);
                m_session.getPreferenceService().removePropertyChangeListener(this);
            }
        } catch (Exception e) {
            MessageBox.post(AbstractAIFDialog.getParentFrame(this), e);
        }

    }

    /**
     * Only clears the flag; the menu is rebuilt the next time the popup opens.
     */
    public void refresh() {
        m_loaded = false;
    }

}
