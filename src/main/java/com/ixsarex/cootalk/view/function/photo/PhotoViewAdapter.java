package com.ixsarex.cootalk.view.function.photo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.message.ImageMessage;
import com.ixsarex.cootalk.model.message.LocalExtMessage;
import com.ixsarex.cootalk.widget.zoomImageView.ZoomImageView;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the photo viewer, one zoomable picture per image message of the chat. A page shows the
 * local file (sent pictures), the full picture once it has been fetched, or else the thumbnail;
 * for the page in front the viewer is told whether to offer fetching the full picture. Each page
 * carries its position as its tag, so the viewer can find the page in front.
 */
public class PhotoViewAdapter extends PagerAdapter {

    private final Context context;
    private final PhotoViewInterface photoView;
    private List<ChatMessage> photoUrlList = new ArrayList<>();
    private int primary = -1;

    public PhotoViewAdapter(Context context, PhotoViewInterface photoView) {
        this.context = context;
        this.photoView = photoView;
    }

    public void setPhotoUrlList(List<ChatMessage> photoUrlList) {
        this.photoUrlList = photoUrlList == null ? new ArrayList<ChatMessage>() : photoUrlList;
        primary = -1;
        notifyDataSetChanged();
    }

    public List<ChatMessage> getPhotoUrlList() {
        return photoUrlList;
    }

    @Override
    public int getCount() {
        return photoUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_photo_view_viewpager, container, false);
        ZoomImageView image = (ZoomImageView) page.findViewById(R.id.item_photo_view_viewpager_zoom_image);
        String url = pictureOf(photoUrlList.get(position));
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).placeholder(R.drawable.default_image).into(image);
        }
        page.setTag(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != primary) {
            primary = position;
            photoView.updateFullImageState(hasFullPicture(photoUrlList.get(position)) ? View.GONE : View.VISIBLE);
        }
    }

    private static boolean hasFullPicture(ChatMessage message) {
        LocalExtMessage local = LocalExtMessage.fromJson(message.getLocalExt());
        return local != null && (!TextUtils.isEmpty(local.getPath()) || local.getLoad());
    }

    private static String pictureOf(ChatMessage message) {
        LocalExtMessage local = LocalExtMessage.fromJson(message.getLocalExt());
        if (local != null && !TextUtils.isEmpty(local.getPath())) {
            return local.getPath();
        }
        ImageMessage image = ImageMessage.fromJson(message.getContent());
        if (image == null) {
            return null;
        }
        if (local != null && local.getLoad() || TextUtils.isEmpty(image.getFileThumbnailPath())) {
            return image.getFileAbsolutePath();
        }
        return image.getFileThumbnailPath();
    }
}
