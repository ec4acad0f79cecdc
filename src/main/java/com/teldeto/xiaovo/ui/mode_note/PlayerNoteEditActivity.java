/*
 * Lets the user edit the text of one player note that arrives in the intent, and hands the saving
 * to a PlayerNoteEditPresenter. initView2 wires the save and cancel buttons, creates the presenter
 * and attaches its text watcher to the editor. initData2 then reads the note, shows its play-time
 * tag and fills the editor. The presenter reports back through the IPlayerNoteEditView methods to
 * show progress, toasts and the size text, to store the saved id and to close the screen. The note
 * field is shared state: it is changed on save and by setNoteStatus, and clearEditor returns it as
 * the result.
 */
package com.teldeto.xiaovo.ui.mode_note;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.BaseActivity;
import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult;
import com.teldeto.xiaovo.presenter.mode_note.IPlayerNoteEditPresenter;
import com.teldeto.xiaovo.presenter.mode_note.PlayerNoteEditPresenter;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.widget.NoEmojiEditText;

public class PlayerNoteEditActivity extends BaseActivity implements IPlayerNoteEditView {
    private static final String TAG = PlayerNoteEditActivity.class.getSimpleName();
    @Bind(R.id.tv_player_note_add_tag)
    TextView tvPlayerNoteAddTag;
    @Bind(R.id.edit_player_note)
    NoEmojiEditText editPlayerNote;
    @Bind(R.id.tv_player_note_size)
    TextView tvPlayerNoteSize;
    @Bind(R.id.iv_player_note_save)
    ImageView ivPlayerNoteSave;
    @Bind(R.id.tv_player_note_cancel)
    TextView tvPlayerNoteCancel;

    /**
     * Created in initView2; its text watcher is the one attached to the editor.
     */
    private IPlayerNoteEditPresenter presenter;
    /**
     * The note being edited, or null when the intent carried none.
     */
    private PlayerNoteListResult.ResultEntity.ItemsEntity note;
    /**
     * Records whether the note had text when the screen opened, not what the editor holds now; it
     * is passed to the presenter on every save.
     */
    private boolean hasContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_note_edit;
    }

    @Override
    public void initView2() {
        super.initView2();
        ivPlayerNoteSave.setOnClickListener(this);
        tvPlayerNoteCancel.setOnClickListener(this);

        presenter = new PlayerNoteEditPresenter(this);
        editPlayerNote.addTextChangedListener(presenter.getTextWatcher());
    }

    @Override
    public void initData2() {
        super.initData2();
        // 获取初始的笔记数据
        note = (PlayerNoteListResult.ResultEntity.ItemsEntity) getIntent().getSerializableExtra(
                "EXTRA_KEY_NOTE");
        // With no note there is nothing to save into, because onClick writes into note. The save
        // button is therefore disabled.
        if (note == null) {
            ivPlayerNoteSave.setEnabled(false);
        } else {
            // The tag stays hidden only when both the formatted time and the raw value are empty.
            if (TextUtils.isEmpty(note.playTimeFormat) && TextUtils.isEmpty(note.playTimeTmp)) {
                tvPlayerNoteAddTag.setVisibility(View.GONE);
            } else {
                tvPlayerNoteAddTag.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(note.playTimeFormat)) {
                    // The raw value is parsed as an int and multiplied by 1000 before formatting,
                    // so "75" becomes 75000. The formatted text is stored back on the note, so it
                    // goes out with the returned result; non-numeric text makes Integer.valueOf
                    // throw.
                    note.playTimeFormat = StringUtil.formatTime(Integer.valueOf(note.playTimeTmp) * 1000);
                }
                tvPlayerNoteAddTag.setText(note.playTimeFormat);
            }
            hasContent = !TextUtils.isEmpty(note.content);
            // setNoteTime writes the note's content into the editor and puts the cursor at its
            // end.
            setNoteTime(note.content);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_player_note_save:
                String content = editPlayerNote.getText().toString();
                // 内容为空时使用默认文字
                note.content = TextUtils.isEmpty(content) ? "重点" : content;
                presenter.savePlayerNote(note, hasContent);
                break;
            case R.id.tv_player_note_cancel:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        DialogUtil.showProgressDialog(this, msg, false);
    }

    @Override
    public void dismissProgressDialog() {
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showToastResId(int resId) {
        ToastUtil.showBottomMessage(resId);
    }

    @Override
    public void showAlertToast(String msg) {
        ToastUtil.showFailure(msg);
    }

    @Override
    public void setNoteContent(String content) {
        // The presenter's text goes into the size label under the editor.
        tvPlayerNoteSize.setText(content);
    }

    @Override
    public void setNoteTime(String time) {
        // Null becomes an empty string, so setSelection gets a length of 0.
        if (time == null) {
            time = "";
        }
        editPlayerNote.setText(time);
        editPlayerNote.setSelection(time.length());
    }

    @Override
    public void setNoteStatus(String id) {
        // Stores the id from the presenter on the note, so the note that clearEditor returns
        // carries it.
        note.id = id;
    }

    @Override
    public void clearEditor() {
        Intent intent = new Intent();
        intent.putExtra("RESULT_EXTRA_KEY_PLAYER_NOTE_EDIT", note);
        // The caller receives result code 11, with the edited note under the extra key above.
        setResult(11, intent);

        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation for every finish of this screen, including the one in
        // clearEditor.
        overridePendingTransition(0, 0);
    }
}
