package com.ixsarex.cootalk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.AddressEntity;

import java.util.List;

/**
 * Places found by a location search: title, description and a mark on the chosen one.
 */
public class AddressSearchAdapter extends BaseRecycleViewAdapter<AddressEntity, AddressSearchAdapter.AddressViewHolder> {

    private final LayoutInflater inflater;
    private List<AddressEntity> datas;

    public AddressSearchAdapter(Context context, List<AddressEntity> datas) {
        super();
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    public void setDatas(List<AddressEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(inflater.inflate(R.layout.item_address_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, int position) {
        AddressEntity entity = datas.get(position);
        holder.tv_title.setText(entity.title);
        holder.tv_snippet.setText(entity.snippet);
        holder.iv_choose.setVisibility(entity.isChoose ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_snippet;
        ImageView iv_choose;

        AddressViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.item_address_search_title);
            tv_snippet = (TextView) itemView.findViewById(R.id.item_address_search_snippet);
            iv_choose = (ImageView) itemView.findViewById(R.id.item_address_search_choose);
        }
    }
}
