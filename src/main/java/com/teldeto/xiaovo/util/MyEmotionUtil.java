/*
 * Emoticon support. initData lists the image files in the assets face folder. initView fills the
 * pager with grids of up to twenty faces, and tapping one appends a [name] tag to the input.
 * parseEmotions turns such tags in text back into images sized to the line height. initData must
 * run first, because faces stays empty until then.
 */
package com.teldeto.xiaovo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.adapter.FaceGVAdapter;
import com.teldeto.xiaovo.adapter.FaceVPAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情工具：表情图片在 assets 的 face/ 目录下，文字里写作 [文件名去掉扩展名]
 */
public class MyEmotionUtil {

    /**
     * Group 1 is the text between one pair of square brackets with no brackets inside, so "hi
     * [smile]" gives "smile".
     */
    private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[([^\\[\\]]+)\\]");
    /**
     * Number of faces per grid page.
     */
    private static final int PAGE_SIZE = 20;

    private Context context;
    private ViewPager viewPager;
    private EditText input;
    private List<String> faces = new ArrayList<>();

    public MyEmotionUtil(Context context, ViewPager viewPager, LinearLayout dotsLayout, EditText input) {
        this.context = context;
        this.viewPager = viewPager;
        this.input = input;
    }

    /**
     * 读取表情文件列表
     */
    public void initData() {
        try {
            // On failure faces keeps its earlier contents, so the pager gets no pages and no tag
            // is replaced.
            faces = new ArrayList<>(Arrays.asList(context.getAssets().list("face")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有表情面板时填充分页的表情网格，点击一个表情把它的文字插入输入框
     */
    public void initView() {
        // Without a pager there is no panel to fill, but parseEmotions still works.
        if (viewPager == null) return;
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < faces.size(); i += PAGE_SIZE) {
            // The page starting at i holds faces i to i+19, so 45 faces give pages of 20, 20 and
            // 5. The subList view is captured by the click listener.
            final List<String> page = faces.subList(i, Math.min(i + PAGE_SIZE, faces.size()));
            GridView grid = (GridView) View.inflate(context, R.layout.face_gridview, null).findViewById(R.id.chart_face_gv);
            grid.setAdapter(new FaceGVAdapter(page, context));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (input != null) {
                        String name = page.get(position);
                        // Strips the part from the last dot, so smile.png appends [smile]; a name
                        // with no dot is used whole.
                        input.append("[" + name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.')) + "]");
                    }
                }
            });
            pages.add(grid);
        }
        viewPager.setAdapter(new FaceVPAdapter(pages));
    }

    /**
     * 把文字中的表情标记换成表情图片
     */
    public SpannableStringBuilder parseEmotions(TextView textView, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        Matcher matcher = EMOTION_PATTERN.matcher(content);
        // Each image is scaled to a square one line high, so it fits in the line like text.
        int size = textView.getLineHeight();
        while (matcher.find()) {
            String file = findFace(matcher.group(1));
            // A tag with no matching file stays as plain text.
            if (file == null) continue;
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets().open("face/" + file));
                if (bitmap == null) continue;
                // The span covers the whole tag including its brackets, so the image replaces the
                // tag when shown.
                builder.setSpan(new ImageSpan(context, Bitmap.createScaledBitmap(bitmap, size, size, true)),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder;
    }

    private String findFace(String name) {
        for (String face : faces) {
            // Matches the exact name or the name plus an extension, and the first match in faces
            // wins, so smile matches smile.png.
            if (face.equals(name) || face.startsWith(name + ".")) return face;
        }
        return null;
    }
}
