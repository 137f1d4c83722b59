package com.galralia.driverregistration.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galralia.driverregistration.ChatMessagesActivity;
import com.galralia.driverregistration.Database.DBAdapter;
import com.galralia.driverregistration.Model.ChatMsg;
import com.galralia.driverregistration.Model.RegStatus;
import com.galralia.driverregistration.R;

import java.util.ArrayList;
import java.util.List;

public class RegistrationStatusAdapter  extends RecyclerView.Adapter<RegistrationStatusAdapter.MyViewHolder> {
    Context context;
    ArrayList<RegStatus>regStatusList;
    DBAdapter dbAdapter;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView driverName, status,regTv,date,countTxt;
        public ImageView driver_img,call,msg;
        public RelativeLayout msgRl;
        public MyViewHolder(View view) {
            super(view);
            driverName = view.findViewById(R.id.driverName);
            status = view.findViewById(R.id.status);
            regTv = view.findViewById(R.id.regTv);
            date = view.findViewById(R.id.date);

            countTxt = view.findViewById(R.id.countTxt);
            driver_img = view.findViewById(R.id.driver_img);
            call = view.findViewById(R.id.call);
            msg = view.findViewById(R.id.msg);
            msgRl = view.findViewById(R.id.msgRl);
            call.setOnClickListener(customerCare);
            msgRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent= new Intent(context,ChatMessagesActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("regId",regStatusList.get(getPosition()).getRegNo());
                    context.startActivity(intent);
                    countTxt.setText("");
                }
            });
        }
    }

    View.OnClickListener customerCare = new View.OnClickListener() {
        @Override
        public void onClick(View callV) {
            Intent in=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+context.getString(R.string.customer_number)));
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(in);
            }catch ( android.content.ActivityNotFoundException ex){
                Snackbar.make(callV, "", Snackbar.LENGTH_LONG).show();
            }
        }
    };

    public RegistrationStatusAdapter(Context mContext,ArrayList<RegStatus> regStatusList) {
          this.context = mContext;
          this.regStatusList=regStatusList;
          this.dbAdapter=new DBAdapter(context);
    }
    public void updateList(ArrayList<RegStatus> regStatusList) {
        this.regStatusList=regStatusList;
            notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reg_status_listrow, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        RegStatus regStatus = regStatusList.get(position);
        holder.driverName.setText(regStatus.getDriverName());
        holder.status.setText(regStatus.getStatus());
        holder.regTv.setText(regStatus.getRegNo());
        holder.date.setText(regStatus.getDate());
        holder.driver_img.setImageResource(R.drawable.bike_demo);
        List<ChatMsg> chatList = dbAdapter.getNewMessages(regStatus.getRegNo());
        System.out.print("ChatList"+chatList.size());
        if (chatList.isEmpty()){
            holder.countTxt.setText("");
        }else {
            holder.countTxt.setVisibility(View.VISIBLE);
            holder.countTxt.setText(""+chatList.size());
        }
    }

    @Override
    public int getItemCount() {
        return regStatusList.size();
    }
}
