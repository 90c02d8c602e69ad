/*
 * Runs one snapshot-saving pass over a set of registered snapshot items and reports its progress
 * as a tree of ProgressSteps to a single change listener. Callers register items with addSnapshot,
 * call getSnapshotSavingTasks to sort them by priority and build the step tree and state tables,
 * then call saveSnapshot, which asks each item to save and starts a repeating 90-second timer.
 * Participants report back through SaveCallback, which feeds task starts, statuses and messages
 * into the shared hashtables and marks each item as finished. checkSavingProgress ends the run
 * once every item is finished, or on a cancel or interruption, and resetState clears the per-run
 * tables while keeping the registered items. A connection interruption goes through abortSaving,
 * and the later resume reports the run as completed.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.BTSLogAction;
import com.nokia.em.bts.common.factory.BTSLogProvider;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.rp.master.snapshot.PlugInSnapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotItem;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotParticipant;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProvider;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotDataType;
import com.nokia.em.poseidon.services.snapshot.SnapshotDataType.Level;
import com.nokia.em.poseidon.services.snapshot.SnapshotEvent;
import com.nokia.em.poseidon.services.snapshot.SnapshotEventListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.em.poseidon.services.snapshot.SnapshotSavingService;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * This is an implementation of SnapshotSavingService and SnapshotManager for
 * saving snapshot data 
 */
public class SnapshotSaver2 implements  SnapshotManager, SnapshotSavingService, ConnectionListener, Abortable {
    /**
     * Items registered for saving; kept across runs, because resetState does not clear this list.
     */
    private LinkedList<SnapshotItem> pendingSnapshots = null;
    /**
     * Priority-sorted copy of pendingSnapshots for the current run, built by sortByPriority.
     */
    private LinkedList<SnapshotItem> orderedSnapshots = null;
    /**
     * Flat list of task names across all items, each name held once; its indices are what
     * canSaveTask, advanceTasks and currentIndex refer to.
     */
    private List<String> taskNames = null;
    private Timer         timeoutTimer  = null;
    /**
     * Period of the timeout timer: 90 × 1000 = 90 000 ms.
     */
    private static final int SAVE_TIMEOUT_MS = 90 * 1000;
    /**
     * Task name to task state code; written by updateTaskStatus and by onSaveTimeout.
     */
    private Hashtable<String, Integer> taskStates = null;
    /**
     * Item to item state code; starts at SAVING_UNKNOWN and is set to 8 or 9 by the callbacks.
     */
    private Hashtable<SnapshotItem, Integer> snapshotStates = null;
    /**
     * Item to the task names it owns, localised when the item asks for it.
     */
    private Hashtable<SnapshotItem, List<String>> snapshotTasks = null;
    /**
     * Run phase: SAVING_COMPLETE while a save runs, SAVING_CANCELLED or SAVING_INTERRUPTED after a
     * stop, SAVING_UNKNOWN between runs.
     */
    private int savingState = SAVING_UNKNOWN;
    /**
     * Names that advanceTasks has already reported, so that none is reported twice.
     */
    private List<String> completedTasks = null;
    private SnapshotChangeListener changeListener = null;
    private Hashtable<String, ProgressStep> taskSteps = null;
    /**
     * Root step; every task step is added to it as a child.
     */
    private ProgressStep overallStep = null;
    private MessageBundle i18nBundle;
    /**
     * Index in taskNames of the last task advanced past; -1 means none yet.
     */
    private int currentIndex = -1;
    /**
     * Makes sure the cancel notice goes out only once per cancel.
     */
    private boolean cancelled = false;
    private Logger  logger;
    private boolean available;
    private URL     location;
    private Level  saveMode = Level.MOST_IMPORTANT_DATA;
    /**
     * Copies of the item and task states, taken by abortSaving for completeStoppedTasks.
     */
    private Hashtable<SnapshotItem, Integer> savedStates;
    private Hashtable<String,Integer> savedTaskStates;
    /**
     * Module key to module name, filled by getModules.
     */
    private Map<String,String> moduleMap;
    private boolean suppressed;
    private List<SavingTaskHandler> listeners = new ArrayList<SavingTaskHandler>(1);
    private static final int SAVING_TASK_TIMED_OUT = 4;
    private static final int SAVING_UNKNOWN = 6;
    private static final int SAVING_TASK_INCOMPLETE = 5;
    private static final int SAVING_COMPLETE = 13;
    private static final int SAVING_CANCELLED = 14;
    private static final int SAVING_INTERRUPTED = 15;
    private static final int SNAPSHOT_CANCELLED = 9;
    private static final int SNAPSHOT_NONCRITICAL_FAILURE = 9;
    private static final int SNAPSHOT_CRITICAL_FAILURE = 8;
    /**
     * Text table read by fixed index throughout the class; filled once by the static block below.
     */
    private static final String[] messages;

    static {
        // Message texts are stored XOR-encoded
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        // Decodes each entry once at class load, so every later lookup is a plain array read.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        messages = decoded;
    }

