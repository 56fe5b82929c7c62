/*
 * Sorts lists and arrays in ascending or descending order. When every element is Comparable it
 * uses Arrays.sort; otherwise it uses a private merge sort that compares toString values.
 * Descending order is made by sorting ascending and then reversing. The sortByIndex methods order
 * elements by keys taken from a parallel array, wrapping each element with its key in a
 * SortingClass. The List methods clear the list and refill it, while the array methods reorder the
 * array in place and can copy the result into an extra list.
 */
package com.teamcenter.rac.util;

import java.util.Arrays;
import java.util.List;

public class ArraySorter
{
    /**
     * Pairs an element with its sort key. A non-Comparable key is replaced by its toString value,
     * and a null key stays null. Keys in one call must therefore be comparable with each other:
     * Integer keys mixed with non-Comparable keys, which become Strings, make Arrays.sort throw
     * ClassCastException.
     */
    static class SortingClass implements Comparable
    {

        public SortingClass(Object sortingObject, Comparable comparableObject)
        {
            this.sortingObject = sortingObject;
            this.comparableObject = comparableObject;
        }

        public SortingClass(Object sortingObject, Object indexObject)
        {
            this.sortingObject = sortingObject;
            if (indexObject instanceof Comparable)
                comparableObject = (Comparable) indexObject;
            else
                comparableObject = indexObject != null ? indexObject.toString() : null;
        }

        public Object getSortingObject()
        {
            return sortingObject;
        }

        public Object getComparableObject()
        {
            return comparableObject;
        }

        public int compareTo(Object o)
        {
            // A null key sorts before any non-null key and ties with another null key. A non-null
            // key sorts after a null key and after an object that is not a SortingClass.
            int result = 1;
            // Example: keys 3, null and 1 sort as null, 1, 3.
            if (comparableObject == null)
            {
                result = (o instanceof SortingClass
                        && ((SortingClass) o).getComparableObject() == null) ? 0 : -1;
            }
            else if (o instanceof SortingClass)
            {
                SortingClass other = (SortingClass) o;
                if (other.getComparableObject() != null)
                    result = comparableObject.compareTo(other.getComparableObject());
            }
            return result;
        }

        @Override
        public boolean equals(Object o)
        {

            // A null key makes equals false for any argument. With two non-null keys the keys
            // decide, and every other case falls back to Object identity.
            if (comparableObject == null)
            {
                return false;
            }
            if (o instanceof SortingClass)
            {
                SortingClass other = (SortingClass) o;
                if (other.getComparableObject() != null)
                {
                    return comparableObject
                            .equals(other.getComparableObject());
                }
            }
            return super.equals(o);
        }

        @Override
        public int hashCode()
        {

            // Hashing the key keeps hashCode consistent with equals for wrappers whose keys are
            // equal.
            if (comparableObject != null)
            {
                return comparableObject.hashCode();
            }
            return super.hashCode();
        }

        protected Object sortingObject;

        protected Comparable comparableObject;

    }

    /**
     * Sorts the list in ascending order. Elements that are not all
     * Comparable are ordered by their toString() values.
     *
     * @param listToSort
     *            list to sort, refilled with the sorted elements
     * @return the sorted elements, or null if the list is null or empty
     */
    public static Object[] sort(List listToSort)
    {
        return sort(listToSort, true);
    }

