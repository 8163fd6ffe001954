/*
 * ListView with a header row inflated at construction, holding a title text, a selection text, a
 * clickable container and a status icon. show swaps the icon for the loading animation and starts
 * it. dismiss stops the animation and puts back the location icon; called before any show, it only
 * sets that icon. Callers reach the header's views through the getters.
 */
package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

public class CityListView extends ListView {
    
    private int location = R.mipmap.location_icon;
    private int load = R.drawable.loading;
    private android.graphics.drawable.AnimationDrawable loadingDrawable;
    private Context mContext;
    private TextView textView;
    private TextView select_item;
    private RelativeLayout rl_select;
    private ImageView loading;
    
    /**
     * Only the layout-inflation constructor exists, so the view is built from XML.
     */
    public CityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }
    
    private void init() {
        initHeaderView();
    }
    
    private void initHeaderView() {
        // Inflated against this list without attaching, so the layout params fit a list;
        // addHeaderView then adds it.
        View mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.item_person_city_header, this, false);
        this.textView = (TextView) mHeadView.findViewById(R.id.text_main);
        this.select_item = (TextView)mHeadView.findViewById(R.id.select_item);
        this.rl_select = (RelativeLayout) mHeadView.findViewById(R.id.rl_select);
        this.loading = (ImageView) mHeadView.findViewById(R.id.loading);

        addHeaderView(mHeadView);
    }
    
    public void show(){
    	loading.setImageResource(load);
    	// The cast requires R.drawable.loading to be an animation drawable.
    	loadingDrawable = (android.graphics.drawable.AnimationDrawable) loading.getDrawable();
    	loadingDrawable.start();
    }
    
    public void dismiss(){
    	if(loadingDrawable != null){
    		loadingDrawable.stop();
    	}
    	loading.setImageResource(location);
    }

    public TextView getTextView() {
		return textView;
	}

    public TextView getSelect_item() {
		return select_item;
	}

    
    public RelativeLayout getRl_select(){
    	return rl_select;
    }
    
}
