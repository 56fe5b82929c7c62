package com.teamcenter.rac.common.cme;

import java.util.EventListener;
import java.util.EventObject;

/**
 * A change of an assembly view (AV) of a manufacturing application: the selection, the set of
 * views, the variant configuration, the effectivity group or the revision rule of a view changed.
 * The event keeps its kind, the view concerned (an application object, typically the BOM window
 * or the view's panel) and the object of the change (the new rule, group, configuration or
 * selection).
 */
public class AVChangeEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public static final int SELECTION_CHANGED = 1;
    public static final int VIEW_ADDED = 2;
    public static final int VIEW_REMOVED = 3;
    public static final int VARIANT_CONFIGURATION_CHANGED = 4;
    public static final int EFFECTIVITY_GROUP_SET = 5;
    public static final int EFFECTIVITY_GROUP_REMOVED = 6;
    public static final int REVISION_RULE_CHANGED = 7;

    /** Told of the changes of assembly views. */
    public interface AVChangeListener extends EventListener
    {
        void avSelectionChanged(AVChangeEvent event);

        void avViewAdded(AVChangeEvent event);

        void avViewRemoved(AVChangeEvent event);

        void avVariantConfigurationChanged(AVChangeEvent event);

        void avEffectivityGroupSet(AVChangeEvent event);

        void avEffectivityGroupRemoved(AVChangeEvent event);

        void avRevisionRuleChanged(AVChangeEvent event);
    }

    private final int type;
    private final Object view;
    private final Object changedObject;

    public AVChangeEvent(Object source, int type, Object view, Object changedObject)
    {
        super(source);
        if (type < SELECTION_CHANGED || type > REVISION_RULE_CHANGED)
            throw new IllegalArgumentException("unknown assembly view change " + type);
        this.type = type;
        this.view = view;
        this.changedObject = changedObject;
    }

    public AVChangeEvent(Object source, int type, Object view)
    {
        this(source, type, view, null);
    }

    public int getType()
    {
        return type;
    }

    /** The assembly view the change happened in. */
    public Object getView()
    {
        return view;
    }

    /** The new selection, configuration, effectivity group or revision rule; null if none. */
    public Object getChangedObject()
    {
        return changedObject;
    }

    /** Calls the listener method that matches the kind of this event. */
    public void dispatch(AVChangeListener listener)
    {
        switch (type)
        {
        case SELECTION_CHANGED:
            listener.avSelectionChanged(this);
            break;
        case VIEW_ADDED:
            listener.avViewAdded(this);
            break;
        case VIEW_REMOVED:
            listener.avViewRemoved(this);
            break;
        case VARIANT_CONFIGURATION_CHANGED:
            listener.avVariantConfigurationChanged(this);
            break;
        case EFFECTIVITY_GROUP_SET:
            listener.avEffectivityGroupSet(this);
            break;
        case EFFECTIVITY_GROUP_REMOVED:
            listener.avEffectivityGroupRemoved(this);
            break;
        default:
            listener.avRevisionRuleChanged(this);
            break;
        }
    }

    @Override
    public String toString()
    {
        return getClass().getName() + "[type=" + type + ", view=" + view + ", changed=" + changedObject + "]";
    }
}