    /**
     * Applies a repeating five-key XOR: the character at position p is XORed with the key chosen
     * by p % 5, so applying it twice gives back the input. The result is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }
    
    /**
     * Builds orderedSnapshots and sets every item to SAVING_UNKNOWN. Example: pending [A(1), B(2),
     * C(1), D(0)] gives [A], then [B, A] with i = 1, then [B, C, A], then [B, C, A, D].
     */
    private void sortByPriority() {
        this.orderedSnapshots = new LinkedList<SnapshotItem>();
        int i = 0;
        int j = 0;
        while (j < this.pendingSnapshots.size()) {
            SnapshotItem item = this.pendingSnapshots.get(j);
            int k = item.getSavingPriority();
            if (k == 2) {
                this.orderedSnapshots.addFirst(item);
                i++;
            } else if (k == 0) {
                this.orderedSnapshots.addLast(item);
            } else {
                // i counts the priority-2 items placed so far, so any other priority lands just
                // after that block, each newer item ahead of the older ones.
                this.orderedSnapshots.add(i, item);
            }
            if (this.snapshotStates == null) {
                this.snapshotStates = new Hashtable<SnapshotItem, Integer>();
            }
            // This starting state is not counted as finished by checkSavingProgress.
            this.snapshotStates.put(item, Integer.valueOf(SAVING_UNKNOWN));
            j++;
        }
    }
        
    /**
     * 
     * @param aId
     * @param changedStatus
     */
    private  void updateTaskState(String aId, int changedStatus) {
        ProgressStep current = this.taskSteps.get(aId);
        if (changedStatus == SAVING_TASK_INCOMPLETE) {
            current.setStatus(ProgressStep.Status.STARTED);
            this.changeListener.taskUpdated(new ProgressEvent(current));
        } else if (changedStatus == SAVING_TASK_TIMED_OUT) {
            current.setStatus(ProgressStep.Status.FAILED);
            this.changeListener.taskUpdated(new ProgressEvent(current));
        } else {
            current.setStatus(ProgressStep.Status.COMPLETED);
            this.changeListener.taskUpdated(new ProgressEvent(current));
        }
    }
    
    /**
     * Checks whether snapshot saving is complete or it has been aborted and performs
     *  appropriate actions accordingly
     * 
     * @return true if saving is complete otherwise false
     */
    private synchronized boolean checkSavingProgress() {
        boolean result = false;
        
        // saveSnapshot sets SAVING_COMPLETE while a save runs, so this branch checks whether the
        // run can now end.
        if (savingState == SAVING_COMPLETE) {
            int completedSaving = 0;
            for (int k = 0; k < this.orderedSnapshots.size(); k++) {
                Integer state = this.snapshotStates.get(this.orderedSnapshots.get(k));
                // 8 and 9 are the only item states counted as finished; SaveCallback sets them
                // when a participant ends its saving or its cancelling.
                if (state.equals(Integer.valueOf(SNAPSHOT_CRITICAL_FAILURE))
                                || state.equals(Integer.valueOf(SNAPSHOT_NONCRITICAL_FAILURE))) {
                    completedSaving++;
                }
            }
            
            if (completedSaving == this.orderedSnapshots.size()) {
                result = true;
                
                // An interrupted run is wound up by completeStoppedTasks and connectionResumed
                // instead, so nothing is reported here.
                if (isAborted()) {
                    return result;
                }
                this.overallStep.setStatus(ProgressStep.Status.COMPLETED);
                this.changeListener.taskUpdated(new ProgressEvent(this.overallStep));
                this.changeListener.savingCompleted(this);
                ConnectionRegistry.unregister(this);
                resetState();
                }
        }
            
            if (this.savingState == SAVING_CANCELLED) {
                result = true;
                // cancelSnapshotSaving clears this flag, so only the first callback after a cancel
                // sends savingCancelled and resets; later ones only return true.
                if (!this.cancelled) {
                    this.changeListener.savingCancelled(this);
                    ConnectionRegistry.unregister(this);
                    logger.debug(messages[36]);
                    resetState();
                }
                // Set after resetState has cleared it, so the flag stays true once a cancelled run
                // ends; SnapshotGuiListener reads it to skip the save-mode notice.
                this.cancelled = true;
            }
            if (this.savingState == SAVING_INTERRUPTED) {
                // Runs on every call during an interruption, including calls from the cancel
                // callbacks, and each time re-reports the stopped tasks from the saved copies.
                completeStoppedTasks();
            }
            return result;
        }
    
    
    /**
     * Report what has been saved according to the snapshot saving mode.
     */
    private void reportSaveMode() {
        if (saveMode.equals(Level.ALL_DATA)) {
            ViewRegistry.addNotice(messages[27], getI18n().getMessage(messages[28]));
        } else if (saveMode.equals(Level.MOST_IMPORTANT_DATA)) {
            ViewRegistry.addNotice(messages[23], getI18n().getMessage(messages[25]));
        } else {
            // Any level other than the two above, such as AVAILABLE_DATA.
            ViewRegistry.addNotice(messages[24], getI18n().getMessage(messages[26]));
        }
    }
    
    /**
     * Report a snapshot saving failure of the mediators
     */
    private void reportMediatorFailure() {
        // Reads i18nBundle directly rather than through getI18n, so an earlier getI18n call must
        // have loaded the bundle.
        ViewRegistry.addNotice(i18nBundle.getMessage(messages[29]));
    }
    
    /**
     * Reset internal state
     *  
     */
    private void resetState() {
        // Leaves pendingSnapshots, savedStates, savedTaskStates and listeners as they are, so
        // registered items carry over into the next run.
        logger.debug(messages[30]);
        if (this.timeoutTimer != null) {
            // Stopping the repeating timer keeps onSaveTimeout from firing against the cleared
            // tables.
            this.timeoutTimer.stop();
        }
        this.savingState = SAVING_UNKNOWN;
        this.snapshotTasks = null;
        this.snapshotStates = null;
        this.orderedSnapshots = null;
        this.taskNames = null;
        this.taskStates = null;
        this.completedTasks = null;
        this.overallStep = null;
        this.taskSteps = null;
        setCurrentIndex(-1);
        this.cancelled = false;
    }
    
