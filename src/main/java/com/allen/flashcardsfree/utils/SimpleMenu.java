/*
 * Implements Menu over a plain list of SimpleMenuItem objects kept in insertion order. Code that
 * fills an options menu can run against it, and the items are read back with size and getItem.
 * Every add overload ends in the four-argument CharSequence form, which creates the item with a
 * reference back to this menu. The constructor's context resolves string resources both here and
 * in the items. Group calls reach every item of a group. Submenu and intent-option calls throw,
 * and shortcut calls do nothing.
 */
package com.allen.flashcardsfree.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

/**
 * A plain {@link Menu} that only keeps its items, so an activity's options menu can be built
 * outside the system menu and mirrored as actionbar buttons.
 */
public class SimpleMenu implements Menu {

    private Context mContext;
    /**
     * Items stay in the order they were added. The order argument is stored on each item, but this
     * list is never sorted by it.
     */
    private ArrayList<SimpleMenuItem> mItems = new ArrayList<SimpleMenuItem>();

    public SimpleMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public MenuItem add(CharSequence title) {
        // A title-only add uses group 0, id 0 and order 0. Several such items all share id 0, and
        // findItem(0) returns the first of them.
        return add(0, 0, 0, title);
    }

    public MenuItem add(int titleRes) {
        return add(0, 0, 0, titleRes);
    }

    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        // The resource is turned into a string when the item is added, so the item holds text, not
        // the resource id.
        return add(groupId, itemId, order, mContext.getString(titleRes));
    }

    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        SimpleMenuItem item = new SimpleMenuItem(this, groupId, itemId, order, title);
        mItems.add(item);
        return item;
    }

    public SubMenu addSubMenu(CharSequence title) {
        // Items here can't hold children, so any submenu request throws. Inflating a menu resource
        // with nested items would fail at this point.
        throw new UnsupportedOperationException("This operation is not supported for SimpleMenu");
    }

    public SubMenu addSubMenu(int titleRes) {
        throw new UnsupportedOperationException("This operation is not supported for SimpleMenu");
    }

    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException("This operation is not supported for SimpleMenu");
    }

    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException("This operation is not supported for SimpleMenu");
    }

    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
            Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        throw new UnsupportedOperationException("This operation is not supported for SimpleMenu");
    }

    public void removeItem(int id) {
        // Removes only the first item with that id. If nothing matches, findItem returns null, and
        // ArrayList.remove(null) removes nothing.
        mItems.remove(findItem(id));
    }

    public void removeGroup(int groupId) {
        // The loop walks backwards so that a removal doesn't shift the indexes still to be
        // visited. A forward loop would skip the item after each removed one.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).getGroupId() == groupId) {
                mItems.remove(i);
            }
        }
    }

    public void clear() {
        mItems.clear();
    }

    /**
     * Items store no checkable state, so there is nothing to update here.
     */
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
    }

    public void setGroupVisible(int group, boolean visible) {
        for (SimpleMenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    public void setGroupEnabled(int group, boolean enabled) {
        for (SimpleMenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    public boolean hasVisibleItems() {
        for (SimpleMenuItem item : mItems) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    public MenuItem findItem(int id) {
        // Returns the first item in insertion order with that id, or null if none has it.
        for (SimpleMenuItem item : mItems) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    public int size() {
        return mItems.size();
    }

    public MenuItem getItem(int index) {
        return mItems.get(index);
    }

    /**
     * No menu is ever shown, so there is nothing to close. The shortcut and identifier calls below
     * return false, meaning nothing was handled.
     */
    public void close() {
    }

    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    public void setQwertyMode(boolean isQwerty) {
    }
}
