package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.factory.FactoryManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotParticipant;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedMessages;
import com.nokia.em.poseidon.frameworks.i18n.MessagesFactory;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;
import com.nokia.em.poseidon.util.SettingsStore;

/**
 * Saves the settings data into snapshots.  It registers itself with the
 * snapshot manager, so that its data is written when a snapshot is saved.
 */
public final class SnapshotSaver implements SnapshotParticipant
{
    private static final String[] strings;
    /**
     * Snapshot data.
     */
    private SettingsStore data;
    /**
     * List of tasks that saver will perform to save the data.
     */
    private List savingTasks = null;
    /**
     * Timer use to indicate progress in saving data.
     */
    private volatile Timer saveTimer = null;
    /**
     * Timer use to indicate progress in canceling saving data.
     */
    private volatile Timer cancelTimer = null;
    /**
     * Used to get localized strings.
     */
    private LocalizedMessages messages;
    /**
     * Single instance.
     */
    private static SnapshotSaver instance;
    /**
     * Interval of the progress timers in milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 20000;
    /**
     * Thread performing saving of the data.
     */
    private Thread saveThread;
    /**
     * Thread performing canceling of the data.
     */
    private Thread cancelThread;

    /**
     * Flag indicating if data was saved.
     */
    private volatile boolean saved = false;
    /**
     * Flag indicating if saving data failed.
     */
    private volatile boolean failed = false;
    /**
     * Flag indicating if the process of saving data is running.
     */
    private volatile boolean running = false;
    /**
     * Flag indicating if the process of canceling is running.
     */
    private volatile boolean cancelling = false;
    /**
     * Instance of the class logger.
     */
    private Logger log;

    /**
     * Get single instance of the saver.
     * @return single instance of the saver.
     */
    static SnapshotSaver getInstance()
    {
        return instance;
    }

    
    /**
     * Private constructor.
     */
    private SnapshotSaver()
    {
        messages = MessagesFactory.getInstance().getMessages(this.getClass());
        log = Logger.getLogger(this.getClass());
        savingTasks = new ArrayList();
        savingTasks.add(messages.getString(strings[24]));
        SnapshotManager.getInstance().register(this);
    }

