/*
 * Lays out the home screen's course types as pages of a ViewPager, eight per page in a four-column
 * grid, with one dot per page below it. getInstance builds a fresh object from the activity, type
 * list, dots row and fragment. setupPager then rebuilds every page and dot, sets the adapter and
 * links page changes to dot selection. A tap on a grid item opens the classify search for that
 * type's id and name.
 */
package com.teldeto.xiaovo.util;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.adapter.FaceVPAdapter;
import com.teldeto.xiaovo.adapter.HomePageTypeMoreAdapter;
import com.teldeto.xiaovo.bean.HomePageCourseListBean;
import com.teldeto.xiaovo.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

public class HomepageMoreTypeUtil {
    //单例
    private static HomepageMoreTypeUtil instance;

    /**
     * The fields are set only here, so setupPager always works on the list and dots row given when
     * this object was made.
     */
    private HomepageMoreTypeUtil(Activity activity, List<HomePageCourseListBean.ResultBean.TypesBean> types, LinearLayout dots_layout, HomeFragment fragment){
        this.activity = activity;
        this.types = types;
        this.dotsLayout=dots_layout;
        this.fragment=fragment;
    }

    /**
     * Each call takes its own arguments, so a home screen opened again (a new activity, a new dots
     * row) pages and opens from itself rather than from the first one.
     */
    public static HomepageMoreTypeUtil getInstance( Activity activity, List<HomePageCourseListBean.ResultBean.TypesBean> types, LinearLayout dots_layout, HomeFragment fragment){
        instance=new HomepageMoreTypeUtil(activity, types, dots_layout, fragment);
        return instance;
    }

    /**
     * Together with rows, this gives 8 items per page; getPageCount, the subList bounds and the
     * dot threshold below all depend on that product.
     */
    private int columns = 4;
    private int rows = 2;
    Activity activity;
    private List<HomePageCourseListBean.ResultBean.TypesBean> types;
    private FaceVPAdapter faceAdapter;
    private LinearLayout dotsLayout;
    private HomeFragment fragment;
    /**
     * Cleared at the start of each setupPager, so calling it again replaces the pages instead of
     * adding to them.
     */
    public List<View> pageViews = new ArrayList<>();

    public void setupPager(ViewPager face_main_vp) {
        pageViews.clear();
        dotsLayout.removeAllViews();

        // 判断dots 显示与隐藏
        if (types.size() < 9) {
            dotsLayout.setVisibility(View.GONE);
        } else {
            dotsLayout.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < getPageCount(); i++) {
            //填充
            pageViews.add(createPageView(i));
            // ViewGroup.LayoutParams takes pixels, so each dot is 16 by 16 pixels whatever the
            // screen density.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(16, 16);
            //新加底部小圆点
            dotsLayout.addView(createDotView(i), lp);
        }

        faceAdapter = new FaceVPAdapter(pageViews);
        face_main_vp.setAdapter(faceAdapter);
        // With no types there are no pages and no dots, so this check skips selecting a first dot.
        if (dotsLayout.getChildCount() != 0)
            dotsLayout.getChildAt(0).setSelected(true);
        if(dotsLayout != null) {
            face_main_vp.setOnPageChangeListener(new PageChange());
        }

    }

    // 计算页数
    private int getPageCount() {
        // Rounds up: 16 types give 2 pages, 17 give 16/8 + 1 = 3, and 0 give 0.
        int count = types.size();
        if (count % (columns*rows) == 0) {
            return count / (columns*rows);
        } else {
            return count / (columns*rows) + 1;
        }
    }

    private View createPageView(int page) {
        View view = View.inflate(activity, R.layout.face_gridview, null);
        GridView face_main_gv =  (GridView) view.findViewById(R.id.chart_face_gv);


        final List<HomePageCourseListBean.ResultBean.TypesBean> pages = new ArrayList<>();
        // The end index is clamped to the list size, so with 17 types page 2 takes subList(16, 17)
        // and holds one item.
        pages.addAll(types.subList(page * (columns*rows), (page + 1) * (columns*rows) > types.size() ? types.size() : (page + 1) * (columns*rows)));//page是按位置顺序增长  每次集合都取图标集合 当前位置数字*8--当前数字+1*8 个数字   （0*8-1*8  1*8-2*8)
        HomePageTypeMoreAdapter adapter = new HomePageTypeMoreAdapter(pages,activity);
        face_main_gv.setAdapter(adapter);
        face_main_gv.setNumColumns(columns);
        face_main_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes this page's own slice, not the full types list, so the same
                // position on different pages opens different types.
                String typeId=pages.get(position).getId();
                String typeName=pages.get(position).getName();
                UIHelper.startClassifySearchSimple(activity,typeId,typeName,"");
            }
        });
        // The grid itself, not the inflated wrapper, becomes the page view.
        return face_main_gv;
    }

    private ImageView createDotView(int id) {
        ImageView dot=(ImageView) View.inflate(activity, R.layout.homepage_more_type_dot_image, null).findViewById(R.id.face_dot);
        // The dot's view id is its page index; dots are added in page order, so child index i is
        // the dot for page i.
        dot.setId(id);
        return dot;
    }

    class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int i) {
            try {
                // Clears every dot and then selects only the one whose index matches the new page;
                // any exception, such as a page index with no matching dot, is caught and printed.
                for (int j = 0; j < dotsLayout.getChildCount(); j++) {
                    dotsLayout.getChildAt(j).setSelected(false);
                }
                dotsLayout.getChildAt(i).setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
