/*
 * RecyclerView adapter for the topic list: each row shows a topic's title, description, icon,
 * comment count and like count, plus like, share and detail actions. Binding takes one
 * TopicBean.DataBean per position and captures it in the click listeners, so like changes are
 * written back into that bean and survive rebinding. Tapping the icon opens a single-image
 * preview. Share fetches a link from the server, then shows ShareFrag with a downloaded bitmap.
 * Like updates the row at once, then tells the server. The context must be a BaseActivity for the
 * share action and an Activity for the preview.
 */
package com.bj.xd.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bj.xd.R;
import com.bj.xd.activity.BaseActivity;
import com.bj.xd.activity.ImageLookActivity;
import com.bj.xd.activity.TopicDetailActivity;
import com.bj.xd.bean.BaseBean;
import com.bj.xd.bean.ShareEntity;
import com.bj.xd.bean.TopicBean;
import com.bj.xd.http.NetWork;
import com.bj.xd.popup.ShareFrag;
import com.bj.xd.util.BitmapUtil;
import com.bj.xd.util.GlideUtils;
import com.bj.xd.util.SharePreferenceHelper;
import com.bj.xd.util.ToastUtil;
import com.bj.xd.util.preview.UserViewInfo;
import com.bj.xd.util.rx.IOTask;
import com.bj.xd.util.rx.RXScheduler;
import com.bj.xd.util.rx.UITask;
import com.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.MyViewHolder> {
    private Context mContext;
    private List<TopicBean.DataBean> dataList;

    public TopicAdapter(Context mContext, List<TopicBean.DataBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    /**
     * Replaces the backing list with the caller's own list and redraws every row; later
     * addDataList calls append into that same list.
     */
    public void setDataList(List<TopicBean.DataBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and redraws all rows. dataList must be non-null, having come
     * from the constructor or setDataList, or addAll throws. Because it is the list the caller
     * passed in, the caller sees the appended items too.
     */
    public void addDataList(List<TopicBean.DataBean> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        // Hides the divider under the last row only. Both branches set visibility because recycled
        // holders keep whatever an earlier position left. With 3 items, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == dataList.size() - 1) {
            myViewHolder.tvLine.setVisibility(View.GONE);
        } else {
            myViewHolder.tvLine.setVisibility(View.VISIBLE);
        }
        final TopicBean.DataBean dataBean = dataList.get(position);
        myViewHolder.tvTitle.setText(dataBean.getTopic_name());
        myViewHolder.tvContent.setText(dataBean.getTopic_desc());
        GlideUtils.loadImageView(mContext, dataBean.getTopic_icon(), myViewHolder.imgTopic);
        myViewHolder.tvCommentNum.setText(dataBean.getDiscuss_count());
        myViewHolder.tvPraiseNum.setText(dataBean.getLike_count());
        // An is_like of 0 shows the unliked icon; any other value shows the liked one, matching
        // the toggle below.
        if (dataBean.getIs_like() == 0) {
            GlideUtils.loadImageView(mContext, R.drawable.click_praise, myViewHolder.imgPraise);
        } else {
            GlideUtils.loadImageView(mContext, R.drawable.click_praised, myViewHolder.imgPraise);
        }
        final String url = dataBean.getTopic_icon();
        myViewHolder.imgTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<UserViewInfo> list = new ArrayList<>();
                list.clear();
                Rect bounds = new Rect();
                // The preview gets the full address, built by prefixing GlideUtils.imgUrl to the
                // stored icon path, and an empty Rect as its bounds.
                UserViewInfo info = new UserViewInfo(GlideUtils.imgUrl + url);
                info.setBounds(bounds);
                list.add(info);
                // The cast requires the adapter's context to be an Activity; any other context
                // throws ClassCastException on tap.
                GPreviewBuilder.from((Activity) mContext)
                        .to(ImageLookActivity.class)
                        .setData(list)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();//启动
            }
        });
        myViewHolder.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                // When no userId is stored, the share request falls back to "1".
                map.put("uid", SharePreferenceHelper.getInstance(mContext).getString("userId", "1"));
                map.put("topic_id", dataBean.getTopic_id());
                // Errors and completion are ignored, so a failed share request shows nothing to
                // the user.
                NetWork.getInstance(mContext).getApi().getShareUrl(map, new Observer<ShareEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(final ShareEntity shareEntity) {
                        // A null response is skipped. Otherwise the icon bitmap is fetched on the
                        // IO thread, and the share sheet is built only after that.
                        if (shareEntity != null) {
                            RXScheduler.doOnIOThread(new IOTask<String>() {
                                private Bitmap bitmap;

                                @Override
                                public void doOnIOThread() {
                                    bitmap = BitmapUtil.getBitmap(GlideUtils.imgUrl + dataBean.getTopic_icon());
                                    // The UI task is posted from inside the IO task after the
                                    // bitmap field is assigned, so the fragment receives the
                                    // downloaded bitmap.
                                    RXScheduler.doOnUiThread(new UITask<String>() {
                                        @Override
                                        public void doOnUIThread() {
                                            String data = shareEntity.getData();
                                            ShareFrag frag = new ShareFrag();
                                            frag.setShareType(ShareFrag.SHARE_TYPE_LINK);
                                            frag.setTitle(dataBean.getTopic_name());
                                            frag.setLinkUrl(data);
                                            frag.setBitmap(bitmap);
                                            frag.setContent(dataBean.getTopic_desc());
                                            // Showing the dialog requires the context to be a
                                            // BaseActivity, for its support FragmentManager.
                                            frag.show(((BaseActivity) mContext).getSupportFragmentManager(), "");
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }
        });

        final ImageView imageView = myViewHolder.imgPraise;
        final TextView tvNum = myViewHolder.tvPraiseNum;
        // The like is applied locally first: icon, is_like and count all change before the server
        // call. With is_like 0 and like_count "5", a tap sets is_like to 1 and the count to "6"; a
        // second tap returns them to 0 and "5". Integer.valueOf throws NumberFormatException if
        // like_count is not a plain integer.
        myViewHolder.llPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataBean.getIs_like() == 0) {
                    GlideUtils.loadImageView(mContext, R.drawable.click_praised, imageView);
                    dataBean.setIs_like(1);
                    int num = Integer.valueOf(dataBean.getLike_count()) + 1;
                    dataBean.setLike_count(String.valueOf(num));
                    tvNum.setText(String.valueOf(num));
                } else {
                    GlideUtils.loadImageView(mContext, R.drawable.click_praise, imageView);
                    dataBean.setIs_like(0);
                    int num = Integer.valueOf(dataBean.getLike_count()) - 1;
                    dataBean.setLike_count(String.valueOf(num));
                    tvNum.setText(String.valueOf(num));
                }
                // The user id and topic id are parsed to int for the request, so both must be
                // numeric strings; the stored-id fallback is "1". The like value sent is the one
                // set by the toggle above.
                String userId = SharePreferenceHelper.getInstance(mContext).getString("userId", "1");
                NetWork.getInstance(mContext).getApi().topicPraise(Integer.valueOf(userId), Integer.valueOf(dataBean.getTopic_id()),
                        dataBean.getIs_like(), new Observer<BaseBean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                // A code other than 200 shows the server message as a toast, and
                                // the local like state set above stays as it is.
                                if (baseBean.getCode() != 200) {
                                    ToastUtil.showToast(mContext, baseBean.getMsg());
                                }
                            }
                        });
            }
        });
        // Both the comment area and the whole row open the topic detail, with the topic id under
        // the "topicId" extra.
        myViewHolder.llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                intent.putExtra("topicId", dataBean.getTopic_id());
                mContext.startActivity(intent);
            }
        });
        myViewHolder.itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                intent.putExtra("topicId", dataBean.getTopic_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never calls dataList.size() on it.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Caches every view the row binds; itemview holds the root so the whole row can take a click.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvContent;
        private ImageView imgTopic;
        private LinearLayout llComment;
        private TextView tvCommentNum;
        private LinearLayout llPraise;
        private TextView tvPraiseNum;
        private ImageView imgPraise;
        private TextView tvLine;
        private LinearLayout llShare;
        private View itemview;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_topic_title);
            tvContent = itemView.findViewById(R.id.tv_topic_content);
            tvContent = itemView.findViewById(R.id.tv_topic_content);
            imgTopic = itemView.findViewById(R.id.img_topic);
            llComment = itemView.findViewById(R.id.ll_comment);
            tvCommentNum = itemView.findViewById(R.id.tv_comment_num);
            llPraise = itemView.findViewById(R.id.ll_praise);
            tvPraiseNum = itemView.findViewById(R.id.tv_praise_num);
            imgPraise = itemView.findViewById(R.id.img_praise);
            tvLine = itemView.findViewById(R.id.tv_line);
            llShare = itemView.findViewById(R.id.ll_share);
            this.itemview = itemView;
        }
    }

}
