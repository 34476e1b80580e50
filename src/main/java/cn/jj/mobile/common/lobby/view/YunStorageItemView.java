/*
 * Inflates a row for one cloud-storage entry and shows its file name and, for directories, a
 * folder icon. The name text is widened at construction to the screen width minus a fixed offset.
 * setOnClickFileItemViewListener stores a listener, while onClick and setupListen have empty
 * bodies.
 */
package cn.jj.mobile.common.lobby.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.yunStorage_manager.yunStorageDataStruct;
import cn.jj.mobile.games.util.JJDimen;

public class YunStorageItemView extends RelativeLayout implements
        View.OnClickListener {

    private OnClickFileItemViewListener m_Listener = null;

    public YunStorageItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.baiduyun_item, this);
        setLayout();
        setupListen();
    }

    private void setFileName(String name) {
        TextView tvName = (TextView) findViewById(R.id.file_or_dir_name);
        if (tvName != null) {
            tvName.setText(name);
        }
    }

    private void setItemIconId(int ResID) {
        ImageView view = (ImageView) findViewById(R.id.file_or_dir_image);
        if (view != null) {
            view.setBackgroundResource(ResID);
        }
    }

    /**
     * Example: a 720 px screen and a 40 px offset give the name a width of 680 px. The layout must
     * contain file_or_dir_name, since text is used without a null check.
     */
    private void setLayout() {
        int leftpadding = MainController
                .getDimen(R.dimen.ware_compose_list_text_offset);
        TextView text = (TextView) findViewById(R.id.file_or_dir_name);
        ViewGroup.LayoutParams param = text.getLayoutParams();
        // The width is read from JJDimen.m_nScreenWidth once, when the row is constructed.
        param.width = JJDimen.m_nScreenWidth - leftpadding;
    }

    private void setupListen() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * struct must be non-null. Directories get the folder icon, and other entries the layout's
     * (none), so a recycled row drops the folder icon.
     */
    public void setItemData(yunStorageDataStruct struct) {
        setFileName(struct.getFileName());

        if (struct.getDirFlag()) {

            setItemIconId(R.drawable.baiduyun_dir_default_pic);

            return;
        }
        setItemIconId(0);
       
    }

    public void setOnClickFileItemViewListener(OnClickFileItemViewListener l) {
        m_Listener = l;
    }

    public interface OnClickFileItemViewListener {
        void onClickFileItemView(yunStorageDataStruct struct);
    }
}
