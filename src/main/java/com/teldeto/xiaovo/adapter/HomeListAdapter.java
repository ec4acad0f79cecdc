/*
 * Builds the rows of the home list, where each course entry shows either a grid of hot courses or
 * one special-topic banner. getItemView inflates or reuses a row, pairs it with its own grid
 * adapter, then calls bindHotCourse or bindSpecial by list type. Those two methods read the
 * holder, the current grid adapter and the context that getItemView has just stored in fields, so
 * they only work inside that call. Grid adapters are kept in a map under an integer tagged on the
 * row, so a recycled row reuses the adapter it was created with.
 */
package com.teldeto.xiaovo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.base.CommonListAdapter;
import com.teldeto.xiaovo.bean.HomeResult;
import com.teldeto.xiaovo.util.CommonUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class HomeListAdapter extends CommonListAdapter<HomeResult.CourseEntity> {
    private static final String TAG = HomeListAdapter.class.getCanonicalName();
    /**
     * Grid adapter of the row being bound; getItemView sets it before bindHotCourse attaches it to
     * the grid.
     */
    private HomeHotCourseAdapter currentHotCourseAdapter;
    /**
     * One grid adapter per inflated row, keyed by the number stored as the tag of that row's
     * tvHotCourse; entries are only ever added.
     */
    private Map<Integer, HomeHotCourseAdapter> hotCourseAdapters = new
            HashMap<Integer, HomeHotCourseAdapter>();
    /**
     * Next free key for hotCourseAdapters, starting at 0 and growing by one for each newly
     * inflated row.
     */
    private int nextAdapterKey;
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_special_icon)
            .showImageOnFail(R.drawable.default_special_icon)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * Context of the last parent seen by getItemView; the click listeners read it when clicked,
     * not when created.
     */
    Context context;
    private ViewHolder holder;

    @Override
    protected boolean isFooterEnabled() {
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position < items.size() ? items.get(position).courseId : 0L;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        HomeResult.CourseEntity course = items.get(position);
        context = parent.getContext();
        holder = null;

        // A view is reused only when its tag is a ViewHolder; any other view is replaced by a
        // freshly inflated row.
        if (convertView == null || (convertView.getTag() == null) ||
                !(convertView.getTag() instanceof ViewHolder)) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.list_item_home,
                    null);
            holder = new ViewHolder(convertView);

            // The new row gets its own grid adapter, registered under nextAdapterKey and tagged on
            // tvHotCourse, so a later reuse of this view can find it.
            HomeHotCourseAdapter hotCourseAdapter = new HomeHotCourseAdapter(course.listData);
            hotCourseAdapters.put(nextAdapterKey, hotCourseAdapter);
            holder.tvHotCourse.setTag(new Integer(nextAdapterKey));

            convertView.setTag(holder);
            nextAdapterKey++;
            currentHotCourseAdapter = hotCourseAdapter;
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused row refills the adapter it was created with instead of creating another.
            currentHotCourseAdapter = hotCourseAdapters.get(holder.tvHotCourse.getTag());
            currentHotCourseAdapter.setCourses(course.listData);
        }

        // Types 0 and 1 show the hot course section and type 2 the special section; any other type
        // leaves both sections as the reused view last had them.
        switch (course.listType) {
            case 0:
            case 1:
                holder.llHotCourse.setVisibility(View.VISIBLE);
                holder.llSpecial.setVisibility(View.GONE);
                // 热门课程
                bindHotCourse(course);
                break;
            case 2:
                holder.llHotCourse.setVisibility(View.GONE);
                holder.llSpecial.setVisibility(View.VISIBLE);
                // 专题
                bindSpecial(course);
                break;
        }

        return convertView;
    }

    private void bindHotCourse(final HomeResult.CourseEntity course) {
        // Missing or empty course data hides the whole hot course section and skips the grid
        // setup.
        if (course.listData == null || course.listData.isEmpty()) {
            holder.llHotCourse.setVisibility(View.GONE);
            return;
        }


        // The item count picks the grid shape, with 2 columns except for a single item. For
        // example, 5 items give 2 rows, 6 or 7 give 3 rows, and 8 or more give half the item
        // count in rows, rounded down.
        int numCounts = course.listData.size();
        int rows = 1;
        int columns = 2;
        if (numCounts < 2) {
            columns = 1;
            rows = 1;
        } else if (numCounts < 4) {
            columns = 2;
            rows = 1;
        } else if (numCounts < 6) {
            columns = 2;
            rows = 2;
        } else if (numCounts < 8) {
            columns = 2;
            rows = 3;
        } else {
            columns = 2;
            rows = numCounts / 2;
        }
        holder.gridviewHotCourse.setNumColumns(columns);

        if (!TextUtils.isEmpty(course.listTag)) {
            holder.tvHotCourse.setText(course.listTag);
        }


        // Only type 0 shows the more link. It opens a classify search whose id joins the parent
        // and list ids with a comma, such as "3,17", and whose title is listTag.
        if (course.listType == 0) {
            holder.tvHotCourseMore.setVisibility(View.VISIBLE);
            holder.tvHotCourseMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String orign = "";
                    String listId = course.listPId + "," + course.listId;
                    String listTitle = course.listTag;
                    UIHelper.startClassifySearchSimple(context, listId, orign, listTitle);
                }
            });
        } else {
            holder.tvHotCourseMore.setVisibility(View.GONE);
        }

        // 热门课程
        holder.gridviewHotCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String orign = "";
                UIHelper.startCourseDetail(context, String.valueOf(id), orign);
            }
        });
        holder.gridviewHotCourse.setAdapter(currentHotCourseAdapter);

        // The first cell is built and measured unconstrained, and its height is then used as the
        // height of every grid row.
        View itemView = currentHotCourseAdapter.getView(0, null, holder.gridviewHotCourse);
        try {
            itemView.measure(0, 0);
            int mHotCourseItemViewHeight = itemView.getMeasuredHeight();
            int mHotCourseItemDividerHeight = (int) TDevice.dpToPixel(11);

            // Gives the grid a fixed height of rows cells plus an 11 dp gap between rows; for
            // example, 3 rows of 200 px cells with a 30 px gap give 3 * 200 + 2 * 30 = 660 px.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, mHotCourseItemViewHeight * rows +
                            mHotCourseItemDividerHeight * (rows - 1));
            holder.gridviewHotCourse.setLayoutParams(linearLayoutParams);
        } catch (Exception e) {
            TLog.log(TAG, "mHotCourseItemViewHeight Exception");
        }
    }

    private void bindSpecial(final HomeResult.CourseEntity course) {
        if (course != null) {
            // 根据图片比例计算图片的宽高
            int dl = (int) TDevice.dpToPixel(15);
            int dr = (int) TDevice.dpToPixel(15);
            int width = (int) (TDevice.getScreenWidth() - dl - dr);
            // The banner keeps a 664 by 180 ratio across the screen width minus 15 dp on each
            // side. For example, a 1050 px width gives 180 * 1050 / 664 = 284 px. Multiplying
            // before dividing keeps the integer result close.
            int height = 180 * width / 664;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            holder.ivSpecial.setLayoutParams(params);
            holder.tvSpecial.setText(course.specialName);

            GN100Image.displayImage(course.specialImage, holder.ivSpecial, imageOptions);
            holder.ivSpecial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.openUrl(context, course.specialUrl);
                }
            });
        } else {
            holder.llSpecial.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife.bind fills these fields through the matching ViewBinder class, by the ids in the
     * annotations.
     */
    static class ViewHolder {
        @Bind(R.id.ll_hot_course)
        LinearLayout llHotCourse;
        @Bind(R.id.tv_hot_course)
        TextView tvHotCourse;
        @Bind(R.id.tv_hot_course_more)
        TextView tvHotCourseMore;
        @Bind(R.id.gridview_hot_course)
        GridView gridviewHotCourse;
        @Bind(R.id.ll_special)
        LinearLayout llSpecial;
        @Bind(R.id.tv_special)
        TextView tvSpecial;
        @Bind(R.id.tv_special_more)
        TextView tvSpecialMore;
        @Bind(R.id.iv_special)
        ImageView ivSpecial;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
