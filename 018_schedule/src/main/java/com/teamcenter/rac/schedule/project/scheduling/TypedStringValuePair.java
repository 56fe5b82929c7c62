/*
 * Groups string key/value pairs under one type name and provides static lookups: findEntry picks
 * the group for a type from a collection, and findStringValuePair then finds a pair by key within
 * that group.
 */
package com.teamcenter.rac.schedule.project.scheduling;

public class TypedStringValuePair implements StringValueConstants {

    private String type;
    /**
     * Holds the collection passed to the constructor, so addStringValueContainer adds to the
     * caller's collection and throws NullPointerException if it was null.
     */
    private java.util.Collection<StringValuePair> stringValuePairs;

    public TypedStringValuePair(String type, java.util.Collection<StringValuePair> stringValuePairs) {
        this.type = type;
        this.stringValuePairs = stringValuePairs;
    }

    public String getType() {
        return type;
    }

    public java.util.Collection<StringValuePair> getStringValueContainers() {
        return this.stringValuePairs;
    }

    public void addStringValueContainer(StringValuePair stringValuePair) {
        this.stringValuePairs.add(stringValuePair);
    }

    /**
     * Returns the first non-null group whose type equals the given type. Later groups with the
     * same type are never reached. A null collection, a null type or no match gives null.
     */
    public static TypedStringValuePair findEntry(java.util.Collection<TypedStringValuePair> typedStringValuePairs, String type) {
        TypedStringValuePair entry = null;
        if (typedStringValuePairs != null && type != null) {
            for (TypedStringValuePair typedStringValuePair : typedStringValuePairs) {
                if (typedStringValuePair != null && type.equals(typedStringValuePair.getType())) {
                    entry = typedStringValuePair;
                    break;
                }
            }
        }
        return entry;
    }

    /**
     * Gives null unless the group's own type equals the type passed. Otherwise it returns the
     * first non-null pair whose key matches.
     */
    public static StringValuePair findStringValuePair( TypedStringValuePair typedStringValuePairs, String type, String key )
    {
        StringValuePair entry = null;
        if (null != typedStringValuePairs && null != type && null != key)
        {
            String typeString = typedStringValuePairs.getType();
            if (type.equals(typeString))
            {
                for (StringValuePair stringValuePair : typedStringValuePairs.getStringValueContainers())
                {
                    if (null != stringValuePair && key.equals(stringValuePair.getKey()))
                    {
                        entry = stringValuePair;
                        break;
                    }
                }
            }
        }
        return entry;
    } // end  findStringValuePair()
}
