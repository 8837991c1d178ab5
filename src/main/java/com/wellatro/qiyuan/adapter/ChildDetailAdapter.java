/*
 * Binds one card per child. Each card switches between a read view and an edit mode held in the
 * child's own edit flag. The edit icon sets that flag and rebinds the whole list. In edit mode the
 * name becomes an EditText, and the sex and birthday fields open picker popups that write straight
 * into the child object. Save copies the typed name into the child, leaves edit mode and hands the
 * child to the listener.
 */
package com.wellatro.qiyuan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.network2.DateUtils;
import app.network2.KeyboardUtils;
import app.network2.image.ImageLoader;
import app.popup.DatePickerPopup;
import app.popup.SelectDictPopup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.ChildBean;
import com.wellatro.qiyuan.bean.DictDataBean;
import com.wellatro.qiyuan.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ChildDetailAdapter extends BaseQuickAdapter<ChildBean, BaseViewHolder> {
    public Activity activity;
    /**
     * Built in the constructor with ids 1 and 2, the values stored through setSex and read back by
     * setSexText.
     */
    public List<DictDataBean> sexList;//性别字典
    public SelectDictPopup sexPicker;//选择性别弹窗
    public DatePickerPopup birthdayPicker;//选择生日弹窗
    /**
     * Optional. Every call site checks it for null, so pickers still update the child when no
     * listener is set.
     */
    public ChildEventListener listener;

    public ChildDetailAdapter(Activity activity, List<ChildBean> list) {
        super(R.layout.item_child_detail_layout, list);
        this.activity = activity;
        sexList = new ArrayList<>();
        sexList.add(new DictDataBean(1, "男"));
        sexList.add(new DictDataBean(2, "女"));
    }

    @Override
    public void convert(BaseViewHolder helper, final ChildBean item) {
        final RoundedImageView avatarView = helper.getView(R.id.riv_avatar);
        final TextView nameView = helper.getView(R.id.tv_child_name);
        final EditText nameEdit = helper.getView(R.id.et_child_name);
        final TextView sexView = helper.getView(R.id.tv_child_sex);
        final TextView birthdayView = helper.getView(R.id.tv_child_birthday);
        ImageView sexIcon = helper.getView(R.id.iv_child_sex);
        ImageView birthdayIcon = helper.getView(R.id.iv_child_birthday);
        final ImageView editIcon = helper.getView(R.id.iv_edit);
        TextView saveView = helper.getView(R.id.tv_save);

        // An avatar uploaded on this screen shows until the list is reloaded.
        if (item.getAvatar() != null) {
            avatarView.setImageBitmap(item.getAvatar());
        } else {
            ImageLoader.getInstance().display(activity, item.getHead_portrait_url(), avatarView);
        }
        nameView.setText(item.getNickname());
        // In edit mode the name is typed and the sex and birthday pickers are offered.
        boolean editing = item.isEditEnable();
        nameView.setVisibility(editing ? View.GONE : View.VISIBLE);
        nameEdit.setVisibility(editing ? View.VISIBLE : View.GONE);
        // Refilled from the item on every bind, so text that was typed but not saved does not
        // survive a rebind.
        nameEdit.setText(item.getNickname());
        // Undoes lockEditText from an earlier bind of this recycled view, which turned touch focus
        // off.
        nameEdit.setFocusableInTouchMode(true);
        sexIcon.setVisibility(editing ? View.VISIBLE : View.GONE);
        birthdayIcon.setVisibility(editing ? View.VISIBLE : View.GONE);
        sexView.setOnClickListener(v -> showSexPicker(item, nameEdit, sexView));
        sexIcon.setOnClickListener(v -> showSexPicker(item, nameEdit, sexView));
        birthdayView.setOnClickListener(v -> onBirthdayClick(item, nameEdit, birthdayView));
        birthdayIcon.setOnClickListener(v -> onBirthdayClick(item, nameEdit, birthdayView));
        avatarView.setOnClickListener(v -> {
            if (editing && listener != null) {
                listener.onAvatarClick(avatarView, item);
            }
        });
        editIcon.setOnClickListener(v -> {
            item.setEditEnable(true);
            notifyDataSetChanged();
        });
        saveView.setOnClickListener(v -> {
            // The name is read after the keyboard is hidden but before the rebind, because convert
            // refills the EditText from the item's nickname.
            lockEditText(nameEdit);
            item.setNickname(nameEdit.getText().toString().trim());
            item.setEditEnable(false);
            notifyDataSetChanged();
            if (listener != null) {
                listener.onEditClick(item);
            }
        });
        setSexText(sexView, item.getSex());
        birthdayView.setText(item.getBirthday());

        //设置编辑和保存按钮
        editIcon.setVisibility(!item.isEditEnable() && item.getIs_mine() == 1 ? View.VISIBLE : View.GONE);
        // Save shows only in edit mode, the opposite of the edit icon above, which also needs
        // is_mine to be 1.
        saveView.setVisibility(!item.isEditEnable() ? View.GONE : View.VISIBLE);
    }

    /**
     * 选择性别弹窗
     */
    private void showSexPicker(final ChildBean child, final EditText nameEdit, final TextView sexTv) {
        // Does nothing outside edit mode, because the sex text and icon keep their click listeners
        // in both modes.
        if (!child.isEditEnable()) return;
        lockEditText(nameEdit);
        if (sexPicker == null) {
            sexPicker = new SelectDictPopup(activity, sexList, 1);
        }
        // The popup is reused, so each card sets its own child and text view as the callback.
        sexPicker.setDictSelectListener(new SelectDictPopup.DictSelectListener() {
            @Override
            public void onDictSelected(int dictId, String dictName) {
                child.setSex(dictId);
                setSexText(sexTv, dictId);
            }
        });
        sexPicker.show();
    }

    private void setSexText(TextView sexTv, int sex) {
        // Any value other than 1, including 0, shows the second string.
        sexTv.setText(sex == 1 ? R.string.edit_child_sex1 : R.string.edit_child_sex2);
    }

    /**
     * 出生日期
     */
    private void onBirthdayClick(final ChildBean child, final EditText nameEdit, final TextView birthdayTv) {
        if (!child.isEditEnable()) return;
        lockEditText(nameEdit);
        showBirthdayPicker(birthdayTv, child);
    }

    /**
     * Hides the soft keyboard and turns off touch focus, so the name field stops taking input
     * while a picker is open or after save. The next convert turns touch focus back on.
     */
    private void lockEditText(EditText nameEdit) {
        KeyboardUtils.hideSoftInput(nameEdit);
        nameEdit.setFocusableInTouchMode(false);
        nameEdit.clearFocus();
    }

    /**
     * 选择出生日期
     */
    private void showBirthdayPicker(final TextView birthdayTv, final ChildBean child) {
        // The picker range runs from a fixed earliest date parsed here up to the current time.
        long min = DateUtils.parseTime("2008-08-08", false);
        long max = System.currentTimeMillis();
        if (birthdayPicker != null) {
            // A new popup is built on every tap, because the listener and the range are passed
            // only to its constructor.
            birthdayPicker.dismissAndReset();
            birthdayPicker = null;
        }
        birthdayPicker = new DatePickerPopup(activity, new DatePickerPopup.DateSelectListener() {
            @Override
            public void onDateConfirmed(long timeInMillis) {
                // The chosen time is formatted as a date string and written to both the text view
                // and the child, so the listener receives it on save.
                String dateStr = DateUtils.formatMillis(timeInMillis, false);
                birthdayTv.setText(dateStr);
                child.setBirthday(dateStr);
            }
        }, min, max);
        // Preselects the child's birthday, or a fixed default date when that birthday is null or
        // empty.
        birthdayPicker.setDate(TextUtils.isEmpty(child.getBirthday()) ? "2018-08-08" : child.getBirthday());
    }

    public void setListener(ChildEventListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the hosting screen. onEditClick fires after save with the updated child.
     * onAvatarClick fires only in edit mode and passes the image view to update.
     */
    public interface ChildEventListener {
        void onEditClick(ChildBean child);

        void onAvatarClick(RoundedImageView avatar, ChildBean child);
    }
}
