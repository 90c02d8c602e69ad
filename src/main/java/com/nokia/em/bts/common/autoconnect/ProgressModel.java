package com.nokia.em.bts.common.autoconnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.nokiasiemens.widgets.progress.models.ProgressItem;

/**
 * The steps of the autoconnection procedure as the progress view shows them: each a progress item with its status
 * type and percentage done; the last item shows the procedure's progress.
 */
public class ProgressModel {
	public static final String FIRST_STEP = "autoconnect.step.connection";
	public static final String SECOND_STEP = "autoconnect.step.registration";
	public static final String THIRD_STEP = "autoconnect.step.parameters";
	public static final String FOURTH_STEP = "autoconnect.step.configuration";
	public static final String LAST_STEP = "autoconnect.step.completion";

	/** Type of a step that is disabled (failed or left out). */
	public static final int DISABLED = 4;

	private static final String[] STEPS = { FIRST_STEP, SECOND_STEP, THIRD_STEP, FOURTH_STEP, LAST_STEP };

	private final List<ProgressItem> items = new CopyOnWriteArrayList<ProgressItem>();
	private final Map<String, Integer> percentages = new HashMap<String, Integer>();
	private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
	private final Map labels;

	/** The five steps, labelled by the labels of their keys. */
	public ProgressModel(Map labels) {
		this.labels = labels;
		start();
	}

	/** The five steps again, each pending with nothing done: the procedure starts. */
	public void start() {
		removeAllProgressItems();
		for (String key : STEPS) {
			Object label = labels.get(key);
			items.add(new ProgressItem(key, label == null ? "" : label.toString()));
		}
		fireChanged();
	}

	public List<ProgressItem> getProgressItems() {
		return items;
	}

	public int getProgressItemCount() {
		return items.size();
	}

	/** The key of the item at the index, or null when there is none. */
	public String getProgressItemKeyAtIndex(int index) {
		return index >= 0 && index < items.size() ? items.get(index).getKey() : null;
	}

	private ProgressItem find(String key) {
		for (ProgressItem item : items) {
			if (item.getKey().equals(key)) {
				return item;
			}
		}
		return null;
	}

	/** Sets the step's percentage done: in progress, or completed at 100. */
	public void setPercentageComplete(String key, int percentage) {
		ProgressItem item = find(key);
		if (item != null) {
			synchronized (percentages) {
				percentages.put(key, percentage);
			}
			item.setType(percentage >= 100 ? ProgressItem.COMPLETED : ProgressItem.IN_PROGRESS);
			fireChanged();
		}
	}

	public int getPercentageComplete(String key) {
		synchronized (percentages) {
			Integer p = percentages.get(key);
			return p == null ? 0 : p;
		}
	}

	/** Disables the step, or enables a disabled one again (pending). */
	public void setItemEnabled(String key, boolean enabled) {
		ProgressItem item = find(key);
		if (item != null) {
			if (!enabled) {
				item.setType(DISABLED);
			} else if (item.getType() == DISABLED) {
				item.setType(ProgressItem.PENDING);
			}
			fireChanged();
		}
	}

	/** Back to pending, nothing done. */
	public void resetItem(String key) {
		ProgressItem item = find(key);
		if (item != null) {
			synchronized (percentages) {
				percentages.remove(key);
			}
			item.setType(ProgressItem.PENDING);
			fireChanged();
		}
	}

	public void removeAllProgressItems() {
		items.clear();
		synchronized (percentages) {
			percentages.clear();
		}
		fireChanged();
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	private void fireChanged() {
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : listeners) {
			listener.stateChanged(event);
		}
	}
}
