/*
 * Binds each product to a row showing its description, its price with a period label chosen by
 * product id, a tier icon and background colour, and a check mark when its position is in the
 * check list. Both lists are held by reference from the caller. A row tap sends that row's adapter
 * position to the OnClickItemPremium callback, which indexes the same product list.
 */
package com.sysafen.viewer.billing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.sysafen.viewer.R;

import java.util.List;

public class PremiumAdapter extends RecyclerView.Adapter<PremiumAdapter.ViewHolder> {
    private List<SkuDetails> arrSkuDetail;
    /**
     * Row positions that get the check image. Duplicates do no harm, since each match only sets
     * visibility again.
     */
    private List<Integer> arrCheck;
    private Context context;
    private OnClickItemPremium clickItemPremium;

    /**
     * Stores both lists as given, without copying, so positions here always match the caller's
     * list.
     */
    public PremiumAdapter(List<SkuDetails> arrSkuDetail, Context context, OnClickItemPremium clickItemPremium, List<Integer> arrCheck) {
        this.arrSkuDetail = arrSkuDetail;
        this.context = context;
        this.clickItemPremium = clickItemPremium;
        this.arrCheck = arrCheck;
    }

    @NonNull
    @Override
    public PremiumAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_premium, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PremiumAdapter.ViewHolder holder, int position) {
        holder.tvTime.setText(arrSkuDetail.get(position).getDescription());
        // The price suffix depends on the product id, e.g. "1_month" shows the price followed by
        // "(/1 " plus the month string. For an id outside these five, no price text is set.
        if (arrSkuDetail.get(position).getSku().equals("1_month")) {
            holder.tvPrice.setText(arrSkuDetail.get(position).getPrice() + " (/1 " + context.getString(R.string.month) + ")");
        } else if (arrSkuDetail.get(position).getSku().equals("6_month")) {
            holder.tvPrice.setText(arrSkuDetail.get(position).getPrice() + " (/6 " + context.getString(R.string.months) + ")");
        } else if (arrSkuDetail.get(position).getSku().equals("3_month")) {
            holder.tvPrice.setText(arrSkuDetail.get(position).getPrice() + " (/3 " + context.getString(R.string.months) + ")");
        } else if (arrSkuDetail.get(position).getSku().equals("1_year")) {
            holder.tvPrice.setText(arrSkuDetail.get(position).getPrice() + " (/1 " + context.getString(R.string.year) + ")");
        } else if (arrSkuDetail.get(position).getSku().equals("forever")) {
            holder.tvPrice.setText(arrSkuDetail.get(position).getPrice() + " (" + context.getString(R.string.forever) + ")");
        }
        // Shows the check image if this position appears anywhere in arrCheck. Example: arrCheck
        // [1] marks only the second row.
        for (Integer i : arrCheck) {
            if (i == position) {
                holder.imgCheckPremium.setVisibility(View.VISIBLE);
            }
        }
        // Tier styling by id: "forever" is gold, "1_month" is bronze, and every other id is
        // silver.
        if (arrSkuDetail.get(position).getSku().equals("forever")) {
            holder.imgBron.setImageResource(R.drawable.ic_gold);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.gold));
        } else if (arrSkuDetail.get(position).getSku().equals("1_month")) {
            holder.imgBron.setImageResource(R.drawable.ic_bronze);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bronze));
        } else {
            holder.imgBron.setImageResource(R.drawable.ic_silver);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.silver));
        }
    }

    @Override
    public int getItemCount() {
        return arrSkuDetail.size();
    }

    /**
     * Holds the four views of one row, looked up once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime, tvPrice;
        ImageView imgCheckPremium, imgBron;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            imgCheckPremium = itemView.findViewById(R.id.imgCheck);
            imgBron = itemView.findViewById(R.id.imgBronze);
            // Registered once per holder, and getAdapterPosition is read at tap time. The callback
            // therefore gets the row's current position, not the one the holder first had.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickItemPremium.onClickItemPremium(getAdapterPosition());
                }
            });
        }
    }
}
