/*
 * Renders news rows for a list adapter, colours the characters of a search keyword inside each
 * title, and records tapped items in a per-account local history. setType splits a non-empty
 * keyword into single-character strings in list, and getView matches each title against them. A
 * row shows either a horizontal tag strip, filled by the inner RecycleTagAdapter, or a
 * time-and-source bottom bar. Tapping a row opens the news detail screen with the type given to
 * setType. When a keyword is set, the tap also puts the item at the front of the stored history.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class HouseMainZiXunAdapter extends BaseCommuntityListViewAdapter<CircleDetailInfo>
{
	private boolean isFangZiXun = true;

	public HouseMainZiXunAdapter(Context context, boolean isFangZiXun)
	{
		super(context);
		this.isFangZiXun = isFangZiXun;
	}

	@Override
	public View getView(int position)
	{
		final CircleDetailInfo data = mDatas.get(position);
		// Each call inflates a new row without reuse, so every binding below starts from the
		// layout's defaults.
		View view = View.inflate(mContext, R.layout.item_housenewslist, null);

		View mRelativeLayout = view.findViewById(R.id.house_main_zixun_item);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_from = (TextView) view.findViewById(R.id.tv_from);
		View llImg = view.findViewById(R.id.ll_img);
		View listline = view.findViewById(R.id.house_main_zixun_line);
		RoundedImageView img_news = (RoundedImageView) view.findViewById(R.id.img_news);
		View llBottom = view.findViewById(R.id.ll_bottom);
		RecyclerView rcView = (RecyclerView) view.findViewById(R.id.rcView);

		// With no keyword characters the title is set as plain text. With characters stored but an
		// empty title, the title view keeps its inflated text.
		if (!Tool.isEmptyList(list))
		{
			// highlight every title character that occurs in the keyword
			List<Integer> tList = new ArrayList<>();
			if (!TextUtils.isEmpty(data.title))
			{
				// Each one-character substring of the title is compared with every keyword
				// character. For example, keyword "ab" and title "bab" mark indices 0, 1 and 2. A
				// repeated keyword character adds the same index twice, which only stacks
				// identical spans.
				for (int i = 0; i < data.title.length(); i++)
				{
					for (String string : list)
					{
						if (TextUtils.equals(string, data.title.substring(i, i + 1)))
						{
							tList.add(i);
						}
					}
				}
				SpannableStringBuilder builder = new SpannableStringBuilder(data.title);
				for (int i = 0, max = tList.size(); i < max; i++)
				{
					// Each index gets its own span object, because setting one span instance again
					// moves it instead of adding a second range.
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue_0097FF));
					builder.setSpan(colorSpan, tList.get(i), tList.get(i) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				tv_title.setText(builder);
			}
		} else
		{
			tv_title.setText(data.title);
		}
		if (!Tool.isEmptyList(data.tag))
		{
			llBottom.setVisibility(View.GONE);
			rcView.setVisibility(View.VISIBLE);
			rcView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
			// A fresh tag adapter is created for every tagged row. The rcAdapter field holds the
			// one from the most recently bound tagged row.
			rcAdapter = new RecycleTagAdapter();
			rcView.setAdapter(rcAdapter);
			rcAdapter.setDatas(data.tag);
		} else
		{
			llBottom.setVisibility(View.VISIBLE);
			rcView.setVisibility(View.GONE);
		}

		// Falls back to updated_at when timeCreate is empty.
		tv_time.setText(Tool.isEmpty(data.timeCreate) ? data.updated_at :data.timeCreate);
		tv_from.setText(data.source);
		// The image area is hidden only when all three image fields are empty. Otherwise the first
		// non-empty field in the order thumbPic, thumbnail, listImage is loaded.
		if (Tool.isEmpty(data.thumbnail) && Tool.isEmpty(data.thumbPic) && Tool.isEmpty(data.listImage))
		{
			llImg.setVisibility(View.GONE);
		} else
		{
			llImg.setVisibility(View.VISIBLE);
			GlideUtils.glideItemImage(mContext, Tool.isEmpty(data.thumbPic) ? (Tool.isEmpty(data.thumbnail) ? data.listImage : data.thumbnail) : data.thumbPic, img_news);
		}

		mRelativeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Navigation happens before any history work, so it runs even when no keyword is
				// set or the item is already stored.
				NewHouseNewsDetailActivity.start((BaseActivity) mContext, data.id, mType);

				// remember the opened news item in the local search history (at most 10)
                if (Tool.isEmpty(keyWord))
                    return;
				// The history key is the current account id plus a fixed suffix, so each account
				// keeps its own list.
				List<CircleDetailInfo> list = (List<CircleDetailInfo>) LocalValue
                        .getSingleObject(UserInfoValue.getMyAccId() + "news_choice", CircleDetailInfo.class);
				if (!Tool.isEmptyList(list))
                {
                    // If an item with the same id is already stored, the handler returns and
                    // leaves the list and its order unchanged.
                    boolean isContinue = false;
					for (CircleDetailInfo info : list)
                    {
                        if (TextUtils.equals(data.id, info.id))
                        {
                            isContinue = true;
							break;
						}
					}
                    if (isContinue)
                    {
                        return;
                    }
                } else
                {
                    list = new ArrayList<>();
                }
                // The new item goes first and the list is cut to 10 entries before saving. For
                // example, 10 stored items plus a new one save the new item and the 9 most recent
                // older ones.
                list.add(0, data);
                List<CircleDetailInfo> list1 = list.size() > 10 ? list.subList(0, 10) : list;

                LocalValue.saveSingleObject(UserInfoValue.getMyAccId() + "news_choice", list1);
			}
		});
		return view;
	}

	/**
	 * Passed to the detail screen on every row tap. It stays null until setType is called.
	 */
	private String mType;
	private String keyWord;

	public void setType(String type, String key)
	{
		this.mType = type;
		this.keyWord = key;
		// With an empty key only mType and keyWord change. The character list and the displayed
		// rows stay as they were.
		if (!Tool.isEmpty(key))
		{
			int position = 0;
			list.clear();
			// Splits the key into one-character strings, so "abc" gives [a, b, c]. The ++position
			// inside the substring call is what moves the loop forward.
			while (position < key.length())
			{
				list.add(key.substring(position, ++position));
			}

			notifyDataSetChanged2();
			DLog.log(list.toString());
		}
	}

	/**
	 * Keyword characters used for colouring titles. When the list is empty, titles are shown
	 * plain.
	 */
	private List<String> list = new ArrayList<>();

	private RecycleTagAdapter rcAdapter;

	private class RecycleTagAdapter extends BaseRecycleViewAdapter<String>
	{
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return new ViewHolder(View.inflate(parent.getContext(), R.layout.item_bus_see_tag02, null));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			ViewHolder tagHolder = (ViewHolder) holder;

			String postTag = datas.get(position);
			String color;
			String backgroundColor;
			// Tag colours repeat every three positions: index 0 gets the first pair, 1 the pair
			// set below, 2 the last pair, and then the cycle starts again.
			if (position % 3 == 0)
			{
				color = "04848a";
				backgroundColor = "e6f6f3";
			} else
			{
				color = "606266";
				backgroundColor = "edeff2";
			}
			if (position % 3 == 1)
			{
				color = "555AAE";
				backgroundColor = "EEEEF7";
			}
			if (position % 3 == 2)
			{
				color = "B38722";
				backgroundColor = "F7F3E9";
			}

			int colorDb = Color.parseColor("#" + color);
			tagHolder.tvTag.setTextColor(colorDb);
			// mutate() gives this tag its own copy of the background, so recolouring it does not
			// change other views that share the drawable. The cast requires a GradientDrawable
			// background.
			GradientDrawable drawable = (GradientDrawable) tagHolder.tvTag.getBackground().mutate();
			drawable.setColor(Color.parseColor("#" + backgroundColor));
			tagHolder.tvTag.setText(TextUtils.isEmpty(postTag) ? "" : postTag);
			tagHolder.tvTag.setTextSize(12);
		}

		@Override
		public int getItemCount()
		{
			// Returns 0 until setDatas has supplied a list.
			return datas == null ? 0 : datas.size();
		}

		class ViewHolder extends RecyclerView.ViewHolder
		{
			TextView tvTag;

			public ViewHolder(View view)
			{
				super(view);
				tvTag = view.findViewById(R.id.textTable);
			}
		}
	}

}
