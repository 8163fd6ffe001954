/*
 * Second step of a password reset. It reads a session id and phone number from the starting
 * intent, checks the new password the user typed, and sends it to the login service's reset
 * request. On a successful result code it shows a dialog whose buttons open the password login
 * screen; the confirm button also passes the phone number and new password for automatic login.
 * The title bar back action asks for confirmation before closing.
 */
package com.ixsarex.cootalk.view.function.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.lib.contact.util.ContactStrUtil;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.widget.CrossEditText;

public class InputPasswordActivity extends BaseActivity{

    @BindView(R.id.activity_input_password_content)
    public CrossEditText passWord;
    @BindView(R.id.activity_input_password_confirm)
    public Button confirm;

    private static final String TAG = "InputPasswordActivity";

    /**
     * Filled from the intent in initView. Both must be non-empty, or submitting just closes the
     * screen.
     */
    private String sessionID, telNo;
    /**
     * Extra keys the caller must use when starting this screen.
     */
    public static String SESSION_ID = "session_id";
    public static String TEL_NO = "telNo";

    private Unbinder unbinder;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_input_password);
    }

    @Override
    protected void initView() {
        // Binding must happen before setListener uses confirm and before passWord is read. It is
        // undone in onDestroy.
        unbinder = ButterKnife.bind(this);
        initSessionID();
        setTitleBar(getResources().getString(R.string.activity_forget_password_title));
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy so the bound view fields are cleared before the activity
        // is torn down.
        if(unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkPassword()) {
                    confirm2SubmitPassWord(passWord.getText().toString());
                }
            }
        });
    }


    @Override
    protected void actionBarLeftOnclick() {
        showConfirmExitDialog();
    }

    private void initSessionID() {
        Intent intent = getIntent();
        if(intent != null) {
            sessionID = intent.getStringExtra(SESSION_ID);
            telNo = intent.getStringExtra(TEL_NO);
        }
    }

    /**
     * Accepts the password only if it has at least six characters, contains no space, and
     * ContactStrUtil.isNumeric returns true; for example, "12345" fails on length. An empty field
     * shows the login hint, and every other rejection shows the same forget-password toast.
     */
    private boolean checkPassword() {
        boolean result = false;
        String passwordStr = passWord.getText().toString();
        if(TextUtils.isEmpty(passwordStr)) {
            ToastUtil.getInstance(this).showToast(getResources().getString(R.string.activity_login_by_pw_hint_pw));
        } else if(passwordStr.length() < 6) {
            ToastUtil.getInstance(this).showToast(getResources().getString(R.string.activity_forget_password_toast));
        } else if(!passwordStr.contains(" ") && ContactStrUtil.isNumeric(passwordStr)) {
            result = true;
        } else {
            ToastUtil.getInstance(this).showToast(getResources().getString(R.string.activity_forget_password_toast));
        }
        return result;
    }

    private void confirm2SubmitPassWord(String passWord) {
        // Without both intent extras there is nothing to reset against, so the screen closes
        // without sending a request.
        if(TextUtils.isEmpty(sessionID) || TextUtils.isEmpty(telNo)) {
            finish();
            return;
        }

        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService().resetPassWord(telNo, sessionID, passWord);
        HttpRequest.RequestListener listener = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                // A null bean, or any result code other than SUCCESS, is reported as a reset
                // error.
                if( httpRequestBean != null && httpRequestBean.getResultCode() == RequestUrlConstant.SUCCESS) {
                    showChangeSuccessDialog();
                } else {
                    ToastUtil.getInstance(InputPasswordActivity.this).showToast(getResources().getString(R.string.activity_forget_password_error));
                }
            }

            @Override
            public void onFailed(int error) {
                LogCatUtil.e(TAG, "修改密码失败 == " + error);
            }
        };
        HttpRequest request = HttpRequest.getInstance();
        request.getDataFromServer(this, requestVo, listener);
    }

    private void showChangeSuccessDialog(){
        String title = getResources().getString(R.string.activity_login_send_ver_code_title);
        String content = getResources().getString(R.string.activity_forget_password_change_success);
        String ok = getResources().getString(R.string.ensure);
        String cancel = getResources().getString(R.string.cancel);

        // Each of the three outcomes opens the password login screen. Confirm passes the phone
        // number and trimmed password with auto login on and closes this screen. Cancel asks for
        // no auto login and leaves this screen open. A dismiss starts the login screen with no
        // extras.
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showCustomDialog(this,title,content,ok,cancel);
        dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
            @Override
            public void onPositiveClick() {
                Intent intent = new Intent(InputPasswordActivity.this,LoginByPwActivity.class);
                intent.putExtra(LoginByPwActivity.IS_AUTO_LOGIN,true);
                intent.putExtra(LoginByPwActivity.TEL_NUMBER,telNo);
                intent.putExtra(LoginByPwActivity.PASSWORD,passWord.getText().toString().trim());
                startActivity(intent);
                finish();
            }
        });
        dialogUtil.setNegativeClick(new DialogUtil.AlertDialogOnNegativeClick() {
            @Override
            public void onNegativeClick() {
                Intent intent = new Intent(InputPasswordActivity.this,LoginByPwActivity.class);
                intent.putExtra(LoginByPwActivity.IS_AUTO_LOGIN,false);
                startActivity(intent);
            }
        });
        dialogUtil.setDismissListener(new DialogUtil.AlertDialogOnDismissListener() {
            @Override
            public void onDialogDismiss() {
                Intent intent = new Intent(InputPasswordActivity.this,LoginByPwActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Confirming leaves the reset flow by closing this screen, and cancelling keeps the user here.
     */
    private void showConfirmExitDialog(){
        String title = getResources().getString(R.string.activity_login_send_ver_code_title);
        String content = getResources().getString(R.string.activity_forget_password_ensure_exit);
        String ok = getResources().getString(R.string.ensure);
        String cancel = getResources().getString(R.string.cancel);

        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showCustomDialog(this,title,content,ok,cancel);
        dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
            @Override
            public void onPositiveClick() {
                finish();
            }
        });

    }
}
