/*
 * Lets the user choose a six-character payment password and sends it to the server. Typing in
 * either field rechecks the lengths that enable the ensure button. setPayPwd then checks that the
 * two entries match and are not too simple before requestSetPayPwd starts SetPayPwdTask.
 * SetPwdCallback clears both fields, sends an acknowledgement for any successful reply, and on a
 * zero result returns RESULT_OK, which PaymentActivity takes as the signal to rerun its status
 * query.
 */
package com.sytalor.coobill.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sytalor.libcoobill.R;
import com.sytalor.libcoobill.entity.response.ChangePasswordResponse;
import com.sytalor.libcoobill.net.task.ProcessResultCallback;
import com.sytalor.libcoobill.net.task.SendPayAckTask;
import com.sytalor.libcoobill.net.task.SetPayPwdTask;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * Set pay password
 */
public class SetPayPwdActivity extends BaseActivity implements TextWatcher {
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private View ensureButton;

    /**
     * Public and taking a View, so it can serve as a click handler; the mismatch check runs before
     * the simplicity check, and only input that passes both is sent.
     */
    public void setPayPwd(View view) {
        // These passwords do not match
        if (!newPwdInput.getText().toString()
                .equals(confirmPwdInput.getText().toString())) {
            Toast.makeText(this,
                    getString(R.string.password_not_match),
                    Toast.LENGTH_LONG).show();
        } else if (com.sytalor.libcoobill.utils.PasswordUtils.isTooSimple(newPwdInput.getText()
                .toString())) {
            // a simple password
            Toast.makeText(
                    this,
                    getString(R.string.reset_pay_password_message),
                    Toast.LENGTH_LONG).show();
        } else {
            requestSetPayPwd(newPwdInput.getText().toString());
        }
    }

    /**
     * update the state of the button ensure
     */
    private void updateEnsureState() {
        // Both entries must be exactly six characters after trimming; six characters in one field
        // and five in the other keep the button disabled.
        if (newPwdInput.getText().toString().trim().length() == 6
                && confirmPwdInput.getText().toString().trim().length() == 6) {
            ensureButton.setEnabled(true);
        } else {
            ensureButton.setEnabled(false);
        }
    }

    /**
     * Cancels any request still running before starting one for this password.
     */
    private void requestSetPayPwd(String newPwd) {
        if (null != setPwdTask) {
            setPwdTask.cancel(true);
        }

        setPwdTask = new SetPayPwdTask(getTaskContext(), new SetPwdCallback());
        if (Build.VERSION.SDK_INT < 11) {
            setPwdTask.execute("123456", newPwd);
        } else {
            setPwdTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    "123456", newPwd);
        }
    }

    public class SetPwdCallback implements ProcessResultCallback {
        /**
         * Each callback instance keeps its own acknowledgement task, and requestSetPayPwd creates
         * a new callback for every request.
         */
        private SendPayAckTask pwdTask;

        @Override
        public void onResult(ProcessResult processResult) {
            // Clearing the fields triggers the TextWatcher, so the ensure button is disabled again
            // until both fields are filled in once more.
            newPwdInput.setText("");
            confirmPwdInput.setText("");

            if (processResult != null && processResult.getStatus().intValue() == 0) {

                String result = (String) processResult.getReturnObject("operationDeliver");
                ChangePasswordResponse response = new ChangePasswordResponse(
                        result);

                // The acknowledgement is sent for every reply with status 0, before and regardless
                // of its result code, using the uid and transaction id from that reply.
                if (null != pwdTask) {
                    pwdTask.cancel(true);
                }

                pwdTask = new SendPayAckTask();
                if (Build.VERSION.SDK_INT < 11) {
                    pwdTask.execute(response.getUid(),
                            response.getTransId(), (byte) 8);
                } else {
                    pwdTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, response.getUid(),
                            response.getTransId(), (byte) 8);
                }

                // Only a zero result closes the screen with RESULT_OK; otherwise a failure toast
                // appears and the activity stays open for another attempt.
                if (response.getResult() == 0) {

                    Toast.makeText(SetPayPwdActivity.this,
                            getString(R.string.hint_to_set_paypwd_success),
                            Toast.LENGTH_LONG).show();

                    // go to next step
                    setResult(RESULT_OK);
                    finish();

                } else {
                    Toast.makeText(SetPayPwdActivity.this,
                            getString(R.string.hint_to_set_paypwd_failed),
                            Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(SetPayPwdActivity.this,
                        getString(R.string.hint_to_set_paypwd_failed),
                        Toast.LENGTH_LONG).show();
            }

        }

    }

    private SetPayPwdTask setPwdTask;

    /**
     * Only the after-change hook does any work; the other two TextWatcher methods are empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateEnsureState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_set_pay_pwd;
    }

    @Override
    protected void initViews() {
        newPwdInput = (EditText) findViewById(R.id.act_set_pay_pwd_new_pwd);
        confirmPwdInput = (EditText) findViewById(R.id.act_set_pay_pwd_check_pwd);
        ensureButton = findViewById(R.id.act_set_pay_pwd_ensure);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    protected void initData() {
        setHeaderTitle(getString(R.string.act_set_pay_pwd_title));
    }

    @Override
    protected void bindListeners() {
        newPwdInput.addTextChangedListener(this);
        confirmPwdInput.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
