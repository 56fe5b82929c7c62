package com.teamcenter.rac.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

/**
 * Conversions between arrays and vectors.
 */
public class VectorHelper
{
    private VectorHelper()
    {
    }

    /**
     * A new vector with the elements of the array in order; empty for a null array.
     */
    public static <T> Vector<T> toVector(T[] array)
    {
        return array == null ? new Vector<T>() : new Vector<T>(Arrays.asList(array));
    }

    /**
     * The elements as strings (String.valueOf of each non-string, null stays null); an empty array
     * for a null collection.
     */
    public static String[] toStringArray(Collection<?> collection)
    {
        if (collection == null)
            return new String[0];
        String[] result = new String[collection.size()];
        int i = 0;
        for (Object o : collection)
            result[i++] = o == null || o instanceof String ? (String) o : String.valueOf(o);
        return result;
    }
}
