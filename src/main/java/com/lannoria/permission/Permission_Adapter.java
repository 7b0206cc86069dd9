/*
 * Lists PermissionItemBean names in a RecyclerView. A tap on a row either opens the user-content
 * web page or fills a detail layout, owned by the caller and shared by all rows, with the
 * permission's name, description and use scene. The detail layout also gets an underlined link to
 * the app's settings. The back button in the detail layout hides it again.
 */
package com.lannoria.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoria.panel.R;
import com.lannoria.www.agreement.LannoRiaWebActivity;

import java.util.List;

public class Permission_Adapter extends RecyclerView.Adapter<Permission_Adapter.ViewHolder> {
    /**
     * Starts the web activity, and the settings link casts it to Activity, so the settings link
     * needs an Activity here.
     */
    public Context context;
    public RelativeLayout rlPersonItemDetail;

    public Permission_Adapter(Context con, RelativeLayout rl, List<PermissionItemBean> list) {

        this.context = con;
        this.list = list;
        this.rlPersonItemDetail = rl;

    }

    public List<PermissionItemBean> list;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panel_permission_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final PermissionItemBean permissionItemBean = list.get(position);
        holder.tvName.setText(permissionItemBean.getName());
        holder.rlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the detail panel is open, row taps are ignored until back is pressed.
                if (rlPersonItemDetail.getVisibility() == View.VISIBLE) {
                    return;
                }
                // An entry of this type skips the panel entirely, and the panel stays hidden
                // because the check runs before it is made visible.
                if (permissionItemBean.getType().equals("export_user_content")) {
                    jumpUserContent();
                    return;
                }
                rlPersonItemDetail.setVisibility(View.VISIBLE);

                rlPersonItemDetail.findViewById(R.id.panel_permission_item_detail_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rlPersonItemDetail.setVisibility(View.GONE);
                    }
                });

                TextView title = rlPersonItemDetail.findViewById(R.id.panel_permission_item_content_title);
                title.setText(permissionItemBean.getName());

                TextView textView = rlPersonItemDetail.findViewById(R.id.panel_permission_item_content_tv);
                TextView useScene = rlPersonItemDetail.findViewById(R.id.panel_permission_item_useScene_tv);
                ImageView imageView = rlPersonItemDetail.findViewById(R.id.panel_permission_item_content_iv);
                // The visibility is set on each open, so the layout shows text and no image for
                // every permission entry whatever state it was left in.
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                textView.setText(permissionItemBean.getDesc());
                useScene.setText(permissionItemBean.getUseScene());
                TextView jumpSetting = rlPersonItemDetail.findViewById(R.id.panel_jump_permission);
                // setFlags replaces all paint flags with the underline flag alone, so antialiasing
                // is turned back on in the next line.
                jumpSetting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                jumpSetting.getPaint().setAntiAlias(true);
                // Opens the settings page through PermissionPageManagement, with the stored
                // context cast to Activity.
                jumpSetting.setOnClickListener(v1 -> PermissionPageManagement.goToSetting((Activity) context));
            }
        });
    }

    private void jumpUserContent() {
        // Opens the web activity with the extra "protocol" set to "userContent".
        Intent intent = new Intent(context, LannoRiaWebActivity.class);
        intent.putExtra("protocol", "userContent");
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size.
        return list.size();
    }

    public interface onItemClickListener {
        void onItemClick(int pos);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlayout;
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            rlayout = itemView.findViewById(R.id.panel_permission_item);
            tvName = itemView.findViewById(R.id.panel_permission_item_tv);

        }
    }
}
