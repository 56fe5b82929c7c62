/*
 * Represents one node of a favorites tree. A node is either a folder, recognised by its type, or
 * an entry whose object is a Teamcenter component or a UID string that becomes a component the
 * first time it is adapted. Parent and child links run both ways: the add and remove methods set
 * or clear each child's parent, and folder equality walks that parent chain. Duplicate children
 * are refused through equals, and hashCode splits folders from entries the same way. Opening an
 * entry resolves it through the session and queues an operation that runs the session's open
 * command.
 */
package com.teamcenter.rac.common.taskpane.favorites;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;

public class Favorite implements IAdaptable {

    /**
     * Supplies the localized progress message used by open and the folder icons and images.
     */
    private final Registry m_registry = Registry.getRegistry(Favorite.class);
    /**
     * Holds a TCComponent, a UID string until getAdapter resolves it, or, for folders, the display
     * name; getAdapter may replace a string here with the component it finds.
     */
    private Object m_favoriteObject;
    /**
     * Created on the first add, so getChildren returns null for a node that never had children and
     * an empty list after removeAllChildren.
     */
    private List<Favorite> m_children;
    private Favorite m_parent;
    /**
     * Must be non-null before isFavoriteFolder runs, because it is dereferenced there, and many of
     * the other methods start with that folder check.
     */
    private String m_type;
    private String m_displayName;

    /**
     * setData. Sets the type, display name and favorite object.
     *
     *
     * @param type
     * @param displayName
     * @param favoriteObject
     */
    public void setData(String type, String displayName, Object favoriteObject) {
        m_type = type;
        m_displayName = displayName;
        m_favoriteObject = favoriteObject;
    }

    public void addChildren(List<Favorite> favorites) {
        if (favorites == null || favorites.isEmpty()) { return; }
        for (Favorite favorite : favorites) {
            addChild(favorite);
        }
    }

    public void addChild(Favorite favorite) {
        if (m_children == null) {
            m_children = new ArrayList<>();
        }
        // contains relies on equals below, so a second entry for the same component or UID, or a
        // folder with the same display-name path, is ignored; the incoming node's path is still
        // computed with its old parent at this point.
        if (!m_children.contains(favorite)) {
            favorite.setParent(this);
            m_children.add(favorite);
        }
    }

    public void addChild(Favorite favoriteToAdd, Favorite reference,
                         int positionIndex) {
        if (m_children == null) {
            m_children = new ArrayList<>();
        }
        if (!m_children.contains(favoriteToAdd)) {
            // With children [A, B, C], reference B and positionIndex 1 the index is 1 + 1 = 2,
            // placing the node after B, and 0 places it before B; an empty list ignores both
            // arguments, a reference not in the list gives positionIndex - 1, and an index outside
            // 0..size makes add throw IndexOutOfBoundsException.
            int index = (m_children.size() == 0) ? 0 : m_children
                    .indexOf(reference) + positionIndex;
            favoriteToAdd.setParent(this);
            m_children.add(index, favoriteToAdd);
        }
    }

    /**
     * children accessor
     *
     * @return List<Favorite>
     */
    public List<Favorite> getChildren() {
        // Returns the internal list itself, so changes made through it skip the parent bookkeeping
        // that the add and remove methods do.
        return m_children;
    }

    /**
     * parent accessor
     *
     * @return Favorite
     */
    public Favorite getParent() {
        return m_parent;
    }

    public void open(final AIFDesktop desktop) {
        if (isFavoriteFolder())
            return;

        try {
            // Uses the adapted component and its own session when available; otherwise the
            // Teamcenter session is fetched from the session service and the stored object's
            // string form is converted to a component.
            InterfaceAIFComponent aifComp =
                    (InterfaceAIFComponent) getAdapter(InterfaceAIFComponent.class);
            final AbstractAIFSession session;
            if (aifComp != null) {
                session = aifComp.getSession();
            } else {
                session = OSGIUtil.getService(AifrcpPlugin.getDefault(), ISessionService.class)
                        .getSession(TCSession.class.getName(), false);
                aifComp = session.stringToComponent(m_favoriteObject.toString());
            }
            // Nothing is queued when no session or component was found.
            if (aifComp == null || session == null) { return; }
            final InterfaceAIFComponent componentToOpen = aifComp;
            String message = MessageFormat.format(m_registry
                    .getString("openingFavorite.MESSAGE"), m_displayName);
            // The open command is fetched and run inside a queued session operation whose message
            // names this favorite.
            session.queueOperation(new AbstractAIFOperation(message) {
                @Override
                public void executeOperation() throws Exception {
                    AbstractAIFCommand openCommand = session.getOpenCommand(new Object[] {
                            desktop, componentToOpen });
                    if (openCommand != null) {
                        openCommand.executeModeless();
                    }
                }
            });
        } catch (Exception e) {
            // Lookup and queueing failures are logged and not rethrown.
            Logger.getLogger(Favorite.class).error(e.getLocalizedMessage(),
                    e);
        }

    }

