package com.almefen.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.almefen.voip.service.CallFloatingService;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipManager;
import com.normetix.service.SipService;
import com.solmevan.start.R;

/**
 * 通话界面: the call in progress, with answer and hang-up. While the screen is away the call
 * shows as the floating bubble.
 */
public class CallInForSDCardActivity extends AppCompatActivity {
    public static final String EXTRA_CALL_INFO = SipManager.EXTRA_CALL_INFO;

    private TextView tvNumber;
    private TextView tvState;
    private Button btnAnswer;
    private Button btnHangup;
    private SipCallSession call;

    private final BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SipCallSession changed = intent.getParcelableExtra(SipManager.EXTRA_CALL_INFO);
            if (changed != null && (call == null || call.getCallId() == changed.getCallId())) {
                showCall(changed);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_in_for_sdcard);
        tvNumber = (TextView) findViewById(R.id.tv_call_number);
        tvState = (TextView) findViewById(R.id.tv_call_state);
        btnAnswer = (Button) findViewById(R.id.btn_answer);
        btnHangup = (Button) findViewById(R.id.btn_hangup);
        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SipService service = SipService.getInstance();
                if (service != null && call != null) {
                    service.answer(call.getCallId());
                }
            }
        });
        btnHangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SipService service = SipService.getInstance();
                if (service != null && call != null) {
                    service.hangup(call.getCallId(), 0);
                } else {
                    finish();
                }
            }
        });
        registerReceiver(callStateReceiver, new IntentFilter(SipManager.ACTION_SIP_CALL_CHANGED));

        SipCallSession shown = getIntent().getParcelableExtra(EXTRA_CALL_INFO);
        SipService service = SipService.getInstance();
        if (shown == null && service != null) {
            shown = service.getActiveCallInProgress();
        }
        if (shown == null) {
            finish();
            return;
        }
        showCall(shown);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the bubble goes away while the call screen is shown
        Intent hide = new Intent(CallFloatingService.ACTION_CALL_FLOATING_KEY);
        hide.putExtra(CallFloatingService.CALL_FLOATING_STATUS, 0);
        sendBroadcast(hide);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (call != null && call.isActive()) {
            Intent bubble = new Intent(this, CallFloatingService.class);
            bubble.putExtra(CallFloatingService.CALL_FLOATING_STATUS, 1);
            bubble.putExtra(CallFloatingService.CALL_STATUS, call.getCallState());
            startService(bubble);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(callStateReceiver);
        super.onDestroy();
    }

    private void showCall(SipCallSession session) {
        call = session;
        tvNumber.setText(session.getRemoteContact());
        int state = session.getCallState();
        if (session.isAfterEnded()) {
            tvState.setText(R.string.call_state_ended);
            stopService(new Intent(this, CallFloatingService.class));
            finish();
            return;
        }
        if (state == SipCallSession.InvState.CONFIRMED) {
            tvState.setText(R.string.call_state_connected);
        } else if (session.isIncoming()) {
            tvState.setText(R.string.call_state_incoming);
        } else {
            tvState.setText(R.string.call_state_calling);
        }
        boolean ringing = session.isIncoming() && session.isBeforeConfirmed();
        btnAnswer.setVisibility(ringing ? View.VISIBLE : View.GONE);
        // the bubble follows the call state
        Intent update = new Intent(CallFloatingService.ACTION_CALL_FLOATING_KEY);
        update.putExtra(CallFloatingService.CALL_STATUS, state);
        sendBroadcast(update);
    }
}
