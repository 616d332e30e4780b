/*
 * Marks the report dialog's description field with a wrong or correct icon on its right edge,
 * judging only whether it is empty; it behaves the same way as EmailFieldWatcher.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import talravex.jan.wetter.osterreich.free.R;

class ModelFieldWatcher implements TextWatcher {
    final AppBaseActivity activity;
    final EditText editTextModel;

    ModelFieldWatcher(final AppBaseActivity activity, final EditText editTextModel) {
        this.activity = activity;
        this.editTextModel = editTextModel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the field's own text: empty shows the wrong icon and any text the correct one,
        // updated on every change.
        if (editTextModel.getText().toString().equalsIgnoreCase("")) {
            editTextModel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.text_wrong, 0);
        } else if (s.length() > 0) {
            editTextModel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.text_correct, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
