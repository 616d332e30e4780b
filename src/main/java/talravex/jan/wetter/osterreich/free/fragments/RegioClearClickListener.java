/*
 * Clears the fragment's search field when the delete button that setupList wires up is tapped.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.view.View;

class RegioClearClickListener implements View.OnClickListener {
    private final RegioFragment fragment;
    RegioClearClickListener(RegioFragment regioFragment) {
        this.fragment = regioFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchField.setText("");
    }
}