    /**
     * Sorts the list in ascending or descending order. Elements that are not
     * all Comparable are ordered by their toString() values.
     *
     * @param listToSort
     *            list to sort, refilled with the sorted elements
     * @param ascendingOrder
     *            true for ascending order, false for descending order
     * @return the sorted elements, or null if the list is null or empty
     */
    public static Object[] sort(List listToSort, boolean ascendingOrder)
    {
        // A null or empty list gives null and leaves the list unchanged.
        if (listToSort != null && listToSort.size() > 0)
        {
            boolean allComparable = true;
            int size = listToSort.size();
            Object elements[] = listToSort.toArray();
            // The check reads elements by position; a single element that is not Comparable,
            // including a null, switches the whole list to the toString merge sort.
            for (int i2 = 0; i2 < size; i2++)
            {
                if (!(listToSort.get(i2) instanceof Comparable))
                {
                    allComparable = false;
                    break;
                }
            }
            // Arrays.sort needs mutually comparable elements, so Comparable elements of unrelated
            // types make it throw ClassCastException.
            if (allComparable)
                Arrays.sort(elements);
            else
            {
                // The merge sort reads from one array and writes into the other, so it needs a
                // second array holding the same elements.
                Object a[] = elements.clone();
                mergeSortNoComparable(a, elements, 0, elements.length);
            }
            listToSort.clear();
            if (ascendingOrder)
            {
                for (int i1 = 0; i1 < size; i1++)
                {
                    listToSort.add(elements[i1]);
                }

            }
            else
            {
                // Descending order reverses the ascending result into both the returned array and
                // the list; for example, b, a, c gives c, b, a.
                Object a1[] = elements.clone();
                for (int j = size - 1; j >= 0; j--)
                {
                    elements[size - 1 - j] = a1[j];
                    listToSort.add(a1[j]);
                }

            }
            return elements;
        }
        else
        {
            return null;
        }
    }

    /**
     * Sorts the array in place in ascending order.
     *
     * @param listToSort
     *            array to sort
     */
    public static void sort(Object listToSort[])
    {
        sort(listToSort, true, null);
    }

    /**
     * Sorts the array in place in ascending order and puts the sorted
     * elements into the given list.
     *
     * @param listToSort
     *            array to sort
     * @param tempList
     *            list receiving the sorted elements, may be null
     */
    public static void sort(Object listToSort[], List tempList)
    {
        sort(listToSort, true, tempList);
    }

    public static void sort(Object listToSort[], boolean ascendingOrder)
    {
        sort(listToSort, ascendingOrder, null);
    }

    public static void sort(Object listToSort[], boolean ascendingOrder,
            List tempList)
    {
        // A null or empty array is left alone, and so is tempList; otherwise tempList is cleared
        // and filled whenever it is not null.
        if (listToSort != null && listToSort.length > 0)
        {
            if (tempList != null)
                tempList.clear();
            boolean isAllcjOK = true;
            int size = listToSort.length;
            for (int i2 = 0; i2 < size; i2++)
                if (!(listToSort[i2] instanceof Comparable))
                {
                    isAllcjOK = false;
                    break;
                }

            if (isAllcjOK)
                Arrays.sort(listToSort);
            else
            {
                Object a[] = listToSort.clone();
                mergeSortNoComparable(a, listToSort, 0, listToSort.length);
            }
            if (ascendingOrder)
            {
                if (tempList != null)
                {
                    for (int i1 = 0; i1 < size; i1++)
                    {
                        tempList.add(listToSort[i1]);
                    }

                }
            }
            else
            {
                // The reversal reads from a copy because it overwrites listToSort in place.
                Object a1[] = listToSort.clone();
                for (int j = size - 1; j >= 0; j--)
                {
                    listToSort[size - 1 - j] = a1[j];
                    if (tempList != null)
                        tempList.add(a1[j]);
                }

            }
        }
    }

    public static void sortByIndex(Object listToSort[], Object indexInfoList[],
            boolean ascendingOrder)
    {
        sortByIndex(listToSort, indexInfoList, ascendingOrder, null);
    }

