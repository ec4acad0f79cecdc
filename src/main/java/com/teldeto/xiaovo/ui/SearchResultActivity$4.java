package com.teldeto.xiaovo.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.base.CommonAdapter;
import com.teldeto.xiaovo.base.CommonViewHolder;
import com.teldeto.xiaovo.bean.SearchResult;
import com.teldeto.xiaovo.util.NumberUtil;

import java.util.List;

class SearchResultActivity$4 extends CommonAdapter<SearchResult.Course> {
    final SearchResultActivity activity;

    SearchResultActivity$4(SearchResultActivity activity, Context context, List list, int layoutId) {
        super(context, list, layoutId);
        this.activity = activity;
    }

        @Override
        public void convert(CommonViewHolder holder,
                            SearchResult.Course course, int position) {
            holder.setText(R.id.tv_main_title, course.title);
            holder.setText(R.id.tv_fee_type,
                    course.feeType == 0 ? activity.getString(R.string.classif_free) : NumberUtil.formatPrice(activity,course.price));
            holder.setTextColor(R.id.tv_fee_type,activity.getResources().getColor(course.feeType == 0? R.color.main_green:R.color.text_ff711b));
            holder.setText(R.id.tv_org_name, course.getTeacherName());
            ImageView ivPic = (ImageView) holder.getView(R.id.iv_course);
            ImageView ivNoVip = (ImageView) holder.getView(R.id.iv_no_vip);
            ImageView ivLive = (ImageView) holder.getView(R.id.iv_live);
            ivNoVip.setVisibility(course.courseType == 2&&course.isMember==0?View.VISIBLE:View.GONE);
            ivLive.setVisibility(course.courseType == 2 ? View.GONE : View.VISIBLE);
            ivLive.setImageResource(course.courseType == 3 ? R.drawable.plan_up_line : R.drawable.plan_live);
            TextView tvUseNumber = (TextView) holder.getView(R.id.tv_use_number);
            tvUseNumber
                    .setCompoundDrawables(null, null, null, null);
            String usersStr = "";
            if (course.status==2){
                if (course.courseType==1){
                    usersStr = "正在直播 "+course.planName;
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.search_having_class);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvUseNumber.setCompoundDrawables(drawable, null, null, null);
                }else if (course.courseType==3){
                    usersStr = "正在上课 "+course.planName;
                }
            }else if (course.status==1){
                if (TextUtils.isEmpty(course.planTime))
                usersStr = activity.getString(R.string.students_count,
                        course.userTotal);
                else
                    usersStr = course.planTime+"\u3000"+course.planName;

            }else if (course.status==3){
                usersStr = "已完结";
            }
            if (course.courseType==2){
                usersStr = activity.getString(R.string.plan_count,course.planCount);
            }

            if (TextUtils.isEmpty(usersStr))
            usersStr = activity.getString(R.string.students_count,
                    course.userTotal);

            holder.setText(R.id.tv_use_number, usersStr);

            GN100Image.displayImageWithFallbackUriOptionF(course.thumbMed,ivPic);
        }
}
