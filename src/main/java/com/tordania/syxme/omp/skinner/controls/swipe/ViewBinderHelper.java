/*
 * bind records which layout shows which id and restores that id's stored open state, without
 * animation, and its lock. It then attaches a listener that writes later changes back. closeLayout
 * and lockSwipe update the stored state even for ids with no bound layout, so the next bind
 * applies it.
 */
package com.tordania.syxme.omp.skinner.controls.swipe;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open/closed and locked state of SwipeRevealLayouts by row id, so recycled rows
 * show the state of the row they now hold.
 */
public class ViewBinderHelper {
    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> locked = new HashSet<>();
    private boolean openOnlyOne = false;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, final String id) {
        // A recycled layout is dropped from its old id so it answers only for the new one.
        layouts.values().remove(layout);
        layouts.put(id, layout);
        // The listener is cleared while the old state is restored, so restoring neither writes it
        // back nor closes other rows.
        layout.listener = null;
        if (Boolean.TRUE.equals(openStates.get(id))) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setLockDrag(locked.contains(id));
        layout.listener = new SwipeRevealLayout.StateListener() {
            @Override
            public void onStateChanged(boolean opened) {
                openStates.put(id, opened);
                // With openOnlyOne set, opening a row animates every other bound row closed, and
                // their listeners then store false.
                if (opened && openOnlyOne) {
                    for (Map.Entry<String, SwipeRevealLayout> other : layouts.entrySet()) {
                        if (!other.getKey().equals(id)) {
                            other.getValue().close(true);
                        }
                    }
                }
            }
        };
    }

    public void closeLayout(String id) {
        openStates.put(id, false);
        if (layouts.containsKey(id)) {
            layouts.get(id).close(true);
        }
    }

    public void lockSwipe(String... ids) {
        for (String id : ids) {
            locked.add(id);
            if (layouts.containsKey(id)) {
                layouts.get(id).setLockDrag(true);
            }
        }
    }
}
