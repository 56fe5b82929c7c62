package com.teamcenter.rac.aif.common;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Column identifiers as find with properties gathers them in a set: a property named by a preference and again by a
 * table column whose header differs is listed once.
 */
public class AIFIdentifierTest
{
    @Test
    public void identifiersOfOnePropertyUnderTwoNamesAreKeptOnce()
    {
        Set<AIFIdentifier> identifiers = new LinkedHashSet<>();
        identifiers.add(new AIFIdentifier("Name", "object_name", null));
        identifiers.addAll(Arrays.asList(new AIFIdentifier("Title", "object_name", null), new AIFIdentifier("Owner", "owning_user", null)));

        assertEquals(2, identifiers.size());
    }
}
