/*
 * Supplies list cells that each show an icon and a name for one type in the constructor's list,
 * loading the icon through GN100Image. Item ids are the positions themselves. A recycled cell
 * keeps its two child views in a ViewHodler tag, so they are not looked up again.
 */
package com.teldeto.xiaovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.bean.HomePageCourseListBean;

import java.util.List;

public class HomePageTypeMoreAdapter extends BaseAdapter {
    private List<HomePageCourseListBean.ResultBean.TypesBean> types;
    private Context context;

    public HomePageTypeMoreAdapter(List<HomePageCourseListBean.ResultBean.TypesBean> types, Context context) {
        this.types = types;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null. The adapter holds it by reference, so changes to it show
        // after notifyDataSetChanged.
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_homepage_type_more, null);
            hodler.icon = (ImageView) convertView.findViewById(R.id.type_img);
            hodler.name = (TextView) convertView.findViewById(R.id.type_text);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // Both views are set on every call, so a recycled cell never keeps the previous type's
        // icon or name.
        GN100Image.displayImageWithFallbackUriOptionG(types.get(position).getImg(), hodler.icon);
        hodler.name.setText(types.get(position).getName());
        return convertView;
    }

    class ViewHodler {
        ImageView icon;
        TextView name;
    }
}
