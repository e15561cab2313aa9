// Stand-in for ActionBarSherlock's MenuItem.
package com.actionbarsherlock.view;

/**
 * Only getItemId of ActionBarSherlock's MenuItem, which has many more methods.
 */
public interface MenuItem {
    int getItemId();
}
