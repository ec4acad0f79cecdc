/*
 * Fills a grid of face images loaded by name from the app's assets folder. Each cell reuses a
 * holder kept in the view's tag, decodes "face/<name>" from assets on every getView call, and sets
 * the cell's text to that same path.
 */
package com.teldeto.xiaovo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldeto.xiaovo.R;

import java.io.IOException;
import java.util.List;

public class FaceGVAdapter extends BaseAdapter {

	private List<String> faces;
	private Context context;

	public FaceGVAdapter(List<String> faces, Context context) {
		super();
		this.faces = faces;
		this.context = context;
	}

	@Override
	public int getCount() {
		return faces.size();
	}

	@Override
	public Object getItem(int position) {
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are stable only while the list order stays the
		// same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// The layout is inflated and looked up only for a new cell. Recycled cells get their
		// holder back from the tag.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.face_image, null);
			hodler.imageView = (ImageView) convertView
					.findViewById(R.id.face_img);
			hodler.textView = (TextView) convertView
					.findViewById(R.id.face_text);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		try {
			// The asset is decoded again each time the cell is bound, with no caching. An
			// IOException is only logged.
			Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets()
					.open("face/" + faces.get(position)));
			hodler.imageView.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		hodler.textView.setText("face/" + faces.get(position));
		return convertView;
	}

	class ViewHodler {
		ImageView imageView;
		TextView textView;
	}
}
