/*
 * RecyclerView adapter listing teachers from the home data, each row showing a round avatar and a
 * name. Rows are inflated from the teacher item layout, and the holder caches its image and text
 * views. Binding loads the avatar through GlideUtils. Tapping a row opens TeacherDescActivity with
 * the teacher's id under the "tid" extra.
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
import com.bj.xd.activity.TeacherDescActivity;
import com.bj.xd.bean.HomeBean;
import com.bj.xd.util.GlideUtils;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.MyViewHolder> {
    private Context mContext;
    private List<HomeBean.DataBean.TeachersBean> teachers;

    public TeacherAdapter(Context mContext, List<HomeBean.DataBean.TeachersBean> teachers) {
        this.mContext = mContext;
        this.teachers = teachers;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_teacher_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        GlideUtils.loadRoundImg(mContext, teachers.get(position).getAvatar(), myViewHolder.imgPartner);
        myViewHolder.tvPartnerName.setText(teachers.get(position).getName());
        // The id is read once at bind time and captured, so a tap sends the id of the teacher
        // shown when the row was bound, even if the list changes before the click.
        final String tid = teachers.get(position).getId();
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TeacherDescActivity.class);
                intent.putExtra("tid", tid);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return teachers == null ? 0 : teachers.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgPartner;
        private TextView tvPartnerName;
        private View itemView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The teacher row layout must define these partner-named ids, or findViewById returns
            // null and binding fails on setText.
            imgPartner = itemView.findViewById(R.id.img_partner);
            tvPartnerName = itemView.findViewById(R.id.tv_partner_name);
        }
    }
}
