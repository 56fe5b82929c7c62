package com.teamcenter.fms.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.TreeMap;

/**
 * This class implements a prioritized list of data.
 *
 * For the most part this acts like a regular list, but returns the data in priority groups.  The three groups are:
 * 
 * Original List Value - The data sorted such that all data with the same priority are in a group in the same order they were added, and groups are arranged
 * from highest priority to lowest priority.
 * 
 * Re-Ordered List Value - The data sorted such that all data with the same priority are in a group, the groups are arranged from highest priority to lowest priority,
 * but all data with the same priority is re-ordered randomly (RANDOM strategy), or round-robined (ROUND_ROBIN strategy).
 * 
 * Prioritized List Value - A list of all data with its respective priority values.
 * 
 *  @see JUMBLING_STRATEGY
 *  
 *  There is one type of data that is maintained by this class: _T values.  These values correspond to a specific priority value.
 *  
 */
public class PriorityList<_T> implements List<_T>
{
	/**
	 * Kept only as a constant; nothing in this class serializes it.
	 */
	private static final long serialVersionUID = 1L;
	
	// Magic number to throw off the pseudo-random seed for some JUMBLING_STRATEGY enum values.
	private static final long MAGIC_OFFSET = -7962224029202629846L;
	
	// How much will the jumbler long be increased by if the JUMBLING_STRATEGY is ROUND_ROBIN
	private static final long ROUND_ROBIN_INCREMENT = 1L;
	
	// Is true if the list has been jumbled.  Also means that the re-ordered list must be created individually.
	// If the list is not jumbled, then the original list can be used instead.
	private boolean isJumbled = false;
	
	// Stores the domain objects and the priority entries referring to them.
	private TreeMap<Integer,PriorityList<_T>.PriorityEntry> priorities = new TreeMap<Integer,PriorityList<_T>.PriorityEntry>();
	
	// All or some of the original list values cached so when get,toString,compaction,etc.
	// is called again we can just return this list.  If null then the list must be re-created.
	private ArrayList<_T> cachedResults = null;
	/**
	 * Holds the (priority, entry) pairs in original order. It is null whenever it must be rebuilt
	 * and is cleared together with cachedResults on every change.
	 */
	private LinkedList<PriorityList<_T>.PriorityPair> cachedPairs;
	
	// The priority of entries to compare against if priority values are not specified explicitly (by default, this is 0)
	public static final int DEFAULT_PRIORITY = 0;
	
	/**
	 * Must always equal the sum of all group sizes, so size() and isEmpty() need not walk the
	 * groups.
	 */
	private int count = 0; // total entries
	/**
	 * Always kept non-negative so that modulo in getJumbled never yields a negative offset.
	 */
	private long jumbler = 0;
	
	// The different methods that can be used for re-ordering the list.
	// Random - Uses the random number generator to obtain the seed for the re-ordering.
	// Round-Robin - Performs a round-robin ordering of the data.
	public static enum JUMBLING_STRATEGY
	{
		ROUND_ROBIN, RANDOM
	};
	
	public static final JUMBLING_STRATEGY DEFAULT_JUMBLING_STRATEGY = JUMBLING_STRATEGY.ROUND_ROBIN; 

	private JUMBLING_STRATEGY	jumblingStrategy = DEFAULT_JUMBLING_STRATEGY;
	/**
	 * Shared by all instances. It supplies each list's starting jumbler and every RANDOM step.
	 */
	private static Random		myRandom = new Random(System.currentTimeMillis() + MAGIC_OFFSET);

	public PriorityList()
	{
		this(DEFAULT_JUMBLING_STRATEGY);
	}

	public PriorityList(JUMBLING_STRATEGY strategy)
	{
		jumbler = myRandom.nextLong();
		jumblingStrategy = strategy;
		// Clears the sign bit: nextLong() may be negative.
		jumbler &= 0x7FFFFFFFFFFFFFFFL;
	}

	public PriorityList(PriorityList<_T> original)
	{
		// The copy keeps the strategy, groups and priorities, but draws its own starting jumbler,
		// so its re-ordered output differs from the source's.
		this(original.jumblingStrategy);
		addAll(original);
	}

