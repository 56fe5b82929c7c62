package com.ugs.plmvis.components;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the 3D/2D viewer library, outside code: MotionDocMgr, the motion files loaded into a
 * viewer. It keeps the loaded files with their load mode; playing a motion needs the real viewer.
 */
public class MotionDocMgr
{
    private final Map<String, Integer> loadedFiles = new LinkedHashMap<>();

    public void loadMotionFile(String text)
    {
        loadMotionFile(text, 0);
    }

    public void loadMotionFile(String text, int index)
    {
        if (text != null)
            loadedFiles.put(text, Integer.valueOf(index));
    }

    public void unloadMotionFile(String text)
    {
        loadedFiles.remove(text);
    }
}
