/*
 * Grid adapter that shows at most nine media images as equal squares, sized from the real screen
 * width and the column count. Cells reuse their views through a ViewHolder tag and load either a
 * local file or a remote image with an optional thumbnail through SimpleDrawUtil.
 */
package ixsarex.com.circle.adapter;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import ixsarex.com.circle.R;
import ixsarex.com.circle.bean.MediaResource;
import ixsarex.com.circle.utils.SimpleDrawUtil;
import ixsarex.com.circle.utils.SystemUtil;
import ixsarex.com.circle.view.SquareSimpleDraweeView;

public class ImagesInnerGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<MediaResource> mDatas;
	private int columns = 2;
	private Point point;

	public ImagesInnerGridViewAdapter(Context context,
			List<MediaResource> mDatas, int columns) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.columns = columns;
		point = SystemUtil.getRealScreenSize(context);
	}

	@Override
	public int getCount() {
		// Caps the grid at nine cells: 12 items show 9, and 4 items show 4.
		return mDatas.size() < 9 ? mDatas.size() : 9;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MediaResource.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_more_circle_pic, null);
			holder.simpleDraweeView = (SquareSimpleDraweeView) convertView
					.findViewById(R.id.iv_circle_fri);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置宽高为正方形
		int pW = (point.x - 150) / columns;
		ViewGroup.LayoutParams params = holder.simpleDraweeView.getLayoutParams();
		params.width = pW;
		params.height = pW;
		holder.simpleDraweeView.setLayoutParams(params);

		Uri thumbUri = null;
		if (!TextUtils.isEmpty(mDatas.get(position).getThumbnailUrl())) {
			thumbUri = Uri.parse(mDatas.get(position).getThumbnailUrl());
		}
		String localPath = mDatas.get(position).getLocalPath();
		// A non-empty local path takes priority; otherwise the original URL loads with the
		// thumbnail as a preview, or with null if there is no thumbnail.
		if (!TextUtils.isEmpty(localPath)) {
			SimpleDrawUtil.getInstance().setLocalPicDrawee(localPath, holder.simpleDraweeView);
		} else {
			SimpleDrawUtil
					.getInstance()
					.setImgUri(mContext, holder.simpleDraweeView,
							Uri.parse(mDatas.get(position).getOriginalUrl()),
							thumbUri);
		}
		return convertView;
	}

	private class ViewHolder {
		SquareSimpleDraweeView simpleDraweeView;
	}

}