    private  void setCurrentIndex(int index) {
        this.currentIndex = index;
    }
    
    private int getCurrentIndex() {
        return this.currentIndex;
    }
    
    /**
     * Check whether a task can start
     * 
     * @param aIndex index of current task that wants to start
     * @return true if can start otherwise false
     */
    private synchronized boolean canSaveTask(int aIndex) {
        // Returns true when every task strictly between currentIndex and aIndex is in state 3 or
        // timed out. Example: currentIndex 1 and aIndex 4 start j at 2, and tasks 3 and 2 must
        // both qualify to bring j to 0; with aIndex = currentIndex + 1, j starts at 0 and the
        // answer is true.
        int currentIdx = getCurrentIndex();
        int j = aIndex - currentIdx - 1;
        for (int k = aIndex - 1; k > currentIdx; k--) {
            String curName = this.taskNames.get(k);
            if (this.taskStates.get(curName).equals(Integer.valueOf(3)) ||
                            this.taskStates.get(curName).equals(Integer.valueOf(SAVING_TASK_TIMED_OUT))) {
                j--;
            }
        }
        if (j == 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Update the status of task and notify the progress change
     *  listener
     *
     * @param index index of current task that has just finished
     */
    private synchronized void advanceTasks(int index) {
        // Walks forward from index and reports each finished task in taskNames order, moving
        // currentIndex by one per reported task.
        boolean done = false;
        // The last task has no successor to walk to, so it is completed here once its state has
        // moved past unknown.
        if (index == this.taskNames.size() - 1) {
            String currentName = this.taskNames.get(index);
            if (!this.completedTasks.contains(currentName) && 
                            !this.taskStates.get(currentName).equals(Integer.valueOf(SAVING_UNKNOWN))) {
                this.completedTasks.add(currentName);
                setCurrentIndex(getCurrentIndex() + 1);
                updateTaskState(currentName, this.taskStates.get(currentName).intValue());
            }
        }
        for (int ix = index + 1; ix < this.taskNames.size() && !done; ix++) {
            String currentName = this.taskNames.get(ix);
            // Reaching the last task ends the walk whatever its state; it is reported only if its
            // state is no longer unknown.
            if (ix == this.taskNames.size() - 1) {
                currentName = this.taskNames.get(ix);
                done = true;
                if (!this.completedTasks.contains(currentName) && 
                                !this.taskStates.get(currentName).equals(Integer.valueOf(SAVING_UNKNOWN))) {
                    this.completedTasks.add(currentName);
                    setCurrentIndex(getCurrentIndex() + 1);
                    updateTaskState(currentName, this.taskStates.get(currentName).intValue());
                }
                continue;
            }
            // A task in state 3 or timed out is reported once, and the walk then starts again from
            // it by recursion.
            if (this.taskStates.get(currentName).equals(Integer.valueOf(3)) || 
                            this.taskStates.get(currentName).equals(Integer.valueOf(SAVING_TASK_TIMED_OUT))) {                    
                if (this.completedTasks.contains(currentName)) {
                    continue;
                }
                this.completedTasks.add(currentName);
                setCurrentIndex(getCurrentIndex() + 1);
                updateTaskState(currentName, this.taskStates.get(currentName).intValue());
                advanceTasks(ix);
                }
            // Stops at the first task that is still incomplete or not yet reported, so no later
            // step is completed ahead of it.
            if (this.taskStates.get(currentName).equals(Integer.valueOf(SAVING_TASK_INCOMPLETE)) || 
                            this.taskStates.get(currentName).equals(Integer.valueOf(SAVING_UNKNOWN))) {
                done = true;
            }
            }
    }
    
    /**
     * Called when timeout occurs.
     * It stops all running and pending saving tasks and
     * notifies progress change listener
     */
    private void onSaveTimeout() {
        // Runs on each timer tick and does nothing once checkSavingProgress says the run is over.
        if (!checkSavingProgress()) {
            // The run may have been reset between ticks.
            if (this.taskNames == null) {
                return;
            }
            for (int i = 0; i < this.taskNames.size(); i++) {
                Integer curTaskState = this.taskStates.get(this.taskNames.get(i));
                if (curTaskState.intValue() == SAVING_UNKNOWN) {
                    boolean found = false;
                    // Searches orderedSnapshots in the order getSnapshotSavingTasks filled
                    // snapshotTasks and stops at the first item whose task list holds this name.
                    for (int j = 0; j < this.snapshotTasks.size() && !found; j++) {
                        List tasks = this.snapshotTasks.get(this.orderedSnapshots.get(j));
                        for (int k = 0; k < tasks.size(); k++) {
                            if (((String) tasks.get(k)).equals(this.taskNames.get(i))) {
                                logger.debug(messages[37] + tasks.get(k));
                                found = true;
                                SnapshotItem item = this.orderedSnapshots.get(j);
                                // A stuck task stops its whole item and marks it 8, which counts
                                // toward the end in checkSavingProgress; during a cancel the item
                                // is marked 9 instead.
                                if (this.savingState == SAVING_COMPLETE) {
                                    item.stopProcess(SAVING_COMPLETE);
                                    this.snapshotStates.put(item, 
                                                    Integer.valueOf(SNAPSHOT_CRITICAL_FAILURE));
                            }
                                if (this.savingState == SAVING_CANCELLED) {
                                    this.orderedSnapshots.get(j).stopProcess(
                                                    SAVING_CANCELLED);
                                    this.snapshotStates.put(item, 
                                                    Integer.valueOf(SNAPSHOT_CANCELLED));
                            }
                                
                                // The stuck task and every later task of the same item are forced
                                // to timed out, so advanceTasks can step over them; a stuck task
                                // that is last in its item is left unchanged.
                                if (k != tasks.size() - 1) {
                                    for (int l = k; l < tasks.size(); l++) {
                                        this.taskStates.remove(tasks.get(l));
                                        this.taskStates.put((String) tasks.get(l), 
                                                        Integer.valueOf(SAVING_TASK_TIMED_OUT));
                                }
                            }
                                // Progress is advanced only when every task between currentIndex
                                // and this one is already done or timed out.
                                if (canSaveTask(i)) {
                                    if (i == 0) {
                                        advanceTasks(i);
                                    } else {
                                        advanceTasks(i - 1);
                                    }
                        }
                            
                            }
                        }
                    }
                    }
                // curTaskState was read before the block above, so a task found incomplete is only
                // moved back to unknown on this tick. Example: a task at 5 at the 90 s tick
                // becomes 6, and if no status arrives it is treated as stuck at the 180 s tick.
                if (curTaskState.intValue() == SAVING_TASK_INCOMPLETE) {
                    this.taskStates.remove(this.taskNames.get(i));
                    this.taskStates.put(this.taskNames.get(i), Integer.valueOf(
                                    SAVING_UNKNOWN));
            }
        }
    }
    }
    
    /**
     * Report the final state of the tasks stopped by an interruption.
     */
    private void completeStoppedTasks() {
        // Uses the copies from abortSaving; items already at 8 are skipped.
        Enumeration<SnapshotItem> enumSnaps = this.savedStates.keys();
        Integer taskState = Integer.valueOf(SNAPSHOT_CRITICAL_FAILURE);
        String id;
        while (enumSnaps.hasMoreElements()) {
            SnapshotItem item = enumSnaps.nextElement();
            if (savedStates.get(item).intValue() != SNAPSHOT_CRITICAL_FAILURE) {
                Collection<String> runningTasks = (Collection<String>) item.getSavingTasks(this.saveMode);
                for (String taskName : runningTasks) {
                    // Task names are always localised here before lookup, matching the keys stored
                    // in taskStates for localised items.
                    id = getI18n().getMessage(taskName);
                    taskState = this.savedTaskStates.get(id);
                    if (taskState != null) {
                        // Any saved state other than 8 is shown as FAILED by way of timed out; a
                        // task saved at 8 falls to the COMPLETED branch of updateTaskState.
                        if (taskState.intValue() != SNAPSHOT_CRITICAL_FAILURE) {
                            taskState = Integer.valueOf(SAVING_TASK_TIMED_OUT);
                        }
                        this.updateTaskState(id, taskState.intValue());
                    }
                }
            }
        }
        // overallStep must still exist, which holds while the run has not been reset.
        this.overallStep.setStatus(ProgressStep.Status.COMPLETED);
        this.changeListener.taskUpdated(new ProgressEvent(this.overallStep));
    }

    
    public SnapshotSaver2() {
        // Subscribes to application messages and to GUI snapshot events at construction; both
        // services must already be registered with the runtime.
        logger = Logger.getLogger(this.getClass());
        this.pendingSnapshots = new LinkedList<SnapshotItem>();
        this.taskNames = new LinkedList<String>();
        this.available = false;
        this.location = null;
        AppCommProxy proxy = (AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class);
        proxy.addAppCommListener(this);
        SnapshotService service = (SnapshotService) PoseidonRuntime.getInstance().getService(
                                SnapshotService.class);
        service.addGuiListener(new SnapshotGuiListener());
    }
    
    public void abortSaving() {
        // Set first, so the callbacks triggered below see an interrupted run.
        this.savingState = SAVING_INTERRUPTED;
        // The copies are taken before cancelling, because the cancel callbacks keep writing the
        // live tables while completeStoppedTasks reads the copies.
        this.savedStates = new Hashtable<SnapshotItem, Integer>(this.snapshotStates);
        this.savedTaskStates = new Hashtable<String,Integer>(this.taskStates);
        if (this.pendingSnapshots.size() != 0) {
            for (int i = 0; i < this.pendingSnapshots.size(); i++) {
                // Each item is stopped and then cancelled; its cancel callback re-enters
                // checkSavingProgress.
                this.pendingSnapshots.get(i).stopProcess(SAVING_COMPLETE);
                this.pendingSnapshots.get(i).cancel(new SaveCallback());
            }
        }
        checkSavingProgress();
    }
    
    /**
     * Returns the live list, so changes made by the caller affect the next run.
     */
    public LinkedList<SnapshotItem> getPendingSnapshots() {
        return this.pendingSnapshots;
    }
    
    /**
     * Add the passed snapshot to the list of pending snapshots to be
     * written.
     * 
     * @param aSnapshot The snapshot
     */
    @Override
    public void addSnapshot(SnapshotItem aSnapshot) {
        if (this.pendingSnapshots == null) {
            this.pendingSnapshots = new LinkedList<SnapshotItem>();
        }
        // The key joins the item's ALL_DATA task names, so an item is identified by its tasks.
        String key = buildTaskKey(aSnapshot);
        // A fixed set of keys from messages, compared ignoring case, is never queued.
        if (messages[17].equalsIgnoreCase(key)) {
            return;
        }
        if (messages[16].equalsIgnoreCase(key)) {
            return;
        }
        if (messages[13].equalsIgnoreCase(key)) {
            return;
        }
        if (messages[14].equalsIgnoreCase(key)) {
            return;
        }
        if (messages[12].equalsIgnoreCase(key)) {
            return;
        }
        if (messages[11].equalsIgnoreCase(key)) {
            return;
        }
        if (messages[10].equalsIgnoreCase(key)) {
            return;
        }
        // An empty key comes from an item with no tasks or from a failure in buildTaskKey; such
        // items are dropped.
        if (key.isEmpty()) {
            return;
        }
        try {
            synchronized (this) {
                // Any earlier item with the same key is replaced, so each key appears at most once
                // and the newest item is the one saved.
                removeTasksMatching(key);
                logger.debug(messages[18] + key);
                this.pendingSnapshots.add(aSnapshot);
            }
        } catch (Exception ex) {
            logger.debug(messages[15], ex);
        }
    }
    
    @Override
    public boolean isAvailable() {
        return this.available;
    }
    
    @Override
    public synchronized URL getLocation() {
        return this.location;
    }
    
    public synchronized void setLocation(URL aUrl) {
        this.location = aUrl;
    }
    
    public synchronized void setAvailable(boolean aAvailable) {
        this.available = aAvailable;
    }
    
    private void removeTasksMatching(String aId) {
        // Exact, case-sensitive match on the key; every matching item is removed, not only the
        // first.
        ListIterator snaps = this.pendingSnapshots.listIterator();
        while (snaps.hasNext()) {
            SnapshotItem snap = (SnapshotItem)snaps.next();
            String id = buildTaskKey(snap);
            if (id.equals(aId)) {
                snaps.remove();
                logger.debug(messages[22] + aId + messages[21]);
            }
        }
        }
    
    private MessageBundle getI18n() {
        // Loads the bundle on first use and keeps it.
        if (this.i18nBundle == null) {
            this.i18nBundle = BundleFactory.getInstance().getBundle(getClass());
        }
        return this.i18nBundle;
    }
    
    /**
     * Build an identifier String from the saving task names of the
     * passed snapshot.
     * 
     * @param aSnapshot The snapshot to build identifier for
     * @return The identifier String
     */
    private String buildTaskKey(SnapshotItem aSnapshot) {
        // Always uses ALL_DATA, so an item's key does not depend on the level chosen for a save.
        try {
            StringBuffer result = new StringBuffer(50);
            Iterator ixTasks = aSnapshot.getSavingTasks(SnapshotDataType.Level.ALL_DATA)
                            .iterator();
            while (ixTasks.hasNext()) {
                result.append(ixTasks.next().toString());
                
                if (ixTasks.hasNext()) {
                    result.append(messages[0]);
                }
            }
            return result.toString();
        } catch (Exception ex) {
            logger.error(messages[1]);
            // The empty result makes addSnapshot drop the item.
            return "";
        }
    }
    
    /**
     * Drops every pending item whose task key matches that of aSnapshot, under the same lock as
     * addSnapshot.
     */
    public void removeSnapshot(SnapshotItem aSnapshot) {
        synchronized (this) {
            String key = buildTaskKey(aSnapshot);
            logger.debug(messages[45] + key);
            removeTasksMatching(key);
        }
    }
    
    @Override
    public synchronized void onSnapshotCancelled(SnapshotItem aSnapshot) { 
        this.logger.debug(messages[38] + aSnapshot);
        // The table may have been cleared by resetState, so it is recreated for callbacks that
        // come late.
        if (this.snapshotStates == null) {
            this.snapshotStates = new Hashtable<SnapshotItem, Integer>();
        }
        this.snapshotStates.put(aSnapshot, Integer.valueOf(SNAPSHOT_CRITICAL_FAILURE));
        checkSavingProgress();
        }
    
    @Override
    public synchronized void onSnapshotFailed(SnapshotItem aSnapshot) {
        this.logger.debug(messages[44] + aSnapshot);
        if (this.snapshotStates == null) {
            this.snapshotStates = new Hashtable<SnapshotItem, Integer>();
        }
        this.snapshotStates.put(aSnapshot, Integer.valueOf(SNAPSHOT_NONCRITICAL_FAILURE));
        checkSavingProgress();
    }
    
    @Override
    public synchronized void updateTaskStatus(String id, int state, boolean doLocalise) {
        String taskName = id;
        logger.debug(messages[42] + taskName + messages[43] + state);
        
        if (this.completedTasks == null) {
            this.completedTasks = new ArrayList<String>();
        }
        
        if (doLocalise) {
            taskName = getI18n().getMessage(taskName);
        }
        
        // Statuses that arrive before the task tree exists or after a reset are dropped.
        if (this.taskNames != null && this.taskStates != null) {
            this.taskStates.remove(taskName);
            this.taskStates.put(taskName, state);
            // Only the step is updated; advanceTasks and completedTasks are left untouched.
            updateTaskState(taskName, state);
        }
    }
    
    @Override
    public void updateTaskMessage(String aId, String aMessage) {
        if (this.taskSteps != null) {
            logger.debug(messages[3] + aId);
            logger.debug(messages[2] + aMessage);
            ProgressStep current = this.taskSteps.get(aId);
            current.setMessage(aMessage);
            current.setStatus(ProgressStep.Status.STARTED);
            this.changeListener.taskUpdated(new ProgressEvent(current));
            // The step's message goes back to its id once the listener has been told, so later
            // events for this step show the id again.
            current.setMessage(aId);
        }
    }
    
    public void cancelSnapshotSaving() {
        // Read by checkSavingProgress and onSaveTimeout to treat the stopping items as cancelled
        // rather than finished.
        this.savingState = SAVING_CANCELLED;
        // Cleared so that checkSavingProgress sends the single cancel notice.
        this.cancelled = false;
        if (this.pendingSnapshots.size() != 0) {
            for (int i = 0; i < this.pendingSnapshots.size(); i++) {
                // Each item's cancel callback leads to checkSavingProgress, which reports the
                // cancel once.
                this.pendingSnapshots.get(i).cancel(new SaveCallback());
            }
        } else {
            logger.debug(messages[35]);
            // With nothing pending there are no callbacks, so the cancel is reported here; the
            // state is not reset on this path.
            this.overallStep.setStatus(ProgressStep.Status.CANCELLED);
            this.changeListener.taskUpdated(new ProgressEvent(this.overallStep));
            logger.debug(messages[34]);
            this.changeListener.savingCancelled(this);
            ConnectionRegistry.unregister(this);
        }
    }

	public boolean stillAlive()
	{
		// Always reports true.
		return true;
	}

	/**
	 * Starts a run; getSnapshotSavingTasks must have been called first and a change listener set,
	 * since overallStep and changeListener are used at once.
	 */
	public void saveSnapshot(URL aPath, Level anInfoLevel)
	{
		// Registered so that connectionInterrupted and connectionResumed reach this saver during
		// the run; each ending path unregisters it.
		ConnectionRegistry.register(this);
		try
		{
			this.overallStep.setStatus(ProgressStep.Status.STARTED);
			this.changeListener.taskStarted(
				new ProgressEvent(overallStep), SAVE_TIMEOUT_MS * 2);
			this.saveMode = anInfoLevel;
			// Marks a running save; checkSavingProgress only tests for the end while this state
			// holds.
			this.savingState = SAVING_COMPLETE;
			
			// A URL that is not a valid URI throws here and ends in the catch below.
			String toPath = aPath.toURI().getPath();
			
			if(this.pendingSnapshots.size() != 0)
			{
				// mkdir creates a single directory level; a failure is only logged and saving
				// still goes ahead.
				if (!new File(toPath).exists() &&
						!new File(toPath).mkdir()) {
					logger.error(messages[31] + toPath);
				}
                    
				for(int i = 0; i < this.pendingSnapshots.size(); i++)
				{
					// Each item gets its own callback; the end of the run is found later from the
					// states those callbacks set, not from this loop.
					this.pendingSnapshots.get(i).save(toPath, anInfoLevel, new
									SaveCallback());
				}
			
				// javax.swing.Timer repeats by default, so onSaveTimeout runs every 90 s on the
				// event dispatch thread until resetState stops it.
				this.timeoutTimer = new Timer(SAVE_TIMEOUT_MS, new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent anEvent)
					{
						onSaveTimeout();
					}
				});
				this.timeoutTimer.start();
				
			}
			else
			{
				// With nothing to save the run is completed at once, with no timer.
				logger.debug(messages[33]);
				this.overallStep.setStatus(ProgressStep.Status.COMPLETED);
				this.changeListener.taskUpdated(new ProgressEvent(
						this.overallStep));
				this.changeListener.savingCompleted(this);
				ConnectionRegistry.unregister(this);
			}						
		}
		catch(Exception e)
		{
			// Any failure ends the run as cancelled and clears its tables.
			logger.error(messages[32], e);
			if (this.changeListener != null) {
				this.changeListener.savingCancelled(this);
			}
			ConnectionRegistry.unregister(this);
			resetState();
		}
	}

