/*
 * Shows the student's classes in a vertical list. When it has no classes it shows a hint view
 * instead. setClassList can be called before the view exists: it stores the list and hands it to
 * the adapter, which is created along with the fragment. onViewCreated then picks the list or the
 * hint from whatever list is stored at that moment.
 */
package com.teldeto.xiaovo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.adapter.classAdapter.StudentClassInfoAdapter;
import com.teldeto.xiaovo.bean.studentClass.DataClassBean;

import java.util.List;

public class RecentlyPlayFragment extends Fragment {

    private RecyclerView recyclerView;
    private List<DataClassBean> classList;
    private ViewGroup noClassHint;
    private StudentClassInfoAdapter adapter = new StudentClassInfoAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recently_play, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        noClassHint = (ViewGroup) view.findViewById(R.id.no_class_hint);

        // The choice is made only here. A later setClassList updates the adapter's items but does
        // not switch between the hint and the list.
        if (classList != null && classList.size() > 0) {
            setupRecyclerView();
        } else {
            showNoClassHint();
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public void setClassList(List<DataClassBean> classList) {
        this.classList = classList;
        adapter.setItems(classList);
    }

    /**
     * Relies on onViewCreated having run, since noClassHint is only looked up there.
     */
    public void showNoClassHint() {
        noClassHint.setVisibility(View.VISIBLE);
    }
}
