// Stand-in for the site manager's close operation type.
package com.nokia.em.sitemgr.operations.close;

public interface CloseOperation {
}
