/*
 * RecyclerView adapter that shows partner entries from the home data, each as a round image and a
 * title. Rows are inflated from the partner item layout, and the holder caches their image and
 * text views. Binding loads the image through GlideUtils. Tapping a row opens PartnerDescActivity
 * with the entry's id under the "pid" extra.
 */
package com.bj.xd.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bj.xd.R;
import com.bj.xd.activity.PartnerDescActivity;
import com.bj.xd.bean.HomeBean;
import com.bj.xd.util.GlideUtils;

import java.util.List;

public class PartnerAdapter extends RecyclerView.Adapter<PartnerAdapter.MyViewHolder> {
    private Context mContext;
    private List<HomeBean.DataBean.PartnersBean> arrayList;

    public PartnerAdapter(Context mContext, List<HomeBean.DataBean.PartnersBean> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_partner_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        GlideUtils.loadRoundImg(mContext, arrayList.get(position).getPartner_src(), myViewHolder.imgPartner);
        myViewHolder.tvPartnerName.setText(arrayList.get(position).getPartner_title());
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PartnerDescActivity.class);
                // The id is looked up only when the row is tapped, using the position captured at
                // bind time, so it reads whatever the list holds at that index at click time.
                intent.putExtra("pid", arrayList.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown and onBindViewHolder never indexes
        // into it.
        return arrayList == null ? 0 : arrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgPartner;
        private TextView tvPartnerName;
        private View itemView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            imgPartner = itemView.findViewById(R.id.img_partner);
            tvPartnerName = itemView.findViewById(R.id.tv_partner_name);
        }
    }
}
