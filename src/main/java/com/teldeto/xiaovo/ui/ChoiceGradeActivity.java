/*
 * Shows either the six primary grades or the six later grades, depending on the "school_type"
 * extra. When a grade is tapped, it highlights that grade, submits its code for the current user
 * and sets the activity result. gradeViewIds, gradeCodes and gradeViews run in parallel, so index
 * i in each describes the same grade. The first six indices form the primary block. Only the
 * grades of the shown block get click listeners.
 */
package com.teldeto.xiaovo.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.base.BaseStudentJsonHttpResponseHandler;
import com.teldeto.xiaovo.bean.SetStudnetParams;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.ToastUtil;

/**
 * 选择年级界面
 */
public class ChoiceGradeActivity extends BaseFragmentActivity {
	private String schoolType;
	@Bind(R.id.go_back)
	RelativeLayout go_back;
	@Bind(R.id.ll_primary)
	LinearLayout ll_primary;
	@Bind(R.id.ll_middle)
	LinearLayout ll_middle;
	
	/**
	 * 用于提交年级到服务器
	 */
	private BaseStudentJsonHttpResponseHandler responseHandler = new BaseStudentJsonHttpResponseHandler(this);
	
	/**
	 * Indices 0 to 5 are the primary block and 6 to 11 the later block. The loops in onClick
	 * hard-code this split at 6 and 12.
	 */
	private int[] gradeViewIds = new int[]{
		R.id.tv_grade_1,
		R.id.tv_grade_2,
		R.id.tv_grade_3,
		R.id.tv_grade_4,
		R.id.tv_grade_5,
		R.id.tv_grade_6,
		
		R.id.tv_grade_7,
		R.id.tv_grade_8,
		R.id.tv_grade_9,
		R.id.tv_grade_10,
		R.id.tv_grade_11,
		R.id.tv_grade_12};
	/**
	 * Used only for its length, 6, as the boundary between the two blocks.
	 */
	private int[] primaryGradeViewIds = new int[]{
			R.id.tv_grade_1,
			R.id.tv_grade_2,
			R.id.tv_grade_3,
			R.id.tv_grade_4,
			R.id.tv_grade_5,
			R.id.tv_grade_6};
	/**
	 * Server codes paired by index with gradeViewIds. For example, index 6 (tv_grade_7) maps to
	 * "2001".
	 */
	private String[] gradeCodes = new String[]{"1001","1002","1003","1004","1005","1006","2001","2002","2003","3001","3002","3003"};
	private TextView[] gradeViews = new TextView[gradeViewIds.length];

	@Override
	protected int getLayoutId() {
		return R.layout.activity_choice_grade;
	}
	
	@Override
	public void initView() {
		super.initView();
		go_back.setOnClickListener(this);
		
		schoolType = getIntent().getStringExtra("school_type");
		
		// Looks up all twelve views by id, whichever block ends up shown.
		for(int i=0; i< gradeViewIds.length; i++){
			gradeViews[i] = (TextView)findViewById(gradeViewIds[i]);
		}
	}
	
	@Override
	public void initData() {
		super.initData();
		if(schoolType == null){
			ToastUtil.showFailure("请重新选择学校");
			finish();
			return;
		}
		
		// Type "1" or text containing 年级 shows the primary block, and "6" or text containing 高 or
		// 初 shows the later block. The checks run in order, so "初一年级" matches 年级 first and shows
		// primary. Any other value leaves both layouts as inflated, with no grade listeners.
		if("1".equals(schoolType)){
			ll_primary.setVisibility(View.VISIBLE);
			ll_middle.setVisibility(View.GONE);
			for(int i=0;i<primaryGradeViewIds.length;i++){
				gradeViews[i].setOnClickListener(this);
				gradeViews[i].setBackgroundResource(R.drawable.rect_bg_white);
			}
		}else if("6".equals(schoolType)){
			ll_primary.setVisibility(View.GONE);
			ll_middle.setVisibility(View.VISIBLE);
			for(int i=primaryGradeViewIds.length;i<gradeViewIds.length;i++){
				gradeViews[i].setOnClickListener(this);
				gradeViews[i].setBackgroundResource(R.drawable.rect_bg_white);
			}
		}else if(schoolType.contains("年级")){
			ll_primary.setVisibility(View.VISIBLE);
			ll_middle.setVisibility(View.GONE);
			for(int i=0;i<primaryGradeViewIds.length;i++){
				gradeViews[i].setOnClickListener(this);
				gradeViews[i].setBackgroundResource(R.drawable.rect_bg_white);
			}
		}else if(schoolType.contains("高")||schoolType.contains("初")){
			ll_primary.setVisibility(View.GONE);
			ll_middle.setVisibility(View.VISIBLE);
			for(int i=primaryGradeViewIds.length;i<gradeViewIds.length;i++){
				gradeViews[i].setOnClickListener(this);
				gradeViews[i].setBackgroundResource(R.drawable.rect_bg_white);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
			case R.id.go_back:
				finish();
				break;
	
			default:
				// Finds the tapped grade's index. Highlights are reset only within its own block,
				// so views in the other block keep their looks.
				for(int i=0;i<gradeViewIds.length;i++){
					if(v.getId()==gradeViewIds[i]){
						gradeViews[i].setBackgroundResource(R.drawable.rect_btn_blue);
						gradeViews[i].setTextColor(Color.WHITE);
						if(i<6){
							for (int j = 0; j < 6; j++) {
								if(j!=i){
									gradeViews[j].setBackgroundResource(R.drawable.rect_bg_white);
									gradeViews[j].setTextColor(getResources().getColor(R.color.text_66));
								}
							}
						}else {
							for (int j = 6; j < 12; j++) {
								if(j!=i){
									gradeViews[j].setBackgroundResource(R.drawable.rect_bg_white);
									gradeViews[j].setTextColor(getResources().getColor(R.color.text_66));
								}
							}
						}
						DialogUtil.showProgressDialogById(this, R.string.submitting, true);
						String valueGradeString = gradeViews[i].getText().toString();
						submitGrade(gradeCodes[i]);
						// Reuses the launching intent for the result, adding the grade label and
						// code. The result is set right after the request is sent, without waiting
						// for the server's reply.
						Intent intent = getIntent();
						intent.putExtra("selete_grade", valueGradeString);
						intent.putExtra("selete_grade_id", gradeCodes[i]);
						setResult(RESULT_OK, intent);
						// Stops the search once the tapped grade is found.
						break;
					}
				}
				break;
		}
	}
	
	/**
	 * Sends the current user's uid with the grade code, and the reply goes to responseHandler.
	 */
	public void submitGrade(String gradeId) {
		SetStudnetParams.Params params = new SetStudnetParams.Params();
		params.uid = String.valueOf(UserManager.getInstance().getUid());
		params.grade = gradeId;
		GN100Api.setUserInfo(params, responseHandler);
	}
	
}
