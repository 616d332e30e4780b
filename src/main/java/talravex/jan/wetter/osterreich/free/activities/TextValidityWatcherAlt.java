/*
 * Shows the text_wrong drawable at the right of the watched EditText while it is empty and
 * text_correct once it holds any text. Of the three callbacks, only onTextChanged acts.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import talravex.jan.wetter.osterreich.free.R;

class TextValidityWatcherAlt implements TextWatcher {
    final Activity_Nastavenia activity;
    final EditText editText;

    TextValidityWatcherAlt(Activity_Nastavenia activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The check reads the field itself, so deleting the last character switches the icon back
        // to wrong.
        if (this.editText.getText().toString().equalsIgnoreCase("")) {
            this.editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.text_wrong, 0);
        } else if (text.length() > 0) {
            this.editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.text_correct, 0);
        }

    }
}
