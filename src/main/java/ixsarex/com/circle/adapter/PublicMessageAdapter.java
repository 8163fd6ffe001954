/*
 * Shows a fragment's list of public circle posts as rows and turns taps on them into screens,
 * dialogs and presenter calls. Each row has a shared header (avatar, clickable nickname, time,
 * delete button, praise line, comments) plus a content area. The content area is empty for text
 * and holds a single image, a three-column image grid or a video thumbnail, chosen per row by
 * getItemViewType. getView parses each post's JSON body into a MessageBody, decoding Base64 text
 * when its encode flag is 1, and binds every part of the row. Delete, praise and comment actions
 * cast the fragment to CircleFragment and go through its presenter, so they need a CircleFragment
 * host.
 */
package ixsarex.com.circle.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmevan.videolibrary.util.FileUtil;
import com.solmevan.videolibrary.util.VideoThumbLoader;
import com.solmevan.videolibrary.util.VideoUtil;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixsarex.com.circle.R;
import ixsarex.com.circle.activity.PersonalCircleActivity;
import ixsarex.com.circle.activity.ViewPagerActivity;
import ixsarex.com.circle.bean.MediaResource;
import ixsarex.com.circle.bean.MessageBody;
import ixsarex.com.circle.bean.PublicMessageData;
import ixsarex.com.circle.dao.Comment;
import ixsarex.com.circle.dao.Praise;
import ixsarex.com.circle.fragment.BaseFragment;
import ixsarex.com.circle.fragment.CircleFragment;
import ixsarex.com.circle.utils.BASE64Util;
import ixsarex.com.circle.utils.JsonUtil;
import ixsarex.com.circle.utils.LinkMovementClickMethod;
import ixsarex.com.circle.utils.SimpleDrawUtil;
import ixsarex.com.circle.utils.StringUtils;
import ixsarex.com.circle.utils.SystemUtil;
import ixsarex.com.circle.utils.TimeUtils;
import ixsarex.com.circle.utils.UserSessionCache;
import ixsarex.com.circle.view.ExpandableTextView;
import ixsarex.com.circle.view.OperationMorePopWindow;

public class PublicMessageAdapter extends BaseAdapter {
    private static final String TAG = PublicMessageAdapter.class.getSimpleName();

    private LayoutInflater mInflater;

    /**
     * Row kinds returned by getItemViewType. getView also stores them as a view tag, so a recycled
     * row is reused only when its kind matches.
     */
    private static final int VIEW_TYPE_NORMAL_TEXT = 0;
    private static final int VIEW_TYPE_NORMAL_SINGLE_IMAGE = 1;
    private static final int VIEW_TYPE_NORMAL_MULTI_IMAGE = 2;
    private static final int VIEW_TYPE_VIDEO = 3;
    private OperationMorePopWindow mOperationMorePop;

    /**
     * The caller's list itself, not a copy. getView writes the praise flag back into these items,
     * and comment and popup actions look up posts here by position.
     */
    private List<PublicMessageData> messages;
    private Context mContext;
    /**
     * Read once from the session cache in the constructor. It decides ownership for delete, local
     * media paths and the praise flag, so a later change of signed-in user takes effect only in a
     * new adapter.
     */
    private String mLoginUserId; // 登录用户Id
    /**
     * Used as the nickname on praises this adapter creates.
     */
    private String lastLoginUserNick; // 上次登录用户昵称
    private BaseFragment fragment;
    /**
     * Compared with 4 in the avatar click handler; avatar taps open a profile only for that value.
     */
    private int loadType = 0;//加载的数据类型
    private Map<String,Boolean>  urlMapping= new HashMap<>();
    private showVideoOnClickListener showVideoOnClickListener;

