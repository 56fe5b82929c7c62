/*
 * A Vector of search results with a cursor: currentIndex runs from -1 (before the first element)
 * to size() (after the last). The navigation methods move the cursor and return the element under
 * it, or null when it is outside that range. The element-adding overrides put the cursor on the
 * newest element. bSearched is a separate flag that navigation ignores.
 */
package com.teamcenter.rac.aif.common;

import java.util.Collection;
import java.util.Vector;

public class FindingList extends Vector {
	protected int currentIndex;
	protected boolean bSearched;

	public FindingList() {
		currentIndex = -1;
		bSearched = false;
	}

	public FindingList(Object element) {
		currentIndex = -1;
		bSearched = false;
		Object elements[];
		if (element instanceof Object[])
			elements = (Object[]) (Object[]) element;
		else
		if (element instanceof Collection)
			elements = ((Collection) element).toArray();
		else
			elements = null;
		if (elements != null) {
			// super.add skips this class's add override, so the cursor stays at -1 here.
			for (Object targ : elements)
				super.add(targ);

		}
	}

	public void setFound(Object elements[]) {
		removeAllElements();
		currentIndex = -1;
		bSearched = false;
		if (elements != null) {
			// This add is the override, so the cursor ends on the last element: three elements
			// leave it at 2, and start() then returns that one.
			for (Object obj : elements)
				add(obj);

		}
	}

	public void setFound(Vector elements) {
		removeAllElements();
		currentIndex = -1;
		bSearched = false;
		if (elements != null) {
			int length = elements.size();
			for (int i = 0; i < length; i++)
				add(elements.elementAt(i));

		}
	}

	public Object current() {
		if (currentIndex < size() && currentIndex >= 0)
			return elementAt(currentIndex);
		else
			return null;
	}

	public Object next() {
		if (currentIndex < size()) {
			currentIndex++;
			return current();
		} else {
			return null;
		}
	}

	public Object last() {
		int size = size();
		if (size > 0) {
			currentIndex = size - 1;
			return current();
		} else {
			return null;
		}
	}

	public Object previous() {
		if (currentIndex >= 0) {
			currentIndex--;
			return current();
		} else {
			return null;
		}
	}

	public Object first() {
		if (size() > 0) {
			currentIndex = 0;
			return current();
		} else {
			return null;
		}
	}

	public boolean hasNext() {
		// At index size()-1 this is false, while next() would still step to size() and return
		// null.
		return size() > 0 && currentIndex + 1 < size();
	}

	public boolean hasPrevious() {
		return size() > 0 && currentIndex - 1 >= 0;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public synchronized void addElement(Object obj) {
		super.addElement(obj);
		currentIndex = size() - 1;
	}

	public synchronized void insertElementAt(Object obj, int index) {
		super.insertElementAt(obj, index);
		currentIndex = index;
	}

	public synchronized boolean add(Object obj) {
		currentIndex = size();
		return super.add(obj);
	}

	public void setCurrentIndex(int index) {
		if (index < 0)
			currentIndex = -1;
		else
		if (index >= size())
			currentIndex = size();
		else
			currentIndex = index;
	}

	public synchronized Object remove() {
		// With [a,b,c] and cursor 2, the cursor moves to 1, c is removed and b is returned.
		int cIndex = currentIndex;
		previous();
		Object targ = current();
		removeElementAt(cIndex);
		return targ;
	}

	public void setSearchStatus(boolean b) {
		bSearched = b;
	}

	public boolean isListSearched() {
		return bSearched;
	}

	public Object start() {
		if (size() > 0) {
			// A cursor already in range is kept.
			if (currentIndex < 0 || currentIndex >= size())
				currentIndex = 0;
			return current();
		} else {
			return null;
		}
	}
}
