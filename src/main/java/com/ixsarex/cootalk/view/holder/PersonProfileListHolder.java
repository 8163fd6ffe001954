/*
 * Fills one profile list row from a PersonProfileListItemModel: a title, a right-hand content
 * text, and three optional parts, which are a divider, a QR icon and an arrow. Each optional part
 * is GONE when off, so it takes no space. The item is stored in the base class after all views are
 * set.
 */
package com.ixsarex.cootalk.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.PersonProfileListItemModel;

/**
 * @description 个人中心listView的item构造器 ViewHolder
 */
public class PersonProfileListHolder extends BaseHolder<PersonProfileListItemModel> {

  @BindView(R.id.item_list_person_tv_title) public TextView itemName;          // 标题
  @BindView(R.id.item_list_person_tv_content) public TextView tv_content;         // 内容
  @BindView(R.id.item_list_person_arrow) public ImageView arrow;         // 箭头
  @BindView(R.id.item_list_person_qr_icon) public ImageView qr_icon;         // 二维码图标
  @BindView(R.id.person_profile_content_item_devide) public TextView divide; //分隔线
  @BindView(R.id.person_profile_list_item_relative) public RelativeLayout layout; // 整个布局
  public PersonProfileListHolder(View view) {
    super(view);
  }

  @Override
  public void setData(PersonProfileListItemModel listInfo) {
    itemName.setText(listInfo.getTitle());
    //设置右侧显示的字符串.
    if (listInfo.getContent() != null && !listInfo.getContent().equals("")) {
      tv_content.setText(listInfo.getContent());
    }
    else {
      tv_content.setText("");
    }
    if(listInfo.isShowDevide()){
      divide.setVisibility(View.VISIBLE);
    }else {
      divide.setVisibility(View.GONE);
    }
    // The QR icon and the arrow are toggled separately, so a row can show both, one or neither.
    if(listInfo.isQrIcon()){
      qr_icon.setVisibility(View.VISIBLE);
    }else {
      qr_icon.setVisibility(View.GONE);
    }

    if (listInfo.isShowRightArrow()) {
      arrow.setVisibility(View.VISIBLE);
    }
    else {
      arrow.setVisibility(View.GONE);
    }
    super.setData(listInfo);
  }
}
