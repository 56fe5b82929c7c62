/*
 * Builds the type list offered when creating an architecture, narrowing it to the type of the
 * object selected in the architecture modeler. With no current application, outside that
 * application panel, or when the first selected context is missing or is neither a BOM line nor an
 * architecture, it falls back to the inherited type list. Otherwise it resolves an item type from
 * a context, loads that type's subtypes and icons, and keeps only the entries whose type name
 * equals the resolved type, ignoring case.
 */
package com.teamcenter.rac.commands.newarchitecture;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplicationPanel;
import com.teamcenter.rac.commands.newitem.NewItemTypesLoader;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class NewArchitectureTypesLoader extends NewItemTypesLoader
{
    @Override
    public Map<DisplayTypeInfo, Icon> loadTypes() {
        final AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
        if (app == null) {
            return super.loadTypes();
        }
        final JPanel panel = app.getApplicationPanel();
        if (panel instanceof IArchitectureModelerApplicationPanel) {
            InterfaceAIFComponent comp = null;
            final AIFComponentContext[] contexts = ((IArchitectureModelerApplicationPanel)panel).getTargetContexts();
            // Only the first context decides whether narrowing happens; later contexts are not
            // checked against these rules.
            if (contexts == null || contexts.length <= 0 || contexts[0] == null) {
                return super.loadTypes();
            }
            if (!(contexts[0].getComponent() instanceof TCComponentBOMLine) && !(contexts[0].getComponent() instanceof TCComponentArchitecture)) {
                return super.loadTypes();
            }
            final Map<DisplayTypeInfo, Icon> typeInfo = (Map<DisplayTypeInfo, Icon>)new HashMap(0);
            AIFComponentContext[] array;
            for (int length = (array = contexts).length, i = 0; i < length; ++i) {
                final AIFComponentContext context = array[i];
                String itemType = null;
                comp = context.getComponent();
                // For a BOM line the type is that of its underlying item; a lookup failure is
                // logged and leaves the type null, so that context is skipped.
                if (comp instanceof TCComponentBOMLine) {
                    final TCComponentBOMLine bomLine = (TCComponentBOMLine)context.getComponent();
                    try {
                        itemType = bomLine.getItem().getType();
                    }
                    catch (TCException e) {
                        Logger.getLogger(NewArchitectureTypesLoader.class).error(e.getLocalizedMessage(), (Throwable)e);
                    }
                }
                else if (comp instanceof TCComponentArchitecture) {
                    itemType = comp.getType();
                }
                if (itemType != null && !typeInfo.containsKey(itemType)) {
                    // Asks loadSubTypesAndIcons about a single parent type with an empty list,
                    // then filters the returned map down to entries named as that type.
                    final Map<String, List<String>> parentTypes = (Map<String, List<String>>)new HashMap();
                    parentTypes.put(itemType, new ArrayList<String>());
                    final Map subTypes = TCUtilities.loadSubTypesAndIcons(((TCComponent)comp).getTypeComponent().getSession(), (Map)parentTypes);
                    final Iterator iterator = subTypes.keySet().iterator();
                    while (iterator.hasNext()) {
                        final DisplayTypeInfo keyInfo = (DisplayTypeInfo) iterator.next();
                        if (keyInfo.getTypeName().equalsIgnoreCase(itemType)) {
                            typeInfo.put(keyInfo, (Icon)subTypes.get(keyInfo));
                        }
                    }
                    // Returns after the first context whose type resolves, so only that type's
                    // entries form the result.
                    return typeInfo;
                }
            }
            // Reached when no context yielded a type; the result is then an empty map, not the
            // inherited list.
            return typeInfo;
        }
        return super.loadTypes();
    }
}
