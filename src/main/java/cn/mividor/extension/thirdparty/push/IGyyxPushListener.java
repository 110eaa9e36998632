/*
 * Receives the push id a push channel assigns and the messages it delivers.
 */
package cn.mividor.extension.thirdparty.push;

public interface IGyyxPushListener {

    void getPushId(PushContent.PushChannel pushChannel, String pushId);

    void getPushMsg(PushContent.PushChannel pushChannel, String pushMsg);
}
