/*
 * Binds a list of project entries to RecyclerView rows inflated from item_project_layout, showing
 * each entry's like count, cover image, a status label and a match badge. Tapping a row opens
 * VideoActivity with the entry's did and uid as the "videoId" and "videoUid" extras. setArrayList
 * swaps in a new list and addArrayList appends to the current one, and both then redraw every row.
 */
package com.bj.xd.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bj.xd.R;
import com.bj.xd.activity.VideoActivity;
import com.bj.xd.bean.ProjectEntity;
import com.bj.xd.util.GlideUtilNoBaseUrl;

import java.util.List;

public class AllProjectAdapter extends RecyclerView.Adapter<AllProjectAdapter.MyViewHolder> {


    private Context mContext;
    /**
     * May be null, and getItemCount then reports zero rows; addArrayList calls addAll on it, so it
     * must be a non-null, modifiable list before anything is appended.
     */
    private List<ProjectEntity.DataBeanX.DataBean> arrayList;

    public AllProjectAdapter(Context context, List<ProjectEntity.DataBeanX.DataBean> arrayList) {
        mContext = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_project_layout, viewGroup, false);


        return new MyViewHolder(view);
    }

    public void setArrayList(List<ProjectEntity.DataBeanX.DataBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    public void addArrayList(List<ProjectEntity.DataBeanX.DataBean> arrayList) {
        // Appends to the list passed in earlier rather than to a copy, so the caller's list grows
        // too.
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is fetched when the row is clicked, using the position captured when
                // the row was bound.
                ProjectEntity.DataBeanX.DataBean data = arrayList.get(position);
                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.putExtra("videoId", data.getDid());
                intent.putExtra("videoUid", data.getUid());
                mContext.startActivity(intent);

            }
        });
        myViewHolder.tvHeartNum.setText(arrayList.get(position).getLike_count());

        String imageUrl = arrayList.get(position).getImage_src().replace("https", "http");

        GlideUtilNoBaseUrl.loadImageView(mContext, imageUrl, R.drawable.video_placeholder, myViewHolder.imgVedio);


        // A status of "0" shows the tv_no_pass label and any other value hides it; equals is
        // called on the status, so it must not be null.
        if (arrayList.get(position).getStatus().equals("0")){
            myViewHolder.tv_no_pass.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.tv_no_pass.setVisibility(View.GONE);
        }


        // An is_creation of "0" hides rlMatch and any other value shows it; both branches set
        // visibility, so a recycled row never keeps a stale state.
        if (arrayList.get(position).getIs_creation().equals("0")) {
            myViewHolder.rlMatch.setVisibility(View.GONE);

        } else {
            myViewHolder.rlMatch.setVisibility(View.VISIBLE);

        }


        // is_like is numeric here; any non-zero value selects the heart.
        myViewHolder.imgHeart.setSelected(arrayList.get(position).getIs_like() != 0);


    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every position its own view type, so a holder is only ever
        // reused for the same position.
        return position;
    }


    /**
     * Looks up the row's child views once per inflated layout so that binding does no findViewById
     * calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private RelativeLayout rlHeart;
        private ImageView imgHeart;
        private TextView tvHeartNum;
        private RelativeLayout rlMatch;
        private ImageView imgVedio;
        private LinearLayout llPraise;
        private TextView tv_no_pass;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            rlHeart = (RelativeLayout) itemView.findViewById(R.id.rl_heart);
            imgHeart = (ImageView) itemView.findViewById(R.id.img_heart);
            tvHeartNum = (TextView) itemView.findViewById(R.id.tv_heart_num);
            rlMatch = (RelativeLayout) itemView.findViewById(R.id.rl_match);
            imgVedio = (ImageView) itemView.findViewById(R.id.img_vedio);
            llPraise = (LinearLayout) itemView.findViewById(R.id.ll_praise);
            tv_no_pass = (TextView) itemView.findViewById(R.id.tv_no_pass);
        }
    }
}
