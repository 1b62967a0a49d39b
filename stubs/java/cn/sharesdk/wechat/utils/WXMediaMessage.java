// Stand-in for ShareSDK's WXMediaMessage: a message handed over by WeChat.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
