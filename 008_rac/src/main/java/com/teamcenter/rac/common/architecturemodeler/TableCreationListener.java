package com.teamcenter.rac.common.architecturemodeler;

import java.util.EventListener;

/**
 * Told when a variant chart panel has built its table (its table can then be read and decorated).
 */
public interface TableCreationListener extends EventListener
{
    void createdTable(TableCreationEvent event);
}
