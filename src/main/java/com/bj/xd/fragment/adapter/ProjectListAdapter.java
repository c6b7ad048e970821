/*
 * Binds creation-list video entries to rows inflated from item_product_layout, the same layout
 * HomeAdapter uses, showing a rounded-corner cover, a round avatar, nickname, like count and a
 * match badge. A row tap opens VideoActivity with the entry's did and uid as "videoId" and
 * "videoUid". Tapping the praise area flips the entry's like state and count in place and updates
 * the row. It then reports the new state through the network API, whose reply only logs a non-200
 * message. setArrayList swaps the list and redraws every row.
 */
package com.bj.xd.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.bj.xd.bean.BaseBean;
import com.bj.xd.bean.ProjectListEntity;
import com.bj.xd.http.NetWork;
import com.bj.xd.util.GlideUtilNoBaseUrl;
import com.bj.xd.util.SharePreferenceHelper;

import java.util.List;

import rx.Observer;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * May be null, meaning no rows; the praise handler changes like_count and is_like on these
     * entries directly, so the caller's objects see the toggle.
     */
    private List<ProjectListEntity.CreationListBean.DataBeanX> arrayList ;



    public ProjectListAdapter(Context context, List<ProjectListEntity.CreationListBean.DataBeanX> arrayList) {
        mContext = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Replaces the list reference and triggers a full rebind of all rows.
     */
    public void setArrayList(List<ProjectListEntity.CreationListBean.DataBeanX> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }




    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time using the position captured at bind.
                ProjectListEntity.CreationListBean.DataBeanX data = arrayList.get(position);
                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.putExtra("videoId",data.getDid());
                intent.putExtra("videoUid",data.getUid());
                mContext.startActivity(intent);
            }
        });
        myViewHolder.tvHeartNum.setText(arrayList.get(position).getLike_count());
        // Cover and avatar both load through GlideUtilNoBaseUrl; the cover call takes three extra
        // integer arguments that HomeAdapter's plain cover load does not.
        GlideUtilNoBaseUrl.loadRoundedCornerImg(mContext,arrayList.get(position).getImage_src(),R.drawable.video_placeholder,myViewHolder.imgVedio,3,110,197);
        // An is_creation of "0" hides rlMatch and any other non-null value shows it.
        if (arrayList.get(position).getIs_creation().equals("0")){
            myViewHolder.rlMatch.setVisibility(View.GONE);

        }else {
            myViewHolder.rlMatch.setVisibility(View.VISIBLE);
        }
        GlideUtilNoBaseUrl.loadRoundImg(mContext,arrayList.get(position).getAvatar(),R.drawable.avatar_placeholder,myViewHolder.imgHead);
        myViewHolder.tvName.setText(arrayList.get(position).getNickname());
        // Any non-zero is_like selects the heart.
        myViewHolder.imgHeart.setSelected(arrayList.get(position).getIs_like() != 0);
        myViewHolder.llPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // userId must have been stored as a number; it is parsed with Integer.valueOf
                // below, and "0" stands for no stored user.
                String userId = SharePreferenceHelper.getInstance(mContext.getApplicationContext()).getString("userId", "0");
                // Flips the like: from 0 to 1 with the count plus one, or back to 0 with the count
                // minus one. For example, like_count "5" with is_like 1 becomes "4" with is_like
                // 0. like_count must parse as an int or the tap throws.
                if (arrayList.get(position).getIs_like()==0){
                    myViewHolder.imgHeart.setSelected(true);
                    int num = Integer.valueOf(arrayList.get(position).getLike_count())+1;
                    // Storing the new count in the entry keeps it across rebinds of this row.
                    arrayList.get(position).setLike_count(num+"");
                    arrayList.get(position).setIs_like(1);
                    myViewHolder.tvHeartNum.setText(String.valueOf(num));
                }else {
                    myViewHolder.imgHeart.setSelected(false);
                    int num = Integer.valueOf(arrayList.get(position).getLike_count())-1;
                    arrayList.get(position).setLike_count(num+"");
                    arrayList.get(position).setIs_like(0);
                    myViewHolder.tvHeartNum.setText(String.valueOf(num));

                }
                // Called after the flip, so the state sent is the one just set; the did must parse
                // as an int.
                NetWork.getInstance(mContext).getApi().clickAndPraise(Integer.valueOf(userId), Integer.valueOf(arrayList.get(position).getDid())
                        , arrayList.get(position).getIs_like(), new Observer<BaseBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                // A 200 code needs no action; any other code only logs the
                                // returned message under the "praise" tag.
                                if (baseBean.getCode() == 200){


                                }else {
                                    Log.d("praise", baseBean.getMsg());
                                }
                            }
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList==null?0:arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never shared between positions.
        return position;
    }


    /**
     * Caches the row's child views at creation; rlHeart is found but never used in binding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private RelativeLayout rlHeart;
        private ImageView imgHeart;
        private TextView tvHeartNum;
        private RelativeLayout rlMatch;
        private ImageView imgHead;
        private TextView tvName;
        private ImageView imgVedio;
        private LinearLayout llPraise;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView=itemView;
            rlHeart=(RelativeLayout)itemView.findViewById(R.id.rl_heart);
            imgHeart=(ImageView)itemView.findViewById(R.id.img_heart);
            tvHeartNum=(TextView)itemView.findViewById(R.id.tv_heart_num);
            rlMatch=(RelativeLayout)itemView.findViewById(R.id.rl_match);
            imgHead=(ImageView)itemView.findViewById(R.id.img_head);
            tvName=(TextView)itemView.findViewById(R.id.tv_name);
            imgVedio=(ImageView)itemView.findViewById(R.id.img_vedio);
            llPraise=(LinearLayout)itemView.findViewById(R.id.ll_praise);
        }
    }
}
