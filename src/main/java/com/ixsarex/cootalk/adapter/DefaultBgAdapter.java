/*
 * Shows chat background thumbnails in a RecyclerView as square cells, three to a row, and leaves
 * at most one item checked after each click. The constructor restores the checked index from
 * shared preferences. A click toggles its item, unchecks all others, saves the position and
 * rebinds the whole list so the other check marks vanish. It then reports the click to the
 * inherited item listener.
 */
package com.ixsarex.cootalk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.DefaultBgItem;
import com.ixsarex.cootalk.utils.CameraImageUtils;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;

import java.util.List;

public class DefaultBgAdapter extends BaseRecycleViewAdapter<DefaultBgItem,DefaultBgAdapter.BgViewHolder> {

    private Context mContext;
    /**
     * Preference key under which the chosen index is stored.
     */
    public static final String DEFAULT_BG_POSITION = "default_bg_position";
    private final int default_bg_position;
    private LayoutInflater inflater;
    private List<DefaultBgItem> datas;
    private int perWidth;
    private static final int PADDING_SIZE = 5;

    public DefaultBgAdapter(Context context, List<DefaultBgItem> datas){
        super();
        this.mContext = context;
        // -1 means nothing was saved, and only then is datas left unread here. A saved index must
        // still lie inside datas, or get throws.
        default_bg_position = SharedPreferenceUtil.getInstance().getSharePreferenceInt(DEFAULT_BG_POSITION, -1);
        if (default_bg_position != -1){
            datas.get(default_bg_position).setCheck(true);
        }
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        // Each cell's side is the display width less the converted padding, split over three
        // columns. For example, a 1080 px screen with 15 px of padding gives (1080 - 15) / 3 = 355
        // px.
        perWidth = (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()- CameraImageUtils.dip2px(context,PADDING_SIZE))/3;

    }

    @Override
    public BgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_default_chat_background,null);
        // Inflating with a null parent drops the root layout params, so the square size is set
        // here.
        view.setLayoutParams(new RecyclerView.LayoutParams(perWidth, perWidth));
        BgViewHolder bgViewHolder = new BgViewHolder(view);
        return bgViewHolder;
    }

    @Override
    public void onBindViewHolder(final BgViewHolder holder, final int position) {
        final DefaultBgItem defaultBgItem = datas.get(position);
        if (defaultBgItem.isCheck()){
            holder.iv_check.setVisibility(View.VISIBLE);
        }else{
            holder.iv_check.setVisibility(View.GONE);

        }
        holder.iv_default.setImageBitmap(defaultBgItem.getBitmap());
        // position and defaultBgItem are captured when the cell is bound.
        holder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles first, then clears every other item, so no more than this one can stay
                // checked.
                defaultBgItem.setCheck(!defaultBgItem.isCheck());
                for (int i = 0; i < datas.size(); i++){
                    if (i != position){
                        datas.get(i).setCheck(false);
                    }
                }
                if (defaultBgItem.isCheck()){
                    holder.iv_check.setVisibility(View.VISIBLE);
                    SharedPreferenceUtil.getInstance().savePreference(DEFAULT_BG_POSITION,position);
                    // The saved position and the rebind happen only on checking; unchecking just
                    // hides this cell's mark and leaves the stored index as it was.
                    notifyDataSetChanged();
                    if(itemListener!=null){
                        // Both listener callbacks fire for one click, click first and then long
                        // click.
                        itemListener.onItemClick(holder.rl_root,position);
                        itemListener.onItemLongClick(holder.rl_root,position);
                    }
                } else {
                    holder.iv_check.setVisibility(View.GONE);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds the cell's root frame, the thumbnail and the check mark found by id.
     */
    public static class BgViewHolder extends RecyclerView.ViewHolder{
        private FrameLayout rl_root;
        private ImageView iv_default;
        private ImageView iv_check;

        public BgViewHolder(View itemView) {
            super(itemView);
            rl_root = (FrameLayout) itemView.findViewById(R.id.rl_root);
            iv_default = (ImageView) itemView.findViewById(R.id.iv_default);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }

}
