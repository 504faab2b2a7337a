/*
 * Shows the text of one message, passed as the serializable extra "Bean_Message" that
 * MessageListActivity puts on its intent.
 */
package com.cyvitec.store.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.lonn.core.utils.ResourceUtils;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.Message;

public class MessageActivity extends BaseActivity{
    @BindView(R.id.activity_message_tv_content)
    TextView tv_content;
    private Message message;

    @Override
    protected final void initExtras(Bundle bundle) {
        message=((Message)bundle.getSerializable("Bean_Message"));
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_message);
    }

    @Override
    protected final void initData() {
        titleView.setTitle("消息");
        titleView.setThemeColor(ResourceUtils.getColor(this,R.color.brown));
    }

    @Override
    protected final void initListeners() {

    }

    @Override
    protected final void initTitleBar() {
        // Without a message extra, the content view keeps whatever text the layout gives it.
        if(message!=null){
            tv_content.setText(message.getMsgContent());
        }
    }

}