    /**
     * Fetch all saving tasks and represent them as a ProgressStep tree
     */
    public ProgressStep getSnapshotSavingTasks(SnapshotDataType.Level aMode) {
        logger.debug(messages[8]);
        // Let the registered handlers prepare their saving tasks
        for (SavingTaskHandler listener : listeners) {
            // Handlers run before sorting, so any items they add through addSnapshot are included.
            listener.prepare(aMode);
        }

        // The root step is reused across calls until resetState clears it.
        if (this.overallStep == null) {
            this.overallStep = new ProgressStep(messages[9], getI18n().getMessage(messages[7]));
        }

        // When a module is missing, pending items whose key equals the log provider's key are
        // removed before sorting.
        if (aMode != Level.AVAILABLE_DATA && !hasAllModules()) {
            removeTasksMatching(((BTSLogProvider)ActionRegistry.get(BTSLogAction.class)).getLogKey());
        } else {
            hasTaskStep(((BTSLogProvider)ActionRegistry.get(BTSLogAction.class)).getLogKey());
        }
        
        sortByPriority();
        
        for (int i = 0; i < this.orderedSnapshots.size(); i++) {
            ArrayList<String> curSnapshotTasks = new ArrayList<String>();
            SnapshotItem currentSnapshot = this.orderedSnapshots.get(i);
            ArrayList<String> tasks = new ArrayList<String>(currentSnapshot.getSavingTasks(aMode));
            
            // Localised names become the task keys, so callbacks must send the same names or set
            // their localise flag.
            if (currentSnapshot.isLocalisationRequired()) {
                for (int k = 0; k < tasks.size(); k++) {
                    curSnapshotTasks.add(getI18n().getMessage(tasks.get(k)));
                }
            } else {
                curSnapshotTasks = new ArrayList<String>(currentSnapshot.getSavingTasks(aMode));
            }
            
            for (int j = 0; j < curSnapshotTasks.size(); j++) {
                ProgressStep nextStep = null;
                if (this.taskNames == null) {
                    this.taskNames = new LinkedList<String>();
                }
                if (this.taskSteps == null) {
                    this.taskSteps = new Hashtable<String, ProgressStep>();
                }
                // A name already listed gets no new step, so taskNames holds each name once, in
                // priority order and then task order.
                if (!this.taskNames.contains(curSnapshotTasks.get(j))) {
                    this.taskNames.add(curSnapshotTasks.get(j));
                    nextStep = new ProgressStep(curSnapshotTasks.get(j),
                                    getI18n().getMessage(messages[6]));
                    this.overallStep.addChild(nextStep);
                }
                
                if (!this.taskSteps.containsKey(curSnapshotTasks.get(j))) {
                    this.taskSteps.put(curSnapshotTasks.get(j), nextStep);
                }
                
                if (this.taskStates == null) {
                    this.taskStates = new Hashtable<String, Integer>();
                }
                // New tasks start as SAVING_UNKNOWN, which both advanceTasks and onSaveTimeout
                // treat as not yet reported.
                if (!this.taskStates.containsKey(curSnapshotTasks.get(j))) {
                    this.taskStates.put(curSnapshotTasks.get(j), Integer
                            .valueOf(SAVING_UNKNOWN));
                }
        }
            if (this.snapshotTasks == null) {
                this.snapshotTasks = new Hashtable<SnapshotItem, List<String>>();
        }
            // An item seen in an earlier call keeps its first task list.
            if (!this.snapshotTasks.containsKey(currentSnapshot)) {
                this.snapshotTasks.put(currentSnapshot, curSnapshotTasks);
            }
        }
        logger.debug(messages[4] + this.overallStep.getChildren().size() + messages[5] + this.overallStep.getChildren());
        return this.overallStep;
    }
    