    public static void sortByIndex(Object listToSort[], Object indexInfoList[],
            boolean ascendingOrder, List tempList)
    {
        // When the arrays are null or differ in length nothing happens, and tempList is not
        // cleared either.
        if (listToSort != null && indexInfoList != null
                && listToSort.length == indexInfoList.length)
        {
            if (tempList != null)
                tempList.clear();
            int size = listToSort.length;
            SortingClass sc[] = new SortingClass[size];
            for (int i = 0; i < size; i++)
                sc[i] = new SortingClass(listToSort[i], indexInfoList[i]);

            // Arrays.sort on objects is stable, so elements with equal keys keep their input order
            // in ascending results, and descending reverses them. Example: elements x, y, z with
            // keys 3, 1, 3 give y, x, z ascending and z, x, y descending.
            Arrays.sort(sc);
            if (ascendingOrder)
            {
                for (int i1 = 0; i1 < size; i1++)
                {
                    listToSort[i1] = sc[i1].getSortingObject();
                    if (tempList != null)
                    {
                        tempList.add(sc[i1].getSortingObject());
                    }
                }

            }
            else
            {
                for (int j = size - 1; j >= 0; j--)
                {
                    listToSort[size - 1 - j] = sc[j].getSortingObject();
                    if (tempList != null)
                        tempList.add(sc[j].getSortingObject());
                }

            }
        }
    }

    public static Object[] sortByIndex(List listToSort, Object indexInfoList[],
            boolean ascendingOrder)
    {
        // Null arguments or a size mismatch return null before the list is touched.
        if (listToSort == null || indexInfoList == null
                || listToSort.size() != indexInfoList.length)
            return null;
        int size = indexInfoList.length;
        SortingClass sc[] = new SortingClass[size];
        for (int i = 0; i < size; i++)
            sc[i] = new SortingClass(listToSort.get(i), indexInfoList[i]);

        Arrays.sort(sc);
        // The returned array is new; the list is cleared and refilled in the same order.
        Object listToSort2[] = new Object[indexInfoList.length];
        listToSort.clear();
        if (ascendingOrder)
        {
            for (int i1 = 0; i1 < size; i1++)
            {
                listToSort2[i1] = sc[i1].getSortingObject();
                listToSort.add(sc[i1].getSortingObject());
            }

        }
        else
        {
            for (int j = size - 1; j >= 0; j--)
            {
                listToSort2[size - 1 - j] = sc[j].getSortingObject();
                listToSort.add(sc[j].getSortingObject());
            }

        }
        return listToSort2;
    }

    // merge sort comparing the elements by their toString() values
    private static void mergeSortNoComparable(Object src[], Object dest[],
            int low, int high)
    {
        // On entry src and dest hold the same elements, and each recursive call swaps their roles,
        // so the sorted halves end up in src, ready to be merged into dest.
        int length = high - low;
        // Ranges shorter than 7 are sorted in place in dest by insertion sort.
        if (length < 7)
        {
            for (int i = low; i < high; i++)
            {
                int j;
                for (j = i; j > low
                        && dest[j - 1].toString()
                                .compareTo(dest[j].toString()) > 0; j--)
                {
                    Object t = dest[j];
                    dest[j] = dest[j - 1];
                    dest[j - 1] = t;
                }

            }

            return;
        }
        // The + binds before >>>, so this is (low + high) >>> 1, and the unsigned shift keeps the
        // midpoint right even if the sum overflows int; low 0 and high 10 give mid 5.
        int mid = low + high >>> 1;
        mergeSortNoComparable(dest, src, low, mid);
        mergeSortNoComparable(dest, src, mid, high);
        // If the last element of the lower half is not greater than the first of the upper half,
        // the halves are already in order and are copied without merging.
        if (src[mid - 1].toString().compareTo(src[mid].toString()) <= 0)
        {
            System.arraycopy(src, low, dest, low, length);
            return;
        }
        int p = low;
        int q = mid;
        // Taking from the lower half on ties keeps equal strings in their input order.
        for (int i = low; i < high; i++)
            if (q >= high || p < mid
                    && src[p].toString().compareTo(src[q].toString()) <= 0)
                dest[i] = src[p++];
            else
                dest[i] = src[q++];

    }

}
