/*
 * Abstract service facade that implements all five versioned strong-model contracts, from 2014_10
 * through 2020_12, and adds a static factory that picks an implementation from the connection's
 * binding.
 */
package com.dramelix.services.strong.mdomanagement;

import com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt;
import com.teamcenter.soa.client.Connection;

public abstract class MultiDisciplinaryDataMgtService implements MultiDisciplinaryDataMgt, com.dramelix.services.strong.mdomanagement._2015_07.MultiDisciplinaryDataMgt, com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt, com.dramelix.services.strong.mdomanagement._2018_06.MultiDisciplinaryDataMgt, com.dramelix.services.strong.mdomanagement._2020_12.MultiDisciplinaryDataMgt {

    public static MultiDisciplinaryDataMgtService getService(Connection connection)
    {
        // The comparison ignores case, so 'REST' and 'rest' both give the REST stub; any other
        // binding throws IllegalArgumentException naming it.
        if( connection.getBinding().equalsIgnoreCase("REST"))
        return new MultiDisciplinaryDataMgtRestBindingStub(connection);

        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }
}
