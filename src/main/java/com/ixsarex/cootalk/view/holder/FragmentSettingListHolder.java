/*
 * Fills one settings list row from a FragmentSettingListInfo: an icon, a name, either a switch or
 * an extra text on the right, and an optional black divider. Every setData call rewrites all
 * visible state, and the item is stored in the base class only after the views are updated.
 */
package com.ixsarex.cootalk.view.holder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.FragmentSettingListInfo;
import com.ixsarex.cootalk.widget.SwitchButton;
import com.ixsarex.imagesdk.widget.SimpleImageView;

/**
 * @description 个人中心listView的item构造器 ViewHolder
 */
public class FragmentSettingListHolder extends BaseHolder<FragmentSettingListInfo> {

  @BindView(R.id.fragment_setting_item_text)           public TextView          itemName;          //个人中心的item名称
  @BindView(R.id.fragment_setting_item_image)          public SimpleImageView   iconImage;         //item名称前的小图标
  @BindView(R.id.fragment_setting_item_text_content)   public TextView          extText;           //额外的显示内容
  @BindView(R.id.fragment_setting_item_switch_button)  public SwitchButton      switchButton;      //开关按钮
  @BindView(R.id.fragment_setting_item_head)           public TextView          blackDivide;       //黑色分隔线
  @BindView(R.id.fragment_setting_item_switch_linear)  public LinearLayout      switchLinear;      //开关按钮整个布局
  @BindView(R.id.fragment_setting_item_ext_linear)     public LinearLayout      extLinear;         //额外显示数据的整个布局
  @BindView(R.id.fragment_setting_list_item_relative)  public RelativeLayout    layout;           //个人中心ListView每个item整个布局

  public FragmentSettingListHolder(View view) {
    super(view);
  }

  @Override
  public void setData(FragmentSettingListInfo listInfo) {

    iconImage.setImageURI(listInfo.getIconUrl());
    itemName.setText(listInfo.getSettingItemName());

    //设置右边显示的是开关还是仅仅显示内容.
    if (listInfo.isShowSlideBox()) {
      // The switch area and the text area are mutually exclusive; showing one always hides the
      // other.
      switchLinear.setVisibility(View.VISIBLE);
      extLinear.setVisibility(View.GONE);
    }
    else {
      switchLinear.setVisibility(View.GONE);
      extLinear.setVisibility(View.VISIBLE);
    }

    //设置黑色分隔线是否显示.
    if (listInfo.isShowDivideLine()) {
      blackDivide.setVisibility(View.VISIBLE);
    }
    else {
      blackDivide.setVisibility(View.GONE);
    }

    //设置右侧显示的字符串.
    if (listInfo.getExtMessage() != null && !listInfo.getExtMessage().equals("")) {
      extText.setText(listInfo.getExtMessage());
    }
    else {
      extText.setText("");
    }

    //滑动开关的监听.
    switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
          Toast.makeText(mContext, "哈哈哈，选中啦。。。", Toast.LENGTH_LONG).show();
        }
        else {
          Toast.makeText(mContext, "选不中，就是选不中。。。", Toast.LENGTH_LONG).show();
        }
      }
    });

    // Called last, so mData still holds the previous item while the views are being filled.
    super.setData(listInfo);
  }
}
