/*
 * Shows a list of source strings in a dropdown and narrows it to the entries that start with the
 * typed text, wrapping that text in an HTML font tag to highlight it. onFilter rebuilds two
 * parallel views of the data: the displayed HTML strings and mIndexs, which maps each displayed
 * row back to its source entry. getView renders the HTML, and getItemString reads through mIndexs
 * so callers get the plain source text instead of the highlighted markup.
 */
package cn.mividor.gyyxsdk.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mividor.gyyxsdk.utils.RHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 可模糊匹配的适配器
 */
public class GyEditSpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    //edittext监听到文字修改显示到popupwindow的数据
    private List<String> mMatchHtmlData;
    // 源始数据
    private List<String> mSpinnerData;
    // 匹配项在源数据中的Index
    private int[] mIndexs;

    /**
     * The index table gets one slot per source entry, which is enough because a filter never
     * yields more matches than there are entries. Until the first filter each position maps to
     * itself.
     */
    public GyEditSpinnerAdapter(Context mContext, List<String> mSpinnerData) {
        this.mContext = mContext;
        this.mSpinnerData = mSpinnerData;
        this.mMatchHtmlData = new ArrayList<String>(mSpinnerData);

        mIndexs = new int[mSpinnerData.size()];
        for (int i = 0; i < mIndexs.length; i++) {
            mIndexs[i] = i;
        }
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 获取该Item在源数据所对应的内容
     */
    public String getItemString(int position) {
        // Goes through mIndexs, so position must be below the current getCount(); for example,
        // after filtering "ab" over ["x", "abc"], position 0 maps to source index 1 and returns
        // "abc" without the font tag.
        return mSpinnerData.get(mIndexs[position]);
    }

    @Override
    public int getCount() {
        if (mMatchHtmlData == null)
            return 0;
        return mMatchHtmlData.size();
    }

    @Override
    public String getItem(int position) {
        if (mMatchHtmlData == null || mMatchHtmlData.get(position) == null)
            return "";
        return mMatchHtmlData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    RHelper.getLayoutResIDByName(mContext,"flypig_weidget_spinner_item"), null);
            holder = new ViewHolder();
            holder.mAccountText = (TextView) convertView
                    .findViewById(RHelper.getIdResIDByName(mContext,"gyyx_spinner_dropdown_text"));
            holder.mLine = convertView.findViewById(RHelper.getIdResIDByName(mContext,"gyyyx_spinner_dropdown_line"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Views are recycled, so the divider must be set explicitly either way; otherwise a row
        // reused from the last position would keep it hidden.
        if (position == getCount() - 1) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        // Row text may carry the highlight markup added by onFilter, so it is parsed as HTML
        // rather than shown as plain text.
        holder.mAccountText.setText(Html.fromHtml(getItem(position)));

        return convertView;
    }

    /**
     * 模糊查找， 更新匹配列表
     */
    public boolean onFilter(String filter) {
        // Only the first getCount() slots of mIndexs are rewritten below; slots past the new count
        // keep old values and carry no meaning.
        mMatchHtmlData.clear();

        if (TextUtils.isEmpty(filter)) {
            mMatchHtmlData.addAll(mSpinnerData);  // 添加源始数据
            for (int i = 0; i < mIndexs.length; i++) {
                mIndexs[i] = i;
            }
        } else {
            // 输入内容按字面匹配，不作为正则解析
            String quotedFilter = Pattern.quote(filter);
            //构造正则表达式
            StringBuilder regex = new StringBuilder();
            regex.append(quotedFilter);
            // matches() needs the whole string to match, so this accepts entries that start with
            // the filter and then continue without whitespace: "ab" matches "abc" but not "xab".
            regex.append("[^\\s]*");

            // 进行模糊匹配
            for (int i = 0; i < mSpinnerData.size(); ++i) {
                // Whitespace runs become "|" before matching, so an entry like "ab cd" is tested
                // as "ab|cd" and still matches the filter "ab".
                if (mSpinnerData.get(i).replaceAll("\\s+", "|")
                        .matches(regex.toString())) {
                    mIndexs[mMatchHtmlData.size()] = i; // 保存匹配项的源数据下标
                    // replaceFirst highlights the leading match, and quoteReplacement keeps any
                    // '$' or '\' in the filter literal in the replacement.
                    mMatchHtmlData.add(mSpinnerData.get(i).replaceFirst(quotedFilter,
                            Matcher.quoteReplacement("<font color=\"#62C0FE\">" + filter + "</font>")));
                }
            }
        }

        notifyDataSetChanged();
        // Returns true when the single match is exactly the filter text, or when nothing matches;
        // false when there are matches to choose from. With ["abc"], "abc" gives true, "ab" gives
        // false and "z" gives true.
        if (mMatchHtmlData.size()==1&&mSpinnerData.contains(filter)){
            return true;
        }
        if (mMatchHtmlData.size()>0){
            return false;
        }else {
            return true;
        }
    }

    /**
     * 判断该输入是否包含在源数据中
     */
    public boolean isMatchKeyWord(String text) {
        return mSpinnerData.contains(text);
    }

    class ViewHolder {
        TextView mAccountText;
        View mLine;
    }
}
