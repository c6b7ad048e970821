/*
 * Binds home video entries to rows inflated from item_product_layout, showing cover, author avatar
 * and nickname, like count and a match badge. A row tap opens VideoActivity with the entry's did
 * and uid, and an avatar tap opens OtherPersonActivity with the uid, passed through
 * Integer.valueOf, under "fansId". The praise area toggles the like locally first, writing the new
 * count and state into both the entry and the row. It then sends the new state through the network
 * API. The reply only logs a non-200 message, and the local change is never rolled back.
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
import com.bj.xd.activity.OtherPersonActivity;
import com.bj.xd.activity.VideoActivity;
import com.bj.xd.bean.BaseBean;
import com.bj.xd.bean.HomeBean;
import com.bj.xd.http.NetWork;
import com.bj.xd.util.GlideUtilNoBaseUrl;
import com.bj.xd.util.GlideUtils;
import com.bj.xd.util.SharePreferenceHelper;

import java.util.List;

import rx.Observer;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * May be null, which gives zero rows; the praise handler writes like_count and is_like back
     * into these same entry objects.
     */
    private List<HomeBean.DataBean.VideoBean> arrayList;


    public HomeAdapter(Context context, List<HomeBean.DataBean.VideoBean> arrayList) {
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
     * Replaces the list reference and rebinds every row; nothing from the old list is read
     * afterwards.
     */
    public void setArrayList(List<HomeBean.DataBean.VideoBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }




    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read at click time from the index captured when the row was bound.
                HomeBean.DataBean.VideoBean data = arrayList.get(position);
                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.putExtra("videoId",data.getDid());
                intent.putExtra("videoUid",data.getUid());
                mContext.startActivity(intent);
            }
        });
        myViewHolder.tvHeartNum.setText(arrayList.get(position).getLike_count());
        // The cover URL is used as returned, without the https-to-http rewrite that
        // AllProjectAdapter applies.
        GlideUtilNoBaseUrl.loadImageView(mContext,arrayList.get(position).getImage_src(),R.drawable.video_placeholder,myViewHolder.imgVedio);
        // An is_creation of "0" hides rlMatch and any other value shows it; the value must not be
        // null because equals is called on it.
        if (arrayList.get(position).getIs_creation().equals("0")){
            myViewHolder.rlMatch.setVisibility(View.GONE);

        }else {
            myViewHolder.rlMatch.setVisibility(View.VISIBLE);

        }
        // The avatar goes through GlideUtils.loadRoundImg, while the cover above goes through
        // GlideUtilNoBaseUrl.
        GlideUtils.loadRoundImg(mContext,arrayList.get(position).getAvatar(),R.drawable.avatar_placeholder,myViewHolder.imgHead);


        myViewHolder.tvName.setText(arrayList.get(position).getNickname());
        myViewHolder.imgHeart.setSelected(arrayList.get(position).getIs_like() != 0);
        myViewHolder.imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext,OtherPersonActivity.class);
                // The uid must be numeric, or Integer.valueOf throws when the avatar is tapped.
                intent.putExtra("fansId",Integer.valueOf(arrayList.get(position).getUid()));
                mContext.startActivity(intent);
            }
        });
        myViewHolder.llPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored userId must be numeric ("0" when none is stored); it is parsed with
                // Integer.valueOf below.
                String userId = SharePreferenceHelper.getInstance(mContext.getApplicationContext()).getString("userId", "0");
                // Toggles the like: is_like 0 becomes 1 and the count rises by one, otherwise
                // is_like becomes 0 and the count drops by one. For example, like_count "12" with
                // is_like 0 becomes "13" with is_like 1. like_count must parse as an int.
                if (arrayList.get(position).getIs_like()==0){
                    myViewHolder.imgHeart.setSelected(true);
                    int num = Integer.valueOf(arrayList.get(position).getLike_count())+1;
                    // Writing the count back into the entry lets a later rebind show the toggled
                    // value rather than the one first loaded.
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
                // Sent after the toggle, so the third argument is the new state: 1 for a like just
                // made and 0 for one just removed. The did must also parse as an int.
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
                                // A 200 code needs nothing more; any other code only logs the
                                // server message under the "praise" tag.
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
        // Each position becomes its own view type, so RecyclerView reuses a holder only for the
        // same position.
        return position;
    }


    /**
     * Caches the row's child views once per inflated layout; rlHeart is looked up but not read
     * during binding.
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
