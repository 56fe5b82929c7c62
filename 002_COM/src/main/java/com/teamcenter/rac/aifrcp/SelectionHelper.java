package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.AdapterUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Helper class for retrieving target components/contexts from a client selection.
 *
 */
public final class SelectionHelper {

    /**
     * Shared zero-length result for any selection that yields no component, so callers always get
     * a non-null array.
     */
    private static final InterfaceAIFComponent EMPTY_COMPONENT_ARRAY[] = new InterfaceAIFComponent[0];

    private static final AIFComponentContext EMPTY_CONTEXT_ARRAY[] = new AIFComponentContext[0];

    private SelectionHelper() {
        // empty
    }

    /**
     * Gets the {@link InterfaceAIFComponent}s represented by the supplied selection. The input normally will be
     * implementations of {@link InterfaceAIFComponent} and/or {@link AIFComponentContext}.
     *
     * @param sel
     *            ISelection
     * @return InterfaceAIFComponent[]
     *
     * @see AdapterUtil#getAdapter(Object, Class)
     */
    public static final InterfaceAIFComponent[] getTargetComponents(ISelection sel) {
        // A null or non-structured selection fails this test and gets the empty array.
        if (sel instanceof StructuredSelection) {
            StructuredSelection ss = (StructuredSelection) sel;
            List<InterfaceAIFComponent> list = new ArrayList<>(ss.size());
            for (Iterator it = ss.iterator(); it.hasNext();) {
                Object o = it.next();
                // Direct adaptation to a component wins; a context is tried only as a fallback.
                // Elements that adapt to neither, or whose context holds no component, are
                // dropped, so the result can be shorter than the selection.
                InterfaceAIFComponent comp = (InterfaceAIFComponent) AdapterUtil.getAdapter(o,
                        InterfaceAIFComponent.class);
                if (comp != null) {
                    list.add(comp);
                }
                else {
                    AIFComponentContext context = (AIFComponentContext) AdapterUtil.getAdapter(o,
                            AIFComponentContext.class);
                    if (context != null && context.getComponent() != null) {
                        list.add(context.getComponent());
                    }
                }
            }
            // An empty list returns the shared empty array instead of allocating a new one.
            if (!list.isEmpty()) {
                return list.toArray(new InterfaceAIFComponent[list.size()]);
            }
        }
        return EMPTY_COMPONENT_ARRAY;
    }

    /**
     * Gets the {@link AIFComponentContext}s represented by the supplied selection. The input normally will be
     * implementations of {@link InterfaceAIFComponent} and/or {@link AIFComponentContext}.
     *
     * @param sel
     *            ISelection
     * @return AIFComponentContext[]
     *
     * @see AdapterUtil#getAdapter(Object, Class)
     */
    public static final AIFComponentContext[] getTargetContexts(ISelection sel) {
        if (sel instanceof StructuredSelection) {
            StructuredSelection ss = (StructuredSelection) sel;
            List<AIFComponentContext> list = new ArrayList<>(ss.size());
            for (Iterator it = ss.iterator(); it.hasNext();) {
                Object o = it.next();
                // Same order as getTargetComponents but reversed: a context is preferred over a
                // bare component.
                AIFComponentContext context = (AIFComponentContext) AdapterUtil.getAdapter(o,
                        AIFComponentContext.class);
                if (context != null) {
                    list.add(context);
                }
                else {
                    InterfaceAIFComponent comp = (InterfaceAIFComponent) AdapterUtil.getAdapter(o,
                            InterfaceAIFComponent.class);
                    if (comp != null) {
                        // A bare component is wrapped with null for both other constructor
                        // arguments, so consumers of these contexts must tolerate those nulls.
                        list.add(new AIFComponentContext(null, comp, null));
                    }
                }
            }
            if (!list.isEmpty()) {
                return list.toArray(new AIFComponentContext[list.size()]);
            }
        }
        return EMPTY_CONTEXT_ARRAY;
    }
}
