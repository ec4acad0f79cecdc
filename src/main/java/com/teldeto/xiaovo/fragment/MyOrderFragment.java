/*
 * Shows the signed-in user's orders in a pull-to-refresh list, fetched in pages of 20 through
 * GN100Api, and lets the user pay, cancel or delete an order. initData reads the user id and calls
 * loadOrders, whose reply goes to listHandler; on success showOrders parses the JSON, appends the
 * page to the shared orders list, sets the pull modes and installs the adapter and refresh
 * listener. The refreshing flag, set by the pull gestures, decides whether a load starts over at
 * page 1 and which empty-layout state is shown. Cancel and delete pass through a confirm dialog
 * that stores selectedOrder and action before requestOrderAction, and operationHandler reads those
 * same fields when the reply arrives.
 */
package com.teldeto.xiaovo.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.base.CommonAdapter;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.base.CommonViewHolder;
import com.teldeto.xiaovo.bean.MyOrderResult;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.NumberUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends CommonFragment {
    /**
     * Page to request next: 1 for a full load or pull-down, and the last reply's page plus one for
     * a pull-up.
     */
    int page = 1;
    /**
     * Orders gathered across pages; the same list is handed to the adapter, and both handlers
     * change it in place.
     */
    List<MyOrderResult.DataBean> orders = new ArrayList<MyOrderResult.DataBean>();
    /**
     * Metadata of the last parsed page; pull-up reads its page field to work out the next page.
     */
    MyOrderResult.ResultBean orderResult;
    CommonAdapter<MyOrderResult.DataBean> orderAdapter;
    MyOrderResult.DataBean selectedOrder;
    /**
     * True while a request started by a pull gesture is pending; both listHandler callbacks clear
     * it.
     */
    boolean refreshing;
    @Bind(R.id.lv_order)
    PullToRefreshListView lvOrder;
    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Order filter sent with each list request; it must be set before initData runs to affect the
     * first load.
     */
    private String status = "all";
    private int userId;

    /**
     * Server path of the pending cancel or delete; requestOrderAction and operationHandler branch
     * on it.
     */
    String action;

    public MyOrderFragment() {
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void initData() {
        userId = UserManager.getInstance().getUid();
        loadOrders();
    }

    /**
     * A full load resets to page 1, empties the list and shows the loading state; a pull load
     * keeps the page the listener chose and hides the empty layout so the pull indicator shows
     * progress instead.
     */
    final void loadOrders() {
        if (refreshing) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            page = 1;
            orders.clear();
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }

        // Example: after a reply with page 2, a pull-up requests page 3 with 20 items per page for
        // this user and status.
        GN100Api.getMyOrders(page, 20, userId + "", status, listHandler);
    }

    @Override
    public void initView(View view) {
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is not an order, so positions map to orders shifted by one; only
                // objectType 1 orders open a course detail, other rows ignore the tap.
                if (position != 0) {
                    if (orders.get(position - 1).objectType == 1)
                        UIHelper.startCourseDetail(getActivity(), orders.get(position - 1).courseId, "");
                }
            }
        });
    }

    private TextHttpResponseHandler listHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The catch covers views that the binder's unbind has set to null when a reply arrives
            // late.
            try {
                lvOrder.onRefreshComplete();
                // A failed pull keeps the rows already shown; a failed full load shows the error
                // state, and tapping it calls loadOrders again, which starts over at page 1
                // because refreshing is false.
                if (refreshing) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadOrders();
                        }
                    });
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Cleared outside the try so a null view cannot leave the flag set.
            refreshing = false;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // refreshing is cleared before showOrders, so it is reset even if parsing throws; any
            // exception falls into the catch below.
            try {
                emptyLayout.setVisibility(View.GONE);
                refreshing = false;
                lvOrder.onRefreshComplete();
                showOrders(responseString);
            } catch (Exception e) {
                try {
                    // With nothing loaded yet, the failure is shown as the no-orders image and
                    // text; with rows already shown, as LOAD_FAILED.
                    if (orders.size() == 0) {
                        emptyLayout.setNoDataImag(R.drawable.order_no_data);
                        emptyLayout.setNoDataContent(getString(R.string.my_order_no_data));

                        emptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else
                        emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
                } catch (NullPointerException ex) {
                }
            }
        }
    };

    private void showOrders(String result) {
        orderResult = StringUtil.parseJson(result, MyOrderResult.class).result;
        // A pull-down keeps the old rows until the reply arrives, because loadOrders only clears
        // them for a full load, so they are cleared here when page 1 comes back.
        if (page <= 1) {
            orders.clear();
        }
        orders.addAll(orders.size(), orderResult.data);
        // Pull-up is turned off once the last page is reached and the rows cover the total.
        // Example: totalPage 3 and total 45, with page 3 loaded and 45 rows, leaves only
        // PULL_FROM_START; otherwise both directions stay on.
        if (page >= orderResult.totalPage && orders.size() >= orderResult.total)
            lvOrder.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        else
            lvOrder.setMode(PullToRefreshBase.Mode.BOTH);

        // The adapter is built once around the orders list; later replies pass the same list to
        // setItems.
        if (orderAdapter == null) {
            orderAdapter = new CommonAdapter<MyOrderResult.DataBean>(getActivity(), orders, R.layout.list_item_my_order) {
                @Override
                public void convert(CommonViewHolder helper, final MyOrderResult.DataBean bean, int pos) {
                    final TextView tvCancel = (TextView) helper.getView(R.id.tv_cancel);
                    final TextView tvDelete = (TextView) helper.getView(R.id.tv_pay_or_delete);
                    final TextView tvType = (TextView) helper.getView(R.id.tv_order_type);
                    // The total label is set on every row because only the success branch below
                    // replaces it.
                    helper.setText(R.id.tv_total, getString(R.string.my_order_payable));
                    helper.setText(R.id.tv_order_id, getString(R.string.my_order_id, bean.orderSn));
                    helper.setText(R.id.tv_order_price, NumberUtil.formatPrice(getActivity(), bean.price));
                    ImageView ivOrder = (ImageView) helper.getView(R.id.iv_order);
                    // objectType 1 rows show the course image and title; all other rows show
                    // memberName with a fixed drawable.
                    if (bean.objectType == 1) {
                        GN100Image.displayImageWithFallbackUriOptionF(bean.imgUrl, ivOrder);
                        helper.setText(R.id.tv_order_name, bean.courseTitle);
                    } else {
                        helper.setText(R.id.tv_order_name, bean.memberName);

                        ivOrder.setImageResource(R.drawable.vip_order);
                    }

                    // Made visible first because only the success branch hides it. Status mapping:
                    // initial and unknown statuses show pay plus cancel with the unpaid label;
                    // expired and cancel show delete with the cancelled label; success hides the
                    // button and shows the paid label.
                    tvDelete.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility("initial".equals(bean.orderStatus) ? View.VISIBLE : View.GONE);
                    if ("initial".equals(bean.orderStatus)) {
                        tvDelete.setBackgroundResource(R.drawable.order_pay_selector);

                        tvCancel.setVisibility(View.VISIBLE);
                        tvType.setText(getString(R.string.my_order_unpaid));
                        tvType.setTextColor(getResources().getColor(R.color.text_ff711b));
                    } else {
                        tvCancel.setVisibility(View.GONE);
                        if ("expired".equals(bean.orderStatus) || "cancel".equals(bean.orderStatus)) {
                            tvDelete.setBackgroundResource(R.drawable.order_delete_selector);
                            tvType.setText(getString(R.string.my_order_cancel));
                            tvType.setTextColor(getResources().getColor(R.color.text_gray));
                        } else if ("success".equals(bean.orderStatus)) {
                            tvDelete.setVisibility(View.GONE);

                            helper.setText(R.id.tv_total, getString(R.string.my_order_sure));
                            tvType.setText(getString(R.string.my_order_paid));
                            tvType.setTextColor(getResources().getColor(R.color.main_4abdcc));
                        } else {
                            tvDelete.setBackgroundResource(R.drawable.order_pay_selector);
                            tvCancel.setVisibility(View.VISIBLE);

                            tvType.setText(getString(R.string.my_order_unpaid));
                            tvType.setTextColor(getResources().getColor(R.color.text_ff711b));
                            tvCancel.setVisibility(View.VISIBLE);
                        }
                    }

                    // One button serves two roles: for cancelled or expired orders it asks to
                    // delete, otherwise it opens payment.
                    tvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("cancel".equals(bean.orderStatus) || "expired".equals(bean.orderStatus))
                                confirmDelete(bean);
                            else
                                payOrder(bean);
                        }
                    });

                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmCancel(bean);
                        }
                    });
                }
            };
            lvOrder.setAdapter(orderAdapter);
        } else
            orderAdapter.setItems(orders);
        // The listener is installed again after every successful reply, replacing the previous
        // one.
        lvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                page = 1;
                loadOrders();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                // The next page comes from the last reply rather than the local counter; for
                // example, a reply with page 2 makes this request page 3.
                page = orderResult.page;
                page++;
                loadOrders();
            }
        });
    }

    /**
     * Opens payment with courseTitle as the title for objectType 1 orders and memberName
     * otherwise, passing it as both title arguments, along with the formatted price and the
     * order's ids.
     */
    private void payOrder(MyOrderResult.DataBean order) {
        String title = "";
        if (order.objectType == 1)
            title = order.courseTitle;
        else
            title = order.memberName;
        UIHelper.startPayOrder(getActivity(), order.objectType, title, title, NumberUtil.format(order.price), order.orderSn,
                order.createTime, order.outTradeId, order.courseId, order.orderId);
    }

    /**
     * Only the confirm button acts: it records the order and the delete path, then sends the
     * request; the other button does nothing.
     */
    private void confirmDelete(final MyOrderResult.DataBean bean) {
        DialogUtil.createConfirmDialog(false, getActivity(), "", getString(R.string.my_order_delete_tip), getString(R.string.my_order_confirm_operation),
                getString(R.string.my_order_cancel_operation), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedOrder = bean;
                        action = "interface/user/delorder";
                        requestOrderAction(bean.orderId);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * Same flow as confirmDelete, but records the order-status path so the request cancels the
     * order.
     */
    private void confirmCancel(final MyOrderResult.DataBean bean) {
        DialogUtil.createConfirmDialog(false, getActivity(), "", getString(R.string.my_order_cancle_tip), getString(R.string.my_order_confirm_operation),
                getString(R.string.my_order_cancel_operation), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedOrder = bean;
                        action = "interface/user/orderstatus";
                        requestOrderAction(bean.orderId);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * The progress text follows action, so action must be set before this call; the signed post's
     * reply goes to operationHandler.
     */
    private void requestOrderAction(String orderId) {
        DialogUtil.showProgressDialog(getActivity(), getString(action.equals("interface/user/orderstatus") ? R.string.my_order_cancel_order
                : R.string.my_order_delete_order), false);
        GN100Api.postSignedRequest(orderId, action, operationHandler);
    }

    private TextHttpResponseHandler operationHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Dismisses the progress dialog and shows the failure message that matches the pending
            // action.
            try {
                DialogUtil.dismissProgressDialog();
                if (action.equals("interface/user/delorder"))
                    ToastUtil.showFailure(getString(R.string.delete_failed));
                else
                    ToastUtil.showFailure(getString(R.string.cancel_failed));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Dismissed before parsing so the dialog closes even when the reply cannot be parsed.
            DialogUtil.dismissProgressDialog();
            try {
                Result delete = StringUtil.parseJson(responseString, Result.class);
                if (delete.OK()) {
                    // A cancel marks the matching order, found by orderId, as "cancel" in place
                    // and stops at the first match, so the row redraws with the delete button and
                    // cancelled label.
                    if (!action.equals("interface/user/delorder")) {
                        for (int i = 0; i < orders.size(); i++) {
                            if (orders.get(i).orderId.equals(selectedOrder.orderId)) {
                                orders.get(i).orderStatus = "cancel";

                                orderAdapter.setItems(orders);
                                break;
                            }
                        }
                        ToastUtil.showSuccess(getString(R.string.cancel_success));
                    } else {
                        // A delete removes the stored order from the shared list and hands the
                        // list back to the adapter.
                        orders.remove(selectedOrder);
                        orderAdapter.setItems(orders);
                        ToastUtil.showSuccess(getString(R.string.delete_success));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A reply that cannot be parsed is reported as a failure of the pending action.
                if (action.equals("interface/user/delorder"))
                    ToastUtil.showFailure(getString(R.string.delete_failed));
                else
                    ToastUtil.showFailure(getString(R.string.cancel_failed));
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the empty layout is hidden, meaning the list is already showing, returning to this
        // fragment puts the list into its refreshing state instead of calling loadOrders.
        if (emptyLayout.getVisibility() != View.VISIBLE)
            lvOrder.setRefreshing();
    }
}