    public PublicMessageAdapter(BaseFragment fragment,
                                List<PublicMessageData> publicMessageDataList, int loadType, showVideoOnClickListener showVideoOnClickListener) {
        // Inflater and context both come from the fragment's activity, so the fragment must be
        // attached when the adapter is built.
        this.mInflater = LayoutInflater.from(fragment.getActivity());
        this.messages = publicMessageDataList;
        this.mContext = fragment.getActivity();
        this.fragment = fragment;
        this.showVideoOnClickListener = showVideoOnClickListener;
        this.mLoginUserId = UserSessionCache.getInstance().getUserTel();
        this.lastLoginUserNick = UserSessionCache.getInstance().getUseNickname();
        this.loadType = loadType;
        urlMapping.clear();
        VideoThumbLoader.getInstance();//初始化视频缩略图加载器

    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return messages == null ? 0 : (messages.size());
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to be below this count; the four kinds
        // in use are 0 to 3.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are never enabled as whole list items, so the list's own item click does not fire;
        // all interaction goes through listeners set on child views in getView.
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getItemViewType parses the post's JSON body to choose between single and multi image for
        // type 1 posts.
        final int viewType = getItemViewType(position);
        ViewHolder holder;

        // A fresh row is built when nothing can be recycled or when the recycled row was built for
        // a different kind. The type tag cast is possible because every row made here gets that
        // tag before it is returned.
        if (convertView == null || (int)convertView.getTag(R.id.tag_key_list_item_type) != viewType) {
            convertView = mInflater.inflate(R.layout.p_msg_item_main_body, null);

            View contentView = null;

            // The holder subclass matches the kind, so the casts further down are valid. Text rows
            // get no content view, and any other value falls back to the base holder.
            switch (viewType) {
                case VIEW_TYPE_NORMAL_TEXT:
                    holder = new NormalTextHolder();
                    break;
                case VIEW_TYPE_NORMAL_SINGLE_IMAGE:
                    NormalSingleImageHolder singleHolder = new NormalSingleImageHolder();
                    contentView = mInflater.inflate(R.layout.p_msg_item_normal_single_img, null);
                    singleHolder.image_view = (SimpleDraweeView) contentView.findViewById(R.id.image_view);
                    holder = singleHolder;
                    break;
                case VIEW_TYPE_NORMAL_MULTI_IMAGE:
                    NormalMultiImageHolder multiHolder = new NormalMultiImageHolder();
                    contentView = mInflater.inflate(R.layout.p_msg_item_normal_multi_img, null);
                    multiHolder.grid_view = (GridView) contentView.findViewById(R.id.grid_view);
                    holder = multiHolder;
                    break;
                case VIEW_TYPE_VIDEO:
                    ShowVideoHolder showVideoHolder=new ShowVideoHolder();
                    contentView = mInflater.inflate(R.layout.view_adapter_type_video,null);
                    showVideoHolder.simpleImage= (SimpleImageView) contentView.findViewById(R.id.circle_video);
                    showVideoHolder.iv_video_switch = (ImageView) contentView.findViewById(R.id.iv_video_switch);
                    holder  = showVideoHolder;
                    break;
                default:
                    holder = new ViewHolder();
                    break;
            }

            // Header views are looked up the same way for every kind, because they all come from
            // the shared main-body layout.
            holder.avatar_img = (SimpleDraweeView) convertView
                    .findViewById(R.id.avatar_img);
            holder.nick_name_tv = (TextView) convertView
                    .findViewById(R.id.nick_name_tv);
            holder.time_tv = (TextView) convertView
                    .findViewById(R.id.time_tv);
            holder.body_tv=(LinearLayout) convertView.findViewById(R.id.body_tv);
             holder.body_tv_content = (ExpandableTextView) convertView.findViewById(R.id.expandableTextView);
            holder.tvToggle = (TextView) convertView.findViewById(R.id.tv_toggle);

            holder.content_fl = (FrameLayout) convertView
                    .findViewById(R.id.content_fl);
            holder.delete_tv = (TextView) convertView
                    .findViewById(R.id.delete_tv);// 删除按钮，仅自己发布的消息显示
            holder.operation_more_img = (ImageView) convertView
                    .findViewById(R.id.operation_more_img);// 运营图片，如点赞，评论等
            holder.multi_praise_tv = (TextView) convertView
                    .findViewById(R.id.multi_praise_tv);// 多个点赞
            holder.command_listView = (ListView) convertView
                    .findViewById(R.id.command_listView);

            holder.ll_circle_comment_detail = ((LinearLayout) convertView
                    .findViewById(R.id.ll_circle_comment_detail));
            holder.apart_line = convertView
                    .findViewById(R.id.apart_line);
            // Only image and video rows put a content view into the frame. Text rows leave it
            // empty, and it is hidden later in this method.
            if (contentView != null) {
                holder.content_fl.addView(contentView);
            }

            // The type tag drives the reuse check above, and the holder tag lets a recycled row
            // skip the findViewById lookups.
            convertView.setTag(R.id.tag_key_list_item_type, viewType);
            convertView.setTag(R.id.tag_key_list_item_view, holder);
        } else {
            holder = (ViewHolder) convertView
                    .getTag(R.id.tag_key_list_item_view);
        }

        // This final copy lets the click listeners reach the holder.
        final ViewHolder finalHolder = holder;

        // Everything below runs on each bind, new or recycled, so every view whose state depends
        // on the post is set again here.
        final PublicMessageData msg = messages.get(position);

        SpannableStringBuilder nickname = new SpannableStringBuilder();
        String showName = msg.getNickname();

        // The nickname goes into the builder as a span carrying the poster's user id. Links are
        // enabled and a link-style movement method is set so that span can react to touches.
        UserClickableSpan.setClickableSpan(mContext, nickname, showName, msg.getUserId());
        holder.nick_name_tv.setText(nickname);
        holder.nick_name_tv.setLinksClickable(true);
        holder.nick_name_tv.setMovementMethod(LinkMovementClickMethod.getInstance());


        // The signed-in user's avatar comes from the session picture URI. Other users' avatars are
        // resolved by user id through the session cache.
        if (msg.getUserId().equals(mLoginUserId)) {
            String pic = UserSessionCache.getInstance().getUserPic();
            SimpleDrawUtil.getInstance().setImgUri(mContext, holder.avatar_img, Uri.parse(pic), null);
        }else{
            UserSessionCache.getInstance().setAvatar(holder.avatar_img,msg.getUserId());
        }

        holder.avatar_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Avatars open PersonalCircleActivity only when loadType is 4. Your own post opens
                // it with login_type 2. Someone else's post opens it with login_type 3 plus that
                // user's id and nickname.
                if(loadType==4){
                    if (msg.getUserId().equals(mLoginUserId)) {
                        Intent intent = new Intent(mContext, PersonalCircleActivity.class);
                        intent.putExtra("login_type", 2);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, PersonalCircleActivity.class);
                        intent.putExtra("friend_user_id", msg.getUserId());
                        intent.putExtra("login_type", 3);
                        intent.putExtra("friend_nickname", msg.getNickname());
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        String body = msg.getBody();
        MessageBody messageBody;
        try {
            // If the body cannot be parsed, the row is returned with only the nickname and avatar
            // bound for this post.
            messageBody = JsonUtil.fromJson(body, MessageBody.class);
        } catch (Exception e1) {
            e1.printStackTrace();
            return convertView;
        }

        // With no text, both the text container and the expand toggle are hidden.
        if (TextUtils.isEmpty(messageBody.getBody())) {
            holder.body_tv.setVisibility(View.GONE);
            holder.tvToggle.setVisibility(View.GONE);
        } else {
            holder.tvToggle.setVisibility(View.VISIBLE);
            holder.body_tv.setVisibility(View.VISIBLE);
            String text = messageBody.getBody();


            // 如果内容是base64编码过的，则要进行解码
            if (messageBody.getEncode() == 1) {
                try {
                    // If decoding throws, the still-encoded text is shown as it is.
                    text = new String(BASE64Util.decode(text));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            holder.body_tv_content.setText(text);

            // 正文超过60个字时才显示展开按钮
            if (text.length() > 60) {
               holder.tvToggle.setVisibility(View.VISIBLE);
            } else {
                holder.tvToggle.setVisibility(View.GONE);
            }
        }
        // 文本的伸展效果
        holder.body_tv_content.collapse();
        // The text is collapsed and the label reset on each bind, so a recycled row does not carry
        // over the expanded state of the post it showed before.
        finalHolder.tvToggle.setText(R.string.expand);
         holder.body_tv_content.setAnimationDuration(550L);

         holder.body_tv_content.setInterpolator(new OvershootInterpolator());
         holder.body_tv_content.setExpandInterpolator(new OvershootInterpolator());
         holder. body_tv_content.setCollapseInterpolator(new OvershootInterpolator());
         holder.tvToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips between states by asking the view whether it is expanded, and
                // its label follows. So the label and the text stay in step however the toggle was
                // reached, including taps on the text itself.
                if (finalHolder. body_tv_content.isExpanded()) {
                    finalHolder. body_tv_content.collapse();
                   finalHolder. tvToggle.setText(R.string.expand);
                } else {
                    finalHolder. body_tv_content.expand();
                    finalHolder.tvToggle.setText(R.string.collapse);
                }
            }
        });
        // 当文本内容被点击时，也会执行（折叠或伸展）
        holder. body_tv_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.tvToggle.callOnClick();
            }
        });


        //长按事件的实现
        holder.body_tv_content.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showBodyTextLongClickDialog(finalHolder.body_tv_content.getText().toString());
                // Returning true consumes the long press, so the tap handler that toggles
                // expansion does not also run.
                return true;
            }
        });


        Date msgDate = msg.getTime();
        // A missing time is shown as now. Dividing the millisecond value by 1000 passes seconds to
        // the formatter.
        if (msgDate == null) {
            msgDate = new Date();
        }
        holder.time_tv.setText(TimeUtils.getFriendlyTimeDesc(mContext, msgDate.getTime() / 1000));

        // Only the poster sees the delete button.
        if (msg.getUserId().equals(mLoginUserId)) {
            holder.delete_tv.setVisibility(View.VISIBLE);
            holder.delete_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    showDeleteMsgDialog(msg.getMsgId());
                }
            });
        } else {
            holder.delete_tv.setVisibility(View.GONE);
            // The listener is also cleared on hidden buttons, so a recycled row cannot keep the
            // delete action of an earlier post.
            holder.delete_tv.setOnClickListener(null);
        }

        /* 运营图片更多功能显示 */
        holder.operation_more_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The position is captured so the popup acts on this row's post.
                showOperationMorePopWindow(finalHolder.operation_more_img, position);
            }
        });

        List<Praise> praises = msg.getPraises();
        if (praises != null && praises.size() > 0) {
            holder.multi_praise_tv.setVisibility(View.VISIBLE);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // The names are joined with "、" between entries and none after the last. For example,
            // three praises give A、B、C.
            for (int i = 0; i < praises.size(); i++) {
                String praise = praises.get(i).getNickname();
                if (praise == null)
                    praise = "";

                // If the signed-in user is among the praisers, the post is marked praised in the
                // shared list. The popup reads this flag to choose between praise and cancel. The
                // loop only ever sets the flag to 1.
                if (praises.get(i).getUserId().equals(mLoginUserId)) {
                    messages.get(position).setIsPraise(1);
                }
                // 将点赞添加至stringBuilder
                UserClickableSpan.setClickableSpan(mContext, stringBuilder, praise, praises.get(i).getUserId());
                if (i < praises.size() - 1) {
                    stringBuilder.append("、");
                }
            }
            holder.multi_praise_tv.setText(stringBuilder);
        } else {
            holder.multi_praise_tv.setVisibility(View.GONE);
            holder.multi_praise_tv.setText("");
        }
        holder.multi_praise_tv.setLinksClickable(true);
        holder.multi_praise_tv.setMovementMethod(LinkMovementClickMethod.getInstance());


        List<Comment> commentList = msg.getComments();
        // The comment-area background is shown when there is at least one praise or one comment.
        if((praises != null && praises.size() > 0) || (commentList!=null&&commentList.size()>0)){
            holder.ll_circle_comment_detail.setBackground(mContext.getResources().getDrawable(R.drawable.detail));
        }else{
            holder.ll_circle_comment_detail.setBackground(null);
        }

        if (commentList != null && commentList.size() > 0) {
            holder.command_listView.setVisibility(View.VISIBLE);
            // A new comment adapter is built on each bind with this row's position, so comment
            // actions can find their post in messages.
            CommentAdapter mAdapter = new CommentAdapter(position, commentList);
            holder.command_listView.setAdapter(mAdapter);
        } else {
            holder.command_listView.setVisibility(View.GONE);
            holder.command_listView.setAdapter(null);
        }

        // The divider appears only when there are both praises and comments.
        if ((praises != null && praises.size()>0) && (commentList!=null&&commentList.size()>0)) {
            holder.apart_line.setVisibility(View.VISIBLE);
        } else {
            holder.apart_line.setVisibility(View.GONE);
        }


        if (viewType == VIEW_TYPE_NORMAL_TEXT) {
            holder.content_fl.setVisibility(View.GONE);
        } else if (viewType == VIEW_TYPE_NORMAL_SINGLE_IMAGE) {
            SimpleDraweeView simpleDraweeView = ((NormalSingleImageHolder) holder).image_view;

            // get(0) relies on getItemViewType choosing this kind only when the pictures list has
            // exactly one entry.
            String originalUrl = messageBody.getPictures().get(0);
            Uri cover = null;
            if (messageBody.getThumbnails() != null && messageBody.getThumbnails().size() > 0)
                cover = Uri.parse(messageBody.getThumbnails().get(0));

            String localPath=null;
            if(messageBody.getLocalPaths()!=null&&messageBody.getLocalPaths().size()>0)
                localPath=messageBody.getLocalPaths().get(0);

            MediaResource resource=new MediaResource();
            resource.setOriginalUrl(messageBody.getPictures().get(0));
            // A local file path is used only for the signed-in user's own posts, and only when one
            // is present.
            if(!TextUtils.isEmpty(localPath)&& mLoginUserId.equals(msg.getUserId()))
                resource.setLocalPath(localPath);


            // A local file is shown in preference to the remote picture, with the thumbnail as
            // cover for the remote case. With neither, the image is cleared.
            if(!TextUtils.isEmpty(localPath)&& mLoginUserId.equals(msg.getUserId())){
                SimpleDrawUtil.getInstance().setSingleLocalPicDrawee(mContext, localPath, simpleDraweeView);
                simpleDraweeView.setOnClickListener(new SingleImageClickListener(resource, msg.getUserId()));
            }else if(!TextUtils.isEmpty(originalUrl)) {
                SimpleDrawUtil.getInstance().setSingleImgUri(mContext,
                        simpleDraweeView, Uri.parse(originalUrl), cover);
                simpleDraweeView.setOnClickListener(new SingleImageClickListener(resource, msg.getUserId()));
            }else{
                simpleDraweeView.setImageBitmap(null);
            }
        } else if (viewType == VIEW_TYPE_NORMAL_MULTI_IMAGE) {
            GridView grid_view = ((NormalMultiImageHolder) holder).grid_view;


            if (messageBody.getPictures() != null) {
                List<MediaResource> resources = new ArrayList<>();


                // One resource per picture. Local paths and thumbnails are matched by index and
                // only set when their list is long enough, so shorter lists leave later entries
                // without them.
                for (int i = 0; i < messageBody.getPictures().size(); i++) {
                    MediaResource mediaResource = new MediaResource();
                    mediaResource.setOriginalUrl(messageBody.getPictures().get(i));
                    if (messageBody.getLocalPaths() != null && messageBody.getLocalPaths().size() > i
                            && mLoginUserId.equals(msg.getUserId()))
                        mediaResource.setLocalPath(messageBody.getLocalPaths().get(i));

                    if (messageBody.getThumbnails() != null && messageBody.getThumbnails().size() > i)
                        mediaResource.setThumbnailUrl(messageBody.getThumbnails().get(i));
                    resources.add(mediaResource);
                }


                // The grid always has three columns, and the same count is given to the inner
                // adapter.
                int column = 3;

                grid_view.setNumColumns(column);
                grid_view.setAdapter(new ImagesInnerGridViewAdapter(mContext, resources, column));
                // 单击九宫格图片时，响应回调
                grid_view.setOnItemClickListener(new MultipleImagesClickListener(resources, msg.getUserId()));

            } else {
                // A type 1 post whose pictures list is null gets this kind too, and its grid is
                // emptied.
                grid_view.setAdapter(null);
            }
        }else if(viewType==VIEW_TYPE_VIDEO){
            String localPath=null;
            String videoUrl=null;
            if(messageBody.getLocalPaths()!=null&&messageBody.getLocalPaths().size()>0
                    && mLoginUserId.equals(msg.getUserId()))
                localPath=messageBody.getLocalPaths().get(0);
            SimpleImageView circle_video = ((ShowVideoHolder) holder).simpleImage;
            final ImageView iv_video_switch = ((ShowVideoHolder) holder).iv_video_switch;
            // The placeholder is set on every bind. Until a thumbnail loads, or when there is
            // neither a local path nor a video list, the row shows it rather than the recycled
            // row's earlier image.
            circle_video.setImageResource(R.drawable.view_video_background);
            // A local file wins over the remote URL. It gets a 120 by 160 thumbnail and opens
            // through the file handler. Only a remote URL goes to the showVideo callback. Like
            // images, a local path is used only for the signed-in user's own posts.
            if(!TextUtils.isEmpty(localPath))
                VideoUtil.getInstance().showThumb(localPath, circle_video, 120, 160);
            else if(messageBody.getVideos()!=null) {
                // Only the first video of the post is used.
                videoUrl = messageBody.getVideos().get(0);
                VideoThumbLoader.getInstance().cutVideoFrameImage(videoUrl, circle_video);
            }
            // Final copies let the click listener read the chosen path and URL.
            final String finalLocalPath = localPath;
            final String finalVideoUrl = videoUrl;
            circle_video.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(finalLocalPath))
                        FileUtil.getInstance().openFile(mContext, finalLocalPath);
                    else if (!TextUtils.isEmpty(finalVideoUrl))
                        showVideoOnClickListener.showVideo(finalVideoUrl);
                }
            });
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 and any type other than 1 or 3 are shown as text.
        int type = VIEW_TYPE_NORMAL_TEXT;
        PublicMessageData msg = messages.get(position);
        if (msg.getType() == 0) {
            type = VIEW_TYPE_NORMAL_TEXT;
        } else if (msg.getType() == 1) {
            String msgBody = msg.getBody();
            MessageBody mbody = JsonUtil.fromJson(msgBody, MessageBody.class);
            // Exactly one picture gives the single-image layout. Any other count, including a null
            // list, gives the grid.
            if (mbody.getPictures() != null && mbody.getPictures().size() == 1) {
                type = VIEW_TYPE_NORMAL_SINGLE_IMAGE;
            } else {
                type = VIEW_TYPE_NORMAL_MULTI_IMAGE;
            }
        }else if(msg.getType()==3){
            /* 为视频单独添加一个布局类型 */
            type = VIEW_TYPE_VIDEO;
        }
        return type;
    }


    /*点击长按动作框*/
    private void showBodyTextLongClickDialog(final String text) {
        // The dialog has a single item, Copy, so the only index handled is 0.
        CharSequence strs[] = new CharSequence[]{mContext.getString(R.string.copy)};
        new AlertDialog.Builder(mContext).setItems(strs, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 复制
                        SystemUtil.copyText(mContext, text);
                        break;
                }
            }
        }).setCancelable(true).create().show();
    }


    /**
     * Opens ViewPagerActivity on one image at position 0. The image list holds the local path if
     * the resource has one, otherwise the original URL.
     */
    private class SingleImageClickListener implements OnClickListener {

        private  MediaResource resource;
        private  String msgUserId;
        public SingleImageClickListener(MediaResource resource,String msgUserId) {
            this.resource = resource;
            this.msgUserId=msgUserId;
        }

        @Override
        public void onClick(View view) {
            ArrayList<String> localLists = new ArrayList<>();
            ArrayList<String> originalLists = new ArrayList<>();
            ArrayList<String> originalCover = new ArrayList<>();
            // getView sets a local path on the resource only for the signed-in user's own posts,
            // so other posts always open the remote URL.
            if(resource.getLocalPath()==null){
                originalLists.add(resource.getOriginalUrl());
            }else{
                localLists.add(resource.getLocalPath());
            }
            originalCover.add(resource.getThumbnailUrl());
            Intent viewPagerIntent = new Intent(mContext, ViewPagerActivity.class);
            if(localLists.size()>0){
                viewPagerIntent.putExtra("images", localLists);
            }else {
                viewPagerIntent.putExtra("images", originalLists);
            }
            viewPagerIntent.putExtra("image_thumbnails", originalCover);
            viewPagerIntent.putExtra("circleUserId",msgUserId);
            viewPagerIntent.putExtra("position", 0);
            viewPagerIntent.putExtra("change_selected", false);
            mContext.startActivity(viewPagerIntent);
        }
    }

    /**
     * Opens ViewPagerActivity at the tapped grid cell, passing the post's images and one thumbnail
     * entry per resource.
     */
    private class MultipleImagesClickListener implements OnItemClickListener {

        private List<MediaResource> images;

        private String msgUserId;

        public MultipleImagesClickListener(List<MediaResource> images,String msgUserId) {
            this.images = images;
            this.msgUserId=msgUserId;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // A null or empty list makes the tap do nothing.
            if (images != null && images.size() > 0) {
                ArrayList<String> originalLists = new ArrayList<>();
                ArrayList<String> localLists = new ArrayList<>();
                ArrayList<String> originalCover = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    originalLists.add(images.get(i).getOriginalUrl());
                    if(!TextUtils.isEmpty(images.get(i).getLocalPath()))
                        localLists.add(images.get(i).getLocalPath());
                    originalCover.add(images.get(i).getThumbnailUrl());
                }
                Intent viewPagerIntent = new Intent(mContext, ViewPagerActivity.class);
                // If any resource has a local path, the viewer gets only the non-empty local
                // paths, in order. Otherwise it gets every original URL. The position passed is
                // the index of the grid cell.
                if(localLists.size()>0){
                    viewPagerIntent.putExtra("images", localLists);
                }else {
                    viewPagerIntent.putExtra("images", originalLists);
                }
                viewPagerIntent.putExtra("image_thumbnails", originalCover);
                viewPagerIntent.putExtra("position", position);
                viewPagerIntent.putExtra("change_selected", false);
                viewPagerIntent.putExtra("circleUserId",msgUserId);
                mContext.startActivity(viewPagerIntent);
            }
        }
    }

    /**
     * 显示删除朋友圈通知
     *
     * @param msgId 说说或通知Id
     */
    private void showDeleteMsgDialog(final long msgId) {
        // Confirming casts the fragment to CircleFragment and asks its presenter to delete the
        // post. Cancel only closes the dialog.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.prompt_title)
                .setMessage(R.string.delete_prompt)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {

                        ((CircleFragment) fragment).getPresenter().deleteMyPublicMessage(msgId);

                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }


    /**
     * 显示运营图片，如点赞或评论等弹窗
     */
    private void showOperationMorePopWindow(View anchowView, final int position) {
        // One popup is created on first use and reused, and its listener is attached only then.
        // Each call re-anchors it and passes the current position.
        if (mOperationMorePop == null) {
            mOperationMorePop = new OperationMorePopWindow(((Activity) mContext));
            mOperationMorePop.setOperationMoreListener(new OperationMorePopWindow.OperationMoreListener() {

                // 点赞事件
                @Override
                public void onPraise(int messagePostion, boolean isPraise) {

                    PublicMessageData messageData = (PublicMessageData) getItem(messagePostion);
                    // When cancelling, the first praise by the signed-in user is found and its ids
                    // are sent to the presenter's delete. If there is none, nothing happens. The
                    // local isPraise flag is not changed here.
                    if (!isPraise) {//如果现在不能点赞了，则执行取消点赞事件
                        List<Praise> praiseList = messageData.getPraises();
                        //获取点赞内容的id
                        for (int i = 0; i < praiseList.size(); i++) {
                            if (praiseList.get(i).getUserId().equals(mLoginUserId)) {//说明之前已经点赞了
                                Praise praise = praiseList.get(i);
                                ((CircleFragment)fragment).getPresenter().deleteMyPraise(praise.getId(),messageData.getMsgId(),praise.getPraiseId());
                                return;
                            }
                        }
                    } else {//则执行点赞事件
                        // The new praise has no id yet. It records the signed-in user as praiser
                        // and the post's author as target, and the post is marked praised locally
                        // before the presenter is called.
                        Praise praise = new Praise();
                        praise.setId(null);
                        praise.setNickname(lastLoginUserNick);
                        praise.setUserId(mLoginUserId);
                        praise.setMsgId(messageData.getMsgId());
                        praise.setToNickname(messageData.getNickname());
                        praise.setToUserId(messageData.getUserId());
                        praise.setTime(new Date());
                        messageData.setIsPraise(1);

                        ((CircleFragment)fragment).getPresenter().addPraise(praise);
                    }
                }

                // 礼物
                @Override
                public void onGift(int position) {
                }

                // 评论
                @Override
                public void onComment(int messagePosition) {
                    // Opens the comment entry with empty reply user id and nickname, so the
                    // comment goes to the post rather than to another comment.
                    CircleFragment circleFragment = (CircleFragment) fragment;
                    circleFragment.showCommentEnterView(messagePosition, position, "", "");
                }
            });
        }


        PublicMessageData message = messages.get(position);
        // The popup is told praising is allowed unless the post is already marked praised
        // (isPraise 1).
        if (message != null)
            mOperationMorePop.show(anchowView, position, (message.getIsPraise() == 1 ? false : true));
    }

    /**
     * 当点击回复弹出对话框
     *
     * @param messagePosition  该评论所属说说的索引
     * @param commentPosition  该评论的索引
     * @param commentAdapter 该评论所属列表的适配器
     */
    private void showCommentLongClickDialog(final int encode, final int messagePosition,
                                            final int commentPosition, final CommentAdapter commentAdapter) {
        // Out-of-range positions, a missing post or comment list, or a bad comment index close
        // nothing and show nothing.
        if (messagePosition < 0 || messagePosition >= messages.size()) {
            return;
        }

        final PublicMessageData msg = messages.get(messagePosition);
        if (msg == null) {
            return;
        }
        final List<Comment> commentList = msg.getComments();
        if (commentList == null || commentPosition < 0 || commentPosition >= commentList.size()) {
            return;
        }
        final Comment comment = commentList.get(commentPosition);
        CharSequence strs[];
        // Delete is offered only to the comment's author or the post's owner, as a second item
        // after Copy.
        if (comment.getUserId().equals(mLoginUserId)
                || msg.getUserId().equals(mLoginUserId)) {
            strs = new CharSequence[]{mContext.getString(R.string.copy),
                    mContext.getString(R.string.delete)};
        } else {
            strs = new CharSequence[]{mContext.getString(R.string.copy)};
        }

        new AlertDialog.Builder(mContext)
                .setItems(strs, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                String body = comment.getBody();
                                if(!TextUtils.isEmpty(body)) {
                                    // The encode flag comes from the parent post's body, and
                                    // comment bodies are decoded the same way as the post text.
                                    if (encode == 1) {
                                        body = new String(BASE64Util.decode(comment.getBody()));
                                    }
                                    SystemUtil.copyText(mContext,body);
                                }
                            }
                            break;
                            // Index 1 exists only when delete was offered above. It sends the
                            // comment's ids and the post's id to the presenter.
                            case 1:
                                ((CircleFragment)fragment).getPresenter().deleteMyComment(comment.getId(),msg.getMsgId(),comment.getCommentId());
                                break;
                        }
                    }
                }).setCancelable(true).create().show();
    }

    /**
     * Lists one post's comments, each as "Name", an optional "reply Name", then ":" and the body.
     * Each row's tap and long press lead back to the comment entry or to the copy and delete
     * dialog of the outer adapter.
     */
    public class CommentAdapter extends BaseAdapter {


        private List<Comment> commentList;
        private int messagePosition;

        //该类的构造确定该列表的索引和该列表的所有内容
        public CommentAdapter(int messagePosition, List<Comment> commentList) {
            this.messagePosition = messagePosition;
            this.commentList = commentList;
        }

        @Override
        public int getCount() {
            // The list must be non-null. getView only creates this adapter for non-empty lists.
            return commentList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the index rather than the comment; getView reads comments straight from the
            // list.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

      //获得视图
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows hold a single text view, so one holder type is enough for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.p_msg_comment_list_item, null);
                holder.text_view = (TextView) convertView.findViewById(R.id.text_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
                final Comment comment = commentList.get(position);
                SpannableStringBuilder sb = new SpannableStringBuilder();
                String showName = comment.getNickname();

                UserClickableSpan.setClickableSpan(mContext, sb, showName, comment.getUserId());

                // The reply part is added only when both the reply user id and the reply nickname
                // are non-empty. Its name becomes a span carrying the reply user's id.
                if (!TextUtils.isEmpty(comment.getReplyUserId()) &&
                        !TextUtils.isEmpty(comment.getReplyNickname())) {
                    sb.append(mContext.getString(R.string.replay));

                    String replyShowName = comment.getReplyNickname();
                    UserClickableSpan.setClickableSpan(mContext, sb, replyShowName, comment.getReplyUserId());
                }
                sb.append(":");

                String body = comment.getBody();
                // The parent post's JSON is parsed again for every comment row to read its encode
                // flag. If decoding fails, the raw body is shown.
                String messageBody=messages.get(messagePosition).getBody();
                final MessageBody mb = JsonUtil.fromJson(messageBody, MessageBody.class);
                if (mb.getEncode() == 1) {
                    try {
                        body = new String(BASE64Util.decode(body));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty body leaves just the names and the colon.
                if(!TextUtils.isEmpty(body)) {
                    body = StringUtils.replaceSpecialChar(body);
                    // Special characters are replaced first, then every newline becomes a carriage
                    // return plus newline.
                    body = body.replaceAll("\n", "\r\n");
                    sb.append(body);
                }


                holder.text_view.setText(sb);
                holder.text_view.setLinksClickable(true);
                holder.text_view.setMovementMethod(LinkMovementClickMethod.getInstance());

                holder.text_view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping someone else's comment opens the comment entry as a reply to
                        // that user. Tapping your own opens the same copy and delete dialog as a
                        // long press.
                        if (!comment.getUserId().equals(mLoginUserId)) {
                            ((CircleFragment) fragment).showCommentEnterView(messagePosition, position, comment.getUserId(), comment.getNickname());
                        }else{
                            showCommentLongClickDialog(mb.getEncode(), messagePosition, position, CommentAdapter.this);
                        }

                    }
                });
                // Returning true consumes the long press, so the tap handler does not also run.
                holder.text_view.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showCommentLongClickDialog(mb.getEncode(), messagePosition, position, CommentAdapter.this);
                        return true;

                    }
                });
            return convertView;
        }

        class ViewHolder {
            TextView text_view;
        }
    }

    /**
     * Header and comment-area views found in the shared row layout. The subclasses add the views
     * of each content kind.
     */
    class ViewHolder {
        SimpleDraweeView avatar_img;
        TextView nick_name_tv;
        LinearLayout body_tv;
        ExpandableTextView body_tv_content;
        TextView tvToggle;
        FrameLayout content_fl;
        TextView time_tv;                   // 时间
        TextView delete_tv;                 // 删除
        ImageView operation_more_img;       // 运营图片
        TextView multi_praise_tv;           // 多个点赞
        ListView command_listView;          // 评论
        View apart_line;                    // 分割线
        LinearLayout ll_circle_comment_detail;
    }

    /**
     * Text rows need no views beyond the shared header, but their own class keeps them apart from
     * the fallback holder.
     */
    class NormalTextHolder extends ViewHolder {

    }

    /**
     * Holds the drawee inside the single-image content view.
     */
    class NormalSingleImageHolder extends ViewHolder {
        SimpleDraweeView image_view;
    }

    /**
     * Holds the grid inside the multi-image content view.
     */
    class NormalMultiImageHolder extends ViewHolder {
        GridView grid_view;
    }

    /**
     * Holds the thumbnail view and switch icon inside the video content view.
     */
    class ShowVideoHolder extends ViewHolder{
        SimpleImageView simpleImage;
        ImageView iv_video_switch;
    }

    public void pauseUplaodVideo(){
    }

    /**
     * Gets the remote video URL when a video row that has no local file is tapped.
     */
    public interface showVideoOnClickListener{
        public void showVideo(String videoUrl);
    }
}
