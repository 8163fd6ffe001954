/*
 * Shows a location message as its place name plus a map image fetched from a URL built from the
 * message's coordinates, and opens a map screen on tap. The screen depends on the location cached
 * in SessionCache: MapActivity when its type is LocationData.TYPE_CHINA, otherwise
 * GoogleMapActivity if Google Play services report SUCCESS, and otherwise a toast asking for them.
 * Listeners are copied onto the name and image children, so touches on them reach the same
 * handlers.
 */
package com.ixsarex.cootalk.widget.chat.bubble;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixsarex.bubble.Location;
import com.ixsarex.bubble.view.BubbleImageView;
import com.ixsarex.bubble.view.BubbleTextView;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.location.LocationData;
import com.ixsarex.cootalk.model.message.LocationMessage;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.person.location.GoogleMapActivity;
import com.ixsarex.cootalk.view.function.person.location.MapActivity;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.imagesdk.LoadImage;
import com.ixsarex.imagesdk.SimpleImage;

public class LocationBubbleView extends ChatBubbleView {

    private BubbleTextView btv_name;

    private BubbleImageView biv_image;

    public LocationBubbleView(Context context) {
        this(context, null);
    }

    public LocationBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_bubble_location, this);

        btv_name = (BubbleTextView) findViewById(R.id.name);
        biv_image = (BubbleImageView) findViewById(R.id.image);
    }

    @Override
    protected void showContent(Boolean isSend, String detail, ChatMessage message) {
        final LocationMessage locationMessage = LocationMessage.fromJson(detail);

        // Unparseable detail hides the bubble, and a later parsable message sets it VISIBLE again.
        if (locationMessage == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        double lon = locationMessage.getLon();
        double lat = locationMessage.getLat();
        String name = locationMessage.getLocationName();
        btv_name.setText(name);

        // The coordinates go in longitude-first order, the zoom is fixed at 13, and the key from
        // RequestUrlConstant is appended.
        String uri = RequestUrlConstant.A_MAP_WEB_API + "?location=" + lon + "," + lat
                + "&zoom=13&key=" + RequestUrlConstant.A_MAP_WEB_API_KEY;

        // The bitmap is requested at the image view's layout size and set only when the LoadImage
        // callback delivers it.
        SimpleImage.getBitmap(uri, biv_image.getLayoutParams().width, biv_image.getLayoutParams().height, new LoadImage<Bitmap>() {
            @Override
            public void onLoad(Bitmap bitmap) {
                biv_image.setImageBitmap(bitmap);
            }
        });
        // This goes through the override below, so one listener lands on this view, the name and
        // the image.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null cached location is handled like a non-China one and goes to the Google
                // Play services check.
                LocationData locationData = SessionCache.getInstance().getLocation();

                if (locationData != null && locationData.getLocationType() == LocationData.TYPE_CHINA) {
                    getContext().startActivity(new Intent(getContext(), MapActivity.class)
                            .putExtra("location", locationMessage));
                } else {

                    int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());

                    if (status == ConnectionResult.SUCCESS) {
                        getContext().startActivity(new Intent(getContext(), GoogleMapActivity.class)
                                .putExtra("location", locationMessage));
                    } else {
                        ToastUtil.getInstance(getContext()).showToast(getContext().getString(R.string.google_play_need));
                    }
                }
            }
        });
    }

    @Override
    protected void sendLayout() {
        biv_image.setBubbleLocation(Location.RIGHT);
        btv_name.setBubbleLocation(Location.RIGHT);
    }

    @Override
    protected void receiveLayout() {
        biv_image.setBubbleLocation(Location.LEFT);
        btv_name.setBubbleLocation(Location.LEFT);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        btv_name.setOnClickListener(l);
        biv_image.setOnClickListener(l);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        // Unlike click, the long-click listener is set only on the two children, not on this view.
        btv_name.setOnLongClickListener(l);
        biv_image.setOnLongClickListener(l);
    }
}
