/*
 * Lists the downloaded sections passed in through the launching intent, sorted by section id, and
 * lets the user play a section or delete its download. initData takes the list from the intent,
 * and the activity and its adapter then share that one list object, so a removal made through the
 * adapter is also seen by the play listener. Tapping a row starts the native player. Tapping a
 * row's delete icon opens a confirm dialog whose confirm handler removes the database rows, the
 * files and the list entry. Leaving by the back button or the back key returns RESULT_OK with a
 * flag extra.
 */
package com.teldeto.xiaovo.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.CourseVideoSectionBean;
import com.teldeto.xiaovo.db.DownLoadVideoDBManger;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Comparator;
import android.widget.AdapterView;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.util.DialogUtil;
import android.content.DialogInterface;
import com.teldeto.xiaovo.util.FileUtil;

public class DownloadDetailInfoActivity extends BaseFragmentActivity {
    @Bind(R.id.go_back) RelativeLayout back;
    @Bind(R.id.list_video_item) ListView listView;
    @Bind(R.id.empty_layout) EmptyLayout emptyLayout;
    List<CourseVideoSectionBean> sections = new ArrayList<>();
    MyAdapter adapter;
    DownLoadVideoDBManger dbManager;
    /**
     * sectionId and downloadPath are overwritten by getView with the values of whichever row was
     * bound last.
     */
    int sectionId = 0;
    String downloadPath = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_section_video;
    }

    @Override
    public void initView() {
        super.initView();
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The SECTION_INFO extra must be present and hold CourseVideoSectionBean items; a missing
        // extra makes the size check below throw, and the unchecked cast defers any wrong element
        // type to the first read.
        sections = (List<CourseVideoSectionBean>) getIntent()
                .getSerializableExtra("SECTION_INFO");
        dbManager = new DownLoadVideoDBManger(this);

        emptyLayout.dismiss();
        // An empty list shows the no-data state; the list view is still wired up below with zero
        // rows.
        if (sections.size() <= 0) {
            emptyLayout.setNoDataContent("这里空空如也啊，亲");
            emptyLayout.setErrorType(EmptyLayout.NODATA);
        } else {
            emptyLayout.dismiss();
        }

        // Sorted in place before the adapter is built, so adapter positions match the order the
        // click listeners index into.
        Collections.sort(sections, new SectionComparator(this));

        adapter = new MyAdapter(this, sections);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SectionClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                // Reuses the launching intent as result data, so the caller gets its own extras
                // back plus flag=1.
                Intent intent = getIntent();
                intent.putExtra("flag","1");
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    /**
     * Gives the same result as the back button, so either way out reports RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra("flag","1");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Keeps a reference to the activity's list rather than a copy, so removals here also change
     * activity.sections.
     */
    public class MyAdapter extends BaseAdapter {
        List<CourseVideoSectionBean> sections;
        private Context context;


        public MyAdapter(Context context, List<CourseVideoSectionBean> sections) {
            this.context = context;
            this.sections = sections;
        }

        DownloadDetailInfoActivity getActivity() {
            return DownloadDetailInfoActivity.this;
        }

        @Override
        public int getCount() {
            return sections.size();
        }

        @Override
        public Object getItem(int i) {
            return sections.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            MyHolder holder;

            // Each row is inflated once and its child views are cached in a MyHolder tag; recycled
            // rows reuse the holder and only rebind text and the delete listener.
            if (view == null) {
                holder = new MyHolder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.activity_section_video_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.tv_section_name);
                holder.sizeView = (TextView) view.findViewById(R.id.tv_section_size);
                holder.descView = (TextView) view.findViewById(R.id.tv_section_desc);
                holder.deleteView = (ImageView) view.findViewById(R.id.iv_delete_video);

                view.setTag(holder);
            } else {
                holder = (MyHolder) view.getTag();
            }

            CourseVideoSectionBean courseVideoSection = sections.get(position);
            sectionId = courseVideoSection.getSectionId();
            downloadPath = courseVideoSection.getDownloadPath();
            String sectionName = courseVideoSection.getSectionName();
            String sectionSize = courseVideoSection.getSectionSize();
            String sectionDesc = courseVideoSection.getSectionDesc();
            // Descriptions over 10 characters are cut to the first 10 plus "...", so a
            // 12-character description shows 10 characters and the dots; a null description throws
            // here.
            if (sectionDesc.length() > 10) {
                sectionDesc = sectionDesc.substring(0, 10) + "...";
            }
            holder.nameView.setText(sectionName);
            holder.sizeView.setText(sectionSize);
            holder.descView.setText(sectionDesc);

            TLog.log("SECTION_INFO_NAME", sectionName);
            TLog.log("SECTION_INFO_ID", sectionId + "");

            // A new listener is attached on every bind so it captures the row's current index;
            // after a delete the notify call rebinds the rows and refreshes these positions.
            holder.deleteView.setOnClickListener(new DeleteClickListener(this, position));

            return view;
        }
    }

    public class MyHolder {
        TextView nameView;
        TextView sizeView;
        TextView descView;
        ImageView deleteView;
    }

    /**
     * Orders sections by ascending id: compareSections returns 1 only when the first id is greater
     * and -1 otherwise.
     */
    static class SectionComparator implements Comparator {
      final DownloadDetailInfoActivity activity;

      SectionComparator(DownloadDetailInfoActivity downloadDetailInfoActivity) {
        this.activity = downloadDetailInfoActivity;
      }

      public int compare(Object arg0, Object arg1) {
        return compareSections((CourseVideoSectionBean) arg0, (CourseVideoSectionBean) arg1);
      }

      public int compareSections(CourseVideoSectionBean section1, CourseVideoSectionBean section2) {
        return section1.getSectionId() > section2.getSectionId() ? 1 : -1;
      }
    }

    static class SectionClickListener implements AdapterView.OnItemClickListener {
      final DownloadDetailInfoActivity activity;

      SectionClickListener(DownloadDetailInfoActivity downloadDetailInfoActivity) {
        this.activity = downloadDetailInfoActivity;
      }

      /**
       * i indexes activity.sections directly, which matches the row because the adapter shows that
       * same list in the same order.
       */
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        UIHelper.startNativePlayer(this.activity, String.valueOf(this.activity.sections.get(i).sectionId), this.activity.sections.get(i).sectionName);
        this.activity.adapter.notifyDataSetChanged();
      }
    }

    static class DeleteClickListener implements View.OnClickListener {
      final int position;
      final DownloadDetailInfoActivity.MyAdapter adapter;

      DeleteClickListener(DownloadDetailInfoActivity.MyAdapter myAdapter, int i) {
        this.adapter = myAdapter;
        this.position = i;
      }

      /**
       * Only opens the confirmation; nothing is deleted until the confirm button runs
       * ConfirmDeleteListener.
       */
      public void onClick(View view) {
        DialogUtil.createConfirmDialog(true, this.adapter.getActivity(), null, "确定删除该课程的下载内容吗？", "确定", "取消",
            new ConfirmDeleteListener(this), new CancelDeleteListener(this));
      }
    }

    static class ConfirmDeleteListener implements DialogInterface.OnClickListener {
      final DeleteClickListener clickListener;

      ConfirmDeleteListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
      }

      public void onClick(DialogInterface dialog, int which) {
        DownloadDetailInfoActivity.MyAdapter adapter = this.clickListener.adapter;
        // Use the section of the clicked row, not the one last bound in getView
        CourseVideoSectionBean section = adapter.sections.get(this.clickListener.position);
        int sectionId = section.getSectionId();
        String downloadPath = section.getDownloadPath();
        TLog.log("Section_info_ID", sectionId + "");
        // Database rows go first, then the files, then the list entry, so if a file step throws
        // the row stays on screen.
        adapter.getActivity().dbManager.deleteByPlanId(sectionId);
        // Drops the last path segment, e.g. "/x/y/v" gives "/x/y", whose ts subfolder and then the
        // folder itself are deleted; a path with no "/" makes lastIndexOf return -1 and substring
        // throw.
        String path = downloadPath.substring(0, downloadPath.lastIndexOf("/"));
        FileUtil.deleteDirectory(path + "/ts/");
        FileUtil.deleteDirectory(path);
        // Removes from the shared list by the captured position, then notifies so rows rebind with
        // their new positions.
        adapter.sections.remove(this.clickListener.position);
        adapter.notifyDataSetChanged();
      }
    }

    static class CancelDeleteListener implements DialogInterface.OnClickListener {
      final DeleteClickListener clickListener;

      CancelDeleteListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
      }

      /**
       * Cancel leaves the section, its files and its database rows untouched.
       */
      public void onClick(DialogInterface dialog, int which) {
      }
    }
}
