// Stand-in for the app's controller base (com.yy.appbase.core, not available): gives a controller its
// environment, context, the host's services, the window the host says is current, and keeps the messages it sends.
package com.yy.appbase.core;

import android.content.Context;
import android.os.Message;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.env.RuntimeContext;
import com.yy.framework.core.Environment;
import com.yy.framework.core.INotify;
import com.yy.framework.core.Notification;

import java.util.ArrayList;
import java.util.List;

public class DefaultController implements INotify {
    /** A window as the controller sees it: only its type. */
    public interface Window {
        int getWindowType();
    }

    private final Environment mEnvironment;
    protected Context mContext;
    /** Set by the host. */
    public Window currentWindow;
    /** Every message sent, oldest first, for the host to dispatch. */
    public final List<Message> sentMessages = new ArrayList<>();

    public DefaultController(Environment environment) {
        this.mEnvironment = environment;
        this.mContext = RuntimeContext.sApplicationContext;
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    @Override
    public void notify(Notification notification) {
    }

    public void sendMessage(Message msg) {
        sentMessages.add(msg);
    }

    public Window getCurrentWindow() {
        return currentWindow;
    }

    public ServiceManagerProxy getServiceManager() {
        return ServiceManagerProxy.INSTANCE;
    }
}