    public void addSnapshotChangeListener(SnapshotChangeListener listener) {
        // Only one listener is kept; a new one replaces the old.
        this.changeListener = listener;
    }
    
    public void removeSnapshotChangeListener(SnapshotChangeListener listener) {
        // Clears the listener whatever argument is passed.
        this.changeListener = null;
    }

    @Override
    public void onTaskStarted(String aTaskName, int aState, int
            aExpectedDuration, boolean aLocalise) {
        String taskName = aTaskName;
        logger.debug(messages[41] + taskName);
        
        if (aLocalise) {
            taskName = getI18n().getMessage(aTaskName);
        }

        // A name with no step, for example one that differs from the localised key, is logged and
        // ignored.
        if (hasTaskStep(taskName)) {
            ProgressStep step = this.taskSteps.get(taskName);
            step.setStatus(ProgressStep.Status.STARTED);
            this.changeListener.taskStarted(new ProgressEvent(step), aExpectedDuration);
        } else {
            logger.error(messages[40] + taskName + messages[39]);
        }
    }

    private boolean hasTaskStep(String aTaskName) {
        // Null-safe: false when there is no name or no task tree yet.
        return aTaskName != null && taskSteps != null && taskSteps.get(aTaskName) != null;
    }

    @Override
    public boolean  connectionInterrupted(ConnectionEvent aEvent)
            throws Exception {
        abortSaving();
        return true;
    }
    
