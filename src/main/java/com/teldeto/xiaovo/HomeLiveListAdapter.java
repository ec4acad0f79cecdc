/*
 * RecyclerView adapter that draws the home page's live-course list as cards along a timeline. Each
 * row inflates recycler_item_live_list, and ButterKnife fills the ViewHolder. bindViewHolder then
 * sets the connector lines, the date tag, the text, a card size worked out from the screen width,
 * a status icon and a click action that opens either the course detail or playback. setCourses
 * replaces the list and redraws every row.
 */
package com.teldeto.xiaovo;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.bean.HomeResult;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.UIHelper;

import java.util.List;

public class HomeLiveListAdapter extends RecyclerView.Adapter {
    /**
     * Must not be null, because getItemCount calls size on it.
     */
    private List<HomeResult.CourseEntity> courses;
    /**
     * Captured from the parent in createItemViewHolder; the click listeners use it to start
     * screens.
     */
    Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setCourses(List<HomeResult.CourseEntity> courses) {
        this.courses = courses;
        // Rebinds every row, since the whole list may have changed.
        this.notifyDataSetChanged();
    }

    public HomeLiveListAdapter(List<HomeResult.CourseEntity> courses) {
        this.courses = courses;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_live_list, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_start_date)
        TextView tvStartDate;
        @Bind(R.id.iv_course_picture)
        ImageView ivCoursePicture;
        @Bind(R.id.iv_course_status)
        ImageView ivCourseStatus;
        @Bind(R.id.iv_try_see)
        ImageView ivTrySee;
        @Bind(R.id.tv_start_time)
        TextView tvStartTime;
        @Bind(R.id.tv_section_name)
        TextView tvSectionName;
        @Bind(R.id.tv_course_name)
        TextView tvCourseName;
        @Bind(R.id.first_line)
        View firstLine;
        @Bind(R.id.second_line)
        View secondLine;
        @Bind(R.id.v_line_right)
        View rightLine;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        final HomeResult.CourseEntity entity = courses.get(position);

        // The first row hides its upper connector but keeps its space. The right-hand line appears
        // only on the last row, so it closes the timeline.
        holder.firstLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.rightLine.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
        // Comparing through String.valueOf matches "1" whether trySee holds a number or a string.
        holder.ivTrySee.setVisibility("1".equals(String.valueOf(entity.trySee)) ? View.VISIBLE : View.GONE);

        // Without a listTag the date is hidden but keeps its space, and the second line is shown;
        // with a tag the date replaces that line.
        if (TextUtils.isEmpty(entity.listTag)) {
            holder.tvStartDate.setVisibility(View.INVISIBLE);
            holder.secondLine.setVisibility(View.VISIBLE);
        } else {
            holder.tvStartDate.setVisibility(View.VISIBLE);
            holder.secondLine.setVisibility(View.GONE);

            holder.tvStartDate.setText(entity.listTag);
        }

        holder.tvCourseName.setText(entity.courseName);
        holder.tvStartTime.setText(entity.stime);
        holder.tvSectionName.setText(entity.sectionName);

        int cardMarginPix = (int) TDevice.dpToPixel(15);
        int lineWidth = (int) TDevice.dpToPixel(0);
        // Sizes the card so about 2.3 cards fit across. Example: if the screen is 1080 px and 15
        // dp comes to 45 px, cardWidth = (1080 − 135 − 0) / 2.3 ≈ 410.
        int cardWidth = (int) ((TDevice.getScreenWidth() - cardMarginPix * 3 - lineWidth) / 2.3);
        // Keeps a 227:154 aspect ratio. The multiplication comes before the integer division so
        // that precision is not lost: 154 × 410 / 227 = 278.
        int cardHeight = 154 * cardWidth / 227;

        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        holder.ivCoursePicture.setLayoutParams(ivParams);

        LinearLayout.LayoutParams tvNameParams = new LinearLayout.LayoutParams(cardWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.tvCourseName.setLayoutParams(tvNameParams);

        GN100Image.displayImageWithFallbackUriOptionF(entity.courseImage, holder.ivCoursePicture);
        // Status "2" shows an animated icon, "3" shows a static one, and "1" or any other value
        // hides it.
        switch (String.valueOf(entity.status)) {
            case "1":
                holder.ivCourseStatus.setVisibility(View.GONE);
                break;
            case "2":
                holder.ivCourseStatus.setVisibility(View.VISIBLE);
                holder.ivCourseStatus.setBackgroundResource(R.drawable.student_play_gif);
                // The cast requires student_play_gif to be an animation drawable; start begins the
                // frames.
                AnimationDrawable anim = (AnimationDrawable) holder.ivCourseStatus.getBackground();
                anim.start();
                break;
            case "3":
                holder.ivCourseStatus.setVisibility(View.VISIBLE);
                holder.ivCourseStatus.setBackgroundResource(R.drawable.student_class_play);
                break;
            default:
                holder.ivCourseStatus.setVisibility(View.GONE);
                break;
        }

        holder.ivCoursePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "1" opens the course detail. Otherwise a signed-up user goes to playback
                // of the plan, and everyone else goes to the detail page.
                if ("1".equals(entity.status)) {
                    // 状态为1直接跳转课程详情
                    UIHelper.startCourseDetail(context, String.valueOf(entity.courseId), "");
                } else {
                    if ("1".equals(entity.isSign) || "1".equals(entity.status)) {
                        // 已报名跳转播放
                        UIHelper.startPlayVideo(context, entity.planId, entity.sectionName);
                    } else {
                        // 未报名跳转课程详情
                        UIHelper.startCourseDetail(context, String.valueOf(entity.courseId), "");
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }
}
