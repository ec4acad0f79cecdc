/*
 * Shows first-level interest categories as a three-column grid of title buttons. initView lays out
 * the grid and attaches an adapter. The adapter reads the category list held by the fragment both
 * for its item count and for each cell's text. Taps on a title go to the click listener handed to
 * the adapter in initView.
 */
package com.teldeto.xiaovo.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.bean.InterestClassificationResult;

public class InterestDetailsFragmentOne extends CommonFragment {

    /**
     * Column count of the grid, and also the cycle length for the cell background drawables chosen
     * in bindViewHolder.
     */
    private int spanCount = 3;
    private InterestDetailsFragmentTwo.OnItemClickListener itemClickListener;

    private InterestClassificationResult classification;
    private InterestOneAdapter adapter;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interest_details_one;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),spanCount));
        adapter = new InterestOneAdapter();
        // The adapter keeps its own reference to the listener taken here, so a listener assigned
        // to the fragment later does not reach it.
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    class InterestOneAdapter extends RecyclerView.Adapter{

        InterestDetailsFragmentTwo.OnItemClickListener itemClickListener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createInterestViewHolder(viewGroup,i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindViewHolder((InterestOneViewHolder) viewHolder,i);
        }

        public InterestOneViewHolder createInterestViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_interest_splash,viewGroup,false);
            InterestOneViewHolder holder = new InterestOneViewHolder(itemView);
            return holder;
        }

        public void bindViewHolder(InterestOneViewHolder holder, int position) {
            // Entries come straight from classification.result by position. A null entry leaves
            // the reused cell showing whatever text and background it last had.
            InterestClassificationResult.OneStage oneStage = classification.result.get(position);
            if(oneStage != null){
                holder.titleView.setText(oneStage.name);
                // Picks a drawable by column plus one: position 4 in three columns gives 4 % 3 + 1
                // = 2, so every cell in one column shares the same background.
                int btnBackgroundId = getContext().getResources().getIdentifier("interest_first_btn_selecotr_"+(position % spanCount + 1), "drawable", getContext().getPackageName());
                holder.titleView.setBackgroundResource(btnBackgroundId);
            }
        }

        @Override
        public int getItemCount() {
            // Zero when no classification or no result list is held, so the grid stays empty until
            // data is present.
            return classification == null ? 0 : classification.result == null ? 0 : classification.result.size();
        }

        public void setItemClickListener(InterestDetailsFragmentTwo.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public class InterestOneViewHolder  extends RecyclerView.ViewHolder{

            private final TextView titleView;

            public InterestOneViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.title);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the cell's current layout position with no data object; the
                        // adapter's listener field is read at click time.
                        itemClickListener.onItemClick(getLayoutPosition(),null);
                    }
                });
            }
        }
    }

}