    @Override
    public void  connectionResumed() throws Exception {
        // Ends the interrupted run as completed, shows the save-mode notice and clears the tables
        // kept since abortSaving.
        this.changeListener.savingCompleted(this);
        reportSaveMode();
        ConnectionRegistry.unregister(this);
        resetState();
    }

    @Override
    public void  connectionAborted() throws Exception { }

    public ApplicationDescription getDescription() {
        PoseidonRuntime runtime = PoseidonRuntime.getInstance();
        Application app = (Application) runtime.getApplication(BTSApplication.class);
        return app.getDescription();
    }

    @Override
    public boolean isAborted() {
        return this.savingState == SAVING_INTERRUPTED;
    }

    public List<SnapshotModule> getModules() {
        ArrayList<SnapshotModule> moduleList = new ArrayList<SnapshotModule>();
        // With views disabled, an empty list is returned and moduleMap is left as it was.
        if (ViewRegistry.isDisabled()) {
            return moduleList;
        }
        // The map is rebuilt on every call; processMessage and hasAllModules read it.
        this.moduleMap = new HashMap<String, String>();
        BTSApplication app = ViewRegistry.getApplication();
        if (app != null) {
            ModuleBTSFactoryConnected factory = (ModuleBTSFactoryConnected) app.getCurrentFactory();
            if (factory != null) {
                for (Map.Entry<String, String> module : factory.getModules().entrySet()) {
                    this.moduleMap.put(module.getKey(), module.getValue());
                    moduleList.add(new SnapshotModule(module.getValue()));
                }
            }
        }
        return moduleList;
    }

