package com.galralia.driverregistration.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galralia.driverregistration.Model.ChatMsg;
import com.galralia.driverregistration.R;
import com.galralia.driverregistration.util.AppPreferences;

import java.util.List;

public class ChatMsgAdapter extends RecyclerView.Adapter<ChatMsgAdapter.MyViewHolder> {
        Context context;
        List<ChatMsg> chatMsgsList;
        public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView msg, date;
        public LinearLayout main,main2;
        public ImageView status;
        public MyViewHolder(View view) {
            super(view);
            msg = view.findViewById(R.id.msg);
            date = view.findViewById(R.id.date);
            main = view.findViewById(R.id.main);
            main2 = view.findViewById(R.id.main2);
            status=view.findViewById(R.id.status_me);
        }
    }
    public ChatMsgAdapter(Context mContext,List<ChatMsg> chatMsgsList) {
        this.context = mContext;
        this.chatMsgsList=chatMsgsList;
    }

    public void updateData(ChatMsg chatMsgs) {
        this.chatMsgsList.add(chatMsgs);
        notifyDataSetChanged();
     }
    public void updateStatus(List<ChatMsg> chatList) {
        this.chatMsgsList.clear();
        this.chatMsgsList=chatList;
         notifyDataSetChanged();
    }
    public void updateStatusOffile(ChatMsg chatMsgs) {
      boolean removed = this.chatMsgsList.remove(chatMsgs);
        System.out.print("DELETE>>>"+removed);
        this.chatMsgsList.add(chatMsgs);
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatmsg_listrow, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ChatMsg chatMsg = chatMsgsList.get(position);
        holder.msg.setText(chatMsg.getText());
        holder.date.setText(chatMsg.getDate());
        try {
            if (AppPreferences.getUserid(context).equalsIgnoreCase(chatMsg.getMyId())) {
                holder.main2.setBackgroundResource(R.drawable.chat_me);
                holder.main.setGravity(Gravity.RIGHT);
                holder.status.setVisibility(View.VISIBLE);
            } else {
                holder.main2.setBackgroundResource(R.drawable.chat_you);
                holder.main.setGravity(Gravity.LEFT);
                holder.status.setVisibility(View.GONE);
            }
        }catch (NullPointerException e){

        }

        if(chatMsg.getStatus()==0){
            System.out.print("CHATDATA>0000> "+chatMsg.getText()+"::"+chatMsg.getStatus());

            holder.status.setImageResource(R.drawable.ic_check);
        }else if(chatMsg.getStatus()==1){
            holder.status.setImageResource(R.drawable.ic_done);
            System.out.print("CHATDATA>1111> "+chatMsg.getText()+"::"+chatMsg.getStatus());

        }
    }

    @Override
    public int getItemCount() {
        return chatMsgsList.size();
    }
}