    public void removeChildren(List<Favorite> favorites) {
        if (favorites == null || favorites.isEmpty() || m_children == null) { return; }
        for (Favorite favorite : favorites) {
            // remove(Object) takes out the first child equal to the argument, which may be a
            // different instance, while the parent is cleared on the argument itself.
            if (m_children.contains(favorite)) {
                m_children.remove(favorite);
                favorite.setParent(null);
            }
        }
    }

    public void removeChild(Favorite favorite) {
        if (favorite == null || m_children == null) { return; }
        if (m_children.contains(favorite)) {
            m_children.remove(favorite);
            favorite.setParent(null);
        }
    }

    public void removeAllChildren() {
        if (m_children == null || m_children.isEmpty()) { return; }
        // Parents are cleared before the list is emptied so no removed child still points at this
        // node; the list object itself is kept.
        for (Favorite child : m_children) {
            child.setParent(null);
        }
        m_children.clear();
    }

    /**
     * m_favoriteObject accessor
     */
    public Object getObject() {
        return m_favoriteObject;
    }

    /**
     * m_favoriteObject mutator
     */
    public void setObject(Object m_favoriteObject) {
        this.m_favoriteObject = m_favoriteObject;
    }

    /**
     * m_parent mutator
     */
    public void setParent(Favorite m_parent) {
        this.m_parent = m_parent;
    }

    /**
     * m_type mutator
     */
    public void setType(String type) {
        this.m_type = type;
    }

    /**
     * m_displayName accessor
     */
    public String getDisplayName() {
        return m_displayName;
    }

    /**
     * m_displayName mutator
     */
    public void setDisplayName(String displayName) {
        this.m_displayName = displayName;
    }

    /**
     * m_type accessor
     */
    public String getType() {
        return m_type;
    }

    public Icon getIcon(boolean isOpen) {
        if (isFavoriteFolder()) {
            if (isOpen) {
                return m_registry.getImageIcon("FavoriteFolder.Open.ICON");
            }
            return m_registry.getImageIcon("FavoriteFolder.ICON");
        }

        // Uses the adapted component's icon when there is one and falls back to the icon for the
        // stored type name.
        TCComponent tcc = AdapterUtil.getAdapter(m_favoriteObject, TCComponent.class);
        if (tcc != null) {
            return TCTypeRenderer.getIcon(tcc);
        }
        return TCTypeRenderer.getIcon(getType());
    }

    public Image getImage(boolean isOpen) {
        if (isFavoriteFolder()) {
            if (isOpen)
                return m_registry.getImage("FavoriteFolder.Open.ICON");
            else
                return m_registry.getImage("FavoriteFolder.ICON");
        } else if (m_favoriteObject instanceof TCComponent) {
            return TCTypeRenderer.getImage(m_favoriteObject);
        } else {
            return TCTypeRenderer.getImage(getType());
        }
    }

    public boolean isFavoriteFolder() {
        return (m_type.equalsIgnoreCase(FavoritesHelper.FAVORITES_FOLDER_CONTAINER));
    }

    @Override
    public String toString() {
        String toString = null;
        // Components show their display string; folders and unresolved entries show the stored
        // display name.
        if (isFavoriteFolder()) {
            toString = m_displayName;
        } else if (m_favoriteObject instanceof TCComponent) {
            toString = ((TCComponent) m_favoriteObject).toDisplayString();
        } else {
            toString = m_displayName;
        }
        return toString;
    }

