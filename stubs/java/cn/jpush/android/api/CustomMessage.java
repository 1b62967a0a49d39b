// Stand-in for JPush's CustomMessage: an in-app custom message.
package cn.jpush.android.api;

public class CustomMessage {
    public String title;
    public String message;
    public String extra;
}