	/**
	 * A tuple of entries that share the same priority.  The priority cannot be less than zero.
	 */
	private final class PriorityEntry
	{
		private int priority = DEFAULT_PRIORITY;
		private LinkedList<_T> entries = new LinkedList<_T>();

		/**
		 * Marked private so that the constructor with priority param must be used.
		 */
		@SuppressWarnings("unused")
		private PriorityEntry()
		{
			throw new UnsupportedOperationException();
		}

		private PriorityEntry(int prio)
		{
			priority = prio;
		}

		/**
		 * Returns a new permutation of this group, taken from jumbler as mixed-radix digits. For 3
		 * entries and jumbler 7: 7%3=1 picks index 1, 7/3=2; then 2%2=0 picks index 0 of the
		 * remaining two; then the last one is appended.
		 */
		private LinkedList<_T> getJumbled()
		{
			int listSize = entries.size();
			LinkedList<_T> reorderedList = new LinkedList<_T>();
			if (listSize <= 1) // If there is one or no elements, we can not possibly re-order the list.
			{
				reorderedList.addAll(entries);
			}
			else
			{
				// Keep an original list of the entries to remove it from because
				// it is just more efficient than swapping list entries each time.
				LinkedList<_T> originalList = new LinkedList<_T>(entries);
				// Counts how many distinct values are still left in jumbleCoeff after the
				// divisions so far.
				long choices = Long.MAX_VALUE; // The max number of choices
				long jumbleCoeff = jumbler; // On first iteration we want the entire long

				for (long originalListSize = listSize; originalListSize > 1; originalListSize--)
				{
					// The same jumbler is reused for later digits. Once fewer values than list
					// positions remain, the picks would no longer cover every position.
					if (choices < originalListSize) // If too few choices remain, start over with the entire long
					{
						jumbleCoeff = jumbler; // Next entire long
						choices = Long.MAX_VALUE;
					}
					int jumbleOffset = (int) (jumbleCoeff % originalListSize); // Get a jumbled list offset using the rightmost bits of the jumbler
					jumbleCoeff /= originalListSize; // Move the next section up to the rightmost bits
					choices /= originalListSize;

					// originalList is a LinkedList, so get and remove by index each walk the list.
					// A group of n entries costs about n squared steps.
					_T selectedObject = originalList.get(jumbleOffset); // Get the randomly selected object to add to the
																		// new list
					originalList.remove(jumbleOffset); // Remove this object from the original list so we don't get twice
					reorderedList.add(selectedObject); // Add the object to the end of the new list
				}
				// Now we have to add the last element of the original list to the new list, which is just as efficient
				// at the recopying of the original list, anyway.
				reorderedList.add(originalList.get(0));
			}
			return reorderedList;
		}
	}

	public final class PriorityPair
	{
		private int priority;
		private _T entry;

		private PriorityPair(int prio, _T ent)
		{
			priority = prio;
			entry = ent;
		}

		public int getPriority()
		{
			return priority;
		}

		public _T getEntry()
		{
			return entry;
		}
	}

	private void jumble()
	{
		switch (jumblingStrategy)
		{
			default:
			case ROUND_ROBIN:
				// Adding 1 moves the first digit by one. For 3 entries, jumbler 7 gives first pick
				// 1 and jumbler 8 gives pick 2, so the head of the group rotates.
				jumbler += ROUND_ROBIN_INCREMENT;
				break;
			case RANDOM:
				jumbler += myRandom.nextLong();
				break;
		}
		// Adding can pass Long.MAX_VALUE and wrap negative. Masking keeps the value usable as a
		// non-negative dividend.
		jumbler &= 0x7FFFFFFFFFFFFFFFL;
	}

	@Override
	public boolean add(_T entry)
	{
		// Always uses DEFAULT_PRIORITY, always returns true, and duplicates are kept.
		add(DEFAULT_PRIORITY, entry);
		return true;
	}
	
	/**
	 * The int is a priority, not a list index as in List.add(int, E).
	 */
	@Override
	public synchronized void add(int priority, _T entry)
	{
		addInternal(priority, entry);
	}
	