    @Override
    public boolean equals(Object obj) {
        // Only a TCComponent or another Favorite can compare equal; any other argument yields
        // false.
        boolean result = false;
        // A component matches an entry holding that component or holding its UID string; a folder
        // never matches a component.
        if (obj instanceof TCComponent) {
            if (m_favoriteObject instanceof TCComponent) {
                result = m_favoriteObject.equals(obj);
            } else if (!isFavoriteFolder()) {
                result = m_favoriteObject.equals(((TCComponent) obj).getUid());
            }
        } else if (obj instanceof Favorite) {
            Favorite favorite = (Favorite) obj;
            if (this == favorite) { return true; }

            // folders are equal when their display name paths up to the root match
            if (isFavoriteFolder() && favorite.isFavoriteFolder()) {
                // A folder Docs under a root named Home builds the key "Docs.Home.", so same-named
                // folders under different parents are not equal.
                StringBuilder sb0 = new StringBuilder();
                Favorite current0 = this;
                while (current0 != null) {
                    sb0.append(current0.getDisplayName() + ".");
                    current0 = current0.getParent();
                }
                StringBuilder sb1 = new StringBuilder();
                Favorite fav = favorite;
                while (fav != null) {
                    sb1.append(fav.getDisplayName() + ".");
                    fav = fav.getParent();
                }
                if (sb0.toString().equals(sb1.toString())) {
                    result = true;
                }
            } else {
                // Entries compare as components when both adapt; when only one side adapts, its
                // UID is compared with the other side's stored object, and when neither does the
                // stored objects are compared directly.
                TCComponent thisTCC = AdapterUtil.getAdapter(
                        m_favoriteObject, TCComponent.class);
                TCComponent fTCC = AdapterUtil.getAdapter(
                        favorite.getObject(), TCComponent.class);
                if (fTCC != null) {
                    if (thisTCC != null) {
                        result = thisTCC.equals(fTCC);
                    } else {
                        // ad-hoc favorite object
                        result = fTCC.getUid().equals(m_favoriteObject);
                    }
                } else {
                    if (thisTCC == null) {
                        // ad-hoc favorite objects
                        result = favorite.getObject().equals(m_favoriteObject);
                    } else {
                        result = thisTCC.getUid().equals(favorite.getObject());
                    }
                }
            }
        }
        return result;
    }

    @Override
    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
        // Returns the stored object when it already fits, then tries to turn a stored string into
        // a component for TCComponent or any of its supertypes, and finally returns this favorite
        // when it fits; otherwise null.
        if (adapter.isInstance(m_favoriteObject)) {
            return m_favoriteObject;
        }
        if ((m_favoriteObject instanceof String)
                && adapter.isAssignableFrom(TCComponent.class)) {
            try {
                TCSession session = (TCSession) AifrcpPlugin
                        .getSessionService().getSession(TCSession.class.getName(), false);
                TCComponent comp = null;
                // Folder strings are display names, so they are never looked up.
                if (!isFavoriteFolder()) {
                    comp = session.stringToComponent((String) m_favoriteObject);
                }
                if (comp != null) {
                    // Caching the component lets later calls return it from the first check
                    // without another session lookup.
                    m_favoriteObject = comp;
                    return comp;
                }
            } catch (Exception e) {
                // Lookup failures, including a missing session, are logged and fall through to the
                // remaining checks.
                Logger.getLogger(Favorite.class).error(e.getLocalizedMessage(), e);
            }
        }
        if (adapter.isInstance(this)) { return this; }
        return null;
    }

    @Override
    public int hashCode() {
        // Folders hash by their own display name alone, which any two folders with equal paths
        // share; entries hash by the adapted component when there is one, else by the stored
        // object.
        int hashCode = 0;
        if (isFavoriteFolder()) {
            m_displayName = this.getDisplayName();
            if (m_displayName != null) {
                hashCode = m_displayName.hashCode();
            }
        } else {
            TCComponent tcc = AdapterUtil.getAdapter(m_favoriteObject,
                    TCComponent.class);
            if (tcc != null) {
                hashCode = tcc.hashCode();
            } else {
                hashCode = m_favoriteObject.hashCode();
            }
        }
        return hashCode;
    }

}
