/*
 * Lists withdrawal records, one WithdrawInfoModel per row of withdraw_info_item, reusing row views
 * through ViewHolder. Each row shows the amount with a leading minus sign, the time as given, and
 * a status text chosen from the numeric status.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.model.WithdrawInfoModel;

import java.util.List;

/**     提现记录 字定义适配器
 */
public class WithdrawInfoAdapter extends BaseAdapter {

	private Context context;//声明上下文
    private List<WithdrawInfoModel> addModels;//模型
    /**
     * Holder of the row being bound, reassigned on each getView; each row's own holder is kept in
     * its view tag.
     */
    private ViewHolder holder;//自定义布局

    public WithdrawInfoAdapter(Context context,List<WithdrawInfoModel> addModels) {
        this.addModels = addModels;
        this.context = context;
    }

    @Override
    public int getCount() {
        return addModels.size();
    }


    @Override
    public Object getItem(int i) {
        return addModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.withdraw_info_item, null);
            //-----提现金额------
            holder.withdraw_number = (TextView) convertView.findViewById(R.id.withdraw_number);
            //-----提现时间------
            holder.withdraw_time = (TextView) convertView.findViewById(R.id.withdraw_time);
            //-----提现状态------
            holder.withdraw_status = (TextView) convertView.findViewById(R.id.withdraw_status);
            // Stores the holder so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The amount is prefixed by string concatenation with no number formatting, e.g. money 100
        // shows as -100.
        WithdrawInfoModel entity = addModels.get(position);

        //-----提现金额------
        holder.withdraw_number.setText("-"+entity.getMoney());

        //-----提现时间-----
        holder.withdraw_time.setText(entity.getTimes());

        //-----提现状态------
        switch (entity.getStatus()){
            // Statuses 0, 1 and 2 have a text. Any other value blanks it, so a recycled row does
            // not keep the previous row's status.
            case 0:
                holder.withdraw_status.setText("处理中");
                break;
            case 1:
                holder.withdraw_status.setText("提现成功");
                break;
            case 2:
                holder.withdraw_status.setText("提现失败");
                break;
            default:
                holder.withdraw_status.setText("");
                break;
        }
        return convertView;
    }

    /**	自定义布局
	 */
    static class ViewHolder {
        //----提现金额-------
        TextView withdraw_number;
        //----提现时间-----
        TextView withdraw_time;
        //-----提现状态-----
        TextView withdraw_status;
    }
}
