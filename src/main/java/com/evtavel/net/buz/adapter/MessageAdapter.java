/*
 * Binds a list of MessageBean entries to a RecyclerView, with each row inflated from one item
 * layout and showing a name and a message text. The holder looks up the row's three views once,
 * when the row is created. Binding reads the entry at the given position each time, so rows follow
 * the current contents of the list passed to the constructor.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.MessageBean;
import com.evtavel.net.buz.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private Context context;
    private List<MessageBean> data;
    final HashMap<String, String> map = new HashMap<String, String>();

    public MessageAdapter(Context context, List<MessageBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemstage_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A holder marked non-recyclable is never reused for another position, so rows are
        // inflated fresh while scrolling instead of being rebound.
        holder.setIsRecyclable(false);
        holder.tv_name1.setText(data.get(position).getOpnice());
        holder.tv_message1.setText(data.get(position).getMsg());
        // The text container is made visible on every bind, so a row never keeps a hidden state.
        holder.lin_text.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name1,tv_message1;
        LinearLayout lin_text;
        public ViewHolder(View view) {
            super(view);
            tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
            tv_message1=(TextView)view.findViewById(R.id.tv_message1);
            lin_text=(LinearLayout)view.findViewById(R.id.lin_text);
        }
    }

    /**
     * Walks every entry and returns the key of the last one, in the map's iteration order, whose
     * value equals the given value. It returns an empty string when nothing matches, and a null
     * value throws on the equals call.
     */
    private static String getKey(Map<String, String> map, String value){
        String key = "";
//Map,HashMap并没有实现Iteratable接口.不能用于增强for循环.
        for(Map.Entry<String, String> entry: map.entrySet()){
            if(value.equals(entry.getValue())){
                key = entry.getKey();
            }
        }
        return key;
    }
}
