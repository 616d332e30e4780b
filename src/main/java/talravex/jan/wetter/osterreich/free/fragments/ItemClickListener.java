package talravex.jan.wetter.osterreich.free.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.activities.Activity_Aktualne_Detail;

/**
 * Opens the detail pager at the tapped station. The station id is read back from the row, so
 * header rows of the list do not shift it.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final AktualneFragment fragment;

    ItemClickListener(AktualneFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView idText = (TextView) view.findViewById(R.id.id);
        if (idText == null) {
            return;
        }
        Intent detailIntent = new Intent(fragment.getActivity(), Activity_Aktualne_Detail.class);
        detailIntent.putExtra("cityid", idText.getText().toString());
        fragment.startActivityAnimated(detailIntent);
    }
}
