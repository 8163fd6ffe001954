/*
 * Lists Menu entries as rows with a title and an icon, and passes the menu id of a clicked row to
 * the listener set through setOnClick. When a menu has no picture, ids "0" through "8" each pick
 * one of nine bundled default drawables. Otherwise the picture is fetched with SimpleImage and set
 * when it arrives. updateOfficialList replaces the list and refreshes the view, and setOnClick
 * must be called before any row is clicked, because the click handler calls the listener directly.
 */
package com.ixsarex.cootalk.view.function.officialAccounts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.Menu;
import com.ixsarex.imagesdk.LoadImage;
import com.ixsarex.imagesdk.SimpleImage;

import java.util.ArrayList;
import java.util.List;

public class OfficialNextAdapter extends BaseAdapter {

    private Context context;
    private List<Menu> menuList;
    /**
     * This listener is read when a row is clicked, not when the row is bound, so it can be set
     * after rows are shown, as long as it is set before the first click.
     */
    private SetOnclickInTerface inTerface;

    public OfficialNextAdapter(Context context) {
        this.context = context;
        menuList = new ArrayList<Menu>();
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Menu info = menuList.get(position);

        final ViewHolder viewHolder;
        // This uses the same holder-in-tag reuse as OfficialAdapter, and it also caches the
        // LinearLayout that receives clicks.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_contact_list_header_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.fragment_contact_head_item_icon);
            viewHolder.content = (TextView) convertView.findViewById(R.id.fragment_contact_list_head_item_contact_name);
            viewHolder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (info != null) {
            viewHolder.content.setText(info.getMenuTitle());
            // A new listener is attached on every bind, so a recycled row reports the id of the
            // item it shows now. Only the linear container is clickable, not the whole row.
            viewHolder.linear.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inTerface.toPager(info.getMenuId());
                }
            });

            // getMenuId() and getPicture() are dereferenced here, so both must be non-null. With
            // an empty picture, id "n" maps to default_(n+1), for example "3" gives default_4. An
            // empty picture with any other id sets no image, so the reused view keeps whatever it
            // showed.
            if (info.getMenuId().equals("0") && info.getPicture().equals("")) {
                viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_1));
            } else if (info.getMenuId().equals("1") && info.getPicture().equals("")) {
                viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_2));
            } else if (info.getMenuId().equals("2") && info.getPicture().equals("")) {
                viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_3));
            } else if (info.getMenuId().equals("3") && info.getPicture().equals("")) {
                viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_4));
            } else if (info.getMenuId().equals("4") && info.getPicture().equals("")) {
                viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_5));
            } else if (info.getMenuId().equals("5") && info.getPicture().equals("")) {
                viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_6));
            } else if (info.getMenuId().equals("6") && info.getPicture().equals("")) {
                viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_7));
            } else if (info.getMenuId().equals("7") && info.getPicture().equals("")) {
                viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_8));
            } else if (info.getMenuId().equals("8") && info.getPicture().equals("")) {
                viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_9));
            }
            // A non-empty picture skips every default branch. The image view keeps its current
            // bitmap until onLoad delivers the fetched one.
            if (!info.getPicture().equals("")) {
                SimpleImage.getBitmap(info.getPicture(), new LoadImage<Bitmap>() {
                    @Override
                    public void onLoad(Bitmap bitmap) {
                        viewHolder.imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }

        return convertView;
    }

    private void gainLocalPic(Menu info) {
    }

    public void updateOfficialList(List<Menu> tempOfficialAccountList) {
        // Null or empty input becomes a new empty list. A non-empty list is kept by reference
        // rather than copied.
        if (tempOfficialAccountList != null && tempOfficialAccountList.size() > 0) {
            menuList = tempOfficialAccountList;
        } else {
            menuList = new ArrayList<Menu>();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list.
     */
    public List<Menu> getOfficialList() {
        return menuList;
    }


    private class ViewHolder {
        TextView content;
        ImageView imageView;
        LinearLayout linear;
    }

    /**
     * Implemented by the screen that opens a page for a menu. toPager receives the clicked Menu's
     * menuId string.
     */
    public interface SetOnclickInTerface {
        void toPager(String id);
    }

    /**
     * Only one listener is held, so each call replaces the previous one.
     */
    public void setOnClick(SetOnclickInTerface setterface) {
        this.inTerface = setterface;
    }

}
