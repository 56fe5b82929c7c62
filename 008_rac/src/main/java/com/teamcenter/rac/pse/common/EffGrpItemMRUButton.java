package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.MRUButton;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the most recently used effectivity group items of the effectivity dialogs, kept in the user's
 * preferences apart from the other MRU lists. Picking an entry tells the {@link PopupListener}s
 * (instead of opening the object) and closes the list.
 */
public class EffGrpItemMRUButton extends MRUButton
{
    private static final long serialVersionUID = 1L;

    /** Suffix of the preferences the list is kept in. */
    public static final String PREFERENCE_SUFFIX = "EffGrpItem";

    private final List<PopupListener> m_popupListeners = new ArrayList<>();

    private EffGrpItemMRUButton(TCSession session)
    {
        super(session, PREFERENCE_SUFFIX);
    }

    public static MRUButton createEndItemMRUButton(TCSession session)
    {
        return new EffGrpItemMRUButton(session);
    }

    public void addPopupListener(PopupListener listener)
    {
        if (listener != null && !m_popupListeners.contains(listener))
            m_popupListeners.add(listener);
    }

    public void removePopupListener(PopupListener listener)
    {
        m_popupListeners.remove(listener);
    }

    /** Puts the object first in the list and stores the list. */
    public void addMruEndItem(TCComponent component)
    {
        insertMRUComponent(component);
        saveMRUEntries();
    }

    /** A picked entry goes to the listeners; the list closes. */
    @Override
    public void invokeAction(InterfaceAIFComponent component)
    {
        if (component == null)
            return;
        PopupEvent event = new PopupEvent(this, component);
        for (PopupListener l : new ArrayList<>(m_popupListeners))
            l.itemSelected(event);
        postDown();
    }
}
