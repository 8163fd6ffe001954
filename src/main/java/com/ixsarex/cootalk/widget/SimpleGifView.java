/*
 * Shows a GIF, with a progress spinner in its place until a file decodes. setUrl takes either a
 * local path, which is used at once, or a remote address, which FileLoadCache fetches into the GIF
 * save folder. Each remote request stamps the GIF view with its own tag. A download result is
 * shown only while that tag is still current, so a slow answer for an older URL cannot replace a
 * newer one.
 */
package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixsarex.cootalk.cache.FileLoadCache;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.imagesdk.widget.GifView;

import java.io.File;

public class SimpleGifView extends LinearLayout{

    private GifView gifView;

    private ProgressBar loading;

    public SimpleGifView(Context context) {
        this(context,null);
    }

    public SimpleGifView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SimpleGifView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);

        gifView = new GifView(context);
        gifView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(context);
        // The spinner is 50 dp square, converted to pixels for its layout parameters.
        loading.setLayoutParams(new ViewGroup.LayoutParams(ContextUtils.getInstance().dip2px(50),
                ContextUtils.getInstance().dip2px(50)));

        setGravity(Gravity.CENTER);

        addView(gifView);
        addView(loading);
    }

    public void setUrl(final String url){

        showLoading();
        // Clearing the tag detaches any download still running, because its callback compares
        // against this tag. A local file or a null URL therefore also cancels older requests.
        gifView.setTag(null);

        if(null == url){
            showLoading();
        }else{
            // The string is tried first as a local path. Only when no such file exists is it
            // passed to the loader as a URL.
            File file = new File(url);
            if(file.exists()){
                setGif(file);
            }else{

                // The callbacks compare this tag by reference, so what counts is that the tag is
                // this call's own object.
                final Long tag = System.currentTimeMillis();
                gifView.setTag(tag);

                FileLoadCache.getInstance().autoGetPath(url, FilePathConstant.GIF_SAVE_PATH, new HttpRequest.DownloadListener() {
                    private boolean retried;

                    @Override
                    public void onSucceed(boolean isCache,String filePath) {
                        // only show the result of the latest request
                        if(tag == gifView.getTag()){
                            setGif(new File(filePath));
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFailed() {
                        // A failed fetch is retried once at once with this same listener, while
                        // this URL is still the latest request.
                        if(!retried && tag == gifView.getTag()){
                            retried = true;
                            FileLoadCache.getInstance().autoGetPath(url,
                                    FilePathConstant.GIF_SAVE_PATH,this);
                        }
                    }
                });

            }
        }
    }

    private boolean setGif(File file){

        // A file that fails to decode leaves the spinner showing rather than an empty view.
        boolean b = gifView.setGifFile(file);

        if(b){
            showGif();
        }else{
            showLoading();
        }

        return b;
    }

    private void showLoading(){
        gifView.setVisibility(GONE);
        loading.setVisibility(VISIBLE);
    }

    private void showGif(){
        gifView.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
    }
}
