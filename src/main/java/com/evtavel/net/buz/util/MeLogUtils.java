/*
 * Fills one RecyclerView row of an activity-log list. It hides the message and header rows when
 * the original record is gone and shows comment text for comment entries. It shows a header naming
 * the action only when this entry's action differs from the previous entry's. The constructor
 * keeps nothing from the context.
 */
package com.evtavel.net.buz.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MeLogUtils {
    public MeLogUtils(Context context){

    }
    /**
     * position must be a valid index into item. When originalExist is not 0, this entry's
     * logAction must be non-null, and for position > 0 so must the previous entry's.
     */
    public void setBar(ViewHolder holder, List<MeMainLog> item, int position,String name){
        MeMainLog log=item.get(position);
        ImageView imageBar=(ImageView)holder.getView(R.id.iv_bar_icon);
        TextView txtBar=(TextView)holder.getView(R.id.tv_bar_name);
        TextView txtLog=(TextView)holder.getView(R.id.tv_bar_msg);

        // Hiding the parent views hides each whole row, and the else branch sets visibility again
        // because view holders are reused.
        if(log.originalExist==0){//原始记录不存在
            ((View)txtLog.getParent()).setVisibility(View.GONE);
            ((View)imageBar.getParent()).setVisibility(View.GONE);
        }else{
            if(log.logAction.equals("comment")&&log.logContent!=null){//评论
                txtLog.setText(log.logContent);
                ((View)txtLog.getParent()).setVisibility(View.VISIBLE);
            }else{
                ((View)txtLog.getParent()).setVisibility(View.GONE);
            }


            //与上一条动作相同时不再显示标题栏
            String logName="";
            // Example: actions comment, comment, up show the header at positions 0 and 2 and hide
            // it at 1; the previous entry is compared whatever its originalExist.
            boolean isNeedShow = position==0?true:(!item.get(position-1).logAction.equals(log.logAction));
            ((View)imageBar.getParent()).setVisibility(isNeedShow?View.VISIBLE:View.GONE);
            if(isNeedShow){
            // The icon stays hidden even when its parent row shows, though a drawable is still set
            // on it below.
            imageBar.setVisibility(View.GONE);
                if(log.logAction.equals("publish")){//发布日志
                    logName="的发布";
                    txtBar.setTextColor(Color.parseColor("#6085f7"));
                    imageBar.setImageResource(R.drawable.log_pub);
                }
                else if(log.logAction.equals("create")||log.logAction.equals("join")){ ////创建&加入日志
                    logName="的创建&加入了";
                    txtBar.setTextColor(Color.parseColor("#6085f7"));
                    imageBar.setImageResource(R.drawable.log_create_join);
                }else if(log.logAction.equals("comment")){ ////评论日志
                    logName="的评论";
                    txtBar.setTextColor(Color.parseColor("#8fd684"));
                    imageBar.setImageResource(R.drawable.log_comment);
                }else if(log.logAction.equals("up")){ ////点赞日志
                    logName="的点赞";
                    txtBar.setTextColor(Color.parseColor("#ec726d"));
                    imageBar.setImageResource(R.drawable.log_praise);
                }
                else if(log.logAction.equals("collect")){ ////收藏日志
                    logName="的收藏";
                    txtBar.setTextColor(Color.parseColor("#ec726d"));
                    imageBar.setImageResource(R.drawable.log_pub);
                }else if(log.logAction.equals("update")){ ////更新日志
                    logName="的更新";
                    txtBar.setTextColor(Color.parseColor("#ec726d"));
                    imageBar.setImageResource(R.drawable.log_update);
                }
                txtBar.setTextColor(Color.parseColor("#303133"));
                // An unrecognised action leaves logName empty, so the header shows only the name.
                txtBar.setText(name+logName);
            }
        }
    }
}