    /**
     * Handle an application communication message; returns null for
     * messages that are not addressed to this saver.
     */
    @Override
    public Object processMessage(AppCommMessage aMessage) {

        // Only one message name with type 17 is answered; for any other message the method returns
        // null.
        if (aMessage.getName().equals(messages[20]) && 
                        aMessage.getType() == 17) {
            logger.debug(messages[19] + aMessage.getData());
            if (suppressed) {
                return Boolean.TRUE;
            }
            PSnapshotServiceImpl service = (PSnapshotServiceImpl) PoseidonRuntime.getInstance()
                            .getService(PSnapshotServiceImpl.class);
            // TRUE when any module listed by the snapshot service is one recorded by getModules;
            // FALSE when none is or the map is empty or unset.
            if (moduleMap != null && moduleMap.size() > 0) {
                for (String moduleName : (List<String>) service.getSnapshotModules()) {
                    if (moduleMap.values().contains(moduleName)) {
                        return Boolean.TRUE;
                    }
                }
            }
        return Boolean.FALSE;
    }
        return null;
    }
    
    /**
     * True only if moduleMap is non-empty and holds every module the snapshot service lists.
     * Example: a map of {x, y} with service modules [x] gives true, and [x, z] gives false.
     */
    private boolean hasAllModules() {
        PSnapshotServiceImpl service = (PSnapshotServiceImpl) PoseidonRuntime.getInstance()
                        .getService(PSnapshotServiceImpl.class);
        if (moduleMap != null && moduleMap.size() > 0) {
            for (String moduleName : (List<String>) service.getSnapshotModules()) {
                if (!moduleMap.values().contains(moduleName)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Register a provider of saving tasks.
     * @param aListener The provider to register
     */
    public void addSavingTaskProvider(SavingTaskHandler aListener) {
        this.listeners.add(aListener);
    }

    public void addSavingTaskListener(SavingTaskHandler aListener) {
        this.listeners.add(aListener);
    }

    /**
     * Same live list as getPendingSnapshots.
     */
    public List getSnapshotList() {
        return getPendingSnapshots();
    }

    /**
     * Passes the progress of a participant on to this saver, whichever kind of participant it is: a start, a
     * status, a message, the end of its saving (counted as done) and the end of its cancelling.
     */
    class SaveCallback implements SnapshotProgressListener, SnapshotListener {
        /**
         * The start-style callbacks of both listener interfaces all lead to onTaskStarted.
         */
        public void startProgress(String task, int state, int timeout, boolean localise) {
            onTaskStarted(task, state, timeout, localise);
        }

        public void onStart(String task, int state, int timeout, boolean localise) {
            onTaskStarted(task, state, timeout, localise);
        }

        public void showTimedMessage(String task, int state, int timeout, boolean localise) {
            onTaskStarted(task, state, timeout, localise);
        }

        /**
         * The status-style callbacks all lead to updateTaskStatus, which updates the step but not
         * the advance order.
         */
        public void showProgress(String task, int state, boolean localise) {
            updateTaskStatus(task, state, localise);
        }

        public void updateProgress(String task, int state, boolean localise) {
            updateTaskStatus(task, state, localise);
        }

        public void onProgress(String task, int state, boolean localise) {
            updateTaskStatus(task, state, localise);
        }

        public void showMessage(String task, int state, boolean localise) {
            updateTaskStatus(task, state, localise);
        }

        public void showProgress(String task, String message) {
            updateTaskMessage(task, message);
        }

        /**
         * Marks the participant 8, one of the two states checkSavingProgress counts as finished,
         * so a completed save counts toward ending the run.
         */
        public void saverFinished(SnapshotParticipant participant) {
            onSnapshotCancelled(participant);
        }

        public void saveCompleted(PlugInSnapshot snapshot) {
            onSnapshotCancelled(snapshot);
        }

        public void onSaved(SnapshotProvider provider) {
            onSnapshotCancelled(provider);
        }

        public void saveFinished(SnapshotSaver saver) {
            onSnapshotCancelled(saver);
        }

        /**
         * Marks the participant 9, the other finished state, so cancelled participants also let
         * the run end.
         */
        public void saverCancelled(SnapshotParticipant participant) {
            onSnapshotFailed(participant);
        }

        public void cancelCompleted(PlugInSnapshot snapshot) {
            onSnapshotFailed(snapshot);
        }

        public void onCancelled(SnapshotProvider provider) {
            onSnapshotFailed(provider);
        }

        public void saveCancelled(SnapshotSaver saver) {
            onSnapshotFailed(saver);
        }
    }

    /**
     * Inner class to listen to snapshot notices that needs GUI handling.
     */
    private class SnapshotGuiListener implements
            SnapshotEventListener {

        public void onSnapshotEvent(SnapshotEvent anEvent) {
            // Mediator failures always raise a notice, whatever the run state.
            if (anEvent.getKind().equals(
                            SnapshotEvent.Kind.MEDIATORS_FAILED_SAVING)) {
                reportMediatorFailure();
            } else if (anEvent.getKind().equals(SnapshotEvent.Kind.SUCCESS)) {
                // cancelled stays true after a cancelled run, so the save-mode notice is skipped
                // for it.
                if (!cancelled) {
                    reportSaveMode();
                }
            }
        }
        
        public void onSnapshotNotice(SnapshotEvent okNotice) {
        }
    }

}
