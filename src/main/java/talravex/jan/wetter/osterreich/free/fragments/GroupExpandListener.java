/*
 * Runs when a group of the fragment's expandable list opens and collapses each other group that
 * the premium adapter counts.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.widget.ExpandableListView;

/**
 * Keeps one state group open at a time.
 */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final AktualneFragment fragment;

    GroupExpandListener(AktualneFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < fragment.premiumAdapter.getGroupCount(); i++) {
            // Expanding group 2 of four leaves groups 0, 1 and 3 collapsed.
            if (i != groupPosition) {
                fragment.expandableList.collapseGroup(i);
            }
        }
    }
}