    /**
     * Load data.
     * @param settings - settings object filled from the settings file.
     */
    void load(SettingsStore settings)
    {
        data = settings;
        InputStream is = null;
        try
        {
            File file = new File(messages.getString(strings[19]));
            if (!file.exists())
            {
                if (!file.createNewFile())
                {
                    log.error(strings[18] + file.getPath());
                }
            }
            is = new BufferedInputStream(new FileInputStream(file));
            data.load(is);
        }
        catch (IOException e)
        {
            log.error(strings[23], e);
            data.reset();
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    log.debug(strings[22], e);
                }
            }
        }
    }

    /**
     * @return true if data is saved.
     */
    protected boolean isSaved()
    {
        return saved;
    }

    /**
     * Sets the running flag.
     * @param newRunning - whether data saving process is running.
     */
    protected void setRunning(boolean newRunning)
    {
        this.running = newRunning;
    }

    /**
     * Sets the cancelling flag.
     * @param newCancelling - whether data cancellation process is running.
     */
    protected void setCancelling(boolean newCancelling)
    {
        this.cancelling = newCancelling;
    }

    /**
     * @return the running flag.
     */
    protected boolean isRunning()
    {
        return running;
    }

    /**
     * @return the canceling flag.
     */
    protected boolean isCancelling()
    {
        return cancelling;
    }

    /**
     * Writes current data to the file.
     */
    void saveData()
    {
        ComponentFactory provider =
            FactoryManager.getInstance().getCurrentFactory();
        if (provider != null)
        {
            provider.updateSettings(data);
        }
        SettingsStore savedData = getData();
        OutputStream os = null;
        try
        {
            File file = new File(messages.getString(strings[1]));
            if (!file.exists())
            {
                if (!file.createNewFile())
                {
                    log.error(strings[4] + file.getPath());
                }
            }
            os = new BufferedOutputStream(new FileOutputStream(file));
            savedData.store(os);
        }
        catch (IOException e)
        {
            log.error(strings[3], e);
        }
        finally
        {
            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    log.error(strings[5], e);
                }
            }
        }
    }

    /**
     * Saves the snapshot data into the given directory.
     * 
     * @param where - directory path where the snapshot will be saved.
     * @param listener - listener used to indicate progress of saving the
     *     snapshot.
     */
    void saveSnapshot(String where, SnapshotProgressListener listener)
    {
        ComponentFactory provider =
            FactoryManager.getInstance().getCurrentFactory();
        if (provider != null)
        {
            provider.updateSettings(data);
        }
        SettingsStore savedData = getData();
        OutputStream os = null;
        try
        {
            String folderPath = where.endsWith("") || where
                .endsWith("") ? messages.getString(strings[12]) : File.separator
                + messages.getString(strings[12]);
            where = where + folderPath;
            File file = new File(where);
            if (!file.mkdir())
            {
                log.error(strings[10] + where);
            }
            if (isRunning())
            {
                file = new File(where + File.separator
                        + messages.getString(strings[11]));
                if (!file.exists())
                {
                    if (!file.createNewFile())
                    {
                        log.error(strings[16] + file.getPath());
                    }
                }
                os = new BufferedOutputStream(new FileOutputStream(file));
                savedData.store(os);
                saved = true;
                saveTimer.stop();
                listener.showProgress(messages.getString(strings[13]), 3,
                        isLocalisationRequired());
                log.debug(strings[9]);
                listener.saverFinished(this);
            }
        }
        catch (IOException e)
        {
            log.error(strings[6], e);
            failed = true;
            setRunning(false);
            saveTimer.stop();
            listener.showProgress(messages.getString(strings[7]), 4,
                    isLocalisationRequired());
            listener.saverFinished(this);
        }
        finally
        {
            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    log.debug(strings[15]);
                }
            }
        }
        setRunning(false);
    }

    /**
     * Gets internal data object.
     * @return snapshot data.
     */
    public SettingsStore getData()
    {
        return data;
    }

    /**
     * Stops both progress timers and reports the cancellation.
     * @param listener - listener used to indicate progress of
     *     this process.
     */
    public void finish(SnapshotProgressListener listener)
    {
        this.setRunning(false);
        this.setCancelling(false);
        if (saveTimer != null)
        {
            saveTimer.stop();
        }
        cancelTimer.stop();
        listener.saverCancelled(this);
    }

    /**
     * @return List of text describing operations done
     * when this saver is used.
     * @param context - additional context of the currently saved snapshot.
     */
    @Override
    public Collection getSavingTasks(SnapshotContext context)
    {
        return savingTasks;
    }

    /**
     * @param where - directory where the snapshot will be saved.
     * @param context - additional context information.
     * @param listener - listener used to indicate progress of the process.
     */
    @Override
    public void save(final String where, final SnapshotContext context,
        final SnapshotProgressListener listener)
    {
        listener.startProgress(messages.getString(strings[25]), 7, 15000, false);
        saveThread = new Thread()
            {
                @Override
                public void run()
                {
                    setRunning(true);
                    saveTimer = new Timer(TIMEOUT_MILLIS, new ActionListener()
                        {
                            private final String progressKey =
                                decode("", 91, 50, 66, 39, 28);

                            /**
                             * @param event - event.
                             */
                            @Override
                            public void actionPerformed(
                                ActionEvent event)
                            {
                                if (failed)
                                {
                                    setRunning(false);
                                    return;
                                }
                                listener.showProgress(messages.getString(progressKey),
                                        5, isLocalisationRequired());
                            }
                        });
                    saveTimer.start();
                    while (isRunning())
                    {
                        saveSnapshot(where, listener);
                    }
                }
            };
        saveThread.start();
    }

    @Override
    public void cancel(final SnapshotProgressListener listener)
    {
        if (!isSaved())
        {
            cancelThread = new Thread()
                {
                    @Override
                    public void run()
                    {
                        setCancelling(true);
                        cancelTimer = new Timer(TIMEOUT_MILLIS,
                                new ActionListener()
                                {
                                    private final String progressKey =
                                        decode("", 50, 82, 103, 42, 93);

                                        @Override
                                        public void actionPerformed(
                                                ActionEvent event)
                                        {
                                            listener.showProgress(messages.getString(progressKey),
                                                        5, isLocalisationRequired());
                                        }
                                    });
                        cancelTimer.start();
                        while (isCancelling())
                        {
                            finish(listener);
                        }
                    }
                };
            cancelThread.start();
        }
    }

    /**
     * @return the priority of saving document.
     */
    @Override
    public int getSavingPriority()
    {
        return 2;
    }

    @Override
    public boolean isLocalisationRequired()
    {
        return false;
    }

    @Override
    public void stopProcess(int code)
    {
        // Code 13 stops the saving process, code 14 stops the cancelling
        // process; any other code is only logged.
        if (code == 13)
        {
            if (saveTimer != null)
            {
                saveTimer.stop();
            }
            setRunning(false);
            return;
        }
        if (code == 14)
        {
            if (cancelTimer != null)
            {
                cancelTimer.stop();
            }
            setCancelling(false);
            if (saveThread != null && saveThread.isAlive())
            {
                setRunning(false);
            }
            if (saveTimer != null && saveTimer.isRunning())
            {
                saveTimer.stop();
            }
            return;
        }
        log.debug(strings[17] + code);
    }

    /**
     * Reverses the XOR obfuscation of a string; the key value used for a
     * character cycles through the five given values by character index.
     */
    private static String decode(String encoded, int key0, int key1,
        int key2, int key3, int key4)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            decoded[index] = decode(encoded[index], 104, 75, 68, 49, 49);
        }
        strings = decoded;
        instance = new SnapshotSaver();
    }
}
