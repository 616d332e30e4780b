// Stand-in for ActionBarSherlock's MenuItem: the one member the app reads.
package com.actionbarsherlock.view;

public interface MenuItem {
    int getItemId();
}
