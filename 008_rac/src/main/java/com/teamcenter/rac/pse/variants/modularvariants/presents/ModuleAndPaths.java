package com.teamcenter.rac.pse.variants.modularvariants.presents;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.variants.modularvariants.ModularOptionModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A child module of a module (one per module item, however often it is used) with the paths it is
 * used at: the occurrence names from the module down to each use, joined with '.', and every
 * shorter form of them, as the option model gives the paths of the child modules' options.
 */
public class ModuleAndPaths
{
    private final TCComponentBOMLine module;

    private final TreeSet<String> paths = new TreeSet<String>();

    private ModuleAndPaths(TCComponentBOMLine module)
    {
        this.module = module;
    }

    /** The child modules below the module line, in the order the model finds them. */
    public static ModuleAndPaths[] getChildModulesAndPaths(TCComponentBOMLine moduleLine, ModularOptionModel model) throws TCException
    {
        Map<String, ModuleAndPaths> byItem = new LinkedHashMap<String, ModuleAndPaths>();
        BOMLineNode[] children = model.getChildNodes();
        for (BOMLineNode child : children)
        {
            TCComponentBOMLine line = child.getBOMLine();
            String itemUid = line.getItem().getUid();
            ModuleAndPaths entry = byItem.get(itemUid);
            if (entry == null)
            {
                entry = new ModuleAndPaths(line);
                byItem.put(itemUid, entry);
            }
            entry.addAllPaths(occurrencePath(moduleLine, line));
        }
        return byItem.values().toArray(new ModuleAndPaths[byItem.size()]);
    }

    /** The occurrence names from below the module line down to the line, joined with '.'. */
    private static String occurrencePath(TCComponentBOMLine moduleLine, TCComponentBOMLine line) throws TCException
    {
        List<String> names = new ArrayList<String>();
        for (TCComponentBOMLine current = line; current != null && !current.equals(moduleLine); current = current.parent())
        {
            String name = current.getProperty("bl_occurrence_name");
            if (name != null && name.length() > 0)
            {
                names.add(0, name);
            }
        }
        return String.join(".", names);
    }

    /** For "a.b.c": "a", "b", "c", "a.b" and "a.b.c". */
    private void addAllPaths(String path)
    {
        String current = "";
        for (String token : path.split("\\."))
        {
            if (token.length() == 0)
            {
                continue;
            }
            paths.add(token);
            current = current.length() == 0 ? token : current + '.' + token;
            paths.add(current);
        }
    }

    public TCComponentBOMLine getModule()
    {
        return module;
    }

    public String[] getPaths()
    {
        return paths.toArray(new String[paths.size()]);
    }
}
