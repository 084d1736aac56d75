/*
 * Shows an account dialog that restores the stored user name and password, decrypted with
 * DESUtils, into two fields. The Save button is enabled only while both fields hold text. Save
 * encrypts both values, stores them through MyApplication, asks the fragment to reload channels
 * from Utils.getURLS() and closes the dialog. A checkbox switches the password field between
 * masked and plain text.
 */
package com.drabenex.sen5iptv.views;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.drabenex.sen5iptv.MyApplication;
import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.fragment.ViewPagerFragment;
import com.drabenex.sen5iptv.utils.DESUtils;
import com.drabenex.sen5iptv.utils.ToastSen5;
import com.drabenex.sen5iptv.utils.Utils;

public class TVSettingDialog {
    public static void showCustomViewNew(final Context context, final ViewPagerFragment mFragment){
        // show() runs before setContentView, and every findViewById below depends on the content
        // view set here.
        final Dialog dialog = new Dialog(context);
        dialog.show();
        dialog.setTitle(context.getResources().getString(R.string.account_title));
        dialog.setContentView(R.layout.dialog_settings);

        View negativeAction = dialog.findViewById(R.id.account_cancel);
        negativeAction.setBackgroundResource(R.drawable.ibtn_dialog_btn);
        negativeAction.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        final View positiveAction = dialog.findViewById(R.id.account_save);
        final EditText userNameInput = (EditText) dialog.findViewById(R.id.user_name);
        userNameInput.requestFocus();
        final EditText passwordInput = (EditText) dialog.findViewById(R.id.password);

        positiveAction.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The toast appears before encryption and storage run.
                ToastSen5.showToast(context, "Password saved", Toast.LENGTH_SHORT);
                String saveName = DESUtils.encrypt(userNameInput.getText().toString());
                String savePass = DESUtils.encrypt(passwordInput.getText().toString());
                MyApplication.putUserName(saveName);
                MyApplication.putPassWord(savePass);
                // Runs after both values are stored, then the dialog closes.
                mFragment.updateChannels(Utils.getURLS());
                dialog.dismiss();
            }
        });
        positiveAction.setBackgroundResource(R.drawable.ibtn_dialog_btn);
        userNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The name must be non-blank after trimming, so "  " keeps Save disabled, while
                // any single password character counts.
                boolean name =  s.toString().trim().length() > 0;
                boolean pw = passwordInput.getText().toString().length() >0;
                positiveAction.setEnabled(name&&pw);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Here the edited text is the password and is trimmed, while the user name is
                // checked untrimmed.
                boolean name =  s.toString().trim().length() > 0;
                boolean pw = userNameInput.getText().toString().length() >0;
                positiveAction.setEnabled(name&&pw);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final CheckBox checkbox = (CheckBox) dialog.findViewById(R.id.showPassword);

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Unchecked sets the password input type and PasswordTransformationMethod to mask
                // the characters; checked sets plain text with no transformation, so they show.
                passwordInput.setInputType(
                        !isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                                : InputType.TYPE_CLASS_TEXT);
                passwordInput.setTransformationMethod(
                        !isChecked ? PasswordTransformationMethod.getInstance() : null);
            }
        });
        // Restoring the values fires both watchers before the explicit check below.
        userNameInput.setText(DESUtils.decrypt(MyApplication.getUserName()));
        passwordInput.setText(DESUtils.decrypt(MyApplication.getPassWord()));

        // Sets the initial Save state from the restored values, so a saved name with no password
        // leaves Save disabled.
        positiveAction.setEnabled(userNameInput.getText().toString().trim().length() > 0
                && passwordInput.getText().toString().length() > 0);
    }
}
