/*
 * Shows the selectable questions for the current character as tappable rows. Tapping a row copies
 * that question and one answer into a new entry. It then appends a user row and a reply row, both
 * sharing that entry and the current time, to the history list. Next it moves the tapped option to
 * the end of the options list and logs a chat event to Flurry. Last, it runs the onClicked
 * callback so the caller can refresh both lists.
 */
package com.valreto.vladfakecall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

public class chatOptionsAdapter extends RecyclerView.Adapter<chatOptionsAdapter.viewHolder> {

    ArrayList<questionAnsModel> options;
    /**
     * Holds the position most recently bound, not the one tapped, and getPos returns that value.
     */
    int pos;
    Callable<Void> onClicked;
    ArrayList<chatHistoryModel> chatHistoryList;
    characterModel character;

    public chatOptionsAdapter(ArrayList<questionAnsModel> options, Callable<Void> onClicked, ArrayList<chatHistoryModel> chatHistoryList, characterModel character) {
        this.options = options;
        this.onClicked = onClicked;
        this.pos = 0;
        this.chatHistoryList = chatHistoryList;
        this.character = character;
    }

    public int getPos() {
        return pos;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_options_box, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int pos) {
        holder.setData(options.get(pos).getQuestion());
        this.pos = pos;
        holder.textView.setOnClickListener(view -> {
            questionAnsModel qna = new questionAnsModel(character);
            qna.setQuestion(options.get(pos).getQuestion());
            // The copy holds a single answer option taken from the original, so the user row and
            // the reply row point at the same fixed question and answer.
            qna.addAnswerOption(options.get(pos).getAnswer());
            chatHistoryList.add(new chatHistoryModel(qna, getDate(), character, true));
            chatHistoryList.add(new chatHistoryModel(qna, getDate(), character, false));
            // Appending before removing keeps the index valid. With options [A,B,C] and pos 0, the
            // list becomes [A,B,C,A] and then [B,C,A], so the question just asked rotates to the
            // end.
            options.add(options.get(pos));
            options.remove(pos);
            FlurryAgent.logEvent(FlurryConfig.CHAT_COUNT);
            // Exceptions thrown by the callback are caught and printed, so a failing refresh does
            // not propagate out of the click handler.
            try {
                onClicked.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }


    /**
     * Builds a zero-padded 12-hour time; for example, 9:05 PM gives "09:05 PM". The am/pm text
     * comes from the default locale's formatting.
     */
    private String getDate() {
        String myDate;
        int hour, min;
        String am_pm;
        SimpleDateFormat format = new SimpleDateFormat("h");
        hour = Integer.parseInt(format.format(new Date()));
        format = new SimpleDateFormat("m");
        min = Integer.parseInt(format.format(new Date()));
        format = new SimpleDateFormat("a");
        am_pm = format.format(new Date());
        if (hour < 10)
            myDate = "0" + String.valueOf(hour);
        else
            myDate = String.valueOf(hour);
        myDate = myDate + ":";
        if (min < 10)
            myDate = myDate + "0" + String.valueOf(min);
        else
            myDate = myDate + String.valueOf(min);
        return myDate + " " + am_pm;
    }


    @Override
    public int getItemCount() {
        return options.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public viewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);

        }

        public void setData(String question) {
            textView.setText(question);
        }

    }
}
