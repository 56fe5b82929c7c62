/*
 * Abstract base that joins the five versioned StructureManagement interfaces into one type and
 * chooses the implementation that matches a connection's binding.
 */
package com.teamcenter.services.internal.strong.visualization;

import com.teamcenter.services.internal.strong.visualization._2008_06.StructureManagement;
import com.teamcenter.soa.client.Connection;

public abstract class StructureManagementService implements StructureManagement,
    com.teamcenter.services.internal.strong.visualization._2010_09.StructureManagement,
    com.teamcenter.services.internal.strong.visualization._2011_12.StructureManagement,
    com.teamcenter.services.internal.strong.visualization._2018_11.StructureManagement,
    com.teamcenter.services.internal.strong.visualization._2020_12.StructureManagement {

    /**
     * The binding is compared ignoring case, so "rest" or "Rest" also returns a new REST stub on
     * every call; any other binding throws IllegalArgumentException naming it.
     */
    public static StructureManagementService getService(Connection connection) {
        if (connection.getBinding().equalsIgnoreCase
            ("REST")) { return new StructureManagementRestBindingStub(connection); }
        throw new IllegalArgumentException("The " + connection.getBinding()
            + " binding is not supported.");
    }

}
