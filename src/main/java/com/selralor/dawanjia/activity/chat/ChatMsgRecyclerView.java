/*
 * Vertical chat message list that jumps to its last item whenever its size changes, so the newest
 * message stays in view when the list is resized.
 */
package com.selralor.dawanjia.activity.chat;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ChatMsgRecyclerView extends RecyclerView {
    public ChatMsgRecyclerView(Context context) {
        super(context);
        init();
    }
    public ChatMsgRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        setLayoutManager(llm);
        // Declares that adapter content changes do not change the view's own size.
        setHasFixedSize(true);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after the new size is applied, so the scroll target is placed within the resized
        // area.
        scrollToBottom();
    }

    /**
     * 滚动到底部
     */
    public void scrollToBottom() {
        // No adapter means nothing to scroll; the last position is item count minus one.
        if (getAdapter() != null) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }
}
