package talravex.jan.wetter.osterreich.free.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the city list by the typed text; an empty text shows the whole list again.
 */
class RegioTextWatcher implements TextWatcher {
    private final RegioFragment fragment;
    RegioTextWatcher(RegioFragment regioFragment) {
        this.fragment = regioFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.adapter.filterCities(s.toString(), true, -1);
    }
}
