package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.AdapterUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * <p>
 * Class helper to convert an ISelection to {@link InterfaceAIFComponent} and/or
 * {@link AIFComponentContext}<br>
 * {@link #getTargetComponents(ISelection)} convert a selection to
 * {@link InterfaceAIFComponent}<br>
 * {@link #getTargetContexts(ISelection)} converts a selection to
 * {@link AIFComponentContext}
 * <p>
 * Order of converter<br>
 * <li>For {@link #getTargetComponents(ISelection)}
 * {@link InterfaceAIFComponent} {@link AIFComponentContext}
 * <li>For {@link #getTargetContexts(ISelection)}
 * {@link com.teamcenter.rac.aif.kernel.AIFComponentContext}
 * {@link com.teamcenter.rac.aif.kernel.InterfaceAIFComponent}
 */
public final class SelectionHelper {
    private static final InterfaceAIFComponent[] EMPTY_COMPONENT_ARRAY = new InterfaceAIFComponent[0];
    private static final AIFComponentContext[]   EMPTY_CONTEXT_ARRAY   = new AIFComponentContext[0];
    
    /**
     * Private constructor for utility class.
     */
    private SelectionHelper() {
        // Private constructor
    }

    /**
     * <p>
     * Convert a given selection to components.
     * <p>
     * Order of converter<br>
     * <li>For {@link #getTargetComponents(ISelection)}
     * {@link InterfaceAIFComponent} {@link AIFComponentContext}
     * 
     * @param targetSel
     * @return {@link InterfaceAIFComponent}[]
     */
    public static final InterfaceAIFComponent[] getTargetComponents(ISelection targetSel) {
        // Only StructuredSelection and its subclasses are handled. Any other selection, including
        // null, yields the shared empty array.
        if (targetSel instanceof StructuredSelection) {
            StructuredSelection selection = (StructuredSelection) targetSel;
            List<InterfaceAIFComponent> list = new ArrayList<InterfaceAIFComponent>(selection.size());
            for (Object each : selection) {
                // Adapt to InterfaceAIFComponent.
                InterfaceAIFComponent comp = AdapterUtil.getAdapter(each,
                        InterfaceAIFComponent.class);
                // A direct component adapter is preferred. The context adapter is tried only when
                // that fails, and elements adapting to neither are dropped.
                if (comp != null) {
                    list.add(comp);
                } else {
                    // We try the context adapter.
                    AIFComponentContext context = AdapterUtil
                            .getAdapter(each, AIFComponentContext.class);
                    if (context != null && context.getComponent() != null) {
                        list.add(context.getComponent());
                    }
                }
            }
            
            if (!list.isEmpty()) {
                return list.toArray(new InterfaceAIFComponent[list.size()]);
            }
        }
        
        // Callers always get an array, never null. Sharing the zero-length instance is harmless
        // because it holds nothing to change.
        return EMPTY_COMPONENT_ARRAY;
    }

    /**
     * <p>
     * Convert a given selection to Context.
     * <p>
     * Order of converter<br>
     * <li>For {@link #getTargetContexts(ISelection)} {@link AIFComponentContext} {@link InterfaceAIFComponent}
     * 
     * @param targetSel
     * @return {@link AIFComponentContext}[]
     */
    public static final AIFComponentContext[] getTargetContexts(final ISelection targetSel) {
        if (targetSel instanceof StructuredSelection) {
            StructuredSelection selection = (StructuredSelection) targetSel;
            List<AIFComponentContext> list = new ArrayList<AIFComponentContext>(selection.size());
            for (Object each : selection) {
                // Adapt to AIFComponentContext.
                final AIFComponentContext ctxt = AdapterUtil
                        .getAdapter(each, AIFComponentContext.class);
                // A direct context adapter is preferred over wrapping a component.
                if (ctxt != null) {
                    list.add(ctxt);
                } else {
                    // We try the component adapter.
                    final InterfaceAIFComponent comp = AdapterUtil
                            .getAdapter(each, InterfaceAIFComponent.class);
                    if (comp != null) {
                        // Wraps a bare component in a context with null for the other two
                        // constructor arguments.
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
