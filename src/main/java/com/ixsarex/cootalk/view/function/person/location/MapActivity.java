package com.ixsarex.cootalk.view.function.person.location;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.model.message.LocationMessage;
import com.ixsarex.imagesdk.SimpleImage;
import com.ixsarex.imagesdk.LoadImage;
import com.ixsarex.cootalk.view.base.BaseActivity;

/**
 * Shows a chat location (extra "location", a LocationMessage) for users located in China: the
 * AMap static map centred on the point, with the place name under it.
 */
public class MapActivity extends BaseActivity {

    private ImageView ivMap;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_map);
    }

    @Override
    protected void initView() {
        setTitleBar(getString(R.string.activity_location_message));
        ivMap = (ImageView) findViewById(R.id.iv_map);
        TextView tvName = (TextView) findViewById(R.id.tv_location_name);
        LocationMessage location = getIntent().getParcelableExtra("location");
        if (location == null) {
            return;
        }
        tvName.setText(location.getLocationName());
        String uri = RequestUrlConstant.A_MAP_WEB_API + "?location=" + location.getLon() + "," + location.getLat()
                + "&zoom=15&markers=mid,,A:" + location.getLon() + "," + location.getLat()
                + "&key=" + RequestUrlConstant.A_MAP_WEB_API_KEY;
        SimpleImage.getBitmap(uri, new LoadImage<Bitmap>() {
            @Override
            public void onLoad(Bitmap bitmap) {
                if (bitmap != null) {
                    ivMap.setImageBitmap(bitmap);
                }
            }
        });
    }
}
