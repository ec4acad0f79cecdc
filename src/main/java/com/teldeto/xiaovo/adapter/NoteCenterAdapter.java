/*
 * Shows a user's notes as list rows and runs the edit and delete actions offered from a popup on
 * each row. getView fills a row, wires its body to video playback at the note's time, and wires
 * its menu button to showPopupMenu. showPopupMenu places a popup beside the button via
 * calculatePopupPosition. The popup's buttons call openNote or confirmDelete, which both dismiss
 * the popup stored in a field, so they rely on showPopupMenu having run first. A confirmed delete
 * sends a request, and deleteHandler handles the reply by removing the row recorded in
 * selectedPosition.
 */
package com.teldeto.xiaovo.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.NoteCenterBean;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class NoteCenterAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list, kept by reference; deleteHandler
     * removes entries from it.
     */
    List<NoteCenterBean.ResultEntity.Items> items = new ArrayList<>();
    Activity activity;

    private PopupWindow popupWindow;
    private String content;
    /**
     * planId and noteId are set by openNote or confirmDelete, and read later when the delete
     * dialog is confirmed.
     */
    String planId;
    String noteId;
    /**
     * Scratch copies of the row being drawn in getView, overwritten on every call.
     */
    private String hidden;
    private String tailor;
    private String playTimeTmpHandle;
    /**
     * 1 when the last calculated popup sits above its button and 0 when below;
     * calculatePopupPosition writes it and showPopupMenu reads it right after.
     */
    private int popupPlacement;



    public NoteCenterAdapter(Activity activity, List<NoteCenterBean.ResultEntity.Items> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyHolder holder;
        if (convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_note_center_item, null);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.utilsButton = (ImageView) convertView.findViewById(R.id.tv_utils);
            holder.minuteText = (TextView) convertView.findViewById(R.id.tv_minute);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.monthText = (TextView) convertView.findViewById(R.id.tv_month);
            holder.hourText = (TextView) convertView.findViewById(R.id.tv_hour);
            holder.itemBody = (LinearLayout) convertView.findViewById(R.id.item_body);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }

        holder.hourText.setText(items.get(position).time);//设置各个标签的值
        holder.monthText.setText(items.get(position).date);
        holder.nameText.setText(items.get(position).selectName);
        holder.descText.setText(items.get(position).content);

        // hidden, tailor and playTimeTmpHandle must be non-null, since equals is called on each of
        // them.
        hidden = items.get(position).hidden;
        tailor = items.get(position).tailor;
        playTimeTmpHandle = items.get(position).playTimeTmpHandle;
        // When hidden is "1", playTimeTmpHandle is "error" or tailor is "tailor", the minute label
        // is hidden and the body disabled. A disabled view does not run its click listener, so
        // such rows do not start playback.
        if (hidden.equals("1") || playTimeTmpHandle.equals("error") || tailor.equals("tailor")) {
            holder.minuteText.setVisibility(View.GONE);
            holder.itemBody.setEnabled(false);
        } else {
            holder.minuteText.setVisibility(View.VISIBLE);
            holder.minuteText.setText(items.get(position).playTimeFormat);
            holder.itemBody.setEnabled(true);

        }

        holder.itemBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is drawn and looked up in items at click time.
                UIHelper.startPlayVideoWithTime(activity, items.get(position).planId,items.get(position).selectName,items.get(position).playTimeTmpHandle);

            }
        });
        holder.utilsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupMenu(holder.utilsButton, position);
            }
        });
        return convertView;
    }

    //PopupWindow的初始化
        private void showPopupMenu(final View view, final int position){

            View view2 = View.inflate(activity, R.layout.note_center_popwindow, null);
            // A new layout and popup are built on every tap; the popup is created focusable, then
            // made non-focusable below.
            popupWindow = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            TextView editText = (TextView)view2.findViewById(R.id.tv_edit);
            TextView delText = (TextView)view2.findViewById(R.id.tv_del);
            LinearLayout linearLayout = (LinearLayout)view2.findViewById(R.id.ll_bg);
            // ll_1 and ll_2 hold two copies of the edit and delete buttons, one copy for each
            // placement, and both copies are wired to the same actions.
            LinearLayout linearLayout1 = (LinearLayout)view2.findViewById(R.id.ll_1);
            TextView editText2 = (TextView)view2.findViewById(R.id.tv_edit2);
            TextView delText2 = (TextView)view2.findViewById(R.id.tv_del2);
            LinearLayout linearLayout2 = (LinearLayout)view2.findViewById(R.id.ll_2);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNote(position);
                }
            });

            delText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(position);
                }
            });

            editText2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNote(position);
                }
            });

            delText2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(position);
                }
            });


            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            // A background drawable, here transparent, together with outside touchability lets a
            // touch outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));

            //在这里开始设置PopupWindow的位置
            int movePix = 20;
            //根据屏幕和触发控件的位置定出PopupWindow出现处的xy位置
            int[] location = calculatePopupPosition(view, view2);
            // Moves the right-aligned popup 20 px left of the screen edge.
            location[0] = location[0] - movePix;
            //根据定出来的位置进行设定
            if (popupPlacement == 1) {
                linearLayout.setBackgroundResource(R.drawable.note_popup2);
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);

            } else {
                linearLayout.setBackgroundResource(R.drawable.note_popup);
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);
            }
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, location[0], location[1]);
    }



    private int[] calculatePopupPosition(View view, View view2) {
        int[] location = new int[2];


        // View的坐标
        int[] locationw = new int[2];
        view.getLocationOnScreen(locationw);
        int viewHeight = view.getHeight();
        // 屏幕宽度高度
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        //添加判断弹出位置的规则
        view2.measure(0, 0);
        int distanceFromBottom = screenHeight - locationw[1] - viewHeight;
        // The unspecified measure just above gives the popup's natural width and height before it
        // is shown.
        int popupHeight = view2.getMeasuredHeight();
        int popupWidth = view2.getMeasuredWidth();
        boolean popupPositionIsTop = false;
        // The popup goes above the button only when the space below is smaller than the popup. For
        // example, a 1920 px screen, a 60 px button at y 1800 and a 200 px popup leave 60 px
        // below, so y becomes 1800 - 200 = 1600 and the placement is 1.
        if (distanceFromBottom < popupHeight) {
            popupPositionIsTop = true;
        }
        if (popupPositionIsTop) {
            //如果屏幕的底部空间不足够，右边与屏幕右边齐平
            location[0] = screenWidth - popupWidth;
            //在控件上面
            location[1] = locationw[1] - popupHeight;
            popupPlacement = 1;
        } else {
            //如果够，右边与屏幕右边齐平
            location[0] = screenWidth - popupWidth;
            //在控件下面
            location[1] = locationw[1] + viewHeight;
            popupPlacement = 0;
        }
        return location;
    }

     public class MyHolder {
        TextView hourText;
        TextView monthText;
        TextView nameText;
        TextView descText;
        TextView minuteText;
        ImageView utilsButton;


        LinearLayout itemBody;


    }

     /**
      * Row to remove once the delete succeeds. confirmDelete sets it and deleteHandler reads it,
      * so another confirmDelete before the reply changes which row is removed.
      */
     int selectedPosition;


    /**
     * Opens the note editor with the note's plan id, note id and text, then closes the popup.
     */
    final void openNote(final int position) {
        content = items.get(position).content;
        planId = items.get(position).planId;
        noteId = items.get(position).id;
        UIHelper.startNoteEdit(activity, planId, noteId, content);
        popupWindow.dismiss();
    }

    /**
     * Records the row and its ids and asks for confirmation before sending the delete, but only
     * when online; the popup closes in every case, offline included.
     */
    final void confirmDelete(final int position) {
        selectedPosition = position;
        planId = items.get(position).planId;
        noteId = items.get(position).id;
        if (TDevice.hasInternet()) {
            DialogUtil.createConfirmDialog(true, activity, null, "确定要删除笔记吗？", "确定", "取消",
                    new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) {
                        GN100Api.deleteNote(planId, "", noteId, deleteHandler);
                    }}, new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) {}});
        } else {
            ToastUtil.showToast("网络偷懒了，亲");
        }
        popupWindow.dismiss();
    }


    /**
     * 删除笔记的回调
     */
    TextHttpResponseHandler deleteHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.dismissDialog();
            Gson gson = new Gson();
            // A non-zero code in the parsed reply counts as failure and leaves the list unchanged;
            // code 0 removes the row at selectedPosition and redraws the list.
            Result result = gson.fromJson(responseString, Result.class);
            if (result.code != 0) {
                ToastUtil.showToast("笔记删除失败");
            } else {
                try {
                    items.remove(selectedPosition);
                    NoteCenterAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    // An out-of-range selectedPosition, such as after the list changed meanwhile,
                    // is printed and ignored.
                    e.printStackTrace();
                }
            }

        }
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.dismissDialog();
            ToastUtil.showToast("笔记删除失败");
        }
    };
}
