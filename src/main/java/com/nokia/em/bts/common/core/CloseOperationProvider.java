package com.nokia.em.bts.common.core;

import com.nokia.em.sitemgr.operations.close.CloseOperation;

/**
 * Provides a close operation.
 */
public interface CloseOperationProvider {

    /**
     * @return the close operation
     */
    public CloseOperation getCloseOperation();

}
