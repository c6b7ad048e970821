/*
 * Shows search-result videos as RecyclerView rows built from item_product_layout. Each row has a
 * cover, a like count, the author's avatar and nickname, a heart and an rlMatch view. Tapping a
 * row starts VideoActivity with the element's did and uid as the "videoId" and "videoUid" extras.
 * Tapping the praise area flips the element's is_like and like_count in place and redraws them. It
 * then sends the new state through XDApi.clickAndPraise, reached via the NetWork singleton.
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
import com.bj.xd.bean.SearchEntity;
import com.bj.xd.http.NetWork;
import com.bj.xd.util.GlideUtils;
import com.bj.xd.util.SharePreferenceHelper;

import java.util.List;

import rx.Observer;

public class SearchVedioAdapter extends RecyclerView.Adapter<SearchVedioAdapter.MyViewHolder> {

    private Context mContext;

    /**
     * Stores the caller's list reference and redraws every row. Listeners that are already bound
     * read this field when clicked, so after a swap they use the new list at their captured
     * position.
     */
    public void setArrayList(List<SearchEntity.DataBean.VideoBean.VideolistBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    /**
     * This list is shared with the caller. Like toggles write like_count and is_like straight into
     * its elements.
     */
    private List<SearchEntity.DataBean.VideoBean.VideolistBean> arrayList;

    /**
     * The list may be null here. getItemCount then reports 0 rows until setArrayList supplies one.
     */
    public SearchVedioAdapter(Context context, List<SearchEntity.DataBean.VideoBean.VideolistBean> arrayList) {
        this.mContext = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_product_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, but reads the element from arrayList
                // when the click happens, not at bind.
                SearchEntity.DataBean.VideoBean.VideolistBean videolistBean = arrayList.get(position);
                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.putExtra("videoId", videolistBean.getDid());
                intent.putExtra("videoUid", videolistBean.getUid());
                mContext.startActivity(intent);
            }
        });
        // like_count is a String and is shown as is. The praise handler below parses it as an int.
        holder.tvHeartNum.setText(arrayList.get(position).getLike_count());
        GlideUtils.loadRoundedCornerImg(mContext, arrayList.get(position).getImage_src(),
                R.drawable.video_placeholder, holder.imgVedio, 3, 110, 197);
        // rlMatch is hidden for "0" and shown for any other value. getIs_creation must not be null.
        if (arrayList.get(position).getIs_creation().equals("0")) {
            holder.rlMatch.setVisibility(View.GONE);
        } else {
            holder.rlMatch.setVisibility(View.VISIBLE);
        }
        GlideUtils.loadRoundImg(mContext, arrayList.get(position).getAvatar(), holder.imgHead);
        holder.tvName.setText(arrayList.get(position).getNickname());
        // The heart's selected state mirrors is_like: 0 is unselected, any other value is
        // selected.
        holder.imgHeart.setSelected(arrayList.get(position).getIs_like() == 0 ? false : true);
        holder.llPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored userId at click time, with "0" as the default, so a userId
                // stored after binding is used.
                String userId = SharePreferenceHelper.getInstance(mContext.getApplicationContext()).getString("userId", "0");
                // Example: is_like 0 with like_count "12" becomes is_like 1 and "13", and a second
                // tap gives 0 and "12". like_count must parse as an int, or Integer.valueOf
                // throws.
                if (arrayList.get(position).getIs_like() == 0) {
                    holder.imgHeart.setSelected(true);
                    int addCount = Integer.valueOf(arrayList.get(position).getLike_count()) + 1;
                    arrayList.get(position).setLike_count("" + addCount);
                    arrayList.get(position).setIs_like(1);
                    holder.tvHeartNum.setText(String.valueOf(addCount));
                } else {
                    holder.imgHeart.setSelected(false);
                    int count = Integer.valueOf(arrayList.get(position).getLike_count()) - 1;
                    arrayList.get(position).setLike_count("" + count);
                    arrayList.get(position).setIs_like(0);
                    holder.tvHeartNum.setText(String.valueOf(count));
                }
                // Needs a numeric userId ("0" when none is stored) and a numeric did. The local
                // count and heart stay as toggled whatever the reply is.
                NetWork.getInstance(mContext).getApi().clickAndPraise(Integer.valueOf(userId),
                        Integer.valueOf(arrayList.get(position).getDid()), arrayList.get(position).getIs_like(),
                        new Observer<BaseBean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                // A non-200 reply is only logged under the tag "praise". onError
                                // and onCompleted do nothing.
                                if (baseBean.getCode() != 200) {
                                    Log.d("praise", baseBean.getMsg());
                                }
                            }
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    /**
     * Holds the row's views, looked up once when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlHeart;
        private ImageView imgHeart;
        private TextView tvHeartNum;
        private RelativeLayout rlMatch;
        private ImageView imgHead;
        private TextView tvName;
        private ImageView imgVedio;
        private View itemView;
        private LinearLayout llPraise;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            rlHeart = itemView.findViewById(R.id.rl_heart);
            imgHeart = itemView.findViewById(R.id.img_heart);
            tvHeartNum = itemView.findViewById(R.id.tv_heart_num);
            rlMatch = itemView.findViewById(R.id.rl_match);
            imgHead = itemView.findViewById(R.id.img_head);
            tvName = itemView.findViewById(R.id.tv_name);
            imgVedio = itemView.findViewById(R.id.img_video);
            llPraise = itemView.findViewById(R.id.ll_praise);
        }
    }
}
