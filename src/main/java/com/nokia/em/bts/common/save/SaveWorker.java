package com.nokia.em.bts.common.save;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

/**
 * Background thread that writes the report of a TableSaver.
 */
class SaveWorker extends NamedThread
{

    /** Associated TableSaver */
    final TableSaver tableSaver;

    /**
     * Constructor
     * 
     * @param saver
     *            Saver holding the tables to output
     * @param name
     *            Display name of thread
     */
    SaveWorker(TableSaver saver, String name)
    {

        super(name);

        tableSaver = saver;
    }

    /**
     * Executes the thread
     */
    @Override
    public void run()
    {

        if (tableSaver.fileName != null)
        {

            tableSaver.runReport();
        }
    }
}
