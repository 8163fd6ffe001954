/*
 * Builds the dial-method chooser shown before placing a call. customAlerDialog sends emergency
 * numbers straight to dialSystemPhone; otherwise it picks one of two dialogs by VoIP mode. The
 * first is a list whose rows depend on VoIP.checkRegStatus, and the second is a two-entry view
 * whose VoIP and SIM options are enabled or greyed out. Both take their title from the contact
 * cache and end in dialSystemPhone, toSytaLorCall or toPayVoIPCall. dialSystemPhone either goes
 * through BwSysUtilsManager or falls back to an ACTION_CALL intent built by systemIntent and
 * ussdToCallableUri.
 */
package com.almefen.tools;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bw.sdk.external.BwSysUtilsManager;
import com.solmevan.start.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;

import java.util.HashMap;

/**
 * 拨号方式选择弹窗
 */

public class CustomAlerDialog {
    private static final String TAG = "customAlerDialog";
    /**
     * Single shared instance, created lazily by getInstance on its first call.
     */
    public static CustomAlerDialog customAlerDialog;
    /**
     * Maps row position to the label resource of the list built most recently. The adapter's
     * getCount and getItem read this field directly, so keys must run 0..n-1 with no gaps.
     */
    private HashMap<Integer,Integer> list ;

    public static CustomAlerDialog getInstance(){
        if(customAlerDialog==null){
            customAlerDialog = new CustomAlerDialog();
        }
        return customAlerDialog;
    }

    /**
     * 紧急号码直接拨打，否则按当前模式显示拨号方式选择
     */
    public void customAlerDialog(final Context context, final String phoneNumber) {
        if (PhoneNumberUtils.isEmergencyNumber(phoneNumber)) {
            dialSystemPhone(context,phoneNumber);
            return;
        }
        // In the mode reported by isSytalorModel, the status-driven list is used; otherwise the
        // fixed two-entry view is shown.
        if(VoIP.getVoIPInstance().isSytalorModel()){
            callPhoneCustomDialog(context,phoneNumber);
        }else{
            showItemDialog(context,phoneNumber);
        }
    }

    private void callPhoneCustomDialog(final Context context,final String phoneNumber){
        View dialogTitle = LayoutInflater.from(context).inflate(R.layout.view_micwill_title_dialog, null);
        TextView textTitle = (TextView) dialogTitle.findViewById(R.id.tv_sytalor_name);
        // The title prefers the cached contact's display name. If there is none, it falls back to
        // the Target's number passed through replaceZeroToAdd.
        Target target = Target.obtain(null, phoneNumber, ChatType.CHAT);
        ContactSortModel contactSortModel = ContactCache.getInstance().getContactSortModelByPhone(phoneNumber);
        if (contactSortModel != null) {
            textTitle.setText(contactSortModel.getDisplayName());
        } else {
            textTitle.setText(ContactUtil.replaceZeroToAdd(target.getTelNo()));
        }

        // statusTag is final so the adapter and click listener below can capture it. The map,
        // getView and onClick must all agree on which row means which call type.
        final int statusTag = VoIP.getVoIPInstance().checkRegStatus();
        LogCatUtil.d(TAG, "statusTag: " + statusTag);
        list = new HashMap<>();
        // Rows per status: 0 gives [local]; 1 gives [cootelcall, local]; 2 gives [freecall,
        // local]; 3 gives [cootelcall, freecall, local]. Any other value leaves the map empty, so
        // the dialog shows only its title.
        switch (statusTag){
            case 0:
                list.put(0,R.string.local_call);
                break;
            case 1:
                list.put(0,R.string.cootelcall);
                list.put(1,R.string.local_call);
                break;
            case 2:
                list.put(0,R.string.freecall);
                list.put(1,R.string.local_call);
                break;
            case 3:
                list.put(0,R.string.cootelcall);
                list.put(1,R.string.freecall);
                list.put(2,R.string.local_call);
                break;
        }

        new AlertDialog.Builder(context).setCustomTitle(dialogTitle).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }
            @Override
            public Object getItem(int position) {
                return list.get(position);
            }
            @Override
            public long getItemId(int position) {
                return position;
            }

            class ViewHolder {
                TextView tv_call_type;
                ImageView iv_call_icon;
            }

