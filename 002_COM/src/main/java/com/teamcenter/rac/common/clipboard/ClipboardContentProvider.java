/*
 * Turns the viewer input into an element array. A clipboard gives the elements of its vector, any
 * other collection gives its own elements, and an Object array is returned as is. Any other input,
 * or a clipboard whose vector is null, gives an empty array.
 */
package com.teamcenter.rac.common.clipboard;

import com.teamcenter.rac.aif.AIFClipboard;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The objects on the clipboard, in clipboard order, for the clipboard dialog's viewer.
 */
public class ClipboardContentProvider implements IStructuredContentProvider
{
    @Override
    public Object[] getElements(Object input)
    {
        if (input instanceof AIFClipboard)
        {
            Collection<?> contents = ((AIFClipboard) input).toVector();
            return contents == null ? new Object[0] : contents.toArray();
        }
        if (input instanceof Collection)
        {
            return ((Collection<?>) input).toArray();
        }
        return input instanceof Object[] ? (Object[]) input : new Object[0];
    }
}
