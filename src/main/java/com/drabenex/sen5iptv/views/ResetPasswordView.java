/*
 * A settings panel with three fields (old, new and confirm) that replaces the stored lock
 * password. Saving is driven only from the confirm field. Its text watcher calls savePassword as
 * soon as the text reaches PASSWORD_LENGTH, and its editor action listener calls savePassword on
 * Send, Done or Enter unless mPasswordSaved is set. savePassword asks checkPassword to compare the
 * old field with the password from SharedPreferencesUtil and the new field with the confirmation,
 * then stores the confirmation. Attaching the view stretches the controller's auto-dismiss time,
 * and detaching restores it and empties all three fields.
 */
package com.drabenex.sen5iptv.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.utils.LogUtil;
import com.drabenex.sen5iptv.utils.SharedPreferencesUtil;

public class ResetPasswordView extends RelativeLayout implements
        PlayerSettingsController.SettingsView {

    private static final String TAG = ResetPasswordView.class.getSimpleName();
    /**
     * Required length of a new password; it is also the length that triggers auto-save and the
     * limit above which the length warning appears.
     */
    private static int PASSWORD_LENGTH = 4;
    /**
     * Set through setController and may stay null, so every use checks it first.
     */
    private PlayerSettingsController mPlayerSettingsController;
    private EditText mETxtOldPassword;
    private EditText mETxtNewPassword;
    private EditText mETxtConfirmPassword;
    /**
     * Set once the confirmation has been saved, so a later Done on the same text does not check
     * the old field against the password it has just replaced.
     */
    private boolean mPasswordSaved;
    /**
     * Attached only to the confirm field. It returns true on every path, so the action is always
     * reported as handled, even when nothing is saved.
     */
    private final TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            LogUtil.i(TAG, "onEditorAction actionId == " + actionId);
            // After a successful save, Done is ignored until the confirm text changes, because the
            // confirm watcher clears this flag on any edit.
            if (mPasswordSaved) {
                return true;
            }
            // For the Enter key only ACTION_DOWN counts, so the matching key-up event does not
            // call savePassword a second time.
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                            && event.getAction() == KeyEvent.ACTION_DOWN)) {
                savePassword();
            }
            return true;
        }
    };

    public ResetPasswordView(Context context) {
        super(context);
        // Passing this as the root adds the layout's children to this view, which lets
        // initViewsAndListeners find them with findViewById; it must therefore run after this
        // call.
        inflate(context, R.layout.reset_password_view, this);
        setGravity(Gravity.CENTER);
        initViewsAndListeners();
    }

    private void initViewsAndListeners() {
        mETxtOldPassword = (EditText) findViewById(R.id.etxt_old_password);
        // hasFocus is not checked, so the whole text is selected both when focus arrives and when
        // it leaves, and new typing replaces the old value.
        mETxtOldPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(mETxtOldPassword.getText())) {
                    return;
                }
                mETxtOldPassword.setSelection(0, mETxtOldPassword.getText().length());
            }
        });
        mETxtOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // This only warns and does not cut the text. A fifth character shows the toast but
                // stays in the field, and checkPassword then rejects the value.
                if (mETxtOldPassword.getText().toString()
                        .length() > PASSWORD_LENGTH) {
                    Toast.makeText(getContext(),
                            R.string.password_length_is_four,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mETxtNewPassword = (EditText) findViewById(R.id.etxt_new_password);
        mETxtNewPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(mETxtNewPassword.getText())) {
                    return;
                }
                mETxtNewPassword.setSelection(0, mETxtNewPassword.getText().length());
            }
        });
        // Same warning as for the old field; checkPassword rejects any new value whose length
        // differs from PASSWORD_LENGTH.
        mETxtNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (mETxtNewPassword.getText().toString()
                        .length() > PASSWORD_LENGTH) {
                    Toast.makeText(getContext(),
                            R.string.password_length_is_four,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mETxtConfirmPassword = (EditText) findViewById(R.id.etxt_confirm_password);
        mETxtConfirmPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(mETxtConfirmPassword.getText())) {
                    return;
                }
                mETxtConfirmPassword.setSelection(0, mETxtConfirmPassword.getText().length());
            }
        });
        mETxtConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Any edit re-enables saving. For example, typing "1234" saves on the fourth key,
                // a fifth key gives length 5 and no save, and deleting back to four characters
                // tries to save again.
                mPasswordSaved = false;
                // save as soon as the confirmation reaches full length
                if (mETxtConfirmPassword.getText().toString()
                        .length() == PASSWORD_LENGTH) {
                    savePassword();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mETxtConfirmPassword.setOnEditorActionListener(mOnEditorActionListener);
    }

    /**
     * Nothing is written unless checkPassword passes; on failure it has already shown the reason.
     */
    private void savePassword() {
        if (checkPassword()) {
            // The confirm text is stored; checkPassword has already ensured it equals the new
            // text.
            String newPassword = mETxtConfirmPassword.getText().toString();
            SharedPreferencesUtil.saveLockPassword(getContext(), newPassword);
            mPasswordSaved = true;
            Toast.makeText(mETxtConfirmPassword.getContext(),
                    R.string.change_password_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks run in a fixed order, and the first failure decides the message. A wrong old password
     * is reported first, then an empty new password, then a wrong length, then a mismatch. For
     * example, new "123" with confirm "123" gives the length toast, and new "1234" with confirm
     * "1235" gives the confirm toast.
     */
    private boolean checkPassword() {
        boolean result = false;
        String oldPassword = mETxtOldPassword.getText().toString();
        // String.equals returns false for a null argument, so a missing stored value counts as a
        // mismatch.
        if (oldPassword.equals(SharedPreferencesUtil
                .getLockPassword(getContext()))) {
            String newPassword = mETxtNewPassword.getText().toString();
            String confirmPassword = mETxtConfirmPassword.getText().toString();
            if (!TextUtils.isEmpty(newPassword) &&
                    newPassword.equals(confirmPassword)
                    && PASSWORD_LENGTH == newPassword.length()) {
                result = true;
            } else {
                if (TextUtils.isEmpty(newPassword)) {
                    Toast.makeText(mETxtConfirmPassword.getContext(),
                            R.string.empty_new_password,
                            Toast.LENGTH_SHORT).show();
                } else if (newPassword.length() != PASSWORD_LENGTH) {
                    Toast.makeText(mETxtConfirmPassword.getContext(),
                            R.string.password_length_is_four,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mETxtConfirmPassword.getContext(),
                            R.string.confirm_new_password,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(mETxtConfirmPassword.getContext(),
                    R.string.check_your_old_password, Toast.LENGTH_SHORT)
                    .show();
            // Clearing the old field fires its watcher with length 0, which shows no toast.
            mETxtOldPassword.setText("");
        }
        return result;
    }

    @Override
    public void setController(PlayerSettingsController controller) {
        mPlayerSettingsController = controller;
    }

    @Override
    protected void onAttachedToWindow() {
        if (null != mPlayerSettingsController) {
            // keep the controller shown for ten minutes while editing
            mPlayerSettingsController.setAutoDismiss(10 * 60 * 1000);
            // Called right after the new duration is set, just as on detach.
            mPlayerSettingsController.resetDismissTime();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != mPlayerSettingsController) {
            // Restores the default auto-dismiss on detach and wipes all three fields so typed
            // passwords do not persist into the next showing.
            mPlayerSettingsController.setAutoDismiss(PlayerSettingsController.DEFAULT_TIME_DISMISS);
            mPlayerSettingsController.resetDismissTime();
        }
        // Each field is cleared only if it was found; the confirm watcher then sees length 0, so
        // it clears mPasswordSaved without saving.
        if (null != mETxtOldPassword) {
            mETxtOldPassword.setText("");
        }
        if (null != mETxtNewPassword) {
            mETxtNewPassword.setText("");
        }
        if (null != mETxtConfirmPassword) {
            mETxtConfirmPassword.setText("");
        }
        super.onDetachedFromWindow();
    }
}
