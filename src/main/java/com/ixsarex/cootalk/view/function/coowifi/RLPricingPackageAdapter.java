package com.ixsarex.cootalk.view.function.coowifi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the Wi-Fi time packages on the package selection screen. One row is selected at a time
 * (the first after each upload); tapping a row selects it and reports its package.
 */
public class RLPricingPackageAdapter extends RecyclerView.Adapter<RLPricingPackageAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, PricingPackageModel data);
    }

    private final Context context;
    private final List<PricingPackageModel> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private int selected = 0;

    public RLPricingPackageAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows these packages in place of the current ones; null shows none.
     */
    public void uploadRecyclerData(List<PricingPackageModel> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        selected = 0;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pricing_package, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PricingPackageModel model = data.get(position);
        holder.time.setText(model.getPackageTime());
        holder.sum.setText("C$" + model.getPackageSum());
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                int old = selected;
                selected = pos;
                notifyItemChanged(old);
                notifyItemChanged(pos);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, data.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView sum;

        ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.item_pricing_package_time);
            sum = (TextView) itemView.findViewById(R.id.item_pricing_package_sum);
        }
    }
}
