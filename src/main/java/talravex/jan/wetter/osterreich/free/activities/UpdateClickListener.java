package talravex.jan.wetter.osterreich.free.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import talravex.jan.wetter.osterreich.free.R;

class UpdateClickListener implements TextWatcher {
    final AppBaseActivity activity;
    final EditText editText;

    UpdateClickListener(final AppBaseActivity activity, final EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editText.getText().toString().equalsIgnoreCase("")) {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.text_wrong, 0);
        } else if (s.length() > 0) {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.text_correct, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
