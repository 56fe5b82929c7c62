/*
 * Holds a list of search matches as a Vector with a movable cursor, so a caller can step through
 * the matches one at a time. The cursor runs from -1 (before the first element) to size() (past
 * the last), and current() returns null at either end. next(), previous(), first(), last() and
 * start() move the cursor and return the element they land on. Adding through add, addElement or
 * insertElementAt puts the cursor on the new element, and setFound replaces the whole content. A
 * searched flag is kept alongside and is read and written only through its accessors.
 */
package com.teamcenter.rac.aif.common;

import java.util.Collection;
import java.util.Vector;

public class FindingList extends Vector
{
    /**
     * Cleared by setFound; otherwise changed only through setSearchStatus.
     */
    protected boolean bSearched;
    /**
     * Cursor position; -1 means before the first element and size() means past the last.
     */
    protected int currentIndex;

    public FindingList()
    {
        currentIndex = -1;
        bSearched = false;
    }

    public FindingList(Object source)
    {
        currentIndex = -1;
        bSearched = false;
        Object objects[] = null;
        // Arrays and Collections are copied in; any other source, including null, leaves the list
        // empty.
        if(source instanceof Object[])
            objects = (Object[])source;
        else
        if(source instanceof Collection)
            objects = ((Collection)source).toArray();
        if(objects != null)
        {
            Object items[] = objects;
            int length = objects.length;
            for(int index = 0; index < length; index++)
            {
                Object item = items[index];
                // super.add skips this class's add override, so loading here leaves the cursor at
                // -1.
                super.add(item);
            }

        }
    }

    public void setFound(Object objects[])
    {
        removeAllElements();
        currentIndex = -1;
        bSearched = false;
        if(objects != null)
        {
            Object items[] = objects;
            int length = objects.length;
            for(int index = 0; index < length; index++)
            {
                Object item = items[index];
                // Goes through the overridden add, so the cursor ends on the last element: loading
                // three items sets it to 0, 1, then 2, replacing the -1 set above, while an empty
                // or null array leaves it at -1.
                add(item);
            }

        }
    }

    public void setFound(Vector vector)
    {
        removeAllElements();
        currentIndex = -1;
        bSearched = false;
        if(vector != null)
        {
            int size = vector.size();
            for(int index = 0; index < size; index++)
            {
                Object item = vector.elementAt(index);
                add(item);
            }

        }
    }

    public Object current()
    {
        if(currentIndex >= size() || currentIndex < 0)
            return null;
        else
            return elementAt(currentIndex);
    }

    public Object next()
    {
        // Advances even from the last element, so with three items and the cursor at 2 it moves to
        // 3 and returns null; later calls return null without moving.
        if(currentIndex < size())
        {
            currentIndex++;
            return current();
        } else
        {
            return null;
        }
    }

    public Object last()
    {
        int size = size();
        if(size > 0)
        {
            currentIndex = size - 1;
            return current();
        } else
        {
            return null;
        }
    }

    public Object previous()
    {
        // Can step from 0 to -1, after which current() gives null.
        if(currentIndex >= 0)
        {
            currentIndex--;
            return current();
        } else
        {
            return null;
        }
    }

    public Object first()
    {
        if(size() > 0)
        {
            currentIndex = 0;
            return current();
        } else
        {
            return null;
        }
    }

    public boolean hasNext()
    {
        if(size() > 0 && currentIndex + 1 < size())
            return true;
        else
            return false;
    }

    public boolean hasPrevious()
    {
        if(size() > 0 && currentIndex - 1 >= 0)
            return true;
        else
            return false;
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }

    public synchronized void addElement(Object element)
    {
        super.addElement(element);
        currentIndex = size() - 1;
    }

    public synchronized void insertElementAt(Object element, int index)
    {
        super.insertElementAt(element, index);
        currentIndex = index;
    }

    public synchronized boolean add(Object element)
    {
        // Taken before the append, so it equals the new element's index.
        currentIndex = size();
        return super.add(element);
    }

    public void setCurrentIndex(int index)
    {
        // Clamps into the range -1..size(), so 7 on a 3-item list becomes 3.
        if(index < 0)
            currentIndex = -1;
        else if(index >= size())
            currentIndex = size();
        else
            currentIndex = index;
    }

    /**
     * The cursor must be on an element, since at -1 or size() removeElementAt throws
     * ArrayIndexOutOfBoundsException. The cursor moves back one first, and the element it lands on
     * is returned rather than the removed one: with [a,b,c] and the cursor at 2 it moves to 1,
     * returns b and removes c; at cursor 0 it returns null.
     */
    public synchronized Object remove()
    {
        int removedIndex = currentIndex;
        previous();
        Object element = current();
        removeElementAt(removedIndex);
        return element;
    }

    public void setSearchStatus(boolean searched)
    {
        bSearched = searched;
    }

    public boolean isListSearched()
    {
        return bSearched;
    }

    /**
     * Keeps an in-range cursor and resets only an out-of-range one to 0, so right after setFound
     * it returns the last element rather than the first.
     */
    public Object start()
    {
        if(size() > 0)
        {
            if(currentIndex < 0 || currentIndex >= size())
                currentIndex = 0;
            return current();
        } else
        {
            return null;
        }
    }
}
