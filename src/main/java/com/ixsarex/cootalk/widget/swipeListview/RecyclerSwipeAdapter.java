/*
 * Binds GroupMember rows into swipeable SlidingButtonView items, each showing an avatar image or a
 * colored initial, a name, an optional checkbox and a delete button. Checkbox state lives in the
 * isSelected map keyed by member, and inviteNum counts checks minus unchecks, which is reported to
 * an optional OnSelectNumListener. The adapter remembers at most one open swipe menu in mMenu and
 * closes it when another row is touched or when a delete button or name is clicked. Delete and
 * item clicks go to the constructor's context, which is cast to IonSlidingViewClickListener.
 */
package com.ixsarex.cootalk.widget.swipeListview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.interfaces.OnSelectNumListener;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.databasesdk.bean.GroupMember;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerSwipeAdapter extends RecyclerView.Adapter<RecyclerSwipeAdapter.MyViewHolder> implements SlidingButtonView.IonSlidingButtonListener {
    private List<GroupMember> contactsList;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    private SlidingButtonView mMenu = null;

    private Context mContext = null;
    private OnSelectNumListener mOnSelectNumListener;
    /**
     * Filled with false for every member of the constructor's list; members that arrive later
     * through updateListView get no entry here.
     */
    private Map<GroupMember, Boolean> isSelected;
    private boolean isCheckBoxShow;
    // 邀请好友数量
    private int inviteNum;
    private int position;

    public boolean isCheckBoxShow() {
        return isCheckBoxShow;
    }

    public void setCheckBoxShow(boolean isShow) {
        isCheckBoxShow = isShow;
    }

    // 原始的联系人列表
    public List<GroupMember> getmContactList() {
        return contactsList;
    }

    public Map<GroupMember, Boolean> getIsSelected() {
        return isSelected;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    /**
     * A null list becomes an empty one. isSelected and inviteNum are kept as they are, so new
     * members without an entry show unchecked.
     */
    public void updateListView(List<GroupMember> list) {
        if (list == null) {
            this.contactsList = new ArrayList<GroupMember>();
        } else {
            this.contactsList = list;
        }
        notifyDataSetChanged();
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    /**
     * The list must be non-null because intiCheckBoxStatus calls size() on it. The context must
     * implement IonSlidingViewClickListener, or the cast throws ClassCastException.
     */
    public RecyclerSwipeAdapter(Context context, List<GroupMember> list) {
        mContext = context;
        contactsList = list;
        intiCheckBoxStatus();
        mContext = context;
        mIDeleteBtnClickListener = (IonSlidingViewClickListener) context;
    }

    private void intiCheckBoxStatus() {
        // 初始化数据
        inviteNum = 0;
        // A fresh map is created, so any earlier selection state is dropped and the count restarts
        // at zero.
        isSelected = new HashMap<GroupMember, Boolean>();
        for (int i = 0; i < contactsList.size(); i++) {
            isSelected.put(contactsList.get(i), false);
        }
    }

    @Override
    public int getItemCount() {
        return contactsList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView delete = null;
        TextView tvTitle;
        SimpleImageView sdContactImage;
        TextView ivContactImage;
        CheckBox mCheckBox;
        ViewGroup layout_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            delete = (TextView) itemView.findViewById(R.id.chat_group_delete);
            tvTitle = (TextView) itemView.findViewById(R.id.chat_group_delete_item_name);
            ivContactImage = (TextView) itemView.findViewById(R.id.chat_group_delete_icon);
            sdContactImage = (SimpleImageView) itemView.findViewById(R.id.chat_group_delete_item_icon_img);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.chat_group_delete_item_check);
            layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.layout_content.getLayoutParams();
        // The content is stretched to a full screen width, so the rest of the row, including the
        // delete button, can only be reached by scrolling the SlidingButtonView sideways.
        layoutParams.width = ContextUtils.getInstance().getScreenWidth();
        this.position = position;
        final GroupMember member = contactsList.get(position);
        String path = member.getAvatar();
        String name = member.getRemark();

        holder.tvTitle.setText(name);

        // Only a null avatar falls back to the initial, and an empty path still takes the image
        // branch. A member named "Alice" with no avatar shows "A" on a color that ContactUtil
        // derives from the name.
        if (path != null) {
            holder.sdContactImage.setImageURI(path);
            holder.sdContactImage.setVisibility(View.VISIBLE);
            holder.ivContactImage.setVisibility(View.GONE);
        } else {
            holder.ivContactImage.setBackgroundColor(ContactUtil.getColor(mContext, name));
            // A null or empty name sets no text on the initial view.
            if (!TextUtils.isEmpty(name)) {
                holder.ivContactImage.setText(name.substring(0, 1));
            }
            holder.sdContactImage.setVisibility(View.GONE);
            holder.ivContactImage.setVisibility(View.VISIBLE);
        }

        if (isCheckBoxShow()) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }

        // A member missing from isSelected is shown unchecked.
        holder.mCheckBox.setChecked(Boolean.TRUE.equals(isSelected.get(member)));
        // A new listener is attached on every bind, so it captures the member and position of the
        // current binding; the position passed on is the bind-time one.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                CheckBox checkBox = (CheckBox) pView;
                boolean isCheck = checkBox.isChecked();
                isSelected.put(member, isCheck);
                // The count follows each toggle without any clamp: two checks and one uncheck give
                // 1.
                if (isCheck) {
                    inviteNum++;
                } else {
                    inviteNum--;
                }
                if (mOnSelectNumListener != null) {
                    mOnSelectNumListener.inviteNum(inviteNum, pView, position);
                }
                LogCatUtil.d("inviteNum---", String.valueOf(inviteNum));
            }
        });
        // 设置监听事件
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so rows removed since binding are
                // accounted for; closeMenu runs first so that mMenu is cleared before the
                // callback.
                int n = holder.getLayoutPosition();
                closeMenu();
                mIDeleteBtnClickListener.onDeleteBtnClick(v, n);
            }
        });

        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                LogCatUtil.d("onClick---", 16843375 + "tvTitletvTitletvTitletvTitletvTitle");
                         // Reads the holder's current position at click time, like the delete button.
                         mIDeleteBtnClickListener.onItemClick(v, holder.getLayoutPosition());
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The item layout's root must be a SlidingButtonView, or the casts below throw
        // ClassCastException.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_chat_group_delete_member_recycler_item, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        // 将创建的View注册点击事件
        ((SlidingButtonView) view).setSlidingButtonListener(this);
        // The swipe setting is applied when a holder is created, so holders built earlier keep the
        // setting they had.
        if (!isSwipe()) {
            ((SlidingButtonView) view).setSlide(false);
        }
        // A click anywhere on the row that no child handles reports an item click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogCatUtil.d("onClick---", 16843375 + "viewviewviewview");
                mIDeleteBtnClickListener.onItemClick(v, holder.getLayoutPosition());
            }
        });
        return holder;
    }

    public interface IonSlidingViewClickListener {
        void onDeleteBtnClick(View view, int position);

        void onItemClick(View view, int position);
    }

    /**
     * Only the list entry is removed; the member's isSelected entry and inviteNum stay unchanged.
     */
    public void removeData(int position) {
        contactsList.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public void onMenuIsOpen(View view) {
        // Remembers the row that just snapped open. If swiping is off, sliding on that row is
        // disabled from then on.
        mMenu = (SlidingButtonView) view;
        if (!isSwipe()) {
            mMenu.setSlide(false);
        }

    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // Touching a different row closes the open one; touching the open row itself leaves it
        // alone.
        if (menuIsOpen() && mMenu != slidingButtonView) {
            closeMenu();
        }
    }


    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Works when no menu is open, and mMenu is always cleared afterwards.
        if (mMenu != null)
            mMenu.closeMenu();
        mMenu = null;
    }

    // 是否滑动开关，初始是开着的
    private boolean isSwipe = true;

    public boolean isSwipe() {
        return isSwipe;
    }

    public void setSwipe(boolean swipe) {
        isSwipe = swipe;
    }

    public Boolean menuIsOpen() {
        // True from onMenuIsOpen until closeMenu. A row that snaps itself shut in changeScrollX
        // does not report it, so mMenu stays set.
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    public void setOnSelectNumListener(OnSelectNumListener pListener) {
        mOnSelectNumListener = pListener;
    }

}