	private void addInternal(int priority, _T entry)
	{
		// TreeMap iterates keys in ascending order, so lower numbers come first in every output
		// order. Negative priorities are rejected before any state changes.
		if (priority < 0) throw new NoSuchElementException("Priority < 0");
		cachedResults = null;
		cachedPairs = null;
		makePriority(priority).add(entry);
		count++;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for a null or non-numeric priority.
	 */
	public void add(String priority, _T entry)
	{
		add(Integer.parseInt(priority), entry);
	}

	@Override
	public boolean addAll(Collection<? extends _T> c)
	{
		return addAll(DEFAULT_PRIORITY, c);
	}
	
	@Override
	public synchronized boolean addAll(int priority, Collection<? extends _T> c)
	{
		if (priority < 0) throw new NoSuchElementException("Priority < 0");
		// An empty collection changes nothing and creates no group, so groups are never empty.
		if (!c.isEmpty())
		{
			cachedResults = null;
			cachedPairs = null;
			makePriority(priority).addAll(c);
			count += c.size();
			if (c.size() > 1) isJumbled = true;
			return true;
		}
		return false;
	}

	public void addAll(PriorityList<_T> original)
	{
		// Keeps each source group's priority and order.
		for (PriorityEntry origPriority : original.priorities.values())
		{
			addAll(origPriority.priority, origPriority.entries);
		}
	}

	private List<_T> makePriority(int priority)
	{
		Integer intPriority = priority;
		PriorityList<_T>.PriorityEntry prioEntry = null;
		if (priority < 0) throw new NoSuchElementException("Priority < 0");
		prioEntry = priorities.get(intPriority);
		// An existing group is about to grow past one entry, so re-ordered output can differ from
		// original order from now on.
		if (prioEntry != null)
			isJumbled = true;
		else
		{
			prioEntry = new PriorityEntry(priority);
			priorities.put(intPriority, prioEntry);
		}
		return prioEntry.entries;
	}

	/**
	 * Skips null entries and returns null when none is found.
	 */
	public synchronized _T getFirst()
	{
		for (PriorityEntry prioList : priorities.values())
		{
			if (prioList != null)
				for (_T entry : prioList.entries)
				{
					if (entry != null) return entry;
				}
		}
		return null;
	}

	public synchronized int getPriority(_T entry)
	{
		return getPriorityInternal(entry);
	}
	
	private int getPriorityInternal(_T entry)
	{
		for (PriorityEntry prioList : priorities.values())
		{
			if (prioList.entries.contains(entry)) return prioList.priority;
		}
		// A result of -1 means absent. contains() depends on this because valid priorities are
		// never negative.
		return -1;
	}
	
	@Override
	public synchronized boolean remove(Object o)
	{
		return removeInternal(o);
	}
	
	private synchronized boolean removeInternal(Object o)
	{
		// The cast is unchecked, but removal compares with equals. Only the first match, in the
		// lowest-numbered group holding it, is removed.
		_T entry = (_T) o;
		PriorityList<_T>.PriorityEntry prioEntry = null;
		Iterator<PriorityList<_T>.PriorityEntry> prioIter = priorities.values().iterator();
		while (prioIter.hasNext())
		{
			prioEntry = prioIter.next();
			if (prioEntry != null)
			{
				if (prioEntry.entries.remove(entry))
				{
					cachedResults = null;
					cachedPairs = null;
					count--;
					// Dropping the empty group keeps every stored group non-empty. A later add at
					// this priority then starts a fresh group.
					if (prioEntry.entries.isEmpty()) prioIter.remove();
					return true;
				}
			}
		}
		return false;
	}

	public synchronized ArrayList<_T> getOriginalList()
	{
		return getOriginalListInternal();
	}
	
	private ArrayList<_T> getOriginalListInternal()
	{
		// Returns a copy of the cached list, so callers cannot change the cached contents.
		if (cachedResults != null) return new ArrayList<_T>(cachedResults);
		ArrayList<_T> originalList = new ArrayList<_T>(count);
		for (PriorityEntry prioList : priorities.values())
		{
			originalList.addAll(prioList.entries);
		}
		cachedResults = originalList;
		return new ArrayList<_T>(originalList);
	}

	public synchronized ArrayList<_T> getReorderedList()
	{
		return getReorderedListInternal();
	}

	private ArrayList<_T> getReorderedListInternal()
	{
		if (!isJumbled) return getOriginalListInternal();
		// Otherwise the list is jumbled, so we have to do this.
		jumble();
		ArrayList<_T> reorderedList = new ArrayList<_T>(count);
		for (PriorityEntry prioList : priorities.values())
		{
			reorderedList.addAll(prioList.getJumbled());
		}
		return reorderedList;
	}

	public Iterator<_T> originalIterator()
	{
		return getOriginalList().iterator();
	}

	public synchronized Iterator<PriorityList<_T>.PriorityPair> prioritizedIterator()
	{
		// Rebuilt only after a change has nulled cachedPairs.
		if (cachedPairs != null) return cachedPairs.iterator();
		cachedPairs = new LinkedList<PriorityPair>();
		for (PriorityEntry prioList : priorities.values())
			for (_T entry : prioList.entries)
				cachedPairs.add(new PriorityPair(prioList.priority, entry)); // Cache these results for later.
		return cachedPairs.iterator();
	}
	
	synchronized public Iterator<_T> reorderedIterator()
	{
		if (!isJumbled) return getOriginalListInternal().iterator();
		// Otherwise the list is jumbled, so we must do reordering.
		return getReorderedListInternal().iterator();
	}

	@Override
	synchronized public int size()
	{
		return count;
	}

	@Override
	synchronized public boolean isEmpty()
	{
		return count == 0;
	}

	@Override
	synchronized public void clear()
	{
		priorities.clear();
		count = 0;
		cachedResults = null;
		cachedPairs = null;
	}

	@Override
	public boolean contains(Object o)
	{
		_T entry = (_T) o;
		return getPriority(entry) >= 0;
	}

	@Override
	public boolean containsAll(Collection<?> c)
	{
		return getOriginalList().containsAll(c);
	}

	@Override
	public _T get(int index)
	{
		return getOriginalList().get(index);
	}
	
	@Override
	public int indexOf(Object o)
	{
		return getOriginalList().indexOf(o);
	}
	
	@Override
	public Iterator<_T> iterator()
	{
		// Iteration follows the re-ordered order, while get, indexOf, subList and toArray follow
		// the original order.
		return reorderedIterator();
	}
	
	@Override
	public int lastIndexOf(Object o)
	{
		return getOriginalList().lastIndexOf(o);
	}
	
	@Override
	public ListIterator<_T> listIterator()
	{
		// No-argument form uses the re-ordered order. The indexed form below uses the original
		// order.
		return getReorderedList().listIterator();
	}
	
	@Override
	public ListIterator<_T> listIterator(int index)
	{
		return getOriginalList().listIterator(index);
	}
	
	@Override
	synchronized public _T remove(int index)
	{
		// The index counts positions in the original order.
		_T entry = getOriginalListInternal().get(index);
		removeInternal(entry);
		return entry;
	}
	
	@Override
	synchronized public boolean removeAll(Collection<?> c)
	{
		boolean removed = false;
		for (Object o : c)
		{
			while (removeInternal(o)) removed = true;
		}
		// Returns true only if something was removed.
		return removed;
	}
	
	@Override
	synchronized public boolean retainAll(Collection<?> c)
	{
		boolean removed = false;

		// Remove any non-selected entries
		for (_T entry : getOriginalListInternal())
		{
			if (!c.contains(entry))
			{
				removeInternal(entry);
				removed = true;
			}
		}
		return removed;
	}
	
	@Override
	synchronized public _T set(int priority, _T entry)
	{
		// Remove any occurrences of this existing entry.
		while(removeInternal(entry));
		
		// Now add it with desired priority.
		addInternal(priority, entry);
		
		return entry;
	}
	
	/** 
	 * @return a sublist of the original list from fromIndex (inclusive) to toIndex (exclusive)
	 */
	@Override
	public List<_T> subList(int fromIndex, int toIndex)
	{
		// A view over a copy of the original list.
		return getOriginalList().subList(fromIndex, toIndex);
	}
	
	@Override
	public Object[] toArray()
	{
		return getOriginalList().toArray();
	}
	
	@Override
	public <T> T[] toArray(T[] a)
	{
		return getOriginalList().toArray(a);
	}
}
