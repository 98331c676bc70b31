/*
 * Renders the chat history in a RecyclerView, one row per chatHistoryModel. Every row layout holds
 * both a sent bubble and a received bubble, and binding shows exactly one of them. A user row
 * shows the question of its entry as plain text. A character row renders the answer as HTML with
 * tappable links, next to the character's circular image and first name. The newest reply first
 * shows a typing animation before its text appears.
 */
package com.valreto.vladfakecall;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class chatAdapter extends RecyclerView.Adapter<chatAdapter.viewHolder> {
    boolean isMyMessage;
    Context context;
    ArrayList<chatHistoryModel> chatHistory;

    public chatAdapter(Context context, ArrayList<chatHistoryModel> chatHistory) {
        this.context = context;
        this.chatHistory = chatHistory;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_box, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int pos) {
        // A single questionAnsModel backs both halves of an exchange, and the row's isMyMessage
        // flag decides whether its question or its answer is shown.
        questionAnsModel qna = chatHistory.get(pos).getQuestion();
        boolean isMyMessage = chatHistory.get(pos).isMyMessage();
        String msg;
        if (isMyMessage) {
            msg = qna.getQuestion();
        } else {
            msg = qna.getAnswer();
        }
        int characterImage = chatHistory.get(pos).getCharacter().getCharacterImage();
        // The name comes from getFirstName, so any part of the character name from '(' onward is
        // not displayed.
        holder.setData(chatHistory.get(pos).getCharacter().getFirstName(), characterImage, chatHistory.get(pos).getDateTime(), msg, isMyMessage);

    }

    @Override
    public int getItemCount() {
        return chatHistory.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView myMessage, receivedMessage, senderName, dateTimeTxt, dateTimeTxt2;
        RelativeLayout myMessageBox;
        RelativeLayout receivedMessageBox;
        ImageView characterImageView;
        ImageView typing_anim;

        public viewHolder(View itemView) {
            super(itemView);
            myMessage = itemView.findViewById(R.id.message_body);
            receivedMessage = itemView.findViewById(R.id.received_message_body);
            senderName = itemView.findViewById(R.id.senderName);
            dateTimeTxt = itemView.findViewById(R.id.dateTime);
            dateTimeTxt2 = itemView.findViewById(R.id.dateTimeReceived);
            characterImageView = itemView.findViewById(R.id.senderImage);
            myMessageBox = itemView.findViewById(R.id.myMessageBox);
            receivedMessageBox = itemView.findViewById(R.id.receivedMessageBox);
            typing_anim = itemView.findViewById(R.id.typing_anim);
        }

        /**
         * Both bubbles exist in every recycled row, so each branch sets both visibilities.
         * Otherwise a reused row could still show the bubble left over from its previous binding.
         */
        public void setData(String name, int image, String dateTime, String message, boolean isMyMessage) {
            if (isMyMessage) {
                myMessageBox.setVisibility(View.VISIBLE);
                receivedMessageBox.setVisibility(View.GONE);
                myMessage.setText(message);
                dateTimeTxt.setText(dateTime);
            } else {
                // Only the last adapter position plays the typing effect. The reply text is hidden
                // behind the typing animation and revealed 2000 ms later on the main thread.
                if (getAdapterPosition() == chatAdapter.this.getItemCount() - 1) {
                    typing_anim.setVisibility(View.VISIBLE);
                    receivedMessage.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            typing_anim.setVisibility(View.GONE);
                            receivedMessage.setVisibility(View.VISIBLE);
                        }
                    }, 2000);
                }
                myMessageBox.setVisibility(View.GONE);
                receivedMessageBox.setVisibility(View.VISIBLE);
                // LinkMovementMethod is what lets taps on the anchors in the HTML answer open
                // them. Without it the links would render but not respond.
                receivedMessage.setMovementMethod(LinkMovementMethod.getInstance());
                receivedMessage.setText(Html.fromHtml(message));
                dateTimeTxt2.setText(dateTime);
                // Glide loads the raw image resource id asynchronously and crops it to a circle
                // for the avatar.
                Glide.with(context).load(image).apply(RequestOptions.circleCropTransform()).into(characterImageView);
                senderName.setText(name);
            }
        }
    }
}