            // Rows are recycled through a ViewHolder stored as the view tag. Labels and icons are
            // chosen again from position and statusTag rather than read from the map, mirroring
            // the table above. Local-call rows get their icon and colour from isSIM.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.view_custom_alerdialog, null);
                    holder.tv_call_type = (TextView) convertView.findViewById(R.id.tv_call_type);
                    holder.iv_call_icon = (ImageView) convertView.findViewById(R.id.iv_call_icon);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Row 0 is local for status 0, freecall for status 2, and cootelcall for statuses
                // 1 and 3. Row 1 is freecall only for status 3, and row 2 exists only for status
                // 3.
                switch (position) {
                    case 0:
                        if (statusTag == 0) {
                            holder.tv_call_type.setText(context.getText(R.string.local_call));
                            isSIM(holder.tv_call_type,holder.iv_call_icon,phoneNumber);
                        }else if(statusTag==2) {
                            holder.tv_call_type.setText(context.getText(R.string.freecall));
                            holder.tv_call_type.setTextColor(Color.BLACK);
                            holder.iv_call_icon.setImageResource(R.mipmap.dialog_dial_v_enable);
                        }else{
                            holder.tv_call_type.setText(context.getText(R.string.cootelcall));
                            holder.tv_call_type.setTextColor(Color.BLACK);
                            holder.iv_call_icon.setImageResource(R.mipmap.dialog_dial_m_enable);
                        }
                        break;
                    case 1:
                        if (statusTag == 3){
                            holder.tv_call_type.setText(context.getText(R.string.freecall));
                            holder.tv_call_type.setTextColor(Color.BLACK);
                            holder.iv_call_icon.setImageResource(R.mipmap.dialog_dial_v_enable);
                        }else {
                            holder.tv_call_type.setText(context.getText(R.string.local_call));
                            isSIM(holder.tv_call_type,holder.iv_call_icon,phoneNumber);
                        }
                        break;
                    case 2:
                        holder.tv_call_type.setText(context.getText(R.string.local_call));
                        isSIM(holder.tv_call_type,holder.iv_call_icon,phoneNumber);
                        break;
                }
                return convertView;
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the same position mapping as the rows. For status 3, tapping row 1
                // (freecall) calls toPayVoIPCall. For status 1, tapping row 1 (local) calls
                // dialSystemPhone. Row 0 reaches toSytaLorCall for statuses 1 and 3.
                switch (which) {
                    case 0:
                        if (statusTag == 2){
                            VoIP.getVoIPInstance().toPayVoIPCall(context,phoneNumber);
                        }else if (statusTag == 0) {
                            dialSystemPhone(context,phoneNumber);
                        }else {
                            VoIP.getVoIPInstance().toSytaLorCall(context,phoneNumber);
                        }
                        break;
                    case 1:
                        if(statusTag == 3){
                            VoIP.getVoIPInstance().toPayVoIPCall(context,phoneNumber);
                        }else {
                            dialSystemPhone(context,phoneNumber);
                        }
                        break;
                    case 2:
                        dialSystemPhone(context,phoneNumber);
                        break;
                }
            }
        }).create().show();
    }

    /**
     * 是否插上SIM
     */
    private void isSIM(TextView tv_type,ImageView iv_icon,String phoneNumber){
        // Only styles the row. Emergency numbers always look enabled; other numbers are black when
        // Utils.isHasSIM reports a SIM and grey when not. Clicks are not blocked here, so a grey
        // local row still dials.
        if(PhoneNumberUtils.isEmergencyNumber(phoneNumber)){
            iv_icon.setImageResource(R.mipmap.dialog_dial_g_enable);
            tv_type.setTextColor(Color.BLACK);
            return;
        }
        if(Utils.isHasSIM(tv_type.getContext())){
            iv_icon.setImageResource(R.mipmap.dialog_dial_g_enable);
            tv_type.setTextColor(Color.BLACK);
        }else{
            iv_icon.setImageResource(R.mipmap.dialog_dial_g_unable);
            tv_type.setTextColor(Color.GRAY);
        }
    }

    public static void dialSystemPhone(Context context,String phoneNum){
        // The number is normalised with replaceZeroToAdd first. In the isSytalorModel mode it is
        // dialled through BwSysUtilsManager with 1 as the second argument. If that throws, the
        // standard intent is used instead; outside that mode the intent is always used.
        phoneNum = ContactUtil.replaceZeroToAdd(phoneNum);
        if(VoIP.getVoIPInstance().isSytalorModel()){
            try {
                BwSysUtilsManager.getDefault().dial(phoneNum, 1);
            }catch (Exception e){
                systemIntent(context,phoneNum);
                e.printStackTrace();
            }
        }else{
            systemIntent(context,phoneNum);
        }
    }

    private static void systemIntent(Context context,String phoneNum){
        // Passes a "subscription" extra of 1. FLAG_ACTIVITY_NEW_TASK lets this start from a
        // context that is not an Activity. Without the CALL_PHONE permission nothing is started
        // and no error reaches the caller.
        Intent intentCall = new Intent(Intent.ACTION_CALL, ussdToCallableUri(phoneNum));
        intentCall.putExtra("subscription", 1);
        intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //检查权限
        if (ActivityCompat.checkSelfPermission(
                context, Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_GRANTED) {
            //完成拨号
            context.startActivity(intentCall);
        }
    }

    /**
     * Builds a tel: URI, adding the scheme only when it is missing. Each '#' is percent-encoded,
     * because an unescaped one would begin a URI fragment and drop the rest of the number. For
     * example, "*123#" becomes "tel:*123%23".
     */
    private static Uri ussdToCallableUri(String number) {
        String uriString = "";
        if (!number.startsWith("tel:"))
            uriString += "tel:";

        for (char c : number.toCharArray()) {
            if (c == '#')
                uriString += android.net.Uri.encode("#");
            else
                uriString += c;
        }
        return Uri.parse(uriString);
    }

    /**
     * Uses a custom layout with two tappable TextViews, each styled as enabled or greyed and given
     * a listener; greyed entries only dismiss the dialog. The VoIP entry is live only when
     * checkRegStatus returns 2, and it then calls toPayVoIPCall. The SIM entry is live when
     * Utils.isHasSIM is true, and it dials through dialSystemPhone.
     */
    private void showItemDialog(final Context context, final String phoneNumber){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View callDialog = layoutInflater.inflate(R.layout.view_othercall_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(callDialog);
        final AlertDialog alertDialog = builder.create();
        TextView funName = (TextView) callDialog.findViewById(R.id.tv_call_name);
        // This text is replaced just below by the contact's display name or the Target's number.
        funName.setText(ContactUtil.replaceZeroToAdd(phoneNumber));
        Target target = Target.obtain(null, phoneNumber, ChatType.CHAT);
        ContactSortModel contactSortModel = ContactCache.getInstance().getContactSortModelByPhone(phoneNumber);
        if (contactSortModel != null) {
            funName.setText(contactSortModel.getDisplayName());
        } else {
            funName.setText(ContactUtil.replaceZeroToAdd(target.getTelNo()));
        }
        final TextView tvVoip = (TextView)callDialog.findViewById(R.id.tv_voip);
        final TextView tvSIM = (TextView)callDialog.findViewById(R.id.tv_sim);
        int statusTag = VoIP.getVoIPInstance().checkRegStatus();
        if(statusTag ==2){
            Drawable drawable = context.getResources().getDrawable(R.mipmap.dialog_dial_v_enable);
            // setCompoundDrawables draws nothing without bounds, so each drawable is first sized
            // to its minimum width and height.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            tvVoip.setCompoundDrawables(drawable,null,null,null);
            tvVoip.setTextColor(Color.BLACK);
            tvVoip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VoIP.getVoIPInstance().toPayVoIPCall(context,phoneNumber);
                    alertDialog.dismiss();
                }
            });
        }else{
            Drawable drawable = context.getResources().getDrawable(R.mipmap.dialog_dial_v_unable);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            tvVoip.setCompoundDrawables(drawable,null,null,null);
            tvVoip.setTextColor(Color.GRAY);
            tvVoip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        }

        if(Utils.isHasSIM(context)){
            //通过SIM卡拨号
            Drawable drawable = context.getResources().getDrawable(R.mipmap.dialog_dial_g_enable);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            tvSIM.setCompoundDrawables(drawable,null,null,null);
            tvSIM.setTextColor(Color.BLACK);
            tvSIM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialSystemPhone(context,phoneNumber);
                    alertDialog.dismiss();
                }
            });
        }else{
            Drawable drawable = context.getResources().getDrawable(R.mipmap.dialog_dial_g_unable);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            tvSIM.setCompoundDrawables(drawable,null,null,null);
            tvSIM.setTextColor(Color.GRAY);
            tvSIM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        }
        alertDialog.show();
    }
}
