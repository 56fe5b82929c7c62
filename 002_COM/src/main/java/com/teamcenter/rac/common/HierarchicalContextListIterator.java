/*
 * Splits a hierarchical result list into pages of whole top-level entries with their children, and
 * returns each page as a SearchContext holding the components plus the matching slice of the level
 * map. The constructor builds every page range up front. nQueue holds the pages still ahead, with
 * the next one on top; pQueue holds the pages already passed; currentPage is the page last
 * returned. getNext and getPrevious move ranges between the two stacks, so callers should check
 * hasNext or hasPrevious first.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentContextListIterator;

import java.util.Stack;

/**
 * Builds out a structure for HierarchicalContextList (a list object) that can
 * be iterated out in pages. Components in the list
 * object should have children that immediate follow the parent and have the
 * same page as the parent. It is critical that the map and the list for the
 * HierarchicalContextList object is in the correct order. This class it used in
 * hierarchical searchs.
 * 
 * 
 */
public class HierarchicalContextListIterator extends
		AIFComponentContextListIterator {
	private HierarchicalContextList hContextList = null;
	private int hierarchicalMap[] = null;
	private int totalLimit = 0;
	private int totalTopAndChildren = 0;
	private int pageSizePref = 1;
	private Stack pQueue = new Stack();
	private Stack nQueue = new Stack();
	private PageRange currentPage = null;
	/**
	 * Stays -1 until getNext first runs; after that it is the top-level offset of currentPage,
	 * stepping by pageSizePref.
	 */
	private int currentIndex = -1;

	public class PageRange {
		private int startLocation = 0;
		private int endLocation = 0;
		private int topLevelCount = 0;

		public PageRange(int i, int j, int count) {
			startLocation = i;
			endLocation = j;
			topLevelCount = count;
		}

		public int getStartLocation() {
			return startLocation;
		}

		public int getEndLocation() {
			return endLocation;
		}

		public int getTopLevelCount() {
			return topLevelCount;
		}
	}

	public class SearchContext {
		private AIFComponentContext contexts[] = null;
		private int map[] = null;

		public SearchContext(AIFComponentContext contexts[], int map[]) {
			this.contexts = contexts;
			this.map = map;
		}

		public AIFComponentContext[] getContexts() {
			return contexts;
		}

		public int[] getMap() {
			return map;
		}
	}

	public HierarchicalContextListIterator(HierarchicalContextList hList,
			int limit, int prefSize) {
		super(hList);
		hContextList = hList;
		hierarchicalMap = hList.getHierarchicalMap();

		int actuallyTopLevelCount = hContextList.getTopLevelCount();

		if (limit > 0 && limit < actuallyTopLevelCount) {
			totalLimit = limit;
		} else {
			totalLimit = actuallyTopLevelCount;
		}

		if (prefSize > 0) {
			pageSizePref = prefSize;
		}
		int current = 0;
		int topLevelCount = 0;
		int totalDisplayCount = 0;
		int pageStart = 0;

		// A map value of 0 counts as a top-level entry. Trace for map {0,1,0,0,1,0}, page size 2,
		// limit 3: at index 3 a third top level closes page 0..2 with 2 entries; at index 5 a
		// fourth top level passes the limit, so current stops at 5 and the last page is 3..4 with
		// 1 entry.
		for (current = 0; current < hierarchicalMap.length; current++) {
			if (hierarchicalMap[current] == 0) {
				topLevelCount++;
				totalDisplayCount++;
			}
			if (topLevelCount == (pageSizePref + 1)
					&& totalDisplayCount <= totalLimit) {
				pQueue.push(new PageRange(pageStart, current - 1,
						(topLevelCount - 1)));
				pageStart = current;
				topLevelCount = 1;
			}
			// Reaching limit+1 means the entry at current is left out, so it is taken off the
			// count and current marks the end; without a break, current equals the map length.
			if (totalDisplayCount == totalLimit + 1) {
				topLevelCount--;
				break;
			}
		}
		totalTopAndChildren = current;
		nQueue.push(new PageRange(pageStart, current - 1, topLevelCount));

		// Earlier pages are moved from pQueue onto nQueue above the last page, leaving the first
		// page on top and pQueue empty.
		while (!pQueue.empty()) {
			nQueue.push(pQueue.pop());
		}

	}

	public int getTotalLimit() {
		return totalLimit;
	}

	public int getTopLevelCount() {
		return hContextList.getTopLevelCount();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public PageRange getCurrentPage() {
		return currentPage;
	}

	public boolean hasNext() {
		return !nQueue.empty();
	}

	public boolean hasPrevious() {
		return !pQueue.empty();
	}

	public SearchContext getAll() {
		return new SearchContext(getPartialList(0, totalTopAndChildren - 1),
				getPartialMap(0, totalTopAndChildren - 1));
	}

	public SearchContext getNext() {
		if (currentPage != null) {
			pQueue.push(currentPage);
		}

		// Stack.pop throws EmptyStackException when no page remains.
		currentPage = (PageRange) nQueue.pop();

		if (currentIndex == -1) {
			currentIndex = 0;
		} else {
			currentIndex += pageSizePref;
		}

		return new SearchContext(getPartialList(
				currentPage.getStartLocation(), currentPage.getEndLocation()),
				getPartialMap(currentPage.getStartLocation(),
						currentPage.getEndLocation()));
	}

	public SearchContext getPrevious() {
		nQueue.push(currentPage);
		currentPage = (PageRange) pQueue.pop();
		currentIndex -= pageSizePref;

		return new SearchContext(getPartialList(
				currentPage.getStartLocation(), currentPage.getEndLocation()),
				getPartialMap(currentPage.getStartLocation(),
						currentPage.getEndLocation()));
	}

	private AIFComponentContext[] getPartialList(int start, int end) {
		return hContextList.get(start, end);
	}

	private int[] getPartialMap(int start, int end) {

		// Both bounds are inclusive, so start 3 and end 4 copy two map values.
		int map[] = new int[end - start + 1];
		for (int i = 0; i < (end - start + 1); i++) {
			map[i] = hierarchicalMap[start + i];
		}
		return map;
	}
}
