/*
 * Supplies the report reasons from a string array resource as radio-button rows. A single
 * selection index is shared by all rows: clicking a row or calling checked sets it, and
 * getSelection exposes it to the activity. Each row's holder is stored in its view tag so checked
 * can reach a row through the parent's children.
 */
package com.selralor.dawanjia.activity.follow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.widget.ListLinearAdapter;

public class ReportUserSeasonAdapter extends ListLinearAdapter {
    private Context mContext;
    private String[] mDatas;
    /**
     * Index of the chosen reason, shared by all holders; it starts at 0 until a row is clicked or
     * checked is called.
     */
    private int mSelection;
    
    public ReportUserSeasonAdapter(Context context){
        mContext = context;
        mDatas = context.getResources().getStringArray(R.array.report_reasons2);
    }
    
    public void checked(int position, ViewGroup parent){
        mSelection = position;
        // Assumes the parent's child at this index was created by getView and still carries its
        // ViewHolder tag.
        ViewHolder holder = (ViewHolder) parent.getChildAt(position).getTag();
        holder.setChecked(true);
    }
    
    public int getSelection(){
        return mSelection;
    }
    
    @Override
    public int getCount() {
        // A null array is treated as an empty list.
        return mDatas == null ? 0 : mDatas.length;
    }

    @Override
    public String getItem(int position) {
        return mDatas[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_user_season, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }
    
    class ViewHolder implements View.OnClickListener{
        private RadioButton mRadionButton;
        private int mPosition;
        
        public ViewHolder(View convertView){
            // The whole inflated item is cast, so the item layout's root must be a RadioButton.
            mRadionButton = (RadioButton) convertView;
            mRadionButton.setOnClickListener(this);
        }
        
        public void bindData(int position){
            mPosition = position;
            String item = getItem(position);
            // Each button's view id is set to its position, running from 0 to getCount()-1.
            mRadionButton.setId(position);
            mRadionButton.setText(item);
            
            // Only the selected row is checked here; other rows are left unchanged.
            if(mSelection == mPosition){
                mRadionButton.setChecked(true);
            }
        }

        @Override
        public void onClick(View v) {
            // Records the clicked row as the shared selection and checks its button; other holders
            // are not updated here.
            if(mSelection != mPosition){
                mSelection = mPosition;
                mRadionButton.setChecked(true);
            }
        }
        
        public void setChecked(boolean checked){
            mRadionButton.setChecked(checked);
        }
    }
}
