/*
 * Forwards a tap on an abroad group's refresh icon to loadState with that group's position. It
 * reaches the fragment through the adapter's context, which must be a Menu_Fragments.
 */
package talravex.jan.wetter.osterreich.free.adapters;

import android.view.View;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;

class RefreshClickListener implements View.OnClickListener {
    final AbroadExpandableAdapter adapter;
    final int groupPosition;

    RefreshClickListener(AbroadExpandableAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        ((Menu_Fragments) this.adapter.context).abroadFragment.loadState(this.groupPosition);
    }
}
