package talravex.jan.wetter.osterreich.free.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import talravex.jan.wetter.osterreich.free.activities.Activity_Aktualne_Abroad_Detail;
import talravex.jan.wetter.osterreich.free.models.City;

/**
 * Opens the detail pager over the stations of the tapped child's state, at that station.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final AktualneFragment fragment;

    ChildClickListener(AktualneFragment parent) {
        this.fragment = parent;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // getChildrenCount also sets the first index of the group's stations in premiumCities.
        int count = fragment.premiumAdapter.getChildrenCount(groupPosition);
        int first = fragment.premiumAdapter.getFirstChildIndex();

        String[] cityIds = new String[count];
        for (int i = 0; i < count; i++) {
            cityIds[i] = ((City) fragment.premiumCities.get(first + i)).cityId;
        }

        Intent detailIntent = new Intent(fragment.getActivity(), Activity_Aktualne_Abroad_Detail.class);
        detailIntent.putExtra("aktualneAbroadNameIntentPos", cityIds);
        detailIntent.putExtra("cityid", cityIds[childPosition]);
        fragment.startActivityAnimated(detailIntent);
        return true;
    }
}
