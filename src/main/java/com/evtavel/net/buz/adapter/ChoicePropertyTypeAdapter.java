/*
 * Backs an expandable list of property types: each entry of the supplied group list is a group
 * row, and the entries of its getData() list are its child rows. Group rows show the group name
 * and one of two indicator images, and child rows show the child's name or, if that is empty, the
 * group's name. Group and child ids are simply their positions, and the adapter keeps the caller's
 * list reference rather than copying it. The group named "住宅" and any group with exactly one entry
 * are treated as non-expanding: the group named "住宅" reports no children, and both always show the
 * first indicator image.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.HouseLists;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class ChoicePropertyTypeAdapter extends BaseExpandableListAdapter{

    /**
     * Same list object the caller passed in, so later changes the caller makes to it show up here;
     * getGroupCount treats null as zero groups.
     */
    private List<HouseLists.DataBeanXX.DataBeanX> groupLists;
    private Context mContext;
    public ChoicePropertyTypeAdapter(Context mContext, List<HouseLists.DataBeanXX.DataBeanX> lists){
        this.mContext = mContext;
        this.groupLists = lists;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A group with exactly one entry returns null here; that one entry is still drawn through
        // getChildView, which reads the list directly.
        List<HouseLists.DataBeanXX.DataBeanX.DataBean> childList =groupLists.get(groupPosition).getData();
        if(childList.size() == 1){
            return null;
        }else{
            return childList.get(childPosition);
        }

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions; hasStableIds below returns true on that basis.
        return childPosition;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        List<HouseLists.DataBeanXX.DataBeanX.DataBean> childList =groupLists.get(groupPosition).getData();
        int number = 0;
        int len = childList.size();
        // The group named "住宅" reports zero children whenever it has one or more entries, so it
        // never expands; a 0-entry list gives 0 either way, e.g. 3 entries gives 0 here but 3 for
        // any other group.
        if(groupLists.get(groupPosition).getName().equals("住宅")){
            if(len >= 1){
                number = 0;
            }else{
                number = childList.size();
            }
        }else{
            number = childList.size();
        }
        return number;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        if(convertView == null){
            // Inflated without a parent, and the holder is stored as the tag so a recycled row
            // skips the findViewById lookups.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.activity_choice_property_type_item,null);
            childHolder =  new ChildHolder(convertView);
            convertView.setTag(childHolder);
        }else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        HouseLists.DataBeanXX.DataBeanX.DataBean childLabel = groupLists.get(groupPosition).getData().get(childPosition);
        // A child with an empty name borrows the group's name, which is how a single-entry group
        // can show a meaningful label.
        if(Tool.isEmptyStr(childLabel.getName())){
            childHolder.childText.setText(groupLists.get(groupPosition).getName());
        }else{
            childHolder.childText.setText(childLabel.getName());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupCount() {
        return groupLists == null ? 0 : groupLists.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupLists.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_choice_property_type,null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupHolder) convertView.getTag();
        }
        HouseLists.DataBeanXX.DataBeanX groupLabel = groupLists.get(groupPosition);
        String groupName = groupLabel.getName();
        // Single-entry groups and the "住宅" group always show the first image, whatever their
        // expanded state, matching the groups that never list children.
        if(groupLabel.getData().size() == 1){
            groupHolder.groupImg.setVisibility(View.VISIBLE);
            groupHolder.groupImg2.setVisibility(View.GONE);
        }else if(groupLabel.getName().equals("住宅")){
            groupHolder.groupImg.setVisibility(View.VISIBLE);
            groupHolder.groupImg2.setVisibility(View.GONE);
        }else {
            // Only for the remaining groups does the second image replace the first while the
            // group is expanded.
            if(isExpanded){
                groupHolder.groupImg.setVisibility(View.GONE);
                groupHolder.groupImg2.setVisibility(View.VISIBLE);
            }else{
                groupHolder.groupImg.setVisibility(View.VISIBLE);
                groupHolder.groupImg2.setVisibility(View.GONE);
            }
        }
        groupHolder.groupText.setText(groupName);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
    private class GroupHolder{
        ImageView groupImg,groupImg2;
        TextView groupText;
        public GroupHolder(View view){
            groupImg = (ImageView) view.findViewById(R.id.img_indicator);
            groupImg2 = (ImageView) view.findViewById(R.id.img_indicator2);
            groupText = (TextView) view.findViewById(R.id.tv_group_text);
        }
    }
    private class ChildHolder{
        TextView childText;
        public ChildHolder(View view){
            childText = (TextView) view.findViewById(R.id.tv_child_text);
        }
    }
}
