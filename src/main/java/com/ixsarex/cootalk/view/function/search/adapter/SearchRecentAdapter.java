/*
 * Binds a list of contact models to list rows, each showing an avatar, a sign shown when
 * ContactCache.isCooTalkUserByModel is true, a shortened name, and call and message buttons.
 * Callers fill the list with updateListView, which replaces it, or addContactToListView, which
 * appends to it; both then refresh the view. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag. It loads remote avatars asynchronously and uses the image view's tag to
 * drop results that arrive after the row was rebound. Button taps are passed, with the row's
 * model, to the ItemClickListener set by setListener.
 */
package com.ixsarex.cootalk.view.function.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.utils.ImageOption;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactNameManager;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchRecentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null, because a null input is replaced by an empty list. updateListView stores the
     * caller's list itself, so a later addAll in addContactToListView also grows that caller's
     * list.
     */
    private List<ContactSortModel> contactList;
    private ItemClickListener listener;

    /**
     * Returns the live backing list, not a copy.
     */
    public List<ContactSortModel> getContactList() {
        return contactList;
    }

    public SearchRecentAdapter(Context context) {
        contactList = new ArrayList<>();
        mContext = context;
    }

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public ContactSortModel getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a contact once the list is
        // replaced or appended to.
        return position;
    }

    // 设置item点击监听
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 更新列表
     */
    public void updateListView(List<ContactSortModel> list) {
        // A null list clears all rows rather than being stored.
        if (null == list) {
            contactList = new ArrayList<ContactSortModel>();
        } else {
            contactList = list;
        }
        notifyDataSetChanged();
    }

    public void addContactToListView(List<ContactSortModel> list) {
        // Unlike the non-null branch, a null argument discards every current row instead of
        // appending nothing.
        if (null == list) {
            contactList = new ArrayList<ContactSortModel>();
        } else {
            contactList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ContactSortModel sortModel = contactList.get(position);
        ViewHolder viewHolder = null;
        // A null view means no recycled row is available, so the layout is inflated and its
        // children are looked up once and cached in the tag; recycled rows reuse that holder.
        if (null == view) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_contact_list_item_new, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.fragment_contact_list_item_contact_name);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.fragment_contact_list_item_catlog);
            viewHolder.ivContactImage = (TextView) view.findViewById(R.id.contact_icon);
            viewHolder.sdContactImage = (ImageView) view.findViewById(R.id.fragment_contact_item_icon);
            viewHolder.cootalkSign = (ImageView) view.findViewById(R.id.fragment_contact_item_cootalksign);
            viewHolder.callPhone = (ImageView) view.findViewById(R.id.fragment_contact_call_phone);
            viewHolder.sendMessage = (ImageView) view.findViewById(R.id.fragment_contact_send_message);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 处理头像
        String path = sortModel.getContactIcon();
        // 给sdContactImage设置tag,主要用于ImageView的复用，解决请求先后的异步加载顺序问题
        viewHolder.sdContactImage.setTag(path);
        if (!TextUtils.isEmpty(path)) {
            ImageLoader.getInstance().displayImage(path, viewHolder.sdContactImage, ImageOption.getInstance().getHeadOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // The bitmap is applied by hand and only while the view's tag still equals the
                    // loaded URI. Example: a row bound to URI A is recycled for URI B; when A
                    // finishes loading, the tag reads B and A's bitmap is dropped.
                    String tag = (String) view.getTag();
                    if (bitmap != null && tag != null && tag.equals(imageUri)) {
                        ImageView imageView = (ImageView) view;
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            // The letter view is made invisible rather than gone, so it keeps its space in the
            // layout.
            viewHolder.sdContactImage.setVisibility(View.VISIBLE);
            viewHolder.ivContactImage.setVisibility(View.INVISIBLE);
        } else {
            // With no icon, the avatar is the first character of the contact name on a background
            // colour that ContactUtil.getColor derives from that name.
            viewHolder.ivContactImage.setBackgroundColor(ContactUtil.getColor(this.mContext, sortModel.getContactName()));
            if (!TextUtils.isEmpty(sortModel.getContactName())) {
                viewHolder.ivContactImage.setText(sortModel.getContactName().substring(0, 1));
            }
            viewHolder.sdContactImage.setVisibility(View.GONE);
            viewHolder.ivContactImage.setVisibility(View.VISIBLE);
        }

        // 处理cootalk标识
        viewHolder.cootalkSign.setVisibility(View.GONE);
        // Visibility is set on every bind because a recycled row may still show the previous
        // contact's sign.
        boolean isCamTalk = ContactCache.getInstance().isCooTalkUserByModel(sortModel);
        if (isCamTalk) {
            viewHolder.cootalkSign.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cootalkSign.setVisibility(View.GONE);
        }

        // The check is on the display name but the text comes from the contact name; rows failing
        // the check get an empty title.
        if (!TextUtils.isEmpty(sortModel.getDisplayName())) {
            //  设置好友的名字
            char[] nameChars = sortModel.getContactName().toCharArray();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < nameChars.length; i++) {
                // Before each character is added, the text built so far is measured with
                // FilterSpecialCharaTools.getStrLength; once it reaches 16, the ellipsis is
                // appended and the loop stops. If that measure counts one per character, a
                // 20-character name shows its first 16 characters plus "...". A name of exactly 16
                // characters shows whole with no ellipsis, because no check follows the last
                // append.
                if (FilterSpecialCharaTools.getStrLength(sb.toString()) >= 16) {
                    sb.append("...");
                    break;
                }
                sb.append(nameChars[i]);
            }

            viewHolder.tvTitle.setText(sb.toString());
        } else {
            viewHolder.tvTitle.setText("");
        }

        // 电话按钮单品事件
        viewHolder.callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding still
                // gets taps, and with none set the tap is ignored. New click listeners are set on
                // each bind, so a recycled button always reports the row's current model.
                if (listener != null) {
                    listener.onCallClick(sortModel);
                }
            }
        });

        // 信息按钮单品事件
        viewHolder.sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSendMessageClick(sortModel);
                }
            }
        });

        return view;
    }

    private String getContactName(ContactSortModel sortModel) {
        String contactName = ContactNameManager.getDisplayName(sortModel.getDisplayName(), sortModel.getFirstName(), sortModel.getLastName());
        return contactName;
    }

    /**
     * Holds the child views of one inflated row, kept in the row's tag so findViewById runs once
     * per row.
     */
    public static class ViewHolder {
        TextView tvTitle;
        TextView tvLetter;
        TextView ivContactImage;
        ImageView sdContactImage;
        ImageView cootalkSign;
        ImageView callPhone;
        ImageView sendMessage;
    }

    /**
     * Receives the bound contact model when a row's call or message button is tapped.
     */
    public interface ItemClickListener {
        public void onCallClick(ContactSortModel model);

        public void onSendMessageClick(ContactSortModel model);
    }
}
