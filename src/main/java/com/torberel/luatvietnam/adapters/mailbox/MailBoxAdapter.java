/*
 * Renders Message objects as RecyclerView rows and reports taps through EventHandler. The list is
 * held by reference: setlMessages swaps it without notifying, so the caller has to call a notify
 * method afterwards, and getlMessages hands back the same list for in-place edits. Read state
 * comes from getHasRead, where only the value 1 counts as read.
 */
package com.torberel.luatvietnam.adapters.mailbox;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The mailbox rows: subject and time; an unread message is bold with a dot, a read one grey.
 */
public class MailBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Implemented by the owner of the list; it receives the tapped message and its current adapter
     * position.
     */
    public interface EventHandler {
        void onClickMail(Message obj, int pos);
    }

    private Context mContext;
    private EventHandler mEventHandler;
    /**
     * Starts empty rather than null, though setlMessages can store null, which getItemCount treats
     * as zero rows.
     */
    private List<Message> lMessages = new ArrayList<>();

    public MailBoxAdapter(Context context, EventHandler eventHandler) {
        this.mContext = context;
        this.mEventHandler = eventHandler;
    }

    public List<Message> getlMessages() {
        return lMessages;
    }

    public void setlMessages(List<Message> lMessages) {
        this.lMessages = lMessages;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mailbox, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MailViewHolder viewHolder = (MailViewHolder) holder;
        final Message message = lMessages.get(position);
        // Any value other than 1, including 0, is shown as unread.
        boolean unread = message.getHasRead() != 1;
        viewHolder.tvSubject.setText(message.getSubject());
        viewHolder.tvSubject.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
        viewHolder.tvSubject.setTextColor(ContextCompat.getColor(mContext, unread ? R.color.colorText : R.color.color666666));
        viewHolder.tvTime.setText(message.getCrDateTimeFormat());
        viewHolder.vUnread.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
        // A fresh listener is attached on each bind because holders are recycled between messages.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of captured from the bind, so it
                // stays right after inserts or removals; NO_POSITION, as during a removal, is
                // ignored.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mEventHandler != null) {
                    // The message is looked up again by the fresh position so the handler gets the
                    // item now in that row.
                    mEventHandler.onClickMail(lMessages.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lMessages == null ? 0 : lMessages.size();
    }

    /**
     * Caches the three views, found once per inflated row.
     */
    static class MailViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubject, tvTime;
        View vUnread;

        MailViewHolder(View itemView) {
            super(itemView);
            tvSubject = itemView.findViewById(R.id.tvMailSubject);
            tvTime = itemView.findViewById(R.id.tvMailTime);
            vUnread = itemView.findViewById(R.id.vMailUnread);
        }
    }
}
